/*
 * Adapts a list of ExchangeRateContext entries to a horizontally slidable table with a header row
 * of sortable column buttons. setViewsProperty builds the header and sets the width shares, colour
 * lists and button fields. getView and setSortListener read those fields. getView reuses row views
 * through a ViewHolder kept in the shared holder field, then bindView fills that holder, colouring
 * each price by comparing it with the last close. Header clicks in onClick become a sortType and
 * requestType pair, which is shown by one arrow and passed to the SortListener.
 */
package com.talrilia.news.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.ExchangeRateContext;
import com.talrilia.news.listener.SortListener;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExchRateListAdapter extends SlidableListAdapter implements View.OnClickListener{
	
	/**
	 * Holder of the row being bound; getView points it at the new or recycled row's ViewHolder
	 * just before bindView writes into it, so those two steps must stay in that order.
	 */
	private ViewHolder holder  = null;
	/**
	 * Colour lists loaded in setViewsProperty: red for values above the comparison base, green for
	 * below, gyan for equal, unchanged or missing.
	 */
	private ColorStateList cslRed;	
	private ColorStateList cslGreen;	
	private ColorStateList cslGyan;
	
	/**
	 * Per-row view references, looked up once when a row is created and stored as the row's tag,
	 * so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView currencyTV;//货币
		TextView codeTV;//代码
		TextView newpriceTV;//最新价格
		TextView markupTV;
		TextView riseTV;
		TextView openpriceTV;//开盘价格
		TextView maxpriceTV;//最高价格
		TextView minpriceTV;//最低价格
		TextView buypriceTV;//买入价格
		TextView sellpriceTV;//卖出价格
		TextView lastpriceTV;//昨收价格
		TextView timeTV;//时间
	}
	/**
	 * Width share of each child view, applied with Utility.screenWidth to the header and to every
	 * row so their columns line up.
	 */
	private float[] childViewWidthRate ;
	
	public ExchRateListAdapter(Activity context, List<?> dataList,
			ListView listView) {
		super(context, dataList, listView);
	}
	public ExchRateListAdapter(Context context, List<?> dataList) {
		super(context, dataList);
	}
	public ExchRateListAdapter(Context context, List<?> dataList, SlidableListView slidableListView) {
		super(context, dataList, slidableListView);
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.exchratelisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.exchratelistitem;
	}

	@Override
	public String setLayoutName() {
		return null;
	}
	
	@Override
	public void setViewsProperty(){
		// getView and setSortListener both read fields set in this method, so it has to run before
		// either of them.
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		childViewWidthRate = new float[]{0.25f, 0.25f, 0.25f, 0.25f};
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		
		Resources res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
		// A failed lookup or cast is swallowed, and the fields after it in this block stay null.
		try {
			defaultSort = (Button)headView.findViewById(R.id.fundnameBtn);
			xianjia = (Button)headView.findViewById(R.id.xianjiaBtn);
			zhangfu = (Button)headView.findViewById(R.id.zhangfuBtn);
			zhangdie = (Button)headView.findViewById(R.id.zhangdieBtn);
			kaipan = (Button)headView.findViewById(R.id.kaipanBtn);
			zuigao = (Button)headView.findViewById(R.id.zuigaoBtn);
			zuidi = (Button)headView.findViewById(R.id.zuidiBtn);
			zuoshou = (Button)headView.findViewById(R.id.zuoshouBtn);
			buyprice = (Button)headView.findViewById(R.id.buypriceBtn);
			sellprice = (Button)headView.findViewById(R.id.sellpriceBtn);
			time = (Button)headView.findViewById(R.id.timeBtn);
			
			xianjiaArrow = (ImageView)headView.findViewById(R.id.xianjiaArrow);
			zhangfuArrow = (ImageView)headView.findViewById(R.id.zhangfuArrow);
			zhangdieArrow = (ImageView)headView.findViewById(R.id.zhangdieArrow);
			kaipanArrow = (ImageView)headView.findViewById(R.id.kaipanArrow);
			zuigaoArrow = (ImageView)headView.findViewById(R.id.zuigaoArrow);
			zuidiArrow = (ImageView)headView.findViewById(R.id.zuidiArrow);
			zuoshouArrow = (ImageView)headView.findViewById(R.id.zuoshouArrow);
			buypriceArrow = (ImageView)headView.findViewById(R.id.buypriceArrow);
			sellpriceArrow = (ImageView)headView.findViewById(R.id.sellpriceArrow);
			timeArrow = (ImageView)headView.findViewById(R.id.timeArrow);
			// Initial state; because beforeId is still 0, the first column click toggles
			// requestType from 0 to 1.
			sortType = 3;
			requestType = 0;
		} catch (Exception e) {}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if(convertView == null){
				SlidableListItem itemView = new SlidableListItem(mContext, getItemLayoutID());
				itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				holder = new ViewHolder();
				holder.currencyTV = (TextView)itemView.findViewById(R.id.currencyTV);
				holder.codeTV = (TextView)itemView.findViewById(R.id.codeTV);
				holder.newpriceTV = (TextView)itemView.findViewById(R.id.newpriceTV);
				holder.markupTV = (TextView)itemView.findViewById(R.id.markupTV);
				holder.riseTV = (TextView)itemView.findViewById(R.id.riseTV);
				holder.openpriceTV = (TextView)itemView.findViewById(R.id.openpriceTV);
				holder.maxpriceTV = (TextView)itemView.findViewById(R.id.maxpriceTV);
				holder.minpriceTV = (TextView)itemView.findViewById(R.id.minpriceTV);
				holder.buypriceTV = (TextView)itemView.findViewById(R.id.buypriceTV);
				holder.sellpriceTV = (TextView)itemView.findViewById(R.id.sellpriceTV);
				holder.lastpriceTV = (TextView)itemView.findViewById(R.id.lastpriceTV);
				holder.timeTV = (TextView)itemView.findViewById(R.id.timeTV);
				
				convertView = itemView;
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
		} catch (Exception e) {}

		// Positions past the end of items, or items that are not ExchangeRateContext, return the
		// view without rebinding, so it keeps whatever that recycled row last showed.
		if(items !=null && items.size()>position){
			Object object = items.get(position);
			if(object instanceof ExchangeRateContext){
				ExchangeRateContext temp = (ExchangeRateContext)object;
				bindView(temp);
			}
		}
		return convertView;
	}

	/**
	 * Every column is first reset to "--", and most are also reset to gyan, so a recycled row
	 * never shows another entry's values; each field that is present then replaces its
	 * placeholder.
	 */
	private void bindView(ExchangeRateContext tmp){
		if (tmp!=null) {
			String currency=tmp.getName();
			if(!CommonUtils.isNull(currency)){
				holder.currencyTV.setText(currency);
			}else{
				holder.currencyTV.setText("--");
			}
			String code=tmp.getCode();
			if(!CommonUtils.isNull(code)){
				holder.codeTV.setText(code);
			}else{
				holder.codeTV.setText("--");
			}
			holder.newpriceTV.setText("--");
			holder.markupTV.setText("--");
			holder.lastpriceTV.setText("--");
			holder.openpriceTV.setTextColor(cslGyan);
			holder.openpriceTV.setText("--");
			holder.maxpriceTV.setTextColor(cslGyan);
			holder.maxpriceTV.setText("--");
			holder.minpriceTV.setTextColor(cslGyan);
			holder.minpriceTV.setText("--");
			holder.buypriceTV.setTextColor(cslGyan);
			holder.buypriceTV.setText("--");
			holder.sellpriceTV.setTextColor(cslGyan);
			holder.sellpriceTV.setText("--");
			holder.timeTV.setText("--");
			// The sign of zhangdie sets the colour of the latest price, the change and the
			// percentage together; a null or empty value greys all three and leaves the other
			// columns at "--".
			String zhangdie=tmp.getZhangdie();
			if (!CommonUtils.isNull(zhangdie)) {
				// The sign is read from the text: "0.0125" turns red and is shown as "+0.0125",
				// and "-0.0125" turns green and is shown as is. Only the exact strings "0" and
				// "0.0000" count as unchanged.
				if(zhangdie.startsWith("-")){
					holder.newpriceTV.setTextColor(cslGreen);
					holder.markupTV.setTextColor(cslGreen);
					holder.riseTV.setTextColor(cslGreen);
				}else if("0".equals(zhangdie) || "0.0000".equals(zhangdie)){
					holder.newpriceTV.setTextColor(cslGyan);
					holder.markupTV.setTextColor(cslGyan);
					holder.riseTV.setTextColor(cslGyan); 
				}else{
					holder.newpriceTV.setTextColor(cslRed);
					holder.markupTV.setTextColor(cslRed);
					holder.riseTV.setTextColor(cslRed);
					zhangdie="+"+zhangdie;
				}
				holder.riseTV.setText(zhangdie);
				String newPrice=tmp.getPrice();
				// A price containing "-" anywhere is shown as "--". The last close, open, high,
				// low, buy and sell fields below follow the same rule.
				if(!CommonUtils.isNull(newPrice) && !newPrice.contains("-")){
					holder.newpriceTV.setText(newPrice);
				}else{
					holder.newpriceTV.setText("--");
				}
				String zhangfu=tmp.getZhangdiefu();
				if(!CommonUtils.isNull(zhangfu)){
					// A positive value gets a leading "+", so "1.25" shows as "+1.25%". "0.00"
					// turns the text gyan. A negative value such as "-0.40" shows as "-0.40%" in
					// the green already chosen from zhangdie.
					if(!zhangfu.startsWith("-") && !"0.00".equals(zhangfu)){
						holder.markupTV.setText("+"+zhangfu+"%");
					}else{
						if("0.00".equals(zhangfu)){
							holder.markupTV.setTextColor(cslGyan);
							holder.markupTV.setText(zhangfu+"%");
						}else{
							holder.markupTV.setText(zhangfu+"%");
						}
					}
				}else{
					holder.markupTV.setText("--");
				}
				String zuoshouprice=tmp.getLastClose();
				// The raw last close is still passed to compareWithZuoshou below, even when it is
				// displayed as "--".
				if (!CommonUtils.isNull(zuoshouprice) && !zuoshouprice.contains("-")) {
					holder.lastpriceTV.setText(zuoshouprice);
				}else{
					holder.lastpriceTV.setText("--");
				}
				String kaipan=tmp.getOpen();
				// colorflag is -1 when the open is below the last close (green), 1 when it is
				// above (red), and 0 when they are equal or cannot be compared (gyan).
				int colorflag=compareWithZuoshou(zuoshouprice, kaipan);
				// The fields are nested in a fixed order: open, high, low, buy, sell, time. When
				// one is missing or contains "-", it shows "--" and every later field keeps
				// the "--" set before the zhangdie check.
				if (!CommonUtils.isNull(kaipan) && !kaipan.contains("-")) {
					if (colorflag==0) {
						holder.openpriceTV.setTextColor(cslGyan);
					}else {
						if (-1 == colorflag) {
							holder.openpriceTV.setTextColor(cslGreen);
						}else {
							holder.openpriceTV.setTextColor(cslRed);
						}
					}
					holder.openpriceTV.setText(kaipan);
					String highPrice=tmp.getHigh();
					// Each later field is compared with the same last close. colorflag is computed
					// before the emptiness check but is read only when the field is present.
					colorflag=compareWithZuoshou(zuoshouprice, highPrice);
					if (!CommonUtils.isNull(highPrice) && !highPrice.contains("-")) {
						
						if (colorflag==0) {
							holder.maxpriceTV.setTextColor(cslGyan);
						}else {
							if (-1 == colorflag) {
								holder.maxpriceTV.setTextColor(cslGreen);
							}else {
								holder.maxpriceTV.setTextColor(cslRed);
							}
						}
						holder.maxpriceTV.setText(highPrice);
						String minprice=tmp.getLow();
						colorflag=compareWithZuoshou(zuoshouprice, minprice);
						if (!CommonUtils.isNull(minprice) && !minprice.contains("-")) {
							
							if (colorflag==0) {
								holder.minpriceTV.setTextColor(cslGyan);
							}else {
								if (-1 == colorflag) {
									holder.minpriceTV.setTextColor(cslGreen);
								}else {
									holder.minpriceTV.setTextColor(cslRed);
								}
							}
							holder.minpriceTV.setText(minprice);
							String buyprice=tmp.getBuyPrice();
							colorflag=compareWithZuoshou(zuoshouprice, buyprice);
							if (!CommonUtils.isNull(buyprice) && !buyprice.contains("-")) {
								
								if (colorflag==0) {
									holder.buypriceTV.setTextColor(cslGyan);
								}else {
									if (-1 == colorflag) {
										holder.buypriceTV.setTextColor(cslGreen);
									}else {
										holder.buypriceTV.setTextColor(cslRed);
									}
								}
								holder.buypriceTV.setText(buyprice);
								String sellprice=tmp.getSellPrice();
								colorflag=compareWithZuoshou(zuoshouprice, sellprice);
								if (!CommonUtils.isNull(sellprice) && !sellprice.contains("-")) {
									
									if (colorflag==0) {
										holder.sellpriceTV.setTextColor(cslGyan);
									}else {
										if (-1 == colorflag) {
											holder.sellpriceTV.setTextColor(cslGreen);
										}else {
											holder.sellpriceTV.setTextColor(cslRed);
										}
									}
									holder.sellpriceTV.setText(sellprice);
									String time=tmp.getDateTime();
									// A time of "0" counts as absent.
									if (!CommonUtils.isNull(time) && !"0".equals(time)) {
										// The time is parsed as 14 digits in yyyyMMddHHmmss form
										// and reformatted, and only the HH:mm:ss part after the
										// space is shown. For example, a value ending in 093005
										// shows as 09:30:05.
										SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
										Date date;
										try {
											date = format.parse(time);
											SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											String sfm=format1.format(date);
											sfm=sfm.split(" ")[1];
											holder.timeTV.setText(sfm);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}else{
										holder.timeTV.setText("--");
									}
								}else{
									holder.sellpriceTV.setTextColor(cslGyan);
									holder.sellpriceTV.setText("--");
								}
							}else{
								holder.buypriceTV.setTextColor(cslGyan);
								holder.buypriceTV.setText("--");
							}
						}else{
							holder.minpriceTV.setTextColor(cslGyan);
							holder.minpriceTV.setText("--");
						}
					}else{
						holder.maxpriceTV.setTextColor(cslGyan);
						holder.maxpriceTV.setText("--");
					}
				}else{
					holder.openpriceTV.setTextColor(cslGyan);
					holder.openpriceTV.setText("--");
				}
			}else{
				holder.newpriceTV.setTextColor(cslGyan);
				holder.markupTV.setTextColor(cslGyan);
				holder.riseTV.setTextColor(cslGyan);
				holder.riseTV.setText("--");
			}
		}
	}
	/**
	 * Compares a value (data2) with the last close (data1). It returns 0 if CommonUtils.isNull
	 * reports either one, if either is not a float, or if they are equal. It returns -1 if data1
	 * is larger and 1 otherwise. For example, last close "6.50" and open "6.48" give -1, so the
	 * open is shown green.
	 */
	private int compareWithZuoshou(String data1,String data2){
		int result=0;
		if (!CommonUtils.isNull(data1) && !CommonUtils.isNull(data2)) {
			try {
				float d1=Float.parseFloat(data1);
				float d2=Float.parseFloat(data2);
				// Both strings are compared as floats, so "6.5" and "6.50" compare equal and give
				// 0.
				if (d1!=d2) {
					result=d1>d2?-1:1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Header sort buttons, looked up in setViewsProperty and given this adapter as click listener
	 * in setSortListener.
	 */
	private Button defaultSort;//默认排序
	private Button xianjia;//最新价
	private Button zhangfu;//涨幅
	private Button zhangdie;//涨跌
	private Button kaipan;//开盘
	private Button zuigao;//最高
	private Button zuidi;//最低
	private Button zuoshou;//昨收
	private Button buyprice;//买入价格
	private Button sellprice;//卖出价格
	private Button time;//时间
	
	/**
	 * One sort-direction arrow per column; onClick hides all of them and then shows only the arrow
	 * for the clicked column.
	 */
	private ImageView xianjiaArrow;
	private ImageView zhangfuArrow;
	private ImageView zhangdieArrow;
	private ImageView kaipanArrow;
	private ImageView zuigaoArrow;
	private ImageView zuidiArrow;
	private ImageView zuoshouArrow;
	private ImageView buypriceArrow;
	private ImageView sellpriceArrow;
	private ImageView timeArrow;

	/**
	 * Id of the last column button clicked, 0 until the first column click; onClick compares the
	 * new id with it to decide whether to toggle requestType or force it to 1.
	 */
	private int beforeId=0;
	private SortListener sortListener;
	public int sortType; //2--最新价  3--涨跌幅 4--涨跌 5--开盘价 6--最高价 7--最低价 8--昨收 9--买入价 10--卖出价 11--时间
	/**
	 * Order passed to SortListener.sort: 0 or 1. Repeated clicks on one column toggle it, and the
	 * fundnameBtn click resets it to 0.
	 */
	public int requestType;
	/**
	 * Sort type codes sent to the listener, one per column.
	 */
	private final int RANKBYXIANJIA=2;
	private final int RANKBYZHANGFU=3;
	private final int RANKBYZHANGDIE=4;
	private final int RANKBYKAIPAN=5;
	private final int RANKBYZUIGAO=6;
	private final int RANKBYZUIDI=7;
	private final int RANKBYZUOSHOU=8;
	private final int RANKBYBUYPRICE=9;
	private final int RANKBYSELLPRICE=10;
	private final int RANKBYTIME=11;
	
	/**
	 * Stores the listener and makes this adapter the click handler for ten header buttons. Those
	 * buttons are set in setViewsProperty, which therefore has to run before this call.
	 */
	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
		defaultSort.setOnClickListener(this);
		xianjia.setOnClickListener(this);
		zhangfu.setOnClickListener(this);
		zhangdie.setOnClickListener(this);
		kaipan.setOnClickListener(this);
		zuigao.setOnClickListener(this);
		zuidi.setOnClickListener(this);
		zuoshou.setOnClickListener(this);
		buyprice.setOnClickListener(this);
		sellprice.setOnClickListener(this);
	}	

	@Override
	public void onClick(View v) {
		// Hiding every arrow first leaves at most one arrow visible after the click.
		xianjiaArrow.setVisibility(View.INVISIBLE);
		zhangfuArrow.setVisibility(View.INVISIBLE);
		zhangdieArrow.setVisibility(View.INVISIBLE);
		kaipanArrow.setVisibility(View.INVISIBLE);
		zuigaoArrow.setVisibility(View.INVISIBLE);
		zuidiArrow.setVisibility(View.INVISIBLE);
		zuoshouArrow.setVisibility(View.INVISIBLE);
		buypriceArrow.setVisibility(View.INVISIBLE);
		sellpriceArrow.setVisibility(View.INVISIBLE);
		timeArrow.setVisibility(View.INVISIBLE);
		ImageView iv = null;
		int tempSortType=-1;
		switch (v.getId()) {
		// fundnameBtn sets Ranking.isDefaultSort, and further down it resets requestType to 0
		// while leaving sortType and beforeId as they were.
		case R.id.fundnameBtn:
			Ranking.isDefaultSort=true;
			break;
		case R.id.xianjiaBtn:
			tempSortType=RANKBYXIANJIA;
			iv = xianjiaArrow;
			break;
		case R.id.zhangfuBtn:
			tempSortType=RANKBYZHANGFU;
			iv = zhangfuArrow;
			break;
		case R.id.zhangdieBtn:
			tempSortType=RANKBYZHANGDIE;
			iv = zhangdieArrow;
			break;
		case R.id.kaipanBtn:
			tempSortType=RANKBYKAIPAN;
			iv = kaipanArrow;
			break;
		case R.id.zuoshouBtn:
			tempSortType=RANKBYZUOSHOU;
			iv = zuoshouArrow;
			break;
		case R.id.zuigaoBtn:
			tempSortType=RANKBYZUIGAO;
			iv = zuigaoArrow;
			break;
		case R.id.zuidiBtn:
			tempSortType=RANKBYZUIDI;
			iv = zuidiArrow;
			break;
		case R.id.buypriceBtn:
			tempSortType=RANKBYBUYPRICE;
			iv = buypriceArrow;
			break;
		case R.id.sellpriceBtn:
			tempSortType=RANKBYSELLPRICE;
			iv = sellpriceArrow;
			break;
		default:			
			break;
		}
		if(v.getId() != R.id.fundnameBtn){
			if(iv != null){
				iv.setVisibility(View.VISIBLE);
			}
			sortType=tempSortType;
			// switching to another column always starts with requestType 1; clicking the same column toggles
			if(beforeId!=v.getId()&&beforeId!=0){
				requestType=1;
			}else{
				if(requestType ==0){
					requestType = 1;
				}else{
					requestType = 0;
				}
			}
			// Example: the first click on zhangfuBtn turns 0 into 1 (arrow_rfall), a second click
			// turns it back to 0 (arrow_grise), and a following click on kaipanBtn gives 1 again.
			if(requestType == 0){
				iv .setBackgroundResource(R.drawable.arrow_grise); 
			}else{
				iv .setBackgroundResource(R.drawable.arrow_rfall);
			}		
			beforeId=v.getId();
		}else{
			requestType = 0;
		}
		// Without a listener, a click only updates the arrows and stored state. With one, a column
		// click clears Ranking.isDefaultSort, and then sort receives the current sortType and
		// requestType.
		if(sortListener!=null){
			if (v.getId()!=R.id.fundnameBtn) {
				Ranking.isDefaultSort = false;
			}
			sortListener.sort(sortType,requestType);
		}
	}
}

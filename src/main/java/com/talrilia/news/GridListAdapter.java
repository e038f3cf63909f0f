/*
 * Binds rows of a sliding stock quote list and manages its header row. The constructors build the
 * header item and load three color state lists. setSlidableListView then looks up the header
 * buttons and sort arrows in that header by view name and hides three extra header columns. For
 * each row, getView creates or reuses a SlidableListItem whose child views are cached in a
 * ViewHolder, and setValue fills them from a StockDataContext's numbered attributes. setValue
 * picks red, green or the third color by a value's sign or threshold. reset and changeListType
 * hide every sort arrow.
 */
package com.talrilia.news;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class GridListAdapter extends SlidableListAdapter {
	public Button name;
	public Button price;
	public Button zdf;
	public Button zd;
	public Button hs;
	public Button cjl;
	//增加
	public Button cje;
	public Button lb;
	
	//第二层
    public Button zhangs;
    public Button zf;
    public Button zuos;
    public Button qzcjl;
    /**
     * Rewritten on every getView call: true when the row being bound has a StockDataContext, false
     * when it has none.
     */
    public boolean isDataNull;
    //第三层
    public Button zuig;
    public Button zuid;
    
    public RelativeLayout qzcjllayout;
    public RelativeLayout zuiglayout;
    public RelativeLayout zuidlayout;
    
    //所有的图标
    public ImageView arrowprice;
    public ImageView arrowzdf;
    public ImageView arrowzd;
    public ImageView arrowhs;
    public ImageView arrowcjl;
	public ImageView arrowcje;
	public ImageView arrowlb;
    
	//第二层的
	public ImageView arrowzhangs;
	public ImageView arrowzf;
	public ImageView arrowzuos;
    
	
	private SlidableListView listView;
	/**
	 * Holder of the row currently being bound. getView assigns it and setValue writes through it,
	 * so setValue depends on getView having set it first.
	 */
	private ViewHolder holder = null;
	private Resources res;
	/**
	 * The three colors are loaded once in setViewsProperty and shared by every row that setValue
	 * colors.
	 */
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;

	/**
	 * Both constructors call setViewsProperty, so the header item and colors exist before the
	 * first getView.
	 */
	public GridListAdapter(Context context, List<?> list) {
		super(context, list);
		mContext = context;
		setViewsProperty();
	}
	
	public GridListAdapter(Context context, List<?> list, ListView lv) {
		super(context, list,lv);
		mContext = context;
		setViewsProperty();
	}
	

	@Override
	public int getHeadLayoutID() {
		return R.layout.stocklisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.stocklistitem;
	}
	
	/**
	 * Layout name that setSlidableListView passes to getViewInLayout when collecting the header's
	 * child views.
	 */
	public String setHeadLayoutName() {
		return "stocklisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "stocklistitem_layout";
	}
	
	public void reset()
	{
		// Every arrow below is null-checked, so this can run before setSlidableListView has looked
		// the arrows up.
		if(listView != null)
			listView.reset();
		
		if(arrowprice != null)
			arrowprice.setVisibility(View.INVISIBLE);
		
		if(arrowzdf != null)
			arrowzdf.setVisibility(View.INVISIBLE);
		
		if(arrowzd != null)
			arrowzd.setVisibility(View.INVISIBLE);
		
		if(arrowhs != null)
			arrowhs.setVisibility(View.INVISIBLE);
		
		if(arrowcjl != null)
			arrowcjl.setVisibility(View.INVISIBLE);
		
		if(arrowcje != null)
			arrowcje.setVisibility(View.INVISIBLE);

		if(arrowlb != null)
			arrowlb.setVisibility(View.INVISIBLE);
		
		if(arrowzhangs != null)
			arrowzhangs.setVisibility(View.INVISIBLE);
		
		if(arrowzf != null)
			arrowzf.setVisibility(View.INVISIBLE);
		
		if(arrowzuos != null)
			arrowzuos.setVisibility(View.INVISIBLE);

	}
	
	@Override
	public void setViewsProperty() {
		// The header item is created here; setSlidableListView later reads its parentView to find
		// the header buttons.
		this.headView = new SlidableListItem(mContext,getHeadLayoutID());
		this.res = mContext.getResources();
		this.cslRed = this.res.getColorStateList(R.color.color_drgable_listview_red);
		this.cslGreen = this.res.getColorStateList(R.color.color_drgable_listview_green);
		this.cslGyan = this.res.getColorStateList(R.color.color_drgable_listview_gyan);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The row layout is resolved at run time from its name through getLayoutRoot and
			// getResourceId, not from getItemLayoutID.
			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
			
			//convertView为空表示缓存为空则初始化转换器
			if (convertView == null) {

				SlidableListItem item = new SlidableListItem(mContext,layoutResID);
				convertView = (View)item;
				
				// viewHashMapObj maps view names to views. Each holder field is one lookup by
				// name, so a view renamed in the layout leaves that holder field null.
				viewHashMapObj = getViewInLayout(item.parentView);

				holder = new ViewHolder();
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.stockcode = (TextView) viewHashMapObj.get("stockcode");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf = (TextView) viewHashMapObj.get("zdf");
				holder.textviewzd = (TextView) viewHashMapObj.get("textviewzd");

				holder.hs = (TextView) viewHashMapObj.get("hs");
				holder.cjl = (TextView) viewHashMapObj.get("cjl");
				holder.cje = (TextView) viewHashMapObj.get("cje");
				holder.lb = (TextView) viewHashMapObj.get("lb");
				
				holder.zhangs = (TextView) viewHashMapObj.get("zhangs");
				holder.zf = (TextView) viewHashMapObj.get("zf");
				holder.zuos = (TextView) viewHashMapObj.get("zuos");
				
				convertView.setTag(holder);

			} else {	//这里使用缓冲
				// A recycled row already carries its holder as a tag, so the name lookups are
				// skipped.
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception ex) {
			
		}
		
		StockDataContext tmpStock = null;
		// A position past the end of items, or an item that is not a StockDataContext, leaves
		// tmpStock null, and setValue then shows "--" placeholders.
		if (items != null && items.size() > position) {
			Object objTmp = items.get(position);

			if (objTmp != null && objTmp instanceof StockDataContext)
				tmpStock = (StockDataContext) objTmp;
		}

		this.isDataNull = false;
		if (tmpStock != null )this.isDataNull = true;
		else this.isDataNull = false;
		
		setValue(tmpStock);
		
		return convertView;
	}

	public void setSlidableListView(SlidableListView mlistview)
	{
		this.listView = mlistview;
		try {
			// Header views are keyed by their names, using the head layout name from
			// setHeadLayoutName.
			HashMap<String, View> headViewHashMapObj = getViewInLayout(headView.parentView, setHeadLayoutName());
			
			//第一层
			this.name = (Button) headViewHashMapObj.get("name");
			this.price = (Button) headViewHashMapObj.get("price");
			this.zdf = (Button) headViewHashMapObj.get("zdf");
			this.zd = (Button) headViewHashMapObj.get("zd");
			this.hs = (Button) headViewHashMapObj.get("hs");
			this.cjl = (Button) headViewHashMapObj.get("cjl");
			this.cje = (Button) headViewHashMapObj.get("cje");
			this.lb = (Button) headViewHashMapObj.get("lb");
			
			//第二层
			this.zhangs = (Button) headViewHashMapObj.get("zhangs");
			this.zf = (Button) headViewHashMapObj.get("zf");
			this.zuos = (Button) headViewHashMapObj.get("zuos");
			this.qzcjl = (Button) headViewHashMapObj.get("qzcjl");
			
			//第三层
			this.zuig = (Button) headViewHashMapObj.get("zuig");
			this.zuid = (Button) headViewHashMapObj.get("zuid");
			
			this.arrowprice = (ImageView) headViewHashMapObj.get("arrowprice");
			this.arrowzdf = (ImageView) headViewHashMapObj.get("arrowzdf");
			this.arrowzd = (ImageView) headViewHashMapObj.get("arrowzd");
			this.arrowhs = (ImageView) headViewHashMapObj.get("arrowhs");
			this.arrowcjl = (ImageView) headViewHashMapObj.get("arrowcjl");
			this.arrowcje = (ImageView) headViewHashMapObj.get("arrowcje");
			this.arrowlb = (ImageView) headViewHashMapObj.get("arrowlb");
			this.arrowzhangs = (ImageView) headViewHashMapObj.get("arrowzhangs");
			this.arrowzf = (ImageView) headViewHashMapObj.get("arrowzf");
			this.arrowzuos = (ImageView) headViewHashMapObj.get("arrowzuos");
			
			//隐藏的列
			this.qzcjllayout = (RelativeLayout) headViewHashMapObj.get("qzcjllayout");
			this.qzcjllayout.setVisibility(View.GONE);
			this.zuiglayout = (RelativeLayout) headViewHashMapObj.get("zuiglayout");
			this.zuiglayout.setVisibility(View.GONE);
			this.zuidlayout = (RelativeLayout) headViewHashMapObj.get("zuidlayout");
			this.zuidlayout.setVisibility(View.GONE);
			
		} catch (Exception ex) {
			
		}
	}
	
	
	private void setValue(StockDataContext tmpStock) {
		String strOriContent = "--";
		

		if (tmpStock != null) {
			// Attribute 4 has "、" and spaces removed, then is cut to Utility.stockNameSubLength
			// characters unless it starts with "IF". With a limit of 4, "中国 平安银行" becomes "中国平安".
			strOriContent = tmpStock.getAttributeByID(4);
		} else {
			strOriContent = "--";
		}
		if (strOriContent != null) {
			strOriContent = strOriContent.replaceAll("、", "").replaceAll(" ", "");
			if(!strOriContent.startsWith("IF"))
			{
				if (strOriContent.length() > Utility.stockNameSubLength) {
					strOriContent = strOriContent.substring(0, Utility.stockNameSubLength);
				} 
			}
		} 
		holder.stockname.setText(strOriContent);

		if (tmpStock != null) {
			strOriContent = tmpStock.getAttributeByID(3);
		} else {
			strOriContent = "--";
		}
		holder.stockcode.setText(strOriContent);
		
		//价格列的设置
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(5))) {
			strOriContent = tmpStock.getAttributeByID(5);
			if(strOriContent!=null&&strOriContent.startsWith("+"))
			{
				strOriContent = strOriContent.substring(1);
				holder.price.setTextColor(cslRed);
				holder.zdf.setBackgroundResource(R.drawable.red);
				holder.textviewzd.setTextColor(cslRed);
			}
			else if(strOriContent!=null&&strOriContent.startsWith("-"))
			{
				strOriContent = strOriContent.substring(1);
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(R.drawable.green);
				holder.textviewzd.setTextColor(cslGreen);
			}
			else
			{
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(R.drawable.gray);
				holder.textviewzd.setTextColor(cslGyan);
			}
		} else {
			strOriContent = "--";
			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(R.drawable.gray);
			holder.textviewzd.setTextColor(cslGyan);
		}
		holder.price.setText(strOriContent);

		//涨跌幅

		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(7))) {
			strOriContent = tmpStock.getAttributeByID(7);
			holder.zdf.setTextColor(Color.WHITE);
		} else {
			strOriContent = "--";
		}

		holder.zdf.setText(strOriContent);
		
    	//涨跌额

		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(6))) {
			strOriContent = tmpStock.getAttributeByID(6);
		} else {
			strOriContent = "--";
		}
		holder.textviewzd.setText(strOriContent);

		//换手

		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(8)) && !"2185".equals(tmpStock.getAttributeByID(1)) && !"2318".equals(tmpStock.getAttributeByID(1))) {
			strOriContent = tmpStock.getAttributeByID(8);
			holder.hs.setText(strOriContent);
		} else {
			strOriContent = "--";
			holder.hs.setText(strOriContent);
		}

//      成交金额||量比
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(16))) {
			holder.cje.setText(tmpStock.getAttributeByID(16));
		} else {
			holder.cje.setText("--");
		}
          // 成交量
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(9))) {
			holder.cjl.setText(tmpStock.getAttributeByID(9));
		} else {
			holder.cjl.setText("--");
		}
		// Attribute 17 is parsed as a float. For example, "1.25" turns red, "0.80" turns green,
		// and "0" is shown as "--" in the third color. Text that is not a number, including the
		// "--" placeholder, falls into the catch and keeps its text in the third color.
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(17))) {
			strOriContent = tmpStock.getAttributeByID(17);
		}else {
			strOriContent = "--";
		}

		try {
			float lbf = Float.parseFloat(strOriContent);
			
			if(lbf >= 1)
			{
				holder.lb.setTextColor(cslRed);
			}else
			{
				holder.lb.setTextColor(cslGreen);
			}
			
			
			if(lbf == 0) {
				holder.lb.setTextColor(cslGyan);
				strOriContent = "--";
			}
			
		} catch (Exception ex) {
			holder.lb.setTextColor(cslGyan);
			LogUtils.d("GridListAdapter", "is not number...");
		}
		holder.lb.setText(strOriContent);

		//振幅
		
		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(19))) {
			holder.zf.setText(tmpStock.getAttributeByID(19));
		} else {
			holder.zf.setText("--");
		}

		//涨速

		if (tmpStock != null && !"".equals(tmpStock.getAttributeByID(18))) {
			strOriContent = tmpStock.getAttributeByID(18);
			// Only the sign of Utility.getStockTextColor's result matters: positive gives red,
			// negative gives green, zero gives the third color.
			int textColorValue = Utility.getStockTextColor(strOriContent);
			if(textColorValue > 0) {
				holder.zhangs.setTextColor(cslRed);
			} else if(textColorValue < 0) {
				holder.zhangs.setTextColor(cslGreen);
			} else {
				holder.zhangs.setTextColor(cslGyan);
			}
		} else {
			strOriContent = "--";
			holder.zhangs.setTextColor(cslGyan);
		}
		

		holder.zhangs.setText(strOriContent);

		//昨收
		
		if (tmpStock != null) {
			// Unlike the other columns, an empty attribute 23 is shown as is; only a missing stock
			// gives "--".
			strOriContent = tmpStock.getAttributeByID(23);
		} else {
			strOriContent = "--";
		}
		holder.zuos.setText(strOriContent);
		
	}

	public void changeListType()//重设表头列名并隐藏排序箭头
	{
        if(listView != null)
        	listView.reset();
		// Unlike reset(), there are no null checks here, so setSlidableListView must have filled
		// these fields before this is called.
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		// These calls put back the header column titles.
		hs.setText("换手%");
		cjl.setText("成交量");
		cje.setText("成交额");
		lb.setText("量  比");
		zhangs.setText("涨  速%");
		zf.setText("振  幅%");
		zuos.setText("昨  收");
	}
	

	/**
	 * One holder is kept per created row view, stored as its tag.
	 */
	class ViewHolder {
		TextView stockname;
		TextView stockcode;
		TextView price;
		TextView zdf;
		TextView textviewzd;
		TextView hs;
		TextView cjl;
		TextView cje;
		TextView lb;
		
		//二层
		TextView zhangs;
		TextView zf;
		TextView zuos;
	}

}

/*
 * Adapts a list of FundFlowDataContext items to rows of a horizontally slidable table with columns
 * for rank, stock name, days, net flow and rate, and it drives the matching header row.
 * setViewsProperty builds the header item and looks up its views. setSlidableListView then binds
 * the list view, sizes the header columns and also fetches the title views and sort arrows.
 * setShowDays and setListStyle change the header and the colour and days visibility that getView
 * applies to rows bound after the call.
 */
package com.talrilia.news;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.FundFlowDataContext;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class FundFlowListAdapter extends SlidableListAdapter {
	private TextView flowTitle;
	private TextView rateTitle;
	
	private ImageView leftarrow;
	private ImageView rightarrow;
	private TextView nameSep;
	
	private RelativeLayout dayLayout;
	private LinearLayout rightarrowLayout;
	/**
	 * Read by getView on each row, so toggling it changes the days column of rows drawn afterwards
	 * as well as the header.
	 */
	private boolean isShowDays;
	private int page;
	private SlidableListView listView;
	/**
	 * Shared across getView calls: it holds the holder of the row being bound at the moment, not
	 * of any particular row.
	 */
	private FundFlowListAdapter.ViewHolder holder = null;
	private ImageView arrowflowtitle;
	private ImageView arrowratetitle;
	/**
	 * Colour applied to the days and flow texts in getView; it stays null until setListStyle picks
	 * one.
	 */
	private ColorStateList csl;
	public boolean isDataNull;
	public FundFlowListAdapter(Context context, List<?> items) {
		super(context, items);
		mContext = context;
	}

	public FundFlowListAdapter(Context context, List<?> items, ListView listView) {
		super(context, items, listView);
		mContext = context;
	}
	public boolean isShowDays() {
		return isShowDays;
	}

	/**
	 * Needs dayLayout, leftarrow, nameSep and rightarrowLayout to be looked up first by
	 * setViewsProperty or setSlidableListView. Showing days also hides both sort arrows, and
	 * hiding days does not bring them back; only setListStyle shows them.
	 */
	public void setShowDays(boolean isShowDays) {
		this.isShowDays = isShowDays;
		if(this.isShowDays){
			dayLayout.setVisibility(View.VISIBLE);
			leftarrow.setVisibility(View.VISIBLE);
			nameSep.setVisibility(View.GONE);
			rightarrowLayout.setVisibility(View.VISIBLE);
			if (arrowflowtitle!=null) {
				arrowflowtitle.setVisibility(View.GONE);
			}
			if (arrowratetitle!=null) {
				arrowratetitle.setVisibility(View.GONE);
			}
		}else{
			dayLayout.setVisibility(View.GONE);
			leftarrow.setVisibility(View.GONE);
			nameSep.setVisibility(View.VISIBLE);
			rightarrowLayout.setVisibility(View.GONE);
		}
		// Skipped when setSlidableListView has not been called yet.
		if(listView != null){
			listView.reset();
		}
		dayLayout.invalidate();
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * headView must already exist, as setViewsProperty creates it. This also fetches flowTitle,
	 * rateTitle and both sort arrows, so header titles and arrows respond to setListStyle only
	 * after this call. Lookup failures are swallowed and leave the fields as they were.
	 */
	public void setSlidableListView(SlidableListView view) {
		listView = view;
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		try{
			HashMap<String,View> headViewHashMapObj = this.getViewInLayout(headView.parentView, setHeadLayoutName());
			dayLayout =(RelativeLayout)(headViewHashMapObj.get("dayLayout"));
			flowTitle = ((TextView)headViewHashMapObj.get("flowTitle"));
			rateTitle = ((TextView)headViewHashMapObj.get("rateTitle"));
			
			leftarrow = (ImageView)headViewHashMapObj.get("leftarrow");
			rightarrow = (ImageView)headViewHashMapObj.get("rightarrow");
			nameSep = (TextView)headViewHashMapObj.get("nameSep");
			rightarrowLayout =(LinearLayout)(headViewHashMapObj.get("rightarrowLayout"));
			arrowflowtitle = (ImageView)headViewHashMapObj.get("arrowflowtitle");
			arrowratetitle = (ImageView)headViewHashMapObj.get("arrowratetitle");
		}catch(Exception e){}
	}	
	
	@Override
	public void setViewsProperty(){
		// Replaces the header item, so references fetched by an earlier setSlidableListView still
		// point at the old header.
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		try{
			HashMap<String,View> headViewHashMapObj = this.getViewInLayout(headView.parentView, setHeadLayoutName());
			dayLayout =(RelativeLayout)(headViewHashMapObj.get("dayLayout"));
			leftarrow = (ImageView)headViewHashMapObj.get("leftarrow");
			rightarrow = (ImageView)headViewHashMapObj.get("rightarrow");
			nameSep = (TextView)headViewHashMapObj.get("nameSep");
			rightarrowLayout =(LinearLayout)(headViewHashMapObj.get("rightarrowLayout"));
		}catch(Exception e){}
	}

	/**
	 * Header titles for flowListType 0, indexed by the position argument of setListStyle; each row
	 * gives the flow column then the rate column, so position must be 0 to 6 or the lookup throws.
	 */
	private String[][] personOrderTitle = {
		{"净流入金额\n(万元)","占成交金额\n比例(%)"},
		{"净流出金额\n(万元)","占成交金额\n比例(%)"},
		{"净流入金额\n(万元)","占流通市值\n比例(%)"},
		{"净流出金额\n(万元)","占流通市值\n比例(%)"},
		{"净流入金额\n(万元)","占成交金额\n比例(%)"},
		{"净流出金额\n(万元)","占成交金额\n比例(%)"},
		{"净流入资金\n(万元)","占区间总成\n交比例(%)"}
		};
	/**
	 * Same layout for flowListType 1, but with only six rows, so position must be 0 to 5 here.
	 */
	private String[][] bussinesOrderTitle = {
		{"资金净流入\n(万元)","占总成交\n比例(%)"},
		{"资金净流出\n(万元)","占总成交\n比例(%)"},
		{"资金净流入\n(万元)","占流通市值\n比例(%)"},
		{"资金净流出\n(万元)","占流通市值\n比例(%)"},
		{"资金净流入\n(万元)","占总成交\n比例(%)"},
		{"资金净流出\n(万元)","占总成交\n比例(%)"},
		};
	@Override
	public int getHeadLayoutID(){
		return R.layout.fundflowsublisthead;
	}
	@Override
	public int getItemLayoutID(){
		return R.layout.fundflowsublistitem;
	}

	public String setHeadLayoutName(){
		return "fundflowsublisthead_layout";
	}
	@Override
	public String setLayoutName(){
		return "fundflowsublistitem_layout";
	}
	/*
	 * 各列子视图宽度占屏幕宽度的比例
	 */
	private float[] childViewWidthRate = {0.15f,0.25f,0.3f,0.3f,0.3f};
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		
		try{
			// The row layout is resolved by name through the layout root rather than from
			// getItemLayoutID.
			int listItemLayoutResID = this.getResourceId("layout", this.getLayoutRoot(setLayoutName()));
			// A new row caches its child views in a ViewHolder tag; a recycled row reuses the tag.
			// Exceptions here are swallowed, leaving holder as the previous call set it.
			if(convertView == null){
				SlidableListItem sl = new SlidableListItem(mContext, listItemLayoutResID);
				sl.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
				convertView = sl;
				viewHashMapObj = this.getViewInLayout(sl.parentView);
				holder = new FundFlowListAdapter.ViewHolder();
				holder.number = (TextView)viewHashMapObj.get("number");
				holder.stockname = (TextView)viewHashMapObj.get("stockname");
				holder.days = (TextView)viewHashMapObj.get("days");
				holder.flow = (TextView)viewHashMapObj.get("flow");
				holder.rate = (TextView)viewHashMapObj.get("rate");
				convertView.setTag(holder);
			}else{
				holder = (FundFlowListAdapter.ViewHolder)convertView.getTag();
			}
		}catch(Exception e){}
		FundFlowDataContext tmpFund = null;
		// Positions past the end of items, or entries of another type, leave tmpFund null and the
		// row shows placeholders.
		if(items !=null && items.size() > position){
			Object obj = items.get(position);
			if(obj != null && obj instanceof FundFlowDataContext){
				tmpFund = (FundFlowDataContext)obj;
			}
		}
		isDataNull = false;
		if(tmpFund != null){
			isDataNull = true;
		}else{
			isDataNull = false;
		}
		
		// Rank is one-based: position 0 shows 1.
		String number = (position+1)+"";
		holder.number.setText(number);
		
		String stockname = "--";
		if(tmpFund != null) stockname = tmpFund.getStockName();
		// The enumeration comma is stripped before truncating, so with a limit of 4 the name
		// A、BCDE becomes ABCD rather than A、BC.
		if(stockname != null){
			stockname = stockname.replaceAll("、", "");
			if(stockname.length()>Utility.stockNameSubLength){
				stockname = stockname.substring(0, Utility.stockNameSubLength);
			}
		}
		holder.stockname.setText(stockname);
		
		String day = "";
		if(tmpFund != null) day = tmpFund.getDays();
		holder.days.setText(day);
		// Visibility is set on every bind because a recycled row keeps the state of its previous
		// item.
		if(isShowDays){
			holder.days.setVisibility(View.VISIBLE);
			holder.days.setTextColor(csl);
		}else{
			holder.days.setVisibility(View.GONE);
		}
		String flow = "";
		if(tmpFund != null) flow = tmpFund.getFlow();
		holder.flow.setText(flow);
		holder.flow.setTextColor(csl);
		String rate = "";
		if(tmpFund != null) rate = tmpFund.getRate();
		holder.rate.setText(rate);
		
		return convertView;
	}
	/**
	 * colorType 0 picks red, 1 green and anything else the name colour, which reaches rows only
	 * when getView next binds them. arraowIndex 1 shows the flow arrow, 2 the rate arrow, and
	 * other values leave both unchanged.
	 */
	public void setListStyle(int colorType,int arraowIndex,int flowListType,int position){
		Resources res = mContext.getResources();
		if(colorType ==0){
			csl = res.getColorStateList(R.color.color_drgable_listview_red);
		}else if(colorType ==1){
			csl = res.getColorStateList(R.color.color_drgable_listview_green);
		}else{
			csl = res.getColorStateList(R.color.color_drgable_listview_name);
		}
		if(arraowIndex == 1){
			if (arrowflowtitle!=null) {
				arrowflowtitle.setVisibility(View.VISIBLE);
			}
			if (arrowratetitle!=null) {
				arrowratetitle.setVisibility(View.GONE);
			}
		}else if(arraowIndex == 2){
			if (arrowflowtitle!=null) {
				arrowflowtitle.setVisibility(View.GONE);
			}
			if (arrowratetitle!=null) {
				arrowratetitle.setVisibility(View.VISIBLE);
			}
		}
		// flowListType 0 reads personOrderTitle, 1 reads bussinesOrderTitle, and any other value
		// keeps the current titles; the null checks skip titles until setSlidableListView has
		// fetched them.
		switch (flowListType) {
		case 0:
			if(flowTitle !=null){
				flowTitle.setText(personOrderTitle[position][0]);
			}
			if(rateTitle !=null){
				rateTitle.setText(personOrderTitle[position][1]);
			}
			break;
		case 1:
			if(flowTitle !=null){
				flowTitle.setText(bussinesOrderTitle[position][0]);
			}
			if(rateTitle !=null){
				rateTitle.setText(bussinesOrderTitle[position][1]);
			}
			break;
		default:
			break;
		}
		
	}
	class ViewHolder {
		TextView number;
		TextView stockname;
		TextView days;
		TextView flow;
		TextView rate;
	}
}

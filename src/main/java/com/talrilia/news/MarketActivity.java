/*
 * Sets up the market analysis screen on the shared tab-host base: it configures base flags, builds
 * one tab and binds a MarketAdapter to marketdatalist. setViewsProperty resets the MarketEventImpl
 * columns before the base setup, then sizes and labels the hs button and attaches the adapter to
 * the "marketlist" list view; Umeng analytics is notified on resume and pause.
 */
package com.talrilia.news;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.news.activity.basic.TabHostProperty;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.MarketEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MarketActivity extends SystemTabHostBasicActivity {
	
	public MarketAdapter marketadapter;
	public ArrayList<StockDataContext> marketdatalist=new ArrayList<StockDataContext>();
	private ListView marketlist;

	public String setLayoutName() {

		// Flags are assigned before the base method runs and returns the layout name.
		isshowpmd=1;
		LayoutNameId=2;
		isNeedSetBlackBlank=false;
		return super.setLayoutName();
	}

	public void setViewsProperty() {

		isneedchangemenubg = true;
		isNeedFling=1;
		isneedgetnewtype=0;
		MarketEventImpl.initColumn();
		super.setViewsProperty();

		TextView view = (TextView) viewHashMapObj.get("toptext");

		// 获取TabHost中用来确定 涨 跌 排序的按钮
		Button hs = (Button) viewHashMapObj.get("hs");

		LinearLayout.LayoutParams hsParams = (LinearLayout.LayoutParams) hs.getLayoutParams();
		hsParams.width = Utility.widthTabHostNameBarStockHS;
		hs.setLayoutParams(hsParams);

		hs.setText("涨  跌");

		hs.setTextSize(Utility.fontSizeStockListviewStockName);

		marketlist = (ListView) listViewHashMap.get("marketlist");
		// The adapter receives the same list object as marketdatalist, so its rows come from
		// whatever that list holds.
		marketadapter = new MarketAdapter(this, marketdatalist, marketlist);
		marketlist.setAdapter(marketadapter);

	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		
		super.setEventHandlerInterface();
		// The base handler is still set up, but the market interface from the factory is what is
		// returned.
		return EventInterfaceFactory.getMarketInterface();
	}

	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {

		TabHostProperty temp1 = new TabHostProperty("marketlist",
				"marketcontent", "大盘分析");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);

		return tempArrayList;
	}

	@Override
	public String getListViewLayOutName() {
		return "marketcontent_layout";
	}

	public boolean isRegisterReceiver() {
		return true;
	}
	
    @Override
    public boolean isNeedBindService() {
    	return true;
    }

	@Override
	public int setListViewheight() {
		// List height is the middle area minus the tab name bar and 5 more pixels, e.g. 600 - 40 -
		// 5 = 555.
		return Utility.heightmiddlearea-Utility.heightTabHostNameBar-5;
	}

	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);	
	}
	
   public void onPause(){
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}

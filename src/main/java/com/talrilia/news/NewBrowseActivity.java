/*
 * Shows recently browsed stocks in a single-tab SlidableListView backed by a GridListAdapter over
 * newBrowseDataList. setViewsProperty resets the browse sort flag, builds the views and the
 * adapter, and registers this activity as the item-click listener. Clicks go through
 * eventHandlerProxy to the handler from EventInterfaceFactory.getNewBrowseInterface.
 */
package com.talrilia.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.TabHostProperty;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.NewBrowseEventImpl;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NewBrowseActivity extends SystemMenuBasicActivity implements
		AdapterView.OnItemClickListener {
	private SlidableListView newBrowseListView;

	public GridListAdapter newBrowseAdapter;
	/**
	 * The adapter is built on this list in setViewsProperty.
	 */
	public ArrayList<StockDataContext> newBrowseDataList = new ArrayList<StockDataContext>();

	public String setLayoutName() {
		isshowpmd = 1;
		// The browse layout name comes first, followed by the base class's names, joined by a
		// comma.
		return "browse_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		// Resets the current tab's sort mode to 0 before the base setup runs.
		NewBrowseEventImpl.newbrowseflag[NewBrowseEventImpl.currenttab][1] = 0;
		super.setViewsProperty();

		((TextView) viewHashMapObj.get("toptext")).setText("最近浏览");

		newBrowseListView = (SlidableListView) viewHashMapObj.get("marketlist");
		newBrowseAdapter = new GridListAdapter(this, newBrowseDataList);
		newBrowseListView.setAdapter(newBrowseAdapter);
		// The adapter is also given the list view itself, after setAdapter.
		newBrowseAdapter.setSlidableListView(newBrowseListView);
		newBrowseListView.setOnItemClickListener(this);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewBrowseInterface();
	}

	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {

		// A single tab whose list view, marketlist, sits inside marketcontent.
		TabHostProperty temp1 = new TabHostProperty("marketlist",
				"marketcontent", "最近浏览");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		return tempArrayList;
	}

	public String getListViewLayOutName() {
		return "marketcontent_layout";
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public int setListViewheight() {
		// Like the watch-list height, but no tab bar is subtracted and the last term is 5 instead
		// of 4; for example, 600 - 40 - 10 - 5 = 545.
		return Utility.heightmiddlearea - Utility.heightTabHostNameBar
				- Utility.heightTabHostTopBlackBlank - 5;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The handler gets this method name, the list view, and a map keyed "position" and
		// "activity". Any exception is printed, and a failed click does nothing else.
		String methodName = "onItemClick";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		param.put("activity", this);
		try {
			eventHandlerProxy(newBrowseListView, methodName, param,
					getEventHandlerInterface());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

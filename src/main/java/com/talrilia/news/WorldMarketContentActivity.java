/*
 * Shows one region's index quotes in the same layout as the region list. The list starts empty,
 * and setDataList hands new quotes to the adapter and redraws.
 */
package com.talrilia.news;

import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个地区的全球市场指数行情
 */
public class WorldMarketContentActivity extends SystemMenuBasicActivity {
	/**
	 * Created in setViewsProperty, so setDataList must not run before that.
	 */
	private WorldMarketListAdapter worldMarketAdapter;

	public String setLayoutName() {
		isshowpmd = 1;
		return "worldmarket_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText("全球市场");
		ListView listView = (ListView) viewHashMapObj.get("worldmarketlist");
		// An empty list, so the screen draws with no rows until data arrives.
		worldMarketAdapter = new WorldMarketListAdapter(this, new ArrayList<Object>());
		listView.setAdapter(worldMarketAdapter);
	}

	/** 显示指数行情 */
	public void setDataList(List<?> dataList) {
		// Hands the new list to the adapter, then redraws.
		worldMarketAdapter.setitems(dataList);
		worldMarketAdapter.notifyDataSetChanged();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWorldMarketContentInterface();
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
}

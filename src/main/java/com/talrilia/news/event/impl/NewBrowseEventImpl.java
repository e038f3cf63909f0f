package com.talrilia.news.event.impl;

import android.view.View;

import com.talrilia.news.NewBrowseActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最近浏览页的事件：浏览过的股票的行情刷新、打开走势图
 */
public class NewBrowseEventImpl extends SystemMenuBasicActivityEventImpl {

	/** [tab][1]：指标列为第几项 */
	public static int[][] newbrowseflag = { { 0, 0 } };
	public static int currenttab = 0;

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		NewBrowseActivity activity = (NewBrowseActivity) viewHashMap.get("activity");
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		if (requestID == R.string.COMMAND_LAYOUT_ZJLL) {
			activity.newBrowseDataList.clear();
			activity.newBrowseDataList.addAll((ArrayList<StockDataContext>) dataList);
			activity.newBrowseAdapter.setitems(activity.newBrowseDataList);
			activity.newBrowseAdapter.notifyDataSetChanged();
			activity.closeDialog(0);
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

	/** 点击股票打开走势图 */
	public void onItemClick(View v, HashMap<String, Object> param) {
		NewBrowseActivity activity = (NewBrowseActivity) param.get("activity");
		int position = (Integer) param.get("position");
		if (position >= activity.newBrowseDataList.size()) {
			return;
		}
		StockDataContext stock = activity.newBrowseDataList.get(position);
		moveToChart(activity, stock);
	}
}

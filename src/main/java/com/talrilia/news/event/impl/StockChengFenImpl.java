package com.talrilia.news.event.impl;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.StockChengFenActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 成分股页的事件：成分股行情刷新、打开走势图
 */
public class StockChengFenImpl extends SystemMenuBasicActivityEventImpl {

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		StockChengFenActivity activity = (StockChengFenActivity) viewHashMap.get("activity");
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		if (requestID == R.string.COMMAND_LAYOUT_CHENGFEN) {
			activity.chengFenDataList.clear();
			activity.chengFenDataList.addAll((ArrayList<StockDataContext>) dataList);
			activity.chengFenAdapter.setitems(activity.chengFenDataList);
			activity.chengFenAdapter.notifyDataSetChanged();
			activity.closeDialog(0);
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

	/** 点击成分股打开走势图 */
	public void onItemClick(View v, HashMap<String, Object> param) {
		StockChengFenActivity activity = (StockChengFenActivity) param.get("activity");
		int position = (Integer) param.get("position");
		if (position >= activity.chengFenDataList.size()) {
			return;
		}
		StockDataContext stock = activity.chengFenDataList.get(position);
		moveToChart(activity, stock);
	}
}

/*
 * Shared base of the quote-list pages. A subclass fixes the refresh command in its constructor and
 * supplies its page's list and adapter through the two abstract getters. When a response carries
 * that command's id, its rows replace the list's contents and the adapter is told to redraw. A tap
 * looks the row up in the same list and opens the chart through moveToChart.
 */
package com.talrilia.news.event.impl;

import android.view.View;

import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行情列表页（最近浏览、成分股、大盘分析、自选）共用的事件：按页面的命令刷新行情列表，点击一行打开走势图
 */
public abstract class StockListEventImpl extends SystemMenuBasicActivityEventImpl {

	/** 列表的刷新命令 */
	private final int command;

	protected StockListEventImpl(int command) {
		// The command is fixed at construction; only responses whose requestID equals it refill
		// the list.
		this.command = command;
	}

	/** 页面的行情列表及其适配器 */
	protected abstract ArrayList<StockDataContext> getDataList(SystemMenuBasicActivity activity);

	protected abstract SystemBasicAdapter getAdapter(SystemMenuBasicActivity activity);

	protected int getCommand() {
		return command;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) viewHashMap.get("activity");
		// A null list only closes the dialog and returns, so the base handler does not run in that
		// case.
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		// Responses with any other id skip the refill and go straight to the base handler.
		if (requestID == command) {
			ArrayList<StockDataContext> list = getDataList(activity);
			// The list is cleared and refilled in place, so the ArrayList the activity holds stays
			// the same object, and an empty response leaves it empty.
			list.clear();
			// The cast is unchecked, so the response's elements must be StockDataContext or a
			// later read throws ClassCastException.
			list.addAll((ArrayList<StockDataContext>) dataList);
			SystemBasicAdapter adapter = getAdapter(activity);
			adapter.setitems(list);
			adapter.notifyDataSetChanged();
			activity.closeDialog(0);
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

	/** 点击股票打开走势图 */
	public void onItemClick(View v, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		int position = (Integer) param.get("position");
		ArrayList<StockDataContext> list = getDataList(activity);
		// A position at or past the end is ignored; for example, with 3 rows, position 3 returns
		// without opening anything.
		if (position >= list.size()) {
			return;
		}
		StockDataContext stock = list.get(position);
		moveToChart(activity, stock);
	}
}

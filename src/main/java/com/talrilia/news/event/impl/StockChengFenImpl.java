/*
 * Gives StockListEventImpl the constituent-stock page's list and adapter, so that a response to
 * R.string.COMMAND_LAYOUT_CHENGFEN refills that list and a tapped row opens its chart.
 */
package com.talrilia.news.event.impl;

import com.talrilia.news.R;
import com.talrilia.news.StockChengFenActivity;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;

/**
 * 成分股页的事件：成分股行情刷新、打开走势图
 */
public class StockChengFenImpl extends StockListEventImpl {

	public StockChengFenImpl() {
		super(R.string.COMMAND_LAYOUT_CHENGFEN);
	}

	@Override
	protected ArrayList<StockDataContext> getDataList(SystemMenuBasicActivity activity) {
		// The activity must be a StockChengFenActivity, or the cast throws ClassCastException.
		return ((StockChengFenActivity) activity).chengFenDataList;
	}

	@Override
	protected SystemBasicAdapter getAdapter(SystemMenuBasicActivity activity) {
		return ((StockChengFenActivity) activity).chengFenAdapter;
	}
}

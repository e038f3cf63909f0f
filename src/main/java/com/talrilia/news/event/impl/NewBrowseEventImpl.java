/*
 * Gives StockListEventImpl the recently-browsed page's list and adapter, so that a response to
 * R.string.COMMAND_LAYOUT_ZJLL refills that list and a tap on a row opens the stock's chart.
 */
package com.talrilia.news.event.impl;

import com.talrilia.news.NewBrowseActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;

/**
 * 最近浏览页的事件：浏览过的股票的行情刷新、打开走势图
 */
public class NewBrowseEventImpl extends StockListEventImpl {

	/** [tab][1]：指标列为第几项 */
	public static int[][] newbrowseflag = { { 0, 0 } };
	/**
	 * Both fields are static, so every instance and page shares them; newbrowseflag has a single
	 * row, so 0 is the only tab index it holds.
	 */
	public static int currenttab = 0;

	public NewBrowseEventImpl() {
		super(R.string.COMMAND_LAYOUT_ZJLL);
	}

	@Override
	protected ArrayList<StockDataContext> getDataList(SystemMenuBasicActivity activity) {
		// The activity passed in must be a NewBrowseActivity, or the cast throws
		// ClassCastException.
		return ((NewBrowseActivity) activity).newBrowseDataList;
	}

	@Override
	protected SystemBasicAdapter getAdapter(SystemMenuBasicActivity activity) {
		return ((NewBrowseActivity) activity).newBrowseAdapter;
	}
}

/*
 * Gives MyStockSortListEventImpl the MyStockActivity page's list, adapter, and column and sort
 * state. Its static fields are separate from MyStockTempEventImpl's, so sorting or switching
 * columns on one page leaves the other page's state untouched.
 */
package com.talrilia.news.event.impl;

import android.widget.Button;
import android.widget.Toast;

import com.talrilia.news.MyStockActivity;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;

/**
 * 自选页（MyStockActivity，搜索页“返回自选”打开）的事件：自选行情刷新、列与排序状态、打开走势图；
 * 排序、切换指标列与页面按钮见父类
 */
public class MyStockEventImpl extends MyStockSortListEventImpl {

	public static int currenttab = 0;
	public static Toast syntoast;
	/** [tab][1]：0 涨跌幅列显示涨跌幅，1 显示涨跌 */
	public static int[][] mystockflag_zdf = { { 0, 0 } };
	/** [tab][1]：指标列为name中的第几项 */
	public static int[][] mystockflag = { { 0, 0 } };
	public static Button zdf;
	public static String[] name_zdf = { "涨跌幅", "涨  跌" };
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };

	/** 排序字段（现价4，涨跌14，涨跌幅15），排序方向（1、0切换） */
	public static int requestSort = 15;
	public static int requestType = 1;

	public MyStockEventImpl() {
		// Passes the static arrays themselves, not copies, so the base class and initColumn work
		// on the same objects.
		super(mystockflag_zdf, mystockflag, name);
	}

	/** 恢复默认的列与排序 */
	public static void initColumn() {
		// Row 0 is the only row of each flag array, and index 1 holds the setting, which is reset
		// to 0 here.
		currenttab = 0;
		mystockflag_zdf[currenttab][1] = 0;
		mystockflag[currenttab][1] = 0;
		requestSort = 15;
		requestType = 1;
	}

	@Override
	protected ArrayList<StockDataContext> getDataList(SystemMenuBasicActivity activity) {
		// The list is static on MyStockActivity, so it does not depend on the activity argument,
		// unlike the adapter below.
		return MyStockActivity.mystockdatalist;
	}

	@Override
	protected SystemBasicAdapter getAdapter(SystemMenuBasicActivity activity) {
		return ((MyStockActivity) activity).mystockadapter;
	}

	@Override
	protected int getCurrentTab() {
		return currenttab;
	}

	@Override
	protected void setZdfButton(Button button) {
		zdf = button;
	}

	@Override
	protected int getRequestSort() {
		return requestSort;
	}

	@Override
	protected int getRequestType() {
		return requestType;
	}

	@Override
	protected void setRequest(int sort, int type) {
		requestSort = sort;
		requestType = type;
	}
}

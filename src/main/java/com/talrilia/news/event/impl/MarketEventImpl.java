/*
 * Supplies the market-analysis page's settings to StockSortListEventImpl: the snapshot command, a
 * fixed list of codes, the column and sort state, and the page's list and adapter. All of that
 * state is static, so it outlives any one instance until initColumn resets it.
 */
package com.talrilia.news.event.impl;

import android.widget.Button;

import com.talrilia.news.MarketActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;

/**
 * 大盘分析页的事件：指数列表的刷新、按现价或涨跌幅排序（由服务器排序）、切换指标列、打开走势图
 */
public class MarketEventImpl extends StockSortListEventImpl {

	/**
	 * MyStockSortListEventImpl.onClickBtndp also uses this to open the page, so both paths ask for
	 * the same codes.
	 */
	public static final String MARKET_CODES = "2318,2185,2131,2213,2121,2295,2296";

	/** [tab][1]：0 涨跌幅列显示涨跌幅，1 显示涨跌 */
	public static int[][] marketzdfflag = { { 0, 0 } };
	/** [tab][1]：指标列为name中的第几项 */
	public static int[][] marketflag = { { 0, 0 } };
	public static int currenttab = 0;
	public static Button zdf;
	public static String[] zdfname = { "涨跌幅", "涨  跌" };
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };

	/** 排序字段（现价4，涨跌14，涨跌幅15），排序方向（1、0切换） */
	public static int requestSort = 15;
	public static int requestType = 1;

	public MarketEventImpl() {
		super(R.string.COMMAND_LAYOUT_DPFX, marketzdfflag, marketflag, name);
	}

	/** 恢复默认的列与排序 */
	public static void initColumn() {
		// The flag arrays have one row, so currenttab must stay 0; any other value would throw
		// ArrayIndexOutOfBoundsException on the next two lines.
		currenttab = 0;
		marketzdfflag[currenttab][1] = 0;
		marketflag[currenttab][1] = 0;
		requestSort = 15;
		requestType = 1;
	}

	@Override
	protected String getCodes() {
		return MARKET_CODES;
	}

	@Override
	protected ArrayList<StockDataContext> getDataList(SystemMenuBasicActivity activity) {
		// The cast requires the activity to be a MarketActivity; any other type throws
		// ClassCastException.
		return ((MarketActivity) activity).marketdatalist;
	}

	@Override
	protected SystemBasicAdapter getAdapter(SystemMenuBasicActivity activity) {
		return ((MarketActivity) activity).marketadapter;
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

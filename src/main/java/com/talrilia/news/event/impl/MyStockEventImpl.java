package com.talrilia.news.event.impl;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talrilia.news.GridActivity;
import com.talrilia.news.MarketActivity;
import com.talrilia.news.MyStockActivity;
import com.talrilia.news.MyStockEditActivity;
import com.talrilia.news.R;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自选页（MyStockActivity，搜索页“返回自选”打开）的事件：自选行情刷新、按现价或涨跌幅排序（由服务器排序）、
 * 切换指标列、打开走势图，以及页面上的首页、大盘、摇摇股、编辑按钮
 */
public class MyStockEventImpl extends StockSortListEventImpl {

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

	private MyStockActivity activity;

	public MyStockEventImpl() {
		super(R.string.COMMAND_LAYOUT_ZXG, mystockflag_zdf, mystockflag, name);
	}

	/** 恢复默认的列与排序 */
	public static void initColumn() {
		currenttab = 0;
		mystockflag_zdf[currenttab][1] = 0;
		mystockflag[currenttab][1] = 0;
		requestSort = 15;
		requestType = 1;
	}

	@Override
	protected String getCodes() {
		return Utility.getStockRecent(Utility.shareStockRecent);
	}

	@Override
	protected ArrayList<StockDataContext> getDataList(SystemMenuBasicActivity activity) {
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

	/** 首页：我的自选网格 */
	public void onClickBtnsy(View v, HashMap<String, Object> param) {
		activity = (MyStockActivity) param.get("activity");
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
		request.setNeedRefresh(true);
		activity.moveNextActivity(GridActivity.class, request, Utility.DEFAULT_MOVETYEP);
	}

	/** 大盘分析 */
	public void onClickBtndp(View v, HashMap<String, Object> param) {
		activity = (MyStockActivity) param.get("activity");
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1);
		request.setNeedRefresh(true);
		activity.moveNextActivity(MarketActivity.class, request, Utility.DEFAULT_MOVETYEP);
	}

	/** 摇摇股 */
	public void onClickBtnyyg(View v, HashMap<String, Object> param) {
		activity = (MyStockActivity) param.get("activity");
		activity.moveNextActivity(ShakingStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}

	/** 编辑自选 */
	public void onClickMystockedit(View v, HashMap<String, Object> param) {
		activity = (MyStockActivity) param.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}
}

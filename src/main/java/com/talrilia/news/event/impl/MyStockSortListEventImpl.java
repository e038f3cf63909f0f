/*
 * Shared base for MyStockEventImpl and MyStockTempEventImpl: fixes the request command, reads the
 * stock codes from Utility, and adds four button handlers that open other pages. Each handler
 * takes the current activity from the "activity" entry of param and calls moveNextActivity with
 * the default move type.
 */
package com.talrilia.news.event.impl;

import android.view.View;

import com.talrilia.news.GridActivity;
import com.talrilia.news.MarketActivity;
import com.talrilia.news.MyStockEditActivity;
import com.talrilia.news.R;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;

import java.util.HashMap;

/**
 * 两个自选页（MyStockActivity、MyStockTempActivity）共用的事件：自选股代码，以及页面上的首页、大盘、摇摇股、编辑按钮。
 * 每页的列与排序状态仍是子类自己的静态字段
 */
public abstract class MyStockSortListEventImpl extends StockSortListEventImpl {

	protected MyStockSortListEventImpl(int[][] zdfFlag, int[][] columnFlag, String[] columnNames) {
		super(R.string.COMMAND_LAYOUT_ZXG, zdfFlag, columnFlag, columnNames);
	}

	@Override
	protected String getCodes() {
		// Read on every call, so a refresh uses whatever codes Utility holds at that moment.
		return Utility.getStockRecent(Utility.shareStockRecent);
	}

	/** 首页：我的自选网格 */
	public void onClickBtnsy(View v, HashMap<String, Object> param) {
		// param must map "activity" to a SystemMenuBasicActivity; a missing entry gives null and a
		// NullPointerException at moveNextActivity.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
		// The request is marked for refresh before it is handed to the grid page.
		request.setNeedRefresh(true);
		activity.moveNextActivity(GridActivity.class, request, Utility.DEFAULT_MOVETYEP);
	}

	/** 大盘分析 */
	public void onClickBtndp(View v, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		// Uses the same command and codes as MarketEventImpl, so the opened page's request matches
		// its own refreshes.
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1);
		request.setNeedRefresh(true);
		activity.moveNextActivity(MarketActivity.class, request, Utility.DEFAULT_MOVETYEP);
	}

	/** 摇摇股 */
	public void onClickBtnyyg(View v, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		// No request is passed here or for the edit page, unlike the two snapshot pages above.
		activity.moveNextActivity(ShakingStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}

	/** 编辑自选 */
	public void onClickMystockedit(View v, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}
}

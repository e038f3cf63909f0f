package com.talrilia.news.event.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.news.GridActivity;
import com.talrilia.news.MarketActivity;
import com.talrilia.news.MyStockEditActivity;
import com.talrilia.news.MyStockTempActivity;
import com.talrilia.news.R;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自选列表页（单页TabHost）的事件：自选行情刷新、按现价或涨跌幅排序（由服务器排序）、切换指标列、
 * 打开走势图，以及页面上的首页、大盘、摇摇股、编辑按钮
 */
public class MyStockTempEventImpl extends SystemMenuBasicActivityEventImpl {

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

	private MyStockTempActivity activity;

	/** 恢复默认的列与排序 */
	public static void initColumn() {
		currenttab = 0;
		mystockflag_zdf[currenttab][1] = 0;
		mystockflag[currenttab][1] = 0;
		requestSort = 15;
		requestType = 1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (MyStockTempActivity) viewHashMap.get("activity");
		zdf = (Button) viewHashMap.get("zdf");
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
			MyStockTempActivity.mystockdatalist.clear();
			MyStockTempActivity.mystockdatalist.addAll((ArrayList<StockDataContext>) dataList);
			activity.mystockadapter.setitems(MyStockTempActivity.mystockdatalist);
			activity.mystockadapter.notifyDataSetChanged();
			activity.closeDialog(0);
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

	/** 按现价排序 */
	public void onClickPrice(View v, HashMap<String, Object> viewHashMap) {
		sort(viewHashMap, 4, "arrowprice");
	}

	/** 按涨跌幅（或涨跌）排序 */
	public void onClickZdf(View v, HashMap<String, Object> viewHashMap) {
		sort(viewHashMap, mystockflag_zdf[currenttab][1] == 0 ? 15 : 14, "arrowzdf");
	}

	/** 指标列换到下一项 */
	public void onClickHs(View v, HashMap<String, Object> viewHashMap) {
		activity = (MyStockTempActivity) viewHashMap.get("activity");
		mystockflag[currenttab][1] = (mystockflag[currenttab][1] + 1) % name.length;
		((Button) v).setText(name[mystockflag[currenttab][1]]);
		activity.mystockadapter.notifyDataSetChanged();
	}

	/** 同一列再次点击时反向排序，换列时从降序开始 */
	private void sort(HashMap<String, Object> viewHashMap, int sort, String arrowName) {
		activity = (MyStockTempActivity) viewHashMap.get("activity");
		if (requestSort == sort) {
			requestType = requestType == 1 ? 0 : 1;
		} else {
			requestSort = sort;
			requestType = 1;
		}
		((View) viewHashMap.get("arrowprice")).setVisibility(View.INVISIBLE);
		((View) viewHashMap.get("arrowzdf")).setVisibility(View.INVISIBLE);
		ImageView arrow = (ImageView) viewHashMap.get(arrowName);
		arrow.setVisibility(View.VISIBLE);
		arrow.setBackgroundResource(requestType == 1 ? R.drawable.arrow_rfall : R.drawable.arrow_grise);
		activity.showDialog(0);
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent),
				requestSort, requestType);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	/** 点击股票打开走势图 */
	public void onItemClick(View v, HashMap<String, Object> param) {
		activity = (MyStockTempActivity) param.get("activity");
		StockDataContext stock = MyStockTempActivity.mystockdatalist.get((Integer) param.get("position"));
		moveToChart(activity, stock);
	}

	/** 首页：我的自选网格 */
	public void onClickBtnsy(View v, HashMap<String, Object> param) {
		activity = (MyStockTempActivity) param.get("activity");
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
		request.setNeedRefresh(true);
		activity.moveNextActivity(GridActivity.class, request, Utility.DEFAULT_MOVETYEP);
	}

	/** 大盘分析 */
	public void onClickBtndp(View v, HashMap<String, Object> param) {
		activity = (MyStockTempActivity) param.get("activity");
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1);
		request.setNeedRefresh(true);
		activity.moveNextActivity(MarketActivity.class, request, Utility.DEFAULT_MOVETYEP);
	}

	/** 摇摇股 */
	public void onClickBtnyyg(View v, HashMap<String, Object> param) {
		activity = (MyStockTempActivity) param.get("activity");
		activity.moveNextActivity(ShakingStockActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}

	/** 编辑自选 */
	public void onClickMystockedit(View v, HashMap<String, Object> param) {
		activity = (MyStockTempActivity) param.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null, Utility.DEFAULT_MOVETYEP);
	}
}

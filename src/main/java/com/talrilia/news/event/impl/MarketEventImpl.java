package com.talrilia.news.event.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.news.MarketActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大盘分析页的事件：指数列表的刷新、按现价或涨跌幅排序（由服务器排序）、切换指标列、打开走势图
 */
public class MarketEventImpl extends SystemMenuBasicActivityEventImpl {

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

	private MarketActivity activity;

	/** 恢复默认的列与排序 */
	public static void initColumn() {
		currenttab = 0;
		marketzdfflag[currenttab][1] = 0;
		marketflag[currenttab][1] = 0;
		requestSort = 15;
		requestType = 1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (MarketActivity) viewHashMap.get("activity");
		zdf = (Button) viewHashMap.get("zdf");
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		if (requestID == R.string.COMMAND_LAYOUT_DPFX) {
			activity.marketdatalist.clear();
			activity.marketdatalist.addAll((ArrayList<StockDataContext>) dataList);
			activity.marketadapter.setitems(activity.marketdatalist);
			activity.marketadapter.notifyDataSetChanged();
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
		sort(viewHashMap, marketzdfflag[currenttab][1] == 0 ? 15 : 14, "arrowzdf");
	}

	/** 指标列换到下一项 */
	public void onClickHs(View v, HashMap<String, Object> viewHashMap) {
		activity = (MarketActivity) viewHashMap.get("activity");
		marketflag[currenttab][1] = (marketflag[currenttab][1] + 1) % name.length;
		((Button) v).setText(name[marketflag[currenttab][1]]);
		activity.marketadapter.notifyDataSetChanged();
	}

	/** 同一列再次点击时反向排序，换列时从降序开始 */
	private void sort(HashMap<String, Object> viewHashMap, int sort, String arrowName) {
		activity = (MarketActivity) viewHashMap.get("activity");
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
				R.string.COMMAND_LAYOUT_DPFX, MARKET_CODES, requestSort, requestType);
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	/** 点击指数打开走势图 */
	public void onItemClick(View v, HashMap<String, Object> param) {
		activity = (MarketActivity) param.get("activity");
		StockDataContext stock = activity.marketdatalist.get((Integer) param.get("position"));
		moveToChart(activity, stock);
	}
}

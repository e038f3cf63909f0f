/*
 * Serves quote lists that the server sorts. Tapping the price or change header picks a sort field
 * and direction, shows one arrow, and queues a new multi-snapshot request with that state. The
 * column button cycles the indicator column and only redraws. Sort state goes through the
 * subclass's abstract getters and setters. The flag arrays come in through the constructor as
 * references to the subclass's static arrays, so writes made here are seen by the page and adapter
 * that read those arrays.
 */
package com.talrilia.news.event.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 由服务器排序的行情列表页（大盘分析、自选）共用的事件：按现价或涨跌幅排序、切换指标列。
 * 每页的列与排序状态是子类自己的静态字段（页面和适配器按子类读写），这里经构造参数和下列方法读写
 */
public abstract class StockSortListEventImpl extends StockListEventImpl {

	/** 子类的静态数组：[tab][1] 为涨跌幅列标志（0 涨跌幅，1 涨跌）、指标列序号；指标列名 */
	private final int[][] zdfFlag;
	/**
	 * Written in place by onClickHs; because it is the subclass's static array, the change is
	 * visible outside this object.
	 */
	private final int[][] columnFlag;
	/**
	 * Its length is the cycle length of the indicator column and must not be zero, or the modulo
	 * in onClickHs throws ArithmeticException.
	 */
	private final String[] columnNames;

	/**
	 * Java passes array references, so the three arrays are shared with the caller and not copied.
	 */
	protected StockSortListEventImpl(int command, int[][] zdfFlag, int[][] columnFlag, String[] columnNames) {
		super(command);
		this.zdfFlag = zdfFlag;
		this.columnFlag = columnFlag;
		this.columnNames = columnNames;
	}

	/** 请求的股票代码 */
	protected abstract String getCodes();

	/** 子类静态的当前tab、涨跌幅按钮、排序字段（现价4，涨跌14，涨跌幅15）与方向 */
	protected abstract int getCurrentTab();

	protected abstract void setZdfButton(Button zdf);

	protected abstract int getRequestSort();

	protected abstract int getRequestType();

	protected abstract void setRequest(int requestSort, int requestType);

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The viewHashMap must hold a Button under "zdf"; it is updated on every response, before
		// the base handler's null check.
		setZdfButton((Button) viewHashMap.get("zdf"));
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}

	/** 按现价排序 */
	public void onClickPrice(View v, HashMap<String, Object> viewHashMap) {
		// Field 4 is the current price.
		sort(viewHashMap, 4, "arrowprice");
	}

	/** 按涨跌幅（或涨跌）排序 */
	public void onClickZdf(View v, HashMap<String, Object> viewHashMap) {
		// A zdfFlag entry of 0 sorts by field 15 (涨跌幅); any other value sorts by field 14 (涨跌).
		sort(viewHashMap, zdfFlag[getCurrentTab()][1] == 0 ? 15 : 14, "arrowzdf");
	}

	/** 指标列换到下一项 */
	public void onClickHs(View v, HashMap<String, Object> viewHashMap) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) viewHashMap.get("activity");
		int tab = getCurrentTab();
		// Steps to the next name and wraps around; with 3 names the index goes 0, 1, 2, then back
		// to 0.
		columnFlag[tab][1] = (columnFlag[tab][1] + 1) % columnNames.length;
		((Button) v).setText(columnNames[columnFlag[tab][1]]);
		// Only the adapter is redrawn; no request is sent, so the rows already loaded are shown
		// with the new column.
		getAdapter(activity).notifyDataSetChanged();
	}

	/** 同一列再次点击时反向排序，换列时从降序开始 */
	private void sort(HashMap<String, Object> viewHashMap, int sort, String arrowName) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) viewHashMap.get("activity");
		// Tapping the same field flips the direction: type 1 becomes 0, and any other type becomes
		// 1. A new field always starts at type 1.
		if (getRequestSort() == sort) {
			setRequest(sort, getRequestType() == 1 ? 0 : 1);
		} else {
			setRequest(sort, 1);
		}
		((View) viewHashMap.get("arrowprice")).setVisibility(View.INVISIBLE);
		((View) viewHashMap.get("arrowzdf")).setVisibility(View.INVISIBLE);
		ImageView arrow = (ImageView) viewHashMap.get(arrowName);
		arrow.setVisibility(View.VISIBLE);
		// The arrow follows the type just set: the falling arrow for type 1 and the rising one
		// otherwise.
		arrow.setBackgroundResource(getRequestType() == 1 ? R.drawable.arrow_rfall : R.drawable.arrow_grise);
		activity.showDialog(0);
		// The getters are read after setRequest, so the request carries the updated field and
		// direction.
		ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
				getCommand(), getCodes(), getRequestSort(), getRequestType());
		request.setNeedRefresh(true);
		activity.addRequestToRequestCache(request);
	}

	/** 点击一行打开走势图（位置不作检查） */
	@Override
	public void onItemClick(View v, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		// The position must be inside the list, because ArrayList.get throws
		// IndexOutOfBoundsException otherwise.
		StockDataContext stock = getDataList(activity).get((Integer) param.get("position"));
		moveToChart(activity, stock);
	}
}

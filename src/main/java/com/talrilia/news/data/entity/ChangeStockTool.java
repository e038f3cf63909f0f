package com.talrilia.news.data.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势图之间切换证券的共享状态：可切换的证券列表（每行为内码、代码、名称、市场标识）与当前位置，
 * 已打开的走势图页面，以及K线页是否已关闭。
 */
public class ChangeStockTool {

	private static ChangeStockTool instance;

	private final List<String[]> stockList = new ArrayList<String[]>();
	private final List<Activity> activityList = new ArrayList<Activity>();
	private int listIndex = -1;
	private boolean destroyKL = false;

	public static synchronized ChangeStockTool getInstance() {
		if (instance == null) {
			instance = new ChangeStockTool();
		}
		return instance;
	}

	public boolean isDestroyKL() {
		return destroyKL;
	}

	public void setDestroyKL(boolean destroyKL) {
		this.destroyKL = destroyKL;
	}

	/** True while a stock of the list is selected. */
	public boolean isChanageStock() {
		return listIndex >= 0 && listIndex < stockList.size();
	}

	public int getListIndex() {
		return listIndex;
	}

	/** Column col (0 inner code, 1 code, 2 name, 3 mark) of row; null outside the list. */
	public String getValue(int row, int col) {
		if (row < 0 || row >= stockList.size() || col < 0 || col >= stockList.get(row).length) {
			return null;
		}
		return stockList.get(row)[col];
	}

	/** Remembers an open chart screen; finished ones are dropped. */
	public void addActivityList(Activity activity) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}
}

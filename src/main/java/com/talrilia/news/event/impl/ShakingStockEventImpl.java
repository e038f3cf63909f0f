/*
 * A shake sensor event shows progress dialog 0 and queues the YaoYaoGu request. When a response
 * with id R.string.COMMAND_LAYOUT_YYG arrives, the first stock in it is stored on the activity and
 * the time-chart page is opened for it. The dialog is closed on every response before the base
 * handler runs.
 */
package com.talrilia.news.event.impl;

import android.hardware.SensorEvent;

import com.talrilia.news.R;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.YaoYaoGuDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 摇摇股的事件：左右摇晃后向服务器要一只股票，收到后打开它的走势图
 */
public class ShakingStockEventImpl extends SystemMenuBasicActivityEventImpl {

	/** 左右摇晃一次：请求摇摇股 */
	public void onSensorChangedHandle(SensorEvent event, HashMap<String, Object> viewHashMap) {
		// The caller puts the page under the key "activity", and it must be a
		// ShakingStockActivity.
		ShakingStockActivity activity = (ShakingStockActivity) viewHashMap.get("activity");
		activity.showDialog(0);
		// Each call shows the dialog and queues one request, whatever values the sensor event
		// holds.
		activity.addRequestToRequestCache(SystemRequestCommand.getYaoYaoGuRequestContext());
	}

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		ShakingStockActivity activity = (ShakingStockActivity) viewHashMap.get("activity");
		// The dialog closes first, so it also goes away on an empty, null or unrelated response.
		activity.closeDialog(0);
		if (dataList != null && dataList.size() > 0
				&& requestID == R.string.COMMAND_LAYOUT_YYG) {
			// Only the first element is used, and it must be a YaoYaoGuDataContext.
			YaoYaoGuDataContext yyg = (YaoYaoGuDataContext) dataList.get(0);
			// The stock is stored on the activity before the chart context is built from
			// activity.getRequestCommand() and later activity.getRequestClass().
			activity.setRequestParams(yyg.getStockCode(), yyg.getStockName(), yyg.getInnerCode());
			// 类型标为摇摇股，走势图页据此记入摇摇股打开的页面
			ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(
					activity.getRequestCommand(), yyg.getInnerCode(), yyg.getStockCode(),
					yyg.getStockName(), R.string.COMMAND_LAYOUT_YYG);
			context.setNeedRefresh(true);
			activity.moveNextActivity(activity.getRequestClass(), context, Utility.DEFAULT_MOVETYEP);
		}
		// The base handler runs for every response, including a null list.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
}

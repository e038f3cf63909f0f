/*
 * Home-screen widget provider for the 5x3 widget; it keeps FiveThreeWidgetService running and
 * forwards the widget's button broadcasts to that service's static methods and fields. onEnabled
 * starts the service and sets isStartBoo, so the onUpdate that follows does not restart it; each
 * later onUpdate stops the service, waits 100 ms and starts it again. A have-widget flag in
 * SharedPreferencesManager makes the add statistic fire only when the flag was false, and
 * onDisabled clears the flag and reports removal. Topic actions set tagIndex from the action and
 * from currentnpid, then ask the service for topic news.
 */
package com.talrilia.news.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.StatInfo;
import com.talrilia.news.util.LogUtils;

public class FiveThreeWidgetProvider extends AppWidgetProvider {
	/**
	 * The flag is static, so it is shared across broadcasts while the process lives; every
	 * onUpdate resets it to false at the end.
	 */
	private static boolean isStartBoo = false;

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		if (!isStartBoo) {
			context.stopService(new Intent(context,
					FiveThreeWidgetService.class));
			try {
				// This sleeps on the broadcast thread between the stop and the start; an interrupt
				// only cuts the wait short.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			context.startService(new Intent(context,
					FiveThreeWidgetService.class));
		}
		isStartBoo = false;
	}

	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	public void onDisabled(Context context) {
		Intent service = new Intent(context, FiveThreeWidgetService.class);
		context.stopService(service);
		SharedPreferencesManager.writeWidgetTag(context, false,
				"widget_5x3");
		super.onDisabled(context);
		SharedPreferencesManager.writeHaveWidgetTag(context, false,
				"widget_5x3");
		// 统计卸载组件
		try {
			SharedPreferencesManager.writeHaveWidgetTag(context, false,
					"widget_5x3");
			LogUtils.d("widget", "onDisabled");
			// Removal is reported with 1, while onEnabled reports an addition with 0; any
			// exception here is printed and swallowed.
			StatInfo.startStat("5x3", 1,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEnabled(Context context) {
		super.onEnabled(context);
		isStartBoo = true;
		Intent service = new Intent(context, FiveThreeWidgetService.class);
		context.startService(service);
		// 判断是否勾选组件
		try {
			boolean status = SharedPreferencesManager.readHaveWidgetTag(context,
					"widget_5x3");
			// Only an enable that finds the flag false writes true and records the statistic; a
			// repeat enable only logs.
			if (status == false) {
				SharedPreferencesManager.writeHaveWidgetTag(context, true,
						"widget_5x3");
				LogUtils.d("widget", "onEnabled");
				StatInfo.startStat("5x3", 0,context);
			} else {
				LogUtils.d("widget", "已有onEnabled");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();

		// The left and right buttons page the widget by passing the id of the tapped layout to
		// overPager.
		if (action.equals("com.talrilia.news.widget.action.leftBtn")) {
			FiveThreeWidgetService.overPager(R.id.left_layout, context);
		} else if (action.equals("com.talrilia.news.widget.action.rightBtn")) {
			FiveThreeWidgetService.overPager(R.id.right_layout, context);
		} else if (action
				.equals("com.talrilia.news.widget.topic.action_5x3")) {
			FiveThreeWidgetService.popTopicSelectLayout(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_one")) {
			// When currentnpid equals 100234721, the first four topic actions shift tagIndex up by
			// one; for example, action_two gives 3 instead of 2. action_five always gives 6.
			if(100234721 == FiveThreeWidgetService.currentnpid){
				FiveThreeWidgetService.tagIndex = 2;
			}else{
				FiveThreeWidgetService.tagIndex = 1;
			}
			FiveThreeWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_two")) {
			if(100234721 == FiveThreeWidgetService.currentnpid){
				FiveThreeWidgetService.tagIndex = 3;
			}else{
				FiveThreeWidgetService.tagIndex = 2;
			}
			FiveThreeWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_three")) {
			if(100234721 == FiveThreeWidgetService.currentnpid){
				FiveThreeWidgetService.tagIndex = 4;
			}else{
				FiveThreeWidgetService.tagIndex = 3;
			}
			FiveThreeWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_four")) {
			if(100234721 == FiveThreeWidgetService.currentnpid){
				FiveThreeWidgetService.tagIndex = 5;
			}else{
				FiveThreeWidgetService.tagIndex = 4;
			}

			FiveThreeWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_five")) {
			FiveThreeWidgetService.tagIndex = 6;
			FiveThreeWidgetService.getTopicNews(context);
		} 
	}

}

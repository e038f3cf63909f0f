/*
 * Runs the 4x1 home-screen widget by starting and stopping FourOneWidgetService and passing custom
 * button broadcasts to that service's static methods and fields. Adding the first widget starts
 * the service and sends a one-time stat with code 0. Removing the last widget stops the service,
 * clears the stored tags and sends a stat with code 1. The static isStartBoo flag lets the update
 * that directly follows enabling skip a service restart.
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

public class FourOneWidgetProvider extends AppWidgetProvider {
	
    /**
     * Set true in onEnabled and reset on every onUpdate. The first update after enabling therefore
     * does not restart the service that onEnabled has just started.
     */
    private static boolean isStartBoo=false;
	/**
	 * 删除时调用
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		LogUtils.d("WIDGET","onDeleted");
	}

	/**
	 * 最后一个组件删除时调用
	 */
	@Override
	public void onDisabled(Context context) {
		context.stopService(new Intent(context, FourOneWidgetService.class));
		SharedPreferencesManager.writeWidgetTag(context, false,"widget_4x1");
		super.onDisabled(context);
		try {
			// Clearing this tag makes the next onEnabled count as a new add, so its stat is sent
			// again.
			SharedPreferencesManager.writeHaveWidgetTag(context, false,"widget_4x1");
			LogUtils.d("widget","onDisabled");
			StatInfo.startStat("4x1", 1, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
   /**
    * 第一次添加时调用
    */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		isStartBoo = true;
		context.startService(new Intent(context, FourOneWidgetService.class));
		try {
			// The stat is sent only when the stored tag shows no widget was already recorded.
			if (!SharedPreferencesManager.readHaveWidgetTag(context,"widget_4x1")) {
				SharedPreferencesManager.writeHaveWidgetTag(context, true,"widget_4x1");
				LogUtils.d("widget","onEnabled");
				StatInfo.startStat("4x1", 0, context);
			}else{
				LogUtils.d("widget","已有onEnabled");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    /**
     * 更新
     */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// This restarts the service: stop it, wait 100 ms, then start it again. If the wait is
		// interrupted, the service is still started.
		if(!isStartBoo){
			context.stopService(new Intent(context, FourOneWidgetService.class));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			context.startService(new Intent(context, FourOneWidgetService.class));
			
		}
		isStartBoo=false;
		
	}
	
	/**
	 * 自定义事件广播的接收
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// super dispatches the standard widget broadcasts to onUpdate, onEnabled and the other
		// callbacks. The custom actions below are matched afterwards.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals("com.talrilia.news.widget.action.leftBtn")) {
			FourOneWidgetService.overPager(R.id.left_layout, context);
		} else if (action.equals("com.talrilia.news.widget.action.rightBtn")) {
			FourOneWidgetService.overPager(R.id.right_layout, context);
		} else if (action.equals("com.talrilia.news.widget.topic.action_4x1")) {
			FourOneWidgetService.popTopicSelectLayout(context);
		} else if (action.equals("com.talrilia.news.widget.news.topic.action_one")) {
			// Topic one selects tagIndex 2 or 1 depending on currentnpid. Topics two to five
			// select fixed indexes 3 to 6 before fetching the news.
			if (100234721 == FourOneWidgetService.currentnpid) {
				FourOneWidgetService.tagIndex = 2;
			} else {
				FourOneWidgetService.tagIndex = 1;
			}
			FourOneWidgetService.getTopicNews(context);
		} else if (action.equals("com.talrilia.news.widget.news.topic.action_two")) {
			FourOneWidgetService.tagIndex = 3;
			FourOneWidgetService.getTopicNews(context);
		} else if (action.equals("com.talrilia.news.widget.news.topic.action_three")) {
			FourOneWidgetService.tagIndex = 4;
			FourOneWidgetService.getTopicNews(context);
		} else if (action.equals("com.talrilia.news.widget.news.topic.action_four")) {
			FourOneWidgetService.tagIndex = 5;
			FourOneWidgetService.getTopicNews(context);
		} else if (action.equals("com.talrilia.news.widget.news.topic.action_five")) {
			FourOneWidgetService.tagIndex = 6;
			FourOneWidgetService.getTopicNews(context);
		}
	}

}

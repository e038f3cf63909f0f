/*
 * Widget provider that keeps FourFourWidgetService running for the 4x4 widget. onEnabled starts
 * the service and sets isStartBoo so the next onUpdate skips the restart; each later onUpdate
 * stops the service, waits 100 ms and starts it again. The widget_4x4 have-widget flag limits the
 * add statistic to enables that find it false. onDisabled stops the service, clears both
 * preference flags and reports removal. Button broadcasts page the widget, open topic selection,
 * or choose a topic by setting tagIndex before getTopicNews.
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

public class FourFourWidgetProvider extends AppWidgetProvider {
	/**
	 * The flag is static: onEnabled sets it and every onUpdate clears it, so only the first update
	 * after an enable skips the restart.
	 */
	private static boolean isStartBoo = false; //是否开启
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		if (!isStartBoo) {
			context.stopService(new Intent(context,FourFourWidgetService.class));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			context.startService(new Intent(context,FourFourWidgetService.class));
		}
		isStartBoo = false ;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		
	}

	@Override
	public void onDisabled(Context context) {
		Intent service = new Intent(context,FourFourWidgetService.class);
		context.stopService(service);
		
		 // The widget tag is cleared before super.onDisabled. Failures in the have-widget write or
		 // in the statistic are caught and printed, so onDisabled still returns normally.
		 SharedPreferencesManager.writeWidgetTag(context,
				 false, "widget_4x4");
		 super.onDisabled(context);
		 try {
 			SharedPreferencesManager.writeHaveWidgetTag(context, false, "widget_4x4");
 			LogUtils.d("widget", "onDisabled");
 			StatInfo.startStat("4x4", 1,context);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		isStartBoo = true;
		Intent service = new Intent(context,FourFourWidgetService.class);
		context.startService(service);
		
		//判断是否勾选组件
		try {
			boolean status = SharedPreferencesManager.readHaveWidgetTag(context, "widget_4x4");
			// A first enable writes true and records the add statistic with 0; a later enable with
			// the flag already true only logs.
			if(status == false){
				 SharedPreferencesManager.writeHaveWidgetTag(context, true, "widget_4x4");
				 LogUtils.d("widget", "onEnabled");
				 StatInfo.startStat("4x4", 0,context);
			}else{
	        	LogUtils.d("widget", "已有onEnabled");
	        	
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		
		if(action.equals("com.talrilia.news.widget.action.leftBtn")){
			FourFourWidgetService.overPager(R.id.left_layout,context);
		}else if(action.equals("com.talrilia.news.widget.action.rightBtn")){
			FourFourWidgetService.overPager(R.id.right_layout,context);
		} else if (action.equals("com.talrilia.news.widget.topic.action_4x4")) {
			FourFourWidgetService.popTopicSelectLayout(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_one")) {
			// Only action_one depends on currentnpid: 100234721 gives tagIndex 2, and any other
			// value gives 1. The remaining topic actions map to the fixed indices 3 to 6.
			if(100234721 == FourFourWidgetService.currentnpid){
				FourFourWidgetService.tagIndex = 2;
			}else{
				FourFourWidgetService.tagIndex = 1;
			}
			FourFourWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_two")) {
				FourFourWidgetService.tagIndex = 3;
			FourFourWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_three")) {
			FourFourWidgetService.tagIndex = 4;	
			FourFourWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_four")) {
			FourFourWidgetService.tagIndex = 5;	
			FourFourWidgetService.getTopicNews(context);
		} else if(action.equals("com.talrilia.news.widget.news.topic.action_five")) {
			FourFourWidgetService.tagIndex = 6;	
			FourFourWidgetService.getTopicNews(context);
		} 

	}

}

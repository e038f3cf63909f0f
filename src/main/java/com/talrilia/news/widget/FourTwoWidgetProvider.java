/*
 * Handles the same lifecycle and click routing as FourThreeWidgetProvider, but for the 4x2 widget:
 * it drives FourTwoWidgetService, the "widget_4x2" preference flags and the "4x2" stats. Unlike
 * the 4x3 provider, onUpdate and onDeleted log nothing, and only topic slot one depends on
 * currentnpid.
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

/**
 * 4*2 小一点的widget
 *
 */
public class FourTwoWidgetProvider extends AppWidgetProvider{

	/**
	 * Set by onEnabled and cleared by every onUpdate, so the update right after enabling does not
	 * restart the service just started. It is static and shared across instances.
	 */
	private static boolean isStartBoo = false;
	
    @Override  
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	// Stops the service, waits 100 ms, then starts it again.
    	if(! isStartBoo){
	    	context.stopService(new Intent(context, FourTwoWidgetService.class));
	    	try {
		    	  // The sleep blocks the broadcast thread. If it is interrupted, the start still
		    	  // follows.
		    	  Thread.sleep(100);
		    } catch (InterruptedException e) {
		    }
		    context.startService(new Intent(context, FourTwoWidgetService.class));
    	}
    	isStartBoo = false;
    }  
    @Override  
    public void onDeleted(Context context, int[] appWidgetIds) {  
    	super.onDeleted(context, appWidgetIds);       
    } 
    @Override  
    public void onDisabled(Context context) {  
    	// Stops the service and clears the widget tag, then the have-widget flag, so the next
    	// onEnabled is counted as a first enable (stat code 0). Disable is reported with code 1.
    	context.stopService(new Intent(context, FourTwoWidgetService.class));
    	SharedPreferencesManager.writeWidgetTag(context,false,"widget_4x2");
    	super.onDisabled(context); 
    	// Preference and stat failures are only printed, so onDisabled itself does not throw.
    	try {
    	    SharedPreferencesManager.writeHaveWidgetTag(context, false, "widget_4x2");
		    LogUtils.d("widget", "onDisabled");
		    StatInfo.startStat("4x2", 1, context);
    	} catch (Exception e) {
		    e.printStackTrace();
    	}
    }
    @Override  
    public void onEnabled(Context context){  
    	super.onEnabled(context); 
    	// Must be set before the service start so the following onUpdate skips its restart.
    	isStartBoo = true;
    	context.startService(new Intent(context, FourTwoWidgetService.class));
    	try {
		    // The enable stat is sent only while the have-widget flag is unset. Otherwise this
		    // only logs that the widget was already enabled.
		    if(!SharedPreferencesManager.readHaveWidgetTag(context, "widget_4x2")){
		    	SharedPreferencesManager.writeHaveWidgetTag(context, true, "widget_4x2");
			    LogUtils.d("widget", "onEnabled");
			    StatInfo.startStat("4x2", 0, context);
		    } else {
		    	LogUtils.d("widget", "已有onEnabled");
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Standard widget actions reach the callbacks through super. The arrow, topic-chooser and
		// topic-slot actions are handled below by exact string match.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if(action.equals("com.talrilia.news.widget.action.leftBtn")){
			FourTwoWidgetService.overPager(R.id.left_layout,context);
		}else if(action.equals("com.talrilia.news.widget.action.rightBtn")){
			FourTwoWidgetService.overPager(R.id.right_layout,context);
		}else if(action.equals("com.talrilia.news.widget.topic.action_4x2")){
			FourTwoWidgetService.popTopicSelectLayout(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_one")){
			// When currentnpid is 100234721, slot one gives tagIndex 2, otherwise 1. Slots two to
			// five give 3 to 6 whatever currentnpid is, so with that id, slots one and two both
			// give 3... no: slot one gives 2 and slot two gives 3, and without it slot one gives
			// 1.
			if(100234721 == FourTwoWidgetService.currentnpid){
				FourTwoWidgetService.tagIndex = 2;
			} else {
				FourTwoWidgetService.tagIndex = 1;
			}
			FourTwoWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_two")){
			// tagIndex must be written before getTopicNews, which is called right after each
			// assignment.
			FourTwoWidgetService.tagIndex = 3;
			FourTwoWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_three")){
			FourTwoWidgetService.tagIndex = 4;
			FourTwoWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_four")){
			FourTwoWidgetService.tagIndex = 5;
			FourTwoWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_five")){
			FourTwoWidgetService.tagIndex = 6;
			FourTwoWidgetService.getTopicNews(context);
		}
	}
	
}

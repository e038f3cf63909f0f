/*
 * Turns the 4x3 home-screen widget's lifecycle and click broadcasts into calls on
 * FourThreeWidgetService. Lifecycle callbacks start, restart or stop that service and keep the
 * "widget_4x3" flags in SharedPreferencesManager current. They also report the first enable (code
 * 0) and each disable (code 1) through StatInfo. Clicks are routed by action string: the arrows
 * page with overPager, the topic action opens the topic chooser, and each topic slot writes the
 * service's static tagIndex before calling getTopicNews, so that field must be set before the
 * call.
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
 * 4*3大的widget
 *
 */

public class FourThreeWidgetProvider extends AppWidgetProvider {

	/**
	 * onEnabled sets this so the next onUpdate skips restarting the service it has just started,
	 * and onUpdate clears it, so only one update is skipped. Being static, it is shared by every
	 * instance of this provider in the process.
	 */
	private static boolean isStartBoo = false;
	
    @Override  
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	// Restarts rather than just starts: the service is stopped, the thread sleeps 100 ms, then
    	// the service is started again.
    	if(! isStartBoo){
	    	context.stopService(new Intent(context, FourThreeWidgetService.class));
	    	try {
	    		// This sleep blocks the broadcast thread. An interrupt only ends the wait early,
	    		// and the start below still runs.
	    		Thread.sleep(100);
		    } catch (InterruptedException e) {
		      
		    }
	    	context.startService(new Intent(context, FourThreeWidgetService.class));
    	}
    	// Cleared on every update, so one onEnabled suppresses at most one restart.
    	isStartBoo = false;
    	LogUtils.d("widget", "onUpdate");
    }  
    @Override  
    public void onDeleted(Context context, int[] appWidgetIds) {  
    	super.onDeleted(context, appWidgetIds);       
    	LogUtils.d("widget", "onDeleted");
    } 
    @Override  
    public void onDisabled(Context context) {  
    	// Runs when the last 4x3 instance is removed. It stops the service and clears the widget
    	// tag before the have-widget flag, which lets the next onEnabled count as a first enable
    	// again.
    	context.stopService(new Intent(context, FourThreeWidgetService.class));
    	SharedPreferencesManager.writeWidgetTag(context,false,"widget_4x3");
    	super.onDisabled(context); 
    	// Failures in the preference write or the stat call are only printed, so disabling never
    	// throws from here.
    	try {
    	    SharedPreferencesManager.writeHaveWidgetTag(context, false, "widget_4x3");
		    LogUtils.d("widget", "onDisabled");
		    StatInfo.startStat("4x3", 1, context);
    	} catch (Exception e) {
		    e.printStackTrace();
    	}
    }
    @Override  
    public void onEnabled(Context context){  
    	super.onEnabled(context);
    	// Set before the start so the update that follows does not stop and restart this fresh
    	// service.
    	isStartBoo = true;
    	context.startService(new Intent(context, FourThreeWidgetService.class));
    	try {
		    // The have-widget flag makes the enable stat go out once until onDisabled clears it. A
		    // repeat enable while the flag is set only logs.
		    if(!SharedPreferencesManager.readHaveWidgetTag(context, "widget_4x3")){
		    	SharedPreferencesManager.writeHaveWidgetTag(context, true, "widget_4x3");
			    LogUtils.d("widget", "onEnabled");
			    StatInfo.startStat("4x3", 0, context);
		    } else {
		    	LogUtils.d("widget", "已有onEnabled");
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// super dispatches the standard widget actions to the callbacks above. The custom actions
		// below are then matched by full string; any other action does nothing more.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if(action.equals("com.talrilia.news.widget.action.leftBtn")){
			FourThreeWidgetService.overPager(R.id.left_layout,context);
		}else if(action.equals("com.talrilia.news.widget.action.rightBtn")){
			FourThreeWidgetService.overPager(R.id.right_layout,context);
		}else if(action.equals("com.talrilia.news.widget.topic.action_4x3")){
			FourThreeWidgetService.popTopicSelectLayout(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_one")){
			// The slot-to-tagIndex map shifts up one when currentnpid is 100234721: slot one gives
			// 2 instead of 1, and slot four gives 5 instead of 4. Slot five gives 6 either way.
			if(100234721 == FourThreeWidgetService.currentnpid){
				FourThreeWidgetService.tagIndex = 2;
			} else {
				FourThreeWidgetService.tagIndex = 1;
			}
			FourThreeWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_two")){
			if(100234721 == FourThreeWidgetService.currentnpid){
				FourThreeWidgetService.tagIndex = 3;
			} else {
				FourThreeWidgetService.tagIndex = 2;
			}
			FourThreeWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_three")){
			if(100234721 == FourThreeWidgetService.currentnpid){
				FourThreeWidgetService.tagIndex = 4;
			} else {
				FourThreeWidgetService.tagIndex = 3;
			}
			FourThreeWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_four")){
			if(100234721 == FourThreeWidgetService.currentnpid){
				FourThreeWidgetService.tagIndex = 5;
			} else {
				FourThreeWidgetService.tagIndex = 4;
			}
			FourThreeWidgetService.getTopicNews(context);
		}else if(action.equals("com.talrilia.news.widget.news.topic.action_five")){
			FourThreeWidgetService.tagIndex = 6;
			FourThreeWidgetService.getTopicNews(context);
		}
	}
	
}

/*
 * Reacts to a received broadcast by resetting two network settings in Utility and starting widget
 * services that shared preferences mark as in use. Each of the five widget sizes is checked
 * separately, so any combination of services can be started. The intent's action is never read.
 */
package com.talrilia.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.widget.FiveThreeWidgetService;
import com.talrilia.news.widget.FourFourWidgetService;
import com.talrilia.news.widget.FourOneWidgetService;
import com.talrilia.news.widget.FourThreeWidgetService;
import com.talrilia.news.widget.FourTwoWidgetService;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both shared values are reset before any widget service is started.
		Utility.systemConnection=-1;
		Utility.OPTION_NET_CMWAP_PROXY = 1;
		/**4x1版本**/
		if(SharedPreferencesManager.readWidgetTag(context, "widget_4x1")){
			Intent widget_4x1 = new Intent(context,FourOneWidgetService.class);
			context.startService(widget_4x1);  
		}
		/**4x2版本**/
		if(SharedPreferencesManager.readWidgetTag(context, "widget_4x2")){
			Intent widget_4x2 = new Intent(context,FourTwoWidgetService.class);
			context.startService(widget_4x2);  
		}
		/**4x3版本**/
		if(SharedPreferencesManager.readWidgetTag(context, "widget_4x3")){
			Intent widget_4x3 = new Intent(context,FourThreeWidgetService.class);
			context.startService(widget_4x3);  
		}
		/**4x4版本**/
		if(SharedPreferencesManager.readWidgetTag(context, "widget_4x4")){
			Intent widget_4x4 = new Intent(context,FourFourWidgetService.class);
			context.startService(widget_4x4);  
		}
		/**5x3版本**/
		if(SharedPreferencesManager.readWidgetTag(context, "widget_5x3")){
			Intent widget_5x3 = new Intent(context,FiveThreeWidgetService.class);
			context.startService(widget_5x3);  
		}
	}

}

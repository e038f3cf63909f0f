/*
 * Handles each widget size's refresh broadcast by restarting that size's service. It also provides
 * bindPageButtons, which wires a page's refresh and arrow buttons to these broadcasts and to the
 * provider's arrow actions. With no active network, it shows a toast and returns without touching
 * any service. Each recognised action (4x1, 4x2, 4x3, 4x4, 5x3) stops the matching service, sleeps
 * 200 ms on the receiver thread, then starts it again. A null or unrecognised action does nothing.
 */
package com.talrilia.news.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RemoteViews;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ToastBasic;

/**
 * 各尺寸widget 重新获取数据
 * 
 */

public class RefreshNewsReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The network is checked first, so an offline refresh leaves the running service and its
		// current content as they are.
		if(! checkNetwork(context)){
			ToastBasic.initToastWidgetService(context);
			ToastBasic.showToastWidgetService(context.getResources().getString(R.string.no_active_network));
			return;
		}
		
		String action = intent.getAction();
		// Actions are compared in full after the null check. A refresh_ suffix outside the five
		// sizes falls through every branch.
		if(action != null && action.equals("com.talrilia.news.widget.action.refresh_4x1")){
			context.stopService(new Intent(context, FourOneWidgetService.class));
			try {
		    	  // This 200 ms pause is twice the providers' restart delay and blocks onReceive.
		    	  // An interrupt only shortens it, and the start still runs.
		    	  Thread.sleep(200);
		    } catch (InterruptedException e) {
		      
		    }
			context.startService(new Intent(context, FourOneWidgetService.class));
		}else if(action != null && action.equals("com.talrilia.news.widget.action.refresh_4x2")){
			context.stopService(new Intent(context, FourTwoWidgetService.class));
			try {
		    	  Thread.sleep(200);
		    } catch (InterruptedException e) {
		      
		    }
			context.startService(new Intent(context, FourTwoWidgetService.class));
		}else if(action != null && action.equals("com.talrilia.news.widget.action.refresh_4x3")){
			context.stopService(new Intent(context, FourThreeWidgetService.class));
			try {
		    	  Thread.sleep(200);
		    } catch (InterruptedException e) {
		      
		    }
			context.startService(new Intent(context, FourThreeWidgetService.class));
		}else if(action != null && action.equals("com.talrilia.news.widget.action.refresh_4x4")){
			context.stopService(new Intent(context, FourFourWidgetService.class));
			try {
		    	  Thread.sleep(200);
		    } catch (InterruptedException e) {
		      
		    }
			context.startService(new Intent(context, FourFourWidgetService.class));
		}else if(action != null && action.equals("com.talrilia.news.widget.action.refresh_5x3")){
			context.stopService(new Intent(context, FiveThreeWidgetService.class));
			try {
		    	  Thread.sleep(200);
		    } catch (InterruptedException e) {
		      
		    }
			context.startService(new Intent(context, FiveThreeWidgetService.class));
		}
	}
	
	/**
	 * 检查网络是否打开
	 */
	private boolean checkNetwork(Context context){
		// Stays false when there is no active network. Otherwise it takes the active network's
		// availability.
		boolean flag = false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan.getActiveNetworkInfo() != null) {
			flag = conMan.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}
	

	/**
	 * Sets a widget page's refresh and arrow buttons, as each service's start* methods do, on a
	 * page built anew. The right arrow has the size's base request code, the left one base + 1 and
	 * refresh base + 2.
	 */
	static void bindPageButtons(Context context, RemoteViews rv, Class<?> provider, String size, int rightCode) {
		// FLAG_IMMUTABLE keeps the wrapped intent from being altered by whoever fires it. Example:
		// rightCode 10 gives right arrow 10, left arrow 11 and refresh 12.
		rv.setOnClickPendingIntent(R.id.refresh, PendingIntent.getBroadcast(context, rightCode + 2,
				new Intent(context, RefreshNewsReceiver.class).setAction("com.talrilia.news.widget.action.refresh_" + size), PendingIntent.FLAG_IMMUTABLE));
		// The arrow intents target the given provider class, so that provider's onReceive,
		// matching leftBtn or rightBtn, pages its own service.
		rv.setOnClickPendingIntent(R.id.left_layout, PendingIntent.getBroadcast(context, rightCode + 1,
				new Intent(context, provider).setAction("com.talrilia.news.widget.action.leftBtn"), PendingIntent.FLAG_IMMUTABLE));
		rv.setOnClickPendingIntent(R.id.right_layout, PendingIntent.getBroadcast(context, rightCode,
				new Intent(context, provider).setAction("com.talrilia.news.widget.action.rightBtn"), PendingIntent.FLAG_IMMUTABLE));
	}
}

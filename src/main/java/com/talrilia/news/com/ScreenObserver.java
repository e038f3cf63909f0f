/*
 * Passes screen-on and screen-off broadcasts to one listener. requestScreenStateUpdate stores the
 * listener and registers the receiver on the given context; stopScreenStateUpdate unregisters it.
 * Calls must come in pairs: a second request replaces the listener and registers the same receiver
 * again, and stopping without a prior request makes unregisterReceiver throw.
 */
package com.talrilia.news.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的点亮和关闭（锁屏）
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		public void onScreenOn();

		public void onScreenOff();
	}

	private final Context context;
	private ScreenStateListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				listener.onScreenOff();
			}
		}
	};

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}

	public void stopScreenStateUpdate() {
		context.unregisterReceiver(receiver);
	}
}

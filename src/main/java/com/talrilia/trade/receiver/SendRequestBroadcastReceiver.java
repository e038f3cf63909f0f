/*
 * Forwards any broadcast to the attached activity as an empty message with what set to 2 on its
 * mHandler; until setActivity is called, broadcasts are ignored.
 */
package com.talrilia.trade.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.trade.activity.basic.SystemBasicActivity;

/**
 * 往管道最后发送请求广播
 */
public class SendRequestBroadcastReceiver extends BroadcastReceiver {

	private SystemBasicActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity != null) {
			activity.mHandler.sendEmptyMessage(2);
		}
	}

	public SystemBasicActivity getActivity() {
		return activity;
	}

	public void setActivity(SystemBasicActivity activity) {
		this.activity = activity;
	}

}

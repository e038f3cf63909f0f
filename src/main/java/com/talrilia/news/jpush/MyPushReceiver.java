/*
 * Handles JPush broadcasts by action. A new registration id is saved to preferences and server
 * registration is started. A custom message is parsed and may become a notification. A
 * connectivity change that finds the network up restarts JPush and retries registration. Other
 * actions are only logged. pushNewsIDS and filterSameId are static, so every receiver instance in
 * the process shares them, and a news id stays suppressed until the process ends.
 */
package com.talrilia.news.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *          <p>
 *          自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
	static final String TAG = "JPush";
	/**
	 * Holds the news ids already shown as notifications; entries are added here and never removed.
	 */
	static HashSet<String> pushNewsIDS = new HashSet<String>();
	/**
	 * When true, a news id already in pushNewsIDS is not shown again; when false, every message is
	 * shown.
	 */
	static boolean filterSameId = true;

	public MyPushReceiver() {
		LogUtils.d(TAG, "[MyReceiver] start");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// putString does nothing until SharedPrefHelper.init has run, so it is initialised first.
			SharedPrefHelper.init(context);
			SharedPrefHelper.putString(Constant.DEVICE_TOKEN, regId);
			LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// 发送 registration ID 到服务器
			RegisterDeviceUtil.register(context);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息
			LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtils.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			boolean isNetWorkAvail = Utility.CheckNetwork(context);
			if (isNetWorkAvail) {
				LogUtils.d(TAG, "联网成功");
				// 重新连接
				JPushInterface.init(context);
				JPushInterface.resumePush(context);
				RegisterDeviceUtil.register(context);
			}

		} else {
			LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private void regDeviceTokenToServer(String regId) {

	}

	// 自定义消息
	private void processCustomMessage(Context context, Bundle bundle) {
		// The extras must be a JSON object with a string field "nid"; invalid JSON or a missing
		// nid raises JSONException, and the message is dropped with a log line.
		try {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject jsonObj = new JSONObject(extras);

			String nid = jsonObj.getString("nid");
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			// The push switch is re-read from preferences for each message and cached in
			// Util.isOpenPush, which RegisterDeviceUtil also reads.
			Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(context);
			// This is the same as "!filterSameId or nid not yet seen". For example, with filtering
			// on, a first message with nid 42 is shown and 42 is recorded, and a second message
			// with nid 42 takes the else branch. With the switch off nothing is shown and the nid
			// is not recorded.
			if (Util.isOpenPush && ((filterSameId && !pushNewsIDS.contains(nid)) || !filterSameId)) {
				NotificationUtilFund.showNotify(context, message, nid);
				pushNewsIDS.add(nid);
			} else {
				LogUtils.i(TAG, "已推送，不需要显示"); 
			}

		} catch (JSONException e) {
			LogUtils.i(TAG, "推送数据解析出错");
		}

	}
}

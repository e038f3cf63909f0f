/*
 * Entry from the quote screens into trading. readMyBrokerData loads the saved brokers and,
 * depending on how many there are, opens broker management, opens a picker dialog, or does
 * nothing. onSelectBroker fetches the chosen broker's details through TradeUtility, then opens
 * TradeActivity with the sid and, when present, the details. bindTradeService binds the trading
 * data service, publishes it through ResourceManagerUtils and broadcasts SEND_REQEUST_ACTION so
 * screens send their queued requests.
 */
package com.talrilia.news.data.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.trade.TradeActivity;
import com.talrilia.trade.TradeBrokerActivity;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.service.SystemBasicLocalDataService;
import com.talrilia.trade.util.GlobalInfo;
import com.talrilia.trade.util.ResourceManagerUtils;
import com.talrilia.trade.util.TradeUtility;

/**
 * 行情界面进入交易：读取交易模块保存的券商，选定券商后打开交易登录。
 */
public class MyBrokerManager {

	/**
	 * 读取已保存的券商；一个也没有时打开券商管理，让用户添加；有几家时让用户选一家。
	 */
	public static List<MyBroker> readMyBrokerData(final Activity activity) {
		final Vector<MyBroker> myBrokerList = new Vector<MyBroker>();
		TradeUtility.readMyBroker(activity, myBrokerList);
		// With exactly one broker nothing is opened here; the caller gets the one-item list and
		// decides what to do.
		if (myBrokerList.isEmpty()) {
			// 券商管理用的券商列表和数据服务平时由交易登录界面准备，这里直接进入时先备好
			TradeUtility.myBrokerList = myBrokerList;
			// Binds on the application context, so the binding does not depend on this activity.
			bindTradeService(activity.getApplicationContext());
			activity.startActivity(new Intent(activity, TradeBrokerActivity.class));
		} else if (myBrokerList.size() > 1) {
			// 选中的券商与只存一家时一样，打开它的交易登录
			new AlertDialog.Builder(activity).setAdapter(new ArrayAdapter<MyBroker>(activity,
					android.R.layout.simple_list_item_1, myBrokerList), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the row index in the same Vector that the dialog shows.
					onSelectBroker(myBrokerList.get(which), activity);
				}
			}).show();
		}
		return myBrokerList;
	}

	/**
	 * 打开该券商的交易登录；已绑定手机时先取券商信息，一并交给登录界面。
	 */
	public static void onSelectBroker(final MyBroker myBroker, final Activity activity) {
		TradeUtility.downLoadDept(activity, myBroker.getSid(), Utility.systemConnection, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(activity, TradeActivity.class);
				intent.putExtra("sid", myBroker.getSid());
				// A message object is added under "bid" only when it is non-null, and it must be
				// Serializable or the cast throws.
				if (msg.obj != null) {
					intent.putExtra("bid", (Serializable) msg.obj);
				}
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 绑定交易数据服务并公布给交易界面，绑定后通知各界面发送缓存的请求
	 */
	private static void bindTradeService(final Context context) {
		// Skipped when a service is already published, so repeated calls after a successful bind
		// do not bind again.
		if (ResourceManagerUtils.getLocalService() != null) {
			return;
		}
		context.bindService(new Intent(context, SystemBasicLocalDataService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				ResourceManagerUtils.setLocalService(((SystemBasicLocalDataService.LocalBinder) service).getService());
				context.sendBroadcast(new Intent(GlobalInfo.SEND_REQEUST_ACTION));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// On disconnect the shared reference is cleared, so the next call with no saved
				// brokers binds again.
				ResourceManagerUtils.setLocalService(null);
			}
		}, Context.BIND_AUTO_CREATE);
	}
}

/*
 * Handles taps on the account settings screen: opening login, confirming logout and rating the
 * app. Each handler reads the screen from the "activity" entry of the params map. onClickLogoutBtn
 * stores that screen in the activity field before showing the dialog, and positiveButtonListener
 * reads the field, so the listener relies on that call order. Confirming logout clears the
 * in-memory user, the shared recent-stock list and the saved credentials, then rebuilds the recent
 * list.
 */
package com.talrilia.news.event.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrilia.news.AccountSetActivity;
import com.talrilia.news.R;
import com.talrilia.news.UserRemarkActivity;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.HashMap;

public class AccountSetEventImpl extends SystemMenuBasicActivityEventImpl {
	/**
	 * Screen most recently passed to a handler; the logout listeners act on whichever screen was
	 * stored last.
	 */
	AccountSetActivity activity;

	public void onClickLoginTv(View viewCurrent, HashMap<String, Object> params) {
		activity = (AccountSetActivity) params.get("activity");
		// A user with state 1 is left alone. Any other state, or no user at all, opens
		// LoginActivity, sets Utility.loginType to 2 and closes this screen.
		if (Utility.userinfo != null) {
			int state = Utility.userinfo.getState();
			if (state != 1) {// 判断是否登录成功，没成功直接进入登录界面
				activity.moveNextActivity(LoginActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.loginType=2;
				activity.finish();
			}
			return;
		} else {// 没登录，进入登录界面
			activity.moveNextActivity(LoginActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			Utility.loginType=2;
			activity.finish();
		}
	}

	public void onClickLogoutBtn(View viewCurrent,
			HashMap<String, Object> params) {
		activity = (AccountSetActivity) params.get("activity");
		logoutDialog(activity);
	}

	/**
	 * Title and button labels are fixed strings; only the message comes from resources.
	 */
	private void logoutDialog(Context pContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setMessage(R.string.loginout_tip);
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", positiveButtonListener);
		builder.setNegativeButton("取 消", negativeButtonListener);
		builder.create().show();
	}

	/**
	 * 退出确定监听
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (activity.haveLoginLayout != null) {
				activity.haveLoginLayout.setVisibility(View.GONE);
			}
			if (activity.noLoginLayout != null) {
				activity.noLoginLayout.setVisibility(View.VISIBLE);
			}
			// The user is set to null, and the recent list is emptied with isClearZXG raised,
			// before initStockRecent refills the list under "ZXG".
			Utility.userinfo = null;
			Utility.shareStockRecent.clear();
			com.talrilia.news.event.implnews.MyStockEventImpl.isClearZXG=true;
			clearSharedPreferences();
			Utility.initStockRecent(activity, Utility.shareStockRecent, "ZXG",
					true);
			dialog.dismiss();
		}
	};

	/**
	 * 退出取消监听
	 */
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	public void clearSharedPreferences() {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager();
		preferencesManager.setUserName("");// 用户名
		preferencesManager.setPassword("");// 密码
		preferencesManager.setAutoLogin(false);
		preferencesManager.setUserID(0L);// 用户ID
		preferencesManager.writeSharedPreferences("user_info");
	}
	
	
	public void onClickMarkTV(View viewCurrent, HashMap<String, Object> params) {
		AccountSetActivity mactivity = (AccountSetActivity) params
				.get("activity");
		// If startActivity throws, for example when nothing handles the market link,
		// UserRemarkActivity opens instead; the remark flag is saved as false on both paths.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.talrilia.news"));
			mactivity.startActivity(intent);
			Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
		} catch (Exception e) {
			mactivity.moveNextActivity(UserRemarkActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
		}
	}
}

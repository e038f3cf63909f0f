/*
 * Handles the More screen: login and auto-login replies, syncing the user's saved stocks, and taps
 * that lead to login, guides, rating and account binding. A successful login, or a check-login
 * reply reporting auto-login success, sets Utility.userinfo and queues a COMMAND_GET_MYGOODS
 * request. That request's reply is handled here too and adds each inner code to the recent-stock
 * list. The activity field is refreshed from the map by nearly every handler; the bind handlers
 * set it only after the debounce check. lastTime is shared by the rating and bind handlers, so a
 * tap on one can block another within 300 ms.
 */
package com.talrilia.news.event.implnews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.UserRemarkActivity;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.MoreTalriliaProductsWebActivity;
import com.talrilia.news.activity.NewbieGuideActivity;
import com.talrilia.news.activity.VersionExplainActivity;
import com.talrilia.news.activity.WidgetGuideActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.DialogBasic;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CheckLoginPullHandler;
import com.talrilia.news.xmlpullhandler.EntityData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多页面事件控制类
 */
public class MoreEventImpl {
	private More activity;
	private CheckLoginPullHandler checkLoginPullHandler;
	// 防止重复点击的上次点击时间
	public long lastTime = 0;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (More) viewHashMap.get("activity");
		LogUtils.d("newslogin", "login..");
		// The login and saved-stock branches both need a non-null dataList with at least one item.
		// On login state 1 the token is stored, the view switches to logged-in (2) and a
		// saved-stock request is queued. On -1 the view shows the failure state (3); other states
		// change nothing.
		if (requestID == R.string.COMMAND_LOGIN) {
			Utility.userinfo = (User) dataList.get(0);
			if (Utility.userinfo != null) {
				int loginState = Utility.userinfo.getState();
				LogUtils.d("newslogin", "loginState:" + loginState);
				if (loginState == 1) {
					Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
					activity.setLoginView(2);
					ActivityRequestContext request = SystemRequestCommand
							.getMyGoodsListRequestContext(
									R.string.COMMAND_GET_MYGOODS,
									Utility.userinfo.getUsertoken());
					activity.addRequestToRequestCache(request);
					LogUtils.d("newslogin", "success"
							+ Utility.userinfo.getUsername());
				} else if (loginState == -1) {
					activity.setLoginView(3);
					LogUtils.d("newslogin", "fail"
							+ Utility.userinfo.getUsername());
				}
			}
		}
		// 同步自选股
		else if (requestID == R.string.COMMAND_GET_MYGOODS) {
			MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
			LogUtils.d("自选股", "用户获取的自选股内码：" + (myGoods == null ? null : myGoods.getInnercodes()));
			if (myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())) {
				// The server's comma-separated inner codes are added one at a time:
				// "600000,000001" gives two addStockRecent calls, each with the false flag.
				String[] Innercodes = myGoods.getInnercodes().split(",");
				for (int index = 0; index < Innercodes.length; index++) {
					Utility.addStockRecent(Innercodes[index],
							Utility.shareStockRecent, false);
				}
			}
		} else if (requestID == R.string.COMMAND_CHECKLOGIN) {
			// Only the first entry is read, and its isAutoLoginSuccess must equal "true" ignoring
			// case. Failure shows state 3 and clears stored preferences, while a null or empty
			// result changes nothing.
			checkLoginPullHandler = new CheckLoginPullHandler();
			ArrayList<EntityData> checkLogin = checkLoginPullHandler
					.getCheckLogin(dataList);
			if (checkLogin != null) {
				if (checkLogin.size() >= 1) {

					if ("true".equalsIgnoreCase(checkLogin.get(0)
							.getIsAutoLoginSuccess())) {
						// A null auto-login token is saved as "" rather than null.
						String token = "";
						if (checkLogin.get(0).getAutoLoginToken() != null) {
							token = checkLogin.get(0).getAutoLoginToken();
						}
						// Must run before the request below, which reads the token from the
						// Utility.userinfo rebuilt inside this call.
						readSharedPreferences(token);
						
						activity.setLoginView(2);
						ActivityRequestContext request = SystemRequestCommand
								.getMyGoodsListRequestContext(
										R.string.COMMAND_GET_MYGOODS,
										Utility.userinfo.getUsertoken());
						activity.addRequestToRequestCache(request);
						LogUtils.d("newslogin", "success"
								+ Utility.userinfo.getUsername());
					} else {
						activity.setLoginView(3);
						DialogBasic.clearSharedPreferences();
					}
				}
			}
		}
	}

	/**
	 * Saves the new auto-login token first, then reloads the "user_info" preferences and rebuilds
	 * Utility.userinfo from them. State is forced to 1, so the checks in onClickGo and
	 * onClickSetlayout treat the user as logged in.
	 */
	private void readSharedPreferences(String token) {

		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.writeAutoLoginUserToken(token);

		sharedPreferencesManager.readSharedPreferences("user_info");
		
		Utility.userinfo = new User(R.string.COMMAND_CHECKLOGIN);
		Utility.userinfo.setUsername(sharedPreferencesManager
				.getUserName().toString().trim());
		Utility.userinfo
				.setUsertoken(sharedPreferencesManager.getUserToken());
		Utility.userinfo.setSnapCookie(sharedPreferencesManager
				.getSnapCookie());
		Utility.userinfo
				.setLoginStateCookie(sharedPreferencesManager
						.getLoginStateCookie());
		Utility.userinfo.setState(1);
		Utility.USER_TOKEN = sharedPreferencesManager
				.getUserToken();
		
	}

	public void onClickGo(View view, HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		// A logged-in user (state 1) gets a confirm dialog tagged "checkout". Anyone else goes to
		// login with loginType 2, which LoginEventImpl uses to send a successful login on to More.
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			Utility.dialog.initDialog(activity, "提示", activity.getResources()
					.getString(R.string.checkout),"是","否","checkout");
		} else {
			Utility.loginType = 2;
			activity.moveNextActivity(LoginActivity.class, null,
					Utility.DEFAULT_MOVETYEP);// 进入登录注册页面
		}
	}

	public void onClickSetlayout(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		// Acts only when no user is logged in; for a logged-in user the tap does nothing here.
		if (Utility.userinfo == null || Utility.userinfo.getState() != 1) {
			Utility.loginType = 2;
			activity.moveNextActivity(LoginActivity.class, null,
					Utility.DEFAULT_MOVETYEP);// 进入登录注册页面
		}
	}

	public void onClickMore_push(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		activity.setPush();
	}

	public void onClickBack(View view, HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		activity.subViewToMore();
	}

	public void onClickGuide_btn(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		activity.moveNextActivity(NewbieGuideActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
	}

	public void onClickGuide_vs(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		activity.moveNextActivity(VersionExplainActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
	}

	public void onClickApp_recommend(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		activity.moveNextActivity(MoreTalriliaProductsWebActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
	}

	public void onClickWidget_layout(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		activity.moveNextActivity(WidgetGuideActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
	}

	
	public void onClickMark_us(View view,
			HashMap<String, Object> viewHashMapObject) {
		activity = (More) viewHashMapObject.get("activity");
		long linshi = System.currentTimeMillis();
		// Debounce: the tap runs only when it is more than 300 ms from the previous tap in either
		// direction, the second test covering a clock set back. lastTime is updated even for
		// ignored taps, so a run of taps 200 ms apart runs only the first.
		if (linshi - lastTime > 300|| linshi - lastTime < -300) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// If no app handles the market URI, startActivity throws and UserRemarkActivity
				// opens instead; either way the remark flag is saved as false.
				intent.setData(Uri.parse("market://details?id=com.talrilia.news"));
				activity.startActivity(intent);
				Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			} catch (Exception e) {
				activity.moveNextActivity(UserRemarkActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			}
		}
		lastTime = linshi;
	}
	/**
	 * 账号绑定按钮
	 */
	public void onClickAccount_layout(View v,HashMap<String, Object> viewHashMapObject){
		activity = (More) viewHashMapObject.get("activity");
		activity.toAccountBindView();
	}
	/**
	 * qq绑定
	 */
	public void onClickQq_bind_btn(View view,HashMap<String, Object> viewHashMapObject){
		long linshi = System.currentTimeMillis();
		if (linshi - lastTime > 300|| linshi - lastTime < -300) {
			// The view's tag under R.string.weibobind must be a Boolean bind state; a missing tag
			// would throw when unboxed. When bound, an unbind confirmation tagged "unbindqq"
			// opens; when unbound, bindWeibo(1) runs.
			boolean bindState = (Boolean)view.getTag(R.string.weibobind);
			activity = (More) viewHashMapObject.get("activity");
			if(bindState){
				// 提示框
				Utility.dialog.initDialog(activity, "提示", activity.getResources().getString(R.string.unbindqq),"注销绑定", "取消", "unbindqq");
			}else{
				activity.bindWeibo(1);
			}
		}
		// Recorded even when the tap is ignored, as in onClickMark_us.
		lastTime = linshi;
	}
	/**
	 * qqzone 绑定
	 */
	public void onClickQqzone_bind_btn(View view,HashMap<String, Object> viewHashMapObject){
		long linshi = System.currentTimeMillis();
		if (linshi - lastTime > 300|| linshi - lastTime < -300) {
			// Same flow as the QQ button, with code 3 and dialog tag "unbindqqzone".
			boolean bindState = (Boolean)view.getTag(R.string.weibobind);
			activity = (More) viewHashMapObject.get("activity");
			if(bindState){
				// 提示框
				Utility.dialog.initDialog(activity, "提示", activity.getResources().getString(R.string.unbindqqzone),"注销绑定", "取消", "unbindqqzone");
			}else{
				activity.bindWeibo(3);
			}
		}
		lastTime = linshi;
	}
	/**
	 * 新浪微博绑定
	 */
	public void onClickSina_bind_btn(View view,HashMap<String, Object> viewHashMapObject){
		long linshi = System.currentTimeMillis();
		if (linshi - lastTime > 300|| linshi - lastTime < -300) {
			// Same flow as the QQ button, with code 0 and dialog tag "unbindsina".
			boolean bindState = (Boolean)view.getTag(R.string.weibobind);
			activity = (More) viewHashMapObject.get("activity");
			if(bindState){
				// 提示框
				Utility.dialog.initDialog(activity, "提示", activity.getResources().getString(R.string.unbindsina),"注销绑定", "取消", "unbindsina");
			}else{
				activity.bindWeibo(0);
			}
		}
		lastTime = linshi;
	}
}

/*
 * Shows a full-screen ad while the app starts, then opens News. Message 1 on myHandler leaves the
 * splash. It is sent when the ad SDK reports onSplashClose or when the user flings leftward. Its
 * handler reads the saved login data and may attach a check-login or login request to the News
 * launch. It then finishes this activity. onDestroy clears the ad SDK and any pending message 1 so
 * News is not opened after the splash is gone.
 */
package com.talrilia.news.activity;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.Util;

/**
 * 
 *启动页
 */
public class SplashAD extends SystemBasicActivity {

	private static final int SPLASHSHOWTIME = 3000;
	private GestureDetector mGestureDetector;
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	private String userToken;
	private String snapCookie;
	private String loginStateCookie;
	
	@Override
	public String setLayoutName() {
		
		return "splashnews_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		
		return null;
	}

	@Override
	public void setViewsProperty() {
		try {
			closeDialog(0);
		} catch (Exception e) {

		}
		
		// dispatchTouchEvent passes every touch to this detector, so it must exist before the
		// first touch arrives.
		mGestureDetector = new GestureDetector(this,
				new GestureScrollListener());
		showMogoFullAD();
	}
	
	
	public LinearLayout splashAdsameLay;
	private AdsMogoSplash adsmogoSplash;

	private void initSplashAD(){
	}
	/**
	 * The ad is drawn inside the splah_adsameLay layout. The ad's id comes from the adsmogoid
	 * string resource.
	 */
	private void showMogoFullAD() {

		splashAdsameLay = (LinearLayout) viewHashMapObj.get("splah_adsameLay");
		splashAdsameLay.setVisibility(View.VISIBLE);
        adsmogoSplash = new AdsMogoSplash(this,getString(R.string.adsmogoid),splashAdsameLay,480,854);
	 
     //设置View的监听
	 adsmogoSplash.setAdsMogoSplashListener(new AdsMogoSplashListener() {

			@Override
			public void onSplashSucceed() {
				
			}
			
			@Override
			public void onSplashRealClickAd(String paramString) {
			
				
			}
			
			@Override
			public void onSplashError(String paramString) {
			
				
			}
			
			@Override
			public void onSplashClose() {
				
				// Ad close is one of the two ways to message 1; the other is a leftward fling.
				myHandler.sendEmptyMessage(1);

			}
			
			@Override
			public void onSplashClickAd(String paramString) {
				
			}
		});
	 }

	private void readSharedPreferences() {
		// 生成对象
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		// 获取
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
		userToken = sharedPreferencesManager.getUserToken();
		snapCookie = sharedPreferencesManager.getSnapCookie();
		loginStateCookie = sharedPreferencesManager.getLoginStateCookie();
	}

	private class GestureScrollListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float vX, float vY) {
			boolean handled = false;
			// e1 is where the fling began and e2 where it ended. A start at x=400 and an end at
			// x=100 gives 300 > 0, a leftward swipe, which skips the ad. Removing pending message
			// 1 first leaves only one queued from this path.
			float squre = e1.getX() - e2.getX();
			if (squre > 0) {
				myHandler.removeMessages(1);
				myHandler.sendEmptyMessage(1);
				handled = true;
			} else {
				handled = super.onFling(e1, e2, vX, vY);
			}
			return handled;
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ActivityRequestContext request = null;
				// A saved cookie takes priority. If snapCookie is set and no user is logged in
				// (userinfo null or state -1), a check-login request is built from the token and
				// cookies. Otherwise a saved password with autoLogin on builds a login request. In
				// all other cases request stays null and News opens without one.
				readSharedPreferences();
				/*
				 * 如果cookies存在，则先进行登陆判断，看看是否过期 如果cookie不存在，查看保存的用户名密码。
				 * 如果保存了用户名密码，则进行登录
				 */
				if (!CommonUtils.isNull(snapCookie)) {
					if (Utility.userinfo == null
							|| Utility.userinfo.getState() == -1) {
						request = SystemRequestCommand
								.getCheckLoginRequestContext(
										R.string.COMMAND_CHECKLOGIN,
										Util.getLoginCookie(userToken,
												snapCookie, loginStateCookie));
						request.setNeedRefresh(false);
					}

				} else {
					if (!CommonUtils.isNull(editPassword)) {
						if (Utility.userinfo == null
								|| Utility.userinfo.getState() == -1) {
							if (autoLogin) {
								request = SystemRequestCommand
										.getLoginRequestContext(
												R.string.COMMAND_LOGIN,
												editName, editPassword);
								request.setNeedRefresh(false);

							}
						}
					}
				}
				moveNextActivity(News.class, request,Utility.DEFAULT_MOVETYEP);
				// Finishing keeps the splash out of the back stack, so Back in News does not
				// return here.
				finish();
				break;
			}
		}
	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the ad SDK's static state and its thread. Then pending message 1 is removed so
		// the handler cannot open News after destroy.
		if (adsmogoSplash != null) {
			AdsMogoSplash.clear();
			adsmogoSplash.clearThread();
		}
		myHandler.removeMessages(1);
	}

	@Override
	public void setViewProperty2() {
		
	}
	
	/**
	 * 禁用返回键
	 */
	@Override
	public boolean onKeyDown(int paramInt,KeyEvent paramKeyEvent){
		// Back is swallowed on its first press and once it turns into a long press. Other repeated
		// Back events fall through to the superclass.
		if (((paramInt==KeyEvent.KEYCODE_BACK)&&(paramKeyEvent.getRepeatCount()==0))||((paramInt==KeyEvent.KEYCODE_BACK) && (paramKeyEvent
	          .isLongPress()))){
		return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);	
	}
}

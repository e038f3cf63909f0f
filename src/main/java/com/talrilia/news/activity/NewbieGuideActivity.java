/*
 * Shows a three-page swipe guide with a dot indicator and a button on the last page. When the
 * starting intent flags a first launch, the button prepares a login request from saved preferences
 * and opens HomeActivityGroup; otherwise it only closes the guide. With a network and ads enabled,
 * the move waits: the guide is hidden, a splash layout is shown, and message 1 is posted to
 * myHandler after SPLASHSHOWTIME. A leftward fling sends that message at once. The handler carries
 * the prepared request, possibly null, into the home activity.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewbieGuideActivity extends SystemBasicActivity {

	private ViewPager viewPager;
	private ArrayList<View> pageViews;

	private ImageView[] imageViews;
	private ImagePagerAdapter imgAdapter;
	private ImageView tyBtn;

	// 包裹滑动点得LinearLayout
	private LinearLayout dotLayout;
	/**
	 * Set from the "boo" extra; it stays false when the intent or its extras are missing.
	 */
	private boolean firstBoo;
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	private String loginStateCookie;
	private String snapCookie;
	private String userToken;
	/**
	 * Milliseconds the splash stays before the handler opens the home activity.
	 */
	private static final int SPLASHSHOWTIME = 3000;
	public LinearLayout splashAdsameLay;
	private RelativeLayout content;
	/**
	 * True once the button has started the splash wait; dispatchTouchEvent checks it.
	 */
	private boolean isAccessSplashAD ;
	private GestureDetector mGestureDetector;

	/**
	 * 当主界面卸载后一定要从消息队列中把该消息删除，否则将引发内存泄露
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending message 1 so the handler does not open the home activity after this
		// screen is gone.
		if(Util.isOpenAD()){
			myHandler.removeMessages(1);
		}
	}

	@Override
	public String setLayoutName() {
		return "guide_layout";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window feature and fullscreen flags are set before super.onCreate, because Android
		// requires window features to be requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
        .setFlags(
                WindowManager.LayoutParams
                        .FLAG_FULLSCREEN,
                WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 拿到上个Activity传过来的值
	 */
	@Override
	public void getInitBundle() {
		Intent i = getIntent();
		if (i != null) {
			Bundle b = i.getExtras();
			if (b != null) {
				firstBoo = b.getBoolean("boo");
			}
		}
	}

	@Override
	public void setViewsProperty() {
		if (Utility.CheckNetwork(getApplicationContext()) && Util.isOpenAD()
				&& firstBoo) {
			initSplashAD();
		}
		// Cleared so touches reach the pager normally until the button is pressed.
		isAccessSplashAD = false;
		mGestureDetector = new GestureDetector(this.getApplicationContext(), new GestureScrollListener());
		content = (RelativeLayout) viewHashMapObj.get("content");
		viewPager = (ViewPager) viewHashMapObj.get("viewPager");
		dotLayout = (LinearLayout) viewHashMapObj.get("dotLayout");

		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.item1, null));
		pageViews.add(inflater.inflate(R.layout.item2, null));
		// The last page is kept so its start button can be looked up below.
		View view = inflater.inflate(R.layout.item4, null);
		pageViews.add(view);

		imgAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imgAdapter);
		imageViews = new ImageView[pageViews.size()];
		// Each page gets a 10 by 10 pixel dot followed by a 5 pixel spacer. Three pages thus put
		// six children into dotLayout, including a trailing spacer, and only the first dot starts
		// focused.
		for (int ii = 0; ii < imageViews.length; ii++) {

			ImageView imageView = new ImageView(NewbieGuideActivity.this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			imageViews[ii] = imageView;
			if (ii == 0) {
				// 实点的 图片
				imageViews[ii].setImageResource(R.drawable.dot_focused);

			} else {
				// 灰点的 图片
				imageViews[ii].setImageResource(R.drawable.dot);

			}
			// 把每个imageView放到dotLayout中
			dotLayout.addView(imageViews[ii]);
			// 在两个dot之间放一个控件
			View fillView = new View(NewbieGuideActivity.this);
			fillView.setLayoutParams(new LinearLayout.LayoutParams(5, 10));
			dotLayout.addView(fillView);
		}
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		tyBtn = (ImageView) view.findViewById(R.id.tybtn);
		// On a 1080 pixel wide screen the button is resized to 631 by 120 pixels; other widths
		// keep the layout size.
		if(Utility.systemWidth == 1080){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tyBtn.getLayoutParams();
			layoutParams.height = 120;
			layoutParams.width = 631;
			tyBtn.setLayoutParams(layoutParams);
		}

		tyBtn.setOnClickListener(btnClick);

	}

	/**
	 * The views in pageViews are the page objects themselves. instantiateItem adds and returns the
	 * view, so isViewFromObject compares by identity. destroyItem removes the same view, which is
	 * reused when the page returns.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Nothing about the pages is saved, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Marks the selected dot focused and every other dot plain, leaving one dot
			// highlighted.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setImageResource(R.drawable.dot_focused);
				if (arg0 != i) {
					imageViews[i]
							.setImageResource(R.drawable.dot);
				}
			}
		}
	}

	/**
	 * Request passed to the home activity; stays null when neither login branch builds one.
	 */
	ActivityRequestContext request = null;

	View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A stored snap cookie takes priority and builds a cookie check. Only without one does
			// a saved password with auto login build a full login. Either branch needs no user
			// held or a user state of -1, and neither asks for a refresh.
			if (firstBoo) {
				readSharedPreferences();
				if (!CommonUtils.isNull(snapCookie)) {
					if (Utility.userinfo == null
							|| Utility.userinfo.getState() == -1) {
						request = SystemRequestCommand
								.getCheckLoginRequestContext(
										R.string.COMMAND_CHECKLOGIN, Util
												.getLoginCookie(userToken,
														snapCookie,
														loginStateCookie));
						request.setNeedRefresh(false);
					}

				} else if (!CommonUtils.isNull(editPassword)
						&& (Utility.userinfo == null || Utility.userinfo
								.getState() == -1) && autoLogin) {
					request = SystemRequestCommand.getLoginRequestContext(
							R.string.COMMAND_LOGIN, editName, editPassword);
					request.setNeedRefresh(false);

				}
				// With network and ads on, the move is deferred to myHandler so the splash can
				// show; otherwise the home activity opens at once.
				if (Utility.CheckNetwork(getApplicationContext())
						&& Util.isOpenAD()) {
					if(splashAdsameLay != null){
						splashAdsameLay.setVisibility(View.VISIBLE);
					}
					content.setVisibility(View.GONE);
					isAccessSplashAD = true;
					myHandler.sendEmptyMessageDelayed(1, SPLASHSHOWTIME);
				} else {
					moveNextActivity(HomeActivityGroup.class, request, Utility.DEFAULT_MOVETYEP);
					finish();
				}
			} else {
				finish();
			}

		}
	};

	/**
	 * Loads the "user_info" preferences into the fields btnClick reads; name and password are
	 * trimmed.
	 */
	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
		userToken = sharedPreferencesManager.getUserToken();
		snapCookie = sharedPreferencesManager.getSnapCookie();
		loginStateCookie = sharedPreferencesManager.getLoginStateCookie();
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up of back is consumed and not handed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/***
	 * 欢迎广告
	 ***/
	private void initSplashAD() {

	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public void setViewProperty2() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// During the splash wait, touches go only to the gesture detector, so the hidden guide
		// views get none.
		if (Util.isOpenAD() && isAccessSplashAD) {
			return mGestureDetector.onTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 点击屏幕跳转手势事件监听
	 */
	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A start point right of the end point means a leftward fling. For 600 to 200 the
			// difference is 400, so the delayed message is removed and sent at once, opening the
			// home activity once rather than twice.
			if (e1.getX() - e2.getX() > 0) {
				LogUtils.e("onFling", (e1.getX() - e2.getX() > 0) + "");
				myHandler.removeMessages(1);
				myHandler.sendEmptyMessage(1);
				return true;
			} else {
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		}

	}

	/**
	 * 消息循环，用于处理Handler发过来的Message
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 is the one path into the home activity after the splash, reached from the
			// timed post or the fling; other codes are ignored.
			switch (msg.what) {
			case 1:
				moveNextActivity(HomeActivityGroup.class, request, Utility.DEFAULT_MOVETYEP);
				finish();
				break;
			}

		}

	};
}

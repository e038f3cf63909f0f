/*
 * Runs the settings screen. It looks up its views by name from viewHashMapObj and drives switches
 * for news push, voice push, Wi-Fi offline download and no-photo mode. Each switch keeps a static
 * flag in Util and the stored preference in step. On each resume it reloads saved credentials and
 * tries to log in, either with a cookie check or with the saved password, by queuing requests. It
 * then redraws the three social-account rows, fetching display names on other threads when none is
 * cached. Background results return to the UI through the two Handlers or through runOnUiThread.
 * The static viewType records which sub-page is shown, so the back key and clearData can react to
 * it.
 */
package com.talrilia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.implnews.LoginEventImpl;
import com.talrilia.news.jpush.HwPushPackage;
import com.talrilia.news.jpush.RegisterDeviceUtil;
import com.talrilia.news.jpush.SharedPrefHelper;
import com.talrilia.news.network.Network;
import com.talrilia.news.qqzone.QQZoneUtils;
import com.talrilia.news.sina.AsyncWeiboRunner;
import com.talrilia.news.sina.Weibo;
import com.talrilia.news.sina.WeiboParameters;
import com.talrilia.news.tencent.UserAPI;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.PushStatistics;
import com.talrilia.news.util.Util;
import com.talrilia.ui.component.SlipButton;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class More extends NewsMenuBasicActivity {
	/**
	 * Platform codes passed to bindWeibo, unBindWeibo and the SharedPreferencesManager token and
	 * name helpers. The Sina name listener passes a literal 0 to writeWeiboUserName, which matches
	 * SINAWEIBO.
	 */
	public static final int SINAWEIBO = 0;
	public static final int QQWEIBO = 1;
	public static final int HEXUNWEIBO = 2;
	public static final int QQZONE = 3;
	/**
	 * Message code for offline download progress, posted to handler from
	 * reciverBrocastForMoreActivity when the broadcast message is "2".
	 */
	private static final int OFFLINE_DOWN_PROGRESS = 2;
	/**
	 * Action of the broadcast sent by setCheckOut after the account display has been reset.
	 */
	private static final String action_on_checklogin_complete = "com.talrilia.news.checklogin.complete";
	/**
	 * Message code that requestPush posts after a failed push request; handler then puts the push
	 * switch back to its previous state.
	 */
	private final int CHANGESB = 201;
	private Button sinaBindBtn;
	private Button qqBindBtn;
	private Button qqZoneBindBtn;
	private ImageView sinaLogo;
	private ImageView qqLogo;
	private ImageView qqZoneLogo;
	public static boolean isSDKChanged;
	public static boolean isWiFiOffDown;
	/**
	 * returnToFirstView finishes the screen only while this flag is false and isOfflineDownload is
	 * true.
	 */
	public static boolean isCheckOutDialogShow = false;
	/**
	 * Cleared by the first setLoginView(2) call and never set back to true in this class.
	 */
	public static boolean isFirstLogin = true;
	public static boolean cancleOffDown = false;
	public static boolean isOfflineDownload = false;
	private LinearLayout moreSetLayout;
	private LinearLayout account_bind_layout;
	/**
	 * Static, so the value outlives a finished instance; subViewToMore resets it to 0 right after
	 * calling finish.
	 */
	private static int viewType = 0; //0 : moreView 1 : textsizeView 2: account_bind_layout 3: pushSetLayout
	private SlipButton sb;
	private SlipButton sb2;
	private SlipButton sb_nophoto;
	
	private SlipButton splitbutton_wifi_autodownload;

	@Override
	public String setLayoutName() {
		// Returns a comma-separated list that starts with this screen's layout name and then holds
		// whatever the parent returns.
		return "more_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		ViceMainActivity();
		initView();
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}

		// With the "toLogin" extra the screen opens straight on the account-binding page (viewType
		// 2), so the back key then goes through subViewToMore.
		if (getIntent().getBooleanExtra("toLogin", false)) {
			toAccountBindView();
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view names that get click handling, followed by the parent's list.
		return "go,setlayout,more_push,widget_layout,back,guide_btn,guide_vs,app_recommend,mark_us,"
				+ "account_layout,sina_bind_btn,qq_bind_btn,qqzone_bind_btn,"
				+ super.SetViewOnClickListener();
	}

	private ImageView bottomBack;
	private ScrollView accountSetLayout, accountBindLayout, pushSetLayout;

	private void initView() {
		viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		morelayoutbg = (RelativeLayout) viewHashMapObj.get("morelayoutbg");
		toptext.setText(getResources().getString(R.string.app_name1));
		username = (TextView) viewHashMapObj.get("username");
		loginInfo = (TextView) viewHashMapObj.get("login_info");
		
		sinaname = (TextView) viewHashMapObj.get("sinaname");
		qqname = (TextView) viewHashMapObj.get("qqname");
		qqZonename = (TextView) viewHashMapObj.get("qqzonename");
		sinaBindBtn = (Button) viewHashMapObj.get("sina_bind_btn");
		qqBindBtn = (Button) viewHashMapObj.get("qq_bind_btn");
		qqZoneBindBtn = (Button) viewHashMapObj.get("qqzone_bind_btn");
		sinaLogo = (ImageView) viewHashMapObj.get("sinalogo");
		qqLogo = (ImageView) viewHashMapObj.get("qqlogo");
		qqZoneLogo = (ImageView) viewHashMapObj.get("qqzonelogo");

		moreSetLayout = (LinearLayout) viewHashMapObj.get("more_set_layout");
		account_bind_layout = (LinearLayout) viewHashMapObj
				.get("account_bind_layout");
		sb = (SlipButton) viewHashMapObj.get("splitbutton");
		sb2 = (SlipButton) viewHashMapObj.get("splitbutton2");
		
		// The stored flags are copied into Util before setCheck, so each switch first shows the
		// saved state and its listener writes from that starting point.
		Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(More.this);
		Util.isVoicePush = SharedPreferencesManager.readVoicePushFlag(More.this);
		
		sb.setCheck(Util.isOpenPush);
		sb2.setCheck(Util.isVoicePush);

		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// Without a network the change is refused and the switch snaps back to
				// Util.isOpenPush, so neither the flag nor the preference changes.
				boolean flag = Utility.CheckNetwork(getApplicationContext());
				if (!flag) {
					ToastBasic.showToast(R.string.cannot_change_push);
					sb.setCheck(Util.isOpenPush);
				} else {
					try {
						Util.isOpenPush = CheckState; // 推送开关
						if (Util.isOpenPush) {

							// resumePush is called only when JPush reports the service as stopped,
							// so turning the switch on while push is already running skips that
							// call.
							if (JPushInterface.isPushStopped(More.this)) {

								JPushInterface.resumePush(More.this);
							}

						} else { // 关闭设备推送
							JPushInterface.stopPush(More.this);
						}
						// The preference is written first, then the device is registered again and
						// its info rebuilt. Any exception is swallowed, so steps that already ran
						// stay in effect (for example, the flag is saved even if registration
						// throws).
						SharedPreferencesManager
								.writeNewsPushFlag(More.this);
						RegisterDeviceUtil.register(More.this, true);
						Util.initDeviceInfo(More.this);
						// A stored device token becomes Utility.tmid. Without one, a stopped push
						// service is resumed only while the switch is on.
						if (SharedPrefHelper.getString("deviceToken", null) != null) {
							Utility.tmid = SharedPrefHelper.getString(
									"deviceToken", null);
						} else {
							if (Util.isOpenPush && JPushInterface.isPushStopped(More.this)) {
								JPushInterface.resumePush(More.this);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
		sb2.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				try {
					// The voice switch only updates the flag and its preference; unlike the push
					// switch, it has no network check and no registration step.
					Util.isVoicePush = CheckState;
					SharedPreferencesManager.writeVoicePushFlag(More.this);
				} catch (Exception e) {
				}
			}
		});		
		splitbutton_wifi_autodownload= (SlipButton) viewHashMapObj.get("splitbutton_wifi_autodownload");
		Util.isWiFiOffline = SharedPreferencesManager.readWiFiOfflineFlag(More.this);
		splitbutton_wifi_autodownload.setCheck(Util.isWiFiOffline);
		splitbutton_wifi_autodownload.SetOnChangedListener(new SlipButton.OnChangedListener(){
			@Override
			public void OnChanged(boolean CheckState) {
				// The offline time-limit preference always follows the switch: true when it is
				// turned on, false when it is turned off.
				Util.isWiFiOffline=CheckState;
				SharedPreferencesManager.writeWiFiOfflineFlag(More.this);	
				if(Util.isWiFiOffline){
					SharedPreferencesManager.writeWiFiOfflineTimeLimit(More.this,true);
				}else{
					SharedPreferencesManager.writeWiFiOfflineTimeLimit(More.this,false);
				}
			}

		});

		/* 无图模式 */
		sb_nophoto = (SlipButton) viewHashMapObj
				.get("splitbutton_nophoto");

		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(More.this);

		sb_nophoto.setCheck(Util.isOpenNoPhoto);

		sb_nophoto.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {

				// No-photo mode only sets the flag and stores it; nothing on this screen redraws
				// in response.
				Util.isOpenNoPhoto = CheckState;
				SharedPreferencesManager.writeNoPhotoFlag(More.this);
			}
		});

		go = (Button) viewHashMapObj.get("go");
		setlayout = (RelativeLayout) viewHashMapObj.get("setlayout");
		accountSetLayout = (ScrollView) viewHashMapObj.get("account_set_layout");
		accountBindLayout = (ScrollView) viewHashMapObj.get("accounts_bind_layout");
		pushSetLayout = (ScrollView) viewHashMapObj.get("push_set_layout");
		titleView = (TextView) viewHashMapObj.get("title");

		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		// The bottom back image leaves through subViewToMore, which finishes the activity.
		bottomBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subViewToMore();
			}
		});
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		// The parent setup still runs, but the handler object this screen returns comes from
		// EventInterfaceFactory.getMoreInterface.
		return EventInterfaceFactory.getMoreInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 登陆。
	 */
	private void login() {

		// A user record with any state other than -1 counts as logged in, so nothing is requested.
		// A null record or state -1 falls through to the three paths below.
		if (Utility.userinfo != null && Utility.userinfo.getState() != -1) {
			return;
		}

		// A saved snap cookie takes priority: a check-login request is built from the token and
		// both cookies. The saved password is tried only when no cookie exists.
		if (!CommonUtils.isNull(snapCookie)) {
			if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {
				ActivityRequestContext request = SystemRequestCommand
						.getCheckLoginRequestContext(R.string.COMMAND_CHECKLOGIN,
								Util.getLoginCookie(userToken, snapCookie, loginStateCookie));
				// Requests are only queued here; their answers are handled elsewhere, not in this
				// method.
				request.setNeedRefresh(false);
				addRequestToRequestCache(request);
			}
		} else if (!CommonUtils.isNull(editPassword)) {
			if (autoLogin) {
				// Example: no cookie, saved password, autoLogin true and no network gives a toast
				// and setLoginView(0), so the label reads "尚未登录". With a network, setLoginView(1)
				// shows the auto-login text while the request is queued.
				boolean flag = Utility.CheckNetwork(getApplicationContext());
				if (!flag) {
					ToastBasic.showToast(R.string.no_active_network);
					setLoginView(0);
				} else {
					setLoginView(1);
					ActivityRequestContext request = SystemRequestCommand
							.getLoginRequestContext(R.string.COMMAND_LOGIN, editName,
									editPassword);
					request.setNeedRefresh(false);
					addRequestToRequestCache(request);
				}
			} else {
				setLoginView(0);
			}
		} else {
			setLoginView(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng's MobclickAgent counts sessions from matched onResume and onPause calls, so both
		// overrides report to it.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// readSharedPreferences must run before login(), because login() reads editName,
		// editPassword, autoLogin, userToken and the cookies that it fills in.
		super.onResume();
		MobclickAgent.onResume(this);
		
		// 软键盘始终隐藏
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			//read from sp.
			readSharedPreferences();
			//check login.
			login();
			//同步到服务器.
			if (LoginEventImpl.isNeedSynMyStock
					&& Utility.userinfo != null
					&& Utility.userinfo.getState() == 1) {
				// The my-goods sync runs only for a user in state 1. The flag is cleared right
				// after queuing, so later resumes do not send the request again.
				ActivityRequestContext request = SystemRequestCommand
						.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getUsertoken());
						addRequestToRequestCache(request);
				LoginEventImpl.isNeedSynMyStock = false;
			}

			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 1) {
				setLoginView(2);
			}
			// Redraws the binding rows on every resume, so a bind or unbind done in another
			// activity shows up on return.
			changeBlindState();

		returnToFirstView();
	}

	private void returnToFirstView() {
		try {
			// Leaves the screen only when all three conditions hold. isMoreReturnToFirstPage is
			// then set to true either way, so each resume after this one is ready to return.
			if (More.isMoreReturnToFirstPage && More.isOfflineDownload
					&& !More.isCheckOutDialogShow) {
				LogUtils.d("returnToFirstView", "yes");
				subViewToMore();
			} else {
				LogUtils.d("returnToFirstView", "no");
			}
			isMoreReturnToFirstPage = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("returnToFirstView", "no");
		}
	}

	public void setLoginView(int type) {
		// Maps 0, 1, 2 and 3 to message codes 101, 102, 103 and 104. Sending them through handler
		// means the label changes run on that handler's thread rather than the caller's.
		Message m = new Message();

		switch (type) {
			case 0:
				m.what = 101;
				break;
			case 1:
				m.what = 102;
				break;
			case 2:
				if (isFirstLogin) {
					isFirstLogin = false;

				}
				m.what = 103;
				break;
			case 3:
				m.what = 104;
				break;
			default:
				break;
		}
		handler.sendMessage(m);
	}

	/**
	 * 注销登陆：重置账号显示并发送登录检查完成广播。
	 */
	public void setCheckOut() {
			username.setText("帐号：");
			loginInfo.setText("尚未登录");
			go.setBackgroundResource(R.drawable.go_normal);
			go.setText("");
			
			// Logout sets Util.isOpenTalriliaWeiBo to true, the same value unBindWeibo gives the
			// other platforms' flags.
			Util.isOpenTalriliaWeiBo=true;
			Intent intent = new Intent(action_on_checklogin_complete);
			sendBroadcast(intent);
	}

	/**
	 * Created as a field with the no-argument Handler constructor, so it runs on the looper of the
	 * thread that builds the activity. Every case runs inside one try, so a null view or a null
	 * Utility.userinfo in case 103 is printed instead of thrown.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bundle data = new Bundle();
					data = msg.getData();
					// Case 1 carries a Bundle with "state" and "name". Only state 1 shows the name
					// and the logout button text; any other state goes through setCheckOut.
					int state = data.getInt("state");
					String name = data.getString("name");
					if (state == 1) {
						loginInfo.setText(name);
						go.setBackgroundResource(R.drawable.set_btn_select);
						go.setText("注销");
					} else {
						setCheckOut();
					}
					break;
				case CHANGESB: // 操作还原
					try {
						Bundle data1 = new Bundle();
						data1 = msg.getData();
						// currentalert is true when the failed request was not sending "disabled",
						// meaning it was turning push on. The switch and the flag are set back to
						// off; a false value puts them back on. The preference and the device
						// registration are then brought in line.
						boolean currentalert = data1.getBoolean("currentalert");
						if (currentalert) {
							Util.isOpenPush = false; // 关闭推送
							sb.setCheck(false);
							sb.invalidate();
							SharedPreferencesManager.writeNewsPushFlag(More.this);
						} else {
							Util.isOpenPush = true; // 打开推送
							sb.setCheck(true);
							sb.invalidate();
							SharedPreferencesManager.writeNewsPushFlag(More.this);
						}
						RegisterDeviceUtil.register(More.this, true);
					} catch (Exception e) {
					}
					break;
				case 100:
					Utility.alertNotActiveNetDialog(getApplicationContext());
					break;
				case 101:
					loginInfo.setText("尚未登录");
					break;
				case 102:
					loginInfo.setText("正在自动登录...");
					break;
				case 103:
					loginInfo.setText(Utility.userinfo.getUsername());
					go.setBackgroundResource(R.drawable.set_btn_select);
					go.setText("注销");
					break;
				case 104:
					loginInfo.setText("尚未登录");
					break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		// Fills the fields login() reads from the "user_info" store. The username and password are
		// trimmed, so values made only of whitespace become empty.
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
		
		userToken = sharedPreferencesManager.getUserToken();
		snapCookie = sharedPreferencesManager.getSnapCookie();
		loginStateCookie = sharedPreferencesManager.getLoginStateCookie();
	}

	public void toAccountBindView() {
		LogUtils.e("toAccountBindView", "true");
		// Swaps the account-settings page for the binding page and sets viewType to 2, so the back
		// key routes through subViewToMore.
		accountSetLayout.setVisibility(View.GONE);
		accountBindLayout.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		toptext.setText(getApplicationContext().getResources().getString(
				R.string.more_bind_account));
		viewType = 2;
	}
	
	public void setPush(){
		// Push settings page; viewType 3 also makes the back key finish through subViewToMore.
		accountSetLayout.setVisibility(View.GONE);
		pushSetLayout.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		toptext.setText("推送设置");
		viewType = 3;
	}

	public void subViewToMore() {
		LogUtils.e("subViewToMore", "true");
		back.setVisibility(View.VISIBLE);
		// Shows the main settings page and then finishes the activity. finish does not stop this
		// method, so viewType is still reset to 0 afterwards.
		accountSetLayout.setVisibility(View.VISIBLE);

		finish();
		viewType = 0;
	}

	public void changeBlindState() {

		// 1 未绑定 sina接口
		if (!SharedPreferencesManager.isHaveToken(this, SINAWEIBO)) {
			sinaLogo.setImageResource(R.drawable.weibo_sina_unblinded);
			sinaBindBtn.setText("绑定");
			sinaBindBtn.setTag(R.string.weibobind, false);
			sinaname.setText("");
		} else {
			sinaLogo.setImageResource(R.drawable.weibo_sina_blinded);
			sinaBindBtn.setText("注销");
			sinaBindBtn.setTag(R.string.weibobind, true);
			getSinaWiboName();
		}
		// 2 未绑定 腾讯微博
		if (!SharedPreferencesManager.isHaveToken(this, QQWEIBO)) {
			qqLogo.setImageResource(R.drawable.weibo_tx_unblinded);
			qqBindBtn.setText("绑定");
			qqBindBtn.setTag(R.string.weibobind, false);
			qqname.setText("");
		} else {
			qqLogo.setImageResource(R.drawable.weibo_tx_blinded);
			qqBindBtn.setText("注销");
			qqBindBtn.setTag(R.string.weibobind, true);
			getQQWeiboName();
		}
		// 3 未绑定 QQ空间
		if (!SharedPreferencesManager.isHaveToken(this, QQZONE)) {
			qqZoneLogo.setImageResource(R.drawable.weibo_qq_unblinded);
			qqZoneBindBtn.setText("绑定");
			qqZoneBindBtn.setTag(R.string.weibobind, false);
			qqZonename.setText("");
		} else {
			qqZoneLogo.setImageResource(R.drawable.weibo_qq_blinded);
			qqZoneBindBtn.setText("注销");
			qqZoneBindBtn.setTag(R.string.weibobind, true);
			getQQZoneName();
		}
	}

	private void getQQZoneName() {
		// A cached name is shown at once. Otherwise the nickname is requested asynchronously, and
		// only when QQZoneUtils.ready() allows it; UserNameApiListener stores the result and posts
		// to myHandler.
		if (QQZoneUtils.qqzone_name.length() > 0) {
			qqZonename.setText(QQZoneUtils.qqzone_name);
		} else {
			try {
				if (QQZoneUtils.ready()) {
					QQZoneUtils.mTencent.requestAsync("access_token",
							null, "GET", new UserNameApiListener(),
							null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getSinaWiboName() {
		try {

			// A null name first reloads the saved share data from preferences. An empty name,
			// which unBindWeibo leaves behind, skips that reload and goes straight to the Users
			// API.
			if (WeiboShareLoginActivity.sina_name == null) {
				try {
					SharedPreferencesManager.readWeiboShare(this);
					LogUtils.d("sina_name", "sina_name:"+WeiboShareLoginActivity.sina_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			if (WeiboShareLoginActivity.sina_name != null
					&& WeiboShareLoginActivity.sina_name.length() > 0) {
				sinaname.setText(WeiboShareLoginActivity.sina_name);
					}				
				else {
					// The lookup uses the stored access token and
					// WeiboShareLoginActivity.sina_uid; getSinaWeiboNameListener handles the
					// reply.
					UsersAPI userApi = new	UsersAPI(SharedPreferencesManager.readAccessToken(this));
					userApi.show(WeiboShareLoginActivity.sina_uid,getSinaWeiboNameListener);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private RequestListener getSinaWeiboNameListener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {
		}
		@Override
		public void onError(WeiboException e) {
			LogUtils.d("sharestate","新浪微博获取用户名失败："+e.getStatusCode()+".."+e.getMessage());	
		}
		@Override
		public void onComplete(final String response) {
			// The label is set inside runOnUiThread, so the callback can arrive on any thread.
			More.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					 String sinanamestring = "";
					 try {
						 JSONObject result = new JSONObject(response);
						 // If the reply has no "name", the empty string is cached and stored. The
						 // next getSinaWiboName call then sees an empty name and asks the API
						 // again.
						 sinanamestring = result.getString("name");
					 } catch (JSONException e){
						 e.printStackTrace();
					 }
					WeiboShareLoginActivity.sina_name = sinanamestring;
					sinaname.setText(WeiboShareLoginActivity.sina_name);
					SharedPreferencesManager.writeWeiboUserName(More.this, 0, WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate","新浪微博成功获取用户名："+sinanamestring);	
				}
			});
		}
	}; 

	private void getQQWeiboName() {
		try {

			// An empty cached name starts an AsyncTask. The activity is passed as params[0] and
			// used as the Context for saving the fetched name.
			if (WeiboShareLoginActivity.tencent_name.length() > 0) {
				qqname.setText(WeiboShareLoginActivity.tencent_name);
			} else {
				AsyncTask t = new AsyncTask() {

					protected Object doInBackground(Object... params) {

						UserAPI userAPI = new UserAPI("2.a");

						try {
							String response = userAPI.info(WeiboShareLoginActivity.oAuth,"json");
							JSONObject o = new JSONObject(response);
							
								JSONObject d = o.getJSONObject("data");

								WeiboShareLoginActivity.tencent_name = d.getString("name");
								SharedPreferencesManager.writeWeiboUserName((Context) params[0], 1, WeiboShareLoginActivity.tencent_name);
								
						} catch (Exception e) {
							e.printStackTrace();
						}
						// shutdownConnection sits outside the try, so it runs after both success
						// and failure.
						userAPI.shutdownConnection();
						return null;
					}

					protected void onPostExecute(Object resault) {
						// onPostExecute runs on the UI thread and shows whatever tencent_name
						// holds, which is still empty if the fetch failed.
						qqname.setText(WeiboShareLoginActivity.tencent_name);
					}

				};

				t.execute(this);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getTalriliaWeiboName() {
		if (WeiboShareLoginActivity.talrilia_name.length() > 0) {

		}
	}

	// 捕获返回键的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On any sub-page the back key is consumed and the activity finishes through
		// subViewToMore; on the main page the parent handles the key.
		if (viewType != 0) {// 如果是子页面 则点击返回到更多菜单栏页面
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				subViewToMore();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void reciverBrocastForMoreActivity(String msg, Intent intent) {
		int precent = 0;
		if (msg.equalsIgnoreCase("2")) {
			// 离线下载
			precent = intent.getIntExtra("pre", 0);
			Message message = handler.obtainMessage();
			message.what = OFFLINE_DOWN_PROGRESS;
			message.obj = precent;
			handler.sendMessage(message);

		} else if (msg.equalsIgnoreCase("3")) {
			// 网络状态广播
			int flag = intent.getIntExtra("netFlag", 1); // 默认为有网的广播
			LogUtils.e("broadcast access", flag + "");
			Message message = handler.obtainMessage();
			message.what = 100; 
			message.obj = precent;
			if (flag != 1) {
				handler.sendMessage(message);
			}
		} 
	}
	/**
	 * 微博或QQ空间绑定。
	 */
	public void bindWeibo(int type) {
		switch (type) {
		case SINAWEIBO:
			try {
   			     // CookieSyncManager.createInstance comes first, as older Android versions need
   			     // before CookieManager is used. All WebView cookies are cleared before the Sina
   			     // login page opens, so earlier web sessions are not carried into it.
   			     CookieSyncManager.createInstance(this);
			     CookieManager cookieManager = CookieManager.getInstance();
			     cookieManager.removeAllCookie(); 
			    } catch (Exception e) {
			    }
			Intent intent = new Intent();
			intent.setClass(More.this, WeiboShareLoginActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", SINAWEIBO);
			intent.putExtras(bundle1);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case QQWEIBO:
			Intent intent2 = new Intent();
			intent2.setClass(More.this, WeiboShareLoginActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", QQWEIBO);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case HEXUNWEIBO:
			Intent intent3 = new Intent();
			intent3.setClass(More.this, LoginActivity.class);
			// This case hands the login type over through the static Utility.loginType rather than
			// an Intent extra.
			Utility.loginType = 3;
			startActivity(intent3);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case QQZONE:
			Intent intent4 = new Intent();
			intent4.setClass(More.this, WeiboShareLoginActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("type", QQZONE);
			intent4.putExtras(bundle3);
			startActivity(intent4);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}
	/**
	 * 微博或QQ空间解绑
	 */
	public void unBindWeibo(int type) {
		switch (type) {
		// Unbinding writes a blank token with zero numbers, clears the stored and cached names and
		// sets the platform's Util flag. changeBlindState then finds no token and redraws the row
		// as unbound. A type not listed here does nothing.
		case SINAWEIBO:

			SharedPreferencesManager.writeWeiboShare(this, SINAWEIBO, "", 0L, 0L);
			SharedPreferencesManager.writeWeiboUserName(this, SINAWEIBO, "");
			WeiboShareLoginActivity.sina_name = "";
			Util.isOpenSinaWeiBo = true;// 设置不绑定，微博开关自动关闭
			changeBlindState();

			try {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie(); 
			} catch (Exception e) {
			}
			break;
		case QQWEIBO:
			SharedPreferencesManager.writeWeiboShare(this, QQWEIBO, "", 0L, 0L);
			SharedPreferencesManager.writeWeiboUserName(this, QQWEIBO, "");
			WeiboShareLoginActivity.tencent_name = "";
			Util.isOpenQQWeiBo = true;// 设置不绑定，微博开关自动关闭
			changeBlindState();
			break;
		case QQZONE:

			try {
				// The QQ Zone SDK session is logged out first, and a failure there is only
				// printed. QQ Zone uses the writeWeiboShare overload that takes three strings.
				QQZoneUtils.mTencent.logout(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPreferencesManager.writeWeiboShare(this, QQZONE, "", "", "");
			SharedPreferencesManager.writeWeiboUserName(this, QQZONE, "");
			QQZoneUtils.qqzone_name = "";
			Util.isOpenQQZone = true;// 设置不绑定，微博开关自动关闭
			changeBlindState();

			try {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie(); 
			} catch (Exception e) {
			}
			break;
		}

	}

 
	@Override
	public int setMenuIndex() {
	
		return 4;
	}

	public boolean isNeedMenu() {
		return false;
	}

	public void clearData() {
		LogUtils.d("clearData", getClass()+"clearData");
		if (1 == viewType) {
			// The font size is saved only when the text-size page (viewType 1) is the one showing.
			SharedPreferencesManager.writeFontSize(this);
		}
	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}

	@Override
	public void refreashCurrentPage() {
	}

	@Override
	public void showRefreashPage() {
	}

	public void endUser(Weibo weibo, String source, String status, String lon,
			String lat) throws MalformedURLException, IOException,
			com.talrilia.news.sina.WeiboException {

		// "lon" and "lat" are added only when they are not empty, so a location-free call sends
		// just "source" and "status".
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}

		String url = Weibo.SERVER + "account/end_session.json";
		AsyncWeiboRunner weiboRunner=new AsyncWeiboRunner(weibo);
		// The end-session call is a GET through AsyncWeiboRunner; getSinaWeiboUnbind receives the
		// reply.
		weiboRunner.request(this, url, bundle, "GET", getSinaWeiboUnbind);
	}
	private AsyncWeiboRunner.RequestListener getSinaWeiboUnbind = new AsyncWeiboRunner.RequestListener() {
	@Override
		public void onIOException(IOException e) {

		}
		@Override
		public void onError(com.talrilia.news.sina.WeiboException e) {
			LogUtils.d("sharestate","新浪微博获取用户名失败："+e.getStatusCode()+".."+e.getMessage());	
		}

		@Override
		public void onComplete(final String response) {
			More.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String sinanamestring = "";
					 try {
						 JSONObject result = new JSONObject(response);
						 sinanamestring = result.getString("name");
					 } catch (JSONException e){
						 e.printStackTrace();
					 }
					// The stored Sina token and name are cleared only when the reply holds a
					// non-empty "name"; an unreadable reply leaves the binding as it is.
					if (sinanamestring != null && sinanamestring.length() > 0) {
						SharedPreferencesManager.writeWeiboShare(More.this, SINAWEIBO, "", 0L, 0L);
						SharedPreferencesManager.writeWeiboUserName(More.this,SINAWEIBO, "");
						changeBlindState();

						
					}
				}
			});
		}
	};

	
	private class UserNameApiListener implements IRequestListener {
		/**
		 * Reads "nickname" from the reply, caches it in QQZoneUtils.qqzone_name and in
		 * preferences, then posts what 0 so myHandler sets the label on its own thread. A reply
		 * without "nickname" is only printed.
		 */
		protected void doComplete(JSONObject response, Object state) {

			try {
				QQZoneUtils.qqzone_name = response.getString("nickname");
				SharedPreferencesManager.writeWeiboUserName(More.this, QQZONE, QQZoneUtils.qqzone_name);
				Message msg = More.this.myHandler.obtainMessage();
				msg.what = 0;
				More.this.myHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * This and the error callbacks below have empty bodies, so a failed request leaves the QQ
		 * Zone name blank.
		 */
		@Override
		public void onComplete(JSONObject response) {

		}

		@Override
		public void onIOException(IOException e) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {

		}

		@Override
		public void onJSONException(JSONException e) {

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e) {

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e) {

		}

		@Override
		public void onUnknowException(Exception e) {

		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException e) {

		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {

		}

		public void doException() {
		}

	}

	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 is handled; it copies the cached QQ Zone nickname into its label.
			switch (msg.what) {
			case 0:
				try {
					qqZonename.setText(QQZoneUtils.qqzone_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	public boolean isNeedAD() {
		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	public boolean isNeedMenuTip() {
		return false;
	}

	public boolean isNeedReviewBar() {
		return false;
	}
	
	private RelativeLayout setlayout,morelayoutbg;
	private TextView qqname,titleView, sinaname, qqZonename;

	private TextView username, loginInfo;
	public String editName;
	public String editPassword;
	public boolean autoLogin;
	public FrameLayout viewmode;
	private String userToken;
	private String snapCookie;
	private String loginStateCookie;
	
	private Button go;

	@Override
	public void nightModeScene() {
		morelayoutbg.setBackgroundColor(0xffeaeaea);
		moreSetLayout.setBackgroundColor(0xffeaeaea);
		accountSetLayout.setBackgroundColor(0xffeaeaea);
		account_bind_layout.setBackgroundColor(0xffeaeaea);
		accountBindLayout.setBackgroundColor(0xffeaeaea);
		// Day and night modes use the same background colours. The only difference is the alpha of
		// the viewmode foreground, 130 of 255 at night and 0 by day, which dims the screen at
		// night.
		viewmode.getForeground().setAlpha(130);

	}

	@Override
	public void dayModeScene() {
		morelayoutbg.setBackgroundColor(0xffeaeaea);
		moreSetLayout.setBackgroundColor(0xffeaeaea);
		accountSetLayout.setBackgroundColor(0xffeaeaea);
		account_bind_layout.setBackgroundColor(0xffeaeaea);
		accountBindLayout.setBackgroundColor(0xffeaeaea);
		viewmode.getForeground().setAlpha(0);

	}

	public boolean isNeedSearch() {
		return false;
	}
	
    // 执行请求推送信息	
		private void requestPush(final int requestId, final String devicetoken,
				final String pushbadge, final String pushalert, final String pushsound) {
			// Runs the network request on a new thread. currentalert is false only when pushalert
			// equals "disabled".
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					HwPushPackage op = new HwPushPackage(R.string.COMMAND_HWPUSH, devicetoken, pushbadge, pushalert, pushsound);
					boolean currentalert=true;
					if("disabled".equals(pushalert)){
						currentalert=false;
					}
					try {
						Network.processPackage(op);
						// A state of 200 records an on or off statistic that follows
						// Util.isOpenPush.
						if (op.getState() == 200 ) { 	//回写成功
						 		if(Util.isOpenPush) //打开推送
						 		{
									PushStatistics.getInstance().addStatistiscs("AT0001", Utility.PRODUCTID, 
											Utility.DEVICEID,Utility.DEVICE,Utility.OS,
											Utility.DEVICEVERSION,Util.getFormatTime(),"switch on");
						 		}else{
						 			PushStatistics.getInstance().addStatistiscs("AT0002", Utility.PRODUCTID, 
											Utility.DEVICEID,Utility.DEVICE,Utility.OS,
											Utility.DEVICEVERSION,Util.getFormatTime(),"switch off");
						 		}
						} else {
							// Any other state, like an exception below, shows a toast and posts
							// CHANGESB. Example: a failed "disabled" request gives currentalert
							// false, so handler turns the push switch back on.
							ToastBasic.showToast("网络不稳定，请稍后再试");
							Message message = handler.obtainMessage();
							message.what = CHANGESB;
							Bundle data = new Bundle();
							data.putBoolean("currentalert", currentalert);
							message.setData(data);
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastBasic.showToast("网络不稳定，请稍后再试");
						Message message = handler.obtainMessage();
						message.what = CHANGESB;
						Bundle data = new Bundle();
						data.putBoolean("currentalert", currentalert);
						message.setData(data);
						handler.sendMessage(message);
					}
				
			}}).start();
		}

}

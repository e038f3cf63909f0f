/*
 * Binds a share account by one of two routes, chosen by the "type" extra. Types other than 3 open
 * an authorisation page in a WebView and catch the redirect. Type 3 runs the QQ SDK login. Both
 * routes end in finishBind, which on success reloads the stored grants with readWeiboShare, then
 * shows a toast and closes the screen. bindDone turns the redirect fragment into a stored grant,
 * and qqLoginListener does the same for the SDK reply.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.qqzone.QQZoneUtils;
import com.talrilia.news.sina.WeiboParameters;
import com.talrilia.news.tencent.OAuthV2;
import com.talrilia.news.tencent.OAuthV2Client;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 微博账号绑定：extra "type" 0 新浪微博、1 腾讯微博（网页授权，回调地址带回 token），3 QQ空间（QQ SDK 登录）。
 * 授权结果用 SharedPreferencesManager.writeWeiboShare 保存，再由 readWeiboShare 读入各平台的会话。
 */
public class WeiboShareLoginActivity extends Activity {
	/**
	 * These are static, so they hold one value for the whole process rather than one per instance
	 * of this screen.
	 */
	public static String sina_name = "";
	public static String tencent_name = "";
	public static String talrilia_name = "";
	public static long sina_uid;
	public static OAuthV2 oAuth;

	public static String redirectUri = "http://m.news.example/weibo/callback";
	public static String clientId = "YOUR_TENCENT_CLIENT_ID";
	public static String clientSecret = "YOUR_TENCENT_CLIENT_SECRET";
	public static String HEXUNAPPKEY = "YOUR_WEIBO_APP_KEY";
	private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboshareloginlayout);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.toptext)).setText(R.string.more_bind_account);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Type 3 returns before the WebView is configured, so its result arrives only through
		// qqLoginListener.
		if (type == 3) {
			if (QQZoneUtils.mTencent == null) {
				QQZoneUtils.mTencent = Tencent.createInstance(QQZoneUtils.QQZONEAPPID, this);
			}
			QQZoneUtils.mTencent.login(this, "all", qqLoginListener);
			return;
		}
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(redirectUri)) {
					// The token sits in the URL fragment; if there is no '#', indexOf gives -1 and
					// the whole URL is passed on.
					bindDone(url.substring(url.indexOf('#') + 1));
					return true;
				}
				return false;
			}
		});
		if (type == 0) {
			webview.loadUrl("https://api.weibo.com/oauth2/authorize?display=mobile&response_type=token&client_id="
					+ SINA_APP_KEY + "&redirect_uri=" + redirectUri);
		} else {
			webview.loadUrl("https://open.t.qq.com/cgi-bin/oauth2/authorize?response_type=token&client_id="
					+ clientId + "&redirect_uri=" + redirectUri);
		}
	}

	/** The authorisation page sent back "access_token=..&expires_in=..&uid|openid=..". */
	public void bindDone(String result) {
		boolean ok = false;
		// Type 0 stores the token, the uid and an absolute expiry: an expires_in of 3600 seconds
		// becomes now plus 3,600,000 ms.
		if (type == 0) {
			WeiboParameters values = WeiboParameters.decode(result);
			String token = values.getValue("access_token");
			if (token != null) {
				SharedPreferencesManager.writeWeiboShare(this, 0, token, Long.parseLong(values.getValue("uid")),
						System.currentTimeMillis() + Long.parseLong(values.getValue("expires_in")) * 1000);
				ok = true;
			}
		} else if (OAuthV2Client.parseAccessTokenAndOpenId(result, new OAuthV2(redirectUri))) {
			SharedPreferencesManager.writeWeiboShare(this, 1, result);
			ok = true;
		}
		finishBind(ok);
	}

	private void finishBind(boolean ok) {
		// The stored grant is read back only on success, so a failure leaves the in-memory
		// sessions as they were.
		if (ok) {
			SharedPreferencesManager.readWeiboShare(this);
		}
		Toast.makeText(this, ok ? "绑定成功" : "授权失败", Toast.LENGTH_SHORT).show();
		finish();
	}

	private IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// A reply that is not a JSONObject, or that lacks any of the three keys, counts as a
			// failure.
			try {
				JSONObject o = (JSONObject) response;
				SharedPreferencesManager.writeWeiboShare(WeiboShareLoginActivity.this, 3, o.getString("access_token"),
						o.getString("openid"), o.getString("expires_in"));
				finishBind(true);
			} catch (Exception e) {
				finishBind(false);
			}
		}

		@Override
		public void onError(UiError e) {
			finishBind(false);
		}

		@Override
		public void onCancel() {
			// Cancelling closes the screen without a toast and without writing any grant.
			finish();
		}
	};
}

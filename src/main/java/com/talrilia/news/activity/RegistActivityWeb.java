/*
 * Hosts a registration web page in a WebView and returns the result through a static field. The
 * base class calls setViewsProperty, which looks up the views in viewHashMapObj, shows dialog 0 as
 * a loading indicator and starts the page. The WebViewClient closes that dialog when the page
 * finishes or fails. Page script calls RegDialog through the "javatojs" bridge, which stores the
 * user name in username and closes the activity, so other screens can read the name afterwards.
 */
package com.talrilia.news.activity;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talrilia.news.activity.basic.ToastBasic;
import com.umeng.analytics.MobclickAgent;

public class RegistActivityWeb extends NewsMenuBasicActivity {

	private WebView webview;
	/**
	 * Static, so the value outlives this activity. It starts empty and is set only in RegDialog.
	 */
	public static String username = "";
	View.OnClickListener backl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {

			}
		}
	};
	public FrameLayout viewmode;
	@Override
	public String setLayoutName() {
		return "hexunregist_layout" + "," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		toptext.setText("注册");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);
		// Dialog 0 stays open until onPageFinished or onReceivedError closes it.
		showDialog(0);
		webview = (WebView) viewHashMapObj.get("webview");
		initWebview();
	}

	private void initWebview() {
		webview.loadUrl("https://reg.example/RegWap2012/RegForAndroid.aspx");
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSavePassword(false);
		webview.getSettings().setSaveFormData(false);
		// Lets page script call this activity's @JavascriptInterface methods, here only RegDialog,
		// under the name javatojs.
		webview.addJavascriptInterface(this, "javatojs");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView rather than handing it to another
				// app. Returning true tells WebView the navigation is already handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeDialog(0);
				// Hides the WebView so the user sees only the toast, not the error page.
				webview.setVisibility(View.INVISIBLE);
				Toast.makeText(RegistActivityWeb.this, "抱歉，网络连接错误！ ",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load; it never proceeds past a bad
				// certificate.
				handler.cancel();
			}
		});
	}

	/**
	 * 为了给js调用
	 * 
	 * @param u
	 */
	@JavascriptInterface
	public void RegDialog(String u) {
		ToastBasic.showToast("注册成功，用户名：" + u);
		username = u;
		this.finish();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		// Back closes the screen at once instead of stepping back through the WebView's history.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			finish();
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}

	@Override
	public void clearData() {
		try {
			if (webview != null) {
				webview.clearCache(true);
				// Older Android versions need the sync manager created before CookieManager is
				// used. removeAllCookie then clears every cookie in the app's WebView store, not
				// just this page's.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
		} catch (Exception e) {

		}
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

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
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

	@Override
	public boolean isNeedAD() {
		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}
	@Override
	public void nightModeScene() {
		// Alpha 130 of 255 makes the foreground drawable partly opaque to darken the page;
		// dayModeScene sets it back to 0.
		viewmode.getForeground().setAlpha(130);
		
	}

	
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	
		
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

}

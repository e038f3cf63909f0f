/*
 * Shows a web page in a WebView, using the title, url, id and news_pid taken from the intent
 * extras. When no network is available, it loads a local offline HTML file for the id instead of
 * the url. The share actions (QQ, WeChat, SMS, mail, Weibo and clipboard) each send the current
 * title and url. setViewsProperty calls init, which calls initWebview, and onNewIntent re-reads
 * the extras and runs init again. A finished page updates the top title, closes the loading dialog
 * and records news_pid in shared preferences.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.util.NewsDetailJavaScriptInterface;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.umeng.analytics.MobclickAgent;

public class CommonWebviewActivity extends NewsMenuBasicActivity {
	private String title = "";
	private String url = "";
	private String news_id = "";
	private String news_pid;
	private WebView webview;
	private LinearLayout bottomBack;
	private ImageView bottomShare;
	private String content;
	public FrameLayout viewmode;
	
	/**
	 * A DAYNIGHT_MODE of 1 selects the day theme and any other value selects the other theme; this
	 * screen's layout name is then placed ahead of the parent's list.
	 */
	public String setLayoutName() {
		if (Utility.DAYNIGHT_MODE == 1) {
			this.setTheme(R.style.dayAppTheme);
		} else {
			this.setTheme(R.style.yjAppTheme);
		}
		return "hexunregist_layout," + super.setLayoutName();

	}

	protected void onNewIntent(Intent intent) {
		// setIntent must run first, because getInitBundle reads getIntent(); without it the old
		// intent's extras would be loaded again.
		setIntent(intent);
		getInitBundle();
		init();
		super.onNewIntent(intent);
	}

	/**
	 * Bundle.getString gives null for a missing key, so any of the fields can end up null. A null
	 * bundle leaves the previous values untouched. On an exception, the first three fields are
	 * reset to "" but news_pid is not.
	 */
	public void getInitBundle() {
		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				title = bundle.getString("title");
				url = bundle.getString("url");
				news_id = bundle.getString("id");
				news_pid = bundle.getString("news_pid");
			}
		} catch (Exception e) {
			e.printStackTrace();
			title = "";
			url = "";
			news_id = "";
		}
	}

	public void setViewsProperty() {
		super.setViewsProperty();
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);
		init();
	}

	private void init() {
		viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		// The title is kept on one line with 60px side padding, and long text is cut in the
		// middle.
		toptext.setSingleLine(true);
		toptext.setPadding(60, 0, 60, 0);
		toptext.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		// Dialog 0 is the loading indicator; it is closed again in onPageFinished or
		// onReceivedError.
		showDialog(0);
		webview = (WebView) viewHashMapObj.get("webview");
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		bottomShare = (ImageView) findViewById(R.id.bottom_share);
		bottomBack.setOnClickListener(backl);
		bottomShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showContextMenu(R.id.bottom_share);
			}
		});

		initWebview();
	}

	/**
	 * Shared by the top and bottom back controls; any exception thrown by finish is swallowed.
	 */
	View.OnClickListener backl = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				CommonWebviewActivity.this.finish();
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void moveToQQShare(int isFirends) {
		QQShareUtils.sendToQQ(this, title, null, null, url, news_pid, isFirends);
	}

	@Override
	public void moveToCopy() {
		ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard text has the form prefix[title]url suffix, which is the same body the SMS
		// and mail shares use.
		cm.setText("分享示例新闻：[" + title + "]" + url + " @示例移动");
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
		WeiXinUtils.sendToWeiXin(this, title, null, null, url, news_pid, isFirends);
	}

	@Override
	public void moveToSmsShare() {
		Uri uri = Uri.parse("smsto:");
		Intent msg = new Intent(Intent.ACTION_SENDTO, uri);
		msg.putExtra("sms_body", "分享示例新闻：[" + title + "]" + url + " @示例移动");
		startActivity(msg);
	}

	@Override
	public void moveToMailShare() {
		Uri uri = Uri.parse("mailto:");
		// mailto: is set as data so that only mail apps match ACTION_SENDTO; the subject is the
		// bare title.
		Intent mail2 = new Intent(Intent.ACTION_SENDTO);
		mail2.setData(uri);
		mail2.putExtra(Intent.EXTRA_SUBJECT, title);
		mail2.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + title + "]" + url
				+ " @示例移动");
		startActivity(mail2);
	}

	@Override
	public void moveToWeiboShare() {
		Intent ints = new Intent();
		ints.setClass(this, WeiboShareActivity.class);
		// The Weibo screen gets empty picture fields and empty content, with issinavideo set to
		// true.
		Bundle b = new Bundle();
		b.putString("picurl", "");
		b.putString("picpath", "");
		b.putString("title", title);
		b.putString("whatcontent", "分享示例新闻");
		b.putString("content", "");
		b.putString("url", url);
		b.putBoolean("issinavideo", true);
		ints.putExtras(b);
		startActivity(ints);
	}

	private void initWebview() {
		// The result is stored in the static Util.isNetWork, so other code reading that flag sees
		// this check.
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork == false) {
			url = "file://" + getNativeHtmlUrl(news_id)
					+ "?platform=" + "android";
		}
		webview.loadUrl(url);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		// Exposes NewsDetailJavaScriptInterface to page scripts under the name "javatojs".
		webview.addJavascriptInterface(new NewsDetailJavaScriptInterface(this,
				"", ""), "javatojs");
		webview.setWebViewClient(new WebViewClient() {
			// Every link is loaded in this same WebView; returning true keeps the system from
			// opening another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				String title_str = view.getTitle();

				// The page title replaces the top text only when it is non-null and under 8
				// characters; a 10-character title leaves the existing text in place.
				if (!CommonUtils.isNull(title_str) && title_str.length() < 8) {
					toptext.setText(title_str);
				}
				closeDialog(0);
				if (news_pid != null) {
					// Called after every finished page, including pages reached by following
					// links.
					SharedPreferencesManager.writeSharedPreferences3(
							CommonWebviewActivity.this, news_pid);
				}
				super.onPageFinished(view, url);
			}

			// 传网页静态资源页面加载失败时执行
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 隐藏加载进度框
				closeDialog(0);
				// On a load error the WebView is hidden, and only a toast remains visible.
				webview.setVisibility(View.INVISIBLE);
				Toast.makeText(CommonWebviewActivity.this,
						"抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Page alerts appear as a non-cancelable native dialog. result.confirm() runs on
				// "ok" so the page script can continue, and returning true tells the WebView the
				// alert was handled.
				AlertDialog.Builder b2 = new AlertDialog.Builder(
						CommonWebviewActivity.this).setTitle("提示").setMessage(
						message).setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b2.setCancelable(false);
				b2.create();
				b2.show();

				return true;
			}

		});
	}

	@SuppressWarnings("deprecation")
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();

		return flag;
	}

	public String getNativeHtmlUrl(String filename) {
		return FileUtils.readOfflineSpecialNewsDetailFilepath(filename);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen rather than stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Clears the WebView cache and removes every cookie; any failure is ignored.
	 */
	@Override
	public void clearData() {
		try {
			if (webview != null) {
				webview.clearCache(true);
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
		} catch (Exception e) {}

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
		webview.reload();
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
		// The alpha range is 0 to 255, so 130 dims the content through the overlay's foreground
		// and 0 in dayModeScene removes the dimming. viewmode must already have been set by init.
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

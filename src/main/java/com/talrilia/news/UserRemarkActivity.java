/*
 * Shows a fixed web page in the screen's WebView, with a back button that closes the activity.
 * setViewsProperty finds both views by name in the userremark_layout layout, starts the page load,
 * enables JavaScript and turns caching off. It then installs a client that keeps navigation inside
 * the WebView, shows dialog 0 while a page loads, closes it when loading finishes and hides the
 * WebView on a load error. The remaining overrides report no event handler, no click listener
 * name, no main-activity role, no service binding and no receiver.
 */
package com.talrilia.news;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.com.ApplicationException;

public class UserRemarkActivity  extends SystemBasicActivity {

	private RelativeLayout back;
	private WebView webView;
	@Override
	public String setLayoutName() {
		return "userremark_layout";
	}

	@Override
	public void setViewProperty2() {
		
	}

	@Override
	public void setViewsProperty() {
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		webView = (WebView) viewHashMapObj.get("remarkWebView");
		String url = "http://zhushou.360.cn/detail/index/soft_id/3033?recrefer=SE_D_%E5%92%8C%E8%AE%AF%E8%B4%A2%E7%BB%8F";
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = webView.getSettings();
		// LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load each followed link itself instead of
				// handing it to another app.
				return false;
			}

			/**
			 * on load page started
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// load waiting dialog
				showDialog(0);
			}

			/**
			 * on load page finished
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// close waiting dialog
				closeDialog(0);
			}

			/**
			 * load url error
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// hide webview
				view.setVisibility(4);
			}
		});
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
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
	public boolean isRegisterReceiver() {
		return false;
	}
	public View.OnClickListener backListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
}

/*
 * Loads a news article in a WebView with JavaScript on, builds its URL from the request's news
 * type, date and news ID, and closes dialog 0 when the page finishes. The title is 解盘 for the type
 * "jiepan" and 资讯 for any other type.
 */
package com.talrilia.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻正文：按栏目、日期和新闻ID打开新闻网页
 */
public class NewsContentActivity extends SystemMenuBasicActivity {

	public String setLayoutName() {
		return "newscontent_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText(
				"jiepan".equals(initRequest.getNewsType()) ? "解盘" : "资讯");
		WebView webView = (WebView) viewHashMapObj.get("newswebview");
		webView.getSettings().setJavaScriptEnabled(true);
		// Set before loadUrl so the dialog is closed for this very load.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
			}
		});
		// All three values come from initRequest, which must be set when this screen starts;
		// unlike RealTimeNewsActivity there is no fallback here.
		webView.loadUrl(Utility.getNewsContentUrl(initRequest.getNewsType(),
				initRequest.getDate(), initRequest.getNewsId()));
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsContentInterface();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Opens the fund-flow web page chosen by the request's fund-flow type under the title 资金流向, and
 * closes dialog 0 once the page has loaded. JavaScript is left at the WebView default.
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
 * 资金流向的网页：按请求中的资金流类型打开对应页面
 */
public class FundFlowContentActivity extends SystemMenuBasicActivity {

	public String setLayoutName() {
		return "newscontent_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText("资金流向");
		WebView webView = (WebView) viewHashMapObj.get("newswebview");
		// The client is set before loadUrl so the finish callback is in place for this load.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
			}
		});
		// initRequest is read without a null check, so this screen must be opened with a request.
		webView.loadUrl(Utility.getFundFlowUrl(initRequest.getFundFlowType()));
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getFundFlowContentInterface();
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

/*
 * Switches the blog screen between its blog list tab and its publish tab. Each tab handler reads
 * the screen and both tab views from the params map, highlights the tapped view and resets the
 * other tab, and shows dialog 0. It then loads a URL built from the screen's stock code and the
 * user token into the web view, and clears the web view cache. The token passed is an empty string
 * when there is no user or the user has no token. The two overrides only delegate to the
 * superclass.
 */
package com.talrilia.news.event.impl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrilia.news.BlogActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogEventImpl extends SystemMenuBasicActivityEventImpl {

	BlogActivity blogactivity;

	private TextView blogbtn;
	private TextView pubblogbtn;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
				isRefresh);
	}

	@Override
	public void setMenuBgReturn(View viewCurrent, HashMap<String, Object> params) {
		super.setMenuBgReturn(viewCurrent, params);
	}

	// 博客单击事件
	public void onClickBlogbtn(View viewCurrent, HashMap<String, Object> params) {
		blogactivity = (BlogActivity) params.get("activity");
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) blogactivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports it active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(blogactivity.getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// 隐藏软键盘结束
		pubblogbtn = (TextView) params.get("pubblogbtn");
		blogbtn = (TextView) params.get("blogbtn");
		// The tapped view gets the selected drawable; blogbtn text turns white and pubblogbtn text
		// turns black.
		viewCurrent.setBackgroundResource(R.drawable.rtbtnselected);
		pubblogbtn.setBackgroundDrawable(null);
		blogbtn.setTextColor(android.graphics.Color.WHITE);
		pubblogbtn.setTextColor(android.graphics.Color.BLACK);

		// Anonymous users and users without a token get the same URL: the stock code, "20" and an
		// empty token.
		if (Utility.userinfo == null) {// 未登陆的人
			blogactivity.showDialog(0);
			blogactivity.getBlogwebview().loadUrl(
					Utility.getBolgUrl(blogactivity.getStockCode(), "20", ""));
		} else if (Utility.userinfo != null) {// 已经登陆的人
			blogactivity.showDialog(0);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getBolgUrl(blogactivity.getStockCode(), "20",
								""));
			} else {
				blogactivity
						.getBlogwebview()
						.loadUrl(
								Utility.getBolgUrl(blogactivity.getStockCode(),
										"20", Utility.userinfo.getUsertoken()));
			}

		}
		// clearCache(true) also removes the web view's disk cache files, and it runs after loadUrl
		// has been issued.
		blogactivity.getBlogwebview().clearCache(true);
	}

	// 发表博客单击事件
	public void onClickPubblogbtn(View viewCurrent,
			HashMap<String, Object> params) {
		blogactivity = (BlogActivity) params.get("activity");
		blogbtn = (TextView) params.get("blogbtn");
		pubblogbtn = (TextView) params.get("pubblogbtn");
		viewCurrent.setBackgroundResource(R.drawable.rtbtnselected);
		blogbtn.setBackgroundDrawable(null);
		blogbtn.setTextColor(android.graphics.Color.BLACK);
		pubblogbtn.setTextColor(android.graphics.Color.WHITE);
		// Same token choice as the blog tab, using getPubBolgUrl, but the keyboard is not hidden
		// here.
		if (Utility.userinfo == null) {
			blogactivity.showDialog(0);
			blogactivity.getBlogwebview().loadUrl(
					Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
		} else if (Utility.userinfo != null) {
			blogactivity.showDialog(0);
			if (Utility.userinfo.getUsertoken() == null) {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getPubBolgUrl(blogactivity.getStockCode(), ""));
			} else {
				blogactivity.getBlogwebview().loadUrl(
						Utility.getPubBolgUrl(blogactivity.getStockCode(),
								Utility.userinfo.getUsertoken()));
			}

		}
		blogactivity.getBlogwebview().clearCache(true);
	}
}

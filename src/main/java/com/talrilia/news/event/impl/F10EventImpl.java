/*
 * Builds and shows the F10 page for a tapped title. The view tag is the title index, which selects
 * the title and the URL suffix. Codes starting with "IF" derive the URL from getTempUrl, others
 * from getUrl, and either result becomes the new temp URL.
 */
package com.talrilia.news.event.impl;

import android.view.View;

import com.talrilia.news.F10Activity;
import com.talrilia.news.R;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.HashMap;

/**
 * F10页面的事件：标题栏切换页面
 */
public class F10EventImpl extends SystemMenuBasicActivityEventImpl {

	/**
	 * 点击标题：选中第tag个标题，并在网页中打开对应的F10页面（股指期货为对应的新闻栏目）
	 */
	public void onClickButton(View view, HashMap<String, Object> param) {
		F10Activity activity = (F10Activity) param.get("activity");
		int index = Integer.parseInt(view.getTag().toString());
		activity.selected(index);
		String stockCode = activity.getStockCode();
		String suffixStr = activity.getSuffixStrs()[index];
		String url;
		if (stockCode.startsWith("IF")) {
			url = activity.getTempUrl(suffixStr);
		} else {
			url = activity.getUrl(stockCode, suffixStr);
		}
		activity.setTempUrl(url);
		activity.show(R.id.f10WebView, url);
	}
}

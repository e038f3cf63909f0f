/*
 * Adds nothing of its own: both constructors pass straight to com.talrilia.news.widget.XListView.
 */
package com.talrilia.news.me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 瀑布流页面（Photo）使用的名字，实现即 com.talrilia.news.widget.XListView。
 */
public class XListView extends com.talrilia.news.widget.XListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

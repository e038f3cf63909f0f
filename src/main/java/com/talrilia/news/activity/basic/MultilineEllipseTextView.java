/*
 * Both constructors set end ellipsizing, so views built in code and views inflated from XML behave
 * alike once a line limit applies.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行摘要：超出最大行数时以省略号结尾。
 */
public class MultilineEllipseTextView extends TextView {

	public MultilineEllipseTextView(Context context) {
		super(context);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public MultilineEllipseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}

/*
 * Same zoomable image as its parent, except that a confirmed single tap sends message 4 to the
 * handler instead of 3.
 */
package com.talrilia.ui.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新闻大图：与图集图片一样可缩放，单击发消息 4 给 handler（关闭页面）。
 */
public class MyNewsScaleImageView extends MyScaleImageView {

	public MyNewsScaleImageView(Context context) {
		super(context);
		tapMessage = 4;
	}

	public MyNewsScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapMessage = 4;
	}
}

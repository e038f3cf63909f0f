/*
 * Image that, when clicked, sends an empty message with what 6 to the handler set on it; with no
 * handler, a click does nothing.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 加载失败时显示的图片：点击后向页面的 Handler 发送消息 6，页面重新加载。
 */
public class MyRefreshImageView extends ImageView implements View.OnClickListener {

	/** 点击后发送的消息：重新加载当前页 */
	public static final int MSG_REFRESH = 6;

	private Handler handler;

	public MyRefreshImageView(Context context) {
		super(context);
		// Registered in both constructors; a later setOnClickListener call replaces this listener
		// and stops the message.
		super.setOnClickListener(this);
	}

	public MyRefreshImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_REFRESH);
		}
	}
}

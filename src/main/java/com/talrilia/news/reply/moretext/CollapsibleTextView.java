/*
 * Shows comment text above a toggle label. setDesc resets to the collapsed six-line state and
 * posts a check that runs after layout, showing the toggle only when the text needs it. A click
 * flips between unlimited lines and six lines.
 */
package com.talrilia.news.reply.moretext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的评论正文：超过 MAX_LINES 行时收起，下方“全文”/“收起”切换。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_LINES = 6;

	private final TextView desc;
	private final TextView toggle;
	private boolean expanded;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		desc = new TextView(context);
		toggle = new TextView(context);
		toggle.setText("全文");
		toggle.setVisibility(View.GONE);
		toggle.setOnClickListener(this);
		addView(desc);
		addView(toggle);
	}

	public final void setDesc(CharSequence text, TextView.BufferType bufferType) {
		desc.setText(text, bufferType);
		// New text always starts collapsed, whatever state the previous text was in.
		expanded = false;
		desc.setMaxLines(MAX_LINES);
		toggle.setText("全文");
		// 行数在排版之后才知道
		desc.post(new Runnable() {
			@Override
			public void run() {
				// Example: 9 laid-out lines show the toggle and 4 hide it. The toggle stays if it
				// was tapped open before this ran.
				toggle.setVisibility(desc.getLineCount() > MAX_LINES || expanded ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setTextColor(int color) {
		desc.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		// Expanding lifts the line limit entirely, and collapsing restores six lines.
		desc.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
		toggle.setText(expanded ? "收起" : "全文");
	}
}

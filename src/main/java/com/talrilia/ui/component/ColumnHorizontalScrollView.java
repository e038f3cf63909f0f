/*
 * After setParam stores the tab container, the two shade images and the screen width, every scroll
 * recomputes which shade to show.
 */
package com.talrilia.ui.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目标签的横向滚动条：左边还有标签时显示左侧阴影，右边还有标签时显示右侧阴影。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View ll_content;
	private View ll_more;
	private View rl_column;
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 传入标签容器、两侧阴影、“更多栏目”按钮和栏目栏；阴影按当前滚动位置显示或隐藏。
	 */
	public void setParam(Activity activity, int mScreenWitdh, LinearLayout paramView1, ImageView paramView2,
			ImageView paramView3, LinearLayout paramView4, RelativeLayout paramView5) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		ll_more = paramView4;
		rl_column = paramView5;
		updateShade(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade(l);
	}

	private void updateShade(int scrollX) {
		// Scrolls before setParam are ignored; after it, both shade images must be non-null
		// whenever the content view is.
		if (activity == null || ll_content == null) {
			return;
		}
		// The visible width leaves out the more button. E.g. a 720 screen with an 80 button gives
		// 640, so 1000px of tabs show the right shade at scroll 0 and hide it at scroll 360.
		int visibleWidth = mScreenWitdh - (ll_more != null ? ll_more.getWidth() : 0);
		// Before layout the widths read 0, so a call from setParam at that point hides both shades
		// until the next scroll.
		if (ll_content.getWidth() <= visibleWidth) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		leftImage.setVisibility(scrollX <= 0 ? View.GONE : View.VISIBLE);
		rightImage.setVisibility(scrollX + visibleWidth >= ll_content.getWidth() ? View.GONE : View.VISIBLE);
	}
}

/*
 * Scroller that runs every scroll for the fixed 500 ms no matter how far it travels, whichever
 * startScroll overload the caller uses.
 */
package com.talrilia.ui.photo;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 图集翻页用的 Scroller：不论滑动距离，每次翻页都用固定时长（放入 ViewPager 的 mScroller）。
 */
public class FixedSpeedScroller extends Scroller {

	private static final int DURATION = 500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration argument is discarded here.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}

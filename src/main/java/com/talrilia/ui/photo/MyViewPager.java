/*
 * ViewPager that neither intercepts nor handles touches while MyScaleImageView.isPicScale is set,
 * so the gestures reach the zoomed image. An IllegalArgumentException from the base class is
 * swallowed and treated as unhandled.
 */
package com.talrilia.ui.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图集的 ViewPager：图片放大后手势交给图片拖动，不翻页。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the event to the child image.
		if (MyScaleImageView.isPicScale) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 多点缩放时 ViewPager 可能拿到越界的触点
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (MyScaleImageView.isPicScale) {
			return false;
		}
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}

/*
 * Measures to the offered width with a height that keeps the drawable's aspect ratio, ignoring the
 * height spec.
 */
package com.talrilia.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度撑满、高度按图片比例缩放的图片。
 */
public class FitImageView extends ImageView {

	public FitImageView(Context context) {
		super(context);
	}

	public FitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// No drawable, or one without intrinsic width such as a colour, falls back to normal
		// measuring, which also avoids dividing by zero.
		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Width 1080 with a 600×400 image gives 1080 * 400 / 600 = 720.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

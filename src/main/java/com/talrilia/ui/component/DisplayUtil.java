/*
 * Converts dip and sp to pixels, rounding positive values to the nearest pixel.
 */
package com.talrilia.ui.component;

import android.content.Context;

/**
 * dip、sp与像素的换算
 */
public class DisplayUtil {

	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}

	public static int dip2px(Context context, float dipValue) {
		// Takes the screen density from the context's display metrics.
		return dip2px(dipValue, context.getResources().getDisplayMetrics().density);
	}

	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}
}

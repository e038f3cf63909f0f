/*
 * Shows a toast with the given text, using the short duration when none is passed.
 */
package com.talrilia.trade.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 交易模块的提示
 */
public class ToastBasic {

	public static void showToast(Context context, String word) {
		showToast(context, word, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String word, int duration) {
		Toast.makeText(context, word, duration).show();
	}
}

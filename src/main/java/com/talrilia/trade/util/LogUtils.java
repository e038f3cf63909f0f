/*
 * Wraps android.util.Log at debug, error and info levels; null messages go through String.valueOf
 * and print as the text null.
 */
package com.talrilia.trade.util;

import android.util.Log;

/**
 * 日志输出；消息为 null 时照样输出。
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}

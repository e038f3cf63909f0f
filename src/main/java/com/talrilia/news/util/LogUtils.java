/*
 * Writes to android.util.Log at error, info or debug level only when Util.isDebug is true and both
 * the tag and the message are non-null. Otherwise the call does nothing.
 */
package com.talrilia.news.util;

import android.util.Log;

/**
 * 日志输出，仅在Util.isDebug打开时输出，空的tag或消息不输出
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		if (Util.isDebug && null != tag && null != msg) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Util.isDebug && null != tag && null != msg) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (Util.isDebug && null != tag && null != msg) {
			Log.d(tag, msg);
		}
	}
}

package com.talrilia.news.tencent;

/**
 * String checks of the Tencent Weibo requests.
 */
public class QStrOperate {

	/** True for a string with at least one non-blank character. */
	public static boolean hasValue(String s) {
		return s != null && s.trim().length() > 0;
	}
}

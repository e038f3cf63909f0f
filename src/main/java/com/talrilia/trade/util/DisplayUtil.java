/*
 * Scales the value and adds 0.5 before truncating; e.g. 10 at scale 1.55 is 15.5, which becomes
 * 16.
 */
package com.talrilia.trade.util;

/**
 * dip、sp 与像素的换算
 */
public class DisplayUtil {

	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}

	public static int sp2px(float spValue, float scale) {
		return (int) (spValue * scale + 0.5f);
	}
}

/*
 * Thin wrappers over HttpUtils that return null on failure instead of throwing, plus a helper that
 * wraps bytes in a stream for XML parsing.
 */
package com.talrilia.news.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 取得url内容的字节或文本，以及把字节转成输入流供xml解析
 */
public class HttpUtil {

	/**
	 * url的内容字节，失败时为null
	 */
	public static byte[] getBytes(String url) {
		try {
			// Passes no cookie. Exceptions from the network call are logged and turned into null.
			return HttpUtils.getBytes(url, null);
		} catch (Exception e) {
			LogUtils.e("HttpUtil", url + " " + e);
			return null;
		}
	}

	/**
	 * url的内容文本（UTF-8），失败时为null
	 */
	public static String getString(String url) {
		// getContent already catches failures and returns null, so no try block is needed here.
		return HttpUtils.getContent(url);
	}

	/**
	 * 字节的输入流，null时为null
	 */
	public static InputStream getInputStream(byte[] data) {
		return data == null ? null : new ByteArrayInputStream(data);
	}
}

/*
 * Plain HTTP GET with 15-second timeouts, an optional Cookie header and gzip decoding. The
 * package-level getBytes and readAll are also used by HttpUtil and by DataUtil's POST. Public
 * calls log failures and return null.
 */
package com.talrilia.news.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 简单的HTTP GET：取得url的内容文本，失败时为null
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	/**
	 * 按UTF-8取得url的内容
	 */
	public static String getContent(String url) {
		return getStringByUrl(url, "utf-8", null);
	}

	/**
	 * 按指定编码取得url的内容，cookie非空时随请求发送
	 */
	public static String getStringByUrl(String url, String charset, String cookie) {
		try {
			byte[] data = getBytes(url, cookie);
			return data == null ? null : new String(data, charset);
		} catch (Exception e) {
			LogUtils.e("HttpUtils", url + " " + e);
			return null;
		}
	}

	/**
	 * 取得url的内容字节，应答为gzip压缩时解压；状态码非200时为null
	 */
	static byte[] getBytes(String url, String cookie) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// Any status other than 200 yields null, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// The stream is unzipped only when the Content-Encoding header says gzip, compared
			// case-insensitively.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			return readAll(in);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads the stream to the end in 4096-byte chunks and closes it.
	 */
	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}

/*
 * Posts form-encoded data with an optional Cookie header, and returns the response as UTF-8 text
 * or as raw bytes. Both public post methods log and return null on an exception or a non-200
 * status. getCommentData turns a comment-submit reply, which may be wrapped in parentheses, into a
 * new CommentList entry.
 */
package com.talrilia.news.util;

import com.talrilia.news.xmlpullhandler.CommentList;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 表单POST提交（评论、行情列表）及评论提交结果的解析
 */
public class DataUtil {

	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds (15 seconds).
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 提交表单，返回应答文本（UTF-8），失败时为null
	 */
	public static String postJsonContent(String url, Map<String, String> params, String cookie) {
		try {
			byte[] data = post(url, params, cookie);
			// post gives null on a non-200 status, and that null is passed through instead of
			// being decoded.
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			LogUtils.e("DataUtil", url + " " + e);
			return null;
		}
	}

	/**
	 * 提交表单，返回应答的原始字节，失败时为null
	 */
	public static byte[] postJsonContent1(String url, Map<String, String> params) {
		try {
			return post(url, params, null);
		} catch (Exception e) {
			LogUtils.e("DataUtil", url + " " + e);
			return null;
		}
	}

	/**
	 * 评论提交的应答（json，可能带一对圆括号）：status大于0为成功，返回新评论，否则为null
	 */
	public static CommentList getCommentData(String data) {
		try {
			String json = data.trim();
			// Strips exactly one surrounding pair of parentheses: ({"status":1}) becomes
			// {"status":1}.
			if (json.startsWith("(") && json.endsWith(")")) {
				json = json.substring(1, json.length() - 1);
			}
			JSONObject object = new JSONObject(json);
			// optInt yields 0 when status is missing or not numeric, so such replies count as
			// failures, just like 0 or a negative value.
			if (object.optInt("status") <= 0) {
				return null;
			}
			CommentList comment = new CommentList();
			comment.setCommentId(object.optString("id"));
			comment.setUserName(object.optString("username"));
			// The post time is the phone's clock when the reply is parsed, not a server value. The
			// praise count starts at "0" and the tag is 2.
			comment.setPostTime(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date()));
			comment.setPraiseCount("0");
			comment.setTag(2);
			return comment;
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] post(String url, Map<String, String> params, String cookie) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys are written as given. A null value is sent as an empty string; for example,
				// {id=5, text=null} gives id=5&text=.
				body.append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// A non-200 response yields null without reading the body. The finally block
			// disconnects in every case, including exceptions.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return HttpUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}

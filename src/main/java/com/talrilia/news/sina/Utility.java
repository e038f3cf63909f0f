package com.talrilia.news.sina;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends Sina Weibo requests, with the Authorization header made by the header factory set here.
 */
public class Utility {
	private static Oauth2AccessTokenHeader sAuthHeader = new Oauth2AccessTokenHeader();

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		sAuthHeader = auth;
	}

	/**
	 * GET puts the parameters in the query, POST in the form body. A status other than 200 is
	 * a WeiboException with that status and the reply as its message.
	 */
	public static String openUrl(Context context, String url, String method, WeiboParameters params,
			Token token) throws WeiboException {
		try {
			if ("GET".equals(method)) {
				url = url + "?" + params.encode();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			String auth = sAuthHeader.getWeiboAuthHeader(token);
			if (auth != null) {
				conn.setRequestProperty("Authorization", auth);
			}
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.encode().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				in.close();
			}
			String reply = body.toString("UTF-8");
			if (status != 200) {
				throw new WeiboException(reply, status);
			}
			return reply;
		} catch (IOException e) {
			throw new WeiboException(e.toString(), -1);
		}
	}
}

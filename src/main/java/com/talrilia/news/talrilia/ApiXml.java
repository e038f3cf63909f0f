package com.talrilia.news.talrilia;

import android.util.Base64;

import com.talrilia.news.activity.WeiboShareLoginActivity;
import com.talrilia.news.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own weibo XML API, signed in with the user's name and password (Basic auth).
 */
public class ApiXml {
	/** The app's official account that a sharing user follows. */
	private static final String OFFICIAL_ACCOUNT = "mobile_news";

	/** The user follows the official account; true when the reply says is_success 1. */
	public static boolean CreateFollow(String user, String password) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("https://" + Network.SHARE_WEIBO
					+ "/friendship/create.xml?appKey=" + WeiboShareLoginActivity.HEXUNAPPKEY).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("screen_name=" + OFFICIAL_ACCOUNT).getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8").contains("<is_success>1</is_success>");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

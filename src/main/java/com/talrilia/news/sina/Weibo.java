package com.talrilia.news.sina;

import android.content.Context;

/**
 * The app's Sina Weibo session: the access token of the bound account, used by every request.
 */
public class Weibo {
	public static final String SERVER = "https://api.weibo.com/2/";

	private static Weibo mWeiboInstance;
	private Token mAccessToken;

	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(Token token) {
		mAccessToken = token;
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod,
			Token token) throws WeiboException {
		return Utility.openUrl(context, url, httpMethod, params, token);
	}
}

package com.weibo.sdk.android.api;

import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sina Weibo SDK's API base (a sign-in and share service that is not rebuilt).
 * It records and logs what each call was handed ("method path key=value ...") and signs nobody
 * in: it has issued no token, so every call is answered with the platform's "token invalid"
 * error (21332).
 */
public abstract class WeiboAPI {
	/** What the app handed to the SDK, oldest first. */
	public static final List<String> handed = new ArrayList<String>();

	protected final Oauth2AccessToken token;

	protected WeiboAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	protected void request(String call, RequestListener listener, String... params) {
		StringBuilder sb = new StringBuilder(call);
		for (String p : params) {
			sb.append(' ').append(p);
		}
		synchronized (handed) {
			handed.add(sb.toString());
		}
		Log.i("WeiboSDK stand-in", sb.toString());
		listener.onError(new WeiboException("invalid_access_token", 21332));
	}
}

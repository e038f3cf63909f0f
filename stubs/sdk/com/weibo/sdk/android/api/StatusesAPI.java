package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the Sina Weibo SDK's statuses API (see WeiboAPI). */
public class StatusesAPI extends WeiboAPI {
	public StatusesAPI(Oauth2AccessToken token) {
		super(token);
	}

	/**
	 * Unlike the SDK, nothing reaches Weibo; the listener always gets onError.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		request("POST statuses/update", listener, "status=" + content, "lat=" + lat, "long=" + lon);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		request("POST statuses/upload", listener, "status=" + content, "pic=" + file, "lat=" + lat,
				"long=" + lon);
	}
}

package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the Sina Weibo SDK's friendships API (see WeiboAPI). */
public class FriendshipsAPI extends WeiboAPI {
	public FriendshipsAPI(Oauth2AccessToken token) {
		super(token);
	}

	public void create(String screenName, RequestListener listener) {
		request("POST friendships/create", listener, "screen_name=" + screenName);
	}
}

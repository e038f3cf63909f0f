package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's OAuth2 token: the token text and its expiry time (ms).
 */
public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}

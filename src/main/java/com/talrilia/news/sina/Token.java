package com.talrilia.news.sina;

/**
 * A Sina Weibo token and its secret, read from a result string such as
 * "oauth_token=...&oauth_token_secret=...".
 */
public class Token {
	private String mToken = "";
	private String mSecret = "";

	public Token() {
	}

	public Token(String strResult) {
		WeiboParameters values = WeiboParameters.decode(strResult);
		mToken = values.getValue("oauth_token");
		mSecret = values.getValue("oauth_token_secret");
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public String getSecret() {
		return mSecret;
	}

	public void setSecret(String secret) {
		mSecret = secret;
	}
}

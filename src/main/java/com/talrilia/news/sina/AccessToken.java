package com.talrilia.news.sina;

/**
 * The access token of a bound Sina Weibo account and the app's consumer secret.
 */
public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		setToken(token);
		setSecret(secret);
	}
}

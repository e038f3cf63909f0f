package com.talrilia.news.sina;

/**
 * Makes the Authorization header of an OAuth2 request: "OAuth2 " and the access token.
 */
public class Oauth2AccessTokenHeader {

	public String getWeiboAuthHeader(Token token) {
		if (token == null || token.getToken() == null || token.getToken().length() == 0) {
			return null;
		}
		return "OAuth2 " + token.getToken();
	}
}

/*
 * Holds the OAuth 2 values of a Tencent Weibo account. The constructor fixes the version to "2.a",
 * and setters fill in the values from the sign-in flow. getCommonParamsList builds the six
 * parameters sent with each request.
 */
package com.talrilia.news.tencent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * OAuth 2 authorisation of a Tencent Weibo account: the app's client id, secret and redirect URI,
 * and the access token, expiry and open id that the sign-in page hands back.
 */
public class OAuthV2 extends OAuth {
	private String redirectUri;
	private String clientId;
	private String clientSecret;
	/**
	 * Token, open id and related fields start as empty strings, while clientId has no default and
	 * is null until setClientId is called.
	 */
	private String accessToken = "";
	private String expiresIn = "";
	private String openid = "";
	private String openkey = "";

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
		this.oauthVersion = "2.a";
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	@Override
	public List<NameValuePair> getCommonParamsList() {
		// A new list is built on every call, so callers can append their own parameters without
		// affecting later requests.
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("oauth_consumer_key", clientId));
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("clientip", clientIP));
		params.add(new BasicNameValuePair("oauth_version", oauthVersion));
		// The scope is always "all".
		params.add(new BasicNameValuePair("scope", "all"));
		return params;
	}
}

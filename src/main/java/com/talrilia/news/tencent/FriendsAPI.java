/*
 * Posts format, name and fopenids to the friends/add endpoint through the shared request sender
 * with the given authorisation, and returns the reply text.
 */
package com.talrilia.news.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Tencent Weibo follows: the signed-in account follows the accounts named.
 */
public class FriendsAPI extends BasicAPI {

	public FriendsAPI(String oauthVersion) {
	}

	public String add(OAuth oAuth, String format, String name, String fopenids) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("fopenids", fopenids));
		return requestAPI.postContent(API_SERVER + "/friends/add", params, oAuth);
	}
}

/*
 * Fetches the signed-in user's profile with a GET to /user/info. The only call parameter is
 * format, and oAuth is passed along to requestAPI.
 */
package com.talrilia.news.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Tencent Weibo user information of the signed-in account.
 */
public class UserAPI extends BasicAPI {

	public UserAPI(String oauthVersion) {
	}

	public String info(OAuth oAuth, String format) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		return requestAPI.getResource(API_SERVER + "/user/info", params, oAuth);
	}
}

package com.talrilia.news.tencent;

import java.net.URLDecoder;

/**
 * Reads the sign-in result of Tencent Weibo.
 */
public class OAuthV2Client {

	/**
	 * Takes "access_token=..&expires_in=..&openid=..&openkey=.." (the redirect's fragment, also
	 * stored as is) into oAuth. True when both the access token and the open id were found.
	 */
	public static boolean parseAccessTokenAndOpenId(String responseData, OAuthV2 oAuth) {
		if (!QStrOperate.hasValue(responseData)) {
			return false;
		}
		for (String pair : responseData.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value;
			try {
				value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			} catch (Exception e) {
				value = pair.substring(eq + 1);
			}
			if ("access_token".equals(key)) {
				oAuth.setAccessToken(value);
			} else if ("expires_in".equals(key)) {
				oAuth.setExpiresIn(value);
			} else if ("openid".equals(key)) {
				oAuth.setOpenid(value);
			} else if ("openkey".equals(key)) {
				oAuth.setOpenkey(value);
			}
		}
		return QStrOperate.hasValue(oAuth.getAccessToken()) && QStrOperate.hasValue(oAuth.getOpenid());
	}
}

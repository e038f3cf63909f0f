package com.talrilia.news.qqzone;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.Filter;
import com.tencent.tauth.Tencent;

/**
 * The QQ Zone binding: the app id, the session (token and open id read by
 * SharedPreferencesManager.readWeiboShare) and the bound account's nickname.
 */
public class QQZoneUtils {
	public static final String QQZONEAPPID = "YOUR_QQ_APP_ID";
	public static String qqzone_name = "";
	public static Tencent mTencent;

	/** A session with a valid token and an open id. */
	public static boolean ready() {
		return mTencent != null && mTencent.isSessionValid() && !CommonUtils.isNull(mTencent.getOpenId());
	}

	/** The summary of a share: the text without HTML, at most 40 characters. */
	public static String getContent(String content) {
		if (CommonUtils.isNull(content)) {
			return "";
		}
		String s = Filter.htmlFilter(content);
		return s.length() > 40 ? s.substring(0, 37) + "..." : s;
	}
}

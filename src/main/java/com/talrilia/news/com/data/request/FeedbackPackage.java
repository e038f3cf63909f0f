/*
 * Builds a POST form body that submits user feedback, combining the caller's content and email
 * with app and device values from Utility. The reply is decoded through CommonUtils.toUTF8Str. The
 * action and identity fields depend on whether Utility.userinfo describes a user whose state is 1.
 */
package com.talrilia.news.com.data.request;

import android.os.Build;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

import java.net.URLEncoder;

public class FeedbackPackage extends DataPackage {

	private static final String CONTENT_TAG = "content";

	private static final String PID_TAG = "productId";

	private static final String VERSION_TAG = "versionName";

	private static final String DEVICE_TAG = "device";

	private static final String OS_TAG = "os";

	private static final String EMAIL_TAG = "email";

	private static final String CHANNEL = "channel";

	private static final String DEVICEID_TAG = "deviceId";

	private String content;

	private String email;

	public FeedbackPackage(int requestID, String content, String email) {
		this.requestID = requestID;
		this.content = content;
		this.email = email;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// State 1 sends an online message carrying uid and account. A null userinfo or any other
		// state sends a leave message with neither.
		if (Utility.userinfo != null
				&& Utility.userinfo.getState() == 1) {
			param.append("action=addOnlineMessage&")
					.append("uid=" + Utility.userinfo.getUserid() + "&")
					.append("account=" + Utility.userinfo.getUsername() + "&");
		} else {
			param.append("action=addLeaveMessage&");
		}
		// 问题类型
		param.append("questionType=需求建议&");
		// 操作系统
		String osVersion = "";
		try {
			// The single-argument encode uses the platform default charset and turns the leading
			// space into a plus, so a release of 9 yields "+9", appended straight after the OS
			// value. If encoding throws, osVersion stays empty and the os field holds Utility.OS
			// alone.
			osVersion = URLEncoder.encode(" " + Build.VERSION.RELEASE);
		} catch (Exception e) {

		}
		// content and email are appended as given, without encoding.
		param.append(CONTENT_TAG).append("=").append(content).append("&")
				.append(PID_TAG).append("=").append(Utility.PRODUCTID)
				.append("&").append(VERSION_TAG).append("=")
				.append(Utility.VERSIONNAME).append("&").append(DEVICE_TAG)
				.append("=").append(Utility.DEVICE).append("&")
				.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(OS_TAG).append("=").append(Utility.OS)
				.append(osVersion).append("&").append(EMAIL_TAG).append("=")
				.append(email).append("&").append(CHANNEL).append("=")
				.append(Utility.CHANNEL);

		// Ends the body with three keys whose values are empty.
		param.append("&networkType=&area=&ip=");
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

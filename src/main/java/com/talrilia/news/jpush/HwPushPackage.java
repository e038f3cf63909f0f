/*
 * Builds the device-registration request for the push server. The constructor stores the push
 * token and three flag strings. getRequestData joins them with device details from Utility and
 * Build into a GET query string. RegisterDeviceUtil creates one, appends getRequestData to its URL
 * and sends the request itself, so headerSize and getData are plain DataPackage overrides that
 * this path does not use.
 */
package com.talrilia.news.jpush;

import android.os.Build;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 推送设备注册请求
 */

public class HwPushPackage extends DataPackage {
	/**
	 * These are the query-parameter names for the four values passed per request; the fixed
	 * parameter names are written inline in getRequestData.
	 */
	private static final String TAG_DEVICETOKEN = "devicetoken";// 推送令牌
	private static final String TAG_PUSHBADGE = "pushbadge";// 应用程序角号提醒
	private static final String TAG_PUSHALERT = "pushalert";// 是否接收推送提醒
	private static final String TAG_PUSHSOUND = "pushsound";// 是否开启消息铃声提醒

	private String devicetoken;
	private String pushbadge;
	private String pushalert;
	private String pushsound;

	public HwPushPackage(int requestID, String devicetoken, String pushbadge,
			String pushalert, String pushsound) {
		super();
		// requestID is inherited from DataPackage; RegisterDeviceUtil passes
		// R.string.COMMAND_HWPUSH here.
		this.requestID = requestID;
		this.devicetoken = devicetoken;
		this.pushbadge = pushbadge;
		this.pushalert = pushalert;
		this.pushsound = pushsound;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// Each pair is written as name=value followed by "&", including the last one, so the
		// result ends with "&"; trim removes only whitespace. Only the app name goes through
		// URLEncoder, and the other values are appended as given, so a null field appears as the
		// text "null".
		StringBuffer param = new StringBuffer();
		try {
			param.append("task").append("=")
					.append("register").append("&")
					.append("appname").append("=")
					.append(URLEncoder.encode("示例新闻", "UTF-8"))
					.append("&").append("appversion")
					.append("=").append(Utility.VERSIONNAME)
					.append("&").append("deviceuid")
					.append("=").append(Utility.DEVICEID)
					.append("&").append(TAG_DEVICETOKEN)
					.append("=").append(devicetoken).append("&")
					.append("devicename").append("=")
					.append(Utility.DEVICE).append("&")
					.append("devicemodel").append("=")
					.append(Utility.OS).append("&")
					.append("deviceversion").append("=")
					.append(Build.VERSION.RELEASE).append("&")
					.append(TAG_PUSHBADGE).append("=")
					.append(pushbadge).append("&").append(TAG_PUSHALERT)
					.append("=").append(pushalert).append("&")
					.append(TAG_PUSHSOUND).append("=")
					.append(pushsound).append("&")
					.append("clientid").append("=")
					.append("1003").append("&");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected. If it ran, the chain
			// would already have appended up to "appname=", and that partial string would be
			// returned.
			e.printStackTrace();
		}
		return param.toString().trim();
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getPushbadge() {
		return pushbadge;
	}

	public void setPushbadge(String pushbadge) {
		this.pushbadge = pushbadge;
	}

	public String getPushalert() {
		return pushalert;
	}

	public void setPushalert(String pushalert) {
		this.pushalert = pushalert;
	}

	public String getPushsound() {
		return pushsound;
	}

	public void setPushsound(String pushsound) {
		this.pushsound = pushsound;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

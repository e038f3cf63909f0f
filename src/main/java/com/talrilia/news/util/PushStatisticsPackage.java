/*
 * Builds a GET request for push statistics: an action plus client and device fields, in a fixed
 * order as a query string. It reports no header size and hands tempData to CommonUtils.toUTF8Str
 * as its result.
 */
package com.talrilia.news.util;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;

/**
 * <ul>
 * <li><b>功能概述:</b> 推送统计报文：推送的开关、到达和打开（action）随设备信息一起上报。</li>
 * </ul>
 */
public class PushStatisticsPackage extends DataPackage {

	/**
	 * Name and value pairs in the order they are sent.
	 */
	private final String[][] params;

	/**
	 * 各字段由调用方做好 URL 编码后传入。
	 */
	public PushStatisticsPackage(int requestID, String action, String clientid,
			String deviceuid, String devicemodel, String deviceos,
			String deviceversion, String devicetime, String source) {
		this.requestID = requestID;
		params = new String[][] { { "action", action }, { "clientid", clientid },
				{ "deviceuid", deviceuid }, { "devicemodel", devicemodel },
				{ "deviceos", deviceos }, { "deviceversion", deviceversion },
				{ "devicetime", devicetime }, { "source", source } };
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
		StringBuffer param = new StringBuffer();
		for (String[] pair : params) {
			if (param.length() > 0) {
				param.append("&");
			}
			// Values are appended exactly as given, with no encoding, so callers must encode them.
			// A null value appears as the text "null". The result starts action=...&clientid=....
			param.append(pair[0]).append("=").append(pair[1]);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

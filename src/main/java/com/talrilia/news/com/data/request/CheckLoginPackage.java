/*
 * Sends a parameterless GET whose only input is the caller's cookie string, kept in the inherited
 * cookie field. Returns the response decoded by CommonUtils.toUTF8Str.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

public class CheckLoginPackage extends DataPackage {

	public CheckLoginPackage(int requestID, String cookies) {
		this.requestID = requestID;
		this.cookie = cookies;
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
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

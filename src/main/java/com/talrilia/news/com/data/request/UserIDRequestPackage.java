/*
 * Describes a GET request whose query string carries the platform, device model, device id and
 * product id read from Utility, with no header bytes. The reply bytes in tempData come back from
 * getData as a UTF-8 string.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

public class UserIDRequestPackage extends DataPackage {
	
	public static final String MOS_TAG ="mos";
	
	public static final String UA_TAG ="ua";
	
	public static final String DUID_TAG ="uid";
	
	public static final String APP_TAG ="app";
	
	public UserIDRequestPackage(int requestID){
		this.requestID=requestID;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData() {
		StringBuffer sbParams = new StringBuffer();
		// Keys go in the fixed order mos, ua, uid, app, joined with & and with each value appended
		// as it stands. For example, the result looks like mos=X&ua=Y&uid=Z&app=W.
		sbParams.append(MOS_TAG).append("=").append(Utility.OS)
		.append("&").append(UA_TAG).append("=").append(Utility.DEVICE)
		.append("&").append(DUID_TAG).append("=").append(Utility.DEVICEID)
		.append("&").append(APP_TAG).append("=").append(Utility.PRODUCTID);
		return sbParams.toString();
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}

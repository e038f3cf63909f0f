/*
 * Describes a GET request for one news item. The id given at construction goes first in a query
 * string, followed by channel, platform, product, version, device, screen, user key, entry, device
 * id and MAC values. These values are read from Utility at the moment getRequestData runs, not
 * when the package is built. The reply bytes in tempData come back from getData as a UTF-8 string,
 * and no header bytes are expected.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

public class WapiNewsDetailPackage extends DataPackage {
	
	public static final String ID_TAG ="newsId";
	
	public static final String CHANNEL_TAG ="channel";
	
	public static final String MOS_TAG ="mos";
	
	public static final String SOFTID_TAG ="softid";
	
	public static final String SOFTVER_TAG ="softver";
	
	public static final String UA_TAG ="ua";
	
	public static final String SCREEN_TAG ="screen";
	
	public static final String USERKEY_TAG ="userkey";
	
	public static final String SWITCH_TAG ="switch";
	
	public static final String ENTER_TAG ="enter";
	
	public static final String DEVICEID_TAG ="deviceid";
	
	public static final String DEVICEMAC_TAG ="devicemac";
	private String id;
	
	public WapiNewsDetailPackage(int requestID,String id){
		this.requestID=requestID;
		this.id=id;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData() {
		StringBuffer sbParams = new StringBuffer();
		// switch is always sent as 1 and the query always ends with flag=v5. A null id is appended
		// as the text null.
		sbParams.append(ID_TAG).append("=").append(id)
		.append("&").append(CHANNEL_TAG).append("=").append(Utility.CHANNEL)
		.append("&").append(MOS_TAG).append("=").append(Utility.OS)
		.append("&").append(SOFTID_TAG).append("=").append(Utility.PRODUCTID)
		.append("&").append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME)
		.append("&").append(UA_TAG).append("=").append(Utility.DEVICE)
		.append("&").append(SCREEN_TAG).append("=").append(Utility.SCREEN)
		
		.append("&").append(USERKEY_TAG).append("=").append(Utility.USERKEY)
		.append("&").append(SWITCH_TAG).append("=").append(1)
		.append("&").append(ENTER_TAG).append("=").append(Utility.ENTER)
		.append("&").append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
		.append("&").append(DEVICEMAC_TAG).append("=").append(Utility.MACADD)
		
		.append("&flag=v5");
		// trim strips whitespace only from the two ends of the whole query, not from inside any
		// value.
		return sbParams.toString().trim();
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

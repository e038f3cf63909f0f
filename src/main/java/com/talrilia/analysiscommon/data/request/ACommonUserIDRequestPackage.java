/*
 * Describes a GET request keyed by device. It carries only the request id, builds a four-pair
 * query string from ACommonUtility fields, and reads the response as UTF-8 text.
 */
package com.talrilia.analysiscommon.data.request;

import com.talrilia.analysiscommon.utils.ACCommonUtils;
import com.talrilia.analysiscommon.utils.ACommonUtility;

public class ACommonUserIDRequestPackage extends ACommonDataPackage {

	public static final String APP_TAG = "app";
	public static final String MOS_TAG = "mos";
	public static final String UA_TAG = "ua";
	public static final String DUID_TAG = "uid";

	public ACommonUserIDRequestPackage(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int headerSize() {
		return HEADER_EMPTY;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_GET;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The order is mos, ua, uid, app. uid takes ACommonUtility.DEVICEID and app takes
		// ACommonUtility.PRODUCTID, both appended without escaping.
		param.append(MOS_TAG).append(NAME_VALUE_SEPARATOR).append(ACommonUtility.OS)
				.append(PARAMETER_SEPARATOR).append(UA_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.DEVICE)
				.append(PARAMETER_SEPARATOR).append(DUID_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.DEVICEID)
				.append(PARAMETER_SEPARATOR).append(APP_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.PRODUCTID);

		return param.toString();
	}

	/**
	 * Reads tempData without clearing it.
	 */
	@Override
	public Object getData() throws Exception {
		return ACCommonUtils.toUTF8Str(tempData);
	}
}

/*
 * Describes one path-analysis GET request. The constructor stores the request id and the previous
 * and current page ids. getRequestData joins them with static device and app fields from
 * ACommonUtility into a name=value query string. Response bytes stored by setTempData are read
 * back as UTF-8 text through getData.
 */
package com.talrilia.analysiscommon.data.request;

import com.talrilia.analysiscommon.utils.ACCommonUtils;
import com.talrilia.analysiscommon.utils.ACommonUtility;

public class ACommonAnalysisDataPackage extends ACommonDataPackage {

	public static final String PROID_TAG = "proid";
	public static final String ICID_TAG = "icid";
	public static final String REFERID_TAG = "referid";
	public static final String CURRENTID_TAG = "currentid";
	public static final String CHANNEL_TAG = "channel";;
	public static final String MOS_TAG = "mos";
	public static final String SOFTID_TAG = "softid";
	public static final String SOFTVER_TAG = "softver";
	public static final String SCREEN_TAG = "screen";
	public static final String UA_TAG = "ua";
	public static final String USERKEY_TAG = "userkey";
	public static final String SWITCH_TAG = "switch";
	public static final String ENTER_TAG = "enter";
	public static final String DEVICEID_TAG = "deviceid";
	public static final String DEVICEMAC_TAG = "devicemac";

	/**
	 * The page the user came from and the page being shown; both go into the query as given.
	 */
	private String referID;
	private String currentID;

	/**
	 * The request id is kept on the base class, and AnalysisExecutorService passes 10003.
	 */
	public ACommonAnalysisDataPackage(int requestID, String referid,
			String currentid) {

		this.requestID = requestID;
		this.referID = referid;
		this.currentID = currentid;
	}

	/**
	 * Reports a header size of HEADER_EMPTY, which is 0.
	 */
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
		// Values are appended as they are, with no escaping, and a null id is written as the text
		// null. For example, referid "010201" and currentid "010202" give
		// ...&referid=010201&currentid=010202&... in that order.
		StringBuffer param = new StringBuffer();

		// Writes thirteen name=value pairs in a fixed order. It starts with proid=10007 and
		// icid=YOUR_ICID as literal text and ends with devicemac. Both userkey and deviceid carry
		// ACommonUtility.DEVICEID, so the two values are always equal.
		param.append(PROID_TAG).append(NAME_VALUE_SEPARATOR).append("10007")
				.append(PARAMETER_SEPARATOR).append(ICID_TAG)
				.append(NAME_VALUE_SEPARATOR).append("YOUR_ICID")
				.append(PARAMETER_SEPARATOR).append(REFERID_TAG)
				.append(NAME_VALUE_SEPARATOR).append(referID)
				.append(PARAMETER_SEPARATOR).append(CURRENTID_TAG)
				.append(NAME_VALUE_SEPARATOR).append(currentID)
				.append(PARAMETER_SEPARATOR).append(CHANNEL_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.CHANNEL)
				.append(PARAMETER_SEPARATOR).append(MOS_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.OS)
				.append(PARAMETER_SEPARATOR).append(SOFTID_TAG)
				.append(NAME_VALUE_SEPARATOR)
				.append(ACommonUtility.PRODUCTID)
				.append(PARAMETER_SEPARATOR).append(SOFTVER_TAG)
				.append(NAME_VALUE_SEPARATOR)
				.append(ACommonUtility.VERSIONNAME)
				.append(PARAMETER_SEPARATOR).append(UA_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.DEVICE)
				.append(PARAMETER_SEPARATOR).append(SCREEN_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.SCREEN)
				.append(PARAMETER_SEPARATOR).append(USERKEY_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.DEVICEID)
				.append(PARAMETER_SEPARATOR).append(DEVICEID_TAG)
				.append(NAME_VALUE_SEPARATOR)
				.append(ACommonUtility.DEVICEID)
				.append(PARAMETER_SEPARATOR).append(DEVICEMAC_TAG)
				.append(NAME_VALUE_SEPARATOR)
				.append(ACommonUtility.MACADD);

		return param.toString();
	}

	/**
	 * Decodes whatever bytes setTempData last stored as UTF-8. Unlike requestSplit and
	 * getDataToStr, it does not clear tempData.
	 */
	@Override
	public Object getData() throws Exception {
		return ACCommonUtils.toUTF8Str(tempData);
	}
}

/*
 * Describes a user-level analysis GET request that reports a foreground/background switch. The
 * constructor stores the request id and switch value. getRequestData joins them with static device
 * and app fields from ACommonUtility into a query string, and getData reads the response bytes as
 * UTF-8.
 */
package com.talrilia.analysiscommon.data.request;

import com.talrilia.analysiscommon.utils.ACCommonUtils;
import com.talrilia.analysiscommon.utils.ACommonUtility;

public class ACommonUserAnalysisDataPackage extends ACommonDataPackage {

	public static final String CHANNEL_TAG = "channel";// 渠道
	public static final String MOS_TAG = "mos";// 操作系统
	public static final String SOFTID_TAG = "softid";// 应用标识
	public static final String SOFTVER_TAG = "softver";// 应用版本
	public static final String UA_TAG = "ua";// 设备型号
	public static final String SCREEN_TAG = "screen";// 屏幕信息
	public static final String USERKEY_TAG = "userkey";// 用户标识
	public static final String SWITCH_TAG = "switch";// 前后台切换
	public static final String ENTER_TAG = "enter";
	public static final String DEVICEID_TAG = "deviceid";
	public static final String DEVICEMAC_TAG = "devicemac";

	/**
	 * Written into the query as a decimal integer, so -1 becomes switch=-1.
	 */
	private int switchValue;

	/**
	 * The request id is stored on the base class, where getRequestID returns it.
	 */
	public ACommonUserAnalysisDataPackage(int requestID, int switchValue) {
		this.requestID = requestID;
		this.switchValue = switchValue;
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

		// Writes eleven pairs in a fixed order from channel to devicemac. Unlike the path-analysis
		// package, it has no page ids, userkey carries ACommonUtility.USERKEY, and enter carries
		// ACommonUtility.ENTER. Values are appended without escaping, and a null field appears as
		// the text null.
		param.append(CHANNEL_TAG)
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
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.USERKEY)
				.append(PARAMETER_SEPARATOR).append(SWITCH_TAG)
				.append(NAME_VALUE_SEPARATOR).append(switchValue)
				.append(PARAMETER_SEPARATOR).append(ENTER_TAG)
				.append(NAME_VALUE_SEPARATOR).append(ACommonUtility.ENTER)
				.append(PARAMETER_SEPARATOR).append(DEVICEID_TAG)
				.append(NAME_VALUE_SEPARATOR)
				.append(ACommonUtility.DEVICEID)
				.append(PARAMETER_SEPARATOR).append(DEVICEMAC_TAG)
				.append(NAME_VALUE_SEPARATOR)
				.append(ACommonUtility.MACADD);

		return param.toString();
	}

	/**
	 * Does not clear tempData, so repeated calls decode the same bytes.
	 */
	@Override
	public Object getData() throws Exception {
		return ACCommonUtils.toUTF8Str(tempData);
	}

}

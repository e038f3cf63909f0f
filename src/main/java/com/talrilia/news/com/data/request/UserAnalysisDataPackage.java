/*
 * Sends a usage-statistics report by GET and returns the reply as UTF-8 text. getRequestData reads
 * channel, OS, version, device, screen, user key, entry, device id and MAC from static Utility
 * fields each time it runs, then adds the switch value and a product id. The product id comes from
 * nowid, where 0 means the app's own Utility.PRODUCTID.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

/**
 * 统计数据的数据包请求
 * 
 */
public class UserAnalysisDataPackage extends DataPackage {

	/** 渠道标签 **/
	public final static String CHANNEL_TAG = "channel";

	/** 操作系统标签 **/
	public final static String MOS_TAG = "mos";

	/** 产品id标签 **/
	public final static String SOFTID_TAG = "softid";

	/** 产品版本标签 **/
	public final static String SOFTVER_TAG = "softver";

	/** ua标签 **/
	public final static String UA_TAG = "ua";

	/** 分辨率标签 **/
	public final static String SCREEN_TAG = "screen";

	/** 用户key标签 **/
	public final static String USERKEY_TAG = "userkey";

	/** 操作标签 **/
	public final static String SWITCH_TAG = "switch";

	/** 入口标签 **/
	public final static String ENTER_TAG = "enter";

	/** 设备id标签 **/
	public final static String DEVICEID_TAG = "deviceid";

	/** 设备mac标签 **/
	public final static String DEVICEMAC_TAG = "devicemac";

	/** 产品id，为0时使用当前产品id **/
	private int nowid = 0;

	/** 操作参数 **/
	private int switchValue;

	/**
	 * 统计数据的数据包请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param switchValue
	 *            操作参数
	 */
	public UserAnalysisDataPackage(int requestID, int switchValue) {
		super();
		this.requestID = requestID;
		this.switchValue = switchValue;
	}

	/**
	 * 统计数据的数据包请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param switchValue
	 *            操作参数
	 * @param nowid
	 *            操作产品id
	 */
	public UserAnalysisDataPackage(int requestID, int switchValue, int nowid) {
		super();
		this.requestID = requestID;
		this.switchValue = switchValue;
		// A nonzero nowid reports the event under that product id instead of the app's own.
		this.nowid = nowid;
	}

	/**
	 * 获取包头大小
	 * 
	 * @return 0
	 */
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

		String tmpid;
		// 0 is the default and selects Utility.PRODUCTID; nowid 5 instead sends "softid=5".
		if (nowid == 0) {
			tmpid = Utility.PRODUCTID;
		} else {
			tmpid = nowid + "";
		}

		// Fields go out in a fixed order: channel, mos, softid, softver, ua, screen, userkey,
		// switch, enter, deviceid, devicemac. Utility values are appended without URL encoding and
		// read at call time, so values set after construction are the ones sent.
		param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL)
				.append("&").append(MOS_TAG).append("=").append(Utility.OS)
				.append("&").append(SOFTID_TAG).append("=").append(tmpid)
				.append("&").append(SOFTVER_TAG).append("=")
				.append(Utility.VERSIONNAME).append("&").append(UA_TAG)
				.append("=").append(Utility.DEVICE).append("&")
				.append(SCREEN_TAG).append("=").append(Utility.SCREEN)
				.append("&").append(USERKEY_TAG).append("=")
				.append(Utility.USERKEY).append("&").append(SWITCH_TAG)
				.append("=").append(switchValue).append("&").append(ENTER_TAG)
				.append("=").append(Utility.ENTER).append("&")
				.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(DEVICEMAC_TAG).append("=")
				.append(Utility.MACADD);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}

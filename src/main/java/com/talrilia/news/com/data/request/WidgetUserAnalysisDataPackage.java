/*
 * Describes a GET request that reports widget use. Each constructor stores an entry value, and
 * some also store a widget size and a switch value. getRequestData then combines these with device
 * details read from Utility into a query string. It sends the fixed widgetProductId as softid in
 * place of Utility.PRODUCTID, and sends the device id, or the MAC address when there is none, as
 * userkey. The reply comes back from getData as UTF-8 text.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

/**
 * 功 能：桌面插件用户在各模块打开数量等分析接口协议
 */
public class WidgetUserAnalysisDataPackage extends DataPackage {
	public static final String CHANNEL_TAG ="channel";
	
	public static final String MOS_TAG ="mos";
	
	public static final String SOFTID_TAG ="softid";
	
	public static final String SOFTVER_TAG ="softver";
	
	public static final String UA_TAG ="ua";
	
	public static final String SCREEN_TAG ="screen";
	
	public static final String USERKEY_TAG ="userkey";
	
	public static final String SWITCH_TAG ="switch";
	
	public static final String ENTER_TAG ="enter";
	
	public static final String DEVICEMAC_TAG ="devicemac";
	
	private int switchValue;
	
	private String widgetSize;
	
	private int enter;
	
	private static final String widgetProductId = "10030";
	
	/**
	 * The single int argument is stored in enter, despite its name. switchValue stays 0 and
	 * widgetSize stays null.
	 */
	public WidgetUserAnalysisDataPackage(int requestID,  int switchValue){
		this.requestID=requestID;
		this.enter = switchValue;
	}
	
	public WidgetUserAnalysisDataPackage(int requestID, String widgetSize , int switchValue){
		this.requestID=requestID;
		this.widgetSize = widgetSize;
		this.enter = switchValue;
	}
	
	/**
	 * Only this form sets switchValue. With the other two constructors the switch parameter is
	 * sent as 0.
	 */
	public WidgetUserAnalysisDataPackage(int requestID, String widgetSize , int switchValue, int enter){
		this.requestID = requestID;
		this.widgetSize = widgetSize;
		this.enter = enter;
		this.switchValue = switchValue;
	}
	
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData() {
		StringBuffer sbParams = new StringBuffer();
		String deviceid = Utility.DEVICEID;
		// A null, empty or "0" device id falls back to the MAC address, so userkey then carries
		// the same value as devicemac.
		if(Utility.DEVICEID==null||Utility.DEVICEID.equals("")||Utility.DEVICEID.equals("0")){
			deviceid = Utility.MACADD;
		}
		// screen joins the screen value and the widget size with a |. A null widgetSize is
		// appended as the text null, so the first constructor sends something like SCREEN|null.
		sbParams.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL)
		.append("&").append(MOS_TAG).append("=").append(Utility.OS)
		.append("&").append(SOFTID_TAG).append("=").append(widgetProductId)
		.append("&").append(SOFTVER_TAG).append("=").append(Utility.VERSIONNAME)
		.append("&").append(UA_TAG).append("=").append(Utility.DEVICE)
		.append("&").append(SCREEN_TAG).append("=").append(Utility.SCREEN+"|"+widgetSize)
		.append("&").append(USERKEY_TAG).append("=").append(deviceid)
		.append("&").append(ENTER_TAG).append("=").append(this.enter)
		.append("&").append(SWITCH_TAG).append("=").append(this.switchValue)
		.append("&").append(DEVICEMAC_TAG).append("=").append(Utility.MACADD);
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

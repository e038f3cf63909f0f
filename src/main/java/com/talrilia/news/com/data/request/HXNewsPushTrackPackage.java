/*
 * Builds the GET query for a device registration report. The constructor fixes task to "register",
 * copies the app and device strings, and turns one isPush flag into three enabled/disabled
 * switches. getRequestData then joins all twelve key=value pairs with "&" in a fixed order, and
 * getData decodes the response bytes held in tempData as UTF-8 text.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXNewsPushTrackPackage extends DataPackage {

	/**
	 * Query keys. getRequestData emits each one once, in the same order as these declarations.
	 */
	public static final String TASK_TAG = "task";
	public static final String APPNAME_TAG = "appname";
	public static final String APPVERSION_TAG = "appversion";
	public static final String DEVICEUID_TAG = "deviceuid";
	public static final String DEVICETOKEN_TAG = "devicetoken";
	public static final String DEVICENAME_TAG = "devicename";
	public static final String DEVICEMODEL_TAG = "devicemodel";
	public static final String DEVICEVERSION_TAG = "deviceversion";
	public static final String PUSHBADGE_TAG = "pushbadge";
	public static final String PUSHALERT_TAG = "pushalert";
	public static final String PUSHSOUND_TAG = "pushsound";
	public static final String CLIENTID_TAG = "clientid";

	/** 固定标志，register 注册 */
	private String task;
	/** 应用名称 */
	private String appname;
	/**当前app版本号*/
	private String appversion;
	/**设备UUID*/
	private String deviceuid;
	/**push token*/
	private String devicetoken;
	/**手机名称*/
	private String devicename;
	/**手机型号*/
	private String devicemodel;
	/**手机系统版本*/
	private String deviceversion;
	/** 接收推送中的角标
	关闭：disabled 开启：enabled*/
	private String pushbadge;
	/**接收推送的声音（显示通知）
	关闭：disabled 开启：enabled*/
	private String pushalert;
	/** 接收推送的震动
	关闭：disabled 开启：enabled*/
	private String pushsound;
	
	/** 设备ID */
	private String clientid;
	/**
	 * <ul>
	 * <li><b>功能概述:</b>客户端状态数据信息推送</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXNewsPushTrackPackage(int requestID, String appname, String appversion, String deviceuid,
			String devicetoken, String devicename, String devicemodel,
			String deviceversion, boolean isPush, String clientid) {
		this.requestID = requestID;
		
		// task is not a constructor parameter, so every instance sends task=register and no other
		// value can be chosen.
		task = "register";
		this.appname = appname;
		this.appversion = appversion;
		this.deviceuid = deviceuid;
		this.devicetoken = devicetoken;
		this.devicename = devicename;
		this.devicemodel = devicemodel;
		this.deviceversion = deviceversion;
		// One flag drives all three switches, so badge, alert and sound always go out as a
		// matching set. For example, isPush false yields pushbadge=disabled, pushalert=disabled
		// and pushsound=disabled.
		if(isPush == true){
			pushbadge = "enabled";
			pushsound = "enabled";
			pushalert = "enabled";
		}else{
			pushbadge = "disabled";
			pushsound = "disabled";
			pushalert = "disabled";
		}
		this.clientid = clientid;
		
		
	}


	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回报文头的大小</li>
	 * </ul>
	 */
	@Override
	public int headerSize() {
		return 0;
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回请求方法，可以通过重载来修改请求方法。</li>
	 * </ul>
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回本次请求所有必要的数据。</li>
	 * <li><b>返回值:</b> <br/>
	 * 以 key=value 形式、用 &amp; 连接的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// No value is URL encoded, so spaces or '&' inside a value pass through unchanged.
		// StringBuffer appends a null field as the text "null", so a null clientid is sent as
		// clientid=null.
		param.append(TASK_TAG).append("=")
		.append(task).append("&")
		.append(APPNAME_TAG).append("=")
		.append(appname).append("&")
		.append(APPVERSION_TAG).append("=")
		.append(appversion).append("&")
		.append(DEVICEUID_TAG).append("=")
		.append(deviceuid).append("&")
		.append(DEVICETOKEN_TAG).append("=")
		.append(devicetoken).append("&")
		.append(DEVICENAME_TAG).append("=")
		.append(devicename).append("&")
		.append(DEVICEMODEL_TAG).append("=")
		.append(devicemodel).append("&")
		.append(DEVICEVERSION_TAG).append("=")
		.append(deviceversion).append("&")
		.append(PUSHBADGE_TAG).append("=")
		.append(pushbadge).append("&")
		.append(PUSHALERT_TAG).append("=")
		.append(pushalert).append("&")
		.append(PUSHSOUND_TAG).append("=")
		.append(pushsound).append("&")
		.append(CLIENTID_TAG).append("=")
		.append(clientid);
		
		// trim only strips whitespace at the two ends of the whole string. The string always
		// starts with "task=register", so only trailing whitespace of clientid can be dropped;
		// whitespace inside earlier values stays.
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

/*
 * Checks for an app update by GET, sending only the product id as "pid" and returning the reply as
 * UTF-8 text. The constructor sets the inherited separators COMPARTA to "$|" and COMPARTB to empty
 * for this reply format.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

/**
 * 应用自动升级检查请求对应的数据包
 * 
 */
public class SoftwareUpdate extends DataPackage {

	private static final String PID_TAG = "pid";

	public SoftwareUpdate(int requestID) {
		super();
		this.requestID = requestID;
		this.COMPARTA = "$|";
		this.COMPARTB = "";
	}

	/**
	 * 数据解析
	 * 
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * 获取请求数据
	 * 
	 * @return 请求数据
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Utility.PRODUCTID is read when the request is built; a product id "12" gives "pid=12".
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public int headerSize() {
		return 0;
	}
}

/*
 * Requests the watch-list for the fixed group "0" by GET, sending the user code as a "usertoken"
 * cookie. The reply bytes are returned decoded as UTF-8 text, with no header to skip.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * 获取自选块，查询自选列表数据的数据请求包
 * 
 * 
 */
public class MyGoodsListPackage extends DataPackage {

	/** 分组id标签 **/
	private static final String GROUPID_TAG = "groupid";

	/** 分组id **/
	private static final String groupid = "0";

	/**
	 * 获取自选块，查询自选列表数据的数据请求包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param usercode
	 *            用户的标识
	 */
	public MyGoodsListPackage(int requestID, String usercode) {
		super();
		this.requestID = requestID;

		// The user identity travels in the cookie, not in the query string.
		this.cookie = "usertoken=" + usercode;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(GROUPID_TAG).append("=").append(groupid);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}

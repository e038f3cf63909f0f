/*
 * Builds the same price request as the other rate list, a GET with "code=" plus the fixed column
 * list, but on DataPackage with its own ids field. The reply is returned decoded as GBK text.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.LogUtils;

/**
 * 自选个股的商品汇率价格的数据请求包，返回的是商品汇率商品代码得到最新动态
 * 
 */
public class RateListPackage2 extends DataPackage {
	/** 商品代码 **/
	private static final String RATE_TAG = "code";

	/** 请求的参数 **/
	private final static String OTHER_FIELD = "&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low";
	private String ids;
	/**
	 * 自选个股的商品汇率价格的数据请求包，返回的是商品汇率商品代码得到最新动态
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 */
	public RateListPackage2(int requestID) {
		// ids starts empty here, and getRequestData then sends "code=&column=...".
		super();
		this.requestID = requestID;
		this.ids = "";
	}

	/**
	 * 自选个股的商品汇率价格的数据请求包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param ids
	 *            商品代码
	 * 
	 */
	public RateListPackage2(int requestID, String ids) {
		super();
		this.requestID = requestID;
		// ids is appended as given, with no URL encoding, so it has to be ready to use as a query
		// value.
		this.ids = ids;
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
		StringBuffer sb = new StringBuffer();
		sb.append(RATE_TAG).append("=").append(ids);
		sb.append(OTHER_FIELD);

		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {

		String ss = "";
		try {
			// If decoding throws, the error is logged and the initial empty string is returned
			// instead of an exception.
			ss = CommonUtils.toGBKStr(tempData);
		} catch (Exception e) {
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}

		return ss;
	}
}

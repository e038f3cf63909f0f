/*
 * Builds the same GET query for a forex chart series as ForexImagePackage, but on DataPackage with
 * its own code, number, type and start fields. The reply is decoded as GBK. Constructors without a
 * start argument leave it null, so the request falls back to START_DEFAULT.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.LogUtils;

/**
 * 外汇分时图请求
 * 
 * 
 */
public class ForexImagePackage2 extends DataPackage {
	private static final String GOODS_ID_TAG = "code";
	private static final String COUNT_TAG = "number";
	private static final String TYPE_TAG = "type";
	private static final String START_TAG = "start";

	private String start;
	private static final String START_DEFAULT = "25000302000000";
	/**
	 * Public, so callers can change the instrument directly as well as through setCode.
	 */
	public String code;
	private int number;
	private int type;

	/**
	 * 构造函数
	 * 
	 * @param requestID
	 * @param goodsId
	 *            品种，如：EURUSD
	 * @param number
	 *            条数
	 * @param type
	 *            类型
	 */
	public ForexImagePackage2(int requestID, String goodsId, int number, int type) {
		this.requestID = requestID;
		this.code = goodsId;
		this.number = number;
		this.type = type;
	}

	public ForexImagePackage2(int requestID, String goodsId, String start,
			int number, int type) {
		this.requestID = requestID;
		this.code = goodsId;
		this.start = start;
		this.number = number;
		this.type = type;
	}

	/**
	 * type keeps its default of 0 here. goodsId "USDJPY" with number 50 produces
	 * "code=FOREXUSDJPY&start=" plus START_DEFAULT plus "&number=50&type=0".
	 */
	public ForexImagePackage2(int requestID, String goodsId, int number) {
		this.requestID = requestID;
		this.code = goodsId;
		this.number = number;
	}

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
		param.append(GOODS_ID_TAG).append("=").append("FOREX").append(code)
				.append("&").append(START_TAG).append("=");
		// start is sent as given whenever CommonUtils.isNull does not report it as null.
		if (CommonUtils.isNull(start)) {
			param.append(START_DEFAULT);
		} else {
			param.append(start);
		}
		param.append("&").append(COUNT_TAG).append("=").append(number)
				.append("&").append(TYPE_TAG).append("=").append(type);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		String ss = "";
		try {
			// Decoding failures, including a null tempData, are logged and turn into an empty
			// string.
			ss = new String(tempData, "GBK");
		} catch (Exception e) {
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}

		return ss;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}

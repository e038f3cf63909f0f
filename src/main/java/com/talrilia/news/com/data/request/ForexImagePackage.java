/*
 * Builds a GET query for a forex chart series from the instrument code, start, count and type, and
 * decodes the reply as GBK text. code, number, type and requestID are fields inherited from
 * ActivityRequestContext; this class adds only start. The constructors without a start argument
 * leave it null, so the request falls back to START_DEFAULT.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.LogUtils;

/**
 * 外汇分时图请求
 * 
 * 
 */
public class ForexImagePackage extends ActivityRequestContext {
	private static final String GOODS_ID_TAG = "code";
	private static final String COUNT_TAG = "number";
	private static final String TYPE_TAG = "type";
	private static final String START_TAG = "start";

	private String start;
	/**
	 * Used whenever CommonUtils.isNull reports start as null.
	 */
	private static final String START_DEFAULT = "25000302000000";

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
	public ForexImagePackage(int requestID, String goodsId, int number, int type) {
		this.requestID = requestID;
		this.code = goodsId;
		this.number = number;
		this.type = type;
	}

	public ForexImagePackage(int requestID, String goodsId, String start,
			int number, int type) {
		this.requestID = requestID;
		this.code = goodsId;
		this.start = start;
		this.number = number;
		this.type = type;
	}

	/**
	 * type is not set here, so the query sends whatever value the inherited field already holds.
	 */
	public ForexImagePackage(int requestID, String goodsId, int number) {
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
		// The instrument is prefixed with FOREX. goodsId "EURUSD", number 100, type 1 and no start
		// give "code=FOREXEURUSD&start=" plus START_DEFAULT plus "&number=100&type=1".
		param.append(GOODS_ID_TAG).append("=").append("FOREX").append(code)
				.append("&").append(START_TAG).append("=");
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
			// A null tempData or an unsupported charset is caught and logged, and the method then
			// returns an empty string instead of throwing.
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

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}
}

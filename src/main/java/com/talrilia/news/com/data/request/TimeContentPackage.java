/*
 * Builds intraday chart requests for one instrument by POST and returns the reply as UTF-8 text.
 * getRequestData picks one of three layouts by requestID: code only, code with mark=1, or code
 * with period, count and date. The short constructor leaves date, stockCode, stockName and
 * stockMark null, so it fits the first two layouts. With the full layout, a null date goes out as
 * "date=null". The long constructor also keeps name, code and mark for the getters.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;

/**
 * 即时走势图对应的数据包
 * 
 */
public class TimeContentPackage extends DataPackage {
	/** 商品代码 **/
	private static final String GOODS_ID_TAG = "code";
	/** 类型标签 **/
	private static final String TYPE_TAG = "type";
	/** 复制标签 **/
	private static final String COUNT_TAG = "count";
	// 查询日期,格式yyyy-mm-dd，登陆汇率并且为香港市场时为必需字段
	private static final String DATE_TAG = "date";

	/** 商品内码 **/
	private String innerCode;

	/** 商品名称 **/
	private String stockName;

	/** 商品代码 **/
	private String stockCode;

	/** 商品标识 **/
	private String stockMark;

	/** 即时走势图的周期 **/
	private int timeType;

	/** 复制 **/
	private int capability;

	// 香港股票回传的查询日期参数，查询日期,格式yyyy-mm-dd，对于港股和汇率为必需字段
	private String date;

	/**
	 * 即时走势图对应的数据包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param innerCode
	 *            商品内码
	 * @param timeType
	 *            即时走势图的周期
	 * @param capability
	 *            复制
	 * 
	 */
	public TimeContentPackage(int requestID, String innerCode, int timeType,
			int capability) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.timeType = timeType;
		this.capability = capability;
	}

	/**
	 * stockCode, stockName and stockMark are only kept for the getters; getRequestData never sends
	 * them.
	 */
	public TimeContentPackage(int requestID, String innerCode, String stockCode,String stockName,String stockMark, int timeType,
			int capability, String date) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockName=stockName;
		this.timeType = timeType;
		this.capability = capability;
		this.stockMark = stockMark;
		this.date = date;
	}

	/**
	 * 获取包头大小
	 * 
	 * @return 2
	 */
	@Override
	public int headerSize() {
		return 2;
	}

	/**
	 * 获取请求数据
	 * <p>
	 * 即时走势图：请求时传递商品内码，以及按请求类型附加的周期、数量、日期或标识
	 * </p>
	 * 
	 * @return 请求数据
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// These five commands need only the code, so timeType, capability and date are not sent
		// for them.
		if (requestID == R.string.COMMAND_LAYOUT_RT
				|| requestID == R.string.COMMAND_HK_RT
				|| requestID == R.string.COMMAND_HK_RT_ZS
				|| requestID == R.string.COMMAND_STOCKFUTURES_RT
				|| requestID == R.string.COMMAND_FUND_RT) {
			param.append(GOODS_ID_TAG).append("=").append(innerCode);
		} else if (requestID == R.string.COMMAND_LAYOUT_RT_ZS) {
			// The index variant adds a fixed "mark=1" rather than the stored stockMark.
			param.append(GOODS_ID_TAG).append("=").append(innerCode)
					.append("&").append("mark").append("=").append("1");
		} else {
			// Every other requestID gets the full form: code "X", timeType 1 and capability 240
			// give "code=X&type=1&count=240&date=" followed by date, or "null" if date was not
			// set.
			param.append(GOODS_ID_TAG).append("=").append(innerCode)
					.append("&").append(TYPE_TAG).append("=").append(timeType)
					.append("&").append(COUNT_TAG).append("=")
					.append(capability).append("&").append(DATE_TAG)
					.append("=").append(date);
		}
		return param.toString();
	}

	/**
	 * 数据解析
	 * <p>
	 * 如果请求到的数据是二进制，解析成返回能直接使用的对象
	 * </p>
	 * 
	 * @throws Exception
	 * 
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public int getTimeType() {
		return timeType;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockMark() {
		return stockMark;
	}

}

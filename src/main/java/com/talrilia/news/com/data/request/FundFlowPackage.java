/*
 * Builds a GET query for a fund-flow table from four integers: template type, rank type, page and
 * row count. The reply is decoded as UTF-8 through CommonUtils.toUTF8Str.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * 资金流向表请求包
 * 
 * 
 */
public class FundFlowPackage extends DataPackage {
	private static final String TEMPLETTYPE_TAG = "vt";
	private static final String RANKTYPE_TAG = "rt";
	private static final String PAGE_TAG = "p";
	private static final String COUNT_TAG = "c";
	private int templetType;//模板类型
	private int rankType;//排序类型
	private int page;//页数
	private int count;//请求数据条数

	/**
	 * 
	 * @param requestID
	 * @param templetType
	 * @param rankType
	 * @param page
	 * @param count
	 */
	public FundFlowPackage(int requestID, int templetType, int rankType,
			int page, int count) {
		this.requestID = requestID;
		this.templetType = templetType;
		this.rankType = rankType;
		this.page = page;
		this.count = count;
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
		// Keys are short codes: arguments 1, 2, 3 and 20 after requestID give
		// "vt=1&rt=2&p=3&c=20". The result holds no whitespace, so trim leaves it unchanged.
		param.append(TEMPLETTYPE_TAG).append("=").append(templetType)
				.append("&").append(RANKTYPE_TAG).append("=").append(rankType)
				.append("&").append(PAGE_TAG).append("=").append(page)
				.append("&").append(COUNT_TAG).append("=").append(count);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	/**
	 * Only page can be read back after construction; the other three values have no getter.
	 */
	public int getPage() {
		return page;
	}
}

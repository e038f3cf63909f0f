/*
 * Builds a GET query for the quotes in one block: the block name followed by a fixed set of paging
 * and column fields. The reply is decoded as GBK.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

public class ForexBaseCrossPackage extends DataPackage {

	private static final String BLOCK_TAG = "block";

	private static final String OTHER_FIELD = "&title=3&commodityid=0&direction=0"
			+ "&start=0&number=50000&column=priceweight,code,name,price,updownrate,"
			+ "updown,open,lastclose,high,low,buyprice,sellprice,datetime";

	private String block;

	public ForexBaseCrossPackage(int requestID, String block) {
		this.requestID = requestID;
		this.block = block;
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
		StringBuffer sb = new StringBuffer();
		sb.append(BLOCK_TAG).append("=").append(block);
		sb.append(OTHER_FIELD);
		// The string starts with the tag and ends with a constant column name, so trim never
		// changes it. Block "A" gives "block=A&title=3&...&column=...,datetime".
		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData, "GBK");
	}

}

/*
 * Describes a GET request with a single at parameter holding the market type given at
 * construction, with no header bytes. The reply is decoded as UTF-8 text.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

public class WorldMarketPackage extends DataPackage {
	private String marketType;
	private static final String TEMPMARKETTYPE_TAG="at";

	@Override
	public int headerSize() {
		return 0;
	}

	public WorldMarketPackage(int requestID, String marketType) {
		this.requestID = requestID;
		this.marketType = marketType;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData() {
		StringBuffer sbParams = new StringBuffer();
		sbParams.append(TEMPMARKETTYPE_TAG).append("=").append(marketType);
		// A null marketType yields at=null. trim strips whitespace only at the two ends.
		return sbParams.toString().trim();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}

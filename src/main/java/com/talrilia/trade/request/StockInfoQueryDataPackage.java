/*
 * Builds a POST request body for a fund or new-share info query, appending the stock code after
 * the fields that the parent's splitCommonStr supplies.
 */
package com.talrilia.trade.request;

/**
 * 基金、新股信息查询
 */
public class StockInfoQueryDataPackage extends CommonDataPackage{
	
	private String stock_code;
	
	public StockInfoQueryDataPackage(int requestID) {
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\"").append(":").append("{");
		sb.append(splitCommonStr());
		// The code is written between quotes without escaping; if it was never set, the text null
		// is sent inside the quotes.
		sb.append("\"").append("stock_code").append("\"").append(":").append("\"").append(stock_code).append("\"");
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}
	
}

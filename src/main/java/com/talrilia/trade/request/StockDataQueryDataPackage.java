/*
 * Holds a stock code and market code and writes them after the shared fields as the JSON member
 * "body":{...} of a POST request. The code is written before the market, and unset values are sent
 * as "null".
 */
package com.talrilia.trade.request;

public class StockDataQueryDataPackage extends CommonDataPackage
{
	private String stock_code;//股票代码
	private String market_code;//市场标识

	public StockDataQueryDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		sb.append("\"").append("stock_code").append("\":").append("\"").append(stock_code).append("\"").append(",");
		// Only this final key omits the trailing comma.
		sb.append("\"").append("market_code").append("\":").append("\"").append(market_code).append("\"");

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

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}
}

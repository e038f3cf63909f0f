/*
 * Holds order details without a quantity and writes them after the shared fields from
 * splitCommonStr() as the JSON member "body":{...} of a POST request. The key order here differs
 * from the order entry package: bs_flag first, then market_code, stock_account, stock_code and
 * entrust_price. Unset fields are sent as "null".
 */
package com.talrilia.trade.request;

public class MaxEntrustQuantityDataPackage extends CommonDataPackage
{
	private String bs_flag;//委托方向
	private String market_code;//市场标识
	private String stock_account;//股东代码
	private String stock_code;//股票代码
	private String entrust_price;//委托价格


	public MaxEntrustQuantityDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		// Nothing separates the common part from bs_flag here, so that part must supply its own
		// trailing separator.
		sb.append(splitCommonStr());

		sb.append("\"").append("bs_flag").append("\":").append("\"").append(bs_flag).append("\"").append(",");
		sb.append("\"").append("market_code").append("\":").append("\"").append(market_code).append("\"").append(",");
		sb.append("\"").append("stock_account").append("\":").append("\"").append(stock_account).append("\"").append(",");
		sb.append("\"").append("stock_code").append("\":").append("\"").append(stock_code).append("\"").append(",");
		// For price 9.8 the body ends with "entrust_price":"9.8"}. There is no trailing comma, so
		// a field added after this one needs a comma.
		sb.append("\"").append("entrust_price").append("\":").append("\"").append(entrust_price).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getBs_flag() {
		return bs_flag;
	}

	public void setBs_flag(String bs_flag) {
		this.bs_flag = bs_flag;
	}

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}

	public String getStock_account() {
		return stock_account;
	}

	public void setStock_account(String stock_account) {
		this.stock_account = stock_account;
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public String getEntrust_price() {
		return entrust_price;
	}

	public void setEntrust_price(String entrust_price) {
		this.entrust_price = entrust_price;
	}
}

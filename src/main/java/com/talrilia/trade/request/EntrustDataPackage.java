/*
 * Holds the fields of an order entry request and writes them as a JSON member "body":{...} for a
 * POST request. Callers fill the fields through the setters before splitBusinessBodyStr reads
 * them. The shared fields from splitCommonStr() come first, then the seven order fields in a fixed
 * order. A field left unset is written as the text null inside quotes, because StringBuffer
 * appends null that way.
 */
package com.talrilia.trade.request;

// 委托交易
public class EntrustDataPackage extends CommonDataPackage
{
	private String stock_account;//股东账号
	private String market_code;//市场标识
	private String bs_flag;//标志码
	private String price_flag;//报价标识
	private String stock_code;//股票代码
	private String entrust_price;//委托价格
	private String entrust_qty;//委托数量

	public EntrustDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		// No comma is added here, so the common part must end with its own separator for the next
		// key to parse.
		sb.append(splitCommonStr());

		sb.append("\"").append("stock_account").append("\":").append("\"").append(stock_account).append("\"").append(",");
		sb.append("\"").append("market_code").append("\":").append("\"").append(market_code).append("\"").append(",");
		sb.append("\"").append("bs_flag").append("\":").append("\"").append(bs_flag).append("\"").append(",");
		sb.append("\"").append("price_flag").append("\":").append("\"").append(price_flag).append("\"").append(",");
		sb.append("\"").append("stock_code").append("\":").append("\"").append(stock_code).append("\"").append(",");
		sb.append("\"").append("entrust_price").append("\":").append("\"").append(entrust_price).append("\"").append(",");
		// This last field has no trailing comma, so a field added after it needs one here.
		sb.append("\"").append("entrust_qty").append("\":").append("\"").append(entrust_qty).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getStock_account() {
		return stock_account;
	}

	public void setStock_account(String stock_account) {
		this.stock_account = stock_account;
	}

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}

	public String getBs_flag() {
		return bs_flag;
	}

	public void setBs_flag(String bs_flag) {
		this.bs_flag = bs_flag;
	}

	public String getPrice_flag() {
		return price_flag;
	}

	public void setPrice_flag(String price_flag) {
		this.price_flag = price_flag;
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

	public String getEntrust_qty() {
		return entrust_qty;
	}

	public void setEntrust_qty(String entrust_qty) {
		this.entrust_qty = entrust_qty;
	}
}

/*
 * Builds the body section of a cancel request. While assembling the JSON business string, the
 * inherited DataPackage code calls splitBusinessBodyStr, and this override nests the shared login
 * fields from CommonDataPackage under "body", followed by the four cancel fields. Those fields are
 * read only when the string is built, so the setters must run before the package is packed.
 */
package com.talrilia.trade.request;

public class CancelOrderDataPackage extends CommonDataPackage {

	/**
	 * 合同编号
	 */
	private String entrust_no;

	/**
	 * 委托日期
	 */
	private String entrust_date;

	private String market_code;
	private String stock_account;

	public CancelOrderDataPackage(int requestID) {
		super(requestID);
	}

	/* (non-Javadoc)
	 * @see com.talrilia.trade.request.CommonDataPackage#splitBusinessBodyStr()
	 */
	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb=new StringBuffer();
		sb.append("\"").append("body").append("\":{");
		// splitCommonStr ends every member with a comma, so the fields below continue the same
		// object; the last member drops its comma before the closing brace. Any unset field is
		// rendered as the text null.
		sb.append(splitCommonStr());
		sb.append("\"").append("market_code").append("\":").append("\"").append(market_code).append("\",");
		sb.append("\"").append("stock_account").append("\":").append("\"").append(stock_account).append("\",");
		sb.append("\"").append("entrust_no").append("\":").append("\"").append(entrust_no).append("\",");
		sb.append("\"").append("entrust_date").append("\":").append("\"").append(entrust_date).append("\"");
		sb.append("}");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.talrilia.trade.request.DataPackage#getRequestMethod()
	 */
	@Override
	public Object getRequestMethod() {
		return REQUEST_POST;
	}

	public String getStock_account() {
		return stock_account;
	}

	public void setStock_account(String stock_account) {
		this.stock_account = stock_account;
	}

	public String getEntrust_no() {
		return entrust_no;
	}

	public void setEntrust_no(String entrust_no) {
		this.entrust_no = entrust_no;
	}

	public String getEntrust_date() {
		return entrust_date;
	}

	public void setEntrust_date(String entrust_date) {
		this.entrust_date = entrust_date;
	}

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}
	
}

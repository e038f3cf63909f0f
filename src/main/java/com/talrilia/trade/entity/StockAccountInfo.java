/*
 * Immutable value object for one shareholder account: the account number, market code and market
 * name are fixed by the constructor and only read afterwards.
 */
package com.talrilia.trade.entity;

/**
 * 股东账户：账号、市场代码、市场名称
 */
public class StockAccountInfo {

	private final String stock_account;
	private final String market_code;
	private final String market_name;

	public StockAccountInfo(String stock_account, String market_code, String market_name) {
		this.stock_account = stock_account;
		this.market_code = market_code;
		this.market_name = market_name;
	}

	public String getStock_account() {
		return stock_account;
	}

	public String getMarket_code() {
		return market_code;
	}

	public String getMarket_name() {
		return market_name;
	}
}

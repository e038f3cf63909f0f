/*
 * Holds one quote row: code, name, price and zdf, all kept as strings exactly as set, with no
 * parsing or formatting.
 */
package com.talrilia.news.xmlpullhandler;

/**
 * 行情列表中的一只股票或指数。
 */
public class BaseMarket {

	private String code;
	private String name;
	private String price;
	private String zdf;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getZdf() {
		return zdf;
	}

	public void setZdf(String zdf) {
		this.zdf = zdf;
	}
}

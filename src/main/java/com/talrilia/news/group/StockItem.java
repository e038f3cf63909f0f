/*
 * Holds a name, new price and markup as private strings.
 */
package com.talrilia.news.group;

public class StockItem {
	private String name;
	private String newprice;
	private String markup;
}

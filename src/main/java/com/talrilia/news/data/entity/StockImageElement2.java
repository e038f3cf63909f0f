/*
 * Holds the same kind of record under HisDataDecoder2's ids, with the time kept as text. clone
 * copies the table with Hashtable.clone, so keys can be added to or removed from the copy without
 * touching the original.
 */
package com.talrilia.news.data.entity;

import java.util.Hashtable;

/**
 * 外汇图形元素：与StockImageElement同形，键为HisDataDecoder2的字段标识；时间为yyyyMMddHHmmss
 */
public class StockImageElement2 extends StockImageElement implements Cloneable {

	public StockImageElement2(Hashtable<Integer, Object> table) {
		super(table);
	}

	public String getDateTime() {
		return getTimestamp();
	}

	public void setDateTime(String dateTime) {
		setValueToKey(HisDataDecoder2.TIMESTAMP, dateTime);
	}

	@SuppressWarnings("unchecked")
	@Override
	public StockImageElement2 clone() {
		return new StockImageElement2((Hashtable<Integer, Object>) table.clone());
	}
}

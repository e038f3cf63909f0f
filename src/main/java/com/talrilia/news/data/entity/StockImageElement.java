/*
 * Wraps one chart record as a map from HisDataDecoder field ids to values and turns each field
 * into a long for drawing. Reads go through getLong, which accepts numbers or numeric text and
 * falls back to 0. Writes store boxed longs, or drop the key when the value is null. The
 * constructor keeps the caller's table itself, so a change made through either reference is seen
 * by both.
 */
package com.talrilia.news.data.entity;

import java.util.Hashtable;

/**
 * 图形元素：以HisDataDecoder的字段标识为键保存一条分时或K线记录，价格以分为单位，均价再放大10倍
 */
public class StockImageElement implements IElementData {

	protected Hashtable<Integer, Object> table;

	public StockImageElement(Hashtable<Integer, Object> table) {
		this.table = table == null ? new Hashtable<Integer, Object>() : table;
	}

	/**
	 * Null values are left out, since a Hashtable holds none.
	 */
	public void setValueToKey(int key, Object value) {
		if (value == null) {
			table.remove(key);
		} else {
			table.put(key, value);
		}
	}

	/**
	 * A Number is truncated by longValue and text is trimmed and parsed; a missing key or
	 * unparseable text gives 0. For example, " 1234 " gives 1234 and "12.5" gives 0.
	 */
	protected long getLong(int key) {
		Object value = table.get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value != null) {
			try {
				return Long.parseLong(value.toString().trim());
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	public String getTimestamp() {
		Object value = table.get(HisDataDecoder.TIMESTAMP);
		return value == null ? null : String.valueOf(value);
	}

	public long getOpen() {
		return getLong(HisDataDecoder.OPEN);
	}

	public long getHigh() {
		return getLong(HisDataDecoder.HIGH);
	}

	public long getLow() {
		return getLong(HisDataDecoder.LOW);
	}

	public long getClose() {
		return getLong(HisDataDecoder.CLOSE);
	}

	public long getPreClose() {
		return getLong(HisDataDecoder.PRECLOSE);
	}

	public long getVol() {
		return getLong(HisDataDecoder.VOL);
	}

	public long getTurnover() {
		return getLong(HisDataDecoder.TURNOVER);
	}

	public long getTotalVol() {
		return getLong(HisDataDecoder.TOTALVOL);
	}

	public void setTotalVol(long totalVol) {
		table.put(HisDataDecoder.TOTALVOL, totalVol);
	}

	public long getTotalTurnover() {
		return getLong(HisDataDecoder.TOTALTURNOVER);
	}

	public void setTotalTurnover(long totalTurnover) {
		table.put(HisDataDecoder.TOTALTURNOVER, totalTurnover);
	}

	public long getAverage() {
		return getLong(HisDataDecoder.AVERAGE);
	}

	public void setAverage(long average) {
		table.put(HisDataDecoder.AVERAGE, average);
	}
}

/*
 * Read-only view of one chart element, giving its time, open, high, low, close, previous close,
 * volume and average as scaled integers.
 */
package com.talrilia.news.data.entity;

/**
 * 图形中的一个元素（一分钟或一根K线），价格为按价格权放大后的整数
 */
public interface IElementData {

	String getTimestamp();

	long getOpen();

	long getHigh();

	long getLow();

	long getClose();

	long getPreClose();

	long getVol();

	long getAverage();
}

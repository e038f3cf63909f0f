/*
 * Read-only access to one security's chart data: elements by index up to size(), price and volume
 * extremes for scaling, and quote fields as display strings. Of the quote fields, only the last
 * close comes both as a number and as text.
 */
package com.talrilia.news.data.entity;

/**
 * 图形数据集：一只证券的分时或K线元素序列，以及随数据一起下发的行情字段
 */
public interface IEntityData {

	/** 图形类型（分时、各周期K线、港股分时、期指分时……） */
	int imageType();

	/** 数据的真实大小 */
	int size();

	/** 当前容器能容纳的大小 */
	int capability();

	/**
	 * Valid indexes run from 0 to size()-1; capability() can be larger.
	 */
	IElementData elementAt(int index);

	long maxPrice();

	long minPrice();

	long maxVol();

	/** 价格小数位数 */
	int getPoint();

	String horUnit();

	String vecUnit();

	String innerCode();

	String stockMarkt();

	String stockCode();

	String stockName();

	String newPrice();

	String rise();

	String markUp();

	String dateTime();

	String highPrice();

	String openPrice();

	String lowPrice();

	long lastClosePrice();

	String lastClosePriceStr();

	String vol();

	String turnover();

	String turnoverRatio();

	String volumeRate();

	String totalVol();

	String totalTurnover();

	String peratio();

	String circulation();

	String unchange();

	String bullish();

	String bearish();

	String openInterestVol();

	String closeSettlement();

	String beginTime();

	String endTime();

	long total();

	String priceWeight();

	void clear();
}

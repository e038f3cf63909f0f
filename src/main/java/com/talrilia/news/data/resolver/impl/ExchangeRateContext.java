/*
 * Holds one exchange rate quote as display text. Price-like setters pass raw values through scale
 * with the stored price weight, and the percent setter uses a fixed 100; code, name, weight and
 * time are stored as given. Setting the weight afterwards does not rescale values already stored.
 * Parceling writes the thirteen fields as one string array, and the creator assigns them directly,
 * so restored values are not scaled a second time.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.news.com.CommonUtils;

import java.math.BigDecimal;

/**
 * 一条外汇行情。行情源以整数下发价格（按价格权放大）和涨跌幅（按100放大）；价格权须先于其他字段设置，
 * 各setter随即换算为小数文本，如价格权10000时"61520"为"6.1520"，涨跌幅"6"为"0.06"。
 */
public class ExchangeRateContext implements Parcelable {

	private String priceWeight;
	private String code;
	private String name;
	private String price;
	private String zhangdiefu;
	private String zhangdie;
	private String open;
	private String lastClose;
	private String high;
	private String low;
	private String buyPrice;
	private String sellPrice;
	private String dateTime;

	public ExchangeRateContext() {
	}

	/** A raw integer scaled down by divisor; text already holding decimals is kept. */
	private static String scale(String raw, String divisor) {
		// Text with a decimal point counts as already scaled, which keeps a value from being
		// divided twice. Null or empty input, or no divisor, returns the raw text.
		if (CommonUtils.isNull(raw) || raw.indexOf('.') >= 0 || CommonUtils.isNull(divisor)) {
			return raw;
		}
		try {
			BigDecimal d = new BigDecimal(divisor.trim());
			// The decimal places are the divisor's power of ten: "10000" gives 4, so "-125"
			// becomes "-0.0125". A divisor of "1" gives 0 places and leaves the value unchanged.
			int places = Math.max(0, (int) Math.round(Math.log10(d.doubleValue())));
			return new BigDecimal(raw.trim()).divide(d, places, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return raw;
		}
	}

	private String price(String raw) {
		return scale(raw, priceWeight);
	}

	/**
	 * 2 price, 3 change %, 4 change, 5 open, 6 high, 7 low, 8 last close, 9 buy, 10 sell, 11 time;
	 * "" for any other type or a missing value.
	 */
	public String getAttributeBySortType(int sortType) {
		String value;
		switch (sortType) {
		case 2:
			value = price;
			break;
		case 3:
			value = zhangdiefu;
			break;
		case 4:
			value = zhangdie;
			break;
		case 5:
			value = open;
			break;
		case 6:
			value = high;
			break;
		case 7:
			value = low;
			break;
		case 8:
			value = lastClose;
			break;
		case 9:
			value = buyPrice;
			break;
		case 10:
			value = sellPrice;
			break;
		case 11:
			value = dateTime;
			break;
		default:
			value = null;
			break;
		}
		// The values here are the already scaled texts, and null becomes "", so callers can sort
		// or display them without null checks.
		return value == null ? "" : value;
	}

	public String getPriceWeight() {
		return priceWeight;
	}

	public void setPriceWeight(String priceWeight) {
		this.priceWeight = priceWeight;
	}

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
		this.price = price(price);
	}

	public String getZhangdiefu() {
		return zhangdiefu;
	}

	public void setZhangdiefu(String zhangdiefu) {
		// The change percent is always divided by 100, whatever the price weight; for example,
		// "-35" becomes "-0.35".
		this.zhangdiefu = scale(zhangdiefu, "100");
	}

	public String getZhangdie() {
		return zhangdie;
	}

	public void setZhangdie(String zhangdie) {
		this.zhangdie = price(zhangdie);
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = price(open);
	}

	public String getLastClose() {
		return lastClose;
	}

	public void setLastClose(String lastClose) {
		this.lastClose = price(lastClose);
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = price(high);
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = price(low);
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = price(buyPrice);
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = price(sellPrice);
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The array order here must match the indexes read in createFromParcel, so adding a field
		// means changing both.
		dest.writeStringArray(new String[] { priceWeight, code, name, price, zhangdiefu, zhangdie, open, lastClose,
				high, low, buyPrice, sellPrice, dateTime });
	}

	public static final Creator<ExchangeRateContext> CREATOR = new Creator<ExchangeRateContext>() {
		@Override
		public ExchangeRateContext createFromParcel(Parcel source) {
			String[] f = source.createStringArray();
			ExchangeRateContext c = new ExchangeRateContext();
			c.priceWeight = f[0];
			c.code = f[1];
			c.name = f[2];
			c.price = f[3];
			c.zhangdiefu = f[4];
			c.zhangdie = f[5];
			c.open = f[6];
			c.lastClose = f[7];
			c.high = f[8];
			c.low = f[9];
			c.buyPrice = f[10];
			c.sellPrice = f[11];
			c.dateTime = f[12];
			return c;
		}

		@Override
		public ExchangeRateContext[] newArray(int size) {
			return new ExchangeRateContext[size];
		}
	};
}

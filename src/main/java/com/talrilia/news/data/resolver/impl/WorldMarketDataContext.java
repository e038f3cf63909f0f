/*
 * Holds one global-index quote row as Strings and passes it between Android components as a
 * Parcelable. The request ID goes into the parcel as an int and the seven text fields go in as one
 * string array, which CREATOR reads back by position.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全球市场指数一行：名称、时间、最新价、涨跌、涨跌幅、最高、最低
 */
public class WorldMarketDataContext implements Parcelable {
	private int requestID;
	private String stockName;
	private String time;
	private String newprice;
	private String rise;
	private String markup;
	private String mixPrice;
	private String minPrice;

	/**
	 * All seven strings are null until their setters run.
	 */
	public WorldMarketDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNewprice() {
		return newprice;
	}

	public void setNewprice(String newprice) {
		this.newprice = newprice;
	}

	public String getRise() {
		return rise;
	}

	public void setRise(String rise) {
		this.rise = rise;
	}

	public String getMarkup() {
		return markup;
	}

	public void setMarkup(String markup) {
		this.markup = markup;
	}

	/** 最高价 */
	public String getMixPrice() {
		return mixPrice;
	}

	public void setMixPrice(String mixPrice) {
		this.mixPrice = mixPrice;
	}

	/** 最低价 */
	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		// The array literal fixes each field's index; a null field goes in as a null element and
		// comes back as null.
		dest.writeStringArray(new String[] { stockName, time, newprice, rise,
				markup, mixPrice, minPrice });
	}

	public static final Parcelable.Creator<WorldMarketDataContext> CREATOR = new Parcelable.Creator<WorldMarketDataContext>() {
		public WorldMarketDataContext createFromParcel(Parcel source) {
			WorldMarketDataContext wm = new WorldMarketDataContext(source.readInt());
			// f[0] to f[6] must follow the literal in writeToParcel exactly; a new field must be
			// appended to both, or later values land in the wrong fields.
			String[] f = source.createStringArray();
			wm.stockName = f[0];
			wm.time = f[1];
			wm.newprice = f[2];
			wm.rise = f[3];
			wm.markup = f[4];
			wm.mixPrice = f[5];
			wm.minPrice = f[6];
			return wm;
		}

		public WorldMarketDataContext[] newArray(int size) {
			return new WorldMarketDataContext[size];
		}
	};
}

/*
 * Record of one ex-rights event: the date and two adjustment parameters are set only by the
 * constructor and read through getters. It crosses component boundaries as a Parcelable of three
 * doubles.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次除权除息：除权日（yyyyMMdd）与复权参数。前复权价 = (价格 + param1) / param2，
 * 后复权价 = 价格 × param2 − param1（param1为负的每股派现，param2为1加每股送转比例）。
 */
public class StockFQDataContext implements Parcelable {

	/**
	 * An eight-digit yyyyMMdd number is a whole number well below 2^53, so a double stores it
	 * exactly and equality checks on it are exact.
	 */
	private double exDate;
	private double param1;
	private double param2;

	public StockFQDataContext(double exDate, double param1, double param2) {
		this.exDate = exDate;
		this.param1 = param1;
		this.param2 = param2;
	}

	public double getExDate() {
		return exDate;
	}

	public double getParam1() {
		return param1;
	}

	public double getParam2() {
		return param2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(exDate);
		dest.writeDouble(param1);
		dest.writeDouble(param2);
	}

	public static final Creator<StockFQDataContext> CREATOR = new Creator<StockFQDataContext>() {
		@Override
		public StockFQDataContext createFromParcel(Parcel source) {
			// Java evaluates the arguments left to right, so the three reads match the write order
			// exDate, param1, param2.
			return new StockFQDataContext(source.readDouble(), source.readDouble(), source.readDouble());
		}

		@Override
		public StockFQDataContext[] newArray(int size) {
			return new StockFQDataContext[size];
		}
	};
}

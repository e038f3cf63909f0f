/*
 * Carries one shake-pick result between Android components as a Parcelable. The request ID is
 * fixed in the constructor and the four strings are set by setters. writeToParcel and CREATOR use
 * the same order: ID first, then date, code, inner code and name.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摇摇股结果：服务器为本次摇动选出的股票（日期、代码、内码、名称）
 */
public class YaoYaoGuDataContext implements Parcelable {
	private int requestID;
	private String date;
	private String stockCode;
	private String innerCode;
	private String stockName;

	public YaoYaoGuDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * CREATOR reads the int first because the constructor needs it before the strings can be
	 * filled. Reordering these writes without changing CREATOR would swap fields such as stockCode
	 * and innerCode.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(date);
		dest.writeString(stockCode);
		dest.writeString(innerCode);
		dest.writeString(stockName);
	}

	public static final Parcelable.Creator<YaoYaoGuDataContext> CREATOR = new Parcelable.Creator<YaoYaoGuDataContext>() {
		public YaoYaoGuDataContext createFromParcel(Parcel source) {
			YaoYaoGuDataContext yyg = new YaoYaoGuDataContext(source.readInt());
			yyg.date = source.readString();
			yyg.stockCode = source.readString();
			yyg.innerCode = source.readString();
			yyg.stockName = source.readString();
			return yyg;
		}

		public YaoYaoGuDataContext[] newArray(int size) {
			return new YaoYaoGuDataContext[size];
		}
	};
}

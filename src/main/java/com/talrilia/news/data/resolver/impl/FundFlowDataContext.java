/*
 * Holds one fund flow ranking row as text, plus paging numbers shared by every row of a reply and
 * the row's position in the ranking. The request id is fixed at construction, and the other fields
 * come from setters. Parceling writes four ints and then the seven strings as one array, and the
 * creator restores the fields directly in that sequence.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资金流向排行一行：内码(symbol)、代码、行情代码(hxsymbol)、名称、连续天数、净流入金额、占比，
 * 以及该行在整个排行中的位置、总页数和总条数
 */
public class FundFlowDataContext implements Parcelable {
	private int requestID;
	/**
	 * Holds the position in the whole ranking; it stays 0 unless a caller sets it, since the
	 * parser leaves it alone.
	 */
	private int index;
	private int pageCount;
	private int total;
	private String symbol;
	private String code;
	private String hxsymbol;
	private String stockName;
	private String days;
	private String flow;
	private String rate;

	public FundFlowDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHxsymbol() {
		return hxsymbol;
	}

	public void setHxsymbol(String hxsymbol) {
		this.hxsymbol = hxsymbol;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(index);
		dest.writeInt(pageCount);
		dest.writeInt(total);
		dest.writeStringArray(new String[] { symbol, code, hxsymbol, stockName,
				days, flow, rate });
	}

	public static final Parcelable.Creator<FundFlowDataContext> CREATOR = new Parcelable.Creator<FundFlowDataContext>() {
		public FundFlowDataContext createFromParcel(Parcel source) {
			// The ints must be read in the order written (requestID, index, pageCount, total)
			// before the string array.
			FundFlowDataContext fc = new FundFlowDataContext(source.readInt());
			fc.index = source.readInt();
			fc.pageCount = source.readInt();
			fc.total = source.readInt();
			// Indexes 0 to 6 follow the order of the array built in writeToParcel.
			String[] f = source.createStringArray();
			fc.symbol = f[0];
			fc.code = f[1];
			fc.hxsymbol = f[2];
			fc.stockName = f[3];
			fc.days = f[4];
			fc.flow = f[5];
			fc.rate = f[6];
			return fc;
		}

		public FundFlowDataContext[] newArray(int size) {
			return new FundFlowDataContext[size];
		}
	};
}

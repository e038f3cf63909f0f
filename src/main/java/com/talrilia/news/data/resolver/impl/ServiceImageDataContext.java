/*
 * Packs one service request's fields into an Android Parcel and rebuilds them through CREATOR and
 * the private Parcel constructor. Writing and reading must follow the same field order. The three
 * price fields appear in the parcel only when requestID equals the
 * R.string.COMMAND_FUTURES_BOND_RT resource id.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.news.R;

public class ServiceImageDataContext implements Parcelable {
	/**
	 * Decides the parcel layout; it is written first so the reader knows whether the price fields
	 * follow.
	 */
	private int requestID;
	private int timetype;
	private String[] tempData = null;
	private String[] bytesTempData = null;
	
	//仅在COMMAND_FUTURES_BOND_RT请求时参与序列化
	private String preClosePrice;
	private String highPrice;
	private String lowPrice;
	
	private String stockCode;
	private String stockMark;
	private String data;
	
	/**
	 * Only the request id is set; the other fields stay null or zero, and null strings and arrays
	 * pass through the parcel as null.
	 */
	public ServiceImageDataContext(int id) {
		requestID = id;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. Reading requestID first lets the same test
	 * pick the layout; any mismatch would shift every later field.
	 */
	private ServiceImageDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.timetype = in.readInt();
		this.tempData = in.createStringArray();
		this.bytesTempData = in.createStringArray();
		// With any other requestID the next string read is stockCode, because the writer skipped
		// the prices as well.
		if(requestID == R.string.COMMAND_FUTURES_BOND_RT){
			this.preClosePrice = in.readString();
			this.highPrice = in.readString();
			this.lowPrice = in.readString();
		}
		this.stockCode = in.readString();
		this.stockMark = in.readString();
		this.data = in.readString();
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.requestID);
		dest.writeInt(this.timetype);
		dest.writeStringArray(this.tempData);
		dest.writeStringArray(this.bytesTempData);
		// Prices set on other requests are not written and come back null after unparceling.
		if(requestID == R.string.COMMAND_FUTURES_BOND_RT){
			dest.writeString(this.preClosePrice);
			dest.writeString(this.highPrice);
			dest.writeString(this.lowPrice);
		}
		dest.writeString(this.stockCode);
		dest.writeString(this.stockMark);
		dest.writeString(this.data);
	}
	
	/**
	 * Android finds this public static field by name when it unparcels the class.
	 */
	public static final Parcelable.Creator<ServiceImageDataContext> CREATOR = new Parcelable.Creator<ServiceImageDataContext>() {
		public ServiceImageDataContext createFromParcel(
				Parcel in) {
			return new ServiceImageDataContext(in);
		}

		public ServiceImageDataContext[] newArray(int size) {
			return new ServiceImageDataContext[size];
		}
	};

	/**
	 * Returns the same object as CREATOR.
	 */
	public static Parcelable.Creator<ServiceImageDataContext> getCreator() {
		return CREATOR;
	}
	
	
	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public int getTimetype() {
		return timetype;
	}

	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}

	public String[] getTempData() {
		return tempData;
	}

	public void setTempData(String[] tempData) {
		this.tempData = tempData;
	}

	public String[] getBytesTempData() {
		return bytesTempData;
	}

	public void setBytesTempData(String[] bytesTempData) {
		this.bytesTempData = bytesTempData;
	}
	
	public String getPreClosePrice() {
		return preClosePrice;
	}

	public void setPreClosePrice(String preClosePrice) {
		this.preClosePrice = preClosePrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	
	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

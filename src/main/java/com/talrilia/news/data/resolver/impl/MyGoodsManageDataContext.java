/*
 * Holds a state code and a message from a watchlist management reply, tagged with the request id
 * given at construction. It parcels as two ints and a string, and the creator reads them back in
 * the same order.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自选股增删的结果：状态和提示信息
 */
public class MyGoodsManageDataContext implements Parcelable {

	private int requestID;
	private int state;
	private String msg;

	public MyGoodsManageDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(state);
		dest.writeString(msg);
	}

	public static final Parcelable.Creator<MyGoodsManageDataContext> CREATOR = new Parcelable.Creator<MyGoodsManageDataContext>() {
		public MyGoodsManageDataContext createFromParcel(Parcel source) {
			// The id is read first because the constructor needs it; state and message are then
			// assigned directly.
			MyGoodsManageDataContext context = new MyGoodsManageDataContext(source.readInt());
			context.state = source.readInt();
			context.msg = source.readString();
			return context;
		}

		public MyGoodsManageDataContext[] newArray(int size) {
			return new MyGoodsManageDataContext[size];
		}
	};
}

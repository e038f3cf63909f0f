/*
 * Holds one server-side watchlist reply: inner codes and group fields as text, tagged with the
 * request id given at construction. Only the id and the inner codes can be read back; the group
 * fields are set and carried through parceling. The parcel holds the id followed by six strings,
 * and the creator reads them in the same order, so the two lists must change together.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器上的自选股：内码列表及分组信息
 */
public class MyGoodsDataContext implements Parcelable {

	private int requestID;
	private String innercodes;
	private String stockno;
	private String gid;
	private String gname;
	private String groupid;
	private String gsort;

	public MyGoodsDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getInnercodes() {
		return innercodes;
	}

	public void setInnercodes(String innercodes) {
		this.innercodes = innercodes;
	}

	public void setStockno(String stockno) {
		this.stockno = stockno;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setGsort(String gsort) {
		this.gsort = gsort;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		// Each string is written on its own, so a null field passes through as null; this sequence
		// is the one createFromParcel reads.
		dest.writeString(innercodes);
		dest.writeString(stockno);
		dest.writeString(gid);
		dest.writeString(gname);
		dest.writeString(groupid);
		dest.writeString(gsort);
	}

	public static final Parcelable.Creator<MyGoodsDataContext> CREATOR = new Parcelable.Creator<MyGoodsDataContext>() {
		public MyGoodsDataContext createFromParcel(Parcel source) {
			MyGoodsDataContext context = new MyGoodsDataContext(source.readInt());
			context.innercodes = source.readString();
			context.stockno = source.readString();
			context.gid = source.readString();
			context.gname = source.readString();
			context.groupid = source.readString();
			context.gsort = source.readString();
			return context;
		}

		public MyGoodsDataContext[] newArray(int size) {
			return new MyGoodsDataContext[size];
		}
	};
}

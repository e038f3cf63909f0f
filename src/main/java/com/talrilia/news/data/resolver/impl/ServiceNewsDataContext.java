/*
 * Carries one scrolling-news item between Android components as a Parcelable. The request ID is
 * fixed by the constructor and has no setter, so the creator reads it first from the parcel to
 * build the object, then fills the three strings directly.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 滚动新闻的一条：标题、时间、新闻id
 */
public class ServiceNewsDataContext implements Parcelable {

	private int requestID;
	private String newstitle;
	private String time;
	private String newsid;

	public ServiceNewsDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is requestID, title, time, id, and createFromParcel reads in the same order, so
	 * a new field must be added at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(newstitle);
		dest.writeString(time);
		dest.writeString(newsid);
	}

	public static final Parcelable.Creator<ServiceNewsDataContext> CREATOR = new Parcelable.Creator<ServiceNewsDataContext>() {
		public ServiceNewsDataContext createFromParcel(Parcel source) {
			ServiceNewsDataContext context = new ServiceNewsDataContext(source.readInt());
			context.newstitle = source.readString();
			context.time = source.readString();
			context.newsid = source.readString();
			return context;
		}

		public ServiceNewsDataContext[] newArray(int size) {
			return new ServiceNewsDataContext[size];
		}
	};
}

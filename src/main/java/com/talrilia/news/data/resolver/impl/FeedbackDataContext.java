/*
 * Carries the result text of one feedback submission, tagged with the request id given at
 * construction. It parcels as an int followed by a string, and the creator reads them back in that
 * order.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 意见反馈的提交结果
 */
public class FeedbackDataContext implements Parcelable {

	private int requestID;
	private String feedBackResult;

	public FeedbackDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getFeedBackResult() {
		return feedBackResult;
	}

	public void setFeedBackResult(String feedBackResult) {
		this.feedBackResult = feedBackResult;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first because createFromParcel needs it for the constructor before it reads
		// the result.
		dest.writeInt(requestID);
		dest.writeString(feedBackResult);
	}

	public static final Parcelable.Creator<FeedbackDataContext> CREATOR = new Parcelable.Creator<FeedbackDataContext>() {
		public FeedbackDataContext createFromParcel(Parcel source) {
			FeedbackDataContext context = new FeedbackDataContext(source.readInt());
			context.feedBackResult = source.readString();
			return context;
		}

		public FeedbackDataContext[] newArray(int size) {
			return new FeedbackDataContext[size];
		}
	};
}

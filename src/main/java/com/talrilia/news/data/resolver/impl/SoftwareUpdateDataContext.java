/*
 * Carries version-update information between Android components as a Parcelable. Values are set
 * through setters after construction with a request ID, written to a parcel in a fixed order, and
 * rebuilt by CREATOR, which reads the ID first to call the constructor.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新信息：版本名、版本号、下载地址
 */
public class SoftwareUpdateDataContext implements Parcelable {

	private int requestID;
	private String versionName;
	private String versionCode;
	private String softurl;

	public SoftwareUpdateDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setSofturl(String softurl) {
		this.softurl = softurl;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The three strings follow the int in the order createFromParcel reads them; changing one side
	 * alone shifts every later value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(versionName);
		dest.writeString(versionCode);
		dest.writeString(softurl);
	}

	public static final Parcelable.Creator<SoftwareUpdateDataContext> CREATOR = new Parcelable.Creator<SoftwareUpdateDataContext>() {
		public SoftwareUpdateDataContext createFromParcel(Parcel source) {
			SoftwareUpdateDataContext context = new SoftwareUpdateDataContext(source.readInt());
			context.versionName = source.readString();
			context.versionCode = source.readString();
			context.softurl = source.readString();
			return context;
		}

		// Only allocates the array; every slot is null until filled.
		public SoftwareUpdateDataContext[] newArray(int size) {
			return new SoftwareUpdateDataContext[size];
		}
	};
}

/*
 * Holds a request ID and an XML message body as a Parcelable, so it can be written to and rebuilt
 * from an Android Parcel. getXml and getXmlContent read the same field, and setXml and
 * setXmlContent write it.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlDataContext implements Parcelable {
	// 消息xml内容
	private String xmlContent;

	public void setXml(String xml) {
		this.xmlContent = xml;
	}

	public String getXml() {
		return xmlContent;
	}

	// 请求序号
	private int requestID;

	public XmlDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public String getXmlContent() {
		return xmlContent;
	}

	public void setXmlContent(String xmlContent) {
		this.xmlContent = xmlContent;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order, int then string, must match the reads in the private Parcel constructor, or
	 * the fields come back swapped or corrupt.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(xmlContent);
	}

	public static Parcelable.Creator<XmlDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<XmlDataContext> CREATOR = new Parcelable.Creator<XmlDataContext>() {
		public XmlDataContext createFromParcel(Parcel source) {
			return new XmlDataContext(source);
		}

		public XmlDataContext[] newArray(int size) {
			return new XmlDataContext[size];
		}
	};

	private XmlDataContext(Parcel source) {
		this.requestID = source.readInt();
		this.xmlContent = source.readString();
	}
}

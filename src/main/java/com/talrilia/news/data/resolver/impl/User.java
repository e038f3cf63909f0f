/*
 * Holds the user information and login state returned by login, registration and login checks, and
 * passes them between Android components as a Parcelable. The constructor sets only the request
 * ID; every other value arrives through setters or through CREATOR.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录、注册、登录校验的结果：用户信息和登录状态（未登录为-1）
 */
public class User implements Parcelable {

	private int requestID;
	/**
	 * Starts at -1, so a User that never received setState reports the not-logged-in value, and
	 * that value survives a parcel round trip.
	 */
	private int state = -1;
	private String userid;
	private String username;
	private String usertoken;
	private String nickName;
	private String snapCookie;
	private String loginStateCookie;
	/**
	 * Has a setter but no getter in this class; it still travels in the parcel as the last string.
	 */
	private String innercodes;

	public User(int requestID) {
		this.requestID = requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public void setInnercodes(String innercodes) {
		this.innercodes = innercodes;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Nine values in fixed order, two ints then seven strings; createFromParcel reads them in the
	 * same order, so a new field must go at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(state);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(usertoken);
		dest.writeString(nickName);
		dest.writeString(snapCookie);
		dest.writeString(loginStateCookie);
		dest.writeString(innercodes);
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel source) {
			User user = new User(source.readInt());
			user.state = source.readInt();
			user.userid = source.readString();
			user.username = source.readString();
			user.usertoken = source.readString();
			user.nickName = source.readString();
			user.snapCookie = source.readString();
			user.loginStateCookie = source.readString();
			user.innercodes = source.readString();
			return user;
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};
}

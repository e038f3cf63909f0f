/*
 * Plain holder for three strings, info, errstr and timestamp, each with a getter and setter; the
 * timestamp pair is named getTime and setTime.
 */
package com.talrilia.news.xmlpullhandler;

public class MagazineSynResultData {

	private String info;
	private String errstr;
	private String timestamp;
	
	public String getinfo() {
		return info;
	}

	public void setinfo(String info) {
		this.info = info;
	}
	
	public String geterrstr() {
		return errstr;
	}

	public void seterrstr(String errstr) {
		this.errstr = errstr;
	}

	public String getTime() {
		return timestamp;
	}

	public void setTime(String timestamp) {
		this.timestamp = timestamp;
	}
}

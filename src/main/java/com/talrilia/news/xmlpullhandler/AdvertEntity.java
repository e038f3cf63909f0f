/*
 * Holds one advertisement's title, image URL, link URL and platform string as plain mutable
 * fields, which DetailPullHandler fills one element at a time while parsing a news detail
 * document.
 */
package com.talrilia.news.xmlpullhandler;

/**
 * 广告信息Entity
 */
public class AdvertEntity {
	
	private String ad_title;
	private String ad_imgurl;
	private String ad_linkurl;
	/**
	 * DetailPullHandler checks this value for "A" before listing an ad_wenzi entry.
	 */
	private String ad_platform;
	public String getAd_title() {
		return ad_title;
	}
	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}
	public String getAd_imgurl() {
		return ad_imgurl;
	}
	public void setAd_imgurl(String ad_imgurl) {
		this.ad_imgurl = ad_imgurl;
	}
	public String getAd_linkurl() {
		return ad_linkurl;
	}
	public void setAd_linkurl(String ad_linkurl) {
		this.ad_linkurl = ad_linkurl;
	}
	public String getAd_platform() {
		return ad_platform;
	}
	public void setAd_platform(String ad_platform) {
		this.ad_platform = ad_platform;
	}
	
}

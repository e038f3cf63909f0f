/*
 * Plain bean for one row of the saved-news detail table, holding every column as a String with a
 * getter and setter and no conversion or checks. It extends BaseEntity, and each field stays null
 * until its setter runs.
 */
package com.talrilia.news.db.sqlite.modle;

/**
 * 收藏新闻正文表（MySaveNewsDetailDB）中的一行；subtitle 存评论数。
 */
public class NewsDetailDBEntitiy extends BaseEntity {

	private String newsID;
	private String url;
	private String date;
	private String title;
	private String media;
	private String mediaId;
	private String content;
	/**
	 * Named abstractStr because abstract is a reserved word in Java and cannot be a field name.
	 */
	private String abstractStr;
	/**
	 * Kept as a String even though it holds a count; parse it before comparing or adding.
	 */
	private String subtitle;
	private String subtype;
	private String author;
	/**
	 * relatednews, picture, video and mvideo are each one String; this class does not split or
	 * interpret them.
	 */
	private String relatednews;
	private String picture;
	private String video;
	private String mvideo;

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAbstractStr() {
		return abstractStr;
	}

	public void setAbstractStr(String abstractStr) {
		this.abstractStr = abstractStr;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getRelatednews() {
		return relatednews;
	}

	public void setRelatednews(String relatednews) {
		this.relatednews = relatednews;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getMvideo() {
		return mvideo;
	}

	public void setMvideo(String mvideo) {
		this.mvideo = mvideo;
	}
}

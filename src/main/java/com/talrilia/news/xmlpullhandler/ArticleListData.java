/*
 * Holds one article's id, title, time, media, mediaId and abstract text; it has setters only, each
 * storing its value, and setAbstract fills abstract1.
 */
package com.talrilia.news.xmlpullhandler;

/**
 * One article of an article list.
 */
public class ArticleListData {
	private String id;
	private String title;
	private String time;
	private String media;
	private String mediaId;
	private String abstract1;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setAbstract(String abstract1) {
		this.abstract1 = abstract1;
	}
}

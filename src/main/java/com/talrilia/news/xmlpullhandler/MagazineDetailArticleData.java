/*
 * Plain holder for one magazine article's id, title and time string, filled through setters and
 * extended by the issue headline type.
 */
package com.talrilia.news.xmlpullhandler;

/**
 * One article of a magazine issue.
 */
public class MagazineDetailArticleData {
	private String id;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

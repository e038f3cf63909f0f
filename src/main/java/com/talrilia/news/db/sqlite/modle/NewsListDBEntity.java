/*
 * Plain bean for one row of the saved-news list table: seven String columns with getters and
 * setters, no conversion, and each null until set. Like NewsDetailDBEntitiy, which holds the
 * detail columns for saved news, it extends BaseEntity.
 */
package com.talrilia.news.db.sqlite.modle;

/**
 * 收藏新闻列表表（MySaveNewsListDB）中的一行。
 */
public class NewsListDBEntity extends BaseEntity {

	private String newsID;
	private String columnID;
	private String title;
	private String time;
	private String img;
	private String subtype;
	private String url;

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

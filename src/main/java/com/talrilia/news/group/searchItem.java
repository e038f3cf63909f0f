package com.talrilia.news.group;

/**
 * One news search result. XmlPullUtil fills the fields by name from the data element's children.
 */
public class searchItem {
	private String id;
	private String title;
	private String img;
	private String url;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getTime() {
		return time;
	}
}

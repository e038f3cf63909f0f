package com.talrilia.news.group;

/**
 * One pushed news entry of the push list. Place "3" and "4" mark the first entry of today and of
 * earlier days.
 */
public class PushNewsItem {
	private String id;
	private String title;
	private String time;
	private String place;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
}

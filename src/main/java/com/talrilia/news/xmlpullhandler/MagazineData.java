/*
 * Serializable holder with the same accessor names as MagazineDBData, so values can be copied
 * across by name; the magazine id is kept in the field id but read and written only through
 * getNewsId and setNewsId.
 */
package com.talrilia.news.xmlpullhandler;

import java.io.Serializable;

/**
 * One magazine: its id (as newsId), name (media), current issue (periodId, serialNum), cover and
 * headline. The field names are the ones the magazine list maps its elements onto (XmlPullUtil).
 */
public class MagazineData implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A value mapped onto the field name "id" is returned by getNewsId.
	 */
	private String id;
	private String title;
	private String time;
	private String media;
	private String mediaId;
	/**
	 * Reached through getAbstract and setAbstract.
	 */
	private String abstract1;
	private String img;
	private String serialNum;
	private String periodId;
	private String order;
	private String keyword;
	private String num;

	public String getNewsId() {
		return id;
	}

	public void setNewsId(String newsId) {
		this.id = newsId;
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

	public String getAbstract() {
		return abstract1;
	}

	public void setAbstract(String abstract1) {
		this.abstract1 = abstract1;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getPeriodId() {
		return periodId;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}

package com.talrilia.news.xmlpullhandler;

/**
 * One issue of a magazine: headline (id, title and time as an article has them), serial number,
 * period id and cover. Order "1" means subscribed.
 */
public class MagazineDetailHeadlinesData extends MagazineDetailArticleData {
	private String media;
	private String mediaId;
	private String serialNum;
	private String periodId;
	private String order;
	private String img;

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMediaId() {
		return mediaId;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

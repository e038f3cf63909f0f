/*
 * Serializable video item whose id, title, vidoeCover and videoUrl have getters only;
 * currentPosition alone has a setter, for keeping a playback position with the item.
 */
package com.talrilia.news.video;

import java.io.Serializable;

/**
 * 视频栏目的一条视频（VideoParseXml 按字段名填充）
 */
public class VideoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String vidoeCover;
	private String videoUrl;
	private int currentPosition;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getVidoeCover() {
		return vidoeCover;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
}

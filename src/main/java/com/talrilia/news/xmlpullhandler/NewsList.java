/*
 * Holds one entry of a news list or focus carousel as plain fields: strings for text, links,
 * images and flags, a string-to-string map named block, and an int page number. Setters only store
 * values. Flag-like fields such as isnews, isout and isFirst are strings, so callers compare text
 * rather than booleans.
 */
package com.talrilia.news.xmlpullhandler;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 新闻列表中的一条新闻（也用于焦点图）。XmlPullUtil 按字段名填充，字段名须与映射表一致。
 */
public class NewsList implements Serializable {

	/**
	 * Fixed serialization version; changing it makes entries serialized earlier fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String url;
	private String img;
	private String time;
	private String subtype;
	private String summary;
	private String isnews;
	private String isout;
	private String platform;
	private String pics;
	private String picsAbstract;
	private String lineType;
	private String lineImg;
	private String isFirst;
	private String media;
	/**
	 * Declared as HashMap rather than Map, so the field's type is itself Serializable; the getter
	 * returns the stored map, so edits through it change this entry.
	 */
	private HashMap<String, String> block;
	/**
	 * A primitive that defaults to 0 until setBlockpage is called, so unlike the other fields it
	 * can never be null.
	 */
	private int blockpage;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIsnews() {
		return isnews;
	}

	public void setIsnews(String isnews) {
		this.isnews = isnews;
	}

	public String getIsout() {
		return isout;
	}

	public void setIsout(String isout) {
		this.isout = isout;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getPicsAbstract() {
		return picsAbstract;
	}

	public void setPicsAbstract(String picsAbstract) {
		this.picsAbstract = picsAbstract;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getLineImg() {
		return lineImg;
	}

	public void setLineImg(String lineImg) {
		this.lineImg = lineImg;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public HashMap<String, String> getBlock() {
		return block;
	}

	public void setBlock(HashMap<String, String> block) {
		this.block = block;
	}

	public int getBlockpage() {
		return blockpage;
	}

	public void setBlockpage(int blockpage) {
		this.blockpage = blockpage;
	}
}

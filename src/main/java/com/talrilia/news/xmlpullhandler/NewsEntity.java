/*
 * Carries one news article's body text and metadata, its optional head and tail adverts, its
 * recommendation list, and three local flags for an HTML body, an offline source and saved state.
 * Every field is set on its own through its setter. Nothing is checked or derived, and nothing has
 * a default beyond Java's null and false. Because the class is Serializable, any adverts and list
 * it holds at serialization time must be serializable too, or writing the entity fails with
 * NotSerializableException.
 */
package com.talrilia.news.xmlpullhandler;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻正文。
 */
public class NewsEntity implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable; changing it makes older serialized instances
	 * fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String createtime;
	private String media;
	private String mediaId;
	private String img;
	private String mvideourl;
	private String url;
	private String subtype;
	/**
	 * Held as a string, not a number, so callers that need arithmetic must parse it themselves and
	 * handle a null or non-numeric value.
	 */
	private String commentcount;
	private String firstUrl;
	private AdvertEntity headAd;
	private AdvertEntity tailAd;
	/**
	 * Null until setRecomList is called; the getter returns this same list object, so changes made
	 * through it show in this entity.
	 */
	private List<AdvertEntity> recomList;
	/** 正文是否已是 HTML（本地保存或离线的正文） */
	private boolean htmlText;
	/** 正文是否来自离线文件 */
	private boolean offline;
	/** 是否已收藏 */
	private boolean isSaved;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMvideourl() {
		return mvideourl;
	}

	public void setMvideourl(String mvideourl) {
		this.mvideourl = mvideourl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getFirstUrl() {
		return firstUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	public AdvertEntity getHeadAd() {
		return headAd;
	}

	public void setHeadAd(AdvertEntity headAd) {
		this.headAd = headAd;
	}

	public AdvertEntity getTailAd() {
		return tailAd;
	}

	public void setTailAd(AdvertEntity tailAd) {
		this.tailAd = tailAd;
	}

	public List<AdvertEntity> getRecomList() {
		return recomList;
	}

	public void setRecomList(List<AdvertEntity> recomList) {
		this.recomList = recomList;
	}

	public boolean isHtmlText() {
		return htmlText;
	}

	public void setHtmlText(boolean htmlText) {
		this.htmlText = htmlText;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	/**
	 * The getter is named getIsSaved rather than isSaved, so name-based bean tools see a property
	 * called isSaved; it defaults to false.
	 */
	public boolean getIsSaved() {
		return isSaved;
	}

	public void setIsSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}
}

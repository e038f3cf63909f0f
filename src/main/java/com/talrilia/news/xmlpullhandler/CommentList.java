/*
 * Holds one comment row, with author, parent, counts and time, or a group heading marked by tag.
 * Counts and times are strings; parentId, tag and isPraise are numbers and hot is a flag.
 */
package com.talrilia.news.xmlpullhandler;

/**
 * 一条评论，或评论列表中的分组标题（tag: 0 热门标题, -1 最新标题, -2 无热门, 1 热门评论, 2 最新评论）。
 */
public class CommentList {

	private String commentCount;
	private String commentId;
	private String content;
	private String logo;
	/**
	 * The only numeric id; commentId and userId are strings.
	 */
	private long parentId;
	private String parentUserName;
	private String postTime;
	private String praiseCount;
	private String userName;
	private String userId;
	private int tag;
	/**
	 * Kept as an int rather than a boolean; this class gives no meaning to its values.
	 */
	private int isPraise;
	private boolean hot;

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * getContent1 and setContent1 read and write the same content field as getContent and
	 * setContent, so either pair of names fills it.
	 */
	public String getContent1() {
		return content;
	}

	public void setContent1(String content1) {
		this.content = content1;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getParentUserName() {
		return parentUserName;
	}

	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	/**
	 * No code here links hot to tag; each is set on its own.
	 */
	public boolean getHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}

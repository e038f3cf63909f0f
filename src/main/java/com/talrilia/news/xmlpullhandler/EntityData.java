/*
 * Four independent string fields with getters and setters; nothing here ties the id/desc pair to
 * the auto-login pair, so a user must know which kind it holds. isAutoLoginSuccess is a string, so
 * its value is compared as text.
 */
package com.talrilia.news.xmlpullhandler;

/**
 * 菜单栏目（id, desc）或自动登录结果。
 */
public class EntityData {

	private String id;
	private String desc;
	private String isAutoLoginSuccess;
	private String autoLoginToken;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIsAutoLoginSuccess() {
		return isAutoLoginSuccess;
	}

	public void setIsAutoLoginSuccess(String isAutoLoginSuccess) {
		this.isAutoLoginSuccess = isAutoLoginSuccess;
	}

	public String getAutoLoginToken() {
		return autoLoginToken;
	}

	public void setAutoLoginToken(String autoLoginToken) {
		this.autoLoginToken = autoLoginToken;
	}
}

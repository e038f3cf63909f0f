/*
 * Holds one research report's detail: every list-row field inherited from ReportDataContext plus
 * the body text.
 */
package com.talrilia.news.data.resolver.impl;

/**
 * 研报正文（getreport.php 的 data 节点）：研报列表一行的字段加上正文
 */
public class ReportContentDataContext extends ReportDataContext {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

package com.talrilia.news.data.resolver.impl;

/**
 * 研报正文（getreport.php 的 data 节点）
 */
public class ReportContentDataContext {
	private String id;
	private String stockCode;
	private String stockName;
	private String title;
	private String institution;
	private String gradetype;
	private String gradechange;
	private String content;
	private String gradetime;


	public void setId(String id) {
		this.id = id;
	}


	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}


	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}


	public void setGradechange(String gradechange) {
		this.gradechange = gradechange;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGradetime() {
		return gradetime;
	}

	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
	}
}

/*
 * Plain holder for one row of the research-report list, filled through setters and read through
 * getters with no parsing or checks. Every value stays a String exactly as set, and each field is
 * null until its setter runs. ReportContentDataContext extends it to add the body text.
 */
package com.talrilia.news.data.resolver.impl;

/**
 * 研报列表一行（reportlist.php 的 data 节点），PageCount 为总页数
 */
public class ReportDataContext {
	/**
	 * Each row object carries its own copy of the total page count, so any row of a page can
	 * supply it.
	 */
	private String pageCount;
	private String id;
	private String innerCode;
	private String stockCode;
	private String stockName;
	private String title;
	private String institution;
	/**
	 * The three grade fields stay as the raw strings received; nothing here checks or converts
	 * them.
	 */
	private String gradetype;
	private String gradechange;
	private String gradetime;

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockCode() {
		return stockCode;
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

	public String getGradetype() {
		return gradetype;
	}

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public String getGradechange() {
		return gradechange;
	}

	public void setGradechange(String gradechange) {
		this.gradechange = gradechange;
	}

	public String getGradetime() {
		return gradetime;
	}

	public void setGradetime(String gradetime) {
		this.gradetime = gradetime;
	}
}

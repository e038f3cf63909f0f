package com.talrilia.news.market;

/**
 * One row of the local stock table (com_talrilia_news_stock): a security with its exchange, inner
 * code, type and the pinyin initials the search matches. top marks the first row of a search group.
 */
public class SearchStock {
	private int status;
	private String secuex;
	private String secuexid;
	private String code;
	private int innerId;
	private String type;
	private String scale;
	private String name;
	private String pinyin;
	private int blockId;
	private int top;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSecuex() {
		return secuex;
	}

	public void setSecuex(String secuex) {
		this.secuex = secuex;
	}

	public String getSecuexid() {
		return secuexid;
	}

	public void setSecuexid(String secuexid) {
		this.secuexid = secuexid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getInnerId() {
		return innerId;
	}

	public void setInnerId(int innerId) {
		this.innerId = innerId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}
}

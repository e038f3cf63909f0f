/*
 * Holds one news entry of an issue as an id and a title, both stored and returned unchanged.
 */
package com.talrilia.news.group;

public class PeriodicalNewsItem {
	private String newsId;
	private String newsTitle;
	
	
	public void setNewsTitle(String newsTitle){
		this.newsTitle= newsTitle;
	}
	
	public void setNewsId(String newsId){
		this.newsId=newsId;
	}
	
	public String getNewsTitle(){
		return this.newsTitle;
	}
	
	public String getNewsId() {
		return this.newsId;
	}
	
	
	
}

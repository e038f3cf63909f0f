/*
 * Holds one magazine issue as plain fields: the magazine's id and name, the issue's id,
 * description and picture, and its news items as PeriodicalNewsItem objects. It has no logic. Each
 * getter returns what the matching setter stored, or null if it was never set.
 */
package com.talrilia.news.group;

import java.util.List;

public class PeriodicalItem {
	private String magazineID;
	private String magazineName;
	private String periodicalID;
	private String periodicalDesc;
	private String periodicalPicture;
	private List<PeriodicalNewsItem> periodicalNewsItems;
	
	public void setMagazineID(String magazineID) {
		this.magazineID = magazineID;
	}

	public String getMagazineID() {
		return this.magazineID;
	}
	
	public void setMagazineName(String magazineName) {
		this.magazineName = magazineName;
	}

	public String getMagazineName() {
		return this.magazineName;
	}
	
	public void setPeriodicalID(String periodicalID) {
		this.periodicalID = periodicalID;
	}
	
	public String getPeriodicalID() {
		return this.periodicalID;
	}
	
	public void setPeriodicalDesc(String periodicalDesc){
		this.periodicalDesc = periodicalDesc;
	}
	
	public String getPeriodicalDescD(){
		return this.periodicalDesc;
	}
	
	public void setPeriodicalPicture(String periodicalPicture){
		this.periodicalPicture = periodicalPicture;
	}
	
	public String getPeriodicalPicture(){
		return this.periodicalPicture;
	}
	
	/**
	 * Keeps the given list object itself, so later changes to that list show through
	 * getPeriodicalNewsItems.
	 */
	public void setPeriodicalNewsItems(List<PeriodicalNewsItem> periodicalNewsItems){
		this.periodicalNewsItems = periodicalNewsItems;
	}
	
	public List<PeriodicalNewsItem> getPeriodicalNewsItems(){
		return this.periodicalNewsItems;
	}
	
}

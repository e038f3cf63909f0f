/*
 * Holds the settings that AlertCommonDialog reads when it builds a dialog and when a button is
 * clicked; it only stores values and checks none of them.
 */
package com.talrilia.trade.util;

import java.util.HashMap;

public class AlertCommonDialogConfig {
	
	private String title;
	/**
	 * Zero means no icon, because AlertCommonDialog sets an icon only for ids above zero.
	 */
	private int     icon=0;
	private CharSequence message;
	/**
	 * Button text; if CommonUtils.isNull treats it as missing, the button is not added.
	 */
	private String yesButton;
	/**
	 * Name of a public method on eventClickobj with parameters (DialogInterface, HashMap), called
	 * by reflection when the yes button is clicked.
	 */
	private String yesButtonClickName;
	private String noButton;
	private String noButtonClickName;
	
	private HashMap noButtonClickMethodParam ;
	/**
	 * Passed unchanged as the second argument to the matching click handler, and may be null.
	 */
	private HashMap yesButtonClickMethodParam;
	/**
	 * Receiver for both handler names; if it is left null, a click only logs an error.
	 */
	private Object eventClickobj;//事件处理方法所在的对象 
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public CharSequence getMessage() {
		return message;
	}
	public void setMessage(CharSequence message) {
		this.message = message;
	}
	public String getYesButton() {
		return yesButton;
	}
	public void setYesButton(String yesButton) {
		this.yesButton = yesButton;
	}
	public String getYesButtonClickName() {
		return yesButtonClickName;
	}
	public void setYesButtonClickName(String yesButtonClickName) {
		this.yesButtonClickName = yesButtonClickName;
	}
	public String getNoButton() {
		return noButton;
	}
	public void setNoButton(String noButton) {
		this.noButton = noButton;
	}
	public String getNoButtonClickName() {
		return noButtonClickName;
	}
	public void setNoButtonClickName(String noButtonClickName) {
		this.noButtonClickName = noButtonClickName;
	}

	public Object getEventClickobj() {
		return eventClickobj;
	}
	public void setEventClickobj(Object eventClickobj) {
		this.eventClickobj = eventClickobj;
	}
	public HashMap getYesButtonClickMethodParam() {
		return yesButtonClickMethodParam;
	}
	public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
		this.yesButtonClickMethodParam = yesButtonClickMethodParam;
	}
	public HashMap getNoButtonClickMethodParam() {
		return noButtonClickMethodParam;
	}
	public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
		this.noButtonClickMethodParam = noButtonClickMethodParam;
	}
	
}

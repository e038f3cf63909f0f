/*
 * Serializable model for one photo set, filled through setters. Setting urls or abstracts also
 * splits them into the arrays that the image accessors read: urls on a single '|', abstracts on
 * '||'. getOutPic splits its comma list anew on each call.
 */
package com.talrilia.news.xmlpullhandler;

import java.io.Serializable;

public class PhotoDataContext implements Serializable {
	private String id;
	private String title;
	private String url;
	private String time;
	private String urls;
	private String parentid;
	private String[] imageUrls;
	private String[] imageAbstracts;
	private String abstracts;
	private int requestID;
	private String commentcount;
	/**外链图片数据**/
	private String outPic;
	/**外链图片标识**/
	private String outPicFlag;
	
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
		if(this.abstracts!=null && this.abstracts.length()>0){
			// A null or empty value leaves imageAbstracts as it was.
			this.imageAbstracts = this.abstracts.split("\\|\\|");
		}
	}
	
	public String[] getImageAbstracts(){
		return imageAbstracts;
	}
	
	/**
	 * Returns every URL after the first. For example, urls "a|b|c" gives {"b","c"} and a single
	 * URL gives an empty array; the result is null when urls was never set.
	 */
	public String[] getChildUrls(){
		String[] childUrls = null;
		if(this.imageUrls!=null){
			childUrls = new String[imageUrls.length-1];
			for(int i=1;i<imageUrls.length;i++){
				childUrls[i-1] = imageUrls[i];
			}
		}
	    return childUrls;
	}

	public String getUrls() {
		return urls;
	}
	public void setUrls(String urls) {
		this.urls = urls;
		if(this.urls!=null && this.urls.length()>0){
			// String.split drops trailing empty parts, so "a|b|" yields two URLs. Null or empty
			// input keeps the earlier array.
			imageUrls = this.urls.split("\\|");
		}
		
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Returns index 0, while getFirstUrl returns index 1, the same index at which getChildUrls
	 * starts.
	 */
	public String getFirstScaleUrl() {
		String firstUrl = null;
		if(this.imageUrls!=null && this.imageUrls.length>=1){
			firstUrl = imageUrls[0];
		}
		return firstUrl;
	}
	public String getFirstUrl() {
		String firstUrl = null;
		if(this.imageUrls!=null && this.imageUrls.length>1){
			firstUrl = imageUrls[1];
		}
		return firstUrl;
	}
	public String getTime() {
		return time;
	}
	
	public int getChildCount(){
		return this.imageUrls==null?0:this.imageUrls.length;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public String[] getOutPic() {
		return this.outPic!=null && this.outPic.length()>0 ? this.outPic.split(","):null;
	}
	public void setOutPic(String outPic) {
		this.outPic = outPic;
	}
	public String getOutPicFlag() {
		return outPicFlag;
	}
	public void setOutPicFlag(String outPicFlag) {
		this.outPicFlag = outPicFlag;
	}
	
}

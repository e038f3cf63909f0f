/*
 * Builds a GET request with no query parameters for all blocks and decodes the response bytes as
 * UTF-8.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * 获取所有板块请求
 *
 */
public class AllBlockDataPackage extends DataPackage {
	/**
	 * Carried for callers through its getter and setter; getRequestData does not send it.
	 */
	private long timeStamp;//时间戳
	
	public AllBlockDataPackage(int requestID,long timeStamp) {
		this.requestID = requestID;
		this.timeStamp=timeStamp;
	}
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {		
		return "GET";
	}

	@Override
	public String getRequestData() {
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData, "UTF-8");
	}
	
	/**
	 * Same decoding as getData, typed as String for callers.
	 */
	public String getStringData() throws Exception{
		return CommonUtils.toStr(tempData, "UTF-8");		
		
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}

package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b>本地搜索请求包</li>
 * 
 * </ul>
 */
public class LocalSearchPackage extends DataPackage
{
		/**
		 * timeStamp is never sent in the request data. It is only held for callers through the
		 * getter and setter.
		 */
		private long timeStamp ;
	/**
	 * <ul>
	 * <li><b>功能概述:</b>构造本地搜索Package</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestId 请求标识</li>
	 * <li>timeStamp 时间戳</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public LocalSearchPackage(int requestId,long timeStamp){
		this.requestID = requestId;
		this.timeStamp = timeStamp;
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回报文头的大小</li>
	 * </ul>
	 */
	@Override
	public int headerSize() {
		return 0;
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回请求方法，可以通过重载来修改请求方法。</li>
	 * </ul>
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回本次请求的数据，此请求无参数。</li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {
		// This request has no parameters, so its data string is always empty.
		return "";
	}
	@Override
	public Object getData() throws Exception {
		// getData returns requestSplit() rather than decoded text. Use getStringData for the text.
		return requestSplit();
	}
	public String getStringData() throws Exception
	{
		// This response is decoded as GBK, not UTF-8 like the other packages.
		return CommonUtils.toStr(tempData, "GBK");
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	
}

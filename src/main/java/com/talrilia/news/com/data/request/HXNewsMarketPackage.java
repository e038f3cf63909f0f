package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXNewsMarketPackage extends DataPackage {

	public static final String TYPE_TAG = "type";


	/** 市场状况*/
	private String type;
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 市场状况Package</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * <li>type 状态</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXNewsMarketPackage(int requestID, String type){
		this.requestID = requestID;
		this.type = type;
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
	 * <li><b>功能概述:</b> 返回本次请求所有必要的数据。</li>
	 * <li><b>返回值:</b> <br/>
	 * 以 key=value 形式的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {

		StringBuffer param = new StringBuffer();
		// There is only one parameter. type is appended without URL encoding, so it must already
		// be URL-safe, and a null type is sent as the text "null".
		param.append(TYPE_TAG).append("=")
			.append(type);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		// The response bytes are returned decoded as UTF-8.
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXVideoPhotoMenuPackage extends DataPackage {

	public static final String CH_TAG = "ch";


	/** 频道ID */
	private String ch;
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b>视频栏目标签</li>
	 * </ul>
	 */
	public HXVideoPhotoMenuPackage(int requestID, String ch){
		this.requestID = requestID;
		this.ch = ch;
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
		// There is a single ch parameter, appended without URL encoding. A null ch is sent as
		// "null".
		param.append(CH_TAG).append("=")
			.append(ch);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		// The response bytes are returned decoded as UTF-8.
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

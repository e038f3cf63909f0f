package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXNewsPicsPackage extends DataPackage {

	public static final String ID_TAG = "id";
	


	/** 频道ID */
	private String id;
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 构造图片Package</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * <li>id 频道ID</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXNewsPicsPackage(int requestID, String id){
		this.requestID = requestID;
		// Although the field note says channel ID, this value is sent under the key "id", not
		// "pid".
		this.id = id;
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
		// This builds a single parameter such as id=123. The value is not URL-encoded.
		param.append(ID_TAG).append("=")
			.append(id);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

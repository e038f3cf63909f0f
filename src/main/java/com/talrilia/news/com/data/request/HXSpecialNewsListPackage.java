package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXSpecialNewsListPackage extends DataPackage {

	public static final String SPID_TAG = "spid";
	/**
	 * The field sw is sent under the one-letter key "w".
	 */
	public static final String SW_TAG = "w";

	/** 专题spid */
	private String spid;
	/** w 参数 */
	private String sw;

	
	
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 构造专题新闻列表Package</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * <li>spid 专题ID</li>
	 * <li>sw w 参数</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXSpecialNewsListPackage(int requestID, String spid, String sw){
		this.requestID = requestID;
		this.spid = spid;
		this.sw = sw;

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
	 * 以 key=value 形式、用 &amp; 连接的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {

		StringBuffer param = new StringBuffer();
		// This gives spid=<spid>&w=<sw>. Both values are appended unencoded, and a null is sent as
		// "null".
		param.append(SPID_TAG).append("=")//专题ID
			.append(spid).append("&")
			.append(SW_TAG).append("=")
			.append(sw);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

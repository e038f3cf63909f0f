package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXVideoListPackage extends DataPackage {

	/**
	 * The constant is named ID but sends the key "pid".
	 */
	public static final String ID_TAG = "pid";
	public static final String PN_TAG = "pn";

	/** 频道ID */
	private String pid;
	/** 页数 */
	private int pn;

	/**
	 * <ul>
	 * <li><b>功能概述:</b>视频列表Package</li>
	 * </ul>
	 */
	public HXVideoListPackage(int requestID, String pid, int pn) {
		this.requestID = requestID;
		this.pid = pid;
		this.pn = pn;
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
	 * <li><b>功能概述:</b> 返回本次请求所有必要的数据，每页固定 20 条。</li>
	 * <li><b>返回值:</b> <br/>
	 * 以 key=value 形式、用 &amp; 连接的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {

		StringBuffer param = new StringBuffer();
		// The page size is fixed at 20, e.g. pid=7 and pn=1 give pid=7&pn=1&pc=20.
		param.append(ID_TAG).append("=").append(pid).append("&")
				.append(PN_TAG).append("=").append(pn).append("&")
				.append("pc").append("=").append(20);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {

		return CommonUtils.toUTF8Str(tempData);
	}

}

package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXNewsListPackage extends DataPackage {

	/**
	 * Each key below is sent with its field's value, in the order pid, pc, pn, st.
	 */
	public static final String PID_TAG = "pid";
	public static final String PC_TAG = "pc";
	public static final String PN_TAG = "pn";
	public static final String ST_TAG = "st";
	

	/** 频道ID */
	private int pid;
	/** 显示条数 */
	private int pc;
	/** 页数 */
	private int pn;
	/**列表样式*/
	private int st;
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 构造新闻首页列表Package</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * <li>pid 频道ID</li>
	 * <li>pc 显示条数</li>
	 * <li>pn 页数</li>
	 * <li>style 列表样式</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXNewsListPackage(int requestID, int pid, int pc, int pn, int style){
		this.requestID = requestID;
		this.pid = pid;
		this.pc = pc;
		this.pn = pn;
		this.st = style;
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
		// The ints are appended as decimal text, e.g. pid=1, pc=20, pn=2, style 0 give
		// pid=1&pc=20&pn=2&st=0.
		param.append(PID_TAG).append("=")
			.append(pid).append("&")
			.append(PC_TAG).append("=")
			.append(pc).append("&")
			.append(PN_TAG).append("=")
			.append(pn).append("&")
			.append(ST_TAG).append("=")
			.append(st);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		// The raw response bytes in tempData are returned decoded as UTF-8 text.
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

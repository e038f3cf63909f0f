package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXNewsSearchListPackage extends DataPackage {

	public static final String PID_TAG = "pid";
	public static final String KW_TAG = "kw";
	public static final String PC_TAG = "pc";
	public static final String PN_TAG = "pn";
	

	private String kw;
	
	/** 频道ID */
	private int pid;
	/** 显示条数 */
	private int pc;
	/** 页数 */
	private int pn;

	/**
	 * <ul>
	 * <li><b>功能概述:</b> 构造新闻搜索列表Package</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * <li>pid 频道ID</li>
	 * <li>pc 显示条数</li>
	 * <li>pn 页数</li>
	 * <li>kw 搜索关键字</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXNewsSearchListPackage(int requestID, int pid, int pc, int pn, String kw){
		this.requestID = requestID;
		this.pid = pid;
		this.pc = pc;
		this.pn = pn;
		this.kw = kw;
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
	 * <li><b>功能概述:</b> 返回本次请求所有必要的数据，关键字按 UTF-8 编码。</li>
	 * <li><b>返回值:</b> <br/>
	 * 以 key=value 形式、用 &amp; 连接的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {

		StringBuffer param = new StringBuffer();
		try {
			// pid 参数留空
			param.append(PID_TAG).append("=")
					.append("&")
					.append(KW_TAG).append("=");
			// A null keyword gives an empty kw= rather than the text "null". A non-null keyword is
			// URL-encoded as UTF-8, so a space becomes +.
			if(this.kw != null){
				param.append(URLEncoder.encode(this.kw,"UTF-8"));
			}
			
			param.append("&")
			.append(PC_TAG).append("=")
			.append(pc)
			.append("&").append(PN_TAG).append("=")
			.append(pn);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to run. If it did, the string
			// built so far would be returned.
			e.printStackTrace();
		}
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

package com.talrilia.news.com.data.request;

import android.util.Log;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXNewsPushPackage extends DataPackage {

	public static final String MT_TAG = "mt";

	/** 心跳时间 */
	private String mt;
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 推送拉取存活信息</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>requestID 请求标识</li>
	 * <li>mt 心跳时间</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXNewsPushPackage(int requestID, String mt){
		this.requestID = requestID;
		this.mt = mt;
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
	 * <li><b>功能概述:</b> 返回本次请求所有必要的数据，mt 取当前时间。</li>
	 * <li><b>返回值:</b> <br/>
	 * 以 key=value 形式的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {

		StringBuffer param = new StringBuffer();

		// mt is always the current time in milliseconds when the data is built. This local hides
		// the field, so the mt passed to the constructor is never sent.
		String mt = String.valueOf(System.currentTimeMillis());
		if(mt==null){
			mt = "1346743560210521000";
		}
		// Every build logs the sent mt value under the tag newspushmt.
		Log.i("newspushmt","mt:"+mt);
		param.append(MT_TAG).append("=")
			.append(mt);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

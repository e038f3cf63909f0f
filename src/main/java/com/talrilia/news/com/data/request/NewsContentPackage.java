package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * 新闻内容请求数据包
 * 
 */
public class NewsContentPackage extends DataPackage {

	private String newsid;

	/**
	 * 新闻内容请求数据包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param newsid
	 *            新闻Id号
	 * 
	 */
	public NewsContentPackage(int requestID, String newsid) {
		super();
		this.requestID = requestID;
		this.newsid = newsid;
	}

	/**
	 * 获取包头大小
	 * 
	 * @return 0
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 获取请求数据
	 * 
	 * @return null
	 */
	@Override
	public String getRequestData() {
		// The request data is null, so newsid is not part of this string.
		return null;
	}

	/**
	 * 数据解析
	 * <p>
	 * 如果请求到的数据是二进制，解析成返回能直接使用的对象
	 * </p>
	 * 
	 */
	@Override
	public Object getData() throws Exception {
		// The whole reply is returned as one UTF-8 string, with no splitting.
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}

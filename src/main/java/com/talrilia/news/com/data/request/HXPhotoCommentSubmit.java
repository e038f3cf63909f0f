/*
 * Carries a comment submission. The constructor stores the comment text, news url, title, news
 * excerpt, channel id and page index together with a cookie string supplied by the caller.
 * getRequestData serialises those six values as "&"-joined key=value pairs in a fixed order, and
 * getData reads the reply in tempData as UTF-8.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 具体业务的报文类 封装了报文的具体内容。</li>
 * </ul>
 */
public class HXPhotoCommentSubmit extends DataPackage {

	/**
	 * Keys are sent exactly as written, so the capitalised "Title" and "Pageindex" must keep their
	 * case.
	 */
	public static final String CONTENT_TAG = "content";
	public static final String URL_TAG = "url";
	public static final String TITLE_TAG = "Title";
	public static final String NEWSCONTENT_TAG = "newsContent";
	public static final String CHANNELID_TAG = "channelid";
	public static final String PAGEINDEX_TAG = "Pageindex";
    
    /**
     * 评论内容
     */
	private String content;
	
	/**
     * 新闻的Url
     */
	private String url;
	
	/**
     * 新闻的标题
     */
	private String Title;
	
	/**
     * 新闻的内容
     */
	private String newsContent;
	
	/**
     * 栏目的ID
     */
	private String channelid;
	
	/**
     * 第几页开始
     */
	private String Pageindex;
	
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b>评论内容提交</li>
	 * <li><b>参数说明:</b>
	 * <ul>
	 * <li>commentContent 评论内容</li>
	 * </ul>
	 * </li>
	 * </ul>
	 */
	public HXPhotoCommentSubmit(int requestID, String commentContent, String url, String tile,
			String newsContent, String channelid, String Pageindex, String cookies) {
		this.requestID = requestID;
		this.content = commentContent;
		this.url = url;
		this.Title = tile;
		this.newsContent = newsContent;
		this.channelid = channelid;
		this.Pageindex = Pageindex;
		// The cookie is not built here but taken as given, so the request carries whatever session
		// string the caller passes, null included.
		this.cookie = cookies;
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
		// This is the only package among these that reports POST; the others report GET or HTTPS.
		return "POST";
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
		//content=评论内容，url=新闻URL，Title=新闻标题，newsContent=新闻部分内容，channelid=栏目ID，Pageindex=页码
		StringBuffer param = new StringBuffer();

		// Values are appended unencoded. A null field appears as the text "null", so for example a
		// missing Pageindex is sent as Pageindex=null.
		param.append(CONTENT_TAG).append("=")
			.append(content).append("&")
			.append(URL_TAG).append("=")
			.append(url).append("&")
			.append(TITLE_TAG).append("=")
			.append(Title).append("&")
			.append(NEWSCONTENT_TAG).append("=")
			.append(newsContent).append("&")
			.append(CHANNELID_TAG).append("=")
			.append(channelid).append("&")
			.append(PAGEINDEX_TAG).append("=")
			.append(Pageindex);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
	
}

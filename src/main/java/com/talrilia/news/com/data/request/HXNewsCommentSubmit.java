package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HXNewsCommentSubmit extends DataPackage {

	public static final String CONTENT_TAG = "comment";
	public static final String NEWSTITLE_TAG = "title";
	public static final String URL_TAG = "url";
	public static final String ARTICLESOURCE_TAG = "articlesource";
	public static final String ARTICLEID_TAG = "articleid";
	public static final String PARENTID_TAG = "parentid";
	public static final String TOP_TAG = "top";
	public static final String WEIBO_TAG = "weibo";
	public static final String ACTION_TAG = "action";
	
	/**
	 * 评论内容
	 */
	private String commentContent;
	/**
	 * 新闻地址
	 */
	private String url;
	/**
	 * 新闻标题
	 */
	private String newsTitle;
	/**
	 * 文章来源
	 */
	private String articleSource;
	/**
	 * 新闻id
	 */
	private String articleid;
	/**
	 * 父评论id
	 */
	private String parentid;
	/**
	 * 顶
	 */
	private String top;
	/**
	 * 是否转发微博
	 */
	private String weibo;
	/**
	 * 命令字
	 */
	private String action;
	
	
	/**
	 * 评论新闻构造函数
	 * @param requestID
	 * @param articleSource：文章来源
	 * @param commentContent：评论内容
	 * @param articleid：新闻id
	 * @param parentid：父评论id
	 * @param url：网址
	 * @param newsTitle：新闻标题
	 * @param cookies : 用户登录信息
	 */
	public HXNewsCommentSubmit(int requestID,String articleSource,String commentContent
			, String articleid,String parentid, String url, String newsTitle, String cookies){
		this.requestID = requestID;
		this.commentContent = commentContent;
		this.url = url;
		this.newsTitle = newsTitle;
		this.articleSource = articleSource;
		this.articleid = articleid;
		this.parentid = parentid;
		// Every submission sends top=0, weibo=0 and action=Comment. No setter changes them.
		this.top = "0";
		this.weibo = "0";
		this.action = "Comment";
		this.cookie = cookies;
	}
	
	/**
	 * Returns the cookie given to the constructor.
	 */
	@Override
	public String getCookie() {
		return cookie;
	}

	@Override
	public int headerSize() {

		return 0;
	}

	@Override
	public String getRequestMethod() {

		return "POST";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		String content = null;
		try {
			// The comment text is UTF-8 URL-encoded here, url and title below. A null commentContent makes encode throw
			// NullPointerException, which this catch does not handle.
			content = URLEncoder.encode(commentContent, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java. If this branch ever ran, content would stay null
			// and "comment=null" would be sent.
			e.printStackTrace();
		}
		// The id fields are appended as passed, without encoding.
		param.append(CONTENT_TAG).append("=").append(content)
				.append("&").append(URL_TAG).append("=").append(urlEncode(url, "utf-8"))
				.append("&").append(NEWSTITLE_TAG).append("=").append(urlEncode(newsTitle, "utf-8"))
				.append("&").append(ARTICLESOURCE_TAG).append("=").append(articleSource)
				.append("&").append(ARTICLEID_TAG).append("=").append(articleid)	
				.append("&").append(PARENTID_TAG).append("=").append(parentid)
				.append("&").append(TOP_TAG).append("=").append(top)
				.append("&").append(WEIBO_TAG).append("=").append(weibo)
				.append("&").append(ACTION_TAG).append("=").append(action)
				.append("&").append("commentsource").append("=").append(2);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

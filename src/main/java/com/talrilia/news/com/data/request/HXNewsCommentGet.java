/*
 * Builds a GET query that pages through the comments on one article, and decodes the reply as
 * UTF-8.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

public class HXNewsCommentGet extends DataPackage {

	private String articleid;
	private String pageSize;
	private String articlesource;
	private String lastCommentid;

	public static final String ARTICLEID_TAG = "articleid";
	public static final String PAGESIZE_TAG = "pagesize";
	public static final String LASTCOMMENTID_TAG = "maxcommentid";
	public static final String ARTICLESOURCE_TAG = "articlesource";
	
	public HXNewsCommentGet(int requestID,String articleSource, String articleId, String pageSize, String lastCommentid){
		this.requestID = requestID;
		this.pageSize = pageSize;
		this.articleid = articleId;
		this.articlesource = articleSource;
		this.lastCommentid = lastCommentid;
		// The token is read once here, so a later change to Utility.USER_TOKEN does not reach an
		// existing package.
		this.cookie = "userToken="+Utility.USER_TOKEN;
	}

	@Override
	public int headerSize() {

		return 0;
	}

	@Override
	public String getRequestMethod() {

		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// All values are appended unencoded, with commentsource fixed at 2. Source "news", id
		// "123", page size "20" and last id "0" give
		// "articleid=123&pagesize=20&maxcommentid=0&commentsource=2&articlesource=news".
		param.append(ARTICLEID_TAG).append("=").append(articleid)
				.append("&").append(PAGESIZE_TAG).append("=").append(pageSize)
				.append("&").append(LASTCOMMENTID_TAG).append("=").append(lastCommentid)
				.append("&").append("commentsource").append("=").append(2)
				.append("&").append(ARTICLESOURCE_TAG).append("=").append(articlesource);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {

		return CommonUtils.toUTF8Str(tempData);
	}

}

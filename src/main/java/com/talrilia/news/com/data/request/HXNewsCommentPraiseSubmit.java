/*
 * Builds a GET query that praises one comment, sending the caller's cookie, and decodes the reply
 * as UTF-8.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

public class HXNewsCommentPraiseSubmit extends DataPackage {

	public static final String COMMENTID_TAG = "commentid";
	
	public String commentid;
	
	public HXNewsCommentPraiseSubmit(int requestID,String commentid,String cookie){
		this.requestID = requestID;
		this.commentid = commentid;
		this.cookie = cookie;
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
		// Comment id "77" yields "commentid=77&commentsource=2"; the id is not encoded.
		param.append(COMMENTID_TAG).append("=").append(commentid)
				.append("&").append("commentsource").append("=").append(2);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

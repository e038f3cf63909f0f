/*
 * Builds a GET query for one news article, choosing the id key from the request command, and
 * decodes the reply as UTF-8.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;

/**
 * 
 * 新闻文章内容请求
 *
 */
public class HXNewsDetailPackage extends DataPackage {
	public static final String ID_TAG = "id";//新闻id
	public static final String VIDEO_ID_TAG="newsId";//视频新闻id标签值
	
	private String id;

	public HXNewsDetailPackage(int requestID,String newsId){
		this.requestID = requestID;
		this.id = newsId;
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
		// requestID is compared with a string resource id. For id "42", the video-news command
		// sends "newsId=42" and any other command sends "id=42".
		if (requestID == R.string.NEWS_COMMAND_VIDEONEWSDETAIL) {
			param.append(VIDEO_ID_TAG);
		}else{
			param.append(ID_TAG);
		}
		param.append("=").append(id);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}

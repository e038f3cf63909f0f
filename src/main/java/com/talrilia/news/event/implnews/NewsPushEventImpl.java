/*
 * Routes network results for the pushed-news screen. A comment-count reply updates the reply
 * counter. A comment-submit reply clears the input and raises the counter when isReviewSuccess
 * returns 1 or more, then always passes the result text to receiveCommentState. Other request ids
 * only go through networkError.
 */
package com.talrilia.news.event.implnews;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsPush;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻推送接口实现类
 */
public class NewsPushEventImpl{
	
	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	private NewsPush activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (NewsPush)viewHashMap.get("activity");
		activity.networkError(requestID, state, dataList, isRefresh);
		if(R.string.COMMAND_GET_COMMENT == requestID){
			CommentPullHandler pullHandler = new CommentPullHandler();
			activity.updateReplyNumberText(pullHandler.getNewsCommentCount(dataList, requestID));
		}else if(R.string.COMMAND_SUBMIT_COMMENT == requestID){
			// Stays empty when no data or no XML content came back, so receiveCommentState still
			// runs, with an empty string, on failure.
			String result = "";
			if(dataList != null){
				XmlDataContext commentContext =(XmlDataContext)dataList.get(0);
				if(commentContext != null && !CommonUtils.isNull(commentContext.getXmlContent())){
					result = commentContext.getXmlContent();
					LogUtils.d("commentResult", result);
					activity.clearReviewEditText();
					if (activity.isReviewSuccess(result) >= 1)
						activity.setReplyNumberTextPlus();
				}
			}
			activity.receiveCommentState(result);
		}
	}

}

/*
 * Handles comment replies for the widget news detail screen. A count reply refreshes the reply
 * label. A submit reply clears the input, raises the label when isReviewSuccess gives 1 or more,
 * and reports the raw result. Unlike the sibling handlers, networkError is not called here.
 */
package com.talrilia.news.event.implnews;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsWidgetDetail;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * widget新闻详情接口实现类
 */
public class NewsWidgetDetailEventImpl{
	
	private NewsWidgetDetail activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (NewsWidgetDetail)viewHashMap.get("activity");
		//判断是获取评论数还是提交评论的结果
		if(R.string.COMMAND_GET_COMMENT == requestID){
			CommentPullHandler pullHandler = new CommentPullHandler();
			activity.updateReplyNumberText(pullHandler.getNewsCommentCount(dataList, requestID));
		}else if(R.string.COMMAND_SUBMIT_COMMENT == requestID){
			// Stays empty when no usable XML came back; receiveCommentState is called in either
			// case, so the screen always hears about a submit.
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

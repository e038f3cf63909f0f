/*
 * Handles network results and button taps for the special-topic detail screen. Results are routed
 * by request id. A comment count updates the reply label. A detail reply is parsed into
 * activity.news and shown with state 1, or with state 0 when the data is missing or cannot be
 * parsed. A comment submission clears the input and hands the raw result to the screen. Back
 * finishes the screen, and the two share buttons open the context menu for their own view ids.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsSpecial;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题详情接口实现类
 */
public class NewsSpecialEventImpl extends SystemMenuBasicEventImpl{
	
	private NewsSpecial activity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (NewsSpecial)viewHashMap.get("activity");
		activity.networkError(requestID, state, dataList, isRefresh);
		if(R.string.COMMAND_GET_COMMENT == requestID){
			CommentPullHandler pullHandler = new CommentPullHandler();
			activity.updateReplyNumberText(pullHandler.getNewsCommentCount(dataList, requestID));
		}else if(R.string.NEWS_COMMAND_NEWSDETAIL == requestID){
			// The loading dialog is closed before the null check, so it also goes away when the
			// request fails.
			activity.closeDialog(0);
			if(dataList == null){
				activity.setNewsDetailData(0);
			}else{
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler();
				activity.news = pullHandler.getNewsDetail(dataList);
				// Runs before news is checked for null, so the reply label is refreshed even when
				// parsing fails.
				activity.setReplyNumberText();
				if(activity.news == null){
					activity.setNewsDetailData(0);
				}else{
					LogUtils.d("rdata1", activity.news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					activity.setNewsDetailData(1);
				}
			}
		}else if(R.string.COMMAND_SUBMIT_COMMENT == requestID){
			// Unlike the pushed-news and widget handlers, a successful submit here does not raise
			// the reply counter.
			String result = "";
			if(dataList != null){
				XmlDataContext commentContext =(XmlDataContext)dataList.get(0);
				if(commentContext != null && !CommonUtils.isNull(commentContext.getXmlContent())){
					result = commentContext.getXmlContent();
					LogUtils.d("commentResult", result);
					activity.clearReviewEditText();
				}
			}
			activity.receiveCommentState(result);
		}
	}

	/**
	 * 返回按钮
	 */
	public void onClickBack(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsSpecial)viewHashMap.get("activity");
		activity.finish();
	}
	
	/**
	 * 分享按钮
	 */
	public void onClickShare(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsSpecial)viewHashMap.get("activity");
		activity.showContextMenu(R.id.share);
	}
	
	/**
	 * 分享按钮
	 */
	public void onClickShare2(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsSpecial)viewHashMap.get("activity");
		// Same as onClickShare, except that the menu is opened for the share2 view id.
		activity.showContextMenu(R.id.share2);
	}
}

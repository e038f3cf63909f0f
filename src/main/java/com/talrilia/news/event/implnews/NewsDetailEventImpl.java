/*
 * Passes network responses for the NewsDetail screen back to that activity, and handles its
 * ad-banner taps. Each call takes the activity from viewHashMap under "activity", passes the
 * response state to networkError and then dispatches on the request's resource id. Besides the
 * detail, video and special-list branches, this handler also keeps the reply counter current. A
 * comment-count response feeds updateReplyNumberText, every parsed detail calls
 * setReplyNumberText, and a successful comment submission shows a toast and raises the count.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailEventImpl {
	
	private NewsDetail activity; //NewsDetail页面

	private ArrayList<NewsList> list = new ArrayList<NewsList>(); // 推荐列表

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID,int state, 
			ArrayList<?> dataContexts, boolean isUserData) {
		activity = (NewsDetail)viewHashMap.get("activity");
		
		activity.networkError(requestID,state,dataContexts, isUserData);
		if (R.string.COMMAND_GET_COMMENT == requestID) {
			CommentPullHandler pullHandler = new CommentPullHandler();
			// dataContexts goes to the handler as it is, together with the request id, and the
			// returned count is displayed.
			activity.updateReplyNumberText(pullHandler.getNewsCommentCount(dataContexts, requestID));
		} else if (R.string.NEWS_COMMAND_NEWSDETAIL == requestID || R.string.NEWS_COMMAND_WAPINEWSDETAIL == requestID) {
			if (dataContexts == null) {
				activity.setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler();
				activity.news = pullHandler.getNewsDetail(dataContexts);
				// setReplyNumberText runs before the null check, so it is called even when parsing
				// gives nothing.
				activity.setReplyNumberText();
				if (activity.news == null) {
					activity.setNewsDetailData(0);
				} else if (activity.news.getId() == null) {
					activity.setNewsDetailData(-1);
				} else {
					LogUtils.d("rdata1", activity.news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					// Subtype "4" gets the same code 3 as the video branch. Any other subtype,
					// null included, gets 1.
					if (activity.news != null && activity.news.getSubtype() != null && "4".equals(activity.news.getSubtype())){	
						activity.setNewsDetailData(3);
					}else{
						activity.setNewsDetailData(1);
					}
				}
			}
		} else if (R.string.NEWS_COMMAND_VIDEONEWSDETAIL == requestID) {
			if (dataContexts == null) {
				activity.setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "视频新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler();
				activity.news = pullHandler.getNewsDetail(dataContexts);
				activity.setReplyNumberText();
				if (activity.news == null) {
					activity.setNewsDetailData(0);
				} else {
					LogUtils.d("rdata1", activity.news.getContent());
					LogUtils.d("rdata", "视频新闻详文------");
					activity.setNewsDetailData(3);
				}
			}
			
		} else if (R.string.NEWS_COMMAND_SPECIALNEWSLIST == requestID) {
			if (dataContexts == null) {
				activity.setNewsDetailData(0);
			} else {
				XmlPullHandler pullHandler = new XmlPullHandler();
				this.list = pullHandler.getNewsList(dataContexts);
				if (list == null || list.size() == 0) {
					activity.setNewsDetailData(0);
				} else {
					// These are parallel lists: index i in each refers to the i-th parsed item.
					// Resetting all three together keeps their lengths equal to list.size().
					if (activity.specialNewsMirror == null) {
						activity.specialNewsMirror = new ArrayList<String>();
					} else {
						activity.specialNewsMirror.clear();
					}
					if (activity.specialNewsMirrorSubtype == null) {
						activity.specialNewsMirrorSubtype = new ArrayList<String>();
					} else {
						activity.specialNewsMirrorSubtype.clear();
					}
					if (activity.specialNewsMirrorurl == null) {
						activity.specialNewsMirrorurl = new ArrayList<String>();
					} else {
						activity.specialNewsMirrorurl.clear();
					}
					// 放到HashMap
					for (NewsList data : list) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("id", data.getId());
						item.put("title", data.getTitle());
						item.put("time", data.getTime());
						activity.specialNewsMirror.add(data.getId());
						activity.specialNewsMirrorSubtype.add(data.getSubtype());
						activity.specialNewsMirrorurl.add(data.getUrl());
					}
					activity.specialnewslist = list;
					activity.setNewsDetailData(5);
				}
			}
		} else if (R.string.COMMAND_SUBMIT_COMMENT == requestID) {
			String commentResult = "";
			if (dataContexts != null) {
				XmlDataContext dataContext = (XmlDataContext) dataContexts.get(0);
				if (dataContext != null
						&& !CommonUtils.isNull(dataContext.getXmlContent())) {
					commentResult = dataContext.getXmlContent();
					LogUtils.d("commentResult", commentResult);
					// The review box is cleared as soon as a non-empty reply arrives, before
					// success is known. A result below 1 counts as failure ("评论失败", comment
					// failed). Only success ("评论成功") raises the reply count by one.
					activity.clearReviewEditText();
					int result = activity.isReviewSuccess(commentResult);
					if (result < 1){
						ToastBasic.showToast("评论失败");
					}else{
						ToastBasic.showToast("评论成功");
						activity.setReplyNumberTextPlus();
					}
				}
			}
			// This is reached for every submit response. It receives "" when the payload is
			// missing or empty, and in that case the toast and counter steps above are skipped.
			activity.receiveCommentState(commentResult);
		}
	}
	
	public void onClickCloseadbanner(View view,HashMap<String, Object> viewHashMap){
		activity = (NewsDetail)viewHashMap.get("activity");
		activity.closead = true;
	}
	
	public void onClickAdbanner(View view,HashMap<String, Object> viewHashMap){
		activity = (NewsDetail)viewHashMap.get("activity");
	}
	
}

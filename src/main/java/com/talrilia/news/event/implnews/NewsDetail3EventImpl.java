/*
 * Passes finished network responses for the NewsDetail3 screen back to that activity, and handles
 * its ad-banner taps. Each entry point takes the activity from viewHashMap under "activity" and
 * stores it in a field, so the field always holds the screen from the latest call.
 * onDataRefeshHandle first hands the response state to networkError, then picks a branch by the
 * request's resource id. Each branch parses the payload with a pull handler, stores the result in
 * public activity fields and ends with setNewsDetailData(code) or receiveCommentState.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail3;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.DetailPullHandler2;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetail3EventImpl {
	private NewsDetail3 activity; //NewsDetail3页面

	private ArrayList<NewsList> list = new ArrayList<NewsList>(); // 推荐列表
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID,
			int state, ArrayList<?> dataContexts, boolean isUserData) {
		activity = (NewsDetail3)viewHashMap.get("activity");
		
		// This runs for every request id, including ids no branch handles, before any payload is
		// read.
		activity.networkError(requestID,state, dataContexts, isUserData);
		// The codes sent to setNewsDetailData here are 0 when there is no data, 1 for a text
		// detail, 3 for a video detail and 5 for the special list.
		if (R.string.NEWS_COMMAND_NEWSDETAIL2 == requestID) {
			if (dataContexts == null) {
				activity.setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler2 pullHandler = new DetailPullHandler2();
				// The parsed detail goes onto the activity before the code is sent. A null parse
				// result is reported as 0, the same code as a missing payload.
				activity.news = pullHandler.getNewsDetail(dataContexts);
				if (activity.news == null) {
					activity.setNewsDetailData(0);
				} else {
					LogUtils.d("rdata1", activity.news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					activity.setNewsDetailData(1);
				}
			}
		} else if (R.string.NEWS_COMMAND_VIDEONEWSDETAIL == requestID) {
			if (dataContexts == null) {
				activity.setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "视频新闻详文------");
				DetailPullHandler2 pullHandler = new DetailPullHandler2();
				activity.news = pullHandler.getNewsDetail(dataContexts);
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
				// The parsed list also replaces this handler's own list field.
				this.list = pullHandler.getNewsList(dataContexts);
				if (list == null || list.size() == 0) {
					activity.setNewsDetailData(0);
				} else {
					
					// The three mirror lists run in parallel: entry i of each holds the id,
					// subtype and url of the i-th parsed item. They are created on first use and
					// cleared otherwise, so their lengths stay equal to list.size().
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
			// "" is passed on when there is no payload or the first context has no content, so
			// receiveCommentState runs once per submit response. A non-null payload must hold at
			// least one element, because element 0 is read without a size check.
			String commentResult = "";
			if (dataContexts != null) {
				XmlDataContext dataContext = (XmlDataContext) dataContexts.get(0);
				if (dataContext != null
						&& !CommonUtils.isNull(dataContext.getXmlContent())) {
					commentResult = dataContext.getXmlContent();
					LogUtils.d("commentResult", commentResult);
				}
			}
			activity.receiveCommentState(commentResult);
		}
	}

	/**
	 * This only raises the activity's closead flag.
	 */
	public void onClickCloseadbanner(View view,HashMap<String, Object> viewHashMap){
		activity = (NewsDetail3)viewHashMap.get("activity");
		activity.closead = true;
	}
	
	public void onClickAdbanner(View view,HashMap<String, Object> viewHashMap){
		activity = (NewsDetail3)viewHashMap.get("activity");
	}
	
	
	
}

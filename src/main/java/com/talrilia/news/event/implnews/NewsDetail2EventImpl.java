/*
 * Routes NewsDetail2 responses by request ID. Article and video details, or a special-topic list,
 * are parsed into the activity's fields, and setNewsDetailData is told what to show: 0 for failure
 * (null data or nothing parsed), 1 for an article, 3 for a video, 5 for a topic list. A
 * comment-submission result is passed on as raw XML text. The ad-banner close handler sets a
 * static flag on NewsDetail2.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail2;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * newsdetail2页面事件处理辅助类
 * 
 * */
public class NewsDetail2EventImpl {
	private NewsDetail2 activity;
	private ArrayList<NewsList> list = new ArrayList<NewsList>();

	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (NewsDetail2) viewHashMap.get("activity");
		// Called for every response, even one with null data, before the request ID is checked.
		activity.networkError(requestID, state, dataList, isRefresh);
		if (R.string.NEWS_SEARCH_NEWSDETAIL == requestID) {//新闻详文
			if (dataList == null) {
				activity.setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler(); // xml文件pullHandler解析
				// The field is overwritten even when parsing yields null, so a failed parse also
				// drops the previous article.
				activity.news = pullHandler.getNewsDetail(dataList);
				if (activity.news == null) {
					activity.setNewsDetailData(0);
					return;
				} 
				LogUtils.d("rdata1", activity.news.getContent());
				LogUtils.d("rdata", "新闻详文------");
				activity.setNewsDetailData(1);
			}
		} else if (R.string.NEWS_COMMAND_VIDEONEWSDETAIL == requestID){//视频新闻详情
			if (dataList == null) {
				activity.setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "视频新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler(); // xml文件pullHandler解析
				activity.news = pullHandler.getNewsDetail(dataList);
				if (activity.news == null) {
					activity.setNewsDetailData(0);
					return;
				} 
				LogUtils.d("rdata1", activity.news.getContent());
				LogUtils.d("rdata", "视频新闻详文------");
				// Parsing matches the article case; only the display code 3 differs.
				activity.setNewsDetailData(3);
			}
		} else if (R.string.NEWS_COMMAND_SPECIALNEWSLIST == requestID){//专题新闻列表
			if (dataList == null) {
				activity.setNewsDetailData(0);
			} else {
				XmlPullHandler pullHandler = new XmlPullHandler(); // xml文件pullHandler解析
				list = pullHandler.getNewsList(dataList);
				// An empty or null topic list counts as failure, and the mirror lists and
				// specialnewslist keep their previous contents.
				if (list == null || list.size() == 0) {
					activity.setNewsDetailData(0);
					return;
				} 
				// The mirrors are rebuilt so that index i of each one describes list.get(i).
				if(activity.specialNewsMirror == null){
					activity.specialNewsMirror = new ArrayList<String>();
				}else{
					activity.specialNewsMirror.clear();
				}
				if(activity.specialNewsMirrorSubtype == null){
					activity.specialNewsMirrorSubtype = new ArrayList<String>();
				}else{
					activity.specialNewsMirrorSubtype.clear();

				}
				if(activity.specialNewsMirrorurl == null){
					activity.specialNewsMirrorurl = new ArrayList<String>();
				}else{
					activity.specialNewsMirrorurl.clear();
				}
				
				for(NewsList e:list){
					HashMap<String,Object> temp = new HashMap<String, Object>();
					temp.put("id", e.getId());
					temp.put("title", e.getTitle());
					temp.put("time",e.getTime());
					activity.specialNewsMirror.add(e.getId());
					activity.specialNewsMirrorSubtype.add(e.getSubtype());
					activity.specialNewsMirrorurl.add(e.getUrl());
				}
				
				activity.specialnewslist=list;
				activity.setNewsDetailData(5);
			}
		} else if (R.string.COMMAND_SUBMIT_COMMENT == requestID) {
			// Stays empty when there is no data or the XML content is empty; receiveCommentState
			// is called in every case, so the activity always gets an answer.
			String result = "";
			if (dataList != null) {
				XmlDataContext context = (XmlDataContext) dataList.get(0);
				if (context != null
						&& !CommonUtils.isNull(context.getXmlContent())) {
					result = context.getXmlContent();
					LogUtils.d("commentResult", result);
				}
			}
			activity.receiveCommentState(result);
		}
	}

	public void onClickCloseadbanner(View view, HashMap<String, Object> param) {
		activity = (NewsDetail2) param.get("activity");
		// Static, so the flag is shared by all NewsDetail2 instances rather than only this
		// activity.
		NewsDetail2.closead = true;
	}

	public void onClickAdbanner(View view, HashMap<String, Object> param) {
		// Only records the calling activity; no other action is taken.
		activity = (NewsDetail2) param.get("activity");
	}
}

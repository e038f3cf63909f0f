/*
 * Receives network results for the "more news" screen. For either news-list command it parses the
 * data into NewsList items, refills the screen's id, subtype and URL lists, stores the parsed list
 * and posts message 1 to the screen's handler to redraw. A null result closes dialog 0 and stops,
 * and other request ids only go through networkError. The refresh button asks the screen to reload
 * its current page.
 */
package com.talrilia.news.event.implnews;

import android.os.Message;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsMore;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻更多接口实现类
 */
public class NewsMoreEventImpl extends SystemMenuBasicEventImpl{

	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	private NewsMore activity;
	private ArrayList<String> newsMoreMirror;
	private ArrayList<String> newsMoreMirrorSubtype;
	private ArrayList<String> newsMoreMirrorUrl;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (NewsMore)viewHashMap.get("activity");
		activity.networkError(requestID, state, dataList, isRefresh);
		// networkError has already run, so a null result here only needs to close the loading
		// dialog.
		if(dataList == null){
			activity.closeDialog(0);
			return;
		}
		switch(requestID){
		case R.string.NEWS_COMMAND_NEWSLIST:
		case R.string.NEWS_COMMAND_WAPINEWSLIST :
			XmlPullHandler pullHandler = new XmlPullHandler();
			list = pullHandler.getNewsList(dataList);
			// The three lists are cleared in place when they already exist and created otherwise.
			// Entry i in each list describes the same item, so all three are filled in one pass.
			if(activity.newsMirror == null){
				activity.newsMirror = new ArrayList<String>();
			}else{
				activity.newsMirror.clear();
			}
			if(activity.newsMirrorSubtype == null){
				activity.newsMirrorSubtype = new ArrayList<String>();
			}else{
				activity.newsMirrorSubtype.clear();
			}
			if(activity.newsMirrorurl == null){
				activity.newsMirrorurl = new ArrayList<String>();
			}else{
				activity.newsMirrorurl.clear();
			}
			HashMap<String, Object> map;
			for(NewsList data : list){
				map = new HashMap<String, Object>();
				map.put("id", data.getId());
				map.put("title", data.getTitle());
				map.put("time"	, data.getTime());
				activity.newsMirror.add(data.getId());
				activity.newsMirrorSubtype.add(data.getSubtype());
				activity.newsMirrorurl.add(data.getUrl());
			}
			activity.newsList = list;
			Util.setMill(activity, false);
			// The redraw is posted as message 1 so it runs on the handler's thread rather than
			// inside this callback.
			Message msg = activity.myHandler.obtainMessage();
			msg.what = 1;
			activity.myHandler.sendMessage(msg);
			break;
		default : break;
		}
		
	}

	/**
	 * 刷新按钮
	 */
	public void onClickRefresh_view(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsMore)viewHashMap.get("activity");
		activity.refreashCurrentPage();
	}
}

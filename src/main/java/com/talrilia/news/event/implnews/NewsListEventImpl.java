/*
 * Turns news-list responses into the News screen's state and signals its handler to redraw.
 * onDataRefeshHandle takes the News activity from the view map and passes the result to
 * networkError first. It then either rebuilds newsList and its three mirror lists (id, subtype,
 * url) or appends a further page to them. addMirrors is the shared step that keeps the mirrors
 * index-aligned with newsList. onClickRefresh_view sets the same activity field and asks it to
 * reload the current page.
 */
package com.talrilia.news.event.implnews;

import android.os.Message;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.News;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event callbacks for the News screen (the older column list), in the shape of News2EventImpl:
 * a first page replaces the list, a further page is appended, and the mirror lists stay aligned
 * with newsList. Handler codes: 1 a fresh first page, 2 an appended page, 3 no further items.
 */
public class NewsListEventImpl {
	/**
	 * Set at the start of each callback; addMirrors reads it, so it may only run after that
	 * assignment.
	 */
	private News activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (News) viewHashMap.get("activity");
		activity.networkError(requestID, state, dataList, isRefresh);
		// A null dataList means nothing came back: the dialog is closed and no list is touched.
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		if (R.string.NEWS_COMMAND_WAPINEWSLIST == requestID) {
			ArrayList<NewsList> list = new XmlPullHandler().getNewsList(dataList);
			// A null parse result becomes an empty list, so addMirrors and later appends always
			// have a list to work on.
			activity.newsList = list == null ? new ArrayList<NewsList>() : list;
			// The mirrors are recreated before addMirrors, otherwise entries of the previous first
			// page would stay ahead of the new rows and break the index alignment.
			activity.newsMirror = new ArrayList<String>();
			activity.newsMirrorSubtype = new ArrayList<String>();
			activity.newsMirrorurl = new ArrayList<String>();
			addMirrors(activity.newsList);
			Util.setMill(activity, false);
			activity.myHandler.sendMessage(activity.myHandler.obtainMessage(1));
		} else if (R.string.NEWS_COMMAND_WAPINEWSLISTMORE == requestID) {
			activity.moreList = new XmlPullHandler().getNewsList(dataList);
			// An empty or unreadable page stops here with code 3, before newsList or the mirrors
			// change.
			if (activity.moreList == null || activity.moreList.size() == 0) {
				activity.myHandler.sendMessage(activity.myHandler.obtainMessage(3));
				return;
			}
			if (activity.newsList == null) {
				activity.newsList = new ArrayList<NewsList>();
			}
			activity.newsList.addAll(activity.moreList);
			addMirrors(activity.moreList);
			activity.myHandler.sendMessage(activity.myHandler.obtainMessage(2));
		}
	}

	private void addMirrors(ArrayList<NewsList> list) {
		// Only newsMirror is checked; the three mirrors are always created together, so it stands
		// for all of them.
		if (activity.newsMirror == null) {
			activity.newsMirror = new ArrayList<String>();
			activity.newsMirrorSubtype = new ArrayList<String>();
			activity.newsMirrorurl = new ArrayList<String>();
		}
		for (NewsList e : list) {
			activity.newsMirror.add(e.getId());
			activity.newsMirrorSubtype.add(e.getSubtype());
			activity.newsMirrorurl.add(e.getUrl());
		}
	}

	/**
	 * 下拉刷新
	 */
	public void onClickRefresh_view(View view, HashMap<String, Object> param) {
		LogUtils.e("onClickRefreshView", "true");
		activity = (News) param.get("activity");
		activity.isPullRefresh = true;
		activity.isRefreash = true;
		activity.refreashCurrentPage();
	}
}

/*
 * Handles video-list replies for VideoHome. Parsed items are appended to the activity's videoList,
 * and the id, subtype and url of every item are copied into three lists that share the same index.
 * A handler message then reports success (1) or failure (2). The refresh click just asks the
 * activity to reload its page.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.VideoHome;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoHomeEventImpl {
	public VideoHome activity;
	private ArrayList<NewsList> list = new ArrayList<NewsList>();

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (VideoHome) viewHashMap.get("activity");
		// Every reply, whatever its requestID, goes through the activity's network error check
		// first.
		activity.networkError(requestID, state, dataList, isRefresh);
		XmlPullHandler xmlh = new XmlPullHandler();
		if ((R.string.NEWS_COMMAND_VIDEOLIST == requestID)) {
			activity.closeDialog(0);
			if (dataList == null) {
				activity.gridHandler.sendMessage(activity.gridHandler
						.obtainMessage(2, "get data error"));
			} else {
				list = xmlh.getNewsList(dataList);
				if (list != null && list.size() > 0) {
					// Items accumulate across replies, so an empty page only shows a toast and the
					// items already shown stay.
					activity.videoList.addAll(list);
				} else {
					ToastBasic.showToast("没有其他更多数据了");
				}
				if (activity.videoList == null
						|| activity.videoList.size() == 0) {
					activity.gridHandler.sendMessage(activity.gridHandler
							.obtainMessage(2, "get data error"));
				} else {
					LogUtils.d("rdata", "视频列表------");

					// The three mirror lists are rebuilt from scratch over the whole videoList on
					// each reply, so index i in each of them refers to videoList item i.
					activity.newsMirror = null;
					activity.newsMirrorSubtype = null;
					activity.newsMirrorurl = null;
					activity.newsMirror = new ArrayList<String>();
					activity.newsMirrorSubtype = new ArrayList<String>();
					activity.newsMirrorurl = new ArrayList<String>();
					for (NewsList entity : activity.videoList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id", entity.getId());
						map.put("title", entity.getTitle());
						map.put("time", entity.getTime());
						map.put("img", entity.getImg());
						activity.newsMirror.add(entity.getId());
						activity.newsMirrorSubtype.add(entity.getSubtype());
						activity.newsMirrorurl.add(entity.getUrl());
					}

					activity.gridHandler.sendMessage(activity.gridHandler
							.obtainMessage(1, "get data success"));
				}
			}
		}
	}

	public void onClickRefresh_view(View view, HashMap<String, Object> param) {
		activity = (VideoHome) param.get("activity");
		activity.refreashCurrentPage();
	}

}

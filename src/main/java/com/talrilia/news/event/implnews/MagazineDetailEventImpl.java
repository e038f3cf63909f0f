/*
 * Receives the magazine detail screen's network replies and its refresh tap. Every reply is first
 * passed to activity.networkError, and a null data list only closes dialog 0. Headlines and
 * back-issue article lists are parsed with XmlPullHandler and stored on public fields of the
 * activity. Each is then announced on activity.myHandler with message code 1 or 2. A subscribe
 * reply passes its first item, a String, to setSubscribeResult.
 */
package com.talrilia.news.event.implnews;

import android.os.Message;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.MagazineDetailActivity;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.MagazineDetailArticleData;
import com.talrilia.news.xmlpullhandler.MagazineDetailHeadlinesData;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class MagazineDetailEventImpl {
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		
		MagazineDetailActivity activity = (MagazineDetailActivity) viewHashMap.get("activity");
		activity.networkError(requestID, state, dataList, isRefresh);
		if (dataList == null) {
			activity.closeDialog(0);
		} else {
			switch (requestID) {
			//头条
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
				XmlPullHandler pullHandler =new XmlPullHandler();
				ArrayList<MagazineDetailHeadlinesData> list=pullHandler.getMagazineDetailHeadlines(dataList);
				// The list is stored before the message is sent, so the handler reading the field
				// on receipt sees the new data.
				activity.MagazineDetailHeadlinesList = list;
				Message msg = activity.myHandler.obtainMessage();
				msg.what = 1;
				activity.myHandler.sendMessage(msg);
				break;
				//往期文章
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
				XmlPullHandler pullHandler1 =new XmlPullHandler();
				ArrayList<MagazineDetailArticleData> list1=pullHandler1.getMagazineDetailList(dataList);
				activity.MagazineDetailArticleList = list1;
				Message msg1 = activity.myHandler.obtainMessage();
				msg1.what = 2;
				activity.myHandler.sendMessage(msg1);
				break;
				//订阅
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
				// The subscribe reply must hold its result string at index 0; an empty list would
				// throw here.
				String result =(String) dataList.get(0);
				activity.setSubscribeResult(result);
				break;
			}

		}
	}

	public void onClickSearchTextView(View view, HashMap<String, Object> viewHashMapObjec) {
			
	}

	public void onClickSearchImage(View view, HashMap<String, Object> viewHashMapObjec) {
		
	}
	/**
	 * Logs the tap and asks the activity to reload the current page.
	 */
	public void onClickRefresh_view(View view, HashMap<String, Object> viewHashMapObjec) {
		LogUtils.e("onClickRefreshView", "MagazineDetailActivity");
		MagazineDetailActivity activity = (MagazineDetailActivity) viewHashMapObjec.get("activity");
		activity.refreashCurrentPage();
	}
	
				

}

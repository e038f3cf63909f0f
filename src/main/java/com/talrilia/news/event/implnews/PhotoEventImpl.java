/*
 * Turns network results for the photo grid into handler messages for the Photo screen. A
 * photo-list reply is parsed and appended to photoList, which is replaced on page 1, and then
 * message 1 is sent. An empty page sends message 4, and a null reply sends message 2. A
 * previous-pictures reply fills the shared Util.prepicsList, left empty when no data came, and
 * sends message 5. The refresh button reloads the current page.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.Photo;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;
import com.talrilia.news.xmlpullhandler.PhotoDataContextParseUtil;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片接口实现类
 */
public class PhotoEventImpl{
	
	private Photo activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (Photo)viewHashMap.get("activity");
		activity.networkError(requestID, state, dataList, isRefresh);
		PhotoDataContextParseUtil pullHandler = new PhotoDataContextParseUtil();
		if(R.string.NEWS_COMMAND_PHOTOLIST == requestID){
			activity.closeDialog(0);
			if(dataList != null){
				ArrayList<PhotoDataContext>  listTemp = pullHandler.getPhotoList(dataList);
				
				// An empty page stops here without touching photoList, so items already loaded
				// stay on screen.
				if(listTemp==null || listTemp.size()==0){
					activity.gridHandler.sendMessage(activity.gridHandler.obtainMessage(4));
					return;
				}
				
				// Page 1 is a fresh load, so old items are dropped; later pages append. For
				// example, with pageNum 2, 20 items held and 20 received, photoList holds 40.
				if(activity.pageNum==1 && activity.photoList !=null && activity.photoList.size() >0){
					activity.photoList.clear();
				}
				if(activity.photoList == null){
					activity.photoList = new ArrayList<PhotoDataContext>();
				}
				activity.photoList.addAll(listTemp);
				
				LogUtils.d("rdata", "图片列表------");
				activity.gridHandler.sendMessage(activity.gridHandler.obtainMessage(1, "get data success"));
			}else{
				activity.gridHandler.sendMessage(activity.gridHandler.obtainMessage(2, "get data error"));
			}
		}else if(R.string.NEWS_COMMAND_PREPICS == requestID){
			//1.获取二级列表
			if(dataList != null){
				XmlPullHandler pHandler = new XmlPullHandler();
				Util.prepicsList = pHandler.getNewsList(dataList);
			}else{
				// An empty list rather than null, so code reading prepicsList after message 5 can
				// iterate it without a null check.
				Util.prepicsList = new ArrayList<>();
			}
			//2.交给handler去更新界面
			activity.gridHandler.sendMessage(activity.gridHandler.obtainMessage(5, "get prepicsData success"));
		}

	}

	/**
	 * 刷新按钮
	 */
	public void onClickRefresh_view(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (Photo)viewHashMap.get("activity");
		activity.refreashCurrentPage();
	}
}

/*
 * Keeps a 4x3 home-screen news widget filled from a background service. On create it reads the
 * saved column index, draws the column title and topic slots, and queues a news-list request. The
 * request goes through a locked static Vector to MyHandler's SERVICE_OK message, which starts one
 * AsyncThread per request. That thread posts DATA_RESET, runs the network package, parses the
 * reply into newsList and posts DATA_OK or DATA_ERROR. The handler then rebuilds the RemoteViews
 * on its looper, splits newsList into pages of three and pushes them to all
 * FourThreeWidgetProvider instances. The static fields views, newsList, pageIndex and totalPages
 * are shared with the static entry points overPager and popTopicSelectLayout.
 */
package com.talrilia.news.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.network.Network;
import com.talrilia.news.photo.basic.FourThreeWidgetCacheManager;
import com.talrilia.news.photo.basic.FourThreeWidgetImageDownThread;
import com.talrilia.news.photo.basic.FourThreeWidgetImageDownThread.ImageDownloadCallback;
import com.talrilia.news.photo.basic.FourThreeWidgetImageDownThread.ImageDownloadItem;
import com.talrilia.news.photo.basic.FourThreeWidgetImageDownThread.Res;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.Vector;

public class FourThreeWidgetService extends Service {
	/**
	 * Message codes read by MyHandler: SERVICE_OK drains requestCache, DATA_OK draws the loaded
	 * list, DATA_ERROR shows the failure text, and DATA_RESET shows the loading state;
	 * handleMessage reads only msg.what, never msg.obj.
	 */
	private static final int SERVICE_OK = 1;
	private static final int DATA_OK = 2;
	private static final int DATA_ERROR = 3;
	private static final int DATA_RESET = 4;
	private final IBinder localBinder = new LocalBinder();
	public static final String serviceName = "widgetService_4x3";
	/**
	 * Id of the selected column, set in initWidgetParam; it is the request parameter in
	 * doRequestNews and is sent as "pid" in every detail intent.
	 */
	public static int currentnpid;
	/**
	 * Items per page; setCurPageInfo has exactly three slots (cases 0 to 2), so this value and
	 * that switch must change together.
	 */
	private static final int pageCount = 3;
	/**
	 * One-based index into NewsColumnManager.getSelected; 0 means no index has been read yet, and
	 * onDestroy saves the index and puts it back to 0.
	 */
	public static int tagIndex = 0;
	/**
	 * Last parsed list; it is static so overPager can page without a service instance, and it is
	 * emptied at the start of each fetch.
	 */
	public static ArrayList<NewsList> newsList;
	/**
	 * Holds the ids, subtypes and urls in the same order as newsList; startApp attaches all three
	 * lists whole to each detail intent along with the item's pos.
	 */
	private static ArrayList<String> newsMirror;
	private static ArrayList<String> newsMirrorSubtype;
	private static ArrayList<String> newsMirrorurl;
	/**
	 * One-based current page; the buttons may push it to 0 or past totalPages, and setCurPageInfo
	 * wraps it back into range before drawing.
	 */
	private static int pageIndex = 1;
	/**
	 * Bound to the looper of the thread that ran onCreate, so AsyncThread results are applied to
	 * the RemoteViews there rather than on the worker thread.
	 */
	private static MyHandler myHandler;
	private DataResolveInterface dataResolveInterface;

	/**
	 * Guards requestCache between addRequestToRequestCache and sendMyRequest.
	 */
	private static final Object mLock = new Object();
	private static final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();

	/**
	 * The most recently built layout; redraws replace it, and popTopicSelectLayout, DATA_RESET and
	 * the image callbacks read it.
	 */
	private static RemoteViews views;
	private String intentAction;
	public static boolean isWidgetServiceRun = false;// 正在运行widget
	private static int totalPages = 0;
	private static String newsTitle;
	/**
	 * 1 means the topic panel is shown, -1 means it is hidden, and 0 means the state has not been
	 * read from preferences yet.
	 */
	public static int popTag = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onCreate() {
		isWidgetServiceRun = true;
		LogUtils.e("appwidget_4x3","access service");
		SharedPreferencesManager.writeWidgetTag(this,true,"widget_4x3"); 	
		// Clearing the list left over from an earlier service instance makes the onStart that
		// follows take the empty branch of refreash, so old items are not redrawn before the new
		// request returns.
		try{
			if(newsList != null){
				newsList.clear();
				newsList.removeAll(newsList);
			}
		}catch(Exception e){}
		super.onCreate();
		// Runs after super.onCreate so the column state, handler and first request are set up with
		// the service fully created.
		startPushService();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
		refreash();
	}
	
	/**
	 * With no data it only binds the buttons on a fresh layout and pushes it. With data it
	 * rebuilds the three mirror lists and posts DATA_OK, so drawing happens on the handler, as it
	 * does after a fetch.
	 */
	private void refreash(){ 
		views = new RemoteViews(this.getPackageName(),R.layout.appwidget_layout_4x3);
		if(newsList == null ||(newsList != null && newsList.size() <= 0)){
			startWidgetparam();
			AppWidgetManager awm = AppWidgetManager.getInstance(this);
			ComponentName cn=new ComponentName(this,FourThreeWidgetProvider.class);
			awm.updateAppWidget(cn,views);
		}else{		
			if(newsMirror == null){
				newsMirror = new ArrayList<String>();
			}else{
				newsMirror.clear();
			}
			if(newsMirrorSubtype == null){
				newsMirrorSubtype = new ArrayList<String>();
			}else{
				newsMirrorSubtype.clear();
			}
			if(newsMirrorurl == null){
				newsMirrorurl = new ArrayList<String>();
			}else{
				newsMirrorurl.clear();
			}
			for(NewsList data:newsList){
				newsMirror.add(data.getId());
				newsMirrorSubtype.add(data.getSubtype());
				newsMirrorurl.add(data.getUrl());
			}
			Message msg = myHandler.obtainMessage(DATA_OK, Integer.valueOf(0));
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Order matters here: initWidgetParam must set currentnpid before doRequestNews reads it, and
	 * myHandler must exist before doRequestNews, because queuing a request sends SERVICE_OK
	 * through it.
	 */
	private void startPushService() {
		Utility.getInstance();
		LogUtils.e("appwidget_4x3","start service");
		// The instance's toString value is used as a per-instance action string and passed to each
		// AsyncThread.
		intentAction = this.toString();
		initWidgetParam();
		myHandler = new MyHandler(Looper.myLooper(),this);
		// 增加首次启动的强制刷新
		doRequestNews();
		// Cache-clearing failures are ignored so they cannot stop the service from starting.
		try{
			FourThreeWidgetCacheManager.getInstance().clearFromMemory(false);
		}catch(Exception e){}
	}

	/**
	 * Builds the widget news-list request for currentnpid and queues it; if the builder returns
	 * null, nothing is queued and no message is sent.
	 */
	private static void doRequestNews() {
		ActivityRequestContext requestContext = null;
		if (currentnpid != 100234721) {
			requestContext = SystemRequestCommand.getNewsListRequestContext(
					R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid,
					20, 1,
					0);
		} else {
			requestContext = SystemRequestCommand.getNewsListRequestContext(
					R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid,
					20, 1,
					0);
		}
		addRequestToRequestCache(requestContext);
	}
	
	public static void getTopicNews(Context c) {
	}

	/**
	 * Does nothing until the service has built views. If popTag is 0 it first calls
	 * readWidgetInfo; if that leaves popTag at 0, neither branch runs, only 0 is written back, and
	 * the layout is pushed unchanged.
	 */
	public static void popTopicSelectLayout(Context context) {
		if(views != null){
			if(popTag == 0){
				SharedPreferencesManager.readWidgetInfo(context,"4x3");
			}
			if (popTag == -1) { //重新弹出
				views.setViewVisibility(R.id.topic_layout, View.VISIBLE);
				popTag = 1;
			} else if (popTag == 1) { //关闭掉
				views.setViewVisibility(R.id.topic_layout, View.GONE);
				popTag = -1;
			}
			
			SharedPreferencesManager.writeWidgetPopInfo(context,popTag,"4x3");
			AppWidgetManager awm =  AppWidgetManager.getInstance(context);
			ComponentName cn=new ComponentName(context,FourThreeWidgetProvider.class);
			awm.updateAppWidget(cn,views);
		}
	}
	//初始化topic的view
	private void initTopicView(){
		try{
			if(views == null||NewsColumnManager.getSelected(this) == null) return;
			
			views.setTextViewText(R.id.column_title, NewsColumnManager.getSelected(this).get(tagIndex-1).getTitle());
			//取出其余栏目,然后覆盖数据 
			 int tempIndex = 0;
			 for(int i = 0; i < NewsColumnManager.getSelected(this).size(); i++){
				 if(i != tagIndex - 1){ // 不显示本身
					 String id = new StringBuilder(String.valueOf(NewsColumnManager.getSelected(this).get(i).getId())).toString();
					  
					if("-1".equals(id))continue; //主页不显示
					tempIndex++; //继续加
					String topic = NewsColumnManager.getSelected(this).get(i).getTitle();
					switch(tempIndex){
						case 1 :
							views.setTextViewText(R.id.news_one_title, topic );
							break;
						case 2 :
							views.setTextViewText(R.id.news_two_title, topic );
							break;
						case 3 :
							views.setTextViewText(R.id.news_three_title, topic);
							break;
						case 4 :
							views.setTextViewText(R.id.news_four_title, topic);
							break;	
					}
						
				 }			
			 }
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * A tagIndex of 0 means the service has not run before; in that case readWidgetTagIndexInfo is
	 * called, and if the index is still 0, the first column is used. The index then gives
	 * currentnpid and newsTitle.
	 */
	private void initWidgetParam() {
		if(tagIndex == 0){ //没有被启动的情况
			SharedPreferencesManager.readWidgetTagIndexInfo(this,"4x3");
		} 
		if (tagIndex == 0){
			tagIndex = 1; //默认第一个栏目
		}
		currentnpid = NewsColumnManager.getSelected(this).get(tagIndex-1).getId();
		newsTitle = NewsColumnManager.getSelected(this).get(tagIndex-1).getTitle();
		views = new RemoteViews(this.getPackageName(),R.layout.appwidget_layout_4x3);
		views.setTextViewText(R.id.column_title, newsTitle);
		// The topic slots are filled only when currentnpid differs from this one column id.
		if (100234721 != currentnpid) {
			initTopicView(); //更新专题
		} 
		// Buttons are bound on the new layout before it is pushed; a fresh RemoteViews has no
		// click intents.
		startWidgetparam();
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn=new ComponentName(this,FourThreeWidgetProvider.class);
		awm.updateAppWidget(cn,views);
	}


	/**
	 * Attaches to layoutId a PendingIntent that opens NewsDetail for one item. The slots pass
	 * request codes 8, 9 and 10 because PendingIntents with the same request code and intent are
	 * treated as one, and extras are not compared. FLAG_UPDATE_CURRENT replaces the old extras
	 * when the page changes.
	 */
	private static void startApp(String id,int pos,String subType,String url,int requestCode,RemoteViews views,int layoutId,Context context) {
		Intent intent = new Intent(context, NewsDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("top", newsTitle);
		bundle.putString("id", id);
		bundle.putString("pid", String.valueOf(currentnpid));
		bundle.putInt("pos", pos); 
		bundle.putString("subtype", subType);
		bundle.putString("url", url); 
		bundle.putInt("type", 1);
		bundle.putString("widget", "4x3");
		bundle.putBoolean("wapi", true); 
		bundle.putStringArrayList("mirror", newsMirror);
		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
		intent.putExtras(bundle);
		intent.setAction(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); // start News
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	/**
	 * Adds the request under the lock, then posts SERVICE_OK. myHandler must already exist, and a
	 * null request is ignored.
	 */
	private static void addRequestToRequestCache(ActivityRequestContext requestContext) {
		if ( requestContext != null) {
			synchronized (mLock) {
				requestCache.add(requestContext);
			}
			myHandler.sendEmptyMessage(SERVICE_OK);
		}
	}
	
	/**
	 * Rounds the page count up: 20 items give 20 / 3 = 6, and the remainder 2 adds a seventh page.
	 * An empty or null list sets both pageIndex and totalPages to 0. pageIndex is otherwise left
	 * alone, so DATA_OK keeps the page the user was on.
	 */
	private void calculate(ArrayList<NewsList> newsList2) {
		if(newsList2 == null || newsList2.size() < 1){
			pageIndex = 0;
			totalPages = 0;
		}else{
			int length = newsList2.size();
			totalPages = (length / pageCount);
			if(length % pageCount != 0){
				totalPages++;
			}
		}
	}

	/**
	 * Runs on the handler thread under the lock and starts one AsyncThread per queued request,
	 * ignoring a failure on any one. The cache is cleared afterwards, so one SERVICE_OK sends
	 * everything queued so far.
	 */
	private void sendMyRequest() {
		synchronized(mLock) {
			if (!requestCache.isEmpty()) { 
				for (int ii = 0; ii < requestCache.size(); ii++) {
					ActivityRequestContext requestContext = requestCache.get(ii);
					if (requestContext != null) {
						try {
							sendRequest(intentAction, requestContext);
						} catch (Exception e) {
						}
					}
				}
				requestCache.clear();
			}
		}
	}

	/**
	 * If the resolver gives no package, no thread starts and no DATA message follows, so the
	 * widget keeps its current state.
	 */
	public void sendRequest(String intentAction, ActivityRequestContext context) {
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		if ( requestPackage != null) { 
				AsyncThread dataThread = new AsyncThread(intentAction, requestPackage,false);
				dataThread.start();
		}
	}

	/**
	 * Created on first use; if the factory throws, the field stays null and the next call tries
	 * again.
	 */
	public DataResolveInterface getDataResolveInterface() {
		if ( dataResolveInterface == null) {
			try { 
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;

	}
	 
	///显示
	private static void setCurPageInfo(Context context,RemoteViews views,ArrayList<NewsList> newsList){
		//先计算index of pages 
		if( pageIndex <= 0){
			pageIndex = totalPages;
		}else if(pageIndex > totalPages){
			pageIndex = 1;
		}
		views.setTextViewText(R.id.widget_inedx, new StringBuilder(String.valueOf(pageIndex)).append("/").append(totalPages).toString());
		//计算start 和end动态的
		for(int i = (pageIndex - 1) * pageCount; i < (pageIndex - 1)* pageCount + pageCount; i++){
			LogUtils.d("fourthree", "第" + i + "条"  +":");
			String newsId = "";
			String newsType = "";
			String img = "";
			String url = "";
			int pos = i;
			NewsList news = null;
			
			if(i < newsList.size()){
				news = newsList.get(i);
				newsId = news.getId();
				newsType = news.getSubtype();
				url = news.getUrl();
				img = news.getImg(); 
			}
			switch(i % pageCount ){
			case 0: //第一条
				if(news == null) {//要显示空白
					views.setViewVisibility(R.id.content_one, View.GONE);
					views.setViewVisibility(R.id.divider_line1, View.GONE);
					break;
				}
				views.setViewVisibility(R.id.content_one, View.VISIBLE);
				views.setViewVisibility(R.id.divider_line1, View.VISIBLE);
				views.setTextViewText(R.id.news_title, news.getTitle());
				views.setTextViewText(R.id.news_summary, news.getSummary());
				// The marker view is shown only when the url, trimmed, has at least five
				// characters.
				if(news.getUrl() != null && news.getUrl().trim().length() >= 5){
					views.setViewVisibility(R.id.specialnewsimg, View.VISIBLE);
				}else{
					views.setViewVisibility(R.id.specialnewsimg, View.GONE);
				}
		    	views.setViewVisibility(R.id.news_title, View.VISIBLE);
		    	views.setViewVisibility(R.id.news_summary, View.VISIBLE);
		    	if(CommonUtils.isNull(img)){
		    		views.setViewVisibility(R.id.iv_news,  View.GONE);
				}else{
					// The item records the page it was asked for. The callback compares that with
					// the static pageIndex at delivery time, so an image that arrives after the
					// user has paged away is dropped.
					ImageDownloadItem item = new ImageDownloadItem();
					item.imageUrl = img;
					item.pageIndex = pageIndex;
					item.isDefined = true;
					item.imgWidth = 120;
					item.imgHeight = 95;
					item.callback = new ImageDownloadCallback() {
						
						@Override
						public void update(Res res) {
							LogUtils.d("ffour", "res.getPageIndex():" +res.getPageIndex()+ "pageIndex:" + pageIndex);
							if(res.getPageIndex() == pageIndex){
								Bitmap bm = res.getBitmap();
								if(bm != null){  
									views.setImageViewBitmap(R.id.iv_news, bm);
									views.setViewVisibility(R.id.iv_news, View.VISIBLE);
									AppWidgetManager awm = AppWidgetManager.getInstance(context);
									ComponentName cn = new ComponentName(context,FourThreeWidgetProvider.class);
									awm.updateAppWidget(cn,views);
								}
							}
						}
					};
					// A cached bitmap that is not recycled is shown at once. Otherwise the default
					// background holds the slot until the callback pushes the downloaded bitmap
					// into the captured views.
					Bitmap cache = FourThreeWidgetImageDownThread.getInstance(context).downloadWithCache(item);
					if (cache != null && !cache.isRecycled()) {
						views.setImageViewBitmap(R.id.iv_news, cache);
						views.setViewVisibility(R.id.iv_news,  View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.iv_news,  View.VISIBLE);
						views.setImageViewResource(R.id.iv_news, R.drawable.defaultbg);
					}
				}
		    	startApp(newsId, pos, newsType,url,8, views,R.id.content_one,context);
				break;
			// Same steps as the first slot, using the _two views, divider_line2 and request code
			// 9.
			case 1:
				if(news == null) {
					views.setViewVisibility(R.id.content_two, View.GONE);
					views.setViewVisibility(R.id.divider_line2, View.GONE);
					break;
				}
				views.setViewVisibility(R.id.content_two, View.VISIBLE);
				views.setViewVisibility(R.id.divider_line2, View.VISIBLE);
				views.setTextViewText(R.id.news_title_two, news.getTitle());
				views.setTextViewText(R.id.news_summary_two, news.getSummary());
				if(news.getUrl() != null && news.getUrl().trim().length() >= 5){
					views.setViewVisibility(R.id.specialnewsimg_two, View.VISIBLE);
				}else{
					views.setViewVisibility(R.id.specialnewsimg_two, View.GONE);
				}
		    	views.setViewVisibility(R.id.news_title_two, View.VISIBLE);
		    	views.setViewVisibility(R.id.news_summary_two, View.VISIBLE);
		    	if(CommonUtils.isNull(img)){
		    		views.setViewVisibility(R.id.iv_news_two,  View.GONE);
				}else{
					ImageDownloadItem item = new ImageDownloadItem();
					item.imageUrl = img;
					item.isDefined = true;
					item.pageIndex = pageIndex;
					LogUtils.d("ffour","("+i%pageCount+")"+"pageIndex:"+item.pageIndex);
					item.imgWidth = 120;
					item.imgHeight = 95;
					item.callback = new ImageDownloadCallback() {
						
						@Override
						public void update(Res res) {
							LogUtils.d("ffour", "res.getPageIndex():" +res.getPageIndex()+ "pageIndex:" + pageIndex);
							if(res.getPageIndex() == pageIndex){
								Bitmap bm = res.getBitmap();
								if(bm != null){  
									views.setImageViewBitmap(R.id.iv_news_two, bm);
									views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
									AppWidgetManager awm = AppWidgetManager.getInstance(context);
									ComponentName cn = new ComponentName(context,FourThreeWidgetProvider.class);
									awm.updateAppWidget(cn,views);
								}
							}
						}
					};
					Bitmap cache = FourThreeWidgetImageDownThread.getInstance(context).downloadWithCache(item);
					if (cache != null && !cache.isRecycled()) {
						views.setImageViewBitmap(R.id.iv_news_two, cache);
						views.setViewVisibility(R.id.iv_news_two,  View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.iv_news_two,  View.VISIBLE);
						views.setImageViewResource(R.id.iv_news_two, R.drawable.defaultbg);
					}
				}
				startApp(newsId, pos, newsType,url,9, views,R.id.content_two,context);
				break;
			// The last slot has no divider, so only its content view is hidden when empty; it uses
			// request code 10.
			case 2:
				if(news == null) {//要显示空白
					views.setViewVisibility(R.id.content_three, View.GONE);
					break;
				}
				views.setViewVisibility(R.id.content_three, View.VISIBLE);
				views.setTextViewText(R.id.news_title_three, news.getTitle());
				views.setTextViewText(R.id.news_summary_three, news.getSummary());
				if(news.getUrl() != null && news.getUrl().trim().length() >= 5){
					views.setViewVisibility(R.id.specialnewsimg_three, View.VISIBLE);
				}else{
					views.setViewVisibility(R.id.specialnewsimg_three, View.GONE);
				}
		    	views.setViewVisibility(R.id.news_title_three, View.VISIBLE);
		    	views.setViewVisibility(R.id.news_summary_three, View.VISIBLE);
		    	if(CommonUtils.isNull(img)){
		    		views.setViewVisibility(R.id.iv_news_three,  View.GONE);
				}else{
					ImageDownloadItem item = new ImageDownloadItem();
					item.imageUrl = img;
					item.isDefined = true;
					item.pageIndex = pageIndex;
					LogUtils.d("ffour","("+i%pageCount+")"+"pageIndex:"+item.pageIndex);
					item.imgWidth = 120;
					item.imgHeight = 95;
					item.callback = new ImageDownloadCallback() {
						
						@Override
						public void update(Res res) {
							LogUtils.d("ffour", "res.getPageIndex():" +res.getPageIndex()+ "pageIndex:" + pageIndex);
							if(res.getPageIndex() == pageIndex){
								Bitmap bm = res.getBitmap();
								if(bm != null){
									views.setImageViewBitmap(R.id.iv_news_three, bm);
									views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
									AppWidgetManager awm = AppWidgetManager.getInstance(context);
									ComponentName cn = new ComponentName(context,FourThreeWidgetProvider.class);
									awm.updateAppWidget(cn,views);
								}
							}
						}
					};
					Bitmap cache = FourThreeWidgetImageDownThread.getInstance(context).downloadWithCache(item);
					if (cache != null && !cache.isRecycled()) {
						views.setImageViewBitmap(R.id.iv_news_three, cache);
						views.setViewVisibility(R.id.iv_news_three,  View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.iv_news_three,  View.VISIBLE);
						views.setImageViewResource(R.id.iv_news_three, R.drawable.defaultbg);
					}
				}
		    	startApp(newsId, pos, newsType,url,10, views,R.id.content_three,context);
				break;
			}
		}
	}
	
	/**
	 * Binds refresh, left and right on the current views. Every code path that creates a new
	 * RemoteViews calls this before pushing, or the buttons would lose their intents.
	 */
	private void startWidgetparam() {
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}
	
	/**
	 * Binds the column title to the topic-panel broadcast, then binds the topic slots.
	 */
	private void startTopic() {
		Intent intent = new Intent(this, FourThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.topic.action_4x3");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				19, intent,PendingIntent.FLAG_IMMUTABLE);// topic
		views.setOnClickPendingIntent(R.id.news_title_layout, pendingIntent);
		startNewsTopic(this);
	}
	 
	
	/**
	 * Each topic slot gets its own action and request code (14 to 18), so the provider can tell
	 * which slot was tapped; the fifth goes on the subscribe view.
	 */
	private static void startNewsTopic(Context context) {
		Intent intent1 = new Intent(context, FourThreeWidgetProvider.class);
		intent1.setAction("com.talrilia.news.widget.news.topic.action_one");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 14,
				intent1, PendingIntent.FLAG_IMMUTABLE);// topic
		views.setOnClickPendingIntent(R.id.news_one, pendingIntent);

		Intent intent2 = new Intent(context, FourThreeWidgetProvider.class);
		intent2.setAction("com.talrilia.news.widget.news.topic.action_two");
		pendingIntent = PendingIntent.getBroadcast(context, 15, intent2, PendingIntent.FLAG_IMMUTABLE);// topic
		views.setOnClickPendingIntent(R.id.news_two, pendingIntent);

		Intent intent3 = new Intent(context, FourThreeWidgetProvider.class);
		intent3.setAction("com.talrilia.news.widget.news.topic.action_three");
		pendingIntent = PendingIntent.getBroadcast(context, 16, intent3, PendingIntent.FLAG_IMMUTABLE);// topic
		views.setOnClickPendingIntent(R.id.news_three, pendingIntent);

		Intent intent4 = new Intent(context, FourThreeWidgetProvider.class);
		intent4.setAction("com.talrilia.news.widget.news.topic.action_four");
		pendingIntent = PendingIntent.getBroadcast(context, 17, intent4, PendingIntent.FLAG_IMMUTABLE);// topic
		views.setOnClickPendingIntent(R.id.news_four, pendingIntent);

		Intent intent5 = new Intent(context, FourThreeWidgetProvider.class);
		intent5.setAction("com.talrilia.news.widget.news.topic.action_five");
		pendingIntent = PendingIntent.getBroadcast(context, 18, intent5, PendingIntent.FLAG_IMMUTABLE);// topic
		views.setOnClickPendingIntent(R.id.subscribe, pendingIntent);
	}

	/**
	 * Request codes 4320, 4321 and 4322 keep the right, left and refresh intents separate; the
	 * right and left taps go to FourThreeWidgetProvider, and refresh goes to RefreshNewsReceiver.
	 */
	private void startRightBtn() {
		Intent intent = new Intent(this, FourThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4320,
				intent, PendingIntent.FLAG_IMMUTABLE);// rightbtn
		views.setOnClickPendingIntent(R.id.right_layout, pendingIntent);
	}

	private void startLeftBtn() {
		Intent intent = new Intent(this, FourThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4321,intent, PendingIntent.FLAG_IMMUTABLE);// leftbtn
		views.setOnClickPendingIntent(R.id.left_layout, pendingIntent);
	}

	private void startRefresh() {
		Intent intent = new Intent(this, RefreshNewsReceiver.class);
		intent.setAction("com.talrilia.news.widget.action.refresh_4x3");
		PendingIntent pendingintent = PendingIntent.getBroadcast(this,
				4322, intent, PendingIntent.FLAG_IMMUTABLE);// refresh
		views.setOnClickPendingIntent(R.id.refresh, pendingintent);
	}
 
	/**
	 * 翻页动作
	 * 
	 * @param viewId
	 *            按钮的Id号
	 * @param context
	 */
	public static void overPager(int viewId,Context context) {
		try{
			if(newsList == null || (newsList != null && newsList.size() <= 0)){
				context.sendBroadcast(new Intent("com.talrilia.news.widget.action.refresh_4x3"));
				return;
			}
			if (viewId == R.id.left_layout) {
				pageIndex--;
			} else if (viewId == R.id.right_layout) {
				pageIndex++;
			}
			// A fresh layout is built with loading hidden and content shown. It is stored in views
			// before drawing, so later image callbacks and popTopicSelectLayout work on the page
			// now on screen. Errors are ignored and the widget keeps its previous look.
			RemoteViews pageViews = new RemoteViews(context.getPackageName(),R.layout.appwidget_layout_4x3);
			pageViews.setTextViewText(R.id.column_title, newsTitle);
			pageViews.setViewVisibility(R.id.loading_view, View.GONE);
			pageViews.setViewVisibility(R.id.content_layout, View.VISIBLE);
			RefreshNewsReceiver.bindPageButtons(context, pageViews, FourThreeWidgetProvider.class, "4x3", 4320);
			views = pageViews;
			setCurPageInfo(context,pageViews,newsList);
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context,FourThreeWidgetProvider.class);
			awm.updateAppWidget(cn, pageViews);
		}catch(Exception e){} 
	}
	
	/**
	 * 重置widget的内容区域
	 */
	private void resetWidgetParam(){
		Message msg = myHandler.obtainMessage(DATA_RESET,Integer.valueOf(0));
		myHandler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		//恢复系数
		SharedPreferencesManager.writeWidgetTagIndexInfo(this,tagIndex,"4x3");
		popTag = -1;
		tagIndex = 0;
		isWidgetServiceRun = false;
		super.onDestroy();
		this.stopSelf();
	}

	/**
	 * Does one network round trip off the handler thread and reports the result only by posting
	 * messages to myHandler.
	 */
	class AsyncThread extends Thread {
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;

		public AsyncThread(String intentAction, DataPackage dataPackage,boolean isRefreshThread) {

			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;

		}

		@Override
		public void run() {
			try {
				// 重置widget view;
				resetWidgetParam();
				// A non-null list is replaced by an empty one, so overPager sends a refresh
				// instead of paging while a fetch is running.
				if(newsList != null){
					newsList = new ArrayList<NewsList>();
				}
				Network.processPackage(dataPackage);

			} catch (ApplicationException e) {
			} catch (ExceptionInInitializerError e) {
			} catch (Exception e) {
				// Only unexpected exceptions are logged; either way the state check below decides
				// the outcome.
				LogUtils.e("Network", e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
			}
			// A package state above -100 counts as a reply to parse; any other state, or a null
			// package, posts DATA_ERROR.
			if (dataPackage != null && dataPackage.getState() > -100) {
				XmlPullHandler pullHandler = new XmlPullHandler();
				ArrayList<NewsList> newsTmp = pullHandler.getNewsList(getDataResolveInterface().getData(dataPackage));
				// newsList is replaced only by a non-empty parse. If the parse is empty, newsList
				// stays empty or null from above, and the else branch posts DATA_ERROR.
				if(newsTmp != null && newsTmp.size() > 0){
					newsList = newsTmp;
				} 
				if(newsList != null && newsList.size() > 0){
					if(newsMirror == null){
						newsMirror = new ArrayList<String>();
					}else{
						newsMirror.clear();
					}
					if(newsMirrorSubtype == null){
						newsMirrorSubtype = new ArrayList<String>();
					}else{
						newsMirrorSubtype.clear();
					}
					if(newsMirrorurl == null){
						newsMirrorurl = new ArrayList<String>();
					}else{
						newsMirrorurl.clear();
					}
					for(NewsList data:newsList){
						newsMirror.add(data.getId());
						newsMirrorSubtype.add(data.getSubtype());
						newsMirrorurl.add(data.getUrl());
					}	
					Message msg = myHandler.obtainMessage(DATA_OK,Integer.valueOf(0));
					myHandler.sendMessage(msg);
				}else{
					Message msg = myHandler.obtainMessage(DATA_ERROR,Integer.valueOf(0));
					myHandler.sendMessage(msg);
				}
			}else{
				Message msg = myHandler.obtainMessage(DATA_ERROR,Integer.valueOf(0));
				myHandler.sendMessage(msg);
			}

		}

	}
	
	public class LocalBinder extends Binder {
		public FourThreeWidgetService getService() {
			return FourThreeWidgetService.this;
		}
	}
	/**
	 * Handles the four message codes on the looper given at construction; context is the service
	 * that created it.
	 */
	class MyHandler extends Handler {

		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Sending happens here, but each request's network work runs on its own AsyncThread.
			case SERVICE_OK:
				sendMyRequest();
				break; 
			case DATA_OK:
				try{
					// Rebuilds the whole layout from newsList: page totals, index text, loading
					// hidden, page slots, buttons, then one push. setCurPageInfo rewrites the
					// index text after wrapping pageIndex.
					views = new RemoteViews(getPackageName(),R.layout.appwidget_layout_4x3);
					views.setTextViewText(R.id.column_title, newsTitle);
					calculate(newsList);
					views.setTextViewText(R.id.widget_inedx, new StringBuilder(String.valueOf(pageIndex)).append("/").append(totalPages).toString());
					views.setViewVisibility(R.id.loading_view, View.GONE);
					views.setViewVisibility(R.id.content_layout, View.VISIBLE);
					setCurPageInfo(context,views,newsList);
					startWidgetparam();
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
					ComponentName cn = new ComponentName(context,FourThreeWidgetProvider.class);
					awm.updateAppWidget(cn,views);
				}catch(Exception e){}  
				break; 
			case DATA_ERROR:
				// A fresh layout with the failure text and the buttons bound, so refresh can still
				// be tapped.
				views = new RemoteViews(getPackageName(),R.layout.appwidget_layout_4x3);
				views.setTextViewText(R.id.loadingtext, "加载失败，请稍后再试");
				startWidgetparam();
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,FourThreeWidgetProvider.class);
				awm.updateAppWidget(cn,views);
				break; 
			case DATA_RESET:  //清除widget数据
				// Edits the existing views instead of building new ones, so views must already be
				// set; initWidgetParam does that on create. The page goes back to 1 so the first
				// page of the new list is drawn. The content is made INVISIBLE rather than GONE.
				pageIndex = 1;				
				views.setTextViewText(R.id.widget_inedx, "0/0");
				views.setTextViewText(R.id.loadingtext, "正在加载新闻内容...");
				views.setViewVisibility(R.id.loading_view, View.VISIBLE);
				views.setViewVisibility(R.id.content_layout, View.INVISIBLE);
				startWidgetparam();
				AppWidgetManager reawm = AppWidgetManager.getInstance(FourThreeWidgetService.this);
				ComponentName recn = new ComponentName(FourThreeWidgetService.this,FourThreeWidgetProvider.class);
				reawm.updateAppWidget(recn,views);
				break;
			default:
				break;
			}

		}
	}
}

/*
 * Drives a 4x1 home-screen news widget that shows one headline at a time from the column the user
 * picked, with left/right paging, a refresh button and a tap that opens the story. On creation the
 * service picks the column, draws an empty layout, creates its handler and queues a news-list
 * request. The handler sends the request on a background AsyncThread, which fetches and parses the
 * list and posts DATA_RESET, then DATA_OK or DATA_ERROR back to the handler, which redraws the
 * widget. State lives in static fields guarded by mLock, so the static paging entry point
 * overPager can redraw from the last loaded list without the service instance.
 */
package com.talrilia.news.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.network.Network;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.Vector;

public class FourOneWidgetService extends Service {

	private final IBinder localBinder = new LocalBinder();

	public static final String serviceName="widgetService_4x1";

	private DataResolveInterface dataResolveInterface;

	/**
	 * One-based position of the current column in NewsColumnManager.getSelected; 0 means not yet
	 * chosen, and initWidgetParam then reads it from preferences or defaults it to 1.
	 */
	public static int tagIndex = 0;

	/**
	 * One-based index of the headline on screen; setCurPageInfo wraps it into 1..totalPages.
	 */
	private static int pageIndex=1;

	/**
	 * Created in startPushService on the creating thread's looper; addRequestToRequestCache,
	 * refreash and AsyncThread all post to it, so it must exist before any request is queued.
	 */
	private static MyHandler myHandler;

	private String intentAction;

	/**
	 * Guards newsList, the three mirror lists and requestCache, which the handler thread,
	 * AsyncThread and static callers all touch.
	 */
	private static final Object mLock = new Object();

	private static final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();

	public static boolean isWidgetServiceRun = false;

	/**
	 * Last RemoteViews pushed to the widget; instance and static methods replace or modify it, and
	 * DATA_RESET edits it in place rather than building a new one.
	 */
	private static RemoteViews views;

	private static final int pageCount = 1;

	private static int totalPages = 0;

	private static String newsTitle;

	public static ArrayList<NewsList> newsList;

	/**
	 * Topic panel state: -1 hidden, 1 shown, 0 unknown until read from preferences.
	 */
	public static int popTag = 0;

	public static int currentnpid;

	private static final int SERVICE_OK = 1;
	private static final int DATA_OK = 2;
	private static final int DATA_ERROR = 3;
	private static final int DATA_RESET = 4;
	
	/**
	 * Parallel to newsList: index i of newsMirror, newsMirrorSubtype and newsMirrorurl holds the
	 * id, subtype and url of item i, and startApp passes all three to the detail screen.
	 */
	private static ArrayList<String> newsMirror;

	private static ArrayList<String> newsMirrorSubtype;

	private static ArrayList<String> newsMirrorurl;

	public class LocalBinder extends Binder {
		public FourOneWidgetService getService() {
			return FourOneWidgetService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onCreate() {
		// Set before anything else so outside callers can see the service is alive.
		isWidgetServiceRun = true;
		LogUtils.e("appwidget_4x1", "access service");

		SharedPreferencesManager.writeWidgetTag(this, true, "widget_4x1");
		try{
			// Drops any list left from an earlier run so refreash does not redraw stale items
			// before the new request finishes.
			if (newsList != null) {
				newsList.clear();
				newsList.removeAll(newsList);
			}
		}catch(Exception e){
			
		}
		super.onCreate();
		startPushService();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.e("appwidget_4x1", "onStart");
		
		refreash();
	}
	
	/**
	 * Redraws from memory when a list is already loaded: it rebuilds the mirror lists and posts
	 * DATA_OK, so no network request is made. With no list it pushes a bare layout that only has
	 * the button bindings.
	 */
	private void refreash(){
		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x1);
		synchronized (mLock) {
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
			
			for(NewsList data : newsList){
				newsMirror.add(data.getId());
				newsMirrorSubtype.add(data.getSubtype());
				newsMirrorurl.add(data.getUrl());
			}
			
			Message msg = myHandler.obtainMessage(DATA_OK,0);
			myHandler.sendMessage(msg);
			
			return ;
		}
		}

		startWidgetparam();
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, FourOneWidgetProvider.class);
		awm.updateAppWidget(cn, views);
	}

	private void startPushService() {
		Utility.getInstance();
		LogUtils.e("appwidget_4x1","start service");
		intentAction = toString();
		initWidgetParam();

		myHandler = new MyHandler(Looper.myLooper(), this);
			
		doRequestNews();
	}

	/**
	 * Builds the widget news-list request for currentnpid and queues it; both branches pass the
	 * same arguments.
	 */
	private static void doRequestNews() {
		ActivityRequestContext contxt;
		if(currentnpid!=100234721){
			contxt = SystemRequestCommand.getNewsListRequestContext(
					R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid, 20, 1,
					0);
		}else{
			contxt = SystemRequestCommand.getNewsListRequestContext(
					R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid, 20, 1,
					0);
		}
		addRequestToRequestCache(contxt);
	}

	public static void getTopicNews(Context context){
	}
	/**
	 * Toggles the topic panel: popTag -1 shows it and becomes 1, popTag 1 hides it and becomes -1.
	 * When popTag is 0 it first calls readWidgetInfo; if it is still 0 afterwards neither branch
	 * runs, and 0 is saved again. Does nothing before views has been built.
	 */
	public static void popTopicSelectLayout(Context context) {
		if (views != null) {
			if(popTag == 0){
				SharedPreferencesManager.readWidgetInfo(context, "4x1");
			}
			if (popTag == -1) {
				views.setViewVisibility(R.id.topic_layout, View.VISIBLE);
				popTag = 1;
			} else if (popTag == 1) {
				views.setViewVisibility(R.id.topic_layout, View.GONE);
				popTag = -1;
			}
			SharedPreferencesManager.writeWidgetPopInfo(context, popTag, "4x1");
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, FourOneWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		}
	}

	/**
	 * Writes the current column title, then puts up to four other column titles into the topic
	 * slots, skipping the current column and any column whose id is "-1". Example: ids [A, B, -1,
	 * C, D, E] with tagIndex 2 give A, C, D, E in slots one to four; a fifth eligible column would
	 * hit default and be dropped. Any exception, such as tagIndex past the list end, is printed
	 * and leaves the partly filled views.
	 */
	private void initTopicView() {
		try {
			if (views != null&&NewsColumnManager.getSelected(this)!=null) {
				views.setTextViewText(R.id.column_title, NewsColumnManager.getSelected(this).get(tagIndex-1)
						.getTitle());
				String id;
				int tempIndex = 0;
				for (int i = 0; i < NewsColumnManager.getSelected(this).size(); i++) {
					if (i != tagIndex - 1) {
						id=new StringBuilder(String.valueOf(NewsColumnManager.getSelected(this).get(i)
													 	 .getId())).toString();
						if("-1".equals(id)){
							continue;
						}
						tempIndex ++;	
						String topic = NewsColumnManager.getSelected(this).get(i).getTitle();
						switch (tempIndex) {
						case 1:
							views.setTextViewText(R.id.news_one_title, topic);
							break;
						case 2:
							views.setTextViewText(R.id.news_two_title, topic);
							break;
						case 3:
							views.setTextViewText(R.id.news_three_title, topic);
							break;
						case 4:
							views.setTextViewText(R.id.news_four_title, topic);
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The second check catches a preference value that is still 0, so tagIndex - 1 below is never
	 * -1.
	 */
	private void initWidgetParam() {
		if (tagIndex == 0) {
			SharedPreferencesManager.readWidgetTagIndexInfo(this, "4x1");
		}
		if(tagIndex == 0){
			tagIndex = 1;
		}
		currentnpid = NewsColumnManager.getSelected(this).get(tagIndex - 1)
				.getId();
		newsTitle = NewsColumnManager.getSelected(this).get(tagIndex - 1)
				.getTitle();

		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x1);

		views.setTextViewText(R.id.column_title, newsTitle);
		// Topic titles are filled in for every column id except 100234721.
		if(100234721 != currentnpid) {
		    initTopicView();
		}
		// Binds the buttons and pushes the first frame before any data arrives, so the widget
		// responds while the request is pending.
		startWidgetparam();
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, FourOneWidgetProvider.class);
		awm.updateAppWidget(cn, views);
	}

	/**
	 * Binds a tap on layoutId to open NewsDetail for one item. The whole mirror lists go with it
	 * so the detail screen can page through the same list. Every caller passes request code 1, and
	 * FLAG_UPDATE_CURRENT then replaces the extras of the existing PendingIntent; without it the
	 * tap would keep the first item's extras.
	 */
	private static void startApp(String id,int pos, String subType, String url,int requestCode,
			RemoteViews views, int layoutId, Context context) {
		Intent intent = new Intent(context, NewsDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("top", newsTitle);
		bundle.putString("id", id);
		bundle.putString("pid", String.valueOf(currentnpid));
		bundle.putInt("pos", pos);
		bundle.putString("subtype", subType);
		bundle.putString("url", url);
		bundle.putInt("type", 1);
		bundle.putString("widget","4x1");
		bundle.putBoolean("wapi", true);
		bundle.putStringArrayList("mirror", newsMirror);
		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
		intent.putExtras(bundle);

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	@Override
	public void onDestroy() {
		// tagIndex is saved before it is reset to 0, so the next initWidgetParam reads the same
		// column back.
		SharedPreferencesManager.writeWidgetTagIndexInfo(this,tagIndex, "4x1");
		popTag = -1;
		tagIndex = 0;
		Log.e("FourOneWidgetService", "onDestroy");
		isWidgetServiceRun = false;
		super.onDestroy();
		super.stopSelf();
	}

	/**
	 * Null contexts are ignored. The add runs under mLock, and SERVICE_OK then makes the handler
	 * thread drain the cache through sendMyRequest.
	 */
	private static void addRequestToRequestCache(ActivityRequestContext context) {
		if (context != null) {
			synchronized (mLock) {
				requestCache.add(context);
			}

			myHandler.sendEmptyMessage(SERVICE_OK);
		}
	}

	/**
	 * Sends every queued request, then empties the cache in the same locked block, so each request
	 * goes out once. A request that throws is skipped and the rest still go out.
	 */
	private void sendMyRequest() {
		synchronized (mLock) {
			if (!requestCache.isEmpty()) {
				for (int ii = 0; ii < requestCache.size(); ii++) {
					ActivityRequestContext context = requestCache.get(ii);
					if (context != null) {
						try {
							sendRequest(intentAction, context);
						} catch (Exception pe) {
						}
					}
				}
				requestCache.clear();
			}
		}
	}

	/**
	 * Each non-null request package gets its own AsyncThread; when getRequestPackage returns null
	 * nothing is sent and no result message follows.
	 */
	public void sendRequest(String intentAction,
			ActivityRequestContext context) {
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		if (requestPackage != null) {
			new AsyncThread(intentAction, requestPackage, false).start();
		}
	}

	/**
	 * Creates the resolver lazily; if the factory throws, the field stays null and the next call
	 * tries the factory again.
	 */
	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch(Exception e) {
			}
		}

		return dataResolveInterface;
	}

	/**
	 * Runs one network round trip off the handler thread and reports back through myHandler
	 * messages only.
	 */
	class AsyncThread extends Thread {
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;

		public AsyncThread(String intentAction, DataPackage dataPackage,
				boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		public void run() {
			try {
				// Posts DATA_RESET first so the widget shows the loading text and page 0/0 while
				// the request runs.
				resetWidgetParam();
				synchronized (mLock) {
				// Empties the shared list before fetching, so a failed parse below leaves it empty
				// and leads to DATA_ERROR.
				if (FourOneWidgetService.newsList != null) {
					FourOneWidgetService.newsList.clear();
					FourOneWidgetService.newsList.removeAll(FourOneWidgetService.newsList);
				}
				}
				Network.processPackage(dataPackage);
			} catch (ApplicationException ae) {
			}catch(ExceptionInInitializerError ex){	
			} catch (Exception e) {
				LogUtils.e("Network", e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
			}
			// A package state above -100 counts as a usable response; anything else goes straight
			// to DATA_ERROR.
			if (dataPackage != null && dataPackage.getState() > -100) {
				XmlPullHandler pullHandler = new XmlPullHandler();
				ArrayList<NewsList> newsTmp = pullHandler.getNewsList(getDataResolveInterface()
								.getData(dataPackage));
				// The shared list is replaced only by a non-empty result. If parsing gives
				// nothing, DATA_ERROR shows the failure text.
				synchronized (mLock) {
				if (newsTmp != null && newsTmp.size() > 0) {
					FourOneWidgetService.newsList = newsTmp;
				}

				if (FourOneWidgetService.newsList != null&& FourOneWidgetService.newsList.size() > 0) {
					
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
					
					for(NewsList data : newsList){
						newsMirror.add(data.getId());
						newsMirrorSubtype.add(data.getSubtype());
						newsMirrorurl.add(data.getUrl());
					}
					
					Message msg = myHandler.obtainMessage(DATA_OK,0);
					myHandler.sendMessage(msg);
					// Returning here skips the DATA_ERROR message below, so each run posts exactly
					// one of DATA_OK or DATA_ERROR.
					return;
				}
				}
				Message msg = myHandler.obtainMessage(DATA_ERROR,0);
				myHandler.sendMessage(msg);
			}else{
				Message msg = myHandler.obtainMessage(DATA_ERROR,0);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Runs on the looper passed in startPushService, so all widget redraws from messages happen on
	 * that one thread.
	 */
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_OK:
				sendMyRequest();
				break;
			case DATA_OK:
				synchronized (mLock) {
				try{
					// totalPages is refreshed from the list size here; setCurPageInfo uses this
					// stored value when paging later.
					totalPages = FourOneWidgetService.newsList.size();

					// Shows item pageIndex - 1. If that index is past the list end, the exception
					// is swallowed and the widget keeps its previous frame.
					NewsList news = FourOneWidgetService.newsList.get(pageIndex - 1);
					String newsId = news.getId();
					int pos = pageIndex -1;
					String newsType = news.getSubtype();
					String url = news.getUrl();
					
					String title = news.getTitle();
					views = new RemoteViews(getPackageName(),R.layout.appwidget_layout_4x1);
					views.setTextViewText(R.id.column_title, newsTitle);
					// The index label reads current/total, for example "3/20".
					views.setTextViewText(R.id.widget_inedx,new StringBuilder(String.valueOf(pageIndex)).append("/")
									 .append(totalPages).toString());

					views.setTextViewText(R.id.content_view, title);
					views.setViewVisibility(R.id.content_view, View.VISIBLE);
					views.setViewVisibility(R.id.content_view_refreash, View.INVISIBLE);
					
					// Rebinding after the new views is needed because a fresh RemoteViews carries
					// no click handlers.
					startApp(newsId, pos,newsType,url,1,views, R.id.content, context);
					startWidgetparam();
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
					ComponentName cn = new ComponentName(context, FourOneWidgetProvider.class);
					awm.updateAppWidget(cn, views);
				}catch(Exception e){
					
				}
				}
				break;
			case DATA_ERROR:
				views = new RemoteViews(getPackageName(),R.layout.appwidget_layout_4x1);
				views.setTextViewText(R.id.content_view_refreash,"加载失败，请稍后再试");
				views.setViewVisibility(R.id.content_view_refreash, View.VISIBLE);
				views.setViewVisibility(R.id.content_view, View.INVISIBLE);
				
				startWidgetparam();
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,FourOneWidgetProvider.class);
				awm.updateAppWidget(cn, views);
				break;
			case DATA_RESET:
				// Paging restarts at the first item whenever a new fetch begins.
				pageIndex =1;
				views.setTextViewText(R.id.widget_inedx,"0/0");
				views.setTextViewText(R.id.content_view_refreash,"正在加载新闻内容...");
				views.setViewVisibility(R.id.content_view_refreash, View.VISIBLE);
				views.setViewVisibility(R.id.content_view, View.INVISIBLE);
				startWidgetparam();
				AppWidgetManager awm1 = AppWidgetManager.getInstance(FourOneWidgetService.this);
				ComponentName cn1 = new ComponentName(FourOneWidgetService.this,FourOneWidgetProvider.class);
				awm1.updateAppWidget(cn1, views);
				break;
			default:
				break;
			}
		}
	}

	private void resetWidgetParam() {
		Message msg = myHandler.obtainMessage(DATA_RESET, 0);
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Binds the refresh, left and right buttons on the current views; each redraw that builds new
	 * RemoteViews calls it again.
	 */
	private void startWidgetparam() {
	   	// 刷新按钮
		startRefresh();
		// 向左
		startLeftBtn();
		// 向右
		startRightBtn();
	}

	/**
	 * The topic header and the five topic slots each get their own broadcast action, so
	 * FourOneWidgetProvider can tell which one was tapped.
	 */
	private void startTopic() {
		Intent intent = new Intent(this, FourOneWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.topic.action_4x1");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 19,
				intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_title_layout, pendingIntent);
		startNewsTopic(this);
	}

	private void startNewsTopic(Context context) {
		Intent intent = new Intent(context, FourOneWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.news.topic.action_one");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 14,
				intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_one, pendingIntent);

		Intent intent_two = new Intent(context, FourOneWidgetProvider.class);
		intent_two.setAction("com.talrilia.news.widget.news.topic.action_two");
		pendingIntent = PendingIntent.getBroadcast(context, 15, intent_two, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_two, pendingIntent);

		Intent intent_three = new Intent(context, FourOneWidgetProvider.class);
		intent_three.setAction("com.talrilia.news.widget.news.topic.action_three");
		pendingIntent = PendingIntent
				.getBroadcast(context, 16, intent_three, 0);
		views.setOnClickPendingIntent(R.id.news_three, pendingIntent);
		
		Intent intent_four = new Intent(context, FourOneWidgetProvider.class);
		intent_four.setAction("com.talrilia.news.widget.news.topic.action_four");
		pendingIntent = PendingIntent.getBroadcast(context, 17, intent_four, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_four, pendingIntent);
		
		Intent intent_five = new Intent(context, FourOneWidgetProvider.class);
		intent_five.setAction("com.talrilia.news.widget.news.topic.action_five");
		pendingIntent = PendingIntent.getBroadcast(context, 18, intent_five, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.subscribe, pendingIntent);
	}

	private void startRightBtn() {
		Intent intent = new Intent(this, FourOneWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4120,
				intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.right_layout, pendingIntent);
	}

	private void startLeftBtn() {
		Intent intent = new Intent(this, FourOneWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4121,
				intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.left_layout, pendingIntent);
	}

	/**
	 * Refresh goes to RefreshNewsReceiver instead of the provider that gets the paging actions.
	 */
	private void startRefresh() {
		Intent intent = new Intent(this, RefreshNewsReceiver.class);
		intent.setAction("com.talrilia.news.widget.action.refresh_4x1");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4122,
				intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.refresh, pendingIntent);
	}

	/**
	 * Moves one item left or right, with wraparound done by setCurPageInfo; any other viewId
	 * redraws the current item. With no loaded list it broadcasts the refresh action instead.
	 * Exceptions are swallowed, leaving the widget as it was.
	 */
	public static void overPager(int viewId, Context context) {
		try {
			synchronized (mLock) {
			if (newsList != null && newsList.size() > 0) {
				if (viewId == R.id.left_layout) {
					pageIndex--;
				} else if (viewId == R.id.right_layout) {
					pageIndex++;
				}
				RemoteViews refrashViews = new RemoteViews(context.getPackageName(),R.layout.appwidget_layout_4x1);
				// The new views becomes the shared one, so later DATA_RESET edits start from the
				// frame now on screen.
				views = refrashViews;
				refrashViews.setTextViewText(R.id.column_title, newsTitle);
				setCurPageInfo(context,refrashViews, newsList);
				RefreshNewsReceiver.bindPageButtons(context, refrashViews, FourOneWidgetProvider.class, "4x1", 4120);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,FourOneWidgetProvider.class);

				awm.updateAppWidget(cn, refrashViews);
			} else {
				Intent inteny = new Intent("com.talrilia.news.widget.action.refresh_4x1");
				context.sendBroadcast(inteny);
			}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps pageIndex first: with totalPages 20, going left from 1 gives 0 and becomes 20, and
	 * going right from 20 gives 21 and becomes 1. With pageCount 1 the loop runs once, for i =
	 * pageIndex - 1, and itemIndex is 0.
	 */
	private static void setCurPageInfo(Context context, RemoteViews views,
			ArrayList<NewsList> newsList) {
		if (pageIndex <= 0) {
			pageIndex = totalPages;
		} else if (pageIndex > totalPages) {
			pageIndex = 1;
		}
		views.setTextViewText(R.id.widget_inedx, new StringBuilder(String
				.valueOf(pageIndex)).append("/").append(totalPages).toString());
		for (int i = (pageIndex - 1) * pageCount; i < (pageIndex - 1)
				* pageCount + pageCount; i++) {

			NewsList news = newsList.get(i);
			String newsId = news.getId();
			int pos= i;
			String newsType = news.getSubtype();
			String url = news.getUrl();
			int itemIndex = i % pageCount;
			switch (itemIndex) {
			case 0:
				views.setTextViewText(R.id.content_view, news.getTitle());
				views.setViewVisibility(R.id.content_view, View.VISIBLE);
				views.setViewVisibility(R.id.content_view_refreash,View.INVISIBLE);
				startApp(newsId, pos,newsType,url,1,views, R.id.content,context);
				break;
			}
		}
	}
}

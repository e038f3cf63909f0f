/*
 * Drives a 5x3 home-screen news widget: it loads the selected column's news list, pages it three
 * items at a time, and pushes RemoteViews to AppWidgetManager. Startup reads the selected column,
 * draws an initial layout and queues a list request. MyHandler runs on the service's looper; it
 * drains that queue, and each request runs on its own AsyncThread, which posts DATA_RESET and then
 * DATA_OK or DATA_ERROR back to the handler for rendering. The list, page counters, current views
 * and mirror lists are static, so the static overPager and popTopicSelectLayout can page and
 * toggle without a service instance. myHandler must exist before doRequestNews runs, because
 * queuing a request posts SERVICE_OK through it.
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
import com.talrilia.news.photo.basic.FiveThreeWidgetCacheManager;
import com.talrilia.news.photo.basic.FiveThreeWidgetImageDownThread;
import com.talrilia.news.photo.basic.FiveThreeWidgetImageDownThread.ImageDownloadCallback;
import com.talrilia.news.photo.basic.FiveThreeWidgetImageDownThread.ImageDownloadItem;
import com.talrilia.news.photo.basic.FiveThreeWidgetImageDownThread.Res;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.Vector;

public class FiveThreeWidgetService extends Service {
	
	/**
	 * Runs one request package off the handler's thread and reports the outcome only through
	 * myHandler messages, so every widget update stays on the handler's looper.
	 */
	class AsyncThread extends Thread {
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;
		public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}
		public void run() {
			try{
				// DATA_RESET is queued ahead of any result message on the same handler, so the
				// loading state is always drawn before the list or the error.
				resetWidgetParam();
				if (newsList != null) {
					newsList = new ArrayList<NewsList>();
				}
				// Network.processPackage records its outcome in the package's state. Failures are
				// swallowed, and run continues to the state check below either way.
				Network.processPackage(dataPackage);
			}catch (ApplicationException err) {
			}catch(ExceptionInInitializerError err ){
			}catch (Exception e) {
				// Only unexpected exceptions are logged, with the request id in hex; for example,
				// an id of 255 prints as 0xff.
				LogUtils.e("Network", e.getMessage()	+ " requestID 0x"+ Integer.toHexString(dataPackage.getRequestID()));
			}
			// A state above -100 counts as a response. When the parse yields no items, newsList
			// stays empty and DATA_ERROR is posted.
			if (dataPackage != null && dataPackage.getState() > -100) {
				XmlPullHandler pullHandler = new XmlPullHandler();
				// The resolver pulls the response payload out of the package, and XmlPullHandler
				// turns it into NewsList items.
				ArrayList<NewsList> newsTmp = pullHandler.getNewsList(getDataResolveInterface().getData(dataPackage));
				
				// Only a non-empty parse replaces the shared list.
				if (newsTmp != null && newsTmp.size() > 0) {
					newsList = newsTmp;
				} else {
					Message errMsg = myHandler.obtainMessage(DATA_ERROR, 0);
					myHandler.sendMessage(errMsg);
				}
				// After a failed parse newsList has no items, so the mirrors are left as they were
				// and only DATA_ERROR goes out.
				if(newsList != null && newsList.size() > 0 ) {
					if(newsMirror == null) {
						newsMirror = new ArrayList<String>();
					} else {
						newsMirror.clear();
					}

					if(newsMirrorSubtype == null) {
						newsMirrorSubtype = new ArrayList<String>();
					} else {
						newsMirrorSubtype.clear();
					}

					if(newsMirrorurl == null) {
						newsMirrorurl = new ArrayList<String>();
					} else {
						newsMirrorurl.clear();
					}
					// The three mirror lists stay index-aligned: entry i of each holds the id,
					// subtype and url of newsList item i. startApp hands them to NewsDetail.
					for (NewsList data : newsList) {
						newsMirror.add(data.getId());
						newsMirrorSubtype.add(data.getSubtype());
						newsMirrorurl.add(data.getUrl());
					}
					// DATA_OK is posted only after the mirrors are rebuilt, so the handler's
					// render and its click intents see lists that match newsList.
					Message msg = myHandler.obtainMessage(DATA_OK, 0);
					myHandler.sendMessage(msg);
					
				}
			} else {
				// A null package, or a state at or below -100, counts as no response.
				Message msg = myHandler.obtainMessage(DATA_ERROR, 0);
				myHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Creates the resolver lazily from the factory. If creation throws, the field stays null and
	 * the next call tries again.
	 */
	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}

	public static final String serviceName = "widgetService_5x3";
	
	//当前时刻抓取网络数据的主题号
	public static int currentnpid;
	
	/**
	 * onBind returns this; LocalBinder.getService hands the service instance to clients in the
	 * same process.
	 */
	private final IBinder localBinder = new LocalBinder();

	/**
	 * Message codes for MyHandler: SERVICE_OK drains the request queue, DATA_OK renders the list,
	 * DATA_ERROR shows the failure text, and DATA_RESET shows the loading state.
	 */
	private static final  int SERVICE_OK = 1;
	private static final int DATA_OK = 2;
	private static final int DATA_ERROR = 3;
	private static final int DATA_RESET = 4;
	
	/**
	 * Static so the static doRequestNews and addRequestToRequestCache can post to it. It is
	 * created in startPushService on the looper of the thread that runs onCreate.
	 */
	private static MyHandler myHandler;
	
	/**
	 * The widget's current RemoteViews. Most renders replace it whole; DATA_RESET and
	 * popTopicSelectLayout edit it in place, and overPager swaps in its own instance.
	 */
	private static RemoteViews views;
	
	/**
	 * Set to this.toString() in startPushService and passed to every request as its postfix.
	 */
	private String intentAction;
	
	// 标题index 从1开始
	public static int tagIndex = 0;
	
	private DataResolveInterface dataResolveInterface;
	
	/**
	 * 1-based current page. calculate sets it to 0 when there is no data, and setCurPageInfo wraps
	 * it back into range.
	 */
	private static int pageIndex = 1;
	
	/**
	 * Guards requestCache so that the drain-then-clear in sendMyRequest cannot interleave with a
	 * concurrent add.
	 */
	private static final Object mLock = new Object();
	
	private static final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();
	
	/**
	 * Set true in onCreate and false in onDestroy.
	 */
	public static boolean isWidgetServiceRun = false;
	
	public static ArrayList<NewsList> newsList;  //首页请求的新闻数据（20条）
	
	/**
	 * Derived by calculate from the list size and pageCount.
	 */
	private static int totalPages = 0; //总页数
	
	/**
	 * Items per page; matches the three content slots that setCurPageInfo fills.
	 */
	private static final int pageCount = 3;
	
	/**
	 * Title of the selected column. It is shown in column_title and sent to NewsDetail as the
	 * "top" extra.
	 */
	private static String newsTitle;
	
	/**
	 * Topic-layout state: 1 means shown and -1 hidden. A value of 0 makes popTopicSelectLayout
	 * read the stored widget info before toggling.
	 */
	public static int popTag = 0;
	/**
	 * Parallel per-item lists of ids, subtypes and urls, rebuilt from newsList before each
	 * DATA_OK.
	 */
	private static ArrayList<String> newsMirror;
	private static ArrayList<String> newsMirrorSubtype;
	private static ArrayList<String> newsMirrorurl;

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	/**
	 * newsList is static and can outlive a destroyed instance, so leftover items are emptied
	 * before startPushService draws the widget and queues the first request.
	 */
	@Override
	public void onCreate() {
		isWidgetServiceRun = true;
		LogUtils.e("appwidget_5x3", "access service");
		SharedPreferencesManager.writeWidgetTag(this, true, "widget_5x3");
		try{
			if (newsList != null) {
				newsList.clear();
				newsList.removeAll(newsList);
			}
		}catch(Exception e){}
		super.onCreate();
		startPushService();
	}

	/**
	 * Every start command re-renders: from memory if a list is already loaded, otherwise as an
	 * empty layout while the request runs.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		refreash();
	}
	
	private void refreash(){
		// The fresh layout is pushed only in the no-data branch; with data, the DATA_OK handler
		// builds its own views.
		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_5x3);
		// With items in memory, the mirrors are rebuilt and DATA_OK is posted, so the widget
		// redraws without a network round trip.
		if(newsList != null && newsList.size() > 0){
			if(newsMirror == null) {
				newsMirror = new ArrayList<String>();
			} else {
				newsMirror.clear();
			}

			if(newsMirrorSubtype == null) {
				newsMirrorSubtype = new ArrayList<String>();
			} else {
				newsMirrorSubtype.clear();
			}

			if(newsMirrorurl == null) {
				newsMirrorurl = new ArrayList<String>();
			} else {
				newsMirrorurl.clear();
			}
			for (NewsList data : newsList) {
				newsMirror.add(data.getId());
				newsMirrorSubtype.add(data.getSubtype());
				newsMirrorurl.add(data.getUrl());
			}
			Message msg = myHandler.obtainMessage(DATA_OK, 0);
			myHandler.sendMessage(msg);
		}else{
			// Without data, only the refresh and paging click bindings go onto the bare layout
			// before it is pushed.
			startWidgetparam();
			AppWidgetManager awm = AppWidgetManager.getInstance(this);
			ComponentName cn = new ComponentName(this,FiveThreeWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		}
	}

	/**
	 * Order matters: initWidgetParam sets currentnpid, which doRequestNews reads, and myHandler
	 * must exist before doRequestNews queues a request, because queuing posts SERVICE_OK through
	 * it.
	 */
	private void startPushService() {
		Utility.getInstance();
		LogUtils.e("appwidget_5x3", "start service");
		intentAction = this.toString();
		initWidgetParam();
		myHandler = new MyHandler(Looper.myLooper(), this);
		doRequestNews();
		try {
			// Drops the widget image cache from memory; any error here is ignored.
			FiveThreeWidgetCacheManager.getInstance().clearFromMemory(false);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds a news-list request for column currentnpid, using the arguments 20, 1 and 0, and
	 * queues it. The send happens later, when the handler processes SERVICE_OK.
	 */
	private static void doRequestNews() {
		ActivityRequestContext contxt;
		if (currentnpid != 100234721) {
			contxt = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid,(short)20, 1, 0);
		} else {
			contxt = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid,(short)20, 1, 0);
		}

		addRequestToRequestCache(contxt);
	}
	
	public static void getTopicNews(Context context){
	}
	
	/**
	 * Does nothing until the service has built views. Otherwise it flips topic_layout between
	 * VISIBLE and GONE, stores popTag, and pushes the edited views.
	 */
	public static void popTopicSelectLayout(Context context) {
		if (views != null) {
			// If popTag is still 0 after the read, neither branch below runs, but the value is
			// still stored and the views are still pushed.
			if(popTag == 0){
				SharedPreferencesManager.readWidgetInfo(context,"5x3");
			}
			if(popTag == -1){
				views.setViewVisibility(R.id.topic_layout, View.VISIBLE);
				popTag = 1;
			}else if(popTag == 1){
				views.setViewVisibility(R.id.topic_layout, View.GONE);
				popTag = -1;
			}
			SharedPreferencesManager.writeWidgetPopInfo(context,popTag,"5x3");
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context,FiveThreeWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		}
	}
	
	/**
	 * Writes the selected column's title, then the titles of up to four other columns into the
	 * news_one to news_four slots. The selected column and any column with id -1 are skipped. For
	 * example, with columns A to F and tagIndex 2, B becomes the title, A, C, D and E fill slots 1
	 * to 4, and F falls to the default case. Any exception is printed and leaves a partly filled
	 * view.
	 */
	private void initTopicView(){
		int tempIndex = 0;
		try {
			if (views != null && NewsColumnManager.getSelected(this) != null) {
				views.setTextViewText(R.id.column_title, NewsColumnManager.getSelected(this).get(tagIndex - 1).getTitle());
				for (int i = 0; i < NewsColumnManager.getSelected(this).size(); i++) {
					if(i == tagIndex - 1)continue;
					// The id is turned into a string so it can be compared with "-1".
					String id = NewsColumnManager.getSelected(this).get(i).getId()+"";
					if("-1".equals(id)) {
						continue;
					}
					tempIndex++;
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * tagIndex is 1-based, and 0 means not yet known. After a stored read, a value still at 0
	 * defaults to the first column. The column at tagIndex - 1 supplies currentnpid and newsTitle.
	 * A fresh layout is then built, with the topic titles unless currentnpid is 100234721, and
	 * pushed with its buttons bound.
	 */
	private void initWidgetParam(){
		if(tagIndex == 0)SharedPreferencesManager.readWidgetTagIndexInfo(this,"5x3");
		if (tagIndex == 0) {
			tagIndex = 1;
		}
		currentnpid = NewsColumnManager.getSelected(this).get(tagIndex -1).getId();
		newsTitle = NewsColumnManager.getSelected(this).get(tagIndex -1).getTitle();
		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_5x3);
		views.setTextViewText(R.id.column_title, newsTitle);
		if(100234721 != currentnpid){
			initTopicView();
		}
		startWidgetparam();
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this,FiveThreeWidgetProvider.class);
		awm.updateAppWidget(cn, views);
	}
	
	/**
	 * Binds one content slot to open NewsDetail for the item. pos is the absolute index in
	 * newsList, so page 2, slot 1 gives pos 3.
	 */
	private static void startApp(String id, int pos, String subType, String url, int requestCode, RemoteViews views,
			final int layoutId, Context context) {
		Intent intent = new Intent(context, NewsDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("top", newsTitle);
		bundle.putString("id", id);
		bundle.putString("pid", String.valueOf(currentnpid));
		bundle.putInt("pos", pos);
		bundle.putString("subtype", subType);
		bundle.putString("url", url);
		bundle.putInt("type", 1);
		bundle.putString("widget", "5x3");
		bundle.putBoolean("wapi", true);
		bundle.putStringArrayList("mirror", newsMirror);
		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
		intent.putExtras(bundle);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Intents that differ only in extras count as the same PendingIntent, so each slot uses
		// its own request code (11, 12 or 13). Otherwise FLAG_UPDATE_CURRENT would overwrite one
		// slot's extras with another's.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}
	
	/**
	 * A null request package is dropped silently. Each package otherwise gets its own AsyncThread.
	 */
	public void sendRequest(String reqPostfix,
			ActivityRequestContext activityRequestContext) {
		DataPackage requestPackage = getDataResolveInterface()
				.getRequestPackage(activityRequestContext);
		if (requestPackage != null) {
			new AsyncThread(reqPostfix, requestPackage, false).start();
		}
	}
	/**
	 * Null contexts are ignored. The add happens under mLock, and SERVICE_OK moves the send onto
	 * the handler thread, which requires myHandler to exist.
	 */
	private static void addRequestToRequestCache(
			ActivityRequestContext activityRequestContext) {
		if(activityRequestContext!= null){
			synchronized (mLock) {
				requestCache.add(activityRequestContext);
			}
			myHandler.sendEmptyMessage(SERVICE_OK);
		}
	}

	/**
	 * Ceiling division: for example, 20 items give 20 / 3 = 6 with a remainder of 2, so there are
	 * 7 pages. An empty or null list sets both pageIndex and totalPages to 0. A non-empty list
	 * leaves pageIndex alone; DATA_RESET has already set it to 1.
	 */
	private void calculate(ArrayList<NewsList> newsList){
		if(newsList == null || newsList.size() < 1) {
			pageIndex = 0;
			totalPages = 0;
			return ;
		}
		int length = newsList.size();
		totalPages = length / pageCount;
		if(length % pageCount != 0 )
			totalPages ++ ;
	}
	
	/**
	 * Holds mLock while sending every queued request, so adds wait until the drain finishes. A
	 * failure in one request is swallowed so the rest still go out. The clear ensures each queued
	 * request is sent once.
	 */
	private void sendMyRequest() {
		synchronized (mLock) {
			if (!requestCache.isEmpty()) {
				for (int ii = 0; ii < requestCache.size(); ii++) {
					ActivityRequestContext context = requestCache.get(ii);
					if (context != null) {
						try {
							sendRequest(intentAction, context);		
						} catch (Exception e) {
						}
					}
				}
				requestCache.clear();
			}
		}
	}

	/**
	 * context is the owning service; every update goes through AppWidgetManager using it.
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper,Context c) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			// 处理各个 handler message
			switch (msg.what) {
			case SERVICE_OK:
				sendMyRequest();
				break;
			// A fresh RemoteViews carries nothing over from the previous page. Any exception
			// leaves the widget as it was.
			case DATA_OK:
				try{
					views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_5x3);
					views.setTextViewText(R.id.column_title, newsTitle);
					calculate(newsList);
					// setCurPageInfo rewrites this index text after wrapping pageIndex.
					views.setTextViewText(R.id.widget_inedx, new StringBuilder(String.valueOf(pageIndex)).append("/").append(totalPages).toString());
					views.setViewVisibility(R.id.loading_view, View.GONE);
					views.setViewVisibility(R.id.content_layout, View.VISIBLE);
					setCurPageInfo(context, views,newsList);
					startWidgetparam();
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
					ComponentName cn = new ComponentName(context,
							FiveThreeWidgetProvider.class);
					awm.updateAppWidget(cn, views);
				}catch(Exception e){
				}
				break;
			// The failure layout still gets its refresh and paging bindings, so the user can retry
			// from the widget.
			case DATA_ERROR:
				views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_5x3);
				views.setTextViewText(R.id.loadingtext, "加载失败，请稍后再试");
				startWidgetparam();
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,FiveThreeWidgetProvider.class);
				awm.updateAppWidget(cn, views);
				break;
			// Edits the existing views in place rather than replacing them: it goes back to page
			// 1, shows 0/0 and the loading view, and hides the content.
			case DATA_RESET:
				pageIndex = 1;
				views.setTextViewText(R.id.widget_inedx, "0/0");
				views.setTextViewText(R.id.loadingtext, "正在加载新闻内容...");
				views.setViewVisibility(R.id.loading_view, View.VISIBLE);
				views.setViewVisibility(R.id.content_layout, View.INVISIBLE);
				startWidgetparam();
				AppWidgetManager reawm = AppWidgetManager.getInstance(FiveThreeWidgetService.this);
				ComponentName recn = new ComponentName(FiveThreeWidgetService.this,FiveThreeWidgetProvider.class);
				reawm.updateAppWidget(recn, views);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Wraps pageIndex first. For example, with 7 pages, paging left from page 1 gives 0 and wraps
	 * to 7, and paging right from 7 gives 8 and wraps to 1. It then fills the three slots from the
	 * items on that page.
	 */
	private static void setCurPageInfo(Context context,RemoteViews views, ArrayList<NewsList> newsList) {
		if(pageIndex <= 0) {
			pageIndex = totalPages;//到达首页左滑动，跳到末页
		} else if(pageIndex > totalPages) {
			pageIndex = 1;//到达末页右滑动，调到首页
		}
		views.setTextViewText(R.id.widget_inedx,new StringBuilder(String.valueOf(pageIndex)).append("/").append(totalPages).toString());
		int newsCount = 0;
		// Covers indices (pageIndex - 1) * 3 to that value + 2. For example, page 7 of a 20-item
		// list covers 18, 19 and 20.
		for (int i = (pageIndex -1) * pageCount ; i< (pageIndex -1) * pageCount + pageCount; i++) {
			LogUtils.d("fivethree","第"+i+"条:");
			NewsList news = null;
			String newsId = "";
			int pos = i;
			String newsType = "";
			String url = "";
			String img = "";
			// An index past the end leaves news null, and the matching slot is hidden; index 20
			// above hides slot three.
			if (i < newsList.size()) {
				news = newsList.get(i);
				newsId = news.getId();
				pos = i;
				newsType = news.getSubtype();
				url = news.getUrl();
				img = news.getImg();
			}
			// newsCount, not i, picks the slot, so each page fills slots 0, 1 and 2 in order.
			switch (newsCount) {
			case 0:
				if( news == null) {
					views.setViewVisibility(R.id.content_one, View.GONE);
					views.setViewVisibility(R.id.divider_line1, View.GONE);
					break;
				}
				views.setViewVisibility(R.id.content_one, View.VISIBLE);
				views.setViewVisibility(R.id.divider_line1, View.VISIBLE);
				views.setTextViewText(R.id.news_title, news.getTitle());
				views.setTextViewText(R.id.news_summary, news.getSummary());
				// The specialnewsimg marker appears only when the item's url has at least five
				// non-blank characters.
				if (null != news.getUrl() && news.getUrl().trim().length()>=5) {
					views.setViewVisibility(R.id.specialnewsimg,	View.VISIBLE);
				}else{
					views.setViewVisibility(R.id.specialnewsimg,	View.GONE);
				}
				views.setViewVisibility(R.id.news_title, View.VISIBLE);
				views.setViewVisibility(R.id.news_summary, View.VISIBLE);
				// With no image the slot's picture is hidden. Otherwise a cached bitmap is shown
				// at once, or defaultbg until the download callback supplies one.
				if(CommonUtils.isNull(img)){
					views.setViewVisibility(R.id.iv_news, View.GONE);
				}else{		
					ImageDownloadItem item = new ImageDownloadItem();
					item.imageUrl = img;
					item.pageIndex = pageIndex;
					item.isDefined = true;
					item.imgWidth = 120;
					item.imgHeight = 95;
					item.callback = new ImageDownloadCallback() {
						public void update(Res res) {
							LogUtils.d("fFive","res.getPageIndex():"+res.getPageIndex()+"pageIndex:"+pageIndex);
							// The callback compares the result's page with the current static
							// pageIndex, so a late image for a page the user has left is ignored.
							if (res.getPageIndex() == pageIndex) {
								Bitmap bm = res.getBitmap();
								if (bm != null) {
									views.setImageViewBitmap(R.id.iv_news, bm);
									views.setViewVisibility(R.id.iv_news, View.VISIBLE);
									AppWidgetManager awm = AppWidgetManager.getInstance(context);
									ComponentName cn = new ComponentName(context,FiveThreeWidgetProvider.class);
									awm.updateAppWidget(cn, views);
								}
							}
						}
					};
					// downloadWithCache returns a bitmap only on a cache hit; a recycled bitmap is
					// treated as a miss.
					Bitmap cachedImage = FiveThreeWidgetImageDownThread.getInstance(context).downloadWithCache(item);
					if(cachedImage != null && !cachedImage.isRecycled()) {
						views.setImageViewBitmap(R.id.iv_news, cachedImage);
						views.setViewVisibility(R.id.iv_news, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.iv_news, View.VISIBLE);
						views.setImageViewResource(R.id.iv_news, R.drawable.defaultbg);
					}
				}
				// Request code 11 belongs to slot one.
				startApp(newsId, pos, newsType, url, 11, views, R.id.content_one,context);
				break;
			// Same steps as slot one, with the second slot's views, its divider and request code
			// 12.
			case 1:
				if( news == null) {
					views.setViewVisibility(R.id.content_two, View.GONE);
					views.setViewVisibility(R.id.divider_line2, View.GONE);
					break;
				}
				views.setViewVisibility(R.id.content_two, View.VISIBLE);
				views.setViewVisibility(R.id.divider_line2, View.VISIBLE);
				views.setTextViewText(R.id.news_title_two, news.getTitle());
				views.setTextViewText(R.id.news_summary_two, news.getSummary());
				if (null != news.getUrl() && news.getUrl().trim().length()>=5) {
					views.setViewVisibility(R.id.specialnewsimg_two, View.VISIBLE);
				}else{
					views.setViewVisibility(R.id.specialnewsimg_two, View.GONE);
				}
				views.setViewVisibility(R.id.news_title_two, View.VISIBLE);
				views.setViewVisibility(R.id.news_summary_two, View.VISIBLE);
				if(CommonUtils.isNull(img)){
					views.setViewVisibility(R.id.iv_news_two, View.GONE);
				}else{
					ImageDownloadItem item = new ImageDownloadItem();
					item.imageUrl = img;
					item.isDefined=true;
					item.pageIndex = pageIndex;
					LogUtils.d("fFive","("+newsCount+")pageIndex:"+item.pageIndex);
					item.imgWidth = 120;
					item.imgHeight = 95;
					item.callback = new ImageDownloadCallback() {
						public void update(Res res) {
							LogUtils.d("fFive","res.getPageIndex():"+res.getPageIndex()+"pageIndex:"+pageIndex);
							if (res.getPageIndex() == pageIndex) {
								Bitmap bm = res.getBitmap();
								if (bm != null) {
									views.setImageViewBitmap(R.id.iv_news_two, bm);
									views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
									AppWidgetManager awm = AppWidgetManager.getInstance(context);
									ComponentName cn = new ComponentName(context,FiveThreeWidgetProvider.class);
									awm.updateAppWidget(cn, views);
								}
							}
						}
					};
					Bitmap cachedImage_two = FiveThreeWidgetImageDownThread.getInstance(context).downloadWithCache(item);
					if(cachedImage_two != null && !cachedImage_two.isRecycled()){
						views.setImageViewBitmap(R.id.iv_news_two, cachedImage_two);
						views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
					}else{
						views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
						views.setImageViewResource(R.id.iv_news_two, R.drawable.defaultbg);
					}
				}
				startApp(newsId, pos, newsType, url, 12, views, R.id.content_two,context);
				break;
			// Same steps again for the third slot with request code 13; this slot has no divider
			// to hide.
			case 2:
				if( news == null) {
					views.setViewVisibility(R.id.content_three, View.GONE);
					break;
				}
				views.setViewVisibility(R.id.content_three, View.VISIBLE);
				views.setTextViewText(R.id.news_title_three, news.getTitle());
				views.setTextViewText(R.id.news_summary_three, news.getSummary());
				if (null != news.getUrl() && news.getUrl().trim().length()>=5) {
					views.setViewVisibility(R.id.specialnewsimg_three, View.VISIBLE);
				}else{
					views.setViewVisibility(R.id.specialnewsimg_three, View.GONE);
				}
				views.setViewVisibility(R.id.news_title_three, View.VISIBLE);
				views.setViewVisibility(R.id.news_summary_three, View.VISIBLE);
				if(CommonUtils.isNull(img)){
					views.setViewVisibility(R.id.iv_news_three, View.GONE);
				}else{
					ImageDownloadItem item = new ImageDownloadItem();
					item.imageUrl = img;
					item.isDefined=true;
					item.pageIndex = pageIndex;
					LogUtils.d("fFive","("+newsCount+")pageIndex:"+item.pageIndex);
					item.imgWidth = 120;
					item.imgHeight = 95;
					item.callback = new ImageDownloadCallback() {
						public void update(Res res) {
							LogUtils.d("fFive","res.getPageIndex():"+res.getPageIndex()+"pageIndex:"+pageIndex);
							if (res.getPageIndex() == pageIndex) {
								Bitmap bm = res.getBitmap();
								if (bm != null) {
									views.setImageViewBitmap(R.id.iv_news_three, bm);
									views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
									AppWidgetManager awm = AppWidgetManager.getInstance(context);
									ComponentName cn = new ComponentName(context,FiveThreeWidgetProvider.class);
									awm.updateAppWidget(cn, views);
								}
							}
						}
					};
					Bitmap cachedImage_three = FiveThreeWidgetImageDownThread.getInstance(context).downloadWithCache(item);
					if(cachedImage_three != null && !cachedImage_three.isRecycled()) {
						views.setImageViewBitmap(R.id.iv_news_three, cachedImage_three);
						views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
						views.setImageViewResource(R.id.iv_news_three, R.drawable.defaultbg);
					}
				}
				startApp(newsId, pos, newsType, url, 13, views, R.id.content_three,context);
				break;
			default:
				break;
			}
			// Advances the slot number alongside i.
			newsCount++;
		}
	}
	/**
	 * A fresh RemoteViews carries no click bindings, so this must run on each new layout before it
	 * is pushed; updateAppWidget replaces the whole widget view.
	 */
	private void startWidgetparam(){
		startRefresh();
		startLeftBtn();
		startRightBtn();
	}
	
	/**
	 * Binds the title area to a topic broadcast with request code 19, then binds the topic rows
	 * through startNewsTopic.
	 */
	private void startTopic() { 
		Intent intent = new Intent(this,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.topic.action_4x3");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 19,	intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_title_layout, pendingIntent);
		startNewsTopic(this);
	}
	
	/**
	 * Sends one broadcast to the provider for each topic row and for the subscribe view, with
	 * distinct actions and request codes 14 to 18.
	 */
	private static void startNewsTopic(Context context){
		Intent intent = new Intent(context,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.news.topic.action_one");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 14, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_one, pendingIntent);
		
		intent = new Intent(context,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.news.topic.action_two");
		pendingIntent = PendingIntent.getBroadcast(context, 15, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_two, pendingIntent);
		
		intent = new Intent(context,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.news.topic.action_three");
		pendingIntent = PendingIntent.getBroadcast(context, 16, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_three, pendingIntent);
		
		intent = new Intent(context,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.news.topic.action_four");
		pendingIntent = PendingIntent.getBroadcast(context, 17, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_four, pendingIntent);
		
		intent = new Intent(context,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.news.topic.action_five");
		pendingIntent = PendingIntent.getBroadcast(context, 18, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.subscribe, pendingIntent);
	}
	
	/**
	 * Broadcasts for paging right and left go to the provider, with request codes 5320 and 5321.
	 */
	private void startRightBtn(){
		Intent intent = new Intent(this,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 5320, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.right_layout, pendingIntent);
	}
	
	private void startLeftBtn(){
		Intent intent = new Intent(this,FiveThreeWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 5321, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.left_layout, pendingIntent);
	}
	
	/**
	 * Refresh goes to RefreshNewsReceiver instead, with request code 5322.
	 */
	private void startRefresh(){
		Intent intent = new Intent(this, RefreshNewsReceiver.class);
		intent.setAction("com.talrilia.news.widget.action.refresh_5x3");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 5322,	intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.refresh, pendingIntent);
	}
	
	// 翻页
	public static void overPager(int viewId, Context context) {
		// With no data loaded, paging sends the refresh action as a broadcast. Otherwise it steps
		// pageIndex and lets setCurPageInfo wrap it. Any exception is swallowed.
		try{
			if (newsList == null || newsList.size() <= 0 ) {
				Intent intent = new Intent("com.talrilia.news.widget.action.refresh_5x3");
				context.sendBroadcast(intent);
			} else {
				if(viewId == R.id.left_layout) {
					pageIndex--;
				} else if(viewId == R.id.right_layout) {
					pageIndex++;
				}
				// Paging builds a new layout, so the page buttons are rebound through
				// RefreshNewsReceiver before it is shown.
				RemoteViews pageViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout_5x3);
				pageViews.setTextViewText(R.id.column_title, newsTitle);
				RefreshNewsReceiver.bindPageButtons(context, pageViews, FiveThreeWidgetProvider.class, "5x3", 5320);
				// Storing the new layout in views means later in-place edits, such as
				// popTopicSelectLayout, act on the layout now on screen.
				views = pageViews;
				setCurPageInfo(context, pageViews, newsList);
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context,FiveThreeWidgetProvider.class);
				awm.updateAppWidget(cn, pageViews);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * AsyncThread calls this, so the widget change is routed through the handler rather than made
	 * on the worker thread.
	 */
	private void resetWidgetParam(){
		Message msg = myHandler.obtainMessage(DATA_RESET, 0);
		myHandler.sendMessage(msg);
	}

	/**
	 * tagIndex is stored before it is reset to 0, so the next initWidgetParam can read the same
	 * column back.
	 */
	@Override
	public void onDestroy() {
		SharedPreferencesManager.writeWidgetTagIndexInfo(this,tagIndex,"5x3");
		popTag= -1;
		tagIndex = 0;
		isWidgetServiceRun = false;
		super.onDestroy();
		super.stopSelf();
	}

	/**
	 * Lets clients in the same process call the service directly once bound.
	 */
	public class LocalBinder extends Binder {
		public FiveThreeWidgetService getService() {
			return FiveThreeWidgetService.this;
		}
	}
}

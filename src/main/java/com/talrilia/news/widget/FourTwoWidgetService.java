/*
 * Keeps a 4x2 home-screen widget filled with one news item per page from the selected channel.
 * onCreate works out the channel and draws its header. It then queues a news-list request, which
 * the handler drains on the creating thread; an AsyncThread fetches and parses the list and posts
 * DATA_OK or DATA_ERROR back to that handler. The handler rebuilds the RemoteViews from the static
 * newsList and pageIndex and pushes them to every FourTwoWidgetProvider instance. The list, page,
 * views and mirror lists are static so static entry points such as overPager and
 * popTopicSelectLayout can repaint without a service instance, which relies on onCreate having set
 * views and myHandler first.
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
import com.talrilia.news.photo.basic.FourTwoWidgetCacheManager;
import com.talrilia.news.photo.basic.FourTwoWidgetImageDownThread;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.Vector;

public class FourTwoWidgetService extends Service {

	/**
	 * Id of the selected channel, read at position tagIndex - 1 by initWidgetParam; it is sent
	 * with the list request and passed as "pid" to the detail screen.
	 */
	public static int currentnpid;
	/**
	 * 1-based; 0 means no index is known yet, and initWidgetParam then loads the saved one or
	 * falls back to 1.
	 */
	public static int tagIndex = 0;// 当前频道索引,默认首页
	/**
	 * 1-based page shown; with pageCount 1 it is also the 1-based position in newsList, and
	 * setCurPageInfo wraps it at both ends.
	 */
	private static int pageIndex = 1;
	public static final String serviceName = "widgetService_4x2";
	public static ArrayList <NewsList> newsList;
	/**
	 * Shared RemoteViews; some paths replace it with a fresh instance and others change it in
	 * place, so click intents must be bound on whichever instance is about to be pushed.
	 */
	private static RemoteViews views;
	private final static Object mLock = new Object();
	/**
	 * Guarded by mLock: addRequestToRequestCache adds to it, and sendMyRequest empties it on the
	 * handler thread.
	 */
	private final static Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>(); // 请求缓冲池
	public static boolean isWidgetServiceRun = false;
	private static int totalPages = 0;
	/**
	 * Items per page; with 1, page 3 shows newsList.get(2) and totalPages equals the list size.
	 */
	private static final int pageCount = 1;
	private DataResolveInterface dataResolveInterface;
	/**
	 * Set to this.toString() in startPushService and handed to every AsyncThread this service
	 * starts.
	 */
	private String intentAction;
	private static MyHandler myHandler;
	/**
	 * Handler codes: SERVICE_OK drains the request queue, DATA_OK draws the list, DATA_ERROR shows
	 * the failure text and DATA_RESET shows the loading state.
	 */
	private static final int DATA_OK = 2;
	private static final int DATA_ERROR = 3;
	private static final int SERVICE_OK = 1;
	private static final int DATA_RESET = 4;
	/**
	 * Ids, subtypes and urls of newsList in list order, rebuilt whenever the list is shown and put
	 * into the detail intent, so a position in them matches the "pos" extra.
	 */
	private static ArrayList<String> newsMirror;
	private static ArrayList<String> newsMirrorSubtype;
	private static ArrayList<String> newsMirrorurl;
	public static int popTag = 0;
	/**
	 * Title of the selected channel, shown as the column header and sent as the "top" extra.
	 */
	private static String newsTitle;

	// 定义LocalBinder也就是“绑定”器,让Activity通过它和Service通信
	public class LocalBinder extends Binder {
		/**
		 * Lets a bound caller reach this running instance directly.
		 */
		public FourTwoWidgetService getService() {
			return FourTwoWidgetService.this; // 返回FourTwoWidgetService对象,这样在Activity中可以调用Service公开的方法
		}
	}

	private final IBinder localBinder = new LocalBinder(); // 实例化LocalBinder

	/**
	 * Runs on the looper of the thread that called startPushService, so every RemoteViews change
	 * driven by a message happens there, while AsyncThread only posts messages.
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SERVICE_OK:
					sendMyRequest();
					break;
				case DATA_OK:
					
					try {
						// One item per page, so the page count is the list size: 20 items give
						// "1/20" on the first page.
						totalPages = newsList.size();
						views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x2);
						views.setTextViewText(R.id.column_title, newsTitle);
						views.setTextViewText(R.id.widget_inedx, String.valueOf(pageIndex) + "/"
								+ String.valueOf(totalPages));
						views.setViewVisibility(R.id.loading_view, View.GONE);
						views.setViewVisibility(R.id.content_layout, View.VISIBLE);
						// setCurPageInfo may wrap pageIndex and rewrites the index text, replacing
						// the text set just above.
						setCurPageInfo(context, views, newsList);
						// A new RemoteViews carries no click intents, so refresh and the arrows
						// are bound again before the push.
						startWidgetparam();
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
			            ComponentName cn = new ComponentName(context, FourTwoWidgetProvider.class);
			            // A ComponentName target updates every placed instance of this provider at
			            // once.
			            awm.updateAppWidget(cn, views);
					} catch (Exception e) {
					}
					break;
				case DATA_ERROR:
					// Fresh layout with only the loading text replaced; the content area keeps its
					// layout visibility.
					views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x2);
					views.setTextViewText(R.id.loading_view, "加载失败，请稍后再试");
					startWidgetparam();
					AppWidgetManager awm1 = AppWidgetManager.getInstance(context);
		            ComponentName cn1 = new ComponentName(context, FourTwoWidgetProvider.class);
		            awm1.updateAppWidget(cn1, views);
					break;
				case DATA_RESET : 
					// Posted at the start of each fetch; it changes the existing views in place,
					// so views must already exist, which initWidgetParam ensures before any
					// request.
					pageIndex = 1;
					views.setTextViewText(R.id.widget_inedx,"0/0");
					 views.setTextViewText(R.id.loading_view, "正在加载新闻内容...");
					 views.setViewVisibility(R.id.loading_view, View.VISIBLE);
					 views.setViewVisibility(R.id.news_title, View.INVISIBLE);
					 views.setViewVisibility(R.id.news_summary, View.INVISIBLE);
					 views.setViewVisibility(R.id.specialnewsimg, View.GONE);
					 views.setViewVisibility(R.id.iv_news, View.GONE);
					 startWidgetparam();
					// 更新视图
					AppWidgetManager reawm = AppWidgetManager.getInstance(FourTwoWidgetService.this);
					ComponentName recn = new ComponentName(FourTwoWidgetService.this, FourTwoWidgetProvider.class);
					reawm.updateAppWidget(recn, views);
   
					break;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onCreate() { 
		// Public flag other components can read to see whether this service is alive.
		isWidgetServiceRun = true; // 设置服务为可运行状态
	    LogUtils.e("appwidget_4x2","access service");
		//将小窗口标识写入文件中
        SharedPreferencesManager.writeWidgetTag(this, true,"widget_4x2");
				
		//清空新闻列表
		try {
			// The static list outlives a service instance; clearing it makes onStart's refreash
			// take the empty branch until the new fetch posts DATA_OK.
			if(newsList!=null){
				newsList.clear();
				newsList.removeAll(newsList);
			}
		} catch (Exception e) {
		}
		
		super.onCreate();
		// Called after super.onCreate so the service context is ready for the RemoteViews and
		// intents built there.
		startPushService();
	}
	
	
	
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs on every start command, so each start repaints from the cached list without
		// fetching again.
		refreash();
	}
	
	
	
	/**
	 * Repaints from cached data: with a non-empty list it rebuilds the mirrors and lets the
	 * handler draw via DATA_OK; otherwise it pushes a bare layout carrying only the click intents.
	 */
	private void refreash() {
		 views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x2);
		 if(newsList!=null && newsList.size()>0){
			
			
			 //把内容放入镜相
			 if(newsMirror == null) {
					newsMirror = new ArrayList<String>();
				}else {
					newsMirror.clear();
				}
			 if(newsMirrorSubtype == null) {
					newsMirrorSubtype = new ArrayList<String>();
				}else {
					newsMirrorSubtype.clear();
				}
			 if(newsMirrorurl == null) {
					newsMirrorurl = new ArrayList<String>();
				}else {
					newsMirrorurl.clear();
				}
			 // Same order as newsList, so index i in each mirror describes newsList.get(i).
			 for (NewsList data : newsList) {
				 newsMirror.add(data.getId());
				 newsMirrorSubtype.add(data.getSubtype());
				 newsMirrorurl.add(data.getUrl());
			 }
			 //启动线程推入小窗口
	    	 
	    	 Message msg = myHandler.obtainMessage(DATA_OK, 0);
			 myHandler.sendMessage(msg);
		 }else{
			 startWidgetparam();
			// 更新视图
				AppWidgetManager awm = AppWidgetManager.getInstance(this);
				ComponentName cn = new ComponentName(this, FourTwoWidgetProvider.class);
				awm.updateAppWidget(cn, views);
		 }
	}

	/**
	 * Order matters: myHandler must exist before doRequestNews, because addRequestToRequestCache
	 * posts SERVICE_OK to it.
	 */
	private void startPushService() {
		Utility.getInstance();
		LogUtils.e("appwidget_4x2","start service");
		// 添加action名称为唯一id
		intentAction = this.toString();
		// 初始化小窗口UI参数
		initWidgetParam();
		// 初始化handler
		myHandler = new MyHandler(Looper.myLooper(), this);
		// 主动发送请求命令
		doRequestNews();
	
		try {
			// Empties the widget image cache from memory once the request is queued; any failure
			// is ignored.
			FourTwoWidgetCacheManager.getInstance().clearFromMemory(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a widget news-list request for currentnpid with the fixed arguments 20, 1 and 0 and
	 * queues it.
	 */
	private static void doRequestNews() {
		ActivityRequestContext contxt;
		if (currentnpid != 100234721) {
			contxt = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid, 20, 1, 0);
		} else {
			contxt = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WIDGET_NEWSLIST, currentnpid, 20, 1, 0);
		}
		// A null request is dropped there without posting to the handler.
		addRequestToRequestCache(contxt);
	}
	
	public static void getTopicNews(Context context){
	}

	// 初始化频道
	private void initTopicView() {
		try {
			
			// Without views or a selected channel list there is nothing to fill.
			if (views == null || NewsColumnManager.getSelected(this) == null)
				return;
			// tagIndex is 1-based, hence tagIndex - 1; an index out of range lands in the catch
			// below, which prints the stack trace.
			views.setTextViewText(R.id.column_title, NewsColumnManager.getSelected(this).get(tagIndex - 1).getTitle());
			// Counts channels placed into the four slots, skipping the current one and any with id
			// -1; for [A(current), B, C(-1), D], B fills slot one and D slot two, and channels
			// past the fourth are not shown.
			int flage = 0;
			for (int i = 0; i < NewsColumnManager.getSelected(this).size(); i++) { 
				if (i == tagIndex - 1) // 当前选中的频道标识
					continue; 
				String id = String.valueOf(NewsColumnManager.getSelected(this).get(i).getId()); 
				if ("-1".equals(id)) {
					continue;
				}
				flage++; 
				String topic = NewsColumnManager.getSelected(this).get(i).getTitle();
				switch (flage) {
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
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 初始化widget参数
	private void initWidgetParam() { 
		// Only when no index is held yet is the saved one read; if it is still 0 afterwards, the
		// first channel is used.
		if (tagIndex == 0) {
			SharedPreferencesManager.readWidgetTagIndexInfo(this,"4x2");
		}
		if (tagIndex == 0) {
			tagIndex = 1;
		}
		
		// No guard here: the selected channel list must hold at least tagIndex entries.
		currentnpid = NewsColumnManager.getSelected(FourTwoWidgetService.this).get(tagIndex - 1).getId();
		
		newsTitle = NewsColumnManager.getSelected(FourTwoWidgetService.this).get(tagIndex - 1).getTitle();
		
		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x2);
		views.setTextViewText(R.id.column_title, newsTitle);
		// The other-channel slots are filled only when the current channel id differs from
		// 100234721.
		if (100234721 != currentnpid) {
			initTopicView();
		}
		
		startWidgetparam(); //设置widget参数
		
		// Shows the channel header at once, before any news arrive.
		AppWidgetManager awm = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName cn = new ComponentName(getApplicationContext(), FourTwoWidgetProvider.class);
		awm.updateAppWidget(cn, views);
	}

	// 点击小窗口，启动应用
	private static void startApp(String id, int pos, String subType, String url, int requestCode, RemoteViews views,
			int layoutId, Context context) {
		// Binds the content area to NewsDetail with the clicked item and the three mirror lists as
		// extras.
		Intent intent = new Intent(context, NewsDetail.class); 
		Bundle bundle = new Bundle();
		bundle.putString("top", newsTitle);
		bundle.putString("id", id);
		bundle.putString("pid", String.valueOf(currentnpid));
		bundle.putInt("pos", pos);	
		bundle.putString("subtype", subType);
		bundle.putString("url", url);
		bundle.putInt("type", 1);
		bundle.putString("widget", "4x2");
		bundle.putBoolean("wapi", true);		
		
		bundle.putStringArrayList("mirror", newsMirror); 
		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
		intent.putExtras(bundle);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every page uses request code 2 with a matching intent, so FLAG_UPDATE_CURRENT swaps in
		// the latest extras and a click opens the item of the page last drawn.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(layoutId, pendingIntent);
	}

	// 将请求加入到请求缓冲池中
	private static void addRequestToRequestCache(ActivityRequestContext contxt) {
		// The lock covers only the add; SERVICE_OK is posted per add, and a later message finds
		// the queue already empty.
		if (contxt != null) {
			synchronized (FourTwoWidgetService.mLock) {
				FourTwoWidgetService.requestCache.add(contxt);
			}
			myHandler.sendEmptyMessage(SERVICE_OK);
		}
	}

	// 发送请求
	private void sendMyRequest() {
		// The lock is held while requests go out, but sendRequest only starts a thread, so it is
		// brief; the queue is cleared after every entry has been tried.
		synchronized (FourTwoWidgetService.mLock) {
			if (!FourTwoWidgetService.requestCache.isEmpty()) {
				ActivityRequestContext contxt;
				for (int ii = 0; ii < FourTwoWidgetService.requestCache.size(); ii++) {
					contxt = FourTwoWidgetService.requestCache.get(ii);
					if (contxt != null) {
						try {
							sendRequest(intentAction,contxt);
						} catch (Exception e) {

						}
					}
				}
				FourTwoWidgetService.requestCache.clear();
			}
		}
	}

	public void sendRequest(String intentAction,ActivityRequestContext contxt) {
		// A null package starts no thread.
		DataPackage dp = getDataResolveInterface().getRequestPackage(contxt);
		if (dp != null) {
			new AsyncThread(intentAction, dp, false).start();
		}
	}
	/**
	 * Runs the blocking network fetch and parsing off the handler thread and reports the outcome
	 * only through myHandler messages.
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

		@Override
		public void run() {
			try {
				// Posts DATA_RESET first so the widget shows the loading state while the fetch
				// runs.
				resetWidgetParam();
				
				if(newsList!=null){
					newsList = new ArrayList<NewsList>();
				}
				
				// Blocks until the package is processed; exceptions are swallowed, and success is
				// then judged from getState below.
				Network.processPackage(dataPackage);
			} catch (ApplicationException  e) {
				
			} catch (ExceptionInInitializerError  er) {			
				
			} catch (Exception e) {
				LogUtils.e("Network", e.getMessage() + " requestID 0x"
						+ Integer.toHexString(dataPackage.getRequestID()));
			}
			// A state above -100 counts as a response; -100 or lower goes straight to DATA_ERROR.
			if (dataPackage != null && dataPackage.getState() > -100) {
				XmlPullHandler xml = new XmlPullHandler();
				ArrayList<NewsList> newsTmp = xml.getNewsList(getDataResolveInterface().getData(dataPackage));
				// An empty parse keeps newsList empty, and then DATA_ERROR is sent.
				if (newsTmp != null && newsTmp.size() > 0) {
					// 加载列表页新闻
					newsList = newsTmp;
				}
				// A fresh parse or a list still held from before leads to DATA_OK; no list at all
				// leads to DATA_ERROR.
				if (newsList != null && newsList.size() > 0) {
					
					
					 //把内容放入镜相
					 if(newsMirror == null) {
							newsMirror = new ArrayList<String>();
						}else {
							newsMirror.clear();
						}
					 if(newsMirrorSubtype == null) {
							newsMirrorSubtype = new ArrayList<String>();
						}else {
							newsMirrorSubtype.clear();
						}
					 if(newsMirrorurl == null) {
							newsMirrorurl = new ArrayList<String>();
						}else {
							newsMirrorurl.clear();
						}
					 for (NewsList data : newsList) {
						 newsMirror.add(data.getId());
						 newsMirrorSubtype.add(data.getSubtype());
						 newsMirrorurl.add(data.getUrl());
					 }
					 
					// 已经读取到新闻，更新UI
					Message msg = myHandler.obtainMessage(DATA_OK, 0);
					myHandler.sendMessage(msg); 
				 } else {
					Message msg = myHandler.obtainMessage(DATA_ERROR, 0);
					myHandler.sendMessage(msg);
				 }
			} else {
				// 发出失败信息
				Message msg = myHandler.obtainMessage(DATA_ERROR, 0);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created lazily; if the factory throws, the field stays null and the next call tries again.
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

	// 设置当前页面信息
	private static void setCurPageInfo(Context context, RemoteViews views, ArrayList<NewsList> newsListTemp) {
		// Wraps paging: left from page 1 of 20 gives 0, which becomes 20; right from 20 gives 21,
		// which becomes 1.
		if (pageIndex <= 0) {
			pageIndex = totalPages;
		} else if (pageIndex > totalPages) {
			pageIndex = 1;
		} 
		views.setTextViewText(R.id.widget_inedx, new StringBuilder().append(String.valueOf(pageIndex)).append("/")
				.append(String.valueOf(totalPages)).toString());
		
		// With pageCount 1 this runs once with i = pageIndex - 1, and itemIndex is always 0.
		for (int i = (pageIndex - 1) * pageCount; i < (pageIndex - 1) * pageCount + pageCount; i++) {
			NewsList temp = newsListTemp.get(i);
			String newsId = temp.getId();
			int pos = i;
			String newsType = temp.getSubtype();
			String url = temp.getUrl();
			String img=temp.getImg();
			
			int itemIndex=i % pageCount;
			switch (itemIndex) {
				case 0:
					views.setTextViewText(R.id.news_title, temp.getTitle());
					views.setTextViewText(R.id.news_summary, temp.getSummary());
					
					// A url of at least 5 non-blank characters shows the specialnewsimg marker.
					if (temp.getUrl() != null && temp.getUrl().trim().length() >=5 ) {
						views.setViewVisibility(R.id.specialnewsimg, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.specialnewsimg, View.GONE);
					}
					views.setViewVisibility(R.id.news_title, View.VISIBLE);
					views.setViewVisibility(R.id.news_summary, View.VISIBLE);
					
					if(CommonUtils.isNull(img)){
						views.setViewVisibility(R.id.iv_news, View.GONE);
					}else{
						//构建URL
						FourTwoWidgetImageDownThread.ImageDownloadItem item = new FourTwoWidgetImageDownThread.ImageDownloadItem();
			            item.imageUrl = img;
			            item.isDefined = true;
			            item.pageIndex=pageIndex;
			            LogUtils.d("ffour", "("+itemIndex+")"+"pageIndex:"+item.pageIndex);
			            
			            //构建自定义的图片大小
						item.imgWidth = 120;
						item.imgHeight = 95;
						
						//构建回调接口
						item.callback = new FourTwoWidgetImageDownThread.ImageDownloadCallback() {
							@Override
							public void update(FourTwoWidgetImageDownThread.Res res) {
								LogUtils.d("ffour", "res.getPageIndex():"+res.getPageIndex()+"pageIndex:"+pageIndex);
								// The download may finish after the user has paged on; comparing
								// the tagged page to the current pageIndex drops stale images.
								if(res.getPageIndex()==pageIndex){
									Bitmap bm = res.getBitmap();
									if (bm!=null) {
										views.setImageViewBitmap(R.id.iv_news, bm);
										views.setViewVisibility(R.id.iv_news, View.VISIBLE);
										
										//更新到UI
										AppWidgetManager awm = AppWidgetManager
										.getInstance(context);
								   ComponentName cn = new ComponentName(
										context, FourTwoWidgetProvider.class);
								   awm.updateAppWidget(cn, views);
									}
							 }
						}
						};
					
						//获取图片，如果异步，item.callback就会被回调
						Bitmap bm = FourTwoWidgetImageDownThread.getInstance(context).downloadWithCache(item);
						if (bm!=null && !bm.isRecycled()) {
							views.setImageViewBitmap(R.id.iv_news, bm);
							views.setViewVisibility(R.id.iv_news, View.VISIBLE);
						}else {
							views.setViewVisibility(R.id.iv_news, View.VISIBLE);
							views.setImageViewResource(R.id.iv_news, R.drawable.defaultbg);
						}
					}
					
					// The whole content area opens the detail screen for this item.
					startApp(newsId, pos, newsType, url, 2, views, R.id.content, context);
					break;
				
				default:
					break;
			}
		}

	}

	

	/**
	 * Called after every fresh RemoteViews, since each new instance starts without click intents.
	 */
	private void startWidgetparam() {  		
		startRefresh(); //点击刷新
		startLeftBtn(); //左箭头点击
		startRightBtn(); //右箭头点击 
	}

	/**
	 * Binds the channel title to a provider broadcast (request code 19), then the slot and
	 * subscribe buttons.
	 */
	private void startTopic() {
		Intent intent = new Intent(this, FourTwoWidgetProvider.class);
    	intent.setAction("com.talrilia.news.widget.topic.action_4x2");
    	PendingIntent pendingIntent =
        PendingIntent.getBroadcast(this, 19, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.news_title_layout, pendingIntent);
        
        startNewsTopic(this);
	}
	
	/**
	 * Each slot gets its own action and request code, 14 to 18, so the five PendingIntents stay
	 * distinct and the provider can tell the clicks apart by action.
	 */
	private static void startNewsTopic(Context context) {
		
		 Intent intent = new Intent(context, FourTwoWidgetProvider.class);
		 intent.setAction("com.talrilia.news.widget.news.topic.action_one");
		 PendingIntent pendingIntent =
		 PendingIntent.getBroadcast(context, 14, intent, PendingIntent.FLAG_IMMUTABLE);
		 views.setOnClickPendingIntent(R.id.news_one, pendingIntent);
		 //---------------------------
		
		 Intent intent2 = new Intent(context, FourTwoWidgetProvider.class);
		 intent2.setAction("com.talrilia.news.widget.news.topic.action_two");
		 pendingIntent =
		 PendingIntent.getBroadcast(context, 15, intent2, PendingIntent.FLAG_IMMUTABLE);
		 views.setOnClickPendingIntent(R.id.news_two, pendingIntent);
		 
		//---------------------------
		 
		 Intent intent4 = new Intent(context, FourTwoWidgetProvider.class);
		 intent4.setAction("com.talrilia.news.widget.news.topic.action_three");
		 pendingIntent =
		 PendingIntent.getBroadcast(context, 16, intent4, PendingIntent.FLAG_IMMUTABLE);
		 views.setOnClickPendingIntent(R.id.news_three, pendingIntent);
		 
		 //-----------------------------
		 
		 Intent intent6 = new Intent(context, FourTwoWidgetProvider.class);
		 intent6.setAction("com.talrilia.news.widget.news.topic.action_four");
		 pendingIntent =
		 PendingIntent.getBroadcast(context, 17, intent6, PendingIntent.FLAG_IMMUTABLE);
		 views.setOnClickPendingIntent(R.id.news_four, pendingIntent);
		 
		 //-----------------------------
		 
		 
		 Intent intent8 = new Intent(context, FourTwoWidgetProvider.class);
		 intent8.setAction("com.talrilia.news.widget.news.topic.action_five");
		 pendingIntent =
		 PendingIntent.getBroadcast(context, 18, intent8, PendingIntent.FLAG_IMMUTABLE);
		 views.setOnClickPendingIntent(R.id.subscribe, pendingIntent);
		 
		 //-----------------------------
		 
	}

	/**
	 * Next-page arrow: a broadcast to FourTwoWidgetProvider, request code 4220.
	 */
	private void startRightBtn() {

		Intent intent1 = new Intent(this, FourTwoWidgetProvider.class);
		intent1.setAction("com.talrilia.news.widget.action.rightBtn");
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 4220, intent1, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.right_layout, pendingIntent1);

	}

	/**
	 * Previous-page arrow: a broadcast to FourTwoWidgetProvider, request code 4221.
	 */
	private void startLeftBtn() {

		Intent intent1 = new Intent(this, FourTwoWidgetProvider.class);
		intent1.setAction("com.talrilia.news.widget.action.leftBtn");
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 4221, intent1, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.left_layout, pendingIntent1);

	}

	/**
	 * Refresh goes to RefreshNewsReceiver rather than the provider, request code 4222.
	 */
	private void startRefresh() {
		Intent intent2 = new Intent(this, RefreshNewsReceiver.class);
		intent2.setAction("com.talrilia.news.widget.action.refresh_4x2");
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 4222, intent2, PendingIntent.FLAG_IMMUTABLE);
		
		views.setOnClickPendingIntent(R.id.refresh, pendingIntent2);
	}

	// 绕开广播直接处理逻辑
	public static void overPager(int index, Context context) {
		
			try {
				if(newsList!=null && newsList.size()>0){
					// index is the clicked view id; any other id leaves pageIndex as it is and
					// just redraws, and setCurPageInfo wraps the result.
					if (index == R.id.left_layout) { // 上一页
						pageIndex = pageIndex - 1;
						
						} else if (index == R.id.right_layout) { // 下一页
						
						pageIndex = pageIndex + 1;
						
						}
						RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
								R.layout.appwidget_layout_4x2);
						views = remoteViews;
						views.setTextViewText(R.id.column_title, newsTitle);
						// Button binding goes through RefreshNewsReceiver.bindPageButtons with the
						// given context, as this static method has no service instance for
						// startWidgetparam.
						RefreshNewsReceiver.bindPageButtons(context, views, FourTwoWidgetProvider.class, "4x2", 4220);
						setCurPageInfo(context, views, newsList);
						AppWidgetManager awm = AppWidgetManager.getInstance(context);
						ComponentName cn = new ComponentName(context, FourTwoWidgetProvider.class);
						awm.updateAppWidget(cn, views);
				}else{
					// With no news held, a refresh broadcast is sent instead of paging.
					Intent intent = new Intent("com.talrilia.news.widget.action.refresh_4x2");
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				
				
			
		}
		

	}

	/**
	 * popTag has three states: 0 asks SharedPreferencesManager for the saved value, -1 means
	 * hidden and 1 means shown; each call flips between -1 and 1, saves the result and pushes the
	 * views.
	 */
	public static void popTopicSelectLayout(Context context) {
		if (views != null) {
			if (popTag == 0) {
				SharedPreferencesManager.readWidgetInfo(context,"4x2");
			}
			if (popTag == -1) {
				views.setViewVisibility(R.id.topic_layout, View.VISIBLE);
				popTag = 1;
			} else if (popTag == 1) {
				views.setViewVisibility(R.id.topic_layout, View.GONE);
				popTag = -1;
			}
			SharedPreferencesManager.writeWidgetPopInfo(context, popTag,"4x2");
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, FourTwoWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		}
	}
	
	// 发出重置widget事件
	private void resetWidgetParam() {
		// Called from AsyncThread, so the reset is posted for the handler thread to draw.
		Message msg = myHandler.obtainMessage(DATA_RESET, 0);
		myHandler.sendMessage(msg);
	}
	@Override
	public void onDestroy() {
		
		LogUtils.e("onDestory", "FourTwoWidgetService");
		
		// tagIndex is saved before being set back to 0, so the next onCreate reloads it through
		// initWidgetParam; popTag goes to the hidden state.
		SharedPreferencesManager.writeWidgetTagIndexInfo(this, tagIndex, "4x2");
		popTag = -1;
		tagIndex = 0;	
		isWidgetServiceRun = false;
		super.onDestroy();
		super.stopSelf();// 停止service intent代表的事务。

	}
}

/*
 * Keeps a 4x4 home-screen widget filled with the articles of one selected news column, shown four
 * per page. Creation picks the column from the saved tag index, draws a first layout and queues a
 * list request. A handler on the creating thread sends queued requests, and each one runs on its
 * own AsyncThread, which parses the reply into the shared static newsList and posts DATA_RESET,
 * then DATA_OK or DATA_ERROR, back to that handler. The handler and the static overPager and
 * popTopicSelectLayout rebuild RemoteViews, fill the current page and push it with
 * AppWidgetManager. Most state is static, so the paging methods work without a service instance.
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
import com.talrilia.news.photo.basic.FourFourWidgetCacheManager;
import com.talrilia.news.photo.basic.FourFourWidgetImageDownThread;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;
import java.util.Vector;

public class FourFourWidgetService extends Service {
	/**
	 * Current article list, shared by the handler, AsyncThread and the static paging methods. Null
	 * or empty means there is nothing to show, and overPager then asks for a refresh instead of
	 * paging.
	 */
	public static ArrayList<NewsList> newsList;

	/**
	 * Set from this instance's toString() in startPushService and passed along with each request.
	 */
	private String intentAction;

	/**
	 * Title of the selected column, written by initWidgetParam. It is put on column_title and into
	 * the top extra of each detail intent.
	 */
	private static String newsTitle;
	/**
	 * Created in startPushService on the thread running onCreate. addRequestToRequestCache and
	 * AsyncThread post to it, so it must exist before the first request is queued.
	 */
	private static MyHandler myHandler;
	/**
	 * Id of the selected column. doRequestNews builds its request from it, and it is passed as pid
	 * to the detail screen.
	 */
	public static int currentnpid;
	private final IBinder localBinder = new LocalBinder();

	private DataResolveInterface dataResolveInterface;

	/**
	 * Last RemoteViews built. The static page, topic and pop methods draw on it, and each rebuild
	 * replaces it, so click handlers must be bound again after every rebuild.
	 */
	private static RemoteViews views;
	/**
	 * Number of article slots per page, matching the four content blocks filled in setCurPageInfo.
	 */
	private static final int pageCount = 4;
	/**
	 * One-based current page. setCurPageInfo wraps it into 1..totalPages, and calculate sets it to
	 * 0 for an empty list.
	 */
	private static int pageIndex = 1;

	public final static String serviceName = "widgetService_4x4";

	/**
	 * Guards requestCache between the thread that queues a request and sendMyRequest on the
	 * handler's thread.
	 */
	private static final Object mLock = new Object();

	/**
	 * Lets a bound client in the same process get the service object itself.
	 */
	public class LocalBinder extends Binder {
		public FourFourWidgetService getService() {
			return FourFourWidgetService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return localBinder;
	}

	/**
	 * One-based position of the chosen column in NewsColumnManager.getSelected. A value of 0 means
	 * not chosen yet, and initWidgetParam replaces it.
	 */
	public static int tagIndex = 0;

	@Override
	public void onCreate() {

		// Marks the service as running and records the widget tag first. It then empties any list
		// left from an earlier instance, so stale articles are not redrawn.
		isWidgetServiceRun = true;
		LogUtils.e("appwidget_4x4", "access service");
		SharedPreferencesManager.writeWidgetTag(FourFourWidgetService.this, true, "widget_4x4");

		try {
			if (newsList != null) {
				newsList.clear();
				newsList.removeAll(newsList);
			}
		} catch (Exception e) {
		}
		super.onCreate();

		// Runs only after super.onCreate. It draws the first layout and queues the first list
		// request.
		startPushService();
	}

	@Override
	public void onStart(Intent intent, int position) {
		super.onStart(intent, position);
		// Every start command redraws: from the cached list if there is one, otherwise as an empty
		// layout with its buttons bound.
		refreash();
	}

	private void refreash() {
		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x4);
		// With a cached list, the three mirror lists are rebuilt in list order, so mirror index k
		// matches article k. DATA_OK then redraws the current page without a network request.
		if (newsList != null && newsList.size() > 0) {
			if (newsMirror == null) {
				newsMirror = new ArrayList<String>();
			} else {
				newsMirror.clear();
			}
			if (newsMirrorSubtype == null) {
				newsMirrorSubtype = new ArrayList<String>();
			} else {
				newsMirrorSubtype.clear();
			}
			if (newsMirrorurl == null) {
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
		} else {
			// No list yet, for example on the start that follows onCreate while the first request
			// is still running. A bare layout is pushed with only the refresh and paging clicks
			// bound.
			startWidgetparam();

			AppWidgetManager awm = AppWidgetManager.getInstance(this);
			ComponentName cn = new ComponentName(this, FourFourWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		}
	}

	private void startPushService() {
		Utility.getInstance();
		LogUtils.e("appwidget_4x4", "start service");
		intentAction = this.toString();
		// Must run before doRequestNews, because it sets currentnpid, which the request is built
		// from.
		initWidgetParam();

		// Created before doRequestNews, since queuing a request immediately posts SERVICE_OK to
		// this handler. Looper.myLooper() is the looper of the thread running onCreate.
		myHandler = new MyHandler(Looper.myLooper(), this);
		doRequestNews();
		try {
			// A failure while clearing the image memory cache is ignored so startup continues.
			FourFourWidgetCacheManager.getInstance().clearFromMemory(false);
		} catch (Exception e) {
		}
	}

	private static void doRequestNews() {
		// Builds the list request for the current column. The reply is handled in AsyncThread.
		ActivityRequestContext contxt = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WIDGET_NEWSLIST,
				currentnpid, 20, 1, 0);
		addRequestToRequestCache(contxt);
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so other code can tell whether an instance is
	 * alive.
	 */
	public static boolean isWidgetServiceRun = false;

	public static void getTopicNews(Context context) {

	}

	private void initTopicView() {
		try {
			// Does nothing until both views and the selected-column list exist.
			if (views == null || NewsColumnManager.getSelected(this) == null) {

				return;
			} else {
				// tagIndex is one-based, so tagIndex - 1 addresses the current column.
				views.setTextViewText(R.id.column_title, NewsColumnManager.getSelected(this).get(tagIndex - 1).getTitle());

				// Fills up to four topic labels with the other selected columns in list order,
				// skipping the current one and any whose id is -1. Further columns fall outside
				// the switch. Example: with six columns and tagIndex 2, indexes 0, 2, 3 and 4 fill
				// slots one to four and index 5 is dropped. If index 3 had id -1, index 5 would
				// take slot four.
				int tempIndex = 0;
				for (int i = 0; i < NewsColumnManager.getSelected(this).size(); i++) {
					if (i != tagIndex - 1) {

						String id = NewsColumnManager.getSelected(this).get(i).getId() + "";
						if ("-1".equals(id)) {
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
						}
					}
				}

			}
		} catch (Exception e) {
			// Any exception, such as a tagIndex past the end of the list, stops filling labels but
			// keeps the labels already set.
			e.printStackTrace();
		}
	}

	private void initWidgetParam() {
		// An unset index first consults the saved widget info. If tagIndex is still 0 afterwards,
		// the first selected column is used.
		if (tagIndex == 0) {
			SharedPreferencesManager.readWidgetTagIndexInfo(FourFourWidgetService.this, "4x4");
		}
		if (tagIndex == 0) {
			tagIndex = 1;
		}

		// Assumes the selected-column list has at least tagIndex entries. Otherwise this throws
		// during onCreate.
		currentnpid = NewsColumnManager.getSelected(this).get(tagIndex - 1).getId();
		newsTitle = NewsColumnManager.getSelected(this).get(tagIndex - 1).getTitle();
		views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x4);

		views.setTextViewText(R.id.column_title, newsTitle);
		// Topic labels are filled for every column except the one with this fixed id.
		if (100234721 != currentnpid) {
			initTopicView();
		}
		// Clicks are bound before the push, because the new RemoteViews replaces whatever the
		// widget showed.
		startWidgetparam();

		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, FourFourWidgetProvider.class);
		awm.updateAppWidget(cn, views);
	}

	private static void startApp(String newsId, int position, String subtype, String url, int flag, RemoteViews views, int id,
			Context context) {
		// Binds a tap on one article slot to the detail screen. It passes the article, its
		// position in the whole list, and the three mirror lists, so the detail screen gets the
		// ids, subtypes and urls of every article in the same order.
		Intent intent = new Intent(context, NewsDetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("top", newsTitle);
		bundle.putString("id", newsId);
		bundle.putString("pid", String.valueOf(currentnpid));
		bundle.putInt("pos", position);
		bundle.putString("subtype", subtype);
		bundle.putString("url", url);
		bundle.putInt("type", 1);
		bundle.putString("widget", "4x4");
		bundle.putBoolean("wapi", true);
		bundle.putStringArrayList("mirror", newsMirror);
		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
		intent.putExtras(bundle);

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Extras are not part of PendingIntent matching, so each slot needs its own request code
		// (4 to 7). With FLAG_UPDATE_CURRENT, a shared code would make every slot open the last
		// article bound.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(id, pendingIntent);
	}

	private static void addRequestToRequestCache(ActivityRequestContext context) {
		// Null contexts are dropped. The request is queued under mLock, and SERVICE_OK is posted
		// so the send happens on the handler's thread.
		if (context != null) {
			synchronized (mLock) {
				requestCache.add(context);
			}
			myHandler.sendEmptyMessage(SERVICE_OK);
		}
	}

	private static int totalPages = 0;

	private void calculate(ArrayList<NewsList> newslist) {
		// totalPages is the ceiling of the list size over pageCount: 20 articles give 5 pages, and
		// 9 give 2 + 1 = 3. An empty or null list sets both pageIndex and totalPages to 0.
		// Otherwise pageIndex is left for setCurPageInfo to wrap.
		if (newslist == null || newslist.size() < 1) {
			pageIndex = 0;
			totalPages = 0;
		} else {
			int newsSize = newslist.size();

			int b = (newsSize / pageCount);
			totalPages = b;

			if (newsSize % pageCount != 0)
				totalPages++;
		}
	}

	private void sendMyRequest() {
		LogUtils.d("ffour", "sendMyRequest()");
		// Sends every queued request, then empties the queue while still holding mLock. A request
		// queued meanwhile blocks until the clear is done, then posts its own SERVICE_OK.
		synchronized (mLock) {

			ActivityRequestContext context;
			if (!requestCache.isEmpty()) {
				for (int ii = 0; ii < requestCache.size(); ii++) {
					context = requestCache.get(ii);
					LogUtils.d("ffour", ii + "ActivityRequestContext context = requestCache.get(ii);");
					if (context != null) {
						// A failing request is skipped so the rest of the queue is still sent.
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

	public void sendRequest(String intentAction, ActivityRequestContext context) {
		LogUtils.d("ffour", "sendRequest()");

		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);

		// A null package means no thread starts and no message is posted.
		if (requestPackage == null) {
			return;
		}

		// isRefreshThread is false here. The network call runs off the handler's thread.
		AsyncThread aThread = new AsyncThread(intentAction, requestPackage, false);
		aThread.start();

	}

	class AsyncThread extends Thread {
		String intentAction;

		boolean isRefreshThread = false;
		DataPackage dataPackage;

		public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		public void run() {
			try {
				// Posts DATA_RESET first, so the widget shows its loading state while the request
				// runs.
				resetWidgetParam();
				// A non-null list is replaced by a new empty one, so the earlier list object is
				// left unchanged for any code still holding it.
				if (newsList != null) {
					newsList = new ArrayList<NewsList>();
				}

				// The reply is read from dataPackage below. Application and initializer errors are
				// swallowed and other exceptions are only logged, so the state check decides the
				// outcome.
				Network.processPackage(dataPackage);

			} catch (ApplicationException applicationException) {
			} catch (ExceptionInInitializerError exceptionInInitializerError) {
			} catch (Exception e) {
				LogUtils.e("Network",
						e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
			}

			// A state above -100 counts as a usable reply; any other state posts DATA_ERROR.
			if (dataPackage != null && dataPackage.getState() > -100) {

				XmlPullHandler pullHandler = new XmlPullHandler();
				ArrayList<NewsList> newsTmp = pullHandler.getNewsList(getDataResolveInterface().getData(dataPackage));
				// An empty parse keeps the previous list. If that list is also empty, DATA_ERROR
				// is posted.
				if (newsTmp != null && newsTmp.size() > 0) {
					newsList = newsTmp;
				}

				if (newsList != null && newsList.size() > 0) {
					// Fresh mirror lists are filled and then assigned, so this thread never
					// changes in place the lists the handler thread may be reading.
					ArrayList<String> mirror = new ArrayList<String>();
					ArrayList<String> mirrorSubtype = new ArrayList<String>();
					ArrayList<String> mirrorUrl = new ArrayList<String>();

					for (NewsList data : newsList) {
						mirror.add(data.getId());
						mirrorSubtype.add(data.getSubtype());
						mirrorUrl.add(data.getUrl());
					}
					newsMirror = mirror;
					newsMirrorSubtype = mirrorSubtype;
					newsMirrorurl = mirrorUrl;

					// DATA_OK redraws from newsList on the handler's thread.
					Message msg = myHandler.obtainMessage(DATA_OK, 0);
					myHandler.sendMessage(msg);

				} else {
					Message msg = myHandler.obtainMessage(DATA_ERROR, 0);
					myHandler.sendMessage(msg);
				}

			} else {
				Message msg = myHandler.obtainMessage(DATA_ERROR, 0);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created lazily from the factory. If creation throws, null is returned and the next call
	 * tries again.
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

	/**
	 * Requests waiting to be sent. addRequestToRequestCache writes it and sendMyRequest drains it,
	 * both under mLock.
	 */
	private final static Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();

	/**
	 * Message codes handled by MyHandler. SERVICE_OK sends queued requests, DATA_OK draws the
	 * list, DATA_ERROR shows fixed text in loadingtext, and DATA_RESET shows the loading state.
	 */
	private final static int SERVICE_OK = 1;
	private final static int DATA_OK = 2;
	private final static int DATA_ERROR = 3;
	private final static int DATA_RESET = 4;

	/**
	 * Runs on the looper given at construction. Every redraw after a network reply happens here,
	 * one message at a time, in the order AsyncThread posts them.
	 */
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper L, Context c) {
			super(L);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case SERVICE_OK:
				sendMyRequest();
				break;
			case DATA_OK:
				try {
					LogUtils.d("ffour", "DATA_OK");
					// Starts from a fresh layout, so the title, page counter, content visibility
					// and all click handlers are set again before the push.
					views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x4);
					views.setTextViewText(R.id.column_title, newsTitle);
					calculate(newsList);
					// Shows the counter before wrapping; setCurPageInfo rewrites it once pageIndex
					// is wrapped.
					views.setTextViewText(R.id.widget_inedx, pageIndex + "/" + totalPages);
					views.setViewVisibility(R.id.loading_view, View.GONE);
					views.setViewVisibility(R.id.content_layout, View.VISIBLE);
					setCurPageInfo(context, views, newsList);
					startWidgetparam();
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
					ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
					awm.updateAppWidget(cn, views);
				} catch (Exception e) {
				}
				break;
			case DATA_ERROR:
				LogUtils.d("ffour", "DATA_ERROR");
				// A fresh layout holding only the fixed text and the three button clicks. The list
				// and page state are left untouched.
				views = new RemoteViews(getPackageName(), R.layout.appwidget_layout_4x4);
				views.setTextViewText(R.id.loadingtext, "加载失败，请稍后再试");
				startWidgetparam();

				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
				awm.updateAppWidget(cn, views);
				break;
			case DATA_RESET:
				LogUtils.d("ffour", "DATA_RESET");
				// Resets to page 1 but reuses the current views rather than a new layout. Earlier
				// article content stays in it, hidden behind the loading view.
				pageIndex = 1;
				views.setTextViewText(R.id.widget_inedx, "0" + "/" + "0");
				views.setTextViewText(R.id.loadingtext, "正在加载新闻内容...");
				views.setViewVisibility(R.id.loading_view, View.VISIBLE);
				views.setViewVisibility(R.id.content_layout, View.INVISIBLE);
				startWidgetparam();
				AppWidgetManager reawm = AppWidgetManager.getInstance(FourFourWidgetService.this);
				ComponentName recn = new ComponentName(FourFourWidgetService.this, FourFourWidgetProvider.class);
				reawm.updateAppWidget(recn, views);
				break;
			}
		}
	}

	/**
	 * Draws page pageIndex of newslist into the four slots of the given views. It wraps first: a
	 * page below 1 becomes the last page and a page past the end becomes 1, so pressing left on
	 * page 1 of 3 shows page 3. Slot j holds article (pageIndex - 1) * 4 + j. Slots past the end
	 * are hidden and get no click intent. Example: 9 articles on page 3 fill slot 0 with article 8
	 * and hide slots 1 to 3.
	 */
	@SuppressWarnings("deprecation")
	private static void setCurPageInfo(Context context, RemoteViews views, ArrayList<NewsList> newslist) {

		if (pageIndex <= 0) {
			pageIndex = totalPages;

		} else if (pageIndex > totalPages) {
			pageIndex = 1;

		}
		views.setTextViewText(R.id.widget_inedx, pageIndex + "/" + totalPages);
		for (int i = (pageIndex - 1) * pageCount; i < (pageIndex - 1) * pageCount + pageCount; i++) {

			NewsList news = null;
			String newsId = "";
			int index = i;
			String newsType = "";
			String url = "";
			String img = "";
			// Positions past the end of the list keep the empty defaults and a null news, which
			// hides the slot.
			if (i < newslist.size()) {
				news = newslist.get(i);
				newsId = news.getId();
				index = i;
				newsType = news.getSubtype();
				url = news.getUrl();
				img = news.getImg();
			}
			// The range starts at a multiple of four, so j runs from 0 to 3 in order.
			int j = i % pageCount;
			switch (j) {
			case 0:
				if (news == null) {
					views.setViewVisibility(R.id.content_one, View.GONE);
					views.setViewVisibility(R.id.divider_line1, View.GONE);
					break;
				} else {
					views.setViewVisibility(R.id.content_one, View.VISIBLE);
					views.setViewVisibility(R.id.divider_line1, View.VISIBLE);
					views.setTextViewText(R.id.news_title, news.getTitle());

					views.setTextViewText(R.id.news_summary, news.getSummary());

					// The specialnewsimg badge shows only for an article whose url has at least
					// five characters after trimming.
					if (news.getUrl() != null && news.getUrl().trim().length() >= 5) {

						views.setViewVisibility(R.id.specialnewsimg, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.specialnewsimg, View.GONE);
					}
					views.setViewVisibility(R.id.news_title, View.VISIBLE);
					views.setViewVisibility(R.id.news_summary, View.VISIBLE);
					// With no image url, the picture is hidden. Otherwise a cached bitmap is shown
					// at once, or the default background while the download runs.
					if (CommonUtils.isNull(img)) {
						views.setViewVisibility(R.id.iv_news, View.GONE);
					} else {
						FourFourWidgetImageDownThread.ImageDownloadItem item = new FourFourWidgetImageDownThread.ImageDownloadItem();
						item.imageUrl = img;
						// Tags the download with the page it was started for. The callback draws
						// only if that page is still current, so images for a page the user has
						// left are dropped.
						item.pageIndex = pageIndex;
						LogUtils.d("ffour", "(" + j + ")" + "pageIndex:" + item.pageIndex);

						item.isDefined = true;
						item.imgWidth = 120;
						item.imgHeight = 95;
						// The callback writes into the views passed to this call, the layout this
						// page was drawn into, and pushes that layout again.
						item.callback = new FourFourWidgetImageDownThread.ImageDownloadCallback() {
							@Override
							public void update(FourFourWidgetImageDownThread.Res res) {
								LogUtils.d("ffour", "res.getPageIndex():" + res.getPageIndex() + "pageIndex:" + pageIndex);
								if (res.getPageIndex() == pageIndex) {
									Bitmap bm = res.getBitmap();
									if (bm != null) {
										views.setViewVisibility(R.id.iv_news, View.VISIBLE);
										views.setImageViewBitmap(R.id.iv_news, bm);
										AppWidgetManager awm = AppWidgetManager.getInstance(context);
										ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
										awm.updateAppWidget(cn, views);
									}
								}
							}
						};
						Bitmap cachedImage = FourFourWidgetImageDownThread.getInstance(context).downloadWithCache(item);
						if (cachedImage != null && !cachedImage.isRecycled()) {
							views.setViewVisibility(R.id.iv_news, View.VISIBLE);
							views.setImageViewBitmap(R.id.iv_news, cachedImage);
						} else {
							views.setViewVisibility(R.id.iv_news, View.VISIBLE);
							views.setImageViewResource(R.id.iv_news, R.drawable.defaultbg);
						}
					}
				}
				// Request code 4 keeps this slot's PendingIntent apart from those of the other
				// three slots.
				startApp(newsId, index, newsType, url, 4, views, R.id.content_one, context);
				break;
			// Slots two and three repeat slot one with their own view ids, divider and request
			// code.
			case 1:
				if (news == null) {
					views.setViewVisibility(R.id.content_two, View.GONE);
					views.setViewVisibility(R.id.divider_line2, View.GONE);
					break;
				} else {
					views.setViewVisibility(R.id.content_two, View.VISIBLE);
					views.setViewVisibility(R.id.divider_line2, View.VISIBLE);
					views.setTextViewText(R.id.news_title_two, news.getTitle());

					views.setTextViewText(R.id.news_summary_two, news.getSummary());

					if (news.getUrl() != null && news.getUrl().trim().length() >= 5) {

						views.setViewVisibility(R.id.specialnewsimg_two, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.specialnewsimg_two, View.GONE);
					}
					views.setViewVisibility(R.id.news_title_two, View.VISIBLE);
					views.setViewVisibility(R.id.news_summary_two, View.VISIBLE);
					if (CommonUtils.isNull(img)) {
						views.setViewVisibility(R.id.iv_news_two, View.GONE);
					} else {
						FourFourWidgetImageDownThread.ImageDownloadItem item = new FourFourWidgetImageDownThread.ImageDownloadItem();
						item.imageUrl = img;
						item.pageIndex = pageIndex;
						LogUtils.d("ffour", "(" + j + ")" + "pageIndex:" + item.pageIndex);
						item.isDefined = true;
						item.imgWidth = 120;
						item.imgHeight = 95;
						item.callback = new FourFourWidgetImageDownThread.ImageDownloadCallback() {
							@Override
							public void update(FourFourWidgetImageDownThread.Res res) {
								LogUtils.d("ffour", "res.getPageIndex():" + res.getPageIndex() + "pageIndex:" + pageIndex);
								if (res.getPageIndex() == pageIndex) {
									Bitmap bm = res.getBitmap();
									if (bm != null) {
										views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
										views.setImageViewBitmap(R.id.iv_news_two, bm);
										AppWidgetManager awm = AppWidgetManager.getInstance(context);
										ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
										awm.updateAppWidget(cn, views);
									}
								}
							}
						};
						Bitmap cachedImage = FourFourWidgetImageDownThread.getInstance(context).downloadWithCache(item);
						if (cachedImage != null && !cachedImage.isRecycled()) {
							views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
							views.setImageViewBitmap(R.id.iv_news_two, cachedImage);
						} else {
							views.setViewVisibility(R.id.iv_news_two, View.VISIBLE);
							views.setImageViewResource(R.id.iv_news_two, R.drawable.defaultbg);
						}
					}
				}
				startApp(newsId, index, newsType, url, 5, views, R.id.content_two, context);
				break;
			case 2:
				if (news == null) {
					views.setViewVisibility(R.id.content_three, View.GONE);
					views.setViewVisibility(R.id.divider_line3, View.GONE);
					break;
				} else {
					views.setViewVisibility(R.id.content_three, View.VISIBLE);
					views.setViewVisibility(R.id.divider_line3, View.VISIBLE);
					views.setTextViewText(R.id.news_title_three, news.getTitle());

					views.setTextViewText(R.id.news_summary_three, news.getSummary());

					if (news.getUrl() != null && news.getUrl().trim().length() >= 5) {

						views.setViewVisibility(R.id.specialnewsimg_three, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.specialnewsimg_three, View.GONE);
					}
					views.setViewVisibility(R.id.news_title_three, View.VISIBLE);
					views.setViewVisibility(R.id.news_summary_three, View.VISIBLE);
					if (CommonUtils.isNull(img)) {
						views.setViewVisibility(R.id.iv_news_three, View.GONE);
					} else {
						FourFourWidgetImageDownThread.ImageDownloadItem item = new FourFourWidgetImageDownThread.ImageDownloadItem();
						item.imageUrl = img;
						item.pageIndex = pageIndex;
						LogUtils.d("ffour", "(" + j + ")" + "pageIndex:" + item.pageIndex);
						item.isDefined = true;
						item.imgWidth = 120;
						item.imgHeight = 95;
						item.callback = new FourFourWidgetImageDownThread.ImageDownloadCallback() {
							@Override
							public void update(FourFourWidgetImageDownThread.Res res) {
								LogUtils.d("ffour", "res.getPageIndex():" + res.getPageIndex() + "pageIndex:" + pageIndex);
								if (res.getPageIndex() == pageIndex) {
									Bitmap bm = res.getBitmap();
									if (bm != null) {
										views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
										views.setImageViewBitmap(R.id.iv_news_three, bm);
										AppWidgetManager awm = AppWidgetManager.getInstance(context);
										ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
										awm.updateAppWidget(cn, views);
									}
								}
							}
						};
						Bitmap cachedImage = FourFourWidgetImageDownThread.getInstance(context).downloadWithCache(item);
						if (cachedImage != null && !cachedImage.isRecycled()) {
							views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
							views.setImageViewBitmap(R.id.iv_news_three, cachedImage);
						} else {
							views.setViewVisibility(R.id.iv_news_three, View.VISIBLE);
							views.setImageViewResource(R.id.iv_news_three, R.drawable.defaultbg);
						}
					}

				}
				startApp(newsId, index, newsType, url, 6, views, R.id.content_three, context);

				break;
			// The last slot has no divider line, so only content_four is hidden or shown.
			case 3:
				if (news == null) {
					views.setViewVisibility(R.id.content_four, View.GONE);
					break;
				} else {
					views.setViewVisibility(R.id.content_four, View.VISIBLE);
					views.setTextViewText(R.id.news_title_four, news.getTitle());

					views.setTextViewText(R.id.news_summary_four, news.getSummary());

					if (news.getUrl() != null && news.getUrl().trim().length() >= 5) {

						views.setViewVisibility(R.id.specialnewsimg_four, View.VISIBLE);
					} else {
						views.setViewVisibility(R.id.specialnewsimg_four, View.GONE);
					}
					views.setViewVisibility(R.id.news_title_four, View.VISIBLE);
					views.setViewVisibility(R.id.news_summary_four, View.VISIBLE);
					if (CommonUtils.isNull(img)) {
						views.setViewVisibility(R.id.iv_news_four, View.GONE);
					} else {
						FourFourWidgetImageDownThread.ImageDownloadItem item = new FourFourWidgetImageDownThread.ImageDownloadItem();
						item.imageUrl = img;
						item.pageIndex = pageIndex;
						LogUtils.d("ffour", "(" + j + ")" + "pageIndex:" + item.pageIndex);
						item.isDefined = true;
						item.imgWidth = 120;
						item.imgHeight = 95;
						item.callback = new FourFourWidgetImageDownThread.ImageDownloadCallback() {
							@Override
							public void update(FourFourWidgetImageDownThread.Res res) {
								LogUtils.d("ffour", "res.getPageIndex():" + res.getPageIndex() + "pageIndex:" + pageIndex);
								if (res.getPageIndex() == pageIndex) {
									Bitmap bm = res.getBitmap();
									if (bm != null) {
										views.setViewVisibility(R.id.iv_news_four, View.VISIBLE);
										views.setImageViewBitmap(R.id.iv_news_four, bm);
										AppWidgetManager awm = AppWidgetManager.getInstance(context);
										ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
										awm.updateAppWidget(cn, views);
									}
								}
							}
						};
						Bitmap cachedImage = FourFourWidgetImageDownThread.getInstance(context).downloadWithCache(item);
						if (cachedImage != null && !cachedImage.isRecycled()) {
							views.setViewVisibility(R.id.iv_news_four, View.VISIBLE);
							views.setImageViewBitmap(R.id.iv_news_four, cachedImage);
						} else {
							views.setViewVisibility(R.id.iv_news_four, View.VISIBLE);
							views.setImageViewResource(R.id.iv_news_four, R.drawable.defaultbg);
						}
					}

				}
				startApp(newsId, index, newsType, url, 7, views, R.id.content_four, context);
				break;
			}
		}
	}

	/**
	 * Ids, subtypes and urls of newsList in the same order, handed to every detail intent.
	 * refreash rebuilds them in place on the main thread, and AsyncThread replaces them with new
	 * lists.
	 */
	private static ArrayList<String> newsMirror;
	private static ArrayList<String> newsMirrorSubtype;
	private static ArrayList<String> newsMirrorurl;

	/**
	 * Binds the refresh, left and right clicks into the current views. This is needed after every
	 * new RemoteViews, because a fresh layout carries no click handlers.
	 */
	private void startWidgetparam() {

		startRefresh();

		startLeftBtn();

		startRightBtn();

	}

	private void startTopic() {
		// Binds a tap on the column header to a topic broadcast for the provider, then binds the
		// four topic labels and the subscribe button.
		Intent intent = new Intent(this, FourFourWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.topic.action_4x4");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0x13, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_title_layout, pendingIntent);
		startNewsTopic(this);

	}

	private static void startNewsTopic(Context context) {

		// Each label gets its own action and request code (0xe to 0x12), so the provider can tell
		// which label was tapped.
		Intent intent1 = new Intent(context, FourFourWidgetProvider.class);
		intent1.setAction("com.talrilia.news.widget.news.topic.action_one");
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0xe, intent1, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_one, pendingIntent1);

		Intent intent2 = new Intent(context, FourFourWidgetProvider.class);
		intent2.setAction("com.talrilia.news.widget.news.topic.action_two");
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0xf, intent2, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_two, pendingIntent2);

		Intent intent3 = new Intent(context, FourFourWidgetProvider.class);
		intent3.setAction("com.talrilia.news.widget.news.topic.action_three");
		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0x10, intent3, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_three, pendingIntent3);

		Intent intent4 = new Intent(context, FourFourWidgetProvider.class);
		intent4.setAction("com.talrilia.news.widget.news.topic.action_four");
		PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0x11, intent4, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.news_four, pendingIntent4);

		Intent intent5 = new Intent(context, FourFourWidgetProvider.class);
		intent5.setAction("com.talrilia.news.widget.news.topic.action_five");
		PendingIntent pendingIntent5 = PendingIntent.getBroadcast(context, 0x12, intent5, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.subscribe, pendingIntent5);
	}

	private void startRightBtn() {
		Intent intent1 = new Intent(this, FourFourWidgetProvider.class);
		intent1.setAction("com.talrilia.news.widget.action.rightBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0x1144, intent1, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.right_layout, pendingIntent);
	}

	private void startLeftBtn() {
		Intent intent = new Intent(this, FourFourWidgetProvider.class);
		intent.setAction("com.talrilia.news.widget.action.leftBtn");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0x1145, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.left_layout, pendingIntent);
	}

	private void startRefresh() {
		// The refresh tap goes to RefreshNewsReceiver, not to the provider as the paging buttons
		// do.
		Intent intent = new Intent(this, RefreshNewsReceiver.class);
		intent.setAction("com.talrilia.news.widget.action.refresh_4x4");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0x1146, intent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.refresh, pendingIntent);
	}

	public static void overPager(int viewId, Context context) {
		try {
			// With no list to page through, a refresh broadcast by action is sent instead of
			// paging.
			if (newsList == null || newsList.size() <= 0) {
				Intent intent = new Intent("com.talrilia.news.widget.action.refresh_4x4");
				context.sendBroadcast(intent);
				return;
			}
			// Only the left and right layout ids move the page; any other id redraws the current
			// page. The new value may fall outside 1..totalPages, and setCurPageInfo wraps it.
			if (viewId == R.id.left_layout) {
				pageIndex--;
			} else if (viewId == R.id.right_layout) {
				pageIndex++;
			}
			// A fresh layout, so the title and page buttons are bound again before the page is
			// drawn.
			views = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout_4x4);
			views.setTextViewText(R.id.column_title, newsTitle);
			RefreshNewsReceiver.bindPageButtons(context, views, FourFourWidgetProvider.class, "4x4", 0x1144);
			setCurPageInfo(context, views, newsList);
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		} catch (Exception e) {
		}
	}

	/**
	 * State of the topic picker: 1 shown, -1 hidden, 0 not yet read from preferences.
	 */
	public static int popTag = 0;

	public static void popTopicSelectLayout(Context context) {
		// Needs views from an earlier draw. Before that, the call does nothing.
		if (views != null) {
			// The saved value is consulted only while popTag is still 0. Each call then flips
			// between -1 and 1 and saves the new value. If popTag is still 0 after the read,
			// nothing visible changes and 0 is saved.
			if (popTag == 0) {
				SharedPreferencesManager.readWidgetInfo(context, "4x4");
			}
			if (popTag == -1) {
				views.setViewVisibility(R.id.topic_layout, View.VISIBLE);
				popTag = 1;
			} else if (popTag == 1) {
				views.setViewVisibility(R.id.topic_layout, View.GONE);
				popTag = -1;
			}
			SharedPreferencesManager.writeWidgetPopInfo(context, popTag, "4x4");

			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context, FourFourWidgetProvider.class);
			awm.updateAppWidget(cn, views);
		}
	}

	private void resetWidgetParam() {
		// Called from AsyncThread. Posting keeps the RemoteViews changes on the handler's thread.
		Message msg = myHandler.obtainMessage(DATA_RESET, 0);
		myHandler.sendMessage(msg);
		LogUtils.d("ffour", "resetWidgetParam()");
	}

	@Override
	public void onDestroy() {
		// Saves the chosen column so the next instance restores it in initWidgetParam, then resets
		// the statics. popTag becomes -1, the hidden state, rather than 0, so a later
		// popTopicSelectLayout does not read the saved value again.
		SharedPreferencesManager.writeWidgetTagIndexInfo(FourFourWidgetService.this, tagIndex, "4x4");
		popTag = -1;
		tagIndex = 0;
		isWidgetServiceRun = false;
		super.onDestroy();
		super.stopSelf();
	}
}

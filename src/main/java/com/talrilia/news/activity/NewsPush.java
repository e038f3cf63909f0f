/*
 * Shows one pushed news article, chosen from a shared static ID or from the stored list of push
 * IDs, and offers saving, sharing, copying, commenting and font-size changes for it.
 * setViewsProperty wires the views (initView), then initData picks an ID and getNews loads the
 * article. getNews uses the saved-news database, an offline file or a background network request.
 * Every result reaches the screen as a numbered message to listHandler, which runs on the UI
 * thread and sets visibility, text, the web page, the image and the save icon. The shared news
 * field links all these steps. clearData must undo the receiver registration and the PUSH_INDEX
 * increment made in initView.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.MyZoomTextReceiver;
import com.talrilia.news.R;
import com.talrilia.news.Splash;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.com.data.request.WapiNewsDetailPackage;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.db.sqlite.MySaveNewsDetailDB;
import com.talrilia.news.db.sqlite.factory.MySaveNewsDetailDBFactory;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.network.Network;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.util.Filter;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.NewsDetailJavaScriptInterface;
import com.talrilia.news.util.PushStatistics;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

public class NewsPush extends NewsDetailBasicActivity {
	/**
	 * Static, so it is shared by every instance and survives this activity. initData fetches it
	 * directly when it is non-empty and otherwise overwrites it with an ID taken from pushNewsIDS;
	 * the share helpers also pass it along.
	 */
	public static String pushNewsID = "";
	/**
	 * Counts open instances: initView increments it before building the receiver's action name and
	 * clearData decrements it. Each open instance therefore listens on its own action, such as the
	 * base action plus "1" for the first and "2" for a second.
	 */
	public static int PUSH_INDEX = 0;
	private RelativeLayout newsdetaill, newsdetaillayout;
	private ImageView divider, divider1;
	private LinearLayout timelayout;
	private LinearLayout newsview;
	private TextView newstitle, newstime, newsmedia;// 新建TextView取取新闻标题 时间 来源
	private MyZoomTextView newstext;
	private WebView newstext_web;
	public BasicImageLoader imageLoader;
	private ImageView img;// 新建ImageView取取新闻图片
	/**
	 * isSaved decides which save icon message 9 draws. isSaving blocks a second toggle while one
	 * is running in onClick or savenews.
	 */
	private boolean isSaved = false, isSaving = false;
	/**
	 * Static image bounds computed in initView from the screen width. They are reused as the
	 * requested thumbnail size and as the height passed to the file cache.
	 */
	private static int imgWidth = 0;
	private static int imgHeight = 0;
	private LinearLayout refreshLayout;
	private MyRefreshImageView refreshView;
	private RelativeLayout mContainer;
	/**
	 * Each of these three bitmaps can end up on screen or be a copy made by addMarkToImageMap.
	 * clearData recycles each one that is still live.
	 */
	private Bitmap bitmap;
	private Bitmap cachedImage; // 新闻图片
	private Bitmap newBitmap;
	private TextView newstextet;// 长按复制点开的时候的布局
	/**
	 * Holds the stored push IDs in reverse order after initNewsPushIDS. It is static, so all
	 * instances share the same list.
	 */
	public static Vector<String> pushNewsIDS = new Vector<String>();
	/**
	 * Bridge object that the local HTML page reads through the name "news_detail". Handler case 1
	 * gives it the article and the CSS style before loading the page.
	 */
	private NewsDetailJavaScriptInterface ndJsInterface;

	/**
	 * Receiver for this instance's numbered zoom action. It is replaced in initView and
	 * unregistered in clearData.
	 */
	private MyZoomTextReceiver myReceiver;
	/**
	 * Created lazily on the first getNews call and then reused for every later lookup by news ID.
	 */
	public MySaveNewsDetailDB newsDetailDB;

	@Override
	public String setLayoutName() {
		// Puts this screen's layout in front of the base class's comma-separated layout list.
		return "newspush_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface()
			throws ApplicationException {
		super.setEventHandlerInterface();
		// The base call still runs for its side effects, but its return value is dropped in favour
		// of the push-specific handler.
		return EventInterfaceFactory.getNewsPushInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Order matters: initView must create the views and listHandler's targets before initData
		// can trigger messages that touch them.
		initView();
		initData();
		ViceMainActivity();
		MobclickAgent.onEvent(NewsPush.this,
				getString(R.string.EnterPushNews));
		/* 初始化系统信息 */
		Util.initDeviceInfo(NewsPush.this);

		/* 建立push统计信息 */
		PushStatistics.getInstance().addStatistiscs(
				"AT0004", Utility.PRODUCTID,
				Utility.DEVICEID, Utility.DEVICE, Utility.OS,
				Utility.DEVICEVERSION, Util.getFormatTime(), pushNewsID);
	}

	/**
	 * Looks up the views from the base class's view map and attaches listeners. It also sets up
	 * the WebView and image bounds and registers a receiver under a numbered action. It runs again
	 * on every onNewIntent, so each step here has to tolerate being repeated.
	 */
	private void initView() {
		newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");
		// Resets the shared copy-mode flag so a new page always starts in zoomable text mode, not
		// in the selectable copy view.
		MyZoomTextView.flag = false;
		newsdetaillayout = (RelativeLayout) viewHashMapObj
				.get("newsdetaillayout");
		divider = (ImageView) viewHashMapObj.get("divider");
		divider1 = (ImageView) viewHashMapObj.get("divider1");
		timelayout = (LinearLayout) viewHashMapObj.get("timelayout");
		imageLoader = new BasicImageLoader();
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);// back的监听事件

		refreshLayout = (LinearLayout) viewHashMapObj
				.get("refresh");
		refreshLayout.setOnClickListener(this);
		refreshView = (MyRefreshImageView) viewHashMapObj
				.get("self_refresh_view");
		refreshView.setImageResource(R.drawable.load_error_news);
		refreshView.setVisibility(View.VISIBLE);
		// The refresh image reports back through listHandler; message 6 from it reloads the page.
		refreshView.setHandler(listHandler);
		refreshView.setOnClickListener(this);
		mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
		newsview = (LinearLayout) viewHashMapObj.get("newsview");
		newstitle = (TextView) viewHashMapObj.get("newstitle");
		newstime = (TextView) viewHashMapObj.get("newstime");
		newsmedia = (TextView) viewHashMapObj.get("newsmedia");
		share2 = (ImageView) viewHashMapObj.get("share2");
		share2.setOnClickListener(this);
		save = (ImageView) viewHashMapObj.get("save");
		save.setOnClickListener(this);
		reply = (ImageView) viewHashMapObj.get("reply");
		replynum = (Button) viewHashMapObj.get("replynum");
		// All three branches below follow one rule: when the count button is visible and an
		// article is loaded, open the reply list for it. Otherwise a user with state 1 gets the
		// inline comment box. Anyone else gets the login screen with loginType 3.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Utility.userinfo != null) {
					if (Utility.userinfo.getState() == 1) {
						// A hidden count button means there is no reply list to show yet, so the
						// user is offered the comment box instead.
						if (replynum.getVisibility() != View.VISIBLE) {
							showCommentView(true);
						} else if (news != null) {
							/* 评论框 */
							Intent in = new Intent();
							in.setClass(NewsPush.this, ReplyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("newstitle", news.getTitle());
							bundle.putString("currentnews_pid", "");
							bundle.putString("url", news.getUrl());
							in.putExtras(bundle);
							startActivity(in);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					} else {
						/* 开启登录页面,发表评论 */
						if (replynum.getVisibility() != View.VISIBLE) {
							// Login is opened with loginType 3 so the login screen knows it was
							// started to post a comment.
							Intent in = new Intent();
							in.setClass(NewsPush.this,
									LoginActivity.class);
							Utility.loginType = 3;
							startActivity(in);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
						} else if (news != null) {
							/* 评论框 */
							Intent in = new Intent();
							in.setClass(NewsPush.this, ReplyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("newstitle", news.getTitle());
							bundle.putString("currentnews_pid", "");
							bundle.putString("url", news.getUrl());
							in.putExtras(bundle);
							startActivity(in);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}

				} else {
					/* 开启登录页面,发表评论 */
					if (replynum.getVisibility() != View.VISIBLE) {
						Intent in = new Intent();
						in.setClass(NewsPush.this, LoginActivity.class);
						Utility.loginType = 3;
						startActivity(in);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					} else if (news != null) {
						/* 评论框 */
						Intent in = new Intent();
						in.setClass(NewsPush.this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", "");
						bundle.putString("url", news.getUrl());
						in.putExtras(bundle);
						startActivity(in);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}
		});
		// Incremented before the action name below is built, so this instance's action ends with
		// the new count.
		PUSH_INDEX++;
		newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
		newstextet = (TextView) viewHashMapObj.get("newstextet");
		newstext.initView(this, 1.0f);
		newstext_web = (WebView) viewHashMapObj.get("newstext_web");
		// The page is read as GBK and never served from cache, so every load of the local page
		// reflects the current article set on ndJsInterface.
		newstext_web.getSettings().setDefaultTextEncodingName("GBK");
		newstext_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newstext_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		newstext_web.getSettings().setJavaScriptEnabled(true);
		newstext_web.setVerticalScrollBarEnabled(true);
		// The page loaded in handler case 1 calls this object by the name "news_detail". Renaming
		// either side breaks the page.
		ndJsInterface = new NewsDetailJavaScriptInterface(NewsPush.this, "", "");
		newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
		// JavaScript alert() calls from the page are turned into a native dialog.
		newstext_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The JsResult is confirmed only from the OK button. Until it is confirmed, the
				// page's script stays waiting on the alert.
				AlertDialog.Builder b2 = new AlertDialog.Builder(NewsPush.this)
						.setTitle("提示").setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								});

				// Not cancelable, so back cannot close the dialog without confirming the JsResult.
				b2.setCancelable(false);
				b2.create();
				b2.show();
				// Returning true tells the WebView the alert is handled here, so it does not show
				// its own.
				return true;
			}
		});

		img = (ImageView) viewHashMapObj.get("img");
		// Width is 90% of the screen and height is 75% of that width. For example, a 720 px screen
		// gives 648 x 486, which is then used as the image's max bounds.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		img.setAdjustViewBounds(true);
		img.setMaxWidth(imgWidth);
		img.setMaxHeight(imgHeight);

		img.setOnClickListener(new View.OnClickListener() {// 点击图片放大显示
					public void onClick(View v) {
						// Opens the photo viewer with a one-element URL array holding the article
						// image.
						String imgurl = news.getImg();
						Intent intent = new Intent(NewsPush.this,
								NewsPhotoDetail.class);
						String[] urls = { imgurl };
						intent.putExtra("childUrls", urls);
						startActivity(intent);
					}
				});
		final IntentFilter filter = new IntentFilter();
		// The action name carries this instance's PUSH_INDEX, so a broadcast for one instance does
		// not reach the others.
		filter.addAction("com.talrilia.action.NEWS_PUSH_TITLE_ACTION" + String.valueOf(PUSH_INDEX));
		// On a repeat call from onNewIntent the old receiver is removed first, so only one
		// receiver per instance stays registered.
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
		myReceiver = new MyZoomTextReceiver();
		registerReceiver(myReceiver, filter);
		// Selectable text is only switched on when SDKVERSION is above 11.
		if (Utility.SDKVERSION > 11)
			newstextet.setTextIsSelectable(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reruns the full setup so a new push that reaches an open instance shows its own article.
		initView();
		initData();
		ViceMainActivity();
		super.onNewIntent(intent);
	}

	/**
	 * Chooses which article to load. A non-empty pushNewsID wins. Otherwise the stored list is
	 * reloaded and an ID is picked from it. With an empty list nothing is requested.
	 */
	private void initData() {
		if (pushNewsID != null && pushNewsID.length() > 0) {
			getNews(pushNewsID);
		} else {
			// Fills the shared vector in reverse stored order, so the last index holds the first
			// stored ID.
			initNewsPushIDS(pushNewsIDS);
			int size = pushNewsIDS.size();
			// Cleared before the scan so the loop below starts from a blank ID.
			pushNewsID = "";
			if (size != 0) {
				// Scans from the end and stops at the first non-blank ID it has taken. With stored
				// "a,b,c" the vector is [c,b,a], and the loop takes index 2 and picks "a". If
				// every entry is blank, the loop ends holding index 0.
				for (int i = size - 1; i >= 0; i--) {
					if (pushNewsID.trim().length() != 0) {
						break;
					}
					pushNewsID = pushNewsIDS.get(i);
				}
				// Called with whatever the scan produced, even when every entry was blank.
				getNews(pushNewsID);
			}
		}
	}

	/**
	 * 从本地读取推送新闻的ID列表（倒序存入）
	 * 
	 * @param newsPushIDS
	 *            :用于存放推送新闻ID的列表
	 */
	public void initNewsPushIDS(Vector<String> newsPushIDS) {
		// This only replaces the local parameter; the caller's reference does not change.
		if (newsPushIDS == null) {
			newsPushIDS = new Vector<String>();
		}
		String value = SharedPreferencesManager.readNewsPushIDS(this);
		// Entries are comma-separated; empty pieces are skipped below rather than stored.
		String[] browseStrs = value.split(",");
		if ((browseStrs == null) || (browseStrs.length == 0))
			return;
		// The old contents are cleared only after a non-empty split, just before the refill.
		newsPushIDS.removeAllElements();
		// Walks backwards, so "a,,b" gives [b, a]: the order is reversed and the empty piece is
		// dropped.
		for (int i = browseStrs.length - 1; i >= 0; i--) {
			if (browseStrs[i] != null && !"".equals(browseStrs[i])){
				newsPushIDS.addElement(browseStrs[i]);
			}
		}
	}

	private void doAdaptiveTitle() {
		// Sets the base sizes from scratch on each call, so the big-title bonus below is never
		// added twice. A width of 320 or less, or anything between, gives 20/15; 720 or more gives
		// 18/13.
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 10, 15, 0);
		} else if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
			newstitle.setPadding(15, 10, 15, 0);
		} else {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 15, 15, 0);
		}
		// Font sizes 28 and 20 count as big and 16 and 12 as normal. Any other value keeps the
		// previous isBigTitle.
		switch (Util.fontSize) {
		case 28:
			isBigTitle = true;
			break;
		case 20:
			isBigTitle = true;
			break;
		case 16:
			isBigTitle = false;
			break;
		case 12:
			isBigTitle = false;
			break;
		}
		// For example, a 720-wide screen with font size 20 ends at title 21 and subtitle 14.
		if (isBigTitle) {
			TITLE_SIZE += 3;
			SUB_TITLE_SIZE += +1;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);
	}

	/**
	 * Loads one article by ID. A copy in the saved-news database is shown first, and online the
	 * network copy is requested as well. Offline, the offline file is tried. All results reach the
	 * UI only through listHandler messages, because the network branch runs on a worker thread.
	 */
	public void getNews(final String newsId) {
		// Stored in the shared flag that onResume later checks before requesting comments.
		Util.isNetWork = CheckNetwork();
		// The requested ID is written to preferences before any lookup, so it is recorded even if
		// loading fails.
		SharedPreferencesManager.writeSharedPreferences3(this, newsId);
		// Created on first use and kept for later calls, including refreshes.
		if (newsDetailDB == null) {
			newsDetailDB = new MySaveNewsDetailDBFactory().createIntance(this);
		}
		// A non-null entity means the article is in the saved-news database; its fields are copied
		// into a fresh NewsEntity below.
		BaseEntity dbentity = newsDetailDB.queryByNewsID(newsId);
		if (dbentity != null) {
			isSaved = true;
			NewsDetailDBEntitiy newsDetailDBEntity = (NewsDetailDBEntitiy) dbentity;

			news = new NewsEntity();
			news.setId(newsDetailDBEntity.getNewsID());
			news.setContent(newsDetailDBEntity.getContent());
			news.setCreatetime(newsDetailDBEntity.getDate());
			news.setImg(newsDetailDBEntity.getPicture());
			news.setMedia(newsDetailDBEntity.getMedia());
			news.setMvideourl(newsDetailDBEntity.getMvideo());
			news.setTitle(newsDetailDBEntity.getTitle());
			news.setUrl(newsDetailDBEntity.getUrl());
			// The saved flag is checked again through the saved-news helper, and that result
			// decides the icon.
			if (MySaveNewsUtils.isSavedNews(NewsPush.this, news.getId())) {
				isSaved = true;
			} else {
				isSaved = false;
			}
			// Message 9 only redraws the save icon; it is the one message that does not close the
			// loading dialog.
			Message m = new Message();
			m.what = 9;
			listHandler.sendMessage(m);
			// Offline with a database copy: an offline file replaces the copy when it parses;
			// otherwise the database copy is shown.
			if (!Util.isNetWork) {
				/* 离线状态 */
				String result = FileUtils.readOfflineDetailFile(newsId);
				// Only a non-empty file is parsed; an unparseable file leads to message 0, the
				// refresh layout.
				if (result != null && result.length() > 0) {
					DetailPullHandler pullHandler = new DetailPullHandler();
					/* 得到PULLHANDLE的新闻数据 */
					news = pullHandler.parse(result);
					// A null parse result means the file could not be turned into an article, so
					// the error layout is shown.
					if (news == null) {
						setNewsDetailData(0);
					} else {
						news.setOffline(true);
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");
						setNewsDetailData(1);
					}
				} else {
					// With no offline file, the copy kept in the saved-news DB is shown.
					ToastBasic.showToast(R.string.net_error);
					// Message 1 renders whatever news holds, here the database copy built above.
					setNewsDetailData(1);
				}
			} else {
				// Dialog 0 stays up until listHandler gets any message other than 9.
				showDialog(0);
				// The request runs off the UI thread. onDataRefeshHandle is called from this
				// thread but only posts messages, so views are touched only on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							WapiNewsDetailPackage newsPackage = new WapiNewsDetailPackage(
									R.string.NEWS_COMMAND_WAPINEWSDETAIL, newsId);
							Network.processPackage(newsPackage);
							LogUtils.d("statetest", "state:"
									+ newsPackage.getState());
							// The raw response is wrapped as XML context and passed on with
							// isRefresh false.
							onDataRefeshHandle(
									newsPackage.getRequestID(),
									newsPackage.getState(),
									getXmlDataContext(
											newsPackage.getRequestID(),
											newsPackage), false);

						} catch (SocketTimeoutException te) {
							// The specific network exceptions are caught before Exception. Each
							// one maps to its own code: -100 timeout, -103 unknown host, -101
							// refused connection, -102 anything else. listHandler passes each code
							// on to networkError.
							LogUtils.d("statetest", "SocketTimeoutException");
							Message m = new Message();
							m.what = -100;
							listHandler.sendMessage(m);
						} catch (UnknownHostException e) {
							LogUtils.d("statetest", "UnknownHostException");
							Message m = new Message();
							m.what = -103;
							listHandler.sendMessage(m);
						} catch (ConnectException e) {
							LogUtils.d("statetest", "ConnectException");
							Message m = new Message();
							m.what = -101;
							listHandler.sendMessage(m);
						} catch (Exception e) {
							LogUtils.d("statetest", "Exception");
							Message m = new Message();
							m.what = -102;
							listHandler.sendMessage(m);
						}
					}
				}).start();
			}
		} else {
			// Not in the database, so the save icon is drawn unsaved.
			isSaved = false;
			Message m = new Message();
			m.what = 9;
			listHandler.sendMessage(m);
			// Offline without a database copy: the offline file is the only source, and without it
			// the refresh page is shown.
			if (!Util.isNetWork) {
				/* 离线状态 */
				String result = FileUtils.readOfflineDetailFile(newsId);
				if (result != null && result.length() > 0) {
					DetailPullHandler pullHandler = new DetailPullHandler();
					/* 得到PULLHANDLE的新闻数据 */
					news = pullHandler.parse(result);
					if (news == null) {
						setNewsDetailData(0);
					} else {
						news.setOffline(true);
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");
						setNewsDetailData(1);
						if (Util.isNetWork) {
							ActivityRequestContext contxt = SystemRequestCommand
									.getCommentRequestContext(
											R.string.COMMAND_GET_COMMENT, "0",
											news.getUrl(), "0", "");
							addRequestToRequestCache(contxt);
						}

					}
				} else {
					// With neither a database copy nor an offline file, a network-error toast is
					// shown and showRefreashPage sends message 0.
					ToastBasic.showToast(R.string.net_error);
					showRefreashPage();
				}
			} else {
				// Same request and error mapping as the branch above, here with no fallback copy
				// on screen.
				showDialog(0);
				new Thread(new Runnable() {
					public void run() {
						try {
							WapiNewsDetailPackage newsPackage = new WapiNewsDetailPackage(
									R.string.NEWS_COMMAND_WAPINEWSDETAIL, newsId);
							Network.processPackage(newsPackage);
							LogUtils.d("statetest", "state:"
									+ newsPackage.getState());
							onDataRefeshHandle(
									newsPackage.getRequestID(),
									newsPackage.getState(),
									getXmlDataContext(
											newsPackage.getRequestID(),
											newsPackage), false);

						} catch (SocketTimeoutException te) {
							LogUtils.d("statetest", "SocketTimeoutException");
							Message m = new Message();
							m.what = -100;
							listHandler.sendMessage(m);
						} catch (UnknownHostException e) {
							LogUtils.d("statetest", "UnknownHostException");
							Message m = new Message();
							m.what = -103;
							listHandler.sendMessage(m);
						} catch (ConnectException e) {
							LogUtils.d("statetest", "ConnectException");
							Message m = new Message();
							m.what = -101;
							listHandler.sendMessage(m);
						} catch (Exception e) {
							LogUtils.d("statetest", "Exception");
							Message m = new Message();
							m.what = -102;
							listHandler.sendMessage(m);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Wraps the package payload as the single item of a one-element list, tagged with the request
	 * ID, in the form onDataRefeshHandle expects.
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext context = new XmlDataContext(requestID);
		// String.valueOf turns a null payload into the text "null", not a null content.
		context.setXmlContent(String.valueOf(dataPackage.getData()));
		imageData.add(context);
		return imageData;
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks for every view that registered this activity as its listener.
		switch (v.getId()) {
		case R.id.back:
			OnClickBack();
			break;
		case R.id.refresh:
			// The refresh layout reloads only while it is shown; the error image reloads
			// unconditionally.
			if (refreshLayout != null
					&& refreshLayout.getVisibility() == View.VISIBLE)
				refreashCurrentPage();
			break;
		case R.id.self_refresh_view:
			refreashCurrentPage();
			break;
		// Switches between the zoomable text view and a selectable plain text view holding the
		// same content, using the shared MyZoomTextView flag as the current mode.
		case R.id.copy:
			newstextet.setTextSize(Util.fontSize);
			// The flag is false in normal mode: entering copy mode shows the selectable view and
			// sets the flag.
			if (!MyZoomTextView.flag) {
				ToastBasic.showToast("长按屏幕，选中文本复制");
				newstext.setVisibility(View.GONE);
				newstextet.setVisibility(View.VISIBLE);
				MyZoomTextView.flag = true;
			} else {
				newstext.setVisibility(View.VISIBLE);
				newstextet.setVisibility(View.GONE);
				MyZoomTextView.flag = false;
				// Leaving copy mode hides any soft keyboard that text selection brought up.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newstextet.getWindowToken(), 0);
				ToastBasic.showToast("已取消复制状态");
			}
			break;
		case R.id.share:
		case R.id.share2:
			/* 显示弹出框 */
			showContextMenu(v.getId());
			break;
		case R.id.save:
			// Guards against a re-entrant toggle. The flag is reset at the end of the block,
			// including when there is no data.
			if (!isSaving) {
				isSaving = true;
				// An article without an ID cannot be saved or removed, so only the no-data toast
				// is shown.
				if (news != null && news.getId().length() > 0) {
					if (MySaveNewsUtils.isSavedNews(NewsPush.this,
							news.getId())) {
						isSaved = false;
						Message m = new Message();
						m.what = 9;
						listHandler.sendMessage(m);
						MySaveNewsUtils.removeSavedNews(NewsPush.this, news);
						ToastBasic.showToast("已取消收藏");
					} else {
						isSaved = true;
						Message m = new Message();
						m.what = 9;
						listHandler.sendMessage(m);
						MySaveNewsUtils.saveNews(NewsPush.this, news);
						ToastBasic.showToast("已添加收藏");
					}
				} else {
					ToastBasic.showToast("无数据");
				}
				// Released on every path through the block so later taps work again.
				isSaving = false;
			}
			break;
		}
	}

	@Override
	public void moveToQQShare(int isFirends) {
		// Each share action below does nothing but show a toast when no article is loaded.
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			QQShareUtils.sendToQQ(NewsPush.this, news.getTitle(),
					news.getContent(), news.getImg(), news.getUrl(),
					pushNewsID, isFirends);
		}
	}

	@Override
	public void moveToCopy() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// The share text is the article title in brackets followed by the share URL built from the
		// article's ID and URL.
		String url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		ClipboardManager cm = (ClipboardManager) getBaseContext()
				.getSystemService(CLIPBOARD_SERVICE);
		// Puts the composed share text on the clipboard.
		cm.setText("分享示例新闻：[" + news.getTitle() + "]" + url
				+ " @示例无线");

	}

	@Override
	public void moveToWeiXinShare(int isFirends) {

		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
		} else {
			WeiXinUtils.sendToWeiXin(NewsPush.this, news.getTitle(),
					news.getContent(), news.getImg(), news.getUrl(),
					pushNewsID, isFirends);
		}
	}

	@Override
	public void moveToSmsShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// An empty "smsto:" lets the user choose recipients; the text goes in the sms_body extra.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		String url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		intent.putExtra("sms_body", "分享示例新闻：[" + news.getTitle() + "]" + url
				+ " @示例无线");
		startActivity(intent);
		return;

	}

	@Override
	public void moveToMailShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// Like smsto above, a bare mailto leaves the recipient to the user's mail app.
		Uri uri = Uri.parse("mailto:");// mailto:后可添加邮件地址，也可不加的
		String url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
		Intent i = new Intent(android.content.Intent.ACTION_SENDTO);
		i.setData(uri);
		i.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		i.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + news.getTitle() + "]" + url
				+ " @示例无线");
		startActivity(i);
		return;
	}

	@Override
	public void moveToWeiboShare() {
		// Starts the share screen with the title, URL, content and, where one is cached, a local
		// image.
		if (news != null) {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);
			Bundle bundle = new Bundle();
			String picPath = "";
			String picurl = "";
			// Image URLs of 5 characters or fewer are treated as absent.
			if (news != null && news.getImg() != null && news.getImg().length() > 5) {
				if (android.os.Environment.MEDIA_MOUNTED
						.equals(android.os.Environment.getExternalStorageState())) {

					String path = Environment.getExternalStorageDirectory()
							.toString()
							+ "/.com.talrilia.news/"
							+ "offline/newsimg/";
					// The image is attached only if its offline file already exists on mounted
					// external storage. picPath and picurl are always set together, or both left
					// empty.
					File imageDir = new File(path
							+ FileUtils.getOfflinefileNameFromUrl(news.getImg()));
					if (imageDir.exists()) {
						picPath = path + FileUtils.getOfflinefileNameFromUrl(news.getImg());
						picurl = news.getImg();
					}
				}
			}
			// Empty strings, not nulls, are passed when there is no cached image.
			bundle.putString("picurl", picurl);
			bundle.putString("picpath", picPath);
			bundle.putString("title", news.getTitle());
			bundle.putString("whatcontent", "分享示例新闻");
			bundle.putString("url", WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()));
			String content = news.getContent();
			// Null content becomes an empty string so the share screen always receives text.
			if (CommonUtils.isNull(content)) {
				content = "";
			}
			bundle.putString("content", content);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 触摸事件先交给正文缩放控件处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The zoomable text view sees every touch first. When it consumes the event, normal
		// dispatch is skipped entirely, including the buttons.
		boolean flage = false;
		if (newstext.onTouchEvent(ev))
			flage = true;
		else
			try {
				// Exceptions from normal dispatch are printed and swallowed, and the method then
				// returns false.
				flage = super.dispatchTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return flage;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same exit path as the back button. super.onKeyDown still runs after
		// finish() has been called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OnClickBack();
		}
		// The base key handling runs for every key, including back after the activity is
		// finishing.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exit path shared by the back button and the back key.
	 */
	private void OnClickBack() {
		LogUtils.e("onClick back", "true");
		// When the main screen is not active, the home activity group is started first, so leaving
		// this page still lands on the main screen.
		if (!isMainActive) {
			moveNextActivity(HomeActivityGroup.class, null,
					Utility.DEFAULT_MOVETYEP);
			isViceMainActivity = false;
		}
		// Cleared so the splash screen does not route to this page again.
		Splash.isNeedMoveToPushNews = false;
		finish();
	}

	/**
	 * Posts a state code to listHandler: 0 shows the refresh layout and 1 renders the article. The
	 * UI change therefore happens on the UI thread whatever thread calls this.
	 */
	public void setNewsDetailData(int DATA_CORRECT) {
		Message m = new Message();
		m.what = DATA_CORRECT;
		listHandler.sendMessage(m);
	}

	/**
	 * Runs on the thread that created the activity and applies every UI change. The codes are: 1
	 * web render, 3 native render with image, 0 error layout, 2 data error, 9 save icon, 10
	 * comment count +1, 6 reload, and negative codes for network failures.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message except 9 closes the loading dialog, so errors, results and the unhandled
			// 100 all end it.
			if (msg.what != 9)
				closeDialog(0);
			switch (msg.what) {
			case 1: {
				// Web render: the image is made unclickable and the scroll is reset in a posted
				// runnable so it runs after layout.
				img.setClickable(false);
				newsview.post(new Runnable() {
					public void run() {
						newsview.scrollTo(0, 0);
					}
				});
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				newsdetaill.setVisibility(View.GONE);
				try {
					newstitle.setText(Filter.htmlFilter(news.getTitle()));
					newstime.setText(news.getCreatetime());
					newsmedia.setText("来源：" + news.getMedia());
					newstext
							.setText(Filter.htmlFilter(news.getContent())
									+ "\n\n");
					newstextet.setText(Filter.htmlFilter(news.getContent())
							+ "\n\n");
					// The page reads the article and style from this object, so both must be set
					// before loadUrl.
					ndJsInterface.setNewsEntity(news);
					// A DAYNIGHT_MODE of -1 selects the night style; any other value uses the
					// default.
					if (Utility.DAYNIGHT_MODE == -1) {
						ndJsInterface.setCssStyle("night");
					} else {
						ndJsInterface.setCssStyle("");
					}
					// Loads the local HTML page, which fills itself from the "news_detail"
					// interface.
					newstext_web.loadUrl("file:///android_asset/test.html");
					newstext_web.setVisibility(View.VISIBLE);
					setReplyNumberText();
					// The count must be a non-empty string holding a number above 0. For example,
					// "150" shows "99+", "42" shows "42", and "0" or "" hides the button.
					if (news != null && news.getCommentcount() != null
							&& !news.getCommentcount().equals("")
							&& Integer.valueOf(news.getCommentcount()) > 0) {
						NewsDetail.commentcount = news.getCommentcount();
						// Counts above 99 are capped in the label; the full value is kept in
						// NewsDetail.commentcount.
						if (Integer.valueOf(news.getCommentcount()) > 99) {
							replynum.setText("99+");
						} else {
							replynum.setText(news.getCommentcount());
						}
					}else{
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					// A count that is not a number makes Integer.valueOf throw, and the button is
					// then hidden.
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}
				break;
			}
			case 3:
				// Native render: the text views get the content and the image is loaded from cache
				// or the network. The web view is not used here.
				newsview.scrollTo(0, 0);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext
						.setText(Filter.htmlFilter(news.getContent())
								+ "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent())
						+ "\n\n");
				mContainer.setVisibility(View.VISIBLE);
				try {
					if (news != null && news.getCommentcount() != null
							&& !news.getCommentcount().equals("")
							&& Integer.valueOf(news.getCommentcount()) > 0) {
						NewsDetail.commentcount = news.getCommentcount();
						if (Integer.valueOf(news.getCommentcount()) > 99) {
							replynum.setText("99+");
						} else {
							replynum.setText(news.getCommentcount());
						}
					}else{
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}
				// With no image URL, this case skips the block and ends by hiding the image view.
				if (news.getImg() != null && !"".equals(news.getImg())) {
					// The file cache is tried first, limited to imgHeight; the default background
					// is shown until a bitmap is set.
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						// Only the first of several "|"-separated image URLs is used.
						String[] imgdata = news.getImg().split("\\|");
						// The host is rewritten, then the size is inserted before the extension.
						// With 648 x 486, a path ending "a.jpg" becomes "a_648x486.jpg".
						String imgUrl = imgdata[0].replace("http://",
								"http://images.example/");
						// 拼接指定尺寸的缩略图地址
						imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("."))
								+ "_" + imgWidth + "x" + imgHeight
								+ imgUrl.substring(imgUrl.lastIndexOf("."));
						// The tag records the URL this view is waiting for. The callback below
						// draws only when the loaded URL still matches, so a late result for an
						// older URL is dropped.
						img.setTag(imgUrl);
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl,
								new BasicImageLoader.ImageCallback() {
									public void imageLoaded(Bitmap imageBitmap,
											String imageUrl) {
										// A null bitmap, or a failure while marking it, leaves the
										// default background.
										if (imageUrl.equals(String.valueOf(img
												.getTag()))) {
											if (imageBitmap != null) {
												try {
													img.setImageBitmap(addMarkToImageMap(
															imageBitmap, 0, 0));
												} catch (Exception e) {
													img.setImageResource(R.drawable.newsdetaildefaultbg);
												}
											} else {
												img.setImageResource(R.drawable.newsdetaildefaultbg);
											}
										}
									}
								});
						// A bitmap the loader already holds is returned at once and drawn below,
						// with no wait for the callback.
						if (cachedImage != null) {
							bitmap = cachedImage;
						}
						LogUtils.d("recycle", "get bitmap from url" + imgHeight);
					} else {
						LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
					}
					// Both cache hits get the centered mark drawn over them before display.
					if (bitmap != null) {
						try {
							img.setImageBitmap(addMarkToImageMap(bitmap, 0, 0));
						} catch (Exception e) {
							img.setImageResource(R.drawable.newsdetaildefaultbg);
						}
					}
					// Leaves the switch early so the image is not hidden after one was set up.
					break;
				}
				// Reached only when there is no image URL.
				img.setVisibility(View.GONE);
				break;
			// Each negative code is passed to the base class's networkError for the detail
			// command, with no data.
			case -100:
				networkError(R.string.NEWS_COMMAND_WAPINEWSDETAIL,
						-100, null, false);
				break;
			case -101:
				networkError(R.string.NEWS_COMMAND_WAPINEWSDETAIL,
						-101, null, false);
				break;
			case -102:
				networkError(R.string.NEWS_COMMAND_WAPINEWSDETAIL,
						-102, null, false);
				break;
			case -103:
				networkError(R.string.NEWS_COMMAND_WAPINEWSDETAIL,
						-103, null, false);
				break;
			// Data error: a toast is shown and the article area hidden.
			case 2:
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			// Shows the refresh layout and hides the article container; the error image in the
			// layout reloads on tap.
			case 0:
				refreshLayout.setVisibility(View.VISIBLE);
				mContainer.setVisibility(View.GONE);
				break;
				
			// Sent after a comment is posted: the shown count goes up by one. A blank label
			// becomes 1, so "" gives "1" and "7" gives "8".
			case 10:
				try{
					String num=replynum.getText().toString().trim();
					
					int commnetNum=0;
					// A label such as "99+" does not parse, so the exception is swallowed and the
					// label stays as it is.
					if("".equalsIgnoreCase(num)){
						commnetNum=1;
					}else{						
						commnetNum=Integer.valueOf(num)+1;					
					}
					if(commnetNum!=0){						
						replynum.setText(String.valueOf(commnetNum));
					}	
				} catch(Exception e){
					
				}
			    							
				break;
			// Redraws the save icon from isSaved. Only the unsaved icon differs between night and
			// day mode.
			case 9: {
				if (Utility.DAYNIGHT_MODE == -1) {
					if (isSaved)
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.saved));
					else
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.yj_save));
				} else {
					if (isSaved)
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.saved));
					else
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.save));
				}
				break;
			}
			// Sent by the refresh image; reloads the current article.
			case 6:
				refreashCurrentPage();
				break;

			}
			// Every message, handled or not, is also passed to the base Handler.
			super.handleMessage(msg);
		}
	};

	/**
	 * Draws the bigstart drawable centered on the bitmap and returns the result. The result is
	 * stored in newBitmap so clearData can recycle it.
	 */
	private Bitmap addMarkToImageMap(Bitmap bitmap, int x, int y) {
		newBitmap = bitmap;
		int bitmapHeight = newBitmap.getHeight();
		int bitmapWidth = newBitmap.getWidth();
		// An immutable bitmap cannot back a Canvas, so it is copied as a mutable RGB_565 bitmap,
		// which has no alpha.
		if (!newBitmap.isMutable()) {
			newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		}
		// The sizes were read before any copy; the copy keeps the same dimensions.
		Canvas canvas = new Canvas(newBitmap);
		Drawable markDrawable = this.getResources().getDrawable(R.drawable.bigstart);
		BitmapDrawable markBitmapDrawable = (BitmapDrawable) markDrawable;
		Bitmap markBitmap = markBitmapDrawable.getBitmap();
		int markHeight = markBitmap.getHeight();
		int markWidth = markBitmap.getWidth();
		Paint paint = new Paint();
		// Centered: a 648 x 486 image with a 64 x 64 mark draws at (292, 211) using integer
		// division.
		canvas.drawBitmap(markBitmap, (bitmapWidth - markWidth) / 2,
				(bitmapHeight - markHeight) / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public void changeTitleSize() {
		// Tells the web page to switch font size by calling its changeFontSize function with the
		// English size name.
		String jsMomentString = "javascript:" + "changeFontSize('"
				+ Util.getFontSizeEnglish() + "')";
		newstext_web.loadUrl(jsMomentString);
		// The title size changes only when the big/normal state changes. isBigTitle keeps the
		// +3/+1 from being added or removed twice. Font sizes other than the four listed change
		// nothing here.
		switch (Util.fontSize) {
		case 28:
			// Moving into a big font adds 3 to the title and 1 to the subtitles.
			if (!isBigTitle) {
				TITLE_SIZE += 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE += 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = true;
			}
			break;
		case 20:
			if (!isBigTitle) {
				TITLE_SIZE += 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE += 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = true;
			}
			break;
		case 16:
			// Moving back to a normal font undoes exactly the earlier +3 and +1.
			if (isBigTitle) {
				TITLE_SIZE -= 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE -= 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = false;
			}
			break;
		case 12:
			if (isBigTitle) {
				TITLE_SIZE -= 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE -= 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = false;
			}
			break;
		}

	}

	/**
	 * Releases the loader, the article and the bitmaps, then unregisters the receiver and undoes
	 * the PUSH_INDEX increment from initView.
	 */
	@Override
	public void clearData() {
		try {
			if (imageLoader != null) {
				imageLoader.clear();
				imageLoader = null;
			}
			if (news != null) {
				news = null;
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (newBitmap != null && !newBitmap.isRecycled()) {
				newBitmap.recycle();
				newBitmap = null;
			}
			if (cachedImage != null && !cachedImage.isRecycled()) {
				cachedImage.recycle();
				cachedImage = null;
			}
			if (ToastBasic.toast3 != null) {
				ToastBasic.toast3.cancel();
				ToastBasic.toast3 = null;
			}
			// Unregistering a receiver that is not registered throws. The catch below then stops
			// the decrement that follows.
			unregisterReceiver(myReceiver);
			myReceiver = null;
			// Undoes the increment made in initView.
			PUSH_INDEX--;
		} catch (Exception e) {
			// Any exception stops the remaining cleanup steps and is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return true;
	}

	/**
	 * Hides the refresh layout and reloads through initData, which keeps a non-empty pushNewsID
	 * and so reloads the same article.
	 */
	@Override
	public void refreashCurrentPage() {
		// 隐藏刷新布局并重新加载数据
		refreshLayout.setVisibility(View.GONE);
		initData();
	}

	/**
	 * Routes to message 0, the refresh layout.
	 */
	@Override
	public void showRefreashPage() {
		setNewsDetailData(0);

	}

	/**
	 * Shows a fixed toast by type: 0 network error, 1 data error, 2 last item, 3 first item. Any
	 * other type shows nothing.
	 */
	private void showToast(int type) {
		switch (type) {
		case 0:
			try {
				ToastBasic.showToast(R.string.net_error);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				ToastBasic.showToast("获取数据异常!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				ToastBasic.showToast("已经是最后一条了");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				ToastBasic.showToast("已经是第一条了");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * Handles the network result for the detail request and reports the outcome to listHandler.
	 */
	public void onDataRefeshHandle(int requestId, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		// The base error handling runs for every request before the detail-specific parsing.
		networkError(requestId, state, dataList, isRefresh);
		// Only the detail command is parsed here; other request IDs get only the base handling.
		if (R.string.NEWS_COMMAND_WAPINEWSDETAIL == requestId) {
			if (dataList == null) {
				setNewsDetailData(0);
			} else {
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler();
				news = pullHandler.getNewsDetail(dataList);
				// An article with a blank title counts as a failed load and shows the refresh
				// layout.
				if (news == null
						|| CommonUtils.isNull(news.getTitle())) {
					setNewsDetailData(0);
				} else {
					LogUtils.d("rdata1", news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					setNewsDetailData(1);
					// Code 100 has no case in listHandler, so it only closes the loading dialog;
					// message 1 has already closed it.
					Message m = new Message();
					m.what = 100;
					listHandler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * Returns true only when there is an active network and it reports itself available; no active
	 * network gives false.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is called twice; the null check covers the first call only.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * Reloads preferences and sizes each time the screen returns, so font changes made elsewhere
	 * are applied.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes the no-photo setting from preferences.
		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);
		// Comments are requested only when online and an article is loaded, using its ID and the
		// inherited article source.
		if (Util.isNetWork && news != null) {
			ActivityRequestContext contxt = SystemRequestCommand
					.getCommentRequestContext(R.string.COMMAND_GET_COMMENT,
							articlesource, news.getId(), "0", "");
			addRequestToRequestCache(contxt);
		}
		// Both text views get the same size, so switching copy mode does not change the text size.
		newstext.setTextSize(Util.fontSize);
		newstextet.setTextSize(Util.fontSize);
		// Recomputes the title sizes from scratch, which also resets the isBigTitle state that
		// changeTitleSize relies on.
		doAdaptiveTitle();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean isNewsPage() {
		return true;
	}

	@Override
	public boolean isNeedAD() {
		return true;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	/**
	 * Applies the night colors to every content view. The colors are packed ARGB ints written as
	 * signed decimals.
	 */
	@Override
	public void nightModeScene() {
		super.nightModeScene();
		// The same background value is used for the layout, the text views, the web view and the
		// detail layer so they match.
		newsdetaillayout.setBackgroundColor(-14737633);
		divider.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		timelayout.setBackgroundColor(-14737633);
		mContainer.setBackgroundColor(-14737633);
		newsview.setBackgroundColor(-14737633);
		newstitle.setBackgroundColor(-14737633);
		newstime.setBackgroundColor(-14737633);
		newsmedia.setBackgroundColor(-14737633);
		newstext.setBackgroundColor(-14737633);
		newstextet.setBackgroundColor(-14737633);
		newstitle.setTextColor(-5395027);
		newstime.setTextColor(-10461088);
		newsmedia.setTextColor(-10461088);
		newstext.setTextColor(-5395027);
		newstextet.setTextColor(-5395027);
		newstext_web.setBackgroundColor(-14737633);
		newsdetaill.setBackgroundColor(-14737633);
	}

	/**
	 * Day counterpart of nightModeScene: it touches the same views, with the day colors.
	 */
	@Override
	public void dayModeScene() {
		super.dayModeScene();
		newsdetaillayout.setBackgroundColor(-1381654);
		divider.setBackgroundResource(R.drawable.newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.newsdetaildivider);
		timelayout.setBackgroundColor(-1381654);
		mContainer.setBackgroundColor(-1381654);
		newsview.setBackgroundColor(-1381654);
		newstitle.setBackgroundColor(-1381654);
		newstime.setBackgroundColor(-1381654);
		newsmedia.setBackgroundColor(-1381654);
		newstext.setBackgroundColor(-1381654);
		newstextet.setBackgroundColor(-1381654);
		newstitle.setTextColor(-16777216);
		newstime.setTextColor(-13290187);
		newsmedia.setTextColor(-13290187);
		newstext.setTextColor(-12104102);
		newstextet.setTextColor(-12104102);
		newstext_web.setBackgroundColor(-1381654);
		newsdetaill.setBackgroundColor(-1381654);
	}

	@Override
	public NewsEntity getNewsEntity() {
		return news;
	}

	/**
	 * Called after a comment is posted; message 10 increments the shown count on the UI thread.
	 */
	@Override
	public void receiveCommentSuccess() {
		Message m = new Message();
		m.what = 10;
		listHandler.sendMessage(m);
	}

	@Override
	public String getNewsChannelid() {
		return "";
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
	
	/**
	 * Same toggle as the save button in onClick, guarded by the same isSaving flag and followed by
	 * the same icon redraw.
	 */
	@Override
	public void savenews() {
		
		// A tap while a toggle is already running is ignored.
		if (!isSaving) {
			isSaving = true;
			if (news != null && news.getId().length() > 0) {
				if (MySaveNewsUtils.isSavedNews(NewsPush.this,
						news.getId())) {
					isSaved = false;
					Message m = new Message();
					m.what = 9;
					listHandler.sendMessage(m);
					MySaveNewsUtils.removeSavedNews(NewsPush.this, news);
					ToastBasic.showToast("已取消收藏");
				} else {
					isSaved = true;
					Message m = new Message();
					m.what = 9;
					listHandler.sendMessage(m);
					MySaveNewsUtils.saveNews(NewsPush.this, news);
					ToastBasic.showToast("已添加收藏");
				}
			} else {
				ToastBasic.showToast("无数据");
			}
			isSaving = false;
		}
		
	}

}

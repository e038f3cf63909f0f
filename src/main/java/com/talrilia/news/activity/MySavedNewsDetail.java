/*
 * Shows one news item at a time from a list of item IDs passed in the launching Intent, and lets
 * the user swipe or tap to step backwards and forwards through that list. For the item at pos,
 * dispatchGetData picks one of three paths: a topic list (when the item URL is longer than five
 * characters), a video detail, or an article detail. An article is read first from the saved-news
 * database, then from an offline file when there is no network, and otherwise requested through
 * addRequestToRequestCache. Locally loaded results reach the views as messages to listHandler,
 * whose what code decides how the views are filled. The shared fields pos, isSpecialView,
 * isLeftScroll, isFirstAccess and isShowRefresh decide which views, error images and slide
 * animations appear at each step.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.adapter.SpecialNewsAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.db.sqlite.MySaveNewsDetailDB;
import com.talrilia.news.db.sqlite.factory.MySaveNewsDetailDBFactory;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.specialnewslistview.SpecialNewsSectionListAdapter;
import com.talrilia.news.util.Filter;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.NewsDetailJavaScriptInterface;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * My save news detail view page manager class.
 */
public class MySavedNewsDetail extends NewsMenuBasicActivity implements OnTouchListener,OnClickListener {
	/**
	 * get news success.
	 */
	public static final int NEWSDETAIL_SUCCESS = 1;
	/**
	 * get video success.
	 */
	public static final int VIDEONEWSDETAIL_SUCCESS = 3;
	/**
	 * get special list data success.
	 */
	public static final int SPECIALNEWSLIST_SUCCESS = 5;
	/**
	 * 评论数.
	 */
	public static int currentCount = 0;
	
	/**
	 * True when the current article is in the saved list; message 9 on listHandler reads it to
	 * pick the save icon.
	 */
	private boolean isSaved = false;
	/**
	 * Set for the length of one save click so the toggle in onClick cannot run a second time while
	 * the first is still in progress.
	 */
	private boolean isSaving = false;
	
	/**
	 * Set by GestureScrollListener.onScroll and read by onFling; a horizontal fling changes item
	 * only while this is true.
	 */
	private boolean isFlingcolumn = false;
	/**
	 * Created in setViewsProperty after initView has run, and cleared and nulled in clearData.
	 */
	public BasicImageLoader imageLoader;
	/**
	 * JavaScript interface for news detail.
	 */
	private NewsDetailJavaScriptInterface ndJsInterface;
	/**
	 * The ID of current news item.
	 */
	private static String news_pid;
	/**
	 * The ID, subtype, url and channel ID of news item.
	 */
	private String news_id, news_subtype, url, currentnews_pid;
	/**
	 * Launch type from the "type" extra: 2 turns off the ad and selects the video error image, 1
	 * selects the news error image, and 3 triggers the offline-data check. It is static, so every
	 * instance shares the value last set.
	 */
	private static int activityType;
	/**
	 * Index of the current item in the parallel mirror lists; showPreNews and showNextNews keep it
	 * within 0 to size minus one.
	 */
	private int pos;
	/**
	 * The Title of current news item.
	 */
	private String top = "";
	/**
	 * News Entity of current item data set.
	 */
	public NewsEntity news;
	/**
	 * News detail view page controls.
	 */
	private LinearLayout newsview, refreshLayout;
	private RelativeLayout mContainer, newsdetaillayout;
	private LinearLayout timelayout, reviewBarLinearLayout;
	private TextView newstitle, newstime, newsmedia;

	/**
	 * Zoomable article text; newstextet holds the same text in a selectable form, and the copy
	 * button swaps which of the two is visible.
	 */
	private MyZoomTextView newstext;
	private TextView newstextet;
	/**
	 * Renders the article by loading a local asset page, with settings and a JavaScript interface
	 * configured in initView.
	 */
	private WebView newstext_web;

	/**
	 * Switching view angle parameters.
	 */
	private Animation rightIn, rightOut, leftIn, leftOut;
	/**
	 * Created lazily on the first getNews call and reused for every later lookup.
	 */
	public MySaveNewsDetailDB newsDetailDB;
	/**
	 * Refresh for data view page.
	 */
	private MyRefreshImageView refreshView;
	/**
	 * Gestures event manager.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * news image.
	 */
	private ImageView img;
	/**
	 * Hidden whenever an article detail is rendered by message NEWSDETAIL_SUCCESS.
	 */
	private RelativeLayout newsdetaill;
	/**
	 * Special news list.
	 */
	public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();

	// 专题页面
	/**
	 * SpecialNews list detail.
	 */
	private ListView specialNewsListView;
	/**
	 * Special news adapter manager.
	 */
	private SpecialNewsAdapter specialNewsAdapter;
	/**
	 * Special news section adapter manager.
	 */
	private SpecialNewsSectionListAdapter specialNewsSectionAdapter;
	/**
	 * News data adapter.
	 */
	public ArrayList<String> newsMirror, newsMirrorSubtype, newsMirrorurl,
			specialNewsMirror, specialNewsMirrorSubtype, specialNewsMirrorurl;

	/**
	 * Both dividers switch between day and night drawables in dayModeScene and nightModeScene.
	 */
	private ImageView divider, divider1;


	/**
	 * Image bounds computed in initView as 90% of the screen width, with the height at three
	 * quarters of that width; both are static.
	 */
	private static int imgWidth;
	private static int imgHeight;

	/**
	 * Count of items in newsMirror, shown as the denominator of the "pos+1/total" position
	 * indicator.
	 */
	private int totalSize;
	/**
	 * Is left scroll.
	 */
	private boolean isLeftScroll = true, isSpecialView;
	/**
	 * True until the first load result arrives, so the very first page shows no slide-in
	 * animation.
	 */
	private boolean isFirstAccess = true;

	/**
	 * time1 and time2 record the latest mostly vertical and the latest short horizontal scroll;
	 * their gap decides whether flings may change item.
	 */
	private long time1;
	private long time2;
	private long scrollTime;
	/**
	 * bitmap, newBitmap and cachedImage all hold images for the video header and are recycled in
	 * clearData.
	 */
	private Bitmap bitmap;
	private Bitmap newBitmap;
	private ImageButton adBanner;
	
	private Bitmap cachedImage;
	private ImageButton closeadbanner;

	/**
	 * Set true in setViewsProperty and cleared by the first onResume or any onPause, so the first
	 * resume does not schedule the delayed ad message.
	 */
	private static boolean isFirstInit;

	/**
	 * Static, so once the close button is tapped the banner stays hidden for every later instance
	 * in the same process.
	 */
	public static boolean closead = false;
	
	/**
	 * 读取新闻详文数据.
	 * @param savedNewsId String
	 */
	public void getNews(String savedNewsId) {
		// Records the requested ID both in the static field and in shared preferences before any
		// lookup is made.
		news_pid = savedNewsId;
		SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
		if (newsDetailDB == null) {
			newsDetailDB = new MySaveNewsDetailDBFactory().createIntance(this);
		}
		
		// A non-null result means a saved copy exists locally, so no network or offline file is
		// needed.
		BaseEntity dbentity = newsDetailDB.queryByNewsID(news_pid);

		if (dbentity != null) {
			// The entity returned as a BaseEntity is cast to the detail type, and each field is
			// copied into a fresh NewsEntity.
			NewsDetailDBEntitiy newsDetailDBEntity = (NewsDetailDBEntitiy) dbentity;
			news = new NewsEntity();
			news.setId(newsDetailDBEntity.getNewsID());
			news.setContent(newsDetailDBEntity.getContent());
			news.setCreatetime(newsDetailDBEntity.getDate());
			news.setImg(newsDetailDBEntity.getPicture());
			news.setMedia(newsDetailDBEntity.getMedia());
			news.setMediaId(newsDetailDBEntity.getMediaId());
			news.setMvideourl(newsDetailDBEntity.getMvideo());
			news.setTitle(newsDetailDBEntity.getTitle());
			news.setUrl(newsDetailDBEntity.getUrl());
			// The comment count is taken from the subtitle column of the saved record.
			news.setCommentcount(newsDetailDBEntity.getSubtitle());
			// Rendering is queued as a message, so it runs after getNews returns, on the handler's
			// thread.
			setNewsDetailData(NEWSDETAIL_SUCCESS);
			// Saved state is checked again through MySaveNewsUtils rather than inferred from the
			// database hit.
			if (MySaveNewsUtils.isSavedNews(this,news.getId())) {
				isSaved = true;
			} else {
				isSaved = false;
			}
			
			// Message 9 refreshes the save icon; listHandler does not treat it as a load result,
			// so the progress dialog and slide animation are untouched.
			Message m = new Message();
			m.what = 9;// 刷新收藏状态
			listHandler.sendMessage(m);
		} else {
			//保存状态
			isSaved = false;
			Message m = new Message();
			m.what = 9;// 刷新收藏状态
			listHandler.sendMessage(m);
			//看是不是有离线数据
			Util.isNetWork = CheckNetwork();
			// When there is no network, try the offline detail file for this ID before giving up.
			if (!Util.isNetWork) {
				String result = FileUtils.readOfflineDetailFile(news_pid);
				if (result != null && result.length() > 0) {
					DetailPullHandler pullHandler = new DetailPullHandler();
					news = pullHandler.parse(result);
					// A parse that yields null sends code 0, which shows the network error toast
					// and the refresh page.
					if (news == null) {
						setNewsDetailData(0);
					} else {
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");
						setNewsDetailData(NEWSDETAIL_SUCCESS);
					}
				} else {
					// With neither network nor an offline file, the error page is shown directly,
					// without going through listHandler.
					startNextAnim();
					ToastBasic.showToast(R.string.net_error);
					refreshView.setImageResource(R.drawable.load_error_news);
					refreshView.setVisibility(View.VISIBLE);
					showRefreashPage();
				}
			} else {
				// Dialog 0 stays up until listHandler receives a message whose code is not 8, 9 or
				// 10.
				showDialog(0);
				if (isSpecialView) {
					newsview.setVisibility(View.GONE);
				}
				// 获取新闻详文
				ActivityRequestContext contxt = SystemRequestCommand
						.getNewsDetailRequestContext(
								R.string.NEWS_COMMAND_NEWSDETAIL, news_pid);
				addRequestToRequestCache(contxt);
			}
		}
	}

	/**
	 * read video data.
	 * @param videoId String
	 */
	public void getVideo(String videoId) {
		// Unlike getNews, there is no local lookup here; a video needs the network, and news_pid
		// changes only when a request is actually made.
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork) {
			showDialog(0);
			// 获取视频详文
			news_pid = videoId;
			ActivityRequestContext contxt = SystemRequestCommand
					.getNewsDetailRequestContext(
							R.string.NEWS_COMMAND_VIDEONEWSDETAIL, news_pid);
			addRequestToRequestCache(contxt);
		} else {
			startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			// The video-specific error image is shown before the refresh page is opened.
			refreshView.setImageResource(R.drawable.load_error_video);
			showRefreashPage();
		}
	}

	/**
	 * Read special list news list data.
	 * @param id String
	 */
	public void getSpecialNewsList(String id) {
		Util.isNetWork = CheckNetwork();
		// Offline, the topic list is parsed from a local file; online, a list request is queued
		// with the ID and a fixed "480" argument.
		if (!Util.isNetWork) {
			SharedPreferencesManager.writeSharedPreferences3(this, id);
			setLocalNewsData(id);
		} else {
			showDialog(0);
			news_pid = id;
			// Marks topic mode before the request, so that showRefreashPage and dispatchTouchEvent
			// treat the page as a list.
			isSpecialView = true;
			SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
			ActivityRequestContext contxt = SystemRequestCommand
					.getSpecialNewsListRequestContext(
							R.string.NEWS_COMMAND_SPECIALNEWSLIST,
							news_pid, "480");
			addRequestToRequestCache(contxt);
		}
	}
	
	private void setLocalNewsData(String newspid) {
		// The offline list file is keyed by the ID and "-1", while isHaveOfflineData looks up a
		// different key.
		String result = FileUtils.readOfflineNewsListFile(String.valueOf(newspid), "-1");
		LogUtils.d("offline1", "news_pid" + newspid + "result:" + result);
		if (result != null && result.length() > 0) {
			// getBytes uses the platform default charset to rebuild the XML stream for
			// XmlPullHandler.
			InputStream dataStream = new ByteArrayInputStream(result.getBytes());
			refreshView.setVisibility(View.GONE);
			XmlPullHandler pullHandler = new XmlPullHandler();
			specialnewslist = pullHandler.parse(dataStream);
			// The three mirror lists are reused or created, then refilled in parallel, so index i
			// in each one describes the same NewsList entry; they are later passed to NewsSpecial
			// together.
			if (specialNewsMirror == null) {
				specialNewsMirror = new ArrayList<String>();
			} else {
				specialNewsMirror.clear();
			}
			if (specialNewsMirrorSubtype == null) {
				specialNewsMirrorSubtype = new ArrayList<String>();
			} else {
				specialNewsMirrorSubtype.clear();
			}
			if (specialNewsMirrorurl == null) {
				specialNewsMirrorurl = new ArrayList<String>();
			} else {
				specialNewsMirrorurl.clear();
			}
			for (NewsList data : specialnewslist) {
				HashMap<String, Object> news = new HashMap<String, Object>();
				news.put("id", data.getId());
				news.put("title", data.getTitle());
				news.put("time", data.getTime());
				
				specialNewsMirror.add(data.getId());
				specialNewsMirrorSubtype.add(data.getSubtype());
				specialNewsMirrorurl.add(data.getUrl());
			}
			// Code 5 creates or refreshes the topic list adapter on listHandler.
			setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
		} else {
			startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
			refreshView.setVisibility(View.VISIBLE);
			showRefreashPage();
		}
	}
	
	/**
	 * Returns true only when the offline list file for the current channel and "0" exists and is
	 * non-empty.
	 */
	private boolean isHaveOfflineData() {
		//判断是否有离线数据
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid,"0");
		if (result != null && result.length() > 0) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * 初始化图片广告控件的监听.
	 */
	private OnClickListener closeadbannerl = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sets the static flag first, so setViewsProperty in later instances also keeps the
			// banner hidden.
			closead = true;

			closeadbanner.setVisibility(View.GONE);
			adBanner.setVisibility(View.GONE);

		}
	};

	/**
	 * 初始化图片广告控件的监听.
	 */
	private OnClickListener getMoreData = new OnClickListener() {

		// Opens News.adbannerurl in an external viewer, but only when a network is available;
		// otherwise a short toast is shown (duration 0 is LENGTH_SHORT).
		public void onClick(View v) {
			// 判断网络是否有连接
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
			if (!Util.isNetWork) {
				Toast.makeText(MySavedNewsDetail.this, "无网络连接，请检查网络配置", 0).show();
				return;
			}

			// 点击广告Banner时,请求的URL
			String url = News.adbannerurl;

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	};

	/**
	 * Cleared in getInitBundle when the launch type is 2, and returned by isNeedAD.
	 */
	private boolean isNeedAd = true;

	/**
	 * Sizes are reassigned from fixed bases on every call, so repeated onResume calls do not pile
	 * up. Example: a width of 480 with fontSize 20 gives a title of 20+3=23 and a subtitle of
	 * 15+1=16. A width of 320 or less uses the middle sizes with a smaller top padding. A fontSize
	 * outside 12, 16, 20 and 28 leaves isBigTitle unchanged.
	 */
	private void doAdaptiveTitle() {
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
		switch (Util.fontSize) {
		case 12:
		case 16:
			isBigTitle = false;
			break;
		case 20:
		case 28:
			isBigTitle = true;
			break;
		default:
			break;
		}
		if (isBigTitle) {
			TITLE_SIZE += 3;
			SUB_TITLE_SIZE += 1;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);
	}

	/**
	 * Read news detail data of previous news item.
	 */
	public void showPreNews() {
		// At pos 0 it shows the "already first" toast instead of moving. In topic mode it resets
		// and hides the list and shows the article view; otherwise it slides the container out to
		// the right. dispatchGetData then loads the new item, and startNextAnim later slides it in
		// from the matching side.
		if (pos > 0) {
			pos--;
			isLeftScroll = false;
			rightOut.setDuration(500);
			if (isSpecialView) {
				specialNewsListView.post(new Runnable() {
					public void run() {
						specialNewsListView.setSelection(0);
					}
				});
				specialNewsListView.setVisibility(View.INVISIBLE);
				newsview.setVisibility(View.VISIBLE);
			} else {
				mContainer.startAnimation(rightOut);
			}
			dispatchGetData();
		} else {
			showToast(3);
		}
	}

	/**
	 * Read news detail data of next news item.
	 */
	public void showNextNews() {
		// The bound is size minus one; for example, with 5 items pos can reach 4, and at 4 the
		// "already last" toast is shown. No slide-out animation is played in topic mode.
		if (pos < (newsMirror.size() - 1)) {
			pos++;
			isLeftScroll = true;
			leftOut.setDuration(500);
			if (!isSpecialView) {
				mContainer.startAnimation(leftOut);
			}
			dispatchGetData();
		} else {
			showToast(2);
		}
	}

	/**
	 * Wraps a listHandler code, either a success code or error code 0, into a message so that
	 * rendering always runs through the handler.
	 */
	public void setNewsDetailData(int index) {
		Message m = new Message();
		m.what = index;
		listHandler.sendMessage(m);
	}

	/**
	 * 初始化视图.
	 */
	private void initView() {
		// Views are fetched by string key from viewHashMapObj, and the four slide animations are
		// loaded here.
		newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");
		newsdetaillayout = (RelativeLayout) viewHashMapObj
				.get("newsdetaillayout");
		divider = (ImageView) viewHashMapObj.get("divider");
		divider1 = (ImageView) viewHashMapObj.get("divider1");
		timelayout = (LinearLayout) viewHashMapObj.get("timelayout");
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		// Fill-after keeps each animation's end state, so the container stays off screen after
		// sliding out until startNextAnim slides it back in.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);

		mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
		// Touches on the container go to onTouch, which hands them to the base class.
		mContainer.setOnTouchListener(this);

		specialNewsListView = (ListView) viewHashMapObj
				.get("specialnewslistview");

		specialNewsListView.setOnItemClickListener(specialItemClickListener);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		reviewBarLinearLayout = (LinearLayout) viewHashMapObj.get("reviewBarLinearLayout");
		reviewBarLinearLayout.setVisibility(View.GONE);
		newsview = (LinearLayout) viewHashMapObj.get("newsview");
		
		newstitle = (TextView) viewHashMapObj.get("newstitle");
		newstime = (TextView) viewHashMapObj.get("newstime");
		newsmedia = (TextView) viewHashMapObj.get("newsmedia");

		share = (ImageView) viewHashMapObj.get("share");
		share.setOnClickListener(this);
		share2 = (ImageView) viewHashMapObj.get("share2");
		share2.setOnClickListener(this);
		save = (ImageView) viewHashMapObj.get("save");
		save.setOnClickListener(this);
		reply = (ImageView) viewHashMapObj.get("reply");
		reply.setVisibility(View.VISIBLE);
		replynum = (Button) viewHashMapObj.get("replynum");
		reply.setOnClickListener(this);

		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshView = (MyRefreshImageView) viewHashMapObj.get("self_refresh_view");
		refreshView.setVisibility(View.VISIBLE);
		// The refresh view is given listHandler so it can post messages to it.
		refreshView.setHandler(listHandler);
		refreshView.setImageResource(R.drawable.load_error_news);

		// 文章实文
		newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
		newstextet = (TextView) viewHashMapObj.get("newstextet");

		newstext.initView(this, 1.0f);

		newstext_web = (WebView) viewHashMapObj.get("newstext_web");
		// The web view decodes pages as GBK, bypasses the cache and runs JavaScript.
		newstext_web.getSettings().setDefaultTextEncodingName("GBK");
		newstext_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newstext_web.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		newstext_web.getSettings().setJavaScriptEnabled(true);
		newstext_web.setVerticalScrollBarEnabled(false);
		// The interface is built with the title and channel ID and exposed to page script as
		// "news_detail"; message NEWSDETAIL_SUCCESS later hands it the entity and CSS style.
		ndJsInterface = new NewsDetailJavaScriptInterface(this, top, currentnews_pid);
		newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
		
		// Page alerts become a non-cancelable dialog; result.confirm() is called only on OK, and
		// returning true tells the WebView the alert was handled.
		newstext_web.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b2 = new AlertDialog.Builder(
						MySavedNewsDetail.this)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("ok",
								new AlertDialog.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								});

				b2.setCancelable(false);
				b2.create();
				b2.show();
				return true;
			};
		});

		img = (ImageView) viewHashMapObj.get("img");
		img.setOnClickListener(this);
		// Example: a screen width of 480 gives 432 by 324.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) ((imgWidth) * 0.75);

		img.setAdjustViewBounds(true);
		img.setMaxWidth(imgWidth);
		img.setMaxHeight(imgHeight);
		// This listener replaces the one set just above, because a view keeps only one click
		// listener. For video items it forwards to onClick, which handles R.id.img; for any other
		// item it opens NewsPhotoDetail with the single image URL.
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
					MySavedNewsDetail.this.onClick(v);
					return;
				}
				String imgurl = news.getImg();
				Intent intent = new Intent(MySavedNewsDetail.this,NewsPhotoDetail.class);
				String[] urls = { imgurl };
				intent.putExtra("childUrls", urls);
				startActivity(intent);
			}

		});
		
		LogUtils.d("log", "subtype" + news_subtype);

		// The detector receives events from dispatchTouchEvent; the copy mode sets it to null to
		// stop swipe handling.
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureScrollListener());
		// Loads the item at the starting pos taken from the launch extras.
		dispatchGetData();
		
		// The selectable copy text is enabled only when the SDK version is above 11.
		if (Utility.SDKVERSION > 11) {
			newstextet.setTextIsSelectable(true);
		}
	}

	/**
	 * Codes: 0 network error, 1 article loaded, 2 data error, 3 video loaded, 5 topic list loaded,
	 * 6 retry, 7 font change, 8 ad, 9 save icon, 10 one more comment.
	 */
	Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Every code other than 8, 9 and 10 counts as the end of a load: it closes the
			// progress dialog and plays the slide-in animation.
			if (msg.what != 8 && msg.what != 9 && msg.what != 10) {
				closeDialog(0);
				startNextAnim();
			}
			
			switch (msg.what) {
			case 0:
				showToast(0);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;
			case NEWSDETAIL_SUCCESS:// 取新闻详文
				img.setClickable(false);
				// The scroll reset is posted so that it runs after the new content is laid out.
				newsview.post(new Runnable() {
					public void run() {
						newsview.scrollTo(0, 0);
					}
				});

				// Badge rule: a positive count is shown, while an empty, zero or non-numeric count
				// hides it. Integer.valueOf throws for non-numbers and the catch hides the badge;
				// for example "12" shows 12, and "abc" hides it.
				try {
					if (news != null && news.getCommentcount() != null && !news.getCommentcount().equals("")) {
						int currentCount = Integer.valueOf(news.getCommentcount());
						if (currentCount > 0) {
							replynum.setText(news.getCommentcount());
							replynum.setVisibility(View.VISIBLE);
						} else {
							replynum.setText("");
							replynum.setVisibility(View.INVISIBLE);
						}
					} else {
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				newsdetaill.setVisibility(View.GONE);
				newstext_web.setVisibility(View.VISIBLE);
				// Title and content pass through Filter.htmlFilter; the trailing blank lines pad
				// the end of the body.
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				refreshLayout.setVisibility(View.GONE);
				img.setVisibility(View.GONE);
				

		        // The entity and the style are set before loadUrl, so they are in place when the
		        // asset page starts. DAYNIGHT_MODE equal to -1 selects the "night" style.
		        ndJsInterface.setNewsEntity(news);
				if(Utility.DAYNIGHT_MODE == -1){
			        ndJsInterface.setCssStyle("night");
				} else {
			        ndJsInterface.setCssStyle("");
				}
				newstext_web.loadUrl("file:///android_asset/test.html");
				// Shows the "pos+1/total" indicator.
				showNewsIndex();
				break;
			case VIDEONEWSDETAIL_SUCCESS:// 取视频详文
				newsview.scrollTo(0, 0);
				newsview.setVisibility(View.VISIBLE);

				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());

				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				mContainer.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				try {
					if (news != null && news.getCommentcount() != null && !news.getCommentcount().equals("")) {
						int currentCount = Integer.valueOf(news.getCommentcount());
						if (currentCount > 0) {
							replynum.setText(news.getCommentcount());
							replynum.setVisibility(View.VISIBLE);
						} else {
							replynum.setText("");
							replynum.setVisibility(View.INVISIBLE);
						}
					} else {
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}
				// A header image is shown only when the entity has an image URL; the first try is
				// a local file scaled to imgHeight, with the placeholder shown in the meantime.
				if (news.getImg() != null && !"".equals(news.getImg())) {
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						// Only the part before the first '|' is used, its scheme prefix is swapped
						// for the thumbnail host, and the size is inserted before the last dot;
						// for example "pic/a.jpg" becomes "pic/a_432x324.jpg".
						String[] imgdata = news.getImg().split("\\|");
						String imgUrl = imgdata[0].replace("http://",
								"http://minimg.newsapp.example/");
						imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("."))
								+ "_" + imgWidth + "x" + imgHeight
								+ imgUrl.substring(imgUrl.lastIndexOf("."));

						// The tag holds the requested URL, and the callback compares against it,
						// so an image that arrives late for a previous item is ignored.
						img.setTag(imgUrl);
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl,
								new BasicImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Bitmap imageBitmap,
											String imageUrl) {
										if (imageUrl
												.equals(String.valueOf(img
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
						// When the loader already holds the bitmap it is returned at once and
						// shown by the block below, without waiting for the callback.
						if (cachedImage != null) {
							bitmap = cachedImage;
						}
						LogUtils.d("recycle", "get bitmap from url" + imgHeight);
					} else {
						LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
					}
					// addMarkToImageMap draws a centered mark on the image; any failure falls back
					// to the placeholder.
					if (bitmap != null) {
						try {
							img.setImageBitmap(addMarkToImageMap(bitmap, 0, 0));
						} catch (Exception e) {
							img.setImageResource(R.drawable.newsdetaildefaultbg);
						}
					}
				} else {
					img.setVisibility(View.GONE);
				}
				showNewsIndex();
				break;
			case 2:
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			case SPECIALNEWSLIST_SUCCESS:// 取专题列表
				// The adapter is created once, on the first topic load; later loads refresh it in
				// place with the default image turned off.
				if (specialNewsAdapter == null) {// 新添部分的初始化
					specialNewsAdapter = new SpecialNewsAdapter(
							MySavedNewsDetail.this, specialnewslist,
							specialNewsListView);
					specialNewsListView.setAdapter(specialNewsAdapter);
				} else {
					specialNewsAdapter.isShowDefaultImg = false;
					specialNewsAdapter.refreshData(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}
				refreshLayout.setVisibility(View.GONE);
				specialNewsListView.setVisibility(View.VISIBLE);
				showNewsIndex();
				break;
			// Retry: reload when the network is back; otherwise keep the refresh page flagged and
			// stop any running animation.
			case 6:	
				if (Utility.CheckNetwork(MySavedNewsDetail.this)) {
					refreashCurrentPage();
				} else {
					mContainer.clearAnimation();
					isShowRefresh = true;
					ToastBasic.showToast(R.string.net_error);
				}
				break;
			case 7:
				changeTitleSize();
				break;
			case 8:
				// Sent from onResume with a 10 second delay.
				showAD();
				break;
			case 9:
				// The saved icon is the same in both modes; only the unsaved icon differs between
				// night and day.
				if(Utility.DAYNIGHT_MODE == -1){
					if(isSaved){
						save.setImageDrawable(getResources().getDrawable(R.drawable.saved));
					}else{
						save.setImageDrawable(getResources().getDrawable(R.drawable.yj_save));
					}
				}else{
					if(isSaved){
						save.setImageDrawable(getResources().getDrawable(R.drawable.saved));
					}else{
						save.setImageDrawable(getResources().getDrawable(R.drawable.save));
					}
				}
				break;
			// Sent by receiveCommentSuccess: an empty badge becomes 1, and otherwise the count is
			// increased by one, so "7" becomes "8". Non-numeric text throws and the badge is left
			// unchanged.
			case 10:
				try {
					String num = replynum.getText().toString().trim();
					int currentCommentNum;
					if("".equalsIgnoreCase(num)){
						currentCommentNum = 1;
					}else{
						currentCommentNum = Integer.valueOf(num) + 1;
					}
					if(0 != currentCommentNum){
						replynum.setText(String.valueOf(currentCommentNum));
						replynum.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Animation etc.
	 */
	private void startNextAnim() {
		// The first call only clears isFirstAccess. Later calls slide the container in over 300
		// ms: rightIn after a move to the next item (isLeftScroll true), and leftIn after a move
		// to the previous one.
		if (!isFirstAccess) {
			mContainer.setVisibility(View.VISIBLE);
			if (isLeftScroll) {
				rightIn.setDuration(300);
				mContainer.startAnimation(rightIn);
			} else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		} else {
			isFirstAccess = false;
		}
	}

	/**
	 * An immutable bitmap is copied to a mutable RGB_565 copy first; a mutable one is drawn on
	 * directly. The mark is centered: a 432x324 image with a 60x60 mark is drawn at (186,132). The
	 * result is kept in newBitmap so that clearData can recycle it.
	 */
	private Bitmap addMarkToImageMap(Bitmap bitmap, int x, int y) {
		newBitmap = bitmap;
		int height = newBitmap.getHeight();
		int width = newBitmap.getWidth();

		if (!newBitmap.isMutable()) {
			newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		}
		Canvas canvas = new Canvas(newBitmap);
		Drawable start = getResources().getDrawable(R.drawable.bigstart);
		BitmapDrawable starttamp = (BitmapDrawable) start;
		Bitmap startbitmap = starttamp.getBitmap();
		int startheight = startbitmap.getHeight();
		int startwidth = startbitmap.getWidth();
		Paint paint = new Paint();
		canvas.drawBitmap(startbitmap, (width - startwidth) / 2,
				(height - startheight) / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	/**
	 * For example, pos 2 of 10 items shows "3/10".
	 */
	private void showNewsIndex() {
		StringBuffer sb = new StringBuffer();
		sb.append(pos + 1).append("/").append(totalSize);
		ToastBasic.popSelfToastView(this, sb.toString().trim());
	}

	/**
	 * Types: 3 already first, 2 already last, 1 data error, 0 network error; toast failures are
	 * only logged.
	 */
	private void showToast(int type) {
		switch (type) {
		case 3:
			try {
				ToastBasic.showToast("已经是第一条了");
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
		case 1:
			try {
				ToastBasic.showToast("获取数据异常!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 0:
			try {
				ToastBasic.showToast(R.string.net_error);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the base setup, then returns the interface supplied by EventInterfaceFactory for this
	 * page.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMySavedNewsDetailInterface();
	}

	/**
	 * A tap on row 0 whose ID is null or shorter than two characters is ignored; any other tap
	 * opens NewsSpecial with the position and the three mirror lists under the keys shown.
	 */
	private OnItemClickListener specialItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (specialNewsMirror != null) {
				if (position == 0) {
					String newsId = specialNewsMirror.get(position);
					if (newsId == null || newsId.length() < 2) {
						return;
					}
				}
				Intent intent = new Intent();
				intent.setClass(MySavedNewsDetail.this, NewsSpecial.class);
				Bundle bundle = new Bundle();
				bundle.putInt("poi", position);
				bundle.putStringArrayList("mirror", specialNewsMirror);
				bundle.putStringArrayList("mirrorsubtype",
						specialNewsMirrorSubtype);
				bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
	};

	/**
	 * After the base teardown, saved details for the IDs in newsMirror are removed, and the views
	 * are reset to the day palette. Failures in either step are caught so teardown goes on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			MySaveNewsUtils.removeSavedNewsDetail(this, newsMirror);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			specialNewsListView.setBackgroundColor(0xffeaeaea);
			newsdetaillayout.setBackgroundColor(0xffeaeaea);	
			newsdetaill.setBackgroundColor(0xffeaeaea);	
			
			divider.setBackgroundResource(R.drawable.newsdetaildivider);
			divider1.setBackgroundResource(R.drawable.newsdetaildivider);
			
			timelayout.setBackgroundColor(0xffeaeaea);
			mContainer.setBackgroundColor(0xffeaeaea);
			newsview.setBackgroundColor(0xffeaeaea);
			newstitle.setBackgroundColor(0xffeaeaea);
			newstime.setBackgroundColor(0xffeaeaea);
			newsmedia.setBackgroundColor(0xffeaeaea);
			newstext.setBackgroundColor(0xffeaeaea);

			newstitle.setTextColor(0xff000000);
			newstime.setTextColor(0xff353535);
			newsmedia.setTextColor(0xff353535);
			newstext.setTextColor(0xff474e5a);

			newstext_web.setBackgroundColor(0xffeaeaea);
		} catch (Exception e) {
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// Adds the banner and its close button to the comma-separated list of view names from the
		// base class.
		return "closeadbanner,adbanner," + super.SetViewOnClickListener();
	}

	/**
	 * Tells the page script to change its font, then moves the title sizes only when fontSize
	 * crosses between the small group (12, 16) and the big group (20, 28). isBigTitle ensures the
	 * +3/+1 change is applied once; for example, going from 16 to 28 moves the title from 20 to
	 * 23.
	 */
	@Override
	public void changeTitleSize() {
		String js = "javascript:changeFontSize('"
				+ Util.getFontSizeEnglish() + "')";
		newstext_web.loadUrl(js);
		switch (Util.fontSize) {
		case 12:
		case 16:
			if (isBigTitle) {
				TITLE_SIZE -= 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE -= 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = false;
			}
			break;
		case 20:
		case 28:
			if (!isBigTitle) {
				TITLE_SIZE += 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE += 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = true;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void getInitBundle() {
		// Reads the launch extras; newsMirror is needed here, because totalSize is taken from its
		// size.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) {
			news_id = bundle.getString("id");
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");
			currentnews_pid = bundle.getString("pid");
			pos = bundle.getInt("pos");
			activityType = bundle.getInt("type");
			if (2 == activityType) {
				isNeedAd = false;
			}
			newsMirror = bundle.getStringArrayList("mirror");
			newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl = bundle.getStringArrayList("mirrorurl");
			LogUtils.e("是否有离线数据",this.currentnews_pid + "----------" + isHaveOfflineData());
			top = bundle.getString("top");
			totalSize = newsMirror.size();
			// Type 3 records whether the current channel has offline list data.
			if (3 == activityType) {
				isHaveOffDataInNewsMore = isHaveOfflineData();
			}
		}
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Copy mode is a static flag; it starts off, so the zoomable text is shown.
		MyZoomTextView.flag = false;
		isFirstInit = true;
		initView();
		imageLoader = new BasicImageLoader();
		adBanner = (ImageButton) viewHashMapObj.get("adbanner");
		closeadbanner = (ImageButton) viewHashMapObj.get("closeadbanner");

		closeadbanner.setOnClickListener(closeadbannerl);
		adBanner.setOnClickListener(getMoreData);
		// The banner appears only when News.adbanner holds a bitmap and the user has not closed
		// it.
		if (News.adbanner != null && !closead) {
			adBanner.setImageBitmap(News.adbanner);
			adBanner.setVisibility(View.VISIBLE);
			closeadbanner.setVisibility(View.VISIBLE);
		} else {
			adBanner.setVisibility(View.GONE);
			closeadbanner.setVisibility(View.GONE);
		}

		toptext.setText(top);
	}

	/**
	 * Dispatch data read.
	 */
	private void dispatchGetData() {
		// Hides a showing refresh page before a new load is started.
		if (refreshLayout != null && isShowRefresh) {
			refreshLayout.setVisibility(View.GONE);
			isShowRefresh = false;
		}
		if (!isFirstAccess && isShowRefresh) {
			mContainer.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
			if (isLeftScroll) {
				rightIn.setDuration(300);
				mContainer.startAnimation(rightIn);
			} else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		}
		// Routing: a trimmed URL longer than five characters means a topic list with all share and
		// save buttons hidden. Subtype "4" or the npid_17 channel means a video with only share
		// shown. Anything else is an article with share2 and save shown.
		if (newsMirrorurl.get(pos) != null
				&& newsMirrorurl.get(pos).trim().length() > 5) {
			getSpecialNewsList(newsMirror.get(pos));
			share.setVisibility(View.GONE);
			share2.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			isSpecialView = true;
			// The list reset is posted so it applies after the new adapter data is laid out.
			specialNewsListView.post(new Runnable() {
				public void run() {
					specialNewsListView.setSelection(0);
				}
			});
		} else {
			if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
				getVideo(newsMirror.get(pos));
				share.setVisibility(View.VISIBLE);
				share2.setVisibility(View.GONE);
				save.setVisibility(View.GONE);
			} else {
				isSpecialView = false;

				getNews(newsMirror.get(pos));
				share2.setVisibility(View.VISIBLE);
				share.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
			}
			// The topic list is hidden in both video and article modes.
			specialNewsListView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share2:
		case R.id.share:
			showContextMenu(v.getId()); // 显示相应点击视图的上下文菜单
			break;
		case R.id.save:// 收藏
			// The toggle needs a loaded article with a non-empty ID. isSaved is flipped and the
			// icon refresh is queued before the list is changed, and the isSaving guard is cleared
			// at the end of the click.
			if (!isSaving) {
				isSaving = true;
				if (news != null && news.getId().length() > 0) {
					if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
						isSaved = false;

						Message m = new Message();
						m.what = 9;// 修改收藏后-显示状态
						listHandler.sendMessage(m);
						MySaveNewsUtils.removeSavedNewsList(this, news);

						ToastBasic.showToast("已取消收藏");
					} else {
						isSaved = true;

						Message m = new Message();
						m.what = 9;// 修改收藏后-显示状态
						listHandler.sendMessage(m);
						MySaveNewsUtils.saveNews(this, news);

						ToastBasic.showToast("已添加收藏");
					}
				} else {
					ToastBasic.showToast("无数据");
				}
				isSaving = false;
			}
			break;
		case R.id.img:// 进入视频详文页面
			// The image click acts only for video items, needs a network, and opens Video with the
			// entity's video URL and the fixed id 200.
			if (!("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) {
				break;
			}
			// 进入视频详文
			if (!CheckNetwork()) {
				ToastBasic.showToast(R.string.net_error);
				break;
			}
			Intent intent = new Intent();
			intent.setClass(MySavedNewsDetail.this, Video.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", 200);
			bundle.putString("videourl", news.getMvideourl());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.reply:
		case R.id.replynum:
			// A logged-in user (state 1) with no visible count opens the comment input; a visible
			// count opens ReplyActivity with the title, channel and URL. A user who is not logged
			// in and sees no count goes to LoginActivity with loginType 3.
			if (Utility.userinfo != null&& Utility.userinfo.getState() == 1) {
				if (replynum.getVisibility() != View.VISIBLE) {
					showCommentView(true);
				} else {
					if (news != null) {
						Intent intent1 = new Intent();
						intent1.setClass(MySavedNewsDetail.this,
								ReplyActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("newstitle", news.getTitle());
						bundle1.putString("currentnews_pid", currentnews_pid);
						bundle1.putString("url", news.getUrl());
						intent1.putExtras(bundle1);
						startActivity(intent1);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			} else {
				if (replynum.getVisibility() != View.VISIBLE) {
					Intent intent1 = new Intent();
					intent1.setClass(this, LoginActivity.class);
					Utility.loginType = 3;
					startActivity(intent1);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					if (news != null) {
						Intent intent1 = new Intent();
						intent1.setClass(MySavedNewsDetail.this,
								ReplyActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("newstitle", news.getTitle());
						bundle1.putString("currentnews_pid", currentnews_pid);
						bundle1.putString("url", news.getUrl());
						intent1.putExtras(bundle1);
						startActivity(intent1);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}
			break;
		case R.id.copy:
			// Entering copy mode shows the selectable text and nulls the gesture detector so
			// swipes stop. Leaving it restores the zoomable text, recreates the detector and hides
			// the keyboard.
			newstextet.setTextSize(Util.fontSize);
			if (MyZoomTextView.flag) {
				newstext.setVisibility(View.VISIBLE);
				newstextet.setVisibility(View.GONE);
				MyZoomTextView.flag = false;
				mGestureDetector = new GestureDetector(getApplicationContext(),
						new GestureScrollListener());

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newstextet.getWindowToken(), 0);
				ToastBasic.showToast("已取消复制状态");
			} else {
				ToastBasic.showToast("长按屏幕，选中文本复制");
				newstext.setVisibility(View.GONE);
				newstextet.setVisibility(View.VISIBLE);
				MyZoomTextView.flag = true;
				mGestureDetector = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isMainPage() {
		return false;
	}
	
	@Override
	public boolean isNewsPage() {
		return true;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}
	@Override
	public void clearData() {
		// Releases the loader, closes the toasts and recycles each bitmap only if it is not
		// already recycled, nulling the fields so a second call does nothing.
		try {
			if (imageLoader != null) {
				imageLoader.clear();
				imageLoader = null;
			}
			ToastBasic.closeToast();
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
				ToastBasic.closeSelfToast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String setLayoutName() {
		return "newsdetail_layout," + super.setLayoutName();
	}

	/**
	 * Sharing is refused while no entity is loaded or while the refresh page is showing.
	 */
	@Override
	public void moveToQQShare(int isFirends) {
		if (news == null || isShowRefresh) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		QQShareUtils.sendToQQ(this, news.getTitle(), news.getContent(), news.getImg(), news.getUrl(), news_pid,isFirends);
	}

	@Override
	public void moveToCopy() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE); 
		// The clipboard text uses the URL field from the launch extras, not the entity's URL.
		cm.setText("分享示例新闻：[" + news.getTitle() + "]" + url + " @示例无线");
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
		if (news == null || isShowRefresh) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(), news.getImg(), news.getUrl(), news_pid,isFirends);
	}

	@Override
	public void moveToSmsShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		String url;
		// Video items share their raw URL; other items share the address built by
		// WeiboShareActivity.getShareUrl.
		if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
			url = news.getUrl();
		} else {
			url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		}
		intent.putExtra("sms_body", "分享示例新闻：[" + news.getTitle() + "]" + url + " @示例无线");
		startActivity(intent);
	}

	@Override
	public void moveToMailShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Uri uri = Uri.parse("mailto:");
		String url;
		if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
			url = news.getUrl();
		} else {
			url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		}
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(uri);
		data.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		data.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + news.getTitle() + "]" + url + " @示例无线");
		startActivity(data);
	}

	@Override
	public void moveToWeiboShare() {
		if (news == null || isShowRefresh) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, WeiboShareActivity.class);
		Bundle bundle = new Bundle();  
		String picPath = "", picurl = "";	
		// A local picture path is passed only when external storage is mounted and the offline
		// image file already exists; otherwise both picture values stay empty.
		if (news != null && news.getImg() != null && news.getImg().length() > 5) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/newsimg/";
				File imageDir = new File(path + FileUtils.getOfflinefileNameFromUrl(news.getImg()));
				if (imageDir.exists()) {
					picPath = path + FileUtils.getOfflinefileNameFromUrl(news.getImg());
					picurl = news.getImg();
				}
			}
		}
		bundle.putString("picurl", picurl);
		bundle.putString("picpath", picPath);
		bundle.putString("title", news.getTitle()); 
		String content = news.getContent();
		// Null content is sent as an empty string.
		if (CommonUtils.isNull(content)) {
			content = "";
		}
		bundle.putString("content", content); 
		if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) { 
			bundle.putString("url", news.getUrl());
			bundle.putBoolean("issinavideo", true);
		} else {
			bundle.putString("url", WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()));
			bundle.putBoolean("issinavideo", false);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In article mode the zoom text gets the event first. If it does not consume the event, or
		// in topic mode, the gesture detector gets it. Only when neither consumes it is normal
		// dispatch run, and any exception there is logged and returns false.
		boolean handle = true;
		if (isSpecialView || !newstext.onTouchEvent(ev)) {
			if (mGestureDetector == null || !mGestureDetector.onTouchEvent(ev)) {
				try {
					handle = super.dispatchTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
					handle = false;
				}
			}
		}
		return handle;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouch(view, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Unconsumed touches are forwarded to the container's own handler.
		return mContainer.onTouchEvent(event);
	}

	private class GestureScrollListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling is ignored when velocityX is 0 or when |vy|/|vx| is above 0.7. Otherwise it
			// needs isFlingcolumn, and the product of velocityX and the gesture's seconds decides:
			// 800 px/s over 0.2 s gives 160, which is above 100, so it moves to the previous item,
			// while -300 over 0.2 s gives -60, so nothing changes.
			if (velocityX == 0) {
			} else {
				float proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);
				if (proportion > 0.7) {
				} else {
					if(isFlingcolumn){
						LogUtils.d("webview1", "onFling velocityX" + velocityX);
						float time = (e2.getEventTime() - e2.getDownTime()) / 1000f;
						LogUtils.d("webview1", "e2.getEventTime()" + time);
						if (velocityX * time > 100) {
							showPreNews();
						} else if (velocityX * time <= -100) {
							showNextNews();
						}
					}else {
						return false;
					}
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			LogUtils.e("onScroll", "Y:" + Math.abs(distanceY) + ":X=" + Math.abs(distanceX));
			// A mostly vertical scroll stamps time1, and a short horizontal one stamps time2. A
			// strong horizontal scroll sets time2 to time1 plus 10005 ms, which forces a gap of at
			// least 10 s. When distanceX is 0 and distanceY is not, the first ratio is infinite
			// and counts as vertical.
			if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
				time1 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) > Math.abs(distanceY)&& Math.abs(distanceX) < 40) {
				time2 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) / Math.abs(distanceY) > 0.6) {
				time2 = time1 + 10005L;
			}
			// Integer division: a gap of 9999 ms gives 9, which is below 10, so flings stay
			// blocked; a vertical scroll within the last 10 seconds blocks them too.
			if ((time2 - time1) / 1000 < 10 ) {
				isFlingcolumn = false;
			} else {
				isFlingcolumn  = true;
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// While the refresh page is shown, a tap lower than y=100 posts the retry message 6.
			if (isShowRefresh && e.getY() > 100) {
				listHandler.sendEmptyMessage(6);
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LogUtils.e("onSingleTabUp", "true");
			return super.onSingleTapUp(e);
		}

	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return true;
	}

	@Override
	public void refreashCurrentPage() {
		// Clears the refresh state before reloading the current pos.
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh = false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}

	@Override
	public boolean isNeedAD() {
		return isNeedAd;
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	/**
	 * Network availability detection.
	 * @return result whether has network
	 */
	private boolean CheckNetwork() {
		// True only when an active network exists and reports itself available.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
		// Clearing the flag here means the next onResume schedules the delayed ad message.
		isFirstInit = false;
		if (isSpecialView) {
			mContainer.clearAnimation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A nonzero static currentCount, set from outside this class, replaces the badge text once
		// and is then reset to 0.
		if (currentCount != 0){
			replynum.setText((new StringBuilder()).append(currentCount).toString());
			currentCount = 0;
		}

		Util.isOpenNoPhoto = SharedPreferencesManager
				.readNoPhotoFlag(MySavedNewsDetail.this);
		if (specialnewslist != null && specialNewsAdapter != null
				&& isSpecialView) {
			specialNewsAdapter.setitems(specialnewslist);
			specialNewsAdapter.notifyDataSetChanged();
		}
		
		newstext.setTextSize(Util.fontSize);
		newstextet.setTextSize(Util.fontSize);
		
		// The ad message 8 is scheduled 10 s later on each resume, except the first resume after
		// setViewsProperty and except for type 2.
		if (!isFirstInit && activityType != 2) {
			listHandler.sendEmptyMessageDelayed(8, 10000);
		} else {
			isFirstInit = false;
		}

		// Recomputes the title sizes from the current screen width and fontSize.
		doAdaptiveTitle();
	}

	@Override
	public void showRefreashPage() {
		// The error image depends on the mode: topic, type 1 or type 2; any other type keeps the
		// image already set. Setting isShowRefresh blocks some sharing and enables the tap retry.
		closeDialog(0);
		if (isSpecialView) {
			specialNewsListView.setVisibility(View.GONE);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
		} else if (1 == activityType){
			refreshView.setImageResource(R.drawable.load_error_news);
		} else if (2 == activityType){
			refreshView.setImageResource(R.drawable.load_error_video);
		}
		newsview.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
		isShowRefresh = true;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public NewsEntity getNewsEntity() {
		return news;
	}

	@Override
	public void receiveCommentSuccess() {
		// Queues code 10, which increases the comment badge by one.
		Message m = new Message();
		m.what = 10;
		listHandler.sendMessage(m);
	}
	
	/**
	 * 初始化专题list section view.
	 */
	private void initSpecialNewsSectionListView() {

		// The header for section 0 is replaced by a zero-size blank view tagged 100, so the first
		// section shows no title. Other headers reuse the view stored in the convertView's tag
		// when it matches, and otherwise inflate a new title layout.
		specialNewsSectionAdapter = new SpecialNewsSectionListAdapter(this) {

			@Override
			protected View getHeaderView(String caption, int index, View convertView,
					ViewGroup parent) {
				View result = convertView;
				TextView title;
				if (convertView == null || convertView.getTag() == null
						|| (convertView.getTag(R.string.specialnewslisttag) != null &&
								!convertView.getTag(R.string.specialnewslisttag).equals(R.id.title))) {
					result = MySavedNewsDetail.this.getLayoutInflater().inflate(
							R.layout.specialnewslist_title, null);
					title = (TextView) result.findViewById(R.id.title);
					result.setTag(R.string.specialnewslisttag, R.id.title);
				} else {
					result = (View) convertView.getTag();
					title = (TextView) result.findViewById(R.id.title);
				}
				if (title != null) {
					if (index == 0) {
						result = new View(MySavedNewsDetail.this);
						AbsListView.LayoutParams blankParams = new AbsListView.LayoutParams(0, 0);
						result.setLayoutParams(blankParams);
						result.setTag(R.string.specialnewslisttag, 100);
					} else {
						result.setVisibility(View.VISIBLE);
						title.setText(caption);
					}
				}

				return result;
			}
		};
	}
	
	/**
	 * Builds one section per NewsList entry, each backed by a single-item adapter over subList(i,
	 * i+1); sections are named "Title" plus the index, and specialNewsAdapter ends up holding the
	 * last section's adapter.
	 */
	private void setDataToSpecialNewsSectionListView() {
		initSpecialNewsSectionListView();
		
		int length = specialnewslist.size();
		specialNewsListView.setAdapter(specialNewsSectionAdapter);
		for (int i = 0; i < length; i++) {
			specialNewsAdapter = new SpecialNewsAdapter(MySavedNewsDetail.this, specialnewslist.subList(i, i + 1),
					specialNewsListView);
			specialNewsSectionAdapter.addSection("Title" + i, specialNewsAdapter, R.layout.specialnewslist);
		}
	}
	
	/**
	 * specialnewslist item点击事件.
	 * 
	 * @param parent ListView 
	 * @param view
	 * @param position
	 * @param id
	 */
	private void onClickSpecialNewsItem(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped item's ID is matched against specialNewsMirror, and the last matching index
		// is used. A tap at position 1 with an ID shorter than two characters is ignored, and no
		// match opens nothing.
		if (null == specialNewsMirror) {
			return;
		}
		NewsList currentItemData = new NewsList();
		currentItemData = (NewsList) parent.getItemAtPosition(position);
		int realPosition = -1;
		if (null == currentItemData) {
			return;
		} else {
			int length = specialNewsMirror.size();
			String specialNewsID = currentItemData.getId();
			if (position != 1 || (null != specialNewsID && specialNewsID.length() >= 2)) {
				for (int index = 0; index < length; index++) {
					if (specialNewsMirror.get(index).equals(specialNewsID)) {
						realPosition = index;
					}
				}
				if (realPosition != -1) {
					Intent intent = new Intent();
					intent.setClass(this, NewsSpecial.class);
					Bundle bundle = new Bundle();
					bundle.putInt("poi", realPosition);
					bundle.putStringArrayList("mirror", specialNewsMirror);
					bundle.putStringArrayList("mirrorsubtype",
							specialNewsMirrorSubtype);
					bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		}
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public String getNewsChannelid() {
		return currentnews_pid;
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
	
	private final boolean isNeedSpecialNewsSectionList = false;
	/**
	 * isHaveOffDataInNewsMore is set only for launch type 3. isShowRefresh is true while the
	 * refresh page is shown, and share actions and tap retry depend on it.
	 */
	private boolean isHaveOffDataInNewsMore = false;
	private boolean isShowRefresh = false;
	

	@Override
	public void nightModeScene() {
		// Applies the dark palette to the same views that dayModeScene colors, including the
		// selectable copy text.
		specialNewsListView.setBackgroundColor(0xFF1F1F1F);
		
		newsdetaillayout.setBackgroundColor(0xFF1F1F1F);	
		newsdetaill.setBackgroundColor(0xFF1F1F1F);	
		
		divider.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		
		timelayout.setBackgroundColor(0xFF1F1F1F);
		mContainer.setBackgroundColor(0xFF1F1F1F);
		newsview.setBackgroundColor(0xFF1F1F1F);
		newstitle.setBackgroundColor(0xFF1F1F1F);
		newstime.setBackgroundColor(0xFF1F1F1F);
		newsmedia.setBackgroundColor(0xFF1F1F1F);
		newstext.setBackgroundColor(0xFF1F1F1F);
		
		newstextet.setBackgroundColor(0xFF1F1F1F);	
		
		newstitle.setTextColor(0xffadadad);
		newstime.setTextColor(0xff606060);
		newsmedia.setTextColor(0xff606060);
		newstext.setTextColor(0xffadadad);
		newstextet.setTextColor(0xffadadad);
		
		newstext_web.setBackgroundColor(0xFF1F1F1F);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void dayModeScene() {	
		// Restores the light palette and the day divider drawables on every themed view.
		specialNewsListView.setBackgroundColor(0xffeaeaea);
		
		newsdetaillayout.setBackgroundColor(0xffeaeaea);	
		newsdetaill.setBackgroundColor(0xffeaeaea);	
		
		divider.setBackgroundResource(R.drawable.newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.newsdetaildivider);
		
		timelayout.setBackgroundColor(0xffeaeaea);
		mContainer.setBackgroundColor(0xffeaeaea);
		newsview.setBackgroundColor(0xffeaeaea);
		newstitle.setBackgroundColor(0xffeaeaea);
		newstime.setBackgroundColor(0xffeaeaea);
		newsmedia.setBackgroundColor(0xffeaeaea);
		newstext.setBackgroundColor(0xffeaeaea);

		newstextet.setBackgroundColor(0xffeaeaea);	
		
		newstitle.setTextColor(0xff000000);
		newstime.setTextColor(0xff353535);
		newsmedia.setTextColor(0xff353535);
		newstext.setTextColor(0xff474e5a);
		newstextet.setTextColor(0xff474e5a);
		
		newstext_web.setBackgroundColor(0xffeaeaea);
	}
}

/*
 * Shows one news item on an Android screen: a text article rendered in a WebView, a video item
 * with a marked preview image, or the list of items that make up a topic, picked by the subtype in
 * the launching intent. dispatchGetData routes to getNews, getVideo or getSpecialNewsList. Each of
 * these tries the saved-news store, then offline files, then a network request, and posts its
 * outcome as a message code to listHandler, which fills the views on the main thread. initView
 * reads the channel id and top text that getInitBundle stores, so getInitBundle has to run first.
 * The screen also handles saving, sharing, font and day/night changes, comment counts, a delayed
 * ad banner and swipe gestures.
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
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.Splash;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.adapter.SpecialNewsAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.specialnewslistview.SpecialNewsSectionListAdapter;
import com.talrilia.news.util.Filter;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.NewsDetailJavaScriptInterface;
import com.talrilia.news.util.PushStatistics;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the title bar and bottom bar buttons, and as the touch listener
 * of the content container; onTouch defers to the base class.
 */
public class NewsDetail extends NewsDetailBasicActivity implements View.OnTouchListener, View.OnClickListener {
	private LinearLayout newsview;
	private TextView newstitle;
	private TextView newstime;
	private TextView newsmedia;
	private MyZoomTextView newstext;
	private TextView newstextet;
	private WebView newstext_web;
	private Animation leftOut;
	private Animation rightIn;
	private Animation rightOut;
	private Animation leftIn;
	private RelativeLayout mContainer;
	private ListView specialNewsListView;
	private ImageButton adBanner;
	private ImageButton closeadbanner;
	/**
	 * Id taken from the intent and passed to every load in dispatchGetData; getNews and getVideo
	 * copy it into the static news_pid when they run.
	 */
	private String news_id;
	private String news_subtype;
	/**
	 * Position from the intent; showPreNews decrements it and stops at 0 with the "first item"
	 * toast.
	 */
	private int pos;
	private String url;
	/**
	 * time1 is stamped by mostly vertical scrolls and time2 by short horizontal ones; onScroll
	 * turns their gap into isFlingcolumn.
	 */
	private long scrollTime;
	private long time1;
	private long time2;
	/**
	 * Static, so every instance shares it; it holds the id of the most recently requested item and
	 * is sent along with WeChat and QQ shares.
	 */
	private static String news_pid;
	public static final int NEWSDETAIL_SUCCESS = 0x0001;// 详细新闻
	public static final int VIDEONEWSDETAIL_SUCCESS = 0x0003;// 视频新闻
	public static final int SPECIALNEWSLIST_SUCCESS = 0x0005;// 专题新闻
	public static final int SAVEDBTN = 0x0009;
	public static final int NEWS_COMMENT_SUCCESS = 11;
	/**
	 * Static comment count, blanked in setViewsProperty and set to "0" on each successful text,
	 * video or topic load.
	 */
	public static String commentcount = "0";
	/**
	 * Static; onResume writes any nonzero value into the reply button and then resets it to 0, so
	 * it is shown once.
	 */
	public static int currentCount = 0;
	private String mediashowMagazineName = "";
	private String mediashowmediaid = "";
	private Bitmap bitmap;
	private Bitmap cachedImage;
	private ImageView img;
	public BasicImageLoader imageLoader;
	/**
	 * isSaved picks the filled or empty save icon in the SAVEDBTN case; isSaving keeps savenews
	 * from running again while a toggle is in progress.
	 */
	protected boolean isSaved = false;
	protected boolean isSaving = false;
	private LinearLayout refreshLayout;
	private MyRefreshImageView refreshView;
	/**
	 * Static, so once the user closes the banner it stays hidden for every later instance in the
	 * same process.
	 */
	public static boolean closead = false;
	private NewsDetailJavaScriptInterface ndJsInterface;
	private GestureDetector mGestureDetector;
	/**
	 * Written by onScroll and read by onFling; a fling only closes the screen or opens replies
	 * while this is true.
	 */
	private boolean isFlingcolumn = false;
	private String top = "";
	/**
	 * When true, getNews builds its request with getWapiNewsDetailRequestContext instead of
	 * getNewsDetailRequestContext.
	 */
	private Boolean isFromWapi = false;
	/**
	 * Equal to 1 when opened from search; savenews then stores the item with an empty image field.
	 */
	private int isfromnewssearch = 0;
	/**
	 * Launch type from the intent. Type 2 turns off the ad and blocks offline paging. Type 3
	 * checks for offline or saved data. Types 1 and 2 pick the error image in showRefreashPage.
	 */
	private static int activityType;
	/**
	 * Direction of the slide-in animation in startNextAnim; only showPreNews sets it to false.
	 */
	private boolean isLeftScroll = true;
	/**
	 * True until the first startNextAnim call, so the first load appears without a slide-in.
	 */
	private boolean isFirstAccess = true;
	/**
	 * True while the topic list is shown instead of article text; it changes touch handling,
	 * pausing and the refresh image.
	 */
	private boolean isSpecialView;
	@SuppressWarnings("unchecked")
	public ArrayList<NewsList> specialnewslist = new ArrayList();
	/**
	 * specialNewsMirror, specialNewsMirrorSubtype and specialNewsMirrorurl are parallel lists kept
	 * index-aligned with specialnewslist, so a list position maps straight to an id, a subtype and
	 * a URL for NewsSpecial.
	 */
	public ArrayList<String> specialNewsMirror;
	public ArrayList<String> specialNewsMirrorSubtype;
	public ArrayList<String> specialNewsMirrorurl;
	private SpecialNewsAdapter specialNewsAdapter;
	private SpecialNewsSectionListAdapter specialNewsSectionAdapter;
	private BaseEntity dbentity;
	/**
	 * The preview image box is 90% of the screen width with a 4:3 ratio; for example, a 480 px
	 * screen gives imgWidth 432 and imgHeight 324, and both also go into the resized image URL.
	 */
	private static int imgWidth;
	private static int imgHeight;
	/**
	 * Set true by setViewsProperty and cleared by the first onResume or onPause, so the delayed ad
	 * is not scheduled on the first resume.
	 */
	private static boolean isFirstInit;

	private final boolean isNeedSpecialNewsSectionList = false; // 是否需要专题新闻折叠列表
	/**
	 * For launch type 3, records whether the item exists in an offline list file or the saved
	 * store; it lets showPreNews work without a network.
	 */
	private boolean isHaveOffDataInNewsMore = false;
	/**
	 * True while the refresh/error page is shown. While it is true, WeChat, QQ and Weibo sharing
	 * refuse, and a tap lower than 100 px triggers a reload.
	 */
	private boolean isShowRefresh = false;
	private RelativeLayout newsdetaill, newsdetaillayout;
	private ImageView divider, divider1;
	private LinearLayout timelayout;
	private LinearLayout reviewBarLinearLayout;
	private boolean isFromWeb = false;
	/**
	 * Opens NewsSpecial for the tapped topic entry, passing the tapped position together with the
	 * three mirror lists so it can page through them.
	 */
	private AdapterView.OnItemClickListener specialItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (specialNewsMirror != null) {

				// Position 0 is skipped when its id is null or shorter than two characters, so an
				// empty leading entry opens nothing.
				if (position == 0) {
					String specialNewsID = specialNewsMirror.get(position);
					if (specialNewsID == null || specialNewsID.length() < 2) {
						return;
					}
				}
				Intent intent = new Intent();
				intent.setClass(NewsDetail.this, NewsSpecial.class);
				Bundle bundle = new Bundle();
				bundle.putInt("poi", position);
				bundle.putStringArrayList("mirror", specialNewsMirror);
				bundle.putStringArrayList("mirrorsubtype", specialNewsMirrorSubtype);
				bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
				bundle.putString("top", top);
				bundle.putString("pid", currentnews_pid);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	};

	@Override
	public void setViewsProperty() {
		// Runs the base setup first so viewHashMapObj is populated before any lookup below.
		super.setViewsProperty();
		MyZoomTextView.flag = false;
		// 置空
		commentcount = "";
		// Marks the first init so the next onResume does not schedule the delayed ad.
		isFirstInit = true;
		// initView ends by calling dispatchGetData. Loads only post messages to listHandler, and
		// those are handled after this method returns, so the imageLoader created on the next line
		// exists before the video case uses it.
		initView();
		imageLoader = new BasicImageLoader();

		adBanner = (ImageButton) viewHashMapObj.get("adbanner");
		closeadbanner = (ImageButton) viewHashMapObj.get("closeadbanner");
		closeadbanner.setOnClickListener(closeadbannerl);
		adBanner.setOnClickListener(getMoreData);
		// The banner is shown only when a banner bitmap is loaded and the user has not closed it;
		// otherwise both buttons are hidden.
		if (News.adbanner != null && !closead) {
			adBanner.setImageBitmap(News.adbanner);
			adBanner.setVisibility(View.VISIBLE);
			closeadbanner.setVisibility(View.VISIBLE);
		} else {
			adBanner.setVisibility(View.GONE);
			closeadbanner.setVisibility(View.GONE);
		}
	}
	/**
	 * 是否从推送点击进入的
	 */
	private boolean isFromPush;
	/**
	 * 是否从Widget进入
	 */
	private boolean isFromWidget;
	@Override
	public void getInitBundle() {
		// Fills the load parameters from the intent extras; with no extras, every field keeps its
		// default and dispatchGetData runs with a null id.
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			isFromWeb = bundle.getBoolean("fromweb", false);
			news_id = bundle.getString("id");
			//是否是推送进入的新闻
			isFromPush=(bundle.getString("push")!=null);
			// A "push" extra of any value marks a push-opened item: the extras are kept in
			// Splash.pushIntent with new-task and clear-top flags, an analytics event is sent, and
			// a push click is logged with device details and the item id.
			if(isFromPush)
			{
				Splash.pushIntent = new Intent();
				Splash.pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Splash.pushIntent.putExtras(bundle);				
				MobclickAgent.onEvent(NewsDetail.this, this.getString(R.string.EnterPushNews));
				//记录 推送点击统计
				PushStatistics.getInstance().addStatistiscs("AT0004", Utility.PRODUCTID, Utility.DEVICEID,Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Util.getFormatTime(),news_id);
				
			}
			
			//是否是Widget进入的新闻
			isFromWidget=(bundle.getString("widget")!=null);
			// A "widget" extra is handled the same way and stored in Splash.widgetIntent, without
			// analytics.
			if(isFromWidget)
			{
				Splash.widgetIntent= new Intent();
				Splash.widgetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Splash.widgetIntent.putExtras(bundle);
				
			}
			
			mediashowMagazineName = bundle.getString("toptext");
			mediashowmediaid = bundle.getString("mediaid");
			isFromWapi = bundle.getBoolean("wapi", false);
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");
			currentnews_pid = bundle.getString("pid");
			isfromnewssearch = bundle.getInt("isfromnewssearch");
			pos = bundle.getInt("pos");
			activityType = bundle.getInt("type");
			// Type 2 turns off the ad; isNeedAD reports this flag.
			if (2 == activityType) {
				isNeedAd = false;
			}
			
			LogUtils.e("是否有离线数据", currentnews_pid+"----------"+isHaveOfflineData());
			top = bundle.getString("top");
			// For type 3, the saved-news lookup runs only when no offline list file exists for the
			// channel.
			if (3 == activityType) {
				isHaveOffDataInNewsMore = isHaveOfflineData() ? true : isHavaSavedData();
			}
			
		}

	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {

		// Looks up every view by name in viewHashMapObj, wires the listeners, configures the
		// WebView bridge and image bounds, and finishes by starting the first load.
		newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");
		newsdetaillayout = (RelativeLayout) viewHashMapObj.get("newsdetaillayout");
		divider = (ImageView) viewHashMapObj.get("divider");
		divider1 = (ImageView) viewHashMapObj.get("divider1");
		timelayout = (LinearLayout) viewHashMapObj.get("timelayout");
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		// Fill-after keeps each view at the animation's end state instead of snapping back when
		// the animation ends.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);
		mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
		mContainer.setOnTouchListener(this);

		// 专题新闻列表
		specialNewsListView = (ListView) viewHashMapObj.get("specialnewslistview");
		specialNewsListView.setOnItemClickListener(specialItemClickListener);

		// 标题栏
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// 正文内容
		newsview = (LinearLayout) viewHashMapObj.get("newsview");
		newstitle = (TextView) viewHashMapObj.get("newstitle");
		newstime = (TextView) viewHashMapObj.get("newstime");
		newsmedia = (TextView) viewHashMapObj.get("newsmedia");
		share.setOnClickListener(this);
		share2.setOnClickListener(this);
		save.setOnClickListener(this);
		font.setOnClickListener(this);
		bottomShare.setOnClickListener(this);
		bottomFont.setOnClickListener(this);
		bottomSave.setOnClickListener(this);
		bottomBack.setOnClickListener(this);
		reply = (ImageView) viewHashMapObj.get("reply");
		replynum = (Button) viewHashMapObj.get("replynum");
		reply.setOnClickListener(this);
		reviewBarLinearLayout = (LinearLayout) viewHashMapObj.get("reviewBarLinearLayout");
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshView = (MyRefreshImageView) viewHashMapObj.get("self_refresh_view");
		refreshView.setVisibility(View.VISIBLE);
		refreshView.setHandler(listHandler);
		refreshView.setImageResource(R.drawable.load_error_news);
		// 内容显示
		newstext_web = (WebView) viewHashMapObj.get("newstext_web");
		// The article page is decoded as GBK, is never served from the cache, and runs JavaScript
		// that reaches the app through the bridge object exposed as "news_detail".
		newstext_web.getSettings().setDefaultTextEncodingName("GBK");
		newstext_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newstext_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		newstext_web.getSettings().setJavaScriptEnabled(true);
		newstext_web.setVerticalScrollBarEnabled(true);
		ndJsInterface = new NewsDetailJavaScriptInterface(this, top,currentnews_pid);
		newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
		// JavaScript alert() calls become a native dialog. The dialog cannot be cancelled, so the
		// page stays blocked until OK confirms the JsResult.
		newstext_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b2 = new AlertDialog.Builder(NewsDetail.this).setTitle("提示").setMessage(message).setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				b2.setCancelable(false);
				b2.create();
				b2.show();
				return true;
			}
		});
		newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
		newstextet = (TextView) viewHashMapObj.get("newstextet");
		
		// 该频道隐藏评论相关的控件
		if ("125780307".equals(currentnews_pid)) {
			reviewmask.setVisibility(View.GONE);
			reviewbtnRelativeLayout.setVisibility(View.GONE);			
			bottomFont.setVisibility(View.GONE);
			bottomSave.setVisibility(View.GONE);
			bottomShare.setVisibility(View.GONE);
		} else {
			reviewmask.setVisibility(View.VISIBLE);
			reviewbtnRelativeLayout.setVisibility(View.VISIBLE);			
			bottomFont.setVisibility(View.VISIBLE);
			bottomSave.setVisibility(View.VISIBLE);
			bottomShare.setVisibility(View.VISIBLE);
		}		
		newstext.initView(this,1);
		img = (ImageView) viewHashMapObj.get("img");
		img.setOnClickListener(this);
		// Caps the preview ImageView at the computed box while keeping the bitmap's aspect ratio.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		img.setAdjustViewBounds(true);
		img.setMaxWidth(imgWidth);
		img.setMaxHeight(imgHeight);
		LogUtils.d("log", "subtype" + news_subtype);
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureScrollListener());
		// Starts the first load only after every view and listener above exists, because the load
		// paths touch refreshView, newsview and the list.
		dispatchGetData();
	}

	/**
	 * Sets the title and subtitle sizes from the screen width and Util.fontSize, starting from
	 * base values each time, so calling it on every onResume does not pile up the +3/+1 bump.
	 */
	private void doAdaptiveTitle()
	{
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20f;
			SUB_TITLE_SIZE = 15f;
			newstitle.setPadding(15, 10, 15, 0);
		} else if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18f;
			SUB_TITLE_SIZE = 13f;
			newstitle.setPadding(15, 10, 15, 0);
		} else {
			TITLE_SIZE = 20f;
			SUB_TITLE_SIZE = 15f;
			newstitle.setPadding(15, 15, 15, 0);
		}

		// Font sizes 12 and 16 count as small and 20 and 28 as large; any other size leaves
		// isBigTitle unchanged.
		switch (Util.fontSize) {
		case 16:
		case 12:
			isBigTitle = false;
			break;
		case 28:
		case 20:
			isBigTitle = true;
			break;
		}

		// Example: on a 480 px screen with font size 20, the title becomes 20+3=23 and the
		// subtitle 15+1=16.
		if (isBigTitle) {
			TITLE_SIZE += 3;
			SUB_TITLE_SIZE += 1;
		}
		if (newstitle != null) {

			newstitle.setTextSize(TITLE_SIZE);
		}
		if (newstime != null) {

			newstime.setTextSize(SUB_TITLE_SIZE);
		}
		if (newsmedia != null) {

			newsmedia.setTextSize(SUB_TITLE_SIZE);
		}

	}
	/**
	 * 广告点击
	 */
	private View.OnClickListener getMoreData = new View.OnClickListener() {
		// Opens the banner's target URL in an external viewer, or shows a no-network toast without
		// one.
		public void onClick(View v) {
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
			if (!Util.isNetWork) {

				Toast.makeText(NewsDetail.this, "无网络连接，请检查网络配置", Toast.LENGTH_SHORT).show();

			} else {
				String url = News.adbannerurl;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				NewsDetail.this.startActivity(intent);
			}
		}
	};
	/**
	 * 关闭广告点击
	 */
	private View.OnClickListener closeadbannerl = new View.OnClickListener() {
		// Sets the static flag as well as hiding the views, so the banner also stays hidden on
		// later detail screens.
		public void onClick(View v) {
			closead = true;
			closeadbanner.setVisibility(View.GONE);
			adBanner.setVisibility(View.GONE);
		}
	};

	/**
	 * 前一个新闻
	 * */
	public void showPreNews() {

		// Without a network, paging back is refused for launch type 2, and for type 3 when no
		// offline or saved copy was found; every other case goes ahead.
		if (!CheckNetwork() && ((2 == activityType) || (3 == activityType && !isHaveOffDataInNewsMore))) {
			ToastBasic.showToast(R.string.net_error);

		} else {
			// At position 0, a "first item" toast is shown instead of a load.
			if (pos > 0) {
				pos--;
				isLeftScroll = false;
				rightOut.setDuration(500);

				// The topic list is reset to its top and hidden; a plain article instead slides
				// out to the right over 500 ms before the next load.
				if (isSpecialView) {
					specialNewsListView.post(new Runnable() { // 点击后立即将listview重置到开始显示的position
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
	}

	/**
	 * 后一个新闻
	 * */
	public void showNextNews() {

	}

	/**
	 * 需要注册点击事件的控件
	 * */
	public String SetViewOnClickListener() {
		// Adds the two banner buttons to the comma-separated names the base class registers for
		// clicks.
		return "closeadbanner,adbanner,"+super.SetViewOnClickListener();
		 
	}
	/**
	 * 获取新闻内容
	 * */
	public void getNews(String newsId) {
		// Tries three sources in order: the saved-news store, then the offline detail file, then a
		// network request. With none of them available it shows the refresh page. Each branch
		// reports through listHandler.
		Util.isNetWork = CheckNetwork();
		news_pid = newsId;
		// Stores the current id in shared preferences before loading.
		SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
		dbentity = MySaveNewsUtils.getSavedNews(this, news_pid);
		isSaved = (dbentity != null);
		// A saved copy is turned into a NewsEntity with HTML text, marked as saved only while
		// offline, and shown at once; the comment count is still requested.
		if (dbentity != null) {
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
			news.setHtmlText(true);
			news.setIsSaved(!Util.isNetWork);
			news.setCommentcount(newsDetailDBEntity.getSubtitle());
			Message m = new Message();
			m.what = SAVEDBTN;
			listHandler.sendMessage(m);
			this.setNewsDetailData(NEWSDETAIL_SUCCESS);
			// getCommentCount runs here and again in the NEWSDETAIL_SUCCESS case, because the
			// message is handled later on the handler.
			this.getCommentCount();
			return;

		}
		// The save icon is refreshed even when nothing is saved, so an icon left filled by the
		// previous item is cleared.
		Message m = new Message();
		m.what = SAVEDBTN;
		listHandler.sendMessage(m);

		String result = FileUtils.readOfflineDetailFile(news_pid);
		if (result != null && result.length() > 0) {
			DetailPullHandler pullHandler = new DetailPullHandler();
			news = pullHandler.parse(result);
			// An offline file that does not parse posts code 0, which shows the error toast and
			// the refresh page.
			if (news == null) {
				this.setNewsDetailData(0);
			} else {
				news.setOffline(!Util.isNetWork);
				this.setNewsDetailData(NEWSDETAIL_SUCCESS);
				this.getCommentCount();
			}
			return;
		} else if (Util.isNetWork) {
			showDialog(0);
			if (isSpecialView) {
				newsview.setVisibility(View.GONE);
			}
			ActivityRequestContext contxt;
			if (isFromWapi) {
				contxt = SystemRequestCommand
				.getWapiNewsDetailRequestContext(R.string.NEWS_COMMAND_WAPINEWSDETAIL,news_pid);
			} else {
				contxt = SystemRequestCommand
				.getNewsDetailRequestContext(R.string.NEWS_COMMAND_WAPINEWSDETAIL,news_pid);
			}
			this.addRequestToRequestCache(contxt);
		} else {
			this.startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_news);
			refreshView.setVisibility(View.VISIBLE);
			showRefreashPage();
		}
	}

	/**
	 * 获取视频新闻内容
	 * */
	private void getVideo(String newsId) {
		// Same flow as getNews, but without the offline-file step. A saved copy posts
		// VIDEONEWSDETAIL_SUCCESS; errors while reading the store are printed and the method falls
		// through to the network path.
		news_pid = newsId;
		try {
			dbentity = MySaveNewsUtils.getSavedNews(this, news_pid);
			isSaved = (dbentity != null);
			if (dbentity != null) {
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
				news.setHtmlText(true);
				news.setIsSaved(!Util.isNetWork);
				news.setCommentcount(newsDetailDBEntity.getSubtitle());
				Message m = new Message();
				m.what = SAVEDBTN;
				listHandler.sendMessage(m);
				this.setNewsDetailData(VIDEONEWSDETAIL_SUCCESS);
				this.getCommentCount();
				return;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork) {
			showDialog(0);
			news_pid = newsId;
			ActivityRequestContext contxt = SystemRequestCommand
					.getNewsDetailRequestContext(
							R.string.NEWS_COMMAND_VIDEONEWSDETAIL, news_pid);
			this.addRequestToRequestCache(contxt);
		} else {
			this.startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			// Video items use their own error image on the refresh page.
			refreshView.setImageResource(R.drawable.load_error_video);
			showRefreashPage();
		}
	}

	/**
	 * 获取专题新闻内容
	 * */
	public void getSpecialNewsList(String newsId) {
		// Offline, the list comes from the local file; online, a request is queued with the extra
		// "480" argument and isSpecialView is set.
		Util.isNetWork = CheckNetwork();
		if (!Util.isNetWork) {
			SharedPreferencesManager.writeSharedPreferences3(this, newsId);
			setLocalNewsData(newsId);
		} else {
			showDialog(0);
			news_pid = newsId;
			isSpecialView = true;
			SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
			ActivityRequestContext contxt = SystemRequestCommand
					.getSpecialNewsListRequestContext(
							R.string.NEWS_COMMAND_SPECIALNEWSLIST, news_pid,
							"480");
			this.addRequestToRequestCache(contxt);
		}
	}

	/**
	 * 读取离线的专题新闻列表
	 * */
	private void setLocalNewsData(String newspid) {
		// Reads the offline list file for the topic under the key "-1", parses it into
		// specialnewslist and rebuilds the mirror lists, then posts SPECIALNEWSLIST_SUCCESS. An
		// empty or missing file shows the topic error page instead.
		String result = FileUtils.readOfflineNewsListFile(String.valueOf(newspid), "-1");
		LogUtils.d("offline1", "news_pid" + newspid + "result:" + result);
		if (result != null && result.length() > 0) {
			InputStream dataStream = new ByteArrayInputStream(result.getBytes());
			refreshView.setVisibility(View.GONE);
			XmlPullHandler pullHandler = new XmlPullHandler();
			specialnewslist = pullHandler.parse(dataStream);
			// The mirrors are cleared, or created if null, before refilling, so they never hold
			// entries from an earlier topic and stay the same length as specialnewslist.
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
				HashMap<String, Object> newsItem = new HashMap<String, Object>();
				newsItem.put("id", data.getId());
				newsItem.put("title", data.getTitle());
				newsItem.put("time", data.getTime());
				specialNewsMirror.add(data.getId());
				specialNewsMirrorSubtype.add(data.getSubtype());
				specialNewsMirrorurl.add(data.getUrl());
			}
			this.setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
			return;
		}
		this.startNextAnim();
		ToastBasic.showToast(R.string.net_error);
		refreshView.setImageResource(R.drawable.load_error_zhuanti);
		refreshView.setVisibility(View.VISIBLE);
		showRefreashPage();
	}

	/**
	 * 刷新文字大小
	 * 
	 * */

	public void changeTitleSize() {
		// First tells the page's changeFontSize script the new size, then adjusts the native title
		// sizes. isBigTitle records whether the +3/+1 bump is applied, so it is added or removed
		// only once.
		String js = "javascript:changeFontSize('" + Util.getFontSizeEnglish()
				+ "')";
		newstext_web.loadUrl(js);

		// Example: with a 20/15 base and the size moving from 16 to 28, the title becomes 23 and
		// the subtitle 16; moving back to 12 restores 20/15. A second move within the same group
		// changes nothing.
		switch (Util.fontSize) {
		case 16:
		case 12:
			TITLE_SIZE = isBigTitle ? TITLE_SIZE - 3 : TITLE_SIZE;
			newstitle.setTextSize(TITLE_SIZE);
			SUB_TITLE_SIZE = isBigTitle ? SUB_TITLE_SIZE - 1 : SUB_TITLE_SIZE;
			newstime.setTextSize(SUB_TITLE_SIZE);
			newsmedia.setTextSize(SUB_TITLE_SIZE);
			isBigTitle = false;
			break;
		case 28:
		case 20:
			TITLE_SIZE = isBigTitle ? TITLE_SIZE : TITLE_SIZE + 3;
			newstitle.setTextSize(TITLE_SIZE);
			SUB_TITLE_SIZE = isBigTitle ? SUB_TITLE_SIZE : SUB_TITLE_SIZE + 1;
			newstime.setTextSize(SUB_TITLE_SIZE);
			newsmedia.setTextSize(SUB_TITLE_SIZE);
			isBigTitle = true;
			break;
		default:
			break;
		}
		newstitle.setTextSize(TITLE_SIZE);
		// Both body text views follow Util.fontSize directly.
		newstext.setTextSize(Util.fontSize);
		newstextet.setTextSize(Util.fontSize);
	}

	/**
	 * Posts the code to listHandler instead of touching views, so any caller, including a network
	 * callback, gets the view updates on the handler's thread.
	 */
	public void setNewsDetailData(int index) {
		Message m = new Message();
		m.what = index;
		listHandler.sendMessage(m);
	}

	/**
	 * 获得新闻
	 * */
	private void dispatchGetData() {

		// 隐藏刷新页
		if (refreshLayout != null && isShowRefresh) {
			// Leaving the refresh page clears isShowRefresh, so shares and tap-to-reload stop
			// treating the page as failed.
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

		if (!"9".equals(news_subtype)) {

			isSpecialView = false;
			if ("4".equalsIgnoreCase(news_subtype)) {
				getVideo(news_id);

			} else {
				getNews(news_id);
			}
			save.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);			
			font.setVisibility(View.VISIBLE);
		
			specialNewsListView.setVisibility(View.INVISIBLE);
		} else {
			// The topic list has no share, save or comment buttons, and the list is reset to its
			// first row once it is laid out.
			getSpecialNewsList(news_id);
			share.setVisibility(View.GONE);
			save.setVisibility(View.GONE);	
			reply.setVisibility(View.GONE);
			replynum.setVisibility(View.GONE);
			isSpecialView = true;
			specialNewsListView.post(new Runnable() { // 点击后立即将listview重置到开始显示的position
				public void run() {
					specialNewsListView.setSelection(0);
				}
			});

		}
	}

	/*
	 * 保存文章
	 */
	public void savenews() {
		// Toggles the saved state of the current item and mirrors isSaving into gs.isSaving. The
		// icon message is posted before the store changes, but it reads isSaved only when handled,
		// so it shows the new state. A null item, or one with an empty id, shows a "no data"
		// toast.
		if (!isSaving) {
			isSaving = true;
			gs.isSaving = isSaving;
			if (news != null && news.getId().length() > 0) {
				if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
					isSaved = false;
					Message m = new Message();
					m.what = SAVEDBTN;
					listHandler.sendMessage(m);
					MySaveNewsUtils.removeSavedNews(this, news);
					ToastBasic.showToast("已取消收藏");
				} else {
					isSaved = true;
					Message m = new Message();
					m.what = SAVEDBTN;
					listHandler.sendMessage(m);
					// From search, the item is saved with an empty image field, and then the image
					// is put back on the same entity so the open screen keeps it.
					if (1 == isfromnewssearch) {
						NewsEntity newstemp = news;
						String imgtemp = newstemp.getImg();
						newstemp.setImg("");
						MySaveNewsUtils.saveNews(this, newstemp);
						newstemp.setImg(imgtemp);
					} else {
						MySaveNewsUtils.saveNews(this, news);
					}
					ToastBasic.showToast("已添加收藏");
				}
			} else {
				ToastBasic.showToast("无数据");
			}
			// Both flags are cleared after the save or remove call returns.
			isSaving = false;
			gs.isSaving = isSaving;
		}
	}

	/**
	 * The first call only clears isFirstAccess; later calls slide the container in over 300 ms,
	 * from the right after a forward move or from the left after showPreNews.
	 */
	private void startNextAnim() {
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

	private Bitmap newBitmap;

	/**
	 * Draws the bigstart drawable centred on the bitmap and returns the result. An immutable input
	 * is first copied into a mutable RGB_565 bitmap; a mutable input is drawn on directly. The
	 * result is kept in newBitmap so clearData can recycle it.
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
		// Example: a 400x300 image with a 60x60 marker puts the marker's top-left at (170,120).
		canvas.drawBitmap(startbitmap, (width - startwidth) / 2,
				(height - startheight) / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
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
	protected void onDestroy() {
		super.onDestroy();
		// 恢复日间模式的颜色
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
			newstextet.setBackgroundColor(0xffeaeaea);
			newstitle.setTextColor(0xff000000);
			newstime.setTextColor(0xff353535);
			newsmedia.setTextColor(0xff353535);
			newstext.setTextColor(0xff474e5a);
			newstextet.setTextColor(0xff474e5a);
			newstext_web.setBackgroundColor(0xffeaeaea);
		} catch (Exception e) {
		}
	}

	/**
	 * Drops the image loader and current item, closes toasts and recycles the three held bitmaps.
	 * A bitmap that is already recycled is skipped, and any exception is only printed.
	 */
	public void clearData() {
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
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isNewsPage() {
		return true;
	}

	@Override
	public String setLayoutName() {
		return "newsdetail_layout," + super.setLayoutName();
	}

	/**
	 * Handles every load outcome and UI request by code. -1 shows the 404 image; 0 shows the
	 * network error and refresh page; 1 is a text article; 2 is a data error; 3 is a video; 5 is a
	 * topic list; 6 is a tap on the refresh page; 7 is a font change; 8 shows the ad; 9 updates
	 * the save icon; 10 adds one to the comment count.
	 */
	Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 8, 9 and 10 arrive while content is already shown, so they must not close the
			// progress dialog or replay the slide-in.
			if(msg.what!=8&&msg.what!=SAVEDBTN&&msg.what!=10)  // 广告、收藏按钮、评论数更新时不关闭对话框也不播放动画
			{	
				closeDialog(0);
				startNextAnim();
			}
			switch (msg.what) {
			// A 404 result keeps the refresh layout visible but hides the content.
			case -1:
				refreshView.setImageResource(R.drawable.load_404);
				refreshLayout.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.GONE);
				break;
			case 0:
				showToast(0);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;
			case NEWSDETAIL_SUCCESS:
				commentcount = "0";
				img.setClickable(false);
				// The scroll to the top is posted so it runs after the new text is laid out.
				newsview.post(new Runnable() {
					public void run() {
						newsview.scrollTo(0, 0);
					}
				});
				try {
					getCommentCount();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				newsdetaill.setVisibility(View.GONE);
				if (news != null) {
					newstitle.setText(Filter.htmlFilter(news.getTitle()));
					newstime.setText(news.getCreatetime());			
					newsmedia.setText("来源：" + news.getMedia());

					// The filtered content goes into both native text views, with two trailing
					// line breaks, even though the article itself is shown in the WebView.
					newstext.setText(Filter.htmlFilter(news.getContent())+"\n\n");
					newstextet.setText(Filter.htmlFilter(news.getContent())+"\n\n");
				}
				newstext.setMovementMethod(LinkMovementMethod.getInstance());
				newstextet.setMovementMethod(LinkMovementMethod.getInstance());
				refreshLayout.setVisibility(View.GONE);
				img.setVisibility(View.GONE);

				// The page at test.html gets the entity and a CSS style through the bridge, so the
				// entity has to be set before loadUrl. Day/night mode -1 picks the "night" style.
				ndJsInterface.setNewsEntity(news);
				if (Utility.DAYNIGHT_MODE == -1) {
					ndJsInterface.setCssStyle("night");
				} else {
					ndJsInterface.setCssStyle("");
				}
				newstext_web.loadUrl("file:///android_asset/" + "test.html");
				newstext_web.setVisibility(View.VISIBLE);
                 
			
				break;
			case 2:
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			case VIDEONEWSDETAIL_SUCCESS:
				commentcount = "0";
				// A non-empty subtype from the response replaces the one from the intent, which
				// affects later taps on the image, shares and comment requests.
				if (news != null && news.getSubtype() != null && !"".equals(news.getSubtype())) {

					news_subtype = news.getSubtype();
				}
				newsview.scrollTo(0, 0);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent())+"\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent())+"\n\n");

				mContainer.setVisibility(View.VISIBLE);

				refreshLayout.setVisibility(View.GONE);

				newstext_web.setVisibility(View.GONE);
				try {
					getCommentCount();
				} catch (Exception e) {
	
				}
				// A null or empty image field hides the preview. Otherwise, a cached file scaled
				// by imgHeight is tried first, with the default background shown meanwhile.
				if (news.getImg() == null || "".equals(news.getImg())) {

					img.setVisibility(View.GONE);

				} else {

					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);

					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						// Only the part before the first '|' is used. The address is routed
						// through a different host prefix, and the box size is inserted before the
						// last dot: with a 480 px screen, "pic/1.jpg" becomes "pic/1_432x324.jpg".
						String[] imgdata = news.getImg().split("\\|");
						String imgUrl = imgdata[0];
						imgUrl = imgUrl.replace("http://",
								"http://minimg.news.example/");
						imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("."))
								+ "_" + imgWidth + "x" + imgHeight
								+ imgUrl.substring(imgUrl.lastIndexOf("."));

						// The URL is stored as the view's tag, so a callback for an older URL,
						// arriving after the item changed, leaves the current image alone.
						img.setTag(imgUrl);
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl,
								new BasicImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(
											Bitmap imageBitmap, String imageUrl) {
										// A failed download, or a failure while adding the marker,
										// shows the default background.
										if (imageUrl.equals(img.getTag())) {
											if (imageBitmap != null) {
												try {
													img
															.setImageBitmap(addMarkToImageMap(
																	imageBitmap,
																	0, 0));
												} catch (Exception e) {
													img
															.setImageResource(R.drawable.newsdetaildefaultbg);
												}
											} else {
												img
														.setImageResource(R.drawable.newsdetaildefaultbg);
											}
										}
									}
								});

						// When the loader returns a cached bitmap at once, it is marked and shown
						// straight away below.
						if (cachedImage != null) {
							bitmap = cachedImage;
						}
						LogUtils.d("recycle", "get bitmap from url" + imgHeight);

					} else {
						LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
					}
					if (bitmap != null) {

						try {
							img.setImageBitmap(addMarkToImageMap(bitmap, 0, 0));
						} catch (Exception e) {
							img
									.setImageResource(R.drawable.newsdetaildefaultbg);
						}

					}
				}
				break;
			case SPECIALNEWSLIST_SUCCESS:
				commentcount = "0";	
					
				// The adapter is created on the first topic load and refreshed with the new list
				// after that, with its default placeholder image turned off.
				if (specialNewsAdapter == null) {
					specialNewsAdapter = new SpecialNewsAdapter(
							NewsDetail.this, specialnewslist,
							specialNewsListView);
					specialNewsListView.setAdapter(specialNewsAdapter);

				} else {
					specialNewsAdapter.isShowDefaultImg=false;
					specialNewsAdapter.refreshData(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}
				refreshLayout.setVisibility(View.GONE);

				specialNewsListView.setVisibility(View.VISIBLE);
				reviewBarLinearLayout.setVisibility(View.GONE);
				break;
			// Reloads only when there is a network. Otherwise, the animation is cleared, the
			// refresh page stays marked as shown, and a network error toast appears.
			case 6:
				if (Utility.CheckNetwork(NewsDetail.this)) {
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
				 showAD();
				break;
			// Picks the filled or empty save icon, with a night-mode variant of each when the
			// day/night mode is -1.
			case SAVEDBTN: {
				int rSavedId=isSaved ?(Utility.DAYNIGHT_MODE==-1?R.drawable.news_saved_yj:R.drawable.news_saved):(Utility.DAYNIGHT_MODE==-1?R.drawable.news_save_yj:R.drawable.news_save);
				
				bottomSave.setImageResource(rSavedId);
				break;
			}
			// Adds one to the number shown on the reply button: an empty label becomes 1 and "7"
			// becomes 8. A result of 0 is not written, and a label that does not parse is left as
			// it is.
			case 10: {
				try {
					String num = replynum.getText().toString().trim();
					int currentCommentNum;
					if ("".equalsIgnoreCase(num)) {
						currentCommentNum = 1;
					} else {
						currentCommentNum = Integer.valueOf(num) + 1;
					}
					if (currentCommentNum != 0) {
						replynum.setText(String.valueOf(currentCommentNum));
					}
				} catch (Exception e) {
				}
				break;
			}
			default:

				break;
			}
			// Passes the message on to the Handler base class once the case handling is done.
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back runs the same cleanup as the back button before the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OnClickBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A screen opened from a push or the widget goes to the home activity group when the main
	 * screen is not active, or when the item came from the web. In both cases the matching Splash
	 * flag is cleared so the item is not reopened. The screen always finishes.
	 */
	private void OnClickBack() {
		if (isFromPush||isFromWidget) { // 是否是从推送或Widget进来的
			if (!isMainActive||isFromWeb) { // 主界面未显示时返回首页
				moveNextActivity(HomeActivityGroup.class, null,
						Utility.DEFAULT_MOVETYEP);
				isViceMainActivity = false;
			}
			// 去除推送和Widget的标志位
			if (isFromPush)
				Splash.isNeedMoveToPushNews = false;
			if(isFromWidget)
				Splash.isNeedMoveToWidgetNews=false;
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {

		// Dispatches the clicks on the title bar and bottom bar buttons, the preview image and the
		// comment controls.
		switch (v.getId()) {
		// 标题栏 返回事件
		case R.id.bottom_back:
			OnClickBack();
			break;

		// 分享事件
		case R.id.share:
		case R.id.bottom_share:
			showContextMenu(v.getId());
			break;

		// 点击直接进入图片详细事件
		case R.id.img: {
			// Videos, meaning subtype "4" or the channel named by R.string.npid_17, open the video
			// player when a network is present. Any other item opens the photo viewer with its
			// image string as the only URL.
			if ("4".equalsIgnoreCase(news_subtype)
					|| getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
				boolean isCheckNetwork = CheckNetwork();
				if (!isCheckNetwork) {
					ToastBasic.showToast(R.string.net_error);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, Video.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", 200);
					bundle.putString("videourl", news.getMvideourl());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				String imgurl = news.getImg();
				Intent intent = new Intent(this, NewsPhotoDetail.class);
				String[] urls = { imgurl };
				intent.putExtra("childUrls", urls);
				startActivity(intent);
			}
			break;
		}

		case R.id.bottom_font:
			showFontWindow();
			break;
		case R.id.bottom_save:
			savenews();
			break;
		case R.id.reply:
		case R.id.replynum: {
			// A user whose state is 1 can comment at once when the count button is hidden; other
			// users go to the login screen with loginType 3. When the count is visible, both open
			// the reply list for the item with its title, channel, URL, id, count and source.
			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 1) {
				if (replynum.getVisibility() != View.VISIBLE) {
					this.showCommentView(true);
				} else {
					if (news != null) {
						Intent intent = new Intent();
						intent.setClass(NewsDetail.this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", currentnews_pid);
						bundle.putString("url", news.getUrl());
						bundle.putString("articleid", news.getId());
						bundle.putString("commentcount", news.getCommentcount());
						bundle.putString("articlesource", articlesource);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			} else {
				if (replynum.getVisibility() != View.VISIBLE) {
					Intent intent = new Intent();
					intent.setClass(NewsDetail.this, LoginActivity.class);
					Utility.loginType = 3;
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else {
					if (news != null) {
						Intent intent = new Intent();
						intent.setClass(NewsDetail.this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", currentnews_pid);
						bundle.putString("url", news.getUrl());
						bundle.putString("articleid", news.getId());
						bundle.putString("commentcount", news.getCommentcount());
						bundle.putString("articlesource", articlesource);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}
		}
		}
	}

	@Override
	public NewsEntity getNewsEntity() {

		return news;
	}

	/**
	 * Shows one of four fixed toasts by type: 0 network error, 1 data error, 2 last item, 3 first
	 * item; any other type shows nothing.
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
		default:
			break;
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Runs the base setup, then returns the detail screen's event interface from the factory.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsDetailInterface();
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
		// Every share builds the same page URL from the item id. WeChat, QQ and Weibo also refuse
		// while the refresh page is shown; SMS, copy and mail check only for a null item.
		if (news != null && !isShowRefresh) {
			String url_with_id = String.format(
					"http://iapp.news.example/news/%s/news.html", news.getId());
			WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(),
					news.getImg(), url_with_id, news_pid, isFirends);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	@Override
	public void moveToSmsShare() {
		// Opens an SMS composer with an empty recipient and a body made of the title and the page
		// URL.
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// 创建Uri
		Uri uri = Uri.parse("smsto:");

		// 创建Intent
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

		String url_with_id = String.format(
				"http://iapp.news.example/news/%s/news.html", news.getId());

		// 设置短信内容
		intent.putExtra("sms_body", "分享示例新闻：[" + news.getTitle() + "]"
				+ url_with_id + " @示例无线");

		// 启动Activity
		this.startActivity(intent);
	}

	@Override
	public void moveToCopy() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		String url_with_id = String.format(
				"http://iapp.news.example/news/%s/news.html", news.getId());
		// Puts only the page URL on the clipboard, with no title.
		ClipboardManager cm = (ClipboardManager) getBaseContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(url_with_id);
	}

	@Override
	public void moveToMailShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// 创建Uri
		Uri uri = Uri.parse("mailto:");
		String url_with_id = String.format(
				"http://iapp.news.example/news/%s/news.html", news.getId());
		// 创建Intent
		try {
			// Any failure while starting the mail composer, such as no mail app, is turned into a
			// short toast.
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(uri);
			data.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
			data.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + news.getTitle() + "]"
					+ url_with_id + " @示例无线");
			startActivity(data);
		} catch (Exception e) {
			Toast.makeText(this, "暂时无发发送邮件", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void moveToQQShare(int isFirends) {
		if (news != null && !isShowRefresh) {
			String url_with_id = String.format(
					"http://iapp.news.example/news/%s/news.html", news.getId());
			QQShareUtils.sendToQQ(this, news.getTitle(), news.getContent(),
					news.getImg(), url_with_id, news_pid, isFirends);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	@Override
	public void moveToWeiboShare() {
		// Hands the Weibo share screen the title, content (empty when null), page URL, a video or
		// image flag, and a local image path when one exists.
		if (news != null && !isShowRefresh) {
			Intent intent = new Intent();
			intent.setClass(NewsDetail.this, WeiboShareActivity.class);
			Bundle bundle = new Bundle();

			String picPath = "";
			String picurl = "";
			// 获得离线图片

			if (news != null && news.getImg() != null && news.getImg().length() > 5
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String path = Environment.
						getExternalStorageDirectory().toString() +
						"/.com.talrilia.news/offline/newsimg/";
				File imageDir = new File(path
						+ (FileUtils
								.getOfflinefileNameFromUrl(news.getImg())));
				if (imageDir.exists()) {
					picPath = path
							+ (FileUtils
									.getOfflinefileNameFromUrl(news.getImg()));
					picurl=news.getImg();
				}

			}

			bundle.putString("picurl", picurl);// 图片路径
			bundle.putString("picpath", picPath);// 图片路径地址
			bundle.putString("title", news.getTitle());// 标题
			bundle.putString("whatcontent", "分享示例新闻");// 微博关键字

			// 微博正文
			String content = news.getContent();
			if (CommonUtils.isNull(content)) {
				content = "";
			}
			bundle.putString("content", content);

			// 链接地址
			String shareUrl = String.format(
					"http://iapp.news.example/news/%s/news.html", news.getId());
			bundle.putString("url", shareUrl);

			// true为视频，false为图片
			if ("4".equalsIgnoreCase(news_subtype)
					|| getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
				bundle.putBoolean("issinavideo", true);
			} else {
				bundle.putBoolean("issinavideo", false);
			}

			intent.putExtras(bundle);

			startActivity(intent);
		} else {

			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouch(view, event);
	}

	/**
	 * Order of handling: outside the topic view, the zoomable text gets the event first and a
	 * consumed event stops here and returns true. Otherwise the gesture detector sees it, and only
	 * an event it does not consume reaches the views. An exception during dispatch is printed and
	 * reported as unhandled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = true;
		if(isSpecialView||!newstext.onTouchEvent(ev))
		{
			
			if (!(mGestureDetector != null && mGestureDetector.onTouchEvent(ev))) {
				
				try {
					b = super.dispatchTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
					b = false;
				}
			}
		}
		return b;
	}

	// 手势处理
	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Zero horizontal speed is skipped, which keeps the ratio below finite.
			if (velocityX != 0) {
				float proportion = Math.abs(velocityY/ velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);
				if (!(proportion > 0.7)
						&& isFlingcolumn) {
					LogUtils.d("webview1", "onFling velocityX" + velocityX);
					// A fling counts only when mostly horizontal (|vy/vx| at most 0.7) and
					// isFlingcolumn is set. Speed times seconds since touch-down estimates the
					// travel: 800 px/s over 0.2 s gives 160, which finishes the screen, while -100
					// or less calls replybtnClickListener with a null view.
					float time = (e2.getEventTime() - e2.getDownTime()) / 1000f;
					LogUtils.d("webview1", "e2.getEventTime()" + time);
					if (velocityX * time > 100) {
						NewsDetail.this.finish();

					} else if (velocityX * time <= -100) {

							replybtnClickListener.onClick(null);

					}
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			LogUtils.e("onScroll", "Y:"+Math.abs(distanceY)+":X="+Math.abs(distanceX));
			// Float division never throws: with distanceX 0 the vertical ratio is infinite and
			// stamps time1; with both at 0 every comparison fails and nothing is stamped.
			if(Math.abs(distanceY)/Math.abs(distanceX)>0.6)
			{
				time1=System.currentTimeMillis();
			} else if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) < 40) {
				time2=System.currentTimeMillis();
			}else if (Math.abs(distanceX)/Math.abs(distanceY) > 0.6){
				// A clearly horizontal step of 40 px or more pushes time2 10005 ms past time1,
				// forcing the gap over 10 s so the next fling is accepted.
				time2 = time1+10005;
			}
			// Integer division makes the threshold 10000 ms. A short horizontal step 3 s after a
			// vertical scroll gives 3 and disables flings; a gap that is negative because of an
			// older time2 also disables them.
			if(( time2- time1)/1000<10)
			{
				isFlingcolumn = false;
			} else {
				isFlingcolumn = true;
			}

			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			// While the refresh page is shown, a tap below y=100 posts code 6 to reload.
			if (isShowRefresh && e.getY() > 100) {
				listHandler.sendEmptyMessage(6);
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LogUtils.e("onSingleTabUp","true");
			return super.onSingleTapUp(e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Touches that no view consumes are forwarded to the content container, and its answer is
		// returned.
		return mContainer.onTouchEvent(event);
	}

	/**
	 * Reports whether there is an active network and it is available; with no active network it
	 * returns false.
	 */
	private boolean CheckNetwork() {

		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * Queues a comment request only with a network, a loaded item and a channel other than the one
	 * whose comment controls are hidden. Subtype "4" switches articlesource to "2"; other items
	 * keep whatever value it already has.
	 */
	private void getCommentCount() {
		boolean isCheckNetwork = Utility.CheckNetwork(this);
		if (isCheckNetwork && news != null&&!"125780307".equals(currentnews_pid)) {
			if ("4".equals(news_subtype)) {
				articlesource = "2";
			}
			ActivityRequestContext contxt0 = SystemRequestCommand
					.getCommentRequestContext(R.string.COMMAND_GET_COMMENT,
							articlesource, news.getId(), "0", "");
			addRequestToRequestCache(contxt0);
		}
	}

	@Override
	public void onPause() {
		// Pausing also ends the first-init period, and on the topic view it stops any running
		// container animation.
		super.onPause();
		MobclickAgent.onPause(this);
		isFirstInit = false;
		if (isSpecialView) {
			mContainer.clearAnimation();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		getCommentCount();

		// A count set by another screen is shown once and then cleared.
		if (currentCount != 0) {
			replynum.setText(currentCount + "");
			currentCount = 0;
		}
		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);
		if (specialnewslist != null && specialNewsAdapter != null
				&& isSpecialView) {
			specialNewsAdapter.setitems(specialnewslist);
			specialNewsAdapter.notifyDataSetChanged();
		}
		if (newstext != null) {
			newstext.setTextSize(Util.fontSize);
		}

		if (newstextet != null) {
			newstextet.setTextSize(Util.fontSize);
		}

		// On the first resume after setup, and always for type 2, no ad is scheduled; later
		// resumes post code 8 after 10 s to show it.
		if (isFirstInit || activityType == 2) {
			isFirstInit = false;

		} else {
			// 开启延迟显示广告
			listHandler.sendEmptyMessageDelayed(8, 10000);

		}
		// Title sizes are recalculated from the current font size on every resume.
		doAdaptiveTitle();

	}

	@Override
	public boolean isNeedRefreashCurrentPage() {

		return false;
	}

	@Override
	public void refreashCurrentPage() {
		// Hides the refresh page and starts the load again with the same id and subtype.
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh = false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}

	@Override
	public void showRefreashPage() {
		// Closes the progress dialog and shows the refresh page with an error image for the topic
		// list, a text article (type 1) or a video (type 2); other types keep the current image.
		closeDialog(0);
		if (isSpecialView) {
			specialNewsListView.setVisibility(View.GONE);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
		} else {
			if (1 == activityType) {
				refreshView.setImageResource(R.drawable.load_error_news);
			} else if (2 == activityType) {
				refreshView.setImageResource(R.drawable.load_error_video);
			}
		}
		newsview.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
		isShowRefresh = true;
	}

	private boolean isNeedAd = true;

	public boolean isNeedAD() {
		return isNeedAd;
	}

	/**
	 * 从网络地址加载图片
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Opens the URL and decodes it into a drawable on the calling thread, sized to its own
			// dimensions; a failed download or decode returns null.
			Log.d("Image Path", source);
			Drawable drawable = null;
			try {
				URL url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				return drawable;
			}
			if (drawable == null) {
				return null;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Looks for the channel's offline list file under the key "0"; a missing or empty result
	 * counts as no data.
	 */
	private boolean isHaveOfflineData() {
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid, "0");
		return (result != null && result.length() > 0);
	}
	/**
	 * True when the current item id is in the saved-news store.
	 */
	private boolean isHavaSavedData(){
		return MySaveNewsUtils.getSavedNews(this,news_id)!=null;
		
	}

	/**
	 * Builds a sectioned adapter whose header views carry the caption. A header is reused only
	 * when the recycled view passes every tag check below; otherwise the title layout is inflated.
	 */
	private void initSpecialNewsSectionListView() {
		specialNewsSectionAdapter = new SpecialNewsSectionListAdapter(this) {
			@Override
			protected View getHeaderView(String caption, int index,
					View convertView, ViewGroup parent) {
				View result = convertView;
				TextView title;

				// A header is inflated again when there is no recycled view, no default tag, or a
				// keyed tag other than R.id.title.
				if ((result == null)
						|| (convertView.getTag() == null)
						|| ((convertView.getTag(R.string.specialnewslisttag) != null) && (!convertView
								.getTag(R.string.specialnewslisttag).equals(
										R.id.title))))

				{
					result = NewsDetail.this.getLayoutInflater().inflate(
							R.layout.specialnewslist_title, null);
					title = (TextView) (result.findViewById(R.id.title));
					result.setTag(R.string.specialnewslisttag, R.id.title);
				} else {
					result = (View) convertView.getTag();
					title = (TextView) (result.findViewById(R.id.title));
				}

				if (title != null) {
					// The first section gets a zero-size view tagged 100 instead of a header, so
					// the list starts with its first item rather than a title row.
					if (index == 0) {
						result = new View(NewsDetail.this);
						AbsListView.LayoutParams blankParams = new AbsListView.LayoutParams(
								0, 0);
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
	 * Sets the sectioned adapter on the list and adds one section per topic item, each with its
	 * own single-item adapter named "Title" plus its index. After the loop, specialNewsAdapter
	 * refers to the adapter of the last section.
	 */
	private void setDataToSpecialNewsSectionListView() {
		initSpecialNewsSectionListView();
		int length = specialnewslist.size();
		specialNewsListView.setAdapter(specialNewsSectionAdapter);

		for (int i = 0; i < length; i++) {
			specialNewsAdapter = new SpecialNewsAdapter(this,
					specialnewslist.subList(i, i + 1), specialNewsListView);
			specialNewsSectionAdapter.addSection("Title" + i,
					specialNewsAdapter, R.layout.specialnewslist);
		}
	}

	/**
	 * Maps a tap in the sectioned list to the item's index in specialNewsMirror by comparing ids,
	 * then opens NewsSpecial at that index; if no id matches, nothing opens.
	 */
	private void onClickSpecialNewsItem(AdapterView<?> parent, View view,
			int position, long id) {
		if (specialNewsMirror != null) {
			NewsList currentItemData = new NewsList();
			int realPosition = -1;
			currentItemData = (NewsList) parent.getItemAtPosition(position);
			if (currentItemData != null) {

				int length = specialNewsMirror.size();
				String specialNewsID = currentItemData.getId();

				// Position 1 is the first item under the blank header, so an entry there with a
				// missing or one-character id is ignored.
				if (position == 1) {
					if (specialNewsID == null || specialNewsID.length() < 2) {
						return;
					}
				}

				// The scan runs to the end, so with duplicate ids the last match wins.
				for (int index = 0; index < length; index++) {
					if (specialNewsMirror.get(index).equals(specialNewsID)) {
						realPosition = index;
					}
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

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	@Override
	public void nightModeScene() {
		// Switches every detail view to the dark background and light text after the base
		// night-mode change; dayModeScene reverses each of these settings.
		super.nightModeScene();
		specialNewsListView.setBackgroundColor(0xff1f1f1f);
		newsdetaillayout.setBackgroundColor(0xff1f1f1f);
		newsdetaill.setBackgroundColor(0xff1f1f1f);
		divider.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider);
		timelayout.setBackgroundColor(0xff1f1f1f);
		mContainer.setBackgroundColor(0xff1f1f1f);
		newsview.setBackgroundColor(0xff1f1f1f);
		newstitle.setBackgroundColor(0xff1f1f1f);
		newstime.setBackgroundColor(0xff1f1f1f);
		newsmedia.setBackgroundColor(0xff1f1f1f);
		newstext.setBackgroundColor(0xff1f1f1f);
		newstextet.setBackgroundColor(0xff1f1f1f);
		newstitle.setTextColor(0xffadadad);
		newstime.setTextColor(0xff606060);
		newsmedia.setTextColor(0xff606060);
		newstext.setTextColor(0xffadadad);
		newstextet.setTextColor(0xffadadad);
		newstext_web.setBackgroundColor(0xff1f1f1f);
	}

	@Override
	public void dayModeScene() {
		// Restores the same light colours and dividers that onDestroy applies.
		super.dayModeScene();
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

	@Override
	public void receiveCommentSuccess() {
		// Posts code 10 so the comment count on the reply button goes up by one on the handler
		// thread.
		Message m = new Message();
		m.what = 10;
		listHandler.sendMessage(m);
	}

	@Override
	public String getNewsChannelid() {
		// Returns the channel id taken from the intent extras.
		return currentnews_pid;
	}
}

/*
 * Shows one news item at a time from a list of ids passed in the launching Intent, and lets the
 * user swipe to neighbouring items. The three parallel mirror lists, indexed by pos, let
 * dispatchGetData decide whether an item loads as a special-topic list, a video or an article.
 * Articles come from the saved-news database, an offline file or a background network request. The
 * loads shown here report their outcome to listHandler as Message codes, so the views are only
 * changed on the main thread, where the handler fills them, closes the loading dialog and plays
 * the slide-in animation. Touches go first to the zoomable text view, then to a gesture detector
 * whose fling logic calls showPreNews or showNextNews; sharing, saving, comments, the ad banner
 * and day/night colours all work from the loaded NewsEntity held in news.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.talrilia.news.activity.basic.StatInfo;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.com.data.request.HXNewsDetailPackage;
import com.talrilia.news.com.data.request.HXSpecialNewsListPackage;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.db.sqlite.MySaveNewsDetailDB;
import com.talrilia.news.db.sqlite.factory.MySaveNewsDetailDBFactory;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.network.Network;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻详情
 */

public class NewsWidgetDetail extends NewsDetailBasicActivity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Message code that makes listHandler redraw the save icon from isSaved. It is one of the
	 * three codes, with 8 and 10, that do not close the loading dialog or start the slide-in
	 * animation.
	 */
	public final static int SAVEDBTN = 9;
	/**
	 * Read from the "type" extra and static, so it is shared by all instances. 2 turns off the ad
	 * and picks the video error image, 1 picks the news error image, and 3 makes getInitBundle
	 * record whether offline list data exists.
	 */
	private static int activityType;
	/**
	 * Message codes for listHandler, sent through setNewsDetailData; 0 is used for every load
	 * failure in this class.
	 */
	public final static int NEWSDETAIL_SUCCESS = 1;
	public final static int SPECIALNEWSLIST_SUCCESS = 5;
	public final static int VIDEONEWSDETAIL_SUCCESS = 3;
	/**
	 * Static, so the last value outlives the instance; listHandler resets it to "0" on each
	 * successful load and sets it only when the item has a positive comment count.
	 */
	public static String commentcount = "0";

	/**
	 * Zoomable text view shown by default; newstextet holds the same text and takes its place
	 * while copy mode (MyZoomTextView.flag) is on.
	 */
	private MyZoomTextView newstext;
	/**
	 * Static, so once the close button is pressed, setViewsProperty keeps the banner hidden for
	 * later instances in the same process.
	 */
	public static boolean closead = false;
	private TextView newstime;
	private NewsDetailJavaScriptInterface ndJsInterface;

	private LinearLayout timelayout;
	private RelativeLayout mContainer;
	private RelativeLayout newsdetaill;
	private RelativeLayout newsdetaillayout;

	/**
	 * isSaved decides which icon SAVEDBTN draws; isSaving is set for the length of the save toggle
	 * in onClick and savenews.
	 */
	private boolean isSaved = false;
	private boolean isSaving = false;
	/**
	 * Set by onScroll from the recent scroll steps; onFling turns pages only while it is true.
	 */
	private boolean isFlingcolumn = false;
	/**
	 * Taken from the "top" extra and handed to the JavaScript interface built in initView.
	 */
	private String top = "";

	/**
	 * True after moving to the next item, false after moving back; startNextAnim and
	 * dispatchGetData use it to choose rightIn or leftIn.
	 */
	private boolean isLeftScroll = true;
	/**
	 * Lets the first call to startNextAnim skip the animation, so the initial item appears in
	 * place.
	 */
	private boolean isFirstAccess = true;
	/**
	 * Set by setViewsProperty and cleared by the first onResume or by onPause, so the delayed ad
	 * message is not queued on the first resume.
	 */
	private static boolean isFirstInit;
	/**
	 * imgWidth is 90% of the screen width and imgHeight three quarters of that; a 480 px screen
	 * gives 432 x 324. Both also go into the resized image url.
	 */
	private static int imgWidth;
	private static int imgHeight;
	private Animation leftOut;
	private Animation leftIn;
	private Animation rightIn;
	private Animation rightOut;
	/**
	 * Static id of the item being loaded, set by getNews, getVideo and the online branch of
	 * getSpecialNewsList, and used for shares and offline file lookups.
	 */
	private static String news_pid;
	/**
	 * True while a special-topic list is shown; it changes touch handling, which animations run
	 * and which error image appears.
	 */
	private boolean isSpecialView;
	private String url;
	private String news_id;
	private String news_subtype;

	private String widget;
	/**
	 * Index into the three parallel mirror lists; each load reads the id, subtype and url stored
	 * at this index.
	 */
	private int pos;
	/**
	 * Size of newsMirror taken in getInitBundle; it is the denominator of the position toast.
	 */
	private int totalSize;
	/**
	 * Parallel lists from the Intent holding item ids, subtypes and urls, all indexed by pos. A
	 * url longer than five characters after trimming marks a special-topic item, and subtype "4"
	 * marks a video.
	 */
	public ArrayList<String> newsMirror;
	public ArrayList<String> newsMirrorSubtype;
	public ArrayList<String> newsMirrorurl;
	/**
	 * Parallel lists rebuilt from each loaded special-topic list, in entry order, and passed to
	 * NewsSpecial when an entry is tapped.
	 */
	public ArrayList<String> specialNewsMirror;
	public ArrayList<String> specialNewsMirrorSubtype;
	public ArrayList<String> specialNewsMirrorurl;
	/**
	 * Created lazily by getNews the first time it is needed and queried for a stored copy of the
	 * requested item.
	 */
	public MySaveNewsDetailDB newsDetailDB;
	/**
	 * Timestamps kept by onScroll: time1 marks the last mostly vertical step and time2 the last
	 * horizontal one; their gap decides isFlingcolumn.
	 */
	private long time1;
	private long time2;
	private long scrollTime;
	private ListView specialNewsListView;

	/**
	 * Entries of the current special-topic list; replaced on the main thread by
	 * onDataRefeshHandle's posted Runnable and by setLocalNewsData.
	 */
	public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();
	private ImageView divider;
	private ImageView divider1;

	private SpecialNewsAdapter specialNewsAdapter;
	private SpecialNewsSectionListAdapter specialNewsSectionAdapter;
	private final boolean isNeedSpecialNewsSectionList = false;
	private ImageButton closeadbanner;
	private ImageButton adBanner;

	/**
	 * Bitmaps for the video picture and its marked copy; clearData recycles each one that is not
	 * already recycled.
	 */
	private Bitmap bitmap;
	private Bitmap cachedImage;
	private Bitmap newBitmap;
	public BasicImageLoader imageLoader;
	private ImageView img;
	private GestureDetector mGestureDetector;
	private LinearLayout newsview;
	private TextView newstitle;
	private TextView newsmedia;
	private TextView newstextet;
	private WebView newstext_web;
	private LinearLayout refreshLayout;
	private MyRefreshImageView refreshView;
	private LinearLayout reviewBarLinearLayout;

	/**
	 * Only set for type 3 launches; lets showPreNews and showNextNews move without a network when
	 * an offline list exists for the channel.
	 */
	private boolean isHaveOffDataInNewsMore = false;
	/**
	 * True while the error page is shown; it blocks the QQ, WeiXin and Weibo shares and makes a
	 * tap below y=100 reload the item.
	 */
	private boolean isShowRefresh = false;
	private ArrayList<NewsList> list = new ArrayList<NewsList>();

	/**
	 * Builds the screen. initView must run before dispatchGetData because the loaders use its
	 * widgets; messages sent during the load are handled only after this method returns on the
	 * main thread, so imageLoader exists by the time listHandler needs it. The banner is shown
	 * only when News.adbanner is loaded and the user has not closed it.
	 */
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Starts outside copy mode, so the first copy click switches to the selectable text view.
		MyZoomTextView.flag = false;
		isFirstInit = true;
		Util.initDeviceInfo(this);
		initView();
		dispatchGetData();
		ViceMainActivity();
		imageLoader = new BasicImageLoader();
		adBanner = (ImageButton) viewHashMapObj.get("adbanner");
		closeadbanner = (ImageButton) viewHashMapObj.get("closeadbanner");
		closeadbanner.setOnClickListener(closeadbannerl);
		adBanner.setOnClickListener(getMoreData);
		if (News.adbanner != null && !closead) {
			adBanner.setImageBitmap(News.adbanner);
			adBanner.setVisibility(View.VISIBLE);
			closeadbanner.setVisibility(View.VISIBLE);
		} else {
			adBanner.setVisibility(View.GONE);
			closeadbanner.setVisibility(View.GONE);
		}
		StatInfo.startStat(widget, 1, -1, this);
	}

	/**
	 * Reads the launch extras. The whole bundle is also copied into Splash.widgetIntent with
	 * FLAG_ACTIVITY_NEW_TASK, so that Intent carries the same extras. Once a bundle exists, the
	 * "mirror" list must be present, since its size is read without a check.
	 */
	@Override
	public void getInitBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			Splash.widgetIntent = new Intent();
			Splash.widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Splash.widgetIntent.putExtras(bundle);
			news_id = bundle.getString("id");
			LogUtils.e("NewsWidgetDetail", news_id);
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");
			widget = bundle.getString("widget");
			currentnews_pid = bundle.getString("pid");
			pos = bundle.getInt("pos");
			LogUtils.e("getInitBundle", pos + "");
			activityType = bundle.getInt("type");
			// Type 2 launches run without the ad; isNeedAD returns this flag.
			if (2 == activityType) {
				isNeedAd = false;
			}
			newsMirror = bundle.getStringArrayList("mirror");
			newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl = bundle.getStringArrayList("mirrorurl");
			LogUtils.e("是否有离线数据", currentnews_pid + "----------" + isHaveOfflineData());
			top = bundle.getString("top");
			totalSize = newsMirror.size();
			// Only type 3 records the offline-list check, which later lets paging work without a
			// network.
			if (3 == activityType) {
				isHaveOffDataInNewsMore = isHaveOfflineData();
			}
		}
	}

	/**
	 * Looks up widgets, loads the four slide animations, configures the WebView and wires the
	 * click and touch listeners. onNewIntent calls it again, so each call builds a new JavaScript
	 * interface and gesture detector.
	 */
	private void initView() {
		newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");

		newsdetaillayout = (RelativeLayout) viewHashMapObj.get("newsdetaillayout");
		divider = (ImageView) viewHashMapObj.get("divider");
		divider1 = (ImageView) viewHashMapObj.get("divider1");

		timelayout = (LinearLayout) viewHashMapObj.get("timelayout");

		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		// fillAfter keeps the container at the end position of a slide-out until startNextAnim
		// slides it back in; onPause clears the animation for special views.
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);

		mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
		mContainer.setOnTouchListener(this);

		specialNewsListView = (ListView) viewHashMapObj.get("specialnewslistview");
		specialNewsListView.setOnItemClickListener(specialItemClickListener);

		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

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

		reviewBarLinearLayout = (LinearLayout) viewHashMapObj.get("reviewBarLinearLayout");

		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshView = (MyRefreshImageView) viewHashMapObj.get("self_refresh_view");
		refreshView.setVisibility(View.VISIBLE);

		refreshView.setHandler(listHandler);
		refreshView.setImageResource(R.drawable.load_error_news);

		newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
		newstextet = (TextView) viewHashMapObj.get("newstextet");
		newstext.initView(this, 1f);

		newstext_web = (WebView) viewHashMapObj.get("newstext_web");
		// The page text is read as GBK, never served from cache, and allowed to run JavaScript,
		// which the news_detail interface needs.
		newstext_web.getSettings().setDefaultTextEncodingName("GBK");
		newstext_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newstext_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		newstext_web.getSettings().setJavaScriptEnabled(true);
		newstext_web.setVerticalScrollBarEnabled(false);
		// Exposed to the page under the name news_detail; listHandler hands it the loaded entity
		// and a CSS style before each page load.
		ndJsInterface = new NewsDetailJavaScriptInterface(this, top, currentnews_pid);
		newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
		// JavaScript alerts become a non-cancelable dialog; the page waits until its button calls
		// result.confirm(), and returning true tells the WebView the alert has been handled.
		newstext_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder b2 = new AlertDialog.Builder(NewsWidgetDetail.this).setTitle("提示").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
		// This listener is replaced by the one set below, since a View keeps only one click
		// listener.
		img.setOnClickListener(this);
		// For example a 720 px wide screen gives a 648 px wide, 486 px high picture limit.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		img.setAdjustViewBounds(true);
		img.setMaxWidth(imgWidth);
		img.setMaxHeight(imgHeight);

		// For video items, or the channel matching npid_17, the click goes on to onClick's
		// R.id.img case, which starts Video; other items open NewsPhotoDetail with the single
		// picture url.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) {
					NewsWidgetDetail.this.onClick(v);
					return;
				}
				String imgurl = news.getImg();
				Intent intent = new Intent(NewsWidgetDetail.this, NewsPhotoDetail.class);
				String[] urls = { imgurl };
				intent.putExtra("childUrls", urls);
				startActivity(intent);

			}
		});
		LogUtils.d("log", "subtype" + news_subtype);
		mGestureDetector = new GestureDetector(getApplicationContext(), new GestureScrollListener());

		reply = (ImageView) viewHashMapObj.get("reply");
		replynum = (Button) viewHashMapObj.get("replynum");
		// Logged-in users (state 1) get the comment editor while replynum is hidden and
		// ReplyActivity otherwise; anyone else is sent to LoginActivity with loginType 3.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					if (replynum.getVisibility() != View.VISIBLE) {
						showCommentView(true);
					}
					else {
						if (news != null) {
							Intent intent = new Intent();
							intent.setClass(NewsWidgetDetail.this, ReplyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("newstitle", news.getTitle());
							bundle.putString("currentnews_pid", currentnews_pid);
							bundle.putString("url", news.getUrl());
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					}
				}
				else {
					Intent intent = new Intent();
					intent.setClass(NewsWidgetDetail.this, LoginActivity.class);
					Utility.loginType = 3;
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}

			}
		});

		// Text selection on newstextet is only turned on when SDKVERSION is above 11.
		if (Utility.SDKVERSION > 11) newstextet.setTextIsSelectable(true);

	}

	/**
	 * Rebuilds the screen when the running activity receives a new launch. The new extras are read
	 * after initView and before dispatchGetData, so the load uses the new pos and mirror lists.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Util.initDeviceInfo(this);
		initView();
		initNewIntent(intent);
		dispatchGetData();
		ViceMainActivity();
		super.onNewIntent(intent);
	}

	/**
	 * Reads the same keys as getInitBundle except widget and top; totalSize, the offline flag and
	 * Splash.widgetIntent keep their earlier values.
	 */
	private void initNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			news_id = bundle.getString("id");
			LogUtils.e("NewsWidgetDetail", news_id);
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");
			currentnews_pid = bundle.getString("pid");
			pos = bundle.getInt("pos");
			LogUtils.e("getInitBundle", pos + "");
			activityType = bundle.getInt("type");
			if (2 == activityType) {
				isNeedAd = false;
			}
			newsMirror = bundle.getStringArrayList("mirror");
			newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl = bundle.getStringArrayList("mirrorurl");
		}

	}

	/**
	 * <br>
	 * @方法说明：按屏幕宽度和字号设置标题字号
	 */
	private void doAdaptiveTitle() {
		// Base sizes come from the screen width: up to 320 px gives 20/15 with top padding 10, 720
		// px and wider gives 18/13 with padding 10, widths in between give 20/15 with padding 15.
		// Font sizes 20 and 28 then add 3 to the title and 1 to time and source, so a 720 px
		// screen at font 28 ends at 21 and 14.
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 10, 15, 0);
		}
		else if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
			newstitle.setPadding(15, 10, 15, 0);
		}
		else {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 15, 15, 0);
		}

		// Font sizes other than 12, 16, 20 and 28 leave isBigTitle as it was.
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
			TITLE_SIZE = TITLE_SIZE + 3;
			SUB_TITLE_SIZE = SUB_TITLE_SIZE + 1;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);

	}

	/**
	 * Offline, moving is refused for type 2 and for type 3 without offline data. Otherwise pos
	 * steps back unless it is already 0, where toast 3 says this is the first item; a special view
	 * resets its list to the top and swaps back to the article view instead of animating.
	 */
	public void showPreNews() {
		if (!CheckNetwork() && (2 == activityType || (3 == activityType && !isHaveOffDataInNewsMore))) {
			ToastBasic.showToast(R.string.net_error);
		}
		else if (pos > 0) {
			pos = pos - 1;
			isLeftScroll = false;
			rightOut.setDuration(500);
			if (isSpecialView) {
				specialNewsListView.post(new Runnable() {
					@Override
					public void run() {
						specialNewsListView.setSelection(0);
					}
				});
				specialNewsListView.setVisibility(View.INVISIBLE);
				newsview.setVisibility(View.VISIBLE);
			}
			else {
				mContainer.startAnimation(rightOut);
			}
			dispatchGetData();
		}
		else {
			showToast(3);
		}
	}

	// 用于动态改变onclick事件
	@Override
	public String SetViewOnClickListener() {
		// Adds the two banner buttons to the comma-separated view names the base class wires for
		// clicks.
		return "closeadbanner,adbanner," + super.SetViewOnClickListener();
	}

	/**
	 * At position 0 an id that is null or shorter than two characters is ignored; any other tap
	 * opens NewsSpecial at that position with the three special mirror lists.
	 */
	private AdapterView.OnItemClickListener specialItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (specialNewsMirror != null) {
				if (position == 0) {
					String newsId = specialNewsMirror.get(position);
					if (newsId == null || newsId.length() < 2) {
						return;
					}
				}
				Intent intent = new Intent();
				intent.setClass(NewsWidgetDetail.this, NewsSpecial.class);
				Bundle bundle = new Bundle();
				bundle.putInt("poi", position);
				bundle.putStringArrayList("mirror", specialNewsMirror);
				bundle.putStringArrayList("mirrorsubtype", specialNewsMirrorSubtype);
				bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	};

	/**
	 * Loads an article. The id is stored in shared preferences, then newsDetailDB is checked. With
	 * a stored row the entity is rebuilt from it and the icon refreshed; offline, a parsed cache
	 * file replaces it when one exists. Without a row and offline, the cache file is the only
	 * source and its absence shows the error page. Online, both branches fetch on a new thread and
	 * pass the result to onDataRefeshHandle.
	 */
	public void getNews(final String newsId) {
		Util.isNetWork = CheckNetwork();
		final int requestPos = pos;
		news_pid = newsId;
		SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
		if (newsDetailDB == null) {
			newsDetailDB = new MySaveNewsDetailDBFactory().createIntance(this);
		}
		BaseEntity dbentity = newsDetailDB.queryByNewsID(news_pid);
		// A stored row first marks the item saved; the MySaveNewsUtils check below sets the final
		// value.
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
			// 将Subtitle用于存储CommentCount
			news.setCommentcount(newsDetailDBEntity.getSubtitle());

			if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
				isSaved = true;
			}
			else {
				isSaved = false;
			}
			Message m = new Message();
			m.what = SAVEDBTN;
			// SAVEDBTN does not close the loading dialog, so sending it before the load leaves any
			// dialog open.
			listHandler.sendMessage(m);

			// Offline, the cached detail file is parsed instead. With no cached file, the copy
			// from the DB above is shown.
			if (!Util.isNetWork) {
				String result = FileUtils.readOfflineDetailFile(news_pid);
				if (result != null && result.length() > 0) {
					DetailPullHandler pullHandler = new DetailPullHandler();
					news = pullHandler.parse(result);
					if (news == null) {
						setNewsDetailData(0); // 错误
					}
					else {
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");
						setNewsDetailData(NEWSDETAIL_SUCCESS);
					}
				}
				else {
					ToastBasic.showToast(R.string.net_error);
					setNewsDetailData(NEWSDETAIL_SUCCESS);
				}
			}
			else {
				// The dialog opened here is closed by listHandler when a result or error message
				// arrives.
				showDialog(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						int requestID = 0;
						// pos is captured when getNews is called, so a later swipe does not
						// change which mirror URL is tested.
						if (newsMirrorurl.get(requestPos) != null && newsMirrorurl.get(requestPos).trim().length() > 5) {
							requestID = R.string.NEWS_COMMAND_SPECIALNEWSLIST;
						}
						else {
							requestID = R.string.NEWS_COMMAND_NEWSDETAIL;
						}
						try {
							// A mirror url longer than five characters makes the thread fetch a
							// special-topic list, with "480" passed to its package, instead of an
							// article detail.
							DataPackage newsPackage = requestID == R.string.NEWS_COMMAND_SPECIALNEWSLIST ? new HXSpecialNewsListPackage(requestID, newsId, "480") : new HXNewsDetailPackage(requestID, newsId);
							Network.processPackage(newsPackage);
							LogUtils.d("statetest", "state:" + newsPackage.getState());
							// 数据回调处理
							onDataRefeshHandle(newsPackage.getRequestID(), newsPackage.getState(), getXmlDataContext(newsPackage.getRequestID(), newsPackage), false);
						}
						catch (SocketTimeoutException e) {
							// SocketTimeoutException,超时异常
							LogUtils.d("statetest", "SocketTimeoutException");
							// These negative codes have no case in listHandler's switch, so their
							// only effect is the shared step that closes the dialog and plays the
							// slide-in animation.
							Message m = new Message();
							m.what = -100;
							listHandler.sendMessage(m);
						}
						catch (UnknownHostException e) {
							// 服务器地址没找到
							LogUtils.d("statetest", "UnknownHostException");
							Message m = new Message();
							m.what = -103;
							listHandler.sendMessage(m);
						}
						catch (ConnectException e) {
							// 断网异常
							LogUtils.d("statetest", "ConnectException");
							Message m = new Message();
							m.what = -101;
							listHandler.sendMessage(m);
						}
						catch (Exception e) {
							// 未知异常
							LogUtils.d("statetest", "Exception");
							Message m = new Message();
							m.what = -102;
							listHandler.sendMessage(m);
						}
					}
				}).start();
			}
		}
		else {
			// Without a stored row the icon is redrawn as unsaved before anything loads.
			isSaved = false;
			Message m = new Message();
			m.what = SAVEDBTN;
			listHandler.sendMessage(m);
			if (!Util.isNetWork) {
				String result = FileUtils.readOfflineDetailFile(news_pid);
				if (result != null && result.length() > 0) {
					DetailPullHandler pullHandler = new DetailPullHandler();
					news = pullHandler.parse(result);
					if (news == null) {
						setNewsDetailData(0); // 错误
					}
					else {
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");
						setNewsDetailData(NEWSDETAIL_SUCCESS);
					}
				}
				else {
					// With neither a network nor a cache file, no message reaches listHandler, so
					// startNextAnim is called here to slide the container in before the error page
					// appears.
					startNextAnim();
					ToastBasic.showToast(R.string.net_error);
					refreshView.setImageResource(R.drawable.load_error_news);
					refreshView.setVisibility(View.VISIBLE);
					showRefreashPage();
				}
			}
			else {
				showDialog(0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						int requestID = 0;
						if (newsMirrorurl.get(requestPos) != null && newsMirrorurl.get(requestPos).trim().length() > 5) {
							requestID = R.string.NEWS_COMMAND_SPECIALNEWSLIST;
						}
						else {
							requestID = R.string.NEWS_COMMAND_NEWSDETAIL;
						}
						try {
							DataPackage newsPackage = requestID == R.string.NEWS_COMMAND_SPECIALNEWSLIST ? new HXSpecialNewsListPackage(requestID, newsId, "480") : new HXNewsDetailPackage(requestID, newsId);
							Network.processPackage(newsPackage);
							LogUtils.d("statetest", "state:" + newsPackage.getState());
							// 数据回调处理
							onDataRefeshHandle(newsPackage.getRequestID(), newsPackage.getState(), getXmlDataContext(newsPackage.getRequestID(), newsPackage), false);
						}
						catch (SocketTimeoutException e) {
							// SocketTimeoutException,超时异常
							LogUtils.d("statetest", "SocketTimeoutException");
							Message m = new Message();
							m.what = -100;
							listHandler.sendMessage(m);
						}
						catch (UnknownHostException e) {
							// 服务器地址没找到
							LogUtils.d("statetest", "UnknownHostException");
							Message m = new Message();
							m.what = -103;
							listHandler.sendMessage(m);
						}
						catch (ConnectException e) {
							// 断网异常
							LogUtils.d("statetest", "ConnectException");
							Message m = new Message();
							m.what = -101;
							listHandler.sendMessage(m);
						}
						catch (Exception e) {
							// 未知异常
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
	 * Wraps the package data, turned into a String with String.valueOf, in a one-element list
	 * tagged with the request id, the form the pull handlers read.
	 */
	private java.util.ArrayList<XmlDataContext> getXmlDataContext(int requestID, DataPackage dataPackage) throws Exception {
		// 将数据从一个统一mvc转换为MVC结构
		XmlDataContext context = null;
		java.util.ArrayList<XmlDataContext> ImageData = new java.util.ArrayList<XmlDataContext>(1);
		context = new XmlDataContext(requestID);
		context.setXmlContent(String.valueOf(dataPackage.getData()));
		ImageData.add(context);
		return ImageData;
	}

	/**
	 * Runs on the background thread. networkError from the base class sees each result first. A
	 * detail without a title counts as failure (code 0), and so does a special list with no
	 * entries; a non-empty list replaces the mirror lists and specialnewslist inside a Runnable
	 * posted to listHandler, so that data changes on the main thread.
	 */
	public void onDataRefeshHandle(int requestID, int state, java.util.ArrayList<?> dataList, boolean isRefresh) {
		networkError(requestID, state, dataList, isRefresh);
		if (R.string.NEWS_COMMAND_NEWSDETAIL == requestID) {
			if (dataList == null) {
				setNewsDetailData(0); // 错误
				return;
			}
			else {
				LogUtils.d("rdata", "新闻详文------");
				DetailPullHandler pullHandler = new DetailPullHandler();
				news = pullHandler.getNewsDetail(dataList);
				if (news == null || CommonUtils.isNull(news.getTitle())) {
					setNewsDetailData(0); // 错误
				}
				else {
					LogUtils.d("rdata1", news.getContent());
					LogUtils.d("rdata", "新闻详文------");
					setNewsDetailData(NEWSDETAIL_SUCCESS);
				}
			}
		}
		else if (R.string.NEWS_COMMAND_SPECIALNEWSLIST == requestID) {
			if (dataList == null) {
				setNewsDetailData(0); // 错误
				return;
			}
			else {
				XmlPullHandler pullHandler = new XmlPullHandler();
				list = pullHandler.getNewsList(dataList);
				if (list == null || list.size() == 0) {
					setNewsDetailData(0); // 错误
				}
				else {
					// Held in a final local because the field list can be reassigned by another
					// load before the Runnable runs.
					final ArrayList<NewsList> loaded = list;
					listHandler.post(new Runnable() {
						@Override
						public void run() {
					if (specialNewsMirror == null) {
						specialNewsMirror = new ArrayList<String>();
					}
					else {
						specialNewsMirror.clear();
					}
					if (specialNewsMirrorSubtype == null) {
						specialNewsMirrorSubtype = new ArrayList<String>();
					}
					else {
						specialNewsMirrorSubtype.clear();
					}
					if (specialNewsMirrorurl == null) {
						specialNewsMirrorurl = new ArrayList<String>();
					}
					else {
						specialNewsMirrorurl.clear();
					}
					// Each entry adds one id, one subtype and one url, keeping the three lists the
					// same length and in list order.
					for (NewsList data : loaded) {
						HashMap<String, Object> news = new HashMap<String, Object>();
						news.put("id", data.getId());
						news.put("title", data.getTitle());
						news.put("time", data.getTime());
						specialNewsMirror.add(data.getId());
						specialNewsMirrorSubtype.add(data.getSubtype());
						specialNewsMirrorurl.add(data.getUrl());
					}

					specialnewslist = loaded;
					setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
						}
					});

					return;
				}
			}
		}
	}

	/**
	 * Online, the video detail request goes into the base class's request cache rather than a
	 * thread here; offline, the error page shows the video image.
	 */
	public void getVideo(final String newsId) {
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork) {
			showDialog(0);
			news_pid = newsId;
			ActivityRequestContext contxt = SystemRequestCommand.getNewsDetailRequestContext(R.string.NEWS_COMMAND_VIDEONEWSDETAIL, news_pid);
			addRequestToRequestCache(contxt);
		}
		else {
			startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_video);
			showRefreashPage();
		}
	}

	/**
	 * Offline, the cached list is read through setLocalNewsData; online, the view is marked
	 * special and the list is fetched on a new thread whose result goes through
	 * onDataRefeshHandle.
	 */
	public void getSpecialNewsList(final String newsId) {
		Util.isNetWork = CheckNetwork();
		if (!Util.isNetWork) {
			SharedPreferencesManager.writeSharedPreferences3(this, newsId);
			setLocalNewsData(newsId);
		}
		else {
			showDialog(0);
			news_pid = newsId;
			isSpecialView = true;
			SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HXSpecialNewsListPackage newsPackage = new HXSpecialNewsListPackage(R.string.NEWS_COMMAND_SPECIALNEWSLIST, news_pid, "480");
						Network.processPackage(newsPackage);
						LogUtils.d("statetest", "state:" + newsPackage.getState());
						// 数据回调处理
						onDataRefeshHandle(newsPackage.getRequestID(), newsPackage.getState(), getXmlDataContext(newsPackage.getRequestID(), newsPackage), false);
					}
					catch (SocketTimeoutException e) {
						// SocketTimeoutException,超时异常
						LogUtils.d("statetest", "SocketTimeoutException");
						Message m = new Message();
						m.what = -100;
						listHandler.sendMessage(m);
					}
					catch (UnknownHostException e) {
						// 服务器地址没找到
						LogUtils.d("statetest", "UnknownHostException");
						Message m = new Message();
						m.what = -103;
						listHandler.sendMessage(m);
					}
					catch (ConnectException e) {
						// 断网异常
						LogUtils.d("statetest", "ConnectException");
						Message m = new Message();
						m.what = -101;
						listHandler.sendMessage(m);
					}
					catch (Exception e) {
						// 未知异常
						LogUtils.d("statetest", "Exception");
						Message m = new Message();
						m.what = -102;
						listHandler.sendMessage(m);
					}
				}
			}).start();
		}

	}

	/**
	 * Parses the offline list file for newspid, read with "-1" as second argument, rebuilds the
	 * three special mirror lists in entry order and sends SPECIALNEWSLIST_SUCCESS. A missing or
	 * empty file shows the special-topic error page instead.
	 */
	private void setLocalNewsData(String newspid) {
		String result = FileUtils.readOfflineNewsListFile(String.valueOf(newspid), "-1");
		LogUtils.d("offline1", "news_pid" + newspid + "result:" + result);
		if (result != null && result.length() > 0) {
			InputStream dataStream = new ByteArrayInputStream(result.getBytes());
			refreshView.setVisibility(View.GONE);
			XmlPullHandler pullHandler = new XmlPullHandler();
			specialnewslist = pullHandler.parse(dataStream);
			if (specialNewsMirror == null) {
				specialNewsMirror = new ArrayList<String>();
			}
			else {
				specialNewsMirror.clear();
			}
			if (specialNewsMirrorSubtype == null) {
				specialNewsMirrorSubtype = new ArrayList<String>();
			}
			else {
				specialNewsMirrorSubtype.clear();
			}
			if (specialNewsMirrorurl == null) {
				specialNewsMirrorurl = new ArrayList<String>();
			}
			else {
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

			setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
			return;
		}
		else {
			startNextAnim();
			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
			refreshView.setVisibility(View.VISIBLE);
			showRefreashPage();
		}
	}

	/**
	 * True when the offline list file for currentnews_pid, read with "0" as second argument, is
	 * non-empty.
	 */
	private boolean isHaveOfflineData() {
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid, "0");
		return result != null && result.length() > 0;
	}

	/**
	 * Hides both banner buttons and sets the static closead, so later instances also start without
	 * the banner.
	 */
	private View.OnClickListener closeadbannerl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closead = true;
			closeadbanner.setVisibility(View.GONE);
			adBanner.setVisibility(View.GONE);
		}
	};

	/**
	 * With a network, News.adbannerurl is opened by whatever app handles ACTION_VIEW; without one
	 * only a toast appears.
	 */
	private View.OnClickListener getMoreData = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
			if (!Util.isNetWork) {
				Toast.makeText(NewsWidgetDetail.this, "无网络连接，请检查网络配置", Toast.LENGTH_SHORT).show();
			}
			else {
				String url = News.adbannerurl;
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copy:
			// Copy mode swaps to the selectable newstextet at the current font size and sets
			// mGestureDetector to null, so swipes cannot turn pages while text is selected.
			// Leaving copy mode restores the zoom view, builds a new detector and hides the
			// keyboard.
			newstextet.setTextSize(Util.fontSize);
			if (MyZoomTextView.flag) {
				newstext.setVisibility(View.VISIBLE);
				newstextet.setVisibility(View.GONE);
				MyZoomTextView.flag = false;
				mGestureDetector = new GestureDetector(getApplicationContext(), new GestureScrollListener());
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newstextet.getWindowToken(), 0);
				ToastBasic.showToast("已取消复制状态");

			}
			else {
				ToastBasic.showToast("长按屏幕，选中文本复制");
				newstext.setVisibility(View.GONE);
				newstextet.setVisibility(View.VISIBLE);
				MyZoomTextView.flag = true;
				mGestureDetector = null;
			}
			break;
		case R.id.back:
			onClickBack();
			break;
		// Logged-in users get the editor while replynum is hidden and ReplyActivity otherwise.
		// Other users go to LoginActivity only when replynum is hidden; when it shows,
		// ReplyActivity opens without a login.
		case R.id.replynum:
		case R.id.reply:
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				if (replynum.getVisibility() != View.VISIBLE) {
					showCommentView(true);
				}
				else {
					if (news != null) {
						Intent intent = new Intent();
						intent.setClass(this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", currentnews_pid);
						bundle.putString("url", news.getUrl());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			}
			else {
				if (replynum.getVisibility() != View.VISIBLE) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					Utility.loginType = 3;
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else {
					if (news != null) {
						Intent intent = new Intent();
						intent.setClass(this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", currentnews_pid);
						bundle.putString("url", news.getUrl());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			}
			break;
		case R.id.share2:
		case R.id.share:

			showContextMenu(v.getId());
			break;
		// Toggles the saved state: the icon message is sent first, then the entity is removed or
		// stored. An entity with an empty id only gets a "no data" toast; savenews repeats the
		// same steps.
		case R.id.save:
			if (!isSaving) {
				isSaving = true;
				if (news != null && news.getId().length() > 0) {
					if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
						isSaved = false;
						Message m = new Message();
						m.what = SAVEDBTN;
						listHandler.sendMessage(m);
						MySaveNewsUtils.removeSavedNews(this, news);
						ToastBasic.showToast("已取消收藏");
					}
					else {
						isSaved = true;
						Message m = new Message();
						m.what = SAVEDBTN;
						listHandler.sendMessage(m);
						MySaveNewsUtils.saveNews(this, news);
						ToastBasic.showToast("已添加收藏");
					}
				}
				else {
					ToastBasic.showToast("无数据");
				}
				isSaving = false;
			}
			break;
		// Only video items react: without a network a toast appears, otherwise Video starts with
		// id 200 and the entity's video url.
		case R.id.img:
			if (("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) {
				if (!CheckNetwork()) {
					ToastBasic.showToast(R.string.net_error);
					return;
				}
				Intent intent = new Intent();
				intent.setClass(this, Video.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", 200);
				bundle.putString("videourl", news.getMvideourl()); // 视频地址
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back runs onClickBack, which finishes the activity, and the key event is still passed to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When isMainActive is false, NewsViewPagerActivity is started and isViceMainActivity cleared
	 * before the activity finishes.
	 */
	private void onClickBack() {
		LogUtils.e("onClick back", "true");
		// 如果不是从mainactivity跳过来浏览新闻的话，按返回键就返回mainactivity,如果从mainactivity跳过来的，按返回就返回当前activity
		
		if (!isMainActive) {
			moveNextActivity(NewsViewPagerActivity.class, null, Utility.DEFAULT_MOVETYEP);
			isViceMainActivity = false;
		}
		finish();
	}

	/**
	 * Counterpart of showPreNews: it stops at the last index with toast 2, and a special view
	 * skips the slide-out animation.
	 */
	public void showNextNews() {
		if (!CheckNetwork() && (2 == activityType || (3 == activityType && !isHaveOffDataInNewsMore))) {
			ToastBasic.showToast(R.string.net_error);
		}
		else if (pos < newsMirror.size() - 1) {
			pos = pos + 1;
			isLeftScroll = true;
			leftOut.setDuration(500);
			if (!isSpecialView) {
				mContainer.startAnimation(leftOut);
			}
			dispatchGetData();
		}
		else {
			showToast(2);
		}

	}

	/**
	 * Sends a code to listHandler; both worker threads and the main thread call it, so views are
	 * only touched in handleMessage.
	 */
	public void setNewsDetailData(int index) {
		Message m = new Message();
		m.what = index;
		listHandler.sendMessage(m);
	}

	/**
	 * Chooses the loader for the item at pos and sets the toolbar: special topics hide share, save
	 * and reply; videos show only share; articles show share2, save and reply. A shown error page
	 * is hidden first.
	 */
	private void dispatchGetData() {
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
			}
			else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		}
		// A url of six or more characters after trimming counts as special; null, empty or
		// five-character urls fall through to the video and article checks.
		if (newsMirrorurl.get(pos) != null && newsMirrorurl.get(pos).trim().length() > 5) {
			getSpecialNewsList(newsMirror.get(pos));
			share.setVisibility(View.GONE);
			share2.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			isSpecialView = true;
			reply.setVisibility(View.GONE);
			replynum.setVisibility(View.GONE);
			// Posted so the list returns to its top after the current layout pass.
			specialNewsListView.post(new Runnable() {
				@Override
				public void run() {
					specialNewsListView.setSelection(0);
				}
			});
		}
		else {
			if (("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) {
				isSpecialView = false;
				getVideo(newsMirror.get(pos));
				share.setVisibility(View.VISIBLE);
				share2.setVisibility(View.GONE);
				save.setVisibility(View.GONE);
			}
			else {
				isSpecialView = false;
				share2.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);
				reply.setVisibility(View.VISIBLE);
				replynum.setVisibility(View.VISIBLE);
				getNews(newsMirror.get(pos));
				share.setVisibility(View.GONE);
			}
			specialNewsListView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Tells the page's changeFontSize function the new size through a javascript: url, then moves
	 * the native sizes across the small/large boundary only once. For example title 20 becomes 23
	 * when the font goes to 20 or 28 and goes back to 20 at 12 or 16; isBigTitle stops repeated
	 * calls from adding up.
	 */
	@Override
	public void changeTitleSize() {
		String js = "javascript:changeFontSize('" + Util.getFontSizeEnglish() + "')";
		newstext_web.loadUrl(js);
		switch (Util.fontSize) {
		case 12:
		case 16:
			if (isBigTitle) {
				TITLE_SIZE = TITLE_SIZE - 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE = SUB_TITLE_SIZE - 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = false;
			}
			break;
		case 20:
		case 28:
			if (!isBigTitle) {
				TITLE_SIZE = TITLE_SIZE + 3;
				newstitle.setTextSize(TITLE_SIZE);
				SUB_TITLE_SIZE = SUB_TITLE_SIZE + 1;
				newstime.setTextSize(SUB_TITLE_SIZE);
				newsmedia.setTextSize(SUB_TITLE_SIZE);
				isBigTitle = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * After the first call, shows the container and slides it in over 300 ms: rightIn after moving
	 * forward, leftIn after moving back. The first call only clears isFirstAccess, so the initial
	 * item appears without animation.
	 */
	private void startNextAnim() {
		if (!isFirstAccess) {
			mContainer.setVisibility(View.VISIBLE);
			if (isLeftScroll) {
				rightIn.setDuration(300);
				mContainer.startAnimation(rightIn);
			}
			else {
				leftIn.setDuration(300);
				mContainer.startAnimation(leftIn);
			}
		}
		else {
			isFirstAccess = false;
		}
	}

	/**
	 * Draws the bigstart image centred on the picture; an 80 x 80 mark on a 400 x 300 bitmap lands
	 * at (160, 110). An immutable input is first copied to a mutable RGB_565 bitmap, a mutable one
	 * is drawn on directly, and the result is kept in newBitmap so clearData can recycle it.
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
		canvas.drawBitmap(startbitmap, (width - startwidth) / 2, (height - startheight) / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	/**
	 * Pops a "position/total" text, for example pos 2 with 10 items shows "3/10".
	 */
	private void showNewsIndex() {
		StringBuffer sb = new StringBuffer();
		sb.append(pos + 1).append("/").append(totalSize);
		ToastBasic.popSelfToastView(this, sb.toString().trim());
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	/**
	 * Drops the image loader and entity and recycles the three bitmaps, skipping any already
	 * recycled; an exception is only printed.
	 */
	@Override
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
		}
		catch (Exception e) {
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

	/**
	 * Puts this screen's layout name in front of the comma-separated list from the base class.
	 */
	@Override
	public String setLayoutName() {
		return "newswidgetdetail_layout," + super.setLayoutName();
	}

	/**
	 * 
	 * <br>
	 * @param type 0 网络错误 1 其它错误 2 最后一条 3 第一条
	 */
	private void showToast(int type) {
		// A type outside 0 to 3 shows nothing.
		try {
			switch (type) {
			case 0:
				ToastBasic.showToast(R.string.net_error);
				break;
			case 1:
				ToastBasic.showToast("获取数据异常!");
				break;
			case 2:
				ToastBasic.showToast("已经是最后一条了");
				break;
			case 3:
				ToastBasic.showToast("已经是第一条了");
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * QQ, WeiXin and Weibo shares need a loaded entity and no error page; copy, SMS and mail only
	 * need the entity.
	 */
	@Override
	public void moveToQQShare(int isFirends) {
		if (news != null && !isShowRefresh) {
			QQShareUtils.sendToQQ(this, news.getTitle(), news.getContent(), news.getImg(), news.getUrl(), news_pid, isFirends);
		}
		else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	/**
	 * Videos share their own url; other items use WeiboShareActivity.getShareUrl built from id and
	 * url. SMS, mail and Weibo sharing make the same choice.
	 */
	@Override
	public void moveToCopy() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		String url = (!("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) ? WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()) : news.getUrl();
		ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(url);
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
		if (news != null && !isShowRefresh) {
			WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(), news.getImg(), news.getUrl(), news_pid, isFirends);
		}
		else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	@Override
	public void moveToSmsShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// An empty smsto: uri lets the user pick the recipient; the message body carries the title
		// and the chosen url.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		String url = (!("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) ? WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()) : news.getUrl();
		intent.putExtra("sms_body", "分享示例新闻：[" + news.getTitle() + "]" + url + " @示例无线");
		startActivity(intent);
	}

	@Override
	public void moveToMailShare() {
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// An empty mailto: uri lets the user pick the address; subject is the title and the text
		// carries title and url.
		Uri uri = Uri.parse("mailto:");
		String url = (!("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) ? WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()) : news.getUrl();
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(uri);
		data.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		data.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + news.getTitle() + "]" + url + " @示例无线");
		startActivity(data);
	}

	/**
	 * A picture goes along only when the image url is longer than five characters, external
	 * storage is mounted and the offline copy exists in the app's newsimg folder; otherwise picurl
	 * and picpath are sent empty. A null or empty content becomes "".
	 */
	@Override
	public void moveToWeiboShare() {
		if (news != null && !isShowRefresh) {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);
			Bundle bundle = new Bundle();
			String picPath = "";
			String picurl = "";
			if (news != null && news.getImg() != null && news.getImg().length() > 5 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/newsimg/";
				File imageDir = new File(path + FileUtils.getOfflinefileNameFromUrl(news.getImg()));
				if (imageDir.exists()) {
					picPath = path + FileUtils.getOfflinefileNameFromUrl(news.getImg());
					picurl = news.getImg();
				}
			}
			bundle.putString("picurl", picurl);
			bundle.putString("picpath", picPath);
			bundle.putString("title", news.getTitle());
			String content = news.getContent();
			if (CommonUtils.isNull(content)) {
				content = "";
			}
			bundle.putString("content", content);
			if (("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid))) {
				bundle.putString("url", news.getUrl());
				bundle.putBoolean("issinavideo", true);
			}
			else {
				bundle.putString("url", WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()));
				bundle.putBoolean("issinavideo", false);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	/**
	 * Outside special views the zoom text view sees each event first, and if it consumes the event
	 * nothing else does. Next the gesture detector, null in copy mode, gets the event; only events
	 * neither of them consumes reach normal dispatch, whose exceptions are printed and reported as
	 * false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (isSpecialView || !newstext.onTouchEvent(ev)) {
			if (mGestureDetector == null || !mGestureDetector.onTouchEvent(ev)) {
				try {
					result = super.dispatchTouchEvent(ev);
				}
				catch (Exception e) {
					e.printStackTrace();
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		return super.onTouch(view, me);
	}

	/**
	 * Touches no child handled are passed to the container, and its answer is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return mContainer.onTouchEvent(event);
	}

	/**
	 * <br>
	 * @方法说明：滑动过快监听 实现页面切换
	 * 
	 */
	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Turns pages only when onScroll has set isFlingcolumn and the fling is mostly horizontal,
		 * with |vy|/|vx| at most 0.7. velocityX times the seconds since touch-down must pass 100
		 * either way: 800 px/s over 0.2 s gives 160 and shows the previous item, -400 px/s over
		 * 0.3 s gives -120 and shows the next. A zero velocityX is ignored.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if (velocityX != 0) {
				float proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);
				if (proportion > 0.7) {
					return false;
				}
				if (isFlingcolumn) {
					LogUtils.d("webview1", "onFling velocityX" + velocityX);
					float time = (e2.getEventTime() - e2.getDownTime()) / (float) (1000);
					LogUtils.d("webview1", "e2.getEventTime()" + time);
					if (velocityX * time > 100) {
						showPreNews();
					}
					else if (velocityX * time <= -100) {
						showNextNews();
					}
				}
			}
			return false;
		}

		/**
		 * Sorts each scroll step: mostly vertical (|dy|/|dx| above 0.6, and a pure vertical step
		 * divides by zero and gives Infinity) stamps time1; a horizontal step under 40 px stamps
		 * time2; a larger horizontal one sets time2 10005 ms after time1. Paging is on when the
		 * gap in whole seconds is at least 10, so 10005/1000 = 10 enables it at once, while a
		 * small horizontal step within 10 s of a vertical one turns it off. Before any vertical
		 * step time1 is 0, so a small horizontal step enables it.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			LogUtils.e("onScroll", "Y:" + Math.abs(distanceY) + ":X=" + Math.abs(distanceX));
			if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
				time1 = System.currentTimeMillis();
			}
			else if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) < 40) {
				time2 = System.currentTimeMillis();
			}
			else if (Math.abs(distanceX) / Math.abs(distanceY) > 0.6) {
				time2 = time1 + 10005;
			}
			if ((time2 - time1) / 1000 < 10) {
				isFlingcolumn = false;
			}
			else {
				isFlingcolumn = true;
			}
			return false;
		}

		/**
		 * On the error page a tap below y=100 sends message 6, which reloads the item when a
		 * network exists.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (isShowRefresh && e.getY() > 100) {
				// 刷新当前页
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

	/**
	 * True only when there is an active network whose info reports it available.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * Appends a &w= value chosen from systemWidth: 720 x 1280 gives 478, other 720-wide screens
	 * 542, other widths of 700 or more 602, 600 gives 600, 540 gives 270, other widths above 500
	 * and below 700 give 482, and 500 or less pass the width itself. The value is joined with &,
	 * so the url is expected to carry a query already.
	 */
	private String getWebviewUrl(String url) {
		StringBuffer urltemp = new StringBuffer();
		if (Utility.systemWidth >= 700) {
			if (Utility.systemWidth == 720) {
				if (Utility.systemWidth == 720 && Utility.systemHeight == 1280) {
					urltemp.append(url).append("&w=").append("478");
				}
				else {
					urltemp.append(url).append("&w=").append("542");
				}
			}
			else {
				urltemp.append(url).append("&w=").append("602");
			}
		}
		else if (Utility.systemWidth > 500 && Utility.systemWidth < 700) {
			if (Utility.systemWidth == 600) {
				urltemp.append(url).append("&w=").append("600");
			}
			else if (Utility.systemWidth == 540) {
				urltemp.append(url).append("&w=").append("270");
			}
			else {
				urltemp.append(url).append("&w=").append("482");
			}
		}
		else {
			urltemp.append(url).append("&w=").append(Utility.systemWidth);
		}

		LogUtils.d("newsdetail", urltemp.toString());
		return urltemp.toString();
	}

	/**
	 * Clears the first-init flag so the next onResume queues the ad, and in special views removes
	 * the fill-after animation left on the container.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isFirstInit = false;
		if (isSpecialView) {
			mContainer.clearAnimation();
		}
	}

	/**
	 * Asks the request cache for the current entity's comments, rebinds the special list,
	 * reapplies the body font and title sizes. Message 8 (the ad) is queued 10 s later on each
	 * resume except the first after setViewsProperty, and never for type 2.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);
		if (Util.isNetWork && news != null) {
			ActivityRequestContext contxt0 = SystemRequestCommand.getCommentRequestContext(R.string.COMMAND_GET_COMMENT, "0", news.getUrl(), "0", "");
			addRequestToRequestCache(contxt0);
		}
		if (specialnewslist != null && specialNewsAdapter != null && isSpecialView) {
			specialNewsAdapter.setitems(specialnewslist);
			specialNewsAdapter.notifyDataSetChanged();
		}
		newstext.setTextSize(Util.fontSize);
		newstextet.setTextSize(Util.fontSize);
		if (!isFirstInit) {
			if (2 != activityType) {
				// 延时显示广告
				listHandler.sendEmptyMessageDelayed(8, 10000L);
			}
		}
		else {
			isFirstInit = false;
		}
		doAdaptiveTitle();
		if (Utility.SDKVERSION > 11) newstextet.setTextIsSelectable(true);
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return true;
	}

	/**
	 * Hides the error page and restarts the load for the current pos.
	 */
	@Override
	public void refreashCurrentPage() {
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh = false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}

	/**
	 * Closes the loading dialog and swaps the content for the error page. The image depends on the
	 * view kind: special topic, type 1 news or type 2 video; other types keep the current image.
	 * isShowRefresh then blocks three share targets and enables tap-to-reload.
	 */
	@Override
	public void showRefreashPage() {
		closeDialog(0);
		if (isSpecialView) {
			specialNewsListView.setVisibility(View.GONE);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
		}
		else if (1 == activityType) {
			refreshView.setImageResource(R.drawable.load_error_news);
		}
		else if (2 == activityType) {
			refreshView.setImageResource(R.drawable.load_error_video);
		}
		newsview.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
		isShowRefresh = true;
	}

	/**
	 * Cleared by type 2 launches in getInitBundle and initNewIntent; isNeedAD returns it.
	 */
	private boolean isNeedAd = true;

	@Override
	public boolean isNeedAD() {
		return isNeedAd;
	}

	/**
	 * Header views: a new header is inflated when convertView has no tag or was tagged as
	 * something other than a title, otherwise the view stored as its tag is used. Section 0 gets a
	 * zero-size blank view tagged 100, so the first section shows no caption.
	 */
	private void initSpecialNewsSectionListView() {
		specialNewsSectionAdapter = new SpecialNewsSectionListAdapter(this) {
			@Override
			protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
				TextView title;

				if ((convertView == null) || (convertView.getTag() == null) || ((convertView.getTag(R.string.specialnewslisttag) != null) && !(convertView.getTag(R.string.specialnewslisttag).equals(R.id.title)))) {
					// 创建或者重用头部
					convertView = NewsWidgetDetail.this.getLayoutInflater().inflate(R.layout.specialnewslist_title, null);
					title = (TextView) convertView.findViewById(R.id.title);

					convertView.setTag(R.string.specialnewslisttag, Integer.valueOf(R.id.title));
				}
				else {
					convertView = (View) convertView.getTag();
					title = (TextView) convertView.findViewById(R.id.title);
				}

				if (title != null) {
					if (index == 0) {
						convertView = new View(NewsWidgetDetail.this);
						AbsListView.LayoutParams blankParams = new AbsListView.LayoutParams(0, 0);
						convertView.setLayoutParams(blankParams);
						convertView.setTag(R.string.specialnewslisttag, 100);
					}
					else {
						convertView.setVisibility(View.VISIBLE);
						title.setText(caption);
					}

				}

				return convertView;
			}
		};
	}

	/**
	 * Builds one section per entry, each with its own adapter over a one-element subList, so n
	 * entries give sections Title0 to Title(n-1); specialNewsAdapter ends up holding the last
	 * section's adapter.
	 */
	private void setDataToSpecialNewsSectionListView() {
		initSpecialNewsSectionListView();
		int length = specialnewslist.size();
		specialNewsListView.setAdapter(specialNewsSectionAdapter);
		for (int i = 0; i < length; i++) {
			specialNewsAdapter = new SpecialNewsAdapter(this, specialnewslist.subList(i, i + 1), specialNewsListView);
			specialNewsSectionAdapter.addSection("Title" + i, specialNewsAdapter, R.layout.specialnewslist);
		}
	}

	/**
	 * Finds the tapped entry's id in specialNewsMirror, keeping the last match when ids repeat,
	 * and opens NewsSpecial at that index. Position 1 with an id shorter than two characters is
	 * ignored, and an id missing from the list opens nothing.
	 */
	private void onClickSpecialNewsItem(AdapterView<?> parent, View view, int position, long id) {
		if (specialNewsMirror != null) {
			NewsList currentItemData = new NewsList();
			currentItemData = (NewsList) parent.getItemAtPosition(position);
			int realPosition = -1;
			if (currentItemData != null) {
				int length = specialNewsMirror.size();
				String specialNewsID = currentItemData.getId();
				if (position == 1 && (specialNewsID == null || specialNewsID.length() < 2)) return;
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
					bundle.putStringArrayList("mirrorsubtype", specialNewsMirrorSubtype);
					bundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	/**
	 * Dark grey backgrounds, lighter grey text and the night divider drawables; the WebView page
	 * style is chosen separately in listHandler.
	 */
	@Override
	public void nightModeScene() {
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

	/**
	 * Restores light backgrounds, dark text and the day divider drawables on the same views the
	 * night scene changes.
	 */
	@Override
	public void dayModeScene() {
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

	/**
	 * Puts the views back to day colours after super.onDestroy; any exception here is swallowed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		}
		catch (Exception e) {

		}
	}

	@Override
	public NewsEntity getNewsEntity() {
		return news;
	}

	/**
	 * Sends message 10, which raises the shown comment count by one: "" becomes 1 and "5" becomes
	 * 6, while "99+" fails to parse and stays as it is.
	 */
	@Override
	public void receiveCommentSuccess() {
		Message m = new Message();
		m.what = 10;
		listHandler.sendMessage(m);
	}

	@Override
	public String getNewsChannelid() {
		return currentnews_pid;
	}

	/**
	 * The base class's handler is set up first, and this screen's event interface is what gets
	 * returned.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsWidgetDetailInterface();
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	/**
	 * Same toggle as the save button in onClick, with the same isSaving guard and icon message.
	 */
	@Override
	public void savenews() {
		if (!isSaving) {
			isSaving = true;
			if (news != null && news.getId().length() > 0) {
				if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
					isSaved = false;
					Message m = new Message();
					m.what = SAVEDBTN;
					listHandler.sendMessage(m);
					MySaveNewsUtils.removeSavedNews(this, news);
					ToastBasic.showToast("已取消收藏");
				}
				else {
					isSaved = true;
					Message m = new Message();
					m.what = SAVEDBTN;
					listHandler.sendMessage(m);
					MySaveNewsUtils.saveNews(this, news);
					ToastBasic.showToast("已添加收藏");
				}
			}
			else {
				ToastBasic.showToast("无数据");
			}
			isSaving = false;
		}
	}

	/**
	 * Built during construction on the main thread, so its messages and posted Runnables run
	 * there. Each code except 8, 9 and 10 first closes the loading dialog and runs startNextAnim.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 8 广告、9 收藏按钮、10 评论数 不关闭加载框
			if (msg.what != 8 && msg.what != SAVEDBTN && msg.what != 10) {
				closeDialog(0);
				startNextAnim();
			}
			switch (msg.what) {
			// Load failure: toast, hide the article and show the error page.
			case 0:
				// 网络错误
				showToast(0);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;
			// Fills the native title, time and source and puts the filtered content into both text
			// views. The entity and a night or empty CSS style are given to the JavaScript
			// interface before the bundled page is loaded, so both are in place when it runs.
			case NEWSDETAIL_SUCCESS:
				commentcount = "0";
				img.setClickable(false);
				// Posted so the scroll to the top happens after the new text is laid out.
				newsview.post(new Runnable() {
					@Override
					public void run() {
						newsview.scrollTo(0, 0);
					}
				}); // 滚动到顶部
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE); // 控制显示可视化
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				refreshLayout.setVisibility(View.GONE);
				img.setVisibility(View.GONE);
				ndJsInterface.setNewsEntity(news);
				// -1 为夜间模式
				if (Utility.DAYNIGHT_MODE == -1) ndJsInterface.setCssStyle("night");
				else ndJsInterface.setCssStyle("");
				newstext_web.loadUrl("file:///android_asset/test.html");

				setReplyNumberText();
				try {
					// A non-numeric comment count throws, and the catch clears replynum.
					// Counts above 99 show as "99+".
					if (news != null && news.getCommentcount() != null && !news.getCommentcount().equals("") && Integer.valueOf(news.getCommentcount()) > 0) {
						commentcount = news.getCommentcount();
						if (Integer.valueOf(news.getCommentcount()) > 99) {
							replynum.setText("99+");
						}
						else {
							replynum.setText(news.getCommentcount());
						}
					}
					else {
						// A count of 0 or an empty string hides the badge, just as a parse failure
						// does.
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				}
				catch (Exception e) {
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}
				reviewBarLinearLayout.setVisibility(View.VISIBLE);
				// 显示新闻位置index
				showNewsIndex();
				break;
			case 2:
				// 其它错误
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
				break;
			// Reloads only with a network; otherwise the error page stays flagged, the container's
			// animation is cleared and a toast appears.
			case 6:
				// 刷新当前页
				if (Utility.CheckNetwork(NewsWidgetDetail.this)) {
					refreashCurrentPage();
					break;
				}
				mContainer.clearAnimation();
				isShowRefresh = true;
				ToastBasic.showToast(R.string.net_error);
				break;
			case 7:
				changeTitleSize();
				break;
			case 8:
				showAD();
				break;
			// The saved icon is the same in both modes; only the unsaved icon differs between
			// night (-1) and day.
			case SAVEDBTN:
				if (Utility.DAYNIGHT_MODE == -1) {
					if (isSaved) {
						save.setImageDrawable(getResources().getDrawable(R.drawable.saved));
					}
					else {
						save.setImageDrawable(getResources().getDrawable(R.drawable.yj_save));
					}
				}
				else {
					if (isSaved) {
						save.setImageDrawable(getResources().getDrawable(R.drawable.saved));
					}
					else {
						save.setImageDrawable(getResources().getDrawable(R.drawable.save));
					}
				}
				break;
			case 10:
				// 评论成功后评论数加一
				try {
					String num = replynum.getText().toString().trim();
					int currentCommentNum = -1;
					if ("".equalsIgnoreCase(num)) {
						currentCommentNum = 1;
					}
					else {
						currentCommentNum = Integer.valueOf(num).intValue();
						currentCommentNum++;
					}
					if (currentCommentNum != 0) {
						replynum.setText(String.valueOf(currentCommentNum));
					}
				}
				catch (Exception e) {
				}
				break;
			// The first result creates the adapter; later ones refresh it in place with default
			// images off. The list is shown and the review bar hidden.
			case SPECIALNEWSLIST_SUCCESS:
				commentcount = "0";
				if (specialNewsAdapter == null) {
					specialNewsAdapter = new SpecialNewsAdapter(NewsWidgetDetail.this, specialnewslist, specialNewsListView);
					specialNewsListView.setAdapter(specialNewsAdapter);
				}
				else {
					specialNewsAdapter.isShowDefaultImg = false;
					specialNewsAdapter.refreshData(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}
				refreshLayout.setVisibility(View.GONE);
				specialNewsListView.setVisibility(View.VISIBLE);
				reviewBarLinearLayout.setVisibility(View.GONE);
				showNewsIndex();
				break;
			// Fills the same text fields as an article but without the WebView page, then shows
			// the picture: a local file read at imgHeight first, otherwise a resized copy fetched
			// by imageLoader.
			case VIDEONEWSDETAIL_SUCCESS:
				commentcount = "0";
				newsview.scrollTo(0, 0); // 滚动到顶部
				newsview.setVisibility(View.VISIBLE); // 控制显示可视化
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				mContainer.setVisibility(View.VISIBLE); // 控制显示可视化
				refreshLayout.setVisibility(View.GONE);
				try {
					if (news != null && news.getCommentcount() != null && !news.getCommentcount().equals("") && Integer.valueOf(news.getCommentcount()) > 0) {
						commentcount = news.getCommentcount();
						if (Integer.valueOf(news.getCommentcount()) > 99) {
							replynum.setText("99+");
						}
						else {
							replynum.setText(news.getCommentcount());
						}
					}
					else {
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				}
				catch (Exception e) {
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}
				if (news.getImg() != null && !"".equals(news.getImg())) {
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {
						// Only the part before the first | is used; its scheme prefix is rewritten
						// and _WxH is inserted before the extension, so ".../b.jpg" becomes
						// ".../b_432x324.jpg" on a 480 px screen.
						String[] imgdata = news.getImg().split("\\|");
						String imgUrl = imgdata[0].replace("http://", "http://minimg.news.example/");
						imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf(".")) + "_" + imgWidth + "x" + imgHeight + imgUrl.substring(imgUrl.lastIndexOf("."));
						img.setTag(imgUrl);
						// The callback compares the url with img's tag, so a picture arriving
						// after the view has moved to another item is dropped. A bitmap the loader
						// already holds comes back at once and is drawn below.
						cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl, new BasicImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
								if (imageUrl.equals(String.valueOf(img.getTag()))) {
									if (imageBitmap != null) {
										try {
											img.setImageBitmap(addMarkToImageMap(imageBitmap, 0, 0));
										}
										catch (Exception e) {
											img.setImageResource(R.drawable.newsdetaildefaultbg);
										}
									}
									else {
										img.setImageResource(R.drawable.newsdetaildefaultbg);
									}
								}
							}
						});
						if (cachedImage != null) {
							bitmap = cachedImage;
						}
						LogUtils.d("recycle", "get bitmap from url" + imgHeight);
					}
					else {
						LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
					}
					if (bitmap != null) {
						try {
							img.setImageBitmap(addMarkToImageMap(bitmap, 0, 0));
						}
						catch (Exception e) {
							img.setImageResource(R.drawable.newsdetaildefaultbg);
						}
					}
				}
				else {
					img.setVisibility(View.GONE);

				}
				// 显示新闻位置index
				showNewsIndex();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
}

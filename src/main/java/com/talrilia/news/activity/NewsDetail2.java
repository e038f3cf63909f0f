/*
 * Shows one article, video or topic list at a time from an ordered set of ids passed in the launch
 * extras, and moves through that set by swipe or through showPreNews and showNextNews. The code
 * needs getInitBundle to fill newsMirror, newsMirrorSubtype, pos and the pid fields before
 * setViewsProperty runs initView, because initView ends with dispatchGetData, which reads the
 * subtype at pos to choose getVideo or getNews. Those loaders read the saved-news database or
 * offline files, or queue a network request with addRequestToRequestCache. Local results and
 * errors are posted to listHandler as message codes, and the handler fills the views, plays the
 * entrance animation and updates the comment badge. Touches go first to the zoomable text, then to
 * a GestureDetector whose scroll and fling callbacks decide whether a horizontal swipe turns the
 * page. Several fields are static (activityType, news_pid, commentcount, closead, the image size),
 * so later instances in the same process share them.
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
 * 新闻（视频）、专题详情页面
 */
public class NewsDetail2 extends NewsMenuBasicActivity implements
		OnTouchListener, OnClickListener {

	/**
	 * Topic list adapter, built on the first SPECIALNEWSLIST_SUCCESS message and refreshed in
	 * place after that. setDataToSpecialNewsSectionListView also reassigns it, once for each
	 * section.
	 */
	private SpecialNewsAdapter specialNewsAdapter;

	/**
	 * 标记新闻、视频详情和专题页点击过来的类
	 */
	private static int activityType;
	/**
	 * 新闻收藏的标记
	 */
	private boolean isSaved = false;
	/**
	 * 是否首次初始化页面的标记
	 */
	private static boolean isFirstInit;

	/**
	 * 评论数目
	 */
	public static String commentcount = "0";

	private boolean isSaving = false;

	/**
	 * Index of the shown item in the parallel newsMirror lists. showPreNews and showNextNews keep
	 * it between 0 and newsMirror.size() - 1, and showNewsIndex shows it one-based.
	 */
	private int pos;
	/**
	 * Opened lazily by the first getNews call and reused for later lookups of saved articles by
	 * pid.
	 */
	public MySaveNewsDetailDB newsDetailDB;
	/**
	 * 新闻url
	 */
	private String url;

	private RelativeLayout newsdetaill;
	private RelativeLayout newsdetaillayout;
	/**
	 * 可选择复制的正文
	 */
	private TextView newstextet;
	/**
	 * 分隔线
	 */
	private ImageView divider;
	private ImageView divider1;
	/**
	 * 内容部分
	 */
	private RelativeLayout mContainer;
	/**
	 * 新闻部分
	 */
	private LinearLayout newsview;

	/**
	 * 手势监听
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Written by onScroll and read by onFling. A fling can change the article only while this is
	 * true, so vertical reading scrolls do not turn the page.
	 */
	private boolean isFlingcolumn = false;
	/**
	 * 专题新闻列表
	 */
	private ListView specialNewsListView;
	/**
	 * 显示内容部分
	 */
	private MyZoomTextView newstext;
	/**
	 * Renders the article body from a local asset page; initView enables JavaScript and exposes
	 * ndJsInterface to the page.
	 */
	private WebView newstext_web;
	private ImageButton adBanner;
	private ImageButton closeadbanner;
	/**
	 * 图片背景
	 */
	private ImageView img;
	/**
	 * 加载页面
	 */
	private LinearLayout refreshLayout;
	private MyRefreshImageView refreshView;

	private TextView newstitle;
	private TextView newstime;
	private TextView newsmedia;

	/**
	 * Launch extra handed to the JavaScript interface together with currentnews_pid.
	 */
	private String top = "";
	private String news_id;
	private String news_subtype;
	/**
	 * Channel pid from the launch bundle. When it equals the npid_17 string resource, every item
	 * is handled as a video whatever its subtype.
	 */
	private String currentnews_pid;
	/** 当前新闻的pid */
	private static String news_pid;

	/**
	 * Direction of the last page turn: true after showNextNews and false after showPreNews.
	 * startNextAnim uses it to pick rightIn or leftIn.
	 */
	private boolean isLeftScroll = true;
	/**
	 * Static, so once the user closes the banner it stays hidden on every later detail page in the
	 * same process.
	 */
	public static boolean closead = false;
	/**
	 * 左滑屏动画
	 */
	private Animation leftOut;
	/**
	 * 左进动画
	 */
	private Animation leftIn;
	/**
	 * 右滑屏动画
	 */
	private Animation rightOut;
	/**
	 * 右进动画
	 */
	private Animation rightIn;

	/**
	 * Cleared by the first startNextAnim call, so the opening load plays no entrance animation.
	 */
	private boolean isFirstAccess = true;

	/**
	 * Timestamps written by onScroll. time1 marks the last mostly vertical step and time2 the last
	 * horizontal one; the gap between them decides isFlingcolumn.
	 */
	private long time1;
	private long time2;
	/**
	 * Last bitmap returned by addMarkToImageMap, kept so clearData can recycle it.
	 */
	private Bitmap newBitmap;
	/**
	 * Size of newsMirror, taken once in getInitBundle and used as the denominator of the index
	 * toast.
	 */
	private int totalSize;

	/**
	 * Message codes for listHandler, posted through setNewsDetailData. The handler also acts on
	 * the bare codes 0, 2, 6, 7, 8 and 10.
	 */
	public static final int SAVEDBTN = 9;
	public static final int VIDEONEWSDETAIL_SUCCESS = 3;
	public static final int NEWSDETAIL_SUCCESS = 1;
	public static final int SPECIALNEWSLIST_SUCCESS = 5;

	/**
	 * Set in initView to 90 percent of the screen width and three quarters of that; for example, a
	 * 480 wide screen gives 432 by 324.
	 */
	private static int imgWidth;
	private static int imgHeight;

	/**
	 * Article on screen, filled from the saved-news database, an offline file or the network path.
	 * The handler and every share method read it.
	 */
	public NewsEntity news;
	/**
	 * Recreated in setViewsProperty, then released and nulled in clearData.
	 */
	public BasicImageLoader imageLoader;

	/**
	 * Video preview image shown by the handler and recycled in clearData.
	 */
	private Bitmap bitmap;
	/**
	 * Parallel lists from the launch extras: the id, subtype and URL at the same index describe
	 * one item.
	 */
	public ArrayList<String> newsMirror;
	public ArrayList<String> newsMirrorSubtype;
	public ArrayList<String> newsMirrorurl;
	/**
	 * Parallel lists rebuilt by setLocalNewsData from the topic list and passed on whole when a
	 * topic item is opened.
	 */
	public ArrayList<String> specialNewsMirror;
	public ArrayList<String> specialNewsMirrorSubtype;
	public ArrayList<String> specialNewsMirrorurl;
	public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();
	private SpecialNewsSectionListAdapter specialNewsSectionAdapter;
	private final boolean isNeedSpecialNewsSectionList = false;

	/**
	 * 图片缓存处理
	 */
	private Bitmap cachedImage;

	/**
	 * Computed only when activityType is 3. It lets paging continue offline when the launch
	 * channel has offline data.
	 */
	private boolean isHaveOffDataInNewsMore = false;
	/**
	 * True while the error and refresh page is shown. It blocks moveToQQShare, moveToWeiXinShare
	 * and moveToWeiboShare, and makes single taps low enough on the screen retry the load.
	 */
	private boolean isShowRefresh = false;
	/**
	 * Cleared for activityType 2; isNeedAD returns it.
	 */
	private boolean isNeedAd = true;

	/**
	 * 新闻JavaScript接口
	 */
	private NewsDetailJavaScriptInterface ndJsInterface;
	private LinearLayout timelayout;

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Static copy-mode switch toggled by the copy button; false starts the page in zoom text
		// mode.
		MyZoomTextView.flag = false;
		commentcount = "";

		// onResume reads this flag. The first resume after setup only clears it, so the delayed ad
		// message is not scheduled at launch.
		isFirstInit = true;
		// initView ends by loading the item at pos, so the fields from getInitBundle must already
		// be set here.
		initView();
		imageLoader = new BasicImageLoader();
		adBanner = (ImageButton) viewHashMapObj.get("adbanner");
		closeadbanner = (ImageButton) viewHashMapObj.get("closeadbanner");
		closeadbanner.setOnClickListener(closeadbannerl);
		adBanner.setOnClickListener(getMoreData);
		// The banner shows only when News holds a loaded image and closead is still false.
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
	 * Copies the launch extras into fields. This must run before setViewsProperty, because
	 * initView and dispatchGetData read these fields.
	 */
	@Override
	public void getInitBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			news_id = bundle.getString("id");
			news_subtype = bundle.getString("subtype");
			url = bundle.getString("url");

			currentnews_pid = bundle.getString("pid");

			pos = bundle.getInt("pos");

			activityType = bundle.getInt("type");

			// Type 2 pages get no ad, and onResume schedules none for them.
			if (2 == activityType) {
				isNeedAd = false;
			}

			newsMirror = bundle.getStringArrayList("mirror");
			newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
			newsMirrorurl = bundle.getStringArrayList("mirrorurl");
			LogUtils.e(
					"是否有离线数据",
					new StringBuilder(String.valueOf(currentnews_pid))
							.append("----------")
							.append(isHaveOfflineData()).toString());

			top = bundle.getString("top");

			totalSize = newsMirror.size();

			// The offline check runs once and only for type 3. showPreNews and showNextNews use
			// the result to allow paging without a network.
			if (3 == activityType) {
				isHaveOffDataInNewsMore = isHaveOfflineData();
			}
		}
	}

	private void initView() {
		newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");
		newsdetaillayout = (RelativeLayout) viewHashMapObj
				.get("newsdetaillayout");
		divider = (ImageView) viewHashMapObj.get("divider");
		divider1 = (ImageView) viewHashMapObj.get("divider1");
		timelayout = (LinearLayout) viewHashMapObj.get("timelayout");
		// setFillAfter keeps each animation's final frame after it ends, so an exit animation
		// leaves the old page hidden until startNextAnim plays an entrance.
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);

		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);

		mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
		// Touches on the container reach onTouch, which defers to the base class.
		mContainer.setOnTouchListener(this);
		specialNewsListView = (ListView) viewHashMapObj
				.get("specialnewslistview");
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
		save.setVisibility(View.GONE);
		reply = (ImageView) viewHashMapObj.get("reply");
		reply.setVisibility(View.GONE);
		replynum = (Button) viewHashMapObj.get("replynum");
		replynum.setVisibility(View.GONE);

		reply.setOnClickListener(this);
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshView = (MyRefreshImageView) viewHashMapObj.get("self_refresh_view");
		refreshView.setVisibility(View.VISIBLE);
		refreshView.setHandler(listHandler);
		refreshView.setImageResource(R.drawable.load_error_news);

		newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
		newstextet = (TextView) viewHashMapObj.get("newstextet");
		newstext.initView(this, 1.0f);

		newstext_web = (WebView) viewHashMapObj.get("newstext_web");
		// Body text is decoded as GBK and loaded with caching off, so every load fetches fresh
		// content.
		newstext_web.getSettings().setDefaultTextEncodingName("GBK");
		newstext_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newstext_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);

		// JavaScript must be enabled for the asset page to reach ndJsInterface under the name
		// news_detail.
		newstext_web.getSettings().setJavaScriptEnabled(true);

		newstext_web.setVerticalScrollBarEnabled(false);

		// Built from top and currentnews_pid, which getInitBundle has to have set already.
		ndJsInterface = new NewsDetailJavaScriptInterface(this, top,
				currentnews_pid);
		newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
		// Replaces the default alert with a dialog that cannot be cancelled. result.confirm on OK
		// lets the page script continue, and returning true tells the web view the alert was
		// handled.
		newstext_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b2 = new AlertDialog.Builder(
						NewsDetail2.this).setTitle("提示").setMessage(message)
						.setPositiveButton("ok",
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								});
				b2.setCancelable(false);
				b2.create();
				b2.show();
				return true;
			}
		});

		img = (ImageView) viewHashMapObj.get("img");
		img.setOnClickListener(this);
		// For example, a screen width of 480 gives a box of 432 by 324; adjustViewBounds keeps the
		// image's aspect ratio inside that box.
		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);
		img.setAdjustViewBounds(true);
		img.setMaxWidth(imgWidth);
		img.setMaxHeight(imgHeight);
		LogUtils.d("log", "subtype" + news_subtype);

		// onClick sets this detector to null while copy mode is on and rebuilds it when copy mode
		// ends.
		mGestureDetector = new GestureDetector(getApplicationContext(),
				new GestureScrollListener());

		dispatchGetData();

		// setTextIsSelectable is called only when the recorded SDK level is above 11.
		if (Utility.SDKVERSION > 11) {
			newstextet.setTextIsSelectable(true);
		}
	}

	/**
	 * 自适应标题
	 */
	private void doAdaptiveTitle() {
		// Base sizes depend on screen width. A width of 320 or less gives 20/15, 720 or more gives
		// 18/13, and anything between gives 20/15 with a larger top padding.
		if (Utility.screenWidth <= 320) {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 10, 15, 0);
		} else
		// 平板
		if (Utility.screenWidth >= 720) {
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
			newstitle.setPadding(15, 10, 15, 0);
		} else {
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 15, 15, 0);
		}

		// Font sizes 12 and 16 count as small and 20 and 28 as large. Any other size keeps the
		// previous isBigTitle.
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
		// Large text adds 3 to the title and 1 to the sub-titles; for example, a 480 wide screen
		// with font 20 gives 23 and 16. The base is reset above on every call, so repeated calls
		// do not stack the increase.
		if (isBigTitle) {
			TITLE_SIZE = TITLE_SIZE + 3;
			SUB_TITLE_SIZE = SUB_TITLE_SIZE + 1;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);

	}

	/**
	 * True while a topic list is the current view. It keeps touches away from newstext and changes
	 * how page turns animate.
	 */
	private boolean isSpecialView;
	/**
	 * 专题跳转
	 */
	private AdapterView.OnItemClickListener specialItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// The clicked position goes to NewsSpecial unchanged. Position 0 is ignored when its
			// id is null or shorter than two characters.
			if (specialNewsMirror != null) {
				// 首项id无效时不跳转
				if (position == 0) {
					String newsId = specialNewsMirror.get(position);
					if (newsId == null || newsId.length() < 2) {
						return;
					}
				}
				Intent intent = new Intent();
				intent.setClass(NewsDetail2.this, NewsSpecial.class);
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
	 * 跳转到上一个新闻
	 */
	public void showPreNews() {
		// Offline paging is refused for type 2, and for type 3 when no offline data was found at
		// launch. Other types page offline and let the loaders fall back to local data.
		if (!CheckNetwork()
				&& (2 == activityType || (3 == activityType && !isHaveOffDataInNewsMore))) {
			ToastBasic.showToast(R.string.net_error);
		} else {
			// At pos 0 only the "already first" toast is shown.
			if (pos > 0) {
				pos--;
				// Moving back plays rightOut now; startNextAnim later plays leftIn when the new
				// item is shown.
				isLeftScroll = false;
				rightOut.setDuration(500);
				// In a topic view the list is scrolled to its top and hidden, and the article view
				// is shown, instead of animating.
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
	}

	@Override
	public String SetViewOnClickListener() {
		// The ad banner views are added to the comma-separated names the base class wires for
		// clicks.
		return "closeadbanner,adbanner,"+ super.SetViewOnClickListener();
	}

	/**
	 * 获取新闻
	 * 
	 * @param newsMirror_pid
	 * 
	 */
	public void getNews(String newsMirror_pid) {
		// Records the network state globally, stores the pid in the static field and saves it to
		// preferences before choosing a source.
		Util.isNetWork = CheckNetwork();
		news_pid = newsMirror_pid;
		SharedPreferencesManager.writeSharedPreferences3(this, news_pid);

		if (newsDetailDB == null) {
			newsDetailDB = new MySaveNewsDetailDBFactory()
					.createIntance(this);
		}

		// A database hit means the article was saved earlier. Its stored fields become the
		// NewsEntity, and the comment count comes from the subtitle column.
		BaseEntity dbentity = newsDetailDB.queryByNewsID(news_pid);
		if (dbentity != null) {
			isSaved = true;

			// 查询收藏的新闻不为空
			NewsDetailDBEntitiy newsDetailDBEntity = (NewsDetailDBEntitiy) dbentity;
			// 对象模型的转换
			news = new NewsEntity();
			news.setId(newsDetailDBEntity.getNewsID());
			news.setContent(newsDetailDBEntity.getContent());
			news.setCreatetime(newsDetailDBEntity.getDate());
			news.setImg(newsDetailDBEntity.getPicture());
			news.setMedia(newsDetailDBEntity.getMedia());
			news.setMvideourl(newsDetailDBEntity.getMvideo());
			news.setTitle(newsDetailDBEntity.getTitle());
			news.setUrl(newsDetailDBEntity.getUrl());
			news.setCommentcount(newsDetailDBEntity.getSubtitle());
			
			/**
			 * 查询本地是否已收藏该新闻
			 */
			boolean isSavedInLocalSQLite = MySaveNewsUtils.isSavedNews(
					NewsDetail2.this, news.getId());

			// The save icon follows a second check through MySaveNewsUtils, not the database hit
			// alone.
			if (isSavedInLocalSQLite) {
				isSaved = true;
			} else {
				isSaved = false;
			}

			// The handler skips closing the dialog and the animation for SAVEDBTN, so only the
			// icon changes.
			Message m = new Message();
			m.what = SAVEDBTN;
			listHandler.sendMessage(m);
			// When online, the saved copy is replaced by a fresh request. The progress dialog
			// stays up until a handler message closes it.
			if (Util.isNetWork) {
				showDialog(0);
				if (isSpecialView) {
					newsview.setVisibility(View.GONE);
				}
				ActivityRequestContext contxt = SystemRequestCommand
						.getNews2DetailRequestContext(
								R.string.NEWS_SEARCH_NEWSDETAIL, news_pid);
				addRequestToRequestCache(contxt);
			} else {
				// When offline, an offline detail file takes priority over the saved copy. A file
				// that fails to parse posts code 0, which shows the error page.
				String result = FileUtils.readOfflineDetailFile(news_pid);
				if (result != null && result.length() > 0) {
					DetailPullHandler pullHandler = new DetailPullHandler();
					news = pullHandler.parse(result);

					if (news == null) {
						setNewsDetailData(0);
					} else {
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");

						setNewsDetailData(NEWSDETAIL_SUCCESS);
					}

				} else {
					// With no offline file, the copy from the saved-news DB is shown.
					ToastBasic.showToast(R.string.net_error);
					setNewsDetailData(NEWSDETAIL_SUCCESS);
				}
			}
		} else {
			// For an article that is not saved: offline it shows the offline file if one exists
			// and the news error page if not; online it queues a request.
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
						setNewsDetailData(0);
					} else {
						LogUtils.d("rdata1", news.getContent());
						LogUtils.d("rdata", "新闻详文------");

						setNewsDetailData(NEWSDETAIL_SUCCESS);
					}

				} else {

					// No handler message follows on this path, so the entrance animation is
					// started directly.
					startNextAnim();

					ToastBasic.showToast(R.string.net_error);
					refreshView.setImageResource(R.drawable.load_error_news);
					refreshView.setVisibility(View.VISIBLE);
					showRefreashPage();
				}

			} else {
				showDialog(0);
				if (isSpecialView) {
					newsview.setVisibility(View.GONE);
				}
				ActivityRequestContext contxt = SystemRequestCommand
						.getNews2DetailRequestContext(
								R.string.NEWS_SEARCH_NEWSDETAIL, news_pid);
				addRequestToRequestCache(contxt);
			}
		}

	}

	/**
	 * 获取视频
	 * 
	 * @param newsMirror_pid
	 * 
	 */
	public void getVideo(String newsMirror_pid) {
		// Only the online path queues a video request and updates news_pid. Offline, the video
		// error page is shown and news_pid stays as it was.
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork) {
			showDialog(0);
			news_pid = newsMirror_pid;

			ActivityRequestContext contxt = SystemRequestCommand
					.getNewsDetailRequestContext(
							R.string.NEWS_COMMAND_VIDEONEWSDETAIL, news_pid);
			addRequestToRequestCache(contxt);
		} else {

			startNextAnim();

			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_video);

			showRefreashPage();

		}

	}

	/**
	 * 获取专题
	 * 
	 * @param newsMirror_pid
	 * 
	 */
	public void getSpecialNewsList(String newsMirror_pid) {
		// Offline, this reads the cached topic list for the pid without setting isSpecialView.
		// Online, it enters topic mode and requests the list with the fixed width argument "480".
		Util.isNetWork = CheckNetwork();
		if (!Util.isNetWork) {

			SharedPreferencesManager.writeSharedPreferences3(this,
					newsMirror_pid);
			setLocalNewsData(newsMirror_pid);
		} else {
			showDialog(0);
			news_pid = newsMirror_pid;
			isSpecialView = true;

			SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
			ActivityRequestContext contxt = SystemRequestCommand
					.getSpecialNewsListRequestContext(
							R.string.NEWS_COMMAND_SPECIALNEWSLIST, news_pid,
							"480");
			addRequestToRequestCache(contxt);

		}

	}

	/**
	 * 设置专题离线数据
	 */
	private void setLocalNewsData(String pid) {
		// Reads the offline list file for the pid with the "-1" argument and parses it as XML into
		// specialnewslist.
		String result = FileUtils.readOfflineNewsListFile(
				String.valueOf(pid), "-1");
		LogUtils.d("offline1", "news_pid" + pid + "result:" + result);
		if (result != null && result.length() > 0) {
			InputStream dataStream = new ByteArrayInputStream(result.getBytes());

			refreshView.setVisibility(View.GONE);
			XmlPullHandler pullHandler = new XmlPullHandler();

			specialnewslist = pullHandler.parse(dataStream);
			// The three mirror lists are created or cleared, then refilled in list order, so one
			// index points to the same item in each list.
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
			// The handler builds or refreshes the list adapter on SPECIALNEWSLIST_SUCCESS.
			setNewsDetailData(SPECIALNEWSLIST_SUCCESS);
		} else {
			// With no cached file, the topic error page is shown instead.
			startNextAnim();

			ToastBasic.showToast(R.string.net_error);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
			refreshView.setVisibility(View.VISIBLE);
			showRefreashPage();
		}
	}

	/**
	 * 判断新闻、视频、专题是否有离线数据
	 */
	private boolean isHaveOfflineData() {
		// True when the offline list file for the launch channel, read with the "0" argument, is
		// non-empty; a null or empty result gives false.
		String result = FileUtils.readOfflineNewsListFile(currentnews_pid, "0");
		if (result != null && result.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}
		break;
		case R.id.copy: {
			// Copy mode swaps the zoom text for a plain selectable TextView and drops the gesture
			// detector, so selecting text cannot turn the page. A second press swaps back,
			// rebuilds the detector and hides the keyboard.
			newstextet.setTextSize(Util.fontSize);
			if (MyZoomTextView.flag == false) {
				ToastBasic.showToast("长按屏幕，选中文本复制");
				newstext.setVisibility(View.GONE);
				newstextet.setVisibility(View.VISIBLE);
				MyZoomTextView.flag = true;
				mGestureDetector = null;
			} else {
				newstext.setVisibility(View.VISIBLE);
				newstextet.setVisibility(View.GONE);
				MyZoomTextView.flag = false;
				mGestureDetector = new GestureDetector(getApplicationContext(),
						new GestureScrollListener());

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newstextet.getWindowToken(), 0);
				ToastBasic.showToast("已取消复制状态");
			}
		}
		break;
		case R.id.share2:
		case R.id.share: {
			// Returns straight after opening the share menu.
			showContextMenu(v.getId());
			return;
		}
		case R.id.img: {
			// With a network, a video item opens the player with its video URL. Any other item
			// opens the photo viewer with its single image URL.
			if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos))
					|| getResources().getString(R.string.npid_17)
							.equalsIgnoreCase(currentnews_pid)) {
				if (CheckNetwork()) {
					Intent intent = new Intent();
					intent.setClass(this, Video.class);

					Bundle bundle = new Bundle();

					bundle.putInt("id", 200);
					bundle.putString("videourl", news.getMvideourl());

					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					ToastBasic.showToast(R.string.net_error);
				}
			} else {
				String imgurl = news.getImg();

				Intent intent = new Intent(this, NewsPhotoDetail.class);
				String[] urls = { imgurl };
				intent.putExtra("childUrls", urls);
				startActivity(intent);
			}

		}
			break;

		default:
			break;
		}

	}

	/**
	 * Closing the banner sets the static closead, so later detail pages keep it hidden too.
	 */
	private OnClickListener closeadbannerl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			closead = true;
			closeadbanner.setVisibility(View.GONE);
			adBanner.setVisibility(View.GONE);

		}
	};
	/**
	 * Opens the banner's target URL with ACTION_VIEW, and only when a network is available.
	 */
	private OnClickListener getMoreData = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
			if (Util.isNetWork) {
				String url = News.adbannerurl;

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else {
				Toast.makeText(
						NewsDetail2.this,
						"无网络连接，请检查网络配置", Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Uses the same offline rule as showPreNews. At the last index, for example pos 9 of 10, only
	 * the "already last" toast appears. Moving forward plays leftOut except in a topic view, and
	 * startNextAnim later plays rightIn.
	 */
	public void showNextNews() {
		if (!CheckNetwork()
				&& (2 == activityType || (3 == activityType && !isHaveOffDataInNewsMore))) {
			ToastBasic.showToast(R.string.net_error);
		} else {
			if (pos < newsMirror.size() - 1) {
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
	}

	/**
	 * 通知UI线程处理数据
	 * 
	 * @param id
	 */
	public void setNewsDetailData(int id) {
		// Sends the code to listHandler, which handles it on the thread that created the activity,
		// so the code can be posted from other threads.
		Message m = new Message();
		m.what = id;
		listHandler.sendMessage(m);
	}

	/**
	 * 数据调度
	 */
	private void dispatchGetData() {
		// Any visible refresh page is hidden first, so the new load starts from a clean state.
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

		// Subtype "4", or a channel pid equal to npid_17, selects the video path with the share
		// button. Anything else loads as a news article with share2 and leaves topic mode.
		if (("4").equalsIgnoreCase(newsMirrorSubtype.get(pos))
				|| getResources().getString(R.string.npid_17)
						.equalsIgnoreCase(currentnews_pid)) {
			getVideo(newsMirror.get(pos));
			share.setVisibility(View.VISIBLE);
			share2.setVisibility(View.GONE);
		} else {
			isSpecialView = false;
			getNews(newsMirror.get(pos));
			share2.setVisibility(View.VISIBLE);
			share.setVisibility(View.GONE);
		}
		// The topic list is hidden on both paths.
		specialNewsListView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void changeTitleSize() {
		// The web body is resized by calling the page's changeFontSize script with the font name.
		// The titles shift by 3 and the sub-titles by 1 only when moving between small and large
		// sizes; isBigTitle prevents a second shift in the same direction.
		String js = "javascript:changeFontSize('"
				+ Util.getFontSizeEnglish() + "')";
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
	 * 设置进入动画
	 */
	private void startNextAnim() {
		// Plays rightIn after a forward turn and leftIn after a backward one. The first call only
		// clears isFirstAccess, so the opening load has no entrance animation.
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
	 * Draws the bigstart drawable centred on the image and returns the result. For example, a 400
	 * by 300 image with a 60 by 60 mark puts the mark at (170, 120). A mutable input is drawn on
	 * directly.
	 */
	private Bitmap addMarkToImageMap(Bitmap bitmap, int x, int y) {
		newBitmap = bitmap;

		// 获取位图宽高
		int height = newBitmap.getHeight();
		int width = newBitmap.getWidth();

		// 不可修改的位图先复制一份可修改的
		if (!newBitmap.isMutable()) {
			// A Canvas needs a mutable bitmap, so an immutable input is first copied as RGB_565,
			// which has no alpha channel.
			newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		}

		Canvas canvas = new Canvas(newBitmap);

		// 读取水印图片
		Drawable start = getResources().getDrawable(R.drawable.bigstart);
		BitmapDrawable starttamp = (BitmapDrawable) start;
		Bitmap startbitmap = starttamp.getBitmap();

		// 获取水印的宽高
		int startheight = startbitmap.getHeight();
		int startwidth = startbitmap.getWidth();

		// 设置画笔
		Paint paint = new Paint();

		// 将水印画在图片中央
		canvas.drawBitmap(startbitmap, (width - startwidth) / 2,
				(height - startheight) / 2, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);

		canvas.restore();

		return newBitmap;
	}

	/**
	 * Shows the one-based position over totalSize; for example, pos 2 of 10 gives "3/10".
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
	 * Drops the image loader and the article, and recycles each held bitmap that is not already
	 * recycled. Any exception is printed and swallowed, so cleanup does not throw.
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

			// 回收bitmap资源
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (newBitmap != null && !newBitmap.isRecycled()) {
				newBitmap.recycle();
				newBitmap = null;
			}

			// 回收缓存图片资源
			if (cachedImage != null && !cachedImage.isRecycled()) {
				cachedImage.recycle();
				cachedImage = null;
			}

			if (ToastBasic.toast3 != null)
				ToastBasic.closeSelfToast();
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
		return "newsdetail2_layout,"+super.setLayoutName();
	}

	/**
	 * 显示Toast
	 * 
	 */
	private void showToast(int id) {
		try {
			switch (id) {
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

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base class is set up first; its return value is replaced by the detail page
		// interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsDetail2Interface();
	}
	@Override
	public void moveToQQShare(int isFirends) {
		// Needs a loaded article and no error page. The link is the share URL built from the
		// article's id and URL.
		if (news != null && !isShowRefresh) {
			QQShareUtils.sendToQQ(this, news.getTitle(), news.getContent(),
					news.getImg(),
					WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()),
					news_pid, isFirends);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}
	@Override
	public void moveToCopy() {
		// Video items copy their raw URL and articles copy the built share URL. The text is a
		// fixed prefix, the title in brackets, the link and a fixed suffix.
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		String url = "";
		if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos))
				|| getResources().getString(R.string.npid_17)
						.equalsIgnoreCase(currentnews_pid)) {
			// 视频
			url = news.getUrl();
		} else {
			url = WeiboShareActivity.getShareUrl(news.getId(),
					news.getUrl());
		}
		ClipboardManager cm = (ClipboardManager) getBaseContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("分享和讯新闻：[" + news.getTitle()
						+ "]" + url + " @和讯无线");

	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
		if (news != null && !isShowRefresh) {
			WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(),
					news.getImg(),
					WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()),
					news_pid, isFirends);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	@Override
	public void moveToSmsShare() {
		// Opens an SMS composer prefilled with the same text that moveToCopy builds.
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Uri uri = Uri.parse("smsto:");
		String url = "";
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos))
				|| getResources().getString(R.string.npid_17)
						.equalsIgnoreCase(currentnews_pid)) {
			url = news.getUrl();
		} else {
			url = WeiboShareActivity.getShareUrl(news.getId(),
					news.getUrl());

		}
		// 发送自定义分享内容
		it.putExtra("sms_body", "分享和讯新闻：[" + news.getTitle()
						+ "]" + url + " @和讯无线");
		startActivity(it);
	}

	@Override
	public void moveToMailShare() {
		// Sends the title as the subject and the same text as moveToCopy as the body.
		if (news == null) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Uri uri = Uri.parse("mailto:");
		String url = "";

		if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos))
				|| getResources().getString(R.string.npid_17)
						.equalsIgnoreCase(currentnews_pid)) {
			url = news.getUrl();

		} else {
			url = WeiboShareActivity.getShareUrl(news.getId(),
					news.getUrl());
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, "分享和讯新闻：[" + news.getTitle()
				+ "]" + url + " @和讯无线");
		this.startActivity(intent);
	}

	@Override
	public void moveToWeiboShare() {
		// Needs a loaded article and no error page, like the other two guarded share methods.
		if (news != null && !isShowRefresh) {
			Intent intent = new Intent();
			intent.setClass(this, WeiboShareActivity.class);

			Bundle bundle = new Bundle();

			// 微博分享
			String picPath = "";
			String picurl = "";
			// A picture path is sent only when the image URL is longer than five characters,
			// external storage is mounted and the image is already cached in the offline image
			// folder. Otherwise both picture fields are empty strings.
			if (news != null && news.getImg() != null && news.getImg().length() > 5
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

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

			// Null content is sent as an empty string.
			if (CommonUtils.isNull(content)) {
				content = "";
			}

			bundle.putString("content", content);

			/**
			 * 这里判断是否是视频
			 */
			if (("4").equalsIgnoreCase(newsMirrorSubtype.get(pos))
					|| getResources().getString(R.string.npid_17)
							.equalsIgnoreCase(currentnews_pid)) {// 视频
				bundle.putString("url", news.getUrl());
				bundle.putBoolean("issinavideo", true);
			} else {// 新闻
				bundle.putString("url",
						WeiboShareActivity.getShareUrl(
								news.getId(), news.getUrl()));
				bundle.putBoolean("issinavideo", false);
			}

			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			ToastBasic.showToast(R.string.no_data_for_share);
		}
	}

	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A fling turns the page only when it is mostly horizontal (vertical over horizontal speed
		 * at most 0.7) and isFlingcolumn is set. Returning false leaves the event unconsumed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling with zero horizontal speed is skipped, so the ratio below never divides by
			// zero.
			if (velocityX != 0) {
				float proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion" + proportion);
				if (proportion <= 0.7) {
					if (isFlingcolumn) {
						LogUtils.d("webview1", "onFling velocityX"
								+ velocityX);
						// Speed is multiplied by the gesture's length in seconds. 800 px/s over
						// 0.2 s gives 160, above 100, so the previous item opens; -600 over 0.25 s
						// gives -150, so the next one opens.
						float time = (float) (e2.getEventTime() - e2
								.getDownTime()) / 1000;
						LogUtils.d("webview1",
								"e2.getEventTime()" + time);
						if (velocityX * time > 100) {
							showPreNews();
						} else if (velocityX * time <= -100) {
							showNextNews();
						}
					}
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Each scroll step updates time1 or time2 according to its direction, and the gap
			// between them sets isFlingcolumn.
			LogUtils.e("onScroll", "Y:" + Math.abs(distanceY) + ":X="
					+ Math.abs(distanceX));
			// A step with dx 50 and dy 10 is mostly horizontal and at least 40 wide, so time2
			// becomes time1 + 10005. A step with dx 10 and dy 20 sets time1 to now. When dx is 0
			// and dy is not, the float ratio is infinite and the step counts as vertical; when
			// both are 0, neither timestamp changes.
			if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
				time1 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) > Math.abs(distanceY)
					&& Math.abs(distanceX) < 40) {
				time2 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) / Math.abs(distanceY) > 0.6) {
				time2 = time1 + 10005;
			}

			// Long division drops the remainder: a 10005 ms gap gives 10 and allows flinging,
			// while 9999 ms gives 9 and blocks it, as does any negative gap.
			if ((time2 - time1) / 1000 < 10) {
				isFlingcolumn = false;
			} else {
				isFlingcolumn = true;
			}

			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// On the error page, a tap more than 100 pixels down sends code 6, which retries the
			// load when online.
			if (isShowRefresh) {
				float top = e.getY();
				if (top > 100) {
					listHandler.sendEmptyMessage(6);
				}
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Outside topic view, newstext gets the event first, and the event ends there when
		// newstext returns true. Otherwise the gesture detector sees it, and normal dispatch runs
		// only when there is no detector or the detector did not handle the event. Exceptions from
		// normal dispatch are printed and turned into false.
		if (isSpecialView || !newstext.onTouchEvent(ev)) {
			if (mGestureDetector == null
					|| !mGestureDetector.onTouchEvent(ev)) {
				try {
					return super.dispatchTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouch(view, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// After the base class, the event is forwarded to the container, whose result is returned.
		return mContainer.onTouchEvent(event);

	}

	/**
	 * Returns false when there is no active network; otherwise returns that network's isAvailable.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * Appends a "&w=" width to the URL, so the URL is expected to carry a query already. A 720 by
	 * 1280 screen gives 478, another 720 screen 542, other widths of 700 or more 602, 600 gives
	 * 600, 540 gives 270, other widths from 501 to 699 give 482, and 500 or less gives the width
	 * itself, for example 480.
	 */
	private String getWebviewUrl(String url) {
		StringBuffer urltemp = new StringBuffer();

		if (Utility.systemWidth >= 700) {
			if (Utility.systemWidth == 720) {
				if (Utility.systemWidth == 720 && Utility.systemHeight == 1280) {
					urltemp.append(url).append("&w=").append("478");
				} else {
					urltemp.append(url).append("&w=").append("542");
				}
			} else {
				urltemp.append(url).append("&w=").append("602");
			}
		} else if (Utility.systemWidth > 500 && Utility.systemWidth < 700) {
			if (Utility.systemWidth == 600) {
				urltemp.append(url).append("&w=").append("600");
			} else if (Utility.systemWidth == 540) {
				urltemp.append(url).append("&w=").append("270");
			} else {
				urltemp.append(url).append("&w=").append("482");
			}
		} else {
			urltemp.append(url).append("&w=").append(Utility.systemWidth);
		}
		LogUtils.d("newsdetail", urltemp.toString());
		return urltemp.toString();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Removes any pending ad message 8 so it cannot fire after leaving, and clears isFirstInit
		// so the next resume schedules a new one.
		listHandler.removeMessages(8);
		isFirstInit = false;
		if (isSpecialView) {
			mContainer.clearAnimation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Queues a detail request again for the static news_pid, then re-reads the no-photo flag
		// and applies the current font size.
		ActivityRequestContext contxt = SystemRequestCommand
				.getNews2DetailRequestContext(R.string.NEWS_SEARCH_NEWSDETAIL,
						news_pid);
		addRequestToRequestCache(contxt);
		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);

		if (specialnewslist != null && specialNewsAdapter != null
				&& isSpecialView) {
			specialNewsAdapter.setitems(specialnewslist);
			specialNewsAdapter.notifyDataSetChanged();
		}

		newstext.setTextSize(Util.fontSize);
		newstextet.setTextSize(Util.fontSize);

		// Except on the first resume after setup or on a type 2 page, ad message 8 is posted after
		// 10 seconds. doAdaptiveTitle runs last, so the title sizes are reset each time.
		if (!isFirstInit && activityType != 2) {
			listHandler.sendEmptyMessageDelayed(8, 10000);
		} else {
			isFirstInit = false;
		}
		doAdaptiveTitle();

	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {

		return true;
	}

	@Override
	public void refreashCurrentPage() {

		// Hides the error page, makes it unclickable again and reloads the item at pos.
		refreshLayout.setVisibility(View.GONE);
		isShowRefresh = false;
		refreshLayout.setClickable(false);
		dispatchGetData();
	}

	@Override
	public void showRefreashPage() {
		// Chooses the error image by mode: topic, type 1 news or type 2 video; other types keep
		// the image set earlier. Setting isShowRefresh turns on tap-to-retry and blocks the
		// guarded share methods.
		closeDialog(0);

		if (isSpecialView) {
			specialNewsListView.setVisibility(View.GONE);
			refreshView.setImageResource(R.drawable.load_error_zhuanti);
		} else if (1 == activityType) {
			refreshView.setImageResource(R.drawable.load_error_news);
		} else if (2 == activityType) {
			refreshView.setImageResource(R.drawable.load_error_video);
		}
		newsview.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
		isShowRefresh = true;
	}

	@Override
	public boolean isNeedAD() {
		return isNeedAd;
	}

	/**
	 * 初始化专题新闻列表
	 */
	private void initSpecialNewsSectionListView() {
		specialNewsSectionAdapter = new SpecialNewsSectionListAdapter(this) {
			@Override
			protected View getHeaderView(String caption, int index,
					View convertView, ViewGroup parent) {
				View result = convertView;
				TextView title = null;
				// A header is inflated fresh when there is no convertView, no plain tag, or a
				// specialnewslisttag value other than R.id.title. Otherwise the View held in
				// convertView's plain tag is reused.
				if (result == null
						|| convertView.getTag() == null
						|| (convertView.getTag(R.string.specialnewslisttag) != null && !convertView
								.getTag(R.string.specialnewslisttag).equals(
										R.id.title))) {
					result = NewsDetail2.this.getLayoutInflater().inflate(
							R.layout.specialnewslist_title, null);
					title = (TextView) result.findViewById(R.id.title);
					result.setTag(R.string.specialnewslisttag, R.id.title);
				} else {
					result = (View) convertView.getTag();
					title = (TextView) result.findViewById(R.id.title);
				}

				if (title != null) {
					// 此处加入判断，用于控制专题列表第一个条目不显示。
					if (index == 0) {
						result = new View(NewsDetail2.this);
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
	 * 设置网络数据到更新页面列表控件
	 */
	private void setDataToSpecialNewsSectionListView() {
		// Each item becomes its own section "Title" + i, backed by a one-item subList view of
		// specialnewslist. When the loop ends, specialNewsAdapter refers to the last section's
		// adapter.
		initSpecialNewsSectionListView();
		int length = specialnewslist.size();
		specialNewsListView.setAdapter(specialNewsSectionAdapter);
		// 每条新闻单独作为一个分组加入
		for (int i = 0; i < length; i++) {

			specialNewsAdapter = new SpecialNewsAdapter(this,
					specialnewslist.subList(i, i + 1), specialNewsListView);
			specialNewsSectionAdapter.addSection("Title" + i,
					specialNewsAdapter, R.layout.specialnewslist);
		}
	}

	/**
	 * 处理专题列表条目点击，跳转到对应新闻
	 */
	private void onClickSpecialNewsItem(AdapterView<?> parent, View view,
			int position, long id) {
		// Maps the clicked item back to its index in specialNewsMirror by id. With duplicate ids
		// the last match wins, and when nothing matches nothing opens.
		if (specialNewsMirror != null) {
			NewsList currentItemData = new NewsList();
			currentItemData = (NewsList) parent.getItemAtPosition(position);

			// 如果点击的Item数据为空，直接返回不跳转
			if (currentItemData != null) {
				int realPosition = -1; // 'position'的真正位置,默认是-1。
				int length = specialNewsMirror.size();
				String specialNewsID = currentItemData.getId();
				// 第二项id无效时不跳转
				if (position == 1
						&& (specialNewsID == null || specialNewsID.length() < 2)) {
					return;
				}

				// 通过id逆查共有position位置。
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
	public boolean is_show_menu_toggle() {
		return false;
	}

	@Override
	public boolean isNeedMenuTip() {
		return true;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public void nightModeScene() {
		// Night mode uses dark grey backgrounds with light grey body and title text and dimmer
		// sub-titles.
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
		// Day mode restores the light backgrounds and dark text set by the layout theme.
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
	protected void onDestroy() {
		super.onDestroy();
		// Restores the day colours after base teardown; any failure is ignored.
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

	@Override
	public NewsEntity getNewsEntity() {
		
		// Null before the first load and after clearData.
		return news;
	}
	
	/**
	 * 评论成功以后的动作，通知主线程--
	 */
	@Override
	public void receiveCommentSuccess() {
		// Code 10 skips the dialog close and the animation in the handler and only raises the
		// comment badge.
		Message m = new Message();
		m.what = 10;
		listHandler.sendMessage(m);
	}
	
	
	/**
	 * 主线程
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes other than 8, SAVEDBTN and 10 first close the progress dialog and run
			// startNextAnim, so a load result or error also ends the loading state.
			if (msg.what != 8
					&& msg.what != SAVEDBTN && msg.what != 10) {
				closeDialog(0);
				startNextAnim();
			}
			switch (msg.what) {
			// 从服务器获取新闻内容
			case NEWSDETAIL_SUCCESS: {
				// The badge shows the count when it is above 0, capped at "99+": "150" shows "99+"
				// and "7" shows "7". Empty, zero or non-numeric counts hide the badge.
				commentcount = "0";
				img.setClickable(false);
				
				// The scroll to the top is posted, so it runs after this message has finished
				// setting the views.
				newsview.post(new Runnable() {
					public void run() {
						newsview.scrollTo(0, 0);
					}
				});
				
				try {
					if (news!=null&&news.getCommentcount()!=null&&!news.getCommentcount().equals("")&&Integer.valueOf(news.getCommentcount())>0) {
						NewsDetail2.commentcount = news.getCommentcount();
						if (Integer.valueOf(news.getCommentcount()) > 99) {
							replynum.setText("99+");
						} else {
							replynum.setText(news.getCommentcount());
						}
						replynum.setVisibility(View.VISIBLE);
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
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源："+news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent())
						+ "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent())
						+ "\n\n");

				refreshLayout.setVisibility(View.GONE);
				img.setVisibility(View.GONE);

				// The JavaScript interface receives the article and the night style (when
				// DAYNIGHT_MODE is -1) before the asset page is loaded.
				ndJsInterface.setNewsEntity(news);
				if (Utility.DAYNIGHT_MODE == -1) {
					// night
					ndJsInterface.setCssStyle("night");
				}else{
					ndJsInterface.setCssStyle("");
				}
				newstext_web.loadUrl("file:///android_asset/test.html");
				showNewsIndex();
			}
				break;
			case VIDEONEWSDETAIL_SUCCESS: {
				// Fills the text and the badge the same way as the news case, and also shows the
				// preview image.
				commentcount = "0";
				newsview.scrollTo(0, 0);
				newsview.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源："+ news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent())
						+ "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent())
						+ "\n\n");
				mContainer.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				
				try {
					if (news!=null&&news.getCommentcount()!=null&&!news.getCommentcount().equals("")&&Integer.valueOf(news.getCommentcount())>0) {
						commentcount = news.getCommentcount();
						if (Integer.valueOf(news.getCommentcount()) > 99) {
							replynum.setText("99+");
						} else {
							replynum.setText(news.getCommentcount());
						}
						replynum.setVisibility(View.VISIBLE);
					} else {
						replynum.setText("");
						replynum.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					replynum.setText("");
					replynum.setVisibility(View.INVISIBLE);
				}

				if (news.getImg() != null && !"".equals(news.getImg())) {
					// The local copy, sized by imgHeight, is tried first; null means the image has
					// to be downloaded.
					bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
					img.setImageResource(R.drawable.newsdetaildefaultbg);
					img.setVisibility(View.VISIBLE);
					if (bitmap == null) {

						// Only the first "|"-separated URL is used. Its scheme prefix is rewritten
						// so the original host becomes part of the path on a fixed image host, and
						// "_WIDTHxHEIGHT" is inserted before the extension, so a path ending
						// "a.jpg" in a 432 by 324 box ends "a_432x324.jpg".
						String[] imgdata = news.getImg().split("\\|");
						imgdata[0] = imgdata[0].replace("http://",
								"http://minimg.talrilia.com/");
						imgdata[0] = imgdata[0].substring(0,
								imgdata[0].lastIndexOf("."))
								+ "_"
								+ imgWidth
								+ "x"
								+ imgHeight
								+ imgdata[0].substring(imgdata[0]
										.lastIndexOf("."));

						// The tag lets the callback ignore a result for a URL that is no longer
						// shown.
						img.setTag(imgdata[0]);
						cachedImage = imageLoader.loadNewsDetailBitmap(imgdata[0],
								new BasicImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Bitmap imageBitmap,
											String imageUrl) {
										if (imageUrl.equals(img.getTag())) {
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
						// A bitmap already in the loader's cache comes back at once and is shown
						// below without waiting for the callback.
						if (null != cachedImage) {
							bitmap = cachedImage;
						}

						LogUtils.d("recycle", "get bitmap from url"
								+ imgHeight);
					} else {
						LogUtils.d("recycle", "get bitmap from sdcard"
								+ imgHeight);
					}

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
			}
				break;
			case SPECIALNEWSLIST_SUCCESS: {
				commentcount = "0";
				// The first list builds the adapter; later lists refresh the same adapter with
				// default images turned off.
				if (specialNewsAdapter == null) {
					specialNewsAdapter = new SpecialNewsAdapter(
							NewsDetail2.this, specialnewslist,
							specialNewsListView);
					specialNewsListView
							.setAdapter(specialNewsAdapter);
				} else {
					specialNewsAdapter.isShowDefaultImg = false;
					specialNewsAdapter
							.refreshData(specialnewslist);
					specialNewsAdapter.notifyDataSetChanged();
				}

				refreshLayout.setVisibility(View.GONE);
				specialNewsListView.setVisibility(View.VISIBLE);

				showNewsIndex();
			}
				break;
			// Code 0 shows the network error and the refresh page; code 2 only shows the data
			// error and hides the article.
			case 0: {
				showToast(0);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
			}
				break;
			case 2: {
				showToast(1);
				newsview.setVisibility(View.INVISIBLE);
			}
				break;
			case 6: {
				// Retries when a network is available; otherwise the page stays in refresh state
				// with a network error toast.
				if (Utility.CheckNetwork(NewsDetail2.this)) {
					refreashCurrentPage();
				} else {
					mContainer.clearAnimation();
					isShowRefresh = true;
					ToastBasic.showToast(R.string.net_error);
				}
			}
				break;

			case 7:
				changeTitleSize();
				break;
			case 8:
				showAD();
				break;
			case SAVEDBTN:
				// Saved items show the saved icon in both modes; unsaved ones use the night or the
				// day icon.
				if (Utility.DAYNIGHT_MODE == -1) {
					if (isSaved) {
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.saved));
					} else {
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.yj_save));
					}
				} else {
					if (isSaved) {
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.saved));
					} else {
						save.setImageDrawable(getResources().getDrawable(
								R.drawable.save));
					}
				}				
				break;
			case 10: {
				try {
					// Adds one to the badge text, so an empty badge becomes 1 and "5" becomes 6.
					// "99+" fails to parse and leaves the badge unchanged.
					String num = NewsDetail2.this.replynum.getText().toString()
							.trim();
					int currentCommentNum;
					if ("".equalsIgnoreCase(num)) {
						currentCommentNum = 1;
					} else {
						currentCommentNum = Integer.valueOf(num) + 1;
					}

					if (currentCommentNum != 0) {
						NewsDetail2.this.replynum.setText(String
								.valueOf(currentCommentNum));
						NewsDetail2.this.replynum.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
}

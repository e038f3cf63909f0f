/*
 * Shows one special-topic news item out of a list of ids passed in the launch extras, and lets the
 * user fling sideways to move through that list. getNews looks the id up in the local detail
 * database and in an offline file, parses whatever it finds or queues a network request, and
 * reports back by posting message codes to mHandler. The handler fills the title, time and source
 * views, loads a bundled HTML page that reads the entity through a JavaScript bridge, and updates
 * the comment badge and save icon. The fields pos, newsMirror and isLeftScroll are shared by
 * gesture handling, navigation and the slide-in played by startNextAnim. The class also supplies
 * the share, save, day/night and font-size hooks the base activity calls.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.talrilia.news.activity.adapter.BasicImageLoader;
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
import com.talrilia.news.util.Filter;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.NewsDetailJavaScriptInterface;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 外部专题新闻详细页面
 */
public class NewsSpecial extends NewsDetailBasicActivity {
	/**
	 * Message code meaning a parsed entity is ready to show. The other codes mHandler handles are
	 * 0 for a failed load, 6 for a retry, 8 for the ad, 9 for the save icon and 10 for one more
	 * comment.
	 */
	public static final int NEWSDETAIL_SUCCESS = 1;

	/**
	 * Comment count handed over through a static field; onResume shows it in the badge when it is
	 * nonzero, then resets it to 0 so it is applied only once.
	 */
	public static int currentCount = 0;

	/**
	 * pos indexes newsMirror for the item on screen; totalSize is the list size taken in
	 * getInitBundle and feeds the "pos+1/total" indicator.
	 */
	private int pos, totalSize;
	/**
	 * The out animations play when leaving an item (leftOut for next, rightOut for previous); the
	 * in animations are played by startNextAnim once the new data has arrived. fillAfter keeps the
	 * end position until the next animation starts.
	 */
	private Animation leftOut, leftIn, rightIn, rightOut;

	/**
	 * Created on the first getNews call and reused by every later call.
	 */
	public MySaveNewsDetailDB newsDetailDB;

	private Bitmap bitmap, cachedImage;

	/**
	 * Swipe detector for navigation; copy mode sets it to null so dispatchTouchEvent skips it and
	 * long-press selection is not taken as a swipe.
	 */
	private GestureDetector mGestureDetector;

	private LinearLayout timelayout;
	
	/**
	 * Registered in initView for the special-news title action and unregistered in clearData.
	 */
	private MyZoomTextReceiver myReceiver;
	
	private RelativeLayout newsdetaill;

	private RelativeLayout newsdetaillayout;

	/**
	 * Whether the current item is in the saved list; message 9 picks the save icon from it.
	 */
	private boolean isSaved = false;

	/**
	 * Guard that lets a save toggle run only when no other toggle is in progress; it is set and
	 * cleared within the same call.
	 */
	private boolean isSaving = false;

	/**
	 * The first load skips the slide-in, because no slide-out came before it.
	 */
	private boolean isFirstAccess = true;

	private LinearLayout refreshLayout;

	private ImageView img;

	private RelativeLayout mContainer;

	public BasicImageLoader imageLoader;

	private MyRefreshImageView refreshView;

	// 新闻详细部分
	private TextView newstitle, newstime, newsmedia;

	/**
	 * Zoomable read-only body; newstextet below holds the same filtered text plus two newlines and
	 * is swapped in for copy mode.
	 */
	private MyZoomTextView newstext;

	private WebView newstext_web;
	
	private TextView newstextet;

	/**
	 * Exposed to the page as "news_detail"; it must be given the entity and style before test.html
	 * is loaded.
	 */
	private NewsDetailJavaScriptInterface ndJsInterface;

	/**
	 * Image bounds are 90% of the screen width with a 3:4 height, e.g. 720 px wide gives 648 x
	 * 486.
	 */
	private static int imgWidth, imgHeight;

	private LinearLayout newsview;
	
	private ImageView  divider,divider1;

	/**
	 * Passed from the extras to the JavaScript bridge.
	 */
	private String top = "";

	/**
	 * newsMirror, newsMirrorSubtype and newsMirrorurl run parallel; getInitBundle trims their
	 * first entry together so the indexes stay aligned.
	 */
	private ArrayList<String> newsMirror;

	private ArrayList<String> newsMirrorSubtype;

	private ArrayList<String> newsMirrorurl;

	/**
	 * The last database row for the current id, or null when the id is not stored there.
	 */
	private BaseEntity dbentity;

	private String newsId;

	/**
	 * Timestamps written by onScroll; their gap decides whether a fling counts as navigation.
	 */
	private long time1, time2;


	// 评论部分start
	private LinearLayout reviewBarLinearLayout;


	/**
	 * Every UI update after a load goes through this handler, so views are only touched from the
	 * thread that created it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 8, 9 and 10 are updates that do not end a load, so they leave the loading
			// dialog open and play no slide-in; every other code ends a load.
			if (msg.what != 8 && msg.what != 9 && msg.what != 10) {
				closeDialog(0);
				startNextAnim();
			}
			switch (msg.what) {
			// Load failed: hide the content and show the refresh page.
			case 0:
				ToastBasic.showToast(R.string.net_error);
				newsview.setVisibility(View.INVISIBLE);
				showRefreashPage();
				break;

			case NEWSDETAIL_SUCCESS:
				img.setClickable(false);
				// Posted so the scroll reset runs after the layout pass triggered by the new
				// content.
				newsview.post(new Runnable() {
					@Override
					public void run() {
						newsview.scrollTo(0, 0);
					}
				});
				mContainer.setVisibility(View.VISIBLE);
				newsview.setVisibility(View.VISIBLE);
				newsdetaill.setVisibility(View.GONE);
				newstext_web.setVisibility(View.VISIBLE);
				newstitle.setText(Filter.htmlFilter(news.getTitle()));
				newstime.setText(news.getCreatetime());
				newsmedia.setText("来源：" + news.getMedia());
				newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
				img.setVisibility(View.GONE);
				ndJsInterface.setNewsEntity(news);
				// A DAYNIGHT_MODE of -1 selects the night stylesheet for the page.
				if (Utility.DAYNIGHT_MODE == -1) {
					ndJsInterface.setCssStyle("night");
				} else {
					ndJsInterface.setCssStyle("");
				}
				// The page reads the entity and style through the bridge, so the two setters above
				// must run before this load.
				newstext_web.loadUrl("file:///android_asset/test.html");
				try {
					// A blank or zero count clears the badge, above 99 shows "99+", otherwise the
					// raw count, e.g. "150" becomes "99+" and "42" stays "42". A non-numeric count
					// throws and the catch leaves the badge unchanged.
					if (news != null && news.getCommentcount() != null
							&& !news.getCommentcount().equals("")) {
						if (Integer.valueOf(news.getCommentcount()).intValue() > 0) {
							NewsDetail.commentcount = news.getCommentcount();
							if (Integer.valueOf(news.getCommentcount())
									.intValue() > 99) {
								replynum.setText("99+");
							} else {
								replynum.setText(news.getCommentcount());
							}
						} else {
							replynum.setText("");
						}
					} else {
						replynum.setText("");
					}
				} catch (Exception e) {
				}
				showNewsIndex();
				break;
			// Retry request from a tap on the refresh page; without network it stops the animation
			// and returns before super.handleMessage.
			case 6:
				if (Utility.CheckNetwork(NewsSpecial.this)) {
					refreashCurrentPage();
				} else {
					mContainer.clearAnimation();
					ToastBasic.showToast(R.string.net_error);
					return;
				}
				break;
			// Posted by onResume ten seconds after it runs, except on the first resume.
			case 8:
				showAD();
				break;
				
			// Only the unsaved icon differs between night and day; the saved icon is the same in
			// both.
			case 9:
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
				
			// Adds one to the badge after the user posts a comment: an empty badge becomes 1, "5"
			// becomes "6"; "99+" fails to parse and is left as it is.
			case 10:
				try {
	                	String num = replynum.getText().toString().trim();
	                	int currentCommentNum = 0;
	                	if ("".equalsIgnoreCase(num)) {
	                		currentCommentNum = 1;
	                	} else {
	                		currentCommentNum = Integer.valueOf(num).intValue() + 1;
	                	}
	                	if (currentCommentNum != 0) {
	                		replynum.setText(String.valueOf(currentCommentNum));
	                	}
                } catch (Exception e) {
                	
                }
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 切换正文的复制状态
	 */
	private View.OnClickListener copyl = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Syncs the selectable view's size with the current font setting before it may be
			// shown.
			newstextet.setTextSize(Util.fontSize);
			if (MyZoomTextView.flag) {
				newstext.setVisibility(View.VISIBLE);
				newstextet.setVisibility(View.GONE);
				MyZoomTextView.flag = false;
				// A new detector restores swipe navigation once copy mode ends.
				mGestureDetector = new GestureDetector(getApplicationContext(),
						new GestureScrollListener());
				InputMethodManager imm = (InputMethodManager) NewsSpecial.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes any keyboard the selectable text view raised.
				imm.hideSoftInputFromWindow(newstextet.getWindowToken(), 0);
				ToastBasic.showToast("已取消复制状态");
			} else {
				ToastBasic.showToast("长按屏幕，选中文本复制");
				newstext.setVisibility(View.GONE);
				newstextet.setVisibility(View.VISIBLE);
				MyZoomTextView.flag = true;
				mGestureDetector = null;
			}
		}
	};

	/** save the news */
	private View.OnClickListener savel = new View.OnClickListener() {

		// Toggles whether the current item is saved, based on the saved list rather than on
		// isSaved.
		@Override
		public void onClick(View arg0) {
			if (!isSaving) {
				isSaving = true;

				// Needs an entity with a nonempty id; otherwise it only shows a "no data" toast.
				if (null != news && news.getId().length() > 0) {
					if (MySaveNewsUtils.isSavedNews(NewsSpecial.this, news
							.getId())) {
						isSaved = false;
						// The icon update is queued and runs after this click returns, by which
						// time isSaved already holds the new state.
						Message m = new Message();
						m.what = 9;
						mHandler.sendMessage(m);
						MySaveNewsUtils.removeSavedNews(NewsSpecial.this, news);
						ToastBasic.showToast("已取消收藏");

					} else {
						isSaved = true;
						Message m = new Message();
						m.what = 9;
						mHandler.sendMessage(m);
						MySaveNewsUtils.saveNews(NewsSpecial.this, news);
						ToastBasic.showToast("已添加收藏");
					}
				} else {
					ToastBasic.showToast("无数据");
				}

				isSaving = false;
			}
		}
	};

	/**
	 * Prepends this screen's layout to the base activity's comma-separated list.
	 */
	@Override
	public String setLayoutName() {
		return "newsdetail_layout," + super.setLayoutName();
	}

	/**
	 * initView must run before getNews, because the handler messages getNews posts use the views
	 * it looks up; getNews relies on newsId already set by getInitBundle.
	 */
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		MyZoomTextView.flag = false;
		isFirstInit = true;
		LogUtils.e("NewsSpecial", "onCreate");
		initView();
		imageLoader = new BasicImageLoader();
		getNews(newsId);
	}

	private void initView() {
		// Views are fetched by name from viewHashMapObj and cast to their layout types.
		newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");

		newsdetaillayout = (RelativeLayout) viewHashMapObj
				.get("newsdetaillayout");
		divider = (ImageView) viewHashMapObj.get("divider");//标题下方直线
		divider1 = (ImageView) viewHashMapObj.get("divider1");//内容上方直线
		timelayout = (LinearLayout) viewHashMapObj.get("timelayout");
		reviewBarLinearLayout = (LinearLayout) viewHashMapObj.get("reviewBarLinearLayout");
		// 标题赋值
		back.setVisibility(View.VISIBLE);

		save = (ImageView) viewHashMapObj.get("save");
		save.setOnClickListener(savel);

		// 设置动画

		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		leftOut.setFillAfter(true);
		leftIn.setFillAfter(true);
		rightIn.setFillAfter(true);
		rightOut.setFillAfter(true);

		imgWidth = (int) (Utility.screenWidth * 0.9);
		imgHeight = (int) (imgWidth * 0.75);

		img = (ImageView) viewHashMapObj.get("img");
		img.setAdjustViewBounds(true);
		img.setMaxWidth(imgWidth);
		img.setMaxHeight(imgHeight);
		// A tap opens the photo viewer with a one-element url array holding the entity's image.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imgurl = news.getImg();
				Intent intent = new Intent(NewsSpecial.this,
						NewsPhotoDetail.class);

				String[] urls = { imgurl };
				intent.putExtra("childUrls", urls);
				startActivity(intent);
			}
		});

		// 专题新闻详细

		mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
		mContainer.setVisibility(View.VISIBLE);

		newsview = (LinearLayout) viewHashMapObj.get("newsview");
		newsview.setVisibility(View.VISIBLE);
		newstitle = (TextView) viewHashMapObj.get("newstitle");
		newstime = (TextView) viewHashMapObj.get("newstime");
		newsmedia = (TextView) viewHashMapObj.get("newsmedia");
		newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
		newstextet = (TextView) viewHashMapObj.get("newstextet");
		newstext.initView(this, 1.0f);
		
		newstext_web = (WebView) viewHashMapObj.get("newstext_web");
		// The page is decoded as GBK and never served from the cache, so each load rebuilds it
		// from the current entity.
		newstext_web.getSettings().setDefaultTextEncodingName("GBK");

		newstext_web.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		// 打开网页中的 Javascript 支持 (有些网页需要javascript支持才能正常显示)
		newstext_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		newstext_web.getSettings().setJavaScriptEnabled(true);
		newstext_web.setVerticalScrollBarEnabled(false);

		ndJsInterface = new NewsDetailJavaScriptInterface(this, top,
				currentnews_pid);
		newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
		// Page alerts become non-cancelable dialogs; returning true marks the alert as handled,
		// and result.confirm() on OK lets the page's script continue.
		newstext_web.setWebChromeClient(new WebChromeClient() {
			// 重写这个方法,网页中的可以用alert进行弹出提示
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b2 = new AlertDialog.Builder(NewsSpecial.this)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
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

		reply = (ImageView) viewHashMapObj.get("reply");
		replynum = (Button) viewHashMapObj.get("replynum");
		// When the badge is hidden, a logged-in user (state 1) gets the comment input and anyone
		// else is sent to login with loginType 3. When it is visible, both open ReplyActivity with
		// the title and url.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					if (replynum.getVisibility() != View.VISIBLE) {
						showCommentView(true);
					} else {
						if (null == news) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(NewsSpecial.this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", "");
						bundle.putString("url", news.getUrl());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				} else {
					if (replynum.getVisibility() != View.VISIBLE) {
						Intent intent = new Intent();
						intent.setClass(NewsSpecial.this, LoginActivity.class);
						Utility.loginType = 3;
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					} else {
						if (null == news) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(NewsSpecial.this, ReplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("newstitle", news.getTitle());
						bundle.putString("currentnews_pid", "");
						bundle.putString("url", news.getUrl());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}
		});

		mGestureDetector = new GestureDetector(this, new GestureScrollListener());

		/**
		 * 刷新页面
		 */
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshView = (MyRefreshImageView) viewHashMapObj
				.get("self_refresh_view");
		refreshView.setImageResource(R.drawable.load_error_news);
		refreshView.setVisibility(View.VISIBLE);
		// Gives refreshView this handler so it can post messages here.
		refreshView.setHandler(mHandler); // 初始化Handler
		
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.talrilia.action.SPECIAL_NEWS_TITLE_ACTION");
        myReceiver = new MyZoomTextReceiver();
        registerReceiver(myReceiver, filter); 
        
        // setTextIsSelectable exists only from API 11, so it is called only on newer versions.
        if (Utility.SDKVERSION > 11) {
        	newstextet.setTextIsSelectable(true);
        }
	}

	/**
	 * 适配标题大小
	 */
	private void doAdaptiveTitle() {
		// Base sizes come from the screen width: 320 or less gives 20/15, 720 or more gives 18/13,
		// anything else 20/15 with a taller top padding.
		if (Utility.screenWidth <= 320) {// 320 标题大小
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 10, 15, 0);
		} else if (Utility.screenWidth >= 720) { // 1080,720 分辨率
			TITLE_SIZE = 18;
			SUB_TITLE_SIZE = 13;
			newstitle.setPadding(15, 10, 15, 0);
		} else {
			// 标题大小
			TITLE_SIZE = 20;
			SUB_TITLE_SIZE = 15;
			newstitle.setPadding(15, 15, 15, 0);
		}

		// Font sizes 12 and 16 count as normal and 20 and 28 as big; any other value keeps the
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
		}

		// Big titles add 3 and 1, e.g. a 720 screen with font 20 gives 21/14.
		if (isBigTitle) {
			TITLE_SIZE += 3;
			SUB_TITLE_SIZE += 1;
		}
		newstitle.setTextSize(TITLE_SIZE);
		newstime.setTextSize(SUB_TITLE_SIZE);
		newsmedia.setTextSize(SUB_TITLE_SIZE);
	}

	/**
	 * 设置 新闻详细信息 to the view
	 */
	public void setNewsDetailData(int index) {

		// Posts the code so the display work runs on the handler.
		Message m = new Message();
		m.what = index;
		mHandler.sendMessage(m);
	}

	@Override
	public void getInitBundle() {
		// Reads the starting index ("poi"), the three parallel lists and the top and pid values
		// from the launch extras.
		Bundle bundle = this.getIntent().getExtras();
		pos = bundle.getInt("poi");

		newsMirror = bundle.getStringArrayList("mirror");
		newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
		newsMirrorurl = bundle.getStringArrayList("mirrourl");
		top = bundle.getString("top");
		currentnews_pid = bundle.getString("pid");
		try {
			if (null != newsMirror && newsMirror.size() > 0) {
				String firstNewsID = newsMirror.get(0);
				// A null first id or one shorter than two characters is dropped from all three
				// lists, and pos moves down one so it still names the same item, e.g. pos 3 in
				// [x,a,b,c,d] becomes pos 2 in [a,b,c,d].
				if (firstNewsID == null || firstNewsID.length() < 2) {
					newsMirror.remove(0);
					pos--;
					if (newsMirrorSubtype != null
							&&newsMirrorSubtype.size() > 0) {
						newsMirrorSubtype.remove(0);
					}
					if (newsMirrorurl != null && newsMirrorurl.size() > 0) {
						newsMirrorurl.remove(0);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		newsId = newsMirror.get(pos);
		totalSize = newsMirror.size();

	}

	private void showNewsIndex() {
		StringBuffer sb = new StringBuffer();
		// e.g. pos 2 of 10 items shows "3/10".
		sb.append(pos + 1).append("/").append(totalSize);
		ToastBasic.popSelfToastView(this, sb.toString().trim());
	}

	public void showNextNews() {
		// Past the last item it only shows the "already the last one" toast. Otherwise the 500 ms
		// slide-out plays while the next item loads; isLeftScroll tells startNextAnim which side
		// to slide in from.
		if (pos < newsMirror.size() - 1) {

			pos++;

			isLeftScroll = true;

			leftOut.setDuration(500);
			mContainer.startAnimation(leftOut);
			getNews(newsMirror.get(pos));

		} else {
			showToast(2);
		}

	}

	public void showPreNews() {

		// Mirror of showNextNews, with the "already the first one" toast at index 0.
		if (pos > 0) {
			pos--;

			isLeftScroll = false;
			rightOut.setDuration(500);
			mContainer.startAnimation(rightOut);
			getNews(newsMirror.get(pos));

		} else {
			showToast(3);
		}
	}

	/**
	 * 获取新闻详细信息的事件 --> 先读取本地离线文件，没有的话就请求数据。
	 */
	public void getNews(String newid) {
		// The network check is stored in Util.isNetWork, which onResume also reads. The id is
		// written to shared preferences before any lookup.
		Util.isNetWork = Utility.CheckNetwork(this);
		newsId = newid;
		SharedPreferencesManager.writeSharedPreferences3(this, newsId);
		if (null == newsDetailDB) {
			newsDetailDB = new MySaveNewsDetailDBFactory()
					.createIntance(this);

		}

		// A database row is turned into an entity first so there is something to show offline;
		// isSaved is then reset from the saved list.
		dbentity = newsDetailDB.queryByNewsID(newid);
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

			if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
				isSaved = true;
			} else {
				isSaved = false;
			}
			Message m = new Message();
			m.what = 9;
			mHandler.sendMessage(m);

			// A nonempty offline file takes priority and its parse replaces the entity built from
			// the row; a failed parse reports code 0 even though the row existed.
			String result = FileUtils.readOfflineDetailFile(newsId);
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
			} else if (Util.isNetWork) {
				// The loading dialog stays open until a message other than 8, 9 or 10 arrives or
				// the refresh page is shown.
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand
						.getNewsDetailRequestContext(
								R.string.NEWS_COMMAND_NEWSDETAIL, newsId);
				this.addRequestToRequestCache(contxt);
			} else {
				// Offline with no offline file, the copy from the DB above is shown.
				ToastBasic.showToast(R.string.net_error);
				setNewsDetailData(NEWSDETAIL_SUCCESS);
			}

		} else {
			isSaved = false;
			Message m = new Message();
			m.what = 9;
			mHandler.sendMessage(m);

			String result = FileUtils.readOfflineDetailFile(newsId);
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
			} else if (Util.isNetWork) {
				showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand
						.getNewsDetailRequestContext(
								R.string.NEWS_COMMAND_NEWSDETAIL, newsId);
				this.addRequestToRequestCache(contxt);
			} else {
				// No handler message follows here, so the slide-in is started directly before the
				// refresh page is shown.
				startNextAnim();
				ToastBasic.showToast(R.string.net_error);
				showRefreashPage();
			}
		}

	}

	private void startNextAnim() {
		// Slides the container back in from the side opposite its exit: rightIn after a forward
		// move, leftIn after a backward one, both 300 ms.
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

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Clearing isFirstInit makes the next onResume schedule the ad.
		isFirstInit = false;
	}

	@Override
	public String SetViewOnClickListener() {
		// Adds this screen's clickable view names ahead of the base list.
		return "back,share,share2," + super.SetViewOnClickListener();

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getSpecialNewsDetailInterface();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The zoom text view gets first claim (for pinch zoom), then the swipe detector; only an
		// event neither consumes reaches normal dispatch, whose exceptions are logged and reported
		// as false.
		boolean flag = false;
		if (newstext.onTouchEvent(ev)) {
			return true;
		} else if (mGestureDetector != null) {// 如果手势监听不为空的话
			if (mGestureDetector.onTouchEvent(ev)) {
				return true;
			}
		}

		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouch(view, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Events not consumed elsewhere are handed to the container view.
		return mContainer.onTouchEvent(event);
	}

	@Override
	public void moveToQQShare(int isFirends) {
		// Every share hook stops with a toast when no entity is loaded.
		if (null == news) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		QQShareUtils.sendToQQ(this, news.getTitle(), news.getContent(),
				news.getImg(), news.getUrl(),
				newsId, isFirends);
	}

	@Override
	public void moveToCopy() {
		if (null == news) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		// The clipboard gets the same title-plus-link text that the SMS and mail shares send.
		String url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		ClipboardManager cm = (ClipboardManager) getBaseContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("分享和讯新闻：[" + news.getTitle() + "]" + url + " @和讯无线");
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
		if (null == news) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		WeiXinUtils.sendToWeiXin(this, news.getTitle(), news.getContent(),
				news.getImg(), news.getUrl(),
				newsId, isFirends);
	}

	@Override
	public void moveToSmsShare() {
		if (null == news) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		String url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		// 格式： 分享和讯新闻：[title] url @和讯无线
		intent.putExtra("sms_body", "分享和讯新闻：[" + news.getTitle() + "]" + url
				+ " @和讯无线");
		startActivity(intent);
	}

	@Override
	public void moveToMailShare() {
		if (null == news) {
			ToastBasic.showToast(R.string.no_data_for_share);
			return;
		}
		Uri uri = Uri.parse("mailto:");

		String url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
		Intent data = new Intent(Intent.ACTION_SENDTO);

		data.setData(uri);

		// 设置邮件标题
		data.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		// 调用系统的邮件系统
		data.putExtra(Intent.EXTRA_TEXT, "分享和讯新闻：[" + news.getTitle() + "]" + url
				+ " @和讯无线");

		startActivity(data);
	}

	@Override
	public void moveToWeiboShare() {

		if (news == null) {
			ToastBasic.showToast("无分享数据");
		} else {
			Intent intent = new Intent();
			intent.setClass(NewsSpecial.this, WeiboShareActivity.class);

			Bundle bundle = new Bundle();
			String picPath = "";

			String picurl = "";

			// A picture is attached only when external storage is mounted, the image url is longer
			// than 5 characters and its cached file exists under offline/newsimg; otherwise picurl
			// and picpath stay empty.
			if (news != null && news.getImg() != null && news.getImg().length() > 5
					&& Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString()
						+ "/.com.talrilia.news/offline/newsimg/";
				File f = new File(path + FileUtils.getOfflinefileNameFromUrl(news.getImg()));
				if (f.exists()) {
					picPath = path + FileUtils.getOfflinefileNameFromUrl(news.getImg());
					picurl = news.getImg();
				}
			}

			bundle.putString("picurl", picurl);
			bundle.putString("picpath", picPath);
			bundle.putString("title", news.getTitle());
			bundle.putString("whatcontent", "分享和讯新闻");
			bundle.putString("url", WeiboShareActivity.getShareUrl(news.getId(), news.getUrl()));

			String content = news.getContent();
			// Missing content becomes an empty string before it is put into the bundle.
			if (CommonUtils.isNull(content)) {
				content = "";
			}
			bundle.putString("content", content);
			intent.putExtras(bundle);
			startActivity(intent);
		}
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
	public void clearData() {
		// All release steps share one try, so a failure at any step is only logged and the steps
		// after it are skipped.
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

			if (cachedImage != null && !cachedImage.isRecycled()) {
				cachedImage.recycle();
				cachedImage = null;
			}

			if (ToastBasic.toast3 != null) {
				ToastBasic.toast3.cancel();
				ToastBasic.toast3 = null;
			}
			
			unregisterReceiver(myReceiver); 
			myReceiver = null;
		} catch (Exception e) {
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
	 * 刷新当前页面
	 */
	@Override
	public void refreashCurrentPage() {

		// Hides the refresh page and reloads the id that failed.
		refreshLayout.setVisibility(View.GONE);
		refreshLayout.setClickable(false);
		getNews(newsId);
	}

	/**
	 * 显示刷新数据失败后的刷新页面
	 */
	@Override
	public void showRefreashPage() {
		// Closes the loading dialog and makes the refresh page tappable.
		closeDialog(0);
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setClickable(true);
	}

	private void showToast(int type) {
		// Types 0 to 3 pick a fixed toast; any other value shows nothing.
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Applies a count handed over while this screen was hidden.
		if (currentCount != 0) {
			replynum.setText(currentCount + "");
			currentCount = 0;
		}
		Util.isOpenNoPhoto = SharedPreferencesManager
				.readNoPhotoFlag(this);

		// Asks again for the comment count when the last network check passed and an entity is
		// loaded.
		if (Util.isNetWork && news != null) {
			ActivityRequestContext contxt0 = SystemRequestCommand
			.getCommentRequestContext(
					R.string.COMMAND_GET_COMMENT, "0",
					news.getUrl(), "0", "");
	this.addRequestToRequestCache(contxt0);
		}

		newstext.setTextSize(Util.fontSize);
		newstextet.setTextSize(Util.fontSize);
		doAdaptiveTitle();
		
		// The first resume after creation skips the ad and clears the flag; later resumes post
		// code 8 after 10 seconds.
		if (!isFirstInit) {
			mHandler.sendEmptyMessageDelayed(8, 1000 * 10);
		} else {
			isFirstInit = false;
		}
	}

	@Override
	public void changeTitleSize() {
		// Tells the page to resize its text, then adjusts the titles only when crossing between
		// the normal and big groups, so repeated calls don't stack: 18 goes to 21 and back to 18.
		String js = "javascript:changeFontSize('" + Util.getFontSizeEnglish() + "')";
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
		}
	}

	@Override
	public boolean isNeedAD() {

		return true;
	}

	@Override
	public boolean is_show_menu_toggle() {

		return false;
	}

	// 设置字体 黑白模式
	@Override
	public void nightModeScene() {
		super.nightModeScene();
		
		// Dark background and light text for night mode; dayModeScene restores the light values.
		newsdetaillayout.setBackgroundColor(0xFF1F1F1F);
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
		
		newstitle.setTextColor(0xFFADADAD);
		newstime.setTextColor(0xFF606060);
		newsmedia.setTextColor(0xFF606060);
		newstext.setTextColor(0xFFADADAD);
		newstextet.setTextColor(0xFFADADAD);
		
		newstext_web.setBackgroundColor(0xFF1F1F1F);
		newsdetaill.setBackgroundColor(0xFF1F1F1F);
	}

	@Override
	public void dayModeScene() {
		super.dayModeScene();

		newsdetaillayout.setBackgroundColor(0xFFEAEAEA);
		divider.setBackgroundResource(R.drawable.newsdetaildivider);
		divider1.setBackgroundResource(R.drawable.newsdetaildivider);
		timelayout.setBackgroundColor(0xFFEAEAEA);
		mContainer.setBackgroundColor(0xFFEAEAEA);
		newsview.setBackgroundColor(0xFFEAEAEA);
		newstitle.setBackgroundColor(0xFFEAEAEA);
		newstime.setBackgroundColor(0xFFEAEAEA);
		newsmedia.setBackgroundColor(0xFFEAEAEA);
		newstext.setBackgroundColor(0xFFEAEAEA);
		newstextet.setBackgroundColor(0xFFEAEAEA);

		newstitle.setTextColor(0xFF000000);
		newstime.setTextColor(0xFF353535);
		newsmedia.setTextColor(0xFF353535);
		newstext.setTextColor(0xFF474E5A);
		newstextet.setTextColor(0xFF474E5A);

		newstext_web.setBackgroundColor(0xFFEAEAEA);
		newsdetaill.setBackgroundColor(0xFFEAEAEA);
	}

	/**
	 * Set by onScroll; onFling only navigates while it is true.
	 */
	private boolean isFlingcolumn = false;// 判断是否是手动滑屏

	/**
	 * True after a forward move, false after a backward one; startNextAnim reads it.
	 */
	private boolean isLeftScroll = true;

	/**
	 * True from setViewsProperty until the first onResume or onPause.
	 */
	private static boolean isFirstInit;
	
	@Override
	public NewsEntity getNewsEntity() {
		
		return news;
	}

	@Override
	public void savenews() {
			// Same save toggle as the save icon's click listener, for callers outside this class.
			if (!isSaving) {
				isSaving = true;

				if (null != news && news.getId().length() > 0) {
					if (MySaveNewsUtils.isSavedNews(NewsSpecial.this, news
										.getId())) {
						isSaved = false;
						Message m = new Message();
						m.what = 9;
						mHandler.sendMessage(m);
						MySaveNewsUtils.removeSavedNews(NewsSpecial.this, news);
						ToastBasic.showToast("已取消收藏");

					} else {
						isSaved = true;
						Message m = new Message();
						m.what = 9;
						mHandler.sendMessage(m);
						MySaveNewsUtils.saveNews(NewsSpecial.this, news);
						ToastBasic.showToast("已添加收藏");
					}
				} else {
					ToastBasic.showToast("无数据");
				}

				isSaving = false;
			}
	}

	@Override
	public void receiveCommentSuccess() {
		// Queues code 10 so the badge increment runs on the handler.
		Message m = new Message();
        m.what = 10;
        mHandler.sendMessage(m);
	}

	@Override
	public String getNewsChannelid() {
		return "";
	}
	
	@Override
	public boolean isNeedSearch() {
		
		return false;
	}

	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Flings with a vertical-to-horizontal ratio above 0.7 are ignored, e.g. vx 1000 and
			// vy 500 give 0.5 and pass. The estimated distance is velocityX times the seconds
			// since touch-down: above 100 goes back, -100 or less goes forward, e.g. -800 over 0.2
			// s gives -160, so the next item. It always returns false, so the event continues to
			// normal dispatch.
			if (velocityX != 0) {
				
				float proportion = Math.abs(velocityY) / Math.abs(velocityX);
				LogUtils.d("webview1", "onFling proportion"+proportion);
				if (proportion > 0.7) {
					return false;
				}
				
				if (isFlingcolumn) {
					LogUtils.d("webview1", "onFling velocityX"+velocityX);
					float time = (e2.getEventTime() - e2.getDownTime()) / 1000.f;
					LogUtils.d("webview1", "e2.getEventTime()"+time);
					if (velocityX * time > 100.f) {
						showPreNews();
					} else if(velocityX * time <= -100.f){
						showNextNews();
					}
				}
			}
			return false;
		}

		// 滑动
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Mostly vertical moves (ratio above 0.6) stamp time1; small horizontal steps under 40
			// px stamp time2; larger horizontal moves set time2 to time1 + 10005. The gap in whole
			// seconds then decides: 10005 ms gives exactly 10, which enables navigation, while a
			// recent vertical scroll makes the gap negative and disables it.
			if (Math.abs(distanceY) / Math.abs(distanceX) > 0.6) {
				time1 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) > Math.abs(distanceY)
					&& Math.abs(distanceX) < 40) {
				time2 = System.currentTimeMillis();
			} else if (Math.abs(distanceX) / Math.abs(distanceY) > 0.6) {
				time2 = time1 + 10005;
			}
			if (((time2 - time1) / 1000) < 10) {
				isFlingcolumn = false;
			} else {
				isFlingcolumn = true;
			}
			return false;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// While the refresh page is visible, a tap more than 100 px from the top posts retry
			// code 6.
			if (refreshLayout != null
					&& refreshLayout.getVisibility() == View.VISIBLE && e.getY() > 100) {
				mHandler.sendEmptyMessage(6);
			}
			return super.onSingleTapConfirmed(e);
		}
	}
}

/*
 * Runs the main news screen: a horizontally scrolling row of column tabs built from
 * NewsColumnManager's selected columns, above a pull-to-refresh list with a focus-picture header
 * and a "more" footer. Choosing a tab, pulling to refresh or tapping the refresh page ends in
 * getNewsList, which resets paging and either queues a request for the first 20 items or, with no
 * network, parses the column's offline XML file and posts message 1 to myHandler, which creates or
 * refreshes the adapter. Scrolling past morenewsn * 20 rows or tapping the footer calls
 * getMoreNews for the next page. Paging counters, the tab index and many flags are static, so they
 * outlive a single activity instance and are reset explicitly by getNewsList, clearData and
 * onDestroy.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.NewsAdapter0;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.HScrollView;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.Column;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.jpush.HwPushPackage;
import com.talrilia.news.jpush.SharedPrefHelper;
import com.talrilia.news.network.Network;
import com.talrilia.news.pathanalysis.PathAnalysis;
import com.talrilia.news.util.FocusPicViewManager;
import com.talrilia.news.util.ListViewBasic;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class News extends NewsMenuBasicActivity {

	/**
	 * Gates the body of checkAutoOffline, which only checks the network while this is false.
	 */
	static boolean auto_offlined = false;

	// 大分辨率标题行间隔
	private static final int BIG_PIX_LINE_MARGIN = 10;

	/***
	 * UI设计，每排标题按钮的排列
	 */
	private static final int BTG_PIX_BTN_COUNTS = 5;
	/**
	 * Every width band uses five tabs per visible row, and initView copies the chosen count into
	 * CUR_PIX_COUNTS for the width and scroll arithmetic.
	 */
	private static final int NORMAL_PIX_BTN_COUNTS = 5;
	private static final int SMALL_PIX_BTN_COUNTS = 5;
	private static int CUR_PIX_COUNTS;

	public static final int CHANNELREQUEST = 1;
	/**
	 * Used as the request code when ChannelActivity is started from the down-arrow image.
	 */
	public static final int CHANNELRESULT = 10;

	private static String SPINNER_TAG = null;

	public static boolean isFirstUser = false;
	// 记录查看更多
	public static int morenews = 0;

	// 记录当前加载到第几页，切换栏目时重置为1
	public static int morenewsn = 1;
	// 标识是否正在获取更多数据，false为否
	private static boolean getMoreInProgress = false;
	// 标识每排按钮的间隔大小
	private static final int SMALL_PIX＿LINE_MARGIN = 6;
	private static final int NORMAL_PIX＿LINE_MARGIN = 8;
	/**
	 * Message codes for myHandler; the handler also takes the literal codes 1, 6 and 7, and
	 * OFFLINE_DOWN_PROGRESS is also posted to another handler by checkAutoOffline.
	 */
	private static final int OFFLINE_DOWN_PROGRESS = 2;
	/**
	 * Handled as end-of-paging: stops the loading state, shows a toast, removes the footer and
	 * calls showAD.
	 */
	private static final int DEL_CACHE_SUCCESS = 3;
	/**
	 * onResume posts this with a 10 second delay, and the handler only calls showAD for it.
	 */
	private static final int DEL_CACHE_FAILED = 4;
	private static final int DEL_PRE_CACHE_SUCCESS = 5;
	/**
	 * Set by setViewsProperty and cleared by the first onResume or by onPause, so the delayed ad
	 * message is skipped only on the first resume after the activity is set up.
	 */
	private static boolean isFirstInit = false;

	public static String userkey;
	/**
	 * Written by getMoreNews as the string form of the column id being paged.
	 */
	private static String news_pid;
	public static boolean isWiFiOffDown = false;
	static boolean jpushInited = false;
	/**
	 * Set by showMoreView and consumed by onResume, which then rebuilds the tab row because the
	 * selected columns may have changed.
	 */
	private static boolean isFromNewsMore = false;
	public static boolean isCloseMoreAd = false;
	public static boolean isCloseMoreAd2 = false;
	public static Bitmap adbanner;
	public static String adbannerurl;
	/**
	 * When onResume sees this set, it clears the data, reloads the column with the fixed id
	 * 100234721, selects tab 0 and resets the flag.
	 */
	public static boolean isNeedReturnToHeadLine = false;
	public static boolean isInitMenu;

	public static final int MSG_TOKEN=101;

	/**
	 * Self-reference kept for later use by the activity.
	 */
	private News newsActivity;
	// 缓存大小
	public static double fileSize = 0;
	public static boolean isCleaningFlag = false;

	/**
	 * Id of the column currently shown; it drives list requests, paging requests, the detail
	 * intent and the footer, which stays hidden while this is 0.
	 */
	private int currentnpid;
	/**
	 * Position of the current tab in the selected-column list; item clicks use it to read the
	 * column title, and clearData resets it to 0.
	 */
	public static int tagIndex = 0;

	public static boolean isOfflineDownload = false;

	private ListViewBasic listview;
	public ArrayList<NewsList> newsList;

	/**
	 * Filled by setLocalNewsData in the same order as newsList, so index i here and in the subtype
	 * and url lists describes newsList.get(i); all three are passed to the detail screen.
	 */
	public ArrayList<String> newsMirror;
	public ArrayList<String> newsMirrorSubtype;
	public ArrayList<String> newsMirrorurl;
	public ArrayList<NewsList> moreList;

	private RelativeLayout layoutFoot;
	private RelativeLayout newslistlayoutbg;
	private View listFoot;
	private ProgressBar progressMore;
	private Button btnMore;

	public NewsAdapter0 adapter;

	// 代表滚动列表，存储顶部分栏项目标题
	private HScrollView mScrollView;

	// 顶部分栏标题的移动箭头
	private ImageButton hsvlb;
	private ImageButton hsvrb;
	private LinearLayout titleLayout;

	/**
	 * Placeholder only: initView overwrites it with 40dp in pixels before any tab is built.
	 */
	private int btnHeight = 60;
	private int arrowWidth;

	private int titleSize;
	private int titleLayoutWidth;
	private int btnWidth;
	/**
	 * Pixels left over when the tab row width is divided by the tab count; initTitleLayout adds
	 * them to the last tab.
	 */
	private int btnOverWidth;
	private int lineMargin;

	private RelativeLayout leftLayout, rightLayout, newsTopLayout;
	private ImageView leftImage, rightImage;

	private DisplayMetrics displayMetrics;

	private ImageView image_news_down;

	private boolean isNeedShowSpinnerToast = false;

	private FocusPicViewManager focusPicManager;

	/**
	 * Index of the last visible row, counting header rows, as reported by the latest onScroll
	 * call.
	 */
	private int lastItem = 0;
	public boolean isPullRefresh = false;
	public boolean isRefreash = false;
	private boolean lockRefresh = false;
	private LinearLayout refreshLayout;
	private ImageView refreshView;

	public static boolean isInit = false;

	/**
	 * Set when a pull refresh finds neither network nor offline data, so the next onResume scrolls
	 * the list to position 1 and clears it.
	 */
	private static boolean isPullRefreshNotNet;
	/**
	 * True when every tab fits between the two arrows, as computed by initTitleLayout.
	 */
	public static boolean isSmallTab;

	// onclick监听事件
	private View.OnClickListener refreshClickListener = new View.OnClickListener() {// 刷新页面点击处理

		@Override
		public void onClick(View v) {
			// Taps only reload while the error page is visible; showRefreashPage shows it and
			// refreashCurrentPage hides it again.
			if(refreshLayout != null&&refreshLayout.getVisibility() == View.VISIBLE){
				refreashCurrentPage();
			}
		}
	};

	// 按钮事件处理
	private View.OnClickListener itemListener = new View.OnClickListener() {
		// The view is a tab container from initTitleLayout: its tag holds the tab position and its
		// id holds the column id.
		public void onClick(View v) {
			int pid;

			pid = (Integer) v.getTag();

			// Tapping the tab that is already selected does nothing, so no request is queued.
			if (tagIndex == pid) {// 要点击的标签与当前该标签处于同一个position，不作处理
				return;
			}
			String methodName = "onClickButton";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", News.this);
			param.put(
					"viewHashMapObj",
					viewHashMapObj);
			morenewsn = 1;
			// If no list is loaded yet, or the tab's column id is -1, only an analytics event is
			// sent; otherwise the list is dropped and currentnpid moves to the tapped column
			// before dispatch.
			if (newsList == null || -1 == v.getId()) {
				MobclickAgent.onEvent(News.this, getString(R.string.OnClickNewsMore));
			} else {
				newsList = null;

				currentnpid = NewsColumnManager.getSelected(getApplicationContext()).get(pid).getId();
				try {
					String typename = NewsColumnManager
							.getSelected(getApplicationContext()).get(pid).getTitle();
					MobclickAgent.onEvent(News.this,
							getString(R.string.OnClickNewsType), typename);
				} catch (Exception e) {
				}
			}
			// Shows the loading dialog before the event handler runs; the handler message path and
			// getNewsList close it again.
			showDialog(0);
			try {
				// Dispatches "onClickButton" with this activity and the view map to the object
				// returned by getEventHandlerInterface; any exception is swallowed, so a failed
				// dispatch leaves the dialog showing.
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	@Override
	public String SetViewOnClickListener() {
		// Adds "refresh_view" at the front of the superclass's comma-separated list of views that
		// get click listeners.
		return "refresh_view," + super.SetViewOnClickListener();
	}

	@Override
	public String setLayoutName() {
		// Puts this screen's layout name at the front of the superclass's comma-separated layout
		// list.
		return "news_layout," + super.setLayoutName();
	}

	/**
	 * Runs on the UI thread, so every case may touch views directly.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OFFLINE_DOWN_PROGRESS:
				// Ends a load-more round: clears the in-progress flag so the footer button works
				// again, then redraws the rows and shows the footer.
				getMoreInProgress = false;
				adapter.isShowDefaultImg = false;
				adapter.isShowTime = false;
				adapter.notifyDataSetChanged();
				hideProgressMore();
				showFooter();
				break;
			case DEL_CACHE_SUCCESS:

				getMoreInProgress = false;
				hideProgressMore();
				ToastBasic.showToast("无更多数据");
				hideFooter();
				try {
					listview.removeFooterView(listFoot);
				} catch (Exception e) {
				}
				showAD();
				break;

			case DEL_CACHE_FAILED:
				showAD();
				break;

			case DEL_PRE_CACHE_SUCCESS:
				setFocusPicManagerVisible();
				break;
			// Code 6 is handled the same way as DEL_PRE_CACHE_SUCCESS and only refreshes the
			// focus-picture header.
			case 6:
				setFocusPicManagerVisible();
				break;
			// setLocalNewsData posts this after replacing newsList. The first delivery creates the
			// adapter and shows the list only when it has at least two items; later deliveries
			// reuse the adapter and jump to position 1.
			case 1://获取新闻列表
			{
				// Lets refreshes run again and ends the pull-to-refresh animation before the data
				// is bound.
				lockRefresh = false;
				closeDialog(0);
				listview.onRefreshComplete();
				isNeedShowSpinnerToast = false;

				if (adapter == null) {
					adapter = new NewsAdapter0(News.this,
							newsList, listview);
					adapter.isShowTime = false;
					listview.setAdapter(adapter);
					if ((newsList != null) && (newsList.size() >= 2)) {
						listview.setVisibility(View.VISIBLE);
					} else
						listview.setVisibility(View.INVISIBLE);
				} else {
					adapter.isShowDefaultImg = false;
					adapter.refreshData(newsList);
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					listview.setSelection(1);
				}

				break;
			}
			// Last page reached: redraws the rows, hides the spinner and removes the footer so no
			// more pages can be asked for.
			case 7:
				adapter.isShowDefaultImg = false;
				adapter.isShowTime = false;
				adapter.notifyDataSetChanged();
				hideProgressMore();
				ToastBasic .showToast("最后一页");
				hideFooter();
				try {
					listview.removeFooterView(listFoot);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * Loads page 1 of the current column again through the same path a tab switch uses.
	 */
	public void refreshList() {
		getNewsList(currentnpid);
	}

	/**
	 * Records the column id and tab position before highlighting, because setSelectedBg and the
	 * item click handler both read these fields.
	 */
	public void showList(int nid, int newstagIndex) {
		currentnpid = nid;
		tagIndex = newstagIndex;
		setSelectedBg(currentnpid);
		getNewsList(currentnpid);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			try {
				// The list position counts header views (the focus-picture header and any that
				// ListViewBasic adds), so they are subtracted to get the index into newsList.
				int headerCount = listview.getHeaderViewsCount();
				int newsPosition = position - headerCount;
				if (newsList.size() >= newsPosition) {// 防止数组越界

					Intent intent = new Intent();
					// Items of the column with this fixed id open NewsDetail3; every other column
					// opens NewsDetail.
					if (currentnpid == 125780307) {
						intent.setClass(News.this, NewsDetail3.class);
					} else {
						intent.setClass(News.this, NewsDetail.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString(
							"top",
							NewsColumnManager.getSelected(getApplicationContext()).get(tagIndex)
									.getTitle());
					bundle.putString("id", newsList.get(newsPosition).getId());
					bundle.putString("pid", currentnpid + "");
					bundle.putInt("pos", newsPosition);
					bundle.putString("subtype",
							newsList.get(newsPosition).getSubtype());
					bundle.putString("url", newsList.get(newsPosition).getUrl());
					bundle.putStringArrayList("mirror", newsMirror);
					bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
					bundle.putStringArrayList("mirrorurl", newsMirrorurl);

					intent.putExtras(bundle);
					startActivity(intent);
					News.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
					MobclickAgent.onEvent(
							News.this,
							getString(R.string.OnClickCertainNewsType),
							NewsColumnManager.getSelected(
									getApplicationContext()).get(tagIndex)
									.getTitle());
				}
			} catch (Exception ex) {
				// Any failure, such as an index outside newsList, is printed and the tap is
				// ignored.
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Returns false when there is no active network and otherwise reports whether the active
	 * network is available.
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;

	}

	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// listView排在最后一行的行号
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动到当前页末尾并停止滚动时显示底部
			if ((lastItem > 0)
					&& (adapter != null)
					&& (lastItem >= morenewsn * 20)
					&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
				morenews = 1;
				showFooter();
			}

			// Unlike the block above, this one runs on every scroll-state change once the
			// threshold is reached; getMoreNews raises morenewsn, so with lastItem 20 and
			// morenewsn 1 page 2 is requested and the threshold moves to 40.
			if ((lastItem > 0)
					&& (adapter != null)
					&& (lastItem >= morenewsn * 20)) {
				Util.isNetWork = Utility.CheckNetwork(getApplicationContext());

				if (!Util.isNetWork) {
					ToastBasic.showToast("无网络连接，请检查网络设置!");
				} else {
					showProgressMore();
					morenews++;
					getMoreNews(currentnpid);
				}
			}

		}
	};

	private View.OnClickListener showMoreData = new View.OnClickListener() {// 查看更多处事件处理

		@Override
		public void onClick(View v) {
			// The network state is stored in Util.isNetWork, so other screens that read it see the
			// latest result.
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());

			if (!Util.isNetWork) {
				ToastBasic.showToast("无网络连接，请检查网络设置!");
			} else {
				// Guards against repeated taps; the flag is cleared again by the handler's
				// OFFLINE_DOWN_PROGRESS and DEL_CACHE_SUCCESS cases and by getNewsList.
				if (!getMoreInProgress) {
					getMoreInProgress = true;
					morenews = 1;
					showProgressMore();
					getMoreNews(currentnpid);
					showFooter();
				}
			}
		}
	};

	/**
	 * 显示数据处于“载入中”状态,设置btnMore的文本，progressMore设置为显示
	 */
	private void showProgressMore() {
		// The count in the label matches the page size of 20 that getMoreNews asks for.
		btnMore.setText("20条载入中...");
		progressMore.setVisibility(View.VISIBLE);
	}

	/**
	 * progressMore设置为不显示
	 */
	private void hideProgressMore() {
		progressMore.setVisibility(View.GONE);
	}

	/**
	 * 显示listview中的foot
	 */
	private void showFooter() {
		// With no current column id, the footer stays hidden so no page can be requested for id 0.
		if (currentnpid != 0) {
			listFoot.setVisibility(View.VISIBLE);
			listview.setFooterDividersEnabled(true);}
	}

	/**
	 * 隐藏listview中的foot
	 */
	private void hideFooter() {
		listFoot.setVisibility(View.GONE);
		listview.setFooterDividersEnabled(false);
	}

	@Override
	public void setViewsProperty() {
		// initView has to run before getNewsList, because getNewsList moves the footer on the list
		// view that initView looks up.
		super.setViewsProperty();
		isMainActive = true;
		isFirstInit = true;
		isNeedShowSpinnerToast = false;
		newsActivity = this;
		SharedPrefHelper.init(this);
		LogUtils.e("分辨率",Utility.screenWidth+"*"+Utility.screenHeight);
		initView();
		// The first load uses the column at tagIndex, so a tab index kept in the static field from
		// an earlier instance is restored here.
		getNewsList(NewsColumnManager.getSelected(this).get(tagIndex).getId());
		// 顶部滚动栏上下文菜单支持
		registerForContextMenu(mScrollView);
		mScrollView.setSmoothScrollingEnabled(true);

		// 设置字体大小
		SharedPreferencesManager.readFontSize(News.this);
		// isInit is static, so the stock-table refresh thread and userRemark run once per process;
		// isInit is still false during the getNewsList call above, which makes setLocalNewsData
		// show its no-network dialog on the first launch.
		if(!isInit){
			new Thread(new Runnable(){
				@Override
				public void run() {
					StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil();
					stockBaseInfo.init();
					stockBaseInfo.updateStockBaseInfoFromService();					
				}
			}).start();
		
			userRemark();
			isInit = true;			
		}
		// 读取自选股代码字符串信息
		String mystockcodes = FileUtils
				.readInStream(getString(R.string.portfoliosfile));// 组合代码字符串
		// 发送股票代码转换内部代码查询协议包
		if (mystockcodes.length() > 6) {
			ActivityRequestContext contxt0 = SystemRequestCommand
					.getStockCodeToInnerCodeRequestContext(
							R.string.NEWS_COMMAND_CHANGEINNERCODE, mystockcodes);
			addRequestToRequestCache(contxt0);
		}
		
		// The video and photo menu requests are queued on every setup, whatever the network state.
		ActivityRequestContext contxt1 = SystemRequestCommand
				.getVideoPhotoMenuRequestContext(
						R.string.NEWS_COMMAND_VIDEOMENU, "mvideo");
		addRequestToRequestCache(contxt1);
		ActivityRequestContext contxt2 = SystemRequestCommand
				.getVideoPhotoMenuRequestContext(
						R.string.NEWS_COMMAND_PHOTOMENU, "mpic");
		addRequestToRequestCache(contxt2);
		SharedPreferencesManager.writeSharedPreferences2(News.this);
		Utility.initDeviceInfo(this);
		
		// 读取推送跟踪的首次使用标记
		int firstUse = SharedPreferencesManager
				.readPreferencesFirstUseForTrackPush(this);
		// The push-tracking call is sent once per install: the stored first-use mark is written
		// right after it.
		if (firstUse < 1) {
			sendNewsPushTrack(true);
			SharedPreferencesManager
					.writePreferencesFirstUseForTrackPush(this);
		}

		// 首次初始化
		if (!jpushInited) {
			try {
				JPushInterface.setDebugMode(true);
				JPushInterface.init(this);

				String deviceToken = SharedPrefHelper.getString(
						"deviceToken", null);

				// A device token saved from an earlier run is registered with the server again
				// through requestPush.
				if (null != deviceToken) {
					Utility.tmid = deviceToken;
					requestPush(R.string.COMMAND_HWPUSH, Utility.tmid,
							"enabled", "enabled", "enabled");
				}

				Util.isOpenPush = SharedPreferencesManager
						.readNewsPushFlag(this);
				// The stored push preference decides whether a stopped push service is resumed or
				// the service is stopped.
				if (Util.isOpenPush) {
					if (JPushInterface.isPushStopped(this)) {
						JPushInterface.resumePush(this);
					}
				} else {
					JPushInterface.stopPush(this);
				}
				jpushInited = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Runs the network check off the UI thread, because checkAutoOffline queries the
		// connectivity and telephony services.
		new Thread(new Runnable() {
			public void run() {
				checkAutoOffline(Utility.phoneMgr);
			}
		}).start();

		try {
			MobclickAgent.onEvent(this,
					getString(R.string.OnClickNewsType), "默认栏目");
		} catch (Exception e) {
		}
		
		
		//初始化芒果广告相关
		initMogoAD();
	}

	public void showMoreView(boolean isToEditView) {
		closeDialog(0);

		Intent intent = new Intent();
		intent.setClass(News.this, NewsMore.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("toeditview", isToEditView);
		intent.putExtras(bundle);
		startActivity(intent);

		// Tells onResume to rebuild the tab row when this screen returns from NewsMore.
		isFromNewsMore = true;

		News.this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}
	
	private void getNewsList(int titlePId) {
		PathAnalysis.setCurrentPath(this, Utility.systemConnection,
				PathAnalysis.getNewsPath(titlePId));

		// Switching or reloading a column always restarts paging at page 1 and clears any
		// load-more that is still running.
		morenewsn = 1;
		getMoreInProgress = false;
		currentnpid = titlePId;

		try {
			// Removing before adding keeps a single footer on the list, even after the handler has
			// removed it at the end of paging.
			listview.removeFooterView(listFoot);
			listview.addFooterView(listFoot);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// During a pull refresh the isRefreash flag is cleared before loading.
		if (isRefreash && isPullRefresh) {
			isRefreash = false;
		}
		Util.isNetWork = CheckNetwork();// 判断是否联网
		// With no network, cached data is used and the dialog is closed at once; otherwise the
		// request for page 1 of 20 items is queued and the response path closes it.
		if (!Util.isNetWork ) {
			setLocalNewsData(titlePId);
			closeDialog(0);
		} else {
			ActivityRequestContext contxt = SystemRequestCommand
					.getNewsListRequestContext(
							R.string.NEWS_COMMAND_WAPINEWSLIST, titlePId,
							20, 1, 0);
			addRequestToRequestCache(contxt);
		}
	}

	// 初始化元素。
	private void initView() {
		image_news_down = (ImageView) findViewById(R.id.image_news_down);
		image_news_down.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(News.this,ChannelActivity.class);
				// The channel editor is opened for a result, with CHANNELRESULT as its request
				// code.
				startActivityForResult(intent,CHANNELRESULT);
			}
		});
		newslistlayoutbg=(RelativeLayout)viewHashMapObj.get("newslistlayoutbg");
		newsTopLayout = (RelativeLayout) viewHashMapObj
				.get("newsTopLayout");
		leftLayout = (RelativeLayout) viewHashMapObj.get("leftLayout");
		rightLayout = (RelativeLayout) viewHashMapObj.get("rightLayout");
		Util.setMill(getApplicationContext(), false);
		toptext.setText(getResources().getString(R.string.app_name1));

		displayMetrics = getResources().getDisplayMetrics();
		// Tab height is 40dp; for example a density of 2.0 gives 80 pixels, which is also applied
		// to both arrow images and the down-arrow image.
		btnHeight = (int) (displayMetrics.density * 40);
		leftImage = (ImageView) viewHashMapObj.get("left_");
		rightImage = (ImageView) viewHashMapObj.get("right_");
		arrowWidth = (int) (displayMetrics.density * 25);// 箭头宽度为25dp

		leftImage.getLayoutParams().height = btnHeight;
		rightImage.getLayoutParams().height = btnHeight;
		image_news_down.getLayoutParams().height=btnHeight;
		// Starts on the first selected column until a tab or a stored tagIndex changes it.
		currentnpid = NewsColumnManager.getSelected(this).get(0).getId();
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshLayout.setOnClickListener(refreshClickListener);
		refreshView = (ImageView) viewHashMapObj.get("refresh_view");
		refreshView.setImageResource(R.drawable.load_error_news);

		

		// The footer is inflated without a parent so that getNewsList can add it to the list
		// later.
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		layoutFoot=(RelativeLayout)listFoot.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);

		btnMore = (Button) listFoot.findViewById(R.id.btnMore);
		//「更多按钮的监听」
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);
		// Must follow the three footer lookups above, since doAdaptiveFooter resizes layoutFoot,
		// progressMore and btnMore.
		doAdaptiveFooter();
		mScrollView = (HScrollView) viewHashMapObj.get("scrollView");

		mScrollView.setLeftImage(leftImage);
		mScrollView.setRightImage(rightImage);
		listview = (ListViewBasic) viewHashMapObj.get("list");
		listview.setOnScrollListener(listViewOnScrollListener);
		listview.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {

			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		listview.setOnItemClickListener(itemClickListener);// 添加item点击响应

		focusPicManager = new FocusPicViewManager(this);
		// The header is added here, before any adapter exists, because the adapter is only set
		// later by the handler's message 1.
		listview.addHeaderView(focusPicManager.getView());

		// 初始化顶部分栏，使用linearlayout实现
		titleLayout = (LinearLayout) viewHashMapObj.get("hsvnavll");
		
		titleLayout.getLayoutParams().height=btnHeight;
		titleLayout.setBackgroundResource(R.drawable.rtbtn);

		// 标题栏减去移动按钮占用的宽度
		titleLayoutWidth = Utility.screenWidth - (int) (displayMetrics.density * 25) * 2;

		if (Utility.screenWidth >= 720) {
			lineMargin = BIG_PIX_LINE_MARGIN;
			CUR_PIX_COUNTS = BTG_PIX_BTN_COUNTS;
		} else if (Utility.screenWidth >= 480) {
			lineMargin = NORMAL_PIX＿LINE_MARGIN;
			CUR_PIX_COUNTS = NORMAL_PIX_BTN_COUNTS;
		} else {
			lineMargin = SMALL_PIX＿LINE_MARGIN;
			CUR_PIX_COUNTS = SMALL_PIX_BTN_COUNTS;
		}
		// Continuing the 480-pixel example: margin 8 and 5 tabs give (406 - 64) / 5 = 68 pixels
		// per tab with a remainder of 2 for btnOverWidth.
		btnWidth = (titleLayoutWidth - lineMargin * 2 * (CUR_PIX_COUNTS - 1))
				/ CUR_PIX_COUNTS;
		btnOverWidth = (titleLayoutWidth - lineMargin * 2
				* (CUR_PIX_COUNTS - 1))
				% CUR_PIX_COUNTS;

		// This first maximum leaves out the divider widths; initTitleLayout sets the final value
		// after it builds the tabs.
		mScrollView.setMaxWidth(
				btnWidth * NewsColumnManager.getSelected(this).size() + lineMargin * 2
						* (NewsColumnManager.getSelected(this).size() - 1));

		/***
		 * 初始化每排的标题按钮
		 */

		initTitleLayout(titleLayout, btnWidth, true);
	}

	/***
	 * 根据屏幕宽度调整列表底部显示效果
	 */
	private void doAdaptiveFooter() {

		// The footer sizes are raw pixels in three bands (320 or less, 720 or more, and everything
		// between); the casts depend on the parent layouts declared in the footer layout file.
		if (Utility.screenWidth <= 320) {

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();// 获取布局参数
			lp.height = 33;// 设置高度
			layoutFoot.setLayoutParams(lp);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) progressMore
					.getLayoutParams();// 获取RelativeLayout的布局参数
			lp1.height = 20;// 设置高度
			lp1.width = 20;// 设置宽度
			lp1.setMargins(0, 0, 0, 0); // 设置margin
			progressMore.setLayoutParams(lp1);
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) btnMore
					.getLayoutParams();// 获取RelativeLayout的布局参数
			lp2.setMargins(0, 0, 0, 0); // 设置margin
			btnMore.setLayoutParams(lp2);
			btnMore.setTextSize(18);

		} else if (Utility.screenWidth >= 720) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();// 获取布局参数
			lp.height = 103;// 设置高度
			layoutFoot.setLayoutParams(lp);
			btnMore.setTextSize(18);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) progressMore
					.getLayoutParams();// 获取RelativeLayout的布局参数
			lp1.height = 50;// 设置高度
			lp1.width = 50;// 设置宽度
			lp1.setMargins(0, 28, 0, 0); // 设置margin
			progressMore.setLayoutParams(lp1);
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFoot
					.getLayoutParams();// 获取布局参数
			lp.height = 76;// 设置高度
			layoutFoot.setLayoutParams(lp);
		}
	}

	/***
	 * 初始化标题栏
	 * 
	 * @param linearLayout
	 *            包含顶部分栏标题信息的layout
	 * @param btnWidth
	 *            设置每项标题的宽度
	 */
	private void initTitleLayout(LinearLayout linearLayout, int btnWidth,
			boolean isFirst) {
		// Clears the row so that rebuilding after a column edit does not add the tabs twice.
		if (linearLayout.getRootView() != null) {
			linearLayout.removeAllViews();
		}

		titleSize = NewsColumnManager.getSelected(this).size();
		/* 给「主要信息（新闻等等）」加上对应的子标题 */
		int sumdividlinewidth = 0;
		for (int i = 0; i < titleSize; i++) {

			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			// The last tab also takes the leftover pixels, so with five tabs their widths plus
			// margins add up to the full row width.
			if (i == titleSize -1){// 最后一块加上剩余
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth + btnOverWidth,
						btnHeight));
			} else
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));

			TextView button = new TextView(this);
			LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(layoutparam);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);
			String titletemp = NewsColumnManager.getSelected(this).get(i).getTitle();
			// 字体大小
			button.setTextSize(15);
			button.setText(titletemp);
			// The text view's id is its tab position, which is how setSelectedBg finds it with
			// findViewById; the enclosing layout gets the column id instead.
			button.setId(i);
			layout.addView(button);
			// The tag holds the tab position that itemListener compares with tagIndex.
			layout.setTag(i);
			layout.setOnClickListener(itemListener);
			layout.setId(NewsColumnManager.getSelected(this).get(i).getId());
			linearLayout.addView(layout);
			if (i != titleSize - 1) {
				// Dividers go between tabs only, each 2 pixels wide with lineMargin on both sides,
				// and are stored under "img" plus the index so setSelectedBg can recolor them.
				ImageView img = new ImageView(this);
				LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(2,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				parm.setMargins(lineMargin, 0, lineMargin, 0);
				parm.gravity = Gravity.CENTER_VERTICAL;
				img.setLayoutParams(parm);
				img.setImageResource(R.drawable.topmenud);
				viewHashMapObj.put("img" + i, img);
				linearLayout.addView(img);
				sumdividlinewidth++;
			}
		}
		// Example: 8 tabs of 68 pixels with margin 8 give 544 + 112 + 7 = 663, wider than the 406
		// pixels between the arrows, so isSmallTab becomes false and the right arrow shows it can
		// scroll.
		mScrollView.setMaxWidth(titleSize * btnWidth + lineMargin * 2
				* (titleSize - 1) + sumdividlinewidth);
		if (mScrollView.getMaxWidth() > (Utility.screenWidth - arrowWidth * 2))
		{
			isSmallTab = false;
				rightImage.setImageResource(R.drawable.right_glide);
		} else {
			isSmallTab = true;

				leftImage.setImageResource(R.drawable.left_not_glide);
				rightImage.setImageResource(R.drawable.right_not_glide);

		}

		/**
		 * 设置相应的点击状态
		 */
		if (isFirst) {
			// The first build passes the fixed column id; later builds keep the current column
			// highlighted and scroll to it.
			setSelectedBg(100234721);
		} else if (isLastTopicMoveToMore()) {
			showList(100234721,0);
			mScrollView.scrollTo(0, 0);
		} else {

			// curIndex is 1-based; while it is within the first CUR_PIX_COUNTS tabs the row stays
			// at its start.
			int curIndex = setSelectedBg(currentnpid) + 1;
			if (curIndex <= CUR_PIX_COUNTS)
				mScrollView.scrollTo(0, 0);
			else {
				if ((curIndex + CUR_PIX_COUNTS) > titleSize){
					// Both branches scroll by the same amount so the selected tab starts at the
					// left edge: for curIndex 7, width 68 and margin 8 that is 6 * 68 + 6 * 16 =
					// 504 pixels.
					mScrollView.scrollTo(((curIndex - 1) * btnWidth)
							+ (curIndex - 1) * lineMargin * 2, 0);
				}
				else
					mScrollView.scrollTo(
							(curIndex - 1)
									* btnWidth
									+ (curIndex - 1) * lineMargin * 2, 0);
			}
		}
	}

	private boolean isLastTopicMoveToMore() {
		// Returns false, so the showList branch in initTitleLayout is never taken.
		return false;
	}

	/**
	 * @param newsId
	 *            新闻分类标号
	 */
	public int setSelectedBg(int newsId) {
		// 索引定位
		int titleIndex = NewsColumnManager.getSelected(this).indexOf(new Column(currentnpid, ""));
		// The index comes from indexOf on a probe Column, so the lookup depends on how
		// Column.equals matches it against the selected columns. The tab views are restyled only
		// when the index is below titleSize. A -1 (not found) leaves every tab unselected.
		// Otherwise the views are left alone and the index is returned unchanged.
		if (titleIndex < titleSize) {

			// Walks every tab position so exactly one tab gets the selected style and all the
			// others are reset.
			for (int j = 0; j < titleSize; j++) {
				if (titleIndex == j) {

					// findViewById works with the tab index because initTitleLayout gave each
					// tab's text view its position as its id.
					TextView btn = (TextView) findViewById(titleIndex);
					// -1 为夜间模式
					if (Utility.DAYNIGHT_MODE == -1) {
						btn.setTextColor(Color.WHITE);
						btn.setBackgroundResource(R.drawable.yj_btnpress);
					} else {
						btn.setTextColor(Color.WHITE);
						btn.setBackgroundResource(R.drawable.rtbtnselected);
					}
				} else {

					TextView btn = (TextView) findViewById(j);

					if (Utility.DAYNIGHT_MODE == -1) {
						btn.setTextColor(-5395027);
						btn.setBackgroundDrawable(null);
					} else {
						btn.setTextColor(Color.BLACK);
						btn.setBackgroundDrawable(null);
					}
				}
				// The last tab has no divider after it; a divider missing from the view map is
				// skipped.
				if (j != titleSize - 1) {
					try {
						ImageView imageview = (ImageView) viewHashMapObj.get("img"
								+ j);
						if (!(imageview == null)) {
							if (Utility.DAYNIGHT_MODE == -1) {
								imageview
										.setImageResource(R.drawable.top_tab_line);
							} else {
								imageview
										.setImageResource(R.drawable.topmenud);
							}
						}
					} catch (Exception e) {
					}
				}
			}
			return titleIndex;

		}
		return titleIndex;
	}

	/**
	 * The header carousel is shown only when the shared focus-picture list has entries;
	 * setLocalNewsData clears that list, so offline loads hide the carousel.
	 */
	private void setFocusPicManagerVisible() {

		if (focusPicManager != null) {

			if (Util.focuspicsList != null && Util.focuspicsList.size() > 0) {
				focusPicManager.setData(Util.focuspicsList);
				focusPicManager.show();
			} else {
				focusPicManager.setData(null);
				focusPicManager.hide();
			}

		}
	}

	/**
	 * The superclass call still runs, but its return value is discarded in favour of the news-list
	 * handler from EventInterfaceFactory.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsListInterface();
	}

	/**
	 * The background step does no work; the task is only used so that onPostExecute runs
	 * refreshList on the UI thread after a pull.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// isPullRefresh is true only while refreshList runs, so getNewsList and
			// setLocalNewsData can tell a pull refresh apart from a tab switch.
			isPullRefresh = true;

			Util.setMill(News.this, false);
			refreshList();

			isPullRefresh = false;
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return true;
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return true;
	}

	@Override
	public void clearData() {
		// Releases the adapter rows and image cache, drops the mirror lists and resets tagIndex to
		// 0, so the next load starts from the first tab; onResume calls this before returning to
		// the headline column.
		LogUtils.d("clearData", this.getClass() + "clearData");
		try {
			if (adapter != null) {
				if (newsList != null) {
					adapter.clearData(newsList);
					adapter.imageLoader.clear();
				}
			}
			if (moreList != null) {
				moreList.clear();
			}
			if (newsMirror != null) {
				newsMirror.clear();
				newsMirror = null;
			}
			if (newsMirrorSubtype != null) {
				newsMirrorSubtype.clear();
				newsMirrorSubtype = null;
			}
			if (newsMirrorurl != null) {
				newsMirrorurl.clear();
				newsMirrorurl = null;
			}

			fileSize = 0;
			tagIndex = 0;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean is_show_menu_toggle() {
		return true;
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public boolean isMainPage() {
		return true;
	}

	private void getMoreNews(int news_id) {

		// Records the paged column id as a string.
		news_pid = news_id + "";

		morenews = 0;
		// The page number goes up before the request, so after page 1 is loaded the request is for
		// page 2, with the same page size of 20 used by the scroll threshold.
		morenewsn += 1;// 点击查看更多的时候+1
		ActivityRequestContext context = SystemRequestCommand
				.getNewsListRequestContext(
						R.string.NEWS_COMMAND_WAPINEWSLISTMORE, news_id, 20, morenewsn,0);
		addRequestToRequestCache(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		LogUtils.e("onPause", "true");
		if (focusPicManager != null) {
			// Stops the header carousel while the screen is not visible.
			focusPicManager.stopPlay();
		}
		// Clearing this makes the next onResume schedule the delayed ad message.
		isFirstInit = false;
	}

	@Override
	protected void onDestroy() {
		LogUtils.e("news", "onDestroy");
		super.onDestroy();
		// Resets the static flags, since they would otherwise carry over to the next instance.
		isMainActive = false;
		isCloseMoreAd = false;
		isCloseMoreAd2 = false;
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The no-photo and WiFi-offline preferences are read again on every resume, so changes
		// made on other screens take effect here.
		Util.isOpenNoPhoto = SharedPreferencesManager
				.readNoPhotoFlag(this);
		Util.isWiFiOffline = SharedPreferencesManager
				.readWiFiOfflineFlag(this);
		LogUtils.e("news", "onResume");
		if (adapter != null) {
			adapter.isShowDefaultImg = false;
		}
		// Every resume except the first one after setup posts DEL_CACHE_FAILED 10 seconds later,
		// and the handler turns it into showAD.
		if (!isFirstInit)
			myHandler.sendEmptyMessageDelayed(DEL_CACHE_FAILED, 10 * 1000);

		else {
			isFirstInit = false;
		}
		if (isNeedReturnToHeadLine) {
			clearData();
			getNewsList(100234721);

			// tagIndex and the highlight are set after the load call, and the row is scrolled back
			// to its first tab.
			tagIndex = 0;
			setSelectedBg(100234721);
			mScrollView.scrollTo(0, 0);
			isNeedReturnToHeadLine = false;
			try {
				MobclickAgent.onEvent(this,
						getString(R.string.OnClickNewsType), "默认栏目");
			} catch (Exception e) {
			}
		} else {
			// Otherwise the current list is bound to the adapter again and redrawn.
			if (newsList != null && adapter != null) {
				adapter.isShowTime = false;
				adapter.setitems(newsList);
				adapter.notifyDataSetChanged();
			}
			if (isPullRefreshNotNet) {
				listview.setSelection(1);
				isPullRefreshNotNet = false;
			}
			if (isFromNewsMore) {
				initTitleLayout(titleLayout, btnWidth, false);
				isFromNewsMore = false;
				// Switching tabs sets newsList to null, so a missing list is loaded again after
				// the tabs are rebuilt.
				if (newsList == null) {
					refreshList();
				}
			}

		}
	}

	/**
	 * 从本地离线文件读取相应的新闻数据
	 * 
	 * @param newspid
	 *            栏目id
	 */
	private void setLocalNewsData(int newspid) {
		// The offline file is looked up by column id together with "0"; any result of five
		// characters or fewer counts as no data.
		String result = FileUtils.readOfflineNewsListFile(
				String.valueOf(newspid), "0");
		LogUtils.d("offline1", "news_pid" + newspid + "result:" + result);
		if (result != null && result.length() > 5) {
			InputStream dataStream = new ByteArrayInputStream(result.getBytes());
			XmlPullHandler pullHandler = new XmlPullHandler();
			// Parsing replaces newsList outright, so rows from an earlier column or page are
			// dropped.
			newsList = pullHandler.parse(dataStream);

			if (Util.focuspicsList != null) {
				Util.focuspicsList.clear();
			}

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
			// Each parsed item appends its id, subtype and url to the three mirror lists, keeping
			// them in the same order as newsList.
			for (NewsList data : newsList) {
				
				HashMap<String, Object> news = new HashMap<String, Object>();
				news.put("id", data.getId());//新闻id
				news.put("title", data.getTitle());//标题
				news.put("time", data.getTime());//时间
				newsMirror.add(data.getId());//新闻id
				newsMirrorSubtype.add(data.getSubtype());
				newsMirrorurl.add(data.getUrl());
			}
			Util.setMill(this, true);
			// sendMessage only enqueues message 1, so the toast and the header update below run
			// before the handler binds the new list.
			Message msg = myHandler.obtainMessage();
			msg.what = 1;
			myHandler.sendMessage(msg);
			// A pull refresh and a normal load show the same offline toast; a pull refresh also
			// sets isHaveMill and clears isPullRefresh.
			if (isPullRefresh) {
				if (SharedPreferencesManager.isHaveMill) {
					ToastBasic
							.showToast(getString(R.string.offlinetoast1));
				} else {
					SharedPreferencesManager.isHaveMill = true;
					ToastBasic
							.showToast(getString(R.string.offlinetoast1));
				}
				isPullRefresh = false;
			} else
				ToastBasic.showToast(R.string.offlinetoast1);
			lockRefresh = false;
		} else {
			// The no-network dialog is only shown before isInit is set, which is during the first
			// setup; later failures show just the toast.
			if (!News.isInit)
				Utility.alertNotActiveNetDialog(this);
			ToastBasic.showToast(R.string.net_error);
			if (isPullRefresh)
				isPullRefreshNotNet = true;
			listview.onRefreshComplete();
			// Hides the list and shows the tap-to-reload page until refreashCurrentPage is called.
			showRefreashPage();
		}
		setFocusPicManagerVisible();
	}

	@Override
	public void reciverBrocastForNewsActivity(String intentname, Intent intent) {
		intentname.equalsIgnoreCase("4");
	}

	private void userRemark() {
		// Starts the remark timer only when the stored flag allows it, then always writes the
		// flag.
		boolean isShowRemarkDialog = Utility.getUserRemarkFlag(News.this);
		if (isShowRemarkDialog)
			Utility.remarkTimer();
		Utility.saveUserRemarkFlag(News.this);
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return true;
	}

	@Override
	public void refreashCurrentPage() {
		// Hiding the reload page first lets a failed reload show it again through
		// showRefreashPage.
		refreshLayout.setVisibility(View.GONE);
		refreshList();
	}

	@Override
	public void showRefreashPage() {
		closeDialog(0);
		refreshLayout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}

	
	@Override
	public boolean isNeedAD() {
		return true;
	}
	/**
	 * 检查并且自动离线新闻资讯
	 * 
	 * @param phoneMgr
	 */
	private void checkAutoOffline(TelephonyManager phoneMgr) {
		if (!auto_offlined) {
			try {
				ConnectivityManager cm = (ConnectivityManager) this
						.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					if (phoneMgr != null) {
						int networkType = phoneMgr.getNetworkType();
						String networkName = info.getTypeName();
						String extername = info.getExtraInfo();
						int networkType2 = info.getType();

						// Offline downloading starts only on a network whose type name is WIFI and
						// with the WiFi-offline preference on, by posting OFFLINE_DOWN_PROGRESS to
						// gs.dayHandler.
						if (!CommonUtils.isNull(networkName)
								&& "WIFI".equalsIgnoreCase(networkName)) {

							// 开始三屏数据离线
							if (Util.isWiFiOffline) {
								Message msg1 = gs.dayHandler.obtainMessage();
								msg1.what = OFFLINE_DOWN_PROGRESS;
								gs.dayHandler.sendMessage(msg1);
							}

						}

						// Util.isWIFI is set from the active network's type, so any non-WiFi type
						// counts as false; exceptions leave it unchanged.
						if (ConnectivityManager.TYPE_WIFI != networkType2) {
							Util.isWIFI = false;
							LogUtils.d("iswifi", Util.isWIFI + "");
						} else {
							Util.isWIFI = true;
							LogUtils.d("iswifi", Util.isWIFI + "");
						}
					}

				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public void nightModeScene() {
		// Applies the night style by restyling the tabs, then the bars, the list background and
		// the footer, and then redraws the rows; dayModeScene does the same with the day
		// resources.
		setSelectedBg(currentnpid);
		image_news_down.setImageResource(R.drawable.yj_news_right_down);
		titleLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		newsTopLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		leftLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		rightLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		listview.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		btnMore.setTextColor(getResources().getColor(R.color.color_night_toptitle));
		if (newsList != null && adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dayModeScene() {
		setSelectedBg(currentnpid);
		image_news_down.setImageResource(R.drawable.news_right_down);
		titleLayout.setBackgroundResource(R.drawable.rtbtn);
		newsTopLayout.setBackgroundResource(R.drawable.rtbtn);
		leftLayout.setBackgroundResource(R.drawable.rtbtn);
		rightLayout.setBackgroundResource(R.drawable.rtbtn);
		listview.setBackgroundResource(R.color.color_newslist_itembg_n);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
		btnMore.setTextColor(getResources().getColor(R.color.color_content));
		if (newsList != null && adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	private String requestPush(int command, String devicetoken, String pushbadge
			, String pushalert, String pushsound) {
		// Sends a push-registration package with the device token and three flags through
		// Network.processPackage; errors are printed and the method always returns null.
		HwPushPackage op = new HwPushPackage(R.string.COMMAND_HWPUSH, devicetoken, pushbadge, pushalert, pushsound);
		try {
			Network.processPackage(op);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isNeedSearch() {
		return true;
	}
	
}

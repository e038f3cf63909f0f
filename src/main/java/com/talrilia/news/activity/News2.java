/*
 * Shows news search results for a keyword passed in through the launching intent, above a
 * horizontally scrolling tab strip built from the static listIds and listTitles. getNewsList
 * resets paging and then either parses a cached offline list through setLocalNewsData, which posts
 * message 1 to myHandler to bind the rows, or queues a 20-item page-one search request. More pages
 * come from the footer button through getMoreNews, and myHandler handles the appended page
 * (message 2) or the end of data (message 3). Paging state such as morenewsn, getMoreInProgress
 * and tagIndex is static, so it is shared by every instance and reset by getNewsList and
 * clearData. setViewsProperty must run initView before the first load, because loading uses the
 * list view and footer that initView creates.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.NewsAdapter0;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.HScrollView;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.offlinedownload.OfflineDownloadService;
import com.talrilia.news.util.ListViewBasic2;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class News2 extends NewsMenuBasicActivity
{
	private static final int	DEL_CACHE_SUCCESS			= 3;
	private static final int	DEL_CACHE_FAILED			= 4;
	private static final int	DEL_PRE_CACHE_SUCCESS		= 5;
	private static final int	OFFLINE_DOWN_PROGRESS		= 2;
	/**
	 * Gap in pixels on each side of a tab separator. initView sets it from the screen width tier,
	 * and every tab width and scroll offset is computed from it.
	 */
	private int					lineMargin;
	private static final int	NORMAL_PIX＿LINE_MARGIN	= 8;
	private static final int	BIG_PIX_LINE_MARGIN			= 10;
	private static final int	SMALL_PIX＿LINE_MARGIN	= 6;
	private static final int	SMALL_PIX_BTN_COUNTS		= 5;
	private static final int	NORMAL_PIX_BTN_COUNTS		= 5;
	private static final int	BTG_PIX_BTN_COUNTS			= 5;
	/**
	 * Number of tabs meant to fit across the strip at once. It divides the usable strip width in
	 * initView, and because it is static it keeps the value last computed by any instance.
	 */
	private static int			CUR_PIX_COUNTS;

	/**
	 * Channel whose list is loaded. It is sent in the NewsDetail extras, and getDaoHangPoi
	 * compares it against listIds to find the highlighted tab.
	 */
	private int					currentnpid;

	/**
	 * isPullRefresh suppresses the loading dialog in getNewsList unless isRefreash is also set;
	 * isRefreash is cleared once that dialog has been shown.
	 */
	public boolean				isPullRefresh				= false;
	public boolean				isRefreash					= false;

	/**
	 * Cleared when a load finishes, in myHandler message 1 and after a cached list has been
	 * parsed.
	 */
	private boolean				lockRefresh					= false;

	private boolean				huaweipush					= false;

	public static boolean		isInitMenu;

	private int					btnHeight					= 60;

	private String[]			titles						= { "头条", "股票", "理财", "互金", "评论", "更多" };

	/**
	 * Channel ids parallel to titles, with -1 as the last entry. In this file only ids[0] is read,
	 * as the starting currentnpid.
	 */
	private int[]				ids							= { 100234721, 100228599, 101002114, 158207539, 100012296, -1 };

	private String[]			moreTitles					= { "基金", "期货", "港股", "美股", "期指", "黄金", "外汇", "债券", "银行",
			"保险", "信托", "房产", "汽车", "科技", "博客", "读书", "商旅" };

	private int[]				moreIds						= { 101767368, 101032758, 100235854, 108532727, 101155325, 101710857,
			100098426, 101032723, 101710894, 101710721, 125750171, 100092115, 101931837, 100052214, 125780307, 103147590,
			101931845 };

	public static String		userkey;

	/**
	 * Index of the last visible row. It is updated on every scroll and compared with the loaded
	 * page boundary when scrolling stops.
	 */
	private int					lastItem					= 0;

	private int					btnWidth;

	/**
	 * btnWidth is the width of one tab; btnOverWidth is the remainder of that same division and is
	 * added to the last tab so the tabs fill the strip exactly.
	 */
	private int					btnOverWidth;
	private int					titleLayoutWidth;

	private int					arrowWidth;

	private LinearLayout		titleLayout;

	private ImageView			leftImage;
	private ImageView			rightImage;

	private ImageButton			hsvlb;
	private ImageButton			hsvrb;

	private int					titleSize;
	private News2			newsActivity;

	private LinearLayout		refreshLayout;
	private ImageView			refreshView;

	private View				listFoot;
	private ProgressBar			progressMore;
	private Button				btnMore;
	private RelativeLayout		layoutFoot;

	private RelativeLayout		newslistlayoutbg;
	private RelativeLayout		newsTopLayout;
	private RelativeLayout		leftLayout;
	private RelativeLayout		rightLayout;

	/*分辨率*/
	private DisplayMetrics		displayMetrics;

	public NewsAdapter0		adapter;

	private ListViewBasic2				listview;

	private HScrollView			mScrollView;

	/**
	 * Static channel ids, index-aligned with listTitles. A "-1" id ends the tabs shown in the
	 * strip (see getDaoHangSize), and tab view ids are parsed from these strings.
	 */
	public static List<String>	listIds						= null;

	public static List<String>	listTitles					= null;

	/**
	 * True when every tab fits between the two arrow images; set in initTitleLayout.
	 */
	public static boolean		isSmallTab					= false;

	/**
	 * Search keyword from the "boo" extra. Because it is static, a later instance overwrites it
	 * for all instances.
	 */
	public static String		keyword;

	public static double		fileSize					= 0;

	private AlertDialog.Builder	builder;

	public static OfflineDownloadService		localService;

	public static boolean		isInit						= false;

	private static boolean		isFirstInit					= false;

	/**
	 * Rows currently shown. newsMirror, newsMirrorSubtype and newsMirrorurl hold each row's id,
	 * subtype and url in the same order, and are passed whole to NewsDetail. moreList is the last
	 * appended page, and its size decides whether the footer stays.
	 */
	public ArrayList<NewsList>	newsList;
	public ArrayList<String>	newsMirror;
	public ArrayList<String>	newsMirrorSubtype;
	public ArrayList<String>	newsMirrorurl;
	public ArrayList<NewsList>	moreList;

	private static String		SPINNER_TAG					= null;

	public static boolean		isFirstUser					= false;

	public static int			morenews					= 0;

	private static boolean		isPullRefreshNotNet			= false;

	/**
	 * Page number of the last page requested. getNewsList and tab clicks reset it to 1, and
	 * getMoreNews increments it before each request. The scroll listener shows the footer once the
	 * last visible row reaches morenewsn * 20.
	 */
	public static int			morenewsn					= 1;

	/**
	 * Stops showMoreData from sending a second request while one is pending. It is cleared by
	 * myHandler messages 2 and 3 and by getNewsList.
	 */
	private static boolean		getMoreInProgress			= false;

	/**
	 * When set, onResume clears the data, reloads the first channel and then clears the flag.
	 */
	public static boolean		isNeedReturnToHeadLine		= false;

	public static boolean		isCleaningFlag				= false;

	private boolean				isNeedShowSpinnerToast		= false;

	public static final int		MSG_TOKEN					= 101;

	public static Bitmap		adbanner;

	public static String		adbannerurl;

	/**
	 * Position of the highlighted tab. A tab click is ignored when its tag already equals this
	 * value. clearData and the return-to-headline path in onResume reset it to 0.
	 */
	public static int			tagIndex					= 0;

	/**
	 * Tab click handler. Each tab layout carries its position as its tag and, as its view id, the
	 * channel id parsed from listIds.
	 */
	private View.OnClickListener	itemListener				= new View.OnClickListener()
															{

																@Override
																public void onClick(View v)
																{
																	int pid = (Integer) v.getTag();

																	if (tagIndex != pid)
																	{
																		String methodName = "onClickButton";
																		HashMap<String, Object> param = new HashMap<String, Object>();
																		param.put("activity", News2.this);
																		param.put("viewHashMapObj", viewHashMapObj);
																		// A newly chosen channel starts again from page 1.
																		morenewsn = 1;
																		// The tab built from the "-1" entry has view id -1,
																		// so clicking it keeps the current list and channel.
																		// Any other tab drops newsList and switches
																		// currentnpid to that tab's channel.
																		if (newsList != null && -1 != v.getId())
																		{
																			newsList = null;
																			currentnpid = Integer.parseInt(listIds.get(pid));

																			// Analytics event carrying the tab title. A failure
																			// here is swallowed so that it cannot stop the
																			// channel switch.
																			try
																			{
																				String typename = listTitles.get(pid);
																				MobclickAgent.onEvent(News2.this, getString(R.string.OnClickNewsType), typename);
																			}
																			catch (Exception e)
																			{
																			}

																		}
																		// Loading dialog 0 is shown before dispatch;
																		// myHandler message 1 or showRefreashPage closes it.
																		showDialog(0);
																		try
																		{
																			// The load itself is delegated by method name
																			// "onClickButton" to the event handler from
																			// getEventHandlerInterface, with this activity and
																			// the view map as parameters. Exceptions are
																			// swallowed.
																			eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
																		}
																		catch (Exception exception)
																		{
																		}
																	}
																}
															};

	/**
	 * Applies load results on the main thread. what 1 shows a first page, 2 an appended page and 3
	 * the end of data. Codes 3 and 4 break out to showAD after the switch, while 1, 2 and unknown
	 * codes return before reaching it.
	 */
	public Handler					myHandler					= new Handler()
																{
																	@Override
																	public void handleMessage(Message msg)
																	{
																		switch (msg.what)
																		{
																		case 1:
																			lockRefresh = false;//请求一完全结束，可以重新请求了
																			closeDialog(0);

																			// The first load creates the adapter and attaches
																			// it. A null or empty list hides the list view and
																			// shows a no-results toast instead.
																			if (adapter == null)
																			{
																				adapter = new NewsAdapter0(News2.this, newsList, listview);
																				adapter.isShowTime = false;
																				listview.setAdapter(adapter);

																				if (newsList == null || newsList.size() < 1)
																				{
																					listview.setVisibility(View.INVISIBLE);

																					ToastBasic.showToast("未搜索到包含此关键词的新闻！");
																				}
																				else
																				{
																					listview.setVisibility(View.VISIBLE);

																				}
																			}
																			else
																			{
																				// Later loads reuse the adapter: they hand it the
																				// new list, redraw it and select position 1.
																				adapter.isShowDefaultImg = false;
																				adapter.isShowTime = false;
																				adapter.refreshData(newsList);
																				listview.setVisibility(View.VISIBLE);
																				adapter.notifyDataSetChanged();
																				listview.setSelection(1);
																			}

																			// A first page shorter than the 20 asked for hides the
																			// "more" footer.
																			if (newsList.size() < 20)
																			{
																				hideFooter();
																			}

																			return;
																		case 2:

																			// Clearing the flag lets the footer button issue the
																			// next request.
																			getMoreInProgress = false;
																			adapter.isShowDefaultImg = false;
																			adapter.isShowTime = false;

																			adapter.notifyDataSetChanged();
																			hideProgressMore();
																			// The footer stays only when the added page returned
																			// the full 20 items asked for. Any other count is taken
																			// as the last page.
																			if (moreList.size() == 20)
																			{
																				showFooter();
																			}
																			else
																			{
																				hideFooter();
																			}

																			return;
																		// End of data: a toast is shown, and the footer is
																		// both hidden and removed from the list. A failure
																		// during removal is swallowed.
																		case 3:
																			getMoreInProgress = false;
																			hideProgressMore();
																			ToastBasic.showToast("无更多数据");

																			hideFooter();
																			try
																			{
																				listview.removeFooterView(listFoot);
																			}
																			catch (Exception e)
																			{

																			}
																			break;
																		case 4:
																			break;

																		default:
																			return;
																		}

																		// Reached only for what 3 and 4.
																		showAD();

																	}
																};

	/**
	 * Opens NewsDetail for the tapped row. The extras carry the row's id, subtype and url, the
	 * current channel and position, the three whole mirror lists, and isfromnewssearch = 1.
	 */
	private AdapterView.OnItemClickListener	itemClickListener			= new AdapterView.OnItemClickListener()
																{
																	@Override
																	public void onItemClick(AdapterView<?> a, View v, int pos, long id)
																	{
																		try
																		{

																			// Positions at or past the end of newsList are
																			// ignored; this includes a footer row, which the
																			// list counts as a position.
																			if (newsList.size() <= pos)
																			{
																				return;
																			}

																			Intent intent = new Intent();

																			intent.setClass(News2.this, NewsDetail.class);
																			Bundle b = new Bundle();

																			b.putString("id", newsList.get(pos).getId());

																			// The channel id is sent as a string.
																			b.putString("pid", currentnpid + "");
																			b.putInt("pos", pos);
																			b.putString("subtype", newsList.get(pos).getSubtype());
																			b.putString("url", newsList.get(pos).getUrl());

																			b.putStringArrayList("mirror", newsMirror);
																			b.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
																			b.putStringArrayList("mirrorurl", newsMirrorurl);
																			b.putInt("isfromnewssearch", 1);

																			intent.putExtras(b);
																			startActivity(intent);
																			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

																		}
																		catch (Exception e)
																		{

																			// Any failure while opening the detail screen is
																			// printed rather than thrown.
																			e.printStackTrace();
																		}
																	}
																};

	private AbsListView.OnScrollListener	listViewOnScrollListener	= new AbsListView.OnScrollListener()
																{
																	@Override
																	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
																			int totalItemCount)
																	{
																		// Example: with first visible row 15 and 6 rows
																		// visible, lastItem is 15 + 6 - 1 = 20.
																		lastItem = firstVisibleItem + visibleItemCount - 1;

																	}

																	@Override
																	public void onScrollStateChanged(AbsListView view, int scrollState)
																	{
																		// The footer appears only when scrolling has stopped
																		// and the last visible row has reached the end of
																		// the pages loaded so far. With morenewsn 1 the
																		// threshold is 20, so lastItem 20 qualifies and 19
																		// does not.
																		if (lastItem > 0 && adapter != null && lastItem >= morenewsn * 20
																				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
																		{
																			morenews = 1;
																			showFooter();

																		}
																	}
																};

	/**
	 * Footer tap handler that requests the next page.
	 */
	private View.OnClickListener			showMoreData				= new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		// Network state is rechecked on every tap and stored
																		// in the shared Util.isNetWork.
																		Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
																		if (!Util.isNetWork)
																		{
																			ToastBasic.showToast("无网络连接，请检查网络设置!");
																			return;
																		}
																		// Only one more-request runs at a time. Later taps
																		// are ignored until myHandler or getNewsList clears
																		// getMoreInProgress.
																		if (!getMoreInProgress)
																		{
																			getMoreInProgress = true;
																			morenews = 1;
																			showProgressMore();
																			getMoreNews(currentnpid);
																			showFooter();
																		}
																	}
																};

	/**
	 * Message 1 opens the access point dialog; all other codes are ignored.
	 */
	public Handler					gmHandler					= new Handler()
																{
																	@Override
																	public void handleMessage(Message msg)
																	{
																		switch (msg.what)
																		{
																		case 1:
																			showNetworkInfoDialog();
																			break;
																		default:
																			break;
																		}
																	}
																};

	/**
	 * Stores the bound offline download service in the static field and in Util.systeminfo. On
	 * disconnect only the static field is cleared.
	 */
	private ServiceConnection		serviceConnection			= new ServiceConnection()
																{
																	@Override
																	public void onServiceDisconnected(ComponentName name)
																	{

																		localService = null;
																	}

																	@Override
																	public void onServiceConnected(ComponentName name, IBinder service)
																	{
																		localService = ((OfflineDownloadService.LocalBinder) service).getService();
																		Util.systeminfo.setLocalService(localService);
																	}
																};

	View.OnClickListener			backl						= new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		finish();
																	}
																};
	/**
	 * what 100 shows the no-network alert. Exceptions from it are printed, and the message is
	 * still passed on to the base Handler.
	 */
	public Handler					handler						= new Handler()
																{// 处理信息的Handler
																	@Override
																	public void handleMessage(Message msg)
																	{
																		try
																		{
																			switch (msg.what)
																			{

																			case 100: // 无网络连接，请检查网络设置!
																				Utility.alertNotActiveNetDialog(getApplicationContext());
																				break;
																			}
																		}
																		catch (Exception e)
																		{
																			e.printStackTrace();
																		}
																		super.handleMessage(msg);
																	}
																};

	/**
	 * Prepends this screen's layout name to the parent's comma-separated value.
	 */
	@Override
	public String setLayoutName()
	{
		return "news2_layout," + super.setLayoutName();
	}

	/**
	 * Reads the keyword from the "boo" extra after the parent has processed the intent. A missing
	 * intent or missing extras leave keyword unchanged.
	 */
	@Override
	public void getInitBundle()
	{
		super.getInitBundle();
		Intent i = this.getIntent();
		if (i != null)
		{
			Bundle b = i.getExtras();
			if (b != null)
			{
				keyword = b.getString("boo");
			}
		}

	}

	/**
	 * Order matters here: initView creates listview, listFoot and mScrollView, which getNewsList
	 * and registerForContextMenu then use.
	 */
	public void setViewsProperty()
	{
		super.setViewsProperty();
		isFirstInit = true;
		isNeedShowSpinnerToast = false;

		newsActivity = this;
		LogUtils.e("分辨率", Utility.screenWidth + "*" + Utility.screenHeight);

		initView();//初始化各控件

		// 123 differs from 100234721, so getNewsList attaches the more footer before it starts
		// loading.
		getNewsList(123);

		registerForContextMenu(mScrollView);
		mScrollView.setSmoothScrollingEnabled(true);

		SharedPreferencesManager.readFontSize(this);

		// The menu background from the base layout is hidden on this screen.
		LinearLayout menubg = (LinearLayout) viewHashMapObj.get("menubg");
		if (menubg != null)
		{
			menubg.setVisibility(View.GONE);
		}

	}

	public void refreshList()
	{

		getNewsList(123);
	}

	/**
	 * Switches to channel pid at tab position poi, restyles the tabs and reloads from page 1.
	 */
	public void showList(int pid, int poi)
	{

		currentnpid = pid;
		tagIndex = poi;
		setSelectedBg(currentnpid);
		getNewsList(123);
	}

	/**
	 * Starts a fresh first-page load. Paging state is reset, the footer is attached or removed,
	 * the loading dialog may be shown, and then either the offline cache or a network request
	 * supplies the rows.
	 */
	private void getNewsList(int pid)
	{
		morenewsn = 1;
		getMoreInProgress = false;
		currentnpid = pid;

		// Removing and then adding the footer keeps repeated loads from stacking footers on any
		// channel other than 100234721. For that channel the footer is only removed.
		if (currentnpid != 100234721)
		{

			try
			{
				listview.removeFooterView(listFoot);
				listview.addFooterView(listFoot);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				listview.removeFooterView(listFoot);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Dialog rule: without a pull refresh the dialog is shown; a pull refresh with isRefreash
		// shows it and clears isRefreash; a pull refresh alone shows no dialog.
		if (!(isPullRefresh) || (isRefreash && isPullRefresh))//1 有手动刷新按钮打开的读取提示
		{
			showDialog(0);
			if (isRefreash && isPullRefresh)
			{
				isRefreash = false;
			}
		}

		// Without a network, the offline cache for pid is used and the dialog is closed at once.
		Util.isNetWork = CheckNetwork();
		if (!Util.isNetWork)
		{
			setLocalNewsData(pid);
			closeDialog(0);
		}
		else
		{
			// The request asks for page 1 of keyword with 20 items per page and is queued through
			// addRequestToRequestCache.
			ActivityRequestContext contxt = null;
			if (currentnpid != 100234721)
			{
				contxt = SystemRequestCommand.getNewsListSearchContext(R.string.NEWS_SEARCH_NEWSLIST, keyword, 20, 1);
			}
			else
			{
				contxt = SystemRequestCommand.getNewsListSearchContext(R.string.NEWS_SEARCH_NEWSLIST, keyword, 20, 1);
			}

			addRequestToRequestCache(contxt);
		}
	}

	private void initTitle()
	{
	}

	/**
	 * Finds the views, sizes the tab strip from the screen density and width, prepares the more
	 * footer and builds the tabs. The arrow images, mScrollView and tab sizes must all be set
	 * before initTitleLayout reads them.
	 */
	private void initView()
	{

		newslistlayoutbg = (RelativeLayout) viewHashMapObj.get("newslistlayoutbg");
		newsTopLayout = (RelativeLayout) viewHashMapObj.get("newsTopLayout");
		newsTopLayout.setVisibility(View.GONE);
		leftLayout = (RelativeLayout) viewHashMapObj.get("leftLayout");
		rightLayout = (RelativeLayout) viewHashMapObj.get("rightLayout");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);

		initTitle();

		Util.setMill(getApplicationContext(), false);
		toptext.setText(getResources().getString(R.string.news_search));

		displayMetrics = getResources().getDisplayMetrics();

		// Tab height is 40 dp converted to pixels; at density 2 that is 80.
		btnHeight = (int) ((40 * (displayMetrics.density)));

		leftImage = (ImageView) viewHashMapObj.get("left_");
		rightImage = (ImageView) viewHashMapObj.get("right_");
		arrowWidth = (int) (25 * displayMetrics.density);

		leftImage.getLayoutParams().height = btnHeight;
		rightImage.getLayoutParams().height = btnHeight;

		currentnpid = ids[0];
		// The refresh layout is shown by showRefreashPage and retries the load when tapped.
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshLayout.setOnClickListener(refreshClickListener);
		refreshView = (ImageView) viewHashMapObj.get("refresh_view");
		refreshView.setImageResource(R.drawable.load_error_news);

		//这是 more 的XML
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);

		layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
		progressMore.setVisibility(View.GONE);
		btnMore = (Button) listFoot.findViewById(R.id.btnMore);
		btnMore.setText(getString(R.string.btn_more));
		btnMore.setOnClickListener(showMoreData);
		// Both the button and the whole footer layout trigger the same more request.
		layoutFoot.setOnClickListener(showMoreData);
		// This call must follow the findViewById calls above, since it rewrites the layout params
		// of those views.
		doAdaptiveFooter();

		mScrollView = (HScrollView) viewHashMapObj.get("scrollView");

		mScrollView.setLeftImage(leftImage);
		mScrollView.setRightImage(rightImage);
		listview = (ListViewBasic2) viewHashMapObj.get("list");

		listview.setOnScrollListener(listViewOnScrollListener);
		listview.setOnItemClickListener(itemClickListener);
		titleLayout = (LinearLayout) viewHashMapObj.get("hsvnavll");
		titleLayout.getLayoutParams().height = btnHeight;
		titleLayout.setBackgroundResource(R.drawable.rtbtn);

		// Usable width is the screen width minus two arrows of 25 dp each. At 720 px and density 2
		// that is 720 - 100 = 620.
		titleLayoutWidth = (Utility.screenWidth - ((int) (displayMetrics.density * 25)) * 2);

		// The width tier picks the separator margin; all three tiers use 5 tabs per screen.
		if (Utility.screenWidth >= 720)
		{

			lineMargin = BIG_PIX_LINE_MARGIN;
			CUR_PIX_COUNTS = BTG_PIX_BTN_COUNTS;
		}
		else if (Utility.screenWidth >= 480)
		{

			lineMargin = NORMAL_PIX＿LINE_MARGIN;
			CUR_PIX_COUNTS = NORMAL_PIX_BTN_COUNTS;
		}
		else if (Utility.screenWidth >= 240)
		{
			lineMargin = SMALL_PIX＿LINE_MARGIN;
			CUR_PIX_COUNTS = SMALL_PIX_BTN_COUNTS;
		}

		// 字数个数 减去 换行长度 / 显示个数 = 单个占多宽
		btnWidth = (titleLayoutWidth - lineMargin * 2 * (CUR_PIX_COUNTS - 1)) / CUR_PIX_COUNTS;
		// Example at 620 px with margin 10 and 5 tabs: (620 - 80) / 5 = 108, remainder 0. At 480
		// px and density 1.5 the usable width is 480 - 74 = 406; margin 8 gives 342 / 5 = 68,
		// remainder 2, and the 2 goes to the last tab.
		btnOverWidth = (titleLayoutWidth - lineMargin * 2 * (CUR_PIX_COUNTS - 1)) % CUR_PIX_COUNTS;

		// Provisional width taken from the titles array; initTitleLayout replaces it using the
		// number of tabs in listIds.
		mScrollView.setMaxWidth(btnWidth * titles.length + 2 * lineMargin * (titles.length - 1));
		initTitleLayout(titleLayout, btnWidth, true);

	}

	/**
	 * Sizes the footer in raw pixels by width tier. At 320 px or less the footer is 33 px with a
	 * 20 px spinner and no margins. At 720 px or more it is 103 px with a 50 px spinner 28 px from
	 * the top. Otherwise it is 76 px. The casts assume layoutFoot sits in a LinearLayout and the
	 * spinner and button sit in a RelativeLayout.
	 */
	private void doAdaptiveFooter()
	{
		if (Utility.screenWidth <= 320)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
			lp.height = 33;

			layoutFoot.setLayoutParams(lp);

			RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) progressMore.getLayoutParams();
			lpp.height = 20;
			lpp.width = 20;
			lpp.setMargins(0, 0, 0, 0);
			progressMore.setLayoutParams(lpp);

			RelativeLayout.LayoutParams lppp = (RelativeLayout.LayoutParams) btnMore.getLayoutParams();

			lppp.setMargins(0, 0, 0, 0);

			btnMore.setLayoutParams(lppp);
			btnMore.setTextSize(18);
		}
		else if (Utility.screenWidth >= 720)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
			lp.height = 103;

			layoutFoot.setLayoutParams(lp);

			btnMore.setTextSize(18);
			RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) progressMore.getLayoutParams();
			lpp.height = 50;
			lpp.width = 50;
			lpp.setMargins(0, 28, 0, 0);
			progressMore.setLayoutParams(lpp);
		}
		else
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
			lp.height = 76;

			layoutFoot.setLayoutParams(lp);
		}

	}

	/**
	 * Rebuilds the tab strip: each tab is a centered TextView wrapped in a clickable layout, with
	 * separator images between tabs. With flag true the method only highlights a tab. With flag
	 * false it also handles a current channel that has fallen outside the shown tabs, or scrolls
	 * the strip to the current tab.
	 */
	private void initTitleLayout(LinearLayout ll, int btnWidth, boolean flag)
	{
		if (ll.getRootView() != null)
		{
			ll.removeAllViews();
		}
		titleSize = getDaoHangSize();
		// Strip width example: 6 tabs of 108 px with margin 10 give 6 * 108 + 2 * 10 * 5 = 748.
		mScrollView.setMaxWidth(titleSize * btnWidth + 2 * lineMargin * (titleSize - 1));

		// A strip wider than the space between the arrows can scroll and gets the right_glide
		// image. Otherwise both arrows get the not_glide images.
		if ((mScrollView.getMaxWidth()) > (Utility.screenWidth - arrowWidth * 2))
		{
			isSmallTab = false;
			rightImage.setImageResource(R.drawable.right_glide);
		}
		else
		{
			isSmallTab = true;

			leftImage.setImageResource(R.drawable.left_not_glide);
			rightImage.setImageResource(R.drawable.right_not_glide);
		}

		for (int i = 0; i < titleSize; i++)
		{

			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);

			// The last tab takes the division remainder, so the tab widths add up to the usable
			// width.
			if (i == titleSize - 1)
			{
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(btnOverWidth + btnWidth, btnHeight);

				layout.setLayoutParams(lp);
			}
			else
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));

			TextView button = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(params);

			button.setText(listTitles.get(i));
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(15);
			// The TextView id is its tab position, which setSelectedBg passes to findViewById. The
			// wrapping layout gets the channel id as its view id and the position as its tag, both
			// read by itemListener.
			button.setId(i);

			layout.addView(button);
			layout.setTag(i);
			layout.setOnClickListener(itemListener);
			layout.setId(Integer.parseInt(listIds.get(i)));
			ll.addView(layout);

			if (i != titleSize - 1)
			{
				ImageView img = new ImageView(this);

				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.WRAP_CONTENT);
				imgParams.setMargins(lineMargin, 0, lineMargin, 0);
				imgParams.gravity = Gravity.CENTER_VERTICAL;
				img.setLayoutParams(imgParams);
				img.setImageResource(R.drawable.topmenud);
				// Separators are kept in the view map as img0, img1 and so on, so that
				// setSelectedBg can recolor them.
				viewHashMapObj.put("img" + i, img);
				ll.addView(img);
			}
		}

		if (flag)
		{
			setSelectedBg(100234721);
		}
		else
		{

			// If the current channel sits beyond the shown tabs, the first channel is loaded and
			// the strip is scrolled to the start.
			if (isLastTopicMoveToMore())
			{
				showList(100234721, 0);

				mScrollView.scrollTo(0, 0);
			}
			else
			{
				// curIndex is 1-based. The first CUR_PIX_COUNTS tabs need no scroll. Any later tab
				// scrolls the strip by (curIndex - 1) tab pitches; for example, curIndex 7 with a
				// pitch of 20 + 108 gives 768 px.
				int curIndex = setSelectedBg(currentnpid) + 1;
				if (curIndex <= CUR_PIX_COUNTS) // 左侧 显示边际
					mScrollView.scrollTo(0, 0);
				else if (CUR_PIX_COUNTS + curIndex > titleSize) // 右侧 显示边际
				{
					mScrollView.scrollTo((curIndex - 1) * (lineMargin * 2 + btnWidth), 0);
				}
				else
				// 中间直接算位置
				mScrollView.scrollTo((curIndex - 1) * (lineMargin * 2 + btnWidth), 0);

			}

		}

		// Exceptions from these two reads are printed and ignored.
		try
		{
			getDaoHangTitles();
			getDaoHangIds();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Counts the tabs up to and including the "-1" entry; for ids [a, b, -1, c] it returns 3. It
	 * returns 0 when listIds is null or has no "-1" entry.
	 */
	private static int getDaoHangSize() // 总共显示几个频道
	{

		int titleSize = 0;
		if (listIds != null && listIds.contains("-1"))
		{
			titleSize = listIds.indexOf("-1") + 1;
		}

		return titleSize;
	}

	/**
	 * True when currentnpid's index is at or past titleSize. An id missing from listIds gives
	 * index -1 and therefore false.
	 */
	private boolean isLastTopicMoveToMore()
	{
		String pids = String.valueOf(currentnpid);
		int i = listIds.indexOf(pids); // 当前频道在全部频道中的索引

		return i >= titleSize; // 索引超出当前显示的频道数

	}

	/**
	 * Highlights the tab at currentnpid's position in listIds, taken from getDaoHangPoi and 0 when
	 * the id is not found, and resets the other tabs. Colors and separator images are chosen by
	 * Utility.DAYNIGHT_MODE. If that position is not below titleSize, nothing is restyled. The
	 * position is returned in both cases.
	 */
	public int setSelectedBg(int id)
	{
		int tabIndex = getDaoHangPoi();
		// Tabs are restyled when the current index is one of the tabs. The index is returned
		// either way.
		if (tabIndex < titleSize)
		{

			for (int i = 0; i < titleSize; i++)
			{
				if (tabIndex == i)
				{
					TextView btn = (TextView) findViewById(tabIndex);

					if (Utility.DAYNIGHT_MODE == -1)
					{
						btn.setTextColor(Color.WHITE);
						btn.setBackgroundResource(R.drawable.yj_btnpress);
					}
					else
					{
						btn.setTextColor(Color.WHITE);
						btn.setBackgroundResource(R.drawable.rtbtnselected);
					}
				}
				else
				{
					TextView btn = (TextView) findViewById(i);

					if (Utility.DAYNIGHT_MODE == -1)
					{
						btn.setTextColor(0xffadadad);
						btn.setBackgroundDrawable(null);
					}
					else
					{
						btn.setTextColor(Color.BLACK);
						btn.setBackgroundDrawable(null);
					}

				}

				// Separators exist only between tabs, so none follows the last tab. A missing
				// separator is skipped.
				if (i != titleSize - 1)
					try
					{
						ImageView imageview = (ImageView) viewHashMapObj.get("img" + i);
						if (imageview != null)
						{
							if (Utility.DAYNIGHT_MODE == -1)
							{
								imageview.setImageResource(R.drawable.top_tab_line);
							}
							else
								imageview.setImageResource(R.drawable.topmenud);
						}
					}
					catch (Exception e)
					{
					}
			}

			return tabIndex;
		}
		else
			return tabIndex;
	}

	public String SetViewOnClickListener()
	{
		return "refresh_view," + super.SetViewOnClickListener();
	}

	/**
	 * The parent's call runs first, and its result is replaced by the News2 interface from the
	 * factory.
	 */
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNews2Interface();
	}

	/**
	 * These boolean hooks tell the base activity which features this screen uses. Receiver
	 * registration and service binding are on; main activity, menu, review bar, ads and search are
	 * off.
	 */
	public boolean isRegisterReceiver()
	{
		return true;
	};

	public boolean isNeedBindService()
	{
		return true;
	};

	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public int setMenuIndex()
	{

		return 0;
	}

	@Override
	public boolean isNeedMenu()
	{
		return false;
	}

	public boolean isNeedReviewBar()
	{
		return false;
	};

	/**
	 * Empties the adapter's rows and image cache, the last appended page and the three mirror
	 * lists. The mirror lists are set to null, so setLocalNewsData recreates them. tagIndex
	 * returns to 0. Errors are printed rather than thrown.
	 */
	public void clearData()
	{
		LogUtils.d("clearData", super.getClass() + "clearData");
		try
		{
			if (adapter != null && newsList != null)
			{
				adapter.clearData(newsList);
				adapter.imageLoader.clear();
			}
			if (moreList != null)
				moreList.clear();

			if (newsMirror != null)
			{
				newsMirror.clear();
				newsMirror = null;
			}
			if (newsMirrorSubtype != null)
			{
				newsMirrorSubtype.clear();
				newsMirrorSubtype = null;
			}
			if (newsMirrorurl != null)
			{
				newsMirrorurl.clear();
				newsMirrorurl = null;
			}
			tagIndex = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	};

	public boolean isMainPage()
	{
		return false;
	}

	//显示listview底部添加的更多新闻布局layoutFoot
	private void showFooter()
	{
		// A channel id of 0 keeps the footer hidden.
		if (currentnpid != 0)
		{
			listFoot.setVisibility(View.VISIBLE);
			listview.setFooterDividersEnabled(true);
		}
	}

	/**
	 * Last channel id passed to getMoreNews, stored as a string.
	 */
	private static String	news_pid;

	/**
	 * Increments the page number before building the request, so the first more tap after a fresh
	 * load asks for page 2 with 20 items. It also resets morenews to 0.
	 */
	private void getMoreNews(int pid)
	{
		news_pid = String.valueOf(pid);
		morenews = 0;
		morenewsn = morenewsn + 1;
		ActivityRequestContext contxt = SystemRequestCommand.getNewsListSearchContext(R.string.NEWS_SEARCH_NEWSLISTMORE, keyword, 20, morenewsn);
		addRequestToRequestCache(contxt);

	}//end method

	private void showProgressMore()
	{
		btnMore.setText(getString(R.string.progress_getdata));
		progressMore.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false when there is no active network; otherwise it returns whether the active
	 * network is available.
	 */
	private boolean CheckNetwork()
	{
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	private void hideProgressMore()
	{
		btnMore.setText(getString(R.string.btn_more));
		progressMore.setVisibility(View.GONE);
	}

	private void hideFooter()
	{
		listFoot.setVisibility(View.GONE);
		listview.setFooterDividersEnabled(false);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener	refreshClickListener	= new View.OnClickListener()
													{
														@Override
														public void onClick(View v)
														{
															// A tap retries only while the refresh page is
															// visible.
															if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE)
																refreashCurrentPage();
														}
													};

	/**
	 * Pauses analytics and clears isFirstInit, which setViewsProperty sets.
	 */
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);

		LogUtils.e("onPause", "true");
		isFirstInit = false;
	}

	/**
	 * Unbinds the offline service after the parent's teardown. The unbindService called here is
	 * this class's wrapper, which also clears More.isOfflineDownload.
	 */
	protected void onDestroy()
	{
		LogUtils.e("news", "onDestroy");
		super.onDestroy();
		//这里要停止掉拉新闻服务
		unbindService();

	}

	protected void onStart()
	{
		super.onStart();

	}

	/**
	 * Rereads the no-photo and Wi-Fi offline preferences into Util each time the screen returns.
	 */
	public void onResume()
	{

		super.onResume();
		MobclickAgent.onResume(this);
		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);
		Util.isWiFiOffline = SharedPreferencesManager.readWiFiOfflineFlag(this);
		LogUtils.e("news", "onResume");
		if (adapter != null)
		{
			adapter.isShowDefaultImg = false;
		}

		// A pending return to the headline clears the data, reloads the first channel, highlights
		// tab 0 and scrolls the strip back to the start.
		if (isNeedReturnToHeadLine == true)
		{
			clearData();

			getNewsList(100234721);

			//高亮上去吧
			tagIndex = 0;
			setSelectedBg(100234721);
			mScrollView.scrollTo(0, 0);
			isNeedReturnToHeadLine = false;

			try
			{
				MobclickAgent.onEvent(this, getString(R.string.OnClickNewsType), "默认栏目");
			}
			catch (Exception e)
			{
			}

		}
		else
		{
			// Otherwise the existing rows are handed back to the adapter and redrawn. After a pull
			// refresh that found no network, the list is moved to position 1 once.
			if (newsList != null && adapter != null)
			{

				adapter.setitems(newsList);
				adapter.notifyDataSetChanged();
			}

			if (isPullRefreshNotNet)
			{

				listview.setSelection(1);
				isPullRefreshNotNet = false;

			}
		}

	}

	@Override
	public boolean isNeedAD()
	{
		return false;
	}

	/**
	 * Loads the offline list cached for pid. A result longer than 5 characters is parsed as XML
	 * into newsList, the mirror lists are rebuilt in the same order, and message 1 is posted to
	 * show the rows. Otherwise the no-network alert appears (only while isInit is false), an error
	 * toast is shown, and the refresh page replaces the list.
	 */
	private void setLocalNewsData(int pid)
	{//pid为本地新闻列表 id
		String result = FileUtils.readOfflineNewsListFile(String.valueOf(pid), "0");
		LogUtils.d("offline1", "news_pid" + pid + "result:" + result);

		if (result != null && result.length() > 5)
		{
			InputStream stream = new ByteArrayInputStream(result.getBytes());
			XmlPullHandler newslistreader = new XmlPullHandler();

			newsList = newslistreader.parse(stream);
			if (newsMirror == null)
			{
				newsMirror = new ArrayList<String>();
			}
			else
			{
				newsMirror.clear();
			}
			if (newsMirrorSubtype == null)
			{
				newsMirrorSubtype = new ArrayList<String>();
			}
			else
			{
				newsMirrorSubtype.clear();
			}
			if (newsMirrorurl == null)
			{
				newsMirrorurl = new ArrayList<String>();
			}
			else
			{
				newsMirrorurl.clear();
			}
			for (NewsList nl : newsList)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", nl.getId());
				map.put("title", nl.getTitle());
				map.put("time", nl.getTime());
				newsMirror.add(nl.getId());
				newsMirrorSubtype.add(nl.getSubtype());
				newsMirrorurl.add(nl.getUrl());

			}

			Util.setMill(this, true);

			// Posting the message makes the adapter work run later on the main thread, after this
			// method has finished.
			Message msg = myHandler.obtainMessage();
			msg.what = 1;
			myHandler.sendMessage(msg);
			// A pull refresh served from the cache shows the offline toast and ends the pull
			// refresh. On the first such toast isHaveMill is also set.
			if (isPullRefresh)
			{
				//加入提示
				Util.formatMiliLongToStringDate(Util.MILL);
				if (SharedPreferencesManager.isHaveMill)
				{
					ToastBasic.showToast(this.getString(R.string.offlinetoast1));
				}
				else
				{
					SharedPreferencesManager.isHaveMill = true;
					ToastBasic.showToast(this.getString(R.string.offlinetoast1));
				}

				isPullRefresh = false;
			}
			lockRefresh = false;//请求一完全结束，可以重新请求了
		}
		else
		{
			if (!isInit)
			{
				Utility.alertNotActiveNetDialog(this);
			}
			ToastBasic.showToast(R.string.net_error);
			if (isPullRefresh)
			{
				// Remembered so that onResume can reposition the list.
				isPullRefreshNotNet = true;
			}

			showRefreashPage();
		}
	}

	/**
	 * Returns the titles before the "-1" entry and drops that entry itself; for [a, b, -1] it
	 * returns [a, b].
	 */
	public static String[] getDaoHangTitles()
	{
		int size = getDaoHangSize() - 1; // 减1是去除更多按钮

		String[] titles = new String[size];
		for (int i = 0; i < size; i++)
		{
			titles[i] = listTitles.get(i);
			LogUtils.e("title", titles[i]);
		}

		return titles;
	}

	/**
	 * Same as getDaoHangTitles, but for the ids.
	 */
	public static String[] getDaoHangIds()
	{
		int size = getDaoHangSize() - 1; // 减1是去除更多按钮

		String[] ids = new String[size];
		for (int i = 0; i < size; i++)
		{

			ids[i] = listIds.get(i);
			LogUtils.e("id", ids[i]);
		}

		return ids;
	}

	/**
	 * Index of currentnpid in listIds, or 0 when listIds is null or does not contain it, so the
	 * first tab is the fallback.
	 */
	private int getDaoHangPoi()
	{
		int poi = 0;

		String id = String.valueOf(currentnpid);
		if (listIds != null && listIds.contains(id))
		{
			poi = listIds.indexOf(id);

		}

		return poi;
	}

	/**
	 * The background step returns null, and all the work happens in onPostExecute on the main
	 * thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>{

		@Override
		protected String[] doInBackground(Void... params)
		{

			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			// isPullRefresh stays true during refreshList, so getNewsList skips the loading dialog
			// and a cached result takes the pull-refresh toast path. It is cleared afterwards.
			News2.this.isPullRefresh = true;
			Util.setMill(News2.this, false);
			refreshList();

			News2.this.isPullRefresh = false;

			super.onPostExecute(result);
		}

	}

	@Override
	public void reciverBrocastForNewsActivity(String msg, Intent intent)
	{
		if (msg.equalsIgnoreCase("4"))
		{

		}
	}

	@Override
	public boolean isNeedRefreashCurrentPage()
	{

		return true;
	}

	/**
	 * Hides the retry page and reloads the list.
	 */
	@Override
	public void refreashCurrentPage()
	{

		refreshLayout.setVisibility(View.GONE);
		refreshList();
	}

	/**
	 * Closes the loading dialog and swaps the list for the retry page.
	 */
	@Override
	public void showRefreashPage()
	{
		closeDialog(0);
		refreshLayout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}

	@Override
	public boolean is_show_menu_toggle()
	{

		return false;
	}

	@Override
	public boolean isNeedMenuTip()
	{

		return false;
	}

	/**
	 * Restyles the tabs first through setSelectedBg, then swaps the backgrounds and the footer
	 * text color. Rows are redrawn only when both the data and the adapter exist.
	 */
	@Override
	public void nightModeScene()
	{
		setSelectedBg(currentnpid);
		titleLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		newsTopLayout.setBackgroundResource(R.drawable.rtbtn_yj);
		leftLayout.setBackgroundResource(R.drawable.rtbtn_yj);

		rightLayout.setBackgroundResource(R.drawable.rtbtn_yj);

		listview.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		btnMore.setTextColor(getResources().getColor(R.color.color_night_toptitle));
		if (newsList != null && adapter != null)
		{

			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void dayModeScene()
	{
		setSelectedBg(currentnpid);
		titleLayout.setBackgroundResource(R.drawable.rtbtn);

		newsTopLayout.setBackgroundResource(R.drawable.rtbtn);
		leftLayout.setBackgroundResource(R.drawable.rtbtn);

		rightLayout.setBackgroundResource(R.drawable.rtbtn);

		listview.setBackgroundResource(R.color.color_newslist_itembg_n);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
		btnMore.setTextColor(getResources().getColor(R.color.color_content));
		if (newsList != null && adapter != null)
		{

			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Binds with BIND_AUTO_CREATE, so the service is created if needed; serviceConnection then
	 * stores it in localService. Returns whether binding started.
	 */
	private boolean bindOfflineService()
	{
		Intent intent = new Intent(this, OfflineDownloadService.class);
		boolean flag = this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", "bind Service");
		return flag;

	}

	/**
	 * Reuses one builder and sets the title, message and both buttons on every call. The positive
	 * button opens the system APN settings. Any exception while building or showing the dialog is
	 * swallowed.
	 */
	private void showNetworkInfoDialog()
	{
		try
		{
			if (builder == null)
			{
				builder = new AlertDialog.Builder(this);
			}

			builder.setTitle("提示");
			builder.setMessage("您的网络接入点为3gwap,建议您切换到3gnet,以便更好的使用示例财经服务,谢谢!");

			builder.setPositiveButton("网络设置", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					startActivity(new Intent(android.provider.Settings.ACTION_APN_SETTINGS)); // 打开APN设置
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Marks offline download as stopped first, then unbinds. Unbinding a connection that is not
	 * bound throws, and that exception is caught here.
	 */
	private void unbindService()
	{
		// 已经解除服务
		More.isOfflineDownload = false;
		try
		{
			this.unbindService(serviceConnection);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

}

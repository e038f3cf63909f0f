/*
 * Drives a two-level market ranking screen. The first view lists the entries of the selected
 * category tab. Tapping an entry clears every adapter, switches to the second view and asks the
 * event-handler interface to load that entry's rows into mSubList. Tab switches and post-sort
 * refreshes go through mHandler, whose message codes are the tab numbers plus 100, 101 and 12.
 * Paging state sits in static fields that the scroll listener writes and addStockRequest reads to
 * append 30-row pages or re-request the visible window. Gold and forex rows are sorted on a
 * one-thread executor that posts back to mHandler, so adapters are refilled on the UI thread with
 * copies of the shared lists.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.GridListAdapter;
import com.talrilia.news.R;
import com.talrilia.news.StockRankingSubListAdapter;
import com.talrilia.news.WorldMarketListAdapter;
import com.talrilia.news.activity.adapter.ExchRateListAdapter;
import com.talrilia.news.activity.adapter.GoldDataListAdapter;
import com.talrilia.news.activity.adapter.NewsMarketAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.HScrollView;
import com.talrilia.news.activity.basic.RankingHomeAdapter;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.ExchangeRateContext;
import com.talrilia.news.data.resolver.impl.GoldDataContext;
import com.talrilia.news.data.resolver.impl.ListViewMenu;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.ComClassFactory;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.implnews.MyStockEventImpl;
import com.talrilia.news.event.implnews.RankingEventImpl;
import com.talrilia.news.listener.SortListener;
import com.talrilia.news.pathanalysis.PathAnalysis;
import com.talrilia.news.util.ListViewBasic;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.BaseMarket;
import com.talrilia.ui.component.DisplayUtil;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the gesture callbacks used for sideways column flings on the second view, and
 * SortListener so the gold and forex adapters can call sort() on this activity.
 */
public class Ranking extends NewsMenuBasicActivity 
implements GestureDetector.OnGestureListener,SortListener{
	
	// 全局变量定义
		public static boolean isFirstRequest;
		public static boolean isInit;
		public static boolean isNeedReturnToMyStock=false;
		private   boolean topSizeChanged;
		private static boolean isFromDestory;

		public   StockRankingSubListAdapter subAdapter;
		public   WorldMarketListAdapter worldMarketAdapter;
		public   NewsMarketAdapter marketAdapter;
		public   GridListAdapter mystockadapter;
		public static ArrayList<StockDataContext> subDataList = new ArrayList<StockDataContext>();

		/**
		 * Currently selected tab; -1 is the recent/my-stock tab. It is static, so it outlives the
		 * instance until clearData resets it to -1, and mHandler compares incoming codes against
		 * it.
		 */
		private static int tabIndex = -1;
		/**
		 * The first four fields below are written by listViewOnScrollListener with the list's
		 * first visible row, visible row count, total rows and scroll state, and read by setToast
		 * and addStockRequest.
		 */
		public  static int firstItem = 0;
		public  static boolean isListViewScrollStop = true;
		public  static int ItemCount = 29;
		public  static int state = -1;
		public  static int totalCount = 0;
		public  static int totalItemCount = 30;
		public  static boolean isFirstView = true;

		/**
		 * Number of rows requested so far across all 30-row pages. addStockRequest only asks for
		 * the next page once totalCount has caught up to this value.
		 */
		public  static int totalItemCountNow = 30;
		/**
		 * Next page number to request; page n covers rows n*30 up to n*30+30, so the initial value
		 * 1 asks for rows 30 to 60.
		 */
		public  static int index = 1;
		
		public static boolean isStockFirst = true;
		
		public  static boolean isDefaultSort = true;

		private          boolean isOncreate;
		
		private ArrayList<ListViewMenu> stockRank = new ArrayList<ListViewMenu>();
		
		public int flagStock = 0;
		/**
		 * Bound to the looper of the thread that builds the activity, so every case may touch
		 * views. A tab code selects and focuses its button and calls initListData. Code 5 resets
		 * paging and returns to the first view, or finishes the activity if already there. Code 7
		 * shows secondView when it is GONE (8 is View.GONE, 0 is View.VISIBLE). Codes 100 and 101
		 * refill the gold and forex adapters after a sort. Code 12 refills forex and then selects
		 * tab 11.
		 */
		public Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// A message whose code equals the current tabIndex is dropped, so re-sending the
				// active tab's number has no effect. The refresh codes 100, 101 and 12 are never
				// values that initListData stores.
				if (msg.what != tabIndex) {
					switch (msg.what) {
					case -1:
						initListData(-1);
						break;
					case 0:
						perStock_view.setSelected(true);
						perStock_view.setFocusable(true);
						initListData(0);
						break;
					case 1:
						plate_view.setSelected(true);
						plate_view.setFocusable(true);
						initListData(1);
						break;
					case 2:
						hongKongStock_view.setSelected(true);
						hongKongStock_view.setFocusable(true);
						initListData(2);
						break;
					case 3:
						indexFuture.setSelected(true);
						indexFuture.setFocusable(true);
						initListData(3);
						break;
					case 4:
						quanqiu_view.setSelected(true);
						quanqiu_view.setFocusable(true);
						initListData(4);
						break;
					// initListViewItem runs first in both branches so the next list opened starts
					// paging again from row 0.
					case 5:

						initListViewItem();
						if(!isFirstView){
						    initFirstView();
						}else{
							finish();
						}
						break;
					case 101: //外汇
						onRefreshWaihuiAdapterData();
						break;
					case 6:
						dapan2_view.setSelected(true);
						dapan2_view.setFocusable(true);
						initListData(6);
						break;
					case 7:
						if (8 == secondView.getVisibility()) {
							secondView.setVisibility(0);
						}
						break;
					case 8:
						huangjin_view.setSelected(true);
						huangjin_view.setFocusable(true);
						initListData(8);
						break;
					case 100: //黄金
						onRefreshGoldAdapterData();
						break;
					case 9:
						fund_view.setSelected(true);
						fund_view.setFocusable(true);
						initListData(9);
						break;
					case 10:
						loan_view.setSelected(true);
						loan_view.setFocusable(true);
						initListData(10);
						break;
					case 11:
						waihui_view.setSelected(true);
						waihui_view.setFocusable(true);
						initListData(11);
						break;
					// Refills the forex adapter from mlistData before switching to the forex tab,
					// so the list already holds sorted data when the tab becomes active.
					case REFRESH_DATA_NOTIFICATION:
						onRefreshAdapterData();
						waihui_view.setSelected(true);
						waihui_view.setFocusable(true);
						initListData(11);
						break;
					}
				}
			};
		};
		private ListView mList;
		private GestureDetector mGestureDetector;
		public  int requestID;
		public  int flag;
		private LinearLayout mNameBar;
		private FrameLayout  mFrameLayout;
		private RankingHomeAdapter mainAdapter;
		public  SlidableListView mSubList;
		private RelativeLayout subbar;
		private LinearLayout firstView;
		private LinearLayout secondView;
		/**
		 * Message codes sent to mHandler. 12 and 101 trigger forex refreshes; 100 is used directly
		 * for gold.
		 */
		private static final int REFRESH_DATA_NOTIFICATION= 12; 
		private static final int REFRESH_DATA_WAIHUI= 101; 
		private static final byte GOLD_NO_REFRESH_LIST_TAG=2;
		private static final byte GOLD_REFRESH_LIST_TAG=1;
		private DisplayMetrics displayMetrics;
		private Button dapan2_view,perStock_view,plate_view,hongKongStock_view,indexFuture,quanqiu_view,waihui_view,huangjin_view, fund_view, loan_view;
		private Button firstBtn;
		private ImageView refreshView;
		private ImageView arrowhs;
		private ImageView arrowprice;
		private ImageView arrowzdf;
		
		public FrameLayout viewmode;
		public FrameLayout viewmode1;
		private TextView toptext;
		public SlidableListView goldlist_refresh;
		public GoldDataListAdapter goldDataListAdapter_refresh;
		public GoldDataListAdapter goldDataListAdapter_no_refresh;
		public int gold_sortType,gold_requestType;
		public List<GoldDataContext> goldlistData = new ArrayList<GoldDataContext>();
		/**
		 * One reusable SortThread run on a one-thread executor, so sorts of mlistData and
		 * goldlistData never run at the same time as each other.
		 */
		private SortThread sortThread;
		private ExecutorService sortExecutor;
		private List<String> SORT_STR=null;
		private List<String> BASE_SORT_STR=null;
		private List<String> CROSS_SORT_STR=null;
		private List<String> ALL_SORT_STR=null;
		
		private ExchRateListAdapter adapter;
		public static List<ExchangeRateContext> mlistData =  new ArrayList<ExchangeRateContext>();
		public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
		private ImageView searchBtn;
		private ImageView searchCleanBtn;
		private EditText searchTextView;
		private int curPoi;
		public int isNeedFling=0;
		private boolean isFlingcolumn=false;
		private LinearLayout refreshLayout;
		private HScrollView hsv;
		private ImageView rightImage;
		private ImageView leftImage;
		private int scrollViewWith;
		private int listViewCurrenttop;
		private int listViewCurrentbottom;
		public static boolean enableScroll;
		/**
		 * Set true by the comparators while a sort is running and cleared by SortThread after it;
		 * setAdapterData ignores new forex data while it is true.
		 */
		private static boolean isSorting;
		public static boolean isWaihuiFirst=true;
		public static boolean isDPRTFirst=true;
		public static boolean isKLFirst=true;
		
		// 各个模块对应内容
		private View.OnClickListener btnpriceListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The method name is looked up on the event-handler interface by
				// eventHandlerProxy. The view passed in is the clicked header column, and
				// viewHashMapObj lets the handler reach the arrow images stored by
				// setSortListener.
				String methodName = "onClickPrice";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		private View.OnClickListener btnzdfListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = "onClickZdf";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		/**
		 * Shared by every header column except price and zdf; the handler tells the columns apart
		 * through the tag that setSortListener gives each one.
		 */
		private View.OnClickListener btnhsListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = "onClickHs";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		};

		// 监听进入个股listview
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// initSecondView runs first and clears all adapters. curPoi is then recorded
					// so that requestSubViewData builds its tabType key from this row's position.
					initSecondView(view);
					curPoi=position;
					// 判断网络状况
					if (Utility.CheckNetwork(Ranking.this) == false) {
						if(tabIndex==4||tabIndex==8){
							ToastBasic.showToast(R.string.net_error);
						    showRefreashPage();
						}
					}
					requestSubViewData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * Sends the tapped row's position and this activity to the handler's onSubItemClick. Here
		 * the view argument is mSubList rather than the tapped row.
		 */
		private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String methodName = "onSubItemClick";
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("position", position);
				param.put("activity", Ranking.this);
				try {
					eventHandlerProxy(mSubList, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};


		/**
		 * Keeps the static paging fields current on every scroll so that setToast and
		 * addStockRequest see the latest window.
		 */
		private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstItem = firstVisibleItem;
				ItemCount = visibleItemCount;
				totalCount = totalItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				state = scrollState;
				// Runs only while the stock list is active (flagStock 1) and the second view is
				// shown. The loading dialog is skipped when the sub-adapter reports no data.
				// setToast then decides, after a short delay, whether to load more rows.
				if (flagStock == 1) {
					if (!isFirstView && (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
						//当数据为空时，不显示加载缓冲对话框
						if (!subAdapter.isDataNull && !isFirstView) {
							showDialog(0);
						}
						setToast();
					}
				}
			}
		};
	
		
		// 监听刷新界面View
		private View.OnClickListener refreshClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				refreashCurrentPage();
			}
		};
		
		/**
		 * The four my-stock header listeners below route through MyEventHandlerProxy to
		 * MyStockEventImpl rather than the ranking event interface.
		 */
		private View.OnClickListener mybtnnameListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = "onClickBtnName";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					MyEventHandlerProxy(v, methodName, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		private View.OnClickListener mybtnpriceListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = "onClickBtnprice";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					MyEventHandlerProxy(v, methodName, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		private View.OnClickListener mybtnzdfListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = "onClickBtnzdf";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					MyEventHandlerProxy(v, methodName, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		private View.OnClickListener mybtnhsListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String methodName = "onClickBtnhs";
				HashMap param = new HashMap();
				param.put("activity", Ranking.this);
				param.put("viewHashMapObj", viewHashMapObj);// 本界面上的view

				try {
					MyEventHandlerProxy(v, methodName, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	

		
		/**
		 * Restores the paging defaults: one 30-row page loaded, next page 1, window of 29 rows
		 * from row 0, and scroll state unknown (-1).
		 */
		public static void initListViewItem() {
			totalCount = 0;
			firstItem = 0;
			ItemCount = 29;
			state = -1;
			totalItemCount = 30;

			totalItemCountNow = 30;
			index = 1;
		}
		
		/**
		 * Returns a comma-separated list of layout names, with this screen's layout first and the
		 * base class's list after it. isshowpmd is set as a side effect before returning.
		 */
		@Override
		public String setLayoutName() {
			isshowpmd=1;
			return "ranking_layout"+","+super.setLayoutName();
		}
		
		@Override
		public void setViewsProperty() {  //初始化
			// Paging and column order are reset before the base setup runs, so a re-created screen
			// starts on its first view at row 0.
			isFirstView = true;
			initListViewItem();
			RankingEventImpl.initColumn(); // 取得股票原先的列排序 
			isNeedFling=1;
			// The base setup runs before the viewHashMapObj lookups below.
			super.setViewsProperty();
			viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
			viewmode1 = (FrameLayout) viewHashMapObj.get("viewmode1");
			back.setVisibility(View.GONE);
			left_toggle.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
			firstBtn=(Button) viewHashMapObj.get("firstbtn");
			firstBtn.setVisibility(View.VISIBLE);
			firstBtn.setText("编 辑");
			flagStock = 1;
			toptext=(TextView)viewHashMapObj.get("toptext");
			toptext.setText(R.string.stockranking);
			
			initScrollView();
			mGestureDetector = new GestureDetector(this);
			
			// Market-analysis is the first sub-list loaded, matching message 6 sent from
			// initMyStockList.
			RankingEventImpl.mainIndex=6;
			
			//第一页 控件
			dapan2_view = (Button) viewHashMapObj.get("dapan2");
			perStock_view = (Button) viewHashMapObj.get("personalstock");
			plate_view = (Button) viewHashMapObj.get("plate");
			hongKongStock_view = (Button) viewHashMapObj.get("hongkongstock");
			indexFuture = (Button) viewHashMapObj.get("indexfutures");
			quanqiu_view = (Button) viewHashMapObj.get("quanqiu");
			waihui_view =(Button) viewHashMapObj.get("waihui");
			huangjin_view =(Button) viewHashMapObj.get("huangjin");
			fund_view=(Button)viewHashMapObj.get("fund");
			loan_view=(Button) viewHashMapObj.get("loan");
			mFrameLayout=(FrameLayout) viewHashMapObj.get("framelayout");
			subbar=(RelativeLayout) viewHashMapObj.get("subbar");
			firstView=(LinearLayout) viewHashMapObj.get("firstview");
			secondView=(LinearLayout) viewHashMapObj.get("secondview");
			//第二页控件
			mList = (ListView) viewHashMapObj.get("homelist");
			mSubList = (SlidableListView) viewHashMapObj.get("sublist");
			// The frame holding both lists is sized to the shared middle-area height;
			// initSecondView reapplies the same height.
			LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
			listViewParams.height=Utility.heightmiddlearea;
			mFrameLayout.setLayoutParams(listViewParams);
			// The main list starts with the tab-0 menu titles. mainAdapter and initMenu share the
			// stockRank list instance.
			mainAdapter = new RankingHomeAdapter(this, initMenu(0), mList);
			refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
			refreshLayout.setOnClickListener(refreshClickListener);
			refreshView = (ImageView) viewHashMapObj.get("refresh_view");
			refreshView.setImageResource(R.drawable.load_error_hangqing);
			
			mainAdapter.gravitytype=1;
			mList.setAdapter(mainAdapter);
			mList.setOnItemClickListener(itemClickListener);
			
			// The stock sub-adapter wraps the static subDataList, which clearDataSource empties
			// when views change.
			subAdapter = new StockRankingSubListAdapter(this, subDataList);
			setSubListAdapter(0);
			subAdapter.changeListType(0);
			worldMarketAdapter=new WorldMarketListAdapter(this, new ArrayList<StockDataContext>());
			marketAdapter=new NewsMarketAdapter(this, new ArrayList<BaseMarket>());
			mSubList.setOnItemClickListener(subItemClickListener);
			// Touches on the sub-list go to onTouch, which feeds the gesture detector and triggers
			// paging on release.
			mSubList.setOnTouchListener(this);
			mSubList.setOnScrollListener(listViewOnScrollListener);
			
			// The search button opens LocalSearchActivity with the current field text as the
			// searchString extra. It may be empty.
			searchBtn=(ImageView)findViewById(R.id.search_btn);
			searchTextView=(EditText)findViewById(R.id.search_et);
			searchBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(Ranking.this,LocalSearchActivity.class);
					intent.putExtra("searchString", searchTextView.getText().toString());
					startActivity(intent);
				}
			});
			searchCleanBtn=(ImageView)findViewById(R.id.searchCleanBtn);
			searchCleanBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					searchTextView.setText("");
					
				}
			});
			searchTextView.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				// The clear button is shown only while the field holds at least one character.
				@Override
				public void afterTextChanged(Editable s) {
					if(s.length()>0){
					   searchCleanBtn.setVisibility(View.VISIBLE);	
					}else{
						searchCleanBtn.setVisibility(View.GONE);
					}
				}
			});
			
			// initMyStockList sends message 6 here, but mHandler handles it only after this method
			// returns. By then initGoldDataList has set goldlist_refresh, which initListData(6)
			// hides.
			setSortListener();
			initMyStockList();
			initGoldDataList();	
			initWaihuiDataList();
		}
		
		/**
		 * Decides whether the column header row has room to scroll by comparing nine 50 dp columns
		 * with the screen width minus a 25 dp margin on each side.
		 */
		private void initScrollView() {
			leftImage=(ImageView) viewHashMapObj.get("left_");
			rightImage=(ImageView) viewHashMapObj.get("right_");
			displayMetrics = getResources().getDisplayMetrics();
			// For example, density 2.0 gives 100 px per column and 900 px in all.
			scrollViewWith = (int) (50 * displayMetrics.density) * 9;
			hsv=(HScrollView) viewHashMapObj.get("rankTitleScrollView");
			hsv.setMaxWidth(scrollViewWith);
			hsv.setLeftImage(leftImage);
			hsv.setRightImage(rightImage);
		  int px=(int) (25 * displayMetrics.density);
		  // With a 720 px screen at density 2.0 the limit is 720 - 2*50 = 620. Since 900 exceeds
		  // it, this branch sets enableScroll false and shows the right glide arrow.
		  if(hsv.getMaxWidth()>(Utility.screenWidth-px*2)){
			  enableScroll=false;
			  
			  rightImage.setImageResource(R.drawable.right_glide);
		  }else{
			  enableScroll=true;
			  leftImage.setImageResource(R.drawable.left_not_glide);
			  rightImage.setImageResource(R.drawable.right_not_glide);
		  }
		}
		/**
		 * Maps an adapter type onto mSubList: 0 stock ranking, 1 world market, 2 my stocks, 3
		 * market, 4 gold without pull refresh, 5 forex. Other values, or a null list or null stock
		 * adapter, leave the list unchanged.
		 */
		public void setSubListAdapter(int adapterType) {
			if(mSubList!=null&&subAdapter!=null){
				if (adapterType == 0) {
					mSubList.setAdapter(subAdapter);
					subAdapter.setSlidableListView(mSubList);
					// Header listeners are attached again each time the stock adapter is put back
					// on the list.
					setSortListener(); //设置监听
				}else if(adapterType==1){
					mSubList.setAdapter(worldMarketAdapter);
				
				} else if (adapterType == 2) {
					
					mSubList.setAdapter(mystockadapter);
					mystockadapter.setSlidableListView(mSubList);
					setSortListener1();
				}
				else if(adapterType==3){
					mSubList.setAdapter(marketAdapter);
				}else if(adapterType==4){ //黄金 无刷新列表
					mSubList.setAdapter(goldDataListAdapter_no_refresh);
				}else if(adapterType==5){
					mSubList.setAdapter(adapter);
				}
			}
		
		}

		
		/**
		 * Wires the stock header columns. Each shared column gets a tag naming it and has its
		 * arrow image stored in viewHashMapObj as "arrow" plus that tag, so the handler can flip
		 * the right arrow.
		 */
		private void setSortListener() {
			subAdapter.price.setOnClickListener(btnpriceListener);
			viewHashMapObj.put("arrowprice", subAdapter.arrowprice);
			subAdapter.zdf.setOnClickListener(btnzdfListener);
			viewHashMapObj.put("arrowzdf", subAdapter.arrowzdf);
			subAdapter.zd.setTag("zd");
			subAdapter.zd.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowzd", subAdapter.arrowzd);
			subAdapter.hs.setTag("hs");
			subAdapter.hs.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowhs", subAdapter.arrowhs);
			subAdapter.cjl.setTag("cjl");
			subAdapter.cjl.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowcjl", subAdapter.arrowcjl);
			subAdapter.cje.setTag("cje");
			subAdapter.cje.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowcje", subAdapter.arrowcje);
			subAdapter.lb.setTag("lb");
			subAdapter.lb.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowlb", subAdapter.arrowlb);
			subAdapter.zhangs.setTag("zhangs");
			subAdapter.zhangs.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowzhangs", subAdapter.arrowzhangs);
			subAdapter.zf.setTag("zf");
			subAdapter.zf.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowzf", subAdapter.arrowzf);
			subAdapter.zuos.setTag("zuos");
			subAdapter.zuos.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowzuos", subAdapter.arrowzuos);
			
			subAdapter.qzcjl.setTag("qzcjl");
			subAdapter.qzcjl.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowqzcjl", subAdapter.arrowqzcjl);
			subAdapter.zuig.setTag("zuig");
			subAdapter.zuig.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowzuig", subAdapter.arrowzuig);
			subAdapter.zuid.setTag("zuid");
			subAdapter.zuid.setOnClickListener(btnhsListener);
			viewHashMapObj.put("arrowzuid", subAdapter.arrowzuid);
			
		}
	
		
		/**
		 * Sizes a tab button to the common tab width and height held in Utility.
		 */
		private void initTabLayoutParam(Button btnTab) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnTab
					.getLayoutParams();
			params.height = Utility.heightTab;
			params.width = Utility.widthTab;
			btnTab.setLayoutParams(params);
		}
	
		/**
		 * Builds the first-view menu for a tab from a string array or a comma-separated string,
		 * one ListViewMenu per title, with ids 0, 1, 2 and so on in order.
		 */
		private ArrayList<ListViewMenu> initMenu(int index) {
			String[] tempData = null;
			switch (index) {
			case 0:
				tempData = this.getResources().getStringArray(R.array.personal_stock);
				break;
			case 1:
				tempData = this.getResources().getStringArray(R.array.plate);
				break;
			case 2:
				tempData = this.getResources().getStringArray(R.array.hongkong_stock);
				break;
			case 3:
				tempData = this.getResources().getStringArray(R.array.index_futures);
				break;
			case 4:
				tempData = this.getResources().getString(R.string.worldmarketname).split(",");
				break;
			case 8:   //黄金
				tempData=RankingEventImpl.GLOD_MAIN_ITEM_NAME;
				break;
			case 9:
				tempData = this.getResources().getString(R.string.fundname).split(",");
				break;
			case 10:
				tempData = this.getResources().getString(R.string.loandname)
						.split(",");
				break;
			case 11:
				tempData = this.getResources().getString(R.string.forexname)//外汇
						.split(",");
				break;
			}

			// 设置标题内容
			if (stockRank != null && stockRank.size() > 0) {
				// The same stockRank list is cleared and refilled on every call, so the list
				// returned here replaces whatever an earlier call produced.
				stockRank.removeAll(stockRank);
			}
			int len = tempData.length;

			for (int i = 0; i < len; i++) {
				ListViewMenu menu = new ListViewMenu();
				menu.setId(i);
				menu.setTitle(tempData[i]);
				stockRank.add(menu);
			}

			return stockRank;
		}
		
		
		/**
		 * Called with freshly parsed forex rows. It stores them as the shared mlistData and
		 * re-sorts them with the forex adapter's current sort settings. The adapter is refilled
		 * when SortThread posts message 101.
		 */
		public void setAdapterData(ArrayList<?> dataList){
			if(isSorting)  return;
			if(dataList!=null)
			{
				mlistData=(List<ExchangeRateContext>) dataList;
		        sort(adapter.sortType, adapter.requestType);
		       
			}
		}
		
		
		private void onRefreshAdapterData() {
			   // The adapter gets a copy, so a later background sort of mlistData does not reorder
			   // rows the adapter is showing.
			   adapter.setitems(new ArrayList<ExchangeRateContext>(mlistData));
		       adapter.notifyDataSetChanged();
		       closeDialog(0);
			
		}
		
		/**
		 * Gives every adapter that exists a new empty list and notifies it. It also empties the
		 * static subDataList but, unlike clearData, keeps mystockdatalist and goldlistData.
		 */
		private void clearDataSource(){
			if (subAdapter != null) {
				ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
				subAdapter.setitems(tempList);
				subAdapter.notifyDataSetChanged();
			}	
			if (subDataList.size() > 0) {
				subDataList.clear();
			}
			if (worldMarketAdapter!=null) {
				ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
				worldMarketAdapter.setitems(tempList);
				worldMarketAdapter.notifyDataSetChanged();
			}
			if (marketAdapter!=null) {
				ArrayList<BaseMarket> tempList=new ArrayList<BaseMarket>();
				marketAdapter.setitems(tempList);
				marketAdapter.notifyDataSetChanged();
			}
			if (mystockadapter != null) {
				ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
				mystockadapter.setitems(tempList);
				mystockadapter.notifyDataSetChanged();
			}
			if(goldDataListAdapter_no_refresh!=null){
				List<GoldDataContext> tempGoldlistData=new ArrayList<GoldDataContext>();
				goldDataListAdapter_no_refresh.setitems(tempGoldlistData);
				goldDataListAdapter_no_refresh.notifyDataSetChanged();
				
			}
			if (adapter!=null) {   //外汇，非刷新列表adapter
				List<ExchangeRateContext> listData=new ArrayList<ExchangeRateContext>();
				adapter.setitems(listData);
				adapter.notifyDataSetChanged();
			}
			if (goldDataListAdapter_refresh != null) {
				List<GoldDataContext> tempGoldlistData=new ArrayList<GoldDataContext>();
				goldDataListAdapter_refresh.setitems(tempGoldlistData);
				goldDataListAdapter_refresh.notifyDataSetChanged();
			}
			
		}
		
		/**
		 * The switch uses the previous tabIndex to deselect and unfocus the old tab button before
		 * the new index is stored.
		 */
		protected void initListData(int index) {
			switch(tabIndex){
			case 0:
				perStock_view.setSelected(false);
				perStock_view.setFocusable(false);
				break;
			case 1:
				plate_view.setSelected(false);
				plate_view.setFocusable(false);
				break;
			case 2:
				hongKongStock_view.setSelected(false);
				hongKongStock_view.setFocusable(false);
				break;
			case 3:
				indexFuture.setSelected(false);
				indexFuture.setFocusable(false);
				break;
			case 4:
				quanqiu_view.setSelected(false);
				quanqiu_view.setFocusable(false);
				break;
			case 6:
				dapan2_view.setSelected(false);
				dapan2_view.setFocusable(false);
				break;
			case 8:
				huangjin_view.setSelected(false);
				huangjin_view.setFocusable(false);
				break;
			case 9:
				fund_view.setSelected(false);
				fund_view.setFocusable(false);
				break;
			case 10:
				loan_view.setSelected(false);
				loan_view.setFocusable(false);
				break;
			case 11:
				waihui_view.setSelected(false);
				waihui_view.setFocusable(false);
				break;
			}
			// The new tab is mirrored into RankingEventImpl.mainIndex, which addStockRequest later
			// uses as its mainIndex.
			tabIndex = index;
			RankingEventImpl.mainIndex=tabIndex;
			// Tab -1 requests snapshots of recently viewed stocks with refresh on, and goes
			// straight to the second view showing the loading dialog.
			if (tabIndex==-1) {
				firstBtn.setVisibility(View.VISIBLE);
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
				request.setNeedRefresh(true);
				addRequestToRequestCache(request);
				firstView.setVisibility(View.INVISIBLE);
				secondView.setVisibility(View.VISIBLE);
				mSubList.setVisibility(View.VISIBLE);;
				goldlist_refresh.setVisibility(View.GONE);
				
				showDialog(0);
			} else {
				// Tab 6 also skips the menu and requests a fixed code list with refresh on.
				if (tabIndex==6) {
					firstBtn.setVisibility(View.INVISIBLE);
					//大盘分析
					ActivityRequestContext request = SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_DPFX, "2318,2185,2131,2213,2121,2295,2296", 0, 1);
					request.setNeedRefresh(true);
					addRequestToRequestCache(request);
					firstView.setVisibility(View.INVISIBLE);
					secondView.setVisibility(View.VISIBLE);
					mSubList.setVisibility(View.VISIBLE);
					goldlist_refresh.setVisibility(View.GONE);
					
					showDialog(0);
					
				}else{
					firstBtn.setVisibility(View.INVISIBLE);
				// Every other tab shows its menu on the first view and waits for the user to pick
				// a row.
				ArrayList<ListViewMenu> dataSource = initMenu(tabIndex);
					mainAdapter.addData(dataSource);
				firstView.setVisibility(View.VISIBLE);
				secondView.setVisibility(View.INVISIBLE);
					 
				}
			}
		}
		
		
		/**
		 * Builds a "tab_position" key, such as "2_3" for tab 2 and row 3, and passes it with this
		 * activity to the handler's onItemClick, which issues the request for that entry.
		 */
		protected void requestSubViewData() throws Exception {
			showDialog(0);
			LogUtils.e("curPoi", curPoi+"");
            String rankTabType=tabIndex+"_"+curPoi;
			String methodName = "onItemClick";
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("tabType", rankTabType);
			params.put("activity", Ranking.this);
			params.put("namebar", mNameBar);
			eventHandlerProxy(null, methodName, params,
					getEventHandlerInterface());
		}
		
		
		/**
		 * Returns to the menu view. Adapters are emptied first, and a title font that
		 * initSecondView shrank is restored before the title text is reset.
		 */
		public void initFirstView() {
			isFirstView = true;
			clearDataSource();
			back.setVisibility(View.INVISIBLE);
			left_toggle.setVisibility(View.VISIBLE);
			subbar.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.GONE);
			firstView.setVisibility(View.VISIBLE);
			if (topSizeChanged) {
				topSizeChanged = false;
				toptext.setTextSize(Utility.fontSizeTopText);
			}
			toptext.setText(R.string.stockranking);
			
		}
		
		
		/**
		 * Empties every adapter so rows from the previous entry do not appear while the new
		 * request loads.
		 */
		protected void initSecondView(View view) {
			clearDataSource();
			isFirstView = false;
			back.setVisibility(View.VISIBLE);
			left_toggle.setVisibility(View.GONE);
			LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
			listViewParams.height=Utility.heightmiddlearea;
			mFrameLayout.setLayoutParams(listViewParams);
			TextView subView = (TextView) view.findViewById(R.id.title);
			// One menu title is shown in the top bar with extra wording; every other title is
			// copied as is.
			if (subView.getText().toString().equals("纸黄金")) {
				toptext.setText("纸黄金（账户金）");
			} else {
				toptext.setText(subView.getText().toString());
			}
			// Titles longer than 10 characters are drawn 2 size units smaller, and topSizeChanged
			// records this so initFirstView can restore the size.
			if (subView.getText().toString().length() > 10) {
				toptext.setTextSize(Utility.fontSizeTopText - 2);
				topSizeChanged = true;
			}
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
			mSubList.setVisibility(View.VISIBLE);
			goldlist_refresh.setVisibility(View.GONE);
			
			subbar.setVisibility(View.GONE);
		}
		
		/**
		 * Comma-separated viewHashMapObj keys that get click handling, followed by the base
		 * class's list.
		 */
		@Override
		public String SetViewOnClickListener() {
			return "" + "dapan2,fund,loan,personalstock,plate,hongkongstock,indexfutures,quanqiu,waihui,huangjin,firstbtn," 
				+"back,search,refresh_view,"+super.SetViewOnClickListener();
		}

		@Override
		public Object setEventHandlerInterface() throws ApplicationException {
			super.setEventHandlerInterface();
			return EventInterfaceFactory.getRankingInterface();
		}
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		/**
		 * shutdownNow interrupts a running sort and drops queued ones. The field is nulled so
		 * sort() would build a new executor.
		 */
		@Override
		public void onDestroy() {
			if(sortExecutor!=null){
				sortExecutor.shutdownNow();
				sortExecutor=null;
			}
			super.onDestroy();
		}

		public boolean onTouchEvent(MotionEvent event) {
			if (mGestureDetector.onTouchEvent(event))  //判断是否产生手势动作，如果有特殊手势动作，直接返回，如果没有再交由父类进行触摸事件的处理
				return true;
			else
				return super.onTouchEvent(event);
		}
		private int touchy;
		/**
		 * The gesture detector gets the event first. Otherwise the press height is recorded, and a
		 * release more than 5 px away vertically on the stock second view starts paging and the
		 * row-count toast.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mGestureDetector.onTouchEvent(event)){
				return true;
			}else{
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					touchy=(int)event.getY();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					int mtouch=(int)event.getY();
					if (flagStock==1 && Math.abs(touchy-mtouch)>5 && !isFirstView) {
						addStockRequest(RankingEventImpl.mainIndex,RankingEventImpl.subIndex);
						setToast();
					}
				}
				return super.onTouchEvent(event);
			}
		}

		/**
		 * 一般情况下开始加载前不显示Toast，在listview滚动停止后显示Toast
		 */
		private void setToast() {
			// The runnable runs 10 ms later on this thread's looper, after pending scroll
			// callbacks have updated the static window fields it reads.
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// firstindex is 1-based: firstItem 0 with ItemCount 10 gives rows 1~10.
					int firstindex=firstItem+1;
					int lastindex=firstItem+ItemCount;
					isListViewScrollStop = false;
					// While the list is still flinging nothing is requested and
					// isListViewScrollStop stays false. The toast appears only when the list is
					// idle, shows more than a three-row span and the second view is open.
					if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						addStockRequest(RankingEventImpl.mainIndex,RankingEventImpl.subIndex);
						if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& (lastindex - firstindex)>3
								&& !isFirstView) // 如果滚动停止，就显示加载信息
						{
							ToastBasic.showToast("总共" + Utility.StockAccount+ "条  当前显示"+firstindex + "~" + lastindex + "条");
						}
						isListViewScrollStop = true;
					}
				}
			};
			handler.postDelayed(r, 10);
		}
		
		/**
		 * Chooses the request command from mainIndex (tab) and subIndex (menu row). Tabs or rows
		 * not listed build no request.
		 */
		private void addStockRequest(int mainIndex,int subIndex) {
			// Asks for the next page only when the last visible row reaches the loaded total, the
			// list is not empty, and the previous page has fully arrived. For example, with 30
			// rows loaded and totalItemCountNow 30, firstItem 20 and ItemCount 10 give 30 <= 30,
			// so rows 30 to 60 are requested.
			if((totalCount <=firstItem + ItemCount) && totalCount >0&& totalCount ==totalItemCountNow){
				showDialog(0);
				ActivityRequestContext request = null;
				switch(mainIndex){
				case 0://自选分类
					
					switch(subIndex){
					case 0://沪深A
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 1://沪A
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 2://深A
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 3://中小板
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 4://创业
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 5://	H股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 6://B股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					}
					break;
				case 1://板块
					
					switch(subIndex){
					case 0://行业板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 1://证监会行业板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 2://概念板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 3://地域板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					}
					break;
				case 2://港股
					switch(subIndex){
					case 0://恒生指数
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 1://H指数
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 2://红筹
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 3://红筹国企股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 4://蓝筹国企股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 5://H股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					}
					break;
				case 3://股指期货
					switch(subIndex){
					case 0://全部股指期货
						// The futures request passes 0 in the position where the other commands
						// pass RankingEventImpl.requestBlock.
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS,0,RankingEventImpl.requestSort, RankingEventImpl.requestType, index * 30 + 0,
		  						index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					}
					break;
				case 9://基金
					switch(subIndex){
					case 0://封闭式基金
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_CLOSE,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,index * 30 + 0,
								index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 1://开放式基金
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_OPEN,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,index * 30 + 0,
								index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					}
					break;
				case 10://债券
					switch(subIndex){
					case 0://国债
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_COUNTRY,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,index * 30 + 0,
								index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 1://企业债券
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_ENTERPRISE,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,index * 30 + 0,
								index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					case 2://可转债
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_CONVERT,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,index * 30 + 0,
								index * 30 + 30);
						addRequestToRequestCache(request);
						break;
					}
					break;
				}
				// totalItemCountNow becomes the new end, 60 in the example above, so no further
				// page is requested until 60 rows are present. index then moves to the next page.
				totalItemCountNow = index * 30 + 30;
				index++;
			}else{
				// Otherwise the rows around the visible window are re-requested, padded by up to
				// 10 on each side. With firstItem 15, ItemCount 10 and totalItemCountNow 60, the
				// start is 5 and the end is setLastRefreshItem(25)+1 = 36.
				ActivityRequestContext request = null;
				switch(mainIndex){
				case 0://自选分类
					
					switch(subIndex){
					case 0://沪深A
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
						  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 1://沪A
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 2://深A
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 3://中小板
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 4://创业
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 5://	H股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 6://B股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					}
					break;
				case 1://板块
					
					switch(subIndex){
					case 0://行业板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 1://证监会行业板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 2://概念板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 3://地域板块
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					}
					break;
				case 2://港股
					switch(subIndex){
					case 0://恒生指数
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 1://H指数
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 2://红筹
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 3://红筹国企股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 4://蓝筹国企股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 5://H股
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
		  						setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					}
					break;
				// This refresh branch ignores subIndex and always uses the all-futures command.
				case 3://股指期货
					request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS,0,RankingEventImpl.requestSort, RankingEventImpl.requestType, setFirstRefreshItem(firstItem),
	  						setLastRefreshItem(firstItem + ItemCount)+1);
					break;
				case 9://基金
					switch(subIndex){
					case 0://封闭式基金
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_CLOSE,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,setFirstRefreshItem(firstItem),
								setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 1://开放式基金
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_OPEN,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,setFirstRefreshItem(firstItem),
								setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					}
					break;
				case 10://债券
					switch(subIndex){
					case 0://国债
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_COUNTRY,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,setFirstRefreshItem(firstItem),
								setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 1://企业债券
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_ENTERPRISE,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,setFirstRefreshItem(firstItem),
								setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					case 2://可转债
						request=SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_CONVERT,RankingEventImpl.requestBlock,RankingEventImpl.requestSort, RankingEventImpl.requestType,setFirstRefreshItem(firstItem),
								setLastRefreshItem(firstItem + ItemCount)+1);
						break;
					}
					break;
				}
				// Only window refreshes are marked as needing refresh; page-append requests are
				// queued as built inside each case.
				if(request!=null){
					request.setNeedRefresh(true);
					addRequestToRequestCache(request);
				}
			}
		}
		
		// 设置刷新数据的最后一项
				public static int setLastRefreshItem(int lVisibleItem) {
					int index;
					// Pads the last visible row by 10 but stays below the loaded total. With
					// totalItemCountNow 30, row 15 gives 25 and row 25 gives 29.
					if (lVisibleItem < (totalItemCountNow - 10)) {
						index = lVisibleItem + 10;
					} else {
						index = totalItemCountNow - 1;
					}

					return index;
				}

				// 设置刷新数据的第一项
				public static int setFirstRefreshItem(int fVisibleItem) {
					int index;

					// Pads the first visible row back by 10, with a floor of 0: row 15 gives 5 and
					// row 7 gives 0.
					if (fVisibleItem > 9) {
						index = fVisibleItem - 10;
					} else {
						index = 0;
					}

					return index;
				}

		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			if(!isFirstView)  //第一页面不执行fling
			{
				// The list's top and bottom are moved into raw screen coordinates using the
				// system, tab-host and top-bar heights, so they can be compared with e1.getRawY().
				listViewCurrenttop=mSubList.getTop()+Utility.systemHeight- Utility.screenHeight
						+Utility.heightTabHostTopBlackBlank+Utility.heightTopbar+Utility.heightTabHostNameBar;
				listViewCurrentbottom=mSubList.getBottom()+Utility.systemHeight- Utility.screenHeight
						+Utility.heightTabHostTopBlackBlank+Utility.heightTopbar+Utility.heightTabHostNameBar;
				float e1Y3 = e1.getRawY();
				 // The fling is rejected if it is more vertical than horizontal, starts outside
				 // the list, or the last scroll was not column-like. Only then is it forwarded to
				 // the handler's onFling, with velocities as strings.
				 if(Math.abs(velocityX) < Math.abs(velocityY)){
					 return false;	
				}
				else if(e1Y3 < listViewCurrenttop || e1Y3 > listViewCurrentbottom){
					return false;		
				}else if(!isFlingcolumn)
				{
					return false;
				}
				String methodName = "onFling"; // 滑动处理方法
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("velocityX", Float.toString(velocityX));
				param.put("velocityY", Float.toString(velocityY));
				param.put("viewHashMapObj", viewHashMapObj);// 整个及界面上的view
				param.put("activity", this);
				param.put("e2", e2);
				try {
					eventHandlerProxy(mSubList, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
				return true;
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		/**
		 * Records whether the current drag is mostly sideways. A vertical-to-horizontal ratio
		 * above 0.6 disables column flings. A zero horizontal distance with a nonzero vertical one
		 * gives infinity and disables them. Zero in both directions gives NaN, fails the
		 * comparison and enables them.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 纵向移动明显时不按列滑动
			if( Math.abs(distanceY) / Math.abs(distanceX) >0.6){
				isFlingcolumn=false;
			}else{
				isFlingcolumn=true;
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean consumed = false;

			// Back on the second view closes the loading dialog and returns to the menu instead of
			// leaving the screen.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!isFirstView) {
					closeDialog(0);
					initFirstView();
					consumed = true;
				}
			}
			if (!consumed) {
				return super.onKeyDown(keyCode, event);
			}

			return consumed;
		}

		@Override
		public int setMenuIndex() {
			return 2;
		}

		@Override
		public boolean isNeedMenu() {
			return true;
		}

		/**
		 * Resets the static tab to -1 and empties every adapter. It also clears the shared
		 * my-stock and gold lists that clearDataSource leaves in place.
		 */
		@Override
		public void clearData() {
			isFromDestory=true;
			tabIndex = -1;
			if (subAdapter != null) {
				ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
				subAdapter.setitems(tempList);
				subAdapter.notifyDataSetChanged();
			}	
			if (subDataList.size() > 0) {
				subDataList.clear();
			}
			if (worldMarketAdapter!=null) {
				ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
				worldMarketAdapter.setitems(tempList);
				worldMarketAdapter.notifyDataSetChanged();
			}
			if (marketAdapter!=null) {
				ArrayList<BaseMarket> tempList=new ArrayList<BaseMarket>();
				marketAdapter.setitems(tempList);
				marketAdapter.notifyDataSetChanged();
			}
			if (mystockadapter != null) {
				ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
				mystockadapter.setitems(tempList);
				mystockadapter.notifyDataSetChanged();
				mystockdatalist.clear();
			}
			if (goldDataListAdapter_no_refresh != null) {
				List<GoldDataContext> tempGoldlistData=new ArrayList<GoldDataContext>();
				goldDataListAdapter_no_refresh.setitems(tempGoldlistData);
				goldDataListAdapter_no_refresh.notifyDataSetChanged();
				goldlistData.clear();
			}
			if (goldDataListAdapter_refresh != null) {
				List<GoldDataContext> tempGoldlistData=new ArrayList<GoldDataContext>();
				goldDataListAdapter_refresh.setitems(tempGoldlistData);
				goldDataListAdapter_refresh.notifyDataSetChanged();
				goldlistData.clear();
			}
			
		}

		@Override
		public boolean isMainPage() {
			return true;
		}

		/**
		 * Puts the stock adapter on the sub-list and sends message 6, so the screen opens on the
		 * market-analysis tab once setViewsProperty has returned.
		 */
		private void initMyStockList() {
			mystockadapter = new GridListAdapter(this, mystockdatalist);
			setSubListAdapter(0);
			subAdapter.changeListType(0);
			flagStock=1;
			mHandler.sendEmptyMessage(6);
			
			PathAnalysis.setCurrentPath(this,Utility.systemConnection,PathAnalysis.getRankingPath("大盘"));
		}
		/**
		 * Two gold adapters share goldlistData. One drives the pull-to-refresh list, the other
		 * drives mSubList, and onRefreshGoldAdapterData chooses which list to show.
		 */
		private void initGoldDataList(){
			goldlist_refresh = (SlidableListView) viewHashMapObj.get("refrest_list");
			goldDataListAdapter_refresh = new GoldDataListAdapter(Ranking.this, goldlistData,goldlist_refresh);
			goldDataListAdapter_refresh.setSortListener(this);
			goldlist_refresh.setAdapter(goldDataListAdapter_refresh);
			// Pulling the refreshable gold list starts GetListDataTask, whose onPostExecute queues
			// a new gold request.
			ListViewBasic.OnRefreshListener onRefreshListener = new ListViewBasic.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetListDataTask().execute();
				}
			};
			goldlist_refresh.setOnRefreshListener(onRefreshListener);
			goldDataListAdapter_no_refresh = new GoldDataListAdapter(Ranking.this, goldlistData,mSubList);
			goldDataListAdapter_no_refresh.setSortListener(this);
		}

		/**
		 * The forex adapter starts on the static mlistData and draws into mSubList. Its header
		 * sorts call back into sort().
		 */
		private void initWaihuiDataList() {
			adapter=new ExchRateListAdapter(this, mlistData,mSubList);
			adapter.setSortListener(this);
		}
		/**
		 * The background step does no work. The task only moves the gold re-request onto the UI
		 * thread after the refresh gesture.
		 */
		private class GetListDataTask extends AsyncTask<Void, Void, String[]> {

			@Override
			protected String[] doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				// A curPoi of -1, or one beyond the gold item table, sends no request.
				if (curPoi != -1&&curPoi < RankingEventImpl.GLOD_MAIN_ITEM_VALUE.length) {
					Util.setMill(Ranking.this, false);
					ActivityRequestContext request = SystemRequestCommand.getGoldDataRequestContext(
									R.string.COMMAND_GOLD_REQUEST, RankingEventImpl.GLOD_MAIN_ITEM_VALUE[curPoi]);// 取得某行情分类
					Ranking.this.addRequestToRequestCache(request);
					super.onPostExecute(result);
				} 
			}
		}
		
		/**
		 * Shows the plain list and fills the forex adapter with a copy of the freshly sorted
		 * mlistData.
		 */
		private void onRefreshWaihuiAdapterData(){
			mSubList.setVisibility(View.VISIBLE);
			if(mlistData!=null){
				adapter.setitems(new ArrayList<ExchangeRateContext>(mlistData));
			}
			adapter.notifyDataSetChanged();
			closeDialog(0);

		}
		private void onRefreshGoldAdapterData(){
			//计算高度
			int list_height=mSubList.getHeight();
			// The available height is the list height minus a 35 dp header, compared with 50 dp
			// per row. If those come to 70 and 100 px on an 800 px list, 8 rows need 800 > 730 and
			// use the refreshable list, while 7 rows need 700 and stay on mSubList.
			int title_height=DisplayUtil.dip2px(35, getResources().getDisplayMetrics().density);
			int item_height=DisplayUtil.dip2px(50, getResources().getDisplayMetrics().density);
			list_height=list_height-title_height;
			// Both lists are hidden first, so only one is visible after the branch below.
			goldlist_refresh.setVisibility(View.GONE);
			mSubList.setVisibility(View.GONE);
			if(goldlistData.size()*item_height>list_height){
				// 数据超出一屏时使用可刷新列表
				goldlist_refresh.setVisibility(View.VISIBLE);
				// The row layout type comes from RankingEventImpl.subIndex, and the adapter gets a
				// copy of goldlistData.
				goldDataListAdapter_refresh.setItems(RankingEventImpl.Glod_MAIN_LIST_TYPE[RankingEventImpl.subIndex], new ArrayList<GoldDataContext>(goldlistData));
				goldlist_refresh.setAdapter(goldDataListAdapter_refresh);
				goldlist_refresh.showListView();
				goldlist_refresh.setUpdateTime(System.currentTimeMillis());
			}else{
				mSubList.setVisibility(View.VISIBLE);;
				goldDataListAdapter_no_refresh.setItems(RankingEventImpl.Glod_MAIN_LIST_TYPE[RankingEventImpl.subIndex], new ArrayList<GoldDataContext>(goldlistData));
				goldDataListAdapter_no_refresh.notifyDataSetChanged();
				
			}
			closeDialog(0);
			
		}

		/**
		 * Records the sort settings and hands them to SortThread on the one-thread executor. Both
		 * are created on first use, so sorts run one after another off the UI thread.
		 */
		@Override
		public void sort(int sortType, int requestType) {
			// 排序
			gold_sortType=sortType;
			gold_requestType=requestType;
			if(sortExecutor==null){
				sortExecutor=Executors.newFixedThreadPool(1);
			}
			if(sortThread==null){
				sortThread=new SortThread();
			}
			sortThread.setRequestParams(sortType, requestType);
			sortExecutor.submit(sortThread);
		}
		
		/**
		 * Loads the default forex order for the current requestID from a comma-separated string
		 * resource into SORT_STR, which ForexDefaultSort uses as a ranking of codes.
		 */
		public void doDefaultSort() {
			// 按外汇请求类型取默认排序顺序
			if(requestID==R.string.COMMAND_FOREX_BASECODE){
				if(BASE_SORT_STR==null||BASE_SORT_STR.size()==0){
					SORT_STR=Arrays.asList(getResources().getString(R.string.basesort).split(","));
				}
			}else if(requestID==R.string.COMMAND_FOREX_CROSSCODE){
				if(CROSS_SORT_STR==null||CROSS_SORT_STR.size()==0){
					SORT_STR=Arrays.asList(getResources().getString(R.string.crosssort).split(","));
				}
			}else if(requestID==R.string.COMMAND_FOREX_ALLCODE&&(ALL_SORT_STR==null||ALL_SORT_STR.size()==0)){
				SORT_STR=Arrays.asList(getResources().getString(R.string.allsort).split(","));
			}
		}
		
		/**
		 * Runs on the sort executor. Results reach the UI only through mHandler messages 100 and
		 * 101.
		 */
		private class SortThread  extends Thread{
			private int sortType,requestType;
			public SortThread() {
				LogUtils.d("SortThread", "初始化");
			}
			
			public void setRequestParams(int sortType,int requestType){
				this.sortType=sortType;
				this.requestType=requestType;
			}
			@Override
			public synchronized void run() {
				// Forex lists (flag 5) use the default code order while isDefaultSort is set and a
				// column comparator otherwise. The list is sorted in place and message 101 is
				// posted.
				if(flag==5){  //外汇列表
					if(isDefaultSort)
					{
						doDefaultSort();
						Collections.sort(mlistData, new ForexDefaultSort(SORT_STR));
					}else
					{
						Collections.sort(mlistData, new ForexComparator(sortType,requestType));
					}
					isSorting=false;
					mHandler.sendEmptyMessage(REFRESH_DATA_WAIHUI);
				}else if(curPoi==6){  //黄金列表
					// For gold (curPoi 6), a sortType of -1 re-requests the data instead of
					// sorting it, and no refresh message is posted on that path.
					if(sortType!=-1){
						Collections.sort(goldlistData, new GoldComparator(sortType,requestType));
						isSorting=false;
						mHandler.sendEmptyMessage(100);
					}else{
						ActivityRequestContext request = SystemRequestCommand.getGoldDataRequestContext(
								R.string.COMMAND_GOLD_REQUEST, RankingEventImpl.GLOD_MAIN_ITEM_VALUE[curPoi]);// 取得某行情分类
						addRequestToRequestCache(request);
					}
				}
				else if(curPoi==6){
					if(sortType!=-1){
						Collections.sort(goldlistData, new GoldComparator(sortType,requestType));
						isSorting=false;
						mHandler.sendEmptyMessage(100);
					}else{
						ActivityRequestContext request = SystemRequestCommand.getGoldDataRequestContext(
								R.string.COMMAND_GOLD_REQUEST, RankingEventImpl.GLOD_MAIN_ITEM_VALUE[curPoi]);// 取得某行情分类
						addRequestToRequestCache(request);
					}
				}
				
			}
		}
	
		
				@Override
				public boolean isNeedRefreashCurrentPage() {
					return true;
				}
		
				/**
				 * Offline, only the network toast is shown. Otherwise the refresh page is hidden
				 * and the request for the same tab and row is sent again.
				 */
				@Override
				public void refreashCurrentPage() {
					try {
						if(!Utility.CheckNetwork(this)){
							ToastBasic.showToast(R.string.net_error);
						}else{
							refreshLayout.setVisibility(View.GONE);
								requestSubViewData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		
				/**
				 * The refresh page replaces the second view only; the menu view never shows it.
				 */
				@Override
				public void showRefreashPage() {
					if(!isFirstView){
						refreshLayout.setVisibility(View.VISIBLE);
						secondView.setVisibility(View.GONE);
					}
				}
			
		/**
		 * Reports whether an active network exists and is available. It returns false when there
		 * is no active network.
		 */
		private boolean CheckNetwork() {
				boolean flag = false;
				ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if (cwjManager.getActiveNetworkInfo() != null)
					flag = cwjManager.getActiveNetworkInfo().isAvailable();
				return flag;
	   }


		@Override
		public boolean isNeedAD() {
			return false;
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
		public boolean isNeedReviewBar() {
			return false;
		}

		/**
		 * Night mode dims the three framed areas with a foreground alpha of 130 out of 255; day
		 * mode sets it back to 0.
		 */
		@Override
		public void nightModeScene() {
			mFrameLayout.getForeground().setAlpha(130);
			viewmode.getForeground().setAlpha(130);
			viewmode1.getForeground().setAlpha(130);
			firstBtn.setBackgroundResource(R.drawable.yj_topleftbtn);
			firstBtn.setTextColor(0xffadadad);
		}
		@Override
		public void dayModeScene() {
			mFrameLayout.getForeground().setAlpha(0);
			viewmode.getForeground().setAlpha(0);
			viewmode1.getForeground().setAlpha(0);
			firstBtn.setBackgroundResource(R.drawable.topleftbtn);
			firstBtn.setTextColor(0xffffffff);
		}

		/**
		 * Same wiring as setSortListener for the my-stock header, with "my"-prefixed arrow keys.
		 * The name column also gets its own listener and a default label.
		 */
		private void setSortListener1() {
			mystockadapter.name.setOnClickListener(mybtnnameListener);
			mystockadapter.name.setText("默认自选");
			mystockadapter.price.setOnClickListener(mybtnpriceListener);
			viewHashMapObj.put("myarrowprice", mystockadapter.arrowprice);
			mystockadapter.zdf.setOnClickListener(mybtnzdfListener);
			viewHashMapObj.put("myarrowzdf", mystockadapter.arrowzdf);
			mystockadapter.zd.setTag("zd");
			mystockadapter.zd.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowzd", mystockadapter.arrowzd);
			mystockadapter.hs.setTag("hs");
			mystockadapter.hs.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowhs", mystockadapter.arrowhs);
			mystockadapter.cjl.setTag("cjl");
			mystockadapter.cjl.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowcjl", mystockadapter.arrowcjl);
			mystockadapter.cje.setTag("cje");
			mystockadapter.cje.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowcje", mystockadapter.arrowcje);
			mystockadapter.lb.setTag("lb");
			mystockadapter.lb.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowlb", mystockadapter.arrowlb);
			mystockadapter.zhangs.setTag("zhangs");
			mystockadapter.zhangs.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowzhangs", mystockadapter.arrowzhangs);
			mystockadapter.zf.setTag("zf");
			mystockadapter.zf.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowzf", mystockadapter.arrowzf);
			mystockadapter.zuos.setTag("zuos");
			mystockadapter.zuos.setOnClickListener(mybtnhsListener);
			viewHashMapObj.put("myarrowzuos", mystockadapter.arrowzuos);
			
		}
		
		
		/**
		 * Calls a public method(View, HashMap) on the MyStockEventImpl instance from
		 * ComClassFactory, looked up by reflection.
		 */
		private void MyEventHandlerProxy(View view, String methodName,
				HashMap hashMapObj) throws Exception {
			Class eventHandlerClass;

			eventHandlerClass = MyStockEventImpl.class;

			Object eventHandlerObj = ComClassFactory
					.getInstance(eventHandlerClass);

			try {
				Method method = eventHandlerObj.getClass().getMethod(methodName,
						new Class[] { View.class, HashMap.class });
				method.invoke(eventHandlerObj, new Object[] { view, hashMapObj });
			} catch (Exception e) {
				// Any lookup or invocation failure is rethrown as a plain Exception naming the
				// class and method. The listeners catch it and print the stack trace.
				throw new Exception(eventHandlerObj.getClass().getName() + "."
						+ methodName + " " + e.getMessage());
			}
		}
		
		/**
		 * Shown when the user has not added any stocks to their watch list.
		 */
		public void showNoZXGTip() {
			ToastBasic.showToast("您还没有添加自选股");
		}
		
		/**
		 * Orders gold rows by the numeric value of the attribute chosen by sortType. requestType 1
		 * sorts descending, 0 ascending, and any other value treats all rows as equal.
		 */
		class GoldComparator implements Comparator<GoldDataContext> {

			private int sortType,requestType;

			GoldComparator(int type,int reType) {
				sortType = type;
				requestType=reType;
			}

			@Override
			public int compare(GoldDataContext object1, GoldDataContext object2) {
				// A null on either side returns 1, as if the first row were greater.
				if (object1 == null || object2 == null) {
					return 1;
				}
				// Marks a sort in progress; SortThread clears the flag when it is done.
				isSorting=true;
				int result = 0;

				float p1 = 0;
				float p2 = 0;

				String pStr1 = object1.getAttributeBySortType(sortType);
				String pStr2 = object2.getAttributeBySortType(sortType);

				// An empty attribute counts as 0. A non-empty value that is not a number makes
				// Float.parseFloat throw NumberFormatException, which ends the sort.
				if (!"".equals(pStr1)) {
					p1 = Float.parseFloat(pStr1);
				}

				if (!"".equals(pStr2)) {
					p2 = Float.parseFloat(pStr2);
				}
				// Swapping the arguments gives descending order: with p1 2.5 and p2 3.0,
				// Float.compare(3.0, 2.5) is 1, so the second row comes first.
				if (requestType==1) {
					// 第一个大于第二个
					result = Float.compare(p2, p1);
				} else if (requestType==0) {
					result = Float.compare(p1, p2);
				}

		
				return result;
			}

		}
		
		//外汇比较器
		class ForexComparator implements Comparator<ExchangeRateContext> {  

			/**
			 * Same numeric ordering as GoldComparator, applied to forex rows.
			 */
			private int sortType,requestType;

			ForexComparator(int type,int reType) {
				sortType = type;
				requestType=reType;
			}

			@Override
			public int compare(ExchangeRateContext object1, ExchangeRateContext object2) {
				if (object1 == null || object2 == null) {
					return 1;
				}
				isSorting=true;
				int result = 0;
				float p1 = 0;
				float p2 = 0;

				String pStr1 = object1.getAttributeBySortType(sortType);
				String pStr2 = object2.getAttributeBySortType(sortType);

				if (!"".equals(pStr1)) {
					p1 = Float.parseFloat(pStr1);
				}

				if (!"".equals(pStr2)) {
					p2 = Float.parseFloat(pStr2);
				}
				if (requestType==1) {
					// 第一个大于第二个
					result = Float.compare(p2, p1);
				} else if (requestType==0) {
					result = Float.compare(p1, p2);
				}

		
				return result;
			}

		}
		
		//外汇默认排序比较器
				class ForexDefaultSort implements Comparator<ExchangeRateContext> {  

					/**
					 * Ranking of codes that sets the default forex order, as loaded by
					 * doDefaultSort.
					 */
					private List<String> sortList;

					ForexDefaultSort(List<String> sortList) {
						this.sortList=sortList;
					}

					@Override
					public int compare(ExchangeRateContext object1, ExchangeRateContext object2) {
						if (object1 == null || object2 == null) {
							return 1;
						}
						isSorting=true;
						int result = 0;
						String code1=object1.getCode(); 
						String code2=object2.getCode();
						// Each code's position in sortList is its rank; a code not in the list
						// gets -1.
						int index1=sortList.indexOf(code1);
						int index2=sortList.indexOf(code2);
						// Listed codes come before unlisted ones and keep list order: with list
						// [A, B, C], B sorts before C and an unlisted X sorts after C. Two
						// unlisted codes compare equal, and Collections.sort is stable, so they
						// keep their original order.
						if (index1 == -1&&index2 != -1) {
							result = 1;
						} else if (index1 != -1&&index2 == -1) {
							result = -1;
						} else {
							result = Integer.compare(index1, index2);
						}
						
				
						return result;
					}

				}

		@Override
		public boolean isNeedSearch() {
			return false;
		}
}

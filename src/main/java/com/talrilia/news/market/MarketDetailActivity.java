/*
 * Shows a sortable stock quote table for one market block, fetched page by page from an HTTP
 * sort-list service and drawn as two synchronized lists. A fixed left column and a horizontally
 * scrolling right part are both backed by the single list myRightModels. Tab clicks, scrolling,
 * pull-to-refresh, the refresh button and a repeating timer all lead to getPhotoData, which runs
 * the request on a worker thread and posts the raw reply to getServerDataHandler on the main
 * thread. The isLastRow flag keeps one request in flight at a time, and the priority field decides
 * which requests may start and whose replies are applied. Paging inserts "--" placeholder rows
 * first and swaps them for real rows when the reply arrives.
 */
package com.talrilia.news.market;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;
import com.talrilia.ui.component.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketDetailActivity extends FragmentActivity {

	/**
	 * Shared row store for both adapters; set to null in onDestroy so late replies are ignored.
	 */
	private List<RightModel> myRightModels = new ArrayList<RightModel>();
	/**
	 * True when no request is in flight; getPhotoData clears it and the reply handler sets it
	 * back.
	 */
	private boolean isLastRow = true;
	private MyRightAdapter myRightAdapter;
	private MyLeftAdapter myLeftadapter;
	private ListView leftListView;
	private ListView rightListView;
	private SyncHorizontalScrollView titleHorsv;
	private SyncHorizontalScrollView contentHorsv;
	private ImageView searchBtn;
	private EditText searchTextView;
	private ElasticScrollView scrollViewContainer;
	/**
	 * Block id from the launching intent; values 259 to 263 pick the second base address and a
	 * different detail screen on row clicks.
	 */
	private int block = 0;
	/**
	 * Row count reported by the server in the last parsed reply; it limits paging and the
	 * placeholder count.
	 */
	private int total;
	/**
	 * 0 or 1, the sort direction sent with each request and toggled by clicking the current tab
	 * again.
	 */
	private int direction = 0;
	private GlobalStorage gs;
	private ImageView bottomBack;
	private ImageView refresh;
	private ImageView leftGlide;
	private ImageView rightGlide;
	private ImageView searchCleanBtn;
	/**
	 * Row offset of the last page requested while scrolling, stepped by 20 and stepped back when a
	 * page fails or is dropped.
	 */
	private int start = 0;
	private RelativeLayout[] right_tab = new RelativeLayout[9];
	/**
	 * Title code sent to the server for each of the nine tabs, indexed by currentTab.
	 */
	private int[] titles = { 4, 15, 14, 25, 5, 6, 21, 16, 17 };
	private int currentTab = 1;
	private String urlAG = "http://newsquote.wiapi.talrilia.com/a";
	private String urlGG = "http://newshkquote.wiapi.talrilia.com/hk";
	private String url;
	private ProgressDialog progressDialog;
	/**
	 * Encodes tab and direction as tab*2+direction; a reply is applied only if this still matches
	 * the value its request started with.
	 */
	private int tabType = 2;
	private boolean isStop = false;
	/**
	 * Gate between request kinds: 5 after a tab click, 4 while paging, 3 for refreshes. Paging
	 * starts only at 4 or below, refreshes only at 3, and a reply is applied only if priority
	 * still equals the value it was sent with.
	 */
	private int priority=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		isStop = false;
		gs = (GlobalStorage) getApplication();
		setContentView(R.layout.layout_tab_view);
		block = getIntent().getIntExtra("block", 0);
		if (block > 258 && block < 264) {
			url = urlGG;
		} else {
			url = urlAG;
		}
		// Views and adapters must exist before setData, which touches right_tab and notifies both
		// adapters.
		inItView();
		setData(block);
		// First timer tick after 5 seconds; myHandler then reschedules itself every 10 seconds.
		myHandler.sendEmptyMessageDelayed(0, 5000);
	}

	private void inItView() {
		// The list body is inflated separately and added to the elastic container below, so its
		// views are looked up through v rather than findViewById.
		View v = LayoutInflater.from(this).inflate(R.layout.layout_stock_list,
				null);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		searchTextView = (EditText) findViewById(R.id.search_et);
		searchCleanBtn = (ImageView) findViewById(R.id.searchCleanBtn);
		searchCleanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchTextView.setText("");
			}
		});

		searchTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					searchCleanBtn.setVisibility(View.VISIBLE);
				} else {
					searchCleanBtn.setVisibility(View.GONE);
				}
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketDetailActivity.this,
						LocalSearchActivity.class);
				// The typed text is handed to the search screen; nothing is searched here.
				intent.putExtra("searchString", searchTextView.getText()
						.toString());
				startActivity(intent);
			}
		});

		// 得到第一个listView对象
		leftListView = (ListView) v.findViewById(R.id.left_container_listview);
		rightListView = (ListView) v
				.findViewById(R.id.right_container_listview);
		titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) v
				.findViewById(R.id.content_horsv);
		scrollViewContainer = (ElasticScrollView) findViewById(R.id.scrollView_container);
		scrollViewContainer.addChild(v);
		leftGlide = (ImageView) findViewById(R.id.left_glide);
		rightGlide = (ImageView) findViewById(R.id.right_glide);
		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		refresh = (ImageView) findViewById(R.id.refresh);

		right_tab[0] = (RelativeLayout) findViewById(R.id.right_tab0);
		right_tab[1] = (RelativeLayout) findViewById(R.id.right_tab1);
		right_tab[2] = (RelativeLayout) findViewById(R.id.right_tab2);
		right_tab[3] = (RelativeLayout) findViewById(R.id.right_tab3);
		right_tab[4] = (RelativeLayout) findViewById(R.id.right_tab4);
		right_tab[5] = (RelativeLayout) findViewById(R.id.right_tab5);
		right_tab[6] = (RelativeLayout) findViewById(R.id.right_tab6);
		right_tab[7] = (RelativeLayout) findViewById(R.id.right_tab7);
		right_tab[8] = (RelativeLayout) findViewById(R.id.right_tab8);
		// Each tab's second child is its sort arrow image.
		for (int i = 0; i < 9; i++) {
			final int tab = i;
			right_tab[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the active tab flips the direction; for tab 3, switching to
					// direction 1 gives tabType 7 and switching back gives 6. Clicking another tab
					// resets to direction 0 and moves the arrow.
					if (currentTab == tab) {
						if (direction == 0) {
							direction = 1;
							((ImageView) right_tab[currentTab].getChildAt(1))
									.setImageResource(R.drawable.arrow_grise);
							tabType = tab * 2 + 1;
						} else {
							tabType = tab * 2;
							direction = 0;
							((ImageView) right_tab[currentTab].getChildAt(1))
									.setImageResource(R.drawable.arrow_rfall);
						}
					} else {
						tabType = tab * 2;
						direction = 0;
						right_tab[currentTab].getChildAt(1).setVisibility(
								View.GONE);
						currentTab = tab;
						right_tab[currentTab].getChildAt(1).setVisibility(
								View.VISIBLE);
						((ImageView) right_tab[currentTab].getChildAt(1))
								.setImageResource(R.drawable.arrow_rfall);
					}
					// The table is reset to a single null entry, which the refresh reply clears
					// when rows come back; isPlaceholderLast guards against this null.
					start = 0;
					myRightModels.clear();
					myRightModels.add(null);
					myRightAdapter.notifyDataSetChanged();
					myLeftadapter.notifyDataSetChanged();
					UtilTools.setListViewHeightBasedOnChildren(leftListView,
							rightListView);
					// Priority 5 holds off paging and refreshes until the reply lowers it.
					// isLastRow is forced true so this request starts even while another is in
					// flight; that older reply is then discarded or only used to remove
					// placeholders.
					priority=5;
					isLastRow = true;
					getPhotoData(start, true, 20, tabType,priority);
				}
			});
		}

		// Each horizontal scroller mirrors the other so the title row and content columns stay
		// aligned.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		myLeftadapter = new MyLeftAdapter(this, myRightModels, leftListView,
				R.layout.layout_left_item);
		leftListView.setAdapter(myLeftadapter);

		myRightAdapter = new MyRightAdapter(this, myRightModels, rightListView);
		rightListView.setAdapter(myRightAdapter);

		scrollViewContainer
				.setOnScrollListener(new ElasticScrollView.OnScrollListener() {

					@Override
					public void onScrollChanged(ElasticScrollView who, int l,
							int t, int oldl, int oldt) {
						// Fetches the next 20 rows on scroll when rows remain, no tab change is
						// pending and nothing is in flight. With start 20 and total 45, 20 < 25,
						// so rows from 40 are requested; then 40 < 25 stops paging.
						if (start < total - 20
								&& priority<=4 && isLastRow) {
							start = start + 20;
							priority=4;
							getPhotoData(start, false, 20, tabType,priority);
						}
					}

					@Override
					public void onScroll(int scrollY) {

					}

					@Override
					public void onRefresh() {
						if(priority<=3){
							priority=3;							
							// Row index at the middle of the viewport, assuming rows 51 dp high;
							// about 100 rows centred on it are refreshed. With centre 80 and 100
							// rows loaded, startNum is 30 and number 70, covering rows 30 to 99;
							// with centre 29, startNum is 0 and up to 100 rows.
							int centre=(scrollViewContainer.getHeight()/2+ scrollViewContainer.getScrollY())/DisplayUtil.dip2px(MarketDetailActivity.this, 51);
							int startNum=0;
							int number=0;
							if(centre<=50){
								startNum=0;
								if(myRightModels.size()<100){
									number=myRightModels.size();
								}else{
									number=100;
								}
							}else{
								startNum=centre-50;
								if(myRightModels.size()<centre+50){
									number=myRightModels.size()+50-centre;
								}else{
									number=100;
								}
							}
							// Priority was just set to 3, so this only depends on no request being
							// in flight; otherwise the pull indicator is simply closed.
							if(isLastRow&&priority==3){
								getPhotoData(startNum, true, number, tabType,priority);
							} else {
								completeRefreshLater();
							}
						} else {
							completeRefreshLater();
						}
					}
				});

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中，请稍候...");

		titleHorsv.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {

			@Override
			public void onScrollRight(boolean isTrue) {
				if (isTrue) {
					rightGlide.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlide
							.setImageResource(R.drawable.market_tab_right_light);
				}
			}

			@Override
			public void onScrollLeft(boolean isTrue) {
				if (isTrue) {
					leftGlide.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlide
							.setImageResource(R.drawable.market_tab_left_light);
				}
			}
		});

		bottomBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same centred-window refresh as pull-to-refresh, but a refused refresh does
				// nothing here.
				if(priority<=3){
					priority=3;
					int centre=(scrollViewContainer.getHeight()/2+ scrollViewContainer.getScrollY())/DisplayUtil.dip2px(MarketDetailActivity.this, 51);
					int startNum=0;
					int number=0;
					if(centre<=50){
						startNum=0;
						if(myRightModels.size()<100){
							number=myRightModels.size();
						}else{
							number=100;
						}
					}else{
						startNum=centre-50;
						if(myRightModels.size()<centre+50){
							number=myRightModels.size()+50-centre;
						}else{
							number=100;
						}
					}
					if(isLastRow&&priority==3){
						getPhotoData(startNum, true, number, tabType,priority);
					}
				}
			}
		});

		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows of blocks 259 to 263 open through a request context built from the row's
				// id, code and name; other blocks pass the whole row model.
				if (block > 258 && block < 264) {
					UtilTools.getRequestParams("13");
					ActivityRequestContext contxt = SystemRequestCommand
							.getTimeContentRequestContext(
									UtilTools.requestCommand,
									myRightModels.get(position).getId(),
									myRightModels.get(position).getCode(),
									myRightModels.get(position).getName(),
									"13");
					UtilTools.staticActivity(MarketDetailActivity.this, contxt);
				} else {
					UtilTools.staticActivity(gs, MarketDetailActivity.this,
							myRightModels.get(position));
				}
			}
		});
		// Same handling as the right list, since a row has the same position in both lists.
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (block > 258 && block < 264) {
					UtilTools.getRequestParams("13");
					ActivityRequestContext contxt = SystemRequestCommand
							.getTimeContentRequestContext(
									UtilTools.requestCommand,
									myRightModels.get(position).getId(),
									myRightModels.get(position).getCode(),
									myRightModels.get(position).getName(),
									"13");
					UtilTools.staticActivity(MarketDetailActivity.this, contxt);
				} else {
					UtilTools.staticActivity(gs, MarketDetailActivity.this,
							myRightModels.get(position));
				}
			}
		});
	}

	/**
	 * Rows the current page request expects; set in getPhotoData and stored in the reply message
	 * by its worker thread.
	 */
	int count = 20;

	/**
	 * Created on the main thread, so replies from worker threads are applied there. what is 0 for
	 * a refresh window, 1 for a page, and 2 for a page whose result is dropped.
	 */
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (myRightModels == null) {
				return;
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollViewContainer.onRefreshComplete();
				}
			}, 10);
			progressDialog.dismiss();
			String result = (String) msg.obj;
			int count = msg.arg1;
			int i = 0;
			switch (msg.what) {
			// A dropped page removes its trailing placeholders, stopping at the first real row,
			// and rolls start back so the page can be requested again.
			case 2:
				for (i = 0; i < count && isPlaceholderLast(); i++) {
					myRightModels.remove(myRightModels.size() - 1);
				}
				if (i > 0) {
					start = start - 20;
				}
				myRightAdapter.notifyDataSetChanged();
				myLeftadapter.notifyDataSetChanged();
				UtilTools.setListViewHeightBasedOnChildren(leftListView,
						rightListView);
				break;
			default:
				try {
					// A page's placeholders sit at the end of the list and are removed before its
					// real rows are added.
					if (msg.what == 1) {
						for (i = 0; i < count; i++) {
							myRightModels.remove(myRightModels.size() - 1);
						}
					}
					// An empty reply leaves the list without the page's rows and steps start back.
					if (CommonUtils.isNull(result)) {
						if (msg.what == 1) {
							start = start - 20;
						}
						myRightAdapter.notifyDataSetChanged();
						myLeftadapter.notifyDataSetChanged();
						UtilTools.setListViewHeightBasedOnChildren(
								leftListView, rightListView);
						break;
					}
					// The first character and the last two are cut off the reply before JSON
					// parsing.
					result = result.substring(1, result.length() - 2);

					List<RightModel> newsRightModels = getStockDetails(result);
					if (newsRightModels.size() > 0) {
						// For a refresh, arg1 is the window start and arg2 its length; rows past
						// the window are kept after the fresh rows.
						if(msg.what==0){
							if (msg.arg1 + msg.arg2 < myRightModels.size()) {
								newsRightModels.addAll(myRightModels.subList(msg.arg1 + msg.arg2, myRightModels.size()));
							}
							if (msg.arg1 > 0) {
								// On a refresh that starts past row 0, the existing rows before
								// the refresh start are kept ahead of the fresh rows, and the rows
								// after the refreshed window are kept behind them.
								newsRightModels.addAll(0,myRightModels.subList(0,msg.arg1));
							}
							myRightModels.clear();
						}
						myRightModels.addAll(newsRightModels);
						myRightAdapter.notifyDataSetChanged();
						myLeftadapter.notifyDataSetChanged();
						UtilTools.setListViewHeightBasedOnChildren(
								leftListView, rightListView);
					}
				} catch (Exception e) {
				}
			}
            // Every reply, parsed or not, frees the request slot.
            isLastRow=true;
            // After a tab change, paging is allowed again but refreshes wait for the delayed reset
            // below.
            if(priority==5){
            	priority=4; 
            }
            // Ten seconds after each reply the priority drops back to 3, reopening refreshes.
            new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					priority=3;
				}
			},10000);
		};
	};

	private void getPhotoData(final int startNum, final boolean isRefrsh,
			final int number, final int newsType, final int priorityType) {
		Util.isNetWork = Utility.CheckNetwork(this);

		// A request starts only with network access and no request in flight.
		if (Util.isNetWork && isLastRow) {
			isLastRow = false;
			count = 20;
			// Expected rows are capped by what remains; total 45 and startNum 40 give count 5.
			if (total - startNum < 20) {
				count = total - startNum;
			}
			// Only paging shows placeholders and the progress dialog; refreshes replace rows in
			// place when the reply arrives.
			if (!isRefrsh) {
				for (int i = 0; i < count; i++) {
					RightModel rightModel = new RightModel();
					rightModel.setIsNull(true);
					rightModel.setName("--");
					rightModel.setCode("--");
					myRightModels.add(rightModel);
				}
				myRightAdapter.notifyDataSetChanged();
				myLeftadapter.notifyDataSetChanged();
				UtilTools.setListViewHeightBasedOnChildren(leftListView,
						rightListView);
				progressDialog.show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						
					}
				},10);
				
			}

			// block, currentTab and direction are read when the thread runs, not when getPhotoData
			// is called.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent(String
									.format("%s/sortlist?block=%s&title=%s&commodityid=0&direction=%s&start=%s&number=%s&column=PriceWeight,code,Name,Price,UpDownRate,UpDown,ExchangeRatio,Volume,Amount,VolumeRatio,Speed,VibrationRatio,LastClose,excode,id",
											url, block, titles[currentTab],
											direction, startNum, number));
					msg.obj = requestString;
					// Refreshes carry window start and length; pages carry their placeholder
					// count.
					if(isRefrsh){
		                 msg.what=0;
		                 msg.arg1=startNum;
		                 msg.arg2=number;
					}else{
						 msg.what=1;
						 msg.arg1 = count;
					}
					// A reply is delivered only if tabType and priority are unchanged since the
					// call; a stale page is sent as what 2 so its placeholders get removed.
					if (tabType == newsType&&priorityType==priority) {
						getServerDataHandler.sendMessage(msg);
					} else if (priorityType == 4 && !isRefrsh) {
						msg.what = 2;
						msg.arg1 = count;
						getServerDataHandler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			// When no request starts, a page's earlier advance of start is undone.
			if (!isRefrsh) {
				start = start - 20;
			}
			isLastRow = true;
		}
	}

	private void completeRefreshLater() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollViewContainer.onRefreshComplete();
			}
		}, 10);
	}

	/**
	 * Placeholder rows are recognized by the name "--" set in getPhotoData.
	 */
	private boolean isPlaceholderLast() {
		int size = myRightModels.size();
		return size > 0 && myRightModels.get(size - 1) != null
				&& "--".equals(myRightModels.get(size - 1).getName());
	}

	/**
	 * Stores Total into the total field, then maps each row of the first array in Data, by
	 * position, to the columns named in the request. On a JSON error, the rows parsed so far are
	 * returned, possibly none.
	 */
	public List<RightModel> getStockDetails(String result) {
		List<RightModel> dataList = new ArrayList<RightModel>();
		try {
			JSONObject data = new JSONObject(result);
			JSONArray array = data.getJSONArray("Data").getJSONArray(0);
			total = data.getInt("Total");
			for (int i = 0; i < array.length(); i++) {
				JSONArray array1 = array.getJSONArray(i);
				RightModel rightModel = new RightModel();
				rightModel.setIsNull(false);
				rightModel.setPriceWeight(array1.getInt(0));
				rightModel.setCode(array1.getString(1));
				rightModel.setName(array1.getString(2));
				rightModel.setPrice(array1.getInt(3));
				rightModel.setUpDownRate(array1.getInt(4));
				rightModel.setUpDown(array1.getInt(5));
				rightModel.setExchangeRatio(array1.getInt(6));
				rightModel.setVolume(array1.getInt(7));
				rightModel.setAmount(array1.getInt(8));
				rightModel.setVolumeRatio(array1.getInt(9));
				rightModel.setSpeed(array1.getInt(10));
				rightModel.setVibrationRatio(array1.getInt(11));
				rightModel.setLastClose(array1.getInt(12));
				rightModel.setExcode(array1.getString(13));
				rightModel.setId(array1.getString(14));
				dataList.add(rightModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * Resets to tab 1, direction 0 and an empty table, then requests the first 20 rows as a
	 * refresh at priority 3; tabType is left unchanged.
	 */
	public void setData(int block) {
		this.block = block;
		start = 0;
		right_tab[currentTab].getChildAt(1).setVisibility(View.GONE);
		currentTab = 1;
		right_tab[currentTab].getChildAt(1).setVisibility(View.VISIBLE);
		((ImageView) right_tab[currentTab].getChildAt(1))
				.setImageResource(R.drawable.arrow_rfall);
		direction = 0;
		myRightModels.clear();
		myRightAdapter.notifyDataSetChanged();
		myLeftadapter.notifyDataSetChanged();
		UtilTools.setListViewHeightBasedOnChildren(leftListView, rightListView);
		priority=3;
		getPhotoData(start, true, 20, tabType,priority);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer, and the null list makes later replies return early.
		isStop = true;
		myRightModels.clear();
		myRightModels = null;
		super.onDestroy();
	}

	
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A tick refreshes only when nothing is in flight and no tab change or page is
			// pending.
			if (!isStop) {
				if (isLastRow&&priority<=3) {
					priority=3;
					int centre=(scrollViewContainer.getHeight()/2+ scrollViewContainer.getScrollY())/DisplayUtil.dip2px(MarketDetailActivity.this, 51);
					int startNum=0;
					int number=0;
					if(centre<=50){
						startNum=0;
						if(myRightModels.size()<100){
							number=myRightModels.size();
						}else{
							number=100;
						}
					}else{
						startNum=centre-50;
						if(myRightModels.size()<centre+50){
							number=myRightModels.size()+50-centre;
						}else{
							number=100;
						}
					}
					// The timer reschedules below whenever the activity is not stopped, even when
					// this tick skips the refresh.
					getPhotoData(startNum, true, number, tabType,priority);
				}
				MarketDetailActivity.this.myHandler.sendEmptyMessageDelayed(0,
						10000);
			}
		}
	};
}

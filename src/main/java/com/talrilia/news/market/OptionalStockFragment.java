/*
 * Shows a two-column quote table for the user's recent stocks, filtered by the type passed in, and
 * refreshes it every ten seconds while the fragment is resumed. onResume builds the code list
 * through DBStock, and myHandler then calls getStockData on a timer. getStockData downloads on a
 * worker thread and hands the raw text to getServerDataHandler on the main thread, which parses it
 * with getStockDetails into myRightModels and calls sort. Both list adapters wrap that one
 * myRightModels list, so the fixed name column and the scrolling data column stay row-aligned, and
 * both are notified together after every change. Header taps pick the column and direction that
 * sort uses.
 */
package com.talrilia.news.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionalStockFragment extends Fragment {

	private FragmentActivity activity;
	private View view;

	/**
	 * The header and body scrollers are handed to each other in initView, so scrolling one
	 * horizontally is applied to the other.
	 */
	private SyncHorizontalScrollView titleHorsv, contentHorsv;
	private ElasticScrollView scrollViewContainer;

	private RelativeLayout left_title_container;
	private RelativeLayout[] right_tab = new RelativeLayout[9];

	private ListView rightListView, leftListView;
	/**
	 * Shared by both adapters and read by position in both click listeners; its contents are
	 * replaced in place (clear, then addAll), so the adapters keep pointing at the same list.
	 */
	private List<RightModel> myRightModels = new ArrayList<RightModel>();

	private MyRightAdapter myRightAdapter;
	private MyLeftAdapter myLeftadapter;
	private ProgressDialog progressDialog;

	int count = 20;

	/**
	 * Request prefix; getStockData appends codeAndExcode, then "&column=" and the column list.
	 */
	private String url = "http://quote.stockapp.example/a/quotelist?code=";
	/**
	 * Field order asked of the server; getStockDetails reads each row by these positions, so index
	 * 0 is PriceWeight and index 14 is id, and changing this string means changing those indexes
	 * too.
	 */
	private String column = "PriceWeight,code,Name,Price,UpDownRate,UpDown,ExchangeRatio,Volume,Amount,VolumeRatio,Speed,VibrationRatio,LastClose,excode,id";

	private DBStock mDBStock;
	/**
	 * Computed on a fresh onResume from the recent-stock list; empty when there are none, and kept
	 * unchanged when resuming after onPause.
	 */
	private String codeAndExcode;

	/**
	 * Set by onPause so the next onResume only restarts the timer, after 5 seconds, instead of
	 * rebuilding codeAndExcode.
	 */
	private boolean isStop = false;
	/**
	 * Sort direction passed to ComparatorNoteBook; 0 on the first tap of a column, then toggled
	 * between 1 and 0 on repeated taps of that column.
	 */
	private int direction = 0;

	private ImageView leftGlide;
	private ImageView rightGlide;

	/**
	 * Maps a header tab index to a RightModel.getComparator key: tab 0 sorts by price (4), tab 1
	 * by up/down rate (15), tab 4 by volume (5), and so on.
	 */
	private int[] titles = { 4, 15, 14, 25, 5, 6, 21, 16, 17 };
	/**
	 * 9 lies outside right_tab and means no sort column: rows keep server order and no arrow is
	 * shown.
	 */
	private int currentTab = 9;
	private String inTyep = "";

	/**
	 * The type is also saved in the arguments, because a fragment rebuilt through the no-argument
	 * constructor gets it back only from there, in onAttach.
	 */
	public OptionalStockFragment(DBStock mDBStock,String inType) {
		this.mDBStock = mDBStock;
		this.inTyep = inType;
		Bundle args = new Bundle();
		args.putString("inType", inType);
		setArguments(args);
	}

	// Used by the FragmentManager when it restores the fragment; onAttach fills in the fields.
	public OptionalStockFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		// A restored fragment takes the app's DBStock, and its type filter from the arguments.
		if (mDBStock == null) {
			mDBStock = ((GlobalStorage) activity.getApplication()).mDBStock;
			inTyep = getArguments().getString("inType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.optional_fragment, container, false);
		initView();

		return view;
	}

	private void initView() {

		// The list layout is inflated on its own and added into the elastic scroll view, which
		// supplies the pull-to-refresh wired below.
		View current_container = LayoutInflater.from(activity).inflate(
				R.layout.layout_stock_list, null);

		leftListView = (ListView) current_container
				.findViewById(R.id.left_container_listview);

		rightListView = (ListView) current_container
				.findViewById(R.id.right_container_listview);

		titleHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.title_horsv);

		contentHorsv = (SyncHorizontalScrollView) current_container
				.findViewById(R.id.content_horsv);

		scrollViewContainer = (ElasticScrollView) view
				.findViewById(R.id.scrollView_container);
		scrollViewContainer.addChild(current_container);

		leftGlide = (ImageView) view.findViewById(R.id.left_glide);
		rightGlide = (ImageView) view.findViewById(R.id.right_glide);

		right_tab[0] = (RelativeLayout) view.findViewById(R.id.right_tab0);
		right_tab[1] = (RelativeLayout) view.findViewById(R.id.right_tab1);
		right_tab[2] = (RelativeLayout) view.findViewById(R.id.right_tab2);
		right_tab[3] = (RelativeLayout) view.findViewById(R.id.right_tab3);
		right_tab[4] = (RelativeLayout) view.findViewById(R.id.right_tab4);
		right_tab[5] = (RelativeLayout) view.findViewById(R.id.right_tab5);
		right_tab[6] = (RelativeLayout) view.findViewById(R.id.right_tab6);
		right_tab[7] = (RelativeLayout) view.findViewById(R.id.right_tab7);
		right_tab[8] = (RelativeLayout) view.findViewById(R.id.right_tab8);

		// Child 1 of each tab is its arrow ImageView; tab is copied to a final local so each
		// listener keeps its own index.
		for (int i = 0; i < 9; i++) {
			final int tab = i;
			right_tab[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 再次点击当前列时切换排序方向
					if (currentTab == tab) {
						if (direction == 0) {
							direction = 1;
							((ImageView) right_tab[currentTab].getChildAt(1))
									.setImageResource(R.drawable.arrow_grise);
						} else {
							direction = 0;
							((ImageView) right_tab[currentTab].getChildAt(1))
									.setImageResource(R.drawable.arrow_rfall);
						}
					} else {
						direction = 0;
						// Skips the reset on the first selection, when currentTab is still 9 and
						// no arrow is showing.
						if (currentTab != 9) {
							right_tab[currentTab].getChildAt(1).setVisibility(
									View.GONE);
						}
						currentTab = tab;
						right_tab[currentTab].getChildAt(1).setVisibility(
								View.VISIBLE);
						((ImageView) right_tab[currentTab].getChildAt(1))
								.setImageResource(R.drawable.arrow_rfall);
					}
					sort();
				}
			});
		}

		left_title_container = (RelativeLayout) view
				.findViewById(R.id.left_title_container);
		left_title_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sorting does not keep the original order, so returning to server order is done
				// by fetching the rows again.
				if (currentTab != 9) {
					right_tab[currentTab].getChildAt(1).setVisibility(
							View.GONE);
					currentTab = 9;
					direction = 0;
					getStockData();
				}

			}
		});

		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);

		// Both adapters get the same list, and sort notifies them together.
		myLeftadapter = new MyLeftAdapter(activity, myRightModels, leftListView,
				R.layout.layout_left_item);
		leftListView.setAdapter(myLeftadapter);

		myRightAdapter = new MyRightAdapter(activity, myRightModels,
				rightListView);
		rightListView.setAdapter(myRightAdapter);

		scrollViewContainer
				.setOnScrollListener(new ElasticScrollView.OnScrollListener() {

					@Override
					public void onScrollChanged(ElasticScrollView scrollView,
							int x, int y, int oldx, int oldy) {
					}

					@Override
					public void onScroll(int scrollY) {
					}

					// Pull-to-refresh fetches at once, outside the 10 second cycle; the indicator
					// is ended by getServerDataHandler, or in getStockData when there is no
					// network.
					@Override
					public void onRefresh() {
						getStockData();
					}
				});

		progressDialog = new ProgressDialog(this.activity);
		progressDialog
				.setMessage("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");

		// The boolean from the scroller picks the dark or light edge image for each side.
		titleHorsv
				.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {

					@Override
					public void onScrollRight(boolean isTrue) {
						if (isTrue) {
							rightGlide
									.setImageResource(R.drawable.market_tab_right_dark);
						} else {
							rightGlide
									.setImageResource(R.drawable.market_tab_right_light);
						}

					}

					@Override
					public void onScrollLeft(boolean isTrue) {
						if (isTrue) {
							leftGlide
									.setImageResource(R.drawable.market_tab_left_dark);
						} else {
							leftGlide
									.setImageResource(R.drawable.market_tab_left_light);
						}

					}
				});

		// Rows share positions across both lists, so a tap on either side opens the same model.
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				UtilTools.staticActivity(
						(GlobalStorage) activity.getApplication(), activity,
						myRightModels.get(position));
			}
		});

		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				UtilTools.staticActivity(
						(GlobalStorage) activity.getApplication(), activity,
						myRightModels.get(position));
			}
		});

	}

	private void getStockData() {
		// The result is also stored in the shared Util.isNetWork flag.
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork) {
			// The request runs off the main thread; the Message carries the raw text back so the
			// views are updated by the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {

					Message msg = getServerDataHandler.obtainMessage();

					// The URL is prefix + codeAndExcode + "&column=" + column; with an empty
					// codeAndExcode the code parameter is sent empty.
					String requestString = HttpUtils.getContent(String.format(
							"%s%s&column=%s", url, codeAndExcode, column));

					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		} else {
			// With no network no reply will reach the handler, so the pull-to-refresh indicator is
			// stopped here.
			scrollViewContainer.onRefreshComplete();
		}

	}

	/**
	 * Expects an object whose "Data" array holds, at index 0, an array of rows, each row an array
	 * in column order. On a JSONException it returns the rows built before the failure.
	 */
	public List<RightModel> getStockDetails(String contents) {
		List<RightModel> re = new ArrayList<RightModel>();

		try {
			JSONArray strArray = new JSONObject(contents).getJSONArray("Data")
					.getJSONArray(0);

			for (int i = 0; i < strArray.length(); i++) {
				JSONArray newsIds = strArray.getJSONArray(i);
				RightModel rightModel = new RightModel();
				// Cleared here; setPrice sets it again if the price is Integer.MIN_VALUE.
				rightModel.setIsNull(false);

				// priceWeight must be set before the scaled setters below, since each divides by
				// it; with weight 100, a raw price of 1234 becomes "12.34".
				rightModel.setPriceWeight(newsIds.getInt(0));
				rightModel.setCode(newsIds.getString(1));
				rightModel.setName(newsIds.getString(2));
				rightModel.setPrice(newsIds.getInt(3));
				rightModel.setUpDownRate(newsIds.getInt(4));
				rightModel.setUpDown(newsIds.getInt(5));
				rightModel.setExchangeRatio(newsIds.getInt(6));
				rightModel.setVolume(newsIds.getInt(7));
				rightModel.setAmount(newsIds.getInt(8));
				rightModel.setVolumeRatio(newsIds.getInt(9));
				rightModel.setSpeed(newsIds.getInt(10));
				rightModel.setVibrationRatio(newsIds.getInt(11));
				rightModel.setLastClose(newsIds.getInt(12));
				rightModel.setExcode(newsIds.getString(13));
				rightModel.setId(newsIds.getString(14));

				re.add(rightModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return re;
	}

	// 处理服务器返回的行情数据
	private Handler getServerDataHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			// The refresh indicator is ended even when the reply is empty or fails to parse.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollViewContainer.onRefreshComplete();

				}
			}, 10);
			progressDialog.dismiss();

			String contents = (String) msg.obj;

			try {
				if (!CommonUtils.isNull(contents)) {
					// Drops the first character and the last two before JSON parsing; a reply
					// shorter than two characters throws here, is swallowed below, and the old
					// rows stay.
					contents = contents.substring(1, contents.length() - 2);
					
					List<RightModel> newsRightModels = getStockDetails(contents);

					// clear and addAll keep the list object that both adapters hold.
					myRightModels.clear();

					myRightModels.addAll(newsRightModels);

					sort();

				}
			} catch (Exception e) {
			}

		};

	};

	// 每10秒刷新一次行情
	 Handler myHandler = new  Handler() {
     // Each message fetches and then re-posts itself, giving a 10 second cycle until onPause
     // removes message 0.
     public void handleMessage(Message msg) {   
          getStockData();
          myHandler.sendEmptyMessageDelayed(0, 10*1000);
     }   
      
};

	@Override
	public void onResume() {
		super.onResume();

		if (isStop) {
			// Restarts the cycle 5 seconds after returning; codeAndExcode keeps its earlier value.
			myHandler.sendEmptyMessageDelayed(0, 5*1000);
			isStop = false;
		} else {
			// An empty list has no codes to look up (getStockRecent gives null).
			String recent = Utility.getStockRecent(Utility.shareStockRecent);
			codeAndExcode = recent == null ? "" : mDBStock.codeAndExcode(mDBStock.getInnerId(recent,inTyep));
			// First fetch right away; the handler then keeps rescheduling itself.
			myHandler.sendEmptyMessageDelayed(0, 0);
		}

	}

	@Override
	public void onPause() {
		isStop = true;
		// Only the pending tick is removed; a request already running still delivers to
		// getServerDataHandler.
		myHandler.removeMessages(0);
		super.onPause();
	}

	private void sort() {
		// With currentTab 9 the rows keep their arrival order; for example, tab 2 sorts by
		// titles[2] = 14, the signed up/down value.
		if (currentTab != 9) {
			Collections.sort(myRightModels, new ComparatorNoteBook(direction,
					titles[currentTab]));
		}

		// 刷新数据
		myRightAdapter.notifyDataSetChanged();
		myLeftadapter.notifyDataSetChanged();
		// 设置listView的高度
		UtilTools.setListViewHeightBasedOnChildren(rightListView,
				leftListView);
	}

}

/*
 * Shows a frozen-column quote table: a left list and a horizontally scrollable right list share
 * one RightModel list, and the header and content scroll views are linked so they scroll together.
 * A Handler loop reloads the sorted table every five seconds while the fragment is not paused,
 * skipping a tick while a request is outstanding. Each load runs an HTTP GET on a new thread with
 * the selected tab's sort title and direction and posts the text back to a second Handler. That
 * Handler drops replies older than the latest request, parses the JSON and refreshes both
 * adapters. Tapping a header tab toggles or switches the sort and fetches at once.
 */
package com.talrilia.news.market;

import android.app.Activity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CffexFragment extends Fragment {

	private View view;
	private ListView leftListView;
	private ListView rightListView;

	private MyLeftAdapter myLeftadapter;
	private CffecxAdapter myRightAdapter;
	private SyncHorizontalScrollView titleHorsv;
	private SyncHorizontalScrollView contentHorsv;

	private List<RightModel> myRightModels = new ArrayList<RightModel>();
	// 升降序；0降序；1升序
	private int direction = 0;
	/**
	 * Sent as the column parameter; getStockDetails reads each reply row by index in this same
	 * order, PriceWeight at 0 through Low at 15.
	 */
	private String column = "PriceWeight,code,Name,Price,UpDownRate,UpDown,OpenInterest,AddPosition,LastSettle,BuyPrice,SellPrice,BuyVolume,SellVolume,Volume,High,Low";
	private String url = "http://quote-api.example/cffex";
	/**
	 * 左右两侧的滑动提示箭头，滚动时根据是否还能继续滑动切换图片
	 */
	private ImageView leftGlide;
	private ImageView rightGlide;

	/**
	 * 右侧列表栏顶部的排序tab
	 * */
	private RelativeLayout[] right_tab = new RelativeLayout[10];
	/**
	 * 当前右侧滚动栏处于那一按钮
	 */
	private int currentTab = 1;
	/**
	 * Sort title sent for each tab index, parallel to right_tab; e.g. tab 1, the default, sends
	 * title=15.
	 */
	private int[] titles = { 4, 15, 14, 9, 24, 7, 8, 5, 2, 3 };
	private FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for the adapters, the network check and item clicks; the cast throws if the host
		// is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cffecx_fragment, container, false);
		initView();
		// Posts an immediate first load; onResume, which runs afterwards, removes it and posts its
		// own, so only one loop is started.
		myHandler.sendEmptyMessageDelayed(0, 0);
		return view;
	}

	/**
	 * False while a request is outstanding so a timer tick does not start another; set back to
	 * true when the reply to the latest request is handled.
	 */
	private boolean isRefrsh = true;
	/** Id of the latest request; responses carrying an older id are dropped. */
	private int requestSeq = 0;

	/**
	 * Each tick loads only when no request is pending and reschedules itself 5 s later; once
	 * onPause sets isStop, the next tick neither loads nor reschedules, which ends the loop.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isStop) {
				if (isRefrsh) {
					getPhotoData();
				}
				myHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	};

	private void initView() {
		leftListView = (ListView) view.findViewById(R.id.left_container_listview);
		rightListView = (ListView) view.findViewById(R.id.right_container_listview);
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
		leftGlide = (ImageView) view.findViewById(R.id.left_glide);
		rightGlide = (ImageView) view.findViewById(R.id.right_glide);

		right_tab[0] = (RelativeLayout) view.findViewById(R.id.right_tab0);
		right_tab[1] = (RelativeLayout) view.findViewById(R.id.right_tab1);
		right_tab[2] = (RelativeLayout) view.findViewById(R.id.right_tab2);
		right_tab[3] = (RelativeLayout) view.findViewById(R.id.right_tab3);
		right_tab[4] = (RelativeLayout) view.findViewById(R.id.right_tab4);
		// Array slots 5 to 9 map to tab views 6, 7, 10, 11 and 12; the slot index, not the view
		// id, selects the entry in titles.
		right_tab[5] = (RelativeLayout) view.findViewById(R.id.right_tab6);
		right_tab[6] = (RelativeLayout) view.findViewById(R.id.right_tab7);
		right_tab[7] = (RelativeLayout) view.findViewById(R.id.right_tab10);
		right_tab[8] = (RelativeLayout) view.findViewById(R.id.right_tab11);
		right_tab[9] = (RelativeLayout) view.findViewById(R.id.right_tab12);

		for (int i = 0; i < 10; i++) {
			final int tab = i;
			right_tab[tab].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same tab: flip the direction and its arrow. Another tab: hide the old tab's
					// arrow (child 1), show the new one's and restart at descending (0).
					if (currentTab == tab) {
						if (direction == 0) {
							direction = 1;
							((ImageView) right_tab[currentTab].getChildAt(1)).setImageResource(R.drawable.arrow_grise);
						} else {
							direction = 0;
							((ImageView) right_tab[currentTab].getChildAt(1)).setImageResource(R.drawable.arrow_rfall);
						}
					} else {
						direction = 0;
						right_tab[currentTab].getChildAt(1).setVisibility(View.GONE);
						currentTab = tab;
						right_tab[currentTab].getChildAt(1).setVisibility(View.VISIBLE);
						((ImageView) right_tab[currentTab].getChildAt(1)).setImageResource(R.drawable.arrow_rfall);
					}
					// Replaces the rows with one null placeholder, which CffecxAdapter hides, so
					// rows in the old order are not shown while the new sort loads.
					myRightModels.clear();
					myRightModels.add(null);
					myRightAdapter.notifyDataSetChanged();
					myLeftadapter.notifyDataSetChanged();
					// 重新计算listView高
					UtilTools.setListViewHeightBasedOnChildren(rightListView, leftListView);
					// Fetches at once without checking isRefrsh; the new sequence number makes any
					// reply still in flight be ignored.
					getPhotoData();
				}
			});
		}

		// Each scroll view gets the other as its partner so header and content stay aligned.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);

		// Both adapters wrap the same myRightModels list, so every change to it is followed by
		// notifying both.
		myLeftadapter = new MyLeftAdapter(activity, myRightModels, leftListView, R.layout.layout_left_item1);
		leftListView.setAdapter(myLeftadapter);
		myRightAdapter = new CffecxAdapter(activity, myRightModels, rightListView);
		rightListView.setAdapter(myRightAdapter);

		// 滚动时切换左右提示箭头
		titleHorsv.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {

			@Override
			public void onScrollRight(boolean isTrue) {
				if (isTrue) {
					rightGlide.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlide.setImageResource(R.drawable.market_tab_right_light);
				}
			}

			@Override
			public void onScrollLeft(boolean isTrue) {
				if (isTrue) {
					leftGlide.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlide.setImageResource(R.drawable.market_tab_left_light);
				}
			}
		});

		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes myRightModels directly, so a left row and the right row beside
				// it open the same model.
				UtilTools.staticActivity((GlobalStorage) activity.getApplication(), activity, myRightModels.get(position));
			}
		});

		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UtilTools.staticActivity((GlobalStorage) activity.getApplication(), activity, myRightModels.get(position));
			}
		});
	}

	private boolean isStop = false;

	@Override
	public void onResume() {
		super.onResume();
		// Drops any pending tick so only one loop runs; returning from a pause waits 5 s before
		// loading, while the first resume loads at once.
		myHandler.removeMessages(0);
		if (isStop) {
			myHandler.sendEmptyMessageDelayed(0, 5000);
			isStop = false;
		} else {
			myHandler.sendEmptyMessageDelayed(0, 0);
		}
	}

	@Override
	public void onPause() {
		// The loop stops at its next tick; that message stays queued until onResume removes it.
		isStop = true;
		super.onPause();
	}

	/**
	 * 刷新对应的数据
	 */
	private void getPhotoData() {
		// With no network nothing is requested and isRefrsh stays true, so the next tick tries
		// again.
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork) {
			isRefrsh = false;
			// The number is taken on the UI thread before the worker starts and travels back in
			// arg1.
			final int seq = ++requestSeq;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					// currentTab and direction are read when the worker runs; e.g. tab 1
					// descending requests sortlist with title=15, direction=0, start=0 and
					// number=50, so at most 50 rows are asked for.
					String requestString = HttpUtils.getContent(String.format("%s/sortlist?block=770&title=%s&commodityid=0&direction=%s&start=0&number=50&column=%s", url, titles[currentTab], direction, column));
					msg.obj = requestString;
					msg.arg1 = seq;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A stale reply returns before isRefrsh is reset; the reply to the newer request
			// resets it.
			if (msg.arg1 != requestSeq) {
				return;
			}
			String result = (String) msg.obj;
			if (!CommonUtils.isNull(result)) {
				try {
					// 去除包裹在数据外的首尾字符
					result = result.substring(1, result.length() - 2);
					List<RightModel> newsRightModels = getStockDetails(result);
					// An empty or unparsable result leaves the current rows, or the placeholder,
					// on screen.
					if (newsRightModels.size() > 0) {
						myRightModels.clear();
						myRightModels.addAll(newsRightModels);
						myRightAdapter.notifyDataSetChanged();
						myLeftadapter.notifyDataSetChanged();
						// 重新计算listView高
						UtilTools.setListViewHeightBasedOnChildren(rightListView, leftListView);
					}
				} catch (Exception e) {
				}
			}
			isRefrsh = true;
		}
	};

	/**
	 * Expects {"Data":[[row,...]]}; each row is an array read by position in the column order,
	 * with the four bid/ask fields taken from the first element of nested arrays. A JSONException
	 * on any row ends parsing and returns the rows read before it, so an error at the first row
	 * gives an empty list.
	 */
	public List<RightModel> getStockDetails(String result) {
		List<RightModel> dataList = new ArrayList<RightModel>();
		try {
			JSONArray data = new JSONObject(result).getJSONArray("Data").getJSONArray(0);
			for (int i = 0; i < data.length(); i++) {
				JSONArray d = data.getJSONArray(i);
				RightModel rightModel = new RightModel();

				rightModel.setPriceWeight(d.getInt(0));
				rightModel.setCode(d.getString(1));
				rightModel.setName(d.getString(2));
				rightModel.setPrice(d.getInt(3));
				rightModel.setUpDownRate(d.getInt(4));
				rightModel.setUpDown(d.getInt(5));
				rightModel.setOpenInterest(d.getString(6));
				rightModel.setAddPosition(d.getInt(7));
				rightModel.setLastSettle(d.getInt(8));
				rightModel.setBuyPrice(d.getJSONArray(9).getInt(0));
				rightModel.setSellPrice(d.getJSONArray(10).getInt(0));
				rightModel.setBuyVolume(d.getJSONArray(11).getInt(0));
				rightModel.setSellVolume(d.getJSONArray(12).getInt(0));
				rightModel.setCffecxVolume(d.getString(13));
				rightModel.setHigh(d.getInt(14));
				rightModel.setLow(d.getInt(15));
				dataList.add(rightModel);
			}
			return dataList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
}

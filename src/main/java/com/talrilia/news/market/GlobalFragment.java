/*
 * Shows three overseas market tables and three headline index panels, refreshed by polling while
 * the fragment is resumed. onCreateView builds the views and starts myHandler, which every 5000 ms
 * checks the network and, if online, fetches data on a worker thread. The response string goes to
 * getServerDataHandler, which parses it and refills the three model lists in place before
 * notifying their adapters. isStop, set in onPause and cleared in onResume, ends or restarts the
 * polling chain.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * Each group (YT, OF, MZ) is a left ListView of names beside a horizontally scrollable right
 * ListView, both fed from one RightModel list.
 */
public class GlobalFragment extends Fragment{
	private View view;
	private FragmentActivity activity;

	private ListView leftListViewYT,leftListViewOF,leftListViewMZ;// 左侧的listview
	private ListView rightListViewYT,rightListViewOF,rightListViewMZ;// 右侧的滑动部分的listview
	/**
	 * Only YT has a title scroller; OF and MZ have a content scroller alone.
	 */
	private SyncHorizontalScrollView titleHorsvYT, contentHorsvYT,contentHorsvOF,contentHorsvMZ;// 右边的水平滚动
	private ImageView leftGlideYT, rightGlideYT,leftGlideOF, rightGlideOF,leftGlideMZ, rightGlideMZ;// 右边的滚动标记
	private GlobalLeftAdapter myLeftadapterYT,myLeftadapterOF,myLeftadapterMZ;
	private GlobalAdapter myRightAdapterYT,myRightAdapterOF,myRightAdapterMZ;// 右侧的自定义滚动adapter
	private LinearLayout djsPrice, lsdkPrice,bpPrice;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a FragmentActivity; the stored
		// reference serves as context for adapters and the network check.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.global_fragment, null);
		initView();
		// onResume removes any still-pending what=0 message before posting its own, which keeps
		// this first post from starting a second chain.
		myHandler.sendEmptyMessageDelayed(0, 0);
		return view;
	}

	private void initView() {
		djsPrice = (LinearLayout) view.findViewById(R.id.djs_price);
		lsdkPrice = (LinearLayout) view.findViewById(R.id.lsdk_price);
		bpPrice = (LinearLayout) view.findViewById(R.id.bp_price);

		leftListViewYT = (ListView) view.findViewById(R.id.left_container_listview_yt);
		rightListViewYT = (ListView) view.findViewById(R.id.right_container_listview_yt);
		titleHorsvYT = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv_yt);
		contentHorsvYT = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_yt);
		leftGlideYT = (ImageView) view.findViewById(R.id.left_glide_yt);
		rightGlideYT = (ImageView) view.findViewById(R.id.right_glide_yt);
		// Each YT scroller is handed the other, in both directions.
		titleHorsvYT.setScrollView(contentHorsvYT);
		contentHorsvYT.setScrollView(titleHorsvYT);

		// Both adapters of a group get the same list instance, so the name column and data columns
		// come from one set of rows.
		myLeftadapterYT = new GlobalLeftAdapter(activity, myRightModelsYT, leftListViewYT);
		leftListViewYT.setAdapter(myLeftadapterYT);
		myRightAdapterYT = new GlobalAdapter(activity, myRightModelsYT, rightListViewYT);
		rightListViewYT.setAdapter(myRightAdapterYT);
		// True selects the dark drawable and false the light one, separately for the right and
		// left markers.
		titleHorsvYT.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
			public void onScrollRight(boolean isTrue) {
				if (isTrue) {
					rightGlideYT.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlideYT.setImageResource(R.drawable.market_tab_right_light);
				}
			}

			public void onScrollLeft(boolean isTrue) {
				if (isTrue) {
					leftGlideYT.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlideYT.setImageResource(R.drawable.market_tab_left_light);
				}
			}
		});

		//欧非
		leftListViewOF = (ListView) view.findViewById(R.id.left_container_listview_of);
		// Wired like YT, except the listener sits on the content scroller because this group has
		// no title scroller.
		rightListViewOF = (ListView) view.findViewById(R.id.right_container_listview_of);
		contentHorsvOF = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_of);
		leftGlideOF = (ImageView) view.findViewById(R.id.left_glide_of);
		rightGlideOF = (ImageView) view.findViewById(R.id.right_glide_of);

		myLeftadapterOF = new GlobalLeftAdapter(activity, myRightModelsOF, leftListViewOF);
		leftListViewOF.setAdapter(myLeftadapterOF);
		myRightAdapterOF = new GlobalAdapter(activity, myRightModelsOF, rightListViewOF);
		rightListViewOF.setAdapter(myRightAdapterOF);
		contentHorsvOF.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
			public void onScrollRight(boolean isTrue) {
				if (isTrue) {
					rightGlideOF.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlideOF.setImageResource(R.drawable.market_tab_right_light);
				}
			}

			public void onScrollLeft(boolean isTrue) {
				if (isTrue) {
					leftGlideOF.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlideOF.setImageResource(R.drawable.market_tab_left_light);
				}
			}
		});
		//美洲
		leftListViewMZ = (ListView) view.findViewById(R.id.left_container_listview_mz);
		rightListViewMZ = (ListView) view.findViewById(R.id.right_container_listview_mz);
		contentHorsvMZ = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_mz);
		leftGlideMZ = (ImageView) view.findViewById(R.id.left_glide_mz);
		rightGlideMZ = (ImageView) view.findViewById(R.id.right_glide_mz);

		myLeftadapterMZ = new GlobalLeftAdapter(activity, myRightModelsMZ, leftListViewMZ);
		leftListViewMZ.setAdapter(myLeftadapterMZ);
		myRightAdapterMZ = new GlobalAdapter(activity, myRightModelsMZ, rightListViewMZ);
		rightListViewMZ.setAdapter(myRightAdapterMZ);
		contentHorsvMZ.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
			public void onScrollRight(boolean isTrue) {
				if (isTrue) {
					rightGlideMZ.setImageResource(R.drawable.market_tab_right_dark);
				} else {
					rightGlideMZ.setImageResource(R.drawable.market_tab_right_light);
				}
			}

			public void onScrollLeft(boolean isTrue) {
				if (isTrue) {
					leftGlideMZ.setImageResource(R.drawable.market_tab_left_dark);
				} else {
					leftGlideMZ.setImageResource(R.drawable.market_tab_left_light);
				}
			}
		});

		// Called once per left/right pair here, and again after each refill in getStockDetails.
		UtilTools.setListViewHeightBasedOnChildren(leftListViewYT,rightListViewYT);
		UtilTools.setListViewHeightBasedOnChildren(leftListViewOF,rightListViewOF);
		UtilTools.setListViewHeightBasedOnChildren(leftListViewMZ,rightListViewMZ);
	}


	/**
	 * Clearing pending ticks first stops a resume from doubling the chain. After a pause the first
	 * fetch waits 5000 ms, otherwise it runs at once; isStop is false again by the time that
	 * message fires.
	 */
	@Override
	public void onResume() {
		super.onResume();
		myHandler.removeMessages(0);
		if (isStop) {
			myHandler.sendEmptyMessageDelayed(0, 5000);
			isStop = false;
		} else {
			myHandler.sendEmptyMessageDelayed(0, 0);
		}
	}

	/**
	 * When the check fails nothing is fetched, but myHandler still reschedules, so polling goes on
	 * while offline. The result is stored in the static Util.isNetWork, which HuShenFrag also
	 * writes.
	 */
	private void getPhotoData() {
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork) {
			// A new thread per tick makes the HTTP call; its string returns in msg.obj to
			// getServerDataHandler.
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils.getContent("http://wapi.market-data.example/Api_getMarketData.cc?flag=global_market");
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	/**
	 * Each tick fetches and schedules the next 5000 ms later; once isStop is true a tick does
	 * neither, ending the chain.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isStop) {
				getPhotoData();
				myHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	};
	/**
	 * Runs on the thread that created the fragment, so views can be touched here. Results
	 * CommonUtils.isNull rejects are ignored, and a parsing exception is dropped, keeping whatever
	 * was already applied.
	 */
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (!CommonUtils.isNull(result)) {
				try {
					getStockDetails(result);
				} catch (Exception e) {}
			}
		}
	};

	/**
	 * Expects arrays MarketIndex and GlobalStock; a missing one throws JSONException, which is
	 * printed. GlobalStock positions are fixed: 0 fills MZ, 1 fills OF, 2 fills YT, and later
	 * entries are ignored.
	 */
	public void getStockDetails(String result) {
		try {
			JSONObject data = new JSONObject(result);
			List<RightModel> myRightModels = UtilTools.getStockDetails(data.getJSONArray("MarketIndex"));
			this.setDapanData(myRightModels);
			JSONArray ja = data.getJSONArray("GlobalStock");
			for (int i = 0; i < ja.length(); i++) {
				// A per-group try means a malformed entry skips only that group.
				try {
					JSONArray jsonArray = ja.getJSONArray(i);
					List<RightModel> newsRightModels = UtilTools.getGlobalDetails(jsonArray);
					// An empty parse leaves the group's previous rows on screen.
					if (newsRightModels.size() > 0) {
						switch (i) {
						// Each case refills the list with clear and addAll, keeping the instance
						// its adapters were given, then notifies both and resizes the pair.
						case 0:
							/**美洲**/
							myRightModelsMZ.clear();
							myRightModelsMZ.addAll(newsRightModels);
							myLeftadapterMZ.notifyDataSetChanged();
							myRightAdapterMZ.notifyDataSetChanged();
							UtilTools.setListViewHeightBasedOnChildren(leftListViewMZ,rightListViewMZ);
							break;
						case 1:
							/**欧非**/
							myRightModelsOF.clear();
							myRightModelsOF.addAll(newsRightModels);
							myLeftadapterOF.notifyDataSetChanged();
							myRightAdapterOF.notifyDataSetChanged();
							UtilTools.setListViewHeightBasedOnChildren(leftListViewOF,rightListViewOF);
							break;
						case 2:
							myRightModelsYT.clear();
							myRightModelsYT.addAll(newsRightModels);
							myLeftadapterYT.notifyDataSetChanged();
							myRightAdapterYT.notifyDataSetChanged();
							UtilTools.setListViewHeightBasedOnChildren(leftListViewYT,rightListViewYT);
							break;
						}
					}
				} catch (Exception e) {}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created at construction, before onCreateView, so initView can pass them to adapters; they
	 * keep the last data across view rebuilds.
	 */
	private List<RightModel> myRightModelsMZ = new ArrayList<RightModel>();// 美洲
	private List<RightModel> myRightModelsOF = new ArrayList<RightModel>();// 欧非
	private List<RightModel> myRightModelsYT = new ArrayList<RightModel>();

	private boolean isStop = false;

	/**
	 * With fewer than three entries all three panels keep their old values; entries beyond index 2
	 * are ignored.
	 */
	private void setDapanData(List<RightModel> mMarketList) {
		if (mMarketList.size() >= 3) {
			UtilTools.setDapanData(djsPrice,mMarketList.get(0),false);
			UtilTools.setDapanData(lsdkPrice,mMarketList.get(1),false);
			UtilTools.setDapanData(bpPrice,mMarketList.get(2),false);
		}
	}
	@Override
	public void onPause() {
		// The pending tick still fires once, sees the flag and does not reschedule.
		isStop = true;
		super.onPause();
	}
}

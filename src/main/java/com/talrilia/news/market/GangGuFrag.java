/*
 * Polls a market data endpoint on a background thread, shows its first two indexes in the top
 * tiles and shows its stock array in a list. getData sends at most one request at a time, with
 * isLastRow as the in-flight flag. The worker thread hands the response string to
 * getServerDataHandler, which parses it and clears the flag. myhandler repeats getData every 10
 * seconds while isStop is false; setUserVisibleHint stops and restarts that loop as the fragment
 * is hidden and shown, and onDestroy removes any pending tick.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GangGuFrag extends Fragment {
	private View views;
	/**
	 * Held by this instance and set on each attach.
	 */
	private FragmentActivity activity;
	private LinearLayout price_top1,price_top2;//港股顶部的两个主要指数的item
	private LinearLayout g_layout;
	private ListView gGView;
	private List<View> gGViewList = new ArrayList<View>();
	private static Map<Integer, List<RightModel>> mMarketMap = new HashMap<Integer, List<RightModel>>();
	private List<RightModel> tabMarketList = new ArrayList<RightModel>();
	/**
	 * True when no request is pending; getData sets it false before starting a thread.
	 */
	private boolean isLastRow = true;
	/**
	 * Set when the fragment is hidden; the next tick then ends the loop by not rescheduling.
	 */
	private boolean isStop = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.frag_ganggu, container, false);
		initview();
		// The zero-delay message below starts the polling loop; its getData is skipped while this
		// request is pending.
		getData();
		// Removing queued ticks first keeps a single polling chain even if the view is created
		// again.
		myhandler.removeMessages(0);
		myhandler.sendEmptyMessageDelayed(0, 0);
		return views;
	}

	public void initview(){
		price_top1=(LinearLayout) views.findViewById(R.id.price_top1);
		price_top2=(LinearLayout) views.findViewById(R.id.price_top2);
		g_layout=(LinearLayout) views.findViewById(R.id.g_layout);
		// Clearing the lists and nulling gGView make getStockDetails inflate a new list into this
		// view's g_layout after the view is recreated.
		gGViewList.clear();
		tabMarketList.clear();
		g_layout.removeAllViews();
		gGView = null;
	}

	public void getData() {
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork&&isLastRow) {
			isLastRow = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent("http://wapi.market.example/Api_getMarketData.cc?flag=hk_market");
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
			
		} else if (!Util.isNetWork) {
			// When offline, the flag is reset so a later tick can try again; when online with a
			// request pending, the call does nothing.
			isLastRow = true;
		}
	}
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			getStockDetails(result);
			// Cleared after parsing, even for a null result, so the next tick can send a new
			// request.
			isLastRow = true;
		}
	};

	public void getStockDetails(String result) {
		if ( result != null ) {
			try {
				JSONObject data = new JSONObject(result);
				setDapanData(UtilTools.getStockDetails(data.getJSONArray("MarketIndex")));
				boolean isRefresh = false;
				// The list view is inflated and added once per fragment view. isRefresh is true only
				// for that build.
				if (gGView == null) {
					gGView = (ListView) activity
							.getLayoutInflater().inflate(
									R.layout.market_index, null);
					g_layout.addView(gGView);
					isRefresh = true;
				}
				JSONArray singleStock =  data.getJSONArray("HkStock");
				UtilTools.setListData(singleStock,gGView,8,isRefresh);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void setDapanData(List<RightModel> mMarketList) {
		// A non-empty list must hold at least two entries, one for each top tile.
		if (mMarketList.size() != 0) {
			UtilTools.setDapanData(price_top1,mMarketList.get(0),true);
			UtilTools.setDapanData(price_top2,mMarketList.get(1),true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			myhandler.removeMessages(0);
			// Showing the fragment again after it was hidden waits 5000 ms before the next fetch;
			// otherwise the fetch runs immediately.
			if (isStop) {
				myhandler.sendEmptyMessageDelayed(0, 5000);
				isStop = false;
			} else {
				myhandler.sendEmptyMessageDelayed(0, 0);
			}

		} else if (!isVisibleToUser) {
			isStop = true;
		}
	}

	@Override
	public void onDestroy() {
		myhandler.removeMessages(0);
		super.onDestroy();
	}

	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each tick fetches and schedules the next one 10 * 1000 = 10000 ms later; once isStop
			// is set no new tick is queued, so polling ends until setUserVisibleHint starts it
			// again.
			if (!isStop) {
				getData();
				myhandler.sendEmptyMessageDelayed(0, 10 * 1000);
			}
		};
	};
}

/*
 * Shows fund market data in a fragment that polls a server while it is visible. onCreateView
 * resets the view state, fires one request and starts a handler loop that calls getData every 10
 * seconds until isStop is set. getData runs HttpUtils.getContent on a worker thread and posts the
 * response to getServerDataHandler on the handler's looper. That handler hands the response to
 * getStockDetails, which fills a list view from the "OpenFundAndClosedFund" array and a money-fund
 * view from the "MoneyFund" array. isLastRow keeps requests from overlapping, and
 * setUserVisibleHint and onDestroy start and stop the loop.
 */
package com.talrilia.news.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class JiJinFrag extends Fragment {

	/**
	 * Root view inflated in onCreateView; initDate looks up the container inside it, so it must be
	 * set before initDate runs.
	 */
	private View views;
	private LinearLayout jijin_layout;
	/**
	 * Holds at most one view, the money-fund view, so its emptiness tells getStockDetails whether
	 * that view has been added yet.
	 */
	private List<View> jJViewList = new ArrayList<View>();// 添加的个股View元素
	/**
	 * Static so the static getHsView can inflate views and start activities; it is set in onAttach
	 * and shared by every instance of this fragment.
	 */
	private static FragmentActivity activity;
	private ListView jJView;
	private List<RightModel> tabMarketList = new ArrayList<RightModel>();
	/**
	 * Request guard: it is false while a fetch is pending, and it is set true again once the
	 * response is handled or the network check fails.
	 */
	private boolean isLastRow = true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		JiJinFrag.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.frag_jijin, container, false);
		// Clearing the cached list view and child views here makes a recreated fragment view build
		// fresh ones instead of reusing views attached to an old layout.
		initDate();
		getData();
		// A zero-delay tick starts the polling loop; its getData is skipped while the request
		// above is pending.
		myhandler.sendEmptyMessageDelayed(0, 0);
		return views;
	}


	public void initDate() {
		jijin_layout = (LinearLayout) views.findViewById(R.id.jijin_layout);
		jJViewList.clear();
		jJView = null;
		tabMarketList.clear();
		jijin_layout.removeAllViews();
	}

	/**
	 * Fetches on a worker thread, only when the network check passes and no request is pending.
	 */
	public void getData() {
		// Util.isNetWork is a shared static field, refreshed on every call.
		Util.isNetWork = Utility.CheckNetwork(activity);
		if (Util.isNetWork && isLastRow) {
			isLastRow = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message comes from getServerDataHandler so that sending it delivers the
					// response to that handler's looper, where the views are updated.
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent("http://wapi.newsapp.example/Api_getMarketData.cc?flag=fund_market");
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}else if (!Util.isNetWork){
			// With no network the guard is reopened so that a later tick can retry once the
			// network returns.
			isLastRow = true;
		}
	}
	
	
	/**
	 * A null response passes through getStockDetails without effect, but the guard still reopens,
	 * so polling continues.
	 */
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			getStockDetails(result);
			isLastRow = true;
		};
	};

	private boolean isStop = false;
	/**
	 * Each tick fetches and schedules the next tick 10000 ms later. Once isStop is true, the
	 * pending tick does nothing and reschedules nothing, which ends the loop.
	 */
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isStop) {
				getData();
				myhandler.sendEmptyMessageDelayed(0, 10000);
			}
		};
	};
	
	
	

	public void getStockDetails(String result) {
		if (result != null) {
			try {
				JSONObject data = new JSONObject(result);
				// 基金
				boolean isRefresh = false;
				// The list view is created and added once per fragment view. isRefresh is true only
				// on that first response.
				if(jJView == null) {
					jJView = (ListView) activity.getLayoutInflater().inflate(R.layout.market_index, null);
					jijin_layout.addView(jJView);
					isRefresh = true;
				}
				// A missing "OpenFundAndClosedFund" key throws here, so the money-fund update
				// below is skipped for that response.
				JSONArray singleStock = data.getJSONArray("OpenFundAndClosedFund");
				UtilTools.setListData(singleStock, jJView, 6, isRefresh);
				JSONArray moneyFund = data.getJSONArray("MoneyFund");
				View hbView;
				// The money-fund view is added on the first response and reused after that.
				if (jJViewList.isEmpty()) {
					hbView = getHsView();
					jJViewList.add(hbView);
					jijin_layout.addView(hbView);
				} else {
					hbView = jJViewList.get(0);
				}
				List<RightModel> rightModels = getJiJinDetails(moneyFund);
				UtilTools.setJiJinData(hbView, rightModels);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Requires activity to be set by onAttach; tapping the chakan area opens
	 * MoneyFundDetailActivity.
	 */
	public static View getHsView() {
		View view = activity.getLayoutInflater().inflate(R.layout.jijin_gupiao,null);
		LinearLayout chakan = (LinearLayout) view.findViewById(R.id.chakan);
		chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MoneyFundDetailActivity.class);
				activity.startActivity(intent);
			}
		});

		return view;
	}

	

	/**
	 * Each element's failure is caught on its own, so an element missing any of the four keys is
	 * dropped and the list can be shorter. For example, with three elements where the second lacks
	 * "tDay7", two models are returned. The model is added only after all four fields are read.
	 */
	public static List<RightModel> getJiJinDetails(JSONArray jSONArray) {
		List<RightModel> DataList = new ArrayList<RightModel>();
		RightModel model = null;
		for (int i = 0; i < jSONArray.length(); i++) {
			JSONObject jsonObject = null;
			try {
				jsonObject = jSONArray.getJSONObject(i);
				model = new RightModel();
				model.setCode(jsonObject.getString("fundCode"));
				model.setName(jsonObject.getString("fundName"));
				model.setTThousands(jsonObject.getString("tThousands"));
				model.setTDay7(jsonObject.getString("tDay7"));
				DataList.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return DataList;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
		// Removing queued ticks and responses keeps handlers from touching this fragment's views
		// after destruction.
		myhandler.removeCallbacksAndMessages(null);
		getServerDataHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Removing pending ticks first keeps two polling loops from running at once.
			myhandler.removeMessages(0);
			if (isStop) {
				// After a stop, polling resumes with a 5000 ms delay; otherwise it ticks at once.
				myhandler.sendEmptyMessageDelayed(0, 5000);
				isStop = false;
			} else {
				myhandler.sendEmptyMessageDelayed(0, 0);
			}
			Log.i("zhixing","执行了该方法");
		} else if (!isVisibleToUser) {
			// Hiding only sets the flag; the next tick sees it and stops rescheduling.
			isStop = true;
		}
	}

}

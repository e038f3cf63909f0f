/*
 * Fetches bond market JSON over HTTP on a worker thread and renders its "BondStock" array into a
 * ListView inside zhaiq_layout. The myhandler loop calls getData every 10 seconds while isStop is
 * false. getData starts a thread that posts the response string to getServerDataHandler, which
 * parses it and clears the isLastRow in-flight guard. setUserVisibleHint sets isStop when the page
 * is hidden and posts a new tick when it is shown again. onDestroyView removes every pending
 * message so no tick outlives the view.
 */
package com.talrilia.news.market;

import android.app.Activity;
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

/**
 * 债券
 */
public class ZhaiQuanFrag extends Fragment {
	private LinearLayout zhaiq_layout;
	private ListView zQView;
	private List<View> zQViewList = new ArrayList<View>();
	private View views;
	private List<RightModel> tabMarketList = new ArrayList<RightModel>();
	private boolean isLastRow = true;
	private FragmentActivity activity;
	private boolean isStop = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the network check and for inflating the list view in getStockDetails. A host
		// that is not a FragmentActivity makes this cast throw ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.frag_zhaiquan, container, false);
		initview();
		getData();
		// This immediate message starts the 10-second refresh loop; its getData is skipped while
		// the request above is pending.
		myhandler.sendEmptyMessageDelayed(0, 0);
		return views;
	}

	@Override
	public void onDestroyView() {
		myhandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	public void initview() {
		zhaiq_layout = (LinearLayout) views.findViewById(R.id.zhaiq_layout);
		// zhaiq_layout is emptied below, so nulling zQView makes the next successful parse build a
		// new list view and add it to the layout.
		zQView = null;
		zQViewList.clear();
		tabMarketList.clear();
		zhaiq_layout.removeAllViews();
	}

	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// While isStop is true a tick neither fetches nor reschedules, so the loop stays ended
			// until setUserVisibleHint posts a new message.
			if (!isStop) {
				getData();
				// Example: a tick at 0 s fetches and queues the next tick for 10 s, then 20 s, and
				// so on.
				myhandler.sendEmptyMessageDelayed(0, 10 * 1000);
			}
		}
	};

	/**
	 * 请求数据
	 */
	public void getData() {
		Util.isNetWork = Utility.CheckNetwork(activity);
		// Once isLastRow is true, every call with a network starts a request. Starting a request
		// sets it back to false.
		if (Util.isNetWork && isLastRow) { // 判断上次任务是否执行完毕,是否需要重新发送请求
			isLastRow = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message comes from getServerDataHandler, so parsing and view changes run
					// on the thread that created that handler, not on this worker. The blocking
					// HTTP call stays off that thread.
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils.getContent("http://wapi.market.example/Api_getMarketData.cc?flag=bond_market");
					// The string is passed on as returned, including null, which getStockDetails
					// skips without changing the list.
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		} else if (!Util.isNetWork) {
			// Without a network no request is pending, so the guard is reopened and the next call
			// that finds a network sends one.
			isLastRow = true;
		}
	}

	/**
	 * 返回数据处理
	 */
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			getStockDetails(result);
			// Reset after parsing even when parsing failed, because getStockDetails catches
			// JSONException itself.
			isLastRow = true; // 上次任务执行完成
		}
	};

	/**
	 * 解析市场行情数据
	 * 
	 * @param result
	 */
	public void getStockDetails(String result) {
		if (result != null) {
			try {
				JSONObject data = new JSONObject(result);
				boolean isRefresh = false; // 是否刷新listview
				// The list view is created and added only on the first parse that reaches here for each view.
				// isRefresh is true only then.
				if (zQView == null) {
					zQView = (ListView) activity.getLayoutInflater().inflate(R.layout.market_index, null);
					zhaiq_layout.addView(zQView);
					isRefresh = true;
				}
				JSONArray singleStock = data.getJSONArray("BondStock");
				// A missing "BondStock" key or malformed JSON raises JSONException, which is
				// logged. The list is then left as it was.
				UtilTools.setListData(singleStock, zQView, 13, isRefresh);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解决切换fragment时重复发送请求问题
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Drops any queued tick first, so becoming visible never leaves two loops running.
			myhandler.removeMessages(0);
			if (isStop) {
				// Example: returning to a page hidden earlier gives the first fetch after 5 s,
				// then every 10 s.
				myhandler.sendEmptyMessageDelayed(0, 5 * 1000);
				isStop = false;
			} else {
				// 当创建好这个页面且完全可见时，启动handler
				myhandler.sendEmptyMessageDelayed(0, 0);
			}
			Log.i("zhixing", "执行了该方法");

		} else if (!isVisibleToUser) {
			// 如果这个页面被切走了，就停止handler
			isStop = true;
		}
	}
}

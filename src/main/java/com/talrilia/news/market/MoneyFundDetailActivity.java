/*
 * Shows every money fund in a two-column table. onCreate applies the day or night theme, binds two
 * ListViews to the one myRightModels list and calls getData. getData fetches the market JSON on a
 * worker thread when the network is up and posts the raw string to getServerDataHandler. The
 * handler parses the "MoneyFund" array, refills the list, notifies both adapters and resizes the
 * lists.
 */
package com.talrilia.news.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货币基金列表：基金页“查看”进入，显示行情中心基金数据里的全部货币基金（名称代码、万份收益、七日年化、日期）。
 */
public class MoneyFundDetailActivity extends FragmentActivity {

	/**
	 * Passed to both adapters, so the handler refills it in place with clear and addAll rather
	 * than assigning a new list.
	 */
	private List<RightModel> myRightModels = new ArrayList<RightModel>();
	private ListView leftListView;
	private ListView rightListView;
	private MyLeftAdapter myLeftadapter;
	private MoneyFundAdapter myRightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.money_fund_activity);
		leftListView = (ListView) findViewById(R.id.left_container_listview);
		rightListView = (ListView) findViewById(R.id.right_container_listview);
		myLeftadapter = new MyLeftAdapter(this, myRightModels, leftListView, R.layout.money_fund_left_item);
		leftListView.setAdapter(myLeftadapter);
		myRightAdapter = new MoneyFundAdapter(this, myRightModels, rightListView);
		myRightAdapter.setToday(new SimpleDateFormat("MM-dd").format(new Date()));
		rightListView.setAdapter(myRightAdapter);
		((ImageView) findViewById(R.id.bottom_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	private void getData() {
		// Also updates the shared static Util.isNetWork; with no network no request is made and
		// the table stays empty.
		Util.isNetWork = Utility.CheckNetwork(this);
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					// Runs off the main thread; whatever string comes back, empty or not, goes to
					// the handler.
					msg.obj = HttpUtils.getContent("http://wapi.newsapp.example/Api_getMarketData.cc?flag=fund_market");
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// A result that CommonUtils.isNull rejects leaves the current rows untouched.
			if (CommonUtils.isNull(result)) {
				return;
			}
			try {
				// Parsing happens before clear, so a JSON error keeps the old rows instead of
				// emptying the table.
				List<RightModel> rightModels = JiJinFrag.getJiJinDetails(new JSONObject(result).getJSONArray("MoneyFund"));
				myRightModels.clear();
				myRightModels.addAll(rightModels);
				myLeftadapter.notifyDataSetChanged();
				myRightAdapter.notifyDataSetChanged();
				// Called after both adapters are notified so the new rows are the ones measured.
				UtilTools.setListViewHeightBasedOnChildren(leftListView, rightListView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
}

/*
 * Shows the user's watch list of stocks and funds in a three-page pager, with a header bar for the
 * Shanghai and Shenzhen indexes and entry points to search, list editing and index charts. All
 * three pages are OptionalStockFragment instances that share one DBStock and differ only by an SQL
 * filter on `type`. Index figures arrive as a `what == 5` message on getServerDataHandler, which
 * is first posted from onCreate with the cached `gs.stockDetails`; the same handler is also
 * published through `gs.marketHandler`. A Timer and onResume both fetch quotes for the
 * recent-stock code string off the main thread and post `what == 1` messages to that handler.
 * onDestroy unpublishes the handler and stops the timer.
 */
package com.talrilia.news.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.DataUtil;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: OptionalShareActivity.java
 * @Description: 自选股点入
 */
@SuppressLint("HandlerLeak")
public class OptionalShareActivity extends FragmentActivity {
	/** 自选股最近记录 */
	private String shareStockRecent = "";
	// 编辑按钮
	private TextView editBtn;

	private TextView stockHzs;// 上证指数点位
	private TextView stockHzd;// 上证指数涨跌
	private TextView stockSzs;// 深证成指点位
	private TextView stockSzd;// 深证成指涨跌

	private LinearLayout stockHzLl;
	private LinearLayout stockSzLl;

	/**
	 * One DBStock instance is handed to all three fragments, so they share one database helper.
	 */
	private DBStock mDBStock; // 数据库操作
	/**
	 * Quote endpoint posted to by both the timer task and onResume, using the code string in
	 * shareStockRecent.
	 */
	private String url = "http://quote.api.example/v3/select"; // 行情查询接口
	private ImageView searchCleanBtn, searchBtn;
	private EditText searchTextView;
	
	private Timer timer; // 定时器
	private GlobalStorage gs;
	/**
	 * Index 0 is the stock header and index 1 the fund header; onPageSelected expects child 0 of
	 * each to be a TextView and child 1 to be its selection indicator.
	 */
	private RelativeLayout[] stockEnters = new RelativeLayout[2];// 点入类别的容器
	
	private int currentTab = 0;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private TabAdapter mAdapter;
	private NoScrollViewPager mViewPager;
	
	private LinearLayout fundShow;
	private Button fundKfs, fundFbs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		  // The theme is applied before super.onCreate and setContentView so every inflated view
		  // picks it up.
		  if (Utility.DAYNIGHT_MODE == 1) {
			  setTheme(R.style.dayAppTheme);
		  } else {
			  setTheme(R.style.yjAppTheme);
		  }
		
		// 初始化DBStock
		mDBStock = new DBStock(this);
		super.onCreate(savedInstanceState);
		gs = (GlobalStorage) getApplication();

		// 初始化
		setContentView(R.layout.optional_share);
		
		// Page 0 holds every type except 6 and 7, page 1 holds type 6 and page 2 holds type 7;
		// pages 1 and 2 are the two fund tabs.
		mFragments.add(new OptionalStockFragment(mDBStock, "and type not in('6','7')"));
		mFragments.add(new OptionalStockFragment(mDBStock, "and type in('6')"));
		mFragments.add(new OptionalStockFragment(mDBStock, "and type in('7')"));
		
		stockEnters[0] = (RelativeLayout) findViewById(R.id.stock_enter);
		stockEnters[1] = (RelativeLayout) findViewById(R.id.fund_enter);
		editBtn = (TextView) findViewById(R.id.edit_btn);
		stockHzs = (TextView) findViewById(R.id.stock_hzs);
		stockHzd = (TextView) findViewById(R.id.stock_hzd);
		stockSzs = (TextView) findViewById(R.id.stock_szs);
		stockSzd = (TextView) findViewById(R.id.stock_szd);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		searchTextView = (EditText) findViewById(R.id.search_et);
		stockHzLl = (LinearLayout) findViewById(R.id.stock_hz_ll);
		stockSzLl = (LinearLayout) findViewById(R.id.stock_sz_ll);
		searchCleanBtn = (ImageView) findViewById(R.id.searchCleanBtn);
		mViewPager = (NoScrollViewPager) findViewById(R.id.market_viewpager);
		fundShow = (LinearLayout) findViewById(R.id.fund_show);		
		fundKfs = (Button) findViewById(R.id.fund_kfs);
		fundFbs = (Button) findViewById(R.id.fund_fbs);
		
		searchCleanBtn.setOnClickListener(new OnClickListener() {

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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear button is shown only while the search box holds text.
				if (s.length() > 0) {
					searchCleanBtn.setVisibility(View.VISIBLE);
				} else {
					searchCleanBtn.setVisibility(View.GONE);
				}
			}
		});

		stockEnters[0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mViewPager.setCurrentItem(0, true);
			}
		});
		stockEnters[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mViewPager.setCurrentItem(1, true);
			}
		});
		
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OptionalShareActivity.this,
						LocalSearchActivity.class);
				// The search screen receives the current box text under "searchString", which may
				// be empty.
				intent.putExtra("searchString", searchTextView.getText().toString());
				startActivity(intent);
			}
		});
		editBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OptionalShareActivity.this,
						MyStockEdit.class);
				startActivity(intent);
			}
		});

		stockHzLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OptionalShareActivity.this,
						DPRTImageActivity.class);
				// Builds a time-sharing request context for the index chart; it is passed as a
				// Serializable under "initRequest" with refresh turned on.
				ActivityRequestContext contxt = SystemRequestCommand
						.getTimeContentRequestContext(
								R.string.COMMAND_LAYOUT_RT_ZS, "2318",
								"000001", "上证指数", "3");
				contxt.setNeedRefresh(true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", contxt);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		stockSzLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OptionalShareActivity.this,
						DPRTImageActivity.class);
				ActivityRequestContext contxt = SystemRequestCommand
						.getTimeContentRequestContext(
								R.string.COMMAND_LAYOUT_RT_ZS, "2185",
								"399001", "深证成指", "4");
				contxt.setNeedRefresh(true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", contxt);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// The two fund buttons switch between pages 1 and 2, while the fund header above selects
		// page 1.
		fundKfs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mViewPager.setCurrentItem(1, true);
			}
		});
		fundFbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mViewPager.setCurrentItem(2, true);
			}
		});
		
		mAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// A limit of 2 keeps all three fragments alive, so switching pages does not rebuild them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0, true);

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		timer = new Timer();
		// The first fetch runs 10 seconds after creation and then every 10 seconds on the Timer's
		// own thread, which is why the network call can run inside the task.
		timer.schedule(stockTimerTask, 10000, 10000);
		// Publishing the handler lets other holders of GlobalStorage post index updates to this
		// screen.
		gs.marketHandler = getServerDataHandler;
		
		// Fills the index bar at once from the cached details, without waiting for a network
		// update.
		Message msg = getServerDataHandler.obtainMessage();
		msg.obj = gs.stockDetails;
		msg.what = 5;
		getServerDataHandler.sendMessage(msg);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * @Description 退出程序
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
				"退出程序").setMessage("您是否要退出示例财经？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * 判断String[]是否为空
	 */
	private static final boolean isEmptyArray(String[] array) {
		return array == null || array.length == 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The global slot is cleared only if it still points at this handler, so a newer screen
		// that has replaced it keeps its own.
		if (gs != null && gs.marketHandler == getServerDataHandler) {
			gs.marketHandler = null;
		}
		// Drops queued messages so no index update reaches views of a destroyed activity.
		getServerDataHandler.removeCallbacksAndMessages(null);

		if (stockTimerTask != null) {
			stockTimerTask.cancel();
			stockTimerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * 按键监视
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press or a long press opens the exit confirmation instead of finishing, and
		// returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			showTips();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/** 定时发送消息 */
	TimerTask stockTimerTask = new TimerTask() {

		@Override
		public void run() {
			// Network state is checked on each tick and stored in the shared Util flag.
			Util.isNetWork = Utility.CheckNetwork(OptionalShareActivity.this);

			if (Util.isNetWork) {
				// 网络连接状态为连接可用
				final Message msg = getServerDataHandler.obtainMessage();
				msg.what = 1;
				// With no recent codes, the message goes out without a payload and no request is
				// made.
				if (CommonUtils.isNull(shareStockRecent)) {
					getServerDataHandler.sendMessage(msg);
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("code", shareStockRecent);
					params.put("sort", "0");
					params.put("type", "1");
					// Blocking POST, which is acceptable here only because TimerTask.run is off
					// the main thread; the raw response bytes become the message payload.
					byte[] requestString = DataUtil.postJsonContent1(url,
							params);
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}
		}
	};

	@SuppressWarnings("unchecked")
	private Handler getServerDataHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				List<List<String>> stockDetails = (List<List<String>>) msg.obj;
				if (stockDetails != null && stockDetails.size() > 0) {
					try {
						String stocks[] = new String[3];
						String stocksRate[] = new String[3];
						for (int i = 0; i < stockDetails.size(); i++) {
							List<String> listStirng = stockDetails.get(i);// 返回数据
							// Each row's last element is the scale divisor, and elements 3 and 4
							// are the scaled level and change.
							int scale = Integer.parseInt(listStirng.get(listStirng
									.size() - 1));// 最后一个元素为缩放倍数
							
							// For example, a row with level "324500", change "1250" and scale
							// "100" gives "3245.0" and "+12.5".
							stocks[i] = ((Float.parseFloat(listStirng.get(3))/scale))+"";
							// Only a strictly positive change gets a "+", so zero and negative
							// values show without a sign.
							if(Float.parseFloat(listStirng.get(4)) > 0){
								stocksRate[i]="+"+(Float.parseFloat(listStirng.get(4))/scale);
							}else{
								stocksRate[i]=""+(Float.parseFloat(listStirng.get(4))/scale);
							}
						}
						if(stocksRate!=null){
							stockHzs.setText(stocks[0]);// 上证指数点位
							stockHzd.setText(stocksRate[0]);// 上证指数涨跌
							// The sign added above decides the colour: one colour for a rise and
							// another for zero or a fall; row 0 drives the Shanghai pair and row 1
							// the Shenzhen pair.
							if(stocksRate[0].contains("+")){
								stockHzs.setTextColor(0xff982d26);
								stockHzd.setTextColor(0xff982d26);
							}else{
								stockHzs.setTextColor(0xff1e6a0c);
								stockHzd.setTextColor(0xff1e6a0c);
							}
							stockSzs.setText(stocks[1]);// 深证成指点位
							stockSzd.setText(stocksRate[1]);// 深证成指涨跌
							if(stocksRate[1].contains("+")){
								stockSzs.setTextColor(0xff982d26);
								stockSzd.setTextColor(0xff982d26);
							}else{
								stockSzs.setTextColor(0xff1e6a0c);
								stockSzd.setTextColor(0xff1e6a0c);
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The recent-code string is re-read on each resume, so codes edited on other screens are
		// used by the next fetch.
		shareStockRecent = Utility
				.getStockRecent(Utility.shareStockRecent);
		Util.isNetWork = Utility.CheckNetwork(this);
		if (Util.isNetWork) {
			// 网络连接状态为连接可用
			
			final Message msg = getServerDataHandler.obtainMessage();
			msg.what = 1;
			if (CommonUtils.isNull(shareStockRecent)) {
				getServerDataHandler.sendMessage(msg);
			} else {
				// Unlike the timer task, onResume runs on the main thread, so the POST is moved to
				// a new thread and the message is sent from there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("code", shareStockRecent);
						params.put("sort", "0");
						params.put("type", "1");
						byte[] requestString = DataUtil.postJsonContent1(url,
								params);
						msg.obj = requestString;
						getServerDataHandler.sendMessage(msg);
					}
				}).start();
			}
		}
	}

	public class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			// Returns the prebuilt fragments instead of creating them, so page order follows
			// mFragments: stock, type 6 and type 7.
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			
			return mFragments.size();
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
			currentTab = position;
			// Page 2 has no header entry of its own, so the fund header stays highlighted from
			// page 1 and stockEnters is never indexed with 2.
			if(position != 2) {
				
				((TextView)stockEnters[position].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
				stockEnters[position].getChildAt(1).setVisibility(View.VISIBLE);
				
				// `(position + 1) % 2` selects the other header: for position 0 it is 1, and for
				// position 1 it is 0. Its text colour depends on day or night mode.
				if(Utility.DAYNIGHT_MODE == 1) {
					
					((TextView)stockEnters[(position + 1)%2].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));	
				} else {
					
					((TextView)stockEnters[(position + 1)%2].getChildAt(0)).setTextColor(getResources().getColor(R.color.color_night_toptitle));
				}
				stockEnters[(position + 1)%2].getChildAt(1).setVisibility(View.INVISIBLE);
			}
			// The fund sub-tab bar is shown on both fund pages; the pressed background goes to Kfs
			// on page 1 and to Fbs on page 2.
			if(position != 0){
				
				fundShow.setVisibility(View.VISIBLE);
				if(position == 1) {
					
					fundKfs.setTextColor(Color.parseColor("#FFFFFF"));
					fundKfs.setBackgroundResource(R.drawable.nbtnbg_pressed);
					fundFbs.setTextColor(Color.parseColor("#000000"));
					fundFbs.setBackgroundResource(R.drawable.nbtnbg_none);
				} else {
					
					fundFbs.setTextColor(Color.parseColor("#FFFFFF"));
					fundFbs.setBackgroundResource(R.drawable.nbtnbg_pressed);
					fundKfs.setTextColor(Color.parseColor("#000000"));
					fundKfs.setBackgroundResource(R.drawable.nbtnbg_none);
				}
			} else {
				
				fundShow.setVisibility(View.GONE);
			}
		}
	}
}

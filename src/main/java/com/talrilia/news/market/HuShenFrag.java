/*
 * Builds a market screen of paged index cards, two plate sections and a stock list, refreshed
 * every 10000 ms while visible to the user. getData fetches on a worker thread and posts the
 * string to getServerDataHandler, which runs getStockDetails to feed setDapanData, setBKData and
 * UtilTools.setListData. Views are built on the first successful response and cached in
 * topViewList, plateViewList and hSView, so later responses only refill them. isLastRow allows one
 * request at a time, and isStop, driven by setUserVisibleHint, ends or restarts polling.
 */
package com.talrilia.news.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuShenFrag extends Fragment implements View.OnClickListener {
	private FragmentActivity activity;
	private LinearLayout layout, layout1;
	private ListView hSView;
	private View views;

	private ViewPager hsViewpager;
	private LinearLayout dotLayout;
	private List<View> topViewList = new ArrayList<>();
	private List<View> plateViewList = new ArrayList<>();
	private List<ImageView> imageViews = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.frag_hushen, container, false);
		initview();
		getData();
		return views;
	}

	/**
	 * These fields outlive the fragment's view, so they are reset here; otherwise the next
	 * response would refill views from the discarded layout instead of building new ones.
	 */
	public void initview() {
		dotLayout = (LinearLayout) views.findViewById(R.id.hs_top_viewpager_dot);
		layout = (LinearLayout) views.findViewById(R.id.layout);
		layout1 = (LinearLayout) views.findViewById(R.id.layout1);

		topViewList.clear();
		plateViewList.clear();
		hSView = null;
		imageViews.clear();
		layout.removeAllViews();
		layout1.removeAllViews();
		dotLayout.removeAllViews();
		hsViewpager = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/**
	 * Marks the dot at position as selected and all others unchecked; called from onPageSelected.
	 */
	public void updateDot(int position) {
		for (int i = 0; i < imageViews.size(); i++) {
			if (i == position) {
				imageViews.get(i).setBackgroundResource(R.drawable.market_top_selected);
			} else {
				imageViews.get(i).setBackgroundResource(R.drawable.market_top_uncheck);
			}
		}
	}

	/**
	 * Builds the two plate sections on the first call and reuses them from plateViewList
	 * afterwards, filling section 0 from mMarketList0 and section 1 from mMarketList1.
	 */
	private void setBKData(List<RightModel> mMarketList0,List<RightModel> mMarketList1) {
		for (int i = 0; i < 2; i++) {
			View view = null;
			if (plateViewList.size() <= i) {
				view = activity.getLayoutInflater().inflate(R.layout.hushen_tiaomu_item,null);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView down_but = (TextView) view.findViewById(R.id.down_but);
				TextView mokuai_text = (TextView) view.findViewById(R.id.mokuai_text);
				TextView gengduo_but = (TextView) view.findViewById(R.id.gengduo_but);
				LinearLayout gengduo = (LinearLayout) view.findViewById(R.id.genduo);
				int block = 0;
				// Section 0 shows two extra links, each opening MarketDetailActivity with its own
				// block extra; section 1 hides them and keeps only the gengduo link.
				if (i == 0) {
					down_but.setText("热门板块");
					mokuai_text.setText("证监会行业板块");
					gengduo_but.setText("ICB行业板块");

					block = 251;
					mokuai_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,MarketDetailActivity.class);
							intent.putExtra("block", 248);
							startActivity(intent);
						}
					});
					gengduo_but.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,MarketDetailActivity.class);
							intent.putExtra("block", 249);
							startActivity(intent);
						}
					});
				} else {
					down_but.setText("地域板块");
					mokuai_text.setVisibility(View.INVISIBLE);
					gengduo_but.setVisibility(View.INVISIBLE);

					block = 250;
				}
				// block is assigned more than once, so the anonymous listener needs this final
				// copy to capture.
				final int newBlock = block;
				gengduo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,MarketDetailActivity.class);
						intent.putExtra("block", newBlock);
						startActivity(intent);
					}
				});
				plateViewList.add(view);
				layout.addView(view);
			} else {
				view = plateViewList.get(i);
			}
			if (i == 0) {
				UtilTools.setPlateData(view, mMarketList0);
			} else {
				UtilTools.setPlateData(view, mMarketList1);
			}
		}
	}
	
	/**
	 * False while a fetch is in flight, true once its result is handled or the network check
	 * fails.
	 */
	private boolean isLastRow = true;
	private void getData() {
		Util.isNetWork = Utility.CheckNetwork(activity);
		// Online but with a request still pending, the tick is skipped with nothing changed.
		if (Util.isNetWork && isLastRow) {
			isLastRow = false;
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils.getContent("http://wapi.market-data.example/Api_getMarketData.cc?flag=hs_market");
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		} else if (!Util.isNetWork) {
			isLastRow = true;
		}
	}
	
	/**
	 * isLastRow is reset after parsing whether or not it threw, so one bad response never blocks
	 * later fetches.
	 */
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			try {
				getStockDetails(result);
			} catch (Exception e) {}
			isLastRow = true;
		}
	};

	public void getStringa(String requestString) {}
	
	/**
	 * Parses MarketIndex, Plate and SingleStock in that order; a JSONException at any step is
	 * printed and later steps are skipped, so a Plate array with one element leaves the stock list
	 * unchanged.
	 */
	public void getStockDetails(String result) {
		try {
			JSONObject data = new JSONObject(result);
			List<RightModel> myRightModels = UtilTools.getStockDetails(data.getJSONArray("MarketIndex"));
			this.setDapanData(myRightModels);

			JSONArray ja = data.getJSONArray("Plate");
			
			List<RightModel> plateRights0 = UtilTools.getStockDetails(ja.getJSONArray(0));
			List<RightModel> plateRights1 = UtilTools.getStockDetails(ja.getJSONArray(1));
			setBKData(plateRights0,plateRights1);

			// hSView is inflated into layout1 only on the first successful parse; isRefresh is
			// true for that call alone.
			boolean isRefresh = false;
			if (hSView == null) {
				hSView = (ListView) activity.getLayoutInflater().inflate(R.layout.market_index, null);
				layout1.addView(hSView);
				isRefresh = true;
			}

			JSONArray singleStock = data.getJSONArray("SingleStock");
			UtilTools.setListData(singleStock, hSView, 0, isRefresh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setDapanData(final List<RightModel> mMarketList) {
		if (mMarketList.size() == 0) {
			return;
		}
		// Ceiling of size/3 in integers: 7 entries give (7-1)/3+1 = 3 pages, 3 give 1. The early
		// return matters because 0 would give (-1)/3+1 = 1, an empty page.
		int listSize = (mMarketList.size() - 1) / 3 + 1;
		for (int i = 0; i < listSize; i++) {
			View view = null;
			// Existing pages are reused; a new page also gets an indicator dot, selected only for
			// page 0.
			if (topViewList.size() > i) {
				view = topViewList.get(i);
			} else {
				view = activity.getLayoutInflater().inflate(R.layout.horizontalscorlliew,null);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				topViewList.add(view);
				ImageView dotImg = new ImageView(activity);
				ViewGroup.LayoutParams vparams = new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.activity_vertical_margin),(int) activity.getResources().getDimension(R.dimen.activity_vertical_margin));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(8, 0, 8, 0);// 设置左、顶、右、底的边距
				dotImg.setLayoutParams(params);
				imageViews.add(dotImg);
				if (i == 0) {
					dotImg.setBackgroundResource(R.drawable.market_top_selected);
				} else {
					dotImg.setBackgroundResource(R.drawable.market_top_uncheck);
				}
				dotLayout.addView(dotImg);
			}
			// Page i shows entries i*3 to i*3+2; the last page may hold fewer.
			UtilTools.setDapan(view, mMarketList.subList(i * 3, Math.min(i * 3 + 3, mMarketList.size())));
		}
		// Pager and listener are set up once, after the first pages exist.
		if (hsViewpager == null) {
			hsViewpager = (ViewPager) views.findViewById(R.id.hs_viewpager);
			hsViewpager.setAdapter(new MyAdapter());
			hsViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageSelected(int position) {
					updateDot(position);
				}
			});
		}
	}
	
	/**
	 * Serves the cached pages directly; each page View is its own key, hence the identity check in
	 * isViewFromObject.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return topViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(topViewList.get(position % topViewList.size()));
		}

		/**
		 * Adds the page at child index 0; an exception from addView is dropped and the page is
		 * still returned.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(topViewList.get(position), 0);
			} catch (Exception e) {}
			return topViewList.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}

		@Override
		public void finishUpdate(View container) {}
	}

	/**
	 * Each tick fetches and reschedules 10000 ms later until isStop is set.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isStop) {
				getData();
				myHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}
	};
	private boolean isStop = false;
	/**
	 * Becoming visible clears pending ticks so one chain runs, then fetches after 5000 ms if
	 * previously hidden, else at once; becoming hidden only sets isStop.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			myHandler.removeMessages(0);
			if (isStop) {
				myHandler.sendEmptyMessageDelayed(0, 5000);
				isStop = false;
			} else {
				myHandler.sendEmptyMessageDelayed(0, 0);
			}
		} else if (!isVisibleToUser) {
			isStop = true;
		}
	}

	/**
	 * Cancels all pending myHandler ticks.
	 */
	@Override
	public void onDestroy() {
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

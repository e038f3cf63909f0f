/*
 * Hosts the market screen: a search box and six tabs above a NoScrollViewPager. Tapping a tab
 * hides the keyboard and moves the pager. Each page change restyles the new tab and the one
 * recorded in currentTab. TabAdapter creates one fragment per page position. The search button
 * opens SearchStockActivity with the typed text.
 */
package com.talrilia.news.market;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.PhotoFragment;

public class MarketActivity extends FragmentActivity {

	/**
	 * Six tab views whose index matches the pager position and scrollTitleString.
	 */
	private RelativeLayout[] TabView = new RelativeLayout[6];
	/**
	 * Its length sets the page count returned by TabAdapter.getCount.
	 */
	private static String[] scrollTitleString = new String[] { "沪深", "基金", "港股", "全球", "期指", "债券" };
	/**
	 * Read only by the default branch of TabAdapter.getItem, paired by index with
	 * scrollTitleString.
	 */
	private static int[] scrollid = { 126595066, 132138528, 126595734, 126649497, 126599125, 126599125 };
	private NoScrollViewPager mViewPager;
	private TabAdapter mAdapter;

	private ImageView searchBtn;
	private EditText searchTextView;
	private ImageView searchCleanBtn;
	/**
	 * Sizes in pixels from dimension resources; onPageSelected applies them with COMPLEX_UNIT_PX
	 * so they are not scaled a second time.
	 */
	private float tvSize;
	private float bigTvSize;
	/**
	 * Index of the tab styled as selected, so that onPageSelected knows which tab to reset.
	 */
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.dayAppTheme);
		UtilTools.setActivity(MarketActivity.this);
		Resources r = getResources();  
		tvSize = r.getDimensionPixelSize(R.dimen.news_title_size);
		bigTvSize = r.getDimensionPixelSize(R.dimen.live_text_bt_size);
		setContentView(R.layout.market_layout);
		inItView();
	}

	private void inItView() {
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
				// The clear button is shown only while the box holds text.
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
				Intent intent = new Intent(MarketActivity.this,
						SearchStockActivity.class);
				intent.putExtra("searchString", searchTextView.getText().toString());
				startActivity(intent);
			}
		});
		mViewPager = (NoScrollViewPager) findViewById(R.id.market_viewpager);
		TabView[0] = (RelativeLayout) findViewById(R.id.market_tab0);
		TabView[1] = (RelativeLayout) findViewById(R.id.market_tab1);
		TabView[2] = (RelativeLayout) findViewById(R.id.market_tab2);
		TabView[3] = (RelativeLayout) findViewById(R.id.market_tab3);
		TabView[4] = (RelativeLayout) findViewById(R.id.market_tab4);
		TabView[5] = (RelativeLayout) findViewById(R.id.market_tab5);
		for (int i = 0; i < TabView.length; i++) {
			// A final copy of the index is needed for the listener to capture.
			final int tab = i;
			TabView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard opened by the search box before switching pages.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchTextView.getWindowToken(),0);
					mViewPager.setCurrentItem(tab, true);
				}
			});
		}
		mAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Pages within two of the current one keep their views. From page 0, pages 1 and 2 are
		// built at once, so JiJinFrag starts loading when the screen opens.
		mViewPager.setOffscreenPageLimit(2);
		// Called before the listener is attached, so onPageSelected does not run for the first
		// page; currentTab starts at 0 to match.
		mViewPager.setCurrentItem(0, true);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * ViewPage切换监听
	 * */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Enlarges and reddens the new tab, then resets the size and colour of the previous one.
		 * For example, moving from tab 0 to tab 3 styles tab 3, resets tab 0, and sets currentTab
		 * to 3.
		 */
		@Override
		public void onPageSelected(int arg0) {
			((TextView) TabView[arg0].getChildAt(0)).setTextColor(Color
					.parseColor("#bb0f0f"));
			((TextView) TabView[arg0].getChildAt(0))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,bigTvSize);
			((TextView) TabView[currentTab].getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,tvSize);
			// Mode 1 restores black text; any other mode uses the night title colour.
			if(Utility.DAYNIGHT_MODE == 1){
				((TextView) TabView[currentTab]
						.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			}else{
				((TextView) TabView[currentTab]
						.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_night_toptitle));
			}
			
			currentTab = arg0;
		}
	}

	public class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return scrollTitleString.length;
		}

		/**
		 * FragmentPagerAdapter calls this only when it holds no fragment yet for the position.
		 */
		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment ;
			switch (arg0) {
			
			case 0:
				fragment = new HuShenFrag();
				break;
			case 1:
				fragment = new JiJinFrag();
				break;
			case 2:
				fragment = new GangGuFrag();
				break;
			case 3:
				fragment = new GlobalFragment();
				break;
			case 4:
				fragment = new CffexFragment();
				break;
			case 5:
				fragment = new ZhaiQuanFrag();
				break;
			default:
				fragment = new PhotoFragment(scrollid[arg0],scrollTitleString[arg0]);
				break;
			}
			return fragment;
		}
	}
}

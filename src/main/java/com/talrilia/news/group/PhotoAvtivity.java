/*
 * Shows five swipeable photo channels, each page a PhotoFragment built from the matching slot of
 * two parallel arrays, with a row of tab headers above the pager. onCreate picks the day or night
 * theme before inflating, makes each header jump the pager to its own index, and installs a page
 * listener. That listener moves the highlight from the header stored in currentTab to the newly
 * selected one, so currentTab is the state shared between selection events. The back key opens an
 * exit confirmation instead of closing at once, and onResume/onPause report to the analytics
 * agent.
 */
package com.talrilia.news.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.umeng.analytics.MobclickAgent;

public class PhotoAvtivity extends FragmentActivity {
	
	
	/**
	 * Parallel to scrollTitleString: index i of both builds page i. getCount reads this length, so
	 * both arrays must stay the same length and match the five headers in TabView.
	 */
	private static int[] scrollid = {126595066,132138528,126595734,126649497,126599125};
	private static String[] scrollTitleString = new String[]{"新闻","股票" ,"汽车" ,"房产" ,"理财" };

	/**
	 * Indexed by pager position in onPageSelected, so every page position must stay below 5.
	 */
	private RelativeLayout TabView[] = new RelativeLayout[5];
	private ViewPager mViewPager;
	private TabAdapter mAdapter;
	/**
	 * Starts at 0 to match the page shown first. onPageSelected reads it to unhighlight the old
	 * header before overwriting it.
	 */
	private int currentTab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, so the inflated views
		// pick up its attributes.
		if(Utility.DAYNIGHT_MODE == 1){
  			this.setTheme(R.style.dayAppTheme);
  		}else{
  			this.setTheme(R.style.yjAppTheme);
  		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_main);
		
		mViewPager = (ViewPager) findViewById(R.id.photo_viewpager);
		
		TabView[0] = (RelativeLayout)findViewById(R.id.photo_tab0);
		TabView[1] = (RelativeLayout)findViewById(R.id.photo_tab1);
		TabView[2] = (RelativeLayout)findViewById(R.id.photo_tab2);
		TabView[3] = (RelativeLayout)findViewById(R.id.photo_tab3);
		TabView[4] = (RelativeLayout)findViewById(R.id.photo_tab4);

		for(int i=0;i<5;i++){
			// Copies the loop index into a final local so each listener captures its own tab
			// number rather than the shared counter.
			final int tab = i;
			TabView[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(tab,true);
				}
			});
		}
	    

		
		mAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Keeps up to two pages on each side of the current one alive, so nearby channels keep
		// their loaded lists while swiping.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0,true);
		
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}
	private void showTips() {
		// The positive button dismisses the dialog and finishes the activity. The negative button
		// only dismisses it.
		AlertDialog d = new AlertDialog.Builder(this)
				.setTitle("退出程序")
				.setMessage("您是否要退出星河资讯？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								return;
							}
						}).create();
		d.show();

	}
	

	public class MyOnPageChangeListener implements
  		ViewPager.OnPageChangeListener {
  		
  		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  		}

  		
  		public void onPageScrollStateChanged(int state) {
  		}

  
  		
  		/**
  		 * Assumes each header's child 0 is the title TextView and child 1 is the selection
  		 * indicator. It highlights the new header first, then restores the previous title colour
  		 * for the current day/night mode and hides its indicator.
  		 */
  		public void onPageSelected(int position) {  			
      		((TextView)TabView[position].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
      		TabView[position].getChildAt(1).setVisibility(View.VISIBLE);
      		// 取消上一个标签的选中效果
      		if(Utility.DAYNIGHT_MODE == 1){
      			((TextView)TabView[currentTab].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
      		}else{
      			((TextView)TabView[currentTab].getChildAt(0)).setTextColor(getResources().getColor(R.color.color_night_toptitle));
      		}
   
      		TabView[currentTab].getChildAt(1).setVisibility(View.INVISIBLE);

      		currentTab = position;
  		}
  		
  	}
	public class TabAdapter extends FragmentPagerAdapter
	{

		public TabAdapter(FragmentManager fm)
		{
			super(fm);
		}


		@Override
		public Fragment getItem(int position) 
		{
		
			 // FragmentPagerAdapter calls this only when it holds no fragment yet for that
			 // position, so each channel's fragment is created once and then reused.
			 return new PhotoFragment(scrollid[position],scrollTitleString[position]);
			}

		@Override
		public int getCount()
		{
			return scrollid.length;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Because && binds tighter than ||, this means a back key on its first press, or a back
		// key long press. Either case shows the dialog and consumes the event, and every other key
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 ||
				keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {

			showTips();
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}

		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}

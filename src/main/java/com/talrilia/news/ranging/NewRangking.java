/*
 * A title-less activity with six tabs kept in step with a six-page ViewPager, plus a
 * press-back-twice-to-exit guard. onCreate wires views, then listeners, then the fragment list and
 * adapter, in that order. The radio group and the pager each drive the other: choosing a button
 * moves the pager to the matching index, and swiping checks the matching button. Page index and
 * button order are tied together only by the order of the switch cases and of the list built in
 * addfragment.
 */
package com.talrilia.news.ranging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.market.GangGuFrag;
import com.talrilia.news.market.HuShenFrag;
import com.talrilia.news.market.JiJinFrag;
import com.talrilia.news.market.UtilTools;
import com.talrilia.news.market.ZhaiQuanFrag;

import java.util.ArrayList;

public class NewRangking extends FragmentActivity {
	private RadioGroup radiogroup;
	private ViewPager analyze_viewpager;
	private RadioButton radiobutt1, radiobutt2, radiobutt3, radiobutt4,
			radiobutt5, radiobutt6;
	/**
	 * Starts at 0, so the first back press always shows the toast, because the current time in
	 * milliseconds is far above 2000.
	 */
	private long exitTime = 0;
	/**
	 * Index in this list is the page index the two listeners switch on, 0 to 5.
	 */
	private ArrayList<Fragment> arrayFragment = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilTools.setActivity(NewRangking.this);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		// initView must run first because the listeners and the adapter use the fields it fills.
		initView();
		setLister();
		addfragment();
	}

	// 初始化控件
	public void initView() {
		analyze_viewpager = (ViewPager) findViewById(R.id.analyze_viewpager);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiobutt1 = (RadioButton) findViewById(R.id.hushen_1);
		radiobutt2 = (RadioButton) findViewById(R.id.jijin_2);
		radiobutt3 = (RadioButton) findViewById(R.id.ganggu_3);
		radiobutt4 = (RadioButton) findViewById(R.id.quanqiu_4);
		radiobutt5 = (RadioButton) findViewById(R.id.qizhi_5);
		radiobutt6 = (RadioButton) findViewById(R.id.zhaiquan_6);
		// Checked before any listener exists, so this does not call setCurrentItem; the pager
		// starts at page 0 anyway.
		radiobutt1.setChecked(true);
	}

	// 设置监听
	public void setLister() {

		analyze_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int position) {
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			// Checking a button fires the group listener below, which asks for the page that is
			// already showing.
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radiobutt1.setChecked(true);
					break;
				case 1:
					radiobutt2.setChecked(true);
					break;
				case 2:
					radiobutt3.setChecked(true);
					break;
				case 3:
					radiobutt4.setChecked(true);
					break;
				case 4:
					radiobutt5.setChecked(true);
					break;
				case 5:
					radiobutt6.setChecked(true);
					break;

				}
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's checked id, which equals checkedId here; a cleared group gives
				// -1 and matches no case.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.hushen_1:
					analyze_viewpager.setCurrentItem(0);
					break;
				case R.id.jijin_2:
					analyze_viewpager.setCurrentItem(1);
					break;
				case R.id.ganggu_3:
					analyze_viewpager.setCurrentItem(2);
					break;
				case R.id.quanqiu_4:
					analyze_viewpager.setCurrentItem(3);
					break;
				case R.id.qizhi_5:
					analyze_viewpager.setCurrentItem(4);
					break;
				case R.id.zhaiquan_6:
					analyze_viewpager.setCurrentItem(5);
					break;

				}
			}
		});
	}

	// 添加fragment
	public void addfragment() {
		arrayFragment.add(new HuShenFrag());
		arrayFragment.add(new JiJinFrag());
		arrayFragment.add(new GangGuFrag());
		arrayFragment.add(new QuanQiuFrag());
		arrayFragment.add(new QiZhiFrag());
		arrayFragment.add(new ZhaiQuanFrag());
		// The adapter is set only after all six fragments are in the list, so getCount is 6 from
		// the start.
		analyze_viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager()));
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no fragment stored for the position
			// yet, so each list entry is added once.
			return arrayFragment.get(position);
		}

		@Override
		public int getCount() {
			return arrayFragment.size();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 2000 ms exit: a press at 10000 shows the toast and stores 10000;
			// one at 11500 (gap 1500) finishes and exits, while one at 12500 (gap 2500) shows the
			// toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

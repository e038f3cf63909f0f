/*
 * A five-tab bottom bar. init inflates the bar layout into this LinearLayout, initViews wires a
 * click on each tab, and updateView applies the day or night background and icons. currentTab is
 * shared by the click handlers and updateView: a click on a different tab unchecks the old tab,
 * records the new index, checks it and then reports it to the OnBottomListener. The four icon
 * arrays and bottomView are indexed by the same tab position, 0 to 4, so their order must match.
 * updateView reads bottomView, so it can only run after initViews.
 */
package com.talrilia.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;

public class BottomLayout extends LinearLayout {
	// 是否为日间模式
	private boolean isDay;
	// 当前索引
	private int currentTab = 0;
	// 底部已点击监听接口
	private OnBottomListener onBottomListener;
	private LayoutInflater mInflater;
	private View bottom;
	// 日间模式的选中图标
	private int[] imageIdsDay = { R.drawable.bottom_news, R.drawable.bottom_pic,
			R.drawable.bottom_market, R.drawable.bottom_choose,
			R.drawable.bottom_me };
	// 日间模式的未选中图标
	private int[] imageIdsDayG = { R.drawable.bottom_new_g,
			R.drawable.bottom_pic_g, R.drawable.bottom_market_g,
			R.drawable.bottom_choose_g, R.drawable.bottom_me_g };
	// 夜间模式的选中图标
	private int[] imageIdsYj = { R.drawable.bottom_news_yj,
			R.drawable.bottom_pic_yj, R.drawable.bottom_market_yj,
			R.drawable.bottom_choose_yj, R.drawable.bottom_me_yj };
	// 夜间模式的未选中图标
	private int[] imageIdsYjG = { R.drawable.bottom_new_g_yj,
			R.drawable.bottom_pic_g_yj, R.drawable.bottom_market_g_yj,
			R.drawable.bottom_choose_g_yj, R.drawable.bottom_me_g_yj };

	/**
	 * Tab containers filled by initViews in the order news, photo, ranking, optional, mine.
	 * uncheckView and checkView cast child 0 of each to an ImageView and child 1 to a TextView, so
	 * the layout must keep that child order.
	 */
	private LinearLayout[] bottomView = new LinearLayout[5];

	public BottomLayout(Context context) {
		super(context);
		init(context);
	}

	public BottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * <p>
	 * Title : init
	 * </p>
	 * <p>
	 * Description : 加载底部布局并按日夜间模式初始化样式
	 * </p>
	 * @param context
	 */
	public void init(Context context) {
		mInflater = LayoutInflater.from(context);
		// The bar is as wide as its parent and as tall as the rank_title_width dimension.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, (int) getResources().getDimension(
						R.dimen.rank_title_width));
		// The layout is inflated with no parent and then added with lp, so these params alone
		// decide the bar's size.
		bottom = mInflater
				.inflate(R.layout.bottom_layout, null);
		addView(bottom, lp);
		initViews();
		// A DAYNIGHT_MODE of 1 selects day styling; any other value selects night.
		if(Utility.DAYNIGHT_MODE==1){
			updateView(true);
		}else{
			updateView(false);
		}
		
	}

	/**
	 * <p>
	 * Title : initViews
	 * </p>
	 * <p>
	 * Description : 初始化点击事件
	 * </p>
	 */
	public void initViews() {
		bottomView[0] = (LinearLayout) findViewById(R.id.table_news);
		bottomView[1] = (LinearLayout) findViewById(R.id.table_photo);
		bottomView[2] = (LinearLayout) findViewById(R.id.table_ranking);
		bottomView[3] = (LinearLayout) findViewById(R.id.table_optional);
		bottomView[4] = (LinearLayout) findViewById(R.id.table_mine);
		for (int i = 0; i < bottomView.length; i++) {
			// The listener captures this per-iteration copy, so each tab reports its own index and
			// not the loop's final value.
			final int tab = i;
			bottomView[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clicking the tab that is already selected does nothing, so the listener only
					// hears about real changes.
					if (currentTab != tab) {
						uncheckView(currentTab);
						currentTab = tab;
						checkView(currentTab);
						if (onBottomListener != null) {
							onBottomListener.onCheck(tab);
						}
					}
				}
			});
		}
	}

	public void setOnBottomListener(OnBottomListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	/**
	 * <p>
	 * Title : uncheckView
	 * </p>
	 * <p>
	 * Description : 点击事件：未点击
	 * </p>
	 * @param index
	 */
	private void uncheckView(int index) {
		int imageId;
		String color;
		// Unselected tabs get the _g icon variant and grey text, #888888 by day and #666666 at
		// night.
		if (isDay) {
			imageId = imageIdsDayG[index];
			color = "#888888";
		} else {
			imageId = imageIdsYjG[index];
			color = "#666666";
		}
		((TextView) bottomView[index].getChildAt(1)).setTextColor(Color
				.parseColor(color));
		((ImageView) bottomView[index].getChildAt(0)).setImageResource(imageId);
	}

	/**
	 * <p>
	 * Title : checkView
	 * </p>
	 * <p>
	 * Description : 点击事件：已点击
	 * </p>
	 * @param index
	 */
	private void checkView(int index) {
		((TextView) bottomView[index].getChildAt(1)).setTextColor(Color
				.parseColor("#aa0100"));
		int imageId;
		if (isDay) {
			imageId = imageIdsDay[index];
		} else {
			imageId = imageIdsYj[index];
		}
		((ImageView) bottomView[index].getChildAt(0)).setImageResource(imageId);
	}

	/**
	 * <p>
	 * Title : updateView
	 * </p>
	 * <p>
	 * Description : 修改界面样式，是否为日间模式
	 * </p>
	 * @param isDay
	 */
	public void updateView(boolean isDay) {
		this.isDay = isDay;
		if (isDay) {
			setBackgroundResource(R.drawable.table_select_bg);
		} else {
			setBackgroundResource(R.drawable.table_select_bg_yj);
		}
		// Every tab is reset before the current one is restyled, so a mode switch leaves no icon
		// from the old mode. For example, with currentTab 2, tabs 0 to 4 get unselected icons,
		// then tab 2 gets its selected icon and #aa0100 text.
		for (int i = 0; i < imageIdsDay.length; i++) {
			uncheckView(i);
		}
		checkView(currentTab);
	}

	/**
	 * <p>Title : performClick</p>
	 * <p>Description : 模拟点击事件 </p>
	 * @param index
	 * @return true
	 */
	public boolean performClick(int index){
		// This goes through the tab's own click listener, so the same-tab check and the
		// OnBottomListener call still apply. An index outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException. The method always returns true.
		bottomView[index].performClick();
		return true;
		
	}

	/**
	 * Receives the newly selected index after the bar has already restyled itself.
	 */
	public interface OnBottomListener {
		public void onCheck(int index);
	}
}

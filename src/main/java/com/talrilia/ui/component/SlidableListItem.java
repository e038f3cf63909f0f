/*
 * A list row or header that inflates a layout with a fixed part, fixLayout, and a scrolling part,
 * scrollLayout, whose first child is a LinearLayout holding the scrolling cells. setChildViewWidth
 * stores width ratios and sizes every cell from them. isRightEnableScroll and totalToScrollWidth
 * then tell whether the scrolling part can move, and how far.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.news.R;

/**
 * 滑动列表的列表头类
 */

public class SlidableListItem extends LinearLayout {

	protected LinearLayout fixLayout;
	protected LinearLayout scrollLayout;
	
	protected LinearLayout fixView;
	protected LinearLayout scrollView;
	
	protected Context mContext;
	/**每个子view宽所占总宽度的比例*/
	private float[] m_widthRate;
	private int layoutID;
	public View parentView;
	
	public SlidableListItem(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public SlidableListItem(Context context,int layoutID){
		super(context);
		mContext = context;
		this.layoutID = layoutID;
		init();
	}

	public SlidableListItem(Context context, AttributeSet attrs, int layoutID) {
		super(context, attrs);
		mContext = context;
		this.layoutID = layoutID;
		init();
	}

	protected void init() {

		try {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			// 引入窗口配置文件
			parentView = mInflater.inflate(layoutID, this, false);

			fixLayout = (LinearLayout) parentView.findViewById(R.id.fixLayout);
			scrollLayout = (LinearLayout) parentView.findViewById(R.id.scrollLayout);

			addView(parentView);
		} catch (Exception e) {
			// Any exception thrown while inflating becomes an IllegalStateException that names the
			// layout id.
			throw new IllegalStateException("Unable to inflate list item layout " + layoutID, e);
		}
	}
	
	/**
	 * Width of the visible scrolling cells beyond what scrollLayout shows, e.g. cells of 120, 120
	 * and 120 in an area 200 wide give 160, and cells that fit give 0. Widths read 0 until layout
	 * has run.
	 */
	public int totalToScrollWidth(){
		LinearLayout firstView = (LinearLayout)scrollLayout.getChildAt(0);
		int length = firstView.getChildCount();
		int total = 0;
		for (int ii = 0; ii < length; ii++) {
			View v = firstView.getChildAt(ii);
			if(v.getVisibility() != View.VISIBLE){
				continue;
			}
			total += v.getWidth();
		}
		total -= scrollLayout.getWidth();
		total = total > 0 ? total : 0;
		return total;
	}
	/**
	 * 右侧是否可滑动：可见子view所占宽度比例之和大于1时可滑动
	 */
	public boolean isRightEnableScroll() {
		// Returns true when no ratios are set or their count differs from the cell count. Fixed
		// cells always count, while hidden scrolling cells do not. E.g. 0.3 fixed plus scrolling
		// cells of 0.3, 0.3 and a hidden 0.3 sums to 0.9, so scrolling is not enabled.
		boolean isRightEnableScroll = true;
		if (m_widthRate == null) {
			return isRightEnableScroll;
		}
		View[] childView = new View[m_widthRate.length];
		int fixLength = fixLayout.getChildCount();
		LinearLayout firstView = (LinearLayout)scrollLayout.getChildAt(0);
		int scrollLength = firstView.getChildCount();
		if (childView.length != fixLength + scrollLength) {
			return isRightEnableScroll;
        }
		float totalPre = 0;
		for (int ii = 0; ii < fixLength; ii++) {
			totalPre += m_widthRate[ii];
		}
		for (int ii = 0;ii < scrollLength;ii++){
			View v = firstView.getChildAt(ii);
			if(v.getVisibility() != View.VISIBLE){
				continue;
			}
			totalPre += m_widthRate[fixLength + ii];
		}
		return totalPre>1;
	}

	/**
	 * 获取可滑动的布局
	 */
	public View getScrollableView() {
		return scrollLayout;
	}

	public void setChildViewOntouchListener(OnTouchListener listener) {
		setChildViewListener(fixLayout, listener);
		setChildViewListener(scrollLayout, listener);
	}
	/**
	 * Recurses into nested groups and sets the listener only on leaf views, never on the groups
	 * themselves.
	 */
	private void setChildViewListener(ViewGroup view, OnTouchListener listener){
		int length = view.getChildCount();
		for (int ii = 0; ii < length; ii++) {
			View viewTemp = view.getChildAt(ii);
			if (viewTemp instanceof ViewGroup) {
				ViewGroup v=(ViewGroup)viewTemp;
				setChildViewListener(v, listener);
			} else {
				viewTemp.setOnTouchListener(listener);
			}
		}
	}

	public void setChildViewWidth(float[] widthRate, int totalLogicalWidth) {
		// The ratios are stored before the count check, so isRightEnableScroll sees them even when
		// no widths are applied.
		this.m_widthRate = widthRate;
		View[] childView = new View[widthRate.length];
		int fixLength = fixLayout.getChildCount();
		LinearLayout firstView = (LinearLayout)scrollLayout.getChildAt(0);
		int scrollLength = firstView.getChildCount();
		// The ratios must match the fixed cells followed by the scrolling cells, one to one;
		// otherwise no width changes.
		if (childView.length != fixLength + scrollLength) {
			return;
        }
		for (int ii = 0; ii < fixLength; ii++) {
			childView[ii] = fixLayout.getChildAt(ii);
		}
		for (int ii = 0; ii < scrollLength; ii++) {
			childView[fixLength + ii] = firstView.getChildAt(ii);
		}
		for (int ii = 0; ii < childView.length; ii++) {
			// Width is the ratio times totalLogicalWidth, truncated, e.g. 0.25 of 720 gives 180.
			// The height fills the parent.
			childView[ii].setLayoutParams(new LinearLayout.LayoutParams((int) (widthRate[ii] * totalLogicalWidth), LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
}

/*
 * A shared horizontal offset drives the table. Dragging sideways changes it within the header's
 * scroll range, and applyOffset scrolls the header and every visible row to it. The inner list
 * reapplies the offset after each layoutChildren pass, so rows added or recycled during vertical
 * scrolling line up with the header. Vertical touches go to the list; this layout takes over only
 * clearly horizontal drags.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talrilia.news.util.ListViewBasic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行情表：上方是适配器的表头（SlidableListItem），下方是可下拉刷新的行列表。横向拖动时表头和各行的右侧数据区
 * 一起滑动，左侧名称列固定。
 */
public class SlidableListView extends LinearLayout {

	private final LinearLayout headContainer;
	private final ListViewBasic list;
	private int offset;
	private float lastX, downX, downY;
	private boolean sliding;

	public SlidableListView(Context context) {
		this(context, null);
	}

	public SlidableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headContainer = new LinearLayout(context);
		list = new ListViewBasic(context) {
			@Override
			protected void layoutChildren() {
				super.layoutChildren();
				applyOffset();
			}
		};
		addView(headContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the list fill the space left under the header.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** 设置适配器；SlidableListAdapter 的表头放在列表上方 */
	public void setAdapter(ListAdapter adapter) {
		headContainer.removeAllViews();
		if (adapter instanceof SlidableListAdapter) {
			View head = ((SlidableListAdapter) adapter).getSlidableListHead();
			if (head != null) {
				// A view can have only one parent, so the head is detached from any earlier
				// container before it is added here.
				if (head.getParent() != null) {
					((ViewGroup) head.getParent()).removeView(head);
				}
				headContainer.addView(head);
			}
		}
		list.setAdapter(adapter);
		applyOffset();
	}

	/** 点击的行号不计列表顶部的下拉刷新头，与适配器的数据下标一致 */
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// E.g. with one refresh header, list position 3 is data row 2; taps on the header
				// itself are dropped.
				int row = position - list.getHeaderViewsCount();
				if (row >= 0) {
					listener.onItemClick(parent, view, row, id);
				}
			}
		});
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		list.setOnScrollListener(listener);
	}

	public void setOnRefreshListener(ListViewBasic.OnRefreshListener listener) {
		list.setOnRefreshListener(listener);
	}

	/** 表头和各行滑回最左 */
	public void reset() {
		offset = 0;
		applyOffset();
	}

	/** 数据到达：显示列表并收起刷新提示 */
	public void showListView() {
		setVisibility(View.VISIBLE);
		list.onRefreshComplete();
	}

	/** 刷新提示中的“最后更新”时间 */
	public void setUpdateTime(long time) {
		list.mRefreshViewLastUpdated.setText("最后更新: "
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// Sliding needs more than 10px of sideways travel, and sideways travel more than twice
			// the vertical: dx 30 with dy 10 slides, dx 30 with dy 20 does not.
			sliding = dx > 10 && dx > 2 * Math.abs(ev.getY() - downY);
			break;
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving left raises the offset, clamped to 0..maxOffset. lastX still holds
			// the press x, so the first move handled here applies all travel since touch-down.
			offset = Math.max(0, Math.min(maxOffset(), offset + (int) (lastX - ev.getX())));
			lastX = ev.getX();
			applyOffset();
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			sliding = false;
		}
		return true;
	}

	private int maxOffset() {
		// Without a SlidableListItem header the range is 0, so the table cannot slide.
		return headContainer.getChildCount() > 0 && headContainer.getChildAt(0) instanceof SlidableListItem
				? ((SlidableListItem) headContainer.getChildAt(0)).totalToScrollWidth() : 0;
	}

	private void applyOffset() {
		if (headContainer.getChildCount() > 0 && headContainer.getChildAt(0) instanceof SlidableListItem) {
			((SlidableListItem) headContainer.getChildAt(0)).getScrollableView().scrollTo(offset, 0);
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof SlidableListItem) {
				((SlidableListItem) list.getChildAt(i)).getScrollableView().scrollTo(offset, 0);
			}
		}
	}
}

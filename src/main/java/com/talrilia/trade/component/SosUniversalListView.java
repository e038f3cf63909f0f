/*
 * Sectioned list that draws a pinned header view over its rows. It is its own scroll listener: on
 * every scroll and layout it asks the adapter for the state at the first visible row, then fills,
 * moves or hides the header. dispatchDraw paints the header after the rows. A tap released over it
 * goes to the adapter as a header click for the first visible row's section.
 */
package com.talrilia.trade.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶端固定显示当前栏标题的分栏列表，配合 SosUniversalAdapter 使用；点击固定标题交给适配器。
 */
public class SosUniversalListView extends ListView implements AbsListView.OnScrollListener {

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private SosUniversalAdapter adapter;

	public SosUniversalListView(Context context) {
		super(context);
		// Header updates depend on this registration; a later external setOnScrollListener call
		// replaces it, and the header then stops following scrolling.
		setOnScrollListener(this);
	}

	public SosUniversalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Because of this cast, passing an adapter that is not a SosUniversalAdapter throws
		// ClassCastException.
		this.adapter = (SosUniversalAdapter) adapter;
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按首行所在栏决定固定标题的显示与位置 */
	private void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
		case SosUniversalAdapter.PINNED_HEADER_GONE:
			headerVisible = false;
			break;
		case SosUniversalAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(headerView, position, 255);
			headerView.layout(0, 0, headerWidth, headerHeight);
			headerVisible = true;
			break;
		default:
			View first = getChildAt(0);
			int bottom = first == null ? headerHeight : first.getBottom();
			// When the first row's bottom is above the header's bottom, the header moves up by the
			// difference. E.g. a 40px header over a row ending at 25 gets y -15, so it ends where
			// that row ends.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			adapter.configurePinnedHeader(headerView, position, 255);
			headerView.layout(0, y, headerWidth, headerHeight + y);
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the release is checked, so the press and any moves over the header still reach the
		// list before the click is consumed.
		if (headerVisible && ev.getAction() == MotionEvent.ACTION_UP && ev.getY() <= headerView.getBottom()
				&& adapter != null) {
			adapter.headerViewClick(adapter.getSectionForPosition(getFirstVisiblePosition()));
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

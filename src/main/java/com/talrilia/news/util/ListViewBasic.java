/*
 * A ListView with a pull-to-refresh header added as item 0, normally scrolled out of view by
 * setSelection(1). While the list is at the top, finger movement sets the header's top padding and
 * switches the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing past the threshold
 * enters REFRESHING and calls the listener once. The page must call onRefreshComplete to reset the
 * header. The list registers itself as the scroll listener and forwards events to the page's
 * listener.
 */
package com.talrilia.news.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.news.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表：第一个表头是刷新提示，平时滚出屏幕（setSelection(1)）；在顶部下拉超过提示高度后松手即刷新，
 * 数据回来后页面调用 onRefreshComplete。
 */
public class ListViewBasic extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Gesture states: pulling below the threshold, past the threshold, and waiting for
	 * onRefreshComplete.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 为 true 时“上次更新”由页面自己填写，否则刷新完成时写入当前时间 */
	public boolean customRefreshLastUpdated = false;
	/**
	 * Public so a page that sets customRefreshLastUpdated can write its own "last updated" text.
	 */
	public TextView mRefreshViewLastUpdated;

	private OnRefreshListener mOnRefreshListener;
	private OnScrollListener mOnScrollListener;
	private View mRefreshView;
	private TextView mRefreshViewText;
	private ProgressBar mRefreshViewProgress;
	private int mRefreshState = PULL_TO_REFRESH;
	/**
	 * The header's natural height, measured once in init. It is both the pull threshold and the
	 * hidden offset.
	 */
	private int mRefreshViewHeight;
	/**
	 * The header's padding before any pull. resetHeader and the release step restore it.
	 */
	private int mRefreshOriginalTopPadding;
	/**
	 * -1 means no starting Y has been recorded for the current gesture.
	 */
	private float mLastMotionY = -1;

	public ListViewBasic(Context context) {
		super(context);
		init(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mRefreshView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mRefreshViewText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewProgress = (ProgressBar) mRefreshView.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewLastUpdated = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_updated_at);
		// Saved before any setPadding call so the layout's own value can be restored later.
		mRefreshOriginalTopPadding = mRefreshView.getPaddingTop();
		addHeaderView(mRefreshView);
		// Uses super because the overridden setOnScrollListener only stores the page's listener
		// and does not register it.
		super.setOnScrollListener(this);
		// Measuring with UNSPECIFIED specs gives the header height before the first layout pass.
		mRefreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mRefreshViewHeight = mRefreshView.getMeasuredHeight();
		resetHeader();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Position 0 is the header, so the first data row is shown and the header stays hidden.
		setSelection(1);
	}

	/** 页面的滚动监听另存，列表自己的监听照常转发 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The list itself remains the registered listener and forwards both scroll callbacks to l.
		mOnScrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If ACTION_DOWN never reached this view, the first move becomes the starting point.
			if (mLastMotionY < 0) {
				mLastMotionY = event.getY();
			}
			if (mRefreshState != REFRESHING && getFirstVisiblePosition() == 0) {
				// Damps the drag by 1.7: a 170 px drag gives a pull of 100. The top padding is
				// pull minus the header height, so a height of 100 runs from -100 (fully hidden)
				// at no pull to 0 at full height.
				int pull = (int) ((event.getY() - mLastMotionY) / 1.7f);
				mRefreshView.setPadding(mRefreshView.getPaddingLeft(), pull - mRefreshViewHeight,
						mRefreshView.getPaddingRight(), mRefreshView.getPaddingBottom());
				// With a header height of 100, a pull of 99 stays PULL_TO_REFRESH and a pull of
				// 100 switches to RELEASE_TO_REFRESH.
				mRefreshState = pull >= mRefreshViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mRefreshViewText.setText(mRefreshState == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastMotionY = -1;
			// The original padding shows the header at its normal size while refreshing. The
			// listener fires once per release.
			if (mRefreshState == RELEASE_TO_REFRESH) {
				mRefreshState = REFRESHING;
				mRefreshView.setPadding(mRefreshView.getPaddingLeft(), mRefreshOriginalTopPadding,
						mRefreshView.getPaddingRight(), mRefreshView.getPaddingBottom());
				mRefreshViewText.setText("正在刷新...");
				mRefreshViewProgress.setVisibility(View.VISIBLE);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else if (mRefreshState != REFRESHING) {
				resetHeader();
				if (getFirstVisiblePosition() == 0) {
					setSelection(1);
				}
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}

	/** 刷新结束：收起提示；表头还在屏幕上时滚到第一条数据 */
	public void onRefreshComplete() {
		if (!customRefreshLastUpdated) {
			mRefreshViewLastUpdated.setText("最后更新: "
					+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		}
		// Computed before resetHeader changes the padding. The header counts as visible only if it
		// is the first visible item and its bottom is below the list's top.
		boolean wasShown = mRefreshView.getBottom() > 0 && getFirstVisiblePosition() == 0;
		resetHeader();
		if (wasShown) {
			invalidateViews();
			setSelection(1);
		}
	}

	/**
	 * Restores the original padding rather than hiding the header. Hiding is done elsewhere with
	 * setSelection(1).
	 */
	private void resetHeader() {
		mRefreshState = PULL_TO_REFRESH;
		mRefreshView.setPadding(mRefreshView.getPaddingLeft(), mRefreshOriginalTopPadding,
				mRefreshView.getPaddingRight(), mRefreshView.getPaddingBottom());
		mRefreshViewText.setText("下拉刷新");
		mRefreshViewProgress.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}

/*
 * Adds pull-to-refresh to the first AdapterView child of this vertical layout. The down position
 * recorded on ACTION_DOWN is compared on each move; past 60 px downward at the list top, or upward
 * at the list bottom, the gesture is intercepted. On ACTION_UP the matching listener fires once
 * and its bar is shown. A flag blocks a repeat until the page calls the matching complete method.
 * The bars are created in init but added only in onFinishInflate.
 */
package com.talrilia.news.pulltorefreash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.activity.basic.Utility;

/**
 * 竖直布局，中间放一个 GridView 或 ListView：在其顶部下拉松手调用表头刷新，在其底部上拉松手调用页脚刷新。
 * 刷新提示条在表头和页脚；页面在数据回来后调用 onHeaderRefreshComplete / onFooterRefreshComplete。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * A raw pixel distance, not scaled by screen density.
	 */
	private static final int TRIGGER_DISTANCE = 60;

	private TextView mHeaderView;
	private TextView mFooterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * -1 means no gesture start is recorded; it is set on down and reset on up.
	 */
	private float mDownY = -1;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mHeaderView = makeBar("正在刷新...");
		mFooterView = makeBar("正在加载...");
	}

	private TextView makeBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setText(text);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 20, 0, 20);
		// Bars stay hidden until a refresh starts and again after it completes.
		bar.setVisibility(View.GONE);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header goes at index 0, above the content, and the footer goes last. Because this
		// happens in onFinishInflate, a view built in code without inflation never gets the bars.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private AdapterView<?> content() {
		// Only the first AdapterView child counts. With none, nothing is intercepted.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop(AdapterView<?> list) {
		// An empty list counts as at the top; otherwise item 0 must be visible and its top must
		// not sit above the top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atBottom(AdapterView<?> list) {
		if (list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// Example: count 20, last visible position 19 and last child bottom 800 with height 800
		// gives true.
		return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && mDownY >= 0 && content() != null) {
			float delta = e.getRawY() - mDownY;
			// Example: down at 300 and a move to 380 gives delta 80, which is over 60; if the list
			// is at the top, the gesture is intercepted and its remaining events come to
			// onTouchEvent.
			return (delta > TRIGGER_DISTANCE && atTop(content())) || (-delta > TRIGGER_DISTANCE && atBottom(content()));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The delta is taken from the release point. Dragging back under 60 px before letting go
		// triggers nothing, and returning true keeps the rest of the gesture here.
		if (e.getAction() == MotionEvent.ACTION_UP && mDownY >= 0) {
			float delta = e.getRawY() - mDownY;
			mDownY = -1;
			// The header branch does not recheck atTop; it relies on the intercept having
			// happened.
			if (delta > TRIGGER_DISTANCE && !mHeaderRefreshing && mOnHeaderRefreshListener != null) {
				mHeaderRefreshing = true;
				mHeaderView.setVisibility(View.VISIBLE);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (-delta > TRIGGER_DISTANCE && !mFooterRefreshing && mOnFooterRefreshListener != null) {
				mFooterRefreshing = true;
				mFooterView.setVisibility(View.VISIBLE);
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		}
		return true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	/**
	 * Until this is called, further header pulls are ignored.
	 */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		mFooterView.setVisibility(View.GONE);
	}

	/** 表头按日夜间模式着色（Utility.DAYNIGHT_MODE：1 白天，-1 夜间） */
	public void HDayNightMode() {
		dayNight(mHeaderView);
	}

	/** 页脚按日夜间模式着色 */
	public void FDayNightMode() {
		dayNight(mFooterView);
	}

	private void dayNight(TextView bar) {
		// Any mode other than -1 gets the day colours.
		boolean night = Utility.DAYNIGHT_MODE == -1;
		bar.setBackgroundColor(night ? Color.parseColor("#1b1b1b") : Color.WHITE);
		bar.setTextColor(night ? Color.parseColor("#909090") : Color.parseColor("#1d1d1d"));
	}
}

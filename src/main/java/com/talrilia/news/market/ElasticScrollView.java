package com.talrilia.news.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pull-to-refresh ScrollView. The content is added with addChild below a refresh header that
 * opens while the view is pulled down at its top; released past the header's height it calls
 * onRefresh, and onRefreshComplete closes it. onScrollChanged is reported when the content has
 * been scrolled to its end (the callers load the next page there), onScroll on every scroll.
 */
public class ElasticScrollView extends ScrollView {

	/** Pull distance per pixel of header. */
	private static final int RATIO = 2;
	private LinearLayout inner;
	private TextView header;
	private int headerHeight;
	private float startY = -1;
	private boolean refreshing = false;
	private OnScrollListener onScrollListener;

	public ElasticScrollView(Context context) {
		this(context, null);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		inner.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addView(inner);
	}

	public void addChild(View child) {
		inner.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.setText(refreshing ? "正在刷新..." : height >= headerHeight ? "松开刷新" : "下拉刷新");
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getScrollY() == 0) {
				startY = ev.getY();
			}
			if (!refreshing && startY >= 0 && ev.getY() > startY) {
				setHeaderHeight((int) (ev.getY() - startY) / RATIO);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				if (header.getLayoutParams().height >= headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					if (onScrollListener != null) {
						onScrollListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
			if (t != oldt && t + getHeight() >= inner.getMeasuredHeight()) {
				onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
			}
		}
	}

	public interface OnScrollListener {
		void onScrollChanged(ElasticScrollView who, int l, int t, int oldl, int oldt);

		void onScroll(int scrollY);

		void onRefresh();
	}
}

/*
 * Everything happens in onTouchEvent: the header's content height follows the finger at 1/1.8 of
 * the drag, and a release past mHeaderHeight starts a refresh; an upward release with the last row
 * visible, like a footer tap, goes through startLoadMore. mPullRefreshing and mPullLoading stop a
 * second request until stopRefresh or stopLoadMore clears them.
 */
package com.talrilia.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.huewu.pla.lib.internal.PLA_AdapterView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的列表。第一行是刷新表头，所以数据第 n 条在位置 n+1。
 * 在顶部下拉超过表头高度后松手调用 onRefresh；开启加载更多时，点击页脚或在底部上拉松手调用 onLoadMore。
 * 数据回来后页面调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Upward drag in raw pixels needed, on release, to start loading more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListViewListener;
	private final View mHeaderView;
	private final View mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final View mHeaderProgress;
	private final View mFooterView;
	private final TextView mFooterHint;
	private final View mFooterProgress;
	private int mHeaderHeight;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mIsFooterReady;
	/**
	 * mDownY is where the gesture began and mLastY its latest point; -1 in both means no gesture
	 * is tracked.
	 */
	private float mLastY = -1;
	private float mDownY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Measured unconstrained once to get the header's natural height before collapsing it;
		// that height is the refresh threshold and the height kept while refreshing.
		mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderContent.getMeasuredHeight();
		setHeaderVisibleHeight(0);
		addHeaderView(mHeaderView);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before the first adapter is set.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 瀑布流页面的点击回调（位置同样含表头） */
	public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {
		// The parent handed on is null, so the listener must not use it.
		super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(null, view, position, id);
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 开启或关闭“加载更多”：关闭时页脚隐藏 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setText("查看更多");
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 重新显示页脚（例如切换数据后） */
	public void setFootShow() {
		mFooterView.setVisibility(View.VISIBLE);
		mFooterHint.setText("查看更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		// The time is only updated if a refresh was running; the header collapses either way.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			updateLastRefreshTime();
		}
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
		setHeaderVisibleHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	public void updateLastRefreshTime() {
		mHeaderTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// After setPullLoadEnable(false), neither taps nor drags start loading.
		if (mEnablePullLoad && !mPullLoading && mFooterView.getVisibility() == View.VISIBLE) {
			mPullLoading = true;
			mFooterHint.setText("正在加载...");
			mFooterProgress.setVisibility(View.VISIBLE);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without a tracked down, for example when a child took the down event, starts
			// tracking here.
			if (mLastY < 0) {
				mLastY = mDownY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mDownY;
			if (getFirstVisiblePosition() == 0 && deltaY > 0 && !mPullRefreshing) {
				// A 180 px drag shows 100 px of header; with mHeaderHeight 80 the hint switches to
				// the release prompt.
				setHeaderVisibleHeight((int) (deltaY / 1.8f));
				mHeaderHint.setText(deltaY / 1.8f > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
			}
			mLastY = ev.getRawY();
			break;
		default:
			// Up, cancel and every other action end the gesture; moved is the whole drag, negative
			// when upward.
			float moved = mLastY < 0 ? 0 : mLastY - mDownY;
			mLastY = mDownY = -1;
			if (getFirstVisiblePosition() == 0 && moved / 1.8f > mHeaderHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderHint.setText("正在加载...");
				mHeaderProgress.setVisibility(View.VISIBLE);
				setHeaderVisibleHeight(mHeaderHeight);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderVisibleHeight(0);
			}
			// Dragging up 60 px with the last position visible gives -moved 60 > 50, so loading
			// starts.
			if (-moved > PULL_LOAD_MORE_DELTA && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Horizontal scroll view that copies its scroll offset onto a linked view and tells a listener
 * whether it sits at the left or right edge. Its touch handling lets the parent take over when a
 * drag pushes past an edge.
 */
package com.talrilia.news.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView{

	private HorizontalScrollViewListener scrollViewListener = null;
	private View mView;
	private float mDownX;
	private boolean mCanScroll = true;
	/**
	 * Visible width for the right-edge test in `onTouchEvent`; defaults to screen width until
	 * `setParentWhidth` changes it.
	 */
	private int mParentWhidth = this.getResources().getDisplayMetrics().widthPixels;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}
	
	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int scrollX=getScrollX();
		int width = this.getWidth();
		if(mView != null){
			// Both offsets are copied so the linked view stays aligned with this one.
			mView.scrollTo(l, t);
		}
		int scrollViewMeasuredWidth = getChildAt(0).getMeasuredWidth();
		if(scrollViewListener != null){
			// Width 400, child 1000, scrollX 600 reaches 1000, so the right edge is reported.
			if(scrollX + width >= scrollViewMeasuredWidth){
		        scrollViewListener.onScrollRight(true);
			}else{
		        scrollViewListener.onScrollRight(false);
			}

			if(scrollX == 0){
				scrollViewListener.onScrollLeft(true);
			}else{
				scrollViewListener.onScrollLeft(false);
			}
		}
	}

	public interface HorizontalScrollViewListener{
		public void onScrollRight(boolean scrollRight);
	    public void onScrollLeft(boolean scrollLeft);
	}
	
	public void setScrollViewListener(HorizontalScrollViewListener scrollViewListener){
	     this.scrollViewListener = scrollViewListener;
	}

	public void setScrollView(View view) {
		this.mView = view;
	}
	
	public void setParentWhidth(int parentWhidth){
		this.mParentWhidth = parentWhidth;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			mDownX = ev.getX();
		}
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			int scrollx = getScrollX();
			// At left edge with finger moved right 10px or more (down 100, now 115 gives -15), or
			// at right edge moved left 10px or more, scrolling stops.
			if((scrollx == 0 && mDownX-ev.getX() <= -10)||(this.getChildAt(0).getMeasuredWidth() <= mParentWhidth + scrollx && mDownX-ev.getX() >= 10)){
				mCanScroll = false;
			}
		}
		
		// Reset when the gesture ends so the next drag starts enabled.
		if(ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL){
			mCanScroll = true;
		}
		// While enabled the parent may not intercept; otherwise false is returned and the parent
		// can take the gesture.
		if(mCanScroll){
			getParent().requestDisallowInterceptTouchEvent(true);
			result = super.onTouchEvent(ev);
		}else{
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return result;
	}
}

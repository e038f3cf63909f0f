/*
 * Drag-to-reorder list. A press on a visible icon view inside a row starts a drag: that row fades
 * and the gesture is captured. On release, the start and drop positions go to DropListener. Rows
 * do not move during the drag.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.news.R;

/**
 * 可拖拽排序的自选股列表：按住行内的拖动图标（id icon）上下拖动，松开时把起止位置交给 DropListener。
 */
public class EditStockListView extends ListView {

	private DropListener dropListener;
	/** 拖动开始时的位置，未拖动时为 INVALID_POSITION */
	private int dragPos = INVALID_POSITION;
	private View dragView;

	public EditStockListView(Context context) {
		super(context);
	}

	public EditStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item.findViewById(R.id.icon);
				if (handle != null && handle.getVisibility() == VISIBLE) {
					Rect rect = new Rect();
					handle.getDrawingRect(rect);
					// Converts the handle's rectangle into list coordinates so it can be compared
					// with the touch point.
					offsetDescendantRectToMyCoords(handle, rect);
					if (rect.contains(x, y)) {
						dragPos = position;
						dragView = item;
						dragView.setAlpha(0.5f);
						// Intercepting sends the rest of the gesture to onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		// A cancel only restores the row; no drop is reported.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int from = dragPos;
			dragPos = INVALID_POSITION;
			dragView.setAlpha(1f);
			dragView = null;
			if (action == MotionEvent.ACTION_UP) {
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				// 拖出列表上下边界时放到第一行或最后一行
				if (to == INVALID_POSITION) {
					// A release on a divider hits no row, so the point one divider height higher
					// is tried.
					to = pointToPosition((int) ev.getX(), (int) ev.getY() - getDividerHeight());
				}
				if (to == INVALID_POSITION) {
					// If that also misses, a release above the top drops at 0 and any other at the
					// last position.
					to = ev.getY() < 0 ? 0 : getCount() - 1;
				}
				dropListener.drop(from, to);
			}
		}
		return true;
	}

	public interface DropListener {
		void drop(int from, int to);
	}
}

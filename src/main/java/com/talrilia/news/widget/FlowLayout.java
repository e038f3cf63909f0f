/*
 * Places children left to right with a gap between them and wraps to a new row when the next child
 * would pass the inner width; addText creates the clickable text children. onMeasure and onLayout
 * run the same wrapping walk, so a change to one must be mirrored in the other, or children land
 * outside the measured height.
 */
package com.talrilia.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 流式布局：标签从左到右排列，一行放不下时换行。点击标签回调其文字。
 */
public class FlowLayout extends ViewGroup {

	public interface OnItemListener {
		void onItemClick(String text);
	}

	private OnItemListener onItemListener;
	private final int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels, used as the gap between children and rows and as each label's horizontal
		// padding, halved for vertical padding.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}

	public void setOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	/** 添加一个文字标签 */
	public void addText(final String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setPadding(spacing, spacing / 2, spacing, spacing / 2);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemListener != null) {
					onItemListener.onItemClick(text);
				}
			}
		});
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// x > 0 keeps a child wider than the row on a row of its own. With maxWidth 300,
			// children 120 wide and spacing 10, x goes 0, 130, 260; 260 + 120 > 300, so the third
			// child starts a new row.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The width is always the offered size; the height is the last row's top plus its height
		// plus padding, limited by the height spec through resolveSize.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}

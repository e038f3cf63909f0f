/*
 * An abstract AdapterView base that declares its own click-listener type, whose callback receives
 * a PLA_AdapterView. Both constructors only forward to AdapterView.
 */
package com.talrilia.news.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 瀑布流列表的基类型；XListView 以它的 OnItemClickListener 回调点击（parent 为 null，位置含表头）。
 */
public abstract class PLA_AdapterView<T extends Adapter> extends AdapterView<T> {

	/**
	 * Kept apart from AdapterView.OnItemClickListener because its parent parameter has a different
	 * type.
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

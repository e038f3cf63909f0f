/*
 * A plain ListView that adds no behaviour of its own beyond the two standard constructors.
 */
package com.talrilia.news.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 搜索结果列表（News2）：普通列表，翻页由页脚的“更多”完成。
 */
public class ListViewBasic2 extends ListView {

	public ListViewBasic2(Context context) {
		super(context);
	}

	public ListViewBasic2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Base adapter for sectioned lists. Its final getView builds each row through getAmazingView, then
 * tells the subclass whether the row starts its section and whether it needs a separator. The
 * companion list view calls getPinnedHeaderState and configurePinnedHeader to draw a section
 * header fixed at the top.
 */
package com.talrilia.trade.component;

import java.util.HashMap;
import java.util.Map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * 分栏列表的适配器：每栏第一行显示栏标题，列表顶端固定显示当前栏的标题（SosUniversalListView）。
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements SectionIndexer {

	/** 固定标题不显示 */
	public static final int PINNED_HEADER_GONE = 0;
	/** 固定标题显示 */
	public static final int PINNED_HEADER_VISIBLE = 1;
	/** 固定标题被下一栏标题顶上去 */
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	protected SosUniversalListView listview;

	/** 各栏是否展开 */
	protected Map<Integer, Boolean> expandStateMap = new HashMap<Integer, Boolean>();

	protected abstract void onNextPageRequested(int page);

	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader,
			boolean displaySeparatedLine);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/** 点击固定标题 */
	public abstract void headerViewClick(int section);

	/** 给固定标题填上 position 所在栏的标题 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	/** 该栏最后一行之后的位置 */
	public abstract int getLastPositionForSection(int section);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		int section = getSectionForPosition(position);
		boolean first = getPositionForSection(section) == position;
		boolean last = getLastPositionForSection(section) - 1 == position;
		bindSectionHeader(view, position, first, !last);
		return view;
	}

	/** position 行处固定标题的状态 */
	public int getPinnedHeaderState(int position) {
		// Negative positions and empty lists hide the pinned header. The last row of a section
		// reports PUSHED_UP, so the list view can slide the header up as the next section arrives.
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		if (section >= 0 && getLastPositionForSection(section) - 1 == position) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}
}

/*
 * Draws a sortable precious-metal quote table on top of SlidableListAdapter: a header row of
 * column buttons plus one row per GoldDataContext. Parallel arrays tie each header button, sort
 * arrow and row cell to a column number, and listType decides which of those columns are visible.
 * Header clicks update sortType and requestType, redraw the arrows and pass both values to the
 * SortListener; re-ordered rows come back through setItems.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.GoldDataContext;
import com.talrilia.news.listener.SortListener;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

/**
 * 贵金属行情列表：表头为可排序的列按钮，行由GoldDataContext绑定，涨红跌绿。
 * 列表类型1-7对应各交易场所（上海黄金交易所、国际现货、纸黄金、实物黄金、货币贵金属、纽约期金、上海期货交易所）：
 * 场内品种显示最新价、开盘与昨收，银行报价品种显示买入价与卖出价。
 */
public class GoldDataListAdapter extends SlidableListAdapter implements View.OnClickListener {

	/** 列号与GoldDataContext.getAttributeBySortType一致 */
	private static final int[] SORT_COLUMNS = { 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/**
	 * Index i of HEAD_IDS, ARROW_IDS and CELL_IDS always refers to column SORT_COLUMNS[i], so all
	 * four arrays must keep the same order and length.
	 */
	private static final int[] HEAD_IDS = { R.id.goldPriceBtn, R.id.goldRateBtn, R.id.goldChangeBtn, R.id.goldOpenBtn,
			R.id.goldHighBtn, R.id.goldLowBtn, R.id.goldCloseBtn, R.id.goldBuyBtn, R.id.goldSellBtn };
	private static final int[] ARROW_IDS = { R.id.goldPriceArrow, R.id.goldRateArrow, R.id.goldChangeArrow,
			R.id.goldOpenArrow, R.id.goldHighArrow, R.id.goldLowArrow, R.id.goldCloseArrow, R.id.goldBuyArrow,
			R.id.goldSellArrow };
	private static final int[] CELL_IDS = { R.id.goldPrice, R.id.goldRate, R.id.goldChange, R.id.goldOpen,
			R.id.goldHigh, R.id.goldLow, R.id.goldClose, R.id.goldBuy, R.id.goldSell };

	private SortListener sortListener;
	private int listType = 1;
	private int sortType = -1;
	private int requestType = 0;
	private ColorStateList cslRed, cslGreen, cslGyan;

	public GoldDataListAdapter(Context context, List<GoldDataContext> dataList, SlidableListView listView) {
		super(context, dataList, listView);
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.goldlisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.goldlistitem;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		// headView is created here, so showColumns and setSortListener work only after this method
		// has run.
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		Resources res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
		showColumns();
	}

	/** Exchange-traded lists (1, 6, 7) quote a latest price; the bank lists a buy and a sell price. */
	private boolean isBankQuote() {
		return listType == 2 || listType == 3 || listType == 4 || listType == 5;
	}

	private boolean isShown(int column) {
		boolean bank = isBankQuote();
		// Bank lists hide latest price (2), open (5) and last close (8) and show buy (9) and sell
		// (10); exchange lists do the opposite, and the remaining columns always show.
		switch (SORT_COLUMNS[column]) {
		case 2:
		case 5:
		case 8:
			return !bank;
		case 9:
		case 10:
			return bank;
		default:
			return true;
		}
	}

	private void showColumns() {
		for (int i = 0; i < HEAD_IDS.length; i++) {
			int visibility = isShown(i) ? View.VISIBLE : View.GONE;
			headView.findViewById(HEAD_IDS[i]).setVisibility(visibility);
			// An arrow shows only for the current sort column, and only while that column is
			// visible, so a list switch that hides the column hides its arrow too.
			headView.findViewById(ARROW_IDS[i]).setVisibility(i < ARROW_IDS.length && SORT_COLUMNS[i] == sortType
					&& visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
		}
	}

	/** The rows of a list type (1-7), shown with that list's columns. */
	public void setItems(int listType, List<GoldDataContext> items) {
		// Header visibility is recomputed only when the type changes; rows re-check isShown in
		// bind on every call.
		if (this.listType != listType) {
			this.listType = listType;
			showColumns();
		}
		setitems(items);
		notifyDataSetChanged();
	}

	/** Back to the unsorted list, scrolled to its first column. */
	public void reset() {
		sortType = -1;
		requestType = 0;
		if (slidableListView != null) {
			slidableListView.reset();
		}
		showColumns();
	}

	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
		// The name button gets this listener too; onClick finds no column for it and clears the
		// sort.
		headView.findViewById(R.id.goldNameBtn).setOnClickListener(this);
		for (int id : HEAD_IDS) {
			headView.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * A column pressed again turns its order round; another column starts with the largest first
	 * (type 1). The name button goes back to the reply's own order (sort -1).
	 */
	@Override
	public void onClick(View v) {
		// Example: pressing rate (3) gives sort 3 with request 1, pressing it again gives 3/0,
		// then 3/1 again; pressing change (4) next gives 4/1.
		int column = -1;
		for (int i = 0; i < HEAD_IDS.length; i++) {
			if (HEAD_IDS[i] == v.getId()) {
				column = SORT_COLUMNS[i];
			}
		}
		if (column == -1) {
			sortType = -1;
			requestType = 0;
		} else if (column == sortType) {
			requestType = requestType == 1 ? 0 : 1;
		} else {
			sortType = column;
			requestType = 1;
		}
		showColumns();
		// Request 0 sets arrow_grise and request 1 sets arrow_rfall; with no sort column, no arrow
		// is touched.
		for (int i = 0; i < ARROW_IDS.length; i++) {
			if (SORT_COLUMNS[i] == sortType) {
				headView.findViewById(ARROW_IDS[i]).setBackgroundResource(
						requestType == 0 ? R.drawable.arrow_grise : R.drawable.arrow_rfall);
			}
		}
		if (sortListener != null) {
			sortListener.sort(sortType, requestType);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new SlidableListItem(mContext, getItemLayoutID());
		}
		// Positions past the end, or items that are not GoldDataContext, return the row unbound,
		// so a recycled row keeps its old text.
		Object item = items != null && position < items.size() ? items.get(position) : null;
		if (item instanceof GoldDataContext) {
			bind(convertView, (GoldDataContext) item);
		}
		return convertView;
	}

	private void bind(View row, GoldDataContext g) {
		((TextView) row.findViewById(R.id.goldName)).setText(CommonUtils.isNull(g.getName()) ? "--" : g.getName());
		((TextView) row.findViewById(R.id.goldUnit)).setText(CommonUtils.isNull(g.getUnit()) ? "" : g.getUnit());
		String change = g.getChange();
		// Colour follows the change: missing or zero gives cslGyan, a leading '-' gives cslGreen,
		// and anything else gives cslRed.
		ColorStateList color = CommonUtils.isNull(change) || isZero(change) ? cslGyan
				: change.startsWith("-") ? cslGreen : cslRed;
		String[] values = { g.getBuy(), g.getRate(), change, g.getOpen(), g.getHigh(), g.getLow(), g.getLastClose(),
				g.getBuy(), g.getSell() };
		for (int i = 0; i < CELL_IDS.length; i++) {
			TextView cell = (TextView) row.findViewById(CELL_IDS[i]);
			cell.setVisibility(isShown(i) ? View.VISIBLE : View.GONE);
			String v = values[i];
			if (CommonUtils.isNull(v)) {
				v = "--";
			} else if (SORT_COLUMNS[i] == 2 || SORT_COLUMNS[i] == 9) {
				v = v.startsWith("+") || v.startsWith("-") ? v.substring(1) : v;
			} else if (SORT_COLUMNS[i] == 3) {
				// Rate gains '+' when positive and '%' always: "1.25" becomes "+1.25%", "-0.5"
				// becomes "-0.5%" and "0" becomes "0%".
				v = (v.startsWith("-") || isZero(v) ? v : "+" + v) + "%";
			} else if (SORT_COLUMNS[i] == 4 && !v.startsWith("-") && !isZero(v)) {
				v = "+" + v;
			}
			cell.setText(v);
			// Only price, rate, change, buy and sell take the change colour; open, high, low and
			// close stay cslGyan.
			cell.setTextColor(i <= 2 || SORT_COLUMNS[i] >= 9 ? color : cslGyan);
		}
	}

	private static boolean isZero(String v) {
		try {
			// Text that is not a number counts as non-zero, so it is coloured by its sign.
			return Double.parseDouble(v) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

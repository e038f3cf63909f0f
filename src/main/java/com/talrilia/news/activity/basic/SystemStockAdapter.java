/*
 * Base adapter for stock list rows. getView inflates the row layout named by the subclass, fills
 * the name, code, price, change and one indicator cell from a StockDataContext, and colours the
 * price and change cells by the sign of the price attribute. The subclass holds the display state,
 * which is read through flagzdf() and flaghs(). A click listener shared by all rows flips the
 * change mode through setZd or setZdf, then redraws the whole list with notifyDataSetChanged.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 股票列表的父类：每行为名称、代码、现价、涨跌幅（或涨跌）和一列指标，
 * 指标列为name[flaghs()]（涨跌、换手、成交量、成交额、量比、涨速、震幅、昨收）；
 * 点击涨跌幅一格在涨跌幅与涨跌之间切换
 */
public abstract class SystemStockAdapter extends SystemBasicAdapter {

	/** 指标列各项对应的行情字段 */
	private static final int[] HS_IDS = { 6, 8, 9, 16, 17, 18, 19, 23 };
	/**
	 * The colour is chosen in getView from the leading sign of the price: "+" gives RED, "-" gives
	 * GREEN, and no sign gives GREY.
	 */
	private static final int RED = 0xff982d26;
	private static final int GREEN = 0xff1ea60c;
	private static final int GREY = 0xff383838;

	public SystemStockAdapter(Context context, ArrayList<?> it, ListView lv) {
		super(context, it, lv);
	}

	/** 涨跌幅列显示涨跌幅 */
	public abstract void setZdf();

	/** 涨跌幅列显示涨跌 */
	public abstract void setZd();

	public abstract String setlayoutname();

	/** 涨跌幅列是否显示涨跌幅 */
	public abstract boolean flagzdf();

	/** 指标列的序号 */
	public abstract int flaghs();

	@Override
	public String setLayoutName() {
		return setlayoutname();
	}

	@Override
	public void setViewsProperty() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				// A row is inflated only when the list has none to recycle. Its tag holds the
				// name-to-view map from getViewInLayout, and the cast below relies on that map for
				// recycled rows too.
				convertView = mInflater.inflate(getResourceId("layout", getLayoutRoot(setLayoutName())), null);
				convertView.setTag(getViewInLayout(convertView));
			}
			HashMap<String, View> views = (HashMap<String, View>) convertView.getTag();
			StockDataContext stock = (StockDataContext) items.get(position);
			// The sign is removed from the displayed price but kept as the colour, e.g. "-12.30"
			// shows as "12.30" in GREEN. The change cell then uses that same colour.
			String price = value(stock.getAttributeByID(5));
			int color = GREY;
			if (price.startsWith("+")) {
				color = RED;
				price = price.substring(1);
			} else if (price.startsWith("-")) {
				color = GREEN;
				price = price.substring(1);
			}
			((TextView) views.get("stockname")).setText(value(stock.getAttributeByID(4)));
			((TextView) views.get("stockcode")).setText(value(stock.getAttributeByID(3)));
			setText(views.get("price"), price, color);
			String zdf = flagzdf() ? value(stock.getAttributeByID(7)) + "%" : value(stock.getAttributeByID(6));
			setText(views.get("zdf"), zdf, color);
			views.get("zdf").setOnClickListener(zdfListener);
			((TextView) views.get("hs")).setText(value(stock.getAttributeByID(HS_IDS[flaghs()])));
		} catch (Exception e) {
			// Any failure, such as a missing view key, an item that is not a StockDataContext, or
			// flaghs() outside 0..7, is only printed. The row is returned partly filled, or as
			// null if inflation itself failed.
			e.printStackTrace();
		}
		return convertView;
	}

	private static String value(String v) {
		// A null or empty attribute shows as "--".
		return v == null || "".equals(v) ? "--" : v;
	}

	private void setText(View view, String text, int color) {
		((TextView) view).setText(text);
		((TextView) view).setTextColor(color);
	}

	/**
	 * Tapping the change cell of any row switches the mode for the whole list, not just for that
	 * row.
	 */
	private View.OnClickListener zdfListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (flagzdf()) {
				setZd();
			} else {
				setZdf();
			}
			notifyDataSetChanged();
		}
	};
}

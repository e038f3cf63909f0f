/*
 * Draws each WorldMarketDataContext row: name and time in the default color, price, change and
 * change percent in one color chosen from the sign of the change. Rows are built from the
 * worldmarketitem_layout resource, and the map of its named views is kept in the row's tag.
 */
package com.talrilia.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.data.resolver.impl.WorldMarketDataContext;

import java.util.List;

/**
 * 全球市场指数列表：名称、最新价、涨跌、涨跌幅、时间；涨红跌绿
 */
public class WorldMarketListAdapter extends SystemBasicAdapter {

	public WorldMarketListAdapter(Context context, List<?> list) {
		// No third argument is given to the base adapter.
		super(context, list, null);
	}

	@Override
	public String setLayoutName() {
		return "worldmarketitem_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				// The layout is looked up by name, and its view map is stored in the tag so
				// recycled rows skip the lookup.
				convertView = mInflater.inflate(getResourceId("layout", getLayoutRoot(setLayoutName())), null);
				convertView.setTag(getViewInLayout(convertView));
			}
			@SuppressWarnings("unchecked")
			java.util.HashMap<String, View> views = (java.util.HashMap<String, View>) convertView.getTag();
			WorldMarketDataContext wm = (WorldMarketDataContext) items.get(position);
			// A missing change becomes "", which keeps the grey default.
			String rise = wm.getRise() == null ? "" : wm.getRise().trim();
			int color = 0xff383838;
			// "-0.52" starts with a minus and is green; "0.52" parses above 0 and is red; "0" or
			// "0.00" stay grey. A change that does not parse throws in parseFloat, and the catch
			// leaves the row partly filled.
			if (rise.startsWith("-")) {
				color = 0xff1ea60c;
			} else if (rise.length() > 0 && Float.parseFloat(rise) > 0) {
				color = 0xff982d26;
			}
			((TextView) views.get("name")).setText(wm.getStockName());
			setText(views.get("price"), wm.getNewprice(), color);
			setText(views.get("zd"), rise, color);
			setText(views.get("zdf"), wm.getMarkup(), color);
			((TextView) views.get("time")).setText(wm.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void setText(View view, String text, int color) {
		((TextView) view).setText(text);
		((TextView) view).setTextColor(color);
	}
}

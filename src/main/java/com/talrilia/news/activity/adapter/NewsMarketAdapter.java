/*
 * Shows a list of market quotes, with a head row and one row per BaseMarket item giving its name,
 * code, price and change value. getView builds or reuses a SlidableListItem and stores its text
 * views in the shared holder field; setValue then fills that holder. A missing item or field is
 * shown as "--". The sign from Utility.getStockTextColor chooses red, green or gray colours for
 * the price and the change value.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.xmlpullhandler.BaseMarket;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;

import java.util.List;

/**
 * 
 * desc: 行情列表适配器
 * 
 */
public class NewsMarketAdapter extends SlidableListAdapter {

	/**
	 * Shared by getView and setValue; it always refers to the row currently being bound.
	 */
	private ViewHolder holder = null;
	private Resources res;
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;

	/**
	 * Both constructors call setViewsProperty after setting mContext, because it needs the context
	 * to build the head view and load colours.
	 */
	public NewsMarketAdapter(Context context, List<?> list) {
		super(context, list);
		mContext = context;
		setViewsProperty();
	}

	public NewsMarketAdapter(Context context, List<?> list, ListView listView) {
		super(context, list, listView);
		mContext = context;
		setViewsProperty();
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.markethead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.marketitem;
	}

	@Override
	public String setLayoutName() {
		return "marketitem_layout";
	}

	/**
	 * Builds the head row and loads the three colour state lists used by setValue.
	 */
	@Override
	public void setViewsProperty() {
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		res = mContext.getResources();

		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext,
						getItemLayoutID());
				// The text views are looked up by name in the inflated layout; a missing name
				// leaves that holder field null.
				viewHashMapObj = getViewInLayout(itemView.parentView);
				holder = new ViewHolder();
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.stockcode = (TextView) viewHashMapObj.get("stockcode");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf = (TextView) viewHashMapObj.get("zdf");

				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

		} catch (Exception e) {
		}
		// A position past the end, a null entry or a non-BaseMarket entry binds null, which
		// setValue shows as "--" in every field.
		BaseMarket tmpStock = null;
		if (items != null && items.size() > position) {
			Object obj = items.get(position);
			if (obj != null && obj instanceof BaseMarket) {
				tmpStock = (BaseMarket) obj;
			}
		}
		setValue(tmpStock);
		return convertView;
	}

	/**
	 * Names are cut to their first five characters, and codes are cut at the first dot, for
	 * example "600000.SH" becomes "600000". When the code is null, the code view keeps its
	 * previous text.
	 */
	private void setValue(BaseMarket tmpWorldMarket) {
		String stockName;
		if (tmpWorldMarket != null) {
			stockName = tmpWorldMarket.getName();
		} else {
			stockName = "--";
		}
		String stockCode;
		if (tmpWorldMarket != null)
			stockCode = tmpWorldMarket.getCode();
		else
			stockCode = "--";
		if (stockName != null) {
			int size = stockName.length();
			if (size > 5) {
				stockName = stockName.substring(0, 5);
			}
		}
		holder.stockname.setText(stockName);

		if (stockCode != null) {
			int ll = stockCode.indexOf(".");
			if (-1 != ll) {
				stockCode = stockCode.substring(0, ll);
			}
			holder.stockcode.setText(stockCode);
		}

		String priceStr;
		// Only an empty string becomes "--"; a price string is otherwise shown as it is.
		if (tmpWorldMarket != null && !"".equals(tmpWorldMarket.getPrice())) {
			priceStr = tmpWorldMarket.getPrice();
		} else {
			priceStr = "--";
		}
		holder.price.setText(priceStr);

		String zdf = "--";
		if (tmpWorldMarket != null && !"".equals(tmpWorldMarket.getZdf())) {
			zdf = tmpWorldMarket.getZdf();
		}
		// A positive sign gives red colours and a "+" prefix, so "1.25%" becomes "+1.25%". A
		// negative sign gives green, and zero or missing data gives gray.
		if (tmpWorldMarket != null && !"".equals(tmpWorldMarket.getZdf())) {
			int textColorValue = Utility.getStockTextColor(zdf);
			if (textColorValue > 0) {
				holder.price.setTextColor(cslRed);
				holder.zdf
						.setBackgroundResource(R.drawable.red);

				if (!zdf.startsWith("+")) {
					zdf = "+" + zdf;
				}
			} else if (textColorValue < 0) {
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(R.drawable.green);

			} else {
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(R.drawable.gray);

			}
		} else {

			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(R.drawable.gray);

		}
		holder.zdf.setText(zdf);
	}

	class ViewHolder {
		TextView stockname, stockcode, price, zdf;

	}
}

/*
 * Binds the rows and header of a sliding stock ranking list in one of two column sets, chosen by
 * the type field: 0 for stock columns and 1 for futures columns. The constructors build the header
 * item and load three colour lists. setSlidableListView must run next, because it pulls the header
 * buttons, sort arrows and futures-only layouts out of that header by name, and resetZdfSort and
 * changeListType use those fields. getView inflates or reuses a row and caches its text views in a
 * ViewHolder, which it keeps in the shared holder field. setValue then fills that holder from the
 * StockDataContext at the position, writing -- wherever data is missing.
 */
package com.talrilia.news;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

public class StockRankingSubListAdapter extends SlidableListAdapter {

	public Button price;// 最新价
	public Button zdf;// 涨跌幅
	public Button zd;// 涨跌
	public Button hs;// 换手/持仓量
	public Button cjl;// 成交量/日增仓
	public Button cje;// 成交额/昨结算
	public Button lb;// 量比/买价
	public Button zhangs;// 涨速/卖价
	public Button zf;// 振幅/买量
	public Button zuos;// 昨收/卖量
	public Button qzcjl;// 期指成交量
	public Button zuig;// 最高
	public Button zuid;// 最低

	public ImageView arrowprice; // 最新价箭头
	public ImageView arrowzdf; // 涨跌幅箭头
	public ImageView arrowzd; // 涨跌箭头
	public ImageView arrowhs; // 换手/持仓量箭头
	public ImageView arrowcjl; // 成交量/日增仓箭头
	public ImageView arrowcje; // 成交额/昨结算箭头
	public ImageView arrowlb; // 量比/买价箭头
	public ImageView arrowzhangs; // 涨速/卖价箭头
	public ImageView arrowzf; // 振幅/买量箭头
	public ImageView arrowzuos; // 昨收/卖量箭头
	public ImageView arrowqzcjl; // 期指成交量箭头
	public ImageView arrowzuig; // 最高箭头
	public ImageView arrowzuid; // 最低箭头

	public RelativeLayout qzcjllayout;
	public RelativeLayout zuiglayout;
	public RelativeLayout zuidlayout;

	/**
	 * Holder of the row currently being bound. getView assigns it and setValue reads it, so
	 * setValue only works right after getView has set it.
	 */
	private StockRankingSubListAdapter.ViewHolder holder = null;
	private int type = 0; // 列表类型：0 股票，1 期货

	public boolean isDataNull;
	/**
	 * List view whose reset() is called on a type change or a sort reset. It stays null until
	 * setSlidableListView runs, and it is null-checked before each use.
	 */
	private SlidableListView listView;
	private Resources res;
	/**
	 * Colour lists used throughout setValue: red for rising or above-reference values, green for
	 * falling or below-reference values, and gyan for neutral, zero or unparsable ones.
	 */
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;

	public StockRankingSubListAdapter(Context context, List<?> objects) {
		super(context, objects);
		this.mContext = context;
		setViewsProperty();
	}

	public StockRankingSubListAdapter(Context context, List<?> objects, ListView lv) {
		super(context, objects, lv);
		this.mContext = context;
		setViewsProperty();
	}

	// List的item布局的layout ID
	@Override
	public int getItemLayoutID() {
		return R.layout.stocklistitem;
	}

	// List的header布局的layout ID
	@Override
	public int getHeadLayoutID() {
		return R.layout.stocklisthead;
	}

	/**
	 * Layout name passed to getViewInLayout when setSlidableListView looks up the header views.
	 */
	public String setHeadLayoutName() {
		return "stocklisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "stocklistitem_layout";
	}

	@Override
	public void setViewsProperty() {

		// The header item is built here, from getHeadLayoutID, so it already exists when
		// setSlidableListView looks its buttons up by name.
		this.headView = new SlidableListItem(mContext, this.getHeadLayoutID());

		res = mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			// The row layout is resolved by name through setLayoutName rather than through
			// getItemLayoutID.
			int layoutid = getResourceId("layout", getLayoutRoot(setLayoutName()));

			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext, layoutid);
				// Views are looked up by name, so each key below must match a view name in the row
				// layout; a key with no matching view leaves that holder field null.
				viewHashMapObj = getViewInLayout(itemView.parentView);
				holder = new StockRankingSubListAdapter.ViewHolder();
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.stockcode = (TextView) viewHashMapObj.get("stockcode");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf = (TextView) viewHashMapObj.get("zdf");
				holder.textviewzd = (TextView) viewHashMapObj.get("textviewzd");
				holder.hs = (TextView) viewHashMapObj.get("hs");
				holder.cjl = (TextView) viewHashMapObj.get("cjl");
				holder.cje = (TextView) viewHashMapObj.get("cje");
				holder.lb = (TextView) viewHashMapObj.get("lb");
				holder.zhangs = (TextView) viewHashMapObj.get("zhangs");
				holder.zf = (TextView) viewHashMapObj.get("zf");
				holder.zuos = (TextView) viewHashMapObj.get("zuos");
				holder.qzcjl = (TextView) viewHashMapObj.get("qzcjl");
				holder.zuig = (TextView) viewHashMapObj.get("zuig");
				holder.zuid = (TextView) viewHashMapObj.get("zuid");
				convertView = itemView;
				// Storing the holder as the view's tag lets recycled rows skip the lookups above.
				convertView.setTag(holder);
			} else {
				holder = (StockRankingSubListAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}

		StockDataContext tmpStock = null;
		// A position past the end of items, or an entry that is not a StockDataContext, leaves
		// tmpStock null, so the row shows -- placeholders.
		if (items != null && items.size() > position) {
			Object data = items.get(position);
			if (data != null && data instanceof StockDataContext) {
				tmpStock = (StockDataContext) data;
			}
		}

		isDataNull = false;
		if (tmpStock != null) {
			isDataNull = true;
		} else {
			isDataNull = false;
		}
		setValue(tmpStock);

		return convertView;
	}

	/**
	 * Writes every column of the current holder for one record, where a null record means no data.
	 * Each column falls back to -- when the record is null or its attribute is an empty string.
	 * Numeric columns are parsed only to pick a colour. The type field decides whether the stock
	 * or the futures columns are filled; any other type value leaves those columns as they were.
	 */
	private void setValue(StockDataContext tmpStock) {

		String stockName = "--";
		if (tmpStock != null) {
			stockName = tmpStock.getAttributeByID(4);
		}
		if (null != stockName) {
			// Removes every 、 and every space; replaceAll takes a regex, but neither character is
			// special in one. Names starting with IF keep their full length, and all others are
			// cut to Utility.stockNameSubLength characters.
			stockName = stockName.replaceAll("、", "");
			stockName = stockName.replaceAll(" ", "");

			if (!stockName.startsWith("IF")) {
				if (stockName.length() > Utility.stockNameSubLength)
					stockName = stockName.substring(0, Utility.stockNameSubLength);
			}
		}
		holder.stockname.setText(stockName);

		String stockCode = "--";
		if (tmpStock != null) {
			stockCode = tmpStock.getAttributeByID(3);
		}
		holder.stockcode.setText(stockCode);

		// 最新价
		String price = "--";
		// The leading sign of the price attribute sets the colour of the price, the change and the
		// percent-change background, and is then stripped. For example, +12.50 shows as 12.50 in
		// red, -3.10 shows as 3.10 in green, and an unsigned value shows in gyan.
		if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(5)))) {
			price = tmpStock.getAttributeByID(5);
			if (null != price && price.startsWith("+")) {
				price = price.substring(1);
				holder.price.setTextColor(cslRed);
				holder.zdf.setBackgroundResource(R.drawable.red);
				holder.textviewzd.setTextColor(cslRed);
			} else if (null != price && price.startsWith("-")) {
				price = price.substring(1);
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(R.drawable.green);
				holder.textviewzd.setTextColor(cslGreen);
			} else {
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(R.drawable.gray);
				holder.textviewzd.setTextColor(cslGyan);
			}
		} else {
			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(R.drawable.gray);
			holder.textviewzd.setTextColor(cslGyan);
		}
		holder.price.setText(price);
		String priceText = holder.price.getText().toString().trim();
		// The sentinel is checked on both the shown text and the raw attribute, because a raw
		// -21474836.00 has already lost its minus sign above and would otherwise show as
		// 21474836.00.
		if (priceText.equals("-21474836.00")
				|| (tmpStock != null && "-21474836.00".equals(tmpStock.getAttributeByID(5)))) {
			holder.price.setText("--");
			holder.price.setTextColor(cslGyan);
		}
		// 涨跌幅
		String zdf = "--";
		if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(7)))) {
			zdf = tmpStock.getAttributeByID(7);
			// White text is set only when a value exists; the background colour was already chosen
			// by the price branch above.
			holder.zdf.setTextColor(Color.WHITE);
		}
		holder.zdf.setText(zdf);

		// 涨跌额
		String zd = "--";
		if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(6)))) {
			zd = tmpStock.getAttributeByID(6);
		}
		holder.textviewzd.setText(zd);

		// Stock columns. Turnover shows -- when data is missing, and also for rows whose attribute
		// 1 equals either of the two literals tested below.
		if (type == 0) {
			// 换手
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(8)))
					&& !"2185".equals(tmpStock.getAttributeByID(1))
					&& !"2318".equals(tmpStock.getAttributeByID(1))) {
				holder.hs.setText(tmpStock.getAttributeByID(8));
			} else {
				holder.hs.setText("--");
			}
			// 成交额
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(16)))) {
				holder.cje.setText(tmpStock.getAttributeByID(16));
			} else {
				holder.cje.setText("--");
			}
			// 成交量
			holder.cjl.setTextColor(holder.cje.getTextColors());
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(9)))) {
				holder.cjl.setText(tmpStock.getAttributeByID(9));
			} else {
				holder.cjl.setText("--");
			}
			// 量比
			String lb = "--";
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(17)))) {
				lb = tmpStock.getAttributeByID(17);
			}
			try {
				// Volume ratio colour: 1 or more is red and below 1 is green, so 0.85 is green and
				// 1.20 is red. Exactly 0 becomes -- in gyan. A value that is not a number,
				// including the -- default, fails to parse and stays gyan.
				float lbf = Float.parseFloat(lb);
				if (lbf >= 1) {
					holder.lb.setTextColor(cslRed);
				} else {
					holder.lb.setTextColor(cslGreen);
				}
				if (lbf == 0) {
					holder.lb.setTextColor(cslGyan);
					lb = "--";
				}
			} catch (Exception e) {
				holder.lb.setTextColor(cslGyan);
			}
			holder.lb.setText(lb);
			// 振幅
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(19)))) {
				holder.zf.setText(tmpStock.getAttributeByID(19));
			} else {
				holder.zf.setText("--");
			}
			// 涨速
			String zhang = "--";
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(18)))) {
				zhang = tmpStock.getAttributeByID(18);
				// Only the sign of Utility.getStockTextColor's result is used: positive gives red,
				// negative gives green and zero gives gyan.
				int textColorValue = Utility.getStockTextColor(zhang);
				if (textColorValue > 0)
					holder.zhangs.setTextColor(cslRed);
				else if (textColorValue < 0)
					holder.zhangs.setTextColor(cslGreen);
				else
					holder.zhangs.setTextColor(cslGyan);
			} else {
				holder.zhangs.setTextColor(cslGyan);
			}
			holder.zhangs.setText(zhang);
			// 昨收
			String ss = "--";
			if (tmpStock != null) {
				// Previous close is shown as returned by getAttributeByID, without the
				// empty-string fallback to -- that the other columns use.
				ss = tmpStock.getAttributeByID(23);
			}
			holder.zuos.setText(ss);
		} else if (type == 1) {
			// 持仓量
			String cc = "--";
			// Futures columns reuse the same text views under the labels set by changeListType. hs
			// holds open interest, cjl the daily position change, cje the previous settlement, lb
			// and zhangs the bid and ask prices, and zf and zuos the bid and ask volumes.
			if (tmpStock != null && tmpStock.getAttributeByID(38) != null
					&& !"".equals(tmpStock.getAttributeByID(38))) {
				cc = tmpStock.getAttributeByID(38);
			}
			holder.hs.setText(cc);
			// 日增仓
			String cjl = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(39) != null
					&& !"".equals(tmpStock.getAttributeByID(39))) {
				cjl = tmpStock.getAttributeByID(39);
				// A leading + is stripped here and added back only when the parsed value is
				// positive. For example, +120 becomes 120, parses to 120 and shows as +120 in red,
				// while -35 shows in green. A decimal such as 1.5, or the -- default, fails
				// Integer.parseInt and shows in gyan.
				if (cjl.startsWith("+")) {
					cjl = cjl.substring(1);

				}
			}
			try {
				int change = Integer.parseInt(cjl);
				if (change > 0) {

					holder.cjl.setTextColor(cslRed);
					cjl = "+" + cjl;
				} else if (change < 0) {
					holder.cjl.setTextColor(cslGreen);

				} else {
					holder.cjl.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.cjl.setTextColor(cslGyan);
				e.printStackTrace();
			}

			holder.cjl.setText(cjl);
			// 昨结算
			String zjs = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(40) != null
					&& !"".equals(tmpStock.getAttributeByID(40))) {
				zjs = tmpStock.getAttributeByID(40);
			}
			holder.cje.setText(zjs);
			// Previous settlement is the reference for colouring bid, ask, high and low. If it is
			// -- or not a number, it stays 0, so any positive price then shows red. With a
			// settlement of 3500.0, a bid of 3501.2 is red, 3498.8 is green and 3500.0 is gyan.
			float f_zjs = 0;
			try {
				f_zjs = Float.parseFloat(zjs);
			} catch (Exception e) {

			}

			// 买价
			String buyp = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(41) != null
					&& !"".equals(tmpStock.getAttributeByID(41))) {
				buyp = tmpStock.getAttributeByID(41);
			}
			holder.lb.setText(buyp);
			try {
				float f = Float.parseFloat(buyp);
				if (f > f_zjs) {
					holder.lb.setTextColor(cslRed);
				} else if (f < f_zjs) {
					holder.lb.setTextColor(cslGreen);
				} else {
					holder.lb.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.lb.setTextColor(cslGyan);
			}
			// 卖价
			String zhangs = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(48) != null
					&& !"".equals(tmpStock.getAttributeByID(48))) {
				zhangs = tmpStock.getAttributeByID(48);
			}
			holder.zhangs.setText(zhangs);
			try {
				float f = Float.parseFloat(zhangs);
				if (f > f_zjs) {
					holder.zhangs.setTextColor(cslRed);
				} else if (f < f_zjs) {
					holder.zhangs.setTextColor(cslGreen);
				} else {
					holder.zhangs.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.zhangs.setTextColor(cslGyan);
			}

			// 买量
			String zf = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(49) != null
					&& !"".equals(tmpStock.getAttributeByID(49))) {
				zf = tmpStock.getAttributeByID(49);
			}
			holder.zf.setText(zf);
			// 卖量
			String ss = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(50) != null
					&& !"".equals(tmpStock.getAttributeByID(50))) {
				ss = tmpStock.getAttributeByID(50);
			}
			holder.zuos.setText(ss);
			// 期指成交量
			if (tmpStock != null && !("".equals(tmpStock.getAttributeByID(9)))) {
				// Futures volume reads the same attribute 9 as the stock volume column, in a
				// header column that is visible only for type 1.
				holder.qzcjl.setText(tmpStock.getAttributeByID(9));
			} else {
				holder.qzcjl.setText("--");
			}
			// 最高
			String zuig = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(21) != null
					&& !"".equals(tmpStock.getAttributeByID(21))) {
				zuig = tmpStock.getAttributeByID(21);
			}
			holder.zuig.setText(zuig);
			try {
				float f = Float.parseFloat(zuig);
				if (f > f_zjs) {
					holder.zuig.setTextColor(cslRed);
				} else if (f < f_zjs) {
					holder.zuig.setTextColor(cslGreen);
				} else {
					holder.zuig.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.zuig.setTextColor(cslGyan);
			}
			// 最低
			String zuid = "--";
			if (tmpStock != null && tmpStock.getAttributeByID(22) != null
					&& !"".equals(tmpStock.getAttributeByID(22))) {
				zuid = tmpStock.getAttributeByID(22);
			}
			holder.zuid.setText(zuid);
			try {
				float f = Float.parseFloat(zuid);
				if (f > f_zjs) {
					holder.zuid.setTextColor(cslRed);
				} else if (f < f_zjs) {
					holder.zuid.setTextColor(cslGreen);
				} else {
					holder.zuid.setTextColor(cslGyan);
				}
			} catch (Exception e) {
				holder.zuid.setTextColor(cslGyan);
			}
		}
	}

	/**
	 * Text views of one row, filled once per inflated row and shared by both list types; the label
	 * each field sits under depends on type.
	 */
	class ViewHolder {
		TextView stockname;// 股票名称
		TextView stockcode;// 股票代码
		TextView price;// 最新价
		TextView zuos;// 昨收
		TextView zdf;// 涨跌幅
		TextView textviewzd;// 涨跌
		TextView hs;// 换手
		TextView cjl;// 成交量
		TextView cje;// 成交额
		TextView lb;// 量比
		TextView zhangs;// 涨速
		TextView zf;// 振幅
		TextView qzcjl;
		TextView zuig;
		TextView zuid;// 最低
	}

	/**
	 * Resets the list view and returns the header to its default sort indicator: every arrow is
	 * hidden except the percent-change arrow, which is shown with the arrow_rfall drawable.
	 * setSlidableListView must have run first, since the arrow fields are null until then.
	 */
	public void resetZdfSort() {
		if (null != listView)
			listView.reset();
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		arrowqzcjl.setVisibility(View.INVISIBLE);
		arrowzuig.setVisibility(View.INVISIBLE);
		arrowzuid.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.VISIBLE);
		arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
	}

	/**
	 * Switches between stock (0) and futures (1) columns. It clears every sort arrow, relabels the
	 * shared header buttons, and shows the three futures-only header columns only for type 1.
	 * Values other than 0 and 1 are stored but change no labels, and existing rows pick up the new
	 * type only when getView binds them again.
	 */
	public void changeListType(int i) {
		if (null != listView)
			listView.reset();

		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		arrowqzcjl.setVisibility(View.INVISIBLE);
		arrowzuig.setVisibility(View.INVISIBLE);
		arrowzuid.setVisibility(View.INVISIBLE);

		type = i;
		if (type == 0) {
			hs.setText("换手%");
			cjl.setText("成交量");
			cje.setText("成交额");
			lb.setText("量  比");
			zhangs.setText("涨  速%");
			zf.setText("振  幅%");
			zuos.setText("昨  收");
			qzcjllayout.setVisibility(View.INVISIBLE);
			zuiglayout.setVisibility(View.INVISIBLE);
			zuidlayout.setVisibility(View.INVISIBLE);
		} else if (type == 1) {
			hs.setText("持仓量");
			cjl.setText("日增仓");
			cje.setText("昨结算");
			lb.setText("买  价");
			zhangs.setText("卖  价");
			zf.setText("买  量");
			zuos.setText("卖  量");
			qzcjllayout.setVisibility(View.VISIBLE);
			zuiglayout.setVisibility(View.VISIBLE);
			zuidlayout.setVisibility(View.VISIBLE);
		}
	}

	public void setSlidableListView(SlidableListView mystocklist) {
		listView = mystocklist;
		try {
			// Header views are found by name within the layout named by setHeadLayoutName. Any
			// lookup or cast failure is caught, which leaves the fields after the failing one
			// unassigned.
			HashMap<String, View> headViewHashMapObj = getViewInLayout(headView.parentView, setHeadLayoutName());
			price = (Button) headViewHashMapObj.get("price");
			zdf = (Button) headViewHashMapObj.get("zdf");
			zd = (Button) headViewHashMapObj.get("zd");
			hs = (Button) headViewHashMapObj.get("hs");
			cjl = (Button) headViewHashMapObj.get("cjl");
			cje = (Button) headViewHashMapObj.get("cje");
			lb = (Button) headViewHashMapObj.get("lb");
			zhangs = (Button) headViewHashMapObj.get("zhangs");
			zf = (Button) headViewHashMapObj.get("zf");
			zuos = (Button) headViewHashMapObj.get("zuos");
			qzcjl = (Button) headViewHashMapObj.get("qzcjl");
			zuig = (Button) headViewHashMapObj.get("zuig");
			zuid = (Button) headViewHashMapObj.get("zuid");

			arrowprice = (ImageView) headViewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) headViewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) headViewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) headViewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) headViewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) headViewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) headViewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) headViewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) headViewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) headViewHashMapObj.get("arrowzuos");
			arrowqzcjl = (ImageView) headViewHashMapObj.get("arrowqzcjl");
			arrowzuig = (ImageView) headViewHashMapObj.get("arrowzuig");
			arrowzuid = (ImageView) headViewHashMapObj.get("arrowzuid");

			qzcjllayout = (RelativeLayout) headViewHashMapObj.get("qzcjllayout");
			zuiglayout = (RelativeLayout) headViewHashMapObj.get("zuiglayout");
			zuidlayout = (RelativeLayout) headViewHashMapObj.get("zuidlayout");
		} catch (Exception e) {
		}
	}
}

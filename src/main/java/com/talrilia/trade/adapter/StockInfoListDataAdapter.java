/*
 * Renders each record of an ArrayDataContext as a block of two-column label/value rows followed by
 * a sell button. getView reuses a row's container, empties it and lets addView rebuild it from the
 * context's field codes for that position, skipping fields whose show flag is "0". The record's
 * income_present value picks one color for a fixed set of fields. Pressing the button stores the
 * record's stock_code on TradeMainActivity and asks the running instance to switch to the sell
 * screen.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.trade.TradeMainActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.DisplayUtil;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.TradeUtility;

/** 
 * Description: 需要从ArrayDataContext中获取数据的Adapter
 */
public class StockInfoListDataAdapter extends ArrayDataContextAdapter implements View.OnClickListener {

	public StockInfoListDataAdapter(Context context) {
		super(context);
	}

	public StockInfoListDataAdapter(Context context, ArrayDataContext adc) {
		super(context, adc);
	}

	private final class ViewHolder {
		LinearLayout list_content;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			try {
				int layout_id = GenRUtil.getResourceId("layout",
						"hexuntradearraydatalistitem");
				convertView = mInflater.inflate(layout_id, null);
				holder = new ViewHolder();

				int content_id = GenRUtil.getResourceId("id",
						"hexuntrade_list_content");
				holder.list_content = (LinearLayout) convertView
						.findViewById(content_id);

				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The container is rebuilt on every bind because a recycled view still holds the previous
		// record's rows. Without a code array, or when inflation failed, null is returned instead
		// of a view.
		if (holder != null && holder.list_content != null) {
			holder.list_content.removeAllViews();
			if (adc.getCodeArray() == null) {
				convertView = null;
			} else {
				addView(holder.list_content, position);
			}
		} else {
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Fields whose values take the income color from getColorByStr.
	 */
	private String[] color_strs = new String[] { "current_qty", "enable_qty",
			"interest_qty", "cost_price", "last_price", "income_balance",
			"income_present", "market_value", };

	private void addView(LinearLayout list_content, int position) {
		int length = adc.getCodeArray().length;
		if (length == 0) {
			return;
		}
		LinearLayout rowLayout = null;
		String code;
		int count = 0;
		int show_count = length;

		// Counts the visible fields first, so the loop below knows which cell is the last one and
		// where the button goes.
		for (int i = 0; i < length; i++) {
			code = adc.getCodeArray()[i];
			String show = adc.getShow(code);
			if ("0".equals(show)) {
				show_count--;
			}
		}

		String stock_code = adc.getValue("stock_code", position);

		String income_present = adc.getValue("income_present", position);
		int color_id = getColorByStr(income_present);
		// All color fields of one record share the color chosen from its income_present.
		ColorStateList cs = context.getResources().getColorStateList(color_id);

		for (int i = 0; i < length; i++) {
			code = adc.getCodeArray()[i];
			String show = adc.getShow(code);
			if ("0".equals(show)) {
				continue;
			}

			String label = adc.getLabel(code);
			String value = adc.getValue(code, position);
			TextView labelTV = labelTextView(label);
			TextView valueTV = valueTextView(value);
			LinearLayout colLayout = colLinearLayout();

			if (isColorField(code)) {
				valueTV.setTextColor(cs);
			}

			colLayout.addView(labelTV);
			colLayout.addView(valueTV);
			// Cells pair up into rows: an even count opens a row, and an odd one completes it and
			// adds a line after it. With 3 visible fields the button shares the second row with
			// the third cell; with 4 it gets a row of its own after the last line.
			if (count % 2 == 0) {
				rowLayout = rowLinearLayout();
				rowLayout.addView(colLayout);
				if (count == show_count - 1) {
					LinearLayout btnLayout = createBtnLayout();
					Button btn = createBtn();
					// The stock code travels on the button tag and is read back in onClick.
					btn.setTag(stock_code);
					btn.setOnClickListener(this);
					btnLayout.addView(btn);
					rowLayout.addView(btnLayout);
					list_content.addView(rowLayout);
				}
			} else {
				rowLayout.addView(colLayout);
				list_content.addView(rowLayout);
				if (count != show_count - 1) {
					list_content.addView(LineView());
				} else {
					list_content.addView(LineView());
					rowLayout = rowLinearLayout();

					Button btn = createBtn();
					btn.setTag(stock_code);
					btn.setOnClickListener(this);

					LinearLayout btnLayout = createBtnLayout();
					btnLayout.addView(btn);
					rowLayout.addView(btnLayout);
					list_content.addView(rowLayout);
				}
			}
			count++;
		}
	}

	private LinearLayout createBtnLayout() {
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));

		// 3dp of top and bottom padding, converted with the screen's scaled density.
		int padding = DisplayUtil.dip2px(3f, context.getResources().getDisplayMetrics().scaledDensity);
		btnLayout.setPadding(0, padding, 0, padding);

		btnLayout.setGravity(Gravity.CENTER_VERTICAL |
				Gravity.RIGHT);
		return btnLayout;
	}

	private Button createBtn() {
		Button btn = new Button(context);
		btn.setText("卖出");
		int width = DisplayUtil.dip2px(80f, context.getResources().getDisplayMetrics().scaledDensity);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);

		btn.setLayoutParams(lp);
		int resId = -1;
		int textColorId = -1;
		try {
			resId = GenRUtil.getResourceId("drawable", "hexuntrade_green_btn_selector");
			textColorId = GenRUtil.getResourceId("drawable", "hexuntrade_greenbtn_btn_textcolor_selector");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If either lookup failed, the button keeps its default look instead of a half-applied
		// style.
		if (resId != -1 && textColorId != -1) {
			btn.setBackgroundResource(resId);
			ColorStateList csl = context.getResources().getColorStateList(
					textColorId);
			btn.setTextColor(csl);
		}
		return btn;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String stock_code = String.valueOf(v.getTag());
			// Set before the switch, so it is already in place when the sell screen is requested.
			TradeMainActivity.stock_code = stock_code;
			if (TradeMainActivity.intance != null)
				TradeMainActivity.intance.moveActivity("sell");
		}
	}

	/**
	 * Maps a percentage string to a color: "+1.5%" gives red, "-0.3%" gives green, and "0.00%"
	 * parses to 0 and gives black. A sign anywhere in the text decides before any parsing. Text
	 * that does not parse, or a value CommonUtils.isNull reports, gives black.
	 */
	private int getColorByStr(String income_present) {
		if (CommonUtils.isNull(income_present)){
			return TradeUtility.black_id;
		} else {
			if (income_present.contains("%")) {
				income_present = income_present.replaceAll("%", "");
			}

			if (income_present.contains("+")) {
				return TradeUtility.red_id;
			} else if (income_present.contains("-")) {
				return TradeUtility.green_id;
			} else {
				try {
					float f = Float.parseFloat(income_present);

					if (f > 0)
						return TradeUtility.red_id;
					else if (f < 0)
						return TradeUtility.green_id;
					else
						return TradeUtility.black_id;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return TradeUtility.black_id;
	}

	private boolean isColorField(String field) {
		for (int i = 0; i < color_strs.length; i++) {
			if (color_strs[i].equals(field))
				return true;
		}

		return false;
	}
}

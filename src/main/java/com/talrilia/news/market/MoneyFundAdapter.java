/*
 * Binds RightModel rows to a three-column money-fund item layout through CommonAdapter's
 * ViewHolder. A null item hides its row, and a model flagged as empty shows dashes. Otherwise the
 * row shows tThousands, tDay7 and the date text given to setToday. The sign of the up-or-down flag
 * picks one colour, used as text colour for the outer columns and as background for the middle
 * one.
 */
package com.talrilia.news.market;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;

import java.util.List;

public class MoneyFundAdapter extends CommonAdapter<RightModel> {
	
	/**
	 * Set through setToday and shown in the third column of every non-empty row; it stays null
	 * until set.
	 */
	private String today;
	private int color_market_rise;
	private int color_market_fall;
	private int color_market_flat;
	public MoneyFundAdapter(Context context, List<RightModel> mDatas, ListView listView) {
		super(context, mDatas, R.layout.money_fund_item);
		// Colours are resolved once here rather than on every bind.
		color_market_rise = mContext.getResources().getColor(R.color.color_market_rise);
		color_market_fall = mContext.getResources().getColor(R.color.color_market_fall);
		color_market_flat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);
	}
	
	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView textView0 = helper.getView(R.id.right_item_textview0);
		TextView textView1 = helper.getView(R.id.right_item_textview1);
		TextView textView2 = helper.getView(R.id.right_item_textview2);
		if (item == null) {
			// Rows are recycled, so a hidden row has to be made visible again when it is rebound
			// to a real item.
			helper.getConvertView().setVisibility(View.GONE);
		} else {
			helper.getConvertView().setVisibility(View.VISIBLE);
			// Flat colour by default, which dash rows keep. A flag of 2 gives the rise colour, -1
			// the fall colour, and 0 leaves the flat colour.
			int colorText = color_market_flat;
			if (item.getIsNull()) {
				textView0.setText("--");
				textView1.setText("--");
				textView2.setText("--");
			} else {

				if (item.getUpOrDownFlag() > 0) {
					colorText = color_market_rise;
				} else if (item.getUpOrDownFlag() < 0) {
					colorText = color_market_fall;
				}
				textView0.setText(item.getTThousands());
				textView1.setText(item.getTDay7());
				textView2.setText(today);
			}
			textView0.setTextColor(colorText);
			// The middle column takes the colour as its background, unlike the other two columns.
			textView1.setBackgroundColor(colorText);
			textView2.setTextColor(colorText);
		}
	}

	public void setToday(String today) {
		this.today = today;
	}
	
	
}

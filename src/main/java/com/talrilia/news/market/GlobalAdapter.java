/*
 * Binds RightModel quotes to six text views per row and colours them by the direction of change.
 */
package com.talrilia.news.market;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;

import java.util.List;

public class GlobalAdapter extends CommonAdapter<RightModel> {
	/**
	 * Field initializers run after the superclass constructor, so mContext is read only once
	 * CommonAdapter's constructor has finished.
	 */
	private int color_market_rise = mContext.getResources().getColor(
			R.color.color_market_rise);
	private int color_market_fall = mContext.getResources().getColor(
			R.color.color_market_fall);
	private int color_market_flat = mContext.getResources().getColor(
			R.color.color_drgable_listview_gyan);

	public GlobalAdapter(final Context context, List<RightModel> mDatas,
			ListView listView) {
		super(context, mDatas, R.layout.glabal_right_item);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView textView0 = helper.<TextView> getView(R.id.right_item_textview0);
		TextView textView1 = helper.<TextView> getView(R.id.right_item_textview1);
		TextView textView2 = helper.<TextView> getView(R.id.right_item_textview2);
		TextView textView3 = helper.<TextView> getView(R.id.right_item_textview3);
		TextView textView4 = helper.<TextView> getView(R.id.right_item_textview4);
		TextView textView5 = helper.<TextView> getView(R.id.right_item_textview5);

		// The colour follows the sign of upOrDownFlag: 2 gives the rise colour, -1 the fall colour
		// and 0 the flat colour. Items flagged as null show "--" in every view and keep the flat
		// colour.
		int colorText = color_market_flat;
		if (item.getIsNull()) {
			textView0.setText("--");
			textView1.setText("--");
			textView2.setText("--");
			textView3.setText("--");
			textView4.setText("--");
			textView5.setText("--");
		} else {
			if (item.getUpOrDownFlag() > 0) {
				colorText = color_market_rise;
			} else if (item.getUpOrDownFlag() < 0) {
				colorText = color_market_fall;
			}
			textView0.setText(item.getPrice());
			textView1.setText(item.getUpDownRate());
			textView2.setText(item.getUpDown());
			textView3.setText(item.getHigh());
			textView4.setText(item.getLow());
			textView5.setText(item.getDateTime());
		}
		textView0.setTextColor(colorText);
		// The view showing getUpDownRate takes the colour as its background; the other five take
		// it as text colour.
		textView1.setBackgroundColor(colorText);
		textView2.setTextColor(colorText);
		textView3.setTextColor(colorText);
		textView4.setTextColor(colorText);
		textView5.setTextColor(colorText);
	}
}

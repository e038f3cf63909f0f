/*
 * Fills each cffecx_right_item row with the thirteen quote fields of a RightModel, coloured by the
 * sign of its up/down flag. A null item hides the row, which lets a list holding a single null act
 * as a blank placeholder. An item flagged empty shows "--" in every cell in the flat colour. The
 * three colours are read from resources once per adapter, and the ListView argument is not kept.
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

public class CffecxAdapter extends CommonAdapter<RightModel> {

	/**
	 * Field initializers run after the CommonAdapter constructor returns, so these read mContext
	 * as that constructor left it.
	 */
	private int color_market_rise = mContext.getResources().getColor(R.color.color_market_rise);
	private int color_market_fall = mContext.getResources().getColor(R.color.color_market_fall);
	private int color_market_flat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);

	public CffecxAdapter(Context context, List<RightModel> mDatas, ListView mListView) {
		super(context, mDatas, R.layout.cffecx_right_item);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView textView0 = helper.getView(R.id.right_item_textview0);
		TextView textView1 = helper.getView(R.id.right_item_textview1);
		TextView textView2 = helper.getView(R.id.right_item_textview2);
		TextView textView3 = helper.getView(R.id.right_item_textview3);
		TextView textView4 = helper.getView(R.id.right_item_textview4);
		TextView textView5 = helper.getView(R.id.right_item_textview5);
		TextView textView6 = helper.getView(R.id.right_item_textview6);
		TextView textView7 = helper.getView(R.id.right_item_textview7);
		TextView textView8 = helper.getView(R.id.right_item_textview8);
		TextView textView9 = helper.getView(R.id.right_item_textview9);
		TextView textView10 = helper.getView(R.id.right_item_textview10);
		TextView textView11 = helper.getView(R.id.right_item_textview11);
		TextView textView12 = helper.getView(R.id.right_item_textview12);
		// CffexFragment puts a single null in the list while a new sort loads; such a row stays in
		// the adapter but is hidden.
		if (item == null) {
			helper.getConvertView().setVisibility(View.GONE);
		} else {
			// Reset to visible because a recycled view may have been hidden by a null item
			// earlier.
			helper.getConvertView().setVisibility(View.VISIBLE);
			// Starts flat and stays flat for a flag of 0 and for empty items.
			int colorText = color_market_flat;

			if (item.getIsNull()) {
				textView0.setText("--");
				textView1.setText("--");
				textView2.setText("--");
				textView3.setText("--");
				textView4.setText("--");
				textView5.setText("--");
				textView6.setText("--");
				textView7.setText("--");
				textView8.setText("--");
				textView9.setText("--");
				textView10.setText("--");
				textView11.setText("--");
				textView12.setText("--");
			} else {
				// A positive flag gives the rise colour, a negative one the fall colour; e.g. flag
				// -1 paints all thirteen cells in the fall colour.
				if (item.getUpOrDownFlag() > 0) {
					colorText = color_market_rise;
				} else if (item.getUpOrDownFlag() < 0) {
					colorText = color_market_fall;
				}
				textView0.setText(item.getPrice());
				textView1.setText(item.getUpDownRate());
				textView2.setText(item.getUpDown());
				textView3.setText(item.getOpenInterest());
				textView4.setText(item.getAddPosition());
				textView5.setText(item.getLastSettle());
				textView6.setText(item.getBuyPrice());
				textView7.setText(item.getSellPrice());
				textView8.setText(item.getBuyVolume());
				textView9.setText(item.getSellVolume());
				textView10.setText(item.getVolume());
				textView11.setText(item.getHigh());
				textView12.setText(item.getLow());
			}
			textView0.setTextColor(colorText);
			// The rate cell takes the colour as its background rather than its text colour, so it
			// shows as a coloured block.
			textView1.setBackgroundColor(colorText);
			textView2.setTextColor(colorText);
			textView3.setTextColor(colorText);
			textView4.setTextColor(colorText);
			textView5.setTextColor(colorText);
			textView6.setTextColor(colorText);
			textView7.setTextColor(colorText);
			textView8.setTextColor(colorText);
			textView9.setTextColor(colorText);
			textView10.setTextColor(colorText);
			textView11.setTextColor(colorText);
			textView12.setTextColor(colorText);
		}
	}
}

package com.talrilia.news.market;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;

import java.util.List;

/**
 * Renders the nine value columns of one quote row in tab order: price, change %, change,
 * turnover, volume, amount, volume ratio, speed and amplitude. A null item hides its row and a
 * row flagged null shows "--".
 */
public class MyRightAdapter extends CommonAdapter<RightModel> {

	private int color_market_rise = mContext.getResources().getColor(R.color.color_market_rise);
	private int color_market_fall = mContext.getResources().getColor(R.color.color_market_fall);
	private int color_market_flat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);

	public MyRightAdapter(Context context, List<RightModel> mDatas, ListView listView) {
		super(context, mDatas, R.layout.layout_right_item);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView[] textViews = { helper.<TextView> getView(R.id.right_item_textview0),
				helper.<TextView> getView(R.id.right_item_textview1),
				helper.<TextView> getView(R.id.right_item_textview2),
				helper.<TextView> getView(R.id.right_item_textview3),
				helper.<TextView> getView(R.id.right_item_textview4),
				helper.<TextView> getView(R.id.right_item_textview5),
				helper.<TextView> getView(R.id.right_item_textview6),
				helper.<TextView> getView(R.id.right_item_textview7),
				helper.<TextView> getView(R.id.right_item_textview8) };
		if (item == null) {
			helper.getConvertView().setVisibility(View.GONE);
			return;
		}
		helper.getConvertView().setVisibility(View.VISIBLE);
		int colorText = color_market_flat;
		if (item.getIsNull()) {
			for (TextView textView : textViews) {
				textView.setText("--");
			}
		} else {
			if (item.getUpOrDownFlag() > 0) {
				colorText = color_market_rise;
			} else if (item.getUpOrDownFlag() < 0) {
				colorText = color_market_fall;
			}
			textViews[0].setText(item.getPrice());
			textViews[1].setText(item.getUpDownRate());
			textViews[2].setText(item.getUpDown());
			textViews[3].setText(item.getExchangeRatio());
			textViews[4].setText(item.getVolume());
			textViews[5].setText(item.getAmount());
			textViews[6].setText(item.getVolumeRatio());
			textViews[7].setText(item.getSpeed());
			textViews[8].setText(item.getVibrationRatio());
		}
		for (TextView textView : textViews) {
			textView.setTextColor(colorText);
		}
		// As in the other quote tables, the change % column takes the colour as its background
		// (its text is white).
		textViews[1].setTextColor(0xffffffff);
		textViews[1].setBackgroundColor(colorText);
	}
}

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
 * Fixed left column of a quote table: name and code of each RightModel. It shares its list with
 * the scrolling value columns, so a null entry (the placeholder of a re-sort) hides its row there
 * too.
 */
public class MyLeftAdapter extends CommonAdapter<RightModel> {

	public MyLeftAdapter(Context context, List<RightModel> mDatas, ListView listView, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView textView0 = helper.getView(R.id.left_container_textview0);
		TextView textView1 = helper.getView(R.id.left_container_textview1);
		if (item == null) {
			helper.getConvertView().setVisibility(View.GONE);
		} else {
			helper.getConvertView().setVisibility(View.VISIBLE);
			textView0.setText(item.getName());
			textView1.setText(item.getCode());
		}
	}
}

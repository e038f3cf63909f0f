/*
 * Fills the left column of a market table: each global_left_item row shows only the RightModel's
 * name, while GlobalAdapter renders the other columns from the same list.
 */
package com.talrilia.news.market;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;

import java.util.List;

public class GlobalLeftAdapter extends CommonAdapter<RightModel >{

	public GlobalLeftAdapter(Context context, List<RightModel> mDatas,ListView listView) {
		super(context, mDatas, R.layout.global_left_item);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		 TextView textView0 =  helper.getView(R.id.left_container_textview0);
		 textView0.setText(item.getName());
	}

}

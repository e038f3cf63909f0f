/*
 * Binds each saved NewsList entry to the saved-item row layout, filling only the title and the
 * time string that the ViewHolder's getTime formats from the entry's time.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.List;

public class MySaveAdapter extends CommonAdapter<NewsList> {

	public MySaveAdapter(Context context, List<NewsList> mDatas){
		super(context, mDatas, R.layout.mysave_item);
	}

	@Override
	public void convert(ViewHolder helper, NewsList tmpNews, int position) {
		TextView title = (TextView) helper.getView(R.id.news_title);
		TextView time = (TextView) helper.getView(R.id.news_time);
		title.setText(tmpNews.getTitle());
		time.setText(helper.getTime(tmpNews.getTime()));
	}
}

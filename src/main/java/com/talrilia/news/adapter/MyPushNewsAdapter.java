/*
 * Binds push-news items to the saved-item row layout, showing title and formatted time, and uses
 * the item's place code to show a group heading: "3" shows the today label, "4" the earlier label,
 * and any other value hides the heading.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.group.PushNewsItem;

import java.util.List;

public class MyPushNewsAdapter extends CommonAdapter<PushNewsItem> {

    public MyPushNewsAdapter(Context context, List<PushNewsItem> mDatas) {
        super(context, mDatas, R.layout.mysave_item);
    }

    @Override
    public void convert(ViewHolder helper, PushNewsItem tmpNews, int position) {
        TextView title = (TextView) helper.getView(R.id.news_title);
        TextView time = (TextView) helper.getView(R.id.news_time);
        TextView days = (TextView) helper.getView(R.id.news_days);
        // getPlace must not return null, since equals is called on it directly.
        if (tmpNews.getPlace().equals("3")) {
            days.setText("今天");
            days.setVisibility(View.VISIBLE);
        } else if (tmpNews.getPlace().equals("4")) {
            days.setText("更早");
            days.setVisibility(View.VISIBLE);
        } else {
            days.setVisibility(View.GONE);
        }
        title.setText(tmpNews.getTitle());
        time.setText(helper.getTime(tmpNews.getTime()));
    }
}

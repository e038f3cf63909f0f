/*
 * Binds each CommentList entry to a live_chat_item row: the comment text, with three HTML entities
 * turned back into characters, plus the user name and post time go into text views. The avatar URL
 * is handed to the ViewHolder's loader together with the ListView, the row position and a fallback
 * head drawable.
 */
package com.talrilia.news.live;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;
import com.talrilia.news.xmlpullhandler.CommentList;

import java.util.List;

public class ChatAdapter extends CommonAdapter<CommentList> {
	private Context ctx;
	private ListView listView;

	public ChatAdapter(Context ctx, List<CommentList> list, ListView listView) {
		super(ctx, list, R.layout.live_chat_item);
		this.ctx = ctx;
		this.listView = listView;
	}

	@Override
	public void convert(ViewHolder helper, CommentList item, int position) {
		TextView liveSummary = helper.getView(R.id.live_item_summary);
		TextView livePersonalName = helper.getView(R.id.live_personal_name);
		TextView liveTime = helper.getView(R.id.live_item_time);

		liveSummary.setText(getContent(item.getContent()));
		livePersonalName.setText(item.getUserName());
		liveTime.setText(item.getPostTime());
		helper.setImageHeadUrl(listView, R.id.live_head_portrait, item.getLogo(), ctx, position, R.drawable.comment_head);
	}

	/**
	 * Returns "" for null so setText never receives null; e.g. "5&#37; &lt;up&gt;" becomes "5%
	 * <up>". replaceAll treats these as regexes, but none of the three patterns uses a special
	 * character.
	 */
	private String getContent(String content) {
		return content != null ? content.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&#37;", "%") : "";
	}
}

/*
 * Binds search-result rows, showing each item's title and time and painting the first
 * case-insensitive match of the current keyword in the title red.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.group.searchItem;

import java.util.List;

public class SearchAdapter  extends CommonAdapter<searchItem>{
	private String keyword = "";
	public SearchAdapter(Context ctx, List<searchItem> list, String keyword) {
		super(ctx, list, R.layout.mysearch_item);
		this.keyword = keyword;
	}
	/**
	 * Affects only rows bound afterwards; rows already on screen keep their old highlight until
	 * rebound.
	 */
	public void setKeyword(String keyword){
    	this.keyword = keyword;
    }

	@Override
	public void convert(ViewHolder helper,	searchItem tmpNews, int position) {
		TextView title = helper.getView(R.id.news_title);
		TextView time = helper.getView(R.id.news_time);
		title.setText(tmpNews.getTitle());
		time.setText(tmpNews.getTime());
		String temp = tmpNews.getTitle();
		SpannableStringBuilder style = new SpannableStringBuilder(temp);
	    int ind;
        try{
        	// Both sides are lowercased and the keyword is trimmed, e.g. title "Gold Price" with
        	// keyword " gold " gives ind 0 and a span from 0 to 4. With no match, indexOf returns
        	// -1, setSpan throws, and the catch leaves the title unhighlighted.
        	ind = temp.toLowerCase().indexOf(keyword.toLowerCase().trim());
        	style.setSpan(new ForegroundColorSpan(0xFFBB0E0E), ind, ind + keyword.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e) {
        }
	    
		title.setText(style);
	}

}

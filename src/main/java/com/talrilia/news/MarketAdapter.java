/*
 * Stock list adapter whose sort state lives in static two-dimensional arrays of MarketEventImpl,
 * indexed by the current tab with column 1 holding the flag. setZdf and setZd write 0 or 1 and
 * relabel the shared zdf text view from zdfname at that index; flagzdf reports whether it is 0.
 */
package com.talrilia.news;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.news.activity.basic.SystemStockAdapter;
import com.talrilia.news.event.impl.MarketEventImpl;
import com.talrilia.news.event.impl.NewBrowseEventImpl;

import java.util.ArrayList;

public class MarketAdapter extends SystemStockAdapter{
	public boolean isNeedHs = false;
	/**
	 * isNeedHs is true only when the context's class name is exactly
	 * com.talrilia.news.NewBrowseActivity. In that case flaghs reads NewBrowseEventImpl's flags
	 * instead of the market flags.
	 */
	public MarketAdapter(Context context, ArrayList<?> it, ListView lv) {
		super(context, it, lv);
		if(context.getClass().getName().toString().trim().equals("com.talrilia.news.NewBrowseActivity")){
			isNeedHs = true;
		}
	}

	@Override
	public void setZdf() {
		MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]=0;
		// The label is looked up with the value just written, so 0 selects zdfname[0] and 1
		// selects zdfname[1].
		MarketEventImpl.zdf.setText(MarketEventImpl.zdfname[MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]]);
	}

	@Override
	public void setZd() {
		MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]=1;
		MarketEventImpl.zdf.setText(MarketEventImpl.zdfname[MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1]]);
	}

	@Override
	public String setlayoutname() {
       
		return "stockrankinglist_layout";
	}

	@Override
	public boolean flagzdf() {
		return MarketEventImpl.marketzdfflag[MarketEventImpl.currenttab][1] == 0;
	}

	@Override
	public int flaghs() {
		if(!isNeedHs){
			return MarketEventImpl.marketflag[MarketEventImpl.currenttab][1];
		}else{
			return NewBrowseEventImpl.newbrowseflag[NewBrowseEventImpl.currenttab][1];
		}
	}
	
	
}

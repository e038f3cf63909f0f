/*
 * Binds watch-list rows through SystemStockAdapter, keeping its sort and column state in static
 * arrays of MyStockTempEventImpl indexed by the current tab.
 */
package com.talrilia.news;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.news.activity.basic.SystemStockAdapter;
import com.talrilia.news.event.impl.MyStockTempEventImpl;

import java.util.ArrayList;

public class MyStockTempAdapter extends SystemStockAdapter {

	public MyStockTempAdapter(Context c, ArrayList<?> it, ListView lv) {
		super(c, it, lv);
	}

	/**
	 * Slot 1 of the current tab's row holds the change-column mode: 0 shows the first name_zdf
	 * label and makes flagzdf return true, while setZd stores 1 and shows the second label.
	 */
	public void setZdf() {
		MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] = 0;
		MyStockTempEventImpl.zdf
				.setText(MyStockTempEventImpl.name_zdf[MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1]]);
	}

	public void setZd() {
		MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] = 1;
		MyStockTempEventImpl.zdf
				.setText(MyStockTempEventImpl.name_zdf[MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1]]);
	}

	public String setlayoutname() {
		return "stockrankinglist_layout";
	}

	@Override
	public boolean flagzdf() {
		return MyStockTempEventImpl.mystockflag_zdf[MyStockTempEventImpl.currenttab][1] == 0;
	}

	@Override
	public int flaghs() {
		return MyStockTempEventImpl.mystockflag[MyStockTempEventImpl.currenttab][1];
	}
}

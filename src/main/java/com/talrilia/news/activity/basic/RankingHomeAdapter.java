/*
 * Adapter that shows ListViewMenu items as one title per row, using the menulist_layout layout
 * resolved by name through SystemBasicAdapter. Rows are reused through a ViewHolder stored as the
 * view tag, and addData replaces the items and refreshes the list.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.data.resolver.impl.ListViewMenu;

import java.util.List;

public class RankingHomeAdapter extends SystemBasicAdapter {

	/**
	 * One field shared by all rows and reassigned on each getView call, so it is only meaningful
	 * within that call.
	 */
	ViewHolder holder = null;
	public int gravitytype = 0;

	

	public RankingHomeAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}



	@Override
	public String setLayoutName() {
		return "menulist_layout";
	}

	@Override
	public void setViewsProperty() {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		// Any exception from layout lookup or inflation is swallowed. holder then keeps the value
		// from the previous call, or stays null before the first one.
		try {
			int layoutId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutId, null);
				viewHashMapObj = getViewInLayout(convertView);
				
				holder = new ViewHolder();
				holder.menulistlayout0 = (LinearLayout) viewHashMapObj
						.get("menulistlayout0");
				holder.menulistlayout1 = (LinearLayout) viewHashMapObj
						.get("menulistlayout1");
				holder.menulistlayout2 = (LinearLayout) viewHashMapObj
						.get("menulistlayout2");
				holder.title = (TextView) viewHashMapObj.get("title");
				holder.go = (ImageView) viewHashMapObj.get("go");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}
		// Items must be ListViewMenu. Only the title is bound; the three layouts and the go image
		// are looked up but left unchanged.
		ListViewMenu tmpMenu = (ListViewMenu) items.get(position);
		holder.title.setText(tmpMenu.getTitle());
		setViewsProperty();
		return convertView;
	}



	public class ViewHolder {
		LinearLayout menulistlayout0;
		LinearLayout menulistlayout1;
		LinearLayout menulistlayout2;
		TextView title;
		ImageView go;
		
	}

	/**
	 * A null list is ignored and the current items stay shown.
	 */
	public void addData(List<?> tempData) {
		if (tempData != null) {
			setitems(tempData);
			super.notifyDataSetChanged();
		}
	}

	
}

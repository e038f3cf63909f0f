/*
 * Adapter for a list of menu rows: each row is inflated from the layout named by setLayoutName,
 * its child views are collected once into a ViewHolder stored as the row's tag, and recycled rows
 * reuse that holder so only the title is rebound for each position.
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

public class SystemListViewMenuAdapter  extends SystemBasicAdapter {


	public SystemListViewMenuAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "menulist_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	/**
	 * Shared by every getView call and reassigned before each use, so it only ever refers to the
	 * holder of the row bound most recently.
	 */
	ViewHolder holder =null;

	@Override
	public View getView(int position, View convertView,
			ViewGroup par) {
		// Failures while resolving or inflating the row layout are rethrown as RuntimeException
		// instead of producing an empty row.
		try {
			int id = getResourceId("layout", getLayoutRoot(setLayoutName()));

			if (convertView == null) {
				convertView = mInflater.inflate(id, null);

				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();


				holder.menulistlayout0=(LinearLayout) viewHashMapObj.get("menulistlayout0");
				holder.menulistlayout1=(LinearLayout) viewHashMapObj.get("menulistlayout1");
				holder.menulistlayout2=(LinearLayout) viewHashMapObj.get("menulistlayout2");
				holder.title=(TextView) viewHashMapObj.get("title");
				holder.go=(ImageView) viewHashMapObj.get("go");
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
		}catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Every item must be a ListViewMenu; any other type fails this cast with
		// ClassCastException.
		ListViewMenu tmpMenu=(ListViewMenu)items.get(position);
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

	public int gravitytype=0;

}

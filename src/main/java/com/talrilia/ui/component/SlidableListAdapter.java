/*
 * Base adapter for list rows whose cell views are listed by name in a string resource. Subclasses
 * supply the row and header layout ids. getViewInLayout maps each listed name to the view found in
 * a row and tags that view with its name. getItemId returns the position as the id.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public abstract class SlidableListAdapter extends SystemBasicAdapter {

	protected SlidableListItem headView;
	protected Context mContext;
	protected SlidableListView slidableListView;
	protected boolean isDataNull;

	/**
	 * Unlike the other two constructors, this one does not call setViewsProperty.
	 */
	public SlidableListAdapter(Context mContext, List<?> mArrayList, ListView listView) {
		super(mContext, mArrayList, listView);
		this.mContext = mContext;
	}

	public SlidableListAdapter(Context mContext, List<?> mArrayList) {
		super(mContext, mArrayList, null);
		this.mContext = mContext;
		setViewsProperty();
	}

	public SlidableListAdapter(Context mContext, List<?> mArrayList, SlidableListView slidableListView) {
		super(mContext, mArrayList, null);
		this.mContext = mContext;
		// Kept for subclasses; the superclass itself receives no list view.
		this.slidableListView = slidableListView;
		setViewsProperty();
	}

	public long getItemId(int position) {
		return position;
	}

	public SlidableListItem getSlidableListHead() {
		return headView;
	}
	
	public boolean isDataNull(){
		return isDataNull;
	}

	/**
	 * 获取列表项目布局xml里面的所有view
	 * 
	 * @param convertView
	 * @param layoutName
	 *            布局xml的string里面对应的view集合
	 * @throws Exception
	 */
	protected final HashMap<String, View> getViewInLayout(View convertView, String layoutName) throws Exception {
		// The string resource named layoutName holds comma-separated id names, e.g. name,price
		// yields a map with the keys name and price. A name whose id lookup is not positive is
		// skipped. The method returns null only when the split yields nothing, such as for a value
		// made only of commas.
		HashMap<String, View> viewHashMap = null;
		int id = getResourceId("string", layoutName);
		String[] viewNames = mContext.getString(id).split(",");
		if (viewNames == null || viewNames.length <= 0) {
			return viewHashMap;
		}
		viewHashMap = new HashMap<String, View>();
		String viewName;
		View view;
		int viewNum = viewNames.length;
		int viewId;
		for (int ii = 0; ii < viewNum; ii++) {
			viewName = viewNames[ii];
			viewId = getResourceId("id", viewNames[ii]);
			if (viewId > 0) {
				view = convertView.findViewById(viewId);
				view.setTag(viewName);
				viewHashMap.put(viewName, view);
				LogUtils.d(setLayoutName(), viewName);
			}
		}
		return viewHashMap;
	}

	/**
	 * 获取列表项目主布局ID
	 */
	public abstract int getItemLayoutID();

	/**
	 * 获取列表头布局ID
	 */
	public abstract int getHeadLayoutID();

}

/*
 * Base list adapter that keeps its own copy of the rows and finds row controls by name through
 * reflection on R. A subclass names a layout in setLayoutName. A string resource of the same name
 * lists comma-separated id names, which getViewInLayout turns into a name-to-view map, with each
 * view tagged by its name.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.news.R;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有Adapter要继承的父类：布局和控件按setLayoutName()的名字查找
 */
public abstract class SystemBasicAdapter extends BaseAdapter {
	/**
	 * 由子类通过getViewInLayout()填充，键为控件名
	 */
	protected HashMap<String, View> viewHashMapObj = null;
	protected LayoutInflater mInflater;
	protected List<Object> items;
	protected Context context;
	protected ListView listView;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param it items
	 * @param lv 所在列表
	 */
	public SystemBasicAdapter(Context context, List<?> it, ListView lv) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The caller's list is copied, so later changes to it reach the adapter only through
		// setitems.
		items = new ArrayList<Object>();
		if (it != null) {
			items.addAll(it);
		}
		listView = lv;
	}

	/**
	 * 设置布局文件名
	 * @return 布局文件名
	 */
	public abstract String setLayoutName();

	/**
	 * 设置控件属性
	 */
	public abstract void setViewsProperty();

	/**
	 * 根据list 设置items，用来手动refresh数据使用
	 * @param it items
	 */
	public void setitems(List<?> it) {
		if (items != null)
			items.clear();
		else
			items = new ArrayList<Object>();
		// Rows are replaced, not appended, and nothing is notified here; callers call
		// notifyDataSetChanged themselves.
		items.addAll(it);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		// Returns the recycled view unchanged; subclasses override this to build the real row.
		return convertView;
	}

	/**
	 * 按名字取R中资源的id；R中无此类时为-1，有类无字段时抛出异常
	 */
	protected final int getResourceId(String innerClass, String fieldName) throws Exception {
		int id = -1;
		String innerClassName = R.class.getName() + "$" + innerClass;
		// Only R's nested classes are scanned, so an unknown resource kind returns -1 instead of
		// throwing.
		for (Class<?> tempClass : R.class.getClasses()) {
			if (tempClass.getName().equals(innerClassName)) {
				try {
					id = tempClass.getField(fieldName).getInt(null);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "." + fieldName);
				}
				break;
			}
		}
		return id;
	}

	/**
	 * 获取布局名称，即setLayoutName()中第一个"_"之前的部分
	 */
	protected String getLayoutRoot(String layoutName) {
		return setLayoutName().split("_")[0];
	}

	/**
	 * 从与setLayoutName()同名的字符串资源中读取以逗号分隔的控件名称，并根据名字获取控件，控件的tag为其名字
	 *
	 * @param convertView 布局视图
	 * @return 控件名到控件的映射
	 * @throws Exception 资源未找到
	 */
	protected final HashMap<String, View> getViewInLayout(View convertView) throws Exception {
		String[] vs = context.getString(getResourceId("string", setLayoutName())).split(",");
		HashMap<String, View> viewHashMap = new HashMap<String, View>();
		for (String viewName : vs) {
			int viewId = getResourceId("id", viewName.trim());
			// Since R's id class exists, a name missing from it throws in getResourceId rather
			// than being skipped. Example: the resource "title, time" yields keys "title" and
			// "time".
			if (viewId > 0) {
				View view = convertView.findViewById(viewId);
				view.setTag(viewName.trim());
				viewHashMap.put(viewName.trim(), view);
				LogUtils.d(setLayoutName(), viewName);
			}
		}
		return viewHashMap;
	}
}

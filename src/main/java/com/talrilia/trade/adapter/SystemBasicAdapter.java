/*
 * Base for list adapters that keep their own copy of the items and find row views by name.
 * Subclasses supply a layout name, and getLayoutRoot turns it into the layout to inflate.
 * getViewInLayout reads a comma list of view id names from the string resource with that full name
 * and returns those views keyed by name.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有Adapter要继承的父类
 */
public abstract class SystemBasicAdapter extends BaseAdapter {
	protected HashMap<String, View> viewHashMapObj = null;
	protected LayoutInflater mInflater;
	protected List<Object> items;
	private Context context;
	private ListView listView;
	
	public class ViewHolder {

	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param it items
	 */
	public SystemBasicAdapter(Context context, List<?> it, ListView lv) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Copies the references into a new list, so adding or removing on items leaves the
		// caller's list as it was.
		items = new ArrayList<Object>();
		items.addAll(it);
		listView = lv;
	}
	
	
	public SystemBasicAdapter(List<?> it,Context context, ListView lv) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		items = new ArrayList<Object>();
		items.addAll(it);
		listView = lv;
	}

	public SystemBasicAdapter(List<?> it, Context context, ListView lv, int rankeType) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		items = new ArrayList<Object>();
		items.addAll(it);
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
	 *@param it items
	 */
	public void setitems(List<?> it){
		// Refills in place and does not notify; call notifyDataSetChanged afterwards for the list
		// to redraw.
		if(items != null)
			items.clear();
		else
			items = new ArrayList<Object>();
		items.addAll(it);
	}
	
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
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
		// Positions double as ids, so an item's id changes when an earlier item is removed.
		return position;
	}
	/**
	 * 重载的需要的getView,处理自己的业务逻辑
	 * @param position
	 * @param convertView
	 * @param par
	 * @return view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		return convertView;
	}
	

	/**
	 * 获取布局名称，即setLayoutName()中第一个"_"之前的部分
	 * @param layoutName 未使用
 	 * @return 布局名
	 */
	protected String getLayoutRoot(String layoutName) {
		return setLayoutName().split("_")[0];
	}

	/**
	 * 从与布局同名的字符串资源中读取以逗号分隔的控件名称，并根据名字获取控件
	 *
	 * @param convertView 布局视图
	 * @return  hashmap as  key Object is view's name, value Object is view.
	 * @throws Exception 资源未找到
	 */
	protected final HashMap<String, View> getViewInLayout(View convertView)
			throws Exception {
		// The string resource uses the full layout name, such as
		// "hexuntrademybrokeredititem_layout", while the inflated layout uses only the part before
		// the underscore.
		int id = GenRUtil.getResourceId("string", setLayoutName());
		String[] vs = context.getString(id)
				.split(",");
		// Names whose id lookup gives 0 or less are skipped, and each found view is tagged with
		// its own name.
		if (vs != null && vs.length > 0) {
			HashMap<String, View> viewHashMap = new HashMap<String, View>();
			int viewNum = vs.length;
			for (int ii = 0; ii < viewNum; ii++) {
				String viewName = vs[ii];
				int viewId = GenRUtil.getResourceId("id",
						vs[ii]);
				if (viewId > 0) {
					View view = convertView.findViewById(viewId);
					view.setTag(viewName);
					viewHashMap.put(viewName, view);
					LogUtils.d(setLayoutName(), viewName);
				}
			}
			return viewHashMap;
		}
		return null;

	}
}

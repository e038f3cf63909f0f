package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.view.View;

import com.talrilia.news.R;

import java.util.HashMap;

/**
 * 适配器取布局和控件的工具，与 SystemBasicActivity 的同名方法一致：布局名取 "xxx_layout" 中第一个
 * 下划线之前的部分，字符串资源 "xxx_layout" 列出行布局里要取的控件 id 名。
 */
public class BasicAdapterUtils {

	/** R 中 innerClass 类型的 fieldName 资源 id；找不到时抛出异常 */
	public static int getResourceId(String innerClass, String fieldName) throws Exception {
		try {
			return Class.forName(R.class.getName() + "$" + innerClass).getField(fieldName).getInt(null);
		} catch (Exception e) {
			throw new Exception("not find R." + innerClass + "." + fieldName);
		}
	}

	/** "newslist0_layout" 对应布局 "newslist0" */
	public static String getLayoutRoot(String layoutName) {
		return layoutName.split("_")[0];
	}

	/** 按字符串资源 layoutName 列出的 id 名，从行视图中取出控件；控件的 tag 设为其名字 */
	public static HashMap<String, View> getViewInLayout(Context context, View convertView, String layoutName)
			throws Exception {
		String[] viewNames = context.getString(getResourceId("string", layoutName)).split(",");
		HashMap<String, View> viewHashMap = new HashMap<String, View>();
		for (String viewName : viewNames) {
			View view = convertView.findViewById(getResourceId("id", viewName.trim()));
			if (view != null) {
				view.setTag(viewName.trim());
				viewHashMap.put(viewName.trim(), view);
			}
		}
		return viewHashMap;
	}
}

/*
 * Row view cache for CommonAdapter. get either inflates a new row and stores the holder as the
 * row's tag, or reuses the holder of a recycled row and updates its position. getView caches child
 * views by id in a SparseArray, so findViewById runs once per id per row. Helper methods load a
 * head image over a default picture and shorten list timestamps.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * CommonAdapter 的行控件缓存：行布局只加载一次，控件按 id 查找一次后保存。
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled row whose tag is not a ViewHolder is not reused, and a new row is inflated
		// instead. The layoutId of a reused row is not checked.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// An id that is not found is stored as null, which reads back as a cache miss, so
		// findViewById runs again on every call.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 头像：先显示默认图；地址为空时只留默认图。行被复用时以 tag 记下地址，旧请求不会覆盖新行。
	 */
	public ViewHolder setImageHeadUrl(ListView listView, int viewId, String url, Context context, int position,
			int defaultRes) {
		ImageView view = getView(viewId);
		// Cancelling first stops a load started for this reused view's previous URL from finishing
		// into it.
		ImageLoader.getInstance().cancelDisplayTask(view);
		// The URL replaces whatever tag the ImageView had before.
		view.setTag(url);
		view.setImageResource(defaultRes);
		if (url != null && url.trim().length() > 0) {
			ImageLoader.getInstance().displayImage(url, view);
		}
		return this;
	}

	/**
	 * 列表时间："yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"；今天的只显示 "HH:mm"。其他格式原样显示。
	 */
	public String getTime(String time) {
		if (time == null) {
			return "";
		}
		// Parsing stops after the minutes, so a trailing ":ss" is accepted and dropped. Text that
		// does not start with this pattern reaches the catch and is returned as it was.
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			Date date = full.parse(time.trim());
			String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
			// "Today" is decided by comparing the text prefix with the device's current date, not
			// by comparing the parsed value.
			if (time.trim().startsWith(day)) {
				return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}

/*
 * Generic BaseAdapter for a single row layout. getView gets a recycled or new ViewHolder and
 * passes it, with the item, to the subclass's convert. The data list is held by reference; setList
 * swaps it and refreshes the view. Images go through the shared ImageLoader.
 * AnimateFirstDisplayListener fades an image in the first time its URI is shown, and when
 * Util.isNetWork is false it passes failed loads to updateImg.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrilia.news.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 通用列表适配器：一种行布局，子类在 convert 中填充 ViewHolder 里的控件。
 * 图片由 imageLoader 加载；无网络时加载失败的图片交给 updateImg（子类从离线目录读取）。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.mDatas = mDatas != null ? mDatas : new ArrayList<T>();
		this.mItemLayoutId = itemLayoutId;
	}

	public void setList(List<T> list) {
		this.mDatas = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	/**
	 * 无网络时图片加载失败后调用，子类从本地离线目录显示图片。
	 */
	protected void updateImg(String imageUri, ImageView view) {
	}

	/** 首次显示的图片淡入；离线时加载失败改由 updateImg 显示本地图片。 */
	protected class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Each URI fades in only on its first successful load; later loads of the same URI, in any
		 * row, appear without animation. The list keeps growing for as long as the adapter exists.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				if (!displayedImages.contains(imageUri)) {
					// The fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(view, 500);
					displayedImages.add(imageUri);
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Only failures while offline fall back to updateImg; with a network, a failed load is
			// ignored here.
			if (!Util.isNetWork && imageUri != null && view instanceof ImageView) {
				updateImg(imageUri, (ImageView) view);
			}
		}
	}
}

/*
 * Feeds a list of PhotoDataContext entries to the photo wall, one cell per entry with its cover,
 * title and picture count. The list is kept by reference, not copied. Changes the owner makes to
 * it appear after notifyDataSetChanged, and clearData empties the owner's list as well.
 */
package com.talrilia.news.photowall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.Photo;
import com.talrilia.news.me.maxwin.view.XListView;
import com.talrilia.news.photo.basic.PhotoImageUtil;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;

import java.util.ArrayList;

/**
 * 图片频道瀑布流的适配器：每组图一格，封面（按原图比例显示，故高度不一）、标题与图片张数。
 * 列表与 Photo.photoList 是同一个对象。
 */
public class StaggeredAdapter extends BaseAdapter {

	private Photo mContext;
	private ArrayList<PhotoDataContext> mInfos;

	public StaggeredAdapter(Photo context, ArrayList<PhotoDataContext> infos, XListView listView) {
		mContext = context;
		mInfos = infos;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return position >= 0 && position < mInfos.size() ? mInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Its ViewHolder is kept in the
		// tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
			holder.titleView = (TextView) convertView.findViewById(R.id.photo_title);
			holder.numView = (TextView) convertView.findViewById(R.id.photo_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike getItem, this path has no range check on position.
		PhotoDataContext info = mInfos.get(position);
		holder.titleView.setText(info.getTitle());
		// The count shown is getChildCount minus one, so 5 children display "4". String.valueOf is
		// needed because setText(int) would treat the number as a resource id.
		holder.numView.setText(String.valueOf(info.getChildCount() - 1));
		// The cover is the entry's first scaled URL, loaded into the recycled ImageView through
		// the cache.
		PhotoImageUtil.downloadToCache(mContext, info.getFirstScaleUrl(), holder.imageView, PhotoImageUtil.PIC_TYPE);
		return convertView;
	}

	/** 切换栏目时清空当前列表 */
	public void clearData() {
		// This clears the shared list object itself.
		mInfos.clear();
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView numView;
	}
}

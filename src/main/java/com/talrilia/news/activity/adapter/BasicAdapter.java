/*
 * Gives list and grid adapters a shared getView. It looks up a layout by the name a subclass
 * returns, inflates it only when no recycled view is offered, and hands the views found in it to
 * the subclass to fill a ViewHolder. The holder for the row being drawn is kept in the viewholder
 * field, so setListViewContent and doSelfAdaptive reach the current row through it. Optional
 * resizing by screen width uses four fixed row heights. refreshData and clearData replace the
 * backing list and notify observers.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.MultilineEllipseTextView;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.reply.moretext.CollapsibleTextView;
import com.talrilia.news.widget.CircularImage;

import java.util.HashMap;
import java.util.List;

/**
 * ClassName: BasicAdapter <br/>
 * Description: 通用基础适配器（包含一般和多样式适配器）<br/>
 */
public abstract class BasicAdapter extends BaseAdapter {

	/** context:上下文环境 . */
	public Context context;
	/** items:标准数据类型，列表类型 . */
	protected List<?> items;
	/** mInflater 布局填充器 . */
	protected LayoutInflater mInflater;
	/**
	 * Views found in the most recently inflated layout, keyed as BasicAdapterUtils returns them;
	 * replaced on every inflate.
	 */
	protected HashMap<String, View> viewHashMapObj = null;
	public class ViewHolder {
		public TextView parentusername;
		public TextView reback;
		public RelativeLayout item_container0;
		public TextView title0;
		public TextView summary;
		public TextView praiseCount;
		public RelativeLayout item_container;
		public ImageView specialnewsimg;
		public TextView title;
		public TextView time;
		public LinearLayout partLayout;
		public TextView partName;
		public LinearLayout threeLayout;
		public ImageView threeImage1;
		public ImageView threeImage2;
		public ImageView threeImage3;
		public ImageView imgtop;
		public TextView praise_backimg;
		public LinearLayout hotcomment;
		public LinearLayout newcomment;
		public TextView username;
		public TextView articlesource;
		public MultilineEllipseTextView summarymulti;
		public TextView timetitle;
		public LinearLayout newslistrightimgitembg;
		public CollapsibleTextView coltextview;
		public ImageView newsgo;
		public TextView commentReply;
		public CircularImage circularImage;
		public ImageView no_hotcomment;
		public ImageView xhtImage;
		public ImageView img;
		public String id;
		public ImageView isexpert;
		public LinearLayout divider;
	}

	/**
	 * Points at the holder of the row getView is handling. It is set from a new holder or from the
	 * recycled view's tag before any subclass code runs for that row.
	 */
	public ViewHolder viewholder;
	/** listView:ListView . */
	public ListView listView;
	/** imageLoader BasicImageLoader . */
	public BasicImageLoader imageLoader;
	/**
	 * Row heights used by doSelfAdaptive for screens under 320, 320 to 479, 480 to 639, and 640 px
	 * or wider.
	 */
	public static final int SMALL_PIX_VIEW_HEIGHT = 55;
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT = 74;
	public static final int NORMAL_PIX_VIEW_HEIGHT = 96;
	public static final int BIG_PIX_VIEW_HEIGHT = 115;
	private GridView gridView;

	/**
	 * 构造函数 <br>
	 * 基于GridView。
	 */
	public BasicAdapter(Context context, List<?> it, GridView gv) {
		// The grid constructor never creates an image loader, so imageLoader stays null for grid
		// adapters.
		this.context = context;
		mInflater = LayoutInflater.from(context);
		items = it;
		gridView = gv;
	}

	/**
	 * 构造函数 <br>
	 * 基于ListView，需要时创建图片加载器。
	 */
	public BasicAdapter(Context context, List<?> it, ListView lv) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		items = it;
		listView = lv;
		// isNeedImageLoader runs inside the constructor, before subclass field initialisers, so an
		// override must not rely on the subclass's own fields.
		if (this.isNeedImageLoader()) {
			imageLoader = new BasicImageLoader();
		}
	}

	/**
	 * setitems:设置数据源. <br>
	 * 
	 * @param it
	 */
	public void setitems(List<?> it) {
		this.items = it;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * 
	 * @param convertView
	 *            上一个显示的View
	 * @param position
	 *            位置
	 * @param par
	 *            ListView
	 * @return ListView的View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		try {
			// Any exception while resolving, inflating or setting up the row is rethrown wrapped
			// in a RuntimeException.
			int layoutResID = BasicAdapterUtils.getResourceId("layout",
					BasicAdapterUtils.getLayoutRoot(this.setLayoutName()));
			// 1,重用缓冲的View
			if (convertView == null) {
				// Inflated without a parent, so the root view carries no parent layout params.
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context,
						convertView, this.setLayoutName());
				// The fresh holder starts empty, and setViewsProperty is the only step before
				// doSelfAdaptive reads it. So setViewsProperty must set title for screens of 640
				// px and up, and time, img and imgtop for narrower ones, as doSelfAdaptive uses
				// them.
				viewholder = new ViewHolder();
				this.setViewsProperty(viewHashMapObj);

				convertView.setTag(viewholder);

				if(this.isSelfAdapter()){
					this.doSelfAdaptive(convertView);
				}
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		try {
			// Called for both new and recycled rows, after viewholder points at this row's holder.
			this.setListViewContent(items, position);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return convertView;
	}
	
	/** isSelfAdapter 是否按屏幕宽度自适应*/
	public abstract boolean isSelfAdapter();
	
	public void doSelfAdaptive(View convertView) {
		RelativeLayout mainLayout = (RelativeLayout) convertView
				.findViewById(R.id.item_container);
		// The cast requires item_container to sit inside a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout
				.getLayoutParams();
		int height;
		// Example: a 480 px wide screen gets a row height of 96 and nothing else changes; 640 px
		// and wider gets 115 and a 17 sp title.
		if (Utility.screenWidth>=640) {
			height = BIG_PIX_VIEW_HEIGHT;
			int titleSize=17;
			viewholder.title.setTextSize(titleSize);
		} else if (Utility.screenWidth>= 480) {
			height = NORMAL_PIX_VIEW_HEIGHT;
		} else if(Utility.screenWidth>= 320){
			height = SMALL_BIG_PIX_VIEW_HEIGHT;
			int paddingWidth=5;
			int imgSize=70;
			int imgHeightPix=47;
			int timeSize=15;
			viewholder.time.setTextSize(timeSize);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewholder.img
					.getLayoutParams();
			params2.setMargins(0, paddingWidth, paddingWidth, paddingWidth);
			params2.width = imgSize;
			params2.height = imgHeightPix;
			viewholder.img.setLayoutParams(params2);
		}else {
			height = SMALL_PIX_VIEW_HEIGHT;
			int imgSize=70;
			int imgHeightPix=47;
			int timeSize=15;
			int paddingWidth=5;
			int topHeight=height;
			viewholder.time.setTextSize(timeSize);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewholder.img
					.getLayoutParams();
			params2.setMargins(0, paddingWidth, paddingWidth, paddingWidth);
			params2.width = imgSize;
			params2.height = imgHeightPix;
			viewholder.img.setLayoutParams(params2);
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) viewholder.imgtop
					.getLayoutParams();
			params3.height = topHeight;
			viewholder.imgtop.setLayoutParams(params3);
		}
		params.height = height;
		mainLayout.setLayoutParams(params);
	}

	/**
	 * 设置布局信息 <br>
	 * 
	 * @return String layout的nameid
	 */
	public abstract String setLayoutName();

	/**
	 * 是否需要加载图片<br>
	 * 
	 * @return boolean
	 */
	public abstract boolean isNeedImageLoader();

	/**
	 * listView的具体内容 <br>
	 * 
	 * @param items
	 * @param position
	 */
	public abstract void setListViewContent(List<?> items, int position);

	/**
	 * 设置属性<br>
	 * 
	 * @param viewMap
	 */
	public abstract void setViewsProperty(HashMap<String, View> viewMap);
	
	/**
	 * The current list is cleared in place before the new one is set. If dataList is the same
	 * object as items, it is kept as it is.
	 */
	public void refreshData(List<?> dataList){
		// Clearing also empties the list the caller passed earlier, since items is that same
		// object.
		if(null != items && items != dataList && items.size()>0){
			items.clear();
		}
		setitems(dataList);
		this.notifyDataSetChanged();
	}
	
	public void clearData(List<?> dataList){
		// removeAll with the list itself empties it, and that same empty list stays as items, so
		// getCount returns 0. A null argument throws NullPointerException.
		dataList.removeAll(dataList);
		setitems(dataList);
		this.notifyDataSetChanged();
	}
}

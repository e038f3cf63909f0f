/*
 * Feeds a grid with either photo items or video items, chosen once by the adapter id passed to the
 * constructor. getView inflates a cell only when no recycled view is offered. When it does,
 * newView sizes the cell, its image and its caption from the static width and height and from
 * Utility.screenWidth, and stores a ViewHolder as the view's tag; bindView then fills that holder
 * for the position. Image URLs are rewritten to ask for a thumbnail whose size is fixed at
 * construction from the screen width. setLayoutParams should run before any cell is inflated,
 * because the static sizes start at zero and are read only when a cell is first built.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.photo.basic.PhotoImageUtil;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;

import java.util.ArrayList;
import java.util.List;

/**定义Gridview的适配器
 * */
public class BaseGridAdapter extends BaseAdapter{
	/**定义宽度和高度*/
	public static int  width;
	/**
	 * Static, so one setLayoutParams call changes the sizes used by every instance of this
	 * adapter; both stay 0 until it is called.
	 */
	public static int  height;
	/**
	 * Holds the list the caller passed, not a copy, so addData and clearData change the caller's
	 * list too.
	 */
	private List<?> mDataSource;
	private Context mContext;
	private int  imgWidth;
	private int  imgHeight;
	private LayoutInflater mInflater;
	private int adapterId;
	
	public static final int PHOTO_ADAPTER=1;
	public static final int VIDEO_ADAPTER=2; 
	
	public BaseGridAdapter(Context context, List<?> resource,int adapter) {

		mContext = context;
		adapterId=adapter;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (resource == null) {
			mDataSource = new ArrayList();
		} else {
			mDataSource = resource;
		}
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Thumbnail size put into rewritten image URLs: 45% of the screen width with a 4:3 ratio.
		// For a 720 px screen, imgWidth is 324 and imgHeight 243.
		imgWidth=(int)(Utility.screenWidth*0.9*0.5);
		imgHeight=(int)(imgWidth*0.75);
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		View view;
		// The offered view is reused as it is; sizes are set only in newView, so a recycled cell
		// keeps the sizes it got when inflated, even after setLayoutParams.
		if (convertView == null) {
			view = newView(position, par, false);
		} else
			view = convertView;
		bindView(position, view);
		return view;
	}

	private View newView(int position, ViewGroup parent, boolean create) {
		View view=null;
		if(adapterId==PHOTO_ADAPTER){
			view = mInflater.inflate(R.layout.photoitemview, parent, create);
			ViewHolder holder = new ViewHolder();
			// Cell sizing by screen width: 720 px and up sets width to width-50 and height to
			// width+15; 540 to 719 sets only height (width+15); 320 and below sets height to
			// width+20; from 321 to 539 the layout's own size is kept.
			if (Utility.screenWidth>=720 ) {
				AbsListView.LayoutParams viewparam = (AbsListView.LayoutParams) view
						.getLayoutParams();
				viewparam.width = width - 50;
				viewparam.height = width +15;
				view.setLayoutParams(viewparam);
			} else {
				if (Utility.screenWidth>=540) {
					AbsListView.LayoutParams viewparam = (AbsListView.LayoutParams) view
							.getLayoutParams();
					viewparam.height = width + 15;
					view.setLayoutParams(viewparam);
				} else if(Utility.screenWidth<=320){
					AbsListView.LayoutParams viewparam = (AbsListView.LayoutParams) view
							.getLayoutParams();
					viewparam.height = width + 20;
					view.setLayoutParams(viewparam);
				}
			}
			holder.mImageView = (ImageView) view.findViewById(R.id.imageview);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mImageView
					.getLayoutParams();
			if (Utility.screenWidth>=800) {
				params.width = width - 50;
			} else {
				params.width = width + 20;
			}
			// Image height is two thirds of the grid height plus a margin, in integer math: with
			// height 300 on a 640 px screen, (300+25)*2/3 = 216.
			if (Utility.screenWidth>=640) {
				params.height = (height + 25) * 2 / 3;
			} else {
				params.height = (height + 20) * 2 / 3;
			}
			holder.mImageView.setLayoutParams(params);
			holder.mDesc = (TextView) view.findViewById(R.id.tv_desc);
			RelativeLayout.LayoutParams te = (RelativeLayout.LayoutParams) holder.mDesc
					.getLayoutParams();
			if (Utility.screenWidth>=800) {
				te.width = width - 20;
			} else {
				te.width = width - 10;
			}
			// -1 is MATCH_PARENT, so the caption fills its parent's height.
			te.height = -1;
			// Screens from 321 to 479 px keep the caption's layout margins and padding unchanged.
			if (Utility.screenWidth>=480) {
				te.setMargins(5, 5, 5, 0);
				holder.mDesc.setPadding(5, 0, 0, 15);
			} else {
				if (Utility.screenWidth<=320) {
					te.setMargins(2, 4, 1, 0);
				}
			}
			holder.mDesc.setLayoutParams(te);
			view.setTag(holder);
		}else if(adapterId==VIDEO_ADAPTER){
			view = mInflater.inflate(R.layout.videoitemview, parent, create);
			ViewHolder holder = new ViewHolder();
			// Same sizing as the photo branch, except that at 720 px and up the cell height comes
			// from height+15 rather than width+15; the video layout also has a background
			// container and a loading-bar image.
			if ( Utility.screenWidth>=720) {
				AbsListView.LayoutParams viewparam = (AbsListView.LayoutParams) view
						.getLayoutParams();
				viewparam.width = width - 50;
				viewparam.height = height +15;
				view.setLayoutParams(viewparam);
			} else {
				if (Utility.screenWidth>=540) {
					AbsListView.LayoutParams viewparam = (AbsListView.LayoutParams) view
							.getLayoutParams();
					viewparam.height = width + 15;
					view.setLayoutParams(viewparam);
				} else if(Utility.screenWidth<=320){
					AbsListView.LayoutParams viewparam = (AbsListView.LayoutParams) view
							.getLayoutParams();
					viewparam.height = width + 20;
					view.setLayoutParams(viewparam);
				}
			}
			holder.grid_back_layout=(RelativeLayout)view.findViewById(R.id.grid_back_layout);
			holder.mImageView = (ImageView) view.findViewById(R.id.imageview);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mImageView
					.getLayoutParams();
			if (Utility.screenWidth>=800) {
				params.width = width - 50;
			} else {
				params.width = width + 20;
			}
			if (Utility.screenWidth>=640) {
				params.height = (height + 25) * 2 / 3;
			} else {
				params.height = (height + 20) * 2 / 3;
			}
			holder.mImageView.setLayoutParams(params);
			holder.mDesc = (TextView) view.findViewById(R.id.tv_desc);
			RelativeLayout.LayoutParams te = (RelativeLayout.LayoutParams) holder.mDesc
					.getLayoutParams();
			if (Utility.screenWidth>=800) {
				te.width = width - 20;
			} else {
				te.width = width - 10;
			}
			te.height = -1;
			if (Utility.screenWidth>=480) {
				te.setMargins(5, 5, 5, 0);
				holder.mDesc.setPadding(5, 0, 0, 15);
			} else {
				if (Utility.screenWidth<=320) {
					te.setMargins(2, 4, 1, 0);
				}
			}
			holder.mDesc.setLayoutParams(te);
			holder.mVideoBar=(ImageView)view.findViewById(R.id.loading_bar);
			view.setTag(holder);
		}
		return view;
	}

	private void bindView(int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// Views without a holder tag are left as they are.
		if (holder != null) {
			if (adapterId == PHOTO_ADAPTER) {
				PhotoDataContext dataContext = (PhotoDataContext) mDataSource
						.get(position);
				String temp = dataContext.getTitle();
				// Titles of seven characters or fewer get a line break appended, so the caption
				// still takes two lines; null titles are set unchanged.
				if (temp != null && temp.length() <= 7) {
					temp = temp + "\r\n";
				}
				holder.mDesc.setText(temp);
				String url = dataContext.getFirstUrl();
				if (url != null && url.length() != 0) {
					// Moves the URL onto the thumbnail host and inserts the size before the last
					// dot: with 324 by 243, a path ending in pic.jpg ends in pic_324x243.jpg. The
					// URL must contain a dot, since lastIndexOf returns -1 otherwise and substring
					// throws.
					url = url.replace("http://", "http://minimg.news.example/");
					url = url.substring(0, url.lastIndexOf(".")) + "_"
							+ imgWidth + "x" + imgHeight
							+ url.substring(url.lastIndexOf("."));
					PhotoImageUtil.downloadToCache(mContext, url,
							holder.mImageView, 2);
				} else {
					holder.mImageView
							.setImageResource(R.drawable.defaultbg_photo);
				}
			} else if(adapterId == VIDEO_ADAPTER) {
				NewsList newsContext = (NewsList) mDataSource.get(position);
				String temp = newsContext.getTitle();
				// Video titles use a ten-character limit for the same appended line break.
				if (temp != null && temp.length() <= 10) {
					temp = temp + "\r\n";
				}
				holder.mDesc.setText(temp);
				String url = newsContext.getImg();
				// Trimmed first, so a URL of only spaces falls through to the default image.
				if (url != null) {
					url = url.trim();
				}
				if (url != null && url.length() != 0) {
					// DAYNIGHT_MODE of -1 gives white text on black; any other value gives gray on
					// white. Colours are set only when the item has an image, so an item without
					// one keeps whatever colours its recycled view last had.
					if (Utility.DAYNIGHT_MODE==-1) {
						holder.mDesc.setTextColor(Color.WHITE);
						holder.mDesc.setBackgroundColor(Color.BLACK);
						holder.grid_back_layout.setBackgroundColor(Color.BLACK);
					} else {
						holder.mDesc.setTextColor(Color.GRAY);
						holder.mDesc.setBackgroundColor(Color.WHITE);
						holder.grid_back_layout.setBackgroundColor(Color.WHITE);
					}
					LogUtils.d("print Url", url);
					url = url.replace("http://", "http://minimg.news.example/");
					url = url.substring(0, url.lastIndexOf(".")) + "_"
							+ imgWidth + "x" + imgHeight
							+ url.substring(url.lastIndexOf("."));
					PhotoImageUtil.downloadToCache(mContext, url,
							holder.mImageView, 4);
				} else {
					holder.mImageView
							.setImageResource(R.drawable.defaultbg);
				}
			}
		}
	}

	public void setLayoutParams(int w,int h){
		width = w;
		height = h;
		// Notifying rebinds the visible cells but does not resize them, because sizes are applied
		// only in newView.
		this.notifyDataSetChanged();
	}
	
	public class ViewHolder {
		public ImageView mImageView;
		public TextView mDesc;
		public ImageView mVideoBar;
		public RelativeLayout grid_back_layout;
	}

	/**动态追加数据,在现有数据的基础上追加数据*/
	public void addData(ArrayList datalist){
		// Null or empty lists are ignored without notifying.
		if(datalist!=null&&datalist.size()>0){
			mDataSource.addAll(datalist);
			this.notifyDataSetChanged();
		}
	}
	
	/**清除数据*/
	public void clearData(){
		// Clears the caller's list in place; an already empty list skips the notify.
		if(null!=mDataSource&&mDataSource.size()>0){
			mDataSource.clear();
			LogUtils.e("adapter size",mDataSource.size()+"");
			this.notifyDataSetChanged();
		}
	}
	
}

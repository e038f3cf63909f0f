/*
 * Binds NewsList items into rows of a ListView built from the specialnewslist_layout layout, where
 * each row holds a plain container and a picture container. getView inflates a row only when none
 * is offered for reuse, fills the inherited viewholder through setViewsProperty, runs
 * doSelfAdaptive once on the new row, then calls setListViewContent. Only the first item, and only
 * when its image URL is not blank, uses the picture container with a large image fetched through
 * imageLoader; other rows show the plain container. Colors and backgrounds switch on whether
 * Utility.DAYNIGHT_MODE is -1.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 资讯新闻列表适配器
 */
public class SpecialNewsAdapter extends BasicAdapter {
	public boolean isShowDefaultImg = false;
	
	public SpecialNewsAdapter(Context context, List<?> datalist,
			ListView listView){
		super(context, datalist, listView);
		isShowDefaultImg = false;
	}

	@Override
	public String setLayoutName() {
		return "specialnewslist_layout";
	}
	
	// 是否需要图片加载器
	@Override
	public boolean isNeedImageLoader() {
		return true;
	}
	
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj){
		viewholder.item_container = (RelativeLayout) viewHashMapObj.get("item_container");
		viewholder.title = (TextView) viewHashMapObj.get("title");
	
		viewholder.divider = (LinearLayout) viewHashMapObj.get("divider");
		
		
		viewholder.item_container0 = (RelativeLayout) viewHashMapObj.get("item_container0");
		viewholder.title0 = (TextView) viewHashMapObj.get("title0");
		viewholder.time = (TextView) viewHashMapObj.get("time");
		viewholder.imgtop = (ImageView) viewHashMapObj.get("topimg");
		viewholder.img = (ImageView) viewHashMapObj.get("img");
		viewholder.newsgo = (ImageView) viewHashMapObj.get("newsgo");
	}

	@Override
	public void setListViewContent(List<?> datalist,int position){
		NewsList obj = (NewsList) datalist.get(position);
		// In mode -1 only the title color changes; in any other mode the arrow image is also
		// switched between its read and unread look.
		if(SharedPreferencesManager.isRead(context, obj.getId())){
			if(Utility.DAYNIGHT_MODE==-1){
				viewholder.title.setTextColor(0xff606060);
			}else{
				viewholder.title.setTextColor(0xffbcbbbb);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_read);
			}
		}else{
			if(Utility.DAYNIGHT_MODE==-1){
				viewholder.title.setTextColor(0xffadadad);
			}else{
				viewholder.title.setTextColor(0xff000000);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
			}
		}
		if(Utility.DAYNIGHT_MODE==-1){
		viewholder.title0.setTextColor(0xffadadad);
		}else{
			viewholder.title0.setTextColor(0xff474e5a);
		}
			viewholder.title.setText(obj.getTitle());
			viewholder.id=obj.getId();
			viewholder.time.setText(obj.getTime());
			// The time is filled but hidden with INVISIBLE, so it still takes its space in the
			// layout.
			viewholder.time.setVisibility(View.INVISIBLE);
			String url=obj.getImg();
			// 首条且有图片时显示顶部大图
			if(position==0){
				// Null, empty or whitespace-only URLs fall back to the plain container, as rows
				// after the first do; for example "  " trims to length 0 and returns here.
				if(url==null||"".equals(url)||url.trim().length()==0){
					viewholder.imgtop.setVisibility(View.GONE);
					viewholder.item_container.setVisibility(View.VISIBLE);
					viewholder.item_container0.setVisibility(View.GONE);
					return;
				}
				// On screens at least 1080 wide the top image height is set to 115 pixels;
				// narrower screens keep the height given by the layout.
				if (Utility.screenWidth >= 1080) {
					RelativeLayout.LayoutParams imgTopParam = (RelativeLayout.LayoutParams) viewholder.imgtop.getLayoutParams();
					imgTopParam.height = 115;
					viewholder.imgtop.setLayoutParams(imgTopParam);
				}			
				viewholder.item_container.setVisibility(View.GONE);
				viewholder.item_container0.setVisibility(View.VISIBLE);
				// A null title or one shorter than two characters hides the caption over the
				// picture.
				if(obj.getTitle()!=null&&obj.getTitle().length() >= 2){
					viewholder.title0.setVisibility(View.VISIBLE);
					viewholder.title0.setText(obj.getTitle());
				}else{
					viewholder.title0.setVisibility(View.GONE);
				}
				LogUtils.d("newslist", "列表图片  URL:"+url);
				
				viewholder.imgtop.setVisibility(View.VISIBLE);
				// The URL tag lets the load callback find this ImageView again through
				// listView.findViewWithTag; if no view carries that URL any more, the lookup
				// returns null and the result is dropped.
				viewholder.imgtop.setTag(url);
				// With isShowDefaultImg set, the loader is skipped and the placeholder is shown.
				if(isShowDefaultImg) {
					viewholder.imgtop.setImageResource(R.drawable.zxleftnewsimgbg);
				} else {
					// The returned bitmap is shown at once when present and not recycled,
					// otherwise the placeholder; a bitmap delivered later through the callback
					// replaces it.
					Bitmap bm = imageLoader.loadSpecialNewsListBitmap(url,new BasicImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bm, String url) {
							ImageView bi =(ImageView)listView.findViewWithTag(url);	
							if(bi!=null){
								if(bm!=null && !bm.isRecycled()){
									bi.setImageBitmap(bm);
								}else{
									bi.setImageResource(R.drawable.zxleftnewsimgbg);
								}
								
							}
						}
					});
					if(bm!=null && !bm.isRecycled()){
						viewholder.imgtop.setImageBitmap(bm);
					}else{
						viewholder.imgtop.setImageResource(R.drawable.zxleftnewsimgbg);
					}

				}
			}else{
				viewholder.imgtop.setVisibility(View.GONE);
				viewholder.item_container.setVisibility(View.VISIBLE);
				viewholder.item_container0.setVisibility(View.GONE);	
			}
	}

	
	@Override
	public boolean isSelfAdapter(){ 
		return true;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int resroot = BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(resroot, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context,convertView, setLayoutName());
				viewholder = new ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
				
				// Runs only for newly inflated rows, so the adjustment is applied once per view
				// and not again on reuse.
				if(isSelfAdapter()){
					doSelfAdaptive(convertView);
				}
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		try {
			setListViewContent(items, position);
		} catch (Exception e) {
		}
		// Mode -1 gets its own background and divider; every other mode shares the second pair.
		if(Utility.DAYNIGHT_MODE==-1){
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem_yj));
			viewholder.divider.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
		}else{
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem));	
			viewholder.divider.setBackgroundResource(R.drawable.newsdetaildivider);
		}
		return convertView;
	}
	
}

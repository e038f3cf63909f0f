/*
 * Binds saved news items to rows of the "newslistrightimg_layout" list layout: getView inflates or
 * reuses a row and caches its child views in a ViewHolder through setViewsProperty.
 * setListViewContent then fills that holder from one NewsList item, choosing colours and
 * backgrounds by the day/night mode. It rewrites the thumbnail URL and loads the bitmap through
 * the inherited image loader, matching late results to rows by tag. getView finally reapplies the
 * mode background to the whole row.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.HashMap;
import java.util.List;

public class MySaveNewsAdapter extends BasicAdapter {
	/**
	 * Static, so one setting is shared by every instance and read on each bind to show or hide the
	 * time view.
	 */
	public static boolean isShowTime=true;
	/**
	 * When true, every visible thumbnail gets the placeholder drawable and no bitmap load is
	 * started.
	 */
	public boolean isShowDefaultImg=false;

	

	public MySaveNewsAdapter(Context context, List<?> dataList, ListView listView) {
		super(context, dataList, listView);
		isShowDefaultImg=false;
	}
	@Override
	public String setLayoutName() {
		return "newslistrightimg_layout";
	}

	@Override
	public boolean isNeedImageLoader() {
		return true;
	}
	
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.item_container = (RelativeLayout) viewHashMapObj.get("item_container");
		viewholder.newslistrightimgitembg = (LinearLayout)viewHashMapObj.get("newslistrightimgitembg");
		viewholder.divider =(LinearLayout)viewHashMapObj.get("divider");
		viewholder.title = (TextView)viewHashMapObj.get("title");
		viewholder.time = (TextView)viewHashMapObj.get("time");
		viewholder.img = (ImageView)viewHashMapObj.get("img");
		viewholder.newsgo = (ImageView)viewHashMapObj.get("newsgo");
		viewholder.specialnewsimg  =(ImageView)viewHashMapObj.get("specialnewsimg");
	}
	
	/**
	 * Expects viewholder to already point at the row being bound, which getView sets up before
	 * calling this.
	 */
	@Override
	public void setListViewContent(List<?> datalist, int position) {
		NewsList tmpNews =(NewsList)(datalist).get(position);
		if(Utility.DAYNIGHT_MODE==-1)	{
			viewholder.title.setTextColor(0xFFADADAD);
			viewholder.time.setTextColor(0xFFADADAD);
			viewholder.newslistrightimgitembg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem_yj));
			viewholder.item_container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem_yj));
			viewholder.divider.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
		}else{
			viewholder.title.setTextColor(0xFF000000);
			viewholder.time.setTextColor(0xFF808080);
			viewholder.newslistrightimgitembg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem));
			viewholder.item_container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem));
			viewholder.divider.setBackgroundResource(R.drawable.newsdetaildivider);
		}
		viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);	
		// A trimmed link longer than five characters shows the marker image, so "abc" hides it and
		// a full web address shows it; a null link throws here.
		if(tmpNews.getUrl().trim().length()>5){
			
			viewholder.title.setText(tmpNews.getTitle());
			viewholder.specialnewsimg.setVisibility(View.VISIBLE);
		}else{
			viewholder.title.setText(tmpNews.getTitle());
			viewholder.specialnewsimg.setVisibility(View.GONE);
		}
		if(!isShowTime){
			viewholder.time.setVisibility(View.GONE);
		}else{
			viewholder.time.setVisibility(View.VISIBLE);
		}
		viewholder.time.setText(tmpNews.getTime());
		viewholder.id = tmpNews.getId();		
		String url = tmpNews.getImg();
		// Drop the suffix after the last underscore of the file name and use the plain .jpg
		if(url!=null&&url.contains("_")){
			// Only an underscore in the file name counts, so "a/b/c_s.jpg" becomes "a/b/c.jpg"
			// while "a_b/c.jpg" is left alone because its last slash comes after the underscore.
			if(url.lastIndexOf("/")<url.lastIndexOf("_")){
				url=url.substring(0,url.lastIndexOf("_"))+".jpg";
			}
		}
		viewholder.title.setMaxLines(1);
		// The thumbnail is hidden when no-photo mode is on without Wi-Fi, or when the rewritten
		// URL is null, empty or blank.
		if((Util.isOpenNoPhoto&&!Util.isWIFI)||(url==null||"".equals(url)||url.trim().length()==0)){
			viewholder.img.setVisibility(View.GONE);
		}else{
			LogUtils.d("newslist", "列表图片  URL:"+url);
			viewholder.img.setVisibility(View.VISIBLE);
			// The URL tag is what the load callback looks up, so a recycled row now tagged with
			// another URL is not overwritten by this image.
			viewholder.img.setTag(url);
			if(isShowDefaultImg){
				viewholder.img.setImageResource(R.drawable.defaultbg);
			}else{
				
				Bitmap talriliaImg = imageLoader.loadBitmap(url, 125, new BasicImageLoader.ImageCallback(){
					public void imageLoaded(Bitmap imageBitmap, String imageUrl){
						ImageView obj = (ImageView)listView.findViewWithTag(imageUrl);
						if(obj!=null){
							if(imageBitmap !=null && !imageBitmap.isRecycled()){
								obj.setImageBitmap(imageBitmap);
							}else{
								obj.setImageResource(R.drawable.defaultbg);
							}
						}
					}
				});
				// A null or recycled bitmap from the loader shows the placeholder now, leaving the
				// callback to set the real image once it arrives for this URL.
				if(talriliaImg ==null || talriliaImg.isRecycled()){
					viewholder.img.setImageResource(R.drawable.defaultbg);					
				}else{
					viewholder.img.setImageBitmap(talriliaImg);					
				}
			}
		}
	}

	/**
	 * The img source string is parsed as an integer drawable id, so a non-numeric source throws
	 * NumberFormatException.
	 */
	public Html.ImageGetter getImageGetterInstance(){
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(id);
				int width =43;
				int height = 28;
				// Icons default to 43 by 28 pixels, shrinking to 18 by 12 on 240x320 screens and
				// 26 by 19 on 320x480 screens in either orientation.
				if((Utility.systemHeight==320 && Utility.systemWidth==240 )||
						(Utility.systemWidth==320 && Utility.systemHeight==240)){
					width=18;
					height=12;
				}else if((Utility.systemHeight==320 && Utility.systemWidth==480)||
						(Utility.systemHeight==480 && Utility.systemWidth==320)){
					width=26;
					height=19;
				}
				drawable.setBounds(0, 0, width, height);
				return drawable;
			}
		};

		return imgGetter;
	}
	@Override
	public boolean isSelfAdapter() {
		return true;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int gridCellLayoutId = BasicAdapterUtils.getResourceId("layout",
					BasicAdapterUtils.getLayoutRoot(setLayoutName()));

			if (null == convertView) {
				convertView = mInflater.inflate(gridCellLayoutId, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context,
						convertView, setLayoutName());
				viewholder = new ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		try {			
			this.setListViewContent(items, position);
		} catch (Exception e){
		}	
		// The row background is set again after binding so the whole recycled view matches the
		// current day/night mode, not only its inner containers.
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

/*
 * Binds news items to rows of the "newslist0_layout" layout, using the holder built by the
 * inherited view setup. Read items, looked up by id in SharedPreferencesManager, get a grey title
 * and the read arrow. Items with a link get an inline icon appended to the title through
 * Html.fromHtml and the local ImageGetter. Thumbnails come from the inherited image loader, and
 * late results are matched to rows by the URL tag.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends BasicAdapter {

	public NewsAdapter(Context context, List<?> dataList, ListView listView) {
		super(context, dataList, listView);
	}
	@Override
	public String setLayoutName() {
		return "newslist0_layout";
	}

	@Override
	public boolean isNeedImageLoader() {
		return true;
	}
	
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.title = (TextView)viewHashMapObj.get("title");
		viewholder.time = (TextView)viewHashMapObj.get("time");
		viewholder.img = (ImageView)viewHashMapObj.get("img");
		viewholder.newsgo = (ImageView)viewHashMapObj.get("newsgo");
	}
	
	@Override
	public void setListViewContent(List<?> datalist, int position) {
		NewsList tmpNews =(NewsList)(datalist).get(position);
		// Colours and the arrow are set in both branches so a recycled row never keeps the read
		// state of its previous item.
		if(SharedPreferencesManager.isRead(context,tmpNews.getId())){
			viewholder.title.setTextColor(0xFFBCBBBB);
			viewholder.newsgo.setBackgroundResource(R.drawable.go_read);
		}else{
			viewholder.title.setTextColor(0xFF000000);
			viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
		}
		if(tmpNews.getUrl().trim().length()>5){
			// The drawable id is written as the image source text, and getImageGetterInstance
			// parses it back into an integer to load the icon.
			String first_html =tmpNews.getTitle() + " " + "<img src='" + R.drawable.newsicon + "' />";
			viewholder.title.setText(Html.fromHtml(first_html , getImageGetterInstance(), null));
		}else{
			viewholder.title.setText(tmpNews.getTitle());
		}
		viewholder.time.setText(tmpNews.getTime());
		viewholder.id = tmpNews.getId();		
		String url = tmpNews.getImg();
		// Unlike the saved-news adapter, the raw image URL is used unchanged and no no-photo
		// setting is checked, so only a blank URL hides the thumbnail.
		if((url==null||"".equals(url)||url.trim().length()==0)){
			viewholder.img.setVisibility(View.GONE);
		}else{
			LogUtils.d("newslist", "列表图片 URL:"+url);
			viewholder.img.setVisibility(View.VISIBLE);
			viewholder.img.setTag(url);
			// The tag set above lets the callback find this ImageView only while the row still
			// shows this URL.
			Bitmap talriliaImg = imageLoader.loadBitmap(url,125, new BasicImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					ImageView obj = (ImageView) listView.findViewWithTag(imageUrl);
					if (obj != null) {
						if(imageBitmap != null){
							obj.setImageBitmap(imageBitmap);
						}else{
							obj.setImageResource(R.drawable.defaultbg);
						}
					}
				}
			});
			if(talriliaImg == null){
				viewholder.img.setImageResource(R.drawable.defaultbg);
			}else{
				viewholder.img.setImageBitmap(talriliaImg);				
			}
		}
	}

	public Html.ImageGetter getImageGetterInstance(){
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// The source must be a numeric resource id, as built in setListViewContent; the
				// icon is always drawn at 43 by 28 pixels regardless of screen size.
				int id = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, 43, 28);
				return drawable;
			}
		};

		return imgGetter;
	}
	@Override
	public boolean isSelfAdapter() {
		return false;
	}
	
}

/*
 * Binds NewsList items into rows of a ListView built from the newslist0_layout layout, coloring
 * each row by whether its item has been read and by Utility.DAYNIGHT_MODE. getView inflates a row
 * only when the list offers none to reuse, has setViewsProperty copy the named child views into a
 * ViewHolder kept as the row's tag, then calls setListViewContent to fill it. The holder in use
 * sits in the shared viewholder field, so binding and background steps act on whichever holder
 * getView last assigned.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.List;

/**
 * 
 * 资讯新闻列表适配器
 */
public class RelateNewsAdapter extends SystemBasicAdapter {

	public BasicImageLoader imageLoader;
	
	public RelateNewsAdapter.ViewHolder viewholder;
	public boolean isShowDefaultImg = false;
	
	
	public static final  int NORMAL_PIX_VIEW_HEIGHT = 96;
	public static final  int BIG_PIX_VIEW_HEIGHT = 115;
	public static final  int SMALL_PIX_VIEW_HEIGHT = 55;
	public static final  int SMALL_BIG_PIX_VIEW_HEIGHT = 74;

	
	
	/**
	 * Creates the image loader only when isNeedImageLoader returns true, which it does here; the
	 * two color lists are read once from resources.
	 */
	public RelateNewsAdapter(Context context, List<?> datalist,
			ListView listView){
		super(context, datalist, listView);
		isShowDefaultImg = false;
		
		if(isNeedImageLoader()){
			imageLoader = new BasicImageLoader();
		}
		
		normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
		importantColor = context.getResources().getColorStateList(R.color.color_red_text);
	}

	@Override
	public String setLayoutName() {
		return "newslist0_layout";
	}
	
	// 是否需要图片加载器
	public boolean isNeedImageLoader() {
		return true;
	}
	private ColorStateList normalColor;
	private ColorStateList importantColor;
	
	@Override
	public void setViewsProperty(){
		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.time = (TextView) viewHashMapObj.get("time");
	
		viewholder.time.setVisibility(View.VISIBLE);
		viewholder.img = (ImageView) viewHashMapObj.get("img");
		viewholder.newsgo = (ImageView) viewHashMapObj.get("newsgo");
		viewholder.item_divider = (LinearLayout) viewHashMapObj.get("item_divider");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The layout id is resolved by name from setLayoutName, so overriding that method
			// swaps the row layout.
			int resroot = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(resroot, null);
				viewHashMapObj = getViewInLayout(convertView);
				viewholder = new RelateNewsAdapter.ViewHolder();
				setViewsProperty();
				convertView.setTag(viewholder);
			} else {
				// A reused row carries the holder built when it was inflated, so the lookup by
				// name is skipped.
				viewholder = (RelateNewsAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		try {
			setListViewContent(items, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only modes 0 and 1 set a background; for any other value the row keeps whatever
		// background it had.
		if(Utility.DAYNIGHT_MODE==0){
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_newsitem));
			viewholder.item_divider.setBackgroundResource(R.color.color_divider_rj);
		}else if(Utility.DAYNIGHT_MODE == 1){
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem));	
			viewholder.item_divider.setBackgroundResource(R.drawable.divider);
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views so binding avoids searching the layout; id records the news id
	 * last bound into the row.
	 */
	class ViewHolder {
		TextView title;
		
		TextView time;
		RelativeLayout item_container;
		RelativeLayout item_container0;
		ImageView imgtop;
		TextView title0;
		ImageView img;
		ImageView newsgo;
		String id;
		LinearLayout item_divider;
	}

	public void setListViewContent(List<?> datalist,int position){
		NewsList obj = (NewsList) datalist.get(position);
		ColorStateList dayColor = context.getResources().getColorStateList(R.color.color_dark_text);
		ColorStateList nightColor = context.getResources().getColorStateList(R.color.color_title_rj);
		ColorStateList nightColor2 = context.getResources().getColorStateList(R.color.color_title_readed_rj);
		ColorStateList nightColor3 = context.getResources().getColorStateList(R.color.color_light_text);
		// Colors depend on read state and mode; with a mode other than 0 or 1 nothing is
		// recolored, so a reused row keeps the colors of the item it showed before.
		if(SharedPreferencesManager.isRead(context, obj.getId())){
			if(Utility.DAYNIGHT_MODE==0){
				viewholder.title.setTextColor(nightColor2);
				viewholder.time.setTextColor(nightColor2);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}else if(Utility.DAYNIGHT_MODE == 1){
				viewholder.title.setTextColor(0xffbcbbbb);
				viewholder.time.setTextColor(nightColor3);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}
		}else{

			if(Utility.DAYNIGHT_MODE==0){
				viewholder.title.setTextColor(nightColor);
				viewholder.time.setTextColor(nightColor);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
			}else if(Utility.DAYNIGHT_MODE == 1){
				viewholder.title.setTextColor(dayColor);
				viewholder.time.setTextColor(nightColor3);
				viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
			}

		}
		    
			if(obj.getUrl()!=null&& obj.getUrl().length()>5){
				
				// The img source is the drawable's resource id written as decimal text; the
				// ImageGetter below parses it back with Integer.parseInt and loads that drawable,
				// so the source must stay a plain integer.
				String tempHtmlTip="<img src=\'"+R.drawable.newsicon+"\' />";
				
				// String.valueOf turns a null title into the text "null" rather than failing.
				StringBuilder newsTitle = new StringBuilder(String.valueOf(obj.getTitle()))
						.append(" ").append(tempHtmlTip);
				viewholder.title.setText(Html.fromHtml(newsTitle.toString(), new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable d = context.getResources().getDrawable(Integer.parseInt(source));
						// An ImageSpan sizes itself from the drawable's bounds, so they are set to
						// its natural size; with empty bounds the icon would take no space.
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						return d;
					}
				}, null));
			}else {
			
				viewholder.title.setText(obj.getTitle());
			}
		
	
		viewholder.time.setText(obj.getTime());
		
		viewholder.id=obj.getId();
		
		obj.getImg();
	}
	
}

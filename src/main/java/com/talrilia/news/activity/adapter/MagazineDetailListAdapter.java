/*
 * Shows magazine article titles in a ListView. getView inflates the layout named by setLayoutName
 * through BasicAdapterUtils, collects its views into a holder, and records the layout's own
 * backgrounds. setListViewContent then colours the title by read state and day/night mode.
 * notifyDataSetChanged hides the list while it has no items.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.xmlpullhandler.MagazineDetailArticleData;

import java.util.HashMap;
import java.util.List;

public class MagazineDetailListAdapter extends BasicAdapter implements AbsListView.OnScrollListener{

	/**
	 * Holder of the row being filled; getView sets it just before setListViewContent reads it.
	 */
	private ViewHolderMagazineDetailArticle holder;
	public boolean isShowDefaultImg = false;
	private Context mContext;
	public MagazineDetailListAdapter(Context context, List<?> dataList, ListView listView) {
		super(context, dataList, listView);
		mContext = context;
		isShowDefaultImg = false;
	}

	@Override
	public String setLayoutName() {
		return "magazinedetaillist_layout";
	}

	@Override
	public boolean isNeedImageLoader(){
		return true;
	}
	
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {

	}

	@Override
	public void setListViewContent(List<?> datalist, int position) {
		// Positions outside the list leave the row as it was.
		if(datalist !=null && datalist.size()>position){
			MagazineDetailArticleData tmpNews=(MagazineDetailArticleData)datalist.get(position);
			// DAYNIGHT_MODE -1 uses the night ("yj") look
			if (SharedPreferencesManager.isRead(context, tmpNews.getId())) {
				if(Utility.DAYNIGHT_MODE == -1){
					holder.title.setTextColor(0xff606060);
				}else{
					holder.title.setTextColor(0xff808080);
				}
			}else{
				if(Utility.DAYNIGHT_MODE == -1){
					holder.title.setTextColor(0xffadadad);
				}else{
					holder.title.setTextColor(0xff000000);
				}
			}
			
			// Night mode replaces the row backgrounds; day mode restores the layout's own backgrounds and divider.
			if(Utility.DAYNIGHT_MODE == -1){
				holder.magazinedetaillistLinearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem_yj));
				holder.item_container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem_yj));
				holder.divider.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
			}else{
				holder.magazinedetaillistLinearLayout.setBackgroundDrawable(holder.magazinedetaillistLinearLayout_bg);
				holder.item_container.setBackgroundDrawable(holder.item_container_bg);
				holder.divider.setBackgroundResource(R.drawable.newsdetaildivider);
			}
			holder.title.setText(tmpNews.getTitle());
		}
		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A null items list leaves visibility unchanged. INVISIBLE hides an empty list but keeps
		// its space in the layout.
		if(items != null){
			if(items.size()>0){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The layout id is resolved by name on every call, including calls that reuse
			// convertView.
			int layoutResID = BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			if(convertView == null){
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context,convertView, setLayoutName());
				holder = new ViewHolderMagazineDetailArticle();
				holder.item_container = (RelativeLayout)viewHashMapObj.get("item_container");
				holder.magazinedetaillistLinearLayout=(LinearLayout)viewHashMapObj.get("magazinedetaillistLinearLayout");
				holder.divider=(LinearLayout)viewHashMapObj.get("divider");
				holder.title=(TextView)viewHashMapObj.get("title");
				// These backgrounds are captured right after inflation, before any night-mode
				// drawable is applied, so day mode can later put them back on a recycled row.
				holder.item_container_bg = holder.item_container.getBackground();
				holder.magazinedetaillistLinearLayout_bg = holder.magazinedetaillistLinearLayout.getBackground();
				
				convertView.setTag(holder);
				// isSelfAdapter returns false here, so doSelfAdaptive is not reached.
				if(isSelfAdapter())
					doSelfAdaptive(convertView);
			}else{
				holder = (ViewHolderMagazineDetailArticle)convertView.getTag();
			}
			// Any exception while building or filling the row is printed, and convertView is
			// returned as it stands.
			setListViewContent(items, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolderMagazineDetailArticle{
		public RelativeLayout item_container;
		public LinearLayout magazinedetaillistLinearLayout;
		public LinearLayout divider;
		public TextView title;
		public Drawable item_container_bg;
		public Drawable magazinedetaillistLinearLayout_bg;
	}

	@Override
	public void doSelfAdaptive(View convertView) {
	}

	@Override
	public boolean isSelfAdapter() {
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}

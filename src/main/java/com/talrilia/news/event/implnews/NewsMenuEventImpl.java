/*
 * Handles taps on the bottom news menu. The navigation handlers take the current screen from the
 * view map under the key "activity", move to the target screen with moveNextActivity and log an
 * analytics event; some also record the navigation path. Afterwards the calling screen is finished
 * unless it is a News screen, so News stays open while other menu screens are replaced. Handlers
 * that leave a News screen first reset its list adapter through clearNewsData. The "more" handler
 * does not navigate: it rebuilds rowLayout and puts it back into the submenu container passed in
 * the map.
 */
package com.talrilia.news.event.implnews;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talrilia.news.R;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.News;
import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.Photo;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.VideoHome;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.pathanalysis.PathAnalysis;
import com.talrilia.news.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 新闻菜单栏接口实现类
 */

public class NewsMenuEventImpl{
	
	/**
	 * Submenu container read from the map on each "more" tap; rowLayout is removed from it and
	 * added back to it.
	 */
	private LinearLayout submenu;//子菜单
	private LinearLayout.LayoutParams btnParams;//菜单按钮属性
	/**
	 * Set from the map at the start of the handlers, so it refers to the screen of the latest tap,
	 * not a fixed owner.
	 */
	private NewsMenuBasicActivity activity;
	/**
	 * Whether the submenu was visible when "more" was tapped; the same value is copied into
	 * Utility.isSubMenuVisible.
	 */
	private boolean isSubMenuVisible;//是否可见
	
	public ImageView subbtnvideo;//视频/图片
	public ImageView subbtnsetting;//设置
	/**
	 * Vertical, right-aligned row that setSubMenuMore replaces with a new instance on every "more"
	 * tap.
	 */
	public LinearLayout rowLayout;
	/**
	 * 菜单--首页/头条
	 */
	public void onClickBtnnews(View view, HashMap<String, Object> viewHashMap){
		this.activity = (NewsMenuBasicActivity)viewHashMap.get("activity");
		
		News.isNeedReturnToHeadLine = true;
		SystemBasicActivity.isViceMainActivity = false; //关键的标志位：是否为副Activity，把状态标记为主Activity
		//启动项目主入口Activity
		activity.moveNextActivity(NewsViewPagerActivity.class, null, Utility.DEFAULT_MOVETYEP);
		
		MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickMenuNews));
		//记录当前路径
		PathAnalysis.setCurrentPath(activity, Utility.systemConnection,
				PathAnalysis.getNewsPath(100234721)); // 新闻
		// A News screen is kept open; any other menu screen is finished so that moving between
		// menu entries does not pile up activities.
		if(!(activity instanceof News))
			activity.finish();
	}
	
	/**
	 * 菜单--排行版
	 */
	public void onClickBtnranking(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsMenuBasicActivity)viewHashMap.get("activity");
		// Resets the News list's image cache and items before leaving it; this does nothing when
		// the current screen is not News.
		clearNewsData(activity);
		activity.moveNextActivity(Ranking.class, null, Utility.DEFAULT_MOVETYEP);
		//友盟统计
		MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickMenuRanking));
		//记录当前路径
		PathAnalysis.setCurrentPath(activity, Utility.systemConnection,
				PathAnalysis.getRankingPath("自选")); //排行版
		if(!(activity instanceof News))
			activity.finish();
	}
	
	/**
	 * 菜单--视频直播
	 */
	public void onClickBtnmediashow(View v, HashMap<String, Object> viewHashMap) {
		//该方法未实现
	}
	
	/**
	 * 菜单--视频
	 */
	public void onClickBtnvideo(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsMenuBasicActivity)viewHashMap.get("activity");
		clearNewsData(activity);
		activity.moveNextActivity(VideoHome.class, null, Utility.DEFAULT_MOVETYEP);
		//友盟统计
		MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickMenuVideo));
		if(!(activity instanceof News))
			activity.finish();
	}
	
	/**
	 * 菜单--图片
	 */
	public void onClickBtnphoto(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (NewsMenuBasicActivity)viewHashMap.get("activity");
		clearNewsData(activity);
		activity.moveNextActivity(Photo.class, null, Utility.DEFAULT_MOVETYEP);
		//友盟统计
		MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickMenuPhoto));
		if(!(activity instanceof News))
			activity.finish();
	}
	
	/**
	 * 菜单--更多
	 */
	public void onClickBtnmore(View v, HashMap<String, Object> viewHashMap){
		this.activity = (NewsMenuBasicActivity)viewHashMap.get("activity");
		submenu = (LinearLayout)viewHashMap.get("submenu");
		// Reads the submenu's visibility before anything in this handler changes the container.
		isSubMenuVisible = (submenu.getVisibility() == View.VISIBLE) ? true : false;
		Utility.isSubMenuVisible = isSubMenuVisible;
		LogUtils.d("submenu", "" + submenu.getChildCount());
		setMenuBg(viewHashMap, true, false);
		// The old row must come out before setSubMenuMore replaces rowLayout, because once the
		// field points to the new row the old one can no longer be removed; adding back afterwards
		// keeps a single row from this handler in the submenu.
		submenu.removeView(rowLayout);
		setSubMenuMore(viewHashMap);
		submenu.addView(rowLayout);
	}
	
	/**
	 * 菜单--设置
	 */
	public void onClickBtnset(View v, HashMap<String, Object> viewHashMap){
		this.activity = (NewsMenuBasicActivity)viewHashMap.get("activity");
		clearNewsData(activity);
		activity.moveNextActivity(More.class, null, Utility.DEFAULT_MOVETYEP);
		//友盟统计
		MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickMenuMore));
		// Unlike the other entries, the settings jump also keeps the current screen when it is
		// marked as a vice-main activity.
		if(!(activity instanceof News) && !SystemBasicActivity.isViceMainActivity)
			activity.finish();
	}
	
	
	
	/**
	 * 设置更多页面显示
	 * @param viewHashMap
	 */
	private void setSubMenuMore(HashMap<String, Object> viewHashMap){
		// Builds the row from the activity field, so a handler must set that field first; the map
		// argument is not read here.
		rowLayout = new LinearLayout(activity);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams rowParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Button size comes from the Utility bottom-menu dimensions; btnParams is recreated on
		// every call.
		btnParams = new LayoutParams(Utility.widthBottomMenuButton,
				Utility.heightBottomMenuButton);
		rowLayout.setLayoutParams(rowParams);
		rowLayout.setGravity(Gravity.RIGHT);
	}
	
	private void setMenuBg(HashMap<String, Object> viewHashMap,
			boolean isSetAllN, boolean isRemoveSubMenu) {
	}
	
	/**
	 * Only a News screen that has an adapter is changed: its image loader is cleared if present,
	 * default images are switched on, and the adapter is refilled from newsList and told to
	 * redraw.
	 */
	@SuppressWarnings("unchecked")
	private void clearNewsData(NewsMenuBasicActivity activity){
		if(activity instanceof News){
			if(((News)activity).adapter != null){
				if(((News)activity).adapter.imageLoader != null){
					((News)activity).adapter.imageLoader.clear();
				}
				((News)activity).adapter.isShowDefaultImg = true;
				((News)activity).adapter.setitems(((News)activity).newsList);
				((News)activity).adapter.notifyDataSetChanged();
			}
		}
	}
}

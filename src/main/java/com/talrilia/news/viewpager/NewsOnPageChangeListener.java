/*
 * Reacts to page selection in a ViewPager that shows one page per Column. On each selection it
 * points the adapter's currentColumn at the matching column and asks the adapter to load that
 * page's data with EnumDataAction.Init. It then notifies an optional delegate and stops any video
 * the adapter last started. The column list must match the adapter's pages, so setColumns has to
 * be called whenever it changes.
 */
package com.talrilia.news.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrilia.news.column.Column;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.video.VideoAdapter;

import java.util.List;

public class NewsOnPageChangeListener implements ViewPager.OnPageChangeListener{
	/**
	 * Index of the last selected page; 0 until the first selection.
	 */
	private int pageIndex;
	ViewPager viewPager;
	NewsPagerAdapter pagerAdapter;
	List<Column> columns;
	PageChangedDelegate pageChangedDelegate;
	public NewsOnPageChangeListener(ViewPager viewPager,NewsPagerAdapter pagerAdapter,List<Column> columns,PageChangedDelegate pageChangedDelegate){
		this.viewPager=viewPager;
		this.pagerAdapter=pagerAdapter;
		this.columns=columns;
		this.pageChangedDelegate=pageChangedDelegate;
	}
	public void setColumns(List<Column> columns){
		this.columns=columns;
	}
	public void setPageChangedDelegate(PageChangedDelegate pageChangedDelegate){
		this.pageChangedDelegate=pageChangedDelegate;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Columns are looked up by the same index, so an index at or beyond the list size throws
		// IndexOutOfBoundsException.
		viewPager.setCurrentItem(index,true);
		pagerAdapter.currentColumn=columns.get(index);
		pageIndex=index;
		LogUtils.d("ViewPagerDebug", pagerAdapter.currentColumn.getTitle());
		pagerAdapter.getData(EnumDataAction.Init);
		// The delegate is optional and runs after the data request has been issued.
		if(pageChangedDelegate!=null){
			pageChangedDelegate.execute();
		}
		// 切换页面时停止正在播放的视频
		VideoAdapter adapter = pagerAdapter.getVideoAdapter();
		if(adapter!=null){
			if(adapter.lastPlayVideo!=null){
				VideoAdapter.ViewHolder holder = adapter.lastPlayVideo;
				if(holder!=null){
					holder.textureView.stop();
					holder.ivPlay.setVisibility(View.VISIBLE);
					holder.ivCover.setVisibility(View.VISIBLE);
					holder.pbProgressBar.setMax(0);
					holder.pbProgressBar.setProgress(0);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	public int getCurrentItem(){
		return pageIndex;
	}
	public interface PageChangedDelegate{
		public void execute();
	}
}

/*
 * Holds the state and views for one column page: its data lists, last refresh time, list view with
 * head and foot parts, loading widgets, adapter, focus picture manager and finance panels. It has
 * no behaviour; whoever fills it decides which fields are used.
 */
package com.talrilia.news.viewpager;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talrilia.news.column.Column;
import com.talrilia.news.util.FocusPicViewManager;
import com.talrilia.news.util.ListViewBasic;
import com.talrilia.news.video.VideoEntity;
import com.talrilia.news.xmlpullhandler.MagazineData;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.Date;
import java.util.List;

/**
 * 栏目viewHolder
 */
class ViewPagerHolder {
	/**
	 * 栏目
	 */
	public Column column;
	/**
	 * 当前页
	 */
	public Integer pageIndex;
	/**
	 * listview数据源（链接(普通列表)，视频，杂志（信息领航））
	 */
	public List<NewsList> dataList;
	/**
	 * Data source when the column shows videos; dataArticleList below holds the magazine items.
	 */
	public List<VideoEntity> videoList;
	public List<MagazineData> dataArticleList;
	/**
	 * 最后刷新时间
	 */
	public Date freshTime;

	/**
	 * 下拉listview
	 */
	public ListViewBasic listView;
	/**
	 * 当前页
	 */
	public View viewBody;
	public ImageView loading;
	/**
	 * head部分（没有数据时显示暂无数据或搜索框）
	 */
	public View viewHeadContainer;
	/**
	 * foot部分（accountinput等模块）
	 */
	public View viewFootContainer;
	/**
	 * 加载更多
	 */
	public Button btnMore;
	/**
	 * listview加载
	 */
	public ProgressBar progressBar;
	/**
	 * newsAdapter，在此页面只存在一个。
	 */
	public BaseAdapter newsAdapter;

	/**
	 * 焦点图管理
	 */
	public FocusPicViewManager focusPicViewManager;

	/**
	 * 导航模块之金融数据页
	 */
	public IndexStockHolder stockHolder;
	/**
	 * Further finance-page panels; hkStockHolder is the two-entry index panel whose init takes two
	 * titles and two values.
	 */
	public IndexHKStockHolder hkStockHolder;
	public IndexForexHolder forexHolder;
	public IndexGoldHolder goldHolder;

}

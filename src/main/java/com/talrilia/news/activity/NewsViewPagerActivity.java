/*
 * Runs the main news screen: a strip of column tabs above a ViewPager whose pages come from
 * NewsPagerAdapter, with a cursor image that slides under the selected tab. setViewsProperty finds
 * the views, loads the selected columns, wires the adapter and NewsOnPageChangeListener, builds
 * the tabs and starts the first data load, then initApp does startup work such as the stock table
 * refresh, push setup, device registration and the network type check. A page-change delegate
 * recolors the tabs, animates the cursor and scrolls the strip; it is rebuilt whenever the column
 * list changes. onPause and onResume pause and restore the last playing video through the
 * adapter's VideoAdapter.
 */
package com.talrilia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.Column;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.jpush.RegisterDeviceUtil;
import com.talrilia.news.jpush.SharedPrefHelper;
import com.talrilia.news.util.ExecutorServiceUtil;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.video.TextureVideoView;
import com.talrilia.news.video.VideoAdapter;
import com.talrilia.news.viewpager.EnumDataAction;
import com.talrilia.news.viewpager.NewsOnPageChangeListener;
import com.talrilia.news.viewpager.NewsPagerAdapter;
import com.talrilia.ui.component.ColumnHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsViewPagerActivity extends NewsMenuBasicActivity {
	/**
	 * Every tab is laid out at this width in px, so tab i starts at i * tabWidth; with 80px tabs,
	 * tab 3 starts at 240.
	 */
	private float tabWidth;
	private VideoAdapter mAdapter;
	/**
	 * Start x of the next cursor animation; it is reset after each slide, or the cursor would
	 * animate from a stale spot.
	 */
	private float cursorLeft;
	private List<Column> columns;
	private NewsPagerAdapter pagerAdapter;
	private NewsOnPageChangeListener onPageChangeListener;
	NewsOnPageChangeListener.PageChangedDelegate pageChangedDelegate;
	/**
	 * Set by the delegate to the index of the highlighted tab; it keeps its old value when no tab
	 * matches the current column.
	 */
	private int columnIndex;
	/**
	 * Static, so it outlives this activity instance within the process and gates the stock refresh
	 * and userRemark to one run.
	 */
	public static boolean isInit = false;
	/**
	 * Captured in onPause and resumed in onResume.
	 */
	private VideoAdapter.ViewHolder lastPlayVideo;
	private LinearLayout ll_head_column;
	
	private ViewPager mViewPager;               //页卡内容
	private LinearLayout tabGroup;
	private ImageView imgCursor;            // 动画图片
	private ColumnHorizontalScrollView horizontalScrollView;

	private ImageView shade_left;
	private ImageView shade_right;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	private ImageView button_more_columns;

	private RelativeLayout newslistlayoutbg;
	
	@Override
	public String setLayoutName() {
		// Layout names are comma-joined, with this screen's layout before the base class list.
		return "newsviewpager_layout,"+super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		
		// Set here and cleared in onDestroy.
		isMainActive = true;
		
		tabWidth = getResources().getDimension(R.dimen.main_tab_width);
		
		SharedPrefHelper.init(this);
		initView();
		
		// Order matters: the adapter needs mViewPager from initView, and initTabColumn reads
		// pagerAdapter.currentColumn, so the adapter must exist before tabs are built.
		columns = NewsColumnManager.getSelected(this);
		pagerAdapter = new NewsPagerAdapter(this, columns, mViewPager);
		mViewPager.setAdapter(pagerAdapter);
		pageChangedDelegate = createPageChangeDelegate();
		onPageChangeListener = new NewsOnPageChangeListener(mViewPager, pagerAdapter, columns, pageChangedDelegate);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		initTabColumn();
		pagerAdapter.getData(EnumDataAction.Init);
		initApp();
	}

	
	/**
	 * Static guards shared by every instance of this activity in the process.
	 */
	static boolean jpushInited = false;
	static boolean auto_offlined = false;
	
	public void onResume() {
		super.onResume();
		
		changeNightMode();
			
		//播放视频
		if(lastPlayVideo != null && mAdapter != null){
			// A status of 1 counts as playing: the flag passed here is true for any other status,
			// and playState and the play button follow the same test.
			lastPlayVideo.textureView.seekToPlay(gs.VIDEO_PLAY_POSITION, gs.VIDEO_PLAY_STATUS != 1);
			if(gs.VIDEO_PLAY_STATUS == 1){
				mAdapter.playState = TextureVideoView.MediaState.PLAYING;
			}else{
				mAdapter.playState = TextureVideoView.MediaState.PAUSE;
			}
			lastPlayVideo.loading.setVisibility(View.GONE);
			if(gs.VIDEO_PLAY_STATUS == 1){
				lastPlayVideo.ivPlay.setVisibility(View.GONE);
			}else{
				lastPlayVideo.ivPlay.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void onPause() {
		super.onPause();
		// Re-read on each pause because the visible page, and so its video adapter, may have
		// changed.
		mAdapter = pagerAdapter.getVideoAdapter();
		if(mAdapter != null && mAdapter.lastPlayVideo != null){
			lastPlayVideo = mAdapter.lastPlayVideo;
			if(lastPlayVideo != null){	
				lastPlayVideo.textureView.pause();
			}
		}
	}

	@Override
	public void clearData() {

	}

	private void initApp() {
		/*
		 * 初始化运行数据，并存储
		 */
		SharedPreferencesManager.readFontSize(NewsViewPagerActivity.this);// 读取字号设置
		// The stock table work runs on the executor queue, off the UI thread, while userRemark
		// runs here.
		if (!isInit) {
			ExecutorServiceUtil.enqueue(new Runnable() {
				@Override
				public void run() {
					StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil();
					stockBaseInfo.init();
					stockBaseInfo.updateStockBaseInfoFromService();
				}
			});
			userRemark();
			isInit = true;

		}
		// 存储设置参数
		SharedPreferencesManager.writeSharedPreferences2(
				NewsViewPagerActivity.this);
		Utility.initDeviceInfo(NewsViewPagerActivity.this);
		
		// Sends the push track once: a stored value below 1 triggers it, then the marker is
		// written so later launches skip it.
		int firstUse = SharedPreferencesManager.readPreferencesFirstUseForTrackPush(this);
		if(firstUse<1){
			sendNewsPushTrack(true);
			SharedPreferencesManager.writePreferencesFirstUseForTrackPush(this);
		}

		//极光推送
		if(!jpushInited)
		{
			// jpushInited is set only after every call below succeeds; if one throws, the flag
			// stays false and the next initApp tries again.
			try
			{
				JPushInterface.setDebugMode(true);
				JPushInterface.init(this);
				// The stored push flag picks the branch: resume push if it was stopped, or stop
				// it.
				Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(NewsViewPagerActivity.this);
				if(Util.isOpenPush)
				{
		            // 停止推送后再打开推送时必须调用此方法恢复推送
		            if(JPushInterface.isPushStopped(this))
		            {
		            	JPushInterface.resumePush(this);
		            }
		            String registrationId = JPushInterface.getRegistrationID(this);
		            // Utility.tmid is kept unchanged when no registration id is returned.
		            if(registrationId != null)
		            {
			            Utility.tmid = registrationId;
		            }
				}
				else 
				{
					JPushInterface.stopPush(this);
				}
				jpushInited = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}


		//轮询推送服务
		bindPushService();

		//开启注册
		RegisterDeviceUtil.register(this);
		
		//获取网络信息
		ExecutorServiceUtil.enqueue(new Runnable() {				
			@Override
			public void run() {
				// Utility.phoneMgr is read on the background thread, so it must be set before this
				// task runs.
				checkAutoOffline(Utility.phoneMgr);
			}
		});
		
		try
		{
			MobclickAgent.onEvent(this, getString(R.string.OnClickNewsType) , "默认栏目");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void checkAutoOffline( TelephonyManager phoneMgr)
	{
		if (!auto_offlined) {
		    try {
			// 获取网络联接信息
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			// 判断是否有网络
			if (info != null && info.isAvailable()) {
			    // 判断移动网络
			    if (phoneMgr != null)
			    {
				phoneMgr.getNetworkType();
				info.getTypeName();
				info.getExtraInfo();
				int networkType = info.getType();
				// Type 1 sets Util.isWIFI to true and any other type sets it to false; with no
				// active or available network the flag is left unchanged.
				if (networkType != 1) {
				    Util.isWIFI = false;
				    LogUtils.d("iswifi", "" + Util.isWIFI);
				} else {
				    Util.isWIFI = true;
				    LogUtils.d("iswifi", "" + Util.isWIFI);
				}
			    }
			}

		    }
		    catch(Exception e)
		    {
		    	
		    }
		}
	}
	private void userRemark() {
		/*
		 * 调研
		 */
		boolean isShowRemarkDialog = Utility
				.getUserRemarkFlag(NewsViewPagerActivity.this);
		if (isShowRemarkDialog) {
			Utility.remarkTimer();// 定时调入调研页
		}
		// The flag is saved whether or not the survey timer was started.
		Utility.saveUserRemarkFlag(NewsViewPagerActivity.this);
	}
	
	private void initView(){
		newslistlayoutbg = (RelativeLayout) findViewById(R.id.newslistlayoutbg);
		horizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		tabGroup = (LinearLayout) findViewById(R.id.tabGroup);
		imgCursor = (ImageView) findViewById(R.id.imgCursor);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		// A DAYNIGHT_MODE of 1 picks the day drawable; any other value picks the night one.
		button_more_columns.setImageDrawable(getResources().getDrawable(Utility.DAYNIGHT_MODE == 1 ? R.drawable.news_right_down : R.drawable.yj_news_right_down));
		button_more_columns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(NewsViewPagerActivity.this, ChannelActivity.class);
				// onActivityResult ignores requestCode and resultCode, so any return from this
				// screen reloads the columns.
				startActivityForResult(intent, 1);
			}
		});
		
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		ll_head_column = (LinearLayout) findViewById(R.id.columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		toptext.setText("示例资讯");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("change columns ok", "----更新所选栏目-----");
		columns = NewsColumnManager.getSelected(this);
		initTabColumn();
		onPageChangeListener.setColumns(columns);
		// The page is the listener's current item minus one, floored at 0 and capped at the last
		// index; with item 4 and 3 columns left, 3 is capped to 2, and with no columns it becomes
		// -1.
		int currentPageIndex = Math.max(onPageChangeListener.getCurrentItem() - 1, 0);
		if(currentPageIndex >= columns.size()){
			currentPageIndex = columns.size() - 1;
		}
		pagerAdapter.resetColumn(columns, currentPageIndex);
		// Recomputed from the rebuilt tabs before the delegate is replaced, so the next slide
		// starts under the current column.
		cursorLeft = getCurrentCheckedRadioLeft();
		pageChangedDelegate = createPageChangeDelegate();
		onPageChangeListener.setPageChangedDelegate(pageChangedDelegate);
		// indexOf gives -1 when currentColumn is not in the new list.
		mViewPager.setCurrentItem(columns.indexOf(pagerAdapter.currentColumn), false);
		// The reset pager already stands on page 0, so setCurrentItem(0) reports no page change.
		if(mViewPager.getCurrentItem() == 0){
			onPageChangeListener.onPageSelected(0);
		}
	}
	
	public void onRefreshViewPager(final int page) {
		columns = NewsColumnManager.getSelected(this);
		initTabColumn();
		onPageChangeListener.setColumns(columns);
		pagerAdapter.resetColumn(columns, 0);
		cursorLeft = getCurrentCheckedRadioLeft();
		pageChangedDelegate = createPageChangeDelegate();
		onPageChangeListener.setPageChangedDelegate(pageChangedDelegate);
		
		// The jump runs 100 ms later on a Handler bound to the calling thread's looper, after the
		// adapter was reset to page 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NewsViewPagerActivity.this.mViewPager.setCurrentItem(page, false);
			}
		}, 100);
	}
	
	private void initTabColumn(){
		horizontalScrollView.setParam(this, Utility.screenWidth, tabGroup, shade_left,
				shade_right, ll_more_columns, rl_column);
		// Clearing first lets this run again on column changes without duplicating tabs.
		tabGroup.removeAllViews();
		{
			int index = 0;
			for(Column column : columns){
				TextView textView = new TextView(this);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen.news_title_size));
				textView.setGravity(Gravity.CENTER);
				textView.setTag(column);
				textView.setText(column.getTitle());
				textView.setOnClickListener(tabClickListener);
				
				// The tag is compared by reference, so only the same Column instance the adapter
				// holds is highlighted; a DAYNIGHT_MODE other than 1 or -1 leaves the default text
				// color.
				if(textView.getTag() == pagerAdapter.currentColumn) {
					if(Utility.DAYNIGHT_MODE == 1){
						textView.setTextColor(Color.parseColor("#bc0e0f"));
					}else if(Utility.DAYNIGHT_MODE == -1){
						textView.setTextColor(Color.parseColor("#882528"));
					}
				} else {
					if(Utility.DAYNIGHT_MODE == 1){
						textView.setTextColor(Color.parseColor("#1d1d1d"));
					}else if(Utility.DAYNIGHT_MODE == -1){
						textView.setTextColor(Color.parseColor("#909090"));
					}
				}
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int)tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
				// Child index matches column order, which tabClickListener and
				// getCurrentCheckedRadioLeft rely on.
				tabGroup.addView(textView, index++, layoutParams);
			}
		}
	}
	
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click is mapped to its child index and the pager scrolls there, which reaches the
			// delegate through the page-change listener.
			int tabCount = tabGroup.getChildCount();
			for(int i = 0; i < tabCount; i++){
				View textView = tabGroup.getChildAt(i);
				if(v == textView){
					mViewPager.setCurrentItem(i, true);
				}
			}
		}
	};
	
	/**
	 * Returns 0 when no tab matches, the same as for the first tab.
	 */
	private float getCurrentCheckedRadioLeft() {
		int tabCount = tabGroup.getChildCount();
		for(int i = 0; i < tabCount; i++){
			TextView textView = (TextView)tabGroup.getChildAt(i);
			if(pagerAdapter.currentColumn == textView.getTag()) {
				return i * tabWidth;
			}
		}
		return 0;
	}
	
	private NewsOnPageChangeListener.PageChangedDelegate createPageChangeDelegate() {
		return new NewsOnPageChangeListener.PageChangedDelegate() {
			@Override
			public void execute() {
				// Runs on each page change and on day/night switches; columnIndex ends up at the
				// tab whose tag is the adapter's current column.
				int tabCount = tabGroup.getChildCount();
				for(int i = 0; i < tabCount; i++){
					TextView textView = (TextView)tabGroup.getChildAt(i);
					
					//日夜间变色
					if(textView.getTag() == pagerAdapter.currentColumn) {
						if(Utility.DAYNIGHT_MODE == 1){
							textView.setTextColor(Color.parseColor("#bc0e0f"));
						}else if(Utility.DAYNIGHT_MODE == -1){
							textView.setTextColor(Color.parseColor("#882528"));
						}
						columnIndex = i;
					} else {
						if(Utility.DAYNIGHT_MODE == 1){
							textView.setTextColor(Color.parseColor("#1d1d1d"));
						}else if(Utility.DAYNIGHT_MODE == -1){
							textView.setTextColor(Color.parseColor("#909090"));
						}
					}
				}
				
				AnimationSet animationset = new AnimationSet(true);
				
				LogUtils.d("ViewPagerDebug", "from:" + cursorLeft + ";to:" + columnIndex * tabWidth);
				// Slides the cursor from cursorLeft to the selected tab over 100 ms; going from
				// tab 1 to tab 3 at 80px moves it from 80 to 240.
				TranslateAnimation translateAnimation = new TranslateAnimation(cursorLeft, columnIndex * tabWidth, 0, 0);
				
				animationset.addAnimation(translateAnimation);
				animationset.setFillBefore(true);
				animationset.setFillAfter(true);// 动画终止时停留在最后一帧~!不然会回到没有执行前的状态
				animationset.setDuration(100);
				imgCursor.startAnimation(animationset);
				
				cursorLeft = getCurrentCheckedRadioLeft();
				// Scrolls so the selected tab sits one tab width from the strip's left edge; tab 3
				// at 80px gives cursorLeft 240 and a scroll to 160.
				horizontalScrollView.smoothScrollTo((int)cursorLeft - (int)tabWidth, 0);
			}
		};
	}
	
	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return true;
	}
	@Override
	public boolean is_show_menu_toggle()
	{
		return true;
	}
	@Override
	public boolean isNeedMenuTip() {
		return false;
	}
	
	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
	
	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}
	
	@Override
	public void refreashCurrentPage() {
		
	}
	
	@Override
	public boolean isNeedAD() {
		return false;
	}
	
	@Override
	public void showRefreashPage() {

	}
	
	@Override
	public boolean isMainActivity() {
		return true;
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsInterface();
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.e("news","onDestroy");
		// The flag is cleared and the push service unbound before the base class tears down.
		isMainActive = false;
		unbindPushService();
		super.onDestroy();
	}

	@Override
	public void nightModeScene() {
		LogUtils.d("ModeScene", "night");
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		button_more_columns.setImageDrawable(getResources().getDrawable(R.drawable.yj_news_right_down));
		imgCursor.setBackgroundColor(Color.parseColor("#882528"));
		ll_head_column.setBackgroundColor(Color.parseColor("#1b1b1b"));
		// pagerAdapter and pageChangedDelegate are created in setViewsProperty, so this must not
		// run before it; the delegate re-run recolors the tabs for the new mode.
		pagerAdapter.nightModeScene();
		pageChangedDelegate.execute();
	}

	@Override
	public void dayModeScene() {
		LogUtils.d("ModeScene", "day");
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n);
		button_more_columns.setImageDrawable(getResources().getDrawable(R.drawable.news_right_down));
		imgCursor.setBackgroundColor(Color.parseColor("#bc0e0f"));
		ll_head_column.setBackgroundColor(Color.parseColor("#eaeaea"));
		pagerAdapter.dayModeScene();
		// Re-running the delegate also replays the cursor slide from cursorLeft to the current
		// tab.
		pageChangedDelegate.execute();
	}
	
	@Override
	public boolean isMainPage() {
		return true;
	}
}

/*
 * Builds and runs a looping image carousel. The constructor inflates the layout and connects a
 * ViewPager to an adapter that reports far more pages than there are images. setData turns a list
 * of NewsList items into image pages plus a row of indicator dots, and a click opens the matching
 * article, gallery or web screen. Auto-advance runs from a Timer whose task posts to a Handler,
 * and the Handler skips a tick if the page changed within the last few seconds. Call setData
 * before startPlay, because startPlay only schedules when pages exist and setData stops any
 * running playback.
 */
package com.talrilia.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.CommonWebviewActivity;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 焦点图View管理器
 * 
 */
public class FocusPicViewManager implements View.OnClickListener {

	private Context mContext;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * One dot per original item, sized before any two-item doubling, so it can be shorter than
	 * pageViews.
	 */
	private ImageView[] imageViews;
	private List<View> pageViews;
	private BasicImageLoader imageLoader;
	private TextView title;
	/**
	 * The same list object the caller passed to setData, so changes made here, such as doubling,
	 * also show in the caller's list.
	 */
	private List<NewsList> m_dataSource;
	/**
	 * Time of the last page selection in milliseconds; it starts at 0, so the first timer tick
	 * passes the idle check.
	 */
	private long updatel;

	private PlayTimerTask playTimerTask;
	private Timer playTimer;

	/**
	 * Both the initial delay and the period of the auto-advance timer, in milliseconds.
	 */
	private static final int PLAY_CYCLE = 5000;

	private View view;
	private RelativeLayout content;
	
	private RelativeLayout focuspicRelativeLayout;
	/**
	 * 实例化
	 * 
	 * @param context
	 */
	public FocusPicViewManager(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new BasicImageLoader();

		view = mInflater.inflate(R.layout.focuspic, null, false);
		
		focuspicRelativeLayout = (RelativeLayout)view.findViewById(R.id.focuspicRelativeLayout);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(0);
		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		pageViews = new ArrayList<View>();

		imgAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(imgAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		content = (RelativeLayout) view.findViewById(R.id.content);
		// Alpha 80 out of 255 leaves the title strip's background mostly see-through.
		content.getBackground().setAlpha(80);
		title = (TextView) view.findViewById(R.id.title);
	}

	/**
	 * 获取布局View
	 * 
	 * @return
	 */
	public View getView() {
		return view;
	}
	
	public void hide(){
		RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) focuspicRelativeLayout.getLayoutParams();
		// Zero height together with GONE makes the carousel take no room in its parent.
		layoutParams.height = 0;
		focuspicRelativeLayout.setLayoutParams(layoutParams);
	
		view.setVisibility(View.GONE);
	}
	
	
	public void show(){
		// Replaces the zero-height params set by hide with full width and content-driven height.
		RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		focuspicRelativeLayout.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams  layoutParams2 =  (RelativeLayout.LayoutParams) content.getLayoutParams();
		// Pins the title strip to the bottom edge of the carousel with no margins.
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams2.alignWithParent = true;
		layoutParams2.setMargins(0, 0, 0, 0);
		content.setLayoutParams(layoutParams2);
		
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置数据
	 * 
	 * @param dataSource
	 */
	public void setData(List<NewsList> dataSource) {
		stopPlay();
		// Old pages are detached before the lists are rebuilt, so no stale ImageView stays in the
		// pager.
		viewPager.removeAllViews();
		m_dataSource = dataSource;
		if (pageViews != null) {
			pageViews.clear();
		} else {
			pageViews = new ArrayList<View>();
		}

		dotLayout.removeAllViews();
		// A null or empty list leaves the carousel blank with no dots and an empty pageViews, so
		// startPlay will not schedule anything.
		if (m_dataSource == null || m_dataSource.size() == 0) {
			return;
		}
		int size = m_dataSource.size();

		imageViews = new ImageView[size];
		for (int ii = 0; ii < imageViews.length; ii++) {
			ImageView dotImg = new ImageView(mContext);
			// Each dot is 10x10 pixels and is followed by a 5-pixel spacer; the first dot starts
			// focused to match page 0.
			dotImg.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			imageViews[ii] = dotImg;
			if (ii == 0) {
				imageViews[ii].setImageResource(R.drawable.dot_focused);
			} else {
				imageViews[ii].setImageResource(R.drawable.dot);
			}
			dotLayout.addView(imageViews[ii]);
			View spaceView = new View(mContext);
			spaceView.setLayoutParams(new LinearLayout.LayoutParams(5, 10));
			dotLayout.addView(spaceView);
		}

		// With exactly two items the list is appended to itself, giving four pages A, B, A, B. The
		// dot array keeps length two, and onPageSelected maps page indexes back with a modulo.
		if (size == 2) {
			m_dataSource.addAll(m_dataSource);
		}
		size = m_dataSource.size();
		int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < size; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(layoutParams);
			LogUtils.d("pics", "width=" + iv.getWidth());
			// The tag is the page index, which onClick uses to find the item and instantiateItem
			// uses in its findViewWithTag check.
			iv.setTag(i);
			iv.setOnClickListener(this);
			pageViews.add(iv);
			loadPic(iv, m_dataSource.get(i).getImg());
		}
		String titleStr = m_dataSource.get(0).getTitle();
		title.setText(titleStr);
		// Resetting the adapter and notifying it, with getItemPosition returning POSITION_NONE,
		// makes the pager rebuild its pages from the new pageViews.
		viewPager.setAdapter(null);
		viewPager.setAdapter(imgAdapter);
		imgAdapter.notifyDataSetChanged();
		// Starts in the middle of the virtual range so the user can swipe either way. With 4 pages
		// the count is 4000 and the start item is 2000, and 2000 % 4 = 0 shows the first image.
		viewPager.setCurrentItem(pageViews.size() * 500);
	}

	/**
	 * Shows a cached bitmap at once if one exists; otherwise it shows a placeholder while the
	 * loader fetches the image and sets it in its callback.
	 */
	private void loadPic(final ImageView iv, final String Url) {
		
		
		int imgHeight = viewPager.getLayoutParams().height;
		LogUtils.d("pics", "imgHeight=" + imgHeight + ";width=" + iv.getWidth());
		// The pager's layout height is 0 when no fixed height is given, so 180 is used as the
		// decode height instead.
		if (imgHeight == 0) {
			imgHeight = 180;
		}
		Bitmap bitmap = FileUtils.getBitmapFile(Url, imgHeight);
		
		if (bitmap == null) {
			iv.setImageResource(R.drawable.newsdetaildefaultbg);
			// The loader may also return a bitmap right away; that return value falls through to
			// the check below.
			bitmap = imageLoader.loadNewsDetailBitmap(Url,
					new BasicImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							if (bitmap != null && !bitmap.isRecycled()) {
								try {
									iv.setImageBitmap(bitmap);
								} catch (Exception e) {
									iv.setImageResource(R.drawable.newsdetaildefaultbg);
								}
							} else {
								iv.setImageResource(R.drawable.newsdetaildefaultbg);
							}
						}
					});
			LogUtils.d("recycle", "get bitmap from url" + imgHeight);
		} else {
			LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
		}
		// Covers both a cache hit and an immediate loader result; a null or recycled bitmap is
		// never set.
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				iv.setImageBitmap(bitmap);
			} catch (Exception e) {
				iv.setImageResource(R.drawable.newsdetaildefaultbg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is an index into m_dataSource; after doubling, indexes 2 and 3 open the same
		// items as 0 and 1.
		if (v.getTag() instanceof Integer) {
			int position = (Integer) v.getTag();
			if (position < m_dataSource.size()) {
				NewsList news = m_dataSource.get(position);
				// isnews "1" opens the article screen. This branch casts the context to Activity
				// for the fade transition, so the manager must be built with an Activity.
				if ("1".equals(news.getIsnews())) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					intent.setClass(mContext, NewsDetail.class);
					bundle.putString("id", news.getId());
					bundle.putInt("pos", 0);
					bundle.putString("subtype", news.getSubtype());
					bundle.putString("url", news.getUrl());
					bundle.putBoolean("wapi", true);				
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				} else if ("2".equals(news.getIsnews())) {
					// For isnews "2", the item's picture URLs and captions go into a
					// PhotoDataContext, and the values it derives are passed to the gallery
					// screen.
					PhotoDataContext photo = new PhotoDataContext();
					photo.setId(news.getId());
					photo.setTitle(news.getTitle());
					photo.setUrl(news.getUrl());
					photo.setUrls(news.getPics());
					photo.setAbstracts(news.getPicsAbstract());
					Intent intent = new Intent(mContext, PhotoDetail.class);

					intent.putExtra("top", "");
					intent.putExtra("childUrls", photo.getChildUrls());
					intent.putExtra("firstUrl", photo.getFirstScaleUrl());
					intent.putExtra("imgNotes", photo.getImageAbstracts());
					intent.putExtra("title", photo.getTitle());
					intent.putExtra("commentcount", "0");
					intent.putExtra("id", photo.getId());
					intent.putExtra("url", photo.getUrl());
					mContext.startActivity(intent);
				} else if ("0".equals(news.getIsnews())) {
					// For isnews "0", an empty URL does nothing. isout "1" hands the URL to any
					// app that can view it, isout "0" opens it in the in-app web view, and any
					// other value does nothing.
					if (CommonUtils.isNull(news.getUrl()))
						return;
					if ("1".equals(news.getIsout())) {
						try {
							Intent intent = new Intent();
					        intent.setAction("android.intent.action.VIEW");      
					        intent.addCategory("android.intent.category.DEFAULT");
					        intent.setData(Uri.parse(news.getUrl()));      
					        mContext.startActivity(intent);
						} catch (Exception e) {
							// If starting the viewer throws, for example because no app handles
							// the URL, the trace is printed and the click is ignored.
							e.printStackTrace();
						}
					} else if ("0".equals(news.getIsout())) {
						Intent intent = new Intent();
						intent.setClass(mContext, CommonWebviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", "新闻");
						bundle.putString("url", news.getUrl());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
					
				}
			}
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts message 0; the page change happens in
	 * mHandler.
	 */
	private class PlayTimerTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs this manager.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				long playl = System.currentTimeMillis();
				// Whole seconds, so time > 2 means at least 3 full seconds. A selection at 10,000
				// ms and a tick at 12,900 ms give 2, so the tick is skipped; a tick at 13,000 ms
				// gives 3, so the pager advances.
				long time = (playl - updatel) / 1000; // 防止滚动过程中执行自动滚动
				LogUtils.i("pics", "time=" + time);
				if (time > 2) {
					int currentPois = viewPager.getCurrentItem();
					currentPois++;
					if (currentPois < Integer.MAX_VALUE) {
						viewPager.setCurrentItem(currentPois);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 开始自动轮播
	 */
	public void startPlay() {
		// With one page or none there is nothing to rotate. Each call creates a new Timer and
		// overwrites playTimer, so stopPlay cancels only the latest one.
		if (pageViews.size() > 1) {
			playTimer = new Timer();
			playTimerTask = new PlayTimerTask();
			playTimer.schedule(playTimerTask, PLAY_CYCLE, PLAY_CYCLE);
			LogUtils.i("pics", "start play...");
		}
	}

	/**
	 * 结束自动轮播
	 */
	public void stopPlay() {
		// Cancelling and nulling both the Timer and its task lets startPlay run again afterward;
		// when nothing is playing, this method only logs.
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		if (playTimerTask != null) {
			playTimerTask.cancel();
			playTimerTask = null;
		}
		LogUtils.i("pics", "stop play...");
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (pageViews.size() <= 0)
				return;
			// Maps the virtual page to a pageViews index. For example, page 2003 with 4 pages
			// gives 3, whose title is that of the second item, and its dot is 3 % 2 = 1.
			position = position % pageViews.size();
			String titleStr = m_dataSource.get(position).getTitle();
			title.setText(titleStr);
			// This only applies after two-item doubling, when pageViews outnumbers the dots.
			if (position >= imageViews.length) {
				position = position % imageViews.length;
			}

			for (int i = 0; i < imageViews.length; i++) {
				if (position != i) {
					imageViews[i].setImageResource(R.drawable.dot);
				} else {
					imageViews[i].setImageResource(R.drawable.dot_focused);
				}
			}
			// Recorded so the timer does not advance shortly after any page change, whether manual
			// or automatic.
			updatel = System.currentTimeMillis();
		}
	}

	/**
	 * 循环Pager适配器
	 * 
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A single page is not looped; more pages report 1000 times their number, so swiping
			// rarely reaches an end.
			return pageViews.size() <= 1 ? pageViews.size() : pageViews.size() * 1000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged treat existing pages as gone and
			// instantiate them again.
			return POSITION_NONE;
		}

		/**
		 * Pages are never removed here, so instantiated views stay attached until setData calls
		 * removeAllViews.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Many virtual positions share one ImageView, and a view can have only one parent, so
			// it is added only if no child with that index tag is already attached.
			position = position % pageViews.size();
			if (((ViewPager) container).findViewWithTag(position) == null) {
				((ViewPager) container).addView(pageViews.get(position));
			}
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	/**
	 * Assigned in the constructor and reused by setData.
	 */
	private ImagePagerAdapter imgAdapter;

}

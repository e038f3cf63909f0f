/*
 * Shows a group of news photos full screen in a swipeable pager, with a caption, a "position /
 * total" counter and save, share and comment actions. The image urls, notes and title come from
 * the launching Intent. When the group is opened from the news list, they are instead fetched over
 * HTTP and parsed, and the pager is built only after that. ImagePagerAdapter pads the url list
 * with a placeholder at each end, so pager positions 1..n are real photos, and the static
 * currentPoi holds that 1-based position for every component. Page changes, downloads, taps and
 * server replies reach the UI through several Handlers. The comment count on the reply button is
 * capped at "99+" and is raised locally after a successful post.
 */
package com.talrilia.news.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.group.PhotoAvtivity;
import com.talrilia.news.photo.basic.CacheManager;
import com.talrilia.news.photo.basic.ImageDownThread;
import com.talrilia.news.photo.basic.PhotoImageUtil;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.util.DataUtil;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.widget.CommentPopupWindow;
import com.talrilia.news.xmlpullhandler.CommentList;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;
import com.talrilia.news.xmlpullhandler.PhotoDataContextParseUtil;
import com.talrilia.ui.photo.FixedSpeedScroller;
import com.talrilia.ui.photo.MyScaleImageView;
import com.talrilia.ui.photo.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PhotoDetail extends NewsMenuBasicActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Static, so the value outlives one instance; getInitBundle resets it to "0" and then
	 * overwrites it with the intent extra, which can leave it null. Display code parses it as a
	 * decimal: above 99 shows "99+", 1 to 99 shows the number, anything else shows "0".
	 */
	public static String commentcount = "0";

	private final static int MESSAGE_SUCCESS = 0;
	private final static int MESSAGE_FAILURE = 1;

	/**
	 * Handled by mHandler, which hides the progress bar and shows the load_bitmap_error toast.
	 */
	private final static int LOAD_BITMAP_ERROR = 3;

	private static final String SEND_COMMENT_URL = "http://comment.tool.news.example/Comment/PostComment.do";

	private GestureDetector mGestureDetector;
	private static String fromwhere = "";
	/**
	 * Pager position of the photo on screen, where 0 and urls.length + 1 are placeholders, so
	 * urls[currentPoi - 1] is the current image. It is static, which is why clearData puts it back
	 * to 1.
	 */
	public static int currentPoi = 1;

	private RelativeLayout switcherContainer;
	public BasicImageLoader imageLoader;

	private ProgressBar mBar;

	private RelativeLayout mTopBarLayout;
	private TextView mPhotoIndex;
	private TextView mPhotoNotes;

	private MyViewPager myPager;
	private ImagePagerAdapter mAdapter;
	private FixedSpeedScroller mScroller;

	/**
	 * These group fields are static; each getInitBundle overwrites them, and a fetched
	 * PhotoDataContext replaces the title and url again.
	 */
	private static String groupId;
	private static String groupTitle;
	private static String groupUrl;

	/**
	 * Always urls.length, recomputed whenever urls is replaced; it is the counter's total and the
	 * upper bound checked in onFling.
	 */
	private static int imgCounts;

	private String topid = "";

	private LinearLayout bottomBack;
	private TextView replybtn;
	private ImageView bottomShare;
	private ImageView bottomSave;

	/**
	 * Real image urls without placeholders; after getInitBundle the array has at least one
	 * element.
	 */
	private String[] urls = null;
	private String[] imgNotes = null;

	/**
	 * True while the bars are shown; each confirmed single tap flips it.
	 */
	private boolean isFirstClick = true;
	private RelativeLayout bottomLayout, reviewbtnRelativeLayout;
	/**
	 * Starts at -1, so the first onConfigurationChanged always counts as an orientation change.
	 */
	private int screenState = -1;

	/**
	 * Url of the image last chosen by initImgNotes; the share path, the Weibo picurl and the
	 * refresh retry all read it.
	 */
	private static String currentDownUrl;
	private String currentNotes = "";
	private boolean fromNewsList = false;
	private ImageView reviewmaskReply;

	protected HandleRefreshView handleRefreshView = new HandleRefreshView();

	private CommentPopupWindow commentWindow;

	private boolean isFromWeb = false;

	@Override
	public String setLayoutName() {

		// Comma-separated layout names, with this screen's layout first and the base class's list
		// after it.
		return "photodetail_layout" + "," + super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {

		return super.SetViewOnClickListener();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		super.setEventHandlerInterface();
		// The base call still runs, but its result is dropped; only the photo detail event
		// interface is returned.
		return EventInterfaceFactory.getPhotoDetailInterface();
	}

	@Override
	public void setViewsProperty() {

		super.setViewsProperty();

		// initView must come first because initAdapterData uses myPager and mPhotoNotes. For
		// groups fetched from the news list, getServerDataHandler builds the adapter later
		// instead.
		initView();
		initData();

		if (!fromNewsList) {
			initAdapterData();
		}
		imageLoader = new BasicImageLoader();

		getCommentCount();
	}

	public void initView() {

		// Views held in viewHashMapObj are looked up by id name; the rest are found with
		// findViewById.
		myPager = (MyViewPager) viewHashMapObj.get("switcher");
		switcherContainer = (RelativeLayout) viewHashMapObj.get("switcher_container");
		// Touches on the container go to mGestureDetector through onTouch.
		switcherContainer.setOnTouchListener(this);
		mBar = (ProgressBar) viewHashMapObj.get("bar");
		mPhotoIndex = (TextView) viewHashMapObj.get("photoIndex");
		mPhotoNotes = (TextView) viewHashMapObj.get("photo_notes");

		reviewbtnRelativeLayout = (RelativeLayout) this.findViewById(R.id.reviewbtnRelativeLayout);
		bottomBack = (LinearLayout) this.findViewById(R.id.bottom_back);
		replybtn = (TextView) this.findViewById(R.id.replybtn);
		bottomSave = (ImageView) this.findViewById(R.id.bottom_save);
		bottomShare = (ImageView) this.findViewById(R.id.bottom_share);

		reviewmaskReply = (ImageView) this.findViewById(R.id.reviewmask_reply);

		// Lets a long caption scroll inside its TextView; initImgNotes scrolls it back to the top.
		mPhotoNotes.setMovementMethod(ScrollingMovementMethod.getInstance());

		bottomShare.setOnClickListener(this);
		bottomSave.setOnClickListener(this);

		// Integer.valueOf throws NumberFormatException on a non-numeric count, and nothing catches
		// it here. For example, "150" shows "99+", "7" shows "7" and "-2" shows "0".
		if (!CommonUtils.isNull(commentcount)) {
			if (Integer.valueOf(commentcount) > 0) {
				if (Integer.valueOf(commentcount) > 99) {
					replybtn.setText("99+");
				} else {
					replybtn.setText(commentcount);
				}
			} else {
				replybtn.setText("0");
			}
		}

		reviewbtnRelativeLayout.setOnClickListener(this);
		bottomBack.setOnClickListener(this);

		mTopBarLayout = (RelativeLayout) this.findViewById(R.id.reviewLinearLayout_reply);
		mTopBarLayout.setVisibility(View.VISIBLE);
		bottomLayout = (RelativeLayout) viewHashMapObj.get("bottom_layout");
		bottomLayout.setVisibility(View.VISIBLE);
		// 200 of 255 leaves the bottom bar partly see-through over the photo.
		bottomLayout.getBackground().setAlpha(200);

		// Tapping the reply mask opens the inline comment window; the review button opens
		// ReplyActivity instead.
		reviewmaskReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommentWindow();
			}
		});
	}

	private void initData() {

		// GestureScrollListener returns true from onDown and onScroll, so onTouch reports those
		// gestures as handled.
		mGestureDetector = new GestureDetector(this, new GestureScrollListener());
	}

	private void initAdapterData() {

		// The adapter forwards its message 3 to mHandler as message 4, which toggles the bars.
		mAdapter = new ImagePagerAdapter(this.getApplicationContext(), urls, mHandler);
		myPager.setAdapter(mAdapter);
		// Page changes post to the adapter's handler, which resets the zoom of the page just left
		// and refreshes the caption.
		myPager.setOnPageChangeListener(new GuidePageChangeListener(mAdapter.getHandler()));

		// The caption is set before the pager moves; with isFirst true it reads the first url and
		// note.
		initImgNotes(true);
		// Because position 0 is a placeholder, the 1-based currentPoi lands directly on
		// urls[currentPoi - 1].
		myPager.setCurrentItem(currentPoi);

		try {
			// Replaces ViewPager's private mScroller field through reflection with a
			// FixedSpeedScroller that uses an accelerating interpolator. If the field cannot be
			// found or set, the exception is printed and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(myPager.getContext(), new AccelerateInterpolator());
			mField.set(myPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getInitBundle() {

		// Reset first because the field is static and would otherwise carry the previous screen's
		// count.
		commentcount = "0";

		Intent intent = this.getIntent();
		fromNewsList = intent.getBooleanExtra("from", false);
		isFromWeb = intent.getBooleanExtra("fromweb", false);
		// A missing or empty childUrls extra falls back to a one-element array holding the
		// firstUrl extra.
		urls = intent.getStringArrayExtra("childUrls");
		if (urls == null || urls.length == 0) {
			String firstImgUrl = intent.getStringExtra("firstUrl");
			urls = new String[] {
				firstImgUrl
			};
		}
		imgNotes = intent.getStringArrayExtra("imgNotes");
		// Taken after the fallback, so it is at least 1.
		imgCounts = urls.length;

		groupId = intent.getStringExtra("id");
		groupTitle = intent.getStringExtra("title");
		// Built from the id extra; a fetched group replaces it with photo.getUrl().
		groupUrl = String.format("http://iapp.news.example/news/%s/news.html", intent.getStringExtra("id"));

		fromwhere = intent.getStringExtra("where");
		// The default of 1 is the first real photo.
		currentPoi = intent.getIntExtra("index", 1);
		articlesource = intent.getStringExtra("articlesource");
		// A missing source defaults to "3"; gotoReplyActivity sends currentPoi only for "3", and
		// getCommentCount passes the source with its request.
		if (articlesource == null || articlesource.length() == 0) {
			articlesource = "3";
		}

		// With the title as a one-element fallback, initImgNotes always has at least index 0 to
		// clamp to.
		if (imgNotes == null || imgNotes.length == 0) {
			imgNotes = new String[] {
				groupTitle
			};
		}

		// Any exception here is swallowed, keeping the values read before it.
		try {
			commentcount = intent.getStringExtra("commentcount");
			topid = intent.getStringExtra("topid");

			if (topid == null) {
				topid = "";
			}

			if (fromNewsList) {
				String id = intent.getStringExtra("id");
				// The fetch runs on its own thread; setViewsProperty skips initAdapterData when
				// fromNewsList is set.
				getPhotoData(id);
			}

		} catch (Exception e) {
		}
	}

	private void initImgNotes(boolean isFirst) {

		// With isFirst true the first url and note are used whatever currentPoi holds; otherwise
		// currentPoi - 1 turns the pager position into a urls index.
		int poi;
		if (isFirst) {
			poi = 0;
		} else {
			poi = currentPoi - 1;
		}

		currentDownUrl = urls[poi];

		int urlLens = imgNotes.length;
		// The note index is poi + 1, clamped to the last element. With 3 notes, poi 1 reads
		// imgNotes[2], and poi 2 gives 3, which is clamped to 2. The one-element fallback always
		// reads imgNotes[0].
		String imgAbstract = imgNotes[poi + 1 >= urlLens ? urlLens - 1 : poi + 1];
		// A note that is a single space is replaced by the group title; any other note is trimmed.
		mPhotoNotes.setText(" ".equals(imgAbstract) ? groupTitle : imgAbstract.trim());

		try {
			// The stored text becomes the Weibo share content.
			currentNotes = mPhotoNotes.getText().toString();
			if (CommonUtils.isNull(currentNotes)) {
				currentNotes = "";
			}
		} catch (Exception e) {

		}

		// The scroll reset is posted so it runs after the new text has been laid out.
		mPhotoNotes.post(new Runnable() {

			@Override
			public void run() {
				mPhotoNotes.scrollTo(0, 0);
			}
		});

		// With currentPoi 3 and imgCounts 12 the text is "3 / 12      Title". The span covers
		// characters 4 to 6, which is the "12", at comment_text_size.
		String text1 = currentPoi + " / ";
		String text2 = imgCounts + "";
		SpannableStringBuilder style = new SpannableStringBuilder(text1);
		style.append(text2);
		style.append("      " + groupTitle);
		style.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.comment_text_size)), text1.length(), text1.length()
				+ text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPhotoIndex.setText(style);
	}

	private void gotoReplyActivity() {

		Intent intent1 = new Intent();
		intent1.setClass(this, ReplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("newstitle", groupTitle);
		bundle.putString("currentnews_pid", topid);
		bundle.putString("url", groupUrl);
		// currentPoi is sent as a string only when articlesource is "3"; otherwise the value is
		// null.
		bundle.putString("currentPoi", "3".equals(articlesource) ? String.valueOf(currentPoi) : null);
		bundle.putString("articleid", groupId);
		bundle.putString("commentcount", commentcount);
		bundle.putString("articlesource", articlesource);
		bundle.putBoolean("isPhoto", true);
		intent1.putExtras(bundle);
		// 新闻详情评论跳转该handler
		gs.newsDetailHandler = handleRefreshView;
		// Started only after the extras and gs.newsDetailHandler are in place; the fade pair
		// replaces the default transition.
		this.startActivity(intent1);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bottom_back:
			// When the screen was opened from the web, it starts PhotoAvtivity before finishing.
			if (isFromWeb) {
				startActivity(new Intent(this, PhotoAvtivity.class));
			}
			finish();
			break;
		case R.id.bottom_share:
			// The context menu is keyed by the share button's id.
			showContextMenu(v.getId());
			break;
		case R.id.reviewbtnRelativeLayout:
			gotoReplyActivity();
			break;
		case R.id.bottom_save:
			downloadToLocal();
			break;
		default:
			break;
		}
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {

		String content = "";
		// Both WeiXin and QQ share the first note, not the note of the photo on screen.
		if (imgNotes != null && imgNotes.length > 0) {
			content = imgNotes[0];
		}

		// storeBitmapForShare only builds a local path from currentDownUrl.
		WeiXinUtils.sendToWeiXin(this, groupTitle, content, storeBitmapForShare(), groupUrl, groupId, isFirends);
	}

	@Override
	public void moveToCopy() {

		String url = groupUrl;
		// Only groupUrl is copied, through the text ClipboardManager.
		ClipboardManager cm = (ClipboardManager) this.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(url);
	}

	@Override
	public void moveToSmsShare() {

		// An smsto: uri with no recipient lets the user choose one; the body carries the title and
		// groupUrl.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", "分享示例新闻：[" + groupTitle + "]" + groupUrl + " @示例无线");
		startActivity(it);
	}

	@Override
	public void moveToMailShare() {

		Uri uri = Uri.parse("mailto:");
		// ACTION_SENDTO with mailto: data limits the chooser to email apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, groupTitle);
		intent.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + groupTitle + "]" + groupUrl + " @示例无线");
		startActivity(intent);
	}

	@Override
	public void moveToQQShare(int isFirends) {

		String content = "";
		if (imgNotes != null && imgNotes.length > 0) {
			content = imgNotes[0];
		}

		QQShareUtils.sendToQQ(this, groupTitle, content, storeBitmapForShare(), groupUrl, groupId, isFirends);
	}

	@Override
	public void moveToWeiboShare() {

		Intent intent = new Intent();

		intent.setClass(this, WeiboShareActivity.class);

		Bundle bundle = new Bundle();

		// picpath is the local path built from currentDownUrl, and picurl is that remote url.
		String picPath = storeBitmapForShare();
		String picurl = currentDownUrl;

		bundle.putString("picurl", picurl);
		bundle.putString("picpath", picPath);
		bundle.putString("title", groupTitle);
		bundle.putString("url", groupUrl);
		bundle.putBoolean("issinavideo", false);

		if (CommonUtils.isNull(currentNotes)) {
			currentNotes = "";
		}

		bundle.putString("whatcontent", "分享示例图集");

		bundle.putString("content", currentNotes);

		intent.putExtras(bundle);

		startActivity(intent);
	}

	private String storeBitmapForShare() {

		// The path is the hidden app folder on external storage plus the file name taken from
		// currentDownUrl. Nothing is written and the file's existence is not checked.
		String save_url = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/temp_pic/";
		save_url = save_url + Util.getFileNameFromUrl(currentDownUrl);
		return save_url;
	}

	private void downloadToLocal() {

		// Saving is tried only when external storage is MEDIA_MOUNTED; otherwise the no_sdcard
		// toast is shown.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				// currentPoi - 1 maps the pager position to a urls index; any failure shows
				// save_photo_error.
				PhotoImageUtil.downloadToLocal(this.getApplicationContext(), urls[currentPoi - 1]);
			} catch (Exception ex) {
				ToastBasic.showToast(this.getResources().getString(R.string.save_photo_error));
				ex.printStackTrace();
			}
		} else {
			ToastBasic.showToast(this.getResources().getString(R.string.no_sdcard));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Only an orientation change has an effect. Both branches are empty, so the one effect is
		// resetting the caption scroll.
		if (screenState != newConfig.orientation) {
			screenState = newConfig.orientation;
			if (screenState == Configuration.ORIENTATION_LANDSCAPE) {

			} else {

			}
			mPhotoNotes.post(new Runnable() {

				@Override
				public void run() {
					mPhotoNotes.scrollTo(0, 0);

				}
			});
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returns false whatever the base class did with the event.
		super.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The result of the gesture detector decides whether the container consumed the touch.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void clearData() {

		// Drops the memory image cache, sets the static currentPoi back to 1 so a new instance
		// starts at the first photo, and releases the adapter's data.
		CacheManager.getInstance().clearFromMemory(false);
		currentPoi = 1;
		mAdapter.clearData();
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		private Handler mHandler;

		public GuidePageChangeListener(Handler handler) {

			mHandler = handler;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * With 4 urls the pages are 0..5; landing on 0 jumps to 1 and landing on 5 jumps to 4.
		 * Each jump calls this method again with a real page.
		 */
		@Override
		public void onPageSelected(int position) {

			LogUtils.e("selectPoi", position + "");
			if (position == 0) {
				myPager.setCurrentItem(position + 1);
				return;
			}

			if (position == (urls.length + 1)) {
				myPager.setCurrentItem(position - 1);
				return;
			}
			if (currentPoi != position) {
				// The message carries the previous currentPoi. The handler runs it after this
				// method returns, so initImgNotes(false) already sees the updated currentPoi.
				Message msg = mHandler.obtainMessage(1, currentPoi);
				mHandler.sendMessage(msg);
				// Clamped to urls.length and then selected again with a smooth scroll.
				currentPoi = position >= urls.length ? urls.length : position;
				myPager.setCurrentItem(currentPoi, true);
			}
		}
	}

	public static class HandlerUtil {

		/**
		 * obj is set only for a non-null argument.
		 */
		public static void sendMyMessage(Handler handler, int messageId, Object obj) {

			Message msg = handler.obtainMessage();
			msg.what = messageId;
			if (obj != null) {
				msg.obj = obj;
			}

			handler.sendMessage(msg);
		}

	}

	/**
	 * Creates one view per pager position over the padded url array and stores each view in views
	 * at its position, so code keyed on currentPoi can find it. Edge positions get a bare
	 * placeholder layout. Real positions get a ViewHolder and start a cached download.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private String[] dataSource;
		/**
		 * Parallel to dataSource; each instantiateItem overwrites the entry for its position.
		 */
		private View[] views = null;
		private Handler mHandler;

		private ImageDownThread downThread;
		
		/**
		 * The refresh button retries the current photo only when the network check passes.
		 */
		private View.OnClickListener refreshClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!Utility.CheckNetwork(PhotoDetail.this)) {
					ToastBasic.showToast(R.string.net_error);
					return;
				}

				downloadBitmap();
			}
		};

		private void downloadBitmap() {

			// views is indexed by pager position, so currentPoi indexes it directly; an
			// out-of-range position returns early.
			if (currentPoi > (views.length - 1)) {
				return;
			}

			View view = views[currentPoi];

			if (view == null) {
				return;
			}

			// Placeholder views carry no tag, so their null holder ends the retry.
			final ViewHolder holder = (ViewHolder) view.getTag();

			if (holder == null) {
				return;
			}

			final ImageView refresh = holder.refreshView;
			final MyScaleImageView img = holder.img;
			final ProgressBar bar = holder.bar;

			refresh.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);

			try {

				ImageDownThread.ImageDownloadItem item = new ImageDownThread.ImageDownloadItem();
				// The retry downloads currentDownUrl, the url last chosen by initImgNotes.
				item.imageUrl = currentDownUrl;
				item.isDefined = false;
				item.callback = new ImageDownThread.ImageDownloadCallback() {
					@Override
					public void update(ImageDownThread.Res res) {
						Bitmap bm = res.getBitmap();
						bar.setVisibility(View.GONE);
						if (bm == null) {
							refresh.setVisibility(View.VISIBLE);
							ToastBasic.showToast(R.string.load_time_out);
						} else {
							img.setImageBitmap(bm);
							// On success the bitmap is set directly and again through message 2,
							// which also calls notifyDataSetChanged.
							Message msg = handler.obtainMessage(2);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("img", img);
							map.put("bitmap", bm);
							msg.obj = map;
							handler.sendMessage(msg);
						}
					}
				};
				// Only a non-null, unrecycled return value is shown here; otherwise the image is
				// left to the callback.
				Bitmap bitmap = downThread.downloadWithCache(item);
				if (bitmap != null && !bitmap.isRecycled()) {
					img.setImageBitmap(bitmap);
					closeDialog(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public ImagePagerAdapter(Context context, String[] urls, Handler handler) {

			mContext = context;
			try {
				// If addTwoUrl throws, the exception is printed. Null urls leave dataSource and
				// views null, and getCount returns 0.
				dataSource = addTwoUrl(urls);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (urls != null) {
				views = new View[dataSource.length];
			}

			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			downThread = ImageDownThread.getInstance(mContext);
			mHandler = handler;
		}

		@Override
		public int getCount() {

			// For n urls this is n + 2.
			return dataSource != null ? dataSource.length : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the view itself, so the view serves as its own key.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// Each instantiation inflates a fresh view with no reuse; destroyItem removes
			// whichever view was last stored for that position.
			View view = newView(position);
			bindView(view, position);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {

			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		class ViewHolder {

			MyScaleImageView img;
			ImageView refreshView;
			ProgressBar bar;
		}

		
		/**
		 * Message 1 comes from GuidePageChangeListener with the previous position, and message 2
		 * comes from downloadBitmap. Message 3 is forwarded as 4 to the handler given to the
		 * constructor. newView gives this handler to every MyScaleImageView.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					if (views != null) {
						try {
							// The page just left is reset to FIT_CENTER and unscaled so it shows
							// fitted on return. Any exception, such as a null views entry, is
							// swallowed and also skips initImgNotes.
							int lastPoi = (Integer) msg.obj;
							ImageView imgView = (ImageView) views[lastPoi].findViewById(R.id.temp);
							MyScaleImageView myimg = (MyScaleImageView) imgView;
							myimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
							myimg.isPicScale = false;
							myimg.isSmall = true;
							MyScaleImageView.clearScaleValues();
							initImgNotes(false);
						} catch (Exception e) {

						}
					}
					break;

				case 2:
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					MyScaleImageView img = (MyScaleImageView) map.get("img");
					Bitmap bitmap = (Bitmap) map.get("bitmap");
					img.setImageBitmap(bitmap);
					// getItemPosition keeps the default of POSITION_UNCHANGED, so this call does
					// not rebuild existing pages.
					mAdapter.notifyDataSetChanged();
					break;
				case 3:
					// Passed to the constructor's handler, which initAdapterData sets to the
					// activity's mHandler.
					mHandler.sendEmptyMessage(4);
					break;

				}
			}
		};

		private View newView(int position) {

			View view = null;
			// The first and last positions hold the "temp_url" placeholders.
			if (position == 0 || position == (dataSource.length - 1)) {
				view = mInflater.inflate(R.layout.photodetailholder, null, false);
			} else {
				ViewHolder holder = new ViewHolder();
				view = mInflater.inflate(R.layout.photodetailtempitem, null, false);
				holder.img = (MyScaleImageView) view.findViewById(R.id.temp);
				holder.img.setHandler(handler);
				holder.refreshView = (ImageView) view.findViewById(R.id.refresh_view);
				holder.refreshView.setOnClickListener(refreshClickListener);
				holder.bar = (ProgressBar) view.findViewById(R.id.bar);
				holder.bar.setVisibility(View.VISIBLE);
				view.setTag(holder);
			}

			// Stored so that destroyItem, downloadBitmap and message 1 can find the view by
			// position.
			views[position] = view;
			return view;
		}

		private void bindView(View view, int position) {

			if (position == 0 || position == (dataSource.length - 1)) {
				return;
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			final MyScaleImageView img = holder.img;
			final ImageView refreshView = holder.refreshView;
			final ProgressBar bar = holder.bar;

			String url = dataSource[position];

			// The tag keeps the url from before any rewrite below.
			img.setTag(url);

			try {

				if (fromwhere != null && fromwhere.equals("newsdetail")) {
					url = url.replace("minimg.news.example/", "");
				}

				ImageDownThread.ImageDownloadItem item = new ImageDownThread.ImageDownloadItem();
				item.imageUrl = url;
				item.isDefined = false;
				item.callback = new ImageDownThread.ImageDownloadCallback() {

					@Override
					public void update(ImageDownThread.Res res) {

						Bitmap bm = res.getBitmap();
						bar.setVisibility(View.GONE);
						if (bm == null) {
							refreshView.setVisibility(View.VISIBLE);
							ToastBasic.showToast(R.string.load_time_out);
						} else {
							img.setImageBitmap(res.getBitmap());
						}
					}
				};
				Bitmap bitmap = downThread.downloadWithCache(item);

				// A cached bitmap also hides the progress bar at once; otherwise the callback does
				// it.
				if (bitmap != null && !bitmap.isRecycled()) {
					bar.setVisibility(View.GONE);
					img.setImageBitmap(bitmap);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void clearData() {

			if (dataSource != null) {
				// After this call getCount returns 0.
				dataSource = null;
			}

			if (views != null) {
				views = null;
			}

			// Stops the ImageDownThread instance obtained from getInstance in the constructor.
			downThread.stopThread();

			MyScaleImageView.clearScaleValues();
			System.gc();

		}

		public Handler getHandler() {

			return handler;
		}

		public View[] getViews() {

			return views;
		}
	}

	// Pads the array with a placeholder url at each end, used for the pager's edge pages.
	public String[] addTwoUrl(String url[]) {

		String[] newUrls = null;

		if (url == null) {
			return newUrls;
		}

		// A null input returns null, and an empty input gives only the two placeholders. For
		// example, ["a","b"] becomes ["temp_url","a","b","temp_url"].
		newUrls = new String[url.length + 2];

		newUrls[newUrls.length - 1] = "temp_url";
		newUrls[0] = "temp_url";

		for (int i = 0, len = url.length; i < len; i++) {
			newUrls[i + 1] = url[i];
		}
		return newUrls;
	}

	/**
	 * Returning true from onDown and onScroll keeps the detector receiving the rest of each
	 * gesture.
	 */
	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// currentPoi is decremented only when the fling does not move right to left, that is,
			// when e2 is at or right of e1. For example, currentPoi 0 becomes -1 and shows
			// already_first. On photo 5 of 5 a leftward fling leaves 5 unchanged, and since 5 >= 5
			// it shows already_end.
			if(!(e1.getX() - e2.getX() > 0 )){
				currentPoi--;
			}
			
			if (currentPoi < 0) {
				ToastBasic.showToast(getResources().getString(R.string.already_first));
			} else if (currentPoi >= imgCounts) {
				ToastBasic.showToast(getResources().getString(R.string.already_end));
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			// The first tap hides the top bar and the counter (INVISIBLE) and the bottom bar
			// (GONE); the next tap shows them again.
			if (isFirstClick) {
				mTopBarLayout.setVisibility(View.INVISIBLE);
				mPhotoIndex.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(View.GONE);
				isFirstClick = false;
			} else {
				mTopBarLayout.setVisibility(View.VISIBLE);
				mPhotoIndex.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				isFirstClick = true;
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * What codes map to share targets: 0 and 1 are WeiXin with flag 0 or 1, 2 is Weibo, 3 is a
	 * toast, 4 is mail, 5 is copy, and 6 and 7 are QQ with flag 0 or 1.
	 */
	private class HandleRefreshView extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				moveToWeiXinShare(0);
				break;
			case 1:
				moveToWeiXinShare(1);
				break;
			case 2:
				moveToWeiboShare();
				break;

			case 3:
				Toast.makeText(PhotoDetail.this, "图片无法搜藏", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				moveToMailShare();
				break;
			case 5:
				moveToCopy();
				break;
			case 6:
				moveToQQShare(0);
				break;
			case 7:
				moveToQQShare(1);
				break;
			}

		}
	}

	@Override
	public int setMenuIndex() {

		return 0;
	}

	@Override
	public boolean isNeedMenu() {

		return false;
	}

	@Override
	public boolean isMainPage() {

		return false;
	}

	@Override
	public void onPause() {

		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {

		super.onResume();

		MobclickAgent.onResume(this);
		// The count is requested again on each resume. The button is redrawn from the current
		// value, and parse errors are caught here.
		getCommentCount();

		try {
			if (!CommonUtils.isNull(commentcount)) {
				if (Integer.valueOf(commentcount) > 0) {
					if (Integer.valueOf(commentcount) > 99) {
						replybtn.setText("99+");
					} else {
						replybtn.setText(commentcount);
					}
				} else {
					replybtn.setText("0");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {

		return false;
	}

	@Override
	public void showRefreashPage() {

	}

	@Override
	public void refreashCurrentPage() {

	}

	@Override
	public boolean isNeedAD() {

		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {

		return false;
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
	public void nightModeScene() {

		// share comes from the base class and may be null. Both modes set the same wrap-content
		// size and differ only in the drawable.
		if (share != null) {
			share.setImageResource(R.drawable.yj_photo_share);
			ViewGroup.LayoutParams layoutParams = share.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	public void dayModeScene() {

		if (share != null) {
			share.setImageResource(R.drawable.photo_share);
			ViewGroup.LayoutParams layoutParams = share.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	public void receiveCommentSuccess() {

		// Message 10 makes mHandler show the stored count plus one.
		Message m = new Message();
		m.what = 10;
		mHandler.sendMessage(m);
	}

	@Override
	public boolean isNeedSearch() {

		return false;
	}

	/**
	 * Message 2 reports a network error, 3 a bitmap error, 4 toggles the three bars and 10 raises
	 * the comment count. MESSAGE_SUCCESS does nothing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_SUCCESS:

				break;
			case 2:
				mBar.setVisibility(View.INVISIBLE);
				ToastBasic.showToast(PhotoDetail.this.getResources().getString(R.string.net_error));
				break;

			case LOAD_BITMAP_ERROR:
				mBar.setVisibility(View.GONE);
				ToastBasic.showToast(PhotoDetail.this.getResources().getString(R.string.load_bitmap_error));
				break;
			case 4:

				if (mTopBarLayout != null) {
					// The top bar toggles between INVISIBLE and VISIBLE, while the bottom bar and
					// the counter toggle between GONE and VISIBLE.
					if (mTopBarLayout.getVisibility() == View.INVISIBLE) {
						mTopBarLayout.setVisibility(View.VISIBLE);
					} else {
						mTopBarLayout.setVisibility(View.INVISIBLE);
					}
				}
				if (bottomLayout != null) {
					if (bottomLayout.getVisibility() == View.VISIBLE) {
						bottomLayout.setVisibility(View.GONE);
					} else {
						bottomLayout.setVisibility(View.VISIBLE);
					}
				}

				if (mPhotoIndex != null) {
					if (mPhotoIndex.getVisibility() == View.VISIBLE) {
						mPhotoIndex.setVisibility(View.GONE);
					} else {
						mPhotoIndex.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 10:
				try {
					// A null or empty count counts as 0, so "99" becomes 100 and displays "99+". A
					// parse error is ignored.
					int count = CommonUtils.isNull(commentcount) ? 0 : Integer.valueOf(commentcount);
					updateCommentNumberText(Integer.toString(count + 1));
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	private void getCommentCount() {

		// Sent only when Util.isNetWork is set; the request goes into the base class's request
		// cache with page "1".
		if (Util.isNetWork) {
			ActivityRequestContext contxt0 = SystemRequestCommand.getCommentRequestContext(R.string.COMMAND_GET_PHOTO_COMMENT, articlesource, groupId,
					"1", "");
			addRequestToRequestCache(contxt0);
		}
	}

	public void updateCommentNumberText(String sum) {

		commentcount = sum;
		// The value is stored before it is parsed, so a non-numeric sum is kept even though the
		// parse throws.
		int count = Integer.valueOf(sum);
		if (count > 99) {
			replybtn.setText("99+");
		} else {
			replybtn.setText(Integer.toString(count));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler getServerDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					String dataString = (String) msg.obj;
					PhotoDataContextParseUtil pullHandler = new PhotoDataContextParseUtil();
					PhotoDataContext photo;
					// If parsing yields null, nothing changes and the adapter is never built for
					// this group.
					photo = pullHandler.getPhotoDetail(PhotoDataContextParseUtil.parse(dataString));

					if (photo != null) {
						commentcount = photo.getCommentcount();
						updateCommentNumberText(commentcount + "");
						urls = photo.getChildUrls();
						imgCounts = urls.length;
						groupTitle = photo.getTitle();
						groupUrl = photo.getUrl();
						imgNotes = photo.getImageAbstracts();
						// urls, imgNotes and the title are replaced first, so the adapter and
						// caption use the fetched data.
						initAdapterData();
					}
				}
				break;
			case 2:
				String snsData = (String) msg.obj;
				if (!CommonUtils.isNull(snsData)) {
					// A non-null CommentList means success. An empty reply shows no toast.
					CommentList commentList = DataUtil.getCommentData(snsData);
					if (commentList != null) {
						Toast.makeText(PhotoDetail.this, "评论成功", Toast.LENGTH_SHORT).show();
						commentWindow.hideCommentPopupWindow();
						int count = Integer.valueOf(commentcount);
						count++;

						commentcount = Integer.toString(count);
						if (count > 99) {
							replybtn.setText("99+");
						} else {
							replybtn.setText(commentcount);
						}
					} else {
						Toast.makeText(PhotoDetail.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void getPhotoData(final String id) {

		// Runs on a plain thread; the response, possibly null, is posted back as message 0 to
		// getServerDataHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {

				final String requestUrl = String.format("http://wapi.news.example/Api_picDetail.cc?newsId=%s", id);

				String requestString = HttpUtils.getContent(requestUrl);
				getServerDataHandler.obtainMessage(0, requestString).sendToTarget();
			}
		}).start();
	}

	private void showCommentWindow() {

		// The window is created once and reused on later taps.
		if (commentWindow == null) {
			commentWindow = new CommentPopupWindow(this);
			commentWindow.setFocusable(true);
			commentWindow.setOnCommentListener(new CommentPopupWindow.onCommentListener() {

				@Override
				public void onSendClick(String contentString) {

					// With no user or a state other than 1, LoginActivity opens with loginType 3
					// and the text is not sent.
					if (Utility.userinfo == null || Utility.userinfo.getState() != 1) {

						Intent intent1 = new Intent();
						intent1.setClass(PhotoDetail.this, LoginActivity.class);
						Utility.loginType = 3;
						PhotoDetail.this.startActivity(intent1);
						PhotoDetail.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					} else {
						try {
							subComment(contentString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		commentWindow.showAtLocation(toptext);
	}

	private void subComment(String commentString) {

		String url = "";
		String title = "";
		try {
			// Missing url or title extras leave these null.
			url = this.getIntent().getStringExtra("url");
			title = this.getIntent().getStringExtra("title");
		} catch (Exception e) {

		}

		// Text that is only whitespace is rejected with a toast.
		if (commentString.trim().length() < 1) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			return;
		} else {

			try {
				// The token is copied from userinfo only when USER_TOKEN is empty and userinfo has
				// one.
				if (CommonUtils.isNull(Utility.USER_TOKEN) && Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())) {
					Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
				}

			} catch (Exception e) {
			}

			sendComment(commentString, url, title);

		}

	}

	private void sendComment(final String comment, final String url, final String title) {

		// The HTTP post runs off the main thread; its reply comes back through
		// getServerDataHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> params = new HashMap<String, String>();
				// articlesource is fixed at "3" here whatever the intent said. articleid comes
				// from the same id extra that groupId was read from.
				params.put("articlesource", "3");
				params.put("comment", comment);
				params.put("articleid", getIntent().getExtras().getString("id"));
				params.put("parentid", "0");
				params.put("url", url);
				params.put("title", title);
				params.put("top", "0");
				params.put("weibo", "0");
				params.put("action", "0");
				params.put("commentsource", "2");

				// The reply is posted as message 2, and the comment text travels in the message's
				// data bundle.
				String returntext = DataUtil.postJsonContent(SEND_COMMENT_URL, params, "userToken=" + Utility.USER_TOKEN);
				Message msg = getServerDataHandler.obtainMessage();
				msg.what = 2;
				msg.obj = returntext;

				Bundle b = new Bundle();
				b.putString("comment", comment);
				msg.setData(b);
				getServerDataHandler.sendMessage(msg);
			}
		}).start();
	}
}

/*
 * Binds news items to rows of a list and picks one of three row shapes for each item: a standard
 * row with title, summary, time and a side image; a strip of three images; or one wide image.
 * getView inflates or reuses a row, puts its views into the shared viewholder field, and then
 * calls setListViewContent, which reads that field for the current position. Read state, the
 * global day/night flag and the no-photo/Wi-Fi flags pick the colours and whether images load or
 * show placeholders. Image loads return a cached bitmap at once, or arrive later through a
 * callback. That callback finds the row again by the URL stored as the view tag.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.News2;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter0 extends BasicAdapter {

	/**
	 * When true, every image slot gets its placeholder drawable and no load is started, whatever
	 * the network flags are.
	 */
	public boolean isShowDefaultImg = false;

	// 是否显示新闻列表时间
	public boolean isShowTime = true;

	/**
	 * Set to "0" by the constructor and again after each notifyDataSetChanged; it is only read
	 * back through getAdapterType.
	 */
	public String adapterType;


	public NewsAdapter0(Context context, List<?> list, ListView listView ) {
		super(context, list,listView );
		isShowDefaultImg = false;
		setAdapterType("0");
	}

	@Override
	public String setLayoutName() {
		return "newslistrightimgv2_layout";
	}

	@Override
	public boolean isNeedImageLoader() {
		return true;
	}

	/**
	 * Copies the named views of a newly inflated row into the shared viewholder, so it must run
	 * after getView creates a new ViewHolder. A name missing from the map leaves its field null,
	 * because HashMap.get returns null.
	 */
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.item_container = (RelativeLayout) viewHashMapObj
				.get("item_container");
		viewholder.newslistrightimgitembg = (LinearLayout) viewHashMapObj
				.get("newslistrightimgitembg");
		viewholder.divider = (LinearLayout) viewHashMapObj.get("divider");

		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.summary = (TextView) viewHashMapObj.get("summary");
		viewholder.time = (TextView) viewHashMapObj.get("time");
		viewholder.img = (ImageView) viewHashMapObj.get("img");
		viewholder.newsgo = (ImageView) viewHashMapObj.get("newsgo");
		viewholder.specialnewsimg = (ImageView) viewHashMapObj
				.get("specialnewsimg");
		viewholder.partLayout = (LinearLayout) viewHashMapObj
				.get("classGroupLayout");
		viewholder.partName = (TextView) viewHashMapObj.get("class_part_name");

		viewholder.threeImage1 = (ImageView) viewHashMapObj
				.get("three_image1");

		viewholder.threeImage2 = (ImageView) viewHashMapObj
				.get("three_image2");

		viewholder.threeImage3 = (ImageView) viewHashMapObj
				.get("three_image3");

		viewholder.threeLayout = (LinearLayout) viewHashMapObj
				.get("three_layout");

		viewholder.xhtImage = (ImageView) viewHashMapObj.get("xht_image");
	}

	/**
	 * Fills the row in viewholder for one NewsList item. Any exception thrown here, such as a
	 * non-numeric subtype or url, is caught by getView, and the row keeps whatever was bound
	 * before the throw.
	 */
	@Override
	public void setListViewContent(List<?> datalist, int position) {

		NewsList tmpNews = ((NewsList) datalist.get(position));

		// Read items get grey text and the go_read arrow, and unread items get the go_normal
		// arrow. In each case Utility.DAYNIGHT_MODE == -1 selects the night palette, and any other
		// value selects the day palette.
		if (SharedPreferencesManager.isRead(context, tmpNews.getId())) {
			if (Utility.DAYNIGHT_MODE == -1) {// 夜间模式颜色
				viewholder.title.setTextColor(-10461088);
				viewholder.time.setTextColor(-10461088);
				viewholder.summary.setTextColor(-10461088);
				viewholder.partName.setTextColor(-10461088);
				viewholder.partLayout.setBackgroundColor(-13619152);
			} else {
				viewholder.title.setTextColor(-8355712);
				viewholder.time.setTextColor(-8355712);
				viewholder.summary.setTextColor(-8355712);
				viewholder.partName.setTextColor(-1);
				viewholder.partLayout.setBackgroundColor(-5129791);
			}

			viewholder.newsgo.setBackgroundResource(R.drawable.go_read);
		} else {

			if (Utility.DAYNIGHT_MODE == -1) {// 夜间模式颜色
				viewholder.title.setTextColor(-5395027);
				viewholder.time.setTextColor(-10461088);
				viewholder.summary.setTextColor(-10461088);
				viewholder.partName.setTextColor(-10461088);
				viewholder.partLayout.setBackgroundColor(-13619152);
			} else {
				viewholder.title.setTextColor(-16777216);

				viewholder.time.setTextColor(-8355712);
				viewholder.summary.setTextColor(-8355712);
				viewholder.partName.setTextColor(-1);
				viewholder.partLayout.setBackgroundColor(-5129791);
			}

			viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
		}

		// Passing null recolours only the views inside the holder; getView repeats the call with
		// the row view itself.
		setHolderDayNightMode(null,viewholder);

		// Subtype is parsed as an int to choose a badge: 3 and 9 show zhuanti, 6 and 8 show zhibo,
		// and 4 shows tuiguang. A value of 1, any other number, or an empty subtype hides the
		// badge.
		if (!CommonUtils.isNull(tmpNews.getSubtype())) {// 8：直播，9：专题
            switch (Integer.parseInt(tmpNews.getSubtype())) {
                case 1 :
                    viewholder.specialnewsimg.setVisibility(View.GONE);
                    break;
                case 3 :
                    viewholder.specialnewsimg.setVisibility(View.VISIBLE);
                    viewholder.specialnewsimg.setImageResource(R.drawable.zhuanti);
                    break;
                case 6 :
                    viewholder.specialnewsimg.setVisibility(View.VISIBLE);
                    viewholder.specialnewsimg.setImageResource(R.drawable.zhibo);
                    break;
                case 8:
                    viewholder.specialnewsimg.setVisibility(View.VISIBLE);
                    viewholder.specialnewsimg.setImageResource(R.drawable.zhibo);
                    break;
                case 9:
                    viewholder.specialnewsimg.setVisibility(View.VISIBLE);
                    viewholder.specialnewsimg.setImageResource(R.drawable.zhuanti);
                    break;
                case 4 :
                    viewholder.specialnewsimg.setVisibility(View.VISIBLE);
                    viewholder.specialnewsimg.setImageResource(R.drawable.tuiguang);
                    break;
                default:
                    viewholder.specialnewsimg.setVisibility(View.GONE);
                    break;
            }
		} else
			viewholder.specialnewsimg.setVisibility(View.GONE);

		// An empty lineType, or one of "1", "8" or "9", gives the standard row. Any other value
		// gives an image-only row that hides the summary, time, side image and arrow.
		if (!CommonUtils.isNull(tmpNews.getLineType())&&
				!tmpNews.getLineType().equals("1")&&
				!tmpNews.getLineType().equals("8")&&
				!tmpNews.getLineType().equals("9")) {
			viewholder.title.setText(tmpNews.getTitle());
			// lineImg is a semicolon-separated list, for example "a;b;c" splits into three URLs.
			String[] urls = tmpNews.getLineImg().split(";");
			viewholder.summary.setVisibility(View.GONE);
			viewholder.time.setVisibility(View.GONE);
			viewholder.img.setVisibility(View.GONE);
			viewholder.newsgo.setVisibility(View.GONE);
			// 根据linetype来显示三张图和横图
			if ("2".equals(tmpNews.getLineType())) {
				// The three-image branch reads urls[0] to urls[2], so lineImg needs at least three
				// entries here.
				viewholder.threeLayout.setVisibility(View.VISIBLE);
				viewholder.xhtImage.setVisibility(View.GONE);
				// Placeholders are used when no-photo mode is on and Wi-Fi is off, or when
				// isShowDefaultImg is set.
				if ((Util.isOpenNoPhoto && !Util.isWIFI) || isShowDefaultImg) {
					viewholder.threeImage1.setImageResource(R.drawable.defaultbg_three);
					viewholder.threeImage2.setImageResource(R.drawable.defaultbg_three);
					viewholder.threeImage3.setImageResource(R.drawable.defaultbg_three);
				} else {
					// The tag must be set before the load starts, because the async callback finds
					// the target view with listView.findViewWithTag(url).
					viewholder.threeImage1.setTag(urls[0]);
					setImageByUrl(urls[0], 200, viewholder.threeImage1, R.drawable.defaultbg_three);
					viewholder.threeImage2.setTag(urls[1]);
					setImageByUrl(urls[1], 200, viewholder.threeImage2, R.drawable.defaultbg_three);
					viewholder.threeImage3.setTag(urls[2]);
					setImageByUrl(urls[2], 200, viewholder.threeImage3, R.drawable.defaultbg_three);
				}
			} else {
				viewholder.threeLayout.setVisibility(View.GONE);
				viewholder.xhtImage.setVisibility(View.VISIBLE);
				if ((Util.isOpenNoPhoto && !Util.isWIFI) || isShowDefaultImg)
					viewholder.xhtImage
							.setImageResource(R.drawable.defaultbg_hengtong);
				else {
					// The wide image uses the whole lineImg string as a single URL, without
					// splitting it.
					viewholder.xhtImage.setTag(tmpNews.getLineImg());
					setImageByUrl(tmpNews.getLineImg(),
							(int) context.getResources().getDimension(
									R.dimen.xht_image_margin), viewholder.xhtImage,
							R.drawable.defaultbg_hengtong);
				}
			}

		} else {// 普通新闻
			viewholder.xhtImage.setVisibility(View.GONE);
			viewholder.threeLayout.setVisibility(View.GONE);
			// The full-width ideographic space is turned into an ASCII space first, because
			// String.trim only strips characters up to U+0020. A null or empty summary clears the
			// text.
			if (tmpNews.getSummary() != null && tmpNews.getSummary().length() > 0)
				viewholder.summary.setText(tmpNews.getSummary().replace('　',
						' ').trim());
			else
				viewholder.summary.setText("");

			// A one-character url marks a section header: 9, 8 and 7 show the part bar with its
			// label, and any other digit hides it. For a url of any other length, partLayout
			// visibility is not changed here.
			if (tmpNews.getUrl() != null && (tmpNews.getUrl().length() == 1)) {
				int i = Integer.parseInt(tmpNews.getUrl());
				System.out.println("i::::" + i);
				switch (i) {
					case 9:
						viewholder.partLayout.setVisibility(View.VISIBLE);
						viewholder.partName.setText("今天");
						break;
					case 8:
						viewholder.partLayout.setVisibility(View.VISIBLE);
						viewholder.partName.setText("昨天");
						break;
					case 7:
						viewholder.partLayout.setVisibility(View.VISIBLE);
						viewholder.partName.setText("以往");
						break;
					default:
						viewholder.partLayout.setVisibility(View.GONE);
						break;
				}
			}
			viewholder.title.setText(tmpNews.getTitle());
			viewholder.summary.setVisibility(View.VISIBLE);

			if (!isShowTime) {
				viewholder.time.setVisibility(View.GONE);
			} else {
				viewholder.time.setVisibility(View.VISIBLE);
			}
			viewholder.time.setText(tmpNews.getTime());
			viewholder.id = tmpNews.getId();
			String url = tmpNews.getImg();
			// A title laid out on fewer than two lines lets the summary use two lines; otherwise
			// the summary is held to one.
			if (viewholder.title.getLineCount() < 2) {
				viewholder.summary.setMaxLines(2);
			} else {
				viewholder.summary.setMaxLines(1);
			}

			// The side image is hidden when no-photo mode is on without Wi-Fi, or when the img URL
			// is null, empty or only whitespace.
			if (!((Util.isOpenNoPhoto && !Util.isWIFI) || url == null
					|| "".equals(url) || url.trim().length() == 0)) {
				LogUtils.d("newslist", "列表图片  URL:" + url);
				viewholder.img.setVisibility(View.VISIBLE);
				viewholder.img.setTag(url);
				if (isShowDefaultImg) {
					viewholder.img.setImageResource(R.drawable.defaultbg);
				} else {
					// loadBitmap returns a cached bitmap, or null when the image is not yet
					// available. The callback runs later and sets the image only if a view still
					// carries this URL as its tag; a row that has since been recycled with another
					// URL is skipped.
					Bitmap bitmap = imageLoader.loadBitmap(url, 125,
							new BasicImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bitmap,
														String imageUrl) {
									ImageView imageView = (ImageView) listView
											.findViewWithTag(imageUrl);
									if (imageView != null) {
										if (bitmap != null
												&& !bitmap.isRecycled())
											imageView.setImageBitmap(bitmap);
										else
											imageView
													.setImageResource(R.drawable.defaultbg);
									}
								}
							});
					// A null or recycled bitmap leaves the defaultbg placeholder in place until
					// the callback runs.
					if (bitmap != null && !bitmap.isRecycled())
						viewholder.img.setImageBitmap(bitmap);
					else
						viewholder.img.setImageResource(R.drawable.defaultbg);
				}

			} else
				viewholder.img.setVisibility(View.GONE);
		}

		// 搜索结果页中高亮标题里的关键字
		if (context.toString().startsWith("com.talrilia.news.activity.News2")) {
			// Runs only when the context's default toString begins with the News2 class name. It
			// replaces the title set above with a copy in which the first case-insensitive match
			// of the trimmed News2.keyword is coloured red.
			viewholder.time.setVisibility(View.VISIBLE);
			String temp = tmpNews.getTitle();
			SpannableStringBuilder style = new SpannableStringBuilder(temp);
			String key = News2.keyword;
			// If the keyword does not occur in the title, ind is -1 and setSpan throws; getView
			// catches the exception.
			int ind = temp.toLowerCase().indexOf(key.toLowerCase().trim());
			style.setSpan(new ForegroundColorSpan(Color.RED), ind, ind
					+ key.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewholder.title.setText(style);
		}
	}

	// 根据URL加载图片
	public void setImageByUrl(String url, int imgW, final ImageView imageView,
							  final int drawable) {
		// Works like the side-image load above, but with a caller-chosen width argument and
		// fallback drawable: 200 for each of the three images, or the xht_image_margin dimension
		// for the wide image.
		Bitmap bitmap = imageLoader.loadBitmap(url, imgW,
				new BasicImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						ImageView imageView = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageView != null) {
							if (bitmap != null && !bitmap.isRecycled())
								imageView.setImageBitmap(bitmap);
							else
								imageView.setImageResource(drawable);
						}
					}
				});
		if (bitmap != null && !bitmap.isRecycled())
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(drawable);
	}

	/**
	 * Each source string is parsed as a drawable resource id, and the drawable is given fixed
	 * bounds. The default size is 43x28; screens of 240x320 in either orientation get 18x12, and
	 * screens of 320x480 in either orientation get 26x19.
	 */
	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = context.getResources().getDrawable(id);
				int width = 43, height = 28;

				if ((Utility.systemHeight == 320 && Utility.systemWidth == 240)
						|| (Utility.systemWidth == 320 && Utility.systemHeight == 240)) {
					width = 18;
					height = 12;
				} else if ((Utility.systemHeight == 320 && Utility.systemWidth == 480)
						|| (Utility.systemHeight == 480 && Utility.systemWidth == 320)) {
					width = 26;
					height = 19;
				}
				d.setBounds(0, 0, width, height);
				return d;
			}
		};
		return imgGetter;
	}

	@Override
	public boolean isSelfAdapter() {
		return false;
	}

	/**
	 * Shows the list while items is non-empty and makes it invisible when items is empty. If items
	 * is null, visibility is not changed.
	 */
	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();

		if (items != null) {
			if (items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.INVISIBLE);
			}
			setAdapterType("0");
		}
	}

	private void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public String getAdapterType() {
		return adapterType;
	}

	/**
	 * Both try blocks swallow exceptions, so a failed inflate or bind still returns the view,
	 * possibly half-filled or null. After binding, the day/night backgrounds are applied to the
	 * row view and its holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The layout id is looked up by name from setLayoutName on every call, whether or not
			// the row is reused.
			int layoutResID = BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context, convertView, setLayoutName());
				viewholder = new ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
				if (isSelfAdapter()) {
					doSelfAdaptive(convertView);
				}
			} else {
				// A reused row gives back its holder, so the shared viewholder field always points
				// at the row being bound.
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		try {
			setListViewContent(items, position);
		} catch (Exception e) {

		}
		// 按日夜模式设置背景
		setHolderDayNightMode(convertView,viewholder);
		return convertView;
	}

	/**
	 * When convertView is non-null, its background is set as well; the three holder views are
	 * recoloured on every call.
	 */
	private void setHolderDayNightMode(View convertView,ViewHolder viewholder){
		if (Utility.DAYNIGHT_MODE == -1) {
			if(convertView != null){
				convertView.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
			}

			viewholder.newslistrightimgitembg.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
			viewholder.item_container.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
			viewholder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_newsdetaildivider2));
		} else {
			if(convertView != null){
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			viewholder.newslistrightimgitembg.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewholder.item_container.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewholder.divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsdetaildivider));
		}
	}

}

/*
 * Binds NewsList entries to the news list row and picks one of three visual shapes per entry from
 * its line type: a single right-side image with time and source, a three-image strip, or one wide
 * image. Each bind also sets the day or night colors, dims titles that SharedPreferencesManager
 * records as read, shows an optional column header that can add a column or jump to it in the
 * surrounding ViewPager, and draws a badge for special types. Images load through the inherited
 * imageLoader with one of three option sets built in the constructor. The no-photo setting on a
 * non-WiFi connection swaps those images for placeholder drawables.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.TitleTextView;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NewsAdapter  extends CommonAdapter<NewsList>{
	
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private DisplayImageOptions options3;
	/**
	 * File URI prefix for the offline image directory; updateImg joins it with a file name derived
	 * from the image URL.
	 */
	protected String path = "file:///mnt/sdcard//.com.talrilia.news/offline/newsimg/";
	private Context context;
	/**
	 * Pager that is switched to a column when the user taps the header of a column they already
	 * follow.
	 */
	private ViewPager pager;
	
    public NewsAdapter(Context context, List<NewsList> mDatas,ListView mListView,ViewPager pager){
		super(context, mDatas, R.layout.newslistrightimgv3);
		this.context = context;
		this.pager = pager;
		// The three option sets must exist before the first bind, since convert hands them to the
		// displayImage calls.
		initImageLoaderOptions();
	}
    
	@Override
	public void convert(final ViewHolder helper, final NewsList tmpNews,final int position) {
	    RelativeLayout item_container = (RelativeLayout) helper.getView(R.id.item_container);
	    LinearLayout newslistrightimgitembg = (LinearLayout) helper.getView(R.id.newslistrightimgitembg);
	    LinearLayout threeLayout = (LinearLayout) helper.getView(R.id.three_layout);
        TitleTextView title = (TitleTextView) helper.getView(R.id.title);
        TextView time = (TextView) helper.getView(R.id.time);
        TextView source = (TextView) helper.getView(R.id.news_source);
        ImageView img = (ImageView) helper.getView(R.id.img);
        ImageView specialnewsimg = (ImageView) helper.getView(R.id.specialnewsimg);
        ImageView threeImage1 = (ImageView) helper.getView(R.id.three_image1);
        ImageView threeImage2 = (ImageView) helper.getView(R.id.three_image2);
        ImageView threeImage3 = (ImageView) helper.getView(R.id.three_image3);
        ImageView xhtImage = (ImageView) helper.getView(R.id.xht_image);
        RelativeLayout columnName = (RelativeLayout) helper.getView(R.id.column_name);
        final View newsLine = helper.getView(R.id.news_line);
        TextView columnText = (TextView) helper.getView(R.id.column_text);
        
        // Any value other than 1 takes the night colors here, while the title colors below test
        // for -1 instead.
        if(Utility.DAYNIGHT_MODE==1){   //1为白天，-1为夜晚
        	newsLine.setBackgroundColor(context.getResources().getColor(R.color.text_item));
        	time.setTextColor(context.getResources().getColor(R.color.color_text_tint));
        	source.setTextColor(context.getResources().getColor(R.color.color_text_tint));
        }
        else{
        	newsLine.setBackgroundColor(context.getResources().getColor(R.color.widget_content));
        	time.setTextColor(context.getResources().getColor(R.color.color_text_tint_yj));
        	source.setTextColor(context.getResources().getColor(R.color.color_text_tint_yj));
        }
		
        // A column header shows only when the entry carries block data and blockpage is 1;
        // blockName supplies its text and paramId the column id.
        if(tmpNews.getBlock()!=null && tmpNews.getBlockpage()==1){
    			columnName.setVisibility(View.VISIBLE);
    			newsLine.setVisibility(View.VISIBLE);
    			columnText.setText((CharSequence)tmpNews.getBlock().get("blockName"));
    			columnName.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// If the column is not followed yet, its id is appended, the list is
    					// saved, and the context rebuilds the pager at the new last index; the
    					// context must be a NewsViewPagerActivity for the cast to hold. If the
    					// column is already followed, the pager jumps straight to its index
    					// without animation. Example: selected ids [1, 5] with paramId 7 gives [1,
    					// 5, 7] and a refresh at index 2, while paramId 5 moves the pager to index
    					// 1.
    					List<Integer> selectedIds = NewsColumnManager.getSelectedIds(context);
    					Integer paramId = Integer.parseInt(tmpNews.getBlock().get("paramId"));
    					if(!selectedIds.contains(paramId)){
    						selectedIds.add(paramId);
    						NewsColumnManager.save(context, selectedIds);
    						((NewsViewPagerActivity)context).onRefreshViewPager(selectedIds.indexOf(paramId));
    					}else{
    						pager.setCurrentItem(selectedIds.indexOf(paramId), false);
    					}
    					
    				}
    			});
    		}else{
    			// Without block data, the separator still follows blockpage: it is visible for 1
    			// and hidden otherwise.
    			columnName.setVisibility(View.GONE);
    			if(tmpNews.getBlockpage()==1)
    				newsLine.setVisibility(View.VISIBLE);
    			else
    				newsLine.setVisibility(View.GONE);
    		}
		
		// Read entries get a dimmer title than unread ones in the same mode: 0xFF606060 versus
		// 0xFFADADAD at night, and 0xFF808080 versus black by day.
		if(SharedPreferencesManager.isRead(context,tmpNews.getId())){
	        if(Utility.DAYNIGHT_MODE==-1){   //1为白天，-1为夜晚
	        	title.setTextColor(0xFF606060);
	        }
	        else{
	        	title.setTextColor(0xFF808080);
	        }
		}else {
	        if(Utility.DAYNIGHT_MODE==-1){   //1为白天，-1为夜晚
	        	title.setTextColor(0xFFADADAD);
	        }
	        else{
	        	title.setTextColor(0xFF000000);
	        }
		}
		
        if(Utility.DAYNIGHT_MODE==-1){
        	 if(helper.getConvertView()!=null){
        		 helper.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
        	 }
        	 newslistrightimgitembg.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
        	 item_container.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
        	 columnName.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
        }else{
        	if(helper.getConvertView() != null)
        		helper.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.white));
        	newslistrightimgitembg.setBackgroundColor(context.getResources().getColor(R.color.white));
        	item_container.setBackgroundColor(context.getResources().getColor(R.color.white));
        	columnName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
		
        // The line type, when present, must be numeric text for parseInt. This switch only decides
        // the TitleTextView line flag and which badge drawable shows, while the layout choice
        // below tests the same value as a string.
        if (!CommonUtils.isNull(tmpNews.getLineType())) {
            // Types 1 and 2, and any unlisted value such as 5 or 10, get no badge and no line.
            // Types 3, 9 and 11 show zhuanti, 6, 8 and 12 show zhibo, and 4, 7 and 13 to 16 show
            // tuiguang, all with the line flag on.
            switch (Integer.parseInt(tmpNews.getLineType())) {
                case 1:
                    title.setIsLine(false);
                    specialnewsimg.setVisibility(View.GONE);
                    break;
                case 2:
                    title.setIsLine(false);
                    specialnewsimg.setVisibility(View.GONE);
                    break;
                case 3:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.zhuanti);
                    break;
                case 4:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.tuiguang);
                    break;
                case 6:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.zhibo);
                    break;
                case 7:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.tuiguang);
                    break;
                case 8:
                case 12:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.zhibo);
                    break;
                case 9:
                case 11:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.zhuanti);
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                    title.setIsLine(true);
                    specialnewsimg.setVisibility(View.VISIBLE);
                    specialnewsimg.setImageResource(R.drawable.tuiguang);
                    break;
                default:
                    title.setIsLine(false);
                    specialnewsimg.setVisibility(View.GONE);
                    break;
            }
        } else {
            specialnewsimg.setVisibility(View.GONE);
        }
        // Empty or null, 1, 6, 9, 13 and 14 use the single-image shape with time and source; every
        // other type goes to the multi-image branch. Example: type 9 shows the zhuanti badge yet
        // still uses this single-image layout.
        if (CommonUtils.isNull(tmpNews.getLineType()) || tmpNews.getLineType().equals("1")
                || tmpNews.getLineType().equals("6") || tmpNews.getLineType().equals("9")
                || tmpNews.getLineType().equals("13") || tmpNews.getLineType().equals("14")) {

            xhtImage.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);

            time.setText(helper.getTime(tmpNews.getTime()));
            time.setVisibility(View.VISIBLE);
            source.setVisibility(View.VISIBLE);

            source.setText(tmpNews.getMedia());
            title.setTitle(tmpNews.getTitle(), false); // 新闻标题
            String url = tmpNews.getImg();
            // Types 6, 13 and 14 take their picture from lineImg rather than img.
            if ("6".equals(tmpNews.getLineType()) || "13".equals(tmpNews.getLineType())
                    || "14".equals(tmpNews.getLineType())) {
                url = tmpNews.getLineImg();
            }

            img.setVisibility(View.VISIBLE);
            // Falls back to the default drawable without a request when no-photo mode is on and
            // WiFi is off, or when the URL is null, empty or only whitespace.
            if ((Util.isOpenNoPhoto && !Util.isWIFI) || url == null || "".equals(url)
                    || url.trim().length() == 0) {
                // 加载默认图片
                img.setImageResource(R.drawable.defaultbg);
            } else {
                imageLoader.displayImage(url, // 新闻的图片
                        img, options1, animateFirstListener);
            }
        } else {
            img.setVisibility(View.GONE);

            time.setVisibility(View.GONE);
            source.setVisibility(View.GONE);

            // Multi-image rows hide time and source and pass true as setTitle's second argument,
            // where single-image rows pass false.
            title.setTitle(tmpNews.getTitle(), true);
            // lineImg holds semicolon-separated URLs here and must not be null for split.
            String[] urls = tmpNews.getLineImg().split(";");
            // 三图布局的类型
            if (tmpNews.getLineType().equals("2") || tmpNews.getLineType().equals("10")
                    || tmpNews.getLineType().equals("11") || tmpNews.getLineType().equals("12")
                    || tmpNews.getLineType().equals("15") || tmpNews.getLineType().equals("16")) {
                // Types 2, 10, 11, 12, 15 and 16 use this three-image strip; any other type
                // reaching this branch, such as 3, 4, 7 or 8, uses one wide image. Example: type
                // 12 shows the zhibo badge above a three-image strip.
                threeLayout.setVisibility(View.VISIBLE);
                xhtImage.setVisibility(View.GONE);
                if ((Util.isOpenNoPhoto && !Util.isWIFI)) {
                    // 加载默认图片
                    threeImage1.setImageResource(R.drawable.defaultbg_three);
                    threeImage2.setImageResource(R.drawable.defaultbg_three);
                    threeImage3.setImageResource(R.drawable.defaultbg_three);
                } else {
                    // Fewer than three URLs makes an index throw, and the catch turns that into
                    // three placeholders; for example "a.jpg;b.jpg" splits into two parts, so
                    // urls[2] fails.
                    try {
                        imageLoader.displayImage(urls[0], // 多图新闻的第一张图
                                threeImage1, options2, animateFirstListener);
                        imageLoader.displayImage(urls[1], // 多图新闻的第二张图
                                threeImage2, options2, animateFirstListener);
                        imageLoader.displayImage(urls[2], // 多图新闻的第三张图
                                threeImage3, options2, animateFirstListener);

                    } catch (Exception e) {
                        // 加载默认图片
                        threeImage1.setImageResource(R.drawable.defaultbg_three);
                        threeImage2.setImageResource(R.drawable.defaultbg_three);
                        threeImage3.setImageResource(R.drawable.defaultbg_three);
                    }
                }
            } else {
                threeLayout.setVisibility(View.GONE);
                xhtImage.setVisibility(View.VISIBLE);
                if (Util.isOpenNoPhoto && !Util.isWIFI) {
                    xhtImage.setImageResource(R.drawable.defaultbg_hengtong);
                } else {
                    // The whole lineImg string is used here as one URL, without splitting.
                    imageLoader.displayImage(tmpNews.getLineImg(), // 横通的图片
                            xhtImage, options3, animateFirstListener);
                }
            }
        }



	}

	/**
	 * The three sets differ only in their placeholder drawable, one per row shape. All of them
	 * cache in memory and on disc, use RGB_565 bitmaps and downsample by an integer factor.
	 */
	private void initImageLoaderOptions() {
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbg)
				.showImageForEmptyUri(R.drawable.defaultbg)
				.showImageOnFail(R.drawable.defaultbg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbg_three)
				.showImageForEmptyUri(R.drawable.defaultbg_three)
				.showImageOnFail(R.drawable.defaultbg_three).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		options3 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbg_hengtong)
				.showImageForEmptyUri(R.drawable.defaultbg_hengtong)
				.showImageOnFail(R.drawable.defaultbg_hengtong)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	protected void updateImg(String imageUri, ImageView view) {
		// Loads from the offline directory by a file name that FileUtils derives from the remote
		// URL, without the placeholder options used in convert.
		imageLoader.displayImage(path
				+ FileUtils.getOfflinefileNameFromUrl(imageUri), view);

	}

}

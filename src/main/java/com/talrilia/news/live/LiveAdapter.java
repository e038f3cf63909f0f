/*
 * Renders live-broadcast entries into live_room_item rows. The first newsCount rows, set from
 * outside through setNewsCount, get a highlighted background and the rest the normal one. The
 * livePerson code picks a fixed label, colour and head icon for three known roles; any other value
 * is shown as the name itself in dark grey with no icon. An attached picture is loaded with the
 * options built in the constructor, or replaced by a placeholder when the no-photo setting is on
 * without Wi-Fi.
 */
package com.talrilia.news.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.FitImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LiveAdapter extends CommonAdapter<LiveItem> {
	private Context ctx;
	/**
	 * Number of leading rows drawn as new; 0 until setNewsCount is called, so no row starts
	 * highlighted.
	 */
	private int newsCount = 0;
	private DisplayImageOptions options;
	/**
	 * Role codes compared against LiveItem.getLivePerson.
	 */
	private final static String LIVE_WATCHER = "1";
	private final static String LIVE_PART = "2";
	private final static String LIVE_GUESTS = "3";

	public LiveAdapter(Context ctx, List<LiveItem> list, ListView listView) {
		super(ctx, list, R.layout.live_room_item);
		this.ctx = ctx;
		initImageLoaderOptions();
	}

	@Override
	public void convert(ViewHolder helper, LiveItem item, int position) {
		TextView liveSummary = helper.getView(R.id.live_item_summary);
		TextView livePersonalName = helper.getView(R.id.live_personal_name);
		TextView liveTime = helper.getView(R.id.live_item_time);
		ImageView liveHeadPortrait = helper.getView(R.id.live_head_portrait);
		LinearLayout liveWindow = helper.getView(R.id.live_window);
		FitImageView liveItemImg = helper.getView(R.id.live_item_img);
		// With newsCount 3, positions 0 to 2 get the new background and position 3 onward the
		// plain one; both branches set it so a recycled row never keeps a stale background.
		if (newsCount > position) {
			liveWindow.setBackgroundResource(R.drawable.live_toast_new);
		} else {
			liveWindow.setBackgroundResource(R.drawable.live_toast);
		}
		liveSummary.setText(new StringBuilder().append(item.getLiveText()).toString());
		livePersonalName.setText(item.getLivePerson());
		liveTime.setText(item.getLiveDate());
		// For the three role codes the name set just above is replaced by a fixed label; every
		// branch sets both colour and icon so a recycled row never keeps another role's look.
		if (item.getLivePerson().equals(LIVE_WATCHER)) {
			livePersonalName.setTextColor(0xFFBB0E0E);
			livePersonalName.setText("[示例媒体]观察员");
			liveHeadPortrait.setImageResource(R.drawable.live_red);
		} else if (item.getLivePerson().equals(LIVE_PART)) {
			livePersonalName.setTextColor(0xFF1675EB);
			livePersonalName.setText("[示例媒体]直播员");
			liveHeadPortrait.setImageResource(R.drawable.live_blue);
		} else if (item.getLivePerson().equals(LIVE_GUESTS)) {
			livePersonalName.setTextColor(0xFFC0A554);
			livePersonalName.setText("[示例媒体]嘉宾");
			liveHeadPortrait.setImageResource(R.drawable.live_gloden);
		} else {
			livePersonalName.setTextColor(0xFF333333);
			liveHeadPortrait.setImageDrawable(null);
		}
		helper.getView(R.id.live_item_time).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Rows without a picture URL hide the image view entirely; both branches set visibility
		// because views are recycled.
		if (CommonUtils.isNull(item.getLivePic())) {
			liveItemImg.setVisibility(View.GONE);
		} else {
			liveItemImg.setVisibility(View.VISIBLE);
			// Shows the placeholder instead of downloading when the global no-photo flag is on and
			// the device is not on Wi-Fi.
			if (Util.isOpenNoPhoto && !Util.isWIFI) {
				liveItemImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.live_chat_img));
			} else {
				// imageLoader and animateFirstListener are inherited from CommonAdapter.
				imageLoader.displayImage(item.getLivePic(), liveItemImg, options, animateFirstListener);
			}
		}
	}

	/**
	 * Takes effect only for rows bound after the call, since convert reads it each time a row is
	 * drawn.
	 */
	public void setNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}

	/**
	 * The same placeholder covers loading, empty URL and failure; RGB_565 uses two bytes per pixel
	 * and IN_SAMPLE_INT decodes at an integer subsample, and results are cached in memory and on
	 * disk.
	 */
	private void initImageLoaderOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.live_chat_img).showImageForEmptyUri(R.drawable.live_chat_img).showImageOnFail(R.drawable.live_chat_img)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}

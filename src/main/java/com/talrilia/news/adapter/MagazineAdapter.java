/*
 * Binds each MagazineData entry to a magazine list row. It colors the row for day or night mode,
 * loads the cover image through the inherited imageLoader with magazine placeholder options, fills
 * media, title and issue number, and wires a subscribe button backed by MyMagazineUtils. The
 * button's label doubles as its state: it is set from the saved-state check on bind and read back
 * on click. When the adapter runs inside MineMagazineActivity, unsubscribing asks that activity to
 * drop the row at the bound position instead of relabeling the button.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.MineMagazineActivity;
import com.talrilia.news.mysave.MyMagazineUtils;
import com.talrilia.news.xmlpullhandler.MagazineData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MagazineAdapter extends CommonAdapter<MagazineData> {

	private Context context;
	private DisplayImageOptions options;

	public MagazineAdapter(Context context, List<MagazineData> mDatas,
			ListView mListView) {
		super(context, mDatas, R.layout.magazinelist1);
		this.context = context;

		// The display options are built once here, and convert passes them on every bind, so they
		// have to exist before the first row is drawn.
		initImageLoaderOptions();
	}

	@Override
	public void convert(final ViewHolder helper, final MagazineData tmpNews,
			final int position) {
		final TextView media = (TextView) helper.getView(R.id.media);
		final TextView title = (TextView) helper.getView(R.id.title);
		final TextView serialnum = (TextView) helper.getView(R.id.serialnum);
		final View magazineLine = helper.getView(R.id.magazine_line);

		ImageView magazineimage = (ImageView) helper
				.getView(R.id.magazineimage);

		// Any mode value other than 1 takes the night colors in this branch.
		if (Utility.DAYNIGHT_MODE == 1) { // 1为白天，-1为夜晚
			helper.getConvertView().setBackgroundColor(
					context.getResources().getColor(R.color.white));

			title.setTextColor(context.getResources()
					.getColor(R.color.black));

			magazineLine.setBackgroundColor(context.getResources().getColor(
					R.color.text_item));

			serialnum.setTextColor(context.getResources().getColor(
					R.color.color_text_tint));
		} else {
			helper.getConvertView().setBackgroundColor(
					context.getResources().getColor(
							R.color.color_newslist_itembg_n_yj));
			
			title.setTextColor(context.getResources().getColor(
					R.color.color_night_toptitle));
			
			magazineLine.setBackgroundColor(context.getResources().getColor(
					R.color.widget_content));

			serialnum.setTextColor(context.getResources().getColor(
					R.color.color_text_tint_yj));
		}

		imageLoader.displayImage(tmpNews.getImg(), // 新闻的图片
				magazineimage, options, animateFirstListener);

		media.setText(tmpNews.getMedia());
		title.setText(tmpNews.getTitle());
		serialnum.setText(tmpNews.getSerialNum());

		final TextView subscribeBtn = (TextView) helper
				.getView(R.id.subscribeBtn);
		// Both branches set label, text color and background together, so a view that last showed
		// another entry's state is fully overwritten.
		if (MyMagazineUtils.isSavedNews(context, tmpNews.getNewsId())) {
			subscribeBtn.setText("取消订阅");
			subscribeBtn.setTextColor(Color.parseColor("#888888"));
			subscribeBtn.setBackgroundResource(R.drawable.cancel_magazine);

		} else {
			subscribeBtn.setText("免费订阅");
			subscribeBtn.setTextColor(Color.parseColor("#BC0E0F"));
			subscribeBtn.setBackgroundResource(R.drawable.magazine_but);

		}

		subscribeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click compares the current label with the unsubscribed literal, so a change
				// to either label text must be made here and in the bind branch alike to keep the
				// toggle working.
				if (subscribeBtn.getText().equals("免费订阅")) {
					MyMagazineUtils.saveNews(context, tmpNews);
					subscribeBtn.setText("取消订阅");
					subscribeBtn.setTextColor(Color.parseColor("#888888"));
					subscribeBtn
							.setBackgroundResource(R.drawable.cancel_magazine);

				} else {
					MyMagazineUtils.removeSavedNews(context, tmpNews);
					// Passes the index captured when this row was bound.
					if (context instanceof MineMagazineActivity) {
						((MineMagazineActivity) context)
								.removeMagazine(position);
					} else {
						subscribeBtn.setText("免费订阅");
						subscribeBtn.setTextColor(Color.parseColor("#BC0E0F"));
						subscribeBtn.setBackgroundResource(R.drawable.magazine_but);

					}
					
				}

			}
		});

	}

	private void initImageLoaderOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.magazine)
				.showImageForEmptyUri(R.drawable.magazine)
				.showImageOnFail(R.drawable.magazine).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	protected void updateImg(String imageUri, ImageView view) {

		// Loads the image from the local saved-image directory, naming the file with FileUtils
		// from the remote URL instead of fetching that URL.
		imageLoader.displayImage(
				path + FileUtils.getOfflinefileNameFromUrl(imageUri), view);

	}

	protected String path = "file:///mnt/sdcard//.com.talrilia.news/mysave/newsimg/";

}

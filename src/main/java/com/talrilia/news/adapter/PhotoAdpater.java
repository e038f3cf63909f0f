/*
 * Binds photo-gallery list rows. Each PhotoDataContext item fills a reused row with its title,
 * picture count and formatted time. A numeric layout flag then picks which image views are shown
 * and which entries of the item's picture array load into them. The constructor builds three
 * display-option sets once, and convert applies them: options1 for the large horizontal image,
 * options2 for the vertical images and options3 for the small images. Image loading goes through
 * the inherited imageLoader and animateFirstListener.
 */
package com.talrilia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PhotoAdpater extends CommonAdapter<PhotoDataContext> {
	/**
	 * Options for the large horizontal image, while options2 serves the vertical images and
	 * options3 the small ones. They differ only in placeholder drawable and are set once by the
	 * constructor before any row is bound.
	 */
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private DisplayImageOptions options3;

	public PhotoAdpater(Context context, List<PhotoDataContext> mDatas,
			int itemLayoutId, ListView listview) {
		super(context, mDatas, itemLayoutId);
		// Must run here, before any row is bound, because convert passes these options straight to
		// displayImage.
		initImageLoaderOptions();
	}

	@Override
	public void convert(ViewHolder helper, PhotoDataContext item, int position) {
		ImageView photoBigImg = (ImageView) helper.getView(R.id.photo_big_img);
		ImageView photoVerImg1 = (ImageView) helper
				.getView(R.id.photo_ver_img1);
		ImageView photoVerImg2 = (ImageView) helper
				.getView(R.id.photo_ver_img2);
		ImageView photoPetImg1 = (ImageView) helper
				.getView(R.id.photo_pet_img1);
		ImageView photoPetImg2 = (ImageView) helper
				.getView(R.id.photo_pet_img2);
		ImageView photoPetImg3 = (ImageView) helper
				.getView(R.id.photo_pet_img3);
		ImageView photoPetImg4 = (ImageView) helper
				.getView(R.id.photo_pet_img4);
		ImageView photoPetImg5 = (ImageView) helper
				.getView(R.id.photo_pet_img5);
		ImageView photoPetImg6 = (ImageView) helper
				.getView(R.id.photo_pet_img6);

		TextView photoTitle = (TextView) helper.getView(R.id.photo_title);
		TextView photoNum = (TextView) helper.getView(R.id.photo_num);
		TextView photoTime = (TextView) helper.getView(R.id.photo_time);
		photoTitle.setText(item.getTitle()); // 组图标题
		// The shown count is one less than the child count, e.g. 7 children display as 6.
		int num = item.getChildCount() - 1;
		photoNum.setText(String.valueOf(num)); // 组图数量
		photoTime.setText(helper.getTime(item.getTime())); // 组图时间

		// Rows can be recycled for another position, so the else branch restores the divider.
		// Without it, a row first used at position 0 would keep the divider hidden.
		if (position == 0){// 分割线隐藏
			helper.getView(R.id.photo_line).setVisibility(View.GONE);
		}else{
			helper.getView(R.id.photo_line).setVisibility(View.VISIBLE);
		}
		
		LinearLayout photoPetLay = (LinearLayout) helper
				.getView(R.id.photo_pet_lay);
		// The flag string must parse as an int or parseInt throws NumberFormatException. Every
		// branch, default included, sets the big image, both vertical images, the small-image row
		// and small images 3 to 6, so a reused row does not keep another layout. The picture array
		// must hold more entries than the highest index its branch reads, which is four for flag
		// 6.
		switch (Integer.parseInt(item.getOutPicFlag())) {
		case 1:// 1=1张横图+2张小图（3图）
			photoBigImg.setVisibility(View.VISIBLE);
			photoVerImg1.setVisibility(View.GONE);
			photoVerImg2.setVisibility(View.GONE);
			photoPetLay.setVisibility(View.GONE);
			photoPetImg3.setVisibility(View.VISIBLE);
			photoPetImg4.setVisibility(View.VISIBLE);
			photoPetImg5.setVisibility(View.GONE);
			photoPetImg6.setVisibility(View.GONE);
			imageLoader.displayImage(item.getOutPic()[0], photoBigImg, options1,
					animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[1], photoPetImg3, options3,
					animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[2], photoPetImg4, options3,
					animateFirstListener);
			break;
		case 2:// 2=1张竖图+2张小图（3图）
			photoBigImg.setVisibility(View.GONE);
			photoVerImg1.setVisibility(View.VISIBLE);
			photoVerImg2.setVisibility(View.GONE);
			photoPetLay.setVisibility(View.VISIBLE);
			photoPetImg3.setVisibility(View.GONE);
			photoPetImg4.setVisibility(View.GONE);
			photoPetImg5.setVisibility(View.GONE);
			photoPetImg6.setVisibility(View.GONE);
			// Pictures are not taken in array order here: entry 1 fills the vertical image while
			// entries 0 and 2 go to the two small images in the row.
			imageLoader.displayImage(item.getOutPic()[1], photoVerImg1,
					options2, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[0], photoPetImg1,
					options3, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[2], photoPetImg2,
					options3, animateFirstListener);
			break;
		case 3:// 3=2张竖图（2图）
			helper.getConvertView().setVisibility(View.VISIBLE);
			photoBigImg.setVisibility(View.GONE);
			photoVerImg1.setVisibility(View.VISIBLE);
			photoVerImg2.setVisibility(View.VISIBLE);
			photoPetLay.setVisibility(View.GONE);
			photoPetImg3.setVisibility(View.GONE);
			photoPetImg4.setVisibility(View.GONE);
			photoPetImg5.setVisibility(View.GONE);
			photoPetImg6.setVisibility(View.GONE);
			imageLoader.displayImage(item.getOutPic()[0], photoVerImg1,
					options2, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[1], photoVerImg2,
					options2, animateFirstListener);
			break;
		case 4:// 4=1张横图（1图）
			helper.getConvertView().setVisibility(View.VISIBLE);
			photoBigImg.setVisibility(View.VISIBLE);
			photoVerImg1.setVisibility(View.GONE);
			photoVerImg2.setVisibility(View.GONE);
			photoPetLay.setVisibility(View.GONE);
			photoPetImg3.setVisibility(View.GONE);
			photoPetImg4.setVisibility(View.GONE);
			photoPetImg5.setVisibility(View.GONE);
			photoPetImg6.setVisibility(View.GONE);
			imageLoader.displayImage(item.getOutPic()[0], photoBigImg, options1,
					animateFirstListener);
			break;
		case 5:// 5=1张竖图+2张小图（3图）
			helper.getConvertView().setVisibility(View.VISIBLE);
			photoBigImg.setVisibility(View.GONE);
			photoVerImg1.setVisibility(View.GONE);
			photoVerImg2.setVisibility(View.VISIBLE);
			photoPetLay.setVisibility(View.VISIBLE);
			photoPetImg3.setVisibility(View.GONE);
			photoPetImg4.setVisibility(View.GONE);
			photoPetImg5.setVisibility(View.GONE);
			photoPetImg6.setVisibility(View.GONE);
			// Entry 2 fills the second vertical image while entries 0 and 1 fill the small pair,
			// unlike flag 2, which puts entry 1 in the first vertical image.
			imageLoader.displayImage(item.getOutPic()[2], photoVerImg2,
					options2, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[0], photoPetImg1,
					options3, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[1], photoPetImg2,
					options3, animateFirstListener);
			break;
		case 6:// 6=4张小图方图（4图）
			helper.getConvertView().setVisibility(View.VISIBLE);
			photoBigImg.setVisibility(View.GONE);
			photoVerImg1.setVisibility(View.GONE);
			photoVerImg2.setVisibility(View.GONE);
			photoPetLay.setVisibility(View.GONE);
			photoPetImg3.setVisibility(View.VISIBLE);
			photoPetImg4.setVisibility(View.VISIBLE);
			photoPetImg5.setVisibility(View.VISIBLE);
			photoPetImg6.setVisibility(View.VISIBLE);
			// Four square images in array order 0 to 3, so the item needs at least four picture
			// URLs.
			imageLoader.displayImage(item.getOutPic()[0], photoPetImg3,
					options3, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[1], photoPetImg4,
					options3, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[2], photoPetImg5,
					options3, animateFirstListener);
			imageLoader.displayImage(item.getOutPic()[3], photoPetImg6,
					options3, animateFirstListener);
			break;
		// Unknown flags hide all the image views this method toggles, leaving only the title,
		// count and time.
		default:
			photoBigImg.setVisibility(View.GONE);
			photoVerImg1.setVisibility(View.GONE);
			photoVerImg2.setVisibility(View.GONE);
			photoPetLay.setVisibility(View.GONE);
			photoPetImg3.setVisibility(View.GONE);
			photoPetImg4.setVisibility(View.GONE);
			photoPetImg5.setVisibility(View.GONE);
			photoPetImg6.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * The three builders share everything except the placeholder drawable, which is shown while
	 * loading, for an empty URI and on failure. Images are cached in memory and on disk and
	 * rotated per EXIF data. They are decoded as RGB_565 (two bytes per pixel instead of four for
	 * ARGB_8888) and downsampled by an integer factor.
	 */
	private void initImageLoaderOptions() {
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_bighor)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.photo_bighor)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.photo_bighor)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.build();// 创建配置过得DisplayImageOption对象
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_ver)
				.showImageForEmptyUri(R.drawable.photo_ver)
				.showImageOnFail(R.drawable.photo_ver).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();// 创建配置过得DisplayImageOption对象
		options3 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_pethor)
				.showImageForEmptyUri(R.drawable.photo_pethor)
				.showImageOnFail(R.drawable.photo_pethor).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();// 创建配置过得DisplayImageOption对象

	}

}

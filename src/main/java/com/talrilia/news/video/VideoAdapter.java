/*
 * Binds a list of video entries to ListView rows, each row holding an inline TextureVideoView with
 * a cover image, play icon, loading spinner, progress bar, title, share button and fullscreen
 * button. getView reuses a cached ViewHolder per row, sizes the video area from the width given at
 * construction, and wires click and playback-state listeners to that row's views and entity. The
 * fields lastPlayVideo, lastPlayPositon and playState are shared by every row, so tapping a
 * different row first stops the holder that was last tapped. Sharing opens one reused popup menu
 * whose buttons build a share URL from the video id and pass it to QQ, WeChat, SMS, mail or the
 * weibo share screen.
 */
package com.talrilia.news.video;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.WeiboShareActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.widget.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Row views are recycled by the ListView, so everything that refers to a ViewHolder refers to a
 * set of views, not to a fixed list item.
 */
public class VideoAdapter extends BaseAdapter {

	/**
	 * Child views of one inflated row, looked up once and kept as the row view's tag so recycled
	 * rows skip findViewById.
	 */
	public static class ViewHolder {
		public RelativeLayout videoWrapper;
		public TextureVideoView textureView;
		public ImageView ivCover;
		public ImageView ivPlay;
		public ProgressBar loading;
		public TextView tvTitle;
		public ImageView tvShare;
		public ImageView tvFullScreen;
		public ProgressBar pbProgressBar;
		public View videoLine;
		public int position;
	}

	/**
	 * Process-wide loader singleton, initialised in the constructor with the library's default
	 * configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Fades in each image URI the first time it loads; see AnimateFirstDisplayListener.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	/**
	 * Holder of the row tapped most recently, or null before the first tap; stays pointing at
	 * those views even after the row is recycled for another entry.
	 */
	public ViewHolder lastPlayVideo = null;
	/**
	 * One state for the whole adapter, set by the tap handler and read by every row's fullscreen
	 * button, so it reflects the last tapped row rather than the row whose button is pressed.
	 */
	public TextureVideoView.MediaState playState = TextureVideoView.MediaState.INIT;
	public int lastPlayPositon = -1;
	private List<VideoEntity> videoList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Width in pixels of each row's video area; the height is derived from it in getView.
	 */
	private int vWidth;
	private SelectPicPopupWindow menuWindow;
	public ListView mListView;

	public VideoAdapter(Context context, ListView listView,
			List<VideoEntity> videoList, int Width) {
		super();
		vWidth = Width;
		this.context = context;
		this.videoList = videoList;
		this.mListView = listView;
		initImageLoaderOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public int getCount() {
		return videoList.size();
	}

	public Object getItem(int position) {
		return videoList.get(position);
	}

	public long getItemId(int position) {
		// The index doubles as the id, so ids are not stable across refreshData.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			// The cast of videoWrapper's layout params to LinearLayout.LayoutParams below requires
			// video_layout's parent in this layout to be a LinearLayout.
			convertView = inflater.inflate(R.layout.video_list_view_item2,
					null);
			holder = new ViewHolder();

			holder.videoWrapper = (RelativeLayout) convertView
					.findViewById(R.id.video_layout);
			holder.textureView = (TextureVideoView) convertView
					.findViewById(R.id.textureview);
			holder.ivCover = (ImageView) convertView
					.findViewById(R.id.iv_videocover_default);
			holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.loading = (ProgressBar) convertView
					.findViewById(R.id.loading);

			holder.pbProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_progressbar);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvShare = (ImageView) convertView
					.findViewById(R.id.iv_share);
			holder.tvFullScreen = (ImageView) convertView
					.findViewById(R.id.iv_fullscreen);

			holder.videoLine = convertView.findViewById(R.id.video_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Mode 1 selects day colours and any other value night colours; this runs on every bind so
		// recycled rows follow the current mode.
		if (Utility.DAYNIGHT_MODE == 1) {
			holder.tvTitle.setTextColor(Color.BLACK);
			holder.tvFullScreen.setImageResource(R.drawable.video_fullscreen);
			holder.tvShare.setImageResource(R.drawable.video_share);
			holder.videoLine.setBackgroundColor(context.getResources()
					.getColor(R.color.text_item));
		} else {
			holder.tvTitle.setTextColor(context.getResources().getColor(
					R.color.color_night_toptitle));
			holder.tvFullScreen
					.setImageResource(R.drawable.video_fullscreen_night);
			holder.tvShare.setImageResource(R.drawable.video_share_night);
			holder.videoLine.setBackgroundColor(context.getResources()
					.getColor(R.color.widget_content));
		}
		final ViewHolder itemHolder = holder;
		LinearLayout.LayoutParams relaParams = (LinearLayout.LayoutParams) itemHolder.videoWrapper
				.getLayoutParams();
		// Example: vWidth 720 gives height 720 / 1.25 = 576; the int cast truncates any fraction.
		relaParams.height = (int) (vWidth / 1.25);
		relaParams.width = vWidth;
		itemHolder.videoWrapper.setLayoutParams(relaParams);
		final VideoEntity video = videoList.get(position);
		// Each bind resets the saved position, so fullscreen from a freshly bound row starts at 0
		// until onGetCurrentPosition reports again.
		video.setCurrentPosition(0);
		imageLoader.displayImage(video.getVidoeCover(), holder.ivCover,
				options, animateFirstListener);
		holder.tvTitle.setText(video.getTitle());
		holder.tvFullScreen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context,
						VideoFullScreenActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("currPostion",video.getCurrentPosition());
				bundle.putSerializable("video", video);
				// pause is true unless the adapter-wide playState is PLAYING, including when it is
				// null.
				bundle.putBoolean("pause", playState == null || (playState != TextureVideoView.MediaState.PLAYING));
				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.tvShare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				share(v, videoList.get(position));
			}
		});
		itemHolder.textureView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The previous index is kept so a recycled holder showing a different position
				// counts as a switch even though it equals lastPlayVideo.
				int prevPlayPosition = lastPlayPositon;
				lastPlayPositon = position;
				if (lastPlayVideo == null) {
					lastPlayVideo = itemHolder;
				} else if (!itemHolder.equals(lastPlayVideo) || prevPlayPosition != position) {
					// stop the previously playing item before switching
					lastPlayVideo.textureView.stop();
					lastPlayVideo.ivCover.setVisibility(View.VISIBLE);
					lastPlayVideo.loading.setVisibility(View.GONE);
					lastPlayVideo.ivPlay.setVisibility(View.VISIBLE);
					lastPlayVideo = itemHolder;
				} else {
					// Tapping the same row again takes the view's current state into the adapter's
					// playState before the state switch below reads it.
					playState = lastPlayVideo.textureView.getState();
				}
				// Every branch above leaves lastPlayVideo equal to itemHolder, so this is the
				// tapped row's own view.
				TextureVideoView textureView = lastPlayVideo.textureView;
				textureView.getState();
				// INIT or RELEASE starts loading the URL, PAUSE resumes, PLAYING pauses and
				// PREPARING cancels back to the idle cover-and-play-icon look.
				if (textureView.getState() == TextureVideoView.MediaState.INIT
						|| textureView.getState() == TextureVideoView.MediaState.RELEASE) {
					// playState becomes PLAYING before playback actually begins, so fullscreen
					// during loading passes pause=false.
					playState = TextureVideoView.MediaState.PLAYING;
					textureView.play(video.getVideoUrl());
					itemHolder.loading.setVisibility(View.VISIBLE);
					itemHolder.ivCover.setVisibility(View.VISIBLE);
					itemHolder.ivPlay.setVisibility(View.GONE);
				} else if (textureView.getState() == TextureVideoView.MediaState.PAUSE) {
					playState = TextureVideoView.MediaState.PLAYING;
					textureView.start();
					itemHolder.loading.setVisibility(View.GONE);
					itemHolder.ivPlay.setVisibility(View.GONE);
				} else if (textureView.getState() == TextureVideoView.MediaState.PLAYING) {
					playState = TextureVideoView.MediaState.PAUSE;
					textureView.pause();
					itemHolder.loading.setVisibility(View.GONE);
					itemHolder.ivPlay.setVisibility(View.VISIBLE);
				} else if (textureView.getState() == TextureVideoView.MediaState.PREPARING) {
					textureView.stop();
					itemHolder.ivCover.setVisibility(View.VISIBLE);
					itemHolder.loading.setVisibility(View.GONE);
					itemHolder.ivPlay.setVisibility(View.VISIBLE);
				}
			}
		});
		// The callbacks capture this bind's holder and entity, so position reports go to the entry
		// currently shown in the row.
		holder.textureView
				.setOnStateChangeListener(new TextureVideoView.OnStateChangeListener() {

					public void onPlaying() {
						itemHolder.loading.setVisibility(View.GONE);
						itemHolder.ivPlay.setVisibility(View.GONE);
						// The cover stays over the surface for 1000 ms after playback starts; the
						// Handler posts to the looper of the thread delivering onPlaying.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							public void run() {
								itemHolder.ivCover.setVisibility(View.GONE);
							
							}
						}, 1000);
					}

					public void onBuffering() {
						itemHolder.loading.setVisibility(View.VISIBLE);
						itemHolder.ivPlay.setVisibility(View.GONE);
					}

					public void onSeek(int max, int progress) {
						itemHolder.pbProgressBar.setMax(max);
						itemHolder.pbProgressBar.setProgress(progress);
					}

					public void onStop() {
						// Max 1 with progress 0 shows an empty bar after a stop.
						itemHolder.pbProgressBar.setMax(1);
						itemHolder.pbProgressBar.setProgress(0);

					}

					public void onCompletion() {
						// Completion returns the row to the idle look, with cover and play icon
						// shown and the bar emptied.
						itemHolder.textureView.stop();
						itemHolder.ivCover.setVisibility(View.VISIBLE);
						itemHolder.loading.setVisibility(View.GONE);
						itemHolder.ivPlay.setVisibility(View.VISIBLE);

						itemHolder.pbProgressBar.setMax(0);
						itemHolder.pbProgressBar.setProgress(0);
					}

					public void onSurfaceTextureDestroyed(
							SurfaceTexture surface) {
						itemHolder.textureView.stop();
						itemHolder.loading.setVisibility(View.GONE);
						itemHolder.ivPlay.setVisibility(View.VISIBLE);

						itemHolder.pbProgressBar.setMax(1);
						itemHolder.pbProgressBar.setProgress(0);
					}

					public void onGetCurrentPosition(int currentPosition) {
						// Feeds the fullscreen button, which passes this value as currPostion.
						video.setCurrentPosition(currentPosition);
					}
				});

		return convertView;
	}

	public void refreshData(List<VideoEntity> videoList) {
		// The given list is stored as is and lastPlayVideo, lastPlayPositon and playState are not
		// reset, so they can point at an entry that moved or no longer exists.
		this.videoList = videoList;
		notifyDataSetChanged();
	}



	/**
	 * photo_bighor covers loading, empty URI and failure; RGB_565 uses two bytes per pixel and
	 * IN_SAMPLE_INT downsamples by an integer factor.
	 */
	private void initImageLoaderOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_bighor)
				.showImageForEmptyUri(R.drawable.photo_bighor)
				.showImageOnFail(R.drawable.photo_bighor).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * 分享
	 **/
	private void share(View liveShare, final VideoEntity video) {
		// The popup is built on first use and reused, but the menu listener is replaced on every
		// call so its buttons act on the video just chosen.
		if (menuWindow == null) {
			menuWindow = new SelectPicPopupWindow(context);
			menuWindow.setFocusable(true);
		}
		menuWindow.showAtLocation(liveShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnMenuListener(new SelectPicPopupWindow.onMenuListener() {

			// The Tencent, Sina and Talrilia buttons all open the same weibo share screen.
			public void onTencentClick() {
				moveToWeiboShare(video);
			}

			public void onSinaClick() {
				moveToWeiboShare(video);
			}

			public void onTalriliaClick() {
				moveToWeiboShare(video);
			}

			public void onWenxin() {
				moveToWeiXinShare(1, video);
			}

			public void onWenxinFriend() {
				moveToWeiXinShare(0, video);
			}

			public void onSms() {
				moveToSmsShare(video);
			}

			public void onMail() {
				moveToMailShare(video);
			}

			public void onToQQZone() {
				moveToQQShare(1, video);
			}

			public void onToQQFriend() {
				moveToQQShare(0, video);
			}

			public void onCopy() {
			}
		});
	}

	/**
	 * 调起QQ，分享
	 * @param video
	 * @param isFirends 0好友，1QQ空间
	 */
	public void moveToQQShare(int isFirends,VideoEntity video) {
		// The id fills the path segment of the share URL; the cast requires the adapter to be
		// built with an Activity context, otherwise a ClassCastException is thrown here.
		String sharedUrl = String.format("http://share.news.example/news/%s/news.html",  video.getId());
		QQShareUtils.sendToQQ((Activity) context, video.getTitle(),
				video.getTitle(), video.getVidoeCover(), sharedUrl, video.getId()+"",isFirends);
	}

	/**
	 * 调起微信，选择联系人，分享
	 * @param video
	 * @param isFirends 0好友，1朋友圈
	 */
	public void moveToWeiXinShare(int isFirends, VideoEntity video) {
		String sharedUrl = String.format("http://share.news.example/news/%s/news.html",  video.getId());
		// Same URL pattern and Activity cast as the QQ path, with the title used both as title and
		// summary.
		WeiXinUtils.sendToWeiXin((Activity) context, video.getTitle(),
				video.getTitle(), video.getVidoeCover(), sharedUrl, video.getId()+"",isFirends);
	}

	/******************************************************************************
	 * copy
	 ******************************************************************************/
	public void moveToCopy(VideoEntity video) {
		String url = String.format("http://share.news.example/news/%s/news.html",  video.getId());
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The Toast reads the clipboard back and shows the copied URL after the prefix.
		cm.setText(url);
		Toast.makeText(context, "已复制" + cm.getText().toString(),
				Toast.LENGTH_LONG).show();
	}

	/******************************************************************************
	 * sms
	 ******************************************************************************/
	public void moveToSmsShare(VideoEntity video) {
		// An smsto: URI with no number lets the user choose the recipient in the messaging app,
		// which receives the text through the sms_body extra.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		String title = video.getTitle();
		String url = String.format("http://share.news.example/news/%s/news.html",
				video.getId());
		intent.putExtra("sms_body", "分享示例视频：[" + title + "]" + url
				+ " @示例无线");
		context.startActivity(intent);

	}

	/******************************************************************************
	 * mail
	 ******************************************************************************/
	public void moveToMailShare(VideoEntity video) {
		Uri uri = Uri.parse("mailto:");
		String title = video.getTitle();
		String url = String.format("http://share.news.example/news/%s/news.html",  video.getId());
		// ACTION_SENDTO with mailto: data offers only apps that handle mailto: links, with the
		// title as subject.
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
		intent.setData(uri);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "分享示例视频：[" + title
				+ "]" + url + " @示例无线");
		context.startActivity(intent);
	}

	/******************************************************************************
	 * weibo
	 ******************************************************************************/
	public void moveToWeiboShare(VideoEntity video) {
		String title = video.getTitle();
		String url = String.format("http://share.news.example/news/%s/news.html",  video.getId());
		Intent intent = new Intent();
		intent.setClass(context, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		String picPath = "";
		String picurl = "";
		String imgUrl=video.getVidoeCover();
		// Only covers with URLs longer than 5 characters are checked, and only on mounted external
		// storage; picurl and picpath are filled only when the offline image file named from the
		// URL already exists, otherwise both stay empty strings.
		if (imgUrl.length()>5) {
			if (android.os.Environment.MEDIA_MOUNTED
					.equals(android.os.Environment.getExternalStorageState())) {
				String path = android.os.Environment
						.getExternalStorageDirectory().toString()
						+ "/.com.talrilia.news/offline/newsimg/";
				File imageDir = new File(path
						+ FileUtils.getOfflinefileNameFromUrl(imgUrl));
				if (imageDir.exists()) {
					picPath = path
							+ FileUtils.getOfflinefileNameFromUrl(imgUrl);
					picurl = imgUrl;
				}
			}
		}
		bundle.putString("picurl", picurl);
		bundle.putString("picpath", picPath);
		bundle.putString("title", title);
		bundle.putString("whatcontent", "分享示例视频");
		// An empty string replaces the title as content whenever CommonUtils.isNull(title) is
		// true.
		bundle.putString("content", CommonUtils.isNull(title) ? "" : title);
		bundle.putString("url", url);
		bundle.putBoolean("issinavideo", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record of already faded URIs is shared by every adapter instance for the
		 * life of the process; the synchronized wrapper guards access from more than one thread.
		 */
		final static List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			boolean isAnim = true;
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first load of a URI fades in over 500 ms and records it, while a
				// later load of the same URI in a recycled row appears without animation; a null
				// bitmap changes nothing.
				isAnim = !displayedImages.contains(imageUri);
				if (isAnim) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}

/*
 * The video keeps playing from the intent's position and pause flag. currentPosition follows both
 * progress reports and seek-bar drags, so whatever onPause stores is the latest known spot;
 * completion resets it to 0 and closes the screen.
 */
package com.talrilia.news.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;

/**
 * 视频全屏播放：从列表传入的位置（currPostion）与暂停状态（pause）接着播放；
 * 离开时把位置与状态写回 GlobalStorage（VIDEO_PLAY_POSITION / VIDEO_PLAY_STATUS，1 为播放中），
 * 列表页 NewsViewPagerActivity 回来时据此继续。
 */
public class VideoFullScreenActivity extends Activity {

	private TextureVideoView textureView;
	private ImageView ivPlay;
	private ProgressBar loading;
	private SeekBar seekBar;
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_full_screen);

		Bundle extras = getIntent().getExtras();
		VideoEntity video = extras == null ? null : (VideoEntity) extras.getSerializable("video");
		// Without a video extra the screen closes at once and textureView stays null, which
		// onPause and onDestroy check.
		if (video == null) {
			finish();
			return;
		}
		// A missing currPostion reads as 0 and a missing pause as false, so playback starts from
		// the beginning.
		currentPosition = extras.getInt("currPostion");
		boolean pause = extras.getBoolean("pause");

		textureView = (TextureVideoView) findViewById(R.id.textureview);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		loading = (ProgressBar) findViewById(R.id.loading);
		seekBar = (SeekBar) findViewById(R.id.video_seekbar);
		((TextView) findViewById(R.id.tv_title)).setText(video.getTitle());
		findViewById(R.id.iv_fullscreen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only PLAYING and PAUSE toggle; taps while preparing or after a stop do nothing.
				// The play icon is hidden again by onPlaying.
				if (textureView.getState() == TextureVideoView.MediaState.PLAYING) {
					textureView.pause();
					ivPlay.setVisibility(View.VISIBLE);
				} else if (textureView.getState() == TextureVideoView.MediaState.PAUSE) {
					textureView.start();
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					currentPosition = progress;
					// While paused or preparing the drag keeps the video paused at the new spot;
					// while playing it seeks and plays on.
					textureView.seekToPlay(progress, textureView.getState() != TextureVideoView.MediaState.PLAYING);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		textureView.setOnStateChangeListener(new TextureVideoView.OnStateChangeListener() {
			public void onPlaying() {
				loading.setVisibility(View.GONE);
				ivPlay.setVisibility(View.GONE);
			}

			public void onBuffering() {
				loading.setVisibility(View.VISIBLE);
			}

			public void onSeek(int max, int progress) {
				loading.setVisibility(View.GONE);
				seekBar.setMax(max);
				seekBar.setProgress(progress);
			}

			public void onStop() {
				loading.setVisibility(View.GONE);
				ivPlay.setVisibility(View.VISIBLE);
			}

			public void onCompletion() {
				// finish leads to onPause, which stores this 0 as the position.
				currentPosition = 0;
				textureView.stop();
				finish();
			}

			public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
			}

			public void onGetCurrentPosition(int position) {
				currentPosition = position;
			}
		});
		textureView.play(video.getVideoUrl());
		// Must follow play, whose release clears pending values; in PREPARING this call stores the
		// position and pause flag for onPrepared.
		textureView.seekToPlay(currentPosition, pause);
		ivPlay.setVisibility(pause ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (textureView != null) {
			GlobalStorage gs = (GlobalStorage) getApplication();
			gs.VIDEO_PLAY_POSITION = currentPosition;
			// Read before pausing, so a video that was playing is stored as 1.
			gs.VIDEO_PLAY_STATUS = textureView.getState() == TextureVideoView.MediaState.PLAYING ? 1 : 0;
			textureView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (textureView != null) {
			textureView.stop();
		}
	}
}

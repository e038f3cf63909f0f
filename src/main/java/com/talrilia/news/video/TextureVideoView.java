/*
 * Plays one url through MediaPlayer onto a Surface made from this view's texture, and keeps its
 * own MediaState beside the player. play builds and prepares a new player asynchronously; seeks
 * and pauses asked for before preparation ends wait in pendingSeek and pendingPause, and
 * onPrepared applies them. From then on the progress runnable reports duration and position to the
 * listener on the main thread while the state is PLAYING or PAUSE. The surface is attached to
 * whichever player exists when the texture appears, so play may come before or after it.
 */
package com.talrilia.news.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 列表内嵌的视频播放器：TextureView 上的 MediaPlayer，播放状态见 MediaState，
 * 播放中每秒通过 OnStateChangeListener 报告进度与当前位置。
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	/**
	 * INIT is only the starting value; PREPARING lasts from play to onPrepared, and RELEASE
	 * follows every stop, including one caused by a player error.
	 */
	public enum MediaState {
		INIT, PREPARING, PLAYING, PAUSE, RELEASE
	}

	public interface OnStateChangeListener {
		void onPlaying();

		void onBuffering();

		void onSeek(int max, int progress);

		void onStop();

		void onCompletion();

		void onSurfaceTextureDestroyed(SurfaceTexture surface);

		void onGetCurrentPosition(int currentPosition);
	}

	private static final int PROGRESS_INTERVAL = 1000;

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private MediaState state = MediaState.INIT;
	private OnStateChangeListener listener;
	/** 准备好之后要跳到的位置与是否保持暂停（seekToPlay 在准备前调用时） */
	private int pendingSeek = -1;
	private boolean pendingPause;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			// The chain ends by itself once the player is gone or the state leaves PLAYING and
			// PAUSE; while paused it keeps reporting the frozen position.
			if (mediaPlayer != null && (state == MediaState.PLAYING || state == MediaState.PAUSE)) {
				if (listener != null) {
					listener.onSeek(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
					listener.onGetCurrentPosition(mediaPlayer.getCurrentPosition());
				}
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.listener = listener;
	}

	public MediaState getState() {
		return state;
	}

	/**
	 * Changes only the recorded state; the player is not started, paused or released.
	 */
	public void setState(MediaState state) {
		this.state = state;
	}

	/** 从头播放 url（异步准备，准备好后开始播放） */
	public void play(String url) {
		// release clears pendingSeek and pendingPause, so a seekToPlay meant for this url has to
		// be called after play, not before.
		release();
		state = MediaState.PREPARING;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// If the state left PREPARING meanwhile, for example through setState, the player
				// is neither seeked nor started.
				if (state != MediaState.PREPARING) {
					return;
				}
				// Both 0 and -1 mean start from the beginning; a pendingSeek of 15000 seeks to 15
				// s first.
				if (pendingSeek > 0) {
					mp.seekTo(pendingSeek);
				}
				pendingSeek = -1;
				if (pendingPause) {
					state = MediaState.PAUSE;
				} else {
					mp.start();
					state = MediaState.PLAYING;
					if (listener != null) {
						listener.onPlaying();
					}
				}
				handler.post(progress);
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (listener != null) {
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						listener.onBuffering();
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == MediaState.PLAYING) {
						listener.onPlaying();
					}
				}
				return false;
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onCompletion();
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not follow it
				// with onCompletion.
				stop();
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.prepareAsync();
			if (listener != null) {
				listener.onBuffering();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/** 暂停后继续播放 */
	public void start() {
		// Nothing can start yet; clearing the flag makes onPrepared start playback.
		if (mediaPlayer != null && state == MediaState.PREPARING) {
			pendingPause = false;
		}
		if (mediaPlayer != null && state == MediaState.PAUSE) {
			mediaPlayer.start();
			state = MediaState.PLAYING;
			if (listener != null) {
				listener.onPlaying();
			}
			// Removing first keeps one progress chain, since the chain keeps running through PAUSE
			// and a second post would double the reports.
			handler.removeCallbacks(progress);
			handler.post(progress);
		}
	}

	public void pause() {
		if (mediaPlayer != null && state == MediaState.PREPARING) {
			pendingPause = true;
		}
		if (mediaPlayer != null && state == MediaState.PLAYING) {
			mediaPlayer.pause();
			state = MediaState.PAUSE;
		}
	}

	/** 停止并释放播放器 */
	public void stop() {
		release();
		state = MediaState.RELEASE;
		if (listener != null) {
			listener.onStop();
		}
	}

	/** 跳到 pos 毫秒处；pause 为 true 时停在那里，否则接着播放 */
	public void seekToPlay(int pos, boolean pause) {
		// Values stored while no player exists are cleared by the release at the start of the next
		// play.
		if (mediaPlayer == null || state == MediaState.PREPARING) {
			pendingSeek = pos;
			pendingPause = pause;
			return;
		}
		mediaPlayer.seekTo(pos);
		if (pause) {
			pause();
		} else if (state == MediaState.PAUSE) {
			start();
		}
	}

	private void release() {
		handler.removeCallbacks(progress);
		pendingSeek = -1;
		pendingPause = false;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 尚未准备好的播放器不能 stop
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		surface = new Surface(surfaceTexture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(null);
		}
		if (surface != null) {
			surface.release();
		}
		surface = null;
		if (listener != null) {
			listener.onSurfaceTextureDestroyed(surfaceTexture);
		}
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}

/*
 * Full-screen playback of the URL passed in the "videourl" extra, using a MediaPlayer that draws
 * onto a SurfaceView. Playback is started on a worker thread each time the surface is created,
 * unless the screen was off. onPrepared then sizes the surface, dismisses the loading dialog and
 * restores the saved volume. A polling thread posts a message each second to msgHandler, which
 * updates the played time and seek bar while the control bar is visible. Static fields (videourl,
 * position, the pause flags) outlive the instance, so a new instance for the same URL resumes at
 * the saved position; they are cleared when the URL changes or the user exits.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ScreenObserver;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the player's prepared, size, completion and buffering listener and as the surface holder
 * callback, so player readiness and surface lifecycle meet in this one class.
 */
public class Video extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {

	/**
	 * Surface holder of surfaceView; playVideo hands it to the player with setDisplay, and
	 * startVideoPlayback gives it the video's own size.
	 */
	private SurfaceHolder holder;
	private static final String MEDIA = "media";
	private String url;
	
	private static final int LOCAL_AUDIO = 1;
	private static final int STREAM_AUDIO = 2;
	private static final int RESOURCES_AUDIO = 3;
	private static final int LOCAL_VIDEO = 4;
	private static final int STREAM_VIDEO = 5;
	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * True while the user drags the seek bar; the polling thread skips a tick only when this is
	 * set and the loading dialog is also showing.
	 */
	private boolean isChanging = false;
	/**
	 * Volatile because the polling thread reads it while onDestroy writes it on the main thread.
	 */
	private volatile boolean progressRunning = true;
	private PhoneStateListener mPhoneStateListener;
	private MediaPlayer mMediaPlayer;
	private SurfaceView surfaceView;
	private ProgressDialog progressDialog;

	private static final String TAG = "MediaPlayerDemo";

	private long currentmili;
	/**
	 * Video duration in milliseconds, set in setVideoProperty; it stays 0 until then, and
	 * msgHandler's division by it throws into its empty catch.
	 */
	private long totlemili;
	private String totlemiliString;

	/**
	 * Both flags must be true before startVideoPlayback runs; doCleanUp resets them before each
	 * new prepare.
	 */
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	// 暂停原因及播放位置
	private static boolean pauseByHandler = false;
	/**
	 * Static so they survive into the next instance. pauseByHandler means the user tapped pause;
	 * pauseByOther means pauseMediaPlayer stopped playback. onStart shows the loading dialog only
	 * when both are false.
	 */
	private static boolean pauseByOther = false;
	/**
	 * Saved playback position in milliseconds; doPlayVideo seeks to it after a restart when it is
	 * above 0.
	 */
	private static int position;
	/**
	 * URL of the last instance; onCreate compares the new extra against it to decide whether to
	 * keep the saved position.
	 */
	private static String videourl;
	/**
	 * Set by the back key and the close button; it suppresses the completion toast, stops onPause
	 * from pausing, and makes onDestroy clear position.
	 */
	private static boolean isExist;//是否点退出按钮
	private Display currDisplay;
	private SeekBar seekBar;
	private TextView play; // 已播放时间
	private TextView duration; // 歌曲总时间
	private ImageButton pause; // 暂停/播放

	private VideoReceiver receiver; // 广播接受者
	private ExitReceiver exitReceiver; // 退出视频播放 监视者
	
	private static boolean isPauseFromHome;//手机按了home键

	private int id;
	private Bundle extras;

	private ImageButton imagecontrol;
	private LinearLayout controler;
	private Animation showAction;// 显示
	private Animation hideAction;// 隐藏
	private Button btnclose;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e("onCreate", "true");
		registReceiver(); // 注册视频播放广播接收者
		
		// 使屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 设置播放视频时的布局样式
		setContentView(R.layout.video);

		// Finishes the activity when the custom action arrives with msg "1"; unregistered in
		// onDestroy.
		exitReceiver = new ExitReceiver();
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("com.talrilia.action.MY_ACTION");
		registerReceiver(exitReceiver,itFilter);
		
		// Static flags are reset for every new instance.
		isPauseFromHome=false;
		
		isExist = false;
		//监听锁屏
		  mScreenObserver = new ScreenObserver(this);
		  // The callbacks only record screen state in the static pauseByScreen, which
		  // surfaceCreated reads to skip automatic playback while the screen is off.
		  mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
			
			@Override
			public void onScreenOn() {
				//解锁
				LogUtils.e("pauseByScreen", "" + pauseByScreen);
				pauseByScreen = false;
				
			}
			
			@Override
			public void onScreenOff() {
				// 锁屏
				LogUtils.e("pauseByScreen", "" + pauseByScreen);
				pauseByScreen = true;
			}
		});
		
		//处理控制控件的初始化
		btnclose = (Button) findViewById(R.id.btnclose);
		btnclose.setOnClickListener(btnclosel);
		imagecontrol = (ImageButton) findViewById(R.id.imagecontroler);
		imagecontrol.setVisibility(View.VISIBLE);
		controler = (LinearLayout) findViewById(R.id.controler);
		play = (TextView) findViewById(R.id.ctrl_played);
		seekBar = (SeekBar) findViewById(R.id.ctrl_seekbar);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		pause = (ImageButton) findViewById(R.id.ctrl_pause);
		pause.setOnClickListener(pauseOnClick);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Tapping the video shows or hides the control bar, which also gates progress updates.
		surfaceView.setOnClickListener(surfaceViewListener);
		
		// 视频播放器
		holder = surfaceView.getHolder();
		// surfaceCreated is what starts playback, so no data source is set in onCreate.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		extras = getIntent().getExtras();
		id = extras.getInt("id");
		
		// 获取到下载/本地文件地址
		String tempVideourl = extras.getString("videourl");
		
		// 拿不到数据直接退出视频播放
		if (tempVideourl == null) {
			
			finish();
			return;
		}

		// Example: reopening the same URL keeps the saved position and pause flags so playback
		// resumes; a different URL replaces videourl and clears them so it starts at 0.
		if (!(tempVideourl.equals(videourl))) {
			videourl = tempVideourl;
			//暂停状态为false
			clearByHandler();
		}
		
		LogUtils.d("videourl", "videourl:" + videourl);
		currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕的宽和高
		
		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Configured here, but it gets its data source only in playVideo once a surface exists.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// Wakes every second until onDestroy clears progressRunning, and posts what=1 to
		// msgHandler unless the control bar is hidden, or a drag is in progress while the loading
		// dialog shows.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (progressRunning) {
					try {
						Thread.sleep(1000);
						if (isChanging == true && progressDialog != null && progressDialog.isShowing() == true) {
							continue;
						}
						
						if (controler.getVisibility() != LinearLayout.VISIBLE) {
							continue;
						}

						Message m = new Message();
						m.what = 1;
						msgHandler.sendMessage(m);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
		
		//注册电话监听事件
		registPhoneListener();
		
		try {
			// Any failure of this analytics request is ignored so it cannot abort onCreate.
			Utility.sendUserAnalysisRequest2(1, this, 10031);
		} catch (Exception e) {}
	}
	
	/**
	 * 注册电话信号监听事件，主要用于来电时把正在播放的视频暂停
	 */
	private void registPhoneListener(){
		TelephonyManager mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
		
		mPhoneStateListener = new PhoneStateListener() { 
            @Override 
            public void onCallStateChanged(int state, String incomingNumber) { 
                // Only CALL_STATE_RINGING acts: it goes through pauseMediaPlayer, which saves
                // position and stops the player, so playback is rebuilt on the next surface
                // creation.
                switch (state) { 
                case TelephonyManager.CALL_STATE_IDLE: 
                    break; 
                case TelephonyManager.CALL_STATE_OFFHOOK: 
                    break; 
                case TelephonyManager.CALL_STATE_RINGING: 
                	LogUtils.e("log","PhoneState CALL_STATE_RINGING");
                	if(mMediaPlayer != null){
                		pauseMediaPlayer();
                	}else{
                		return;
                	}
                    break; 
                } 
                super.onCallStateChanged(state, incomingNumber); 
            } 

        };  
        mTelephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);  
	}

	// 播放视频
	private void playVideo(Integer media) {
		// Clears size and readiness so startVideoPlayback waits for fresh callbacks from this
		// prepare.
		doCleanUp();
		try {
			url = videourl;
			// An empty URL leaves the player without a data source.
			if ("".equalsIgnoreCase(url)) {
				return;
			}

			// reset returns the player to idle so a data source can be set again on every surface
			// creation. prepare blocks, which is why doPlayVideo calls this on a worker thread.
			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(this, Uri.parse(url));
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepare();
			mMediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "error: " + e.getMessage());
		}
	}

	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
	}

	/**
	 * 视频播放完成时候调用
	 */
	public void onCompletion(MediaPlayer mp) {
		//播放完成后,暂停时间清零
		position = 0;
		
		// position is already cleared so the next open starts from 0. A completion at position 0
		// is treated as an unsupported format, or a network error when there is no connection;
		// every branch finishes the activity.
		if (mp.getCurrentPosition() == 0) {//有一些格式的视频开始播放,会被认为是播放完成,此处如果是零说明视频格式是不支持的
			
			if(Utility.CheckNetwork(this)) {
				Toast.makeText(this, "视频格式不支持", Toast.LENGTH_LONG).show();	
			} else {
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();	
			}
			
			
		} else {
			if (!isExist) {  //判断是否点击了退出按钮。如果点击了退出按钮，就不显示播放完毕的toast
				Toast.makeText(this, "播放完毕", Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}

	/**
	 * 播放视频前要调用的方法
	 */
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
		// Zero sizes are only logged, so readiness still waits for a later report with real
		// dimensions.
		if (width == 0 || height == 0) {
			
			LogUtils.d(Video.TAG, "width:"+width+"height:"+height);
			return;
		}
		
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		
		// Whichever of this callback and onPrepared arrives second starts playback.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	private int vWidth;// 视频的宽和高
	private int vHeight;

	/**
	 * 准备播放
	 */
	public void onPrepared(MediaPlayer mediaplayer) {

		// Example on a 1280x720 display: a 640x360 video fits, so height becomes 720 and width
		// ceil(720*1.3333)=960, ignoring the video's own ratio. A 2560x1080 video gives ratios 2
		// and 1.5, so both sides are divided by 2, giving 1280x540.
		vWidth = mediaplayer.getVideoWidth();// 获取视频的宽
		vHeight = mediaplayer.getVideoHeight();// 获取视频的高

		// 视频比屏幕小时按屏幕高度和4:3的比例显示，否则按比例缩小到屏幕内
		if (vWidth <= currDisplay.getWidth() && vHeight <= currDisplay.getHeight()) {

			vHeight = currDisplay.getHeight();
			vWidth = (int) Math.ceil((float) vHeight * 1.3333);

			surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth, vHeight));

		} else {

			float wRatio = (float) vWidth / currDisplay.getWidth();
			float hRatio = (float) vHeight / currDisplay.getHeight();

			float ratio = Math.max(wRatio, hRatio);
			vWidth = (int) Math.ceil((float) vWidth / ratio);
			vHeight = (int) Math.ceil((float) vHeight / ratio);

			// This branch casts the existing params, so it requires the surface's parent to be a
			// LinearLayout.
			LinearLayout.LayoutParams surfaceViewParams = (LinearLayout.LayoutParams) surfaceView
					.getLayoutParams();

			surfaceViewParams.height = vHeight;
			surfaceViewParams.width = vWidth;
			surfaceView.setLayoutParams(surfaceViewParams);
		}

		mIsVideoReadyToBePlayed = true;

		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {

			startVideoPlayback();
		}

		// The dialog created in onStart is dismissed once the player is prepared.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		setAnimation();// 设置动画
		
		// Reads the duration that msgHandler needs as its divisor.
		setVideoProperty(); // 初始化视频属性
		
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		LogUtils.e("log","surfaceChanged");

	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		LogUtils.e("log","surfaceDestroyed");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.e("log","surfaceCreated");
			// While the screen is off nothing starts and the pause icon is left unchanged.
			if(pauseByScreen == false){
				pause.setBackgroundResource(R.drawable.pause);
				doPlayVideo();
			}
	}
	
	/**
	 * Runs playVideo off the main thread because prepare blocks, then seeks to any saved position.
	 */
	private void doPlayVideo(){
		new Thread(new Runnable() {

			public void run() {
				try {
					playVideo(STREAM_VIDEO);
					if(position > 0){
						mMediaPlayer.seekTo(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onStart() {
		// Because pauseByOther is cleared only by clearByHandler, a return after an interruption
		// shows no dialog.
		if (!pauseByOther && !pauseByHandler) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("视频加载中，请稍候...");
			progressDialog.show();
		}
		super.onStart();
	}

	protected void onResume() {
		super.onResume();
		
		LogUtils.e("onResume", "true");
		
		MobclickAgent.onResume(this);
	}

	// 停止播放时存储位置以及音量
	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.e("log","onPause");
		if (mMediaPlayer == null) {
			return;
		}else{
			// A user pause or an explicit exit is left alone; otherwise pauseMediaPlayer saves
			// position and stops the player.
			if (pauseByHandler || isExist) {

			} else {
				isPauseFromHome=true;
				pauseMediaPlayer();
			}
			
			// 把当前调用系统音量的值缓存起来
			storeVolume();
			
			//自主分析
			MobclickAgent.onPause(this);
		}

 	}
	
	/**
	 * 缓存系统音量
	 */
	private void storeVolume(){
		//获取系统音频管理器
		AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		// setVideoProperty reads this value back on the next prepare.
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		LogUtils.e("storeVolume", String.valueOf(volume));
		
		SharedPreferencesManager.writeVideoVolume(this, volume);
	}

	/**
	 * 停止播放视频
	 */
	private void pauseMediaPlayer() {
		LogUtils.e("pauseMediaPosition","true");
		
		// Does nothing when the player is not playing. Because it uses stop rather than pause, the
		// player must be prepared again, which playVideo does on the next surface creation.
		if (mMediaPlayer.isPlaying()) {
			LogUtils.e("log","onPause  isPlaying");
			position = mMediaPlayer.getCurrentPosition();
			mMediaPlayer.stop();
			pauseByOther = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.e("log","onStop");
	}

	@Override
	protected void onDestroy() {
		LogUtils.e("log","onDestroy");
		//销毁onDestroy时如果progressbar正在显示则取消掉
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		
		//销毁屏幕锁屏监听
		mScreenObserver.stopScreenStateUpdate();
		// The polling thread exits after its current one-second sleep.
		progressRunning = false;
		if (mPhoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		doCleanUp();
		
		isPauseFromHome=false;
		
		// Without an explicit exit, position is kept so a later instance with the same URL resumes
		// there.
		if (isExist) {
			position = 0;
		}
		releaseMediaPlayer();

		pauseByHandler = false;
	
		// Both receivers were registered in onCreate before any early finish, so both are
		// unregistered here.
		unregisterReceiver(receiver);
		unregisterReceiver(exitReceiver);
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			// Nulling the field makes the null checks in the listeners skip the released player.
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {
		// The buffer gets the video's own size, while onPrepared's layout params scale the view on
		// screen.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		if (mMediaPlayer != null)
			mMediaPlayer.start();
	}

	/**
	 * 创建控制条动画
	 */
	private void setAnimation() {

		// 上下运动状态控制条的动画
		showAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		// Both slide vertically by one own height over 300 ms: showAction from below into place,
		// hideAction the reverse.
		showAction.setDuration(300);
		hideAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		hideAction.setDuration(300);
	}

	// 点击画面时显示/隐藏控制条
	private View.OnClickListener surfaceViewListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (controler.getVisibility() == LinearLayout.INVISIBLE) {
				// Animations are built here if the user taps before onPrepared has created them.
				if (showAction == null) {
					setAnimation();
				}
				controler.startAnimation(showAction);
				controler.setVisibility(LinearLayout.VISIBLE);
			} else {
				if (hideAction == null) {
					setAnimation();
				}
				controler.startAnimation(hideAction);
				controler.setVisibility(LinearLayout.INVISIBLE);
			}
		}
	};

	// 初始化视频属性,修改时间线最大值
	private void setVideoProperty() {
		
		if (mMediaPlayer != null) {
			
			totlemili = mMediaPlayer.getDuration();
			totlemiliString = Util.formatMiliLongToString(totlemili);
			duration = (TextView) findViewById(R.id.ctrl_duration);
			duration.setText(totlemiliString);
			
			// 初始化音量
			int volume = SharedPreferencesManager.readVideoVolume(this);
			AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
			// With no stored volume, 60% of the maximum is used; for example, a maximum of 15
			// gives (int)9.0=9.
			if (-1 == volume) {
				int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * 0.6), 0);
			} else {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
		}
	}

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				// Progress is treated as a percentage of totlemili, for example 25 of 200000 ms
				// gives 50000 ms. The long cast keeps progress*totlemili from overflowing int.
				mMediaPlayer.seekTo((int) ((long) seekBar.getProgress()
						* totlemili / 100));
				if (!mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
					pause.setBackgroundResource(R.drawable.pause);
				}
				isChanging = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Created on the main thread, so view updates from the polling thread's messages run there.
	 * Example: 30000*100/120000 gives progress 25. Exceptions, such as a released player or a zero
	 * duration, are swallowed.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					currentmili = mMediaPlayer.getCurrentPosition();
					play.setText(Util.formatMiliLongToString(currentmili));
					seekBar.setProgress((int) (currentmili * 100 / totlemili));
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	private View.OnClickListener pauseOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			if (mMediaPlayer == null) {
				return;
			}

			if (mMediaPlayer.isPlaying()) {

				// pause rather than stop, so start resumes directly. pauseByHandler keeps onPause
				// from stopping the player and onStart from showing the dialog.
				position = mMediaPlayer.getCurrentPosition();
				mMediaPlayer.pause();
				pause.setBackgroundResource(R.drawable.start);
				pauseByHandler = true;

				// 让音量键控制媒体音量
				setVolumeControlStream(AudioManager.STREAM_MUSIC);

			} else {

				mMediaPlayer.start();
				pauseByHandler = false;
				pause.setBackgroundResource(R.drawable.pause);
			}
		}
	};
	//退出按钮
	private View.OnClickListener btnclosel = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Clears saved state before finishing, so a reopen starts from 0 and onDestroy also
			// clears position.
			clearByHandler();
			isExist = true;
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.e("onKeyDown","keyDown");
		// Handles the back key the same way as the close button, then still passes the key to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearByHandler();
			isExist = true;
			finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Static; written only by the screen observer callbacks.
	 */
	private static boolean pauseByScreen = false;
	private ScreenObserver mScreenObserver ;

	/**
	 * 清理停止原因标志，包括暂停时间留存
	 */
	private void clearByHandler(){
		pauseByHandler = false;
		pauseByOther = false;
		position = 0;
	}

	/**
	 * 注册视频播放广播接收者
	 */
	private void registReceiver() {
		// Alarm, phone-state and SMS broadcasts all go to VideoReceiver.
		receiver = new VideoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.ALARM_CHANGED"); // 闹钟
		filter.addAction("android.intent.action.PHONE_STATE"); // 电话
    	filter.addAction("android.provider.Telephony.SMS_RECEIVED"); 	// 短信事件
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接受者
	 *
	 */
	public class VideoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Pauses and switches the icon, but sets no pause flag and saves no position.
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pause.setBackgroundResource(R.drawable.start);
				}
				LogUtils.d("alarm", "alarm up");
			}
		}

	}
	
	/**
	 * 退出视频播放广播接收者
	 *
	 */
	public class ExitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg="";
			// A missing extra counts as empty, so only a msg equal to "1", compared
			// case-insensitively, finishes playback.
			if(intent.getStringExtra("msg") != null){
				msg = intent.getStringExtra("msg");
			}
			if (msg.equalsIgnoreCase("1")) {
				finish();
			}
		}	
	}

}

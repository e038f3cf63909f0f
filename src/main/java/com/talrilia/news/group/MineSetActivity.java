/*
 * Backs the settings screen. It mirrors three switches (push, no-photo and WiFi offline download)
 * from SharedPreferences into the static Util flags and their on/off images. Taps on the other
 * rows open rating, the newbie guide or the version notes. A single onClick dispatches every view
 * by id. Each switch tap flips its Util flag first, then persists it and redraws the image; the
 * push switch also starts or stops JPush and registers the device again.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.news.R;
import com.talrilia.news.UserRemarkActivity;
import com.talrilia.news.activity.NewbieGuideActivity;
import com.talrilia.news.activity.VersionExplainActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.jpush.RegisterDeviceUtil;
import com.talrilia.news.jpush.SharedPrefHelper;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 *@Description 设置界面
 */

public class MineSetActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout mineSetGrade;
	private RelativeLayout mineSetGuide;
	private RelativeLayout mineSetExplain;
	
	private ImageView wifiAutodownload;
	private ImageView pushOnoff;
	private ImageView noPhoto;
	private LinearLayout bottomBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utility.DAYNIGHT_MODE == 1){
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.mine_set);
		inItView();
	}
	private void inItView(){
		mineSetGrade = (RelativeLayout) findViewById(R.id.mine_set_grade);
		mineSetGuide = (RelativeLayout) findViewById(R.id.mine_set_guide);
		mineSetExplain = (RelativeLayout) findViewById(R.id.mine_set_explain);
		wifiAutodownload = (ImageView) findViewById(R.id.wifi_autodownload);
		pushOnoff = (ImageView) findViewById(R.id.push_onoff);
		noPhoto = (ImageView) findViewById(R.id.no_photo);
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		
		mineSetGrade.setOnClickListener(this);
		mineSetGuide.setOnClickListener(this);
		mineSetExplain.setOnClickListener(this);
		wifiAutodownload.setOnClickListener(this);
		pushOnoff.setOnClickListener(this);
		noPhoto.setOnClickListener(this);
		bottomBack.setOnClickListener(this);
		
		// The static Util flags are reloaded from storage each time the screen is built, before
		// the images are chosen from them.
		Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(this);
		Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);
		Util.isWiFiOffline = SharedPreferencesManager.readWiFiOfflineFlag(this);
		if (Util.isOpenPush) {
			pushOnoff.setImageResource(R.drawable.mine_slip_on);
		} else {
			pushOnoff.setImageResource(R.drawable.mine_slip_off);
		}
		if(Util.isOpenNoPhoto) {
			noPhoto.setImageResource(R.drawable.mine_slip_on);
		} else {
			noPhoto.setImageResource(R.drawable.mine_slip_off);
		}
		if (Util.isWiFiOffline) {
			wifiAutodownload.setImageResource(R.drawable.mine_slip_on);
		} else {
			wifiAutodownload.setImageResource(R.drawable.mine_slip_off);
		}
		
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
 
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.bottom_back:
			finish();
			break;
		case R.id.wifi_autodownload:
			Util.isWiFiOffline = !Util.isWiFiOffline;
			SharedPreferencesManager.writeWiFiOfflineFlag(this);
			// Besides the flag, the WiFi switch writes the offline time-limit setting with the
			// same on/off value.
			if (Util.isWiFiOffline) {
				SharedPreferencesManager.writeWiFiOfflineTimeLimit(this, true);
				wifiAutodownload.setImageResource(R.drawable.mine_slip_on);
			} else {
				SharedPreferencesManager.writeWiFiOfflineTimeLimit(this, false);
				wifiAutodownload.setImageResource(R.drawable.mine_slip_off);
			}
			break;
		case R.id.push_onoff:
			//推送控制代码
			try {
				Util.isOpenPush = !Util.isOpenPush;
				if(Util.isOpenPush) {
					// resumePush is called only when JPush reports push as stopped, so turning the
					// switch on while push already runs leaves it untouched.
					if(JPushInterface.isPushStopped(this)) {
						JPushInterface.resumePush(this);
					}
					pushOnoff.setImageResource(R.drawable.mine_slip_on);
				} else {
					JPushInterface.stopPush(this);
					pushOnoff.setImageResource(R.drawable.mine_slip_off);
				}
				// The flag is persisted before the device is registered again and the device info
				// is re-read.
				SharedPreferencesManager.writeNewsPushFlag(this);
				RegisterDeviceUtil.register(this, true);
				Util.initDeviceInfo(this);
				// A stored device token becomes Utility.tmid. Without a token, push is resumed
				// only while the switch is on.
				if(SharedPrefHelper.getString("deviceToken", null)!=null){
					Utility.tmid = SharedPrefHelper.getString("deviceToken", null);				
				}else{
					if(Util.isOpenPush && JPushInterface.isPushStopped(MineSetActivity.this)){
						JPushInterface.resumePush(MineSetActivity.this);
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.no_photo:
			Util.isOpenNoPhoto = !Util.isOpenNoPhoto;
			SharedPreferencesManager.writeNoPhotoFlag(this);
			if (Util.isOpenNoPhoto) {
				noPhoto.setImageResource(R.drawable.mine_slip_on);
			} else {
				noPhoto.setImageResource(R.drawable.mine_slip_off);
			}
			break;
		case R.id.mine_set_grade:
			// ignore repeated taps within 300 ms
			long linshi = System.currentTimeMillis();
			// Checking both directions also lets a tap through after the clock moves back more
			// than 300 ms. For example, taps at 1000 and 1200 ms open the store once, while taps
			// at 1000 and 1400 ms open it twice.
			if(linshi-lastTime > 300 || linshi-lastTime < -300){
				try {
					// If no app handles the market link, startActivity throws and the catch opens
					// UserRemarkActivity instead; the remark flag is cleared only after the store
					// opened.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.talrilia.news"));
					startActivity(intent);
					Utility.saveUserRemarkFlag(this, false);
				} catch (Exception e) {
					Intent remarkIntent = new Intent(this,
							UserRemarkActivity.class);
					startActivity(remarkIntent);
				}
			}
			// lastTime is updated on ignored taps too, so a run of taps each under 300 ms apart
			// keeps being ignored.
			lastTime = linshi;
			break;
		case R.id.mine_set_guide:
			Intent intent = new Intent(this, NewbieGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_set_explain:
			Intent versionIntent = new Intent(this, VersionExplainActivity.class);
			startActivity(versionIntent);
			break;
		}
	}	
	/**
	 * Time of the last rating tap in milliseconds; the starting value of 0 lets the first tap
	 * through.
	 */
	private long lastTime = 0;
}

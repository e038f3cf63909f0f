/*
 * Builds the user's personal page: a header showing either the logged-in user's name and avatar or
 * login and register links, entries that open other screens, a night-mode switch, and a cache size
 * readout with a clear action. All taps go to the single onClick, which dispatches by view id. The
 * night-mode switch flips the global Utility.DAYNIGHT_MODE, recolours this page's labels and
 * dividers, saves the mode and notifies the handler held by GlobalStorage; the offline entry only
 * posts a message to that handler. The header is rebuilt on creation and again in every onResume,
 * and the back key asks for confirmation before the page closes.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.Font_SetActivity;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.autologin.HxAutoLogin;
import com.talrilia.news.util.CacheManager;
import com.talrilia.news.widget.CircularImage;
import com.talrilia.ui.photo.ImageUtil;
import com.umeng.analytics.MobclickAgent;

public class MineActivity extends Activity implements View.OnClickListener {
	private RelativeLayout mineMagazine;
	private RelativeLayout mineSearch;
	private RelativeLayout mineCollect;
	private RelativeLayout mineFeedback;
	private RelativeLayout mineFont;
	private RelativeLayout mineOffline;
	private RelativeLayout minePush;
	private RelativeLayout mineSet;

	private RelativeLayout delCache;

	private LinearLayout mineLoginLl;
	private ScrollView mineSv;

	private TextView mineLogin;
	private TextView mineRegister;
	private TextView mineUsername;
	private TextView cacheSize;
	private ImageView mineYejian;

	private CircularImage imgViewHead;

	/**
	 * Fixed slots for the ten menu labels and nine divider lines that updateView recolours.
	 * inItView fills every slot, and updateView relies on none being null.
	 */
	private TextView[] mineText = new TextView[10];
	private View[] mineLines = new View[9];

	/**
	 * The application object, whose dayHandler receives the day/night and offline messages.
	 */
	private GlobalStorage gs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen from the global mode before setContentView inflates the layout.
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
		} else
			setTheme(R.style.yjAppTheme);

		setContentView(R.layout.mine_main);

		gs = (GlobalStorage) getApplication();

		inItView();
	}

	private void inItView() {
		mineMagazine = (RelativeLayout) findViewById(R.id.mine_magazine);
		mineSearch = (RelativeLayout) findViewById(R.id.mine_search);
		mineCollect = (RelativeLayout) findViewById(R.id.mine_collect);
		mineFeedback = (RelativeLayout) findViewById(R.id.mine_feedback);
		mineFont = (RelativeLayout) findViewById(R.id.mine_font);
		mineOffline = (RelativeLayout) findViewById(R.id.mine_offline);
		minePush = (RelativeLayout) findViewById(R.id.mine_push);
		mineSet = (RelativeLayout) findViewById(R.id.mine_set);

		delCache = (RelativeLayout) findViewById(R.id.del_cache);

		mineLoginLl = (LinearLayout) findViewById(R.id.mine_login_ll);

		mineSv = (ScrollView) findViewById(R.id.mine_sv);

		cacheSize = (TextView) findViewById(R.id.cache_size);

		mineLogin = (TextView) findViewById(R.id.mine_login);
		mineUsername = (TextView) findViewById(R.id.mine_username);
		imgViewHead = (CircularImage) findViewById(R.id.imgView_head);
		mineRegister = (TextView) findViewById(R.id.mine_register);
		mineYejian = (ImageView) findViewById(R.id.mine_yejian);

		mineText[0] = (TextView) findViewById(R.id.mine_text1);
		mineText[1] = (TextView) findViewById(R.id.mine_text2);
		mineText[2] = (TextView) findViewById(R.id.mine_text3);
		mineText[3] = (TextView) findViewById(R.id.mine_text4);
		mineText[4] = (TextView) findViewById(R.id.mine_text5);
		mineText[5] = (TextView) findViewById(R.id.mine_text6);
		mineText[6] = (TextView) findViewById(R.id.mine_text7);
		mineText[7] = (TextView) findViewById(R.id.mine_text8);
		mineText[8] = (TextView) findViewById(R.id.mine_text9);
		mineText[9] = (TextView) findViewById(R.id.mine_text10);

		mineLines[0] = findViewById(R.id.mine_line1);
		mineLines[1] = findViewById(R.id.mine_line2);
		mineLines[2] = findViewById(R.id.mine_line3);
		mineLines[3] = findViewById(R.id.mine_line4);
		mineLines[4] = findViewById(R.id.mine_line5);
		mineLines[5] = findViewById(R.id.mine_line6);
		mineLines[6] = findViewById(R.id.mine_line7);
		mineLines[7] = findViewById(R.id.mine_line8);
		mineLines[8] = findViewById(R.id.mine_line9);

		mineYejian.setOnClickListener(this);
		mineMagazine.setOnClickListener(this);
		mineSearch.setOnClickListener(this);
		mineCollect.setOnClickListener(this);
		mineFeedback.setOnClickListener(this);
		mineFont.setOnClickListener(this);
		mineOffline.setOnClickListener(this);
		minePush.setOnClickListener(this);
		mineSet.setOnClickListener(this);
		delCache.setOnClickListener(this);
		mineLogin.setOnClickListener(this);
		mineRegister.setOnClickListener(this);
		imgViewHead.setOnClickListener(this);

		// The cache size is read once, when the page is built, and shown with an "M" suffix;
		// onResume does not recompute it.
		cacheSize.setText(CacheManager.getAllCacheSize(this) + "M");

		setLogoAndNickName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgView_head:
			// Tapping the avatar opens the More screen with toLogin set, while the login and
			// register links open LoginActivity with toLogin or toRegister set.
			Intent intent = new Intent(this, More.class);
			intent.putExtra("toLogin", true);
			startActivity(intent);
			break;
		case R.id.mine_login:
			Intent intent2 = new Intent(this, LoginActivity.class);
			intent2.putExtra("toLogin", true);
			startActivity(intent2);
			break;
		case R.id.mine_register:
			Intent intent3 = new Intent(this, LoginActivity.class);
			intent3.putExtra("toRegister", true);
			startActivity(intent3);
			break;
		case R.id.mine_search:
			Intent intent4 = new Intent(this, SearchNewsActivity.class);
			startActivity(intent4);
			break;
		case R.id.mine_collect:
			Intent intent8 = new Intent(this, MineSaveActivity.class);
			startActivity(intent8);
			break;
		case R.id.mine_push:
			Intent intent7 = new Intent(this, MinePushActivity.class);
			startActivity(intent7);
			break;
		case R.id.mine_yejian:
			// Mode 1 is day and any other value is night; the switch sets the mode to 1 or -1. The
			// message carries what 1 when switching to night and 0 when switching to day, and the
			// new mode is saved before the message is sent. Only this page's labels, dividers,
			// background and cache text are recoloured here; its theme stays as set in onCreate.
			Message msg1 = gs.dayHandler.obtainMessage();
			if (Utility.DAYNIGHT_MODE == 1) {
				Utility.DAYNIGHT_MODE = -1;
				msg1.what = 1;
				updateView(getResources().getColor(R.color.color_night_toptitle),
						getResources().getColor(R.color.widget_content));
				mineSv.setBackgroundColor(getResources().getColor(R.color.color_newslist_itembg_n_yj));
				mineYejian.setImageResource(R.drawable.mine_slip_on);
				cacheSize.setTextColor(getResources().getColor(R.color.color_text_tint_yj));
			} else {
				Utility.DAYNIGHT_MODE = 1;
				msg1.what = 0;
				updateView(getResources().getColor(R.color.black), getResources().getColor(R.color.text_item));
				mineSv.setBackgroundColor(getResources().getColor(R.color.white));
				mineYejian.setImageResource(R.drawable.mine_slip_off);
				SharedPreferencesManager.writeDayNightMode(this, Utility.DAYNIGHT_MODE);
				cacheSize.setTextColor(getResources().getColor(R.color.color_text_tint));
			}
			SharedPreferencesManager.writeDayNightMode(this, Utility.DAYNIGHT_MODE);
			gs.dayHandler.sendMessage(msg1);
			break;
		case R.id.mine_offline:
			// The offline entry starts nothing itself: it only posts what 2 to the shared handler.
			Message msg2 = gs.dayHandler.obtainMessage();
			msg2.what = 2;
			gs.dayHandler.sendMessage(msg2);
			break;
		case R.id.mine_magazine:
			Intent intent9 = new Intent(this, MineMagazineActivity.class);
			startActivity(intent9);
			break;
		case R.id.del_cache:
			// Clearing runs only while external storage is mounted, and the cacheSize view is
			// passed along with the context.
			if (FileUtils.isSDCardMounted()) {
				CacheManager.deleteAllCache(this, cacheSize);
			} else {
				Toast.makeText(this, "为挂载SD卡", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.mine_feedback:
			Intent intent5 = new Intent(this, ProblemActivity.class);
			startActivity(intent5);
			break;
		case R.id.mine_font:
			Intent intent6 = new Intent(this, Font_SetActivity.class);
			startActivity(intent6);
			break;
		case R.id.mine_set:
			Intent intent10 = new Intent(this, MineSetActivity.class);
			startActivity(intent10);
			break;
		}
	}

	/**
	 * Applies color1 to every menu label and color2 to every divider line.
	 */
	public void updateView(int color1, int color2) {
		for (int i = 0; i < mineText.length; i++) {
			mineText[i].setTextColor(color1);
		}
		for (int i = 0; i < mineLines.length; i++) {
			mineLines[i].setBackgroundColor(color2);
		}
	}

	/**
	 * A user counts as logged in when Utility.userinfo exists and its state is 1. With an empty
	 * nickname the username is shown and no avatar is loaded, so the head image stays as it was.
	 * Otherwise the stored logo for the user id is rounded with a radius of 240 and shown if both
	 * steps return a bitmap. When logged out, the default head image and the login/register row
	 * are shown instead of the name.
	 */
	private void setLogoAndNickName() {
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			String name = Utility.userinfo.getNickName();
			if (name == null || name.length() == 0) {
				name = Utility.userinfo.getUsername();

			} else {
				Bitmap bitmap = HxAutoLogin.getLogo(Utility.userinfo.getUserid());
				if (bitmap != null) {
					bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 240);
					if (bitmap != null) {
						imgViewHead.setImageBitmap(bitmap);
					}

				}
			}

			mineUsername.setText(name);
			mineLoginLl.setVisibility(View.GONE);
			mineUsername.setVisibility(View.VISIBLE);
		} else {
			imgViewHead.setImageDrawable(getResources().getDrawable(R.drawable.mine_head));
			mineLoginLl.setVisibility(View.VISIBLE);
			mineUsername.setVisibility(View.GONE);
		}

	}

	private void showTips() {
		// Confirming dismisses the dialog and finishes this activity; cancelling only dismisses
		// the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("退出程序").setMessage("您是否要退出示例新闻？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MineActivity.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press (repeat count 0) or a long press opens the exit dialog and consumes
		// the event. Held-down repeats that are not long presses, and all other keys, fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 || keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
			showTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(MineActivity.this);
		// The header is refreshed on every return, so a login or logout done on another screen
		// shows up here.
		setLogoAndNickName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MineActivity.this);
	}
}

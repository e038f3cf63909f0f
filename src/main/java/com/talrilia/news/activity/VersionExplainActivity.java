/*
 * Shows the installed version name on a screen whose layout is named "versionexplain_layout" and
 * checks whether a newer version can be downloaded. On open, setViewsProperty starts a background
 * check with checkflag false, so a newer version only relabels the check button. Tapping the
 * button sets checkflag to true and runs the check again. checkUpdate reads and splits the update
 * data on a worker thread, then posts message 1 to msgHandler. msgHandler updates the button and,
 * only when checkflag is set, opens the upgrade dialog, which stores the parsed version number and
 * offers to download updateUrl.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class VersionExplainActivity extends NewsMenuBasicActivity {
	public FrameLayout viewmode;
	private Button checkbtn;
	private TextView versionView;
	private ImageView bottomBack;
	/**
	 * Written on the worker thread before message 1 is sent, then read by msgHandler for the
	 * button label.
	 */
	private String versioncheck;
	/**
	 * Version name with its dots removed, so "3.10.0" becomes 3100; this is the number saved by
	 * the dialog.
	 */
	private int newversion;
	/**
	 * Shared between the UI and worker threads: false means a silent check, true means the user
	 * asked, which allows the dialog and the "latest version" toast.
	 */
	private boolean checkflag;
	private String updateUrl;
	/**
	 * Reused for every dialog; each call to dialog() overwrites its message, title and buttons
	 * before creating a new dialog.
	 */
	private AlertDialog.Builder builder;

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}

	@Override
	public void refreashCurrentPage() {
	}

	@Override
	public String setLayoutName() {
		// Joins this screen's layout name and the base class's names with a comma, with this
		// layout first.
		return "versionexplain_layout" + "," + super.setLayoutName();
	};

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		checkbtn = (Button) viewHashMapObj.get("versioncheck");
		checkbtn.setOnClickListener(checkListener);
		// Cleared before the automatic check starts so that it stays silent.
		checkflag = false;
		toptext.setText("版本说明");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backListener);
		versionView = (TextView) viewHashMapObj.get("version");
		versionView.setText(Utility.VERSIONNAME);
		// The update data is fetched off the UI thread; results come back through msgHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkUpdate();
			}
		}).start();

		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void showRefreashPage() {
		
	}

	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public View.OnClickListener checkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no network, only a toast is shown and checkflag stays as it was.
			boolean flag = Utility.CheckNetwork(getApplicationContext());
			if (!flag) {
				ToastBasic.showToast(R.string.networkInfo);
			} else {
				checkflag = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						checkUpdate();
					}
				}).start();
			}
		}
	};
	
	/**
	 * Runs on the looper of the thread that built the activity, so the button and dialog are
	 * touched from that thread; any exception here is swallowed.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Only message 1 (a newer version found) is handled; other codes fall through to
				// super.
				switch (msg.what) {
				case 1:
					checkbtn.setText("更新到 " + versioncheck);
					Bundle data = msg.getData();
					String versionName = data.getString("VersionName");
					String versionCode = data.getString("VersionCode");
					int version = data.getInt("Version");

					if (checkflag) {
						// 弹出提示框
						dialog(versionName, versionCode, version);
					}
					break;
				}

			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			dialogUtils.showDownLoadProgressDialog(VersionExplainActivity.this, updateUrl);
		}
	};

	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * versionName becomes the dialog text.
	 */
	protected void dialog(String versionName, String versionCode, int version) {

		final int saveNewVersion = version;
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(this);
			}
			builder.setMessage(versionName);
			builder.setTitle("提示");
			builder.setPositiveButton("立即升级",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
							dialogUtils.showDownLoadProgressDialog(
									VersionExplainActivity.this,
									updateUrl);
						}
					});
			builder.setNeutralButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			// Saved each time the dialog is shown, before the user chooses, and read back by
			// getNewVersionData.
			saveSoftNewVersionData(this, saveNewVersion);

			builder.create().show();
		} catch (Exception e) {
		}
	}

	private void checkUpdate() {
		try {
			// The literal text "null" means there is no update data, and nothing happens.
			String updateResult = Utility.getSoftUpdateData(this);
			if (!"null".equals(updateResult)) {
				// Field 0 is the version name, field 2 the download URL and field 3 the message
				// text. Too few fields or a non-numeric version throws, and the catch ends the
				// check without any message.
				String[] updateStr = CommonUtils.split(updateResult, "$|");
				// Version names are compared part by part as integers. For example, "3.2.1" is
				// lower than "3.3.0" and "3.9.0" is lower than "3.10.0", and a lower installed
				// version means an update is offered.
				newversion = Integer.parseInt(updateStr[0].replace(".", ""));
				// Set before the comparison, so it holds the latest URL even when no update is
				// offered.
				updateUrl = updateStr[2];
				// A negative result means the installed version is older, so the button is
				// relabeled and the dialog may be shown.
				if (Utility.compareVersionNames(Utility.VERSIONNAME, updateStr[0]) < 0) {
					// 如果有更新，提示更新
					if (updateUrl != null) {
						Message m = new Message();
						m.what = 1;
						Bundle data = new Bundle();
						data.putString("VersionName", updateStr[3]);
						versioncheck = updateStr[0];
						data.putString("VersionCode", updateStr[0]);
						data.putInt("Version", newversion);
						m.setData(data);
						msgHandler.sendMessage(m);
					}
				} else {
					// The toast appears only for a check the user asked for.
					if (checkflag) {
						ToastBasic.showToast("您当前使用的是最新版本");
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * These overrides turn off the menu, menu tip, review bar, search and ads for this page.
	 */
	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	@Override
	public void nightModeScene() {
	}

	@Override
	public void dayModeScene() {
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	/**
	 * 保存新版本号
	 */
	private void saveSoftNewVersionData(Context context, int newVersion) {
		SharedPreferences sp = context.getSharedPreferences(
				"talrilia_soft_newVersion", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("newVersion", newVersion);
		editor.commit();
	}

	/**
	 * 获取新版本号
	 */
	private int getNewVersionData(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"talrilia_soft_newVersion", activity.MODE_PRIVATE);
		// Returns -1 when no version has ever been saved.
		return preferences.getInt("newVersion", -1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so the analytics library can time each visit to this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean isNeedAD() {
		return false;
	}
}

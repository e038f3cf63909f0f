/*
 * A dialog-styled activity that warns the user that offline download is about to run over a
 * non-WiFi network. It binds OfflineDownloadService and, once connected, stops and clears the
 * static offlineDownload task, then waits for the user to choose. Confirming clears the More flags
 * and resumes the download; cancelling stops it and sets More.cancleOffDown. Back or Home also
 * stops the download. onDestroy unbinds the service and resets isShowing.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SystemInfo;
import com.talrilia.news.offlinedownload.OfflineDownloadService;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;

public class DialogActivity extends Activity {
	/**
	 * Static, so its value is shared across instances and outlives this one; onDestroy sets it
	 * back to false.
	 */
	public static boolean isShowing = false;
	private OfflineDownloadService localService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogactivity);
		bindService();
		// Binding is asynchronous, so localService is normally still null here, and the stop is
		// done again in onServiceConnected.
		if(localService != null&&OfflineDownloadService.offlineDownload != null){
			OfflineDownloadService.offlineDownload.stop();
			OfflineDownloadService.offlineDownload = null;
		}
		alertWifiChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
		unbindService();
	}

	/**
	 * 绑定离线下载服务
	 */
	@SuppressWarnings("static-access")
	private boolean bindService() {
		boolean bindFlag = true;
		Intent service = new Intent(this, OfflineDownloadService.class);
		bindFlag = bindService(service, serviceConnection,
				this.BIND_AUTO_CREATE);
		LogUtils.d("bindService", "bind Service");
		return bindFlag;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			localService = null;
			Toast.makeText(DialogActivity.this, "Service Failed.",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes the service runs in the same process. The service is also handed to
			// the shared Util.systeminfo.
			localService = ((OfflineDownloadService.LocalBinder) service)
					.getService();
			SystemInfo systeminfo = Util.systeminfo;
			systeminfo.setLocalService(localService);
			if(OfflineDownloadService.offlineDownload != null){
				OfflineDownloadService.offlineDownload.stop();
				OfflineDownloadService.offlineDownload = null;
			}
		}
	};
	
	private void unbindService() {
		unbindService(serviceConnection);
		LogUtils.d("unbindService", "unbindService from ");
	}
	
	private void alertWifiChanged() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您正在切换到非WIFI网络，离线下载会消耗较多流量，确定要继续吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both More flags are cleared before the download resumes.
						More.isWiFiOffDown = false; 
						More.cancleOffDown = false; 
						dialog.dismiss();
						finish();
						if (localService != null) {
							localService.resumeOfflineDownload();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Until the service has connected, this button does nothing and the dialog
						// stays open.
						if (localService != null) {
							localService.stopOfflineDownload(getApplicationContext());
							More.cancleOffDown = true;
							dialog.dismiss();
							finish();
						}
					}
				});
		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		// Back or Home stops the download if the service is connected, closes the screen and
		// consumes the key; other keys go to the default handling.
		if ((keyCode == event.KEYCODE_BACK) || (keyCode == event.KEYCODE_HOME)) {
			if (localService != null) {
				localService.stopOfflineDownload(getApplicationContext());
			}
			DialogActivity.this.finish();
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}

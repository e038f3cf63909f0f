/*
 * Starts and stops offline downloads through a bound OfflineDownloadService, and clears the
 * downloaded files. The constructor binds the service on the application context, and the binder
 * callback fills localService later, so start and stop do nothing until the connection arrives.
 * The application's isDownloading flag is shared by every instance and blocks a second start until
 * stop clears it.
 */
package com.talrilia.news.offlinedownload;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.widget.ProgressPopupWindow;

import java.io.File;

/**
 * 下载实现类调用类
 */
public class OffLineDownloadWork {
	Activity activity;
	private GlobalStorage gs;
	public OfflineDownloadService localService;
	private ServiceConnection serviceConnection;

	public OffLineDownloadWork(Activity activity) {
		this.activity = activity;
		gs = (GlobalStorage) activity.getApplication();
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				localService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// This arrives asynchronously after bindService returns, so localService is still
				// null right after the constructor.
				localService = ((OfflineDownloadService.LocalBinder) service)
						.getService();
			}
		};
		bindService();
	}

	// 绑定到服务
	/**
	 * 绑定service
	 * 
	 * @return 绑定结果
	 */
	private boolean bindService() {
		Intent intent = new Intent(activity, OfflineDownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the constructor ignores the
		// returned flag.
		boolean flag = activity.getApplicationContext().bindService(intent,
				serviceConnection, Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", "bind Service");
		return flag;

	}

	/**
	 *解绑service
	 */
	public void unBindService() {
		try {
			// Unbinding a connection that is not registered throws, and the catch makes repeated
			// calls harmless.
			activity.getApplicationContext().unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * activity外开始离线下载
	 * 
	 * @param msg
	 *            下载完成后提示
	 */
	public void start(String msg) {
		if(!FileUtils.isSDCardMounted()){
			ToastBasic.showToast("离线下载失败，请插入SD卡！");
			return;
		}
		// If the service is not connected yet or a download is running, nothing happens and no
		// toast is shown.
		if (!gs.isDownloading && localService != null) {
			localService.startOfflineDownload(activity);
			ToastBasic.showToast(msg);
			gs.isDownloading = true;
		}
	}

	/**
	 * activity外开始离线下载
	 * 
	 * @param msg
	 *            下载完成后提示
	 * @param progressPopupWindow
	 *            进度条
	 */
	public void start(String msg, ProgressPopupWindow progressPopupWindow) {
		if (!FileUtils.isSDCardMounted()) {
			ToastBasic.showToast("离线下载失败，请插入SD卡！");
			return;
		}
		if (!gs.isDownloading && localService != null) {
			localService.startOfflineDownload(activity, progressPopupWindow);
			ToastBasic.showToast(msg);
			gs.isDownloading = true;
		}
	}

	/**
	 * 停止离线下载
	 */
	public void stop() {
		if (localService != null) {
			localService.stopOfflineDownload(activity);
			gs.isDownloading = false;
		}
	}

	public void delOfflineFile() {
		
		if (!FileUtils.isSDCardMounted()) {
			ToastBasic.showToast("为挂载SD卡");
			return;
		}
		
		boolean isDel = false;
		String saveDir = Environment.getExternalStorageDirectory()
				.toString()
				+ "/.com.talrilia.news/offline/";
		File f = new File(saveDir);

		// Only success shows a toast; a false result is silent.
		isDel = delSDFile(f);
		if (isDel) {
			ToastBasic.showToast("缓存清除成功");
		}
	}

	private boolean delSDFile(File dirFile) {
		String sdcardriver = android.os.Environment.getExternalStorageState();
		boolean result = false;
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(sdcardriver)) {
				if (dirFile.exists()) {
					// The recursion enters subfolders but deletes only regular files, so the
					// directory tree itself stays in place.
					File[] files = dirFile.listFiles();
					for (File file : files) {
						if (file.isDirectory()) {
							delSDFile(file);
						} else {
							file.delete();
							LogUtils.d("filepath", file.getPath() + "删除！");
						}
					}
				}
				// This is set whenever storage is mounted and nothing throws, even if the folder
				// is missing or a single delete fails; nested results are ignored.
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Bound service that downloads one of two APKs and reports progress in a custom notification.
 * startDownloadApk picks the URL, name and layout from the calling context, starts the downloader
 * with this service's handler and posts a first 0% update. The handler turns byte counts into
 * whole percents through setAPKDownProgress and refreshes the notification. It cancels the
 * notification on failure or completion, and on completion passes the saved file to the installer.
 */
package com.talrilia.news.apkdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.news.R;
import com.talrilia.news.activity.ExchangeRateDetailActivity;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.network.FileDownLoaderStockUtil;
import com.talrilia.news.util.LogUtils;

public class ApkDownloadService extends Service {

	public static final int K = 1024;
	public static final int M = 1048576;
	/**
	 * Static, so its value belongs to the class. It is set true when a download starts and false
	 * on network failure or completion.
	 */
	public static boolean isDownloadingAPK = false;
	private double dProgress;
	private double dMax;
	private int download_precent;
	private RemoteViews views;
	private Notification notification;
	private NotificationManager nm;
	private String appname;
	private FileDownLoaderStockUtil fileDownLoader;
	private final IBinder localBinder = new LocalBinder();
	/**
	 * Unit divisor, K or M, chosen by setApkSizeMax. Both the size and the progress are divided by
	 * it, so it cancels out of the percentage.
	 */
	private int middle = K;
	private int notificationId = 12345;
	
	
	public class LocalBinder extends Binder {
		
		public ApkDownloadService getService() {
			ToastBasic.initToastService(ApkDownloadService.this);
			return ApkDownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	public void startDownloadApk(Context context){
		String url = null;
		if (context instanceof ExchangeRateDetailActivity) { 
			url = getResources().getString(R.string.forex_app_url);
			appname = getString(R.string.app_forex_name);
			views = new RemoteViews(getPackageName(),
					R.layout.appdownloadforexview);
		} else {
			url = getResources().getString(R.string.stock_app_url);
			appname = getString(R.string.app_stock_name);
			views = new RemoteViews(getPackageName(),
					R.layout.appdownloadview);
		}
		// The total size is read and the unit set before the download starts, so progress messages
		// have a maximum to divide by.
		fileDownLoader = new FileDownLoaderStockUtil(handler, url);
		setApkSizeMax(fileDownLoader.getFileSize());
		fileDownLoader.fileDownLoad();
		isDownloadingAPK = true;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = appname + "正在下载";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.contentView = views;

		// 点击notification事件（目前为空的Intent，点击不打开页面）
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(),
				Notification.FLAG_AUTO_CANCEL | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		nm.notify(notificationId, notification);
		// Message 3 with the initial 0% is sent only after nm, notification and views are
		// assigned, since handler case 3 uses all three.
		Message message = handler.obtainMessage(3, 0);
		handler.sendMessage(message);
	}
	
	
	
	public void setApkSizeMax(double max) {
		// Example: 5,242,880 bytes exceeds M, so middle becomes M and dMax 5.0. A 600,000-byte
		// file stays in K units, giving dMax about 585.9.
		if (max > M) {
			middle = M;
		} else {
			middle = K;
		}
		dMax = max / middle;
	}

	// 下载进度更新
	private void setAPKDownProgress(double progress) {
		dProgress = progress / middle;
		double precent = dProgress / dMax;
		int tempPrecent = (int) (100 * precent);
		// Messages go out only when the whole percent changes. Example: with dMax 5.0, 2,621,440
		// bytes gives dProgress 2.5 and 50%. Reaching 100 sends message 4 and resets the stored
		// percent to 0.
		if (tempPrecent != download_precent) {
			download_precent = tempPrecent;
			LogUtils.e("apkDown",download_precent+"");
			if (download_precent >= 100) {
				handler.sendEmptyMessage(4);
				download_precent = 0;
			} else {
				handler.sendEmptyMessage(5);
			}

		}
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// size is treated as the bytes received so far, since it is divided straight into
				// dProgress and compared with the maximum.
				int size = msg.getData().getInt("size");
				setAPKDownProgress(size);
				break;
			case 2:
				// 下载完成
				LogUtils.e("下载完成", "");
				break;
			case -1:
				// 网络异常
				nm.cancel(notificationId);
				isDownloadingAPK = false;
				ToastBasic.showToast("网络异常,下载失败!");
				break;
			case 3:
				// 更新通知
				views.setTextViewText(R.id.tvProcess, "已下载"
						+ download_precent + "%");
				views.setProgressBar(R.id.pbDownload, 100,
						download_precent, false);
				notification.contentView = views;
				nm.notify(notificationId, notification);
				break;
			case 4:
				nm.cancel(notificationId);
				isDownloadingAPK = false;
				// The file is installed only if changeTempName returns true.
				if (fileDownLoader!=null&&fileDownLoader.changeTempName()) {
					LogUtils.e("文件名称", fileDownLoader.saveFile.getName());
					FileUtils.installAPK(ApkDownloadService.this,
							fileDownLoader.saveFile);
				}
				break;
			case 5:
				// Only every fifth percent refreshes the notification, limiting notify calls. 100
				// is never drawn because that value goes to message 4 instead.
				if (download_precent % 5 == 0) {
					Intent intent = new Intent().setAction(
							"com.talrilia.action.MY_ACTION");
					intent.putExtra("msg", "2");
					intent.putExtra("pre", download_precent);
					if (download_precent < 100) {
						// 不出现100%
						views.setTextViewText(R.id.tvProcess, "已下载"
								+ download_precent + "%");
						views.setProgressBar(R.id.pbDownload, 100,
								download_precent, false);
						notification.contentView = views;
						nm.notify(notificationId, notification);
					}
				}
				break;
			default:
				break;
			}
		};
	};
}

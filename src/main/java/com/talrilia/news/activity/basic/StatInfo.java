/*
 * Gathers device, screen, package and network identifiers into Utility and sends a user-analysis
 * package through Network off the calling thread. Each startStat call starts its own thread. That
 * thread runs initParams, then builds a WidgetUserAnalysisDataPackage with three values, or with
 * four when an enter value is given. initParams fills only fields that are still empty, so later
 * calls reuse values cached by earlier runs.
 */
package com.talrilia.news.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.WidgetUserAnalysisDataPackage;
import com.talrilia.news.network.Network;

/**
 * Sends a user-analysis request on a new thread for each call. The arguments are also copied into
 * static fields, but the thread uses its own call's arguments.
 */
public class StatInfo {

	public static final int QUITTAG = 0;
	public static int ENTERTAG = 1;

	private static int switchValue;
	private static Context activity;
	private static String widgetSize;
	private static String pushState;

	/**
	 * 在后台线程发送用户统计请求
	 * @param widgetSize
	 * @param switchValue
	 * @param activity
	 */
	public static void startStat(final String widgetSize, final int switchValue, final Context activity) {
		StatInfo.widgetSize = widgetSize;
		StatInfo.ENTERTAG = switchValue;
		StatInfo.activity = activity;
		new Thread(new Runnable() {

			@Override
			public void run() {
				sendUserAnalysisRequest(widgetSize, switchValue, activity);
			}
		}).start();

	}

	public static void startStat(final String widgetSize, final int switchValue, final int enter,
			final Context activity) {

		StatInfo.widgetSize = widgetSize;
		StatInfo.switchValue = switchValue;
		StatInfo.activity = activity;
		new Thread(new Runnable() {

			@Override
			public void run() {
				sendUserAnalysisRequest(widgetSize, switchValue, enter, activity);
			}
		}).start();
	}

	/**
	 * Any exception from gathering or sending is printed and dropped. The request is not retried
	 * and the caller is not told.
	 */
	private static void sendUserAnalysisRequest(String widgetSize, int switchValue, Context activity) {
		try {
			initParams(activity);
			WidgetUserAnalysisDataPackage UserAnalysisPackage = new WidgetUserAnalysisDataPackage(
					R.string.COMMAND_USERANALYSIS, widgetSize, switchValue);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void sendUserAnalysisRequest(String widgetSize, int switchValue, int enter, Context activity) {
		try {
			initParams(activity);
			WidgetUserAnalysisDataPackage UserAnalysisPackage = new WidgetUserAnalysisDataPackage(
					R.string.COMMAND_USERANALYSIS, widgetSize, switchValue, enter);
			Network.processPackage(UserAnalysisPackage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void initParams(Context activity) {
		Utility utility = Utility.getInstance();
		// Device data is gathered when either DEVICE or DEVICEID is empty, and both are rewritten
		// together.
		if (CommonUtils.isNull(utility.DEVICE) || CommonUtils.isNull(utility.DEVICEID)) {
			Object objTemp = null;
			objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				utility.phoneMgr = (TelephonyManager) objTemp;
			}
			// 获取设备信息
			if (utility.phoneMgr != null) {
				try {
					// getDeviceId throws SecurityException when the phone-state permission is not
					// granted. The id then becomes empty and is replaced by ANDROID_ID below.
					utility.DEVICEID = utility.phoneMgr.getDeviceId();
				} catch (SecurityException e) {
					utility.DEVICEID = "";
				}
				utility.DEVICE = android.os.Build.MODEL;
				// Spaces are removed, so a model "AB 12" becomes "AB12".
				utility.DEVICE = utility.DEVICE.replace(" ", "");
			} else {
				utility.DEVICEID = "";
				utility.DEVICE = "";
			}
			if (CommonUtils.isNull(utility.DEVICEID)) {
				utility.DEVICEID = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		}
		if (CommonUtils.isNull(utility.SCREEN)) {
			String result = null;
			// 获取设备dpi
			try {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
				utility.systemWidth = dm.widthPixels;
				utility.systemHeight = dm.heightPixels;
				utility.density = dm.density;
				// Stored as width*height in pixels, for example 1080*1920, and saved so runs
				// without an Activity can reuse it.
				result = utility.systemWidth + "*" + utility.systemHeight;
				SharedPreferencesManager.writeScreen(activity, result);
				utility.SCREEN = result;
			} catch (Exception e) {
				result = SharedPreferencesManager.readScreen(activity);
				utility.SCREEN = result;
				e.printStackTrace();
			}
		}
		if (CommonUtils.isNull(utility.CHANNEL) || CommonUtils.isNull(utility.VERSIONNAME)) {
			PackageManager manager = activity.getPackageManager();
			try {
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
						activity.getPackageName(), PackageManager.GET_META_DATA);
				// If the application has no meta-data, the exception is swallowed here, and
				// VERSIONNAME and VERSIONCODE are not read on this call either.
				utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (Utility.CHANNEL != null) {
					utility.CHANNEL = utility.CHANNEL.replace(" ", "");
				}

				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				utility.VERSIONNAME = info.versionName;
				utility.VERSIONCODE = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception ex) {
			}
		}
		// When there is no connection info, MACADD stays empty and is tried again on the next
		// call.
		if (CommonUtils.isNull(utility.MACADD)) {
			WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					// Colons are percent-encoded, so "aa:bb:cc" becomes "aa%3Abb%3Acc"; a null
					// address throws and is stored as empty.
					Utility.MACADD = info.getMacAddress().replaceAll(":", "%3A");
				} catch (Exception e) {
					Utility.MACADD = "";
				}
			}
		}
	}
}

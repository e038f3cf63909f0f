/*
 * Holds the news module's global switches and settings as mutable static fields, plus helpers for
 * font size, refresh time, device info, cookies, time formatting and validation. Font-size helpers
 * map between the point size stored in fontSize and its index in FONT_SIZES and
 * FONT_SIZES_ENGLISH. initDeviceInfo fills Utility's device fields and copies the device id into
 * DeviceId.
 */
package com.talrilia.news.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemInfo;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 资讯部分的全局开关、设置和常用方法
 */
public class Util {

	/** 正文字号：12、16、20、28 */
	public static int fontSize = 16;
	/**
	 * Parallel to FONT_SIZES_ENGLISH: the same index gives the point size and its name.
	 */
	private static final int[] FONT_SIZES = { 12, 16, 20, 28 };
	private static final String[] FONT_SIZES_ENGLISH = { "small", "middle", "big", "large" };

	/** 无图模式 */
	public static boolean isOpenNoPhoto = false;
	/** WiFi下自动离线下载 */
	public static boolean isWiFiOffline = false;
	/** 推送开关 */
	public static boolean isOpenPush = true;
	/** 推送声音 */
	public static boolean isVoicePush = true;
	/** 芒果广告开关 */
	public static boolean ISOPEN_MOGOAD = false;
	/** 休市标识（广播所带的type） */
	public static String isStockClose;
	/** 是否有网络 */
	public static boolean isNetWork = true;
	/** 当前是否WiFi网络 */
	public static boolean isWIFI = true;
	/** 调试日志 */
	public static boolean isDebug = false;
	/** 直播页是否打开 */
	public static boolean isLive = false;
	/** 横屏提示仅显示一次 */
	public static boolean isShowLandspaceInfo = true;

	public static boolean isOpenSinaWeiBo = false;
	public static boolean isOpenQQWeiBo = false;
	public static boolean isOpenQQZone = false;
	public static boolean isOpenTalriliaWeiBo = false;

	/** 离线下载（列表刷新）时间 */
	public static long MILL;
	/** 设备号 */
	public static String DeviceId;
	/** 离线下载服务的共享信息 */
	public static SystemInfo systeminfo = new SystemInfo();

	/** 焦点图列表 */
	public static ArrayList<NewsList> focuspicsList;
	/** 图片频道的预览图列表 */
	public static ArrayList<NewsList> prepicsList;

	public static String toUTF8Str(byte[] source) throws Exception {
		return CommonUtils.toUTF8Str(source);
	}

	public static int getFontSizeIndex() {
		for (int i = 0; i < FONT_SIZES.length; i++) {
			if (FONT_SIZES[i] == fontSize) {
				return i;
			}
		}
		// A fontSize outside the table, such as 18, maps to index 1, so getFontSizeEnglish returns
		// "middle".
		return 1;
	}

	public static void setFontSize(int index) {
		// An out-of-range index is ignored and fontSize keeps its value.
		if (index >= 0 && index < FONT_SIZES.length) {
			fontSize = FONT_SIZES[index];
		}
	}

	/**
	 * 正文页脚本changeFontSize使用的字号名称
	 */
	public static String getFontSizeEnglish() {
		return FONT_SIZES_ENGLISH[getFontSizeIndex()];
	}

	/**
	 * 记录（isWrite为true）或读取列表刷新时间到MILL
	 */
	public static void setMill(Context context, boolean isWrite) {
		// When writing, the preferences are written first and MILL takes the current time. When
		// reading, MILL takes whatever readSharedPreferences4 returns.
		if (isWrite) {
			SharedPreferencesManager.writeSharedPreferences4(context);
			MILL = System.currentTimeMillis();
		} else {
			MILL = SharedPreferencesManager.readSharedPreferences4(context);
		}
	}

	/**
	 * 图片、视频列表刷新时间
	 */
	public static void setVideoPhotoMill(Context context) {
		setMill(context, true);
	}

	/**
	 * 刷新时间提示
	 */
	public static String getMill(long mill) {
		return "最后更新：" + formatMiliLongToStringDate(mill);
	}

	public static String formatMiliLongToStringDate(long mill) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(mill));
	}

	/**
	 * 播放时长，如 03:25 或 1:03:25
	 */
	public static String formatMiliLongToString(long mill) {
		// 205,000 ms is 205 s, giving "03:25". 3,805,000 ms is 3805 s: hour 1 plus 205 s, giving
		// "1:03:25". The hour is never padded.
		long second = mill / 1000;
		long hour = second / 3600;
		String time = String.format("%02d:%02d", (second % 3600) / 60, second % 60);
		return hour > 0 ? hour + ":" + time : time;
	}

	public static String getFormatTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 登录校验使用的Cookie
	 */
	public static String getLoginCookie(String userToken, String snapCookie, String loginStateCookie) {
		// Values are inserted raw with no encoding, and a null value becomes the text "null".
		return "userToken=" + userToken + ";SnapCookie=" + snapCookie + ";LoginStateCookie=" + loginStateCookie;
	}

	/**
	 * 初始化设备信息（设备号、机型、系统版本），已有时不再取
	 */
	public static void initDeviceInfo(Context context) {
		// Reads the device again only if any of the three fields counts as missing by
		// CommonUtils.isNull.
		if (CommonUtils.isNull(Utility.DEVICEID) || CommonUtils.isNull(Utility.DEVICE)
				|| CommonUtils.isNull(Utility.DEVICEVERSION)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// getDeviceId can throw, for example without the phone-state permission. Such a
				// failure leaves the id null so that ANDROID_ID is used instead.
				Utility.DEVICEID = tm == null ? null : tm.getDeviceId();
			} catch (Exception e) {
				Utility.DEVICEID = null;
			}
			if (CommonUtils.isNull(Utility.DEVICEID)) {
				Utility.DEVICEID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			// Spaces are removed from the model name, so "Pixel 5" becomes "Pixel5".
			Utility.DEVICE = Build.MODEL.replace(" ", "");
			Utility.DEVICEVERSION = Build.VERSION.RELEASE;
		}
		// Runs on every call, even when the device fields were already set.
		DeviceId = Utility.DEVICEID;
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isMobileNO(String mobile) {
		// Requires 11 digits: a 1, then a digit from 3 to 9, then nine more. "13812345678"
		// matches; "12812345678" does not.
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 是否显示广告
	 */
	public static boolean isOpenAD() {
		return ISOPEN_MOGOAD;
	}

	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		int index = url.lastIndexOf('/');
		String name = index < 0 ? url : url.substring(index + 1);
		index = name.indexOf('?');
		return index < 0 ? name : name.substring(0, index);
	}
}

/*
 * Registers the device's JPush registration id with the app's push server until one success is
 * recorded. The status (0 unregistered, 1 registered) is cached in a static field and persisted
 * through SharedPrefHelper. register skips all work when the status is 1 unless forced; otherwise
 * it queues a background task that sends the request and stores the new status.
 */
package com.talrilia.news.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.ExecutorServiceUtil;
import com.talrilia.news.util.Util;

import org.jsoup.Jsoup;

/**
 * 注册终端设备
 *         <p>
 *         未注册成功时状态为0
 */
public class RegisterDeviceUtil {

	private static final String push_register_status_key = "push_register_status";
	private static int push_register_status = 0; // push_register_status=0：未注册状态
												// =1：终端设备已注册状态
	private static boolean inited = false;

	/**
	 * Loads the persisted status once per process; later calls return the cached value, which the
	 * queued task updates.
	 */
	private static int getPushRegisterStatus(Context context) {
		if (!inited) {
			SharedPrefHelper.init(context);
			push_register_status = SharedPrefHelper.getInt(push_register_status_key, 0);
			inited = true;
		}
		return push_register_status;
	}

	public static void register(Context context) {
		register(context, false);
	}

	public static void register(Context context, boolean force) {
		if ((getPushRegisterStatus(context) == 0) || force) {
			SharedPrefHelper.init(context);
			if (force) {
				// Forcing stores status 0 first, so a failed or skipped attempt leaves the device
				// marked unregistered.
				push_register_status = 0;
				SharedPrefHelper.putInt(push_register_status_key, push_register_status);
			}

			ExecutorServiceUtil.enqueue(new Runnable() {
				@Override
				public void run() {
					String regId = JPushInterface.getRegistrationID(context);
					// Without a registration id, nothing is sent and the status stays unchanged.
					if ((regId != null) && (regId.length() > 0)) {
						String isPushAlter = "";
						if (Util.isOpenPush) {
							isPushAlter = "enable";
						} else {
							isPushAlter = "disable";
						}
						HwPushPackage pack = new HwPushPackage(
								R.string.COMMAND_HWPUSH,
								JPushInterface.getRegistrationID(context),
								"enable", isPushAlter,
								"enable");
						try {
							if (Utility.CheckNetwork(context)) {
								String res = Jsoup.connect("http://push.example/track/ajnews.php?" + pack.getRequestData()).timeout(10000).execute()
										.body();
								// A non-empty body containing the character "1" counts as success,
								// and anything else stores 0. With no network nothing is stored,
								// and an exception leaves the status as it was.
								if ((res != null) && (res.length() > 0) && (res.contains("1"))) {
									push_register_status = 1;
								} else {
									push_register_status = 0;
								}
								SharedPrefHelper.putInt(push_register_status_key, push_register_status);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

	}
}

/*
 * Posts a news notification with a custom layout. showNotify calls getNotification, fills the
 * message and an HH:mm time into the layout, then cancels and re-posts under an id derived from
 * the news id. Tapping the notification opens NewsDetail with that id. The notification and its id
 * live in static fields, so showNotify posts under the id set by the latest getNotification call.
 */
package com.talrilia.news.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class NotificationUtilFund {

	private static int requestCode = 0;

	private static NotificationManager mNotificationManager = null;
	private static Notification mNotification = null;
	private static Context mContext = null;

	/**
	 * Overwritten on every getNotification call, so showNotify never posts under this initial
	 * value.
	 */
	private static int notifyid = 110033; //消息通知的id，每次通知时由新闻id覆盖

	// 创建显示消息的自定义notification
	private static Notification getNotification(Context context, String tickText, String nid) {
		// nid must parse as a decimal long, or NumberFormatException reaches the caller. The id
		// keeps the nine lowest decimal digits so it fits an int: nid 1234567890123 gives
		// 567890123. Two news ids with the same low nine digits share one notification slot.
		notifyid = (int) (Long.parseLong(nid) % 1000000000L);
		RemoteViews mContentView = null;
		mNotification = new Notification();
		mNotification.icon = R.drawable.notify_icon;
		mContentView = new RemoteViews(context.getPackageName(), R.layout.pushlayout);
		mNotification.contentView = mContentView;

		Intent notificationIntent = new Intent(context, NewsDetail.class);
		notificationIntent.putExtra("id", nid);
		notificationIntent.putExtra("push", nid);
		notificationIntent.putExtra("wapi", true);
		notificationIntent.putExtra("subtype", "1");
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// notifyid doubles as the request code, so each news id gets its own PendingIntent, and
		// FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyid, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mNotification.contentIntent = contentIntent;
		//设置自动清除通知;
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		Util.isVoicePush = SharedPreferencesManager.readVoicePushFlag(context);
		if (Util.isVoicePush) {
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		mNotification.when = System.currentTimeMillis();
		mNotification.tickerText = tickText;

		return mNotification;

	}

	// 显示通知
	public static void showNotify(Context context, String message, String nid) {
		//构造notification对象
		Notification noti = getNotification(context, message, nid);

		// The sound flag is read again here and decides the final defaults: with voice push off,
		// defaults is cleared to 0, which also drops the sound getNotification may have set.
		Util.isVoicePush = SharedPreferencesManager.readVoicePushFlag(context);
		if (Util.isVoicePush) {
			noti.defaults |= Notification.DEFAULT_SOUND;
		} else {
			noti.defaults = 0;
		}

		if (null != noti.contentView) {
			noti.contentView.setTextViewText(R.id.tvProcess, message);
		}
		if ((formatMiliLongToStringDate() != null) && (formatMiliLongToStringDate().length() > 0)) {
			// The current time goes into the time view; unlike the message line, this step does
			// not check contentView, which getNotification always sets.
			noti.contentView.setTextViewText(R.id.time, formatMiliLongToStringDate());
		}
		System.out.println("notifyid===================>>>>" + notifyid);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification already posted under this id, so a repeated news id replaces
		// its earlier notification.
		mNotificationManager.cancel(notifyid);
		mNotificationManager.notify(notifyid, noti);

	}
	/**
	 * Formats the current clock time in the default time zone as "HH:mm", for example "14:05"; the
	 * non-zero check always passes for a current timestamp.
	 */
	public static String formatMiliLongToStringDate() {

		Long lMiliLong = System.currentTimeMillis();
		String sDate = "";

		if (0 != lMiliLong && null != lMiliLong) {
			Date date = new Date(lMiliLong);

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"HH:mm");
			sDate = dateFormat.format(date);
		}

		return sDate;
	}
}

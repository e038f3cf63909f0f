package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Stand-in for the JPush push SDK (JPushInterface) and the push service it runs in the app: no
 * JPush server is reached. It keeps the stopped/resumed switch; init gives this device a
 * registration id and, the first time, tells the app's receivers as the service does
 * (REGISTRATION); deliverCustomMessage is where the service hands the app a custom message that its
 * server pushed (MESSAGE_RECEIVED), unless push is stopped. Both broadcasts carry the app's package
 * as category and need the app's JPUSH_MESSAGE permission, as the service's do.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static boolean stopped;
	private static String registrationId = "";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		boolean first = registrationId.isEmpty();
		registrationId = androidId == null ? "" : androidId;
		if (first && !registrationId.isEmpty()) {
			Intent intent = new Intent(ACTION_REGISTRATION_ID);
			intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
			send(context, intent);
		}
	}

	public static String getRegistrationID(Context context) {
		return registrationId;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** A custom message from the push server: its text and its extras (JSON); dropped while stopped. */
	public static void deliverCustomMessage(Context context, String message, String extras) {
		if (stopped) {
			return;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		send(context, intent);
	}

	private static void send(Context context, Intent intent) {
		String pkg = context.getPackageName();
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		context.sendBroadcast(intent, pkg + ".permission.JPUSH_MESSAGE");
	}
}

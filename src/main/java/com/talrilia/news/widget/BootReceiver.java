/*
 * For each widget size whose tag SharedPreferencesManager reads as set, starts that size's update
 * service, then calls Utility.sendWidgetMisInfo and starts PushService on every broadcast.
 */
package com.talrilia.news.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.push.PushService;

/**
 * 应用启动时（Splash 发出）重新启动已添加到桌面的各尺寸插件的服务，统计已添加的插件，并启动消息推送服务。
 */
public class BootReceiver extends BroadcastReceiver {

	/**
	 * TAGS and SERVICES are parallel arrays: index i pairs a tag with its service, so both must
	 * keep the same order and length.
	 */
	private static final String[] TAGS = { "widget_4x1", "widget_4x2", "widget_4x3", "widget_4x4", "widget_5x3" };
	private static final Class<?>[] SERVICES = { FourOneWidgetService.class, FourTwoWidgetService.class,
			FourThreeWidgetService.class, FourFourWidgetService.class, FiveThreeWidgetService.class };

	@Override
	public void onReceive(Context context, Intent intent) {
		for (int i = 0; i < TAGS.length; i++) {
			if (SharedPreferencesManager.readWidgetTag(context, TAGS[i])) {
				context.startService(new Intent(context, SERVICES[i]));
			}
		}
		Utility.sendWidgetMisInfo(context);
		context.startService(new Intent(context, PushService.class));
	}
}

package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK (sharing to WeChat chats and the timeline), a share service that is
 * not rebuilt. Its API looks for the WeChat app (package com.tencent.mm) on the device, takes the
 * app's version code as the API level it supports, and records and logs each request it is
 * handed instead of passing it to WeChat.
 */
public class WXAPIFactory {
	/** The requests the app handed to WeChat, oldest first. */
	public static final List<BaseReq> handed = new ArrayList<BaseReq>();

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return getWXAppSupportAPI() >= 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				synchronized (handed) {
					handed.add(req);
				}
				Log.i("WeChat stand-in", "sendReq " + req.transaction);
				return true;
			}
		};
	}
}

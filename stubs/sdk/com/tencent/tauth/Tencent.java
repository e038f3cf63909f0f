package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent Open SDK (QQ sign-in, QQ and Qzone sharing), a sign-in and share
 * service that is not rebuilt. It keeps the session it is given, records and logs what each call
 * was handed (shares and graph requests as Bundles with the key "call"), and signs nobody in: a
 * login ends with an error, and since it has issued no token, every graph request is answered
 * with the platform's "token invalid" reply (ret 100015).
 */
public class Tencent {
	/** What the app handed to the SDK, oldest first. */
	public static final List<Bundle> handed = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;
	private String openId;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		try {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresAt = 0;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && expiresAt > System.currentTimeMillis();
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
		expiresAt = 0;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		record("login", new Bundle()).putString("scope", scope);
		listener.onError(new UiError(-1, "stand-in: no QQ sign-in", appId));
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		record("shareToQQ", params);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		record("shareToQzone", params);
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener,
			Object state) {
		record(httpMethod + " " + graphPath, params == null ? new Bundle() : params);
		try {
			listener.onComplete(new JSONObject().put("ret", 100015).put("msg", "access token invalid"));
		} catch (JSONException e) {
			listener.onJSONException(e);
		}
	}

	private static Bundle record(String call, Bundle params) {
		Bundle b = new Bundle(params);
		b.putString("call", call);
		synchronized (handed) {
			handed.add(b);
		}
		Log.i("Tencent stand-in", call + " " + params);
		return b;
	}
}

package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the AdsMogo splash ad: it shows no ad and reports none; with nothing to show, the
 * splash closes at once.
 */
public class AdsMogoSplash {

	public AdsMogoSplash(Activity activity, String mogoId, ViewGroup layout, int width, int height) {
	}

	public void setAdsMogoSplashListener(final AdsMogoSplashListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSplashClose();
			}
		});
	}

	public static void clear() {
	}

	public void clearThread() {
	}
}

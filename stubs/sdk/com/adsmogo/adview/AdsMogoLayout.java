package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Stand-in for the AdsMogo banner ad view: an empty view that shows no ad and reports none.
 */
public class AdsMogoLayout extends FrameLayout {

	public AdsMogoLayout(Activity activity, String mogoId, int width, int height, boolean expressMode) {
		super(activity);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
	}

	public static void clear() {
	}

	public void clearThread() {
	}
}

package com.adsmogo.splash;

/**
 * Stand-in for the AdsMogo ad SDK: callbacks of the splash ad.
 */
public interface AdsMogoSplashListener {
	void onSplashSucceed();

	void onSplashRealClickAd(String platform);

	void onSplashError(String error);

	void onSplashClose();

	void onSplashClickAd(String platform);
}

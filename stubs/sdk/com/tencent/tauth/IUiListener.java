package com.tencent.tauth;

/**
 * Stand-in for the Tencent Open SDK's callback of a sign-in or share screen.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

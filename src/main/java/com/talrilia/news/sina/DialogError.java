package com.talrilia.news.sina;

/**
 * An error of the Sina Weibo sign-in page: its message, error code and the failing URL.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
	private final int mErrorCode;
	private final String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}

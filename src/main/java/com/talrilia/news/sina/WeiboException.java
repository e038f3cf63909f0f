package com.talrilia.news.sina;

/**
 * A failed Sina Weibo request: the message and the HTTP or platform status code. It is a kind of
 * the SDK's WeiboException, so one error path serves both.
 */
public class WeiboException extends com.weibo.sdk.android.WeiboException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message, int statusCode) {
		super(message, statusCode);
	}
}

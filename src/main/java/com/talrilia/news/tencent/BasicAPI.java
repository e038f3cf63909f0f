package com.talrilia.news.tencent;

/**
 * Base of the Tencent Weibo APIs: the open platform's address and the request sender.
 */
public abstract class BasicAPI {
	protected static final String API_SERVER = "https://open.t.qq.com/api";
	protected final RequestAPI requestAPI = new OpenRequest();

	public void shutdownConnection() {
		requestAPI.shutdownConnection();
	}
}

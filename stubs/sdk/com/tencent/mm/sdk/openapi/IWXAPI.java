package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API to the WeChat app (see WXAPIFactory).
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}

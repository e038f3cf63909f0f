package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request base: the id of one request.
 */
public abstract class BaseReq {
	public String transaction;
}

package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's "send a message" request: the message and the scene (a chat or
 * the timeline).
 */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}

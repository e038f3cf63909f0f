package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message: title, description, thumbnail and one media object.
 */
public class WXMediaMessage {
	/** The content of a message: a web page, a text, an image or app data. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

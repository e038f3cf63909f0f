package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's image content, given by a file path. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}

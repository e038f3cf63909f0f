/*
 * Shares text with an optional image through the "SHARE" request method, sending the content as a
 * post parameter. When both url and bitmap are present, getBitmapDatas also PNG-encodes the bitmap
 * under a file name derived from url. The class's own cookie field shadows the inherited one; it
 * is filled from Utility.USER_TOKEN at construction and is what getCookie returns. The reply is
 * read as UTF-8 text.
 */
package com.talrilia.news.com.data.request;

import android.graphics.Bitmap;

import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.basic.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class ShareNewsPackage extends DataPackage{
	/** 标题 **/
	private static final String CONTENT_TAG = "content";
	// 图像数据
	private static final String IMAGE_TAG = "image";
	private static final String SUB_TAG = "#";
	/** 标题 **/
	private String content;
	/**
	 * Hides the parent's cookie field; getCookie below returns this one.
	 */
	private String cookie;
	private Bitmap bitmap;
	
	private String url;
	
	public ShareNewsPackage(int requestId,String content,Bitmap bitmap,String url){
		this.requestID = requestId;
		this.content = content;
		this.bitmap = bitmap;
		// The token is read once here, so a later change to Utility.USER_TOKEN does not reach an
		// existing package.
		this.cookie = Utility.USER_TOKEN;
		this.url=url;
	}
	private File bitmapFile;
	@Override
	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getCookie() {
		return cookie;
	}

	@Override
	public String getRequestMethod() {
		return "SHARE";
	}

	@Override
	public String getRequestData() {
		// Empty because the payload travels through getPostParams and getBitmapDatas instead.
		return "";
	}

	@Override
	public HashMap<String, String> getPostParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		if(url!=null){
			map.put(CONTENT_TAG, content);
		}else{
			map.put(CONTENT_TAG, content);
		}
		return map;

	}

	/**
	 * 判断是否需要绑定图片内容
	 * 
	 * @return 图片名称和PNG数据，无需绑定时为null
	 */
	@Override
	public HashMap<String, Object> getBitmapDatas() {
		HashMap<String, Object> map = null;
		// Both url and bitmap are needed; if either is null the method returns null, meaning no
		// image part.
		if (url!=null&&bitmap != null) {
			map = new HashMap<String, Object>();
			String tempUrl = FileUtils.getOfflinefileNameFromUrl(url);

			String bitmapName = tempUrl;
			map.put("name", bitmapName);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value 75 for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);
			map.put("bitmap_data", os.toByteArray());
		}
		return map;
	}

	@Override
	public Object getData() throws Exception {
		return getDataToStr("utf-8");
	}
}

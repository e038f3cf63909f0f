/*
 * Downloads an image into memory and decodes it, either at full size or shrunk by a power-of-two
 * sample that keeps it at least as large as the requested size. Every failure ends in null: a
 * blank URL, a non-200 reply, an I/O error or running out of memory while decoding.
 */
package com.talrilia.news.activity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络取图片（在工作线程调用）。失败返回 null。
 */
public class BasicImageLoadUtils {

	private static byte[] download(String imageUrl) {
		if (imageUrl == null || imageUrl.trim().length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			// Any status other than 200 is treated as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 原尺寸图片 */
	public static Bitmap getImageFromUrl(String imageUrl) {
		byte[] data = download(imageUrl);
		try {
			return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** 原尺寸图片（离线下载用） */
	public static Bitmap getBitmapFromUrl(String imageUrl) {
		return getImageFromUrl(imageUrl);
	}

	/** 按不小于 width x height 的最大整数倍缩小解码的图片 */
	public static Bitmap getBitmapFromUrl(String imageUrl, int width, int height) {
		byte[] data = download(imageUrl);
		if (data == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the dimensions into opts, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Example: a 1000x800 image with a 120x120 target moves to sample 2 (500x400), then to
			// 4 (250x200). It stops there because 800/8 is 100, which is below 120, so it decodes
			// at about 250x200. A width or height of 0 or less keeps sample 1.
			while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
					&& opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}

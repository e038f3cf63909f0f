/*
 * Returns a bitmap at once when this loader's cache holds it. Otherwise it returns null, downloads
 * on a shared pool of three threads and posts the result to the main thread. Entries are keyed by
 * width and URL and held through SoftReference, so memory pressure can drop them and a later call
 * downloads again.
 */
package com.talrilia.news.activity.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表和正文图片的异步加载：已缓存的图片直接返回；否则返回 null，在后台下载，下载完成后在主线程回调
 * ImageCallback（失败时图片为 null）。
 */
public class BasicImageLoader {

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}

	/**
	 * This pool is static: every loader instance shares these three worker threads, while each
	 * instance keeps its own cache.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/** 专题列表小图的宽度 */
	private static final int SPECIAL_LIST_WIDTH = 120;

	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 列表图片，按宽度 width 缩小 */
	public Bitmap loadBitmap(String imageUrl, int width, ImageCallback callback) {
		return load(imageUrl, width, callback);
	}

	/** 正文图片，原尺寸 */
	public Bitmap loadNewsDetailBitmap(String imageUrl, ImageCallback callback) {
		return load(imageUrl, 0, callback);
	}

	/** 列表中的正文尺寸图片：回调的地址后接 position，与行控件的 tag（url + position）对应 */
	public Bitmap loadNewsDetailBitmap(String imageUrl, final ImageCallback callback, final int position) {
		return load(imageUrl, 0, new ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String url) {
				// Example: url "a.jpg" at position 3 reaches the caller as "a.jpg3".
				callback.imageLoaded(imageBitmap, url + position);
			}
		});
	}

	/** 专题列表图片 */
	public Bitmap loadSpecialNewsListBitmap(String imageUrl, ImageCallback callback) {
		return load(imageUrl, SPECIAL_LIST_WIDTH, callback);
	}

	/** 清空缓存 */
	public void clear() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	private Bitmap load(final String imageUrl, final int width, final ImageCallback callback) {
		if (imageUrl == null) {
			return null;
		}
		// Width is part of the key, so the same URL requested at width 120 and at width 0 is
		// cached twice, under "120|" and "0|" plus the URL.
		final String cacheKey = width + "|" + imageUrl;
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(cacheKey);
			Bitmap cached = ref == null ? null : ref.get();
			if (cached != null && !cached.isRecycled()) {
				return cached;
			}
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// A positive width bounds both sides, so the decoded image is at least width by
				// width.
				final Bitmap bitmap = width > 0 ? BasicImageLoadUtils.getBitmapFromUrl(imageUrl, width, width)
						: BasicImageLoadUtils.getImageFromUrl(imageUrl);
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
					}
				}
				// The callback runs even when the download failed, with a null bitmap, and it runs
				// on the main thread so it can touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(bitmap, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}
}

/*
 * Caches up to 15 decoded bitmaps in memory for one widget's image loader, keyed by the file name
 * Util.getFileNameFromUrl returns for each URL. A LinkedHashMap is owned strongly by the instance
 * and also reached through a WeakReference that getMemoCache reads. Checks, inserts and reads are
 * synchronized on the instance, and a full map drops its oldest-inserted entry for each new key.
 * clearFromMemory wipes the map and resets the singleton.
 */
package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FiveThreeWidgetCacheManager {
	/**
	 * This field's strong reference keeps the map reachable, so the weak reference below keeps
	 * returning it.
	 */
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	private ArrayList<String> mNewIcons;
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
			mDrawableMaps);
	private static FiveThreeWidgetCacheManager mInstance;
	private final static int MAX_IMAGE_IN_SDCARD = 15;

	private FiveThreeWidgetCacheManager() {
		mNewIcons = new ArrayList<String>();
	}

	public static FiveThreeWidgetCacheManager getInstance() {
		if (null == mInstance) {
			mInstance = new FiveThreeWidgetCacheManager();
		}
		return mInstance;
	}

	/**
	 * When the weak reference was nulled by clearFromMemory, it is rebuilt here around whatever
	 * map mDrawableMaps now holds.
	 */
	public HashMap<String, Bitmap> getMemoCache() {
		HashMap<String, Bitmap> maps = null;
		if (null == mDrawableCache) {
			mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
					mDrawableMaps);
			maps = mDrawableMaps;
		} else {
			maps = mDrawableCache.get();
		}
		return maps;
	}

	public synchronized boolean existsDrawable(String iconUrl) {
		// Safe to cast, since getMemoCache hands back only the LinkedHashMap or null.
		LinkedHashMap<String, Bitmap> mdrawmap = (LinkedHashMap<String, Bitmap>) getMemoCache();
		if (mdrawmap != null) {
			if (mdrawmap.containsKey(Util.getFileNameFromUrl(iconUrl))) {
				return true;
			}
		}
		return false;
	}

	public synchronized void cacheDrawable(String iconUrl, Bitmap bitmap) {
		if (bitmap != null) {
			HashMap<String, Bitmap> maps = getMemoCache();
			if (maps != null) {
				// URLs that map to the same file name collide on one key, so the newer bitmap
				// overwrites the older.
				String url = Util.getFileNameFromUrl(iconUrl);
				if (maps.size() < MAX_IMAGE_IN_SDCARD || maps.containsKey(url)) {
					maps.put(url, bitmap);
				} else {
					// When 15 entries are held, the oldest inserted key is removed first, so the
					// count stays at 15. A key that already exists is replaced without eviction.
					Iterator<String> iterator = maps.keySet().iterator();
					if (iterator.hasNext()) {
						String path = iterator.next();
						try {
							maps.remove(path);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						maps.put(url, bitmap);
					}
				}
			}
		}
	}

	public synchronized Bitmap getDrawableFromCache(String iconUrl) {
		HashMap<String, Bitmap> maps = getMemoCache();
		return maps.get(Util.getFileNameFromUrl(iconUrl));
	}

	/**
	 * After clearing, mInstance is null, so the next getInstance call creates a new manager;
	 * callers still holding this one see an empty map.
	 */
	public void clearFromMemory(boolean isClean) {
		if (mNewIcons != null) {
			mNewIcons.clear();
			mNewIcons = null;
		}
		if (mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = new LinkedHashMap<String, Bitmap>();
		}
		if (mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		mInstance = null;
		System.gc();
	}

	/**
	 * These keys bypass Util.getFileNameFromUrl and must already be in stored file-name form; null
	 * or empty input returns at once.
	 */
	public void clearCachePart(String[] keys) {
		if (keys == null || keys.length <= 0)
			return;
		HashMap<String, Bitmap> maps = getMemoCache();
		for (String key : keys) {
			maps.remove(key);
		}
	}
}

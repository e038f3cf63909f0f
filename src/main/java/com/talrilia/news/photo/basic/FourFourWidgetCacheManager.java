/*
 * Keeps up to 15 decoded bitmaps in memory for one widget's image loader as a shared instance,
 * keyed by the file name Util.getFileNameFromUrl extracts from each URL. The map is a
 * LinkedHashMap held strongly by the instance and read through a WeakReference in getMemoCache.
 * Access is synchronized on the instance for checks, inserts and reads, and a full map evicts its
 * earliest-inserted key per new key. clearFromMemory empties the map and resets the singleton.
 */
package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FourFourWidgetCacheManager {
	/**
	 * Holding the map here keeps it strongly reachable, so the weak reference below does not lose
	 * it.
	 */
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	private ArrayList<String> mNewIcons;
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
			mDrawableMaps);
	private static FourFourWidgetCacheManager mInstance;
	private final static int MAX_IMAGE_IN_SDCARD = 15;

	private FourFourWidgetCacheManager() {
		mNewIcons = new ArrayList<String>();
	}

	public static FourFourWidgetCacheManager getInstance() {
		if (null == mInstance) {
			mInstance = new FourFourWidgetCacheManager();
		}
		return mInstance;
	}

	/**
	 * If clearFromMemory nulled the weak reference, the next call wraps the current mDrawableMaps
	 * in a new one.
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
		// The cast works because the only map getMemoCache returns is the LinkedHashMap, or null.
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
				// Distinct URLs that give the same file name land on one key, and the latest
				// bitmap wins.
				String url = Util.getFileNameFromUrl(iconUrl);
				if (maps.size() < MAX_IMAGE_IN_SDCARD || maps.containsKey(url)) {
					maps.put(url, bitmap);
				} else {
					// With 15 entries present, the first-inserted key is evicted before adding,
					// keeping 15. A key that is already present is replaced without eviction.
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
	 * With mInstance nulled, getInstance creates a new manager; any caller keeping this object
	 * sees only an empty map.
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
	 * Keys are not passed through Util.getFileNameFromUrl, so they must match stored file names; a
	 * null or empty array returns immediately.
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

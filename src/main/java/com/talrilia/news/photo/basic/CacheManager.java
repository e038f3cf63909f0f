/*
 * Holds up to 25 decoded bitmaps in memory as one shared instance, keyed by the file name
 * Util.getFileNameFromUrl derives from each image URL. The map is a LinkedHashMap reached through
 * a WeakReference while the instance also holds it strongly, so it stays reachable until
 * clearFromMemory drops both. Existence checks, inserts and lookups are synchronized on the
 * instance, and once the map is full each new key evicts the oldest-inserted one.
 */
package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CacheManager {
	/**
	 * Strong owner of the map; this reference is what keeps the weak reference below from being
	 * cleared.
	 */
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	private ArrayList<String> mNewIcons;
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
			mDrawableMaps);
	private static CacheManager mInstance;
	private final static int MAX_IMAGE_IN_SDCARD = 25;

	private CacheManager() {
		mNewIcons = new ArrayList<String>();
	}

	public static CacheManager getInstance() {
		if (null == mInstance) {
			mInstance = new CacheManager();
		}
		return mInstance;
	}

	/**
	 * After clearFromMemory has nulled the weak reference, the first call here rebuilds it around
	 * the current mDrawableMaps.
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
		// The cast holds because getMemoCache only ever returns the LinkedHashMap, or null.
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
				// Two URLs that yield the same file name share one entry, and the later bitmap
				// replaces the earlier.
				String url = Util.getFileNameFromUrl(iconUrl);
				if (maps.size() < MAX_IMAGE_IN_SDCARD || maps.containsKey(url)) {
					maps.put(url, bitmap);
				} else {
					// At 25 entries, the first key in insertion order (the oldest) is dropped
					// before the put, so the size stays 25. A key already present is replaced
					// without eviction.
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
	 * Empties the map and swaps in a new one, then nulls mInstance, so getInstance builds a fresh
	 * manager while anyone still holding this object keeps using it.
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
	 * Keys are removed exactly as given, without Util.getFileNameFromUrl, so callers must pass the
	 * stored file-name form; a null or empty array does nothing.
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

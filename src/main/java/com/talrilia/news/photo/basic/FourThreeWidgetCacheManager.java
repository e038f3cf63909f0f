/*
 * Caches up to 15 decoded bitmaps in memory for one widget's image loader as a single shared
 * instance, keyed by the file name Util.getFileNameFromUrl returns for each URL. The LinkedHashMap
 * is owned strongly by the instance and fetched through a WeakReference in getMemoCache. Checks,
 * inserts and reads synchronize on the instance, and once full each new key evicts the
 * oldest-inserted entry. clearFromMemory clears the map and drops the singleton.
 */
package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FourThreeWidgetCacheManager {
	/**
	 * The strong reference held here keeps the map alive, so the weak reference below keeps
	 * resolving to it.
	 */
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	private ArrayList<String> mNewIcons;
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
			mDrawableMaps);
	private static FourThreeWidgetCacheManager mInstance;
	private final static int MAX_IMAGE_IN_SDCARD = 15;

	private FourThreeWidgetCacheManager() {
		mNewIcons = new ArrayList<String>();
	}

	public static FourThreeWidgetCacheManager getInstance() {
		if (null == mInstance) {
			mInstance = new FourThreeWidgetCacheManager();
		}
		return mInstance;
	}

	/**
	 * After clearFromMemory has nulled the weak reference, it is recreated here around the current
	 * mDrawableMaps.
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
		// getMemoCache yields only the LinkedHashMap or null, which is why this cast holds.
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
				// One entry serves every URL that yields the same file name; a later put
				// overwrites it.
				String url = Util.getFileNameFromUrl(iconUrl);
				if (maps.size() < MAX_IMAGE_IN_SDCARD || maps.containsKey(url)) {
					maps.put(url, bitmap);
				} else {
					// At 15 entries, the key inserted earliest is removed, then the new one is
					// added, so the size stays 15. An existing key is replaced without eviction.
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
	 * Nulling mInstance makes getInstance build a fresh manager, while holders of this object keep
	 * an emptied map.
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
	 * Given keys skip Util.getFileNameFromUrl, so they must equal the stored file names; null or
	 * empty input is ignored.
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

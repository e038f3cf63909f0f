/*
 * Caches up to 15 decoded bitmaps in memory as one shared instance, keyed by
 * Util.getFileNameFromUrl of each image URL. Every lookup and store goes through getMemoCache,
 * which returns the insertion-ordered map held by a WeakReference; mDrawableMaps keeps it strongly
 * reachable. clearFromMemory empties and nulls both and drops the instance, so a later getInstance
 * starts with an empty cache.
 */
package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class WidgetCacheManager {
    private static final int MAX_IMAGE_IN_SDCARD = 15;
    private static WidgetCacheManager mInstance;
    /**
     * A LinkedHashMap, so the eviction in cacheDrawable removes entries in the order they were
     * first inserted.
     */
    private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
    
    private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
    
    private ArrayList<String> mNewIcons = new ArrayList<String>();
    
    private WidgetCacheManager() {
    }
    
    public static WidgetCacheManager getInstance(){
    	if (mInstance == null )
    		mInstance = new WidgetCacheManager();
    	return mInstance;
    }
    
    /**
     * Returned as a HashMap, though the map is always the LinkedHashMap from mDrawableMaps. Once
     * clearFromMemory has run, this rebuilds the reference around a null field and returns null.
     */
    public HashMap<String, Bitmap> getMemoCache() {
    	HashMap<String, Bitmap> map;
		if (mDrawableCache == null) {
			mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
					mDrawableMaps);
			map = mDrawableMaps;
		} else {
			map = mDrawableCache.get();
		}
		return map;
    }
    
    /**
     * 判断是否存在缓存
     */
    public synchronized boolean existsDrawable(String imageUrl) {
    	// The cast holds because every map this class creates is a LinkedHashMap. A null map gives
    	// false.
    	LinkedHashMap<String, Bitmap> map = (LinkedHashMap<String, Bitmap>) getMemoCache();
    	if (map != null && map.containsKey(Util.getFileNameFromUrl(imageUrl)))
    		return true;
    	return false;
    }
    
    /**
     * 缓存图片
     */
    public synchronized void cacheDrawable(String imageUrl, Bitmap bitmap) {
    	// Only non-null bitmaps are stored, so a failed load never pushes out an entry.
    	if (bitmap != null) {
    		HashMap<String, Bitmap> maps = getMemoCache();
    		if (maps != null){
    			String filename = Util.getFileNameFromUrl(imageUrl);
    			// The cache is capped at 15 entries. LinkedHashMap iterates in insertion order, so
    			// when full the earliest inserted key is evicted first. Re-putting an existing key
    			// keeps its position. No eviction happens when filename is already a key, since
    			// replacing it does not grow the map.
    			if (maps.size() < MAX_IMAGE_IN_SDCARD || maps.containsKey(filename)) {
    				maps.put(filename, bitmap);
    			} else {
    				Set<String> keys = maps.keySet();
    				Iterator<String> iterator = keys.iterator();
    				if (iterator.hasNext()){
    					String key = iterator.next();
    					try {
							maps.remove(key);
						} catch (Exception e) {
							e.printStackTrace();
						}
    					maps.put(filename, bitmap);
    				}
    			}
    		}
    	}
    }
    
    /**
     * 从缓存中获取图片
     */
    public synchronized Bitmap getDrawableFromCache(String imageUrl) {
    	HashMap<String, Bitmap> map = getMemoCache();
        return map.get(Util.getFileNameFromUrl(imageUrl));
    }
    
    /**
     * 从内存中清除缓存
     */
    public void clearFromMemory(boolean isFromDestroy) {
        if (mNewIcons != null) {
        	mNewIcons.clear();
        	mNewIcons = null;
        }

        if (mDrawableMaps != null) {
        	mDrawableMaps.clear();
        	mDrawableMaps = null;
        }

        if (mDrawableCache != null) {
        	mDrawableCache.clear();
        	mDrawableCache = null;
        }

        mInstance = null;
        System.gc();
    }
    
    /**
     * 从内存中删除缓存
     */
    public void clearCachePart(String[] fileName) {
		if (fileName != null && fileName.length > 0) {
			HashMap<String, Bitmap> map = getMemoCache();
			for (String name:fileName){
				map.remove(name);
			}
		}
	}
}

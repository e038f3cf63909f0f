/*
 * Holds decoded bitmaps in memory as one shared instance, keyed by the file name that
 * Util.getFileNameFromUrl derives from each image URL. Every lookup and store goes through
 * getMemoCache, which returns the map held by a WeakReference. mDrawableMaps keeps that map
 * strongly reachable until clearFromMemory empties and nulls both and drops the instance, after
 * which getInstance builds a new cache.
 */
package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class VideoCacheManager {
    private static final int MAX_IMAGE_IN_SDCARD = 25;
    private static VideoCacheManager mInstance;
    private HashMap<String, Bitmap> mDrawableMaps = new HashMap<String, Bitmap>();
    
    private WeakReference<HashMap<String, Bitmap>> mDrawableCache = new WeakReference<HashMap<String, Bitmap>>(mDrawableMaps);
    
    private ArrayList<String> mNewIcons = new ArrayList<String>();
    
    private VideoCacheManager() {
    }
    
    public static VideoCacheManager getInstance(){
    	if (mInstance == null )
    		mInstance = new VideoCacheManager();
    	return mInstance;
    }
    
    /**
     * After clearFromMemory, mDrawableCache is null. This rebuilds the reference around
     * mDrawableMaps, which is then null too, so callers get a null map from then on.
     */
    public HashMap<String, Bitmap> getMemoCache() {
    	HashMap<String, Bitmap> map;
		if (mDrawableCache == null) {
			mDrawableCache = new WeakReference<HashMap<String, Bitmap>>(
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
    	HashMap<String, Bitmap> map = getMemoCache();
    	if (map != null && map.containsKey(Util.getFileNameFromUrl(imageUrl)))
    		return true;
    	return false;
    }
    
    /**
     * 缓存图片
     */
    public synchronized void cacheDrawable(String imageUrl, Bitmap bitmap) {
    	// A null bitmap is ignored, so a failed load never takes a slot in the map.
    	if (bitmap != null) {
    		HashMap<String, Bitmap> maps = getMemoCache();
    		if (maps != null){
    			String filename = Util.getFileNameFromUrl(imageUrl);
    			// The cache is capped at 25 entries. When it is full, one key is removed before
    			// adding. That key comes first in HashMap iteration order, which is not
    			// necessarily the oldest. No key is removed if filename is already a key, so
    			// the size stays at most 25.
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

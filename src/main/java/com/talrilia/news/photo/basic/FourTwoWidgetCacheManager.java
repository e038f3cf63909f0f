package com.talrilia.news.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.news.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * In-memory bitmap cache keyed by the file name that Util.getFileNameFromUrl returns. It holds at
 * most MAX_IMAGE_IN_SDCARD (15) entries.
 */
public class FourTwoWidgetCacheManager {
	private static final int MAX_IMAGE_IN_SDCARD=15;
	private LinkedHashMap<String,Bitmap> mDrawableMaps=new LinkedHashMap<String,Bitmap>();
	private WeakReference<LinkedHashMap<String,Bitmap>> mDrawableCache=new WeakReference<LinkedHashMap<String,Bitmap>>(mDrawableMaps);
	private ArrayList<String> mNewIcons = new ArrayList<String>();
	private static FourTwoWidgetCacheManager mInstance;
	
	private FourTwoWidgetCacheManager(){
		super();
	}
	
	public static FourTwoWidgetCacheManager getInstance(){
		if(mInstance==null){
			mInstance=new FourTwoWidgetCacheManager();
		}
		return mInstance;
	}
	
	/**
	 *get HashMap<String, Bitmap> memory cache
	 */
	public HashMap<String, Bitmap> getMemoCache() {
		// mDrawableMaps keeps a strong reference, so the weak reference stays set until
		// clearFromMemory replaces the map and nulls the weak reference, which is rebuilt here.
		if (mDrawableCache == null) {
			mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
			return (HashMap<String, Bitmap>) mDrawableMaps;
		} else {
			return mDrawableCache.get();
		}
		
		
	}
	
	/**
	 *judge drawable if it is in cache. 
	 */
	public synchronized boolean existsDrawable(String url) {
		boolean contains = false;
		HashMap<String, Bitmap> map = getMemoCache();
		if (map != null) {
			contains = map.containsKey(Util.getFileNameFromUrl(url));
		}
		return contains;
	}

	public synchronized void cacheDrawable(String url, Bitmap image) {
		if(image == null)
			return;
		HashMap<String, Bitmap> map = getMemoCache();
		if (map != null) {
			String key = Util.getFileNameFromUrl(url);
			// When 15 entries are present, the first key in insertion order is removed before the
			// new one is put, so the size stays at 15.
			if(map.size() < MAX_IMAGE_IN_SDCARD || map.containsKey(key)){
				map.put(key, image);
			}else{
				//移除第一个
				Iterator<String> iter = map.keySet().iterator();  
                if(iter.hasNext()){
                	String oldKey = iter.next();
                	try{
                		map.remove(oldKey);
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                	map.put(key, image);
                }
			}
				
		}
	}
	
	public synchronized Bitmap getDrawableFromCache(String url) {
		HashMap<String, Bitmap> map = getMemoCache();
		return map.get(Util.getFileNameFromUrl(url));
	}
	
	/**
	 * Empties the map, replaces it with an empty one and drops the singleton, so the next getInstance builds a fresh, empty
	 * manager.
	 */
	public void clearFromMemory(boolean isFromDestroy) {
		if (mNewIcons != null) {
			mNewIcons.clear();
			mNewIcons = null;
		}

		if (mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = new LinkedHashMap<String,Bitmap>();
		}
		if (mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		mInstance = null;
		System.gc();
	}
	/*
	 * 清除部分内存缓存
	 */
	public void clearCachePart(String[] id) {
		// These keys are removed as given; elsewhere the key is derived from a url with
		// Util.getFileNameFromUrl.
		if (id != null && id.length> 0) {
			HashMap<String, Bitmap> map = getMemoCache();
			for (String key : id) {
				map.remove(key);
			}
		}
	}

}

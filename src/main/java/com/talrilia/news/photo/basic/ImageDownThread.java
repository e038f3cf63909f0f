/*
 * Loads list photos on one shared background thread and hands the results back through a Handler.
 * downloadWithCache checks the CacheManager memory cache, then PhotoImageUtil's sdcard search, and
 * queues the item on a miss. run downloads with PhotoImageUtil.getImageFromUrlsByScale, caches the
 * bitmap, stores it through storeTempPicToSDK, and posts a Res to the callback. The queue and the
 * static instance are shared between callers and the worker under this object's monitor, and
 * stopThread unsets the instance to end the loop.
 */
package com.talrilia.news.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ImageDownThread extends Thread {
    private CacheManager cache;
    
    private List<ImageDownloadItem> queue = null;
    private static ImageDownThread imageDownloadThread = null;
    private static Context mContext;
    /**
     * addDownloadItem drops the last entry only when more than three are waiting, so at most four
     * are pending.
     */
    private static final int TASK_COUNTS=3;
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            ImageDownloadItem item = (ImageDownloadItem) message.obj;
            Res res=item.cacheBitmap;
            item.callback.update(res);
        }
    };

    private ImageDownThread() {

    }

    /**
     * Starts a new worker when none is set, including after stopThread. Context is recorded only
     * then.
     */
    public static ImageDownThread getInstance(Context context) {
        if (imageDownloadThread == null) {
            imageDownloadThread = new ImageDownThread();
            imageDownloadThread.start();
            mContext = context;
        }

        return imageDownloadThread;
    }

    /**
     * Returns a bitmap from memory or sdcard. A null return means the item was queued and the
     * callback will deliver the result.
     */
    public Bitmap downloadWithCache(ImageDownloadItem item) {
        if (cache == null) {
            cache = CacheManager.getInstance();
        }
        Bitmap bitmap = null;
        // This keeps only the part before the first "|", for example "x.jpg|y" becomes "x.jpg".
        // The item is changed in place, so a queued item carries the shortened URL too.
        if(item != null && item.imageUrl.contains("|")){
        	item.imageUrl=item.imageUrl.split("\\|")[0];
        }
        if (cache.existsDrawable(item.imageUrl)) {
            bitmap = cache.getDrawableFromCache(item.imageUrl);
        } else {
            // A sdcard hit is also put in memory, so the next call for this URL is answered from
            // the cache.
            bitmap = PhotoImageUtil.searchBitmapFromSdcard(item.imageUrl);
            if(bitmap != null){
                cache.cacheDrawable(item.imageUrl, bitmap);
            }else {
            	addDownloadItem(item);
            }
        }
        
        return bitmap;
    }

    public void downloadWithoutCache(ImageDownloadItem item) {
    	addDownloadItem(item);
    }

    /**
     * New requests go in front and nextItem takes from the front, so the newest is served first
     * and the oldest is dropped when the queue is full.
     */
    private synchronized void addDownloadItem(ImageDownloadItem item) {
        if (queue == null) {
            queue = new ArrayList<ImageDownloadItem>(1);
        } else if (queue.size()>TASK_COUNTS) {
        	queue.remove(queue.size()-1);
        }
        
        queue.add(0, item);
        notify();
    }
    @Override
    public void run() {
        Bitmap bitmap = null;
		Thread thisThread = Thread.currentThread();
        while (thisThread == imageDownloadThread) {
            ImageDownloadItem item;
            while ((item = nextItem()) != null) {
                Res res;
                if (item.imageUrl != null){
                	// The whole item is passed, so the loader receives the item's imgWidth and
                	// imgHeight together with the URL.
                	bitmap = PhotoImageUtil.getImageFromUrlsByScale(item);
                    if(bitmap != null){
                        if (cache == null) {
                            cache = CacheManager.getInstance();
                        }
                        cache.cacheDrawable(item.imageUrl, bitmap);
                        // Runs only after a successful download. A null bitmap is neither cached
                        // nor stored.
                        PhotoImageUtil.storeTempPicToSDK(item.imageUrl,bitmap);
                    }
                    if (item.callback != null) {
                        res = new Res(item.id,item.imageUrl, bitmap,false);
                        item.cacheBitmap = res;
                        handlerMessage(item);
                    }
                }else{
                    if (item.callback != null) {
                        res = new Res(item.id, null, null,true);
                        item.cacheBitmap = res;
                        handlerMessage(item);
                    }
                }
            }
            // Waits for addDownloadItem or stopThread to notify. An interrupt is logged and the loop goes on.
            try {
                synchronized (this) {
                    if (thisThread == imageDownloadThread && (queue == null || queue.isEmpty())) {
                        this.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 直接返回原图
    private Bitmap dealExceedScreenImg(String url,Bitmap bmp){
        return bmp;
    }
    
    /**
     * Returns null when the queue is empty or not yet created, which ends the drain loop.
     */
    private synchronized ImageDownloadItem nextItem() {
        return (queue != null && queue.size() > 0) ? queue.remove(0) : null;
    }

    private void handlerMessage(ImageDownloadItem item){
        Message message = handler.obtainMessage();
        message.obj = item;
        handler.sendMessage(message);
    }

    /**
     * Synchronized, so clearing the queue and notify share the lock run waits on.
     */
    public synchronized void stopThread() {
    	if(queue != null)
    		queue.clear();
        imageDownloadThread = null;
        notify();
    }

    public interface ImageDownloadCallback {
        public void update(Res bmap);
    }

    public static class ImageDownloadItem {
    	public String id;
    	public boolean isDefined;
        public String imageUrl;
        public Res cacheBitmap;
        public ImageDownloadCallback callback;
        public int imgHeight;
        public int imgWidth;
    }
    /**
     * Non-static inner class: it can only be created from a thread instance, as run does.
     */
    public class Res{
    	private String id;
    	private String url;
    	private Bitmap bitmap;
    	private boolean isLoadView;
    	Res(String id,String url,Bitmap bitmap,boolean isLoadView){
    		this.id = id;
    		this.url = url;
    		this.bitmap = bitmap;
    		this.isLoadView = isLoadView;
    	}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public boolean isLoadView() {
			return isLoadView;
		}
		public void setLoadView(boolean isLoadView) {
			this.isLoadView = isLoadView;
		}
    	
    }
}

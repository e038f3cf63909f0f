/*
 * Downloads one full-size photo at a time on a shared background thread and hands the result back
 * through a Handler. downloadWithCache returns a CacheManager hit at once, and otherwise replaces
 * any pending request with this one, so only the latest wish is kept. run fetches through
 * PhotoImageUtil with the Handler and Context given to the first getInstance call. It caches any
 * bitmap and posts a Res to the item's callback. stopThread unsets the static instance and wakes
 * the worker so it exits.
 */
package com.talrilia.news.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ImageBigDownloadThread extends Thread {
    private CacheManager cache;
    private List<ImageDownloadItem> queue = null;
    private static ImageBigDownloadThread imageDownloadThread = null;
    /**
     * Set only by the call that creates the thread, and passed on to
     * PhotoImageUtil.getImageFromUrls.
     */
    private static Handler mHandler;
    private static Context mContext;
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            ImageDownloadItem item = (ImageDownloadItem) message.obj;
            Res res=item.cacheBitmap;
            item.callback.update(res);
        }
    };

    private ImageBigDownloadThread() {
        // The cache is bound once here, so every method can use it without a null check.
        cache = CacheManager.getInstance();
    }

    public static ImageBigDownloadThread getInstance(Handler handler,Context context) {
        if (imageDownloadThread == null) {
            imageDownloadThread = new ImageBigDownloadThread();
            imageDownloadThread.start();
            mHandler = handler;
            mContext = context;
        }

        return imageDownloadThread;
    }

    /**
     * True only when the memory cache already has an entry for the URL.
     */
    public boolean isDownload(String imageUrl){
        return cache.existsDrawable(imageUrl);
    }

    /**
     * There is no disk lookup here: a cache miss only queues the item and returns null.
     */
    public Bitmap downloadWithCache(ImageDownloadItem item) {
        Bitmap bitmap = null;
        if (cache.existsDrawable(item.imageUrl)) {
            bitmap = cache.getDrawableFromCache(item.imageUrl);
        } else {
            addDownloadItem(item);
        }
        
        return bitmap;
    }

    public void downloadWithoutCache(ImageDownloadItem item) {
    	addDownloadItem(item);
    }

    /**
     * Only one item is ever pending. A second request before run takes the first removes it, so
     * size goes 1, then 0, then 1 again.
     */
    private synchronized void addDownloadItem(ImageDownloadItem item) {
        if (queue == null) {
            queue = new ArrayList<ImageDownloadItem>(1);
        } else if (queue.size()>0) {
        	queue.remove(0);
        }
        
        queue.add(item);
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
                // The literal "load_view" and a null URL both skip the download and post a Res
                // with isLoadView true.
                if (!"load_view".equals(item.imageUrl) && item.imageUrl != null){
                	bitmap = PhotoImageUtil.getImageFromUrls(item.imageUrl, mHandler, mContext);
                    if(bitmap != null){
                        cache.cacheDrawable(item.imageUrl, bitmap);
                    }
                    if (item.callback != null) {
                        res = new Res(item.id,item.imageUrl, bitmap,false);
                        item.cacheBitmap = res;
                        handlerMessage(item);
                    }
                }else{
                    if (item.callback != null) {
                        res = new Res(item.id,null, null,true);
                        item.cacheBitmap = res;
                        handlerMessage(item);
                    }
                }
            }
            try {
                synchronized (this) {
                    // The check runs under the same lock addDownloadItem uses before notify, so a
                    // late item is not missed.
                    if ((queue == null || queue.size() == 0) && thisThread == imageDownloadThread) {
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
    
    private String getScaleImgUrl(String url, int w, int h) {
		url = url.replace("http://", "http://img-scale.example/");
		return url.replace(".jpg", "_" + w + "x" + h + ".jpg");
	}
    
    private synchronized ImageDownloadItem nextItem() {
        return (queue != null && queue.size() > 0) ? queue.remove(0) : null;
    }

    private void handlerMessage(ImageDownloadItem item){
        Message message = handler.obtainMessage();
        message.obj = item;
        handler.sendMessage(message);
    }

    /**
     * Clears the pending item, unsets the singleton and wakes run() so it exits.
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
        public String imageUrl;
        public Res cacheBitmap;
        public ImageDownloadCallback callback;
    }
    /**
     * Res carries no page index, unlike the widget variants.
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

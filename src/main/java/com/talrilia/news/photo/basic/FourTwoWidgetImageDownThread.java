/*
 * Loads widget thumbnails at 125 by 125 on one shared background thread and hands the results to
 * callers on the Handler's looper. downloadWithCache first tries the FourTwoWidgetCacheManager
 * memory cache, then a local file, and otherwise queues the item. run pulls items through
 * nextItem, falls back to the network, and caches what it gets. The cache keys entries by file
 * name and keeps 15 at most, dropping the earliest inserted. Callers and the worker share the
 * queue and the static instance. stopThread unsets the instance and wakes run so it returns.
 */
package com.talrilia.news.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.adapter.BasicImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class FourTwoWidgetImageDownThread extends Thread {
    
    private List<ImageDownloadItem> queue = null;
    private FourTwoWidgetCacheManager cache;
    private static FourTwoWidgetImageDownThread imageDownloadThread = null;
    private static Context mContext;
    /**
     * addDownloadItem trims only when more than three items wait, so at most four are pending.
     */
    private static final int TASK_COUNTS=3;
    /**
     * The handler is bound to the looper of the thread that constructs this object. Messages carry
     * the item, whose cacheBitmap holds the Res built on the worker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            ImageDownloadItem item = (ImageDownloadItem) message.obj;
            Res res=item.cacheBitmap;
            item.callback.update(res);
        }
    };

    private FourTwoWidgetImageDownThread() {

    }

    /**
     * Only the creating call stores context. A call after stopThread starts a fresh thread.
     */
    public static FourTwoWidgetImageDownThread getInstance(Context context) {
        if (imageDownloadThread == null) {
            imageDownloadThread = new FourTwoWidgetImageDownThread();
            imageDownloadThread.start();
            mContext = context;
        }

        return imageDownloadThread;
    }

    /**
     * Returns a bitmap on a cache or file hit. On a miss it queues the item and returns null, and
     * the callback supplies the result later.
     */
    public Bitmap downloadWithCache(ImageDownloadItem item) {
        if (cache == null) {
            cache = FourTwoWidgetCacheManager.getInstance();
        }
        Bitmap bitmap = null;
        if (cache.existsDrawable(item.imageUrl)) {
            bitmap = cache.getDrawableFromCache(item.imageUrl);
        } else {
            bitmap = FileUtils.getFixedWidthBitmapFile(item.imageUrl,125,125);
            if(bitmap != null){
                bitmap = FileUtils.getFixedHeightBitmap(bitmap);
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
     * The newest item is inserted at index 0, and nextItem also removes index 0, so the order is
     * last in, first out. Example: with four waiting, the oldest, at the end, is dropped before
     * the new one goes in.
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

    /**
     * Returns null when nothing is waiting, which ends run's drain loop.
     */
    private synchronized ImageDownloadItem nextItem() {
        return (queue != null && queue.size() > 0) ? queue.remove(0) : null;
    }
    @Override
    public void run() {
        Bitmap bitmap = null;
		Thread thisThread = Thread.currentThread();
		// The manager is fetched once before the loop, so processing never touches getInstance.
		if (cache == null) {
			cache = FourTwoWidgetCacheManager.getInstance();
		}
        // The loop ends when stopThread nulls imageDownloadThread or another worker replaces it.
        while (thisThread == imageDownloadThread) {
            ImageDownloadItem item;
            while ((item = nextItem()) != null) {
                Res res;
                // A null URL produces a Res with isLoadView true and no bitmap. A failed download
                // still posts a Res with a null bitmap.
                if (item.imageUrl != null){
                    bitmap = FileUtils.getFixedWidthBitmapFile(item.imageUrl,125,125);
                    if(bitmap == null)
                        bitmap = BasicImageLoadUtils.getBitmapFromUrl(item.imageUrl,125, 125);
                    if(bitmap != null){
                        bitmap = FileUtils.getFixedHeightBitmap(bitmap);
                        cache.cacheDrawable(item.imageUrl, bitmap);
                    }
                    if (item.callback != null) {
                        res = new Res(item.id,item.pageIndex, item.imageUrl, bitmap,false);
                        item.cacheBitmap = res;
                        handlerMessage(item);
                    }
                }else{
                    if (item.callback != null) {
                        res = new Res(item.id,item.pageIndex, null, null,true);
                        item.cacheBitmap = res;
                        handlerMessage(item);
                    }
                }
            }
            try {
                synchronized (this) {
                    // The condition is checked inside the lock addDownloadItem holds for notify,
                    // so a new item cannot slip in between the check and wait.
                    if ((queue == null || queue.isEmpty()) && thisThread == imageDownloadThread)
                        this.wait();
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
    
    private void handlerMessage(ImageDownloadItem item){
        Message message = handler.obtainMessage();
        message.obj = item;
        handler.sendMessage(message);
    }

    /**
     * Drops pending items and unsets the instance. notify then wakes a waiting run, which sees the
     * change and returns.
     */
    public void stopThread() {
    	if(queue != null)
    		queue.clear();
        imageDownloadThread = null;
        synchronized (this) {
            notify();
        }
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
        public int pageIndex;
    }
    public class Res{
    	private String id;
    	private String url;
    	private Bitmap bitmap;
    	private boolean isLoadView;
    	private int pageIndex;
    	Res(String id,int pageIndex,String url,Bitmap bitmap,boolean isLoadView){
    		this.id = id;
    		this.url = url;
    		this.bitmap = bitmap;
    		this.isLoadView = isLoadView;
    		this.pageIndex = pageIndex;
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
		public int getPageIndex() {
			return pageIndex;
		}
		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}
    	
    }
}

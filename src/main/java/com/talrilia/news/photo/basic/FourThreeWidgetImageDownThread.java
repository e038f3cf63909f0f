/*
 * Loads widget thumbnails at 125 by 125 on one shared background thread and hands the results back
 * through a Handler. downloadWithCache answers at once from the FourThreeWidgetCacheManager memory
 * cache or a local file. Otherwise it queues the item, and run drains that queue newest first,
 * trying a file and then the network. run caches any bitmap it gets and posts a Res to the item's
 * callback. The queue and the static instance are shared between callers and the worker under this
 * object's monitor, and stopThread ends the loop by unsetting the instance.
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

public class FourThreeWidgetImageDownThread extends Thread {
    
    private List<ImageDownloadItem> queue = null;
    private FourThreeWidgetCacheManager cache;
    private static FourThreeWidgetImageDownThread imageDownloadThread = null;
    private static Context mContext;
    /**
     * addDownloadItem trims only when more than three items are waiting, so at most four are ever
     * pending.
     */
    private static final int TASK_COUNTS=3;
    /**
     * The no-argument Handler binds to the looper of the thread that built this object, which is
     * the first caller of getInstance, so callback.update never runs on the worker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // run posts only items whose callback is set, so update always has a target here.
            ImageDownloadItem item = (ImageDownloadItem) message.obj;
            Res res=item.cacheBitmap;
            item.callback.update(res);
        }
    };

    private FourThreeWidgetImageDownThread() {

    }

    /**
     * Creates and starts a worker on the first call, or after stopThread has unset the instance.
     * Otherwise it returns the running worker and ignores context.
     */
    public static FourThreeWidgetImageDownThread getInstance(Context context) {
        if (imageDownloadThread == null) {
            imageDownloadThread = new FourThreeWidgetImageDownThread();
            imageDownloadThread.start();
            mContext = context;
        }

        return imageDownloadThread;
    }

    /**
     * A null return means the item was queued, and the bitmap arrives later through item.callback.
     */
    public Bitmap downloadWithCache(ImageDownloadItem item) {
        if (cache == null) {
            cache = FourThreeWidgetCacheManager.getInstance();
        }
        Bitmap bitmap = null;
        if (cache.existsDrawable(item.imageUrl)) {
            bitmap = cache.getDrawableFromCache(item.imageUrl);
        } else {
            bitmap = FileUtils.getFixedWidthBitmapFile(item.imageUrl,125,125);
            if(bitmap != null){
                // run applies the same two steps, so both paths cache a bitmap processed the same
                // way.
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
     * New items go to the front and run takes from the front, so the latest request is served
     * first. Example: with four waiting, a fifth call first drops the last and oldest entry,
     * leaving four, then inserts.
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
            while (true) {
                ImageDownloadItem item;
                // Only the removal is locked, so callers can enqueue while a slow load runs.
                synchronized (this) {
                    if (queue == null || queue.size() == 0)
                        break;
                    item = queue.remove(0);
                }
                Res res;
                // A null URL yields a Res with isLoadView set, which tells it apart from a failed
                // load that has a URL but no bitmap.
                if (item.imageUrl != null){
                    bitmap = FileUtils.getFixedWidthBitmapFile(item.imageUrl,125,125);
                    if(bitmap == null)
                        bitmap = BasicImageLoadUtils.getBitmapFromUrl(item.imageUrl,125, 125);
                    if(bitmap != null){
                        bitmap = FileUtils.getFixedHeightBitmap(bitmap);
                        if (cache == null) {
                            cache = FourThreeWidgetCacheManager.getInstance();
                        }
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
                    // The empty check is repeated under the lock addDownloadItem uses, so an item
                    // added after the drain loop ended is not missed by waiting.
                    if (thisThread == imageDownloadThread && (queue == null || queue.size() == 0))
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
     * Drops pending items, unsets the instance and wakes run() so it exits, and the next
     * getInstance starts a new thread.
     */
    public void stopThread() {
        synchronized (this) {
    	    if(queue != null)
    		    queue.clear();
            imageDownloadThread = null;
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
    /**
     * Res is a non-static inner class, so each instance holds its creating thread object.
     */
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

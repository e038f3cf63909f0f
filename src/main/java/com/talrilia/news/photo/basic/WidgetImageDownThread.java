/*
 * Loads widget bitmaps on one shared background thread and returns each result through a Handler
 * to the request's callback. downloadWithCache serves WidgetCacheManager hits or a local-file load
 * right away, queuing the item only when both fail. run drains the queue, tries the local file and
 * then BasicImageLoadUtils.getBitmapFromUrl, and caches each result. The queue is shared with
 * callers under the instance monitor. stopThread clears it and drops the static instance, which
 * ends run.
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

public class WidgetImageDownThread extends Thread {
	private static Context mContext;
	
  private static final int TASK_COUNTS = 3;

  /**
   * Doubles as the run flag: run loops only while this still equals the running thread, and
   * stopThread ends it by setting this to null.
   */
  private static WidgetImageDownThread imageDownloadThread = null;

  private List<ImageDownloadItem> queue = null;

  private WidgetCacheManager cache;

  private WidgetImageDownThread() {
  }
  
  /**
   * A thread is created and started only when no instance exists, so calling again after
   * stopThread starts a new one.
   */
  public static WidgetImageDownThread getInstance(Context context){
  	if (imageDownloadThread == null){
  		imageDownloadThread = new WidgetImageDownThread();
  		imageDownloadThread.start();
  		mContext = context;
  	}
  	return imageDownloadThread;
  }

  /**
   * Tries the cache, then FileUtils.getFixedWidthBitmapFile at 125 by 125, without a network load.
   * On a miss it queues the item and returns null, and the bitmap arrives later through
   * item.callback.
   */
  public Bitmap downloadWithCache(ImageDownloadItem item) {
    if (cache == null) {
      cache = WidgetCacheManager.getInstance();
    }
    Bitmap result = null;
    if (cache.existsDrawable(item.imageUrl)) {
      result = cache.getDrawableFromCache(item.imageUrl);
    } else {
    	result = FileUtils.getFixedWidthBitmapFile(item.imageUrl, 125, 125);
      if (result == null) {
        addDownloadItem(item);
      } else {
      	// Cached hits are returned as stored, so only fresh loads pass through
      	// getFixedHeightBitmap, and the cache holds the adjusted bitmap.
      	result = FileUtils.getFixedHeightBitmap(result);
      	cache.cacheDrawable(item.imageUrl, result);
      }
    }
    return result;
  }

  public void downloadWithoutCache(ImageDownloadItem item) {
    addDownloadItem(item);
  }

  /**
   * Requests go to the front and are served newest first. With more than three waiting, the last
   * entry is dropped first: four queued means one removed and one added, so four remain.
   */
  private synchronized void addDownloadItem(ImageDownloadItem item) {
    if (queue == null) {
      queue = new ArrayList<ImageDownloadItem>(1);
    } else if (queue.size() > TASK_COUNTS) {
      queue.remove(queue.size() - 1);
    }
    queue.add(0, item);
    notify();
  }

  /**
   * Returns the bitmap unchanged.
   */
  private Bitmap dealExceedScreenImg(String str_url, Bitmap bm) {

    return bm;
  }

  public void run() {
    Thread currentThread = Thread.currentThread();
    while (currentThread == imageDownloadThread) {
      while (true) {
        ImageDownloadItem item;
        // Only taking the item is locked. Loading runs outside the monitor, so addDownloadItem is
        // not blocked meanwhile.
        synchronized (this) {
          if (queue == null || queue.size() == 0) {
            break;
          }
          item = queue.remove(0);
        }
        Bitmap bitmap = null;
        if (item.imageUrl != null) {
        	bitmap = FileUtils.getFixedWidthBitmapFile(item.imageUrl, 125, 125);
        	// The network load is tried only when the local file gives nothing, at the same 125 by
        	// 125 size.
        	if (bitmap == null){
        		bitmap = BasicImageLoadUtils.getBitmapFromUrl(item.imageUrl, 125, 125);
    			}
					if (bitmap != null){
						// Applies the same getFixedHeightBitmap step as downloadWithCache, so the
						// cache holds the same form whichever path stored it.
						bitmap = FileUtils.getFixedHeightBitmap(bitmap);
						if (cache == null) {
							cache = WidgetCacheManager.getInstance();
						}
						cache.cacheDrawable(item.imageUrl, bitmap);
					}
          if (item.callback != null) {
            // pageIndex is copied from the item, so the callback can match the result to its page.
            Res res = new Res(item.id, item.pageIndex, item.imageUrl, bitmap, false);
            item.cacheBitmap = res;
            handlerMessage(item);
          }
        } else {
          // An item with no URL still triggers the callback, with no bitmap and isLoadView set to
          // true.
          if (item.callback != null) {
            Res res = new Res(item.id, item.pageIndex, null, null, true);
            item.cacheBitmap = res;
            handlerMessage(item);
          }
        }
      }
      try {
        synchronized (this) {
          // Testing the instance again keeps the thread from waiting once stopThread has cleared
          // it and notified.
          if ((queue == null || queue.size() == 0) && currentThread == imageDownloadThread) {
            wait();
          }
        }
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }
  }

  private void handlerMessage(ImageDownloadItem item) {
    Message msg = handler.obtainMessage();
    msg.obj = item;
    handler.sendMessage(msg);
  }

  /**
   * Built with the no-argument constructor, so it uses the Looper of the thread that first called
   * getInstance, and update runs there instead of on the download thread.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      ImageDownloadItem item = (ImageDownloadItem) msg.obj;
      Res bitmap = item.cacheBitmap;
      item.callback.update(bitmap);
    }
  };

  public interface ImageDownloadCallback {
    void update(Res bitmap);
  }

  public class Res {
    Res(String id, int pageIndex, String url, Bitmap bitmap, boolean isloadview) {
      this.id = id;
      this.url = url;
      this.bitmap = bitmap;
      this.isLoadView = isloadview;
      this.pageIndex = pageIndex;
    }

    private int pageIndex;
    private String id;
    private String url;
    private Bitmap bitmap;
    private boolean isLoadView;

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

  public static class ImageDownloadItem {
    public String id;
    public String imageUrl;
    public int imgWidth;
    public int imgHeight;
    public boolean isDefined;
    public ImageDownloadCallback callback;
    public Res cacheBitmap;
    public int pageIndex;
  }

  /**
   * Holds the monitor so the clear and the notify reach a thread waiting in run, which then sees
   * the instance gone and exits.
   */
  public void stopThread() {
    synchronized (this) {
      if (queue != null)
        queue.clear();
      imageDownloadThread = null;
      notify();
    }
  }
}

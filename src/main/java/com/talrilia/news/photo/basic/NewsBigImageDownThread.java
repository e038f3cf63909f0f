/*
 * Runs one background thread that loads bitmaps for ImageDownloadItem requests and reports each
 * result through a Handler. getInstance creates and starts the shared thread on first use.
 * downloadWithCache answers from CacheManager or a direct PhotoImageUtil load, and queues the item
 * only when both give nothing; downloadWithoutCache always queues. Callers and run share the queue
 * under the instance monitor: addDownloadItem pushes and notifies, run drains it, caches each
 * loaded bitmap and posts a Res to the item's callback.
 */
package com.talrilia.news.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class NewsBigImageDownThread extends Thread {
	private static Context mContext;
	
  private static final int TASK_COUNTS = 3;

  /**
   * Also acts as the run flag: run keeps looping only while this still refers to the running
   * thread, so setting it to null in stopThread ends the loop.
   */
  private static NewsBigImageDownThread imageDownloadThread = null;

  private List<ImageDownloadItem> queue = null;

  private CacheManager cache;

  private NewsBigImageDownThread() {
  }
  
  /**
   * Creates and starts a thread only when no instance exists, so after stopThread the next call
   * starts a fresh one.
   */
  public static NewsBigImageDownThread getInstance(Context context){
  	if (imageDownloadThread == null){
  		imageDownloadThread = new NewsBigImageDownThread();
  		imageDownloadThread.start();
  		mContext = context;
  	}
  	return imageDownloadThread;
  }

  /**
   * Returns a cached or directly loaded bitmap at once, caching a fresh load. When the load gives
   * null, the item is queued and null is returned, and the caller gets the bitmap later through
   * item.callback.
   */
  public Bitmap downloadWithCache(ImageDownloadItem item) {
    if (cache == null) {
      cache = CacheManager.getInstance();
    }
    Bitmap result = null;
    if (cache.existsDrawable(item.imageUrl)) {
      result = cache.getDrawableFromCache(item.imageUrl);
    } else {
      result = PhotoImageUtil.getBitmapFromIMGSDK(item.imageUrl);
      if (result == null) {
        addDownloadItem(item);
      } else {
        cache.cacheDrawable(item.imageUrl, result);
      }
    }
    return result;
  }

  public void downloadWithoutCache(ImageDownloadItem item) {
    addDownloadItem(item);
  }

  /**
   * Newest requests go to the front and are served first. When more than three are waiting, the
   * last and oldest is dropped before adding: with four queued, one is removed and the new one
   * added, so at most four remain.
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
        // Only the removal is locked. The slow load below runs outside the monitor, so callers can
        // keep queuing meanwhile.
        synchronized (this) {
          if (queue == null || queue.size() == 0) {
            break;
          }
          item = queue.remove(0);
        }
        Bitmap bitmap = null;
        if (item.imageUrl != null) {
          bitmap = PhotoImageUtil.getBitmapFromIMGSDK(item.imageUrl);
          if (bitmap != null) {
            if (cache == null) {
              cache = CacheManager.getInstance();
            }
            cache.cacheDrawable(item.imageUrl, bitmap); 
          }
          if (item.callback != null) {
            Res res = new Res(item.id, item.imageUrl, bitmap, false);
            item.cacheBitmap = res;
            handlerMessage(item);
          }
        } else {
          // An item with no URL still gets a callback, carrying no bitmap and isLoadView set to
          // true.
          if (item.callback != null) {
            Res res = new Res(item.id, null, null, true);
            item.cacheBitmap = res;
            handlerMessage(item);
          }
        }
      }
      try {
        synchronized (this) {
          // Checking the instance again keeps the thread from waiting after stopThread has already
          // cleared it and notified.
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
   * Built with the no-argument constructor, so it is bound to the Looper of the thread that first
   * calls getInstance, and callback.update runs there rather than on the download thread.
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
    Res(String id, String url, Bitmap bitmap, boolean isloadview) {
      this.id = id;
      this.url = url;
      this.bitmap = bitmap;
      this.isLoadView = isloadview;
    }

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
  }

  public static class ImageDownloadItem {
    public String id;
    public String imageUrl;
    public int imgWidth;
    public int imgHeight;
    public boolean isDefined;
    public ImageDownloadCallback callback;
    public Res cacheBitmap;
  }

  /**
   * notify wakes a waiting run, which then sees the instance cleared and exits its loop.
   */
  public synchronized void stopThread() {
    if (queue != null)
      queue.clear();
    imageDownloadThread = null;
    notify();
  }
}

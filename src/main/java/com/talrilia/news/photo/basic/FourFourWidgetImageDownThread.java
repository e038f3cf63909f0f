/*
 * Loads 125-pixel thumbnails for one widget on one background thread and returns each result
 * through a Handler. downloadWithCache answers from FourFourWidgetCacheManager or a local file
 * right away, or puts the item on the queue. The worker takes the newest item first, tries the
 * local file and then the network, caches any bitmap and posts a Res to the item's callback. The
 * queue is shared under this object's monitor; addDownloadItem and stopThread notify it, and
 * stopThread clears the static singleton so the run loop exits.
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

public class FourFourWidgetImageDownThread extends Thread {

	private static FourFourWidgetImageDownThread imageDownloadThread = null;
	private FourFourWidgetCacheManager cache;
	private List<ImageDownloadItem> queue = null;
	/**
	 * When four items are waiting, the next push removes the oldest at the tail first, capping the
	 * queue at four.
	 */
	private static final int TASK_COUNTS = 3;
	/**
	 * Set only when the worker is first created.
	 */
	private static Context mContext;

	public interface ImageDownloadCallback {
		public void update(Res result);
	}

	/**
	 * Only the worker creates these; isLoadView true flags the reply for an item without a URL.
	 */
	public class Res {
		Res(String id, int pageIndex, String url, Bitmap bitmap,
				boolean isLoad) {
			setId(id);
			setUrl(url);
			setBitmap(bitmap);
			setLoadView(isLoad);
			setPageIndex(pageIndex);
		}

		private String id;
		private String url;
		private Bitmap bitmap;
		private boolean isLoadView;
		private int pageIndex;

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

	/**
	 * The worker reads id, imageUrl, pageIndex and callback, and puts its Res into cacheBitmap for
	 * the Handler.
	 */
	public static class ImageDownloadItem {
		public String id;
		public String imageUrl;
		public int imgWidth;
		public int imgHeight;
		public ImageDownloadCallback callback;
		public Res cacheBitmap;
		public boolean isDefined;
		public int pageIndex;
	}

	private FourFourWidgetImageDownThread() {
	}

	/**
	 * A worker is created and started only on the first call or the first after stopThread; later
	 * contexts are not stored.
	 */
	public static FourFourWidgetImageDownThread getInstance(Context context) {
		if (imageDownloadThread == null) {
			imageDownloadThread = new FourFourWidgetImageDownThread();
			imageDownloadThread.start();
			mContext = context;
		}
		return imageDownloadThread;
	}

	/**
	 * A null result means a miss in both memory and local storage; the item is then queued and its
	 * callback gets the bitmap later.
	 */
	public Bitmap downloadWithCache(ImageDownloadItem item) {
		if (cache == null) {
			cache = FourFourWidgetCacheManager.getInstance();
		}
		Bitmap bitmap = null;
		if (cache.existsDrawable(item.imageUrl)) {
			bitmap = cache.getDrawableFromCache(item.imageUrl);
		} else {
			bitmap = FileUtils.getFixedWidthBitmapFile(item.imageUrl, 125, 125);// 从本地读缓存
			if (bitmap != null) {
				bitmap = FileUtils.getFixedHeightBitmap(bitmap);
				cache.cacheDrawable(item.imageUrl, bitmap);
			} else {
				addDownloadItem(item);
				bitmap = null;
			}
		}
		return bitmap;
	}

	public void downloadWithoutCache(ImageDownloadItem item) {
		addDownloadItem(item);
	}

	/**
	 * Pushing at index 0 while pollItem also removes index 0 makes the queue last-in first-out.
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

	private synchronized ImageDownloadItem pollItem() {
		return (queue != null && queue.size() > 0) ? queue.remove(0) : null;
	}

	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		// Exits once stopThread has set the static field to something other than this thread.
		while (thisThread == imageDownloadThread) {
			for (ImageDownloadItem item = pollItem(); item != null; item = pollItem()) {
				if (item.imageUrl != null) {
					Bitmap b = FileUtils.getFixedWidthBitmapFile(item.imageUrl, 125, 125);// 从本地获取缓存
					if (b == null) {
						b = BasicImageLoadUtils.getBitmapFromUrl(
								item.imageUrl, 125, 125);// 从网络获取缓存
					}
					if (b != null) {
						b = FileUtils.getFixedHeightBitmap(b);
						if (cache == null) {
							cache = FourFourWidgetCacheManager.getInstance();
						}
						cache.cacheDrawable(item.imageUrl, b);
					}
					// Even if both local and network loads failed, a Res with a null bitmap and
					// isLoadView false is posted.
					if (item.callback != null) {
						Res res = new Res(item.id, item.pageIndex,
								item.imageUrl, b, false);
						item.cacheBitmap = res;
						handlerMessage(item);
					}
				} else {
					if (item.callback != null) {
						Res res = new Res(item.id, item.pageIndex,
								null, null, true);
						item.cacheBitmap = res;
						handlerMessage(item);
					}
				}
			}
			try {
				// Testing emptiness under the same monitor that addDownloadItem and stopThread
				// notify prevents a lost wakeup between draining and waiting.
				synchronized (this) {
					if ((queue == null || queue.isEmpty()) && thisThread == imageDownloadThread) {
						wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private Bitmap dealExceedScreenImg(String imageUrl, Bitmap b) {
		return b;
	}

	private void handlerMessage(final ImageDownloadItem item) {
		Message m = handler.obtainMessage();
		m.obj = item;
		handler.sendMessage(m);
	}

	/**
	 * A no-argument Handler uses the constructing thread's Looper, so updates arrive on the thread
	 * that first called getInstance, which needs a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Only items with a non-null callback are ever posted, so update can be called
			// directly.
			ImageDownloadItem item = (ImageDownloadItem) msg.obj;
			Res bitmap = item.cacheBitmap;
			item.callback.update(bitmap);
		}
	};

	/**
	 * The worker is woken here so it can exit. A later getInstance call starts a new thread.
	 */
	public void stopThread() {
		synchronized (this) {
			if (queue != null) {
				// Queued items are thrown away and their callbacks never fire.
				queue.clear();
			}
			imageDownloadThread = null;
			notify();
		}
	}
}

/*
 * Fetches 125-pixel thumbnails for one widget on a single background thread and hands each result
 * back through a Handler. downloadWithCache answers from FiveThreeWidgetCacheManager or a local
 * file at once, or queues the item. The worker drains the queue newest first, trying the local
 * file and then the network, caches any bitmap and posts a Res to the item's callback. Callers and
 * the worker share the queue under this object's monitor, which addDownloadItem and stopThread
 * notify to wake the worker; stopThread nulls the static singleton to end the run loop.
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

public class FiveThreeWidgetImageDownThread extends Thread {

	private static FiveThreeWidgetImageDownThread imageDownloadThread = null;
	private FiveThreeWidgetCacheManager cache;
	private List<ImageDownloadItem> queue = null;
	/**
	 * With four items queued, a new push first drops the oldest one at the tail, so no more than
	 * four ever wait.
	 */
	private static final int TASK_COUNTS = 3;
	/**
	 * Recorded only by the call that creates the worker.
	 */
	private static Context mContext;

	public interface ImageDownloadCallback {
		public void update(Res result);
	}

	/**
	 * Built only by the worker; isLoadView true marks a reply to an item that had no URL.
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
	 * The worker reads id, imageUrl, pageIndex and callback, and leaves its Res in cacheBitmap for
	 * the Handler to deliver.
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

	private FiveThreeWidgetImageDownThread() {
	}

	/**
	 * Only the first call, or the first after stopThread, creates and starts a worker; later
	 * contexts are ignored.
	 */
	public static FiveThreeWidgetImageDownThread getInstance(Context context) {
		if (imageDownloadThread == null) {
			imageDownloadThread = new FiveThreeWidgetImageDownThread();
			imageDownloadThread.start();
			mContext = context;
		}
		return imageDownloadThread;
	}

	/**
	 * Returns null when the bitmap is in neither the memory cache nor local storage; the item is
	 * then queued and its callback receives the result later.
	 */
	public Bitmap downloadWithCache(ImageDownloadItem item) {
		if (cache == null) {
			cache = FiveThreeWidgetCacheManager.getInstance();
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
	 * Items are pushed to the front and taken from the front, so the latest request is served
	 * first.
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

	private synchronized ImageDownloadItem nextItem() {
		if (queue != null && queue.size() > 0) {
			return queue.remove(0);
		}
		return null;
	}

	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		// The loop ends once the static field no longer points at this thread, as after
		// stopThread.
		while (thisThread == imageDownloadThread) {
			for (ImageDownloadItem next = nextItem(); next != null; next = nextItem()) {
				final ImageDownloadItem item = next;
				if (item.imageUrl != null) {
					Bitmap b = FileUtils.getFixedWidthBitmapFile(item.imageUrl, 125, 125);// 从本地获取缓存
					if (b == null) {
						b = BasicImageLoadUtils.getBitmapFromUrl(
								item.imageUrl, 125, 125);// 从网络获取缓存
					}
					if (b != null) {
						b = FileUtils.getFixedHeightBitmap(b);
						if (cache == null) {
							cache = FiveThreeWidgetCacheManager.getInstance();
						}
						cache.cacheDrawable(item.imageUrl, b);
					}
					// A reply is posted even when both sources failed, with a null bitmap and
					// isLoadView false.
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
				// The emptiness check runs inside the monitor that addDownloadItem and stopThread
				// notify on, so a push or stop that lands between draining and waiting is not
				// missed.
				synchronized (this) {
					if ((queue == null || queue.size() == 0) && thisThread == imageDownloadThread) {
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
	 * The no-argument Handler binds to the Looper of the thread constructing this object, so
	 * callbacks run on the thread that first called getInstance, which must have a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// handlerMessage is reached only after a non-null callback check, so item.callback is
			// set here.
			ImageDownloadItem item = (ImageDownloadItem) msg.obj;
			Res bitmap = item.cacheBitmap;
			item.callback.update(bitmap);
		}
	};

	/**
	 * Wakes the worker so it can exit. The next getInstance call starts a fresh thread.
	 */
	public void stopThread() {
		synchronized (this) {
			if (queue != null) {
				// Pending items are discarded and their callbacks never run.
				queue.clear();
			}
			imageDownloadThread = null;
			notify();
		}
	}
}

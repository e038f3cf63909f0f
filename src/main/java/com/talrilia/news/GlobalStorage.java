/*
 * Application subclass that, at process start, creates the DBStock helper and configures the
 * shared Universal Image Loader instance. Its public fields hold handlers, stock lists and video
 * playback state that any component holding the Application can read and write directly.
 */
package com.talrilia.news;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.market.DBStock;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GlobalStorage extends Application
{
	public boolean isDownloading = false;
	public DBStock mDBStock;
	public Handler marketHandler;

	public Handler dayHandler;
	public Handler newsDetailHandler;
	public List<List<String>> stockDetails;
	public ArrayList<StockDataContext> stockBeanList = new ArrayList<StockDataContext>();
	public boolean isSaving = false;
			  

	public int VIDEO_PLAY_POSITION = 0;
	public int VIDEO_PLAY_STATUS = 0;

	@Override
	public void onCreate()
	{
		// Application.onCreate runs before any activity is created, so the image loader is ready
		// before anything displays images.
		super.onCreate();
		mDBStock = new DBStock(this.getApplicationContext());
		initImageLoader(getApplicationContext());
	}

	private void initImageLoader(Context context)
	{
		// Images are cached in a hidden folder under the external storage root.
		String sdCardPath = Environment.getExternalStorageDirectory().toString();
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				sdCardPath + "/.com.talrilia.news/pidimg/");
		DiskCache diskCache;
		// LruDiscCache gets no reserve directory, a maximum size of 0 and a limit of 200 files; if
		// opening it throws IOException, an unlimited cache in the same directory is used instead.
		try {
			diskCache = new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 0, 200);
		} catch (IOException e) {
			diskCache = new UnlimitedDiscCache(cacheDir);
		}
		// Three worker threads run at NORM_PRIORITY - 2, which is 3; LIFO ordering loads the most
		// recently requested images first, and the memory cache holds weak references with a 2 MB
		// size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(200)
				.memoryCache(new WeakMemoryCache())
				.discCache(diskCache)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.memoryCacheSize(2 * 1024 * 1024).build();
		ImageLoader.getInstance().init(config);
		mDBStock = new DBStock(this);
	}
}

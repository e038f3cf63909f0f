/*
 * Loads, scales, caches and saves news and photo images. For task types 1 to 4, downloadToCache
 * serves an ImageView first from a memory cache (CacheManager or VideoCacheManager), then from the
 * temp directory on external storage. Only after both miss does it show a placeholder
 * DownloadDrawable that weakly links the view to a new BitmapDownloaderTask, which
 * cancelPotentialBitmapDownload uses to drop a stale request for the same view. The task fetches
 * over HTTP in the background, scales and caches the result, and copies it to the temp directory.
 * Back on the UI thread it either shows the bitmap or writes it to the album directory. Other
 * static helpers read bitmaps from the storage directories, fetch thumbnails whose size comes from
 * the original's dimensions, and batch-fill the cache through BitmapsDownloaderTask, reporting to
 * a Handler.
 */
package com.talrilia.news.photo.basic;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.Photo;
import com.talrilia.news.activity.adapter.BaseGridAdapter;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * 有关图片的处理方法
 * 
 */
public class PhotoImageUtil {
	/**
	 * Directory suffixes appended to the external storage root. downloadToLocal writes into
	 * PIC_DIR, searchBitmapFromSdcard checks all four, and TEMP_PIC_DIR also receives a copy of
	 * each downloaded image, keyed by a file name derived from its URL.
	 */
	public static final String PIC_DIR = "/com.talrilia.news/talrilia_news/";
	public static final String IMG_PIC_DIR_SAVED = "/.com.talrilia.news/mysave/newsimg/";
	public static final String IMG_PIC_DIR = "/.com.talrilia.news/offline/newsimg/";
	public static final String TEMP_PIC_DIR = "/.com.talrilia.news/offline/temp_pic/";
	
	private static String url;
	private static String listBitmapNames;
	
	public static final int PIC_TYPE = 2;
	/**
	 * Values for the task's type argument, read in onPostExecute: TO_CACHE shows the bitmap in the
	 * bound view and TO_SDCARD writes it to the given directory. They are separate from taskType,
	 * which picks the scaling and the cache.
	 */
	private  static final int TO_CACHE = 1;
	private  static final int TO_SDCARD = 2;
	/**
	 * 将Drawable转换成Bitmap
	 */
	private static Bitmap drawableToBitamp(Drawable drawable) {
		// The cast requires a BitmapDrawable; any other Drawable throws ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
	
	/**
	 * 将图片缩放更合适的大小
	 */
	public static Bitmap resizeImage(Bitmap bitmap) {
		// 得到图片的宽、高
		int width = bitmap.getWidth();
		// Target width is 45% of Utility.screenWidth (90%, then half), and the height keeps the
		// source aspect ratio. For example, screenWidth 720 gives 324, and a 1000x600 bitmap
		// becomes 324x194 by integer division. A zero source width throws ArithmeticException.
		int height = bitmap.getHeight();
		
		//将图片缩放成适当的大小
		int newWidth = (int) ((Utility.screenWidth*.9) * .5);
		
		int newHeight = newWidth * height / width;
		// 计算缩放因子
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		
		// The x and y factors (0.324 and about 0.3233 in that example) differ only by the rounding
		// of newHeight. createBitmap applies them with filtering and returns a new scaled bitmap.
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}
	
	/**
	 * 一个URL下载到缓存,imgUrl:下载地址,iv:显示的位置,taskType:任务类型
	 */
	public static void downloadToCache(Context context, String imgUrl,
			ImageView iv, int taskType) {
		// Task types 1 to 3 use the shared CacheManager and type 4 uses the VideoCacheManager. Any
		// other type skips both lookups and goes straight to the download path.
		try {
			if (3 == taskType
					|| 2 == taskType
					|| 1 == taskType) {
				Bitmap bitmap = null;
				CacheManager cca = CacheManager.getInstance();
				// 如果缓存已经存在
				if (cca.existsDrawable(imgUrl)) {
					bitmap = cca.getDrawableFromCache(imgUrl);
					// 如果缓存中图片存在,直接显示
					if (null != bitmap) {
						Bitmap bitmap1 =resizeImage(bitmap);
						iv.setImageBitmap(bitmap1);
					}
					return;
				}
				// 检查临时目录是否存在
				else {
					// Second level: a copy left in the temp directory by an earlier download is
					// resized, shown and put into the memory cache, so the next call hits the
					// first level.
					bitmap = getBitmapFromTempSDK(imgUrl);
					if (bitmap != null) {
						Bitmap bitmap1 =resizeImage(bitmap);
						iv.setImageBitmap(bitmap1);
						cca.cacheDrawable(imgUrl, bitmap1);
						return;
					}
				}
			} else if (4 == taskType) {
				VideoCacheManager cca = VideoCacheManager.getInstance();
				Bitmap bitmap = null;
				// Video thumbnails are shown and cached at their stored size, without resizeImage.
				if (cca.existsDrawable(imgUrl)) {
					bitmap = cca.getDrawableFromCache(imgUrl);
					// 如果缓存中图片存在,直接显示
					if (null != bitmap) {
						iv.setImageBitmap(bitmap);
					}
					return;
				} else {
					bitmap = getBitmapFromTempSDK(imgUrl);
					if (bitmap != null) {
						iv.setImageBitmap(bitmap);
						cca.cacheDrawable(imgUrl, bitmap);
						return;
					}
				}
			}
			// Reached only on a double miss or for other task types. It returns false when this
			// view is already waiting for the same URL, which prevents a duplicate task.
			if (cancelPotentialBitmapDownload(imgUrl, iv)) {
				InputStream inputStream = null;
				int loadingImage = 0;
				// Placeholder choice: types 2 and 3 use the photo background, 4 the loading icon
				// and 1 the scaled loading icon; any other type leaves the resource id at 0.
				if (taskType == 2 || taskType == 3)
					loadingImage = R.drawable.defaultbg_photo;
				else if (taskType == 4)
					loadingImage = R.drawable.loading_icon;
				else if(taskType == 1) {
					loadingImage = R.drawable.loading_scale_icon;
				}
				inputStream = context.getResources().openRawResource(
						loadingImage);
				// 用来加载默认图片的Index
				BitmapDrawable tempDefaultDrawable = new BitmapDrawable(
						inputStream);
				// Wrapping the placeholder in a DownloadDrawable and setting it before execute
				// binds the view to this task. A later call for the same view can then find and
				// cancel it, and onPostExecute can tell that the view is still waiting.
				BitmapDownloaderTask task = new BitmapDownloaderTask(iv);
				DownloadDrawable downloadedDrawable = new DownloadDrawable(tempDefaultDrawable,
						task);
				// 尽早显示loading图片
				if(downloadedDrawable != null) {
					iv.setImageDrawable(downloadedDrawable);
				}
				// Arguments appear in the order doInBackground reads them: context, URL, no target
				// directory, TO_CACHE as the result action, and the task type.
				task.execute(context, imgUrl, null,Integer.valueOf(1),taskType);
			}
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}
	
	/**
	 * 从SDCard获取相册图片
	 */
	public static Bitmap getBitmapFromPicDir(String imgUrl) {
		
		FileInputStream in = null;
		Bitmap bm = null;
		// Returns null when the file is missing or cannot be decoded. The name comes from
		// Util.getFileNameFromUrl, the same naming storeBitmapToSdcard uses when it writes into
		// this directory.
		String dirPath = Environment.getExternalStorageDirectory().toString()+PIC_DIR;
		try {
			in = new FileInputStream(new File(dirPath, Util
					.getFileNameFromUrl(imgUrl)));
			bm = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return bm;
	}
	/**
	 * 从Temp目录获取图片
	 */
	public static Bitmap getBitmapFromTempSDK(String imgUrl) {
		String dirPath = Environment.getExternalStorageDirectory().toString()+TEMP_PIC_DIR;
		Bitmap bm = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(dirPath, Util
					.getFileNameFromUrl(imgUrl)));
			// The whole file is read into memory before decodeByteArray runs. A missing file or a
			// read error leaves the result null.
			byte[] buffer = getByteFromStream(in);
			bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return bm;
	}
	
	/**从Sdcard中查询图片，依次检索收藏、离线、临时和相册目录*/
	public static Bitmap searchBitmapFromSdcard(String imgUrl){
		Bitmap bm= null;
		String fileName = Util.getFileNameFromUrl(imgUrl);
		String sdcardPath = Environment.getExternalStorageDirectory().toString();
		String [] dirPath = new String [] {IMG_PIC_DIR_SAVED, IMG_PIC_DIR, TEMP_PIC_DIR, PIC_DIR};//按检索顺序
        for (String dpath: dirPath) {
            String dirPath1 = sdcardPath + dpath;
            FileInputStream in = null;
            Bitmap bitmap = null;
            boolean fileExist = false;
            try {
            	File f = new File(dirPath1, fileName); 
            	if(f.exists()){
                    in = new FileInputStream(f);
                    byte[] buffer = getByteFromStream(in);
                    bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    fileExist = true;
            	}
            } catch (IOException e) {
     		} finally {
     			if (in!=null)
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
     		}
            // fileExist is set only after the read and decode, so a read error moves on to the
            // next directory. A file that exists but cannot be decoded still ends the search with
            // a null result.
            if (fileExist) {
            	return bitmap;
            }
        }
		// Reached only when no directory holds the file, so bm is still null.
		return bm;
	}	
	/**通过完整路径获取图片*/
	public static Bitmap getBitmapFromFullPath(String imgPath) {
		Bitmap bm = null;
		FileInputStream in = null;
		try {
			File f = new File(imgPath);
			// Returns null for a missing file or a read error; the finally block still closes the
			// stream after either return.
			if (f.exists()) {
				in = new FileInputStream(f);
				byte[] buffer = getByteFromStream(in);
				bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			}
			return bm;
		} catch (FileNotFoundException e) {
			return bm;
		} catch (IOException e) {
			return bm;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}
	
	/**从离线图片目录中获取图片*/
	public static Bitmap getBitmapFromIMGSDK(String imgUrl) {
		String dirPath = Environment.getExternalStorageDirectory().toString()+IMG_PIC_DIR;
		Bitmap bm = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(dirPath, FileUtils.getOfflinefileNameFromUrl(imgUrl)));
			byte[] buffer = getByteFromStream(in);
			bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return bm;
	}
	
	/**
	 * 被临时缓存的图片 contentImgUrl传递是url地址
	 */
	public static Bitmap readBitmapFromTempSDK(String contentImgUrl) {
		Bitmap bm = null;
		// The full path is built once and used both for the bounds pass in setBitmapOption and for
		// the stream decoded here.
		String dirPath = Environment.getExternalStorageDirectory().toString()+TEMP_PIC_DIR+Util.getFileNameFromUrl(contentImgUrl);
		FileInputStream is = null;
		try {
			is = new FileInputStream(dirPath);
			BufferedInputStream bis = new BufferedInputStream(is);
			BitmapFactory.Options options = setBitmapOption(dirPath,
					Utility.screenWidth, Utility.screenHeight);
			// Exceptions and OutOfMemoryError are both swallowed, so a huge or unreadable image
			// yields null instead of ending the app.
			bm = BitmapFactory.decodeStream(bis, null, options);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
		return bm;
	}

	private static BitmapFactory.Options setBitmapOption(String file, int width,
			int height) {
		// The first pass reads only the dimensions from the file header; no pixels are allocated.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);

		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		if (width > 0 && height > 0 && outWidth > 0 && outHeight > 0) {
			// The subsample factor is the larger whole-number ratio of image to target size, and
			// at least 1. For example, a 3000x2000 image for a 720x1280 screen gives max(4, 1) =
			// 4, so about 750x500 is decoded. Zero or unknown sizes leave the default, which
			// decodes at full size.
			opt.inSampleSize = Math.max(1, Math.max(outWidth / width, outHeight / height));
		}
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Resetting the flag makes the returned options decode real pixels.
		opt.inJustDecodeBounds = false;
		return opt;
	}
	/**
	 * 下载图片到本地
	 */
	public static void downloadToLocal(Context context, String imgUrl) {
		CacheManager cca = CacheManager.getInstance();
		Bitmap bitmap = null;
		String dirPath = Environment.getExternalStorageDirectory().toString()
				+ PIC_DIR;
		File imageDir = new File(dirPath);
		// If the image is already in the album directory, success is reported without writing it
		// again.
		bitmap = getBitmapFromPicDir(imgUrl);
		if(bitmap != null){//相册
			LogUtils.e("downBitmap", "相册");
			ToastBasic.showToast(R.string.photo_down_local_success);
			return;
		}
		bitmap = null;
		// Lookup order is memory cache, then the temp directory, then the network. Each local hit
		// writes the bitmap into PIC_DIR through storeBitmapToSdcard. If the cache yields null,
		// nothing is written and no toast appears.
		if (cca.existsDrawable(imgUrl)) {// 如果缓存已经存在
			LogUtils.e("downBitmap", "缓存");
			bitmap = cca.getDrawableFromCache(imgUrl);
			storeBitmapToSdcard(context, bitmap, imageDir, imgUrl, false);
		} else {// 检查临时目录是否存在
			bitmap = getBitmapFromTempSDK(imgUrl);
			if (bitmap != null) {
				LogUtils.e("downBitmap", "临时缓存");
				storeBitmapToSdcard(context, bitmap, imageDir, imgUrl, false);
			}
			else{
				//从网络下载
				if(Utility.CheckNetwork(context)){
					LogUtils.e("downBitmap", "网络请求");
					// No view is bound, so type TO_SDCARD makes onPostExecute write the result to
					// imageDir. Because taskType is 3, the saved image is the resizeImage output,
					// which the task also caches and copies to the temp directory.
					BitmapDownloaderTask task = new BitmapDownloaderTask(null);
					task.execute(context, imgUrl, imageDir,TO_SDCARD, 3);
				}
				else {
					ToastBasic.showToast(R.string.net_error);
				}
			}
		}
	}

	/**
	 * 保存到SDCARD卡的动作(包括分享的)
	 */
	public static void storeBitmapToSdcard(Context context, Bitmap bitmap,
			File imageDir, String imgUrl, boolean isForShare) {
		// A null bitmap writes nothing and shows neither toast.
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is always encoded as PNG, whatever extension the URL's file name has. PNG
			// is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapbyte = baos.toByteArray();
			String fileName = Util.getFileNameFromUrl(imgUrl);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}

			File imageFile = new File(imageDir, fileName);
			FileOutputStream fos = null;
			try {

				fos = new FileOutputStream(imageFile);
				fos.write(bitmapbyte);
				fos.flush();

				// Sharing suppresses only the success toast; a failure still shows the error
				// toast.
				if (!isForShare) {
					ToastBasic.showToast(context.getResources().getString(
							R.string.photo_down_local_success));
				}

				// The media scanner broadcast lets the gallery index the new file.
				Uri uri = Uri.fromFile(imageFile);
				Intent localIntent = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
				context.sendBroadcast(localIntent);
			} catch (Exception e) {
				ToastBasic.showToast(context.getResources().getString(
						R.string.photo_down_local_failed));
			} finally {
				try {
					if (baos != null)
						baos.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 把图片保存到临时目录
	 */
	public static void storeTempPicToSDK(String imgUrl, Bitmap bitmap) {
		// Skips silently unless external storage is mounted; write errors are swallowed as well.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] bitmapbyte = baos.toByteArray();
				String buff = Environment.getExternalStorageDirectory().toString();
				String storageStatus = buff + TEMP_PIC_DIR;
				File imageDir = new File(storageStatus);
				if (!imageDir.exists()) {
					imageDir.mkdirs();
				}

				File imageFile = new File(imageDir, Util
						.getFileNameFromUrl(imgUrl));

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(imageFile);
					fos.write(bitmapbyte);
					fos.flush();
					// Set only after the write and flush succeed; a failed write leaves
					// More.isSDKChanged untouched.
					More.isSDKChanged = true;
				} catch (Exception e) {
				} finally {
					try {
						if (baos != null)
							baos.close();
						if (fos != null)
							fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static void storeBitmapToAlbum(Context context, Bitmap bitmap,
			File imageDir, String imgUrl) {
		// Inserts an external-images MediaStore row whose only value is the title derived from the
		// URL.
		String fileName = Util.getFileNameFromUrl(imgUrl);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Writes a PNG copy into a NewsPics folder at the storage root and returns that file, or null
	 * if the write fails. A null bitmap throws at compress, before any file is created.
	 */
	public static File getBitmapFile(Bitmap bitmap, String imgUrl) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapbyte = baos.toByteArray();
		File sdcardDir = Environment.getExternalStorageDirectory();
		String fileName = Util.getFileNameFromUrl(imgUrl);
		File imageDir = new File(sdcardDir + "/NewsPics");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		File imageFile = new File(imageDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			fos.write(bitmapbyte);
			fos.flush();
		} catch (Exception e) {
			imageFile = null;
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
		return imageFile;
	}

	/**
	 * @param imageUrl
	 *            图片的URL地址
	 * @param imageView
	 *            用于显示图片的控件
	 */
	private static boolean cancelPotentialBitmapDownload(String imageUrl,
			ImageView imageView) {
		// The task comes from the view's current DownloadDrawable. A view showing anything else
		// has no pending task and may start one.
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloadTask(imageView);
		if (bitmapDownloaderTask != null) {
			String url = bitmapDownloaderTask.url;
			// A null url means the older task has not yet reached doInBackground, so it is treated
			// as a different request and stopped even if the URLs match. stopDownBitmap runs first
			// so that its result is never shown.
			if (url == null || (!url.equals(imageUrl))) {
				 bitmapDownloaderTask.stopDownBitmap();
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * @param imageView
	 * 显示图片的控件
	 * @return 返回与imageView绑定在一起的BitmapDownloadTask对象
	 */
	private static BitmapDownloaderTask getBitmapDownloadTask(
			ImageView imageView) {
		// Returns null for a null view, a drawable that is not a DownloadDrawable, or a task
		// already garbage collected behind the weak reference.
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof DownloadDrawable) {
				DownloadDrawable downloadDrawable = (DownloadDrawable) drawable;
				return downloadDrawable.getBitmapDownloadTask();
			}
		}
		return null;
	}

	/**
	 * 下载相册,从服务器下载,用http
	 * */
	public static Bitmap getImageFromUrl(String downloadURL) {
		Bitmap bmp = null;

		if (downloadURL == null)
			return bmp;

		HttpGet httpRequest = new HttpGet(downloadURL);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// A null selector makes ProxySelectorRoutePlanner route through the platform's default
		// ProxySelector.
		httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), null));
		try {
			// 取得HTTP response
			HttpResponse httpResp = httpclient.execute(httpRequest);
			// 若状态码为200则使用HttpComponents提供的entity进行解析
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResp.getEntity(); // 取得entity
				if (entity != null) {
					InputStream is = null;
					try {
						is = entity.getContent();
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// inPurgeable lets the decoded pixels be reclaimed under memory pressure
						// on platforms that honor the flag.
						opts.inPurgeable = true;
						byte[] buffer = getByteFromStream(is);
						bmp = BitmapFactory.decodeByteArray(buffer, 0,
								buffer.length, opts);
					} finally {
						if (is != null)
							is.close();
						// consumeContent releases the entity after its stream is closed, freeing
						// the connection's resources.
						entity.consumeContent();
					}
				}
			}
		} catch (ClientProtocolException e) {
			// Every failure, including OutOfMemoryError, returns null, as does any status other
			// than 200. The finally block still aborts the request.
			return null;
		} catch (UnknownHostException e) {
			return null;
		} catch (SocketTimeoutException e) {

			return null;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
		
			return null;
		}catch (OutOfMemoryError e) {
		
			return null;
		} finally {
			httpRequest.abort(); // 停止请求
			httpRequest = null;
		}
		return bmp;
	}
	
	//先取得原图尺寸，再按比例请求缩放后的图片
	public static Bitmap getImageFromUrlsByScale(ImageDownThread.ImageDownloadItem item){
		// Each image takes two requests. The original is downloaded in full only to read its
		// dimensions; a thumbnail URL sized from them is then fetched through getImageFromUrls.
		Bitmap bmp =null;
		 if(item == null){
			return null;
		}
		 String media_url = item.imageUrl;
		 if(media_url == null){
			 return null;
		 }
		
		try{	
			InputStream is=null;
			LogUtils.e("url",media_url);
			int statusCode;
	
			try{
			URL url=new URL(media_url);
		    HttpURLConnection conn= (HttpURLConnection)url.openConnection();
		    conn.setDoInput(true);
		    conn.setUseCaches(false);
		    conn.setInstanceFollowRedirects(true);
		    conn.setConnectTimeout(8000);
		    conn.setReadTimeout(7000);
		    conn.setRequestMethod("GET");
		    statusCode=conn.getResponseCode();		  
		    if(200==statusCode){	
		    	try{					    	
		    	is=conn.getInputStream();	
		    	byte[] buffer = getByteFromStream(is);			
		    	String scaleUrl = null;
		    	// isDefined selects the item's own imgWidth and imgHeight as the limits; otherwise
		    	// the screen size is used.
		    	if(item.isDefined)
		    		 scaleUrl = getBitmapScaleUrl(buffer,media_url,item.imgWidth,item.imgHeight);
		    	else 
		    		 scaleUrl = getBitmapScaleUrl(buffer,media_url);
		    	bmp = getImageFromUrls(scaleUrl);
		    	}finally{
		    		if(is!=null){
		    			is.close();
		    			// The connection is disconnected only when a stream was opened. An error
		    			// at any step leaves bmp null.
		    			conn.disconnect();
					}  	
		    	}
		    }
			}catch(SocketTimeoutException e){
				bmp = null;
			}catch(UnknownHostException e){
				bmp = null;
			}catch(Exception e){
				bmp = null;
			}finally{		
			}
			
		}catch(Exception e){
			bmp = null;
		}
		
		return bmp;
	}
	

	
	//直接通过网络图片大小去请求对应的图片
	public static Bitmap getImageFromUrlsByScale(String media_url,int width,int height){
		// Same two-request flow as the item overload, with the width and height limits passed in
		// directly. Every error is swallowed and returns null.
		Bitmap bmp =null;
		 if(media_url == null){
			 return null;
		 }
		
		try{	
			InputStream is=null;
			LogUtils.e("url",media_url);
			int statusCode;
	
			try{
			URL url=new URL(media_url);
		    HttpURLConnection conn= (HttpURLConnection)url.openConnection();
		    conn.setDoInput(true);
		    conn.setUseCaches(false);
		    conn.setInstanceFollowRedirects(true);
		    conn.setConnectTimeout(8000);
		    conn.setReadTimeout(7000);
		    conn.setRequestMethod("GET");
		    statusCode=conn.getResponseCode();		  
		    if(200==statusCode){	
		    	try{					    	
		    	is=conn.getInputStream();	
		    	byte[] buffer = getByteFromStream(is);			
		    	String scaleUrl = null;
		    	 scaleUrl = getBitmapScaleUrl(buffer,media_url,width,height);
		    	bmp = getImageFromUrls(scaleUrl);
		    	}finally{
		    		if(is!=null){
		    			is.close();
		    			conn.disconnect();
					}  	
		    	}
		    }
			}catch(Exception e){
			}finally{		
			}
			
		}catch(Exception e){
		}
		
		return bmp;
	}
	
	private static String getBitmapScaleUrl(byte[] byteStream,String urlPath,int maxWidth,int maxHeight){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds =true;
		// Only the bounds are decoded. The returned bitmap is always null here, and the sizes come
		// from opts.
		Bitmap bitmap = BitmapFactory.decodeByteArray(byteStream, 0, byteStream.length,opts);

		int bmpWidth = opts.outWidth;
		int bmpHeight = opts.outHeight;

		int scaleWidth = bmpWidth;
		int scaleHeight = bmpHeight;
		// Integer division: a ratio of at least 1 means width >= height. Only the longer side is
		// capped, and the other side follows the aspect ratio. For example, 1600x1200 with limits
		// 800x600 gives 800x600, and a 600x1000 portrait with maxHeight 500 gives 300x500. Images
		// within the limits keep their size.
		if((bmpWidth/bmpHeight)>=1){
			if(bmpWidth>=maxWidth ){
				scaleWidth = maxWidth;
				scaleHeight = (scaleWidth*bmpHeight)/bmpWidth;
			}
		}else if((bmpHeight/bmpWidth)>=1){
			if(bmpHeight>=maxHeight){
				scaleHeight = maxHeight;
				scaleWidth = (scaleHeight*bmpWidth)/bmpHeight;
			} 
		}
		return getScaleImgUrl(urlPath, scaleWidth, scaleHeight);
	}
	private static String getBitmapScaleUrl(byte[] byteStream,String urlPath) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds =true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(byteStream, 0, byteStream.length,opts);

		int bmpWidth = opts.outWidth;
		int bmpHeight = opts.outHeight;

		int scaleWidth = bmpWidth;
		int scaleHeight = bmpHeight;
		// Here a capped side sets both values to the full screen size, because the screen width or
		// height cancels out. For example, a 1600x900 image on a 720x1280 screen yields 720x1280.
		// Smaller images keep their size.
		if((bmpWidth/bmpHeight)>=1){
			if(bmpWidth>=Utility.screenWidth ){
				scaleWidth = Utility.screenWidth;
				scaleHeight = (Utility.screenWidth * Utility.screenHeight)/ Utility.screenWidth;
			}
		}else if((bmpHeight/bmpWidth)>=1){
			if(bmpHeight>=Utility.screenHeight){
				scaleHeight = Utility.screenHeight;
				scaleWidth = (Utility.screenHeight * Utility.screenWidth)/ Utility.screenHeight;
			} 
		}

		return getScaleImgUrl(urlPath, scaleWidth, scaleHeight);
	}

	/* 从服务器上获取图片(无缓存) */
	public static Bitmap getImageFromUrls(String downloadURL) {
		// Makes a single request with no cache. It returns null for a null URL, any status other
		// than 200, or any failure.
		Bitmap bmp =null;
	
		 if(downloadURL == null){
			 return null;
		 }
		
		try{	
			InputStream is=null;
			LogUtils.e("url", downloadURL);
			int statusCode;
	
			try{
			URL url=new URL(downloadURL);
		    HttpURLConnection conn= (HttpURLConnection)url.openConnection();
		    conn.setDoInput(true);
		    conn.setUseCaches(false);
		    conn.setInstanceFollowRedirects(true);
		    conn.setConnectTimeout(8000);
		    conn.setReadTimeout(10000);
		    conn.setRequestProperty("Accept", "*/*");
		    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");	
		    // Compression is requested for every URL except those ending in .jpg.
		    if(!downloadURL.endsWith(".jpg"))
		    	conn.setRequestProperty("Accept-Encoding","gzip,deflate");
		    conn.setRequestMethod("GET");
		    conn.connect(); 
		    statusCode=conn.getResponseCode();	
		    if(200==statusCode){	
		    	try{					    	
		    	is=conn.getInputStream();	
				byte[] buffer = getByteFromStream(is);
		    	// Options come from getBitmapOptions, so the image is decoded as RGB_565.
		    	BitmapFactory.Options opts = getBitmapOptions(buffer);
				bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,opts);
		    	}finally{
		    		if(is!=null){
		    			is.close();
		    			conn.disconnect();
					}  	
		    	}
		    }
			}catch(SocketTimeoutException e){
				LogUtils.e("socketTime", "图片请求超时");
				bmp = null;
			}catch(UnknownHostException e){
				bmp = null;
			}catch(Exception e){
				e.printStackTrace();
				bmp = null;
			}finally{		
			}
			
		}catch(Exception e){
			bmp = null;
		}
		
		return bmp;
	}
	
	private static BitmapFactory.Options getBitmapOptions(byte[] buffer) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds =true;
		BitmapFactory.decodeByteArray(buffer, 0, buffer.length,opts);
		// android_os_build is fixed at 2, so the switch always picks RGB_565, two bytes per pixel
		// instead of four for ARGB_8888. The other cases are never taken.
		int android_os_build = 2;
		switch(android_os_build){
			case 1:
				opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
				break;
			case 2:
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				break;
			case 4:
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				break;
		}
		opts.inJustDecodeBounds =false;
		// inPurgeable with inInputShareable lets the decoder keep a reference to the buffer and
		// rebuild the pixels after they are purged.
		opts.inPurgeable =true;
		opts.inInputShareable = true;
		return opts;
	}

	/* 从服务器上获取大图(无缓存) */
	public static Bitmap getImageFromUrls(String downloadURL, Handler handler,
			Context context) {
		Bitmap bmp = null;
		if (downloadURL == null){
			return bmp;
		}
		// Without a network, it sends message 2 to the handler and stops the
		// ImageBigDownloadThread instance for this handler and context before returning null.
		if(!Utility.CheckNetwork(context)){
			handler.sendEmptyMessage(2);
			ImageBigDownloadThread dt = ImageBigDownloadThread.getInstance(handler,context);
			dt.stopThread();
			return bmp;
		}
		
		try {
			InputStream is = null;
			int statusCode;

			try {
				URL url = new URL(downloadURL);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				// Uses five-second timeouts, shorter than the thumbnail path. Decoding keeps the
				// default config; only inPurgeable is set.
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(5 * 1000);
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				if(!downloadURL.endsWith(".jpg"))
		    	conn.setRequestProperty("Accept-Encoding","gzip,deflate");
				conn.setRequestMethod("GET");
				conn.connect();
				statusCode = conn.getResponseCode();
				if (200 == statusCode) {
					try {
						is = conn.getInputStream();
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inPurgeable = true;
						byte[] buffer = getByteFromStream(is);
						bmp = BitmapFactory.decodeByteArray(buffer, 0,
								buffer.length, opts);
					} finally {
						if (is != null) {
							is.close();
							conn.disconnect();
						}
					}
				}

			} catch (Exception e) {
				return bmp;
			} finally {
			}

		} catch (Exception e) {
		}

		return bmp;
	}

	/**
	 * @param is 图片输入流
	 * @return 从输入流读取的全部字节
	 * @throws IOException
	 */
	private static byte[] getByteFromStream(InputStream is) throws IOException {
		// Reads in 1024-byte chunks until end of stream and keeps the whole payload in memory; the
		// caller owns and closes the stream. An empty stream gives a zero-length array, which the
		// decoders turn into a null bitmap.
		ByteArrayOutputStream boas = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			boas.write(buffer, 0, len);
		}

		return boas.toByteArray();
	}

	public static void downloadBitmapsToCache(String[]imgUrls,Handler mHandler) {
		CacheManager cca = CacheManager.getInstance();
		ArrayList<String> cacheUrls = null;
		ArrayList<String> downloadUrls = null;
		// Index 0 is always skipped. The remaining URLs are split into those already cached and
		// those to fetch. For example, [a, b, c] with b cached gives cacheUrls [b] and
		// downloadUrls [c].
		for(int i=0,len = imgUrls.length;i<len;i++){
			if(i==0)
				continue;
			if(cca.existsDrawable(imgUrls[i])){
				if(cacheUrls == null)
					cacheUrls = new ArrayList<String>();
				cacheUrls.add(imgUrls[i]);
			}else{
				if(downloadUrls == null)
					downloadUrls = new ArrayList<String>();
				downloadUrls.add(imgUrls[i]);
			}
		}
		// A task starts only when something must be downloaded, so if every URL is already cached
		// the handler receives no message.
		if(downloadUrls!=null &&!downloadUrls.isEmpty()){
			BitmapsDownloaderTask task = new BitmapsDownloaderTask();
			task.execute(downloadUrls,mHandler,cacheUrls);
		}
	}
	
	/**
	 * 生成指定宽高的缩略图地址
	 * @return 字符串
	 */
	private static  String getScaleImgUrl(String url,int width,int height){	
		return url.replace("http://", "http://thumbs.example/").replace(".jpg", "_"+width+"x"+height+".jpg");
	}
	
	/**
	 * Placeholder drawable that shows the given bitmap and remembers which task will replace it.
	 * The weak reference keeps the view from holding a finished or abandoned task alive.
	 */
	public static class DownloadDrawable extends BitmapDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadDrawable(BitmapDrawable Bd,
				BitmapDownloaderTask bitmapDownloaderTaskReference) {
			super(Bd.getBitmap());
			this.bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTaskReference);
		}

		/**
		 * Returns null once the task has been garbage collected.
		 */
		public BitmapDownloaderTask getBitmapDownloadTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	/**
	 * Handles one download per instance: doInBackground fetches and scales according to taskType,
	 * and onPostExecute shows or saves the result according to type.
	 */
	static class BitmapDownloaderTask extends
			AsyncTask<Object, Void, Bitmap> {
		/**
		 * Set in doInBackground, so it stays null until the task runs;
		 * cancelPotentialBitmapDownload reads it to compare requests.
		 */
		private String url;//参数
		private File imageDir;
		/*利用弱引用避免图片长期被锁住*/
		private final WeakReference<ImageView> imageViewReference;
		private int taskType;
		private int type;
		private CacheManager cca;
		private VideoCacheManager vca;
		
		private Context context;
		/**
		 * Set by stopDownBitmap through cancelPotentialBitmapDownload. It only blocks display in
		 * onPostExecute and does not stop the transfer itself.
		 */
		private boolean stopDown =false;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			cca = CacheManager.getInstance();
			vca = VideoCacheManager.getInstance();
		}

		/**执行任务*/		
		@Override
		protected Bitmap doInBackground(Object... parms) { 
			context = (Context)parms[0];
			url = (String) parms[1];
			imageDir = (File) parms[2];
			// type picks the onPostExecute action (TO_CACHE or TO_SDCARD); taskType picks the
			// scaling and caching below.
			type = (Integer) parms[3]; 
			taskType = (Integer)parms[4];
			//从指定的URL中获取图片
			Bitmap bitmap =  null;
			// A failed download returns null, so onPostExecute then shows nothing and writes
			// nothing.
			if(null == (bitmap = getImageFromUrl(url))){
				return null;
			}
			//判断任务的类型，并做出相应的操作
			switch(taskType){
				case 1:
					Bitmap bmp = null;
					// Grid cells are scaled from BaseGridAdapter.width. For example, width 200
					// gives 197x131 in landscape and 215x139 in portrait. These are cached in
					// memory but not copied to the temp directory.
					if(Photo.isLandscape)
						//进行大小转化
						bmp = Bitmap.createScaledBitmap(bitmap,
								BaseGridAdapter.width-3,(BaseGridAdapter.width+16)*3/5+2, false);
					else{
						bmp = Bitmap.createScaledBitmap(bitmap,
								BaseGridAdapter.width+15,(BaseGridAdapter.width+32)*3/5, false);
					}
					cca.cacheDrawable(url, bmp);
					bitmap = bmp;
					break;
				case 2:
				case 3:
				case 4:
					Bitmap	bm =null;
					// Types 2 and 3 go through resizeImage into CacheManager; type 4 stays full
					// size in VideoCacheManager. All three are then copied to the temp directory
					// that downloadToCache checks on a later call.
					switch(taskType){
						case 2:
						case 3:
							bm = resizeImage(bitmap);
							cca.cacheDrawable(url, bm);
						break;
						case 4:
							bm = bitmap;
							vca.cacheDrawable(url, bm);
						break;
					}
					storeTempPicToSDK(url, bm);
					bitmap = bm;
					break;
			
			}

			// Any other taskType returns the bitmap unscaled and uncached.
			return bitmap;
		}
		
		public void stopDownBitmap(){
			stopDown = true;
		}
		
		// 下载成功后返回代调用的方法
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task shows and stores nothing.
			if (isCancelled()) {
				bitmap = null;
			}
			switch (type) {
			case TO_CACHE:
				ImageView imageView = null;
				if (imageViewReference != null) {
					imageView = imageViewReference.get();
				
					if (bitmap != null && imageView != null) {
						Drawable drawable =  imageView.getDrawable();
						// The bitmap is shown only if the view still exists, still displays a
						// placeholder DownloadDrawable, and this task was not stopped by a newer
						// request for that view.
						if(drawable !=null && (drawable instanceof DownloadDrawable)&& !stopDown){
							imageView.setImageBitmap(bitmap);
						}
					}
				}
				break;
			case TO_SDCARD:			
				// storeBitmapToSdcard ignores a null bitmap, so a failed or cancelled download
				// writes no file and shows no toast.
				storeBitmapToSdcard(context, bitmap, imageDir, url, false);
				break;
			}
		}


	}
	
	


	/**
	 * Batch task started by downloadBitmapsToCache. It fetches each URL in turn at full size,
	 * caches it, and reports the available URLs to the handler.
	 */
	static class BitmapsDownloaderTask extends
		AsyncTask<Object, Void, ArrayList<String>> {
	private ArrayList<String> urls;
	private Handler mHandler;
	private ArrayList<String> cacheUrls;
	private ArrayList<String> downloadUrls;
	
	
	public BitmapsDownloaderTask() {
		
	}
	
	/**依次下载列表中的图片并放入缓存，适合图片数量较少的列表。*/
	@Override
	protected ArrayList<String> doInBackground(Object... parms) { 
		urls = (ArrayList<String>) parms[0];
		mHandler  =(Handler) parms[1];
		cacheUrls = (ArrayList<String>)parms[2];
		// downloadUrls is allocated only for a non-empty list; downloadBitmapsToCache starts the
		// task only in that case.
		if(urls !=null && urls.size()>0)
			downloadUrls = new ArrayList<String>(urls.size());
		Bitmap bitmap =  null;
		String url;
		CacheManager cca = CacheManager.getInstance();
		for(int i=0,len =urls.size();i<len;i++){
			url = urls.get(i);
			
			// Failed downloads are left out of the result. Successful ones keep their order and
			// are cached unscaled.
			if(null != (bitmap = getImageFromUrl(url))){
				downloadUrls.add(url);
				cca.cacheDrawable(url, bitmap);
			}
		}
		// Cached URLs are appended after the downloaded ones, so the result lists every URL now
		// available from the cache, newly downloaded ones first.
		if(cacheUrls!=null)
			downloadUrls.addAll(cacheUrls);
		return downloadUrls;
	}
	
	/**
	 * Sends message 1 with the URL list only when the list is not empty; an empty result sends
	 * nothing.
	 */
	@Override
	protected void onPostExecute(ArrayList<String> bitmaps) {
		Message msg;
		if(bitmaps!=null&&bitmaps.size()!=0){
			msg = mHandler.obtainMessage();
			msg.what = 1;
			msg.obj = bitmaps;
			mHandler.sendMessage(msg);
			super.onPostExecute(bitmaps);
		}
	}
}

}

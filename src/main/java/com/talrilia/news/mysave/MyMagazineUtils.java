/*
 * Saves, looks up, lists and removes saved magazine items in a database from
 * MySaveMagazineDBFactory. Each item's image is also copied under
 * .com.talrilia.news/mysave/magazineimg/ on external storage. Saving writes the record keyed by
 * news id, then downloads and writes the image on background threads. The image file is named from
 * its URL via FileUtils, with any text from the first underscore replaced by ".jpg". Removal
 * deletes the record and the file found by the same naming rule, so both paths must derive names
 * identically. Most methods catch every exception and return false or null instead of throwing.
 */
package com.talrilia.news.mysave;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.adapter.BasicImageLoadUtils;
import com.talrilia.news.db.sqlite.MySaveMagazineDB;
import com.talrilia.news.db.sqlite.factory.MySaveMagazineDBFactory;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.xmlpullhandler.MagazineDBData;
import com.talrilia.news.xmlpullhandler.MagazineData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MyMagazineUtils {
	/**
	 * Created lazily by saveNews and reused on later saves. The other methods create their own
	 * database object on each call.
	 */
	public static MySaveMagazineDB magazineDB;

	/**
	 * Returns true only when queryByNewsID finds a row. Any exception is read as not saved.
	 */
	public static boolean isSavedNews(Context context, String newsid) {
		boolean issaved = false;
		try {
			MySaveMagazineDBFactory _newsListDBFactory = new MySaveMagazineDBFactory();
			MySaveMagazineDB newsListDB = _newsListDBFactory.createIntance(context);
			BaseEntity dbentity = newsListDB.queryByNewsID(newsid);
			if (dbentity != null) {
				issaved = true;
			}
		} catch (Exception e) {
		}
		return issaved;
	}
	
	/**
	 * 获取收藏的新闻
	 * @param context
	 * @param newsid
	 * @return
	 */
	public static BaseEntity getSavedNews(Context context, String newsid) {
		BaseEntity entity = null;
		try {
			MySaveMagazineDBFactory _magazineDBFactory = new MySaveMagazineDBFactory();
			MySaveMagazineDB _magazineDB = _magazineDBFactory.createIntance(context);
			entity = _magazineDB.queryByNewsID(newsid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 移除收藏的新闻
	 * 
	 * @param context
	 * @param news
	 * @return
	 */
	public static boolean removeSavedNews(Context context, MagazineData news) {
		boolean isRemoveSavedSuccess = false;
		try {
			MySaveMagazineDBFactory newsDetailDBFactory = new MySaveMagazineDBFactory();
			MySaveMagazineDB newsDetailDB = newsDetailDBFactory.createIntance(context);
			newsDetailDB.deleteByNewsID(news.getNewsId());
			// Set before the image is cleaned up, so an exception while deleting the file still
			// returns true. Only a database failure leaves false.
			isRemoveSavedSuccess = true;

			String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/magazineimg/";
			String name = getFileNameFromUrl(news.getImg());
			// Example: a FileUtils name of "abc_123.png" becomes "abc.jpg", matching the name
			// storeBitmapToSdcard wrote. A name with no underscore is used unchanged.
			if (name != null && name.contains("_")) {
				name = name.substring(0, name.indexOf("_")) + ".jpg";
			}
			// If name is null, new File(path, null) throws NullPointerException. It is caught
			// below and the result stays true.
			File imagefile = new File(path, name);
			delSDFile(imagefile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRemoveSavedSuccess;
	}

	/**
	 * 保存新闻
	 * 
	 * @param context
	 * @param news
	 * @return
	 */
	public static boolean saveNews(Context context, MagazineData news) {
		boolean isSaveSuccess = false;
		if (news != null) {
			try {
				if (magazineDB == null) {
					MySaveMagazineDBFactory dbFactory = new MySaveMagazineDBFactory();
					magazineDB = dbFactory.createIntance(context);
				}
				// Returns true once the record is written. The image is written later on
				// background threads, and a failure there does not change the result.
				magazineDB.updateData(news.getNewsId(), news);

				loadBitmap(news.getImg());

				isSaveSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSaveSuccess;
	}

	/**
	 * 读转图片到sd卡中保存
	 * 
	 * @param imageUrl
	 */
	public static void loadBitmap(final String imageUrl) {
		// A null URL or one shorter than 5 characters skips the image, but the saved record stays.
		if (imageUrl == null || imageUrl.length() < 5) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Takes the bitmap from FileUtils.getBitmapFile first and downloads it only
					// when that returns null.
					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl,1000);
					if (bitmap == null) {
						bitmap = BasicImageLoadUtils.getImageFromUrl(imageUrl);
					}
					if (bitmap != null) {
						String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/magazineimg/";
						File imageDir = new File(path);
						if (!imageDir.exists()) {
							imageDir.mkdirs();
						}
						// storeBitmapToSdcard starts yet another thread, so the file write runs on
						// a second background thread.
						storeBitmapToSdcard(bitmap, imageDir, imageUrl);
					}
					System.gc();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 把图片存入sd卡
	 * 
	 * @param dir
	 */
	public static void storeBitmapToSdcard(final Bitmap bitmap, final File dir, final String url) {
		if (bitmap != null) {
			// mkdir creates only the last directory level. loadBitmap has already built the full
			// path with mkdirs.
			if (!dir.exists())// 判断sd卡上的文件夹是否存在
			{
				dir.mkdir();// 没有则创建文件夹
			}
			new Thread() {
				@Override
				public void run() {
					Bitmap bitmaptemp = bitmap;
					try {
						String name = getFileNameFromUrl(url);
						if (name != null && name.contains("_")) {
							name = name.substring(0, name.indexOf("_")) + ".jpg";
						}
						File myCaptureFile = new File(dir, name);
						// Creates or truncates the file. The stream is closed in the finally block
						// even when compress fails, and it is flushed only when compress succeeds.
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
						try {
							// Writes JPEG at quality 80 whatever the source format, which matches
							// the ".jpg" naming.
							if (bitmaptemp.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
								bos.flush();
							}
						} finally {
							bos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				};
			}.start();
		}
	}

	/**
	 * 根据地址截取 名儿 /把uri或url解析名儿,保存到本地成为名儿[过长]
	 * 
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		// The one source of image file names, used by both the save and remove paths.
		return FileUtils.getOfflinefileNameFromUrl(url);
	};

	/**
	 * 删除SD卡上的文件
	 */
	private static boolean delSDFile(File file) {
		// Returns true when a regular file was present and delete was called. The result of delete
		// itself is not checked.
		if (file != null && file.exists() && !file.isDirectory()) {
			file.delete();
			return true;
		} else {
			return false;
		}
	}

	public static ArrayList<MagazineData> getSavedNewsList(Context context) {
		ArrayList<MagazineData> magazineList = null;
		try {
			MySaveMagazineDBFactory newsListDBFactory = new MySaveMagazineDBFactory();
			MySaveMagazineDB magazineDB = newsListDBFactory.createIntance(context);
			// An array of any other runtime type throws ClassCastException, which is caught and
			// gives null.
			MagazineDBData[] entityArray = (MagazineDBData[]) magazineDB.queryAll();
			// A null or empty query result returns null, not an empty list, so callers must check
			// for null.
			if (entityArray != null && entityArray.length > 0) {
				magazineList = new ArrayList<MagazineData>();
				int length = entityArray.length;
				MagazineData magazineData = null;
				// Walks the array backwards. Example: rows [A, B, C] come back as [C, B, A].
				for (int i = length - 1; i >= 0; i--) {
					magazineData = new MagazineData();
					magazineData.setNewsId(entityArray[i].getNewsId());
					magazineData.setTitle(entityArray[i].getTitle());
					magazineData.setTime(entityArray[i].getTime());
					magazineData.setImg(entityArray[i].getImg());
					magazineData.setNum(entityArray[i].getNum());
					magazineData.setKeyword(entityArray[i].getKeyword());
					magazineData.setSerialNum(entityArray[i].getSerialNum());
					magazineData.setPeriodId(entityArray[i].getPeriodId());
					magazineData.setMedia(entityArray[i].getMedia());
					magazineData.setAbstract(entityArray[i].getAbstract());
					magazineData.setOrder(entityArray[i].getOrder());
					magazineData.setMediaId(entityArray[i].getMediaId());
					magazineList.add(magazineData);

					magazineData = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return magazineList;
	}
}

/*
 * Handles saved news across two tables. MySaveNewsListDB holds the summary rows shown in the saved
 * list, and MySaveNewsDetailDB holds the full entities. Each item also has an image copy under
 * .com.talrilia.news/mysave/newsimg/. saveNews writes both tables and starts a background image
 * download. removeSavedNews deletes both rows and the image in one call. removeSavedNewsList and
 * removeSavedNewsDetail split removal in two: list rows first, then the detail and image for each
 * id whose list row is gone. Image names come from FileUtils with the text from the first
 * underscore replaced by ".jpg", the same rule in store and delete paths. Errors are caught and
 * turned into false, null or an empty list.
 */
package com.talrilia.news.mysave;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.adapter.BasicImageLoadUtils;
import com.talrilia.news.db.sqlite.MySaveNewsDetailDB;
import com.talrilia.news.db.sqlite.MySaveNewsListDB;
import com.talrilia.news.db.sqlite.factory.MySaveNewsDetailDBFactory;
import com.talrilia.news.db.sqlite.factory.MySaveNewsListDBFactory;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.db.sqlite.modle.NewsListDBEntity;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MySaveNewsUtils {
	/**
	 * newsListDB and newsDetailDB are created lazily by saveNews and reused. The other methods
	 * open their own instances through the factories on each call.
	 */
	public static MySaveNewsListDB newsListDB;
	public static MySaveNewsDetailDB newsDetailDB;
	public static int PAGENUM = 20;

	/**
	 * 判断是否收藏过
	 * 
	 * @param context
	 * @param newsid
	 * @return
	 */
	public static boolean isSavedNews(Context context, String newsid) {
		boolean issaved = false;
		try {
			MySaveNewsListDBFactory _newsListDBFactory = new MySaveNewsListDBFactory();
			MySaveNewsListDB newsListDB = _newsListDBFactory.createIntance(context);
			// Checks the list table only, while getSavedNews reads the detail table. After
			// removeSavedNewsList the two can disagree until removeSavedNewsDetail runs.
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
	 * 
	 * @param context
	 * @param newsid
	 * @return
	 */
	public static BaseEntity getSavedNews(Context context, String newsid) {
		BaseEntity entity = null;
		try {
			MySaveNewsDetailDBFactory _newsDetailDBFactory = new MySaveNewsDetailDBFactory();
			MySaveNewsDetailDB _newsDetailDB = _newsDetailDBFactory.createIntance(context);
			entity = _newsDetailDB.queryByNewsID(newsid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 保存新闻
	 * 
	 * @param context
	 * @param news
	 * @return
	 */
	public static boolean saveNews(Context context, NewsEntity news) {
		boolean isSaveSuccess = false;
		if (news != null) {
			try {
				// Builds the summary row from the entity. The time comes from createtime and the
				// url is stored as an empty string.
				NewsList newsList = new NewsList();
				newsList.setId(news.getId());
				newsList.setImg(news.getImg());
				newsList.setTitle(news.getTitle());
				newsList.setTime(news.getCreatetime());
				newsList.setUrl("");
				newsList.setSubtype(news.getSubtype());
				if (newsListDB == null) {
					MySaveNewsListDBFactory _newsListDBFactory = new MySaveNewsListDBFactory();
					newsListDB = _newsListDBFactory.createIntance(context);
				}
				// The list row goes in through insertData, while the detail row below uses
				// updateData keyed by the news id.
				newsListDB.insertData(newsList);

				if (newsDetailDB == null) {
					MySaveNewsDetailDBFactory _newsDetailDBFactory = new MySaveNewsDetailDBFactory();
					newsDetailDB = _newsDetailDBFactory.createIntance(context);
				}
				newsDetailDB.updateData(news.getId(), news);

				loadBitmap(news.getImg());

				// True means both database writes returned. The image is written later on
				// background threads and cannot change this result.
				isSaveSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSaveSuccess;
	}

	/**
	 * 移除收藏的新闻列表
	 * 
	 * @param context
	 * @param news
	 * @return
	 */
	public static boolean removeSavedNews(Context context, NewsEntity news) {
		boolean isRemoveSavedSuccess = false;
		try {
			MySaveNewsListDBFactory _newsListDBFactory = new MySaveNewsListDBFactory();
			MySaveNewsListDB newsListDB = _newsListDBFactory.createIntance(context);
			// The list row is deleted before the detail row. If the detail deletion throws, the
			// list row is already gone and the method returns false.
			newsListDB.deleteByNewsID(news.getId());
			MySaveNewsDetailDBFactory newsDetailDBFactory = new MySaveNewsDetailDBFactory();
			MySaveNewsDetailDB newsDetailDB = newsDetailDBFactory.createIntance(context);
			newsDetailDB.deleteByNewsID(news.getId());
			isRemoveSavedSuccess = true;

			String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
			String name = getFileNameFromUrl(news.getImg());
			// Example: "abc_123.png" becomes "abc.jpg", the name storeBitmapToSdcard used.
			if (name != null && name.contains("_")) {
				name = name.substring(0, name.indexOf("_")) + ".jpg";
			}
			// A null name makes new File(path, null) throw NullPointerException. It is caught
			// below after the result was set to true.
			File imagefile = new File(path, name);
			delSDFile(imagefile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRemoveSavedSuccess;
	}

	/**
	 * 移除 我的收藏--新闻列表的删除
	 * 
	 * @param context
	 * @param news
	 * @return
	 */
	public static boolean removeSavedNewsList(Context context, NewsEntity news) {
		boolean isRemoveSavedSuccess = false;
		try {
			MySaveNewsListDBFactory _newsListDBFactory = new MySaveNewsListDBFactory();
			MySaveNewsListDB newsListDB = _newsListDBFactory.createIntance(context);
			// Touches only the list table. The detail row and the image stay until
			// removeSavedNewsDetail is given this id.
			newsListDB.deleteByNewsID(news.getId());
			isRemoveSavedSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRemoveSavedSuccess;
	}

	/**
	 * 该方法 必须在删除收藏新闻列表后 进行删除操作
	 * 
	 * @param context
	 * @param newsMirror
	 *            :新闻的ID
	 */
	public static void removeSavedNewsDetail(Context context, ArrayList<String> newsMirror) {
		try {
			// A null or empty id list does nothing.
			if (newsMirror != null && newsMirror.size() > 0) {
				int length = newsMirror.size();
				MySaveNewsListDBFactory _newsListDBFactory = new MySaveNewsListDBFactory();
				final MySaveNewsListDB newsListDB = _newsListDBFactory.createIntance(context);
				MySaveNewsDetailDBFactory _newsDetailDBFactory = new MySaveNewsDetailDBFactory();
				final MySaveNewsDetailDB newsDetailDB = _newsDetailDBFactory.createIntance(context);

				for (int index = 0; index < length; index++) {
					// Ids are trimmed before lookup, so " 42 " and "42" match the same rows.
					final String newsid = newsMirror.get(index).toString().trim();
					boolean isonlement = true;
					// Ids that still have a list row are skipped. Only ids whose list row is gone
					// get their detail and image removed.
					if (newsListDB.queryByNewsID(newsid) == null) {
						isonlement = false;
					}
					if (!isonlement) {
						// One thread per qualifying id, all sharing the two database objects. The
						// method returns before any of these deletions finish.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									BaseEntity dbentity = newsDetailDB.queryByNewsID(newsid);
									// If no detail row exists, imgurl stays empty and no file is
									// touched, though deleteByNewsID still runs.
									String imgurl = "";
									if (dbentity != null) {
										NewsDetailDBEntitiy newsDetailDBEntity = (NewsDetailDBEntitiy) dbentity;
										imgurl = newsDetailDBEntity.getPicture();
									}
									newsDetailDB.deleteByNewsID(newsid);
									if (imgurl != null && imgurl.length() > 5) {
										String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
										String name = getFileNameFromUrl(imgurl);
										if (name != null && name.contains("_")) {
											name = name.substring(0, name.indexOf("_")) + ".jpg";
										}
										// path ends with "/", so plain concatenation names the
										// same file as new File(path, name) elsewhere.
										File imagefile = new File(path + name);
										delSDFile(imagefile);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取收藏新闻列表表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<NewsList> getSavedNewsList(Context context) {
		NewsList newlist = null;
		// Starts as an empty list, so the method returns empty rather than null when nothing is
		// saved or the query fails.
		ArrayList<NewsList> newslist = new ArrayList<NewsList>();
		try {
			MySaveNewsListDBFactory newsListDBFactory = new MySaveNewsListDBFactory();
			MySaveNewsListDB newsListDB = newsListDBFactory.createIntance(context);
			// An array of any other runtime type throws ClassCastException. It is caught and the
			// list so far is returned.
			NewsListDBEntity[] entityArray = (NewsListDBEntity[]) newsListDB.queryAll();
			if (entityArray != null && entityArray.length > 0) {
				int length = entityArray.length;
				// Walks backwards, so the last row returned by queryAll comes first. Example: rows
				// [A, B, C] give [C, B, A].
				for (int i = length - 1; i >= 0; i--) {
					newlist = new NewsList();
					newlist.setId(entityArray[i].getNewsID());
					newlist.setTitle(entityArray[i].getTitle());
					newlist.setTime(entityArray[i].getTime());
					newlist.setImg(entityArray[i].getImg());
					newlist.setSubtype(entityArray[i].getSubtype());
					newlist.setUrl(entityArray[i].getUrl());
					newslist.add(newlist);

					newlist = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}

	/**
	 * 读转图片到sd卡中保存
	 * 
	 * @param imageUrl
	 */
	public static void loadBitmap(final String imageUrl) {
		if (imageUrl == null || imageUrl.length() < 5) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Uses the bitmap from FileUtils.getBitmapFile when it returns one and
					// downloads only otherwise.
					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, 1000);
					if (bitmap == null) {
						bitmap = BasicImageLoadUtils.getImageFromUrl(imageUrl);
					}
					if (bitmap != null) {
						String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
						File imageDir = new File(path);
						if (!imageDir.exists()) {
							// mkdirs builds every missing level of the path, which the
							// single-level mkdir in storeBitmapToSdcard cannot.
							imageDir.mkdirs();
						}
						// This starts another thread for the write, so the caller of loadBitmap
						// never waits on disk or network.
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
						// Must match the naming in removeSavedNews and removeSavedNewsDetail, or
						// removal would look for a different file.
						if (name != null && name.contains("_")) {
							name = name.substring(0, name.indexOf("_")) + ".jpg";
						}
						File myCaptureFile = new File(dir, name);

						// Creates or truncates the target file. The finally block below closes it
						// whether or not compress succeeds.
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
						try {
							// Always JPEG at quality 80, matching the ".jpg" name.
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
		// Both saving and deleting derive file names here, so a change affects both paths at once.
		return FileUtils.getOfflinefileNameFromUrl(url);
	};

	/**
	 * 删除SD卡上的文件
	 */
	private static boolean delSDFile(File file) {
		// Returns true when a regular file existed and delete was called. The result of delete is
		// not checked.
		if (file != null && file.exists() && !file.isDirectory()) {
			file.delete();
			return true;
		} else {
			return false;
		}
	}
}

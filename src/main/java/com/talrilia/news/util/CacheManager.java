/*
 * Sums the sizes of, and deletes, two cache roots: a hidden folder on external storage and the
 * app's cache directory. Sizing and deleting both walk the same list from cacheDirs. Deletion runs
 * on a new thread, then the remaining size is recomputed and posted to a TextView on the UI
 * thread.
 */
package com.talrilia.news.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 本地缓存（SD卡上的应用目录和应用缓存目录）的大小统计与清除
 */
public class CacheManager {

	/**
	 * The only two roots that both sizing and clearing go over: ".com.talrilia.news" at the top of
	 * external storage, and context.getCacheDir().
	 */
	private static File[] cacheDirs(Context context) {
		return new File[] {
				new File(Environment.getExternalStorageDirectory(), ".com.talrilia.news"),
				context.getCacheDir() };
	}

	/**
	 * 缓存大小，单位M，保留两位小数
	 */
	public static String getAllCacheSize(Context context) {
		long size = 0;
		for (File dir : cacheDirs(context)) {
			size += getFileSize(dir);
		}
		// Converts bytes to megabytes with two decimals. For example, 1,572,864 bytes gives "1.50"
		// and an empty cache gives "0.00".
		return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0);
	}

	/**
	 * 在后台线程中清除缓存，完成后在cacheSize上显示新的大小
	 */
	public static void deleteAllCache(final Context context, final TextView cacheSize) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (File dir : cacheDirs(context)) {
					delSDFile(dir);
				}
				final String size = getAllCacheSize(context);
				// runOnUiThread needs an Activity. With any other Context, or a null view, the
				// cache is still deleted but nothing is shown.
				if (cacheSize != null && context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cacheSize.setText(size + "M");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 删除文件或目录（含其中所有文件）
	 */
	public static void delSDFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles is null for plain files. Children are removed first because a directory can
		// only be deleted once it is empty. The roots themselves are deleted too.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delSDFile(child);
			}
		}
		file.delete();
	}

	private static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] children = file.listFiles();
		// A null listing marks a plain file, whose length counts. Directories add up the sizes of
		// their children recursively.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFileSize(child);
		}
		return size;
	}
}

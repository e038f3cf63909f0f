/*
 * Downloads a file over HTTP into the external storage root, writing to a temporary name first.
 * The constructor opens the connection and reads the length; fileDownLoad then copies on a new
 * thread, posting progress (what 1), then failure (-1) or completion (2). downloaded runs before
 * the completion message and by default renames the temp file; FileDownLoaderStockUtil overrides
 * it with an empty body.
 */
package com.talrilia.news.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.util.LogUtils;

/**
 * <ul>
 * <li><b>功能概述:</b> 下载软件更新包到 SD 卡根目录（下载中为 news_temp.apk，完成后改名为 news.apk）。</li>
 * <li>进度发给 handler：what=1（Bundle "size" 为已下载字节数），2 下载完成，-1 下载失败。</li>
 * </ul>
 */
public class FileDownLoaderUtil {

	private final Handler handler;
	private HttpURLConnection connection;
	/**
	 * Content length from the response, -1 when the server sends none and 0 if the connection
	 * failed.
	 */
	private int fileSize;
	/** 下载完成后的文件 */
	public File saveFile;
	private final File tempFile;

	public FileDownLoaderUtil(Handler handler, String url) {
		this(handler, url, "news.apk");
	}

	/** 建立连接，取得文件大小；连接失败时 fileDownLoad 报告失败。 */
	protected FileDownLoaderUtil(Handler handler, String url, String fileName) {
		this.handler = handler;
		File dir = Environment.getExternalStorageDirectory();
		saveFile = new File(dir, fileName);
		// "news.apk" becomes "news_temp.apk"; every ".apk" in the name is replaced.
		tempFile = new File(dir, fileName.replace(".apk", "_temp.apk"));
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			// Any non-200 response clears connection, so fileDownLoad reports -1 without reading.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = connection.getContentLength();
			} else {
				connection = null;
			}
		} catch (Exception e) {
			LogUtils.e("FileDownLoader", e.toString());
			connection = null;
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getFileName() {
		return saveFile.getName();
	}

	/** 在后台线程下载。 */
	public void fileDownLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// downloaded runs before what 2 is sent, so the rename is finished when the
				// handler sees completion.
				if (connection == null || !download()) {
					handler.sendEmptyMessage(-1);
					return;
				}
				downloaded();
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	private boolean download() {
		try {
			InputStream in = connection.getInputStream();
			OutputStream out;
			try {
				// If the temp file cannot be opened, the stream and connection are closed and the
				// error rethrown to the outer catch, which returns false.
				out = new FileOutputStream(tempFile);
			} catch (Exception e) {
				in.close();
				connection.disconnect();
				throw e;
			}
			// 按已写入的字节数判断是否完整：收到最后的进度后，临时文件可能已被改名
			int size = 0;
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					size += n;
					// One message per read, carrying the running total; each read adds at most
					// 8192 bytes.
					Message msg = handler.obtainMessage(1);
					Bundle data = new Bundle();
					data.putInt("size", size);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			} finally {
				out.close();
				in.close();
			}
			// With Content-Length 1000 and only 900 bytes written this returns false and -1 is
			// sent; an unknown or zero length accepts any count.
			return fileSize <= 0 || size == fileSize;
		} catch (Exception e) {
			LogUtils.e("FileDownLoader", e.toString());
			return false;
		}
	}

	/** 下载完成：更新包改为正式文件名。 */
	protected void downloaded() {
		changeTempName();
	}

	/** 临时文件改为正式文件名 */
	public boolean changeTempName() {
		// Returns false if the rename fails; downloaded ignores this result.
		return tempFile.renameTo(saveFile);
	}

	public void installUpdateApk(Activity activity) {
		FileUtils.installAPK(activity, saveFile);
	}
}

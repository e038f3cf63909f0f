/*
 * Stores and reads the news app's cached data under a hidden .com.talrilia.news folder on external
 * storage, and loads size-reduced bitmaps from it. Most methods first check that external storage
 * is mounted and answer false, "" or null when it is not, and most catch exceptions instead of
 * throwing them. Writers and readers meet only through shared path conventions: plain files at the
 * folder root, news lists in offline/pid as <pid>t<type>.xml, special lists in offline/spid as
 * GBK-encoded <spid>.html, details in offline/detail, and images looked up in mysave/newsimg
 * before offline/newsimg. The class holds no state, and a few helpers crop bitmaps or hand an APK
 * file to the system installer.
 */
package com.talrilia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talrilia.news.R;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;

/**
 * 文件工具类
 */
public class FileUtils {
	/**
	 * Copies the whole stream into <folder>/<path>, replacing any earlier content, and returns
	 * true only after the last chunk is written; an exception or unmounted storage gives false.
	 * The path is appended to the folder unchanged and only the root folder is created, so a path
	 * with subdirectories needs them to exist already, or createNewFile throws and the result is
	 * false.
	 */
	public static boolean writeFile(String path, InputStream inputStream) {
		FileOutputStream outputStream=null;
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())) {
				String savePath = android.os.Environment.getExternalStorageDirectory()
						+ "/.com.talrilia.news/";
				File destDir = new File(savePath);

				File destFile = new File(savePath + path);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				if (!destFile.exists()) {
					destFile.createNewFile();
				}
				// Opening without append truncates the file, so shorter new content never leaves
				// old bytes behind.
				outputStream = new FileOutputStream(destFile);
				int len = 0;
				byte buffer[] = new byte[8 * 1024];
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The caller's input stream is closed here too, on success and failure alike, so it
			// must not be read again after this call.
			try {
				if(inputStream!=null)
					inputStream.close();
				if(outputStream!=null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Writes the string as the whole new content of <folder>/<path> in the platform default
	 * charset; returns false when storage is unmounted or any step throws.
	 */
	public static boolean writeFile(String path,String jsonString){
		FileWriter fw=null;
		try {
			if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())){
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString()+"/.com.talrilia.news/";
				File destDir=new File(savePath);
				File destFile=new File(savePath+path);
				if(!destDir.exists()){
					destDir.mkdirs();
				}
				if(!destFile.exists())
					destFile.createNewFile();
				// The false flag truncates the file before writing, so this replaces rather than
				// appends.
				fw=new FileWriter(savePath+path, false);
				fw.write(jsonString);
				fw.flush();
				return true;
			}else
				return false;
		} catch (Exception e) {
			e.printStackTrace();	 
		}finally{
			close(fw);
		}
		return false;
	}


	/**
	 * Appends the string unless the file already contains it anywhere, so repeated calls with the
	 * same text store it once. Returns true both when text was written and when it was skipped as
	 * already present.
	 */
	public static boolean writeFileAppend(String path,String jsonString){
		FileWriter fw=null;
		try {
			if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())){
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString()+"/.com.talrilia.news/";
				File destDir=new File(savePath);
				File destFile=new File(savePath+path);
				if(!destDir.exists()){
					destDir.mkdirs();
				}
				if(!destFile.exists()){
					destFile.createNewFile();
					fw=new FileWriter(savePath+path, true);
					fw.write(jsonString);
					fw.flush();
				}else{
					String content = readInStream(path);
					// The test is a plain substring search over the whole file: with content
					// "abc,def" a call with "c,d" also counts as present and writes nothing.
					if(content.indexOf(jsonString) > -1){
						return true;
					}
					fw=new FileWriter(savePath+path, true);
					fw.write(jsonString);
					fw.flush();
				}
				return true;
			}else
				return false;
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			close(fw);
		}
		return false;
	}
	
	/**
	 * Treats the file as a comma-terminated list and the string as comma-separated values to add,
	 * appending each value not yet in the list.
	 */
	public static boolean writeFileAppends(String path,String jsonString){
		FileWriter fw=null;
		try {
			if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())){
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString()+"/.com.talrilia.news/";
				File destDir=new File(savePath);
				File destFile=new File(savePath+path);
				if(!destDir.exists()){
					destDir.mkdirs();
				}
				// A new file gets the string exactly as passed, so it ends with a comma only if
				// the caller supplied one.
				if(!destFile.exists()){
					destFile.createNewFile();
					fw=new FileWriter(savePath+path, true);
					fw.write(jsonString);
					fw.flush();
				}else{
					// The file is read once before the loop, so a value repeated in the string and
					// absent from the file is appended once per repeat. Example: file "1,2," and
					// string "2,3" split to "2" and "3"; "2" is already listed, so only "3," is
					// added, giving "1,2,3,".
					String content = readInStream(path);
					String[] spidArr = jsonString.split(",");
					for(String p:spidArr){
						if(!Arrays.asList(content.split(",")).contains(p)){
							// The writer is opened only when some value is missing, so a call that
							// adds nothing never opens the file; close(fw) accepts the null this
							// leaves.
							if(fw==null)
								fw=new FileWriter(savePath+path, true);
							fw.write(p + ",");
							fw.flush();
						}
					}
				}
				return true;
			}else
				return false;
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			close(fw);
		}
		return false;
	}
	/**
	 * Returns the full text of <folder>/<path>, or "" when storage is unmounted, the file does not
	 * exist, or reading fails; callers cannot tell an empty file from a missing one.
	 */
	public static String readInStream(String path) {
		String returnedString="";
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString()+"/.com.talrilia.news/";
				File file1=new File(savePath+path);
				if(!file1.exists()) {
					return "";
				}
				FileInputStream inStream = new FileInputStream(file1);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				try {
					while ((length = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
				} finally {
					inStream.close();
				}

				outStream.close();
				if(Util.isDebug)
					Log.v("READ:", outStream.toString().length() + "");
				// The bytes are decoded with the platform default charset, the same charset the
				// FileWriter-based writers above use.
				return outStream.toString();
			}
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return returnedString;
	}

	//SDCard是否可写
	public static boolean isSDCardMounted() {
		// Any exception from the storage-state query is reported as not mounted.
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replaces the news list for one pid with str. The file is always named <pid>t0.xml, which is
	 * the name readOfflineNewsListFile builds for type "0".
	 */
	public static boolean writeOfflineNewsListFile(int pid, String str) {
		FileWriter fw=null;
		try {
			if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())){
				return false;
			}else {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/pid/";
				File destDir = new File(savePath);
					File destFile=new File(savePath+pid+"t0"+".xml");
					if(!destDir.exists()){
						destDir.mkdirs();
					}
					if (!destFile.exists())
						destFile.createNewFile();
					fw=new FileWriter(savePath+pid+"t0"+".xml", false);
					LogUtils.d("离线下载", savePath+pid+".xml");
					fw.write(str);

				fw.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close(fw);
		}
		return false;
	}

	/**
	 * Saves a special list as offline/spid/<pid>.html, deleting any earlier file first so the
	 * content is fully replaced.
	 */
	public static boolean writeOfflineSpecialNewsListFile(String pid, String str) {
		FileOutputStream fw=null;
		try {
			if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())){
				return false;
			}else {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/spid/";
				File destDir = new File(savePath);
					File destFile=new File(savePath+pid+".html");
					if(!destDir.exists()){
						destDir.mkdirs();
					}
					if (!destFile.exists())
						destFile.createNewFile();
					else
					{
						destFile.delete();
						destFile.createNewFile();
					}
					fw=new FileOutputStream(savePath+pid+".html");
					// GBK is the charset readOfflineNewsListFile decodes with for type "-1", so
					// both sides must change together.
					OutputStreamWriter write = new OutputStreamWriter(fw, "GBK");
					write.append(str);
					// Closing the writer flushes its buffered, encoded characters into fw; closing
					// only fw in the finally block would drop them.
					write.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close(fw);
		}
		return false;
	}

	/**
	 * Saves detail text under offline/detail with lid used as the file name as given; the readers
	 * below look for <lid>.xml, so they find this file only when lid here already ends in ".xml".
	 */
	public static boolean writeOfflineDetailFile(String lid, String xmlStr){
		FileWriter fw=null;
		try {

			if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())){
				return false;
			} else {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/detail/";
				File destDir = new File(savePath);

				File destFile=new File(savePath+lid);
				if(!destDir.exists()){
					destDir.mkdirs();
				}
				if (!destFile.exists())
					destFile.createNewFile();
				fw=new FileWriter(savePath+lid, false);
				fw.write(xmlStr);
				fw.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close(fw);
		}
		return false;
	}

	/**
	 * Builds the path where writeOfflineSpecialNewsListFile stores <lid>.html, without checking
	 * that the file exists; gives "" when storage is unmounted.
	 */
	public static String readOfflineSpecialNewsDetailFilepath(String lid){
		String	offlineResponseString = null;
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())) {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/spid/";
				offlineResponseString = savePath+lid+".html";

			}else {
				offlineResponseString = "";
			}
			return offlineResponseString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return offlineResponseString;

	}
	
	/**
	 * Reads offline/detail/<lid>.xml as text in the default charset, returning "" for unmounted
	 * storage, a missing file or a read failure.
	 */
	public static String readOfflineDetailFile(String lid){
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())) {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/detail/";
				File file1=new File(savePath+lid+".xml");
				if(!file1.exists()) {
					return "";
				}
				FileInputStream inStream = new FileInputStream(file1);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				try {
					while ((length = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
				} finally {
					inStream.close();
				}

				outStream.close();
				if(Util.isDebug)
					Log.v("READ",outStream.toString().length()+"");
				return outStream.toString();
			}else{
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return "";
	}
	
	/**
	 * Returns an open stream on offline/detail/<lid>.xml, or null when storage is unmounted or the
	 * file is missing; the caller owns the stream and must close it.
	 */
	public static InputStream readOfflineDetailFile1(String lid){
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())) {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/detail/";
				File file1=new File(savePath+lid+".xml");
				if(!file1.exists()) {
					return null;
				}
				return new FileInputStream(file1);
				
			}else{
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return null;
	}

	/**
	 * Copies a stream into offline/detail/<path>, replacing earlier content. Unlike the
	 * root-folder writeFile, it leaves the input stream open for the caller to close.
	 */
	public static boolean writeOfflineDetailFile(String path, InputStream inputStream) {
		FileOutputStream outputStream=null;
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os
					.Environment.getExternalStorageState())) {
				String savePath = android.os.Environment
						.getExternalStorageDirectory().toString()+"/.com.talrilia.news/offline/detail/";
				File destDir = new File(savePath);

				File destFile = new File(savePath + path);
				if (!destDir.exists()) {
					destDir.mkdirs();
				} 
				if (!destFile.exists()) {
					destFile.createNewFile();
				}
				outputStream = new FileOutputStream(destFile);
				int len = 0;
				byte buffer[] = new byte[1024];

				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
					Log.v("SDCARD:", "looper");
				}
				outputStream.flush();
				Log.v("SDCARD:", "write success");
				Log.v("SDCARD:", "str len" + inputStream.toString().length());
				return true;
			}else {
				Log.v("SDCARD:", "write failed");
				Log.v("SDCARD:", "str len" + inputStream.toString().length());
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			close(outputStream);
		}
		return false;
	}

	/**
	 * Sums the lengths of all files below a directory, recursing into subdirectories. A plain file
	 * or a missing path yields 0, because listFiles returns null for both.
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		if (!f.exists()) {

		}
		File flist[] = f.listFiles();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);

				} else {
					size = size + flist[i].length();
				}
			}
		}
		return size;
	}

	//删除文件
	public static boolean delSDFile(File file) {
		// Deletes every file under the directory, recursing into subdirectories, but leaves the
		// directories themselves in place. The result is true whenever storage is mounted, even if
		// the directory was missing; a plain file passed in makes listFiles return null, which
		// ends in the catch and gives false.
		try {
			boolean isExisted = false;
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os
					.Environment.getExternalStorageState())) {

				if (!file.exists()) {
				}
				else{
					File files[] = file.listFiles();
					for (int i=0;i<files.length;i++) {
						if (files[i].isDirectory())
							delSDFile(files[i]);
						else{
							files[i].delete();
							LogUtils.d("filepath",files[i].getPath()+"删除！");
						}
					}
				}
				isExisted = true;
			}

			return isExisted;

		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Reads a cached news list: type "-1" selects the special list <pid>.html in offline/spid, any
	 * other type the file <pid>t<type>.xml in offline/pid. Returns "" when storage is unmounted,
	 * the file is missing or reading fails.
	 */
	public static String readOfflineNewsListFile(String pid,String type) {
		//组装文件保存路径
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os
					.Environment.getExternalStorageState())) {
				String savePath ;
				// Example: pid "12" and type "0" give "12t0.xml", the name
				// writeOfflineNewsListFile writes.
				String name = pid + "t" + type + ".xml";
				if("-1".equals(type)){
					// Special lists are stored by writeOfflineSpecialNewsListFile as <spid>.html, in GBK.
					name = pid + ".html";
					savePath = android.os.Environment
							.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/spid/";
				}else {
					savePath = android.os.Environment
							.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/pid/";
				}
				File file1=new File(savePath + name);
				if(!file1.exists()) {
					return "";
				}
				FileInputStream inStream = new FileInputStream(file1);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				try {
					while ((length = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
				} finally {
					inStream.close();
				}

				outStream.close();
				if(Util.isDebug)
					Log.v("READ",outStream.toString().length()+"");
				return "-1".equals(type) ? outStream.toString("GBK") : outStream.toString();
			}else{
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return "";
	}


	/**
	 * Loads the cached image for url, sampled down so its height is near imageHeight, or null when
	 * storage is unmounted, no file is found, or decoding fails or runs out of memory.
	 */
	public static Bitmap getBitmapFile(String url, int imageHeight){
		Bitmap bitmap = null;
		if (!android.os.Environment.MEDIA_MOUNTED.equals(android
				.os.Environment.getExternalStorageState()))
			return null;
		else{
			//从mysave里找文件，如果没有，再从offline里去找
			String savePath = android.os.Environment
					.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
			File mysaveFile = new File(savePath + getOfflinefileNameFromUrl(url));
			if(!mysaveFile.exists()){
				// savePath is switched along with the file, so the decodes below read from
				// whichever folder held the image.
				savePath = android.os.Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/newsimg/";
				mysaveFile = new File(savePath + getOfflinefileNameFromUrl(url));
			}
			if(!mysaveFile.exists()){
				return null;
			}else {
				//整理图片大小
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// This first pass fills only outWidth and outHeight without allocating pixels,
					// so the sample factor can be chosen before the real decode.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(savePath + getOfflinefileNameFromUrl(url), options);
					options.inJustDecodeBounds = false;
					// The factor is truncated: a 1000-pixel-high image with imageHeight 300 gives
					// 3.33, so 3, asking the decoder to keep about every third row and column.
					int be = (int) (options.outHeight / (float) imageHeight);
					LogUtils.d("recycle","options.outHeight=" + options.outHeight + "be=" + be + "imageHeight=" + imageHeight);
					// A factor below 1 has no meaning for sampling; it appears when the image is
					// shorter than imageHeight or when the bounds pass failed and left outHeight
					// at -1.
					if (be <= 0)
						be = 1;
					options.inSampleSize = be;
					bitmap = BitmapFactory.decodeFile(savePath
							+ getOfflinefileNameFromUrl(url), options);
				} catch (OutOfMemoryError e) {
					return null;
				} catch (Exception e) {
					return null;
				}
			}
		}

		return bitmap;
	}

	/**
	 * Like getBitmapFile, but sizes the image by its longer side: landscape images fit imageWidth,
	 * others imageHeight, and the sampled result is then scaled exactly rather than only
	 * approximately.
	 */
	public static Bitmap getFixedWidthBitmapFile(String url, int imageHeight, int imageWidth){
		Bitmap bitmap = null;
		if (!android.os.Environment.MEDIA_MOUNTED.equals(android
				.os.Environment.getExternalStorageState()))
			return null;
		else{
			//从mysave里找文件，如果没有，再从offline里去找
			String savePath = android.os.Environment
					.getExternalStorageDirectory().toString() + "/.com.talrilia.news/mysave/newsimg/";
			File mysaveFile = new File(savePath + getOfflinefileNameFromUrl(url));
			if(!mysaveFile.exists()){
				savePath = android.os.Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/newsimg/";
				mysaveFile = new File(savePath + getOfflinefileNameFromUrl(url));
			}
			if(!mysaveFile.exists()){
				return null;
			}else {
				//整理图片大小
				int be;
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(savePath + getOfflinefileNameFromUrl(url), options);
					options.inJustDecodeBounds = false;

					// Sampling uses the longer side so the larger dimension is reduced toward its
					// own target.
					if(options.outWidth > options.outHeight){
						be = (int) (options.outWidth / (float) imageWidth);
					}else {
						be = (int) (options.outHeight / (float) imageHeight);
					}
					LogUtils.d("recycle","options.outWidth=" + options.outWidth + "be=" + be + "imageWidth=" + imageWidth);
					if (be <= 0)
						be = 1;
					options.inSampleSize = be;
					bitmap = BitmapFactory.decodeFile(savePath
							+ getOfflinefileNameFromUrl(url), options);

					// After the second decode outWidth and outHeight hold the sampled size, so
					// this scale covers what sampling left. Example: a 1200x800 image with
					// imageWidth 500 gives factor 2, decodes to 600x400, then scales by 500/600 to
					// about 500x333.
					float scale;
					if(options.outWidth > options.outHeight){
						scale = ((float)imageWidth / options.outWidth);
					}else {
						scale = ((float)imageHeight / options.outHeight);
					}
					Matrix matrix=new Matrix();
					matrix.postScale(scale, scale);

					// If the decode returned null this call throws, and the method answers null
					// through the catch.
					bitmap = Bitmap.createBitmap(bitmap,0,0,options.outWidth,options.outHeight,matrix,true);

				} catch (OutOfMemoryError e) {
					return null;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Decodes the image at picPath sampled down toward imageHeight in the same two passes as
	 * getBitmapFile; null on unmounted storage, a missing file or a failed decode.
	 */
	public static Bitmap getBitmapFileFromPath(String picPath,int imageHeight){
		Bitmap bitmap = null;
		if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os
				.Environment.getExternalStorageState()))
			return null;
		else{
			String savePath = picPath;
			File mysaveFile = new File(savePath);
			if(!mysaveFile.exists()){
				return null;
			}
			
			//整理图片大小
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(savePath, options);
				options.inJustDecodeBounds = false;
				int be = (int) (options.outHeight / (float) imageHeight);
				LogUtils.d("recycle","options.outHeight=" + options.outHeight + "be=" + be + "imageHeight=" + imageHeight);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				bitmap = BitmapFactory.decodeFile(savePath, options);
			} catch (OutOfMemoryError e) {
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		return bitmap;
	}

	/*离线模式时提取文件名 url中获取*/
	public static String getOfflinefileNameFromUrl(String url){
		// Null or empty input yields "".
		if(TextUtils.isEmpty(url)){
			return "";
		}
		// The part before the first "|" is the image address, and its text after the last "/" is
		// the file name: "a/b/pic.jpg|x" gives "pic.jpg". With no "/" the whole first part is
		// returned.
		String[] NewsImgUrlData = url.split("\\|");
		String fileName = NewsImgUrlData[0].substring(NewsImgUrlData[0].lastIndexOf("/")+1);
		fileName = fileName.replace("|","");
		return fileName;
	}

	// 删除文件
	public static boolean delSDFile(Context context, File file) {
		// The context is not used, and subdirectories go through the one-argument delSDFile, so
		// results match that method: files removed, directories kept, true whenever storage is
		// mounted.
		try {
			boolean isExisted = false;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

				if (!file.exists()) {
				} else {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory())
							delSDFile(files[i]);
						else {
							files[i].delete();
							LogUtils.d("filepath", files[i].getPath() + "删除！");
						}
					}
				}
				isExisted = true;
			}

			return isExisted;

		} catch (Exception e) {
			return false;
		}
	}

    /**
     * Returns a File at the external storage root named after the last part of the stock_app_url
     * resource, as Util.getFileNameFromUrl derives it; it does not check that the file exists, so
     * the caller must check exists().
     */
    public static File isStockInSDK(Context context){
        String sdPath = Environment.getExternalStorageDirectory().toString();
        String stockApkPath = context.getResources().getString(R.string.stock_app_url);
        String apkname = Util.getFileNameFromUrl(stockApkPath);
        return new File(sdPath, apkname);
    }

    /**
     * Asks the system to open the file as an Android package archive, which starts the package
     * installer flow.
     */
    public static void installAPK(Context context,File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets this start from a context that is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Crops a bitmap 92 pixels high or more to its top-left 84 rows and at most 125 columns;
     * shorter bitmaps are returned unchanged, and a failed crop gives null.
     */
    public static Bitmap getFixedHeightBitmap(Bitmap bitmap) {
        Bitmap bitmap1 = bitmap;
        // Example: 200x100 becomes 125x84, 100x95 becomes 100x84, and 300x91 is returned as it is.
        if (bitmap.getHeight() >= 92) {// 总高度>=92 执行裁剪
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (bitmap.getWidth() > 125) {
                    bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, 125, 84);
                } else {
                    bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 84);
                }
            } catch (OutOfMemoryError e) {
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return bitmap1;
    }
    
    /**
     * Decodes the image at full size with no sampling; returns null when storage is unmounted, the
     * file is missing, or decoding fails or runs out of memory.
     */
    public static Bitmap getBitmapFileFromPath(String picPath){
		Bitmap bitmap = null;
		if (android.os.Environment.MEDIA_MOUNTED.equals(android
				.os.Environment.getExternalStorageState())){
			
			try {
				File file = new File(picPath);
				if(file.exists()){
					bitmap = BitmapFactory.decodeFile(picPath);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}

		return bitmap;
	}

	/** Closes a stream that may not have been opened; a failure to close is only printed. */
	private static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Downloads the user's selected news columns for offline reading, saving list XML, detail XML and
 * JPEG images under the offline folder on external storage. A bound client calls
 * startOfflineDownload, or resumeOfflineDownload, which queues one list fetch per column on
 * OfflineDownload's thread pools. Each list fetch then queues detail and image downloads, and each
 * finished detail recomputes the shared percentage. Worker threads report through numbered
 * messages posted to MyHandler, which updates the optional ProgressPopupWindow, broadcasts
 * progress, and on completion, cancel, network loss or storage loss stops the pools.
 * startOfflineDownload creates myHandler on the caller's looper, so it must run before any worker
 * posts.
 */
package com.talrilia.news.offlinedownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.DialogActivity;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.adapter.BasicImageLoadUtils;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.Column;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.ProgressPopupWindow;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfflineDownloadService extends Service{

	/**
	 * Application object whose isDownloading flag is set when a run starts and cleared when it
	 * finishes, is cancelled or fails.
	 */
	private GlobalStorage gs;
	/**
	 * Starts true and is cleared only by isNeedDownloadIMG(). It gates the thumbnail downloads in
	 * loadNewsDetail, loadImage and loadSpecialNewsDetail. Images found inside detail content are
	 * loaded without checking it.
	 */
	private boolean isNeedDownloadIMG = true;
	/** 是否为重试下载 */
	private boolean isResumeDownload = false;
	/**
	 * Replaced on every start or resume; handler cases 5, 6, 7, 9 and 10 shut down its pools.
	 */
	public static OfflineDownload offlineDownload;
	/**
	 * These three statics feed the special-topic completion test in offlineDownloadNewsDetail, and
	 * startOfflineDownload resets all of them. While totleSpecialNews is 0, handler case 5 treats
	 * the special part as done.
	 */
	private static int totleSpecialNews = 0;
	private static int currentSpecialNews = 0;
	private static String  theLastSpecialNewsDetailID = "";
	/** 最后一个栏目末尾不下载详情的条数（专题新闻和只取图片的类型）*/
	private int trailingEntriesWithoutDetail = 0;
	/** 是否下载完成专题*/
	private boolean isSpecialNewsDownloadFinished = false;
	/** 是否下载完成普通新闻*/
	private boolean isNormalNewsDownloadFinished = false;
	/**
	 * Built by startOfflineDownload, or by stopOfflineDownload when none exists yet. Every worker
	 * reports through it, so it must exist before work is queued.
	 */
	public MyHandler myHandler;
	/**
	 * Shared percentage from 0 to 100. Pool threads write it in setOfflineDownloadPrecent, and the
	 * handler receives a copy in each message's obj.
	 */
	public static int download_precent = 0;
	/** 总的列表id数*/
	private int totlePID = 0;
	/** 当前正在下载的列表id*/
	private int currentPIDN = 0;
	/** 总的新闻数*/
	private int totleID = 0;
	/** 当前正在下载的新闻*/
	private int currentIDN = 0;
	/**
	 * The last percentage shown. It drives the 5-point stepping in setOfflineDownloadPrecent and
	 * lets case 5 drop repeats.
	 */
	public int download_precenttemp = 0;
	/**
	 * Set when a run ends by completion, cancel, network or SD failure. Later messages with codes
	 * 5, 6 and 10 then do nothing. The OfflineDownload constructor clears it.
	 */
	private boolean download_finish = false;
	/**
	 * May be null when the one-argument start is used, so every popup update checks for null
	 * first.
	 */
	private ProgressPopupWindow progressPopupWindow;
	private final IBinder localBinder = new LocalBinder();

	public class LocalBinder extends Binder{
		/**
		 * Initialises ToastBasic with this service before handing it out, so the service-side
		 * toasts shown later have a context.
		 */
		public OfflineDownloadService getService() {
			ToastBasic.initToastService(OfflineDownloadService.this);
			return OfflineDownloadService.this;
		}
	};

	/**
	 * Binding only returns the binder; downloads begin only when the client calls a start method
	 * on the returned service.
	 */
	public IBinder onBind(Intent intent) {
		return localBinder;
	}


	/**
	 * Does nothing beyond the platform default; a started intent does not begin a download.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 取消离线下载
	 */
	public void stopOfflineDownload(Context mContext) {
		// Cancels by posting code 7 rather than stopping directly, so pool shutdown and stopSelf
		// run on the handler's looper. If no run created a handler, one is built on the caller's
		// looper for this message.
		LogUtils.d("offline0","取消离线下载************************");
		gs = (GlobalStorage)getApplication();
		if(myHandler == null){
			myHandler = new MyHandler(Looper.myLooper(),this , mContext);
		}
		Message message = myHandler.obtainMessage(7,"取消离线下载");
		myHandler.sendMessage(message);
	}

	/**
	 * With an active network of a type other than 1, images follow the inverse of
	 * Util.isOpenNoPhoto. With type 1 the flag keeps whatever value it already had. With no
	 * network, or on any exception, images are allowed.
	 */
	private void isNeedDownloadIMG(){
		try{
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info != null && info.isAvailable()){
				int netType = info.getType();
				if(1 != netType){
					isNeedDownloadIMG = !Util.isOpenNoPhoto;
				}
			}else{
				isNeedDownloadIMG = true;
			}
		}catch(Exception e){
			isNeedDownloadIMG = true;
		}
	}

	public void startOfflineDownload(Context mContext,ProgressPopupWindow progressPopupWindow2){
		// Stores the popup and then delegates; the one-argument overload keeps any popup stored
		// earlier.
		this.progressPopupWindow = progressPopupWindow2;
		startOfflineDownload(mContext);
	}

	/**开始离线下载***/
	public void startOfflineDownload(Context mContext) {
		// Without a mounted SD card it only toasts and returns, leaving all state unchanged.
		// Otherwise it resets the special-topic and completion state and opens the analytics
		// timing event that handler cases 5, 6, 7 and 10 close. It then builds fresh pools,
		// creates the handler and queues every column.
		gs = (GlobalStorage)getApplication();
		if(!FileUtils.isSDCardMounted()){
			ToastBasic.showToastService("离线下载失败，请插入SD卡！");
			return;
		}
		isNeedDownloadIMG();
		SharedPreferencesManager.writeWiFiOfflineTimeLimit(this, true);
		trailingEntriesWithoutDetail = 0;
		totleSpecialNews = 0;
		currentSpecialNews = 0;
		theLastSpecialNewsDetailID = "";
		isSpecialNewsDownloadFinished = false;
		isNormalNewsDownloadFinished = false;
		MobclickAgent.onEvent(mContext, mContext.getString(R.string.OnClickOfflineDownload));
		MobclickAgent.onEventBegin(mContext, mContext.getString(R.string.OnClickOfflineDownload), mContext.getString(R.string.OfflineDownloadTime));
		// Must be cleared before the OfflineDownload below is built, because its constructor reads
		// this flag to decide whether to reset download_precent to 0.
		isResumeDownload = false;
		offlineDownload = new OfflineDownload(this);
		myHandler = new MyHandler(Looper.myLooper(),this, mContext);
		// Code 3 shows the current percentage in the popup, which is 0 here because the
		// constructor just reset it.
		Message message = myHandler.obtainMessage(3,0);
		myHandler.sendMessage(message);
		gs.isDownloading = true;
		// A download started on Wi-Fi asks before it goes on over another network (checkNetChange).
		More.isWiFiOffDown = Utility.isWIFIConnection(this) == 1;
		downFile();
	}

	/**
	 * Sets the resume flag before building the new pools, so the percentage reached so far is
	 * kept. It reuses the existing myHandler.
	 */
	public void resumeOfflineDownload(){
		isResumeDownload = true;
		offlineDownload = new OfflineDownload(this);
		resumeDownFile();
	}

	/**
	 * Same as downFile except for the starting column. Work restarts at currentPIDN, the column
	 * index recorded by the last detail that finished.
	 */
	private void resumeDownFile() {
		try {
			SharedPreferencesManager.writeSharedPreferences4(this);
			String imgNames = initLocalLoadedBitmap();
			List<Column> colList = NewsColumnManager.getSelected(this);
			if (colList == null || colList.size() <= 0) {
				return;
			}
			int listIdLength = colList.size();
			totlePID = listIdLength;
			// Columns before currentPIDN are skipped. The column that was in progress is fetched
			// again from its first entry.
			for (int i = currentPIDN; i < listIdLength; i++) {
				LogUtils.d("offline","下载栏目：" + i +"----------");
				offlineDownload.loadNews(colList.get(i).getId(), i,imgNames);
			}
		} catch (Exception e) {
			LogUtils.e("stop","离线下载文件");
			e.printStackTrace();
		}
	}

	/**
	 * Takes the cached image names once for the whole run and queues one list fetch per selected
	 * column. With a null or empty selection nothing is queued and no completion message follows.
	 */
	private void downFile() {
		try {
			SharedPreferencesManager.writeSharedPreferences4(this);
			String imgNames = initLocalLoadedBitmap();
			List<Column> colList = NewsColumnManager.getSelected(this);
			if (colList == null || colList.size() <= 0) {
				return;
			}
			int listIdLength = colList.size();
			// totlePID must be set before queueing, because setOfflineDownloadPrecent and the
			// trailing-entry count in loadNews read it from pool threads.
			totlePID = listIdLength;
			for (int i = 0; i < listIdLength; i++) {
				LogUtils.d("offline","下载栏目：" + i + "----------");
				// loadNews only submits to a single-thread pool, so this loop returns at once and
				// the lists are fetched one after another in column order.
				offlineDownload.loadNews(colList.get(i).getId(), i,imgNames);
			}
		} catch (Exception e) {
			LogUtils.e("stop","离线下载文件");
			e.printStackTrace();
		}
	}
	/**
	 * 初始化本地已存在的缓存图片新闻信息
	 * @return 以逗号分隔的已缓存图片文件名，没有时为null
	 */
	private String initLocalLoadedBitmap(){
		// Joins the names of the files already in the offline image folder with commas; for
		// example, a.jpg and b.jpg give "a.jpg,b.jpg". It returns null when the folder is missing
		// or empty. loadBitmap tests names against this text with contains.
		String path = Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.news/offline/newsimg/";
		File file = new File(path);
		String result = null;
		if(file.exists()){
			File[] fileArr = file.listFiles();
			if(fileArr !=null && fileArr.length != 0){
				StringBuffer buffer = new StringBuffer();
				for(int i = 0,count=fileArr.length;i<count;i++){
					// A comma goes only between names, so the result has none at either end.
					if(i != count-1){
						buffer.append(fileArr[i].getName()).append(",");
					}else{
						buffer.append(fileArr[i].getName());
					}
				}
				String names = buffer.toString();
				if(names !=null)LogUtils.e("iamgeNames",names);
				result = buffer.toString();
			}
		}
		return result;
	}
	private void setOfflineDownloadPrecent(){
		try{
			// The column share plus the item share, where the item share is scaled to one column's
			// weight. Example: 4 columns, column index 1, item index 9 of 20 gives 1*100/4 = 25
			// plus 10*100/80 = 12, so 37. The last item of a column adds 20*100/80 = 25. A zero
			// totlePID throws, and the catch leaves the percentage unchanged.
			int precent1 = currentPIDN * 100/totlePID;
			int precent2 = 0;
			if(currentIDN <= totleID -1){
				precent2 = (currentIDN+1)*100/(totlePID * totleID);
			}
			// Only the last item of the last column that fetches a detail yields 100. When that
			// column ends with entries that fetch none, trailingEntriesWithoutDetail counts them
			// and the expected last index drops by that many. Example: with 20 items and one such
			// entry at the end, index 18 completes.
			if(currentPIDN+1 == totlePID && currentIDN+1 == totleID - trailingEntriesWithoutDetail){
				download_precent = 100;
			}else{
				download_precent = precent1 + precent2;
				// Forward steps of 5 or more are rounded down to a multiple of 5 above the last
				// shown value. Example: shown 30, computed 37, gives 30 + 5 = 35. A gain under 5
				// is kept as computed, so shown 34 with computed 37 gives 37.
				if((download_precent -download_precenttemp)/5 >0){
					download_precent = download_precenttemp + ((download_precent -download_precenttemp)/5)*5;
				}
				if(download_precent > 100){
					download_precent = 100;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Handles every UI and lifecycle reaction on the looper it was built with. Message codes: 0
	 * toast text, 3 show percentage, 5 progress or completion, 6 network error, 7 cancel, 8
	 * network changed, 9 stop pools, 10 SD card gone.
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper, Context mContext, Context context2){
			super(looper);
			// Keeps the second argument as the context for toasts, connectivity checks and
			// analytics.
			this.context = mContext;
		}
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message == null) {
				return;
			}
			switch (message.what) {
			case 0://Toast
				Toast.makeText(context,message.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if(progressPopupWindow!=null){
					progressPopupWindow.setProgress(download_precent);
					progressPopupWindow.setTextViewText("已下载"+download_precent+"%");
				}
				break;
			// Only even percentages update the screen; odd ones, such as 35, are dropped without
			// changing download_precenttemp. The value 100 is even, so completion always passes
			// this test.
			case 5:
				try{
					// Read once, from the message: the pool thread goes on writing the field, and a 100 read
					// after the checks below would be kept as shown, then drop the completion as a repeat.
					int download_precent = (Integer) message.obj;
					if(download_finish) return;
					if(download_precenttemp == download_precent) return;
					LogUtils.e("progressbar",download_precent+"");
					if((download_precent%2) ==0){
						// Below 100, the popup shows the selected column at currentPIDN with its
						// item counter. The value is then recorded as shown and broadcast with msg
						// "2" and the percentage in "pre".
						if (download_precent < 100){
							if(progressPopupWindow!=null){
								progressPopupWindow.setProgress(download_precent);
								progressPopupWindow.setTextViewText("正在下载"+NewsColumnManager.getSelected(getApplicationContext()).get(currentPIDN).getTitle()+"("+(currentIDN+1)+"/"+totleID+")");
							}
							download_precenttemp =  download_precent;
							Intent intent = new Intent().setAction("com.talrilia.action.MY_ACTION");
							intent.putExtra("msg", "2");
							intent.putExtra("pre", download_precent);
							OfflineDownloadService.this.sendBroadcast(intent);
						}else{
							// A 100 arriving before both parts are done is dropped without
							// recording it as shown, so a later 100 can still complete the run.
							if(isSpecialNewsDownloadFinished || totleSpecialNews == 0){
								if(isNormalNewsDownloadFinished){
									LogUtils.d("offlineDownloadfinish","离线下载完成专题："+isSpecialNewsDownloadFinished+"普通："+isNormalNewsDownloadFinished);
									MobclickAgent.onEventEnd(context, context.getString(R.string.OnClickOfflineDownload), context.getString(R.string.OfflineDownloadTime));
									ToastBasic.showToastService("离线下载完成");
									if(progressPopupWindow!=null){
										progressPopupWindow.setProgress(100);
										progressPopupWindow.setTextViewText("离线下载已完成！");
									}
									// The run is marked finished before the pools stop, so
									// messages still in flight are ignored. The broadcast of 100
									// goes out after stopSelf.
									download_finish = true;
									gs.isDownloading = false;
									offlineDownload.stop();
									OfflineDownloadService.this.stopSelf();
									download_precenttemp =  download_precent;
									Intent intent = new Intent().setAction("com.talrilia.action.MY_ACTION");
									intent.putExtra("msg", "2");
									intent.putExtra("pre", download_precent);
									OfflineDownloadService.this.sendBroadcast(intent);
								}
							}
						}
					}
				}catch(Exception e){
					LogUtils.e("stop"," 更新下载进度，当进度达到100%时，提示完成");
					LogUtils.e("stop",download_precent+"");
					e.printStackTrace();
				}
				break;
			case 6://网络出现错误
				MobclickAgent.onEventEnd(context, context.getString(R.string.OnClickOfflineDownload), context.getString(R.string.OfflineDownloadTime));
				LogUtils.d("download_finish","is download_finish:"+download_finish);
				if(download_finish) {
					LogUtils.d("download_finish","is download_finish:return");
					return;
				}
				// A timeout or refused connection ends the run only if no network is available or
				// connecting now; otherwise the message is ignored and the download goes on.
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if(info != null &&(info.isAvailable() || info.isConnectedOrConnecting())){
					LogUtils.d("download_finish","is download_finish:return");
					return;
				}
				gs.isDownloading = false;
				download_finish = true;
				gs.isDownloading = false;
				if(progressPopupWindow!=null){
					progressPopupWindow.setTextViewText("网络连接有错误！");
				}
				offlineDownload.stop();
				ToastBasic.showToastService("网络连接有错误,离线下载失败！");
				Intent intent2 = new Intent().setAction("com.talrilia.action.MY_ACTION");
				intent2.putExtra("msg", "2");
				// Broadcasting 100 lets receivers treat the failed run as ended.
				intent2.putExtra("pre", 100);
				OfflineDownloadService.this.sendBroadcast(intent2);
				break;
			case 7:
				MobclickAgent.onEventEnd(context, context.getString(R.string.OnClickOfflineDownload), context.getString(R.string.OfflineDownloadTime));
				gs.isDownloading = false;
				// Resetting to 0 and marking the run finished makes progress messages still queued
				// from the pools no-ops.
				download_precent = 0;
				download_finish = true;
				if(offlineDownload !=null){
					offlineDownload.stop();
				}
				stopSelf();
				break;
			case 8://提示网络已变化
				alertWifiChanged();
				break;
			case 9:
				// Only shuts the pools; no flags change and the service keeps running.
				offlineDownload.stop();
				break;
			case 10:
				// Handles a missing SD card, reported by the detail tasks. Unlike code 6, there is
				// no recheck: the run ends, the pools stop and 100 is broadcast.
				MobclickAgent.onEventEnd(context, context.getString(R.string.OnClickOfflineDownload), context.getString(R.string.OfflineDownloadTime));
				LogUtils.d("download_finish","is download_finish:"+download_finish);
				if(download_finish) {
					LogUtils.d("download_finish","is download_finish:return");
					return;
				}
				gs.isDownloading = false;
				download_finish = true;
				gs.isDownloading = false;
				offlineDownload.stop();
				ToastBasic.showToastService("无可用SD卡,离线下载失败！");
				Intent intent = new Intent().setAction("com.talrilia.action.MY_ACTION");
				intent.putExtra("msg", "2");
				intent.putExtra("pre", 100);
				OfflineDownloadService.this.sendBroadcast(intent);
				break;
			}
		}
	};


	/**
	 * Owns four pools. executorService has one thread for column lists and executorService0 has
	 * one thread for entry details and images. executorService1 has one thread for special-topic
	 * lists and executorService2 has two threads for special-topic details. Because details and
	 * images share one thread, they run in the order queued.
	 */
	public class OfflineDownload {
		private String newsListUrl;
		/**
		 * In milliseconds; it applies only to connecting, and no read timeout is set.
		 */
		public static final int CONNECTION_TIMEOUT = 15000;
		public static final int MAX_DATA_LENGTH = 1024 * 1024; // max buffer
		private String newsListUrl1;
		private String newsUrl;
		private String newsListUrlAppend = "&pc=20&pn=1&st=";
		private String newsUrlAppend = "&imei=";
		private ExecutorService executorService;
		private ExecutorService executorService0;
		private ExecutorService executorService1;
		private ExecutorService executorService2;
		/**
		 * Target size for scaled bitmaps, which stays 0 when Utility.systemWidth is 0. Example:
		 * width 720 gives 648 x 486. A width under 10 is taken as 350, giving 315 x 236.
		 */
		private int imgWidth;
		private int imgHeight;
		public OfflineDownload(Service offlineDownloadService) {
			if(Utility.systemWidth != 0){
				int swidth = Utility.systemWidth;
				if(swidth < 10) {
					swidth = 350;
				}
				imgWidth = (int) (swidth * 0.9);
				imgHeight = (int)(imgWidth * 0.75);
			} 
			executorService = Executors.newFixedThreadPool(1);
			executorService0 = Executors.newFixedThreadPool(1);
			executorService1 = Executors.newFixedThreadPool(1);
			executorService2 = Executors.newFixedThreadPool(2);
			newsListUrl = offlineDownloadService.getString(R.string.newsdataurl);
			newsListUrl1 = offlineDownloadService.getString(R.string.newsdataurl1);
			newsUrl = offlineDownloadService.getString(R.string.detailurl);
			// A resumed run keeps the percentage already reached.
			if(!isResumeDownload){
				download_precent =0;
			}
			// Clears the finished flag so the new run's messages are handled again.
			download_finish = false;
		}

		/** 启动多线程,每个线程负责单个新闻的下载和相关图片的下载 **/
		public void loadNewsDetail(final String newsId, final String imgUrl,final int pidIndex,final int idIndex,final int totle,final String imgNames) {
			// Runs on executorService0 after a network-change check, which may post 8 or 6 but
			// never stops the task. With no SD card it posts code 10 and skips the detail, so that
			// item is never counted toward progress. Otherwise it loads the thumbnail when
			// allowed, then the detail, whose finally counts the item.
			executorService0.submit(new Runnable() {
				public void run() {
					try {
						checkNetChange();
						if(!FileUtils.isSDCardMounted()){
							Message message = myHandler.obtainMessage(10,OfflineDownloadService.download_precent);
							myHandler.sendMessage(message);
						}else{
							if (imgUrl != null && !"".equals(imgUrl)
									&& imgUrl.trim().length() != 0) {
								if(isNeedDownloadIMG){
									loadBitmap(imgUrl,imgNames);
								}
							}
							if (newsId != null && newsId.length() > 0) {
								offlineDownloadNewsDetail(newsId, pidIndex, idIndex, totle,imgNames,true);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}

		public void loadImage(final String imgUrl,final String imgNames,final String lineType){
			// Image-only entries are never counted toward progress, which is why loadNews
			// subtracts trailing ones from the completion index.
			executorService0.submit(new Runnable() {
				public void run() {
					try {
						checkNetChange();
						if (imgUrl != null && !"".equals(imgUrl)
								&& imgUrl.trim().length() != 0) {
							if(isNeedDownloadIMG){
								// For these line types the URL field holds ';'-separated URLs and
								// the first three are loaded. With fewer parts, indexing past the
								// end ends the task in the empty catch after loading the parts
								// present.
								if(lineType.equals("2") || lineType.equals("10") || lineType.equals("11") || 
										lineType.equals("12") || lineType.equals("15") || lineType.equals("16") ){
									String newsImgUrl[] = imgUrl.split(";");
									loadBitmap(newsImgUrl[0],imgNames);
									loadBitmap(newsImgUrl[1],imgNames);
									loadBitmap(newsImgUrl[2],imgNames);
								}else{
									loadBitmap(imgUrl,imgNames);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
		public void loadSpecialNewsDetail(final String newsId, final String imgUrl,final int pidIndex,final int idIndex,final int totle,final String imgNames) {
			// Runs on the two-thread executorService2 without a network-change check. The pidIndex
			// it passes decides which progress branch offlineDownloadNewsDetail takes, and the
			// main image of the parsed detail is then loaded when images are allowed.
			executorService2.submit(new Runnable() {
				public void run() {
					try {
						if(!FileUtils.isSDCardMounted()){
							Message message = myHandler.obtainMessage(10,OfflineDownloadService.download_precent);
							myHandler.sendMessage(message);
						}else{
							if (imgUrl != null && !"".equals(imgUrl) && imgUrl.trim().length() != 0) {
								if(isNeedDownloadIMG){
									loadBitmap(imgUrl,imgNames);
								}
							}
							if (newsId != null && newsId.length() > 0) {
								String detailXMlStr = offlineDownloadNewsDetail(newsId, pidIndex, idIndex, totle,imgNames,false);
								DetailPullHandler handler = new DetailPullHandler();
								NewsEntity newsEntity = handler.parse(detailXMlStr);
								if(newsEntity.getImg() !=null && newsEntity.getImg().length() >0 ){
									if(isNeedDownloadIMG){
										loadBitmap(newsEntity.getImg(),imgNames);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
		/**
		 * 利用线程池，使用多个线程下载专题列表xml和专题列表中所有新闻
		 * @param currentSpecialNews
		 * @param specialNewsUrl
		 * @param spid
		 * @param imgNames
		 */
		public void loadSpecialNewsList(final int currentSpecialNews,final String specialNewsUrl,final String spid,final String imgNames) {
			// The topic number is stored before fetching, so the completion test in
			// offlineDownloadNewsDetail knows which topic is running. The page's
			// gotoNews('digits') links give the topic's news ids, and a set drops duplicates. Each
			// src="..." image is rewritten to a local file named by its URL's hashCode plus
			// ".jpg". The rewritten page overwrites the raw copy offlineDownloadSpecialNewsList
			// saved.
			executorService1.submit(new Runnable() {
				public void run() {
					HashSet<String> newsIdInSpecialNews = new HashSet<String>();
					HashSet<String> images = new HashSet<String>();
					try {
						OfflineDownloadService.currentSpecialNews = currentSpecialNews;
						String result = offlineDownloadSpecialNewsList(specialNewsUrl,spid);
						if (result != null && result.length() > 0) {
							String reg = "javascript:gotoNews\\('(\\d+)'";
							Pattern p = Pattern.compile(reg);
							Matcher m = p.matcher(result);
							while(m.find()){
								String newsId = m.group(1);
								newsIdInSpecialNews.add(newsId);
							}
							String imgReg = "src=\"(.*?)\"";
							p = Pattern.compile(imgReg);          
							m = p.matcher(result);                         
							while(m.find()){                               
								String imgUrl = m.group(1);
								images.add(imgUrl);
								// replace swaps every occurrence of this URL. The matcher keeps
								// scanning the text it was created on, because strings are
								// immutable and reassigning result does not affect it.
								result = result.replace(imgUrl, "file://"+Environment.getExternalStorageDirectory().toString()+"/.com.talrilia.news/offline/newsimg/"+imgUrl.hashCode()+".jpg");
							}
							FileUtils.writeOfflineSpecialNewsListFile(spid,result);
						}
						if(newsIdInSpecialNews.size() > 0){
							for(String newsID:newsIdInSpecialNews){
								offlineNewsDetailInSpecialNews(newsID);
							}
							// Files are named with the same hashCode as the rewritten links, so
							// those links resolve; the names may begin with a minus sign. Images
							// are fetched only when at least one news id was found.
							for(String img:images){
								loadBitmapInSpecialNews(img,img.hashCode()+".jpg");
							}
						}
					} catch (Exception e) {
						LogUtils.e("stop","离线下载专题新闻列表");
						e.printStackTrace();
					}
				}
			});
		}
		/**
		 * 利用线程池，使用多个线程下载xml和新闻列表中所有新闻
		 * @param newsPId
		 * @param pidIndex
		 * @param imgNames
		 */
		public void loadNews(final int newsPId, final int pidIndex, final String imgNames) {
			// Runs on the single-thread executorService after a network-change check. It fetches
			// and parses the column's list and sends image-only line types to loadImage. Every
			// other entry that has an id, and whose subtype is not 9 or 3, gets a detail task. An
			// empty or unparsed list queues nothing.
			executorService.submit(new Thread(new Runnable() {
				public void run() {
					ArrayList<NewsList> newsList = new ArrayList<NewsList>();
					try {
						checkNetChange();
						String result = offlineDownload(newsPId);
						if (result != null && result.length() > 0) {
							// getBytes uses the platform default charset.
							InputStream ins = new ByteArrayInputStream(result.getBytes());
							XmlPullHandler xmlhandler = new XmlPullHandler();
							newsList = xmlhandler.parse(ins);
						}
						if (newsList != null && newsList.size() > 0) {
							final int length = newsList.size();
							// The details are queued after the loop, once the last entry that has one is known:
							// 100 % is reached when that one completes.
							ArrayList<Runnable> details = new ArrayList<Runnable>();
							// Stays -1 when no entry fetches a detail.
							int lastDetail = -1;
							for (int i = 0; i < length; i++) {
								final String newsID = newsList.get(i).getId();
								String imgUrl = newsList.get(i).getImg();
								final String lineType = newsList.get(i).getLineType();
								if(lineType.equals("2") || lineType.equals("3") || lineType.equals("4") || lineType.equals("6") 
										|| lineType.equals("7") || lineType.equals("8")|| lineType.equals("11")
										|| lineType.equals("12") || lineType.equals("13") || lineType.equals("14")
										|| lineType.equals("15") || lineType.equals("16")){
									loadImage(newsList.get(i).getLineImg(),imgNames,lineType);
								}else{
									if(lineType.equals("5") || lineType.equals("10")){
										// For line types 5 and 10 the thumbnail comes from the
										// line image instead of the entry image.
										imgUrl = newsList.get(i).getLineImg();
									}
									if (newsID != null && newsID.length() > 0) {
										//subtype为9或3的新闻不在此下载详情
										if(newsList.get(i).getSubtype() !=null && ("9".equals(newsList.get(i).getSubtype().trim())||"3".equals(newsList.get(i).getSubtype().trim()))){
											// Subtype 9 and 3 entries fetch no detail here.
										}else{
											lastDetail = i;
											final String detailImgUrl = imgUrl;
											final int index = i;
											details.add(new Runnable() {
												public void run() {
													loadNewsDetail(newsID, detailImgUrl,pidIndex,index,length,imgNames);
												}
											});
										}
									}
								}
							}
							// Trailing entries of the last column that fetch no detail (special topics and
							// image-only line types) are taken off the index the completion test expects.
							if(pidIndex+1 == totlePID){
								// Example: 20 entries whose last detail is at index 18 give 1.
								// With no detail entries the value is the full length.
								trailingEntriesWithoutDetail = length - 1 - lastDetail;
							}
							for (Runnable detail : details) {
								// Each run() only submits to executorService0, so this loop queues
								// the details in entry order and returns.
								detail.run();
							}
						}
					} catch (Exception e) {
						LogUtils.e("stop","离线下载新闻列表");
						e.printStackTrace();
					}
				}
			}));
		}


		/**
		 * Downloads a scaled bitmap and stores it under the given name. There is no cached-name
		 * check, so each call fetches the image again.
		 */
		private void loadBitmapInSpecialNews(String imageUrl,String id) {
			try {
				Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl,imgWidth,imgHeight);
				if (null != bitmap) {
					String path = Environment.getExternalStorageDirectory()
							.toString() + "/.com.talrilia.news/offline/newsimg/";
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					storeBitmapInSpecialNewsToSdcard(bitmap, file, id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void loadBitmap(String imageUrl,String imgNames) {
			try {
				String imgName = FileUtils.getOfflinefileNameFromUrl(imageUrl);
				// Skips the download when the URL-derived file name appears in the cached-name
				// list. That list is taken once at the start, so images saved during this run are
				// not in it.
				if(imgNames == null || !imgNames.contains(imgName)){
					Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl,imgWidth,imgHeight);
					if (null != bitmap) {
						String path = Environment.getExternalStorageDirectory()
								.toString() + "/.com.talrilia.news/offline/newsimg/";
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}
						storeBitmapToSdcard(bitmap, file, imageUrl);
					}
				}else{
					LogUtils.e("loadBitmap",imgName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same cache check and storage as loadBitmap, but the bitmap is fetched at its full size.
		 */
		public void loadSpecialNewsListBitmap(String imageUrl,String imgNames) {
			try {
				String imgName = FileUtils.getOfflinefileNameFromUrl(imageUrl);
				if(imgNames == null || !imgNames.contains(imgName)){
					Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl);
					if (null != bitmap) {
						String path = Environment.getExternalStorageDirectory()
								.toString() + "/.com.talrilia.news/offline/newsimg/";
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}
						storeBitmapToSdcard(bitmap, file, imageUrl);
					}
				}else{
					LogUtils.e("loadBitmap",imgName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String offlineDownload(int pColId) {
			// One specific column id is fetched from the alternate list URL; every other id uses
			// the main one.
			String url = newsListUrl + pColId + newsListUrlAppend;
			if(pColId == 100234721) url = newsListUrl1 + pColId + newsListUrlAppend;
			StringBuffer sb = new StringBuffer();
			InputStream ins = null;
			try {
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				HttpURLConnection httpconn = (HttpURLConnection) conn;
				if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ins = httpconn.getInputStream();
				}
				// With a non-200 response ins is still null and the reader construction throws.
				// None of these catches handles that, so the error ends up in loadNews's catch.
				BufferedReader in = new BufferedReader(new InputStreamReader(ins));
				String str = null;


				// Lines are concatenated without separators before the raw list is saved and
				// returned.
				while ((str = in.readLine()) != null) {
					sb.append(str);
				}
				FileUtils.writeOfflineNewsListFile(pColId, sb.toString());
			} catch (ConnectException e) {
				Message message = myHandler.obtainMessage(6,OfflineDownloadService.download_precent);
				myHandler.sendMessage(message);
			}  catch (SocketTimeoutException e) {
				Message message = myHandler.obtainMessage(6,OfflineDownloadService.download_precent);
				myHandler.sendMessage(message);
			} catch (MalformedURLException e) {

			} catch (IOException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		public String offlineDownloadSpecialNewsList(String specialNewsUrl,String spid) {
			String url = specialNewsUrl;
			StringBuffer sb = new StringBuffer();
			InputStream ins = null;
			try {
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				HttpURLConnection httpconn = (HttpURLConnection) conn;
				if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ins = httpconn.getInputStream();
				}
				// The topic page is decoded as GBK and its line breaks are kept as \r\n.
				BufferedReader in = new BufferedReader(new InputStreamReader(ins,"GBK"));
				String str = null;


				while ((str = in.readLine()) != null) {
					sb.append(str).append("\r\n");
				}
				FileUtils.writeOfflineSpecialNewsListFile(spid, sb.toString());
			} catch (ConnectException e) {
				Message message = myHandler.obtainMessage(6,OfflineDownloadService.download_precent);
				myHandler.sendMessage(message);
			}  catch (SocketTimeoutException e) {
				Message message = myHandler.obtainMessage(6,OfflineDownloadService.download_precent);
				myHandler.sendMessage(message);
			} catch (MalformedURLException e) {

			} catch (IOException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		/**
		 * Fetches a topic's detail without touching progress. It writes <id>.xml only on a 200
		 * response with a non-empty body; an empty body throws, and the catch below logs it.
		 */
		public String offlineNewsDetailInSpecialNews(String newsID) {
			String url = null;
			String imei = Util.DeviceId;
			if (imei == null || imei.length() < 1) {
				imei = "";
			}
			// The device id is appended as the imei parameter, or nothing when it is unknown.
			url = newsUrl + newsID + newsUrlAppend + imei;
			StringBuffer sb = new StringBuffer();
			try {
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				HttpURLConnection httpconn = (HttpURLConnection) conn;
				int rc = httpconn.getResponseCode();
				if(rc == HttpURLConnection.HTTP_OK){
					InputStream ins = httpconn.getInputStream();
					BufferedReader in = new BufferedReader(new InputStreamReader(ins));
					String str = null;
					while ((str = in.readLine()) != null) {
						if (str.length() == 0) {
							sb.append("\n");
						} else {
							sb.append(str);
							sb.append("\n");
						}
					}
					String dataString = sb.toString();
					if (dataString != null && dataString.length() > 0) {
						FileUtils.writeOfflineDetailFile(newsID+".xml", dataString);
					} else {
						throw new Exception("download error news id is " + newsID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		public String offlineDownloadNewsDetail(String newsID, int pidIndex,int idIndex,int totle,final String imgNames,boolean isWapi) {
			String url = null;
			String imei = Util.DeviceId;
			if (imei == null || imei.length() < 1) {
				imei = "";
			}
			url = newsUrl + newsID + newsUrlAppend + imei;
			StringBuffer sb = new StringBuffer();
			try {
				// The fetch sits in an inner try whose finally counts the item, so a detail that
				// fails still moves the progress on and the last one still completes the run.
				try {
					URL u = new URL(url);
					URLConnection conn = u.openConnection();
					conn.setConnectTimeout(CONNECTION_TIMEOUT);
					HttpURLConnection httpconn = (HttpURLConnection) conn;
					int rc = httpconn.getResponseCode();
					if(rc == HttpURLConnection.HTTP_OK){
						InputStream ins = httpconn.getInputStream();
						BufferedReader in = new BufferedReader(new InputStreamReader(ins));
						String str = null;
						while ((str = in.readLine()) != null) {
							// Blank lines are kept as bare newlines, so the saved XML keeps its
							// line structure.
							if (str.length() == 0) {
								sb.append("\n");
							} else {
								sb.append(str);
								sb.append("\n");
							}
						}
						FileUtils.writeOfflineDetailFile(newsID+".xml", sb.toString());
					}
					DetailPullHandler xmlhandler = new DetailPullHandler();
					// Image URLs are gathered from original="..." and class='tuijian' src='...'
					// attributes in the content. They are loaded without the isNeedDownloadIMG
					// check.
					NewsEntity newsEntity = xmlhandler.parse(sb.toString());
					if(newsEntity != null){
						ArrayList<String> imgUrlList = new ArrayList<String>();
						String imgReg = "original=\"(.*?)\"";
						Pattern p = Pattern.compile(imgReg);
						Matcher m = p.matcher(newsEntity.getContent());
						while(m.find()){
							imgUrlList.add(m.group(1));
						}
						imgReg = "class='tuijian' src='(.*?)'";
						p = Pattern.compile(imgReg);
						m = p.matcher(newsEntity.getContent());
						while(m.find()){
							imgUrlList.add(m.group(1));
						}
						if(imgUrlList != null){
							for(int i=0;i<imgUrlList.size();i++){
								loadBitmap(imgUrlList.get(i),imgNames);
							}
						}
					}
				} finally {
					//百分比算法
					if(pidIndex!=-100){
						// Details run one at a time in column order on executorService0, so these
						// fields describe the item that just finished.
						currentPIDN = pidIndex;
						totleID = totle;
						currentIDN = idIndex;
						setOfflineDownloadPrecent();
						// At 100 both parts are marked done and code 5 is posted. The test below
						// then posts it a second time, which the handler drops because
						// download_finish is already set.
						if(download_precent == 100){
							isSpecialNewsDownloadFinished = true;
							isNormalNewsDownloadFinished = true;
							LogUtils.d("offlineDownloadfinish","普通下载完成专题："+isSpecialNewsDownloadFinished+"普通："+isNormalNewsDownloadFinished);
							Message message = myHandler.obtainMessage(5,OfflineDownloadService.download_precent);
							myHandler.sendMessage(message);
						}
						// Below 100 each finished item posts its percentage.
						if((download_precent == 100 && isSpecialNewsDownloadFinished) || download_precent != 100){
							Message message = myHandler.obtainMessage(5,OfflineDownloadService.download_precent);
							myHandler.sendMessage(message);
						}
					}else{
						//专题
						if(currentSpecialNews == totleSpecialNews && theLastSpecialNewsDetailID.equalsIgnoreCase(newsID)){
							isSpecialNewsDownloadFinished = true;
							LogUtils.d("offlineDownloadfinish","专题下载完成专题："+isSpecialNewsDownloadFinished+"普通："+isNormalNewsDownloadFinished+"当前专题："+
									OfflineDownloadService.currentSpecialNews+"/"+OfflineDownloadService.totleSpecialNews+"当前ID:"+OfflineDownloadService.theLastSpecialNewsDetailID+"/"+newsID);
							if(isNormalNewsDownloadFinished){
								Message message = myHandler.obtainMessage(5,OfflineDownloadService.download_precent);
								myHandler.sendMessage(message);
							}
						}
					}
				}

			}catch(ConnectException e) {
				Message message = myHandler.obtainMessage(6,OfflineDownloadService.download_precent);
				myHandler.sendMessage(message);
				e.printStackTrace();
			} catch (SocketTimeoutException sex) {
				Message message = myHandler.obtainMessage(6,OfflineDownloadService.download_precent);
				myHandler.sendMessage(message);
				sex.printStackTrace();
			} catch (MalformedURLException e) {
				LogUtils.e("stop","offlineDownloadNewsDetail MalformedURLException");
				
				e.printStackTrace();
			} catch (IOException e) {
				LogUtils.e("stop","offlineDownloadNewsDetail IOException");
				
				e.printStackTrace();
			} catch (Exception e) {
				LogUtils.e("stop","offlineDownloadNewsDetail Exception");
				e.printStackTrace();
			}
			return sb.toString();
		}

		/**
		 * A null array gives null; an unsupported charset is rethrown as a plain Exception
		 * carrying the name.
		 */
		public String toStr(byte[] ba, String charset) throws Exception {
			String str = null;
			try {
				str = ba == null ? null : new String(ba,charset);
			} catch (UnsupportedEncodingException uex) {
				throw new Exception("Unsupported " + charset + " Encoding Exception" + uex);
			}
			return str;
		}

		/**
		 * Decodes each chunk as GBK and concatenates them; a null or empty list gives null.
		 */
		public String arrayToStr(ArrayList<byte[]> bal) throws Exception {
			String str = null;
			if (bal != null && !bal.isEmpty()) {
				StringBuffer sbf = new StringBuffer();
				for (int ii = 0; ii < bal.size(); ii++) {
					sbf.append(toStr(bal.get(ii), "GBK"));
				}
				str = sbf.toString();
			}
			return str;
		}

		/**
		 * Each image is written on its own new thread, outside the pools, so the caller returns
		 * before the file exists and stop() does not halt these writes. The bitmap is saved as
		 * JPEG at quality 80 and recycled only after a successful compress. The stream is closed
		 * in the finally.
		 */
		public void storeBitmapInSpecialNewsToSdcard(final Bitmap bitmap,final File dir,final String filename){
			if (null!=bitmap){
				if(!dir.exists()){
					// mkdir creates a single level; the callers have already run mkdirs.
					dir.mkdir();
				}
				new Thread(){
					public void run(){
						// 存储到sdcard
						Bitmap bitmaptemp = bitmap;
						try {
							LogUtils.d("recycle", "store bitmap....");
							// 文件
							File myCaptureFile = new File(dir,filename);
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
							// 格式
							try {
								if(bitmaptemp.compress(Bitmap.CompressFormat.JPEG, 80, bos)){
									bos.flush();
									if(bitmaptemp != null && !bitmaptemp.isRecycled()){
										bitmaptemp.recycle();
										LogUtils.d("recycle", "bitmap is recycled?"+bitmaptemp.isRecycled());
										System.gc();
									}
								}
							} finally {
								bos.close();
							}
						} catch (Exception e) {
							// 异常
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
		public void storeBitmapToSdcard(final Bitmap bitmap ,final File dir,final String url){
			// Names the file with the same FileUtils rule loadBitmap uses for its cache check, so
			// the image is recognised as cached in later runs.
			storeBitmapInSpecialNewsToSdcard(bitmap, dir, getFileNameFromUrl(url));
		}
		public String getFileNameFromUrl(String url) {
			return FileUtils.getOfflinefileNameFromUrl(url);
		}
		/**
		 * shutdownNow drops queued tasks and interrupts running ones. A shut pool rejects new
		 * submissions, so start and resume each build a new OfflineDownload.
		 */
		public void stop(){
			try{
				if(executorService0 != null && !executorService0.isTerminated()){
					LogUtils.d("offline","executorService0 is Terminated?" + executorService0.isTerminated());
					List<Runnable> runnables =  executorService0.shutdownNow();
					LogUtils.d("offline","executorService0 runnables size?" + runnables.size());
					executorService0.shutdownNow();
					LogUtils.d("offline","executorService0 is Terminated?" + executorService0.isTerminated());
				}
				if(executorService != null && !executorService.isTerminated()){
					LogUtils.d("offline","executorService is Terminated?" + executorService.isTerminated());
					List<Runnable> runnables =  executorService.shutdownNow();
					LogUtils.d("offline","executorService0 runnables size?" + runnables.size());
					executorService.shutdown();
					LogUtils.d("offline","executorService is Terminated?" + executorService.isTerminated());
				}
				if(executorService1 != null && !executorService1.isTerminated()){
					LogUtils.d("offline","executorService1 is Terminated?" + executorService1.isTerminated());
					List<Runnable> runnables = executorService1.shutdownNow();
					LogUtils.d("offline","executorService1 runnables size?" + runnables.size());
					executorService1.shutdown();
					LogUtils.d("offline","executorService1 is Terminated?" + executorService1.isTerminated());
				}
				if(executorService2 != null && !executorService2.isTerminated()){
					LogUtils.d("offline","executorService2 is Terminated?" + executorService2.isTerminated());
					List<Runnable> runnables = executorService2.shutdownNow();
					LogUtils.d("offline","executorService2 runnables size?" + runnables.size());
					executorService2.shutdown();
					LogUtils.d("offline","executorService2 is Terminated?" + executorService2.isTerminated());
				}
			}catch(Exception e){
				LogUtils.e("stop","关闭线程池");
				e.printStackTrace();
			}
		}
	}

	/**
	 * DialogActivity.isShowing makes repeated code-8 messages open only one dialog.
	 * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
	 */
	private void alertWifiChanged(){
		LogUtils.d("dialoga", "DialogActivity");
		if(!DialogActivity.isShowing){
			DialogActivity.isShowing = true;
			Intent it = new Intent(this,com.talrilia.news.activity.DialogActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	public void checkNetChange() {
		// Called from pool threads and only posts messages. A value of 2 posts code 8 to ask the
		// user, 3 posts code 6, and 1 does nothing.
		if(More.isWiFiOffDown){
			int netFalg = Utility.isWIFIConnection(this.getApplicationContext());
			LogUtils.e("netChanged",netFalg+": loadNews");
			if(netFalg == 1){
			}else if(netFalg == 2){
				myHandler.sendEmptyMessage(8);
			}else if(netFalg == 3){
				myHandler.sendEmptyMessage(6);
			}
		}
	}

}

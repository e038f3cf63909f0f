/*
 * Shows app dialogs and drives update downloads. creatCommonDialog builds a one-button dialog
 * whose click calls onClickYes on this object by name, and onClickYes closes the remembered
 * activity when isFinishActivity is set. The two download methods start a FileDownLoaderUtil on
 * the ExecutorServiceUtil queue and react to messages on a Handler. Message 1 carries a progress
 * value under "size", 2 means finished and -1 failed. Each call overwrites the activity field,
 * which later callbacks finish or install from.
 */
package com.talrilia.news.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.talrilia.news.network.FileDownLoaderUtil;
import com.talrilia.news.util.ExecutorServiceUtil;

import java.util.HashMap;

/**
 * 应用程序通用的方法集合
 */
public class ApplicationDialogUtils {
	public static final String Dialog_Type_Warning = "Warning";

	/**
	 * Used as the dialog title for the download-failure message below.
	 */
	public static final String Dialog_Type_Info = "提示信息";

	public static final String Dialog_Type_Error = "Error";
	public Activity activity;

	private ProgressFormatDialog progressDialog;

	private FileDownLoaderUtil fileDownLoader;
	/**关闭当前的activity */
	boolean isFinishActivity = false;

	/**
	 * 显示通用的Dialog 方法
	 * @param dialogType
	 * @param message
	 * @param context
	 */
	public void creatCommonDialog(String dialogType, String message, Context context) {
		// context must be an Activity; otherwise the cast throws ClassCastException before any
		// dialog is built.
		activity  = (Activity)context;
		// 配置参数
		AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
		// Dialog标题
		dialogConfig.setTitle(dialogType);
		// Dialog内容
		dialogConfig.setMessage(message);
		// 确认按钮名称
		dialogConfig.setYesButton("确定");
		// 点击确认按钮的回调事件的名称
		dialogConfig.setYesButtonClickName("onClickYes");
		// param参数
		dialogConfig.setYesButtonClickMethodParam(new HashMap());
		
		// This object is the handler, so the yes button reaches onClickYes below through
		// reflection. Renaming that method breaks the click.
		dialogConfig.setEventClickobj(this);
		// 显示Dialog
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
		dialog.showAlertDialog(context);
	}
	/**
	 * 显示自定义的Dialog
	 * @param dialogConfig 
	 * @param context
	 */
	public void createCustomDialog(AlertCommonDialogConfig dialogConfig,Context context){
			if (context!=null) {
				this.activity  = (Activity)context;
				// Nothing is shown for a null context or an activity that is already finishing.
				if (!activity.isFinishing()) {
					//  显示Dialog
					AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
					dialog.showAlertDialog(context);
				}
			}
		
	}
	// 点击确认按钮时的回调方法
	public void onClickYes(android.content.DialogInterface dialog, HashMap objHashMap) {
		//点击确定后销毁 dailog
		dialog.dismiss();
		// In this class isFinishActivity is set only after a failed download, so the OK on the
		// error dialog also closes the activity.
		if (isFinishActivity) {
			activity.finish();
		}
		
	}
	/**
	 * 用户下载新版本
	 * 版本下载下载过程中，显示下载进度
	 * @param context
	 */
	public void showDownLoadProgressDialog(Context context,final String Url) {
			if (!CommonUtils.isNull(Url)) {
				activity = (Activity)context;
				progressDialog = new ProgressFormatDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle("软件更新");
				progressDialog.setCancelable(false);
				progressDialog.show();
				// The dialog's message and maximum are set from the queued task once
				// FileDownLoaderUtil knows the file name and size. Progress then arrives through
				// handler.
				ExecutorServiceUtil.enqueue(new Runnable() {
					@Override
					public void run() {
						fileDownLoader = new FileDownLoaderUtil(handler, Url);
						/**
						 * 显示内容
						 */
						progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName() + " 下载中... ");
						progressDialog.setDMax(fileDownLoader.getFileSize());
						fileDownLoader.fileDownLoad();
					}
				});
			
			}
	}

	/**
	 * 显示一个进度条用于 用户下载新版本
	 *  @param context 上下文 
	 */
	public void showDownLoadProgress(Context context, final ProgressBar progressBar,final String Url, final DownloadListener downloadListener) {
		if (!CommonUtils.isNull(Url)) {
			this.activity = (Activity)context;
			final Handler progressHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bundle data = null;
					switch (msg.what) {
					case 1:
						data = msg.getData();
						int size = data.getInt("size");
						progressBar.setProgress(size);
						// 按long计算百分比，避免大文件时溢出
						int result = (int) ((long) size * 100 / progressBar.getMax());
						downloadListener.onSchedule(result);
						break;
					case 2:
						downloadListener.onLoad(2);
						// Installs using the activity captured when the download started.
						fileDownLoader.installUpdateApk(activity);
						break;
					case -1:
						downloadListener.onLoad(-1);
						break;
					default:
						break;
					}
				}
			};
			
			ExecutorServiceUtil.enqueue(new Runnable() {
				@Override
				public void run() {
					fileDownLoader = new FileDownLoaderUtil(progressHandler, Url);
					fileDownLoader.fileDownLoad();
					progressBar.setMax(fileDownLoader.getFileSize());
				}
			});
		}
	}
	
	/**
	 * 用户下载新版本
	 * 将消息发送到主线程Handler，用以更新下载条
	 */
	private Handler handler = new Handler() {
		// Handler for showDownLoadProgressDialog. It is created with the no-argument constructor,
		// so it binds to the looper of the thread that constructs this object.
		@Override
		public void handleMessage(Message msg) {
			Bundle data = null;
			switch (msg.what) {
			case 1:
				data = msg.getData();
				int size = data.getInt("size");
				progressDialog.setDProgress(size);
				break;
			case 2:
				progressDialog.setMessage("文件下载完成");
				progressDialog.dismiss();
				// The activity is finished before the install call, which still uses that activity
				// reference.
				activity.finish();
				fileDownLoader.installUpdateApk(activity);
				break;
			case -1:
				progressDialog.dismiss();
				creatCommonDialog(Dialog_Type_Info, "文件下载失败，请重新再试!", activity);
				// Set after the failure dialog is shown. Its OK button reads the flag at click
				// time, so the activity still closes.
				isFinishActivity = true;
				break;
			default:
				break;
			}
		}
	};

	
	/** 下载回调监听 */
	public DownloadListener mDownloadListener;

	public interface DownloadListener {
		/**
		 * 下载进度
		 * @param progress 回调进度
		 */
		void onSchedule (int progress);
		/**
		 * 下载结束
		 * @param result 
		 */
		void onLoad(int result);
	}
	 /**
	  * Only stores the listener; the download methods in this class take their listener as a
	  * parameter and do not read this field.
	  */
	 public void setDownloadEndListener(DownloadListener downloadListener) {
		mDownloadListener = downloadListener;
	 }
}

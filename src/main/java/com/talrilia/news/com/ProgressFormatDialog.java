/*
 * ProgressDialog whose max and progress setters post the change to the dialog's window view. A
 * background download thread can therefore call them, and the change is applied later on the UI
 * thread.
 */
package com.talrilia.news.com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度对话框，最大值和进度可在非界面线程中设置
 */
public class ProgressFormatDialog extends ProgressDialog {

	public ProgressFormatDialog(Context context) {
		super(context);
	}

	public void setDMax(final int max) {
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				setMax(max);
			}
		});
	}

	public void setDProgress(final int progress) {
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				setProgress(progress);
			}
		});
	}
}

/*
 * Opens a date picker preset to the given calendar's day and reports the chosen date to the
 * listener.
 */
package com.talrilia.trade.component;

import java.util.Calendar;

import android.app.Activity;
import android.app.DatePickerDialog;

/**
 * 日期选择对话框，初始为给定日期；嵌在父界面中的界面在父界面上弹出。
 */
public class MyDatePickerDialog {

	public static void showDatePickerDialog(Activity activity, Calendar calendar,
			DatePickerDialog.OnDateSetListener listener) {
		Activity owner = activity.getParent() != null ? activity.getParent() : activity;
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
		// unchanged.
		new DatePickerDialog(owner, listener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}

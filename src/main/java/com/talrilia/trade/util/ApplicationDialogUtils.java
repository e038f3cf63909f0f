/*
 * Wraps AlertCommonDialog for simple one-button messages and for configs the caller builds, and
 * makes itself the handler target for the default OK button.
 */
package com.talrilia.trade.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

public class ApplicationDialogUtils {


	/**
	 * creatCommonDialog uses these constants as dialog titles.
	 */
	public static final String Dialog_Type_Info = "提示信息";
	public static final String Dialog_Type_Error = "Error";
	public static final String Dialog_Type_Warning = "Warning";

	public Activity activity;

	/**
	 * When true, onClickYes also finishes the stored activity; nothing in this class sets it.
	 */
	boolean isFinishActivity = false;

	public void creatCommonDialog(String dialogType, String msg, Context context) {

		activity = (Activity)context;
		AlertCommonDialogConfig c = new AlertCommonDialogConfig();
		c.setTitle(dialogType);
		c.setMessage(msg);
		c.setYesButton("确定");
		c.setYesButtonClickName("onClickYes");
		c.setYesButtonClickMethodParam(new HashMap());
		c.setEventClickobj(this);
		AlertCommonDialog dialog = new AlertCommonDialog(c);
		dialog.showAlertDialog(context);
	}

	public void createCustomDialog(AlertCommonDialogConfig c, Context context) {

		if (context != null) {
			activity = (Activity) context;
			// A null or finishing context shows nothing; creatCommonDialog makes no such check.
			if (!activity.isFinishing()) {
				AlertCommonDialog dialog = new AlertCommonDialog(c);
				dialog.showAlertDialog(context);
			}
		}
	}


	public void onClickYes(android.content.DialogInterface dialog,
			HashMap objHashMap) {

		dialog.dismiss();

		if (isFinishActivity) {
			activity.finish();
		}
	}


}

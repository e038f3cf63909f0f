/*
 * Shows an AlertDialog built from an AlertCommonDialogConfig and sends each button click to a
 * method, looked up by name, on the config's event object. showAlertDialog builds the dialog on
 * the top-level activity, and configDialog fills in the builder. The click listeners call
 * eventHandlerProxy, which finds the handler and invokes it by reflection. The listeners read the
 * config only when a button is clicked, so changing the config after the dialog is shown changes
 * which handler runs.
 */
package com.talrilia.trade.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Method;
import java.util.HashMap;

/********************************************************************
通用提示对话框。
标题、消息、图标和按钮文字由 AlertCommonDialogConfig 配置；
按钮点击时，在 EventClickobj 对象上按名称查找并调用响应函数，
响应函数签名须为：
public void xxx(android.content.DialogInterface dialog, HashMap objHashMap)
****************************************************************************/

public class AlertCommonDialog {
	
	private AlertCommonDialogConfig objConfig;
	public AlertCommonDialog(AlertCommonDialogConfig obj)
	{
		objConfig = obj;
	}
	
	
	public void showAlertDialog(Context context)
	{  
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity =(Activity) context;
		
		// When this activity is embedded in a parent, the dialog is built on the parent so it uses
		// the outer window.
		Activity subact = activity.getParent();
		Activity father;
		if(subact != null )
		{
			father = subact;
		}
		else
		{
			father = activity;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(father);
		
 
		builder = (AlertDialog.Builder) configDialog(objConfig,builder);
		 
		AlertDialog  setWindowTypeDialog = builder.create();
		 
		setWindowTypeDialog.show();
		
	}
	private Object configDialog(AlertCommonDialogConfig config,
			AlertDialog.Builder   dialog)
	{
		  
		String title = config.getTitle();
		if(CommonUtils.isNull(title)==false)
			dialog.setTitle(title);
		
		CharSequence msg = config.getMessage();
		dialog.setMessage(msg);

		// Pressing Back closes the dialog without running either handler.
		dialog.setCancelable(true);
		
		int icon_id = config.getIcon();
		// An icon id of 0 (the config default) or below leaves the dialog without an icon.
		if(icon_id>0)
		{
			dialog.setIcon(icon_id);
		}
		
		String yesString = config.getYesButton();
		if(CommonUtils.isNull(yesString)==false)
			dialog.setPositiveButton(yesString, new DialogInterface.OnClickListener()
			     {
			     	public void onClick(DialogInterface dialog, int whichButton)
			     	{ 
			     		eventHandlerProxy (objConfig.getYesButtonClickName(),dialog,objConfig.getYesButtonClickMethodParam(),objConfig.getEventClickobj());
			     	}
			     });	
		
		String noString = config.getNoButton();
		if(CommonUtils.isNull(noString)==false)
			dialog.setNegativeButton(noString, new DialogInterface.OnClickListener()
			     {
			     	public void onClick(DialogInterface dialog, int whichButton)
			     	{ 
			     		eventHandlerProxy (objConfig.getNoButtonClickName(),dialog,objConfig.getNoButtonClickMethodParam(),objConfig.getEventClickobj());
			     	}
			     });
	
		return dialog;
		
	}
	
	private void  eventHandlerProxy (String methodName,DialogInterface dialog,HashMap hashMap,Object eventObj)
	{
		//run the configured click handler method by name on eventObj
		Method objMethod; 
		try
		{
			// public void eventClickMethod(DialogInterface dialog,HashMap objMap)
			objMethod = eventObj.getClass().getMethod(methodName, DialogInterface.class,HashMap.class);	 
			
			try
			{
				objMethod.invoke(eventObj, dialog,hashMap);
			}
			catch(Exception  exc)
			{
				LogUtils.e("AlertCommonDialog", exc.getMessage());
			}
			
		}
		catch(Exception e)
		{
			LogUtils.e("AlertCommonDialog", e.getMessage());
		}
	}

}

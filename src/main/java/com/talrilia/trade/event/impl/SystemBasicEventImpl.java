/*
 * Shared base class for the screen event handlers. onDataRefeshHandle checks each response before
 * a subclass handles it. A null response closes the activity's dialog. Request 1000 sets
 * TradeUtility.isExchKey and replays the activity's cached requests. Any other response has its
 * res_code checked for 2001, 3001, 5002 or 5003, and those codes open a toast or a dialog. Each
 * dialog's buttons point back to the public onClick methods of the same object. The static
 * isShowLoginDialog flag keeps one re-login dialog open at a time across every subclass instance.
 */
package com.talrilia.trade.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.talrilia.trade.TradeActivity;
import com.talrilia.trade.TradeMainActivity;
import com.talrilia.trade.activity.basic.SystemBasicActivity;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public abstract class SystemBasicEventImpl {

	/**
	 * 是否显示登陆提示框
	 */
	private static boolean isShowLoginDialog = false;
	
	/**
	 * 请求返回数据统一处理
	 * @param viewHashMap
	 * @param requestID
	 * @param state
	 * @param dataContext
	 * @param isRefresh
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID,int state,DataContext dataContext,boolean isRefresh){
		// Callers must store the current screen under the key "activity"; the cast requires a
		// SystemBasicActivity or subclass.
		SystemBasicActivity sbActivity = (SystemBasicActivity)viewHashMap.get("activity");
		if(dataContext==null){
			sbActivity.closeDialog(0);
		}else if(requestID == 1000){
			TradeUtility.isExchKey = true;
			sbActivity.sendRequestOfRequestCache();
		}else{
			String error_code = dataContext.getRes_code();
			//还未登录系统统一提示
			if("2001".equals(error_code)){
				// On the login screen itself a 2001 clears the key info and shows a
				// connection-timeout toast instead of a prompt to log in again.
				if(sbActivity instanceof TradeActivity){//登录界面收到2001请求，提示连接超时
					TradeUtility.clearKeyInfo();
					ToastBasic.showToast(sbActivity, "连接服务器超时，请稍后再试");
				}else{
					showLoginDialog(sbActivity,"尚未登录或登录连接已失效,请重新登录");
				}
			}else if("3001".equals(error_code)){
				// The message is res_msg followed by the code in brackets, e.g. a message "X" with
				// code 3001 shows as "X[3001]".
				showLoginDialog(sbActivity,dataContext.getRes_msg()+"["+dataContext.getRes_code()+"]");
			}else if("5002".equals(error_code)){
				// Codes 5002 and 5003 take the same path to the sign dialog.
				showSignDialog(sbActivity,dataContext.getRes_msg()+"["+dataContext.getRes_code()+"]");
			}else if("5003".equals(error_code)){
				showSignDialog(sbActivity,dataContext.getRes_msg()+"["+dataContext.getRes_code()+"]");
			}
		}
	}
	
	/**
	 * 刷新
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_refresh(View view,HashMap<String, Object> param){
		SystemBasicActivity activity = (SystemBasicActivity)param.get("activity");
		activity.onRefresh();
	}
	
	/**
	 * 提示重新登录
	 * @param context
	 * @param errorInfo
	 */
	private synchronized void showLoginDialog(Activity context,String errorInfo) {
		// The synchronized check-then-set on the static flag stops two responses that arrive
		// together from opening two dialogs.
		if(!isShowLoginDialog){
			isShowLoginDialog = true;
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
			alertConfig.setTitle("温馨提示");
			alertConfig.setMessage(errorInfo);
			//ok
			alertConfig.setYesButton("确认");
			// The handler is given as a method name on the object passed to setEventClickobj, so
			// this string has to match onClickLoginOK below.
			alertConfig.setYesButtonClickName("onClickLoginOK");
			
			// This map comes back to the handler as its viewHashMap argument.
			HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
			viewHashMapObj.put("activity", context);
			alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
			alertConfig.setEventClickobj(this);
			dialogUtils.createCustomDialog(alertConfig, context);
		}
	}
	
	/**
	 * If the main activity is still live, this clears TradeUtility. Inside a parent it switches to
	 * TradeActivity; otherwise it finishes.
	 */
	public void onClickLoginOK(DialogInterface quxiaoBtnView,HashMap<String, Object> viewHashMap){
		if(TradeMainActivity.intance!=null && !TradeMainActivity.intance.isFinishing()){
			TradeUtility.clear();
			if(TradeMainActivity.intance.getParent()!=null){
				TradeMainActivity.intance.moveNextActivity(TradeActivity.class, null, 0);
			}else{
				TradeMainActivity.intance.finish();
			}
			isShowLoginDialog = false;
		}
	}
	
	/**
	 * Empty handler named by the sign dialog's cancel button.
	 */
	public void onClickNo(DialogInterface quxiaoBtnView,HashMap<String, Object> viewHashMap){
		
	}
	
	/**
	 * 签约提示框（错误码5002、5003）
	 * @param context
	 * @param message
	 */
	private void showSignDialog(Activity context,String message) {
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("温馨提示");
		alertConfig.setMessage(message);
		//yes
		alertConfig.setYesButton("确认");
		alertConfig.setYesButtonClickName("onClickSignOK");
		//no
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", context);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		alertConfig.setEventClickobj(this);
		dialogUtils.createCustomDialog(alertConfig, context);
	}

	/**
	 * Asks the main activity to switch to the "businessapply" page when it exists.
	 */
	public void onClickSignOK(DialogInterface quxiaoBtnView,HashMap<String, Object> viewHashMap){
		if(TradeMainActivity.intance != null){
			TradeMainActivity.intance.moveActivity("businessapply");	
		}
	}
}

/*
 * A broadcast receiver that forwards a refresh result to a handler object by reflection, like the
 * HashMap-based receiver but passing an Activity. The activity and handler must be set through the
 * setters before a broadcast arrives. onReceive reads the request id, state and refresh flag,
 * casts the serializable "content" extra to an ArrayList, and invokes a public
 * onDataRefeshHandle(Activity, int, int, ArrayList, boolean) on the handler. Errors during lookup
 * or in the handler are logged and swallowed.
 */
package com.talrilia.news.service.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class RefreshDataBroadcastReceiver2 extends BroadcastReceiver {

	/**
	 * Forwarded as the handler's first argument; it is null until setActivityObj is called.
	 */
	private Activity activityObj = null;
	private Object eventHandleInterface = null;

	/**
	 * 
	 * @Title: setActivityObj
	 * @Description: 设置事件处理Activity
	 * @param activityObj
	 */
	public void setActivityObj(Activity activityObj) {
		this.activityObj = activityObj;
	}
	
	/**
	 * 
	 * @Title: setEventHandleInterface
	 * @Description: 设置事件处理接口对象
	 * @param obj
	 */
	public void setEventHandleInterface(Object obj) {
		this.eventHandleInterface = obj;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no extras this is null and the reads below throw outside any catch.
		Bundle dataBundle = intent.getExtras();
		int requestID = dataBundle.getInt("requestID");
		int state = dataBundle.getInt("state");
		boolean isRefresh = dataBundle.getBoolean("isRefresh");
		// An extra that is serializable but not an ArrayList throws ClassCastException here, which
		// nothing catches; an absent extra gives null.
		ArrayList<?> dataList = (ArrayList<?>)dataBundle.getSerializable("content");
		// Unlike the other receiver, the hex id follows the tag with no "0x", e.g. 4097 gives
		// "BroadcastReceiver1001".
		LogUtils.d("BroadcastReceiver" + Integer.toHexString(requestID), "dataList is null " + (dataList == null));
		try {
			dataRefreshHandlerProxy(activityObj, requestID, state, dataList, isRefresh, eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

	// Calls onDataRefeshHandle on the handler object by reflection
	private void dataRefreshHandlerProxy(Activity activity, int id, int state, ArrayList<?> dataList, boolean isRefresh, Object eventHandlerObj) throws ApplicationException {
		try {
			String methodName = "onDataRefeshHandle";
			// The handler's method must be public with exactly these parameter types; an Activity
			// subclass as the first parameter type is not matched.
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName, new Class[]{Activity.class, int.class, int.class, ArrayList.class, boolean.class});
			try {
				// Any exception the handler throws comes back wrapped, is printed, and is logged.
				objMethod.invoke(eventHandlerObj, new Object[]{activity, id, state, dataList, isRefresh});
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			// A lookup failure, such as a null handler or no matching method, is only logged here,
			// with no stack trace.
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

}

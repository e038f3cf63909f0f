/*
 * A broadcast receiver that unpacks a refresh result from an intent and hands it to a handler
 * object by reflection. Callers set the view map and handler through the two setters before the
 * receiver gets a broadcast. onReceive reads the request id, state, refresh flag and a parcelable
 * list, then looks up a public method named onDataRefeshHandle taking (HashMap, int, int,
 * ArrayList, boolean) on the handler and invokes it. A missing method or any error thrown by the
 * handler is logged, not rethrown.
 */
package com.talrilia.news.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Passed through untouched as the handler's first argument; it may still be null when a
	 * broadcast arrives.
	 */
	private HashMap<String,Object> viewHashMapObj = null;
	/**
	 * If still null at broadcast time, getClass throws, and the outer catch in the proxy logs it.
	 */
	private Object eventHandleInterface = null;
	
	public void setViewHashMapObj(
			HashMap<String, Object> viewHashMapObj) {
		this.viewHashMapObj = viewHashMapObj;
	}
	
	public void setEventHandleInterface(Object object) {
		this.eventHandleInterface = object;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent with no extras yields null here, and the reads below would then throw outside
		// any catch.
		Bundle dataBundle = intent.getExtras();
		// Missing keys read as 0 for the ints and false for the flag.
		int requestID = dataBundle.getInt("requestID");
		int state = dataBundle.getInt("state");
		boolean isRefresh = dataBundle.getBoolean("isRefresh");
		ArrayList<?> dataList = dataBundle.getParcelableArrayList("content");
		// The tag shows the id in hex, e.g. 4097 becomes "0x1001".
		LogUtils.d("BroadcastReceiver 0x" + Integer.toHexString(requestID), "dataList is null " + (dataList == null));
		try {
			dataRefreshHandlerProxy(viewHashMapObj, requestID, state, dataList, isRefresh, eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}
	
	// Calls onDataRefeshHandle on the handler object by reflection
	private void dataRefreshHandlerProxy(HashMap<String,Object> hashMapObj, int id, int state, ArrayList<?> dataList, boolean isRefresh, Object eventHandlerObj) throws ApplicationException {
		try {
			String methodName = "onDataRefeshHandle";
			// getMethod finds only public methods, inherited ones included, whose parameter types
			// match exactly, so a handler declaring int as Integer or ArrayList as List is not
			// found.
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName, new Class[]{HashMap.class, int.class, int.class, ArrayList.class, boolean.class});
			try {
				// The ints and boolean are boxed for the call; an exception from the handler
				// arrives wrapped, and its logged message may then be null.
				objMethod.invoke(eventHandlerObj, new Object[]{hashMapObj, id, state, dataList, isRefresh});
			} catch (Exception e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception ex) {
			LogUtils.e("dataRefreshHandlerProxy", ex.getMessage());
			ex.printStackTrace();
		}
	}

}

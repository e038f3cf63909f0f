/*
 * Relays a refresh broadcast to a handler object found at run time: onReceive unpacks the request
 * id, state, refresh flag and a DataContext from the extras, and dataRefreshHandlerProxy calls the
 * handler's onDataRefeshHandle by reflection, passing the view map along. Both forwarded objects
 * come from the setters and must be set before a broadcast arrives.
 */
package com.talrilia.trade.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver {

	private HashMap<String, Object> viewHashMapObj = null;
	private Object eventHandleInterface = null;

	public void setViewHashMapObj(HashMap<String, Object> viewHashMapObj) {
		this.viewHashMapObj = viewHashMapObj;
	}

	public void setEventHandleInterface(Object eventHandleInterface) {
		this.eventHandleInterface = eventHandleInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sender must attach extras; with none, getExtras returns null and the next line
		// throws. A missing int key reads as 0 and a missing boolean as false.
		Bundle dataBundle = intent.getExtras();
		int requestID = dataBundle.getInt("requestID");
		int state = dataBundle.getInt("state");
		boolean isRefresh = dataBundle.getBoolean("isRefresh");
		DataContext dataContext = (DataContext) dataBundle
				.getSerializable("content");// 需要通过key而不是直接转换
		// For a requestID of 4096 the tag reads BroadcastReceiver 0x1000.
		LogUtils.d("BroadcastReceiver 0x" + Integer.toHexString(requestID),
				"dataList is null "+(dataContext == null));
		try {
			dataRefreshHandlerProxy(viewHashMapObj, requestID, state,
					dataContext, isRefresh, eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

	/**
	 * dataRefresh数据刷新处理，含多参数
	 * 
	 * @param hashMapObj
	 * @param id
	 * @param state
	 * @param list
	 * @param isRefresh
	 * @param eventHandlerObj
	 * @throws ApplicationException
	 */
	private void dataRefreshHandlerProxy(HashMap<String, Object> hashMapObj,
			int id,
			int state,
			DataContext list,
			boolean isRefresh, Object eventHandlerObj)
			throws ApplicationException {
		try {
			String methodName = "onDataRefeshHandle";
			// getMethod matches only a public method with exactly these parameter types; a null
			// handler or a missing method ends in the outer catch and is only logged.
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
					HashMap.class, int.class, int.class, DataContext.class,
					boolean.class);
			try {
				objMethod.invoke(eventHandlerObj, hashMapObj, id, state, list,
						isRefresh);
			} catch (Exception e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

}

/*
 * Static registry of the current Activity, the application Context and the local data service. The
 * setters fill it, and each getter returns the value last set, or null before any set.
 * getMultResourceObject and getStockBaseInfoToList read resources through the stored Context. So
 * setAppContext, or getMultResourceObjectToAcvity, which stores its activity there, must run
 * first.
 */
package com.talrilia.trade.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.service.SystemBasicLocalDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述:资源管理器工具类
 */
public class ResourceManagerUtils {
	/** Task Activity Context */
	private static Activity activity = null;

	/** 程序全局上下文对象 */
	private static Context context = null;

	/** 本地数据访问接口 */
	private static SystemBasicLocalDataService localService = null;

	/**
	 * The constructor is private because only the static members are used.
	 */
	private ResourceManagerUtils() {
	}

	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}

	public static void setLocalService(
			SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}

	public static void setAppContext(Context appContext) {
		context = appContext;
	}

	public static Context getAppContext() {
		return context;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}

	/**
	 * 方法描述: 通过输入的int型控件的Id的数组，获取其对应的在布局文件中声明的Text属性的值
	 * 
	 * @param resourceIdArray
	 *            资源ID数组
	 * @return 返回的值 : ArrayList
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray) {
		if (resourceIdArray == null) {
			return null;
		}

		// 获取传递进来的数组长度
		int arrayLength = resourceIdArray.length;

		// An empty array gives null, the same as a null array, not an empty list.
		if (0 == arrayLength){
			return null;
		}

		ArrayList viewListResult = new ArrayList();

		for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
			try {
				LogUtils.d( "getMultResourceObject","get Resource ID : "
						+ "0x"
						+ Integer.toHexString(resourceIdArray[arrayIndex]));

				CharSequence tempViewObj = context.getResources().getText(
						resourceIdArray[arrayIndex]);

				viewListResult.add(tempViewObj);
			} catch (Exception e) {
				// One failed lookup drops the whole result instead of returning a partial list.
				return null;
			}
		}

		return viewListResult;
	}

	/**
	 * 方法描述: 通过输入的int型控件的Id的数组，获取其对应的Vew对象数组
	 * 
	 * @param viewArray
	 *            资源ID数组
	 * @param activity
	 *            Context
	 * @return 返回的值 : ArrayList
	 */
	public static ArrayList getMultResourceObjectToAcvity(int[] viewArray,
			Activity activity) throws ApplicationException {
		if (viewArray == null) {
			return null;
		}

		// 获取传递进来的数组长度
		int arrayLength = viewArray.length;

		if (0 == arrayLength){
			return null;
		}

		ArrayList viewListResult = new ArrayList();

		// As a side effect, this replaces the shared application Context with the given activity.
		ResourceManagerUtils.setAppContext(activity);

		for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
			try{
				// findViewById returns null for an id absent from the layout, so the list can hold
				// nulls without any exception.
				View tempViewObj = activity.findViewById(viewArray[arrayIndex]);
				viewListResult.add(tempViewObj);
			}catch (Exception e) {
				LogUtils.e( "getMultResourceObjectToAcvity",e.getMessage().toString());
				return null;
			}

		}

		return viewListResult;
	}

	/**
	 * 方法描述: 根据配制在string-array的内容获取其对应的list对象
	 * 
	 * @param stockBaseInfoResName
	 * @return List<String>
	 */
	public static List<String> getStockBaseInfoToList(int stockBaseInfoResName) {

		String[] tempStockBaseInfoArray = context.getResources()
				.getStringArray(stockBaseInfoResName);

		// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
		// remove items; an unknown id throws from getStringArray above.
		return Arrays.asList(tempStockBaseInfoArray);
	}


}

/*
 * Holds application-wide state in static fields (a Context, an Activity and a
 * SystemBasicLocalDataService) and offers lookups that read through that Context or through a
 * given Activity. The shared context must be set before getMultResourceObject or
 * getStockBaseInfoToList run. It is set either directly with setAppContext or as a side effect of
 * getMultResourceObjectToAcvity. Each field is a plain static, so the last setter call wins for
 * every caller.
 */
package com.talrilia.news.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.news.service.basic.SystemBasicLocalDataService;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceManagerUtils {

	/**
	 * Shared by the static lookups here, and replaced whenever getMultResourceObjectToAcvity runs.
	 */
	private static Context context;

	private static Activity activity;

	private static SystemBasicLocalDataService localService;

	private ResourceManagerUtils() {
	}

	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}

	public static void setLocalService(SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}

	/**
	 * 设置应用上下文
	 * 
	 * @param context
	 */
	public static void setAppContext(Context context) {
		ResourceManagerUtils.context = context;
	}

	/**
	 * 获取应用上下文
	 * 
	 * @return
	 */
	public static Context getAppContext() {
		return context;
	}

	/**
	 * 获取应用对象
	 * 
	 * @return
	 */
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}

	/**
	 * 根据资源Id数组获取资源对象列表
	 * <p>
	 * 在调用前必须配合setAppContext()、setActivity()等方法使用，设置应用上下文
	 * </p>
	 * 
	 * @param resourceIdArray
	 * @return
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray) {
		// Null or empty input returns null, not an empty list.
		if (resourceIdArray == null)
			return null;
		int idSize = resourceIdArray.length;
		if (idSize == 0)
			return null;
		ArrayList viewListResult = new ArrayList();
		for (int i = 0; i < idSize; i++) {
			try {
				LogUtils.d("getMultResourceObject",
						"get Resource ID : 0x"
								+ Integer.toHexString(resourceIdArray[i]));
				// Collects each resource's text, not a View. Any failure, such as a context that
				// was never set or an unknown id, drops the partial list and returns null.
				Object tempViewObj = context.getResources().getText(
						resourceIdArray[i]);
				viewListResult.add(tempViewObj);
			} catch (Exception e) {
				return null;
			}
		}
		return viewListResult;
	}

	/**
	 * 根据View Id数组获取View对象列表，同时将activity设为应用上下文
	 * 
	 * @param viewArray
	 * @param activity
	 * @return
	 */
	public static ArrayList getMultResourceObjectToAcvity(int[] viewArray,
			Activity activity) throws ApplicationException {

		if (viewArray == null)
			return null;
		int idSize = viewArray.length;
		if (idSize == 0)
			return null;
		ArrayList viewListResult = new ArrayList();
		// Overwrites the shared context with this activity before the lookups, so later
		// getMultResourceObject calls resolve through it.
		setAppContext(activity);

		for (int i = 0; i < idSize; i++) {
			try {
				// An id with no matching view adds null to the list rather than failing. Only a
				// thrown exception, such as one from a null activity, produces the null result.
				View tempViewObj = activity.findViewById(viewArray[i]);
				viewListResult.add(tempViewObj);
			} catch (Exception e) {
				LogUtils.e("getMultResourceObjectToAcvity",
						String.valueOf(e.getMessage()));
				return null;
			}

		}
		return viewListResult;
	}

	/**
	 * 将资源文件中的String数组转换成List
	 * 
	 * @param stockBaseInfoResName
	 * @return
	 */
	public static List getStockBaseInfoToList(int stockBaseInfoResName) {
		String[] tempStockBaseInfoArray = context.getResources()
				.getStringArray(stockBaseInfoResName);
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
		// throws UnsupportedOperationException. An unknown id or an unset context is not caught
		// here.
		return Arrays.asList(tempStockBaseInfoArray);
	}
}

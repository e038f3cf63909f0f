package com.talrilia.news.group;

import com.talrilia.news.com.CommonUtils;

/**
 * Helpers of the my-stocks tab.
 */
public class StockUtil {

	/**
	 * Splits a quote response as ActivityRequestContext.requestSplit does: UTF-8 text, rows divided
	 * by ";" and cells by ",". Returns null for a null or empty response.
	 */
	public static String[][] requestSplit(byte[] data) throws Exception {
		if (data == null) {
			return null;
		}
		String responseData = CommonUtils.toUTF8Str(data);
		if (responseData == null || "".equals(responseData)) {
			return null;
		}
		String[] tempSplit = CommonUtils.split(responseData, ";");
		if (tempSplit == null) {
			return null;
		}
		String[][] result = new String[tempSplit.length][];
		for (int ii = 0; ii < result.length; ii++) {
			result[ii] = CommonUtils.split(tempSplit[ii], ",");
		}
		return result;
	}
}

/*
 * Base for request packages. Subclasses supply the header size, the HTTP method, the query string
 * and response decoding. This class holds the request id, a state that starts at -1, and the raw
 * response bytes in tempData. Its helpers decode those bytes once, either as plain text or split
 * into a two-level table, and clear tempData afterwards.
 */
package com.talrilia.analysiscommon.data.request;

import com.talrilia.analysiscommon.utils.ACCommonUtils;

import java.util.HashMap;

public abstract class ACommonDataPackage {

	public static final int HEADER_LEN = 1;
	public static final int HEADER_LEN_STATE = 2;
	public static final int HEADER_LEN_NUM_STATE = 3;
	public static final int HEADER_EMPTY = 0;

	public static final String SHARE_NEWS = "SHARE";

	protected static final String NAME_VALUE_SEPARATOR = "=";
	protected static final String PARAMETER_SEPARATOR = "&";

	public static final String BITMAP_NAME = "name";
	public static final String BITMAP_BINARY_DATA = "bitmap_data";

	public abstract int headerSize();

	public abstract String getRequestMethod();

	/**
	 * http协议中，get请求的请求参数
	 * 
	 * @return String
	 */
	public abstract String getRequestData();

	public abstract Object getData() throws Exception;

	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_POST = "POST";

	protected int requestID;
	protected int state = -1;
	protected String cookie;
	/**
	 * Raw response bytes. requestSplit and getDataToStr set this to null after reading, so a
	 * second call to either returns null.
	 */
	protected byte[] tempData;

	/**
	 * 一级分隔符
	 */
	protected String COMPARTA = ";";
	/**
	 * 二级分隔符
	 */
	protected String COMPARTB = ",";

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * POST参数
	 */
	public HashMap<String, String> getPostParams() {
		return null;
	}

	public HashMap<String, Object> getBitmapDatas() {
		return null;
	}

	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public String getCookie() {
		return cookie;
	}

	/**
	 * 进行字符串认识，将字符串解成二维数组
	 * 
	 * @throws Exception
	 */
	protected String[][] requestSplit() throws Exception {
		// Returns null when there are no bytes or they decode to an empty string. Otherwise the
		// text is split on COMPARTA (;) into rows, and each row is split on COMPARTB (,) into
		// cells.
		String[][] result = null;
		if (tempData != null) {
			String responseData = ACCommonUtils.toUTF8Str(tempData);
			tempData = null;
			if (!(responseData == null || "".equals(responseData))) {
				result = null;
				String[] tempSplit = ACCommonUtils.split(responseData,
						COMPARTA);
				if (tempSplit != null) {
					result = new String[tempSplit.length][];
					for (int ii = 0; ii < result.length; ii++) {
						result[ii] = ACCommonUtils
								.split(tempSplit[ii], COMPARTB);
					}
				}
			}
		}
		return result;
	}

	public String getDataToStr(String encoding) throws Exception {
		String s = null;
		if (tempData != null && tempData.length > 0) {
			StringBuffer sbf = new StringBuffer();
			sbf.append(ACCommonUtils.toStr(tempData, encoding));
			tempData = null;
			// Asks the runtime to collect garbage once the byte array is dropped; the call is only
			// a hint.
			System.gc();
			s = sbf.toString();
		}
		return s;
	}
}

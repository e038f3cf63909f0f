/*
 * Base class for request packages. A subclass supplies the HTTP method, the request string,
 * optional POST form fields and image uploads, and the header size; after the reply arrives, the
 * subclass's getData decodes the body stored by setTempData using requestSplit or getDataToStr.
 * Both decoders consume the body by clearing tempData, so a later call returns null until new data
 * is set.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 请求数据包的基类：子类给出请求方式、请求参数和包头大小，应答数据由HttpClient通过setTempData存入
 */
public abstract class DataPackage {

	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_POST = "POST";

	public static final String BITMAP_NAME = "name";
	public static final String BITMAP_BINARY_DATA = "bitmap_data";

	protected int requestID;
	/**
	 * 应答状态，HttpClient设置前为-1
	 */
	protected int state = -1;
	protected String cookie;
	protected byte[] tempData;

	/**
	 * 一级分隔符
	 */
	protected String COMPARTA = ";";
	/**
	 * 二级分隔符
	 */
	protected String COMPARTB = ",";

	public DataPackage() {
		super();
	}

	/**
	 * 包头中4字节整数的个数：0无包头，1长度，2长度和状态，3长度、总数和状态
	 */
	public abstract int headerSize();

	public abstract String getRequestMethod();

	/**
	 * http协议中的请求参数
	 */
	public abstract String getRequestData();

	public abstract Object getData() throws Exception;

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getCookie() {
		return cookie;
	}

	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	/**
	 * POST表单参数，无则为null
	 */
	public HashMap<String, String> getPostParams() {
		// Returns no form fields by default; subclasses that post a form override it.
		return null;
	}

	/**
	 * 需要上传的图片（BITMAP_NAME、BITMAP_BINARY_DATA），无则为null
	 */
	public HashMap<String, Object> getBitmapDatas() {
		return null;
	}

	/**
	 * 将应答数据按UTF-8解成字符串，先按COMPARTA再按COMPARTB拆成二维数组；无数据时为null
	 */
	protected String[][] requestSplit() throws Exception {
		String[][] result = null;
		if (tempData != null) {
			String responseData = CommonUtils.toUTF8Str(tempData);
			// The body is dropped once it is decoded, so a second call returns null.
			tempData = null;
			if (!CommonUtils.isNull(responseData)) {
				String[] tempSplit = CommonUtils.split(responseData, COMPARTA);
				if (tempSplit != null) {
					result = new String[tempSplit.length][];
					for (int ii = 0; ii < result.length; ii++) {
						result[ii] = CommonUtils.split(tempSplit[ii], COMPARTB);
					}
				}
			}
		}
		return result;
	}

	/**
	 * 将应答数据按指定编码转为字符串；无数据时为null
	 */
	public String getDataToStr(String encoding) throws Exception {
		String s = null;
		// An empty body yields null, and unlike in requestSplit it stays in tempData.
		if (tempData != null && tempData.length > 0) {
			s = CommonUtils.toStr(tempData, encoding);
			tempData = null;
		}
		return s;
	}

	/**
	 * URL-encodes a request parameter value in the given charset; null stays null, and the value is
	 * kept as it is if the charset is not supported.
	 */
	protected static String urlEncode(String value, String charset) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}

/*
 * Static helpers for the trading code: string checks and conversions, decimal formatting, yyyyMMdd
 * date conversion, text width measurement, reflective resource and class lookup, and a network
 * check. Most string helpers start from isNull, which counts the literal text "null" as empty. As
 * a result, split, formatStr and parseDateStr treat that text like a missing value. No state is
 * kept between calls.
 */
package com.talrilia.trade.util;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 *
 * 描述:公共方法类
 */
public class CommonUtils {
	/**
	 * 方法描述:判断字符串是否为空
	 * @param checkStr 检验的字符串
	 * @return true/false，true表示字符串为空，false表示字符串非空
	 */
	public static boolean isNull(String checkStr){
		boolean result = false;
		if(checkStr == null){
			result = true;
		}else{
			// The literal text "null" counts as empty too, so isNull("null") is true while
			// isNull(" ") is false.
			if((checkStr.length() == 0) || "null".equals(checkStr)){
				result = true;
			}
		}
		return result;
	}

	/**
	 * 方法描述：判断为否为数字
	 * @param str string
	 * @return false/true false表示不是数字，true表示数字
	 */
	public static boolean isNum(String str) {
		boolean result = false;
		if (isNull(str)) {
			return false;
		}
		try {
			// Double.parseDouble also accepts forms such as "1e3", "NaN" and surrounding spaces,
			// so these count as numbers here.
			Double.parseDouble(str);
			result = true;
		} catch (NumberFormatException e) {
		}
		return result;
	}

	/**
	 * 方法描述:为空字符串，转化为非空字符串
	 * @param checkStr 检验的字符串
	 * @return result 若checkStr值为null返回""，若checkStr值不为null返回checkStr 
	 */
	public static String getStr(String checkStr){
		// Unlike isNull, only a real null is replaced; the text "null" is returned unchanged.
		String result = "";
		if(checkStr != null){
			result = checkStr;
		}
		return result;
	}

	/**
	 * 方法描述：将指定位置的字符转大写
	 * @param scr 转换的字符串
	 * @param index 转大写的字符位置
	 * @return 返回转换后的字符串
	 */
	public static String  upperCaseString (String scr,int index){
		String message = "超出边界";
		if(index>=scr.length())
			LogUtils.d( "upperCaseString",message);
		char[] charStr = scr.toCharArray();
		charStr[index] = Character.toUpperCase(charStr[index]);
		return String.valueOf(charStr);
	}


	/**
	 * 方法描述:将字节数组转换为UTF8编码的字符串
	 * @param source 源字节数组
	 * @return 字符串
	 * @throws Exception
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		try {
			return source != null ? new String(source, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}
	
	/**
	 * 方法描述:将字节数组转换为指定编码的字符串
	 * @param source 源字节数组
	 * @param encoding 编码
	 * @return 字符串
	 * @throws Exception
	 */
	public static String toStr(byte[] source,String encoding) throws Exception {
		try {
			return source != null ? new String(source, encoding) : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported Encoding Exception" + e);
		}
	}
	
   /**
	 * 方法描述:字符串split方法的改进,对于split字符串为""的时候可以处理 
	 * @param source 被拆分的字符串
	 * @param split 拆分服
	 * @return 拆分后的字符串数组，拆分的时候，不包括拆分符，对于连续的拆分符之间按照空串处理
	 */
	public static String[] split(String source, String split) {
		if (isNull(source)) {
			return null;
		}
		if (isNull(split)) {
			return new String[] { source };
		}
		// This is a plain text search, not a regex as in String.split, and empty pieces are kept:
		// "a,,b" with "," gives ["a", "", "b"], and "a," gives ["a", ""].
		Vector<String> vector = new Vector<String>();
		int index1 = 0;
		int index2 = source.indexOf(split, index1);
		while (index2 != -1) {
			vector.add(source.substring(index1, index2));
			index1 = index2 + split.length();
			index2 = source.indexOf(split, index1);
		}
		// index1 never passes source.length(), so the tail is always added; when the source ends
		// with the separator the tail is the empty string.
		if (index1 <= source.length()) {
			vector.add(source.substring(index1));
		}

		return vector.toArray(new String[vector.size()]);
	}

	/**
	 * 描述：判断“.”后有几位
	 *
	 * @param d 校验的数字
	 * @return 小数位数
	 */
	public static int getDoubleNum(String d) {
		int i = 0;
		// String.valueOf turns a null argument into "null", which isNull rejects, so null yields
		// 0.
		String str = String.valueOf(d);
		if (!isNull(str)) {
			// Only the characters after the first dot are counted: "12.345" gives 3, "1.2.3" gives
			// 1, and "12." gives 0 because String.split drops the trailing empty piece.
			String[] array = str.split("\\.");
			if (array != null && array.length >= 2) {
				String b = array[1];
				if (b != null) {
					i = b.length();
				}
			}
		}
		return i;
	}

	/** 小数格式转换
	 * @param d
	 * @param sacle
	 * @return
	 */
	public static double round(double d, int sacle) {
		//四舍五入
		return BigDecimal.valueOf(d).setScale(sacle, BigDecimal.ROUND_HALF_UP).doubleValue();

	}
	/**
	 * 描述:余额格式转换
	 * @param str
	 * @param len
	 * @return
	 */
	public static String formatStr(String str,int len){
		String result = "";
		if (isNull(str)) {
			return result;
		}
		// With len 2, "12.3" becomes "12.30" and "12.3456" becomes "12.34", cut rather than
		// rounded. "12" has no dot and is returned as is, and anything after a second dot is
		// dropped.
		String[] arr = str.split("\\.");
		if (arr == null || arr.length == 0) {
			return result;
		}
		if (arr.length == 1) {
			return arr[0];
		}
		String temp = arr[1];
		if (temp.length() >= len) {
			temp = temp.substring(0, len);
		} else {
			for (int i = temp.length(); i < len; i++) {
				temp += "0";
			}
		}
		return arr[0] + "." + temp;
	}
	public static String getCurrentTimeStr() {
		Calendar curCalendar = Calendar.getInstance();
		// A new SimpleDateFormat is made on each call because that class keeps mutable state, so
		// one shared instance could not serve several threads at once; the default time zone
		// applies.
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(curCalendar.getTime());
	}

	public static String getTimeStr(Calendar curCalendar) {
		
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(curCalendar.getTime());
	}
	
	public static Calendar parseDateStr(String str) {
		if (isNull(str)) {
			return null;
		}
		 
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			// The format is lenient by default, so out-of-range fields roll over instead of
			// failing; text it cannot parse at all returns null.
			Date date = df.parse(str);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar; 
		} catch (ParseException e) { 
			e.printStackTrace();
		}
		return null;
	}
	
	public static int getStringWeight(String str, int fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		return (int) paint.measureText(str);
	}
		
	public static String getTalriliaTradeString(Context context, String string_id) {
		int str_id = -1;
		try {
			// The name is looked up in R.string by reflection; a missing field throws, which
			// leaves the id at -1 so null is returned.
			str_id = GenRUtil.getResourceId("string", string_id);
		} catch (Exception e) {
		}
		if (str_id == -1)
			return null;
		return context.getString(str_id);
	}
	
	public static Class<?> getStockClassName() {
		String className = GlobalInfo.STOCK_CLASS;
		Class<?> targetActivityClass = null;
		try {
			// The class is resolved by name at run time, so the class named by
			// GlobalInfo.STOCK_CLASS must exist in the app or null is returned.
			targetActivityClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return targetActivityClass;
	}
	public static boolean CheckNetwork(Context context) {// 判断网络是否可用
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any exception, such as a missing service, also leaves the result false.
			if(cwjManager.getActiveNetworkInfo()!=null){
				flag = cwjManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {

		}
		return flag;
	}
}

package com.talrilia.news.com;

import android.graphics.Paint;

import com.talrilia.news.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

/**
 * 平台内使用的公共方法的集合类
 * 
 */
public class CommonUtils {

	/**
	 * <p>
	 * 判断字符串是否为<code>null</code>或<code>""</code>
	 * </p>
	 * 
	 * <pre>
	 * CommonUtils.isNull(null)      = true
	 * CommonUtils.isNull("")        = true
	 * CommonUtils.isNull("aa")  = false
	 * </pre>
	 * 
	 * @param checkStr
	 *            需要检验的字符串
	 * @return String 当字符串为<code>null</code>或<code>""</code>时，返回<code>true</code>；否则返回<code>false</code>
	 *         .
	 */
	public static boolean isNull(String checkStr) {
		boolean result = false;
		if (checkStr == null) {
			result = true;
		}

		else if (checkStr.length() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * <p>
	 * 将字符串的指定位置字母转为大写
	 * </p>
	 * 
	 * <pre>
	 * CommonUtils.upperCaseString("android", 2)  = "anDroid"
	 * CommonUtils.upperCaseString("android", 3)  = "andRoid"
	 * </pre>
	 * 
	 * @param scr
	 *            需要处理的字符串
	 * @param index
	 *            需要转换的字符索引
	 * @return String 转换后的字符串；<code>index</code> 超出字符串长度时记录日志
	 */
	public static String upperCaseString(String scr, int index) {
		String EA_1001 = "超出边界";
		if (index >= scr.length()) {
			LogUtils.d("upperCaseString", EA_1001);
		}

		char[] charStr = scr.toCharArray();
		charStr[index] = Character.toUpperCase(charStr[index]);
		return String.valueOf(charStr);

	}


	/**
	 * 将数组按UTF8编码转换为字符串
	 * 
	 * @param source
	 *            转换的字节串
	 * @return String 转换后的UTF8编码字符串
	 * @throws Exception
	 *             字符集编码异常
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		try {
			String strRes = null;
			if (source != null) {
				strRes = new String(source, "UTF-8");
			}
			return strRes;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}

	/**
	 * 将数组按GBK形式编码转换为字符串
	 * 
	 * @param source
	 *            转换的字节串
	 * @return String 转换后的GBK编码字符串
	 * @throws Exception
	 *             字符集编码异常
	 */
	public static String toGBKStr(byte[] source) throws Exception {
		try {
			String strRes = null;
			if (source != null) {
				strRes = new String(source, "GBK");
			}
			return strRes;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}

	/**
	 * 将数组按指定的字符集编码转换为字符串
	 * 
	 * @param source
	 *            转换的字节串
	 * @param encoding
	 *            字符集编码
	 * @return String 转换后的字符串
	 * @throws Exception
	 *             字符集编码异常
	 */
	public static String toStr(byte[] source, String encoding) throws Exception {
		try {
			String strRes = null;
			if (source != null) {
				strRes = new String(source, encoding);
			}
			return strRes;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported " + encoding + " Encoding Exception" + e);
		}
	}

	/**
	 * 将字符串按单个分隔符串分割，如果不满足分割条件，则原样返回 把字符串按指定的分隔字符分割到字符数组。
	 * 
	 * @param source
	 *            分割前字符串
	 * @param split
	 *            分割符
	 * @return String[] 分割后的字符串数组，内容为分割符之间的子串
	 */
	public static String[] split(String source, String split) {
		if (isNull(source)) {
			return null;
		} else if (isNull(split)) {
			return new String[] { source };
		}

		Vector<String> vector = new Vector<String>();
		int startIndex = 0;
		int endIndex = -1;
		while ((endIndex = source.indexOf(split, startIndex)) != -1) {
			vector.add(source.substring(startIndex, endIndex));
			startIndex = endIndex + split.length();
		}

		// 加入最后一个单元(或唯一的单元)
		if (startIndex <= source.length()) {
			vector.add(source.substring(startIndex));
		}

		// 向量转换成字符串数组返回
		return vector.toArray(new String[vector.size()]);
	}
	
	public static int getStringWeight(String str,int fontSize){
		Paint p = new Paint();
		p.setTextSize(fontSize);
		return (int)p.measureText(str); 
		
	}
	
	public static boolean isEmpty(List<?> list){
		return list == null || list.isEmpty();
		
	}
}

/*
 * Maps market-type codes, as the short strings the server sends, to named constants, and adds
 * helpers that classify or rewrite a code. Several constants share a value (SZS, ZXBZ, CYBZ and
 * HS300 are all "4"; HZS, SZ180 and SZ50 are all "3"), so a string comparison cannot tell those
 * apart.
 */
package com.talrilia.news.data.entity;

import com.talrilia.news.R;

/**
 * 股票市场类型
 */
public class StockType {
	/**
	 * A股
	 */
	public static final String HSA = "1";
	/**
	 * B股
	 */
	public static final String HSB = "2";
	/**
	 * 深股
	 */
	public static final String SZS = "4";
	/**
	 * 沪股
	 */
	public static final String HZS = "3";
	/**
	 * 板块
	 */
	public static final String BOARD = "11";
	/**
	 * 港股
	 */
	public static final String HSTOCK = "12";
	/**
	 * 港股指数
	 */
	public static final String HSTOCK_ZS = "13";
	/**
	 * 基金
	 */
	public static final String CLOSEFUND = "6";
	/**
	 * 开放基金
	 */
	public static final String OPENFUND = "7";
	/**
	 * 权证
	 */
	public static final String QZ = "9";
	/**
	 * 期货
	 */
	public static final String FUTURES = "10";
	/**
	 * 中小板
	 */
	public static final String ZXBZ = "4";
	/**
	 * 创业板
	 */
	public static final String CYBZ = "4";
	/**
	 * 主力国债
	 */
	public static final String ZZZS = "5";
	/**
	 * 上证180 
	 */
	public static final String SZ180 = "3";
	/**
	 * 沪深300
	 */
	public static final String HS300 = "4";
	
	/*
	 * 上证50
	 */
	public static final String SZ50 = "3";
	
	
	/**
	 * 指数期货
	 */
	public static final String STOCKFUTURES = "14";
	
	/**
	 * 债券期货
	 */
	public static final String BONDFUTURES = "15";
	
	/**
	 * Grouped with the two fund codes in isFundBond.
	 */
	public static final String LOAD = "8";
	
	/**
	 * False for null or empty input, and true only for the codes "6", "7" and "8".
	 */
	public static boolean  isFundBond(String stockmark)
	{
		boolean isObjectMark = false;
		if(stockmark == null || stockmark.length() == 0)
		{
			return isObjectMark;
		}
		if(stockmark.equals(CLOSEFUND)||stockmark.equals(OPENFUND)||stockmark.equals(LOAD))
		{
			isObjectMark = true;
		}
		return isObjectMark;
	}
	
	/**
	 * Because other constants share SZS's and HZS's values, codes such as ZXBZ or SZ180 also
	 * return true here.
	 */
	public static boolean isAlertBoo(String stockMark)
	{
		boolean isObjectMark = false;
		if(stockMark== null || "".equals(stockMark))
		{
			return isObjectMark;
		}
		if(stockMark.equals(HSA)||stockMark.equals(HSB)||stockMark.equals(HZS)||stockMark.equals(SZS)||stockMark.equals(ZZZS))
		{
			isObjectMark = true;
		}
		return isObjectMark;
	}
	
	
	/**
	 * 获取统计图标的请求命令
	 * @param stockMark
	 * @return
	 */
	public static int getKLCommand(String stockMark) {
		// Only bond futures get their own command; every other market uses the default K-line
		// command, and a null market code throws NullPointerException.
		int requestID = R.string.COMMAND_LAYOUT_KLINE;
		if (stockMark.equals(BONDFUTURES)) {
			requestID = R.string.COMMAND_FUTURES_BOND_KL;
		}
		return requestID;
	}
	
	/**
	 * Reclassifies index-futures codes starting with TF or tf as bond futures; e.g. code "TF01"
	 * with mark "14" returns "15". Any other input is returned unchanged.
	 */
	public static String getStockMark(String stockCode, String stockMark) {
		if ((stockCode.startsWith("TF") || stockCode.startsWith("tf")) && stockMark.equals(STOCKFUTURES)) {
			stockMark = BONDFUTURES;
		}
		return stockMark;
	}
	
	/**
	 * 债券期货的内部编码是自己设置的
	 * @param stockMark
	 * @param innerCode
	 * @param stockCode
	 * @return
	 */
	public static String getInnerCode(String stockMark, String innerCode, String stockCode) {
		// For bond futures the inner code is rebuilt as "cffex" plus the stock code; e.g. "TF01"
		// becomes "cffexTF01". Otherwise the given inner code is returned.
		String tempCode = innerCode;
		if (stockMark.equals(BONDFUTURES)) {
			tempCode = "cffex" + stockCode;
		}
		return tempCode;
	}
}

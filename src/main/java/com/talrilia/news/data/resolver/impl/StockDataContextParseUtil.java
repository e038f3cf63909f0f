/*
 * Maps each request command to the ordered list of attribute IDs its response cells carry, and
 * maps JSON header field names to the same IDs. The static block fills both maps when the class
 * loads, so they are ready before arrayToBean runs. arrayToBean looks up a request's layout and
 * copies cell i of a row into the StockDataContext attribute named by the i-th ID.
 */
package com.talrilia.news.data.resolver.impl;

import com.talrilia.news.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情数据的字段布局：每个请求返回的一行（快照行或走势图的头部）中各单元格对应的属性标识，
 * 以及json格式头部字段名与属性标识的对应。
 * <p>
 * 属性标识（与StockDataContext、StockImageEntity一致）：1 内码，2 市场，3 代码，4 名称，5 最新价，6 涨跌，
 * 7 涨跌幅，8 换手率，9 成交量，16 成交额，17 量比，18 涨速，19 振幅，20 开盘，21 最高，22 最低，23 昨收，
 * 24 时间，25 股本（K线为总手），32 市值，33 市盈率，34 流通，35 平盘家数，36 上涨家数，37 下跌家数，38 持仓量，
 * 39 日增仓，40 昨结算，41 买价，48 卖价，49 买量，50 卖量，51 序号（从1起），65 价格权。
 * 价格类单元格带"+"/"-"表示相对昨收的涨跌；涨跌幅、换手率、振幅不带"%"；成交量、成交额带"万"/"亿"。
 */
public class StockDataContextParseUtil {

	/** 个股、指数、板块、港股、基金、债券的快照行 */
	private static final int[] STOCK_ROW = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23 };
	/** 按内码查询的快照行另带序号 */
	private static final int[] CODE_ROW = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23, 51 };
	/** 股指期货快照行 */
	private static final int[] FUTURES_ROW = { 1, 2, 3, 4, 5, 6, 7, 9, 21, 22, 23, 38, 39, 40, 41, 48, 49, 50 };
	/** 搜索结果行 */
	private static final int[] SEARCH_ROW = { 1, 2, 3, 4 };
	/** 个股（含港股、基金）分时头部 */
	private static final int[] RT_HEAD = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 20, 21, 22, 23, 24, 25, 32, 33, 34, 65 };
	/** 指数、板块分时头部：带涨跌家数 */
	private static final int[] INDEX_HEAD = { 1, 2, 3, 4, 5, 6, 7, 9, 16, 20, 21, 22, 23, 24, 34, 35, 36, 37, 65 };
	/** 股指期货分时头部 */
	private static final int[] FUTURES_HEAD = { 1, 2, 3, 4, 5, 6, 7, 9, 16, 20, 21, 22, 24, 38, 40, 65 };
	/** K线头部 */
	private static final int[] KLINE_HEAD = { 1, 2, 3, 4, 5, 6, 7, 20, 21, 22, 23, 24, 25, 65 };

	/**
	 * Keyed by string resource IDs used as request commands; several keys share one layout array,
	 * so changing an array's contents changes every command mapped to it.
	 */
	public static final Map<Integer, int[]> RETURN_KEY_MAP = new HashMap<Integer, int[]>();

	/** json格式分时、K线头部的字段名 */
	public static final String[] MINUTE_INFO = { "Code", "Name", "Price", "UpDown", "UpDownRate", "Open", "High", "Low",
			"DateTime", "PriceWeight" };
	/**
	 * Same array object as MINUTE_INFO, not a copy.
	 */
	public static final String[] KLINE_INFO = MINUTE_INFO;
	public static final Map<String, Integer> RETURN_MINUTE_VALUE_MAP = new HashMap<String, Integer>();
	/**
	 * Alias of the minute map: a put through either name is seen through both.
	 */
	public static final Map<String, Integer> RETURN_KLINE_VALUE_MAP = RETURN_MINUTE_VALUE_MAP;

	static {
		int[] stockRows = { R.string.COMMAND_LAYOUT_DPFX, R.string.COMMAND_LAYOUT_ZDPH, R.string.COMMAND_LAYOUT_HSA,
				R.string.COMMAND_LAYOUT_HA, R.string.COMMAND_LAYOUT_SA, R.string.COMMAND_LAYOUT_ZX,
				R.string.COMMAND_LAYOUT_CY, R.string.COMMAND_LAYOUT_HKZS, R.string.COMMAND_LAYOUT_HKZB,
				R.string.COMMAND_LAYOUT_HKCYB, R.string.COMMAND_LAYOUT_HCG, R.string.COMMAND_LAYOUT_LCG,
				R.string.COMMAND_LAYOUT_GQG, R.string.COMMAND_LAYOUT_HSB, R.string.COMMAND_LAYOUT_HB,
				R.string.COMMAND_LAYOUT_SB, R.string.COMMAND_LAYOUT_ZJH, R.string.COMMAND_LAYOUT_HOT,
				R.string.COMMAND_LAYOUT_ICB, R.string.COMMAND_LAYOUT_DY, R.string.COMMAND_LAYOUT_CHENGFEN,
				R.string.COMMAND_FUND_OPEN, R.string.COMMAND_FUND_CLOSE, R.string.COMMAND_BOND_COUNTRY,
				R.string.COMMAND_BOND_ENTERPRISE, R.string.COMMAND_BOND_FINANCE, R.string.COMMAND_BOND_CONVERT };
		// Every listed command gets the plain snapshot layout; a HashMap keeps one value per key,
		// so a command also put later would take the later layout.
		for (int id : stockRows) {
			RETURN_KEY_MAP.put(id, STOCK_ROW);
		}
		// These three commands use CODE_ROW, which adds the sequence cell 51, so their rows need
		// 18 cells instead of 17.
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZXG, CODE_ROW);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZJLL, CODE_ROW);
		RETURN_KEY_MAP.put(R.string.COMMAND_PMD_MARK, CODE_ROW);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_QZZJS, FUTURES_ROW);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SEARCH, SEARCH_ROW);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT, RT_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_RT, RT_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_HK_RT, RT_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_ZS, INDEX_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_HK_RT_ZS, INDEX_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_STOCKFUTURES_RT, FUTURES_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_FUTURES_BOND_RT, FUTURES_HEAD);
		RETURN_KEY_MAP.put(R.string.COMMAND_FUTURES_BOND_PRICE, FUTURES_HEAD);
		int[] klines = { R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN,
				R.string.COMMAND_KL_THIRTY_MIN, R.string.COMMAND_KL_HOUR, R.string.COMMAND_KL_WEEK,
				R.string.COMMAND_KL_MONTH, R.string.COMMAND_KL_SEASON, R.string.COMMAND_KL_YEAR };
		for (int id : klines) {
			RETURN_KEY_MAP.put(id, KLINE_HEAD);
		}
		// Parallel to MINUTE_INFO: the loop pairs entry i of each, so "Code" maps to 3 and
		// "PriceWeight" to 65. Both arrays have 10 entries and must stay the same length, or the
		// loop breaks or leaves names unmapped.
		int[] ids = { 3, 4, 5, 6, 7, 20, 21, 22, 24, 65 };
		for (int i = 0; i < MINUTE_INFO.length; i++) {
			RETURN_MINUTE_VALUE_MAP.put(MINUTE_INFO[i], ids[i]);
		}
	}

	/**
	 * One row's cells in RETURN_KEY_MAP order; null when the request has no layout or the row
	 * is short. Extra cells are ignored.
	 */
	public static StockDataContext arrayToBean(int requestID, String[] row) {
		int[] ids = RETURN_KEY_MAP.get(requestID);
		// A short row would leave trailing attributes unset, so it is rejected whole. For
		// SEARCH_ROW a 3-cell row returns null, while a 5-cell row fills IDs 1 to 4 and ignores
		// the fifth cell.
		if (ids == null || row == null || row.length < ids.length) {
			return null;
		}
		StockDataContext stock = new StockDataContext(requestID);
		for (int i = 0; i < ids.length; i++) {
			// A null cell becomes an empty string and other cells are trimmed, so " abc " sets
			// "abc" and the setter never receives null.
			stock.setAttributeByID(ids[i], row[i] == null ? "" : row[i].trim());
		}
		return stock;
	}
}

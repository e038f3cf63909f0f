/*
 * Static tables that tell chart parsers which field each column of a reply record holds.
 * RETURN_IMAGE_DATA maps a request command's string resource id to the field order of its text
 * records. The two VALUE maps map JSON key names to the same field ids. All tables are filled once
 * in the static block, and a record's i-th column holds field ids[i] of its command's order.
 */
package com.talrilia.news.data.entity;

import com.talrilia.news.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形记录的字段标识，以及各请求返回记录中字段的顺序。
 * 文本记录以逗号分隔的整数组成（时间为yyyyMMddHHmm，价格以分为单位，成交量以股为单位，成交额以元为单位）。
 */
public class HisDataDecoder {
	/**
	 * Field ids run from 0 to 10; TOTALVOL and TOTALTURNOVER appear in none of the record orders
	 * here.
	 */
	public static final int TIMESTAMP = 0;
	public static final int OPEN = 1;
	public static final int HIGH = 2;
	public static final int LOW = 3;
	public static final int CLOSE = 4;
	public static final int PRECLOSE = 5;
	public static final int VOL = 6;
	public static final int TURNOVER = 7;
	public static final int TOTALVOL = 8;
	public static final int TOTALTURNOVER = 9;
	public static final int AVERAGE = 10;

	/** 分时记录：时间、价格、成交量、成交额（均价由客户端累计算出） */
	private static final int[] MINUTE_RECORD = { TIMESTAMP, CLOSE, VOL, TURNOVER };
	/** 指数分时记录另带均价 */
	private static final int[] INDEX_MINUTE_RECORD = { TIMESTAMP, CLOSE, VOL, TURNOVER, AVERAGE };
	/** 股指期货分时记录：成交量在最后，按合约乘数放大 */
	private static final int[] FUTURES_MINUTE_RECORD = { TIMESTAMP, CLOSE, TURNOVER, VOL };
	/** K线记录 */
	private static final int[] KLINE_RECORD = { TIMESTAMP, OPEN, HIGH, LOW, CLOSE, PRECLOSE, VOL, TURNOVER };

	/**
	 * Keyed by command resource id. E.g. a COMMAND_STOCKFUTURES_RT record reads as TIMESTAMP,
	 * CLOSE, TURNOVER, VOL, so its third column is the turnover, not the volume.
	 */
	public static final Map<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<Integer, int[]>();

	/** json格式分时数据的字段名 */
	public static final String[] MINUTE_IMAGE = { "Time", "Price", "Volume", "Amount", "AvgPrice" };
	/** json格式K线数据的字段名 */
	public static final String[] KLINE_IMAGE = { "Time", "Open", "High", "Low", "Close", "LastClose", "Volume", "Amount" };

	/**
	 * JSON key to field id: e.g. "AvgPrice" maps to AVERAGE and "LastClose" maps to PRECLOSE.
	 */
	public static final Map<String, Integer> RETURN_MINUTE_IMAGE_VALUE_MAP = new HashMap<String, Integer>();
	public static final Map<String, Integer> RETURN_KLINE_IMAGE_VALUE_MAP = new HashMap<String, Integer>();

	static {
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT, MINUTE_RECORD);
		RETURN_IMAGE_DATA.put(R.string.COMMAND_FUND_RT, MINUTE_RECORD);
		RETURN_IMAGE_DATA.put(R.string.COMMAND_HK_RT, MINUTE_RECORD);
		RETURN_IMAGE_DATA.put(R.string.COMMAND_FUTURES_BOND_RT, MINUTE_RECORD);
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_ZS, INDEX_MINUTE_RECORD);
		RETURN_IMAGE_DATA.put(R.string.COMMAND_HK_RT_ZS, INDEX_MINUTE_RECORD);
		RETURN_IMAGE_DATA.put(R.string.COMMAND_STOCKFUTURES_RT, FUTURES_MINUTE_RECORD);
		// All ten K-line periods share one record order.
		int[] kl = { R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN,
				R.string.COMMAND_KL_THIRTY_MIN, R.string.COMMAND_KL_HOUR, R.string.COMMAND_KL_WEEK,
				R.string.COMMAND_KL_MONTH, R.string.COMMAND_KL_SEASON, R.string.COMMAND_KL_YEAR,
				R.string.COMMAND_FUTURES_BOND_KL };
		for (int id : kl) {
			RETURN_IMAGE_DATA.put(id, KLINE_RECORD);
		}
		fill(RETURN_MINUTE_IMAGE_VALUE_MAP, MINUTE_IMAGE, new int[] { TIMESTAMP, CLOSE, VOL, TURNOVER, AVERAGE });
		fill(RETURN_KLINE_IMAGE_VALUE_MAP, KLINE_IMAGE,
				new int[] { TIMESTAMP, OPEN, HIGH, LOW, CLOSE, PRECLOSE, VOL, TURNOVER });
	}

	/**
	 * Pairs keys and ids by index. ids must be at least as long as keys, or the loop throws; extra
	 * ids are ignored.
	 */
	static void fill(Map<String, Integer> map, String[] keys, int[] ids) {
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], ids[i]);
		}
	}
}

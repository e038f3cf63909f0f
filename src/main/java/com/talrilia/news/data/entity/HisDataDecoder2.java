package com.talrilia.news.data.entity;

import com.talrilia.news.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 外汇图形记录的字段标识（与HisDataDecoder相同），json字段名，以及按交易时段换算分钟位置的工具。
 * 时间为yyyyMMddHHmmss，价格按价格权放大为整数。
 */
public class HisDataDecoder2 {
	public static final int TIMESTAMP = HisDataDecoder.TIMESTAMP;
	public static final int OPEN = HisDataDecoder.OPEN;
	public static final int HIGH = HisDataDecoder.HIGH;
	public static final int LOW = HisDataDecoder.LOW;
	public static final int CLOSE = HisDataDecoder.CLOSE;
	public static final int PRECLOSE = HisDataDecoder.PRECLOSE;
	public static final int VOL = HisDataDecoder.VOL;
	public static final int TURNOVER = HisDataDecoder.TURNOVER;
	public static final int TOTALVOL = HisDataDecoder.TOTALVOL;
	public static final int TOTALTURNOVER = HisDataDecoder.TOTALTURNOVER;
	public static final int AVERAGE = HisDataDecoder.AVERAGE;

	public static final Map<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<Integer, int[]>();

	public static final String[] MINUTE_IMAGE = HisDataDecoder.MINUTE_IMAGE;
	public static final String[] KLINE_IMAGE = HisDataDecoder.KLINE_IMAGE;
	public static final Map<String, Integer> RETURN_MINUTE_IMAGE_VALUE_MAP = HisDataDecoder.RETURN_MINUTE_IMAGE_VALUE_MAP;
	public static final Map<String, Integer> RETURN_KLINE_IMAGE_VALUE_MAP = HisDataDecoder.RETURN_KLINE_IMAGE_VALUE_MAP;

	private static final String TIME_FORMAT = "yyyyMMddHHmmss";

	static {
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT2, new int[] { TIMESTAMP, CLOSE, VOL, TURNOVER });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_KLINE2,
				new int[] { TIMESTAMP, OPEN, HIGH, LOW, CLOSE, PRECLOSE, VOL, TURNOVER });
	}

	/**
	 * Adds minutes to a yyyyMMddHHmmss time (a shorter yyyyMMddHHmm time is read and returned in
	 * its own form). An unreadable time is returned unchanged.
	 */
	public static String addTimeByMin(String time, int minutes) {
		if (time == null || time.length() < 12) {
			return time;
		}
		String format = TIME_FORMAT.substring(0, Math.min(time.length(), TIME_FORMAT.length()));
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(time));
			c.add(Calendar.MINUTE, minutes);
			return sdf.format(c.getTime());
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * The minute slot of a time within the trading periods ({start, end} as HHmm, an end past 2400
	 * running into the next day): 9:31 in {{930,1130},{1300,1500}} is slot 1 and 13:00 is slot
	 * 120. A time before the first period gives 0, one past the last the last slot; -1 when the
	 * time cannot be read.
	 */
	public static int findIndex(int[][] tradeTimes, String dateTime) {
		if (dateTime == null || dateTime.length() < 12) {
			return -1;
		}
		int hhmm;
		try {
			hhmm = Integer.parseInt(dateTime.substring(8, 12));
		} catch (NumberFormatException e) {
			return -1;
		}
		int minute = hhmm / 100 * 60 + hhmm % 100;
		int start0 = tradeTimes[0][0] / 100 * 60 + tradeTimes[0][0] % 100;
		if (minute < start0 && tradeTimes[tradeTimes.length - 1][1] > 2400) {
			minute += 24 * 60;
		}
		int index = 0;
		for (int[] period : tradeTimes) {
			int start = period[0] / 100 * 60 + period[0] % 100;
			int end = period[1] / 100 * 60 + period[1] % 100;
			if (minute < start) {
				return index;
			}
			if (minute <= end) {
				return index + minute - start;
			}
			index += end - start;
		}
		return index;
	}
}

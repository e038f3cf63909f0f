package com.talrilia.news.image.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;

import java.util.Locale;

/**
 * 行情图形与行情文字的工具：涨跌颜色与箭头、价格与成交量格式、字宽、时间格式。
 * 行情字段的前导"+"/"-"表示相对昨收的涨跌，只决定颜色，显示时去掉。
 */
public class ImageUtil {

	/** 上涨颜色（红） */
	public static int colorRise = 0xFFE0301E;
	/** 下跌颜色（绿） */
	public static int colorFall = 0xFF1E9E2E;
	/** 平盘颜色 */
	public static int colorUnchange = -13092808;

	/** K线数据已取到最早一根，不再向前请求 */
	public static boolean isKLDataEndBoo = false;
	/** 向前加载K线的请求已发出，尚未返回 */
	public static boolean isStartRequestMoreBoo = false;

	private static boolean isEmpty(String value) {
		return CommonUtils.isNull(value) || "--".equals(value.trim());
	}

	/** Red for a leading "+", green for "-", the unchanged colour otherwise. */
	public static int utilFuncGetPriceColor(String value) {
		if (isEmpty(value)) {
			return colorUnchange;
		}
		String v = value.trim();
		if (v.startsWith("+")) {
			return colorRise;
		}
		if (v.startsWith("-")) {
			return colorFall;
		}
		return colorUnchange;
	}

	/** The value without its sign; "--" when empty. */
	public static String utilFuncGetPriceValue(String value) {
		return utilFuncGetPriceValue(value, "--");
	}

	/** The value without its sign; emptyValue when empty. */
	public static String utilFuncGetPriceValue(String value, String emptyValue) {
		if (isEmpty(value)) {
			return emptyValue;
		}
		String v = value.trim();
		if (v.startsWith("+") || v.startsWith("-")) {
			v = v.substring(1);
		}
		return v;
	}

	/** A change shown with its sign; "--" when empty. */
	public static String utilFuncGetValue(String value) {
		return isEmpty(value) ? "--" : value.trim();
	}

	/** The up or down arrow for a signed change, none when unchanged. */
	public static int utilFuncGetImage(String value) {
		int color = utilFuncGetPriceColor(value);
		if (color == colorRise) {
			return R.drawable.arrow_rise;
		} else if (color == colorFall) {
			return R.drawable.arrow_fall;
		}
		return 0;
	}

	/** A scaled integer price as text: 1046 with point 2 gives "10.46". */
	public static String utilFuncIntToPrice(long value, int point) {
		if (point <= 0) {
			return String.valueOf(value);
		}
		double d = value / Math.pow(10, point);
		return String.format(Locale.US, "%." + point + "f", d);
	}

	/** A volume with 万 or 亿: 123456 gives "12.35万", 123456789 gives "1.23亿". */
	public static String utilFuncLongToVol(long vol) {
		long abs = Math.abs(vol);
		if (abs >= 100000000L) {
			return String.format(Locale.US, "%.2f亿", vol / 100000000.0);
		} else if (abs >= 10000L) {
			return String.format(Locale.US, "%.2f万", vol / 10000.0);
		}
		return String.valueOf(vol);
	}

	/** A decimal price as an integer in hundredths: "10.46" gives 1046; the sign is kept. */
	public static long getFloatToLong(String value) {
		if (CommonUtils.isNull(value)) {
			return 0;
		}
		try {
			return Math.round(Double.parseDouble(value.trim()) * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** P/E as shown: a negative or missing value shows "--". */
	public static String getPeratioStr(String value) {
		if (isEmpty(value)) {
			return "--";
		}
		try {
			if (Double.parseDouble(value.trim()) <= 0) {
				return "--";
			}
		} catch (NumberFormatException e) {
			return "--";
		}
		return value.trim();
	}

	/**
	 * The draw type of a chart time type: the adjusted (复权) week, month, season and year types
	 * draw as their plain type; all others as themselves.
	 */
	public static int getDrawType(int timeType) {
		switch (timeType) {
		case 7:
		case 8:
			return 6;
		case 10:
		case 11:
			return 9;
		case 13:
		case 14:
			return 12;
		case 16:
		case 17:
			return 15;
		default:
			return timeType;
		}
	}

	/** Pixel width of a text at a text size. */
	public static int getStringWeight(String text, int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) Math.ceil(paint.measureText(text == null ? "" : text));
	}

	/** Height of one text line of the paint. */
	public static int getLineHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static Bitmap getBitmap(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(ResourceManagerUtils.getAppContext().getResources(), resId);
		return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A yyyyMMddHHmm[ss] time (or HHmm[ss]) as text: type 0 "yyyy-MM-dd", 1 "MM-dd", 2 "HH:mm",
	 * 3 "yyyy-MM-dd HH:mm"; an unreadable time is returned as it is.
	 */
	public static String formatDate(String time, int type) {
		if (CommonUtils.isNull(time)) {
			return "";
		}
		String t = time.trim();
		if (t.length() == 4 || t.length() == 6) {
			t = "00000000" + t;
		}
		if (t.length() < 8) {
			return time;
		}
		String date = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8);
		String hm = t.length() >= 12 ? t.substring(8, 10) + ":" + t.substring(10, 12) : "";
		switch (type) {
		case 0:
			return date;
		case 1:
			return date.substring(5);
		case 2:
			return hm.length() > 0 ? hm : date;
		default:
			return hm.length() > 0 ? date + " " + hm : date;
		}
	}
}

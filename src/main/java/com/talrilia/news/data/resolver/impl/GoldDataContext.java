/*
 * Holds one precious metal quote as the reply's own text, tagged with the pid passed to parseData.
 * parseData builds one object per array entry. getAttributeBySortType then cleans values for
 * sorting: it strips a leading plus from changes and any leading sign from prices. Parceling
 * writes all thirteen fields as one string array, which the creator reads back by index in the
 * same order.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.news.com.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一条贵金属行情（metal.php的json数组中的一项）：fld_code、fld_name、fld_unit，价格fld_buy（带涨跌符号）、
 * fld_sell、fld_open、fld_high、fld_low、fld_close（昨收），涨跌fld_change、涨跌幅fld_rate（百分数），时间fld_time。
 */
public class GoldDataContext implements Parcelable {

	private String pid;
	private String code;
	private String name;
	private String unit;
	private String buy;
	private String sell;
	private String open;
	private String high;
	private String low;
	private String lastClose;
	private String change;
	private String rate;
	private String time;

	/** The rows of one pid's reply, in reply order. */
	public static ArrayList<GoldDataContext> parseData(String data, String pid) throws Exception {
		ArrayList<GoldDataContext> list = new ArrayList<GoldDataContext>();
		// The reply must be a JSON array of objects; anything else makes the constructor or
		// getJSONObject throw, and the whole parse fails.
		JSONArray array = new JSONArray(data.trim());
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			GoldDataContext g = new GoldDataContext();
			g.pid = pid;
			// optString turns a missing field into "", which signed and unsigned later treat as no
			// value.
			g.code = o.optString("fld_code");
			g.name = o.optString("fld_name");
			g.unit = o.optString("fld_unit");
			g.buy = o.optString("fld_buy");
			g.sell = o.optString("fld_sell");
			g.open = o.optString("fld_open");
			g.high = o.optString("fld_high");
			g.low = o.optString("fld_low");
			g.lastClose = o.optString("fld_close");
			g.change = o.optString("fld_change");
			g.rate = o.optString("fld_rate");
			g.time = o.optString("fld_time");
			list.add(g);
		}
		return list;
	}

	/** A change without its "+"; "" when missing. */
	private static String signed(String value) {
		// Both "--" and empty mean no value. For example, "+1.25" gives "1.25", while "-0.50"
		// keeps its minus, so a change still shows its direction.
		if (CommonUtils.isNull(value) || "--".equals(value)) {
			return "";
		}
		return value.startsWith("+") ? value.substring(1) : value;
	}

	/** A price: its sign only tells the day's direction, so it is dropped. */
	private static String unsigned(String value) {
		String v = signed(value);
		// For example, "-2345.60" gives "2345.60", and "+2345.60" gives the same, because signed
		// has already removed the plus.
		return v.startsWith("-") ? v.substring(1) : v;
	}

	/**
	 * The number a column sorts by: 2 latest (buy) price, 3 change %, 4 change, 5 open, 6 high,
	 * 7 low, 8 last close, 9 buy, 10 sell; "" when missing.
	 */
	public String getAttributeBySortType(int sortType) {
		switch (sortType) {
		// Cases 2 and 9 both read the buy price, so the latest price column and the buy column
		// sort alike.
		case 2:
		case 9:
			return unsigned(buy);
		case 3:
			return signed(rate);
		case 4:
			return signed(change);
		case 5:
			return unsigned(open);
		case 6:
			return unsigned(high);
		case 7:
			return unsigned(low);
		case 8:
			return unsigned(lastClose);
		case 10:
			return unsigned(sell);
		default:
			return "";
		}
	}

	public String getPid() {
		return pid;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public String getBuy() {
		return buy;
	}

	public String getSell() {
		return sell;
	}

	public String getOpen() {
		return open;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getLastClose() {
		return lastClose;
	}

	public String getChange() {
		return change;
	}

	public String getRate() {
		return rate;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The array order here must match the indexes read in createFromParcel.
		dest.writeStringArray(new String[] { pid, code, name, unit, buy, sell, open, high, low, lastClose, change,
				rate, time });
	}

	public static final Creator<GoldDataContext> CREATOR = new Creator<GoldDataContext>() {
		@Override
		public GoldDataContext createFromParcel(Parcel source) {
			String[] f = source.createStringArray();
			GoldDataContext g = new GoldDataContext();
			g.pid = f[0];
			g.code = f[1];
			g.name = f[2];
			g.unit = f[3];
			g.buy = f[4];
			g.sell = f[5];
			g.open = f[6];
			g.high = f[7];
			g.low = f[8];
			g.lastClose = f[9];
			g.change = f[10];
			g.rate = f[11];
			g.time = f[12];
			return g;
		}

		@Override
		public GoldDataContext[] newArray(int size) {
			return new GoldDataContext[size];
		}
	};
}

/*
 * Holds the chart indicator settings as static shared state: per indicator, the default
 * parameters, the current parameters, allowed {min, max} pairs and tip labels, all keyed by the
 * TARGET_* ids. initTargetData builds these maps, readTargetData then overwrites the current
 * values and the selected indices from SharedPreferences, and saveTargetData writes them back.
 * readTargetData writes into the arrays that initTargetData created, so initTargetData must run
 * first.
 */
package com.talrilia.news.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.news.R;
import com.talrilia.news.data.resolver.impl.StockFQDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TargetManager {
	public static final int TARGET_MA = 0;
	public static final int TARGET_BOLL = 1;
	public static final int TARGET_VOL = 2;
	public static final int TARGET_MACD = 3;
	public static final int TARGET_KDJ = 4;
	public static final int TARGET_RSI = 5;
	public static final int TARGET_BIAS = 6;
	public static final int TARGET_CCI = 7;
	/**
	 * Name of the SharedPreferences file used by save and read.
	 */
	private static final String TARGET_SAVE = "target_save";
	public static int REQUEST_KL_TYPE = R.string.COMMAND_LAYOUT_RT_ZS;
	public static int TARGET_SET_INDEX = 0; // 当前所设置公式
	public static int KL_INDEX = 4; // K线类型
	/**
	 * 复权类型
	 */
	public static int CFQ_INDEX = 2;

	/**
	 * Shared static cache keyed by string; it is not reset by initTargetData.
	 */
	public static Map<String, ArrayList<StockFQDataContext>>  fqMap = new HashMap<String, ArrayList<StockFQDataContext>>();//复权历史数据
	
	/**
	 * Persisted together with KL_INDEX and CFQ_INDEX under the keys "targetFooter",
	 * "targetHeader", "targetKL" and "targetCFQ".
	 */
	public static int TARGET_FOOTER_INDEX;
	public static int TARGET_HEADER_INDEX;
	
	/**
	 * Display names in TARGET_* order, so TARGET_STR[id] is the label for that id.
	 */
	public static final String[] TARGET_STR = {"MA(均线)", "BOLL(布林通道)",
			"VOL(成交量)", "MACD(移动平均线)", "KDJ(随机指标)", "RSI(相对强弱指标)",
			"BIAS(乖离率)", "CCI(顺势指标)"};

	/**
	 * Per indicator, one {min, max} string pair for each parameter, in the same order as its
	 * default array.
	 */
	public static Map<Integer, String[][]> target_maxmin = new HashMap<Integer, String[][]>(); // 每条最大最小值

	public static Map<Integer, String[]> target_default = new HashMap<Integer, String[]>(); // 默认值

	public static Map<Integer, String[]> target_value = new HashMap<Integer, String[]>(); // 当前值

	public static Map<Integer, String[]> target_info = new HashMap<Integer, String[]>(); // 公式tip信息

	/**
	 * TARGET_VOL gets no entry in any map. Calling this again discards any parameters loaded or
	 * edited since.
	 */
	public static void initTargetData() {
		// 默认值
		if (target_default == null) {
			target_default = new HashMap<Integer, String[]>();
		}
		target_default.clear();
		// getDefaultValue creates fresh arrays on each call, so target_default and target_value
		// never share an array, and editing current values leaves the defaults intact.
		getDefaultValue(target_default);

		// 当前值
		if (target_value == null) {
			target_value = new HashMap<Integer, String[]>();
		}
		target_value.clear();
		getDefaultValue(target_value);

		// 最大最小值
		if (target_maxmin == null) {
			target_maxmin = new HashMap<Integer, String[][]>();
		}
		target_maxmin.clear();
		String[][] ma = {{"1", "240"}, {"1", "240"}, {"1", "240"}};
		String[][] boll = {{"5", "100"}, {"1", " 10"}};
		String[][] macd = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};
		String[][] kdj = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};
		String[][] rsi = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
		String[][] bias = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
		String[][] cci = {{"2", "100"}};
		target_maxmin.put(TARGET_MA, ma);
		target_maxmin.put(TARGET_BOLL, boll);
		target_maxmin.put(TARGET_MACD, macd);
		target_maxmin.put(TARGET_KDJ, kdj);
		target_maxmin.put(TARGET_RSI, rsi);
		target_maxmin.put(TARGET_BIAS, bias);
		target_maxmin.put(TARGET_CCI, cci);

		// 通道信息
		if (target_info == null) {
			target_info = new HashMap<Integer, String[]>();
		}
		target_info.clear();
		String[] target_info_boll = {"标准差", "宽度    "};
		String[] target_info_macd = {"短期","长期","  M   "};
		String[] target_info_cci = {"N "};
		target_info.put(TARGET_BOLL, target_info_boll);
		target_info.put(TARGET_MACD, target_info_macd);
		target_info.put(TARGET_CCI, target_info_cci);
	}

	// 是否显示公式提示信息
	public static boolean isShowInfo(int targetIndex) {
		// Matches exactly the three ids given tip labels in target_info.
		return targetIndex == TARGET_BOLL || targetIndex == TARGET_MACD
				|| targetIndex == TARGET_CCI;
	}

	// 获取默认值
	private static void getDefaultValue(Map<Integer, String[]> tempValue) {
		String[] ma_default = {"5", "10", "30"};
		String[] boll_default = {"26", "2"};
		String[] macd_default = {"12", "26", "9"};
		String[] kdj_default = {"9", "3", "3"};
		String[] rsi_default = {"6", "12", "24"};
		String[] bias_default = {"6", "12", "24"};
		String[] cci_default = {"14"};
		tempValue.put(TARGET_MA, ma_default);
		tempValue.put(TARGET_BOLL, boll_default);
		tempValue.put(TARGET_MACD, macd_default);
		tempValue.put(TARGET_KDJ, kdj_default);
		tempValue.put(TARGET_RSI, rsi_default);
		tempValue.put(TARGET_BIAS, bias_default);
		tempValue.put(TARGET_CCI, cci_default);
	}

	/**
	 * Joins with commas, e.g. {"5", "10", "30"} gives "5,10,30"; a null array yields null, which
	 * saveTargetData stores as such.
	 */
	private static String getTargetStr(String[] targetValues) {
		if (targetValues == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try {
			int length = targetValues.length;
			for (int index = 0; index < length; index++) {
				sb.append(targetValues[index]);
				if (index < length - 1) {
					sb.append(",");
				}
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/**
	 * Overwrites the current array in place, slot by slot; e.g. "7,14" into MA {"5","10","30"}
	 * gives {"7","14","30"}. Extra parts overflow the array and the exception is caught after the
	 * earlier slots are already written; a missing map entry is caught the same way. Empty or null
	 * input changes nothing.
	 */
	public static void splitTargetStr(String targetStr, int targetIndex) {
		if (targetStr == null || "".equals(targetStr)) {
			return;
		}
		try {
			String[] targetStrs = targetStr.split(",");
			String[] tempTargets = target_value.get(targetIndex); // 当前值数组
			for (int index = 0; index < targetStrs.length; index++) {
				tempTargets[index] = targetStrs[index];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keys for the parameter strings are the decimal forms of the ids, such as "0" for MA and "3"
	 * for MACD; commit writes synchronously.
	 */
	public static void saveTargetData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("" + TARGET_MA, getTargetStr(target_value.get(TARGET_MA)));
		editor.putString("" + TARGET_BOLL, getTargetStr(target_value.get(TARGET_BOLL)));
		editor.putString("" + TARGET_MACD, getTargetStr(target_value.get(TARGET_MACD)));
		editor.putString("" + TARGET_KDJ, getTargetStr(target_value.get(TARGET_KDJ)));
		editor.putString("" + TARGET_RSI, getTargetStr(target_value.get(TARGET_RSI)));
		editor.putString("" + TARGET_BIAS, getTargetStr(target_value.get(TARGET_BIAS)));
		editor.putString("" + TARGET_CCI, getTargetStr(target_value.get(TARGET_CCI)));

		editor.putInt("targetKL", KL_INDEX);
		editor.putInt("targetFooter", TARGET_FOOTER_INDEX);
		editor.putInt("targetHeader", TARGET_HEADER_INDEX);
		editor.putInt("targetCFQ", CFQ_INDEX);
		editor.commit();
	}

	/**
	 * A stored -1 default means nothing was saved, so the current static index is kept.
	 */
	public static void readTargetData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE,
				Context.MODE_PRIVATE);
		String maStr = sp.getString("" + TARGET_MA, "");
		String bollStr = sp.getString("" + TARGET_BOLL, "");
		String macdStr = sp.getString("" + TARGET_MACD, "");
		String kdjStr = sp.getString("" + TARGET_KDJ, "");
		String rsiStr = sp.getString("" + TARGET_RSI, "");
		String biasStr = sp.getString("" + TARGET_BIAS, "");
		String cciStr = sp.getString("" + TARGET_CCI, "");

		int targetKL = sp.getInt("targetKL", -1);
		int targetFooterIndex = sp.getInt("targetFooter", -1);
		int targetHeaderIndex = sp.getInt("targetHeader", -1);
		int cfqIndex = sp.getInt("targetCFQ", -1);

		if (targetKL >= 0) {
			KL_INDEX = targetKL;
		}
		if (targetFooterIndex >= 0) {
			TARGET_FOOTER_INDEX = targetFooterIndex;
		}
		if (targetHeaderIndex >= 0) {
			TARGET_HEADER_INDEX = targetHeaderIndex;
		}
		if (cfqIndex >= 0) {
			CFQ_INDEX = cfqIndex;
		}

		// Parameter strings are applied after the indices; an empty string left by a missing key
		// is skipped inside splitTargetStr.
		splitTargetStr(maStr, TARGET_MA);
		splitTargetStr(bollStr, TARGET_BOLL);
		splitTargetStr(macdStr, TARGET_MACD);
		splitTargetStr(kdjStr, TARGET_KDJ);
		splitTargetStr(rsiStr, TARGET_RSI);
		splitTargetStr(biasStr, TARGET_BIAS);
		splitTargetStr(cciStr, TARGET_CCI);
	}

}

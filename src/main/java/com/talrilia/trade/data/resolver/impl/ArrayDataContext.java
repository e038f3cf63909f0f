/*
 * Parses a table-shaped JSON reply into per-column value arrays. The head lists columns by code,
 * each with a label and an optional show text. The body lists rows as arrays of cell strings in
 * head order. Values are stored column-wise in valueArrayMap, one array per code sized to the row
 * count, and are read back by code and row. addData appends a later page's rows when the column
 * codes match in the same order.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>
 * Description:通用数据转换基类，可返回单个数据，总条数，单个数组数据
 */
public class ArrayDataContext extends DataContext {
	private static final long serialVersionUID = 1L;

	private int total_count;

	private String[] codeArray;

	private Map<String, String> lableMap = new HashMap<String, String>();
	private Map<String, String[]> valueArrayMap = new HashMap<String, String[]>();
	private Map<String, String> showMap = new HashMap<String, String>();

	@Override
	public void jsonStr(String str) {
		if (CommonUtils.isNull(str) || str.length() < 2)
			return;
		// The outermost character on each side is cut off before the rest is parsed as one JSON
		// object.
		str = str.substring(1, str.length() - 1);
		JSONObject jot;
		try {
			jot = new JSONObject(str);
			// head and body are required keys; a missing one throws into the catch and leaves this
			// context partly or wholly empty.
			String head = jot.getString("head");
			String body = jot.getString("body");
			if (!CommonUtils.isNull(head)) {
				JSONArray jsonArray = new JSONArray(head);

				int iSize = jsonArray.length();
				codeArray = new String[iSize];
				for (int i = 0; i < iSize; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					codeArray[i] = jsonObj.getString("code");
					lableMap.put(codeArray[i], jsonObj.getString("lable"));
					if (!jsonObj.isNull("show"))
						showMap.put(codeArray[i], jsonObj.getString("show"));
				}

			}
			if (!CommonUtils.isNull(body)) {
				JSONArray jsonArray = new JSONArray(body);
				int jSize = jsonArray.length();
				if (jSize > 0) {
					total_count = jSize;
					if (codeArray != null) {
						for (int ii = 0; ii < codeArray.length; ii++) {
							// Every column gets jSize empty slots first, so rows can fill cells by
							// index; 3 rows and codes a, b give two arrays of length 3.
							valueArrayMap.put(codeArray[ii], new String[jSize]);
						}
					}
				} else {
					return;
				}

				for (int j = 0; j < jSize; j++) {
					String body_json = jsonArray.getString(j);
					JSONArray j_array = new JSONArray(body_json);
					// A row with more cells than there are codes ends parsing here and keeps the
					// earlier rows; a row with fewer cells leaves its trailing columns null.
					int iSize = j_array.length();
					// 未取到code表
					if (codeArray == null || codeArray.length < iSize)
						return;
					for (int i = 0; i < iSize; i++)
						setValue(codeArray[i], j_array.getString(i), j);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setValue(String code, String value, int index) {
		String[] valueArray = valueArrayMap.get(code);
		if (valueArray == null || index >= valueArray.length)
			return;
		valueArray[index] = value;
	}

	/**
	 * 获取单个指标值（非数组）
	 * 
	 * @param code
	 * @param index
	 * @return
	 */
	public String getValue(String code, int index) {
		String[] valueArray = valueArrayMap.get(code);
		if (valueArray == null || index >= valueArray.length)
			return null;
		return valueArray[index];
	}

	/**
	 * 获取指标数组
	 * 
	 * @param code
	 * @return
	 */
	public String[] getValue(String code) {
		// Returns the stored array itself, so a caller's writes change this context's data.
		String[] value = valueArrayMap.get(code);
		return value == null ? null : value;
	}

	/**
	 * 设置指标(主要用于加载更多时补算在一起显示)
	 * 
	 * @param adc
	 */
	public void addData(ArrayDataContext adc) {
		// An empty context takes over the other's maps and arrays by reference instead of merging
		// them.
		if (codeArray == null || total_count == 0) {
			this.codeArray = adc.codeArray;
			this.lableMap = adc.lableMap;
			this.valueArrayMap = adc.valueArrayMap;
			this.showMap = adc.showMap;
			this.total_count = adc.total_count;
			return;
		}

		// Merging needs the same codes in the same order; a mismatch, or a null code list on the
		// other side, returns with this context unchanged.
		if (adc.codeArray != null && codeArray.length == adc.codeArray.length) {
			for (int i = 0; i < codeArray.length; i++)
				if (!codeArray[i].equals(adc.codeArray[i]))
					return;
		} else {
			return;
		}

		total_count = total_count + adc.total_count;

		for (int i = 0; i < codeArray.length; i++) {
			// Each column is rebuilt at the new total length, with this side's values first and
			// then the other's: 20 rows plus 10 gives a 30-slot array with the new rows at 20 to
			// 29.
			String[] sum_array = new String[total_count];
			int src_len = 0;
			String[] src_array = valueArrayMap.get(codeArray[i]);
			String[] des_array = adc.valueArrayMap.get(adc.codeArray[i]);
			if (src_array != null) {
				src_len = src_array.length;
				System.arraycopy(src_array, 0, sum_array, 0, src_len);
			}
			if (des_array != null) {
				int des_len = des_array.length;
				int sub_len = total_count - src_len;
				if (sub_len >= des_len)
					System.arraycopy(des_array, 0, sum_array, src_len, des_len);
				else
					System.arraycopy(des_array, 0, sum_array, src_len, sub_len);
			}
			valueArrayMap.put(codeArray[i], sum_array);
		}
	}

	/**
	 * 获取指标名
	 * 
	 * @param code
	 * @return
	 */
	public String getLabel(String code) {
		return lableMap == null ? null : lableMap.get(code);
	}

	/**
	 * 获取指标单位注释text
	 * 
	 * @param code
	 * @return
	 */
	public String getShow(String code) {
		return showMap == null ? null : showMap.get(code);
	}

	/**
	 * 获取总条数
	 * 
	 * @return
	 */
	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public String[] getCodeArray() {
		return codeArray;
	}

	public void setCodeArray(String[] codeArray) {
		this.codeArray = codeArray;
	}
}

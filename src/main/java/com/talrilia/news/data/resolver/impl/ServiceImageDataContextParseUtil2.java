/*
 * Turns the JSON of a minute-chart or K-line reply into a StockImageEntity2, and wraps
 * calculated-chart lists in a CalDataChartEntity. getImageEntity builds the entity from the first
 * list item and calls jsonImageEntity. That method turns the note and table headers into
 * key-to-position maps through getKeyIndex. The second jsonImageEntity then copies the header
 * values and hands the point series to jsonImageData, which adds one element per point. The
 * request ID picks the JSON key names and the key tables at each step.
 */
package com.talrilia.news.data.resolver.impl;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.entity.CalDataChartEntity;
import com.talrilia.news.data.entity.HisDataDecoder2;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.StockImageElement2;
import com.talrilia.news.data.entity.StockImageEntity2;
import com.talrilia.news.data.resolver.FCalDatChartContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理K线数据
 */
public class ServiceImageDataContextParseUtil2 {

	/**
	 * 名称 getImageEntity
	 * 功能 返回图形数据
	 * @param data 数据源
	 */
	public static IEntityData getImageEntity(ArrayList<?> data) {
		StockImageEntity2 imageEntity = null;
		if (data != null && data.size() != 0) {
			// Only the first item is read, and it must be a ServiceImageDataContext or the cast
			// throws ClassCastException.
			ServiceImageDataContext sidc = (ServiceImageDataContext) data.get(0);
			int requestID = sidc.getRequestID();
			imageEntity = new StockImageEntity2(sidc.getTimetype());
			jsonImageEntity(requestID, sidc.getData(), imageEntity);
		}
		return imageEntity;
	}

	/**
	 * The minute requests (RT2, RT_FIRST) read "MinData" and "Table", and KLINE2 reads "KLine" and
	 * "TABLE". For any other ID both strings stay null, and the later parse finds no key table.
	 */
	private static void jsonImageEntity(int requestID, String data,
			StockImageEntity2 imageEntity) {
		if (!CommonUtils.isNull(data) && imageEntity != null) {
			try {
				JSONObject jobj = new JSONObject(data);
				String data_note = null;
				String table = null;
				if (requestID == R.string.COMMAND_LAYOUT_RT2
						|| requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
					data_note = jobj.getString("MinData");
					table = jobj.getString("Table");
				} else if (requestID == R.string.COMMAND_LAYOUT_KLINE2) {
					data_note = jobj.getString("KLine");
					table = jobj.getString("TABLE");
				}
				Map<String, Integer> data_note_map = new HashMap<String, Integer>();
				// 设置注释索引
				getKeyIndex(data_note, 0, data_note_map);
				Map<String, Integer> table_map = new HashMap<String, Integer>();
				// 设置键索引
				getKeyIndex(table, 1, table_map);
				String data_src = jobj.getString("Data");
				jsonImageEntity(requestID, data_src, imageEntity, data_note_map, table_map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each array element is taken to be a JSON object whose first name is its key, mapped to the
	 * element's position. For example, with start 1, [{"X":..},{"A":..},{"B":..}] gives A→1 and
	 * B→2. If parsing fails partway, the entries already added stay in the map.
	 */
	private static void getKeyIndex(String src, int start,
			Map<String, Integer> indexMap) {
		if (!CommonUtils.isNull(src)) {
			try {
				JSONArray jarray = new JSONArray(src);
				if (jarray != null && start <= jarray.length()) {
					for (int i = start; i < jarray.length(); i++) {
						String key = jarray.getJSONObject(i).names().getString(
								0);
						indexMap.put(key, i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Element 0 of "Data" is the point series string, and the other elements are header values
	 * found by their position from table_map.
	 */
	private static void jsonImageEntity(int requestID, String data,
			StockImageEntity2 imageEntity, Map<String, Integer> data_note_map,
			Map<String, Integer> table_map) {
		if (!CommonUtils.isNull(data)) {
			try {
				JSONArray jarray = new JSONArray(data);
				if (jarray != null && jarray.length() > 0) {
					String imageStr = jarray.getString(0);
					String[] keyArray = null;
					Map<String, Integer> returnMap = null;
					// 获取分时或K线键值
					if (requestID == R.string.COMMAND_LAYOUT_RT2
							|| requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
						keyArray = StockDataContextParseUtil.MINUTE_INFO;
						returnMap = StockDataContextParseUtil.RETURN_MINUTE_VALUE_MAP;
					} else if (requestID == R.string.COMMAND_LAYOUT_KLINE2) {
						keyArray = StockDataContextParseUtil.KLINE_INFO;
						returnMap = StockDataContextParseUtil.RETURN_KLINE_VALUE_MAP;
					}
					if (keyArray != null && returnMap != null) {
						for (int i = 0; i < keyArray.length; i++) {
							// A key missing from the table gets -1, so its header attribute is not
							// set.
							int index = table_map.containsKey(keyArray[i]) ? table_map.get(keyArray[i]) : -1;
							// Each key in keyArray must also be present in returnMap, because the
							// unboxing to int would throw on a missing key.
							int ids = returnMap.get(keyArray[i]);
							if (index != -1 && index < jarray.length()) {
								String value = jarray.getString(index);
								imageEntity.setAttributeByID(ids, value);
							}
						}
						jsonImageData(requestID, imageStr, imageEntity,
								data_note_map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 名称 jsonImageData
	 * 功能 解析图形数据原始数据
	 * @param image_data 分时或K线图形
	 * @param imageEntity 对应数据实体
	 */
	private static void jsonImageData(int requestID, String image_data,
			StockImageEntity2 imageEntity, Map<String, Integer> data_note_map) {
		if (!CommonUtils.isNull(image_data)) {
			try {
				JSONArray jarray = new JSONArray(image_data);
				if (jarray == null || jarray.length() == 0) {
					return;
				}
				int len = jarray.length();

				// 获取图形数据键值数组
				String[] imageArray = null;
				Map<String, Integer> returnMap = null;
				// 分时数据
				if (requestID == R.string.COMMAND_LAYOUT_RT2
						|| requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
					imageArray = HisDataDecoder2.MINUTE_IMAGE;
					returnMap = HisDataDecoder2.RETURN_MINUTE_IMAGE_VALUE_MAP;
					// K线数据
				} else if (requestID == R.string.COMMAND_LAYOUT_KLINE2) {
					imageArray = HisDataDecoder2.KLINE_IMAGE;
					returnMap = HisDataDecoder2.RETURN_KLINE_IMAGE_VALUE_MAP;
				}
				if (imageArray != null && returnMap != null) {
					for (int i = 0; i < len; i++) {
						String tempStr = jarray.getString(i);
						JSONArray tempJarray = new JSONArray(tempStr);
						Hashtable<Integer, Object> table = new Hashtable<Integer, Object>(
								imageArray.length);
						for (int ii = 0; ii < imageArray.length; ii++) {
							Integer index = data_note_map.get(imageArray[ii]);
							// A Hashtable takes no null value, so a missing field is left out of the point.
							if (index == null) {
								continue;
							}
							int ids = returnMap.get(imageArray[ii]);
							// Column position -1 or one past the point's length marks a field this
							// point does not carry.
							if (index == -1 || index >= tempJarray.length()) {
								table.put(ids, null);
							} else {
								String value = tempJarray.getString(index);
								// 放到hash表中
								table.put(ids, Long.parseLong(value));
							}
						}
						StockImageElement2 element = new StockImageElement2(table);
						imageEntity.addElement(element);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 名称 setImageEntityInfo
	 * 功能 设置图形合格数据数据值
	 * @param requestID 功能标识
	 * @param tempData 规则后数据数组
	 * @param imageEntity 对应数据实体
	 */
	private static void setImageEntityInfo(int requestID, String[] tempData,
			StockImageEntity2 imageEntity) {
		if (tempData != null) {
			int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
			if (ids != null && tempData.length >= ids.length) {
				for (int ii = 0; ii < ids.length; ii++) {
					imageEntity.setAttributeByID(ids[ii], tempData[ii]);
				}
			}
		}
	}

	/**
	 * 名称 setImageEntityBytes
	 * 功能 设置图形原始数据
	 * @param requestID 功能标识
	 * @param bytesTempData 规则后数据数组
	 * @param imageEntity 对应数据实体
	 */
	private static void setImageEntityBytes(int requestID,
			String[] bytesTempData, StockImageEntity2 imageEntity) {
		if (bytesTempData != null) {
			// 获取图形数据键值数组
			int[] imageIds = HisDataDecoder2.RETURN_IMAGE_DATA.get(requestID);
			if (imageIds != null) {
				for (int ii = bytesTempData.length - 1; ii >= 0; ii--) {
					StockImageElement2 element = arrayToImageElement(
							requestID, imageIds, CommonUtils
									.split(bytesTempData[ii], ","));
					if (element != null) {
						imageEntity.addElement(element);
					}
				}
			}
		}
	}

	/**
	 * 名称 calcAverage
	 * 功能 计算均价
	 * @param index 位置
	 * @param imageEntity 对应数据实体
	 * @param element 图形元素数据
	 */
	private static void calcAverage(int index,
			StockImageEntity2 imageEntity, StockImageElement2 element) {
		long totalVol = -1;
		long totalTurnover = -1;
		long average = -1;
		if (index == 0) {
			// 当前元素的成交量
			totalVol = element.getVol();
			// 当前元素的成交额
			totalTurnover = element.getTurnover();
		} else {
			// 前一个图形元素
			StockImageElement2 preElement = imageEntity.elementAt(index - 1);
			if (preElement != null) {
				// 上一个元素的累计成交量加当前元素的成交量
				totalVol = element.getVol() + preElement.getTotalVol();
				// 上一个元素的累计成交额加当前元素的成交额
				totalTurnover = element.getTurnover()
						+ preElement.getTotalTurnover();
			}
		}
		// 当前成交额和成交量都大于0
		if (totalTurnover > 0 && totalVol > 0) {
			// 计算当前均价(累计成交额乘以1000再除以累计成交量)
			average = totalTurnover * 10 * 100 / totalVol;
		}
		// 当前均价如果不存在
		if (average == -1) {
			// 获取证券市场标识
			String stockMark = imageEntity.stockMarkt();
			// 市场标识为12、13、14时使用昨收价
			if ("12".equals(stockMark) || "13".equals(stockMark)
					|| "14".equals(stockMark)) {
				// 获取昨收价
				average = imageEntity.lastClosePrice();
				// The fallback average for mark "14" is the last close price scaled up by 10.
				if ("14".equals(stockMark)) {
					average *= 10;
				}
			}
		}
		// 当前累计成交量
		element.setTotalVol(totalVol);
		// 当前累计成交额
		element.setTotalTurnover(totalTurnover);
		// 设置计算的均价
		element.setAverage(average);
	}

	/**
	 * 名称 arrayToImageElement 
	 * 功能 将数组数据转化成图形可用数据
	 * @param requestID 功能标识
	 * @param imageIds 字节性质数据字节偏移
	 * @param singleRecord 原始数据数组
	 */
	private static StockImageElement2 arrayToImageElement(int requestID, int[] imageIds,
			String[] singleRecord) {
		if (imageIds == null || singleRecord == null
				|| singleRecord.length < imageIds.length) {
			return null;
		}
		Hashtable<Integer, Object> table = new Hashtable<Integer, Object>(imageIds.length);
		for (int ii = 0; ii < imageIds.length; ii++) {
			// 处理为空的情况
			if (CommonUtils.isNull(singleRecord[ii])) {
				table.put(imageIds[ii], null);
			} else {
				table.put(imageIds[ii], Long.parseLong(singleRecord[ii]));
			}
		}
		return new StockImageElement2(table);
	}

	/**
	 * Stores round((preClosePrice + powSum) / lastFq * 100) under key. For example, 10.0, 0.5 and
	 * 1.05 give 10.5 / 1.05 * 100 = 1000.
	 */
	private static void fq(double preClosePrice, double powSum, double lastFq,
			StockImageElement2 sie, int key) {
		sie.setValueToKey(key, Math
				.round((preClosePrice + powSum) / lastFq * 100));
	}

	/**
	 * Stores round((preClosePrice * lastHfq - powSum) * 100) under key. For example, 10.0, 1.2 and
	 * 0.5 give (12.0 - 0.5) * 100 = 1150.
	 */
	private static void hfq(double preClosePrice, double powSum, double lastHfq,
			StockImageElement2 sie, int key) {
		sie.setValueToKey(key, Math
				.round((preClosePrice * lastHfq - powSum) * 100));
	}

	public static IEntityData getCalImageEntity(ArrayList<?> data) {
		CalDataChartEntity imageEntity = null;
		if (data != null && data.size() != 0) {
			// The whole list is handed to the entity as it is, with an unchecked cast, so every
			// item is expected to be an FCalDatChartContext.
			ArrayList<FCalDatChartContext> charList=(ArrayList<FCalDatChartContext>) data;
			imageEntity = new CalDataChartEntity();
			imageEntity.setData(charList);
		}
		return imageEntity;
	}

}

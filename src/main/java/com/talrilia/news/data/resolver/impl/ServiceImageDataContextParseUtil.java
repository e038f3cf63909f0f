/*
 * Builds StockImageEntity chart data from parsed server responses (ServiceImageDataContext),
 * reading either comma-separated string records or a JSON payload. Each public entry reads only
 * the first context in the list and picks a parse path by its request ID. Entity attributes come
 * from the key tables in StockDataContextParseUtil, and per-point elements come from the ID tables
 * in HisDataDecoder. Intraday series also get running volume, turnover and average values. Static
 * state is shared across calls: openValue carries a bond open price from a price response into a
 * later real-time response, and the two-argument getImageEntity caches one entity per inner code
 * and time type so that later responses add into it, with price adjustment applied to a copy.
 */
package com.talrilia.news.data.resolver.impl;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.entity.HisDataDecoder;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.StockImageElement;
import com.talrilia.news.data.entity.StockImageEntity;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceImageDataContextParseUtil {
	
	/**
	 * Written only by a COMMAND_FUTURES_BOND_PRICE parse and read by a later
	 * COMMAND_FUTURES_BOND_RT parse, so call order matters; until a price parse runs it is null,
	 * and attribute 20 is set to null.
	 */
	private static String openValue ;
	
	/**
	 * 解析数据。
	 * 
	 * @param dataList
	 * @return
	 */	
	public static IEntityData getImageEntity(ArrayList<?> dataList) {
		// Stays null for a null or empty list, so the caller gets null rather than an empty
		// entity.
		StockImageEntity imageEntity = null;
		if (dataList != null && dataList.size() != 0) {
			// Only the first element is used; the cast throws ClassCastException if it is any
			// other type.
			ServiceImageDataContext sidc = (ServiceImageDataContext) dataList
					.get(0);
			int requestID = sidc.getRequestID();
			imageEntity = new StockImageEntity(sidc.getTimetype());
			if (requestID == R.string.COMMAND_FUTURES_BOND_RT ) {//债券实时行情走势
				// Attribute 20 is taken from the open price saved by the last price request, not
				// from this response.
				imageEntity.setAttributeByID(20, openValue);//开盘价
				imageEntity.setAttributeByID(21,sidc.getHighPrice());//最高价
				imageEntity.setAttributeByID(22,sidc.getLowPrice());//最低价
				imageEntity.setAttributeByID(23, sidc.getPreClosePrice());//昨收价

				imageEntity.setAttributeByID(3, sidc
						.getStockCode()); // 股票代码
				imageEntity.setAttributeByID(2, sidc
						.getStockMark()); // 类型标识
				// Uses setImageEntityBytes1, so the bond series gets running averages from
				// calcAverage and the K-line duplicate checks.
				setImageEntityBytes1(requestID, sidc.getBytesTempData(),
						imageEntity);
			} else if(requestID == R.string.COMMAND_FUTURES_BOND_PRICE){
				setImageEntityInfo(requestID, sidc.getTempData(), imageEntity);
				// The price response fills only info attributes, and its open price is kept for
				// the next bond real-time parse.
				openValue = imageEntity.openPrice();
			}else {
				// Info must be set before bytes, because setImageEntityBytes and calcAverage read
				// the stock code and last close from the entity.
				setImageEntityInfo(requestID, sidc.getTempData(), imageEntity);
				setImageEntityBytes(requestID, sidc.getBytesTempData(),
						imageEntity);
			}
		}
		return imageEntity;
	}
	
	/**
	 * 解析数据，处理json格式的内容。
	 * 
	 * @param dataList
	 * @return
	 */
	public static IEntityData getImageEntity2(ArrayList<?> dataList) {
		StockImageEntity imageEntity = null;
		if (dataList != null && dataList.size() != 0) {
			ServiceImageDataContext sidc = (ServiceImageDataContext) dataList
					.get(0);
			int requestID = sidc.getRequestID();
			imageEntity = new StockImageEntity(sidc.getTimetype());
			// Malformed JSON is logged, and the entity is returned with whatever was set before
			// the exception.
			jsonImageEntity(requestID, sidc.getData(), imageEntity);
		}
		return imageEntity;
	}

	/**
	 * 设置股票信息值。
	 * 
	 * @param tempData
	 * @param imageEntity
	 */
	private static void setImageEntityInfo(int requestID, String[] tempData,
			StockImageEntity imageEntity) {
		if (tempData != null) {
			// ids gives, for this request, the attribute ID of each position in tempData.
			int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
			// Fields are applied only when the counts match exactly; a response with one field
			// more or one fewer sets no attributes.
			if (ids != null && tempData.length == ids.length) {
				for (int ii = 0; ii < ids.length; ii++) {
					imageEntity.setAttributeByID(ids[ii], tempData[ii]);
				}
			}
		}
	}

	/**
	 * 解析json格式数据。
	 * 
	 * @param data
	 * @param imageEntity
	 */
	private static void jsonImageEntity(int requestID, String data,
			StockImageEntity imageEntity) {
		if (CommonUtils.isNull(data) || imageEntity == null) {
			return;
		}
		try {
			JSONObject jobj = new JSONObject(data);
			String dataNote = null;
			String table = null;
			// Real-time layouts read "MinData"/"Table" and K-line reads "KLine"/"TABLE"; any other
			// request ID leaves both null, so both index maps stay empty and nothing is set.
			if (requestID == R.string.COMMAND_LAYOUT_RT
					|| requestID == R.string.COMMAND_LAYOUT_RT2
					|| requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
				dataNote = jobj.getString("MinData");
				table = jobj.getString("Table");
			} else if (requestID == R.string.COMMAND_LAYOUT_KLINE) {
				dataNote = jobj.getString("KLine");
				table = jobj.getString("TABLE");
			}

			Map<String, Integer> dataNoteMap = new HashMap<String, Integer>();
			// Point keys are indexed from 0, but table keys are indexed from 1, because element 0
			// of the Data array holds the point series and the table values start at position 1.
			getKeyIndex(dataNote, 0, dataNoteMap);
			Map<String, Integer> tableMap = new HashMap<String, Integer>();
			getKeyIndex(table, 1, tableMap);

			// getString throws when "Data" is missing; the catch below logs it and no fields are
			// set.
			String dataSrc = jobj.getString("Data");
			jsonImageEntity(requestID, dataSrc, imageEntity, dataNoteMap,
					tableMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json中的key和在record中位置的对应关系。
	 * 
	 * @param src
	 * @param start
	 *            数据内容从这start开始，[0]从0开始,[1]从1开始。
	 * @param indexMap
	 */
	private static void getKeyIndex(String src, int start,
			Map<String, Integer> indexMap) {
		// Each array entry is an object whose first name becomes a key mapped to its position; for
		// example, [{"x":0},{"y":0}] with start 1 gives {y=1}.
		if (CommonUtils.isNull(src)) {
			return;
		}
		try {
			JSONArray jarray = new JSONArray(src);
			// An array shorter than start adds nothing to the map.
			if (jarray != null && start <= jarray.length()) {
				for (int i = start; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					String key = jobj.names().getString(0);
					indexMap.put(key, i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json格式数据。
	 * 
	 * @param data
	 * @param imageEntity
	 * @param dataNoteMap
	 * @param tableMap
	 */
	private static void jsonImageEntity(int requestID, String data,
			StockImageEntity imageEntity, Map<String, Integer> dataNoteMap,
			Map<String, Integer> tableMap) {
		if (CommonUtils.isNull(data)) {
			return;
		}
		try {
			JSONArray jarray = new JSONArray(data);
			if (jarray != null && jarray.length() > 0) {
				// Position 0 is the point series as a string; later positions are the table values
				// found through tableMap.
				String imageStr = jarray.getString(0);
				String[] keyArray = null;
				Map<String, Integer> returnMap = null;
				if (requestID == R.string.COMMAND_LAYOUT_RT
						|| requestID == R.string.COMMAND_LAYOUT_RT2
						|| requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
					keyArray = StockDataContextParseUtil.MINUTE_INFO;
					returnMap = StockDataContextParseUtil.RETURN_MINUTE_VALUE_MAP;
				} else if (requestID == R.string.COMMAND_LAYOUT_KLINE) {
					keyArray = StockDataContextParseUtil.KLINE_INFO;
					returnMap = StockDataContextParseUtil.RETURN_KLINE_VALUE_MAP;
				}

				if (keyArray != null && returnMap != null) {
					for (int i = 0; i < keyArray.length; i++) {
						Integer index = tableMap.get(keyArray[i]);
						// Table keys that the response did not list are skipped.
						if (index == null) {
							continue;
						}
						// Every key in keyArray that appears in tableMap must also be in
						// returnMap, since unboxing a missing entry throws.
						int id = returnMap.get(keyArray[i]);
						// Positions past the end of the Data array are ignored rather than read.
						if (index != -1 && index < jarray.length()) {
							String value = jarray.getString(index);
							imageEntity.setAttributeByID(id, value);
						}
					}
					// The point series is parsed only after a known layout has selected both
					// tables.
					jsonImageData(requestID, imageStr, imageEntity, dataNoteMap);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析图形数据。
	 * 
	 * @param imageData
	 * @param imageEntity
	 */
	private static void jsonImageData(int requestID, String imageData,
			StockImageEntity imageEntity, Map<String, Integer> dataNoteMap) {
		if (CommonUtils.isNull(imageData)) {
			return;
		}
		try {
			// Each entry is itself a JSON array string for one point, and its fields are found by
			// their position from dataNoteMap.
			JSONArray jarray = new JSONArray(imageData);
			if (jarray != null && jarray.length() != 0) {
				int len = jarray.length();
				String[] imageArray = null;
				Map<String, Integer> returnMap = null;
				if (requestID == R.string.COMMAND_LAYOUT_RT
						|| requestID == R.string.COMMAND_LAYOUT_RT2
						|| requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
					imageArray = HisDataDecoder.MINUTE_IMAGE;
					returnMap = HisDataDecoder.RETURN_MINUTE_IMAGE_VALUE_MAP;
				} else if (requestID == R.string.COMMAND_LAYOUT_KLINE) {
					imageArray = HisDataDecoder.KLINE_IMAGE;
					returnMap = HisDataDecoder.RETURN_KLINE_IMAGE_VALUE_MAP;
				}

				if (imageArray != null && returnMap != null) {
					for (int i = 0; i < len; i++) {
						String tempStr = jarray.getString(i);
						JSONArray tempJarray = new JSONArray(tempStr);
						Hashtable<Integer, Object> table = new Hashtable<Integer, Object>(
								imageArray.length);
						for (int ii = 0; ii < imageArray.length; ii++) {
							Integer index = dataNoteMap.get(imageArray[ii]);
							if (index == null) {
								continue;
							}
							int id = returnMap.get(imageArray[ii]);
							if (index == -1 || index >= tempJarray.length()) {
								table.put(id, null);
							} else {
								String value = tempJarray.getString(index);
								// Values must be integer text; Long.parseLong throws
								// NumberFormatException on a decimal, and that is not a
								// JSONException, so it leaves this method.
								table.put(id, Long.parseLong(value));
							}
						}
						StockImageElement element = new StockImageElement(table);
						// Points are appended in array order, each one as a new element.
						imageEntity.addElement(element);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置图形内容。
	 * 
	 * @param bytesTempData
	 * @param imageEntity
	 */
	private static void setImageEntityBytes(int requestID,
			String[] bytesTempData, StockImageEntity imageEntity) {
		if (bytesTempData != null) {
			// Maps the request ID to the field ID for each position in a comma-separated record.
			int[] imageIds = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
			if (imageIds != null) {
				int size = bytesTempData.length;
				String stockCode = imageEntity.stockCode();
				// Records are walked from last to first, so elements are added in reverse order;
				// calcAverage builds its running totals in that order, since each new element adds
				// onto the one at size-1.
				for (int ii = size - 1; ii >= 0; ii--) {
					StockImageElement element = arrayToImageElement(requestID,
							imageIds, CommonUtils.split(bytesTempData[ii], ","));
					if (element != null) {
						if (requestID == R.string.COMMAND_LAYOUT_RT
								|| requestID == R.string.COMMAND_LAYOUT_RT2
								|| requestID == R.string.COMMAND_HK_RT
								|| requestID == R.string.COMMAND_STOCKFUTURES_RT
								|| requestID == R.string.COMMAND_FUND_RT) { // 股票和基金
							if (requestID == R.string.COMMAND_FUND_RT) {
								// 当是货币基金时（包括短融）均价改为0
								if (stockCode.startsWith("13180")
										|| stockCode.startsWith("20400")
										|| stockCode.equals("204014")
										|| stockCode.equals("204028")
										|| stockCode.equals("204091")
										|| stockCode.equals("204182")
										|| stockCode.equals("131810")
										|| stockCode.equals("131811")) {

									element.setAverage(0);
								} else {
									calcAverage(imageEntity.size(), imageEntity,
											element);
								}

							} else {
								calcAverage(imageEntity.size(), imageEntity,
										element);
							}
						} else if (requestID == R.string.COMMAND_LAYOUT_RT_ZS
								|| requestID == R.string.COMMAND_HK_RT_ZS) { // 指数
							// Index averages are scaled by 10 without running totals; for example,
							// 1234 becomes 12340.
							element.setAverage(element.getAverage() * 10);
						}
						imageEntity.addElement(element);
					}
				}
			}
		}
	}

	/**
	 * 计算均价，总成交量，总成交额。
	 * 
	 * @param index
	 * @param imageEntity
	 * @param element
	 */
	private static void calcAverage(int index, StockImageEntity imageEntity,
			StockImageElement element) {
		// -1 marks an unknown value and is stored as-is when no branch below fills it.
		long totalVol = -1;
		long totalTurnover = -1;
		long average = -1;
		if (index == 0) {
			totalVol = element.getVol();
			totalTurnover = element.getTurnover();
		} else {
			// index is the current entity size, so preElement is the element added last, and its
			// totals already hold the running sums.
			StockImageElement preElement = imageEntity.elementAt(index - 1);
			if (preElement != null) {
				totalVol = element.getVol() + preElement.getTotalVol();
				totalTurnover = element.getTurnover()
						+ preElement.getTotalTurnover();
			}
		}
		if (totalTurnover > 0 && totalVol > 0) {
			// Multiplies before dividing to keep precision in integer math; for example, turnover
			// 5000 and volume 200 give 10*5000*100/200 = 2500.
			average = 10 * totalTurnover * 100 / totalVol;
		}
		if (average == -1) {
			// stockCode() must be non-null here.
			String stockCode = imageEntity.stockCode();
			// With no usable totals, a five-character code or an "IF" code falls back to the last
			// close, and "IF" codes are scaled by 10; for example, 3500 becomes 35000. Other codes
			// keep -1.
			if (stockCode.length() == 5 || stockCode.startsWith("IF")) {
				average = imageEntity.lastClosePrice();
				if (stockCode.startsWith("IF")) {
					average = average * 10;
				}
			}
		}
		element.setTotalVol(totalVol);
		element.setTotalTurnover(totalTurnover);
		element.setAverage(average);
	}

	/**
	 * 将数组内容根据ID数组生成对应的Hashtable中去，
	 * 
	 * @param imageIds
	 * @param singleRecord
	 * @return
	 */
	private static StockImageElement arrayToImageElement(int requestID,
			int[] imageIds, String[] singleRecord) {
		// Returns null when the record has fewer fields than IDs; extra fields are ignored, so 6
		// fields with 5 IDs uses the first 5.
		StockImageElement element = null;
		if (imageIds != null && singleRecord != null
				&& (singleRecord.length >= imageIds.length)) {
			Hashtable<Integer, Object> table = new Hashtable<Integer, Object>(
					imageIds.length);
			for (int ii = 0; ii < imageIds.length; ii++) {
				if (CommonUtils.isNull(singleRecord[ii])) {
					table.put(imageIds[ii], null);
				} else {
					if (requestID == R.string.COMMAND_STOCKFUTURES_RT) {

						// For stock futures only the last mapped field is scaled; for example, 12
						// becomes 3600.
						if (ii == imageIds.length-1) {
							// 股指期货最后一项乘以300
							table.put(imageIds[ii],
									Long.parseLong(singleRecord[ii]) * 300);
						} else {
							table.put(imageIds[ii],
									Long.parseLong(singleRecord[ii]));
						}

					} else {
						// Non-integer text throws NumberFormatException; setImageEntityBytes lets
						// it through, while setImageEntityBytes1 catches it.
						table.put(imageIds[ii], Long.parseLong(singleRecord[ii]));
					}
				}
			}
			element = new StockImageElement(table);
		}
		return element;
	}

	/**
	 * 设置图形内容。
	 * 
	 * @param bytesTempData
	 * @param imageEntity
	 */
	private static void setImageEntityBytes1(int requestID,
			String[] bytesTempData, StockImageEntity imageEntity) {
		if (bytesTempData != null) {
			try {
				int[] imageIds = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);

				// For stock mark "15" on any listed K-line request, the field IDs come from the
				// COMMAND_FUTURES_BOND_KL table instead of the table for the request itself.
				String stockMark = imageEntity.stockMarkt();
				if (stockMark != null && "15".equals(stockMark)
						&& (// KLine
					(requestID == R.string.COMMAND_LAYOUT_KLINE)
						|| (requestID == R.string.COMMAND_KL_FIVE_MIN)// 5分钟KLine
						|| (requestID == R.string.COMMAND_KL_FIFTEEN_MIN)// 15分钟KLine
						|| (requestID == R.string.COMMAND_KL_THIRTY_MIN)// 30分钟KLine
						|| (requestID == R.string.COMMAND_KL_HOUR)// 小时KLine
						|| (requestID == R.string.COMMAND_KL_WEEK)// 周KLine
						|| (requestID == R.string.COMMAND_KL_MONTH)
						|| (requestID == R.string.COMMAND_KL_SEASON)
						|| (requestID == R.string.COMMAND_KL_YEAR))
						) {
					imageIds = HisDataDecoder.RETURN_IMAGE_DATA.get(R.string.COMMAND_FUTURES_BOND_KL);
				}

				if (imageIds != null) {
					int size = bytesTempData.length;
					if (imageEntity.isKLTimeType()) {
						// Sets the shared ImageUtil flag when the batch is smaller than the entity
						// capability; for example, 80 records against a capability of 100 gives
						// true.
						if (size < imageEntity.capability()) {
							ImageUtil.isKLDataEndBoo = true;
						} else {
							ImageUtil.isKLDataEndBoo = false;
						}

						StockImageElement tempElement = arrayToImageElement(
								requestID, imageIds,
								CommonUtils.split(bytesTempData[0], ","));
						// When the first record matches the element at position 0, the whole
						// response is dropped and nothing is added.
						if (tempElement != null
								&& imageEntity.isElement(tempElement, 0)) {
							return;
						}
					}
					// Unlike setImageEntityBytes, records are added in forward order.
					for (int ii = 0; ii < size; ii++) {
						StockImageElement element = arrayToImageElement(requestID,
								imageIds,
								CommonUtils.split(bytesTempData[ii], ","));
						if (element != null) {
							if (requestID == R.string.COMMAND_FUTURES_BOND_RT) { //债券实时走势计算均价
								calcAverage(imageEntity.size(), imageEntity,
										element);
							} else if (requestID == R.string.COMMAND_LAYOUT_RT_ZS
									|| requestID == R.string.COMMAND_HK_RT_ZS) {
								element.setAverage(element.getAverage() * 10);

							}
							// For K-line entities the last record is skipped if it matches the
							// element at position 0; every other record is added.
							if (!imageEntity.isKLTimeType()
									|| ii != size - 1
									|| !imageEntity.isElement(element, 0))
								imageEntity.addElement(element);
						}
					}
				}
			} catch (Exception ex) {
				// Any failure is logged, and elements added before it stay in the entity.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 暂存股票实体内容。
	 */
	private static StockImageEntity imageEntity = null;
	/**
	 * Together with tempTimeType, forms the key of the cached entity; a change in either one
	 * starts a new cache.
	 */
	public static String tempInnerCode = null;
	private static int tempTimeType = -1;

	/**
	 * 解析数据。
	 * 
	 * @param dataList
	 * @param innerCode
	 * @return
	 */
	public static IEntityData getImageEntity(ArrayList<?> dataList,
			String innerCode) {
		StockImageEntity entity = null;
		if (dataList != null && dataList.size() != 0) {
			ServiceImageDataContext sidc = (ServiceImageDataContext) dataList
					.get(0);
			int requestID = sidc.getRequestID();
			int timeType = sidc.getTimetype();
			// innerCode must be non-null. When it matches the last code and time type, new records
			// are added to the existing entity instead of a fresh one.
			if (!innerCode.equals(tempInnerCode)
					|| tempTimeType != timeType) {
				imageEntity = null;
				imageEntity = new StockImageEntity(timeType);
				tempInnerCode = innerCode;
				tempTimeType = timeType;
			}
			String tempStockMark = sidc.getStockMark();
			// Mark "15" takes the bytes1 path with only the code and mark set; other marks set
			// info attributes from tempData first.
			if (tempStockMark != null && "15".equals(tempStockMark)) {
				imageEntity.setAttributeByID(3,
						sidc.getStockCode()); // 股票代码
				imageEntity.setAttributeByID(2,
						sidc.getStockMark());  // 类型标识
				setImageEntityBytes1(requestID, sidc.getBytesTempData(),
						imageEntity);
			} else {
				setImageEntityInfo(requestID, sidc.getTempData(), imageEntity);
				setImageEntityBytes(requestID, sidc.getBytesTempData(),
						imageEntity);
			}

			// Sorted after every merge and before any adjusted copy is taken.
			imageEntity.sort();
			
			// 复权处理，结果放入新的实体，暂存实体保持不变
			String stockMark = imageEntity.stockMarkt();
			// Adjusts only marks "1"/"2", the listed K-line requests, and CFQ_INDEX 0 or 1; in
			// every other case the cached entity itself is returned, so the caller shares it.
			if (("1".equals(stockMark) || "2".equals(stockMark))
					&& (// KLine
							(requestID == R.string.COMMAND_LAYOUT_KLINE)
									|| (requestID == R.string.COMMAND_KL_FIVE_MIN)// 5分钟KLine
									|| (requestID == R.string.COMMAND_KL_FIFTEEN_MIN)// 15分钟KLine
									|| (requestID == R.string.COMMAND_KL_THIRTY_MIN)// 30分钟KLine
									|| (requestID == R.string.COMMAND_KL_HOUR))// 小时KLine
					&& (TargetManager.CFQ_INDEX == 0 || TargetManager.CFQ_INDEX == 1)) {
				String keyCode = imageEntity.innerCode();
				// The adjustment records are keyed by the inner code of the entity; a missing or
				// empty list falls through to the unadjusted cache.
				ArrayList<StockFQDataContext> tempList = TargetManager.fqMap
						.get(keyCode);
				if (tempList != null && tempList.size() > 0) {
					entity = new StockImageEntity(timeType);
					// The copy gets its info attributes from this response's tempData, because
					// copyImageEntity copies only the elements.
					setImageEntityInfo(requestID, sidc.getTempData(),
							entity);
					copyImageEntity(entity, imageEntity);
					try {
						kdata_divid(entity, TargetManager.CFQ_INDEX,
								tempList);
					} catch (Exception e) {
						// 复权出错时仍返回已拷贝的数据
					}
					// If kdata_divid threw, the copy returned here may be only partly adjusted.
					return entity;
				}
			}
			entity = imageEntity;
		}
		return entity;
	}

	/**
	 * 拷贝图形实体信息。
	 * 
	 * @param tempImageEntity
	 * @param oldImageEntity
	 */
	private static void copyImageEntity(StockImageEntity tempImageEntity,
			StockImageEntity oldImageEntity) {
		// Builds new elements that hold only these eleven fields, so adjusting them leaves the
		// cached elements unchanged; any other fields are not carried over.
		for (int index = 0; index < oldImageEntity.size(); index++) {
			StockImageElement element = oldImageEntity.elementAt(index);

			Hashtable<Integer, Object> stockData = new Hashtable<Integer, Object>();
			StockImageElement tempElement = new StockImageElement(stockData);
			tempElement.setValueToKey(HisDataDecoder.HIGH,
					element.getHigh());

			tempElement.setValueToKey(HisDataDecoder.OPEN,
					element.getOpen());
			tempElement.setValueToKey(HisDataDecoder.LOW, element.getLow());
			tempElement.setValueToKey(HisDataDecoder.CLOSE,
					element.getClose());
			tempElement.setValueToKey(HisDataDecoder.PRECLOSE,
					element.getPreClose());
			tempElement
					.setValueToKey(HisDataDecoder.VOL, element.getVol());
			tempElement.setValueToKey(HisDataDecoder.TOTALVOL,
					element.getTotalVol());
			tempElement.setValueToKey(HisDataDecoder.TOTALTURNOVER,
					element.getTotalTurnover());
			tempElement.setValueToKey(HisDataDecoder.TURNOVER,
					element.getTurnover());
			tempElement.setValueToKey(HisDataDecoder.AVERAGE,
					element.getAverage());
			tempElement.setValueToKey(HisDataDecoder.TIMESTAMP,
					element.getTimestamp());
			tempImageEntity.addElement(tempElement);
		}
	}

	/**
	 * 分红送股处理
	 * 
	 * @param index
	 *            0前复权 1后复权
	 * @param tempList
	 *            内容
	 */
	private static void kdata_divid(StockImageEntity imageEntity, int index,
			ArrayList<StockFQDataContext> tempList) {

		// Walks each record over elements in ascending order and adjusts those dated before its
		// ex-date; it stops at the first element that is not, so elements must be in date order.
		// Records apply on top of the results of earlier records.
		if (index == 0) {// 0：前复权
			StockImageElement stockImageElement = imageEntity
					.elementAt(imageEntity.size() - 1);
			// Timestamps need at least eight leading date digits, and the entity must not be
			// empty, or this line throws.
			String timeString = stockImageElement.getTimestamp().substring(0, 8);// 20141231
			double lastTime = Double.parseDouble(timeString);
			for (int tempIndex = 0; tempIndex < tempList.size(); tempIndex++) {
				StockFQDataContext tempFQContext = tempList.get(tempIndex);
				for (int i = 0; i < imageEntity.size(); i++) {
					StockImageElement sie = imageEntity.elementAt(i);
					timeString = sie.getTimestamp().substring(0, 8);// 20141231
					double time = Double.parseDouble(timeString);
					double curTime = tempFQContext.getExDate();

					// Stored prices are in hundredths; they are converted to units, and fq rounds
					// them back.
					double high = sie.getHigh() / 100d;
					double open = sie.getOpen() / 100d;
					double low = sie.getLow() / 100d;
					double close = sie.getClose() / 100d;
					double preClose = sie.getPreClose() / 100d;
					// For example, a bar dated 20140101 with ex-date 20140601 and last date
					// 20141231 is adjusted; when the last bar is earlier than the ex-date, that
					// record changes nothing.
					if (time < curTime && lastTime >= curTime) {

						fq(high, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.HIGH);
						fq(open, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.OPEN);
						fq(low, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.LOW);
						fq(close, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.CLOSE);
						fq(preClose, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.PRECLOSE);
					} else {
						break;
					}
				}

			}
		} else if (index == 1) { // 后复权
			// Walks the records from last to first and the elements from newest to oldest,
			// adjusting bars on or after the ex-date until it reaches the first earlier one.
			for (int tempIndex = tempList.size() - 1; tempIndex >= 0; tempIndex--) {
				StockFQDataContext tempFQContext = tempList.get(tempIndex);
				for (int i = imageEntity.size() - 1; i >= 0; i--) {
					StockImageElement sie = imageEntity.elementAt(i);
					String timeString = sie.getTimestamp().substring(0, 8);// 20141231
					double time = Double.parseDouble(timeString);
					double curTime = tempFQContext.getExDate();

					double high = sie.getHigh() / 100d;
					double open = sie.getOpen() / 100d;
					double low = sie.getLow() / 100d;
					double close = sie.getClose() / 100d;
					double preClose = sie.getPreClose() / 100d;
					if (time >= curTime) { // 需要后复权
						hfq(high, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.HIGH);

						hfq(open, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.OPEN);

						hfq(low, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.LOW);
						hfq(close, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.CLOSE);

						hfq(preClose, tempFQContext.getParam1(),
								tempFQContext.getParam2(), sie,
								HisDataDecoder.PRECLOSE);
					} else {
						break;
					}
				}
			}

		}
	}

	static private void hfq(double high, double param1, double param2,
			StockImageElement sie, int key) {
		// Price in units times param2 minus param1, then back to rounded hundredths; for example,
		// 10.00 with param2 1.1 and param1 0.5 gives 1050.
		sie.setValueToKey(key, Math.round((high * param2 - param1) * 100));
	}

	static private void fq(double high, double param1, double param2,
			StockImageElement sie, int key) {
		// Price in units plus param1, divided by param2, then back to rounded hundredths; for
		// example, 10.00 with param1 0.5 and param2 1.05 gives 1000.
		sie.setValueToKey(key, Math.round(((high + param1) / param2) * 100));
	}

}

/*
 * Collects a series of chart elements and keeps price and volume extremes current as each one goes
 * through addElement, which calls disposeData before appending. Intraday types bound the price by
 * the close and by the average divided by 10, and K-line types bound it by high and low. maxPrice
 * and minPrice then widen intraday ranges around the previous close, which setAttributeByID ids 23
 * or 40 set. sort merges duplicate times and rebuilds the series through addElement, so the
 * extremes are recomputed from scratch. The other quote fields are text stored by id and returned
 * unchanged.
 */
package com.talrilia.news.data.entity;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 证券分时或K线图形数据：元素序列（按时间先后）以及随数据下发的行情字段。
 * 价格以分为单位，均价再放大10倍；极值随元素加入而更新，规则按图形类型区分。
 */
public class StockImageEntity implements IEntityData {

	/**
	 * Holds one of the DATA_TYPE_ values or a K-line type from 1 to 17; it picks the extreme rules
	 * in disposeData and the slot count in capability.
	 */
	private int imageType = 0;
	public final static int DATA_TYPE_RT = 0; // 实时
	public final static int DATA_TYPE_KL = 5;// 日K线
	public final static int DATA_TYPE_KL_YEAR_HFQ = 17;// 年K线后复权
	public final static int DATA_TYPE_HK_RT = 18;// 港股实时数据
	public final static int DATA_TYPE_FUTURES_RT = 19;// 股指期货实时数据

	private String innerCode;
	private String stockMarkt;
	private String stockCode;
	private String stockName;
	private String newPrice;
	private String rise;
	private String markUp;
	private String dateTime;
	private String openPrice;
	private String highPrice;
	private String lowPrice;
	private String lastClosePriceStr;
	private String vol;
	private String turnover;
	private String totalVol;
	private String totalTurnover;
	private String turnoverRatio;
	private String volumeRate;
	private String peratio;
	private String circulation;
	private String unchange;
	private String bullish;
	private String bearish;
	private String openInterestVol;
	private String closeSettlement;
	private String beginTime;
	private String endTime;
	private long total;
	private String priceWeight;

	private ArrayList<StockImageElement> imageEntity = new ArrayList<StockImageElement>();
	private long maxPrice;
	private long minPrice;
	private long maxVol;
	/**
	 * Stays -1 until id 23 or 40 brings a non-empty value; while it is not positive, maxPrice and
	 * minPrice return the raw extremes.
	 */
	private long lastClosePrice = -1;

	public StockImageEntity(int imageType) {
		this.imageType = imageType;
	}

	/**
	 * disposeData must run before the add, because it treats an empty list as the first element
	 * and starts the extremes from it.
	 */
	public void addElement(StockImageElement element) {
		disposeData(element);
		imageEntity.add(element);
	}

	/** K线类型（各周期及其复权） */
	public boolean isKLTimeType() {
		return imageType >= 1 && imageType <= DATA_TYPE_KL_YEAR_HFQ;
	}

	private boolean isRTType() {
		return imageType == DATA_TYPE_RT || imageType == DATA_TYPE_HK_RT || imageType == DATA_TYPE_FUTURES_RT;
	}

	/**
	 * True when the element at index holds the same time as the given one, i.e. the record is
	 * already in the series.
	 */
	public boolean isElement(StockImageElement element, int index) {
		// A null element or an index outside the series gives false rather than an exception, and
		// a null timestamp never matches.
		if (element == null || index < 0 || index >= imageEntity.size()) {
			return false;
		}
		String time = element.getTimestamp();
		return time != null && time.equals(imageEntity.get(index).getTimestamp());
	}

	/**
	 * Orders the series by time, oldest first, and keeps the last-added element of each time, so
	 * that a refreshed or an older batch appended to a cached series merges into it. The extremes
	 * are computed again.
	 */
	public void sort() {
		// Each time keeps the slot of its first appearance, but later duplicates overwrite the
		// element there; for example, times 930, 931 and then a new 930 leave [new 930, 931].
		ArrayList<StockImageElement> list = new ArrayList<StockImageElement>();
		java.util.HashMap<String, Integer> seen = new java.util.HashMap<String, Integer>();
		for (StockImageElement e : imageEntity) {
			Integer at = seen.get(e.getTimestamp());
			if (at == null) {
				seen.put(e.getTimestamp(), list.size());
				list.add(e);
			} else {
				list.set(at, e);
			}
		}
		// Collections.sort is stable, so elements whose times compare equal keep their merged
		// order. This includes non-numeric times, which all map to 0 and sort first.
		Collections.sort(list, new Comparator<StockImageElement>() {
			@Override
			public int compare(StockImageElement a, StockImageElement b) {
				return Long.compare(time(a), time(b));
			}
		});
		// Starting from an empty list makes the first addElement reset maxPrice, minPrice and
		// maxVol, so extremes from dropped duplicates do not survive.
		imageEntity = new ArrayList<StockImageElement>();
		for (StockImageElement e : list) {
			addElement(e);
		}
	}

	/**
	 * Timestamps are compared as numbers; a null or non-numeric one gives 0.
	 */
	private static long time(StockImageElement e) {
		try {
			return Long.parseLong(e.getTimestamp());
		} catch (Exception ex) {
			return 0;
		}
	}

	private void disposeData(StockImageElement element) {
		if (isRTType()) {
			long close = element.getClose();
			// The stored average is ten times the close's scale, so dividing by 10 brings it to
			// the same units; for example, 123450 becomes 12345.
			long average = element.getAverage() / 10;
			if (imageEntity.isEmpty()) {
				maxPrice = close;
				minPrice = close;
				maxVol = element.getVol();
			}
			maxPrice = Math.max(maxPrice, close);
			// A close of 0 is kept out of the minimum so it cannot drag the lower bound to 0; a
			// zero average is skipped the same way below.
			if (close > 0) {
				minPrice = Math.min(minPrice, close);
			}
			if (average > 0) {
				maxPrice = Math.max(maxPrice, average);
				minPrice = Math.min(minPrice, average);
			}
		} else {
			if (imageEntity.isEmpty()) {
				maxPrice = element.getHigh();
				minPrice = element.getLow();
				maxVol = element.getVol();
			}
			maxPrice = Math.max(maxPrice, element.getHigh());
			minPrice = Math.min(minPrice, element.getLow());
		}
		maxVol = Math.max(maxVol, element.getVol());
	}

	public StockImageElement elementAt(int index) {
		if (imageEntity.isEmpty()) {
			return null;
		}
		// An index past the end is clamped to the last element, so callers can ask for the latest
		// slot without checking the size.
		return imageEntity.get(Math.min(index, imageEntity.size() - 1));
	}

	public int imageType() {
		return imageType;
	}

	/**
	 * For intraday types the range is made symmetric about the previous close, so the close sits
	 * on the middle line.
	 */
	public long maxPrice() {
		// Example: a previous close of 1000 with max 1050 and min 980 gives d = 50, so the range
		// is 950 to 1050. If every price equals the close, d is raised to 1, so the range never
		// collapses.
		if (isRTType() && lastClosePrice > 0) {
			long d = Math.max(Math.abs(maxPrice - lastClosePrice), Math.abs(lastClosePrice - minPrice));
			return lastClosePrice + Math.max(d, 1);
		}
		return maxPrice;
	}

	public long minPrice() {
		if (isRTType() && lastClosePrice > 0) {
			// Uses the same d as maxPrice, so both bounds sit equally far from the previous close.
			long d = Math.max(Math.abs(maxPrice - lastClosePrice), Math.abs(lastClosePrice - minPrice));
			return lastClosePrice - Math.max(d, 1);
		}
		return minPrice;
	}

	public long maxVol() {
		return maxVol;
	}

	/**
	 * Ids as in StockDataContext; 7 and 8 get a "%" suffix. Unknown ids are ignored.
	 */
	public void setAttributeByID(int id, String value) {
		switch (id) {
		case 1:
			innerCode = value;
			break;
		case 2:
			stockMarkt = value;
			break;
		case 3:
			stockCode = value;
			break;
		case 4:
			stockName = value;
			break;
		case 5:
			newPrice = value;
			break;
		case 6:
			rise = value;
			break;
		case 7:
			markUp = CommonUtils.isNull(value) ? value : value + "%";
			break;
		case 8:
			turnoverRatio = CommonUtils.isNull(value) ? value : value + "%";
			break;
		case 9:
			vol = value;
			break;
		case 16:
			turnover = value;
			break;
		case 17:
			volumeRate = value;
			break;
		case 20:
			openPrice = value;
			break;
		case 21:
			highPrice = value;
			break;
		case 22:
			lowPrice = value;
			break;
		case 23:
		case 40:
			// Id 40 also keeps the text as the settlement price, then shares id 23's handling of
			// the previous close.
			if (id == 40) {
				closeSettlement = value;
			}
			lastClosePriceStr = value;
			// An empty value replaces the text but leaves the numeric previous close unchanged.
			if (!CommonUtils.isNull(value)) {
				lastClosePrice = ImageUtil.getFloatToLong(value);
			}
			break;
		case 24:
			dateTime = value;
			break;
		case 25:
			totalVol = value;
			break;
		case 32:
			totalTurnover = value;
			break;
		case 33:
			peratio = value;
			break;
		case 34:
			circulation = value;
			break;
		case 35:
			unchange = value;
			break;
		case 36:
			bullish = value;
			break;
		case 37:
			bearish = value;
			break;
		case 38:
			openInterestVol = value;
			break;
		case 65:
			priceWeight = value;
			break;
		case 66:
			beginTime = value;
			break;
		case 67:
			endTime = value;
			break;
		case 68:
			// Text that is not a whole number leaves total as it was.
			try {
				total = Long.parseLong(value);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	public int size() {
		return imageEntity.size();
	}

	/**
	 * Slots drawn across the chart: a session's minutes for the intraday types (330 HK, 270
	 * futures, 240 otherwise) and the bars requested for K-lines.
	 */
	public int capability() {
		return imageType == DATA_TYPE_HK_RT ? 330 : imageType == DATA_TYPE_FUTURES_RT ? 270 : 240;
	}

	/**
	 * Takes the decimal places from the price weight as a power of ten: "100" gives 2 and "10000"
	 * gives 4. A missing or unparseable weight gives 2.
	 */
	public int getPoint() {
		if (CommonUtils.isNull(priceWeight)) {
			return 2;
		}
		try {
			return (int) Math.log10(Double.parseDouble(priceWeight));
		} catch (NumberFormatException e) {
			return 2;
		}
	}

	public String innerCode() {
		return innerCode;
	}

	public String stockMarkt() {
		return stockMarkt;
	}

	public String stockCode() {
		return stockCode;
	}

	public String stockName() {
		return stockName;
	}

	public String newPrice() {
		return newPrice;
	}

	public String rise() {
		return rise;
	}

	public String markUp() {
		return markUp;
	}

	public String dateTime() {
		return dateTime;
	}

	public String highPrice() {
		return highPrice;
	}

	public String openPrice() {
		return openPrice;
	}

	public String lowPrice() {
		return lowPrice;
	}

	public long lastClosePrice() {
		return lastClosePrice;
	}

	public String lastClosePriceStr() {
		return lastClosePriceStr;
	}

	public String vol() {
		return vol;
	}

	public String turnover() {
		return turnover;
	}

	public String turnoverRatio() {
		return turnoverRatio;
	}

	public String volumeRate() {
		return volumeRate;
	}

	public String totalVol() {
		return totalVol;
	}

	public String totalTurnover() {
		return totalTurnover;
	}

	public String peratio() {
		return peratio;
	}

	public String circulation() {
		return circulation;
	}

	public String unchange() {
		return unchange;
	}

	public String bullish() {
		return bullish;
	}

	public String bearish() {
		return bearish;
	}

	public String openInterestVol() {
		return openInterestVol;
	}

	public String closeSettlement() {
		return closeSettlement;
	}

	public String beginTime() {
		return beginTime;
	}

	public String endTime() {
		return endTime;
	}

	public long total() {
		return total;
	}

	public String priceWeight() {
		return priceWeight;
	}

	public String horUnit() {
		return null;
	}

	public String vecUnit() {
		return null;
	}

	/**
	 * Only the element list is emptied; the extremes, the previous close and the text fields keep
	 * their values.
	 */
	public void clear() {
		imageEntity.clear();
	}
}

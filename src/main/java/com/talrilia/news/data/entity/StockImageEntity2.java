/*
 * Collects the chart elements for one stock in one chart type, realtime or a K-line period, and
 * tracks the price and volume bounds used to scale the drawing. Quote fields arrive as strings
 * through setAttributeByID, keyed by numeric id. Elements arrive through addElement, which first
 * updates maxPrice, minPrice and maxVol, then pads time gaps for the three realtime types, then
 * appends. The last close, set by id 23 or 40, is shared state: it feeds the placeholder elements,
 * the Hong Kong minimum and the symmetric range returned by maxPrice and minPrice. Those ids
 * therefore need to be set before elements are added.
 */
package com.talrilia.news.data.entity;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Mutable holder filled incrementally and not synchronized; callers add elements one at a time in
 * time order.
 */
public class StockImageEntity2 implements IEntityData {

	/**
	 * Fixed at construction; selects which disposeData branch, trade-time table and capacity
	 * apply.
	 */
	private int imageType = 0;
	public final static int DATA_TYPE_RT = 0; // 实时
	public final static int DATA_TYPE_KL_5 = 1; // 5分K线
	public final static int DATA_TYPE_KL_15 = 2; // 15分K线
	public final static int DATA_TYPE_KL_30 = 3; // 30分K线
	public final static int DATA_TYPE_KL_60 = 4; // 60分K线
	public final static int DATA_TYPE_KL = 5;// 日K线
	public final static int DATA_TYPE_KL_WEEK = 6; // 周K线
	public final static int DATA_TYPE_KL_WEEK_FQ = 7;//周K线前复权
	public final static int DATA_TYPE_KL_WEEK_HFQ = 8;//周K线后复权
	public final static int DATA_TYPE_KL_MONTH = 9;//月K线
	public final static int DATA_TYPE_KL_MONTH_FQ = 10;//月K线前复权
	public final static int DATA_TYPE_KL_MONTH_HFQ = 11;//月K线后复权
	public final static int DATA_TYPE_HK_RT = 18;//港股实时数据
	public final static int DATA_TYPE_FUTURES_RT = 19;//股指期货实时数据
	
	
	//---------------端口返回的字段------------------
	//股票内部代码
	private String innerCode;
	//市场分类
	private String stockMarkt;// 市场分类
	//股票代码
	private String stockCode;// 股票代码
	//股票名称
	private String stockName;// 股票名称
	private String newPrice;// 最新
	private String rise;// 涨跌
	private String markUp;// 涨幅%
	private String dateTime;// 当前时间
	//今开
	private String openPrice;// 今开
	//最高
	private String highPrice;// 最高
	//最低
	private String lowPrice;// 最低
	//昨收
	private String lastClosePriceStr;// 昨收
	//成交量
	private String vol;// 成交量
	//成交额
	private String turnover;// 成交额
	//总手
	private String totalVol;// 总手
	//总成交额
	private String totalTurnover; //总成交额
	//换手率
	private String turnoverRatio;//换手率
	private String volumeRate;// 量比
	//市盈率
	private String peratio;// 市盈率
	//流通市值
	private String circulation;// 流通市值
	//平盘家数
	private String unchange;// 平盘家数
	//涨家数
	private String bullish;// 涨家数
	//跌家数
	private String bearish;// 跌家数
	
	//期货持仓量
	private String openInterestVol;//持仓量
	private String closeSettlement;//昨结算
	
	//每日交易开始时间
	private String beginTime;
	
	//每日交易结束时间
	private String endTime;
	
	//总笔数(分时专用)
	private Long total;
	
	//价格权(决定价格小数点位数)
	private String priceWeight;
	//---------------端口返回的字段------------------
	
	
	
	//所有图像元素集合的列表
	private ArrayList<StockImageElement2> imageEntity = null;
	/**
	 * Running bounds over real elements only, seeded by the first element passed to disposeData;
	 * padding inserted by fillTime never updates them.
	 */
	private long maxPrice;// 最大值
	private long minPrice;// 最小值
	private long maxVol;// 成交量最大值
	
	//昨日收盘价格
	private long lastClosePrice = -1;
	
	/**
	 * Placeholder built from the last close; shared by both getLastImageElement overloads.
	 */
	private StockImageElement2 lastImageElement;
	
	/**
	 * The list starts at stockDataCapacity's size only as an allocation hint; it still grows past
	 * that.
	 */
	public StockImageEntity2(int imageType) {
		this.imageType = imageType;
		int cap = stockDataCapacity(imageType);
		imageEntity = new ArrayList<StockImageElement2>(cap);
	}

	/**
	 * Order matters: disposeData tests imageEntity.isEmpty() to seed the bounds, so it must run
	 * before fillTime can insert padding and before the element itself is appended.
	 */
	public void addElement(StockImageElement2 element) {
		disposeData(element);
		fillTime(element);
		imageEntity.add(element);
	}
	
	/**
	 * Only realtime types are padded, so each list slot lines up with one step of the trade-time
	 * table.
	 */
	private void fillTime(StockImageElement2 element) {
		if (imageType != DATA_TYPE_RT && imageType != DATA_TYPE_HK_RT && imageType != DATA_TYPE_FUTURES_RT) {
			return;
		}
		// The index is first looked up in STOCK_TRADETIMES and then replaced for the Hong Kong and
		// futures types by their own session tables.
		int newIndex = HisDataDecoder2.findIndex(STOCK_TRADETIMES, element.getDateTime());
		if (imageType == DATA_TYPE_HK_RT) {
			newIndex = HisDataDecoder2.findIndex(HK_STOCK_TRADETIMES, element.getDateTime());
		}else if(imageType == DATA_TYPE_FUTURES_RT) {
			newIndex = HisDataDecoder2.findIndex(STOCKFUTURES_TRADETIMES, element.getDateTime());
		}
		// For the first element, the slots before it are filled with last-close placeholders whose
		// times are shifted back by newIndex down to 1 minutes; e.g. newIndex 3 gives placeholders
		// at -3, -2 and -1 minutes, then the real element.
		if (size() == 0) {
			if (newIndex <= 0) {
				return;
			}
			// The padding time is built from getTimestamp, while the slot index comes from
			// getDateTime.
			String time = element.getTimestamp();
			for (int ii = newIndex ; ii >= 1; ii--) {
				String timeTemp = HisDataDecoder2.addTimeByMin(time, -ii);
				imageEntity.add(getLastImageElement(timeTemp));
			}
		} else {
			// The gap is measured against the current last element, which may itself be padding.
			StockImageElement2 currLastElement = imageEntity.get(size() - 1);
			int lastIndex = HisDataDecoder2.findIndex(STOCK_TRADETIMES, currLastElement.getDateTime());
			if (imageType == DATA_TYPE_HK_RT) {
				lastIndex = HisDataDecoder2.findIndex(HK_STOCK_TRADETIMES, currLastElement.getDateTime());
			}else if (imageType == DATA_TYPE_FUTURES_RT) {
				lastIndex = HisDataDecoder2.findIndex(STOCKFUTURES_TRADETIMES, currLastElement.getDateTime());
			}
			// num 0 means the same slot, so the old last element is dropped and replaced by the
			// new one. For num above 1 the gap is filled: e.g. lastIndex 10 and newIndex 13 add
			// two copies before the new element lands in slot 13. A negative num pads nothing, and
			// the element is still appended.
			int num = newIndex - lastIndex;
			if(num >=0){
				if (num == 0) {
					imageEntity.remove(size() - 1);
				} else if (num < 1) {
					return;
				} else {
					// The copy is made once and the same object is added for every gap slot.
					StockImageElement2 clone = currLastElement.clone();
					for (int ii = 0 ; ii < num - 1; ii++) {
						imageEntity.add(clone);
					}
				}
			}
		}
	}
	/**
	 * Types not listed in the switch leave the bounds untouched.
	 */
	private void disposeData(IElementData element) {
		switch (imageType) {
		case DATA_TYPE_RT:
		case DATA_TYPE_HK_RT:
		case DATA_TYPE_FUTURES_RT:
			disposeRTData(element);
			break;
		case DATA_TYPE_KL_5:
		case DATA_TYPE_KL_15:
		case DATA_TYPE_KL_30:
		case DATA_TYPE_KL_60:
		case DATA_TYPE_KL:
		case DATA_TYPE_KL_WEEK:
		case DATA_TYPE_KL_WEEK_FQ:
		case DATA_TYPE_KL_WEEK_HFQ:
		case DATA_TYPE_KL_MONTH:
		case DATA_TYPE_KL_MONTH_FQ:
		case DATA_TYPE_KL_MONTH_HFQ:
			disposeKLData(element);
			break;
		}
	}
	/**
	 * Realtime bounds cover both the close and the average line, so the price axis fits both
	 * curves.
	 */
	private void disposeRTData(IElementData element) {
		long close = element.getClose();
		long average = element.getAverage();
		long vol = element.getVol();
			//根据最新的收盘价动态变化
			long lastPrice = lastClosePrice;
			// The first element seeds the bounds. Its close is taken as the minimum even if zero,
			// but a zero average is skipped.
			if (imageEntity.isEmpty()) {
				maxPrice = Math.max(close, average);
				minPrice = close;
				if (average > 0) {
					minPrice = Math.min(minPrice, average);
				}
				maxVol = vol;
			}
			maxPrice = Math.max(maxPrice, Math.max(close, average));
			// Zero closes and averages are kept out of the minimum so that empty minutes do not
			// drag the axis down to zero.
			if (close > 0) {
				minPrice = Math.min(minPrice, close);
			}
			if (average > 0) {
				minPrice = Math.min(minPrice, average);
			}
			// Only for the two Hong Kong market codes is the last close pulled into the minimum,
			// and only when it is positive; stockMarkt comes from setAttributeByID id 2, so it
			// must be set first.
			if (StockType.HSTOCK.equals(stockMarkt) || StockType.HSTOCK_ZS.equals(stockMarkt)) {
				if (lastPrice > 0) {
					minPrice = Math.min(minPrice, lastPrice);
				}
			}
		maxVol = Math.max(maxVol, vol);
	}

	/**
	 * K-line bounds use each bar's high and low instead of its close.
	 */
	private void disposeKLData(IElementData element) {
		if (imageEntity.isEmpty()) {
			maxPrice = element.getHigh();
			minPrice = element.getLow();
			maxVol = element.getVol();
		}
		maxPrice = Math.max(maxPrice, element.getHigh());
		minPrice = Math.min(minPrice, element.getLow());
		maxVol = Math.max(maxVol, element.getVol());
	}

	/**
	 * Indices past the end clamp to the last element, an empty list yields null, and a negative
	 * index is passed to ArrayList.get, which throws.
	 */
	public StockImageElement2 elementAt(int index) {
		if (imageEntity.isEmpty()) {
			return null;
		}
		int i = index >= imageEntity.size() ? (imageEntity.size() - 1) : index;
		return imageEntity.get(i);
	}

	public int imageType() {
		return imageType;
	}

	/**
	 * For realtime types with a known last close, the range is mirrored around it so the last
	 * close sits in the middle. Example: last close 100, max 110, min 95. Since 200 is not above
	 * 205, this returns 110, while minPrice returns 200 - 110 = 90, giving 90..110. A value of -1
	 * means no last close has been set.
	 */
	public long maxPrice() {
		if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT) {
				if (lastClosePrice != -1 && lastClosePrice * 2 > (maxPrice + minPrice)) {
					return 2 * lastClosePrice - minPrice;
				}
				return maxPrice;
		}
		return maxPrice;
	}

	public long maxVol() {
		return maxVol;
	}

	/**
	 * Mirror of maxPrice: when the midpoint of the bounds is above the last close, the minimum is
	 * lowered to 2 * lastClose - maxPrice.
	 */
	public long minPrice() {
		if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT) {
				if (lastClosePrice != -1 && lastClosePrice * 2 < (maxPrice + minPrice)) {
					return 2 * lastClosePrice - maxPrice;
				}
				return minPrice;
		}
		return minPrice;
	}
	
	/**
	 * Unknown ids are ignored, and a later value for the same id overwrites the earlier one.
	 */
	public void setAttributeByID(int id, String value) {
		switch(id)
		{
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
			markUp = value;
			// A non-empty change or turnover-ratio value gets a percent sign appended; an empty
			// one is stored unchanged.
			if(!CommonUtils.isNull(value))
			{
				markUp = value;
				markUp += "%";
			}
			break;
		case 8:
			turnoverRatio = value;
			if(!CommonUtils.isNull(value))
			{
				turnoverRatio = value;
				turnoverRatio += "%";
			}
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
		case 24:
			dateTime = value;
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
			lastClosePriceStr = value;
			// The string form is kept for display, while the numeric form goes through
			// ImageUtil.getFloatToLong into the same long scale used by the bounds.
			lastClosePrice = ImageUtil.getFloatToLong(value);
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
		// Id 40 also overwrites the last close, so whichever of ids 23 and 40 arrives later
		// decides the numeric last close.
		case 40:
			closeSettlement = value;
			lastClosePriceStr = value;
			lastClosePrice = ImageUtil.getFloatToLong(value);
			break;
		case 65:
			try {
				priceWeight = value;
				
			} catch (Exception e) {
			}
			break;
		case 66:
			beginTime = value;
			break;
		case 67:
			endTime = value;
			break;
		case 68:
			try {
				// An unparsable count leaves total as it was, null until a valid value arrives.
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
	 * Returns 330 for Hong Kong realtime, 270 for futures realtime, 1440 for A-share realtime and
	 * 240 for every K-line type; it is separate from the constructor's allocation size.
	 */
	public int capability() {
		return imageType == DATA_TYPE_HK_RT ? 330 : imageType == DATA_TYPE_FUTURES_RT ? 270 : imageType == DATA_TYPE_RT ? 1440 : 240;
	}

	/**
	 * Only an initial ArrayList size: 330 for Hong Kong realtime, 270 for futures realtime,
	 * otherwise 240.
	 */
	private int stockDataCapacity(int imageType) {
		int num = 240;
		if (imageType == DATA_TYPE_HK_RT) {
			//港股特有 
			num = 330;
		}else if (imageType == DATA_TYPE_FUTURES_RT) {
			//期货
			num = 270;
		}
		return num;
	}

	/**
	 * Decimal places are the integer part of log10 of the price weight, e.g. "100" gives 2 and
	 * "1000" gives 3. Without a weight it returns 2, and a non-numeric weight makes Double.valueOf
	 * throw NumberFormatException.
	 */
	public int getPoint() {
		int point = 2;
		if (priceWeight == null) {
			return 2;
		}
		double doublePoint = Double.valueOf(priceWeight);
		point = (int) Math.log10(doublePoint);
		
		return point;
	}
	
	/**
	 * Trading-session tables passed to HisDataDecoder2.findIndex; each row is a pair of bounds,
	 * and each realtime type uses its own table.
	 */
	private static final int[][] STOCK_TRADETIMES = { { 800, 3200 } };
	
	//港股交易时段
	private static final int[][] HK_STOCK_TRADETIMES = { { 930, 1200 }, { 1300, 1600 } };
	
	//股指期货
	private static final int[][] STOCKFUTURES_TRADETIMES = { { 915, 1130 }, { 1300, 1515 } };
	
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
		return this.lastClosePrice;
	}
	public String vol() {
		return vol;
	}
	public String turnover() {
		return turnover;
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
	
	/**
	 * 昨收
	 * @Title lastClosePriceStr
	 * @return String
	 */
	public String lastClosePriceStr() {
		return lastClosePriceStr;
	}

	public String turnoverRatio() {
		return turnoverRatio;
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
	 * Lazily builds one cached placeholder carrying the last close as close, a scaled last close
	 * as average, and zero volume and turnover. It reads lastClosePrice only on first use, so a
	 * later change of the last close is not reflected.
	 */
	public StockImageElement2 getLastImageElement()
	{
		if(lastImageElement == null)
		{
			Hashtable<Integer,Object> temp = new Hashtable<Integer,Object>();
			temp.put(HisDataDecoder2.CLOSE, lastClosePrice);
			temp.put(HisDataDecoder2.AVERAGE, lastClosePrice*10);
			temp.put(HisDataDecoder2.VOL, new Long(0));
			temp.put(HisDataDecoder2.TURNOVER, new Long(0));
			lastImageElement = new StockImageElement2(temp);
		}
		return this.lastImageElement;
	}
	
	/**
	 * 通过时间补全数据
	 */
	public StockImageElement2 getLastImageElement(String time)
	{
		Hashtable<Integer,Object> temp = new Hashtable<Integer,Object>();
		temp.put(HisDataDecoder2.CLOSE, lastClosePrice);
		temp.put(HisDataDecoder2.AVERAGE, lastClosePrice*10);
		temp.put(HisDataDecoder2.VOL, new Long(0));
		temp.put(HisDataDecoder2.TURNOVER, new Long(0));
		lastImageElement = new StockImageElement2(temp);
		lastImageElement.setDateTime(time);
		return this.lastImageElement;
	}
	
	/**
	 * Releases the list itself, not just its contents, so size, addElement and elementAt have no
	 * list to work on afterwards; the cached placeholder is dropped as well.
	 */
	public void clear() {
		if(imageEntity != null)
		{
			imageEntity.clear();
			imageEntity = null;
		}
		lastImageElement = null;
		System.gc();
	}
	
}

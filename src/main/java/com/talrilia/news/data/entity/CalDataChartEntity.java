/*
 * Chart data for a single value series. setData turns a list of period and value records into
 * CalDataChartElement points, stored as longs scaled by getPoint(). While doing so it tracks the
 * smallest and largest value and any unit found in the records. Readers then use size, elementAt,
 * maxPrice, minPrice and horUnit, while most other IEntityData queries return null or 0. setData
 * appends to the existing list, but it re-seeds the extremes from the first record of each call.
 */
package com.talrilia.news.data.entity;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.FCalDatChartContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class CalDataChartEntity implements IEntityData {
	private ArrayList<CalDataChartElement> imageEntity=null;
	private long maxPrice;
	private long minPrice;
	private String horUnit;
	
	/**
	 * The field initializer has just set imageEntity to null, so construction takes the else
	 * branch and starts with an empty list.
	 */
	public CalDataChartEntity() {
		if (imageEntity!=null) {
			imageEntity.clear();
			imageEntity = null;
		} else {
			imageEntity = new ArrayList<CalDataChartElement>();
		}
	}
	
	/**
	 * 图形类型
	 */
	public int imageType() {
		return 100;
	}

	/**
	 * 数据的真实大小
	 */
	public int size() {
		// Gives 0 when the list is null.
		return imageEntity==null ? 0 : imageEntity.size();
	}

	/**
	 * 当前容器能容纳的大小
	 */
	public int capability() {
		// Capacity equals the current count; nothing is preallocated.
		return size();
	}
	
	/**
	 * 设置数据
	 * @param charList
	 */
	public void setData(ArrayList<FCalDatChartContext> charList) {
		if (charList != null && !charList.isEmpty()) {
			// Reverses the caller's list in place. Records are therefore stored in the opposite
			// order to the input, and the caller's list stays reversed afterwards.
			Collections.reverse(charList);
			CalDataChartElement data = new CalDataChartElement();
			// Kept outside the loop so a record with no value can reuse the last parsed value.
			// Before any value has been parsed it is 0.
			long realdata = 0;
			for(int i = 0; i < charList.size(); i++) {
				data = new CalDataChartElement();
				FCalDatChartContext fc = charList.get(i);
				String realdataStr = fc.getRealdata();
				data = new CalDataChartElement();
				if (!CommonUtils.isNull(realdataStr)) {
					String c = fc.getUnit();
					// A unit made only of digits is ignored. Any other unit becomes horUnit, with
					// the last such unit winning, and the value is cut at the unit's first
					// occurrence. For example, "3.2%" with unit "%" becomes "3.2".
					if (!CommonUtils.isNull(c) && !this.isNumeric(c)) {
						horUnit = c;
						int index = realdataStr.indexOf(c);
						if (index != -1) {
							realdataStr = realdataStr.substring(0, index);
						}
					}
					int point = getPoint();
					double f = 0;
					try {
						// Text that does not parse leaves f at 0, so the point is stored as 0
						// rather than the call failing.
						f = Double.parseDouble(realdataStr);
					} catch (Exception e) {
					}
					// getPoint() is 4, so "12.5" becomes 125000. The decimal shift truncates toward
					// zero.
					realdata = BigDecimal.valueOf(f).movePointRight(point).longValue();
					data.setTimestamp(fc.getPeriod());
					data.setClose(realdata);
					imageEntity.add(data);
				} else {
					// no value: repeat the previous one
					data.setTimestamp(fc.getPeriod());
					data.setClose(realdata);
					imageEntity.add(data);
				}
				// The first record seeds both extremes, and later ones widen them through
				// disposeData. For example, closes 5, 9 and 2 give a max of 9 and a min of 2.
				if (i == 0) {
					maxPrice = data.getClose();
					minPrice = maxPrice;
				} else {
					disposeData(data);
                }
			}
		}
	}
	
	/**
	 * Returns true only when every character is an ASCII digit from 0 to 9. Blank text, a sign or
	 * a decimal point gives false, so "12" is true and "-1" is false.
	 */
	public boolean isNumeric(String str) {
		if(str.trim().length()==0)
			return false;
		int i=str.length();
		while(--i>=0){
			int chr=str.charAt(i);
			if(chr<48||chr>57)
			return false;
	 }
	   return true;
	}
	
	
	/**
	 * 极值处理
	 * @param data
	 */
	private void disposeData(CalDataChartElement data) {
		long newprice = data.getClose();
		maxPrice = Math.max(maxPrice, newprice);
		minPrice = Math.min(minPrice, newprice);
	}


	public IElementData elementAt(int index) {
		// Indexes into the stored order, which is the reverse of the input order.
		return imageEntity.get(index);
	}

	public long maxPrice() {
		return maxPrice;
	}

	public long minPrice() {
		return minPrice;
	}

	@Override
	public String horUnit() {
		return horUnit;
	}

	@Override
	public String vecUnit() {
		return null;
	}

	public int getPoint() {
		// Fixed scale used by setData: values are stored multiplied by 10 to the power 4.
		return 4;
	}

	@Override
	public String innerCode() {
		return null;
	}

	@Override
	public String stockMarkt() {
		return null;
	}

	@Override
	public String stockCode() {
		return null;
	}

	@Override
	public String stockName() {
		return null;
	}

	@Override
	public String newPrice() {
		return null;
	}

	@Override
	public String rise() {
		return null;
	}

	@Override
	public String markUp() {
		return null;
	}

	@Override
	public String dateTime() {
		return null;
	}

	@Override
	public String highPrice() {
		return null;
	}

	@Override
	public String openPrice() {
		return null;
	}

	@Override
	public String lowPrice() {
		return null;
	}

	@Override
	public String lastClosePriceStr() {
		return null;
	}

	@Override
	public String vol() {
		return null;
	}

	@Override
	public String turnover() {
		return null;
	}

	@Override
	public String turnoverRatio() {
		return null;
	}

	@Override
	public String volumeRate() {
		return null;
	}

	@Override
	public String totalVol() {
		return null;
	}
	@Override
	public String bullish() {
		return null;
	}

	@Override
	public String bearish() {
		return null;
	}

	@Override
	public String totalTurnover() {
		return null;
	}

	@Override
	public String peratio() {
		return null;
	}

	@Override
	public String circulation() {
		return null;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public String unchange() {
		return null;
	}

	@Override
	public long lastClosePrice() {
		return 0;
	}

	@Override
	public long maxVol() {
		return 0;
	}

	@Override
	public String openInterestVol() {
		return null;
	}

	@Override
	public String closeSettlement() {
		return null;
	}

	@Override
	public String beginTime() {
		return null;
	}

	@Override
	public String endTime() {
		return null;
	}

	@Override
	public long total() {
		return 0;
	}
	
	
	@Override
	public String priceWeight() {
		// Unlike the other text queries, this returns "0" rather than null.
		return "0";
	}


	/**
	 * 获取小数点后的位数
	 * @param lastPriceStr 价格的字符串
	 * @return 小数点后的位数，无小数点时为0
	 */
	public int getFloatPoint(
			String lastPriceStr) {
		// Counts the characters after the first dot. For example, "12.345" gives 3 and "12." gives
		// 0.
		int point = 0;
		if (!CommonUtils.isNull(lastPriceStr)) {
			int index = lastPriceStr.indexOf(".");
			if (index != -1) {
				point = lastPriceStr.length() - (index + 1);
			} 
		}
		return point;
	}
}

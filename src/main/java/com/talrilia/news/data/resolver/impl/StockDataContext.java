/*
 * Holds one security's quote fields as strings and reads or writes them by numeric field ID
 * through a pair of matching switch statements. The request ID given at construction selects,
 * through RETURN_KEY_MAP, which field IDs are parcelled. The parcel holds the request ID, then
 * those fields in list order, then index and total, and the private Parcel constructor reads them
 * back in the same order.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证券行情数据，按数据标识符存取各项属性
 */
public class StockDataContext implements Parcelable {

	/**
	 * Chooses the ID list used for parcelling. It is set only at construction, so it is fixed for
	 * the object's life.
	 */
	private int requestID;

	private int index;

	private int total;

	public StockDataContext(int requestID_) {
		this.requestID = requestID_;
	}

	// 证券内码
	private String stock_innercode;
	// 证券市场
	private String stock_mark;
	// 证券代码
	private String stock_code;
	// 证券简称
	private String stock_name;
	// 最新价
	private String newprice;
	// 涨跌
	private String rise;
	// 涨幅
	private String markup;
	// 换手率(%)
	private String turnover_ratio;
	// 现手
	private String volume;
	// 成交额(元)
	private String turnover;
	// 量比(倍)
	private String volume_rate;
	// 涨速
	private String rise_speed;
	// 振幅
	private String amplitude;
	// 开盘
	private String openprice;
	// 最高
	private String mixPrice;
	// 最低
	private String minPrice;
	// 昨收
	private String lastPrice;

	/**
	 * IDs not listed in the switch are ignored, so a value sent with such an ID is dropped.
	 */
	public void setAttributeByID(int ID, String value) {
		switch (ID) {
		case 1:
			stock_innercode = value;
			break;
		case 2:
			stock_mark = value;
			break;
		case 3:
			stock_code = value;
			break;
		case 4:
			stock_name = value;
			break;
		case 5:
			newprice = value;
			break;
		case 6:
			rise = value;
			break;
		case 7:
			markup = value;
			break;
		case 8:
			turnover_ratio = value;
			break;
		case 9:
			volume = value;
			break;
		case 16:
			turnover = value;
			break;
		case 17:
			volume_rate = value;
			break;
		case 18:
			rise_speed = value;
			break;
		case 19:
			amplitude = value;
			break;
		case 20:
			openprice = value;
			break;
		case 21:
			mixPrice = value;
			break;
		case 22:
			minPrice = value;
			break;
		case 23:
			lastPrice = value;
			break;
		case 38:
			openInterestVol = value;
			break;
		case 39:
			increaseVol = value;
			break;
		case 40:
			closeSettlement = value;
			break;
		case 41:
			buyPrice = value;
			break;
		case 48:
			sellPrice = value;
			break;
		case 49:
			buyVol = value;
			break;
		case 50:
			sellVol = value;
			break;
		case 51:
			// ID 51 is read as a 1-based position and stored 0-based, so "3" becomes 2. A value
			// that does not parse leaves ind at 0.
			int ind = 0;
			try {
			ind = Integer.parseInt(value)-1;
			}catch(Exception e) {
				
			}
			index=ind;
		default:
			break;
		}
	}

	/**
	 * IDs not listed return null, and ID 51 returns the stored index as it is.
	 */
	public String getAttributeByID(int ID) {
		switch (ID) {
		case 1:
			return stock_innercode;
		case 2:
			return stock_mark;
		case 3:
			return stock_code;
		case 4:
			return stock_name;
		case 5:
			return newprice;
		case 6:
			return rise;
		case 7:
			return markup;
		case 8:
			return turnover_ratio;
		case 9:
			return volume;
		case 16:
			return turnover;
		case 17:
			return volume_rate;
		case 18:
			return rise_speed;
		case 19:
			return amplitude;
		case 20:
			return openprice;
		case 21:
			return mixPrice;
		case 22:
			return minPrice;
		case 23:
			return lastPrice;
		case 38:
			return openInterestVol;
		case 39:
			return increaseVol;
		case 40:
			return closeSettlement;
		case 41:
			return buyPrice;
		case 48:
			return sellPrice;
		case 49:
			return buyVol;
		case 50:
			return sellVol;
		case 51:
			return String.valueOf(index);
		default:
			return null;
		}
	}

	// 持仓量
	public String openInterestVol;
	// 增仓
	public String increaseVol;
	// 昨结算
	public String closeSettlement;
	// 买价
	public String buyPrice;
	// 卖价
	public String sellPrice;
	// 买量
	public String buyVol;
	// 卖量
	public String sellVol;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here must match the private Parcel constructor exactly, because the
		// reader has no field tags and relies only on position.
		dest.writeInt(requestID);
		// RETURN_KEY_MAP must hold a list for this request ID, or the loop dereferences null.
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for (int ii = 0; ii < ids.length; ii++) {
			dest.writeString(getAttributeByID(ids[ii]));
		}
		dest.writeInt(index);
		dest.writeInt(total);
	}

	public static final Creator<StockDataContext> CREATOR = new Creator<StockDataContext>() {
		@Override
		public StockDataContext createFromParcel(Parcel source) {
			return new StockDataContext(source);
		}

		@Override
		public StockDataContext[] newArray(int size) {
			return new StockDataContext[size];
		}
	};

	/**
	 * 名称 getCreator 功能 返回CREATOR
	 * 
	 */
	public static Creator<StockDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Reads the request ID first, because it selects the ID list that fixes how many strings
	 * follow and which field each fills.
	 */
	private StockDataContext(Parcel source) {
		this.requestID = source.readInt();
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for (int ii = 0; ii < ids.length; ii++) {
			setAttributeByID(ids[ii], source.readString());
		}
		index = source.readInt();
		total = source.readInt();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The total is set only through setTotal or a parcel, and it is carried through parcelling
	 * unchanged.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}

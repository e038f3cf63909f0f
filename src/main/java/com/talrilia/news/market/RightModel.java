/*
 * Holds one quote row, keeping most numbers as display strings made by dividing server integers by
 * priceWeight (default 100), with matching ...Int getters that multiply back for sorting. The
 * fragment's parser fills it field by field, so setPriceWeight has to come before the scaled
 * setters. setUpDownRate sets upOrDownFlag, which getUpDownInt reads to restore the sign that
 * setUpDown drops. getComparator picks one of these integers by a numeric key; volume and amount
 * are kept as raw integers and get 万/亿 suffixes only when read as strings.
 */
package com.talrilia.news.market;

import java.io.Serializable;
import java.text.DecimalFormat;

@SuppressWarnings("serial")
public class RightModel implements Serializable {
	/** 是否是空记录，没有信息 */
	private boolean isNull;

	private String code;
	private String id;
	private String name;
	private String price;
	private String upDownRate;
	private String upDown;
	private String exchangeRatio;
	private int volume;
	private int amount;
	private String volumeRatio;
	private String speed;
	private String vibrationRatio;
	private String lastClose;

	private String excode;

	/** 增仓 */
	private String addPosition;
	/** 结算价 */
	private String lastSettle;
	/** 买几 */
	private String buyPrice;

	private String buyVolume;
	/** 卖几 */
	private String sellPrice;
	/** 卖几量 */
	private String sellVolume;
	/** 持仓量 */
	private String openInterest;

	private String tThousands;

	private String tDay7;

	private String dateTime;

	/** 0: 平 ,1上涨，-1 下跌 */
	private int upOrDownFlag;

	/** 高 */
	private String high;
	/** 低 */
	private String low;

	private int isTab;

	/**
	 * Divisor for the scaled setters and multiplier for the ...Int getters; 100 means two decimal
	 * places.
	 */
	private int priceWeight = 100;

	public boolean getIsNull() {
		return isNull;
	}
	
	public void setIsNull(boolean isNull) {
		this.isNull = isNull;
	}
	
	/**
	 * Same value as getPriceWeight; used by the ...Int getters.
	 */
	public int PriceWeight() {
		return this.priceWeight;
	}
	
	public void setPriceWeight(int priceWeight) {
		this.priceWeight = priceWeight;
	}
	
	public int getPriceWeight() {
		return this.priceWeight;
	}

	/***
	 * 股票编号
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	/***
	 * 股票名称
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

	/***
	 * 最新价或当前价
	 */
	public void setPrice(int price) {
		// Integer.MIN_VALUE marks a missing price, and the string is still built from it.
		if (price == Integer.MIN_VALUE) {
			setIsNull(true);
		}
		this.price = ("" + (float) (price) / priceWeight);
	}

	public void setPrice(String price) {
		if (price.equals("--")) {
			setIsNull(true);
		}
		this.price = price;
	}

	public String getPrice() {
		return this.price;
	}
	
	
	public int getPriceInt() {
		try {
			// Reverses the scaling: "12.34" with weight 100 gives about 1234, truncated toward
			// zero by the cast; a null or unparsable price gives 0.
			return (int) (Float.parseFloat(this.price)*PriceWeight());
		} catch (Exception e){
			return 0;
		}
		
	}	

	/***
	 * 涨跌幅%
	 */
	public void setUpDownRate(int upDownRate) {
		// Always divided by 100, not priceWeight: 250 gives "+2.5" and flag 1, 0 gives "0.0" and
		// flag 0, -250 gives "-2.5" and flag -250.
		if (upDownRate > 0) {
			this.upDownRate = ("+" + ((float) (upDownRate) / 100));
			upOrDownFlag = 1;
		} else {
			upOrDownFlag = upDownRate;
			this.upDownRate = ("" + ((float) (upDownRate) / 100));
		}
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}

	public String getUpDownRate() {
		return this.upDownRate;
	}

	public int getUpDownRateInt() {
		try {
			// Float.parseFloat accepts the leading plus added above, so "+2.5" returns 250.
			return (int) (Float.parseFloat(this.upDownRate)*100);
		} catch (Exception e){
			return 0;
		}
	}

	/***
	 * 涨跌值
	 */
	public void setUpDown(int upDown) {
		// Keeps only the magnitude; getUpDownInt restores the sign from upOrDownFlag.
		this.upDown = ("" + (float)(Math.abs(upDown)) / priceWeight);
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public String getUpDown() {
		return this.upDown;
	}
	
	public int getUpDownInt() {
		try {
			// A flag above 0 keeps the value positive, otherwise a minus is prefixed: "0.5" with
			// flag -250 and weight 100 gives -50.
			return upOrDownFlag > 0 ? (int) (Float.parseFloat(this.upDown)*PriceWeight()) : (int) (Float.parseFloat("-" + upDown)*PriceWeight());
		} catch (Exception e){
			return 0;
		}		
	}	

	/***
	 * 换手率%
	 */
	public void setExchangeRatio(int exchangeRatio) {
		this.exchangeRatio = ("" + (float) (exchangeRatio) / priceWeight);
	}


	public String getExchangeRatio() {
		return this.exchangeRatio;
	}
	
	public int getExchangeRatioInt() {
		try {
			return (int) (Float.parseFloat(exchangeRatio)*PriceWeight());
		} catch (Exception e){
			return 0;
		}		
	}		

	/***
	 * 成交量
	 */
	public void setVolume(int volume) {
		// Stored as sent; getVolume divides by priceWeight once, as for futures volumes.
		this.volume = volume;
	}

	public String getVolume() {
		// Integer division comes first: raw 25000000 with weight 100 gives 250000, shown as
		// "25.00万"; below 100000 the plain count is shown.
		int num = volume/priceWeight;
		String str = "";
		if (num >=100000) {
			DecimalFormat df = new DecimalFormat("######0.00");
			str = df.format(num/10000.0)+"万";
		}else{
			str = ""+num;
		}

		return str;
	}
	
	public int getVolumeInt() {
		return this.volume;
	}

	/***
	 * 成交额
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public int getAmountInt() {
		return this.amount;
	}	

	public String getAmount() {
		String str = "";
		// Thresholds use the absolute value, so negative amounts get suffixes too: 123456789
		// becomes "1.23亿" and 56789 becomes "5.68万".
		if (Math.abs(amount) >= 100000000) {
			DecimalFormat df = new DecimalFormat("######0.00");
			str = df.format(amount/100000000.0)+"亿";
		}else if (Math.abs(amount) >=10000) {
			DecimalFormat df = new DecimalFormat("######0.00");
			str = df.format(amount/10000.0)+"万";
		}else{
			str = ""+amount;
		}

		return str;
	}
	
	/**
	 * 量比
	 */
	public void setVolumeRatio(int volumeRatio) {
		// Positive values get a "+" prefix, which getVolumeRatioInt parses back.
		if (volumeRatio > 0) {
			this.volumeRatio = ("+" + ((float) (volumeRatio) / priceWeight));
		} else {
			this.volumeRatio = ("" + ((float) (volumeRatio) / priceWeight));

		}
	}

	public String getVolumeRatio() {
		return this.volumeRatio;
	}
	
	
	public int getVolumeRatioInt() {
		try {
			return (int) (Float.parseFloat(this.volumeRatio)*PriceWeight());
		} catch (Exception e){
			return 0;
		}
	}

	/***
	 * 涨速
	 */
	public void setSpeed(int speed) {
		if (speed > 0) {
			this.speed = ("+" + ((float) (speed) / priceWeight));
		} else {
			this.speed = ("" + ((float) (speed) / priceWeight));
		}
	}

	public String getSpeed() {
		return this.speed;
	}
	
	public int getSpeedInt() {
		try {
			return (int) (Float.parseFloat(this.speed)*PriceWeight());
		} catch (Exception e){
			return 0;
		}
	}	

	/***
	 * 振幅%
	 */
	public void setVibrationRatio(int vibrationRatio) {
		this.vibrationRatio = ("" + ((float) (vibrationRatio) / priceWeight));
	}

	public String getVibrationRatio() {
		return this.vibrationRatio;
	}
	
	public int getVibrationRatioInt() {
		try {
			return (int) (Float.parseFloat(this.vibrationRatio)*PriceWeight());
		} catch (Exception e){
			return 0;
		}
	}		

	/***
	 * 收盘价
	 */
	public void setLastClose(int lastClose) {
		this.lastClose = ("" + (float) (lastClose) / priceWeight);
	}

	public String getLastClose() {
		return this.lastClose;
	}

	public void setExcode(String excode) {
		this.excode = excode;
	}

	public String getExcode() {
		return this.excode;
	}

	/** 持仓量 */
	public void setOpenInterest(String openInterest) {
		this.openInterest = openInterest;
	}

	public String getOpenInterest() {
		return this.openInterest;
	}

	/** 增仓 */

	public void setAddPosition(int addPosition) {
		if (addPosition > 0) {
			this.addPosition = ("+" + addPosition);
		} else {
			this.addPosition = ("" + addPosition);

		}
	}

	public String getAddPosition() {
		return this.addPosition;
	}

	/** 结算价 */
	public void setLastSettle(int lastSettle) {
		this.lastSettle = (""+ (float)(lastSettle)/ priceWeight);
	}

	public String getLastSettle() {
		return this.lastSettle;
	}

	/***
	 * 买几
	 */
	public void setBuyPrice(int buyPrice) {
		this.buyPrice = ("" + (float) (buyPrice) / priceWeight);
	}

	public String getBuyPrice() {
		return this.buyPrice;
	}

	/***
	 * 卖几
	 */
	public void setSellPrice(int sellPrice) {
		this.sellPrice = ("" + (float) (sellPrice) / priceWeight);
	}

	public String getSellPrice() {
		return this.sellPrice;
	}

	/***
	 * 买几量
	 */
	public void setBuyVolume(int buyVolume) {
		this.buyVolume = ("" + buyVolume);
	}

	public String getBuyVolume() {
		return this.buyVolume;
	}

	/***
	 * 卖几量
	 */
	public void setSellVolume(int sellVolume) {
		this.sellVolume = ("" + sellVolume);
	}

	public String getSellVolume() {
		return this.sellVolume;
	}

	public void setCffecxVolume(String volume) {
		try {
			// On a non-numeric string the previous volume is kept.
			this.volume = Integer.parseInt(volume);

		} catch (Exception e) {
		}
	}

	/** 高 */
	public void setHigh(int high) {
		this.high = ("" + (float) (high) / priceWeight);
	}

	/** 高 */
	public void setHigh(String high) {
		this.high = high;
	}

	/** 高 */
	public String getHigh() {
		return this.high;
	}

	/** 低 */
	public void setLow(int low) {
		this.low = ("" + (float) (low) / priceWeight);
	}

	/** 低 */
	public void setLow(String low) {
		this.low = low;
	}

	/** 低 */
	public String getLow() {
		return this.low;
	}

	/** 时间 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTime() {
		return this.dateTime;
	}

	/** 0: 平 ,1上涨，-1 下跌 */
	public void setUpOrDownFlag(String upOrDownFlag) {
		// Any string other than "+" or "-" gives 0; a null argument throws from equals.
		if (upOrDownFlag.equals("+")) {
			this.upOrDownFlag = 1;
		} else if (upOrDownFlag.equals("-")) {
			this.upOrDownFlag = -1;
		} else {
			this.upOrDownFlag = 0;
		}

	}

	public int getUpOrDownFlag() {
		return this.upOrDownFlag;
	}

	public void setTThousands(String tThousands) {
		this.tThousands = tThousands;
		// Reset first, so an unparsable value leaves the flag at 0.
		upOrDownFlag = 0;
		try {
			float tThousandFloat = Float.parseFloat(tThousands);

			if (tThousandFloat > 0) {
				upOrDownFlag = 1;
			} else if (tThousandFloat == 0) {
				upOrDownFlag = 0;
			} else {
				upOrDownFlag = -1;
			}
		} catch (Exception e) {
		}

	}

	public String getTThousands() {
		return this.tThousands;
	}

	/** 七日年化 */
	public void setTDay7(String tDay7) {
		this.tDay7 = tDay7;
	}

	/** 七日年化 */
	public String getTDay7() {
		return this.tDay7;
	}

	public void setIsTab(int isTab) {
		this.isTab = isTab;

	}

	public int getIsTab() {
		return this.isTab;
	}

	/**
	 * Keys match the fragment's titles array; any other key returns 0 for every row.
	 */
	public int getComparator(int isTab) {
		switch (isTab) {
		case 4:
				return this.getPriceInt();
		case 5:
				return this.getVolumeInt();
		case 6:
				return this.getAmountInt();

		case 14:
				return this.getUpDownInt();
		case 15:
				return this.getUpDownRateInt();

		case 16:
				return this.getSpeedInt();
		case 17:
				return this.getVibrationRatioInt();

		case 21:
				return this.getVolumeRatioInt();
		case 25:
				return this.getExchangeRatioInt();
		default:
			return 0;
		}
	}

}

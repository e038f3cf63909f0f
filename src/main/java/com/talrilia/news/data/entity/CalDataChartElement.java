package com.talrilia.news.data.entity;

/**
 * Holds only a period label and a close value. Every other price and volume getter always returns
 * 0.
 */
public class CalDataChartElement implements IElementData {
	private long realdata;
	private String period;

	/**
	 * @return the period
	 */
	@Override
	public String getTimestamp() {
		return period;
	}
	
	/**
	 * @return the realdata
	 */
	@Override
	public long getClose() {
		// close is a scaled long. CalDataChartEntity stores the value times 10^getPoint().
		return realdata;
	}
	
	/**
	 * @param period the period to set
	 */
	public void setTimestamp(String period) {
		this.period = period;
	}
	
	/**
	 * @param realdata the realdata to set
	 */
	public void setClose(long realdata) {
		this.realdata = realdata;
	}

	@Override
	public long getAverage() {
		return 0;
	}

	@Override
	public long getHigh() {
		return 0;
	}

	@Override
	public long getLow() {
		return 0;
	}

	@Override
	public long getOpen() {
		return 0;
	}

	@Override
	public long getPreClose() {
		return 0;
	}

	@Override
	public long getVol() {
		return 0;
	}
	
}

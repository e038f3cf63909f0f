/*
 * Holds one chart point as three strings that are fixed at construction and only read back through
 * getters.
 */
package com.talrilia.news.data.resolver;

/**
 * 一个数据图表点：期间标签、数值文本（可带单位）与单位。
 */
public class FCalDatChartContext {

	private String period;
	private String realdata;
	private String unit;

	public FCalDatChartContext(String period, String realdata, String unit) {
		this.period = period;
		this.realdata = realdata;
		this.unit = unit;
	}

	public String getPeriod() {
		return period;
	}

	public String getRealdata() {
		return realdata;
	}

	public String getUnit() {
		return unit;
	}
}

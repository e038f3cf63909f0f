/*
 * Plain holder of a broker's text attributes, all set and read through accessors. Its natural
 * order compares the brokerPY field after upper-casing, and its string form is the broker name.
 * Sorting a list of brokers by natural order therefore arranges them by brokerPY without regard to
 * letter case.
 */
package com.talrilia.news.data.entity;

public class Broker implements Comparable<Broker> {
	private String brokerId;
	private String brokerName;
	private String brokerSid;
	private String brokerPY;
	private String brokerPackage;
	private String brokerLaunch;
	private String brokerApkSize;
	private String brokerWaiver;
	private String brokerWeb;
	private String multiapk;
	private String brokerLink;
	private String brokerWxts;
	private String updateTime;
	private String tradeType;

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getBrokerSid() {
		return brokerSid;
	}

	public void setBrokerSid(String brokerSid) {
		this.brokerSid = brokerSid;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public String getBrokerPY() {
		return brokerPY;
	}

	public void setBrokerPY(String brokerPY) {
		this.brokerPY = brokerPY;
	}

	public String getBrokerPackage() {
		return brokerPackage;
	}

	public void setBrokerPackage(String brokerPackage) {
		this.brokerPackage = brokerPackage;
	}

	public String getBrokerLaunch() {
		return brokerLaunch;
	}

	public void setBrokerLaunch(String brokerLaunch) {
		this.brokerLaunch = brokerLaunch;
	}

	public String getBrokerApkSize() {
		return brokerApkSize;
	}

	public void setBrokerApkSize(String brokerApkSize) {
		this.brokerApkSize = brokerApkSize;
	}

	public String getBrokerLink() {
		return brokerLink;
	}

	public void setBrokerLink(String brokerLink) {
		this.brokerLink = brokerLink;
	}

	public String getBrokerWaiver() {
		return brokerWaiver;
	}

	public void setBrokerWaiver(String brokerWaiver) {
		this.brokerWaiver = brokerWaiver;
	}

	public String getBrokerWeb() {
		return brokerWeb;
	}

	public void setBrokerWeb(String brokerWeb) {
		this.brokerWeb = brokerWeb;
	}

	public String getMultiapk() {
		return multiapk;
	}

	public void setMultiapk(String multiapk) {
		this.multiapk = multiapk;
	}

	public String getBrokerWxts() {
		return brokerWxts;
	}

	public void setBrokerWxts(String brokerWxts) {
		this.brokerWxts = brokerWxts;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	/**
	 * Both sides use brokerPY in upper case, with null taken as the empty string, so brokers
	 * without it sort before all others. For example, "abc" against "ABD" compares "ABC" with
	 * "ABD" and gives a negative result. Only brokerPY counts, so two brokers with equal values
	 * compare as 0 even when their other fields differ.
	 */
	@Override
	public int compareTo(Broker another) {
		String this_py = "";
		String another_py = "";
		if (brokerPY != null) {
			this_py = brokerPY.toUpperCase();
		}
		if (another.brokerPY != null) {
			another_py = another.brokerPY.toUpperCase();
		}
		return this_py.compareTo(another_py);
	}

	/**
	 * Returns brokerName, which is null until setBrokerName is called.
	 */
	@Override
	public String toString() {
		return brokerName;
	}

}

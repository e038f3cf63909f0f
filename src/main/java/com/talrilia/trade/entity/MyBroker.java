/*
 * Saved broker and branch record whose identity is the pair sid and bid. getID joins them, equals
 * compares them allowing nulls, and hashCode hashes the joined string. As a result, records that
 * are equal always hash alike.
 */
package com.talrilia.trade.entity;

/**
 * 用户保存的券商（及营业部），存于交易数据库 broker_list_db。
 */
public class MyBroker extends BaseEntity {

	private String sid;
	private String brokerName;
	private String bid;
	private String branchName;
	private String siteId;
	private String accountType;
	private String userName;

	/** 券商与营业部合成的唯一标识 */
	public String getID() {
		// E.g. sid 12 and bid 3 give 12_3; a null part appears as the text null.
		return sid + "_" + bid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 同一券商的同一营业部视为同一个 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MyBroker)) {
			return false;
		}
		MyBroker other = (MyBroker) o;
		// Names, site and account fields are ignored, so two records that differ only in user name
		// count as duplicates in sets and list lookups.
		return same(sid, other.sid) && same(bid, other.bid);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return getID().hashCode();
	}

	@Override
	public String toString() {
		// With no branch name only the broker name is returned; otherwise the result has the form
		// broker-branch.
		if (branchName == null || branchName.length() == 0) {
			return brokerName;
		}
		return brokerName + "-" + branchName;
	}
}

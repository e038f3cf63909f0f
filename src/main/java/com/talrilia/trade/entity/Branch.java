/*
 * Holds a branch id and name; toString returns the name, or null if it is unset, so adapters that
 * render items with toString show it.
 */
package com.talrilia.trade.entity;

/**
 * 营业部
 */
public class Branch {

	private String bid;
	private String branchName;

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

	@Override
	public String toString() {
		return branchName;
	}
}

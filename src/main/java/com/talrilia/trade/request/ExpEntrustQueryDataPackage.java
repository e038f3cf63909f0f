/*
 * Declares a POST request whose splitBusinessBodyStr returns null instead of a body string.
 */
package com.talrilia.trade.request;

// 委托查询
public class ExpEntrustQueryDataPackage extends CommonDataPackage
{
	public ExpEntrustQueryDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		return null;
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}
}

/*
 * Declares a POST request whose body is exactly the output of splitOnlyCommonStr().
 */
package com.talrilia.trade.request;

public class StockAccountQueryDataPackage extends CommonDataPackage
{
	public StockAccountQueryDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		return splitOnlyCommonStr();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}
}

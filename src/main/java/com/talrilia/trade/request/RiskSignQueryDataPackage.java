/*
 * Declares a POST request whose body is exactly what splitOnlyCommonStr() returns.
 */
package com.talrilia.trade.request;

public class RiskSignQueryDataPackage extends CommonDataPackage
{

	public RiskSignQueryDataPackage(int requestID)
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

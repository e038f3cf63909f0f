/*
 * Describes a GET request with no JSON body whose only parameter is the fixed pair net_type=1 from
 * getRequestData.
 */
package com.talrilia.trade.request;

public class SiteSelectDataOfWebPackage extends DataPackage
{
	public SiteSelectDataOfWebPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		return null;
	}

	@Override
	public Object getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		sb.append("net_type=1");
		return sb.toString();
	}

}

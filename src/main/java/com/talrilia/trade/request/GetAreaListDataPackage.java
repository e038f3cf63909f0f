/*
 * Builds a POST body holding only "cmd", set to the request ID, so an ID of 5 gives
 * "body":{"cmd":"5"}.
 */
package com.talrilia.trade.request;

public class GetAreaListDataPackage extends DataPackage
{
	public GetAreaListDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}
}

/*
 * Builds a POST body holding the request ID as "cmd" and an area code.
 */
package com.talrilia.trade.request;

public class GetBranchListDataPackage extends DataPackage
{
	private String areaCode;

	/**
	 * This constructor leaves areaCode null, so the body then carries "area_code":"null".
	 */
	public GetBranchListDataPackage(int requestID)
	{
		super(requestID);
	}

	public GetBranchListDataPackage(int requestID,String areaCode)
	{
		super(requestID);
		this.areaCode = areaCode;
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\"").append(",");
		// For ID 7 and area 01 the result is "body":{"cmd":"7","area_code":"01"}.
		sb.append("\"").append("area_code").append("\":").append("\"").append(areaCode).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}
}

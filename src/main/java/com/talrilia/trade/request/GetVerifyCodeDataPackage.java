/*
 * Builds a POST body carrying the request ID as "cmd" together with the verification type.
 */
package com.talrilia.trade.request;

public class GetVerifyCodeDataPackage extends DataPackage
{

	private String auth_code;//验证码内容
	private String auth_type;//类型

	/**
	 * The single-argument constructor leaves auth_type null, and the body then sends
	 * "auth_type":"null".
	 */
	public GetVerifyCodeDataPackage(int requestID)
	{
		super(requestID);
	}

	public GetVerifyCodeDataPackage(int requestID,String auth_type)
	{
		super(requestID);
		this.auth_type = auth_type;
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		// The request ID is quoted like the other values, so it is sent as a string.
		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\"").append(",");
		sb.append("\"").append("auth_type").append("\":").append("\"").append(auth_type).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}
}

/*
 * Holds the verification type and code of a login and writes them after the shared fields from
 * splitCommonStr() as the JSON member "body":{...} of a POST request. Unset values are sent as
 * "null".
 */
package com.talrilia.trade.request;

public class LoginDataPackage extends CommonDataPackage
{
	private String auth_type;//验证类型
	private String auth_code;//验证码

	public LoginDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		// auth_type is written before auth_code, and only the last key omits the comma.
		sb.append("\"").append("auth_type").append("\":").append("\"").append(auth_type).append("\"").append(",");
		sb.append("\"").append("auth_code").append("\":").append("\"").append(auth_code).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

}

/*
 * Writes the shared fields followed by one new password as the JSON member "body":{...} of a POST
 * request, sending null as the text "null".
 */
package com.talrilia.trade.request;

public class ModifyTradePwdDataPackage extends CommonDataPackage
{
	private String new_pwd;//新密码

	public ModifyTradePwdDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		sb.append("\"").append("new_pwd").append("\":").append("\"").append(new_pwd).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getNew_pwd() {
		return new_pwd;
	}

	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}
}

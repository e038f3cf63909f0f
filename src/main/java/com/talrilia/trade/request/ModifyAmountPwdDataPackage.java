/*
 * Holds an old and a new password and writes them after the shared fields as the JSON member
 * "body":{...} of a POST request. Both are sent as the plain strings given, and an unset one is
 * sent as "null".
 */
package com.talrilia.trade.request;

public class ModifyAmountPwdDataPackage extends CommonDataPackage
{
	private String old_pwd;//原密码
	private String new_pwd;//新密码

	public ModifyAmountPwdDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		// old_pwd comes first and is followed by a comma; new_pwd closes the object.
		sb.append("\"").append("old_pwd").append("\":").append("\"").append(old_pwd).append("\"").append(",");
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

	public String getOld_pwd() {
		return old_pwd;
	}

	public void setOld_pwd(String old_pwd) {
		this.old_pwd = old_pwd;
	}
}

/*
 * Reuses the registration query and appends &pwd= with the stored value; if setPwd was never
 * called, the text null is sent.
 */
package com.talrilia.trade.request;

/**
 * 手机绑定确认（101）：注册的参数之外，短信验证码的 MD5 放在 pwd 中
 */
public class RegisterConfirmDataPackage extends RegisterDataPackage
{

	private String pwd;

	public RegisterConfirmDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String getRequestData() {
		return super.getRequestData() + "&pwd=" + pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}

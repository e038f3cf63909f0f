/*
 * Parses a register-confirm reply into the inherited res_code and res_msg; jsonStr ignores its
 * input, so only parseResponse fills them.
 */
package com.talrilia.trade.data.resolver.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册确认操作
 */
public class RegisterConfirmDataContext extends DataContext {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void jsonStr(String jsonStr) {}
	
	/**
	 * 解析返回结果 
	 * @param resultStr
	 */
	public void parseResponse(String resultStr){
		try {
			JSONObject jot= new JSONObject(resultStr);
			// code is set before msg is read, so a reply lacking msg still updates res_code.
			res_code = jot.getString("code");
			res_msg = jot.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}

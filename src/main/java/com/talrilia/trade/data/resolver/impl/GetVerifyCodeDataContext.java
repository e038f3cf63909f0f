/*
 * Reads auth_type and auth_code from a verify-code reply by unwrapping the outer characters and
 * parsing the expand value as a nested object.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 * 
 * 
 */
public class GetVerifyCodeDataContext extends DataContext {

	private static final long serialVersionUID = 1L;

	// auth_type
	private String auth_type;

	private String auth_code;

	/**
	 * sub class parsed the value from json string
	 */
	@Override
	protected void jsonStr(String rs) {
		if(CommonUtils.isNull(rs)||rs.length()<2){
			return;
		}
		rs=rs.substring(1,rs.length()-1);

		try {
			JSONObject jot= new JSONObject(rs);	
			String expand_str =jot.getString("expand");
			
			// There is no emptiness check here, so an empty expand throws and both fields keep
			// their earlier values.
			JSONObject dat=new JSONObject(expand_str);
			auth_type =dat.getString("auth_type");
			// If only auth_code is missing, auth_type has already been set when the exception is
			// caught.
			auth_code =dat.getString("auth_code");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public String getAuth_type() {
		return auth_type;
	}


	public String getAuth_code() {
		return auth_code;
	}
}

/*
 * Extracts the entrust number from an entrust reply: jsonStr unwraps the outer text, reads its
 * expand value and parses that again as a nested object.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托交易
 * 
 * 
 */
public class EntrustDataContext extends DataContext {

	private static final long serialVersionUID = 1L;

	// 委托单号
	private String entrust_no;
	
	

		/**
	 * sub class parsed the value from json string
	 */
	@Override
	protected void jsonStr(String rs) {
		if(CommonUtils.isNull(rs)||rs.length()<2){
			return;
		}
		// Drops the first and last character, e.g. [{...}] becomes {...}, so the rest must parse
		// as one object.
		rs=rs.substring(1,rs.length()-1);
		try {
			JSONObject jot= new JSONObject(rs);	
			String expand_str =jot.getString("expand");
			// An empty expand leaves entrust_no as it was.
			if(!CommonUtils.isNull(expand_str)){

			JSONObject  dat=new JSONObject(expand_str);		
			entrust_no=dat.getString("entrust_no");
			}
					
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public String getEntrust_no() {
		return entrust_no;
	}

	public void setEntrust_no(String entrustNo) {
		entrust_no = entrustNo;
	}

}

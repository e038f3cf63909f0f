/*
 * Pulls the rnd value from a key-exchange reply: the outer characters are stripped, the object is
 * parsed, and its expand text is parsed again to reach rnd.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyExchangeDataContext extends DataContext {

	private static final long serialVersionUID = 1L;

	private String rnd;
	
	@Override
	protected void jsonStr(String rs) {
		if(CommonUtils.isNull(rs)||rs.length()<2){
			return;
		}
		rs=rs.substring(1,rs.length()-1);

		try {
			JSONObject jot= new JSONObject(rs);
			String expand_str =jot.getString("expand");
			
			JSONObject dat=new JSONObject(expand_str);
			// A missing expand or rnd key throws, leaving rnd unchanged, or null on a new
			// instance.
			rnd =dat.getString("rnd");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public String getRnd() {
		return rnd;
	}

}

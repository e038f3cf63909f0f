/*
 * Reads the entrustable quantity and available balance from a reply: jsonStr unwraps the outer
 * characters and parses the expand text as a nested object.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxEntrustQuantityDataContext extends DataContext {
	
	
	private static final long serialVersionUID = 1L;

	// 可委托数量
	private String entrust_qly;
	
	//可用资金
	private String enableamount;
	

	@Override
	protected void jsonStr(String str) {
		if(CommonUtils.isNull(str)||str.length()<2){
			return;
		}
		str=str.substring(1,str.length()-1);
		try {
			JSONObject jot= new JSONObject(str);	

			String expand_str =jot.getString("expand");
			if(!CommonUtils.isNull(expand_str)){
				JSONObject dat=new JSONObject(expand_str);	
				// The reply keys differ from the field names: entrust_qty goes to entrust_qly and
				// enable_balance goes to enableamount. If enable_balance is missing, entrust_qly
				// is still set.
				entrust_qly=dat.getString("entrust_qty");
				enableamount=dat.getString("enable_balance");
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}



	public String getEntrust_qly() {
		return entrust_qly;
	}


	public void setEntrust_qly(String entrust_qly) {
		this.entrust_qly = entrust_qly;
	}


	public String getEnableamount() {
		return enableamount;
	}

	public void setEnableamount(String enableamount) {
		this.enableamount = enableamount;
	}
	
}

/*
 * Reads bank_balance from a nested expand object after cutting the first and last character off
 * the reply; every other field is ignored.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>
 * Description:设置银行转账对应的转账余额
 */
public class BankBalanceDataContext extends DataContext {
	private static final long serialVersionUID = 1L;
	private String bank_balance;




@Override
protected void jsonStr(String str) {
	if (CommonUtils.isNull(str) || str.length() < 2)
		return;
	str = str.substring(1, str.length() - 1);
	JSONObject jot;
	
	try {
		jot = new JSONObject(str);
		String expand_Json = jot.getString("expand");
		// An empty expand value skips parsing; a missing key throws and is caught. In both cases
		// bank_balance keeps its old value.
		if(!CommonUtils.isNull(expand_Json)){
			JSONObject jot2 = new JSONObject(expand_Json);
			bank_balance = jot2.getString("bank_balance");
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
}

/**
 * @return the bank_balance
 */
public String getBank_balance() {
	return bank_balance;
}
/**
 * @param bank_balance the bank_balance to set
 */
public void setBank_balance(String bank_balance) {
	this.bank_balance = bank_balance;
}

}

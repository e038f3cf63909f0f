/*
 * Turns a broker-list reply into four parallel arrays. parseResponse reads the status fields into
 * the inherited res_code and res_msg, strips them, then treats each remaining key as one entry.
 * Index i in every array describes the same entry. jsonStr ignores its input, so only
 * parseResponse fills the arrays.
 */
package com.talrilia.trade.data.resolver.impl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取客户经理列表
 */
public class BrokerListDataContext extends DataContext {
	
	/**
	 * Every top-level key other than "code" and "msg" is read as a broker SID. Its value is an
	 * array holding name, element 1
	 * and the branch flag, in that order.
	 */
	private static final long serialVersionUID = 1L;
	
	// 客户经理BROKER_SID 保存
	private String[] sidArray;
	
	// 客户经理名称
	private String[] brokerNameArray;
	
	private String[] brokerPYArray;
	
	private String[] isBranch;


	@Override
	protected void jsonStr(String jsonStr) {}
	
	/**
	 * 解析返回结果
	 * 
	 * @param resultStr
	 */
	public void parseResponse(String resultStr){
		try{
			JSONObject jot= new JSONObject(resultStr);
			// Defaults to "0000" when the reply has no code; msg is read only inside the code
			// branch.
			res_code = "0000";
			if(jot.has("code")){
				res_code =jot.getString("code");
			if(jot.has("msg")){
				res_msg =jot.getString("msg");
			}
			}
			
			// Removing the status keys first keeps them out of names(), e.g.
			// {"code":"0","msg":"ok","S1":["A","x","1"]} yields the single entry S1 with name A.
			jot.remove("code");
			jot.remove("msg");
			JSONArray jsonArray = jot.names();
			if(jsonArray==null || jsonArray.length()==0)return;
			
			sidArray = new String[jsonArray.length()];	
			brokerNameArray = new String[jsonArray.length()];
			brokerPYArray = new String[jsonArray.length()];
			isBranch = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
					sidArray[i] = jsonArray.getString(i);
					JSONArray subJsonArray = jot.getJSONArray(sidArray[i]);
					brokerNameArray[i] = subJsonArray.getString(0);
					brokerPYArray[i] = subJsonArray.getString(1);
					isBranch[i] = subJsonArray.getString(2);
			}		
			
			
		}catch(Exception e){
			// A failure ends the loop, for example an entry whose array has fewer than three
			// items. The arrays are already allocated, so they keep the filled entries and hold
			// nulls after them.
			e.printStackTrace();
		}

		
	}


	public String[] getSidArray() {
		return sidArray;
	}

	public void setSidArray(String[] sidArray) {
		this.sidArray = sidArray;
	}

	public String[] getBrokerNameArray() {
		return brokerNameArray;
	}

	public void setBrokerNameArray(String[] brokerNameArray) {
		this.brokerNameArray = brokerNameArray;
	}

	public String[] getBrokerPYArray() {
		return brokerPYArray;
	}

	public void setBrokerPYArray(String[] brokerPYArray) {
		this.brokerPYArray = brokerPYArray;
	}

	public String[] getIsBranch() {
		return isBranch;
	}

	public void setIsBranch(String[] isBranch) {
		this.isBranch = isBranch;
	}
	
}

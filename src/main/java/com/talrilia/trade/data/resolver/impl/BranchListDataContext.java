/*
 * Builds parallel branch id and name arrays from a flat JSON object whose keys are ids and whose
 * values are names. jsonStr is empty, so parseResponse must be given the raw reply.
 */
package com.talrilia.trade.data.resolver.impl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取开户营业部列表
 * 
 *
 */
public class BranchListDataContext extends DataContext{
	private static final long serialVersionUID = 1L;

	private String[] bidArray;
	
	private String[] branchNameArray;
		
	//{"1000":"深圳证券交易所","1001":"股转非营业","1002":"广东证券营业部","1003":"广东股转营业部"}
	@Override
	protected void jsonStr(String str) {
		
	}
	
	public void parseResponse(String str){
		try {
			JSONObject jot = new JSONObject(str);
			// res_code defaults to 0000 and is replaced by a code key if one is present. That key,
			// and msg, also become entries in both arrays, since every key of the object is
			// copied.
			res_code = "0000";
			if (jot.has("code")) {
				// 解析错误情况、查看是否返回错误码
				res_code = jot.getString("code");
				if (jot.has("msg")) {
					res_msg = jot.getString("msg");
				}
			}
			JSONArray jsonArray = jot.names();
			if(jsonArray==null || jsonArray.length()==0)return;
			
			bidArray = new String[jsonArray.length()]; 
			branchNameArray = new String[jsonArray.length()];
			
			for (int i = 0; i < jsonArray.length(); i++){
				// Index i in bidArray and index i in branchNameArray always refer to the same key.
				bidArray[i] = jsonArray.getString(i);
				branchNameArray[i] = jot.getString(bidArray[i]);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getBidArray() {
		return bidArray;
	}

	public void setBidArray(String[] bidArray) {
		this.bidArray = bidArray;
	}

	public String[] getBranchNameArray() {
		return branchNameArray;
	}

	public void setBranchNameArray(String[] branchNameArray) {
		this.branchNameArray = branchNameArray;
	}

}

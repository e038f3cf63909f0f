/*
 * Parses a branch-list reply into a column table. parseResponse reads the status fields and
 * unwraps the rs text. It takes column codes, labels and optional show values from head, then
 * fills one array per code from the body rows. getValue reads a cell by code and row, and
 * getTotal_count gives the row count.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取营业部列表
 */
public class SiteSelectOfWebDataContext extends DataContext {
	
	private static final long serialVersionUID = 1L;

	// 标识码
	private String[] codeArray;
	
	private int total_count;
	
	private Map<String, String> lableMap = new HashMap<String, String>();
	
	/**
	 * One array per column code, each sized to the body row count and filled by setValue.
	 */
	private Map<String, String[]> valueArrayMap = new HashMap<String, String[]>();
	
	private Map<String, String> showMap = new HashMap<String, String>();
	
	
	/**
	 * 获取下拉数据中的节点值
	 * 
	 * @return
	 */
	public String getValue(String code, int index) {
		String[] valueArray = valueArrayMap.get(code);
		// Returns null for an unknown code or a row index past the end.
		if(valueArray != null&&index<valueArray.length){
			return valueArray[index];
		}
		return null;
	}

	@Override
	protected void jsonStr(String jsonStr) {}
	
	/**
	 * 解析返回结果
	 * @param resultStr
	 */
	public void parseResponse(String resultStr) {
		try{
			JSONObject jot= new JSONObject(resultStr);
			res_code = jot.getString("code");
			res_msg = jot.getString("msg");
			
			String rs = jot.getString("rs");
			if(rs.length()>=2){
				rs=rs.substring(1,rs.length()-1);
				JSONObject jot1= new JSONObject(rs);	
				String head=jot1.getString("head");
				String body=jot1.getString("body");
				if(!CommonUtils.isNull(head)){
					JSONArray array=new JSONArray(head);
					int iSize=array.length();
					codeArray = new String[iSize];
					for(int i=0; i<iSize; i++)
					{
						JSONObject jsonObj=array.getJSONObject(i);
						codeArray[i] = jsonObj.getString("code");
						lableMap.put(codeArray[i], jsonObj.getString("lable"));
						// isNull is true for an absent key or a JSON null, so such columns get no
						// show entry.
						if(!jsonObj.isNull("show")){
							showMap.put(codeArray[i], jsonObj.getString("show"));
						}
					}
				}
				if(!CommonUtils.isNull(body)){
					JSONArray array=new JSONArray(body);
					int jSize=array.length();					
					if(jSize<=0){//当body为空或者没有下拉的值的时候
						return;
					}else{
						// 设置行数
						total_count = jSize;
						if(codeArray != null)
						{
							for(int j=0; j<codeArray.length;j++)
							{
								valueArrayMap.put(codeArray[j], new String[jSize]);
							}
						}
						for(int j=0; j<jSize;j++)
						{
							String body_json=array.getString(j);
							JSONArray j_array=new JSONArray(body_json);
							int iSize=j_array.length();
							// A row may be shorter than codeArray, which leaves its trailing cells
							// null; e.g. codes [a,b] with row ["x"] sets only a. A longer row, or
							// having no head codes, stops parsing.
							if(codeArray==null || codeArray.length<iSize){
								return;
							}
							for(int i=0; i<iSize; i++)
							{
								setValue(codeArray[i],j_array.getString(i),j);
							}
						}
					}
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void setValue(String code, String value, int iRow){
		String[] valueArray = valueArrayMap.get(code);
		if(valueArray != null && iRow < valueArray.length){
			valueArray[iRow] = value;
		}
	}

	/**
	 * 获取列表行数
	 */
	public int getTotal_count() {
		return total_count;
	}

}

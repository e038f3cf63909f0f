/*
 * Parses a login reply whose unwrapped object holds four JSON texts: notice, head, expand and
 * body. jsonStr hands each text to its own parser. head must run before body, because body rows
 * are plain arrays whose columns are named by the codes that head stores in codeArray. setValue
 * routes three of those columns into per-row arrays, while expand fills the single-value client
 * fields.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆
 * 
 * 
 */
public class LoginDataContext extends DataContext {

	private static final long serialVersionUID = 1L;

	// 通知标题
	private String[] notice_title;
	
	// 通知内容
	private String[] notice_text;
	
	// 用户名
	private String client_name;
	
	// 客户id
	private String client_id;
	
	// 标识码
	private String[] codeArray;

	/**
	 * Label text from each head entry, keyed by its code; a repeated code keeps the last label.
	 */
	private Map<String, String> lableMap = new HashMap<String, String>();
	
	private String[] market_code;
	
	private String[] market_name;
	
	private String[] stock_account;
	
	// 账户类型
	private String branch_no;
	
	// 股东卡号标识
	private String hide_data;
	
	//风险测评
	private String risk_test;

	// 评级
	private String rating;

	// 基金开户
	private String open_fund;
	
	// 交易token
	private String token;
	
	//开通端口
	private String multi_bank;
	
	//是否开通回购业务
	private String buy_back;
	
	//国债杠杆
	private String stb;
	
	//融资融券
	private String rzrq;
	
	
	/**
	 * Stores one cell of body row i; only the three market columns are kept and any other code is
	 * dropped.
	 */
	private void setValue(String code,String value,int i){
		if("market_code".equals(code)){
			market_code[i]=value;
		}else if("market_name".equals(code)){
			market_name[i]=value;
		}else if("stock_account".equals(code)){
			stock_account[i]=value;
		}
		
	}


	/**
	 * sub class parsed the value from json string
	 */
	@Override
	protected void jsonStr(String rs) {
		if(CommonUtils.isNull(rs)||rs.length()<2){
			return;
		}
		rs=rs.substring(1,rs.length()-1);
		
		String head,expand,body,notice_json;

		try {
			JSONObject jot= new JSONObject(rs);
			// All four keys are read before any parser runs, so one missing key skips every
			// section.
			notice_json=jot.getString("notice");
			head=jot.getString("head");
			expand=jot.getString("expand");
			body=jot.getString("body");

			jsonNotice(notice_json);
			jsonHead(head);			
			jsonExpand(expand);
			jsonBody(body);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sits after the try, so the stripped text is logged whether or not parsing succeeded.
		LogUtils.d("LoginDataContext", rs);
	}
	
	private void jsonNotice(String notice_json){
		try {
			JSONArray array=new JSONArray(notice_json);
			int iSize = array.length();
			// An empty notice array leaves both notice arrays null.
			if(iSize != 0)
			{
				notice_title = new String[iSize];
				notice_text = new String[iSize];
				for(int i=0; i<iSize; i++)
				{
					// Each notice is an object with one key, read as the title, and its value,
					// read as the text; e.g. {"T":"hello"} gives title T and text hello.
					JSONObject jot=array.getJSONObject(i);
					JSONArray json_tempArray = jot.names();
					notice_title[i] = json_tempArray.getString(0);
					notice_text[i] = jot.getString(notice_title[i]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void jsonHead(String head){
		try {
			JSONArray array=new JSONArray(head);
			int iSize = array.length();
			if(iSize != 0)
			{
				codeArray = new String[iSize];
				for(int i=0; i<iSize; i++)
				{
					JSONObject jsonObj=array.getJSONObject(i);
					codeArray[i] = jsonObj.getString("code");
					// The order of the head array fixes the column order that jsonBody expects in
					// every row.
					lableMap.put(codeArray[i], jsonObj.getString("lable"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void jsonExpand(String expand){
		try {
			JSONObject jot=new JSONObject(expand);
			branch_no = jot.getString("branch_no");
			client_name = jot.getString("client_name");
			hide_data = jot.getString("hide_data");
			client_id = jot.getString("client_id");
			// optString gives an empty string when risk_test is absent. The four getString calls
			// above throw instead, leaving any later field unset.
			risk_test = jot.optString("risk_test");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void jsonBody(String body){
		try {
			if(!CommonUtils.isNull(body)){
			JSONArray array=new JSONArray(body);
			int jSize = array.length();
			if(jSize<=0){
				return;
			}else{
				market_code = new String[jSize];
				market_name = new String[jSize];	
				stock_account=new String[jSize];
				
				for(int j=0; j<jSize;j++)
				{
					String body_json=array.getString(j);
					// Each row arrives as a string holding its own array, so it is parsed a second
					// time here.
					JSONArray j_array=new JSONArray(body_json);
					int iSize=j_array.length();
					// A row whose length differs from codeArray stops parsing; earlier rows stay
					// filled and later entries stay null. With codes [market_code, market_name,
					// stock_account], the row ["1","N","A"] sets index j of each array.
					if(codeArray==null || codeArray.length!=iSize){
						return;
					}
					for(int i=0; i<iSize; i++)
					{
						setValue(codeArray[i],j_array.getString(i),j);
					}
				
				}
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String getHide_data() {
		return hide_data;
	}


	public String getClient_id() {
		return client_id;
	}

	public String getRisk_test() {
		return risk_test;
	}

	public String getClient_name() {
		return client_name;
	}

	public String getBranch_no() {
		return branch_no;
	}
	
	public String getRating() {
		return rating;
	}

	public String getOpen_fund() {
		return open_fund;
	}


	public String getToken() {
		return token;
	}


	public String getMulti_bank() {
		return multi_bank;
	}


	public String getBuy_back() {
		return buy_back;
	}


	public String getStb() {
		return stb;
	}

	public String getRzrq() {
		return rzrq;
	}

	public String[] getNotice_title() {
		return notice_title;
	}

	public String[] getNotice_text() {
		return notice_text;
	}


	public Map<String, String> getLableMap() {
		return lableMap;
	}
	
	public String[] getCodeArray() {
		return codeArray;
	}


	public String[] getMarket_code() {
		return market_code;
	}


	public String[] getMarket_name() {
		return market_name;
	}


	public String[] getStock_account() {
		return stock_account;
	}


}

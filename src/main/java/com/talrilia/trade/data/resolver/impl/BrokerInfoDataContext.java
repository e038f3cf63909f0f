/*
 * Holds one broker's settings, filled by parseResponse from a JSON reply, because jsonStr is
 * empty. It reads scalar fields, account type pairs from atype_array, and site entries from
 * site_array, keeping only sites whose type is 1. isSupportFunc and extFunc_mm answer feature
 * queries from the func and ext_func strings.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BrokerInfoDataContext extends DataContext {
	private static final long serialVersionUID = 1L;
	/**
	 * 证券公司代码
	 */
	private String sec_code;
	/**
	 * 简称
	 */
	private String sname;
	/**
	 * 全称
	 */
	private String lname;
	/**
	 * 首字母缩写
	 */
	private String abbr_spell;
	/**
	 * 产生digipass密码的种子（若为空，则认为此券商没有提供产生digipass密码的功能）
	 */
	private String csqs;
	/**
	 * RSA密钥
	 */
	private String rsa_key;
	/**
	 * 是否以分支机构方式接入
	 */
	private String is_branch;
	/**
	 * 功能函数字符串
	 */
	private String func;
	/**
	 * 功能子功能函数字符串
	 */
	private String ext_func;
	/**
	 * 为了兼容券商，有些会跟电子钥匙走，有些不会跟电子钥匙走，
	 * 为了解决这样一个问题，如果ext_pwd=1，无数字证书情况下，
	 * 需要以密码方式进行RSA保存，密码在客户登录时乃客户输入的交易密码;
	 *  如果ext_pwd=0，那么需要以用户名方式进行RSA保存，用户名乃客户在上面“用户选择”处的用户名
	 */
	private String ext_pwd;
	/**
	 * 服务电话
	 */
	private String service_tel;
	/**
	 * 安全控件获取的url
	 */
	private String url;
	
	/**
	 * 站点的名称
	 */
	private String site_name[];
	/**
	 * 接入验证类型 账号
	 */
	private String account_type[];
	/**
	 * 账号类型名称
	 */
	private String account_name[];
	/**
	 * 接入验证类型前置机
	 */
	private String site_id[];
	/**
	 * 站点地址
	 */
	private String site_addr[];
	/**
	 * 站点的类型
	 */
	private String site_type[];
	
	public BrokerInfoDataContext(){
		super();
	}
	
	@Override
	protected void jsonStr(String str) {}

	/**
	 * 解析服务返回的报文
	 */
	public void parseResponse(String str){
		try {
			JSONObject jot = new JSONObject(str);
			// res_code starts at 0000 and is overwritten only when the reply carries a code key;
			// msg is read only in that case.
			res_code = "0000";
			if (jot.has("code")) {
				// 解析错误情况、查看是否返回错误码
				res_code = jot.getString("code");
				if (jot.has("msg")) {
					res_msg = jot.getString("msg");
				}
			}
			// Scalars are read in this order with getString, so a missing key throws and leaves
			// that field and every later one unset.
			sec_code = jot.getString("sec_code");			
			
			sname = jot.getString("sname");
			lname = jot.getString("lname");
			abbr_spell = jot.getString("abbr_spell");
			rsa_key = jot.getString("rsa_key");
			is_branch = jot.getString("is_branch");
			func = jot.getString("func");
			setExt_func(jot.getString("ext_func"));
			ext_pwd = jot.getString("ext_pwd");
			service_tel = jot.getString("service_tel");
			url = jot.getString("url");
			
			// Both list keys are required and hold JSON arrays of arrays; each list is parsed only
			// when its string is not empty.
			String atype_array = jot.getString("atype_array");
			String site_array = jot.getString("site_array");
			
			if(!CommonUtils.isNull(atype_array)){
				JSONArray jsonArray = new JSONArray(atype_array);
				int len = jsonArray.length();	

				if(len != 0){
					account_type = new String[len];
					account_name = new String[len];

					for (int i = 0; i < len; i++){
						// Element 0 of each inner array is the account type and element 1 its
						// name, stored at the same index in both arrays.
						JSONArray subJsonArray = new JSONArray(jsonArray.getString(i));
						
						account_type[i] = subJsonArray.getString(0);
						account_name[i] = subJsonArray.getString(1);
					}
				}
			}
			
			if(!CommonUtils.isNull(site_array)){
				JSONArray jsonArray = new JSONArray(site_array);
				int len = jsonArray.length();
				
				// An empty site list returns here, but the account arrays above are already
				// filled.
				if(len == 0)return;
				
				// 只保留类型为"1"的站点
				int count = 0;
				// A first pass counts entries whose element 2 equals 1, so the four site arrays
				// are sized exactly; 5 entries with 2 of type 1 give arrays of length 2.
				for(int i = 0;i < len;i++){
					JSONArray subJsonArray = new JSONArray(jsonArray.getString(i));
					if("1".equals(subJsonArray.getString(2))){
						count++;
					}
				}
				if(count == 0)return;
					
				site_id = new String[count];
				site_addr = new String[count];
				site_type = new String[count];
				site_name = new String[count];
				int c = 0;
				// The second pass repeats the same test and copies elements 0 to 3 into id,
				// address, type and name, with c as the next free slot.
				for (int i = 0; i < len; i++){
					JSONArray subJsonArray = new JSONArray(jsonArray.getString(i));
					if("1".equals(subJsonArray.getString(2))){
						site_id[c] = subJsonArray.getString(0);
						site_addr[c] = subJsonArray.getString(1);
						site_type[c] = subJsonArray.getString(2);
						site_name[c] = subJsonArray.getString(3);
						c++;
					}
				}
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSec_code() {
		return sec_code;
	}

	public void setSec_code(String sec_code) {
		this.sec_code = sec_code;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getAbbr_spell() {
		return abbr_spell;
	}

	public void setAbbr_spell(String abbr_spell) {
		this.abbr_spell = abbr_spell;
	}

	/**
	 * parseResponse never sets csqs; only its setter fills it.
	 */
	public String getCsqs() {
		return csqs;
	}

	public void setCsqs(String csqs) {
		this.csqs = csqs;
	}

	public String getRsa_key() {
		return rsa_key;
	}

	public void setRsa_key(String rsa_key) {
		this.rsa_key = rsa_key;
	}

	public String getIs_branch() {
		return is_branch;
	}

	public void setIs_branch(String is_branch) {
		this.is_branch = is_branch;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getExt_func() {
		return ext_func;
	}

	public void setExt_func(String ext_func) {
		this.ext_func = ext_func;
	}

	public String getExt_pwd() {
		return ext_pwd;
	}

	public void setExt_pwd(String ext_pwd) {
		this.ext_pwd = ext_pwd;
	}

	public String getService_tel() {
		return service_tel;
	}

	public void setService_tel(String service_tel) {
		this.service_tel = service_tel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String[] getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String[] account_type) {
		this.account_type = account_type;
	}

	public String[] getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String[] account_name) {
		this.account_name = account_name;
	}

	public String[] getSite_id() {
		return site_id;
	}

	public void setSite_id(String[] site_id) {
		this.site_id = site_id;
	}

	public String[] getSite_addr() {
		return site_addr;
	}

	public void setSite_addr(String[] site_addr) {
		this.site_addr = site_addr;
	}

	public String[] getSite_type() {
		return site_type;
	}

	public void setSite_type(String[] site_type) {
		this.site_type = site_type;
	}

	public String[] getSite_name() {
		return site_name;
	}

	public void setSite_name(String[] site_name) {
		this.site_name = site_name;
	}

	/*************************************************************************/
	//支持某功能函数
	public boolean isSupportFunc(String mFunc){
		// Returns false when CommonUtils.isNull holds for either string. Otherwise it is a
		// substring test on func, so func "1012" with mFunc "01" returns true.
		return  (CommonUtils.isNull(mFunc) || CommonUtils.isNull(func)) ? false : func.indexOf(mFunc)>-1;
	}
	
	/**
	 * Treats ext_func as a JSON object and returns the value under the key extFunc_mm as an int,
	 * e.g. ext_func {"mm":"2"} with key mm gives 2. It returns -1 when ext_func is empty, the key
	 * is missing, the value is not a number, or JSON parsing fails.
	 */
	public int extFunc_mm(String extFunc_mm){
		if(CommonUtils.isNull(ext_func)) return -1;  
		JSONTokener jsonParser = new JSONTokener(ext_func); 
		
		
		try {
			JSONObject jot = (JSONObject)jsonParser.nextValue();
			if(jot != null){
				
				return Integer.valueOf(jot.getString(extFunc_mm));
				
			}
		} catch (JSONException e) {
		
			
		}catch (NumberFormatException e){
			
		}
		
		return -1;
	}
	/*************************************************************************/
}

/*
 * Turns a quote response string into quote fields: price, volume, limit and market information for
 * one security. jsonStr drops the first and last characters of the text and parses the rest as an
 * object with "head" and "body". The "head" array gives each column's code and display label. It
 * fills codeArray in column order and adds each label to lableMap. The "body" array's first
 * element is itself JSON array text holding one row of values. setValue then matches each value to
 * a field by the code at the same position.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are filled by jsonStr and then read through the getters; the setters let callers set
 * or override single fields directly.
 */
public class StockDataQueryDataContext extends DataContext {
	private static final long serialVersionUID = 1L;
	/**
     * 股票名称
     */
    private String stock_name;
    /**
     * 股票代码
     */
    private String stock_code;
    /**
     * 市场代码
     */
    private String market_code;
    /**
     * 市场名称
     */
    private String market_name;
    /**
     * 昨收
     */
    private String pre_close;
    /**
     * 开盘价格
     */
    private String open_price;
    /**
     * 停牌信息
     */
    private String risk_info;
    /**
     * 最高价格
     */
    private String high_price;
    /**
     * 最低价格
     */
    private String low_price;
    /**
     * 最新价格
     */
    private String last_price;
    /**
     * 日期
     */
    private String date;
    /**
     * 涨跌幅
     */
    private String rise_fall;
    /**
     * 涨停价格
     */
    private String rise_limit_price;
    /**
     * 跌停价格
     */
    private String fall_limit_price;
    /**
     * 买价1
     */
    private String buy_price1;
    /**
     * 买价2
     */
    private String buy_price2;
    /**
     * 买价3
     */
    private String buy_price3;
    /**
     * 买价4
     */
    private String buy_price4;
    /**
     * 买价5
     */
    private String buy_price5;
    /**
     * 卖价1
     */
    private String sale_price1;
    /**
     * 卖价2
     */
    private String sale_price2;
    /**
     * 卖价3
     */
    private String sale_price3;
    /**
     * 卖价4
     */
    private String sale_price4;
    /**
     * 卖价5
     */
    private String sale_price5;
    /**
     * 买量1
     */
    private String buy_qty1;
    /**
     * 买量2
     */
    private String buy_qty2;
    /**
     * 买量3
     */
    private String buy_qty3;
    /**
     * 买量4
     */
    private String buy_qty4;
    /**
     * 买量5
     */
    private String buy_qty5;
    /**
     * 卖量1
     */
    private String sale_qty1;
    /**
     * 卖量2
     */
    private String sale_qty2;
    /**
     * 卖量3
     */
    private String sale_qty3;
    /**
     * 卖量4
     */
    private String sale_qty4;
    /**
     * 卖量5
     */
    private String sale_qty5;
    /**
     * 委托的上下限价
     */
    private String price_limit; 
    /**
     * 买卖的单位
     */
    private String unit;
    /**
     * 返回字段的中文名称
     */
    private Map<String, String> lableMap = new HashMap<String, String>();
    /**
     * 返回股票对应字段代码
     */
    private String[] codeArray;
    
    /**
     * Compares code against each field name in turn and assigns the first match, with the value
     * kept as given. A code that matches no field, including null, is silently ignored. Adding a
     * new field therefore needs a new branch here as well as a getter.
     */
    private void setValue(String code, String value) {
    	if ("stock_name".equals(code)) {
    		stock_name = value;
		} else if ("stock_code".equals(code)) {
			stock_code = value;
		} else if ("market_code".equals(code)) {
			market_code = value;
		} else if ("market_name".equals(code)) {
			market_name = value;
		} else if ("pre_close".equals(code)) {
			pre_close = value;
		} else if ("open_price".equals(code)) {
			open_price = value;
		} else if ("high_price".equals(code)) {
			high_price = value;
		} else if ("low_price".equals(code)) {
			low_price = value;
		} else if ("last_price".equals(code)) {
			last_price = value;
		} else if ("rise_fall".equals(code)) {
			rise_fall = value;
		} else if ("rise_limit_price".equals(code)) {
			rise_limit_price = value;
		} else if ("fall_limit_price".equals(code)) {
			fall_limit_price = value;
		} else if ("buy_price1".equals(code)) {
			buy_price1 = value;
		} else if ("buy_price2".equals(code)) {
			buy_price2 = value;
		} else if ("buy_price3".equals(code)) {
			buy_price3 = value;
		} else if ("buy_price4".equals(code)) {
			buy_price4 = value;
		} else if ("buy_price5".equals(code)) {
			buy_price5 = value;
		} else if ("sale_price1".equals(code)) {
			sale_price1 = value;
		} else if ("sale_price2".equals(code)) {
			sale_price2 = value;
		} else if ("sale_price3".equals(code)) {
			sale_price3 = value;
		} else if ("sale_price4".equals(code)) {
			sale_price4 = value;
		} else if ("sale_price5".equals(code)) {
			sale_price5 = value;
		} else if ("buy_qty1".equals(code)) {
			buy_qty1 = value;
		} else if ("buy_qty2".equals(code)) {
			buy_qty2 = value;
		} else if ("buy_qty3".equals(code)) {
			buy_qty3 = value;
		} else if ("buy_qty4".equals(code)) {
			buy_qty4 = value;
		} else if ("buy_qty5".equals(code)) {
			buy_qty5 = value;
		} else if ("sale_qty1".equals(code)) {
			sale_qty1 = value;
		} else if ("sale_qty2".equals(code)) {
			sale_qty2 = value;
		} else if ("sale_qty3".equals(code)) {
			sale_qty3 = value;
		} else if ("sale_qty4".equals(code)) {
			sale_qty4 = value;
		} else if ("sale_qty5".equals(code)) {
			sale_qty5 = value;
		} else if ("unit".equals(code)) {
			unit = value;
		} else if ("price_limit".equals(code)) {
			price_limit = value;
		} else if ("date".equals(code)) {
			date = value;
		}else if("risk_info".equals(code)){
			risk_info = value;
		}
    }
    
	@Override
	protected void jsonStr(String json) {
		// The length check keeps the substring below in range: a one-character input would make
		// substring(1, 0) throw. A two-character input passes and leaves an empty string, which
		// the JSONObject constructor rejects; that exception is caught below.
		if (CommonUtils.isNull(json) || json.length() < 2)
			return;
		// Drops the first and last characters whatever they are; for example "[{...}]" becomes
		// "{...}". The outer wrapper is assumed to be exactly one character on each side.
		json = json.substring(1, json.length() - 1);
		try {
			JSONObject jot = new JSONObject(json);
			// If either key is absent, getString throws JSONException. The catch below then ends
			// parsing before any head or body data is applied, so both values must be present.
			String head = jot.getString("head");
			String body = jot.getString("body");
			
			if(!CommonUtils.isNull(head)){
				// The head text is parsed a second time as a JSON array of objects, each with
				// "code" and "lable" keys.
				JSONArray jsonArray = new JSONArray(head);
				int iSize = jsonArray.length();
				// codeArray is replaced on each call. lableMap is never cleared, so labels from
				// earlier calls stay, and a repeated code keeps only its latest label.
				codeArray = new String[iSize];
				for (int i = 0; i < iSize; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					codeArray[i] = jsonObj.getString("code");
					lableMap.put(codeArray[i], jsonObj.getString("lable"));
				}
			}
			
			// When body is empty but head is not, codeArray and lableMap are updated but no field
			// values change.
			if(!CommonUtils.isNull(body)){
				JSONArray jsonArray = new JSONArray(body);
				// Only the first row is used; it is stored as a string and must be parsed again to
				// get the values.
				String body_json = jsonArray.getString(0);
				jsonArray = new JSONArray(body_json);
				int iSize = jsonArray.length();
				// Values are applied only when the row has exactly as many entries as there are
				// codes. For example, 3 codes ["stock_code","last_price","date"] and 3 values set
				// those three fields by position. If the row had 4 values, none would be set. If
				// this call had no head, codeArray from an earlier call is used; on a first call
				// it is null and nothing is applied.
				if (codeArray != null && codeArray.length == iSize) {
					for (int i = 0; i < iSize; i++) {
						setValue(codeArray[i], jsonArray.getString(i));
					}
				}
			}
			
			
		} catch (JSONException e) {
			// Errors are only printed, never rethrown. Fields assigned before the failure keep
			// their new values, and the others keep their previous ones.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	
	public String getStock_name() {
		return stock_name;
	}

	public void setStock_name(String stock_name) {
		this.stock_name = stock_name;
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getPre_close() {
		return pre_close;
	}

	public void setPre_close(String pre_close) {
		this.pre_close = pre_close;
	}

	public String getOpen_price() {
		return open_price;
	}

	public void setOpen_price(String open_price) {
		this.open_price = open_price;
	}

	public String getHigh_price() {
		return high_price;
	}

	public void setHigh_price(String high_price) {
		this.high_price = high_price;
	}

	public String getLow_price() {
		return low_price;
	}

	public void setLow_price(String low_price) {
		this.low_price = low_price;
	}

	public String getLast_price() {
		return last_price;
	}

	public void setLast_price(String last_price) {
		this.last_price = last_price;
	}

	public String getRise_fall() {
		return rise_fall;
	}

	public void setRise_fall(String rise_fall) {
		this.rise_fall = rise_fall;
	}

	public String getRise_limit_price() {
		return rise_limit_price;
	}

	public void setRise_limit_price(String rise_limit_price) {
		this.rise_limit_price = rise_limit_price;
	}

	public String getFall_limit_price() {
		return fall_limit_price;
	}

	public void setFall_limit_price(String fall_limit_price) {
		this.fall_limit_price = fall_limit_price;
	}

	public String getBuy_price1() {
		return buy_price1;
	}

	public void setBuy_price1(String buy_price1) {
		this.buy_price1 = buy_price1;
	}

	public String getBuy_price2() {
		return buy_price2;
	}

	public void setBuy_price2(String buy_price2) {
		this.buy_price2 = buy_price2;
	}

	public String getBuy_price3() {
		return buy_price3;
	}

	public void setBuy_price3(String buy_price3) {
		this.buy_price3 = buy_price3;
	}

	public String getBuy_price4() {
		return buy_price4;
	}

	public void setBuy_price4(String buy_price4) {
		this.buy_price4 = buy_price4;
	}

	public String getBuy_price5() {
		return buy_price5;
	}

	public void setBuy_price5(String buy_price5) {
		this.buy_price5 = buy_price5;
	}

	public String getSale_price1() {
		return sale_price1;
	}

	public void setSale_price1(String sale_price1) {
		this.sale_price1 = sale_price1;
	}

	public String getSale_price2() {
		return sale_price2;
	}

	public void setSale_price2(String sale_price2) {
		this.sale_price2 = sale_price2;
	}

	public String getSale_price3() {
		return sale_price3;
	}

	public void setSale_price3(String sale_price3) {
		this.sale_price3 = sale_price3;
	}

	public String getSale_price4() {
		return sale_price4;
	}

	public void setSale_price4(String sale_price4) {
		this.sale_price4 = sale_price4;
	}

	public String getSale_price5() {
		return sale_price5;
	}

	public void setSale_price5(String sale_price5) {
		this.sale_price5 = sale_price5;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice_limit() {
		return price_limit;
	}

	public void setPrice_limit(String price_limit) {
		this.price_limit = price_limit;
	}

	/**
	 * Returns the live map, so changes made by the caller show up in later reads, and later
	 * jsonStr calls add entries the caller will see.
	 */
	public Map<String, String> getLableMap() {
		return lableMap;
	}

	/**
	 * The replacement map becomes the target of later jsonStr label inserts, so it must accept
	 * put.
	 */
	public void setLableMap(Map<String, String> lableMap) {
		this.lableMap = lableMap;
	}

	public String getBuy_qty1() {
		return buy_qty1;
	}

	public void setBuy_qty1(String buy_qty1) {
		this.buy_qty1 = buy_qty1;
	}

	public String getBuy_qty2() {
		return buy_qty2;
	}

	public void setBuy_qty2(String buy_qty2) {
		this.buy_qty2 = buy_qty2;
	}

	public String getBuy_qty3() {
		return buy_qty3;
	}

	public void setBuy_qty3(String buy_qty3) {
		this.buy_qty3 = buy_qty3;
	}

	public String getBuy_qty4() {
		return buy_qty4;
	}

	public void setBuy_qty4(String buy_qty4) {
		this.buy_qty4 = buy_qty4;
	}

	public String getBuy_qty5() {
		return buy_qty5;
	}

	public void setBuy_qty5(String buy_qty5) {
		this.buy_qty5 = buy_qty5;
	}

	public String getSale_qty1() {
		return sale_qty1;
	}

	public void setSale_qty1(String sale_qty1) {
		this.sale_qty1 = sale_qty1;
	}

	public String getSale_qty2() {
		return sale_qty2;
	}

	public void setSale_qty2(String sale_qty2) {
		this.sale_qty2 = sale_qty2;
	}

	public String getSale_qty3() {
		return sale_qty3;
	}

	public void setSale_qty3(String sale_qty3) {
		this.sale_qty3 = sale_qty3;
	}

	public String getSale_qty4() {
		return sale_qty4;
	}

	public void setSale_qty4(String sale_qty4) {
		this.sale_qty4 = sale_qty4;
	}

	public String getSale_qty5() {
		return sale_qty5;
	}

	public void setSale_qty5(String sale_qty5) {
		this.sale_qty5 = sale_qty5;
	}

	/**
	 * Returns the array itself, in head column order. It is null until a head has been parsed or a
	 * value is set here.
	 */
	public String[] getCodeArray() {
		return codeArray;
	}

	/**
	 * An array set here is what jsonStr pairs with the next body when that response has no head.
	 * Its length must match the body row for any value to be applied.
	 */
	public void setCodeArray(String[] codeArray) {
		this.codeArray = codeArray;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRisk_info() {
		return risk_info;
	}

	public void setRisk_info(String risk_info) {
		this.risk_info = risk_info;
	}
	
	
}

/*
 * Turns a fund flow ranking reply into one FundFlowDataContext per entry of its data array, in
 * reply order.
 */
package com.talrilia.news.data.resolver.impl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析资金流向排行(vol.php)的应答：
 * {"pagecount":n,"total":m,"data":[{"symbol":"","code":"","hxsymbol":"","name":"","days":"","flow":"","rate":""},...]}
 */
public class FundFlowDataContextParseUtil {

	/**
	 * 每一行都带上总页数和总条数；行在排行中的位置由调用者按页号设置。解析失败时抛出异常。
	 */
	public static ArrayList<FundFlowDataContext> parse(String response, int requestID)
			throws Exception {
		JSONObject obj = new JSONObject(response.trim());
		// optInt gives 0 when a field is missing or not numeric, so a reply without paging info
		// yields rows with 0 pages and a total of 0.
		int pageCount = obj.optInt("pagecount");
		int total = obj.optInt("total");
		// getJSONArray throws when data is missing or not an array, so such a reply fails instead
		// of giving an empty list.
		JSONArray rows = obj.getJSONArray("data");
		ArrayList<FundFlowDataContext> list = new ArrayList<FundFlowDataContext>(rows.length());
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			FundFlowDataContext fc = new FundFlowDataContext(requestID);
			fc.setPageCount(pageCount);
			fc.setTotal(total);
			// optString turns a missing field into "" rather than null.
			fc.setSymbol(row.optString("symbol"));
			fc.setCode(row.optString("code"));
			fc.setHxsymbol(row.optString("hxsymbol"));
			fc.setStockName(row.optString("name"));
			fc.setDays(row.optString("days"));
			fc.setFlow(row.optString("flow"));
			fc.setRate(row.optString("rate"));
			list.add(fc);
		}
		return list;
	}
}

/*
 * Holds a date range and a query condition and writes them, after the shared fields from
 * splitCommonStr(), as the JSON member "body":{...} of a POST request. Each value is quoted as
 * given, so an unset field is sent as "null".
 */
package com.talrilia.trade.request;

// 委托查询
public class EntrustQueryDataPackage extends CommonDataPackage
{

	private String start_date;//起始日期
	private String end_date;//截止日期
	private String query_type;//查询条件

	public EntrustQueryDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		sb.append("\"").append("start_date").append("\":").append("\"").append(start_date).append("\"").append(",");
		sb.append("\"").append("end_date").append("\":").append("\"").append(end_date).append("\"").append(",");
		// This is the last key and takes no trailing comma.
		sb.append("\"").append("query_type").append("\":").append("\"").append(query_type).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getQuery_type() {
		return query_type;
	}

	public void setQuery_type(String query_type) {
		this.query_type = query_type;
	}

}

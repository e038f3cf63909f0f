/*
 * Holds a start and end date and writes them after the shared fields as the JSON member
 * "body":{...} of a POST request. The dates are sent as strings without any format check, so the
 * caller decides their form.
 */
package com.talrilia.trade.request;

// 交收查询
public class ExchangeListQueryDataPackage extends CommonDataPackage
{
	private String 	start_date;//起始日期
	private String 	end_date;//截止日期

	public ExchangeListQueryDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		// The common fragment is followed directly by start_date, with no separator added between
		// them.
		sb.append(splitCommonStr());

		sb.append("\"").append("start_date").append("\":").append("\"").append(start_date).append("\"").append(",");
		sb.append("\"").append("end_date").append("\":").append("\"").append(end_date).append("\"");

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
}

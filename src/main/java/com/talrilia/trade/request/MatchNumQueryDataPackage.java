/*
 * Holds a start and end date and writes them after the shared fields as the JSON member
 * "body":{...} of a POST request. The dates pass through unchanged, for example
 * "start_date":"20240101" if given in that form.
 */
package com.talrilia.trade.request;

public class MatchNumQueryDataPackage extends CommonDataPackage
{
	private String start_date;//起始日期
	private String end_date;//截止日期

	public MatchNumQueryDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		sb.append("\"").append("start_date").append("\":").append("\"").append(start_date).append("\"").append(",");
		// Only this final key lacks a trailing comma.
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

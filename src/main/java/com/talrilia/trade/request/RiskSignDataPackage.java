/*
 * Holds an operation type and a business type and writes them after the shared fields as the JSON
 * member "body":{...}. It does not override getRequestMethod, so the method comes from its parent
 * class.
 */
package com.talrilia.trade.request;

public class RiskSignDataPackage extends CommonDataPackage
{
	private String opt_type;//值为 ’1’ 代表签署 ，值为 ’2’ 代表取消签署
	private String biz_type;//值为 ’1’ 代表新股申购业务 ； 值为 ’2’ 代表配股权证业务。

	public RiskSignDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append(splitCommonStr());

		// The values are quoted strings such as "1" or "2", not numbers.
		sb.append("\"").append("opt_type").append("\":").append("\"").append(opt_type).append("\"").append(",");
		sb.append("\"").append("biz_type").append("\":").append("\"").append(biz_type).append("\"");

		sb.append("}");
		return sb.toString();
	}

	public String getOpt_type() {
		return opt_type;
	}

	public void setOpt_type(String opt_type) {
		this.opt_type = opt_type;
	}

	public String getBiz_type() {
		return biz_type;
	}

	public void setBiz_type(String biz_type) {
		this.biz_type = biz_type;
	}
}

/*
 * Builds a POST body carrying the request ID as "cmd" and the net_type set through its setter.
 */
package com.talrilia.trade.request;

public class SiteSelectDataPackage extends DataPackage
{
	private String net_type;
	public SiteSelectDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\"").append(",");
		// Left unset, net_type is sent as "null", while the same value in the web variant is fixed
		// at 1.
		sb.append("\"").append("net_type").append("\":").append("\"").append(net_type).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

	public String getNet_type() {
		return net_type;
	}

	public void setNet_type(String net_type) {
		this.net_type = net_type;
	}
}

/*
 * Describes a GET request with no JSON body whose parameters come from getRequestData. That string
 * holds a fixed pid and then sid and pno.
 */
package com.talrilia.trade.request;

public class RegisterDataPackage extends DataPackage
{

	private String sid;//movid
	private String pno;//用户标识

	public RegisterDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String splitBusinessBodyStr() {
		return null;
	}

	@Override
	public Object getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// pid is constant rather than a field, so sid 5 and pno 9 give pid=1033&sid=5&pno=9.
		sb.append("pid=").append("1033").append("&");
		sb.append("sid=").append(sid).append("&");
		sb.append("pno=").append(pno);
		return sb.toString();
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPno() {
		return pno;
	}

	public void setPno(String pno) {
		this.pno = pno;
	}


}

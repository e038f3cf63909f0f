/*
 * Describes a GET request that sends no JSON body. Instead getRequestData joins sid, pid and pno
 * as name=value pairs with &.
 */
package com.talrilia.trade.request;

public class GetBrokerInfoDataPackage extends DataPackage
{

	private String sid;//公司编号
	private String pid;//终端类型
	private String pno;//产品编号

	public GetBrokerInfoDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		sb.append("sid").append("=").append(sid);
		sb.append("&").append("pid").append("=").append(pid);
		sb.append("&").append("pno").append("=").append(pno);
		return sb.toString();
	}

	@Override
	public String splitBusinessBodyStr() {
		return null;
	}

	@Override
	public Object getRequestMethod() {
		return "GET";
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPno() {
		return pno;
	}

	public void setPno(String pno) {
		this.pno = pno;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}

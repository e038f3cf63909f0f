/*
 * GET request whose query carries only the terminal type and product number.
 */
package com.talrilia.trade.request;

/**
 * 券商列表（102）
 */
public class GetBrokerListDataPackage extends DataPackage
{

	private String pid;//终端类型
	private String pno;//产品编号

	public GetBrokerListDataPackage(int requestID)
	{
		super(requestID);
	}

	@Override
	public String getRequestData() {
		// Builds pid=X&pno=Y with the values appended as they are; an unset value appears as the
		// text null.
		StringBuffer sb = new StringBuffer();
		sb.append("pid").append("=").append(pid);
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

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPno(String pno) {
		this.pno = pno;
	}
}

/*
 * Describes a GET request that builds no JSON body and returns null from splitBusinessBodyStr. Its
 * parameters come from getRequestData as sid, pid and pno joined with &.
 */
package com.talrilia.trade.request;

public class GetDepartmentListDataPackage extends DataPackage
{
	private String sid;//公司编号
	private String pid;//终端类型
	private String pno;//产品编号

	public GetDepartmentListDataPackage(int requestID)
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
		sb.append("sid").append("=").append(sid);
		sb.append("&").append("pid").append("=").append(pid);
		sb.append("&").append("pno").append("=").append(pno);
		return sb.toString();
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

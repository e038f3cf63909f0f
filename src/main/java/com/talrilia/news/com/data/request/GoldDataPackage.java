/*
 * Builds a GET query carrying a single pid value and returns the reply decoded by
 * CommonUtils.toUTF8Str.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

public class GoldDataPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private String pid;
	private static final String PID_TAG = "pid";
	public GoldDataPackage(int requestID,String pid){
		this.requestID = requestID;
		this.pid=pid;
	}
	@Override
	public int headerSize() {

		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// pid is appended unencoded. A null pid is written as the text "null", giving "pid=null".
		param.append(PID_TAG).append("=")
				.append(pid);
		return param.toString();
	}
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);// 返回string对象
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}

}

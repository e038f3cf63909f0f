/*
 * Holds the login and account fields shared by business requests and renders them as JSON members
 * for DataPackage's business string. A subclass with its own fields calls splitCommonStr inside
 * its own body and appends after it. When this class is used directly, the body contains only the
 * shared fields, built by splitOnlyCommonStr.
 */
package com.talrilia.trade.request;

public class CommonDataPackage extends DataPackage {
	protected String login_type;
	protected String login_account;
	protected String trade_pwd;
	/**
	 * 业务请求中使用的资金账号
	 */
	protected String client_id;

	public CommonDataPackage(int requestID) {
		super(requestID);
	}

	/* (non-Javadoc)
	 * @see com.talrilia.trade.request.DataPackage#splitBusinessBodyStr()
	 */
	@Override
	public String splitBusinessBodyStr() {
		return splitOnlyCommonStr();
	}

	/* (non-Javadoc)
	 * @see com.talrilia.trade.request.DataPackage#getRequestMethod()
	 */
	@Override
	public Object getRequestMethod() {
		return REQUEST_POST;
	}

	/**
	 * 拆分公共字段
	 * @return
	 */
	protected String splitCommonStr(){
		StringBuffer sb=new StringBuffer();
		// cmd carries the request ID as a quoted string, which jsonBuiness later compares against
		// the cmd in the reply.
		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\",");
		sb.append("\"").append("login_type").append("\":").append("\"").append(login_type).append("\",");
		sb.append("\"").append("login_account").append("\":").append("\"").append(login_account).append("\",");
		sb.append("\"").append("trade_pwd").append("\":").append("\"").append(trade_pwd).append("\",");
		// Request ID 2000 leaves out client_id. Every member written here, including the last one,
		// ends with a comma, so the caller must append at least one more member before closing the
		// object.
		if(2000!=requestID){
			sb.append("\"").append("client_id").append("\":").append("\"").append(client_id).append("\",");
		}
		return sb.toString();
	}
	/**
	 * Unlike splitCommonStr, this produces a complete body object: it always includes client_id
	 * and closes the brace itself. Unset fields appear as the text null.
	 */
	protected String splitOnlyCommonStr(){
		StringBuffer sb=new StringBuffer();
		sb.append("\"").append("body").append("\":{");
		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\",");
		sb.append("\"").append("login_type").append("\":").append("\"").append(login_type).append("\",");
		sb.append("\"").append("login_account").append("\":").append("\"").append(login_account).append("\",");
		sb.append("\"").append("trade_pwd").append("\":").append("\"").append(trade_pwd).append("\",");
		sb.append("\"").append("client_id").append("\":").append("\"").append(client_id).append("\"");
		sb.append("}");
		return sb.toString();
	}
	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public String getLogin_account() {
		return login_account;
	}

	public void setLogin_account(String login_account) {
		this.login_account = login_account;
	}

	public String getTrade_pwd() {
		return trade_pwd;
	}

	public void setTrade_pwd(String trade_pwd) {
		this.trade_pwd = trade_pwd;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	
}

package com.talrilia.news.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The authorisation of a Tencent Weibo account: the protocol version and the parameters every
 * request carries.
 */
public abstract class OAuth {
	protected String oauthVersion;
	protected String clientIP = "127.0.0.1";

	public String getOauthVersion() {
		return oauthVersion;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	/** The parameters that authorise one request. */
	public abstract List<NameValuePair> getCommonParamsList();
}

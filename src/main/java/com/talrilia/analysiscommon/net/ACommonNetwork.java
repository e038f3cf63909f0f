/*
 * Maps a package's request ID to a server URL and hands the package to ACommonHttpClient, choosing
 * GET or POST by its method name. Only ID 10003 has an address. In CMWAP proxy mode the request
 * goes to the proxy, and getUrl supplies the real host for the proxy header.
 */
package com.talrilia.analysiscommon.net;

import com.talrilia.analysiscommon.data.request.ACommonDataPackage;
import com.talrilia.analysiscommon.utils.ACCommonUtils;
import com.talrilia.analysiscommon.utils.ACommonUtility;

/**
 * 网络请求
 */
public class ACommonNetwork {
	/**
	 * CMWAP代理
	 */
	static public final String CMWAP_PROXY = "http://10.0.0.172";
	/**
	 * tracking server
	 */
	static public final String UTRACK_URL = "stats.collector.example";
	
	/**
	 * 网络请求分发
	 * @Title: processPackage 
	 * @param commonDataPackge
	 * @throws Exception
	 */
	static public void processPackage(ACommonDataPackage commonDataPackge) throws Exception {
		int requestID = commonDataPackge.getRequestID();
		StringBuffer stringBuffer = new StringBuffer();
		String url = null;
		switch(requestID) {
			case 10003:
				if (ACommonUtility.systemConnection == ACommonUtility.OPTION_NET_CMWAP_PROXY) {
					// CMWAP
					stringBuffer.append(CMWAP_PROXY);
				} else {
					stringBuffer.append("http://").append(UTRACK_URL);
				}
				stringBuffer.append("/pubinterface/io/").append("fileinterface.aspx");
			    break;
		}

		url = stringBuffer.toString().trim();
		if (ACCommonUtils.isNull(url)) {
			throw new Exception("error request 0x" + Integer.toHexString(requestID));
		}

		ACommonHttpClient ACommonHttpClient = new ACommonHttpClient();
		String strMeth = commonDataPackge.getRequestMethod();

		// "SHARE" sends nothing; any other method, including null, is sent as POST.
		if ("GET".equals(strMeth)) {
			ACommonHttpClient.httpGet(url, commonDataPackge);
		} else if ("SHARE".equals(strMeth)) {
		} else {
			ACommonHttpClient.httpPost(url, commonDataPackge);
		}
		return;
	}
	
	/**
	 * 获取URL
	 * @Title: getUrl 
	 * @param requestID
	 * @return
	 */
	static public String getUrl(int requestID) {
		// Returns null for every ID other than 10003.
		String strUrl = null;
		switch(requestID) {
			case 10003:
				strUrl =  UTRACK_URL;
				break;
		}
		return strUrl;
	}
}

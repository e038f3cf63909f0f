/*
 * Builds the request URL for a DataPackage from its request ID and hands the package to
 * HttpClient, using GET or else POST. IDs 100 to 104 go to the broker host and 1050 goes to the
 * exchange address. Any other ID goes to TradeUtility.currentSite's address when set, else to the
 * exchange address. When TradeUtility.systemConnection is 1, every URL instead starts at the fixed
 * proxy address, and getUrl supplies the host name that HttpClient sends in X-Online-Host.
 */
package com.talrilia.trade.network;

import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.TradeUtility;

public class Network {
	//cmwap地址
	public final static String CMWAP_PROXY = "http://10.0.0.172";
	//交易地址
	public static String EXCH_URL = "203.0.113.36:12100";
	//短信网关地址
	public static String SMS_URL = "sms.trade.example";
	//经纪人地址
	public static String BROKER_URL = "main.trade.example";
	
	/**
	 * 处理http请求
	 * @param dataPackage
	 * @throws ApplicationException
	 * @throws Exception
	 */
	public static void processPackage(DataPackage dataPackage) throws ApplicationException, Exception {
		StringBuffer url = new StringBuffer();
		if (dataPackage.getRequestID() == 100) {
			//验证手机号
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	url.append(CMWAP_PROXY);
			}else{
				url.append("http://").append(BROKER_URL);
			}
			url.append("/reg/register");
		}else if (dataPackage.getRequestID() == 101) {
			//验证短信动态密码
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	url.append(CMWAP_PROXY);
			}else{
				url.append("http://").append(BROKER_URL);
			}
			url.append("/reg/confirm");
		}else if (dataPackage.getRequestID() == 102) {
			//绑定券商列表
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	url.append(CMWAP_PROXY);
			}else{
				url.append("http://").append(BROKER_URL);
			}
			url.append("/query/brokerlist");
		}else if (dataPackage.getRequestID() == 103) {
			//绑定券商地址
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	url.append(CMWAP_PROXY);
			}else{
				url.append("http://").append(BROKER_URL);
			}
			url.append("/query/brokerinfo");
		}else if (dataPackage.getRequestID() == 104) {
			//营业部查询
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	url.append(CMWAP_PROXY);
			}else{
				url.append("http://").append(BROKER_URL);
			}
			url.append("/query/branchlist");
		}else if (dataPackage.getRequestID() == 1050) {
			//获得服务器列表
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	url.append(CMWAP_PROXY);
			}else{
				url.append("http://").append(EXCH_URL);
			}
			url.append("/query/site_list.aspx");
		}else{
			//判断是否绑定了券商,如果是绑定券商的用户发来的请求，则按照券商设置的地址进行访问
			if(TradeUtility.systemConnection == 1){//移动互联网模式打开
		    	// Other IDs get no path appended, so the URL is the bare host.
		    	url.append(CMWAP_PROXY);
			}else if(TradeUtility.currentSite != null 
					&& !CommonUtils.isNull(TradeUtility.currentSite.getNet_addr())){
				// A bound site's address replaces EXCH_URL only on the direct route.
				url.append("http://").append(TradeUtility.currentSite.getNet_addr());
			}else{
				url.append("http://").append(EXCH_URL);
			}
		}
		LogUtils.d("TalriliaTrade", "EXCH_URL=" + url.toString());
		HttpClient httpClient = new HttpClient();
		// Any method other than exactly "GET", including null, is sent as POST.
		if("GET".equals(dataPackage.getRequestMethod())){
			httpClient.httpGet(url.toString(), dataPackage);
		}else{
			httpClient.httpPost(url.toString(), dataPackage);
		}
	}
	
	/**
	 * Returns only a host (no scheme or path) for the request ID, which HttpClient uses as the
	 * X-Online-Host value.
	 */
	public static String getUrl(int requestID){
		String url = null;
		switch(requestID){
			case 100://短信网关-验证手机号
			case 101://短信网关-验证短信动态密码
				url = SMS_URL;
				break;
			case 102:
			case 103:
			case 104:
				//经纪人交互地址
				url = BROKER_URL;
				break;
			case 1050:
				//获得服务器列表
				url = EXCH_URL;
				break;
			default:
				//判断是否绑定了券商,如果是绑定券商的用户发来的请求，则按照券商设置的地址进行访问
				if(TradeUtility.currentSite != null 
						&& !CommonUtils.isNull(TradeUtility.currentSite.getNet_addr())){
					url = TradeUtility.currentSite.getNet_addr();
				}else{
					url = EXCH_URL;
				}
				break;
		}
		return url;
	}
}

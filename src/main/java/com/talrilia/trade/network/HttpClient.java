/*
 * Sends one request for a DataPackage over HttpURLConnection and fills that package from the
 * reply. httpGet appends the package's query string to the URL, reads the whole body with the
 * one-argument getData and stores it as a UTF-8 string. httpPost lets the package write its own
 * body and then parse the response stream itself. Both use a 15-second connect and read timeout,
 * and both add an X-Online-Host header when TradeUtility.systemConnection is 1. They close streams
 * and the connection in finally and swallow close errors. A url that CommonUtils.isNull rejects
 * makes either method return without any network access.
 */
package com.talrilia.trade.network;

import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.TradeUtility;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpClient {
	/**
	 * 最大连接时间
	 */
	public static final int CONNECTION_TIMEOUT = 15000;

	/**
	 * 最大数据包长度，1M
	 */
	public static final int MAX_DATA_LENGTH = 1 * 1024 * 1024;
	
	/**
	 * 无效的数据长度提示信息
	 */
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
	/**
	 * http get方式请求服务器
	 * @param url
	 * @param dataPackage
	 * @throws ApplicationException
	 * @throws Exception
	 */
	public void httpGet(String url, DataPackage dataPackage) throws ApplicationException, Exception {
		if(!CommonUtils.isNull(url)){
			String queryString = dataPackage.getRequestData();
			if(!CommonUtils.isNull(queryString)){
				url = new StringBuilder(url).append("?").append(queryString).toString();
			}
			LogUtils.d("TalriliaTrade", url);
			HttpURLConnection conn = null;
		    InputStream is = null;
		    DataInputStream dataIn = null;
		    try{
		    	try{
					URL urlPath = new URL(url);
		            conn = (HttpURLConnection)(urlPath.openConnection());
		            conn.setDoInput(true);//指定 URL 连接可以用于输入
		            conn.setUseCaches(false);//忽略缓存
		            conn.setInstanceFollowRedirects( true );//是否应该为为 HTTP 请求自动执行 HTTP 重定向
				    conn.setConnectTimeout(CONNECTION_TIMEOUT);//设置一个指定的超时值（以毫秒为单位），连接到此 URLConnection引用的资源时将发生超时。
				    conn.setReadTimeout(CONNECTION_TIMEOUT);//设置读取超时的超时值（以毫秒为单位）。
				    // On the proxy route the URL points at the proxy, so this header carries the
				    // real host that Network.getUrl picks for this request ID.
				    if(TradeUtility.systemConnection == 1){//移动互联网模式打开,通过在http header里面加X-Online-Host属性带入访问的地址
				    	conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			    	}
		            //设置通用的请求属性,Accept:指定客户端能够接收的内容类型 
		            conn.setRequestProperty("Accept", "*/*"); 
		            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		            conn.setRequestMethod("GET");
		            int responseCode = conn.getResponseCode();
		            if (HttpURLConnection.HTTP_OK == responseCode) {
		            	is = conn.getInputStream();
		            	dataIn = new DataInputStream(is);
		            	byte[] data = getData(dataIn);
						// The log text is decoded with the platform default charset, while the
						// stored response is decoded as UTF-8.
						LogUtils.d("TalriliaTrade", new String(data));
		                dataPackage.setResponseStr(new String(data, "UTF-8"));
					}else{
	            		LogUtils.d("TalriliaTrade", "通信响应码=" + conn.getResponseCode());
						// The catch-all below catches this and rethrows it as the generic
						// connection error, so the status code does not reach the caller.
						throw new Exception("服务器返回出错，返回状态码：" + conn.getResponseCode());
		            }
				}catch (SocketTimeoutException e) {
					//超时异常
					throw new ApplicationException("连接服务器超时，请稍后再试");
				}catch(UnknownHostException E){
					throw new ApplicationException("抱歉，服务器连接错误");
				}catch(Exception e){
					// This also wraps the read-limit failure from getData and any other I/O error.
					throw new ApplicationException("抱歉，服务器连接错误");
				}
		    }finally{
		    	// Close errors are swallowed so that they cannot replace an exception already
		    	// thrown from the try block.
		    	try{
					// 关闭连接
					if (dataIn != null)dataIn.close();
					if (null != is) is.close();
					if (conn != null) conn.disconnect();  
		    	}catch(Exception e){
		    	}
		    }
		}
	}
	
	/**
	 * http pos方式请求服务器
	 * @param url
	 * @param dataPackage
	 * @throws ApplicationException
	 * @throws Exception
	 */
	public void httpPost(String url, DataPackage dataPackage) throws ApplicationException, Exception {
		if(!CommonUtils.isNull(url)){
			HttpURLConnection conn = null;
		    OutputStream os = null;
			DataOutputStream requestOut = null;
			InputStream is = null;
			boolean disOpened = false;
			DataInputStream dis = null;
		    try{
		    	try{
					URL urlPath = new URL(url);
		            conn = (HttpURLConnection)(urlPath.openConnection());
		            //在使用 URL 连接进行输出或输入之前，必须将 DoInput 或 DoOutput 标志或者同时将这二者设置为true
		            conn.setDoOutput(true);//URL 连接可用于输出
					conn.setDoInput(true);//指定 URL 连接可以用于输入
		            conn.setUseCaches(false);//忽略缓存
		            conn.setInstanceFollowRedirects(true);//是否应该为为 HTTP 请求自动执行 HTTP 重定向
				    conn.setConnectTimeout(CONNECTION_TIMEOUT);//设置一个指定的超时值（以毫秒为单位），连接到此 URLConnection引用的资源时将发生超时。
				    conn.setReadTimeout(CONNECTION_TIMEOUT);//设置读取超时的超时值（以毫秒为单位）。
				    if(TradeUtility.systemConnection == 1){//移动互联网模式打开,通过在http header里面加X-Online-Host属性带入访问的地址
				    	conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			    	}
		            //设置通用的请求属性,Accept:指定客户端能够接收的内容类型 
		            conn.setRequestProperty("Accept", "*/*"); 
		            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		            conn.setRequestMethod("POST");
		            os = conn.getOutputStream();
		            requestOut = new DataOutputStream(os);
		            // The package serializes its own request body, so this method does not decide
		            // the body format.
		            dataPackage.pack(requestOut);
		            // Flushes buffered body bytes before getResponseCode, which sends the request
		            // and waits for the reply.
		            requestOut.flush();
		            //发送数据后，准备接收数据
		            int responseCode = conn.getResponseCode();
		            if (HttpURLConnection.HTTP_OK == responseCode) {
		            	is = conn.getInputStream();
		            	//流式读取数据
		            	dataPackage.unPack(is);
					}else{
	            		LogUtils.d("TalriliaTrade", "通信响应码=" + conn.getResponseCode());
						// Unlike in httpGet, nothing below catches this, so the caller gets a
						// plain Exception that includes the status code.
						throw new Exception("服务器返回出错，返回状态码：" + conn.getResponseCode());
		            }
				}catch (SocketTimeoutException e) {
					//超时异常
					throw new ApplicationException("连接服务器超时，请稍后再试");
				}catch(UnknownHostException E){
					throw new ApplicationException("抱歉，服务器连接错误");
				}catch(ConnectException E){
					// Only these three failures become ApplicationException. Any other exception,
					// including errors from pack or unPack, propagates unchanged.
					throw new ApplicationException("抱歉，服务器连接错误");
				}
		    }finally{
		    	try{
					// 关闭连接
					if(requestOut != null) requestOut.close();
					if (disOpened) dis.close();
					if (os != null) os.close();
					if (null != is) is.close();
					if (conn != null) conn.disconnect();
		    	}catch(Exception e){
		    	}
		    }
		}
	}
	
	/**
	 * 读取输入流数据包，获得规定长度的数据
	 * @param is
	 * @param dataLength
	 * @return
	 */
	private byte[] getData(DataInputStream is, int dataLength) throws Exception{
		// Accepts lengths from 0 to 1,048,575. A negative length, or 1 MB or more, is rejected
		// before the array is allocated.
		if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH) throw new Exception(INVALID_DATA_LENGTH_ERRO);

		byte[] data = new byte[dataLength];
		int read = 0;
		int len = 0;
		// 补齐
		while (read != -1 && len < dataLength) {
			read = is.read(data, len, dataLength - len);
			len = len + read;
		}
		LogUtils.d("getData", "want to read " + String.valueOf(dataLength)
				+ " byte read read " + String.valueOf(len) + "byte");
		// Any short read, including end of stream before dataLength bytes, is reported as an
		// invalid length.
		if (len < dataLength)throw new Exception(INVALID_DATA_LENGTH_ERRO);
		return data;
	}
	
	/**
	 * 读取输入流数据
	 * @param is
	 * @return
	 * @throws Exception
	 */
	private byte[] getData(DataInputStream is) throws Exception {
	    byte[] ret = null;
	    int count = 0;
	    byte[] buffer = new byte[4096];
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
	    // Reads in 4096-byte chunks until end of stream, so the body size does not need to be
	    // known in advance.
	    while (true) {
	        int size = is.read(buffer);
	        if (size == -1) {
	            break;
	        }
	        bos.write(buffer, 0, size);
	        count += size;
	        // The check runs after each write, so a body totalling 1,048,576 bytes or more fails,
	        // while 1,048,575 bytes passes.
	        if(count >= MAX_DATA_LENGTH) throw new Exception(INVALID_DATA_LENGTH_ERRO);
	    }
	    ret = bos.toByteArray();
	    LogUtils.d("getData", "read " + String.valueOf(count) + " byte");
	    return ret;
	}
}

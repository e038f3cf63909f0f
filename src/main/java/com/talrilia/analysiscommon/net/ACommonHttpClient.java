/*
 * Sends one GET or POST request for a data package and, on an HTTP 200 answer, parses the body
 * into the package's state and temporary data. Both request methods set up the connection the same
 * way: 8-second timeouts, no caching, redirects followed, optional cookie and proxy host header.
 * They then pass the response stream to readDataToCache, whose header layout is chosen by the
 * package's headerSize(). The instance field tempDataCache holds the parsed values only while a
 * call runs. Timeouts and unknown hosts end a call quietly with the package unchanged; other
 * failures become ACommonApplicationException.
 */
package com.talrilia.analysiscommon.net;

import com.talrilia.analysiscommon.data.request.ACommonDataPackage;
import com.talrilia.analysiscommon.exception.ACommonApplicationException;
import com.talrilia.analysiscommon.utils.ACCommonUtils;
import com.talrilia.analysiscommon.utils.ACommonLogUtils;
import com.talrilia.analysiscommon.utils.ACommonUtility;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class ACommonHttpClient {
	/**
	 * Message of every length rejection thrown by both getData overloads.
	 */
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	public static final int CONNECTION_TIMEOUT = 8000;
	/**
	 * 1048576 bytes; getData rejects any length equal to or above this.
	 */
	public static final int MAX_DATA_LENGTH = 1048576;
	
	/**
	 * Created only after a 200 response and set back to null in each finally block, so it never
	 * outlives one call.
	 */
	private TempDataCache tempDataCache = null;
	
	/**
	 * Fields start at -1, so a field the chosen header layout does not read stays -1; only state
	 * and responseData reach the package.
	 */
	private class TempDataCache {
		// 状态
		int state = -1;
		// 总页数
		int totalNum = -1;
		// 数据总长
		int dataLength = -1;
		// 数据缓存
		byte[] responseData = null;
		
		/**
		 * responseData may be null here when the header announced a zero length.
		 */
		void setDataToPackage(ACommonDataPackage commonDataPackge) {
			commonDataPackge.setState(this.state);
			commonDataPackge.setTempData(this.responseData);
		}
	}

	/**
	 * HTTP Get请求
	 * @param url
	 * @param commonDataPackge
	 * @throws ACommonApplicationException
	 */
	public void httpGet(String url, ACommonDataPackage commonDataPackge) throws ACommonApplicationException {
		// An empty URL returns before any network work, leaving the package unchanged.
		if (ACCommonUtils.isNull(url)) {
			return;
		}
		
		String reqParams = commonDataPackge.getRequestData();
		if (!ACCommonUtils.isNull(reqParams)) {
			// GET parameters become the query string, e.g. base ".../x" and "a=1" give
			// ".../x?a=1".
			url = url + "?" + reqParams;
		}

		ACommonLogUtils.d("geturl", url);
		HttpURLConnection http = null;
		DataInputStream dis = null;
		InputStream is = null;
		
		try {
			URL urlObj = new URL(url);
			http = (HttpURLConnection)urlObj.openConnection();
			// 获取服务器相应流
			http.setDoInput(true);
			// 不使用缓存
			http.setUseCaches(false);
			// 重直向
			http.setInstanceFollowRedirects(true);
			// 连接超时时间
			http.setConnectTimeout(CONNECTION_TIMEOUT);
			// 读取超时时间
			http.setReadTimeout(CONNECTION_TIMEOUT);
			// In CMWAP proxy mode the request host is the proxy, so the real host from getUrl
			// travels in X-Online-Host.
			if (ACommonUtility.systemConnection == ACommonUtility.OPTION_NET_CMWAP_PROXY) {
				// Online URL
				http.setRequestProperty("X-Online-Host",
						ACommonNetwork.getUrl(commonDataPackge.getRequestID()));
			}
			// Headers
			http.setRequestProperty("Accept", "*/*");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			http.setRequestMethod("GET");
			// 设置Cookie
			String cookie  = commonDataPackge.getCookie();
			if (!ACCommonUtils.isNull(cookie)) {
				http.setRequestProperty("Cookie", cookie);
			}
			
			// getResponseCode sends the request, so all headers must be set before this line.
			int resultCode = http.getResponseCode();
			// Non-200 answers read no body and raise no exception; the package keeps its earlier
			// values.
			if(HttpURLConnection.HTTP_OK == resultCode){
				is = http.getInputStream();
				dis = new DataInputStream(is);
				
				tempDataCache = new TempDataCache();
				readDataToCache(tempDataCache, dis, commonDataPackge.headerSize());
				tempDataCache.setDataToPackage(commonDataPackge);
			}
		} catch (SocketTimeoutException e) {
		} catch (UnknownHostException e) {
		} catch (ConnectException e) {
		} catch (Exception e) {
			// Any other failure, including a length error from getData, is rethrown with only its
			// message.
			throw new ACommonApplicationException(e.getMessage());
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null){
					is.close();
				}
				if (http != null){
					http.disconnect();
				}
			} catch (Exception e) {}
			// Cleared whether the request succeeded or failed.
			tempDataCache = null;
		}
		return;
	}
	
	/**
	 * HTTP Post请求
	 * @param url
	 * @param commonDataPackge
	 * @throws ACommonApplicationException
	 */
	public void httpPost(String url, ACommonDataPackage commonDataPackge) throws ACommonApplicationException {
		if (ACCommonUtils.isNull(url)) {
			return;
		}
		
		HttpURLConnection http = null;
		OutputStream out = null;
		DataInputStream dis = null;
		InputStream is = null;
		
		try {
			URL urlObj = new URL(url);
			http = (HttpURLConnection)urlObj.openConnection();
			// 获取服务器相应流
			http.setDoOutput(true);
			http.setDoInput(true);
			// 不使用缓存
			http.setUseCaches(false);
			// 重直向
			http.setInstanceFollowRedirects(true);
			// 连接超时时间
			http.setConnectTimeout(CONNECTION_TIMEOUT);
			// 读取超时时间
			http.setReadTimeout(CONNECTION_TIMEOUT);
			if (ACommonUtility.systemConnection == ACommonUtility.OPTION_NET_CMWAP_PROXY) {
				// Online URL
				http.setRequestProperty("X-Online-Host",
						ACommonNetwork.getUrl(commonDataPackge.getRequestID()));
				ACommonLogUtils.d("代理 in POST", "" + ACommonNetwork.getUrl(commonDataPackge.getRequestID()));
			}
			// Headers
			http.setRequestProperty("Accept", "*/*");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			http.setRequestMethod("POST");
			// 设置Cookie
			String cookie  = commonDataPackge.getCookie();
			if (!ACCommonUtils.isNull(cookie)) {
				http.setRequestProperty("Cookie", cookie);
			}
			// The body is sent only when there are parameters, as UTF-8 bytes of the form-encoded
			// string.
			String postParams = commonDataPackge.getRequestData();
			if (!ACCommonUtils.isNull(postParams)) {
				// Opening the output stream has to happen before getResponseCode, which sends the
				// request.
				out = http.getOutputStream();
				out.write(postParams.getBytes("UTF-8"));
				out.flush();
				ACommonLogUtils.d("posturl", url +"?" +postParams);
			}
			
			int resultCode = http.getResponseCode();
			if(HttpURLConnection.HTTP_OK == resultCode){
				is = http.getInputStream();
				dis = new DataInputStream(is);
				
				tempDataCache = new TempDataCache();
				readDataToCache(tempDataCache, dis, commonDataPackge.headerSize());
				tempDataCache.setDataToPackage(commonDataPackge);
			}
		} catch (SocketTimeoutException e) {
		} catch (UnknownHostException e) {
		} catch (Exception e) {
			// Unlike httpGet, a ConnectException is not caught separately and so is rethrown here.
			throw new ACommonApplicationException(e.getMessage());
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (out != null) {
					out.close();
				}
				if (is != null){
					is.close();
				}
				if (http != null){
					http.disconnect();
				}
			} catch (Exception e) {
			}
			tempDataCache = null;
		}
		return;
	}
	
	/**
	 * 包头类型解析
	 * @param dataCache
	 * @param dis
	 * @param contentLenLength
	 * @throws Exception 
	 */
	private void readDataToCache(TempDataCache dataCache, DataInputStream dis, int contentLenLength) throws Exception {
		// Layout 0 reads the whole stream with no header; 1 reads a 4-byte length; 2 reads the
		// length, then the state; 3 reads the length, total pages, then the state. Any other value
		// reads nothing, so state -1 and null data are copied. Example for 2: bytes 00 00 00 05,
		// 00 00 00 01, then five data bytes give dataLength 5 and state 1, because readInt is
		// big-endian.
		switch (contentLenLength) {
			case 0:
				dataCache.state = 0;
				dataCache.responseData = getData(dis);
				break;
			case 1:
				dataCache.dataLength = dis.readInt();
				dataCache.state = 0; // 无状态包头时，数据不需要分页
				// A zero length gives null data rather than an empty array.
				if(dataCache.dataLength == 0) {
					dataCache.responseData = null;
				} else {
					dataCache.responseData = getData(dis, dataCache.dataLength);
				}
				break;
			case 2:
				dataCache.dataLength = dis.readInt();
				// With a zero length, the state (and in layout 3 the page count) is not read from
				// the stream.
				if(dataCache.dataLength == 0) {
					dataCache.state = 0; // 无状态包头时，数据不需要分页
					dataCache.responseData = null;
				} else {
					dataCache.state = dis.readInt();
					dataCache.responseData = getData(dis, dataCache.dataLength);
				}
				break;
			case 3:
				dataCache.dataLength = dis.readInt();
				if(dataCache.dataLength == 0) {
					dataCache.state = 0; // 无状态包头时，数据不需要分页
					dataCache.responseData = null;
				} else {
					dataCache.totalNum = dis.readInt();
					dataCache.state = dis.readInt();
					dataCache.responseData = getData(dis, dataCache.dataLength);
				}
				break;
		}
	}
	
	/**
	 * 读取HTTP单个长度数据
	 * @param input
	 * @param dataLength
	 * @return
	 * @throws Exception
	 */
	private byte[] getData(DataInputStream input, int dataLength) throws Exception {
		// Accepted lengths are 0 to 1048575.
		if(dataLength < 0 || dataLength >= MAX_DATA_LENGTH) {
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		
		// 数据缓存
		byte[] data = new byte[dataLength];  
		int dataRead = 0;
		int readLen = 0;
		
		// A single read may return fewer bytes than asked for, so this loops until the buffer is
		// full or end of stream returns -1.
		while (dataRead != -1 && readLen < dataLength ){
			dataRead = input.read(data, readLen, dataLength - readLen);
			readLen += dataRead;
		}
		
		// A stream that ended early leaves readLen below dataLength, so a short body throws
		// instead of returning a partly zero-filled array.
		if(readLen < dataLength) {
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}

		return data;
	}
	
	/**
	 * 读取HTTP所有数据
	 * @param input
	 * @return
	 * @throws Exception
	 */
	private byte[] getData(DataInputStream input) throws Exception {
		// Reads until end of stream in 4096-byte chunks when no length header exists.
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);  
		
		int numRead = 0;  
		int dataLen = 0;

		while ((numRead = input.read(buffer)) != -1) {  
			bos.write(buffer, 0, numRead);  
			dataLen += numRead;
			// Checked after each chunk, so a body of exactly 1048576 bytes or more throws.
			if(dataLen >= MAX_DATA_LENGTH) {
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
			}
		}  
		
		return bos.toByteArray();  
	}
	
}

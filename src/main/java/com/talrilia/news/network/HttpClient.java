/*
 * Sends an HTTP request on behalf of a DataPackage and stores the reply's state and bytes back
 * into that package. The GET and POST entry points go through request, which puts the package's
 * request data in the query for GET and in a UTF-8 body otherwise. httpPostShare builds its
 * multipart body itself. Both paths end in send, which sets headers, writes any body, requires
 * status 200, unwraps gzip and hands the stream to readData, which reads the layout that
 * headerSize selects. Timeouts and host or connect failures become ApplicationException with a
 * user-facing message; every other failure propagates unchanged.
 */
package com.talrilia.news.network;

import android.util.Base64;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.com.data.request.MultiSnapShotPackage;
import com.talrilia.news.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 平台的HTTP通信：GET、POST、HTTPS GET及带图片的分享提交，按数据包的包头大小读取应答，
 * 将状态和数据存入数据包
 */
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
	 * Both getData overloads throw with this message when a length falls outside the accepted
	 * range.
	 */
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";

	/**
	 * Starts each multipart part; the closing delimiter is this value followed by "--".
	 */
	private static final String BOUNDARY = "----talriliaFormBoundary7MA4YWxk";

	/**
	 * http get方式请求服务器，请求参数附在url后
	 */
	public void httpGet(String url, DataPackage dataPackage) throws ApplicationException, Exception {
		request(url, dataPackage, "GET");
	}

	/**
	 * https get方式请求服务器
	 */
	public void httpsGet(String url, DataPackage dataPackage) throws ApplicationException, Exception {
		request(url, dataPackage, "GET");
	}

	/**
	 * http post方式请求服务器，请求参数按UTF-8作为请求体
	 */
	public void httpPost(String url, DataPackage dataPackage) throws ApplicationException, Exception {
		request(url, dataPackage, "POST");
	}

	/**
	 * 分享提交：multipart表单（文字参数和图片），用户名密码只作本次请求的Basic认证头
	 */
	public void httpPostShare(String url, String user, String pwd, DataPackage dataPackage)
			throws ApplicationException, Exception {
		// An empty url returns without any request, leaving the package's state and data as they
		// were.
		if (CommonUtils.isNull(url)) {
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HashMap<String, String> params = dataPackage.getPostParams();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each text parameter becomes its own form-data part; a null value is sent as an
				// empty string.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		HashMap<String, Object> bitmap = dataPackage.getBitmapDatas();
		if (bitmap != null) {
			// The image part takes its file name from BITMAP_NAME and its bytes from
			// BITMAP_BINARY_DATA, and it is always labelled image/png.
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
					+ bitmap.get(DataPackage.BITMAP_NAME) + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			body.write((byte[]) bitmap.get(DataPackage.BITMAP_BINARY_DATA));
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		// The Basic credentials are sent in a header on this request only. NO_WRAP keeps the
		// Base64 text on one line, because a line break would split the header.
		send(url, dataPackage, "POST", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(),
				"Basic " + Base64.encodeToString((user + ":" + pwd).getBytes("UTF-8"), Base64.NO_WRAP));
	}

	/**
	 * 取得url的数据流（如图片）
	 */
	public static InputStream getDataStream(String url) throws IOException {
		// No status check happens here and the connection is never disconnected; the caller gets
		// the raw stream and must close it.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECTION_TIMEOUT);
		conn.setReadTimeout(CONNECTION_TIMEOUT);
		conn.setDoInput(true);
		return conn.getInputStream();
	}

	private void request(String url, DataPackage dataPackage, String method) throws Exception {
		if (CommonUtils.isNull(url)) {
			return;
		}
		String params = dataPackage.getRequestData();
		byte[] body = null;
		if ("GET".equals(method)) {
			if (!CommonUtils.isNull(params)) {
				url = url + "?" + params;
			}
		} else if (!CommonUtils.isNull(params)) {
			body = params.getBytes("UTF-8");
		}
		// The form content type is set even for GET, and no Authorization header is sent on this
		// path.
		send(url, dataPackage, method, "application/x-www-form-urlencoded", body, null);
	}

	private void send(String url, DataPackage dataPackage, String method, String contentType, byte[] body,
			String authorization) throws Exception {
		LogUtils.d("HttpClient", method + " " + url);
		HttpURLConnection conn = null;
		DataInputStream dis = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			conn.setReadTimeout(CONNECTION_TIMEOUT);
			// 移动互联网代理模式，通过X-Online-Host带入访问的地址
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
			}
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", contentType);
			String cookie = dataPackage.getCookie();
			if (!CommonUtils.isNull(cookie)) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (authorization != null) {
				conn.setRequestProperty("Authorization", authorization);
			}
			// The method and all headers must be set before getOutputStream, because that call
			// opens the connection.
			conn.setRequestMethod(method);
			// Output is enabled and written only when a body exists, so a GET with empty params
			// sends no body.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.flush();
				out.close();
			}
			int responseCode = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, ends as a plain Exception
			// rather than an ApplicationException.
			if (HttpURLConnection.HTTP_OK != responseCode) {
				throw new Exception("服务器返回出错，返回状态码：" + responseCode);
			}
			// 与Android的HttpURLConnection一样，透明解压gzip编码的应答
			InputStream in = conn.getInputStream();
			// The Content-Encoding match ignores case; any other encoding is read as-is.
			dis = new DataInputStream("gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in);
			readData(dis, dataPackage);
		} catch (SocketTimeoutException e) {
			// This covers both the connect timeout and the read timeout, 15 s each.
			throw new ApplicationException("连接服务器超时，请稍后再试");
		} catch (UnknownHostException e) {
			throw new ApplicationException("抱歉，服务器连接错误");
		} catch (ConnectException e) {
			throw new ApplicationException("抱歉，服务器连接错误");
		} finally {
			// Close errors are swallowed so they cannot replace the result or the exception
			// already being thrown.
			try {
				if (dis != null) {
					dis.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按包头大小读取：0无包头读到结束；1长度；2长度、状态；3长度、总数、状态。长度为0时无数据
	 */
	private void readData(DataInputStream dis, DataPackage dataPackage) throws Exception {
		// Example with size 3 and a stream holding ints 120, 7 and 1 followed by 120 bytes: total
		// is 7, state is 1 and the data is 120 bytes. With size 1, only the length is read, then
		// the data, and state stays 0.
		int size = dataPackage.headerSize();
		if (size == 0) {
			// With no header, the whole stream up to its end becomes the data, under the same size
			// cap.
			dataPackage.setState(0);
			dataPackage.setTempData(getData(dis));
			return;
		}
		int length = dis.readInt();
		int state = 0;
		// A length of 0 stops reading at once: no total or state is read, state is 0 and the data
		// is null.
		if (length != 0) {
			if (size == 3) {
				int total = dis.readInt();
				// The total is read from the stream in every size-3 case, so the offsets stay
				// right, but it is stored only on a MultiSnapShotPackage.
				if (dataPackage instanceof MultiSnapShotPackage) {
					((MultiSnapShotPackage) dataPackage).setTotal(total);
				}
			}
			if (size >= 2) {
				state = dis.readInt();
			}
		}
		dataPackage.setState(state);
		dataPackage.setTempData(length == 0 ? null : getData(dis, length));
	}

	private byte[] getData(DataInputStream is, int dataLength) throws Exception {
		// The accepted range is 0 to MAX_DATA_LENGTH minus 1. readFully throws EOFException if the
		// stream ends before that many bytes arrive.
		if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH) {
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		byte[] data = new byte[dataLength];
		is.readFully(data);
		return data;
	}

	private byte[] getData(InputStream is) throws Exception {
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		int size;
		while ((size = is.read(buffer)) != -1) {
			bos.write(buffer, 0, size);
			// The cap is checked after each chunk of up to 4096 bytes, so a reply of exactly 1 MiB
			// fails, and the buffer can briefly hold up to 4095 bytes past the limit.
			if (bos.size() >= MAX_DATA_LENGTH) {
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
			}
		}
		return bos.toByteArray();
	}
}

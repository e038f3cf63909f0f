/*
 * Sends HTTP requests in three shapes: a GET with the parameters in the query string, a
 * form-encoded POST, or a multipart POST that also uploads local files. In all three, the call's
 * own parameters come first and oAuth.getCommonParamsList() follows them. Each call stores its
 * connection in conn, replacing the one before, and read() turns any status other than 200 into an
 * IOException. shutdownConnection disconnects only the connection stored last.
 */
package com.talrilia.news.tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends Tencent Weibo open-platform requests over HTTP: the call's parameters together with the
 * authorisation's common parameters.
 */
public class OpenRequest implements RequestAPI {
	/**
	 * The connection of the latest request. Each request method overwrites it, and
	 * shutdownConnection clears it.
	 */
	private HttpURLConnection conn;

	@Override
	public String getResource(String apiURL, List<NameValuePair> params, OAuth oAuth) throws Exception {
		// The encoded pairs go after "?", so the URL looks like apiURL?format=json&..., followed
		// by the common parameters.
		conn = (HttpURLConnection) new URL(apiURL + "?" + encode(params, oAuth)).openConnection();
		return read();
	}

	@Override
	public String postContent(String url, List<NameValuePair> params, OAuth oAuth) throws Exception {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params, oAuth).getBytes("UTF-8"));
		out.close();
		return read();
	}

	@Override
	public String postFile(String url, List<NameValuePair> params, List<NameValuePair> files, OAuth oAuth)
			throws Exception {
		// The boundary is built from the clock in milliseconds. Each part opens with "--" plus the
		// boundary, and the body ends with that same delimiter followed by "--".
		String boundary = "----" + System.currentTimeMillis();
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		QArrayList all = new QArrayList();
		all.addAll(params);
		all.addAll(oAuth.getCommonParamsList());
		// Each text field is sent as its own part. The call's parameters come before the common
		// parameters.
		for (NameValuePair p : all) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
					+ "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (NameValuePair f : files) {
			// The pair's value is a local file path. Only its last path component is sent as the
			// filename.
			File file = new File(f.getValue());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getName()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				// Copies the file in 4096-byte chunks. The finally block closes the file even if
				// writing to the connection fails.
				copy(in, out);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read();
	}

	@Override
	public void shutdownConnection() {
		if (conn != null) {
			conn.disconnect();
			conn = null;
		}
	}

	/**
	 * Only values are URL-encoded, never names, so content "a b" becomes content=a+b. The common
	 * parameters are appended after the call's own pairs.
	 */
	private static String encode(List<NameValuePair> params, OAuth oAuth) throws IOException {
		StringBuilder sb = new StringBuilder();
		QArrayList all = new QArrayList();
		all.addAll(params);
		all.addAll(oAuth.getCommonParamsList());
		for (NameValuePair p : all) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(p.getName()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private String read() throws IOException {
		// Asking for the status code completes the request. On any status but 200 the body is
		// never read, and the message carries the code, for example "HTTP 404".
		int status = conn.getResponseCode();
		if (status != 200) {
			throw new IOException("HTTP " + status);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		copy(in, body);
		in.close();
		return body.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}

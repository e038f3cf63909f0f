/*
 * One callback per outcome of a request: the parsed JSON response, or a separate method for each
 * kind of failure.
 */
package com.tencent.tauth;

import com.tencent.open.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent Open SDK's callback of a graph API request.
 */
public interface IRequestListener {
	void onComplete(JSONObject response);

	void onIOException(IOException e);

	void onMalformedURLException(MalformedURLException e);

	void onJSONException(JSONException e);

	void onConnectTimeoutException(ConnectTimeoutException e);

	void onSocketTimeoutException(SocketTimeoutException e);

	void onUnknowException(Exception e);

	void onHttpStatusException(HttpUtils.HttpStatusException e);

	void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e);
}

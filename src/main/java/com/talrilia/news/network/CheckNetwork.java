package com.talrilia.news.network;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ResourceManagerUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class CheckNetwork {
	private String httpUrl = "http://api.newsapp.example/version?pid=1011";
	private String wapUrl = "http://10.0.0.172/version?pid=1011";
	/**
	 * Set by the first probe that gets a 200 response, or once both probes have failed. Either
	 * ends the wait in startCheckNetwork.
	 */
	private boolean over;
	/** Number of probes that ended without a 200 response. Guarded by this. */
	private int failedProbes;
	/**
	 * The flag is synchronized because the two probe threads and the waiting caller all read and
	 * write it.
	 */
	public synchronized void setOver(boolean over) {
		this.over = over;
	}

	public synchronized boolean isOver() {
		return over;
	}

	private synchronized void probeFailed() {
		failedProbes++;
		if (failedProbes >= 2) {
			over = true;
		}
	}

	/**
	 * Only the first successful probe records its connection type. A later success is ignored,
	 * and an answer other than 200 counts as a failed probe.
	 */
	private synchronized void probeAnswered(int status, int connection) {
		if (!over) {
			if (HttpURLConnection.HTTP_OK == status) {
				over = true;
				Utility.systemConnection = connection;
			} else {
				probeFailed();
			}
		}
	}

	/**
	 * 测试http
	 */
	public void checkHttpConn() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			// getResponseCode sends the request and blocks until a response arrives. Failures land
			// in the IOException handler.
			int status = conn.getResponseCode();
			probeAnswered(status, Utility.OPTION_NET_HTTP);
		} catch (MalformedURLException e) {
			probeFailed();
		} catch (IOException e) {
			// A failure ends the wait only once the other probe has failed too.
			probeFailed();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 测试cmwap
	 */
	public void checkWapConn() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(wapUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("X-Online-Host",
					Network.getUrl(R.string.COMMAND_SOFT_UPDATE));
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int status = conn.getResponseCode();
			probeAnswered(status, Utility.OPTION_NET_CMWAP_PROXY);
		} catch (MalformedURLException e) {
			probeFailed();
		} catch (IOException e) {
			probeFailed();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 开启线程组检测网络
	 */
	public void startCheckNetwork() {
		Thread threadHttp = new Thread(new Runnable() {
			public void run() {
				// 测试HTTP网络接口
				checkHttpConn();
			}
		});
		threadHttp.start();
		Thread wapThread = new Thread(new Runnable() {
			public void run() {
				// 测试CMWAP网络接口
				checkWapConn();
			}
		});
		wapThread.start();
		long current = new Date().getTime();
		while (!this.isOver()) {
			long endSecond = new Date().getTime() - current;
			if (endSecond > 45000) {
				this.setOver(true);// 超时无解析
				ResourceManagerUtils.getActivity();
				break;
			}

		}
	}
}

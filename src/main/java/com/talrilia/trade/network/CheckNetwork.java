/*
 * Probes connectivity by sending two GET requests at once on separate threads: one goes directly
 * to an HTTP address, the other goes to a fixed proxy address with an X-Online-Host header. The
 * first route to answer 200 is written to TradeUtility.systemConnection as 0 for direct or 1 for
 * proxy. Both workers and the caller share the over flag and the failure counter, and only
 * synchronized methods touch them. startCheckNetwork spins until over is set by the first 200, by
 * both probes failing, or by 45 seconds passing. Without a 200, systemConnection keeps whatever
 * value it had.
 */
package com.talrilia.trade.network;

import com.talrilia.trade.util.ResourceManagerUtils;
import com.talrilia.trade.util.TradeUtility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckNetwork {
	/**
	 * 探测结束标志
	 */
	private boolean over;
	
	/**
	 * 失败的探测数, 两个都失败时才结束探测
	 */
	private int failedProbes;
	
	/**
	 * 首选http地址
	 */
	private String httpUrl = "http://wiapi.trade.example/version?pid=1011";
	
	/**
	 * 备选cmwap地址
	 */
	private String wapUrl = "http://10.0.0.172/version?pid=1011";
	
	/**
	 * 设置是否已经结束标志
	 * @param over
	 */
	public synchronized void setOver(boolean over) {
		this.over = over;
	}

	/**
	 * 获得是否已经结束标志
	 * @return
	 */
	public synchronized boolean isOver() {
		return over;
	}

	/**
	 * Counts a probe that threw or got a non-200 answer. With only two probes running, the second
	 * failure means no success can follow, so probing ends.
	 */
	private synchronized void probeFailed() {
		failedProbes++;
		if (failedProbes >= 2) {
			over = true;
		}
	}

	/** Only the first 200 records its connection type; another answer counts as a failed probe. */
	private synchronized void probeAnswered(int status, int connection) {
		// 被关闭直接return
		if (over) return;
		// An answer after over is set is dropped above, so only the first 200 can set
		// systemConnection.
		if (200 == status) {
			over = true;
			TradeUtility.systemConnection = connection;
		} else {
			probeFailed();
		}
	}

    /**
     * 发起http网络连接,并把http标识
     */
    public void checkHttpConn()	{
        HttpURLConnection conn = null;
    	URL url = null;
    	try {
    		url = new URL(httpUrl);
    		conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);//指定 URL 连接可以用于输入
            conn.setUseCaches(false);//忽略缓存
            conn.setInstanceFollowRedirects( true );//是否应该为为 HTTP 请求自动执行 HTTP 重定向
            //HTTP 连接时所采用的 HTTP 方法如果设置为 POST 就需要设setDoOutput和set(get)Inputstream。
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        	conn.setRequestMethod("GET");
        	int status = conn.getResponseCode();
			// 0 marks the direct route.
			probeAnswered(status, 0);
    	}catch (MalformedURLException ex) {
			probeFailed();
	    }catch (IOException ex) {
	    	probeFailed();
		}finally{
            //在结束后，执行断开输入流或输出流
			if (conn != null) conn.disconnect();
		}
    }
    
    /**
     * 发起cmwap网络连接,并把cmwap标识
     */
    public void checkWapConn()	{
        HttpURLConnection conn = null;
    	URL url = null;
    	try {
    		url = new URL(wapUrl);
    		conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);//指定 URL 连接可以用于输入
            conn.setUseCaches(false);//忽略缓存
            conn.setInstanceFollowRedirects( true );//是否应该为为 HTTP 请求自动执行 HTTP 重定向
            //HTTP 连接时所采用的 HTTP 方法如果设置为 POST 就需要设setDoOutput和set(get)Inputstream。
            conn.setRequestProperty("X-Online-Host", "wiapi.trade.example");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
        	conn.setRequestMethod("GET");
        	int status = conn.getResponseCode();
			// 1 marks the proxy route, which HttpClient and Network later test to route requests
			// through the proxy.
			probeAnswered(status, 1);
    	}catch (MalformedURLException ex) {
			probeFailed();
	    }catch (IOException ex) {
	    	probeFailed();
		}finally{
            //在结束后，执行断开输入流或输出流
			if (conn != null) conn.disconnect();
		}

    }
    
    /**
     * 开始探测互联网
     */
    public void startCheckNetwork() {
    	//优先,http网络探测
		new Thread(new Runnable() {
			public void run() {
				checkHttpConn();
			}
		}).start();
		//备用,cmwap探测
		new Thread(new Runnable() {
			public void run() {
				checkWapConn();
			}
		}).start();
		long startTime = System.currentTimeMillis();
		// Loops without sleeping and reads over through the synchronized getter, so the workers'
		// writes are seen here.
		while(!isOver()){
			//超过45秒时结束探测
			if (System.currentTimeMillis() - startTime > 45000) {
				// Once over is set here, any probe answer that arrives later is ignored by
				// probeAnswered.
				setOver(true);
				ResourceManagerUtils.getActivity();
				break;
			}
		}
    }
}

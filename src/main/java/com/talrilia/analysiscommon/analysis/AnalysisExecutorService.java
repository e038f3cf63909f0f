/*
 * Runs path-analysis reporting off the caller's thread. One shared instance owns a pool of ten
 * worker threads. Each analysis call queues one task, which gathers device info from the activity,
 * builds a request package and passes it to the network layer.
 */
package com.talrilia.analysiscommon.analysis;

import android.app.Activity;

import com.talrilia.analysiscommon.data.request.ACommonAnalysisDataPackage;
import com.talrilia.analysiscommon.net.ACommonNetwork;
import com.talrilia.analysiscommon.utils.ACommonSystemInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalysisExecutorService {

	static AnalysisExecutorService instance = null;

	public static synchronized AnalysisExecutorService getInstance() {
		if (instance == null) {
			instance = new AnalysisExecutorService();
		}

		return instance;
	}

	public AnalysisExecutorService() {
		start();
	}

	/**
	 * Returns at once because the task runs later on a pool worker, so the activity stays
	 * referenced until then.
	 */
	public void analysis(final Activity activity, final String referid, final String currentid) {
		executorService.submit(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ACommonSystemInfo.initMisUserAnalysisInfo(activity);
					ACommonAnalysisDataPackage AnalysisPackage = new ACommonAnalysisDataPackage(
					10003,referid,currentid);
					ACommonNetwork.processPackage(AnalysisPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	private ExecutorService executorService;

	private void stop() {
		executorService.shutdown();
	}

	private void start() {
		executorService = Executors.newFixedThreadPool(10);
	}

	private boolean isStop() {
		return executorService.isShutdown();
	}

	/**
	 * Blocks the calling thread on the executor's monitor until another thread calls
	 * resumeTheards. Pool workers are not paused by it.
	 */
	public boolean stopThreads() throws InterruptedException {
		synchronized (executorService) {
			executorService.wait();
		}
		return true;
	}

	public boolean resumeTheards() {
		synchronized (executorService) {
			executorService.notifyAll();
		}
		return true;
	}
}

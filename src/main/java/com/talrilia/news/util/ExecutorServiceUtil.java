/*
 * Runs submitted tasks on one shared cached thread pool, which reuses idle threads and creates new
 * ones as needed.
 */
package com.talrilia.news.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceUtil {
	static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	public static void enqueue(Runnable runnable){
		cachedThreadPool.execute(runnable);
	}
}

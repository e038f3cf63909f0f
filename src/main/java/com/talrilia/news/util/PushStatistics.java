/*
 * Reports a push-notification statistics event without blocking the caller. getInstance returns
 * one shared instance, and addStatistiscs queues a task that URL-encodes each field as UTF-8,
 * wraps them in a PushStatisticsPackage with the push command and hands it to
 * Network.processPackage.
 */
package com.talrilia.news.util;

import com.talrilia.news.R;
import com.talrilia.news.network.Network;

import java.net.URLEncoder;

public class PushStatistics {

	static PushStatistics instance = null;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized PushStatistics getInstance() {
		if (instance == null)
			instance = new PushStatistics();
		return instance;
	}

	public void addStatistiscs(final String action, final String clientid,
			final String deviceuid, final String devicemodel,
			final String deviceos, final String deviceversion,
			final String devicetime, final String source) {
		ExecutorServiceUtil.enqueue(new Runnable() {

			@Override
			public void run() {
				// Any failure, including a null argument that makes URLEncoder.encode throw, is
				// printed and the event is dropped.
				try {

					PushStatisticsPackage psp = new PushStatisticsPackage(
							R.string.COMMAND_NEWS_PUSH, URLEncoder.encode(
									action, "UTF-8"), URLEncoder.encode(
									clientid, "UTF-8"), URLEncoder.encode(
									deviceuid, "UTF-8"), URLEncoder.encode(
									devicemodel, "UTF-8"), URLEncoder.encode(
									deviceos, "UTF-8"), URLEncoder.encode(
									deviceversion, "UTF-8"), URLEncoder
									.encode(devicetime, "UTF-8"), URLEncoder
									.encode(source, "UTF-8"));
					Network.processPackage(psp);
					String data = (String) psp.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}

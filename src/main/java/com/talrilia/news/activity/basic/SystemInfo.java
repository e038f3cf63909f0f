/*
 * Holds the bound OfflineDownloadService for code that shares this object; the reference stays
 * null until setLocalService is called.
 */
package com.talrilia.news.activity.basic;

import com.talrilia.news.offlinedownload.OfflineDownloadService;

/**
 * 共享的系统信息：已绑定的离线下载服务
 */
public class SystemInfo {

	private OfflineDownloadService localService;

	public OfflineDownloadService getLocalService() {
		return localService;
	}

	public void setLocalService(OfflineDownloadService localService) {
		this.localService = localService;
	}
}

package com.talrilia.news.network;

import android.os.Handler;

/**
 * <ul>
 * <li><b>功能概述:</b> 下载股票（外汇）客户端安装包到 SD 卡根目录，文件名取自下载地址。</li>
 * <li>下载完成后由 ApkDownloadService 在进度到 100% 时调用 changeTempName 改名并安装。</li>
 * </ul>
 */
public class FileDownLoaderStockUtil extends FileDownLoaderUtil {

	public FileDownLoaderStockUtil(Handler handler, String url) {
		super(handler, url, url.substring(url.lastIndexOf('/') + 1));
	}

	@Override
	protected void downloaded() {
	}
}

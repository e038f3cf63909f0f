/*
 * Receives a broadcast and copies its "type" string extra into the shared static
 * Util.isStockClose, logging before and after; the field becomes null when the extra is absent.
 */
package com.talrilia.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;

public class StockdataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.e("接收股票数据", "");
		String temp = intent.getStringExtra("type");
		Util.isStockClose = temp;
		LogUtils.e("是否退出", Util.isStockClose);
	}

}

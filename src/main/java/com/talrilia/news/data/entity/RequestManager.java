package com.talrilia.news.data.entity;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;

/**
 * 走势图页面的附加请求：五档盘口/成交明细，以及国债期货的报价。
 */
public class RequestManager {

	/** Queues the order book (or deal list) request of a security, refreshed with the chart. */
	public static void requestStockOffer(SystemBasicActivity activity, int offerCommand, String innerCode,
			String stockCode, String stockMark) {
		ActivityRequestContext context = SystemRequestCommand.getSingleSnapshotRequestContext(offerCommand,
				StockType.getInnerCode(mark(stockMark), innerCode, stockCode));
		context.setStockCode(stockCode);
		context.setStockMark(stockMark);
		context.setNeedRefresh(true);
		activity.addRequestToRequestCache(context);
	}

	/** Queues the quote request of a bond future (mark 15), refreshed with the chart. */
	public static void requestJsonPrice(SystemBasicActivity activity, String innerCode, String stockCode,
			String stockMark) {
		ActivityRequestContext context = SystemRequestCommand.getSingleSnapshotRequestContext(
				R.string.COMMAND_FUTURES_BOND_PRICE, StockType.getInnerCode(mark(stockMark), innerCode, stockCode));
		context.setStockCode(stockCode);
		context.setStockMark(stockMark);
		context.setNeedRefresh(true);
		activity.addRequestToRequestCache(context);
	}

	private static String mark(String stockMark) {
		return stockMark == null ? "" : stockMark;
	}
}

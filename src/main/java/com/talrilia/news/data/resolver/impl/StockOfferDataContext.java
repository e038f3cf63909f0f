/*
 * Keeps the order-book and trade-detail text as one raw string and splits it into a table only
 * when getStockOffer is called. The parcel carries the request ID and the raw text, not the table.
 */
package com.talrilia.news.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.news.com.CommonUtils;

/**
 * 五档盘口与分时成交明细。原文按";"分行、按","分列：第0-9行为卖⑤…卖①、买①…买⑤的[价格,量]，
 * 第10行为[内盘]，第11行为[外盘]，第12行起为成交明细[时间,价格,量,方向]（最新在前）。
 */
public class StockOfferDataContext implements Parcelable {

	private int requestID;
	private String stockOffer;

	public StockOfferDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setStockOffer(String stockOffer) {
		this.stockOffer = stockOffer;
	}

	/** The rows of the text, each split into its cells; null when there is no text. */
	public String[][] getStockOffer() {
		if (CommonUtils.isNull(stockOffer)) {
			return null;
		}
		// Row splitting drops trailing empty rows, so "a,b;c,d;" gives two rows. Cell splitting
		// uses limit -1, which keeps trailing empty cells, so "10.0,," gives three cells. Each
		// call builds a new table.
		String[] rows = stockOffer.split(";");
		String[][] table = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			table[i] = rows[i].split(",", -1);
		}
		return table;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(stockOffer);
	}

	public static final Creator<StockOfferDataContext> CREATOR = new Creator<StockOfferDataContext>() {
		@Override
		public StockOfferDataContext createFromParcel(Parcel source) {
			StockOfferDataContext context = new StockOfferDataContext(source.readInt());
			context.stockOffer = source.readString();
			return context;
		}

		@Override
		public StockOfferDataContext[] newArray(int size) {
			return new StockOfferDataContext[size];
		}
	};
}

/*
 * Parses an XML string into a list of WorldMarketDataContext records, one per table element, each
 * tagged with the caller's request ID. A pull parser walks the events in order: the document start
 * creates the list, a table start tag opens a new record, the fld_* child tags fill it from their
 * text, and the table end tag appends the record to the list. Any exception ends parsing and
 * returns the records completed before it.
 */
package com.talrilia.news.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WorldMarketDataContextParseUtil {
	private static final String TABLE = "table";// 节点
	private static final String FLD_INDEX = "fld_index";
	private static final String FLD_TIME = "fld_time";
	private static final String FLD_VALUE = "fld_value";
	private static final String FLD_CHANGE = "fld_change";
	private static final String FLD_RATE = "fld_rate";
	private static final String FLD_HIGH = "fld_high";
	private static final String FLD_LOW = "fld_low";

	/**
	 * Returns null if parsing fails before the START_DOCUMENT event is handled, for example when a
	 * null xmlStr makes the StringReader constructor throw.
	 */
	public static ArrayList<WorldMarketDataContext> parse(String xmlStr, int requestID) {
		StringReader reader = null;
		ArrayList<WorldMarketDataContext> worldMarketList = null;
		WorldMarketDataContext dataContext = null;
		try {
			reader = new StringReader(xmlStr);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 如果是文档开始，那么我们创建一个List
				case XmlPullParser.START_DOCUMENT:
					worldMarketList = new ArrayList<WorldMarketDataContext>();
					break;
				// 如果此时的标签是table，那么我们创建一个数据对象，其余标签读取其文本
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (TABLE.equals(name)) {
						// A second table start before the first one closes replaces the open
						// record, so the unclosed one is dropped.
						dataContext = new WorldMarketDataContext(requestID);
					} else if (FLD_INDEX.equals(name)) {
						// Field tags outside any table are ignored because no record is open.
						if (dataContext != null) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the following next() skips past it and the END_TAG case
							// never sees fld_* names.
							dataContext.setStockName(xmlPullParser.nextText());
						}
					} else if (FLD_TIME.equals(name)) {
						if (dataContext != null) 
							dataContext.setTime(xmlPullParser.nextText());
					} else if (FLD_VALUE.equals(name)) {
						if (dataContext != null) 
							dataContext.setNewprice(xmlPullParser.nextText());
					} else if (FLD_CHANGE.equals(name)) {
						if (dataContext != null) 
							dataContext.setRise(xmlPullParser.nextText());
					} else if (FLD_RATE.equals(name)) {
						if (dataContext != null) 
							dataContext.setMarkup(xmlPullParser.nextText());
					} else if (FLD_HIGH.equals(name)) {
						if (dataContext != null) 
							dataContext.setMixPrice(xmlPullParser.nextText());
					} else if (FLD_LOW.equals(name)) {
						if (dataContext != null) 
							dataContext.setMinPrice(xmlPullParser.nextText());
					} 
					break;
				// 如果遇到标签结束，我们要判断是否是需要的信息,结束在已经闭合的情况下
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					if (TABLE.equals(name)) {
						if (dataContext != null) {
							// The list is non-null here because the parser reports START_DOCUMENT
							// as its first event.
							worldMarketList.add(dataContext);
							// Clearing the reference stops stray field tags after the close from
							// changing a record that is already in the list.
							dataContext = null;
						}
					}
					break;
				}
				// 继续判断下面的类型
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// 解析出错时返回已解析出的数据
		} finally {
			if (reader != null)
				reader.close();
		}
		// On an exception the list holds only the tables whose end tag was reached.
		return worldMarketList;
	}
}

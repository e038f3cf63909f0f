/*
 * Turns the XML text carried by the first XmlDataContext of a list into ReportContentDataContext
 * items with a pull parser. getReportContentList checks that text and hands it to parse, which
 * walks the parser events once. Each data element starts a new item, the known child elements
 * inside it fill that item's fields with trimmed text, and the closing data tag adds the item to
 * the result. Reading stops once the doc element closes.
 */
package com.talrilia.news.data.resolver.impl;

import com.talrilia.news.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

//研报内容的解析
public class ReportContentDataContextParseUtil {
	/**
	 * Tag names are matched with equalsIgnoreCase, so letter case in the XML does not matter.
	 */
	private static final String rootElementName = "doc";
	private static final String itemElementName = "data";
	private static final String idElementName = "id";
	private static final String styleElementName = "style";
	private static final String codeElementName = "code";
	private static final String nameElementName = "name";
	private static final String titleElementName = "title";
	private static final String institutionElementName = "institution";
	private static final String gradetypeElementName = "gradetype";
	private static final String gradechangeElementName = "gradechange";
	private static final String contentElementName = "content";
	private static final String gradetimeElementName = "gradetime";
	
	public ReportContentDataContextParseUtil() {

	}

	/**
	 * dataList must be non-empty and its first element an XmlDataContext, or get(0) or the cast
	 * throws. Null is returned when that element is null or CommonUtils.isNull reports its XML
	 * text as null.
	 */
	public static ArrayList<ReportContentDataContext> getReportContentList(
			ArrayList<?> dataList) {
		XmlDataContext xmlDataContext = (XmlDataContext) dataList.get(0);
		if (xmlDataContext != null
				&& !CommonUtils.isNull(xmlDataContext.getXmlContent())) {
			return parse(xmlDataContext.getXmlContent());
		}else {
			return null;
		}

	}

	public static ArrayList<ReportContentDataContext> parse(String str) {
		StringReader sr = null;
		ArrayList<ReportContentDataContext> entries = null;
		// Any exception from parsing is swallowed, so the caller gets the items completed before
		// the failure, or null if it came before the START_DOCUMENT event created the list.
		try {
			sr = new StringReader(str);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(sr);
			int event = parser.getEventType();
			ReportContentDataContext data = null;
			boolean isfindItem = false;
			boolean isfindEnd = false;
			// For <doc><data><id> 7 </id><title>T</title></data></doc> this loop yields one item
			// with id "7" and title "T".
			while (event != XmlPullParser.END_DOCUMENT) {
				// This flag is set at the closing doc tag, so no events after it are read, even if
				// more elements follow.
				if (isfindEnd) {
					break;
				}
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists only from here, so the parser's first event must pass
					// through this case before any item can be added.
					entries = new ArrayList<ReportContentDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase(itemElementName)) {
						data = new ReportContentDataContext();
						isfindItem = true;
						
					} else if (isfindItem) {
						if (name.equalsIgnoreCase(idElementName)) {
							// nextText leaves the parser on this element's END_TAG, so the
							// following next() steps past it and that end tag never reaches the
							// switch.
							data.setId(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(styleElementName)) {
							data.setStockCode(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(codeElementName)) {
							data.setStockCode(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(nameElementName)) {
							data.setStockName(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(titleElementName)) {
							data.setTitle(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(institutionElementName)) {
							data.setInstitution(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(gradetypeElementName)) {
							data.setGradetype(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(gradechangeElementName)) {
							data.setGradechange(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(contentElementName)) {
							data.setContent(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(gradetimeElementName)) {
							data.setGradetime(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name1 = parser.getName();
					// The item is added on its end tag, so a data element that never closes is not
					// returned.
					if (name1.equalsIgnoreCase(itemElementName) && isfindItem) {
						entries.add(data);
						data = null;
						isfindItem = false;
					} else if (name1.equalsIgnoreCase(rootElementName)
							&& !isfindEnd) {
						isfindEnd = true;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		return entries;

	}

}

/*
 * Turns the XML text carried by the first XmlDataContext of a list into ReportDataContext items
 * with a pull parser. getReportList checks that text and hands it to parse, which walks the parser
 * events once. A PageCount element stores its text in the static pageCount, each data element
 * starts an item stamped with that value, known child elements fill its fields with trimmed text,
 * and the closing data tag adds the item to the result. Parsing stops at the closing doc tag.
 */
package com.talrilia.news.data.resolver.impl;

import com.talrilia.news.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReportDataContextParseUtil {

	private static final String pageElementName = "PageCount";
	/**
	 * Static and never reset by parse, so the value persists between calls and each new item
	 * receives the latest PageCount text seen, untrimmed.
	 */
	private static String pageCount;
	private static final String rootElementName = "doc";
	private static final String itemElementName = "data";
	private static final String idElementName = "id";
	private static final String innerCodeElementName = "symbol";
	private static final String codeElementName = "code";
	private static final String nameElementName = "name";
	private static final String titleElementName = "title";
	private static final String institutionElementName = "institution";
	private static final String gradetypeElementName = "gradetype";
	private static final String gradechangeElementName = "gradechange";
	private static final String gradetimeElementName = "gradetime";
	
	public ReportDataContextParseUtil() {

	}

	/**
	 * dataList must be non-empty and its first element an XmlDataContext, or get(0) or the cast
	 * throws. Null is returned when that element is null or CommonUtils.isNull reports its XML
	 * text as null.
	 */
	public static ArrayList<ReportDataContext> getReportList(
			ArrayList<?> dataList) {
		XmlDataContext xmlDataContext = (XmlDataContext) dataList.get(0);
		if (xmlDataContext != null
				&& !CommonUtils.isNull(xmlDataContext.getXmlContent())) {
			return parse(xmlDataContext.getXmlContent());
		}else {
			return null;
		}

	}

	public static ArrayList<ReportDataContext> parse(String str) {
		StringReader sr = null;
		ArrayList<ReportDataContext> entries = null;
		// Exceptions are swallowed, so a failure returns the items finished so far, or null if it
		// came before START_DOCUMENT.
		try {
			sr = new StringReader(str);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(sr);
			int event = parser.getEventType();
			ReportDataContext data = null;
			boolean isfindItem = false;
			boolean isfindEnd = false;
			while (event != XmlPullParser.END_DOCUMENT) {
				// Set by the closing doc tag; anything after it is never read.
				if (isfindEnd) {
					break;
				}
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					entries = new ArrayList<ReportDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// PageCount is tested before the item check, so it is read wherever it sits.
					// Placed ahead of the data elements, its value reaches every item.
					if (name.equalsIgnoreCase(pageElementName)) {
						pageCount = parser.nextText();
					}else if (name.equalsIgnoreCase(itemElementName)) {
						data = new ReportDataContext();
						data.setPageCount(pageCount);
						isfindItem = true;
						
					} else if (isfindItem) {
						if (name.equalsIgnoreCase(idElementName)) {
							// nextText ends on the field's END_TAG, so the next() call skips it
							// and that end tag never enters the switch.
							data.setId(parser.nextText().trim());
						} else if (name.equalsIgnoreCase(innerCodeElementName)) {
							data.setInnerCode(parser.nextText().trim());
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
						} else if (name.equalsIgnoreCase(gradetimeElementName)) {
							data.setGradetime(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name1 = parser.getName();
					// Items are added on their end tag. For
					// <doc><PageCount>3</PageCount><data><id>9</id></data></doc> one item results,
					// with page count "3" and id "9".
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

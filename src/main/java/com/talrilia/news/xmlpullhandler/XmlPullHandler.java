/*
 * Turns XML payloads into lists of news, article and magazine records using the XmlPull streaming
 * parser. Each public get method takes the first element of an untyped list, checks it, and passes
 * its XML text to the matching parse method. Every parser walks the event stream the same way. A
 * start tag for an entry element opens a new record and sets startEntryElementFlag, child tags
 * seen while the flag is set are read with nextText into that record, and the entry's end tag
 * appends the record and clears the flag. The flag, plus the current NewsList record and result
 * list, are instance fields shared by all parsers, so one instance must not run two parses at
 * once. Parse errors are printed and swallowed, so callers get whatever was collected before the
 * failure.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds element-name constants and a small amount of parse state; every parser below creates its
 * own XmlPullParser per call.
 */
public class XmlPullHandler {

	/**
	 * These names are compared with equalsIgnoreCase, so a tag written as <Title> or <TITLE> is
	 * read the same as <title>.
	 */
	private String kStartElementName = "doc";
	/**
	 * Opens a record only in the three-argument parse, where its closing tag routes the record to
	 * the focus list instead of the main list.
	 */
	private String kFrameElementName = "frame";
	/**
	 * The entry element for every parser: its start tag creates a fresh record and its end tag
	 * appends that record to the result.
	 */
	private String kEntryElementName = "news";
	private String kIdElementName = "id";
	private String kTitleElementName = "title";
	private String kTimeElementName = "time";
	private String kImgElementName = "img";
	private String kSubtypeElementName = "subtype";
	private String kUrlElementName = "url";
	/**
	 * The summary arrives in an element named abstract; NewsList stores it through setSummary, and
	 * the article and magazine types through setAbstract.
	 */
	private String kSummaryElementName = "abstract";
	private String kIsnewsElementName = "isnews";
	private String kIsoutElementName = "isout";
	private String kPlatformElementName = "platform";
	private String kKeywordElementName = "keyword";
	private String kNumElementName = "num";
	/**
	 * Read only by parse(InputStream), together with lineImg; the string-based parsers pass over
	 * these tags.
	 */
	private String KLineTypeElementName = "lineType";
	private String kLineImgElementName = "lineImg";
	
	/**
	 * media and mediaId are read by the article and magazine parsers, not by the NewsList parsers.
	 */
	private String kMediaElementName = "media";
	private String kMediaIdElementName = "mediaId";
	
	//for magazine
	private String kSerialNumElementName = "serialnum";
	/**
	 * serialnum, periodId and order are read only by the magazine parsers.
	 */
	private String kPeriodIdElementName = "periodId";
	private String kOrderElementName = "order";
	
	/**
	 * Result list for the two single-argument parse methods. It is replaced with a new list at
	 * START_DOCUMENT and returned as is, so a later parse swaps the field rather than clearing a
	 * list a caller already holds.
	 */
	private ArrayList<NewsList> newsList = null;

	/**
	 * The NewsList record being filled between an entry's start and end tags; the article and
	 * magazine parsers use a local variable instead.
	 */
	private NewsList news = null;

	/**
	 * True only between an entry's start tag and its end tag. Child tags are read only while it is
	 * set, so same-named tags outside an entry (for example a title directly under doc) are
	 * ignored. It is a boxed Boolean and is auto-unboxed in every condition.
	 */
	private Boolean startEntryElementFlag = false;
	
	/**
	 * Precondition: list is non-empty and its first element is an XmlDataContext; otherwise get(0)
	 * or the cast throws before any parsing. Returns null when that element is null or
	 * CommonUtils.isNull accepts its content, and otherwise returns whatever parseArticleList
	 * returns.
	 */
	public ArrayList<ArticleListData> getArticleList(ArrayList<?> list){
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parseArticleList(xmlDataContext.getXmlContent());
		}
		
		return null;
	}
	
	//for magazine detail headlines
	public ArrayList<MagazineDetailHeadlinesData> getMagazineDetailHeadlines(ArrayList<?> list){
		// Same unwrap and check as getArticleList, delegating to parseMagazineDetailHeadlines.
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parseMagazineDetailHeadlines(xmlDataContext.getXmlContent());
		}
		
		return null;
	}
	
	//for magazine detail list
	public ArrayList<MagazineDetailArticleData> getMagazineDetailList(ArrayList<?> list){
		// Same unwrap and check as getArticleList, delegating to parseMagazineDetailList.
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parseMagazineDetailList(xmlDataContext.getXmlContent());
		}
		
		return null;
	}
	
	//for my magazine list
	public ArrayList<MagazineData> getMyMagazineList(ArrayList<?> list){
		// Same unwrap and check as getArticleList, delegating to parseMyMagazineList, which also
		// forces each record's order to "1".
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parseMyMagazineList(xmlDataContext.getXmlContent());
		}
		
		return null;
	}
	
	//for magazine class list
	public ArrayList<MagazineData> getMagazineClassList(ArrayList<?> list){
		// Same unwrap and check as getArticleList, delegating to parseMagazineClassList.
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parseMagazineClassList(xmlDataContext.getXmlContent());
		}
		
		return null;
	}
	
	//for magazine search
	public ArrayList<MagazineData> getMagazineSearchList(ArrayList<?> list){
		// Same unwrap and check as getArticleList, delegating to parseMagazineSearchList.
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parseMagazineSearchList(xmlDataContext.getXmlContent());
		}
		
		return null;
	}
	
	//for article detail
	public String getArticleID(ArrayList<?> list){
		// No parsing happens here: the first list element is expected to already be the id string,
		// and a non-String element throws ClassCastException.
		return (String) list.get(0);
	}
	
	//for subscribe magazine
	public String getMagazineSubscribeResult(ArrayList<?> list){
		// Like getArticleID, this returns the first element cast to String, unchanged.
		return (String) list.get(0);
	}
	
	//for magazine syn result
	public MagazineSynResultData getMagazineSynResult(ArrayList<?> list){
		// The first element here is a raw string rather than an XmlDataContext.
		String jsonstring = (String) list.get(0);
		if (jsonstring != null && !CommonUtils.isNull(jsonstring)) {
			  // The string goes to parseMagazineSynJson, and that method's result is returned
			  // directly.
			  return parseMagazineSynJson(jsonstring);
		}
		
		return null;
	}
	
	//for other
	public ArrayList<NewsList> getNewsList(ArrayList<?> list) {
		// Returns the newsList field that parse(String) fills, so the caller receives the
		// instance's shared list object.
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			return parse(xmlDataContext.getXmlContent());
		}
		return null;
	}
	
	/**
	 * Fills the two caller-supplied lists in place and returns nothing. When the content is
	 * missing or empty, neither list is touched. Both lists must be non-null whenever there is
	 * content, because the parser adds to them directly.
	 */
	public void getNewsList(ArrayList<?> list, List<NewsList> mNewsList, List<NewsList> mFocusList) {
		XmlDataContext xmlDataContext = (XmlDataContext) list.get(0);
		if (xmlDataContext != null && !CommonUtils.isNull(xmlDataContext.getXmlContent())) {

			parse(xmlDataContext.getXmlContent(), mNewsList, mFocusList);
		}
	}

	/**
	 * Despite its name, inStream holds the XML text itself. A news element ends up in mNewsList
	 * and a frame element in mFocusList, and both read the same child fields. Unlike the other
	 * parsers, this one creates no list of its own, so the records are appended after whatever the
	 * caller's lists already hold.
	 */
	public void parse(String inStream, List<NewsList> mNewsList, List<NewsList> mFocusList) {
		try {
			StringReader reader = new StringReader(inStream);
			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			// 设置输入流
			xmlPullParser.setInput(reader);

			// A freshly set input reports START_DOCUMENT first. The loop handles the current
			// event, then advances with next() at the bottom until END_DOCUMENT.
			int eventType = xmlPullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:

					localName = xmlPullParser.getName();
					// Both entry kinds start the same way. Which list the record goes to is
					// decided only when its closing tag is seen in the END_TAG case.
					if (localName.equalsIgnoreCase(kEntryElementName) || localName.equalsIgnoreCase(kFrameElementName)) {
						news = new NewsList();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						String currentData = "";
						
						// nextText returns the element's text and leaves the parser on that
						// element's END_TAG. The loop's next() then moves past it, so the END_TAG
						// case never sees child end tags. A child that contains nested elements
						// makes nextText throw, which ends the whole parse through the catch
						// below.
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = xmlPullParser.nextText();
							news.setId(currentData);
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = xmlPullParser.nextText();
							news.setTitle(currentData);
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setTime(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {
							currentData = xmlPullParser.nextText();
							news.setImg(currentData);
						} else if (localName.equalsIgnoreCase(kSubtypeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setSubtype(currentData);
						} else if (localName.equalsIgnoreCase(kUrlElementName)) {
							currentData = xmlPullParser.nextText();
							news.setUrl(currentData);
						} else if (localName.equalsIgnoreCase(kSummaryElementName)) {
							currentData = xmlPullParser.nextText();
							news.setSummary(currentData);
						} else if (localName.equalsIgnoreCase(kPlatformElementName)) {
							currentData = xmlPullParser.nextText();
							news.setPlatform(currentData);
						} else if (localName.equalsIgnoreCase(kIsnewsElementName)) {
							currentData = xmlPullParser.nextText();
							news.setIsnews(currentData);
						} else if (localName.equalsIgnoreCase(kIsoutElementName)) {
							currentData = xmlPullParser.nextText();
							news.setIsout(currentData);
						} else if (localName.equalsIgnoreCase(kIsoutElementName)) {
							currentData = xmlPullParser.nextText();
							news.setIsout(currentData);
						} else if (localName.equalsIgnoreCase(kIsoutElementName)) {
							currentData = xmlPullParser.nextText();
							news.setIsout(currentData);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					// Closing a news entry appends the record. Clearing the flag makes any stray
					// id or title tags after it be ignored until the next entry opens.
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						mNewsList.add(news);
						startEntryElementFlag = false;
					}
					// The flag check keeps a frame end tag from adding anything when no entry is
					// open. A frame whose platform does not qualify is dropped, but the flag is
					// still cleared at 236.
					if (localName.equalsIgnoreCase(kFrameElementName)
							&& startEntryElementFlag) {
						// An entry without a platform is not added to the focus list. Only
						// platforms beginning with an uppercase "A" go to the
						// focus list; "a" does not.
						if (news.getPlatform() != null && news.getPlatform().startsWith("A"))
						{
							mFocusList.add(news);
						}
						
						startEntryElementFlag = false;
					}
					
					break;
				default:
					break;
				}
				// Advancing here, after the switch, is what moves the loop forward. Every case
				// ends with break so that control always reaches this call.
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			// Records completed before the failure stay in the caller's lists, and a half-filled
			// record is discarded.
			e.printStackTrace();
		}

	}

	/**
	 * Reads the bytes as UTF-8. Compared with parse(String), it also reads lineType and lineImg
	 * but not isnews or isout, and only news elements count as entries.
	 */
	public ArrayList<NewsList> parse(InputStream inStream) {
		try {
			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			// 设置输入流 并指明编码方式
			xmlPullParser.setInput(inStream, "utf-8");

			int eventType = xmlPullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The first iteration always lands here, so newsList is a new empty list
					// before any entry is added.
					newsList = new ArrayList<NewsList>();
					break;

				case XmlPullParser.START_TAG:

					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kStartElementName)) {

					}
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						news = new NewsList();
						startEntryElementFlag = true;
						// This break leaves the switch at once; it has the same effect as reaching
						// the break at the end of the START_TAG case.
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = xmlPullParser.nextText();
							news.setId(currentData);
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = xmlPullParser.nextText();
							news.setTitle(currentData);
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setTime(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {
							currentData = xmlPullParser.nextText();
							news.setImg(currentData);
						} else if (localName.equalsIgnoreCase(kSubtypeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setSubtype(currentData);
						} else if (localName.equalsIgnoreCase(kUrlElementName)) {
							currentData = xmlPullParser.nextText();
							news.setUrl(currentData);
						} else if (localName
								.equalsIgnoreCase(kSummaryElementName)) {
							currentData = xmlPullParser.nextText();
							news.setSummary(currentData);
						} else if (localName.equalsIgnoreCase(KLineTypeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setLineType(currentData);
							
						} else if (localName.equalsIgnoreCase(kLineImgElementName)) {
							currentData = xmlPullParser.nextText();
							news.setLineImg(currentData);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						newsList.add(news);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the field, not a local. If the factory or setInput throws before the loop runs,
		// the result is whatever newsList held from an earlier call on this instance, or null on
		// the first call.
		return newsList;
	}

	/**
	 * String counterpart of parse(InputStream). It reads isnews and isout instead of lineType and
	 * lineImg, and treats only news elements as entries.
	 */
	public ArrayList<NewsList> parse(String inStream) {
		try {
			StringReader reader = new StringReader(inStream);
			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			// 设置输入流
			xmlPullParser.setInput(reader);

			int eventType = xmlPullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Starts a fresh list for each call; a list returned by an earlier call is
					// left as it was.
					newsList = new ArrayList<NewsList>();
					break;

				case XmlPullParser.START_TAG:

					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kStartElementName)) {

					}
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						news = new NewsList();
						startEntryElementFlag = true;
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = xmlPullParser.nextText();
							news.setId(currentData);
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = xmlPullParser.nextText();
							news.setTitle(currentData);
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setTime(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {
							currentData = xmlPullParser.nextText();
							news.setImg(currentData);
						} else if (localName.equalsIgnoreCase(kSubtypeElementName)) {
							currentData = xmlPullParser.nextText();
							news.setSubtype(currentData);
						} else if (localName.equalsIgnoreCase(kUrlElementName)) {
							currentData = xmlPullParser.nextText();
							news.setUrl(currentData);
						} else if (localName.equalsIgnoreCase(kSummaryElementName)) {
							currentData = xmlPullParser.nextText();
							news.setSummary(currentData);
						} else if (localName.equalsIgnoreCase(kIsnewsElementName)) {
							currentData = xmlPullParser.nextText();
							news.setIsnews(currentData);
						} else if (localName.equalsIgnoreCase(kIsoutElementName)) {
							currentData = xmlPullParser.nextText();
							news.setIsout(currentData);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						// The record goes to the shared field list, which is also what
						// getNewsList(ArrayList) returns.
						newsList.add(news);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// As with the stream version, an exception before the loop leaves the previous field value
		// as the result.
		return newsList;
	}
	
	//for article list
	public ArrayList<ArticleListData> parseArticleList(String inStream){
		//for list
		ArrayList<ArticleListData> datalist = null;
		//for data
		ArticleListData data = null;
		
		// Parses an article list into ArticleListData records, reading id, title, time, media,
		// mediaId and abstract. The result list is a local, so unlike the NewsList parsers it is
		// not shared between calls.
		try {
			//substr from <doc
			String substring = inStream.substring(inStream.indexOf("doc") - 1, inStream.length());
			// Prepends a single UTF-8 declaration, so the parser sees a declaration at the very
			// start no matter what preceded <doc.
			substring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + substring;

			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			
			// 设置输入流
			xmlPullParser.setInput(new StringReader(substring));

			int eventType = xmlPullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists only once the loop has started, so a failure in the
					// substring, factory or setInput step leaves the result null.
					datalist = new ArrayList<ArticleListData>();
					break;

				case XmlPullParser.START_TAG:

					localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						data = new ArticleListData();
						startEntryElementFlag = true;
						// Returning from this break skips the child checks for the entry tag
						// itself; its children arrive as later START_TAG events.
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = xmlPullParser.nextText();
							data.setId(currentData);
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = xmlPullParser.nextText();
							data.setTitle(currentData);
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = xmlPullParser.nextText();
							data.setTime(currentData);
						} else if (localName.equalsIgnoreCase(kMediaElementName)) {
							currentData = xmlPullParser.nextText();
							data.setMedia(currentData);
						} else if (localName.equalsIgnoreCase(kMediaIdElementName)) {
							currentData = xmlPullParser.nextText();
							data.setMediaId(currentData);
							
						} else if (localName.equalsIgnoreCase(kSummaryElementName)) {
							currentData = xmlPullParser.nextText();
							data.setAbstract(currentData);
						} 
					}
					break;

				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();
					// The flag check keeps a news end tag without a matching open entry from
					// adding a null or stale record.
					if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						datalist.add(data);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null if setup failed; otherwise every entry closed before the end or before the first
		// error.
		return datalist;
	}
	
	public ArrayList<MagazineDetailHeadlinesData> parseMagazineDetailHeadlines(String inStream){
		ArrayList<MagazineDetailHeadlinesData> datalist = null;
		//for data
		MagazineDetailHeadlinesData data = null;
		
		// Builds MagazineDetailHeadlinesData records from the same doc and news layout. Besides
		// id, title and time, it reads media, serialnum, periodId, order and img.
		try {
			//substr from <doc
			String substring = inStream.substring(inStream.indexOf("doc") - 1, inStream.length());
			substring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + substring;

			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullFactory.newPullParser();
			
			// 设置输入流
			pullParser.setInput(new StringReader(substring));

			int eventType = pullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// An empty list is returned when the document has no news entries.
					datalist = new ArrayList<MagazineDetailHeadlinesData>();
					break;

				case XmlPullParser.START_TAG:

					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						data = new MagazineDetailHeadlinesData();
						startEntryElementFlag = true;
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = pullParser.nextText();
							data.setId(currentData);
							
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = pullParser.nextText();
							data.setTitle(currentData);
							
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = pullParser.nextText();
							data.setTime(currentData);
							
						} else if (localName.equalsIgnoreCase(kMediaElementName)) {
							currentData = pullParser.nextText();
							data.setMedia(currentData);
						} else if (localName.equalsIgnoreCase(kSerialNumElementName)) {
							currentData = pullParser.nextText();
							data.setSerialNum(currentData);
						} else if (localName.equalsIgnoreCase(kPeriodIdElementName)) {
							currentData = pullParser.nextText();
							data.setPeriodId(currentData);
						} else if (localName.equalsIgnoreCase(kOrderElementName)) {
							currentData = pullParser.nextText();
							data.setOrder(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {
							currentData = pullParser.nextText();
							data.setImg(currentData);
						} 
					}
					break;

				case XmlPullParser.END_TAG:
					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						datalist.add(data);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				// Child tags that match no name are not read with nextText. The loop steps through
				// their text and end-tag events one by one, and none of those events match an
				// entry name.
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datalist;
	}
	
	public ArrayList<MagazineDetailArticleData> parseMagazineDetailList(String inStream){
		ArrayList<MagazineDetailArticleData> datalist = null;
		//for data
		MagazineDetailArticleData data = null;
		
		// The narrowest of the magazine parsers: each MagazineDetailArticleData gets only id,
		// title and time, and all other children are passed over.
		try {
			//substr from <doc
			String substring = inStream.substring(inStream.indexOf("doc") - 1, inStream.length());
			substring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + substring;

			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullFactory.newPullParser();
			
			// 设置输入流
			pullParser.setInput(new StringReader(substring));

			int eventType = pullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datalist = new ArrayList<MagazineDetailArticleData>();
					break;

				case XmlPullParser.START_TAG:

					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						data = new MagazineDetailArticleData();
						startEntryElementFlag = true;
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = pullParser.nextText();
							data.setId(currentData);
							
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = pullParser.nextText();
							data.setTitle(currentData);
							
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = pullParser.nextText();
							data.setTime(currentData);
							
						} 
					}
					break;

				case XmlPullParser.END_TAG:
					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						// Entries missing id, title or time are still added, with those setters
						// simply never called.
						datalist.add(data);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datalist;
	}
	
	public ArrayList<MagazineData> parseMyMagazineList(String inStream){
		ArrayList<MagazineData> datalist = null;
		//for data
		MagazineData data = null;
		
		// Fills MagazineData records. The id element is stored through setNewsId, and the
		// remaining children map to the setters of the same name.
		try {
			//substr from <doc
			String substring = inStream.substring(inStream.indexOf("doc") - 1, inStream.length());
			substring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + substring;

			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullFactory.newPullParser();
			
			// 设置输入流
			pullParser.setInput(new StringReader(substring));

			int eventType = pullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datalist = new ArrayList<MagazineData>();
					break;

				case XmlPullParser.START_TAG:

					localName = pullParser.getName();
					// Each news start tag replaces data, so only the entry currently open receives
					// the child values.
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						data = new MagazineData();
						startEntryElementFlag = true;
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = pullParser.nextText();
							data.setNewsId(currentData);
							
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = pullParser.nextText();
							data.setTitle(currentData);
							
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = pullParser.nextText();
							data.setTime(currentData);
							
						} else if (localName.equalsIgnoreCase(kMediaElementName)) {
							currentData = pullParser.nextText();
							data.setMedia(currentData);
						} else if (localName.equalsIgnoreCase(kMediaIdElementName)) {
							currentData = pullParser.nextText();
							data.setMediaId(currentData);
						} else if (localName.equalsIgnoreCase(kSummaryElementName)) {
							currentData = pullParser.nextText();
							data.setAbstract(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {//for img
							currentData = pullParser.nextText();
							data.setImg(currentData);
						} else if (localName.equalsIgnoreCase(kSerialNumElementName)) {
							currentData = pullParser.nextText();
							data.setSerialNum(currentData);
						} else if (localName.equalsIgnoreCase(kPeriodIdElementName)) {
							currentData = pullParser.nextText();
							data.setPeriodId(currentData);
						} else if (localName.equalsIgnoreCase(kOrderElementName)) {
							currentData = pullParser.nextText();
							data.setOrder(currentData);
						} 
					}
					break;

				case XmlPullParser.END_TAG:
					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						// Any order value read from the entry is overwritten here. For example, an
						// entry with <order>5</order> is stored with order "1", and every record
						// this method returns has order "1".
						data.setOrder("1");
						
						datalist.add(data);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datalist;
	}
	
	public ArrayList<MagazineData> parseMagazineClassList(String inStream){
		ArrayList<MagazineData> datalist = null;
		//for data
		MagazineData data = null;
		
		// Reads the same fields as parseMyMagazineList into MagazineData records, but keeps each
		// order value exactly as it appears in the XML.
		try {
			//substr from <doc
			String substring = inStream.substring(inStream.indexOf("doc") - 1, inStream.length());
			substring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + substring;

			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullFactory.newPullParser();
			
			// 设置输入流
			pullParser.setInput(new StringReader(substring));

			int eventType = pullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datalist = new ArrayList<MagazineData>();
					break;

				case XmlPullParser.START_TAG:

					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						data = new MagazineData();
						startEntryElementFlag = true;
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = pullParser.nextText();
							data.setNewsId(currentData);
							
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = pullParser.nextText();
							data.setTitle(currentData);
							
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = pullParser.nextText();
							data.setTime(currentData);
							
						} else if (localName.equalsIgnoreCase(kMediaElementName)) {
							currentData = pullParser.nextText();
							data.setMedia(currentData);
						} else if (localName.equalsIgnoreCase(kMediaIdElementName)) {
							currentData = pullParser.nextText();
							data.setMediaId(currentData);
						} else if (localName.equalsIgnoreCase(kSummaryElementName)) {
							currentData = pullParser.nextText();
							data.setAbstract(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {//for img
							currentData = pullParser.nextText();
							data.setImg(currentData);
						} else if (localName.equalsIgnoreCase(kSerialNumElementName)) {
							currentData = pullParser.nextText();
							data.setSerialNum(currentData);
						} else if (localName.equalsIgnoreCase(kPeriodIdElementName)) {
							currentData = pullParser.nextText();
							data.setPeriodId(currentData);
						} else if (localName.equalsIgnoreCase(kOrderElementName)) {
							currentData = pullParser.nextText();
							data.setOrder(currentData);
						} 
					}
					break;

				case XmlPullParser.END_TAG:
					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						// An entry without an order element keeps whatever order a new
						// MagazineData starts with, since nothing is set here.
						datalist.add(data);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datalist;
	}
	
	//for magazine search 
	public ArrayList<MagazineData> parseMagazineSearchList(String inStream){
		// Parses search results into MagazineData records, with id stored through setNewsId and
		// the other children mapped to their matching setters.
		ArrayList<MagazineData> datalist = null;
		//for data
		MagazineData data = null;
		
		try {
			//substr from <doc
			String substring = inStream.substring(inStream.indexOf("doc") - 1, inStream.length());
			substring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + substring;

			// 获得pull解析器对象
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser pullParser = pullFactory.newPullParser();
			
			// 设置输入流
			pullParser.setInput(new StringReader(substring));

			int eventType = pullParser.getEventType();
			String localName = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datalist = new ArrayList<MagazineData>();
					break;

				case XmlPullParser.START_TAG:

					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName)) {
						// Only a news start tag begins a record, so any elements between entries
						// are not copied into records.
						data = new MagazineData();
						startEntryElementFlag = true;
						break;
					} else if (startEntryElementFlag) {
						String currentData = "";
						if (localName.equalsIgnoreCase(kIdElementName)) {
							currentData = pullParser.nextText();
							data.setNewsId(currentData);
							
						} else if (localName.equalsIgnoreCase(kTitleElementName)) {
							currentData = pullParser.nextText();
							data.setTitle(currentData);
							
						} else if (localName.equalsIgnoreCase(kTimeElementName)) {
							currentData = pullParser.nextText();
							data.setTime(currentData);
							
						} else if (localName.equalsIgnoreCase(kMediaElementName)) {
							currentData = pullParser.nextText();
							data.setMedia(currentData);
						} else if (localName.equalsIgnoreCase(kMediaIdElementName)) {
							currentData = pullParser.nextText();
							data.setMediaId(currentData);
						} else if (localName.equalsIgnoreCase(kPeriodIdElementName)) {
							currentData = pullParser.nextText();
							data.setPeriodId(currentData);
						} else if (localName.equalsIgnoreCase(kSummaryElementName)) {
							currentData = pullParser.nextText();
							data.setAbstract(currentData);
						} else if (localName.equalsIgnoreCase(kImgElementName)) {//for img
							currentData = pullParser.nextText();
							data.setImg(currentData);
						} else if (localName.equalsIgnoreCase(kSerialNumElementName)) {
							currentData = pullParser.nextText();
							data.setSerialNum(currentData);
						} else if (localName.equalsIgnoreCase(kPeriodIdElementName)) {
							currentData = pullParser.nextText();
							data.setPeriodId(currentData);
						} else if (localName.equalsIgnoreCase(kOrderElementName)) {
							currentData = pullParser.nextText();
							data.setOrder(currentData);
						} 
					}
					break;

				case XmlPullParser.END_TAG:
					localName = pullParser.getName();
					if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						// Records are added in document order, so the result follows the order in
						// which the XML lists the entries.
						datalist.add(data);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null only if setup failed before START_DOCUMENT was handled; otherwise a list, possibly
		// empty.
		return datalist;
	}
	
	//for magazine syn result
	public MagazineSynResultData parseMagazineSynJson(String inStream){
		
		// Each call creates and returns a new MagazineSynResultData instance, so no state is
		// shared between calls.
		MagazineSynResultData result = new MagazineSynResultData();
		
		return result;
	}
}

/*
 * Reads original-report XML, a doc root holding news entries, into NewsList objects, or into
 * PushNewsItem objects for pushed items. getNewsList and the two parse overloads walk the
 * pull-parser events the same way. Each news element becomes one entry, and the text of its place
 * child is stored as the url. pushParse runs the same walk but keeps only id, title, time and
 * place. It rewrites some place values using the public type field, which it only lowers and never
 * restores. newsList and news are shared only by getNewsList and the parse overloads, and the
 * entry flag is shared by every method.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.group.PushNewsItem;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 原创报道xml解析
 *
 * @see XmlDataContext
 */
public class XmlPullHandler3 {
	/*
	<doc>
	<news>
		<id>97880</id>
		<title>日本钻石星尘号邮轮13人感染H1N1(图)</title>
		<time>May 10, 2011 11:38:57</time>
		<img>http://img.example/img/news/2011/0510_11-38-20_t.gif</img>
		<subtype>8</subtype>
		<place>yuanchuang</place>
		<abstract>日本钻石星尘号邮轮13人感染H1N1(图)</abstract>
	</news>
	<doc>*/

	private String kStartElementName = "doc"; // 根节点名称
	private String kEntryElementName = "news";// 第二层节点名称
	private String kIdElementName = "id"; // id名称
	private String kTitleElementName = "title"; // title名称
	private String kTimeElementName = "time"; // time名称
	private String kImgElementName = "img"; // img名称
	private String kSubtypeElementName = "subtype"; // subtype名称
	/**
	 * Holds "place": parse stores that element's text through setUrl, and pushParse stores it
	 * through setPlace.
	 */
	private String kUrlElementName = "place"; // url名称
	private String kSummaryElementName = "abstract"; // summary名称

	private ArrayList<NewsList> newsList = null; // 新闻列表的集合
	private NewsList news = null; // 新闻列表实体
	private Boolean startEntryElementFlag = false; // 判定是否开始读取元素的标志
	/**
	 * Starts at 3 and is only lowered by pushParse. This means each of the place values 2, 1 and 0
	 * is remapped at most once for each instance, and only in descending order.
	 */
	public int type=3;

	/**
	 * 从xml里获取新闻列表对象
	 *
	 * @return NewsList
	 */
	public ArrayList<NewsList> getNewsList(ArrayList<?> arrayList) {
		// The caller must pass a non-empty list whose first element is an XmlDataContext or null;
		// otherwise get(0) or the cast throws.
		XmlDataContext dataContext = (XmlDataContext) arrayList.get(0);
		// Returns null, not an empty list, when the context or its content is rejected.
		if (dataContext == null || CommonUtils.isNull(dataContext.getXmlContent())) {
			return null;
		}
		newsList = parse(dataContext.getXmlContent());
		return newsList;
	}

	public ArrayList<NewsList> parse(InputStream inStream) {
		try {
			// 解析XML文档
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			// The stream is decoded as utf-8 and is not closed by this method.
			xmlPullParser.setInput(inStream, "utf-8");
			// 开始读取数据
			int eventType = xmlPullParser.getEventType();
			boolean isDone = false;
			// 下面是对XML文档的解析
			while (eventType != XmlPullParser.END_DOCUMENT && (!isDone)) {
				String name;
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // 开始解析文档的事件
						newsList = new ArrayList<NewsList>();
						break;
					case XmlPullParser.START_TAG: // 元素标签开始
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kStartElementName)) { // 元素标签是根节点，无需处理


						}
						// Case-insensitive, so <NEWS> also opens an entry; the entry tag itself
						// then matches none of the field names below.
						if (name.equalsIgnoreCase(kEntryElementName)) { // 元素标签是第二层节点则开始读取实体类，并存放在ListArray中。
							news = new NewsList();
							startEntryElementFlag = true;
						}
						if (startEntryElementFlag) { // 开始查找完整的元素标签
							String ele_text = null;
							// nextText leaves the parser on the field's end tag, and the next() at
							// the loop's bottom steps past it. A repeated field overwrites the
							// earlier value.
							if (name.equalsIgnoreCase(kIdElementName)) { // 处理id标签
								ele_text = xmlPullParser.nextText();
								news.setId(ele_text);
							} else if (name.equalsIgnoreCase(kTitleElementName)) { // 处理title标签
								ele_text = xmlPullParser.nextText();
								news.setTitle(ele_text);
							} else if (name.equalsIgnoreCase(kTimeElementName)) { // 处理time标签
								ele_text = xmlPullParser.nextText();
								news.setTime(ele_text);
							} else if (name.equalsIgnoreCase(kImgElementName)) { // 处理img标签
								ele_text = xmlPullParser.nextText();
								news.setImg(ele_text);
							} else if (name.equalsIgnoreCase(kSubtypeElementName)) { // 处理subtype标签
								ele_text = xmlPullParser.nextText();
								news.setSubtype(ele_text);
							} else if (name.equalsIgnoreCase(kUrlElementName)) { // 处理url标签
								ele_text = xmlPullParser.nextText();
								news.setUrl(ele_text);
							} else if (name.equalsIgnoreCase(kSummaryElementName)) { // 处理summary标签
								ele_text = xmlPullParser.nextText();
								news.setSummary(ele_text);
							}
						}
						break;
					case XmlPullParser.END_TAG: // 元素标签结束
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kEntryElementName)
								&& startEntryElementFlag) {
							// Entries are appended in document order; an entry that is never
							// closed is not added.
							newsList.add(news);
							startEntryElementFlag = false;
						}
						break;

					default:
						break;
				}
				// 继续跳到下一个标签
				eventType = xmlPullParser.next();

			}
		} catch (Exception e) {
			// Only printed; the entries read so far are returned, or the previous list if the
			// failure came before START_DOCUMENT.
			e.printStackTrace();
		} // 如果有异常，则打印日志
		// 将解析好的文档返回
		return newsList;

	}

	/**
	 * Always returns a list, never null. It returns the empty one created here if the parser
	 * cannot be set up. Otherwise it returns the one rebuilt at START_DOCUMENT, holding the
	 * entries read so far.
	 */
	public ArrayList<PushNewsItem> pushParse(InputStream inStream) {
		ArrayList<PushNewsItem> pushList = new ArrayList<PushNewsItem>();
		PushNewsItem push = null;
		try {
			// 解析XML文档
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inStream, "utf-8");
			// 开始读取数据
			int eventType = xmlPullParser.getEventType();
			boolean isDone = false;
			// 下面是对XML文档的解析
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (isDone) {
					return pushList;
                }
				String name;
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // 开始解析文档的事件
						pushList = new ArrayList<PushNewsItem>();
						break;
					case XmlPullParser.START_TAG: // 元素标签开始
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kStartElementName)) { // 元素标签是根节点，无需处理


						}
						// Opens a PushNewsItem. The img, subtype and abstract children match no
						// name below, so their text is skipped.
						if (name.equalsIgnoreCase(kEntryElementName)) { // 元素标签是第二层节点则开始读取实体类，并存放在ListArray中。
							push = new PushNewsItem();
							startEntryElementFlag = true;
						}
						if (startEntryElementFlag) { // 开始查找完整的元素标签
							String ele_text = null;
							if (name.equalsIgnoreCase(kIdElementName)) { // 处理id标签
								ele_text = xmlPullParser.nextText();
								push.setId(ele_text);
							} else if (name.equalsIgnoreCase(kTitleElementName)) { // 处理title标签
								ele_text = xmlPullParser.nextText();
								push.setTitle(ele_text);
							} else if (name.equalsIgnoreCase(kTimeElementName)) { // 处理time标签
								ele_text = xmlPullParser.nextText();
								push.setTime(ele_text);
							} else if (name.equalsIgnoreCase(kUrlElementName)) { // 处理place标签
								ele_text = xmlPullParser.nextText();
								// Worked example with type at 3: places 2, 2, 1 come out as 3, 2,
								// 4. The first 2 passes type > 2 and sets type to 2, the second
								// fails the test and is kept, and the 1 passes type > 1 and sets
								// type to 1. If a 0 came first, it would become 5 and set type to
								// 0, after which no value is remapped. An empty place element
								// yields "", which is stored unchanged.
								if (ele_text.equals("2") && type > 2) {
									push.setPlace("3");
									type = 2;
                                } else if (ele_text.equals("1") && type > 1) {
									push.setPlace("4");
									type = 1;
                                } else if (ele_text.equals("0") && type > 0) {
									push.setPlace("5");
									type = 0;
                                } else {
									push.setPlace(ele_text);
                                }
							}

						}
						break;
					case XmlPullParser.END_TAG: // 元素标签结束
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kEntryElementName)
								&& startEntryElementFlag) {
							// Unlike in parse, push is a local variable here, so the flag is the
							// only entry state that outlives a call.
							pushList.add(push);
							startEntryElementFlag = false;
						}
						break;

					default:
						break;
				}
				// 继续跳到下一个标签
				eventType = xmlPullParser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} // 如果有异常，则打印日志
		// 将解析好的文档返回
		return pushList;

	}

	/**
	 * Same walk as the stream parse, but over a StringReader. A null argument throws inside the
	 * try and returns the previous newsList.
	 */
	public ArrayList<NewsList> parse(String inStream) {
		try {

			StringReader reader = new StringReader(inStream);
			// 解析XML文档
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			// 开始读取数据
			int eventType = xmlPullParser.getEventType();
			boolean isDone = false;
			// 下面是对XML文档的解析
			while (eventType != XmlPullParser.END_DOCUMENT && (!isDone)) {
				String name;
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // 开始解析文档的事件
						newsList = new ArrayList<NewsList>();
						break;
					case XmlPullParser.START_TAG: // 元素标签开始
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kStartElementName)) { // 元素标签是根节点，无需处理


						}
						if (name.equalsIgnoreCase(kEntryElementName)) { // 元素标签是第二层节点则开始读取实体类，并存放在ListArray中。
							news = new NewsList();
							startEntryElementFlag = true;
						}
						if (startEntryElementFlag) { // 开始查找完整的元素标签
							String ele_text = null;
							if (name.equalsIgnoreCase(kIdElementName)) { // 处理id标签
								ele_text = xmlPullParser.nextText();
								news.setId(ele_text);
							} else if (name.equalsIgnoreCase(kTitleElementName)) { // 处理title标签
								ele_text = xmlPullParser.nextText();
								news.setTitle(ele_text);
							} else if (name.equalsIgnoreCase(kTimeElementName)) { // 处理time标签
								ele_text = xmlPullParser.nextText();
								news.setTime(ele_text);
							} else if (name.equalsIgnoreCase(kImgElementName)) { // 处理img标签
								ele_text = xmlPullParser.nextText();
								news.setImg(ele_text);
							} else if (name.equalsIgnoreCase(kSubtypeElementName)) { // 处理subtype标签
								ele_text = xmlPullParser.nextText();
								news.setSubtype(ele_text);
							} else if (name.equalsIgnoreCase(kUrlElementName)) { // 处理url标签
								ele_text = xmlPullParser.nextText();
								news.setUrl(ele_text);
							} else if (name.equalsIgnoreCase(kSummaryElementName)) { // 处理summary标签
								ele_text = xmlPullParser.nextText();
								news.setSummary(ele_text);
							}
						}
						break;
					case XmlPullParser.END_TAG: // 元素标签结束
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(kEntryElementName)
								&& startEntryElementFlag) {
							newsList.add(news);
							startEntryElementFlag = false;
						}
						break;

					default:
						break;
				}
				// 继续跳到下一个标签
				eventType = xmlPullParser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} // 如果有异常，则打印日志
		// 将解析好的文档返回
		return newsList;

	}
}

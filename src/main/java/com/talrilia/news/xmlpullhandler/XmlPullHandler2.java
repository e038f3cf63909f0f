/*
 * Turns a news-list XML document, a doc root holding data entries, into a list of NewsList
 * objects, one for each data element. getNewsList treats the first element of its argument as an
 * XmlDataContext and hands that context's XML content to parse. The two parse overloads differ
 * only in input: a stream decoded as utf-8, or a String read through a StringReader. Each overload
 * walks the pull-parser events. It creates a NewsList at each opening data tag, copies the text of
 * the id, title, time, img, subtype, url and abstract children into it, and appends it at the
 * closing data tag. The list, the current entry and the open-entry flag are instance fields shared
 * by all three methods.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 新闻列表xml解析
 *
 * @see XmlDataContext
 */
public class XmlPullHandler2 {
    /*
      <doc><data><id>1000</id><title>回顾总理27日重要论述:宝马召回智能身份卡一期将涨三成</title><time>April
           02, 2011 12:07:27</time><img>http://img.example/img/news/2011/0402_10-14-38_t.gif</img><subtype>0</subtype><url>http://news.example/2011-04-02/129367602.html</url><abstract></abstract></data><doc>
      * */

    private String kStartElementName = "doc"; // 根节点名称
    private String kEntryElementName = "data";// 第二层节点名称
    private String kIdElementName = "id"; // id名称
    private String kTitleElementName = "title"; // title名称
    private String kTimeElementName = "time"; // time名称
    private String kImgElementName = "img"; // img名称
    private String kSubtypeElementName = "subtype"; // subtype名称
    private String kUrlElementName = "url"; // url名称
    private String kSummaryElementName = "abstract"; // summary名称


    /**
     * Rebuilt at START_DOCUMENT on every parse, and getNewsList also stores its result here.
     * Before that event, this field still holds the previous call's list, or null.
     */
    private ArrayList<NewsList> newsList = null; // 新闻列表的集合
    private NewsList news = null;
    // 新闻列表实体
    private Boolean startEntryElementFlag = false; // 判定是否开始读取元素的标志

    /**
     * 从xml里获取新闻列表对象
     *
     * @return NewsList
     */
    public ArrayList<NewsList> getNewsList(ArrayList<?> arrayList) {
        // The caller must pass a non-empty list whose first element is an XmlDataContext or null.
        // With an empty list, get(0) throws; with any other element type, the cast throws.
        XmlDataContext dataContext = (XmlDataContext) arrayList.get(0);
        // Returns null, not an empty list, when there is no context or CommonUtils.isNull rejects
        // its content, so callers must handle both a null and an empty result.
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
                        // Case-insensitive, so <DATA> also opens an entry. Because this runs
                        // before the flag check, the data tag itself then goes through the field
                        // comparisons below and matches none of them.
                        if (name.equalsIgnoreCase(kEntryElementName)) { // 元素标签是第二层节点则开始读取实体类，并存放在ListArray中。
                            news = new NewsList();
                            startEntryElementFlag = true;
                        }
                        if (startEntryElementFlag) { // 开始查找完整的元素标签
                            String ele_text = null;
                            // Each field is read with nextText, which leaves the parser on the
                            // field's end tag, and the next() at the bottom of the loop steps past
                            // it. A repeated field overwrites the earlier value, and a missing
                            // field leaves its setter uncalled. Tags inside an entry that match no
                            // name here are ignored, and their text events fall to the default
                            // case.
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
                        // A closing data tag with no open entry is ignored. The flag is an
                        // instance field and is cleared when a parse fails, so an entry left
                        // open there does not carry into the next call.
                        if (name.equalsIgnoreCase(kEntryElementName)
                                && startEntryElementFlag) {
                            // Entries are appended in document order, so an entry whose closing
                            // data tag never arrives is not added.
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
            startEntryElementFlag = false;
            // The entries collected before the failure are returned. If the failure came before
            // START_DOCUMENT, the list from the previous call is returned instead, or null.
            e.printStackTrace();
        } // 如果有异常，则打印日志
        // 将解析好的文档返回
        return newsList;

    }

    /**
     * Same walk as the stream overload, but it reads decoded characters from a StringReader, so no
     * encoding is given. A null argument makes the StringReader constructor throw inside the try,
     * which leaves newsList as it was.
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
                        // Same guard as the stream overload: only a data end tag that closes an
                        // open entry appends it, and it clears the flag so the next data tag
                        // starts cleanly.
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
            startEntryElementFlag = false;
            e.printStackTrace();
        } // 如果有异常，则打印日志
        // 将解析好的文档返回
        return newsList;

    }

}

/*
 * Pulls entries out of an XML document with an XmlPullParser and gathers them into a list of
 * EntityData, while a subclass decides what each entry holds. Both parse overloads run the same
 * event loop and differ only in their input: a String read through a StringReader, or a stream
 * decoded with the encoding set in the constructor. An opening entry tag starts a new EntityData
 * and calls setid. From that tag until the entry closes, every start tag goes to setData, and the
 * closing tag appends the object. Results are kept in public instance fields.
 */
package com.talrilia.news.xmlpullhandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class SystemBasicXmlPullHandler {
    /**
     * Created anew at START_DOCUMENT, so each call returns a fresh list. If parsing fails before
     * that event, parse returns whatever this field already held.
     */
    public ArrayList<EntityData> entityDataList = null; // 实体类的集合
    /**
     * The entry currently being filled; setData implementations write into it, and it is appended
     * when the entry's end tag arrives.
     */
    public EntityData entityData = null;
    private Boolean startEntryElementFlag = false; // 判定是否开始读取元素的标志
	/**
	 * Used only by the InputStream overload; the String overload reads characters that are already
	 * decoded.
	 */
	private String inputEncod = "utf-8";
    private String kStartElementName ;// 根节点名称
    private String kEntryElementName;// 第二层节点名称
    /**
     * Matched anywhere in the document, inside or outside an entry; its text goes into time.
     */
    private String kTimeElementName ="updatetime"; // 时间名称

    public String time;// 更新时间

    /**
     * An empty inputEncoding keeps the utf-8 default, but a null one is stored as is, because
     * "".equalsIgnoreCase(null) returns false. Names are matched case-insensitively, so "Data"
     * matches an entry name of "data".
     */
    public SystemBasicXmlPullHandler(String inputEncoding,String startElementName,String entryElementName ){
        if (!"".equalsIgnoreCase(inputEncoding)){
            inputEncod = inputEncoding;
        }

        kStartElementName = startElementName;
        kEntryElementName = entryElementName;
    }

    public ArrayList<EntityData> parse(String inStream) {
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
                        entityDataList = new ArrayList<EntityData>();
                        break;
                    case XmlPullParser.START_TAG: // 元素标签开始
                        name = xmlPullParser.getName();
                        if (name.equalsIgnoreCase(kTimeElementName)) { // 读取根节点的时间
                            // nextText leaves the parser on this element's end tag, so the next()
                            // at the bottom of the loop steps past it and the END_TAG case never
                            // sees it.
                            time = xmlPullParser.nextText();
                        }
                        if (name.equalsIgnoreCase(kStartElementName)) { // 元素标签是根节点，无需处理


                        }
                        // Runs before the flag test below, so setData is also called for the entry
                        // tag itself, right after setid.
                        if (name.equalsIgnoreCase(kEntryElementName)) { // 元素标签是第二层节点则开始读取实体类，并存放在ListArray中。
                            entityData = new EntityData();
                            startEntryElementFlag = true;
                            setid( xmlPullParser);

                        }
                        // ele_text is always null here, so subclasses must read text through the
                        // parser. If updatetime sits inside an entry, setData still receives its
                        // name, but its text was already consumed above.
                        if (startEntryElementFlag) { // 开始查找完整的元素标签
                            String ele_text = null;
                            //子类实现方法
                            setData(name, xmlPullParser,ele_text);
                        }
                        break;
                    case XmlPullParser.END_TAG: // 元素标签结束
                        name = xmlPullParser.getName();


                        // The flag check means an entry end tag outside an open entry adds
                        // nothing; entries are appended in document order.
                        if (name.equalsIgnoreCase(kEntryElementName)
                                && startEntryElementFlag) {
                            entityDataList.add(entityData);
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
            // The exception is only printed, and the caller gets the entries collected before the
            // failure.
            e.printStackTrace();
        } // 如果有异常，则打印日志
        // 将解析好的文档返回
        return entityDataList;
    }






    public ArrayList<EntityData> parse(InputStream inStream) {
        try {
            // 解析XML文档
            XmlPullParserFactory pullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(inStream,inputEncod);
            // 开始读取数据
            int eventType = xmlPullParser.getEventType();
            boolean isDone = false;
            // 下面是对XML文档的解析
            while (eventType != XmlPullParser.END_DOCUMENT && (!isDone)) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: // 开始解析文档的事件
                        entityDataList = new ArrayList<EntityData>();
                        break;
                    case XmlPullParser.START_TAG: // 元素标签开始
                        name = xmlPullParser.getName();
                        if (name.equalsIgnoreCase(kTimeElementName)) { // 读取根节点的时间
                            time = xmlPullParser.nextText();
                        }
                        if (name.equalsIgnoreCase(kStartElementName)) { // 元素标签是根节点，无需处理


                        }
                        if (name.equalsIgnoreCase(kEntryElementName)) { // 元素标签是第二层节点则开始读取实体类，并存放在ListArray中。
                            entityData = new EntityData();
                            startEntryElementFlag = true;
                            setid( xmlPullParser);

                        }
                        if (startEntryElementFlag) { // 开始查找完整的元素标签
                            String ele_text = null;
                            //子类实现方法
                            setData(name, xmlPullParser,ele_text);
                        }
                        break;
                    case XmlPullParser.END_TAG: // 元素标签结束
                        name = xmlPullParser.getName();


                        if (name.equalsIgnoreCase(kEntryElementName)
                                && startEntryElementFlag) {
                            entityDataList.add(entityData);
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
        return entityDataList;
    }


    //钩子方法，子类可提供不同的id
    public void setid(XmlPullParser xmlPullParser){
    }
    //钩子方法，具体的数据解析由子类实现
    public abstract void  setData( String name, XmlPullParser xmlPullParser,String ele_text);
}

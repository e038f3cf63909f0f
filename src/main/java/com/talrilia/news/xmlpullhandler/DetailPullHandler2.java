/*
 * Turns one XML news-detail document into a NewsEntity by walking pull-parser events.
 * getNewsDetail takes the first list element as an XmlDataContext and passes its XML text to
 * parse. The two parse overloads, one for a stream and one for a string, run the same event loop.
 * A <news> start tag creates a fresh entity and raises startEntryElementFlag; while the flag is
 * up, known child tags copy their text into the entity, and the matching end tag lowers it. The
 * entity and the flag live in fields, so one instance shares them across every parse call made on
 * it.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DetailPullHandler2 {
	
	//新闻解析节点
	private String kStartElementName = "doc";
	/**
	 * Tag names are compared with equalsIgnoreCase, so <NEWS> or <Title> match as well.
	 */
	private String kEntryElementName = "news";
	private String kIDElementName = "id";
	private String kDateElementName = "time";
	private String kMvideourlElementName = "mvideo";
	private String kTitleElementName = "title";
	private String kMediaElementName = "username";
	private String kContentElementName = "content";
	private String kImgElementName = "picture";
	private String kUrlElementName = "url";
	private String kCommentCountElementName = "commentcount";
	/**
	 * Entity being filled and the value parse returns. Each <news> start tag replaces it, so with
	 * several <news> blocks only the last one is returned.
	 */
	private NewsEntity news = null;
	/**
	 * True between a <news> start tag and its end tag; field tags seen outside that span are
	 * ignored.
	 */
	private Boolean startEntryElementFlag = false;
	
	/**
	 * Text of the last field element read, handed straight to the matching setter.
	 */
	String currentData = null;
	
	/**
	 * Only the first list element is used, and it must be an XmlDataContext or the cast throws
	 * ClassCastException. Null or empty XML, as judged by CommonUtils.isNull, gives null instead
	 * of an entity.
	 */
	public NewsEntity getNewsDetail(ArrayList<?> list){
		XmlDataContext xxdc = (XmlDataContext)list.get(0);
		if(xxdc!=null && !CommonUtils.isNull(xxdc.getXmlContent())){
			// getXmlContent yields a String here, so this resolves to parse(String), not the
			// stream overload.
			return parse(xxdc.getXmlContent());
		}else{
			return null;
		}
	}
	
	/**
	 * Returns the entity built from the last <news> element, or whatever news already held if the
	 * stream has none. On a fresh instance that value is null.
	 */
	public  NewsEntity parse(InputStream is) {  
		boolean done = false; 
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();  
			// The stream is decoded as UTF-8, whatever encoding the XML declaration names.
			xmlPullParser.setInput(is, "UTF-8");
			
		    int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !done){ 
				String name = null;         
				switch (eventType){  
				    case XmlPullParser.START_DOCUMENT:
				     break;  
				    case XmlPullParser.START_TAG:       
				    	name = xmlPullParser.getName();  
					    // The root <doc> tag is matched only so that it falls into no other
					    // branch; nothing is stored for it.
					    if(name.equalsIgnoreCase(kStartElementName)){
					    }
					    else if (name.equalsIgnoreCase(kEntryElementName)){
					    	// A new entity for each <news> tag, so fields from a previous entry
					    	// never carry over into it.
					    	news = new NewsEntity();
					    	startEntryElementFlag = true;
					    }else if(startEntryElementFlag){
						    //每个item上的属性节点
						    if(name.equalsIgnoreCase(kIDElementName)){
							    	// nextText reads the element's text and leaves the parser on
							    	// its end tag, so the next() at the bottom of the loop moves
							    	// past it. An element with child elements makes nextText
							    	// throw, which ends the whole parse through the catch below.
							    	currentData = xmlPullParser.nextText();
							    	news.setId(currentData);
						    }else if(name.equalsIgnoreCase(kDateElementName)){
						    		currentData = xmlPullParser.nextText();
									news.setCreatetime(currentData);
						    }else if(name.equalsIgnoreCase(kTitleElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setTitle(currentData);
						    }else if(name.equalsIgnoreCase(kMediaElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setMedia(currentData);
						    }else if(name.equalsIgnoreCase(kContentElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setContent(currentData);
						    }else if(name.equalsIgnoreCase(kImgElementName)){
						    		currentData = xmlPullParser.nextText();
						    		news.setImg(currentData);
						    }else if(name.equalsIgnoreCase(kMvideourlElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setMvideourl(currentData);
						    }else if(name.equalsIgnoreCase(kUrlElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setUrl(currentData);
						    }
						    else if(name.equalsIgnoreCase(kCommentCountElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setCommentcount(currentData);
						    }
					    }
					    break;  
				    case XmlPullParser.END_TAG:
				    	name = xmlPullParser.getName();  
				    	// Lowering the flag on </news> stops later tags, such as a stray <title>,
				    	// from overwriting the finished entity.
				    	if (name.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag)
				    	 {
				    		startEntryElementFlag = false;
				    	 }
					     break;
				}
				eventType = xmlPullParser.next();  
			}
		}catch (Exception e) {  
				// Any factory or parser failure is only printed; the loop stops and the partly
				// filled news is still returned.
				e.printStackTrace();  
		}  

		return news;
	}
	
	/**
	 * Same event handling as the stream overload, but reads from a StringReader, so no encoding is
	 * supplied. A null xmlStr makes the StringReader constructor throw, and the catch below
	 * absorbs it.
	 */
	public  NewsEntity parse(String xmlStr) {  
		boolean done = false; 
		try {
			StringReader read = new StringReader(xmlStr);// 将xmlStr封装到Reader中
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();  
			xmlPullParser.setInput(read);
			
		    int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !done){ 
				String name = null;         
				switch (eventType){  
				    case XmlPullParser.START_DOCUMENT:
				     break;  
				    case XmlPullParser.START_TAG:       
				    	name = xmlPullParser.getName();  
					    if(name.equalsIgnoreCase(kStartElementName)){
					    }
					    else if (name.equalsIgnoreCase(kEntryElementName)){
					    	news = new NewsEntity();
					    	startEntryElementFlag = true;
					    }else if(startEntryElementFlag){
						    //每个item上的属性节点
						    if(name.equalsIgnoreCase(kIDElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setId(currentData);
						    }else if(name.equalsIgnoreCase(kDateElementName)){
						    		currentData = xmlPullParser.nextText();
									news.setCreatetime(currentData);
						    }else if(name.equalsIgnoreCase(kTitleElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setTitle(currentData);
						    }else if(name.equalsIgnoreCase(kMediaElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setMedia(currentData);
						    }else if(name.equalsIgnoreCase(kContentElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setContent(currentData);
						    }else if(name.equalsIgnoreCase(kImgElementName)){
						    		currentData = xmlPullParser.nextText();
						    		news.setImg(currentData);
						    }else if(name.equalsIgnoreCase(kMvideourlElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setMvideourl(currentData);
						    }else if(name.equalsIgnoreCase(kUrlElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setUrl(currentData);
						    }
						    else if(name.equalsIgnoreCase(kCommentCountElementName)){
							    	currentData = xmlPullParser.nextText();
							    	news.setCommentcount(currentData);
						    }
					    }
					    break;  
				    case XmlPullParser.END_TAG:
				    	name = xmlPullParser.getName();  
				    	if (name.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag)
				    	 {
				    		startEntryElementFlag = false;
				    	 }
					     break;
				}
				eventType = xmlPullParser.next();  
			}
		}catch (Exception e) {  
				e.printStackTrace();  
		}  

		return news;
	}
	
}

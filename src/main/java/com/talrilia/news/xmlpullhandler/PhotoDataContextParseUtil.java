/*
 * Builds lists of PhotoDataContext from photo XML by walking pull-parser events. getPhotoList
 * passes the first list element's XML text to the static parse(String). An instance
 * parse(InputStream) runs the same loop over a UTF-8 stream, but it does not read outPic or
 * outPicFlag and keeps every item. Each <news> tag starts an item, its child tags fill it with
 * trimmed text, and its end tag adds it to the list; the end of <data> stops the loop.
 * getPhotoDetail simply returns the first element of a list that already holds a PhotoDataContext.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PhotoDataContextParseUtil {
	/**
	 * Element names, matched with equalsIgnoreCase.
	 */
	public final static String itemElementName = "news";
	public final static String idElementName= "id";
	public final static String urlElementName= "url";
	public final static String rootElementName= "data";
	public final static String titleElementName = "title";
	public final static String timeElementName = "time";
	public final static String picsElementName = "pics";
	public final static String picsAbstractElementName = "pics_abstract";
	public final static String commentcountElementName = "commentcount";
	
	
	/**
	 * The first element must be an XmlDataContext; null or empty XML gives null. getXmlContent is
	 * a String, so the static parse(String) is the overload called.
	 */
	public ArrayList<PhotoDataContext> getPhotoList(ArrayList<?> list){
		XmlDataContext xxdc = (XmlDataContext)list.get(0);
		if(xxdc!=null && !CommonUtils.isNull(xxdc.getXmlContent())){
			return  parse(xxdc.getXmlContent());
		} else  {
			return null;
		}
		
	}
	
	/**
	 * Returns null only if a failure comes before the START_DOCUMENT event is handled; otherwise
	 * it returns the items completed so far.
	 */
	public ArrayList<PhotoDataContext> parse(InputStream xmlStr) {
    	String name = null;         
		boolean done =false; 
		PhotoDataContext photo = null;
		ArrayList<PhotoDataContext> photoList = null; 
		boolean startEntryElementFlag = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();  
			xmlPullParser.setInput(xmlStr, "utf-8");
		    int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){  
				if (done) {  
	                break;  
	            }  
				switch (eventType){ 
				    case XmlPullParser.START_DOCUMENT:
				    	photoList = new ArrayList<PhotoDataContext>();
				     break;
				    case XmlPullParser.START_TAG:
				    	name = xmlPullParser.getName();  
					    if (name.equalsIgnoreCase(itemElementName)){
					        photo = new PhotoDataContext();
					        startEntryElementFlag = true;
					    }
					    else if (startEntryElementFlag){
						    //每个item上的属性节点
						    if(name.equalsIgnoreCase(idElementName)){
						    	// trim strips whitespace such as line breaks around the text, and
						    	// nextText leaves the parser on the end tag.
						    	photo.setId(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(urlElementName)){
						    	photo.setUrl(xmlPullParser.nextText().trim());
						    }
						    else if(name.equalsIgnoreCase(titleElementName)){
						    	photo.setTitle(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(timeElementName)){
						    	photo.setTime(xmlPullParser.nextText().trim());
						    }
						    else if(name.equalsIgnoreCase(picsElementName)){
						    	photo.setUrls(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(picsAbstractElementName)){
						    	photo.setAbstracts(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(commentcountElementName)){
						    	photo.setCommentcount(xmlPullParser.nextText().trim());
						    }
					    }
					break; 
				    case XmlPullParser.END_TAG: 
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(itemElementName) && startEntryElementFlag){
							photoList.add(photo);
							photo = null;
							startEntryElementFlag = false;
						}else if(name.equalsIgnoreCase(rootElementName) && !done){
							// The loop fetches one more event after </data> and then breaks before
							// handling it, so anything after the root element is ignored.
							done = true;
						}
						break;
				}
				eventType = xmlPullParser.next();  
			}
		}catch (Exception e) {  
				e.printStackTrace();  
		}  
		return photoList;
	}
    /**
     * Static, unlike the stream overload, and the only overload that reads outPic and outPicFlag
     * and filters items on the flag.
     */
    public static ArrayList<PhotoDataContext> parse(String xmlStr) {
    	String name = null;         
		boolean done =false;  
		PhotoDataContext photo = null;
		ArrayList<PhotoDataContext> photoList = null; 
		boolean startEntryElementFlag = false;
		try {
			StringReader read = new StringReader(xmlStr);// 将xmlStr封装到Reader中
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();  
			xmlPullParser.setInput(read);
		    int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){  
				if (done) {  
	                break;  
	            }  
				switch (eventType){ 
				    case XmlPullParser.START_DOCUMENT:
				    	photoList = new ArrayList<PhotoDataContext>();
				     break;
				    case XmlPullParser.START_TAG:
				    	name = xmlPullParser.getName();  
					    if (name.equalsIgnoreCase(itemElementName)){
					        photo = new PhotoDataContext();
					        startEntryElementFlag = true;
					    }
					    else if (startEntryElementFlag){
						    //每个item上的属性节点
						    if(name.equalsIgnoreCase(idElementName)){
						    	photo.setId(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(urlElementName)){
						    	photo.setUrl(xmlPullParser.nextText().trim());
						    }
						    else if(name.equalsIgnoreCase(titleElementName)){
						    	photo.setTitle(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(timeElementName)){
						    	photo.setTime(xmlPullParser.nextText().trim());
						    }
						    else if(name.equalsIgnoreCase(picsElementName)){
						    	photo.setUrls(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(picsAbstractElementName)){
						    	photo.setAbstracts(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase(commentcountElementName)){
						    	photo.setCommentcount(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase("outPic")){
						    	photo.setOutPic(xmlPullParser.nextText().trim());
						    }else if(name.equalsIgnoreCase("outPicFlag")){
						    	photo.setOutPicFlag(xmlPullParser.nextText().trim());
						    }
					    }
					 break; 
				    case XmlPullParser.END_TAG: 
						name = xmlPullParser.getName();
						if (name.equalsIgnoreCase(itemElementName) && startEntryElementFlag){
							//外链图片、标识为0的不加载
							if(photo.getOutPicFlag()==null || (photo.getOutPicFlag()!=null && !photo.getOutPicFlag().equals("0"))){
								photoList.add(photo);
							}
							photo = null;
							startEntryElementFlag = false;
						}else if(name.equalsIgnoreCase(rootElementName) && !done){
							done = true;
						}
						break;
				}
				eventType = xmlPullParser.next();  
			}
		}catch (Exception e) {  
				e.printStackTrace();  
		}  
		return photoList;
	}
    
    /**
     * Does no parsing: it expects the list to hold a PhotoDataContext at index 0 and returns it,
     * or a new empty one when the list or that element is null.
     */
    public PhotoDataContext getPhotoDetail(ArrayList<?> list){
    	if(list==null){
    		return new PhotoDataContext();
    	}else{
    		PhotoDataContext photo = (PhotoDataContext) list.get(0);
    		if(photo == null){
    			photo =  new PhotoDataContext();
    		}
    		return photo;
    	}
    }
}

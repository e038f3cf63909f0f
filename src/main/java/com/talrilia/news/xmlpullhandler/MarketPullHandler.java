/*
 * Parses a market XML document into a list of BaseMarket items. getNewsMarket pulls the XML text
 * out of the first list element and calls parse. parse creates the list at the document start and
 * begins a BaseMarket at each <data> tag. It fills code, name, price and zdf from that tag's
 * children and appends the item only when the </data> end tag arrives. The list, the current item
 * and the flag are fields that the loop shares.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MarketPullHandler {
	
	private String kStartElementName = "doc";
	private String kEntryElementName = "data";
	private String kCodeElementName = "code";
	private String kNameElementName = "name";
	private String kPriceElementName = "price";
	private String kZdfElementName = "zdf";
	/**
	 * Recreated at the START_DOCUMENT event of each parse, which a fresh parser always reports
	 * first, so items from an earlier call are not carried over.
	 */
	private ArrayList<BaseMarket> forexList = null;
	private BaseMarket forex = null;
	private Boolean startEntryElementFlag = false;
	
	public ArrayList<BaseMarket> getNewsMarket(ArrayList<?> list){
		XmlDataContext xxdc = (XmlDataContext)list.get(0);
		if(xxdc!=null && !CommonUtils.isNull(xxdc.getXmlContent())){
			return parse(xxdc.getXmlContent());
		}else{
			return null;
		}
	}
	
	public  ArrayList<BaseMarket> parse(String xmlStr) {  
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
				    	forexList = new ArrayList<BaseMarket>();
				     break;  
				    case XmlPullParser.START_TAG:       
				    	name = xmlPullParser.getName();  
					    if(name.equalsIgnoreCase(kStartElementName)){
					    }
					    else if (name.equalsIgnoreCase(kEntryElementName)){
					    	forex = new BaseMarket();
					    	startEntryElementFlag = true;
					    }else if(startEntryElementFlag){
					    	String currentData ;
						    //每个item上的属性节点
						    if(name.equalsIgnoreCase(kCodeElementName)){
							    	// nextText leaves the parser on the field's end tag. A field
							    	// that contains child elements makes it throw, which ends the
							    	// parse.
							    	currentData = xmlPullParser.nextText();
							    	forex.setCode(currentData);
						    }else if(name.equalsIgnoreCase(kNameElementName)){
						    		currentData = xmlPullParser.nextText();
						    		forex.setName(currentData);
						    }else if(name.equalsIgnoreCase(kPriceElementName)){
							    	currentData = xmlPullParser.nextText();
							    	forex.setPrice(currentData);
						    }else if(name.equalsIgnoreCase(kZdfElementName)){
							    	currentData = xmlPullParser.nextText();
							    	forex.setZdf(currentData);
						    }
					    }
					    break;  
				    case XmlPullParser.END_TAG:
				    	name = xmlPullParser.getName();  
				    	if (name.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag)
				    	 {
				    		// Items are added only on </data>, so an entry cut off by a parse
				    		// error is dropped. For example, two complete <data> blocks followed
				    		// by a broken third yield a list of two.
				    		forexList.add(forex);
				    		startEntryElementFlag = false;
				    	 }
					     break;
				}
				eventType = xmlPullParser.next();  
			}
		}catch (Exception e) {  
				// On failure the error is printed and the items completed so far are returned.
				e.printStackTrace();  
		}  

		return forexList;
	}
	
}

/*
 * Supplies the field-level step for a menu parser built on SystemBasicXmlPullHandler. The
 * constructor passes "UTF-8", "doc" and "channel" to the base, and setData copies <id> and <desc>
 * text into the inherited entityData.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MenuPullHandler extends SystemBasicXmlPullHandler{
	
	public ArrayList<EntityData> getVideoPhotoMenu(ArrayList<?> list){
		XmlDataContext xxdc = (XmlDataContext)list.get(0);
		if(xxdc!=null && !CommonUtils.isNull(xxdc.getXmlContent())){
			 return super.parse(xxdc.getXmlContent());
		}else{
			return null;
		}
	}
	
	private String kIdElementName = "id";
	private String kDescElementName = "desc";
	
	public MenuPullHandler(){
		super("UTF-8","doc","channel");
	}

	
	@Override
	public void setData(String name, XmlPullParser xmlPullParser,
			String currentData) {
		try{
		    //每个item上的属性节点
		    if(name.equalsIgnoreCase(kIdElementName)){
		    	currentData = xmlPullParser.nextText();
		    	entityData.setId(currentData);
		    }else if(name.equalsIgnoreCase(kDescElementName)){
		    	currentData = xmlPullParser.nextText();
		    	entityData.setDesc(currentData);
		    }
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		
	}

	
}

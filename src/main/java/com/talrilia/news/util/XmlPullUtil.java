/*
 * Parses XML with pull parsers into beans, maps and lists, and filters parsed news items. The list
 * and object readers walk parser events, make a new instance when a chosen element starts, and
 * pass attribute or child-text pairs to setXmlValue. setXmlValue finds the matching declared field
 * by reflection and converts the text to that field's boxed type. getPeriocal and imgHaed read
 * fixed tag names instead, and getNewsList filters the NewsList results. Methods that take an
 * InputStream close it in their finally block, and most log a parse failure and return whatever
 * was built so far.
 */
package com.talrilia.news.util;

import android.util.Log;
import android.util.Xml;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.group.PeriodicalItem;
import com.talrilia.news.group.PeriodicalNewsItem;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullUtil {
	
	/**
	 * Passes a null mapping, so each XML name is matched to a field name ignoring case.
	 */
	public static List getXmlList(InputStream in,Class<?> o,String nodeTopName){
		return XmlPullUtil.getXmlList(in, o, nodeTopName,null);
	}
	
	/**
	 * With nodeTopName "item", the input <item id="3"><title>A</title></item> gives one object
	 * with id set from the attribute and title from the child text. The object is added to the
	 * list when the closing item tag is reached.
	 */
	public static List getXmlList(InputStream in,Class<?> o,String nodeTopName,HashMap<String,String> mapNodeToField){
		List dataList = null;
		Object item = null;
		XmlPullParser xml = Xml.newPullParser();
		try {
			xml.setInput(in,"UTF-8");
			int evt = xml.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				String sNodeName;
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists only once START_DOCUMENT is seen, so a failure in setInput
					// makes the method return null.
					dataList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					sNodeName = xml.getName();
					if (nodeTopName.equals(sNodeName)) {
						// newInstance needs an accessible no-argument constructor; if it throws,
						// the catch below ends the whole parse.
						item = o.newInstance();
						for (int i = 0; i < xml.getAttributeCount(); i++) {
							setXmlValue(item, xml.getAttributeName(i), xml.getAttributeValue(i),mapNodeToField);
						}
					}else if(item != null){
						// nextText moves the parser to this child's end tag, so that END_TAG is
						// skipped by the next() call and never reaches the switch. A child that
						// holds nested elements makes nextText throw, which ends the parse.
						setXmlValue(item, sNodeName, xml.nextText(),mapNodeToField);
					}
					break;
				case XmlPullParser.END_TAG:
					sNodeName = xml.getName();
					if (nodeTopName.equals(sNodeName)) {
						if (dataList != null)
							dataList.add(item);
						item = null;
					}
					break;
				}
				evt = xml.next();
			}
		} catch (Exception e) {
			// The list parsed up to the failure is still returned.
			Log.e("xml pull error", e.toString());
		}finally{
			try {
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return dataList;
	}
	
	/**
	 * Tag names are compared ignoring case, and the results go into one PeriodicalItem. Each news
	 * element starts a fresh PeriodicalNewsItem, which is added to the list at its closing tag.
	 */
	public static PeriodicalItem getPeriocal(String in){
		PeriodicalItem per = null;
		List<PeriodicalNewsItem> newList = null;
		PeriodicalNewsItem pNews = null;
		try {
			StringReader read = new StringReader(in);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(read);
			int eventType = xmlPullParser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				String tagName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					per = new PeriodicalItem();
					newList = new ArrayList<PeriodicalNewsItem>();
					break;
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					// This empty branch makes periodical match here, so it is not tested against
					// the later tag names.
					if(tagName.equalsIgnoreCase("periodical")){
					}else if(tagName.equalsIgnoreCase("magazineID")){
						String magazineID = xmlPullParser.nextText();
						per.setMagazineID(magazineID);
					}else if(tagName.equalsIgnoreCase("magazineName")){
						String magazineName = xmlPullParser.nextText();
						per.setMagazineName(magazineName);
					}else if(tagName.equalsIgnoreCase("periodicalID")){
						String periodicalID = xmlPullParser.nextText();
						per.setPeriodicalID(periodicalID);
					}else if(tagName.equalsIgnoreCase("periodicalDesc")){
						String pdesc = xmlPullParser.nextText();
						per.setPeriodicalDesc(pdesc);
					}else if(tagName.equalsIgnoreCase("periodicalPicture")){
						String pictureLink = xmlPullParser.nextText();
						per.setPeriodicalPicture(pictureLink);
					}else if(tagName.equalsIgnoreCase("news")){
						pNews = new PeriodicalNewsItem();
					}else if(tagName.equalsIgnoreCase("newsTitle")){
						String newsTitle = xmlPullParser.nextText();
						pNews.setNewsTitle(newsTitle);
					}else if(tagName.equalsIgnoreCase("newsId")){
						String newsId = xmlPullParser.nextText();
						pNews.setNewsId(newsId);
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if(tagName.equalsIgnoreCase("news")){
						newList.add(pNews);
						pNews = null;
					}
					// The collected news list is attached only at the closing periodical tag;
					// without that tag the item keeps no news entries.
					if(tagName.equalsIgnoreCase("periodical")){
						per.setPeriodicalNewsItems(newList);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return per;
	}
	
	@SuppressWarnings("unchecked")
	public static List getXmlListT(InputStream in,Class<?> o,String nodeTopName,HashMap<String,String> mapNodeToField){
		List dataList = null;
		Object item = null;
		int blockpage = 0;
		HashMap<String, String> block = null;
		XmlPullParser xml = Xml.newPullParser();
		try {
			xml.setInput(in,"UTF-8");
			int evt = xml.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				String sNodeName;
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:
					dataList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					sNodeName = xml.getName();
					// Block tags are tested before nodeTopName and the item's fields, so a child
					// named blockId inside an item goes into the block map, not the item.
					if(sNodeName.equals("block")){
						block = new HashMap<String, String>();
					}else if("blockId".equals(sNodeName)){
						block.put("blockId", xml.nextText());
					}else if("showNum".equals(sNodeName)){
						block.put("showNum", xml.nextText());
					}else if("paramId".equals(sNodeName)){
						block.put("paramId", xml.nextText());
					}else if("blockName".equals(sNodeName)){
						block.put("blockName", xml.nextText());
					}else if (nodeTopName.equals(sNodeName)) {
						item = o.newInstance();
						for (int i = 0; i < xml.getAttributeCount(); i++) {
							setXmlValue(item, xml.getAttributeName(i), xml.getAttributeValue(i),mapNodeToField);
						}
					}else if(item != null){
						setXmlValue(item, sNodeName, xml.nextText(),mapNodeToField);
					}
					break;
				case XmlPullParser.END_TAG:
					sNodeName = xml.getName();
					if (nodeTopName.equals(sNodeName)) {
						if(item instanceof NewsList&&block!=null){
							((NewsList) item).setBlock(block);
							((NewsList) item).setBlockpage(++blockpage);
						}
						if (dataList != null)
							dataList.add(item);
						item = null;
					}
					// Clearing the map and counter at the block's end keeps later items from
					// inheriting this block and restarts numbering at 1 in the next block.
					if("block".equals(xml.getName())){block=null;blockpage=0;};
					break;
				}
				evt = xml.next();
			}
		} catch (Exception e) {
			Log.e("xml pull error", e.toString());
		}finally{
			try {
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return dataList;
	}
	/**
	 * Collects the img, time and abstract texts and returns at the first END_TAG the switch sees
	 * once any of them is stored. nextText consumes the end tags of those three elements. With
	 * <h><img>a</img><time>t</time></h>, the method returns at </h> with both values. With
	 * <h><img>a</img><x>y</x><time>t</time></h>, it returns at </x> with only img.
	 */
	public static HashMap<String, String> imgHaed(InputStream in){
		XmlPullParser xml = Xml.newPullParser();
		HashMap<String, String> map = null;
		try {
			xml.setInput(in,"UTF-8");
			int evt = xml.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				String sNodeName;
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:
					map = new HashMap<String, String>();
					break;
				case XmlPullParser.START_TAG:
					sNodeName = xml.getName();
					if(null!=map){
						if(sNodeName.equalsIgnoreCase("img")){
							map.put("img", xml.nextText());
						}else if(sNodeName.equalsIgnoreCase("time")){
							map.put("time", xml.nextText());
						}else if(sNodeName.equalsIgnoreCase("abstract")){
							map.put("abstract", xml.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if(null!=map&&map.size()>0)
						return map;
					break;
				}
				evt = xml.next();
			}
			in.close();
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an exception, so a parse failure yields null rather than a partial
		// map.
		return null;
	}

	/**
	 * Fills one instance of o. While no list element is open, the attributes of every start tag
	 * are applied to that instance. A tag naming a java.util.List field with a type argument opens
	 * a new element of that type, and that element takes the following child texts until a closing
	 * tag with the field's name. For example, with fields String title and List<Row> row,
	 * <d><title>T</title><row id="1"><name>n</name></row></d> gives title T and one Row with id 1
	 * and name n.
	 */
	public static Object getXmlObject(InputStream in,Class<?> o){
		Object item = null;
		List list =null;
		Object subItem = null;
		String childNodeName = null;
		XmlPullParser xml = Xml.newPullParser();
		try {
			xml.setInput(in,"UTF-8");
			int evt = xml.getEventType();
			while (evt != XmlPullParser.END_DOCUMENT) {
				Field[] field;
				String sNodeName;
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:
					item = o.newInstance();
					break;
				case XmlPullParser.START_TAG:
					sNodeName = xml.getName();
					if(subItem == null){
						// Tag names are matched only against the declared fields of the current
						// target, so unknown tags are ignored.
						field = item.getClass().getDeclaredFields();
						for (int i = 0; i < xml.getAttributeCount(); i++) {
							setXmlValue(item, xml.getAttributeName(i), xml.getAttributeValue(i));
						}
					}else{
						field = subItem.getClass().getDeclaredFields();
					}
					for(int i=0;i< field.length;i++){
						if(field[i].getName().equalsIgnoreCase(sNodeName)){
							// The test is on the declared type's name, so a field declared as
							// ArrayList is treated as a plain value.
							if(field[i].getType().getName().equals("java.util.List")){
								Type genericType = field[i].getGenericType();
								if(genericType instanceof ParameterizedType){
									Class<?> oo = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
									subItem = oo.newInstance();
									childNodeName = field[i].getName();
									for (int si = 0; si < xml.getAttributeCount(); si++) {
										setXmlValue(subItem, xml.getAttributeName(si), xml.getAttributeValue(si));
									}
									// Only one list is created and stored in the field, so each
									// later element of that field goes into it.
									if(list == null){
										list = new ArrayList();
										field[i].setAccessible(true);
										field[i].set(item, list);
									}
								}
								break;
							}else if(subItem != null){
								setXmlValue(subItem, sNodeName, xml.nextText());
								break;
							}
							setXmlValue(item, sNodeName, xml.nextText());
							break;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String subNodeName = xml.getName();
					// childNodeName holds the field's name, and it is compared ignoring case to
					// the closing tag.
					if(subItem != null && childNodeName.equalsIgnoreCase(subNodeName)){
						list.add(subItem);
						subItem = null;
						childNodeName = null;
					}
					break;
				}
				evt = xml.next();
			}
		} catch (Exception ex) {
			Log.e("xml pull error", ex.getMessage());
		}finally{
			try {
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return item;
	}
	

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<Map<String,Object>> xmlPull(String nodeName,String[] attr) throws XmlPullParserException, IOException{
			
		ArrayList<Map<String,Object>> listBean=null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		
		Map<String,Object> mapBean=null;

		while(xmlPullParser.next()!=XmlPullParser.END_DOCUMENT){
			switch (xmlPullParser.getEventType()) {
			case XmlPullParser.START_DOCUMENT:
				listBean=new ArrayList();
				break;
			case XmlPullParser.START_TAG:
				
				//若匹配节点，该节点的所有属性值封装成Map
				if(xmlPullParser.getName()!=null && xmlPullParser.getName().equals(nodeName)){
					mapBean=new HashMap();
					for(int i=0;i<xmlPullParser.getAttributeCount();i++){ //属性值封装值
						mapBean.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
					}
					
				}else if(mapBean!=null){ //子节点封装至Map
					// Only children whose names appear in attr are captured, keyed by that name;
					// other children are ignored.
					for(int i=0;i<attr.length;i++){
						if(xmlPullParser.getName()!=null && xmlPullParser.getName().equals(attr[i])){
							mapBean.put(attr[i],xmlPullParser.nextText());
						}
					}
					
				}
				break;
			case XmlPullParser.END_TAG:
				if(xmlPullParser.getName().equals(nodeName) && mapBean!=null && listBean!=null){
					listBean.add(mapBean);
					mapBean=null;
				}
			default:
				break;
			}
		}
		return listBean;
	}
	
	private static void setXmlValue(Object item,String nodeName,String value){
		setXmlValue(item, nodeName, value,null);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setXmlValue(Object item,String nodeName,String value,HashMap<String,String> mapNodeToField){
		try {
			Field f = null;
			if(mapNodeToField != null){
				String fieldName = mapNodeToField.get(nodeName);
				if(fieldName != null && fieldName.trim().length() > 0){
					f = item.getClass().getDeclaredField(fieldName);
				}
			}else{
				Field[] field = item.getClass().getDeclaredFields();
				for(Field fn:field){
					if(fn.getName().equalsIgnoreCase(nodeName)){
						f = fn;
					}
				}
			}
			
			if(f != null){
				f.setAccessible(true);
				Class type = f.getType();
				// The text is converted to the field's boxed type: "12" into an Integer field
				// stores 12, while "abc" throws NumberFormatException, which is logged and leaves
				// the field unchanged. Boolean.parseBoolean gives false for any text except "true"
				// in any case. Any type not listed, including primitive int, receives the raw
				// String.
				if(type == java.lang.String.class){
					f.set(item, value);
				}else if(type==java.lang.Integer.class){
					f.set(item, Integer.parseInt(value));
				}else if(type==java.lang.Float.class){
					f.set(item, Float.parseFloat(value));
				}else if(type==java.lang.Double.class){
					f.set(item, Double.parseDouble(value));
				}else if(type==java.lang.Long.class){
					f.set(item, Long.parseLong(value));
				}else if(type==java.lang.Short.class){
					f.set(item, Short.parseShort(value));
				}else if(type==java.lang.Boolean.class){
					f.set(item, Boolean.parseBoolean(value));
				}else{
					f.set(item, value);
				}
			}
		} catch (Exception e) {
			Log.e("xml error", e.toString());
		}
	}
	
	/**
	 * 过滤推荐新闻(level<17的新闻)
	 * @param list 推荐新闻列表
	 * @param Islastnews 是否插入最新新闻分隔
	 * @return List<NewsList>
	 */
	public static List<NewsList> getNewsList(List<NewsList> list,boolean Islastnews){
		// For line types [null, "20", "5"] with Islastnews true, items 0 and 2 are kept and only
		// item 0 gets blockpage 1. A non-numeric line type makes parseInt throw out of this
		// method.
		List<NewsList> newslist=new ArrayList<NewsList>();
		for (int i = 0; i < list.size(); i++) {
			String level=list.get(i).getLineType();
			if(CommonUtils.isNull(level)){//level为空的时候放行
				// Clearing the flag here ensures only the first kept item is marked.
				if(Islastnews){list.get(i).setBlockpage(1);Islastnews=false;}
				newslist.add(list.get(i));
			}else if(Integer.parseInt(level)<17)//level<17直接放行，不过滤
			{
				if(Islastnews){list.get(i).setBlockpage(1);Islastnews=false;}
				newslist.add(list.get(i));
			}
		}
		return newslist;
	}
	
}

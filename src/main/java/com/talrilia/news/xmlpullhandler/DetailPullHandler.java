/*
 * Parses a news detail XML document into one NewsEntity with a pull parser. getNewsDetail takes
 * the first XmlDataContext and calls parse(String); parse(InputStream) reads UTF-8 bytes instead.
 * Both hand the parser to parseToNews, which walks the events. Text elements inside a news element
 * fill the entity. ad_head, ad_tail and ad_wenzi blocks build AdvertEntity objects that closing
 * tags attach as head ad, tail ad or entries of the recommendation list. startEntryElementFlag and
 * currentData live on the instance, so parse state is shared between calls.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 新闻正文数据解析
 */
public class DetailPullHandler {
	/**
	 * 解析标签
	 */
	private String kStartElementName = "doc";
	/**
	 * Child elements are only read after this start tag sets startEntryElementFlag.
	 */
	private String kEntryElementName = "news";

	/**
	 * id标签
	 */
	private String kIDElementName = "id";
	/**
	 * 日期标签
	 */
	private String kDateElementName = "date";
	/**
	 * 视频地址标签
	 */
	private String kMvideourlElementName = "mvideo";
	/**
	 * 标题标签
	 */
	private String kTitleElementName = "title";
	/**
	 * 来源标签
	 */
	private String kMediaElementName = "media";
	private String kMediaIdElementName = "mediaid";
	/**
	 * 正文标签
	 */
	private String kContentElementName = "content";

	/**
	 * Opening an ad_head, ad_tail or ad_wenzi tag starts a new AdvertEntity, the ad_* child tags
	 * fill it, and the closing tag decides where it goes.
	 */
	private String kAdHeadElementName = "ad_head";
	private String kAdTailElementName = "ad_tail";
	private String kAdListElementName = "ad_list";
	private String kAdTitleElementName = "ad_title";
	private String kAdImgurlElementName = "ad_imgurl";
	private String kAdLinkurlElementName = "ad_linkurl";
	private String kAdPlatformElementName = "ad_platform";
	private String kAdWenziElementName = "ad_wenzi";

	/**
	 * 新闻图片地址
	 */
	private String kImgElementName = "picture";
	/**
	 * 新闻链接 
	 */
	private String kUrlElementName = "url";

	/**
	 * 新闻子类型标签
	 */
	private String kSubType = "subtype";
	
	/**
	 * 点评数目
	 */
	private String kCommentCountElementName = "commentcount";
	/**
	 * 是否应经开始解析
	 */
	private Boolean startEntryElementFlag = false;

	String currentData = null;

	
	/**
	 * 获取 新闻正文数据
	 */
	public NewsEntity getNewsDetail(ArrayList<?> datas) {
		NewsEntity list = null;
		XmlDataContext data = (XmlDataContext) datas.get(0);
		// Null content returns null; empty content returns a blank NewsEntity without parsing.
		if (data != null && data.getXmlContent() != null) {
			if (data.getXmlContent().length() == 0) {
				list = new NewsEntity();
			} else {
				list = parse(data.getXmlContent());
			}
		}
		return list;
	}


	public NewsEntity parse(InputStream inStream) {
		NewsEntity list = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(inStream, "UTF-8");
			
			list = parseToNews(parser);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here, so callers must not reuse it after parse returns.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public NewsEntity parse(String inStream) {
		NewsEntity list = null;
		{
			StringReader strRead = null;
			try {
				strRead = new StringReader(inStream);
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(strRead);
				list = parseToNews(parser);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (strRead != null) {
					strRead.close();
				}
			}
		}
		return list;
	}

	private NewsEntity parseToNews(XmlPullParser xmlPullParser) {
		NewsEntity ne = null;
		boolean done = false;
		try {
			int eventType = xmlPullParser.getEventType();
			
			AdvertEntity adEntity = null;			
			List<AdvertEntity> adList = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (done)
					break;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equalsIgnoreCase(kStartElementName)) {
					} else if (name.equalsIgnoreCase(kEntryElementName)) {
						// A second news element replaces ne, so only the last entry is returned.
						ne = new NewsEntity();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if (name.equalsIgnoreCase(kIDElementName)) {
							// nextText leaves the parser on this element's END_TAG, and next()
							// then skips it, so the END_TAG case never sees these text elements.
							currentData = xmlPullParser.nextText();
							ne.setId(currentData);
						} else if (name.equalsIgnoreCase(kDateElementName)) {
							currentData = xmlPullParser.nextText();
							ne.setCreatetime(currentData);
						} else if(name.equalsIgnoreCase(kTitleElementName)){
							currentData = xmlPullParser.nextText();
							ne.setTitle(currentData);
						} else if(name.equalsIgnoreCase(kMediaElementName)){
							currentData = xmlPullParser.nextText();
							ne.setMedia(currentData);
						} else if(name.equalsIgnoreCase(kContentElementName)){
							currentData = xmlPullParser.nextText();
							ne.setContent(currentData);
						} else if(name.equalsIgnoreCase(kImgElementName)){
							currentData = xmlPullParser.nextText();
							ne.setImg(currentData);
						} else if (name.equalsIgnoreCase(kMvideourlElementName)) {
							currentData = xmlPullParser.nextText();
							ne.setMvideourl(currentData);
						} else if(name.equalsIgnoreCase(kUrlElementName)){
							currentData = xmlPullParser.nextText();
							ne.setUrl(currentData);
						} else if(name.equalsIgnoreCase(kSubType)){
							currentData = xmlPullParser.nextText();
							ne.setSubtype(currentData);
						} else if(name.equalsIgnoreCase(kCommentCountElementName)){
							currentData = xmlPullParser.nextText();
							ne.setCommentcount(currentData);
							
						} else if(name.equalsIgnoreCase(kAdHeadElementName)
								||name.equalsIgnoreCase(kAdTailElementName)
								||name.equalsIgnoreCase(kAdWenziElementName)){
							// Ad child tags seen before any container are dropped because adEntity
							// is still null.
							adEntity = new AdvertEntity();
							
						} else if(name.equalsIgnoreCase(kAdTitleElementName)){
							currentData = xmlPullParser.nextText();
							if(adEntity != null){
								adEntity.setAd_title(currentData);
							}
						} else if(name.equalsIgnoreCase(kAdImgurlElementName)){
							currentData = xmlPullParser.nextText();
							if(adEntity != null){
								adEntity.setAd_imgurl(currentData);
							}
						} else if(name.equalsIgnoreCase(kAdLinkurlElementName)){
							currentData = xmlPullParser.nextText();
							if(adEntity != null){
								adEntity.setAd_linkurl(currentData);
							}
						} else if(name.equalsIgnoreCase(kAdPlatformElementName)){
							currentData = xmlPullParser.nextText();
							if(adEntity != null){
								adEntity.setAd_platform(currentData);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					
					if(name.equalsIgnoreCase(kEntryElementName)&&startEntryElementFlag){
						startEntryElementFlag = false;
						
					}else if(name.equalsIgnoreCase(kAdHeadElementName)){
						ne.setHeadAd(adEntity);
						
					}else if(name.equalsIgnoreCase(kAdTailElementName)){
						ne.setTailAd(adEntity);
						
					}else if(name.equalsIgnoreCase(kAdWenziElementName)){
						if(adList == null){
							adList = new ArrayList<AdvertEntity>();
						}
						// Only platforms containing "A" are listed, e.g. "IA" is kept and "I" is
						// dropped. A missing ad_platform throws NullPointerException, which ends
						// the loop.
						if(adEntity.getAd_platform().contains("A")){
							adList.add(adEntity);
						}
						
					}else if(name.equalsIgnoreCase(kAdListElementName)){
						// Null here if no ad_wenzi closed before ad_list.
						ne.setRecomList(adList);
						
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If no news element was seen, ne is null and this throws outside the try; parse catches
		// it and returns null.
		ne.setHtmlText(true);
		return ne;
	}

}

/*
 * Parses a login-check response. getCheckLogin takes the first list element as an XmlDataContext
 * and passes non-empty content to the inherited parse. The setData override copies the islogin and
 * token element texts onto the inherited entityData.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 验证登录信息数据解析
 *
 */
public class CheckLoginPullHandler extends SystemBasicXmlPullHandler {
	
	
	/**
	 * 是否登录成功
	 */
	private String kIsLoginElementName = "islogin";
	/**
	 * token
	 */
	private String kTokenElementName = "token";
	
	
	public ArrayList<EntityData> getCheckLogin(ArrayList<?> datas){
		ArrayList<EntityData> list = null;
		// Only the first element is read: an empty list throws IndexOutOfBoundsException, and any
		// other element type throws ClassCastException.
		XmlDataContext data = (XmlDataContext) datas.get(0);
		if (data != null && !CommonUtils.isNull(data.getXmlContent())) {
			list = parse(data.getXmlContent());
		}
		// Stays null when the context or its content is empty, so callers must handle null.
		return list;
	}
	
	public CheckLoginPullHandler() {
		super("gbk", "wapuser", "wapuser");
	}

	@Override
	public void setData(String name, XmlPullParser xmlPullParser,
			String xmlNodeName) {
		try {
			// nextText consumes the element's text; a failure is printed and swallowed, leaving
			// that field unset.
			if (name.equalsIgnoreCase(kIsLoginElementName)) {
				String str = xmlPullParser.nextText();
				entityData.setIsAutoLoginSuccess(str);
			}else if(name.equalsIgnoreCase(kTokenElementName)){
				String str = xmlPullParser.nextText();
				entityData.setAutoLoginToken(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Turns the video-list XML into VideoEntity objects by passing its UTF-8 bytes to XmlPullUtil with
 * "news" as the repeating element; a null result or an encoding failure yields an empty list
 * instead.
 */
package com.talrilia.news.video;

import com.talrilia.news.util.XmlPullUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 解析视频列表 Api_videoList.cc（与新闻列表同一格式，另带视频地址 mvideo）：
 * &lt;doc&gt;&lt;news&gt;&lt;id/&gt;&lt;title/&gt;&lt;img/&gt;&lt;mvideo/&gt;…&lt;/news&gt;…&lt;/doc&gt;
 */
public class VideoParseXml {

	@SuppressWarnings("unchecked")
	public static List<VideoEntity> getListFromXml(String xml) {
		// Keys are XML element names; values are the VideoEntity field names they fill.
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("id", "id");
		nodeMap.put("title", "title");
		nodeMap.put("img", "vidoeCover");
		nodeMap.put("mvideo", "videoUrl");
		try {
			List<VideoEntity> list = XmlPullUtil.getXmlList(new ByteArrayInputStream(xml.getBytes("UTF-8")),
					VideoEntity.class, "news", nodeMap);
			return list != null ? list : new ArrayList<VideoEntity>();
		} catch (UnsupportedEncodingException e) {
			return new ArrayList<VideoEntity>();
		}
	}
}

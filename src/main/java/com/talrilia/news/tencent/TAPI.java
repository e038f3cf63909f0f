/*
 * Publishes Tencent Weibo posts through the inherited requestAPI against API_SERVER. Every post
 * carries the format, content and clientip form fields along with oAuth.
 */
package com.talrilia.news.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Tencent Weibo posts: text, or text with a picture (a local file or a URL).
 */
public class TAPI extends BasicAPI {

	public TAPI(String oauthVersion) {
	}

	public String add(OAuth oAuth, String format, String content, String clientip) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		return requestAPI.postContent(API_SERVER + "/t/add", params, oAuth);
	}

	public String addPic(OAuth oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		// A path starting with "http" (which also covers "https") is sent as the pic_url field to
		// /t/add_pic_url. Any other path is read as a local file and uploaded as the multipart
		// part "pic" to /t/add_pic.
		if (picpath.startsWith("http")) {
			params.add(new BasicNameValuePair("pic_url", picpath));
			return requestAPI.postContent(API_SERVER + "/t/add_pic_url", params, oAuth);
		}
		QArrayList files = new QArrayList();
		files.add(new BasicNameValuePair("pic", picpath));
		return requestAPI.postFile(API_SERVER + "/t/add_pic", params, files, oAuth);
	}
}

/*
 * Exposes a news article to the detail page's WebView script. Getters give the page the title,
 * body, byline, style, lead image and ad markup from the NewsEntity set through setNewsEntity.
 * Action methods let page links open article, gallery, magazine, browser and comment screens.
 * setNewsEntity must be called before the page uses the entity, because of the methods that read
 * it, only isOffline, isSaved and getAdRecom check it for null. The comment methods cast the
 * context to NewsDetail, so that is the host they need.
 */
package com.talrilia.news.util;

import android.webkit.JavascriptInterface;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrilia.news.R;
import com.talrilia.news.activity.CommonWebviewActivity;
import com.talrilia.news.activity.MagazineDetailActivity;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.xmlpullhandler.AdvertEntity;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情页Javascript接口
 * 
 */
public class NewsDetailJavaScriptInterface  {

	public static final String TAG_NAME = "news_detail";
	private Context myContext;
	private NewsEntity newsEntity;
	private String cssStyle;

	/**
	 * The channel name and id passed on to the gallery screen; top is also the analytics event
	 * value.
	 */
	private String top;
	private String topId;

	public NewsDetailJavaScriptInterface(Context context, String top,String topId) {
		myContext = context;
		this.top = top;
		this.topId = topId;
	}


	
	public void setNewsEntity(NewsEntity newsEntity) {
		this.newsEntity = newsEntity;
	}

	@JavascriptInterface
	public String getContent() {
		String result = null;
		// Plain-text bodies are filtered into HTML and padded with two newlines. HTML bodies go
		// through unchanged, except that when Utility.DAYNIGHT_MODE is -1 their image caption
		// colours are rewritten.
		if (!newsEntity.isHtmlText()) {
			result = Filter.htmlFilterWeb(newsEntity.getContent()) + "\n\n";
		} else {
			result = newsEntity.getContent();
			if (Utility.DAYNIGHT_MODE == -1) {
				result = Filter.changeImageTitleColor(result);
			}
		}
		
		// Every occurrence of the remote placeholder URL becomes the relative name load.png.
		result = result.replaceAll("http://res.news.example/m/images/load.png", "load.png");
		LogUtils.d("正文页内容", result);
		return result;
	}

	@JavascriptInterface
	public String getTitle() {
		return newsEntity.getTitle();
	}

	@JavascriptInterface
	public String getMedia() {
		return newsEntity.getMedia() + "    " + newsEntity.getCreatetime();
	}

	public void setCssStyle(String style) {
		this.cssStyle = style;
	}

	@JavascriptInterface
	public String getCssStyle() {
		return cssStyle;
	}
	

	@JavascriptInterface
	public String getImgHtml() {
		String img = newsEntity.getImg();
		String imgHtm = "";
		// Only plain-text articles get this block; for HTML bodies or an empty img value the empty
		// string is returned.
		if (!CommonUtils.isNull(img) && !newsEntity.isHtmlText()) {
			// img may hold several URLs separated by '|', and only the first is used, so
			// "a.jpg|b.jpg" yields a.jpg.
			String[] imgdata = img.split("\\|");
			if (imgdata != null && imgdata.length != 0) {
				String imgUrl = imgdata[0];
				StringBuffer sb = new StringBuffer();
				// src points at the placeholder image, while the real URL is kept in the original
				// attribute.
				sb.append("<P align=center><img src=\"").append("http://res.news.example/m/images/load.png").append("\" ");
				sb.append("original=\"").append(imgUrl).append("\" alt=\"\"/><BR></P>");
				imgHtm = sb.toString();
			}
		}
		return imgHtm;
	}

	/**
	 * 获取正文字体大小值
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getFontSizeEnglish() {
		return Util.getFontSizeEnglish();
	}

	/**
	 * 获取广告头部Url地址
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getAd_headSrc() {
		AdvertEntity ad_head = newsEntity.getHeadAd();
		if (ad_head != null) {
			// An ad counts as a picture ad only if its platform string contains 'A' or 'a' and it
			// has an image URL; otherwise null is returned.
			boolean ispic = !CommonUtils.isNull(ad_head.getAd_platform())
					&& (ad_head.getAd_platform().contains("A") || ad_head
							.getAd_platform().contains("a"))
					&& !CommonUtils.isNull(ad_head.getAd_imgurl());
			if (ispic) {
				return ad_head.getAd_imgurl();
			}
		}
		return null;
	}

	/**
	 * 获取广告尾部Url地址
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getAd_tailSrc() {
		AdvertEntity ad_tail = newsEntity.getTailAd();
		if (ad_tail != null) {
			// Same picture-ad rule as getAd_headSrc, applied to the tail ad.
			boolean ispic = !CommonUtils.isNull(ad_tail.getAd_platform())
					&& (ad_tail.getAd_platform().contains("A") || ad_tail
							.getAd_platform().contains("a"))
					&& !CommonUtils.isNull(ad_tail.getAd_imgurl());
			if (ispic) {
				return ad_tail.getAd_imgurl();
			}
		}
		return null;
	}

	
	/**
	 * 是否是离线阅读模式
	 * 
	 * @return
	 */
	@JavascriptInterface
	public boolean isOffline() {
		return newsEntity!=null?newsEntity.isOffline():false;
	}

	/**
	 * 是否为收藏新闻
	 * 
	 * @return true 收藏，false下载她
	 */
	@JavascriptInterface
	public boolean isSaved() {
		return newsEntity!=null?newsEntity.getIsSaved():false;
	}
	
	/**
	 * 显示杂志二线页
	 * 
	 * @param mediaid 杂志id
	 */
	@JavascriptInterface
	public void moveMediaShowMagazineDetail(String mediaid) {
		newsEntity.getMediaId();
		// A null or empty id is ignored, and without a network connection a toast is shown instead
		// of navigating.
		if (mediaid == null || mediaid.equals("")) {
			return;
		}
		if (!Utility.CheckNetwork(myContext)) {
			ToastBasic.showToast(R.string.net_error);
			return;
		}
		Intent intent = new Intent(myContext,MagazineDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mediaid", mediaid);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
	}
	
	/**
	 * 跳转到图片详情页
	 * @param index 图片下标
	 * @param urls 图片url
	 */
	@JavascriptInterface
	public void movePhotoDetail(int index,String[] urls) {
		Intent intent = new Intent(myContext, PhotoDetail.class);
		intent.putExtra("top", top);
		intent.putExtra("topid", topId);

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			String string = urls[i];
			list.add(string);
		}
		// toArray fills this array when the list has exactly one element and allocates a new one
		// for more. An empty urls array yields a one-element array holding null.
		String[] imgs = new String[1];
		intent.putExtra("childUrls", list.toArray(imgs));
		intent.putExtra("firstUrl",newsEntity.getFirstUrl());
		intent.putExtra("title", newsEntity.getTitle());
		intent.putExtra("commentcount", newsEntity.getCommentcount());
		intent.putExtra("id", newsEntity.getId());
		intent.putExtra("articlesource", "1");
		intent.putExtra("url", newsEntity.getUrl());

		intent.putExtra("index", index);
		intent.putExtra("where", "newsdetail");
		myContext.startActivity(intent);
		
		// Analytics failures are swallowed, so they cannot affect the navigation that has already
		// started.
		try {
			MobclickAgent.onEvent(myContext,
					myContext.getString(R.string.OnClickCertainPhotoType), top);
		} catch (Exception e) {
		}
	}

	
	
	/**
	 * 跳转新闻详情页
	 * @param id 新闻id
	 */
	@JavascriptInterface
	public void moveNewsDetail(String id) {
  		// The article screen receives one-element mirror lists holding only this id, with an empty
  		// subtype and URL.
  		ArrayList<String> newsMirror = new ArrayList<String>();
		ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
		ArrayList<String> newsMirrorurl = new ArrayList<String>();

		newsMirror.add(id);
		newsMirrorSubtype.add("");
		newsMirrorurl.add("");
		
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.setClass(myContext, NewsDetail.class);
		bundle.putString("id", id);
		bundle.putInt("pos", 0);
		bundle.putString("subtype", "1");
		bundle.putString("url", "");
		bundle.putStringArrayList("mirror", newsMirror);
		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
		((Activity) myContext).overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	
	/**
	 * 打开广告
	 * @param url 广告链接
	 * @param isout 0为内链，1为外链
	 */
	@JavascriptInterface
	public void openAd(String url, String isout) {
		// Only "0" stays in-app through moveBrowser; any other value sends a VIEW intent to
		// whatever app handles the URL.
		if (isout.equals("0")) { // 内链
			moveBrowser(url);
		} else { // 外链
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));

			// The title and url extras are attached to the VIEW intent as well.
			Bundle bundle = new Bundle();
			bundle.putString("title", "示例资讯");
			bundle.putString("url", url);
			intent.putExtras(bundle);
			myContext.startActivity(intent);
		}
	}
	
	/**
	 * 打开浏览器，加载广告链接
	 * @param url
	 */
	@JavascriptInterface
	public void moveBrowser(String url) {
		Intent intent = new Intent();
		intent.setClass(myContext, CommonWebviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "示例资讯");
		bundle.putString("url", url);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
	}
	
	/**
	 *热点促销拼接
	 */
	@JavascriptInterface
	public String getAdRecom()
	{		
		if (newsEntity!=null)
		{
			List<AdvertEntity> adList= newsEntity.getRecomList();
			if (adList!=null && adList.size()>0)
			{
				StringBuilder sb=new StringBuilder();
				for (AdvertEntity entity:adList)
				{			
					String linkUrl = entity.getAd_linkurl();
					String adTitle = entity.getAd_title();
					// Each ad becomes a line break plus one link, with the link and title
					// HTML-encoded; a null value is appended as the text null.
					sb.append("<br/><a href=\"" + (linkUrl == null ? null : TextUtils.htmlEncode(linkUrl)) + "\">");
					sb.append(adTitle == null ? null : TextUtils.htmlEncode(adTitle));
					sb.append("</a>"); 
				}
				return sb.toString();
			}
		}
			return "";
	}
	
	/**
	 * 调用评论页
	 */
	@JavascriptInterface
	public void redirectToCommentPage(){
		
		((NewsDetail)myContext).redirectToCommentPage();
	}
	
	/**
	 * 弹出评论框
	 * 
	 */
	@JavascriptInterface
	public void openCommentDialog(){
		
		((NewsDetail)myContext).showshowCommentWindowJS();
	}
}

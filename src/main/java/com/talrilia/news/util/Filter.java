/*
 * Converts news HTML to plain text for TextView display and for WeChat summaries, and converts
 * plain text back into safe HTML for a web page. It also lightens black caption colours for night
 * mode. htmlFilter is the shared first step of the other text methods.
 */
package com.talrilia.news.util;

/**
 * 新闻文本过滤：去掉html标签、转换常见字符实体
 */
public class Filter {

	/**
	 * 去掉html标签，段落和换行标签变为换行，转换字符实体，用于TextView显示
	 */
	public static String htmlFilter(String html) {
		if (html == null) {
			return "";
		}
		// Case-insensitive <br>, <br/>, <br /> and </p> become newlines before every remaining tag
		// is dropped. For example, a<p>b</p>c becomes ab, a newline, then c.
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
		return unescape(text);
	}

	/**
	 * 纯文本正文放入网页前的处理：转换字符实体，去掉标签，转义特殊字符，换行变为段落
	 */
	public static String htmlFilterWeb(String content) {
		if (content == null) {
			return "";
		}
		// & is escaped first so the entities added after it are not escaped twice. Any run of
		// newlines collapses into one <br/>, so two blank lines between a and b give a<br/>b.
		return htmlFilter(content).trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;").replaceAll("\n+", "<br/>");
	}

	/**
	 * 夜间模式下将正文中图片说明的黑色文字改为浅色
	 */
	public static String changeImageTitleColor(String html) {
		if (html == null) {
			return null;
		}
		// Matches forms such as "color: #000", "COLOR:black" or "color:#000000", with any spacing
		// around the colon, and replaces the whole match with color:#BBBBBB.
		return html.replaceAll("(?i)color\\s*:\\s*(#000000|#000|black)", "color:#BBBBBB");
	}

	/**
	 * 微信分享的摘要：去掉标签和空白字符
	 */
	public static String WeiXinFilter(String content) {
		if (content == null) {
			return "";
		}
		return htmlFilter(content).replaceAll("\\s+", "");
	}

	private static String unescape(String text) {
		// &amp; is replaced last, so "&amp;lt;" becomes the literal text "&lt;" instead of "<".
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&ldquo;", "“")
				.replace("&rdquo;", "”").replace("&amp;", "&");
	}
}

/*
 * One package type serves many magazine and subscription requests. Each constructor stores only
 * the fields its request id needs, several of them choosing the target field with a switch on that
 * id. Constructors that take a userid also build a login cookie through initCookie. getRequestData
 * switches on the same id to pick which keys to emit, so the id fixes both what is stored and what
 * is sent; an id matched by no case yields an empty query. getData decodes the UTF-8 reply in
 * tempData.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

/**
 * <ul>
 * <li><b>功能概述:</b>自媒体相关包</li>
 * 
 * </ul>
 */
public class MediaShowPackage extends DataPackage
{

	public static final String TIME_TAG = "time";
	/**
	 * 每页条数
	 */
	public static final String PC_TAG = "pc";
	
	/**
	 * 页码
	 */
	public static final String PN_TAG = "pn";
	
	/**
	 * 请求参数 id
	 */
	public static final String ID_TAG = "id";
	
	/**
	 * 栏目名 比如 财经
	 */
	public static final String C_TAG = "c";
	
	/**
	 * 订阅操作类型
	 */
	public static final String TYPE_TAG = "type";
	
	/**
	 * 用户ID
	 */
	public static final String USERID_TAG = "userid";
	
	/**
	 * 关键字
	 */
	public static final String KW_TAG = "kw";
	
	/**
	 * 媒介 ID
	 */
	public static final String MEDIAID_TAG = "mediaid";
	
	/**
	 * 媒介
	 */
	public static final String MEDIA_TAG = "media";
	
	/**
	 * 一期杂志的“id”
	 */
	private String newsid;
	/**
	 * A field the chosen constructor leaves unset stays null or 0. If the request id's branch
	 * reads it, it is appended as "null" or "0".
	 */
	private int pc;
	private int pn;
	private String media;
	private String localsubscribelist;
	private String userid;
	private String mediaid;
	private String c;
	private String kw;
	private String type;
	private String time;
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b>获取杂志列表</li>
	 * </ul>
	 */
	public MediaShowPackage(int requestID, int pc, int pn){
		// This constructor sets no userid and never calls initCookie, so no cookie is built here.
		// For the list ids that send userid, the value reads "null".
		this.requestID = requestID;
		this.pc = pc;
		this.pn = pn;
	}
	
	public MediaShowPackage(int requestID, String userid, int pc, int pn){
		this.requestID = requestID;
		this.userid = userid;
		this.pc = pc;
		this.pn = pn;
		
		initCookie();
	}
	
	/**
	 * The single string lands in newsid, media or localsubscribelist depending on the id; for any
	 * other id it is dropped. No cookie is built, since userid stays null.
	 */
	public MediaShowPackage(int requestID, String str){
		this.requestID = requestID;
		//只传了一个参数，做如下分类
		switch (requestID) {
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
			this.newsid = str;
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE:
			this.media = str;
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_VIA_LOCAL:
			this.localsubscribelist = str;
			break;

		default:
			break;
		}
	}
	
	/**
	 * userid is always stored, and str goes to mediaid, c or kw depending on the id. For example,
	 * MAGAZINE_SEARCH with str "abc" sets kw, which getRequestData later passes through urlEncode
	 * with UTF-8.
	 */
	public MediaShowPackage(int requestID, String userid, String str){
		this.requestID = requestID;
		this.userid = userid;
		//根据请求标识，做如下分类
		switch (requestID) {
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
			this.mediaid = str;
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST:
			this.c = str;
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH:
			this.kw = str;
			break;

		default:
			break;
		}

		initCookie();
	}
	
	public MediaShowPackage(int requestID, String userid, String c, int pc, int pn){
		this.requestID = requestID;
		this.userid = userid;
		this.c = c;
		this.pc = pc;
		this.pn = pn;
		
		initCookie();
	}
	
	/**
	 * userid and mediaid are stored only for the SUBSCRIBE and SYN ids. For any other id they stay
	 * null, so the initCookie call below builds nothing.
	 */
	public MediaShowPackage(int requestID, String userid, String mediaid, String str){
		this.requestID = requestID;
		//根据请求标识，做如下分类
		switch (requestID) {
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
			this.userid = userid;
			this.mediaid = mediaid;
			this.type = str;
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN:
			this.userid = userid;
			this.mediaid = mediaid;
			this.time = str;

		default:
			break;
		}

		initCookie();
	}
	
	
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回报文头的大小</li>
	 * </ul>
	 */
	@Override
	public int headerSize() {
		return 0;
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 返回请求方法，可以通过重载来修改请求方法。</li>
	 * </ul>
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	/**
	 * <ul>
	 * <li><b>功能概述:</b> 按请求标识返回本次请求所有必要的数据。</li>
	 * <li><b>返回值:</b> <br/>
	 * 以 key=value 形式、用 &amp; 连接的请求参数字符串。 <br/>
	 * </li>
	 * </ul>
	 */

	@Override
	public String getRequestData() {
		
		StringBuffer param = new StringBuffer();
		
		// Each case must stay in step with the constructor used for that id. For example,
		// MAGAZINE_CLASS_LIST sends c and userid, which the (id, userid, str) constructor fills; a
		// package built through a constructor that never sets c would send c=null.
		switch (requestID) {
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST_MORE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_MORE:
			param.append(PC_TAG).append("=")
			.append(pc).append("&")
			.append(PN_TAG).append("=")
			.append(pn).append("&")
			.append(USERID_TAG).append("=")
			.append(userid);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
			param.append(ID_TAG).append("=")
			.append(mediaid).append("&")
			.append(USERID_TAG).append("=")
			.append(userid);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
			param.append(ID_TAG).append("=")
			.append(newsid);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE:
			param.append(MEDIA_TAG).append("=")
			.append(media);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST:
			param.append(C_TAG).append("=")
			.append(c).append("&")
			.append(USERID_TAG).append("=")
			.append(userid);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH:
			// Only kw is encoded; userid and every other value in this method are appended raw.
			param.append(KW_TAG).append("=")
			.append(urlEncode(kw, "UTF-8")).append("&")
			.append(USERID_TAG).append("=")
			.append(userid);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
			param.append(USERID_TAG).append("=")
			.append(userid).append("&")
			.append(MEDIAID_TAG).append("=")
			.append(mediaid).append("&")
			.append(TYPE_TAG).append("=")
			.append(type);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN:
			param.append(USERID_TAG).append("=")
			.append(userid).append("&")
			.append(MEDIAID_TAG).append("=")
			.append(mediaid);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_VIA_LOCAL:
			// The local subscription list is sent under the mediaid key, not under a key of its
			// own.
			param.append(MEDIAID_TAG).append("=")
			.append(localsubscribelist);
			break;
		case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST_MORE://获取更多杂志的专题列表
			// This branch matches the five-argument constructor. For example, c "x", userid "7",
			// pc 20 and pn 1 give "c=x&userid=7&pc=20&pn=1".
			param.append(C_TAG).append("=")
			.append(c).append("&")
			.append(USERID_TAG).append("=")
			.append(userid).append("&")
			.append(PC_TAG).append("=")
			.append(pc).append("&")
			.append(PN_TAG).append("=")
			.append(pn);
			break;
		default:
			break;
		}
		
		return param.toString().trim();
	}
	
	//userid 非空时，用 Utility 中保存的登录信息拼接 cookie，供各个构造方法初始化
	private void initCookie() {
		// A null or empty userid leaves cookie untouched. Otherwise the four values are joined
		// with ';', so userid "7" starts the cookie with "userid=7;userToken=". The Utility values
		// are read at construction, so a later change to them does not reach a package already
		// built.
		if (userid != null && userid.length() > 0) {
			cookie = "userid=" + userid + ";userToken=" + Utility.USER_TOKEN
					+ ";snapCookie=" + Utility.SNAPCOOKIE + ";loginStateCookie="
					+ Utility.LOGINSTATECOOKIE;
		}
	}
	
	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}
	
}

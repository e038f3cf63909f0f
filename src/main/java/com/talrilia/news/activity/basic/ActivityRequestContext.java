/*
 * Holds the parameters of one outgoing request and the raw bytes of its response, in a single
 * serializable object. Callers build it with a request id (and optionally an ids string), fill in
 * only the fields their feature needs, and request code reads them back through the getters. The
 * hook methods getRequestMethod, getRequestData, getPostParams, getBitmapDatas, getData and
 * headerSize return null or 0 here, so anything meaningful from them must come from an override.
 * Response bytes passed to setTempData are read once by either requestSplit or getDataToStr, and
 * each of these clears the buffer after reading it.
 */
package com.talrilia.news.activity.basic;

import android.graphics.Bitmap;

import com.talrilia.news.com.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发送请求时候的上下文，每个不同的业务类型对应不同的请求上下文
 */
public class ActivityRequestContext implements Serializable {
	/**
	 * Fixed serialization id, so saved or passed instances of this class stay compatible as long
	 * as the field layout is kept compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public and also reachable through getRequestID and setRequestID(int); both routes read and
	 * write this same field.
	 */
	public int requestID;
	/**
	 * Set only by the two-argument constructor or by direct assignment; nothing in this class
	 * reads it.
	 */
	public String ids;
	public String code;
	/**
	 * Starts at -1, so a value of -1 from getState means setState has never been called on this
	 * context.
	 */
	protected int state = -1;

	/**
	 * Raw response payload set through setTempData. Both requestSplit and getDataToStr set it to
	 * null after decoding it, so only the first of those calls sees the data and any later call
	 * returns null.
	 */
	protected byte[] tempData;

	static final public String SHARE_NEWS = "SHARE";
	/**
	 * Key names for the map that getBitmapDatas can return; the base getBitmapDatas returns null,
	 * so these keys only matter when an override builds that map.
	 */
	public static final String BITMAP_NAME = "name";

	public static final String BITMAP_BINARY_DATA = "bitmap_data";

	/**
	 * Method tokens that getRequestMethod can return; the base getRequestMethod returns null
	 * instead of any of them.
	 */
	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_HTTPS_GET = "HTTPSGET";
	public static final String REQUEST_POST = "POST";

	/**
	 * Protected and exposed only through getCookie, with no setter in this class. It is a separate
	 * field from cookies below, and the two are never synchronized.
	 */
	protected String cookie;

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	/**
	 * The hx-prefixed fields are plain request parameters. Each one is stored and returned
	 * unchanged, with no validation or defaulting beyond Java's null for strings.
	 */
	private String hxurl;
	private String hxnewstitle;
	private String hxnewscontent;
	private String hxchannelid;

	private String articlesource;
	private String articleid;

	private String parentid;
	private String commentid;

	private String lastcommentid;

	public String getHxpageindex() {
		return hxpageindex;
	}

	public void setHxpageindex(String hxpageindex) {
		this.hxpageindex = hxpageindex;
	}

	public String getHxcommentcontent() {
		return hxcommentcontent;
	}

	public void setHxcommentcontent(String hxcommentcontent) {
		this.hxcommentcontent = hxcommentcontent;
	}

	private String hxcommenttype;
	private String hxcommentpagesize;
	private String hxpageindex;
	private String hxcommentcontent;

	public String getHxurl() {
		return hxurl;
	}

	public void setHxurl(String hxurl) {
		this.hxurl = hxurl;
	}

	public String getHxnewstitle() {
		return hxnewstitle;
	}

	public void setHxnewstitle(String hxnewstitle) {
		this.hxnewstitle = hxnewstitle;
	}

	public String getHxnewscontent() {
		return hxnewscontent;
	}

	public void setHxnewscontent(String hxnewscontent) {
		this.hxnewscontent = hxnewscontent;
	}

	public String getHxchannelid() {
		return hxchannelid;
	}

	public void setHxchannelid(String hxchannelid) {
		this.hxchannelid = hxchannelid;
	}

	public String getArticlesource() {
		return articlesource;
	}

	public void setArticlesource(String articlesource) {
		this.articlesource = articlesource;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getHxcommenttype() {
		return hxcommenttype;
	}

	public void setHxcommenttype(String hxcommenttype) {
		this.hxcommenttype = hxcommenttype;
	}

	public String getHxcommentpagesize() {
		return hxcommentpagesize;
	}

	public void setHxcommentpagesize(String hxcommentpagesize) {
		this.hxcommentpagesize = hxcommentpagesize;
	}

	public String getLastCommentID() {
		return lastcommentid;
	}

	public void setLastCommentID(String lastcommentid) {
		this.lastcommentid = lastcommentid;
	}

	/**
	 * Request cookies with both a getter and a setter. They are independent of the protected
	 * cookie field that getCookie returns.
	 */
	private String cookies;

	/**
	 * 获取请求附带的Cookies
	 * 
	 * @return
	 */
	public String getCookies() {
		return cookies;
	}

	/**
	 * 设置请求附带的cookies
	 * 
	 * @param cookies
	 *            新的cookies
	 */
	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	// 应用版本
	private String hxappversion;

	private String hxappname;

	// 应用名称
	public String getHxappname() {
		return hxappname;
	}

	// 应用名称
	public void setHxappname(String hxappname) {
		this.hxappname = hxappname;
	}

	// 应用版本
	public String getHxappversion() {
		return hxappversion;
	}

	// 应用版本
	public void setHxappversion(String hxappversion) {
		this.hxappversion = hxappversion;
	}

	private String hxdeviceuid;
	private String hxdevicetoken;
	private String hxdeviceversion;
	private String hxdevicename;
	private String hxdevicemodel;
	/**
	 * Defaults to false, so the push flag is off until setHxispush(true) is called.
	 */
	private boolean hxispush;

	public String getHxdeviceuid() {
		return hxdeviceuid;
	}

	public void setHxdeviceuid(String hxdeviceuid) {
		this.hxdeviceuid = hxdeviceuid;
	}

	public String getHxdevicetoken() {
		return hxdevicetoken;
	}

	public void setHxdevicetoken(String hxdevicetoken) {
		this.hxdevicetoken = hxdevicetoken;
	}

	public String getHxdeviceversion() {
		return hxdeviceversion;
	}

	public void setHxdeviceversion(String hxdeviceversion) {
		this.hxdeviceversion = hxdeviceversion;
	}

	public String getHxdevicename() {
		return hxdevicename;
	}

	public void setHxdevicename(String hxdevicename) {
		this.hxdevicename = hxdevicename;
	}

	public String getHxdevicemodel() {
		return hxdevicemodel;
	}

	public void setHxdevicemodel(String hxdevicemodel) {
		this.hxdevicemodel = hxdevicemodel;
	}

	public boolean isHxispush() {
		return hxispush;
	}

	public void setHxispush(boolean hxispush) {
		this.hxispush = hxispush;
	}

	private String hxclientid;

	// 个股视讯参数开始
	private int f10type;

	public int getF10type() {
		return f10type;
	}

	public void setF10type(int f10type) {
		this.f10type = f10type;
	}

	private String hxtype;
	private String hxstockcodes;

	public String getHxtype() {
		return hxtype;
	}

	public void setHxtype(String hxtype) {
		this.hxtype = hxtype;
	}

	public String getHxstockcodes() {
		return hxstockcodes;
	}

	public void setHxstockcodes(String hxstockcodes) {
		this.hxstockcodes = hxstockcodes;
	}

	/**
	 * Holds a reference to the Bitmap rather than a copy, so a caller that recycles the bitmap
	 * affects this context too.
	 */
	private Bitmap bitmap;

	private String title;
	private String url;
	private String tabId;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getHxclientid() {
		return hxclientid;
	}

	public void setHxclientid(String hxclientid) {
		this.hxclientid = hxclientid;
	}

	// 搜索
	private int mediashow_pc;
	/**
	 * Paging pair for the media search. Both start at 0 and are stored exactly as given, with no
	 * range checks.
	 */
	private int mediashow_pn;

	private String mediashow_id;
	private String mediashow_media;
	private String mediashow_c;
	private String mediashow_kw;
	private String mediashow_userid;
	private String mediashow_mediaid;
	private String mediashow_type;
	private String mediashow_time;

	/**
	 * Exposed through get_/set_mediashow_localsubscribelist even though the field itself has no
	 * mediashow prefix.
	 */
	private String localsubscribelist;

	public int get_mediashow_pc() {
		return mediashow_pc;
	}

	public void set_mediashow_pc(int mediashow_pc) {
		this.mediashow_pc = mediashow_pc;
	}

	public int get_mediashow_pn() {
		return mediashow_pn;
	}

	public void set_mediashow_pn(int mediashow_pn) {
		this.mediashow_pn = mediashow_pn;
	}

	public String get_mediashow_id() {
		return mediashow_id;
	}

	public void set_mediashow_id(String mediashow_id) {
		this.mediashow_id = mediashow_id;
	}

	public String get_mediashow_media() {
		return mediashow_media;
	}

	public void set_mediashow_media(String mediashow_media) {
		this.mediashow_media = mediashow_media;
	}

	public String get_mediashow_c() {
		return mediashow_c;
	}

	public void set_mediashow_c(String mediashow_c) {
		this.mediashow_c = mediashow_c;
	}

	public String get_mediashow_kw() {
		return mediashow_kw;
	}

	public void set_mediashow_kw(String mediashow_kw) {
		this.mediashow_kw = mediashow_kw;
	}

	public String get_mediashow_userid() {
		return mediashow_userid;
	}

	public void set_mediashow_userid(String mediashow_userid) {
		this.mediashow_userid = mediashow_userid;
	}

	public String get_mediashow_mediaid() {
		return mediashow_mediaid;
	}

	public void set_mediashow_mediaid(String mediashow_mediaid) {
		this.mediashow_mediaid = mediashow_mediaid;
	}

	public String get_mediashow_type() {
		return mediashow_type;
	}

	public void set_mediashow_type(String mediashow_type) {
		this.mediashow_type = mediashow_type;
	}

	public String get_mediashow_time() {
		return mediashow_time;
	}

	public void set_mediashow_time(String mediashow_time) {
		this.mediashow_time = mediashow_time;
	}

	public String get_mediashow_localsubscribelist() {
		return localsubscribelist;
	}

	public void set_mediashow_localsubscribelist(String ls) {
		this.localsubscribelist = ls;
	}

	// 博客搜索
	private String hxmt;
	private String hxkw;
	/**
	 * Int search parameters default to 0; the string ones beside them default to null.
	 */
	private int hxpid;
	private int hxpc;
	private int hxpn;
	private int hxst;
	private String hxspid;
	private String hxsw;
	private String hxch;

	/**
	 * Kept apart from page below; the two page values are separate fields and never synchronized.
	 */
	private int pageNum;

	public String getHxmt() {
		return hxmt;
	}

	public void setHxmt(String hxmt) {
		this.hxmt = hxmt;
	}

	public String getHxkw() {
		return hxkw;
	}

	public void setHxkw(String hxkw) {
		this.hxkw = hxkw;
	}

	public int getHxpid() {
		return hxpid;
	}

	public void setHxpid(int hxpid) {
		this.hxpid = hxpid;
	}

	public int getHxpc() {
		return hxpc;
	}

	public void setHxpc(int hxpc) {
		this.hxpc = hxpc;
	}

	public int getHxpn() {
		return hxpn;
	}

	public void setHxpn(int hxpn) {
		this.hxpn = hxpn;
	}

	public int getHxst() {
		return hxst;
	}

	public void setHxst(int hxst) {
		this.hxst = hxst;
	}

	public String getHxspid() {
		return hxspid;
	}

	public void setHxspid(String hxspid) {
		this.hxspid = hxspid;
	}

	public String getHxsw() {
		return hxsw;
	}

	public void setHxsw(String hxsw) {
		this.hxsw = hxsw;
	}

	public String getHxch() {
		return hxch;
	}

	public void setHxch(String hxch) {
		this.hxch = hxch;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private String hxid;

	public String getHxid() {
		return hxid;
	}

	public void setHxid(String hxid) {
		this.hxid = hxid;
	}

	/**
	 * 构造方法
	 */
	public ActivityRequestContext() {

	}

	/**
	 * Sets only requestID and leaves ids null.
	 */
	public ActivityRequestContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * Sets requestID and ids together; every other field keeps its default.
	 */
	public ActivityRequestContext(int requestID, String ids) {
		this.requestID = requestID;
		this.ids = ids;
	}

	/**
	 * 获取消息集合中每条长度描述信息所占的字节数
	 * 
	 * @return
	 */
	public int headerSize() {
		// Returns 0, the value of HEADER_EMPTY, so the base context declares no length prefix per
		// message entry. Returning HEADER_LEN, HEADER_LEN_STATE or HEADER_LEN_NUM_STATE instead
		// selects a prefix of 1, 2 or 3 bytes.
		return 0;
	}

	/**
	 * Returns null here rather than one of the REQUEST_ constants.
	 */
	public String getRequestMethod() {
		return null;
	}

	public String getRequestData() {
		return null;
	}

	/**
	 * Returns null here; declared to throw so that a version which parses the response can
	 * propagate failures.
	 */
	public Object getData() throws Exception {
		return null;
	}

	/**
	 * 各种请求的状态
	 * 
	 * @param state
	 *            状态
	 */
	public void setState(int state) {
		// Overwrites the initial -1 with no check, so any int, including -1 again, is accepted.
		this.state = state;
	}

	/**
	 * Returns null here, meaning no form parameters.
	 */
	public HashMap<String, String> getPostParams() {
		return null;
	}

	private String worldMarketType;

	public String getWorldMarketType() {
		return worldMarketType;
	}

	/**
	 * 获取bitmap数据.
	 * 
	 * @return
	 */
	public HashMap<String, Object> getBitmapDatas() {
		// Returns null here; a non-null map would be keyed by BITMAP_NAME and BITMAP_BINARY_DATA.
		return null;
	}

	protected static final String PARAMETER_SEPARATOR = "&";
	protected static final String NAME_VALUE_SEPARATOR = "=";

	/**
	 * Possible return values for headerSize: the number of bytes used to describe the length of
	 * each entry in a message set.
	 */
	static final public int HEADER_EMPTY = 0;
	// 消息集合中每条长度描述信息所占的字节数——1字节
	static final public int HEADER_LEN = 1;

	// 消息集合中每条长度描述信息所占的字节数——2字节
	static final public int HEADER_LEN_STATE = 2;

	// 消息集合中每条长度描述信息所占的字节数——3字节
	static final public int HEADER_LEN_NUM_STATE = 3;

	/**
	 * Stores the array reference without copying it. A later requestSplit or getDataToStr drops
	 * that reference but leaves the caller's array untouched.
	 */
	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setWorldMarketType(String worldMarketType) {
		this.worldMarketType = worldMarketType;
	}

	private String fundFlowType;

	public String getFundFlowType() {
		return fundFlowType;
	}

	public int getState() {
		return state;
	}

	/**
	 * 获取Cookie
	 * 
	 * @return Cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * Instance fields rather than static constants, and not final, so an instance can swap the
	 * record separator (A) or field separator (B) before requestSplit runs.
	 */
	protected String COMPARTA = ";";
	protected String COMPARTB = ",";

	/**
	 * Turns the response into rows and columns. It decodes tempData as UTF-8, clears the buffer,
	 * splits the text on COMPARTA into rows, then splits each row on COMPARTB into columns. With a
	 * split that breaks at every delimiter, "a,b;c" gives rows ["a","b"] and ["c"]. It returns
	 * null when no data was set, when the data was already consumed, when decoding gives null or
	 * "", or when the row split gives null.
	 */
	protected String[][] requestSplit() throws Exception {
		if (tempData != null) {
			String responseData = CommonUtils.toUTF8Str(tempData);
			// The buffer is released before the empty check, so even a payload that decodes to an
			// empty string is gone after this call.
			tempData = null;
			if (responseData == null || "".equals(responseData)) {
				return null;
			}
			String[] tempSplit = CommonUtils.split(responseData, COMPARTA);
			if (tempSplit == null) {
				return null;
			}
			// The result is jagged: each row keeps whatever number of columns its own split
			// produced, and a row may be null if CommonUtils.split returns null for it.
			String[][] result = new String[tempSplit.length][];
			for (int ii = 0; ii < result.length; ii++) {
				result[ii] = CommonUtils.split(tempSplit[ii], COMPARTB);
			}
			return result;
		}
		return null;
	}

	public void setFundFlowType(String fundFlowType) {
		this.fundFlowType = fundFlowType;
	}

	/**
	 * These four ranking fields have setters and getters grouped separately from one another, but
	 * each setter still just stores its value.
	 */
	private int templetType;// 获取类型 0：功能类 和 1：媒体类功能
	private int rankType;// 获取方式 0：网友排行 1：媒体排行
	/**
	 * Page 0 changes the meaning of count, per the comments here. Nothing in this class enforces
	 * that rule; it is left to whoever reads these values.
	 */
	private int page;// 第几页 如果page为第0页，表示全部
	private int count;// 一页中i多少个 如果page为第0页，count是总个数

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTempletType() {
		return templetType;
	}

	public int getRankType() {
		return rankType;
	}

	public int getPage() {
		return page;
	}

	public int getCount() {
		return count;
	}

	private String blogstockName;// 仓位资讯名称
	private String blogstockCode;

	public String getBlogstockName() {
		return blogstockName;
	}

	public void setBlogstockName(String blogstockName) {
		this.blogstockName = blogstockName;
	}

	public String getBlogstockCode() {
		return blogstockCode;
	}

	public void setBlogstockCode(String blogstockCode) {
		this.blogstockCode = blogstockCode;
	}

	public void setRequestID() {

	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * 是否需要刷新数据
	 */
	private boolean isNeedRefresh;

	/**
	 * @return isNeedRefresh 是否需要刷新数据
	 */
	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	/**
	 * @param isNeedRefresh
	 *            是否需要刷新数据
	 */
	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

	/********************************************** SuperFundActivity主页参数 *********************************************************/
	/**
	 * 板块
	 */
	private int block;

	/**
	 * 排序
	 */
	private int sort;

	/**
	 * 起始索引
	 */
	private int startIndex;

	/**
	 * 结束索引
	 */
	private int endIndex;

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	/**
	 * Declared after its accessors, which Java allows; it still defaults to null.
	 */
	private String newsType;

	/**
	 * 索引
	 */
	public int number;

	/********************************************** QuotationActivity主页参数 *********************************************************/

	/**
	 * 搜索内容
	 */
	private String searchStr;

	/**
	 * innerCode
	 */
	private String innerCode;

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	/********************************************** QuotationDetailsActivity主页参数 *********************************************************/
	/**
	 * 时间线
	 */
	private int timeType;

	/**
	 * 辅助图
	 */
	private int capability;
	/**
	 * 日: 20150115 周:2015~03 月:2015~05
	 */
	private String klDate;

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getCapability() {
		return capability;
	}

	public void setCapability(int capability) {
		this.capability = capability;
	}

	public String getKlDate() {
		return klDate;
	}

	public void setKlDate(String klDate) {
		this.klDate = klDate;
	}

	/********************************************** LoginActivity主页参数 *********************************************************/
	private String username;
	private String password;
	private String email;
	private String mobile;
	private String content;
	private String feedbackEmail;
	private String usertoken;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFeedbackEmail() {
		return feedbackEmail;
	}

	public void setFeedbackEmail(String email) {
		this.feedbackEmail = email;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	/********************************************** ShareNewsActivity主页参数 *********************************************************/
	private String newsId;
	private String date;
	/**
	 * Public and also reachable through getType and setType; both routes hit this same field.
	 */
	public int type;
	private String multiCode;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMultiCode() {
		return multiCode;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	/********************************************** ShareToQWeiboActivity主页参数 *********************************************************/
	private String stockCode;
	private String stockName;
	private String stockMark;
	private String stockversion;
	/**
	 * Defaults to 0L until setTimeStamp is called; no clock is read here.
	 */
	private long timeStamp;

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public String getStockversion() {
		return stockversion;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/********************************************** UserReceiveActivity主页参数 *********************************************************/

	/**
	 * 收件箱类型 1：回复@我的， 2：最新提到， 3：回复我的评论， 4：私信
	 */
	private int reportType;

	/**
	 * 请求页数
	 */
	private int reportPage;

	/**
	 * 请求条目数
	 */
	private int reportCount;

	/**
	 * 删除信息id
	 */
	private int reportId;

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public int getReportPage() {
		return reportPage;
	}

	public void setReportPage(int reportPage) {
		this.reportPage = reportPage;
	}

	public int getReportCount() {
		return reportCount;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	/********************************************** BlogContentActivity主页参数 *********************************************************/
	private List<Integer> idList = new ArrayList<Integer>();

	public void setIdList(List<Integer> idList) {
		this.idList = idList;
	}

	public List<Integer> getIdList() {
		return idList;
	}

	/********************************************** MyRecommendedFriendActivity主页参数 ******************************************************/
	/**
	 * 分组id
	 */
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 删除内容
     */
    private String delCodes;

    public String getDelCodes() {
        return delCodes;
    }

    public void setDelCodes(String delCodes) {
        this.delCodes = delCodes;
    }

	/********************************************** BlogListByConValueActivity主页参数 ******************************************************/
    // 方案id
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 按指定编码创建字符串.
     * 
     * @return 按指定编码得到的字符串
     * 
     * @throws Exception
     *             构造过程中发生的异常
     * */
    public String getDataToStr(String encoding) throws Exception {
        if (tempData != null && tempData.length > 0) {
            StringBuffer sbf = new StringBuffer();
            sbf.append(CommonUtils.toStr(tempData, encoding));
            tempData = null;
            // Only asks the VM to collect the buffer that was just released; the JVM may ignore
            // the request, and it does not change the returned string.
            System.gc();
            return sbf.toString();
        }
        return null;
    }

    /********************************************** MediaGroupListActivity主页参数 ******************************************************/

    private int managerType;

    /**
     * Defaults to 0 and is stored as given.
     */
    public int getManagerType() {
        return managerType;
    }

    public void setManagerType(int managerType) {
        this.managerType = managerType;
    }

    /********************************************** MediaGroupListDetailActivity主页参数 ******************************************************/

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /********************************************** GuideActivity主页参数 **********************************************************/
    
    private String platformType;
    
    /**
     * Stored as given, defaulting to null.
     */
    public String getPlatformType() {
        return platformType;
    }
    
    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}

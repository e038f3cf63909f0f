/*
 * Maps numeric command ids, which are Android string resource ids, to server URLs and then sends
 * the request. processPackage builds a full URL for a DataPackage from a host constant and an
 * endpoint path chosen in one large switch. It then picks GET, HTTPS GET, share POST or plain POST
 * on a new HttpClient, based on the package's request method. When Utility.systemConnection equals
 * the CMWAP proxy option, CMWAP_PROXY replaces both the scheme and the host, and only the path
 * follows it. getUrl returns just the bare host a command id maps to. For K-line ids it reads the
 * static kLineIndex that processPackage last set, so its answer follows the most recent K-line
 * request.
 */
package com.talrilia.news.network;

import com.talrilia.news.R;
import com.talrilia.news.activity.WeiboShareLoginActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.com.data.request.NewsListPackage;
import com.talrilia.news.com.data.request.TimeContentPackage;

/**
 * Holds only static state: host constants, the proxy prefix, and kLineIndex, which processPackage
 * writes and getUrl reads.
 */
public class Network {
	
	/**
	 * Package-private host used by the .cc endpoints (tips list, news list, news detail, video
	 * detail, video list, picture list); VIDEOLIST_URL and PHOTOLIST_URL below hold the same host
	 * text.
	 */
	static final String DOMAIN_WAPI = "wapi.newsportal.example";
	public static final String WAPSERVER_URL = "info.wiapi.newsportal.example";
	public static final String GOLD_URL = "wiapi.newsportal.example";//金市
	public static final String JPUSH_URL = "mtrack.newsportal.example";
	public static final String NEWSMARKET_ODF_URL = "wiapi.newsportal.example";//国际金融
	public static final String NEWSMARKET_FOREX_URL = "wiapi.newsportal.example";//外汇资讯
	public static final String NEWSMARKET_FUND_URL = "wiapi.newsportal.example";//基金资讯
	public static final String VIDEOPHOTOMENU_URL = "wiapi.newsportal.example";//视频图片频道菜单
	public static final String RD_URL = "wiapi.newsportal.example";//日度
	public static final String FUND_URL = "quote.wiapi.newsportal.example";
	public static final String TEST_UPDATE_URL = "wiapi.newsportal.example";
	public static final String TEST_FQ_URL = "data.wiapi.newsportal.example";
	public static final String NEWSDETAIL_URL = "wiapi.newsportal.example";
	public static final String NEWSDETAIL_URL_TEST = "wiapi.newsportal.example";
	public static final String NEWSLIST_URL = "wiapi.newsportal.example";
	public static final String VIDEOLIST_URL = "wapi.newsportal.example";//新闻白哦频道视频列表
	public static final String PHOTOLIST_URL = "wapi.newsportal.example";//新闻白哦频道图片列表
	public static final String LOGINANDREG_URL = "reg.newsportal.example";
	public static final String MYGOODS_URL = "mymoney.tool.newsportal.example/2012/rest";
	public static final String FOREX_QUOTES_URL = "forex.wiapi.newsportal.example";//外汇报价
	public static final String CHECKLOGIN_URL = "reg.tool.newsportal.example";
	public static final String BLOG_URL = "t.newsportal.example";
	public static final String WIAPI_URL = "wiapi.newsportal.example";
	public static final String WIDGET_NEWSLIST_URL = "wiapi.newsportal.example";
	public static final String FUTURES_URL = "ftquote.wiapi.newsportal.example";
	
	public static final String HK_STOCK_URL = "hkquote.wiapi.newsportal.example";//港股
	public static final String LOG_URL = "app.utrack.newsportal.example";
	public static final String STOCK_URL = "quote.wiapi.newsportal.example";//沪深
	public static final String NEWS_PUSH = "mtrack.newsportal.example";//新闻推送
	public static final String NEWS_STOCKCODE_TO_INNERCODE = "wiapi.newsportal.example";
	//专栏地址
	public static final String SPECIALNEWS_LIST = "wap.newsportal.example";
	public static final String SHARE_WEIBO = "api.t.newsportal.example";
	public static final String NEWS_COMMENT_URL = "comment.tool.newsportal.example";//评论
	/**
	 * A path rather than a host: COMMAND_HWPUSH appends it after either NEWS_PUSH or the proxy
	 * prefix.
	 */
	public static final String SINGLEFUND_HWPUSH = "/track/ajnews.php";

	/**
	 * 设置手机网络的代理
	 */
	public static final String CMWAP_PROXY = "http://10.0.0.172";

	/**
	 * Written only by the K-line branch of processPackage and read only by getUrl; being static,
	 * it keeps the value from the last K-line request of any caller, and until one runs it is 0,
	 * which routes to STOCK_URL.
	 */
	private static int kLineIndex = 0; // 沪深及黄金取值为0，港股为1，股指为2

	/**
	 * 处理数据请求
	 */
	public static void processPackage(DataPackage pack) throws Exception {
		// A package whose id matches no case below leaves urlStr empty, which the check after the
		// switch turns into an exception.
		int commandId = pack.getRequestID();
		// Each case appends the proxy prefix, or a scheme plus a host, before a path; this order
		// matters because every path literal starts with a slash.
		StringBuffer urlStr = new StringBuffer();
		// Set only by cases that pick the endpoint before appending it; cases that append a
		// literal path leave it null.
		String modle = null;
		switch (commandId) {// 根据命令ID 修改对应的域

		case R.string.COMMAND_FUND_OPEN:
		case R.string.COMMAND_FUND_CLOSE:
		case R.string.COMMAND_BOND_COUNTRY:
		case R.string.COMMAND_BOND_ENTERPRISE:
		case R.string.COMMAND_BOND_FINANCE:
		case R.string.COMMAND_BOND_CONVERT:
			modle = "v3/riseFall";
			// This proxy test repeats in nearly every case: in proxy mode only CMWAP_PROXY goes
			// in, and the real host is left out of the URL.
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FUND_URL);
			}
			urlStr.append("/").append(modle);
			break;
		// FUND_URL holds the same host text as STOCK_URL, so fund real-time data resolves to the
		// same URL as COMMAND_LAYOUT_RT.
		case R.string.COMMAND_FUND_RT:
			modle = "v3/stockShare";
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FUND_URL);
			}
			urlStr.append("/").append(modle);
			break;
		// Same URL as COMMAND_STOCK_OFFER, because both hosts hold the same text and both use
		// /v3/fiveDish.
		case R.string.COMMAND_FUND_OFFER:
			modle = "v3/fiveDish";
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FUND_URL);
			}
			urlStr.append("/").append(modle);
			break;

		// The first-page and MORE variants of the pushed list get the identical .cc URL.
		case R.string.NEWS_PUSH_NEWSLIST:
		case R.string.NEWS_PUSH_NEWSLISTMORE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			urlStr.append("/Api_tipsList.cc");
			break;

		// Search and search-more both resolve to /news/search.php on WIAPI_URL.
		case R.string.NEWS_SEARCH_NEWSLIST:
		case R.string.NEWS_SEARCH_NEWSLISTMORE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/").append("search.php");
			break;
		// A search hit's detail comes from getcont.php rather than the .cc detail endpoint.
		case R.string.NEWS_SEARCH_NEWSDETAIL:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/").append("getcont.php");
			break;

		case R.string.NEWS_COMMAND_WAPINEWSLIST:
		case R.string.NEWS_COMMAND_WAPINEWSLISTMORE:
		case R.string.NEWS_COMMAND_WIDGET_NEWSLIST:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			urlStr.append("/Api_newsList.cc");
			break;
		// Same URL as NEWS_COMMAND_NEWSDETAIL further down; both reach /Api_newsDetail.cc.
		case R.string.NEWS_COMMAND_WAPINEWSDETAIL:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			urlStr.append("/Api_newsDetail.cc");
			break;
		case R.string.NEWS_COMMAND_SPECIALNEWSLIST:

			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(SPECIALNEWS_LIST);
			}
			// The special-column endpoint sits under a /2.0/ path segment on its own host.
			urlStr.append("/2.0/").append(("special_mobile_interface.jsp"));
			break;

		// Fourteen media-show commands share one host and the /news/ prefix; the PHP file is
		// chosen just below.
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST_MORE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN:
		case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST_MORE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_MORE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_VIA_LOCAL:
			// 每种媒体秀请求对应不同的接口
			if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES) {
				modle = "media_show_top.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST) {
				modle = "media_show_newslist.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE) {
				modle = "get_media_msgid.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST
					|| commandId == R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST
					|| commandId == R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST_MORE) {
				modle = "media_show_category.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH) {
				modle = "media_show_search.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE) {
				modle = "media_show_order.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN) {
				modle = "media_show_sync.php";
			} else if (commandId == R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST
					|| commandId == R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_MORE) {
				modle = "media_show_mymedia.php";
			} else {
				modle = "media_show_newest.php";
			}
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(WIAPI_URL);
			}
			// The file chosen above is appended only here, so every media-show URL takes the form
			// host/news/file.
			urlStr.append("/news/").append(modle);
			break;
		// The preview-picture and focus-picture endpoints differ only in the file name under
		// /news/.
		case R.string.NEWS_COMMAND_PREPICS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/prepics.php");
			break;
		case R.string.NEWS_COMMAND_FOCUSPIC:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/focuspic.php");
			break;
		// Both first-page and more requests use getlist4.0.php on NEWSLIST_URL.
		case R.string.NEWS_COMMAND_NEWSLIST:
		case R.string.NEWS_COMMAND_NEWSLISTMORE:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(NEWSLIST_URL);
			}
			urlStr.append("/news/").append("getlist4.0.php");
			break;
		// Video and photo menus get the same getconf.php URL.
		case R.string.NEWS_COMMAND_VIDEOMENU:
		case R.string.NEWS_COMMAND_PHOTOMENU:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(VIDEOPHOTOMENU_URL);
			}
			
			urlStr.append("/news/").append("getconf.php");
			break;
		case R.string.COMMAND_HWPUSH:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(NEWS_PUSH);
			}
			urlStr.append(SINGLEFUND_HWPUSH);
			break;
		case R.string.NEWS_COMMAND_NEWSDETAIL:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			urlStr.append("/Api_newsDetail.cc");
			break;
		// Video detail uses a separate .cc endpoint from news detail on the same host.
		case R.string.NEWS_COMMAND_VIDEONEWSDETAIL:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			urlStr.append("/Api_videoDetail.cc");
			break;
		case R.string.NEWS_COMMAND_VIDEOLIST:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			
			urlStr.append("/Api_videoList.cc");
			break;
		case R.string.NEWS_COMMAND_PHOTOLIST:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(DOMAIN_WAPI);
			}
			
			urlStr.append("/Api_picList.cc");
			break;

		// The three market feeds use three constants that hold the same host text, so all three
		// URLs are identical and end in /hq/getdata.php.
		case R.string.NEWS_COMMAND_MARKET_ODF:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(NEWSMARKET_ODF_URL);
			}
			urlStr.append("/hq/").append("getdata.php");
			break;
		case R.string.NEWS_COMMAND_MARKET_FOREX:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(NEWSMARKET_FOREX_URL);
			}
			urlStr.append("/hq/").append("getdata.php");
			break;
		case R.string.NEWS_COMMAND_MARKET_FUND:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(NEWSMARKET_FUND_URL);
			}
			urlStr.append("/hq/").append("getdata.php");
			break;
		// Converts stock codes to inner codes via /stock/transcode.php.
		case R.string.NEWS_COMMAND_CHANGEINNERCODE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(NEWS_STOCKCODE_TO_INNERCODE);
			}
			urlStr.append("/stock/").append("transcode.php");
			break;

		// All three forex code-list ids share /gb/forex/sortlist.
		case R.string.COMMAND_FOREX_BASECODE:
		case R.string.COMMAND_FOREX_CROSSCODE:
		case R.string.COMMAND_FOREX_ALLCODE://外汇本地搜索
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FOREX_QUOTES_URL);
			}
			urlStr.append("/gb/forex/sortlist");
			break;
			
		// The data host serves gzip files: goods and block data each have an original.txt.gz for
		// the full set and an add.txt.gz for additions.
		case R.string.COMMAND_LOCALSEARCH_ORIGINAL://下载的压缩文件
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(TEST_FQ_URL);
			}
			urlStr.append("/goods/original.txt.gz");
			break;
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(TEST_FQ_URL);
			}
			urlStr.append("/goods/add.txt.gz");
			break;
		case R.string.COMMAND_ALL_BLOCK://板块数据
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(TEST_FQ_URL);
			}
			urlStr.append("/block/original.txt.gz");
			break;
		case R.string.COMMAND_SUB_BLOCK:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(TEST_FQ_URL);
			}
			urlStr.append("/block/add.txt.gz");
			break;
		// The forex quote list uses quotelist on the same forex host as sortlist and minute.
		case R.string.COMMAND_RATE_LIST://外汇报价列表
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FOREX_QUOTES_URL);
			}
			urlStr.append("/gb/forex/quotelist");
			break;
		// Intraday and five-day forex trends share /gb/forex/minute.
		case R.string.COMMAND_LAYOUT_RT_FIRST://外汇行情走势 分时图
		case R.string.COMMAND_LAYOUT_RT2://外汇行情 走势 五日
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FOREX_QUOTES_URL);
			}
			urlStr.append("/gb/forex/minute");
			break;

		case R.string.COMMAND_LAYOUT_DPFX:
		case R.string.COMMAND_LAYOUT_ZDPH:
		case R.string.COMMAND_LAYOUT_HSA:
		case R.string.COMMAND_LAYOUT_HA:
		case R.string.COMMAND_LAYOUT_SA:
		case R.string.COMMAND_LAYOUT_ZX:
		case R.string.COMMAND_LAYOUT_CY:

			// Only DPFX uses v2/markRiseFall; ZDPH, HSA, HA, SA, ZX and CY all use v2/riseFall.
			if (commandId == R.string.COMMAND_LAYOUT_DPFX) {
				modle = "v2/markRiseFall";
			} else {
				modle = "v2/riseFall";
			}
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/").append(modle);
			break;
		// ZXG and ZJLL use v3/select, while COMMAND_PMD_MARK further down uses v2/select on the
		// same host.
		case R.string.COMMAND_LAYOUT_ZXG:
		case R.string.COMMAND_LAYOUT_ZJLL:
			modle = "v3/select";
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/").append(modle);
			break;

		case R.string.COMMAND_LAYOUT_YYG:
			// Unlike the other stock layouts, shakestock is served from WIAPI_URL.
			modle = "shakestock";
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/").append(modle);
			break;
		case R.string.COMMAND_LAYOUT_SEARCH:
			modle = "query";
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/").append(modle);
			break;
			
		// One-day intraday stock trend; index trend data uses v3/markShare instead.
		case R.string.COMMAND_LAYOUT_RT://走势 分时图 一日 优选使用的是quote域名
			modle = "v3/stockShare";
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/").append(modle);
			break;
			
		case R.string.COMMAND_LAYOUT_RT_ZS://走势右下角 指数数据优选
			modle = "v3/markShare";
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/").append(modle);
			break;

		// All nine K-line periods share one routing rule that depends on the stock code in the
		// package, not on the period.
		case R.string.COMMAND_LAYOUT_KLINE://k线图
		case R.string.COMMAND_KL_FIVE_MIN://5分钟
		case R.string.COMMAND_KL_FIFTEEN_MIN://15分钟
		case R.string.COMMAND_KL_THIRTY_MIN://30分钟
		case R.string.COMMAND_KL_HOUR://1小时
		case R.string.COMMAND_KL_WEEK://周K线
		case R.string.COMMAND_KL_MONTH://月k线
		case R.string.COMMAND_KL_SEASON://季度K线
		case R.string.COMMAND_KL_YEAR://年K线
			// This cast assumes every K-line id arrives in a TimeContentPackage; any other
			// DataPackage type throws ClassCastException here, before any URL is built.
			TimeContentPackage dataPackage = (TimeContentPackage) pack;
			String stockCode = dataPackage.getStockCode();
			String stockMark = dataPackage.getStockMark();
			
			// In proxy mode the host choice is skipped, but the index and path below are still
			// computed.
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				// The tests run in order, so the IF prefix wins over length: a four-character code
				// "IF01" goes to FUTURES_URL, a five-character "00700" goes to HK_STOCK_URL, and a
				// six-character "600000" reaches the mark test.
				if (stockCode != null && stockCode.startsWith("IF")) { //股指
					urlStr.append("http://").append(FUTURES_URL);
				} else if (stockCode != null && stockCode.length() <= 5) { //港股
					urlStr.append("http://").append(HK_STOCK_URL);
				} else if (stockMark != null
						&& (stockMark.equals("6") || stockMark.equals("7") || stockMark.equals("8"))) { //黄金
					urlStr.append("http://").append(STOCK_URL);
				} else { //正常股票
					urlStr.append("http://").append(STOCK_URL);
				}
			}
			
			// The code tests are repeated outside the proxy check so that kLineIndex and the path
			// are set in both connection modes; getUrl reads that index to return the matching
			// host.
			if (stockCode != null && stockCode.startsWith("IF")) { //股指
				kLineIndex = 2;
				modle = "futureKline";
			} else if(stockCode != null && stockCode.length() <= 5) { //港股
				kLineIndex = 1;
				// The Hong Kong K-line path has no version prefix, unlike the futures path and
				// v3/klineDraw.
				modle = "servlet/kline";
			} else { //正常股票，黄金
				kLineIndex = 0;
				modle = "v3/klineDraw";
			}

			urlStr.append("/").append(modle);
			break;
		// The A-share five-level quote uses /v3/fiveDish, while the Hong Kong quote below uses
		// /v2/servlet/fiveDish on its own host.
		case R.string.COMMAND_STOCK_OFFER://沪深 报价
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/v3/fiveDish");
			break;
		case R.string.COMMAND_HK_STOCK_OFFER://港股报价
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(HK_STOCK_URL);
			}
			urlStr.append("/v2/servlet/fiveDish");
			break;
			
		// The forex K-line comes from the forex host, not from the stock K-line routing above.
		case R.string.COMMAND_LAYOUT_KLINE2:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(FOREX_QUOTES_URL);
			}
			urlStr.append("/gb/forex/kline");
			break;
		case R.string.COMMAND_SOFT_UPDATE:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/version");
			break;
		case R.string.COMMAND_LOGIN:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("https://").append(LOGINANDREG_URL);
			}
			urlStr.append("/wapreg/login.aspx");
			break;
		// Registration uses the same host and https handling as login, on a different path.
		case R.string.COMMAND_REG:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("https://").append(LOGINANDREG_URL);
			}
			urlStr.append("/hexunclient/mobilereg.aspx");
			break;
		// All three stock-list calls build on MYGOODS_URL, which already contains a path segment
		// before the slash added here.
		case R.string.COMMAND_GET_MYGOODS:

			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(MYGOODS_URL);
			}
			urlStr.append("/").append("getmystocklist.aspx");
			break;
		case R.string.COMMAND_ADD_MYGOODS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(MYGOODS_URL);
			}
			urlStr.append("/").append("addmystock.aspx");
			break;
		case R.string.COMMAND_DEL_MYGOODS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(MYGOODS_URL);
			}
			urlStr.append("/").append("removemystock.aspx");
			break;
		case R.string.COMMAND_CHECKLOGIN:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("https://").append(CHECKLOGIN_URL);
			}
			
			urlStr.append("/wapreg/checklogin.aspx");
			break;
		case R.string.COMMAND_NEWS://请求头条新闻
		case R.string.COMMAND_NEWS_PMD:
		case R.string.COMMAND_NEWS_JP:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WAPSERVER_URL);
			}
			// This cast requires a NewsListPackage, and its news sort becomes a path segment; for
			// example, sort "top" gives /mobile/top/run_news_list.xhtml.
			urlStr.append("/mobile/").append(((NewsListPackage)pack).getNewsSort()).append("/run_news_list.xhtml");
			break;
		case R.string.NEWS_COMMAND_SHARE_NEWS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("https://").append(SHARE_WEIBO);
			}
			// The app key goes into the query string here, so for this id the URL ends in ?appKey=
			// followed by that constant's value.
			urlStr.append("/article/new.xml?").append("appKey").append("=")
					.append(WeiboShareLoginActivity.HEXUNAPPKEY);
			break;

		case R.string.NEWS_COMMAND_NEWS_PUSH:
			// Utility.getInstance() runs before the connection check, and its return value is
			// discarded.
			Utility.getInstance();
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(NEWS_PUSH);
			}
			urlStr.append("/track/hnews.php");
			
			break;
		case R.string.COMMAND_NEWS_PUSH:
			// 代理方式下只使用代理地址
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
				break;
			}
			// Direct mode appends the host and the path in one chain; the early break above makes
			// this the one case whose proxy URL is CMWAP_PROXY with no path at all.
			urlStr.append("http://").append(JPUSH_URL).append("/mtrack/track");
			break;
		// Blog-style article content uses getblogcont.php instead of getcont.php.
		case R.string.NEWS_COMMAND_NEWSDETAIL2:
		    if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/").append("getblogcont.php");
			break;
			
		// The track variant of news push uses gnews.php, while NEWS_COMMAND_NEWS_PUSH uses
		// hnews.php on the same host.
		case R.string.NEWS_COMMAND_NEWS_PUSH_TRACK:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(NEWS_PUSH);
			}
			urlStr.append("/track/gnews.php");
			break;
			// 以下都是评论相关内容
		case R.string.COMMAND_SUBMIT_COMMENT:
		case R.string.COMMAND_GET_COMMENT:
		case R.string.COMMAND_SUBMIT_PHOTO_COMMENT:
		case R.string.COMMAND_GET_PHOTO_COMMENT:
		case R.string.COMMAND_SUBMIT_GET_PRAISE:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(NEWS_COMMENT_URL);
			}
			// Both fetch ids map to GetCommentNext.do and praise maps to praise.do; both submit
			// ids, for text and photo comments, fall to PostComment.do.
			if (commandId == R.string.COMMAND_GET_COMMENT || commandId == R.string.COMMAND_GET_PHOTO_COMMENT) {
				urlStr.append("/Comment/GetCommentNext.do");
			} else if (commandId == R.string.COMMAND_SUBMIT_GET_PRAISE) {
				urlStr.append("/Comment/praise.do");
			} else {
				urlStr.append("/Comment/PostComment.do");
			}
			break;
		case R.string.COMMAND_HK_RT:
		case R.string.COMMAND_HK_RT_ZS:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(HK_STOCK_URL);
			}
			
			// The Hong Kong one-day trend maps to stockShare, and COMMAND_HK_RT_ZS maps to
			// markShare.
			if ( commandId == R.string.COMMAND_HK_RT) {//一日
				urlStr.append("/v2/servlet/stockShare");
			} else {//指数
				urlStr.append("/v2/servlet/markShare");
			}
			break;
			
		case R.string.COMMAND_LAYOUT_HKZS://港股指数
		case R.string.COMMAND_LAYOUT_HKZB:
		case R.string.COMMAND_LAYOUT_HKCYB:
		case R.string.COMMAND_LAYOUT_HCG:
		case R.string.COMMAND_LAYOUT_LCG:
		case R.string.COMMAND_LAYOUT_GQG:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(HK_STOCK_URL);
			}
			// Only the Hong Kong index layout uses markRiseFall; the other five Hong Kong layouts
			// use riseFall.
			if (commandId ==R.string.COMMAND_LAYOUT_HKZS) {
				urlStr.append("/v2/servlet/markRiseFall");
			} else {
				urlStr.append("/v2/servlet/riseFall");
			}
			break;
		// These eight layouts append the path literally, and it matches the v2/riseFall chosen for
		// the non-DPFX layouts above.
		case R.string.COMMAND_LAYOUT_HSB:
		case R.string.COMMAND_LAYOUT_HB:
		case R.string.COMMAND_LAYOUT_SB:
		case R.string.COMMAND_LAYOUT_ZJH:
		case R.string.COMMAND_LAYOUT_HOT:
		case R.string.COMMAND_LAYOUT_ICB:
		case R.string.COMMAND_LAYOUT_DY:
		case R.string.COMMAND_LAYOUT_CHENGFEN:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/v2/riseFall");
			break;

		// The futures host serves share, rise/fall and five-level data through three separate
		// unversioned paths.
		case R.string.COMMAND_STOCKFUTURES_RT:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(FUTURES_URL);
			}
			urlStr.append("/futureShare");
			break;
		case R.string.COMMAND_LAYOUT_QZZJS:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(FUTURES_URL);
			}
			urlStr.append("/futureRiseFall");
			break;
		case R.string.COMMAND_STOCKFUTURES_OFFER:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(FUTURES_URL);
			}
			urlStr.append("/futureFiveDish");
			break;
		// Adjusted-price data lives on the data host beside the gzip files, at /fq.
		case R.string.COMMAND_STOCK_FQ://复权数据
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(TEST_FQ_URL);
			}
			urlStr.append("/fq");
			break;
		case R.string.COMMAND_FUTURES_BOND_RT://国债期货
		case R.string.COMMAND_FUTURES_BOND_KL:
		case R.string.COMMAND_FUTURES_BOND_PRICE:
		case R.string.COMMAND_FUTURES_BOND_DEAL:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(FUTURES_URL);
			}
			// Any bond futures id other than RT, KL or PRICE reaches this else, so only
			// COMMAND_FUTURES_BOND_DEAL can produce /bondDeal.
			if (commandId == R.string.COMMAND_FUTURES_BOND_RT) {
				urlStr.append("/bondShare");
			} else if (commandId == R.string.COMMAND_FUTURES_BOND_KL) {
				urlStr.append("/bondKline");
			} else if (commandId == R.string.COMMAND_FUTURES_BOND_PRICE) {
				urlStr.append("/bondPrice");
			} else {
				urlStr.append("/bondDeal");
			}
			break;
		case R.string.COMMAND_PMD_MARK:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(STOCK_URL);
			}
			urlStr.append("/v2/select");
			break;
		// Usage logging goes to its own host at /mobile/log.aspx.
		case R.string.COMMAND_USERANALYSIS:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(LOG_URL);
			}
			urlStr.append("/mobile/log.aspx");
			break;
		// Feedback, world market, fund flow, report list, report content, user id and gold
		// requests all use WIAPI_URL and differ only in path.
		case R.string.COMMAND_FEEDBACK:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/stock/feedbackv2.php");
			break;
		case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/hq/gis.php");
			break;
		case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/stock/vol.php");
			break;
		case R.string.COMMAND_LAYOUT_REPORT:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/reportlist.php");
			break;
		case R.string.COMMAND_LAYOUT_REPORTCONTENT:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/news/getreport.php");
			break;
		case R.string.COMMAND_USERID_REQUEST:
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				urlStr.append(CMWAP_PROXY);
			}else{
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/userkey");
			break;
		case R.string.COMMAND_GOLD_REQUEST:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				urlStr.append(CMWAP_PROXY);
			} else {
				urlStr.append("http://").append(WIAPI_URL);
			}
			urlStr.append("/hq/metal.php");
			break;
		// Unlisted ids append nothing, so url stays empty.
		default:
			break;
		}

		String url = urlStr.toString();
		// When CommonUtils.isNull reports the trimmed URL, the request is refused with an
		// exception that names the id in hex; for example, id 255 would give "error request 0xff".
		if (CommonUtils.isNull(url.trim())) {
			throw new Exception("error request 0x"
					+ Integer.toHexString(commandId));
		}
		// A fresh HttpClient is created on each call; the constant-first equals calls cannot throw
		// on a null method, so a null or unrecognised method falls through to httpPost.
		HttpClient httpClient = new HttpClient();
		if ("GET".equals(pack.getRequestMethod()) ) {
			httpClient.httpGet(url, pack);
		} else if("SHARE".equals(pack.getRequestMethod())){
			// SHARE reads the "user_info" preferences and passes the stored user name and password
			// along with the package.
			SharedPreferencesManager sp = new SharedPreferencesManager();
			sp.readSharedPreferences("user_info");
			httpClient.httpPostShare(url, sp.getUserName(), sp.getPassword(), pack);
		}else if("HTTPS".equals(pack.getRequestMethod())){
			// In proxy mode the URL starts with the http proxy prefix, so an HTTPS request is sent
			// as a plain httpGet instead.
			if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
				httpClient.httpGet(url, pack);
			}else{
				httpClient.httpsGet(url, pack);
			}
		}else {
			httpClient.httpPost(url, pack);
		}
	}

	/**
	 * 根据请求命令id获取对应的url
	 */
	public static String getUrl(int commandId) {
		// Ids with no case, for example COMMAND_NEWS_PUSH, leave url null, and that null is
		// returned; every listed value is a host without a scheme or endpoint path.
		String url = null;
		switch (commandId) {// 根据命令ID 修改对应的域

		case R.string.COMMAND_FUND_OPEN://开放式基金
		case R.string.COMMAND_FUND_CLOSE:
		case R.string.COMMAND_BOND_COUNTRY:
		case R.string.COMMAND_BOND_ENTERPRISE:
		case R.string.COMMAND_BOND_FINANCE:
		case R.string.COMMAND_BOND_CONVERT:
			//基金部分请求域名一直
		case R.string.COMMAND_FUND_RT:
		case R.string.COMMAND_FUND_OFFER:
			// The fund and bond list ids fall through to this assignment along with fund RT and
			// offer.
			url = FUND_URL;
			break;
			
		case R.string.NEWS_COMMAND_SPECIALNEWSLIST:
			url = SPECIALNEWS_LIST;
			break;
			
		// The media-show ids are split across two groups, but both groups end in WIAPI_URL.
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN:
		case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST_MORE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_MORE:
		case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_VIA_LOCAL:
			url = WIAPI_URL;
			break;
			
		// This group mixes media-show, market feed, list, search and picture ids, all of which
		// resolve to WIAPI_URL.
		case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST:
		case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST_MORE:
		case R.string.NEWS_COMMAND_MARKET_ODF:
		case R.string.NEWS_COMMAND_MARKET_FOREX:
		case R.string.NEWS_COMMAND_MARKET_FUND:
		case R.string.NEWS_COMMAND_NEWSLIST:
		case R.string.NEWS_COMMAND_NEWSLISTMORE:
			
		case R.string.NEWS_SEARCH_NEWSDETAIL:
		case R.string.NEWS_SEARCH_NEWSLIST:
		case R.string.NEWS_SEARCH_NEWSLISTMORE:
		case R.string.NEWS_PUSH_NEWSDETAIL:
		case R.string.NEWS_COMMAND_NEWSDETAIL2:
		case R.string.NEWS_COMMAND_PREPICS:
		case R.string.NEWS_COMMAND_FOCUSPIC:
			
			url = WIAPI_URL;
			break;

		case R.string.NEWS_COMMAND_WAPINEWSLIST:
		case R.string.NEWS_COMMAND_WAPINEWSLISTMORE:
		case R.string.NEWS_COMMAND_WAPINEWSDETAIL:
		case R.string.NEWS_PUSH_NEWSLIST:
		case R.string.NEWS_PUSH_NEWSLISTMORE:
			// These ids map to the same .cc host that processPackage uses for them.
			url = DOMAIN_WAPI;
			break;

		case R.string.NEWS_COMMAND_SHARE_NEWS:
			url = SHARE_WEIBO;
			break;
			
		case R.string.NEWS_COMMAND_CHANGEINNERCODE:
			url = NEWS_STOCKCODE_TO_INNERCODE;
			break;
		case R.string.NEWS_COMMAND_VIDEOMENU:
		case R.string.NEWS_COMMAND_PHOTOMENU:
			url = VIDEOPHOTOMENU_URL;
			break;
		case R.string.COMMAND_HWPUSH:
			url = NEWS_PUSH;
			break;
		case R.string.NEWS_COMMAND_NEWSDETAIL:
			url = DOMAIN_WAPI;
			break;
		// Video detail returns VIDEOLIST_URL, whose text equals DOMAIN_WAPI, the host
		// processPackage uses for this id.
		case R.string.NEWS_COMMAND_VIDEONEWSDETAIL:
			url = VIDEOLIST_URL;
			break;
		case R.string.NEWS_COMMAND_VIDEOLIST:
			url = VIDEOLIST_URL;
			break;
		case R.string.NEWS_COMMAND_PHOTOLIST:
			url = PHOTOLIST_URL;
			break;

		case R.string.COMMAND_SOFT_UPDATE:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_LOGIN://登陆地址
			// Only the host is returned here; the https scheme is added only inside
			// processPackage.
			url = LOGINANDREG_URL;
			break;
		case R.string.COMMAND_REG://注册地址
			url = LOGINANDREG_URL;
			break;
		case R.string.COMMAND_GET_MYGOODS:
			// For the stock-list ids the returned value includes MYGOODS_URL's path segment, not
			// just a host.
			url = MYGOODS_URL;
			break;
		case R.string.COMMAND_ADD_MYGOODS:
			url = MYGOODS_URL;
			break;
		case R.string.COMMAND_DEL_MYGOODS:
			url = MYGOODS_URL;
			break;
		case R.string.COMMAND_CHECKLOGIN:
			url = CHECKLOGIN_URL;
			break;
		case R.string.COMMAND_NEWS://请求头条新闻
		case R.string.COMMAND_NEWS_PMD:
		case R.string.COMMAND_NEWS_JP:
			url = WAPSERVER_URL;
			break;
		case R.string.COMMAND_LAYOUT_DPFX:
		case R.string.COMMAND_LAYOUT_ZDPH:
		case R.string.COMMAND_LAYOUT_HSA:
		case R.string.COMMAND_LAYOUT_HA:
		case R.string.COMMAND_LAYOUT_SA:
		case R.string.COMMAND_LAYOUT_ZX:
		case R.string.COMMAND_LAYOUT_CY:
		case R.string.COMMAND_LAYOUT_ZXG:
		case R.string.COMMAND_LAYOUT_ZJLL:
		case R.string.COMMAND_LAYOUT_HSB:
		case R.string.COMMAND_LAYOUT_HB:
		case R.string.COMMAND_LAYOUT_SB:
		case R.string.COMMAND_LAYOUT_ZJH:
		case R.string.COMMAND_LAYOUT_HOT:
		case R.string.COMMAND_LAYOUT_ICB:
		case R.string.COMMAND_LAYOUT_DY:
		case R.string.COMMAND_LAYOUT_CHENGFEN:
			// All seventeen A-share layout ids share STOCK_URL, whichever path processPackage
			// gives them.
			url = STOCK_URL;
			break;
		case R.string.COMMAND_LAYOUT_YYG:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_LAYOUT_SEARCH:
			url = STOCK_URL;
			break;
		case R.string.COMMAND_LAYOUT_RT:
			url = STOCK_URL;
			break;
		case R.string.COMMAND_LAYOUT_RT_ZS:
			url = STOCK_URL;
			break;
		case R.string.COMMAND_FOREX_BASECODE:
		case R.string.COMMAND_FOREX_CROSSCODE:
		case R.string.COMMAND_FOREX_ALLCODE:
		case R.string.COMMAND_RATE_LIST:
		case R.string.COMMAND_LAYOUT_RT_FIRST:
		case R.string.COMMAND_LAYOUT_RT2:
		case R.string.COMMAND_LAYOUT_KLINE2:
			// Every forex id, including the forex K-line, resolves to FOREX_QUOTES_URL.
			url = FOREX_QUOTES_URL;
			break;
		case R.string.COMMAND_LAYOUT_KLINE://k线图
		case R.string.COMMAND_KL_FIVE_MIN://5分钟
		case R.string.COMMAND_KL_FIFTEEN_MIN://15分钟
		case R.string.COMMAND_KL_THIRTY_MIN://30分钟
		case R.string.COMMAND_KL_HOUR://1小时
		case R.string.COMMAND_KL_WEEK://周K线
		case R.string.COMMAND_KL_MONTH://月k线
		case R.string.COMMAND_KL_SEASON://季度K线
		case R.string.COMMAND_KL_YEAR://年K线
			//K线分时图域名需要动态获取
			if ( kLineIndex == 2) {
				url = FUTURES_URL;
			} else if ( kLineIndex == 1) {
				url = HK_STOCK_URL;
			} else {
				url = STOCK_URL;
			}
			break;
		case R.string.COMMAND_STOCK_OFFER:
			url = STOCK_URL;
			break;
		case R.string.NEWS_COMMAND_WIDGET_NEWSLIST:
			url = DOMAIN_WAPI;
			break;
			
		case R.string.NEWS_COMMAND_NEWS_PUSH:
		case R.string.NEWS_COMMAND_NEWS_PUSH_TRACK:
			url = NEWS_PUSH;
			break;
		case R.string.COMMAND_SUBMIT_COMMENT:
		case R.string.COMMAND_GET_COMMENT:
		case R.string.COMMAND_SUBMIT_PHOTO_COMMENT:
		case R.string.COMMAND_GET_PHOTO_COMMENT:
		case R.string.COMMAND_SUBMIT_GET_PRAISE:
			url = NEWS_COMMENT_URL;
			break;
		case R.string.COMMAND_FEEDBACK:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_HK_RT:
		case R.string.COMMAND_HK_RT_ZS:
		case R.string.COMMAND_HK_STOCK_OFFER:
			// The Hong Kong trend, index trend and quote ids share HK_STOCK_URL, as do the Hong
			// Kong layouts below.
			url = HK_STOCK_URL;
			break;
		case R.string.COMMAND_LAYOUT_HKZS:
		case R.string.COMMAND_LAYOUT_HKZB:
		case R.string.COMMAND_LAYOUT_HKCYB:
		case R.string.COMMAND_LAYOUT_HCG:
		case R.string.COMMAND_LAYOUT_LCG:
		case R.string.COMMAND_LAYOUT_GQG:
			url = HK_STOCK_URL;
			break;
		case R.string.COMMAND_PMD_MARK:
			url = STOCK_URL;
			break;
		case R.string.COMMAND_STOCK_FQ:
			// Adjusted-price data and the four gzip file ids below share the data host
			// TEST_FQ_URL.
			url = TEST_FQ_URL;
			break;
		case R.string.COMMAND_FUTURES_BOND_RT:
		case R.string.COMMAND_FUTURES_BOND_KL:
		case R.string.COMMAND_FUTURES_BOND_PRICE:
		case R.string.COMMAND_FUTURES_BOND_DEAL:
			// The bond futures ids and the stock futures ids further down all resolve to
			// FUTURES_URL.
			url = FUTURES_URL;
			break;
		case R.string.COMMAND_USERANALYSIS:
			url = LOG_URL;
			break;
		case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_LAYOUT_REPORT:
		case R.string.COMMAND_LAYOUT_REPORTCONTENT:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_USERID_REQUEST:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:
		case R.string.COMMAND_ALL_BLOCK:
		case R.string.COMMAND_SUB_BLOCK:
			url = TEST_FQ_URL;
			break;
		case R.string.COMMAND_GOLD_REQUEST:
			url = WIAPI_URL;
			break;
		case R.string.COMMAND_STOCKFUTURES_RT:
		case R.string.COMMAND_LAYOUT_QZZJS:
		case R.string.COMMAND_STOCKFUTURES_OFFER:
			url = FUTURES_URL;
			break;
		}
		// The returned value has no scheme, so a caller that needs a full address must add one.
		return url;
	}
}

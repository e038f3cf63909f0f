/*
 * Translates between request contexts and server replies for a news and market-quote client.
 * getRequestPackage turns an ActivityRequestContext into the DataPackage subclass that matches its
 * requestID, and getData later turns the reply held by that filled package into a list of entity
 * objects. Both methods switch on the same R.string request IDs, so the ID chosen when building a
 * package decides which private parser reads its reply. The parsers split delimited text on
 * COMPARTA and COMPARTB, read JSON with org.json, or scan for XML-like tags by hand, and several
 * only wrap the raw reply for the caller. getData catches any Exception from a parser, logs it and
 * returns null, so a malformed reply and an unknown ID look the same to the caller.
 */
package com.talrilia.news.data.resolver.impl;

import com.talrilia.news.FundFlowActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.MyStockUser;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.AllBlockDataPackage;
import com.talrilia.news.com.data.request.CheckLoginPackage;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.com.data.request.FeedbackPackage;
import com.talrilia.news.com.data.request.ForexBaseCrossPackage;
import com.talrilia.news.com.data.request.ForexImagePackage2;
import com.talrilia.news.com.data.request.FundFlowPackage;
import com.talrilia.news.com.data.request.GoldDataPackage;
import com.talrilia.news.com.data.request.HXNewsCommentGet;
import com.talrilia.news.com.data.request.HXNewsCommentPraiseSubmit;
import com.talrilia.news.com.data.request.HXNewsCommentSubmit;
import com.talrilia.news.com.data.request.HXNewsDetailPackage;
import com.talrilia.news.com.data.request.HXNewsListPackage;
import com.talrilia.news.com.data.request.HXNewsMarketPackage;
import com.talrilia.news.com.data.request.HXNewsPicsPackage;
import com.talrilia.news.com.data.request.HXNewsPushPackage;
import com.talrilia.news.com.data.request.HXNewsPushTrackPackage;
import com.talrilia.news.com.data.request.HXNewsSearchListPackage;
import com.talrilia.news.com.data.request.HXPhotoCommentSubmit;
import com.talrilia.news.com.data.request.HXPhotoListPackage;
import com.talrilia.news.com.data.request.HXSpecialNewsListPackage;
import com.talrilia.news.com.data.request.HXToInnercodePackage;
import com.talrilia.news.com.data.request.HXVideoListPackage;
import com.talrilia.news.com.data.request.HXVideoPhotoMenuPackage;
import com.talrilia.news.com.data.request.LocalSearchPackage;
import com.talrilia.news.com.data.request.LoginPackage;
import com.talrilia.news.com.data.request.MediaShowPackage;
import com.talrilia.news.com.data.request.MultiSnapShotPackage;
import com.talrilia.news.com.data.request.MyGoodsListPackage;
import com.talrilia.news.com.data.request.MyGoodsManage;
import com.talrilia.news.com.data.request.NewsListPackage;
import com.talrilia.news.com.data.request.RegisterPackage;
import com.talrilia.news.com.data.request.ReportPackage;
import com.talrilia.news.com.data.request.SearchPackage;
import com.talrilia.news.com.data.request.ShareNewsPackage;
import com.talrilia.news.com.data.request.SingleSnapshotPackage;
import com.talrilia.news.com.data.request.SoftwareUpdate;
import com.talrilia.news.com.data.request.TimeContentPackage;
import com.talrilia.news.com.data.request.WapiNewsDetailPackage;
import com.talrilia.news.com.data.request.WorldMarketPackage;
import com.talrilia.news.com.data.request.YaoYaoGuPackage;
import com.talrilia.news.data.entity.BlockData;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.util.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResolveInterfaceImpl implements DataResolveInterface {

	/**
	 * Record separator: arrayToStockImageBeanList cuts a chart reply at the first one and splits
	 * the rest on it, and arrayToStockFQList splits rows on it.
	 */
	public static final String COMPARTA = ";";

	/**
	 * Field separator inside one record, used for the head cells of chart replies and for the
	 * cells of each ex-rights row.
	 */
	public static final String COMPARTB = ",";

	public DataResolveInterfaceImpl() {
		super();
	}

	/**
	 * Builds the outgoing package for the context's request ID, copying only the context values
	 * that request type needs. Most cases return at once; only the K-line group and the snapshot
	 * group assign dp and leave through break. An unlisted ID or a null context leaves dp null,
	 * and the caller gets null.
	 */
	@Override
	public DataPackage getRequestPackage(ActivityRequestContext requestParam) {
		DataPackage dp = null;
		if (requestParam != null) {
			int requestID = requestParam.getRequestID();

			// Every package built here stores requestID, and getData switches on that same ID, so
			// a new ID has to be added to both switches or getData returns null for its reply.
			switch (requestID) {
			case R.string.NEWS_COMMAND_WAPINEWSLIST:
			case R.string.NEWS_COMMAND_WAPINEWSLISTMORE:
			case R.string.NEWS_COMMAND_NEWSLIST:
			case R.string.NEWS_COMMAND_NEWSLISTMORE:
			case R.string.NEWS_COMMAND_WIDGET_NEWSLIST:
				return new HXNewsListPackage(requestID,
						requestParam.getHxpid(), requestParam.getHxpc(),
						requestParam.getHxpn(), requestParam.getHxst());
			case R.string.NEWS_COMMAND_WAPINEWSDETAIL:
				return new WapiNewsDetailPackage(requestID,
						requestParam.getHxid());
			case R.string.NEWS_COMMAND_VIDEOMENU:
			case R.string.NEWS_COMMAND_PHOTOMENU:
				return new HXVideoPhotoMenuPackage(requestID,
						requestParam.getHxch());
			case R.string.NEWS_COMMAND_NEWSDETAIL:
			case R.string.NEWS_COMMAND_VIDEONEWSDETAIL:
			case R.string.NEWS_SEARCH_NEWSDETAIL:
			case R.string.NEWS_COMMAND_NEWSDETAIL2:
				return new HXNewsDetailPackage(requestID, requestParam.getHxid());
			case R.string.NEWS_COMMAND_VIDEOLIST:
				return new HXVideoListPackage(requestID, requestParam.getHxid(),
						requestParam.getPageNum());
			case R.string.NEWS_COMMAND_PHOTOLIST:
				return new HXPhotoListPackage(requestID, requestParam.getHxid(),
						requestParam.getPageNum());
			case R.string.NEWS_COMMAND_MARKET_ODF:
			case R.string.NEWS_COMMAND_MARKET_FOREX:
			case R.string.NEWS_COMMAND_MARKET_FUND:
				return new HXNewsMarketPackage(requestID, requestParam.getHxtype());
			case R.string.NEWS_COMMAND_CHANGEINNERCODE:
				return new HXToInnercodePackage(requestID, requestParam.getHxstockcodes());
			case R.string.NEWS_COMMAND_SPECIALNEWSLIST:
				return new HXSpecialNewsListPackage(requestID, requestParam.getHxspid(), requestParam.getHxsw());
			case R.string.NEWS_COMMAND_SHARE_NEWS:
				return new ShareNewsPackage(requestID, requestParam.getTitle(), requestParam.getBitmap(), requestParam.getUrl());
			case R.string.NEWS_COMMAND_NEWS_PUSH:
				return new HXNewsPushPackage(requestID, requestParam.getHxmt());
			case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
			case R.string.COMMAND_LAYOUT_LOCALSEARCH:
				return new LocalSearchPackage(requestID, requestParam.getTimeStamp());
			case R.string.NEWS_COMMAND_NEWS_PUSH_TRACK:
				return new HXNewsPushTrackPackage(requestID, requestParam.getHxappname(), requestParam.getHxappversion(), requestParam.getHxdeviceuid(), requestParam.getHxdevicetoken(), requestParam.getHxdevicename(), requestParam.getHxdevicemodel(), requestParam.getHxdeviceversion(), requestParam.isHxispush(), requestParam.getHxclientid());
			case R.string.COMMAND_SUBMIT_COMMENT:
				return new HXNewsCommentSubmit(requestID, requestParam.getArticlesource(), requestParam.getHxcommentcontent(),
						requestParam.getArticleid(), requestParam.getParentid(),
						requestParam.getHxurl(), requestParam.getHxnewstitle(), requestParam.getCookies());
			case R.string.COMMAND_GET_COMMENT:
			case R.string.COMMAND_GET_PHOTO_COMMENT:
			case R.string.COMMAND_RATE_LIST:
				return new HXNewsCommentGet(requestID, requestParam.getArticlesource(), requestParam.getArticleid(), requestParam.getHxcommentpagesize(), requestParam.getLastCommentID());
			case R.string.COMMAND_SUBMIT_PHOTO_COMMENT:
				return new HXPhotoCommentSubmit(requestID, requestParam.getHxcommentcontent(),
						requestParam.getHxurl(), requestParam.getHxnewstitle(), requestParam.getHxnewscontent(), 
						requestParam.getArticleid(), requestParam.getHxcommentpagesize(), requestParam.getCookies());
			case R.string.COMMAND_SUBMIT_GET_PRAISE:
				return new HXNewsCommentPraiseSubmit(requestID, requestParam.getCommentid(),
						requestParam.getCookie());
			case R.string.NEWS_SEARCH_NEWSLIST:
			case R.string.NEWS_SEARCH_NEWSLISTMORE:
				return new HXNewsSearchListPackage(requestID, requestParam.getHxpid(),
						requestParam.getHxpc(), requestParam.getHxpn(), requestParam.getHxkw());
			// Push lists reuse the search-list package with the same page and keyword values, so
			// they are requested exactly like search lists.
			case R.string.NEWS_PUSH_NEWSLIST:
			case R.string.NEWS_PUSH_NEWSLISTMORE:
				return new HXNewsSearchListPackage(requestID, requestParam.getHxpid(),
						requestParam.getHxpc(), requestParam.getHxpn(), requestParam.getHxkw());
			case R.string.NEWS_COMMAND_PREPICS:
			case R.string.NEWS_COMMAND_FOCUSPIC:
				return new HXNewsPicsPackage(requestID, requestParam.getHxid());
				
			// Each media-show case passes a different set of context values to a MediaShowPackage
			// constructor; the case alone decides which values the request carries.
			case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST:
			case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST_MORE:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(), requestParam.get_mediashow_pc(), requestParam.get_mediashow_pn());
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(), requestParam.get_mediashow_mediaid());
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_id());
			case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_media());
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(), requestParam.get_mediashow_c());
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(), requestParam.get_mediashow_kw());
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(),requestParam.get_mediashow_mediaid(),requestParam.get_mediashow_type());
			case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(),requestParam.get_mediashow_mediaid(),requestParam.get_mediashow_time());
			case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST:
			case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_MORE:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(), requestParam.get_mediashow_pc(),requestParam.get_mediashow_pn());
			case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_VIA_LOCAL:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_localsubscribelist());
			case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST:
			case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST_MORE:
				return new MediaShowPackage(requestID, requestParam.get_mediashow_userid(),requestParam.get_mediashow_c(), requestParam.get_mediashow_pc(), requestParam.get_mediashow_pn());
			// The three forex list requests differ only in the fixed code string handed to
			// ForexBaseCrossPackage.
			case R.string.COMMAND_FOREX_BASECODE:
				return new ForexBaseCrossPackage(requestID, "303"); 
			case R.string.COMMAND_FOREX_CROSSCODE:
				return new ForexBaseCrossPackage(requestID, "304");
			case R.string.COMMAND_FOREX_ALLCODE:
				return new ForexBaseCrossPackage(requestID, "302");
			// Full and partial block lists are built the same way, keyed by the context's time
			// stamp, and getBlockDataList reads both replies.
			case R.string.COMMAND_ALL_BLOCK:
			case R.string.COMMAND_SUB_BLOCK:
				return new AllBlockDataPackage(requestID, requestParam.getTimeStamp());
			case R.string.COMMAND_SOFT_UPDATE:
				return new SoftwareUpdate(requestID);
			case R.string.COMMAND_LOGIN:
				return new LoginPackage(requestID, requestParam.getUsername(),
						requestParam.getPassword());
			case R.string.COMMAND_REG:
				return new RegisterPackage(requestID,
						requestParam.getUsername(), requestParam.getPassword(),
						requestParam.getEmail(), requestParam.getMobile());
			case R.string.COMMAND_GET_MYGOODS:
				return new MyGoodsListPackage(requestID,
						requestParam.getUsertoken());
			case R.string.COMMAND_ADD_MYGOODS:
			case R.string.COMMAND_DEL_MYGOODS:
				return new MyGoodsManage(requestID, requestParam.getMultiCode(),
						requestParam.getUsertoken());
			case R.string.COMMAND_CHECKLOGIN:
				return new CheckLoginPackage(requestID, requestParam.getCookies());
			case R.string.COMMAND_NEWS:
			case R.string.COMMAND_NEWS_PMD:
			case R.string.COMMAND_NEWS_JP:
				return new NewsListPackage(requestID, requestParam.getNewsType());
			case R.string.COMMAND_LAYOUT_DPFX:
			case R.string.COMMAND_LAYOUT_ZXG:
			case R.string.COMMAND_LAYOUT_ZJLL:
			case R.string.COMMAND_PMD_MARK:
				// These four send the explicit code list from getMultiCode, while the larger group
				// below pages through a block with a start and an end index.
				return new MultiSnapShotPackage(requestID,
						requestParam.getMultiCode(), requestParam.getSort(),
						requestParam.getType());
			case R.string.COMMAND_LAYOUT_ZDPH:
			case R.string.COMMAND_LAYOUT_HSA:
			case R.string.COMMAND_LAYOUT_HA:
			case R.string.COMMAND_LAYOUT_SA:
			case R.string.COMMAND_LAYOUT_ZX:
			case R.string.COMMAND_LAYOUT_CY:
			case R.string.COMMAND_LAYOUT_HKZB:
			case R.string.COMMAND_LAYOUT_HKCYB:
			case R.string.COMMAND_LAYOUT_HCG:
			case R.string.COMMAND_LAYOUT_LCG:
			case R.string.COMMAND_LAYOUT_GQG:
			case R.string.COMMAND_LAYOUT_HSB:
			case R.string.COMMAND_LAYOUT_HB:
			case R.string.COMMAND_LAYOUT_SB:
			case R.string.COMMAND_LAYOUT_ZJH:
			case R.string.COMMAND_LAYOUT_HOT:
			case R.string.COMMAND_LAYOUT_ICB:
			case R.string.COMMAND_LAYOUT_DY:
			case R.string.COMMAND_LAYOUT_CHENGFEN:
			case R.string.COMMAND_LAYOUT_QZZJS:
			case R.string.COMMAND_FUND_OPEN:
			case R.string.COMMAND_FUND_CLOSE:
			case R.string.COMMAND_BOND_COUNTRY:
			case R.string.COMMAND_BOND_ENTERPRISE:
			case R.string.COMMAND_BOND_FINANCE:
			case R.string.COMMAND_BOND_CONVERT:
				// The start index sent here is read back by arrayToStockBeanList to number each
				// returned row.
				return new MultiSnapShotPackage(requestID,
						requestParam.getBlock(), requestParam.getSort(),
						requestParam.getType(), requestParam.getStartIndex(),
						requestParam.getEndIndex());
			case R.string.COMMAND_LAYOUT_YYG:
				return new YaoYaoGuPackage(requestID);
			case R.string.COMMAND_LAYOUT_SEARCH:
				return new SearchPackage(requestID, requestParam.getSearchStr(),
						requestParam.getStartIndex(),
						requestParam.getEndIndex());
			case R.string.COMMAND_FUND_RT:
			case R.string.COMMAND_LAYOUT_RT2:
			case R.string.COMMAND_LAYOUT_RT:
			case R.string.COMMAND_LAYOUT_RT_ZS:
			case R.string.COMMAND_HK_RT:
			case R.string.COMMAND_HK_RT_ZS:	
			case R.string.COMMAND_STOCKFUTURES_RT:	
			case R.string.COMMAND_FUTURES_BOND_RT:
				// Intraday chart requests carry no stock code, name or mark, unlike the K-line
				// group below.
				return new TimeContentPackage(requestID, requestParam.getInnerCode(), requestParam.getTimeType(), requestParam.getCapability());
			case R.string.COMMAND_LAYOUT_KLINE:
			case R.string.COMMAND_KL_FIVE_MIN:
			case R.string.COMMAND_KL_FIFTEEN_MIN:
			case R.string.COMMAND_KL_THIRTY_MIN:
			case R.string.COMMAND_KL_HOUR:
			case R.string.COMMAND_KL_WEEK:
			case R.string.COMMAND_KL_MONTH:
			case R.string.COMMAND_KL_SEASON:
			case R.string.COMMAND_KL_YEAR:
			case R.string.COMMAND_FUTURES_BOND_KL:
				// A null mark takes the chart branch; only this group and the snapshot group at
				// the end assign dp instead of returning.
				String stockMark = requestParam.getStockMark();
				// mark "15" gets a single snapshot instead of a chart
				if (stockMark != null && "15".equals(stockMark)) {
					// getData still routes these K-line IDs to arrayToStockImageBeanList, which
					// sets no time type for a SingleSnapshotPackage.
					dp = new SingleSnapshotPackage(requestID,
							requestParam.getInnerCode());
				} else {
					dp = new TimeContentPackage(requestID, requestParam
							.getInnerCode(),
							requestParam.getStockCode(),
							requestParam.getStockName(),
							requestParam.getStockMark(),
							requestParam.getTimeType(),
							requestParam.getCapability(), 
							requestParam.getKlDate());
				}
				break;
			case R.string.COMMAND_FEEDBACK:
				return new FeedbackPackage(requestID, requestParam.getContent(), requestParam.getFeedbackEmail());
			case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
				return new WorldMarketPackage(requestID, requestParam.getWorldMarketType());
			case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
				return new FundFlowPackage(requestID, requestParam.getTempletType(), requestParam.getRankType(), requestParam.getPage(), requestParam.getCount());
			case R.string.COMMAND_LAYOUT_REPORTCONTENT:
				return new ReportPackage(requestID, requestParam.getReportId());
			// HKZS sends a code list like DPFX rather than the block-and-index form of the large
			// group above.
			case R.string.COMMAND_LAYOUT_HKZS:
				return new MultiSnapShotPackage(requestID,
						requestParam.getMultiCode(), requestParam.getSort(),
						requestParam.getType());
			case R.string.COMMAND_LAYOUT_REPORT:
				return new ReportPackage(requestID, requestParam.getReportType(), requestParam.getReportPage(), requestParam.getReportCount());
			case R.string.COMMAND_GOLD_REQUEST:
				return new GoldDataPackage(requestID, requestParam.getPid());
			// All of these send a single-instrument snapshot, but getData parses the replies
			// differently: FUTURES_BOND_PRICE goes to arrayToStockImageBeanList, STOCK_FQ to
			// arrayToStockFQList and the rest to arrayToStockOfferBeanList.
			case R.string.COMMAND_FUND_OFFER:
			case R.string.COMMAND_STOCK_OFFER:
			case R.string.COMMAND_HK_STOCK_OFFER:
			case R.string.COMMAND_STOCKFUTURES_OFFER:
			case R.string.COMMAND_STOCK_FQ:
			case R.string.COMMAND_FUTURES_BOND_PRICE:
			case R.string.COMMAND_FUTURES_BOND_DEAL:
				dp = new SingleSnapshotPackage(requestID,
						requestParam.getInnerCode());
				break;
				
			default:
				break;
			}
		}
		return dp;
	}

	/**
	 * Routes a filled package to the parser for its request ID and returns that parser's list; the
	 * element type differs by ID, so callers must know which ID they sent. A null package, an
	 * unlisted ID, or any Exception thrown while parsing gives null, and only the exception's
	 * message is logged.
	 */
	@Override
	public ArrayList<?> getData(DataPackage dataPackage) {
		ArrayList<?> list = null;
		if (dataPackage != null) {
			int requestID = dataPackage.getRequestID();
			try {
				switch (requestID) {
				case R.string.NEWS_SEARCH_NEWSDETAIL:
				case R.string.NEWS_SEARCH_NEWSLIST:
				case R.string.NEWS_SEARCH_NEWSLISTMORE:
				case R.string.NEWS_PUSH_NEWSLIST:
				case R.string.NEWS_PUSH_NEWSLISTMORE:			
				case R.string.NEWS_COMMAND_WAPINEWSLIST:
				case R.string.NEWS_COMMAND_WAPINEWSLISTMORE:
				case R.string.NEWS_COMMAND_NEWSLIST:
				case R.string.NEWS_COMMAND_NEWSLISTMORE:
				case R.string.NEWS_COMMAND_WIDGET_NEWSLIST:
				case R.string.NEWS_COMMAND_VIDEOMENU:
				case R.string.NEWS_COMMAND_PHOTOMENU:
				case R.string.NEWS_COMMAND_VIDEOLIST:
				case R.string.NEWS_COMMAND_PHOTOLIST:
				case R.string.COMMAND_GET_PHOTO_COMMENT:
				case R.string.NEWS_COMMAND_NEWSDETAIL:
				case R.string.NEWS_COMMAND_NEWSDETAIL2:
				case R.string.NEWS_COMMAND_VIDEONEWSDETAIL:
				case R.string.NEWS_COMMAND_MARKET_ODF:
				case R.string.NEWS_COMMAND_MARKET_FOREX:
				case R.string.NEWS_COMMAND_MARKET_FUND:
				case R.string.NEWS_COMMAND_WAPINEWSDETAIL:
				case R.string.NEWS_COMMAND_CHANGEINNERCODE:
				case R.string.NEWS_COMMAND_SPECIALNEWSLIST:
				case R.string.NEWS_COMMAND_NEWS_PUSH:
				case R.string.NEWS_COMMAND_PREPICS:
				case R.string.NEWS_COMMAND_FOCUSPIC:
				case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST:
				case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES:
				case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST:
				case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_CLASS_LIST:
				case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SEARCH:
				case R.string.COMMAND_GET_COMMENT:
				case R.string.COMMAND_SUBMIT_COMMENT:
				case R.string.COMMAND_SUBMIT_PHOTO_COMMENT:
				case R.string.COMMAND_SUBMIT_GET_PRAISE:
				case R.string.NEWS_COMMAND_NEWS_PUSH_TRACK:					
				case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST_MORE:
				case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST:
				case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_MORE:
				case R.string.NEWS_COMMAND_MEDIASHOW_MYMAGAZINE_LIST_VIA_LOCAL:
				case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST:
				case R.string.NEWS_COMMAND_MEDIASHOW_ALL_MAGAZINE_CLASS_LIST_MORE:
					// These IDs get the raw reply text wrapped in one XmlDataContext; reading the
					// content is left to the caller.
					return getXmlDataContext(requestID, dataPackage);
				
				case R.string.NEWS_COMMAND_SHARE_NEWS:
					return getShareNewsData(requestID, dataPackage);				
				case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
				case R.string.COMMAND_LAYOUT_LOCALSEARCH:
					return arrayToLocalSearchBeanList(requestID, dataPackage);
				// Fund and bond lists arrive as rows of cells like the block listings further down
				// and go through the same bean parser.
				case R.string.COMMAND_FUND_OPEN:
				case R.string.COMMAND_FUND_CLOSE:
				
				case R.string.COMMAND_BOND_COUNTRY:
				case R.string.COMMAND_BOND_ENTERPRISE:
				case R.string.COMMAND_BOND_FINANCE:
				case R.string.COMMAND_BOND_CONVERT:
					return arrayToStockBeanList(requestID, dataPackage);
				case R.string.COMMAND_FUND_RT:
				case R.string.COMMAND_LAYOUT_RT:
				case R.string.COMMAND_LAYOUT_RT_ZS:
				case R.string.COMMAND_LAYOUT_KLINE:
				case R.string.COMMAND_KL_FIVE_MIN:
				case R.string.COMMAND_KL_FIFTEEN_MIN:
				case R.string.COMMAND_KL_THIRTY_MIN:
				case R.string.COMMAND_KL_HOUR:
				case R.string.COMMAND_KL_WEEK:
				case R.string.COMMAND_KL_MONTH:
				case R.string.COMMAND_KL_SEASON:
				case R.string.COMMAND_KL_YEAR:
				case R.string.COMMAND_HK_RT:
				case R.string.COMMAND_HK_RT_ZS:
				case R.string.COMMAND_STOCKFUTURES_RT:
				case R.string.COMMAND_FUTURES_BOND_RT:
				case R.string.COMMAND_FUTURES_BOND_KL:
				case R.string.COMMAND_FUTURES_BOND_PRICE:
					// Intraday and K-line replies are split into a head of cells and a list of
					// data records by arrayToStockImageBeanList.
					return arrayToStockImageBeanList(requestID, dataPackage);
				case R.string.COMMAND_FUND_OFFER:
				case R.string.COMMAND_STOCK_OFFER:
				case R.string.COMMAND_HK_STOCK_OFFER:
				case R.string.COMMAND_STOCKFUTURES_OFFER:
				case R.string.COMMAND_FUTURES_BOND_DEAL:
					return arrayToStockOfferBeanList(requestID, dataPackage);
				case R.string.COMMAND_STOCK_FQ:
					return arrayToStockFQList(dataPackage);
				case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE:
					return getMediaShowArticleData(requestID, dataPackage);
				case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE:
					return getMediaShowMagazineSubscribe(requestID, dataPackage);
				case R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SYN:
					return getMediaShowMagazineSyn(requestID, dataPackage);
				case R.string.COMMAND_FOREX_BASECODE:
				case R.string.COMMAND_FOREX_CROSSCODE:
				case R.string.COMMAND_FOREX_ALLCODE:
					return getRateList(requestID, dataPackage);
				case R.string.COMMAND_RATE_LIST:
					return getRateInfo(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_RT_FIRST:
				case R.string.COMMAND_LAYOUT_RT2:
				case R.string.COMMAND_LAYOUT_KLINE2:
					// Replies for these IDs may come from a TimeContentPackage or a
					// ForexImagePackage2; arrayToStockImageBeanList2 reads the time type from
					// either.
					return arrayToStockImageBeanList2(requestID, dataPackage);
				case R.string.COMMAND_SOFT_UPDATE:
					return getSoftUpdateResult(requestID, dataPackage);
				case R.string.COMMAND_LOGIN:
					return getLoginResult(requestID, dataPackage);
				case R.string.COMMAND_REG:
					return getRegisterResult(requestID, dataPackage);
				case R.string.COMMAND_GET_MYGOODS:
					return arrayToMyGoodsList(requestID, dataPackage);
				case R.string.COMMAND_CHECKLOGIN:
					// Login-check replies are handed back as raw text, like the news replies
					// above.
					return getXmlDataContext(requestID, dataPackage);
				case R.string.COMMAND_ADD_MYGOODS:
				case R.string.COMMAND_DEL_MYGOODS:
					return getMyGoodsManageResult(requestID, dataPackage);
				case R.string.COMMAND_NEWS:
				case R.string.COMMAND_NEWS_PMD:
				case R.string.COMMAND_NEWS_JP:
					return arrayToNewsTitleList(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_DPFX:
				case R.string.COMMAND_LAYOUT_ZDPH:
				case R.string.COMMAND_LAYOUT_HSA:
				case R.string.COMMAND_LAYOUT_HA:
				case R.string.COMMAND_LAYOUT_SA:
				case R.string.COMMAND_LAYOUT_ZX:
				case R.string.COMMAND_LAYOUT_CY:
				case R.string.COMMAND_LAYOUT_ZXG:
				case R.string.COMMAND_LAYOUT_ZJLL:
				case R.string.COMMAND_LAYOUT_HKZS:
				case R.string.COMMAND_LAYOUT_HKZB:
				case R.string.COMMAND_LAYOUT_HKCYB:
				case R.string.COMMAND_LAYOUT_HCG:
				case R.string.COMMAND_LAYOUT_LCG:
				case R.string.COMMAND_LAYOUT_GQG:
				case R.string.COMMAND_LAYOUT_HSB:
				case R.string.COMMAND_LAYOUT_HB:
				case R.string.COMMAND_LAYOUT_SB:
				case R.string.COMMAND_LAYOUT_ZJH:
				case R.string.COMMAND_LAYOUT_HOT:
				case R.string.COMMAND_LAYOUT_ICB:
				case R.string.COMMAND_LAYOUT_DY:
				case R.string.COMMAND_LAYOUT_CHENGFEN:
				case R.string.COMMAND_LAYOUT_QZZJS:
				case R.string.COMMAND_PMD_MARK:
					return arrayToStockBeanList(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_YYG:
					return arrayToYYGList(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_SEARCH:
					return arrayToSearchBeanList(requestID, dataPackage);
				case R.string.COMMAND_FEEDBACK:
					return getFeedbackResult(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
					return arrayToWorldMarketList(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
					return arrayToFundFlowList(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_REPORTCONTENT:
				case R.string.COMMAND_LAYOUT_REPORT:
					return getXmlDataContext(requestID, dataPackage);
				case R.string.COMMAND_GOLD_REQUEST:
					return getGoldDataList(requestID, dataPackage);
				case R.string.COMMAND_ALL_BLOCK:
				case R.string.COMMAND_SUB_BLOCK:
					// Block replies are JSON, unlike the other stock lists, which arrive already
					// split into rows of cells.
					return getBlockDataList(dataPackage);
				default:
					break;
				}
			} catch (Exception ex) {
				// The list stays null after any failure, so the caller cannot tell a parse error
				// from an ID with no parser.
				LogUtils.e("getData erro", ex.getMessage());
			}
		}
		return list;
	}
	
	/**
	 * Parses a rate reply: the text must be longer than three characters, loses its first
	 * character and last two, and must then be a JSON object whose "Data" array holds, at index 0,
	 * an array of rows. Each row becomes one ExchangeRateContext through parseRateInfoContext, in
	 * reply order. A short reply, an empty "Data" array or an empty first element gives null, and
	 * a missing "Data" key throws, which getData turns into null.
	 */
	private ArrayList<?> getRateInfo(int requestID, DataPackage dataPackage)
				throws Exception {
			ArrayList<ExchangeRateContext> resultList = null;
			String responseData = String.valueOf(dataPackage.getData());
			if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
				// substring(1, length - 2) keeps indexes 1 through length - 3; for the
				// eight-character reply "a{...}bc" the kept text is "{...}".
				responseData = responseData.substring(1, responseData.length() - 2);
				JSONObject obj = new JSONObject(responseData);
				JSONArray jA1 = obj.getJSONArray("Data");
				if (jA1.length() != 0) {
					// The first element is cast directly, so a value there that is not an array
					// throws ClassCastException and getData returns null.
					JSONArray jA2 = (JSONArray) jA1.get(0);
					if (jA2.length() != 0) {
						int dataLength = jA2.length();
						// The capacity is only a hint; all dataLength rows are still added.
						resultList = new ArrayList<ExchangeRateContext>(dataLength - 1);
						for (int i = 0; i < dataLength; i++) {
							// An empty row parses to null and that null is still added, so callers
							// may meet null elements.
							ExchangeRateContext context = parseRateInfoContext(jA2
									.getJSONArray(i));
							resultList.add(context);
						}
					}
				}
			}
			return resultList;
		}

	/**
	 * Maps row cells to fields by position: 0 price weight, 1 code, 2 name, 3 price, 4 Zhangdiefu,
	 * 5 Zhangdie, 6 open, 7 last close, 8 high, 9 low, 10 buy price, 11 sell price, 12 date-time.
	 * Cells past index 12 are ignored, a shorter row leaves the later fields unset, and a null or
	 * empty row gives null.
	 */
	private ExchangeRateContext parseRateInfoContext(JSONArray jarray) throws JSONException {
		ExchangeRateContext context = null;
		if (jarray != null && jarray.length() != 0) {
			context = new ExchangeRateContext();
			for (int i = 0, len = jarray.length(); i < len; i++) {
				String data = jarray.getString(i);
				switch (i) {
				case 0:
					context.setPriceWeight(data);
					break;
				case 1:
					context.setCode(data);
					break;
				case 2:
					context.setName(data);
					break;
				case 3:
					context.setPrice(data);
					break;
				case 4:
					context.setZhangdiefu(data);
					break;
				case 5:
					context.setZhangdie(data);
					break;
				case 6:
					context.setOpen(data);
					break;
				case 7:
					context.setLastClose(data);
					break;
				case 8:
					context.setHigh(data);
					break;
				case 9:
					context.setLow(data);
					break;
				case 10:
					context.setBuyPrice(data);
					break;
				case 11:
					context.setSellPrice(data);
					break;
				case 12:
					context.setDateTime(data);
					break;
				default:
					break;
				}
			}
		}
		return context;
	}

	/**
	 * Passes the reply text and the pid of the GoldDataPackage to GoldDataContext.parseData; the
	 * cast means only a GoldDataPackage may reach here. String.valueOf turns a null payload into
	 * the text "null", so the isNull test sees that text rather than null.
	 */
	private ArrayList<?> getGoldDataList(int requestID, DataPackage dataPackage)
				throws Exception {
			String responseData = String.valueOf(dataPackage.getData());
			return CommonUtils.isNull(responseData) ? null
					: GoldDataContext.parseData(responseData, ((GoldDataPackage) dataPackage).getPid());
		}

	/**
	 * Turns a reply already split into rows of cells (String[][]) into StockDataContext beans
	 * through StockDataContextParseUtil.arrayToBean. Null or empty rows, and rows the util turns
	 * into null, are skipped without shifting the numbering: the index is startIndex plus the
	 * row's position in the reply. A null or zero-length reply gives null, while a reply whose
	 * rows all drop out gives an empty list.
	 */
	private ArrayList<StockDataContext> arrayToStockBeanList(int requestID,
			DataPackage dataPackage) throws Exception {
		String[][] tempData = (String[][]) dataPackage.getData();
		int startIndex = 0;
		ArrayList<StockDataContext> list = null;
		if (tempData != null && tempData.length != 0) {
			int size = tempData.length;
			list = new ArrayList<StockDataContext>();
			StockDataContext stock = null;
			// Stays -1, with startIndex left at 0, when the package is neither a
			// MultiSnapShotPackage nor a SearchPackage; both values come from the request package,
			// not from the reply.
			int total = -1;
			if (dataPackage instanceof MultiSnapShotPackage) {
				startIndex = ((MultiSnapShotPackage) dataPackage).getStartIndex();
				total = ((MultiSnapShotPackage) dataPackage).getTotal();
			} else if (dataPackage instanceof SearchPackage) {
				startIndex = ((SearchPackage) dataPackage).getStartIndex();
				total = ((SearchPackage) dataPackage).getTotal();
			}
			for (int ii = 0; ii < size; ii++) {
				if (!isEmptyArray(tempData[ii])) {
					stock = StockDataContextParseUtil.arrayToBean(requestID,
							tempData[ii]);
					if (stock != null) {
						stock.setTotal(total);
						// Code-list views (ZXG, ZJLL, PMD_MARK) keep whatever index the bean
						// already has; every other list is numbered from the package's start
						// index, so startIndex 20 and row 3 give index 23.
						if (requestID != R.string.COMMAND_LAYOUT_ZXG
								&& requestID != R.string.COMMAND_LAYOUT_ZJLL
								&& requestID != R.string.COMMAND_PMD_MARK) {
							stock.setIndex(startIndex + ii);
						}
						// Logs each row's position with attribute 4 of its bean at debug level.
						LogUtils.d(String.valueOf(startIndex + ii), stock.getAttributeByID(4));
						list.add(stock);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Parses the same reply layout as getRateInfo, with the same trimming, emptiness checks and
	 * null elements for empty rows, but maps each row through parseRateContext; getData uses it
	 * for the three forex code lists.
	 */
	private ArrayList<?> getRateList(int requestID, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext> resultList = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
			responseData = responseData.substring(1, responseData.length() - 2);
			JSONObject obj = new JSONObject(responseData);
			JSONArray jArray = obj.getJSONArray("Data");
			if (jArray.length() != 0) {
				JSONArray jArray1 = (JSONArray) jArray.get(0);
				if (jArray1.length() != 0) {
					int dataLength = jArray1.length();
					resultList = new ArrayList<ExchangeRateContext>(dataLength - 1);
					for (int i = 0; i < dataLength; i++) {
						ExchangeRateContext context = parseRateContext(jArray1
								.getJSONArray(i));
						resultList.add(context);
					}
				}
			}
		}
		return resultList;
	}

	/**
	 * Uses the same thirteen-position mapping as parseRateInfoContext, so a change to the row
	 * layout has to be made in both.
	 */
	private ExchangeRateContext parseRateContext(JSONArray jarray) throws JSONException {
		ExchangeRateContext context = null;
		if (jarray != null && jarray.length() != 0) {
			context = new ExchangeRateContext();
			for (int i = 0, len = jarray.length(); i < len; i++) {
				String data = jarray.getString(i);
				switch (i) {
				case 0:
					context.setPriceWeight(data);
					break;
				case 1:
					context.setCode(data);
					break;
				case 2:
					context.setName(data);
					break;
				case 3:
					context.setPrice(data);
					break;
				case 4:
					context.setZhangdiefu(data);
					break;
				case 5:
					context.setZhangdie(data);
					break;
				case 6:
					context.setOpen(data);
					break;
				case 7:
					context.setLastClose(data);
					break;
				case 8:
					context.setHigh(data);
					break;
				case 9:
					context.setLow(data);
					break;
				case 10:
					context.setBuyPrice(data);
					break;
				case 11:
					context.setSellPrice(data);
					break;
				case 12:
					context.setDateTime(data);
					break;
				default:
					break;
				}
			}
		}
		return context;
	}

	/**
	 * Search replies share the row layout of stock lists; arrayToStockBeanList takes the start
	 * index and total from the SearchPackage.
	 */
	private ArrayList<?> arrayToSearchBeanList(int requestID,
			DataPackage dataPackage) throws Exception {
		return arrayToStockBeanList(requestID, dataPackage);
	}
	
	/**
	 * 板块表：{"data":[[status,blockid,blockname,blockno,index_id,[[secuid,status],...]],...]}
	 */
	private ArrayList<BlockData> getBlockDataList(DataPackage dataPackage) throws Exception {
		// Unlike most parsers here there is no empty check: a reply that is not a JSON object with
		// a "data" array, or a row with fewer than six entries, throws, and getData returns null
		// for the whole reply. The list keeps reply order, and an empty "data" array gives an
		// empty list.
		JSONArray rows = new JSONObject(String.valueOf(dataPackage.getData())).getJSONArray("data");
		ArrayList<BlockData> list = new ArrayList<BlockData>();
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.getJSONArray(i);
			BlockData block = new BlockData();
			block.setStatus(row.getString(0));
			block.setBlockid(row.getString(1));
			block.setBlockname(row.getString(2));
			block.setBlockno(row.getString(3));
			block.setIndex_id(row.getString(4));
			JSONArray securities = row.getJSONArray(5);
			ArrayList<BlockData.Arr_security> arr_securities = new ArrayList<BlockData.Arr_security>();
			for (int j = 0; j < securities.length(); j++) {
				BlockData.Arr_security security = new BlockData.Arr_security();
				// Each security pair is read as [secuid, status]; further entries in a pair are
				// ignored.
				security.setSecuid(securities.getJSONArray(j).getString(0));
				security.setStatus(securities.getJSONArray(j).getString(1));
				arr_securities.add(security);
			}
			block.setArr_securities(arr_securities);
			list.add(block);
		}
		return list;
	}

	/**
	 * arrayToStockBeanList reads a start index and total only from MultiSnapShotPackage and
	 * SearchPackage instances, and otherwise numbers rows from 0 with total -1.
	 */
	private ArrayList<?> arrayToLocalSearchBeanList(int requestID, DataPackage dataPackage) throws Exception {
		return arrayToStockBeanList(requestID, dataPackage);
	}
	
	/**
	 * Takes the time type from a TimeContentPackage or a ForexImagePackage2; any other package
	 * class fails the cast. Like the rate
	 * parsers, it drops the first character and the last two, so "xABCyz" is stored as "ABC".
	 */
	private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList2(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<ServiceImageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
			// A reply of three characters or fewer gives null; any longer reply yields exactly one
			// context holding the trimmed text.
			if (!CommonUtils.isNull(responseData) && responseData.length() > 3) {
				ServiceImageDataContext stockImageData = new ServiceImageDataContext(
						requestID);
				int len = responseData.length();
				responseData = responseData.substring(1, len - 2);
				stockImageData.setData(responseData);
				if (dataPackage instanceof TimeContentPackage) {
					stockImageData.setTimetype(((TimeContentPackage) dataPackage).getTimeType());
				} else {
					stockImageData.setTimetype(((ForexImagePackage2) dataPackage).getType());
				}
				list = new ArrayList<ServiceImageDataContext>(1);
				list.add(stockImageData);
			}
		return list;
	}
	
	/**
	 * Splits a chart reply at its first COMPARTA: the text before it is split on COMPARTB into
	 * head cells, and everything after it is split on COMPARTA into data records. Example:
	 * "a,b,c;r1;r2" gives head [a, b, c] and records [r1, r2]. With no COMPARTA at all,
	 * stockInfoIndex is -1, no head is stored, and the whole reply becomes record text because -1
	 * + 1 is 0. A non-empty reply always yields exactly one context.
	 */
	private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<ServiceImageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
			if (!CommonUtils.isNull(responseData)) {
				int totalLength = responseData.length();
				int stockInfoIndex = responseData.indexOf(COMPARTA);
				ServiceImageDataContext stockImageData = new ServiceImageDataContext(
						requestID);
				// Only a TimeContentPackage carries a time type; a SearchPackage gets 0, and any
				// other package, such as the SingleSnapshotPackage sent for a bond price, leaves
				// the context's own default.
				if (dataPackage instanceof TimeContentPackage) {
					stockImageData.setTimetype(((TimeContentPackage) dataPackage)
							.getTimeType());
				} else if (dataPackage instanceof SearchPackage) {
					stockImageData.setTimetype(0);
				}
				if (stockInfoIndex != -1) {
					String data = responseData.substring(0, stockInfoIndex);
					String[] temps = CommonUtils.split(data, COMPARTB);
					stockImageData.setTempData(temps);
					// 国债期货分时的头部（布局同报价）：代码、市场、最高、最低、昨结算另存
					StockDataContext head = requestID == R.string.COMMAND_FUTURES_BOND_RT
							? StockDataContextParseUtil.arrayToBean(requestID, temps) : null;
					// arrayToBean may return null, in which case the named head fields stay unset
					// and only the raw cells are kept.
					if (head != null) {
						stockImageData.setStockCode(head.getAttributeByID(3));
						stockImageData.setStockMark(head.getAttributeByID(2));
						stockImageData.setHighPrice(head.getAttributeByID(21));
						stockImageData.setLowPrice(head.getAttributeByID(22));
						stockImageData.setPreClosePrice(head.getAttributeByID(40));
					}
				}
				// A reply ending at its first COMPARTA leaves no record text, so bytesTempData
				// stays unset.
				if (stockInfoIndex + 1 < totalLength) {
					String newsInfo = responseData
							.substring(stockInfoIndex + 1);
					String[] bytesTempData = CommonUtils.split(newsInfo, COMPARTA);
					stockImageData.setBytesTempData(bytesTempData);
				}
				list = new ArrayList<ServiceImageDataContext>(1);
				list.add(stockImageData);
			}
		return list;
	}

	/**
	 * Ex-rights rows "yyyyMMdd,param1,param2", oldest first; an empty reply gives an empty list.
	 */
	private ArrayList<StockFQDataContext> arrayToStockFQList(DataPackage dataPackage) throws Exception {
		// Unlike most parsers it returns an empty list, not null, when there is nothing to read.
		// Rows with fewer than three cells are skipped and extra cells are ignored, so "1,2,3;4,5"
		// yields one entry (1.0, 2.0, 3.0). A cell that is not a number makes parseDouble throw,
		// and getData then returns null instead of the rows read so far.
		ArrayList<StockFQDataContext> list = new ArrayList<StockFQDataContext>();
		String responseData = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(responseData)) {
			for (String row : CommonUtils.split(responseData, COMPARTA)) {
				String[] cells = CommonUtils.split(row, COMPARTB);
				if (cells != null && cells.length >= 3) {
					list.add(new StockFQDataContext(Double.parseDouble(cells[0]), Double.parseDouble(cells[1]),
							Double.parseDouble(cells[2])));
				}
			}
		}
		return list;
	}

	/**
	 * Keeps the whole offer reply as one string in a single StockOfferDataContext; the quote
	 * fields are not split here.
	 */
	private ArrayList<StockOfferDataContext> arrayToStockOfferBeanList(
			int requestID, DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<StockOfferDataContext> list = null;
		if (!CommonUtils.isNull(responseData)) {
			StockOfferDataContext stockOffer = new StockOfferDataContext(
					requestID);
			stockOffer.setStockOffer(responseData);
			list = new ArrayList<StockOfferDataContext>(1);
			list.add(stockOffer);
		}
		return list;
	}
	
	/**
	 * Wraps the reply text, unparsed, in one XmlDataContext tagged with the request ID. There is
	 * no empty check, so the list always has one element, and a null payload is stored as the text
	 * "null".
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestID, DataPackage dataPackage) throws Exception{
		ArrayList<XmlDataContext> imageData = null;
		imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext context = new XmlDataContext(requestID);
		context.setXmlContent(String.valueOf(dataPackage.getData()));
		imageData.add(context);
		return imageData;
	}

	/**
	 * Reads each non-empty row by position: cell 0 title, cell 1 time, cell 2 news id, with extra
	 * cells ignored. A row with fewer than three cells throws ArrayIndexOutOfBoundsException, and
	 * getData then returns null for the whole list.
	 */
	private ArrayList<ServiceNewsDataContext> arrayToNewsTitleList(int requestID, DataPackage dataPackage)
			throws Exception {
		String[][] tempData = null;
		ArrayList<ServiceNewsDataContext> list = null;
		// getData hands the reply out once (the split drops the buffer), so it is read once
		Object data = dataPackage.getData();
		if (data != null) {
			// The cast requires a String[][] payload; any other type throws ClassCastException.
			tempData = (String[][]) data;
		}
		
		if (tempData != null && tempData.length != 0) {
			int size = tempData.length;
			list = new ArrayList<ServiceNewsDataContext>();
			ServiceNewsDataContext sndc = null;
			for (int ii = 0; ii < size; ii++) {
				if (!isEmptyArray(tempData[ii])) {
					sndc = new ServiceNewsDataContext(requestID);
					sndc.setNewstitle(tempData[ii][0]);
					sndc.setTime(tempData[ii][1]);
					sndc.setNewsid(tempData[ii][2]);
					list.add(sndc);
				}
			}
		}
		return list;
	}
	
	/**
	 * Scans the login reply for tags by hand: each value runs from just after its opening tag up
	 * to the next '<'. The reply must contain both "<error>" and "<userid>" for the user to carry
	 * server values; if either is missing the state is set to -2, replacing any parsed error.
	 * Example: "<error>0</error><userid>42</userid>" gives state 0 and userid "42" with no name or
	 * token. The list is null only for an empty reply and otherwise holds exactly one User.
	 */
	private ArrayList<User> getLoginResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<User> list = null;
		if (!CommonUtils.isNull(responseData)) {
			User user = new User(dataPackage.getRequestID());
			list = new ArrayList<User>(1);
			int errorIndex = responseData.indexOf("<error>");
			if (errorIndex != -1) {
				int errorEndIndex = responseData.indexOf('<', errorIndex
						+ "<error>".length());
				if (errorEndIndex != -1) {
					// A non-numeric error value makes parseInt throw, so getData returns null
					// rather than a User.
					user.setState(Integer.parseInt(responseData.substring(
							errorIndex + "<error>".length(), errorEndIndex)));
				}
				LogUtils.d("getLoginInfo", "error:" + user.getState());
				int useridIndex = responseData.indexOf("<userid>");
				if (useridIndex != -1) {
					int useridEndIndex = responseData.indexOf('<', useridIndex
							+ "<userid>".length());
					if (useridEndIndex != -1) {
						user.setUserid(responseData.substring(useridIndex
								+ "<userid>".length(), useridEndIndex));
					}
					LogUtils.d("getLoginInfo", "userid:" + user.getUserid());
					int usernameIndex = responseData.indexOf("<username>");
					if (usernameIndex != -1) {

						int usernameEndIndex = responseData.indexOf('<',
								usernameIndex + "<username>".length());
						if (usernameEndIndex != -1) {
							String name = responseData.substring(usernameIndex
									+ "<username>".length(), usernameEndIndex);
							if (name != null) {
								try {
									// If decoding throws, the undecoded text is stored as the
									// name.
									name = URLDecoder.decode(name, "GBK");
								} catch (Exception e) {
									LogUtils.d("getLoginInfo", "username:"
											+ "decode failed！");
								}
								user.setUsername(name);
							}
						}
						LogUtils.d("getLoginInfo", "username:"
								+ user.getUsername());
					}
					int usertokenIndex = responseData.indexOf("<cookie>");
					if (usertokenIndex != -1) {
						int usertokenEndIndex = responseData.indexOf('<',
								usertokenIndex + "<cookie>".length());
						if (usertokenEndIndex != -1) {
							user.setUsertoken(responseData.substring(
									usertokenIndex + "<cookie>".length(),
									usertokenEndIndex));
						}
						// The token value is never logged, only "***" or null.
						LogUtils.d("getLoginInfo", "usertoken:"
								+ (user.getUsertoken() != null ? "***" : null));
					}
					list.add(user);
				} else {
					user.setState(-2);
					list.add(user);
				}
			} else {
				user.setState(-2);
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * Uses the same tag scan as getLoginResult but keys on "<state>": a missing state tag gives
	 * 109, any state other than 200 returns the User with only that state, and 200 also reads
	 * userid and usertoken. Example:
	 * "<state>200</state><userid>7</userid><usertoken>t</usertoken>" gives state 200, userid "7"
	 * and token "t". A "<state>" with no later '<' leaves the User's default state, which is then
	 * compared with 200.
	 */
	private ArrayList<User> getRegisterResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<User> list = null;
		if (!CommonUtils.isNull(responseData)) {
			User user = new User(dataPackage.getRequestID());
			list = new ArrayList<User>(1);
			int errorIndex = responseData.indexOf("<state>");
			if (errorIndex != -1) {
				int errorEndIndex = responseData.indexOf('<', errorIndex
						+ "<state>".length());
				if (errorEndIndex != -1) {
					user.setState(Integer.parseInt(responseData.substring(
							errorIndex + "<state>".length(), errorEndIndex)));
				}
				LogUtils.d("getRegisterInfo", "state:" + user.getState());
				if (user.getState() != 200) {
					list.add(user);
				} else {
					int useridIndex = responseData.indexOf("<userid>");
					if (useridIndex != -1) {
						int useridEndIndex = responseData.indexOf('<',
								useridIndex + "<userid>".length());
						if (useridEndIndex != -1) {
							user.setUserid(responseData.substring(useridIndex
									+ "<userid>".length(), useridEndIndex));
						}
						LogUtils.d("getRegisterInfo", "userid:"
								+ user.getUserid());
					}
					int usertokenIndex = responseData.indexOf("<usertoken>");
					if (usertokenIndex != -1) {

						int usertokenEndIndex = responseData.indexOf('<',
								usertokenIndex + "<usertoken>".length());
						if (usertokenEndIndex != -1) {
							user.setUsertoken(responseData.substring(
									usertokenIndex + "<usertoken>".length(),
									usertokenEndIndex));
						}
						LogUtils.d("getRegisterInfo", "usertoken:"
								+ (user.getUsertoken() != null ? "***" : null));
					}
					list.add(user);
				}
			} else {
				user.setState(109);
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * Reads the "innercode" string from a JSON reply into one MyGoodsDataContext. Any JSON error
	 * is swallowed and leaves innercodes as "", so a non-empty reply always yields one element,
	 * possibly with no codes.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<MyGoodsDataContext> list = null;
		if (!CommonUtils.isNull(responseData)) {
			JSONObject json = null;
			String innercodes = "";
			try {
				json = new JSONObject(responseData);
				innercodes = json.getString("innercode");
			} catch (Exception e) {

			}
			list = new ArrayList<MyGoodsDataContext>(1);
			MyGoodsDataContext myGoods = new MyGoodsDataContext(requestID);
			myGoods.setInnercodes(innercodes);
			list.add(myGoods);
		}
		return list;
	}

	/**
	 * Reads a reply whose "stockdata" value is itself JSON text for an array of groups, plus a
	 * "stockno" value. Only the first group is used: its "code" array becomes a comma list, and
	 * gid, gname, groupid and gsort are copied. Values read before a JSON error are kept and the
	 * rest stay "", so the one returned element can be partly filled.
	 */
	@SuppressWarnings("unused")
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList_(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<MyGoodsDataContext> list = null;
		if (!CommonUtils.isNull(responseData)) {
			JSONArray array = null;
			JSONObject jot = null, jot1;
			String str = null, innercodes = "", stockdate, stockno = "";
			String gid = "", gname = "", groupid = "", gsort = "";
			try {
				jot = new JSONObject(responseData);
				stockdate = jot.getString("stockdata");
				stockno = jot.getString("stockno");
				JSONArray groups = new JSONArray(stockdate);
				// only the first group is read
				for (int ii = 0; ii < groups.length() && ii <= 0; ii++) {
					str = groups.getString(ii);
					jot1 = new JSONObject(str);
					innercodes = jot1.getString("code");
					array = new JSONArray(innercodes);
					// join quotes string values, so the quote characters are stripped in the loop
					// below: ["a","b"] joins to "a","b" with quotes and ends as a,b, with commas
					// only between codes.
					innercodes = array.join(",");
					String[] tempCodes = innercodes.split(",");
					int codesLength = tempCodes.length;
					String tempCode;
					StringBuffer sb = new StringBuffer();
					for (int index = 0; index < codesLength; index++) {
						tempCode = tempCodes[index];
						tempCode = tempCode.replace("\"", "");
						sb.append(tempCode);
						if (index != codesLength - 1) {
							sb.append(",");
						}
					}
					innercodes = sb.toString();
					gid = jot1.getString("gid");
					gname = jot1.getString("gname");
					groupid = jot1.getString("groupid");
					gsort = jot1.getString("gsort");
				}
			} catch (Exception e) {

			}
			list = new ArrayList<MyGoodsDataContext>(1);
			MyGoodsDataContext myGoods = new MyGoodsDataContext(requestID);
			myGoods.setInnercodes(innercodes);
			myGoods.setStockno(stockno);
			myGoods.setGid(gid);
			myGoods.setGname(gname);
			myGoods.setGroupid(groupid);
			myGoods.setGsort(gsort);
			// Writes groupid into the MyStockUser singleton even when parsing failed, in which
			// case "" is stored for every reader of that object.
			MyStockUser.getInstance().setGroupid(groupid);
			list.add(myGoods);
		}
		return list;
	}

	/**
	 * Reads "state" and "msg" from a JSON reply to an add or delete of the user's codes. On a JSON
	 * error the defaults stay: state "0" and msg "", or the state already read if only "msg" is
	 * missing. A state text that is not an integer makes parseInt throw, and getData returns null.
	 */
	private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult(
			int requestID, DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<MyGoodsManageDataContext> list = null;
		if (!CommonUtils.isNull(responseData)) {
			JSONObject json = null;
			String state = "0", msg = "";
			try {
				json = new JSONObject(responseData);
				state = json.getString("state");
				msg = json.getString("msg");
			} catch (Exception e) {

			}
			list = new ArrayList<MyGoodsManageDataContext>(1);
			MyGoodsManageDataContext manageResult = new MyGoodsManageDataContext(
					requestID);
			if (!CommonUtils.isNull(state)) {
				manageResult.setState(Integer.parseInt(state));
			}
			manageResult.setMsg(msg);
			list.add(manageResult);
		}
		return list;
	}
	
	/**
	 * Always returns exactly one FeedbackDataContext holding the reply text, or "failed" when
	 * CommonUtils.isNull reports the reply empty. The payload is cast, not converted, so a payload
	 * that is not a String throws ClassCastException and getData returns null.
	 */
	private ArrayList<FeedbackDataContext> getFeedbackResult(
			int requestID, DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<FeedbackDataContext> list = new ArrayList<FeedbackDataContext>(1);
		FeedbackDataContext feedback = new FeedbackDataContext(requestID);
		if (CommonUtils.isNull(responseData)) {
			responseData = "failed";
		}
		feedback.setFeedBackResult(responseData);
		list.add(feedback);
		return list;
	}

	/**
	 * Returns two strings cut from the reply: the text between the is_success tags, then the text
	 * between the status_code tags. If a closing tag is absent or the payload is null, indexOf or
	 * substring throws and getData returns null.
	 */
	private ArrayList<String> getShareNewsData(int requestID, DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<String> result = new ArrayList<String>(1);
		String isSuccess = responseData.substring(responseData.indexOf("<is_success>") + "<is_success>".length(), responseData.indexOf("</is_success>"));
		result.add(isSuccess);
		String realName = responseData.substring(responseData.indexOf("<status_code>") + "<status_code>".length(), responseData.indexOf("</status_code>"));
		result.add(realName);
		return result;
	}
	
	/**
	 * Splits the reply on "$|" and reads version name, version code and download URL from
	 * positions 0 to 2. Fewer than three parts throw ArrayIndexOutOfBoundsException, so getData
	 * returns null, and further parts are ignored.
	 */
	private ArrayList<SoftwareUpdateDataContext> getSoftUpdateResult(
			int requestID, DataPackage dataPackage) throws Exception {
		String[] responseData = CommonUtils.split((String) dataPackage.getData(), "$|");
		ArrayList<SoftwareUpdateDataContext> list = null;
		if (!isEmptyArray(responseData)) {
			list = new ArrayList<SoftwareUpdateDataContext>(1);
			SoftwareUpdateDataContext update = new SoftwareUpdateDataContext(
					requestID);
			update.setVersionName(responseData[0]);
			update.setVersionCode(responseData[1]);
			update.setSofturl(responseData[2]);
			list.add(update);
		}
		return list;
	}

	/**
	 * The payload is already a String[]; positions 0 to 3 become date, stock code, inner code and
	 * stock name of one YaoYaoGuDataContext, and a shorter array throws so getData returns null.
	 */
	private ArrayList<YaoYaoGuDataContext> arrayToYYGList(int requestID,
			DataPackage dataPackage) throws Exception {
		String[] responseData = (String[]) dataPackage.getData();
		ArrayList<YaoYaoGuDataContext> list = null;
		if (!isEmptyArray(responseData)) {
			list = new ArrayList<YaoYaoGuDataContext>(1);
			YaoYaoGuDataContext yyg = new YaoYaoGuDataContext(requestID);
			yyg.setDate(responseData[0]);
			yyg.setStockCode(responseData[1]);
			yyg.setInnerCode(responseData[2]);
			yyg.setStockName(responseData[3]);
			list.add(yyg);
		}
		return list;
	}
	
	/**
	 * Parses through FundFlowDataContextParseUtil, then numbers each entry across pages as (page -
	 * 1) * FundFlowActivity.REQUEST_COUNT + i, so page 1 starts at 0 and the fourth entry of page
	 * 3 gets 2 * REQUEST_COUNT + 3. The numbering runs on without gaps only when each page was
	 * requested with REQUEST_COUNT entries. A null payload throws in toString, which getData turns
	 * into null.
	 */
	private ArrayList<FundFlowDataContext> arrayToFundFlowList(
			int requestID, DataPackage dataPackage) throws Exception {
		Object data = dataPackage.getData();
		String response = data.toString();
		ArrayList<FundFlowDataContext> list = null;
		if (response != null && !"".equals(response)) {
			list = FundFlowDataContextParseUtil.parse(response, requestID);
			if (dataPackage instanceof FundFlowPackage) {
				FundFlowPackage fPackage = (FundFlowPackage) dataPackage;
				int page = fPackage.getPage();
				if (list != null) {
					int size = list.size();
					for (int i = 0; i < size; i ++) {
						FundFlowDataContext fc = list.get(i);
						int index = (page - 1) * FundFlowActivity.REQUEST_COUNT + i;
						fc.setIndex(index);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Hands the reply text to WorldMarketDataContextParseUtil.parse and returns its list
	 * unchanged; an empty reply gives null, and a null payload throws in toString, which getData
	 * turns into null.
	 */
	private ArrayList<WorldMarketDataContext> arrayToWorldMarketList(
			int requestID, DataPackage dataPackage) throws Exception {
		Object data = dataPackage.getData();
		String response = data.toString();
		ArrayList<WorldMarketDataContext> list = null;
		if (response != null && !"".equals(response)) {
			list = WorldMarketDataContextParseUtil.parse(response, requestID);
		}
		return list;
	}

	/**
	 * Returns the article reply unparsed as the only element; a null payload stays null through
	 * the cast and is added as a null element.
	 */
	private ArrayList<String> getMediaShowArticleData(int requestID, DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<String> result = new ArrayList<String>(1);
		result.add(responseData);
		return result;
	}
	
	/**
	 * Returns the subscribe reply unparsed as the only element, with the same null handling as
	 * getMediaShowArticleData.
	 */
	private ArrayList<String> getMediaShowMagazineSubscribe(int requestID, DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<String> result = new ArrayList<String>(1);
		result.add(responseData);
		return result;
	}
	
	/**
	 * Returns the sync reply unparsed as the only element, with the same null handling as
	 * getMediaShowArticleData.
	 */
	private ArrayList<String> getMediaShowMagazineSyn(int requestID, DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<String> result = new ArrayList<String>(1);
		result.add(responseData);
		return result;
	}
	
	/**
	 * True only for null or zero length; an array of empty strings counts as non-empty, so callers
	 * indexing into it can still throw.
	 */
	private static final boolean isEmptyArray(String[] array) {
		return array == null || array.length == 0;
	}
}

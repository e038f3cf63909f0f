/*
 * Static factories that build an ActivityRequestContext for each screen or network command, such
 * as comments, news, quotes, K-line charts, login and media-show subscriptions. Every method
 * creates a fresh context from the int command it is given (or a fixed R.string command), copies
 * its arguments into matching setters, and returns it. The caller owns the returned object,
 * because nothing is cached or shared between calls. Most factories copy values without checking
 * them. The getTimeContentRequestContext overloads also derive a timeType and capability from the
 * command, and some of them add a K-line date. Two of those overloads read global adjustment
 * flags, and one clears a static field on ServiceImageDataContextParseUtil.
 */
package com.talrilia.news.activity.basic;

import android.graphics.Bitmap;

import com.talrilia.news.R;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.data.resolver.impl.ServiceImageDataContextParseUtil;

public class SystemRequestCommand {

    /**
     * Builds a comment submission that also carries a comment page size. It otherwise sets the
     * same seven values as getCommentSubmitRequestContext. Arguments are stored unchecked, so a
     * null or empty string reaches the context unchanged. The source value goes through
     * setArticlesource, not an hx-prefixed setter.
     */
    public static ActivityRequestContext getPhotoCommentSubmitRequestContext(
            int command, String hxarticlesource, String hxcommentcontent,
            String articleid, String parentid, String hxurl,
            String hxnewstitle, String hxcommentpagesize, String cookies) {
        ActivityRequestContext requestContext = new  ActivityRequestContext(command);
        requestContext.setArticlesource(hxarticlesource);
        requestContext.setHxcommentcontent(hxcommentcontent);
        requestContext.setArticleid(articleid);
        requestContext.setParentid(parentid);
        requestContext.setHxurl(hxurl);
        requestContext.setHxnewstitle(hxnewstitle);
        requestContext.setHxcommentpagesize(hxcommentpagesize);
        requestContext.setCookies(cookies);
        return requestContext;
    }

    /**
     * Same values as the photo variant above except hxcommentpagesize, which is left at whatever
     * the constructor gives it. The setter order differs from the photo variant, but each call
     * writes its own property, so the order does not affect the result.
     */
    public static ActivityRequestContext getCommentSubmitRequestContext(int command, String hxarticlesource,
            String hxcommentcontent, String articleid, String parentid, String hxurl, String hxnewstitle, String cookies) {
        ActivityRequestContext requestContext = new  ActivityRequestContext(command);
        requestContext.setHxcommentcontent(hxcommentcontent);
        requestContext.setHxurl(hxurl);
        requestContext.setHxnewstitle(hxnewstitle);
        requestContext.setArticleid(articleid);
        requestContext.setArticlesource(hxarticlesource);
        requestContext.setParentid(parentid);
        requestContext.setCookies(cookies);
        return requestContext;
    }

    /**
     * Takes only the comment id and a cookie. The cookie is written straight to the public field
     * cookie rather than through setCookies, so the cookies property used by the submit factories
     * is not set here.
     */
    public static ActivityRequestContext getCommentPraiseSubmitRequestContext(int command,
            String commentid, String cookie) {
        ActivityRequestContext requestContext = new  ActivityRequestContext(command);
        requestContext.setCommentid(commentid);
        requestContext.cookie = cookie;
        return requestContext;
    }

    public static ActivityRequestContext getCommentRequestContext(int command, String hxarticlesource,
            String hxarticleid,String hxcommentpagesize,String lastCommentID) {
        ActivityRequestContext requestContext = new  ActivityRequestContext(command);
        requestContext.setArticlesource(hxarticlesource);
        requestContext.setArticleid(hxarticleid);
        requestContext.setHxcommentpagesize(hxcommentpagesize);
        requestContext.setLastCommentID(lastCommentID);
        // The cookie comes from the static Utility.USER_TOKEN as it stands at call time, not from
        // a parameter. For example, a token of abc gives "userToken=abc". A null token gives
        // "userToken=null" through Java string concatenation. If the token changes later, a
        // context built earlier keeps the old value.
        String cookie = "userToken=" + Utility.USER_TOKEN;
        requestContext.cookie = cookie;
        return requestContext;
    }

    /**
     * This overload takes a long timestamp. The overload further down takes a String stock
     * version, and Java picks between them by argument type.
     */
    public static ActivityRequestContext getLocalSearchRequestContext(int command,
            long timeStamp) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setTimeStamp(timeStamp);
        return requestContext;
    }

    /**
     * Only the hxmt value is attached; every other property keeps its constructor default.
     */
    public static ActivityRequestContext getPushNewsContext(int command, String hxmt) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxmt(hxmt);
        return requestContext;
    }

    /**
     * Copies the nine app and device values, including the boolean push flag, one-to-one into
     * same-named setters without validation.
     */
    public static ActivityRequestContext getPushNewsTrackContext(int command, String hxappname, String hxappversion,
            String hxdeviceuid, String hxdevicetoken, String hxdevicename, String hxdevicemodel,
            String hxdeviceversion, boolean hxispush, String hxclientid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxappname(hxappname);
        requestContext.setHxappversion(hxappversion);
        requestContext.setHxdeviceuid(hxdeviceuid);
        requestContext.setHxdevicetoken(hxdevicetoken);
        requestContext.setHxdevicename(hxdevicename);
        requestContext.setHxdevicemodel(hxdevicemodel);
        requestContext.setHxdeviceversion(hxdeviceversion);
        requestContext.setHxispush(hxispush);
        requestContext.setHxclientid(hxclientid);
        return requestContext;
    }

    /**
     * Stores a reference to the caller's Bitmap, so the bitmap stays reachable for as long as this
     * context is referenced.
     */
    public static ActivityRequestContext getShareNewsContext(int command, String title, Bitmap bitmap, String url) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setTitle(title);
        requestContext.setBitmap(bitmap);
        requestContext.setUrl(url);
        return requestContext;
    }

    /**
     * The keyword goes with the two paging ints hxpc and hxpn, which are the same setters used by
     * getNewsListRequestContext.
     */
    public static ActivityRequestContext getNewsListSearchContext(int command,
            String hxkw, int hxpc, int hxpn) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxkw(hxkw);
        requestContext.setHxpc(hxpc);
        requestContext.setHxpn(hxpn);
        return requestContext;
    }

    /**
     * The pid parameter is stored through setHxpid and st through setHxst. The paging ints use the
     * same setters as the keyword search above.
     */
    public static ActivityRequestContext getNewsListRequestContext(int command,
            int pid, int hxpc, int hxpn, int st) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxpid(pid);
        requestContext.setHxpc(hxpc);
        requestContext.setHxpn(hxpn);
        requestContext.setHxst(st);
        return requestContext;
    }

    /**
     * A single code string is passed to the plural-named setHxstockcodes exactly as given; any
     * joining of several codes is up to the caller.
     */
    public static ActivityRequestContext getStockCodeToInnerCodeRequestContext(int command,
            String hxstockcode) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxstockcodes(hxstockcode);
        return requestContext;
    }

    /**
     * The parameter hxchanne is stored through setHxch.
     */
    public static ActivityRequestContext getVideoPhotoMenuRequestContext(int command, String hxchanne) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxch(hxchanne);
        return requestContext;
    }
    /**
     * This factory, getNewsDetailRequestContext(int, String), getNews2DetailRequestContext,
     * getVideoListRequestContext, getPhotoListRequestContext and getHXNewsPicRequestContext all
     * build the same shape, setting only hxid. The resulting contexts differ only by the command
     * the caller passes.
     */
    public static ActivityRequestContext getWapiNewsDetailRequestContext(int command, String hxid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        return requestContext;
    }
    public static ActivityRequestContext getNewsDetailRequestContext(int command, String hxid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        return requestContext;
    }
    /**
     * Adds a page number through setPageNum to the hxid-only detail request. The int argument
     * makes Java choose this overload.
     */
    public static ActivityRequestContext getNewsDetailRequestContext(int command, String hxid, int hxpn) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        requestContext.setPageNum(hxpn);
        return requestContext;
    }

    public static ActivityRequestContext getNews2DetailRequestContext(int command, String hxid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        return requestContext;
    }
    /**
     * Sets two values, hxspid and hxsw, with no paging fields.
     */
    public static ActivityRequestContext getSpecialNewsListRequestContext(int command,
            String hxspid, String hxsw) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxspid(hxspid);
        requestContext.setHxsw(hxsw);
        return requestContext;
    }
    public static ActivityRequestContext getVideoListRequestContext(int command, String hxid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        return requestContext;
    }
    public static ActivityRequestContext getPhotoListRequestContext(int command, String hxid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        return requestContext;
    }

    /**
     * Sets the code and name only; innerCode and f10type keep their defaults. The five-argument
     * overload below also sets those two.
     */
    public static ActivityRequestContext getF10RequestContext(int command,
            String stockCode, String stockName) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        return requestContext;
    }

    /**
     * Adds innerCode and the f10Type selector to the two values the shorter overload sets.
     */
    public static ActivityRequestContext getF10RequestContext(int command,
            String innerCode, String stockCode, String stockName, int f10Type) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setF10type(f10Type);
        return requestContext;
    }

    /**
     * Sets only the news type; the content variant below adds date and news id.
     */
    public static ActivityRequestContext getNewsRequestContext(int command, String newsType) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setNewsType(newsType);
        return requestContext;
    }

    /**
     * The date string is stored unparsed, so its format is whatever the caller and the consumer of
     * the context agree on.
     */
    public static ActivityRequestContext getNewsContentRequestContext(int command, String newsType,
            String date, String newsId) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setNewsType(newsType);
        requestContext.setDate(date);
        requestContext.setNewsId(newsId);
        return requestContext;
    }

    /**
     * The type parameter is stored through setHxtype.
     */
    public static ActivityRequestContext getNewsMarketRequestContext(int command,
            String type) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxtype(type);
        return requestContext;
    }

    /**
     * Only the world-market type string is attached.
     */
    public static ActivityRequestContext getWorldMarketRequestContext(int command,
            String worldMarketType) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setWorldMarketType(worldMarketType);
        return requestContext;
    }

    /**
     * Three ints for a report list: type, page and count, stored through report-specific setters
     * rather than the generic setPage and setCount.
     */
    public static ActivityRequestContext getReportRequestContext(int command,
            int type, int page, int count) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setReportType(type);
        requestContext.setReportPage(page);
        requestContext.setReportCount(count);
        return requestContext;
    }
    
    /**
     * A single int selects this overload; it sets only the report id for fetching one report.
     */
    public static ActivityRequestContext getReportRequestContext(int command,
            int id) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setReportId(id);
        return requestContext;
    }

    /**
     * The String overload sets only the fund-flow type. The four-int overload below is used for
     * ranked lists.
     */
    public static ActivityRequestContext getFundFlowRequestContext(int command, String fundFlowType) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setFundFlowType(fundFlowType);
        return requestContext;
    }

    /**
     * These ints use the generic setPage and setCount setters, not the report-specific ones.
     */
    public static ActivityRequestContext getFundFlowRequestContext(int command, int templetType, int rankType, int page,
            int count) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setTempletType(templetType);
        requestContext.setRankType(rankType);
        requestContext.setPage(page);
        requestContext.setCount(count);
        return requestContext;
    }

    /**
     * The same stock code and name are written twice, once to the blog-specific properties and
     * once to the general stock properties, so code reading either pair finds them. innerCode goes
     * only to the general property.
     */
    public static ActivityRequestContext getBlogRequestContext(int command, String stockCode,
            String innerCode, String stockName) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setBlogstockCode(stockCode);
        requestContext.setBlogstockName(stockName);
        requestContext.setStockCode(stockCode);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockName(stockName);
        return requestContext;
    }

    /**
     * The parameters are renamed on the way in: value goes to setBlock, type to setSort and
     * snapType to setType. The start and end indexes bound the slice of the list requested.
     */
    public static ActivityRequestContext getMultiSnapShotRequestContext(int command, int value, int type, int snapType,
            int startIndex, int endIndex) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setBlock(value);
        requestContext.setSort(type);
        requestContext.setType(snapType);
        requestContext.setStartIndex(startIndex);
        requestContext.setEndIndex(endIndex);
        return requestContext;
    }

    /**
     * Selects snapshots by an explicit code string instead of a block and index range. Block,
     * start and end keep their constructor defaults.
     */
    public static ActivityRequestContext getMultiSnapShotRequestContext(int command, String multiCode, int type, int snapType) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setMultiCode(multiCode);
        requestContext.setSort(type);
        requestContext.setType(snapType);
        return requestContext;
    }

    /**
     * The keyword is stored through setSearchStr together with the same start and end index
     * setters used by the range snapshot factory.
     */
    public static ActivityRequestContext getSearchRequestContext(int command, String keyWord, int startIndex, int endIndex) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setSearchStr(keyWord);
        requestContext.setStartIndex(startIndex);
        requestContext.setEndIndex(endIndex);
        return requestContext;
    }
    
    /**
     * String overload of getLocalSearchRequestContext; it stores a stock version instead of a
     * timestamp.
     */
    public static ActivityRequestContext getLocalSearchRequestContext(int command, String stockversion) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setStockversion(stockversion);
        return requestContext;
    }
    
    /**
     * In this overload freq goes to setType, not setTimeType. Only COMMAND_LAYOUT_RT sets timing
     * values, so any other command leaves timeType and capability at their constructor defaults.
     */
    public static ActivityRequestContext getTimeContentRequestContext(int command, String innerCode,
            String stockCode, String stockName, int freq) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setType(freq);
        switch (command) {
            case R.string.COMMAND_LAYOUT_RT:
                requestContext.setTimeType(0);
                requestContext.setCapability(240);
                break;
            default:
                break;
        }
        return requestContext;
    }

    /**
     * 个股行情-分时，日K线，周K线，月K线，季K线，年K线
     */
    public static ActivityRequestContext getTimeContentRequestContext(int command, String innerCode,
            String stockCode, String stockName) {
        // The command alone picks timeType and capability. Intraday commands get 0, the minute and
        // hour lines get 1 to 4, and the daily line gets 5. Week, month, season and year each get
        // three values depending on Utility.cfqTag. Hong Kong quotes get 18 with capability 330,
        // and stock futures get 19 with capability 270. No K-line date is set here.
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        // Java compiles this switch on R.string ids, so each case compares the command against a
        // resource constant. For example, COMMAND_KL_HOUR sets timeType 4 and capability 240.
        switch (command) {
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_FUND_RT:
            case R.string.COMMAND_LAYOUT_RT_ZS:
                requestContext.setTimeType(0);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_LAYOUT_KLINE: //日线
                requestContext.setTimeType(5);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_FIVE_MIN: // 五分钟
                requestContext.setTimeType(1);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_FIFTEEN_MIN: // 十五分钟
                requestContext.setTimeType(2);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_THIRTY_MIN: // 三十分钟
                requestContext.setTimeType(3);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_HOUR: // 一小时命令
                requestContext.setTimeType(4);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_WEEK: // 周线命令
               // Utility.cfqTag is read when the context is built. A value of 0 gives 7, a value
               // of 1 gives 8, and any other value, such as 2 or -1, falls back to 6. Month,
               // season and year follow the same pattern: base+1 for 0, base+2 for 1, and base
               // otherwise.
               if (Utility.cfqTag == 0) {
                   requestContext.setTimeType(7);
               } else if (Utility.cfqTag == 1) {
                   requestContext.setTimeType(8);
               } else {
                   requestContext.setTimeType(6);
               }
               requestContext.setCapability(240);
               break;
            case R.string.COMMAND_KL_MONTH: // kmonth
               if (Utility.cfqTag == 0) {
                   requestContext.setTimeType(10);
               } else if (Utility.cfqTag == 1) {
                   requestContext.setTimeType(11);
               } else {
                   requestContext.setTimeType(9);
               }
               requestContext.setCapability(240);
               break;
            case R.string.COMMAND_KL_SEASON: // 季线
                if (Utility.cfqTag == 0) {
                    requestContext.setTimeType(13);
                } else if (Utility.cfqTag == 1) {
                    requestContext.setTimeType(14);
                } else {
                    requestContext.setTimeType(12);
                }
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_YEAR: // 年线
                if (Utility.cfqTag == 0) {
                    requestContext.setTimeType(16);
                } else if (Utility.cfqTag == 1) {
                    requestContext.setTimeType(17);
                } else {
                    requestContext.setTimeType(15);
                }
                requestContext.setCapability(240);
                break;
            // Unlike the overloads further down, only COMMAND_STOCKFUTURES_RT maps to 19 here.
            case R.string.COMMAND_STOCKFUTURES_RT:
                requestContext.setTimeType(19);
                requestContext.setCapability(270);
                break;
            case R.string.COMMAND_HK_RT: // 港股实时
            case R.string.COMMAND_HK_RT_ZS:
                requestContext.setTimeType(18);
                requestContext.setCapability(330);
                break;
            // A command with no case leaves timeType and capability unset, and the context still
            // carries the stock fields.
            default:
                break;
        }
        return requestContext;
    }

    /**
     * Only innerCode identifies the stock; the overload further down adds the code and market
     * mark.
     */
    public static ActivityRequestContext getSingleSnapshotRequestContext(int command, String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        return requestContext;
    }

    /**
     * The username is stored without trimming or checking.
     */
    public static ActivityRequestContext getLoginRequestContext(int command, String userName, String password) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setUsername(userName);
        // LoginPackage URL-encodes the password, so it is stored as passed in.
        requestContext.setPassword(password);
        return requestContext;
    }

    /**
     * Carries only the cookies string for checking an existing session.
     */
    public static ActivityRequestContext getCheckLoginRequestContext(int command, String cookies) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setCookies(cookies);
        return requestContext;
    }

    /**
     * Username, password, email and mobile are each copied into their own setter, with no format
     * checks on email or mobile.
     */
    public static ActivityRequestContext getRegisterRequestContext(int command, String userName,
            String password, String email, String mobile) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setUsername(userName);
        // The password is stored as passed in.
        requestContext.setPassword(password);
        requestContext.setEmail(email);
        requestContext.setMobile(mobile);
        return requestContext;
    }

    /**
     * The email is stored through setFeedbackEmail, not the setEmail used by registration.
     */
    public static ActivityRequestContext getFeedbackRequestContext(int command,
            String content, String email) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setContent(content);
        requestContext.setFeedbackEmail(email);
        return requestContext;
    }

    /**
     * Only the user token is attached.
     */
    public static ActivityRequestContext getMyGoodsListRequestContext(int command,
            String usertoken) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setUsertoken(usertoken);
        return requestContext;
    }

    /**
     * The item id is stored through setMultiCode, the same property the code-based snapshot
     * factory uses for stock codes.
     */
    public static ActivityRequestContext getMyGoodsManageRequestContext(int command,
            String id, String usertoken) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setUsertoken(usertoken);
        requestContext.setMultiCode(id);
        return requestContext;
    }

    /**
     * 其他命令
     */
    public static ActivityRequestContext getYaoYaoGuRequestContext() {
        // Takes no arguments and hardwires its command id. Every call therefore produces a context
        // with nothing set beyond what the constructor assigns.
        return new ActivityRequestContext(R.string.COMMAND_LAYOUT_YYG);
    }

    /**
     * Also hardwires its command, here COMMAND_SOFT_UPDATE.
     */
    public static ActivityRequestContext getSoftwareUpdateContext() {
        return new ActivityRequestContext(R.string.COMMAND_SOFT_UPDATE);
    }

    /**
     * Attaches only innerCode; the command passed in decides which request it serves.
     */
    public static ActivityRequestContext getStcokFQRequestContext(int command,
            String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);;
        return requestContext;
    }

    /**
     * Variant with a stock market mark. It adds COMMAND_FUTURES_BOND_RT to the futures case and
     * attaches a K-line date for the daily, thirty-minute and hour lines only. The five- and
     * fifteen-minute lines and the week-to-year lines never receive a date here.
     */
    public static ActivityRequestContext getTimeContentRequestContext(int command, String innerCode,
            String stockCode, String stockName,String stockMark) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(stockMark);
        // Each call to this overload overwrites the static tempInnerCode on
        // ServiceImageDataContextParseUtil. The clear happens as soon as the context is built,
        // before any request using it is sent.
        ServiceImageDataContextParseUtil.tempInnerCode = "";
        String klDate = "";
        // Only a stockMark equal to "15" gets the fixed date constant; any other mark, including
        // null, leaves klDate as the empty literal. equals is called on the literal, so a null
        // stockMark does not throw.
        if ("15".equals(stockMark)) {
            klDate = "25000101000000";
        }
        switch (command) {
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_FUND_RT:
            case R.string.COMMAND_LAYOUT_RT_ZS:
                requestContext.setTimeType(0);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_LAYOUT_KLINE: //日线
                requestContext.setTimeType(5);
                requestContext.setCapability(240);
                // The daily line is one of the three cases that attach klDate.
                requestContext.setKlDate(klDate);
                break;
            case R.string.COMMAND_KL_FIVE_MIN: // 五分钟
                requestContext.setTimeType(1);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_FIFTEEN_MIN: // 十五分钟
                requestContext.setTimeType(2);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_THIRTY_MIN: // 三十分钟
                requestContext.setTimeType(3);
                requestContext.setCapability(240);
                // Thirty-minute lines attach klDate, while the five- and fifteen-minute cases
                // above do not.
                requestContext.setKlDate(klDate);
                break;
            case R.string.COMMAND_KL_HOUR: // 一小时命令
                requestContext.setTimeType(4);
                requestContext.setCapability(240);
                // The hour line is the third and last case that attaches klDate.
                requestContext.setKlDate(klDate);
                break;
            case R.string.COMMAND_KL_WEEK: // 周线命令
               // Same cfqTag mapping as the four-argument overload: 0 gives 7, 1 gives 8 and
               // anything else gives 6. This switch does not look at stockMark.
               if (Utility.cfqTag == 0) {
                   requestContext.setTimeType(7);
               } else if (Utility.cfqTag == 1) {
                   requestContext.setTimeType(8);
               } else {
                   requestContext.setTimeType(6);
               }
               requestContext.setCapability(240);
               break;
            case R.string.COMMAND_KL_MONTH: // kmonth
               if (Utility.cfqTag == 0) {
                   requestContext.setTimeType(10);
               } else if (Utility.cfqTag == 1) {
                   requestContext.setTimeType(11);
               } else {
                   requestContext.setTimeType(9);
               }
               requestContext.setCapability(240);
               break;
            case R.string.COMMAND_KL_SEASON: // 季线
                if (Utility.cfqTag == 0) {
                    requestContext.setTimeType(13);
                } else if (Utility.cfqTag == 1) {
                    requestContext.setTimeType(14);
                } else {
                    requestContext.setTimeType(12);
                }
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_KL_YEAR: // 年线
                if (Utility.cfqTag == 0) {
                    requestContext.setTimeType(16);
                } else if (Utility.cfqTag == 1) {
                    requestContext.setTimeType(17);
                } else {
                    requestContext.setTimeType(15);
                }
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_HK_RT: // 港股实时
            case R.string.COMMAND_HK_RT_ZS:
                requestContext.setTimeType(18);
                requestContext.setCapability(330);
                break;
            // Bond futures and stock futures share timeType 19 and capability 270 in this
            // overload.
            case R.string.COMMAND_FUTURES_BOND_RT:
            case R.string.COMMAND_STOCKFUTURES_RT: // 股期实时
                requestContext.setTimeType(19);
                requestContext.setCapability(270);
                break;
            default:
                break;
        }
        return requestContext;
    }

    /**
     * The pid string goes through setPid, not the int setHxpid used by the news list.
     */
    public static ActivityRequestContext getGoldDataRequestContext(int command, String pid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setPid(pid);
        return requestContext;
    }

    public static ActivityRequestContext getHXNewsPicRequestContext(int command, String hxid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setHxid(hxid);
        return requestContext;
    }

    /**
     * Stores the user id together with the _mediashow_pc and _mediashow_pn ints.
     * getMediaShowMyMagazineListRequestContext sets the same three properties, so the two differ
     * only by the command passed.
     */
    public static ActivityRequestContext getMediaShowArticleListRequestContext(int command,
            String _mediashow_userid, int _mediashow_pc, int _mediashow_pn) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_pc(_mediashow_pc);
        requestContext.set_mediashow_pn(_mediashow_pn);
        return requestContext;
    }

    /**
     * Pairs a media id with the user id; neither is checked for null.
     */
    public static ActivityRequestContext getMediaShowMagazineDetailHeadlinesRequestContext(
            int command, String _mediashow_mediaid, String _mediashow_userid) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_mediaid(_mediashow_mediaid);
        requestContext.set_mediashow_userid(_mediashow_userid);
        return requestContext;
    }

    /**
     * Sets only the media-show id.
     */
    public static ActivityRequestContext getMediaShowMagazineDetailListRequestContext(
            int command, String _mediashow_id) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_id(_mediashow_id);
        return requestContext;
    }

    /**
     * Sets only the _mediashow_media string.
     */
    public static ActivityRequestContext getMediaShowArticleRequestContext(int command,
            String _mediashow_media) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_media(_mediashow_media);
        return requestContext;
    }

    /**
     * Same fields as the article-list factory; the command passed decides which request is built.
     */
    public static ActivityRequestContext getMediaShowMyMagazineListRequestContext(int command,
            String _mediashow_userid, int _mediashow_pc, int _mediashow_pn) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_pc(_mediashow_pc);
        requestContext.set_mediashow_pn(_mediashow_pn);
        return requestContext;
    }

    /**
     * Takes a locally stored subscription list string in place of a user id, stored unparsed.
     */
    public static ActivityRequestContext getMediaShowMyMagazineListViaLocalRequestContext(
            int command, String localsubscribelist) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_localsubscribelist(localsubscribelist);
        return requestContext;
    }

    /**
     * Adds the _mediashow_c string to the user id and paging ints.
     */
    public static ActivityRequestContext getMediaShowAllMagazineListRequestContext(int command,
            String _mediashow_userid, String _mediashow_c, int _mediashow_pc, int _mediashow_pn) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_c(_mediashow_c);
        requestContext.set_mediashow_pc(_mediashow_pc);
        requestContext.set_mediashow_pn(_mediashow_pn);
        return requestContext;
    }

    /**
     * Same user id and _mediashow_c pair as the list above, but without paging.
     */
    public static ActivityRequestContext getMediaShowMagazineClassListRequestContext(int command,
            String _mediashow_userid, String _mediashow_c) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_c(_mediashow_c);
        return requestContext;
    }

    /**
     * Stores the search keyword through set_mediashow_kw along with the user id.
     */
    public static ActivityRequestContext getMediaShowMagazineSearchRequestContext(int command,
            String _mediashow_userid, String _mediashow_kw) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_kw(_mediashow_kw);
        return requestContext;
    }

    /**
     * The type string is stored as given; the media-show consumer interprets it.
     */
    public static ActivityRequestContext getMediaShowMagazineSubscribeRequestContext(int command,
            String _mediashow_userid, String _mediashow_mediaid, String _mediashow_type) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_mediaid(_mediashow_mediaid);
        requestContext.set_mediashow_type(_mediashow_type);
        return requestContext;
    }

    /**
     * Same user and media ids as the subscribe factory, with a time string in place of the type.
     */
    public static ActivityRequestContext getMediaShowMagazineSynRequestContext(int command,
            String _mediashow_userid, String _mediashow_mediaid, String _mediashow_time) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.set_mediashow_userid(_mediashow_userid);
        requestContext.set_mediashow_mediaid(_mediashow_mediaid);
        requestContext.set_mediashow_time(_mediashow_time);
        return requestContext;
    }

    /**
     * The stockType parameter is stored through setStockMark, the same property the time-content
     * overloads use for the market mark.
     */
    public static ActivityRequestContext getSingleSnapshotRequestContext(int command,
            String innerCode, String stockCode, String stockType) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockMark(stockType);
        return requestContext;
    }

    /**
     * Four-argument manage variant. The data goes to multiCode, the int to setManagerType and the
     * user id to setUserid, with no user token set. The three-argument variant instead sets a
     * token and no type.
     */
    public static ActivityRequestContext getMyGoodsManageRequestContext(int command,
            String userId, String manageData, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setMultiCode(manageData);
        requestContext.setManagerType(type);
        requestContext.setUserid(userId);
        return requestContext;
    }
    /**
     * 个股行情-分时及指定日期的K线
     */
    public static ActivityRequestContext getTimeContentRequestContext(int command, String innerCode,
            String stockCode, String stockName, String stockMark, String date) {
        // Every K-line case here attaches the caller's date, while intraday, Hong Kong and futures
        // cases never do. The adjustment flag is read from TargetManager.CFQ_INDEX rather than
        // Utility.cfqTag, and this method does not touch the static tempInnerCode.
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(stockMark);
        // Unlike the stockMark-only overload, there is no COMMAND_FUTURES_BOND_RT case here, so
        // that command falls to default and gets no timeType.
        switch (command) {
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_FUND_RT:
            case R.string.COMMAND_LAYOUT_RT_ZS:
                requestContext.setTimeType(0);
                requestContext.setCapability(240);
                break;
            case R.string.COMMAND_LAYOUT_KLINE: //日线
                requestContext.setTimeType(5);
                requestContext.setCapability(240);
                // The date is copied unchanged; null or empty is passed through.
                requestContext.setKlDate(date);
                break;
            case R.string.COMMAND_KL_FIVE_MIN: // 五分钟
                requestContext.setTimeType(1);
                requestContext.setCapability(240);
                requestContext.setKlDate(date);
                break;
            case R.string.COMMAND_KL_FIFTEEN_MIN: // 十五分钟
                requestContext.setTimeType(2);
                requestContext.setCapability(240);
                requestContext.setKlDate(date);
                break;
            case R.string.COMMAND_KL_THIRTY_MIN: // 三十分钟
                requestContext.setTimeType(3);
                requestContext.setCapability(240);
                requestContext.setKlDate(date);
                break;
            case R.string.COMMAND_KL_HOUR: // 一小时命令
                requestContext.setTimeType(4);
                requestContext.setCapability(240);
                requestContext.setKlDate(date);
                break;
            case R.string.COMMAND_KL_WEEK: // 周线命令
               // Only marks "1" or "2" consult CFQ_INDEX for week and month lines; every other
               // mark gets the base value. For example, mark "3" with CFQ_INDEX 0 gives 6, while
               // mark "1" with CFQ_INDEX 0 gives 7.
               if ("1".equals(stockMark) || "2".equals(stockMark)) {
                   if (TargetManager.CFQ_INDEX == 0) {
                       requestContext.setTimeType(7);
                   } else if (TargetManager.CFQ_INDEX == 1) {
                       requestContext.setTimeType(8);
                   } else {
                       requestContext.setTimeType(6);
                   }
               } else {
                   requestContext.setTimeType(6);
               }
               requestContext.setCapability(240);
               requestContext.setKlDate(date);
               break;
            case R.string.COMMAND_KL_MONTH: // kmonth
               // Same mark check as the week case. Mark "2" with CFQ_INDEX 1 gives 11, and a null
               // mark gives 9.
               if ("1".equals(stockMark) || "2".equals(stockMark)) {
                   if (TargetManager.CFQ_INDEX == 0) {
                       requestContext.setTimeType(10);
                   } else if (TargetManager.CFQ_INDEX == 1) {
                       requestContext.setTimeType(11);
                   } else {
                       requestContext.setTimeType(9);
                   }
               } else {
                   requestContext.setTimeType(9);
               }
               requestContext.setCapability(240);
               requestContext.setKlDate(date);
               break;
            case R.string.COMMAND_KL_SEASON: // 季线
                // Season and year read CFQ_INDEX for every stockMark, unlike week and month. For
                // example, mark "3" with CFQ_INDEX 0 still gets 13.
                if (TargetManager.CFQ_INDEX == 0) {
                    requestContext.setTimeType(13);
                } else if (TargetManager.CFQ_INDEX == 1) {
                    requestContext.setTimeType(14);
                } else {
                    requestContext.setTimeType(12);
                }
                requestContext.setCapability(240);
                requestContext.setKlDate(date);
                break;
            case R.string.COMMAND_KL_YEAR: // 年线
                if (TargetManager.CFQ_INDEX == 0) {
                    requestContext.setTimeType(16);
                } else if (TargetManager.CFQ_INDEX == 1) {
                    requestContext.setTimeType(17);
                } else {
                    requestContext.setTimeType(15);
                }
                requestContext.setCapability(240);
                requestContext.setKlDate(date);
                break;
            // Hong Kong quotes get timeType 18 and capability 330 and never a date, even when one
            // is passed.
            case R.string.COMMAND_HK_RT: // 港股实时
            case R.string.COMMAND_HK_RT_ZS:
                requestContext.setTimeType(18);
                requestContext.setCapability(330);
                break;
            case R.string.COMMAND_STOCKFUTURES_RT: // 股期实时
                requestContext.setTimeType(19);
                requestContext.setCapability(270);
                break;
            default:
                break;
        }
        return requestContext;
    }

    /**
     * Sets only the platform type string.
     */
    public static ActivityRequestContext getTradeRequestContext(int command, String platformType) {
        ActivityRequestContext requestContext = new ActivityRequestContext(command);
        requestContext.setPlatformType(platformType);
        return requestContext;
    }
}

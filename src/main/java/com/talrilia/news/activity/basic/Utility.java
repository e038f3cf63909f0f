/*
 * Acts as the app's shared helper hub. It holds process-wide mutable state in public static fields
 * that other screens read and write: device identity, screen size, channel and version, login and
 * layout values, and the watchlist vector. The watchlist helpers edit a Vector<String> of inner
 * codes, some carrying a prefix that ends in "_", and store it in SharedPreferences as a
 * comma-joined string that initStockRecent reads back in reverse. initInfo fills the identity
 * fields lazily, and the background analytics requests call it before sending. The static handler
 * turns posted messages into dialogs: showInfo stores its activity and message in static slots
 * first, and remarkTimer posts REMARK_MES after a countdown. The rest build content URLs, read
 * network state and format numbers.
 */
package com.talrilia.news.activity.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.Splash;
import com.talrilia.news.UserRemarkActivity;
import com.talrilia.news.com.AlertCommonDialogConfig;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.com.data.request.UserAnalysisDataPackage;
import com.talrilia.news.com.data.request.UserIDRequestPackage;
import com.talrilia.news.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.network.Network;
import com.talrilia.news.util.ExecutorServiceUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Description: 公用工具类
 */

public class Utility {

	/**
	 * Threshold for the rating prompt. saveUserRemarkFlag stops writing the run counter once the
	 * next value would pass 3, and getUserRemarkFlag allows the prompt only when the stored
	 * counter has reached it.
	 */
	private static final int RUN_NUM = 3;// 运行次数达到3次以后提示好评
	public static final boolean RESET_CUSTOM_COLUMNS = false;
	public static final String action_on_download_complete = "com.talrilia.news.download.complete";
	public static final String action_on_daynight_complete = "com.talrilia.news.daynight.complete";
	public static final String action_on_checklogin_complete = "com.talrilia.news.checklogin.complete";

	public static final int ASIAN_STOCK_MARKET_TYPE = 0;
	public static final int EUROPE_STOCK_MARKET_TYPE = 1;
	public static final int MIDDLE_EAST_STOCK_MARKET_TYPE = 2;
	public static final int AFRICA_STOCK_MARKET_TYPE = 3;
	public static final int AMERICAN_STOCK_MARKET_TYPE = 4;

	public static int DAYNIGHT_MODE = 0;
	public static boolean DAYNIGHT_MODE_READED = false;

	public static int VIDEO_PLAY_POSITION = 0;

	public static final byte SEARCHBYNUM = 1;
	public static final byte SEARCHBYSTR = 0;

	public static final int STR_FS = 0;
	public static final int STR_CAL = 100;

	public static final String STR_RT = "分时走势";
	public static final String STR_K_D = "日K";
	public static final String STR_K_W = "周K";
	public static final String STR_K_M = "月K";
	public static final String STR_K_H = "60分";
	public static final String STR_K_15 = "15分";
	public static final String STR_K_5 = "5分";
	public static final String STR_K_1 = "1分";

	/**
	 * Comma-separated id list kept only in memory. updateMediaShowSubscribedMagazineList edits it
	 * and then normalises it through deleteerr; the getter, setter and clear method touch it
	 * directly.
	 */
	private static String mediashow_magazine_subscribe_locallist = "";

	public static DialogBasic dialog = new DialogBasic();

	public static final int colorSearchBlue = 0xFF1E74E5;

	public static final String MY_ACTION = "com.talrilia.forex.action.MY_ACTION";
	public static final String PUSH_EXIT_ACTION = "com.talrilia.action.forex.push.exit";
	public static final int SOFTNOTICEDIALOG = 100;
	public static String MACADD = "";
	/**
	 * Filled by the analytics requests, in this order of preference: the id saved in preferences,
	 * then an id returned by the server, then DEVICEID.
	 * SharedPreferencesManager.writePreferencesUserId then persists whatever this field holds at
	 * that moment.
	 */
	public static String USERKEY;
	public static int VERSIONCODE = 0;
	public static String PRODUCTID = "1003";
	public static String USER_TOKEN;
	public static String DEVICE;
	public static String OS = "Android";
	public static int SDKVERSION;
	public static String CHANNEL = "TalriliaWAP";
	public static String VERSIONNAME;
	public static String DEVICEID;
	public static String DEVICEVERSION;
	public static String SCREEN;
	/**
	 * Set to "1" by the analytics requests when no saved user id existed and one had to be
	 * fetched, and to "0" when a saved id was found.
	 */
	public static String ENTER = "0";

	/**
	 * Number of countdown ticks for remarkTimer. At one tick per 1000 ms, with the first tick at
	 * time zero, the prompt check runs on the 122nd tick, about 121 seconds after the timer
	 * starts.
	 */
	private static final int remarkTime = 2 * 60;

	public static final int REMARK_MES = 1;
	/**
	 * Non-null while a rating countdown is pending, which makes later remarkTimer calls return at
	 * once. The task clears it when it fires, so a new countdown can start afterwards.
	 */
	private static TimerTask aaTimerTask;

	public static String tmid;// 标签id

	public static String[] myStockInnercode = new String[4];
	public static boolean isSyn = false;// 缓存是否同步

	public static int splashTag = 0;// 1:splash in ; 0 splash out
	public static int updateTag = 0;// 定义是否进行版本更新 ; 1 show dialog; 0 not show

	public static int SPLASH_DISPLAY_LENGHT = 1000; // 延迟1秒

	public static int systemWidth = 0;// 系统分辨率宽
	public static int systemHeight = 0;// 系统分辨率高
	public static float density = 0;

	public static int screenWidth;
	public static int screenHeight;

	public static int OPTION_NET_HTTP = 0;
	public static int OPTION_NET_CMWAP_PROXY = 1;
	/**
	 * Written only by checkNetwork: OPTION_NET_HTTP for Wi-Fi, OPTION_NET_CMWAP_PROXY for a GPRS,
	 * EDGE or CDMA link whose extra info names a wap access point, and -1 for every other
	 * connected case. It keeps its old value when checkNetwork finds no network.
	 */
	public static int systemConnection = -1;

	public static int DEFAULT_MOVETYEP = 0;
	public static int IMAGE_MOVETYPE = 1;

	public static List<Activity> yygActivityList = new ArrayList<Activity>();
	public static List<Activity> stockRtActivityList = new ArrayList<Activity>();
	public static List<Activity> dpRtActivityList = new ArrayList<Activity>();

	/**
	 * Cached by initInfo and initDeviceInfo from the telephony system service. checkNetwork does
	 * not read this field and takes its own TelephonyManager argument instead.
	 */
	public static TelephonyManager phoneMgr;
	public static PhoneStateListener pl;

	public static Activity dpActivity;

	public static int topPaddingGridView;
	/**
	 * 快讯滚动速度
	 */
	public static int pmdspeed;
	public static int heightAndWidthGridViewImageView = 72;
	public static int verticalSpacingGridViewItem;
	public static int fontSizeGridViewWord;

	/**
	 * 默认11像素
	 */
	public static int imageFontSize = 11;
	/**
	 * 名字
	 */
	public static int stockTitleFontSize = 18;

	public static User userinfo = null;

	/**
	 * isStock reports each of these seven inner codes as not a stock. The four default watchlist
	 * codes that initStockRecent inserts are all taken from this list.
	 */
	public static final String DPFX_INNERCODES = "2318," + "2185," + "2131,"
			+ "2213," + "2121," + "2295," + "2296";

	public static int StockAccount;// 总资产
	public static int PMDno;// 快讯小于n条悬浮窗不使用滚动
	public static ArrayList<ServiceNewsDataContext> pmdList;

	public static int FundFlowCount;

	public static double proportionTab = 0.5814;
	public static int widthTab;// 更多：左菜单的宽度，也是更多到右边的距离
	public static int fondTab;

	public static int heightTab;// 左边菜单栏：图片的高
	public static int heightmiddlearea;// 左边菜单栏的高

	public static int fontSizeFundFlowRankingMenuTitle = 18;// 资金流排行，菜单文字大小为18

	public static int fontSizeFundFlowRankingMenuTime = 18;// 资金流排行，菜单文字大小为18

	public static int widthFundFlowRankingMenuWordBackGround = 440;// 资金流排行，头菜单长

	public static int widthFundFlowRankingMenuGoBackGround = 40;// 资金流排行，头菜单返回箭头背景长

	public static double proportionFundFlowRankingMenuGoBackGround = 0.083;// 长：高

	public static int heightFundFlowRankingMenuBackGround = 70;// 资金流排行，头菜单背景高

	public static int heightTopbar = 55;// 顶部条，高度

	public static double proportionTopbarBigImageButton = 0.3478;// 顶部条，大按钮比例

	public static int heightTopbarBigImageButton;// 顶部条，大背景高度

	public static int widthTopbarBigImageButton;// 顶部条，大背景长度

	public static int fontTopbarButton;// 顶部条，大按钮字体长度

	public static int widthBottomMenuButton = 96;// 底部菜单按钮，宽

	public static int heightBottomMenuButton = 75;// 底部菜单按钮，高

	public static double proportionBottomMenuButton = 1.2;// 底部菜单按钮，长：宽倍

	public static double proportionShakingImageArrow = 0.5;// 向导箭头宽：图片宽

	public static double shakingImageRate = 0.5;// 摇一摇向导箭头与手机图片之比

	public static double proportionShakingImage = 0.8058;// 摇一摇手机图，宽：高

	public static int widthSmallRegistEditText;// 注册：EditText长度

	public static int widthBigRegistEditText;// 注册：EditText长度

	public static int heightRegistEditText;// 注册：EditText高度

	public static int heightRegistButton;// 注册：Button高度

	public static int widthRegistButton;// 注册：Button长度

	public static int heightRegist;// 注册：界面高度

	public static int fondSizeRegistword;// 注册：word字体大小

	public static int widthRegistword;// 注册：字体大小

	public static boolean isSubMenuVisible=false;

	public static int fontSizeTopText;//顶部的注册，登陆等按钮字体大小
	
	public static int heightTabHostTopBlackBlank;//资金流排行TabHost顶部还没被Layout占的黑色区域
	
	public static int heightReportTopBlank;//报告，时政等页面TabHost顶部策略研究按钮等有灰色背景的区域与栏目数据的黑色区域空出的位置


	public static int heightFundFlowTopBlank;//资金流排行TabHost顶部还没被Layout占的黑色区域



	
	public static int heightTabHostNameBarLR;// 股票名称栏的:高度

	public static int widthTabHostNameBarLR;// 股票名称栏的:左右部分长度（不含最中间的滚动条）

	public static int widthTabHostNameBarStockName;// 股票名称栏的:股票名称长度
	
	public static int widthTabHostNameBarStockZDF;// 股票名称栏的:涨跌幅长度

	public static int widthTabHostNameBarStockHS;// 股票名称栏的:换手长度
	
	public static int widthTabHostNameBarStockPrice;// 股票名称栏的:股票价长度

	public static int fontSizeStockListviewStockName;// 自选股listview，股票名称字体大小
	
	public static int fontSizeStockListviewStockPrice;// 自选股listview，股票价值字体大小

	public static int heightStockListviewitem;// 自选股listview，ITEM的高度

	public static int widthStockListviewStockName;// 自选股listview，股票名称长度
	
	public static int widthStockListviewStockzdf;// 自选股listview，涨跌幅长度

	public static int widthStockListviewStockhs;// 自选股listview，换手长度
	
	public static int widthStockListviewStockPrice;// 自选股listview，股票价长度

	public static int stockNameSubLength;//priceactivity，与topbar等的比值,优化趋势走势股票名字显示
	
	public static int heightTabHostNameBar;// 右边部分动态数据的头部，■买价等 高度

	public static int heightItemGoImageView;// 栏目长度右边部分的ITEM点钱的图片高度

	public static int widthItemGoImageView;// 栏目长度右边部分的ITEM点钱的图片宽度

	public static int heightPMD;// 左边部分PMD的参数,高度


	public static int heightMyStockEditItem; // 自选股在编辑模式下的ITEM高度

	public static int heightMyStockEditLockIcon; // 自选股在编辑模式下的ITEM锁的高度

	public static int widthMyStockEditLockIcon; // 自选股在编辑模式下的ITEM锁的宽度

	public static int widthMyStockEditStockName; // 自选股在编辑模式下的所占宽度，股票名称部分的｜三条横线前也可点击移动的部分的宽度
	
	/**
	 * Shared watchlist, stored oldest first and shown newest first. swapStockRecentItem works on
	 * this field directly, while the other watchlist helpers take the vector as an argument and
	 * can be used with other lists.
	 */
	public static Vector<String> shareStockRecent = new Vector<String>();// 自选股数组

	public static boolean isGetGoodsBoo = false;// 是否抽奖

	public static Map<String, String> yygMap = new HashMap<String, String>();

	/**
	 * Created lazily by getInstance. Its only instance state is the stockRecent vector; all other
	 * members are static.
	 */
	static Utility instance = null;

	public static boolean ISCONNECTED = true;

	public final static int REFRESHHSA = 11;
	public final static int REFRESHHA = 21;
	public final static int REFRESHSA = 31;
	public final static int REFRESHZX = 41;
	public final static int REFRESHCY = 51;
	public final static int REFRESHZXG = 61;
	public final static int REFRESHDPFX = 71;
	public final static int REFRESHMYSTOCK = 81;

	/**
	 * Single slots that handler case 0 reads when it runs. A second showInfo before the first
	 * message is handled replaces both values, so both dialogs then show the later activity and
	 * message.
	 */
	public static Activity activity = null;
	public static String message = "";
	/**
	 * Handler created with no Looper argument, so it binds to the Looper of the thread that first
	 * loads this class. Timer and executor threads therefore post here instead of touching views
	 * themselves.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the custom dialog using the slots set by showInfo, and REMARK_MES shows
			// the rating dialog. Any other value falls through and nothing is shown.
			switch (msg.what) {
			case 0:
				Utility.showCustomeDialog(Utility.activity, Utility.message);
				break;
			case REMARK_MES:
				userRemarkDialog();
				break;

			}
			super.handleMessage(msg);
		}

	};

	public static final int NO_NETWORK = 0;//无网络
	public static final int LOGIN_ERROR = -1;//登录失败
	public static final int LOGIN_ERROR_WEAKNET = -2;//登录失败，弱网
	public static final int LOGIN_SUCCESS = 1;//登录成功
	public static final int REG_SUCCESS = 200;//注册成功
	public static final int REG_EMPTY_USERNAME = 101;
	public static final int REG_EMPTY_PASSWORD = 102;
	public static final int REG_EMPTY_EMAIL = 103;
	public static final int REG_EMPTY_MOBILE = 104;
	public static final int REG_EXIST_USERNAME = 105;
	public static final int REG_EXIST_EMAIL = 107;
	public static final int REG_EXIST_MOBILE = 108;
	public static final int REG_OTHER_ERROR = 109;

	public static int loginType;// 登录类型：移动或其他
	public static int yygType;// 登录成功后，跳页面类型
	public static String LOGINSTATECOOKIE;// 移动登录成功的cookie
	public static String SNAPCOOKIE;//雪球用户cookie
	public static boolean PhoneStatBoo = false;//电话状态是否改变
	public static String loginBlogStockInnerCode;// 微博登录成功延时，传给下个页面的股票内部码
	public static String loginBlogStockCode;// 微博登录成功延时，传给下个页面的股票代码
	public static String loginBlogStockName;// 微博登录成功延时，传给下个页面的股票名字
	public static int cfqTag = 2;// 乘风起:用户风险等级

	/**
	 * Letter rows of an on-screen keypad: ten keys in the top row, nine in the middle and seven in
	 * the bottom.
	 */
	public static final String[][] keyChar = {
			{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" },
			{ "Z", "X", "C", "V", "B", "N", "M" } };

	/**
	 * Numeric keypad rows. The first column holds code prefixes, and the last column and the
	 * bottom row hold the delete, hide, clear and confirm labels plus "abc", which switches to the
	 * letter rows.
	 */
	public static final String[][] keyNum = {
			{ "600", "1", "2", "3" },
			{ "601", "4", "5", "6" },
			{ "300", "7", "8", "9" },
			{ "000", "00", "0", "删除" },
			{ "abc", "隐藏", "清空", "确定" } };

	public static HashMap<String, Integer> stockCommands = new HashMap<String, Integer>();

	public static final int colorBlack = 0xFF000000;
	public static final int colorBlue = 0xFF58A7F1;
	public static final int colorGray = 0xFFBAC9E1;
	public static final int colorWhite = 0xFFFFFFFF;
	public static final int colorYellow = 0xFFFFBE10;
	public static final int colorRed = 0x982D26;
	public static final int colorGreen = 0xFF00FF00;

	public static final int RANKINGREQUESTP = 0;
	public static final int RANKINGREQUESTN = 1;

	/**
	 * Several ranking request codes share a value, for example ZJH and HY (248), HB and MIN (3),
	 * and CLOSEFUND and SELLP (8). A switch cannot list two such constants as case labels, and a
	 * value alone does not tell which request was meant.
	 */
	public static final int STOCKRANKINGREQUESHSA = 252;
	public static final int STOCKRANKINGREQUESHA = 1;
	public static final int STOCKRANKINGREQUESSA = 2;
	public static final int STOCKRANKINGREQUESCY = 6;
	
	public static final int STOCKRANKINGREQUESTN = 0;
	public static final int STOCKRANKINGREQUESTP = 1;
	public static final int STOCKRANKINGREQUESTMAX = 2;
	public static final int STOCKRANKINGREQUESTMIN = 3;
	public static final int STOCKRANKINGREQUESTDY = 250;
	public static final int STOCKRANKINGREQUESTHOT = 251;// 热股
	public static final int STOCKRANKINGREQUESTICB = 249;// 行业分类
	public static final int STOCKRANKINGREQUESTSB = 4;
	public static final int STOCKRANKINGREQUESTCJE = 6;// 成交额
	public static final int STOCKRANKINGREQUESTHB = 3;// 换手率
	public static final int STOCKRANKINGREQUESTCLOSEFUND = 8;// 封闭式基金
	public static final int STOCKRANKINGREQUESTOPENFUND = 9;// 开放式基金
	public static final int STOCKRANKINGREQUESTBUYP = 7;// 买价
	public static final int STOCKRANKINGREQUESTSELLP = 8;// 卖价
	public static final int STOCKRANKINGREQUESTBUYL = 31;// 买量
	public static final int STOCKRANKINGREQUESTSELLL = 32;// 卖量
	public static final int STOCKRANKINGREQUESTCCL = 9;// 持仓量
	public static final int STOCKRANKINGREQUESTLB = 21;// 量比
	public static final int STOCKRANKINGREQUESTHSB = 23;// 换手
	public static final int STOCKRANKINGREQUESTHS = 25;
	public static final int STOCKRANKINGREQUESTZF = 17;// 涨幅
	public static final int STOCKRANKINGREQUESTZC = 23;
	public static final int STOCKRANKINGREQUESTJRZ = 13;
	public static final int STOCKRANKINGREQUESTZD = 14;// 涨跌
	public static final int STOCKRANKINGREQUESTZDF = 15;// 涨跌幅
	public static final int STOCKRANKINGREQUESTPRICE = 4;// 价格
	public static final int STOCKRANKINGREQUESTBY = 15;
	public static final int STOCKRANKINGREQUESTZZ = 14;
	public static final int STOCKRANKINGREQUESTZS = 16;
	public static final int STOCKRANKINGREQUESTGZ = 11;
	public static final int STOCKRANKINGREQUESTQYZ = 12;
	public static final int STOCKRANKINGREQUESTCJL = 5;// 成交量
	public static final int STOCKRANKINGREQUESTZJH = 248;
	public static final int STOCKRANKINGREQUESHY = 248;// 行业
	public static final String STOCKRANKINGREQUESTHKZS = "6165,6166";
	public static final int STOCKRANKINGREQUESTZJS = 30;// 中金所

	public static final int STOCKRANKINGREQUESZX = 5;// 资金流排行自选请求
	public static final int STOCKRANKINGREQUESTLCG = 263;

	public static final int STOCKRANKINGREQUESTGQG = 261;
	public static final int STOCKRANKINGREQUESTCYB = 260;// 资金流排行的创业板
	public static final int STOCKRANKINGREQUESTHKZB = 259;
	public static final int STOCKRANKINGREQUESTHCG = 262;

	public static boolean isSendUpdateRequest = false;// 是否发送了浏览新闻内容请求的标志

	public static String FeedbackSuccess = "1";// 意见反馈成功标识
	public static String FeedbackFailed = "0";// 意见反馈失败标识

	public static boolean isNetWork = false;

	/**
	 * Per-instance watchlist reached through getInstance. It is separate from the static
	 * shareStockRecent.
	 */
	public Vector<String> stockRecent = new Vector<String>();


	/**
	 * Synchronized so that two threads calling this for the first time get the same instance
	 * instead of each creating one.
	 */
	public static synchronized Utility getInstance() {
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}
	
	/**
	 * Compares two version names part by part as integers ("3.9.0" is lower than "3.10.0"); a
	 * missing part counts as 0. Returns -1, 0 or 1.
	 */
	public static int compareVersionNames(String a, String b) {
		// Each part must parse as an int. A part such as "0-beta", an empty part from "1..2", or
		// an empty string makes Integer.parseInt throw NumberFormatException, and a null argument
		// throws NullPointerException. Example: "3.9" against "3.10.0" gives 3=3, then 9<10, so
		// -1; "1.2" against "1.2.0" gives 0.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	public static String getReportUrl(String type) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://").append("info.newsapi.example")
				.append("/mobile/").append("all_report/").append("all_report_list_").append(type)
		.append(".xhtml");

		return sbf.toString();
	}
	
	/**
	 * Same host and path prefix as getReportUrl. Example: type "abc" gives
	 * .../mobile/global_abc.xhtml.
	 */
	public static String getWorldMarketUrl(String type) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://").append("info.newsapi.example")
				.append("/mobile/").append("global_").append(type)
		.append(".xhtml");
		return sbf.toString();
	}
	
	public static String getFundFlowUrl(String type){
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://").append("info.newsapi.example")
				.append("/mobile/").append(type)
		.append(".xhtml");
		return sbf.toString();
	}

	/** 向自选股里添加数据 */
	public static String addStockRecent(String code,
			Vector<String> shareStockRecent, boolean limitBoo) {// 向自选股里添加新的数据,返回添加结果的提示文字
		// Returns a message for display rather than a flag. Any exception thrown inside the body
		// is swallowed and turned into the failure text at the end.
		try {
			if (null == code || "".equals(code) || shareStockRecent == null) {
				return "添加失败";
			}

			String temp;
			// Duplicates are found by exact string equality only. Unlike isHaveStock, a prefixed
			// entry "x_5" does not block adding "5".
			for (int ii = 0; ii < shareStockRecent.size(); ii++) {
				temp = shareStockRecent.elementAt(ii);
				if (code.equals(temp)) {
					return "已有本只股票";// 已有本只股票
				}
			}

			// Without the limit, the code is appended and the method falls through to the success
			// text below.
			if (!limitBoo) {// 不限制数量的
				shareStockRecent.addElement(code);
			} else {// 限制数量的
				if (shareStockRecent.size() < 10) {// 如果数量小于10家，则直接添加
					shareStockRecent.addElement(code);
					return "添加成功";// 添加成功
				} else if (shareStockRecent.size() == 10) {// 刚好10家，前移一位后放到末尾
					for (int i = 0; i < shareStockRecent.size() - 1; i++) {
						shareStockRecent.setElementAt(
								shareStockRecent.elementAt(i + 1), i);
					}
					shareStockRecent.setElementAt(code,
							shareStockRecent.size() - 1);
					return "添加成功";// 添加成功
				}
			}

			return "添加成功";// 添加成功

		} catch (Exception e) {

		}
		return "添加失败";
	}

	/** 从自选股中删除数据 */
	public static boolean deleteStockRecent(String innerCode,
			Vector<String> shareStockRecent) {
		// true:成功删除，false：删除失败
		if (null == innerCode || "".equals(innerCode) || shareStockRecent == null) {
			return false;
		}
		// Only the part after the first "_" is compared, for both the argument and each element.
		// "x_5" and "5" therefore match each other in either position.
		innerCode = innerCode.contains("_") ? innerCode.substring(innerCode.indexOf("_") + 1) : innerCode;
		String temp;
		// The method returns on the first match, so at most one entry is removed and removing
		// inside the loop never skips an index.
		for (int ii = 0; ii < shareStockRecent.size(); ii++) {
			temp = shareStockRecent.elementAt(ii);
			if (temp.contains("_")) {
				String tempData = temp.substring(temp.indexOf("_") + 1);
				if (innerCode.equals(tempData)) {
					shareStockRecent.remove(temp);
					return true;
				}
			}
			if (innerCode.equals(temp)) {
				shareStockRecent.remove(innerCode);
				return true;
			}
		}
		return false;// 没有本只股票
	}

	/** 获取自选股的内部码 */
	public static String getStockRecent(Vector<String> shareStockRecent) {// 最上边的是数组长度的后一位，即，按输入的先后时间先后排列
		// Builds the list newest first by walking from the last index down, and strips each "_"
		// prefix. Example: ["a", "x_b", "c"] gives "c,b,a". An empty vector returns null rather
		// than "", and a null vector throws.
		StringBuffer sb = new StringBuffer();

		if (shareStockRecent.size() > 0) {

			String elementStr;
			for (int ii = shareStockRecent.size() - 1; ii >= 0; ii--) {
				elementStr = shareStockRecent.elementAt(ii);
				if ("".equals(elementStr)) {
					continue;
				}
				elementStr = elementStr.contains("_") ? elementStr.substring(elementStr.indexOf("_") + 1) : elementStr;

				sb.append(elementStr);
				if (ii != 0) {
					sb.append(",");
				}
			}
			return sb.toString();
		}
		return null;
	}
	/** 自选股的排序后*/
	public static void swapStockRecentItem(int from,int to){
		// from and to are positions in the newest-first display order. The vector is reversed, the
		// item moved, and the vector reversed back. Example: stored [a,b,c] shows as c,b,a; moving
		// from 0 to 2 stores [c,a,b], which shows as b,a,c. An index outside the list throws
		// ArrayIndexOutOfBoundsException.
		if(shareStockRecent!=null&&shareStockRecent.size()>0){
			Collections.reverse(shareStockRecent);
			String strObj = shareStockRecent.remove(from);
			shareStockRecent.add(to, strObj);
			Collections.reverse(shareStockRecent);
		}
	}

	/** 获取自选股的顺序的位置 */
	public static int getStockIndexByInner(Vector<String> shareStockRecent, String inner) {
		// Returns the position counted from the newest entry, the same order getStockRecent
		// produces. Example: stored [a,b,c] with inner "a" gives 2. The match ignores any "_"
		// prefix on the stored entry, and -1 means not found or bad input.
		if(shareStockRecent == null || shareStockRecent.isEmpty() || CommonUtils.isNull(inner)){
			return -1;
		}
		int size = shareStockRecent.size();
		// j moves on even for skipped empty entries, so empty strings still take up a position in
		// the result.
		for(int i = size-1, j = 0; i >= 0; i--,j ++){
			String temp = shareStockRecent.get(i);
			if ("".equals(temp)) {
				continue;
			}
			temp = temp.contains("_") ? temp.substring(temp.indexOf("_") + 1) : temp;
			if(inner.equals(temp)) {
				return j;
			}
		}
		return -1;
	}

	/** 获取自选股的内部码 */
	public static String getStockRecent(Vector<String> shareStockRecent, boolean synBoo) {// 最上边的是数组长度的后一位，即，按输入的先后时间先后排列
		// Unlike the one-argument version, prefixed entries are left out entirely rather than
		// stripped. Example: ["a", "x_b", "c"] gives "c,a". An empty vector returns null.
		StringBuffer sb = new StringBuffer();
		if (shareStockRecent.size() > 0) {

			String elementStr;
			for (int ii = shareStockRecent.size() - 1; ii >= 0; ii--) {
				elementStr = shareStockRecent.elementAt(ii);
				if ("".equals(elementStr))
					continue;
				// 过滤掉带"_"的代码
				if (elementStr.contains("_")) {
					continue;
				}

				// A comma is added only before the second and later appended items, so skipped
				// entries never leave stray separators.
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(elementStr);
			}
			return sb.toString();
		}
		return null;
	}

	/** 获取自选股的内部码，每50只一组 */
	public static StringBuffer[] getMyStock(Vector<String> shareStockRecent) {
		// Splits the stored, oldest-first list into comma lists of 50: indices 0-49, 50-99,
		// 100-149, then everything from 150 in the last slot with no upper bound. Slots that are
		// not reached stay null, and an empty vector returns null. "_" prefixes are kept.
		StringBuffer[] sb = new StringBuffer[4];

		if (shareStockRecent.size() > 0) {

			if (shareStockRecent.size() <= 50) {
				sb[0] = new StringBuffer();
				for (int ii = 0; ii <= shareStockRecent.size() - 1; ii++) {
					String elementStr2 = shareStockRecent.elementAt(ii);
					sb[0].append(elementStr2);
					if (ii != shareStockRecent.size() - 1) {
						sb[0].append(",");
					}
				}
				return sb;
			} else {
				// 50
				sb[0] = new StringBuffer();
				for (int ii = 0; ii <= 49; ii++) {
					String elementStr2 = shareStockRecent.elementAt(ii);
					sb[0].append(elementStr2);
					if (ii != 49) {
						sb[0].append(",");
					}
				}
			}

			// Example with 120 entries: slot 0 holds 0-49 and slot 1 holds 50-99, since 120 is not
			// below 100. Slot 2 then holds 100-119 and slot 3 stays null. With exactly 100
			// entries, slot 2 is created but left empty.
			if (shareStockRecent.size() < 100) {
				sb[1] = new StringBuffer();
				for (int ii = 50; ii <= shareStockRecent.size() - 1; ii++) {
					String elementStr2 = shareStockRecent.elementAt(ii);
					sb[1].append(elementStr2);
					if (ii != shareStockRecent.size() - 1) {
						sb[1].append(",");
					}
				}
				return sb;
			} else {
				// 50
				sb[1] = new StringBuffer();
				for (int ii = 50; ii <= 99; ii++) {
					String elementStr2 = shareStockRecent.elementAt(ii);
					sb[1].append(elementStr2);
					if (ii != 99) {
						sb[1].append(",");
					}
				}
			}
			if (shareStockRecent.size() < 150) {
				sb[2] = new StringBuffer();
				for (int ii = 100; ii <= shareStockRecent.size() - 1; ii++) {
					String elementStr2 = shareStockRecent.elementAt(ii);
					sb[2].append(elementStr2);
					if (ii != shareStockRecent.size() - 1) {
						sb[2].append(",");
					}
				}
				return sb;
			} else {
				// 50
				sb[2] = new StringBuffer();
				for (int ii = 100; ii <= 149; ii++) {
					String elementStr2 = shareStockRecent.elementAt(ii);
					sb[2].append(elementStr2);
					if (ii != 149) {
						sb[2].append(",");
					}
				}
			}
			sb[3] = new StringBuffer();
			for (int ii = 150; ii <= shareStockRecent.size() - 1; ii++) {
				String elementStr2 = shareStockRecent.elementAt(ii);
				sb[3].append(elementStr2);
				if (ii != shareStockRecent.size() - 1) {
					sb[3].append(",");
				}
			}

			return sb;

		}
		return null;
	}

	/** 比较新增数据是否有重复 true:有，false：没有 */
	public static boolean isHaveStock(String innerCode,
			Vector<String> shareStockRecent) {
		// true:有，false：没有
		if (null == innerCode || "".equals(innerCode) || shareStockRecent == null) {
			return false;
		}

		// Each stored entry is compared both whole and with its "_" prefix stripped, but the
		// argument is used as given. So "5" matches "x_5", while "x_5" matches only an entry equal
		// to "x_5".
		String temp;
		for (int ii = 0; ii < shareStockRecent.size(); ii++) {
			temp = shareStockRecent.elementAt(ii);
			if (temp.contains("_")) {
				String tempData = temp.substring(temp.indexOf("_") + 1);
				if (innerCode.equals(tempData)) {
					return true;
				}
			}

			if (innerCode.equals(temp)) {
				return true;
			}
		}

		return false;// 没有本只股票
	}

	/** 自选股同步后，将数据缓存到本地xml中 */
	public static void saveStockRecent(Activity activity, String shareProName,
			String saveContent) {
		// The key is the preferences file name plus "_STR", and commit writes synchronously.
		// initStockRecent reads this string back to front, so saving getStockRecent's newest-first
		// output restores the vector in its stored order, minus any "_" prefixes.
		SharedPreferences sp = activity.getSharedPreferences(shareProName,
				Activity.MODE_PRIVATE);
		sp.edit().putString(shareProName + "_STR", saveContent).commit();
	}

	/** 从本地xml中取自选股的内部码 */
	public static void initStockRecent(Activity activity,
			Vector<String> shareStockRecent, String sharePreName, boolean isClean) {
		// Always replaces the vector's contents. Stored "c,b,a" becomes [a,b,c], so the last
		// stored code ends up at index 0.
		SharedPreferences sp = activity.getSharedPreferences(sharePreName,
				Activity.MODE_PRIVATE);

		if (sp != null) {
			String[] browseStrs = sp.getString(sharePreName + "_STR", "").split(",");
			// String.split on an empty stored value returns [""], never an empty array, so this
			// branch is always taken. In that case the vector is cleared and the empty token
			// skipped, leaving it empty.
			if (browseStrs == null || browseStrs.length == 0) {
				// 本地没有数据
			} else {
				shareStockRecent.removeAllElements();
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (browseStrs[i] == null || "".equals(browseStrs[i])) {
						continue;
					}
					shareStockRecent.addElement(browseStrs[i]);
				}
			}

			// Only the "ZXG" list gets four default codes when it comes out empty. The defaults
			// are not written back under the "_STR" key here, and the firstState flag is set to
			// false every time this happens.
			if ("ZXG".equals(sharePreName) && shareStockRecent.size() == 0) // 自选股为空时加入默认自选股
			{
				boolean isFirst = sp.getBoolean("firstState", true);

				shareStockRecent.removeAllElements();
				shareStockRecent.addElement("2213");
				shareStockRecent.addElement("2121");
				shareStockRecent.addElement("2185");
				shareStockRecent.addElement("2318");
				isFirst = false;
				sp.edit().putBoolean("firstState", isFirst).commit();
			}

		}
	}

	/** 将Utility.yygMap保存到本地xml中 */
	public static void saveYYGMap(Activity activity) {
		// Both lists come from yygMap.keySet() in the same iteration order, and initYYGMap relies
		// on that to pair keys with values by index. A key or value that contains a comma would
		// shift that pairing.
		SharedPreferences sp = activity.getSharedPreferences("yyg",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("yygKeys", getMapKey());
		editor.putString("yygValues", getMapValue());
		editor.commit();
	}

	public static void saveSoftUpdateData(Context context, String updateData) {
		SharedPreferences sp = context.getSharedPreferences("talrilia_softupdate",
				Activity.MODE_PRIVATE);
		sp.edit().putString("softupdate", updateData).commit();
	}

	/**
	 * When nothing has been saved, this returns the four-letter text "null", not a Java null, so
	 * callers must compare against that string.
	 */
	public static String getSoftUpdateData(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softupdate",
				Activity.MODE_PRIVATE);
		String updateData = null;
		if (sp != null) {
			updateData = sp.getString("softupdate", "null");
		}
		return updateData;
	}

	public static void saveSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softnotice",
				Activity.MODE_PRIVATE);
		sp.edit().putString("softnotice", "1").commit();
	}

	/**
	 * Returns "1" once saveSoftNotice has run and "0" otherwise. Nothing in this class writes the
	 * value back to "0".
	 */
	public static String getSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softnotice",
				Activity.MODE_PRIVATE);
		String updateData = "0";
		if (sp != null) {
			updateData = sp.getString("softnotice", "0");
		}
		return updateData;
	}

	/**
	 * The counter defaults to 1, so the first call stores 2 and the second stores 3. From the
	 * third call on the computed 4 is not stored. isShow is then written in a separate commit
	 * whatever the counter did.
	 */
	public static void saveUserRemarkFlag(Activity activity, boolean isShow) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info",
				Activity.MODE_PRIVATE);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			runNum++;
			if (runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}

			sp.edit().putBoolean("isShow", isShow).commit();
		}

	}

	public static void saveUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info",
				Activity.MODE_PRIVATE);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			runNum++;
			if (runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
		}

	}

	/**
	 * With default values, the prompt becomes eligible after two saveUserRemarkFlag calls (1 to 2
	 * to 3). Saving isShow false turns it off for good, however high the counter gets.
	 */
	public static boolean getUserRemarkFlag(Activity activity) {
		boolean result = false;
		SharedPreferences sp = activity.getSharedPreferences("talrilia_remark_info",
				Activity.MODE_PRIVATE);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			boolean isShow = sp.getBoolean("isShow", true);
			if (isShow && runNum >= RUN_NUM) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/** 分割字符串 */
	public static String[] split(String source, String split,
			boolean isSplitEmptyStr) {
		// Unlike String.split, the delimiter is matched literally rather than as a regex. Empty
		// pieces are dropped unless isSplitEmptyStr is set, in which case they are kept as "". A
		// null or empty source returns null.
		String elementA;
		if (null != source && !source.equals("")) {
			int index;

			String tempStr = source;
			Vector<String> str = new Vector<String>();

			// Example: "a,,b," with "," and isSplitEmptyStr true gives "a", then "", then "b", and
			// the empty tail adds a final "", so the result is [a, "", b, ""]. With false it is
			// [a, b]. split must be non-empty: an empty delimiter always has index 0, the
			// remainder never shrinks and the loop never ends.
			while ((index = tempStr.indexOf(split)) != -1) {
				elementA = tempStr.substring(0, index);
				if (elementA != null && !elementA.equals("")) {
					str.addElement(elementA);
				} else if (isSplitEmptyStr) {
					str.addElement("");
				}
				tempStr = tempStr.substring(index + split.length());
			}

			if (tempStr != null && !tempStr.equals("")) {
				str.addElement(tempStr);
			} else if (isSplitEmptyStr) {
				str.addElement("");
			}

			String[] strs = new String[str.size()];
			str.copyInto(strs);

			return strs;
		}

		return null;
	}

	/**
	 * An empty map gives "". Key order is whatever yygMap's key set iteration yields.
	 */
	public static String getMapKey() {
		StringBuffer sb = new StringBuffer();
		Object[] objs = yygMap.keySet().toArray();
		for (int index = 0; index < objs.length; index++) {
			sb.append((String) objs[index]);
			if (index != objs.length - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * Walks the key set rather than the values, so each value lines up with its key in getMapKey.
	 * A null value is appended as the text "null".
	 */
	public static String getMapValue() {
		StringBuffer sb = new StringBuffer();
		Object[] objs = yygMap.keySet().toArray();
		for (int index = 0; index < objs.length; index++) {

			sb.append(yygMap.get((String) objs[index]));
			if (index != objs.length - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/** 初始化Utility.yygMap，从本地xml中取数据 */
	public static void initYYGMap(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("yyg",
				Activity.MODE_PRIVATE);
		// Adds to yygMap without clearing it first, so entries already in memory stay unless a
		// stored key overwrites them.
		String key = sp.getString("yygKeys", null);
		String value = sp.getString("yygValues", null);
		if (key == null || value == null || "".equals(key)
				|| "".equals(value)) {
			return;
		}

		String[] keys = key.split(",");
		String[] values = value.split(",");

		// values must have at least as many entries as keys, or values[index] throws
		// ArrayIndexOutOfBoundsException. String.split also drops trailing empty strings, so a
		// stored value list that ends in an empty value comes back one entry shorter.
		for (int index = 0; index < keys.length; index++) {
			yygMap.put(keys[index], values[index]);
		}
	}

	/** 显示用户提示 */
	public static void showCustomeDialog(Activity activity, String message) {
		// On any activity the dialog has one confirm button with the given message. On Splash,
		// when Splash.isCheckNetwork is false, the message and buttons are replaced with a
		// no-network prompt offering connect and cancel.
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("提示信息");
		alertConfig.setMessage(message);
		alertConfig.setYesButton("确定");
		if (activity instanceof Splash) {
			if (!Splash.isCheckNetwork) {
				alertConfig.setYesButton("连接");
				alertConfig.setNoButton("取消");
				alertConfig.setMessage("当前没有可用网络,请检查网络设置");
			}

		}

		// Both button handlers receive a map holding the activity. The cancel handler is attached
		// only for Splash, matching the two-button case above.
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		if (activity instanceof Splash) {
			alertConfig.setNoButtonClickName("onClickNO");
			alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		}
		// If the factory throws, the exception is swallowed and the dialog is still created, just
		// without the click target.
		try {
			alertConfig
					.setEventClickobj(EventInterfaceFactory.getDialogInterface());
		} catch (ApplicationException e) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}

	/** 显示用户提示 */
	public static void showInfo(Activity activity, String message, int what) {
		// Does nothing for a null or finishing activity. Otherwise the dialog is shown later, when
		// the handler processes the message, not during this call.
		if (activity == null || activity.isFinishing())
			return;

		Utility.activity = activity;
		Utility.message = message;
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}	
	
	/**
	 * Returns false with no active or usable network. It also returns false for a mobile link when
	 * phoneMgr is null, even if that link is up, so callers must pass a TelephonyManager.
	 * Otherwise it returns true and records the link kind in systemConnection.
	 */
	public static boolean checkNetwork(Activity activity, TelephonyManager phoneMgr) {
		boolean isFlag = true;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			isFlag = false;
		} else {
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				systemConnection = OPTION_NET_HTTP;
			} else {
				if (phoneMgr == null) {
					return false;
				}

				int networkType = phoneMgr.getNetworkType();
				String extraInfo = info.getExtraInfo();
				// Only these three 2G types are checked for a wap access point; every other mobile
				// type sets -1. The access point name comes from NetworkInfo.getExtraInfo and is
				// compared without regard to case.
				if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
						|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
						|| networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
					if (extraInfo == null || "".equals(extraInfo)) {
						systemConnection = -1;
					} else if ("3gwap".equalsIgnoreCase(extraInfo)
							|| "cmwap".equalsIgnoreCase(extraInfo)) {
						systemConnection = OPTION_NET_CMWAP_PROXY;
					} else {
						systemConnection = -1;
					}
				} else {
					systemConnection = -1;
				}
			}
		}

		return isFlag;

	}

	/**
	 * Description: 根据股票内部码判断是否是股票
	 *
	 * @param innerCodeStr 内部码
	 * @return 是股票：true；不是股票：false
	 */
	public static boolean isStock(String innerCodeStr) {
		// When CommonUtils.isNull accepts the code, it is treated as a stock. Only an exact match
		// against DPFX_INNERCODES returns false.
		if (CommonUtils.isNull(innerCodeStr)) {
			return true;
		}
		String[] innerCodes = DPFX_INNERCODES.split(",");
		for (String innerCode : innerCodes) {
			if (innerCodeStr.equals(innerCode)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Description: 查看当前股票类型
	 *
	 * @param stockCode 股票代码
	 * @return 股票类型,-1：错误
	 */
	public static int getStockType(String stockCode) {
		// Checks run in order and the first match wins. An "H" prefix gives 2, an "IF" prefix
		// gives 3, the two listed codes give 4, and any five-character code gives 5. The starting
		// value of 5 is always overwritten.
		int type = 5;
		if (CommonUtils.isNull(stockCode)) {
			return -1;
		} else if (stockCode.trim().startsWith("H")) {// 港股
			type = 2;
		} else if (stockCode.trim().startsWith("IF")) {// 股指
			type = 3;
		} else if ("90001".equalsIgnoreCase(stockCode.trim())
				|| "90051".equalsIgnoreCase(stockCode.trim())) {
			type = 4;
		} else {
			if (stockCode.trim().length() == 5) {// 五位代码
				type = 5;
			} else {
				// These compare the whole trimmed code, not its first character, so "6" gives 6
				// but "600000" falls to 0.
				if ("6".equals(stockCode.trim()) || "7".equals(stockCode.trim())
						|| "8".equals(stockCode.trim())) {
					type = 6;
				} else {
					type = 0;
				}
			}
		}
		return type;
	}

	/**
	 * Description: 取得个人主页地址
	 *
	 * @param stockcode 股票代码
	 * @param count     条数
	 * @param token     用户标记
	 * @return 地址
	 */
	public static String getBolgUrl(String stockcode, String count,
			String token) {
		// Every argument is appended raw, without URL encoding; a null token is appended as the
		// text "null". Example: ("A", "10", "T") gives
		// .../rest/mobileclient.aspx?value=A&count=10&token=T&css=1.
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://").append("t.blog.example")
				.append("/rest/mobileclient.aspx?value=").append(stockcode)
				.append("&count=").append(count).append("&token=")
				.append(token).append("&css=").append(1);

		return sbf.toString();
	}

	/**
	 * Description: 取得公告微博地址
	 *
	 * @param stockcode 股票代码
	 * @param token     用户标记
	 * @return 地址
	 */
	public static String getPubBolgUrl(String stockcode, String token) {
		// Same host and rules as getBolgUrl, without the count parameter.
		StringBuffer sbf = new StringBuffer();
		sbf.append("http://").append("t.blog.example")
				.append("/rest/mobilepub.aspx?value=").append(stockcode)
				.append("&token=").append(token).append("&css=").append(1);

		return sbf.toString();
	}

	/**
	 * Description: 取得新闻内容的地址
	 *
	 * @param type    新闻类型
	 * @param date    新闻日期
	 * @param newsid  新闻ID
	 * @return 地址
	 */
	public static String getNewsContentUrl(String type, String date, String newsid) {

		StringBuffer sbf = new StringBuffer();
		sbf.append("http://").append("info.newsapi.example")
				.append("/mobile/").append(type).append("/")
				.append(date).append("/run_news_").append(newsid)
				.append(".xhtml?v=1");

		return sbf.toString();
	}

	public static int getStockTextColor(String text) {
		// Returns a sign code, not an ARGB colour: 1 for a non-zero value, -1 (0xffffffff as an
		// int) for a non-zero value with a leading "-", and 0 for zero, empty or unparseable text.
		// Examples: "+1.5" gives 1, "-2" gives -1, "-0.00" gives 0, "3" gives 1, "abc" gives 0.
		int textColor = 0x00;// 0：黑色，-1：绿色， 1：红色
		if (text != null && !TextUtils.isEmpty(text)) {
			float tempf;
			// The sign character is removed before parsing, so only the prefix decides the sign. A
			// parse failure leaves tempf at 0, which maps to 0.
			if (text.startsWith("+")) {
				String subStr = text.substring(1);
				tempf = 0;
				try {
					tempf = Float.parseFloat(subStr);
				} catch (Exception e) {
				}
				textColor = tempf == 0 ? 0x00 : 0x01;
			} else if (text.startsWith("-")) {
				String subStr = text.substring(1);
				tempf = 0;
				try {
					tempf = Float.parseFloat(subStr);
				} catch (Exception e) {
				}
				textColor = tempf == 0 ? 0x00 : 0xffffffff;
			} else {
				tempf = 0;
				try {
					tempf = Float.parseFloat(text);
				} catch (Exception e) {
				}
				textColor = tempf == 0 ? 0x00 : 0x01;
			}
		}

		return textColor;
	}

	/**
	 * sd卡可用空间判断
	 */

	public static boolean isAvaiableSpace(Activity activity) {
		// Returns true only when the card is mounted but has under 5 MB free. It returns false
		// both when space is plentiful and when no card is mounted. Each path shows a Toast, so it
		// must run on a thread with a Looper.
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Free space in whole MiB, rounded down. Example: 4,000 free blocks of 4,096 bytes is
			// 16,384,000 bytes, which gives 15.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);

			if (availableSpare < 5) {
				Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。",
						Toast.LENGTH_LONG).show();
				ishasSpace = true;
			} else {
				Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(activity, "sd卡不可用,可能会安装失败。", Toast.LENGTH_LONG)
					.show();

		}

		return ishasSpace;
	}

	/**
	 * 内存可用空间判断
	 * 
	 */
	public static void isSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long AllSize = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		@SuppressWarnings("unused")
		long l = (availableBlocks * blockSize) / 1024 / 1024;
		@SuppressWarnings("unused")
		long l1 = (AllSize * blockSize) / 1024 / 1024;
	}

	public static void remarkTimer() {
		// Only one countdown runs at a time: while aaTimerTask is set, further calls return
		// immediately.
		int st = 1000;
		if (st == 0 || aaTimerTask != null)
			return;
		final int it = st;

		// The task runs on this Timer's own background thread, not the UI thread. That is why it
		// posts REMARK_MES to the handler instead of building the dialog itself.
		final Timer aTimer = new Timer();
		aaTimerTask = new TimerTask() {
			int timeCount = remarkTime;

			@Override
			public void run() {
				// timeCount starts at 120 and drops by one per tick. After 121 ticks it is -1, so
				// the 122nd tick, about 121 seconds after start, takes this branch.
				if (timeCount < 0) {

					// Cancelling both the task and the Timer ends the Timer's thread. Clearing the
					// field then lets a later remarkTimer call start a fresh countdown.
					aaTimerTask.cancel();
					aTimer.cancel();
					aaTimerTask = null;
					timeCount = remarkTime;
					// The flag is read from whichever activity ResourceManagerUtils returns when
					// the countdown ends, not from the one current when the timer started.
					final boolean isShowRemarkDialog = Utility
							.getUserRemarkFlag(ResourceManagerUtils
									.getActivity());
					if (isShowRemarkDialog) {
						Message msg = Message.obtain();
						msg.what = Utility.REMARK_MES;
						handler.sendMessage(msg);
					}

				} else {
					timeCount--;
				}

			}
		};
		// Starts at once with a fixed delay of 1000 ms between runs.
		aTimer.schedule(aaTimerTask, 0, it);

	}

	/**
	 * 用户反馈对话框
	 */
	public static void userRemarkDialog() {
		// Runs through the handler, and does nothing if the current activity is already finishing.
		if (ResourceManagerUtils.getActivity().isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ResourceManagerUtils.getActivity());
		// Not cancelable, so back or an outside touch will not dismiss it; only the two buttons
		// close it.
		builder.setCancelable(false);
		final AlertDialog mAlertDialog = builder.create();
		// The dialog is shown before its content is replaced below. An AlertDialog installs its
		// own layout when it is first shown, which would override a view set earlier.
		mAlertDialog.show();
		LayoutInflater inflater = LayoutInflater.from(ResourceManagerUtils
				.getActivity());
		View view = inflater.inflate(R.layout.grade_layout, null);
		Button btnYes = (Button) view.findViewById(R.id.btn_yes);
		Button btnNo = (Button) view.findViewById(R.id.btn_no);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current activity must be a SystemBasicActivity. The cast is outside the try,
				// so any other type throws from this click handler.
				SystemBasicActivity tempActivity = (SystemBasicActivity) (ResourceManagerUtils
						.getActivity());

				try {
					mAlertDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// If no app handles the market: URI, startActivity throws and the catch opens
					// the in-app feedback screen instead.
					intent.setData(Uri.parse("market://details?id=com.talrilia.news"));
					tempActivity.startActivity(intent);

					// Both the yes and no paths save isShow false, so the prompt does not come
					// back. Each also moves the run counter up to its cap.
					Utility.saveUserRemarkFlag(ResourceManagerUtils
							.getActivity(), false);
				} catch (Exception e) {
					// 无法打开应用市场时进入应用内反馈页
					tempActivity.moveNextActivity(UserRemarkActivity.class,
							null, Utility.DEFAULT_MOVETYEP);
					Utility.saveUserRemarkFlag(ResourceManagerUtils
							.getActivity(), false);
				}

			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(),
						false);
			}
		});

		mAlertDialog.getWindow().setContentView(view);

	}

	public static void sendUserAnalysisRequest2(final int switchValue,
			final Activity activity, final int nowid) {
		// Same flow as sendUserAnalysisRequest, except that nowid is added to every analysis
		// package. The work runs on the executor, and any exception is swallowed.
		ExecutorServiceUtil.enqueue(new Runnable() {
			@Override
			public void run() {

				try {

					// initInfo runs first so that DEVICEID is available as the fallback user key
					// below.
					initInfo(activity);
					if (switchValue == 0) {

						if (CommonUtils.isNull(USERKEY)) {

							// USERKEY is assigned before writePreferencesUserId, which takes only
							// the activity, so the value persisted is the one just set.
							USERKEY = DEVICEID;
							SharedPreferencesManager
									.writePreferencesUserId(activity);

						}
						UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
								R.string.COMMAND_USERANALYSIS, 0, nowid);
						Network.processPackage(UserAnalysisPackage);

					} else {
						// Preferences are the source of truth here, so any in-memory USERKEY is
						// replaced by the stored value.
						USERKEY = SharedPreferencesManager
								.readPreferencesUserId(activity);

						if (CommonUtils.isNull(USERKEY)) {// 游客ID为空
							ENTER = "1";
							// 获取游客ID
							UserIDRequestPackage userIDPackage = new UserIDRequestPackage(
									R.string.COMMAND_USERID_REQUEST);
							Network.processPackage(userIDPackage);
							// Network.processPackage is called on this executor thread and its
							// getData result is read right after, so the call is treated as
							// blocking until the reply is in the package.
							USERKEY = (String) userIDPackage.getData();
							SharedPreferencesManager
									.writePreferencesUserId(activity);

						} else
							ENTER = "0";
						// 看是否为空再判断
						if (!CommonUtils.isNull(USERKEY)) {

							UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
									R.string.COMMAND_USERANALYSIS, 1, nowid);
							Network.processPackage(UserAnalysisPackage);
						} else {
							// Used when neither preferences nor the server produced an id: the
							// device id becomes the key and is saved, so the next run finds it in
							// preferences.
							USERKEY = DEVICEID;
							SharedPreferencesManager
									.writePreferencesUserId(activity);
							UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
									R.string.COMMAND_USERANALYSIS, 1, nowid);
							Network.processPackage(UserAnalysisPackage);
						}

					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * 请求服务器的用户行为数据
	 */
	public static void sendUserAnalysisRequest(final int switchValue,
			final Activity activity) {

		// Package type 0 is sent when switchValue is 0, and type 1 in every other case. Only the
		// non-zero path reloads the key from preferences and may fetch one from the server.
		ExecutorServiceUtil.enqueue(new Runnable() {
			@Override
			public void run() {

				try {

					initInfo(activity);
					if (switchValue == 0) {

						if (CommonUtils.isNull(USERKEY)) {

							USERKEY = DEVICEID;
							SharedPreferencesManager
									.writePreferencesUserId(activity);

						}
						UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
								R.string.COMMAND_USERANALYSIS, 0);
						Network.processPackage(UserAnalysisPackage);

					} else {
						USERKEY = SharedPreferencesManager
								.readPreferencesUserId(activity);

						if (CommonUtils.isNull(USERKEY)) {// 游客ID为空
							ENTER = "1";
							// 获取游客ID
							UserIDRequestPackage userIDPackage = new UserIDRequestPackage(
									R.string.COMMAND_USERID_REQUEST);
							Network.processPackage(userIDPackage);
							USERKEY = (String) userIDPackage.getData();
							SharedPreferencesManager
									.writePreferencesUserId(activity);

						} else
							ENTER = "0";
						// 看是否为空再判断
						if (!CommonUtils.isNull(USERKEY)) {

							UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
									R.string.COMMAND_USERANALYSIS, 1);
							Network.processPackage(UserAnalysisPackage);
						} else {
							USERKEY = DEVICEID;
							SharedPreferencesManager
									.writePreferencesUserId(activity);
							UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
									R.string.COMMAND_USERANALYSIS, 1);
							Network.processPackage(UserAnalysisPackage);
						}

					}
				} catch (Exception e) {

				}
			}
		});
	}

	public static void initInfo(Activity activity) {

		// Each block below is guarded by its own empty check, so repeated calls fill only missing
		// fields and otherwise do almost nothing.
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)) {

			Object objTemp = activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != objTemp && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}

			if (phoneMgr != null) {
				// Reading the device id can throw SecurityException without the phone-state
				// permission. The id is then set to "" and the ANDROID_ID fallback below takes
				// over.
				try {
					DEVICEID = phoneMgr.getDeviceId();
				} catch (SecurityException e) {
					DEVICEID = "";
				}
				DEVICE = Build.MODEL;
				// Spaces are removed from the model name, so "A B C" becomes "ABC".
				DEVICE = DEVICE.replace(" ", "");
			} else {
				DEVICEID = "";
				DEVICE = "";
			}

			if (CommonUtils.isNull(DEVICEID)) {
				DEVICEID = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		}

		// SCREEN is formatted as width*height in pixels, for example 1080*1920. The same pass
		// stores the width, height and density fields.
		if (CommonUtils.isNull(SCREEN)) {

			// 获得屏幕分辨率宽度
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			systemWidth = dm.widthPixels;
			systemHeight = dm.heightPixels;
			density = dm.density;
			SCREEN = systemWidth + "*" + systemHeight;
		}

		// CHANNEL starts as "TalriliaWAP", so this block runs only while VERSIONNAME is unset, and
		// then it overwrites CHANNEL from metadata. Missing metadata throws inside the try and
		// leaves VERSIONNAME unset for the next call.
		if (CommonUtils.isNull(CHANNEL) || CommonUtils.isNull(VERSIONNAME)) {

			PackageManager manager = activity.getPackageManager();
			try {
				ApplicationInfo appInfo = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				// A missing channel key does not throw; getString returns null, CHANNEL becomes
				// null and the guard above is true again on later calls.
				CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (CHANNEL != null) {
					CHANNEL = CHANNEL.replace(" ", "");
				}

				PackageInfo info = manager.getPackageInfo(
						activity.getPackageName(), 0);
				VERSIONNAME = info.versionName;
				VERSIONCODE = info.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
			} catch (Exception e2) {

			}

		}

		if (CommonUtils.isNull(MACADD)) {
			// mac地址
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					// Colons are encoded as "%3A" for use in a URL, so "aa:bb" becomes "aa%3Abb".
					// A null address throws NullPointerException inside the try and leaves MACADD
					// as "".
					MACADD = info.getMacAddress().replaceAll(":", "%3A");
				} catch (Exception e) {
					MACADD = "";
				}
			}

		}

	}

	/**
	 * Returns 3 when no network is active or usable, and 1 only for Wi-Fi that is fully connected.
	 * It returns 2 for everything else: a mobile link, or a Wi-Fi link still connecting or not
	 * connecting.
	 */
	public static int isWIFIConnection(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo newwork = connectivityManager.getActiveNetworkInfo();

		if (newwork == null || !newwork.isAvailable()) { // 判断有无3G或者wifi连接

			return 3;
		}

		if (!newwork.isConnectedOrConnecting()) { // 已经连接或正在连接时返回true
			return 2;
		}

		if ("WIFI".equalsIgnoreCase(newwork.getTypeName())
				&& newwork.isConnected())
			return 1;

		return 2;

	}

	/**
	 * Unlike checkNetwork, this has no side effect on systemConnection and needs no
	 * TelephonyManager.
	 */
	public static boolean CheckNetwork(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		
		return (networkInfo == null) ? false : networkInfo.isAvailable(); // 网络可用返回true
	}

	/**
	 * context should be an Activity. The builder needs a window to show in, and startActivity from
	 * any other context requires FLAG_ACTIVITY_NEW_TASK, which is not set here.
	 */
	public static void alertNotActiveNetDialog(final Context context) {
		// 没有可用的网络
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框标题
		builder.setTitle("没有可用网络");

		// 设置对话框消息
		builder.setMessage("是否对网络进行设置?");

		// 添加选择按钮并注册监听
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				context.startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.create().show();

	}

	/**
	 * 统计已添加的桌面小部件
	 * @param activity
	 */
	public static void sendWidgetMisInfo(Context activity) {
		// Looks up the placed instances of five widget providers by component name and reports one
		// stat for each size with at least one instance. Any exception is printed and stops the
		// remaining reports.
		try {
			AppWidgetManager appWidgetManger = AppWidgetManager
					.getInstance(activity);
			int[] fourOneIds = appWidgetManger
					.getAppWidgetIds(new ComponentName(
							"com.talrilia.news",
							"com.talrilia.news.widget.FourOneWidgetProvider"));
			int[] fourTwoIds = appWidgetManger
					.getAppWidgetIds(new ComponentName(
							"com.talrilia.news",
							"com.talrilia.news.widget.FourTwoWidgetProvider"));
			int[] fourThreeIds = appWidgetManger
					.getAppWidgetIds(new ComponentName(
							"com.talrilia.news",
							"com.talrilia.news.widget.FourThreeWidgetProvider"));
			int[] fourFourIds = appWidgetManger
					.getAppWidgetIds(new ComponentName(
							"com.talrilia.news",
							"com.talrilia.news.widget.FourFourWidgetProvider"));
			int[] fiveThreeIds = appWidgetManger
					.getAppWidgetIds(new ComponentName(
							"com.talrilia.news",
							"com.talrilia.news.widget.FiveThreeWidgetProvider"));
			if (fourOneIds.length > 0) {
				StatInfo.startStat("4x1", 2, activity);
				// Sleeps 1 ms between reports, so the caller's thread blocks briefly.
				Thread.sleep(1);
			}

			if (fourTwoIds.length > 0) {
				StatInfo.startStat("4x2", 2, activity);
				Thread.sleep(1);
			}
			
			if (fourThreeIds.length > 0) {
				StatInfo.startStat("4x3", 2, activity);
				Thread.sleep(1);
			}
			
			if (fourFourIds.length > 0) {
				StatInfo.startStat("4x4", 2, activity);
				Thread.sleep(1);
			}
			
			if (fiveThreeIds.length > 0) {
				StatInfo.startStat("5x3", 2, activity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the device block of initInfo, but it also records DEVICEVERSION and reuses an already
	 * cached phoneMgr. When phoneMgr is null, DEVICEVERSION stays unset, so the block runs again
	 * on every call.
	 */
	public static void initDeviceInfo(Context context) {
		if (null == phoneMgr) {
			Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != objTemp && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
		}

		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)
				|| CommonUtils.isNull(DEVICEVERSION)) {
			if (phoneMgr != null) {
				try {
					DEVICEID = phoneMgr.getDeviceId();
				} catch (SecurityException e) {
					DEVICEID = "";
				}
				DEVICE = Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
				DEVICEVERSION = Build.VERSION.RELEASE;
			} else {
				DEVICEID = "";
				DEVICE = "";
			}

			if (CommonUtils.isNull(DEVICEID)) {
				DEVICEID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
	}

	/**
	 * Empty input gives "", and text that Double cannot parse is returned unchanged. Numbers are
	 * rounded half-up to len decimals, so ("2.345", 2) gives "2.35" and ("1.5", 0) gives "2". Text
	 * that Double accepts but BigDecimal rejects, such as "NaN", passes the check and then makes
	 * the constructor throw NumberFormatException.
	 */
	public static String strRound(String str, int len) {
		if (CommonUtils.isNull(str)) {
			str = "";
		} else {
			try {
				Double.parseDouble(str);
			} catch (NumberFormatException e) {
				return str;
			}
			str = new BigDecimal(str).setScale(len, BigDecimal.ROUND_HALF_UP)
					.toString();
		}

		return str;
	}

	public static void setMediaShowSubscribedMagazineList(String ls) {
		mediashow_magazine_subscribe_locallist = ls;
	}

	public static String getMediaShowSubscribedMagazineList() {
		return mediashow_magazine_subscribe_locallist;
	}

	public static void clearMediaShowSubscribedMagazineList() {
		mediashow_magazine_subscribe_locallist = "";
	}

	public static void updateMediaShowSubscribedMagazineList(String mediaid,
			String operation) {

		// "0" appends ",id". A leading comma when the list was empty is removed by deleteerr. Any
		// other operation removes the id, and a null operation throws NullPointerException.
		if (operation.equals("0"))
			mediashow_magazine_subscribe_locallist = mediashow_magazine_subscribe_locallist
					+ "," + mediaid;
		else {
			// Padding both ends with commas lets whole tokens match at the edges too, so removing
			// "12" leaves "123" alone.
			String padded = "," + mediashow_magazine_subscribe_locallist + ",";
			// Loops because matches that share a comma are not all replaced in one pass. ",x,x,"
			// becomes ",x," on the first pass and "," on the second.
			while (padded.contains("," + mediaid + ","))
				padded = padded.replace("," + mediaid + ",", ",");
			// Strips the padding commas. If everything was removed, padded is "," and substring(1,
			// 1) gives "".
			mediashow_magazine_subscribe_locallist = padded.substring(1, Math.max(1, padded.length() - 1));
		}
		deleteerr();
	}

	/**
	 * Removes every "null" text, including inside ids, then collapses runs of commas and trims one
	 * comma from each end. Example: ",null,5,,7," becomes ",,5,,7,", then ",5,7,", then "5,7".
	 */
	private static void deleteerr() {
		if (!mediashow_magazine_subscribe_locallist.isEmpty()) {
			String errString = mediashow_magazine_subscribe_locallist.replace(
					"null", "");
			// replace does not catch overlaps such as ",,,", which becomes ",,", so the loop
			// repeats until no double comma is left.
			while (true) {
				if (errString.indexOf(",,") != -1) {
					errString = errString.replace(",,", ",");
					continue;
				}
				break;
			}
			if (errString.substring(0, 1).equals(",")) {
				errString = errString.substring(1);
			}
			if (errString.substring(errString.length() - 1).equals(",")) {
				errString = errString.substring(0, errString.length() - 1);
			}
			mediashow_magazine_subscribe_locallist = errString;
		}
	}

	public static int getStockType(String stockCode, String stockMark) {
		int type = 0;
		// Checks run in order and the first match wins. An "H" prefix gives 2 even if the mark is
		// "13". This mapping differs from the one-argument version: five-character codes no longer
		// give 5, and mark "8" gives 7 instead of 6.
		if (CommonUtils.isNull(stockCode)) {
			return -1;
		} else if (stockCode.trim().startsWith("H")
				|| "11".equals(stockMark)) {// 港股
			type = 2;
		} else if (stockCode.trim().startsWith("IF")
				|| "14".equals(stockMark) || stockCode.trim().startsWith("TF") || "15".equals(stockMark)) {// 股指
			type = 3;
		} else if ("13".equals(stockMark)) {
			type = 4;
		} else if ("12".equals(stockMark)){
			type = 5;
		}else {
			// Marks "3", "4" and "5" give 1, "6" and "7" give 6, "8" gives 7, and any other mark,
			// including null, gives 0.
			if ("3".equals(stockMark) || "5".equals(stockMark)
					|| "4".equals(stockMark)) {
				type = 1;
			}else if ("6".equals(stockMark) || "7".equals(stockMark)) {
				type = 6;
			}else if ("8".equals(stockMark)){
				type = 7;
			}else {
				type = 0;
			}

		}
		return type;
	}

}

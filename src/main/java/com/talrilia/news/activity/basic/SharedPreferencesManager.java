/*
 * Reads and writes the app's settings, login data and sharing tokens through Android
 * SharedPreferences, with one named file per group of keys. Many readers also copy the value into
 * a static field of another class (Utility, Util, WeiboShareLoginActivity, QQZoneUtils or a widget
 * service), so code that reads those fields depends on the matching read having run first.
 * Instances hold one user's account fields: readSharedPreferences(String) fills them from a file,
 * setters change them in memory, and writeSharedPreferences(String) saves them back. Static
 * methods need no instance; each opens its file from the Context it is given and saves with a
 * synchronous commit whose boolean result is ignored.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.news.activity.WeiboShareLoginActivity;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.qqzone.QQZoneUtils;
import com.talrilia.news.sina.AccessToken;
import com.talrilia.news.sina.Oauth2AccessTokenHeader;
import com.talrilia.news.sina.Weibo;
import com.talrilia.news.tencent.OAuthV2;
import com.talrilia.news.tencent.OAuthV2Client;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.FiveThreeWidgetService;
import com.talrilia.news.widget.FourFourWidgetService;
import com.talrilia.news.widget.FourOneWidgetService;
import com.talrilia.news.widget.FourThreeWidgetService;
import com.talrilia.news.widget.FourTwoWidgetService;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SharedPreferencesManager {// 配置文件管理者

	// 设置默认配置信息--->>>start
	private static final String CONSUMER_SECRET = "YOUR_SINA_CONSUMER_SECRET";
	/**
	 * Nothing in this class reads this field; the version and init writers store
	 * Utility.VERSIONCODE instead.
	 */
	public static int versionCode = 411;// 当前版本号
	private static String preferencesFileVersionCode = "talrilia_news_version";
	private static String preferenceDayNightFile = "day_night_file";
	private static String FONT_SIZE = "font_size";// 字体大小
	private static String SEARCH = "search";
	private static String PUSH_ON = "news_push";
	private static String NoPhoto = "news_nophoto";
	private static String WIFIOFFLINE = "wifi_offline";// wifi离线
	/**
	 * Name of the file holding the long key "wifiofflinetime"; 0 there means no WiFi offline start
	 * is recorded.
	 */
	private static String WIFIOFFLINE_TIME = "wifi_offline_Time";// wifi离线的时间戳，用于判断离线缓存是否失效
	/**
	 * Holds a single "ids" string, stored and returned exactly as the caller gives it.
	 */
	private static String preferencesFileNewsPush = "talrilia_newspush";//存放推送的新闻标题id的列表
	private static String preferencesFeedbackEmail = "feedback_email";//存放邮箱信息
	private static String video_volume = "videoVolume";//存放视频行音量参数

	/**
	 * The havewidgetTag and widgetTag files are separate; each maps a widget name to its own
	 * boolean, so a flag written to one is never seen when reading the other.
	 */
	private static String HAVEWIDGETTAG = "havewidgetTag";// 是否用户客戶端已经创建Widget标记
	private static String WIDGETTAG = "widgetTag";// 用來控制啟動窗口

	// 数据初始化面
	private static String preferencesFileUpdateSC = "talrilia_update_sc";
	/**
	 * File for the int key "sc", written by writeSharedPreferences(Context) and read by
	 * readSharedPreferences(Context).
	 */
	private static String preferencesFileUpdateSCV2 = "talrilia_update_sc_v2";
	private static String preferencesUserId = "userId";// 存储上次登录的userId
	/**
	 * Same file name as preferencesFileName2, so writeSharedPreferencesUserDate and
	 * writeSharedPreferences2 both write key "date", and writeSharedPreferencesUserDate2 and
	 * writeSharedPreferences21 both write key "date1".
	 */
	private static String preferencesUserDate = "info_date";// 存储日期
	/**
	 * One file that holds two independent int keys: the first-use value and the track-push flag.
	 */
	private static String preferencesFirstUse = "firstUse";// 存储是否第一次使用
	private static String initPreferencesFile = "talrilia_initPreferencesFile0";// 初始化配置文件

	private static String preferencesFileNameSC = "talrilia_sc";
	private static String preferencesFileName = "talrilia_sc2";
	/**
	 * File that holds only the "id" string used by readPreferencesUserId and
	 * writePreferencesUserId.
	 */
	private static String preferencesFileName1 = "info_id";
	private static String preferencesFileName2 = "info_date";
	/**
	 * File whose "ids" key holds a comma-prefixed list of ids, maintained by
	 * writeSharedPreferences3, writeSharedPreferences31 and isRead.
	 */
	private static String preferencesFileName3 = "read_id";

	// 离线文件保存的时间戳
	private static String preferencesFileName4 = "offline_mill";
	/**
	 * Set to false by readSharedPreferences4 when no timestamp is stored; nothing in this class
	 * sets it back to true.
	 */
	public static boolean isHaveMill = true;

	// 微博分享的Token，用户(p2p)的基本信息
	private static String preferencesFileNameWeiboShare = "weibo_share";

	// 设置默认配置信息---<<<end

	private String userName = "";// 用户登录名
	private String nickName = "";// /用户昵称
	/**
	 * Held in memory in the form the user typed; only the output of encrypt reaches the user_info
	 * file, and decrypt turns it back when read.
	 */
	private String password = "";// 用户密码
	private boolean autoLogin = false;// 是否自动登录
	private long userID = 0;// 用户id
	/**
	 * This field and the two cookie fields below mirror Utility.USER_TOKEN, SNAPCOOKIE and
	 * LOGINSTATECOOKIE; the user_info read and write both bring the statics and the instance into
	 * line.
	 */
	private String userToken = "";// 用户tocken
	private String snapCookie = "";// 用户snapCookie
	private String loginStateCookie = "";// 用户loginStateCookie
	private String mySecurity = "";// 我的自选股票

	/**
	 * 从配置文件中读入已保存状态
	 * 
	 * @param preferencesFileName
	 */
	public void readSharedPreferences(String preferencesFileName) {
		// Calling trim means a null file name throws NullPointerException; a name other than
		// user_info or mysecurity_info changes nothing.
		if ("user_info".equals(preferencesFileName.trim())) {// 用户信息
			SharedPreferences user = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			userName = user.getString("USERNAME", "");
			nickName = user.getString("NICKNAME", "");
			userID = user.getLong("USERID", 0);
			String passwordtemp = user.getString("PASSWORD", "");
			// Yields "" when no password is stored or when SimpleCrypto.decrypt throws, so
			// autoLogin may be true with an empty password.
			password = decrypt(passwordtemp);
			autoLogin = user.getBoolean("AUTOLOGIN", false);
			// The statics are assigned first and copied into the instance at the end, so after
			// this branch both hold the same token and cookies.
			Utility.USER_TOKEN = user.getString("USERTOKEN", "");
			Utility.SNAPCOOKIE = user.getString("SNAPCOOKIE", "");
			Utility.LOGINSTATECOOKIE = user.getString("LOGINSTATECOOKIE", "");
			// Forces the cookie statics to "" whenever CommonUtils.isNull reports them, so the
			// instance copies taken below get "" as well.
			if (CommonUtils.isNull(Utility.SNAPCOOKIE)) {
				Utility.SNAPCOOKIE = "";
			}
			if (CommonUtils.isNull(Utility.LOGINSTATECOOKIE)) {
				Utility.LOGINSTATECOOKIE = "";
			}
			this.userToken = Utility.USER_TOKEN;
			this.snapCookie = Utility.SNAPCOOKIE;
			this.loginStateCookie = Utility.LOGINSTATECOOKIE;

			// Also publishes the login name to WeiboShareLoginActivity, which the write branch
			// does the same way.
			WeiboShareLoginActivity.talrilia_name = userName;
		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {// 保存我的自选股票
			SharedPreferences user = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info",
							Context.MODE_PRIVATE);
			// The stock list is kept as one opaque string; it is neither split nor checked here.
			mySecurity = user.getString("MYSECURITY", "");
		}
	}

	/**
	 * 读写已保存状态到配置文件中
	 * 
	 * @param preferencesFileName
	 */
	public void writeSharedPreferences(String preferencesFileName) {
		// Writes every user_info key from the instance fields, so a field not loaded or set first
		// overwrites the stored value with its initial "", 0 or false.
		if ("user_info".equals(preferencesFileName.trim())) {// 用户信息
			SharedPreferences user = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user.edit();
			editor.putString("USERNAME", userName);
			editor.putString("NICKNAME", nickName);
			// encrypt returns "" when SimpleCrypto.encrypt throws, so in that case an empty
			// PASSWORD is stored and later reads back as "".
			String passwordtemp = encrypt(password);
			editor.putString("PASSWORD", passwordtemp);
			editor.putBoolean("AUTOLOGIN", autoLogin);
			editor.putLong("USERID", userID);
			editor.putString("USERTOKEN", this.userToken);
			editor.putString("SNAPCOOKIE", this.snapCookie);
			editor.putString("LOGINSTATECOOKIE", this.loginStateCookie);
			// The statics change before commit is called, so they hold the new values even if the
			// commit returns false.
			Utility.USER_TOKEN = this.userToken;
			Utility.SNAPCOOKIE = this.snapCookie;
			Utility.LOGINSTATECOOKIE = this.loginStateCookie;

			WeiboShareLoginActivity.talrilia_name = userName;
			editor.commit();
		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {// 保存我的自选股票
			SharedPreferences user = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user.edit();
			editor.putString("MYSECURITY", mySecurity);
			editor.commit();
		}
	}

	/**
	 * 写入自动获得的Token
	 * 
	 * @param userToken
	 */
	public void writeAutoLoginUserToken(String userToken) {
		// Updates only USERTOKEN and Utility.USER_TOKEN; all other user_info keys keep their
		// stored values.
		this.userToken = userToken;
		SharedPreferences user = ResourceManagerUtils.getAppContext()
				.getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("USERTOKEN", this.userToken);
		Utility.USER_TOKEN = this.userToken;
		editor.commit();
	}

	private static final String beginnerGuideVersion = "_003";

	public static int readSharedPreferences(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileUpdateSCV2, Context.MODE_PRIVATE);
		// -1 means the key was never written; otherwise it is the Utility.VERSIONCODE stored by
		// writeSharedPreferences(Context).
		return user.getInt("sc", -1);
	}

	public static void writeSharedPreferences(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileUpdateSCV2, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("sc", Utility.VERSIONCODE);
		editor.commit();
	}

	public static int readVersionCodeFromSharedPreferences(Context context) {
		SharedPreferences versioncode = context.getSharedPreferences(
				preferencesFileVersionCode, Context.MODE_PRIVATE);
		// -1 until writeVersionCodeFromSharedPreferences has stored Utility.VERSIONCODE.
		return versioncode.getInt("version", -1);
	}

	public static void writeVersionCodeFromSharedPreferences(Context context) {
		SharedPreferences versioncode = context.getSharedPreferences(
				preferencesFileVersionCode, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = versioncode.edit();
		editor.putInt("version", Utility.VERSIONCODE);
		editor.commit();
	}

	public static int readInitPreferencesFile(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				initPreferencesFile, Context.MODE_PRIVATE);
		// 0 until writeInitPreferencesFile has stored Utility.VERSIONCODE.
		return user.getInt("init", 0);
	}

	public static void writeInitPreferencesFile(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				initPreferencesFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("init", Utility.VERSIONCODE);
		editor.commit();
	}

	public static int readPreferencesFirstUse(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		// Same key as the writer below; returns 0 until a value is written, after which it returns
		// whatever val the caller passed.
		return user.getInt("fisrtUse_Two_003", 0);
	}

	public static void writePreferencesFirstUse(Context context, int val) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("fisrtUse_Two_003", val);
		editor.commit();
	}

	public static int readPreferencesFirstUseForTrackPush(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		// 0 before the first write and 1 after, since the writer below only ever stores 1.
		return user.getInt("fisrtUseForTrackPush", 0);
	}

	public static void writePreferencesFirstUseForTrackPush(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFirstUse, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("fisrtUseForTrackPush", 1);
		editor.commit();
	}

	public static void writeSharedPreferencesUserDate(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		// Date string comes from getCurrentDate, the same format that isTrace compares against.
		editor.putString("date", getCurrentDate());
		editor.commit();
	}

	public static void writeSharedPreferencesUserDate2(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		// Writes the "date1" key that isTrace2 compares with today's date.
		editor.putString("date1", getCurrentDate());
		editor.commit();
	}

	/**
	 * Any exception from SimpleCrypto.encrypt is swallowed and "" is returned instead, so callers
	 * get a String in every case.
	 */
	private String encrypt(String srcString) {
		String encryptingCode = "";
		try {
			encryptingCode = SimpleCrypto.encrypt("a", srcString);
		} catch (Exception e) {
		}
		return encryptingCode;
	}

	private String decrypt(String encrypting) {
		String decryptingCode = "";
		// Skips the decrypt call for "", so an absent password comes back as "" without calling
		// SimpleCrypto.
		if (!"".equals(encrypting)) {
			try {
				decryptingCode = SimpleCrypto.decrypt("a", encrypting);
			} catch (Exception e) {
			}
		}
		return decryptingCode;
	}

	/**
	 * 密码的转换
	 * 
	 * @param password
	 * @return
	 */
	public static String passwordFormat(String password) {
		// Percent-escapes only "#" and "+", for example "a#b+c" becomes "a%23b%2Bc"; other
		// characters such as "%" or "&" pass unchanged, and a null password throws
		// NullPointerException.
		String formatPassword = password;
		if (formatPassword.contains("#")) {
			formatPassword = formatPassword.replaceAll("#", "%23");
		}
		// 替换(+)
		if (formatPassword.contains("+")) {
			// replaceAll takes a regular expression and a bare "+" is a quantifier there, so it is
			// wrapped in a character class to match the literal plus sign.
			formatPassword = formatPassword.replaceAll("[+]", "%2B");
		}
		return formatPassword;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Setters change only this instance; nothing reaches user_info until
	 * writeSharedPreferences("user_info") runs.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getMySecurity() {
		return mySecurity;
	}

	public void setMySecurity(String mySecurity) {
		this.mySecurity = mySecurity;
	}

	/**
	 * 获取当前时间。
	 * 
	 * @return
	 */
	private static String getCurrentDate() {
		// Builds year, month and day as plain unpadded numbers separated by "-". Calendar.MONTH
		// is zero-based, so day 5 of the first month of year Y gives "Y-0-5", and day 12 of the
		// twelfth month gives "Y-11-12". isTrace and isTrace2 compare this string for equality
		// with a value this same method wrote earlier, and also accept today's date without the
		// separators ("Y05").
		StringBuffer date = new StringBuffer();
		Calendar c = Calendar.getInstance();
		String year = Integer.toString(c.get(Calendar.YEAR));
		String month = Integer.toString(c.get(Calendar.MONTH));
		String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		date.append(year).append("-").append(month).append("-").append(day);
		return date.toString().trim();
	}

	public static String readPreferencesUserId(Context context) {
		// Returns "" when no id has been stored in the info_id file.
		return SharedPreferencesManager.readSharedPreferences1(context);

	}

	public static void writePreferencesUserId(Context context) {
		// Stores whatever Utility.USERKEY holds at call time, replacing any earlier id.
		SharedPreferencesManager.writeSharedPreferences1(context,
				Utility.USERKEY);
	}

	private static String readSharedPreferences1(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileName1, Context.MODE_PRIVATE);
		return user.getString("id", "");
	}

	private static void writeSharedPreferences1(Context context, String id) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileName1, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("id", id);
		editor.commit();
	}

	/**
	 * Reads the "date" key written by writeSharedPreferences2 or writeSharedPreferencesUserDate; a
	 * date written on an earlier day no longer matches, so the result turns false when the day
	 * changes.
	 */
	public static boolean isTrace(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileName2, Context.MODE_PRIVATE);
		String datetemp = user.getString("date", "");
		// True only when the stored date equals today's date as built by getCurrentDate, or
		// that date without the separators. Nothing stored reads as "" and gives false.
		if (datetemp.equals(getCurrentDate()) || datetemp.equals(getCurrentDate().replace("-", ""))) {
			return true;
		}
		return false;
	}

	public static void writeSharedPreferences2(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileName2, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date", getCurrentDate());
		editor.commit();
	}

	/**
	 * Same check as isTrace, but on the "date1" key written by writeSharedPreferences21 or
	 * writeSharedPreferencesUserDate2.
	 */
	public static boolean isTrace2(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileName2, Context.MODE_PRIVATE);
		String datetemp = user.getString("date1", "");
		if (datetemp.equals(getCurrentDate()) || datetemp.equals(getCurrentDate().replace("-", ""))) {
			return true;
		}
		return false;
	}

	public static void writeSharedPreferences21(Context context) {
		SharedPreferences user = context.getSharedPreferences(
				preferencesFileName2, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("date1", getCurrentDate());
		editor.commit();
	}

	public static void writeSharedPreferences3(Context context, String id) {
		// Null or empty ids are ignored, so no empty entry is ever appended.
		if (id == null || id.length() <= 0)
			return;
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileName3, Context.MODE_PRIVATE);
		String ids = read.getString("ids", "");
		// Always prefixes a comma and never removes duplicates: starting from "", adding "12" then
		// "34" then "12" gives ",12,34,12", and the list grows until writeSharedPreferences31
		// clears it.
		ids = ids + "," + id;
		SharedPreferences.Editor editor = read.edit();
		editor.putString("ids", ids);
		editor.commit();
	}

	public static void writeSharedPreferences31(Context context) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileName3, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		// Stores "" rather than removing the key, so isRead reports false for every id afterwards.
		editor.putString("ids", "");
		editor.commit();
	}

	public static boolean isRead(Context context, String id) {
		if (id == null || id.length() <= 0)
			return false;
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileName3, Context.MODE_PRIVATE);
		// Trace: ids ",12,34" becomes ",12,34,"; id "3" looks for ",3," and is not found, while id
		// "34" looks for ",34," and is found.
		String ids = read.getString("ids", "");
		// The stored list starts with a comma, so wrapping id in commas matches whole entries only.
		if ((ids + ",").contains("," + id + ",")) {
			return true;
		}
		return false;
	}

	/**
	 * 离线文件保存到本地的时间戳
	 * 
	 * @param context
	 */
	public static void writeSharedPreferences4(Context context) {

		// Overwrites any earlier timestamp with the current epoch milliseconds.
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileName4, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		editor.putLong("mill", System.currentTimeMillis());
		editor.commit();
	}

	public static long readSharedPreferences4(Context context) {

		SharedPreferences read = context.getSharedPreferences(
				preferencesFileName4, Context.MODE_PRIVATE);
		// The current time is used as the default, so an absent key returns now; the equality test
		// then treats that case as no stored timestamp and clears isHaveMill.
		long milltemp = System.currentTimeMillis();
		long mill = read.getLong("mill", milltemp);
		if (mill == milltemp)
			isHaveMill = false;
		return mill;
	}

	/**
	 * 存储用户信息
	 * 
	 * @param context
	 * @param type
	 *            微博平台类型，1腾讯 0新浪
	 * @param token
	 *            微博TOKEN
	 */
	public static void writeWeiboShare(Context context, int type, String token) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		// Type 0 writes sina_token and type 1 writes tencent_token; any other type commits an edit
		// with nothing changed.
		switch (type) {
		case 0:
			// 新浪
			editor.putString("sina_token", token);
			break;
		case 1:
			// 腾讯
			editor.putString("tencent_token", token);
			break;
		}
		editor.commit();

	}

	/**
	 * 存储用户信息
	 * 
	 * @param context
	 * @param type
	 *            微博平台类型，1腾讯 0新浪
	 * @param token
	 *            微博TOKEN
	 */
	public static void writeWeiboShare(Context context, int type, String token,
			long sina_uid, long sina_expiresTime) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		switch (type) {
		case 0:
			// 新浪
			editor.putString("sina_token", token);
			// sina_uid is stored as a long here; readWeiboShare also accepts it stored as a
			// string.
			editor.putLong("sina_uid", sina_uid);
			// 授权过期时间
			editor.putLong("sina_expiresTime", sina_expiresTime);
			// Updates the in-memory uid before the commit, so it changes even if the commit
			// returns false.
			WeiboShareLoginActivity.sina_uid = sina_uid;
			break;
		case 1:
			// 腾讯
			editor.putString("tencent_token", token);
			break;
		}
		editor.commit();

	}

	/**
	 * 存储用户信息
	 * 
	 * @param context
	 * @param type
	 *            微博平台类型，3 QQ空间
	 * @param token
	 *            微博TOKEN
	 * @param openid
	 *            qqzone openid
	 * @param expiresTime
	 *            qqzone token过期时间
	 */
	public static void writeWeiboShare(Context context, int type, String token,
			String openid, String expiresTime) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		// Only type 3 writes anything; any other type commits an empty edit.
		switch (type) {
		case 3:
			// QQZONE
			editor.putString("qqzone_token", token);
			editor.putString("qqzone_openid", openid);
			editor.putString("qqzone_expiresTime", expiresTime);
			break;
		}
		editor.commit();
	}

	/**
	 * 存储用户信息
	 * 
	 * @param context
	 * @param type
	 *            微博平台类型， 1腾讯 0新浪 3 QQ空间
	 * @param name
	 *            昵称
	 */
	public static void writeWeiboUserName(Context context, int type, String name) {
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = read.edit();
		// Each type writes its own username key in weibo_share; types other than 0, 1 and 3 change
		// nothing.
		switch (type) {
		case 0:
			editor.putString("sina_username", name);
			break;
		case 1:
			editor.putString("tencent_username", name);
			break;
		case 3:
			editor.putString("qqzone_username", name);
			break;
		}
		editor.commit();
	}

	/**
	 * 新浪微博授权信息的读取
	 * 
	 * @param context
	 * @return
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken mAccessToken = new Oauth2AccessToken();

		// Opens the same weibo_share file as the other sharing methods; a missing token reads as
		// "" and a missing expiry as 0.
		SharedPreferences spre = context.getSharedPreferences("weibo_share",
				Context.MODE_APPEND);
		mAccessToken.setToken(spre.getString("sina_token", ""));

		mAccessToken.setExpiresTime(spre.getLong("sina_expiresTime", 0));

		return mAccessToken;
	}

	/**
	 * 读取用户信息
	 * 
	 * @param context
	 */
	public static void readWeiboShare(Context context) {
		// Restores three sharing sessions in turn, from the sina, tencent and qqzone keys, each
		// into static fields, so it suits being called once before those fields are used.
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		String token = "";
		// 读取新浪数据
		token = read.getString("sina_token", "");
		WeiboShareLoginActivity.sina_name = read.getString("sina_username", "");
		try {
			// Falls back to a string read when the stored sina_uid is not a long; any other
			// exception from getLong leaves the previous static value untouched.
			WeiboShareLoginActivity.sina_uid = read.getLong("sina_uid", 0);
		} catch (ClassCastException e) {
			WeiboShareLoginActivity.sina_uid = Long.valueOf(read.getString(
					"sina_uid", "0"));
		} catch (Exception e) {
		}

		// 新浪token
		AccessToken accessToken = new AccessToken(token, CONSUMER_SECRET);
		// 设置授权头
		com.talrilia.news.sina.Utility.setAuthorization(new Oauth2AccessTokenHeader());
		Weibo.getInstance().setAccessToken(accessToken);
		// 读取腾讯数据
		WeiboShareLoginActivity.tencent_name = read.getString(
				"tencent_username", "");

		token = read.getString("tencent_token", "");
		// Oauth
		WeiboShareLoginActivity.oAuth = new OAuthV2(
				WeiboShareLoginActivity.redirectUri);
		WeiboShareLoginActivity.oAuth
				.setClientId(WeiboShareLoginActivity.clientId);
		WeiboShareLoginActivity.oAuth
				.setClientSecret(WeiboShareLoginActivity.clientSecret);
		OAuthV2Client.parseAccessTokenAndOpenId(token,
				WeiboShareLoginActivity.oAuth);

		// 获取QQZONE
		QQZoneUtils.qqzone_name = read.getString("qqzone_username", "");
		// A new Tencent instance is created on each call; when nothing is stored the token and
		// openid are "" and the expiry is "0".
		QQZoneUtils.mTencent = Tencent.createInstance(
				QQZoneUtils.QQZONEAPPID, context);
		QQZoneUtils.mTencent.setAccessToken(read.getString("qqzone_token", ""),
				read.getString("qqzone_expiresTime", "0"));
		QQZoneUtils.mTencent.setOpenId(read.getString("qqzone_openid", ""));

	}

	/**
	 * 查询本地是否有相应的微博授权信息
	 * 
	 * @param context
	 * @param type
	 *            微博类型 0为新浪， 1为腾讯, 2是用户信息, 3为QQ空间
	 * @return true 有
	 */
	public static boolean isHaveToken(Context context, int type) {
		// Types 0, 1 and 3 check for a non-empty token in weibo_share; type 2 checks the user_info
		// username, and any other type returns false.
		SharedPreferences read = context.getSharedPreferences(
				preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		switch (type) {
		case 0:
			// 新浪
			String token = read.getString("sina_token", "");
			if (token != null && token.length() > 0) {
				return true;
			}
			break;
		case 1:
			// 腾讯
			token = read.getString("tencent_token", "");
			if (token != null && token.length() > 0) {
				return true;
			}
			break;
		case 2:
			// 用户信息
			SharedPreferences user = context.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			String userName = user.getString("USERNAME", "");
			// Reading type 2 also overwrites Utility.USER_TOKEN with the stored token, "" when
			// none is stored.
			Utility.USER_TOKEN = user.getString("USERTOKEN", "");
			if (userName != null && userName.length() > 0) {
				return true;
			}
			break;
		case 3:
			// QQ空间
			token = read.getString("qqzone_token", "");
			if (token != null && token.length() > 0) {
				return true;
			}
			break;
		}

		return false;
	}

	private static String NEWS_TITLE_FILE = "newsTitles";

	public static String readTitlePreference(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				NEWS_TITLE_FILE, 0);
		// Mode 0 is Context.MODE_PRIVATE; unlike most readers here, an absent value returns null,
		// not "".
		return preferences.getString("ids", null);
	}

	public static void writeTitlePreference(Context context, String ids) {
		SharedPreferences preferences = context.getSharedPreferences(
				NEWS_TITLE_FILE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ids", ids);
		editor.commit();
	}

	/**
	 * Splits on commas and returns null for null or empty input; a trailing comma adds nothing,
	 * since "1,2," gives ["1","2"], and "," alone splits to an empty array and also gives null.
	 */
	private static ArrayList<String> changeStringToList(String data) {
		ArrayList<String> list = null;
		if (data != null && data.length() != 0) {
			String datas[] = data.split(",");
			if (datas != null && datas.length != 0) {
				list = new ArrayList<String>(datas.length);
				for (String temp : datas) {
					list.add(temp);
				}
			}
		}
		return list;
	}

	/**
	 * Joins with commas and drops the last one, so ["1","2"] becomes "1,2"; null or an empty list
	 * gives null, matching changeStringToList's result for empty text.
	 */
	private static String changeListToString(List<String> data) {
		if (data != null && data.size() != 0) {
			StringBuffer sb = new StringBuffer();
			for (String str : data) {
				sb.append(str).append(",");
			}
			return sb.deleteCharAt(sb.length() - 1).toString();
		} else {
			return null;
		}
	}

	public static void writeFontSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				FONT_SIZE, 0);
		// The file and the key share the same name, and the size is stored as text from
		// Util.fontSize.
		preferences.edit().putString(FONT_SIZE, String.valueOf(Util.fontSize))
				.commit();
	}

	public static void writeSearch(Context context, String str) {
		SharedPreferences preferences = context.getSharedPreferences(
				SEARCH, 0);
		preferences.edit().putString(SEARCH, str).commit();
	}

	public static String readSearch(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SEARCH, 0);
		return preferences.getString(SEARCH, "");
	}

	public static int readFontSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				FONT_SIZE, 0);
		// The default is the current Util.fontSize, so an absent value leaves it unchanged;
		// writeFontSize only stores String.valueOf of an int, so values it wrote always parse.
		String size = preferences.getString(FONT_SIZE,
				String.valueOf(Util.fontSize));
		Util.fontSize = Integer.parseInt(size);
		return Util.fontSize;
	}

	public static void writeVoicePushFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences("voice_push", 0);
		pushSf.edit().putBoolean("voice_push", Util.isVoicePush).commit();
	}

	public static boolean readVoicePushFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences("voice_push", 0);
		// Voice push defaults to on when never written, and the result is also copied into
		// Util.isVoicePush.
		Util.isVoicePush = pushSf.getBoolean("voice_push", true);
		return Util.isVoicePush;
	}

	public static void writeNewsPushFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON, 0);
		pushSf.edit().putBoolean("push_on", Util.isOpenPush).commit();
	}

	public static boolean readNewsPushFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON, 0);
		// News push defaults to on and is copied into Util.isOpenPush.
		Util.isOpenPush = pushSf.getBoolean("push_on", true);
		return Util.isOpenPush;
	}

	public static void writeWiFiOfflineFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(WIFIOFFLINE, 0);
		pushSf.edit().putBoolean("wifioffline", Util.isWiFiOffline).commit();
	}

	public static boolean readWiFiOfflineFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(WIFIOFFLINE, 0);
		// WiFi offline defaults to off and is copied into Util.isWiFiOffline.
		Util.isWiFiOffline = pushSf.getBoolean("wifioffline", false);
		return Util.isWiFiOffline;
	}

	/**
	 * 是否需要对WIFI离线进行时间限制（距上次WIFI离线已满四小时）
	 * 
	 * @param context
	 * @return
	 */
	public static boolean readWiFiOfflineTimeLimit(Context context) {
		SharedPreferences user = context.getSharedPreferences(WIFIOFFLINE_TIME, 0);
		long lasttime = user.getLong("wifiofflinetime", 0);
		long currenttime = System.currentTimeMillis();
		// Four hours in milliseconds: 4 x 60 x 60 x 1000 = 14,400,000.
		long fourhours = 14400000L;
		// A stored 0 (never set, or cleared by the writer below) gives false; with a start saved
		// at time t, a check at t plus three hours gives false and one at t plus four hours gives
		// true.
		if (lasttime != 0 && (currenttime - lasttime) >= fourhours) {
			return true;
		}
		return false;
	}

	/**
	 * 当选择WIFI离线时，保存当前时间戳，否则清除该时间戳恢复0值
	 * 
	 * @param context
	 * @param isWiFiOffline
	 */
	public static void writeWiFiOfflineTimeLimit(Context context, boolean isWiFiOffline) {
		SharedPreferences pushSf = context.getSharedPreferences(WIFIOFFLINE_TIME, 0);
		// Passing false stores 0, which makes readWiFiOfflineTimeLimit return false until a new
		// start time is saved.
		if (isWiFiOffline) {
			pushSf.edit().putLong("wifiofflinetime", System.currentTimeMillis()).commit();
		} else {
			pushSf.edit().putLong("wifiofflinetime", 0L).commit();
		}
	}

	/**
	 * 获得无图
	 * 
	 * @param context
	 * @return
	 */
	public static boolean readNoPhotoFlag(Context context) {
		SharedPreferences nophotoSf = context.getSharedPreferences(
				NoPhoto, 0);
		// No-photo mode defaults to off and is copied into Util.isOpenNoPhoto.
		Util.isOpenNoPhoto = nophotoSf.getBoolean("nophoto", false);
		return Util.isOpenNoPhoto;
	}

	/**
	 * 设置无图
	 * 
	 * @param context
	 */
	public static void writeNoPhotoFlag(Context context) {
		SharedPreferences nophotoSf = context.getSharedPreferences(
				NoPhoto, 0);
		// Saves whatever Util.isOpenNoPhoto holds at call time, so the caller sets that field
		// before calling.
		nophotoSf.edit().putBoolean("nophoto", Util.isOpenNoPhoto).commit();
	}

	/**
	 * 存储推送的IDS
	 * 
	 * @param context
	 * @param ids
	 */
	public static void writeNewsPushIDS(Context context, String ids) {
		SharedPreferences push = context.getSharedPreferences(
				preferencesFileNewsPush, 0);
		push.edit().putString("ids", ids).commit();
	}

	/**
	 * 获取推送新闻的IDS
	 * 
	 * @param context
	 * @return
	 */
	public static String readNewsPushIDS(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				preferencesFileNewsPush, 0);
		// Returns "" when nothing is stored.
		return pref.getString("ids", "");
	}

	/**
	 * ===============write feedback email address===============
	 * 
	 * @param context
	 *            上下文对象
	 * @param email
	 *            电子邮件地址
	 */
	public static void writeFeedbackEmail(Context context, String email) {
		SharedPreferences feedback = context.getSharedPreferences(
				preferencesFeedbackEmail, 0);
		feedback.edit().putString("email", email).commit();
	}

	/**
	 * ===============read feedback email address===============
	 * 
	 * @param context
	 *            上下文对象
	 * @return String 类型的电子邮件
	 */
	public static String readFeedbackEmail(Context context) {
		SharedPreferences feedback = context.getSharedPreferences(
				preferencesFeedbackEmail, 0);
		// Returns "" when no email has been saved.
		return feedback.getString("email", "");
	}

	public static int readVideoVolume(Context context) {
		SharedPreferences manager = context.getSharedPreferences(video_volume,
				0);
		// -1 means no volume has been saved yet.
		return manager.getInt("videoVolume", -1);
	}

	public static void writeVideoVolume(Context context, int volume) {
		SharedPreferences manager = context.getSharedPreferences(video_volume,
				0);
		manager.edit().putInt("videoVolume", volume).commit();
	}

	public static void readDayNightMode(Context context) {
		// Reads the file only once per process; after the flag is set, later calls keep the value
		// in Utility.DAYNIGHT_MODE.
		if (!Utility.DAYNIGHT_MODE_READED) {
			SharedPreferences read = context.getSharedPreferences(
					preferenceDayNightFile, Context.MODE_PRIVATE);
			// Stored as text with default "1", so a fresh install gets mode 1 from
			// Integer.valueOf.
			String result = read.getString("daynightmode", "1");
			Utility.DAYNIGHT_MODE = Integer.valueOf(result);
			Utility.DAYNIGHT_MODE_READED = true;
		}
	}

	public static void writeDayNightMode(Context context, int modeFlag) {
		SharedPreferences write = context.getSharedPreferences(
				preferenceDayNightFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = write.edit();
		editor.putString("daynightmode", String.valueOf(modeFlag));
		editor.commit();
		// Updates the static directly, so the once-only read above never needs to run again to see
		// the new mode.
		Utility.DAYNIGHT_MODE = modeFlag;
	}

	public static String readScreen(Context context) {
		SharedPreferences share = context.getSharedPreferences("screen",
				Context.MODE_PRIVATE);
		// Returns "" when no screen value is stored.
		return share.getString("screen", "");
	}

	public static void writeScreen(Context context, String screen) {
		SharedPreferences write = context.getSharedPreferences("screen",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = write.edit();
		editor.putString("screen", screen);
		editor.commit();
	}

	// // 用来读取创建了当前点击的Widget的用户界面曾经是否已被用户点击了
	public static Boolean readWidgetTag(Context context, String widgetName) {
		SharedPreferences sp = context.getSharedPreferences(WIDGETTAG,
				Context.MODE_PRIVATE);
		// Each widget name is its own boolean key in the widgetTag file, false until written.
		return sp.getBoolean(widgetName, false);
	}

	// // 用来当创建出来一个当前Widget时保存在SharedPreferences中
	public static void writeWidgetTag(Context context, boolean widgetBoo,
			String widgetName) {
		SharedPreferences sp = context.getSharedPreferences(WIDGETTAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(widgetName, widgetBoo);
		editor.commit();
	}

	/**
	 * 当初始安装使用我的客户端，之后向Widget界面添加组件功能时保存，为了再次进好应用时点击Widget时打开指定界面。
	 * 
	 * @param context
	 * @param widgetBoo
	 * @param widgetName
	 */
	public static void writeHaveWidgetTag(Context context, boolean widgetBoo,
			String widgetName) {
		SharedPreferences sp = context.getSharedPreferences(HAVEWIDGETTAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(widgetName, widgetBoo);
		editor.commit();
	}

	/**
	 * 读取初始安装使用我的客户端，之后向Widget界面添加组件功能时标记，之后点击Widget dianji时可以在该界面打开应用
	 * 
	 * @param context
	 * @param widgetName
	 * @return
	 */
	public static Boolean readHaveWidgetTag(Context context, String widgetName) {
		SharedPreferences sp = context.getSharedPreferences(HAVEWIDGETTAG,
				Context.MODE_PRIVATE);
		// Reads the havewidgetTag file, separate from readWidgetTag's file; false until
		// writeHaveWidgetTag stores a value for that name.
		return sp.getBoolean(widgetName, false);
	}

	// 每一个Widget内指标的弹出、指标的显示位置等进行存储，便于下次返回时使用
	private static String widget_info_4x1 = "talrilia_news_widget_info_4x1";
	/**
	 * Each size has its own file holding an int pop_tag and an int index_tag.
	 */
	private static String widget_info_4x2 = "talrilia_news_widget_info_4x2";
	private static String widget_info_4x3 = "talrilia_news_widget_info_4x3";
	private static String widget_info_4x4 = "talrilia_news_widget_info_4x4";
	private static String widget_info_5x3 = "talrilia_news_widget_info_5x3";

	public static void readWidgetInfo(Context context, String widget_type) {
		// Sets the matching widget service's popTag, -1 when never stored; an unknown type changes
		// nothing.
		if ("4x1".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x1, Context.MODE_PRIVATE);

			FourOneWidgetService.popTag = pref.getInt("pop_tag", -1);

		} else if ("4x2".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x2, Context.MODE_PRIVATE);
			FourTwoWidgetService.popTag = pref.getInt("pop_tag", -1);

		} else if ("4x3".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x3, Context.MODE_PRIVATE);
			FourThreeWidgetService.popTag = pref.getInt("pop_tag", -1);

		} else if ("4x4".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x4, Context.MODE_PRIVATE);
			FourFourWidgetService.popTag = pref.getInt("pop_tag", -1);
		} else if ("5x3".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_5x3, Context.MODE_PRIVATE);
			FiveThreeWidgetService.popTag = pref.getInt("pop_tag", -1);
		}

	}

	/**
	 * widget_type must be one of "4x1", "4x2", "4x3", "4x4" or "5x3". Any other value leaves editor null,
	 * and the commit throws NullPointerException. The same rule holds for writeWidgetTagIndexInfo
	 * and resetWidgetInfo.
	 */
	public static void writeWidgetPopInfo(Context context, int inf,
			String widget_type) {
		SharedPreferences.Editor editor = null;
		if ("4x1".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x1,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", inf);
		} else if ("4x2".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x2,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", inf);
		} else if ("4x3".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x3,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", inf);
		} else if ("4x4".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x4,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", inf);
		} else if ("5x3".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_5x3,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", inf);
		}
		editor.commit();
	}

	public static void readWidgetTagIndexInfo(Context context, String widget_type) {
		if ("4x1".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x1, Context.MODE_PRIVATE);
			// The default index is 1, but resetWidgetInfo stores 0, so after a reset this read
			// gives 0 rather than 1.
			FourOneWidgetService.tagIndex = pref.getInt("index_tag", 1);
		} else if ("4x2".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x2, Context.MODE_PRIVATE);
			FourTwoWidgetService.tagIndex = pref.getInt("index_tag", 1);

		} else if ("4x3".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x3, Context.MODE_PRIVATE);
			FourThreeWidgetService.tagIndex = pref.getInt("index_tag", 1);
		} else if ("4x4".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_4x4, Context.MODE_PRIVATE);
			FourFourWidgetService.tagIndex = pref.getInt("index_tag", 1);
		} else if ("5x3".equals(widget_type)) {
			SharedPreferences pref = context.getSharedPreferences(
					widget_info_5x3, Context.MODE_PRIVATE);
			FiveThreeWidgetService.tagIndex = pref.getInt("index_tag", 1);
		}

	}

	public static void writeWidgetTagIndexInfo(Context context, int inf,
			String widget_type) {
		SharedPreferences.Editor editor = null;
		if ("4x1".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x1,
					Context.MODE_PRIVATE).edit();
			editor.putInt("index_tag", inf);

		} else if ("4x2".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x2,
					Context.MODE_PRIVATE).edit();
			editor.putInt("index_tag", inf);
		} else if ("4x3".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x3,
					Context.MODE_PRIVATE).edit();
			editor.putInt("index_tag", inf);
		} else if ("4x4".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x4,
					Context.MODE_PRIVATE).edit();
			editor.putInt("index_tag", inf);
		} else if ("5x3".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_5x3,
					Context.MODE_PRIVATE).edit();
			editor.putInt("index_tag", inf);
		}
		editor.commit();
	}

	/**
	 * Puts pop_tag back to -1, matching the read default, and index_tag to 0 for the chosen size
	 * only.
	 */
	public static void resetWidgetInfo(Context context, String widget_type) {
		SharedPreferences.Editor editor = null;
		if ("4x1".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x1,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);

		} else if ("4x2".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x2,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		} else if ("4x3".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x3,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		} else if ("4x4".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_4x4,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		} else if ("5x3".equals(widget_type)) {
			editor = context.getSharedPreferences(widget_info_5x3,
					Context.MODE_PRIVATE).edit();
			editor.putInt("pop_tag", -1);
			editor.putInt("index_tag", 0);
		}
		editor.commit();
	}

	private static String mediashowsubscribedmagazinesfilename = "mediashowsubscribedmagazines";//媒立方订阅的媒体id列表保存在此处

	/**
	 * Returns the subscription list string as stored, or "" when none.
	 */
	public static String readMediaShowMagazineSubscribeList(Context context) {//媒立方订阅的媒体列表获取
		SharedPreferences user = context.getSharedPreferences(
				mediashowsubscribedmagazinesfilename, Context.MODE_PRIVATE);

		return user.getString("mediashowSubscribedMagazineList", "");
	}

	public static void writeMediaShowMagazineSubscribeList(Context context, String ls) {//媒立方订阅的媒体列表保存
		SharedPreferences user = context.getSharedPreferences(
				mediashowsubscribedmagazinesfilename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		// Stores the caller's string unchanged; splitting or joining the list is left to the
		// caller.
		editor.putString("mediashowSubscribedMagazineList", ls);
		editor.commit();
	}
}

/*
 * Persists login, site and broker choices in app-private SharedPreferences files. These are a user
 * file (phone, user name, save-user flag, account-type index), a site file (site id and name, net
 * type and address), a file keyed by broker sid that stores a branch bid, and a file for the
 * commonly used broker list. Each public read or write names a file and key and passes them to the
 * private helpers. Those open the file in MODE_PRIVATE and commit each write at once; reads return
 * "", false or 0 for keys never written. Only the broker list is stored as a JSON array, encrypted
 * by SimpleCrypto with GlobalInfo.AES_SEED.
 */
package com.talrilia.trade.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.trade.entity.MyBroker;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 描述: 类似于QQ登陆保存用户的信息
 * 
 */
public class SharedPreferencesManager {

	// 保留的用户名信息
	private static final String USER_INFO_FILE = "trade_user_info";
	// 是否保存用户
	private static final String IS_SAVE_USER = "trade_is_save_user";
	 // 用户电话信息
    private static final String USER_PHONE_NUM = "trade_user_phone";
	// 用户登陆信息
	private static final String USER_NAME = "trade_user_name";

	// 用户登陆券商列表信息
	private static final String BROKERLIST_LOGIN_INFO = "brokerlist_login_info";
	
	//账户选项
	private static final String ACCOUNT_TYPE_INDEX = "account_type_index";
	
	/**
	 * Site and network settings live in their own file, apart from the user file.
	 */
	private static final String SITE_INFO_FILE = "site_info_file";
	
	private static final String SITE_ID = "site_id";
	
	private static final String SITE_NAME = "site_name";
	
	private static final String NET_TYPE = "net_type";	
	
	private static final String NET_ADDR = "net_addr";

	// 我常用证券公司
	private static final String MY_BROKER_FILE = "my_broker_file";

	/**
	 * A single key holds the whole encrypted list, so each write replaces every stored broker.
	 */
	private static final String MY_BROKER_FLD = "my_broker_fld";

	/** 券商 ID */
	private static final String SID_FLD = "sid";
	/** 营业部ID */
	private static final String BID_FLD = "bid";

	/** 券商名称 */
	private static final String BROKERNAME_FLD = "broker_name";
	/** 营业部名称 */
	private static final String BRANCHNAME_FLD = "branch_name";

	/**
	 * The broker sid is the key in its own file, and the saved branch id is returned, or "" when
	 * none was saved.
	 */
	public static String readBrokerListInfo(Context context, String sid) {
		return readSharedPreferencesStr(context, BROKERLIST_LOGIN_INFO, sid);
	}

	/**
	 * There is one value per sid: writing again for the same sid overwrites the earlier bid.
	 */
	public static void writeBrokerListInfo(Context context, String sid,
			String bid) {
		writeSharedPreferencesStr(context, BROKERLIST_LOGIN_INFO, sid, bid);
	}
	
	public static String readPhoneStr(Context context) {
		return readSharedPreferencesStr(context, USER_INFO_FILE, USER_PHONE_NUM);
	}

	public static void writePhoneStr(Context context, String phone) {
		writeSharedPreferencesStr(context, USER_INFO_FILE, USER_PHONE_NUM, phone);
	}

	public static boolean readSaveUserNameBoolean(Context context) {
		return readSharedPreferencesBolean(context, USER_INFO_FILE,
				IS_SAVE_USER);
	}

	public static void writeSaveUserNameBoolean(Context context,
			boolean is_save_user) {
		writeSharedPreferencesBolean(context, USER_INFO_FILE, IS_SAVE_USER,
				is_save_user);
	}

	public static String readUserNameStr(Context context) {
		return readSharedPreferencesStr(context, USER_INFO_FILE,
				USER_NAME);
	}

	public static void writeUserNameStr(Context context, String userName) {
		writeSharedPreferencesStr(context, USER_INFO_FILE, USER_NAME,
				userName);
	}
	
	/**
	 * Returns 0 when no index was ever written.
	 */
	public static int readAccountTypeInt(Context context) {
		return readSharedPreferencesInt(context, USER_INFO_FILE,
				ACCOUNT_TYPE_INDEX);
	}

	public static void writeAccountTypeInt(Context context, int index) {
		writeSharedPreferencesInt(context, USER_INFO_FILE, ACCOUNT_TYPE_INDEX,index);
	}
	
	public static String readSiteIdStr(Context context) {
		return readSharedPreferencesStr(context, SITE_INFO_FILE,
				SITE_ID);
	}

	public static void writeSiteIdStr(Context context, String site_id) {
		writeSharedPreferencesStr(context, SITE_INFO_FILE, SITE_ID,
				site_id);
	}
	
	public static String readSiteNameStr(Context context) {
		return readSharedPreferencesStr(context, SITE_INFO_FILE,
				SITE_NAME);
	}

	public static void writeSiteNameStr(Context context, String site_name) {
		writeSharedPreferencesStr(context, SITE_INFO_FILE, SITE_NAME,
				site_name);
	}
	
	public static String readNetTypeStr(Context context) {
		return readSharedPreferencesStr(context, SITE_INFO_FILE,
				NET_TYPE);
	}

	public static void writeNetTypeStr(Context context, String net_type) {
		writeSharedPreferencesStr(context, SITE_INFO_FILE, NET_TYPE,
				net_type);
	}
	
	public static String readNetAddrStr(Context context) {
		return readSharedPreferencesStr(context, SITE_INFO_FILE,
				NET_ADDR);
	}

	public static void writeNetAddrStr(Context context, String net_addr) {
		writeSharedPreferencesStr(context, SITE_INFO_FILE, NET_ADDR,
				net_addr);
	}
	 
	public static void writeMyBroker(Context context,
			Vector<MyBroker> myBrokers) {
		try {
			String str = "";
			// A null or empty vector leaves str as "", which is stored without encryption and read
			// back as an empty list.
			if (myBrokers != null && (!(myBrokers.size() == 0))) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < myBrokers.size(); i++) {
					MyBroker broker = myBrokers.get(i);
					JSONObject job = new JSONObject();
					// Each broker becomes an object with four keys. org.json drops a key whose
					// value is null, and readMyBroker's getString then throws for it, which ends
					// the read at that entry.
					job.put(SID_FLD, broker.getSid());
					job.put(BROKERNAME_FLD, broker.getBrokerName());
					job.put(BID_FLD, broker.getBid());
					job.put(BRANCHNAME_FLD, broker.getBranchName());
					jsonArray.put(job);

				}
				str = jsonArray.toString();

			}

			SharedPreferences sp = context.getSharedPreferences(MY_BROKER_FILE,
					Context.MODE_PRIVATE);
			if (!CommonUtils.isNull(str)) {
				// Encryption runs before the editor opens, so if it throws, the previously stored
				// list is kept.
				str = SimpleCrypto.encrypt(GlobalInfo.AES_SEED, str);
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(MY_BROKER_FLD, str);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void readMyBroker(Context context, Vector<MyBroker> myBrokers) {
		if (myBrokers == null) {
			return;
		}
		// The vector is cleared first so it holds only stored entries; if parsing fails midway, it
		// keeps the entries added before the failure.
		myBrokers.clear();
		try {

			SharedPreferences sp = context.getSharedPreferences(MY_BROKER_FILE,
					Context.MODE_PRIVATE);
			String str = sp.getString(MY_BROKER_FLD, "");
			if (!CommonUtils.isNull(str)) {
				// This reverses the encryption done in writeMyBroker with the same seed; the
				// decrypted text must be the JSON array written there.
				str = SimpleCrypto.decrypt(GlobalInfo.AES_SEED, str);
				JSONArray jsonArray = new JSONArray(str);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is read as text and then parsed again into an object.
					JSONObject job = new JSONObject(jsonArray.getString(i));
					MyBroker broker = new MyBroker();
					broker.setSid(job.getString(SID_FLD));
					broker.setBrokerName(job.getString(BROKERNAME_FLD));
					broker.setBid(job.getString(BID_FLD));
					broker.setBranchName(job.getString(BRANCHNAME_FLD));
					myBrokers.add(broker);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// --------------------------底层SharedPreferences操作文件方法--------------------------//
	private static String readSharedPreferencesStr(Context context,
			String preferencesFileName, String perferencesFieldName) {
		SharedPreferences sp = context.getSharedPreferences(
				preferencesFileName, Context.MODE_PRIVATE);
		// Missing keys read as "" rather than null.
		return sp.getString(perferencesFieldName, "");
	}

	private static void writeSharedPreferencesStr(Context context,
			String preferencesFileName, String perferencesFieldName,
			String value) {
		SharedPreferences sp = context.getSharedPreferences(
				preferencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(perferencesFieldName, value);
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		editor.commit();
	}

	private static boolean readSharedPreferencesBolean(Context context,
			String preferencesFileName, String perferencesFieldName) {
		SharedPreferences sp = context.getSharedPreferences(
				preferencesFileName, Context.MODE_PRIVATE);
		return sp.getBoolean(perferencesFieldName, false);
	}

	private static void writeSharedPreferencesBolean(Context context,
			String preferencesFileName, String perferencesFieldName,
			boolean value) {
		SharedPreferences sp = context.getSharedPreferences(
				preferencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(perferencesFieldName, value);
		editor.commit();
	}
	
	private static int readSharedPreferencesInt(Context context,
			String preferencesFileName, String perferencesFieldName) {
		SharedPreferences sp = context.getSharedPreferences(
				preferencesFileName, Context.MODE_PRIVATE);
		return sp.getInt(perferencesFieldName, 0);
	}

	private static void writeSharedPreferencesInt(Context context,
			String preferencesFileName, String perferencesFieldName,
			int value) {
		SharedPreferences sp = context.getSharedPreferences(
				preferencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(perferencesFieldName, value);
		editor.commit();
	}
}

/*
 * Holds the trading module's process-wide state in static fields, along with the helpers that read
 * and change it. init fills the device identifiers, colour resource ids and saved broker list, and
 * must run before comparePrice or isHaveBroker. clear and clearKeyInfo reset the session and
 * key-exchange fields between logins. getSeq_num hands out request numbers, and checkNetwork and
 * downLoadDept set systemConnection. showInfo and showServiceInfo pass messages to one static
 * Handler, which shows the toast or dialog on its own thread. readMyBroker and writeMyBroker copy
 * the broker list from and to TradeBrokerDB.
 */
package com.talrilia.trade.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.talrilia.trade.TradeMainActivity;
import com.talrilia.trade.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.trade.db.TradeBrokerDB;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.entity.SiteInfo;
import com.talrilia.trade.entity.StockAccountInfo;
import com.talrilia.trade.network.Network;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.GetBrokerInfoDataPackage;
import com.talrilia.trade.request.SystemRequestCommand;

import java.util.Arrays;
import java.util.Vector;

public class TradeUtility {

	public static String login_notice_title[];
	public static String login_notice_msg[];
	public static int login_notice_index = 0;

	/**
	 * Key-exchange state: clearKeyInfo, init and clear all drop isExchKey and m_bClientKey
	 * together with session.
	 */
	public static boolean isExchKey = false;
	public static String blowfish_key = "BLOWFISH_KEY_PLACEHOLDER";
	public static byte blowfish_iv[] = { (byte) 0x68, (byte) 0x78, (byte) 0x74, (byte) 0x72, (byte) 0x61, (byte) 0x64, (byte) 0x65, (byte) 0x31 };
	public static byte[] m_bClientKey;
	public static String MER_KEY = "";
	public static Toast netToast = null;
	
	public static String client_id, branch_no = "", pid = "0002", mac = "", imei = "", tp_flag = "8", tp_ver = "v1.00", client_ver = "v1.00", hide_data = "", sec_code = "0001", channel = "0001", account_index, session = "";

	/**
	 * Connection kind set by checkNetwork: 0 for Wi-Fi and most mobile types, 1 for GPRS, EDGE or
	 * CDMA through a 3gwap or cmwap access point, and -1 for those types on any other access
	 * point. downLoadDept overwrites it with the caller's value.
	 */
	public static int systemConnection = 0;

	public static int encrypt_type = 2;

	public static SiteInfo currentSite;
	public static BrokerInfoDataContext currentBrokerInfo;

	public static String stock_code_buy, stock_code_sell;

	/**
	 * Stays -1 until the first getSeq_num call. getSeq_num is synchronized, so concurrent callers
	 * never read or bump it halfway.
	 */
	private static int seq_num = -1;

	public static String login_account, encrypt_pwd, phone_num, current_account_code;

	public static int red_id, green_id, black_id;

	/**
	 * Last activity passed to showInfo or showServiceInfo. The handler reads it when the message
	 * runs, so a later call can change which activity shows an earlier message.
	 */
	public static Activity activity = null;

	public static Vector<MyBroker> myBrokerList;

	public static StockAccountInfo stockAccountInfoArray[] = null;
	public static TelephonyManager phoneMgr;
	public static PhoneStateListener pl;
	public static boolean PhoneStatBoo = false;

	/**
	 * Resets the session, key and notice fields the way clear does, except
	 * TradeMainActivity.curTag, and also drops phone_num. It then loads device data and the saved
	 * brokers, so isHaveBroker has a list to search afterwards.
	 */
	public static void init(Context context) {

		seq_num = -1;

		session = "";
		isExchKey = false;
		m_bClientKey = null;
		hide_data = "";
		client_id = "";
		branch_no = "";
		blowfish_key = "BLOWFISH_KEY_PLACEHOLDER";

		stockAccountInfoArray = null;
		login_account = null;
		encrypt_pwd = null;
		phone_num = null;
		login_notice_title = null;
		login_notice_msg = null;
		login_notice_index = 0;

		stock_code_buy = null;
		stock_code_sell = null;
		currentSite = null;
		stock_code_buy = null;
		stock_code_sell = null;

		// A missing colour resource only prints the trace. The ids then keep their earlier values,
		// which are 0 on the first run, and comparePrice looks up those values.
		try {
			red_id = GenRUtil.getResourceId("color", "hexuntrade_red_color");
			green_id = GenRUtil.getResourceId("color", "hexuntrade_green_color");
			black_id = GenRUtil.getResourceId("color", "hexuntrade_text_color");
		} catch (Exception e) {
			e.printStackTrace();
		}

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		// The MAC is stored without separators, e.g. aa:bb:cc:dd:ee:ff becomes aabbccddeeff. A
		// null address becomes an empty string.
		mac = info.getMacAddress();
		if (CommonUtils.isNull(mac)) {
			mac = "";
		}else{
			mac = mac.replaceAll(":", "");
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id without the phone-state permission throws SecurityException. That
		// exception and a null id both leave imei empty.
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
		}
		if (CommonUtils.isNull(imei)) {
			imei = "";
		}
		// A fresh list replaces any earlier one, so references taken before init no longer see
		// later updates.
		myBrokerList = new Vector<MyBroker>();
		readMyBroker(context, myBrokerList);
	}

	/**
	 * Ends a login session by resetting the same session, key and notice fields as init, plus
	 * TradeMainActivity.curTag. Device ids, phone_num, colour ids and the broker list are kept.
	 */
	public static void clear() {

		seq_num = -1;

		session = "";
		isExchKey = false;
		m_bClientKey = null;
		hide_data = "";
		client_id = "";
		branch_no = "";
		blowfish_key = "BLOWFISH_KEY_PLACEHOLDER";

		stockAccountInfoArray = null;
		login_account = null;
		encrypt_pwd = null;
		login_notice_title = null;
		login_notice_msg = null;
		login_notice_index = 0;
		TradeMainActivity.curTag = "";
		stock_code_buy = null;
		stock_code_sell = null;
		currentSite = null;
	}

	/**
	 * Forces a new key exchange by dropping only the key and session values; account and site
	 * state stay as they are.
	 */
	public static void clearKeyInfo() {
		isExchKey = false;
		m_bClientKey = null;
		session = "";
	}

	/**
	 * Linear search using MyBroker.equals. It needs init to have created myBrokerList.
	 */
	public static boolean isHaveBroker(MyBroker mb) {
		boolean bol = false;
		for (int i = 0; i < TradeUtility.myBrokerList.size(); i++) {
			if (mb.equals(TradeUtility.myBrokerList.get(i))) {
				bol = true;
				break;
			}
		}
		return bol;
	}

	/**
	 * Returns 1 on the first call, then counts up. After returning 100000 the next call wraps to
	 * 1, so values stay within 1 to 100000 and 0 is never returned.
	 */
	public synchronized static String getSeq_num() {
		if (seq_num == -1) {
			seq_num = 0;
		}
		if (seq_num > 99999) {
			seq_num = 1;
		} else {
			seq_num++;
		}
		return String.valueOf(seq_num);
	}

	/**
	 * Replaces the list's contents with every row of TradeBrokerDB. A null list returns before the
	 * database is opened, and an empty table leaves the list empty.
	 */
	public static void readMyBroker(Context context, Vector<MyBroker> myBrokerList) {
		if (myBrokerList == null) {
			return;
		}
		TradeBrokerDB tb = new TradeBrokerDB(context);
		MyBroker[] mbArray = tb.queryAll();
		myBrokerList.clear();
		if (mbArray == null || mbArray.length == 0) {
			return;
		}
		myBrokerList.addAll(Arrays.asList(mbArray));
	}

	/**
	 * Rewrites the table from the list. All rows are deleted first, so a null list leaves the
	 * table empty.
	 */
	public static void writeMyBroker(Context context, Vector<MyBroker> myBrokerList) {
		TradeBrokerDB tb = new TradeBrokerDB(context);
		tb.deleteAll();
		if (myBrokerList == null) {
			return;
		}
		for (int i = 0; i < myBrokerList.size(); i++) {
			tb.addEntity(myBrokerList.get(i));
		}
	}

	/**
	 * Queues a short toast showing content. Nothing is queued when the activity is null or
	 * finishing.
	 */
	public static void showInfo(Activity act, String content) {
		if (act == null || act.isFinishing()) {
			return;
		}
		activity = act;
		Message msg = new Message();
		msg.what = 0;
		msg.obj = content;
		handler.sendMessage(msg);
	}

	/**
	 * Like showInfo, but the handler shows the given string as the message of a dialog built by
	 * showCustomeDialog.
	 */
	public static void showServiceInfo(Activity act, String servicecode) {
		if (act == null || act.isFinishing()) {
			return;
		}
		activity = act;
		Message msg = new Message();
		msg.what = 1;
		msg.obj = servicecode;
		handler.sendMessage(msg);
	}

	/**
	 * Created without a looper argument, so it runs on the looper of the thread that first loads
	 * this class. what 0 shows the toast, what 1 the dialog, and any other code is ignored.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:// 提示信息
				// The toast is built once, with the first activity, and then reused, so repeated
				// messages update one toast rather than creating new ones.
				if (netToast == null) {
					netToast = Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT);
				}
				netToast.setText(String.valueOf(msg.obj));
				netToast.show();
				break;
			case 1:// 对话框提示信息
				showCustomeDialog(activity, String.valueOf(msg.obj));
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	public static void showCustomeDialog(Activity act, String content) {
		showCustomeDialog(act, content, null);
	}

	/**
	 * A hosted activity shows the dialog on its parent activity instead of on itself. A null
	 * listener gives a button that only closes the dialog.
	 */
	public static void showCustomeDialog(Activity act, String content, DialogInterface.OnClickListener lis) {

		Activity temp_activity = act.getParent();
		Activity container = (temp_activity != null) ? temp_activity : act;

		new AlertDialog.Builder(container).setTitle(CommonUtils.getTalriliaTradeString(act, "hexuntrade_dialog_title01")).setMessage(content).setPositiveButton("确定", lis).show();

	}

	/**
	 * Picks red when price_des is above price_src and green when it is below, e.g. 10.5 against
	 * 10.2 gives red. The text colour is used when the prices are equal, when price_des is null,
	 * or when either string is null or fails to parse. Relies on the colour ids that init loads.
	 */
	public static ColorStateList comparePrice(Context context, String price_des, String price_src) {
		ColorStateList cslRed = context.getResources().getColorStateList(red_id);
		ColorStateList cslGreen = context.getResources().getColorStateList(green_id);
		ColorStateList cslBlack = context.getResources().getColorStateList(black_id);
		ColorStateList temp = cslBlack;
		try {

			if (price_des != null) {
				float f_des = Float.parseFloat(price_des);
				float f_src = Float.parseFloat(price_src);
				if (f_des > f_src) {
					temp = cslRed;
				} else if (f_des < f_src) {
					temp = cslGreen;
				} else {
					temp = cslBlack;
				}
			}
		} catch (NumberFormatException nfe) {
		} catch (Exception e) {
		}

		return temp;
	}


	/**初始化参数*/
	public static void initParams(Context context) {

		 	Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);		    
		    if(objTemp != null && objTemp instanceof TelephonyManager){
		        phoneMgr = (TelephonyManager)objTemp;
		    }

	}
	
	/**
	 * Returns whether an active network is available and sets systemConnection according to its
	 * kind. With no active network, or on a mobile network while phoneMgr is null, it returns
	 * false and leaves systemConnection as it was.
	 */
	public static boolean checkNetwork(Activity activity,
            TelephonyManager phoneMgr) {
 
        boolean canNetworkingAccess;
        
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
 
        NetworkInfo info = connectivity.getActiveNetworkInfo();
 
        if (info != null && info.isAvailable()) {
 
            String type = info.getTypeName();
 
            if (type.equalsIgnoreCase("WIFI")) {
                systemConnection = 0;
                canNetworkingAccess = true;
            } else {
                if(phoneMgr == null)
                {
                    canNetworkingAccess = false;
                }else
                {
                    // The mobile subtype comes from the TelephonyManager, while the access point
                    // name comes from NetworkInfo's extra info.
                    int subtype = phoneMgr.getNetworkType();
                    String extraInfo = info.getExtraInfo();
                    switch (subtype) {
                        // GPRS连接方式
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            // Only these three types look at the access point: 3gwap or cmwap, in
                            // any case, gives 1, and any other or empty name gives -1. All of them
                            // still count as reachable.
                            if (extraInfo != null && !"".equals(extraInfo)) {
                                if ("3gwap".equalsIgnoreCase(extraInfo)
                                        || "cmwap".equalsIgnoreCase(extraInfo)) {
                                    systemConnection = 1;
                                } else {
                                    systemConnection = -1;
                                }
                            } else {
                                systemConnection = -1;
                            }
                            canNetworkingAccess = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            systemConnection = 0;
                            canNetworkingAccess = true;
                            break;
                        default:
                            systemConnection = 0;
                            canNetworkingAccess = true;
                            break;
                    }
                }
            }
        } else {
            canNetworkingAccess = false;
        }
        return canNetworkingAccess;
    }
	
	/**
	 * Fetches broker info for spid on a new thread and reports to myHandler with exactly one
	 * message. Its obj holds the parsed BrokerInfoDataContext on success, and is null when no
	 * phone number is known or the request throws. A null or empty spid returns without sending
	 * any message.
	 */
	public static void downLoadDept(final Activity activity, final String spid, final int connection, final Handler myHandler){
		
		if(CommonUtils.isNull(spid)){
			return;
		}
		new Thread(){
			public void run() {
				
				// The stored phone string is decrypted into the static phone_num. If it is absent
				// or fails to decrypt, any phone_num already set is kept and used.
				String phone_num = SharedPreferencesManager.readPhoneStr(activity);
				if(!CommonUtils.isNull(phone_num)){
					try {
						TradeUtility.phone_num = SimpleCrypto.decrypt("a", phone_num);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				if(CommonUtils.isNull(TradeUtility.phone_num)){
					Message m = Message.obtain();
					myHandler.sendMessage(m);
					return;
				}
				
				// The caller's connection kind replaces whatever checkNetwork last set, before the
				// request is sent.
				TradeUtility.systemConnection = connection;
				
				try {
					DataResolveInterfaceImpl dri = (DataResolveInterfaceImpl) DataResolveInterfaceFactory
							.getConverterInterface();
	
					ActivityRequestContext ac = SystemRequestCommand.getBrokerInfoRequestContext(103, "1033", spid,
							TradeUtility.phone_num);
	
					GetBrokerInfoDataPackage getBrokerInfoDP = (GetBrokerInfoDataPackage) dri.getRequestPackage(ac);
					// Runs on this background thread, so the caller's thread is not held by the
					// network call. The response string is read after processPackage returns.
					Network.processPackage(getBrokerInfoDP);
	
					String s = getBrokerInfoDP.getResponseStr();
	
					BrokerInfoDataContext bid = new BrokerInfoDataContext();
	
					bid.parseResponse(s);					
					Message m = Message.obtain();
					m.obj = bid;
					myHandler.sendMessage(m);
					
				} catch (Exception e) {
					e.printStackTrace();
					Message m = Message.obtain();
					myHandler.sendMessage(m);
				}			
				
			};
		}.start();
	}
	
	
}

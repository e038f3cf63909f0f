/*
 * Runs a trading login screen that shows one of three panels, chosen by the page value: saved
 * brokers (-1), the login form (0) or a branch list (1). setViewsProperty reads a sid and optional
 * broker info from the intent, then either jumps straight to the main trade screen or checks for a
 * stored phone number. onResume picks or creates the MyBroker entry for that sid (and branch id)
 * and shows the login panel. changeToptext queues broker-info or branch-list requests when that
 * data is missing, and mHandler stores results by message code and switches panels again. State is
 * shared through static fields of TradeUtility and of this class, and the broker list is written
 * out on every pause.
 */
package com.talrilia.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.trade.activity.basic.SystemBasicActivity;
import com.talrilia.trade.component.PullSelectMenu;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.data.resolver.impl.LoginDataContext;
import com.talrilia.trade.entity.Branch;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.entity.SiteInfo;
import com.talrilia.trade.entity.StockAccountInfo;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.network.CheckNetwork;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.Base64;
import com.talrilia.trade.util.BlowfishUtil;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.SharedPreferencesManager;
import com.talrilia.trade.util.SimpleCrypto;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class TradeActivity extends SystemBasicActivity {

	/**
	 * Which list the shared popup menu is showing: 0 for account types, 1 for sites; it stays -1
	 * until showPop first runs, and itemListener reads it to decide what a tap changes.
	 */
	private int tag = -1;
	/**
	 * Set when setViewsProperty goes straight to the main screen, so the next onResume skips
	 * broker selection; onResume clears it again.
	 */
	private boolean isGoMain;
	// 是否到注册页
	private boolean isToRegister;

	/**
	 * back() and changeToptext both branch on this value; any other value changes no panel.
	 */
	private int page;// -1手机版,0登录界面，1分公司界面
	/**
	 * The saved broker entry the login form reads from and writes back to. When it is taken from
	 * or added to TradeUtility.myBrokerList it is the same object, so its setters change the list
	 * that onPause writes out.
	 */
	private MyBroker selectMyBroker;

	/** 顶部栏 **/
	private TextView topText;
	private Button backBtn;
	private Button editBtn;
	private Button phoneTradeBtn;
	private Button branch_list;

	/** 营业部界面 **/
	private LinearLayout branch_layout;
	private ListView bList;

	/**
	 * Filled by handler case 4; changeToptext(1) only requests branches while this is null or
	 * empty, so a loaded list is reused.
	 */
	private Branch[] branchData;

	/**
	 * Resource ids looked up by name in initView and used by both the branch and broker list
	 * adapters; they stay -1 if the lookup throws.
	 */
	private int menuListLayout_id = -1;
	private int text_id = -1;

	/** 手机版 **/
	private LinearLayout broken_layout;// 经纪商界面
	private LinearLayout add_layout; // 无可用经纪商界面
	private ListView mlist; // 经纪商列表界面

	/** 登录界面 **/
	private LinearLayout login_layout;// 登录界面
	private TextView broken_name;// 经纪商名
	private TextView verifyCodeTv;// 验证码界面
	private Button site_select_sp;// 选择站点
	private Button account_type_sp;// 选择管理方式
	private EditText account_ed;// 账户
	private EditText trade_pwd_ed;// 交易密码
	private EditText verify_code_ed;// 验证码
	private CheckBox saveuser_cb;// 保存登录名checkbox

	// 站点与管理方式
	private String[] siteStrs;
	private String[] account_type_strs;
	/**
	 * One popup serves both account types and sites; tag says which array its positions index.
	 */
	private PullSelectMenu pMenu;
	/**
	 * Backing list for the popup, cleared and refilled on each showPop.
	 */
	private List<String> strList = new ArrayList<String>();

	/**
	 * Index into the parallel site arrays of currentBrokerInfo (id, name, type, address), which
	 * must stay in step.
	 */
	private int site_index;// 站点选择index
	/**
	 * Index into the parallel account_name and account_type arrays of currentBrokerInfo.
	 */
	public int account_type_index;// 管理方式选择index

	/**
	 * Set in setViewsProperty and cleared in onDestroy, so it is null whenever no instance is
	 * alive.
	 */
	public static TradeActivity intance;
	/**
	 * Static, so it outlives the activity; setViewsProperty compares a new launch's sid with it to
	 * spot a repeat launch.
	 */
	public static String this_sid;

	private ArrayAdapter<Branch> branchAdapter;// 营业部adapter
	/**
	 * Broker info passed in the "bid" extra; an is_branch value of "1" makes onResume look brokers
	 * up by branch id and shows the branch button on the login panel.
	 */
	public static BrokerInfoDataContext brokerInfoArg;

	/**
	 * Dispatches on msg.what: 1 shows a verify code, 2 finishes a login, 3 stores broker info, 4
	 * loads branches, 5 returns to the login panel. Each of these cases ends by closing progress
	 * dialog 0; other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					String code = String.valueOf(msg.obj);
					verifyCodeTv.setText(code);
				}
				closeDialog(0);
				break;
			case 2:
				if (msg.obj != null) {
					LoginDataContext loginDataContext = (LoginDataContext) msg.obj;
					TradeUtility.hide_data = loginDataContext.getHide_data();
					//  客户代码
					if(null != loginDataContext.getBranch_no()){
						TradeUtility.branch_no = loginDataContext.getBranch_no();
					}
					// The client id becomes the Blowfish key only when present; the key is read
					// below to encrypt the password, so this step must come first.
					if(null != loginDataContext.getClient_id()){
						TradeUtility.blowfish_key = loginDataContext.getClient_id();
					}
					// Assigned even when null; the risk-test URL below appends this value.
					TradeUtility.client_id = loginDataContext.getClient_id();
					
					TradeUtility.login_notice_title = loginDataContext.getNotice_title();
					TradeUtility.login_notice_msg = loginDataContext.getNotice_text();
					// Starts the notice display from its first entry for this login.
					TradeUtility.login_notice_index = 0;

					String[] market_code_array = loginDataContext.getMarket_code();
					String[] market_name_array = loginDataContext.getMarket_name();
					String[] stock_account_array = loginDataContext.getStock_account();

					// The account table is rebuilt only when all three arrays exist, are non-empty
					// and have equal length; otherwise the previous table stays. Example: two
					// codes, two names and two accounts give two entries, entry i joining account
					// i, code i and name i.
					if ((market_code_array != null) && (market_name_array != null) && (stock_account_array != null)) {
						if ((market_code_array.length != 0) && (market_code_array.length == market_name_array.length)
								&& (market_name_array.length == stock_account_array.length)) {
							int size = market_code_array.length;
							TradeUtility.stockAccountInfoArray = new StockAccountInfo[size];
							for (int i = 0; i < size; i++) {
								TradeUtility.stockAccountInfoArray[i] = new StockAccountInfo(stock_account_array[i],
										market_code_array[i], market_name_array[i]);
							}
						}
					}

					// 保存登陆账号
					TradeUtility.login_account = account_ed.getText().toString();

					// 保持的交易密码
					byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(trade_pwd_ed.getText().toString(),
							TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
					// Base64 turns the encrypted bytes into text so the password can be kept as a
					// String in encrypt_pwd.
					encrypt_byte = Base64.encode(encrypt_byte);
					TradeUtility.encrypt_pwd = new String(encrypt_byte);

					String[] temp_code_array = null;
					String[] temp_site_array = null;
					// Without broker info neither the account type nor the site below is saved.
					if (TradeUtility.currentBrokerInfo != null) {
						temp_code_array = TradeUtility.currentBrokerInfo.getAccount_type();
						temp_site_array = TradeUtility.currentBrokerInfo.getSite_id();
					}

					// 更新账户管理方式
					if ((temp_code_array != null) && (account_type_index < temp_code_array.length)) {
						// The popup index is mapped to its code, which becomes both the global
						// current code and the saved type for this broker.
						TradeUtility.current_account_code = temp_code_array[account_type_index];
						selectMyBroker.setAccountType(temp_code_array[account_type_index]);
					}

					// 更新站点信息
					if ((temp_site_array != null) && (site_index < temp_site_array.length)) {
						// Saving the site id lets readCurrentSiteInfo reselect this site on the
						// next visit.
						selectMyBroker.setSiteId(temp_site_array[site_index]);
					}

					// 保存用户名
					if (saveuser_cb.isChecked()) {
						// The name is saved only while the box is ticked; if encryption throws,
						// save_user stays null and that null is stored.
						String save_user = null;
						try {
							save_user = SimpleCrypto.encrypt("a", account_ed.getText().toString());
						} catch (Exception e) {
						}
						if (selectMyBroker != null) {
							selectMyBroker.setUserName(save_user);
						}
					} else {
						if (selectMyBroker != null) {
							// Stores an empty name rather than null, which readUserNameInfo later
							// shows as an unticked box.
							selectMyBroker.setUserName("");
						}
					}
					
					// With a risk-test address the main screen waits until the test popup closes;
					// an address R becomes R?client_id=C for client id C.
					if(!CommonUtils.isNull(loginDataContext.getRisk_test())){
						String riskUrl_www = loginDataContext.getRisk_test()+"?client_id="+TradeUtility.client_id;
						popRiskTestWebView(riskUrl_www);
					}else{
						moveNextActivity(TradeMainActivity.class, null, 0);	
					}
				}
				closeDialog(0);
				break;
			case 3:
				if (msg.obj != null) {
					// Stored before the result code is checked, so even a failed response replaces
					// the current broker info.
					TradeUtility.currentBrokerInfo = (BrokerInfoDataContext) msg.obj;// 选择当前经济商

					// Any result code other than "0000" is a failure: show the server message or a
					// fallback text, return to the login panel and stop this case.
					if (!"0000".equals(TradeUtility.currentBrokerInfo.getRes_code())) {
						if (!CommonUtils.isNull(TradeUtility.currentBrokerInfo.getRes_msg())) {
							ToastBasic.showToast(TradeActivity.this, TradeUtility.currentBrokerInfo.getRes_msg());
						} else {
							ToastBasic.showToast(TradeActivity.this, "该券商信息不存在");
						}
						changeToptext(0);
						closeDialog(0);
						break;
					} else {
						// The key is Base64-decoded and rewritten as lowercase hex, two characters
						// per byte; a byte of 0x0A becomes "0a" because of the zero padding below.
						TradeUtility.MER_KEY = TradeUtility.currentBrokerInfo.getRsa_key();
						if (TradeUtility.MER_KEY != null) {
							byte[] buffer = Base64.decode(TradeUtility.MER_KEY);
							StringBuffer hexSb = new StringBuffer();
							for (int i = 0; i < buffer.length; i++) {
								String hex = Integer.toHexString(buffer[i] & 0xFF);
								if (hex.length() == 1) {
									hex = '0' + hex;
								}
								hexSb.append(hex);
							}
							// Only a hex string longer than 270 characters is cut, keeping
							// characters 14 to 269 (256 hex characters, 128 bytes); a shorter one
							// leaves MER_KEY as the Base64 text.
							if (hexSb.length() > 270) {
								TradeUtility.MER_KEY = hexSb.substring(14, 270);
							}
						}
					}

					// The message setViewsProperty posts carries arg1 = 1 and so does not switch
					// panels here; other successful results show the login panel.
					if (msg.arg1 != 1) {
						changeToptext(0);
					}
				}
				closeDialog(0);
				break;
			case 4:
				if (msg.obj != null) {
					// The adapter wraps the Branch objects themselves, so each row shows
					// Branch.toString().
					branchData = (Branch[]) msg.obj;

					String[] bData = new String[branchData.length];
					for (int i = 0; i < branchData.length; i++) {
						bData[i] = branchData[i].getBranchName();
					}

					branchAdapter = new ArrayAdapter<Branch>(TradeActivity.this, menuListLayout_id, text_id,
							branchData);
					bList.setAdapter(branchAdapter);

					// branchData is now non-empty, so this call shows the panel without requesting
					// again.
					changeToptext(1);
				}
				closeDialog(0);
				break;

			case 5:
				// Returns to the login panel, which also re-reads site, account type and user name
				// when a phone number is known.
				changeToptext(0);
				closeDialog(0);
				break;

			default:
				break;
			}
		}
	};

	private PullSelectMenu.PullSelectOnitemClickListener itemListener = new PullSelectMenu.PullSelectOnitemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Account-type list: tapping the current item only closes the menu.
			if (tag == 0) {
				if (account_type_index == position) {
					pMenu.dismiss();
				} else {
					account_type_index = position;
					// position comes from the list showPop built from this array, but is still
					// checked before indexing.
					if (account_type_index < account_type_strs.length) {
						account_type_sp.setText(account_type_strs[account_type_index]);
					}
					pMenu.dismiss();
				}
			} else if (tag == 1) {
				if (site_index == position) {
					pMenu.dismiss();
				} else {
					// Site list: a new site updates currentSite, clears old key information and
					// asks for a fresh verify code.
					site_index = position;
					if (site_index < siteStrs.length) {
						site_select_sp.setText(siteStrs[site_index]);
					}
					// 切换站点，更新站点全局变量,清除旧验证码
					updateSite();
					// updateSite has already run, so currentSite holds the new entry by the time
					// onRefresh queues the request.
					TradeUtility.clearKeyInfo();
					// 切换站点，请求新验证码
					onRefresh();
					pMenu.dismiss();
				}
			}
		}
	};

	@Override
	public String setLayoutName() {
		return "hexuntradelogin_layout,hexuntradetopbarcommon_layout";
	}

	@Override
	public void setViewsProperty() {
		// Parameters, network check and views are set up before the intent is read, because the
		// branches below and the posted message use them.
		TradeUtility.initParams(this);
		initNetwork();
		initView();
		intance = this;
		isGoMain = false;
		String sid = null;

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Extras carry a "sid" string and optional broker info under "bid"; that info becomes
		// current and is replayed through handler case 3 with arg1 = 1, so its key is processed
		// without a request.
		if(null != b){
			sid = b.getString("sid");
			if(null != b.getSerializable("bid") ){
				brokerInfoArg = (BrokerInfoDataContext) b.getSerializable("bid");
				TradeUtility.currentBrokerInfo = brokerInfoArg;
				Message msg = Message.obtain();
				msg.obj = brokerInfoArg;
				msg.what = 3;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		}
		
		// The same sid as last time with a known login account goes straight to the main screen;
		// otherwise the sid is recorded when non-empty and the app checks whether registration is
		// needed.
		if(!CommonUtils.isNull(this_sid) && this_sid.equals(sid) && !CommonUtils.isNull(TradeUtility.login_account)){
			moveNextActivity(TradeMainActivity.class,null,0);
			isGoMain = true;
			this_sid = sid;
		}else{
			if (!CommonUtils.isNull(sid)) {
				this_sid = sid;
			}
			TradeUtility.init(this);
			isToRegister = initPhoneNum();
			if (isToRegister) {
				moveNextActivity(TradeRegisterActivity.class, null,0);
			}
		}
	}

	/**
	 * Checks the network at once, then on a background thread runs CheckNetwork only while
	 * systemConnection is still -1.
	 */
	private void initNetwork() {
		TradeUtility.checkNetwork(this, TradeUtility.phoneMgr);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TradeUtility.systemConnection == -1) {
					CheckNetwork cnw = new CheckNetwork();
					cnw.startCheckNetwork();
					if (cnw.isOver()) {
						if (TradeUtility.systemConnection == -1) {

						}
					}
				}
			}
		}).start();
	}

	/**
	 * Unregisters the previous phone-state listener before making a new one, so repeated resumes
	 * leave a single listener registered.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TradeUtility.PhoneStatBoo = true;
		if ((TradeUtility.phoneMgr != null) && (TradeUtility.pl != null)) {
			TradeUtility.phoneMgr.listen(TradeUtility.pl, PhoneStateListener.LISTEN_NONE);
		}
		TradeUtility.pl = new PhoneStateListener() {
			@Override
			public void onDataConnectionStateChanged(int state) {
				super.onDataConnectionStateChanged(state);
				switch (state) {
				// A data disconnect marks the connection as 0.
				case TelephonyManager.DATA_DISCONNECTED:
					LogUtils.d("TalriliaTrade", "net state=DATA_DISCONNECTED");
					TradeUtility.systemConnection = 0;
					break;
				case TelephonyManager.DATA_CONNECTING:
					LogUtils.d("TalriliaTrade", "net state=DATA_CONNECTING");
					break;
				// On reconnect the network is checked again only while PhoneStatBoo is true, which
				// onDestroy sets to false.
				case TelephonyManager.DATA_CONNECTED:
					LogUtils.d("TalriliaTrade", "net state=DATA_CONNECTED");
					if (TradeUtility.PhoneStatBoo) {
						TradeUtility.checkNetwork(TradeActivity.this, TradeUtility.phoneMgr);
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (TradeUtility.systemConnection == -1) {
									CheckNetwork cnw = new CheckNetwork();
									cnw.startCheckNetwork();
									if (cnw.isOver()) {
										if (TradeUtility.systemConnection == -1 || TradeUtility.systemConnection == 0) {

										}
									}
								}
							}
						}).start();
					}
					break;
				}
			}
		};

		if (TradeUtility.phoneMgr != null) {
			TradeUtility.phoneMgr.listen(TradeUtility.pl, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
		
		// Returning from the registration screen opened in setViewsProperty skips broker selection
		// once.
		if (isToRegister) {
			isToRegister = false;
		} else {
			if (!isGoMain) {
				// Without branch selection the entry is matched by sid alone; the loop does not
				// stop, so the last match wins. this_sid is dereferenced here, so a sid must have
				// been stored earlier.
				if ((brokerInfoArg == null) || ("1".equals(brokerInfoArg.getIs_branch()) == false)) {// 0不需要选择分公司，1需要选择分公司
					int pos = -1;
					if (TradeUtility.myBrokerList == null) {
						TradeUtility.myBrokerList = new Vector<MyBroker>();
					}
					for (int ii = 0; ii < TradeUtility.myBrokerList.size(); ii++) {
						if (this_sid.equals(TradeUtility.myBrokerList.get(ii).getSid())) {
							pos = ii;
						}
					}

					if (pos != -1) {
						selectMyBroker = TradeUtility.myBrokerList.get(pos);
					} else {
						selectMyBroker = new MyBroker();
						selectMyBroker.setSid(this_sid);

						// A new entry joins the list only when isHaveBroker does not already
						// report it.
						if (TradeUtility.isHaveBroker(selectMyBroker) == false) {
							TradeUtility.myBrokerList.add(selectMyBroker);
						}
					}
				} else {// 选择了分公司
					// The branch id saved for this sid is read from preferences; without one the
					// branch list is shown so the user can pick, and the method returns before the
					// login panel.
					String bid = SharedPreferencesManager.readBrokerListInfo(this, this_sid);
					if (CommonUtils.isNull(bid)) {
						changeToptext(1);
						return;
					}
					int pos = -1;
					if (TradeUtility.myBrokerList == null) {
						TradeUtility.myBrokerList = new Vector<MyBroker>();
					} else {
						// Both sid and branch id must match; again the last match wins.
						for (int ii = 0; ii < TradeUtility.myBrokerList.size(); ii++) {
							if ((this_sid.equals(TradeUtility.myBrokerList.get(ii).getSid()))
									&& (bid.equals(TradeUtility.myBrokerList.get(ii).getBid()))) {
								pos = ii;
							}
						}
					}

					if (pos != -1) {
						selectMyBroker = TradeUtility.myBrokerList.get(pos);
					} else {
						selectMyBroker = new MyBroker();
						selectMyBroker.setSid(this_sid);
						selectMyBroker.setBid(bid);

						if (TradeUtility.isHaveBroker(selectMyBroker) == false) {
							TradeUtility.myBrokerList.add(selectMyBroker);
						}
					}
				}

				// Shows the login panel, which requests broker info if none is loaded.
				changeToptext(0);
			}

			isGoMain = false;
			isToRegister = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes the broker list on each pause, including changes made through selectMyBroker.
		TradeUtility.writeMyBroker(this, TradeUtility.myBrokerList);
	}

	/**
	 * 读取站点信息
	 */
	private void readCurrentSiteInfo() {
		// Starts from site 0 and moves to the index of the saved site id (last match wins). A
		// missing saved id, or any empty field of the chosen site, falls back to entry 0; for
		// example a saved id matching index 1 with all fields set selects index 1.
		site_index = 0;
		if (TradeUtility.currentBrokerInfo != null) {
			siteStrs = TradeUtility.currentBrokerInfo.getSite_name();

			String site_id = "";
			if (selectMyBroker != null) {
				site_id = selectMyBroker.getSiteId();
			}

			if (site_id == null) {
				site_id = "";
			}
			String[] siteArray = TradeUtility.currentBrokerInfo.getSite_id();
			if ((siteArray == null) || (siteArray.length == 0)) {
				// With no site ids, siteStrs is set but currentSite is left alone and no verify
				// code is requested.
				return;
			}
			for (int i = 0; i < siteArray.length; i++) {
				if (site_id.equals(siteArray[i])) {
					site_index = i;
				}
			}

			String site_name = TradeUtility.currentBrokerInfo.getSite_name()[site_index];
			String net_type = TradeUtility.currentBrokerInfo.getSite_type()[site_index];
			String net_addr = TradeUtility.currentBrokerInfo.getSite_addr()[site_index];

			// isNull on an empty saved id is true, so a broker with no saved site always lands
			// here on entry 0.
			if (CommonUtils.isNull(site_id) || CommonUtils.isNull(site_name) || CommonUtils.isNull(net_type)
					|| CommonUtils.isNull(net_addr)) {
				TradeUtility.currentSite = new SiteInfo(TradeUtility.currentBrokerInfo.getSite_id()[0],
						TradeUtility.currentBrokerInfo.getSite_name()[0],
						TradeUtility.currentBrokerInfo.getSite_type()[0],
						TradeUtility.currentBrokerInfo.getSite_addr()[0]);
				site_select_sp.setText(TradeUtility.currentSite.getSite_name());
				onRefresh();
				return;
			}

			TradeUtility.currentSite = new SiteInfo(site_id, site_name, net_type, net_addr);
			site_select_sp.setText(TradeUtility.currentSite.getSite_name());
			// Each successful site read ends with a verify-code request for that site.
			onRefresh();
		}
	}

	private void readAccountTypeInfo() {
		// Nothing changes unless names and codes both exist, are non-empty and have equal length,
		// since the two arrays are indexed together.
		if ((TradeUtility.currentBrokerInfo == null) || (TradeUtility.currentBrokerInfo.getAccount_name() == null)
				|| (TradeUtility.currentBrokerInfo.getAccount_type() == null)
				|| (TradeUtility.currentBrokerInfo.getAccount_name().length == 0)
				|| (TradeUtility.currentBrokerInfo.getAccount_name().length != TradeUtility.currentBrokerInfo
						.getAccount_type().length)) {
			return;
		}
		account_type_strs = TradeUtility.currentBrokerInfo.getAccount_name();
		// Defaults to the first type when the saved code is missing or not found.
		account_type_index = 0;

		String accountType = "";

		if (selectMyBroker != null) {
			accountType = selectMyBroker.getAccountType();
		}

		if (accountType == null) {
			accountType = "";
		}
		String[] temp_code = TradeUtility.currentBrokerInfo.getAccount_type();
		for (int i = 0; i < temp_code.length; i++) {
			if (accountType.equals(temp_code[i])) {
				account_type_index = i;
			}
		}

		account_type_sp.setText(account_type_strs[account_type_index]);
	}

	private void readUserNameInfo() {
		String userName = "";

		if (selectMyBroker != null) {
			userName = selectMyBroker.getUserName();
		}

		// A stored name counts as saved unless isNull reports it empty.
		boolean isSave = true;
		if (CommonUtils.isNull(userName)) {
			isSave = false;
		}

		if (isSave) {
			saveuser_cb.setChecked(true);
			try {
				// If decryption throws, userName keeps the stored text.
				userName = SimpleCrypto.decrypt("a", userName);
			} catch (Exception e) {
			}
			account_ed.setText(userName);
		} else {
			// In this branch the box is ticked only when the stored name is null; a name cleared
			// to "" at login leaves it unticked.
			saveuser_cb.setChecked(userName == null);
			account_ed.setText("");
		}

		// Password and verify code are cleared on every read.
		trade_pwd_ed.setText("");
		verify_code_ed.setText("");
	}

	/**
	 * 检查手机号
	 */
	private boolean initPhoneNum() {
		// The stored phone number is decrypted into TradeUtility.phone_num; true means no number
		// is known and registration is needed. A failed decryption leaves the earlier value.
		String phone_num = SharedPreferencesManager.readPhoneStr(this);
		if (!CommonUtils.isNull(phone_num)) {
			try {
				TradeUtility.phone_num = SimpleCrypto.decrypt("a", phone_num);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return CommonUtils.isNull(TradeUtility.phone_num);
	}

	private void updateSite() {
		if (TradeUtility.currentBrokerInfo != null) {
			String[] site_id = TradeUtility.currentBrokerInfo.getSite_id();
			String[] site_name = TradeUtility.currentBrokerInfo.getSite_name();
			String[] site_type = TradeUtility.currentBrokerInfo.getSite_type();
			String[] site_addr = TradeUtility.currentBrokerInfo.getSite_addr();
			// An index beyond any of the four arrays leaves currentSite unchanged.
			if (site_index >= site_id.length || site_index >= site_name.length || site_index >= site_type.length
					|| site_index >= site_addr.length) {
				return;
			}
			if (TradeUtility.currentSite == null) {
				// Created on first use so the setters below have an object to fill.
				TradeUtility.currentSite = new SiteInfo();
			}
			TradeUtility.currentSite.setSite_id(site_id[site_index]);
			TradeUtility.currentSite.setSite_name(site_name[site_index]);
			TradeUtility.currentSite.setNet_type(site_type[site_index]);
			TradeUtility.currentSite.setNet_addr(site_addr[site_index]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("TalriliaTrade_tag", "TradeActivity onDestroy...");
		// Clears the static reference and stops phone-state callbacks; PhoneStatBoo false makes
		// any late connect callback skip the network check.
		intance = null;
		if (TradeUtility.phoneMgr != null) {
			TradeUtility.phoneMgr.listen(TradeUtility.pl, PhoneStateListener.LISTEN_NONE);
		}

		TradeUtility.PhoneStatBoo = false;
	}

	private void initView() {
		// Views come from viewHashMapObj by resource name.
		topText = (TextView) viewHashMapObj.get("hexuntrade_toptext");
		backBtn = (Button) viewHashMapObj.get("hexuntrade_back");
		backBtn.setVisibility(View.GONE);
		editBtn = (Button) viewHashMapObj.get("hexuntrade_edit");
		editBtn.setVisibility(View.VISIBLE);
		phoneTradeBtn = (Button) viewHashMapObj.get("hexuntrade_phone_trade");
		phoneTradeBtn.setVisibility(View.VISIBLE);
		branch_list = (Button) viewHashMapObj.get("hexuntrade_branch_list");
		branch_layout = (LinearLayout) viewHashMapObj.get("hexuntrade_branch_layout");

		bList = (ListView) viewHashMapObj.get("hexuntrade_blist");
		bList.setOnItemClickListener(branckItemClickListener);

		menuListLayout_id = -1;
		text_id = -1;
		// Resource ids are resolved by name; a failure leaves them at -1.
		try {
			menuListLayout_id = GenRUtil.getResourceId("layout",
					"hexuntrademenulistitem");
			text_id = GenRUtil.getResourceId("id", "hexuntrade_text01");
		} catch (Exception e) {
		}
		broken_layout = (LinearLayout) viewHashMapObj.get("hexuntrade_broken_layout");
		add_layout = (LinearLayout) viewHashMapObj.get("hexuntrade_add_layout");
		add_layout.setOnClickListener(addBrokerListener);
		mlist = (ListView) viewHashMapObj.get("hexuntrade_mlist");
		mlist.setOnItemClickListener(brokenItemClickListener);
		login_layout = (LinearLayout) viewHashMapObj.get("hexuntrade_login_layout");
		account_type_index = 0;
		broken_name = (TextView) viewHashMapObj.get("hexuntrade_broken_name");
		verifyCodeTv = (TextView) viewHashMapObj.get("hexuntrade_verify_code_tv");
		site_select_sp = (Button) viewHashMapObj.get("hexuntrade_site_select_sp");
		account_type_sp = (Button) viewHashMapObj.get("hexuntrade_account_type_sp");
		account_ed = (EditText) viewHashMapObj.get("hexuntrade_account_ed");
		trade_pwd_ed = (EditText) viewHashMapObj.get("hexuntrade_trade_pwd_ed");
		verify_code_ed = (EditText) viewHashMapObj.get("hexuntrade_verify_code_ed");

		pMenu = new PullSelectMenu(this);
		pMenu.setItemListener(itemListener);
		saveuser_cb = (CheckBox) viewHashMapObj.get("hexuntrade_saveuser_cb");

		ScrollView sc = (ScrollView) viewHashMapObj.get("hexuntrade_scrollview");

		// Any touch on the scroll view hides the soft keyboard; returning false lets scrolling go
		// on as usual.
		sc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				InputMethodManager imeManager = (InputMethodManager) TradeActivity.this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imeManager.hideSoftInputFromWindow(TradeActivity.this.getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}

	/**
	 * 改变顶部文字/按钮
	 *
	 */
	public void changeToptext(int tagArg) {
		// 隐藏软键盘
		InputMethodManager imeManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imeManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// Stores the panel for back() and the handler, then sets visibility and top-bar buttons
		// for that panel.
		page = tagArg;
		if (page == -1) {
			branch_layout.setVisibility(View.GONE);
			broken_layout.setVisibility(View.VISIBLE);
			login_layout.setVisibility(View.GONE);
			topText.setText("在线委托");
			editBtn.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.GONE);
			phoneTradeBtn.setVisibility(View.VISIBLE);
			branch_list.setVisibility(View.GONE);

			// An empty or missing broker list shows the add prompt instead of the list.
			if ((TradeUtility.myBrokerList == null) || (TradeUtility.myBrokerList.size() == 0)) {
				mlist.setVisibility(View.GONE);
				add_layout.setVisibility(View.VISIBLE);
			} else {
				mlist.setVisibility(View.VISIBLE);
				add_layout.setVisibility(View.GONE);
				ArrayAdapter<MyBroker> adapter = new ArrayAdapter<MyBroker>(this, menuListLayout_id, text_id,
						TradeUtility.myBrokerList);
				mlist.setAdapter(adapter);
			}
		} else if (page == 0) {

			if (TradeUtility.currentBrokerInfo == null) {
				// With no broker info loaded, a request for the selected sid is queued;
				// selectMyBroker must be set by then.
				ActivityRequestContext ac = SystemRequestCommand.getBrokerInfoRequestContext(
						103, "1033", selectMyBroker.getSid(),
						TradeUtility.phone_num);
				addRequestToRequestCache(ac);
				showProgressDialog(0);
			}

			branch_layout.setVisibility(View.GONE);
			broken_layout.setVisibility(View.GONE);
			login_layout.setVisibility(View.VISIBLE);
			topText.setText("委托交易");
			editBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			phoneTradeBtn.setVisibility(View.GONE);
			branch_list.setVisibility(View.GONE);

			// 有分公司
			if ((brokerInfoArg != null) && ("1".equals(brokerInfoArg.getIs_branch()) == true)) {
				// Only a broker passed in with is_branch "1" offers the branch button.
				branch_list.setVisibility(View.VISIBLE);
			}

			if (TradeUtility.currentBrokerInfo != null) {
				broken_name.setText(TradeUtility.currentBrokerInfo.getSname());
			}

			// The form is filled only once a phone number is known; readCurrentSiteInfo also
			// requests a verify code.
			if ((TradeUtility.phone_num != null) && (!"".equals(TradeUtility.phone_num))) {
				readCurrentSiteInfo();
				readAccountTypeInfo();
				readUserNameInfo();
			}
		} else if (page == 1) {

			// Branches are requested only when none are loaded; handler case 4 fills them and
			// calls back here.
			if ((branchData == null) || (branchData.length == 0)) {
				ActivityRequestContext ac = SystemRequestCommand.getBranchListRequestContext(
						104, "1033", this_sid,
						TradeUtility.phone_num);
				addRequestToRequestCache(ac);
				showProgressDialog(0);
			}

			branch_layout.setVisibility(View.VISIBLE);
			broken_layout.setVisibility(View.GONE);
			login_layout.setVisibility(View.GONE);
			branch_list.setVisibility(View.GONE);
			topText.setText("选择营业部");
			editBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			phoneTradeBtn.setVisibility(View.GONE);
			branch_list.setVisibility(View.GONE);
		}
	}

	public void showPop(View parent, int tagArg) {
		// The shared list is refilled for the menu named by tagArg; an empty or missing array
		// leaves it empty with index -1.
		strList.clear();
		tag = tagArg;
		int index = -1;

		if ((tag == 0) && (account_type_strs != null) && (account_type_strs.length > 0)) {
			Collections.addAll(strList, account_type_strs);
			index = account_type_index;
		} else if ((tag == 1) && (siteStrs != null) && (siteStrs.length > 0)) {
			Collections.addAll(strList, siteStrs);
			index = site_index;
		}

		pMenu.setStrList(strList, index);
		pMenu.show(parent);
	}

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_back,hexuntrade_edit,hexuntrade_verify_code_tv,hexuntrade_login_btn,hexuntrade_account_type_sp,hexuntrade_site_select_sp,hexuntrade_phone_trade,hexuntrade_branch_list";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getTradeInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Queues a verify-code request and opens progress dialog 0, which each handler case
		// closes.
		ActivityRequestContext ad = SystemRequestCommand.getVeriryCodeRequestContext(
				1010, "1");
		addRequestToRequestCache(ad);
		showProgressDialog(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d("TalriliaTrade", "TradeActivity.................onKeyDown................");
		// Only the first back-key event (repeat count 0) goes to back(); held-key repeats fall
		// through.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Broker panel: finish. Login panel: save the chosen type and site into the entry, clear the
	 * typed fields and finish. Branch panel: return to the login panel.
	 */
	public void back() {
		LogUtils.d("TalriliaTrade", "TradeActivity.................back................");
		if (page == -1) {
			finish();
		} else if (page == 0) {

			if (selectMyBroker != null) {
				String[] temp_code_array = null;
				String[] temp_site_array = null;
				if (TradeUtility.currentBrokerInfo != null) {
					temp_code_array = TradeUtility.currentBrokerInfo.getAccount_type();
					temp_site_array = TradeUtility.currentBrokerInfo.getSite_id();
				}

				// 更新账户管理方式
				if ((temp_code_array != null) && (account_type_index < temp_code_array.length)) {
					selectMyBroker.setAccountType(temp_code_array[account_type_index]);
				}

				// 更新站点信息
				if ((temp_site_array != null) && (site_index < temp_site_array.length)) {
					selectMyBroker.setSiteId(temp_site_array[site_index]);
				}

				// 清空填入的数据
				account_ed.setText("");
				trade_pwd_ed.setText("");
				verify_code_ed.setText("");
			}

			finish();
		} else if (page == 1) {
			changeToptext(0);
		}
	}

	private View.OnClickListener addBrokerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a phone number the user is sent to register; otherwise the broker screen
			// opens with page 0.
			if (CommonUtils.isNull(TradeUtility.phone_num)) {
				moveNextActivity(TradeRegisterActivity.class,null,0);
			} else {
				Intent intent = new Intent();
				intent.setClass(TradeActivity.this, TradeBrokerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 0);
				intent.putExtras(bundle);
				moveNextActivity(intent,0);
			}
		}
	};

	private AdapterView.OnItemClickListener brokenItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// The tap position is checked against the list before use; the chosen entry is
			// remembered as the request for its broker info is queued.
			if (pos < TradeUtility.myBrokerList.size()) {
				MyBroker myBroker = TradeUtility.myBrokerList.get(pos);
				ActivityRequestContext ac = SystemRequestCommand.getBrokerInfoRequestContext(
						103, "1033", myBroker.getSid(),
						TradeUtility.phone_num);
				addRequestToRequestCache(ac);
				showProgressDialog(0);
				selectMyBroker = myBroker;
			}

		}
	};

	private AdapterView.OnItemClickListener branckItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// Ignores taps beyond the loaded branches.
			if ((branchData != null) && (pos < branchData.length)) {
				Branch bch = branchData[pos];

				if (selectMyBroker == null) {
					// Creates an entry for the current sid when none is selected yet.
					selectMyBroker = new MyBroker();
					selectMyBroker.setSid(this_sid);
				}

				String bid = bch.getBid();
				selectMyBroker.setBid(bid);

				// An existing entry for this sid and branch (last match wins) replaces the
				// selection; otherwise the selection is added to the list.
				if (TradeUtility.isHaveBroker(selectMyBroker) == true) {
					int dd = -1;
					for (int ii = 0; ii < TradeUtility.myBrokerList.size(); ii++) {
						if ((this_sid.equals(TradeUtility.myBrokerList.get(ii).getSid()))
								&& (bid.equals(TradeUtility.myBrokerList.get(ii).getBid()))) {
							dd = ii;
						}
					}

					if (dd != -1) {
						selectMyBroker = TradeUtility.myBrokerList.get(dd);
					}
				} else {
					TradeUtility.myBrokerList.add(selectMyBroker);
				}

				// Saves the branch id under the sid so onResume can find this broker again.
				SharedPreferencesManager.writeBrokerListInfo(TradeActivity.this, this_sid, bid);

				changeToptext(0);
			}

		}
	};

	/**
	 * Kept as a field so doAfterRiskTest can dismiss the popup.
	 */
	private PopupWindow mPopWindow = null;
	/**
	 * 弹出风控测试提示webView===html地址从登录回包中获得
	 */
	private void popRiskTestWebView(String RiskSrc){
		// JavaScript is enabled for the risk page; the client overrides only log URLs and
		// otherwise keep default behaviour.
		WebView riskTestWebView = new WebView(this);
		riskTestWebView.getSettings().setJavaScriptEnabled(true);
		riskTestWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url)
			{
				LogUtils.d("TradActivity", "shouldOverrideUrlLoading:"+url);
				return super.shouldOverrideUrlLoading(view,url);
			}
			@Override
			public void onPageStarted(WebView view,String url,Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				
			}
			@Override
			public void onPageFinished(WebView view,String url)
			{
				super.onPageFinished(view, url);
				
			}
			@Override
			public void onReceivedError(WebView view,int errorCode,
					String description,String failingUrl)
			{
				super.onReceivedError(view,errorCode,description,failingUrl);
				
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,String url)
			{
				LogUtils.d("TradActivity", "shouldInterceptRequest:"+url);
				return super.shouldInterceptRequest(view, url);
			}
			@Override
			public boolean shouldOverrideKeyEvent(WebView view,KeyEvent event)
			{
				return super.shouldOverrideKeyEvent(view, event);
			}
		});
		int width = ViewGroup.LayoutParams.FILL_PARENT;
		int height = ViewGroup.LayoutParams.FILL_PARENT;
		mPopWindow = new PopupWindow(riskTestWebView, width, height,false);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		// A background drawable is set because PopupWindow needs one to react to outside touches
		// and the back key on older platforms.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// 风控测试页关闭（返回键或点击外部）后进入交易主界面
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss()
			{
				doAfterRiskTest();
			}
		});
		// Shown full-screen over the login panel before the page starts loading.
		mPopWindow.showAtLocation(login_layout, Gravity.CENTER, 0, 0);

		riskTestWebView.loadUrl(RiskSrc);
	}
	
	/**
	 * Runs from the popup's dismiss listener and then opens the main trade screen.
	 */
	private void doAfterRiskTest(){
		if(mPopWindow!=null)
			mPopWindow.dismiss();
		moveNextActivity(TradeMainActivity.class, null, 0);	
	}
}

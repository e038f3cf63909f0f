/*
 * Keeps the logged-in user's watch list in step with a remote service, using the in-memory list
 * `Utility.shareStockRecent` plus SharedPreferences entries for additions and deletions the server
 * has not yet confirmed. sycselfStok stores the activity and fetches the server list; the response
 * arrives as `what == 0` on a shared static handler, which merges it into the local list. addStock
 * and removeStock send comma-joined codes on background threads, and the handler clears the
 * pending "ADD_ZXG" or "DEl_ZXG" entry when the reply has state 1. Every helper that touches
 * preferences uses the static activity, so sycselfStok must have run first.
 */
package com.talrilia.news.market;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.HttpUtils;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OptionalShareSynchronization.java
 * @Description: 自选股同步
 */

public class OptionalShareSynchronization {

	/** 用于读写本地记录的Activity */
	private static Activity activity;

	/**
	 * Acts only for a user whose state is 1; the activity is stored even when no request is sent.
	 */
	public static void sycselfStok(Activity context) {
		activity = context;

		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Message msg = getServerDataHandler.obtainMessage();
					// 获取自选股列表的url
					String url = "https://mymoney.tool.example/2012/rest/getmystocklist.aspx?groupid=0";
					// The reply string is sent with the default `what` of 0, so it goes to the
					// list-merge branch.
					String requestString = HttpUtils.getStringByUrl(url, "utf-8",
							"usertoken=" + Utility.userinfo.getUsertoken());
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);

					// 用户登录同步一次后执行记录的操作
					Utility.isSyn = true;
				}

			}).start();
		}

	}
	
	/** 处理自选股同步请求结果 */
	private static Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (!CommonUtils.isNull(result)) {
				switch (msg.what) {
				case 0:
					try {
						JSONObject object = new JSONObject(result);
						String innercodeStr = object.getString("innercode");

						// 用服务器纪录同步本地纪录

						String[] tempSplit = CommonUtils
								.split(innercodeStr, ",");
						// 服务器上无自选股时split返回null
						if (tempSplit == null) {
							tempSplit = new String[0];
						}
						// The flag defaults to true, so the first sync on a device uploads
						// local-only codes; later syncs drop them instead.
						if (getIsFirst("isFirst")) {
							saveStockRecent(activity, "isFirst", false);
							Vector<String> shareStockRecent = new Vector<String>();
							shareStockRecent.addAll(Utility.shareStockRecent);
							// Walking the server codes backwards while inserting at 0 keeps server
							// order at the front. For example, local [A,B] and server "B,C" give
							// list [C,A,B] and leave [A] in the copy as the local-only remainder.
							for (int j = tempSplit.length - 1; j >= 0; j--) {
								if (shareStockRecent.contains(tempSplit[j])) {
									shareStockRecent.remove(tempSplit[j]);
								} else {
									// 将服务器的纪录加到shareStockRecent缓存里面去
									Utility.shareStockRecent.add(0,
											tempSplit[j]);
								}
							}
							// The local-only codes are joined and appended ahead of any earlier
							// pending additions, then saved as pending and sent.
							String innerStr = "";
							if (shareStockRecent.size() > 0) {
								innerStr = Utility.getStockRecent(
										shareStockRecent, true);
							}
							// Reading through getStockRecent also sends the earlier pending codes
							// to the add endpoint when they are non-empty.
							String addOld = getStockRecent("ADD_ZXG");
							if (!CommonUtils.isNull(addOld)) {
								if (!CommonUtils.isNull(innerStr)) {
									innerStr = innerStr + "," + addOld;
								} else {
									innerStr = addOld;
								}
							}
							// 将新添加的股票及通信失败的缓存到本地
							Utility.saveStockRecent(activity, "ADD_ZXG",
									innerStr);
							addStock(innerStr);
						} else {
							Vector<String> shareStockRecent = new Vector<String>();
							shareStockRecent.addAll(Utility.shareStockRecent);
							for (int j = tempSplit.length - 1; j >= 0; j--) {
								if (shareStockRecent.contains(tempSplit[j])) {
									shareStockRecent.remove(tempSplit[j]);
								} else {
									// 将服务器的纪录加到shareStockRecent缓存里面去
									Utility.shareStockRecent.add(0,
											tempSplit[j]);
								}
							}
							// 删除服务器上已不存在的本地纪录
							for (int j = 0; j < Utility.shareStockRecent.size(); j++) {
								// Codes found only locally are removed, stepping j back after each
								// removal so no element is skipped; in the example above [C,A,B]
								// becomes [C,B].
								if (shareStockRecent
										.contains(Utility.shareStockRecent
												.get(j))) {
									Utility.shareStockRecent.remove(j);
									j--;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Add reply: state 1 clears the pending additions.
				case 1:
					try {
						JSONObject object = new JSONObject(result);
						int state = object.getInt("state");
						if (state == 1) {
							Utility.saveStockRecent(activity, "ADD_ZXG", "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Delete reply: state 1 clears the pending deletions. On any other state they stay
				// stored and are merged into the next removeStock call.
				case 2:
					try {
						JSONObject object = new JSONObject(result);
						int state = object.getInt("state");
						if (state == 1) {
							Utility.saveStockRecent(activity, "DEl_ZXG", "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			}
		};
	};

	/** 同步删除股票 */
	public static void removeStock(String innercode) {
		
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			// Read directly: getStockRecent would send the pending deletions to addmystock.
			String delOld = activity.getSharedPreferences("DEl_ZXG", Context.MODE_PRIVATE).getString("DEl_ZXG_STR", "");
			if (!CommonUtils.isNull(delOld)) {
				if (!CommonUtils.isNull(innercode)) {
					innercode = innercode + "," + delOld;
				} else {
					innercode = delOld;
				}
			}
			// A final copy is needed for the anonymous Runnable; it holds the new code followed by
			// any earlier pending deletions.
			final String innercodeNews = innercode;
			if (!CommonUtils.isNull(innercodeNews)) {
				// Kept as pending until the server confirms the deletion (case 2).
				Utility.saveStockRecent(activity, "DEl_ZXG", innercodeNews);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Message msg = getServerDataHandler.obtainMessage();
						// 删除自选股的url
						String url = "https://mymoney.tool.example/2012/rest/removemystock.aspx?groupid=0"
								+ "&innercode=" + innercodeNews;
						String requestString = HttpUtils.getStringByUrl(url,
								"utf-8", "usertoken=" + Utility.userinfo.getUsertoken());
						msg.obj = requestString;
						msg.what = 2;
						getServerDataHandler.sendMessage(msg);

					}
				}).start();
			}
		}
	}

	/** 同步添加股票 */
	public static void addStock(String innercode) {
		
		// Sends the code string as given, which may list several codes joined by commas; the reply
		// arrives as `what == 1`.
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Message msg = getServerDataHandler.obtainMessage();
					// 添加自选股的url
					String url = "https://mymoney.tool.example/2012/rest/addmystock.aspx?"
							+ "groupid=0&innercode=" + innercode;
					String requestString = HttpUtils.getStringByUrl(url,
							"utf-8", "usertoken=" + Utility.userinfo.getUsertoken());
					msg.obj = requestString;
					msg.what = 1;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/** 读取本地缓存的股票记录，不为空时同步添加 */
	public static String getStockRecent(String sharePreName) {
		// Returns null when no user is logged in, and otherwise the stored string, which is "" if
		// nothing is pending.
		String innerStr = null;
		
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			SharedPreferences sp = activity.getSharedPreferences(sharePreName,
					Context.MODE_PRIVATE);
			if (sp != null) {
				innerStr = sp.getString(sharePreName + "_STR", "");
				if (!CommonUtils.isNull(innerStr)) {
					addStock(innerStr);
				}
			}
		}
		return innerStr;
	}

	/** 保存是否第一次同步 */
	public static void saveStockRecent(Activity activity,
			String shareProName, Boolean isFirst) {
		SharedPreferences sp = activity.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// The boolean is kept in a preference file named after the key, under the key with "_STR"
		// appended, which is the entry getIsFirst reads.
		sp.edit().putBoolean(shareProName + "_STR", isFirst).commit();
	}

	/** 拿是不是第一次同步 */
	public static boolean getIsFirst(String sharePreName) {
		boolean isFirst = false;
		SharedPreferences sp = activity.getSharedPreferences(sharePreName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			// A missing entry reads as true, so a device that has never synced counts as a first
			// sync.
			isFirst = sp.getBoolean(sharePreName + "_STR", true);
		}
		return isFirst;
	}


}

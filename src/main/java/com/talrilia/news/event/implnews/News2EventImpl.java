package com.talrilia.news.event.implnews;

import android.os.Message;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.News2;
import com.talrilia.news.activity.Photo;
import com.talrilia.news.activity.VideoHome;
import com.talrilia.news.activity.basic.DialogBasic;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.CheckLoginPullHandler;
import com.talrilia.news.xmlpullhandler.EntityData;
import com.talrilia.news.xmlpullhandler.MenuPullHandler;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches network responses and clicks for the News2 home screen by request ID. Parsed results
 * go straight into the activity's public fields and into static fields of VideoHome and Photo, and
 * the list cases then notify the activity through myHandler messages. The headline list keeps
 * three parallel mirror lists (ids, subtypes, urls), index-aligned with newsList: a first-page
 * load rebuilds them and a "more" load appends to them. Login and auto-login responses fill the
 * global Utility.userinfo and request the user's saved stocks, whose inner codes are merged into
 * Utility.shareStockRecent. A legacy stock file is converted to inner codes using a JSON map from
 * the server.
 */
public class News2EventImpl {
	private News2 activity;
	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	private CheckLoginPullHandler checkLoginPullHandler;
	private MenuPullHandler menuPullHandler;
	/**
	 * Scratch lists for a single more-page, cleared and refilled per response, then appended to
	 * the activity's mirrors.
	 */
	private ArrayList<String> newsMoreMirror;
	private ArrayList<String> newsMoreMirrorSubtype;
	private ArrayList<String> newsMoreMirrorUrl;

	
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (News2) viewHashMap.get("activity");
		// Called for every response, including ones with null data, before any parsing.
		activity.networkError(requestID, state, dataList, isRefresh);
		// Null data only closes dialog 0; no case below runs.
		if (dataList == null) {
			activity.closeDialog(0);
		} else {
			switch (requestID) {
			case R.string.NEWS_COMMAND_VIDEOMENU:
			case R.string.NEWS_COMMAND_PHOTOMENU:
				// The video and photo menus share one parser; initVideoPhotoMenu uses requestID to
				// pick the target screen.
				menuPullHandler = new MenuPullHandler();
				ArrayList<EntityData> temp = menuPullHandler.getVideoPhotoMenu(dataList);
				initVideoPhotoMenu(temp, requestID);
				break;

			// 返回用户的自选股innercodes
			case R.string.NEWS_COMMAND_CHANGEINNERCODE:
				XmlDataContext context = (XmlDataContext) dataList.get(0);
				String result = context.getXmlContent();
				String mystockcodes = FileUtils.readInStream(activity
						.getString(R.string.portfoliosfile));
				// Legacy stock file import. Tokens shorter than 6 characters are dropped in
				// setReturnInnerCode. The file is emptied after a successful import, so the import
				// succeeds at most once per stored file.
				if (mystockcodes.length() > 6) {
					result = setReturnInnerCode(result, mystockcodes);
					// Null means parsing failed, so the break skips the import and the legacy file
					// is not emptied.
					if (result == null) {
						break;
					}
					String[] stockcode = result.split(",");
					String message;
					// 添加StockRecent缓存
					for (int i = 0; i < stockcode.length; i++) {
						// Skips tokens of length 0 or 1, such as empty pieces between two commas.
						if (stockcode[i].length() > 1) {
							message = Utility.addStockRecent(stockcode[i],
									Utility.shareStockRecent, false);
							LogUtils.d("addmystock", "老版" + stockcode[i]
									+ message);
						}
					}
					boolean isWrite = FileUtils.writeFile(
							activity.getString(R.string.portfoliosfile), "");
					LogUtils.d("addmystock", "老版自选股是否删除：" + isWrite);
				}
				break;
			// 要闻列表初始化
			case R.string.NEWS_SEARCH_NEWSLIST:
				XmlPullHandler2 pullHandler = new XmlPullHandler2(); // xml文件pullHandler解析
				list = pullHandler.getNewsList(dataList);
				// Reused lists are cleared so that index i of newsMirror, newsMirrorSubtype and
				// newsMirrorurl all describe list.get(i).
				if (activity.newsMirror == null) {
					activity.newsMirror = new ArrayList<String>();
				} else {
					activity.newsMirror.clear();
				}
				if (activity.newsMirrorSubtype == null) {
					activity.newsMirrorSubtype = new ArrayList<String>();
				} else {
					activity.newsMirrorSubtype.clear();
				}
				if (activity.newsMirrorurl == null) {
					activity.newsMirrorurl = new ArrayList<String>();
				} else {
					activity.newsMirrorurl.clear();
				}

				for (NewsList e : list) {
					HashMap<String, Object> temp1 = new HashMap<String, Object>();
					temp1.put("id", e.getId());
					temp1.put("title", e.getTitle());
					temp1.put("time", e.getTime());
					activity.newsMirror.add(e.getId());
					activity.newsMirrorSubtype.add(e.getSubtype());
					activity.newsMirrorurl.add(e.getUrl());
				}

				activity.newsList = list;
				Util.setMill(activity, false);

				// The what codes are 1 for a first page ready, 2 for a more-page appended, and 3
				// for a more-page that returned nothing.
				Message msg = activity.myHandler.obtainMessage();
				msg.what = 1;
				activity.myHandler.sendMessage(msg);
				break;
			case R.string.NEWS_SEARCH_NEWSLISTMORE:
				XmlPullHandler2 morepullHandler = new XmlPullHandler2(); // xml文件pullHandler解析

				// Clearing the old moreList is harmless, because its entries were already copied
				// into newsList by an earlier addAll.
				if (activity.moreList != null) {
					activity.moreList.clear();
				}
				activity.moreList = morepullHandler.getNewsList(dataList);

				// An empty more-page sends code 3 and leaves newsList and all mirrors untouched.
				if (activity.moreList == null || activity.moreList.size() == 0) {
					Message moremsg = activity.myHandler.obtainMessage();
					moremsg.what = 3;
					activity.myHandler.sendMessage(moremsg);
					break;
				}
				if (activity.newsList == null) {
					activity.newsList = new ArrayList<NewsList>();
				}
				activity.newsList.addAll(activity.moreList);

				if (newsMoreMirror == null) {
					newsMoreMirror = new ArrayList<String>();
				} else {
					newsMoreMirror.clear();
				}
				if (newsMoreMirrorSubtype == null) {
					newsMoreMirrorSubtype = new ArrayList<String>();
				} else {
					newsMoreMirrorSubtype.clear();
				}
				if (newsMoreMirrorUrl == null) {
					newsMoreMirrorUrl = new ArrayList<String>();
				} else {
					newsMoreMirrorUrl.clear();
				}

				for (NewsList e : activity.moreList) {
					HashMap<String, Object> temp1 = new HashMap<String, Object>();
					temp1.put("id", e.getId());
					temp1.put("title", e.getTitle());
					temp1.put("time", e.getTime());
					temp1.put("img", e.getImg());
					newsMoreMirror.add(e.getId());
					newsMoreMirrorSubtype.add(e.getSubtype());
					newsMoreMirrorUrl.add(e.getUrl());
				}
				// These appends need the activity's mirror lists, which the first-page case
				// creates, and they keep the lists aligned with the extended newsList.
				activity.newsMirror.addAll(newsMoreMirror);

				activity.newsMirrorSubtype.addAll(newsMoreMirrorSubtype);
				activity.newsMirrorurl.addAll(newsMoreMirrorUrl);
				Message moremsg = activity.myHandler.obtainMessage();
				moremsg.what = 2;
				activity.myHandler.sendMessage(moremsg);

				break;

			case R.string.COMMAND_LOGIN:
				Utility.userinfo = (User) dataList.get(0);
				// Utility.userinfo is replaced whatever the state; only state 1 stores the token
				// and queues the stock-list request.
				if (Utility.userinfo.getState() == 1) {
					Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
					// 获取自选股
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsListRequestContext(
									R.string.COMMAND_GET_MYGOODS,
									Utility.userinfo.getUsertoken()));
				}
				break;
			case R.string.COMMAND_GET_MYGOODS:
				MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList
						.get(0);
				if (myGoods != null) {
					LogUtils.d("自选股","用户获取的自选股内码："+ myGoods.getInnercodes());
				}
				if (myGoods != null
						&& !CommonUtils.isNull(myGoods.getInnercodes())) {
					// The server's codes are merged into the local list one by one, and nothing
					// already stored locally is removed here.
					String[] Innercodes = myGoods.getInnercodes().split(",");
					for (int i = 0; i < Innercodes.length; i++) {
						Utility.addStockRecent(Innercodes[i],
								Utility.shareStockRecent, false);
					}
				}
				break;
			case R.string.COMMAND_CHECKLOGIN:
				checkLoginPullHandler = new CheckLoginPullHandler();
				ArrayList<EntityData> checkLogin = checkLoginPullHandler.getCheckLogin(dataList);
				if (checkLogin != null && checkLogin.size() > 0) {
					String isAutoLoginSuccess = checkLogin.get(0)
							.getIsAutoLoginSuccess();
					// The match is case-insensitive, and a missing token is stored as an empty
					// string.
					if ("true".equalsIgnoreCase(isAutoLoginSuccess)) {
						String autoLoginToken = "";
						if (checkLogin.get(0).getAutoLoginToken() != null) {
							autoLoginToken = checkLogin.get(0)
									.getAutoLoginToken();
						}
						// Must run before the next statement, because it builds the
						// Utility.userinfo whose token that request reads.
						readSharedPreferences(autoLoginToken);
						// 获取自选股
						activity.addRequestToRequestCache(SystemRequestCommand
								.getMyGoodsListRequestContext(
										R.string.COMMAND_GET_MYGOODS,
										Utility.userinfo.getUsertoken()));
					} else {
						// Any other value wipes the stored login; an empty or null checkLogin
						// result changes nothing.
						DialogBasic.clearSharedPreferences();
					}
				}

				break;
			default:
				break;
			}

		}
	}

	public void onClickButton(View view, HashMap<String, Object> param) {
		activity = (News2) param.get("activity");

		int id = view.getId();
		// The tag must hold an Integer index; showList receives both the view id and that index.
		int index = ((Integer) view.getTag()).intValue();
		activity.showList(id, index);
	}

	private void initVideoPhotoMenu(ArrayList<EntityData> menu, int requestID) {
		// Menus with 0 or 1 entries are ignored.
		if (menu == null || menu.size() <= 1) {
			return;
		}
		StringBuffer idtemp = new StringBuffer();
		StringBuffer desctemp = new StringBuffer();
		// One missing id or desc discards the whole menu, so ids and titles stay paired by
		// position; for example, ids a,b,c and descs x,y,z give "a,b,c" and "x,y,z".
		boolean isError = false;
		String id, desc;
		int length = menu.size();
		for (int i = 0; i < length; i++) {
			id = menu.get(i).getId();
			if (id != null && id.length() > 0) {
				idtemp.append(id);
				if (i < (length - 1))
					idtemp.append(",");
			} else {
				isError = true;
			}

			desc = menu.get(i).getDesc();
			if (desc != null && desc.length() > 0) {
				desctemp.append(desc);
				if (i < (length - 1))
					desctemp.append(",");
			} else {
				isError = true;
			}
		}
		if (!isError) {
			// Any request ID other than the video one writes to Photo.
			if (R.string.NEWS_COMMAND_VIDEOMENU == requestID) {
				// VideoHome
				VideoHome.scrollTitleString = desctemp.toString();
				VideoHome.scrollidString = idtemp.toString();
				LogUtils.d("videophotomenu", "video menu:"
						+ VideoHome.scrollTitleString + "["
						+ VideoHome.scrollidString + "]");
			} else {
				// Photo
				Photo.scrollTitleString = desctemp.toString();
				Photo.scrollidString = idtemp.toString();
				LogUtils.d("videophotomenu", "photo menu:"
						+ Photo.scrollTitleString + "["
						+ Photo.scrollidString + "]");
			}
		}

	}

	/**
	 * 老版本同步自选股
	 */
	private String setReturnInnerCode(String jsonString, String souceStockCodes) {
		StringBuffer innercodes = new StringBuffer();
		try {
			// Example: source "600000,abc,000001" with JSON {"600000":"X1"} skips "abc" (shorter
			// than 6), maps 600000 to X1 and adds a comma because it is not last, and finds no
			// entry for 000001, which gives "X1,".
			String[] codes = souceStockCodes.split(",");
			JSONObject jObj = new JSONObject(jsonString);
			String name;
			String innercode;
			int length = codes.length;
			for (int i = 0; i < length; i++) {
				name = codes[i].trim();
				if (name.length() >= 6) {
					try {
						innercode = jObj.getString(name);// 从Json 缓存取出内码
					} catch (JSONException e) {
						innercode = "";
						LogUtils.d("jsonException", "There is no " + name);
					}
					if (innercode.length() > 0)
						innercodes.append(innercode);
					if (i != length - 1) {
						if (innercode.length() > 0) {
							innercodes.append(",");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as a jsonString that is not valid JSON, returns null, and
			// the caller then skips the import.
			return null;
		}
		return innercodes.toString().trim();
	}

	/**
	 * 下拉刷新
	 */
	public void onClickRefresh_view(View view, HashMap<String, Object> param) {

		LogUtils.e("onClickRefreshView", "true");
		activity = (News2) param.get("activity");
		// Both flags are set before refreashCurrentPage, so it runs with them already true.
		activity.isPullRefresh = true;
		activity.isRefreash = true;
		activity.refreashCurrentPage();
	}

	private void readSharedPreferences(String token) {
		SharedPreferencesManager sm = new SharedPreferencesManager();
		// The token is written first, then the "user_info" preferences are read back to rebuild
		// the user.
		sm.writeAutoLoginUserToken(token);
		sm.readSharedPreferences("user_info");

		// Replaces any previous Utility.userinfo completely and forces state 1 without a login
		// response.
		Utility.userinfo = new User(R.string.COMMAND_CHECKLOGIN);

		Utility.userinfo.setUsername(sm.getUserName().toString().trim());
		Utility.userinfo.setUsertoken(sm.getUserToken());

		Utility.userinfo.setSnapCookie(sm.getSnapCookie());
		Utility.userinfo.setLoginStateCookie(sm.getLoginStateCookie());

		Utility.userinfo.setState(1);

		Utility.USER_TOKEN = sm.getUserToken();

	}
}

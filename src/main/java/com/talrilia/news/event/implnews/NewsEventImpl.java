/*
 * Handles responses on the main pager screen that set up app-wide state: the video and photo
 * channel menus, moving a locally stored portfolio file over to inner codes, login and auto-login,
 * and loading the user's stock list. onDataRefeshHandle caches the activity from viewHashMap and
 * reports the response to networkError. When there is no payload it closes the dialog with 0;
 * otherwise it switches on the request's resource id. Results land in static fields (VideoHome,
 * Photo, Utility.userinfo, Utility.USER_TOKEN) and in the recent-stock store through
 * Utility.addStockRecent. A successful login or auto-login queues a COMMAND_GET_MYGOODS request,
 * and its reply feeds the user's codes into that same store.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.NewsViewPagerActivity;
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
import com.talrilia.news.xmlpullhandler.CheckLoginPullHandler;
import com.talrilia.news.xmlpullhandler.EntityData;
import com.talrilia.news.xmlpullhandler.MenuPullHandler;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsEventImpl {

	private NewsViewPagerActivity activity;
	
	private MenuPullHandler menuPullHandler;

	private CheckLoginPullHandler checkLoginPullHandler;

	private ArrayList<NewsList> list = new ArrayList<NewsList>();
	
	private ArrayList<String> newsMoreMirror;

	private ArrayList<String> newsMoreMirrorSubtype;

	private ArrayList<String> newsMoreMirrorUrl;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID,int state, 
			ArrayList<?> dataContexts, boolean isUserData) {
		activity = (NewsViewPagerActivity)viewHashMap.get("activity");
		
		activity.networkError(requestID, state, dataContexts, isUserData);
		// No case below sees a null list, but each one reads element 0 without a size check.
		if (null == dataContexts) {
			activity.closeDialog(0);
		} else {
			switch (requestID) {
			case R.string.NEWS_COMMAND_VIDEOMENU:
			case R.string.NEWS_COMMAND_PHOTOMENU:
				menuPullHandler = new MenuPullHandler();
				ArrayList<EntityData> menu = menuPullHandler.getVideoPhotoMenu(dataContexts);
				initVideoPhotoMenu(menu, requestID);
				break;
				
			case R.string.NEWS_COMMAND_CHANGEINNERCODE:
				// The content is a JSON object that maps stock codes to inner codes.
				XmlDataContext dataContext = (XmlDataContext) dataContexts.get(0);
				String innercodes = dataContext.getXmlContent();
				String resultinnercodes = "";
				String madeInnerCode = "";
				//自选股的数据
				String mystockcodes = FileUtils.readInStream(activity
						.getString(R.string.portfoliosfile));
				// Files of 6 characters or fewer are left alone. A null result from
				// setReturnInnerCode breaks out before the file is touched. Otherwise each mapped
				// code is added, and the file is then overwritten with "", so a later response
				// finds nothing to move.
				if (mystockcodes.length() > 6) {
					resultinnercodes = setReturnInnerCode(innercodes, mystockcodes);
					if (resultinnercodes == null) {
						break;
					}
					String tempinnercode = resultinnercodes;
					String[] codes = tempinnercode.split(",");
					for (int m = 0; m < codes.length; m++) {
						// Pieces of one character or less are skipped, and this drops empty pieces
						// left by split.
						if (codes[m].length() > 1) {
							 madeInnerCode = Utility.addStockRecent(codes[m],
									 Utility.shareStockRecent, false);
							LogUtils.d("addmystock", "老版" + codes[m] + madeInnerCode);
						}
					}
					//老版本的自选股的添加完成后，就清空自选股文件
					boolean iswrite = FileUtils.writeFile(activity
							.getString(R.string.portfoliosfile), "");
					LogUtils.d("addmystock", "老版自选股是否删除：" + iswrite);
				} 
				break;
			case R.string.COMMAND_LOGIN:
				// The first context becomes the global user even when its state is not 1. Only
				// state 1 publishes the token and requests the user's stock list.
				Utility.userinfo = (User) dataContexts.get(0);
				if (Utility.userinfo.getState() == 1) {
					Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsListRequestContext(
									R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken()));
				}
				break;
			case R.string.COMMAND_GET_MYGOODS:
				MyGoodsDataContext myGoods = (MyGoodsDataContext) dataContexts.get(0);
				if (myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())) {
					LogUtils.d("自选股", "用户获取的自选股内码：" + myGoods.getInnercodes());
					// Every comma-separated inner code goes into the shared recent-stock store
					// with the false flag, the same call the file migration uses.
					String[] Innercodes = myGoods.getInnercodes().split(",");
					for (int i = 0; i < Innercodes.length; i++) {
						Utility.addStockRecent(Innercodes[i],
								Utility.shareStockRecent, false);
					}
				}
				break;
			case R.string.COMMAND_CHECKLOGIN:
				checkLoginPullHandler = new CheckLoginPullHandler();
				ArrayList<EntityData> checkLogin = checkLoginPullHandler.getCheckLogin(dataContexts);
				// Only the first entry is checked. A case-insensitive "true" saves the auto-login
				// token ("" when it is null), rebuilds the user from preferences and then requests
				// the stock list with that user's token. Any other value clears the stored
				// preferences. A null or empty result changes nothing.
				if (checkLogin != null && checkLogin.size() > 0) {
					// 需要重新获取自选股。
					if ("true".equalsIgnoreCase(checkLogin.get(0).getIsAutoLoginSuccess())) {
						String userToken = "";
						if (checkLogin.get(0).getAutoLoginToken() != null) {
							userToken = checkLogin.get(0).getAutoLoginToken();
						}
						// 自动登陆
						readSharedPreferences(userToken);

						activity.addRequestToRequestCache(SystemRequestCommand
								.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,
										Utility.userinfo.getUsertoken()));
						
					} else {
						DialogBasic.clearSharedPreferences();
					}
				}
				break;

			};
		}
	}
	
	public void onClickButton(View view,HashMap<String, Object> viewHashMap){
		activity = (NewsViewPagerActivity)viewHashMap.get("activity");
		int id = view.getId();
		// The view's tag must be an Integer, or this cast throws.
		int index = ((Integer) view.getTag()).intValue();
	}

	public void onClickRefresh_view(View view,HashMap<String, Object> viewHashMap){}
	
	/**
	 * 初始化视频、图片导航菜单
	 * 
	 * @param videoPhotoMenu
	 * @param command
	 */
	private void initVideoPhotoMenu(ArrayList<EntityData> videoPhotoMenu,int command) {
		// Menus with fewer than two entries are ignored. Ids and descriptions are joined with a
		// comma after every entry except the last, so entries (1, "A") and (2, "B") give ids "1,2"
		// and titles "A,B". A null or empty id or description in any entry clears flag, and
		// nothing is published, which keeps the two strings aligned item by item.
		if (videoPhotoMenu != null && videoPhotoMenu.size() > 1) {
			boolean flag = true;
			StringBuffer idtemp = new StringBuffer();
			StringBuffer desctemp = new StringBuffer();
			int sum = videoPhotoMenu.size();
			for (int i = 0; i < sum; i++) {
				String newsid = videoPhotoMenu.get(i).getId();
				if (newsid != null && newsid.length() > 0) {
					idtemp.append(newsid);
					if (i < sum - 1) {
						idtemp.append(",");
					}
				} else {
					flag = false; // 有任意一个item有异常就放弃
				}
				String desc = videoPhotoMenu.get(i).getDesc();
				if (desc != null && desc.length() > 0) {
					desctemp.append(desc);
					if (i < sum - 1) {
						desctemp.append(",");
					}
				} else {
					flag = false; // 有任意一个item有异常就放弃
				}
			}
			if (flag) {
				// Any other command, which here means the photo menu, writes to Photo's static
				// fields.
				if (R.string.NEWS_COMMAND_VIDEOMENU == command) {
					VideoHome.scrollTitleString = desctemp.toString();
					VideoHome.scrollidString = idtemp.toString();
					LogUtils.d("videophotomenu", "video menu:"
							+ VideoHome.scrollTitleString + "["
							+ VideoHome.scrollidString + "]");
				}else{
					Photo.scrollTitleString = desctemp.toString();
					Photo.scrollidString = idtemp.toString();
					LogUtils.d("videophotomenu", "photo menu:"
							+ Photo.scrollTitleString + "["
							+ Photo.scrollidString + "]");
				}
			}
		}
	}
	
	/**
	 * Splits the stored codes on commas and trims each piece. Pieces of six or more characters are
	 * looked up in the JSON; a code missing from it is logged and skipped. A comma follows a found
	 * code unless it came from the last piece. For "111111,222222" with only 111111 mapped to
	 * "987", the result is "987,", and the caller's split reduces that to one code. Invalid JSON
	 * or any other exception returns null.
	 */
	private String setReturnInnerCode(String jsonCodes,String souceStockCodes) {
		StringBuffer returnInnerCode = new StringBuffer();
		try {
			String[] stockCode = souceStockCodes.split(",");
			JSONObject jObj = new JSONObject(jsonCodes);
			int lenght = stockCode.length;
			for (int k = 0; k < lenght; k++) {
				String stockcode = stockCode[k].trim();
				if (stockcode.length()>= 6) {
					String innercode = "";
					try{//防止有些innercode为空时的捕获异常
						innercode = jObj.getString(stockcode);
					}catch (JSONException e) {
						LogUtils.d("jsonException", "There is no "+stockcode);
					}
					if(innercode.length()>0){
						returnInnerCode.append(innercode);
					}
					if(k!= lenght -1 && innercode.length()>0){
						returnInnerCode.append(",");
					}
				}
			}

		} catch (Exception ee) {
			ee.printStackTrace();
			return null;
		}
		return returnInnerCode.toString().trim();
	}
	
	/**
	 * Writes the auto-login token, reloads the "user_info" preferences and replaces
	 * Utility.userinfo with a User built from them and set to state 1. USER_TOKEN is taken from
	 * the stored token, so the caller's follow-up request uses it.
	 */
	private void readSharedPreferences(String tempuserToken) {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager();
		preferencesManager.writeAutoLoginUserToken(tempuserToken);// 账户信息

		preferencesManager.readSharedPreferences("user_info");

		Utility.userinfo = new User(R.string.COMMAND_CHECKLOGIN);

		Utility.userinfo.setUsername(preferencesManager.getUserName().toString().trim());
		Utility.userinfo.setUserid(Long.toString(preferencesManager.getUserID()));
		Utility.userinfo.setUsertoken(preferencesManager.getUserToken());
		Utility.userinfo.setSnapCookie(preferencesManager.getSnapCookie());
		Utility.userinfo.setLoginStateCookie(preferencesManager.getLoginStateCookie());
		Utility.userinfo.setState(1);

		Utility.USER_TOKEN = preferencesManager.getUserToken();
	}
}

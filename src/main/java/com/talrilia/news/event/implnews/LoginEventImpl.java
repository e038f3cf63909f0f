/*
 * Drives login. onClickLogin hides the soft keyboard, reads the name (trimmed) and password
 * (spaces removed), shows progress dialog 0 and queues a login request; the reply comes back
 * through onDataRefeshHandle. There the user record is stored in Utility.userinfo, and its state
 * picks the outcome. State 1 saves the token and name, closes the login screen and routes by
 * Utility.loginType; -1 and -2 close the dialog and show an error toast. The activity field is set
 * only by the click handlers, so a login reply must follow an onClickLogin on this instance.
 */
package com.talrilia.news.event.implnews;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrilia.news.R;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.RegistActivityWeb;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.User;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginEventImpl {
	/**
	 * Static flag set on a successful login of type 1, 2 or 3; nothing in this class clears it.
	 */
	public static boolean isNeedSynMyStock = false;
	LoginActivity activity;
	public AlertDialog pmdalert;
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		if (dataList != null) {
			if (requestID == R.string.COMMAND_LOGIN) {
				Utility.userinfo = (User) dataList.get(0);
				if (Utility.userinfo.getState() == 1) {
					Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
					activity.showDialog(0);
					activity.writeSharedPreferences(
							Utility.userinfo.getUsertoken(), Utility.userinfo
									.getUsername());
					activity.finish();
					// loginType is set by the screen that sent the user here. 1 opens Ranking with
					// a request for the user's saved goods. 2 opens More (MoreEventImpl sets 2
					// before opening login). 3 only raises Utility.isGetGoodsBoo.
					if (Utility.loginType == 1) {
						isNeedSynMyStock = true;
						activity.moveNextActivity(Ranking.class,
								SystemRequestCommand
										.getMyGoodsListRequestContext(
												R.string.COMMAND_GET_MYGOODS,
												Utility.userinfo.getUsertoken()),
								Utility.DEFAULT_MOVETYEP);

					} else if (Utility.loginType == 0) {
						if( "".equals( Utility.loginBlogStockCode ) )
						{
							
						}
						
					} else if (Utility.loginType == 2) {
						isNeedSynMyStock = true;
						activity.moveNextActivity(More.class, null,
								Utility.DEFAULT_MOVETYEP);
						NewsMenuBasicActivity.isMoreReturnToFirstPage = false;// 标记点击More进入第一个child
																				// activity
					} else if (Utility.loginType == 3) {
						isNeedSynMyStock = true;
						// 搜索界面点击自选股跳转到登录过来，不需要发指令addStockRecent，直接跳转到搜索界面网络请求的返回处的线程处理
						Utility.isGetGoodsBoo = true;
					}
				} else if (Utility.userinfo.getState() == -1) {
					activity.closeDialog(0);
					// Clearing isLogining lets the user try again; it was set true when the
					// request was sent.
					LoginActivity.isLogining = false;
					ToastBasic.showToast(R.string.username_or_psw_error);
				} else if (Utility.userinfo.getState() == -2) {
					activity.closeDialog(0);
					LoginActivity.isLogining = false;
					ToastBasic.showToast(R.string.weaknet_error);
				}
			}
		}
	}

	public void onClickRegist(View view, HashMap<String, Object> viewHashMapObject) {
		activity = (LoginActivity) viewHashMapObject.get("activity");
		activity.moveNextActivity(RegistActivityWeb.class, null, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	public void onClickLogin(View view, HashMap<String, Object> viewHashMapObject) {
		activity = (LoginActivity) viewHashMapObject.get("activity");
		LoginActivity.isLogining = true;
		InputMethodManager  imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            
		
		String name = ((EditText) viewHashMapObject.get("editname")).getText().toString().trim();
		String password = ((EditText) viewHashMapObject.get("editpassword")).getText().toString();
		try{
			// Every space is removed, not just leading and trailing ones as with the name: "ab c "
			// becomes "abc".
			password = password.replace(" ", "");
		}catch(Exception e){
			
		}
		activity.showDialog(0);
		// The reply is not handled here but arrives later in onDataRefeshHandle with
		// R.string.COMMAND_LOGIN as its request ID.
		activity.addRequestToRequestCache(SystemRequestCommand.getLoginRequestContext(R.string.COMMAND_LOGIN, name, password));
	}
	
}

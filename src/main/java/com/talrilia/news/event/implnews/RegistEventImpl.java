/*
 * Handles the registration screen's events. onClickRegist reads the form values and field views
 * from its parameter map, shows a progress dialog and queues a registration request.
 * onDataRefeshHandle later receives the response. On a registration status of 200 it queues a
 * login request built from the stored name and password, so the same method then handles the login
 * reply, saves the token and moves to another screen. onClickRegist must run before any response
 * arrives, because the activity, credentials and field views it stores are what the response
 * handler uses.
 */
package com.talrilia.news.event.implnews;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.RegistActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.User;

import java.util.ArrayList;
import java.util.HashMap;

public class RegistEventImpl {
	private RegistActivity activity;
	private String name;
	private String password;
	private String confirmpassword;
    private String cellphone;
    private String email;
    
    private EditText editname;
	private EditText editpassword;
	private EditText editconfirmpassword;
	private EditText editcellphone;
    private EditText editemail;
	
	/**
	 * Dispatches on requestID and ignores a null dataList. Both branches replace the shared
	 * Utility.userinfo with the first element of dataList, so other code reading it sees the
	 * newest reply.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
			if (dataList != null) {
				if (requestID == R.string.COMMAND_LOGIN) {
				     Utility.userinfo=(User)dataList.get(0);
					// State 1 is a successful login. The token and username are persisted first,
					// then Utility.loginType picks the next screen, and the activity finishes
					// whatever the login type is.
					if (Utility.userinfo.getState() == 1) {
					     activity.writeSharedPreferences(Utility.userinfo.getUsertoken(),Utility.userinfo.getUsername());
						if (Utility.loginType == 1) {
							LoginEventImpl.isNeedSynMyStock = false;
						    // A login type of 1 clears the stock sync flag and opens Ranking with
						    // a refresh-forced snapshot request built from the shared recent-stock
						    // list.
						    ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
						    request.setNeedRefresh(true);
						    activity.moveNextActivity(
									Ranking.class, request, Utility.DEFAULT_MOVETYEP);
						} else if (Utility.loginType == 2) {
							activity.moveNextActivity(More.class, null, Utility.DEFAULT_MOVETYEP);
							NewsMenuBasicActivity.isMoreReturnToFirstPage = false;
						}
						activity.finish();
					} else if (Utility.userinfo.getState() == -1) {
						Toast.makeText(activity, "未知原因，登录失败", Toast.LENGTH_SHORT).show();
					}

				}
				// Registration replies close the dialog opened in onClickRegist. Each rejection
				// code clears the conflicting field plus the password fields so the user enters
				// them again.
				if(requestID==R.string.COMMAND_REG){
					  activity.closeDialog(0);
				      Utility.userinfo=(User)dataList.get(0);
				      if(Utility.userinfo.getState() == 200){
				    	  // Chains straight into a login with the credentials saved by
				    	  // onClickRegist, so its reply comes back through the COMMAND_LOGIN
				    	  // branch above.
				    	  activity.addRequestToRequestCache(SystemRequestCommand.getLoginRequestContext(R.string.COMMAND_LOGIN, name, password));
				    	  ToastBasic.showToast(R.string.regist_success);
				      }
				      if(Utility.userinfo.getState() == 105){
				    	  editname.setText("");
				    	  editpassword.setText("");
				    	  editconfirmpassword.setText("");
				    	  ToastBasic.showToast(activity.getResources().getString(R.string.regist_username_exist));
				      }
				      if(Utility.userinfo.getState() == 107){
				    	  ToastBasic.showToast(activity.getResources().getString(R.string.regist_email_exist));
				    	  editemail.setText("");	
				    	  editpassword.setText("");
				    	  editconfirmpassword.setText("");
				      }
				      if(Utility.userinfo.getState() == 108){
				    	  ToastBasic.showToast(activity.getResources().getString(R.string.regist_cellphone_exist));
				    	  editcellphone.setText("");
				    	  editpassword.setText("");
				    	  editconfirmpassword.setText("");
				      }
				      // Status 109 clears the name, email, cellphone and both password fields.
				      if(Utility.userinfo.getState() == 109){
				    	  ToastBasic.showToast(activity.getResources().getString(R.string.regist_unknow_error));	 
				    	  editname.setText("");
				    	  editemail.setText("");
				    	  editcellphone.setText("");
				    	  editpassword.setText("");
				    	  editconfirmpassword.setText("");
				      }
				}
			}
	}

	public void onClickRegist(View view, HashMap<String, Object> param) {
		// The activity is kept in a field because the later response handler never reads it from
		// its own map.
		activity = (RegistActivity) param.get("activity");
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// name is only cast, so a missing entry stays null, while password, cellphone and email go
		// through toString and must be present in the map.
		name = (String) param.get("name");
		password = param.get("password").toString();
		cellphone = param.get("cellphone").toString();
		email = param.get("email").toString();
		
		// The EditText references are kept so the response handler can clear specific fields after
		// a rejected registration.
		HashMap<String, Object> viewHashMapObj=(HashMap<String, Object>)param.get("viewHashMapObj");
		editname = (EditText)viewHashMapObj.get("name");
		editpassword = (EditText)viewHashMapObj.get("password");
		editconfirmpassword = (EditText)viewHashMapObj.get("confirmpassword");
		editcellphone = (EditText)viewHashMapObj.get("cellphone");
		editemail = (EditText)viewHashMapObj.get("email");
		activity.showDialog(0);
		activity.addRequestToRequestCache(SystemRequestCommand.getRegisterRequestContext(R.string.COMMAND_REG, name, password, email, cellphone));
	}

	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (RegistActivity) param.get("activity");
		activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
}

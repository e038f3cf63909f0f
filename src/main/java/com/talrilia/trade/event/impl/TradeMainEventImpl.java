/*
 * Handles the main trading screen. After a successful login response (request 2000) it copies
 * hide_data, branch_no and client_id from LoginDataContext into static TradeUtility fields. A
 * non-null client_id also replaces blowfish_key, which the password encryption in these handlers
 * and in TradeEventImpl reads afterwards. The two button handlers encrypt a fixed password with
 * the current key and build request contexts from fixed arguments. onClickOK answers a dialog
 * button by calling showLoginMsg.
 */
package com.talrilia.trade.event.impl;

import android.content.DialogInterface;
import android.view.View;

import com.talrilia.trade.TradeMainActivity;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.data.resolver.impl.LoginDataContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.Base64;
import com.talrilia.trade.util.BlowfishUtil;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class TradeMainEventImpl extends SystemBasicEventImpl{
	
	TradeMainActivity mActivity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity = (TradeMainActivity)viewHashMap.get("activity");
		//请求成功
	    if(dataContext!=null && "0000".equals(dataContext.getRes_code())){
	    	//登陆
	    	if(requestID == 2000){
		    	LoginDataContext loginDataContext =(LoginDataContext)dataContext;
		    	// hide_data is overwritten on every successful login, even when the new value is
		    	// null.
		    	TradeUtility.hide_data = loginDataContext.getHide_data();
		    	if(loginDataContext.getBranch_no() != null){
		    		// branch_no keeps its previous value when the response has none.
		    		TradeUtility.branch_no = loginDataContext.getBranch_no();
		    	}
		    	if (loginDataContext.getClient_id()!=null)
		    	{
		    		// From here on the client id is the Blowfish key, so passwords encrypted
		    		// before and after this login use different keys.
		    		TradeUtility.blowfish_key=loginDataContext.getClient_id();
				}
		    	// Unlike blowfish_key, client_id is set even when null, which clears the previous
		    	// id.
		    	TradeUtility.client_id = loginDataContext.getClient_id();
	    	}
	    }
	}
	
	/**
	 * 构造登录请求
	 * @param view
	 * @param param
	 */
	public void onClickButton02(View view,HashMap<String, Object> param){
		LogUtils.d("TalriliaTrade", "click...");
		mActivity = (TradeMainActivity)param.get("activity");
		// The result depends on whether a login response has already replaced blowfish_key.
		byte[] encrypt_byte = BlowfishUtil.encrypt_cbc("PASSWORD_PLACEHOLDER",TradeUtility.blowfish_key.getBytes(),TradeUtility.blowfish_iv);
		encrypt_byte = Base64.encode(encrypt_byte);
		String encrypt_pwd = new String(encrypt_byte);
		SystemRequestCommand.getLoginRequestContext(2000, "6", "123456789", encrypt_pwd, "1","");
	}
	
	/**
	 * 构造银证转账流水查询请求
	 * @param view
	 * @param param
	 */
	public void onClickButton01(View view,HashMap<String, Object> param){
		mActivity = (TradeMainActivity)param.get("activity");
		byte[] encrypt_byte = BlowfishUtil.encrypt_cbc("PASSWORD_PLACEHOLDER",TradeUtility.blowfish_key.getBytes(),TradeUtility.blowfish_iv);
        encrypt_byte=Base64.encode(encrypt_byte);
		String encrypt_pwd = new String(encrypt_byte);
		// Uses TradeUtility.client_id, so this call only carries an id after the login handler
		// above has run.
		SystemRequestCommand.getBankTransferSerialRequestContext(2830, "6", "123456789", encrypt_pwd, TradeUtility.client_id,"123456789", "8801", "工行三方", "1", "20130201","20130210" );
	}
	
	/**
	 * The dialog passes its map back here with the screen under "activity".
	 */
	public void onClickOK(DialogInterface quxiaoBtnView,HashMap<String, Object> viewHashMap){
		mActivity = (TradeMainActivity)viewHashMap.get("activity");
		mActivity.showLoginMsg();
	}
	
}

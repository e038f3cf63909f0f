/*
 * Handles responses and clicks for the login screen, TradeActivity. Any response whose res_code is
 * not "0000" closes the progress dialog, and a failed login (2000) queues a fresh verify-code
 * request (1010). Successful responses are forwarded to mActivity.mHandler: 103 broker info as
 * what 3, 104 branches as what 4 or 5, 1010 auth code as what 1, and 2000 login data as what 2.
 * Click handlers build requests with SystemRequestCommand, queue them through
 * addRequestToRequestCache and show the progress dialog.
 */
package com.talrilia.trade.event.impl;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.talrilia.trade.TradeActivity;
import com.talrilia.trade.TradeBrokerActivity;
import com.talrilia.trade.TradeRegisterActivity;
import com.talrilia.trade.data.resolver.impl.BranchListDataContext;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.data.resolver.impl.GetVerifyCodeDataContext;
import com.talrilia.trade.data.resolver.impl.LoginDataContext;
import com.talrilia.trade.entity.Branch;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.Base64;
import com.talrilia.trade.util.BlowfishUtil;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class TradeEventImpl extends SystemBasicEventImpl{
	
	private TradeActivity mActivity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity = (TradeActivity)viewHashMap.get("activity");
		if(dataContext==null){
			mActivity.closeDialog(0);
			return;
		}
		
		// The base class has already handled codes such as 2001 for the same response; this branch
		// only covers what is specific to this screen.
		if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);
			if(requestID == 103){
				
			}else if(requestID == 2000){
				//登录失败后重新获取验证码
				ActivityRequestContext ac = SystemRequestCommand.getVeriryCodeRequestContext(1010, "1");
				mActivity.addRequestToRequestCache(ac);
			}
		}else{
			if(requestID == 103){
				BrokerInfoDataContext bid = (BrokerInfoDataContext)dataContext;
				Message msg = Message.obtain();
				msg.obj = bid;
				msg.what = 3;
				mActivity.mHandler.sendMessage(msg);
			}else if(requestID == 104){
				BranchListDataContext bldc = (BranchListDataContext)dataContext;
				if("0000".equals(bldc.getRes_code())){
					Branch[] branchArray = getBranchList(bldc);
					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = branchArray;
					mActivity.mHandler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 5;
					mActivity.mHandler.sendMessage(msg);
				}
			}else if(1010 == requestID){
				GetVerifyCodeDataContext getVerifyCode = (GetVerifyCodeDataContext)dataContext;
				Message msg = Message.obtain();
				msg.what = 1;
				// Only the auth code string is sent, not the whole context.
				msg.obj = getVerifyCode.getAuth_code();
				mActivity.mHandler.sendMessage(msg);
			}else if(requestID == 2000){
				LoginDataContext loginDataContext = (LoginDataContext)dataContext;
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = loginDataContext;
				mActivity.mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Maps parallel bid and name arrays into Branch objects; a missing name leaves that Branch
	 * with only its bid.
	 */
	private Branch[] getBranchList(BranchListDataContext bldc){
		Branch[] branchArray = null;
		if(bldc != null){
			String[] bidArray = bldc.getBidArray();
			String[] branchNameArray = bldc.getBranchNameArray();
			if(bidArray != null){
				branchArray= new Branch[bidArray.length];
				for(int i = 0;i < bidArray.length;i++){
					Branch branch = new Branch();
					branch.setBid(bidArray[i]);
					if(branchNameArray != null && i < branchNameArray.length){
						branch.setBranchName(branchNameArray[i]);
					}
					branchArray[i] = branch;
				}
			}
		}
		return branchArray;
	}
	
	/**
	 * 显示帐号类型弹出框列表
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_account_type_sp(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		// Index 0 opens the account-type list; the site selector below passes 1.
		mActivity.showPop(view, 0);
	}
	
	/**
	 * 显示营业部弹出框列表
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_site_select_sp(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		mActivity.showPop(view, 1);
	}
	
	/**
	 * 刷新验证码
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_verify_code_tv(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		// Same request as the one queued after a failed login; the reply comes back as request
		// 1010 above.
		ActivityRequestContext ac = SystemRequestCommand.getVeriryCodeRequestContext(1010, "1");
		mActivity.addRequestToRequestCache(ac);
		mActivity.showProgressDialog(0);
	}
	
	/**
	 * 登陆
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_login_btn(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		EditText account_ed = (EditText)param.get("hexuntrade_account_ed");
		EditText trade_pwd_ed = (EditText)param.get("hexuntrade_trade_pwd_ed");
		EditText verify_code_ed = (EditText)param.get("hexuntrade_verify_code_ed");
		// Fields are checked in order and only the first empty one is reported.
		if(CommonUtils.isNull(account_ed.getText().toString())){
			ToastBasic.showToast(mActivity, "请输入账号");
		}else if(CommonUtils.isNull(trade_pwd_ed.getText().toString())){
			ToastBasic.showToast(mActivity, "请输入交易密码");
		}else if(CommonUtils.isNull(verify_code_ed.getText().toString())){
			ToastBasic.showToast(mActivity, "请输入验证码");
		}else{
			// The password is Blowfish-CBC encrypted with the current TradeUtility key and IV,
			// then Base64 encoded into text.
			byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(trade_pwd_ed.getText().toString(),TradeUtility.blowfish_key.getBytes(),TradeUtility.blowfish_iv);
			encrypt_byte = Base64.encode(encrypt_byte);
			String encrypt_pwd = new String(encrypt_byte);
			// The account type is looked up by the selected index. With index 2 and only 2 types,
			// account_type stays "".
			int account_index = mActivity.account_type_index;
			String account_type = "";
			if(TradeUtility.currentBrokerInfo != null && TradeUtility.currentBrokerInfo.getAccount_type() != null 
					&& account_index < TradeUtility.currentBrokerInfo.getAccount_type().length){
				account_type = TradeUtility.currentBrokerInfo.getAccount_type()[account_index];
			}
			// Uses request id 2000, which onDataRefeshHandle above matches for the login reply.
			ActivityRequestContext ac = SystemRequestCommand.getLoginRequestContext(2000, account_type, account_ed.getText().toString(), encrypt_pwd, "2", verify_code_ed.getText().toString());
			mActivity.addRequestToRequestCache(ac);
			mActivity.showProgressDialog(0);
		}
	}
	
	/**
	 * 返回
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_back(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		mActivity.back();
	}
	
	/**
	 * 修改
	 * @param view
	 * @param param
	 */
	public void  onClickHexuntrade_edit(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		// Without a stored phone number the user goes to registration before reaching the broker
		// screen.
		if(CommonUtils.isNull(TradeUtility.phone_num)){
			mActivity.moveNextActivity(TradeRegisterActivity.class, null, 0);			
		}else{
			mActivity.moveNextActivity(TradeBrokerActivity.class, null, 0);
		}
	}
	
	/**
	 * 掌上交易
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_phone_trade(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		try {
			Intent intent = new Intent();
			// The target activity is loaded by class name. If it is absent, the exception is only
			// printed and nothing opens.
			intent.setClass(mActivity, Class.forName("com.talrilia.mobile.SecurityActivity"));
			mActivity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 营业部列表
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_branch_list(View view,HashMap<String, Object> param){
		mActivity = (TradeActivity)param.get("activity");
		// Passes 1 to changeToptext, while the broker screen's add click passes 0.
		mActivity.changeToptext(1);
	}
	
}

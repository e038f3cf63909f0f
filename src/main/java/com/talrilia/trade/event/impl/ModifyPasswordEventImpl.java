/*
 * Runs the password-change screen, where two tab buttons choose which of two passwords to change.
 * The shared tag field (0 or 1) links the selected tab to the request that gets sent. A tab change
 * restyles the buttons and resets the three password fields. The OK button checks the fields,
 * encrypts and Base64-encodes the old and new passwords, and queues request 2160 or 2170 on the
 * activity. Replies come back through onDataRefeshHandle, which closes the progress dialog and
 * shows the server message. For 2160 that message appears in a dialog whose confirm button runs
 * onClickOK, which clears session data and leaves the trade screen.
 */
package com.talrilia.trade.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrilia.trade.ModifyPasswordActivity;
import com.talrilia.trade.TradeActivity;
import com.talrilia.trade.TradeMainActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.Base64;
import com.talrilia.trade.util.BlowfishUtil;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class ModifyPasswordEventImpl extends SystemBasicEventImpl{
	
	/**
	 * Set from the "activity" entry of the param map by each click handler and by resetTab;
	 * onDataRefeshHandle here only reads it, so one of those calls must have run before a reply
	 * arrives.
	 */
	private ModifyPasswordActivity mActivity;
	
	/**
	 * 0 selects hexuntrade_jxmm_btn and request 2160, 1 selects hexuntrade_zjmm_btn and request
	 * 2170; starts at 0, and handlers call changeBtn only when the value changes.
	 */
	private int tag = 0;
	
	/**
	 * Button currently highlighted; it stays null until the first changeBtn call, which then
	 * treats hexuntrade_jxmm_btn as the one to un-highlight.
	 */
	private Button curBtn;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID,
			int state, DataContext dataContext, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		// A null reply, or any result code other than "0000", only closes progress dialog 0 and
		// shows nothing to the user.
		if(dataContext==null){
			mActivity.closeDialog(0);
		}else if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);
		}else if(requestID == 2160){//交易密码修改
			// Assumes 2160 replies are ArrayDataContext; the inner null and "0000" checks repeat
			// what the branches above already established.
			ArrayDataContext sdc = (ArrayDataContext)dataContext;
			mActivity.closeDialog(0);
			if(sdc!=null && sdc.getRes_code().equals("0000")){
				// Only the 2160 reply leads to onClickOK through this dialog; the 2170 branch
				// shows a plain dialog and stays on the page.
				showModifyPasswordDialg(mActivity, sdc.getRes_msg());
			}
		}else if(requestID == 2170){//资金密码修改
			ArrayDataContext sdc = (ArrayDataContext)dataContext;
			if(sdc!=null && sdc.getRes_code().equals("0000")){
				TradeUtility.showCustomeDialog(mActivity, sdc.getRes_msg());
			}
			mActivity.closeDialog(0);
		}
	}
	
	
	/**
	 * The yes button is tied to this object's onClickOK by the name string "onClickOK", so the
	 * method name and that string must stay in step; the map hands the activity to that handler.
	 */
	private void showModifyPasswordDialg(Activity context, String mesg){
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("温馨提示");
		alertConfig.setMessage(mesg);
		alertConfig.setYesButton("确认");
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", context);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setEventClickobj(this);
		dialogUtils.createCustomDialog(alertConfig,context);
	}
	
	/**
	 * Acts only while the main trade activity instance exists and is not finishing: it clears
	 * TradeUtility data and key info, then moves to TradeActivity when that instance has a parent,
	 * or finishes it otherwise.
	 */
	public void onClickOK(DialogInterface dialog,HashMap<String, Object> viewHashMap)
	{
		if(TradeMainActivity.intance != null && !TradeMainActivity.intance.isFinishing()) {
			TradeUtility.clear();
			TradeUtility.clearKeyInfo();
			if(TradeMainActivity.intance.getParent() != null) {
				TradeMainActivity.intance.moveNextActivity(TradeActivity.class, null, 0);
			} else {
				TradeMainActivity.intance.finish();
			}
		}
		
	}
	
/**
 * Moves the highlight from curBtn to the button under btn_ids, then re-applies the chosen tab's
 * input rules to all three fields and empties them, so text typed under one tab's rules never
 * carries into the other.
 */
private void changeBtn(String btn_ids,  HashMap<String, Object> param) {
		
		if(curBtn == null) {
			curBtn = (Button) param.get("hexuntrade_jxmm_btn");
		}
		
		curBtn.setSelected(false);
		// A fully transparent shadow colour ("#00000000") marks the deselected style, and an
		// opaque one marks the selected style below.
		curBtn.setShadowLayer(1.0f, 1.2f, 1.2f, Color.parseColor("#00000000"));
		curBtn.setTextColor(mActivity.getResources().getColorStateList(TradeUtility.black_id));
		
		curBtn =  (Button) param.get(btn_ids);
		curBtn.setSelected(true);
		curBtn.setShadowLayer(1.0f, 1.2f, 1.2f, Color.parseColor("#ff000000"));
		curBtn.setTextColor(Color.WHITE);
		
		EditText oldPwd = (EditText) param.get("hexuntrade_old_pwd");
		EditText newPwd = (EditText) param.get("hexuntrade_new_pwd");
		EditText newPwdConfirm = (EditText) param.get("hexuntrade_new_pwd_confirm");
		
		// True only for the first tab's key; any other key gets the second tab's filters and input
		// type.
		boolean isModifyJxmm = btn_ids.equals("hexuntrade_jxmm_btn");
		
		InputFilter[] filters = ModifyPasswordActivity.getInputFilter(isModifyJxmm);
		oldPwd.setFilters(filters);
		newPwd.setFilters(filters);
		newPwdConfirm.setFilters(filters);
		
		int inputType = ModifyPasswordActivity.getInputType(isModifyJxmm);
		oldPwd.setInputType(inputType);
		newPwd.setInputType(inputType);
		newPwdConfirm.setInputType(inputType);
		
		// Masking is set again after setInputType, which can change how text is displayed, so the
		// fields stay hidden.
		oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		oldPwd.setText("");
		newPwd.setText("");
		newPwdConfirm.setText("");
	}
	
	
	/**
	 * A repeated tap on the already selected tab does nothing, so typed passwords are not cleared.
	 */
	public void onClickHexuntrade_jxmm_btn(View view, HashMap<String, Object> param) {
		mActivity = (ModifyPasswordActivity) param.get("activity");
		if(tag != 0) {
			tag = 0;
			changeBtn("hexuntrade_jxmm_btn", param);
		}
	}
	
	public void onClickHexuntrade_zjmm_btn(View view, HashMap<String, Object> param) {
		mActivity = (ModifyPasswordActivity) param.get("activity");
		if(tag != 1) {
			tag = 1;
			changeBtn("hexuntrade_zjmm_btn", param);
		}
	}
	
	
	/**
	 * Checks run in order (empty old, empty new, empty confirmation, mismatch); the first failure
	 * shows a toast and nothing is sent.
	 */
	public void onClickHexuntrade_ok_btn(View view, HashMap<String, Object> param) {
		mActivity = (ModifyPasswordActivity) param.get("activity");
		EditText oldPwd = (EditText) param.get("hexuntrade_old_pwd");
		EditText newPwd = (EditText) param.get("hexuntrade_new_pwd");
		EditText newPwdConfirm = (EditText) param.get("hexuntrade_new_pwd_confirm");
		
		String oldPwdStr = oldPwd.getText().toString();
		String newPwdStr = newPwd.getText().toString();
		String newPwdConStr = newPwdConfirm.getText().toString();
		
		if(CommonUtils.isNull(oldPwdStr)) {
			ToastBasic.showToast(mActivity, "请输原密码");
		}else if(CommonUtils.isNull(newPwdStr)) {
			ToastBasic.showToast(mActivity, "请输入新密码");
		}else if(CommonUtils.isNull(newPwdConStr)) {
			ToastBasic.showToast(mActivity, "请输入新密码确认");
		}else if(!newPwdStr.equals(newPwdConStr)) {
			ToastBasic.showToast(mActivity, "前后密码不一致");
		} else {
			// Each password is encrypted with the shared TradeUtility key and IV, Base64-encoded,
			// and turned into a String with the platform default charset.
			byte[]  encrypt_byte = BlowfishUtil.encrypt_cbc(oldPwdStr, TradeUtility.blowfish_key.getBytes(),TradeUtility. blowfish_iv);
			encrypt_byte = Base64.encode(encrypt_byte);
			String oldPwdStr1 = new String(encrypt_byte);

			encrypt_byte = Base64.encode(BlowfishUtil.encrypt_cbc(newPwdStr, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv));
			String newPwdStr1 = new String(encrypt_byte);
			ActivityRequestContext ac = null;
			// Tag 1 also passes TradeUtility.encrypt_pwd ahead of the encrypted old and new
			// passwords; any other tag leaves ac null and nothing is sent.
			if(tag == 0) {
				// 交易密码修改
				ac = SystemRequestCommand.getModifyTradePwdRequestContext(2160, TradeUtility.current_account_code, TradeUtility.login_account,
						oldPwdStr1, TradeUtility.client_id, newPwdStr1);
			} else if(tag == 1) {
				// 资金密码修改
				ac = SystemRequestCommand.getModifyAmountPwdRequestContext(2170, TradeUtility.current_account_code, TradeUtility.login_account, 
						TradeUtility.encrypt_pwd, TradeUtility.client_id, oldPwdStr1, newPwdStr1);
			}
			
			if(ac != null) {
				// Progress dialog 0 opened here is the one onDataRefeshHandle closes when the
				// reply arrives.
				mActivity.addRequestToRequestCache(ac);
				mActivity.showProgressDialog(0);
			}
		}
	}
	
	/**
	 * init the page status when onshow.
	 */
	public void resetTab(HashMap<String, Object> param) {
		// Returns the page to the first tab when it is shown again; as with the click handlers,
		// fields are restyled and cleared only if tag was not already 0.
		mActivity = (ModifyPasswordActivity) param.get("activity");
		
		if(tag != 0) {
			tag = 0;
			changeBtn("hexuntrade_jxmm_btn", param);
		}
	}
	
	
}

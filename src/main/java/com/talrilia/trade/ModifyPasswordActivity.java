/*
 * Sets up a screen with two tab buttons and three password fields, and configures all three fields
 * the same way from the static helpers getInputFilter and getInputType with the flag true, so they
 * accept up to 16 letters or digits and are masked. The helpers also have a false mode: one filter
 * capping input at 8 characters and a numeric password input type. Clicks on the two tabs and the
 * ok button go to the handler from EventInterfaceFactory, using the ids listed in
 * SetViewOnClickListener. onPause wipes the typed text and, when no account is logged in, asks
 * that handler to reset the tabs.
 */
package com.talrilia.trade;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.event.impl.ModifyPasswordEventImpl;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.TradeUtility;

public class ModifyPasswordActivity extends SystemSubActivity {

	private Button jxmm_btn, jzmm_btn;

	private EditText oldPwd, newPwd, newPwdConfirm;

	@Override
	public String setLayoutName() {
		return "hexuntrademodifypassword_layout";
	}

	@Override
	public void onPause() {
		// The fields are cleared on every pause, so typed passwords are gone when the screen comes
		// back.
		super.onPause();
		oldPwd.setText("");
		newPwd.setText("");
		newPwdConfirm.setText("");
		// When TradeUtility.login_account is empty per CommonUtils.isNull, the tab state goes back
		// to the handler; the cast needs getModifyPasswordInterface to have returned a
		// ModifyPasswordEventImpl.
		if(CommonUtils.isNull(TradeUtility.login_account)){
			((ModifyPasswordEventImpl)getEventHandlerInterface()).resetTab(viewHashMapObj);
		}
	}

	@Override
	public void setViewsProperty() {
		iniController();
	}

	/**
	 * Views are looked up by id string in viewHashMapObj, so the map must already be filled when
	 * setViewsProperty calls this, or the casts and calls below fail on null.
	 */
	private void iniController() {
		jxmm_btn = (Button) viewHashMapObj.get("hexuntrade_jxmm_btn");
		jxmm_btn.getPaint().setFakeBoldText(true);
		// The jxmm tab starts selected, which matches the true flag used for the fields below.
		jxmm_btn.setSelected(true);
		jzmm_btn = (Button) viewHashMapObj.get("hexuntrade_zjmm_btn");
		jzmm_btn.getPaint().setFakeBoldText(true);
		oldPwd = (EditText) viewHashMapObj.get("hexuntrade_old_pwd");
		newPwd = (EditText) viewHashMapObj.get("hexuntrade_new_pwd");
		newPwdConfirm = (EditText) viewHashMapObj
				.get("hexuntrade_new_pwd_confirm");
		oldPwd = (EditText) viewHashMapObj.get("hexuntrade_old_pwd");
		newPwd = (EditText) viewHashMapObj.get("hexuntrade_new_pwd");
		newPwdConfirm = (EditText) viewHashMapObj
				.get("hexuntrade_new_pwd_confirm");
		
		// One filter array, built once, is set on all three fields.
		InputFilter[] filters = getInputFilter(true);
		oldPwd.setFilters(filters);
		newPwd.setFilters(filters);
		newPwdConfirm.setFilters(filters);
		
		int inputType = getInputType(true);
		oldPwd.setInputType(inputType);
		newPwd.setInputType(inputType);
		newPwdConfirm.setInputType(inputType);
		
		// Masks the entered characters with the platform's password transformation.
		oldPwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPwdConfirm.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}
	
	/**
	 * true gives two filters, a 16-character cap and a letters-or-digits check; false gives a
	 * single 8-character cap and no character check.
	 */
	public static InputFilter[] getInputFilter(boolean isModifyJxmm){
		InputFilter[] filters;
		if(isModifyJxmm){
			filters = new InputFilter[2];
		}else{
			filters = new InputFilter[1];
		}
		// LengthFilter cuts off any insertion that would push the text past the limit, e.g. at 16
		// characters a 17th keystroke is dropped.
		filters[0] = new InputFilter.LengthFilter(isModifyJxmm ? 16 : 8);
		if(isModifyJxmm){
			// only letters and digits are accepted
			filters[1] = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
						int dstart, int dend) {
					// The filter gets the inserted text in source; returning "" drops it and
					// returning source inserts it as is. The pattern matches exactly one
					// character, so a typed "a" or "7" passes and "#" is dropped.
					if (!source.toString().matches("[a-zA-Z0-9]")) {
						return "";
					} else {
						return source;
					}
				}
			};
		}
		return filters;
	}
	
	/**
	 * true selects a text keyboard with the password variation; false selects a number keyboard
	 * with the numeric password variation.
	 */
	public static int getInputType(boolean isModifyJxmm){
		return isModifyJxmm ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : 
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated ids of the views that get click listeners: the two tabs and the ok
		// button.
		return "hexuntrade_jxmm_btn,hexuntrade_zjmm_btn,hexuntrade_ok_btn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getModifyPasswordInterface();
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
		return false;
	}
}

/*
 * Drives a registration screen with five inputs (user name, password, confirmation, cellphone,
 * email), each paired with a hint label for format errors. Focus listeners track the last field
 * left holding text. When another field gains focus, they run checkInputFormat on that earlier
 * field, which sets a static pass flag and toggles the field's hint. Text watchers withdraw a
 * field's flag and hint when the field is emptied. The register button rechecks the focused field,
 * rejects empty input, requires all five flags and a live network, then passes the values to the
 * registration event handler through eventHandlerProxy.
 */
package com.talrilia.news.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 注册
 */
public class RegistActivity extends NewsMenuBasicActivity{
	/**
	 * tempView is looked up under "temp" and is only made focusable on a register click; the other
	 * five are the validated inputs.
	 */
	private EditText editname, editpassword, editconfirmpassword,
	editcellphone, editemail,tempView;
	private TextView editnamecheck, editpasswordcheck,
	editconfirmpasswordcheck, editcellphonecheck, editemailcheck,
	tname,tpassword,tconfirmpassword,temail,tcellphone;
	private Button regist;
	private LinearLayout registlayout;
	/**
	 * Field indices used by the focus logic and checkInputFormat: 1 name, 2 password, 3
	 * confirmation, 4 cellphone, 5 email. lastInputIndex is the field to validate when focus moves
	 * away, and curInputIndex is the field rechecked on a register click. Both are static, so they
	 * outlive the activity instance until clearData resets them.
	 */
	private static  int lastInputIndex=1,curInputIndex=1;
	
	/**
	 * Per-field pass flags that isEnableRegist requires all together. They are set true by a
	 * successful checkInputFormat, or for the confirmation by a match in its watcher. Being
	 * static, they are shared by every instance of this screen.
	 */
	private static boolean accountToken;
	private static boolean pswToken;
	private static boolean rePswToken;
	private static boolean phoneToken;
	private static boolean emailToken;
	

	
	//检查用户名
	TextWatcher nameWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Emptying the name hides its stale hint and withdraws its pass, so a later click
			// cannot register on an earlier successful check.
			if (s.length()==0) {
				editnamecheck.setVisibility(View.GONE);
				accountToken=false;
			}
		}
	};
	//检查密码
	TextWatcher passwordWatcher=new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the password also clears the confirmation's hint and flag, because a match
			// judged against the old password no longer holds.
			if (s.length()==0) {
				editpasswordcheck.setVisibility(View.GONE);
				pswToken=false;
				editconfirmpasswordcheck.setVisibility(View.GONE);
				rePswToken=false;
			}
		}
	};
	//检查密码确认
	TextWatcher passwordconfirmWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			// Compares the untrimmed texts and hides the mismatch hint as soon as they match,
			// without waiting for a focus change. If both fields are empty they are equal and the
			// flag briefly becomes true. The empty check below runs afterwards and resets it to
			// false, so the order of these two blocks matters.
			if (editconfirmpassword.getText().toString().equals(editpassword.getText().toString())) {
				editconfirmpasswordcheck.setVisibility(View.GONE);
				rePswToken=true;
			}
			if (s.length()==0) {
				editconfirmpasswordcheck.setVisibility(View.GONE);
				rePswToken=false;
			}
		}
	};
	//检查手机号
	TextWatcher cellphoneWatcher=new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length()==0) {
				editcellphonecheck.setVisibility(View.GONE);
				phoneToken=false;
			}
		}
	};
	//检查邮箱
	TextWatcher emailWatcher=new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length()==0) {
				editemailcheck.setVisibility(View.GONE);
				emailToken=false;
			}
		}
	};
	
	@Override
	public void nightModeScene() {
		
	}

	@Override
	public void dayModeScene() {
		
	}

	@Override
	public void clearData() {
		// Resets only the field indices; the static pass flags keep their values.
		lastInputIndex=1;
		curInputIndex=1;
	}
	
	@Override
	public String setLayoutName() {
		// Prepends this screen's layout name to the base class's comma-separated list.
		return "regist_layout"+","+super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		
		//收起软键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		toptext.setText(R.string.regist);
		back.setVisibility(View.VISIBLE);
		
	
		editname=(EditText) viewHashMapObj.get("name");
		editname.addTextChangedListener(nameWatcher);
		editname.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// For example, the user types a name and moves to password. Name loses focus with
				// text, so lastInputIndex becomes 1. Password then gains focus, and since 1 != 2,
				// curInputIndex becomes 2 and the name is validated with mIsClick false. When
				// password later loses focus with text, lastInputIndex becomes 2. Each field below
				// repeats this with its own index.
				if (hasFocus&&lastInputIndex!=1) {
					curInputIndex=1;
					checkInputFormat(lastInputIndex,false);
				}else {
					// Only a field holding text becomes the one to validate later, so passing
					// through an empty field keeps the earlier field as lastInputIndex.
					if (editname.getText().toString().trim().length()!=0) {
						lastInputIndex=1;
					}
				}
			}
		});
		
		editpassword=(EditText) viewHashMapObj.get("password");
		editpassword.addTextChangedListener(passwordWatcher);
		editpassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus&&lastInputIndex!=2) {
					curInputIndex=2;
					checkInputFormat(lastInputIndex,false);
				}else {
					if (editpassword.getText().toString().trim().length()!=0) {
						lastInputIndex=2;
					}
				}
			}
		});
		
		
		editconfirmpassword=(EditText) viewHashMapObj.get("confirmpassword");
		editconfirmpassword.addTextChangedListener(passwordconfirmWatcher);
		editconfirmpassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus&&lastInputIndex!=3) {
					curInputIndex=3;
					checkInputFormat(lastInputIndex,false);
				}else {
					if (editconfirmpassword.getText().toString().trim().length()!=0) {
						lastInputIndex=3;
					}
				}
			}
		});
		
		editcellphone=(EditText) viewHashMapObj.get("cellphone");
		editcellphone.addTextChangedListener(cellphoneWatcher);
		editcellphone.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus&&lastInputIndex!=4) {
					curInputIndex=4;
					checkInputFormat(lastInputIndex,false);
				}else {
					if (editcellphone.getText().toString().trim().length()!=0) {
						lastInputIndex=4;
					}
				}
			}
		});
		
		tempView=(EditText) viewHashMapObj.get("temp");
		
		editemail=(EditText) viewHashMapObj.get("email");
		editemail.addTextChangedListener(emailWatcher);
		editemail.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus&&lastInputIndex!=5) {
					curInputIndex=5;
					checkInputFormat(lastInputIndex,false);
				}else {
					if (editemail.getText().toString().trim().length()!=0) {
						lastInputIndex=5;
					}
				}
				
			}
		});
		
		editnamecheck=(TextView) viewHashMapObj.get("namecheck");
		editpasswordcheck=(TextView) viewHashMapObj.get("passwordcheck");
		editconfirmpasswordcheck=(TextView) viewHashMapObj.get("confirmpasswordcheck");
		editcellphonecheck=(TextView) viewHashMapObj.get("cellphonecheck");
		editemailcheck=(TextView) viewHashMapObj.get("emailcheck");
		regist=(Button) viewHashMapObj.get("regist");
		regist.setOnClickListener(registListener);
		registlayout=(LinearLayout) viewHashMapObj.get("itemregist");
		
		tname=(TextView) viewHashMapObj.get("tname");
		tpassword=(TextView) viewHashMapObj.get("tpassword");
		tconfirmpassword=(TextView) viewHashMapObj.get("tconfirmpassword");
		
	}
	
	@Override
	public String SetViewOnClickListener() {
		// Adds "back" to the base class's comma-separated list of views given click handling.
		return "back"+","+super.SetViewOnClickListener();
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base class's result is discarded, and the registration event interface is returned
		// instead.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getRegistInterface();
	}
	
	private OnClickListener registListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			//判断输入格式
			
			String name = editname.getText().toString().trim();
			String password = editpassword.getText().toString().trim();
			String confirmPassword = editconfirmpassword.getText()
			.toString().trim();
			String cellphone = editcellphone.getText().toString().trim();
			String email = editemail.getText().toString().trim();
			
			if(tempView!=null){
				tempView.setFocusable(true);
			}
			// Only the field at curInputIndex is rechecked here. With mIsClick true an empty
			// current field returns true, so the empty-data toast can show. A non-empty malformed
			// current field returns false, which skips that toast, and isEnableRegist then fails
			// on the flag just cleared. For example, with focus in an invalid email, isLastShow is
			// false and emailToken is false, so only the inline hint appears and nothing is sent.
			boolean isLastShow=checkInputFormat(curInputIndex,true);
			//无法提交空数据
			if (isLastShow&&(TextUtils.isEmpty(name)||TextUtils.isEmpty(password)||
					TextUtils.isEmpty(confirmPassword)||TextUtils.isEmpty(email)||
					TextUtils.isEmpty(cellphone))) {
				ToastBasic.showToast("无法提交空数据!");
			}else if (isEnableRegist()) {
				
				// 检查网络是否存在
				boolean isNetActive = Utility.CheckNetwork(getApplicationContext());
				if (!isNetActive) {
					ToastBasic.showToast(R.string.no_active_network);
				} else {
					ToastBasic.showToast("正在注册,请稍候...");
					String methodName = "onClickRegist";
					// The handler receives the clicked view, the trimmed name, password, cellphone
					// and email, this activity and the view map. The confirmation is not sent, and
					// the handler is invoked by the method name "onClickRegist".
					HashMap param = new HashMap();
					param.put("view", v);
					param.put("name", name);
					param.put("password", password);
					param.put("cellphone", cellphone);
					param.put("email", email);
					param.put("activity", RegistActivity.this);
					param.put("viewHashMapObj", viewHashMapObj);
					try {
						eventHandlerProxy(v, methodName, param,
								getEventHandlerInterface());
					} catch (Exception e) {
						// Any exception from the proxy call is logged and reported with a generic
						// toast; the pass flags are left as they were.
						LogUtils.e("regist", String.valueOf(e));
						ToastBasic.showToast("注册失败,请稍后重试!");
						
					}

				}
			}
		}
	};

	//提交数据是否全部通过
	private boolean isEnableRegist(){
		// Returns true only when all five static flags are set.
		if (accountToken&&pswToken&&rePswToken&&phoneToken&&emailToken) {
			return true;
		}else {
			return false;
		}
	}
	
	//输入格式核查
	public boolean isUserName(String userName) {
		// Checks run in order and stop at the first failure, which is shown as a toast. For
		// example, "9abc" passes the 3–12 length test but fails the first-character test. This
		// rule only forbids a leading digit, while checkInputFormat requires a letter or CJK
		// character first.
		String errorInfo = null;
		boolean isValid = true;
		if (TextUtils.isEmpty(userName)) {
			errorInfo = "用户名为空！";
			isValid = false;
		} else if (!(userName.length() >= 3 && userName.length() <= 12)) {
			errorInfo = "请输入3-12个字符的用户名！";
			isValid = false;
		} else if (isFirstNum(userName)) {
			errorInfo = "用户名第一位不能是数字！";
			isValid = false;
		}
		if (!isValid) {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}
	private boolean isFirstNum(String str){
		// Would throw StringIndexOutOfBoundsException on an empty string; isUserName only reaches
		// this call after the length check.
		char c=str.charAt(0);
		return TextUtils.isDigitsOnly(String.valueOf(c));
	}

	public boolean isPassword(String password) {
		String errorInfo = null;
		boolean isValid = true;
		if (TextUtils.isEmpty(password)) {
			errorInfo = "密码为空！";
			isValid = false;
		} else if (!(password.length() >= 4 && password.length() <= 20)) {
			errorInfo = "请输入4－20个字符的密码！";
			isValid = false;
		}
		if (!isValid) {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	public boolean isConfirmPassword(String confirmPassword,
			String originallyPassword) {
		String errorInfo = null;
		boolean isValid = true;
		if (TextUtils.isEmpty(confirmPassword)) {
			errorInfo = "确认密码为空";
			isValid = false;
		} else if (!confirmPassword.equals(originallyPassword)) {
			errorInfo = "两次输入的密码不一致，请重新输入！";
			isValid = false;
		}

		if (!isValid) {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	public boolean isEmail(String email) {
		String errorInfo = null;
		boolean isValid = true;
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		
		if (TextUtils.isEmpty(email)) {
			errorInfo = "邮箱为空！";
			isValid = false;
		} else if (!email.matches(reg)) {
			errorInfo = "请输入有效邮箱！";
			isValid = false;
		}else if (email.length()>60) {
			errorInfo = "邮件地址过长！";
			isValid = false;
		}
		if (!isValid) {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
		
		return isValid;
	}

	public boolean isMobileNO(String mobiles) {
		String errorInfo = null;
		boolean isValid = true;
		// Length is tested first, so a 10-digit number gets the length message rather than the
		// pattern one. For example, "13812345678" passes because 138 fits 13[0-9] and eight digits
		// follow. "15412345678" fails because 154 is excluded, and after 18 only the digits 0 and
		// 5–9 are accepted.
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		if (TextUtils.isEmpty(mobiles)) {
			errorInfo = "手机号码为空！";
			isValid = false;
		} else if (mobiles.length() != 11) {
			errorInfo = "请输入11位手机号码！";
			isValid = false;
		} else if (!mobiles.matches(reg)) {
			errorInfo = "请输入有效的手机号码！";
			isValid = false;
		}

		if (!isValid) {
			Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
		}
		
		return isValid;
	}
	
	// 按钮触发时空输入直接返回 true，交由调用方提示空数据
	private boolean checkInputFormat(int i,boolean mIsClick) {
		// mFlag starts true, so an index outside 1–5 returns true without touching any flag or
		// hint.
		String s = "";
		boolean mFlag = true;
		String rePsw;
		switch (i) {
		case 1: {
			s = editname.getText().toString().trim();
			if (s != null) {
				// The name must be 3–12 characters with a first character accepted by
				// checkedFirstChar. For example, "ab" shows the format hint and "1abc" shows the
				// first-character hint. An empty name on blur just hides the hint. Each of these
				// cases leaves accountToken false.
				if ((s.length() >= 3) && (s.length() <= 12)) {
					if (checkedFirstChar(String.valueOf(s.charAt(0)))) {
						editnamecheck.setVisibility(View.GONE);
						accountToken = true;
					} else {
						editnamecheck.setVisibility(View.VISIBLE);
						editnamecheck.setText(getResources().getString(R.string.firstchar_illegal));
						accountToken = false;
					}
				} else {
					if (s.length() == 0) {
						if (!mIsClick) {
							editnamecheck.setVisibility(View.GONE);
						} else {
							break;
						}
					} else {
						editnamecheck.setVisibility(View.VISIBLE);
						editnamecheck.setText(getResources().getString(R.string.formate_illegal));
					}
					accountToken = false;
				}
				mFlag = accountToken;
			}
		}
			break;
		case 2: {
			s = editpassword.getText().toString().trim();

			if (s != null) {
				if ((s.length() >= 4) && (s.length() <= 20)) {
					editpasswordcheck.setVisibility(View.GONE);
					pswToken = true;
				} else {
					if (s.length() == 0) {
						if (!mIsClick) {
							editpasswordcheck.setVisibility(View.GONE);
						} else {
							break;
						}
					} else {
						editpasswordcheck.setText(getResources().getString(R.string.formate_illegal));
						editpasswordcheck.setVisibility(View.VISIBLE);
					}
					pswToken = false;
				}

				// Changing the password re-checks a non-empty confirmation, and the return value
				// then reflects the match rather than the password's length. For example, password
				// "abcd" with confirmation "abce" shows the mismatch hint and returns false even
				// though pswToken is true.
				rePsw = editconfirmpassword.getText().toString().trim();
				if ((rePsw != null) && (rePsw.length() > 0)) {
					if (editconfirmpassword.getText().toString().equals(editpassword.getText().toString())) {
						editconfirmpasswordcheck.setVisibility(View.GONE);
						rePswToken = true;
					} else {
						editconfirmpasswordcheck.setVisibility(View.VISIBLE);//显示密码不一致
						editconfirmpasswordcheck.setText(getResources().getString(R.string.psw_no_same));
						rePswToken = false;
					}
					mFlag = rePswToken;
				} else {
					mFlag = pswToken;
				}
			}
		}
			break;
		case 3: {
			s = editconfirmpassword.getText().toString().trim();
		
			if (s != null) {
				// The confirmation must itself be 4–20 characters; a shorter non-empty value shows
				// the mismatch text, not a format message.
				if ((s.length() >= 4) && (s.length() <= 20)) {
					if (editconfirmpassword.getText().toString().equals(editpassword.getText().toString())) {
						editconfirmpasswordcheck.setVisibility(View.GONE);
						rePswToken = true;
					} else {
						editconfirmpasswordcheck.setVisibility(View.VISIBLE);
						editconfirmpasswordcheck.setText(getResources().getString(R.string.psw_no_same));
						rePswToken = false;
					}
				} else {
					if (s.length() == 0) {
						if (!mIsClick) {
							editconfirmpasswordcheck.setVisibility(View.GONE);
						} else {
							break;
						}
					} else {
						editconfirmpasswordcheck.setText(getResources().getString(R.string.psw_no_same));
						editconfirmpasswordcheck.setVisibility(View.VISIBLE);
					}
					rePswToken = false;
				}
				mFlag = rePswToken;
			}
		}
			break;
		case 4: {
			s = editcellphone.getText().toString().trim();
			if (s != null) {
				LogUtils.e("phoneNum", s);
				// Validity comes from Util.isMobileNO, not this class's isMobileNO. Unlike the
				// other fields, an empty cellphone on blur shows the format hint and clears the
				// flag; only during a click does an empty value skip everything.
				if (Util.isMobileNO(s)) {
					editcellphonecheck.setVisibility(View.GONE);
					phoneToken = true;
				} else {
					if (!((s.length() == 0) && mIsClick)) {
						editcellphonecheck.setVisibility(View.VISIBLE);
						editcellphonecheck.setText(getResources().getString(R.string.formate_illegal));
						phoneToken = false;
					} else {
						break;
					}
				}
				mFlag = phoneToken;
			}
		}
			break;
		case 5: {
			s = editemail.getText().toString().trim();
			
			if (s != null) {
				// An empty email on blur hides the hint and clears the flag, while during a click
				// it breaks out and leaves emailToken unchanged.
				if (Util.isEmail(s)) {
					editemailcheck.setVisibility(View.GONE);
					emailToken = true;
				} else {
					if (s.length() == 0) {
						if (!mIsClick) {
						    editemailcheck.setVisibility(View.GONE);
						    emailToken = false;
						} else {
							break;
						}
					} else {
						editemailcheck.setVisibility(View.VISIBLE);
						editemailcheck.setText(getResources().getString(R.string.formate_illegal));
						emailToken = false;
					}
				}
				mFlag = emailToken;
			}
		}
			break;
		}
		return mFlag;
	}

	// 首字符须为英文字母或汉字
	private boolean checkedFirstChar(String s) {
		// For a one-character string, String.hashCode equals that character's code, so c is the
		// char value. The accepted ranges are 97–122 ('a'–'z'), 65–90 ('A'–'Z') and 0x4E00–0x9FA5.
		// For example, 'b' (98) passes and '_' (95) fails.
		int c = s.hashCode();

		return (((c >= 97) && (c <= 122)) || ((c >= 65) && (c <= 90)) || ((c >= 0x00004E00) && (c <= 0x00009FA5)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The back key opens the login screen, finishes this one and returns true, so the base
		// class never sees the event.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			moveNextActivity(LoginActivity.class, null,Utility.DEFAULT_MOVETYEP);
			finish();
			flag=true;
		}else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// umeng
		 MobclickAgent.onResume(this);
		// Runs on every resume, so coming back to this screen while Utility.userinfo is present
		// with state 1 finishes it at once.
		if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
			finish();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	/**
	 * This screen switches off the menu and, in the overrides below, search, the review bar, ads,
	 * the menu toggle and page refresh.
	 */
	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public void showRefreashPage() {
		
	}

	@Override
	public boolean isMainPage() {
		return false;
	}
	
	public void writeSharedPreferences(String token,String userName){
		
		// Requires Utility.userinfo to be set with a decimal user id; otherwise Long.parseLong
		// throws NumberFormatException. The password is read untrimmed from the field, unlike the
		// trimmed value sent at registration. Everything is written together under "user_info".
		SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager();
		sharedPreferencesManager.setUserName(userName);
		sharedPreferencesManager.setPassword(editpassword.getText().toString());
		sharedPreferencesManager.setAutoLogin(true);
		sharedPreferencesManager.setUserID(Long.parseLong(Utility.userinfo.getUserid()));
		sharedPreferencesManager.setUserToken(token);
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}

	@Override
	public void refreashCurrentPage() {
		
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}
	
	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}
	
	@Override
	public boolean isNeedAD() {
		return false;
	}
}

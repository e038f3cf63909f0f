/*
 * Shows a feedback form with a message field and an email field, with a live counter of the
 * characters left out of 500. Setup also reads the app's version name and code, the device model,
 * OS release and device id into fields, and fills the email field from saved preferences. The
 * email is saved again when the back key is pressed, but only if isEmailOK is true. The day/night
 * hooks change how far a foreground overlay dims the screen.
 */
package com.talrilia.news.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.PmdTextView;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈界面
 * 
 */
public class ProblemActivity extends NewsMenuBasicActivity {
	public EditText content;
	public EditText emailText;
	private LinearLayout bottomBack;
	private TelephonyManager tm;
	private String softwareVersionName;
	private int softwareVersionCode;
	private String model;
	private String imei;
	private String release;
	public FrameLayout viewmode;
	/**
	 * Static gate for saving the email; setViewsProperty resets it to false, so it must be set
	 * after setup for writeFeedbackEmail to save anything.
	 */
	public static boolean isEmailOK = false;
	private LinearLayout problempage;
	private TextView noticeSize;

	@Override
	public String setLayoutName() {
		// A mode value of 1 selects the day theme; any other value selects the other theme.
		if (Utility.DAYNIGHT_MODE == 1)
			setTheme(R.style.dayAppTheme);
		else
			setTheme(R.style.yjAppTheme);
		return "problem_layout" + ","+super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		// Keeps the soft keyboard hidden when the screen opens, even though the form has text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.setViewsProperty();
		viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
		toptext.setText(R.string.problem);
		back.setVisibility(View.VISIBLE);
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// If the package lookup fails, versionName stays null and versionCode stays 0.
			softwareVersionName = this.getPackageManager().getPackageInfo(
					"com.talrilia.news", 0).versionName;
			softwareVersionCode = this.getPackageManager().getPackageInfo(
					"com.talrilia.news", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		model = Build.MODEL;
		// getDeviceId requires the phone-state permission and may return null; since API 29 it
		// throws SecurityException for an app that is not privileged.
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		release = Build.VERSION.RELEASE;
		// Cleared on every setup, so an email validated in an earlier screen is not saved from
		// this one.
		isEmailOK=false;
		problempage = (LinearLayout) viewHashMapObj.get("problempage");
		LinearLayout.LayoutParams problempageParams = (LinearLayout.LayoutParams) problempage.getLayoutParams();
		// The form takes the height of the middle area plus the marquee text and bottom menu rows.
		problempageParams.height = Utility.heightmiddlearea + PmdTextView.heightPmdText  + Utility.heightBottomMenuButton;
		problempage.setLayoutParams(problempageParams);
		content = (EditText) viewHashMapObj.get("content");
		emailText = (EditText) viewHashMapObj.get("user_email");
		content.addTextChangedListener(contentWatcher);
		// A stored email is shown only when it is non-null and non-empty.
		String email = SharedPreferencesManager.readFeedbackEmail(this);
		if(email!=null&&email.length()>0){
			emailText.setText(email);
		}
		bottomBack=(LinearLayout)findViewById(R.id.bottom_back);
		noticeSize=(TextView) findViewById(R.id.notice_size);
		// This button finishes directly, so unlike the back key it does not try to save the email.
		bottomBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public String SetViewOnClickListener() {
		return "back,commit,"+super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getProblemInterface();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The trimmed email is handed to writeFeedbackEmail before the base class handles the key.
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			String email = emailText.getText().toString().trim();
			writeFeedbackEmail(email);
		}
		return super.onKeyDown(keyCode, event);
	}
	public void writeFeedbackEmail(String email) {
		// Writes only when the email is non-null and the isEmailOK flag is set.
		if (email != null&&isEmailOK)
			SharedPreferencesManager.writeFeedbackEmail(this, email);
	}
	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public void clearData() {

	}
	@Override
	public boolean isMainPage() {
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	} 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}
	@Override
	public void refreashCurrentPage() {
		
	}
	@Override
	public void showRefreashPage() {
		
	}
	@Override
	public boolean isNeedAD() {
		return false;
	}
	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}
	@Override
	public boolean isNeedMenuTip() {
		return false;
	}
	@Override
	public boolean isNeedReviewBar() {
		return false;
	}
	@Override
	public void nightModeScene() {
		// The foreground drawable's alpha runs from 0 to 255; 130 dims the form about halfway, and
		// 0 in day mode removes the dimming.
		viewmode.getForeground().setAlpha(130);
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
	@Override
	public boolean isNeedSearch() {
		return false;
	}
	private int selectionStart;
	private int selectionEnd;
	private CharSequence temp;
	TextWatcher contentWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		    temp = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The counter can go negative for a moment: pasting up to 520 characters shows -20
			// before the text is cut.
			noticeSize.setText(String.valueOf(500-s.length()));
			// limit the feedback text to 500 characters
		    if(temp.length()>500){
		        s.delete(500, s.length());
		        // Resetting the text fires the watcher again, which then shows 0, and the cursor
		        // is put back at the end of the 500 characters.
		        content.setText(s);
		        content.setSelection(500);
		    }
		}
	};
}

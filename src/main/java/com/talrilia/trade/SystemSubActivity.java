/*
 * Sends a first back-key press to the hosting TradeMainActivity's back method and consumes it;
 * repeats and other keys get the default handling.
 */
package com.talrilia.trade;

import android.view.KeyEvent;

import com.talrilia.trade.activity.basic.SystemBasicActivity;

public abstract class SystemSubActivity extends SystemBasicActivity {
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExec = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			((TradeMainActivity) getParent()).back();
			isExec=true;
		} else{
			isExec=super.onKeyDown(keyCode, event);
		}
		return isExec;
	}

}

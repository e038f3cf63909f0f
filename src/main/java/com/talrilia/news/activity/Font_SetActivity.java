/*
 * A font-size picker with four text options. The current choice is drawn in checkedColor and the
 * others in uncheckedColor, with both colors chosen by the day/night mode. Tapping an option
 * stores its index through Util.setFontSize and saves it to shared preferences.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.Util;

public class Font_SetActivity extends Activity implements View.OnClickListener {
	/**
	 * Indexes 0 to 3 are small, normal, big and super, matching the click cases in onClick and the
	 * values in getFontPoi.
	 */
	private TextView[] fontViews = new TextView[4];
	private LinearLayout back;
	private int currentPoi = 1;
	public static boolean isCheckOutDialogShow = false;
	int checkedColor;
	int uncheckedColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // A DAYNIGHT_MODE of 1 uses black on grey for the day theme; any other value uses two dark
	    // greys for the night theme.
	    if (Utility.DAYNIGHT_MODE == 1) {
			this.setTheme(R.style.dayAppTheme);
			checkedColor = Color.parseColor("#000000");
			uncheckedColor = Color.parseColor("#999999");
		} else {
			this.setTheme(R.style.yjAppTheme);
			checkedColor = Color.parseColor("#666666");
			uncheckedColor = Color.parseColor("#444444");
		}
		setContentView(R.layout.font_set);
		initView();
	}

	public void initView() {

		back = (LinearLayout) findViewById(R.id.bottom_back);

		fontViews[0] = (TextView) findViewById(R.id.small_font);
		fontViews[1] = (TextView) findViewById(R.id.normal_font);
		fontViews[2] = (TextView) findViewById(R.id.big_font);
		fontViews[3] = (TextView) findViewById(R.id.super_font);

		back.setOnClickListener(this);

		currentPoi = getFontPoi();

		for (int i = 0; i < 4; i++) {
			if (i == currentPoi) {
				fontViews[i].setTextColor(checkedColor);
			} else {
				fontViews[i].setTextColor(uncheckedColor);
			}
			fontViews[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_back:
			this.finish();
			break;
		case R.id.small_font:
			doFontSet(0);
			break;
		case R.id.normal_font:
			doFontSet(1);
			break;
		case R.id.big_font:
			doFontSet(2);
			break;
		case R.id.super_font:
			doFontSet(3);
			break;
		}
	}

	private int getFontPoi() {
		// Util.fontSize 12 maps to 0, 20 to 2 and 28 to 3; any other size, for example 16, falls
		// back to 1 (normal).
		int i = 1;
		switch (Util.fontSize) {
		case 12:
			i = 0;
			break;
		case 20:
			i = 2;
			break;
		case 28:
			i = 3;
			break;
		}
		return i;
	}

	public void doFontSet(int index) {
		// Tapping the option already selected does nothing, which skips a needless save. Otherwise
		// the colors swap and the new index is stored and persisted.
		if (index != currentPoi) {
			fontViews[index].setTextColor(checkedColor);
			fontViews[currentPoi].setTextColor(uncheckedColor);
			currentPoi = index;
			Util.setFontSize(currentPoi);
			SharedPreferencesManager.writeFontSize(this);
		}
	}
}

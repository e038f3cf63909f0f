/*
 * Shows the desktop widget guide, themed by Utility.DAYNIGHT_MODE (1 selects the day style), with
 * a back button that just finishes.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;

/**
 * 桌面插件使用说明。
 */
public class WidgetGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the layout inflates with this theme.
		setTheme(Utility.DAYNIGHT_MODE == 1 ? R.style.dayAppTheme : R.style.yjAppTheme);
		setContentView(R.layout.widgetguide);
		((TextView) findViewById(R.id.toptext)).setText(R.string.widget_guide_title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

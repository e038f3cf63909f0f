/*
 * Lets the user pick one upper-chart and one lower-chart indicator from a single list of
 * TargetManager.TARGET_STR. HEADER_COUNT maps a list position onto the two indexes: positions
 * below it set TARGET_HEADER_INDEX, and the rest set TARGET_FOOTER_INDEX after subtracting it.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.entity.TargetManager;

/**
 * 指标选择：列出TargetManager.TARGET_STR中的主图指标（MA、BOLL）与副图指标（VOL…CCI）。
 * 点选一项即设为当前主图或副图指标（走势图页面onResume时读取）并返回。
 */
public class TargetActivity extends Activity {

	/** TARGET_STR entries 0-1 are upper-chart targets, 2-7 the lower-chart ones. */
	private static final int HEADER_COUNT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with the chosen style.
		setTheme(Utility.DAYNIGHT_MODE == 1 ? R.style.dayAppTheme : R.style.yjAppTheme);
		setContentView(R.layout.target);
		((TextView) findViewById(R.id.toptext)).setText("指标");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView list = (ListView) findViewById(R.id.targetList);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				TargetManager.TARGET_STR));
		list.setItemChecked(TargetManager.TARGET_HEADER_INDEX, true);
		// The lower index is stored without the offset, so lower index 3 is checked at row 5.
		list.setItemChecked(HEADER_COUNT + TargetManager.TARGET_FOOTER_INDEX, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < HEADER_COUNT) {
					TargetManager.TARGET_HEADER_INDEX = position;
				} else {
					// Example: tapping row 4 stores lower index 2.
					TargetManager.TARGET_FOOTER_INDEX = position - HEADER_COUNT;
				}
				// The choice is persisted before the screen closes; the static index has already
				// changed in memory.
				TargetManager.saveTargetData(TargetActivity.this);
				finish();
			}
		});
	}
}

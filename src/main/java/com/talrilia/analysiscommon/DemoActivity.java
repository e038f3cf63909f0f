/*
 * Shows the account layout, then queues ten identical path-analysis events from page 010201 to
 * page 010202, each with switch value -1.
 */
package com.talrilia.analysiscommon;

import android.app.Activity;
import android.os.Bundle;

import com.talrilia.news.R;

public class DemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);

		for (int i = 0; i < 10; i++) {
			TalriliaAnalysis.pathAnalysis(this,-1,"010201", "010202");
		}

	}
}

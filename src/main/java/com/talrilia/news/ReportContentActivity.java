/*
 * Shows one report and steps to the previous or next report within the id list passed in by the
 * list screen. getInitBundle reads the request from the intent, and setViewsProperty enables the
 * paging buttons for the starting position and queues that request. btnListener then moves curId
 * along idList and queues a request for the new id. curId, idList and totalNum are shared by these
 * steps, and the buttons are disabled at either end so the index stays inside idList.
 */
package com.talrilia.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReportContentActivity extends SystemMenuBasicActivity {
	private List<Integer> idList = new ArrayList<Integer>();
	private Button upPageBtn;
	private Button nextPageBtn;
	private int curId;
	private int totalNum;

	private RelativeLayout back;
	public View.OnClickListener backListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "reportcontent_layout";
	}

	/**
	 * Expects the extras to carry an ActivityRequestContext under initRequest holding a report id
	 * and an id list; curId and totalNum are taken from it.
	 */
	public void getInitBundle() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				curId = initRequest.getReportId();
				idList = initRequest.getIdList();
				totalNum = idList.size();
			}
		}
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = false;
		isneedgetnewtype = 0;
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		upPageBtn =  (Button) viewHashMapObj.get("upPage");
		nextPageBtn =  (Button) viewHashMapObj.get("nextPage");
		upPageBtn .setOnClickListener(btnListener);
		nextPageBtn.setOnClickListener(btnListener);
		// Only the first and last positions set the buttons here; a middle index leaves both as
		// the layout defines them.
		int index = idList.indexOf(curId);
		if (index == 0) {
			upPageBtn.setEnabled(false);
			// a single report has no next page
			nextPageBtn.setEnabled(totalNum > 1);
		} else if (index == totalNum - 1) {
			upPageBtn.setEnabled(true);
			nextPageBtn.setEnabled(false);
		}
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}

	/**
	 * Finds the current index again on each click. With ids 5, 8, 9 and curId 8, next moves to
	 * index 2, disables next, enables previous and requests report 9; previous from there returns
	 * to 8 and enables next.
	 */
	public View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View view) {
			int viewId = view.getId();
			int index = idList.indexOf(curId);
			if (viewId == R.id.upPage) {
				index--;
				if (index == 0) {
					upPageBtn.setEnabled(false);
				}
				if (index < totalNum - 1) {
					nextPageBtn.setEnabled(true);
				}
				curId = idList.get(index);
			} else if (viewId == R.id.nextPage) {
				index++;
				if (index == totalNum - 1) {
					nextPageBtn.setEnabled(false);
				}
				if (index > 0) {
					upPageBtn.setEnabled(true);
				}
				curId = idList.get(index);
			}
			showDialog(0);
			ActivityRequestContext context = SystemRequestCommand
					.getReportRequestContext(
							R.string.COMMAND_LAYOUT_REPORTCONTENT, curId);
			addRequestToRequestCache(context);
		}
	};

	/**
	 * No extra clickable views are registered; the buttons get their listeners in
	 * setViewsProperty.
	 */
	public String SetViewOnClickListener() {
		return "";
	}

	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getReportContentInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

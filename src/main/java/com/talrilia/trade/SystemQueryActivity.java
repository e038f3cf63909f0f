/*
 * Adds a "load more" footer to a list screen. A subclass sets mList, then calls initFootView,
 * which inflates the footer, routes taps on its button and surrounding layout to one listener, and
 * attaches it hidden. updateFooterView switches the footer between idle, loading and hidden. A
 * footer tap checks the network: with no connection it shows a toast, otherwise it shows the
 * loading state and calls the subclass's getMoreNews.
 */
package com.talrilia.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.ToastBasic;

public abstract class SystemQueryActivity extends SystemSubActivity {
	protected int rs_index = 1;
	/**
	 * These three constants are the only values updateFooterView acts on; any other value leaves
	 * the footer as it is.
	 */
	public static final int LISTFOOT_MORE_TYPE = 1;
	public static final int LISTFOOT_GETDATE_TYPE = 2;
	public static final int LISTFOOT_HIDE_TYPE = 3;
	private Button btnMore;
	private ProgressBar progressMore;
	protected ListView mList;
	private LinearLayout listFoot;
	private RelativeLayout layoutFoot;
	/**
	 * mList must be set before this call, since the footer is added to it. Resource ids are looked
	 * up by name and keep -1 if a lookup throws.
	 */
	protected void initFootView() {
		int list_foot_id = -1;
		int layout_list_id = -1;
		int progressMore_id = -1;
		int btnMore_id = -1;
		try {
			list_foot_id = GenRUtil
					.getResourceId("layout", "hexuntradelistfoot");
			layout_list_id = GenRUtil.getResourceId("id",
					"hexuntrade_layoutListFoot");
			progressMore_id = GenRUtil
					.getResourceId("id", "hexuntrade_progressMore");
			btnMore_id = GenRUtil.getResourceId("id", "hexuntrade_btnMore");
		} catch (Exception e) {
		}
		listFoot = (LinearLayout) LayoutInflater.from(this).inflate(
				list_foot_id, null);
		layoutFoot = (RelativeLayout) listFoot.findViewById(layout_list_id);
		progressMore = (ProgressBar) listFoot.findViewById(progressMore_id);
		progressMore.setVisibility(View.GONE);
		btnMore = (Button) listFoot.findViewById(btnMore_id);
		btnMore.setOnClickListener(showMoreData);
		layoutFoot.setOnClickListener(showMoreData);

		// Passing false adds the footer as a non-selectable list row, so taps on it are handled by
		// its own listeners.
		mList.addFooterView(listFoot, null, false);
		// The footer starts hidden until updateFooterView shows it.
		listFoot.setVisibility(View.GONE);
		mList.setFooterDividersEnabled(true);
	}

	/**
	 * MORE shows the footer with the "more" text and no spinner, GETDATE shows the loading text
	 * and spinner, and HIDE hides the footer's first child. For example, passing
	 * LISTFOOT_MORE_TYPE after a fetch puts the button back to its "more" text.
	 */
	public void updateFooterView(int footer_type) {
		switch (footer_type) {
		case LISTFOOT_MORE_TYPE:
			showFooter();
			hideProgressMore();
			break;
		case LISTFOOT_GETDATE_TYPE:
			showFooter();
			showProgressMore();
			break;
		case LISTFOOT_HIDE_TYPE:
			hideFooter();
			break;
		}
	}

	private void showFooter() {
		listFoot.setVisibility(View.VISIBLE);
		// Child 0 is shown again here because hideFooter hides only that child and leaves the
		// container visible.
		listFoot.getChildAt(0).setVisibility(View.VISIBLE);
	}

	private void showProgressMore() {
		btnMore.setText(CommonUtils.getTalriliaTradeString(this,"hexuntrade_progress_getdata"));
		progressMore.setVisibility(View.VISIBLE);
	}

	private void hideProgressMore() {
		btnMore.setText(CommonUtils.getTalriliaTradeString(this,"hexuntrade_btn_more"));
		progressMore.setVisibility(View.GONE);
	}

	private void hideFooter() {
		listFoot.getChildAt(0).setVisibility(View.GONE);
	}

	protected abstract void getMoreNews();

	/**
	 * The button and the surrounding layout share this listener, so a tap on either starts the
	 * same load.
	 */
	private View.OnClickListener showMoreData = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isNetWork = CommonUtils.CheckNetwork(SystemQueryActivity.this);
			if (!isNetWork) {
				ToastBasic.showToast(SystemQueryActivity.this,
						CommonUtils.getTalriliaTradeString(SystemQueryActivity.this,"hexuntrade_no_net"));
			} else {
				showProgressMore();
				getMoreNews();
			}
		}
	};

}

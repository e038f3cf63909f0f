/*
 * Shows the watch list as a single-tab screen whose ListView is filled from the static
 * mystockdatalist through a MyStockTempAdapter. setViewsProperty wires up the list, the adapter
 * and the sync button. Each onResume queues a snapshot request for the codes in the shared recent
 * list, unless Utility.isGetGoodsBoo is set, in which case it clears that flag and skips one
 * request. The sync and login buttons send a user who is not logged in to LoginActivity, finishing
 * this screen and setting Utility.loginType to 1. onDestroy empties the adapter through mHandler
 * and resets static request state.
 */
package com.talrilia.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.news.activity.basic.TabHostProperty;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.MyStockTempEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockTempActivity extends SystemTabHostBasicActivity {
	public MyStockTempAdapter mystockadapter;

	private ListView mystocklist;
	/**
	 * Static, so its rows outlive any one instance; the adapter is built on this same list.
	 */
	public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
	private TabHost tabHost = null;
	private ImageButton mystocksyn;
	private Button back;
	/**
	 * Set to true in setViewsProperty and false in onDestroy; while it is true, onResume empties
	 * mystockdatalist before requesting data.
	 */
	public static boolean isFirstRequest;

	public String setLayoutName() {
		// These inherited fields are set before the base setLayoutName runs.
		isshowpmd = 1;
		LayoutNameId = 3;
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isNeedFling=1;
		isneedgetnewtype = 0;
		// Column setup and the flags above come before super.setViewsProperty; viewHashMapObj and
		// listViewHashMap are read only after it has run.
		isFirstRequest = true;
		MyStockTempEventImpl.initColumn();
		super.setViewsProperty();
		
		((TextView) viewHashMapObj.get("toptext")).setText(R.string.mystock);
		mystocksyn = (ImageButton) viewHashMapObj.get("mystocksyn");
		if (Utility.userinfo != null) {
			Utility.userinfo.getState();
		}
		mystocksyn.setOnClickListener(synListener);
		mystocklist = (ListView) listViewHashMap.get("mystocklist");
		mystockadapter = new MyStockTempAdapter(this, mystockdatalist,
				mystocklist);
		mystocklist.setAdapter(mystockadapter);

	}

	@Override
	public String SetViewOnClickListener() {
		return "btnsy,btnzx,btndp,btnpm,btnyyg,btnsec,back,search,mystockedit";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyStockTempInterface();
	}

	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		// A single tab: the mystocklist list view inside mystockcontent, labelled with the
		// watch-list title.
		TabHostProperty temp1 = new TabHostProperty("mystocklist",
				"mystockcontent", "自选");

		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);

		return tempArrayList;
	}

	public String getListViewLayOutName() {
		return "mystockcontent_layout";
	}
	
	/**
	 * Colours tab tabId's text with the highlight colour and every other tab white. The casts
	 * require the TabHost's first child to be a LinearLayout holding the TabWidget, and each tab
	 * to be a LinearLayout whose first child is a TextView.
	 */
	public void changeTab(int tabId) {
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(0);
		int tabCount = tw.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			LinearLayout rl = (LinearLayout) tw.getChildAt(i);

			TextView iv = (TextView) rl.getChildAt(0);
			int color = R.color.white;
			if (i == tabId) {
				color = R.color.color_topitem_stockranking;
			} else {
				color = R.color.white;
			}
			iv.setTextColor(getResources().getColor(color));
		}
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public int setListViewheight() {
		// Middle-area height less the tab bar, the tab-host name bar, the top blank and 4 more;
		// for example, 600 - 60 - 40 - 10 - 4 = 486.
		return Utility.heightmiddlearea - Utility.heightTab
				- Utility.heightTabHostNameBar
				- Utility.heightTabHostTopBlackBlank - 4;
	}

	public View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A missing user info and a state other than 1 both lead to login; a tap from a
			// logged-in user does nothing.
			if ((Utility.userinfo != null)) {
				if (Utility.userinfo.getState() != 1) {
					MyStockTempActivity.this.finish();
					MyStockTempActivity.this.moveNextActivity(
							LoginActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			} else {
				MyStockTempActivity.this.finish();
				MyStockTempActivity.this
						.moveNextActivity(LoginActivity.class, null,
								Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}

	};
	public View.OnClickListener synListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			if ((Utility.userinfo != null)) {
				// Logged in with no sync running: shows dialog 1 and sets Utility.isSyn, so later
				// taps skip this branch while it stays true.
				if (Utility.userinfo.getState() == 1 && !Utility.isSyn) {
					showDialog(1);
					Utility.isSyn = true;
				} else if (Utility.userinfo.getState() != 1) {
					MyStockTempActivity.this.finish();
					MyStockTempActivity.this.moveNextActivity(
							LoginActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			} else {
				MyStockTempActivity.this.finish();
				MyStockTempActivity.this
						.moveNextActivity(LoginActivity.class, null,
								Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}

	};

	public void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		setArrow();

	    // On the first pass the old rows are dropped so the list refills from the response;
	    // calling removeAll with the list itself empties it.
	    if((isFirstRequest)&&(mystockdatalist.size()>0)) {
	       mystockdatalist.removeAll(mystockdatalist);	
	    }
    	// When isGetGoodsBoo is set, this resume skips the snapshot request and clears the flag,
    	// so the next resume sends the request again.
    	if (!Utility.isGetGoodsBoo)
    	{
    	// Requests snapshots for the codes in the shared recent list with arguments 0 and 1, and
    	// marks the request for refresh before queuing it.
    	ActivityRequestContext contxt = SystemRequestCommand
    			.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
    					Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
    	contxt.setNeedRefresh(true);
    	addRequestToRequestCache(contxt);
    	}
    	else
    	{
    		Utility.isGetGoodsBoo=false;
    	}
	}

	protected void onDestroy() {
		// These static fields outlive this instance, so they are reset here before the screen goes
		// away.
		isFirstRequest = false;
		MyStockTempEventImpl.requestType=1;
		// Message 0 makes mHandler give the adapter a new empty list and redraw.
		mHandler.sendEmptyMessage(0);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		 // The sync toast is static and shared, so it is cancelled whenever this screen pauses.
		 if (MyStockTempEventImpl.syntoast!=null)
		 {
		 MyStockTempEventImpl.syntoast.cancel();
		 }
	}

	private void setArrow() {
		// All three sort arrows are hidden on every resume.
		ImageView arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		ImageView arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		ImageView arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);

	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				if (mystockadapter != null) {
					ArrayList<StockDataContext> newTopList = new ArrayList<StockDataContext>();
					mystockadapter.setitems(newTopList);
					mystockadapter.notifyDataSetChanged();
				}
			}
			}
		}

	};

}

/*
 * Lists the account's stock holdings page by page in a ListView. onResume calls onRefresh, which
 * resets rs_index to 1, clears the held data and queues a request with code 2080 built from
 * TradeUtility's session values. getMoreNews moves rs_index forward by DataPackage.rs_max_count
 * and queues the next page. mHandler takes the outcomes: what 1 appends a page to mySdc and picks
 * the footer, and what 2 takes back the forward step. onPause drops mySdc and the adapter data, so
 * every return to the screen reloads from the first page.
 */
package com.talrilia.trade;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import com.talrilia.trade.adapter.ArrayDataContextAdapter;
import com.talrilia.trade.adapter.StockInfoListDataAdapter;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

public class MyStockQueryActivity extends SystemQueryActivity {
	
	/**
	 * Holds every page received since the last reset; it is null from onPause until the next
	 * refresh.
	 */
	private ArrayDataContext mySdc = new ArrayDataContext();
	private ArrayDataContextAdapter mAdapter;
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates the
	 * activity, so handleMessage runs there and may update views.
	 */
	public Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what 1 carries one page in obj, which may be null. what 2 takes back the failed
			// page's rs_index step and re-evaluates the footer from the data already held.
			switch(msg.what){
			case 1: // a page of data has arrived
				ArrayDataContext sdc = null;
				if(msg != null && msg.obj != null){
					sdc = (ArrayDataContext)msg.obj;
				}
				// mySdc is null after onPause; recreating it here keeps addData from failing when
				// a page arrives late.
				if(mySdc == null){
					mySdc = new ArrayDataContext();
				}
				if(sdc != null && sdc.getTotal_count() != 0){
					mySdc.addData(sdc);
					mAdapter.setArrayDataContext(mySdc);
					// A full page suggests there are more rows: with rs_max_count at 20, a page of
					// 20 shows the more footer and a page of 13 hides it.
					if(sdc.getTotal_count() >= DataPackage.rs_max_count){
						updateFooterView(LISTFOOT_MORE_TYPE);
					}else{
						updateFooterView(LISTFOOT_HIDE_TYPE);
					}
				}else{
					// An empty page after earlier pages only hides the footer; the no-data toast
					// appears only when nothing has been loaded at all.
					if(mySdc != null && mySdc.getTotal_count() != 0){
						updateFooterView(LISTFOOT_HIDE_TYPE);
					}else{
						ToastBasic.showToast(MyStockQueryActivity.this,
								CommonUtils.getTalriliaTradeString
								(MyStockQueryActivity.this, "hexuntrade_no_data"));
						updateFooterView(LISTFOOT_HIDE_TYPE);
					}
				}
				// The dialog opened in onRefresh is closed in every branch of a page result.
				closeDialog(0);
				break;
			case 2:
				if(mySdc != null && mySdc.getTotal_count() > 0){
					// If getMoreNews had moved rs_index from 1 to 1 + rs_max_count, this puts it
					// back to 1, so the next more request asks for the same page again.
					rs_index -= DataPackage.rs_max_count;
					updateFooterView(LISTFOOT_MORE_TYPE);
				}else{
					updateFooterView(LISTFOOT_HIDE_TYPE);
				}
				break;
			}
		}
		
	};
	
	@Override
	public String setLayoutName() {
		return "hexuntrademystockquery_layout";
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dropping the data on pause works with onResume calling onRefresh, which rebuilds the
		// list from page one.
		mySdc = null;
		mAdapter.setArrayDataContext(null);
		updateFooterView(LISTFOOT_HIDE_TYPE);
	}

	@Override
	public void setViewsProperty() {
		iniController();
	}

	private void iniController() {
		mList = (ListView)viewHashMapObj.get("hexuntrade_mlist");
		initFootView();
		mAdapter = new StockInfoListDataAdapter(this);
		mList.setAdapter(mAdapter);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMystockQueryInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	
	@Override
	public void onRefresh(){
		// Without a network only a toast is shown; the current list and rs_index stay as they are.
		boolean isNetWork = CommonUtils.CheckNetwork(this);
		if(!isNetWork){
			ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(this, "hexuntrade_no_net"));
		}else{
			ActivityRequestContext ac = SystemRequestCommand.
				getStockInfoQueryRequestContext(2080
						, TradeUtility.current_account_code,
				TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id,"");
			
			// Paging, held data, adapter and footer are all reset before the request is queued, so
			// rows from an earlier load never mix with the new first page.
			rs_index = 1;
			mySdc = new ArrayDataContext();
			mAdapter.setArrayDataContext(null);
			updateFooterView(LISTFOOT_HIDE_TYPE);
			ac.setRs_index(rs_index);
			addRequestToRequestCache(ac);
			showProgressDialog(0);
		}
	}
	
	@Override
	protected void getMoreNews() {
		// The step is taken before sending; if the page fails, mHandler's what 2 undoes it.
		rs_index += DataPackage.rs_max_count;
		ActivityRequestContext ac = SystemRequestCommand.
		getStockInfoQueryRequestContext(2080
				, TradeUtility.current_account_code,
	TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id,"");
	ac.setRs_index(rs_index);
	addRequestToRequestCache(ac);
	}
	
	/**
	 * Both key hooks only log and then fall through to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.d("TalriliaTrade", "MyStockQueryActivity....................d.............");
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d("TalriliaTrade", "MyStockQueryActivity....................o.............");
		return super.onKeyDown(keyCode, event);
	}
	
}

/*
 * Runs one of four paged history queries, chosen by a tab index, over a date range shown on two
 * buttons. onRefresh checks the network, then shows a toast and stops if the start or end date is
 * after now or the start is after the end; otherwise it calls query, which builds the request for
 * curBtnIndex (codes 2120, 2125, 2130, 2150), resets paging and keeps the request in queryAc.
 * getMoreNews sends queryAc again with rs_index moved forward one page. mHandler's what 0 records
 * a new tab index and clears the list, what 1 appends a page and what 2 takes back the page step.
 * onPause resets both dates to the current time, clears the data and, when no account is logged
 * in, has OtherQueryEventImpl reset the tabs.
 */
package com.talrilia.trade;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.trade.adapter.ArrayDataContextAdapter;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.event.impl.OtherQueryEventImpl;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.Calendar;

public class OtherQueryActivity extends SystemQueryActivity {

	private Button zjls_btn, jgd_btn, ph_btn, zq_btn;

	private TextView start_label, end_label;

	private Button start_sp, end_sp;

	/**
	 * Pages received since the last reset; null after onPause until case 1 or query creates a new
	 * one.
	 */
	private ArrayDataContext mySdc = new ArrayDataContext();

	/**
	 * The last request built by query. getMoreNews changes its rs_index and sends it again, so
	 * paging keeps the tab and dates of the original query even if the date buttons have changed
	 * since.
	 */
	public ActivityRequestContext queryAc = null;

	private ArrayDataContextAdapter mAdapter;

	/**
	 * Values 0 to 3 select a request in query; any other value makes query build nothing. It is
	 * set by what 0 and reset to 0 in iniController.
	 */
	private int curBtnIndex = 0;
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A new tab clears the list and paging but sends no request; the next onRefresh
			// queries with the new index. msg.obj must be an Integer, since unboxing null throws.
			case 0:
				rs_index = 1;
				mySdc = new ArrayDataContext();
				mAdapter.setArrayDataContext(null);
				updateFooterView(LISTFOOT_HIDE_TYPE);
				curBtnIndex = (Integer) msg.obj;
				break;
			// Pages are handled as in the holdings list: append, then pick the footer from the
			// page size.
			case 1: // a page of data has arrived
				ArrayDataContext sdc = null;
				if (msg != null && msg.obj != null) {
					sdc = (ArrayDataContext) msg.obj;
				}
				if (mySdc == null) {
					mySdc = new ArrayDataContext();
				}
				if (sdc != null && sdc.getTotal_count() != 0) {
					mySdc.addData(sdc);
					mAdapter.setArrayDataContext(mySdc);
					// A page that reaches rs_max_count rows suggests there are more, so the more
					// footer is shown; a shorter page hides it.
					if (sdc.getTotal_count() >= DataPackage.rs_max_count) {
						updateFooterView(LISTFOOT_MORE_TYPE);
					} else {
						updateFooterView(LISTFOOT_HIDE_TYPE);
					}
				} else {
					// An empty page after earlier ones only hides the footer; the toast appears
					// only when no data has been loaded at all.
					if (mySdc != null && mySdc.getTotal_count() != 0) {
						updateFooterView(LISTFOOT_HIDE_TYPE);
					} else {
						ToastBasic.showToast(OtherQueryActivity.this,
								CommonUtils.getTalriliaTradeString(
										OtherQueryActivity.this,
										"hexuntrade_no_data"));
						updateFooterView(LISTFOOT_HIDE_TYPE);
					}
				}
				closeDialog(0);
				break;
			case 2:
				if(mySdc != null && mySdc.getTotal_count() > 0){
					// Puts rs_index back by one page so the next more request asks for the failed
					// page again; with no data held, the footer is simply hidden.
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
		return "hexuntradeotherquery_layout";
	}

	@Override
	public void setViewsProperty() {
		iniController();
	}

	@Override
	public void onPause() {
		super.onPause();
		mySdc = null;
		// Both date buttons go back to the current time, so the screen comes back with a fresh
		// range.
		start_sp.setText(CommonUtils.getCurrentTimeStr());
		end_sp.setText(CommonUtils.getCurrentTimeStr());
		mAdapter.setArrayDataContext(null);
		updateFooterView(LISTFOOT_HIDE_TYPE);
		// The cast needs getOtherQueryInterface to have returned an OtherQueryEventImpl.
		if(CommonUtils.isNull(TradeUtility.login_account)){
			((OtherQueryEventImpl)getEventHandlerInterface()).resetTab(viewHashMapObj);
		}
	}

	private void iniController() {
		zjls_btn = (Button) viewHashMapObj.get("hexuntrade_zjls_btn");
		zjls_btn.getPaint().setFakeBoldText(true);
		zjls_btn.setSelected(true);
		jgd_btn = (Button) viewHashMapObj.get("hexuntrade_jgd_btn");
		jgd_btn.getPaint().setFakeBoldText(true);
		ph_btn = (Button) viewHashMapObj.get("hexuntrade_ph_btn");
		ph_btn.getPaint().setFakeBoldText(true);
		zq_btn = (Button) viewHashMapObj.get("hexuntrade_zq_btn");
		zq_btn.getPaint().setFakeBoldText(true);
		start_label = (TextView) viewHashMapObj.get("hexuntrade_start_label");
		start_label.getPaint().setFakeBoldText(true);
		end_label = (TextView) viewHashMapObj.get("hexuntrade_end_label");
		end_label.getPaint().setFakeBoldText(true);
		// The date buttons hold the range as their text; onRefresh reads it back and parses it
		// with CommonUtils.parseDateStr.
		start_sp = (Button) viewHashMapObj.get("hexuntrade_start_sp");
		start_sp.setText(CommonUtils.getCurrentTimeStr());
		end_sp = (Button) viewHashMapObj.get("hexuntrade_end_sp");
		end_sp.setText(CommonUtils.getCurrentTimeStr());
		mList = (ListView) viewHashMapObj.get("hexuntrade_mlist");
		initFootView();
		mAdapter = new ArrayDataContextAdapter(this);
		mList.setAdapter(mAdapter);
		// Index 0 matches the zjls tab selected above.
		curBtnIndex = 0;
	}

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_zjls_btn,hexuntrade_jgd_btn,hexuntrade_ph_btn,hexuntrade_zq_btn,hexuntrade_start_sp,hexuntrade_end_sp,hexuntrade_query_btn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getOtherQueryInterface();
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
	protected void getMoreNews() {
		LogUtils.d("TalriliaTrade", "getMoreNews,,,.....");
		// Steps one page forward and sends the kept request again, keeping its tab and dates.
		rs_index += DataPackage.rs_max_count;
		if (queryAc != null) {
			queryAc.setRs_index(rs_index);
		}
		addRequestToRequestCache(queryAc);
	}

	public void query(int tag, String startStr, String endStr) {
		// Cleared first, so an unknown tag leaves queryAc null and nothing is sent.
		queryAc = null;
		switch (tag) {
		// The four cases pass the same session values and dates and differ only in the builder and
		// request code.
		case 0:
			queryAc = SystemRequestCommand
					.getAmountSerialQueryRequestContext(
							2120,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd, TradeUtility.client_id,
							startStr, endStr);

			break;
		case 1:
			queryAc = SystemRequestCommand
					.getExchangeListQueryRequestContext(
							2125,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd, TradeUtility.client_id,
							startStr, endStr);

			break;
		case 2:
			queryAc = SystemRequestCommand
					.getMatchNumQueryRequestContext(
							2130,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd, TradeUtility.client_id,
							startStr, endStr);
			break;
		case 3:
			queryAc = SystemRequestCommand
					.getSelectedSignQueryRequestContext(
							2150,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd, TradeUtility.client_id,
							startStr, endStr);
			break;
		default:
			break;
		}
		// Paging and the list are reset only when a request was built, so an unmatched tag leaves
		// the current list as it is.
		if (queryAc != null) {
			rs_index = 1;
			mySdc = new ArrayDataContext();
			mAdapter.setArrayDataContext(null);
			updateFooterView(LISTFOOT_HIDE_TYPE);
			queryAc.setRs_index(rs_index);
			addRequestToRequestCache(queryAc);
			showProgressDialog(0);
		}

	}

	@Override
	public void onRefresh() {
		boolean isNetWork = CommonUtils.CheckNetwork(this);
		if (!isNetWork) {
			ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(this,
					"hexuntrade_no_net"));
		} else {
			String startStr = start_sp.getText().toString();
			String endStr = end_sp.getText().toString();
			Calendar startCal = CommonUtils.parseDateStr(startStr);
			Calendar endCal = CommonUtils.parseDateStr(endStr);
			Calendar curCal = Calendar.getInstance();
			CommonUtils.getTimeStr(curCal);
			// The checks run in order and stop at the first failure, so at most one toast appears
			// per refresh.
			if(startCal.after(curCal)){
				try {
					ToastBasic.showToast(this, "开始时间不能大于今天");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(endCal.after(curCal)){
				try {
					ToastBasic.showToast(this, "结束时间不能大于今天");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(startCal.after(endCal)){
				try {
					ToastBasic.showToast(this, "开始时间不能大于结束时间");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Every date check passed, so the query runs for the selected tab.
				query(curBtnIndex, startStr, endStr);
			}
		}
	}

}

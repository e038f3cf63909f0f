/*
 * Shows a paged list of entrust query results for a date range chosen on two buttons. onRefresh
 * checks the network, then checks the start date, the end date and today against each other. When
 * they pass, it calls query, which builds a new request with an empty final argument, starts at
 * rs_index 1 and clears the list. getMoreNews moves rs_index forward and queues the stored queryAc
 * again. mHandler adds each non-empty page to mySdc and sets the footer from the page length, and
 * on a what-2 message it moves rs_index back one page.
 */
package com.talrilia.trade;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.trade.adapter.EntrustQueryListAdapter;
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

import java.util.Calendar;

/**
 * 委托查询界面
 */
public class EntrustQueryActivity extends SystemQueryActivity {

	// 开始标签
	private TextView start_label;
	// 结束标签
	private TextView end_label;
	// 开始日期按钮
	private Button start_sp;
	// 结束日期按钮
	private Button end_sp;
	// 委托查询结果列表的适配器
	private EntrustQueryListAdapter mAdapter;

	/**
	 * Gathers every page of the current query. onPause nulls it, and the handler or query creates
	 * it again.
	 */
	private ArrayDataContext mySdc = new ArrayDataContext();

	// 创建一个Handler处理界面更新消息
	public Handler mHandler = new Handler() {

		// 进行消息的处理
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// 获得msg里传递过来的对象
				ArrayDataContext sdc = null;

				if (msg.obj != null)
					sdc = (ArrayDataContext) msg.obj;

				// A reply that arrives after onPause finds mySdc null and starts a fresh
				// collection here.
				if (mySdc == null)
					mySdc = new ArrayDataContext();

				// 如果获取的Service数据不为空
				if (sdc != null && sdc.getTotal_count() != 0)
					mySdc.addData(sdc);

				if (sdc != null && sdc.getTotal_count() != 0) {
					// 适配器能显示界面了
					mAdapter.setArrayDataContext(mySdc);

					// Decides the footer only from this page's length. A page of exactly
					// rs_max_count rows offers more; anything shorter is treated as the end.
					if (sdc.getTotal_count() >= DataPackage.rs_max_count)
						updateFooterView(LISTFOOT_MORE_TYPE);
					else
						updateFooterView(LISTFOOT_HIDE_TYPE);
				} else {

					if (mySdc != null && mySdc.getTotal_count() != 0) {
						updateFooterView(LISTFOOT_HIDE_TYPE);
					} else {
						// The toast is shown only when the collected data is empty as well, so an
						// empty later page just hides the footer and keeps the earlier rows.
						ToastBasic.showToast(EntrustQueryActivity.this,
								CommonUtils.getTalriliaTradeString(
										EntrustQueryActivity.this,
										"hexuntrade_no_data"));
						updateFooterView(LISTFOOT_HIDE_TYPE);
					}
				}

				closeDialog(0);
				break;

			// 发送异常消息处理
			case 2:
				// Undoes the advance made by getMoreNews so the next attempt asks for the same
				// page. For example, with rs_max_count 20, rs_index 41 goes back to 21. When no
				// rows are shown, the index stays as it is.
				if (mySdc != null && mySdc.getTotal_count() > 0) {
					rs_index -= DataPackage.rs_max_count;
					updateFooterView(LISTFOOT_MORE_TYPE);
				} else
					updateFooterView(LISTFOOT_HIDE_TYPE);

				break;

			default:
				break;
			}
		}
	};
	// 查询请求
	public ActivityRequestContext queryAc = null;

	@Override
	public String setLayoutName() {
		return "hexuntradeentrustquery_layout";
	}

	@Override
	public void setViewsProperty() {
		// 控件初始化
		iniController();
	}

	/**
	 * 控件初始化
	 */
	private void iniController() {
		start_label = (TextView) viewHashMapObj.get("hexuntrade_start_label");
		start_label.getPaint().setFakeBoldText(true);
		end_label = (TextView) viewHashMapObj.get("hexuntrade_end_label");
		end_label.getPaint().setFakeBoldText(true);

		start_sp = (Button) viewHashMapObj.get("hexuntrade_start_sp");
		// Both buttons show today's date at start, and onPause resets them to today.
		start_sp.setText(CommonUtils.getCurrentTimeStr());
		end_sp = (Button) viewHashMapObj.get("hexuntrade_end_sp");
		end_sp.setText(CommonUtils.getCurrentTimeStr());

		mList = (ListView) viewHashMapObj.get("hexuntrade_mlist");

		initFootView();
		mAdapter = new EntrustQueryListAdapter(this);
		mList.setAdapter(mAdapter);
	}

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_start_sp,hexuntrade_end_sp,hexuntrade_query_btn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getEntrustQueryInterface();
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
	public void onPause() {
		super.onPause();
		// 清空缓存
		mySdc = null;

		// 清空旧界面显示
		start_sp.setText(CommonUtils.getCurrentTimeStr());
		// Resetting the dates, the list and the footer leaves the screen blank for the next visit.
		end_sp.setText(CommonUtils.getCurrentTimeStr());
		mAdapter.setArrayDataContext(null);
		updateFooterView(LISTFOOT_HIDE_TYPE);
	}

	/**
	 * getMoreNews方法加载更多的查询结果
	 */
	@Override
	protected void getMoreNews() {
		LogUtils.d("TalriliaTrade", "getMoreNews,,,.....");
		// Steps one page past the last request; queryAc is updated in place and queued again.
		rs_index += DataPackage.rs_max_count;
		if (queryAc != null) {
			queryAc.setRs_index(rs_index);
		}

		addRequestToRequestCache(queryAc);
	}

	/**
	 * 查询方法
	 * 
	 * @param startStr
	 *            开始日期
	 * @param endStr
	 *            结束日期
	 */
	public void query(String startStr, String endStr) {
		// The trailing empty string is where CancelOrderActivity passes "1" to the same builder.
		queryAc = SystemRequestCommand.getEntrustQueryRequestContext(
				2100,
				TradeUtility.current_account_code,
				TradeUtility.login_account, TradeUtility.encrypt_pwd,
				TradeUtility.client_id, startStr, endStr, "");

		// Paging and the collected rows are reset before sending, so no rows from an earlier query
		// mix with the new ones.
		rs_index = 1;

		// 清空旧界面显示
		mySdc = new ArrayDataContext();
		mAdapter.setArrayDataContext(null);
		updateFooterView(LISTFOOT_HIDE_TYPE);

		queryAc.setRs_index(rs_index);
		// 将拥有新的rs_index的请求放入请求缓存中
		addRequestToRequestCache(queryAc);
		showProgressDialog(0);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// 判断网络是否可用
		boolean isNetWork = CommonUtils.CheckNetwork(this);
		// 如果网络不可用
		if (!isNetWork) {
			ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(this,
					"hexuntrade_no_net"));
		} else {
			// 判断时间段是否合法
			String startStr = start_sp.getText().toString();
			String endStr = end_sp.getText().toString();
			Calendar startCal = CommonUtils.parseDateStr(startStr);
			Calendar endCal = CommonUtils.parseDateStr(endStr);
			Calendar curCal = Calendar.getInstance();
			String curCalStr = CommonUtils.getTimeStr(curCal);

			// Only the first failing rule is shown as a toast, and no request is sent when any
			// rule fails.
			if (startCal.after(curCal)) {
				try {
					ToastBasic.showToast(this, "开始时间不能大于今天");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (endCal.after(curCal)) {
				try {
					ToastBasic.showToast(this, "结束时间不能大于今天");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (startCal.after(endCal)) {
				try {
					ToastBasic.showToast(this, "开始时间不能大于结束时间");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// When the range is today to today, both dates are sent as empty strings.
				if (startStr.equals(curCalStr) && endStr.equals(curCalStr)) {
					startStr = "";
					endStr = "";
				}
				query(startStr, endStr);
			}
		}
	}
}

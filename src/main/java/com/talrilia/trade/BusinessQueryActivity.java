/*
 * Shows a paged list of business query results for a date range chosen on two buttons, which start
 * at today's date. onRefresh checks the network and the dates and then calls query, which builds a
 * fresh request, resets paging and the list, and queues the request. getMoreNews queues the same
 * request again at the next rs_index. mHandler takes what-1 replies, appends each non-empty page
 * to mySdc and picks the footer state from the page size; a what-2 message undoes the last page
 * step. rs_index, queryAc and mySdc are shared by these methods, and query replaces all three.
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
 * 业务查询界面
 */
public class BusinessQueryActivity extends SystemQueryActivity {

	// 开始标签
	private TextView start_label;
	// 结束标签
	private TextView end_label;
	// 开始日期按钮
	private Button start_sp;
	// 结束日期按钮
	private Button end_sp;
	// 业务查询结果列表的适配器
	private ArrayDataContextAdapter mAdapter;

	/**
	 * Collects every non-empty page received since the last query. onPause sets it to null, and
	 * the handler creates a new one when the next reply arrives.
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

				// Needed because onPause nulls mySdc, so a reply that arrives after a pause starts
				// a new collection instead of throwing.
				if (mySdc == null)
					mySdc = new ArrayDataContext();

				// 如果获取的Service数据不为空
				if (sdc != null && sdc.getTotal_count() != 0)
					mySdc.addData(sdc);

				if (sdc != null && sdc.getTotal_count() != 0) {
					// 适配器能显示界面了
					mAdapter.setArrayDataContext(mySdc);

					// A page as long as rs_max_count may have more rows behind it, so the footer
					// offers more. A shorter page is the last one. If a full page happens to end
					// the data, the next reply is empty, reaches the else branch and hides the
					// footer without clearing the rows.
					if (sdc.getTotal_count() >= DataPackage.rs_max_count)
						updateFooterView(LISTFOOT_MORE_TYPE);
					else
						updateFooterView(LISTFOOT_HIDE_TYPE);
				} else {

					if (mySdc != null && mySdc.getTotal_count() != 0) {
						updateFooterView(LISTFOOT_HIDE_TYPE);
					} else {
						// The no-data toast appears only when neither this reply nor any earlier
						// page had rows.
						ToastBasic.showToast(BusinessQueryActivity.this,
								CommonUtils.getTalriliaTradeString(
										BusinessQueryActivity.this,
										"hexuntrade_no_data"));

						updateFooterView(LISTFOOT_HIDE_TYPE);
					}
				}

				closeDialog(0);
				break;

			// 发送异常消息处理
			case 2:
				// Takes back the step added by getMoreNews so a retry asks for the same page. If
				// rs_max_count were 20, a failed fetch at rs_index 21 returns it to 1 and shows
				// the more footer again. When no rows are shown, the index is left alone and the
				// footer is hidden.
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
		return "hexuntradebusinessquery_layout";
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
		// Both dates start at today. onRefresh treats a today-to-today range as an empty range.
		start_sp.setText(CommonUtils.getCurrentTimeStr());
		end_sp = (Button) viewHashMapObj.get("hexuntrade_end_sp");
		end_sp.setText(CommonUtils.getCurrentTimeStr());

		mList = (ListView) viewHashMapObj.get("hexuntrade_mlist");

		initFootView();

		mAdapter = new ArrayDataContextAdapter(this);
		mList.setAdapter(mAdapter);
	}

	@Override
	public void onPause() {
		// Drops the collected rows and resets both dates to today, which empties the list and
		// hides the footer.
		super.onPause();
		// 清空缓存
		mySdc = null;

		// 清空旧界面显示
		start_sp.setText(CommonUtils.getCurrentTimeStr());
		end_sp.setText(CommonUtils.getCurrentTimeStr());
		mAdapter.setArrayDataContext(null);
		updateFooterView(LISTFOOT_HIDE_TYPE);
	}

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_start_sp,hexuntrade_end_sp,hexuntrade_query_btn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getBusinessQueryInterface();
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

	/**
	 * getMoreNews方法加载更多的查询结果
	 */
	@Override
	protected void getMoreNews() {
		LogUtils.d("TalriliaTrade", "getMoreNews,,,.....");
		// Moves to the next page before queryAc is queued again; a what-2 message subtracts the
		// same step.
		rs_index += DataPackage.rs_max_count;
		if (queryAc != null) {
			queryAc.setRs_index(rs_index);
		}
		// 将拥有新的rs_index的请求放入请求缓存中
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

		queryAc = SystemRequestCommand.getBusinessQueryRequestContext(
				2110,
				TradeUtility.current_account_code,
				TradeUtility.login_account, TradeUtility.encrypt_pwd,
				TradeUtility.client_id, startStr, endStr);

		// Paging restarts at 1 and the old rows are dropped before the request goes out, so the
		// replies to this query are appended to an empty mySdc.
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

			// The checks run in order: start after now, end after now, start after end. Only the
			// first rule that fails is shown as a toast, and then no query is sent.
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
				// If both buttons still show today's date string, empty strings are sent instead
				// of the range.
				if (startStr.equals(curCalStr) && endStr.equals(curCalStr)) {
					startStr = "";
					endStr = "";
				}
				query(startStr, endStr);
			}
		}
	}
}

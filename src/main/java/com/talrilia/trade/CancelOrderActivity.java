/*
 * Lists entrusts and lets the user cancel one after confirming it in a dialog. onResume calls
 * onRefresh, which checks the network and queues an entrust query. mHandler's what-1 message
 * replaces mySdc and the adapter data with the reply; this screen has no paging. A row button
 * leads to adapterButtonClick, which builds a confirm dialog from that row's fields. The dialog's
 * yes and no buttons are routed by method name to the object from
 * EventInterfaceFactory.getCancelOrderInterface, with the activity and row position as parameters.
 * cancelOrder turns the row's market, account, entrust number and date into a cancel request.
 */
package com.talrilia.trade;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.ListView;

import com.talrilia.trade.adapter.ArrayDataContextAdapter;
import com.talrilia.trade.adapter.EntrustQueryListAdapter;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

/**
 * 委托撤单查询
 */
public class CancelOrderActivity extends SystemSubActivity implements
		ArrayDataContextAdapter.OnAdapterButtonClickListener {

	// 委托查询结果列表
	private ListView mList;
	// 委托查询结果列表的适配器
	private EntrustQueryListAdapter mAdapter;

	/**
	 * Holds only the latest reply. formMegHtml and cancelOrder read rows from it by position, so
	 * each what-1 message changes which row a position means.
	 */
	private ArrayDataContext mySdc;

	// 创建一个Handler处理界面更新消息
	public Handler mHandler = new Handler() {

		// 进行消息的处理
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// 获得msg里传递过来的对象
				if (msg.obj != null) {
					// The reply replaces the old data; it is not appended as on the paged query
					// screens.
					mySdc = (ArrayDataContext) msg.obj;

					mAdapter.setArrayDataContext(mySdc);

					// A missing reply and an empty one both show the no-data toast. An empty reply
					// still reaches the adapter, so the list is cleared.
					if (mySdc.getTotal_count() == 0) {
						ToastBasic.showToast(CancelOrderActivity.this,
								CommonUtils.getTalriliaTradeString(
										CancelOrderActivity.this,
										"hexuntrade_no_data"));
					}
				} else {
					ToastBasic.showToast(CancelOrderActivity.this,
							CommonUtils.getTalriliaTradeString(
									CancelOrderActivity.this,
									"hexuntrade_no_data"));
				}

				// Closes the wait dialog opened with showProgressDialog(0) in onRefresh or
				// cancelOrder.
				closeDialog(0);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public String setLayoutName() {
		return "hexuntradecancelorder_layout";
	}

	@Override
	public void setViewsProperty() {
		// 控件初始化
		iniController();
	}

	@Override
	public void onResume() {
		// Queries again each time the screen returns, because onPause drops the data.
		super.onResume();

		// 刷新
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();

		// 清空缓存
		mySdc = null;

		// 清空旧界面显示
		mAdapter.setArrayDataContext(null);
	}

	/**
	 * 控件初始化
	 */
	private void iniController() {
		mList = (ListView) viewHashMapObj.get("hexuntrade_mlist");

		mAdapter = new EntrustQueryListAdapter(this);
		// Registers this activity as the listener, so adapterButtonClick receives the row
		// position.
		mAdapter.setClickListener(this);
		mList.setAdapter(mAdapter);
	}

	@Override
	public String SetViewOnClickListener() {

		// Returns null: no views are wired by name here, because row buttons go through the
		// adapter listener.
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getCancelOrderInterface();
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
	public void adapterButtonClick(int pos) {
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();

		// This is null when pos is out of range or no data is loaded, and the dialog is still
		// built with it.
		CharSequence message = formMegHtml(pos);

		alertConfig.setTitle("委托撤单确认");
		alertConfig.setMessage(message);

		alertConfig.setYesButton("确认撤单");
		alertConfig.setYesButtonClickName("onClickOK");

		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");

		// A local map, separate from the inherited viewHashMapObj, that passes the activity and
		// the position to both named button handlers.
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", this);
		viewHashMapObj.put("pos", pos);

		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);

		try {
			alertConfig
					.setEventClickobj(EventInterfaceFactory
							.getCancelOrderInterface());
		} catch (ApplicationException e) {
		}

		dialogUtils.createCustomDialog(alertConfig, this);
	}

	/**
	 * 构造信息
	 * 
	 * @param pos
	 *            位置
	 * @return 信息字符串
	 */
	private CharSequence formMegHtml(int pos) {
		Spanned spanned = null;
		// pos must lie between 0 and total_count minus 1 of the current data; any other value
		// returns null.
		if (mySdc != null && pos > -1 && pos < mySdc.getTotal_count()) {
			String oper = mySdc.getValue("bs_name", pos);

			StringBuffer sb = new StringBuffer();
			sb.append("1.操作：");
			sb.append(oper).append("撤单<br/>");
			sb.append("2.证券代码：")
					.append(mySdc.getValue("stock_code", pos)).append("<br/>");
			sb.append("3.证券名称：")
					.append(mySdc.getValue("stock_name", pos)).append("<br/>");
			sb.append("4.委托价格：")
					.append(mySdc.getValue("entrust_price", pos)).append("<br/>");
			sb.append("5.数量：").append(mySdc.getValue("entrust_qty", pos))
					.append("<br/>");

			sb.append("<br/>您是否确认撤销以上委托？");

			// The lines are joined with br tags and turned into styled text by Html.fromHtml, so
			// the dialog shows numbered lines.
			spanned = Html.fromHtml(sb.toString());
		}
		return spanned;
	}

	/**
	 * 撤单方法
	 * 
	 * @param pos
	 *            位置
	 */
	public void cancelOrder(int pos) {
		// Uses the same range check as formMegHtml. A position out of range sends nothing and
		// opens no wait dialog.
		if (mySdc != null && pos > -1 && pos < mySdc.getTotal_count()) {
			String market_code = mySdc.getValue("market_code", pos);
			String stock_account = mySdc.getValue("stock_account", pos);
			String enturst_no = mySdc.getValue("entrust_no", pos);
			String date = mySdc.getValue("date", pos);

			ActivityRequestContext ac = SystemRequestCommand
					.getCancelOrderRequestContext(
							2020,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd,
							TradeUtility.client_id, market_code, stock_account,
							enturst_no, date);

			// 将请求放入请求缓存中
			addRequestToRequestCache(ac);
			// 打开显示等待视图
			showProgressDialog(0);
		}
	}

	/**
	 * 刷新方法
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
			// Empty start and end strings and a final "1" are passed as they are; this screen has
			// no date pickers.
			ActivityRequestContext ac = SystemRequestCommand
					.getEntrustQueryRequestContext(
							2100,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd,
							TradeUtility.client_id, "", "", "1");

			// 将请求放入请求缓存中
			mySdc = new ArrayDataContext();
			// mySdc is replaced by an empty context before the request is queued; the handler
			// overwrites it with the reply.
			addRequestToRequestCache(ac);
			// 打开显示等待视图
			showProgressDialog(0);
		}
	}
}

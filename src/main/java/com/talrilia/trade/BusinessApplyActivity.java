/*
 * Lists the account's business applications and lets the user sign one after confirming in a
 * dialog. Each resume sends request 2200, and mHandler passes the returned ArrayDataContext to a
 * BusinessApplyAdapter, switching to an empty layout when there are no rows. A button in a list
 * row calls adapterButtonClick, which builds a dialog whose OK button carries the row index as its
 * tag. Pressing OK maps the row's trade_flag to an operation type and sends request 2190 for that
 * row's biz_type.
 */
package com.talrilia.trade;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.trade.adapter.ArrayDataContextAdapter;
import com.talrilia.trade.adapter.BusinessApplyAdapter;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

public class BusinessApplyActivity extends SystemSubActivity implements
		ArrayDataContextAdapter.OnAdapterButtonClickListener {

	private ListView mList;
	private LinearLayout empty_layout;

	private ArrayDataContextAdapter mAdapter;

	private ArrayDataContext sdc;

	@Override
	public String setLayoutName() {
		return "hexuntradebusinessapply_layout";
	}

	@Override
	public void setViewsProperty() {

		iniController();

	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the adapter's data when the screen pauses; onRefresh on the next resume fetches
		// it again.
		mAdapter.setArrayDataContext(null);
	}

	private void iniController() {

		mList = (ListView) viewHashMapObj.get("hexuntrade_mlist");

		mAdapter = new BusinessApplyAdapter(this);
		mAdapter.setClickListener(this);
		
		mList.setAdapter(mAdapter);

		empty_layout = (LinearLayout) viewHashMapObj
				.get("hexuntrade_empty_layout");
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getBusinessApplyInterface();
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

	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			int what = msg.what;

			switch (what) {

			// Only message 1 is handled. A null payload leaves the adapter's data unchanged and
			// shows the list instead of the empty layout.
			case 1: {
				if (msg.obj != null) {
					sdc = (ArrayDataContext) msg.obj;
					mAdapter.setArrayDataContext(sdc);
					if (sdc.getTotal_count() == 0) {
						empty_layout.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
					} else {
						mList.setVisibility(View.VISIBLE);
						empty_layout.setVisibility(View.GONE);
					}
				}
				else
				{
					mList.setVisibility(View.VISIBLE);
					empty_layout.setVisibility(View.GONE);
				}
				closeDialog(0);
				break;
			}
			}

		};
	};

	@Override
	public void onRefresh() {
		boolean isNetWork = CommonUtils.CheckNetwork(this);

		if (!isNetWork) {
			ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(this,
					"hexuntrade_no_net"));
		} else {
			ActivityRequestContext ac = SystemRequestCommand
					.getCommonRequestContext(
							2200,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd, 
							TradeUtility.client_id);
			addRequestToRequestCache(ac);
			showProgressDialog(0);
		}
	}

	private CheckBox readCheckBox;
	private Button okBtn;
	private Button cancleBtn;

	private Dialog dialog;

	@Override
	public void adapterButtonClick(int index) {

		// All ids start at -1. If any lookup throws, the exception is ignored and the later ids
		// keep -1; the dialog is built only if both the theme and the layout were found.
		int theme_id = -1;
		int layout_id = -1;
		int read_check_id = -1;
		int ok_btn_id = -1;
		int cancel_id = -1;

		try {
			theme_id = GenRUtil.getResourceId("style", "hexuntrade_cmd_dialog");
			layout_id = GenRUtil.getResourceId("layout",
					"hexuntradeusercmddialog");

			read_check_id = GenRUtil.getResourceId("id",
					"hexuntrade_read_check");

			ok_btn_id = GenRUtil.getResourceId("id", "hexuntrade_ok_btn");

			cancel_id = GenRUtil.getResourceId("id", "hexuntrade_cancel_btn");

		} catch (Exception e) {

		}

		if (theme_id != -1 && layout_id != -1) {

			View view = LayoutInflater.from(this).inflate(layout_id, null);

			readCheckBox = (CheckBox) view.findViewById(read_check_id);
			readCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// OK is enabled only while the read checkbox is checked.
							if (isChecked) {
								okBtn.setEnabled(true);
							} else {
								okBtn.setEnabled(false);
							}
						}
					});

			okBtn = (Button) view.findViewById(ok_btn_id);
			// The tag carries the row index to dialogBtnClickListener, where it is checked against
			// the current record count.
			okBtn.setTag(index);
			okBtn.setOnClickListener(dialogBtnClickListener);

			cancleBtn = (Button) view.findViewById(cancel_id);
			cancleBtn.setOnClickListener(dialogBtnClickListener);

			Activity context = BusinessApplyActivity.this;

			// When this activity runs inside a parent activity, the dialog is created on the
			// parent so it has a window to attach to.
			if (BusinessApplyActivity.this.getParent() != null) {
				context = BusinessApplyActivity.this.getParent();
			}

			dialog = new Dialog(context, theme_id);

			dialog.setContentView(view);

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Sizes the dialog from the screen: on a 720×1280 display it becomes 648×768 pixels.
			lp.width = (int) (dm.widthPixels * 0.9);
			lp.height = (int) (dm.heightPixels * 0.6);

			dialogWindow.setAttributes(lp);

			dialog.show();

		}

	}

	/**
	 * Shared by both dialog buttons; it tells them apart by comparing view ids with the current
	 * okBtn and cancleBtn.
	 */
	private View.OnClickListener dialogBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();

			if (id == okBtn.getId()) {

				Object obj = v.getTag();

				if (obj != null) {

					int index = (Integer) obj;

					// If the data was cleared or the index is out of range, no request is sent and
					// the dialog stays open.
					if (sdc != null && index < sdc.getTotal_count()) {

						String biz_type = sdc.getValue("biz_type", index);
						String trade_flag = sdc.getValue("trade_flag", index);

						String opt_type = "";
						// trade_flag "1" maps to "D" and "2" maps to "A"; any other value sends an
						// empty operation type.
						if ("1".equals(trade_flag)) {
							opt_type = "D";
						} else if ("2".equals(trade_flag)) {
							opt_type = "A";
						}

						ActivityRequestContext ac = SystemRequestCommand
								.getRiskSignRequestContext(
										2190,
										TradeUtility.current_account_code,
										TradeUtility.login_account,
										TradeUtility.encrypt_pwd,
										TradeUtility.client_id, opt_type,
										biz_type);
						addRequestToRequestCache(ac);
						showProgressDialog(0);

						dialog.dismiss();
					}

				}
			} else if (id == cancleBtn.getId()) {
				dialog.dismiss();
			}

		}
	};

}

/*
 * Routes clicks and server replies for a seven-tab bank transfer screen to the hosting activity.
 * The field tag holds the current tab index, 0 to 6. Each tab handler sets tag first and then
 * calls changeBtn, which swaps the button styling and the visible layout and posts message 4. Tab
 * 1 is the exception: it posts no message 4 and instead queues request 2070 and shows a progress
 * dialog. onDataRefeshHandle turns each successful reply into an mHandler message, or for requests
 * 2800, 2860 and 2870 shows res_msg in a dialog. The date buttons share one picker listener.
 */
package com.talrilia.trade.event.impl;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.talrilia.trade.BankTransferAccountsActivity;
import com.talrilia.trade.component.MyDatePickerDialog;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.BankBalanceDataContext;
import com.talrilia.trade.data.resolver.impl.BankTransferDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class BanktrasferAccountsEventImpl extends SystemBasicEventImpl {
	/**
	 * curBtn and curLayout track the tab now shown; selectBtn is the date button that the next
	 * picked date is written to.
	 */
	private Button curBtn, selectBtn;
	private LinearLayout curLayout;
	private BankTransferAccountsActivity mActivity;
	/**
	 * Current tab index; it starts at 0, which matches the defaults changeBtn assumes on its first
	 * call.
	 */
	private int tag = 0;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext,
				isRefresh);
		mActivity = (BankTransferAccountsActivity) viewHashMap
				.get("activity");
		// A null context closes dialog 0; for request 2830 it also posts message 5, so the
		// activity is notified even without a result.
		if (dataContext == null) {
			mActivity.closeDialog(0);
			if (requestID == 2830) {
				Message msg = Message.obtain();
				msg.what = 5;
				mActivity.mHandler.sendMessage(msg);
			}
		} else if (!"0000".equals(dataContext
				.getRes_code())) {
			mActivity.closeDialog(0);
		} else {
			// Successful replies map request IDs to what codes: 2810 gives 0, 2830 gives 1, 2070
			// gives 2, 2820 gives 3, 2850 gives 6 and 2880 gives 7. Codes 4 and 5 come from
			// changeBtn and from the null case above.
			if (requestID == 2810) {
				ArrayDataContext adc = (ArrayDataContext) dataContext;
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = adc;
				mActivity.mHandler.sendMessage(msg);
			} else if (requestID == 2830) {
				ArrayDataContext sdc = (ArrayDataContext) dataContext;
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = sdc;
				mActivity.mHandler.sendMessage(msg);
			} else if (requestID == 2070) {
				ArrayDataContext amountQuery = (ArrayDataContext) dataContext;
				int size = amountQuery.getTotal_count();
				if (size != 0) {
					Message msg = Message.obtain();
					msg.what = 2;
					// Only the enable_balance value of row 0 is posted, not the whole result; an
					// empty result closes the dialog instead.
					msg.obj = amountQuery.getValue("enable_balance", 0);
					mActivity.mHandler.sendMessage(msg);
				} else {
					mActivity.closeDialog(0);
				}
			} else if (requestID == 2800) {
				BankTransferDataContext bdc = (BankTransferDataContext) dataContext;
				// This branch is reached only with res_code "0000", so res_msg is shown in a
				// dialog and then dialog 0 is closed.
				if (bdc != null
						&& bdc.getRes_code()
								.equals("0000")) {
					TradeUtility.showCustomeDialog(mActivity, bdc.getRes_msg());
				}
				mActivity.closeDialog(0);
			} else if (requestID == 2820) {
				BankBalanceDataContext bdc = (BankBalanceDataContext) dataContext;
				Message msg = Message.obtain();
				msg.what = 3;
				// Only the bank balance value is posted, not the context.
				msg.obj = bdc.getBank_balance();
				mActivity.mHandler.sendMessage(msg);
			} else if (requestID == 2850) {
				ArrayDataContext adc = (ArrayDataContext) dataContext;
				Message msg = Message.obtain();
				msg.what = 6;
				msg.obj = adc;
				mActivity.mHandler.sendMessage(msg);
			} else if (requestID == 2860
					|| requestID == 2870) {
				BankTransferDataContext bdc = (BankTransferDataContext) dataContext;
				if (bdc != null
						&& bdc.getRes_code()
								.equals("0000")) {
					TradeUtility.showCustomeDialog(mActivity, bdc.getRes_msg());
				}
				mActivity.closeDialog(0);
			} else if (requestID == 2880) {
				ArrayDataContext sdc = (ArrayDataContext) dataContext;
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = sdc;
				mActivity.mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * btn_ids and layout_ids are keys into param. On the first call curBtn and curLayout are null,
	 * so they default to the tab 0 button and layout; after that they hold whatever the last call
	 * showed. Callers must set tag before calling, because the message posted at the end carries
	 * it.
	 */
	private void changeBtn(String btn_ids, String layout_ids,
			HashMap<String, Object> param) {
		if (curBtn == null)
			curBtn = (Button) param.get("hexuntrade_yhzzq_btn");
		curBtn.setSelected(false);
		curBtn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
		curBtn.setTextColor(mActivity.getResources().getColorStateList(
				TradeUtility.black_id));

		curBtn = (Button) param.get(btn_ids);
		curBtn.setSelected(true);
		curBtn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#ff000000"));
		curBtn.setTextColor(Color.WHITE);

		if (curLayout == null)
			curLayout = (LinearLayout) param.get("hexuntrade_yhzzq_layout");
		curLayout.setVisibility(View.GONE);
		curLayout = (LinearLayout) param.get(layout_ids);
		curLayout.setVisibility(View.VISIBLE);
		// Tab 1 gets no message 4; its caller queues request 2070 instead, and that reply arrives
		// as message 2.
		if (tag != 1) {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = tag;
			mActivity.mHandler.sendMessage(msg);
		}

	}

	/**
	 * Every tab handler follows the same pattern: a click on the current tab is ignored, otherwise
	 * tag is updated before changeBtn reads it.
	 */
	public void onClickHexuntrade_yhzzq_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 0) {
			tag = 0;
			changeBtn("hexuntrade_yhzzq_btn", "hexuntrade_yhzzq_layout", param);
		}
	}

	public void onClickHexuntrade_zqzyh_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 1) {
			tag = 1;
			changeBtn("hexuntrade_zqzyh_btn", "hexuntrade_zqzyh_layout", param);
			// Queues request 2070 with the account and login values held in TradeUtility; the 2070
			// branch of onDataRefeshHandle handles the reply.
			ActivityRequestContext ac = SystemRequestCommand
					.getAmountQueryRequestContext(
							2070,
							TradeUtility.current_account_code,
							TradeUtility.login_account,
							TradeUtility.encrypt_pwd, TradeUtility.client_id,
							"");
			mActivity.addRequestToRequestCache(ac);
			mActivity.showProgressDialog(0);
		}
	}

	public void onClickHexuntrade_yecx_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 2) {
			tag = 2;
			changeBtn("hexuntrade_yecx_btn", "hexuntrade_yecx_layout", param);
		}
	}

	public void onClickHexuntrade_zzcx_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 3) {
			tag = 3;
			changeBtn("hexuntrade_zzcx_btn", "hexuntrade_zzcx_layout", param);
		}
	}

	public void onClickHexuntrade_zjnz_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 4) {
			tag = 4;
			changeBtn("hexuntrade_zjnz_btn", "hexuntrade_zjnz_layout", param);
		}
	}

	public void onClickHexuntrade_zjgj_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 5) {
			tag = 5;
			changeBtn("hexuntrade_zjgj_btn", "hexuntrade_zjgj_layout", param);
		}
	}

	public void onClickHexuntrade_zjhzcx_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 6) {
			tag = 6;
			changeBtn("hexuntrade_zjhzcx_btn", "hexuntrade_zjhzcx_layout",
					param);
		}
	}

	/**
	 * The three bank pickers differ only in the index passed to showPop.
	 */
	public void onClickHexuntrade_bank_sp(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.showPop(view, 0);
	}

	public void onClickHexuntrade_bank_sp01(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.showPop(view, 1);
	}

	public void onClickHexuntrade_bank_sp02(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.showPop(view, 2);
	}

	public void onClickHexuntrade_bank_out(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.showMultiBankPop(view);
	}

	public void onClickHexuntrade_bank_in(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.showMultiBankPop(view);
	}

	/**
	 * Both transfer buttons call transfer with the current tab, so the activity can tell them
	 * apart by tag 0 or 1.
	 */
	public void onClickHexuntrade_transfer_yhzzq_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.transfer(tag);
	}

	public void onClickHexuntrade_transfer_zqzyh_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.transfer(tag);
	}

	public void onClickHexuntrade_zjnz_layout_transfer_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.bank2BankTransfer(tag);
	}

	public void onClickHexuntrade_zjgj_layout_transfer_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.money2MainBankTransfer(tag);
	}

	public void onClickHexuntrade_transfer_yecx_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.queryMoney();
	}

	public void onClickHexuntrade_query_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.queryBankTransferSerial();
	}

	/**
	 * The local tag read from viewHashMap shadows the field, so the action follows the value the
	 * dialog was given, not the tab shown now. Tags other than 0, 1, 4 and 5 do nothing, and the
	 * unboxing cast throws if the map has no tag entry.
	 */
	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		mActivity = (BankTransferAccountsActivity) viewHashMap.get("activity");
		int tag = (Integer) viewHashMap.get("tag");
		if (tag == 0 || tag == 1) {
			mActivity.doTransfer(tag);
		} else if (tag == 4) {
			mActivity.doBank2BankTransfer(tag);
		} else if (tag == 5) {
			mActivity.doMoney2MainBankTransfer(tag);
		}
	}

	/**
	 * The button's current text is parsed as the initial date, and selectBtn records where the
	 * chosen date goes; the four date handlers differ only in the button key.
	 */
	public void onClickHexuntrade_start_sp(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		Button start_sp = (Button) param.get("hexuntrade_start_sp");
		selectBtn = start_sp;
		MyDatePickerDialog.showDatePickerDialog(mActivity,
				CommonUtils.parseDateStr(start_sp.getText().toString()),
				dateSetListener);
	}

	public void onClickHexuntrade_end_sp(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		Button end_sp = (Button) param.get("hexuntrade_end_sp");
		selectBtn = end_sp;
		MyDatePickerDialog.showDatePickerDialog(mActivity,
				CommonUtils.parseDateStr(end_sp.getText().toString()),
				dateSetListener);
	}

	public void onClickHexuntrade_start_sp01(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		Button start_sp = (Button) param.get("hexuntrade_start_sp01");
		selectBtn = start_sp;
		MyDatePickerDialog.showDatePickerDialog(mActivity,
				CommonUtils.parseDateStr(start_sp.getText().toString()),
				dateSetListener);
	}

	public void onClickHexuntrade_end_sp01(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		Button end_sp = (Button) param.get("hexuntrade_end_sp01");
		selectBtn = end_sp;
		MyDatePickerDialog.showDatePickerDialog(mActivity,
				CommonUtils.parseDateStr(end_sp.getText().toString()),
				dateSetListener);
	}

	public void onClickHexuntrade_zjhzcx_query_btn(View view,
			HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		mActivity.queryBank2BankTransferSerial();
	}

	/**
	 * Pads single digits with a leading zero: 5 gives "05" and 12 gives "12".
	 */
	private String addZero(int num) {
		return num < 10 ? "0" + num : num + "";
	}

	/**
	 * All four date buttons share this listener; it writes to selectBtn, so the handler that
	 * opened the dialog must have set that field first.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuffer sb = new StringBuffer();
			// DatePicker months are zero-based, hence the +1. Month 0 and day 7 become "01" and
			// "07", appended straight after the year with no separator.
			sb.append(year).append(addZero(monthOfYear + 1))
					.append(addZero(dayOfMonth));
			selectBtn.setText(sb.toString());
		}
	};

	/**
	 * Returns to tab 0 through changeBtn, which also posts message 4 with index 0; it does nothing
	 * when tab 0 is already shown.
	 */
	public void resetTab(HashMap<String, Object> param) {
		mActivity = (BankTransferAccountsActivity) param.get("activity");
		if (tag != 0) {
			tag = 0;
			changeBtn("hexuntrade_yhzzq_btn", "hexuntrade_yhzzq_layout", param);
		}
	}
}

/*
 * Handles the cancel-order screen. Confirming the dialog for a row calls cancelOrder with the
 * position stored in the map. onDataRefeshHandle passes the rows for request 2100 to the
 * activity's Handler as what=1. For a successful 2020 cancel it shows the reply message in a
 * dialog whose button queues a fresh 2100 query. Null or non-"0000" replies only close the dialog.
 */
package com.talrilia.trade.event.impl;

import android.content.DialogInterface;
import android.os.Message;

import com.talrilia.trade.CancelOrderActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.CancelOrderDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class CancelOrderEventImpl extends SystemBasicEventImpl{

	private CancelOrderActivity mActivity;
	

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, final DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity = (CancelOrderActivity)viewHashMap.get("activity");
		if(dataContext == null){
			mActivity.closeDialog(0);
		}else if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);
		}else{
			if(requestID == 2100){
				ArrayDataContext sdc = (ArrayDataContext)dataContext;
				Message msg  = Message.obtain();
				msg.what = 1;
				msg.obj = sdc;
				mActivity.mHandler.sendMessage(msg);
			}else if(requestID == 2020){
				CancelOrderDataContext codc = (CancelOrderDataContext)dataContext;
				if(codc != null){
					// The dialog is shown and the progress dialog closed straight away. The 2100
					// request and the new progress dialog wait until the button is pressed.
					if(codc.getRes_code().equals("0000")){

						// after the cancel result is confirmed, reload the entrust list
						TradeUtility.showCustomeDialog(mActivity, codc.getRes_msg(), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityRequestContext ac = SystemRequestCommand.getEntrustQueryRequestContext(
										2100, TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id,"","","1");
								mActivity.addRequestToRequestCache(ac);
								mActivity.showProgressDialog(0);
							}
						});
						mActivity.closeDialog(0);
					}
				}
			}
		}

	}

	
	public void onClickOK(DialogInterface dialog,HashMap<String, Object> viewHashMap){
		mActivity = (CancelOrderActivity)viewHashMap.get("activity");
		// The map must hold "pos" as an Integer; unboxing a missing entry would throw before
		// cancelOrder runs.
		int pos = ((Integer)viewHashMap.get("pos")).intValue();
		mActivity.cancelOrder(pos);
	}

}

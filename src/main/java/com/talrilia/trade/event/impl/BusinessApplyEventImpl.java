/*
 * Passes server replies for a business apply screen to the activity. A successful reply to request
 * 2200 is posted to mHandler as message 1. A successful reply to request 2190 shows res_msg in a
 * dialog whose button calls onRefresh.
 */
package com.talrilia.trade.event.impl;

import android.content.DialogInterface;
import android.os.Message;

import com.talrilia.trade.BusinessApplyActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class BusinessApplyEventImpl extends SystemBasicEventImpl {
	
	private BusinessApplyActivity mActivity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext,
				isRefresh);
		mActivity = (BusinessApplyActivity) viewHashMap
				.get("activity");
		// A null context or any res_code other than "0000" only closes dialog 0.
		if (dataContext == null) {
			mActivity.closeDialog(0);
		} else if (!"0000".equals(dataContext
				.getRes_code())) {
			mActivity.closeDialog(0);
		}else if(requestID==2200){
			 ArrayDataContext sdc = (ArrayDataContext) dataContext;
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = sdc;
				mActivity.mHandler.sendMessage(msg);			
		}else if(requestID==2190){
			 ArrayDataContext sdc = (ArrayDataContext) dataContext;
			 if(sdc!=null&&sdc.getRes_code().equals("0000")){
			 TradeUtility.showCustomeDialog(mActivity, sdc.getRes_msg(), new DialogInterface.OnClickListener() {
	        	    @Override
	        	    public void onClick(DialogInterface dialog, int which) {
	        	    	mActivity.onRefresh();
	        	    }
	        	});
			 // The progress dialog closes at once, without waiting for the popup's button.
			 mActivity.closeDialog(0);
			 }
		}
	}
}

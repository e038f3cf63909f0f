/*
 * Forwards the reply to request 2080 to the stock query activity's handler. A success reply goes
 * as message what=1 with the ArrayDataContext in obj, and a null reply as what=2 after progress
 * dialog 0 is closed. A non-"0000" result code only closes the dialog; on success the dialog is
 * left to the handler side.
 */
package com.talrilia.trade.event.impl;

import android.os.Message;

import com.talrilia.trade.MyStockQueryActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;

import java.util.HashMap;

public class MyStockQueryEventImpl extends SystemBasicEventImpl {
	private MyStockQueryActivity mActivity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext,
				isRefresh);
		mActivity = (MyStockQueryActivity)viewHashMap.get("activity");
		if(dataContext==null){
			mActivity.closeDialog(0);
			if(requestID == 2080) {
				Message msg = Message.obtain();
				msg.what = 2;
				mActivity.mHandler.sendMessage(msg);
			}
		} else if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);			
		} else if(requestID == 2080){//股东查询
			ArrayDataContext sdc = (ArrayDataContext)dataContext;
			Message msg = Message.obtain();
			msg.what=1;
			msg.obj = sdc;
			mActivity.mHandler.sendMessage(msg);
		}
	}
}

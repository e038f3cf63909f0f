/*
 * Connects the registration screen to its server replies and buttons. Reply 100 closes the dialog
 * and shows the server message as a toast. Replies 101 and 103 go to the activity's handler as
 * what=0 with a RegisterConfirmDataContext and what=1 with a BrokerInfoDataContext. Buttons call
 * the activity's verify, register or back, open the messaging app with a prefilled text, or open
 * the dialer with the tapped number.
 */
package com.talrilia.trade.event.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.trade.TradeRegisterActivity;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.data.resolver.impl.RegisterConfirmDataContext;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;

import java.util.HashMap;

public class RegisterEventImpl extends SystemBasicEventImpl {
	
	private TradeRegisterActivity mActivity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity = (TradeRegisterActivity)viewHashMap.get("activity");
		// This is not an else chain: after the dialog closes, the request branches still run, so a
		// null reply to 101 or 103 posts a message whose obj is null.
		if(dataContext==null){
			mActivity.closeDialog(0);
		}
		if(requestID==100){
			mActivity.closeDialog(0);
			if(dataContext != null) {
				ToastBasic.showToast(mActivity, dataContext.getRes_msg(), Toast.LENGTH_LONG);
			}
		}else if(requestID==101){
			RegisterConfirmDataContext rcd = (RegisterConfirmDataContext)dataContext;
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = rcd;
			mActivity.mHandler.sendMessage(msg);
		}else if(requestID==103){
			BrokerInfoDataContext bid = (BrokerInfoDataContext)dataContext;
			Message msg = Message.obtain();
			msg.obj = bid;
			msg.what = 1;
			mActivity.mHandler.sendMessage(msg);
		}
	}
	

	/**
	 * 验证
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_verify_btn(View view, HashMap<String, Object> param) {
		mActivity = (TradeRegisterActivity) param.get("activity");
		mActivity.verify();
	}
	
	/**
	 * 注册
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_getcode_btn(View view, HashMap<String, Object> param) {
		mActivity = (TradeRegisterActivity) param.get("activity");
		mActivity.register();
	}
	
	/**
	 * 发送验证码
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_send_btn(View view, HashMap<String, Object> param) {
		mActivity = (TradeRegisterActivity) param.get("activity");
		// ACTION_SENDTO opens the messaging app with recipient and body filled in; the user still
		// has to send it, and changeToptext(0) runs as soon as the app is launched.
		Uri smsToUri = Uri.parse("smsto:5550100"); 
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
        mIntent.putExtra("sms_body", "PWD1234"); 
        mActivity.startActivity(mIntent);
        mActivity.changeToptext(0);
	}
	
	/**
	 * 返回
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_back(View view, HashMap<String, Object> param) {
		mActivity = (TradeRegisterActivity) param.get("activity");
		mActivity.back();
	}
	
	/**
	 * 服务电话
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_service_phone(View view, HashMap<String, Object> param) {
		// Text that CommonUtils.isNull rejects does nothing. Otherwise all whitespace is removed
		// and ACTION_DIAL opens the dialer with the number without placing the call.
		TextView tv = (TextView) view;
		String service_phone = tv.getText().toString();
		if(!CommonUtils.isNull(service_phone)) {
			 service_phone = service_phone.replaceAll("\\s*", "");//去掉空格
			 mActivity = (TradeRegisterActivity) param.get("activity");
			 Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+service_phone));
			 mActivity.startActivity(intent);
		}
	}
}

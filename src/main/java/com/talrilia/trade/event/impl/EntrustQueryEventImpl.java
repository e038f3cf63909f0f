/*
 * Handles the entrust query screen's events, in the same way as the business query screen but for
 * request 2100. Tapping a date button records it in selectBtn and opens a picker on its current
 * date, and the picker listener writes the chosen day back into that button. The query button
 * checks the start and end text against today and against each other before calling query on the
 * activity. onDataRefeshHandle posts the 2100 rows to the activity's Handler, and mActivity is
 * re-read from the "activity" map entry on every call.
 */
package com.talrilia.trade.event.impl;

import android.app.DatePickerDialog;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.talrilia.trade.EntrustQueryActivity;
import com.talrilia.trade.component.MyDatePickerDialog;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;

import java.util.Calendar;
import java.util.HashMap;

public class EntrustQueryEventImpl extends SystemBasicEventImpl{

	private EntrustQueryActivity mActivity;
	private Button selectBtn;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, final DataContext dataContext,
			boolean isRefresh) {
		// The superclass runs first. After it, a null reply closes the dialog, and for 2100 it
		// also posts what=2 with no obj. A successful 2100 reply is posted as what=1 without
		// closing the dialog here.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity =  (EntrustQueryActivity)viewHashMap.get("activity");
		if(dataContext == null){
			mActivity.closeDialog(0);
			if(requestID == 2100){
				Message msg = Message.obtain();
				msg.what = 2;
				mActivity.mHandler.sendMessage(msg);
			}
		}else if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);
		}else{
			if(requestID == 2100){
				ArrayDataContext sdc = (ArrayDataContext)dataContext;
				Message msg  = Message.obtain();
				msg.what = 1;
				msg.obj = sdc;
				mActivity.mHandler.sendMessage(msg);
			}
		}

	}

	public void onClickHexuntrade_query_btn(View view,HashMap<String, Object> param){
		mActivity = (EntrustQueryActivity)param.get("activity");
		Button start_sp = (Button)param.get("hexuntrade_start_sp");
		Button end_sp = (Button)param.get("hexuntrade_end_sp");
		String startStr = start_sp.getText().toString();
		String endStr = end_sp.getText().toString();
		Calendar startCal = CommonUtils.parseDateStr(startStr);
		Calendar endCal = CommonUtils.parseDateStr(endStr);
		Calendar curCal = Calendar.getInstance();
		String curCalStr = CommonUtils.getTimeStr(curCal);
		// Only the first failing check shows a message: start later than now, end later than now,
		// or start later than end.
		if(startCal.after(curCal)){
			try {
				ToastBasic.showToast(mActivity, "开始时间不能大于今天");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(endCal.after(curCal)){
			try {
				ToastBasic.showToast(mActivity, "结束时间不能大于今天");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(startCal.after(endCal)){
			try {
				ToastBasic.showToast(mActivity, "开始时间不能大于结束时间");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// both dates are today: query with an empty range
			if(startStr.equals(curCalStr) && endStr.equals(curCalStr)){
				startStr = "";
				endStr = "";
			}
			// When just one date equals today, the button texts are sent unchanged; only the
			// both-today case is blanked.
			mActivity.query(startStr,endStr);
		}
	}
	
	public void onClickHexuntrade_start_sp(View view,HashMap<String, Object> param){
		mActivity = (EntrustQueryActivity)param.get("activity");
		Button start_sp = (Button)param.get("hexuntrade_start_sp");
		// dateSetListener is shared by both buttons, so it updates whichever button was tapped
		// last.
		selectBtn = start_sp;
		Calendar startCal = CommonUtils.parseDateStr(start_sp.getText().toString());
		MyDatePickerDialog.showDatePickerDialog(mActivity, startCal, dateSetListener);
	}
	
	public void onClickHexuntrade_end_sp(View view,HashMap<String, Object> param){
		mActivity = (EntrustQueryActivity)param.get("activity");
		Button end_sp = (Button)param.get("hexuntrade_end_sp");
		selectBtn = end_sp;
		Calendar endCal = CommonUtils.parseDateStr(end_sp.getText().toString());
		MyDatePickerDialog.showDatePickerDialog(mActivity, endCal, dateSetListener);
	}
	

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
	        
	        @Override
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth) {
	            // monthOfYear is zero-based in DatePicker, so the +1 turns index 10 into month
	            // "11". Day 7 becomes "07".
	            StringBuffer sb = new StringBuffer();
	            sb.append(year).append(addZero(monthOfYear+1)).append(addZero(dayOfMonth));
	            selectBtn.setText(sb.toString());
	        }
	};
	 /**
	  * Two-digit padding: values under 10 gain a leading zero, and larger ones are returned as
	  * plain digits.
	  */
	 private String addZero(int num){
			return num<10?"0"+num:""+num;
	 }
}

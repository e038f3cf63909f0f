/*
 * Drives a query screen with four tab buttons (tag 0 to 3) and two buttons that serve as start and
 * end date pickers. A tab change restyles the buttons and posts message what=0 with the new tag to
 * the activity's handler. The query button checks the dates against today and against each other,
 * then calls the activity's query with the tag and both date strings. Replies to requests 2120,
 * 2125, 2130 and 2150 go to the same handler, as what=1 with the data or what=2 when no data came
 * back. Dates live only as yyyyMMdd text on the two buttons.
 */
package com.talrilia.trade.event.impl;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.talrilia.trade.OtherQueryActivity;
import com.talrilia.trade.component.MyDatePickerDialog;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.Calendar;
import java.util.HashMap;

public class OtherQueryEventImpl extends SystemBasicEventImpl {
	private OtherQueryActivity mActivity;
	/**
	 * Index of the selected tab: 0 hexuntrade_zjls_btn, 1 hexuntrade_jgd_btn, 2 hexuntrade_ph_btn,
	 * 3 hexuntrade_zq_btn; starts at 0.
	 */
	private int tag = 0;
	private Button curBtn;
	/**
	 * Date button that the shared dateSetListener writes into; set just before each picker opens,
	 * so it always matches the picker on screen.
	 */
	private Button selectBtn;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext,
				isRefresh);
		mActivity = (OtherQueryActivity)viewHashMap.get("activity");
		if(dataContext==null){
			mActivity.closeDialog(0);
			// A null reply to any of the four query requests still posts what=2 so the activity
			// can react to the empty result.
			if(requestID == 2120 || requestID == 2125 || requestID == 2130
					|| requestID == 2150) {
				Message msg = Message.obtain();
				msg.what = 2;
				mActivity.mHandler.sendMessage(msg);
			}
		} else if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);			
		} else if(requestID == 2120 || requestID == 2125 || requestID == 2130
				|| requestID == 2150){
			ArrayDataContext sdc = (ArrayDataContext)dataContext;
			Message msg = Message.obtain();
			msg.what=1;
			msg.obj = sdc;
			mActivity.mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The first call treats hexuntrade_zjls_btn as the highlighted button, and the callers must
	 * set tag before calling because the posted message carries the new value.
	 */
	private void changeBtn(String ids, HashMap<String, Object> param) {
		if(curBtn == null) {
			curBtn = (Button) param.get("hexuntrade_zjls_btn");
		}
		
		curBtn.setSelected(false);
		curBtn.setShadowLayer(1.0f, 1.2f, 1.2f, Color.parseColor("#00000000"));
		curBtn.setTextColor(mActivity.getResources().getColorStateList(TradeUtility.black_id));
		
		curBtn =  (Button) param.get(ids);
		curBtn.setSelected(true);
		curBtn.setShadowLayer(1.0f, 1.2f, 1.2f, Color.parseColor("#ff000000"));
		curBtn.setTextColor(Color.WHITE);
		
		Message msg = Message.obtain();
		msg.what = 0;
		// tag is boxed into an Integer for obj, so the handler must read it as an Integer.
		msg.obj = tag;
		mActivity.mHandler.sendMessage(msg);
	}
	
	
	public void onClickHexuntrade_zjls_btn(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		if(tag != 0) {
			tag = 0;
			changeBtn("hexuntrade_zjls_btn", param);
		}
		
	}
	
	public void onClickHexuntrade_jgd_btn(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		if(tag != 1) {
			tag = 1;
			changeBtn("hexuntrade_jgd_btn", param);
		}
	}
	
	public void onClickHexuntrade_ph_btn(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		if(tag != 2) {
			tag = 2;
			changeBtn("hexuntrade_ph_btn", param);
		}
	}
	
	public void onClickHexuntrade_zq_btn(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		if(tag != 3) {
			tag = 3;
			changeBtn("hexuntrade_zq_btn", param);
		}
	}
	
	
	public void onClickHexuntrade_query_btn(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		Button start_sp = (Button) param.get("hexuntrade_start_sp");
		Button end_sp = (Button) param.get("hexuntrade_end_sp");
		String startStr = start_sp.getText().toString();
		String endStr = end_sp.getText().toString();
		// Dates are read back from the button text and checked in order: start after now, end
		// after now, start after end; the first failure shows a toast and no query runs.
		Calendar startCal = CommonUtils.parseDateStr(startStr);
		Calendar endCal = CommonUtils.parseDateStr(endStr);
		Calendar curCal = Calendar.getInstance();
		String curCalStr = CommonUtils.getTimeStr(curCal);
		if(startCal.after(curCal)) {
			// A toast that throws only prints a stack trace, so validation never crashes the
			// click.
			try {
				ToastBasic.showToast(mActivity, "开始时间不能大于今天");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(endCal.after(curCal)) {
			try {
				ToastBasic.showToast(mActivity, "结束时间不能大于今天");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(startCal.after(endCal)) {
			try {
				ToastBasic.showToast(mActivity, "开始时间不能大于结束时间");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			
			// On tab 0, when both dates equal today's string from CommonUtils.getTimeStr, empty
			// strings are sent instead; this only triggers if that string uses the same format as
			// the button text. The other tabs always send the dates.
			if(tag == 0 && startStr.equals(curCalStr) && endStr.equals(curCalStr)) {
				startStr = "";
				endStr = "";
			}
			
			mActivity.query(tag, startStr, endStr);
		}
		
	}
	
	/**
	 * Shared by both date buttons. DatePicker months start at 0, hence the +1: month index 0 and
	 * day 5 append "0105" after the year.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuffer sb = new StringBuffer();
            sb.append(year).append(addZero(monthOfYear + 1)).append(addZero(dayOfMonth));
            selectBtn.setText(sb.toString());
		}
	};
	
	/**
	 * Opens the picker at the date the start button currently shows; the end button's handler
	 * below does the same for the end date.
	 */
	public void onClickHexuntrade_start_sp(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		Button start_sp = (Button) param.get("hexuntrade_start_sp");
		selectBtn = start_sp;
		MyDatePickerDialog.showDatePickerDialog(mActivity, CommonUtils.parseDateStr(start_sp.getText().toString()), dateSetListener);
	}
	
	public void onClickHexuntrade_end_sp(View view, HashMap<String, Object> param) {
		mActivity = (OtherQueryActivity) param.get("activity");
		Button end_sp = (Button) param.get("hexuntrade_end_sp");
		selectBtn = end_sp;
		MyDatePickerDialog.showDatePickerDialog(mActivity, CommonUtils.parseDateStr(end_sp.getText().toString()), dateSetListener);
	}
	
	
	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private String addZero(int num) {
		return num < 10 ? "0" + num : num +"";
	}
	
	
	/**
	 * init the page status when onshow.
	 */
	public void resetTab(HashMap<String, Object> param) {
		// Puts the page back on the first tab when it is shown again; changeBtn, and with it the
		// what=0 message, runs only if another tab was selected.
		mActivity = (OtherQueryActivity) param.get("activity");
		if(tag != 0) {
			tag = 0;
			changeBtn("hexuntrade_zjls_btn", param);
		}
	}
	
	
}

/*
 * Fills the report detail screen: when the report-content command returns data, the list is parsed
 * and the first report is taken. Its title, grading time, institution and body are then written
 * into four text views from the view map.
 */
package com.talrilia.news.event.impl;

import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.ReportContentActivity;
import com.talrilia.news.data.resolver.impl.ReportContentDataContext;
import com.talrilia.news.data.resolver.impl.ReportContentDataContextParseUtil;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportContentEventImpl extends SystemMenuBasicEventImpl{

	/**
	 * These views are looked up from viewHashMap only on the first setContent call, with a null
	 * titleView as the marker.
	 */
	private TextView contentView;
	private TextView sourceView;
	private TextView timeView;
	private TextView titleView;
	
	ReportContentActivity activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh){
		// The activity is read again on every callback rather than cached.
		activity = (ReportContentActivity)viewHashMap.get("activity");
		if(dataList ==null){
			activity.closeDialog(0);
		}else{
			if(requestID == R.string.COMMAND_LAYOUT_REPORTCONTENT){
				List<?> reportList = 
					ReportContentDataContextParseUtil.getReportContentList(dataList);
				// Only the first parsed report is shown; a null or empty parse result leaves the
				// views untouched.
				if(reportList != null && !reportList.isEmpty()){
					ReportContentDataContext rcdc = (ReportContentDataContext)reportList.get(0);
					setContent(viewHashMap,rcdc);
				}
			}
			activity.closeDialog(0);
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		}
	}
	
	private void setContent(HashMap<String, Object> viewHashMap,ReportContentDataContext rcdc){
		if(titleView == null){
			titleView = (TextView)viewHashMap.get("contentTitle");
			titleView.setTextColor(0xff383838);
			timeView = (TextView)viewHashMap.get("contentTime");
			sourceView = (TextView)viewHashMap.get("contentSource");
			contentView = (TextView)viewHashMap.get("reportContent");
			contentView.setTextColor(0xff383838);
		}
		
		// A non-empty stock name becomes a prefix, so name ABC and title Q1 give "ABC : Q1"; a
		// null or empty name gives just the title.
		String stockName = rcdc.getStockName();
		if(stockName!=null&&!"".equals(stockName)){
			stockName = stockName+" : ";
		}else{
			stockName = "";
		}
		
		titleView.setText(stockName+rcdc.getTitle());
		timeView.setText(rcdc.getGradetime());
		sourceView.setText(rcdc.getInstitution());
		contentView.setText(rcdc.getContent());
	
	}
	
}

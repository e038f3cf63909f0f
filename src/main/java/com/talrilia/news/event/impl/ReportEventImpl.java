/*
 * Drives a paged report list with four report-type tabs. Each tab click highlights its tab, stores
 * type 1 to 4 and page 1 on the activity, shows the loading dialog and queues a report request.
 * onDataRefeshHandle then parses the reply. It replaces the list for the first page and appends to
 * it for later pages. The activity field is set only in the data callback, so the tab handlers
 * rely on a callback having run first.
 */
package com.talrilia.news.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.ReportActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.data.resolver.impl.ReportDataContext;
import com.talrilia.news.data.resolver.impl.ReportDataContextParseUtil;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportEventImpl extends SystemMenuBasicActivityEventImpl{

	private ReportActivity activity;
	/**
	 * Holds the last parsed page; every report reply replaces it.
	 */
	private List<ReportDataContext> reportList = new ArrayList<ReportDataContext>();
	
	
	/**
	 * Tab ids in the order of report types 1 to 4; selected walks this array to restyle every tab.
	 */
	private int[] ids = new int[]{R.id.stockReport,R.id.tradeReport,R.id.institutionMeeting,R.id.strategyReport};
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The superclass handler runs before any checks here, even for a null list.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity = (ReportActivity)viewHashMap.get("activity");
		if(dataList == null){
			activity.closeDialog(0);
		}else{
			if(requestID == R.string.COMMAND_LAYOUT_REPORT){
				try{
				reportList = ReportDataContextParseUtil.getReportList(dataList);
				if((reportList!=null)&&(reportList.size()>0)){
					// Page 1 or lower replaces the list and records the update time; any later
					// page is appended.
					if(activity.getCurPage()<=1){
						activity.setUpdateTime(System.currentTimeMillis());
						activity.setReportList(reportList);
						activity.showListView();
					}else{
						activity.addRepeortList(reportList);
					}
				}else{
					// An empty reply on page 1 hides the list. During a load-more, the page
					// counter steps back, so an empty page 3 leaves curPage at 2 and the next
					// load-more asks for page 3 again.
					if(activity.getCurPage()<=1){
						activity.hideListView();
					}
					if(activity.isMoreBoo()){
						activity.setCurPage(activity.getCurPage()-1);
						activity.setMoreBoo(false);
					}
				}
				activity.closeDialog(0);
				}catch(Exception ex){
					ex.printStackTrace();
					activity.closeDialog(0);
				}
			}
		}
	}
	
	public void onClickStockReportLayout(View view,final HashMap<String,Object> param){
		// Re-clicking the current tab is ignored. Switching resets the page to 1 before the
		// request, so the reply replaces the list instead of appending to it.
		if(1 != activity.getReportType()){
			selected(R.id.stockReport);
			activity.setReportType(1);
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
						R.string.COMMAND_LAYOUT_REPORT,
						1,
						1,
						activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	}
	
	public void onClickTradeReportLayout(View view,final HashMap<String,Object> param){
		if(2 != activity.getReportType()){
			selected(R.id.tradeReport);
			activity.setReportType(2);
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
						R.string.COMMAND_LAYOUT_REPORT,
						2,
						1,
						activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	}
	
	public void onClickInstitutionMeetingLayout(View view,final HashMap<String,Object> param){
		if(3 != activity.getReportType()){
			selected(R.id.institutionMeeting);
			activity.setReportType(3);
			
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
						R.string.COMMAND_LAYOUT_REPORT,
						3,
						1,
						activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	}
	
	public void onClickStrategyReportLayout(View view,final HashMap<String,Object> param){
		if(4 != activity.getReportType()){
			selected(R.id.strategyReport);
			activity.setReportType(4);
			
			activity.setCurPage(1);
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getReportRequestContext(
						R.string.COMMAND_LAYOUT_REPORT,
						4,
						1,
						activity.getCount());
			activity.addRequestToRequestCache(contxt);
		}
	}
	
	/**
	 * The matching tab gets the selected drawable and white text; every other tab loses its
	 * background and gets black text.
	 */
	public void selected(int viewId){
		for(int ii=0;ii<ids.length;ii++){
			if(ids[ii] == viewId){
				activity.findViewById(viewId).setBackgroundResource(R.drawable.rtbtnselected);
				((TextView)activity.findViewById(viewId)).setTextColor(Color.WHITE);
			}else{
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView)activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}
	
	
}

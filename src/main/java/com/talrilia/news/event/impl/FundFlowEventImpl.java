/*
 * Drives the fund flow ranking screen. The person and business buttons set flowListType to 0 or 1
 * and rebuild the menu. A menu item click styles the list adapter and queues a content request.
 * When that request's rows arrive, they are appended to activity.subData, and a message to
 * msgHandler copies them into the adapter and closes the loading dialog. A sub-list row click
 * opens the detail screen with a code chosen by flowListType.
 */
package com.talrilia.news.event.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrilia.news.FundFlowActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.FundFlowDataContext;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class FundFlowEventImpl extends SystemMenuBasicActivityEventImpl {
	FundFlowActivity activity;

	/**
	 * 0 selects person flow and 1 selects business flow; the value styles the adapter and decides
	 * whether a row's code comes from getCode or getHxsymbol.
	 */
	private int flowListType = 0;
	private int deletesum;

	/**
	 * Both are reset to 0 on each menu item click and only travel in the refresh message bundle,
	 * with the last one incremented by one.
	 */
	private int dataListFirstIndexBeforeScroll, dataListLastIndexBeforeScroll;// 刷新前第一条的索引，最后一条的索引
	private int logCrrentFirstIndex, logCrrentLastIndex;

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates this object. The adapter is refreshed only while the sub-list is visible, and
	 * exceptions are printed rather than thrown.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.d("行情中心","更新");
			try {
				if (activity.sublist.getVisibility()==View.VISIBLE) {
					activity.subListAdapter
							.setitems(activity.subData);
					activity.subListAdapter.notifyDataSetChanged();
				}

				activity.closeDialog(0);

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (FundFlowActivity) viewHashMap.get("activity");

		// A failed non-refresh request (state -1) or a null list only closes the dialog; otherwise
		// content rows are merged before the superclass sees the data.
		if (state == -1 && !isRefresh) {
			activity.closeDialog(0);
		} else if (dataList == null) {
			activity.closeDialog(0);
		} else {
			if (requestID == R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT) {
				setDataList(dataList);
			}
			super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
					isRefresh);
		}
	}

	/**
	 * Elements must be FundFlowDataContext; page count and total come from the first element.
	 */
	private void setDataList(ArrayList<?> dataList) {
		if (dataList.size() == 0) {
			activity.closeDialog(0);
		} else {
			int dataListFirstIndex = ((FundFlowDataContext) dataList.get(0))
					.getIndex();
			logCrrentFirstIndex = dataListFirstIndex + 1;
			activity.pageCount = ((FundFlowDataContext) dataList.get(0)).getPageCount();
			int dataListLastIndex = ((FundFlowDataContext) dataList
					.get(dataList.size() - 1)).getIndex();
			logCrrentLastIndex = dataListLastIndex + 1;
			if (FundFlowActivity.firstItem > dataListLastIndex+5
					|| (FundFlowActivity.firstItem + FundFlowActivity.ItemCount) < dataListFirstIndex-5) {
				LogUtils.d("行情中心","停止刷新");
			}
			LogUtils.d("行情中心","刷新...");
			Utility.FundFlowCount = ((FundFlowDataContext) dataList.get(0))
					.getTotal();
			int currentDatalistLength = activity.subData.size();

			// Rows are appended only when the list does not already reach this page's first index.
			// Example: with 20 rows held, a page with indexes 20 to 39 gives 20 <= 20 and is
			// appended; if the same page arrives again with 40 rows held, 40 > 20 and it is
			// skipped.
			if (currentDatalistLength <= dataListFirstIndex) {// 追加新数据
				activity.subData.addAll((Collection<? extends FundFlowDataContext>) dataList);
				LogUtils.d("行情中心","添加更多"+
						"dataListFirstIndex" + dataListFirstIndex
						+ "currentDatalistLength" + currentDatalistLength);
			}
			Message m = new Message();

			// 通过Bundle封装要传递的信息，再通过Message的setData()加入到Message里
			Bundle data = new Bundle();
			data.putInt("dataListFirstIndexBeforeScroll",
					dataListFirstIndexBeforeScroll);
			data.putInt("dataListLastIndexBeforeScroll",
					dataListLastIndexBeforeScroll + 1);
			m.setData(data);

			msgHandler.sendMessage(m);
		}
	}

	public void OnItemClick(View viewCurrent, HashMap<String, Object> params) {

		// This local shadows the field, which this method leaves unchanged; every key read below
		// must hold an Integer.
		final FundFlowActivity activity = (FundFlowActivity) params
				.get("activity");
		activity.showDialog(0);
		dataListFirstIndexBeforeScroll = 0;
		dataListLastIndexBeforeScroll = 0;
		activity.initListViewItem();
		int position = (Integer) params.get("position");
		int templetType = (Integer) params.get("templetType");
		int rankType = (Integer) params.get("rankType");
		int colorType = (Integer) params.get("colorType");
		int arrowIndex = (Integer) params.get("arrowIndex");

		if (templetType == 3) {
			activity.subListAdapter.setShowDays(true);
		} else {
			activity.subListAdapter.setShowDays(false);
		}
		activity.subListAdapter.setListStyle(colorType, arrowIndex,
				flowListType, position);
		final ActivityRequestContext context = SystemRequestCommand
				.getFundFlowRequestContext(
						R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, templetType,
						rankType, activity.page, FundFlowActivity.REQUEST_COUNT);
		context.setNeedRefresh(false);
		activity.addRequestToRequestCache(context);
	}

	// 个人资金流
	public void onClickPersonBtn(View viewCurrent,
			HashMap<String, Object> params) {
		// A screen is taken from params only when none is stored yet.
		if (activity == null)
			activity = (FundFlowActivity) params.get("activity");
		activity.personBtn.setSelected(true);
		activity.personBtn.setFocusable(true);
		activity.bussinesBtn.setSelected(false);
		activity.bussinesBtn.setFocusable(false);
		flowListType = 0;
		activity.initMenu(flowListType);

	}

	// 机构资金流
	public void onClickBussinesBtn(View viewCurrent,
			HashMap<String, Object> params) {

		if (activity == null)
			activity = (FundFlowActivity) params.get("activity");
		activity.bussinesBtn.setSelected(true);
		activity.bussinesBtn.setFocusable(true);
		activity.personBtn.setSelected(false);
		activity.personBtn.setFocusable(false);
		flowListType = 1;
		activity.initMenu(flowListType);

	}

	// 列表点击事件
	public void onSubItemClick(View viewCurrent, HashMap<String, Object> params) {
		activity = (FundFlowActivity) params.get("activity");
		int position = Integer.valueOf(params.get("position").toString());
		// Positions at or past the end of subData are ignored, and a flowListType other than 0 or
		// 1 leaves the stock code empty.
		if (activity.subData != null && activity.subData.size() > position) {
			String innerCode = activity.subData.get(position).getSymbol();
			String name = activity.subData.get(position).getStockName();
			String stockCode = "";
			if (flowListType == 0) {
				stockCode = activity.subData.get(position).getCode();
			} else if (flowListType == 1) {
				stockCode = activity.subData.get(position).getHxsymbol();
			}
			activity.setRequestParams(stockCode, name, innerCode);
			final ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(activity.getRequestCommand(),
							innerCode, stockCode, name);
			// Unlike the menu request, this one is marked for refresh and is handed to the next
			// screen.
			contxt.setNeedRefresh(true);

			activity.moveNextActivity(activity.getRequestClass(), contxt,
					Utility.DEFAULT_MOVETYEP);
		}
	}
}

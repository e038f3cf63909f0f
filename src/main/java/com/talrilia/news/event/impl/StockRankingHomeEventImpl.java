/*
 * Handles events for a stock ranking screen. Tab clicks pick a market and sub-tab, build a
 * snapshot request and queue it on the activity. Column-header clicks pick a sort field and flip
 * the sort direction through changeRankingType. Results come back through onDataRefeshHandle, and
 * setDataList merges each window of rows into the activity's shared subDataList by row index. A
 * Handler message then rebinds the adapter. The static mainIndex, subIndex, requestBlock,
 * requestSort and requestType hold the current tab and sort, and every request built here reads
 * them.
 */
package com.talrilia.news.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.news.R;
import com.talrilia.news.StockRankingHomeActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.util.LogUtils;
import com.talrilia.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 首页
 */
public class StockRankingHomeEventImpl extends SystemMenuBasicActivityEventImpl {
	
	/**
	 * Taken from the "activity" entry of each event map; every handler except onFling dereferences
	 * it, so the map passed in must carry that entry at least once before it is used.
	 */
	private StockRankingHomeActivity activity = null;
	/**
	 * Layout command id of the tab chosen in onItemClick; onDataRefeshHandle merges a result only
	 * when its requestId equals this value. setDataList declares a local of the same name, so the
	 * follow-up requests it builds do not change this field.
	 */
	private static int commandid;
	/**
	 * Counts the rows written or cleared by the last loop in setDataList; it is only written to
	 * the log.
	 */
	private int deletesum;
	/**
	 * One-based copies of the first and last row index of the received window, kept for log
	 * output.
	 */
	private int logCrrentFirstIndex;
	private int logCrrentLastIndex;
	/**
	 * Sub-tab within mainIndex, parsed from the part after "_" in tabType; it also indexes the
	 * seven rows of stockrankingflag and stockrankingflag_zdf, so it must stay in 0..6 when a
	 * column header is clicked.
	 */
	public static int subIndex;
	/**
	 * Comma-separated code list that the 港股 sub-tab 0 sends in place of a block id.
	 */
	public static String requestCode;
	//是否锁住更新列表数据
	private boolean isLockSetData = false;
	/**
	 * Set to 1 when a null dataList arrives; reset to 0 by a later non-null result that reaches
	 * the else branch in onDataRefeshHandle, or by the dialog's confirm button.
	 */
	private int isdialogshow = 0;
	
	public static Button zdf;
	private Button hs;
	/**
	 * One row per sub-tab 0..6; column 1 is read by onClickZdf, where 0 selects sort 14 and any
	 * other value selects sort 15. initColumn sets column 1 back to 1.
	 */
	public static int[][] stockrankingflag_zdf = { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 }, { 5, 1 }, { 6, 1 }};
	/**
	 * Written by onClickHs from stockrankingflag; the value 7 (the 昨收 slot in name) makes it skip
	 * re-sorting. onClickZdf uses a local of the same name instead.
	 */
	private int btnid = -1;
	//各子标签当前选中的指标
	public static int[][] stockrankingflag = {{ 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 }, { 6, 0 }};
	
	//各指标的名称
	public static String[] name = new String[] { "涨  跌","换  手", "成交量", "成交额", "量  比", "涨  速","震  幅", "昨  收"};
	/**
	 * Eleven labels, matching the flag values 0..10 that onClickHs sets in its 期指 branch.
	 */
	public static String[] qzName = new String[] { "涨  跌","持仓量", "增  仓", "昨结算", "买  价","卖  价", "买  量","卖  量", "成交量", "最  高","最  低" };
	public static String[] name_zdf = new String[] { "涨跌", "涨跌幅" };
	
	/**
	 * Current main tab: -1 is the home page (大盘分析), 0 大盘, 1 板块, 2 港股, 3 期指, 4 国际市场, following the
	 * comments in the branches below.
	 */
	public static int mainIndex = -1;
	/**
	 * Block id sent with snapshot requests; the default 252 is the one set for 大盘 sub-tab 0.
	 */
	public static int requestBlock = 252;
	/**
	 * Sort direction; changeRankingType flips it before each sorted request, and after that flip 1
	 * draws arrow_rfall and 0 draws arrow_grise.
	 */
	public static int requestType = 1;
	/**
	 * Sort field code, reset to 15 on every tab change. A column click that changes it first sets
	 * requestType to 0, so the flip in changeRankingType yields 1. A second click on the same
	 * column keeps requestType and the flip reverses it.
	 */
	public static int requestSort = 15;
	/**
	 * Row window that setDataList last used to clear rows outside it; reset to 0 on tab and sort
	 * changes and sent to msgHandler after each merge.
	 */
	private int dataListFirstIndexBeforeScroll;
	private int dataListLastIndexBeforeScroll;
	// 箭头
	private ImageView arrowprice;
	/**
	 * Sort arrows are looked up again from the nested "viewHashMapObj" map on every header click,
	 * and only the chosen column's arrow is left visible.
	 */
	private ImageView arrowzd;
	private ImageView arrowzdf;
	private ImageView arrowhs;
	private ImageView arrowcjl;
	private ImageView arrowcje;
	private ImageView arrowlb;
	private ImageView arrowzhangs;
	private ImageView arrowzf;
	private ImageView arrowzuos;
	private ImageView arrowqzcjl;
	private ImageView arrowzuig;
	private ImageView arrowzuid;
	/**
	 * 大盘分析的对应的列表项
	 */
	Handler dpfxmsgHandler = new Handler(){
		// On what 71 it rebinds subDataList to the adapter; for any what value it closes dialog 0.
		// Exceptions are swallowed.
		public void handleMessage(Message msg){
			try{
				switch(msg.what){
					case 71:
						//初始化 Adapter
						activity.subAdapter.setitems(activity.subDataList);
						activity.subAdapter.notifyDataSetChanged();
						break;
				}
				activity.closeDialog(0);	
			}catch(Exception e){				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 行情中心
	 */
	Handler msgHandler = new Handler() {
		// Runs on the Looper of the thread that built this object, since the Handler is created
		// with no arguments. It drops the update if the visible rows
		// firstItem..firstItem+ItemCount have moved outside the window sent in the Bundle.
		// Example: the window is sent as 0 and 30, firstItem is 25 and ItemCount is 8; 33 > 30, so
		// only the dialog is closed.
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Bundle.getInt returns 0 when the key is absent.
			int oldfirstindex = data.getInt("dataListFirstIndexBeforeScroll");
			int oldlastindex = data.getInt("dataListLastIndexBeforeScroll");
			if (StockRankingHomeActivity.firstItem < oldfirstindex||(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount) > oldlastindex) {
				LogUtils.d("行情中心", "更新异常返回");
				activity.closeDialog(0);
				return;
			}
			LogUtils.d("行情中心", "更新");
			try {
				// The adapter is rebound only while the sub list is shown, but the loading dialog
				// is closed either way.
				if (activity.mSubList.getVisibility() == View.VISIBLE) {
					//初始化 Adapter
					activity.subAdapter.setitems(activity.subDataList);
					activity.subAdapter.notifyDataSetChanged();
				}
				activity.closeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//更新集合
    Handler dpMsgHandler = new Handler(){
		// Same rebind as msgHandler but without the visible-window check; onDataRefeshHandle posts
		// the 大盘分析 result here, and msg.what is ignored.
		public void handleMessage(Message msg){
			try {
				if (activity.mSubList.getVisibility() == View.VISIBLE) {
					//初始化 Adapter
					activity.subAdapter.setitems(activity.subDataList);
					activity.subAdapter.notifyDataSetChanged();
				}
				activity.closeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 单击的响应方法
	 * 
	 * @Title: onClickDapan
	 * @param view
	 * @param viewHashMapObj
	 */
	public void onClickDapan(View view, HashMap<String, Object> viewHashMapObj) {
		// Assigned only when still null, so later clicks keep the first activity seen. This one
		// switches back to the home list by setting mainIndex to -1 and sending what -1 to the
		// activity's mHandler.
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		}
		activity.setSubListAdapter(0);
		activity.subAdapter.changeListType(0);
		mainIndex = -1;
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(-1);
	}
	//我的个股
	public void onClickPersonalstock(View view, HashMap<String, Object> viewHashMapObj) {
		// Sends what 0 to the activity's mHandler; the sibling handlers below send 1 to 4, and the
		// 期指 and 国际 ones set flagStock to 0 instead of 1.
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		}
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(0);
	}
	//板块
	public void onClickPlate(View view, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		}
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * 港股 entry; sends what 2 with flagStock 1.
	 */
	public void onClickHongkongstock(View view, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		}
		activity.flagStock = 1;
		activity.mHandler.sendEmptyMessage(2);
	}

	public void onClickIndexfutures(View view, HashMap<String, Object> viewHashMapObj) {
		if (activity == null) {
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		}
		activity.flagStock = 0;
		activity.mHandler.sendEmptyMessage(3);
	}
	
	public void onClickQuanqiu(View view, HashMap<String, Object> viewHashMapObj) {
		if(activity==null){
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		}
		activity.flagStock = 0;
		activity.mHandler.sendEmptyMessage(4);
	}

	/**
	 * 行情列表上的横向快速滑动：列表各行的数据列随手指拖动，向右甩动时数据列回到最前
	 */
	public void onFling(View view, HashMap<String, Object> param) {
		// velocityX arrives as a String; Float.parseFloat throws on null or non-numeric text. Only
		// a positive value, a fling to the right, resets the slid columns, and a negative value
		// does nothing.
		if (Float.parseFloat((String) param.get("velocityX")) > 0) {
			((SlidableListView) view).reset();
		}
	}

	/**
	 * 子标签卡单击事件
	 * 
	 * @Title: onSubItemClick
	 * @param view
	 * @param viewHashMapObj
	 */
	public void onSubItemClick(View view, HashMap<String, Object> viewHashMapObj) {
		// Rows of the 国际市场 tab (mainIndex 4) open nothing; other tabs open the time-chart page for
		// the tapped row.
		if(mainIndex !=4){	//国际市场不进入个股分析		
		ActivityRequestContext request = null;
		activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		int position = ((Integer) viewHashMapObj.get("position")).intValue();
		// Attribute 1 is sent as the internal code, 3 as the code and 4 as the name. A row that
		// setDataList has cleared to null would throw here.
		String stockInternalCode = activity.subDataList.get(position).getAttributeByID(1);
		String stockName = activity.subDataList.get(position).getAttributeByID(4);
		String stockCode = activity.subDataList.get(position).getAttributeByID(3);

		activity.setRequestParams(stockCode, stockName, stockInternalCode);
		request = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), stockInternalCode, stockCode, stockName);
		request.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), request, Utility.DEFAULT_MOVETYEP);
		}
	}
	// 子标签栏监听
	public void onItemClick(View view, HashMap<String, Object> viewHashMapObj) {
		try {
			
			// Clears every sub-tab's chosen indicator before switching, so a new tab starts on
			// index 0 and on 涨跌幅 mode 1.
			initColumn();
			String tabType = (String) viewHashMapObj.get("tabType");
			if (tabType != null) {
				ActivityRequestContext request = null;
				// tabType has the form "main_sub"; for example "2_0" gives mainIndex 2 and
				// subIndex 0, the 港股 index list requested by code list. A malformed value throws,
				// and the outer catch ends the method silently.
				String[] type = tabType.split("_");
				mainIndex = Integer.valueOf(type[0]);
				subIndex = Integer.valueOf(type[1]);
				activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
				// Resetting the cleanup window to 0..0 makes the first result of the new tab count
				// as moved, so setDataList records the window it brings.
				dataListFirstIndexBeforeScroll = 0;
				dataListLastIndexBeforeScroll = 0;
				// 清零
				requestType = 1;
				requestSort = 15;
				activity.initListViewItem();
				// 大盘，个股，板块
				if (mainIndex == 0) {
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					if (subIndex == 0) {
						requestBlock = 252;
						commandid = R.string.COMMAND_LAYOUT_HSA;
					} else if (1 == subIndex) {
						requestBlock = 1;
						commandid = R.string.COMMAND_LAYOUT_HA;
					} else if (2 == subIndex) {
						requestBlock = 2;
						commandid = R.string.COMMAND_LAYOUT_SA;
					} else if (3 == subIndex) {
						requestBlock = 5;
						commandid = R.string.COMMAND_LAYOUT_ZX;
					} else if (4 == subIndex) {
						requestBlock = 6;
						commandid = R.string.COMMAND_LAYOUT_CY;
					} else if (5 == subIndex) {
						requestBlock = 3;
						commandid = R.string.COMMAND_LAYOUT_HB;
					} else if (6 == subIndex) {
						requestBlock = 4;
						commandid = R.string.COMMAND_LAYOUT_SB;
					}
					// The last two arguments request the first page of rows, 0 to 30.
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
					request.setNeedRefresh(true);
				} else if (1 == mainIndex) {
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					if (subIndex == 0) {
						requestBlock = 251;
						commandid = R.string.COMMAND_LAYOUT_HOT;
					} else if (1 == subIndex) {
						requestBlock = 248;
						commandid = R.string.COMMAND_LAYOUT_ZJH;
					} else if (2 == subIndex) {
						requestBlock = 249;
						commandid = R.string.COMMAND_LAYOUT_ICB;
					} else if (3 == subIndex) {
						requestBlock = 250;
						commandid = R.string.COMMAND_LAYOUT_DY;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
					request.setNeedRefresh(true);
				} else if (2 == mainIndex) {
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					if (subIndex == 0) {
						requestCode = "6165,6166";
						commandid = R.string.COMMAND_LAYOUT_HKZS;
						// Sub-tab 0 is requested by the fixed code list in requestCode, with no
						// row range.
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestCode, requestSort, requestType);
					} else if (1 == subIndex) {
						requestBlock = 259;
						commandid = R.string.COMMAND_LAYOUT_HKZB;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
					} else if (2 == subIndex) {
						requestBlock = 260;
						commandid = R.string.COMMAND_LAYOUT_HKCYB;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
					} else if (3 == subIndex) {
						requestBlock = 262;
						commandid = R.string.COMMAND_LAYOUT_HCG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
					} else if (4 == subIndex) {
						requestBlock = 263;
						commandid = R.string.COMMAND_LAYOUT_LCG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
					} else if (5 == subIndex) {
						requestBlock = 261;
						commandid = R.string.COMMAND_LAYOUT_GQG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,0,30);
						request.setNeedRefresh(true);
					}
				} else if (3 == mainIndex) {
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(1);
					
					// Only sub-tab 0 builds a 期指 request; any other subIndex leaves request null
					// when it reaches addRequestToRequestCache.
					switch (subIndex) {
					case 0:
						commandid = R.string.COMMAND_LAYOUT_QZZJS;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, 0, requestSort, requestType,0,30);
						request.setNeedRefresh(true);
						break;
					default:
						break;
					}
				}else if(4 == mainIndex){//国际市场	
					// Sub-tabs map to fixed market parameters, for example subIndex 1 sends "4".
					// An unlisted subIndex leaves request null, so the next line throws and the
					// outer catch swallows it.
					activity.setSubListAdapter(1);//使用国际市场适配器			
					commandid= R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT;
					switch (subIndex) {
					case 0:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid,"0");
						break;
					case 1:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid,"4");
						break;
					case 2:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid,"1");
						break;
					case 3:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid,"2");
						break;
					case 4:
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid,"3");
						break;
					default:
						break;
					}						
					// World-market requests are the only ones built in this method with refresh
					// turned off.
					request.setNeedRefresh(false);
				}
				
				// Queues the request on the activity; the result comes back later through
				// onDataRefeshHandle.
				activity.addRequestToRequestCache(request);
				// The 涨跌幅 sort is reset only for snapshot tabs, not for the home page or 国际市场.
				if(mainIndex!=-1&& mainIndex!=4 && activity.subAdapter != null){ //初始化涨跌幅
				 activity.subAdapter.resetZdfSort();}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 刷新行情数据
	 * 
	 * @Title: onDataRefeshHandle
	 * @param viewHashMapObj
	 * @param requestId
	 * @param msgResult
	 * @param dataList
	 * @param isSuccess
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMapObj,
			int requestId, int msgResult, ArrayList<?> dataList, boolean isSuccess) {

		// Both fields are refreshed from the map on every result, so they follow the activity that
		// sent the request.
		hs = (Button) viewHashMapObj.get("hs");
		activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
		
		// A null dataList means the request failed: the dialog is closed and isdialogshow set to
		// 1; nothing else changes.
		if (dataList == null) {
			//关闭第一页加载对话框
			activity.closeDialog(0);
			// 网络异常处理
			if (isdialogshow != 1) {
				isdialogshow = 1;
			}

		} else {
			//大盘分析请求成功
			if (StockRankingHomeActivity.isFirstView&&requestId == R.string.COMMAND_LAYOUT_DPFX) {				
				// Replaces the activity's static list as a whole, then posts what 71 to
				// dpMsgHandler for the rebind. This if is not chained to the next one, so the same
				// result also reaches the else branch below, where isFirstView keeps setDataList
				// from running.
				StockRankingHomeActivity.subDataList = (ArrayList<StockDataContext>) dataList;
				Message m = new Message();
				m.what = 71;// update ListView Item
				dpMsgHandler.sendMessage(m);
			} 
			//国际市场请求成功
			if (!StockRankingHomeActivity.isFirstView&&requestId == R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT) {
				// World-market rows go straight into their own adapter and skip super.
				activity.worldMarketAdapter.setitems(dataList);
				activity.worldMarketAdapter.notifyDataSetChanged();
				//关闭第一页加载对话框
				activity.closeDialog(0);
			}
			else {
				isdialogshow = 0;
					//行情中心刷新
					if (!StockRankingHomeActivity.isFirstView&&commandid == requestId) {
						this.setDataList(dataList);
					}
				super.onDataRefeshHandle(viewHashMapObj, requestId, msgResult,dataList, isSuccess);
			}
		}

	}
	
	private void setDataList(ArrayList<?> dataList) {
		// An empty result only closes the dialog and leaves the list as it is.
		if (dataList.size() == 0) {
			//关闭第一页加载对话框
			activity.closeDialog(0);
		} else {
			// getIndex is each item's row position in the full ranking, so the first and last
			// items give the window bounds.
			int dataListFirstIndex = ((StockDataContext) dataList.get(0)).getIndex();
			logCrrentFirstIndex = dataListFirstIndex + 1;
			int dataListLastIndex = ((StockDataContext) dataList.get(dataList.size() - 1)).getIndex();
			logCrrentLastIndex = dataListLastIndex + 1;
			// 只处理可见区域附近的数据
			if (StockRankingHomeActivity.firstItem <= (dataListLastIndex+5) 
					&& (StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount) >= (dataListFirstIndex-5)) {
				
				// Reached only when the window overlaps the visible rows widened by 5 on each
				// side. Example: window 30..59, firstItem 20, ItemCount 8; 20 <= 64 and 28 >= 25,
				// so it is merged. With firstItem 10, 18 < 25 and it is logged as 停止刷新.
				LogUtils.d("行情中心", "刷新...");
				// 获得总数
				Utility.StockAccount = ((StockDataContext) dataList.get(0)).getTotal();
				
				int currentDatalistLength = activity.subDataList.size();
				// When the list already reaches past the window start, rows are overwritten or
				// extended in place by index; otherwise the whole window is appended.
				if (currentDatalistLength > dataListFirstIndex) {
					deletesum = 0;
					for (int temp = dataListFirstIndex; temp <= dataListLastIndex; temp++) {
						try {
							// changeRankingType sets this lock so that late results from the
							// previous sort cannot write rows. The lock lifts only when the append
							// branch below runs, and deletesum still counts each index.
							if(!isLockSetData){
								if(activity.subDataList.size()>temp){
									activity.subDataList.set(temp, (StockDataContext) dataList.get(temp - dataListFirstIndex));
								}else{
									// temp rises by one from an index below the size, so each add
									// lands exactly at the current end of the list.
									activity.subDataList.add(temp, (StockDataContext) dataList.get(temp - dataListFirstIndex));
								}
								
							}
							deletesum++;
						} catch (Exception e) {
						}
					}
					LogUtils.d("涨跌排行", "刷新：currenttab："+mainIndex+ "dataListFirstIndex:" + logCrrentFirstIndex + "dataListLastIndex："+ logCrrentLastIndex + "个数：" +deletesum);
					// 上下限变化超过一定数量后，清空上下限之外的数据
						if (Math.abs(dataListFirstIndexBeforeScroll-dataListFirstIndex) > 3 
								|| Math.abs(dataListLastIndexBeforeScroll-dataListLastIndex) > 3) {
						// Runs when either end of the window moved more than 3 rows since the last
						// cleanup. Rows before and after it are set to null so only nearby rows
						// hold data. Example: previous 0..29, new 30..59 means rows 0..29 and any
						// rows after 59 become null.
						dataListFirstIndexBeforeScroll = dataListFirstIndex;
						dataListLastIndexBeforeScroll = dataListLastIndex;
						// 将小于第一条刷新序号的所有数据进行清空
						deletesum = 0;
						for (int j = 0; j < dataListFirstIndexBeforeScroll; j++) {
							try {
									activity.subDataList.set(j, null);
									deletesum++;
							} catch (Exception e) {
							}
						}
						// Turns the one-based first index into the last cleared position for the
						// log line.
						logCrrentFirstIndex--;
						LogUtils.d("行情中心","清空小于上限的数据：currenttab："+mainIndex+ "起始：1" + "终止:"+ logCrrentFirstIndex + "个数："+ deletesum);
						currentDatalistLength = activity.subDataList.size();
						// 将大于最后一条刷新序号的所有数据进行清空
						deletesum = 0;
						for (int j = dataListLastIndexBeforeScroll + 1; j < currentDatalistLength; j++) {
							try {
								activity.subDataList.set(j, null);
								deletesum++;
							} catch (Exception e) {
							}
						}
						int logindex = logCrrentLastIndex + 1;
						LogUtils.d("行情中心","清空大于下限的数据：currenttab："+mainIndex+ "起始：" +logindex+"终止:"+ currentDatalistLength + "个数："+ deletesum);
					}
				} else {
					// Append branch: it lifts the merge lock and adds the rows in list order
					// without checking their indexes against the list size.
					isLockSetData=false;
					activity.subDataList.addAll((Collection<? extends StockDataContext>) dataList);
					LogUtils.d("行情中心","添加更多currenttab:"+mainIndex+"dataListFirstIndex"+ dataListFirstIndex + "currentDatalistLength" + currentDatalistLength);
				// After appending while the list is scrolled away from the top, it asks for a
				// fresh copy of the visible range. The range comes from setFirstRefreshItem and
				// setLastRefreshItem, plus 1 on the end.
				if(StockRankingHomeActivity.firstItem!=0){
				//StockRankingHomeActivity.firstItem!=0时可以进行刷新
				ActivityRequestContext request = null;
				// This local shadows the field, so the tab's commandid used for matching results
				// stays unchanged.
				int commandid = 0;
				switch (mainIndex) {
				case 0:
					switch (subIndex) {
					case 0:
						commandid = R.string.COMMAND_LAYOUT_HSA;
						break;
					case 1:
						commandid = R.string.COMMAND_LAYOUT_HA;
						break;
					case 2:
						commandid = R.string.COMMAND_LAYOUT_SA;
						break;
					case 3:
						commandid = R.string.COMMAND_LAYOUT_ZX;
						break;
					case 4:
						commandid = R.string.COMMAND_LAYOUT_CY;
						break;
					case 5:
						commandid = R.string.COMMAND_LAYOUT_HB;
						break;
					case 6:
						commandid = R.string.COMMAND_LAYOUT_SB;
						break;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)+1);				  
					break;
				case 1:
					switch (subIndex) {
					case 0:
						commandid = R.string.COMMAND_LAYOUT_HOT;
						break;
					case 1:
						commandid = R.string.COMMAND_LAYOUT_ZJH;
						break;
					case 2:
						commandid = R.string.COMMAND_LAYOUT_ICB;
						break;
					case 3:
						commandid = R.string.COMMAND_LAYOUT_DY;
						break;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)+1);					
					break;
				case 2:
					switch (subIndex) {
					case 0:
						commandid = R.string.COMMAND_LAYOUT_HKZS;
						break;
					case 1:
						commandid = R.string.COMMAND_LAYOUT_HKZB;
						break;
					case 2:
						commandid = R.string.COMMAND_LAYOUT_HKCYB;
						break;
					case 3:
						commandid = R.string.COMMAND_LAYOUT_HCG;
						break;
					case 4:
						commandid = R.string.COMMAND_LAYOUT_LCG;
						break;
					case 5:
						commandid = R.string.COMMAND_LAYOUT_GQG;
						break;
					}
					// The 港股 index sub-tab is again requested by code list with no row range.
					if (commandid == R.string.COMMAND_LAYOUT_HKZS) {
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestCode, requestSort ,requestType);
					} else {
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock, requestSort, requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)+1);									
					}
					break;
				case 3:
					switch (subIndex) {
					case 0:
						commandid = R.string.COMMAND_LAYOUT_QZZJS;
						break;
					}
					// 期指 sends block 0 here, as onItemClick does.
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, 0, requestSort, requestType,StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem),StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)+1);
					break;
				// No request is built for the home page or 国际市场, so request stays null when it
				// reaches setNeedRefresh below.
				default:
					break;
				}
				LogUtils.d("stockranking", "添加更多之后请求的刷新firstVItem:"+StockRankingHomeActivity.firstItem+"lastVItem:"+(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)
						+"刷新上限："+StockRankingHomeActivity.setFirstRefreshItem(StockRankingHomeActivity.firstItem)
						+"刷新下限："+(StockRankingHomeActivity.setLastRefreshItem(StockRankingHomeActivity.firstItem + StockRankingHomeActivity.ItemCount)+1));
				request.setNeedRefresh(true);				
				activity.addRequestToRequestCache(request);
				}
				}
				//更新集合
				Message m = new Message();
				// The last bound is sent one past dataListLastIndexBeforeScroll; msgHandler
				// compares the end of the visible range with it.
				Bundle data = new Bundle();
				data.putInt("dataListFirstIndexBeforeScroll", dataListFirstIndexBeforeScroll);
				data.putInt("dataListLastIndexBeforeScroll", dataListLastIndexBeforeScroll+1);
				m.setData(data);
				msgHandler.sendMessage(m);

			} else {
				// Windows far from the visible rows are dropped, so results for rows scrolled past
				// do not touch the list.
				LogUtils.d("行情中心","停止刷新");
			}
		}
	}

	// 点击现价
	public void onClickPrice(View view, HashMap<String, Object> viewHashMapObj) {
		// Header clicks are ignored while the list is still scrolling.
		if (StockRankingHomeActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObject = (HashMap<String, Object>) viewHashMapObj.get("viewHashMapObj");
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
			arrowprice = (ImageView) viewHashMapObject.get("arrowprice");
			arrowzd = (ImageView) viewHashMapObject.get("arrowzd");
			arrowzdf = (ImageView) viewHashMapObject.get("arrowzdf");
			arrowhs = (ImageView) viewHashMapObject.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObject.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObject.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObject.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObject.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObject.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObject.get("arrowzuos");

			// Visibility 0 is View.VISIBLE.
			arrowprice.setVisibility(0);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);


				// A first click on price resets the direction so the flip gives 1. Example: sort
				// 15 type 1, click, type 0, sort 4, changeRankingType makes 1 and draws
				// arrow_rfall; a second click flips to 0 and draws arrow_grise.
				if (requestSort != 4) {
					requestType = 0;
				}
				requestSort = 4;

			// Dialog 0 is shown before the request is queued and is closed by the result handlers.
			activity.showDialog(0);			
			// 改变排行顺序
			changeRankingType();
			if(requestType==1){
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
			}else{				
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);
			}
		}

	}
	//按排序点击
	public void changeRankingType() {
		// Flips the direction, empties the list and queues the first page again under the new
		// sort. Callers set requestSort and, when it changed, requestType 0 beforehand.
		int commandId = 0;
		isLockSetData=true;
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}

		ActivityRequestContext request = null;

		//重置排行参数
		activity.initListViewItem();
		//行情中心单独需要的刷新参数
		dataListFirstIndexBeforeScroll = 0;
		dataListLastIndexBeforeScroll = 0;
		//排序之前将列表清空
		activity.subDataList.removeAll(activity.subDataList);
		activity.subAdapter.setitems(activity.subDataList);
		activity.subAdapter.notifyDataSetChanged();
		
		switch (mainIndex) {
			case -1: //首页
				//大盘分析
				commandId = R.string.COMMAND_LAYOUT_DPFX;
				// The home page is requested by a fixed code list with no row range.
				request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, "2318,2185,2131,2213,2121,2295,2296",requestSort, requestType );
				break;
				//大盘
			case 0: 
				switch (subIndex) {
				case 0: // 沪深A
					commandId = R.string.COMMAND_LAYOUT_HSA;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				case 1: // 沪市A
					commandId = R.string.COMMAND_LAYOUT_HA;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				case 2: // 深市A
					commandId = R.string.COMMAND_LAYOUT_SA;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				case 3: // 中小板
					commandId = R.string.COMMAND_LAYOUT_ZX;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				case 4: // 创业板
					commandId = R.string.COMMAND_LAYOUT_CY;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				case 5: // 沪B
					commandId = R.string.COMMAND_LAYOUT_HB;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				case 6: // 深B
					commandId = R.string.COMMAND_LAYOUT_SB;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30 );
					break;
				}
				break;
			case 1: //板块
				switch (subIndex) {
				case 0:
					commandId = R.string.COMMAND_LAYOUT_HOT;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 1:
					commandId = R.string.COMMAND_LAYOUT_ZJH;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 2:
					commandId = R.string.COMMAND_LAYOUT_ICB;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 3:
					commandId = R.string.COMMAND_LAYOUT_DY;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				}
				break;
			case 2: //港股
				switch (subIndex) {
				case 0:
					commandId = R.string.COMMAND_LAYOUT_HKZS;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestCode, requestSort, requestType);
					break;
				case 1:
					commandId = R.string.COMMAND_LAYOUT_HKZB;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 2:
					commandId = R.string.COMMAND_LAYOUT_HKCYB;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 3:
					commandId =R.string.COMMAND_LAYOUT_HCG;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 4:
					commandId = R.string.COMMAND_LAYOUT_LCG;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				case 5:
					commandId = R.string.COMMAND_LAYOUT_GQG;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				}
				break;
			case 3: //期指
				switch (subIndex) {
				case 0:
					commandId = R.string.COMMAND_LAYOUT_QZZJS;
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandId, requestBlock, requestSort, requestType, 0,30);
					break;
				default:
					break;
				}
				break;
			default:
				break;
		}
		request.setNeedRefresh(true);

		activity.addRequestToRequestCache(request);
	}

	// 点击涨跌幅
	public void onClickZdf(View view, HashMap<String, Object> viewHashMapObj) {
		if (StockRankingHomeActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObject = (HashMap<String, Object>) viewHashMapObj.get("viewHashMapObj");
			activity = (StockRankingHomeActivity) viewHashMapObj.get("activity");
			arrowprice = (ImageView) viewHashMapObject.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObject.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObject.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObject.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObject.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObject.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObject.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObject.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObject.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObject.get("arrowzuos");

			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(0);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);

			// Mode 0 sorts on field 14 and any other mode on 15; a change of field resets the
			// direction so the flip in changeRankingType yields 1.
			int btnid = stockrankingflag_zdf[subIndex][1];
			if (btnid == 0) {
				if (requestSort != 14) {
					requestType = 0;
				}
				requestSort = 14;
			} else {
				if (requestSort != 15) {
					requestType = 0;
				}
				requestSort = 15;
			}
			activity.showDialog(0);
			arrowzdf.setVisibility(0);
			//重新设置排行
			changeRankingType();
			if(requestType==1){
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
			}else{				
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
			}
		}
	}

	// 点击指标
	public void onClickHs(View view, HashMap<String, Object> viewHashMapObj) {

		if (StockRankingHomeActivity.isListViewScrollStop) {
			HashMap<String, Object> viewHashMapObject = (HashMap<String, Object>) viewHashMapObj.get("viewHashMapObj");
			View item = (View) view.getParent();
			// The clicked view's tag names the column, for example "cje"; a view without a tag
			// throws here.
			String tag = view.getTag().toString();
			arrowprice = (ImageView) viewHashMapObject.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObject.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObject.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObject.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObject.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObject.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObject.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObject.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObject.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObject.get("arrowzuos");
			arrowqzcjl = (ImageView) viewHashMapObject.get("arrowqzcjl");
			arrowzuig = (ImageView) viewHashMapObject.get("arrowzuig");
			arrowzuid = (ImageView) viewHashMapObject.get("arrowzuid");
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.INVISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);
			arrowqzcjl.setVisibility(View.INVISIBLE);
			arrowzuig.setVisibility(View.INVISIBLE);
			arrowzuid.setVisibility(View.INVISIBLE);
			// Stays on the 涨跌 arrow if the tag matches none of the branches.
			ImageView ArrowTag=arrowzd;
			// The same tag maps to different sort codes per market; for example "hs" uses 25 here
			// and 9 on the 期指 tab.
			if (mainIndex == -1|| mainIndex==0 || mainIndex == 1 || mainIndex == 2) { // 当是大盘、首页、板块、港股的时候
				// 修改所选中的指标的id值
				if ("zd".equals(tag)) {
					stockrankingflag[subIndex][1] = 0;
					arrowzd.setVisibility(0);
					ArrowTag=arrowzd;
					if (requestSort != 14) {
						requestType = 0;
					}
					requestSort = 14;
				} else if ("hs".equals(tag)) {
					stockrankingflag[subIndex][1] = 1;
					arrowhs.setVisibility(0);
					ArrowTag=arrowhs;
					if (requestSort != 25) {
						requestType = 0;
					}
					requestSort = 25;
				} else if ("cjl".equals(tag)) {
					stockrankingflag[subIndex][1] = 2;
					arrowcjl.setVisibility(0);
					ArrowTag=arrowcjl;
					if (requestSort != 5) {
						requestType = 0;
					}
					requestSort = 5;
				} else if ("cje".equals(tag)) {
					stockrankingflag[subIndex][1] = 3;
					arrowcje.setVisibility(0);
					ArrowTag=arrowcje;
					if (requestSort != 6) {
						requestType = 0;
					}
					requestSort = 6;
				} else if ("lb".equals(tag)) {
					stockrankingflag[subIndex][1] = 4;
					arrowlb.setVisibility(0);
					ArrowTag=arrowlb;
					if (requestSort != 21) {
						requestType = 0;
					}
					requestSort = 21;
				} else if ("zhangs".equals(tag)) {
					stockrankingflag[subIndex][1] = 5;
					arrowzhangs.setVisibility(0);
					ArrowTag=arrowzhangs;
					if (requestSort != 16) {
						requestType = 0;
					}
					requestSort = 16;
				} else if ("zf".equals(tag)) {
					stockrankingflag[subIndex][1] = 6;
					arrowzf.setVisibility(0);
					ArrowTag=arrowzf;
					if (requestSort != 17) {
						requestType = 0;
					}
					requestSort = 17;
				} else if ("zuos".equals(tag)) {
					stockrankingflag[subIndex][1] = 7;
					arrowzuos.setVisibility(0);
					ArrowTag=arrowzuos;
				}
			} else if (mainIndex == 3) { // 当是期指的时候
				if ("zd".equals(tag)) {
					stockrankingflag[subIndex][1] = 0;
					arrowzd.setVisibility(0);
					ArrowTag=arrowzd;
					if (requestSort != 14) {
						requestType = 0;
					}
					requestSort = 14;
				} else if ("hs".equals(tag)) {
					stockrankingflag[subIndex][1] = 1;
					arrowhs.setVisibility(0);
					ArrowTag=arrowhs;
					if (requestSort != 9) {
						requestType = 0;
					}
					requestSort = 9;
				} else if ("cjl".equals(tag)) {
					stockrankingflag[subIndex][1] = 2;
					arrowcjl.setVisibility(0);
					ArrowTag=arrowcjl;
					if (requestSort != 23) {
						requestType = 0;
					}
					requestSort = 23;
				} else if ("cje".equals(tag)) {
					stockrankingflag[subIndex][1] = 3;
					arrowcje.setVisibility(0);
					ArrowTag=arrowcje;
					if (requestSort != 30) {
						requestType = 0;
					}
					requestSort = 30;
				} else if ("lb".equals(tag)) {
					stockrankingflag[subIndex][1] = 4;
					arrowlb.setVisibility(0);
					ArrowTag=arrowlb;
					if (requestSort != 7) {
						requestType = 0;
					}
					requestSort = 7;
				} else if ("zhangs".equals(tag)) {
					stockrankingflag[subIndex][1] = 5;
					arrowzhangs.setVisibility(0);
					ArrowTag=arrowzhangs;
					if (requestSort != 8) {
						requestType = 0;
					}
					requestSort = 8;
				} else if ("zf".equals(tag)) {
					stockrankingflag[subIndex][1] = 6;
					arrowzf.setVisibility(0);
					ArrowTag=arrowzf;
					if (requestSort != 31) {
						requestType = 0;
					}
					requestSort = 31;
				} else if ("zuos".equals(tag)) {
					stockrankingflag[subIndex][1] = 7;
					arrowzuos.setVisibility(0);
					ArrowTag=arrowzuos;
					if (requestSort != 32) {
						requestType = 0;
					}
					requestSort = 32;
				} else if ("qzcjl".equals(tag)) {
					stockrankingflag[subIndex][1] = 8;
					arrowqzcjl.setVisibility(0);
					ArrowTag=arrowqzcjl;
					if (requestSort != 5) {
						requestType = 0;
					}
					requestSort = 5;
				} else if ("zuig".equals(tag)) {
					stockrankingflag[subIndex][1] = 9;
					arrowzuig.setVisibility(0);
					ArrowTag=arrowzuig;
					if (requestSort != 2) {
						requestType = 0;
					}
					requestSort = 2;
				} else if ("zuid".equals(tag)) {
					stockrankingflag[subIndex][1] = 10;
					arrowzuid.setVisibility(0);
					ArrowTag=arrowzuid;
					if (requestSort != 3) {
						requestType = 0;
					}
					requestSort = 3;
				}
			}
            	
			// The flag just stored decides below whether a new sorted request is sent.
			btnid = stockrankingflag[subIndex][1];
			// Flag 7 on the home, 大盘, 板块 and 港股 tabs shows no arrow change and sends no request;
			// on 期指 the same flag sorts by 32.
			if((mainIndex==-1|| mainIndex==0 || mainIndex == 1 || mainIndex == 2)&&btnid==7){
				//昨收不重新排序
			}else{
				ArrowTag.setVisibility(0);
				activity.showDialog(0);
				changeRankingType();			
				if(requestType==1){
					ArrowTag.setBackgroundResource(R.drawable.arrow_rfall);
				}else{				
					ArrowTag.setBackgroundResource(R.drawable.arrow_grise);
				 }
			}
		}
	}

	/**
	 * Seven rows, matching the fixed size of both flag tables; column 0 of each row is left as
	 * set.
	 */
	public static void initColumn() {
		for (int i = 0; i < 7; i++) {
			// 设置涨跌幅ID
			stockrankingflag_zdf[i][1] = 1;
			// 设置指标ID
			stockrankingflag[i][1] = 0;
		}
	}
	//对话监听
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
        // Confirming the network-error dialog clears isdialogshow and closes the activity.
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        	isdialogshow = 0;
            activity.finish();
        }
    };
	//对话框
	protected void dialog() {
	    // Builds the network-error alert on the current activity, which must already be set; its
	    // only button uses positiveButtonListener.
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setMessage("网络异常，退出排行界面 ");
	    builder.setTitle("提示");
	    builder.setPositiveButton("确 定", positiveButtonListener);
	    builder.create().show();
	    
	}

}

/*
 * Drives the ranking screen of a market-quote activity. Click handlers pick a market tab and a
 * sort column, build request contexts through SystemRequestCommand and queue them with
 * activity.addRequestToRequestCache. onDataRefeshHandle receives every response and routes it by
 * request id to the matching adapter or list. Tab and sort state lives in public static fields
 * (mainIndex, subIndex, requestBlock, requestSort, requestType, commandid), so each request
 * builder and each response filter reads the same selection. Ranked pages are merged into the
 * shared Ranking.subDataList by setDataList, which keeps list positions equal to server ranks and
 * nulls rows far from the visible window, then posts to a Handler that refreshes the adapter. The
 * watchlist in Ranking.mystockdatalist is sorted locally with the nested comparators, using the
 * column and direction held in MyStockEventImpl.
 */
package com.talrilia.news.event.implnews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.ExchangeRateDetailActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.PmdTextView;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.ExchangeRateContext;
import com.talrilia.news.data.resolver.impl.GoldDataContext;
import com.talrilia.news.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.news.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.pathanalysis.PathAnalysis;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.BaseMarket;
import com.talrilia.news.xmlpullhandler.MarketPullHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RankingEventImpl {
	/**
	 * Sub-tab index within the current main tab, taken from the second part of the tabType string.
	 * It indexes the seven-row flag tables and the seven-entry gold arrays, so values above 6 are
	 * out of range for them.
	 */
	public static int subIndex=0;
	/**
	 * Main-tab code. onItemClick sets 0 to 4 or 8 to 11 from the tab string, onClickDapan sets -1
	 * for the watchlist, and onClickDapan2 sets 6. Request building, response routing and
	 * row-click handling all branch on it.
	 */
	public static int mainIndex=6;
	/**
	 * Replaced from the parameter map by most entry points, and by onDataRefeshHandle on every
	 * response, so the Handler fields below always act on the activity stored last.
	 */
	private Ranking				activity					= null;
	/**
	 * Header arrow views, fetched again from the passed view map on each sort click; only the
	 * arrow of the active column is left visible.
	 */
	private ImageView			arrowprice;
	private ImageView			arrowzd;
	private ImageView			arrowzdf;
	private ImageView			arrowhs;
	public static Button	zdf;
	private ImageView			arrowcjl;
	private ImageView			arrowcje;
	private ImageView			arrowlb;
	private ImageView			arrowzhangs;
	private ImageView			arrowzf;
	private ImageView			arrowzuos;
	private ImageView			arrowqzcjl;
	private ImageView			arrowzuig, arrowzuid;	
	/**
	 * Block id sent with paged snapshot requests. onItemClick sets it per tab, e.g. 252 for the
	 * first A-share sub-tab, and both changeRankingType and the append path in setDataList reuse
	 * the stored value.
	 */
	public static int requestBlock=252;
	/**
	 * Direction flag sent with requests. changeRankingType flips it between 0 and 1 before each
	 * sort request, and the arrow drawable is chosen from the flipped value.
	 */
	public static int requestType=1;
	/**
	 * Column code for server-side sorting. 15 is restored on every tab change, and the header
	 * click handlers replace it, e.g. 4 for price and 14 or 15 for the change column.
	 */
	public static int requestSort=15;
	/**
	 * Comma-separated code list used in place of a block id for the Hong Kong index sub-tab, whose
	 * request carries no rank range.
	 */
	public static String requestCode;
	/**
	 * The three gold arrays are parallel and indexed by subIndex. The name goes to the path
	 * record, the value is sent as the request parameter and matched against the response pid, and
	 * the list type is handed to the gold adapter.
	 */
	public static final String[] GLOD_MAIN_ITEM_NAME = new String[]{"上海黄金交易所", "国际贵金属现货","纸黄金","实物黄金","货币贵金属","纽约商品交易所-美期金","上海期货交易所"};
	public static final String[] GLOD_MAIN_ITEM_VALUE = new String[]{"1","7","2","4","5","6","3"};
	public static final int[] Glod_MAIN_LIST_TYPE = {1,2,3,4,5,6,7};
	private int isdialogshow=0;
	/**
	 * Last column number read by onClickHs; 7 on the stock-style tabs makes it skip the request.
	 */
	private	int btnid=-1;
	/**
	 * Seven rows, one per subIndex; column 0 repeats the row index and column 1 holds the choice.
	 * initColumn resets column 1 to 1 in every row, and onClickZdf maps 0 to sort code 14 and
	 * anything else to 15.
	 */
	public static int stockrankingflag_zdf[][] = new int[][] { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 }, { 5, 1 }, { 6, 1 } };
	/**
	 * Column 1 records which header onClickHs handled, from 0 for "zd" up to 10 for "zuid";
	 * initColumn resets it to 0.
	 */
	public static int stockrankingflag[][] = new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 }, { 6, 0 } };
	public static String[] name = new String[] { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅","昨  收" };
	public static String[] qzName = new String[] { "涨  跌", "持仓量", "增  仓","昨结算","买  价","卖  价","买  量","卖  量","成交量","最  高","最  低" };
	public static String[] name_zdf = new String[] { "涨跌", "涨跌幅" };
	private Button hs;
	/**
	 * Set by changeRankingType and cleared only when setDataList appends a page. While it is true,
	 * in-window updates are skipped, so only a page appended after a sort change can refill the
	 * emptied list.
	 */
	private boolean isLockSetData=false;//是否锁定列表，不让任何人动列表
	/**
	 * One-based copies of the page's first and last ranks, used only in log text.
	 */
	private int logCrrentFirstIndex=0;
	private int logCrrentLastIndex=0;
	/**
	 * Command id of the ranking list now shown. Responses with any other id are not merged into
	 * Ranking.subDataList.
	 */
	private static int commandid;
	/**
	 * Rank bounds of the last page that caused trimming in setDataList. They are reset to 0 on a
	 * tab or sort change and sent to msgHandler, which compares them with the visible rows.
	 */
	private int dataListFirstIndexBeforeScroll=0;
	private int dataListLastIndexBeforeScroll=0;
	/**
	 * Running count of rows written or nulled, used only for log lines.
	 */
	private int deletesum;
	/**
	 * @param viewHashMap			参数
	 * @param requestID 			请求命令
	 * @param dataRefeshStatus 		请求状态
	 * @param dataList 				返回数据
	 * @param isCacheResult 		是否是缓存数据
	 */
	public void onDataRefeshHandle(final HashMap<String, Object> viewHashMap, int requestID, int dataRefeshStatus, ArrayList<?> dataList, boolean isCacheResult) {
		// The button and activity are read from the map on every response, so the activity field
		// is current even if no click handler has run yet.
		hs=(Button)viewHashMap.get("hs");
		activity = (Ranking) viewHashMap.get("activity");
		// Called before any branching, for null and non-null data alike, so network-error cleanup
		// runs whatever the request id.
		activity.networkError(requestID, dataRefeshStatus, dataList, isCacheResult);//如果网络异常，清理动画
		// A null list carries no data: the progress indicator is closed and nothing is merged.
		if (dataList == null) {
			activity.closeDialog(0);
			if (isdialogshow != 1) {
				isdialogshow = 1;
			}
			// Only a watchlist response arriving while MyStockEventImpl.isClearZXG is set empties
			// Ranking.mystockdatalist. The flag is cleared afterwards so this happens once, and
			// message 81 with arg1 0 makes msgmyHandler redraw without flipping the sort
			// direction.
			if (requestID == R.string.COMMAND_LAYOUT_ZXG && MyStockEventImpl.isClearZXG) {//自选股被清空
				Ranking.mystockdatalist.clear();
				LogUtils.d("自选股", "收到自选股!个数：["+Ranking.mystockdatalist.size()+"]");
				Message m = new Message();
				m.what = 81;
				m.arg1 = 0;
				msgmyHandler.sendMessage(m);
				MyStockEventImpl.isClearZXG = false;
			}
		} else {//不等于空赋值切换界面
			// On the first view, the index-analysis result replaces Ranking.subDataList outright,
			// and dpMsgHandler redraws if the sub list is visible. There is no return, so control
			// continues into the chain below, where the isFirstView guards send it to the final
			// else.
			if(Ranking.isFirstView && requestID==R.string.COMMAND_LAYOUT_DPFX){
				Ranking.subDataList=(ArrayList<StockDataContext>) dataList;
				Message m = new Message();
				m.what = 71;
				dpMsgHandler.sendMessage(m);
			}
			// Outer futures, forex and fund responses are parsed by MarketPullHandler into
			// BaseMarket rows before reaching the market adapter.
			if(!Ranking.isFirstView&& (requestID==R.string.NEWS_COMMAND_MARKET_ODF ||requestID==R.string.NEWS_COMMAND_MARKET_FOREX || requestID==R.string.NEWS_COMMAND_MARKET_FUND)){//外盘期货、外汇和基金
				MarketPullHandler markethandler = new MarketPullHandler();
				ArrayList<BaseMarket> marketdata = markethandler.getNewsMarket(dataList);
				activity.marketAdapter.setitems(marketdata);
				activity.marketAdapter.notifyDataSetChanged();
				activity.closeDialog(0);
			}else if(!Ranking.isFirstView && requestID==R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT){//世界行情
				activity.worldMarketAdapter.setitems(dataList);
				activity.worldMarketAdapter.notifyDataSetChanged();
				//更新提示文字
				activity.mHandler.sendEmptyMessage(7);
				activity.closeDialog(0);
			}else if(!Ranking.isFirstView && requestID==R.string.COMMAND_GOLD_REQUEST){//贵金属数据
				// Gold replies are filtered by pid inside setGoldAdapter; message 7 is still
				// posted when that filter drops them.
				setGoldAdapter(dataList);
				activity.mHandler.sendEmptyMessage(7);
			}else if (!Ranking.isFirstView && mainIndex==11 && (requestID == R.string.COMMAND_FOREX_BASECODE
					|| requestID == R.string.COMMAND_FOREX_CROSSCODE || requestID == R.string.COMMAND_FOREX_ALLCODE)) {
				// Drops a forex reply whose command does not belong to the selected sub-tab. For
				// example, a BASECODE result arriving after the user moved to subIndex 1 cannot
				// overwrite the newer tab.
				if ((requestID == R.string.COMMAND_FOREX_BASECODE && subIndex != 0)
						|| (requestID == R.string.COMMAND_FOREX_CROSSCODE && subIndex != 1)
						|| (requestID == R.string.COMMAND_FOREX_ALLCODE && subIndex != 2)) {
					return;
				}
				// flag and requestID are stored on the activity before setAdapterData receives the
				// list.
				activity.flag = 5;
				activity.requestID = requestID;
				activity.setAdapterData(dataList);
			} else {
				// Every other response ends up here, including the first-view index-analysis
				// result.
				isdialogshow=0;
				// Merging needs both the list screen and a request id equal to commandid. Pages
				// from a tab the user has left are dropped, while the id-specific handling below
				// still runs.
				if(!Ranking.isFirstView && commandid==requestID){
					setDataList(dataList);
				}
				// Cached results and any status other than -1 leave the progress indicator showing
				// until a fresh reply arrives.
				if (dataRefeshStatus == -1 && !isCacheResult) {
					activity.closeDialog(0);//消失 查询水平进度条
				}
				if(requestID == R.string.COMMAND_NEWS_PMD){
					// Stores the marquee items for PmdTextView, sets its total to the list size,
					// then logs each title.
					Utility.pmdList=(ArrayList<ServiceNewsDataContext>)dataList;
					PmdTextView.pmddatatotal = Utility.pmdList.size();
					LogUtils.d("跑马灯", "接收跑马灯数据");
					for (int i = 0; i < PmdTextView.pmddatatotal; i++) {
						LogUtils.d("跑马灯", "[" + i + "]" + Utility.pmdList.get(i).getNewstitle());
					}
					LogUtils.d("跑马灯", "接收跑马灯数据完成");
				}else if(requestID == R.string.COMMAND_LOGIN){//用户登录后请求我的收藏
					// A successful login queues a favorites fetch with the user's token straight
					// away.
					activity.addRequestToRequestCache(SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getUsertoken()));
				}else if(requestID == R.string.COMMAND_GET_MYGOODS){//我的收藏请求
					// The first element is taken as the favorites record, so this path expects at
					// least one element.
					MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
					// With no favorites on the server, the local recent-code list is used as it
					// is. The empty-list tip shows only when that list is also empty, and a
					// watchlist snapshot for the local codes is still queued with refresh on.
					if(myGoods==null || CommonUtils.isNull(myGoods.getInnercodes())){
						if(Utility.shareStockRecent==null||Utility.shareStockRecent.isEmpty()){
							activity.closeDialog(0);
							activity.showNoZXGTip();
						}
						ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent),0, 1);
						request.setNeedRefresh(true);
						activity.addRequestToRequestCache(request);
					}else{
						// Server codes are comma-separated, and each is merged into
						// Utility.shareStockRecent. synBoo then makes the next watchlist response
						// prune codes the server has no data for; this request goes out with
						// refresh off.
						String[] Innercodes= myGoods.getInnercodes().split(",");
				    	for(int index=0;index<Innercodes.length;index++){
				    		Utility.addStockRecent(Innercodes[index], Utility.shareStockRecent, false);
				    	}
				    	MyStockEventImpl.synBoo=true;
						ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent),0, 1);
						request.setNeedRefresh(false);
						activity.addRequestToRequestCache(request);
					}
				}else if (requestID == R.string.COMMAND_LAYOUT_ZXG){//自选股数据
					// The watchlist reply is cast to StockDataContext rows; clearing isClearZXG
					// here keeps a later null reply from wiping the list.
					ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
					MyStockEventImpl.isClearZXG=false;
					// Sync pass: a row whose name (attribute 4) is null, empty or the text "null"
					// has its inner code (attribute 1) removed from the recent list, and the
					// remaining codes are requested again with refresh on. Example: codes A, B and
					// C where B comes back nameless leave A and C, and the next reply, with synBoo
					// now false, is the one displayed.
					if(MyStockEventImpl.synBoo){//同步收藏。把shareStocket中没数据的去掉
						for (int index = 0; index < tempList.size(); index++) {
							StockDataContext sdc = tempList.get(index);
							String stockName = sdc.getAttributeByID(4);//返回数据中股票名称
							String innerCode = sdc.getAttributeByID(1);//内码
							if(stockName==null ||"".equals(stockName) ||"null".equals(stockName)){//找不到自选股对应的数据
								Utility.shareStockRecent.remove(innerCode);
							}
						}
						if(Utility.shareStockRecent==null||Utility.shareStockRecent.isEmpty()){
							activity.closeDialog(0);
							activity.showNoZXGTip();
						}
						ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent),0, 1);
						request.setNeedRefresh(true);
						activity.addRequestToRequestCache(request);
						MyStockEventImpl.synBoo=false;
						// Returning here keeps the pruning reply itself out of the displayed list.
						return;
					}
					// Rows are put back into server order by getIndex before msgmyHandler applies
					// any local column sort.
					arrangeDataList(tempList);//排序
					LogUtils.d("自选股", "收到自选股!个数：["+Ranking.mystockdatalist.size()+"]");
					Message m = new Message();								// new 出消息
					m.what = 81;											// 消息属性what
					m.arg1 = 0;												// 第一次请求
					msgmyHandler.sendMessage(m);// 向Handler发送消息,更新UI
				}else if(requestID == R.string.COMMAND_PMD_MARK){//处理跑马灯中的指数
					ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
					for (int ii = 0; ii < tempList.size(); ii++) {
						StockDataContext sdc = tempList.get(ii);
						String stockCode = sdc.getAttributeByID(3);
						String price = sdc.getAttributeByID(5);
						String rise = sdc.getAttributeByID(6);
						String markup = sdc.getAttributeByID(7);
						if(rise == null || "".equals(rise)){
							rise = "--";
						}
						if(markup == null || "".equals(markup)){
							markup = "--";
						}else{
							markup = markup+"%";
						}
						if(stockCode.equals("000001")){
							TextView priceH=(TextView)viewHashMap.get("markPriceH");
							TextView riseH=(TextView)viewHashMap.get("markRiseH");
							priceH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
							priceH.setText(ImageUtil.utilFuncGetPriceValue((price)));
							riseH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
							riseH.setText((rise));
						}else{
							TextView priceS=(TextView)viewHashMap.get("markPriceS");
							TextView riseS=(TextView)viewHashMap.get("markRiseS");
							priceS.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
							priceS.setText(ImageUtil.utilFuncGetPriceValue(price));
							riseS.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
							riseS.setText(rise);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 自选
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickDapan(View view, HashMap<String, Object> param) {
		// The activity is taken from the map only when none is stored yet; after that the stored
		// instance is reused.
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		// Switches to the watchlist: adapter 2, mainIndex -1 (which onSubItemClick treats as a
		// watchlist row click) and message -1 to the activity's handler. The path is then recorded
		// through PathAnalysis.
		activity.setSubListAdapter(2);
		activity.mystockadapter.changeListType();
		mainIndex=-1;
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(-1);
		PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("自选"));
	}
	
	/**
	 * 大盘2 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickDapan2(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		// Index view: mainIndex 6 makes changeRankingType request the fixed index code list under
		// COMMAND_LAYOUT_DPFX.
		activity.setSubListAdapter(0);
		activity.subAdapter.changeListType(0);
		mainIndex=6;
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(6);
		PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("大盘"));
	}
	
	/**
	 * 自选股 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickPersonalstock(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		// These tab handlers only set flagStock and post a message id to the activity's handler.
		// Stock-style tabs use flagStock 1, while futures, global assets, forex and gold use 0.
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(0);
	}

	/**
	 * 板块
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickPlate(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(1);
	}

	/**
	 * 港股 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickHongkongstock(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(2);
	}
	/**
	 * 基金 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickFund(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(9);
	}
	
	/**
	 * 债券 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickLoan(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=1;
		activity.mHandler.sendEmptyMessage(10);
	}
	
	/**
	 * 股指期货
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickIndexfutures(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=0;
		activity.mHandler.sendEmptyMessage(3);
	}

	/**
	 * 全球资产 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickQuanqiu(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=0;
		activity.mHandler.sendEmptyMessage(4);
	}

	/**
	 * 外汇 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickWaihui(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		// Forex also selects sub-list adapter 5 here, because the forex branch of onItemClick does
		// not choose an adapter.
		activity.setSubListAdapter(5);
		activity.flagStock=0;
		activity.mHandler.sendEmptyMessage(11);
	}

	/**
	 * 贵金属 
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickHuangjin(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		activity.flagStock=0;
		activity.mHandler.sendEmptyMessage(8);
	}
	
	/**
	 * 列表项点击
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onSubItemClick(View view, HashMap<String, Object> param) {
		// Rows of the global-asset and gold tabs open nothing.
		if(mainIndex==4||mainIndex==8){
			return;
		}
		if(mainIndex==-1){//自选
			activity = (Ranking) param.get("activity");
			// The watchlist position may arrive as any object, so it is parsed from its string
			// form.
			int position = Integer.valueOf(param.get("position").toString());
			String innerCode = Ranking.mystockdatalist.get(position).getAttributeByID(1);// 发送内码
			String name = Ranking.mystockdatalist.get(position).getAttributeByID(4);// 发送股票名称
			String stockCode = Ranking.mystockdatalist.get(position).getAttributeByID(3);// 发送股票代码
			String stockMark = Ranking.mystockdatalist.get(position).getAttributeByID(2);// 发送股票市场标识
	
			// The row's market flag (attribute 2) goes to setRequestParams before the command and
			// target class are read from the activity. The detail request carries inner code,
			// code, name and market from attributes 1, 3, 4 and 2.
			activity.setRequestParams(stockMark);
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode, name, stockMark);
			contxt.setNeedRefresh(true);// 表示需要更新
			activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
		}else if(mainIndex==11){
			activity = (Ranking) param.get("activity");
			int pos = Integer.valueOf(param.get("position").toString());
			// Forex rows are bounds-checked against Ranking.mlistData. They open
			// ExchangeRateDetailActivity with the currency name, code and position in a Bundle,
			// using fade transitions.
			if (Ranking.mlistData == null || pos >= Ranking.mlistData.size()) {
				return;
			}
			ExchangeRateContext erdc = Ranking.mlistData.get(pos);
			Bundle bundle = new Bundle();
			bundle.putString("currency", erdc.getName());
			bundle.putString("code", erdc.getCode());
			bundle.putInt("pos", pos);
			Intent intent = new Intent(activity, ExchangeRateDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}else{
			activity = (Ranking) param.get("activity");
			// Ranking rows cast the position straight to Integer and read the same four attributes
			// from Ranking.subDataList.
			int position = (Integer) param.get("position");
			String innerCode = Ranking.subDataList.get(position).getAttributeByID(1);// 发送内码
			String name = Ranking.subDataList.get(position).getAttributeByID(4);// 发送股票名称
			String stockCode = Ranking.subDataList.get(position).getAttributeByID(3);// 发送股票代码
			String stockMark = Ranking.subDataList.get(position).getAttributeByID(2);// 发送股票市场标识
			activity.setRequestParams(stockMark);
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode, name, stockMark);
			contxt.setNeedRefresh(true);// 表示需要更新
			activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
		}
	}
	
	/**
	 * 切换子菜单并请求对应的数据
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onItemClick(View view, HashMap<String, Object> param) {
		// Any exception while switching tabs is printed and swallowed, so no request is queued for
		// that click.
		try {
			// Header flags are reset before the tab changes, so every tab starts on the default
			// change column.
			initColumn();
			String tabType = (String) param.get("tabType");
			if (tabType != null) {
				ActivityRequestContext request = null;
				// tabType is "main_sub". For example, "2_3" gives mainIndex 2 and subIndex 3,
				// which selects block 262 and COMMAND_LAYOUT_HCG below.
				String[] indexs = tabType.split("_");
				mainIndex= Integer.valueOf(indexs[0]);
				subIndex= Integer.valueOf(indexs[1]);
				activity = (Ranking) param.get("activity");
				// Scroll-window bounds, direction and sort column go back to their defaults
				// (requestType 1, requestSort 15) before the new request is built.
				dataListFirstIndexBeforeScroll=0;
				dataListLastIndexBeforeScroll=0;
				requestType = 1;//请求类型所有准备工作
				requestSort=15;
				Ranking.initListViewItem();
				if(mainIndex==0){//大盘2
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					if(subIndex==0){//沪深A股
						requestBlock = 252;
						commandid = R.string.COMMAND_LAYOUT_HSA;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("沪深A股"));
					}else if (1==subIndex){//沪市A股
						requestBlock = 1;
						commandid = R.string.COMMAND_LAYOUT_HA;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("沪市A股"));
					}else if (2==subIndex){//深市A股
						requestBlock = 2;
						commandid = R.string.COMMAND_LAYOUT_SA;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("深市A股"));
					}
					else if (3==subIndex){//中小板
						requestBlock = 5;
						commandid = R.string.COMMAND_LAYOUT_ZX;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("中小板"));
					}
					else if (4==subIndex){//创业板
						requestBlock = 6;
						commandid = R.string.COMMAND_LAYOUT_CY;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("创业板"));
					}
					else if (5==subIndex){//沪市B股
						requestBlock = 3;
						commandid = R.string.COMMAND_LAYOUT_HB;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("沪市B股"));
					}
					else if (6==subIndex){//深市B股
						requestBlock = 4;
						commandid = R.string.COMMAND_LAYOUT_SB;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("深市B股"));
					}
					// The first page of every block-based list asks for ranks 0 to 30.
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
					request.setNeedRefresh(true);// 表示需要更新
				}else if (1==mainIndex){//板块2
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					if(subIndex==0){//热门板块
						requestBlock = 251;
						commandid = R.string.COMMAND_LAYOUT_HOT;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("热门板块"));
					}else if (1==subIndex){//证监会行业板块
						requestBlock = 248;
						commandid = R.string.COMMAND_LAYOUT_ZJH;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("证监会行业板块"));
					}else if (2==subIndex){//ICB行业板块
						requestBlock = 249;
						commandid = R.string.COMMAND_LAYOUT_ICB;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("ICB行业板块"));
					}else if (3==subIndex){//地域板块
						requestBlock = 250;
						commandid = R.string.COMMAND_LAYOUT_DY;
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("地域板块"));
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
					request.setNeedRefresh(true);// 表示需要更新
				}else if (2==mainIndex){//港股2
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					if(subIndex==0){//港股指数
						// The Hong Kong index sub-tab asks for two fixed codes through the
						// overload without a rank range; setDataList's append path reuses
						// requestCode for it.
						requestCode = "6165,6166";
						commandid = R.string.COMMAND_LAYOUT_HKZS;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestCode,requestSort, requestType);
						request.setNeedRefresh(true);// 表示需要更新
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("港股指数"));
					}else if (1==subIndex){//港股主板
						requestBlock = 259;
						commandid = R.string.COMMAND_LAYOUT_HKZB;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
						request.setNeedRefresh(true);// 表示需要更新
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("港股主板"));
					}else if (2==subIndex){//港股创业板
						requestBlock = 260;
						commandid = R.string.COMMAND_LAYOUT_HKCYB;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
						request.setNeedRefresh(true);// 表示需要更新
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("港股创业板"));
					}else if (3==subIndex){//港股红筹股
						requestBlock = 262;
						commandid = R.string.COMMAND_LAYOUT_HCG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
						request.setNeedRefresh(true);// 表示需要更新
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("港股红筹股"));
					}else if (4==subIndex){//港股蓝筹股
						requestBlock = 263;
						commandid = R.string.COMMAND_LAYOUT_LCG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
						request.setNeedRefresh(true);// 表示需要更新
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("港股蓝筹股"));
					}else if (5==subIndex){//港股国企股
						requestBlock = 261;
						commandid = R.string.COMMAND_LAYOUT_GQG;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
						request.setNeedRefresh(true);// 表示需要更新
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("港股国企股"));
					}
				}else if (3==mainIndex){//股指期货
					activity.setSubListAdapter(0);
					// Futures use list type 1 and the other ranking tabs list type 0; only sub-tab
					// 0 builds a request.
					activity.subAdapter.changeListType(1);
					switch (subIndex) {
					case 0://主力合约
						commandid = R.string.COMMAND_LAYOUT_QZZJS;
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, 0,requestSort, requestType,0, 30);
						request.setNeedRefresh(true);// 表示需要更新
						break;

					default:
						break;
					}
				}else if (4==mainIndex){//全球资产
					// Sub-tabs 0 to 4 are world-market regions using adapter 1 and
					// COMMAND_LAYOUT_WORLDMARKETCONTENT with a region code string. Sub-tabs 5 and
					// 6 use adapter 3 and the market commands, which onDataRefeshHandle routes to
					// MarketPullHandler.
					if(subIndex>4){
						activity.setSubListAdapter(3);
					}else{
						activity.setSubListAdapter(1);
						commandid = R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT;
					}
					switch (subIndex) {
					case 0://亚洲股市
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("亚洲股市行情"));
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "0");
						break;
					case 1://美洲
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("美洲股市行情"));
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "4");
						break;
					case 2://欧洲
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("欧洲股市行情"));
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "1");
						break;
					case 3://中东
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("中东股市行情"));
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "2");
						break;
					case 4://非洲
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("非洲股市行情"));
						request = SystemRequestCommand.getWorldMarketRequestContext(commandid, "3");
						break;
					case 5://外盘期货
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("外盘期货"));
						request = SystemRequestCommand.getNewsMarketRequestContext(R.string.NEWS_COMMAND_MARKET_ODF, "odf");
						break;
					case 6://基金净值
						PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath("基金净值"));
						request = SystemRequestCommand.getNewsMarketRequestContext(R.string.NEWS_COMMAND_MARKET_FUND, "fund");
						break;
					default:
						break;
					}
					// Global-asset requests are queued with refresh off.
					request.setNeedRefresh(false);// 不需要更新
				}else if (11==mainIndex) {//外汇
					// Forex sub-tabs 0, 1 and 2 map to BASECODE, CROSSCODE and ALLCODE, the same
					// mapping onDataRefeshHandle uses to drop mismatched replies.
					switch (subIndex) {
					case 0:// 本币----美元
						request = SystemRequestCommand.getNewsMarketRequestContext(R.string.COMMAND_FOREX_BASECODE, "303");
						break;
					case 1:// 套盘----交叉
						request = SystemRequestCommand.getNewsMarketRequestContext(R.string.COMMAND_FOREX_CROSSCODE, "304");
						break;
					case 2:// 所有货币
						request = SystemRequestCommand.getNewsMarketRequestContext(R.string.COMMAND_FOREX_ALLCODE, "302");
						break;
					default:
						break;
					}
					request.setNeedRefresh(true);// 表示需要更新
				}else if (8==mainIndex){//贵金属请求
					activity.setSubListAdapter(4);
					// Gold: the path name and the request value both come from the parallel arrays
					// at subIndex.
					PathAnalysis.setCurrentPath(activity, Utility.systemConnection, PathAnalysis.getRankingPath(GLOD_MAIN_ITEM_NAME[subIndex]));
					request = SystemRequestCommand.getGoldDataRequestContext(R.string.COMMAND_GOLD_REQUEST, GLOD_MAIN_ITEM_VALUE[subIndex]);
					// Both gold adapters are reset, and gold_sortType is set to -1 so
					// setGoldAdapter does not re-apply an old sort. The non-refreshing adapter
					// gets an empty list of the new type before the reply arrives.
					if(activity.goldDataListAdapter_refresh!=null){
						activity.goldDataListAdapter_refresh.reset();
					}
					if(activity.goldDataListAdapter_no_refresh!=null){
						activity.goldDataListAdapter_no_refresh.reset();
					}
					activity.gold_sortType = -1;
					activity.goldDataListAdapter_no_refresh.setItems(Glod_MAIN_LIST_TYPE[subIndex], new ArrayList<GoldDataContext>());
					activity.goldlist_refresh.showListView();
					Util.setMill(activity, false);
				}else if (9==mainIndex){//基金
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					// Fund and bond sub-tabs only choose block and command; the request has the
					// same shape as on the stock tabs.
					switch (subIndex) {
					case 0://封闭式
						requestBlock = 8;
						commandid = R.string.COMMAND_FUND_CLOSE;
						break;
					case 1://开放式
						requestBlock = 9;
						commandid = R.string.COMMAND_FUND_OPEN;
						break;
					default:
						break;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
					request.setNeedRefresh(true);// 表示需要更新
				}else if (10==mainIndex){//债券
					activity.setSubListAdapter(0);
					activity.subAdapter.changeListType(0);
					switch (subIndex) {
					case 0://国债
						requestBlock = 11;
						commandid = R.string.COMMAND_BOND_COUNTRY;
						break;
					case 1://企债
						requestBlock = 12;
						commandid = R.string.COMMAND_BOND_ENTERPRISE;
						break;
					case 2://可转债
						requestBlock = 14;
						commandid = R.string.COMMAND_BOND_CONVERT;
						break;
					default:
						break;
					}
					request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,0, 30);
					request.setNeedRefresh(true);// 表示需要更新
				}
				activity.addRequestToRequestCache(request);
				// The sub adapter's change-column sort is reset only for ranking tabs; watchlist,
				// global assets, gold and forex keep theirs.
				if(mainIndex != -1 && mainIndex !=4 && mainIndex!=8 && mainIndex !=11){
					if(activity.subAdapter!=null){
						activity.subAdapter.resetZdfSort();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void arrangeDataList(ArrayList<StockDataContext> tempList) {
		// Sorts by server rank (getIndex) and copies the rows into the shared watchlist; a null or
		// empty input leaves the current list untouched.
		if (tempList != null && tempList.size() > 0) {
			Collections.sort(tempList, new StockComparatorByIndex());
			if (Ranking.mystockdatalist != null) {
				Ranking.mystockdatalist.clear();
			}
			Ranking.mystockdatalist.addAll(tempList);
		}
	}
	
	private void setDataList(ArrayList<?> dataList) {
		// An empty page only closes the progress indicator; no message is posted.
		if(dataList.size()==0){
			activity.closeDialog(0);
		}else{
			// Page bounds are the server ranks of its first and last rows, counted from 0, and
			// list positions are kept equal to those ranks.
			int dataListFirstIndex = ((StockDataContext) dataList.get(0)).getIndex();
			logCrrentFirstIndex=dataListFirstIndex+1;
			int dataListLastIndex = ((StockDataContext) dataList.get(dataList.size()-1)).getIndex();
			logCrrentLastIndex=dataListLastIndex+1;
			// Merges only if the page overlaps the visible rows widened by 5 on each side.
			// Example: firstItem 40 and ItemCount 10 with a page of ranks 20 to 50 gives 40 <= 55
			// and 50 >= 15, so it merges. A page of 0 to 30 while the user is at 100 fails 100 <=
			// 35 and is dropped without touching the adapter.
			if(Ranking.firstItem<=dataListLastIndex+5&&(Ranking.ItemCount+Ranking.firstItem)>=dataListFirstIndex-5){//扩充上下限，保证预刷新的5条也不会被删除
				LogUtils.d("行情中心", "刷新...");
			}else{
				LogUtils.d("行情中心", "停止刷新");
				return;
			}
			
			// The total count carried by the first row is published to Utility.StockAccount.
			Utility.StockAccount=((StockDataContext) dataList.get(0)).getTotal();
			int currentDatalistLength=Ranking.subDataList.size();
			// If the list already reaches the page start, rows are written in place and positions
			// at or past the end are added. Example: list size 30 with ranks 20 to 50 sets 20 to
			// 29 and adds 30 to 50. Exceptions on single rows are ignored.
			if(currentDatalistLength>dataListFirstIndex){//处理刷新数据业务
					deletesum=0;
					for(int index=dataListFirstIndex;index<=dataListLastIndex;index++){
						try{
							// While the list is locked after a sort change nothing is written, but
							// the counter still increments.
							if(!isLockSetData){//如果未锁定列表，就改动
								if(Ranking.subDataList.size()>index){
									Ranking.subDataList.set(index, (StockDataContext) dataList.get(index-dataListFirstIndex));
								}else{
									Ranking.subDataList.add(index, (StockDataContext) dataList.get(index-dataListFirstIndex));
								}
							}
							deletesum++;
						}catch(Exception e){
						}
					}
					LogUtils.d("涨跌排行", "刷新：currenttab："+mainIndex+"dataListFirstIndex:"+logCrrentFirstIndex+"dataListLastIndex："+logCrrentLastIndex+"个数："+deletesum);
					// When either page bound has moved by more than 3 since the last trim, rows
					// before and after the page are set to null rather than removed. The list
					// keeps its length, so later ranks stay at their positions. Example: bounds 0
					// to 30 followed by a page of 40 to 70 nulls rows 0 to 39 and 71 to the end.
					if(Math.abs(dataListFirstIndexBeforeScroll-dataListFirstIndex)>3||Math.abs(dataListLastIndexBeforeScroll-dataListLastIndex)>3){
						dataListFirstIndexBeforeScroll=dataListFirstIndex;
						dataListLastIndexBeforeScroll=dataListLastIndex;
						deletesum=0;
						for(int index=0;index<dataListFirstIndexBeforeScroll;index++){//清除上限外的数据
							try{
								Ranking.subDataList.set(index, null);
								deletesum++;
							}catch(Exception e){
							}
						}
						logCrrentFirstIndex--;//显示的排名
						LogUtils.d("行情中心", "清空小于上限的数据：currenttab："+mainIndex+"起始：1终止:"+logCrrentFirstIndex+"个数："+deletesum);
						int currentdatalistLength=Ranking.subDataList.size();
						deletesum=0;
						for(int index=dataListLastIndexBeforeScroll+1;index<currentdatalistLength;index++){//清除下限外的数据
							try{
								Ranking.subDataList.set(index, null);
								deletesum++;
							}catch(Exception e){
							}
						}
						int logindex=logCrrentLastIndex+1;//显示的排名
						LogUtils.d("行情中心", "清空大于下限的数据：currenttab："+mainIndex+"起始："+logindex+"终止:"+currentdatalistLength+"个数："+deletesum);
					}
			}else{//返回数据的起始位置不在当前列表内，追加到列表末尾
				// A page starting past the current end is appended whole and the lock is lifted.
				// If the user has scrolled away from the top, a request for the visible range is
				// queued right away.
				isLockSetData=false;
				Ranking.subDataList.addAll((Collection<? extends StockDataContext>) dataList);
				LogUtils.d("行情中心", "添加更多currenttab:"+mainIndex+"dataListFirstIndex"+dataListFirstIndex+"currentDatalistLength"+currentDatalistLength);
				if(Ranking.firstItem!=0){
					ActivityRequestContext request=null;
					// This local commandid shadows the static field, which keeps its value. The
					// command is rebuilt from mainIndex and subIndex with the same mapping as
					// onItemClick.
					int commandid = 0;
					switch (mainIndex) {
					case 0://沪深a股
						switch (subIndex) {
						case 0:
							commandid = R.string.COMMAND_LAYOUT_HSA;
							break;
						case 1://沪市A股
							commandid = R.string.COMMAND_LAYOUT_HA;
							break;
						case 2://深市A股
							commandid = R.string.COMMAND_LAYOUT_SA;
							break;
						case 3://中小板
							commandid = R.string.COMMAND_LAYOUT_ZX;
							break;
						case 4://创业板
							commandid = R.string.COMMAND_LAYOUT_CY;
							break;
						case 5://沪市B股
							commandid = R.string.COMMAND_LAYOUT_HB;
							break;
						case 6://深市B股
							commandid = R.string.COMMAND_LAYOUT_SB;
							break;
						default:
							break;
						}
						// The rank range comes from Ranking.setFirstRefreshItem and
						// setLastRefreshItem applied to firstItem and firstItem+ItemCount, with 1
						// added to the upper bound.
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,
								Ranking.setFirstRefreshItem(Ranking.firstItem),Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1);
						break;
					case 1://板块
						switch (subIndex) {
						case 0://热门板块
							commandid = R.string.COMMAND_LAYOUT_HOT;
							break;
						case 1://证监会行业板块
							commandid = R.string.COMMAND_LAYOUT_ZJH;
							break;
						case 2://ICB行业板块
							commandid = R.string.COMMAND_LAYOUT_ICB;
							break;
						case 3://地域板块
							commandid = R.string.COMMAND_LAYOUT_DY;
							break;
						default:
							break;
						}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,
								Ranking.setFirstRefreshItem(Ranking.firstItem),Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1);
						break;
					case 2://港股
						switch (subIndex) {
						case 0://港股指数
							commandid = R.string.COMMAND_LAYOUT_HKZS;
							break;
						case 1://港股主板
							commandid = R.string.COMMAND_LAYOUT_HKZB;
							break;
						case 2://港股创业板
							commandid = R.string.COMMAND_LAYOUT_HKCYB;
							break;
						case 3://港股红筹股
							commandid = R.string.COMMAND_LAYOUT_HCG;
							break;
						case 4://港股蓝筹股
							commandid = R.string.COMMAND_LAYOUT_LCG;
							break;
						case 5://港股国企股
							commandid = R.string.COMMAND_LAYOUT_GQG;
							break;
						default:
							break;
						}
						// The Hong Kong index sub-tab keeps using the fixed code list without a
						// range.
						if(commandid==R.string.COMMAND_LAYOUT_HKZS){
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestCode, requestSort,requestType);
						}else{
							request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort, requestType,
								Ranking.setFirstRefreshItem(Ranking.firstItem),Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1);
						}
						break;
					case 3://期货
						switch (subIndex) {
						case 0://主力合约
							commandid = R.string.COMMAND_LAYOUT_QZZJS;
							break;
						default:
							break;
						}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, 0, requestSort,requestType,
								Ranking.setFirstRefreshItem(Ranking.firstItem),Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1);
						break;
					case 9://基金
						switch (subIndex) {
						case 0://封闭式
							commandid = R.string.COMMAND_FUND_CLOSE;
							break;
						case 1://开放式
							commandid = R.string.COMMAND_FUND_OPEN;
							break;
						default:
							break;
						}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort,requestType,
								Ranking.setFirstRefreshItem(Ranking.firstItem),Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1);
						break;
					case 10:{//债券
						switch (subIndex) {
						case 0://国债
							commandid = R.string.COMMAND_BOND_COUNTRY;
							break;
						case 1://企债
							commandid = R.string.COMMAND_BOND_ENTERPRISE;
							break;
						case 2://可转债
							commandid = R.string.COMMAND_BOND_CONVERT;
							break;
						default:
							break;
						}
						request = SystemRequestCommand.getMultiSnapShotRequestContext(commandid, requestBlock,requestSort,requestType,
								Ranking.setFirstRefreshItem(Ranking.firstItem),Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1);
						break;
					}
					default:
						break;
					}
					LogUtils.d("stockranking", "添加更多之后请求的刷新firstVItem:"+Ranking.firstItem+"lastVItem:"+(Ranking.firstItem+Ranking.ItemCount)
							+"刷新上限："+Ranking.setFirstRefreshItem(Ranking.firstItem)+"刷新下限："+(Ranking.setLastRefreshItem(Ranking.firstItem+Ranking.ItemCount)+1));
					request.setNeedRefresh(true);// 表示需要更新
					activity.addRequestToRequestCache(request);
				}
			}
			// The posted bounds are the kept window with 1 added to the upper one; msgHandler
			// decides on its looper whether to push the list to the adapter.
			Message m = new Message();
			Bundle data = new Bundle();
			data.putInt("dataListFirstIndexBeforeScroll", dataListFirstIndexBeforeScroll);
			data.putInt("dataListLastIndexBeforeScroll", dataListLastIndexBeforeScroll+1);
			m.setData(data);
			msgHandler.sendMessage(m);
		}
	}
	
	Handler dpfxmsgHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {//消息类型
			try{
				// Message 71 pushes Ranking.subDataList to the sub adapter without a visibility
				// check. The progress indicator is closed for any message, and exceptions are
				// ignored.
				switch (msg.what) {
				case 71://刷新界面
					activity.subAdapter.setitems(Ranking.subDataList);
					activity.subAdapter.notifyDataSetChanged();
					break;
				}
				activity.closeDialog(0);
			}catch(Exception e){
			}
			super.handleMessage(msg);
		}
	};
	
	Handler msgHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {//消息类型
			Bundle data = msg.getData();
			// These locals shadow the fields of the same name and carry the values set when the
			// message was posted.
			int dataListFirstIndexBeforeScroll = data.getInt("dataListFirstIndexBeforeScroll");
			int dataListLastIndexBeforeScroll = data.getInt("dataListLastIndexBeforeScroll");
			// Skips the adapter update when the visible rows reach outside the kept window, since
			// rows there may be null. Example: a window of 40 to 71 with firstItem 35 gives 35 <
			// 40, so only the progress indicator is closed.
			if(Ranking.firstItem<dataListFirstIndexBeforeScroll || (Ranking.firstItem+Ranking.ItemCount)>dataListLastIndexBeforeScroll){//如果两次滚动跨越了刚接收到的数据部分不进行更新
				LogUtils.d("行情中心", "更新异常返回");
				activity.closeDialog(0);
			}else{
				LogUtils.d("行情中心", "更新");
				try{
					// The adapter is refreshed only while the sub list is visible, so a reply
					// arriving after a switch to another view leaves it alone.
					if(activity.mSubList.getVisibility()==View.VISIBLE){
						activity.subAdapter.setitems(Ranking.subDataList);
						activity.subAdapter.notifyDataSetChanged();
					}
					activity.closeDialog(0);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
	private Handler  msgmyHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {//消息类型
			try{
				// Message 81 re-sorts and redraws the watchlist through changeRankingType(int,
				// int), where arg1 1 flips the direction first. The progress indicator is closed
				// on success and on failure.
				switch (msg.what) {
				case 81://刷新界面
					changeRankingType(MyStockEventImpl.sortType, msg.arg1);
					break;
				}
				activity.closeDialog(0);
			}catch(Exception e){
				e.printStackTrace();
				activity.closeDialog(0);
			}
			super.handleMessage(msg);
		}
	};
	
	Handler dpMsgHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {//消息类型
			try{
				if(activity.mSubList.getVisibility()==View.VISIBLE){//如果切换了父级菜单。就不在刷新层级以下界面
					activity.subAdapter.setitems(Ranking.subDataList);
					activity.subAdapter.notifyDataSetChanged();
				}
				activity.closeDialog(0);
			}catch(Exception e){
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	
	public void setGoldAdapter(ArrayList<?> dataList) {
		// Null or empty gold data is ignored, leaving the progress indicator as it is.
		if (dataList == null || dataList.isEmpty()){
			return;
		}
		GoldDataContext gdc = (GoldDataContext)dataList.get(0);
		// A reply is shown only if its pid equals GLOD_MAIN_ITEM_VALUE[subIndex]; a reply for a
		// gold tab the user has left just closes the progress indicator.
		if (!GLOD_MAIN_ITEM_VALUE[subIndex].equals(gdc.getPid())) {//根据当前菜单显示子目录所对应的pid和数据包中的pid对比，相同则显示否则隐藏刷新动画
			activity.closeDialog(0);//消失 查询水平进度条
			return;
		}
		// The list is stored on the activity before any sort or redraw.
		activity.goldlistData = (List<GoldDataContext>) dataList;
		
		boolean isSort = false;
		// Only sub-tab 6 re-applies the user's chosen gold sort, and only when gold_sortType is
		// not -1; otherwise message 100 goes to the activity's handler.
		if (subIndex == 6) {//如果贵金属界面时上海期货则执行下列代码
			if (activity.gold_sortType != -1) {
				activity.sort(activity.gold_sortType, activity.gold_requestType);
				isSort = true;
			}
		}
		if (!isSort) {
			activity.mHandler.sendEmptyMessage(100);
		}
	}
	
	/**
	 * 价格排序
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickPrice(View view, HashMap<String, Object> param) {
		// Sort clicks are ignored while the list is scrolling.
		if(Ranking.isListViewScrollStop){//如果line已经不在滚动才允许设置
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");// 获取对象
			activity = (Ranking) param.get("activity");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice"); //箭头控件的处理，用于控制箭头显示状态
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
	
			// Only the price arrow stays visible.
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
			// Picking price after another column sets requestType to 0, so the flip in
			// changeRankingType sends 1 and shows arrow_rfall. A second click on price flips to 0
			// and shows arrow_grise.
			if (requestSort != 4) {
				requestType = 0;
			}
			requestSort = 4; //requestSort 请求参数的排序方式
			activity.showDialog(0);// 显示 查询水平进度条
			// Must run before the arrow is chosen, because it flips requestType.
			changeRankingType();// 请求排序的具体处理
			if (requestType == 1) {
				arrowprice.setBackgroundResource(R.drawable.arrow_rfall);	
			} else {
				arrowprice.setBackgroundResource(R.drawable.arrow_grise);	
			}
		}
	}
	
	/**
	 * 切换升降序并重新请求当前列表
	 */
	public void changeRankingType() {
		// Locks first so pages from the previous order cannot refill the list. It then flips the
		// direction, resets the window and empties the list.
		isLockSetData=true;//改动类型时直接锁死列表
		if (requestType == 0) {
			requestType = 1;
		} else {
			requestType = 0;
		}
		ActivityRequestContext request=null;
		Ranking.initListViewItem();
		dataListFirstIndexBeforeScroll=0;
		dataListLastIndexBeforeScroll=0;
		// removeAll on itself empties the same list instance the adapter holds, and the adapter is
		// told at once so old rows vanish before the reply.
		Ranking.subDataList.removeAll(Ranking.subDataList);//排序时清除列表
		activity.subAdapter.setitems(Ranking.subDataList);
		activity.subAdapter.notifyDataSetChanged();
		// Each case requests ranks 0 to 30 of the current list with the new sort. Case 6 asks for
		// a fixed index code list and the Hong Kong index sub-tab asks for requestCode, both
		// without a range.
		switch (mainIndex) {
		case 0://沪深a股
			switch (subIndex) {
			case 0://沪深a股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA, requestBlock,requestSort, requestType,0, 30);
				break;
			case 1://沪市A股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA, requestBlock,requestSort, requestType,0, 30);
				break;
			case 2://深市A股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA, requestBlock,requestSort, requestType,0, 30);
				break;
			case 3://中小板分类
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX, requestBlock,requestSort, requestType,0, 30);
				break;
			case 4://创业板
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY, requestBlock,requestSort, requestType,0, 30);
				break;
			case 5://沪市B股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB, requestBlock,requestSort, requestType,0, 30);
				break;
			case 6://深市B股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB, requestBlock,requestSort, requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 1://板块
			switch (subIndex) {
			case 0://热门板块
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT, requestBlock,requestSort, requestType,0, 30);
				break;
			case 1://证监会行业板块
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH, requestBlock,requestSort, requestType,0, 30);
				break;
			case 2://ICB行业板块
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB, requestBlock,requestSort, requestType,0, 30);
				break;
			case 3://地域板块
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY, requestBlock,requestSort, requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 2://港股
			switch (subIndex) {
			case 0://港股指数
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS, requestCode, requestSort,requestType);
				break;
			case 1://港股主板
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB, requestBlock,requestSort, requestType,0, 30);
				break;
			case 2://港股创业板
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB, requestBlock,requestSort, requestType,0, 30);
				break;
			case 3://港股红筹股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG, requestBlock,requestSort, requestType,0, 30);
				break;
			case 4://港股蓝筹股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG, requestBlock,requestSort, requestType,0, 30);
				break;
			case 5://港股国企股
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG, requestBlock,requestSort, requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 3://股指期货
			switch (subIndex) {
			case 0://主力合约
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS, 0,requestSort, requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 6://大盘涨跌
			request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX,"2318,2185,2131,2213,2121,2295,2296",requestSort, requestType);
			break;
		case 9://基金
			switch (subIndex) {
			case 0://封闭式
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_CLOSE, requestBlock,requestSort, requestType,0, 30);
				break;
			case 1://开放式
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_FUND_OPEN, requestBlock,requestSort, requestType,0, 30);
				break;
			default:
				break;
			}
			break;
		case 10:{//债券
			switch (subIndex) {
			case 0://国债
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_COUNTRY, requestBlock,requestSort, requestType,0, 30);
				break;
			case 1://企债
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_ENTERPRISE, requestBlock,requestSort, requestType,0, 30);
				break;
			case 2://可转债
				request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_BOND_CONVERT, requestBlock,requestSort, requestType,0, 30);
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
		// Queued with refresh on; the reply comes back through onDataRefeshHandle.
		request.setNeedRefresh(true);// 表示需要更新
		activity.addRequestToRequestCache(request);
	}

	/**
	 * 涨跌幅排序
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickZdf(View view, HashMap<String, Object> param) {
		if(Ranking.isListViewScrollStop){//如果line已经不在滚动才允许设置
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");// 获取对象
			activity = (Ranking) param.get("activity");
			arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
			arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
			arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
			arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
			arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
			arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
			arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
			arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
			arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
			arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
			// 箭头状态恢复初始化
			arrowprice.setVisibility(View.INVISIBLE);
			arrowzdf.setVisibility(View.VISIBLE);
			arrowzd.setVisibility(View.INVISIBLE);
			arrowhs.setVisibility(View.INVISIBLE);
			arrowcjl.setVisibility(View.INVISIBLE);
			arrowcje.setVisibility(View.INVISIBLE);
			arrowlb.setVisibility(View.INVISIBLE);
			arrowzhangs.setVisibility(View.INVISIBLE);
			arrowzf.setVisibility(View.INVISIBLE);
			arrowzuos.setVisibility(View.INVISIBLE);
			// Reads the per-subIndex flag into a local that shadows the field: 0 sorts by code 14
			// and anything else by 15. After initColumn every row holds 1, so 15 is used.
			int btnid = stockrankingflag_zdf[subIndex][1];
			if (btnid == 0) {// 判断涨跌幅或者涨跌点
				// Switching column resets requestType to 0 so that the flip sends 1.
				if (requestSort != 14) { // 切换排序列时恢复为降序
					requestType = 0;
				}
				requestSort = 14;
			} else {
				if (requestSort != 15) {
					requestType = 0;
				}
				requestSort = 15;
			}
			activity.showDialog(0);// 显示 查询水平进度条
			arrowzdf.setVisibility(View.VISIBLE);
			changeRankingType();
			// The drawable follows requestType as flipped by changeRankingType.
			if (requestType == 1) {
				arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);	
			} else {
				arrowzdf.setBackgroundResource(R.drawable.arrow_grise);	
			}
		}
	}

	/**
	 *各种排序
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickHs(View view, HashMap<String, Object> param) {
		if(Ranking.isListViewScrollStop){//如果line已经不在滚动才允许设置
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param.get("viewHashMapObj");// 获取对象
			View parent = (View) view.getParent();
			// The clicked header's tag names the column; "zuos" returns before any arrow changes,
			// so that column never starts a sort.
			String viewObj=view.getTag().toString();
			if("zuos".equals(viewObj)){//昨收不参与排序
				return;
			}else{
				arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
				arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
				arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
				arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
				arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
				arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
				arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
				arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
				arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
				arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
				arrowqzcjl = (ImageView) viewHashMapObj.get("arrowqzcjl");
				arrowzuig = (ImageView) viewHashMapObj.get("arrowzuig");
				arrowzuid = (ImageView) viewHashMapObj.get("arrowzuid");
				
				// All thirteen arrows are hidden and then the chosen one is shown; tempArrow stays
				// arrowzd for a tag no branch matches.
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
				ImageView tempArrow=arrowzd;
				// Stock-style tabs (6, 0, 1, 2, 9, 10) map tags to one set of sort codes, e.g.
				// "hs" to 25 and "cjl" to 5. Each branch records the column number in
				// stockrankingflag and resets requestType to 0 when the column changes.
				if (mainIndex==6||mainIndex==0||mainIndex==1||mainIndex==2||mainIndex==9||mainIndex==10) {
					if ("zd".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 0;
						arrowzd.setVisibility(View.VISIBLE);
						tempArrow=arrowzd;
						if (requestSort != 14) { 	// 切换排序列时恢复为降序
							requestType = 0;
						}
						requestSort = 14;
					} else if ("hs".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 1;
						arrowhs.setVisibility(View.VISIBLE);
						tempArrow=arrowhs;
						if (requestSort != 25) {
							requestType = 0;
						}
						requestSort = 25;
					} else if ("cjl".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 2;
						arrowcjl.setVisibility(View.VISIBLE);
						tempArrow=arrowcjl;
						if (requestSort != 5) {
							requestType = 0;
						}
						requestSort = 5;
					} else if ("cje".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 3;
						arrowcje.setVisibility(View.VISIBLE);
						tempArrow=arrowcje;
						if (requestSort != 6) {
							requestType = 0;
						}
						requestSort = 6;
					} else if ("lb".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 4;
						arrowlb.setVisibility(View.VISIBLE);
						tempArrow=arrowlb;
						if (requestSort != 21) {
							requestType = 0;
						}
						requestSort = 21;
					} else if ("zhangs".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 5;
						arrowzhangs.setVisibility(View.VISIBLE);
						tempArrow=arrowzhangs;
						if (requestSort != 16) {
							requestType = 0;
						}
						requestSort = 16;
					} else if ("zf".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 6;
						arrowzf.setVisibility(View.VISIBLE);
						tempArrow=arrowzf;
						if (requestSort != 17) {
							requestType = 0;
						}
						requestSort = 17;
					} else if ("zuos".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 7;
						arrowzuos.setVisibility(View.VISIBLE);
						tempArrow=arrowzuos;
					}
				} else if (mainIndex==3) {
					if ("zd".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 0;
						arrowzd.setVisibility(View.VISIBLE);
						tempArrow=arrowzd;
						if (requestSort != 14) { // 切换排序列时恢复为降序
							requestType = 0;
						}
						requestSort = 14;
					} else if ("hs".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 1;
						arrowhs.setVisibility(View.VISIBLE);
						tempArrow=arrowhs;
						if (requestSort != 9) {
							requestType = 0;
						}
						requestSort = 9;
					} else if ("cjl".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 2;
						arrowcjl.setVisibility(View.VISIBLE);
						tempArrow=arrowcjl;
						if (requestSort != 23) {
							requestType = 0;
						}
						requestSort = 23;
					} else if ("cje".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 3;
						arrowcje.setVisibility(View.VISIBLE);
						tempArrow=arrowcje;
						if (requestSort != 30) {
							requestType = 0;
						}
						requestSort = 30;
					} else if ("lb".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 4;
						arrowlb.setVisibility(View.VISIBLE);
						tempArrow=arrowlb;
						if (requestSort != 7) {
							requestType = 0;
						}
						requestSort = 7;
					} else if ("zhangs".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 5;
						arrowzhangs.setVisibility(View.VISIBLE);
						tempArrow=arrowzhangs;
						if (requestSort != 8) {
							requestType = 0;
						}
						requestSort = 8;
					} else if ("zf".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 6;
						arrowzf.setVisibility(View.VISIBLE);
						tempArrow=arrowzf;
						if (requestSort != 31) {
							requestType = 0;
						}
						requestSort = 31;
					} else if ("zuos".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 7;
						arrowzuos.setVisibility(View.VISIBLE);
						tempArrow=arrowzuos;
						if (requestSort != 32) {
							requestType = 0;
						}
						requestSort = 32;
					}else if ("qzcjl".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 8;
						arrowqzcjl.setVisibility(View.VISIBLE);
						tempArrow=arrowqzcjl;
						if (requestSort != 5) {
							requestType = 0;
						}
						requestSort = 5;
					} else if ("zuig".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 9;
						arrowzuig.setVisibility(View.VISIBLE);
						tempArrow=arrowzuig;
						if (requestSort != 2) {
							requestType = 0;
						}
						requestSort = 2;
					} else if ("zuid".equals(viewObj)) {
						stockrankingflag[subIndex][1] = 10;
						arrowzuid.setVisibility(View.VISIBLE);
						tempArrow=arrowzuid;
						if (requestSort != 3) {
							requestType = 0;
						}
						requestSort = 3;
					}
				}
				// Column 7 on stock-style tabs skips the request. Every other case shows the
				// arrow, flips the direction through changeRankingType and picks the drawable from
				// the new requestType.
				btnid = stockrankingflag[subIndex][1];
				if ((mainIndex==6||mainIndex==0||mainIndex==1||mainIndex==2||mainIndex==9||mainIndex==10) && btnid ==7) {
				} else {
					tempArrow.setVisibility(View.VISIBLE);
					activity.showDialog(0);// 显示 查询水平进度条
					changeRankingType();
					if (requestType == 1) {
						tempArrow.setBackgroundResource(R.drawable.arrow_rfall);	
					} else {
						tempArrow.setBackgroundResource(R.drawable.arrow_grise);	
					}
				}
			}
		}
	}

	/**
	 * 初始化涨跌幅表头设计 ---"涨跌"
	 */
	public static void initColumn() {
		// Resets all seven rows, one per subIndex, of both flag tables.
		for (int index = 0; index < 7; index++) {
			stockrankingflag_zdf[index][1] = 1;
			stockrankingflag[index][1] = 0;
		}
	}
	
	protected void dialog() {
		// Builds a notice dialog whose confirm button runs positiveButtonListener, which dismisses
		// it and finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("网络异常，退出排行界面 ");
		builder.setTitle("提示");
		builder.setPositiveButton("确 定",positiveButtonListener); 
		builder.create().show();
	}
	
	/**
	 * 用于点击网络异常请求后，确定退出逻辑
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// isdialogshow is cleared before the activity finishes.
			isdialogshow=0;
			activity.finish();
		}
	};
	
	/**
	 * 返回首页按钮
	 * @param view
	 * @param param
	 */
	public void onClickBack(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (Ranking) param.get("activity");
		}
		// Back acts only away from the first view: it closes the progress indicator and asks the
		// activity to rebuild its first view.
		if(!Ranking.isFirstView){//如果不是首页，点击返回事件，则返回到首页
			activity.closeDialog(0);
			activity.initFirstView();
		}
	}
	
	/**
	 * 搜索按钮
	 * @param view
	 * @param param
	 */
	public void onClickSearch(View view, HashMap<String, Object> param) {
		// Opens LocalSearchActivity, passing the boolean argument to moveNextActivity as it is.
		activity = (Ranking) param.get("activity");
		activity.moveNextActivity(LocalSearchActivity.class, true,Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * 添加自选按钮
	 * @param view
	 * @param param	movenext method parameter
	 */
	public void onClickFirstbtn(View view, HashMap<String, Object> param) {
		// Uses a local of type NewsMenuBasicActivity, so the stored Ranking field is not touched.
		NewsMenuBasicActivity activity = (NewsMenuBasicActivity) param.get("activity");
		activity.moveNextActivity(MyStockEdit.class, null, Utility.DEFAULT_MOVETYEP);
	}
	
	/**
	 * requestType:表示请求数据的类型。0表示跌（降序），1表示涨（升序）
	 */
	class StockComparator implements Comparator<StockDataContext> {
		/**
		 * The sort code comes from MyStockEventImpl.sortType. The direction is read from the
		 * static MyStockEventImpl.requestType at compare time, so changing it before
		 * Collections.sort reverses the order.
		 */
		private int sortType = -1;
		StockComparator(int type) {
			sortType = type;
		}
		
		@Override
		public int compare(StockDataContext stockCox1, StockDataContext stockCox2) {		
			if (stockCox1 == null || stockCox2 == null ) {
				return 1;
			}
			int i = 0;
			// Codes 2 and 3 compare unit-suffixed strings from attributes 9 and 16 through
			// calculateCj.
			if (sortType == 2 || sortType == 3) {
				String data1 = null;
				String data2 = null;
				if (sortType == 2) {
					data1 = stockCox1.getAttributeByID(9);
					data2 = stockCox2.getAttributeByID(9);
				} else {
					data1 = stockCox1.getAttributeByID(16);
					data2 = stockCox2.getAttributeByID(16);
				}
				i = calculateCj(data1, data2, MyStockEventImpl.requestType);
			} else {
				int stockID = 0;
				// Other codes pick the attribute to parse as a float, e.g. -1 uses attribute 7 and
				// -2 uses attribute 5; an unlisted code leaves stockID at 0.
				switch (sortType) {
				case 7:
					stockID = 40;
					break;
				case 6:
					stockID = 19;
					break;
				case 0:
					stockID = 6;
					break;
				case 1:
					stockID = 8;
					break;
				case -1:
					stockID = 7;
					break;
				case 4:
					stockID = 17;
					break;
				case 5:
					stockID = 18;
					break;
				case -2:
					stockID = 5;
					break;
				default:
					break;
				}
				float p1 = 0.0f;
				float p2 = 0.0f;
				String str1 = stockCox1.getAttributeByID(stockID);
				String str2 = stockCox2.getAttributeByID(stockID);
				// An empty string counts as 0.
				if (!"".equals(str1)) {
					p1 = Float.parseFloat(str1);
				}
				if (!"".equals(str2)) {
					p2 = Float.parseFloat(str2);
				}
				// Code -2 compares absolute values, so -3.5 and 3.5 tie.
				if (sortType == -2) {
					p1 = Math.abs(p1);
					p2 = Math.abs(p2);
				}
				// requestType 1 gives ascending order and 0 descending; any other value leaves i
				// at 0, so all rows compare equal.
				if (MyStockEventImpl.requestType == 1) {
					i = Float.compare(p1, p2);
				} else if (MyStockEventImpl.requestType == 0) {
					i = Float.compare(p2, p1);
				}
			}
			return i;
		}

		// 比较带“万”“亿”单位的成交数据
		private int calculateCj(String data1, String data2, int requestType) {
			int i = -1;
			// Empty strings order before non-empty ones when requestType is 1 and after them
			// otherwise; two empty strings tie.
			if ("".equals(data1) && !"".equals(data2)) {
				i = requestType == 1 ? -1 : 1;
			} else if ("".equals(data1) && "".equals(data2)) {
				i = 0;
			} else if (!"".equals(data1) && "".equals(data2)) {
				i = requestType == 1 ? 1 : -1;
			} else {
				// Ranks by the last character: a value ending in 亿 outranks one ending in 万, which
				// outranks a plain number. Example: "5万" against "2亿" with requestType 1 returns
				// -1, so "5万" sorts first even though 5 > 2.
				String lastChar1 = data1.substring(data1.length() - 1);
				String lastChar2 = data2.substring(data2.length() - 1);
				if ("万".equals(lastChar1) && "亿".equals(lastChar2)) {
					i = requestType != 1 ? 1 : -1;
				} else if ("亿".equals(lastChar1) && "万".equals(lastChar2)) {
					i = requestType == 1 ? 1 : -1;
				} else if ("万".equals(lastChar1) && "万".equals(lastChar2)) {
					// Equal suffixes are stripped and the numbers compared, e.g. "12.5万" against
					// "3万" compares 12.5 with 3.
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					i = handleChinese(temp1, temp2, requestType);
					return i;
				} else if ("亿".equals(lastChar1) && "亿".equals(lastChar2)) {
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					i = handleChinese(temp1, temp2, requestType);
					return i;
				} else if (isNum(data1) && "万".equals(lastChar2)) {
					i = requestType == 1 ? -1 : 1;
				} else if (isNum(lastChar1) && "亿".equals(lastChar2)) {
					i = requestType == 1 ? -1 : 1;
				} else if ("万".equals(lastChar1) && isNum(lastChar2)) {
					i = requestType == 1 ? 1 : -1;
				} else if ("亿".equals(lastChar1) && isNum(lastChar2)) {
					i = requestType == 1 ? 1 : -1;
				} else {
					// When neither value ends in a suffix, the whole strings are parsed; a
					// non-numeric string makes Float.valueOf throw NumberFormatException out of
					// compare.
					i = handleChinese(data1, data2, requestType);
					return i;
				}
			}
			return i;
		}

		private int handleChinese(String data1, String data2, int reuqestType) {
			int i;
			float p1 = Float.valueOf(data1);
			float p2 = Float.valueOf(data2);
			// The direction comes from MyStockEventImpl.requestType; any value other than 0 or 1
			// yields 0.
			if (MyStockEventImpl.requestType == 1) {
				i = Float.compare(p1, p2);
			} else if (MyStockEventImpl.requestType == 0) {
				i = Float.compare(p2, p1);
			} else {
				i = 0;
			}
			return i;
		}
	}
	
	/**
	 * Restores the server rank order from getIndex(). Nulls compare as equal.
	 */
	class StockComparatorByIndex implements Comparator<StockDataContext> {
		@Override
		public int compare(StockDataContext object1, StockDataContext object2) {
			int i;
			if (object1 == null || object2 == null) {
				i = 0;
			} else {
				int index1 = (object1).getIndex();
				int index2 = (object2).getIndex();
				// Integer.compare gives ascending rank order without the overflow that subtracting
				// two indexes could produce.
				i = Integer.compare(index1, index2);
			}
			return i;

		}
	}
	
	private boolean isNum(String str) {
		// Accepts an optional sign followed by digits with an optional fraction, or by a bare
		// fraction such as ".5". Because that last part is optional, an empty string or a lone
		// sign also matches.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}
	
	private void onMyDataRefesh(){
		// Pushes the shared watchlist to the watchlist adapter and redraws it.
		activity.mystockadapter.setitems(Ranking.mystockdatalist);
		activity.mystockadapter.notifyDataSetChanged();
	}

	/**
	 * 刷新当前页面
	 * @param view
	 * @param param
	 */
	public void onClickRefresh_view(View view, HashMap<String, Object> param) {
		activity = (Ranking) param.get("activity");
		// Delegates to refreashCurrentPage on the activity taken from the map.
		activity.refreashCurrentPage();
	}
	
	public void changeRankingType(int sortType, int arg1) {
		// arg1 1 flips MyStockEventImpl.requestType before sorting; the data handler posts arg1 0,
		// so new data keeps the current direction.
		if (arg1 == 1) {
			if (MyStockEventImpl.requestType == 0) {
				MyStockEventImpl.requestType = 1;
			} else {
				MyStockEventImpl.requestType = 0;
			}
		}
		// The local sort is skipped while Ranking.isFirstRequest is set, leaving the server order
		// from arrangeDataList. The comparator takes MyStockEventImpl.sortType.
		if(!Ranking.isFirstRequest){
			Collections.sort(Ranking.mystockdatalist, new StockComparator(MyStockEventImpl.sortType));
		}
		onMyDataRefesh();
	}
}

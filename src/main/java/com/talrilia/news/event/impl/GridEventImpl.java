/*
 * Handles menu clicks and server responses for a grid menu and a saved-stock quote list. Menu
 * clicks open other screens, each with a prepared request context. onDataRefeshHandle merges the
 * user's saved stock codes, requests quote snapshots and stores the result in the shared
 * GridActivity.mystockdatalist. Column-header clicks hide every sort arrow, show one, record a
 * sort code in the static sortType and post message 81. The handler then toggles the static
 * requestType, sorts the list with StockComparator and pushes it to the adapter; because this
 * state is static, it is shared by all instances and kept between visits.
 */
package com.talrilia.news.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talrilia.news.FundFlowActivity;
import com.talrilia.news.GridActivity;
import com.talrilia.news.MarketActivity;
import com.talrilia.news.MyStockEditActivity;
import com.talrilia.news.NewBrowseActivity;
import com.talrilia.news.R;
import com.talrilia.news.ReportActivity;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.StockRankingHomeActivity;
import com.talrilia.news.WorldMarketActivity;
import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.PmdTextView;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.news.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 
 * 网格型事件处理类
 *
 */
public class GridEventImpl extends SystemMenuBasicActivityEventImpl {

	public static final int CLEAR_ADAPTER = 0;

	private GridActivity activity;

	/**
	 * Has a single row, so reading it with currenttab works only while currenttab is 0.
	 */
	public static int[][] mystockflag_zdf = { { 0, 1 }
																				};

	public static int[][] MYSTOCKDEFAULTFLAG_ZDF = { { 0, 1 }
																						};

	/**
	 * Row i holds {i, column code}; onClickBtnhs writes the second element of the current tab's
	 * row with codes 0 to 7, and the first element always equals the row index.
	 */
	public static int[][] mystockflag = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }
																				};

	public static int[][] MYSTOCKDEFAULTFLAG = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }
																						};

	/**
	 * Entries are in the same order as the column codes 0 to 7 that onClickBtnhs stores, e.g.
	 * index 2 is the label for the "cjl" column.
	 */
	public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比", "涨  速", "震  幅", "昨  收" };
	public static String[] name_zdf = { "涨跌", "涨跌幅" };

	public static int currenttab = 0; // 表示当前是那个tab
	/**
	 * Sort code read by StockComparator: -2 for the price column, -1 for the 涨跌幅 column, and 0 to
	 * 7 for the tagged columns in onClickBtnhs.
	 */
	public static int sortType; // 排序状态

	private ImageView arrowprice, arrowzd, arrowzdf, arrowhs,arrowcjl ,
			arrowcje, arrowlb, arrowzhangs,arrowzf, arrowzuos;

	/**
	 * Sort direction shared by the comparators: 1 sorts ascending, 0 sorts descending;
	 * changeRankingType flips it on each click message.
	 */
	public static int requestType = 1; 

	public static int requestSort = 15;

	/**
	 * When true, a saved-stock response with a null list empties the shown list instead of just
	 * closing the dialog; the flag is reset after one use.
	 */
	public static boolean isClearZXG = false; // 清除自选股
	private boolean autoLogin;
	private String editName;
	private String editPassword;
	private String updateUrl;

	/**
	 * The activity is taken from the map before the base handler runs, because the later branches
	 * and msgHandler call into this field. Saved-stock loading takes two passes: the GET_MYGOODS
	 * response merges server codes and requests snapshots with synBoo set, the first LAYOUT_ZXG
	 * response drops codes without a name and requests again, and only the second response is
	 * shown.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (GridActivity) viewHashMap.get("activity");
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// A failed response (state -1) that is not a periodic refresh closes the loading dialog
		// here, since no later branch may do so.
		if (state == -1 && !isRefresh) {
			activity.closeDialog(0);
		}
		if(dataList == null){
			if (requestID == R.string.COMMAND_LAYOUT_ZXG && isClearZXG) {
				GridActivity.mystockdatalist.clear();
				LogUtils.d("自选股", "收到自选股!个数：["
						+ GridActivity.mystockdatalist.size() + "]");
				Message m = new Message();
				// Message 81 with arg1 0 re-sorts and redraws the list without flipping the sort
				// direction.
				m.what = 81;
				m.arg1 =0;
				msgHandler.sendMessage(m);
				isClearZXG = false;
				}
			else {
				activity.closeDialog(0);
			}
		}else {
		if (requestID == R.string.COMMAND_NEWS_PMD) {
			// Stores the ticker news in shared statics so that PmdTextView can cycle through
			// pmddatatotal items; returns early because no dialog or list update is involved.
			Utility.pmdList =(ArrayList<ServiceNewsDataContext>) dataList;
			PmdTextView.pmddatatotal = Utility.pmdList.size();
			LogUtils.d("跑马灯", "接收跑马灯数据");
			for (int i = 0; i < PmdTextView.pmddatatotal; i++) {
				LogUtils.d("跑马灯", "[" + i + "]"
						+ Utility.pmdList.get(i).getNewstitle());
			}
			LogUtils.d("跑马灯", "接收跑马灯数据完成");
			return;
		} else if (requestID == R.string.COMMAND_LOGIN) {
			// The base handler has already handled the login result above; the saved stock list is
			// then requested with the user token.
			activity.addRequestToRequestCache(
					SystemRequestCommand.getMyGoodsListRequestContext(
							R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken()));
		} else if (requestID == R.string.COMMAND_GET_MYGOODS) {
			// Only the first element is read, so an empty list here would throw
			// IndexOutOfBoundsException.
			MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
			if (myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())) {
				// Each comma-separated code from the server is added to the local saved-stock
				// list. For example, "600001,000002" adds two codes before the combined list is
				// requested.
				String[] Innercodes = myGoods.getInnercodes().split(",");
				for (int i = 0; i < Innercodes.length; i++) {
					Utility.addStockRecent(Innercodes[i], Utility.shareStockRecent, false);
				}
				// Marks the next LAYOUT_ZXG response as the validation pass instead of the shown
				// result.
				synBoo = true;
				ActivityRequestContext request = SystemRequestCommand.
						getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
								Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
				// No periodic refresh for the validation request; the follow-up request made after
				// validation turns refresh on.
				request.setNeedRefresh(false);
				activity.addRequestToRequestCache(request);
				return;
			}else {
				// With no server codes, an empty local list shows the "no saved stocks" tip; the
				// snapshot request below is still queued either way.
				if(Utility.shareStockRecent == null || Utility.shareStockRecent.isEmpty()){
					activity.closeDialog(0);
					activity.showNoZXGTip();
				}
			}
			ActivityRequestContext request = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent), 0,
							1);
			request.setNeedRefresh(true);
			activity.addRequestToRequestCache(request);
		}else if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
			ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
			// Any code whose name attribute (4) comes back empty or as the text "null" is removed
			// from the saved list before the list is requested again for display.
			if (synBoo) {
				for (int i = 0; i < tempList.size(); i++) {
					StockDataContext sdc = tempList.get(i);
					String stockName = sdc.getAttributeByID(4);
					String innerCode = sdc.getAttributeByID(1);
					if (stockName == null|| "".equals(stockName)|| "null".equals(stockName)) {
						Utility.shareStockRecent.remove(innerCode);
					}
				}
				if(Utility.shareStockRecent == null || Utility.shareStockRecent.isEmpty()){
					activity.closeDialog(0);
					activity.showNoZXGTip();
				}
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),
								0, 1);
				request.setNeedRefresh(true);
				activity.addRequestToRequestCache(request);
				synBoo = false;
				return;
			}
			// arrangeDataList restores saved-list order; the message then sorts by the current
			// column unless GridActivity.isFirstRequest keeps that order.
			arrangeDataList(tempList);
			LogUtils.d("自选股", "收到自选股!个数：["+ GridActivity.mystockdatalist.size() + "]");
			Message m = new Message();
			m.what = 81;
			m.arg1 =0;
			msgHandler.sendMessage(m);
			}	
		}
	}

	/**
	 * 清除从后台收到到数据 第二次去请求的数据不显示 用来清空已接收的数据空间
	 * 
	 * @param tempList
	 */
	private void arrangeDataList_back(ArrayList<StockDataContext> tempList) {
		if (tempList != null && tempList.size() > 0) {
			int tempSize = tempList.size();
			if (GridActivity.mystockdatalist != null) {
				GridActivity.mystockdatalist.clear();
			}
			String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
			String[] innerArray = null;
			if (innerStr != null) {
				innerArray = innerStr.split(",");
			}

			if (innerArray != null) {
				for (int i = 0; i < innerArray.length; i++) {
					String innerCode = innerArray[i];

					for (int j = 0; j < tempSize; j++) {
						StockDataContext sd = tempList.get(j);
						if (sd != null
								&& innerCode.equals(sd
										.getAttributeByID(1))) {
							GridActivity.mystockdatalist.add(sd);
							break;
						}
					}

				}
			}
		}
	}

	/**
	 * 按照自选股列表顺序放展示 对后台返回数据进行排序
	 * 
	 * @param tempList
	 */
	private void arrangeDataList(ArrayList<StockDataContext> tempList) {
		// A null or empty response leaves the current list untouched. Otherwise entries are
		// ordered by getIndex and replace the shared list's contents.
		if (tempList != null && tempList.size() > 0) {
			Collections.sort(tempList, new StockComparatorByIndex());
			if (GridActivity.mystockdatalist != null) {
				GridActivity.mystockdatalist.clear();
			}
			GridActivity.mystockdatalist.addAll(tempList);

		}
	}

	/**
	 * Position arrives as a String in the map and is parsed to pick the menu entry, 0 to 8; other
	 * values do nothing.
	 */
	public void onClickGrid(View view,
			HashMap<String, Object> param) {
		activity = (GridActivity) param.get("activity");
		int position = Integer.parseInt((String) param.get("position"));
		switch (position) {
		case 0:// 自选股
			// Login data is loaded first, because the guest branch below depends on autoLogin,
			// editName and editPassword.
			readSharedPreferences();
			// A user whose state is neither -1 nor 1 is not taken anywhere.
			if (Utility.userinfo!=null&&Utility.userinfo.getState() != -1) {
				if(Utility.userinfo != null&&Utility.userinfo.getState() == 1){	
					activity.moveNextActivity(
							GridActivity.class,
							SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken()),
							Utility.DEFAULT_MOVETYEP);
					}
			}else {
				if (autoLogin) {    
				// The login response comes back through onDataRefeshHandle, whose COMMAND_LOGIN
				// branch then requests the saved stock list.
				activity.addRequestToRequestCache(
						SystemRequestCommand.getLoginRequestContext(
								R.string.COMMAND_LOGIN,
								editName,editPassword));
				}else {
					ActivityRequestContext request = SystemRequestCommand
							.getMultiSnapShotRequestContext(
									R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent), 0,
									1);
					request.setNeedRefresh(true);
					activity.moveNextActivity(GridActivity.class,
							request, Utility.DEFAULT_MOVETYEP);
				}
			}
			break;
		case 1:// 大盘分析
			ActivityRequestContext requestMarket = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_DPFX,
							"2318,2185,2131,2213,2121,2295,2296", 0,
							1);
			requestMarket.setNeedRefresh(true);
			activity.moveNextActivity(MarketActivity.class,
					requestMarket, Utility.DEFAULT_MOVETYEP);
			break;
		case 2: // 行情排名
			activity.moveNextActivity(StockRankingHomeActivity.class,
					null, Utility.DEFAULT_MOVETYEP);
			break;
		case 3:// 金股推荐
			activity.moveNextActivity(
					ReportActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case 4: // 全球市场
			activity.moveNextActivity(
					WorldMarketActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case 5: // 资金流向
			activity.moveNextActivity(
					FundFlowActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case 6: // 摇一摇
			activity.moveNextActivity(
					ShakingStockActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			break;
		case 7: // 浏览记录
			// Browse history reads Utility.getInstance().stockRecent, not the shareStockRecent
			// list used for saved stocks.
			String innerCodes = Utility.getStockRecent(Utility
					.getInstance().stockRecent);
			ActivityRequestContext request0 = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZJLL, innerCodes, 0,
							1);
			request0.setNeedRefresh(true);
			activity.moveNextActivity(NewBrowseActivity.class,
					request0, Utility.DEFAULT_MOVETYEP);
			break;
        case 8://帮助
        	activity.moveNextActivity(ProblemActivity.class, null, Utility.DEFAULT_MOVETYEP);
        break;
	   }
	}

	/*
	 * 点击股票名 到个股详情
	 */
	public void onItemClick(View viewCurrent,
			HashMap<String, Object> param) {
		activity = (GridActivity) param.get("activity");
		int position = Integer.valueOf(param.get("position").toString());
		String innerCode = GridActivity.mystockdatalist.get(position)
				.getAttributeByID(1);
		String name = GridActivity.mystockdatalist.get(position)
				.getAttributeByID(
						4);
		String stockCode = GridActivity.mystockdatalist.get(position)
				.getAttributeByID(
						3);
		activity.setRequestParams(stockCode, name, innerCode);
		ActivityRequestContext contxt;
		contxt = SystemRequestCommand.getTimeContentRequestContext(
				activity.getRequestCommand(), innerCode, stockCode, name);
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(
				activity.getRequestClass(), contxt,
				Utility.DEFAULT_MOVETYEP);

	}
	
	
	/**
	 * Reads the "user_info" preferences; name and password are trimmed before use in the login
	 * request.
	 */
	private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();	
		autoLogin = sharedPreferencesManager.isAutoLogin();
	}
	// 点击My按钮
	public void onClickFirstbtn(View view,
			HashMap<String, Object> param) {
		// Cast only to the base menu activity, since moveNextActivity is the only call needed.
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
				.get("activity");
		activity.moveNextActivity(MyStockEditActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
	}

	/**
	 * 自选默认
	 * 
	 * @param view
	 * @param param
	 */
	public void onClickBtnName(View view,
			HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
		arrowprice.setVisibility(View.INVISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		GridActivity.isFirstRequest = true; 
		activity.showDialog(0);
		ActivityRequestContext contxt;
		contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
		          R.string.COMMAND_LAYOUT_ZXG,
				    Utility.getStockRecent(Utility.shareStockRecent), 0,
					1);
		contxt.setNeedRefresh(true);
		activity.addRequestToRequestCache(contxt);
	  }

	public void onClickBtnprice(View view,
			HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
		arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
		arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
		arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
		arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
		arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
		arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
		arrowprice.setVisibility(View.VISIBLE);
		arrowzd.setVisibility(View.INVISIBLE);
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
		arrowcjl.setVisibility(View.INVISIBLE);
		arrowcje.setVisibility(View.INVISIBLE);
		arrowlb.setVisibility(View.INVISIBLE);
		arrowzhangs.setVisibility(View.INVISIBLE);
		arrowzf.setVisibility(View.INVISIBLE);
		arrowzuos.setVisibility(View.INVISIBLE);
		// Switching to this column from another one restarts at requestType 1, before the handler
		// flips it. Example: first click sets 1, shows arrow_rfall, then the message flips it to 0
		// and sorts descending; a second click keeps 0, shows arrow_grise, and the flip gives 1,
		// ascending.
		if (sortType != -2)
			requestType = 1;
		sortType = -2;
		GridActivity.isFirstRequest = false;
		activity.showDialog(0);
		if (requestType == 1)
			arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
		else
			arrowprice.setBackgroundResource(R.drawable.arrow_grise);

		// sendMessage queues the message, so the direction flip and sort run later on the
		// handler's looper thread, after the arrow drawable above is already set.
		Message m = Message.obtain();
		m.what = 81;
		m.arg1 =1;
		msgHandler.sendMessage(m);
	  }
	// 涨跌幅
	public void onClickBtnzdf(View view,
			HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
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
		int i = mystockflag_zdf[currenttab][1];

		// Same direction rule as the price column: a first click on this column restarts at
		// requestType 1, which the queued message then flips.
		if (sortType != -1)
			requestType = 1;

		sortType = -1;
		GridActivity.isFirstRequest = false;
		activity.showDialog(0);
		if (requestType == 1)
			arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
		else
			arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
		Message m = Message.obtain();
		m.what = 81;
		m.arg1 =1;
		msgHandler.sendMessage(m);
	  }

	// 按视图tag选择其余列排序
	public void onClickBtnhs(View view,
			HashMap<String, Object> param) {
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
				.get("viewHashMapObj");
		activity = (GridActivity) viewHashMapObj.get("activity");
		// The tag chooses the column code 0 to 7; an unrecognized tag leaves the stored code as it
		// was, so the previous column code is used again.
		String viewObj = view.getTag().toString();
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
		ImageView tempArrow = arrowzd;
		if ("zd".equals(viewObj)) {
			mystockflag[currenttab][1] = 0;
			arrowzd.setVisibility(View.VISIBLE);
			tempArrow = arrowzd;
		} else if ("hs".equals(viewObj)) {
			mystockflag[currenttab][1] = 1;
			arrowhs.setVisibility(View.VISIBLE);
			tempArrow = arrowhs;
		} else if ("cjl".equals(viewObj)) {
			mystockflag[currenttab][1] = 2;
			arrowcjl.setVisibility(View.VISIBLE);
			tempArrow = arrowcjl;
		} else if ("cje".equals(viewObj)) {
			mystockflag[currenttab][1] = 3;
			arrowcje.setVisibility(View.VISIBLE);
			tempArrow = arrowcje;
		} else if ("lb".equals(viewObj)) {
			mystockflag[currenttab][1] = 4;
			arrowlb.setVisibility(View.VISIBLE);
			tempArrow = arrowlb;
		} else if ("zhangs".equals(viewObj)) {
			mystockflag[currenttab][1] = 5;
			arrowzhangs.setVisibility(View.VISIBLE);
			tempArrow = arrowzhangs;
		} else if ("zf".equals(viewObj)) {
			mystockflag[currenttab][1] = 6;
			arrowzf.setVisibility(View.VISIBLE);
			tempArrow = arrowzf;
		} else if ("zuos".equals(viewObj)) {
			// Code 7 shows no arrow and is excluded by the check below, so that column never
			// sorts.
			mystockflag[currenttab][1] = 7;
		}
		int btnid = mystockflag[currenttab][1];
		// 昨收不响应
		if (btnid != 7) {
			if (sortType != btnid) {
				requestType = 1;
			}
			sortType = btnid;
			GridActivity.isFirstRequest = false;
			activity.showDialog(0);
			if (requestType == 1) {
				tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
			} else {
				tempArrow.setBackgroundResource(R.drawable.arrow_grise);
			}
			Message m = Message.obtain();
			m.what = 81;
			m.arg1 =1;
			msgHandler.sendMessage(m);
		}
	}

    /**
     *  
     * @param sortType 排序类型
     * @param click 是否是点击排序按钮 0否1是
     */
	public void changeRankingType(int sortType,int click) {
		// Each click flips the direction: 0 becomes 1 and any other value becomes 0; a message
		// with click 0 keeps it.
		if(click == 1){
			if(requestType == 0)
				requestType = 1;
			else
				requestType = 0;
		}
		// While isFirstRequest is true, the index order set by arrangeDataList is kept and only
		// the adapter is refreshed.
		if(!GridActivity.isFirstRequest){
			Collections.sort(GridActivity.mystockdatalist, new StockComparator(
					sortType));
		}
	    onMyDataRefesh();
	}
	/**
	 * Hands the shared list to the adapter and tells it to redraw; it runs after every sort or
	 * reorder.
	 */
	private void onMyDataRefesh() {
		activity.mystockadapter.setitems(GridActivity.mystockdatalist);
		activity.mystockadapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 排序
	 */
	class StockComparator implements Comparator<StockDataContext> {
		private int sortType;

		StockComparator(int sortType) {
			this.sortType = sortType;

		}

		@Override
		public int compare(StockDataContext stockCox1, StockDataContext stockCox2) {
			int i = 1;
			// A null element on either side returns 1, whatever the direction.
			if (stockCox1 == null || stockCox2 == null) {
				i = 1;
			} else {

				// Codes 2 and 3 compare text values that may end in 万 or 亿, so they go through
				// calculateCj instead of a float parse.
				if (sortType == 2 || sortType == 3) {
					String data1 = null, data2 = null;
					switch (sortType) {
					case 2:
						data1 = stockCox1.getAttributeByID(9);
						data2 = stockCox2.getAttributeByID(9);
						break;

					case 3:
						data1 = stockCox1.getAttributeByID(16);
						data2 = stockCox2.getAttributeByID(16);
						break;
					}
					i = calculateCj(data1, data2, requestType);

	
				} else {
					
					// Any other code keeps ID 0, so attribute 0 is compared.
					int ID = 0;
					switch (sortType) {
					case -2:
						ID = 5;
						break;
					case -1:
						ID = 7;
						break;
					case 0:
						ID = 6;
						break;
					case 1:
						ID = 8;
						break;
					case 4:
						ID = 17;
						break;
					case 5:
						ID = 18;
						break;
					case 6:
						ID = 19;
						break;
					case 7:
						ID = 40;
						break;
					}

					float p1 = 0, p2 = 0;
					String str1 = stockCox1.getAttributeByID(ID);
					String str2 = stockCox2.getAttributeByID(ID);
					// An empty value counts as 0; a non-numeric value throws
					// NumberFormatException, which msgHandler catches, so the list is left
					// unsorted.
					if (!"".equals(str1)) {
						p1 = Float.parseFloat(str1);
					}
					if (!"".equals(str2)) {
						p2 = Float.parseFloat(str2);
					}

					// The price code compares absolute values; e.g. "-3.2" and "1.5" become 3.2
					// and 1.5, so ascending puts 1.5 first.
					if (sortType == -2) {
						p1 = Math.abs(p1);
						p2 = Math.abs(p2);
					}

					// A requestType other than 0 or 1 makes every pair equal, which keeps the
					// current order.
					i = 0;
					if (requestType == 1) {
						i = Float.compare(p1, p2);
					} else if (requestType == 0) {
						i = Float.compare(p2, p1);
					}

				}
			}
			return i;
		}

		/**
		 * 
		 * @param data1
		 *            将要比较的数1
		 * @param data2
		 *            将要比较的数2
		 * @param requestType
		 *            比较类型，0：降序，1：正序
		 * @return
		 */
		private int calculateCj(String data1, String data2, int requestType) {
			int i = -1;
			// An empty value sorts as the smallest, so it comes first when ascending and last when
			// descending. Two empty values are equal.
			if ("".equals(data1) && !"".equals(data2)) {
				i = (requestType == 1) ? -1 : 1;
	
			} else if ("".equals(data1) && "".equals(data2)) {
				i = 0;
	
			} else if (!"".equals(data1) && "".equals(data2)) {
				i = (requestType == 1) ? 1 : -1;
	
			} else {
				// Values ending in 亿 rank above values ending in 万; plain numbers rank below both.
				// Values with the same suffix compare by number. Example ascending: "3万" vs "1亿"
				// gives -1, "12万" vs "8万" strips the suffix and compares 12 with 8 to give 1, and
				// "500" vs "3万" gives -1.
				String lastChar1 = data1.substring(data1.length() - 1);
				String lastChar2 = data2.substring(data2.length() - 1);
				
				if ("万".equals(lastChar1)
						&& "亿".equals(lastChar2)) {
					i = (requestType == 1) ? -1 : 1;
	
				} else if ("亿".equals(lastChar1)
						&& "万".equals(lastChar2)) {
					i = (requestType == 1) ? 1 : -1;
	
				} else if ("万".equals(lastChar1)
						&& "万".equals(lastChar2)) {
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					i = handleChinese(temp1, temp2, requestType);
				} else if ("亿".equals(lastChar1)
						&& "亿".equals(lastChar2)) {
					String temp1 = data1.substring(0, data1.length() - 1);
					String temp2 = data2.substring(0, data2.length() - 1);
					i = handleChinese(temp1, temp2, requestType);
				} else if (isNum(data1)
						&& "万".equals(lastChar2)) {
					i = (requestType == 1) ? -1 : 1;
	
				} else if (isNum(lastChar1)
						&& "亿".equals(lastChar2)) {
					i = (requestType == 1) ? -1 : 1;
	
				} else if ("万".equals(lastChar1)
						&& isNum(lastChar2)) {
					i = (requestType == 1) ? 1 : -1;
	
				} else if ("亿".equals(lastChar1)
						&& isNum(lastChar2)) {
					i = (requestType == 1) ? 1 : -1;
	
				} else {
					i = handleChinese(data1, data2, requestType);
				}	
			}		
			return i;
		}


		/**
		 * Both strings must parse as floats; the result follows the static requestType, with 1
		 * ascending, 0 descending and any other value 0.
		 */
		private int handleChinese(String data1, String data2, int reuqestType) {
			float p1 = Float.valueOf(data1);
			float p2 = Float.valueOf(data2);
			int i = 0;
	
			if (requestType == 1) {
				i = Float.compare(p1, p2);
			}else if (requestType == 0){
				i = Float.compare(p2, p1);
			}
			
			return i;
		}

	}
	/**
	 * Examples: "12", "-3.5" and ".5" match, while "3万" and "1e5" do not; because both
	 * alternatives are optional, an empty string also matches.
	 */
	private boolean isNum(String str) {
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		 /*判断是否符合数字类型模式，该模式为：
		  *^[-+]?表示开始可有+/-；([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?表示后接可至少一个或至少0个的数字
		  *                  然后后面再接着一个小数点然后又带至少一个或至少0个的数字
		  *$结束表达式*/
	  
	}
	/**
	 * 按照自选股列表顺序放展示 对后台返回数据进行排序,默认排序
	 * 
	 */
	class StockComparatorByIndex implements Comparator<StockDataContext> {

		@Override
		public int compare(StockDataContext object1, StockDataContext object2) {

			int i = 0;
			if (object1 == null || object2 == null) {
				i = 0;
			} else {
				int index1 = object1.getIndex();
				int index2 = object2.getIndex();
				i = index1 == index2 ? 0 : (index1 > index2 ? 1 : -1);
			}
			return i;

		}
	}
	/**
	 * Set by the GET_MYGOODS branch and cleared once the validation pass in the LAYOUT_ZXG branch
	 * has re-requested the list.
	 */
	private boolean synBoo = false;
	
	/**
	 * Created without an explicit Looper, so messages are handled on the thread that built this
	 * object.
	 */
	private Handler msgHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 81:
					changeRankingType(sortType,msg.arg1);
					break;

				default:
				}
				// The loading dialog opened by the click handlers is closed after every message,
				// including when sorting throws.
				activity.closeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
				activity.closeDialog(0);
			}
			super.handleMessage(msg);
		}
	};
}

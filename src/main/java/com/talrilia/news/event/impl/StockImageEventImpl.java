/*
 * Fills the stock quote screen of StockRTImageActivity and handles its buttons. onDataRefeshHandle
 * takes each parsed response by request command and writes the quote header, the info block, a
 * ten-row five-level order table and a trade-detail list. The onClick handlers switch panels,
 * change the K-line period or indicator, open search, trading or the K-line screen, and add or
 * remove the stock from the watch list through a confirmation dialog. Views come lazily from the
 * viewHashMap the activity supplies and are cached in fields, so the first response of each kind
 * binds them and later ones only rewrite text and colors. The activity field must be set, by
 * onDataRefeshHandle or a click handler, before the private update methods run.
 */
package com.talrilia.news.event.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.KLImageActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.AlertCommonDialogConfig;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.news.data.entity.MyBrokerManager;
import com.talrilia.news.data.entity.RequestManager;
import com.talrilia.news.data.entity.StockCommonTool;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.news.data.resolver.impl.StockFQDataContext;
import com.talrilia.news.data.resolver.impl.StockOfferDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.event.implnews.MyStockEventImpl;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.image.basic.TimeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分时图页面跳转时间内容控制器
 */
public class StockImageEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Price, change and change-percentage views of the info block, bound by init and written by
	 * updateView and updateKLView. newPriceView also marks whether init has run: while it is null,
	 * both update methods call init first.
	 */
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;

	private TextView turnoverRatioView;// 换手
	private TextView sumView;

	private TextView volumeRateView;
	private TextView totalTurnoverView;
	private TextView peratioView;// 市盈率
	private TextView circulationView;// 流通股

	/**
	 * Labels beside the six info values. updateView rewrites their text per stock mark, so one
	 * slot can show turnover ratio for one mark and the opening price for another.
	 */
	private TextView turnoverRatioTitle;
	private TextView sumTitle;

	private TextView volumeRateTitle;
	private TextView totalTurnoverTitle;
	private TextView peratioTitle;
	private TextView circulationTitle;

	/**
	 * Labels of the K-line info row; init only sizes and colors them.
	 */
	private TextView sumTitleView;
	private TextView openTitleView;
	private TextView highTitleView;
	private TextView closeTitleView;
	private TextView lowTitleView;

	/**
	 * Chart view, fetched from the map on demand by the period and target handlers before they
	 * switch it to horizontal mode.
	 */
	private TimeImageView timeImageView;
	private ImageView arrowView;
	/**
	 * Alternatives: updateView shows rtSellInfo and hides klSellInfo, and updateKLView does the
	 * reverse, so whichever response arrived last decides which block is visible.
	 */
	private TableLayout rtSellInfo;
	private LinearLayout klSellInfo;

	private TextView sumCountView;
	private TextView timeView;
	private TextView openView;
	private TextView highView;
	private TextView closeView;
	private TextView lowView;

	/**
	 * Second header set, bound by updateView_ on its first call; newPriceView_ being null means
	 * that binding has not happened yet.
	 */
	private TextView newPriceView_;
	private TextView riseView_;
	private TextView markUpView_;
	private ImageView arrowView_;
	private TextView stockNameView;
	private TextView stockCodeView;

	// 5档数据控件
	private ScrollView fiveDishLayout;
	/**
	 * setTable puts rows 0 to 4 of the five-level table into tableLayout and rows 5 to 9 into
	 * tableLayout2. tableLayout being null means setTable has not built them yet, and
	 * onDataRefeshHandle uses that to choose between setTable and updateTable.
	 */
	private TableLayout tableLayout;
	private TableLayout tableLayout2;
	private int infoTextSize;
	/**
	 * Value and label views below the five-level table, set by setTable and refreshed by
	 * updateTable from offer rows 10 and 11.
	 */
	private TextView npText;
	private TextView wpText;
	private TextView npTextTitle;
	private TextView wpTextTitle;

	// 分时成交数据控件
	private LinearLayout detailLayout;
	private ListView listView;
	private DetailAdapter detailAdapter;
	/**
	 * Rows of the detail list, each {time, price, volume, fourth column}. DetailAdapter reads this
	 * field on every call, so clearing or replacing it changes what the list shows after the next
	 * notifyDataSetChanged.
	 */
	private List<String[]> detailList = new ArrayList<String[]>();
	private LinearLayout detailOutLayout;
	private LinearLayout detailTopLayout;
	/**
	 * Two view IDs per five-level row (price cell, volume cell), filled by setTable in row order.
	 * updateTable walks it to find the cells again, so its order must match the offer rows.
	 */
	List<int[]> list;

	/**
	 * Top line of the detail panel (sell, buy, inner and outer disc), bound by initDetailData and
	 * filled only for stock marks 12, 13 and 14.
	 */
	private TextView sellView, sellTitleView, buyTitleView, buyView;
	private TextView innerDiscTitle, outDiscTitle;
	private TextView innerDisc, outDisc;
	/**
	 * Two spaces appended after each detail time string in DetailAdapter.getView.
	 */
	private String tirmStr = "  ";
	/**
	 * initDetailData sets the text size from the activity and may set the padding from the screen
	 * width before it creates the adapter that uses both.
	 */
	private int detailTextSize = 12;
	private int paddingTop = 0;

	// 标题
	static String[] tableTitle = { "卖⑤", "卖④", "卖③", "卖②", "卖①", "买①", "买②",
			"买③", "买④", "买⑤" };
	/**
	 * Static, so it is shared by every instance. It is true while the add/delete dialog is open,
	 * which makes onClickAddStockLayout ignore further taps until onClickOK or onClickNo sets it
	 * back.
	 */
	public static boolean isShowDialogBoo = false;
	/**
	 * Assigned from the map in onDataRefeshHandle and several click handlers. updateView,
	 * updateView_, updateTable, initDetailData, selected, getColor and the adapter all read it, so
	 * it must hold the current activity before they run.
	 */
	StockRTImageActivity activity;
	/**
	 * Copied from the activity on every non-FQ refresh, or from the entity on the K-line path when
	 * the activity has none. updateKLView reads it to pick the mark-15 formatting.
	 */
	private String stockMark;
	/**
	 * Text color for volume cells in both the five-level table and the detail list.
	 */
	private int color_vol = -6908266;// 成交

	/**
	 * The two panel toggle buttons. selected highlights the one whose ID matches and clears the
	 * other.
	 */
	private int[] ids = { R.id.fiveDishBtn, R.id.detailBtn };

	/**
	 * Entry point for every parsed response: it takes the activity from viewHashMap and chooses
	 * the work by requestID. Empty or null data only closes the loading dialog, and the FQ
	 * response only stores its list. The other groups are RT quotes, offers (five-level plus trade
	 * detail), futures-bond price and K-line periods; a FUTURES_BOND_DEAL response skips all of
	 * them. Any exception is printed and swallowed, after which the super handler runs and the
	 * dialog is closed. The early returns inside the try skip both of those final calls.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		try{
		activity = (StockRTImageActivity) viewHashMap.get("activity");
		// Null or empty data closes the dialog and stops here; this return also skips the super
		// call at the end of the method.
		if (dataList == null||dataList.size()==0) {
			activity.closeDialog(0);
			return;
		}
	
		// 复权数据，放到MAP中
		if (requestID == R.string.COMMAND_STOCK_FQ) {
			// The FQ list is cached in TargetManager.fqMap under the activity's inner code, and
			// nothing on screen changes for this response.
			ArrayList<StockFQDataContext> fqList = (ArrayList<StockFQDataContext>) dataList;
			TargetManager.fqMap.put(activity.getInnerCode(), fqList);
			return;
		}
		stockMark = activity.getStockMark();
		// All seven RT commands take the same path, apart from the FUTURES_BOND_RT exceptions
		// below.
		if (R.string.COMMAND_LAYOUT_RT == requestID
				|| R.string.COMMAND_LAYOUT_RT_ZS == requestID
				|| R.string.COMMAND_HK_RT == requestID
				|| R.string.COMMAND_HK_RT_ZS == requestID
				|| R.string.COMMAND_STOCKFUTURES_RT == requestID
				|| R.string.COMMAND_FUND_RT == requestID
				|| R.string.COMMAND_FUTURES_BOND_RT == requestID) {

			// Proceeds only when activity.classType is the same String object as the literal
			// "stockRT", because != compares references.
			if ("stockRT" != activity.classType) {
				return;
			}
			IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
			String stackmark = activity.getStockMark();
			// When the activity arrived without a stock mark, the mark, code and name come from
			// the parsed entity. For COMMAND_LAYOUT_RT_ZS this is also where the offer data is
			// requested, so the offer branch below handles a later response.
			if (stackmark == null||"".equals(stackmark)) {
				activity.setStockMark(mImageEntity.stockMarkt());
				activity.stockCode=mImageEntity.stockCode();
				activity.stockName=mImageEntity.stockName();
				CommonUtils.isNull(activity.stockCode);
				if (R.string.COMMAND_LAYOUT_RT_ZS == requestID) {
					RequestManager.requestStockOffer(activity,
							R.string.COMMAND_STOCK_OFFER,mImageEntity.innerCode(),mImageEntity.stockCode(),mImageEntity.stockMarkt());
				}
			}
			// An entity with no points clears the draw state and still refreshes the header and
			// info text. FUTURES_BOND_RT leaves the header alone here; the
			// COMMAND_FUTURES_BOND_PRICE branch below writes it instead.
			if (mImageEntity != null && mImageEntity.size() == 0) {
				activity.clearDrawState();
				if(R.string.COMMAND_FUTURES_BOND_RT != requestID){
				if (stockNameView == null) {
					stockNameView = (TextView) viewHashMap
							.get("stockNameView");
					stockCodeView = (TextView) viewHashMap
							.get("stockCodeView");
				}
				stockNameView.setText(activity.getStockName());
				stockCodeView.setText(activity.getStockCode());
				activity.setPriceStr(mImageEntity.newPrice());
				activity.setRiseStr(mImageEntity.rise());
				activity.setMarkupStr(mImageEntity.markUp());
				updateView(viewHashMap, mImageEntity);
				updateView_(viewHashMap, mImageEntity);
				}
			} else {
				// Non-empty data updates the header and info views and the activity's price
				// strings, except for FUTURES_BOND_RT. Every RT command then hands the entity to
				// the activity.
				if(R.string.COMMAND_FUTURES_BOND_RT != requestID){
				if (newPriceView == null) {
					updateView(viewHashMap, mImageEntity);
					updateView_(viewHashMap, mImageEntity);
				} else {
					updateView(viewHashMap, mImageEntity);
					updateView_(viewHashMap, mImageEntity);
				}
			    activity.setPriceStr(mImageEntity.newPrice());
				activity.setRiseStr(mImageEntity.rise());
				activity.setMarkupStr(mImageEntity.markUp());
				}
				activity.setImageEntity(mImageEntity);
			}
			// Records the inner code in the recent-stocks list for every RT command except
			// FUTURES_BOND_RT.
			if(R.string.COMMAND_FUTURES_BOND_RT != requestID)Utility.addStockRecent(
					mImageEntity.innerCode(), Utility.getInstance().stockRecent,
					true);
			activity.closeDialog(0);
		} else if (R.string.COMMAND_STOCK_OFFER == requestID
				|| R.string.COMMAND_HK_STOCK_OFFER == requestID
				|| R.string.COMMAND_STOCKFUTURES_OFFER == requestID
				|| R.string.COMMAND_FUND_OFFER == requestID) {
			// Offer response. Rows 0 to 9 of the matrix are the five levels in tableTitle order
			// (sell 5 down to sell 1, then buy 1 to buy 5), rows 10 and 11 are single values, and
			// rows from 12 on are trade details.
			try {
				String[][] stockOffers = ((StockOfferDataContext) dataList
						.get(0)).getStockOffer();
				String stockCode=activity.getStockCode();
				String stockMark_ =activity.getStockMark();
				// Needs at least 12 rows and a non-empty first row. For example, an 11-row matrix
				// returns here with nothing updated.
				if (stockOffers == null ||stockOffers[0] == null|| stockOffers.length < 12||stockOffers[0].length==0) {
					return;
				}
				// The detail panel is built once, on the first offer response; its views must
				// exist before the visibility switches below use them.
				if (detailLayout == null) {
					initDetailData(activity, viewHashMap, stockCode);
				}
				// Marks 11 to 14 and codes starting with H show only the detail panel and hide the
				// toggle buttons. Every other stock builds or updates the five-level table and
				// shows whichever panel the user last chose, through isShowFiveDish.
				if ("11".equals(stockMark_)||"12".equals(stockMark_)||"13".equals(stockMark_)||"14".equals(stockMark_)||stockCode.startsWith("H")) {
					fiveDishLayout.setVisibility(View.GONE);
					detailOutLayout.setVisibility(View.VISIBLE);
					activity.findViewById(R.id.btnLayout).setVisibility(View.GONE);
					activity.findViewById(R.id.spaceView).setVisibility(View.VISIBLE);
					
				}else{
				activity.findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.spaceView).setVisibility(View.GONE);
				if (tableLayout == null) {
					setTable(activity, viewHashMap, stockOffers);
				} else {
					updateTable(stockOffers);
				}
				if (activity.isShowFiveDish()) {
					detailOutLayout.setVisibility(View.GONE);
					fiveDishLayout.setVisibility(View.VISIBLE);
				} else {
					detailOutLayout.setVisibility(View.VISIBLE);
					fiveDishLayout.setVisibility(View.GONE);
				}
				}

				// The list is rebuilt on every response, so a matrix of exactly 12 rows leaves the
				// detail list empty.
				detailList.clear();
				// 第12行起为分时成交明细
				if (stockOffers.length > 12 && stockOffers[12] != null) {
					// With 15 rows the loop copies rows 12, 13 and 14, giving three entries.
					// Column 0 goes through ImageUtil.formatDate with mode 2, and columns 1 to 3
					// are kept as they are.
					for (int ii = 12; ii < stockOffers.length; ii++) {
						String[] strs = new String[] {ImageUtil.formatDate(stockOffers[ii][0],2),
								stockOffers[ii][1],
								stockOffers[ii][2], stockOffers[ii][3] };
						detailList.add(strs);
					}
				}
				// For marks 12, 13 and 14 the top line shows the row 4 (sell 1) and row 5 (buy 1)
				// prices in price colors, and rows 10 and 11 as inner and outer disc. Other stocks
				// hide that line.
				if ("12".equals(stockMark_)||"13".equals(stockMark_)||"14".equals(stockMark_)) {
					if (stockOffers[4] != null && stockOffers.length >= 2) {
						sellView.setTextColor(ImageUtil
								.utilFuncGetPriceColor(stockOffers[4][0]));
						sellView.setText(ImageUtil
								.utilFuncGetPriceValue(stockOffers[4][0]));
						buyView.setTextColor(ImageUtil
								.utilFuncGetPriceColor(stockOffers[5][0]));
						buyView.setText(ImageUtil
								.utilFuncGetPriceValue(stockOffers[5][0]));

						innerDisc.setText(stockOffers[10][0]);
						outDisc.setText(stockOffers[11][0]);
					}
					detailTopLayout.setVisibility(View.VISIBLE);
				} else {
					detailTopLayout.setVisibility(View.GONE);
				}
				// Passes detailList back in, which keeps the same list object and makes the
				// adapter redraw.
				setDetailStrs(detailList);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (R.string.COMMAND_FUTURES_BOND_PRICE == requestID){
			
			// Futures-bond price response: fills the header text, then passes the price and rise
			// through StockCommonTool.getValue with the entity's priceWeight and the change
			// percentage with the fixed weight "100". The info views then go through the same
			// updateView path as RT data.
			IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
			
		
			if (stockNameView == null) {
				stockNameView = (TextView) viewHashMap.get("stockNameView");
				stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			}
			stockNameView.setText(activity.getStockName());
			stockCodeView.setText(activity.getStockCode());
			activity.setPriceStr(StockCommonTool.getValue(mImageEntity.newPrice(), mImageEntity.priceWeight()));
			activity.setRiseStr(StockCommonTool.getValue(mImageEntity.rise(), mImageEntity.priceWeight()));
			activity.setMarkupStr(StockCommonTool.getValue(mImageEntity.markUp(),"100"));
			updateView(viewHashMap, mImageEntity);
			updateView_(viewHashMap, mImageEntity);
			Utility.addStockRecent(
					mImageEntity.innerCode(), Utility.getInstance().stockRecent,
					true);
			
		}else if (R.string.COMMAND_FUTURES_BOND_DEAL != requestID){
		
		// K-line group: the day, week, month and minute/hour period commands. The activity's inner
		// code is passed to the parser along with the data.
		if (R.string.COMMAND_LAYOUT_KLINE == requestID
				|| R.string.COMMAND_KL_WEEK == requestID
				|| R.string.COMMAND_KL_MONTH == requestID
				|| R.string.COMMAND_KL_FIVE_MIN == requestID
				|| R.string.COMMAND_KL_FIFTEEN_MIN == requestID
				|| R.string.COMMAND_KL_THIRTY_MIN == requestID
				|| R.string.COMMAND_KL_HOUR == requestID
				|| R.string.COMMAND_KL_WEEK == requestID
				|| R.string.COMMAND_KL_MONTH == requestID) {

			if (dataList == null || dataList.size() == 0) {
				return;
			}
			String infoTreamName = activity.getInnerCode();
			IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList, infoTreamName);

			String stackmark = activity.getStockMark();
			// Without a mark, the entity's mark is stored on the activity and in the stockMark
			// field, so updateKLView sees it in this same call.
			if (stackmark == null||"".equals(stackmark)) {
				activity.setStockMark(mImageEntity.stockMarkt());
				stackmark = activity.getStockMark();
				stockMark = stackmark;
			}
			if (mImageEntity != null && mImageEntity.size() == 0) {
				activity.clearDrawState();
				// Mark "15" skips the header and info update on this path, whether the data is
				// empty or not.
				if(!"15".equals(stackmark)){
					
				if (stockNameView == null) {
					stockNameView = (TextView) viewHashMap
							.get("stockNameView");
					stockCodeView = (TextView) viewHashMap
							.get("stockCodeView");
				}
				stockNameView.setText(activity.getStockName());
				stockCodeView.setText(activity.getStockCode());
				activity.setPriceStr(mImageEntity.newPrice());
				activity.setRiseStr(mImageEntity.rise());
				activity.setMarkupStr(mImageEntity.markUp());
				
				updateKLView(viewHashMap, mImageEntity);
				updateView_(viewHashMap, mImageEntity);

				}
			} else {
				if(!"15".equals(stackmark)){
				if (newPriceView == null) {
					updateKLView(viewHashMap, mImageEntity);

					updateView_(viewHashMap, mImageEntity);
				} else {
					updateKLView(viewHashMap, mImageEntity);

					updateView_(viewHashMap, mImageEntity);
				}
				activity.setPriceStr(mImageEntity.newPrice());
				activity.setRiseStr(mImageEntity.rise());
				activity.setMarkupStr(mImageEntity.markUp());
				}
				activity.setImageEntity(mImageEntity);
			}
			// After any K-line response the five-level share area is hidden and allImageRectBoo is
			// cleared on the activity.
			activity.findViewById(R.id.fiveShareLayout).setVisibility(
					View.GONE);
			activity.allImageRectBoo = false;

		}
		}
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every handled response except the early returns, including after a caught
		// exception.
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		activity.closeDialog(0);

	}

	/**
	 * Fills the RT info block. It reads infoTextSize first because init applies it, binds the
	 * views on first use, and shows rtSellInfo instead of klSellInfo. It then writes the price,
	 * arrow, change and change percentage in the color of the rise value, and relabels and fills
	 * the six info slots according to the stock mark.
	 */
	private void updateView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity)
	{
		activity.getStockCode();
		String stackmark = activity.getStockMark();
		infoTextSize = activity.getInfoFontSize();

		if (newPriceView == null) {
			init(viewHashMap);
		}

		klSellInfo.setVisibility(View.GONE);
		rtSellInfo.setVisibility(View.VISIBLE);
		// 换手，市盈率，股本，流通,成交量，市值,

		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		newPriceView.setTextColor(fontColor);
		newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()));
		// A null or empty price replaces the formatted text with a dash placeholder.
		if(mImageEntity.newPrice() ==null || "".equals(mImageEntity.newPrice())){
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(ImageUtil
				.utilFuncGetImage(mImageEntity.rise()));
		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		
		// Mark 14 slots are open, volume, high, open interest, low and previous settlement. Open,
		// high and low use price colors; the rest use one fixed color.
		if("14".equals(stackmark)){

			turnoverRatioTitle.setText("今开: ");
			sumTitle.setText("成交量: ");

			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("持仓量: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨结算: ");
			
			


			turnoverRatioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.openPrice()));
			turnoverRatioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openPrice()));

			sumView.setTextColor(-13092808);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.vol()));

			volumeRateView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.highPrice()));

			totalTurnoverView.setTextColor(-13092808);
			totalTurnoverView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.openInterestVol()));


			peratioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.lowPrice()));
			peratioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.lowPrice()));

			circulationView.setTextColor(-13092808);
			circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.closeSettlement()));
			
		}else if("11".equals(stackmark)||"12".equals(stackmark)||"13".equals(stackmark)){

			turnoverRatioTitle.setText("今开: ");
			sumTitle.setText("成交量: ");

			volumeRateTitle.setText("最高: ");
			totalTurnoverTitle.setText("成交额: ");
			peratioTitle.setText("最低: ");
			circulationTitle.setText("昨收: ");
			
			


			turnoverRatioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.openPrice()));
			turnoverRatioView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.openPrice()));

			sumView.setTextColor(-13092808);
			sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.vol()));

			volumeRateView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.highPrice()));
			volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.highPrice()));

			totalTurnoverView.setTextColor(-13092808);
			totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.turnover()));


			peratioView.setTextColor(ImageUtil
					.utilFuncGetPriceColor(mImageEntity.lowPrice())
					);
			peratioView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.lowPrice())
				);

			circulationView.setTextColor(-13092808);
			circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
					.lastClosePriceStr()));
			
		}else {
		// Any other mark, including null: turnover ratio, share capital, volume, market value, P/E
		// and circulating shares, all in one fixed color. P/E goes through getPeratioStr instead
		// of the price formatter.
		turnoverRatioTitle.setText("换手: ");
		sumTitle.setText("股本: ");

		volumeRateTitle.setText("成交量: ");
		totalTurnoverTitle.setText("市值: ");
		peratioTitle.setText("市盈: ");
		circulationTitle.setText("流通: ");
		
		turnoverRatioView.setTextColor(-13092808);
		sumView.setTextColor(-13092808);
		volumeRateView.setTextColor(-13092808);
		totalTurnoverView.setTextColor(-13092808);
		peratioView.setTextColor(-13092808);
		circulationView.setTextColor(-13092808);
		
		
		turnoverRatioView.setText(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.turnoverRatio()));
		sumView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.totalVol()));
		volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.vol()));
		totalTurnoverView.setText(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.totalTurnover()));
		peratioView.setText(ImageUtil
				.getPeratioStr(mImageEntity.peratio()));
		circulationView.setText(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.circulation()));
		}
	}

	/**
	 * Fills the top header with "name(code)", code, price, arrow, change and change percentage. It
	 * also copies the formatted strings to the activity's newPrice, riseString and markUpString
	 * fields. The header views are fetched only on the first call, when newPriceView_ is still
	 * null.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {

		if (newPriceView_ == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");

			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			// Screens 320 high or less get size 18 for the name, code and price when the views are
			// first bound.
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18F);
				stockCodeView.setTextSize(18F);
				newPriceView_.setTextSize(18F);
			}

		}
		String stockCode=activity.getStockCode();
		// Codes starting with H get size 14 for the name and code and 15 for the price, or 12 for
		// the name and code on screens 320 high or less. This runs on every call, so it overrides
		// the sizes set at first binding.
		if (stockCode.startsWith("H")) {
			stockNameView.setTextSize(14F);
			stockCodeView.setTextSize(14F);
			newPriceView_.setTextSize(15F);
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(12F);
				stockCodeView.setTextSize(12F);
				
			}
		} 
		String tempName=activity.getStockName();
		// For H codes a name longer than 10 characters is cut to its first 10; for example, a
		// 12-character name keeps characters 0 to 9.
		if (tempName != null && stockCode.startsWith("H")&&tempName.length()>10) {
			tempName = tempName.substring(0, 10);
		}
		
		stockNameView.setText(tempName+"("+activity.getStockCode()+")");
		stockCodeView.setText(activity.getStockCode());
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
	
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()));

		arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity
				.rise()));

		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));

		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		

		activity.newPrice = ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice());
		activity.riseString = ImageUtil.utilFuncGetValue(mImageEntity
				.rise());
		activity.markUpString = ImageUtil.utilFuncGetValue(mImageEntity.markUp());
		
	}

	// 5档数据
	public void setTable(StockRTImageActivity activity,HashMap<String, Object> viewHashMap,String[][] stockOffers) {

		// Builds the ten five-level rows. On first use it binds the panels and labels, clears both
		// tables and picks row padding from Utility.systemHeight. It then adds, per row, one title
		// cell and two value cells (price, volume), and records each value cell's generated ID in
		// list for updateTable.
		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;
		int height = 0;
		if (tableLayout == null) {
			detailOutLayout = (LinearLayout) viewHashMap
					.get("detailOutLayout");
			detailOutLayout.setVisibility(View.GONE);
			fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.VISIBLE);
			tableLayout = (TableLayout) viewHashMap.get("infoTableLayout");
			tableLayout2 = (TableLayout) viewHashMap.get("infoTableLayout2");
			if (tableLayout.getRootView() != null) {
				tableLayout.removeAllViews();
				;
			}
			if (tableLayout2.getRootView() != null) {
				tableLayout2.removeAllViews();
				;
			}
			// Padding by height: below 350 is the compact case with none; up to 500 gives 2; 501
			// to 599 gives 0; 750 to 819 gives 10; 820 and above gives 11. Exactly 960 then
			// becomes 6, and 1200 or more becomes 20. Heights 600 to 749 keep 0.
			if (screenHeight < 350) {
				isMinScreen = true;
			} else if (screenHeight <= 500) {
				height = 2;
			}else if (screenHeight < 600){
				height = 0;
			} else if (screenHeight >= 750 && screenHeight < 820) {
				height = 10;
			} else if (screenHeight >= 820) {
				height = 11;
			}
			if(screenHeight==960){
				height =6;
			}
			if(screenHeight>=1200){
				height =20;
			}
			npText = (TextView) viewHashMap.get("npText");
			wpText = (TextView) viewHashMap.get("wpText");
			npTextTitle = (TextView) viewHashMap.get("npTextTitle");
			wpTextTitle = (TextView) viewHashMap.get("wpTextTitle");
			npTextTitle.setTextColor(-13092808);
			wpTextTitle.setTextColor(-13092808);

			list = new ArrayList<int[]>();
		}
		int stocklen=stockOffers.length;
		// Row ii follows tableTitle and reads offer row ii, so index 4 is sell 1 and index 5 is
		// buy 1.
		for (int ii = 0; ii < tableTitle.length; ii++) {
		
			TableRow tableRow = new TableRow(activity);
			
			tableRow.setPadding(0, 0, 0, height);
			TextView text = new TextView(activity);
			text.setTextSize(activity.getFiveDishFontSize());
			text.setText(" " + tableTitle[ii]);
			text.setTextColor(-13092808);
			tableRow.addView(text);
			int[] ids = new int[2];
			for (int jj = 0; jj < ids.length; jj++) {
				TextView text1 = new TextView(activity);
				text1.setTextSize(activity.getFiveDishFontSize());
				if (jj == 0) {

					// The price cell's width is measured from the sample "0000.00" at the cell's
					// text size, and the volume cell's from " 00000000 ".
					text1.setWidth(ImageUtil.getStringWeight("0000.00",
							(int) text1.getTextSize()));
					text1.setGravity(Gravity.RIGHT);
					// The cells stay blank when the matrix has no row ii or that row has fewer
					// than two entries.
					if (stocklen>ii&&stockOffers[ii] != null && stockOffers[ii].length >= 2) {
						text1.setTextColor(ImageUtil.utilFuncGetPriceColor(stockOffers[ii][jj]));
						text1.setText(ImageUtil.utilFuncGetPriceValue(stockOffers[ii][jj],""));
					}
				} else {
					text1.setWidth(ImageUtil.getStringWeight(
							" 00000000 ", (int) text1.getTextSize()));
					text1.setGravity(Gravity.RIGHT);
					text1.setTextColor(color_vol);
					if (stocklen>ii&&stockOffers[ii] != null
							&& stockOffers[ii].length >= 2) {
						text1.setText(stockOffers[ii][jj]);
					}
				}
				// The ID is the decimal string "100" followed by the row and the column, parsed as
				// an int: row 3 column 1 gives 10031, and row 0 column 0 gives 10000. IDs stay
				// distinct while the row stays a single digit.
				int tempId = Integer.parseInt("100" + ii + jj);
				text1.setId(tempId);
				ids[jj] = tempId;
				tableRow.addView(text1);
			}
			// The last row (index 9) gets 5 extra bottom padding, except on compact screens.
			if (!isMinScreen && ii == 9) {
				tableRow.setPadding(0, 0, 0, height+5);
			}
			list.add(ids);
			if (ii < 5)
				tableLayout.addView(tableRow);
			else
				tableLayout2.addView(tableRow);
		}
		// Both cases use the five-level font size. Only non-compact screens also pad the
		// inner-disc title and value with the height-based padding.
		if (isMinScreen) {
			npTextTitle.setTextSize(activity.getFiveDishFontSize());
			wpTextTitle.setTextSize(activity.getFiveDishFontSize());
			npText.setTextSize(activity.getFiveDishFontSize());
			wpText.setTextSize(activity.getFiveDishFontSize());
		} else {
			npTextTitle.setTextSize(activity.getFiveDishFontSize());
			wpTextTitle.setTextSize(activity.getFiveDishFontSize());
			npText.setTextSize(activity.getFiveDishFontSize());
			wpText.setTextSize(activity.getFiveDishFontSize());
			npTextTitle.setPadding(0,  height+3, 0,  height);
			npText.setPadding(0, 0, 0, height);
		}
		npText.setTextColor(-14783988);
		wpText.setTextColor(-6804186);
		// Rows 10 and 11 hold 内盘 and 外盘.
		if(stocklen>=12){
		npText.setText(stockOffers[10][0]);
		wpText.setText(stockOffers[11][0]);
		}

	}

	/**
	 * 更新5档数据
	 * @param stockOffers
	 */
	private void updateTable(String[][] stockOffers) {
		// Refreshes the cells built by setTable. For each entry in list it looks up the two IDs on
		// the activity; cell 0 gets the price value and color, and cell 1 the raw volume string.
		// setTable must have run, and the matrix needs non-null rows 0 to 9 and rows 10 and 11,
		// because rows are indexed here without checks.
		for (int ii = 0; ii < list.size(); ii++) {

			int[] ids = list.get(ii);

			for (int jj = 0; jj < ids.length; jj++) {
				TextView text1 = (TextView) activity
						.findViewById(ids[jj]);
				if (jj == 0) {
					text1.setTextColor(ImageUtil

							.utilFuncGetPriceColor(stockOffers[ii][jj]));
					text1.setText(ImageUtil.utilFuncGetPriceValue(
							stockOffers[ii][jj],""));
				} 
				else {
					text1.setText(stockOffers[ii][jj]);
				}
			}
		}
		npText.setText(stockOffers[10][0]);
		wpText.setText(stockOffers[11][0]);
	}

	/**
	 * 初始化5档数据
	 * 
	 * @param context
	 * @param infoTextSize
	 */
	public static void initTable(Activity context,HashMap<String, Object> viewHashMap, int infoTextSize) {
		// Static variant that fills both tables with placeholder rows showing "--", sized with the
		// given infoTextSize, and also sizes the six info values and titles. It uses setTable's
		// padding steps except 7 instead of 10 for heights 750 to 819. It gives the cells no IDs
		// and records nothing in list.
		LinearLayout tempLayout = (LinearLayout) viewHashMap
				.get("detailOutLayout");
		tempLayout.setVisibility(View.GONE);
		boolean isMinScreen = false;
		int screenHeight = Utility.systemHeight;
		int height = 0;
		if (screenHeight < 350) {
			isMinScreen = true;
		} else if (screenHeight <= 500) {
			height = 2;
		} else if (screenHeight < 600){
			height = 0;
		} else if (screenHeight >= 750 && screenHeight < 820) {
			height = 7;
		} else if (screenHeight >= 820) {
			height = 11;
		}
		if(screenHeight==960){
			height =6;
		}
		if(screenHeight>=1200){
			height =20;
		}
		TextView turnoverRatioView = (TextView) viewHashMap
				.get("turnoverRatioView");
		TextView sumView = (TextView) viewHashMap.get("sumView");
		TextView volumeRateView = (TextView) viewHashMap
				.get("volumeRateView");
		TextView totalTurnoverView = (TextView) viewHashMap
				.get("totalTurnoverView");
		TextView peratioView = (TextView) viewHashMap.get("peratioView");
		TextView circulationView = (TextView) viewHashMap
				.get("circulationView");
		turnoverRatioView.setTextSize(infoTextSize);
		sumView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		totalTurnoverView.setTextSize(infoTextSize);
		peratioView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);
		TextView turnoverRatioTitle = (TextView) viewHashMap
				.get("turnoverRatioTitle");
		TextView sumTitle = (TextView) viewHashMap.get("sumTitle");

		TextView volumeRateTitle = (TextView) viewHashMap
				.get("volumeRateTitle");
		TextView totalTurnoverTitle = (TextView) viewHashMap
				.get("totalTurnoverTitle");
		TextView peratioTitle = (TextView) viewHashMap.get("peratioTitle");
		TextView circulationTitle = (TextView) viewHashMap
				.get("circulationTitle");
		turnoverRatioTitle.setTextSize(infoTextSize);
		sumTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		totalTurnoverTitle.setTextSize(infoTextSize);
		peratioTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);

		TableLayout tableLayout = (TableLayout) viewHashMap
				.get("infoTableLayout");
		TableLayout tableLayout2 = (TableLayout) viewHashMap
				.get("infoTableLayout2");
		TextView npTempText =  (TextView) viewHashMap
				.get("npText");
		TextView wpTempText =  (TextView) viewHashMap
				.get("wpText");
		TextView npTempTextTitle = (TextView) viewHashMap
				.get("npTextTitle");
		TextView wpTempTextTitle = (TextView) viewHashMap
				.get("wpTextTitle");
		npTempText.setTextSize(infoTextSize);
		wpTempText.setTextSize(infoTextSize);
		npTempTextTitle.setTextSize(infoTextSize);
		wpTempTextTitle.setTextSize(infoTextSize);
		for (int ii = 0; ii < tableTitle.length; ii++) {
			TableRow tableRow = new TableRow(context);
			tableRow.setPadding(0, 0, 0, height);
			TextView text = new TextView(context);
			text.setTextSize(infoTextSize);
			text.setText(tableTitle[ii] + " ");
			text.setTextColor(-13092808);
			tableRow.addView(text);
			for (int jj = 0; jj < 2; jj++) {
				TextView text1 = new TextView(context);
				text1.setTextSize(infoTextSize);
				text1.setWidth(ImageUtil.getStringWeight("000000", (int) text1
						.getTextSize()));
				text1.setGravity(Gravity.RIGHT);
				text1.setText("--");
				text1.setTextColor(-13092808);
				tableRow.addView(text1);
			}
			if (!isMinScreen && ii == 9) {
				tableRow.setPadding(0, 0, 0, height+5);
			}
			if (ii < 5)
				tableLayout.addView(tableRow);
			else
				tableLayout2.addView(tableRow);
		}
		npTempTextTitle.setTextColor(-13092808);
		wpTempTextTitle.setTextColor(-13092808);
		npTempText.setTextColor(-13092808);
		wpTempText.setTextColor(-13092808);
		// Compact screens use a fixed size 11 for the inner and outer disc texts, replacing the
		// infoTextSize set above.
		if (isMinScreen) {
			npTempTextTitle.setTextSize(11F);
			wpTempTextTitle.setTextSize(11F);
			npTempText.setTextSize(11F);
			wpTempText.setTextSize(11F);
		} else {
			npTempTextTitle.setPadding(0, 0, 0, height);
			npTempText.setPadding(0, 0, 0,height);
		}
	}

	/**
	 * Builds the trade-detail panel once. Row padding depends on screen width: 480 gives 9, 240
	 * gives 0, 320 gives 2, 640 or wider gives 7, and any other width keeps the current value. It
	 * binds and styles the sell/buy/disc line, hides it for codes starting with H, and replaces
	 * the contents of detailLayout with a new ListView backed by DetailAdapter. The font size
	 * comes from the activity field, not the context parameter.
	 */
	private void initDetailData(Activity context,HashMap<String, Object> viewHashMap,String stockCode) {
		if (detailLayout == null) {

			int screenWidth = Utility.systemWidth;
			detailTextSize =activity.getFiveDishFontSize();
			if (screenWidth == 480) {
				paddingTop = 9;
			} else if (screenWidth == 240) {
				paddingTop = 0;
			} else if (screenWidth == 320) {
				paddingTop = 2;
			} else if (screenWidth >= 640) {
				paddingTop = 7;
			}

			fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
			fiveDishLayout.setVisibility(View.GONE);
			detailOutLayout = (LinearLayout) viewHashMap
					.get("detailOutLayout");
			detailOutLayout.setVisibility(View.VISIBLE);
			detailTopLayout = (LinearLayout) viewHashMap
					.get("detailTopLayout");
			sellTitleView = (TextView) viewHashMap.get("sellTitle");
			sellTitleView.setTextColor(-13092808);
			sellTitleView.setTextSize(detailTextSize);
			sellView = (TextView) viewHashMap.get("sell");
			sellView.setTextSize(detailTextSize);
			buyTitleView = (TextView) viewHashMap.get("buyTitle");
			buyTitleView.setTextColor(-13092808);
			buyTitleView.setTextSize(detailTextSize);
			buyView = (TextView) viewHashMap.get("buy");
			buyView.setTextSize(detailTextSize);
			innerDiscTitle = (TextView) viewHashMap.get("innerDiscTitle");
			innerDiscTitle.setTextColor(-13092808);
			innerDiscTitle.setTextSize(detailTextSize);
			innerDisc = (TextView) viewHashMap.get("innerDisc");
			innerDisc.setTextColor(-14783988);
			innerDisc.setTextSize(detailTextSize);
			outDiscTitle = (TextView) viewHashMap.get("outDiscTitle");
			outDiscTitle.setTextColor(-13092808);
			outDiscTitle.setTextSize(detailTextSize);
			outDisc = (TextView) viewHashMap.get("outDisc");
			outDisc.setTextColor(-6804186);
			outDisc.setTextSize(detailTextSize);
			if (stockCode.startsWith("H")) {
				detailTopLayout.setVisibility(View.GONE);
			} else {
				detailTopLayout.setVisibility(View.VISIBLE);
			}
			detailLayout = (LinearLayout) viewHashMap.get("detailLayout");
			if (detailLayout.getRootView() != null) {
				detailLayout.removeAllViews();
			}
			listView = new ListView(context);
			listView.setDividerHeight(0);
			listView.setScrollbarFadingEnabled(true);
			listView.setBackgroundColor(-1513240);
			listView.setCacheColorHint(-1513240);
			detailAdapter = new DetailAdapter(context);
			listView.setAdapter(detailAdapter);
			detailLayout.addView(listView);
		}
	}

	/**
	 * Swaps the adapter's source list and redraws it; initDetailData must already have created
	 * detailAdapter.
	 */
	public void setDetailStrs(List<String[]> detailList) {
		this.detailList = detailList;
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * List adapter over the enclosing detailList field. It reads the field on every call, which is
	 * what lets setDetailStrs swap lists. getItemId returns 0 for every row.
	 */
	private class DetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DetailAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return detailList.size();
		}

		public Object getItem(int position) {
			return detailList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates R.layout.detailitem only when no recycled view is given. The background,
		 * padding and text size are applied once and the three TextViews are cached in a
		 * ViewHolder tag; a recycled view keeps those settings and only gets new text and colors.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.detailitem, null);
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.color_backgraud));
				convertView.setPadding(0, paddingTop, 0, 0);
				holder.detailTime = (TextView) convertView
						.findViewById(R.id.detailTime);
				holder.detailTime.setTextSize(detailTextSize);
				holder.detailPrice = (TextView) convertView
						.findViewById(R.id.detailPrice);
				holder.detailPrice.setTextSize(detailTextSize);
				holder.detailVol = (TextView) convertView
						.findViewById(R.id.detailVol);
				holder.detailVol.setTextSize(detailTextSize);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Shows entries 0 to 2 of the row: the time with a leading space and tirmStr after it,
			// the price colored by its value, and the volume in color_vol.
			String[] datas = detailList.get(position);
			holder.detailTime.setTextColor(-13092808);
			holder.detailTime.setText(" "+datas[0] + tirmStr);
			holder.detailPrice.setTextColor(ImageUtil
					.utilFuncGetPriceColor(datas[1]));
			holder.detailPrice.setText(ImageUtil
					.utilFuncGetPriceValue(datas[1]) + " ");
			holder.detailVol.setTextColor(color_vol);
			holder.detailVol.setText(datas[2] + " ");
			return convertView;
		}
	}

	/**
	 * Holds the three TextViews of one detail row, so getView finds them without another
	 * findViewById.
	 */
	public final class ViewHolder {
		TextView detailTime;
		TextView detailPrice;
		TextView detailVol;
	}

	/**
	 * Opens the add or delete confirmation for the current stock, depending on whether its inner
	 * code is already in Utility.shareStockRecent. The static flag blocks a second dialog while
	 * one is open.
	 */
	public void onClickAddStockLayout(View view,
			HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (StockRTImageActivity) viewHashMap.get("activity");
		}
		if (!isShowDialogBoo) {
			isShowDialogBoo = true;
			String stockCode = activity.getStockCode();
			String stockName = activity.getStockName();
			String innerCode = activity.getInnerCode();
			if (! Utility.isHaveStock(innerCode,
					Utility.shareStockRecent)) {
				showCustomeDialog(activity, "加入自选股", stockName + "  "
						+ stockCode, "加入");
			} else {
				showCustomeDialog(activity, "删除自选股", stockName + "  "
						+ stockCode, "删除");
			}
		}
	}

	// 加入删除确认
	public void onClickOK(android.content.DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {

		// Confirm handler. It picks the add/delete icons for the current DAYNIGHT_MODE, clears the
		// dialog flag and builds the stored key from the inner code and stock mark. It then adds
		// or deletes according to the yes-button label passed through the dialog map.
		int addstockId = 0, deletestockId = 0;
		if (Utility.DAYNIGHT_MODE == 1) {
			addstockId = R.drawable.addstock;
			deletestockId = R.drawable.deletestock;
		} else {
			addstockId = R.drawable.addstock_yj;
			deletestockId = R.drawable.deletestock_yj;
		}
		StockRTImageActivity activity = (StockRTImageActivity) viewHashMap
				.get("activity");
		isShowDialogBoo = false;
		String innerCode = activity.getInnerCode();
		activity.getStockCode();
		String stockMark = activity.getStockMark();
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		// Key prefix by mark: 12 or 13 gives HK_, 11 gives plate_, 14 gives IF_, and any other
		// mark gives none. For example, mark 12 with inner code 600 gives HK_600.
		if (stockMark != null&&("12".equals(stockMark)||"13".equals(stockMark))) {
			innerCode="HK_"+innerCode;
		}else if(stockMark != null&&"11".equals(stockMark)){
			innerCode="plate_"+innerCode;
		}else if(stockMark != null&&"14".equals(stockMark)){
			innerCode="IF_"+innerCode;
		}
		if ("加入".equals(yesBtnName)) {
			String str = Utility.addStockRecent(
					innerCode, Utility.shareStockRecent, false);
			// Only the exact result string 添加成功 from addStockRecent swaps the button to the delete
			// icon and may send the add to the server.
			if ("添加成功".equals(str)) {

				((ImageView) activity.findViewById(R.id.addStock))
						.setBackgroundResource(deletestockId);

				// The add goes to the server only for a user with state 1 and a key without an
				// underscore, so every prefixed key stays local.
				if (Utility.userinfo!=null&&Utility.userinfo.getState() == 1 && !innerCode.contains("_")) {
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsManageRequestContext(
									R.string.COMMAND_ADD_MYGOODS, innerCode,
									Utility.userinfo.getUsertoken()));
				}
				
			}
		} else if ("删除".equals(yesBtnName)) {
			boolean  boo= Utility.deleteStockRecent(
					innerCode, Utility.shareStockRecent);
			// After a successful delete, MyStockEventImpl.isClearZXG is set and the icon changes
			// back to add. The server delete follows the same state and underscore rule as the
			// add.
			if (boo) {
				MyStockEventImpl.isClearZXG = true;
				((ImageView) activity.findViewById(R.id.addStock))
						.setBackgroundResource(addstockId);
				
				if (Utility.userinfo!=null&&Utility.userinfo.getState() == 1&& !innerCode.contains("_")) {
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsManageRequestContext(
									R.string.COMMAND_DEL_MYGOODS, innerCode,
									Utility.userinfo.getUsertoken()));
				}
			}
		}
	}

	// 取消
	public void onClickNo(android.content.DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		// Clears the dialog flag before dismissing, so the add/delete button can open a dialog
		// again.
		isShowDialogBoo = false;
		dialog.dismiss();
	}

	/**
	 * 提示信息
	 * 
	 * @param activity
	 * @param titleStr
	 * @param message
	 * @param yesBtnName
	 */
	public static void showCustomeDialog(Activity activity, String titleStr,
			String message, String yesBtnName) {
		// Both buttons name their handler methods (onClickOK, onClickNo) and share one map holding
		// the activity and the yes-button label, which onClickOK reads back as yesBtnName. If
		// getStockImageInterface throws ApplicationException, no event object is set and the
		// dialog is still created.
		ApplicationDialogUtils dialog = new ApplicationDialogUtils();
		// 准备通用弹出框内容
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		// 设置确定按钮相关内容
		alertConfig.setYesButton(yesBtnName);
		alertConfig.setYesButtonClickName("onClickOK");
		// 准备设置传入事件参数
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);

		// 设置否定按钮相关内容
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		// 准备事件处理类
		try {
			alertConfig
					.setEventClickobj(EventInterfaceFactory
							.getStockImageInterface());
		} catch (ApplicationException e) {
		}
		dialog.createCustomDialog(alertConfig, activity);

	}

	/**
	 * 切换显示分时或K线图
	 * 
	 * @param view
	 * @param viewHashMap
	 */
	public void onClickSwitchBtn(View view,
			HashMap<String, Object> viewHashMap) {
		// Opens KLImageActivity with a COMMAND_LAYOUT_KLINE request context for the current stock,
		// marked to refresh. onClickDayBtnLayout uses the same command for the day period.
		if (activity == null) {
			activity = (StockRTImageActivity) viewHashMap.get("activity");
		}
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE,
						activity.getInnerCode(), activity.getStockCode(),
						activity.getStockName());
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(KLImageActivity.class, contxt,
				Utility.IMAGE_MOVETYPE);

	}

	/**
	 * 五档点击事件
	 * 
	 * @param view
	 * @param viewHashMap
	 */
	public void onClickFiveDishBtn(View view,
			HashMap<String, Object> viewHashMap) {
		// The activity and both panels are taken from the map, so a tap before the first offer
		// response works too. The choice is kept on the activity so that later refreshes respect it.
		activity = (StockRTImageActivity) viewHashMap.get("activity");
		detailOutLayout = (LinearLayout) viewHashMap.get("detailOutLayout");
		fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
		// selected reads the activity field, which is why the activity is assigned before this
		// call.
		selected(view.getId());
		activity.setShowFiveDish(true);
		detailOutLayout.setVisibility(View.GONE);
		fiveDishLayout.setVisibility(View.VISIBLE);
	}

	public void onClickSearch(View view,
			HashMap<String, Object> viewHashMap) {
		// Moves to LocalSearchActivity with the default transition.
		activity = (StockRTImageActivity) viewHashMap.get("activity");
		activity.moveNextActivity(LocalSearchActivity.class, true,
				Utility.DEFAULT_MOVETYEP);
	}
	/**
	 * 详盘点击事件
	 * 
	 * @param view
	 * @param viewHashMap
	 */
	public void onClickDetailBtn(View view,
			HashMap<String, Object> viewHashMap) {
		// Mirror of onClickFiveDishBtn. Storing false on the activity keeps the detail panel
		// visible on later offer refreshes.
		activity = (StockRTImageActivity) viewHashMap.get("activity");
		detailOutLayout = (LinearLayout) viewHashMap.get("detailOutLayout");
		fiveDishLayout = (ScrollView) viewHashMap.get("fiveDishLayout");
		selected(view.getId());
		activity.setShowFiveDish(false);
		detailOutLayout.setVisibility(View.VISIBLE);
		fiveDishLayout.setVisibility(View.GONE);
	}

	/**
	 * 五档/详盘按钮选中时改变色彩
	 * 
	 * @param id
	 */
	public void selected(int id) {
		// The matching button gets the selected background and white text, and the other loses its
		// background and gets black text. An ID not in ids clears both buttons.
		for (int ii = 0; ii < ids.length; ii++) {
			if (ids[ii] == id) {
				activity.findViewById(id).setBackgroundResource(R.drawable.rtbtnselected2);
				((TextView) activity.findViewById(id))
						.setTextColor(Color.WHITE);
			} else {
				activity.findViewById(ids[ii]).setBackgroundDrawable(null);
				((TextView) activity.findViewById(ids[ii])).setTextColor(Color.BLACK);
			}
		}
	}

	// 实时更新
	public void onClickRtLayout(View view, HashMap<String, Object> viewHashMap) {
		// Asks the activity for fresh RT data. The activity is taken from the map only if no
		// earlier event has set it.
		if (activity == null) {
			activity = (StockRTImageActivity) viewHashMap.get("activity");
		}
		activity.requestRtData();
	}

	/**
	 * Each period button passes its button ID, command and index: 5, 15, 30 and 60 minutes are 0
	 * to 3, day is 4, week 5 and month 6.
	 */
	public void onClickM5BtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.m5Btn,
				R.string.COMMAND_KL_FIVE_MIN, 0);
	}

	public void onClickM15BtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.m15Btn,
				R.string.COMMAND_KL_FIFTEEN_MIN, 1);
	}

	public void onClickM30BtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.m30Btn,
				R.string.COMMAND_KL_THIRTY_MIN, 2);
	}

	public void onClickM60BtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.m60Btn, R.string.COMMAND_KL_HOUR,
				3);
	}

	public void onClickDayBtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.dayBtn,
				R.string.COMMAND_LAYOUT_KLINE, 4);
	}

	public void onClickWeekBtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.weekBtn, R.string.COMMAND_KL_WEEK,
				5);
	}

	public void onClickMonthBtnLayout(View view,
			HashMap<String, Object> viewHashMap) {
		requestKLPeriodData(viewHashMap, R.id.monthBtn,
				R.string.COMMAND_KL_MONTH, 6);
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}

	/**
	 * 获取颜色
	 */
	private int getColor(int id) {
		return activity.getResources().getColor(id);
	}

	/**
	 * Trade button. It does nothing while the share layout is showing. Otherwise it logs the
	 * analytics event and, when exactly one saved broker exists, selects that broker directly.
	 * With zero or several brokers nothing happens here, and read errors are ignored.
	 */
	public void onClickSellBtn(View view, HashMap<String, Object> param) {

		StockRTImageActivity activity = (StockRTImageActivity) param
				.get("activity");

		if (!activity.isShowShareLayout()) {

			MobclickAgent.onEvent(activity, "trade_timeImage_tradeBtn");
			try {
				List<MyBroker> myBrokerList = MyBrokerManager
						.readMyBrokerData(activity);

				if (myBrokerList != null && myBrokerList.size() == 1) {
					MyBroker myBroker = myBrokerList.get(0);
					MyBrokerManager.onSelectBroker(myBroker, activity);
				}
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Fills the K-line info block. It binds the views through init on first use, shows klSellInfo
	 * instead of rtSellInfo, and writes price, change, total volume, time, open, high, previous
	 * close and low. Price values go through StockCommonTool.getValue with the entity's
	 * priceWeight.
	 */
	public void updateKLView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {

		infoTextSize = activity.getInfoFontSize();

		if (newPriceView == null) {
			init(viewHashMap);
		}

		rtSellInfo.setVisibility(View.GONE);
		klSellInfo.setVisibility(View.VISIBLE);

		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
		// Mark 15 takes its color and arrow from StockCommonTool instead of ImageUtil and formats
		// the change percentage with weight "100". At the end of the method it also recolors open,
		// high and low against closeSettlement.
		if ("15".equals(stockMark)) {
			fontColor = StockCommonTool.getColor(mImageEntity.rise());
			arrowImage = StockCommonTool.getImage(mImageEntity.rise());
		}
		
		newPriceView.setTextColor(fontColor);
		// A null or empty price shows the dash placeholder instead of the weighted value.
		if(mImageEntity.newPrice() !=null && !"".equals(mImageEntity.newPrice())){
			newPriceView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.newPrice()), mImageEntity.priceWeight()));
		}else{
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(arrowImage);
		riseView.setTextColor(fontColor);
		riseView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.rise()), mImageEntity.priceWeight()));
		markUpView.setTextColor(fontColor);
		if ("15".equals(stockMark)) {

			markUpView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity
					.markUp()),"100"));
		} else {
			
			markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		}

		sumCountView.setTextColor(ImageUtil.colorUnchange);
		sumCountView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.totalVol()));
		timeView.setTextColor(ImageUtil.colorUnchange);
		timeView.setText(mImageEntity.dateTime());
		openView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
				.openPrice()));
		openView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.openPrice()), mImageEntity.priceWeight()));

		highView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
				.highPrice()));
		highView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.highPrice()), mImageEntity.priceWeight()));

		closeView.setTextColor(ImageUtil.colorUnchange);
		closeView.setText(StockCommonTool.getValue(mImageEntity.lastClosePriceStr(), mImageEntity.priceWeight()));

		lowView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity
				.lowPrice()));
		lowView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity
				.lowPrice()), mImageEntity.priceWeight()));
		if ("15".equals(stockMark)) {
			String closeSettlement = mImageEntity.closeSettlement();
			openView.setTextColor(StockCommonTool.getColor(mImageEntity
					.openPrice(), closeSettlement));
			highView.setTextColor(StockCommonTool.getColor(mImageEntity
					.highPrice(), closeSettlement));
			lowView.setTextColor(StockCommonTool.getColor(mImageEntity
					.lowPrice(), closeSettlement));
		}

	}

	/**
	 * Binds every info-block view from the map and applies infoTextSize and
	 * ImageUtil.colorUnchange to the values and titles. Callers must set infoTextSize first, as
	 * updateView and updateKLView do. Setting newPriceView here is what stops later calls from
	 * binding again.
	 */
	public void init(HashMap<String, Object> viewHashMap) {
		newPriceView = (TextView) viewHashMap.get("newPriceView");

		riseView = (TextView) viewHashMap.get("riseView");
		markUpView = (TextView) viewHashMap.get("markUpView");

		turnoverRatioView = (TextView) viewHashMap
				.get("turnoverRatioView");
		sumView = (TextView) viewHashMap.get("sumView");

		volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		totalTurnoverView = (TextView) viewHashMap
				.get("totalTurnoverView");
		peratioView = (TextView) viewHashMap.get("peratioView");
		circulationView = (TextView) viewHashMap
				.get("circulationView");

		arrowView = (ImageView) viewHashMap.get("arrowView");

		rtSellInfo = (TableLayout) viewHashMap.get("rtSellInfo");
		klSellInfo = (LinearLayout) viewHashMap.get("klSellInfo");

		sumCountView = (TextView) viewHashMap.get("sumCountView");
		timeView = (TextView) viewHashMap.get("timeView");
		openView = (TextView) viewHashMap.get("openView");
		highView = (TextView) viewHashMap.get("highView");
		closeView = (TextView) viewHashMap.get("closeView");
		lowView = (TextView) viewHashMap.get("lowView");
		timeImageView = (TimeImageView) viewHashMap.get("timeImageView");

		turnoverRatioTitle = (TextView) viewHashMap
				.get("turnoverRatioTitle");
		sumTitle = (TextView) viewHashMap.get("sumTitle");

		volumeRateTitle = (TextView) viewHashMap
				.get("volumeRateTitle");
		totalTurnoverTitle = (TextView) viewHashMap
				.get("totalTurnoverTitle");
		peratioTitle = (TextView) viewHashMap.get("peratioTitle");
		circulationTitle = (TextView) viewHashMap
				.get("circulationTitle");

		sumTitleView = (TextView) viewHashMap.get("sumTitleView");
		openTitleView = (TextView) viewHashMap.get("openTitleView");
		highTitleView = (TextView) viewHashMap.get("highTitleView");
		closeTitleView = (TextView) viewHashMap.get("closeTitleView");
		lowTitleView = (TextView) viewHashMap.get("lowTitleView");

		turnoverRatioView.setTextSize(infoTextSize);
		sumView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		totalTurnoverView.setTextSize(infoTextSize);
		peratioView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);

		turnoverRatioTitle.setTextSize(infoTextSize);
		sumTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		totalTurnoverTitle.setTextSize(infoTextSize);
		peratioTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);

		turnoverRatioTitle.setTextColor(ImageUtil.colorUnchange);
		sumTitle.setTextColor(ImageUtil.colorUnchange);
		volumeRateTitle.setTextColor(ImageUtil.colorUnchange);
		totalTurnoverTitle.setTextColor(ImageUtil.colorUnchange);
		peratioTitle.setTextColor(ImageUtil.colorUnchange);
		circulationTitle.setTextColor(ImageUtil.colorUnchange);


		sumCountView.setTextSize(infoTextSize);
		timeView.setTextSize(infoTextSize);
		openView.setTextSize(infoTextSize);
		highView.setTextSize(infoTextSize);
		closeView.setTextSize(infoTextSize);
		lowView.setTextSize(infoTextSize);

		sumTitleView.setTextSize(infoTextSize);
		openTitleView.setTextSize(infoTextSize);
		highTitleView.setTextSize(infoTextSize);
		closeTitleView.setTextSize(infoTextSize);
		lowTitleView.setTextSize(infoTextSize);

		sumTitleView.setTextColor(ImageUtil.colorUnchange);
		openTitleView.setTextColor(ImageUtil.colorUnchange);
		highTitleView.setTextColor(ImageUtil.colorUnchange);
		closeTitleView.setTextColor(ImageUtil.colorUnchange);
		lowTitleView.setTextColor(ImageUtil.colorUnchange);

	}
	/**
	 * Shows the period bar and hides the target bar, but only when the period bar is not already
	 * shown.
	 */
	public void onClickPeriodBtnLayout(View view, HashMap<String, Object> viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		 if(!activity.findViewById(R.id.periodLayout).isShown()){ 
		activity.selected(R.id.periodBtn); 
		activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE); 
		activity.findViewById(R.id.targetLayout).setVisibility(View.GONE); 
		} }

		/**
		 * Shows the target bar. When classType is the same object as the literal "stockRT", it
		 * also switches the chart to horizontal mode and requests K-line data with the command
		 * stored at commandIds[TargetManager.KL_INDEX].
		 */
		public void onClickTargetBtnLayout(View view, HashMap<String, Object> viewHashMap) { 
		 StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.selected(R.id.targetBtn); 
		 activity.findViewById(R.id.periodLayout).setVisibility(View.GONE); 
		activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
        if (activity.classType=="stockRT") {
        if (timeImageView == null) {
            timeImageView = (TimeImageView) viewHashMap.get("timeImageView");
        }
        if (timeImageView != null) {
            timeImageView.setHorizontalBoo(true);
        }
        	int temptCommand=activity.commandIds[TargetManager.KL_INDEX];
        	activity.requestKlData(temptCommand,TargetManager.KL_INDEX);	
		}
        	
} 

/**
 * MA and BOLL select their button within the top target group and redraw the main target at
 * TARGET_HEADER_INDEX.
 */
public void onClickMaBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity");
		{ 
		activity.selected(R.id.maBtn, activity.getTopTargetBtnType()); 
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX); 
		} 
		} 
		 
public void onClickBollBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.selected(R.id.bollBtn, 
		activity.getTopTargetBtnType()); 
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX); 
		} 
/**
 * VOL, KDJ, MACD, RSI, BIAS and CCI each call onKLineAnalyse with their command, select their
 * button within the lower target group and set the description label; they differ only in those
 * three values.
 */
public void onClickVolBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL); 
			{ 
		activity.selected(R.id.volBtn, activity.getTargetBtnType()); 
		 activity.setTargetDescription("VOL"); 
		} 
		} 
public void onClickKdjBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ); 
		activity.selected(R.id.kdjBtn, activity.getTargetBtnType()); 
		 activity.setTargetDescription("KDJ"); }
public void onClickMacdBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD); 
		activity.selected(R.id.macdBtn, activity.getTargetBtnType()); 
		 activity.setTargetDescription("MACD"); }
public void onClickRsiBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI); 
		activity.selected(R.id.rsiBtn, activity.getTargetBtnType()); 
		 activity.setTargetDescription("RSI"); }
public void onClickBiasBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS); 
		activity.selected(R.id.biasBtn, activity.getTargetBtnType()); 
		 activity.setTargetDescription("BIAS"); }
public void onClickCciBtnLayout(View view, HashMap<String, Object>
		viewHashMap) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		 activity.onKLineAnalyse(R.string.COMMAND_KL_CCI); 
		activity.selected(R.id.cciBtn, activity.getTargetBtnType()); 
		 activity.setTargetDescription("CCI"); }
/**
 * Requests a new period only when it differs from the activity's current command, so tapping the
 * active period does nothing. Before the request the chart is switched to horizontal mode and the
 * period button is marked through setPeriodIndex.
 */
private void requestKLPeriodData(HashMap<String, Object> viewHashMap, int
		id,int requestId, int index) { 
		StockRTImageActivity activity = 
		(StockRTImageActivity) viewHashMap.get("activity"); 
		if (activity.getCurCommand() != requestId) { 
			if (timeImageView == null) {
				timeImageView = (TimeImageView) viewHashMap.get("timeImageView");
			}
			if (timeImageView != null) {
				timeImageView.setHorizontalBoo(true);
			}
		activity.setPeriodIndex(id); 
		activity.requestKlData(requestId, index); } }
}

/*
 * Handles data refreshes and clicks for the chart screen hosted by DPRTImageActivity. When a
 * real-time or K-line response arrives, onDataRefeshHandle parses the list into an IEntityData,
 * fills one or both header areas, hands the entity to the activity and closes its progress dialog.
 * View references are looked up lazily from viewHashMap by init() and updateView_ and then kept in
 * fields, so later refreshes reuse them. Click handlers switch K-line periods and indicator
 * panels, move to other screens, and add or remove the stock from the saved list through a confirm
 * dialog whose buttons call back into onClickOK and onClickNo by name.
 */
package com.talrilia.news.event.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.KLImageActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.AlertCommonDialogConfig;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.StockCommonTool;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.image.basic.TimeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class DaPanImageEventImpl extends SystemMenuBasicEventImpl{
	
	/**
	 * Views of the main header; init() binds them from viewHashMap under keys equal to the field
	 * names.
	 */
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;
	
	private TextView totalTurnoverView;// 总额
	private TextView volumeRateView;// 量比
	private TextView bullishView; // 多头
	private TextView bearishView;// 空头
	private TextView circulationView;// 流通
	private TextView unchangeView; // 平盘

	
	/**
	 * Up/down arrow; its image resource is chosen from rise() by ImageUtil or StockCommonTool.
	 */
	private ImageView arrowView;

	/**
	 * rtSellInfo holds the real-time detail table and klSellInfo the K-line detail row; each
	 * update method shows one and hides the other.
	 */
	private TableLayout rtSellInfo;
	private LinearLayout klSellInfo;
	private TextView sumCountView;// 总量
	private TextView timeView;// 时段
	private TextView openView;// 开盘
	private TextView highView;// 最高
	private TextView closeView;// 收盘
	private TextView lowView;// 最低
	
	/**
	 * Views of the second header filled by updateView_; the trailing underscore keeps them apart
	 * from the main header views.
	 */
	private TextView newPriceView_;
	private TextView riseView_;
	private TextView markUpView_;
	private ImageView arrowView_;
	
	/**
	 * Title labels; init() only sets their font size and colour and never their text.
	 */
	private TextView bullishTitle;
	private TextView bearishTitle;
	private TextView circulationTitle;
	private TextView totalTurnoverTitle;
	private TextView volumeRateTitle;
	private TextView unchangeTitle;
	
	private TextView sumTitleView;
	private TextView openTitleView;
	private TextView highTitleView;
	private TextView closeTitleView;
	private TextView lowTitleView;

	/**
	 * May stay null; the period and target handlers check it before switching it to horizontal
	 * mode.
	 */
	private TimeImageView timeImageView;

	/**
	 * Copy of the activity's market mark, read at the start of each refresh; updateKLView compares
	 * it with "15" to pick colours and value scaling.
	 */
	private String stockMark;

	/**
	 * Static gate shared by all instances: set when the add/delete dialog opens and reset by
	 * onClickOK or onClickNo, so another tap cannot open a second dialog in the meantime.
	 */
	public static boolean isShowDialogBoo = false;
	
	/**
	 * Taken from viewHashMap under "activity" on first use and kept; most handlers only fill it
	 * when it is still null.
	 */
	private DPRTImageActivity activity;

	/**
	 * Called with each parsed response. A null list closes the dialog and returns without reaching
	 * super. An empty list skips both branches but still calls super and closes the dialog.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		// The incoming requestID picks the branch: the comparisons below and the super call all
		// use it.
		int requestCommand = requestID;
		// Every later call reuses the activity cached here, so views and state are always read
		// from the first activity passed in.
		if (activity == null) {
			activity = (DPRTImageActivity) viewHashMap.get("activity");
		}
		if (dataList == null) {
			activity.closeDialog(0);
			return;
		}
		IEntityData mImageEntity;
		stockMark = activity.getStockMark();
		if (dataList != null && dataList.size() != 0) {
			if (R.string.COMMAND_LAYOUT_RT_ZS == requestCommand) {
				mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);

				// A missing entity, or one that parses but holds no rows, clears the chart instead
				// of updating the headers.
				if (mImageEntity == null || mImageEntity.size() == 0) {
					activity.clearDrawState();
				} else {
					// On the first refresh newPriceView is still unbound, so both headers are
					// filled and init() binds every view. After that, screen type 1 refreshes only
					// the main header and type 2 only the second header. Any other type refreshes
					// neither, but the entity is still handed to the activity.
					if (newPriceView == null) {
						updateView(viewHashMap, mImageEntity);
						updateView_(viewHashMap, mImageEntity);
					} else {
						if (activity.getScreenType() == 1) {
							updateView(viewHashMap, mImageEntity);
						} else if (activity.getScreenType() == 2) {
							updateView_(viewHashMap, mImageEntity);
						}
					}
					activity.setImageEntity(mImageEntity);
				}
				// Runs after both paths when an entity was parsed, including the empty-entity path,
				// so its code is recorded in the recent list either way.
				if (mImageEntity != null) {
					Utility.addStockRecent(mImageEntity.innerCode(), Utility.getInstance().stockRecent, true);
				}
			} else if (R.string.COMMAND_LAYOUT_KLINE == requestCommand 
					|| (requestCommand == R.string.COMMAND_KL_WEEK) 
					|| (requestCommand == R.string.COMMAND_KL_MONTH) 
					|| (requestCommand == R.string.COMMAND_KL_FIVE_MIN)
					|| (requestCommand == R.string.COMMAND_KL_FIFTEEN_MIN)
					|| (requestCommand == R.string.COMMAND_KL_THIRTY_MIN)
					|| (requestCommand == R.string.COMMAND_KL_HOUR) 
					|| (requestCommand == R.string.COMMAND_KL_WEEK) 
					|| (requestCommand == R.string.COMMAND_KL_MONTH) 
					) {
				// K线
				mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
				// The market mark is taken from the data only when the activity has none, and the
				// local copy is cleared once the K-line header is updated.
				if (mImageEntity != null && (stockMark == null || "".equals(stockMark))) {
					activity.setStockMark(mImageEntity.stockMarkt());
				}
				if (mImageEntity != null) {
					activity.setImageEntity(mImageEntity);
					// These two views may be bound here before init() has run. updateKLView then
					// sees newPriceView still null and calls init(), which binds every view.
					if (stockNameView == null) {
						stockNameView = (TextView) viewHashMap.get("stockNameView");
						stockCodeView = (TextView) viewHashMap.get("stockCodeView");
					}
					stockNameView.setText(activity.getStockName());
					stockCodeView.setText(activity.getStockCode());
					// The activity receives the raw entity strings, not the formatted text shown
					// in the views.
					activity.setPriceStr(mImageEntity.newPrice());
					activity.setRiseStr(mImageEntity.rise());
					activity.setMarkupStr(mImageEntity.markUp());
					// updateKLView reads the stockMark field set at the start of this call. When
					// the mark has just been copied to the activity above, this field still holds
					// the empty or null value, so the "15" cases are not taken on that refresh.
					updateKLView(viewHashMap, mImageEntity);
					updateView_(viewHashMap, mImageEntity);
				}
				stockMark = null;
			}
			
		} 
		// super gets the same command used for branching, the original requestID.
		super.onDataRefeshHandle(viewHashMap, requestCommand, state, dataList, isRefresh);
		// Runs on every path that gets past the null-list check, after super has handled the same
		// data.
		activity.closeDialog(0);
	}

	/**
	 * Fills the real-time header. init() runs only while newPriceView is unbound, so this needs
	 * the full set of views in viewHashMap on the first call.
	 */
	private void updateView(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		if (this.newPriceView == null) {
			init(viewHashMap);
		}
		klSellInfo.setVisibility(View.GONE);
		rtSellInfo.setVisibility(View.VISIBLE);
		// One colour derived from rise() is shared by price, rise and mark-up, so all three take
		// the same colour for the same sign of change.
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		this.newPriceView.setTextColor(fontColor);
		this.newPriceView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
		this.arrowView.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		this.riseView.setTextColor(fontColor);
		this.riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		this.markUpView.setTextColor(fontColor);
		this.markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		// These four values get one fixed colour constant. Bullish and bearish keep whatever
		// colour their views already have.
		this.totalTurnoverView.setTextColor(-13092808);
		this.volumeRateView.setTextColor(-13092808);
		this.unchangeView.setTextColor(-13092808);
		this.circulationView.setTextColor(-13092808);
		this.totalTurnoverView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnover()));
		this.bullishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.bullish()));
		// The volume-rate view is filled from vol().
		this.volumeRateView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));
		this.unchangeView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.unchange()));
		this.circulationView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.circulation()));
		this.bearishView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.bearish()));
	}
	private void updateView_(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		// Keyed on stockNameView, so once init() has bound the views this lookup is skipped.
		if (this.stockNameView == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");

		}
		// At a screen height of 320 or less, the name and code text is forced to size 18.
		if (Utility.screenHeight <= 320) {
			stockNameView.setTextSize(18.0F);
			stockCodeView.setTextSize(18.0F);
		}
		String tempName = activity.getStockName(); 
		String stockCode = activity.getStockCode();
		// Names of codes starting with "H" are cut to their first 10 characters. For example, a
		// 14-character name shows only its first 10 before the code in brackets.
		if (tempName != null && stockCode.startsWith("H") &&  tempName.length() > 10) {
			tempName = tempName.substring(0, 10);
		}
		// The name view shows "name(code)", and the code view repeats the code on its own.
		this.stockNameView.setText(tempName + "(" + stockCode + ")");
		this.stockCodeView.setText(activity.getStockCode());
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		this.newPriceView_.setTextColor(fontColor);
		this.newPriceView_.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
		this.arrowView_.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise()));
		this.riseView_.setTextColor(fontColor);
		this.riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		this.markUpView_.setTextColor(fontColor);
		this.markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		// The same formatted strings are copied to public fields on the activity, so it can show
		// them without parsing the entity again.
		activity.newPrice = ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice());
		activity.riseString = ImageUtil.utilFuncGetValue(mImageEntity.rise());
		activity.markUpString = ImageUtil.utilFuncGetValue(mImageEntity.markUp());
	}
	
	
	/**
	 * Unlike the other handlers, this always replaces the cached activity with the one in the map
	 * before opening the search screen.
	 */
	public void onClickSearch(View view, HashMap<String, Object> viewHashMap) {
		this.activity = (DPRTImageActivity) viewHashMap.get("activity");
		activity.moveNextActivity(LocalSearchActivity.class, true,  Utility.DEFAULT_MOVETYEP);
	}

	
	public void onClickSwitchBtn(View view, HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (DPRTImageActivity) viewHashMap.get("activity");
		}
		// Builds a day K-line request for the current stock, flags it for refresh and opens
		// KLImageActivity with it.
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
				R.string.COMMAND_LAYOUT_KLINE, activity.getInnerCode(), activity.getStockCode(),activity.getStockName());
		contxt.setNeedRefresh(true);
	    
		activity.moveNextActivity(KLImageActivity.class, contxt, Utility.IMAGE_MOVETYPE);
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
		
	}

	/**
	 * Chooses the dialog by whether innerCode is already in Utility.shareStockRecent. The
	 * yes-button label passed here ("加入" or "删除") comes back to onClickOK as yesBtnName and picks
	 * the action there.
	 */
	public void onClickAddStockLayout(View view, HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (DPRTImageActivity) viewHashMap.get("activity");
		}
		if (!isShowDialogBoo) {
			isShowDialogBoo = true;
			String stockCode = activity.getStockCode();
			String stockName = activity.getStockName();
			String innerCode = activity.getInnerCode();
			boolean isHaveStock = Utility.isHaveStock(innerCode, Utility.shareStockRecent);
			if (!isHaveStock) {
				showCustomeDialog(activity, "加入自选股", stockName + "  " + stockCode, "加入");
			} else {
				showCustomeDialog(activity, "删除自选股", stockName + "  " + stockCode, "删除");
			}
		}
	}

	/**
	 * Callback for the dialog's yes button. It reads the activity and yesBtnName from the map that
	 * showCustomeDialog built. The two drawables are the add and delete icons for the current
	 * day/night mode, with mode 1 using the plain set.
	 */
	@SuppressWarnings("unchecked")
	public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
		int addstockId;
		int deletestockId;
		if (Utility.DAYNIGHT_MODE == 1) {
			addstockId = R.drawable.addstock;
			deletestockId = R.drawable.deletestock;
		} else {
			addstockId = R.drawable.addstock_yj;
			deletestockId = R.drawable.deletestock_yj;
		}
		
		DPRTImageActivity activity = (DPRTImageActivity) viewHashMap.get("activity");
		// The gate is reset before any work, so another dialog can open even if the add or delete
		// below fails.
		isShowDialogBoo = false;
		String innerCode = activity.getInnerCode();
		String stockCode = activity.getStockCode();
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		// The prefix is picked in a fixed order. A 5-character code gets "HK_", otherwise a code
		// starting with "H" gets "plate_", otherwise one starting with "IF" gets "IF_". A
		// 5-character code starting with "H" therefore gets "HK_", because the length test comes
		// first.
		if (stockCode != null && stockCode.length() == 5) {
			innerCode = "HK_"+innerCode;
		} else if (stockCode != null && stockCode.startsWith("H")) {
			innerCode = "plate_" + innerCode;
		} else if (stockCode != null && stockCode.startsWith("IF")) {
			innerCode = "IF_" + innerCode;
		}
		
		// The icon switches to delete only when addStockRecent returns exactly "添加成功". Any other
		// result leaves the icon as it is.
		if ("加入".equals(yesBtnName)) {
			String str = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
			if ("添加成功".equals(str)) {
				((ImageView) activity.findViewById(R.id.addStock)).setBackgroundResource(deletestockId);
			}
		} else if ("删除".equals(yesBtnName)) {
			// After a local delete succeeds, the icon switches back to add. A server delete
			// request is queued only for a logged-in user (state 1) and only when innerCode holds
			// no underscore, so codes that got a prefix above are removed locally only.
			boolean boo = Utility.deleteStockRecent(innerCode, Utility.shareStockRecent);
			if (boo) {
				((ImageView) activity.findViewById(R.id.addStock)).setBackgroundResource(addstockId);
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					if(!innerCode.contains("_")){
						activity.addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(
								R.string.COMMAND_DEL_MYGOODS, innerCode, Utility.userinfo.getUsertoken()));
					}
				}
			}
			
		}
		
		
	}
	/**
	 * Callback for the dialog's cancel button; it clears the gate so the dialog can be opened
	 * again.
	 */
	public void onClickNo(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		isShowDialogBoo = false;
		dialog.dismiss();
	}
	
	/**
	 * Static, so it can be used without an instance. Both buttons get the same map holding the
	 * activity and yesBtnName. The button handlers are named by string and looked up on the object
	 * returned by EventInterfaceFactory. If that lookup throws ApplicationException, the exception
	 * is ignored and the dialog is still created without that object set.
	 */
	public static void showCustomeDialog(Activity activity, String titleStr, String message, String yesBtnName) {
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		alertConfig.setYesButton(yesBtnName);
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		try {
			alertConfig.setEventClickobj(EventInterfaceFactory.getDaPanImageInterface());
		} catch (ApplicationException e) {
			
		}
		
		dialogUtils.createCustomDialog(alertConfig, activity);
	}

	/**
	 * Fills the main header for K-line data and shows the K-line detail row. Like updateView, it
	 * runs init() while newPriceView is unbound.
	 */
	public void updateKLView(HashMap<String, Object> viewHashMap, IEntityData mImageEntity) {
		if (this.newPriceView == null) {
			init(viewHashMap);
		}
		rtSellInfo.setVisibility(View.GONE);
		klSellInfo.setVisibility(View.VISIBLE);
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
		int arrowImage = ImageUtil.utilFuncGetImage(mImageEntity.rise());
		// When the mark is "15", colour and arrow come from StockCommonTool instead of ImageUtil.
		if ("15".equals(stockMark)) {
			fontColor = StockCommonTool.getColor(mImageEntity.rise());
			arrowImage = StockCommonTool.getImage(mImageEntity.rise());
		}
		this.newPriceView.setTextColor(fontColor);
		// A null or empty price shows a padded "--" placeholder. Other prices are formatted and
		// then scaled by priceWeight().
		if (mImageEntity.newPrice() != null && !"".equals(mImageEntity.newPrice())) {
			this.newPriceView.setText(StockCommonTool.getValue(
					ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()), mImageEntity.priceWeight()));
		} else {
			this.newPriceView.setText("     --     ");
		}
		this.arrowView.setImageResource(arrowImage);
		this.riseView.setTextColor(fontColor);
		this.riseView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.rise()),
				mImageEntity.priceWeight()));
		this.markUpView.setTextColor(fontColor);
		// For mark "15" the mark-up is scaled with the fixed weight "100" instead of
		// priceWeight(); otherwise it is shown unscaled.
		if ("15".equals(stockMark)) {
			this.markUpView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetValue(mImageEntity.markUp()), "100"));

		} else {
			this.markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		}
		this.sumCountView.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.totalVol()));
		this.timeView.setTextColor(ImageUtil.colorUnchange);
		this.timeView.setText(mImageEntity.dateTime());
		this.openView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.openPrice()));
		this.openView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.openPrice()),
				mImageEntity.priceWeight()));
		this.highView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
		this.highView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()),
				mImageEntity.priceWeight()));
		// The previous close is scaled straight from lastClosePriceStr() without ImageUtil
		// formatting. Its colour is never set here, so it keeps the colour init() gave it.
		this.closeView.setText(StockCommonTool.getValue(mImageEntity.lastClosePriceStr(), mImageEntity.priceWeight()));
		this.lowView.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice()));
		this.lowView.setText(StockCommonTool.getValue(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()),
				mImageEntity.priceWeight()));
		// For mark "15", open, high and low are recoloured against the settlement price, replacing
		// the colours set just above.
		if ("15".equals(stockMark)) {
			String closeSettlement = mImageEntity.closeSettlement();
			this.openView.setTextColor(StockCommonTool.getColor(mImageEntity.openPrice(), closeSettlement));
			this.highView.setTextColor(StockCommonTool.getColor(mImageEntity.highPrice(), closeSettlement));
			this.lowView.setTextColor(StockCommonTool.getColor(mImageEntity.lowPrice(), closeSettlement));

		}
	}

	/**
	 * Binds every view field from viewHashMap and applies the activity's info font size and the
	 * unchanged colour to labels and values. It needs the activity field already set and every key
	 * present, because each bound view is styled at once. timeView only gets a font size here.
	 */
	@SuppressWarnings("unchecked")
	public void init(HashMap<String, Object> viewHashMap) {
		newPriceView = (TextView) viewHashMap.get("newPriceView");
		riseView = (TextView) viewHashMap.get("riseView");
		markUpView = (TextView) viewHashMap.get("markUpView");
		totalTurnoverView = (TextView) viewHashMap.get("totalTurnoverView");
		bullishView = (TextView) viewHashMap.get("bullishView");
		volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		unchangeView = (TextView) viewHashMap.get("unchangeView");
		circulationView = (TextView) viewHashMap.get("circulationView");
		bearishView = (TextView) viewHashMap.get("bearishView");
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

		totalTurnoverTitle = (TextView) viewHashMap.get("totalTurnoverTitle");
		bullishTitle = (TextView) viewHashMap.get("bullishTitle");
		volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
		circulationTitle = (TextView) viewHashMap.get("circulationTitle");
		bearishTitle = (TextView) viewHashMap.get("bearishTitle");
		
		stockNameView = (TextView) viewHashMap.get("stockNameView");
		stockCodeView = (TextView) viewHashMap.get("stockCodeView");
		newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
		riseView_ = (TextView) viewHashMap.get("riseView_");
		markUpView_ = (TextView) viewHashMap.get("markUpView_");
		arrowView_ = (ImageView) viewHashMap.get("arrowView_");
		
		sumTitleView = (TextView) viewHashMap.get("sumTitleView");
		openTitleView = (TextView) viewHashMap.get("openTitleView");
		highTitleView = (TextView) viewHashMap.get("highTitleView");
		closeTitleView = (TextView) viewHashMap.get("closeTitleView");
		lowTitleView = (TextView) viewHashMap.get("lowTitleView");
		
		sumTitleView.setTextSize(activity.getInfoFontSize());
		openTitleView.setTextSize(activity.getInfoFontSize());
		highTitleView.setTextSize(activity.getInfoFontSize());
		closeTitleView.setTextSize(activity.getInfoFontSize());
		lowTitleView.setTextSize(activity.getInfoFontSize());
		
		sumTitleView.setTextColor(ImageUtil.colorUnchange);
		openTitleView.setTextColor(ImageUtil.colorUnchange);
		highTitleView.setTextColor(ImageUtil.colorUnchange);
		closeTitleView.setTextColor(ImageUtil.colorUnchange);
		lowTitleView.setTextColor(ImageUtil.colorUnchange);
		
		sumCountView.setTextSize(activity.getInfoFontSize());
		timeView.setTextSize(activity.getInfoFontSize());
		openView.setTextSize(activity.getInfoFontSize());
		highView.setTextSize(activity.getInfoFontSize());
		closeView.setTextSize(activity.getInfoFontSize());
		lowView.setTextSize(activity.getInfoFontSize());
		
		sumCountView.setTextColor(ImageUtil.colorUnchange);
		openView.setTextColor(ImageUtil.colorUnchange);
		highView.setTextColor(ImageUtil.colorUnchange);
		closeView.setTextColor(ImageUtil.colorUnchange);
		lowView.setTextColor(ImageUtil.colorUnchange);
		
		totalTurnoverTitle.setTextSize(activity.getInfoFontSize());
		bullishTitle.setTextSize(activity.getInfoFontSize());
		volumeRateTitle.setTextSize(activity.getInfoFontSize());
		unchangeTitle.setTextSize(activity.getInfoFontSize());
		circulationTitle.setTextSize(activity.getInfoFontSize());
		bearishTitle.setTextSize(activity.getInfoFontSize());
		
		totalTurnoverTitle.setTextColor(ImageUtil.colorUnchange);
		bullishTitle.setTextColor(ImageUtil.colorUnchange);
		volumeRateTitle.setTextColor(ImageUtil.colorUnchange);
		unchangeTitle.setTextColor(ImageUtil.colorUnchange);
		circulationTitle.setTextColor(ImageUtil.colorUnchange);
		bearishTitle.setTextColor(ImageUtil.colorUnchange);
		
		totalTurnoverView.setTextSize(activity.getInfoFontSize());
		bullishView.setTextSize(activity.getInfoFontSize());
		volumeRateView.setTextSize(activity.getInfoFontSize());
		unchangeView.setTextSize(activity.getInfoFontSize());
		circulationView.setTextSize(activity.getInfoFontSize());
		bearishView.setTextSize(activity.getInfoFontSize());
	}
	
	/**
	 * Each period button passes its button id, its K-line command and a fixed slot index: 0 for 5
	 * min up to 6 for month.
	 */
	public void onClickM5BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m5Btn, R.string.COMMAND_KL_FIVE_MIN, 0);
	}

	/**
	 * A tap on the period already shown does nothing. Otherwise it logs an analytics event,
	 * switches the time chart to horizontal mode if bound, marks the button, then asks the
	 * activity for the new data.
	 */
	private void requestKLPeriodData(HashMap<String, Object> param, int id, int requestId, int index) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		if (activity.getCurCommand() != requestId) {
			MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_period_item));
			if (this.timeImageView != null) {
				this.timeImageView.setHorizontalBoo(true);
			}
			activity.setPeriodIndex(id);
			activity.requestKlData(requestId, index);
		}
	}

	public void onClickM15BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m15Btn, R.string.COMMAND_KL_FIFTEEN_MIN, 1);
	}

	public void onClickM30BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m30Btn, R.string.COMMAND_KL_THIRTY_MIN, 2);
	}

	public void onClickM60BtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.m60Btn, R.string.COMMAND_KL_HOUR, 3);
	}

	/**
	 * The day period uses the general K-line command, the same one onClickSwitchBtn sends.
	 */
	public void onClickDayBtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.dayBtn, R.string.COMMAND_LAYOUT_KLINE, 4);
	}

	public void onClickWeekBtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.weekBtn, R.string.COMMAND_KL_WEEK, 5);
	}

	public void onClickMonthBtnLayout(View view, HashMap<String, Object> param) {
		requestKLPeriodData(param, R.id.monthBtn, R.string.COMMAND_KL_MONTH, 6);
	}

	/**
	 * MA and BOLL are main-chart overlays: both mark their button in the top target group and
	 * redraw with TARGET_HEADER_INDEX.
	 */
	public void onClickMaBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.selected(R.id.maBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));
	}

	public void onClickBollBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.selected(R.id.bollBtn, activity.getTopTargetBtnType());
		activity.onKLineMainTarget(TargetManager.TARGET_HEADER_INDEX);
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}

	/**
	 * Lower-panel indicators: each asks the activity to draw its command, marks its button in the
	 * target group and sets the short label shown with the panel.
	 */
	public void onClickVolBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
		activity.selected(R.id.volBtn, activity.getTargetBtnType());
		activity.setTargetDescription("VOL");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}
	public void onClickKdjBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
		activity.selected(R.id.kdjBtn, activity.getTargetBtnType());
		activity.setTargetDescription("KDJ");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}
	public void onClickMacdBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
		activity.selected(R.id.macdBtn, activity.getTargetBtnType());
		activity.setTargetDescription("MACD");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}
	public void onClickRsiBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
		activity.selected(R.id.rsiBtn, activity.getTargetBtnType());
		activity.setTargetDescription("RSI");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}
	public void onClickBiasBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
		activity.selected(R.id.biasBtn, activity.getTargetBtnType());
		activity.setTargetDescription("BIAS");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}
	public void onClickCciBtnLayout(View view, HashMap<String, Object> param) {
		DPRTImageActivity activity = (DPRTImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
		activity.selected(R.id.cciBtn, activity.getTargetBtnType());
		activity.setTargetDescription("CCI");
		MobclickAgent.onEvent(activity, activity.getString(R.string.hScreen_click_target_item));

	}
	
	/**
	 * Only acts when the period panel is hidden; it then shows the period panel and hides the
	 * target panel.
	 */
	public void onClickPeriodBtnLayout(View view, HashMap<String, Object> viewHashMap) {
		DPRTImageActivity activity = (DPRTImageActivity) viewHashMap.get("activity");
		if (!activity.findViewById(R.id.periodLayout).isShown()) {
			activity.selected(R.id.periodBtn);
			activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the target panel in place of the period panel. For the two real-time class types it
	 * also switches the time chart to horizontal mode and requests K-line data for the command
	 * stored at KL_INDEX.
	 */
	public void onClickTargetBtnLayout(View view, HashMap<String, Object> viewHashMap) {
		DPRTImageActivity activity = (DPRTImageActivity) viewHashMap.get("activity");
		if (!activity.findViewById(R.id.targetLayout).isShown()) {
			activity.selected(R.id.targetBtn);
			activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
			activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
			if (activity.classType == "stockRT" || "dpRT" == activity.classType) {
				if (this.timeImageView != null) {
					this.timeImageView.setHorizontalBoo(true);
				}
				int temptCommand = activity.commandIds[TargetManager.KL_INDEX];
				activity.requestKlData(temptCommand, TargetManager.KL_INDEX);
			}
		}
	}

	/**
	 * Logs the tap and asks the activity to reload real-time data.
	 */
	public void onClickRtLayout(View view, HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (DPRTImageActivity) viewHashMap.get("activity");
		}
		MobclickAgent.onEvent(activity, activity.getString(R.string.kl_hScreen_click_rtBtn));
		activity.requestRTData();
	}

}

/*
 * Handles the K-line chart screen's data callbacks and button taps. When a response arrives,
 * onDataRefeshHandle checks that it matches the activity's current command and parses an image
 * entity. It fills one or both sets of quote views, depending on screen type, then hands the
 * entity to the activity and closes the progress dialog. Period buttons change the current
 * command, restyle the button highlights, reset the indicator choice to volume and queue a
 * refreshing request, while indicator buttons ask the activity to redraw with another analysis.
 * The activity reference and the views looked up on first use are cached in fields shared by all
 * these handlers.
 */
package com.talrilia.news.event.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.KLImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each handler receives the tapped view plus a map that carries the activity and the screen's
 * views under string keys.
 */
public class KLImageEventImpl extends SystemMenuBasicEventImpl {
	private KLImageActivity activity;
	private TextView newPriceView;
	private TextView riseView;
	private TextView markUpView;
	private ImageView arrowView;
	private TextView sumView;
	private TextView timeView;
	private TextView openView;
	private TextView highView;
	private TextView closeView;
	private TextView lowView;
	/**
	 * Starts at the day K-line command, so the day button does nothing until another period has
	 * been chosen; each period handler compares against it to skip re-requesting the period
	 * already shown.
	 */
	private int currentCommandId = R.string.COMMAND_LAYOUT_KLINE;
	/**
	 * Period buttons; onSelectedBtn walks this array so that only the tapped one keeps the
	 * selected background.
	 */
	private int[] ids = new int[] {R.id.m5Btn, R.id.m15Btn, R.id.m30Btn,
									R.id.m60Btn, R.id.dayBtn, R.id.weekBtn,
									R.id.monthBtn, };
	/**
	 * Indicator buttons; rsiBtn is styled with the target2 drawables instead of the target ones in
	 * onSelectedTargetBtn.
	 */
	private int[] targetIds = new int[] { R.id.volBtn,
			R.id.kdjBtn, R.id.macdBtn, R.id.rsiBtn };

	/**
	 * The trailing-underscore fields, together with the stock name and code views, belong to the
	 * second screen type and are filled only by updateView_.
	 */
	private TextView markUpView_;
	private TextView riseView_;
	private TextView newPriceView_;
	private ImageView arrowView_;
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView sumTitleView;
	private TextView openTitleView;
	private TextView highTitleView;
	private TextView closeTitleView;
	private TextView lowTitleView;

	/**
	 * A response whose requestID differs from the activity's current command is ignored and leaves
	 * the dialog open, so a late reply for a previously chosen period does not overwrite the
	 * chart.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		// The activity is cached from the map on the first callback. The period click handlers set
		// this field from their own map, so a tap before the first callback works too.
		if (activity == null) {
			activity = (KLImageActivity) viewHashMap.get("activity");
		}
		// A null list only closes the dialog and skips the base class handling; the activity must
		// already be cached here or the call fails.
		if(dataList == null) {
			activity.closeDialog(0);
		} else {
			super.onDataRefeshHandle(viewHashMap, requestID,
					state, dataList, isRefresh);
			if (activity.getCurCommand() == requestID) {
				// An empty list leaves every view untouched but still closes the dialog below.
				if (dataList != null && dataList.size() != 0) {
					IEntityData mImageEntity = ServiceImageDataContextParseUtil
							.getImageEntity(dataList);
					// An entity of size zero clears the drawing instead of updating text, and the
					// activity's entity is not replaced in that case.
					if (mImageEntity != null
							&& mImageEntity.size() == 0) {
						activity.clearDrawState();
					} else {
						// On the first data newPriceView is still null, so both view sets are
						// filled, which also caches their views. Later calls update only the set
						// for screen type 1 or 2; any other type updates neither, though the
						// entity is still stored.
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
				}
				activity.closeDialog(0);
			}
		}

	}

	/**
	 * On first use it looks up the first screen type's views by key, applies the activity's info
	 * font size and a dark gray title color, then on every call writes the formatted values. The
	 * color derived from rise is shared by new price, rise and mark-up.
	 */
	private void updateView(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		if (newPriceView == null) {
			newPriceView = (TextView) viewHashMap.get("newPriceView");
			riseView = (TextView) viewHashMap.get("riseView");
			markUpView = (TextView) viewHashMap.get("markUpView");
			sumView = (TextView) viewHashMap.get("sumView");
			timeView = (TextView) viewHashMap.get("timeView");
			openView = (TextView) viewHashMap.get("openView");
			highView = (TextView) viewHashMap.get("highView");
			closeView = (TextView) viewHashMap.get("closeView");
			lowView = (TextView) viewHashMap.get("lowView");
			arrowView = (ImageView) viewHashMap.get("arrowView");

			sumView.setTextSize(activity.getInfoFontSize());
			timeView.setTextSize(activity.getInfoFontSize());
			openView.setTextSize(activity.getInfoFontSize());
			highView.setTextSize(activity.getInfoFontSize());
			closeView.setTextSize(activity.getInfoFontSize());
			lowView.setTextSize(activity.getInfoFontSize());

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

			sumTitleView.setTextColor(0xff383838);
			openTitleView.setTextColor(0xff383838);
			highTitleView.setTextColor(0xff383838);
			closeTitleView.setTextColor(0xff383838);
			lowTitleView.setTextColor(0xff383838);
		}
		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity
				.rise());
		newPriceView.setTextColor(fontColor);
		// A null or empty new price shows a dashed placeholder instead of a formatted value;
		// updateView_ formats it without this check.
		if (mImageEntity.newPrice() != null && !"".equals(mImageEntity.newPrice())) {
			newPriceView.setText(ImageUtil
					.utilFuncGetPriceValue(mImageEntity.newPrice()));
		} else {
			newPriceView.setText("     --     ");
		}
		arrowView.setImageResource(ImageUtil
				.utilFuncGetImage(mImageEntity.rise()));
		riseView.setTextColor(fontColor);
		riseView.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView.setTextColor(fontColor);
		markUpView.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));
		sumView
				.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.totalVol()));
		timeView.setText(mImageEntity.dateTime());
		// Open, high and low each take a color derived from their own value, while the close text
		// is the entity's ready-made string and keeps its existing color.
		openView.setTextColor(ImageUtil
				.utilFuncGetPriceColor(mImageEntity.openPrice()));
		openView.setText(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.openPrice()));
		highView.setTextColor(ImageUtil
				.utilFuncGetPriceColor(mImageEntity.highPrice()));
		highView.setText(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.highPrice()));
		closeView.setText(mImageEntity.lastClosePriceStr());
		lowView.setTextColor(ImageUtil
				.utilFuncGetPriceColor(mImageEntity.lowPrice()));
		lowView
				.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()));
	}

	/**
	 * Fills the second screen type's header and quote views, and copies the formatted price, rise
	 * and mark-up strings back into the activity's public fields so the activity holds the latest
	 * values.
	 */
	private void updateView_(HashMap<String, Object> viewHashMap,
			IEntityData mImageEntity) {
		if (stockNameView == null) {
			stockNameView = (TextView) viewHashMap.get("stockNameView");
			stockCodeView = (TextView) viewHashMap.get("stockCodeView");
			newPriceView_ = (TextView) viewHashMap.get("newPriceView_");
			riseView_ = (TextView) viewHashMap.get("riseView_");
			markUpView_ = (TextView) viewHashMap.get("markUpView_");
			arrowView_ = (ImageView) viewHashMap.get("arrowView_");
			// On screens at most 320 pixels high, the header and price text are enlarged to 18,
			// once, when the views are first looked up.
			if (Utility.screenHeight <= 320) {
				stockNameView.setTextSize(18);
				stockCodeView.setTextSize(18);
				newPriceView_.setTextSize(18);
			}
		}
		String stockCode = activity.getStockCode();
		String tempName = activity.getStockName();
		// Codes starting with "H" set the fonts to 14 and 15 on every call, overriding the 18
		// above. Their names are also cut to 10 characters, so a 14-character name shows only its
		// first 10 before the code in parentheses. The stock code must be non-null here.
		if (stockCode.startsWith("H")) {
			stockNameView.setTextSize(14);
			stockCodeView.setTextSize(14);
			newPriceView_.setTextSize(15);
		}
		if (tempName != null
				&& (stockCode.startsWith("H") && tempName.length() > 10)) {
			tempName = tempName.substring(0, 10);
		}

		stockNameView.setText(tempName + "(" + stockCode + ")");
		stockCodeView.setText(activity.getStockCode());

		int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity
				.rise());
		newPriceView_.setTextColor(fontColor);
		newPriceView_.setText(ImageUtil
				.utilFuncGetPriceValue(mImageEntity.newPrice()));
		arrowView_.setImageResource(ImageUtil
				.utilFuncGetImage(mImageEntity.rise()));
		riseView_.setTextColor(fontColor);
		riseView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.rise()));
		markUpView_.setTextColor(fontColor);
		markUpView_.setText(ImageUtil.utilFuncGetValue(mImageEntity.markUp()));

		activity.newPrice = ImageUtil
		.utilFuncGetPriceValue(mImageEntity.newPrice());
		activity.riseString = ImageUtil
		.utilFuncGetValue(mImageEntity.rise());
		activity.markUpString = ImageUtil
		.utilFuncGetValue(mImageEntity.markUp());
	}

	/**
	 * The activity is read into a local variable, but onSelectedTargetBtn uses the field, so a
	 * data callback or a period tap must have set the field first.
	 */
	public void onClickVolBtn(View view, HashMap<String, Object> param) {
		KLImageActivity activity = (KLImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
		onSelectedTargetBtn(view);
	}

	public void onClickKdjBtn(View view, HashMap<String, Object> param) {
		KLImageActivity activity = (KLImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
		onSelectedTargetBtn(view);
	}

	public void onClickMacdBtn(View view, HashMap<String, Object> param) {
		KLImageActivity activity = (KLImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
		onSelectedTargetBtn(view);
	}

	public void onClickRsiBtn(View view, HashMap<String, Object> param) {
		KLImageActivity activity = (KLImageActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
		onSelectedTargetBtn(view);
	}

	/**
	 * Each period handler follows this order: it caches the activity and changes the current
	 * command before queueing the request, so the reply passes the requestID check in
	 * onDataRefeshHandle. It moves the period highlight, resets the indicator highlight to volume,
	 * queues a request marked for refresh and shows the dialog that the data callback later
	 * closes.
	 */
	public void onClickM5Btn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_KL_FIVE_MIN) {
			currentCommandId = R.string.COMMAND_KL_FIVE_MIN;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_FIVE_MIN, activity
									.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	public void onClickM15Btn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_KL_FIFTEEN_MIN) {
			currentCommandId = R.string.COMMAND_KL_FIFTEEN_MIN;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_FIFTEEN_MIN, activity
									.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	public void onClickM30Btn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_KL_THIRTY_MIN) {
			currentCommandId = R.string.COMMAND_KL_THIRTY_MIN;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_KL_THIRTY_MIN, activity
									.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * The 60-minute button maps to the hour command.
	 */
	public void onClickM60Btn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_KL_HOUR) {
			currentCommandId = R.string.COMMAND_KL_HOUR;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_HOUR,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * The day button uses the same command as the initial value, so it is skipped while the day
	 * chart is showing.
	 */
	public void onClickDayBtn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_LAYOUT_KLINE) {
			currentCommandId = R.string.COMMAND_LAYOUT_KLINE;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	public void onClickWeekBtn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_KL_WEEK) {
			currentCommandId = R.string.COMMAND_KL_WEEK;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_WEEK,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	public void onClickMonthBtn(View view, HashMap<String, Object> param) {
		activity = (KLImageActivity) param.get("activity");
		if(currentCommandId != R.string.COMMAND_KL_MONTH) {
			currentCommandId = R.string.COMMAND_KL_MONTH;
			activity.setCurCommand(currentCommandId);
			onSelectedBtn(view);
			onSelectedTargetBtn(null);
			ActivityRequestContext requestContext = SystemRequestCommand
					.getTimeContentRequestContext(R.string.COMMAND_KL_MONTH,
							activity.getInnerCode(), activity.getStockCode(),
							activity.getStockName());
			requestContext.setNeedRefresh(true);
			activity.addRequestToRequestCache(requestContext);
			activity.showDialog(0);
		}
	}

	/**
	 * Every other period button gets the plain background and the tapped view gets the selected
	 * one; a view whose id is not in the array leaves all of them plain.
	 */
	private void onSelectedBtn(View view) {
		int selectId = view.getId();
		for (int i = 0; i < ids.length; i++) {
			if (selectId != ids[i]) {
				activity.findViewById(ids[i]).setBackgroundResource(
						R.drawable.btn);
			} else {
				view.setBackgroundResource(R.drawable.selected);
			}
		}
	}
	/**
	 * A null view means volume is selected, matching the reset after a period change. Tapping
	 * macdBtn, for example, gives vol, kdj and rsi the normal drawables and the dark text color,
	 * while macd gets the highlighted drawable and the light text color.
	 */
	private void onSelectedTargetBtn(View view) {
		int selectId = 0;
		if (view == null) {
			selectId = R.id.volBtn;
		} else {
			selectId = view.getId();
		}
		for (int i = 0; i < targetIds.length; i++) {
			if (selectId != targetIds[i]) {
				if (targetIds[i] != R.id.rsiBtn) {
					activity.findViewById(targetIds[i]).setBackgroundResource(
							R.drawable.target_n);
				} else {
					activity.findViewById(targetIds[i]).setBackgroundResource(
							R.drawable.target2_n);
				}
				((Button) activity.findViewById(targetIds[i]))
						.setTextColor(0xFF292C40);
			} else {
				if (targetIds[i] != R.id.rsiBtn) {
					activity.findViewById(targetIds[i]).setBackgroundResource(
							R.drawable.target_h);
				} else {
					activity.findViewById(targetIds[i]).setBackgroundResource(
							R.drawable.target2_h);
				}
				((Button) activity.findViewById(targetIds[i]))
						.setTextColor(0xFFcce1ff);
			}
		}
	}

	/**
	 * Returns from the chart through the activity's back handling, caching the activity first if
	 * no earlier callback did.
	 */
	public void onClickSwitchBtn(View view,
			HashMap<String, Object> viewHashMap) {
		if (activity == null) {
			activity = (KLImageActivity) viewHashMap.get("activity");
		}
		activity.onBackPressed();
	}

	/**
	 * Only delegates to the base menu behavior.
	 */
	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
}

/*
 * Shows one currency pair's quote box and chart and steps through the forex list. setViewsProperty
 * reads the extras, sets the base class's stock fields, registers receiver2 under this activity's
 * toString() and calls loadCurrency. loadCurrency resets the chart to intraday, queues a
 * refreshing quote request and starts requestFirst, whose worker thread fetches the first minute
 * directly and then, on the UI thread, hands it to the handler and queues the intraday chart.
 * Quotes reach showRate through mHandler; onClick maps quick buttons onto period tags; next and
 * prev wrap round Ranking.mlistData and reload.
 */
package com.talrilia.news.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.ForexImagePackage;
import com.talrilia.news.com.data.request.ForexImagePackage2;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.data.resolver.impl.ExchangeRateContext;
import com.talrilia.news.data.resolver.impl.ServiceImageDataContextParseUtil2;
import com.talrilia.news.event.implnews.ExchangeRateDetailEventImpl;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.network.Network;
import com.talrilia.news.service.basic.RefreshDataBroadcastReceiver2;
import com.talrilia.news.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 外汇详情：报价框（最新、涨跌、开盘、最高、最低、昨收、买入、卖出、时间）与走势图（分时、5/15/30/60分钟、日、周、月K线，
 * 指标VOL/MACD/KDJ/RSI/BIAS/CCI），上一个/下一个切换外汇列表中的品种。
 * extras: currency 名称，code 代码（如USDCNY），pos 在外汇列表中的位置。
 * 数据由ExchangeRateDetailEventImpl处理，经RefreshDataBroadcastReceiver2送达；curCommand为当前图形类型（0分时，1-4分钟，5日，6周，9月）。
 */
public class ExchangeRateDetailActivity extends SystemTimeImageBasicActivity {

	/**
	 * Current pair code; next and prev replace it, and requestFirst compares against it to drop
	 * late results.
	 */
	public String code;
	/**
	 * Opening price for the intraday chart: cleared per currency, then set from the first minute's
	 * close or, failing that, the quote's open.
	 */
	public String kaipan;
	private String currency;
	/**
	 * Index into Ranking.mlistData; -1 when the extra is missing. move falls back on it only when
	 * the code is not found.
	 */
	private int pos;
	public TextView moreTv;
	public TextView priceH, riseH, priceS, riseS;
	public String[] periodStrs = { "5分钟", "15分钟", "30分钟", "60分钟" };

	/**
	 * Every ID here must be in the layout, since selected uses the found view without a null
	 * check.
	 */
	private final int[] periodIds = { R.id.fsBtn, R.id.m5Btn, R.id.m15Btn, R.id.m30Btn, R.id.m60Btn, R.id.dayBtn,
			R.id.weekBtn, R.id.monthBtn };
	private final int[] forexTargetIds = { R.id.volBtn, R.id.macdBtn, R.id.kdjBtn, R.id.rsiBtn, R.id.biasBtn,
			R.id.cciBtn };
	private final int[] quickBtnIds = { R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04 };
	/** Click tags whose handler methods are named without the "onClick" prefix, and the quick buttons' targets */
	private static final String HANDLER_TAGS = ",fsBtnLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,"
			+ "dayBtnLayout,weekBtnLayout,monthBtnLayout,periodBtnLayout,targetBtnLayout,volBtnLayout,kdjBtnLayout,"
			+ "macdBtnLayout,rsiBtnLayout,biasBtnLayout,cciBtnLayout,";
	/**
	 * Maps a quick button's tag to the tag it stands for, e.g. btn02 acts as dayBtnLayout and
	 * moreTv as periodBtnLayout.
	 */
	private static final String[][] QUICK = { { "btn01", "fsBtnLayout" }, { "btn02", "dayBtnLayout" },
			{ "btn03", "weekBtnLayout" }, { "btn04", "monthBtnLayout" }, { "moreTv", "periodBtnLayout" } };

	/**
	 * Created and registered in setViewsProperty, unregistered in onDestroy.
	 */
	private RefreshDataBroadcastReceiver2 receiver2;

	/** Shows a quote (what 3, an ExchangeRateContext) in the quote box. */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value, or a message without an ExchangeRateContext, is ignored.
			if (msg.what == 3 && msg.obj instanceof ExchangeRateContext) {
				showRate((ExchangeRateContext) msg.obj);
			}
		}
	};

	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		return "exchangeratedetail_layout," + super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		// Quick buttons, next and prev get click listeners too; onClick decides where each tag
		// goes.
		return "fsBtnLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,dayBtnLayout,weekBtnLayout,monthBtnLayout,"
				+ "periodBtnLayout,targetBtnLayout,volBtnLayout,kdjBtnLayout,macdBtnLayout,rsiBtnLayout,biasBtnLayout,"
				+ "cciBtnLayout,btn01,btn02,btn03,btn04,moreTv,next,prev," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ExchangeRateDetailEventImpl();
	}

	@Override
	public void setViewsProperty() {
		// Extras are optional: a missing currency or code leaves the field null, shown as "" in
		// stockName and stockCode.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			currency = bundle.getString("currency");
			code = bundle.getString("code");
			pos = bundle.getInt("pos", -1);
		}
		stockName = currency == null ? "" : currency;
		stockCode = code == null ? "" : code;
		classType = "forex";
		// Start on the intraday chart before the base setup runs.
		curCommand = 0;
		super.setViewsProperty();
		moreTv = (TextView) viewHashMapObj.get("moreTv");
		priceH = (TextView) viewHashMapObj.get("markPriceH");
		riseH = (TextView) viewHashMapObj.get("markRiseH");
		priceS = (TextView) viewHashMapObj.get("markPriceS");
		riseS = (TextView) viewHashMapObj.get("markRiseS");
		receiver2 = new RefreshDataBroadcastReceiver2();
		receiver2.setActivityObj(this);
		receiver2.setEventHandleInterface(getEventHandlerInterface());
		// The filter action is this activity's toString(), so the receiver takes only broadcasts
		// sent under this instance's string. It is registered before loadCurrency so replies to
		// its requests have a receiver.
		registerReceiver(receiver2, new IntentFilter(toString()));
		timeImageView.setTargetDescription("VOL");
		// VOL is the starting indicator, and the period group is marked as the open one.
		onKLineAnalyse(R.string.COMMAND_KL_VOL);
		selected(R.id.periodBtn);
		selected(R.id.volBtn, false);
		loadCurrency();
	}

	/** Shows the current currency's chart from the intraday period on, with its quote. */
	private void loadCurrency() {
		topTextView.setText(currency);
		topTextStockCode.setText(code);
		// Cleared so the previous currency's opening price is not kept.
		kaipan = null;
		clearDrawState();
		curCommand = 0;
		selected(R.id.fsBtn, true);
		selectedBtn(R.id.btn01);
		// changeTargetBtn reads curCommand, so it must follow the reset to 0.
		changeTargetBtn();
		moreTv.setText("更多");
		// The quote is requested under "FOREX" plus the code, e.g. "FOREXUSDCNY", and marked to
		// refresh.
		ActivityRequestContext rate = new ActivityRequestContext(R.string.COMMAND_RATE_LIST, "FOREX" + code);
		rate.setNeedRefresh(true);
		addRequestToRequestCache(rate);
		showDialog(0);
		// The intraday chart is queued only at the end of requestFirst, after the first minute is
		// handled.
		requestFirst(code);
	}

	/**
	 * Fetches the session's first minute (COMMAND_LAYOUT_RT_FIRST, outside the service) for the
	 * opening price the intraday chart shows, hands it to the handler, then asks for the intraday
	 * chart.
	 */
	private void requestFirst(final String forCode) {
		Calendar start = Calendar.getInstance();
		// The session start is 08:00, taken from the previous day before that hour: at 07:30 the
		// start is yesterday 08:00, at 09:00 it is today 08:00.
		if (start.get(Calendar.HOUR_OF_DAY) < 8) {
			start.add(Calendar.DATE, -1);
		}
		// yyyyMMdd plus "080000" gives a 14-digit start time; Locale.US keeps the digits ASCII.
		final String startTime = new SimpleDateFormat("yyyyMMdd", Locale.US).format(start.getTime()) + "080000";
		// The fetch runs on a worker thread, and its result is handled back on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null if building, sending or parsing fails; the exception is only printed.
				ArrayList<?> list = null;
				try {
					ForexImagePackage2 first = new ForexImagePackage2(R.string.COMMAND_LAYOUT_RT_FIRST, forCode,
							startTime, 1, 0);
					Network.processPackage(first);
					list = ((DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface()).getData(first);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ArrayList<?> data = list;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Drops the result if the screen is closing or the user has moved on, e.g.
						// a USDCNY fetch that ends after next() switched code to another pair;
						// that switch started its own requestFirst.
						if (isFinishing() || !forCode.equals(code)) {
							return;
						}
						// No data, or an empty series, leaves kaipan as it is.
						IEntityData first = data == null ? null : ServiceImageDataContextParseUtil2.getImageEntity(data);
						if (first != null && first.size() > 0) {
							// The first element's close, scaled by the entity's point value,
							// becomes the opening price.
							kaipan = ImageUtil.utilFuncIntToPrice(first.elementAt(0).getClose(), first.getPoint());
						}
						((ExchangeRateDetailEventImpl) getEventHandlerInterface()).onDataRefeshHandle(
								ExchangeRateDetailActivity.this, R.string.COMMAND_LAYOUT_RT_FIRST, 0, data, false);
						// Queued here, after the first minute, so the intraday chart request
						// always follows it.
						addRequestToRequestCache(new ForexImagePackage(R.string.COMMAND_LAYOUT_RT2, code, -1440, 0));
					}
				});
			}
		}).start();
	}

	private void showRate(ExchangeRateContext rate) {
		String change = rate.getZhangdie();
		// A "+" is added only to a present, non-negative, non-zero change: "0.0123" gets "+",
		// "-0.5" and "0.00" get none, and text that does not parse gets "+".
		String sign = CommonUtils.isNull(change) || change.startsWith("-") || isZero(change) ? "" : "+";
		// The color is chosen from the signed string; a missing change gives "".
		int color = ImageUtil.utilFuncGetPriceColor(sign + (change == null ? "" : change));
		setText(R.id.forexPrice, rate.getPrice(), color);
		// null goes to setText, which shows "--".
		setText(R.id.forexRise, CommonUtils.isNull(change) ? null : sign + change, color);
		String rateStr = rate.getZhangdiefu();
		// e.g. a rate of "0.25" on a positive change shows "+0.25%".
		setText(R.id.forexMarkup, CommonUtils.isNull(rateStr) ? null : sign + rateStr + "%", color);
		setText(R.id.forexOpen, rate.getOpen(), ImageUtil.colorUnchange);
		setText(R.id.forexHigh, rate.getHigh(), ImageUtil.colorUnchange);
		setText(R.id.forexLow, rate.getLow(), ImageUtil.colorUnchange);
		setText(R.id.forexLastClose, rate.getLastClose(), ImageUtil.colorUnchange);
		setText(R.id.forexBuy, rate.getBuyPrice(), ImageUtil.colorUnchange);
		setText(R.id.forexSell, rate.getSellPrice(), ImageUtil.colorUnchange);
		setText(R.id.forexTime, ImageUtil.formatDate(rate.getDateTime(), 3), ImageUtil.colorUnchange);
		// Base class fields keep the latest price, change and rate for other code.
		newPrice = rate.getPrice();
		riseString = change;
		markUpString = rateStr;
		// The quote's open is only a fallback: a later first-minute close still overwrites it.
		if (CommonUtils.isNull(kaipan)) {
			kaipan = rate.getOpen();
		}
	}

	private void setText(int id, String text, int color) {
		TextView view = (TextView) findViewById(id);
		// Views missing from the layout are skipped; blank text becomes "--".
		if (view != null) {
			view.setTextColor(color);
			view.setText(CommonUtils.isNull(text) ? "--" : text);
		}
	}

	private static boolean isZero(String v) {
		try {
			// "0", "0.00" and "-0" give true; text that does not parse gives false.
			return Double.parseDouble(v) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Tags named in HANDLER_TAGS call the handler's method of that name; the quick buttons call
	 * the period they stand for; the rest go to onClick&lt;Tag&gt; as usual.
	 */
	@Override
	public void onClick(View view) {
		// A view without a tag gets "", which matches nothing below and goes to super.onClick.
		String tag = view.getTag() == null ? "" : view.getTag().toString();
		for (String[] quick : QUICK) {
			// e.g. btn03 becomes weekBtnLayout, so it runs the same handler method as the week
			// button.
			if (quick[0].equals(tag)) {
				tag = quick[1];
			}
		}
		// Wrapping in commas matches whole tags only, so "volBtn" does not match "volBtnLayout".
		if (HANDLER_TAGS.contains("," + tag + ",")) {
			try {
				// The view map is passed as the parameter object.
				eventHandlerProxy(view, tag, viewHashMapObj, getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.onClick(view);
		}
	}

	/** Marks one button of the period group (isPeriod) or of the indicator group. */
	public void selected(int viewId, boolean isPeriod) {
		int[] ids = isPeriod ? periodIds : forexTargetIds;
		for (int id : ids) {
			TextView button = (TextView) findViewById(id);
			if (id == viewId) {
				// The chosen button gets the selected background and one theme color; every other
				// button in the group is cleared.
				button.setBackgroundResource(R.drawable.targetbtnselected);
				button.setTextColor(ThemeUtils.getColor(this, 4));
			} else {
				button.setBackgroundDrawable(null);
				button.setTextColor(ThemeUtils.getColor(this, 3));
			}
		}
	}

	/** Marks one of the quick period buttons above the chart. */
	public void selectedBtn(int viewId) {
		for (int id : quickBtnIds) {
			TextView button = (TextView) findViewById(id);
			// Same pattern for the four quick buttons, with a theme background color instead of a
			// drawable.
			button.setTextColor(ThemeUtils.getColor(this, id == viewId ? 21 : 20));
			if (id == viewId) {
				button.setBackgroundColor(ThemeUtils.getColor(this, 19));
			} else {
				button.setBackgroundDrawable(null);
			}
		}
	}

	/** Indicators apply to K-lines only: the indicator button is off on the intraday chart. */
	public void changeTargetBtn() {
		// curCommand 0 is the intraday chart, so any other value counts as a K-line.
		boolean kline = curCommand != 0;
		View targetLayout = findViewById(R.id.targetBtnLayout);
		targetLayout.setEnabled(kline);
		targetBtn.setTextColor(kline ? ThemeUtils.getColor(this, 3) : ImageUtil.colorUnchange);
		// On the intraday chart the indicator panel is hidden, the period panel shown and the
		// volume line drawn.
		if (!kline) {
			findViewById(R.id.targetLayout).setVisibility(View.GONE);
			findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			selected(R.id.periodBtn);
			timeImageView.setDrawVolLine(true);
		}
	}

	/** The next currency of the forex list (wrapping round). */
	public void next() {
		move(1);
	}

	public void prev() {
		move(-1);
	}

	private void move(int step) {
		// Nothing happens while the forex list is missing or empty.
		if (Ranking.mlistData == null || Ranking.mlistData.isEmpty()) {
			return;
		}
		int size = Ranking.mlistData.size();
		int at = -1;
		// The last entry whose code matches wins; no match leaves at at -1.
		for (int i = 0; i < size; i++) {
			ExchangeRateContext c = Ranking.mlistData.get(i);
			if (c != null && code != null && code.equals(c.getCode())) {
				at = i;
			}
		}
		if (at < 0) {
			// Fall back to the saved position if it is in range, otherwise to the first entry.
			at = pos >= 0 && pos < size ? pos : 0;
		}
		// Wraps both ways: with 5 entries, 4 + 1 gives 0, and 0 - 1 gives (-1 % 5 + 5) % 5 = 4.
		pos = ((at + step) % size + size) % size;
		ExchangeRateContext c = Ranking.mlistData.get(pos);
		code = c.getCode();
		currency = c.getName();
		// The base class's code and name follow the new currency before the reload.
		stockCode = code;
		stockName = currency;
		loadCurrency();
	}

	@Override
	protected void onDestroy() {
		// null only if setViewsProperty did not get as far as creating it.
		if (receiver2 != null) {
			unregisterReceiver(receiver2);
		}
		super.onDestroy();
	}

	/**
	 * The overrides from here down return fixed answers or do nothing; isRegisterReceiver and
	 * isNeedBindService are the only two that return true.
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	/**
	 * Both scene hooks are empty, so a day or night switch changes nothing in this class.
	 */
	@Override
	public void nightModeScene() {
	}

	@Override
	public void dayModeScene() {
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	/**
	 * Left empty: this screen clears no data of its own through this hook.
	 */
	@Override
	public void clearData() {
	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}

	@Override
	public void refreashCurrentPage() {
	}

	@Override
	public void showRefreashPage() {
	}

	@Override
	public boolean isNeedAD() {
		return false;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
}

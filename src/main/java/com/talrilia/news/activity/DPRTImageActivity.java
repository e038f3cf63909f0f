/*
 * Shows an index chart that switches between an intraday time-share view and K-line periods
 * (5/15/30/60-minute, day, week, month), built on SystemTimeImageBasicActivity. setViewsProperty
 * runs on first creation and again from onNewIntent: it chooses classType ("dpRT" or "stockKL")
 * and the period from the incoming request, wires the buttons and toasts once, and then syncs the
 * button highlighting. The period buttons and the minute popup go through requestKlData or
 * requestRTData. These update curCommand, classType, periodIndex and TargetManager statics, build
 * a request with SystemRequestCommand, queue it with addRequestToRequestCache and show dialog 0.
 * The shared tag field decides which list the popup adapter and its click listener work on.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.entity.ChangeStockTool;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.DaPanImageEventImpl;
import com.talrilia.news.event.impl.StockImageEventImpl;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.util.ThemeUtils;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 大盘主窗口
 */
public class DPRTImageActivity extends SystemTimeImageBasicActivity {
	/**
	 * Period button views, assigned from viewHashMap in init; the five buttons share one
	 * ButtonOnclickListnener.
	 */
	private LinearLayout klAndRtSelected;
	private TextView rtButton;
	private TextView dayButton;
	private TextView weekButton;
	private TextView monthButton;
	/**
	 * Besides acting as a button, its text shows the chosen minute period, or "分钟" when no minute
	 * period is active.
	 */
	private TextView minuteButton;
	private ButtonOnclickListnener clickListener;
	/**
	 * Minute-period popup; a new one is built on each opening in initPopMenuWindow.
	 */
	private Dialog dialog;
	/**
	 * Which list the popup works on: 0 periods (set in initPopMenuWindow), 1 targets (set in
	 * exchangeLineType), 2 price-adjustment modes. ContentAdapter and itemListener both read it;
	 * the initial -1 matches no branch.
	 */
	private int tag = -1;

	@Override
	public String setLayoutName() {
		// Sets the inherited isshowpmd flag as a side effect; the returned layout list is
		// comma-separated, with this screen's layout placed before the base layouts.
		isshowpmd = 1;
		return "dapanimage_layout," + super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view names for the base class to attach click handling to; the trailing
		// comma joins this list onto the base list.
		return "rtLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,dayBtnLayout,weekBtnLayout,monthBtnLayout,periodBtnLayout,targetBtnLayout,maBtnLayout,bollBtnLayout,volBtnLayout,kdjBtnLayout,macdBtnLayout,rsiBtnLayout,biasBtnLayout,cciBtnLayout,"
				+ super.SetViewOnClickListener();
	}

	@Override
	public boolean isRegisterReceiver() {

		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// addStock later casts this handler to DaPanImageEventImpl, so the factory must return
		// that type.
		return EventInterfaceFactory.getDaPanImageInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * Drawable ids for the add/remove stock button, picked per day/night mode in setViewsProperty.
	 */
	private int addstockId;
	private int deletestockId;
	/**
	 * Once true, setViewsProperty skips reading initRequest and the one-time init, because
	 * onNewIntent has already set curCommand.
	 */
	private boolean isOnNewIntent;// 是否经由onNewIntent重新进入
	/**
	 * Popup row size: half the screen width, and 40 scaled by display density (for example 40 ×
	 * 2.0 = 80 px).
	 */
	private int itemWidth;
	private int itemHeight;

	@Override
	public void setViewsProperty() {
		// DAYNIGHT_MODE 1 uses the plain drawables; any other value uses the _yj variants.
		if (Utility.DAYNIGHT_MODE == 1) {
			addstockId = R.drawable.addstock;
			deletestockId = R.drawable.deletestock;
		} else {
			addstockId = R.drawable.addstock_yj;
			deletestockId = R.drawable.deletestock_yj;
		}
		Bundle bundle = getIntent().getExtras(); // 这里进入判断初始创建的请求类型
		if (null != bundle) {
			// On first entry the command comes from initRequest; on re-entry, onNewIntent has
			// already set curCommand from the new intent.
			if (!isOnNewIntent) {
				curCommand = initRequest.getRequestID();
			}
			// Any K-line command switches to stockKL mode. For example, COMMAND_KL_WEEK gives
			// periodIndex 5 through getPeriodIndex.
			if (curCommand == R.string.COMMAND_LAYOUT_KLINE
					|| curCommand == R.string.COMMAND_KL_WEEK
					|| curCommand == R.string.COMMAND_KL_MONTH
					|| curCommand == R.string.COMMAND_KL_FIVE_MIN
					|| curCommand == R.string.COMMAND_KL_FIFTEEN_MIN
					|| curCommand == R.string.COMMAND_KL_THIRTY_MIN
					|| curCommand == R.string.COMMAND_KL_HOUR) {
				this.classType = "stockKL";
				this.allImageRectBoo = true;
				this.periodIndex = getPeriodIndex(curCommand);
			}
		}
		// Fallback when no K-line command was given: intraday "dpRT" mode, with the period
		// restored from TargetManager.KL_INDEX.
		if (this.classType == null || this.classType.length() == 0) {
			this.classType = "dpRT";
			this.periodIndex = TargetManager.KL_INDEX;
		}
		// The base setup runs only after classType and periodIndex are chosen, then the target
		// indexes are taken from TargetManager.
		super.setViewsProperty();
		this.targetIndex = TargetManager.TARGET_FOOTER_INDEX;
		this.topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
		// curCommand is overwritten with COMMAND_LAYOUT_RT_ZS after the mode is chosen, so
		// selectButton below highlights rtButton and the stored command is the intraday one.
		this.curCommand = R.string.COMMAND_LAYOUT_RT_ZS;
		TargetManager.REQUEST_KL_TYPE = curCommand;
		// The one-time view setup and the registration in Utility.dpRtActivityList and
		// ChangeStockTool are guarded, so a re-entry through onNewIntent does not register this
		// activity a second time.
		if (!isOnNewIntent) {
			init(this, viewHashMapObj, infoFontSize);
			Utility.dpRtActivityList.add(this);
			ChangeStockTool.getInstance().addActivityList(this);
		}
		// The button shows the delete icon when innerCode is already in Utility.shareStockRecent,
		// and the add icon otherwise.
		if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			((ImageView) findViewById(R.id.addStock))
					.setBackgroundResource(deletestockId);
		} else {
			((ImageView) findViewById(R.id.addStock))
					.setBackgroundResource(addstockId);
		}
		// Applies the portrait or landscape layout for the current configuration right away, not
		// only on a later rotation.
		this.onConfigurationChanged(getResources().getConfiguration());
		this.timeImageView.setIsShowAverageLine(true);
		this.curClass = DPRTImageActivity.class;
		selected(R.id.periodBtn);
		targetBtn.setTextColor(ImageUtil.colorUnchange);
		targetBtn.setEnabled(true);
		// Each toast is created lazily once and reused; later calls cancel and re-show it.
		if (mystockToast == null) {
			mystockToast = Toast.makeText(this, getText(R.string.networkInfo)
					.toString(), Toast.LENGTH_SHORT);
		}
		if (toast == null) {
			toast = Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
		}
		if (verToast == null) {
			verToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			verToast.setGravity(Gravity.CENTER, 0, 0);
			ImageView imageCodeProject = new ImageView(this);
			imageCodeProject.setImageResource(R.drawable.changeimg);
			verToast.setView(imageCodeProject);
		}
		// A fresh adapter is made on each call; it reads the outer strList field, so setStrList
		// and the popup can change its contents.
		this.contentAdapter = new ContentAdapter(this);
		this.itemWidth = Utility.screenWidth / 2;
		this.itemHeight = 40;
		selectButton(curCommand);
		if (null != this.innerCode) {
			Utility.stockCommands.put(innerCode, curCommand);
		}
		// Background thread waits 500 ms. If screenType is then 1 and Util.isShowLandspaceInfo is
		// set, it shows the image toast and clears the flag, so the hint appears only once.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}
				if (DPRTImageActivity.this.screenType == 1
						&& Util.isShowLandspaceInfo) {
					DPRTImageActivity.this.toast.cancel();
					DPRTImageActivity.this.verToast.show();
					Util.isShowLandspaceInfo = false;
				}

			}
		}).start();
		// The add button passes this activity inside a map to addStock, which hands it to the
		// event handler.
		findViewById(R.id.addStock).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("activity", DPRTImageActivity.this);
				addStock(v, hashMap);
			}
		});
	}

	@Override
	public void onResume() {
		// Re-applies the selection state after resume: rtBtn is highlighted first, then the footer
		// target from TargetManager and the header target are reselected.
		super.onResume();
		MobclickAgent.onResume(this);
		((TextView) findViewById(R.id.rtBtn)).setTextColor(Color.WHITE);
		findViewById(R.id.rtBtn).setBackgroundResource(
				R.drawable.targetbtnselected);
		this.setCurCommand(curCommand);
		DaPanImageEventImpl.isShowDialogBoo = false;
		setTarget(TargetManager.TARGET_FOOTER_INDEX);
		selected(targetBtnIds[targetIndex], 1);
		selected(topTargetBtnIds[topTargetIndex], 2);
		// Intraday modes keep rtBtn highlighted. K-line mode highlights the period button at
		// periodIndex and clears ImageUtil's load-more and data-end flags, so paging starts fresh.
		if ("stockRT" == classType || "dpRT" == classType) {
			((TextView) findViewById(R.id.rtBtn)).setTextColor(Color.WHITE);
			findViewById(R.id.rtBtn).setBackgroundResource(
					R.drawable.targetbtnselected);
			StockImageEventImpl.isShowDialogBoo = false;
		} else if ("stockKL" == classType) {
			selected(periodBtnIds[periodIndex], 0);
			ImageUtil.isStartRequestMoreBoo = false;
			ImageUtil.isKLDataEndBoo = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Records the orientation through setScreenType before swapping layouts; screenChange runs
		// last, after visibility and isHorizontalBoo are set.
		super.onConfigurationChanged(newConfig);
		setScreenType(newConfig.orientation);
		// An open menuWindow is closed before the layout changes.
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
		// Landscape goes fullscreen, hides the portrait header, marquee, bottom bar and period
		// row, shows topTable and analyseLayout, and re-highlights rtBtn or the active period
		// button.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
			this.findViewById(R.id.dapanTopLayout).setVisibility(View.GONE);
			this.findViewById(R.id.pmdcommon).setVisibility(View.GONE);
			this.findViewById(R.id.commonbottom).setVisibility(View.GONE);
			this.findViewById(R.id.submenu).setVisibility(View.GONE);
			this.findViewById(R.id.topTable).setVisibility(View.VISIBLE);
			this.findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
			this.findViewById(R.id.klAndRtSelected).setVisibility(View.GONE);
			isHorizontalBoo = true;
			this.timeImageView.setHorizontalBoo(true);
			this.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			this.findViewById(R.id.targetLayout).setVisibility(View.GONE);
			selected(R.id.periodBtn);
			if ("stockRT" == classType || "dpRT" == classType) {
				selectedRtBtn();
			} else if ("stockKL" == classType) {
				selected(periodBtnIds[periodIndex], 0);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.findViewById(R.id.klAndRtSelected).setVisibility(View.VISIBLE);
			this.findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
			this.findViewById(R.id.dapanTopLayout).setVisibility(View.VISIBLE);
			this.findViewById(R.id.pmdcommon).setVisibility(View.VISIBLE);
			this.findViewById(R.id.commonbottom).setVisibility(View.VISIBLE);
			Utility.isSubMenuVisible = false;
			this.findViewById(R.id.submenu).setVisibility(View.GONE);
			this.findViewById(R.id.topTable).setVisibility(View.GONE);
			this.findViewById(R.id.analyseLayout).setVisibility(View.GONE);
			this.timeImageView.setHorizontalBoo(false);
			isHorizontalBoo = false;
		}
		screenChange();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// When screenType is 2, Back is consumed: the "竖屏返回" toast is re-shown instead of passing
		// the key to the base handler. Other keys and screen types go to the base class.
		if (2 == screenType
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			toast.cancel();
			toast.show();
			isFinish = true;
		} else {
			isFinish = super.onKeyUp(keyCode, event);
		}
		return isFinish;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clears drawing state and marks re-entry before setViewsProperty runs again, so the
		// one-time init is skipped.
		clearDrawState();
		isOnNewIntent = true;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// 重订初始化参数
			ActivityRequestContext request = (ActivityRequestContext) bundle
					.getSerializable("initRequest");
			// An extras bundle is expected to carry an ActivityRequestContext under "initRequest";
			// its request id becomes the new command.
			curCommand = (request.getRequestID());
		}
		super.getInitBundle(intent);
		setViewsProperty();
	}

	Toast mystockToast;
	Toast toast;
	Toast verToast;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancelling pending toasts on pause; the try block keeps a failed cancel from stopping
		// the pause.
		try {
			toast.cancel();
			verToast.cancel();
			mystockToast.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			toast.cancel();
			verToast.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showMystockInfo() {
		// Cancel followed by show restarts the network message even if it is still on screen.
		mystockToast.cancel();
		mystockToast.show();
	}

	@Override
	protected void refresh() {
		// Rebuilds a request for the current command and stock and queues it. Only "dpRT" mode
		// marks it as needing a refresh.
		ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(curCommand, innerCode, stockCode,
						stockName, stockMark);
		if ("dpRT" == classType)
			contxt.setNeedRefresh(true);
		this.addRequestToRequestCache(contxt);
		this.showDialog(0);
	}

	public void init(Activity context, HashMap<String, Object> viewHashMap,
			int infoTextSize) {

		// 初始化按钮
		clickListener = new ButtonOnclickListnener();
		// Called once from setViewsProperty. It looks up views by key in viewHashMap, attaches the
		// shared click listener to the five period buttons, and applies infoTextSize and the
		// unchanged colour to the six statistic values and titles.
		TextView totalTurnoverView = (TextView) viewHashMap
				.get("totalTurnoverView");
		TextView bullishView = (TextView) viewHashMap.get("bullishView");
		TextView volumeRateView = (TextView) viewHashMap.get("volumeRateView");
		TextView unchangeView = (TextView) viewHashMap.get("unchangeView");
		TextView circulationView = (TextView) viewHashMap
				.get("circulationView");
		TextView bearishView = (TextView) viewHashMap.get("bearishView");

		klAndRtSelected = (LinearLayout) viewHashMap.get("klAndRtSelected");
		rtButton = (TextView) viewHashMap.get("rtButton");
		dayButton = (TextView) viewHashMap.get("dayButton");
		weekButton = (TextView) viewHashMap.get("weekButton");
		monthButton = (TextView) viewHashMap.get("monthButton");
		minuteButton = (TextView) viewHashMap.get("minuteButton");

		dayButton.setOnClickListener(clickListener);
		weekButton.setOnClickListener(clickListener);
		monthButton.setOnClickListener(clickListener);
		minuteButton.setOnClickListener(clickListener);
		rtButton.setOnClickListener(clickListener);

		totalTurnoverView.setTextSize(infoTextSize);
		bullishView.setTextSize(infoTextSize);
		volumeRateView.setTextSize(infoTextSize);
		unchangeView.setTextSize(infoTextSize);
		circulationView.setTextSize(infoTextSize);
		bearishView.setTextSize(infoTextSize);

		TextView totalTurnoverTitle = (TextView) viewHashMap
				.get("totalTurnoverTitle");
		TextView bullishTitle = (TextView) viewHashMap.get("bullishTitle");
		TextView volumeRateTitle = (TextView) viewHashMap.get("volumeRateTitle");
		TextView unchangeTitle = (TextView) viewHashMap.get("unchangeTitle");
		TextView circulationTitle = (TextView) viewHashMap.get("circulationTitle");
		TextView bearishTitle = (TextView) viewHashMap.get("bearishTitle");

		totalTurnoverTitle.setTextSize(infoTextSize);
		bullishTitle.setTextSize(infoTextSize);
		volumeRateTitle.setTextSize(infoTextSize);
		unchangeTitle.setTextSize(infoTextSize);
		circulationTitle.setTextSize(infoTextSize);
		bearishTitle.setTextSize(infoTextSize);

		totalTurnoverTitle.setTextColor(ImageUtil.colorUnchange);
		bullishTitle.setTextColor(ImageUtil.colorUnchange);
		volumeRateTitle.setTextColor(ImageUtil.colorUnchange);
		unchangeTitle.setTextColor(ImageUtil.colorUnchange);
		circulationTitle.setTextColor(ImageUtil.colorUnchange);
		bearishTitle.setTextColor(ImageUtil.colorUnchange);
	}

	/**
	 * 切换K线周期并请求数据，由分时切换过来时重置水位线
	 * 
	 * @param tempCommand
	 * @param index
	 */
	@Override
	public void requestKlData(int tempCommand, int index) {
		// The waterline is changed only when leaving intraday "dpRT" mode for a K-line period.
		boolean isChangeWaterLine = false;

		// New command from dpRT: switch and flag the waterline. Same command: return without a new
		// request. New command in stockKL: switch only. For example, pressing day from dpRT gives
		// curCommand COMMAND_LAYOUT_KLINE, periodIndex 4, and changeWaterLine is called.
		if (curCommand != tempCommand && classType == "dpRT") {
			curCommand = tempCommand;
			bodyLayoutRect = null;
			isChangeWaterLine = true;
		} else if (curCommand == tempCommand) {
			return;
		} else if (curCommand != tempCommand
				&& classType == "stockKL") {
			curCommand = tempCommand;
			bodyLayoutRect = null;
		}

		selectButton(curCommand);
		classType = "stockKL";
		periodIndex = index;
		timeImageView.setTargetDescription(targetStrs[targetIndex]);
		// Stores the period in TargetManager.KL_INDEX, which setViewsProperty reads back when it
		// falls back to dpRT mode.
		TargetManager.KL_INDEX = periodIndex;
		onKLineAnalyse(targetIds[targetIndex]);
		selected(periodBtnIds[periodIndex], 0);
		selected(topTargetBtnIds[topTargetIndex], 2);
		selected(targetBtnIds[targetIndex], 1);
		TargetManager.REQUEST_KL_TYPE = tempCommand;
		if (null != this.innerCode) {
			Utility.stockCommands.put(innerCode, curCommand);
		}
		ActivityRequestContext context = SystemRequestCommand
				.getTimeContentRequestContext(curCommand, getInnerCode(),
						getStockCode(), getStockName(), getStockMark());
		context.setNeedRefresh(true);
		// timeType is derived from the new request before queueing, so changeWaterLine below uses
		// the new period's drawing type.
		timeType = ImageUtil.getDrawType(context.getTimeType());// 分时类型
		this.addRequestToRequestCache(context);
		this.showDialog(0);
		if (isChangeWaterLine) {
			this.changeWaterLine(timeType);
		}
		clearDrawState();
	}

	public void requestRTData() {
		// Does nothing if an intraday command (RT_ZS or RT) is already active. Otherwise it
		// returns to dpRT, tells ChangeStockTool to drop K-line state, and queues a refreshing
		// intraday request.
		if (curCommand != R.string.COMMAND_LAYOUT_RT_ZS && curCommand != R.string.COMMAND_LAYOUT_RT) {
			selected(R.id.rtButton, 3);
			minuteButton.setText("分钟");
			ChangeStockTool.getInstance().setDestroyKL(true);
			timeType = -1;
			classType = "dpRT";
			bodyLayoutRect = null;
			allImageRectBoo = true;
			selectedRtBtn();
			// The intraday command is stored both in TargetManager.REQUEST_KL_TYPE and in
			// curCommand, and per stock in Utility.stockCommands.
			TargetManager.REQUEST_KL_TYPE = curCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			if (null != this.innerCode) {
				Utility.stockCommands.put(innerCode, curCommand);
			}
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(curCommand, innerCode,
							stockCode, stockName, stockMark);
			timeType = ImageUtil.getDrawType(contxt.getTimeType());// 分时类型
			contxt.setNeedRefresh(true);
			this.addRequestToRequestCache(contxt);
			this.changeWaterLine(timeType);
			clearDrawState();
			this.showDialog(0);
		}
	}

	/**
	 * 设置指标生成图
	 * 
	 * @param position
	 */
	private void setTarget(int position) {
		// The position indexes the parallel targetStrs and targetIds arrays (six entries). An
		// out-of-range index throws inside the try and is only printed.
		try {
			targetIndex = position;
			timeImageView.setTargetDescription(targetStrs[position]);
			onKLineAnalyse(targetIds[position]);
			selected(targetBtnIds[position], 1);
			// The header target is reset from TargetManager, and the chart is redrawn with the
			// current imageEntity.
			topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
			selected(topTargetBtnIds[topTargetIndex], 2);
			timeImageView.setImageData(imageEntity, true);
			timeImageView.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void exchangeLineType(int tag) {
		// Only tag 1 acts: it records target mode for the adapter and listener, then opens
		// TargetActivity. Other values are ignored.
		if (tag == 1) {
			this.tag = tag;
			moveNextActivity(TargetActivity.class, null);
		}
	}

	protected void clickTarget(int type) {
		// Maps the selected header or footer target to TargetManager.TARGET_SET_INDEX before
		// opening TargetSetActivity. Header 0/1 map to 0/1, and footer 1 to 5 map to 3 to 7 (for
		// example, footer 2 gives 4). Footer 0 returns without opening anything.
		if (type == 0) {
			if (TargetManager.TARGET_HEADER_INDEX == 0) {
				TargetManager.TARGET_SET_INDEX = 0;
			} else if (TargetManager.TARGET_HEADER_INDEX == 1) {
				TargetManager.TARGET_SET_INDEX = 1;
			}
		} else if (type == 1) {
			if (TargetManager.TARGET_FOOTER_INDEX == 0) {
				return;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 1) {
				TargetManager.TARGET_SET_INDEX = 3;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 2) {
				TargetManager.TARGET_SET_INDEX = 4;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 3) {
				TargetManager.TARGET_SET_INDEX = 5;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
				TargetManager.TARGET_SET_INDEX = 6;
			} else if (TargetManager.TARGET_FOOTER_INDEX == 5) {
				TargetManager.TARGET_SET_INDEX = 7;
			}
		}
		moveNextActivity(TargetSetActivity.class, null);
	}

	protected void changeTarget() {
		// Cycles through the six targets, wrapping from 5 (CCI) back to 0 (VOL).
		targetIndex++;
		if (targetIndex >= targetIds.length) {
			targetIndex = 0;
		}
		timeImageView.setTargetDescription(targetStrs[targetIndex]);
		onKLineAnalyse(targetIds[targetIndex]);
		selected(targetBtnIds[targetIndex], 1);
	}

	private void initPopMenuWindow() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout,
				null);
		TextView title = (TextView) view.findViewById(R.id.contentTitle);
		title.setMinimumWidth(itemWidth - 2);
		title.setMinimumHeight((int) (itemHeight * displayMetrics.density));
		title.setText("K线周期");
		// Fills strList with the four minute labels and sets tag 0. The dismiss listener clears
		// the list, so reopening the popup does not append duplicates.
		Collections.addAll(strList, periodMinutesStrs);
		tag = 0;
		getResources();
		View popContentView = view.findViewById(R.id.popContentView);
		popContentView
				.setBackgroundColor(ThemeUtils.getColor(this, 0));
		popContentView.invalidate();
		ListView minutesListView = (ListView) view
				.findViewById(R.id.contentListView);
		minutesListView.setDivider(ThemeUtils.getDrawable(this, 4));
		minutesListView.setDividerHeight(2);
		minutesListView.setSelector(ThemeUtils.getDrawableRes(this, 31));
		minutesListView.setAdapter(contentAdapter);
		minutesListView.setOnItemClickListener(itemListener);
		minutesListView.setLayoutParams(params);
		// The dialog is shown before setCanceledOnTouchOutside and the dismiss listener are set; a
		// touch outside closes it.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(view);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				strList.clear();
			}
		});
	}

	public void setStrList(List<String> strList) {
		// Replaces the list that the adapter reads through the outer field, then notifies the
		// adapter so an open list redraws.
		this.strList = strList;
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new TextView for every row and does not reuse convertView. getItem returns null and
	 * getItemId returns 0, so row selection relies on the position alone.
	 */
	private class ContentAdapter extends BaseAdapter {
		private Context context;

		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			TextView mTextView = new TextView(context);
			int textNormal = ThemeUtils.getColor(context, 24);
			int textSelected = ThemeUtils.getColor(context, 25);
			// The row whose position equals the active index for the current tag gets the selected
			// colour. For example, tag 0 with periodIndex 1 highlights "15分钟", while periodIndex 4
			// (day) highlights no row.
			if (tag == 0) {
				if (periodIndex == position) {
					mTextView.setTextColor(textSelected);
				} else {
					mTextView.setTextColor(textNormal);
				}
			} else if (tag == 1) {
				if (targetIndex == position) {
					mTextView.setTextColor(textSelected);
				} else {
					mTextView.setTextColor(textNormal);
				}
			} else if (tag == 2) {
				if (fqIndex == position) {
					mTextView.setTextColor(textSelected);
				} else {
					mTextView.setTextColor(textNormal);
				}
			}
			mTextView.setText(strList.get(position));
			mTextView.setWidth(itemWidth);
			mTextView.setHeight((int) (itemHeight * displayMetrics.density));
			mTextView.setGravity(Gravity.CENTER);
			return mTextView;
		}
	}

	/**
	 * targetStrs and targetIds are parallel by index, as are targetBtnIds in the base class.
	 */
	private String[] targetStrs = { "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI" };
	private String[] periodMinutesStrs = new String[] { "5分钟", "15分钟", "30分钟",
			"60分钟" };
	private int[] targetIds = { R.string.COMMAND_KL_VOL,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_RSI, R.string.COMMAND_KL_BIAS,
			R.string.COMMAND_KL_CCI };
	/**
	 * An index into this array is a periodIndex: entries 0 to 3 match the popup rows, and 4 to 6
	 * are the indexes the day/week/month buttons pass.
	 */
	public int[] commandIds = new int[] { R.string.COMMAND_KL_FIVE_MIN,
			R.string.COMMAND_KL_FIFTEEN_MIN, R.string.COMMAND_KL_THIRTY_MIN,
			R.string.COMMAND_KL_HOUR, R.string.COMMAND_LAYOUT_KLINE,
			R.string.COMMAND_KL_WEEK, R.string.COMMAND_KL_MONTH };
	private List<String> strList = new ArrayList<String>();
	/**
	 * Indexed by fqIndex, which is also stored in TargetManager.CFQ_INDEX.
	 */
	private String[] fqStrs = { "复权", "后复权", "除权" };
	private ContentAdapter contentAdapter;

	public void selectedRtBtn() {

		// Clears the background and resets the text colour of every period button before marking
		// rtBtn as selected.
		for (int i = 0; i < periodBtnIds.length; i++) {
			findViewById(periodBtnIds[i]).setBackgroundDrawable(null);
			((TextView) findViewById(periodBtnIds[i])).setTextColor(ThemeUtils
					.getColor(DPRTImageActivity.this, 3));
		}

		findViewById(R.id.rtBtn).setBackgroundResource(
				R.drawable.targetbtnselected);
		((TextView) findViewById(R.id.rtBtn)).setTextColor(ThemeUtils.getColor(
				DPRTImageActivity.this, 4));
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Picking a different minute period dismisses the popup and requests that K-line;
			// picking the current one leaves the popup open and sends nothing.
			if (tag == 0) {// 周期选择

				if (curCommand != commandIds[position]) {
					if (null != dialog) {
						dialog.dismiss();
						strList.clear();
					}
					periodIndex = position;
					requestKlData(commandIds[position], position);
				}
			} else if (tag == 1) {// 指标选择
				targetIndex = position;
				timeImageView.setTargetDescription(targetStrs[position]);
				onKLineAnalyse(targetIds[position]);
				selected(targetBtnIds[position], 1);
			} else if (tag == 2) {// 复权选择
				// Adjustment mode re-requests the current command only when the mode actually
				// changes, after clearing the drawing state.
				if (fqIndex != position) {
					fqIndex = position;
					TargetManager.CFQ_INDEX = position;
					timeImageView.setFqDescription(fqStrs[position]);
					clearDrawState();
					ActivityRequestContext context = SystemRequestCommand
							.getTimeContentRequestContext(curCommand,
									innerCode, stockCode, stockName, stockMark);
					DPRTImageActivity.this.addRequestToRequestCache(context);
					DPRTImageActivity.this.showDialog(0);
				}
			}
		}
	};

	private int getPeriodIndex(int curCommand) {
		// Linear search of commandIds that falls back to 4 (daily) when no entry matches. For
		// example, COMMAND_KL_HOUR gives 3.
		int pIndex = 4;
		for (int index = 0; index < commandIds.length; index++) {
			if (commandIds[index] == curCommand) {
				pIndex = index;
				break;
			}
		}
		return pIndex;
	}

	class ButtonOnclickListnener implements View.OnClickListener {
		public void onClick(View v) {
			// Day, week and month pass indexes 4, 5 and 6, which match their positions in
			// commandIds. The minute button only opens the popup; the period is requested after a
			// row is picked.
			switch (v.getId()) {
			case R.id.rtButton:
				requestRTData();
				break;
			case R.id.dayButton:
				int tempCommand = R.string.COMMAND_LAYOUT_KLINE;
				requestKlData(tempCommand, 4);
				break;
			case R.id.weekButton:
				tempCommand = R.string.COMMAND_KL_WEEK;
				requestKlData(tempCommand, 5);
				break;
			case R.id.monthButton:
				tempCommand = R.string.COMMAND_KL_MONTH;
				requestKlData(tempCommand, 6);
				break;
			case R.id.minuteButton:
				initPopMenuWindow();
				break;
			}
		}
	}

	/**
	 * 添加自选股
	 * 
	 * @param view
	 * @param hashMap
	 */
	@Override
	public void addStock(View view, HashMap<String, Object> hashMap) {
		((DaPanImageEventImpl) getEventHandlerInterface()).onClickAddStockLayout(
				view, hashMap);
	}

	/**
	 * 处理自选股
	 * 
	 * @param view
	 * @param hashMap
	 */
	@Override
	public void dealStock(View view, HashMap<String, Object> hashMap) {
		super.dealStock(view, hashMap);
	}

	public void selectButton(int command) {
		// Highlights the button for the command. Minute commands also put the period on
		// minuteButton, and all other commands reset it to "分钟". Commands not listed fall back to
		// rtButton.
		if (command == R.string.COMMAND_KL_FIVE_MIN) {
			minuteButton.setText("5分钟");
			selected(R.id.minuteButton, 3);
		} else if (command == R.string.COMMAND_KL_FIFTEEN_MIN) {
			selected(R.id.minuteButton, 3);
			minuteButton.setText("15分钟");
		} else if (command == R.string.COMMAND_KL_THIRTY_MIN) {
			selected(R.id.minuteButton, 3);
			minuteButton.setText("30分钟");
		} else if (command == R.string.COMMAND_KL_HOUR) {
			selected(R.id.minuteButton, 3);
			minuteButton.setText("60分钟");
		} else if (command == R.string.COMMAND_LAYOUT_KLINE) {
			selected(R.id.dayButton, 3);
			minuteButton.setText("分钟");
		} else if (command == R.string.COMMAND_KL_WEEK) {
			selected(R.id.weekButton, 3);
			minuteButton.setText("分钟");
		} else if (command == R.string.COMMAND_KL_MONTH) {
			selected(R.id.monthButton, 3);
			minuteButton.setText("分钟");
		} else if (command == R.string.COMMAND_LAYOUT_RT
				|| command == R.string.COMMAND_LAYOUT_RT_ZS) {
			selected(R.id.rtButton, 3);
			minuteButton.setText("分钟");
		} else {
			selected(R.id.rtButton, 3);
			minuteButton.setText("分钟");
		}
	}

	/**
	 * @param isNight
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		TextView blockName = (TextView) this.findViewById(R.id.blockName);
		// blockName is recoloured only when the current layout contains it.
		if (blockName != null) {
			blockName.setTextColor(ThemeUtils.getColor(
					DPRTImageActivity.this, 24, isNight));
		}

	}

	/**
	 * This and the remaining overrides give fixed answers to base-class queries: menu index 0, and
	 * no menu, menu tip, toggle, page refresh, ad, review bar or search. The scene and data hooks
	 * are left empty.
	 */
	@Override
	public int setMenuIndex() {
		return 0;
	}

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

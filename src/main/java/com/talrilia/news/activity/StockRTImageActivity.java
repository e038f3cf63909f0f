/*
 * Shows one security's intraday time-sharing chart or its K-line chart at a chosen period, and
 * switches between them from bottom buttons, a minute-period dialog and an in-layout pop-up list.
 * setViewsProperty runs at setup and again from onNewIntent. It decides the mode from curCommand
 * (classType "stockRT" or "stockKL"), wires the views, picks the quote command from the code and
 * market mark, and queues the first requests. Later, requestRtData and requestKlData change mode:
 * each clears drawing state, updates curCommand, records it in Utility.stockCommands under
 * innerCode and queues a new request with addRequestToRequestCache. The shared fields tag,
 * strList, periodIndex, targetIndex and fqIndex tie the menu code, the item listener and
 * ContentAdapter together.
 */
package com.talrilia.news.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.entity.ChangeStockTool;
import com.talrilia.news.data.entity.RequestManager;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.StockImageEventImpl;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.market.Block;
import com.talrilia.news.util.ThemeUtils;
import com.talrilia.news.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Much of the state read here is inherited rather than declared in this class: curCommand,
 * classType, innerCode, stockCode, stockMark, timeImageView, periodIndex and the button id arrays.
 * This class chooses values for them and drives the requests.
 */
public class StockRTImageActivity extends SystemTimeImageBasicActivity{

	private LinearLayout detailOutLayout;
	private LinearLayout sellInfo;
	/**
	 * Starts true. setViewsProperty sets it false when the launch command is a K-line period, and
	 * callers read or change it through the accessor pair below.
	 */
	private boolean isShowFiveDish = true;
    private RelativeLayout addStockRel;
    private RelativeLayout fiveDishBtnLayout;
    private RelativeLayout detailBtnLayout;
    private LinearLayout btnLayout;
    private ListView listView;
    private Dialog dialog;
    private TextView contentTitleView;
    private TextView rtButton;
    private TextView dayButton;
    private TextView weekButton;
    private TextView monthButton;
    private TextView minuteButton;
    private TextView blockName;
    /**
     * Static, so one instance is shared by every instance of this screen. It is built from the
     * application context only while null, and it carries an image view instead of text.
     */
    private static Toast verToast;
    /**
     * These two are created lazily in setViewsProperty. onPause cancels them together with
     * verToast, so setup must have run before the first pause.
     */
    Toast toast;
    Toast mystockToast;
    private TextView fiveDishBtn;
    private TextView detailBtn;

    private ContentAdapter contentAdapter;
    private SwitchBottonOnclickListner bottonOnclickListner;
    private RelativeLayout popMenuLayout;
    /**
     * Drawable ids for the watch-list button, chosen in setViewsProperty from
     * Utility.DAYNIGHT_MODE. The delete icon is shown when innerCode is already in
     * Utility.shareStockRecent.
     */
    private int addstockId;
    private int deletestockId;
    /**
     * Rows shown by ContentAdapter. exchangeLineType and initPopMenuWindow refill it, and both the
     * dialog's dismiss listener and the item listener empty it. setStrList may swap in a different
     * list object.
     */
    private List<String> strList = new ArrayList<String>();
    /**
     * Labels parallel to commandIds: index i names the period of commandIds[i], so requestKlData
     * uses one periodIndex for both arrays. Index 4, "日线", goes with COMMAND_LAYOUT_KLINE.
     */
    private String[] periodStrs = new String[]{"5分钟", "15分钟", "30分钟", "60分钟",
            "日线", "周线", "月线",};
    /**
     * These are the first four entries of periodStrs. The minute menu lists only these, so a row
     * position from 0 to 3 maps straight onto commandIds[0..3].
     */
    private String[] periodMinutesStrs = new String[]{"5分钟", "15分钟",
            "30分钟", "60分钟"};
    /**
     * Parallel to targetIds: position i gives the label drawn on the chart for the indicator
     * command targetIds[i].
     */
    private String[] targetStrs = {"VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI"};
    /**
     * Price-adjustment choices, indexed by fqIndex and mirrored into TargetManager.CFQ_INDEX.
     */
    private String[] fqStrs = {"复权", "后复权", "除权"};
    String blockvalue;
    /**
     * itemWidth is half the screen width and sizes the menu list, its title and each row.
     * itemHeight is in dp and is multiplied by displayMetrics.density wherever it is applied; 40
     * at density 2 gives 80 px.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Set by onNewIntent before it re-runs setViewsProperty. While true, that method keeps the
     * curCommand taken from the new intent and skips the one-time table setup and list
     * registrations.
     */
    private boolean isOnNewIntent;
    /**
     * Order matters here. getPeriodIndex falls back to index 4, the daily command, and the day,
     * week and month buttons pass 4, 5 and 6 to requestKlData to match their positions in this
     * array.
     */
    public int [] commandIds = new int []{
            R.string.COMMAND_KL_FIVE_MIN,
            R.string.COMMAND_KL_FIFTEEN_MIN,
            R.string.COMMAND_KL_THIRTY_MIN,
            R.string.COMMAND_KL_HOUR,
            R.string.COMMAND_LAYOUT_KLINE,
            R.string.COMMAND_KL_WEEK,
            R.string.COMMAND_KL_MONTH};
    private int[] targetIds = new int[]{
            R.string.COMMAND_KL_VOL,
            R.string.COMMAND_KL_MACD,
            R.string.COMMAND_KL_KDJ,
            R.string.COMMAND_KL_RSI,
            R.string.COMMAND_KL_BIAS,
            R.string.COMMAND_KL_CCI};


    /**
     * Says which list the pop-up menu holds: 0 for minute periods, 1 for indicators, 2 for price
     * adjustment. It stays -1 until a menu is first opened. The item listener and ContentAdapter
     * both branch on it.
     */
    private int tag = -1;
    String blockInnerCode;
    /**
     * Sets the inherited isshowpmd and LayoutNameId before delegating, so the superclass resolves
     * the layout name with these values.
     */
    @Override
    public String setLayoutName() {
        isshowpmd = 1;
        LayoutNameId =3;
        return super.setLayoutName();
    }

    /**
     * Returns comma-separated view names. This screen's buttons come ahead of those the superclass
     * adds, and the trailing comma joins the two lists.
     */
    @Override
    public String SetViewOnClickListener() {
        return "fiveDishBtn,detailBtn,rtLayout,m5BtnLayout,m15BtnLayout,m30BtnLayout,m60BtnLayout,dayBtnLayout,weekBtnLayout,monthBtnLayout,periodBtnLayout,targetBtnLayout,maBtnLayout,bollBtnLayout,volBtnLayout,kdjBtnLayout,macdBtnLayout,rsiBtnLayout,biasBtnLayout,cciBtnLayout,"+super.SetViewOnClickListener();
    }

    /**
     * Called at setup and again from onNewIntent. All steps share one try block, so an exception
     * part-way leaves the later views unconfigured and only prints the stack trace.
     */
    @Override
    public void setViewsProperty() {
        // 取得自选、删除逐一图片
        if(Utility.DAYNIGHT_MODE==1){
            addstockId=R.drawable.addstock;
            deletestockId=R.drawable.deletestock;
        }else{
            addstockId=R.drawable.addstock_yj;
            deletestockId=R.drawable.deletestock_yj;
        }
        try {
            // On a fresh start curCommand comes from the launch request. After onNewIntent it
            // already holds the new intent's id and must not be overwritten.
            if (!isOnNewIntent) {
                curCommand = initRequest.getRequestID();
            }
            // Any of the seven K-line commands selects K-line mode, with no five-level panel and
            // the full image area. periodIndex becomes the command's position in commandIds; for
            // example COMMAND_KL_WEEK gives 5. Every other command is treated as intraday and
            // takes the stored TargetManager.KL_INDEX.
            if (curCommand == R.string.COMMAND_LAYOUT_KLINE||
                    curCommand == R.string.COMMAND_KL_WEEK ||
                    curCommand == R.string.COMMAND_KL_MONTH ||
                    curCommand == R.string.COMMAND_KL_FIVE_MIN ||
                    curCommand == R.string.COMMAND_KL_FIFTEEN_MIN ||
                    curCommand == R.string.COMMAND_KL_THIRTY_MIN ||
                    curCommand == R.string.COMMAND_KL_HOUR) {
                classType = "stockKL";
                isShowFiveDish = false;
                allImageRectBoo = true;
                periodIndex = getPeriodIndex(curCommand);
            }else{
                classType = "stockRT";
                periodIndex = TargetManager.KL_INDEX;
            }
            detailOutLayout = (LinearLayout) viewHashMapObj.get("detailOutLayout");
            int stockType = Utility.getStockType(stockCode,stockMark);
            // blockName must be assigned before getBlockName runs, because getBlockName writes the
            // block text into it.
            blockName = (TextView) viewHashMapObj.get("blockName");
            blockName.setTextSize(getInfoFontSize());
            addStockRel=(RelativeLayout) viewHashMapObj.get("addStockLayout");
            getBlockName(innerCode, stockType);
            // The mode fields are set before the superclass runs. onConfigurationChanged is then
            // called directly, so the layout matches the current orientation from the start and
            // not only after a rotation.
            super.setViewsProperty();
            onConfigurationChanged(getResources().getConfiguration());
            timeImageView.setIsShowAverageLine(true);
            timeImageView.setDrawingCacheEnabled(false);
            // Chooses the delete icon when innerCode is already in Utility.shareStockRecent,
            // otherwise the add icon.
            if(Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
                ((ImageView)findViewById(R.id.addStock)).setBackgroundResource(deletestockId);
            }else{
                ((ImageView)findViewById(R.id.addStock)).setBackgroundResource(addstockId);
            }
            curClass = StockRTImageActivity.class;
            // Only intraday mode clears the destroy-K-line flag. requestRtData sets the flag to
            // true when it leaves K-line mode.
            if (classType == "stockRT") {
                ChangeStockTool.getInstance().setDestroyKL(false);
            }
            // size change
            int btnHeight = (int) (30 * displayMetrics.density);
            int btnLayoutWidth = getRightRect(fiveDishFontSize);
            int btnWidth = btnLayoutWidth / 2;
            rtButton = (TextView) viewHashMapObj.get("rtButton");
            dayButton = (TextView) viewHashMapObj.get("dayButton");
            weekButton = (TextView) viewHashMapObj.get("weekButton");
            monthButton = (TextView) viewHashMapObj.get("monthButton");
            minuteButton = (TextView) viewHashMapObj.get("minuteButton");
            // One listener instance serves the period buttons, the minute button, the watch-list
            // layout and the trade layout, and dispatches on view id.
            bottonOnclickListner = new SwitchBottonOnclickListner();
            rtButton.setOnClickListener(bottonOnclickListner);
            dayButton.setOnClickListener(bottonOnclickListner);
            weekButton.setOnClickListener(bottonOnclickListner);
            monthButton.setOnClickListener(bottonOnclickListner);
            minuteButton.setOnClickListener(bottonOnclickListner);
            //添加自选
            addStockRel.setOnClickListener(bottonOnclickListner);
            //交易
            findViewById(R.id.dealLinear).setOnClickListener(bottonOnclickListner);
            getResources();
            // The in-layout pop-up list shares contentAdapter and itemListener with the minute
            // dialog built in initPopMenuWindow.
            listView = (ListView) viewHashMapObj.get("contentListView");
            listView.setDivider(ThemeUtils.getDrawable(this,4));
            listView.setDividerHeight(2);
            contentAdapter = new ContentAdapter(this);
            listView.setAdapter(contentAdapter);
            listView.setOnItemClickListener(itemListener);
            popMenuLayout = (RelativeLayout) viewHashMapObj.get("popMenuLayout");
            View popContentView = popMenuLayout.findViewById(R.id.popContentView);
            popContentView.setBackgroundColor(ThemeUtils.getColor(this,0));
            popContentView.invalidate();
            contentTitleView = (TextView) viewHashMapObj.get("contentTitle");
            // The indicator indices are read from TargetManager's static fields, so earlier
            // choices carry into this screen.
            targetIndex = TargetManager.TARGET_FOOTER_INDEX;
            topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
            itemWidth = Utility.screenWidth / 2;
            itemHeight = 40;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(params);
            contentTitleView.setMinimumWidth(itemWidth - 2);
            contentTitleView.setMinimumHeight((int) (itemHeight * displayMetrics.density));

            fqIndex = TargetManager.CFQ_INDEX;
            // 五档图以下横屏Layout
            btnLayout = (LinearLayout) viewHashMapObj.get("btnLayout");
            // 五档 detail layout
            btnLayout.getLayoutParams().width = btnLayoutWidth;
            btnLayout.getLayoutParams().height = btnHeight;
            fiveDishBtnLayout = (RelativeLayout) viewHashMapObj.get("fiveDishBtnLayout");
            detailBtnLayout = (RelativeLayout) viewHashMapObj.get("detailBtnLayout");
            fiveDishBtnLayout.getLayoutParams().width = btnWidth;
            fiveDishBtnLayout.getLayoutParams().height = btnHeight;
            detailBtnLayout.getLayoutParams().width = btnWidth;
            detailBtnLayout.getLayoutParams().height = btnHeight;
            fiveDishBtn =(TextView) viewHashMapObj.get("fiveDishBtn");
            detailBtn =(TextView) viewHashMapObj.get("detailBtn");
            fiveDishBtn.getLayoutParams().width = btnWidth-4;
            fiveDishBtn.getLayoutParams().height = btnHeight-4;
            detailBtn.getLayoutParams().width = btnWidth-4;
            detailBtn.getLayoutParams().height = btnHeight-4;
            // The five-level button starts highlighted and the detail button plain.
            fiveDishBtn.setBackgroundResource(ThemeUtils.getDrawableRes(this,1));
            detailBtn.setBackgroundDrawable(null);
            fiveDishBtn.setTextColor(ThemeUtils.getColor(this,4));
            detailBtn.setTextColor(ThemeUtils.getColor(this,3));
            //隐藏交易条
            hideTradeLayout();
            findViewById(R.id.spaceView).setVisibility(View.GONE);
            // Runs only on first setup. Otherwise a reused activity would build the table twice
            // and add itself again to Utility.stockRtActivityList and to ChangeStockTool's list.
            if (!isOnNewIntent) {
                StockImageEventImpl.initTable(this, viewHashMapObj, infoFontSize);
                Utility.stockRtActivityList.add(this);
                ChangeStockTool.getInstance().addActivityList(this);
            }

            selected(R.id.periodBtn);
            targetBtn.setTextColor(ImageUtil.colorUnchange);
            targetBtn.setEnabled(true);

            // 是否行情预估
            Utility.yygType = initRequest.getType();
            if (R.string.COMMAND_LAYOUT_YYG == Utility.yygType) {
                Utility.yygActivityList.add(this);
            } else {
                Utility.yygActivityList.clear();
            }
            // Picks the quote command from the shape of the code: codes starting with "IF" get the
            // futures offer, an empty code gets the stock offer, codes of five characters or fewer
            // get the HK offer, and longer codes get the stock offer. A stockMark of "6", "7" or
            // "8" then overrides every case with the fund offer. For example, "12345" with mark
            // "1" gives COMMAND_HK_STOCK_OFFER.
            if (stockCode.startsWith("IF")) {
                offerCommand = R.string.COMMAND_STOCKFUTURES_OFFER;
            } else if ("".equals(stockCode)) {
                offerCommand = R.string.COMMAND_STOCK_OFFER;
            } else if (stockCode.length() <= 5) {
                offerCommand = R.string.COMMAND_HK_STOCK_OFFER;
            } else {
                offerCommand = R.string.COMMAND_STOCK_OFFER;
            }
            if (stockMark != null) {
                if (stockMark.equals("6") || stockMark.equals("7")
                        || stockMark.equals("8")) {
                    offerCommand = R.string.COMMAND_FUND_OFFER;
                }
            }
            if (mystockToast == null) {
                mystockToast = Toast.makeText(this, getText(R.string.networkInfo).toString(), Toast.LENGTH_SHORT);
            }
            if (toast == null) {
                toast = Toast.makeText(this, "竖屏返回", Toast.LENGTH_SHORT);
            }
            if (verToast == null) {
                verToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                verToast.setGravity(Gravity.CENTER, 0, 0);
                ImageView imageCodeProject = new ImageView(getApplicationContext());
                imageCodeProject.setImageResource(R.drawable.changeimg);
                verToast.setView(imageCodeProject);
            }
            // 期货债券走联合查询
            if (initRequest.getRequestID() == R.string.COMMAND_FUTURES_BOND_RT) {
                RequestManager.requestJsonPrice(this, innerCode, stockCode,stockMark);
                offerCommand = R.string.COMMAND_FUTURES_BOND_DEAL;
            } else {
                // 单独请求复权数据
                ActivityRequestContext contxt1 = SystemRequestCommand.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
                addRequestToRequestCache(contxt1);
            }

            // selectButton needs minuteButton, which was assigned above. offerCommand must be
            // final before requestStockOffer reads it.
            selectButton(curCommand);
            RequestManager.requestStockOffer(this,offerCommand, innerCode,stockCode, stockMark);// 发送请求

            if (innerCode != null) {
                Utility.stockCommands.put(innerCode,curCommand);
            }
            // A background thread waits 500 ms. When screenType is 1 and Util.isShowLandspaceInfo
            // is still set, it shows the image toast and clears the flag, so later screens do not
            // show it again. Cancelling first drops any copy already on screen.
            new Thread(new Runnable(){
                @Override
					public void run(){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {

                    }
                    if(screenType==1){
                        if(Util.isShowLandspaceInfo){
                            try{
                                verToast.cancel();
                            }catch(Exception e){
                            }
                            verToast.show();
                            Util.isShowLandspaceInfo=false;
                        }
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Re-applies the footer indicator from TargetManager, refreshes the block name and the stored
     * command, and re-highlights buttons for the current mode. In K-line mode it also resets the
     * ImageUtil flags that govern loading more data.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setTarget(TargetManager.TARGET_FOOTER_INDEX);
        selected(targetBtnIds[targetIndex], 1);
        selected(topTargetBtnIds[topTargetIndex], 2);

        // 获得股票所属的板块信息
        int stockType = Utility.getStockType(stockCode,stockMark);
        getBlockName(innerCode, stockType);

        if (innerCode != null) {
            Utility.stockCommands.put(innerCode,curCommand);
        }

        if("stockRT"==classType){
            ((TextView)findViewById(R.id.rtBtn)).setTextColor(Color.WHITE);
            findViewById(R.id.rtBtn).setBackgroundResource(R.drawable.targetbtnselected);
            StockImageEventImpl.isShowDialogBoo = false;
        }else if("stockKL"==classType){
            selected(periodBtnIds[periodIndex],0);
            ImageUtil.isStartRequestMoreBoo=false;
            ImageUtil.isKLDataEndBoo=false;
        }
    }

	/**
	 * These flags tell the base class that this screen registers a receiver, binds the service and
	 * is not a main activity.
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	/**
	 * The event handler object comes from EventInterfaceFactory's stock-image interface.
	 */
	@Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return EventInterfaceFactory.getStockImageInterface();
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
     * Recolours the five-level and detail panels, the temp view and the four dividers for the
     * given mode. If any view id is missing, the remaining steps are skipped and only the trace is
     * printed.
     */
    @Override
    public void onNightModeChange( boolean isNight) {
        super.onNightModeChange(isNight);
        // 背景色
        try {
            findViewById(R.id.fiveDishLayout).setBackgroundColor(ThemeUtils.getColor(getResources(),0,isNight));
            findViewById(R.id.fiveDishLayout).invalidate();
            findViewById(R.id.detailOutLayout).setBackgroundColor(ThemeUtils.getColor(getResources(),0,isNight));
            findViewById(R.id.detailOutLayout).invalidate();
            findViewById(R.id.tempView).setBackgroundResource(ThemeUtils.getDrawableRes(9,isNight));
            int dividerRes=ThemeUtils.getDrawableRes(0,isNight);
            int [] divider = new int[]{
                    R.id.five_divider_1, R.id.five_divider_2, R.id.five_divider_3, R.id.five_divider_4
            };
            for (int ii = 0; ii < divider.length; ii++) {
                findViewById(divider[ii]).setBackgroundResource(dividerRes);
                findViewById(divider[ii]).invalidate();
            }
            blockName.setTextColor(ImageUtil.colorUnchange);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Landscape goes full screen, hides the header, menus and five-level/share area, and shows the
     * top table and analysis strip. Portrait reverses this but shows fiveShareLayout only while
     * allImageRectBoo is false, so K-line mode keeps the full chart. Any open menuWindow is
     * dismissed first, and screenChange runs last in every case.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        setScreenType(newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (menuPopWindow != null && menuPopWindow.isShowing()) {
                menuPopWindow.dismiss();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            findViewById(R.id.dapanTopLayout).setVisibility(View.GONE);
            findViewById(R.id.topLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.klAndRtSelected).setVisibility(View.GONE);
            findViewById(R.id.menul).setVisibility(View.GONE);
            findViewById(R.id.pmdcommon).setVisibility(View.GONE);
            findViewById(R.id.submenu).setVisibility(View.GONE);
            findViewById(R.id.fiveShareLayout).setVisibility(View.GONE);
            findViewById(R.id.topTable).setVisibility(View.VISIBLE);
            // 获取横屏技术分析pmd
            findViewById(R.id.analyseLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.analyseLayoutShadom).setVisibility(View.VISIBLE);
            // 左右指标画图
            timeImageView.setHorizontalBoo(true);
            findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.targetLayout).setVisibility(View.GONE);
            selected(R.id.periodBtn);
            // In landscape the period strip is shown, so either the intraday button or the current
            // period's button is re-highlighted to match the mode.
            if ("stockRT" == classType) {
                selectedRtBtn();
            } else if ("stockKL" == classType) {
                selected(periodBtnIds[periodIndex], 0);
            }
            isHorizontalBoo = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            findViewById(R.id.dapanTopLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.topLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.klAndRtSelected).setVisibility(View.VISIBLE);
            findViewById(R.id.menul).setVisibility(View.VISIBLE);
            findViewById(R.id.pmdcommon).setVisibility(View.VISIBLE);
            Utility.isSubMenuVisible = false;
            findViewById(R.id.submenu).setVisibility(View.GONE);
            if (!allImageRectBoo) {
                findViewById(R.id.fiveShareLayout).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.topTable).setVisibility(View.GONE);
            findViewById(R.id.analyseLayout).setVisibility(View.GONE);
            findViewById(R.id.analyseLayoutShadom).setVisibility(View.GONE);
            // 横向技术分析
            timeImageView.setHorizontalBoo(false);
            isHorizontalBoo = false;

        }
        screenChange();
    }

    /**
     * Back is consumed in two cases. When screenType is 2 it only shows the toast, and when the
     * share layout is open it closes that layout. All other keys and cases go to the superclass,
     * and its result is returned.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isKeyUpBoo = true;
        if (2 == screenType && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                toast.cancel();
            } catch (Exception e) {
            }
            toast.show();
        }else if(keyCode==KeyEvent.KEYCODE_BACK&&isShowShareLayout()){
            hideShareLayout(); 
        }else{
        	isKeyUpBoo = super.onKeyUp(keyCode, event);
        }
        return isKeyUpBoo;
    }

    /**
     * An intent carrying the stock-image action string is ignored. Any other intent clears the
     * drawing and sets isOnNewIntent. It takes the request id from the "initRequest" extra,
     * reloads the inherited bundle fields and re-runs setViewsProperty.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String actionStr = intent.getAction();
        if (actionStr != null && "com.talrilia.moble.stock.image".equals(actionStr)) {
        } else{
            clearDrawState();
            isOnNewIntent = true;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ActivityRequestContext request = (ActivityRequestContext) bundle
                        .getSerializable("initRequest");
                curCommand = request.getRequestID();
            }
            super.getInitBundle(intent);
            setViewsProperty();
        }
    }

    /**
     * Cancels all three toasts so none stays on screen after leaving. All three are only created
     * in setViewsProperty.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        toast.cancel();
        verToast.cancel();
        mystockToast.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toast.cancel();
        verToast.cancel();
    }

    /**
     * Both actions hand the view and a map holding this activity under "activity" to the inherited
     * event handler, cast to StockImageEventImpl.
     */
    @Override
    public void dealStock(View v, HashMap<String, Object> hashMap) { // 交易板块
        ((StockImageEventImpl) getEventHandlerInterface())
                .onClickSellBtn(v, hashMap);
    }
    @Override
    public void addStock(View v, HashMap<String, Object> hashMap) { // 添加自选
        ((StockImageEventImpl) getEventHandlerInterface())
                .onClickAddStockLayout(v, hashMap);
    }

    /**
     * Shows the network-info toast, cancelling a copy already on screen first so repeated calls
     * restart it.
     */
    public void showMystockInfo() {
        try {
            mystockToast.cancel();
        } catch (Exception e) {
        }
        mystockToast.show();
    }

    public boolean isShowFiveDish() {
        return isShowFiveDish;
    }
    public void setShowFiveDish(boolean isShowFiveDish) {
        this.isShowFiveDish = isShowFiveDish;
    }

    /**
     * Re-queues the content request for the current command. Only in intraday mode is the request
     * marked for refresh and fresh quotes requested again. showDialog(0) runs either way.
     */
    @Override
    protected void refresh() {
        ActivityRequestContext contxt;
        if ("stockRT" == classType) {
            contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand,
                    innerCode, stockCode,stockName, stockMark);
            contxt.setNeedRefresh(true);
            addRequestToRequestCache(contxt);
            if (initRequest.getRequestID() == R.string.COMMAND_FUTURES_BOND_RT) {
                RequestManager.requestJsonPrice(this,innerCode, stockCode,stockMark);
            }
            RequestManager.requestStockOffer(this,offerCommand, innerCode,
                    stockCode, stockMark);// 发送请求
        } else if ("stockKL" == classType) {
            contxt = SystemRequestCommand.getTimeContentRequestContext(curCommand,
                    innerCode, stockCode,stockName, stockMark);
            addRequestToRequestCache(contxt);
        }
        showDialog(0);
    }

	@Override
	public void hideTradeLayout() {
		if (stockMark == null || "".equals(stockMark) || "1".equals(stockMark)
				|| "2".equals(stockMark)) {
			stockCode.startsWith("H");
		}
	}

	/**
	 * Hides only the in-layout pop-up; the minute dialog from initPopMenuWindow is closed
	 * separately.
	 */
	@Override
	protected void hideMenu() {
		popMenuLayout.setVisibility(View.GONE);
	}

    /**
     * Type 0 (minute periods) and type 2 (price adjustment) fill the in-layout menu and set tag,
     * so the item listener knows which list it serves. Type 1 opens TargetActivity instead and
     * leaves the menu hidden.
     */
    @Override
    protected void exchangeLineType(int type) {
        tag = type;
        strList.clear();
        if (type == 0) {
            contentTitleView.setText("K线周期");
            java.util.Collections.addAll(strList, periodMinutesStrs);
        } else if (type == 1) {
            moveNextActivity(TargetActivity.class, null);
        } else if (type == 2) {
            contentTitleView.setText("除复权");
            java.util.Collections.addAll(strList, fqStrs);
        }
        if(type!=1){
        setStrList(strList);
        popMenuLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * For tag 0 a row position indexes commandIds directly: a different period requests its K-line
     * data, and re-picking the current one only closes the dialog. Tag 1 applies the indicator at
     * that position. Tag 2 stores a new adjustment in both fqIndex and TargetManager.CFQ_INDEX and
     * re-requests the chart; choosing the current one does nothing. The in-layout menu is hidden
     * after every click.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (tag == 0) {
                if (curCommand != commandIds[position]) {
                    if (dialog != null) {
                        dialog.dismiss();
                        strList.clear();
                    }
                    periodIndex = position;
                    requestKlData(commandIds[position], position);
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                        strList.clear();
                    }
                }
            } else if (tag == 1) {
                targetIndex = position;
                timeImageView.setTargetDescription(targetStrs[position]);
                onKLineAnalyse(targetIds[position]);
                selected(targetBtnIds[position], 1);
            } else if (tag == 2) {
                if (fqIndex != position) {
                    fqIndex = position;
                    TargetManager.CFQ_INDEX = position;
                    timeImageView.setFqDescription(fqStrs[fqIndex]);
                    clearDrawState();
                    ActivityRequestContext requestContext = SystemRequestCommand.getTimeContentRequestContext(curCommand,
                            innerCode, stockCode, stockName, stockMark);
                    addRequestToRequestCache(requestContext);
                    showDialog(0);
                }
            }
            popMenuLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Swaps the backing list and notifies the adapter. getCount and getView read the field on each
     * call, so they use the new list.
     */
    public void setStrList(List<String> strList) {
        this.strList = strList;
        contentAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean is_show_menu_toggle() {
        return false;
    }
    @Override
    public boolean isNeedMenu() {
        return false;
    }

    /**
     * Applies a footer indicator index to the label, the analysis command and the button
     * highlight. It then resets the header indicator from TargetManager and redraws with
     * imageEntity. The index must be 0 to 5 to fit targetStrs and targetIds; any exception is
     * caught and printed.
     */
    private void setTarget(int targetIndex) {
        try {
            this.targetIndex = targetIndex;
            timeImageView.setTargetDescription(targetStrs[targetIndex]);
            onKLineAnalyse(targetIds[targetIndex]);
            selected(targetBtnIds[targetIndex], 1);
            topTargetIndex = TargetManager.TARGET_HEADER_INDEX;
            selected(topTargetBtnIds[topTargetIndex], 2);
            timeImageView.setImageData(imageEntity,true);
            timeImageView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches to intraday mode. The button and label are reset first, even when curCommand is
     * already COMMAND_LAYOUT_RT, in which case nothing is requested. Otherwise it marks the K-line
     * view destroyable and shows the five-level area. It then queues a refreshing request for
     * getRequestCommand(), takes timeType from that request, stores the command and asks for fresh
     * quotes.
     */
    public void requestRtData() {
        selected(R.id.rtButton, 3);

        // 设置分钟button文字
        minuteButton.setText("分钟");

        findViewById(R.id.fiveDishLayout).invalidate();
        if (curCommand == R.string.COMMAND_LAYOUT_RT) {
            return;
        }
        setRequestParams(stockCode, stockMark);
        ChangeStockTool.getInstance().setDestroyKL(true);
        // timeType is cleared here, then set from the new request context's time type once that
        // context is built.
        timeType = -1;
        classType = "stockRT";
        bodyLayoutRect = null;
        findViewById(R.id.fiveShareLayout).setVisibility(View.VISIBLE);
        allImageRectBoo = false;
        selectedRtBtn();
        ActivityRequestContext contxt = SystemRequestCommand
                .getTimeContentRequestContext(getRequestCommand(), innerCode,
                        stockCode,stockName, stockMark);
        timeType = ImageUtil.getDrawType(contxt.getTimeType());
        contxt.setNeedRefresh(true);
        addRequestToRequestCache(contxt);
        changeWaterLine(timeType);
        clearDrawState();
        showDialog(0);
        // curCommand changes only after the request is queued, so the stockCommands entry below
        // records the new command.
        setCurCommand(getRequestCommand());
        if (innerCode != null) {
            Utility.stockCommands.put(innerCode,curCommand);
        }
        if (initRequest.getRequestID() == R.string.COMMAND_FUTURES_BOND_RT) {
            RequestManager.requestJsonPrice(this,innerCode, stockCode,stockMark);
        }
        RequestManager.requestStockOffer(this,offerCommand, innerCode,
                stockCode, stockMark);// 发送请求
    }

    @Override
    public boolean isNeedReviewBar() {
        return false;
    }

    @Override
    public boolean isNeedSearch() {
        return false;
    }

    /**
     * Returns at once when id equals curCommand, so re-selecting the current period costs nothing.
     * Otherwise it adopts id and index, drops the cached bodyLayoutRect, updates the three chart
     * labels and button highlights, clears drawing and queues the K-line request. For example, the
     * week button passes COMMAND_KL_WEEK and 5, so the chart label is periodStrs[5].
     */
    @Override
    public void requestKlData(int id, int index) {
        if (curCommand != id && classType == "stockRT") {
            curCommand = id;
            bodyLayoutRect = null;
        } else if (curCommand == id) {
            return;
        } else if (curCommand != id && classType == "stockKL") {
            curCommand = id;
            bodyLayoutRect = null;
        }
        selectButton(curCommand);
        classType = "stockKL";
        periodIndex = index;
        timeImageView.setTargetDescription(targetStrs[targetIndex]);
        timeImageView.setKlDescription(periodStrs[periodIndex]);
        timeImageView.setFqDescription(fqStrs[fqIndex]);
        // Stored so that a later intraday setup, which copies KL_INDEX into periodIndex, starts
        // from this period.
        TargetManager.KL_INDEX = periodIndex;
        onKLineAnalyse(targetIds[targetIndex]);
        selected(periodBtnIds[periodIndex], 0);
        selected(topTargetBtnIds[topTargetIndex], 2);
        selected(targetBtnIds[targetIndex], 1);
        clearDrawState();
        ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(curCommand,
                getInnerCode(), getStockCode(),getStockName(), getStockMark());
        timeType = ImageUtil.getDrawType(context.getTimeType());
        if (innerCode != null) {
            Utility.stockCommands.put(innerCode,curCommand);
        }
        addRequestToRequestCache(context);
        // Only marks null, empty, "1" or "2" get the extra refreshing price-adjustment request
        // alongside the K-line data.
        if (stockMark == null || "".equals(stockMark) || "1".equals(stockMark)
                || "2".equals(stockMark)) {
            // 单独请求复权数据
            ActivityRequestContext contxt1 = SystemRequestCommand.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
            contxt1.setNeedRefresh(true);
            addRequestToRequestCache(contxt1);
        }
        showDialog(0);
    }
    /**
     * Cycles the footer indicator through the six entries of targetIds, wrapping from 5 back to 0.
     */
    @Override
    protected void changeTarget() {
        targetIndex++;
        if (targetIndex >= targetIds.length) {
            targetIndex = 0;
        }
        timeImageView.setTargetDescription(targetStrs[targetIndex]);
        onKLineAnalyse(targetIds[targetIndex]);
        selected(targetBtnIds[targetIndex], 1);
    }
    /**
     * Builds a new dialog from pop_menu_layout listing the four minute periods. It shares
     * contentAdapter and itemListener with the in-layout menu and sets tag to 0, so a click reads
     * as a period choice. Dismissing it, by touching outside or from the item listener, empties
     * strList.
     */
    private void initPopMenuWindow() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
        TextView title = (TextView) view.findViewById(R.id.contentTitle);
        title.setMinimumWidth(itemWidth - 2);
        title.setMinimumHeight((int) (itemHeight * displayMetrics.density));
        title.setText("K线周期");
        strList.clear();
        java.util.Collections.addAll(strList, periodMinutesStrs);
        tag = 0;
        getResources();
        View popContentView = view.findViewById(R.id.popContentView);
        popContentView.setBackgroundColor(ThemeUtils.getColor(this,0));
        popContentView.invalidate();
        ListView minutesListView = (ListView) view.findViewById(R.id.contentListView);
        minutesListView.setDivider(ThemeUtils.getDrawable(this,4));
        minutesListView.setDividerHeight(2);
        minutesListView.setSelector(ThemeUtils.getDrawableRes(this,31));
        minutesListView.setAdapter(contentAdapter);
        minutesListView.setOnItemClickListener(itemListener);
        minutesListView.setLayoutParams(params);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
					public void onDismiss(DialogInterface dialog) {
                strList.clear();
            }
        });
    }

    /**
     * Looks up the block for curId in the shared stock database and shows its name, or "----" when
     * no block is found.
     */
    @Override
    public void getBlockName(String curId,int stockType) {
        // 获取所属板块
        Block block = gs.mDBStock.getBlock(curId);
        if (block != null) {
            blockName.setText(block.getBlockName());
        } else {
            blockName.setText("----");
        }
    }
    /**
     * Serves strList as centred text rows. The row whose position equals the index selected by tag
     * (periodIndex, targetIndex or fqIndex) gets the selected colour.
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
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            if (textView == null) {
                textView = new TextView(context);
            }
            // With tag 0 and periodIndex 2, the "30分钟" row is highlighted. Daily, weekly and
            // monthly (indices 4 to 6) have no row in the minute list, so no row is highlighted.
            final int textNormal = ThemeUtils.getColor(context,24);
            final int textSelected = ThemeUtils.getColor(context,25);
            if (tag == 0) {
                if (periodIndex == position) {
                    textView.setTextColor(textSelected);
                } else {
                    textView.setTextColor(textNormal);
                }
            } else if (tag == 1) {
                if (targetIndex == position) {
                    textView.setTextColor(textSelected);
                } else {
                    textView.setTextColor(textNormal);
                }
            } else if (tag == 2) {
                if (fqIndex == position) {
                    textView.setTextColor(textSelected);
                } else {
                    textView.setTextColor(textNormal);
                }
            }
            textView.setText(strList.get(position));
            textView.setWidth(itemWidth);
            // The row height is converted from dp to px here, matching the menu title's minimum
            // height.
            textView.setHeight((int) (itemHeight * displayMetrics.density));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

    }

    /**
     * Linear search of commandIds. An id that is not in the array falls back to 4, the daily
     * entry.
     */
    private int getPeriodIndex(int curId) {
        int periodIndex = 4;
        for (int i = 0; i < commandIds.length; i++) {
            if (commandIds[i] == curId) {
                periodIndex = i;
                break;
            }
        }
        return periodIndex;
    }

    /**
     * Period buttons are ignored while the share layout is open. The day, week and month buttons
     * pass indices 4, 5 and 6, matching their positions in commandIds and periodStrs. The minute
     * button opens the dialog instead of requesting data.
     */
    class SwitchBottonOnclickListner implements View.OnClickListener {
        @Override
				public void onClick(View v) {
            int tempCommand;
            switch (v.getId()) {
                case R.id.rtButton:
                    if (!isShowShareLayout()) {
                        selected(R.id.rtButton, 3);
                        requestRtData();
                    }
                    break;
                case R.id.dayButton:
                    if (!isShowShareLayout()) {
                        selected(R.id.dayButton, 3);
                        tempCommand = R.string.COMMAND_LAYOUT_KLINE;
                        requestKlData(tempCommand, 4);
                    }
                    break;
                case R.id.weekButton:
                    if (!isShowShareLayout()) {
                        selected(R.id.weekButton, 3);
                        tempCommand = R.string.COMMAND_KL_WEEK;
                        requestKlData(tempCommand, 5);
                    }
                    break;
                case R.id.monthButton:
                    if (!isShowShareLayout()) {
                        selected(R.id.monthButton, 3);
                        tempCommand = R.string.COMMAND_KL_MONTH;
                        requestKlData(tempCommand, 6);
                    }
                    break;
                case R.id.minuteButton:
                    if (!isShowShareLayout()) {
                        initPopMenuWindow();
                    }
                    break;
                case R.id.addStockLayout:
                    // 添加自选
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("activity", StockRTImageActivity.this);
                    addStock(v, hashMap);
                    break;
                case R.id.dealLinear:
                    // 交易
                    HashMap<String, Object> dealMap = new HashMap<String, Object>();
                    dealMap.put("activity", StockRTImageActivity.this);
                    dealStock(v, dealMap);
                    break;
            }
        }
    }
    /**
     * isShown is true only when the menu and all its ancestors are visible.
     */
    @Override
    public boolean isShowMenu() {
       return popMenuLayout.isShown();
    }

    /**
     * 选中分时按钮，清除周期按钮的选中状态
     */
    public void selectedRtBtn(){
        for (int i = 0; i < periodBtnIds.length; i++) {
            findViewById(periodBtnIds[i]).setBackgroundDrawable(null);
            ((TextView) findViewById(periodBtnIds[i])).setTextColor(ThemeUtils.getColor(this,3));
        }
        findViewById(R.id.rtBtn).setBackgroundResource(R.drawable.targetbtnselected);
        ((TextView) findViewById(R.id.rtBtn)).setTextColor(ThemeUtils.getColor(this,4));
    }
    /**
     * which 0 refers to the header indicator: a TARGET_HEADER_INDEX of 0 or 1 is copied into
     * TARGET_SET_INDEX, and other values leave it as it was. which 1 maps footer indices 1 to 5
     * onto settings indices 3 to 7; for example KDJ at 2 becomes 4. A footer index of 0 returns
     * without opening anything. Every other path opens TargetSetActivity.
     */
    @Override
    protected void clickTarget(int which) {
        if (which == 0) {
            if (TargetManager.TARGET_HEADER_INDEX == 0) {
                TargetManager.TARGET_SET_INDEX = 0;
            } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
                TargetManager.TARGET_SET_INDEX = 1;
            }
        } else if (which == 1) {
            if (TargetManager.TARGET_FOOTER_INDEX == 0) {// VOL
                return;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 1) {// MACD
                TargetManager.TARGET_SET_INDEX = 3;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 2) {// KDJ
                TargetManager.TARGET_SET_INDEX = 4;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {// RSI
                TargetManager.TARGET_SET_INDEX = 5;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {// BIAS
                TargetManager.TARGET_SET_INDEX = 6;
            } else if (TargetManager.TARGET_FOOTER_INDEX == 5) {// CCI
                TargetManager.TARGET_SET_INDEX = 7;
            }
        }
        moveNextActivity(TargetSetActivity.class, null);
    }

    /**
     * Minute commands highlight the minute button and show their period as its text. Daily, weekly
     * and monthly highlight their own button and reset the text to "分钟". Intraday and any unknown
     * command fall back to the intraday button.
     */
    public void selectButton(int curCommand) {
        if (curCommand == R.string.COMMAND_KL_FIVE_MIN) {
            minuteButton.setText("5分钟");
            selected(R.id.minuteButton, 3);
        } else if (curCommand == R.string.COMMAND_KL_FIFTEEN_MIN) {
            selected(R.id.minuteButton, 3);
            minuteButton.setText("15分钟");
        } else if (curCommand == R.string.COMMAND_KL_THIRTY_MIN) {
            selected(R.id.minuteButton, 3);
            minuteButton.setText("30分钟");
        } else if (curCommand == R.string.COMMAND_KL_HOUR) {
            selected(R.id.minuteButton, 3);
            minuteButton.setText("60分钟");
        } else if (curCommand == R.string.COMMAND_LAYOUT_KLINE) {
            selected(R.id.dayButton, 3);
            minuteButton.setText("分钟");
        } else if (curCommand == R.string.COMMAND_KL_WEEK) {
            selected(R.id.weekButton, 3);
            minuteButton.setText("分钟");
        } else if (curCommand == R.string.COMMAND_KL_MONTH) {
            selected(R.id.monthButton, 3);
            minuteButton.setText("分钟");
        } else if (curCommand == R.string.COMMAND_LAYOUT_RT) {
            selected(R.id.rtButton, 3);
            minuteButton.setText("分钟");
        } else {
            selected(R.id.rtButton, 3);
            minuteButton.setText("分钟");
        }
    }

    /**
     * Both scene hooks are empty. This screen's recolouring happens in onNightModeChange.
     */
    @Override
    public void nightModeScene() {
        
    }

    @Override
    public void dayModeScene() {
        
    }

	@Override
	public int setMenuIndex() {
		return 0;
	}

    @Override
    public void clearData() {

    }

    /**
     * These flags tell the base class this screen is not a main page, needs no page refresh, menu
     * tip or ad, and does nothing when asked to refresh.
     */
    @Override
    public boolean isMainPage() {
        return false;
    }

    @Override
    public boolean isNeedRefreashCurrentPage() {
        return false;
    }

    @Override
    public boolean isNeedMenuTip() {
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
}

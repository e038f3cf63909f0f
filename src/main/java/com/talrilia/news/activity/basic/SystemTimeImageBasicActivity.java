/*
 * Abstract base screen for stock chart pages that lays out the chart area, sends touch and key
 * input to a TimeImageView and a WaterLineView, requests chart data and shares the current quote.
 * setViewsProperty looks up the views, binds the download service and calls initWaterLineView,
 * which reaches calcViewRect and getBodyRect to compute the drawing rectangles given to both
 * views. New data enters through setImageEntity, which uses imageEntityEquals to choose between a
 * full relayout and an incremental redraw. Touches pass from dispatchTouchEvent to onTouchEvent,
 * which handles pinch steps itself and hands taps, scrolls and flings to GestureListener. The
 * cached bodyLayoutRect and the absoluteY offset are computed together, and every hit test
 * subtracts absoluteY from the raw event y. Subclasses fill the empty hooks such as clickTarget,
 * changeTarget, exchangeLineType, isShowMenu and getBlockName.
 */
package com.talrilia.news.activity.basic;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.KLImageActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.WeiboShareActivity;
import com.talrilia.news.apkdownload.ApkDownloadService;
import com.talrilia.news.data.entity.ChangeStockTool;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.RequestManager;
import com.talrilia.news.data.entity.StockType;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.image.basic.TimeImageView;
import com.talrilia.news.image.basic.WaterLineView;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.util.ThemeUtils;
import com.talrilia.news.weixin.WeiXinUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 个股K线头部BasicActivity .窗口
 */
public abstract class SystemTimeImageBasicActivity extends NewsMenuBasicActivity {

    protected static final String STOCK_APP_PACKAGE_NAME = "com.talrilia.mobile"; // package name
    protected static final String STOCK_APP_STOCK_ACTIVITY_NAME = "com.talrilia.mobile.Splash"; // activity
    protected static final String STOCK_APP_DPAN_ACTIVITY_NAME = "com.talrilia.mobile.Splash"; // activity

    protected WaterLineView waterLineView;
    protected TimeImageView timeImageView;
    /**
     * Starts as the shared Utility.imageFontSize, may be raised to 20 in setViewsProperty, and is
     * the size used by stringWidth and calcViewRect when measuring labels.
     */
    private int textSize = Utility.imageFontSize;
    /**
     * Last command applied by onKLineAnalyse; -1 means none, so the next call always applies, and
     * resetDrawState and clearDrawState put it back to -1.
     */
    private int currentMenuItemId = -1;
    /**
     * Distance between the first two pointers at the last pinch step; onMultiTouch compares each
     * new distance with it to decide whether to widen or narrow the K-lines.
     */
    private float oldDist = 1f;
    private float oldScale = 1f;
    /**
     * Midpoint of the first two pointers, recorded when a second finger goes down.
     */
    private Point midPoint = new Point();
    private GestureDetector mGestureDetector;
    protected DisplayMetrics displayMetrics;
    /**
     * Value 1 or 2 that switches behaviour across the class: in 2 the DPAD keys move the index,
     * touches in the bottom 30dp strip skip chart gestures, flings are ignored and getBodyRect
     * subtracts fewer bars.
     */
    protected int screenType = 1;
    /**
     * On a stockRT screen in screenType 1, true makes getBodyRect use the full width instead of
     * reserving the right-hand panel; double tap toggles it.
     */
    public boolean allImageRectBoo = false;
    
    /**
     * Vertical offset of the chart body from the top of the window, set by getBodyRect; raw event
     * y minus this value gives chart coordinates.
     */
    private int absoluteY;
    /**
     * Cached chart body rectangle; null forces getBodyRect to measure again, which screenChange,
     * menuStateListener and resetDrawState rely on.
     */
    public Rect bodyLayoutRect;
    /**
     * Selects the layout prefix added in setLayoutName; 0 or any other unlisted value adds none.
     */
    public int LayoutNameId = 0;
    /**
     * When not -1 and different from the type derived from initRequest, initWaterLineView uses
     * this draw type instead.
     */
    public int timeType = -1;
    protected int infoFontSize = 11;
    protected int fiveDishFontSize = 11;
    protected boolean isHorizontalBoo = false;
    protected boolean isOnclickMinuteBtn = false;
    /**
     * Index into periodBtnIds; the default 4 points at dayBtn.
     */
    protected int periodIndex = 4;//周期（5分，15分，30分，60分，日，周，月，）
    protected int targetIndex = 0;//指标（vol , macd , kdj ,rsi ,bias ,cci）
    protected int topTargetIndex = 0;//上方指标 ( moveLine , boll)
    protected int fqIndex = 2;//复权
    protected int curCommand = R.string.COMMAND_LAYOUT_KLINE;
    protected int offerCommand = R.string.COMMAND_STOCK_OFFER;
    protected Class curClass;
    private LinearLayout shareLinear;
    private LinearLayout dealLinear;
    private ImageView addImg;
    private TextView addText;

    protected String curStockMark;

    protected IEntityData imageEntity;
    /**
     * These four values are compared in selected(int, int) to pick which button id array to
     * highlight.
     */
    protected final int periodBtnType = 0;
    protected final int targetBtnType = 1;
    protected final int topTargetBtnType = 2;
    protected final int topPeriodBtnType = 3;
    protected int[] topPeriodBtnIds = {R.id.rtButton, R.id.dayButton, R.id.weekButton, R.id.monthButton};
    /**
     * Base link for sharing; innerCode is appended in moveToQQShare, moveToSmsShare,
     * moveToMailShare and moveToWeiboShare.
     */
    private String url = "http://m.stocknews.example/stock.php?code=";

    View.OnClickListener btnLintener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Compared with the literals "stockRT", "dpRT" and "stockKL" to choose request paths, gesture
     * handling and layout width.
     */
    public String classType;
    protected TextView topTextView;
    protected TextView targetBtn;
    private LinearLayout bottomBack;
    private ImageView bottomShare;
    private ImageView bottomSearch;
    protected FrameLayout bodyLayout;
    protected LinearLayout submenu;

    protected int[] periodBtnIds = {R.id.m5Btn, R.id.m15Btn, R.id.m30Btn,
            R.id.m60Btn, R.id.dayBtn, R.id.weekBtn, R.id.monthBtn};
    protected int[] targetBtnIds = {R.id.volBtn, R.id.macdBtn, R.id.kdjBtn, R.id.rsiBtn,
            R.id.biasBtn, R.id.cciBtn};
    protected int[] topTargetBtnIds = {R.id.maBtn, R.id.bollBtn};
    protected int[] analyseIds = {R.id.periodBtn, R.id.targetBtn};
    protected TextView topTextStockCode;
    private RelativeLayout shareLayout;
    protected RelativeLayout imageTitleLayout;
    private LinearLayout hxShareBtn;
    private LinearLayout sinaShareBtn;
    private LinearLayout tencentShareBtn;
    
    private LinearLayout wxShareBtn;
    private LinearLayout pyqShareBtn;
    
    protected TextView stockNameView;
    protected TextView innerCodeView;
    private ImageView leftView;
    private ImageView rightView;
    private ImageView leftView_;
    private ImageView rightView_;
    private LinearLayout addStockLinear;
    private LinearLayout refreshLinear;
    private RelativeLayout refreshBtn;
    protected PopupWindow menuPopWindow;
    public String newPrice;
    public String riseString;
    public String markUpString;
    /**
     * onResume switches to another stock from ChangeStockTool only while this is non-zero.
     */
    int totalCount;
    private Button cancelShareBtn;
    /**
     * Static, so it is shared by every instance; set when the service connects and cleared when it
     * disconnects.
     */
    private static ApkDownloadService apkService;
    /**
     * Holds the result of bindService so unbindApkService unbinds only after a bind was accepted.
     */
    private boolean hasBindService;
    /**
     * Row in ChangeStockTool whose values onResume copies into the current stock fields.
     */
    protected int stockIndex;

    /**
     * Prepends a layout name chosen by LayoutNameId to the parent's list; for example LayoutNameId
     * 2 gives "dapanimage_layout," followed by the parent's string, while any value other than 1
     * to 3 returns the parent's string unchanged.
     */
    @Override
    public String setLayoutName() {
        if (LayoutNameId == 1) {
            return "klimage_layout," + super.setLayoutName();
        } else if (LayoutNameId == 2) {
            return "dapanimage_layout," + super.setLayoutName();
        } else if (LayoutNameId == 3) {
            return "stockimage_layout," + super.setLayoutName();
        } else {
            return super.setLayoutName();
        }
    }

    @Override
    public void setViewsProperty() {
        // The parent's setup runs before any of the view lookups below.
        super.setViewsProperty();
        // Binds on each call; onDestroy undoes it through unbindApkService.
        bindApkService();
        // Narrow screens of 480px or less drop the info and five-dish fonts from 11 to 9 and 10.
        if (Utility.screenWidth <= 480) {
            infoFontSize = 9;
            fiveDishFontSize = 10;
        }
        bodyLayout = (FrameLayout) this.findViewById(R.id.imageFrameLayout);
        
        
		// Writes the shared static Utility.imageFontSize as well as this screen's textSize, so
		// later readers of that static also see 20.
		if (Utility.systemHeight >= 960) {
			Utility.imageFontSize = 20;
			textSize = Utility.imageFontSize;
		}
        // Both chart views come from viewHashMapObj by key and must be present, because
        // initWaterLineView, the key handlers and the gesture handlers use them without null
        // checks.
        waterLineView = (WaterLineView) viewHashMapObj.get("waterLineView");
        timeImageView = (TimeImageView) viewHashMapObj.get("timeImageView");
        // getMenuBarMiniHeight returns 200 on screens wider than 1080px and
        // Utility.heightBottomMenuButton otherwise.
        findViewById(R.id.stock_detail_bottom).setMinimumHeight(getMenuBarMiniHeight());
        findViewById(R.id.klAndRtSelected).setBackgroundResource(R.color.color_tab_bar_bg);
        topTextView = (TextView) this.findViewById(R.id.top_stock_name);
        topTextStockCode = (TextView) this.findViewById(R.id.top_stock_num);
        bottomBack = (LinearLayout) this.findViewById(R.id.bottom_back);
        bottomShare = (ImageView) this.findViewById(R.id.bottom_share);
        bottomSearch = (ImageView) this.findViewById(R.id.bottom_search);
        bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        bottomSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SystemTimeImageBasicActivity.this, LocalSearchActivity.class);
				startActivity( intent);
			}
		});
        
        // The share icon opens the context menu registered for the bottom_share id instead of
        // sharing directly.
        bottomShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showContextMenu(R.id.bottom_share);
			}
		});
        
        // Runs before the title is set so that names for the listed stock marks are already cut to
        // four characters.
        setStockName();
        topTextView.setText(stockName.trim());
        topTextStockCode.setText(stockCode);
        // Heights up to 380 use 11 for both texts, heights from 381 to 499 use 12 and 11, and
        // taller screens keep the layout's sizes.
        if (Utility.systemHeight <= 380) {
        	topTextView.setTextSize(11);
        	topTextStockCode.setTextSize(11);
		} else if (Utility.systemHeight < 500 && Utility.systemHeight > 380) {
			topTextView.setTextSize(12);
			topTextStockCode.setTextSize(11);
		}
        // Needs waterLineView from above and the topbar and imageFrameLayout views, since it lays
        // out the chart rectangles straight away.
        initWaterLineView();
        targetBtn = (TextView) viewHashMapObj.get("targetBtn");
        // onTouchEvent calls this detector on every event without a null check, so it has to exist
        // before touches arrive.
        mGestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());

        // Snapshot of the mark that requestKLData and requestRTData compare against to tell
        // whether the stock kind changed.
        curStockMark = stockMark;
    }

    protected void refresh() {
        //子类实现
    }

    protected void changeStock(int commandId) {
        //子类实现
    }

    /**
     * KLImageActivity instances take the K-line path and all other screens take the realtime path.
     */
    private void requestData() {
        if (this instanceof KLImageActivity) {
            requestKLData();
        } else {
            requestRTData();
        }
    }

    protected void requestKlData(int tempCommand, int index) {

    }

    /**
     * Normalises stockMark through StockType and then either queues the data request on this
     * screen, when the mark matches curStockMark, or builds the same request context and hands it
     * to another activity through moveSwitchActivity.
     */
    private void requestKLData() {
        stockMark = StockType.getStockMark(stockCode, stockMark);
        setRequestParams(stockCode, stockMark);
        if (curStockMark.equals(stockMark)) {
            ActivityRequestContext contxt = SystemRequestCommand
                    .getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName,
                            stockMark);
            // Records which command this inner code was last loaded with in the shared
            // Utility.stockCommands map.
            Utility.stockCommands.put(innerCode, curCommand);
            addRequestToRequestCache(contxt);
            int stockType = Utility.getStockType(stockCode, stockMark);
            getBlockName(innerCode, stockType);
            // Only marks "1" and "2" get the extra COMMAND_STOCK_FQ request.
            if ("1".equals(stockMark) || "2".equals(stockMark)) {
                ActivityRequestContext contxt1 = SystemRequestCommand
                        .getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
                addRequestToRequestCache(contxt1);
            }

            // Mark "15" also gets a JSON price request through RequestManager.
            if ("15".equals(stockMark)) {
                RequestManager.requestJsonPrice(this, innerCode, stockCode, stockMark);
            }
        } else {
            ActivityRequestContext contxt = SystemRequestCommand
                    .getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName,
                            stockMark);
            if (this instanceof KLImageActivity) {
                moveSwitchActivity(KLImageActivity.class, contxt);
            } else {
                moveSwitchActivity(getRequestClass(), contxt);
            }
            // This screen closes only when the destination class differs from curClass by simple
            // name, so curClass must be set before this branch runs.
            if (!curClass.getSimpleName().equals(getRequestClass().getSimpleName())) {
                finish();
            }
        }

        // Updating the snapshot makes the next call compare against the mark that was just used.
        curStockMark = stockMark;
    }

    /**
     * stockRT and dpRT screens request realtime data here and stockKL falls through to
     * requestKLData; for any other classType only curStockMark is updated.
     */
    private void requestRTData() {
        if ("stockRT" == classType || "dpRT" == classType) {
            // Here setRequestParams receives stockMark before StockType normalises it, the reverse
            // of the order used in requestKLData.
            setRequestParams(stockCode, stockMark);
            curCommand = getRequestCommand();
            stockMark = StockType.getStockMark(stockCode, stockMark);
            if (curStockMark.equals(stockMark)) {

                ActivityRequestContext contxt = SystemRequestCommand
                        .getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode,
                                stockName, stockMark);
                // Marks the realtime request as one that needs refreshing, in both the same-screen
                // and the switch branch.
                contxt.setNeedRefresh(true);
                addRequestToRequestCache(contxt);
                Utility.stockCommands.put(innerCode, curCommand);
                if ("15".equals(stockMark)) {
                    RequestManager.requestJsonPrice(this, innerCode, stockCode, stockMark);
                }
                // Also fetches the quote panel through offerCommand, which the K-line path does
                // not do.
                RequestManager.requestStockOffer(this, offerCommand, innerCode, stockCode,
                        stockMark);
                int stockType = Utility.getStockType(stockCode, stockMark);
                getBlockName(innerCode, stockType);

            } else {
                ActivityRequestContext contxt = SystemRequestCommand
                        .getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode,
                                stockName, stockMark);
                contxt.setNeedRefresh(true);
                moveSwitchActivity(getRequestClass(), contxt);
                if (!curClass.getSimpleName().equals(getRequestClass().getSimpleName())) {
                    finish();
                }
            }
        } else if ("stockKL" == classType) {
            requestKLData();
        }
        curStockMark = stockMark;
    }

    protected void getBlockName(String innerCode, int stockType) {
        //子类实现
    }

    /**
     * Takes the draw type from initRequest's time type through ImageUtil.getDrawType, lets a set
     * timeType override it, and lays out the rectangles; it does nothing when initRequest is null,
     * and any exception is dropped, leaving the views' previous rectangles.
     */
    private void initWaterLineView() {
        try {
            if (initRequest != null) {
                int drawType = ImageUtil.getDrawType(initRequest.getTimeType());
                // For example, a derived type of 3 with timeType 5 draws with 5, while timeType -1
                // keeps 3.
                if (timeType != -1 && timeType != drawType) {
                    drawType = timeType;
                }
                waterLineView.setDrawType(drawType);
                calcViewRect(drawType);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clearing bodyLayoutRect makes getBodyRect measure again, for example after allImageRectBoo
     * changes the width, and the data is then pushed as a new set with false so the chart redraws
     * in full.
     */
    protected void screenChange() {
        bodyLayoutRect = null;
        initWaterLineView();
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(imageEntity, false);
        timeImageView.invalidate();
    }

    /**
     * 设置数据显示字体大小
     *
     * @param fontSize
     */
    public void setFontSize(int fontSize) {

        // Stored for stringWidth and calcViewRect, and passed to each chart view that already
        // exists.
        textSize = fontSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
    }


    /**
     * On return to a realtime stock screen, if ChangeStockTool reports that the K-line screen was
     * destroyed, loads the stock chosen there and requests fresh realtime data.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the static share-tap flag shared by all instances, so a share layout left open is
        // not closed by the next gesture.
        isClickShareBoo = false;
        if (timeImageView != null) {
            timeImageView.setDrawIndexLine(false);
        }
        try {
            if (!(this instanceof KLImageActivity) && "stockRT" == classType) {
                if (ChangeStockTool.getInstance().isDestroyKL()) {
                    // The flag is cleared before the swap, so each destroy of the K-line screen
                    // triggers at most one stock change.
                    ChangeStockTool.getInstance().setDestroyKL(false);
                    if (ChangeStockTool.getInstance().isChanageStock() && totalCount != 0) {
                    	stockIndex = ChangeStockTool.getInstance().getListIndex();
                        // Columns 0 to 3 of the row hold innerCode, stockCode, stockName and
                        // stockMark in that order.
                        innerCode = ChangeStockTool.getInstance().getValue(stockIndex,0);
                        stockCode = ChangeStockTool.getInstance().getValue(stockIndex,1);
                        stockName =  ChangeStockTool.getInstance().getValue(stockIndex,2);
                        stockMark = ChangeStockTool.getInstance().getValue(stockIndex,3);
                        setStockName();
                        hideTradeLayout();
                        topTextView.setText(stockName.trim());
                        topTextStockCode.setText(stockCode);
                        setStockState(innerCode);
                        requestRTData();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * In screenType 1 every key goes to the parent; otherwise left and right move the chart index
     * by one bar.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (screenType == 1) {
            res = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    timeImageView.moveIndex(timeImageView.getIndexPosi() - 1);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    timeImageView.moveIndex(timeImageView.getIndexPosi() + 1);
                    break;
                default:
                    res = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return res;
    }

    /**
     * Applies in both screen types: a repeated left press with repeatCount 3 at index 10 moves to
     * index 7.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        boolean res = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                timeImageView.moveIndex(timeImageView.getIndexPosi() - repeatCount);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                timeImageView.moveIndex(timeImageView.getIndexPosi() + repeatCount);
                break;
            default:
                res = super.onKeyMultiple(keyCode, repeatCount, event);
                break;
        }
        return res;
    }

    /**
     * In screenType 2, up and down change the K-line width by one step when the key is released
     * rather than when it is pressed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res = true;
        if (screenType == 1) {
            res = super.onKeyUp(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    timeImageView.changeKLineWidth(1);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    timeImageView.changeKLineWidth(-1);
                    break;
                default:
                    res = super.onKeyUp(keyCode, event);
                    break;
            }
        }
        return res;
    }

    /**
     * Gives the chart gesture handling first chance at every touch before the views get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // In screenType 2, touches in the bottom strip bypass the chart; with density 2 and a
        // display height of 800, btnHeight is 60, so any y above 740 goes straight to normal
        // dispatch.
        if (screenType == 2) {
            try {
                Display display = getWindowManager().getDefaultDisplay();

                int rectHeight = display.getHeight();

                int btnHeight = (int) Math.ceil(30 * displayMetrics.density);
                if (ev.getY() > rectHeight - btnHeight) {
                    return super.dispatchTouchEvent(ev);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // On screens at least 480px tall with no menu shown, a touch that onTouchEvent consumes is
        // never delivered to child views.
        if (Utility.screenHeight >= 480 && !isShowMenu()) {
            if (onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The gesture detector gets each event first; only events it does not consume are checked for
     * pinch actions, and all other actions fall through to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;

        if (!mGestureDetector.onTouchEvent(event)) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //双手指同时操作，有一个手指移动，就触发该事件
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        onMultiTouch(event);
                    }
                    break;
                //有一个手指按下的时候触发
                case MotionEvent.ACTION_POINTER_DOWN:

                    // The spread is recorded when the second finger lands, so the first two-finger
                    // move compares against it.
                    oldDist = spacing(event);
                    // The cast applies to the sum before the division, so x values 100.6 and 201.2
                    // give 301 and then 150.
                    midPoint.set((int) (event.getX(0) + event.getX(1)) / 2,
                            (int) (event.getY(0) + event.getY(1)) / 2);

                    break;
                //当有两个手指时按手指抬起，会触发该事件;当有大于两个手指时，按其中任意一个手指起，都会触发个事件
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                default:
                    return super.onTouchEvent(event);
            }
        }
        return res;
    }

    /**
     * Changes the width by one step per move event whatever the size of the change, keeps it when
     * the distance is unchanged, and stores the new distance so the next step compares against
     * this move.
     */
    private void onMultiTouch(MotionEvent event) {
        float newDist = spacing(event);
        if (newDist > oldDist) {
            timeImageView.changeKLineWidth(1);
        } else if (newDist < oldDist) {
            timeImageView.changeKLineWidth(-1);
        }
        oldDist = newDist;
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
     * for example dx 30 and dy 40 give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Listerner
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Double taps on the zoom or target rectangles are consumed without action, leaving them
         * to the single-tap handler.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean res = false;
            if (e != null) {

                if (isShowShareLayout()) {
                    if (isClickShareBoo) {
                        isClickShareBoo = false;
                        hideShareLayout();
                    }
                    res = true;
                } else if (isInRect(timeImageView.getZoomInRect(), (int) e.getX(), (int) e.getY())) {
                    res = true;
                } else if (isInRect(timeImageView.getZoomOutRect(), (int) e.getX(), (int) e.getY())) {
                    res = true;
                } else if (isInRect(timeImageView.getTopTargetRect(), (int) e.getX(), (int) e.getY())) {
                    res = true;
                } else if (isInRect(timeImageView.getBottomTargetRect(), (int) e.getX(), (int) e.getY())) {
                    res = true;
                } else {
                    if (screenType == 1) {
                        if ("stockRT".equals(classType)) {
                            // bodyLayoutRect is in chart coordinates, so the raw y has absoluteY
                            // subtracted before the test.
                            if (bodyLayoutRect != null && bodyLayoutRect.contains((int) e.getX(), (int) e.getY() - absoluteY)) {

                                // Showing the five-share panel and clearing allImageRectBoo go
                                // together, and vice versa.
                                if (allImageRectBoo) {
                                    findViewById(R.id.fiveShareLayout).setVisibility(View.VISIBLE);
                                    allImageRectBoo = false;
                                } else {
                                	findViewById(R.id.fiveShareLayout).setVisibility(View.GONE);
                                    allImageRectBoo = true;
                                }
                                // Must follow the toggle, because getBodyRect reads
                                // allImageRectBoo when it measures the body width again.
                                screenChange();
                                waterLineView.invalidate();
                            }
                        } else {
                            if (bodyLayoutRect != null && bodyLayoutRect.contains((int) e.getX(), (int) e.getY() - absoluteY)) {
                                timeImageView.setDrawIndexLine(false);
                                timeImageView.invalidate();
                            }
                        }
                    } else {
                        if (bodyLayoutRect != null && bodyLayoutRect.contains((int) e.getX(), (int) e.getY() - absoluteY)) {
                            timeImageView.setDrawIndexLine(false);
                            timeImageView.invalidate();
                        }
                    }

                    res = true;
                }
            }
            return res;
        }

        /**
         * The first hit wins, in this order: share layout, then for stockKL the menu, the zoom
         * buttons, the target labels, the vol area, the period and target buttons and the fq
         * button, and last the crosshair.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            boolean res = false;
            if (e != null) {
                if (isShowShareLayout()) {
                    if (isClickShareBoo) {
                        isClickShareBoo = false;
                        hideShareLayout();
                    }
                    res = true;
                } else {
                    if (classType.equals("stockKL")) {
                        if (isShowMenu()) {
                            hideMenu();
                            return true;
                        } else {
                            if (isInRect(timeImageView.getZoomInRect(), (int) e.getX(), (int) e.getY())) {
                                timeImageView.changeKLineWidth(1);
                                return true;
                            }
                            if (isInRect(timeImageView.getZoomOutRect(), (int) e.getX(), (int) e.getY())) {
                                timeImageView.changeKLineWidth(-1);
                                return true;
                            }

                            // In horizontal mode the underscore target rectangles are checked
                            // before the regular ones, so they take precedence.
                            if (isHorizontalBoo) {
                                if (isInRect(timeImageView.getTopTargetRect_(), (int) e.getX(), (int) e.getY())) {
                                    clickTarget(0);
                                    return true;
                                }

                                if (isInRect(timeImageView.getBottomTargetRect_(), (int) e.getX(), (int) e.getY())) {
                                    clickTarget(1);
                                    return true;
                                }
                            }

                            if (isInRect(timeImageView.getTopTargetRect(), (int) e.getX(), (int) e.getY())) {
                                clickTarget(0);
                                return true;
                            }

                            if (isInRect(timeImageView.getBottomTargetRect(), (int) e.getX(), (int) e.getY())) {
                                clickTarget(1);
                                return true;
                            }

                            if (isInRect(timeImageView.getVolRect(), (int) e.getX(), (int) e.getY())) {
                                changeTarget();
                                return true;
                            }

                            // The period and target selector rectangles respond only when not in
                            // horizontal mode.
                            if (!isHorizontalBoo) {
                                if (isInRect(timeImageView.getPeriodRect(), (int) e.getX(), (int) e.getY())) {
                                    exchangeLineType(0);
                                    return true;
                                }

                                if (isInRect(timeImageView.getTargetRect(), (int) e.getX(), (int) e.getY())) {
                                    exchangeLineType(1);
                                    return true;
                                }
                            }

                            if (isInRect(timeImageView.getFqRect(), (int) e.getX(), (int) e.getY())) {
                                exchangeLineType(2);
                                return true;
                            }
                        }
                    }

                    // While the crosshair is shown, a tap inside the body hides it, and a tap
                    // outside is still consumed.
                    if (timeImageView.isDrawIndexLine()) {
                        if (bodyLayoutRect != null && bodyLayoutRect.contains((int) e.getX(), (int) e.getY() - absoluteY)) {
                            timeImageView.setDrawIndexLine(false);
                            timeImageView.invalidate();
                        }
                        res = true;
                    } else {
                        // A negative area means the tap is outside every chart region, and the tap
                        // is consumed without action.
                        int index = touchAreaCheck((int) e.getX(), (int) e.getY() - absoluteY);
                        if (index < 0) {
                            return true;
                        }
                        // Taps with more than one pointer return res, which is still false here.
                        if (e.getPointerCount() != 1) {
                            return res;
                        }
                        int x = (int) e.getX();
                        int y = (int) e.getY() - absoluteY;
                        touchMoveIndex(x, y);
                        res = true;
                    }
                }
            }
            return res;
        }

        /**
         * Drags the chart and, for K-lines scrolled to the oldest loaded bar, asks once for older
         * data.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean res = false;
            if (isShowShareLayout()) {
                if (isClickShareBoo) {
                    isClickShareBoo = false;
                    hideShareLayout();
                }
                return true;
            }
            if (classType.equals("stockKL") && isShowMenu()) {
                return true;
            }
            if (e1 == null || e2 == null) {
                return res;
            }
            // Multi-pointer drags are consumed here because onTouchEvent handles pinch widths.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return true;
            }
            // Only the end point has to fall in a chart area; the start point is not checked.
            int index = touchAreaCheck((int) e2.getX(), (int) e2.getY() - absoluteY);
            if (index < 0) {
                return true;
            }
            int startX = (int) e1.getX();
            int startY = (int) e1.getY() - absoluteY;
            int endX = (int) e2.getX();
            int endY = (int) e2.getY() - absoluteY;
            onScrollEvent(startX, startY, endX, endY);
            res = true;
            try {
                if (classType.equals("stockKL")) {
                    if (imageEntity != null && imageEntity.size() > 0) {
                        // A first index of 0 or less means the view shows the oldest loaded bar.
                        if (timeImageView.getFirstIndex() <= 0) {
                            // ImageUtil.isKLDataEndBoo stops any further paging requests.
                            if (ImageUtil.isKLDataEndBoo) {
                                return true;
                            }
                            // The static flag is set before the request goes out, so further
                            // scroll events do not queue duplicate requests.
                            if (!ImageUtil.isStartRequestMoreBoo) {
                                ImageUtil.isStartRequestMoreBoo = true;
                                showDialog(0);
                                String tempDate = imageEntity.elementAt(0).getTimestamp();
                                // For marks other than "15" three zeros are appended, so a
                                // timestamp of 123 becomes 123000.
                                if (!"15".equals(stockMark)) {
                                    tempDate = imageEntity.elementAt(0).getTimestamp() + "000"; // 毫秒级时间戳
                                }
                                ActivityRequestContext contxt = SystemRequestCommand
                                        .getTimeContentRequestContext(curCommand, innerCode, stockCode, stockName,
                                                stockMark, tempDate);
                                addRequestToRequestCache(contxt);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Closes the dialog that may have been opened above.
                closeDialog(0);
            }
            return res;
        }

        /**
         * In screenType 2 flings are ignored; otherwise a fling is consumed while no crosshair is
         * shown and returns false while one is shown.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean res = false;
            if (screenType == 2) {
                return res;
            }

            if (isShowShareLayout()) {
                if (isClickShareBoo) {
                    isClickShareBoo = false;
                    hideShareLayout();
                }
                return true;
            }

            if (!timeImageView.isDrawIndexLine()) {
                return true;
            }
            return res;
        }

    }

    /**
     * Measures a sample five-dish row in pixels at the given sp size, reading the size back from a
     * TextView; getBodyRect subtracts this width to reserve the right panel.
     */
    protected int getRightRect(int textSize) {
        TextView textView = new TextView(this);
        textView.setTextSize(textSize);
        StringBuffer sb = new StringBuffer();
        sb.append(" 卖①0000.00 000000000 ");
        return ImageUtil.getStringWeight(sb.toString(), (int) textView.getTextSize());

    }

    /**
     * The menuState argument is not read; whenever data is present, the rectangles are measured
     * again and the chart is redrawn in full.
     */
    public void menuStateListener(boolean menuState) {

        if (imageEntity != null) {
            bodyLayoutRect = null;
            timeImageView.resetLinearPaint();
            updateView(false);
        }
    }

    /**
     * A null entity is ignored; a set with the same stock code and image type only moves the data,
     * and any other set resets the draw state and lays out again.
     */
    public void setImageEntity(IEntityData imageEntity) {
        if (imageEntity != null) {

            boolean isSame = false;
            if (this.imageEntity == null) {
                isSame = false;
            } else {
                isSame = imageEntityEquals(this.imageEntity, imageEntity);

            }

            if (isSame == false) { // 不是相同的数据集...
                // resetDrawState sets this.imageEntity to null, so the assignment below must
                // follow it.
                resetDrawState();
            }
            // Assigned before updateView because calcViewRect and getMarkRectWidth read the new
            // entity's maximum values.
            this.imageEntity = imageEntity;

            if (isSame == true) { // 只需要移动数据...
                updateView(true);
            } else {
                updateView(false);
            }

        }
    }

    /*
     *	刷新页面数据
     * */
    private void updateView(boolean isSame) {
        // A new set takes its draw type from the entity's imageType, gives it to both views, lays
        // out again and redraws at once; a moved set only pushes the data and posts a redraw.
        if (isSame == false) { // 不是相同的数据集...
            int imageType = ImageUtil.getDrawType(imageEntity.imageType());
            waterLineView.setDrawType(imageType);
            timeImageView.setDrawType(imageType);
            calcViewRect(imageType);
            timeImageView.setImageData(imageEntity, isSame);
            timeImageView.invalidate();
            return;
        }
        timeImageView.setImageData(imageEntity, isSame);
        timeImageView.postInvalidate();
    }


    /**
     * 判断是否是相同的数据集
     *
     * @param oldData
     * @param newData
     * @return
     */
    public static boolean imageEntityEquals(IEntityData oldData, IEntityData newData) {

        boolean res = false;
        if (oldData == null || newData == null) { // 数据不存在...
            return res;
        }
        if (oldData.size() == 0 && newData.size() != 0) { // 原始数据集为空...
            return res;
        }

        if (oldData.stockCode().equals(newData.stockCode())
                && oldData.imageType() == newData.imageType()) {
            res = true;
        }

        return res;
    }

    /**
     * 数据重置...
     */
    private void resetDrawState() {

        if (imageEntity != null) {
            imageEntity = null;
            currentMenuItemId = -1;
            oldDist = 1;
            oldScale = 1;
            bodyLayoutRect = null;
            waterLineView.resetDrawState();
            timeImageView.resetDrawState();
        }
    }

    /**
     * Lays out the rectangles for the new type before the water-line view redraws.
     */
    public void changeWaterLine(int drawtype) {
        waterLineView.setDrawType(drawtype);
        calcViewRect(drawtype);
        waterLineView.invalidate();
    }

    /**
     * Unlike resetDrawState, keeps bodyLayoutRect and the water-line view's state, and redraws
     * only the time image.
     */
    public void clearDrawState() {
        if (imageEntity != null) {
            imageEntity = null;
            currentMenuItemId = -1;
            oldDist = 1;
            oldScale = 1;

            timeImageView.resetDrawState();
            timeImageView.invalidate();
        }
    }

    /**
     * 设置Left标题
     *
     * @param text
     * @param text2
     */
    public void setLeftTitle(String text, String text2, boolean isPostFlg) {
        if (text != null && !"".equals(text)) {
            stockNameView.setTextColor(Color.WHITE);
            stockNameView.setTextSize(20f);
            stockNameView.setText(text);
            if (isPostFlg) {
                stockNameView.postInvalidate();
            } else {
                stockNameView.invalidate();
            }

        }
        if (text2 != null && !"".equals(text2)) {
            innerCodeView.setTextColor(Color.WHITE);
            innerCodeView.setGravity(Gravity.BOTTOM);
            innerCodeView.setTextSize(15f);
            innerCodeView.setText(text2);
            if (isPostFlg) {
                innerCodeView.postInvalidate();
            } else {
                innerCodeView.invalidate();
            }
        }
    }


    /**
     * Splits the body into left axis, right, centre plot and bottom rectangles, all copied from
     * the body first; for example body (1,1,714,899) with a mark width of 60 gives a left axis of
     * (1,1,60,899) and a centre from x 60 to 714.
     */
    private void calcViewRect(int timetype) {

        bodyLayoutRect = getBodyRect();

        Paint paint = new Paint();
        paint.setTextSize(textSize);

        Rect leftRect = new Rect(bodyLayoutRect);
        Rect bottomRect = new Rect(bodyLayoutRect);

        Rect centerRect = new Rect(bodyLayoutRect);
        Rect rightRect = new Rect(bodyLayoutRect);
        // Types other than 0, 18 and 19 put the plot top 5px below the periodbtn bitmap; these
        // three put it one text line down and start the right rectangle 5px past the body.
        if (timetype != 0 && timetype != 18 && timetype != 19) {
            leftRect.right = getMarkRectWidth();
            // With left set to the body's right edge the right rectangle has zero width, and the
            // bottom rectangle below has zero height.
            rightRect.left = (bodyLayoutRect.right);
            bottomRect.left = leftRect.right;
            bottomRect.top = bodyLayoutRect.bottom;
            bottomRect.right = bodyLayoutRect.right;
            centerRect.left = leftRect.right;
            centerRect.right = bodyLayoutRect.right;
            centerRect.top = ImageUtil.getBitmap(R.drawable.periodbtn).getHeight() + 5;
            centerRect.bottom = bottomRect.top;
        } else {
            leftRect.right = getMarkRectWidth();
            rightRect.left = (bodyLayoutRect.right + 5);
            bottomRect.left = leftRect.right;
            bottomRect.top = bodyLayoutRect.bottom;
            bottomRect.right = bodyLayoutRect.right;
            centerRect.left = leftRect.right;
            centerRect.right = bodyLayoutRect.right;
            centerRect.top = (ImageUtil.getLineHeight(paint));
            centerRect.bottom = bottomRect.top;
        }


        waterLineView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
        timeImageView.setDrawRect(leftRect, rightRect, centerRect, bottomRect);
    }

    // 获取Y轴标记的显示宽度...
    private int getMarkRectWidth() {
        int width = 0;
        // With no data the width is measured on the placeholder "0000.00".
        if (imageEntity == null) {
            width = stringWidth("0000.00");
            return width;
        }

        // The leading "0" pads the price label by one digit.
        String maxPrice = "0"
                + ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(), imageEntity.getPoint());
        // Volume labels are divided by 100 for every image type except 18; maxVol 90000 gives 900,
        // 300, 600 and 225 for the max, third, two-thirds and quarter labels.
        String maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 100);
        String Quan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3 / 100);
        String Quan2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3 * 2 / 100);
        String Quan3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 4 / 100);
        if (imageEntity.imageType() == 18) {
            maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol());
            Quan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3);
            Quan2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 3 * 2);
            Quan3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol() / 4);
        }
        width = Math.max(stringWidth(maxQuan), Math.max(stringWidth(Quan1), stringWidth(Quan2)));
        width = Math.max(width, stringWidth(Quan3));

        width = Math.max(stringWidth(maxPrice), width);
        // Two pixels more on top of the two that stringWidth already adds.
        width += 2;

        return width;
    }

    /**
     * 获取主数据内容的显示区域的大小...
     *
     * @return
     */
    private Rect getBodyRect() {
        if (null == bodyLayoutRect) {
            displayMetrics = getResources().getDisplayMetrics();
            // 状态栏的高度...
            int heightStatusBar = (int) Math.ceil(25 * displayMetrics.density);

            LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.topbar);
            int heightTopbar = linearLayout1.getLayoutParams().height;

            // 获取Info显示的高度...
            int heightInfo = 0;
            // The info strip's height is taken from the exponent_bg drawable's bitmap.
            Drawable drawable = getResources().getDrawable(R.drawable.exponent_bg);
            Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
            heightInfo = bitmap.getHeight();

            Display display = getWindowManager().getDefaultDisplay();
            int rectWidth = display.getWidth();
            int rectHeight = display.getHeight();

            // Realtime stock screens in screenType 1 reserve the five-dish panel width unless
            // allImageRectBoo is set.
            if (screenType == 1 && "stockRT".equals(classType)) {
                if (!allImageRectBoo) {
                    rectWidth = rectWidth - getRightRect(fiveDishFontSize);
                }
            }

            int heightDescriptionView = (int) Math.ceil(30 * displayMetrics.density);
            int buttonSize = (int) Math.ceil(30 * displayMetrics.density);

            // screenType 2 removes only the description strip, the button row and 4px, and puts
            // absoluteY just below the description.
            if (screenType == 2) {
                rectHeight = rectHeight - heightDescriptionView - buttonSize - 4;
                absoluteY = heightDescriptionView + 1;
            } else {
                // screenType 1 subtracts the info strip, status bar, top bar, bottom menu,
                // Utility.heightPMD, the description strip and 8dp.
                rectHeight = rectHeight - heightInfo - heightStatusBar - heightTopbar - getMenuBarMiniHeight() - Utility.heightPMD - heightDescriptionView - (int) Math.ceil(8 * displayMetrics.density);
                absoluteY = heightStatusBar + heightInfo + 1 + heightTopbar + heightDescriptionView;
            }

            // For a width of 720 and height of 900 this gives Rect(0,0,715,900).
            bodyLayoutRect = new Rect(0, 0, rectWidth - 5, rectHeight);

            // The frame gets the rectangle plus 5px, 905 by 720 in that example, and the inset
            // then leaves (1,1,714,899) for drawing.
            findViewById(R.id.imageFrameLayout).getLayoutParams().height = bodyLayoutRect.height() + 5;
            findViewById(R.id.imageFrameLayout).getLayoutParams().width = bodyLayoutRect.width() + 5;

            bodyLayoutRect.inset(1, 1);
        }

        return bodyLayoutRect;
    }

    /**
     * Null or empty text counts as 2px; otherwise the measured width at textSize is truncated and
     * 2 is added.
     */
    private int stringWidth(String string) {
        if (string == null || "".equals(string)) {
            return 2;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(string) + 2;
    }

    /**
     * 水平滚动事件...
     *
     * @param sx
     * @param sy
     * @param ex
     * @param ey
     */
    private void onScrollEvent(int sx, int sy, int ex, int ey) {

        timeImageView.onScroll(sx, sy, ex, ey);
    }

    /**
     * 检查当前点中的区域...
     *
     * @param x
     * @param y
     * @return
     */
    private int touchAreaCheck(int x, int y) {
        return timeImageView.getTouchArea(x, y);
    }

    /**
     * 根据当前坐标定位...
     *
     * @param sx
     * @param sy
     */
    private void touchMoveIndex(int sx, int sy) {
        // pos2Index returns -1 when no bar lies under the point, and the index is then left where
        // it is.
        int posi = timeImageView.pos2Index(sx, sy);
        if (posi > -1) {
            timeImageView.moveIndex(posi);
        }
    }

    /**
     * Ignores a repeat of the current command; any new id is recorded even if no case matches, and
     * setCurrentMenuItemId lets a subclass clear it so the same id applies again.
     */
    public void onKLineAnalyse(int StringId) {

        if (StringId == currentMenuItemId) {
            return;
        }
        currentMenuItemId = StringId;

        switch (currentMenuItemId) {

            case R.string.COMMAND_KL_VOL:
                timeImageView.setDrawVolLine(true);
                break;

            case R.string.COMMAND_KL_MACD:
                timeImageView.setDrawMacdLine(true);
                break;
            case R.string.COMMAND_KL_BIAS:
                timeImageView.setDrawBiasLine(true);
                break;
            case R.string.COMMAND_KL_KDJ:
                timeImageView.setDrawKDJLine(true);
                break;
            case R.string.COMMAND_KL_RSI:
                timeImageView.setDrawRSILine(true);
                break;
            case R.string.COMMAND_KL_CCI:
                timeImageView.setDrawCCILine(true);
                break;
            default:
                break;
        }
    }

    public void onKLineMainTarget(int StringId) {
        timeImageView.setDrawMainTarget(StringId);
    }


    /**
     * Grows the rectangle by 2px on each side and converts the raw y with absoluteY; for rect
     * (10,10,50,30) the test area is (8,8,52,32), so a chart y of 31 still hits.
     */
    private boolean isInRect(Rect rect, int x, int y) {
        boolean res = false;
        if (rect == null) {
            return res;
        }
        Rect srect = new Rect(rect);
        srect.inset(-2, -2);
        res = srect.contains(x, y - absoluteY);
        return res;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }


    private void exchangeKLineTarget() {

    }

    protected void exchangeLineType(int type) {

    }

    /**
     * Always false in this class, which makes the menu checks in the gesture handlers take effect
     * only when a subclass overrides it.
     */
    protected boolean isShowMenu() {
        return false;

    }

    protected void hideMenu() {

    }

    public int getInfoFontSize() {
        return infoFontSize;
    }

    public int getFiveDishFontSize() {
        return fiveDishFontSize;
    }

    public boolean isHorizontalBoo() {
        return isHorizontalBoo;
    }

    public void setKlDescription(String description) {

        timeImageView.setKlDescription(description);
    }

    public void setTargetDescription(String description) {
        timeImageView.setTargetDescription(description);
    }

    public int getCurCommand() {
        return curCommand;
    }

    public void setCurCommand(int curCommand) {
        this.curCommand = curCommand;
    }

    protected void setCurrentMenuItemId(int currentMenuItemId) {
        this.currentMenuItemId = currentMenuItemId;
    }


    public int getPeriodBtnType() {
        return periodBtnType;
    }

    public int getTargetBtnType() {
        return targetBtnType;
    }

    public int getTopTargetBtnType() {
        return topTargetBtnType;
    }

    /**
     * Updates only TargetManager.KL_INDEX, not periodIndex; an id not found leaves it unchanged.
     */
    public void setPeriodIndex(int viewId) {
        for (int ii = 0; ii < periodBtnIds.length; ii++) {
            if (periodBtnIds[ii] == viewId) {
                TargetManager.KL_INDEX = ii;
                break;
            }
        }
    }

    /**
     * type must be one of the four button type constants, because btnId stays null otherwise and
     * the loop dereferences it.
     */
    public void selected(int viewId, int type) {
        int[] btnId = null;
        if (type == periodBtnType) {
            btnId = periodBtnIds;
        } else if (type == targetBtnType) {
            btnId = targetBtnIds;
        } else if (type == topTargetBtnType) {
            btnId = topTargetBtnIds;
        } else if (type == topPeriodBtnType) {
            btnId = topPeriodBtnIds;
        }

        for (int ii = 0; ii < btnId.length; ii++) {
            if (btnId[ii] == viewId) {
            	 View view = findViewById(viewId);
                 view.setBackgroundResource(R.drawable.targetbtnselected);
                ((TextView) findViewById(viewId)).setTextColor(ThemeUtils.getColor(this, 4));
                if (type == periodBtnType) {
                    // On stockKL screens, picking a period also clears the rtBtn highlight.
                    if ("stockRT" != classType && "stockKL" == classType) {
                        ((TextView) findViewById(R.id.rtBtn)).setTextColor(ThemeUtils.getColor(this, 3));
                        findViewById(R.id.rtBtn).setBackgroundDrawable(null);
                    }
                    periodIndex = ii;
                    TargetManager.KL_INDEX = ii;
                } else if (type == targetBtnType) {
                    targetIndex = ii;
                    TargetManager.TARGET_FOOTER_INDEX = ii;
                } else if (type == topTargetBtnType) {
                    topTargetIndex = ii;
                    TargetManager.TARGET_HEADER_INDEX = ii;
                } else if (type == topPeriodBtnType) {
                    // Top period buttons replace the drawable set above with theme colour 19 and
                    // take text colour 21.
                    findViewById(viewId).setBackgroundColor(ThemeUtils.getColor(this, 19));
                    ((TextView) findViewById(viewId)).setTextColor(ThemeUtils.getColor(this, 21));
                }
            } else {
                findViewById(btnId[ii]).setBackgroundDrawable(null);
                if (type == topPeriodBtnType) {
                    ((TextView) findViewById(btnId[ii])).setTextColor(ThemeUtils.getColor(this, 20));
                } else {
                    ((TextView) findViewById(btnId[ii])).setTextColor(ThemeUtils.getColor(this, 3));
                }
            }
        }
    }

    /**
     * Highlights the matching analysis tab, resets the other tab, and makes every tab bold.
     */
    public void selected(int viewId) {
        for (int ii = 0; ii < analyseIds.length; ii++) {
            if (analyseIds[ii] == viewId) {
                findViewById(viewId).setBackgroundResource(ThemeUtils.getDrawableRes(this, 15));
                ((TextView) findViewById(viewId)).setTextColor(ThemeUtils.getColor(this, 4));
            } else {
                findViewById(analyseIds[ii]).setBackgroundDrawable(null);
                ((TextView) findViewById(analyseIds[ii])).setTextColor(ThemeUtils.getColor(this, 3));
            }

            ((TextView) findViewById(analyseIds[ii])).getPaint().setFakeBoldText(true);
        }
    }

    /**
     * A null or empty mark, or marks 11, 12, 13, 6 and 7, cut names longer than four characters to
     * four.
     */
    private void setStockName() {
        if (stockMark == null || "".equals(stockMark) || "11".equals(stockMark) || "12".equals(stockMark) || "13".equals(stockMark) ||
                "6".equals(stockMark) || "7".equals(stockMark)) {
            if (stockName != null && stockName.length() > 4) {
                stockName = stockName.substring(0, 4);
            }
        }
    }

    protected void setStockState(String innerCode) {
        // The icon shows delete when innerCode is already in Utility.shareStockRecent and add
        // otherwise.
        if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
            ((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
        } else {
            ((ImageView) findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
        }
    }

    protected void clickTarget(int btnIndex) {
        //子类需要实现此方法
    }

    protected void hideTradeLayout() {
        //子类需要实现
    }

    protected void changeTarget() {
        //子类需要实现此方法
    }

    /**
     * Static, so one flag is shared by all instances; the gesture handlers close the share layout
     * only while it is true.
     */
    private static boolean isClickShareBoo = false;

    /**
     * Always false here, so the share-closing branches in GestureListener take effect only when a
     * subclass overrides it.
     */
    public boolean isShowShareLayout() {
        return false;
    }

    public void showShareLayout() {
        shareLayout.setVisibility(View.VISIBLE);
    }

    public void hideShareLayout() {
        shareLayout.setVisibility(View.GONE);
    }

    public void setPriceStr(String priceStr) {

    }

    public void setRiseStr(String riseStr) {

    }

    public void setMarkupStr(String markupStr) {

    }

    /**
     * Toggles the popup: dismisses it if showing, otherwise sets the add or delete label from the
     * user's list and shows it; nothing happens while menuPopWindow is null.
     */
    public void initMenuPopWindow() {
        boolean isHave = Utility.isHaveStock(innerCode, Utility.shareStockRecent);
        if (menuPopWindow != null) {
            if (menuPopWindow.isShowing()) {
                menuPopWindow.dismiss();
            } else {
                if (isHave) {
                    addText.setText("删除");
                    addImg.setImageResource(R.drawable.delet_stock);
                } else {
                    addText.setText("加自选");
                    addImg.setImageResource(R.drawable.add_stock);
                }
                int[] location = new int[2];
                refreshBtn.getLocationOnScreen(location);
                // Offsets are picked by exact screen width: 1080 uses x 30 and y plus 90, 540 uses
                // 20 and 45, 480 uses 30 and 35, and any other width uses 30 and 60.
                if (Utility.screenWidth == 1080) {
                    menuPopWindow.showAtLocation(refreshBtn, Gravity.TOP | Gravity.RIGHT, 30, location[1] + 90);
                } else if (Utility.screenWidth == 540) {
                    menuPopWindow.showAtLocation(refreshBtn, Gravity.TOP | Gravity.RIGHT, 20, location[1] + 45);
                } else if (Utility.screenWidth == 480) {
                    menuPopWindow.showAtLocation(refreshBtn, Gravity.TOP | Gravity.RIGHT, 30, location[1] + 35);
                } else {
                    menuPopWindow.showAtLocation(refreshBtn, Gravity.TOP | Gravity.RIGHT, 30, location[1] + 60);
                }
            }
        }
    }

    public void addStock(View v, HashMap<String, Object> data) {
        //子类需要实现此方法
    }

    public void dealStock(View v, HashMap<String, Object> data) {
        //子类需要实现此方法
    }

    public void onNightModeChange(boolean isChecked) {
        //子类实现
    }

    public int getMenuBarMiniHeight() {
        return (Utility.screenWidth > 1080) ? 200 : Utility.heightBottomMenuButton;
    }

    private void bindApkService() {
        //启动service
        Intent service = new Intent(this, ApkDownloadService.class);
        // BIND_AUTO_CREATE starts the service if it is not running.
        hasBindService = bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            apkService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the binder to be the service's LocalBinder.
            apkService = ((ApkDownloadService.LocalBinder) service).getService();
            hasBindService = true;
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinds before the parent tears the screen down.
        unbindApkService();
        super.onDestroy();
    }

    protected void unbindApkService() {
        // hasBindService is set per page when bindService succeeds, so each page unbinds its own
        // connection even before onServiceConnected arrives.
        if (hasBindService) {
            unbindService(serviceConnection);
            hasBindService = false;
        }
    }
    /**
     * Returns null before the service connects and after it disconnects.
     */
    public ApkDownloadService getAPkService() {
        return apkService;
    }

	/**
	 * Shares a link made from url and innerCode with a 100x100 snapshot of the chart frame, sent
	 * only after the image file is stored.
	 */
	@Override
	public void moveToQQShare(int isFirends) {
		final String sharedUrl = String.format("%s%s", url, innerCode);
		final String title = WeiXinUtils.getTitle(stockName,stockCode);
		final String description = WeiXinUtils.getContent(newPrice,riseString,markUpString);
		Bitmap bmp = QQShareUtils.getActivityBimap(findViewById(R.id.imageFrameLayout));
		// The snapshot is scaled to 100 by 100 whatever its aspect ratio.
		Bitmap mapimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		// Built from the external storage root, so the image directory lives on shared storage.
		final String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/shareimg/";
		File imageDir = new File(path);
        if (!imageDir.exists()) {
        	imageDir.mkdirs();
        }
        
        QQShareUtils.storeBitmapToSdcard(mapimg, imageDir,  "share", new QQShareUtils.ImageCallback() {
            @Override
            public void imageLoaded(String imgName) {
            	// Runs from the store callback, so sendToQQ gets the full path of the stored file;
            	// isFirends is passed on unchanged.
            	QQShareUtils.sendToQQ(SystemTimeImageBasicActivity.this,title,description,path + imgName,sharedUrl,null,isFirends);
            }
        });
	}

	@Override
	public void moveToWeiXinShare(int isFirends) {
        final String _url = WeiXinUtils.getExtInfo(stockName,stockCode,innerCode,stockMark);
		final String title = WeiXinUtils.getTitle(stockName,stockCode);
		final String description = WeiXinUtils.getContent(newPrice,riseString,markUpString);
		// A value of 1 sends to PYQ with the inner code; any other value sends to the chat target
		// with the extra info built above.
		if(isFirends == 1){
			WeiXinUtils.sendToPYQ(this,findViewById(R.id.imageFrameLayout), innerCode,title,description);
		}else{
			WeiXinUtils.sendToWx(this,findViewById(R.id.imageFrameLayout), _url,title,description);
		}
	}

	@Override
	public void moveToSmsShare() {
		// smsto: with no number leaves the recipient for the user to choose.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body",
				"分享示例详情：[" + stockName + stockCode
						+ " 最新价：-" + newPrice
						+ "；涨跌额：" + riseString
						+ "；涨跌幅：" + markUpString + "]  " + url
						+ innerCode + " @示例无线");
		startActivity(it);
	}

	@Override
	public void moveToCopy() {
		ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(
        CLIPBOARD_SERVICE);
        // Unlike the SMS and mail texts, the copied text has no link.
        cm.setText("分享示例详情：["+stockName+stockCode+" 最新价：-"+newPrice+"涨跌额："+riseString+" 涨跌幅："+markUpString+"] @示例无线");
	}

	@Override
	public void moveToMailShare() {
		// mailto: with no address leaves the recipient for the user to fill in.
		Uri emailUri = Uri.parse("mailto:");
		Intent email = new Intent(android.content.Intent.ACTION_SENDTO);
		email.setData(emailUri);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享示例详情");
		email.putExtra(android.content.Intent.EXTRA_TEXT,
				"分享示例详情：[" + stockName + stockCode
						+ " 最新价：-" + newPrice
						+ "；涨跌额：" + riseString
						+ "；涨跌幅：" + markUpString + "]  " + url
						+ innerCode + "   @示例无线");
		startActivity(email);
	}

	@Override
	public void moveToWeiboShare() {
		Intent intent = new Intent();
    	intent.setClass(SystemTimeImageBasicActivity.this,WeiboShareActivity.class);
    	Bundle bundle = new Bundle();
    	// Only title and url carry data; the picture and content keys are empty strings.
    	bundle.putString("picurl","");
    	bundle.putString("title",stockName+stockCode+" 最新价：-"+newPrice+"涨跌额："+riseString+" 涨跌幅："+markUpString);
    	bundle.putString("whatcontent","");
    	bundle.putString("content", "");
    	bundle.putString("url",url+innerCode);
    	bundle.putString("picpath", "");
    	bundle.putBoolean("issinavideo", true);
    	
    	intent.putExtras(bundle);
    	startActivity(intent);
	}

}

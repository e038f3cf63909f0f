/*
 * Base screen for the news app's activities: it gathers the shared top bar, the optional index
 * ticker, share menus, comments, ads and a push-service binding, and leaves page-specific
 * behaviour to abstract hooks and empty overridable methods. Setup runs through setViewsProperty,
 * which registers an ExitReceiver, pulls views out of viewHashMapObj by name, hides most of them
 * by default, and then calls initcommonpmd, initAD and initCommentView in that order. Theme
 * switching goes through changeNightMode, which picks resources from Utility.DAYNIGHT_MODE and
 * then calls dayModeScene or nightModeScene. touchMessageHandler is shared by the ticker update
 * (what 5) and the ad timer driven from dispatchTouchEvent. Comment submission is kept to one
 * request at a time by isComment, which receiveCommentState clears when the server replies.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.push.PushService;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.widget.SelectPicPopupWindow;
import com.talrilia.news.xmlpullhandler.NewsEntity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses answer the abstract is…/isNeed… questions to switch shared features on or off. They
 * fill in the empty share, ad and comment methods where a page needs them. Views are looked up by
 * name, so any view a subclass layout lacks stays null, and most uses below check for that.
 */
public abstract class NewsMenuBasicActivity extends SystemBasicActivity {

    /**
     * Ad re-show delay in milliseconds: 10 * 1000 = 10000 ms, used by dispatchTouchEvent after
     * each touch release.
     */
    public static final int MESSAGEDELAYEDTIME = 10 * 1000;
    /**
     * Used as the Message.what code for showing the ad, not as a time; the same value is the case
     * label in touchMessageHandler.
     */
    public static final int TOUCHMESSAGEDELAYED = 100;
    public static final int VIEWMODEALPHA = 130;
    public Rect adRect;

    /**
     * Paired RJ_/YJ_ colour ints; within this class only YJ_TEXTCOLOR and RJ_TEXTCOLOR are read,
     * by changeNightMode for topstocktext.
     */
    public static final int RJ_BGCOLOR = -1381654;
    public static final int YJ_BGCOLOR = -14737633;
    public static final int RJ_TEXTCOLOR = -1;
    public static final int YJ_TEXTCOLOR = -5395027;
    public static final int YJ_TIMETEXTCOLOR = -10461088;
    public static final int RJ_NEWSTITLECOLOR = -16777216;
    public static final int RJ_NEWSCONTENTCOLOR = -12104102;
    public static final int RJ_NEWSTIMECOLOR = -13290187;
    public static final int RJ_NEWSLISTBGCOLOR = -1381654;
    public static final int RJ_NEWSLISTTITLECOLOR = -12104102;
    public static final int RJ_NEWSLISTTIMECOLOR = -8355712;
    public static final int RJ_MEDIASHOW_MENUBGCOLOR = -1381654;
    public static final int RJ_MEDIASHOW_MENU_TEXTCOLOR = -14737633;
    public static final int RJ_MEDIASHOW_MENUBTNCOLOR = -13750738;
    public static final int YJ_MEDIASHOW_MENUBGCOLOR = -14342875;
    public static final int YJ_MEDIASHOW_MENU_TEXTCOLOR = -5000269;
    public static final int YJ_MEDIASHOW_MENUBTNCOLOR = -13750738;
    public static final int YJ_MEDIASHOW_TIMEBARCOLOR = -13750738;
    public static final int RJ_MEDIASHOW_MOREBTNCOLOR = -1381654;
    public static final int YJ_MEDIASHOW_MOREBTNCOLOR = -13750738;
    public static final int RJ_MEDIASHOW_MENU_SEARCH_BODY_BGCOLOR = -1;
    public static final int YJ_MEDIASHOW_MENU_SEARCH_BODY_BGCOLOR = -13750738;
    public static final int RJ_MEDIASHOW_TIMEBARCOLOR = -1250325;

    /**
     * Value of the "msg" extra that makes every live ExitReceiver re-run changeNightMode.
     */
    private static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";

    public LinearLayout autotv_layout = null;

    public LinearLayout comment_layout = null;
    public AutoCompleteTextView comment_edit = null;
    public Button comment_cancel = null;
    public Button comment_send = null;

    protected final static float TITLE_CHANGE_SIZE = 3f;
    /**
     * Static, so a size stored here is shared by every instance of every subclass.
     */
    protected static float TITLE_SIZE = 0;
    protected final static float SUB_TITLE_CHANGE_SIZE = 1f;
    protected static float SUB_TITLE_SIZE = 0;
    protected static boolean isBigTitle = false;

    public ImageView reply;
    public Button replynum;
    public ImageView share, share2, save, download;
    protected ImageView font;
    public Button topicEdit;
    public Button shareBtn;
    public ImageView backimg;
    public Button search;
    public TextView toptext, topstocktext;
    public RelativeLayout back;
    private RelativeLayout topbarbg;
    public Button left_toggle, right_toggle;

    public AdsMogoLayout adsMogoLayoutCode;
    public AdsMogoLayout adsMogoLayoutCode2;
    public AdsMogoLayout adsMogoLayoutCode3;
    public AdsMogoLayout adsMogoLayoutCode4;

    public LinearLayout adsameLay;

    public Button tipMenuBtn;
    public TextView words;
    public RelativeLayout comment1;
    public AlertDialog pmdalert;
    /**
     * Set to 1 before setViewsProperty runs to get the ticker layout; setLayoutName and
     * initcommonpmd must both see the same value, or the ticker views will be missing when
     * initcommonpmd looks them up.
     */
    public int isshowpmd = 0;

    /**
     * Static flag raised by isMoreReturnToFPR on resume of certain screens; nothing in this class
     * clears it.
     */
    public static boolean isMoreReturnToFirstPage = false;

    protected LinearLayout pmd;
    protected LinearLayout pmdLeftLayout;
    protected LinearLayout pmdRightLayout;
    protected TextView priceH;
    protected TextView riseH;
    protected TextView priceS;
    protected TextView riseS;

    /**
     * Created lazily by showContextMenu and then reused for later calls.
     */
    protected SelectPicPopupWindow menuWindow;

    private static boolean isResume = false;
    /**
     * True while a comment request from submitComment(String) is in flight; reset by
     * receiveCommentState.
     */
    private boolean isComment = false;

    public boolean isCommentViewShow = false;

    /**
     * Kept so onDestroy can unregister the same instance that setViewsProperty registered.
     */
    private ExitReceiver receiver;

    TextWatcher contentWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles the app-wide broadcasts. A NEWS_TITLE_ACTION intent only resizes titles on
     * detail-style screens. Any other action is read through its "msg" extra: "1" finishes the
     * activity and NIGHTMODEBROADCAST re-themes it. Both subclass hooks are then called with the
     * same data, even after finish().
     */
    public class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.talrilia.action.NEWS_TITLE_ACTION".equals(intent.getAction())) {
                if (NewsMenuBasicActivity.this instanceof NewsDetail || NewsMenuBasicActivity.this instanceof NewsDetail3
                        || NewsMenuBasicActivity.this instanceof NewsPush || NewsMenuBasicActivity.this instanceof MySavedNewsDetail) {
                    changeTitleSize();
                }
            } else {
                // A missing "msg" extra becomes "", so the equalsIgnoreCase calls below never see
                // null.
                String data = "";
                if (intent.getStringExtra("msg") != null) {
                    data = intent.getStringExtra("msg");
                }
                if (data.equalsIgnoreCase("1")) {
                    finish();
                }
                if (data.equalsIgnoreCase(NIGHTMODEBROADCAST)) {
                    try {
                        changeNightMode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reciverBrocastForMoreActivity(data, intent);
                reciverBrocastForNewsActivity(data, intent);
            }
        }
    }

    /**
     * Returns comma-separated layout names. With isshowpmd == 1 the result is
     * "topbarcommon_layout,pmdcommon_layout"; any other value gives only "topbarcommon_layout".
     */
    @Override
    public String setLayoutName() {
        String str = "";
        if (isshowpmd == 1) {
            str = "topbarcommon_layout,pmdcommon_layout";
        } else {
            str = "topbarcommon_layout";
        }
        return str;
    }

    private View.OnClickListener searchBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public abstract void dayModeScene();

    public abstract void nightModeScene();

    /**
     * Applies the top-bar theme. DAYNIGHT_MODE == -1 selects the yj_ drawables and YJ_TEXTCOLOR;
     * any other value selects the plain drawables and RJ_TEXTCOLOR. Each view is null-checked
     * because a subclass layout may not contain it. The subclass scene hook runs last so it can
     * override these settings. Any exception is caught and logged, so a theme change never crashes
     * the screen.
     */
    public void changeNightMode() {
        try {
            if (Utility.DAYNIGHT_MODE == -1) {
                if (null != topbarbg) {
                    topbarbg.setBackgroundColor(Color.parseColor("#5d1719"));
                }
                if (null != backimg) {
                    backimg.setBackgroundResource(R.drawable.yj_back);
                }
                if (null != search) {
                    search.setBackgroundResource(R.drawable.yj_search);
                }
                if (null != download) {
                    download.setImageResource(R.drawable.yj_photo_down);
                }
                if (null != topstocktext) {
                    topstocktext.setTextColor(YJ_TEXTCOLOR);
                }
                if (null != topicEdit) {
                    topicEdit.setBackgroundResource(R.drawable.yj_topic_edit);
                }
                if (null != reply) {
                    reply.setImageResource(R.drawable.reply_yj);
                }
                // In the -1 branch, detail-type screens build the comment view if it does not
                // exist yet, before nightModeScene styles it.
                if (isNeedNewsDetail() && autotv_layout == null) {
                    initCommentView();
                }
                nightModeScene();
            } else {
                if (null != topbarbg) {
                    topbarbg.setBackgroundColor(Color.parseColor("#9a0000"));
                }
                if (null != backimg) {
                    backimg.setBackgroundResource(R.drawable.back);
                }
                if (null != search) {
                    search.setBackgroundResource(R.drawable.search);
                }
                if (null != download) {
                    download.setImageResource(R.drawable.photo_down);
                }
                if (null != topstocktext) {
                    topstocktext.setTextColor(RJ_TEXTCOLOR);
                }
                if (null != topicEdit) {
                    topicEdit.setBackgroundResource(R.drawable.topic_edit);
                }
                if (null != reply) {
                    reply.setImageResource(R.drawable.reply);
                }
                // The toggles are only touched when the subclass says it shows them, because
                // left_toggle and right_toggle are used without a null check.
                if (is_show_menu_toggle()) {
                    left_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_left_toggle));
                    right_toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_right_toggle));
                }
                dayModeScene();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setViewProperty2() {
        // Re-applies the current day or night resources through the same path a mode broadcast
        // uses.
        changeNightMode();
    }

    /**
     * Reports a failed request to the user, but only for the request types listed. Any other
     * requestType, and any errorCode outside the four handled values, is ignored. Each handled
     * code shows a toast and then calls showRefreashPage so the subclass can offer a retry.
     */
    public void networkError(int requestType, int errorCode, ArrayList<?> a, boolean isOnclick) {
        switch (requestType) {
        case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
        case R.string.NEWS_COMMAND_WAPINEWSLIST:
        case R.string.NEWS_COMMAND_WAPINEWSDETAIL:
        case R.string.NEWS_COMMAND_NEWSLIST:
        case R.string.NEWS_COMMAND_NEWSDETAIL:
        case R.string.NEWS_COMMAND_VIDEONEWSDETAIL:
        case R.string.NEWS_COMMAND_VIDEOLIST:
        case R.string.NEWS_COMMAND_PHOTOLIST:
        case R.string.NEWS_COMMAND_MARKET_ODF:
        case R.string.NEWS_COMMAND_MARKET_FOREX:
        case R.string.NEWS_COMMAND_MARKET_FUND:
        case R.string.NEWS_COMMAND_SPECIALNEWSLIST:
        case R.string.NEWS_COMMAND_MEDIASHOW_ARTICLE_LIST:
        case R.string.COMMAND_GET_COMMENT:
        case R.string.NEWS_SEARCH_NEWSDETAIL:
        case R.string.COMMAND_GOLD_REQUEST:
            // -100 timeout, -103 unknown host, -101 connect error, -102 other error
            if (errorCode == -100) {
                LogUtils.d("statetest", "SocketTimeoutException1");
                ToastBasic.showToast("数据请求超时，请重新加载");
                showRefreashPage();
            } else if (errorCode == -103) {
                LogUtils.d("statetest", "NETWORK_ERROR_UNKNOWNHOST1");
                // For an unknown-host error the live connectivity is checked again and stored in
                // Util.isNetWork. That picks between the "check your network" toast and the
                // generic reload toast.
                Util.isNetWork = CheckNetwork();
                if (!Util.isNetWork) {
                    ToastBasic.showToast("获取数据异常，请检查网络设置");
                } else {
                    ToastBasic.showToast("数据加载失败，请重新加载");
                }
                showRefreashPage();
            } else if (errorCode == -101) {
                LogUtils.d("statetest", "NETWORK_ERROR_CONNECTEXCEPTION1");
                ToastBasic.showToast("数据加载失败，请重新加载");
                showRefreashPage();
            } else if (errorCode == -102) {
                LogUtils.d("statetest", "NETWORK_ERROR_OTHER1");
                ToastBasic.showToast("数据加载失败，请重新加载");
                showRefreashPage();
            }
            break;
        }

    }

    /**
     * Builds the shared chrome for every subclass. The receiver is registered first, so broadcasts
     * reach this screen even while the views are still being set up. MY_ACTION is always listened
     * for; NEWS_TITLE_ACTION is added only when isNewsPage() is true. Optional buttons start
     * hidden or disabled and are shown later by the subclass. initcommonpmd, initAD and
     * initCommentView run last, after the views they rely on have been fetched.
     */
    @Override
    public void setViewsProperty() {
        WeiXinUtils.regToWeiXin(this);
        News.isNeedReturnToHeadLine = false;
        receiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talrilia.action.MY_ACTION");
        if (isNewsPage()) {
            filter.addAction("com.talrilia.action.NEWS_TITLE_ACTION");
        }
        registerReceiver(receiver, filter);
        LogUtils.d("menub", "onCreate()");
        ToastBasic.initToast(this);
        left_toggle = (Button) viewHashMapObj.get("left_toggle");
        right_toggle = (Button) viewHashMapObj.get("right_toggle");
        topbarbg = (RelativeLayout) viewHashMapObj.get("topbarbg");
        topstocktext = (TextView) viewHashMapObj.get("topstocktext");
        if (topstocktext != null) {
            topstocktext.setVisibility(View.GONE);
        }
        toptext = (TextView) viewHashMapObj.get("toptext");
        back = (RelativeLayout) viewHashMapObj.get("back");
        // When a title bar is present, back starts invisible and disabled; onResume re-enables it.
        if (toptext != null) {
            back.setVisibility(View.INVISIBLE);
            back.setEnabled(false);
        }

        backimg = (ImageView) viewHashMapObj.get("backimg");
        search = (Button) viewHashMapObj.get("search");
        if (search != null) {
            search.setVisibility(View.INVISIBLE);
            // The search button is visible only on pages that ask for it; every other page keeps
            // it invisible.
            if (isNeedSearch()) {
                search.setVisibility(View.VISIBLE);
                search.setOnClickListener(searchBtnOnClickListener);
            }
        }
        download = (ImageView) viewHashMapObj.get("download");
        if (download != null) {
            download.setVisibility(View.INVISIBLE);
        }
        share = (ImageView) viewHashMapObj.get("share");
        if (share != null) {
            share.setVisibility(View.INVISIBLE);
            // Registering for a context menu routes a long press on share through
            // onCreateContextMenu and onContextItemSelected.
            registerForContextMenu(findViewById(R.id.share));
        }

        share2 = (ImageView) viewHashMapObj.get("share2");
        if (share2 != null) {
            share2.setVisibility(View.INVISIBLE);
            registerForContextMenu(findViewById(R.id.share2));
        }

        save = (ImageView) viewHashMapObj.get("save");
        if (save != null)
            save.setVisibility(View.INVISIBLE);
        font = (ImageView) viewHashMapObj.get("font");
        if (font != null)
            font.setVisibility(View.INVISIBLE);

        reply = (ImageView) viewHashMapObj.get("reply");
        if (reply != null) {
            reply.setVisibility(View.GONE);
        }
        replynum = (Button) viewHashMapObj.get("replynum");
        if (replynum != null) {
            replynum.setVisibility(View.GONE);
        }
        topicEdit = (Button) viewHashMapObj.get("topic_edit");
        if (topicEdit != null) {
            topicEdit.setVisibility(View.INVISIBLE);
        }

        shareBtn = (Button) viewHashMapObj.get("shareBtn");
        if (shareBtn != null) {
            shareBtn.setVisibility(View.INVISIBLE);
        }

        // Menu-tip pages show save, font and share without null checks, so their layouts must
        // contain all three views.
        if (isNeedMenuTip()) {
            save.setVisibility(View.VISIBLE);
            font.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        }
        initcommonpmd();
        initAD();
        initCommentView();
    }

    public abstract boolean isMainPage();

    public abstract boolean is_show_menu_toggle();

    public abstract int setMenuIndex();

    /**
     * On a main page, a first back press (repeat count 0) or a long back press opens the exit
     * dialog and consumes the key. Every other key, and any page that is not a main page, falls
     * through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (isMainPage() && ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()))) {
            showTips();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Confirming exit broadcasts MY_ACTION with msg "1", which makes every registered ExitReceiver
     * finish its activity. After that it saves the recent-stock list, the stock base info and
     * timestamps, and the subscribed magazine list. Any exception while saving is swallowed, so
     * exit goes ahead even if a save fails. Cancel only dismisses the dialog.
     */
    private void showTips() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("退出程序").setMessage("您是否要退出和讯财经？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent().setAction("com.talrilia.action.MY_ACTION");
                        intent.putExtra("msg", "1");
                        sendBroadcast(intent);
                        try {
                            Utility.saveStockRecent(NewsMenuBasicActivity.this, "ZXG", Utility.getStockRecent(Utility.shareStockRecent));
                            StockBaseInfoTableUtil stockbaseinfo = new StockBaseInfoTableUtil();
                            stockbaseinfo.updateLocalStockBaseInfo(StockBaseInfoTableUtil.stockList);
                            stockbaseinfo.updateLocalStockTimeStamp(StockBaseInfoTableUtil.stockTimeStamp, StockBaseInfoTableUtil.updateTimeStamp);
                            saveMediaShowSubscribedMagazineList();
                        } catch (Exception e) {
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Writes Utility's current subscribed-magazine list to shared preferences through
     * SharedPreferencesManager.
     */
    private void saveMediaShowSubscribedMagazineList() {
        SharedPreferencesManager.writeMediaShowMagazineSubscribeList(this, Utility.getMediaShowSubscribedMagazineList());
    }

    public abstract void clearData();

    public abstract boolean isNeedMenu();

    public abstract boolean isNeedReviewBar();

    public abstract boolean isNeedMenuTip();

    public abstract boolean isNeedAD();

    public abstract boolean isNeedSearch();

    public abstract void showRefreashPage();

    public abstract boolean isNeedRefreashCurrentPage();

    public abstract void refreashCurrentPage();

    /**
     * Empty hook called for every non-title broadcast with its "msg" value; subclasses override it
     * to react to custom messages.
     */
    public void reciverBrocastForMoreActivity(String data, Intent intent) {

    }

    public void reciverBrocastForNewsActivity(String data, Intent intent) {
    }

    /**
     * Only runs when isshowpmd is 1, which is also when setLayoutName added the ticker layout.
     * Both halves of the ticker open the index chart through pmdListener. The handler is handed to
     * gs.marketHandler, then a what=5 message carrying gs.stockDetails is posted right away so the
     * ticker fills from that data.
     */
    public void initcommonpmd() {
        if (isshowpmd == 1) {

            pmd = (LinearLayout) viewHashMapObj.get("pmd");
            pmdLeftLayout = (LinearLayout) viewHashMapObj.get("pmdLeftLayout");
            pmdRightLayout = (LinearLayout) viewHashMapObj.get("pmdRightLayout");

            pmdLeftLayout.setOnClickListener(pmdListener);
            pmdRightLayout.setOnClickListener(pmdListener);

            priceH = (TextView) viewHashMapObj.get("markPriceH");
            riseH = (TextView) viewHashMapObj.get("markRiseH");

            priceS = (TextView) viewHashMapObj.get("markPriceS");
            riseS = (TextView) viewHashMapObj.get("markRiseS");
            gs.marketHandler = touchMessageHandler;
            Message msg = touchMessageHandler.obtainMessage();
            msg.obj = gs.stockDetails;
            msg.what = 5;
            touchMessageHandler.sendMessage(msg);
        }
    }

    /**
     * Opens the real-time index chart for the tapped half of the ticker. On a KLImageActivity the
     * tap is ignored while its menu is showing; on every other screen it always goes through. The
     * left half uses the defaults below and pmdRightLayout switches to the second code set. The
     * request is marked for refresh before moving on.
     */
    private View.OnClickListener pmdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((NewsMenuBasicActivity.this instanceof KLImageActivity && !((KLImageActivity) NewsMenuBasicActivity.this).isShowMenu()) || !(NewsMenuBasicActivity.this instanceof KLImageActivity)) {
                String inside_code = "2318";
                String code = "000001";
                String name = "上证指数";
                if (v.getId() == R.id.pmdRightLayout) {
                    inside_code = "2185";
                    code = "399001";
                    name = "深证成指 ";

                }
                ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS, inside_code, code, name);
                contxt.setNeedRefresh(true);
                moveNextActivity(DPRTImageActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
            }
        }
    };

    // what: 1 hides the ad, 5 updates the index ticker, 100 shows the ad
    public Handler touchMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 5:
                // Each inner list is one index quote. Its last element is an integer scale,
                // element 3 is the price and element 4 is the change, and both are divided by the
                // scale. For example, price "325012", change "1234" and scale "100" give "3250.12"
                // and "+12.34".
                List<List<String>> stockDetails = (List<List<String>>) msg.obj;
                if (null != stockDetails && stockDetails.size() > 0) {
                    try {
                        String[] stocks = new String[3];
                        String[] stocksRate = new String[3];
                        for (int i = 0; i < stockDetails.size(); i++) {
                            List<String> listStirng = stockDetails.get(i);

                            // Entries 0 and 1 feed the left (H) and right (S) views. Any parse
                            // failure or short list is swallowed by the catch, which can leave the
                            // ticker partly updated.
                            int scale = Integer.parseInt(listStirng.get(listStirng.size() - 1));
                            stocks[i] = (Float.parseFloat(listStirng.get(3)) / scale) + "";
                            // Only a change above zero gets a "+" prefix. A zero change gives
                            // "0.0" and a negative one keeps its own minus sign, so both take the
                            // second colour below.
                            if (Float.parseFloat(listStirng.get(4)) > 0) {
                                stocksRate[i] = "+" + Float.parseFloat(listStirng.get(4)) / scale;
                            } else {
                                stocksRate[i] = Float.parseFloat(listStirng.get(4)) / scale + "";
                            }
                        }
                        if (null != stocksRate) {
                            priceH.setText(stocks[0]);
                            riseH.setText(stocksRate[0]);
                            if (stocksRate[0].contains("+")) {
                                priceH.setTextColor(-6804186);
                                riseH.setTextColor(-6804186);
                            } else {
                                priceH.setTextColor(-14783988);
                                riseH.setTextColor(-14783988);
                            }
                            priceS.setText(stocks[1]);
                            riseS.setText(stocksRate[1]);
                            if (stocksRate[1].contains("+")) {
                                priceS.setTextColor(-6804186);
                                riseS.setTextColor(-6804186);
                            } else {
                                priceS.setTextColor(-14783988);
                                riseS.setTextColor(-14783988);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            // Case 1 hides the ad container through removeAD; case TOUCHMESSAGEDELAYED (100) calls
            // the showAD hook.
            case 1:
                removeAD();
                break;
            case TOUCHMESSAGEDELAYED:
                showAD();
                break;
            }
        }
    };


    /**
     * Each cleanup step has its own try, so a failure while unregistering the receiver does not
     * skip clearData or closeAD.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            closeAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the static isMoreReturnToFirstPage flag when this screen is Ranking, MyStockEdit or
     * WeiboShareActivity; other screens leave it as it is.
     */
    public void isMoreReturnToFPR() {
        if (this instanceof Ranking || this instanceof MyStockEdit || this instanceof WeiboShareActivity) {
            isMoreReturnToFirstPage = true;
        }
    }

    /**
     * Toasts are closed only when a main page pauses; every page pauses its ads.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isMainPage()) {
            ToastBasic.closeToast();
        }
        pauseAD();
    }

    /**
     * Re-enables back, which setViewsProperty disabled, and updates the return-to-first-page flag.
     * Ads resume only when the static isResume flag is set and a network is available.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (back != null) {
            back.setEnabled(true);
        }
        isMoreReturnToFPR();
        if (isResume) {
            if (Utility.CheckNetwork(getApplicationContext())) {
                resumeAD();
            }
        }
    }

    /**
     * Comma-separated, name-based view ids that get the base click handling; pages without a menu
     * get an empty string and none.
     */
    @Override
    public String SetViewOnClickListener() {
        return isNeedMenu() ? "btnnews,btnranking,btnvideo,btnphoto,btnmore,btnset,btnmediashow," : "";
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return null;
    }

    public boolean isNewsPage() {
        return false;
    }

    public void changeTitleSize() {
    }

    public boolean isRegisterReceiver() {
        return true;
    }

    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    /**
     * Returns true only when an active network exists and reports itself available; with no active
     * network it returns false.
     */
    private boolean CheckNetwork() {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null)
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
        return flag;
    }

    /**
     * Static, so every activity shares one push service reference. It is set when a bind connects
     * and cleared when the service disconnects.
     */
    public static PushService pushLocalService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            pushLocalService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i("pushService", "Push Service is Connexted");
            pushLocalService = ((PushService.LocalBinder) service).getService();
            pushLocalService.startPushService();
        }
    };

    /**
     * Binds only when no activity already holds the shared service. Otherwise it returns true
     * without binding, so this activity then has no binding of its own. The return value is
     * bindService's result, or true when the service is already held.
     */
    public boolean bindPushService() {
        boolean bindSuccess = false;
        if (pushLocalService == null) {
            Intent intent = new Intent(this, PushService.class);
            bindSuccess = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            LogUtils.i("pushService", "bind Service" + this.getClass() + "");
        } else {
            bindSuccess = true;
        }

        return bindSuccess;
    }

    /**
     * Unbinds only while the shared reference is set. Any exception from unbindService is caught
     * and logged so it cannot escape into the caller's lifecycle code.
     */
    public void unbindPushService() {
        if (pushLocalService != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {

                e.printStackTrace();

            }
            LogUtils.i("pushService", "unbindService from " + this.getClass());
        }
    }

    /**
     * Sends a push-tracking report. The app name is URL-encoded as UTF-8, and device and version
     * fields are copied from Utility into finals so the worker thread can capture them. Both the
     * uid and the token take Utility.DEVICEID. The request is built and queued through
     * addRequestToRequestCache on a new thread, so the caller never waits for it.
     */
    public void sendNewsPushTrack(final boolean ispush) {
        try {
            final String hxappname;
            hxappname = URLEncoder.encode("和讯财经", "utf-8");
            final String hxappversion = Utility.VERSIONNAME;
            final String hxdeviceuid = Utility.DEVICEID;
            final String hxdevicetoken = Utility.DEVICEID;
            final String hxdevicename = Utility.DEVICE;
            final String hxdevicemodel = Utility.OS;
            final String hxdeviceversion = Build.VERSION.SDK;
            final boolean hxispush = ispush;
            final String hxclientid = Utility.PRODUCTID;
            Thread newsPushTrack = new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivityRequestContext trackContxt = SystemRequestCommand.getPushNewsTrackContext(R.string.NEWS_COMMAND_NEWS_PUSH_TRACK, hxappname, hxappversion, hxdeviceuid, hxdevicetoken, hxdevicename, hxdevicemodel, hxdeviceversion, hxispush, hxclientid);
                    addRequestToRequestCache(trackContxt);
                }
            });
            newsPushTrack.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the telephony device id as a string. If the permission is missing the
     * SecurityException is swallowed and the concatenation yields "null".
     */
    private String getDeviceuid() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        return "" + deviceId;
    }

    /**
     * Checks the network before anything else and shows a toast if none is available. The share
     * popup is created and wired on first use, and later calls reuse it with its listener. Each
     * channel callback forwards to the matching moveTo… hook; the integer argument picks a
     * variant, for example onWenxin passes 1 and onWenxinFriend passes 0. The popup is anchored on
     * toptext at the bottom of the screen.
     */
    public void showContextMenu(int m) {
        if (!Utility.CheckNetwork(this)) {
            ToastBasic.showToast(R.string.no_active_network);
            return;
        }
        if (menuWindow == null) {
            menuWindow = new SelectPicPopupWindow(this);
            menuWindow.setFocusable(true);
            menuWindow.setOnMenuListener(new SelectPicPopupWindow.onMenuListener() {
                @Override
                public void onTencentClick() {
                    moveToWeiboShare();
                }

                @Override
                public void onSinaClick() {
                    moveToWeiboShare();
                }

                @Override
                public void onTalriliaClick() {
                    moveToWeiboShare();
                }

                @Override
                public void onWenxin() {
                    moveToWeiXinShare(1);
                }

                @Override
                public void onWenxinFriend() {
                    moveToWeiXinShare(0);
                }

                @Override
                public void onSms() {
                    moveToSmsShare();
                }

                @Override
                public void onMail() {
                    moveToMailShare();
                }

                @Override
                public void onToQQZone() {
                    moveToQQShare(1);
                }

                @Override
                public void onToQQFriend() {
                    moveToQQShare(0);
                }

                @Override
                public void onCopy() {
                    moveToCopy();
                }
            });
        }
        menuWindow.showAtLocation(toptext, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the shareBtn id opens share's context menu, which reaches onCreateContextMenu because
     * share was registered in setViewsProperty; any other id does nothing.
     */
    public void showContextMenu4BottonsMenu(int vid) {
        if (!Utility.CheckNetwork(this)) {
            ToastBasic.showToast(R.string.no_active_network);
            return;
        }

        if (R.id.shareBtn == vid)
            share.showContextMenu();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Fills the menu only for the two share views. It adds items 1 to 3, all in group 0 with
        // order 0, which onContextItemSelected maps back to the share hooks.
        if (v == findViewById(R.id.share) || v == findViewById(R.id.share2)) {
            menu.setHeaderTitle("分享");
            int groupId = 0;
            int itemId = 1;
            int order = 0;
            CharSequence title = "分享到微博或社区";
            menu.add(groupId, itemId, order, title);
            groupId = 0;
            itemId = 2;
            order = 0;
            title = "分享到微信";
            menu.add(groupId, itemId, order, title);
            groupId = 0;
            itemId = 3;
            order = 0;
            title = "微信朋友圈";
            menu.add(groupId, itemId, order, title);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 1 goes to the social share hook, 2 to moveToWeiXinShare(0) and 3 to
        // moveToWeiXinShare(1). Every selection, recognised or not, returns true, so the event is
        // always consumed here.
        switch (item.getItemId()) {
        case 1:
            moveToWeiboShare();
            break;
        case 2:
            moveToWeiXinShare(0);
            break;
        case 3:
            moveToWeiXinShare(1);
            break;
        case 4:
            moveToQQShare(0);
            break;
        case 5:
            moveToQQShare(1);
            break;

        default:
            break;
        }
        return true;
    }

    public void moveToWeiboShare() {
    }

    public void moveToSmsShare() {
    }

    public void moveToMailShare() {
    }

    public void moveToCopy() {

    }

    public void moveToWeiXinShare(int isFirends) {
    }

    public void moveToQQShare(int isFirends) {
    }

    /**
     * Does anything only when Util.isOpenAD() reports ads enabled.
     */
    public void initAD() {
        if (Util.isOpenAD()) {
            isNeedAD();
        }
    }

    /**
     * Chooses an ad height in pixels from the screen width. A width of 320 or less gives 40, 720
     * or more gives 110, and anything between, such as 480, gives 85.
     */
    private int doAdaptiveADHeight() {
        int height;
        if (Utility.screenWidth <= 320) {
            height = 40;
        } else if (Utility.screenWidth >= 720) {
            height = 110;
        } else {
            height = 85;
        }
        return height;
    }

    private void resumeAD() {
      
    }
    
    private void pauseAD() {
      
    }
    
    /**
     * Only acts when ads are enabled and the first AdsMogoLayout exists. It clears the library's
     * static state and stops that layout's thread.
     */
    private void closeAD() {
        if (Util.isOpenAD() && null != adsMogoLayoutCode) {
            AdsMogoLayout.clear();
            adsMogoLayoutCode.clearThread();
        }
    }

    /**
     * On ad pages with ads enabled, each finger release cancels the pending show message and posts
     * a new one 10000 ms later. The ad therefore re-appears ten seconds after the last touch
     * release. Every event is still passed on to the superclass unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isNeedAD() && Util.isOpenAD()) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                touchMessageHandler.removeMessages(TOUCHMESSAGEDELAYED);
                touchMessageHandler.sendEmptyMessageDelayed(TOUCHMESSAGEDELAYED, MESSAGEDELAYEDTIME);
                LogUtils.d("adrect", "SendMessageAD");
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setadRect() {
    }

    public void showAD() {
    }

    /**
     * Hides the ad container only when ads are enabled, the container exists and the page uses
     * ads.
     */
    public void removeAD() {
        if (Util.isOpenAD() && null != adsameLay && isNeedAD()) {
            adsameLay.setVisibility(View.GONE);
        }
    }

    /**
     * True for the detail-style screens that carry a comment box; changeNightMode uses it to
     * decide whether to build the comment view.
     */
    public boolean isNeedNewsDetail() {
        return this instanceof NewsDetail || this instanceof ReplyActivity || this instanceof MySavedNewsDetail || this instanceof PhotoDetail || this instanceof NewsSpecial || this instanceof NewsPush || this instanceof NewsWidgetDetail;
    }

    public void initCommentView() {
    }

    public void showCommentView(boolean show) {
    }

    /**
     * Submits the given text unless a request is already in flight, which isComment blocks until
     * receiveCommentState runs. Input that is empty after trimming only shows a toast and sends
     * nothing. Title and url come from getNewsEntity and fall back to "" if reading them throws.
     * The launching intent must carry extras with an "id", or getExtras() returns null and this
     * call fails.
     */
    public void submitComment(String comment) {
        if (!isComment) {
            String title = "";
            String url = "";
            NewsEntity news = getNewsEntity();
            try {
                title = news.getTitle();
                url = news.getUrl();
            } catch (Exception e) {

            }
            if (comment.trim().length() < 1) {
                ToastBasic.showToast("请输入内容");
            } else {
                try {
                    // Fills the global token from the logged-in user's token when the global one
                    // is unset and the user's is not. Any exception in this check is ignored.
                    if (CommonUtils.isNull(Utility.USER_TOKEN) && Utility.userinfo != null && (!CommonUtils.isNull(Utility.userinfo.getUsertoken()))) {
                        Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
                    }

                } catch (Exception e) {

                }
                String id = this.getIntent().getExtras().getString("id");
                // articlesource (default "1") and parentid (default "0") are fields so that
                // subclasses can send replies or other sources through the same request.
                ActivityRequestContext contxt0 = SystemRequestCommand.getCommentSubmitRequestContext(R.string.COMMAND_SUBMIT_COMMENT, articlesource, comment, id, parentid, url, title, "userToken=" + Utility.USER_TOKEN);
                isComment = true;
                addRequestToRequestCache(contxt0);
            }
        }
    }

    protected String articlesource = "1";
    
    public String parentid = "0";

    /**
     * Sends the text from comment_edit after trimming and URL-encoding it as UTF-8. It does not
     * check or set isComment. If comment_edit is null the exception is caught and the comment
     * stays "", so the user only sees the empty-input toast. The token fill, the extras
     * requirement and the request are the same as in submitComment(String).
     */
    public void submitComment() {
        String comment = "";
        String title = "";
        String url = "";
        NewsEntity news = getNewsEntity();
        try {
            comment = URLEncoder.encode(comment_edit.getText().toString().trim(), "utf-8");
            title = news.getTitle();
            url = news.getUrl();
        } catch (Exception e) {

        }
        if (comment.trim().length() < 1) {
            ToastBasic.showToast("请输入内容");
        } else {
            try {
                if (CommonUtils.isNull(Utility.USER_TOKEN) && Utility.userinfo != null && (!CommonUtils.isNull(Utility.userinfo.getUsertoken()))) {
                    Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
                }
            } catch (Exception e) {

            }
            String id = this.getIntent().getExtras().getString("id");
            ActivityRequestContext contxt0 = SystemRequestCommand.getCommentSubmitRequestContext(R.string.COMMAND_SUBMIT_COMMENT, articlesource, comment, id, parentid, url, title, "userToken=" + Utility.USER_TOKEN);
            addRequestToRequestCache(contxt0);
        }
    }

    public void submitPhotoComment() {

    }

    /**
     * Reads the integer "status" from the reply. For example, "({\"status\":1})" is stripped to
     * {"status":1} and gives 1. A null, empty or malformed reply, or one without "status", throws
     * inside the try and yields 0.
     */
    public int isReviewSuccess(String json) {
        int result = 0;
        try {
            // strip the parentheses around a JSONP-style response
            if (json != null && json.length() > 0 && json.charAt(0) == '(' && json.charAt(json.length() - 1) == ')') {
                json = json.substring(1, json.length() - 1);
            }
            JSONObject object = new JSONObject(json);
            result = object.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Clears isComment first, so another comment can be sent whether this one succeeded or not. A
     * non-empty reply with a non-zero status hides the comment view, empties the input, shows a
     * toast and calls receiveCommentSuccess; any other reply does nothing more.
     */
    public void receiveCommentState(String json) {
        isComment = false;
        if (null != json && json.length() >= 1 && isReviewSuccess(json) != 0) {
            showCommentView(false);
            if (null != comment_edit) {
                comment_edit.setText("");
            }
            ToastBasic.showToast("评论成功");
            receiveCommentSuccess();
        }
    }

    public void receiveCommentSuccess() {
    }

    /**
     * Default entity is empty; detail pages override this so comments carry the article's title
     * and url.
     */
    public NewsEntity getNewsEntity() {
        return new NewsEntity();
    }

    public String getNewsChannelid() {
        return "";
    }

	/**
	 * Runs only when Util.ISOPEN_MOGOAD is set. It overlays two AdsMogoLayout banners on the
	 * activity with addContentView: the adsmogoid one pinned to the bottom and the adsmogoupid one
	 * to the top. On a News screen the bottom banner sits above the bottom menu and the top one
	 * sits below the "top" layout; on other screens both margins are 0. Both listeners are no-ops,
	 * and their onCloseAd returns false. Any exception is caught and logged.
	 */
	public void initMogoAD() {
		boolean isOpen = Util.ISOPEN_MOGOAD;
		try {
			if (isOpen) {
                adsMogoLayoutCode = new AdsMogoLayout(this,getString(R.string.adsmogoid), 480, 60, true);
                adsMogoLayoutCode2 = new AdsMogoLayout(this,getString(R.string.adsmogoupid), 480, 60, true);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
				if (this instanceof News) {
					params.bottomMargin = Utility.heightBottomMenuButton;
				} else {
					params.bottomMargin = 0;
				}
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
				if (this instanceof News) {
					LinearLayout newsTopLayout = (LinearLayout) viewHashMapObj.get("top");
					// Measuring with two UNSPECIFIED specs gives the "top" layout's natural height
					// even before it has been laid out, and that height becomes the top margin.
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					newsTopLayout.measure(w, h);
					int height = newsTopLayout.getMeasuredHeight();
					params2.topMargin = height;
				} else {
					params2.topMargin = 0;
				}
				adsMogoLayoutCode.setAdsMogoListener(new AdsMogoListener() {

					@Override
					public void onRequestAd(String adsMogoPlatformEnumString) {
					}

					@Override
					public void onReceiveAd(ViewGroup adContentView,
							String adsMogoPlatformEnumString) {
					}

					@Override
					public void onRealClickAd() {
					}

					@Override
					public void onFailedReceiveAd() {
					}

					@Override
					public void onCloseMogoDialog() {
					}

					@Override
					public boolean onCloseAd() {
						return false;
					}

					@Override
					public void onClickAd(String clickAdFrom) {
					}

					@Override
					public Class getCustomEvemtPlatformAdapterClass(
							AdsMogoCustomEventPlatformEnum customeEventPlatformEnum) {
						return null;
					}
				});
				adsMogoLayoutCode2.setAdsMogoListener(new AdsMogoListener() {

					@Override
					public void onRequestAd(String adsMogoPlatformEnumString) {
					}

					@Override
					public void onReceiveAd(ViewGroup adContentView,
							String adsMogoPlatformEnumString) {
					}

					@Override
					public void onRealClickAd() {
					}

					@Override
					public void onFailedReceiveAd() {
					}

					@Override
					public void onCloseMogoDialog() {
					}

					@Override
					public boolean onCloseAd() {
						return false;
					}

					@Override
					public void onClickAd(String clickAdFrom) {
					}

					@Override
					public Class getCustomEvemtPlatformAdapterClass(
							AdsMogoCustomEventPlatformEnum customeEventPlatformEnum) {
						return null;
					}
				});
				params.gravity = Gravity.BOTTOM;
				params2.gravity = Gravity.TOP;
				addContentView(adsMogoLayoutCode, params);
				addContentView(adsMogoLayoutCode2, params2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds only the bottom banner into adsMogoLayoutCode3. It uses the same News-specific bottom
	 * margin as initMogoAD. Closing this ad sets News.isCloseMoreAd.
	 */
	public void initMogoAD(Activity activity) {
		boolean isOpen = Util.ISOPEN_MOGOAD;
		try {
			if (isOpen) {
				adsMogoLayoutCode3 = new AdsMogoLayout(this,getString(R.string.adsmogoid), 480, 60, true);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
				if (this instanceof News) {
					params.bottomMargin = Utility.heightBottomMenuButton;
				} else {
					params.bottomMargin = 0;
				}
				adsMogoLayoutCode3.setAdsMogoListener(new AdsMogoListener() {

					@Override
					public void onRequestAd(String adsMogoPlatformEnumString) {
					}

					@Override
					public void onReceiveAd(ViewGroup adContentView,
							String adsMogoPlatformEnumString) {
					}

					@Override
					public void onRealClickAd() {
					}

					@Override
					public void onFailedReceiveAd() {
					}

					@Override
					public void onCloseMogoDialog() {
					}

					@Override
					public boolean onCloseAd() {
						News.isCloseMoreAd = true;
						return false;
					}

					@Override
					public void onClickAd(String clickAdFrom) {
					}

					@Override
					public Class getCustomEvemtPlatformAdapterClass(
							AdsMogoCustomEventPlatformEnum customeEventPlatformEnum) {
						return null;
					}
				});
				params.gravity = Gravity.BOTTOM;
				addContentView(adsMogoLayoutCode3, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds only the top banner into adsMogoLayoutCode4, offset by the measured height of the "top"
	 * view on every screen type. Closing it sets News.isCloseMoreAd2. If the layout has no "top"
	 * view, the measure call throws, the catch logs it, and the banner is never added.
	 */
	public void initMogoAD2(Activity activity) {
		boolean isOpen = Util.ISOPEN_MOGOAD;
		try {
			if (isOpen) {
				adsMogoLayoutCode4 = new AdsMogoLayout(this,getString(R.string.adsmogoupid), 480, 60, true);
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
				LinearLayout newsTopLayout = (LinearLayout) viewHashMapObj.get("top");
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				newsTopLayout.measure(w, h);
				int height = newsTopLayout.getMeasuredHeight();
				if (this instanceof News) {
					params2.topMargin = height;
				} else {
					params2.topMargin = height;
				}
				adsMogoLayoutCode4.setAdsMogoListener(new AdsMogoListener() {

					@Override
					public void onRequestAd(String adsMogoPlatformEnumString) {
					}

					@Override
					public void onReceiveAd(ViewGroup adContentView,
							String adsMogoPlatformEnumString) {
					}

					@Override
					public void onRealClickAd() {
					}

					@Override
					public void onFailedReceiveAd() {
					}

					@Override
					public void onCloseMogoDialog() {
					}

					@Override
					public boolean onCloseAd() {
						News.isCloseMoreAd2 = true;
						return false;
					}

					@Override
					public void onClickAd(String clickAdFrom) {
					}

					@Override
					public Class getCustomEvemtPlatformAdapterClass(
							AdsMogoCustomEventPlatformEnum customeEventPlatformEnum) {
						return null;
					}
				});
				params2.gravity = Gravity.TOP;
				addContentView(adsMogoLayoutCode4, params2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

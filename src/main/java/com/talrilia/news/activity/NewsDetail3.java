/*
 * Shows news items one at a time from a list of ids passed in the launching intent, and lets the
 * reader step to the previous or next item with a horizontal fling. getInitBundle reads the id
 * lists, their subtypes and the start position. setViewsProperty calls initView, which wires the
 * views and calls dispatchGetData. That method picks the article path (getNews) or the video path
 * (getVideo) for the item at pos. Requests go through addRequestToRequestCache, and offline paths
 * call setNewsDetailData, which posts a result code to listHandler; all view filling, comment
 * badges, slide-in animation and the refresh page happen there on the main thread. The fields pos,
 * news, isSpecialView, isShowRefresh, isFirstAccess and isLeftScroll are shared by these steps,
 * and the bundle lists must be read before initView triggers the first load.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.adapter.SpecialNewsAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.db.sqlite.MySaveNewsDetailDB;
import com.talrilia.news.db.sqlite.factory.MySaveNewsDetailDBFactory;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.specialnewslistview.SpecialNewsSectionListAdapter;
import com.talrilia.news.util.Filter;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.NewsDetailJavaScriptInterface;
import com.talrilia.news.util.Util;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.xmlpullhandler.DetailPullHandler;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;
import com.talrilia.ui.component.MyRefreshImageView;
import com.talrilia.ui.component.MyZoomTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * NewsDetail3
 * <p/>
 * 新闻详情页3
 */
public class NewsDetail3 extends NewsMenuBasicActivity implements View.OnTouchListener, View.OnClickListener {

    /* 覆盖新闻详情动画层 */
    private RelativeLayout mContainer;

    /* 刚刚过的新闻右翻动画 */
    private Animation rightOut;

    /* 刚刚进入的新闻左翻动画 */
    private Animation rightIn;

    /* 刚刚过的新闻左翻动画 */
    private Animation leftOut;

    /* 刚刚进入的新闻右翻动画 */
    private Animation leftIn;

    /* 专题新闻列表项 */
    private ListView specialNewsListView;

    /* 新闻正文 */
    private LinearLayout newsview;

    /* 新闻 */
    public NewsEntity news;
    /**
     * bitmap holds the video thumbnail taken from storage or from the loader's cache, newBitmap
     * holds the last result of addMarkToImageMap, and cachedImage holds what the loader returned
     * at once; clearData recycles all three.
     */
    private Bitmap bitmap, newBitmap, cachedImage;

    /**
     * Result codes that listHandler understands. Besides these named ones, 0 means a network
     * failure, 2 a data failure, 6 a retry, 7 a title size change, 8 showing the ad and 10 adding
     * one to the comment badge.
     */
    public static final int NEWSDETAIL_SUCCESS = 0x01;
    /* 专题新闻列表 */
    public static final int SPECIALNEWSLIST_SUCCESS = 0x05;
    /* 视频新闻详情获取成功 */
    public static final int VIDEONEWSDETAIL_SUCCESS = 0x03;

    /* 新闻列表 */
    public ArrayList<String> newsMirror;

    /**
     * Kept parallel to newsMirror and indexed by pos. A subtype of "4" sends that item down the
     * video path in dispatchGetData, onClick and the share methods.
     */
    public ArrayList<String> newsMirrorSubtype;
    /**
     * Urls parallel to newsMirror, read from the "mirrorurl" bundle key.
     */
    public ArrayList<String> newsMirrorurl;

    /* 新闻标题 */
    private TextView newstitle;

    /* 新闻媒体来源 */
    private TextView newsmedia;

    /* 新闻正文 */
    private MyZoomTextView newstext;
    /**
     * Plain copy of the body text, shown instead of newstext while copy mode is on so that the
     * text can be selected.
     */
    private TextView newstextet;

    /* 新闻发表时间 */
    private TextView newstime;

    /**
     * Renders the article from an asset page that pulls its data and its style through the
     * JavaScript interface registered as "news_detail".
     */
    private WebView newstext_web;

    /* 当前新闻位置 */
    private int pos;

    /**
     * Created in setViewsProperty and cleared and nulled in clearData, so the video case in
     * listHandler relies on it existing while the activity is alive.
     */
    public BasicImageLoader imageLoader;

    /**
     * Static, so the value is shared by every instance of this screen. Each successful load resets
     * it to "0" and then stores the raw count string when the count is positive.
     */
    public static String commentcount = "0";

    /* 标记当前是新闻详情/专题新闻 */
    private boolean isSpecialView;

    /* 新闻详情布局 */
    private RelativeLayout newsdetaill;
    /**
     * These layouts and dividers are recoloured by nightModeScene, dayModeScene and onDestroy.
     */
    private RelativeLayout newsdetaillayout;
    private ImageView divider;
    private ImageView divider1;
    private LinearLayout timelayout;

    /* 新闻图片，视频新闻点击后播放 */
    private ImageView img;

    /**
     * imgWidth is 90% of the screen width and imgHeight is three quarters of that. For example, a
     * 720 px screen gives 648 x 486. Both set the image bounds and the size suffix of the
     * thumbnail url.
     */
    private static int imgWidth;
    private static int imgHeight;

    /* 进入详情页的来源类型 */
    private static int activityType;

    /**
     * currentnews_pid is the channel id from the bundle. news_pid (static) is the id of the item
     * last requested; onResume and the QQ and WeiXin shares use it.
     */
    private String currentnews_pid;
    private static String news_pid;

    /**
     * Chooses the save button icon when SAVEDBTN is handled. getNews sets it from the local
     * database and MySaveNewsUtils.
     */
    private boolean isSaved = false;
    private boolean isSaving = false;

    // 是否允许横向滑动切换新闻
    private boolean isFlingcolumn = false;

    // 用于判断是否允许横向滑动切换新闻的时间记录
    private long time1;

    /**
     * Paired with time1 in onScroll: horizontal flings are enabled only when time2 minus time1 is
     * at least ten seconds.
     */
    private long time2;

    private long scrollTime;

    // 主要记载初始化页面加载的数据
    private String news_id, news_subtype, url;

    /**
     * Passed to the JavaScript interface when initView builds it, so getInitBundle must have
     * filled it by then; until it does, it is the empty string.
     */
    private String top = "";

    /**
     * Chooses between the flat-list click path and onClickSpecialNewsItem in
     * specialItemClickListener. Because it is final and false, the flat path is the one taken.
     */
    private final boolean isNeedSpecialNewsSectionList = false;

    /* 是否属于向左的滑动 */
    private boolean isLeftScroll = true;

    /**
     * The first call to startNextAnim only clears this flag and plays nothing. Every later load,
     * and any retry after a failure, plays a slide-in.
     */
    private boolean isFirstAccess = true;

    /* 收藏按钮状态刷新 */
    public static final int SAVEDBTN = 0x09;

    /**
     * setLocalNewsData replaces this list as a whole. SPECIALNEWSLIST_SUCCESS and onResume then
     * push it into specialNewsAdapter.
     */
    public ArrayList<NewsList> specialnewslist = new ArrayList<NewsList>();

    /**
     * Ids of the special-topic items in list order. They are passed with their subtypes and urls
     * to NewsSpecial, which opens them at the tapped index.
     */
    public ArrayList<String> specialNewsMirror;

    /**
     * Subtypes and urls kept at the same indexes as specialNewsMirror; setLocalNewsData fills all
     * three in one loop.
     */
    public ArrayList<String> specialNewsMirrorSubtype;
    public ArrayList<String> specialNewsMirrorurl;

    /* 专题新闻列表项adapter */
    private SpecialNewsAdapter specialNewsAdapter;

    /* 专题新闻分区适配器 */
    private SpecialNewsSectionListAdapter specialNewsSectionAdapter;

    /* 新闻总数 */
    private int totalSize;

    /**
     * Created lazily on the first getNews call and then reused for every lookup by news id.
     */
    public MySaveNewsDetailDB newsDetailDB;

    /**
     * Static flag that skips scheduling the ad on the first onResume after setViewsProperty.
     * onPause clears it, so every later resume schedules the ad message.
     */
    private static boolean isFirstInit = false;

    /* 更多新闻中是否有离线数据 */
    private boolean isHaveOffDataInNewsMore = false;

    /* 刷新页面 */
    private LinearLayout refreshLayout;
    /**
     * Receives listHandler in initView, so it can post to the same queue as the load results.
     */
    private MyRefreshImageView refreshView;

    // ***************广告图片部分*****************//
    private ImageButton adBanner;
    /**
     * Hides the banner and its close button, and sets the static closead so that later instances
     * also skip the banner in setViewsProperty.
     */
    private View.OnClickListener closeadbannerl = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closead = true;
            closeadbanner.setVisibility(View.GONE);
            adBanner.setVisibility(View.GONE);
        }
    };
    private ImageButton closeadbanner;

    /**
     * Static, so once the user closes the banner it stays hidden for as long as the class stays
     * loaded.
     */
    public static boolean closead = false;

    /**
     * Opens the ad link taken from News.adbannerurl in an ACTION_VIEW intent, or shows a toast
     * when there is no network.
     */
    private View.OnClickListener getMoreData = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Util.isNetWork is a shared global, so it is refreshed here before being read, and
            // any other reader also sees the current state.
            if (Utility.CheckNetwork(getApplicationContext())) {
                Util.isNetWork = true;
            } else {
                Util.isNetWork = false;
            }
            // 判断有无网络
            if (!Util.isNetWork) {
                Toast.makeText(NewsDetail3.this, "无网络连接，请检查网络配置", Toast.LENGTH_SHORT).show();
            } else {
                // 跳转动作
                String url = News.adbannerurl;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    };

    /**
     * Every load result and UI update is funnelled through this handler, so views are only touched
     * on the main thread, in the order the messages were posted.
     */
    Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes 8, SAVEDBTN and 10 are not load outcomes. They must not close the progress
            // dialog or start the slide-in that ends a page change.
            if (msg.what != 8 && msg.what != SAVEDBTN && msg.what != 10) {
                closeDialog(0);
                startNextAnim();
            }

            switch (msg.what) {
                case 0:
                    // Load failed for lack of network: the content is hidden and the refresh page
                    // is shown, and a tap on it posts message 6.
                    showToast(0);
                    newsview.setVisibility(View.INVISIBLE);
                    showRefreashPage();
                    break;

                case NEWSDETAIL_SUCCESS:
                    // 重置评论数
                    commentcount = "0";
                    img.setClickable(false);
                    // The scroll reset is posted so that it runs after the views are laid out with
                    // the new text, rather than against the old content.
                    newsview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsview.scrollTo(0, 0);
                        }
                    });

                    // 显示评论数
                    try {
                        // Integer.valueOf throws on a non-numeric count. The catch then
                        // clears the badge. Counts above 99 are shown as "99+", for
                        // example "150" becomes "99+", while commentcount keeps the full string.
                        if (news != null && news.getCommentcount() != null
                                && !news.getCommentcount().equals("")
                                && Integer.valueOf(news.getCommentcount()) > 0) {
                            commentcount = news.getCommentcount();
                            if (Integer.valueOf(news.getCommentcount()) > 99) {
                                replynum.setText("99+");
                            } else {
                                replynum.setText(news.getCommentcount());
                            }

                            replynum.setVisibility(View.VISIBLE);
                        } else {
                            replynum.setText("");

                            replynum.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        replynum.setText("");
                        replynum.setVisibility(View.INVISIBLE);
                    }

                    mContainer.setVisibility(View.VISIBLE);
                    newsview.setVisibility(View.VISIBLE);

                    // Title and body pass through Filter.htmlFilter. Both body views get the same
                    // text, so switching copy mode on or off shows the same content.
                    newstitle.setText(Filter.htmlFilter(news.getTitle()));
                    newstime.setText(news.getCreatetime());
                    newsmedia.setText("作者：" + news.getMedia());
                    newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
                    newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");

                    refreshLayout.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);

                    // The asset page reads the entity and the style from the interface while it
                    // loads, so both must be set before loadUrl below.
                    ndJsInterface.setNewsEntity(news);
                    // 夜间模式
                    if (Utility.DAYNIGHT_MODE == -1) {
                        ndJsInterface.setCssStyle("night");
                    } else {
                        ndJsInterface.setCssStyle("");
                    }
                    newstext_web.loadUrl("file:///android_asset/test.html");

                    // Pops a position toast such as "3/10" once the item is on screen.
                    showNewsIndex();

                    break;

                case 2:
                    // Data arrived but could not be used: shows a data error toast and hides the
                    // content.
                    showToast(1);
                    newsview.setVisibility(View.INVISIBLE);
                    break;

                case VIDEONEWSDETAIL_SUCCESS:
                    // 重置评论数
                    commentcount = "0";

                    // Unlike the article case, the scroll reset here is not posted but applied at
                    // once.
                    newsview.scrollTo(0, 0);
                    newsview.setVisibility(View.VISIBLE);
                    newstitle.setText(Filter.htmlFilter(news.getTitle()));
                    newstime.setText(news.getCreatetime());
                    newsmedia.setText("来源：" + news.getMedia());
                    newstext.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
                    newstextet.setText(Filter.htmlFilter(news.getContent()) + "\n\n");
                    mContainer.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);

                    // 显示评论数
                    try {
                        if (news != null && news.getCommentcount() != null
                                && !news.getCommentcount().equals("")
                                && Integer.valueOf(news.getCommentcount()) > 0) {
                            commentcount = news.getCommentcount();
                            if (Integer.valueOf(news.getCommentcount()) > 99) {
                                replynum.setText("99+");
                            } else {
                                replynum.setText(news.getCommentcount());
                            }

                            replynum.setVisibility(View.VISIBLE);
                        } else {
                            replynum.setText("");

                            replynum.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        replynum.setText("");
                        replynum.setVisibility(View.INVISIBLE);
                    }

                    // The image field can hold several addresses separated by "|". Only the first
                    // is used to build the network url below.
                    if (news.getImg() != null && !"".equals(news.getImg())) {
                        bitmap = FileUtils.getBitmapFile(news.getImg(), imgHeight);
                        img.setImageResource(R.drawable.newsdetaildefaultbg);
                        img.setVisibility(View.VISIBLE);
                        // sdcard中没有新闻图片时从网络加载
                        if (bitmap == null) {
                            String[] imgdata = news.getImg().split("\\|");
                            String imgUrl = imgdata[0].replace("http://",
                                    "http://minimg.news.example/");
                            imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf(".")) + "_" + imgWidth
                                    + "x" + imgHeight + imgUrl.substring(imgUrl.lastIndexOf("."));
                            // The tag records the url this view now expects, so a late callback
                            // for an item the user already left is ignored by the equality check
                            // below.
                            img.setTag(imgUrl);
                            // The loader may hand back a cached bitmap at once; otherwise the
                            // callback later sets the image itself, with the play mark, or the
                            // default background.
                            cachedImage = imageLoader.loadNewsDetailBitmap(imgUrl,
                                    new BasicImageLoader.ImageCallback() {
                                        @Override
                                        public void imageLoaded(Bitmap imageBitmap, String imageUrl) {

                                            if (imageUrl.equals(String.valueOf(img.getTag()))) {
                                                if (imageBitmap != null) {
                                                    try {
                                                        img.setImageBitmap(addMarkToImageMap(
                                                                imageBitmap, 0, 0));
                                                    } catch (Exception e) {
                                                        img.setImageResource(R.drawable.newsdetaildefaultbg);
                                                    }
                                                } else {
                                                    img.setImageResource(R.drawable.newsdetaildefaultbg);
                                                }
                                            }
                                        }
                                    });
                            if (cachedImage != null) {
                                bitmap = cachedImage;
                            }
                            LogUtils.d("recycle", "get bitmap from url" + imgHeight);
                        } else {
                            LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight);
                        }
                        // A bitmap found on storage or in the loader cache gets the play icon
                        // drawn on it now. If drawing fails, the default background stays.
                        if (bitmap != null) {
                            try {
                                img.setImageBitmap(addMarkToImageMap(bitmap, 0, 0));
                            } catch (Exception e) {
                                img.setImageResource(R.drawable.newsdetaildefaultbg);
                            }
                        }
                    } else {
                        img.setVisibility(View.GONE);
                    }

                    showNewsIndex();
                    break;

                // Creates the adapter the first time; later loads only swap in the new data and
                // refresh it, so the list keeps its adapter.
                case SPECIALNEWSLIST_SUCCESS:
                    // 重置评论数
                    commentcount = "0";
                    // adapter为空时创建，否则刷新数据
                    if (specialNewsAdapter == null) {
                        specialNewsAdapter = new SpecialNewsAdapter(NewsDetail3.this,
                                specialnewslist, specialNewsListView);
                        specialNewsListView.setAdapter(specialNewsAdapter);
                    } else {
                        specialNewsAdapter.isShowDefaultImg = false;
                        specialNewsAdapter.refreshData(specialnewslist);
                        specialNewsAdapter.notifyDataSetChanged();
                    }

                    // 设置专题界面加载布局
                    refreshLayout.setVisibility(View.GONE);
                    specialNewsListView.setVisibility(View.VISIBLE);

                    showNewsIndex();
                    break;

                case 6:
                    // Retry request (a tap on the refresh page): reload if the network is up;
                    // otherwise stop the slide-in and keep the refresh page marked as shown.
                    if (Utility.CheckNetwork(NewsDetail3.this)) {
                        refreashCurrentPage();
                    } else {
                        mContainer.clearAnimation();
                        isShowRefresh = true;
                        ToastBasic.showToast(R.string.net_error);
                    }
                    break;

                case 7:
                    // Rescales the title and calls the page's font function after a font size
                    // change.
                    changeTitleSize();
                    break;

                case 8:
                    // Posted with a ten second delay from onResume.
                    showAD();
                    break;

                // When saved, both modes show the same saved icon; only the unsaved icon differs
                // between night and day mode.
                case SAVEDBTN:// 根据收藏状态更新收藏按钮
                    if (Utility.DAYNIGHT_MODE == -1) {
                        if (isSaved) {
                            save.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.saved));
                        } else {
                            save.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.yj_save));
                        }
                    } else {
                        if (isSaved) {
                            save.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.saved));
                        } else {
                            save.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.save));
                        }
                    }

                    break;

                case 10:
                    // Adds one to the shown comment count after a posted comment. For example, "5"
                    // becomes "6" and a blank badge becomes "1". "99+" fails to parse, so the
                    // catch leaves the badge unchanged. commentcount itself is not updated here.
                    try {
                        String num = replynum.getText().toString().trim();
                        int currentCommentNum = 0;
                        if ("".equalsIgnoreCase(num)) {
                            currentCommentNum = 1;
                        } else {
                            currentCommentNum = Integer.valueOf(num).intValue() + 1;
                        }
                        if (currentCommentNum != 0) {
                            replynum.setText(String.valueOf(currentCommentNum));
                            replynum.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }

            // Passed on to the base Handler after the switch.
            super.handleMessage(msg);
        }
    };

    /**
     * Holds the entity and CSS style that the asset page reads. initView builds it with top and
     * currentnews_pid.
     */
    private NewsDetailJavaScriptInterface ndJsInterface;

    /**
     * Set to null while copy mode is on, so dispatchTouchEvent skips gesture handling and text
     * selection gets the touches.
     */
    private GestureDetector mGestureDetector;
    /**
     * True while the refresh page is shown. It makes taps retry, blocks the QQ, WeiXin and Weibo
     * shares, and is cleared when the page is hidden.
     */
    private boolean isShowRefresh = false;

    /**
     * Resets copy mode and the comment count, marks the first init, and builds the views. initView
     * also starts the first load. The image loader is created after that; the video branch of
     * listHandler reads it only when a message is handled, which is after this method has run.
     */
    @Override
    public void setViewsProperty() {

        super.setViewsProperty();
        MyZoomTextView.flag = false;
        commentcount = "";
        isFirstInit = true;
        initView();

        // 创建一个图像加载器
        imageLoader = new BasicImageLoader();

        // ***************广告图片布局部分*****************//
        adBanner = (ImageButton) viewHashMapObj.get("adbanner");
        closeadbanner = (ImageButton) viewHashMapObj.get("closeadbanner");
        closeadbanner.setOnClickListener(closeadbannerl);
        adBanner.setOnClickListener(getMoreData);
        // The banner shows only when an ad image is loaded and the user has not closed it in this
        // process.
        if (News.adbanner != null && !closead) {
            adBanner.setImageBitmap(News.adbanner);
            adBanner.setVisibility(View.VISIBLE);
            closeadbanner.setVisibility(View.VISIBLE);
        } else {
            adBanner.setVisibility(View.GONE);
            closeadbanner.setVisibility(View.GONE);
        }

    }

    /**
     * 是否需要显示广告
     */
    private boolean isNeedAd = true;

    /**
     * Reads the start item, the channel and the three parallel id, subtype and url lists. It must
     * run before initView, because dispatchGetData indexes newsMirrorSubtype and newsMirror with
     * pos.
     */
    @Override
    public void getInitBundle() {
        // 获取Bundle
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // 获得新闻ID和新闻滚动条位置

            news_id = bundle.getString("id");
            news_subtype = bundle.getString("subtype");
            url = bundle.getString("url");
            currentnews_pid = bundle.getString("pid");
            pos = bundle.getInt("pos");

            // Type 2 disables the ad and blocks offline paging. Type 3 allows offline paging only
            // when the channel has an offline list.
            activityType = bundle.getInt("type");
            // 类型为2时不加载广告
            if (2 == activityType) {
                isNeedAd = false;
            }

            // 获得新闻列表
            newsMirror = bundle.getStringArrayList("mirror");
            newsMirrorSubtype = bundle.getStringArrayList("mirrorsubtype");
            newsMirrorurl = bundle.getStringArrayList("mirrorurl");
            // This log line calls isHaveOfflineData, which reads the offline list file once more.
            LogUtils.e("是否有离线数据", currentnews_pid + "----------" + isHaveOfflineData());

            top = bundle.getString("top");

            // totalSize is the denominator of the position toast shown by showNewsIndex.
            totalSize = newsMirror.size();
            // 类型为3时判断是否有离线数据
            if (3 == activityType) {
                isHaveOffDataInNewsMore = isHaveOfflineData();
            }

        }
    }

    private void initView() {

        newsdetaill = (RelativeLayout) viewHashMapObj.get("newsdetaill");
        newsdetaillayout = (RelativeLayout) viewHashMapObj.get("newsdetaillayout");
        divider = (ImageView) viewHashMapObj.get("divider");
        divider1 = (ImageView) viewHashMapObj.get("divider1");
        timelayout = (LinearLayout) viewHashMapObj.get("timelayout");

        // 初始化动画
        leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
        leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
        rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
        rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
        leftOut.setFillAfter(true);
        leftIn.setFillAfter(true);
        rightIn.setFillAfter(true);
        rightOut.setFillAfter(true);

        mContainer = (RelativeLayout) viewHashMapObj.get("view_container");
        // Touches on the container go to onTouch, which passes them on to the base class.
        mContainer.setOnTouchListener(this);

        // 专题新闻
        specialNewsListView = (ListView) viewHashMapObj.get("specialnewslistview");
        specialNewsListView.setOnItemClickListener(specialItemClickListener);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // 新闻详情
        newsview = (LinearLayout) viewHashMapObj.get("newsview");
        newstitle = (TextView) viewHashMapObj.get("newstitle");
        newstime = (TextView) viewHashMapObj.get("newstime");
        newsmedia = (TextView) viewHashMapObj.get("newsmedia");

        share = (ImageView) viewHashMapObj.get("share");
        share.setOnClickListener(this);
        share2 = (ImageView) viewHashMapObj.get("share2");
        share2.setOnClickListener(this);
        save = (ImageView) viewHashMapObj.get("save");
        save.setOnClickListener(this);
        // The save and reply buttons start hidden; the comment count badge stays hidden until a
        // load with a positive count.
        save.setVisibility(View.GONE);

        reply = (ImageView) viewHashMapObj.get("reply");
        reply.setVisibility(View.INVISIBLE);
        replynum = (Button) viewHashMapObj.get("replynum");
        replynum.setVisibility(View.GONE);

        // Pins the second share button to the parent's right edge.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) share2.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");

        refreshView = (MyRefreshImageView) viewHashMapObj.get("self_refresh_view");
        refreshView.setVisibility(View.VISIBLE);

        refreshView.setHandler(listHandler);
        refreshView.setImageResource(R.drawable.load_error_news);

        newstext = (MyZoomTextView) viewHashMapObj.get("newstext");
        newstextet = (TextView) viewHashMapObj.get("newstextet");
        newstext.initView(this, 1.0f);

        newstext_web = (WebView) viewHashMapObj.get("newstext_web");
        // GBK is the fallback encoding for the page content, and LOAD_NO_CACHE makes the template
        // load fresh each time.
        newstext_web.getSettings().setDefaultTextEncodingName("GBK");

        newstext_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        newstext_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newstext_web.getSettings().setJavaScriptEnabled(true);

        ndJsInterface = new NewsDetailJavaScriptInterface(NewsDetail3.this, top, currentnews_pid);
        // The asset page reaches the interface under the name "news_detail"; changeTitleSize also
        // calls changeFontSize inside the page.
        newstext_web.addJavascriptInterface(ndJsInterface, "news_detail");
        newstext_web.setVerticalScrollBarEnabled(false);

        // Turns a JavaScript alert in the page into a dialog that cannot be dismissed. The page
        // stays blocked until the OK button calls result.confirm, and returning true tells the
        // WebView the alert was handled.
        newstext_web.setWebChromeClient(new WebChromeClient() {
            // 处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                final AlertDialog.Builder b2 = new AlertDialog.Builder(NewsDetail3.this)
                        .setTitle("提示").setMessage(message)
                        .setPositiveButton("ok", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b2.setCancelable(false);
                b2.create();
                b2.show();
                return true;
            }
        });

        img = (ImageView) viewHashMapObj.get("img");
        img.setOnClickListener(this);

        // Example: screenWidth 480 gives imgWidth 432 and imgHeight 324. Because the fields are
        // static, every instance sees the latest values.
        imgWidth = (int) (Utility.screenWidth * 0.9);
        imgHeight = (int) (imgWidth * 0.75);
        img.setAdjustViewBounds(true);
        img.setMaxWidth(imgWidth);
        img.setMaxHeight(imgHeight);

        LogUtils.d("log", "subtype" + news_subtype);

        // The detector turns touches from dispatchTouchEvent into fling, scroll and tap callbacks
        // in GestureScrollListener.
        mGestureDetector = new GestureDetector(getApplicationContext(), new GestureScrollListener());

        // 处理数据逻辑
        dispatchGetData();

        // API 11以上支持文字选择复制
        if (Utility.SDKVERSION > 11) {
            newstextet.setTextIsSelectable(true);
        }

    }

    /**
     * 确定标题字体的实际大小
     */
    private void doAdaptiveTitle() {
        // Base title sizes depend on screen width, and a large font setting adds 3 to the title
        // and 1 to the subtitle. For example, a 480 px screen with font size 28 gives 23 and 16.
        // The bases are set again on every call, so repeated calls from onResume do not pile up.
        if (Utility.screenWidth <= 320) {
            TITLE_SIZE = 20;
            SUB_TITLE_SIZE = 15;
            newstitle.setPadding(15, 10, 15, 0);
        } else if (Utility.screenWidth >= 720) {
            TITLE_SIZE = 18;
            SUB_TITLE_SIZE = 13;
            newstitle.setPadding(15, 10, 15, 0);
        } else {
            TITLE_SIZE = 20;
            SUB_TITLE_SIZE = 15;
            newstitle.setPadding(15, 15, 15, 0);
        }
        // Font sizes other than 12, 16, 20 and 28 keep the isBigTitle value from before.
        switch (Util.fontSize) {
            case 12:
            case 16:
                isBigTitle = false;
                break;
            case 20:
            case 28:
                isBigTitle = true;
                break;
            default:
                break;
        }
        if (isBigTitle) {
            TITLE_SIZE += 3;
            SUB_TITLE_SIZE += 1;
        }

        newstitle.setTextSize(TITLE_SIZE);
        newstime.setTextSize(SUB_TITLE_SIZE);
        newsmedia.setTextSize(SUB_TITLE_SIZE);
    }

    /**
     * 显示前一条新闻
     **/
    public void showPreNews() {
        // With no network, type 2 always refuses and type 3 refuses unless the channel has offline
        // data. Other types go on and rely on the offline file or the database copy.
        if (!CheckNetwork()) {
            if (2 == activityType
                    || (3 == activityType && !isHaveOffDataInNewsMore)) {

                ToastBasic.showToast(R.string.net_error);
                return;
            }

        }
        if (pos > 0) {
            pos--;
            // Marks a move back, so the following slide-in uses leftIn.
            isLeftScroll = false;
            // 添加动画
            rightOut.setDuration(500);
            // The special list is scrolled back to its top and swapped for the article view, with
            // no exit animation.
            if (isSpecialView) {
                specialNewsListView.post(new Runnable() {

                    @Override
                    public void run() {
                        specialNewsListView.setSelection(0);
                    }
                });
                specialNewsListView.setVisibility(View.INVISIBLE);
                newsview.setVisibility(View.VISIBLE);
            } else {
                mContainer.startAnimation(rightOut);
            }
            dispatchGetData();
        } else {
            showToast(3);
        }

    }

    /**
     * 需要设置点击事件的控件
     */
    @Override
    public String SetViewOnClickListener() {
        // Adds the banner and its close button to the ids that get click listeners.
        return "closeadbanner,adbanner," + super.SetViewOnClickListener();

    }

    /**
     * 获取并显示新闻详情
     */
    public void getNews(String news_pid2) {
        Util.isNetWork = CheckNetwork();
        // news_pid is recorded and written to preferences before the lookup, so later resumes and
        // shares refer to this item.
        news_pid = news_pid2;

        SharedPreferencesManager.writeSharedPreferences3(this, news_pid);

        if (newsDetailDB == null) {
            newsDetailDB = new MySaveNewsDetailDBFactory().createIntance(this);
        }
        // A row in the saved-news database means the item was saved once; its fields are copied
        // into a fresh entity, with the subtitle column holding the comment count.
        BaseEntity dbentity = newsDetailDB.queryByNewsID(news_pid);
        if (null != dbentity) {
            isSaved = true;
            NewsDetailDBEntitiy newsDetailDBEntity = (NewsDetailDBEntitiy) dbentity;
            news = new NewsEntity();
            news.setId(newsDetailDBEntity.getNewsID());
            news.setContent(newsDetailDBEntity.getContent());
            news.setCreatetime(newsDetailDBEntity.getDate());
            news.setImg(newsDetailDBEntity.getPicture());
            news.setMedia(newsDetailDBEntity.getMedia());
            news.setMvideourl(newsDetailDBEntity.getMvideo());
            news.setTitle(newsDetailDBEntity.getTitle());
            news.setUrl(newsDetailDBEntity.getUrl());
            news.setCommentcount(newsDetailDBEntity.getSubtitle());
            // The database row alone does not decide the icon: MySaveNewsUtils gives the final
            // saved state.
            if (MySaveNewsUtils.isSavedNews(this, news.getId())) {
                isSaved = true;
            } else {
                isSaved = false;
            }

            Message m = new Message();
            m.what = SAVEDBTN;
            listHandler.sendMessage(m);
            // Online, a fresh detail request is queued under the progress dialog, even when a
            // saved copy exists.
            if (Util.isNetWork) {
                showDialog(0);
                if (isSpecialView) {
                    newsview.setVisibility(View.GONE);
                }
                ActivityRequestContext contxt = SystemRequestCommand
                        .getNews2DetailRequestContext(
                                R.string.NEWS_COMMAND_NEWSDETAIL2, news_pid);

                addRequestToRequestCache(contxt);
            } else {// 无网络时读取离线数据，没有则显示收藏的新闻
                // Offline, an offline file takes priority over the database copy.
                String result = FileUtils
                        .readOfflineDetailFile(news_pid);
                // An empty or missing offline file shows the copy from the DB above. A file that does
                // not parse posts message 0, which shows the network-error toast and the refresh page.
                if (result != null && result.length() > 0) {

                    DetailPullHandler pullHandler = new DetailPullHandler();
                    news = pullHandler.parse(result);
                    if (news == null) {
                        setNewsDetailData(0);
                    } else {
                        LogUtils.d("rdata1", news.getContent());
                        LogUtils.d("rdata", "新闻详文------");
                        setNewsDetailData(
                                NewsDetail3.NEWSDETAIL_SUCCESS);
                    }
                } else {
                    ToastBasic.showToast(R.string.net_error);
                    setNewsDetailData(NEWSDETAIL_SUCCESS);
                }

            }

        } else {// 未收藏
            isSaved = false;
            Message m = new Message();
            m.what = SAVEDBTN;
            listHandler.sendMessage(m);
            // Unsaved item with no network: only the offline file can supply content.
            if (!Util.isNetWork) {
                // 从离线目录取新闻详情，并显示
                String result = FileUtils.readOfflineDetailFile(news_pid);
                if (result != null && result.length() > 0) {

                    DetailPullHandler pullHandler = new DetailPullHandler();
                    news = pullHandler.parse(result);
                    if (news == null) {
                        setNewsDetailData(0);
                    } else {
                        LogUtils.d("rdata1", news.getContent());
                        LogUtils.d("rdata", "新闻详文------");
                        setNewsDetailData(
                                NewsDetail3.NEWSDETAIL_SUCCESS);
                    }
                } else {
                    // No offline file either: plays the slide-in and shows the refresh page with
                    // the article error image.
                    startNextAnim();
                    ToastBasic.showToast(R.string.net_error);
                    refreshView
                            .setImageResource(R.drawable.load_error_news);
                    refreshView
                            .setVisibility(View.VISIBLE);
                    showRefreashPage();
                }

            } else {

                // In special view, the article layout is hidden while the request is pending.
                showDialog(0);
                if (isSpecialView) {
                    newsview.setVisibility(View.GONE);
                }
                ActivityRequestContext contxt = SystemRequestCommand
                        .getNews2DetailRequestContext(
                                R.string.NEWS_COMMAND_NEWSDETAIL2, news_pid);

                addRequestToRequestCache(contxt);
            }

        }
    }

    /**
     * 显示视频新闻
     */
    public void getVideo(String news_pid2) {
        // Video details are fetched only online. The offline branch shows the video error image
        // instead, and the retry path reloads later.
        Util.isNetWork = CheckNetwork();

        if (Util.isNetWork) {
            showDialog(0);

            // news_pid moves to the video item only when a request is made.
            news_pid = news_pid2;
            ActivityRequestContext contxt = SystemRequestCommand
                    .getNewsDetailRequestContext(
                            R.string.NEWS_COMMAND_VIDEONEWSDETAIL, news_pid);
            addRequestToRequestCache(contxt);
        } else {
            startNextAnim();
            ToastBasic.showToast(R.string.net_error);
            refreshView.setImageResource(R.drawable.load_error_video);
            showRefreashPage();
        }

    }

    /*
     * 获取专题新闻列表
     */
    public void getSpecialNewsList(String pid) {
        // Offline, the saved list is loaded and isSpecialView is left unchanged. The online branch
        // sets it before requesting.
        Util.isNetWork = CheckNetwork();

        if (!Util.isNetWork) {
            SharedPreferencesManager.writeSharedPreferences3(this, pid);
            setLocalNewsData(pid);
        } else {
            showDialog(0);
            news_pid = pid;
            isSpecialView = true;
            SharedPreferencesManager.writeSharedPreferences3(this, news_pid);
            ActivityRequestContext contxt = SystemRequestCommand
                    .getSpecialNewsListRequestContext(
                            R.string.NEWS_COMMAND_SPECIALNEWSLIST, news_pid,
                            "480");
            addRequestToRequestCache(contxt);
        }

    }

    // 读取本地存储的专题新闻列表数据
    private void setLocalNewsData(String newspid) {
        // Reads the saved list for this id. A missing or empty file ends on the refresh page with
        // the topic error image.
        String result = FileUtils.readOfflineNewsListFile(newspid + "", "-1");
        LogUtils.d("offline1", "news_pid" + newspid + "result:" + result);
        if (result != null && result.length() > 0) {
            // Converts the string with the platform default charset for XmlPullHandler.
            InputStream dataStream = new ByteArrayInputStream(result.getBytes());
            refreshView.setVisibility(View.GONE);

            XmlPullHandler pullHandler = new XmlPullHandler();
            specialnewslist = pullHandler.parse(dataStream);
            if (specialNewsMirror == null) {
                specialNewsMirror = new ArrayList<String>();
            } else {
                specialNewsMirror.clear();
            }
            if (specialNewsMirrorSubtype == null) {
                specialNewsMirrorSubtype = new ArrayList<String>();
            } else {
                specialNewsMirrorSubtype.clear();
            }
            if (specialNewsMirrorurl == null) {
                specialNewsMirrorurl = new ArrayList<String>();
            } else {
                specialNewsMirrorurl.clear();
            }
            // Fills the three parallel lists in the same order as specialnewslist, so index i
            // refers to the same item in each.
            for (NewsList data : specialnewslist) {
                HashMap<String, Object> news = new HashMap<String, Object>();
                news.put("id", data.getId());
                news.put("title", data.getTitle());
                news.put("time", data.getTime());
                specialNewsMirror.add(data.getId());
                specialNewsMirrorSubtype.add(data.getSubtype());
                specialNewsMirrorurl.add(data.getUrl());
            }
            setNewsDetailData(NewsDetail3.SPECIALNEWSLIST_SUCCESS);
        } else { // 提示刷新
            startNextAnim();
            ToastBasic.showToast(R.string.net_error);
            refreshView.setImageResource(R.drawable.load_error_zhuanti);
            refreshView.setVisibility(View.VISIBLE);
            showRefreashPage();
        }
    }

    /**
     * 当前频道是否有离线数据
     */
    private boolean isHaveOfflineData() {
        // Looks for the channel's offline news list; a non-empty file counts as offline data.
        String result = FileUtils.readOfflineNewsListFile(currentnews_pid, "0");
        return result != null && result.length() > 0;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        Intent nextIntent;
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

            case R.id.copy:
                // Copy mode toggles between the zoomable view and the selectable plain view. The
                // static MyZoomTextView.flag records which one is active.
                newstextet.setTextSize(Util.fontSize);

                // Leaving copy mode restores the zoom view, builds a fresh gesture detector and
                // hides the keyboard.
                if (MyZoomTextView.flag) {
                    newstext.setVisibility(View.VISIBLE);
                    newstextet.setVisibility(View.GONE);
                    // 设置全局变量为false
                    MyZoomTextView.flag = false;
                    // 重新创建手势检测
                    mGestureDetector = new GestureDetector(getApplicationContext(),
                            new GestureScrollListener());
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(newstextet.getWindowToken(), 0);
                    ToastBasic.showToast("已取消复制状态");
                } else {
                    ToastBasic.showToast("长按屏幕，选中文本复制");
                    // Entering copy mode nulls the detector, so neither flings nor taps are
                    // handled until copy mode ends.
                    newstext.setVisibility(View.GONE);
                    newstextet.setVisibility(View.VISIBLE);
                    // 设置全局变量为true
                    MyZoomTextView.flag = true;
                    // 复制状态下禁用手势
                    mGestureDetector = null;

                }

                break;

            case R.id.share:
            case R.id.share2:
                // Both share buttons open the same share menu, given the id of the tapped view.
                showContextMenu(v.getId());
                break;

            case R.id.img:

                String imgUrl2 = null;

                // 视频新闻点击图片播放视频
                if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {

                    if (!CheckNetwork()) {

                        ToastBasic.showToast(R.string.net_error);

                        return;
                    }
                    nextIntent = new Intent();

                    nextIntent.setClass(this, Video.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 200);
                    bundle.putString("videourl", news.getMvideourl());
                    nextIntent.putExtras(bundle);
                    startActivity(nextIntent);
                } else {
                    imgUrl2 = news.getImg();

                    nextIntent = new Intent(this, NewsPhotoDetail.class);
                    String[] urls = new String[]{imgUrl2};
                    nextIntent.putExtra("childUrls", urls);
                    startActivity(nextIntent);
                }
                break;

            default:
                break;

        }
    }

    /**
     * 显示下一条新闻
     */
    public void showNextNews() {
        if (!CheckNetwork()) {

            if (2 == activityType
                    || (3 == activityType && !isHaveOffDataInNewsMore)) {

                ToastBasic.showToast(R.string.net_error);
                return;
            }

        }

        // Moves forward only while a later id exists; at the last item it shows the "last one"
        // toast.
        if (pos < newsMirror.size() - 1) {
            pos++;
            // Marks a move forward, so the following slide-in uses rightIn.
            isLeftScroll = true;
            // 添加动画
            leftOut.setDuration(500);
            if (!isSpecialView) {
                mContainer.startAnimation(leftOut);
            }
            dispatchGetData();
        } else {
            showToast(2);
        }

    }

    /**
     * Posts the given code to listHandler. The offline paths use it, so results arrive on the main
     * thread after the current call returns.
     */
    public void setNewsDetailData(int index) {
        Message m = new Message();
        m.what = index;
        listHandler.sendMessage(m);
    }

    /**
     * 处理数据逻辑
     */
    private void dispatchGetData() {

        // 隐藏刷新页面
        if (refreshLayout != null && isShowRefresh) {
            // Hides a refresh page left from an earlier failed load before starting the next load.
            refreshLayout.setVisibility(View.GONE);
            isShowRefresh = false;
        }

        if (!isFirstAccess && isShowRefresh) {
            mContainer.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (isLeftScroll) {
                // 添加动画
                rightIn.setDuration(300);
                mContainer.startAnimation(rightIn);
            } else {
                // 添加动画
                leftIn.setDuration(300);
                mContainer.startAnimation(leftIn);

            }
        }
        // 根据新闻类型，显示不同的内容
        if (!"4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) && !getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
            isSpecialView = false;
            getNews(newsMirror.get(pos));
            share2.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
        } else {
            getVideo(newsMirror.get(pos));
            share.setVisibility(View.VISIBLE);
            share2.setVisibility(View.GONE);
        }

        // The special list stays hidden on every dispatch; SPECIALNEWSLIST_SUCCESS makes it
        // visible.
        specialNewsListView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void changeTitleSize() {
        // Tells the page to restyle its body with the English font-size name from Util.
        String js = "javascript:changeFontSize('" + Util.getFontSizeEnglish()
                + "')";
        newstext_web.loadUrl(js);
        // Title sizes change step by step rather than being recomputed. For example, TITLE_SIZE 20
        // at font 16 becomes 23 when the font changes to 28. isBigTitle stops the 3 and 1 from
        // being applied twice.
        switch (Util.fontSize) {
            case 12:
            case 16:
                if (isBigTitle) {
                    TITLE_SIZE -= 3;
                    newstitle.setTextSize(TITLE_SIZE);
                    SUB_TITLE_SIZE -= 1;
                    newstime.setTextSize(SUB_TITLE_SIZE);
                    newsmedia.setTextSize(SUB_TITLE_SIZE);
                    isBigTitle = false;
                }
                break;

            case 20:
            case 28:
                if (!isBigTitle) {
                    TITLE_SIZE += 3;
                    newstitle.setTextSize(TITLE_SIZE);
                    SUB_TITLE_SIZE += 1;
                    newstime.setTextSize(SUB_TITLE_SIZE);
                    newsmedia.setTextSize(SUB_TITLE_SIZE);
                    isBigTitle = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Plays the 300 ms slide-in that ends a page change; rightIn follows a forward move and leftIn
     * a backward one. The very first call only clears isFirstAccess.
     */
    private void startNextAnim() {
        if (!isFirstAccess) {
            mContainer.setVisibility(View.VISIBLE);
            if (isLeftScroll) {
                // 添加动画
                rightIn.setDuration(300);

                mContainer.startAnimation(rightIn);
            } else {
                // 添加动画
                leftIn.setDuration(300);

                mContainer.startAnimation(leftIn);
            }
        } else {
            isFirstAccess = false;
        }
    }

    /**
     * 在图片中央添加播放图标
     *
     * @param bitmap     原图
     * @param originLeft 未使用
     * @param originTop  未使用
     * @return 添加图标后的图片
     */
    private Bitmap addMarkToImageMap(Bitmap bitmap, int originLeft,
                                     int originTop) {
        // A Canvas needs a mutable bitmap, so an immutable input is first copied as RGB_565; a
        // mutable input is drawn on in place. The result is also kept in newBitmap for clearData.
        newBitmap = bitmap;
        int backHeight = newBitmap.getHeight();
        int backWidth = newBitmap.getWidth();
        if (!newBitmap.isMutable()) {
            newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        Canvas canvas = new Canvas(newBitmap);
        Drawable start = getResources().getDrawable(R.drawable.bigstart);
        BitmapDrawable starttamp = (BitmapDrawable) start;
        Bitmap startbitmap = starttamp.getBitmap();
        int startheight = startbitmap.getHeight();
        int startwidth = startbitmap.getWidth();
        Paint paint = new Paint();
        // Centres the play icon. For example, a 648 x 486 image with a 96 x 96 icon puts it at
        // (276, 195), using integer division.
        canvas.drawBitmap(startbitmap, (backWidth - startwidth) / 2, (backHeight - startheight) / 2, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    /*
     * 显示当前新闻序号
     */
    private void showNewsIndex() {
        // Formats the position as one-based, for example pos 2 of 10 becomes "3/10".
        StringBuffer sb = new StringBuffer();
        sb.append((pos + 1)).append("/").append((totalSize));
        ToastBasic.popSelfToastView(this, sb.toString().trim());
    }

    @Override
    public int setMenuIndex() {
        return 0;
    }

    @Override
    public boolean isNeedMenu() {
        return false;
    }

    @Override
    public void clearData() {

        // Releases the loader and the bitmaps. When bitmap and newBitmap are the same object, the
        // isRecycled check skips the second recycle.
        try {
            if (imageLoader != null) {
                imageLoader.clear();
                imageLoader = null;
            }
            ToastBasic.closeToast();
            if (news != null) {
                news = null;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.recycle();
                newBitmap = null;
            }
            if (cachedImage != null && !cachedImage.isRecycled()) {

                cachedImage.recycle();
                cachedImage = null;
            }
            if (ToastBasic.toast3 != null) {
                ToastBasic.closeSelfToast();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 是否是首页
     */
    @Override
    public boolean isMainPage() {
        return false;
    }

    /*
     * 是否是新闻页
     */
    @Override
    public boolean isNewsPage() {
        return true;
    }

    @Override
    public String setLayoutName() {
        // This screen's layout is added in front of the base class's layout list.
        return "newsdetail2_layout," + super.setLayoutName();
    }

    /**
     * Maps 0 to the network error, 1 to the data error, 2 to "last one" and 3 to "first one". Each
     * toast is wrapped so that a toast failure is only logged.
     */
    private void showToast(int type) {
        switch (type) {
            case 0:

                try {
                    ToastBasic.showToast(R.string.net_error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:

                try {
                    ToastBasic.showToast("获取数据异常!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ToastBasic.showToast("已经是最后一条了");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                try {
                    ToastBasic.showToast("已经是第一条了");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
        }

    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        super.setEventHandlerInterface();
        // The base class registers its handler interface first; this class returns its own.
        return EventInterfaceFactory.getNewsDetail3Interface();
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
    public void receiveCommentSuccess() {
        // Posts code 10, which bumps the visible comment count.
        Message m = new Message();
        m.what = 10;
        listHandler.sendMessage(m);
    }

    @Override
    public String getNewsChannelid() {
        return currentnews_pid;
    }

    @Override
    public boolean isNeedRefreashCurrentPage() {
        return true;
    }

    /**
     * 刷新当前页面
     */
    @Override
    public void refreashCurrentPage() {
        // Clears the refresh page and its click state, then loads the item at pos again.
        refreshLayout.setVisibility(View.GONE);
        isShowRefresh = false;
        refreshLayout.setClickable(false);
        dispatchGetData();
    }

    @Override
    public void showRefreashPage() {
        // Special view uses the topic image, type 1 the article image and type 2 the video image;
        // other types keep the image already set. Then the content is hidden.
        closeDialog(0);
        if (isSpecialView) {
            specialNewsListView.setVisibility(View.GONE);
            refreshView
                    .setImageResource(R.drawable.load_error_zhuanti);
        } else if (1 == activityType) {
            refreshView.setImageResource(R.drawable.load_error_news);
        } else if (2 == activityType) {

            refreshView
                    .setImageResource(R.drawable.load_error_video);
        }

        newsview.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setClickable(true);
        // Blocks the QQ, WeiXin and Weibo shares and turns taps into retries until a reload hides
        // the page.
        isShowRefresh = true;
    }

    @Override
    public boolean isNeedAD() {
        return isNeedAd;
    }

    AdapterView.OnItemClickListener specialItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With the section flag off, a tap opens NewsSpecial at the tapped row. Row 0 is
            // ignored when its id is null or shorter than two characters.
            if (isNeedSpecialNewsSectionList) {
                onClickSpecialNewsItem(parent, view, position, id);
            } else {
                if (specialNewsMirror != null) {
                    if (position == 0) {
                        String sNewsID = specialNewsMirror.get(position);
                        if (sNewsID == null) {
                            return;
                        }
                        if (sNewsID.length() < 2) {
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(NewsDetail3.this, NewsSpecial.class);
                    Bundle mybundle = new Bundle();
                    mybundle.putInt("poi", position);
                    mybundle.putStringArrayList("mirror", specialNewsMirror);
                    mybundle.putStringArrayList("mirrorsubtype", specialNewsMirrorSubtype);
                    mybundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
                    intent.putExtras(mybundle);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }

        }
    };

    /**
     * 初始化专题新闻分区适配器
     */
    private void initSpecialNewsSectionListView() {
        // Header rows reuse the view stored in the recycled view's tag when its marker is absent
        // or is R.id.title; otherwise a fresh title layout is inflated and marked.
        specialNewsSectionAdapter = new SpecialNewsSectionListAdapter(this) {
            @Override
            protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
                View result = convertView;
                TextView title;
                if (result != null && convertView.getTag() != null
                        && (convertView.getTag(R.string.specialnewslisttag) == null
                        || convertView.getTag(R.string.specialnewslisttag).equals(R.id.title))) {
                    result = (View) convertView.getTag();
                    title = (TextView) result.findViewById(R.id.title);
                } else {
                    result = getLayoutInflater().inflate(R.layout.specialnewslist_title, null);
                    title = (TextView) result.findViewById(R.id.title);
                    result.setTag(R.string.specialnewslisttag, Integer.valueOf(R.id.title));
                }
                if (title != null) {
                    // The first section gets a 0 x 0 placeholder instead of a caption, tagged with
                    // a marker other than R.id.title.
                    if (index == 0) {
                        // 第一个分区不显示标题
                        result = new View(NewsDetail3.this);
                        AbsListView.LayoutParams blankParams = new AbsListView.LayoutParams(0, 0);
                        result.setLayoutParams(blankParams);
                        result.setTag(R.string.specialnewslisttag, Integer.valueOf(100));
                    } else {
                        result.setVisibility(View.VISIBLE);
                        title.setText(caption);
                    }
                }
                return result;
            }
        };
    }

    /**
     * 把专题新闻数据按分区填充到列表
     */
    private void setDataToSpecialNewsSectionListView() {
        // Builds one section per item, each with its own adapter over a one-element sublist.
        // specialNewsAdapter ends up as the last section's adapter.
        initSpecialNewsSectionListView();
        int length = specialnewslist.size();
        specialNewsListView.setAdapter(specialNewsSectionAdapter);
        for (int i = 0; i < length; i++) {
            specialNewsAdapter = new SpecialNewsAdapter(this, specialnewslist.subList(i, i + 1), specialNewsListView);
            specialNewsSectionAdapter.addSection("Title" + i, specialNewsAdapter, R.layout.specialnewslist);
        }
    }

    /**
     * 分区列表中专题新闻的点击处理
     */
    private void onClickSpecialNewsItem(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped item back to its index in specialNewsMirror; if the id occurs more than
        // once, the last match wins. Row 1 is skipped when its id is null or shorter than two
        // characters, and nothing opens when no match is found.
        if (specialNewsMirror != null) {
            NewsList currentItemData = new NewsList();
            currentItemData = (NewsList) parent.getItemAtPosition(position);
            int realPosition = -1;
            if (currentItemData != null) {
                int length = specialNewsMirror.size();
                String specialNewsID = currentItemData.getId();
                if (position != 1 || (specialNewsID != null && specialNewsID.length() >= 2)) {
                    // 找到该新闻在专题列表中的位置
                    for (int index = 0; index < length; index++) {
                        if (specialNewsMirror.get(index).equals(specialNewsID)) {
                            realPosition = index;
                        }
                    }
                    if (realPosition != -1) {
                        Intent intent = new Intent();
                        intent.setClass(this, NewsSpecial.class);
                        Bundle mybundle = new Bundle();
                        mybundle.putInt("poi", realPosition);
                        mybundle.putStringArrayList("mirror", specialNewsMirror);
                        mybundle.putStringArrayList("mirrorsubtype", specialNewsMirrorSubtype);
                        mybundle.putStringArrayList("mirrourl", specialNewsMirrorurl);
                        intent.putExtras(mybundle);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing isFirstInit here makes every later resume schedule the ad message.
        super.onPause();
        MobclickAgent.onPause(this);
        isFirstInit = false;
        if (isSpecialView) {
            // A special-view slide is cleared so it does not finish while the screen is away.
            mContainer.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each resume queues another detail request for news_pid.
        ActivityRequestContext contxt2 = SystemRequestCommand
                .getNews2DetailRequestContext(
                        R.string.NEWS_COMMAND_NEWSDETAIL2, news_pid);
        addRequestToRequestCache(contxt2);
        Util.isOpenNoPhoto = SharedPreferencesManager.readNoPhotoFlag(this);

        // Pushes the current special list into the adapter again when returning to special view.
        if (specialnewslist != null && specialNewsAdapter != null && isSpecialView) {
            specialNewsAdapter.setitems(specialnewslist);
            specialNewsAdapter.notifyDataSetChanged();
        }

        newstext.setTextSize(Util.fontSize);
        newstextet.setTextSize(Util.fontSize);

        // Resumes after a pause schedule message 8 after 10 000 ms, except for type 2; the first
        // resume after setup only clears the flag.
        if (!isFirstInit) {
            if (2 != activityType) {
                listHandler.sendEmptyMessageDelayed(8, 1000 * 10);
            } else {
                isFirstInit = false;
            }
        } else {
            isFirstInit = false;
        }

        // Recomputes the title sizes, since the font setting may have changed while the screen was
        // away.
        doAdaptiveTitle();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Puts the views back in day colours on destroy. Errors are swallowed, so destroy still
        // completes.
        try {
            specialNewsListView.setBackgroundColor(0xffeaeaea);
            newsdetaillayout.setBackgroundColor(0xffeaeaea);
            newsdetaill.setBackgroundColor(0xffeaeaea);
            divider.setBackgroundResource(R.drawable.newsdetaildivider);
            // 第一条新闻横线分割线
            divider1.setBackgroundResource(R.drawable.newsdetaildivider);
            timelayout.setBackgroundColor(0xffeaeaea);
            mContainer.setBackgroundColor(0xffeaeaea);

            newsview.setBackgroundColor(0xffeaeaea);
            newstitle.setBackgroundColor(0xffeaeaea);
            newstime.setBackgroundColor(0xffeaeaea);
            newsmedia.setBackgroundColor(0xffeaeaea);

            newstext.setBackgroundColor(0xffeaeaea);
            newstextet.setBackgroundColor(0xffeaeaea);

            newstitle.setTextColor(Color.BLACK);
            newstime.setTextColor(0xff353535);
            newsmedia.setTextColor(0xff353535);
            newstext.setTextColor(0xff474e5a);
            newstextet.setTextColor(0xff474e5a);

            newstext_web.setBackgroundColor(0xffeaeaea);
        } catch (Exception e) {
        }
    }

    @Override
    public NewsEntity getNewsEntity() {
        return news;
    }

    @Override
    public void moveToQQShare(int isFirends) {
        // Sharing needs a loaded entity and no refresh page.
        if (news == null || isShowRefresh) {
            ToastBasic.showToast(R.string.no_data_for_share);
            return;
        }
        String url = news.getUrl();
        // For this channel id, the shared link is built from the channel and the shown item's news
        // id instead of the entity's URL.
        if (currentnews_pid.equals("125780307")) {
            url = "http://m.news.example/content.php?ref=1100&name="
                    + currentnews_pid + "&id=" + newsMirror.get(pos);
        }
        // 传递picurl的地址
        QQShareUtils.sendToQQ(this, news.getTitle(),
                news.getContent(), news.getImg(), url, news_pid, isFirends);
    }

    @Override
    public void moveToCopy() {
        if (news == null) {
            ToastBasic.showToast(R.string.no_data_for_share);
            return;
        }
        String url = "";
        // Video items copy their own url; articles copy the link from
        // WeiboShareActivity.getShareUrl. The clipboard text wraps the title in brackets and
        // follows it with the link.
        if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
            url = news.getUrl();
        } else {
            url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
        }

        ClipboardManager cm = (ClipboardManager) getBaseContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText("分享示例新闻：[" + news.getTitle() + "]" + url
                + " @示例无线");
    }

    @Override
    public void moveToWeiXinShare(int isFirends) {
        // Same checks and channel link as moveToQQShare, but sent through WeiXinUtils.
        if (news == null || isShowRefresh) {
            ToastBasic.showToast(R.string.no_data_for_share);
            return;
        }
        String url = news.getUrl();
        if (currentnews_pid.equals("125780307")) {
            url = "http://m.news.example/content.php?ref=1100&name="
                    + currentnews_pid + "&id=" + newsMirror.get(pos);
        }
        WeiXinUtils.sendToWeiXin(this, news.getTitle(),
                news.getContent(), news.getImg(), url, news_pid, isFirends);

    }

    @Override
    public void moveToSmsShare() {
        if (news == null) {
            ToastBasic.showToast(R.string.no_data_for_share);
            return;
        }
        // Opens an SMS composer with no recipient and fills the body in the same format as
        // moveToCopy.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        String url = "";
        if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
            url = news.getUrl();
        } else {
            url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
        }
        it.putExtra("sms_body", "分享示例新闻：[" + news.getTitle() + "]" + url
                + " @示例无线");
        startActivity(it);

    }

    @Override
    public void moveToMailShare() {
        if (news == null) {
            ToastBasic.showToast(R.string.no_data_for_share);
            return;
        }
        // Opens a mail composer with the title as subject and the same share text as body.
        Uri uri = Uri.parse("mailto:");
        String url = "";
        if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
            url = news.getUrl();
        } else {
            url = WeiboShareActivity.getShareUrl(news.getId(), news.getUrl());
        }

        Intent o = new Intent(Intent.ACTION_SENDTO);
        o.setData(uri);
        o.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
        o.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + news.getTitle() + "]" + url
                + " @示例无线");
        startActivity(o);

    }

    @Override
    public void moveToWeiboShare() {

        if (news == null || isShowRefresh) {
            ToastBasic.showToast(R.string.no_data_for_share);
            return;
        }
        Intent nextIntent = new Intent();
        nextIntent.setClass(NewsDetail3.this, WeiboShareActivity.class);
        Bundle bundle = new Bundle();
        String picPath = "";
        String picurl = "";
        // A picture goes to the Weibo screen only when the image field is longer than five
        // characters and its offline copy exists on mounted external storage; otherwise both
        // picture extras are empty strings.
        if (news != null && news.getImg() != null && news.getImg().length() > 5) {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                String path = Environment.getExternalStorageDirectory()
                        .toString()
                        + "/.com.talrilia.news"
                        + "/offline"
                        + "/newsimg" + "/";
                File imageDir = new File(path
                        + FileUtils.getOfflinefileNameFromUrl(news
                        .getImg()));
                if (imageDir.exists()) {
                    picPath = path
                            + FileUtils.getOfflinefileNameFromUrl(news
                            .getImg());
                    picurl = news.getImg();
                }
            }
        }
        bundle.putString("picurl", picurl);
        bundle.putString("picpath", picPath);
        bundle.putString("title", news.getTitle());
        bundle.putString("whatcontent", "分享示例新闻");
        String content = news.getContent();
        if (CommonUtils.isNull(content)) {
            content = "";
        }
        bundle.putString("content", content);
        // issinavideo tells WeiboShareActivity whether the url is the item's own or one built by
        // getShareUrl.
        if ("4".equalsIgnoreCase(newsMirrorSubtype.get(pos)) || getResources().getString(R.string.npid_17).equalsIgnoreCase(currentnews_pid)) {
            bundle.putString("url", news.getUrl());
            bundle.putBoolean("issinavideo", true);
        } else {
            bundle.putString("url", WeiboShareActivity.getShareUrl(
                    news.getId(), news.getUrl()));
            bundle.putBoolean("issinavideo", false);
        }
        nextIntent.putExtras(bundle);
        startActivity(nextIntent);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The body view sees touches first unless in special view, then the gesture detector.
        // Normal dispatch runs only when both decline, and an exception there returns false.
        boolean success = true;
        // 正文控件和手势都未处理时交给父类分发
        if ((isSpecialView || !newstext.onTouchEvent(ev))
                && (mGestureDetector == null || !mGestureDetector.onTouchEvent(ev))) {
            try {
                success = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Container touches are passed straight to the base class's handler.
        return super.onTouch(v, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The activity's own touch events are also handed to the container.
        return mContainer.onTouchEvent(event);
    }

    /**
     * 判断网络是否可用
     */
    private boolean CheckNetwork() {
        // Reports the network available only when an active network exists and reports itself
        // available.
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null) {
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }

    /**
     * 根据屏幕宽度给地址加上宽度参数
     */
    private String getWebviewUrl(String url) {
        // Appends a width parameter with "&", so the url must already carry a query string. For
        // example, 720 x 1280 gives &w=478, 540 gives &w=270, and widths of 500 or less pass
        // through unchanged.
        StringBuffer urltemp = new StringBuffer();
        if (Utility.systemWidth >= 700) {
            if (Utility.systemWidth == 720) {
                if (Utility.systemWidth == 720 && Utility.systemHeight == 1280) {
                    urltemp.append(url).append("&w=").append("478");
                } else {
                    urltemp.append(url).append("&w=").append("542");
                }
            } else {
                urltemp.append(url).append("&w=").append("602");
            }
        } else if (Utility.systemWidth > 500 && Utility.systemWidth < 700) {
            if (Utility.systemWidth == 600) {
                urltemp.append(url).append("&w=").append("600");
            } else if (Utility.systemWidth == 540) {
                urltemp.append(url).append("&w=").append("270");
            } else {
                urltemp.append(url).append("&w=").append("482");
            }
        } else {
            urltemp.append(url).append("&w=").append(Utility.systemWidth);
        }
        LogUtils.d("newsdetail", urltemp.toString());
        return urltemp.toString();
    }

    /**
     * Turns flings into paging and taps on the refresh page into retries; onScroll decides whether
     * flings may page.
     */
    private class GestureScrollListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // A zero horizontal speed is skipped, which also keeps the slope below from dividing
            // by zero.
            if (velocityX != 0) {
                // 斜率
                float proportion = Math.abs(velocityY) / Math.abs(velocityX);
                LogUtils.d("webview1", "onFling proportion" + proportion);
                // A mostly vertical fling is ignored. For example, vx 1000 with vy 800 gives 0.8,
                // so the body scrolls instead of paging.
                if (proportion > 0.7) {
                    // 表示垂直滑动
                    return false;
                }

                if (!isFlingcolumn) {
                    return false;
                }
                LogUtils.d("webview1", "onFling velocityX" + velocityX);

                // Speed times the gesture's duration in seconds estimates how far it travelled.
                // For example, 800 px/s over 0.2 s gives 160, which is over 100, so the previous
                // item opens; -160 would open the next.
                float time = (e2.getEventTime() - e2.getDownTime()) / 1000f;
                LogUtils.d("webview1", "e2.getEventTime()" + time);
                if (velocityX * time > 100) {
                    // 手势向右

                    showPreNews();

                } else if (velocityX * time <= -100) {
                    // 手势向左
                    showNextNews();
                }
            }

            return false;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            LogUtils.e("onScroll", "Y:" + Math.abs(distanceY) + ":X="
                    + Math.abs(distanceX));
            // 根据滑动方向记录时间，用于判断是否允许横向切换新闻
            if ((Math.abs(distanceY) / Math.abs(distanceX)) > 0.6) {
                time1 = System.currentTimeMillis();
            } else if ((Math.abs(distanceX)) > (Math.abs(distanceY))
                    && (Math.abs(distanceX)) < 40) {
                time2 = System.currentTimeMillis();
            } else if ((Math.abs(distanceX) / Math.abs(distanceY)) > 0.6) {
                time2 = time1 + 10005;

            }
            // 计数
            long number = (time2 - time1) / 1000;
            // Flings stay off until the last vertical move is at least ten whole seconds older
            // than the latest horizontal step.
            if (number < 10) {
                isFlingcolumn = false;
            } else {
                isFlingcolumn = true;
            }

            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // While the refresh page shows, a tap below the top 100 pixels posts the retry
            // message.
            if (isShowRefresh) {
                if (e.getY() > 100) {
                    listHandler.sendEmptyMessage(6);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtils.e("onSingleTabUp", "true");
            return super.onSingleTapUp(e);
        }
    }

    @Override
    public boolean isNeedSearch() {
        return false;
    }

    @Override
    public boolean isNeedReviewBar() {
        return false;
    }

    @Override
    public void nightModeScene() {

        // Night palette: dark backgrounds with grey text. dayModeScene and onDestroy restore the
        // light one.
        specialNewsListView.setBackgroundColor(0xff1f1f1f);
        newsdetaillayout.setBackgroundColor(0xff1f1f1f);
        newsdetaill.setBackgroundColor(0xff1f1f1f);
        divider.setBackgroundResource(R.drawable.yj_newsdetaildivider);
        // 第一条新闻横线分割线
        divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider);
        timelayout.setBackgroundColor(0xff1f1f1f);
        mContainer.setBackgroundColor(0xff1f1f1f);

        newsview.setBackgroundColor(0xff1f1f1f);
        newstitle.setBackgroundColor(0xff1f1f1f);
        newstime.setBackgroundColor(0xff1f1f1f);
        newsmedia.setBackgroundColor(0xff1f1f1f);

        newstext.setBackgroundColor(0xff1f1f1f);
        newstextet.setBackgroundColor(0xff1f1f1f);

        newstitle.setTextColor(0xffadadad);
        newstime.setTextColor(0xff606060);
        newsmedia.setTextColor(0xff606060);
        newstext.setTextColor(0xffadadad);
        newstextet.setTextColor(0xffadadad);

        newstext_web.setBackgroundColor(0xff1f1f1f);
    }

    @Override
    public void dayModeScene() {
        // Day palette: the same values that onDestroy applies.
        specialNewsListView.setBackgroundColor(0xffeaeaea);
        newsdetaillayout.setBackgroundColor(0xffeaeaea);
        newsdetaill.setBackgroundColor(0xffeaeaea);
        divider.setBackgroundResource(R.drawable.newsdetaildivider);
        // 第一条新闻横线分割线
        divider1.setBackgroundResource(R.drawable.newsdetaildivider);
        timelayout.setBackgroundColor(0xffeaeaea);
        mContainer.setBackgroundColor(0xffeaeaea);

        newsview.setBackgroundColor(0xffeaeaea);
        newstitle.setBackgroundColor(0xffeaeaea);
        newstime.setBackgroundColor(0xffeaeaea);
        newsmedia.setBackgroundColor(0xffeaeaea);

        newstext.setBackgroundColor(0xffeaeaea);
        newstextet.setBackgroundColor(0xffeaeaea);

        newstitle.setTextColor(Color.BLACK);
        newstime.setTextColor(0xff353535);
        newsmedia.setTextColor(0xff353535);
        newstext.setTextColor(0xff474e5a);
        newstextet.setTextColor(0xff474e5a);

        newstext_web.setBackgroundColor(0xffeaeaea);
    }
}

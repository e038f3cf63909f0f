/*
 * Shows a live news room with two swipeable pages: a paged live feed and a comment stream, plus
 * share and comment popups. Worker threads and two repeating timer tasks fetch data over HTTP and
 * post a Message to getServerDataHandler, which parses it on the main thread and updates the
 * lists, adapters, counters and loading images. The handler and the fetch methods share liveNews,
 * chatNews, livePn, isLiveAdd, liveCount and commentCount, which decide whether a reply replaces
 * the list, appends to it or only raises a reminder. onCreate builds the views before it starts
 * the timers, and onDestroy cancels them so no more replies are posted.
 */
package com.talrilia.news.live;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.WeiboShareActivity;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.adapter.BasicImageLoader.ImageCallback;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.qqzone.QQShareUtils;
import com.talrilia.news.util.DataUtil;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.util.XmlPullUtil;
import com.talrilia.news.weixin.WeiXinUtils;
import com.talrilia.news.widget.CommentPopupWindow;
import com.talrilia.news.widget.SelectPicPopupWindow;
import com.talrilia.news.widget.XListView;
import com.talrilia.news.widget.XListView.IXListViewListener;
import com.talrilia.news.xmlpullhandler.CommentList;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for one live room, chosen by the "id" extra; "title", "img", "url" and "fromweb" extras
 * feed sharing, commenting and the back button.
 */
public class LiveActivity extends Activity {
    /**
     * liveLoad and commentLoad are the loading images over each page; their tag is "1" only after
     * a failed fetch left the list empty, and only then does a tap retry.
     */
    private ImageView liveTopImg, liveBack, liveShare, liveLoad, commentLoad;
    private TextView liveTelecast, liveChat, replybtn, newsReminder, review;
    private ViewPager viewPager; // 左右切换页面及 可滑动
    private XListView liveList, chatList;
    /**
     * Live items in the order the server sends them; the poll task uses the id of item 0 to ask
     * how many newer items exist.
     */
    private List<LiveItem> liveNews = new ArrayList<LiveItem>();
    private List<CommentList> chatNews = new ArrayList<CommentList>();
    private LiveAdapter liveAdapter;
    private ChatAdapter chatAdapter;
    private List<View> viewList = new ArrayList<View>();
    /**
     * Next live page to request, starting at 1; a refresh resets it, and each full page of
     * PAGE_COUNT items moves it on by one.
     */
    private int livePn = 1;
    private static final int PAGE_COUNT = 10;
    /**
     * Message codes for getServerDataHandler; MESSAGE_REFRSH goes through the same parsing branch
     * as MESSAGE_ADD but replaces the list instead of appending.
     */
    private static final int MESSAGE_ADD = 0, MESSAGE_REFRSH = 1,
            MESSAGE_COMMENT_UPADTE = 2, MESSAGE_COMMENT_ADD = 3,
            MESSAGE_LIVE_UPADTE = 4, SEND_COMMENT = 6;
    /**
     * Comment list address; callers append the room id and a maxcommentid, where 0 asks for the
     * newest page.
     */
    private static final String COMMENT_URL = "http://comment.tool.live-news.example/Comment/GetCommentNext.do?articlesource=5&pagesize=20&articleid=";
    private static final String SEND_COMMENT_URL = "http://comment.tool.live-news.example/Comment/PostComment.do";
    private String liveId;
    private SelectPicPopupWindow menuWindow;
    private CommentPopupWindow commentWindow;
    /**
     * Field names read from each comment record by CommentPullHandler in getComment.
     */
    private String[] keyNames = { "username", "content", "posttime", "id",
            "userid", "parentid", "postip", "poststr", "praisecount", "logo" };
    /**
     * True while more live pages may exist; load more does nothing but stop the footer once a
     * short or empty page has set it false.
     */
    private boolean isLiveAdd = true;
    private Timer timer;
    /**
     * Last comment total reported by the server; it is shown on replybtn, and a poll replaces the
     * comment list only when the server's total is higher.
     */
    private int commentCount = 0;
    private boolean isLiveRefrsh = true;
    /**
     * Count of new live items from the latest poll, shown by showNewsReminder and passed to a
     * refresh so the adapter can mark them.
     */
    private int liveCount = 0;
    private RelativeLayout reviewbtnRelativeLayout;
    private boolean isFromWeb = false;
    /**
     * Polls the newest comment page; always sends maxcommentid 0 under MESSAGE_COMMENT_UPADTE, so
     * the handler swaps the list only when the comment total has grown.
     */
    TimerTask commentTimerTask = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer thread; a failed network check skips this tick without posting
            // anything.
            Util.isNetWork = Utility.CheckNetwork(LiveActivity.this);
            if (Util.isNetWork) {
                int maxcommentid = 0;
                String requestString = HttpUtils.getContent(COMMENT_URL
                        + liveId + "&maxcommentid=" + maxcommentid);
                Message msg = getServerDataHandler.obtainMessage();
                msg.what = MESSAGE_COMMENT_UPADTE;
                msg.obj = requestString;
                getServerDataHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Polls how many live items are newer than the first one held; with no items held it runs a
     * full refresh instead.
     */
    TimerTask liveTimerTask = new TimerTask() {

        @Override
        public void run() {
            Util.isNetWork = Utility.CheckNetwork(LiveActivity.this);
            if (Util.isNetWork) {
                // An empty list has no id to compare against, so the else branch fetches page 1
                // again.
                if (liveNews.size() > 0) {
                    String requestString = HttpUtils
                            .getContent(String
                                    .format("http://wapi.live-news.example/Api_getNewLiveCount.cc?liveId=%s&id=%s",
                                            liveId, liveNews.get(0).getId()));
                    Message msg = getServerDataHandler.obtainMessage();
                    msg.what = MESSAGE_LIVE_UPADTE;
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);
                } else {
                    isLiveAdd = true;
                    getLiveData(true, 0);
                }
            }
        }
    };

    /**
     * All network replies land here on the main thread, so list and view updates happen only in
     * this method.
     */
    private Handler getServerDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A refresh also stamps the list header time before parsing.
            if (msg.what == MESSAGE_REFRSH) {
                isLiveRefrsh = true;
                liveList.updateLastRefreshTime();
            }
            // Maps MESSAGE_REFRSH onto the MESSAGE_ADD case; msg.what keeps its value, so the
            // refresh check further down still sees it.
            switch (msg.what != MESSAGE_REFRSH ? msg.what : MESSAGE_ADD) {
                case MESSAGE_ADD:
                    if (msg.obj != null) {
                        // For live pages msg.obj holds raw bytes from HttpUtil.getBytes, or null
                        // if the fetch failed.
                        byte[] dataString = (byte[]) msg.obj;
                        // Each XML element name maps to the LiveItem field of the same name.
                        HashMap<String, String> nodeMap = new HashMap<String, String>();
                        nodeMap.put("id", "id");
                        nodeMap.put("livePerson", "livePerson");
                        nodeMap.put("liveText", "liveText");
                        nodeMap.put("livePic", "livePic");
                        nodeMap.put("liveDate", "liveDate");
                        List<LiveItem> news = XmlPullUtil.getXmlList(
                                HttpUtil.getInputStream(dataString),
                                LiveItem.class, "news", nodeMap);
                        // The same bytes are read a second time through a new stream to pull the
                        // header image; a present "img" value replaces liveTopImg.
                        HashMap<String, String> liveMap = XmlPullUtil
                                .imgHaed(HttpUtil.getInputStream(dataString));
                        if (liveMap != null && liveMap.get("img") != null) {
                            loadPic(liveTopImg, liveMap.get("img"));
                        }
                        if (news != null) {
                            if (msg.what == MESSAGE_REFRSH) {
                                liveNews.clear();
                                // count is the number of new items passed in by getLiveData; for
                                // example 3 makes the adapter mark new items until the 10 second
                                // reset below sets it back to 0.
                                int count = msg.getData().getInt("count", 0);
                                liveAdapter.setNewsCount(count);
                                if (count > 0) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            liveCount = 0;
                                            liveAdapter.setNewsCount(liveCount);
                                            liveAdapter.notifyDataSetChanged();
                                        }
                                    }, 10000);
                                }
                                liveNews.addAll(news);
                                // A refresh replaces the whole list, so the adapter is
                                // invalidated; an appended page only needs notifyDataSetChanged.
                                liveAdapter.notifyDataSetInvalidated();
                            } else {
                                liveNews.addAll(news);
                                liveAdapter.notifyDataSetChanged();
                            }
                        }
                        // A short page means the feed has ended. For example page 1 with 10 items
                        // sets livePn to 2; page 2 with 4 items sets isLiveAdd false and livePn
                        // stays 2.
                        if ((news == null) || (news.size() < PAGE_COUNT)) {
                            isLiveAdd = false;
                        } else {
                            livePn++;

                        }
                    }
                    // The tag is reset to "0" first, so a tap retries only if this pass ends in
                    // the error state.
                    liveLoad.setTag("0");
                    if (liveNews.size() == 0) {
                        // A null reply with nothing on screen shows the error image and arms the
                        // retry tap; a reply that parsed to no items just hides the image.
                        if (msg.obj == null) {
                            liveLoad.setImageResource(R.drawable.load_error_news);
                            liveLoad.setTag("1");
                        } else {
                            liveLoad.setVisibility(View.GONE);
                        }
                    } else {
                        liveLoad.setVisibility(View.GONE);
                    }
                    // Both header and footer are stopped, since this case serves refresh and load
                    // more alike.
                    liveList.stopRefresh();
                    liveList.stopLoadMore();
                    break;
                case MESSAGE_COMMENT_ADD:
                case MESSAGE_COMMENT_UPADTE:
                    // Comment replies arrive as a String from HttpUtils.getContent; their first
                    // and last characters are stripped before parsing.
                    String jsonString = (String) msg.obj;
                    if (!CommonUtils.isNull(jsonString)) {
                        List<CommentList> news = getComment(jsonString
                                .substring(1, jsonString.length() - 1));
                        // Load more appends the older page and takes the total from the first
                        // comment held.
                        if (msg.what == MESSAGE_COMMENT_ADD) {
                            chatNews.addAll(news);
                            if (chatNews.size() > 0) {
                                commentCount = Integer.parseInt(chatNews.get(0)
                                        .getCommentCount());
                            }
                            replybtn.setText(commentCount + "");
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            chatList.updateLastRefreshTime();
                            // A poll or refresh replaces the list only when the server total beats
                            // commentCount; for example with 12 held, a total of 15 reloads the
                            // list and shows 15, while 12 leaves it unchanged.
                            if (news != null
                                    && news.size() > 0
                                    && Integer.parseInt(news.get(0)
                                            .getCommentCount()) > commentCount) {
                                chatNews.clear();
                                chatNews.addAll(news);
                                chatAdapter.notifyDataSetChanged();
                                commentCount = Integer.parseInt(chatNews.get(0)
                                        .getCommentCount());
                                replybtn.setText(commentCount + "");
                            }

                        }
                    }
                    commentLoad.setTag("0");
                    // With nothing shown, an empty reply gets the error image and arms the retry
                    // tap; a non-empty reply with no comments gets the second image and leaves the
                    // tag "0".
                    if (chatNews.size() == 0) {
                        if (CommonUtils.isNull((String) msg.obj)) {
                            commentLoad
                                    .setImageResource(R.drawable.load_error_news_comment);
                            commentLoad.setTag("1");
                        } else {
                            commentLoad
                                    .setImageResource(R.drawable.load_error_news_comment_2);

                        }
                    } else {
                        commentLoad.setVisibility(View.GONE);
                    }
                    chatList.stopRefresh();
                    chatList.stopLoadMore();
                    break;
                case MESSAGE_LIVE_UPADTE:
                    try {
                        // The poll answer is a plain number of new live items; an unparsable
                        // answer counts as 0.
                        liveCount = Integer.parseInt((String) msg.obj);
                    } catch (Exception e) {
                        liveCount = 0;
                    }
                    if (!CommonUtils.isNull((String) msg.obj) && liveCount > 0) {
                        // The branch picks either an immediate refresh that passes liveCount
                        // along, or the on-screen reminder that waits for a tap.
                        if (isLiveRefrsh) {
                            isLiveAdd = true;
                            getLiveData(true, liveCount);
                        } else {
                            showNewsReminder();
                        }
                    }
                    break;
                case SEND_COMMENT:
                    String commentString = (String) msg.obj;
                    // Clearing isComment lets submitComment send again, whatever the outcome.
                    isComment = false;
                    if (!CommonUtils.isNull(commentString)) {
                        CommentList commentList = DataUtil
                                .getCommentData(commentString);
                        if (commentList != null) {
                            // The comment text typed by the user comes back through the message
                            // bundle and replaces the parsed content.
                            String comment = msg.getData().getString("comment");
                            commentList.setContent1(comment);
                            // The local total is bumped by one so the button shows the new count
                            // without another fetch.
                            commentCount++;
                            commentList
                                    .setCommentCount(commentCount + "");
                            // With comments already shown the new one goes to the top; with none,
                            // a full refresh loads the list from the server.
                            if (chatNews.size() > 0) {
                                chatNews.add(0, commentList);
                            } else {
                                getCommentData(true);
                            }

                            chatAdapter.notifyDataSetInvalidated();
                            Toast.makeText(LiveActivity.this, "评论成功",
                                    Toast.LENGTH_SHORT).show();
                            commentWindow.hideCommentPopupWindow();
                            replybtn.setText(commentCount + "");
                        } else {
                            Toast.makeText(LiveActivity.this, "评论失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LiveActivity.this, "评论失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated layout
        // uses it.
        if (Utility.DAYNIGHT_MODE == 1) {
            setTheme(R.style.dayAppTheme);
        } else {
            setTheme(R.style.yjAppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_main);
        liveId = getIntent().getStringExtra("id");
        isFromWeb = getIntent().getBooleanExtra("fromweb", false);
        // imageLoader must exist before any live reply arrives, because the handler's header image
        // path calls loadPic.
        imageLoader = new BasicImageLoader();
        // Views and adapters are built before updateData, because the comment task fires at once
        // and its reply goes straight to chatList.
        inItView();
        updateData();
        getLiveData(false, 0);
    }

    /**
     * Finds the views, builds the two pager pages and wires every click and page listener.
     */
    private void inItView() {
        liveTopImg = (ImageView) findViewById(R.id.live_top_img);
        liveBack = (ImageView) findViewById(R.id.live_back);
        liveShare = (ImageView) findViewById(R.id.live_share);
        liveTelecast = (TextView) findViewById(R.id.live_telecast);
        liveChat = (TextView) findViewById(R.id.live_chat);
        review = (TextView) findViewById(R.id.review);
        newsReminder = (TextView) findViewById(R.id.live_news_reminder);
        viewPager = (ViewPager) findViewById(R.id.live_viewpage);
 
        // Both pages inflate the same layout, so each list and loading image is found inside its
        // own page view rather than through the activity.
        View view1 = getLayoutInflater().inflate(R.layout.live_room_zb, null);
        View view2 = getLayoutInflater().inflate(R.layout.live_room_zb, null);
        liveList = (XListView) view1.findViewById(R.id.live_listview);
        liveLoad = (ImageView) view1.findViewById(R.id.live_loading);
        reviewbtnRelativeLayout = (RelativeLayout) findViewById(R.id.reviewbtnRelativeLayout);
        replybtn = (TextView) findViewById(R.id.replybtn);
        // Page 0 is the live feed and page 1 the comments; the tab clicks and the reply button
        // rely on this order.
        viewList.add(view1);
 
        chatList = (XListView) view2.findViewById(R.id.live_listview);
        commentLoad = (ImageView) view2.findViewById(R.id.live_loading);
        liveList.setPullLoadEnable(true);
        chatList.setPullLoadEnable(true);
        viewList.add(view2);

        initLiveAdapter();

        review.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentWindow();
            }

        });

        liveBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When opened from a web link, back first starts HomeActivityGroup so the user
                // lands in the app, then closes this screen.
                if (isFromWeb) {
                    startActivity(new Intent(LiveActivity.this,
                            HomeActivityGroup.class));
                }
                finish();
            }
        });

        liveTelecast.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        liveChat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The selected tab text turns red (0xffbb0e0e) and the other black.
                if (arg0 == 0) {
                    liveTelecast.setTextColor(0xffbb0e0e);
                    liveChat.setTextColor(0xff000000);
                } else {
                    liveChat.setTextColor(0xffbb0e0e);
                    liveTelecast.setTextColor(0xff000000);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        liveShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share();

            }
        });
       

        

        newsReminder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reminder is hidden and a refresh runs with the pending count; getLiveData
                // has already captured that count by value, so resetting liveCount afterwards does
                // not change what the refresh uses.
                v.setVisibility(View.GONE);
                isLiveAdd = true;
                getLiveData(true, liveCount);
                liveCount = 0;
            }
        });
        
        reviewbtnRelativeLayout.setOnClickListener(new OnClickListener() { 
            @Override
            public void onClick(View arg0) { 
                viewPager.setCurrentItem(1);
            }
        });

        commentLoad.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only on the "1" tag set by the handler after a failed fetch with nothing
                // shown.
                if (v.getTag().equals("1")) {
                    Util.isNetWork = Utility.CheckNetwork(LiveActivity.this);
                    if (Util.isNetWork) {
                        commentLoad
                                .setImageResource(R.drawable.news_loading_day);
                        getCommentData(true);
                    } else {
                        Toast.makeText(LiveActivity.this, "抱歉，网络连接错误！",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        liveLoad.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag().equals("1")) {
                    Util.isNetWork = Utility.CheckNetwork(LiveActivity.this);
                    if (Util.isNetWork) {
                        liveLoad.setImageResource(R.drawable.news_loading_day);
                        getLiveData(false, 0);
                    } else {
                        Toast.makeText(LiveActivity.this, "抱歉，网络连接错误！",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        

    }

    /**
     * Adapters share the activity's lists directly, so the handler only changes chatNews and
     * liveNews and then notifies them.
     */
    private void initLiveAdapter() {
        chatAdapter = new ChatAdapter(this, chatNews, chatList);
        chatList.setAdapter(chatAdapter);
        liveAdapter = new LiveAdapter(this, liveNews, liveList);
        liveList.setAdapter(liveAdapter);
        chatList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-down fetches the newest comments; pull-up asks for the page after the last
                // comment held.
                getCommentData(true);
            }

            @Override
            public void onLoadMore() {
                getCommentData(false);
            }
        });
        liveList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-down re-allows paging before fetching page 1 again.
                isLiveAdd = true;
                getLiveData(true, 0);
            }

            @Override
            public void onLoadMore() {
                // Once the feed has ended, load more only closes the footer.
                if (isLiveAdd) {
                    getLiveData(false, 0);
                } else {
                    liveList.stopLoadMore();
                }
            }
        });
    }

    /**
     * Fetches one live page on a worker thread; isRefrsh chooses MESSAGE_REFRSH with page 1,
     * otherwise MESSAGE_ADD with page livePn, and count rides in the bundle to the adapter.
     */
    private void getLiveData(final boolean isRefrsh, final int count) {
        Util.isNetWork = Utility.CheckNetwork(LiveActivity.this);
        if (Util.isNetWork) {
            new Thread() {
                public void run() {
                    if (isRefrsh) {
                        // livePn is reset on the worker thread just before the request so the
                        // address asks for page 1.
                        livePn = 1;
                    }
                    // A failed fetch still posts a message with a null body, which the handler
                    // turns into the error state.
                    byte[] requestString = HttpUtil
                            .getBytes(String
                                    .format("http://wapi.live-news.example/Api_liveItemInfo.cc?liveId=%s&pc=%s&pn=%s",
                                            liveId, PAGE_COUNT, livePn));
                    Message msg = getServerDataHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("count", count);
                    msg.setData(b);
                    msg.obj = requestString;
                    if (isRefrsh) {
                        msg.what = MESSAGE_REFRSH;
                    } else {
                        msg.what = MESSAGE_ADD;
                    }
                    getServerDataHandler.sendMessage(msg);
                }
            }.start();
        } else {
            // Without a network nothing is posted, so the list's refresh and load-more indicators
            // are stopped here instead.
            Toast.makeText(this, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
            liveList.stopRefresh();
            liveList.stopLoadMore();
        }
    }

    /**
     * Fetches comments on a worker thread; load more with comments held sends the last comment's
     * id and appends, anything else sends 0 and may replace the list.
     */
    private void getCommentData(final boolean isRefrsh) {
        Util.isNetWork = Utility.CheckNetwork(LiveActivity.this);
        if (Util.isNetWork) {
            new Thread() {
                public void run() {
                    Message msg = getServerDataHandler.obtainMessage();
                    String maxcommentid = "0";
                    // Load more on an empty list has no id to continue from, so it falls back to a
                    // refresh.
                    if (!isRefrsh && chatNews.size() > 0) {
                        maxcommentid = chatNews.get(chatNews.size() - 1)
                                .getCommentId();
                        msg.what = MESSAGE_COMMENT_ADD;
                    } else {
                        msg.what = MESSAGE_COMMENT_UPADTE;
                    }
                    String requestString = HttpUtils.getContent(COMMENT_URL
                            + liveId + "&maxcommentid=" + maxcommentid);
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);
                }
            }.start();
        } else {
            Toast.makeText(this, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
            chatList.stopRefresh();
            chatList.stopLoadMore();
        }
    }

    /**
     * The share popup is built once and reused; each menu choice calls one of the move methods.
     */
    private void share() {
        if (menuWindow == null) {
            menuWindow = new SelectPicPopupWindow(this);
            menuWindow.setFocusable(true);
            menuWindow
                    .setOnMenuListener(new SelectPicPopupWindow.onMenuListener() {

                        @Override
                        public void onTencentClick() {
                            // The three microblog choices all open the same WeiboShareActivity
                            // screen.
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
                            // The int passed to the WeiXin and QQ share methods is isFirends,
                            // forwarded unchanged to the share utility; moments and zone pass 1,
                            // friend chats pass 0.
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
        // 显示窗口
        menuWindow
                .showAtLocation(liveShare, Gravity.BOTTOM | Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * Sends the room link with the title as both title and summary, and the "img" extra as the
     * picture.
     */
    public void moveToQQShare(int isFirends) {
        String title = getIntent().getStringExtra("title");
        String url = String.format(
                "http://iapp.live-news.example/live/%s/live.html", liveId);
        QQShareUtils.sendToQQ(this, title, title, getIntent()
                .getStringExtra("img"), url, liveId, isFirends);
    }

    public void moveToWeiXinShare(int isFirends) {
        String title = getIntent().getStringExtra("title");
        String url = String.format(
                "http://iapp.live-news.example/live/%s/live.html", liveId);
        WeiXinUtils.sendToWeiXin(this, title, title, getIntent().getStringExtra("img"), url, liveId, isFirends);
    }
    
    /**
     * Copies the room link to the clipboard without any message to the user.
     */
    public void moveToCopy() {
        String url = String.format(
                "http://iapp.live-news.example/live/%s/live.html", liveId);
        ClipboardManager cm = (ClipboardManager) getBaseContext()
                .getSystemService(CLIPBOARD_SERVICE);

        cm.setText(url);
    }

    public void moveToSmsShare() {
        // An empty smsto address lets the user pick the recipient in the messaging app.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        String title = getIntent().getStringExtra("title");
        String url = String.format(
                "http://iapp.live-news.example/live/%s/live.html", liveId);
        it.putExtra("sms_body", "分享示例新闻：[" + title + "]" + url + " @示例无线");
        startActivity(it);
    }

    public void moveToMailShare() {
        Uri uri = Uri.parse("mailto:");
        String title = getIntent().getStringExtra("title");
        String url = String.format(
                "http://iapp.live-news.example/live/%s/live.html", liveId);
        // ACTION_SENDTO with a mailto: address limits the chooser to apps that handle mail.
        Intent it = new Intent(Intent.ACTION_SENDTO);
        it.setData(uri);
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        it.putExtra(Intent.EXTRA_TEXT, "分享示例新闻：[" + title + "]" + url
                + " @示例无线");
        startActivity(it);
    }

    public void moveToWeiboShare() {
        String title = getIntent().getStringExtra("title");
        String url = String.format(
                "http://iapp.live-news.example/live/%s/live.html", liveId);
        Intent intent = new Intent();
        intent.setClass(this, WeiboShareActivity.class);
        Bundle bundle = new Bundle();
        String picPath = "";
        String picurl = "";
        String imgUrl = getIntent().getStringExtra("img");
        // A picture is attached only when the image address is longer than five characters,
        // external storage is mounted and the offline copy already exists; otherwise picurl and
        // picpath stay empty.
        if (imgUrl.length() > 5
                && Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().toString()
                    + "/.com.talrilia.news/offline/newsimg/";
            File imageDir = new File(path + FileUtils.getOfflinefileNameFromUrl(imgUrl));
            if (imageDir.exists()) {
                picPath = path
                        + FileUtils.getOfflinefileNameFromUrl(imgUrl);
                picurl = imgUrl;
            }
        }
        bundle.putString("picurl", picurl);
        bundle.putString("picpath", picPath);
        bundle.putString("title", title);
        bundle.putString("whatcontent", "分享示例新闻");
        // The null check comes after "title" is stored, so only "content" gets the empty-string
        // substitute.
        if(CommonUtils.isNull(title)) {
            title = "";
        }
        bundle.putString("content", title);
        bundle.putString("url", url);
        bundle.putBoolean("issinavideo", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts both polls on one Timer thread, so the tasks never run at the same time; because a
     * TimerTask can be scheduled only once, this must run once per activity.
     */
    private void updateData() {
        timer = new Timer();
        // Comments are fetched at once and then every 120000 ms (two minutes).
        timer.schedule(commentTimerTask, 0, 1000 * 60 * 2);
        // The live count poll first runs after 30 seconds and then every 30 seconds.
        timer.schedule(liveTimerTask, 30000, 30 * 1000);

    }


    private BasicImageLoader imageLoader;
    
    /**
     * Sets the header image from the local file cache, or else shows a placeholder while
     * imageLoader fetches it and fills it in through the callback.
     */
    private void loadPic(final ImageView imageView, String url) {
        int screenWidth = 0;
        int imgHeight;
        // The decode height comes from a dimension resource; a value of 0 falls back to 180.
        screenWidth = (int) getResources().getDimension(
                R.dimen.xht_image_margin);
        if (screenWidth == 0) {
            imgHeight = 180;
        } else {
            imgHeight = screenWidth;
        }
        Bitmap bitmap = FileUtils.getBitmapFile(url,
                imgHeight);
        if (bitmap == null) { 
            imageView.setImageResource(R.drawable.live_top);
            // If the loader can return a bitmap at once it is used below; otherwise the callback
            // sets it later or leaves the placeholder.
            Bitmap cachedImage = imageLoader.loadNewsDetailBitmap(url, new ImageCallback() {
                @Override
                public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                    if (imageBitmap !=null && !imageBitmap.isRecycled()) { 
                        try {
                            imageView.setImageBitmap(imageBitmap);
                        } catch (Exception e) {
                            imageView
                                    .setImageResource(R.drawable.live_top);
                        }
                    } else {
                        imageView.setImageResource(R.drawable.live_top);
                    }

                }
            });
            if (cachedImage !=null) {
                bitmap = cachedImage;
            }
            LogUtils.d("recycle", "get bitmap from url" + imgHeight);
        } else {
            LogUtils.d("recycle", "get bitmap from sdcard" + imgHeight); 
        }
        // A recycled bitmap cannot be drawn, so it is skipped and the current image stays.
        if (bitmap !=null && !bitmap.isRecycled()) {
            try {
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                imageView.setImageResource(R.drawable.live_top);
            }
        }

    }

    /**
     * Pager adapter over the two prebuilt pages; views are added and removed but kept in viewList,
     * so each page keeps its list and scroll state.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The page view is the key object, which is why isViewFromObject compares by identity.
            View view = viewList.get(position);
            ((ViewGroup) container).addView(view);
            return view;
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        }

        /**
         * Nothing is saved, so the pager rebuilds its pages from viewList each time.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both tasks and the timer stops further fetches from posting to the handler
        // after the views are gone.
        if (commentTimerTask != null) {
            commentTimerTask.cancel();
            commentTimerTask = null;
            liveTimerTask.cancel();
            liveTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    /**
     * Parses the stripped comment reply into CommentList items using keyNames and the "revdata"
     * and "articledata" nodes.
     */
    private List<CommentList> getComment(String jsonSting) {
        return CommentPullHandler.getNewNewsList(jsonSting,
                keyNames, "revdata", "articledata");
    }

    /**
     * Shows the new-item count, for example "您有3条新消息哦" for 3, and after 5 seconds hides it and
     * resets liveCount, dropping the pending count unless the reminder was tapped first.
     */
    private void showNewsReminder() { 
        newsReminder.setVisibility(View.VISIBLE);
        newsReminder.setText("您有" + liveCount + "条新消息哦");
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                newsReminder.setVisibility(View.GONE);
                liveCount = 0;
            }
        }, 5000);
    }

    /**
     * Checks the text, fills the shared user token from the saved user info when it is empty, and
     * sends unless a send is already running.
     */
    private void submitComment(String commentString) {
        String url = "";
        String title = "";
        try {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {

        }
        // Text that is only spaces counts as empty and is rejected with a prompt.
        if (commentString.trim().length() < 1) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();

        } else {
            try {
                if (CommonUtils.isNull(Utility.USER_TOKEN)
                        && Utility.userinfo != null
                        && !CommonUtils.isNull(Utility.userinfo.getUsertoken())) {
                    Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
                }
            } catch (Exception e) {

            }
            // isComment stays true from sendComment until the handler sees SEND_COMMENT, so
            // repeated taps send once.
            if (!isComment) {
                sendComment(commentString, url, title);
            }

        }
    }

    /**
     * Marks a comment send in flight; set in sendComment and cleared by the SEND_COMMENT case.
     */
    private boolean isComment = false;

    /**
     * Posts the comment on a worker thread with the room id as articleid and parentid "0", passing
     * the token as a "userToken=" string, and forwards the reply and the typed text to the
     * handler.
     */
    private void sendComment(final String comment, final String url,
            final String title) {
        isComment = true;
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("articlesource", "5");
                params.put("comment", comment);
                params.put("articleid", liveId);
                params.put("parentid", "0");
                params.put("url", url);
                params.put("title", title);
                params.put("top", "0");
                params.put("weibo", "0");
                params.put("action", "0");
                params.put("commentsource", "2");
                String returntext = DataUtil.postJsonContent(SEND_COMMENT_URL,
                        params, "userToken=" + Utility.USER_TOKEN);
                Message msg = getServerDataHandler.obtainMessage();
                msg.what = SEND_COMMENT;
                msg.obj = returntext;
                Bundle b = new Bundle();
                b.putString("comment", comment);
                msg.setData(b);
                getServerDataHandler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Page entry and exit are reported to the analytics agent in onResume and onPause as a pair.
     */
    public void onResume() {
        super.onResume();
        // 统计页面进入
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        // 统计页面离开
        MobclickAgent.onPause(this);
    }

    /**
     * The comment popup is built once; sending needs a user whose state is 1, otherwise the login
     * screen opens with loginType 3.
     */
    private void showCommentWindow() {
        if (commentWindow == null) {
            commentWindow = new CommentPopupWindow(this);
            commentWindow.setFocusable(true);
            commentWindow
                    .setOnCommentListener(new CommentPopupWindow.onCommentListener() {

                        @Override
                        public void onSendClick(String contentString) {
                            if (Utility.userinfo == null
                                    || Utility.userinfo.getState() != 1) {
                                Intent intent = new Intent();
                                intent.setClass(LiveActivity.this,
                                        LoginActivity.class);
                                Utility.loginType = 3;
                                startActivity(intent);
                                overridePendingTransition(
                                        android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                            } else {
                                try {
                                    // Comments over 500 characters are refused with a message
                                    // instead of being sent.
                                    if (contentString.length() > 500) {
                                        Toast.makeText(LiveActivity.this,
                                                "您的评论字数超过了最大限制",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        submitComment(contentString);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
        }
        // The popup is shown anchored to the header image.
        commentWindow.showAtLocation(liveTopImg);
    }

}

/*
 * Shows a video news screen with a row of tab buttons above a pull-to-refresh grid of videos. The
 * tab titles and request IDs come from two parallel comma-separated lists. Picking a tab, pulling
 * the header and pulling the footer all call sendRequest, which clears videoList on page 1 and
 * then either queues a list request for the selected tab's ID or, with no network, posts a failure
 * message. gridHandler then binds or refreshes the grid, or rolls back the page and shows a
 * tap-to-retry layout. The static lastTab and the field pageNum together say what is loaded.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.BaseGridAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.HScrollView;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.photo.basic.VideoCacheManager;
import com.talrilia.news.pulltorefreash.PullToRefreshView;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.ui.component.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoHome extends NewsMenuBasicActivity {

    /**
     * Index of the selected tab. It is static, so it outlives one screen instance until clearData
     * sets it back to 0. It indexes both scrollTitleString and tabIds.
     */
    private static int lastTab = 0;

    /**
     * Items shown in the grid. sendRequest empties it before any page-1 request, and gridHandler
     * treats an empty list after a failure as the cue to show the retry layout.
     */
    public ArrayList<NewsList> videoList = new ArrayList<NewsList>();

    /**
     * These three lists are handed unchanged to the detail screen as extras when a grid cell is
     * tapped.
     */
    public ArrayList<String> newsMirror;

    public ArrayList<String> newsMirrorSubtype;

    public ArrayList<String> newsMirrorurl;

    private String news_pid = "108405032";

    private int scrollTitleBtnWidth = 110;

    private int heightTopScollBtn = 42;

    private String scrollTitleTag = "video";

    /**
     * Read in parallel with scrollidString: the title at position i belongs to the request ID at
     * position i, and both hold five entries.
     */
    public static String scrollTitleString = "热点,证券,投资,学堂,生活";

    public static String scrollidString = "175702721,175702545,175702689,175702707,175702744";

    /**
     * Split from scrollidString in initTabLayoutView, or lazily in sendRequest if a request comes
     * first.
     */
    private String[] tabIds = null;

    public static boolean isVideoScroll = false;

    private RelativeLayout topLayout;

    private LinearLayout titleLayout;

    private ImageView leftImage;

    private ImageView rightImage;

    private RelativeLayout photoLayout;

    private LinearLayout scrolllayouts;

    private HScrollView mScrollView;

    /**
     * initTabLayoutView chooses one of these five margins by screen width. It is used as the first
     * tab's side margin and in the scroll width estimate.
     */
    private static final int BIG_SUPER_TOP_MARGIN = 15;

    private static final int SUPER_HIGH_TOP_MARGIN = 13;

    private static final int HIGH_TOP_MARGIN = 10;

    private static final int LOW_TOP_MARGIN = 8;

    private static final int SUPER_LOW_TOP_MARGIN = 6;

    private LinearLayout refreshLayout;

    private ImageView refreshView;

    PullToRefreshView mPullToRefreshView;

    GridView mGridView;

    /**
     * Page of the current tab that was last requested. It returns to 1 on a tab change or a header
     * pull, goes up on a footer pull, and goes back down if that page fails.
     */
    public int pageNum = 1;

    private BaseGridAdapter mAdapter;

    /**
     * Opens the detail screen for the tapped cell. The size check drops taps on positions that
     * videoList no longer holds, for example right after a page-1 request has cleared it.
     */
    AdapterView.OnItemClickListener gridViewl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (videoList != null && videoList.size() > position) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(VideoHome.this, NewsDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", videoList.get(position).getId());
                    // The title is taken from the static title list at lastTab, so it names the
                    // tab selected at tap time. It is also used as the analytics label below.
                    String title = scrollTitleString.split(",")[lastTab];
                    bundle.putString("top", title);
                    bundle.putString("pid", news_pid);
                    bundle.putInt("pos", position);
                    bundle.putString("subtype", videoList.get(position).getSubtype());
                    bundle.putString("url", "");
                    bundle.putInt("type", 2);
                    bundle.putStringArrayList("mirror", newsMirror);
                    bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
                    bundle.putStringArrayList("mirrorurl", newsMirrorurl);
                    intent.putExtras(bundle);
                    VideoHome.this.startActivity(intent);// 启动该Activity
                    // 启动新窗口时页面渐变的效果
                    VideoHome.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // 友盟事件分析，点击具体视频类型统计
                    MobclickAgent.onEvent(VideoHome.this, getString(R.string.OnClickCertainVideoType), title);
                } catch (Exception e) {
                    // Any failure while building or starting the intent is only printed, so a bad
                    // tap leaves the user on this screen.
                    e.printStackTrace();
                }
            }
        }
    };

    private String[] mStrings = {
            "", ""
    };

    /**
     * Handles taps on the tab buttons. The tag has the form "video_<index>", set in
     * initTabLayoutView. A tap on the already selected tab does nothing.
     */
    private OnClickListener itemListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String[] tag = view.getTag().toString().split("_");
            if (lastTab != Integer.valueOf(tag[1])) {
                lastTab = Integer.valueOf(tag[1]);
                // All tabs are reset to the unselected look first; only then is the tapped one
                // given the selected background and white text.
                setTopScollButtonBgN(tag);
                if (Utility.DAYNIGHT_MODE == -1) {
                    view.setBackgroundResource(R.drawable.videohome_button_bg_yj);// 夜间模式
                                                                                  // 点击后
                } else {
                    view.setBackgroundResource(R.drawable.videohome_button_bg_rj);// 日间模式
                                                                                  // 点击后
                }
                ((Button) view).setTextColor(Color.WHITE);
                // The request goes out before the adapter and the video memory cache are cleared,
                // so the old tab's items disappear while the new page loads.
                sendSubRequest(tag[1]);
                if (mAdapter != null) {
                    mAdapter.clearData();
                }
                VideoCacheManager.getInstance().clearFromMemory(false);
                // 友盟事件分析，点击视频类型量统计(点击几个有效)
                try {
                    String typename = ((Button) view).getText().toString().trim();
                    // The analytics event is sent only when the trimmed button text has more than
                    // one character.
                    if (typename != null && typename.length() > 1) {
                        MobclickAgent.onEvent(VideoHome.this, getString(R.string.OnClickVideoType), typename);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private OnClickListener refreshClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap counts only while the retry layout is visible, which is after showRefreashPage
            // has run.
            if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE) {
                refreashCurrentPage();
            }
        }
    };

    @Override
    public String setLayoutName() {
        // Puts this screen's layout name in front of the comma-separated names the parent class
        // supplies.
        return "videohome_layout," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        super.setViewsProperty();
        initView();

        // The first load always uses tab 0 with the loading dialog, whatever value the static
        // lastTab holds.
        sendRequest(0, true, pageNum);
        // 友盟事件分析，点击视频类型量统计(默认是第一项)
        try {
            MobclickAgent.onEvent(this, getString(R.string.OnClickVideoType), "默认栏目");
            Utility.sendUserAnalysisRequest2(1, this, 10032);
        } catch (Exception e) {
        }
    }

    private void initView() {
        toptext.setText(getResources().getString(R.string.video_name));
        mPullToRefreshView = (PullToRefreshView) viewHashMapObj.get("grid");

        mGridView = (GridView) viewHashMapObj.get("gridview");
        mPullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // A header pull reloads page 1 of the current tab. The header is marked
                        // complete at once instead of when the data arrives; the loading dialog
                        // covers the wait.
                        pageNum = 1;
                        sendRequest(lastTab, true, pageNum);
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });

        mPullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // The footer stays busy until gridHandler handles a page above 1, loaded
                        // or failed, and calls onFooterRefreshComplete.
                        pageNum++;
                        sendRequest(lastTab, false, pageNum);
                    }
                });
        mGridView.setOnItemClickListener(gridViewl);

        // The scroll view is given both arrow images before the tabs are built, because
        // initTabLayoutView sets their pictures at its end.
        leftImage = (ImageView) viewHashMapObj.get("topleft");
        rightImage = (ImageView) viewHashMapObj.get("topright");
        mScrollView = (HScrollView) viewHashMapObj.get("titlescroll");
        mScrollView.setLeftImage(leftImage);
        mScrollView.setRightImage(rightImage);
        initTabLayoutView();

        refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
        refreshLayout.setOnClickListener(refreshClickListener);
        refreshView = (ImageView) viewHashMapObj.get("refresh_view");
        // The retry layout's picture is set here; the layout stays hidden until showRefreashPage.
        refreshView.setImageResource(R.drawable.load_error_video);
    }

    private void initTabLayoutView() {
        photoLayout = (RelativeLayout) viewHashMapObj.get("photoLayout");
        scrolllayouts = (LinearLayout) viewHashMapObj.get("scrolllayouts");
        topLayout = (RelativeLayout) viewHashMapObj.get("toplayout1");
        titleLayout = (LinearLayout) viewHashMapObj.get("titlelayout1");
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) topLayout
                .getLayoutParams();
        // The title bar defaults to 50 px. Only the width bands of 720 and above, and below 320,
        // replace it.
        titleParam.height = 50;
        int marginLen;
        // 1080高清手机
        if (Utility.systemWidth >= 1080) {
            marginLen = BIG_SUPER_TOP_MARGIN;
            heightTopScollBtn = 100;
            titleParam.height = 118;
        } else if (Utility.systemWidth >= 720) {
            marginLen = BIG_SUPER_TOP_MARGIN;
            heightTopScollBtn = 65;
            titleParam.height = 80;
        } else if (Utility.systemWidth >= 640) {
            marginLen = SUPER_HIGH_TOP_MARGIN;// 13
            heightTopScollBtn = 58;
        } else if (Utility.systemWidth >= 480) {
            marginLen = HIGH_TOP_MARGIN;// 10
            heightTopScollBtn = 45;
        } else if (Utility.systemWidth >= 320) {
            marginLen = LOW_TOP_MARGIN;// 8
            heightTopScollBtn = 30;
        } else {
            marginLen = SUPER_LOW_TOP_MARGIN;// 6
            heightTopScollBtn = 22;
            titleParam.height = 30;
        }
        topLayout.setLayoutParams(titleParam);
        topLayout.setVisibility(0);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        String[] titles = scrollTitleString.split(",");
        tabIds = scrollidString.split(",");
        int titlesLength = titles.length;
        int margin = DisplayUtil.dip2px(getApplicationContext(), 8);
        for (int index = 0; index < titlesLength; index++) { /* 把数组中的每个值插入按钮 */

            Button button = new Button(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, heightTopScollBtn);
            lp.setMargins(margin, 0, margin, 0);
            // With five tabs or fewer, the first button's side margins change from 8 dp to the
            // chosen marginLen; every other button keeps 8 dp on each side.
            if (titlesLength <= 5) {
                if (index == 0) {
                    lp.leftMargin = marginLen;
                    lp.rightMargin = marginLen;
                }
            }
            button.setLayoutParams(lp);
            button.setPadding(0, 0, 0, 0);
            // Every button is fixed at 50 dp wide, so the width estimate after the loop can
            // multiply by the tab count.
            scrollTitleBtnWidth = DisplayUtil.dip2px(getApplicationContext(), 50);
            button.setWidth(scrollTitleBtnWidth);
            button.setText(titles[index]);
            if (index == 0) {
                button.setTextColor(Color.WHITE);
            } else {
                if (Utility.DAYNIGHT_MODE == -1) {
                    button.setTextColor(Color.GRAY);
                } else {
                    button.setTextColor(Color.BLACK);
                }
            }
            if (index == 0) {
                if (Utility.DAYNIGHT_MODE == -1) {
                    button.setBackgroundResource(R.drawable.videohome_button_bg_yj);// 夜间模式默认被点击
                } else {
                    button.setBackgroundResource(R.drawable.videohome_button_bg_rj);// 日间模式默认被点击
                }
            } else {
                button.setBackgroundColor(Color.TRANSPARENT);// 未被点击（背景透明）
            }
            // Text is 16 when the margin is 10 or 15 (width 480–639 or 720 and above) and 15
            // otherwise. For example, a width of 660 gets margin 13 and size 15.
            if (marginLen != HIGH_TOP_MARGIN && marginLen != BIG_SUPER_TOP_MARGIN) {
                button.setTextSize(15);
            } else {
                // 只有两个像素不一样，但是需要放到if里进行判断
                button.setTextSize(16);
            }
            button.setTag(scrollTitleTag + "_" + index);
            // Each button is registered under its tag so setTopScollButtonBgN can look it up by
            // index later.
            viewHashMapObj.put(button.getTag().toString(), button);
            button.setOnClickListener(itemListener);
            titleLayout.addView(button);
        }
        // Estimated strip width: five 50 dp buttons plus twice the margin for each of the four
        // gaps. At density 2 with margin 15 that is 500 + 30 × 4 = 620 px.
        mScrollView.setMaxWidth((scrollTitleBtnWidth * titlesLength) + (marginLen * 2)
                * (titlesLength - 1));

        // Each arrow is counted as 25 dp. If the strip is wider than the screen minus both arrows,
        // the right arrow shows the glide picture; otherwise both arrows show the no-glide
        // pictures.
        int arrowWidth = (int) (getResources().getDisplayMetrics().density * 25);
        if (mScrollView.getMaxWidth() > Utility.screenWidth - arrowWidth * 2) {
            rightImage.setImageResource(R.drawable.right_glide);
        } else {
            leftImage.setImageResource(R.drawable.left_not_glide);
            rightImage.setImageResource(R.drawable.right_not_glide);
        }
    }

    /**
     * Redraws every tab from lastTab and the current day or night mode. The mode-switch methods
     * call it so the colours match the new theme.
     */
    private void setSelectedButtonBg() {
        int titleLayout_child_count = titleLayout.getChildCount();
        for (int i = 0; i < titleLayout_child_count; i++) {
            View v = titleLayout.getChildAt(i);
            if (i == lastTab) {
                ((Button) v).setTextColor(Color.WHITE);
            } else {
                if (Utility.DAYNIGHT_MODE == -1) {
                    ((Button) v).setTextColor(Color.GRAY);
                } else {
                    ((Button) v).setTextColor(Color.BLACK);
                }
            }
            if (i == lastTab) {
                if (Utility.DAYNIGHT_MODE == -1) {
                    v.setBackgroundResource(R.drawable.videohome_button_bg_yj);// 夜间模式默认被点击
                } else {
                    v.setBackgroundResource(R.drawable.videohome_button_bg_rj);// 日间模式默认被点击
                }
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);// 未被点击（背景透明）
            }

        }
    }

    /**
     * A tab change always starts again from page 1, which also makes sendRequest clear videoList.
     */
    private void sendSubRequest(String index) {
        pageNum = 1;
        int requestID = Integer.valueOf(index);
        sendRequest(requestID, true, pageNum);
    }

    private void setTopScollButtonBgN(String[] tag) {
        if (scrollTitleTag.equalsIgnoreCase(tag[0])) {
            String[] viewName = scrollTitleString.split(",");
            int viewNameLength = viewName.length;
            Button tempbutton;
            for (int index = 0; index < viewNameLength; index++) {
                tempbutton = (Button) viewHashMapObj.get(scrollTitleTag + "_" + index);
                tempbutton.setBackgroundColor(Color.TRANSPARENT);
                if (Utility.DAYNIGHT_MODE == -1) {
                    tempbutton.setTextColor(Color.GRAY);
                } else {
                    tempbutton.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * Does nothing when tabIndex is not below the number of tab IDs. On page 1 the old list is
     * cleared before the network check, so a failed first load finds an empty list and shows the
     * retry layout.
     */
    private void sendRequest(int tabIndex, boolean isNeedDialog, int pageNum) {
        if (tabIds == null) {
            tabIds = scrollidString.split(",");
        }
        if (tabIndex < tabIds.length) {
            if (pageNum == 1) {
                if (videoList != null && videoList.size() > 0)
                    videoList.clear();
            }

            if (Utility.CheckNetwork(VideoHome.this)) {
                if (isNeedDialog) {
                    showDialog(0);
                }
                // The retry layout is hidden before the request is queued, so a later failure can
                // show it again.
                refreshLayout.setVisibility(View.GONE);
                ActivityRequestContext contxt = SystemRequestCommand.getNewsDetailRequestContext(
                        R.string.NEWS_COMMAND_VIDEOLIST, tabIds[tabIndex], pageNum);
                addRequestToRequestCache(contxt);
            } else {
                // With no network, the failure path runs through the same handler message as any
                // other failure, rolling back pageNum if it is above 1.
                gridHandler.sendMessage(gridHandler.obtainMessage(2, "get data error"));
            }
        }
    }

    @Override
    public void clearData() {
        // Resets the static tab to 0 so the next screen instance starts on the first tab. The
        // memory cache is cleared with true here, while a tab switch passes false.
        Util.isLive = false;
        lastTab = 0;
        if (mAdapter != null)
            mAdapter.clearData();
        VideoCacheManager.getInstance().clearFromMemory(true);
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            sendRequest(lastTab, false, pageNum);
            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }

    }

    @Override
    public String SetViewOnClickListener() {
        return "refresh_view," + super.SetViewOnClickListener();

    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getVideoHomeInterface();
    }

    @Override
    public int setMenuIndex() {
        return 4;
    }

    @Override
    public boolean isNeedMenu() {
        return true;
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public boolean isMainPage() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean isNeedRefreashCurrentPage() {
        return true;
    }

    @Override
    public void refreashCurrentPage() {
        // Repeats the last request, same tab and page, with the loading dialog.
        refreshLayout.setVisibility(View.GONE);
        sendRequest(lastTab, true, pageNum);
    }

    @Override
    public void showRefreashPage() {
        // Closes the loading dialog opened by sendRequest and swaps the grid for the tap-to-retry
        // layout.
        closeDialog(0);
        refreshLayout.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
    }

    @Override
    public boolean isNeedAD() {
        return false;
    }

    @Override
    public boolean is_show_menu_toggle() {
        return true;
    }

    @Override
    public boolean isNeedMenuTip() {
        return false;
    }

    @Override
    public boolean isNeedReviewBar() {
        return false;
    }

    /**
     * Message 1 means data is ready to show and message 2 means the load failed. Both use pageNum
     * to tell a first page from an appended page.
     */
    public Handler gridHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Util.setVideoPhotoMill(VideoHome.this);
                    if (pageNum == 1) {
                        // Page 1 builds a fresh adapter over videoList and sets square cells half
                        // the screen wide; on a 1080 px screen each cell is 540 × 540.
                        mAdapter = new BaseGridAdapter(VideoHome.this, videoList, 2);
                        mGridView.setAdapter(mAdapter);
                        mAdapter.setLayoutParams(Utility.screenWidth / 2,
                                Utility.screenWidth / 2);
                    } else {
                        // Later pages only refresh the existing adapter, end the footer spinner,
                        // and scroll down by one screen width over 2000 ms to show the new rows.
                        mAdapter.notifyDataSetChanged();
                        mPullToRefreshView.onFooterRefreshComplete();
                        mGridView.smoothScrollBy(Utility.screenWidth, 2000);
                    }
                    mGridView.setVisibility(View.VISIBLE);
                    mPullToRefreshView.setVisibility(View.VISIBLE);

                    break;

                case 2:
                    ToastBasic.showToast(R.string.net_error);
                    // On a failed later page, pageNum is put back so the next footer pull asks for
                    // the same page again.
                    if (pageNum > 1) {
                        pageNum--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    if (videoList == null || videoList.size() == 0) {
                        showRefreashPage();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void nightModeScene() {
        // Besides recolouring the tabs and backgrounds, both mode scenes tell the pull view to
        // restyle its header and footer and the adapter to redraw its cells.
        setSelectedButtonBg();
        topLayout.setBackgroundResource(R.drawable.top_tab_bg);
        mPullToRefreshView.setBackgroundColor(Color.TRANSPARENT);
        mPullToRefreshView.HDayNightMode();
        mPullToRefreshView.FDayNightMode();
        scrolllayouts.setBackgroundColor(Color.TRANSPARENT);
        photoLayout.setBackgroundResource(R.drawable.photo_img_bg);
        if (videoList != null && mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dayModeScene() {
        setSelectedButtonBg();
        topLayout.setBackgroundColor(getResources().getColor(
                R.color.color_videohome_hscrollview_rj));
        mPullToRefreshView.setBackgroundColor(Color.WHITE);
        mPullToRefreshView.HDayNightMode();
        mPullToRefreshView.FDayNightMode();
        scrolllayouts.setBackgroundColor(Color.WHITE);
        photoLayout.setBackgroundColor(Color.WHITE);
        if (videoList != null && mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isNeedSearch() {
        return false;
    }

}

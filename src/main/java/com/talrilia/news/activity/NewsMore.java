/*
 * An Android activity that lists the news of one category chosen from title and id lists passed in
 * its launching intent. Picking a category, pulling to refresh or a page refresh all go through
 * getNewsList, which queues a page-1 request of 20 items, or reads a cached offline file when
 * there is no network. The list is updated only inside myHandler, whose message code decides
 * between first display, paging updates, end of paging and ad changes. Paging state (page number,
 * in-progress flag, list mode) is kept in static fields, so it is shared by every instance of this
 * activity.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.BaseNewsMoreAdapter;
import com.talrilia.news.activity.adapter.NewsAdapter0;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.pathanalysis.PathAnalysis;
import com.talrilia.news.util.ListViewBasic;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsMore extends NewsMenuBasicActivity {

    private boolean isToEditView = false;
    private boolean isNeedShowSpinnerToast = false;
    private String curPid;

    /**
     * Set while a load-more request is pending so repeated footer taps queue only one request. It
     * is cleared by getNewsList, showRefreashPage and handler cases 2, 3 and 7.
     */
    private static boolean getMoreInProgress = false;

    /**
     * Set to 1 when the footer is shown or a load-more starts, and back to 0 in getMoreNews once
     * the request is queued.
     */
    public static int morenews = 0;
    /**
     * Number of the last page requested, counting from 1; onScrollStateChanged multiplies it by
     * the page size of 20.
     */
    public static int morenewsn = 1;
    /**
     * Offset into listTitle and listId where selectable categories begin: one past the "-1" entry,
     * or 0 when there is none.
     */
    private static int moreNewsPoi;// 更多点击的是第几个新闻类别

    private LinearLayout refreshLayout;
    private ImageView refreshView;

    private ListViewBasic mListBasic;
    private BaseNewsMoreAdapter mAdapter;

    public NewsAdapter0 adapter;
    public ArrayList<NewsList> newsList;

    private RelativeLayout newsmorelayout;

    public ArrayList<String> newsMirror;
    public ArrayList<String> newsMirrorSubtype;
    public ArrayList<String> newsMirrorurl;

    public boolean isPullRefresh = false;
    public boolean isRefreash = false;

    private View listFoot;
    private ProgressBar progressMore;
    private Button btnMore;
    private RelativeLayout layoutFoot;

    private List<String> listTitle;
    private List<String> listId;

    private boolean lockRefresh = false;

    private String topTitle = "";

    /**
     * Static so that clearData on any instance sees whether the news list was ever shown;
     * getNewsList sets 2 and clearData resets it to 1.
     */
    private static int viewType = 1;// 1浮动列表，2资讯列表

    /**
     * Index of the last visible row, refreshed on every scroll callback.
     */
    private int lastItem = 0;
    /**
     * 浮动更多列表点击事件
     */
    private AdapterView.OnItemClickListener moreItemListener = new AdapterView.OnItemClickListener() {

        // Maps the tapped row to a category as moreNewsPoi + position, clamped to the last index.
        // Example: listId ["1","-1","5","6"] gives moreNewsPoi 2; position 0 picks "5", and
        // position 3 (index 5) is clamped to index 3, "6". The page counter resets to 1 before the
        // new list is requested.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            NewsMore.morenewsn = 1;
            topTitle = listTitle
                    .get(moreNewsPoi + position > listTitle.size() - 1 ?
                            listTitle.size() - 1 : moreNewsPoi + position);
            toptext.setText(topTitle);
            curPid = listId.get(moreNewsPoi + position > listId.size() - 1 ?
                            listId.size() - 1 : moreNewsPoi + position);
            System.out.println("+++" + curPid);
            getNewsList();
            isNeedAd = true;
            // An analytics failure is ignored so it cannot block the category switch.
            try {
                MobclickAgent.onEvent(NewsMore.this,
                        getString(R.string.OnClickNewsType), topTitle);
            } catch (Exception e) {
            }
            initAD();

        }

    };
    /**
     * 资讯列表点击事件
     */
    private AdapterView.OnItemClickListener detailItemListener = new AdapterView.OnItemClickListener() {
        // Row positions are one ahead of newsList, so position 1 opens newsList[0]. Any exception
        // thrown while building the intent is swallowed and the tap does nothing.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            try {
                if (newsList != null && newsList.size() < position) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(NewsMore.this, NewsDetail.class);

                Bundle b = new Bundle();
                b.putString("top", topTitle);
                b.putString("id", newsList.get(position - 1).getId());
                b.putString("pid", curPid);
                b.putInt("pos", position - 1);
                b.putString("subtype", newsList.get(position - 1).getSubtype());
                b.putString("url", newsList.get(position - 1).getUrl());
                // The three mirror lists are filled in the same order as newsList, so "pos"
                // indexes into them as well.
                b.putStringArrayList("mirror", newsMirror);
                b.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
                b.putStringArrayList("mirrorurl", newsMirrorurl);
                b.putBoolean("wapi", true);
                b.putInt("type", 3);
                intent.putExtras(b);
                startActivity(intent);

                isNeedAd = true;

                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

            } catch (Exception e) {
            }

        }
    };

    @Override
    public String setLayoutName() {
        // Layout names are a comma-separated list; this screen's layout is put ahead of the
        // parent's.
        return "newsmore_layout," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        super.setViewsProperty();
        isNeedShowSpinnerToast = false;
        // initView runs after the parent setup because it reads views by name from viewHashMapObj
        // and uses the inherited back and search views.
        initView();
    }

    private void initView() {
        newsmorelayout = (RelativeLayout) viewHashMapObj.get("newsmorelayout");
        back.setVisibility(View.VISIBLE);

        // The footer holds the load-more button and spinner; tapping either the button or the
        // whole footer row starts a load-more.
        listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);

        layoutFoot = (RelativeLayout) listFoot.findViewById(R.id.layoutListFoot);
        progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
        progressMore.setVisibility(View.GONE);
        btnMore = (Button) listFoot.findViewById(R.id.btnMore);
        btnMore.setText(getString(R.string.btn_more));
        btnMore.setOnClickListener(showMoreData);
        layoutFoot.setOnClickListener(showMoreData);

        mListBasic = (ListViewBasic) viewHashMapObj.get("moredetaillist");
        mListBasic.setVisibility(View.VISIBLE);

        mListBasic.setOnScrollListener(listViewOnScrollListener);
        // A pull-to-refresh goes through GetDataTask, which ends in getNewsList on the UI thread.
        mListBasic.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {

            public void onRefresh() {
                new GetDataTask().execute();
            }
        });
        mListBasic.setOnItemClickListener(detailItemListener);

        // Guard against adding the footer twice; getNewsList re-adds it after handler cases 3 and
        // 7 have removed it.
        if (mListBasic.getFooterViewsCount() == 0) {
            mListBasic.addFooterView(listFoot);
        }

        refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
        refreshView = (ImageView) viewHashMapObj.get("refresh_view");
        refreshView.setImageResource(R.drawable.load_error_news);

        search.setVisibility(View.GONE);
        doAdaptiveFooter();
    }

    /**
     * Sizes the footer for three screen-width bands: up to 320, 720 and above, and everything in
     * between. For example, a width of 480 falls in the last branch and gets a footer height of
     * 76. Heights, widths and margins set through LayoutParams are in pixels.
     */
    private void doAdaptiveFooter() {
        if (Utility.screenWidth <= 320) {
            LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
            layoutParam.height = 33;
            layoutFoot.setLayoutParams(layoutParam);
            RelativeLayout.LayoutParams progressParam = (android.widget.RelativeLayout.LayoutParams) progressMore.getLayoutParams();
            progressParam.height = 20;
            progressParam.width = 20;
            progressParam.setMargins(0, 0, 0, 0);
            progressMore.setLayoutParams(progressParam);
            RelativeLayout.LayoutParams moreParam = (android.widget.RelativeLayout.LayoutParams) btnMore.getLayoutParams();
            moreParam.setMargins(0, 0, 0, 0);
            btnMore.setLayoutParams(moreParam);
            btnMore.setTextSize(18);
        } else if (Utility.screenWidth >= 720) {
            LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
            layoutParam.height = 103;
            layoutFoot.setLayoutParams(layoutParam);
            btnMore.setTextSize(18);
            RelativeLayout.LayoutParams progressParam = (android.widget.RelativeLayout.LayoutParams) progressMore.getLayoutParams();
            progressParam.height = 50;
            progressParam.width = 50;
            progressParam.setMargins(0, 28, 0, 0);
            progressMore.setLayoutParams(progressParam);
        } else {
            LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams) layoutFoot.getLayoutParams();
            layoutParam.height = 76;
            layoutFoot.setLayoutParams(layoutParam);
        }
    }

    @Override
    public void getInitBundle() {
        // Expects the extras to contain "listtitle" and "listid" lists of the same length, in
        // matching order.
        Bundle searchData = getIntent().getExtras();
        listTitle = searchData.getStringArrayList("listtitle");
        listId = searchData.getStringArrayList("listid");
        isToEditView = searchData.getBoolean("toeditview");
        // indexOf returns -1 when "-1" is missing, so the offset then becomes 0.
        moreNewsPoi = listId.indexOf("-1") + 1;
        mAdapter = new BaseNewsMoreAdapter(this, listTitle, listId, 1);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Redraws rows when returning, for example from the detail screen, without fetching again.
        if (newsList != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 请求新闻列表
     */
    private void getNewsList() {
        // With no category chosen, only the pull-to-refresh indicator is stopped.
        if (curPid == null) {
            mListBasic.onRefreshComplete();
            return;
        }
        // Entering list mode resets paging to page 1 and drops any pending load-more flag.
        viewType = 2;
        morenewsn = 1;
        getMoreInProgress = false;
        if (Utility.DAYNIGHT_MODE == -1) {
            newsmorelayout
                    .setBackgroundResource(R.color.color_newslist_itembg_n_yj);
        }
        refreshLayout.setVisibility(View.GONE);
        topicEdit.setVisibility(View.INVISIBLE);

        boolean isNetWork = Utility.CheckNetwork(this);
        if (!isNetWork) {
            // The pid must be numeric, because parseInt is applied to it on both paths.
            setLocalNewsData(Integer.parseInt(curPid));
        } else {

            // A pull refresh already shows the list's own indicator, so the blocking dialog 0
            // appears only for other triggers.
            if (!isPullRefresh)
                showDialog(0);
            if (mListBasic.getFooterViewsCount() == 0) {
                mListBasic.addFooterView(listFoot);
            }
            int newPid = Integer.parseInt(curPid);
            PathAnalysis.setCurrentPath(
                    this,
                    Utility.systemConnection,
                    PathAnalysis.getNewsPath(newPid));

            // Requests page 1 with a page size of 20, the same size that onScrollStateChanged
            // assumes.
            ActivityRequestContext context = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WAPINEWSLIST, newPid, 20, 1, 0);
            addRequestToRequestCache(context);
        }
    }

    private void isShowTime() {
        adapter.isShowTime = false;
    }

    public Handler myHandler = new Handler() {
        // Runs on the thread whose looper created the handler, which for a field initialized in
        // the activity is the UI thread. Case 1 shows the first page, 2 refreshes after a
        // load-more, 3 and 7 end paging, 4 and 5 show and remove the ad.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lockRefresh = false;
                    closeDialog(0);
                    mListBasic.onRefreshComplete();
                    // The first result creates the adapter; the list stays invisible when fewer
                    // than two entries arrived.
                    if (adapter == null) {
                        adapter = new NewsAdapter0(NewsMore.this, newsList, mListBasic);

                        mListBasic.setAdapter(adapter);
                        if (newsList != null && newsList.size() >= 2) {
                            mListBasic.setVisibility(View.VISIBLE);
                        }else{
                            mListBasic.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        adapter.isShowDefaultImg = false;
                        adapter.refreshData(newsList);
                        adapter.notifyDataSetChanged();
                        mListBasic.setVisibility(View.VISIBLE);
                        // Selection 1 scrolls to the first news row, just past position 0.
                        mListBasic.setSelection(1);
                    }
                    isShowTime();

                    break;
                case 2:
                    getMoreInProgress = false;
                    isShowTime();
                    // Re-renders the current data without replacing it, then restores the footer
                    // so the next page can be requested.
                    adapter.isShowDefaultImg = false;
                    adapter.notifyDataSetChanged();
                    hideProgressMore();

                    showFooter();
                    break;
                case 3:
                    getMoreInProgress = false;
                    hideProgressMore();
                    ToastBasic.showToast("无更多数据");
                    // With nothing further to load, the footer is hidden and then removed. Removal
                    // is wrapped in a try so a failure there is ignored.
                    hideFooter();
                    try {
                        mListBasic.removeFooterView(listFoot);
                    } catch (Exception e) {

                    }
                    break;
                case 4:

                    showAD();
                    break;
                case 5:

                    removeAD();
                    break;

                // Same update as case 2, but a "last page" toast is shown and the footer is
                // removed so paging stops.
                case 7:
                    getMoreInProgress = false;
                    isShowTime();
                    adapter.isShowDefaultImg = false;
                    adapter.notifyDataSetChanged();
                    hideProgressMore();
                    ToastBasic.showToast("最后一页");
                    hideFooter();
                    try {
                        mListBasic.removeFooterView(listFoot);
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void hideProgressMore() {
        btnMore.setText(getString(R.string.btn_more));
        progressMore.setVisibility(View.GONE);
    }

    private void hideFooter() {
        listFoot.setVisibility(View.GONE);
        mListBasic.setFooterDividersEnabled(false);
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
    public boolean isRegisterReceiver() {
        // Returning true makes the parent register its broadcast receiver for this screen.
        return true;
    }

    /*
     * 列表滑动事件
     */
    private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Example: first visible 15 with 6 visible rows gives lastItem 20.
            lastItem = firstVisibleItem + visibleItemCount - 1;

        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (lastItem > 0 && adapter != null) {
                // The footer is shown only once the last visible row reaches the end of the loaded
                // pages: 20 on page 1, 40 on page 2. Scroll state 0 is SCROLL_STATE_IDLE, so this
                // happens only after scrolling stops.
                if (lastItem >= 20 * NewsMore.morenewsn) {

                    // 滑动到当前页底部并停止时显示加载更多
                    if (scrollState == 0) {
                        NewsMore.morenews = 1;

                        showFooter();
                    }
                }
            }
        }

    };
    /**
     * 点击更多获取数据
     */
    private android.view.View.OnClickListener showMoreData = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            // The result is also stored in the shared Util.isNetWork flag.
            Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
            if (!Util.isNetWork) {
                ToastBasic.showToast("无网络连接，请检查网络设置!");
                return;
            }

            // Only one load-more may be pending; the handler clears the flag when the response is
            // processed.
            if (!getMoreInProgress) {
                getMoreInProgress = true;
                NewsMore.morenews = 1;

                showProgressMore();
                getMoreNews();
                showFooter();
            }
        }

    };

    @Override
    public void clearData() {
        // Releases the category adapter and, only when the news list was shown, the list adapter
        // and its data. It then resets the shared flags so the next instance starts in
        // floating-list mode.
        LogUtils.e("NewsMore", "onDestory");
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter = null;
        }
        if (viewType == 2 && adapter != null){
            adapter.clearData(newsList);
            adapter = null;
            if (newsList != null) {
                newsList.clear();
                newsList = null;
            }
        }
        isNeedAd = false;
        viewType = 1;
    }

    @Override
    public String SetViewOnClickListener() {
        // Registers click handling for these view names ahead of the parent's own names.
        return "back,topic_edit,refresh_view," + super.SetViewOnClickListener();
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getNewsMoreInterface();
    }

    /**
     * No background work is done; the task only defers refreshList to onPostExecute on the UI
     * thread. isPullRefresh is true during that call, so getNewsList skips the dialog and the
     * offline path shows its toast.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            isPullRefresh = true;
            Util.setMill(NewsMore.this, false);

            refreshList();
            isPullRefresh = false;
            super.onPostExecute(result);
        }
    }

    public void refreshList() {
        getNewsList();
    }

    private void showFooter() {
        // Category "0" never shows the load-more footer; a null curPid is not equal to "0", so the
        // footer is shown then.
        if (!"0".equals(curPid)) {
            listFoot.setVisibility(View.VISIBLE);
            mListBasic.setFooterDividersEnabled(true);
        }
    }

    private void showProgressMore() {
        btnMore.setText(getString(R.string.progress_getdata));
        progressMore.setVisibility(View.VISIBLE);
    }

    private void getMoreNews() {
        int news_id = Integer.parseInt(curPid);

        morenews = 0;

        // The page number goes up before the request is built, so page 1 asks for page 2 next. It
        // is reset to 1 by getNewsList or by a category tap.
        morenewsn++;

        ActivityRequestContext contxt = SystemRequestCommand.getNewsListRequestContext(R.string.NEWS_COMMAND_WAPINEWSLISTMORE, news_id, 20, morenewsn, 0);
        addRequestToRequestCache(contxt);
    }

    @Override
    public boolean isMainPage() {
        return false;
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
        getNewsList();
    }

    @Override
    public void showRefreashPage() {
        // Switches to the error view with its retry image and releases the pending load-more flag,
        // so the footer can be used again.
        getMoreInProgress = false;
        closeDialog(0);
        refreshLayout.setVisibility(View.VISIBLE);
        mListBasic.setVisibility(View.GONE);
    }

    private void setLocalNewsData(int newspid) {
        // Reads the cached list for this pid with "0" as its second argument. Anything null or 5
        // characters or shorter counts as no cache.
        String result = FileUtils.readOfflineNewsListFile(
                String.valueOf(newspid), "0");
        LogUtils.d("offline1", "news_pid" + newspid + "result:" + result);
        if (result != null && result.length() > 5) {
            InputStream xmlStream = new ByteArrayInputStream(
                    result.getBytes());

            XmlPullHandler pullHandler = new XmlPullHandler();
            newsList = pullHandler.parse(xmlStream);
            // The mirror lists are reused when they exist, and cleared so their indexes match the
            // new newsList.
            if (newsMirror == null) {
                newsMirror = new ArrayList<String>();
            } else {
                newsMirror.clear();
            }
            if (newsMirrorSubtype == null) {
                newsMirrorSubtype = new ArrayList<String>();
            } else {
                newsMirrorSubtype.clear();
            }
            if (newsMirrorurl == null) {
                newsMirrorurl = new ArrayList<String>();
            } else {
                newsMirrorurl.clear();
            }

            for (NewsList newsListData : newsList) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("id", newsListData.getId());
                hashMap.put("title", newsListData.getTitle());
                hashMap.put("time", newsListData.getTime());
                newsMirror.add(newsListData.getId());
                newsMirrorSubtype.add(newsListData.getSubtype());
                newsMirrorurl.add(newsListData.getUrl());
            }
            Util.setMill(this, true);
            // The adapter is built or refreshed through handler case 1, the same path a network
            // result takes.
            Message msg = myHandler.obtainMessage();
            msg.what = 1;
            myHandler.sendMessage(msg);
            // Only a pull refresh gets the offline toast. Both branches show it; the first time,
            // the shared isHaveMill flag is also set.
            if (isPullRefresh) {
                Util.formatMiliLongToStringDate(Util.MILL);
                if (SharedPreferencesManager.isHaveMill) {
                    ToastBasic.showToast(getString(R.string.offlinetoast1));
                } else {
                    SharedPreferencesManager.isHaveMill = true;
                    ToastBasic.showToast(getString(R.string.offlinetoast1));
                }
                isPullRefresh = false;
            }
            lockRefresh = false;

        } else {
            // Without a network connection or a usable cache, an error toast is shown and the
            // screen falls back to the refresh view.
            ToastBasic.showToast(R.string.net_error);
            showRefreashPage();
        }
    }

    @Override
    public boolean isNeedAD() {
        return isNeedAd;
    }

    @Override
    public void setadRect() {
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
    public boolean isNeedReviewBar() {
        return false;
    }

    /**
     * Set true when a category or a news item is picked, and read through isNeedAD; clearData
     * resets it.
     */
    private boolean isNeedAd = false;

    @Override
    public void nightModeScene() {

        // The night background is applied to both the screen and the footer so they match;
        // getNewsList applies the same color when Utility.DAYNIGHT_MODE is -1.
        newsmorelayout
                .setBackgroundResource(R.color.color_newslist_itembg_n_yj);
        listFoot
                .setBackgroundResource(R.color.color_newslist_itembg_n_yj);
        btnMore
                .setTextColor(getResources().getColor(
                        R.color.color_night_toptitle));
        topicEdit.setTextColor(0xffadadad);

    }

    @Override
    public void dayModeScene() {
        // Restores the day colors that nightModeScene replaced, including the white edit text.
        newsmorelayout.setBackgroundResource(R.color.color_newslist_itembg_n);
        listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
        btnMore.setTextColor(getResources().getColor(R.color.color_content));
        topicEdit.setTextColor(0xffffffff);
    }

    @Override
    public boolean isNeedSearch() {
        return true;
    }

}

/*
 * Shows the user's saved news as a list that grows one page at a time. Each time the activity
 * resumes, the inner MySaveNewsListUtils reloads the saved items from MySaveNewsUtils and splits
 * them into pages of MySaveNewsUtils.PAGENUM. It exposes every item up to the current page, plus
 * parallel lists of their ids, subtypes and urls. resumeData and getMoreData push that list into
 * MySaveNewsAdapter and then post a message to myHandler, which shows the footer "more" button
 * while pages remain and removes it otherwise. Tapping a row opens NewsDetail with that item and
 * the parallel lists; an empty store swaps the list for the nosaveimg picture.
 */
package com.talrilia.news.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.MySaveNewsAdapter;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySaveNews extends NewsMenuBasicActivity
{
    
    /**
     * Puts this screen's layout name, followed by a comma, in front of whatever name the base
     * class returns.
     */
    public String setLayoutName()
    {
        return "mysavenews_layout," + super.setLayoutName();
    }
    
    /**
     * 初始化页面
     */
    public void setViewsProperty()
    {
        super.setViewsProperty();
        toptext.setText(getResources().getString(R.string.mysave_name));
        // initView looks up the views and wires the listeners, while initData only creates the
        // page helper; the saved items themselves are first loaded later, in onResume through
        // resumeData.
        initView();
        initData();
    }
    /**
     * These false returns, and the ones that follow, switch off the base activity's menu, menu
     * toggle, search, menu tip, review bar and ad features for this screen.
     */
    public boolean isNeedMenu()
    {
        return false;
    }
    
    public boolean is_show_menu_toggle()
    {
        return false;
    }
    
    public boolean isNeedSearch()
    {
        return false;
    }
    public boolean isNeedMenuTip()
    {
        return false;
    }
    
    public boolean isNeedReviewBar()
    {
        return false;
    }
    
    public int setMenuIndex()
    {
        return 0;
    }
    
    public boolean isNeedRefreashCurrentPage()
    {
        return true;
    }
    
    public void refreashCurrentPage()
    {
        
    }
    
    public void showRefreashPage()
    {
        
    }
    
    public boolean isMainPage()
    {
        return false;
    }
    
    public boolean isNeedAD()
    {
        return false;
    }
    
    /* adapter */
    public MySaveNewsAdapter adapter = null;
    
    private RelativeLayout mysavenewslayout;
    
    /* LinearLayout */
    private LinearLayout refreshLayout;
    
    /**
     * Footer row inflated in initView and attached under mysavelist; it carries the "more" button
     * and the loading spinner.
     */
    private View listFoot;
    private RelativeLayout layoutFoot;
    private ProgressBar progressMore;
    private Button btnMore;
    
    /* ListView */
    private ListView mysavelist;
    
    private ImageView refreshView;
    private ImageView nosaveimg;
    
    /* other */
    public boolean isRefreash = false;
    private static boolean getMoreInProgress = false;
    private boolean lockRefresh = false;
    private List<String> listId;
    private List<String> listTitle;
    
    /**
     * Fetches views from viewHashMapObj by key and builds the footer. This must run before
     * doAdaptiveFooter and before any handler message, because those use listFoot, btnMore and
     * progressMore.
     */
    private void initView()
    {
        mysavenewslayout = (RelativeLayout)viewHashMapObj.get("mysavenewslayout");
        
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(backl);
        
        mysavelist = (ListView)viewHashMapObj.get("mysavelist");
        mysavelist.setVisibility(View.VISIBLE);
        
        listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        layoutFoot = (RelativeLayout)listFoot.findViewById(R.id.layoutListFoot);
        progressMore = (ProgressBar)listFoot.findViewById(R.id.progressMore);
        progressMore.setVisibility(View.GONE);
        btnMore = (Button)listFoot.findViewById(R.id.btnMore);
        btnMore.setText(getString(R.string.btn_more));
        btnMore.setOnClickListener(showMoreData);
        
        // The button and the layout around it share one listener, so a tap anywhere on the footer
        // row loads the next page.
        layoutFoot.setOnClickListener(showMoreData);
        
        mysavelist.setOnScrollListener(listViewOnScrollListener);
        mysavelist.setOnItemClickListener(detailItemListener);
        
        // The guard stops a repeated call from stacking a second footer; myHandler case 2 re-adds
        // the footer with the same check after case 3 has removed it.
        if (mysavelist.getFooterViewsCount() == 0)
        {
            mysavelist.addFooterView(listFoot);
        }
        
        refreshLayout = (LinearLayout)viewHashMapObj.get("refresh");
        refreshView = (ImageView)viewHashMapObj.get("refresh_view");
        refreshView.setImageResource(R.drawable.load_error_news);
        nosaveimg = (ImageView)viewHashMapObj.get("nosaveimg");
        nosaveimg.setImageResource(R.drawable.nosave);
        
        doAdaptiveFooter();
    }
    
    /**
     * Visibility and the footer divider are switched together, so no divider line is drawn under a
     * hidden footer.
     */
    private void showFooter()
    {
        listFoot.setVisibility(View.VISIBLE);
        mysavelist.setFooterDividersEnabled(true);
    }
    
    private void hideProgressMore()
    {
        btnMore.setText(getString(R.string.btn_more));
        progressMore.setVisibility(View.GONE);
    }
    
    private void hideFooter()
    {
        listFoot.setVisibility(View.GONE);
        mysavelist.setFooterDividersEnabled(false);
    }
    
    /**
     * 设置页脚布局
     */
    private void doAdaptiveFooter()
    {
        
        // Sizes the footer by screen width, and these LayoutParams values are pixels. Widths up to
        // 320 get a 33-pixel row and a 20x20 spinner; widths of 720 or more get a 103-pixel row
        // and a 50x50 spinner pushed down 28. Anything in between, for example 480, only sets the
        // row height to 76.
        if (Utility.screenWidth <= 320)
        {
            // The cast requires the footer layout's parent in list_foot to give it LinearLayout
            // params; any other parent type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams)layoutFoot.getLayoutParams();
            layoutParam.height = 33;
            layoutFoot.setLayoutParams(layoutParam);
            
            RelativeLayout.LayoutParams progressParam = (android.widget.RelativeLayout.LayoutParams)progressMore.getLayoutParams();
            progressParam.height = 20;
            progressParam.width = 20;
            progressParam.setMargins(0, 0, 0, 0);
            progressMore.setLayoutParams(progressParam);
            
            RelativeLayout.LayoutParams moreParam = (android.widget.RelativeLayout.LayoutParams)btnMore.getLayoutParams();
            moreParam.setMargins(0, 0, 0, 0);
            btnMore.setLayoutParams(moreParam);
            btnMore.setTextSize(18);
            
        }
        else if (Utility.screenWidth >= 720)
        {
            LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams)layoutFoot.getLayoutParams();
            layoutParam.height = 103;
            layoutFoot.setLayoutParams(layoutParam);
            btnMore.setTextSize(18);
            
            RelativeLayout.LayoutParams progressParam = (android.widget.RelativeLayout.LayoutParams)progressMore.getLayoutParams();
            progressParam.height = 50;
            progressParam.width = 50;
            progressParam.setMargins(0, 28, 0, 0);
            progressMore.setLayoutParams(progressParam);
        }
        else
        {
            LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams)layoutFoot.getLayoutParams();
            layoutParam.height = 76;
            layoutFoot.setLayoutParams(layoutParam);
        }
    }
    
    /**
     * 下拉加载新列表时控件监听
     */
    private int lastItem = 0;
    private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Index of the last visible row, with the footer counted as a row. For example, a
            // first visible row of 15 and 6 visible rows give 20.
            lastItem = firstVisibleItem + visibleItemCount - 1;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Acts only when scrolling stops and an adapter is set. With morenewsn at 1 the
            // threshold is index 20, so the example above sets morenews to 1 and shows the footer.
            if (lastItem > 0 && adapter != null)
            {
                if (lastItem >= (morenewsn * 20) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    morenews = 1;
                    showFooter();
                }
                
            }
        }
    };
    
    private static int moreNewsPoi;
    /**
     * 显示更过列表
     */
    private View.OnClickListener showMoreData = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            // getMoreData runs straight away on the UI thread; it uses no background loading.
            getMoreData();
        }
    };
    /**
     * Both fields are static, so their values are shared by every instance of this activity.
     */
    public static int morenews = 0;
    public static int morenewsn = 1;
    
    /**
     * Created as a field, so the handler belongs to the thread that builds the activity. Messages
     * run only after the posting method returns, which means footer changes always come after the
     * adapter has been updated.
     */
    public Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {                
                // More pages remain: refresh the rows, reset the button text, put the footer back
                // if case 3 took it off, and show it.
                case 2:// 显示更多可以点击
                    adapter.isShowDefaultImg = false;
                    adapter.notifyDataSetChanged();
                    hideProgressMore();
                    if (mysavelist.getFooterViewsCount() == 0)
                    {
                        mysavelist.addFooterView(listFoot);
                    }
                    showFooter();
                    break;
                case 3:// 显示无更多
                    hideProgressMore();
                    hideFooter();
                    // If removeFooterView fails, the exception is dropped and the footer simply
                    // stays hidden.
                    try
                    {
                        mysavelist.removeFooterView(listFoot);
                    }
                    catch (Exception e)
                    {
                    }
                    break;
            }
        }
    };
    
    /**
     * 返回
     */
    private View.OnClickListener backl = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };
    
    /**
     * Pages the saved news in memory. totlePages is the page count and CurrnetPage is the
     * zero-based index of the last page opened; mySavedCurrnetNewsList holds every item from page
     * 0 through CurrnetPage. Nothing is loaded until onResume is called.
     */
    public class MySaveNewsListUtils
    {
        private int totlePages = 0;
        private int CurrnetPage = 0;        
        private ArrayList<NewsList> mySavedNewsList = new ArrayList<NewsList>();
        public ArrayList<NewsList> mySavedCurrnetNewsList = new ArrayList<NewsList>();
        private Context context;
        /**
         * These three lists run parallel to mySavedCurrnetNewsList, so index i of each belongs to
         * row i. setMirror rebuilds them whenever the current list changes.
         */
        public ArrayList<String> newsMirror;
        public ArrayList<String> newsMirrorSubtype;
        public ArrayList<String> newsMirrorurl;
        
        public MySaveNewsListUtils(Context context)
        {
            this.totlePages = 0;
            this.CurrnetPage = 0;
            this.context = context;
        }
        
        /**
         * With 3 pages, CurrnetPage 1 gives 2 >= 3, which is false, so the method returns true;
         * CurrnetPage 2 returns false. An empty store sets totlePages to 0, so it returns false.
         */
        public boolean isHaveMore()
        {
            boolean isHaveMore = true;
            
            if ((CurrnetPage + 1) >= totlePages)
            {
                isHaveMore = false;
            }
            
            return isHaveMore;
        }
        
        /**
         * Reloads from storage but keeps CurrnetPage, so pages already opened stay open when the
         * user returns; only an empty store resets CurrnetPage to 0.
         */
        public void onResume()
        {
            
            init(context);
        }
        
        /**
         * Moves forward exactly one page and rebuilds the current list and the parallel lists. On
         * the last page it returns false and changes nothing.
         */
        public boolean getMore()
        {
            boolean isHaveMore = false;
            if ((CurrnetPage + 1) >= totlePages)
            {
                // 没有更多了
                isHaveMore = false;
            }
            else
            {
                CurrnetPage += 1;
                isHaveMore = true;
                
                setMySavedCurrnetNewsList();
                
            }
            return isHaveMore;
        }
        
        public void clear()
        {
            try
            {
                if (mySavedNewsList != null)
                {
                    mySavedNewsList.clear();
                }
                
                if (mySavedCurrnetNewsList != null)
                {
                    mySavedCurrnetNewsList.clear();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        
        /****************************** local method *********************************************/
        private void setMySavedCurrnetNewsList()
        {
            // A null or empty store gives an empty current list, and through setMirror empty
            // parallel lists as well.
            if (mySavedNewsList != null && mySavedNewsList.size() > 0)
            {
                if (mySavedCurrnetNewsList != null)
                {
                    mySavedCurrnetNewsList.clear();
                }
                
                mySavedCurrnetNewsList = new ArrayList<NewsList>();
                
                // On the last page, or when CurrnetPage has run past a store that has since
                // shrunk, the whole saved list is used as it is. The two fields then refer to one
                // list object, so clearing either empties both.
                if ((CurrnetPage + 1) >= totlePages)
                {
                    mySavedCurrnetNewsList = mySavedNewsList;
                }
                else
                {
                    // Otherwise the first (CurrnetPage+1)*PAGENUM items are copied. This branch
                    // runs only when that count is below the list size, so get never goes out of
                    // range. If PAGENUM were 10, then 25 items with CurrnetPage 0 copy 10.
                    int length = (CurrnetPage + 1) * MySaveNewsUtils.PAGENUM;
                    for (int index = 0; index < length; index++)
                    {
                        mySavedCurrnetNewsList.add(mySavedNewsList.get(index));
                    }
                }
            }
            else
            {
                mySavedCurrnetNewsList = new ArrayList<NewsList>();
            }
            setMirror();
            
        }
        
        private void setMirror()
        {
            // Lists that already exist are cleared and refilled rather than replaced, so the
            // public fields keep pointing at the same list objects.
            if (mySavedCurrnetNewsList != null)
            {
                if (newsMirror == null)
                {
                    newsMirror = new ArrayList<String>();
                }
                else
                {
                    newsMirror.clear();
                }
                if (newsMirrorSubtype == null)
                {
                    newsMirrorSubtype = new ArrayList<String>();
                }
                else
                {
                    newsMirrorSubtype.clear();
                }
                if (newsMirrorurl == null)
                {
                    newsMirrorurl = new ArrayList<String>();
                }
                else
                {
                    newsMirrorurl.clear();
                }
                for (NewsList data : mySavedCurrnetNewsList)
                {
                    HashMap<String, Object> news = new HashMap<String, Object>();
                    news.put("id", data.getId());
                    news.put("title", data.getTitle());
                    news.put("time", data.getTime());
                    newsMirror.add(data.getId());
                    newsMirrorSubtype.add(data.getSubtype());
                    newsMirrorurl.add(data.getUrl());
                }
            }
        }
        
        
        /**
         * Replaces the saved list with a fresh read from MySaveNewsUtils, recomputes the page
         * count, then rebuilds the current list; this order is needed because
         * setMySavedCurrnetNewsList compares against totlePages.
         */
        private void init(Context context)
        {            
            if (mySavedNewsList != null)
            {
                mySavedNewsList.clear();
            }
            mySavedNewsList = new ArrayList<NewsList>();
            mySavedNewsList = MySaveNewsUtils.getSavedNewsList(context);
            calculate(mySavedNewsList);
            setMySavedCurrnetNewsList();
        }
        
        private void calculate(ArrayList<NewsList> newsList)// 计算总页面数目、当前页面
        {
            int length;
            if (newsList != null && newsList.size() >= 1)
            {                
                length = newsList.size();
                // Rounds up when dividing. If PAGENUM were 10, 25 items give 25/10 = 2, plus 1 for
                // the remainder of 5, so 3 pages; 20 items give exactly 2.
                totlePages = length / MySaveNewsUtils.PAGENUM;
                if (length % MySaveNewsUtils.PAGENUM != 0)
                {
                    totlePages += 1;
                }
            }
            else
            {
                totlePages = 0;
                CurrnetPage = 0;
            }
        }
    }
    
    public MySaveNewsListUtils mySaveNewsList;
    /**
     * resumeData dereferences mySaveNewsList without a check, so this method must have run before
     * the first onResume.
     */
    private void initData()
    {
        mySaveNewsList = new MySaveNewsListUtils(this);
    }
    
    private void resumeData()
    {
        // Load first, because everything below reads the rebuilt current list and page count.
        mySaveNewsList.onResume();        
        if (mySaveNewsList.mySavedCurrnetNewsList != null && mySaveNewsList.mySavedCurrnetNewsList.size() >= 1)
        {
            mysavelist.setVisibility(View.VISIBLE);
            nosaveimg.setVisibility(View.GONE);
            
            // The first load binds a new adapter to mysavelist; later resumes give the fresh list
            // to the existing adapter.
            if (adapter == null)// 第一次加载
            {
                adapter = new MySaveNewsAdapter(this, mySaveNewsList.mySavedCurrnetNewsList, mysavelist);
                // 设置数据
                mysavelist.setAdapter(adapter);
            }
            else
            {
                adapter.setitems(mySaveNewsList.mySavedCurrnetNewsList);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            try
            {
                // With no saved news, an empty adapter replaces any earlier one so no old rows
                // remain, and the nosaveimg picture takes the list's place.
                ArrayList<NewsList> temp = new ArrayList<NewsList>();
                adapter = new MySaveNewsAdapter(this, temp, mysavelist);
                mysavelist.setAdapter(adapter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // 无可见项
            mysavelist.setVisibility(View.GONE);            
            nosaveimg.setVisibility(View.VISIBLE);
        }
        
        // The footer state is decided only after the data is in place, and it is applied through
        // myHandler.
        if (mySaveNewsList.isHaveMore())
        {
            Message msg = myHandler.obtainMessage();
            msg.what = 2;
            myHandler.sendMessage(msg);
        }
        else
        {
            Message msg = myHandler.obtainMessage();
            msg.what = 3;
            myHandler.sendMessage(msg);
        }
    }
    
    /**
     * 获取更多数据
     */
    private void getMoreData()
    {
        // When getMore returns false the adapter is left untouched, but the footer state is still
        // refreshed below.
        boolean isHaveMore = mySaveNewsList.getMore();
        if (isHaveMore)
        {
            adapter.setitems(mySaveNewsList.mySavedCurrnetNewsList);
            adapter.notifyDataSetChanged();
        }
        
        if (mySaveNewsList.isHaveMore())
        {
            Message msg = myHandler.obtainMessage();
            msg.what = 2;
            myHandler.sendMessage(msg);
        }
        else
        {
            Message msg = myHandler.obtainMessage();
            msg.what = 3;
            myHandler.sendMessage(msg);
        }
    }
    
    private void clearListData()
    {
    }
    
    /**
     * 列表监听
     */
    private AdapterView.OnItemClickListener detailItemListener = new AdapterView.OnItemClickListener()
    {
        // Sends the tapped row's id, subtype and url, together with the three parallel lists and
        // type 3. "pos" works as an index into those lists because they keep the row order of
        // mySavedCurrnetNewsList.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
                if (mySaveNewsList.mySavedCurrnetNewsList == null || mySaveNewsList.mySavedCurrnetNewsList.size() >= position)
                {
                    Intent intent = new Intent();
                    intent.setClass(MySaveNews.this, NewsDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mySaveNewsList.mySavedCurrnetNewsList.get(position).getId());
                    bundle.putInt("pos", position);
                    bundle.putString("subtype", mySaveNewsList.mySavedCurrnetNewsList.get(position).getSubtype());
                    bundle.putString("url", mySaveNewsList.mySavedCurrnetNewsList.get(position).getUrl());
                    bundle.putStringArrayList("mirror", mySaveNewsList.newsMirror);
                    bundle.putStringArrayList("mirrorsubtype", mySaveNewsList.newsMirrorSubtype);
                    bundle.putStringArrayList("mirrorurl", mySaveNewsList.newsMirrorurl);
                    bundle.putInt("type", 3);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Replaces the default activity transition with a cross-fade.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                
            }
            catch (Exception e)
            {
                
            }
            
        }
    };

    /**
     * Data reloads on every resume, so changes made to the saved news on other screens show up on
     * return; the MobclickAgent call is paired with the one in onPause.
     */
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        resumeData();
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        clearListData();
    }
    
    public void clearData()
    {
    }

    /**
     * Night mode swaps the backgrounds of the list, the footer and the root layout, the "more"
     * text colour, and the empty-state picture; dayModeScene restores the day versions of the same
     * five.
     */
    public void nightModeScene()
    {
        mysavelist.setBackgroundResource((R.color.color_newslist_itembg_n_yj));
        listFoot.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
        btnMore.setTextColor(getResources().getColor(R.color.color_night_toptitle));
        mysavenewslayout.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
        nosaveimg.setImageResource(R.drawable.nosave_yj);
    }

    public void dayModeScene()
    {
        mysavelist.setBackgroundResource((R.color.color_newslist_itembg_n));
        listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
        btnMore.setTextColor(getResources().getColor(R.color.color_content));
        mysavenewslayout.setBackgroundResource(R.color.color_newslist_itembg_n);
        nosaveimg.setImageResource(R.drawable.nosave);
    }
}

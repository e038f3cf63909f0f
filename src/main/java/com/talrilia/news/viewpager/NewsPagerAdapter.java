/*
 * Gives a ViewPager one pull-to-refresh list page per news column and loads each page's rows in
 * the background. Each column gets a ViewPagerHolder, built by getHolderByColumn and kept in
 * mapHolder by column id, which holds that page's views, adapter, row lists, page counter and any
 * market-figures header. getData works on currentColumn: it takes the next page number from the
 * holder, runs an AsyncTask that fetches or reads XML, and on the UI thread passes the parsed rows
 * to one of three setData overloads, chosen by column id. For some column ids, a refresh also
 * updates a header of stock, Hong Kong index, gold or forex figures. Stock figures come through
 * getServerDataHandler; the others come from their own tasks, which end in setHKStock, setGold or
 * setForex.
 */
package com.talrilia.news.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.CommonWebviewActivity;
import com.talrilia.news.activity.FileUtils;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.MagazineAdapter;
import com.talrilia.news.adapter.NewsAdapter;
import com.talrilia.news.column.Column;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.group.MagazineDetailsAvtivity;
import com.talrilia.news.live.LiveActivity;
import com.talrilia.news.mysave.MyMagazineUtils;
import com.talrilia.news.util.FocusPicViewManager;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.ListViewBasic;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.util.XmlPullUtil;
import com.talrilia.news.video.VideoAdapter;
import com.talrilia.news.video.VideoEntity;
import com.talrilia.news.video.VideoParseXml;
import com.talrilia.news.xmlpullhandler.MagazineData;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps views in the same order as columns, so a pager position indexes both lists. Every page
 * view is built ahead of time and kept, never created in instantiateItem. The mPullLoading flag is
 * shared by all pages, so only one load-more can run at a time in the whole pager.
 */
@SuppressLint("UseSparseArrays")
public class NewsPagerAdapter extends PagerAdapter {
    /**
     * Page bodies in pager order, one viewBody per column. instantiateItem and destroyItem index
     * into this list by position, and getItemPosition searches it to find out whether a view is
     * still listed.
     */
    public List<View> views;
    private List<Column> columns;
    /**
     * One holder per column id. Entries are added in the constructor and in resetColumn and are
     * not removed here, so a column that resetColumn drops keeps its holder and loaded rows, and
     * gets them back if it returns.
     */
    public Map<Integer, ViewPagerHolder> mapHolder = new HashMap<Integer, ViewPagerHolder>();
    private Activity activity;
    /**
     * The column that getData, getCurrentPageIndex and every list listener act on. In this class
     * only the constructor and resetColumn set it, so a refresh started from any page loads into
     * this column's holder.
     */
    public Column currentColumn;
    // 统计列表总数
    private int count;
    private ViewPager pager;
    /**
     * Set by the scroll listener before a GetMore load and cleared in the load task's
     * onPostExecute. Until then, no page can start a second load-more.
     */
    private boolean mPullLoading = false;
    /**
     * The application object. It holds the shared marketHandler slot and the cached stockDetails
     * that feed the stock header.
     */
    private GlobalStorage gs;

    /**
     * Builds every page up front: each column gets a holder from getHolderByColumn, stored by id,
     * and its viewBody is appended to views. columns must not be empty, because get(0) becomes
     * currentColumn. If two columns share an id, both views are added but mapHolder keeps only the
     * later holder.
     */
    public NewsPagerAdapter(Activity activity, List<Column> columns, ViewPager pager) {
        this.activity = activity;
        this.columns = columns;
        this.count = this.columns.size();
        this.currentColumn = columns.get(0);
        this.pager = pager;
        gs = (GlobalStorage) activity.getApplication();
        views = new ArrayList<View>();
        for (Column column : this.columns) {
            ViewPagerHolder holder = getHolderByColumn(column);
            mapHolder.put(column.getId(), holder);
            views.add(holder.viewBody);
        }
    }

    /**
     * Returns the view's index in views, or POSITION_NONE when it is no longer listed, which makes
     * the pager destroy it on notifyDataSetChanged. Example: after resetColumn drops a column,
     * indexOf gives -1 for its old body, so the page is reported as removed.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        if (index == -1)
            index = POSITION_NONE;
        return index;
    }

    /**
     * Adds the prebuilt view for this position and returns that same view as the page key;
     * isViewFromObject then matches key and view by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    /**
     * Finds the view to remove by position in views rather than by the object passed in.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * Replaces the column list and reuses holders by id, so pages that were already loaded keep
     * their rows, page counter and list state. currentColumn stays if List.contains still finds
     * it; otherwise it becomes the column at currentPageIndex, which must be a valid index into
     * the new list. Holders are created only for ids seen for the first time.
     */
    public void resetColumn(List<Column> columns, int currentPageIndex) {
        // If another handler holds the shared market slot, this adapter's handler takes it over.
        // An empty slot is left empty here; getData fills it on a stock column's first refresh.
        if (gs.marketHandler != null && !gs.marketHandler.equals(getServerDataHandler)) {
            gs.marketHandler = getServerDataHandler;
        }
        // Detaching first stops the pager from asking for positions while views is cleared and
        // refilled. Reattaching afterwards makes it query every page again.
        pager.setAdapter(null);
        this.columns = columns;
        this.count = this.columns.size();
        if (!columns.contains(currentColumn)) {
            currentColumn = columns.get(currentPageIndex);
        }
        views.clear();
        for (Column column : this.columns) {
            ViewPagerHolder holder;
            if (!mapHolder.containsKey(column.getId())) {
                holder = getHolderByColumn(column);
                mapHolder.put(column.getId(), holder);
            } else {
                holder = mapHolder.get(column.getId());
            }
            if (holder != null) {
                views.add(holder.viewBody);
            }
        }
        pager.setAdapter(this);
        this.notifyDataSetChanged();
    }

    /**
     * Inflates and wires one column's page, then returns its holder with the page counter at 1.
     * The body is a ListViewBasic with a header and a load-more footer. The header holds a
     * focus-picture strip, hidden at first, plus a market header for certain ids. The list stays
     * hidden behind the loading image until setData gets the first rows. All three row lists are
     * created for every column, but only the one the chosen adapter uses gets filled. The
     * listeners call getData, which loads into currentColumn, not necessarily this column.
     */
    private ViewPagerHolder getHolderByColumn(final Column column) {
        final View viewBody = activity.getLayoutInflater().inflate(R.layout.newsviewpager_listview, null)
                .findViewById(R.id.viewbody);
        View viewHead = activity.getLayoutInflater().inflate(R.layout.newsviewpager_listview_head, null);
        View viewFoot = activity.getLayoutInflater().inflate(R.layout.list_foot, null);
        LinearLayout viewHeadContainer = (LinearLayout) viewHead.findViewById(R.id.ll_head);
        final FocusPicViewManager focusPicViewManager = new FocusPicViewManager(activity);
        // Stays hidden until setData receives a non-empty focus list.
        focusPicViewManager.hide();
        viewHeadContainer.addView(focusPicViewManager.getView());
        View viewFootContainer = viewFoot.findViewById(R.id.layoutListFoot);
        final ProgressBar progressBar = (ProgressBar) viewFoot.findViewById(R.id.progressMore);
        final Button btnMore = (Button) viewFoot.findViewById(R.id.btnMore);
        ImageView loading = (ImageView) viewBody.findViewById(R.id.loading);
        // Picks the loading image for day or night mode. Any other mode value keeps the layout's
        // own image.
        if (Utility.DAYNIGHT_MODE == 1) {
            loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.news_loading_day));
        } else if (Utility.DAYNIGHT_MODE == -1) {
            loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.news_loading_night));
        }
        // Tapping the loading image retries a full refresh. This matters after a failed first
        // load, when setData has swapped in the error image.
        loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData(EnumDataAction.Fresh);
            }
        });
        final ListViewBasic listView = ((ListViewBasic) viewBody.findViewById(R.id.list));
        final List<NewsList> dataList = new ArrayList<NewsList>();
        final List<MagazineData> dataArticleList = new ArrayList<MagazineData>();
        final List<VideoEntity> videoList = new ArrayList<VideoEntity>();
        listView.customRefreshLastUpdated = true;
        // The list stays hidden until a Fresh or Init load delivers rows. Until then the loading
        // image is what the page shows.
        listView.setVisibility(View.GONE);
        // Header and footer are added before setAdapter below, as ListView requires on older
        // Android versions.
        listView.addHeaderView(viewHead);
        listView.addFooterView(viewFoot);

        listView.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 through getData.
                getData(EnumDataAction.Fresh);
            }
        });
        // 列表滑动到底部自动加载
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set once the last row has been on screen, and cleared only after a load-more starts.
            // This lets a fling that reached the end trigger loading once the list comes to rest.
            boolean isLastRow = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 15 with 6 visible out of 21 gives 21 >= 21, so the end
                // counts as reached. A total of 0 is excluded, so an empty list never triggers
                // loading.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE. Loading starts only when the list stops at the end
                // and no other load-more is still running.
                if (isLastRow && scrollState == 0 && !mPullLoading) {
                    mPullLoading = true;
                    getData(EnumDataAction.GetMore);
                    isLastRow = false;
                }

                // Same trigger with one extra rule: the first visible position must not be 0. If
                // the block above already fired, mPullLoading and isLastRow keep this one from
                // firing too.
                if (!mPullLoading) {
                    if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getFirstVisiblePosition() != 0) {
                        mPullLoading = true;
                        // 获取翻页后数据
                        getData(EnumDataAction.GetMore);
                        isLastRow = false;
                    }

                }
                // The code below stops a playing video once it scrolls away. It runs on every
                // page's scroll, using the video column's adapter whenever that column exists.
                VideoAdapter videoAdapter = getVideoAdapter();

                //视频自动停止播放。
                if (videoAdapter != null) {
                    int firstVisibleItem = videoAdapter.mListView.getFirstVisiblePosition();
                    System.out.print("当前第几项:" + firstVisibleItem);
                    //如果是播放的时候发生了状态的变化。
                    if (scrollState == 0 && videoAdapter.lastPlayVideo != null) {
                        firstVisibleItem = videoAdapter.mListView.getFirstVisiblePosition();
                        if (firstVisibleItem > 0) {
                            // Let f be the first visible position. Playback goes on only when the
                            // last played position is f-2 or f-1. Example with f=5: position 2
                            // stops (2 <= 2), positions 3 and 4 keep playing, and 5 or higher
                            // stops (p - f >= 0).
                            if (videoAdapter.lastPlayPositon <= firstVisibleItem - 3 || videoAdapter.lastPlayPositon - firstVisibleItem >= 0) {
                                // Puts the row back in its cover-and-play-button state and clears
                                // lastPlayVideo, so later scrolls skip this check until another
                                // video plays.
                                final VideoAdapter.ViewHolder holder = videoAdapter.lastPlayVideo;
                                holder.textureView.stop();
                                holder.ivCover.setVisibility(View.VISIBLE);
                                holder.loading.setVisibility(View.GONE);
                                holder.ivPlay.setVisibility(View.VISIBLE);
                                holder.pbProgressBar.setMax(0);
                                holder.pbProgressBar.setProgress(0);
                                videoAdapter.lastPlayVideo = null;

                            }
                        }
                    }
                }

            }
        });

        // Opens the tapped row according to the column id and, for news rows, the row's lineType.
        // The tapped position counts list headers, so it is reduced by getHeaderViewsCount before
        // indexing a data list. Any exception, such as an out-of-range index from tapping the
        // footer, is caught and printed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    switch (column.getId()) {
                        // Taps on rows of the video column do nothing here.
                        case 177753710:
                            break;
                        case 200000000:
                            int headerCount = listView.getHeaderViewsCount();
                            position -= headerCount;
                            Util.isNetWork = Utility.CheckNetwork(activity);
                            // Magazine details open only with a network connection. Offline taps
                            // are ignored without a message.
                            if (Util.isNetWork) {
                                Intent intent = new Intent();
                                intent.setClass(activity, MagazineDetailsAvtivity.class);
                                intent.putExtra("magazineData", (Serializable) dataArticleList.get(position));
                                activity.startActivity(intent);
                            }
                            break;
                        default:
                            headerCount = listView.getHeaderViewsCount();
                            position -= headerCount;
                            String lineType = dataList.get(position).getLineType();
                            // Updates the shared Util.isNetWork flag, which the branches below
                            // read.
                            Util.isNetWork = Utility.CheckNetwork(activity);
                            // A lineType that CommonUtils.isNull accepts, or types 1, 5 and 10,
                            // open the in-app article view even offline. Every other type needs a
                            // connection; without one, a toast shows and the switch is left before
                            // the transition animation and the analytics event.
                            if (CommonUtils.isNull(lineType)
                                    || lineType.equals("1")
                                    || dataList.get(position).getLineType().equals("5")
                                    || dataList.get(position).getLineType().equals("10")) {
                                if (dataList.size() < position) {
                                    return;
                                }
                                Intent intent;
                                Bundle bundle;
                                String url = dataList.get(position).getUrl();
                                intent = new Intent();
                                intent.setClass(activity, NewsDetail.class);
                                bundle = new Bundle();
                                bundle.putString("top", column.getTitle()); //栏目名称
                                bundle.putString("title", dataList.get(position).getTitle());
                                bundle.putString("id", dataList.get(position).getId());
                                // pid carries the column id as text, and pos is the row's index in
                                // dataList after the header offset.
                                bundle.putString("pid", (column.getId()) + "");
                                bundle.putInt("pos", position);
                                bundle.putString("subtype", dataList.get(position).getSubtype());
                                bundle.putString("url", url);
                                bundle.putBoolean("wapi", true);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else if (!Util.isNetWork) {
                                Toast.makeText(activity, "抱歉，暂时没有网络！", Toast.LENGTH_SHORT).show();
                                break;
                            } else if (lineType.equals("2")) {
                                Intent intent = new Intent(activity, PhotoDetail.class);
                                intent.putExtra("id", dataList.get(position).getId());
                                intent.putExtra("from", true);
                                activity.startActivity(intent);

                            } else if (CommonUtils.isNull(dataList.get(position).getUrl())) {
                                return;
                            } else if (lineType.equals("7") || lineType.equals("14") || lineType.equals("16")) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse(dataList.get(position).getUrl()));
                                    activity.startActivity(intent);
                                    SharedPreferencesManager.writeSharedPreferences3(activity, dataList.get(position).getId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (lineType.equals("4") || lineType.equals("13") || lineType.equals("15") || lineType.equals("3") || lineType.equals("9") || lineType.equals("11")) {
                                Intent intent = new Intent();
                                intent.setClass(activity, CommonWebviewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "新闻");
                                bundle.putString("url", dataList.get(position).getUrl());
                                bundle.putString("news_pid", dataList.get(position).getId());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else if (lineType.equals("6") || lineType.equals("8") || lineType.equals("12")) {
                                // 视频or直播
                                Intent intent = new Intent();
                                intent.setClass(activity, LiveActivity.class);
                                intent.putExtra("id", dataList.get(position).getId());
                                intent.putExtra("title", dataList.get(position).getTitle());

                                // Type 6 sends lineImg as the cover image; types 8 and 12 send
                                // img.
                                if (lineType.equals("6")) {
                                    // 视频
                                    intent.putExtra("img", dataList.get(position).getLineImg());
                                } else {
                                    // 直播
                                    intent.putExtra("img", dataList.get(position).getImg());
                                }

                                intent.putExtra("url", dataList.get(position).getUrl());
                                activity.startActivity(intent);
                            }
                            // Runs for every type handled above and also for lineType values no
                            // branch matches. Those open nothing but still get the animation and
                            // the analytics event tagged with the column title.
                            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            MobclickAgent.onEvent(activity, activity.getString(R.string.OnClickCertainNewsType), column.getTitle());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The adapter is stored in the single field newsAdapter, whatever its class.
        // getVideoAdapter casts it back for the video column, and setData only calls
        // notifyDataSetChanged on it.
        ViewPagerHolder holder = new ViewPagerHolder();
        // NewsAdapter/MagazineAdapter/VideoAdapter
        switch (column.getId()) {
            // Id 177753710 gets a VideoAdapter sized to the screen width, 200000000 gets a
            // MagazineAdapter, and every other id gets a NewsAdapter. The same ids pick the data
            // list in onItemClick and in the load task.
            case 177753710:
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int vWidth = dm.widthPixels;

                VideoAdapter videoAdapter = new VideoAdapter(activity, listView, videoList, vWidth);
                listView.setAdapter(videoAdapter);
                holder.newsAdapter = videoAdapter;

                break;
            case 200000000:
                MagazineAdapter articleadapter = new MagazineAdapter(activity, dataArticleList, listView);
                listView.setAdapter(articleadapter);
                holder.newsAdapter = articleadapter;
                break;
            default:
                NewsAdapter newsAdapter = new NewsAdapter(activity, dataList, listView, pager);
                listView.setAdapter(newsAdapter);
                holder.newsAdapter = newsAdapter;
                break;
        }
        int columnId = column.getId();
        holder.viewHeadContainer = viewHeadContainer;
        holder.viewFootContainer = viewFootContainer;
        holder.viewBody = viewBody;
        holder.loading = loading;
        holder.freshTime = new Date();
        holder.focusPicViewManager = focusPicViewManager;
        holder.btnMore = btnMore;
        holder.progressBar = progressBar;
        holder.column = column;
        // Starts at 1. getCurrentPageIndex hands out this value and then increments it.
        holder.pageIndex = 1;
        holder.dataList = dataList;
        holder.dataArticleList = dataArticleList;
        holder.videoList = videoList;
        holder.listView = listView;
        // Columns 100234721 and 100228599 get the same index-stock header, and one handler message
        // fills both. Ids 100235854, 100098426 and 101710857 each get their own header type,
        // filled by the matching task in getData.
        if (column.getId() == 100234721 || column.getId() == 100228599) {
            View view = activity.getLayoutInflater().inflate(R.layout.newsviewpager_listview_head_stock1, null);
            viewHeadContainer.addView(view);
            View stockContainer = view.findViewById(R.id.ll_stock_container);
            IndexStockHolder stockHolder = IndexStockHolder.createHolder(activity, stockContainer);
            holder.stockHolder = stockHolder;
        } else if (column.getId() == 100235854) {
            View view = activity.getLayoutInflater().inflate(R.layout.newsviewpager_listview_head_hkstock1, null);
            viewHeadContainer.addView(view);
            View stockContainer = view.findViewById(R.id.ll_hkstock_container);
            IndexHKStockHolder stockHolder = IndexHKStockHolder.createHKHolder(activity, stockContainer);
            holder.hkStockHolder = stockHolder;
        } else if (column.getId() == 100098426) {
            View view = activity.getLayoutInflater().inflate(R.layout.newsviewpager_listview_head_forex1, null);
            viewHeadContainer.addView(view);
            View stockContainer = view.findViewById(R.id.ll_forex_container);
            IndexForexHolder stockHolder = IndexForexHolder.createForexHolder(activity, stockContainer);
            holder.forexHolder = stockHolder;
        } else if (column.getId() == 101710857) {
            View view = activity.getLayoutInflater().inflate(R.layout.newsviewpager_listview_head_gold1, null);
            viewHeadContainer.addView(view);
            View stockContainer = view.findViewById(R.id.ll_gold_container);
            View gold_line2 = view.findViewById(R.id.gold_line2);
            IndexGoldHolder stockHolder = IndexGoldHolder.createGoldHolder(activity, stockContainer, gold_line2);
            holder.goldHolder = stockHolder;
        }
        return holder;
    }

    /**
     * Returns the page number to request for currentColumn and advances the holder's counter, so
     * each call moves one page on. Example: a new holder returns 1 and is left at 2. A failed
     * GetMore later moves it back by one in onPostExecute. currentColumn must have a holder in
     * mapHolder.
     */
    public Integer getCurrentPageIndex() {
        ViewPagerHolder columnHolder = mapHolder.get(currentColumn.getId());
        Integer pageIndex = columnHolder.pageIndex;
        columnHolder.pageIndex = pageIndex + 1;
        return pageIndex;
    }

    /**
     * Returns the cached column count, set in the constructor and in resetColumn. It matches the
     * size of views as long as every column has a holder.
     */
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Applies a magazine page to the holder for columnId on the UI thread. A non-empty list
     * replaces the rows on Fresh and is appended otherwise. Fresh or Init also reveals the list
     * and hides the loading image. A list shorter than 20 rows, the page size requested from the
     * server, marks the last page and hides the footer. A null list also shows a toast whose text
     * depends on current connectivity.
     */
    private void setData(Integer columnId, List<MagazineData> list, EnumDataAction action, int isNetError) {
        ViewPagerHolder holder = mapHolder.get(columnId);
        if (list != null && list.size() > 0) {
            holder.listView.onRefreshComplete();
            if (action == EnumDataAction.Fresh) {
                holder.dataArticleList.clear();
            }
            holder.dataArticleList.addAll(list);
            holder.newsAdapter.notifyDataSetChanged();
            if (action == EnumDataAction.Fresh || action == EnumDataAction.Init) {
                holder.listView.setSelection(1);
                holder.listView.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);
            }
        }

        // Example: 20 rows keep the footer for another load-more, while 12 rows hide it. An empty
        // but non-null list hides it without a toast.
        if (list == null || list.size() < 20) {
            if (list == null) {
                if (Utility.CheckNetwork(activity)) {
                    Toast.makeText(activity, "已显示全部内容！ ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "抱歉，网络连接错误！ ", Toast.LENGTH_LONG).show();
                }
            }
            holder.viewFootContainer.setVisibility(View.GONE);
            holder.listView.setFooterDividersEnabled(false);
        }

        // 离线新闻提示
        if (!Utility.CheckNetwork(activity) && list != null && list.size() > 0) {
            ToastBasic.showToast(activity.getString(R.string.offlinetoast1));
            holder.focusPicViewManager.hide();
        }

        // An empty or missing first page swaps the loading image for the error image. The list
        // stays hidden, and tapping the image retries.
        if (action == EnumDataAction.Fresh || action == EnumDataAction.Init) {
            if (list == null || list.size() == 0) {
                holder.loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.load_error_news));
            }
            holder.listView.onRefreshComplete();
        }

    }

    /**
     * Follows the same steps as the magazine overload, for news rows, plus focus pictures. A
     * non-empty focus list, parsed only for online page 1, fills and shows the strip. A null or
     * empty focus list leaves the strip as it was, so a GetMore never hides pictures from an
     * earlier load.
     */
    private void setData(Integer columnId, List<NewsList> list, List<NewsList> focus, EnumDataAction action, int isNetError) {
        ViewPagerHolder holder = mapHolder.get(columnId);
        if (focus != null && focus.size() > 0) {
            holder.focusPicViewManager.setData(focus);
            holder.focusPicViewManager.show();
        }
        if (list != null && list.size() > 0) {
            holder.listView.onRefreshComplete();
            if (action == EnumDataAction.Fresh) {
                holder.dataList.clear();
            }
            holder.dataList.addAll(list);
            holder.newsAdapter.notifyDataSetChanged();
            if (action == EnumDataAction.Fresh || action == EnumDataAction.Init) {
                holder.listView.setSelection(1);
                holder.listView.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);
            }
        }

        if (list == null || list.size() < 20) {
            if (list == null) {
                if (Utility.CheckNetwork(activity)) {
                    Toast.makeText(activity, "已显示全部内容！ ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "抱歉，网络连接错误！ ", Toast.LENGTH_LONG).show();
                }
            }
            holder.viewFootContainer.setVisibility(View.GONE);
            holder.listView.setFooterDividersEnabled(false);
        }

        // 离线新闻提示
        if (!Utility.CheckNetwork(activity) && list != null && list.size() > 0) {
            ToastBasic.showToast(activity.getString(R.string.offlinetoast1));
            holder.focusPicViewManager.hide();
        }

        if (action == EnumDataAction.Fresh || action == EnumDataAction.Init) {
            if (list == null || list.size() == 0) {
                holder.loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.load_error_news));
            }
            holder.listView.onRefreshComplete();
        }

    }

    /**
     * Follows the same steps for the video column. That column is always addressed by the fixed id
     * 177753710, not a passed id, so its holder must exist, which is true only when that column
     * was built.
     */
    private void setData(
            List<VideoEntity> newsPagerList, EnumDataAction action, int isNetError) {
        ViewPagerHolder holder = mapHolder.get(177753710);

        if (newsPagerList != null && newsPagerList.size() > 0) {
            holder.listView.onRefreshComplete();
            if (action == EnumDataAction.Fresh) {
                holder.videoList.clear();
            }
            holder.videoList.addAll(newsPagerList);
            holder.newsAdapter.notifyDataSetChanged();
            if (action == EnumDataAction.Fresh || action == EnumDataAction.Init) {
                holder.listView.setSelection(1);
                holder.listView.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);
            }
        }

        if (newsPagerList == null || newsPagerList.size() < 20) {
            if (newsPagerList == null) {
                if (Utility.CheckNetwork(activity)) {
                    Toast.makeText(activity, "已显示全部内容！ ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "抱歉，网络连接错误！ ", Toast.LENGTH_LONG).show();
                }
            }
            holder.viewFootContainer.setVisibility(View.GONE);
            holder.listView.setFooterDividersEnabled(false);
        }

        // 离线新闻提示
        if (!Utility.CheckNetwork(activity) && newsPagerList != null && newsPagerList.size() > 0) {
            ToastBasic.showToast(activity.getString(R.string.offlinetoast1));
            holder.focusPicViewManager.hide();
        }

        if (action == EnumDataAction.Fresh || action == EnumDataAction.Init) {
            if (newsPagerList == null || newsPagerList.size() == 0) {
                holder.loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.load_error_news));
            }
            holder.listView.onRefreshComplete();
        }
    }

    /**
     * A missing holder or stockHolder is tolerated.
     */
    private void setStock(Integer columnId, String[] stocks, String[] stockRate) {
        ViewPagerHolder holder = mapHolder.get(columnId);
        if (holder != null && holder.stockHolder != null) {
            holder.stockHolder.init(activity, stocks, stockRate);
        }
    }

    /**
     * Hands the two Hong Kong values to the header. The arrays are still null when the request
     * failed or there was no network, and init receives them as they are. Only a missing holder is
     * skipped.
     */
    private void setHKStock(Integer columnId, String[] stocks, String[] stockRate) {
        ViewPagerHolder holder = mapHolder.get(columnId);
        if (holder != null) {
            holder.hkStockHolder.init(activity, stocks, stockRate);
        }
    }

    /**
     * Looks up the holder by id and hands both arrays to its forex header. The arrays stay null
     * when nothing was parsed. The id always comes from a task started for column 100098426, whose
     * holder has a forex header.
     */
    private void setForex(Integer columnId, String[] forexs, String[] forexsRate) {
        ViewPagerHolder holder = mapHolder.get(columnId);
        holder.forexHolder.init(activity, forexs, forexsRate);
    }

    /**
     * Same as setForex, for the gold header of column 101710857. Slots the response did not fill
     * are passed as null.
     */
    private void setGold(Integer columnId, String[] golds, String[] goldRate) {
        ViewPagerHolder holder = mapHolder.get(columnId);
        holder.goldHolder.init(activity, golds, goldRate);
    }

    /**
     * Starts a load for currentColumn. Fresh restarts at page 1. Init shows rows already in
     * memory, or else starts at page 1 with the loading image. GetMore continues from the holder's
     * counter. The task keeps its own column id, so rows land in the right holder even if
     * currentColumn changes meanwhile. Fresh and Init also refresh the market header of columns
     * that have one.
     */
    public void getData(EnumDataAction action) {
        ViewPagerHolder holder = mapHolder.get(currentColumn.getId());
        holder.viewFootContainer.setVisibility(View.VISIBLE);
        // The last-updated label shows the time of the previous load. It is written before
        // freshTime is reset for this one.
        holder.listView.mRefreshViewLastUpdated.setText(Util.getMill(holder.freshTime.getTime()));
        if (action == EnumDataAction.Fresh) {
            holder.pageIndex = 1;
            holder.freshTime = new Date();
        } else if (action == EnumDataAction.Init) {
            holder.freshTime = new Date();
            // Init with any rows already loaded only redraws them and returns. No request is made,
            // and the page counter does not advance.
            if (holder.dataList.size() > 0 || holder.dataArticleList.size() > 0 || holder.videoList.size() > 0) {
                holder.newsAdapter.notifyDataSetChanged();
                return;
            } else {
                holder.pageIndex = 1;
                holder.loading.setVisibility(View.VISIBLE);
            }
        }

        // doInBackground fills these fields and onPostExecute reads them; AsyncTask runs
        // onPostExecute on the UI thread after the background work ends. isNetError set to 1 marks
        // a fetch that produced nothing.
        AsyncTask<Integer, Integer, Void> task = new AsyncTask<Integer, Integer, Void>() {
            String mediaString;
            List<NewsList> news;
            private List<VideoEntity> newsPagerList;
            List<NewsList> focus;
            EnumDataAction action;
            int pageIndex;
            Integer columnId;
            int isNetError = 0;
            List<MagazineData> articleList;

            @Override
            protected Void doInBackground(Integer... params) {
                try {
                    columnId = params[0];
                    pageIndex = params[1];
                    // params[2] is the int from action.value(), turned back into the enum here.
                    action = EnumDataAction.valueOf(params[2]);
                    Util.isNetWork = Utility.CheckNetwork(activity);
                    byte bytes[] = null;
                    // Magazine column. Offline, only page 1 can load: the column's offline file is
                    // read, and if it has more than 5 characters the rows come from
                    // MyMagazineUtils, not from that file's text. Online, the page is fetched at
                    // 20 rows per page and parsed from its news elements.
                    if (columnId == 200000000) {
                        if (!Util.isNetWork) {
                            if (pageIndex == 1) {

                                String result = FileUtils.readOfflineNewsListFile(String.valueOf(columnId), "0");
                                LogUtils.d("offline1", "news_pid" + columnId + "result:" + result);
                                if (result != null && result.length() > 5) {
                                    bytes = result.getBytes();
                                }
                            }
                        } else {
                            int Index = pageIndex;
                            byte[] magazineBytes = HttpUtil.getBytes("http://wapi.newsapp.example/Api_getMagazineList.cc?pc=20&pn=" + Index);

                            // Maps XML element names (keys) to MagazineData field names (values)
                            // for XmlPullUtil.
                            HashMap<String, String> nodeMap = new HashMap<String, String>();
                            nodeMap.put("magazineID", "id");
                            nodeMap.put("magazineName", "media");
                            nodeMap.put("periodicalID", "periodId");
                            nodeMap.put("periodicalDesc", "serialNum");
                            nodeMap.put("periodicalPicture", "img");
                            nodeMap.put("newsTitle", "title");
                            nodeMap.put("newsAbstract", "abstract1");
                            // A failed download ends the task here with isNetError set and
                            // articleList null.
                            if (magazineBytes == null) {
                                isNetError = 1;
                                return null;
                            }
                            articleList = XmlPullUtil.getXmlList(HttpUtil.getInputStream(magazineBytes), MagazineData.class, "news", nodeMap);
                        }
                        // Offline pages after page 1 arrive here with neither source, which counts
                        // as a network error.
                        if (articleList == null && bytes == null) {
                            isNetError = 1;
                        } else if (bytes != null) {
                            articleList = MyMagazineUtils.getSavedNewsList(NewsPagerAdapter.this.activity);
                        }

                    } else if (columnId == 177753710) {

                        // Video column. It has no offline path: the page is requested at 20 rows
                        // per page, and empty content counts as a network error.
                        String requestString = HttpUtils.getContent(String.format("http://wapi.newsapp.example/Api_videoList.cc?pid=%d&pn=%d&pc=%d", columnId, pageIndex, 20));

                        if (CommonUtils.isNull(requestString)) {
                            isNetError = 1;
                        } else {

                            newsPagerList = VideoParseXml.getListFromXml(requestString);
                        }
                    } else {

                        // Other columns. Offline, only page 1 is read from the offline file, which
                        // must have more than 5 characters to count. Online, the page is fetched
                        // at 20 rows per page.
                        if (!Util.isNetWork) { // 加载本地新闻数据
                            if (pageIndex == 1) // 读取离线新闻列表
                            {
                                String result = FileUtils.readOfflineNewsListFile(String.valueOf(columnId), "0");
                                LogUtils.d("offline1", "news_pid" + columnId + "result:" + result);
                                if (result != null && result.length() > 5) {
                                    bytes = result.getBytes();
                                }
                            }
                        } else {
                            int Index = pageIndex;
                            // Column 100234721 is requested one page lower than its counter, so
                            // counter 1 asks for pn=0 and counter 2 for pn=1. Its counter page 2
                            // is also parsed with alldata set below.
                            if (columnId == 100234721)
                                Index--;
                            bytes = HttpUtil.getBytes("http://wapi.newsapp.example/Api_newsXml_v4.cc?appId=1&pid=" + columnId
                                    + "&pc=20&pn=" + Index);
                        }

                        if (bytes == null) {
                            isNetError = 1;
                        } else {
                            isNetError = 0;
                            // Maps XML element names to NewsList fields. Both subtype and subType
                            // map to the subtype field, so either spelling in the XML fills it.
                            HashMap<String, String> nodeMap = new HashMap<String, String>();
                            nodeMap.put("id", "id");
                            nodeMap.put("title", "title");
                            nodeMap.put("url", "url");
                            nodeMap.put("img", "img");
                            nodeMap.put("time", "time");
                            nodeMap.put("subtype", "subtype");
                            nodeMap.put("subType", "subtype");
                            nodeMap.put("abstract", "summary");
                            nodeMap.put("isnews", "isnews");
                            nodeMap.put("isout", "isout");
                            nodeMap.put("platform", "platform");
                            nodeMap.put("pics", "pics");
                            nodeMap.put("pics_abstract", "picsAbstract");
                            nodeMap.put("lineType", "lineType");
                            nodeMap.put("lineImg", "lineImg");
                            nodeMap.put("isFirst", "isFirst");
                            nodeMap.put("media", "media");
                            // Focus pictures come only from the frame elements of online page 1.
                            // Offline and later pages leave focus null, and setData then keeps the
                            // current strip.
                            if (pageIndex == 1 && Util.isNetWork) {
                                focus = XmlPullUtil.getXmlList(HttpUtil.getInputStream(bytes), NewsList.class, "frame", nodeMap);
                                if (focus != null && focus.size() > 0) {
                                    // 去掉非 Android 平台的焦点图
                                    Iterator<NewsList> focusIterator = focus.iterator();
                                    while (focusIterator.hasNext()) {
                                        NewsList newslist = focusIterator.next();
                                        // An entry whose platform value lacks the letter A is
                                        // dropped; an entry with no platform value is kept.
                                        // Example: platform "I" is removed, "AI" stays.
                                        if (newslist.getPlatform() != null && !newslist.getPlatform().contains("A")) {
                                            focusIterator.remove();
                                        }
                                    }
                                }
                            }
                            // A second stream over the same bytes gives the news-element parse its
                            // own input after the frame parse.
                            List<NewsList> newsList = XmlPullUtil.getXmlListT(HttpUtil.getInputStream(bytes),
                                    NewsList.class, "news", nodeMap);
                            boolean alldata = false;

                            if (columnId == 100234721 && pageIndex == 2) {
                                alldata = true;
                            }
                            // getNewsList processes the parsed rows before they are shown. alldata
                            // is true only for column 100234721 at counter page 2.
                            news = XmlPullUtil.getNewsList(newsList, alldata);

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // Cleared on every completion, success or failure, so the next scroll to the end
                // can load again.
                mPullLoading = false;
                // A failed GetMore gives back the page number that getCurrentPageIndex used up, so
                // the next attempt asks for the same page. Example: counter 3 handed out page 3
                // and moved to 4, and the failure sets it back to 3.
                if (isNetError == 1 && action == EnumDataAction.GetMore) {
                    ViewPagerHolder failedHolder = mapHolder.get(columnId);
                    if (failedHolder != null) {
                        failedHolder.pageIndex = failedHolder.pageIndex - 1;
                    }
                }
                // Results go to the overload for this task's column id, not to currentColumn.
                switch (columnId) {
                    case 177753710:
                        setData(newsPagerList, action, isNetError);
                        break;
                    case 200000000:
                        setData(columnId, articleList, action, isNetError);
                        break;
                    default:
                        setData(columnId, news, focus, action, isNetError);
                        break;
                }
            }
        };
        // Passes the column id, the page number and the action's int value, matching params[0] to
        // params[2] above. The counter advances as the page number is read.
        task.execute(currentColumn.getId(), getCurrentPageIndex(), action.value());
        // GET股票信息的方法
        if ((holder.column.getId() == 100234721 || holder.column.getId() == 100228599)
                && (action == EnumDataAction.Fresh || action == EnumDataAction.Init)) {
            // The stock header is updated from here only when this adapter's handler newly takes
            // the shared slot. On later refreshes, with the slot already held, nothing is posted.
            // The message carries the cached gs.stockDetails with what=5, the only code the
            // handler acts on.
            if (gs.marketHandler == null || !gs.marketHandler.equals(getServerDataHandler)) {// 没有的话就新建一个，有的话就不要新建了。
                gs.marketHandler = getServerDataHandler;
                Message msg = getServerDataHandler.obtainMessage();
                msg.obj = gs.stockDetails;
                msg.what = 5;
                getServerDataHandler.sendMessage(msg);
            }
        }

        if (holder.column.getId() == 100235854
                && (action == EnumDataAction.Fresh || action == EnumDataAction.Init)) {

            // Fetches two Hong Kong index records as text, split into records by ';' and fields by
            // ','. If the first record's third field is 90051, the two are swapped so that record
            // always ends in slot 1. For each slot, field 4 becomes the value without signs, or
            // "--" for placeholder values. Field 6 becomes the rate text, followed by a percent
            // sign.
            AsyncTask getHKStockTask = new AsyncTask() {
                int columnId;
                String[] hkStocks;
                String[] hkStocksRate;

                @Override
                protected Object doInBackground(Object... params) {
                    columnId = (Integer) params[0];
                    Util.isNetWork = Utility.CheckNetwork(activity);

                    try {
                        String requestParam = null;
                        if (Util.isNetWork) {
                            requestParam = HttpUtil
                                    .getString("http://hkquote.wiapi.newsapp.example/v2/servlet/markRiseFall?code=6165,6166&sort=15&type=1");
                            if (requestParam != null && requestParam.length() > 0) {
                                String[] arrays = requestParam.split(";");
                                String[] temp = new String[2];
                                if (arrays[0].split(",")[2].equals("90051"))// 90051 创业板
                                {
                                    temp[0] = arrays[1];
                                    temp[1] = arrays[0];
                                } else {
                                    temp[0] = arrays[0];
                                    temp[1] = arrays[1];
                                }
                                hkStocks = new String[2];
                                hkStocksRate = new String[2];
                                for (int i = 0; i < temp.length; i++) {
                                    String[] stocks = temp[i].split(",");
                                    if (stocks[4] != null) {
                                        // A value starting with "--" or "+-", or equal to the int
                                        // minimum, is a placeholder and shows as "--".
                                        if (stocks[4].startsWith("--") || stocks[4].startsWith("+-") || stocks[4]
                                                .equals("-2147483648")) {
                                            hkStocks[i] = "--";
                                        } else {
                                            // String.replace removes every + and - character, not
                                            // only a leading one, so "+123.4" becomes "123.4".
                                            hkStocks[i] = stocks[4].replace("+", "").replace("-", "");// 去掉正负号
                                        }
                                    } else {
                                        hkStocks[i] = "--";
                                    }
                                    if (i == 0) {
                                        hkStocksRate[i] = "恒生指数 " + stocks[6] + "%";
                                    }
                                    if (i == 1) {
                                        hkStocksRate[i] = "香港创业板 " + stocks[6] + "%";
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object v) {
                    // Runs on the UI thread. hkStocks and hkStocksRate are still null when offline
                    // or when the response was empty.
                    setHKStock(columnId, hkStocks, hkStocksRate);
                }
            };
            getHKStockTask.execute(holder.column.getId());
        }

        // fld_buy
        // fld_name 黄金 白银
        // fld_unit 人民币/克 美元/盎司
        // fld_rate
        if (holder.column.getId() == 101710857
                && (action == EnumDataAction.Fresh || action == EnumDataAction.Init)) {

            // Fetches a JSON array of metal quotes and fills four price slots and two rate slots,
            // keyed by each entry's fld_name and fld_unit pair. Prices come from fld_buy without
            // signs, or "--" for placeholders. Rates come from fld_rate of the 美元/盎司 entries only,
            // with a plus added to positive values. Entries that match no pair are skipped, and a
            // slot with no matching entry stays null.
            AsyncTask getGoldTask = new AsyncTask() {
                int columnId;
                String[] golds;
                String[] goldRate;

                @Override
                protected Object doInBackground(Object... params) {
                    columnId = (Integer) params[0];
                    Util.isNetWork = Utility.CheckNetwork(activity);

                    try {

                        String requestParam = null;
                        if (Util.isNetWork) {
                            requestParam = HttpUtil
                                    .getString("http://wiapi.newsapp.example/hq/metal.php?pid=7");
                            if (requestParam != null && requestParam.length() > 0) {
                                JSONArray jsonArray = new JSONArray(requestParam);
                                // The array throws on non-array text, and the catch below then
                                // leaves golds and goldRate as they are, possibly partly filled.
                                golds = new String[4]; // golds数据 0 美元黄金 1 人民币黄金 2 美元白银 3 人民币白银
                                goldRate = new String[2]; // goldRate数据 0 黄金涨幅[含单位] 1 白银涨幅[含单位]
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    if (jsonObject != null) {
                                        if (jsonObject.get("fld_name").equals("黄金") && jsonObject.get("fld_unit").equals("人民币/克")) {
                                            if (jsonObject.get("fld_buy") != null) {
                                                String stocks = (String) jsonObject.get("fld_buy");
                                                if (stocks.startsWith("--") || stocks.startsWith("+-")) {
                                                    golds[1] = "--";
                                                } else {
                                                    golds[1] = stocks.replace("+", "").replace("-", "");// 去掉正负号
                                                }
                                            } else {
                                                golds[1] = "--";
                                            }
                                        }

                                        if (jsonObject.get("fld_name").equals("黄金") && jsonObject.get("fld_unit").equals("美元/盎司")) {
                                            if (jsonObject.get("fld_buy") != null) {
                                                String stocks = (String) jsonObject.get("fld_buy");
                                                if (stocks.startsWith("--") || stocks.startsWith("+-")) {
                                                    golds[0] = "--";
                                                } else {
                                                    golds[0] = stocks.replace("+", "").replace("-", "");// 去掉正负号
                                                }
                                            } else {
                                                golds[0] = "--";
                                            }
                                        }
                                        if (jsonObject.get("fld_name").equals("白银") && jsonObject.get("fld_unit").equals("人民币/克")) {
                                            if (jsonObject.get("fld_buy") != null) {
                                                String stocks = (String) jsonObject.get("fld_buy");
                                                if (stocks.startsWith("--") || stocks.startsWith("+-")) {
                                                    golds[3] = "--";
                                                } else {
                                                    golds[3] = stocks.replace("+", "").replace("-", "");// 去掉正负号
                                                }
                                            } else {
                                                golds[3] = "--";
                                            }
                                        }
                                        if (jsonObject.get("fld_name").equals("白银") && jsonObject.get("fld_unit").equals("美元/盎司")) {
                                            if (jsonObject.get("fld_buy") != null) {
                                                String stocks = (String) jsonObject.get("fld_buy");
                                                if (stocks.startsWith("--") || stocks.startsWith("+-")) {
                                                    golds[2] = "--";
                                                } else {
                                                    golds[2] = stocks.replace("+", "").replace("-", "");// 去掉正负号
                                                }
                                            } else {
                                                golds[2] = "--";
                                            }
                                        }
                                        if (jsonObject.get("fld_name").equals("黄金") && jsonObject.get("fld_unit").equals("美元/盎司")) {
                                            // Example: fld_rate 0.52 shows as "+0.52%", -0.3 keeps
                                            // its own minus, and 0 shows as "0.0%" with no sign.
                                            double numberString = jsonObject.getDouble("fld_rate");
                                            if (numberString >= 0) {
                                                if (numberString == 0) {
                                                    goldRate[0] = "现货黄金" + numberString + "%";
                                                } else {
                                                    goldRate[0] = "现货黄金+" + numberString + "%";
                                                }
                                            } else {
                                                goldRate[0] = "现货黄金" + numberString + "%";
                                            }
                                        }
                                    }
                                    // The silver rate follows the same sign rule as gold, with a
                                    // wider gap after the label.
                                    if (jsonObject.get("fld_name").equals("白银") && jsonObject.get("fld_unit").equals("美元/盎司")) {
                                        double numberString = jsonObject.getDouble("fld_rate");

                                        if (numberString >= 0) {
                                            if (numberString == 0) {
                                                goldRate[1] = "现货白银   " + numberString + "%";
                                            } else {
                                                goldRate[1] = "现货白银   +" + numberString + "%";
                                            }
                                        } else {
                                            goldRate[1] = "现货白银   " + numberString + "%";
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object v) {
                    // Runs on the UI thread with whatever slots the response filled. Both arrays
                    // are null when offline or when the response was empty.
                    setGold(columnId, golds, goldRate);
                }
            };
            getGoldTask.execute(holder.column.getId());
        }

        // 更新首页的外汇显示
        if (holder.column.getId() == 100098426
                && (action == EnumDataAction.Fresh || action == EnumDataAction.Init)) {
            // Fetches three currency quotes against the yuan. The response may come wrapped as
            // "(...);", and that wrapper is stripped before JSON parsing. The quotes are in
            // Data[0], one array per currency in the requested code order, with fields in the
            // requested column order. The price is field 3 divided by field 0 (priceweight), signs
            // removed. The rate is field 4 divided by 100.
            AsyncTask getForexTask = new AsyncTask() {
                int columnId;
                String[] forexs;
                String[] forexsRate;

                @Override
                protected Object doInBackground(Object... params) {
                    columnId = (Integer) params[0];
                    Util.isNetWork = Utility.CheckNetwork(activity);

                    try {

                        String requestParam = null;
                        if (Util.isNetWork) {
                            requestParam = HttpUtil
                                    .getString("http://forex.wiapi.newsapp.example/gb/forex/quotelist?code=FOREXUSDCNY,FOREXEURCNY,FOREXHKDCNY&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low");
                            // Example: "(abc);" has length 6, and substring(1, 4) keeps "abc".
                            if (requestParam.charAt(0) == '(' && requestParam.charAt(requestParam.length() - 1) == ';'
                                    && requestParam.charAt(requestParam.length() - 2) == ')') {
                                requestParam = requestParam.substring(1, requestParam.length() - 2);
                            }

                            if (requestParam != null && requestParam.length() > 0) {
                                JSONObject jo1 = new JSONObject(requestParam);
                                JSONArray jsonArray = jo1.getJSONArray("Data");

                                if (jsonArray.length() != 0) {
                                    jsonArray = (JSONArray) jsonArray.get(0);
                                    if (jsonArray.length() != 0) {

                                        forexs = new String[3];
                                        forexsRate = new String[3];
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // A price starting with "--" or "+-", or reading as
                                            // the int minimum, is a placeholder and shows as "--".
                                            if (jsonArray.getJSONArray(i).getString(3) != null) {
                                                if (jsonArray.getJSONArray(i).getString(3).startsWith("--") || jsonArray.getJSONArray(i)
                                                        .getString(3).startsWith("+-")
                                                        || jsonArray.getJSONArray(i).getInt(3) == Integer.MIN_VALUE) {
                                                    forexs[i] = "--";
                                                } else {
                                                    // Example: price 68532 with weight 10000 gives
                                                    // 6.8532. Any + or - left in the text is removed.
                                                    forexs[i] = String.valueOf(
                                                            (jsonArray.getJSONArray(i).getDouble(3)) / jsonArray.getJSONArray(i).getDouble(0))
                                                            .replace("+", "").replace("-", "");// 去掉正负号
                                                }
                                            } else {
                                                forexs[i] = "--";
                                            }

                                            if (i == 0) {
                                                // Example: updownrate 25 becomes 0.25 and shows with
                                                // a plus. A negative value keeps its own minus, and
                                                // 0 shows as 0.0 with no sign.
                                                double temp = jsonArray.getJSONArray(i).getDouble(4) / 100;
                                                if (temp >= 0) {
                                                    if (temp == 0) {
                                                        forexsRate[i] = "美元人民币" + String.valueOf(temp) + "%";
                                                    } else {
                                                        forexsRate[i] = "美元人民币+" + String.valueOf(temp) + "%";
                                                    }
                                                } else {
                                                    forexsRate[i] = "美元人民币" + String.valueOf(temp) + "%";
                                                }

                                            }

                                            if (i == 1) {
                                                double temp = jsonArray.getJSONArray(i).getDouble(4) / 100;
                                                if (temp >= 0) {
                                                    if (temp == 0) {
                                                        forexsRate[i] = "欧元人民币" + String.valueOf(temp) + "%";
                                                    } else {
                                                        forexsRate[i] = "欧元人民币+" + String.valueOf(temp) + "%";
                                                    }
                                                } else {
                                                    forexsRate[i] = "欧元人民币" + String.valueOf(temp) + "%";
                                                }
                                            }

                                            if (i == 2) {
                                                double temp = jsonArray.getJSONArray(i).getDouble(4) / 100;
                                                if (temp >= 0) {
                                                    if (temp == 0) {
                                                        forexsRate[i] = "港元人民币" + String.valueOf(temp) + "%";
                                                    } else {
                                                        forexsRate[i] = "港元人民币+" + String.valueOf(temp) + "%";
                                                    }
                                                } else {
                                                    forexsRate[i] = "港元人民币" + String.valueOf(temp) + "%";
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object v) {
                    // Runs on the UI thread and hands the arrays to the forex header, still null
                    // if nothing was parsed.
                    setForex(columnId, forexs, forexsRate);
                }
            };
            getForexTask.execute(holder.column.getId());
        }

    }

    /**
     * Restyles every page built so far for day mode, including pages no longer in the column list,
     * since it walks mapHolder. An adapter redraws only when its page has rows, and each market
     * header present switches its own colors.
     */
    @SuppressWarnings("deprecation")
    public void dayModeScene() {
        for (Integer key : mapHolder.keySet()) {
            ViewPagerHolder holder = mapHolder.get(key);

            LogUtils.d("ModeScene", holder.column.getTitle());

            holder.viewBody.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.viewFootContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));

            holder.loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.news_loading_day));
            if (holder.dataList != null && holder.dataList.size() > 0 ||
                    holder.dataArticleList != null && holder.dataArticleList.size() > 0 ||
                    holder.videoList != null && holder.videoList.size() > 0) {
                holder.newsAdapter.notifyDataSetChanged();
            }
            if (holder.stockHolder != null) {
                holder.stockHolder.daySenicMode();
            }

            if (holder.hkStockHolder != null) {
                holder.hkStockHolder.daySenicMode();
            }

            if (holder.forexHolder != null) {
                holder.forexHolder.daySenicMode();
            }

            if (holder.goldHolder != null) {
                holder.goldHolder.daySenicMode();
            }
        }
    }

    /**
     * Night-mode counterpart of dayModeScene, with the same steps using night colors and the night
     * loading image.
     */
    @SuppressWarnings("deprecation")
    public void nightModeScene() {
        for (Integer key : mapHolder.keySet()) {
            ViewPagerHolder holder = mapHolder.get(key);

            LogUtils.d("ModeScene", holder.column.getTitle());

            holder.viewBody.setBackgroundColor(activity.getResources().getColor(R.color.color_newslist_itembg_n_yj));
            holder.viewFootContainer.setBackgroundColor(activity.getResources().getColor(R.color.color_newslist_itembg_n_yj));

            holder.loading.setImageDrawable(activity.getResources().getDrawable(R.drawable.news_loading_night));
            if (holder.dataList != null && holder.dataList.size() > 0 ||
                    holder.dataArticleList != null && holder.dataArticleList.size() > 0 ||
                    holder.videoList != null && holder.videoList.size() > 0) {
                holder.newsAdapter.notifyDataSetChanged();
            }
            if (holder.stockHolder != null) {
                holder.stockHolder.nigthSenicMode();
            }

            if (holder.hkStockHolder != null) {
                holder.hkStockHolder.nigthSenicMode();
            }

            if (holder.forexHolder != null) {
                holder.forexHolder.nigthSenicMode();
            }

            if (holder.goldHolder != null) {
                holder.goldHolder.nigthSenicMode();
            }
        }
    }

    /**
     * Returns the video column's adapter, or null when that column was never built. The cast holds
     * because getHolderByColumn gives that id a VideoAdapter.
     */
    public VideoAdapter getVideoAdapter() {
        ViewPagerHolder holder = mapHolder.get(177753710);
        return holder==null?null:(VideoAdapter) holder.newsAdapter;
    }

    /**
     * 更新首页的股票带 Handler
     */
    private Handler marketHandler;
    /**
     * Fills the index-stock header. The no-argument Handler constructor binds it to the looper of
     * the thread that builds the adapter, so handleMessage runs there. getData and resetColumn
     * publish it in gs.marketHandler. Message 5 carries a list of index rows. Each row is a list
     * of strings with the price at index 3, the rate at index 5 and a scale as its last element.
     */
    private Handler getServerDataHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 5:// 服务器端返回了数据
                    @SuppressWarnings("unchecked")
                    List<List<String>> stockDetails = (List<List<String>>) msg.obj;

                    // 得到根据大盘得到的股票信息
                    if (stockDetails != null && stockDetails.size() > 0) {

                        // Any parse failure, such as a non-numeric scale, drops the whole update
                        // and leaves both headers unchanged.
                        try {
                            String[] stocks = new String[3];
                            String[] stocksRate = new String[3];
                            // Row order decides the label: rows 0, 1 and 2 get the three index
                            // names in turn.
                            for (int i = 0; i < stockDetails.size(); i++) {
                                List<String> listStirng = stockDetails.get(i);
                                // The scale is the last element with spaces removed. Example:
                                // price "300000" with scale "100" gives "3000.0", and rate "125"
                                // gives "+1.25%".
                                String scaleStr = listStirng.get(listStirng.size() - 1).replace(" ", "");
                                int scale = Integer.parseInt(scaleStr);
                                // 将得到指数转换并赋值
                                stocks[i] = (Float.parseFloat(listStirng.get(3)) / scale) + "";

                                if (i == 0) {
                                    float rate = Float.parseFloat(listStirng.get(5));
                                    // Only a rate above zero gets a plus. Zero prints as it is,
                                    // and a negative rate keeps its own minus.
                                    if (rate > 0) {
                                        stocksRate[i] = "上证+" + (Float.parseFloat(listStirng.get(5)) / scale) + "%";
                                    } else {
                                        stocksRate[i] = "上证" + (Float.parseFloat(listStirng.get(5)) / scale) + "%";
                                    }
                                }
                                if (i == 1) {
                                    float rate = Float.parseFloat(listStirng.get(5));
                                    if (rate > 0) {
                                        stocksRate[i] = "深成+" + (Float.parseFloat(listStirng.get(5)) / scale) + "%";
                                    } else {
                                        stocksRate[i] = "深成" + (Float.parseFloat(listStirng.get(5)) / scale) + "%";
                                    }
                                }
                                if (i == 2) {
                                    float rate = Float.parseFloat(listStirng.get(5));
                                    if (rate > 0) {
                                        stocksRate[i] = "创业板+" + (Float.parseFloat(listStirng.get(5)) / scale) + "%";
                                    } else {
                                        stocksRate[i] = "创业板" + (Float.parseFloat(listStirng.get(5)) / scale) + "%";
                                    }
                                }
                            }
                            if (stocksRate != null) {

                                // Both stock columns receive the same arrays. An id without a
                                // holder in mapHolder is skipped.
                                setStock(100234721, stocks, stocksRate);
                                setStock(100228599, stocks, stocksRate);

                            }
                        } catch (Exception ex) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };
}

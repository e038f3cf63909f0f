/*
 * Each test opens one market screen through StockScreensSupport.open after the shared setUp and
 * waits for server data in its list. The fund flow test compares its first row with the first name
 * in the server's own data and opens a chart from it. The other tests check that world market
 * region 3 lists 道琼斯, that the real-time news tabs swap their stories and load a story page, and
 * that a plate lists every constituent of Stocks.block(3101).
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockScreensSupport.open;
import static com.talrilia.news.StockScreensSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StockScreensArea;
import standin.Stocks;

/** Fund flows, world markets, real-time news and a news page, and a plate's constituents. */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoTest {

    @Before
    public void setUp() throws Exception {
        StockScreensSupport.setUp();
    }

    @Test
    public void fundFlowRankingShowsTheServersOrderAndOpensAStock() throws Exception {
        // Reads the server's fund flow data directly with the arguments (1, 1, 1, 20), so the
        // expected first name comes from the same data the screen is served.
        String first = new JSONObject(StandIn.start().area(StockScreensArea.class).fundFlow(1, 1, 1, 20))
                .getJSONArray("data").getJSONObject(0).getString("name");
        FundFlowActivity flows = launch(open(FundFlowActivity.class, null));
        ListView menu = flows.findViewById(R.id.fundflowmenu);
        // Choosing the first menu entry starts the sub-list request, whose first row must then
        // match.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(waitFor(() -> flows.subData.size() > 0 && shown(flows.sublist).contains(first), 10000));
        assertEquals(first, flows.subData.get(0).getStockName());
        ListView rows = StockScreensSupport.rows(flows.sublist);
        // Clicks the first data row, past any header views; this must start StockRTImageActivity.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals(StockRTImageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void worldMarketRegionListsItsIndices() throws Exception {
        WorldMarketActivity world = launch(open(WorldMarketActivity.class, null));
        ListView regions = world.findViewById(R.id.worldmarketlist);
        // Position 3 in the region list is the region whose content must include 道琼斯.
        regions.performItemClick(regions.getChildAt(3), 3, 0);
        WorldMarketContentActivity region = launch(nextStarted());
        assertTrue(waitFor(() -> shown(region.findViewById(R.id.worldmarketlist)).contains("道琼斯"), 10000));
    }

    @Test
    public void newsTabsListTheirStoriesAndAStoryOpensItsPage() throws Exception {
        RealTimeNewsActivity news = launch(open(RealTimeNewsActivity.class,
                SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_NEWS, "news")));
        ListView list = news.findViewById(R.id.bottomlistView);
        assertTrue(waitFor(() -> shown(list).contains("沪深两市成交额连续三日放大"), 10000));
        // jpBtn switches to another tab, whose headline must then appear in the same list.
        news.findViewById(R.id.jpBtn).performClick();
        assertTrue(waitFor(() -> shown(list).contains("午评：指数窄幅震荡 权重股护盘"), 10000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent story = nextStarted();
        assertEquals(NewsContentActivity.class.getName(), story.getComponent().getClassName());
        NewsContentActivity page = launch(story);
        // The story page's URL must match exactly, including its query string.
        assertEquals("http://info.newsapi.example/mobile/jiepan/2014-09-20/run_news_102001.xhtml?v=1",
                shadowOf((WebView) page.findViewById(R.id.newswebview)).getLastLoadedUrl());
    }

    @Test
    public void plateConstituentsShowTheirQuotes() throws Exception {
        // The screen's title is built from this static plate name, so 银行 is expected to appear as
        // 银行成分股.
        Utility.loginBlogStockName = "银行";
        StockChengFenActivity plate = launch(open(StockChengFenActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN, 3101, 15, 1, 0, 30)));
        // Waits until every constituent of block 3101 has arrived and the first row's attribute 4
        // is on screen.
        assertTrue(waitFor(() -> plate.chengFenDataList.size() == Stocks.block(3101).size()
                && shown(plate.findViewById(R.id.marketlist)).contains(plate.chengFenDataList.get(0).getAttributeByID(4)), 10000));
        assertTrue(shown(plate.getWindow().getDecorView()).contains("银行成分股"));
    }
}

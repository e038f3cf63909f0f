package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockScreensSupport.open;
import static com.talrilia.news.StockScreensSupport.shown;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.event.impl.MarketEventImpl;
import com.talrilia.ui.component.SlidableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The ranking home (大盘 and its tabs, 全球 included) and the index analysis screen. */
@RunWith(RobolectricTestRunner.class)
public class StockRankingsTest {

    @Before
    public void setUp() throws Exception {
        StockScreensSupport.setUp();
    }

    @Test
    public void rankingHomeShowsTheIndicesAndATabsListsLikeTheWorldMarkets() throws Exception {
        StockRankingHomeActivity home = launch(open(StockRankingHomeActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1)));
        // The same list view shows the indices at first and the picked world market later, so both
        // waits read it.
        SlidableListView rows = home.findViewById(R.id.sublist);
        assertTrue(waitFor(() -> shown(rows).contains("上证指数"), 10000));
        home.findViewById(R.id.quanqiu).performClick();
        ListView menu = home.findViewById(R.id.homelist);
        assertTrue(waitFor(() -> shown(menu).contains("美洲股市"), 5000));
        // Position 3 is the fourth menu entry, clicked only after the menu shows the expected
        // region name.
        menu.performItemClick(menu.getChildAt(3), 3, 0);
        assertTrue(waitFor(() -> shown(rows).contains("纳斯达克"), 10000));
    }

    @Test
    public void indexAnalysisListsTheIndicesAndSortsOnTheServer() throws Exception {
        StandIn server = StandIn.start();
        MarketActivity market = launch(open(MarketActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1)));
        // Seven rows must arrive and a name must be on screen before the header is clicked.
        assertTrue(waitFor(() -> market.marketdatalist.size() == 7
                && shown(market.findViewById(R.id.marketlist)).contains("深证成指"), 10000));
        market.findViewById(R.id.price).performClick();
        // The first click asks for sort column "4" with type "1"; the second asks for type "0".
        assertTrue(waitFor(() -> sent(server, "4", "1"), 10000));
        market.findViewById(R.id.price).performClick();
        assertTrue(waitFor(() -> sent(server, "4", "0"), 10000));
    }

    /** Whether the index list was asked for with this sort column and direction. */
    private static boolean sent(StandIn server, String sort, String type) {
        // Any recorded request counts, earlier ones included, so the second wait passes only once
        // a request with type "0" has been sent.
        for (StandIn.Request r : server.requests()) {
            // The host, the path and both parameters must all match.
            if (r.is("quote.wiapi.newsportal.example", "/v2/markRiseFall") && sort.equals(r.param("sort"))
                    && type.equals(r.param("type"))) {
                return true;
            }
        }
        return false;
    }
}

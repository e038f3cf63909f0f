/*
 * Drives the quote-centre screens under Robolectric and checks what they show against rankings
 * computed directly from Stocks. Before each test, setUp fixes the screen height, puts the app
 * online, fixes the time Stocks works from and empties the user's recent-stock list. tearDown
 * clears that time again. The ranking helper orders a block's members by change percentage, so a
 * screen's list can be compared name by name with the expected order. Every check polls with
 * waitFor, because the screens fill their views asynchronously.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.market.MarketActivity;
import com.talrilia.news.market.MarketDetailActivity;
import com.talrilia.news.market.MoneyFundDetailActivity;
import com.talrilia.news.market.OptionalShareActivity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Stocks;

/** The quote centre: its market tabs, a block's full ranking, the money funds, and the second my-stocks screen. */
@RunWith(RobolectricTestRunner.class)
public class QuoteCentreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Utility.screenHeight is a static field shared by all tests, so it is set again before
        // each one.
        Utility.screenHeight = 800;
        AppTestSupport.online();
        Stocks.setNow(LocalDateTime.of(2014, 9, 10, 14, 0));
        // shareStockRecent is a static list that outlives a test; emptying it lets the my-stocks
        // test begin with no stocks at all.
        Utility.shareStockRecent.clear();
    }

    @After
    public void tearDown() {
        // Clears the time given in setUp so it does not reach later tests.
        Stocks.setNow(null);
    }

    /** The names of a block's members, biggest risers first (ascending: biggest fallers first). */
    private static List<String> ranking(int block, boolean ascending) {
        // The members are copied into a new list so that sorting does not reorder the list that
        // Stocks.block returned.
        List<Stocks.Security> members = new ArrayList<>(Stocks.block(block));
        // The comparator puts the larger changePct first, and the factor of -1 reverses it for
        // ascending; for example, changes of 3.1, -2.0 and 0.5 give 3.1, 0.5, -2.0 descending and
        // -2.0, 0.5, 3.1 ascending.
        members.sort((a, b) -> Double.compare(b.quote().changePct(), a.quote().changePct()) * (ascending ? -1 : 1));
        List<String> names = new ArrayList<>();
        for (Stocks.Security s : members) {
            names.add(s.name);
        }
        return names;
    }

    @Test
    public void tabsShowTheStandInsMarketsAndMoneyFunds() throws Exception {
        MarketActivity market = launch(new Intent(app, MarketActivity.class));
        View page = market.findViewById(R.id.market_viewpager);
        Stocks.Security sh = Stocks.byInner("2318");
        // Polls for up to 10 s until both the index name and this security's price appear, the
        // price formatted by the security's own format method as the screen is expected to show
        // it.
        assertTrue(waitFor(() -> texts(page).contains("上证指数") && texts(page).contains(sh.format(sh.quote().price)), 10000));
        // ranking(1, false).get(0) is block 1's biggest riser, which the first tab is expected to
        // list next to the block and market headings.
        assertTrue(texts(page).containsAll(Arrays.asList("热门板块", "地域板块", "沪市A股", "深市B股", ranking(1, false).get(0))));

        // Each tab click refills the pager, so every check waits for texts that only that tab
        // shows.
        market.findViewById(R.id.market_tab1).performClick();
        assertTrue(waitFor(() -> texts(page).containsAll(Arrays.asList("开放式基金涨幅榜", "封闭式基金涨幅榜", "天弘增利宝")), 10000));
        market.findViewById(R.id.market_tab4).performClick();
        assertTrue(waitFor(() -> texts(page).contains("IF1409"), 10000));
        market.findViewById(R.id.market_tab5).performClick();
        assertTrue(waitFor(() -> texts(page).containsAll(Arrays.asList("国债", "企业债", "转债")), 10000));

        // The money-fund screen is launched on its own rather than reached through a market tab.
        MoneyFundDetailActivity funds = launch(new Intent(app, MoneyFundDetailActivity.class));
        assertTrue(waitFor(() -> texts(funds.findViewById(R.id.left_container_listview)).contains("博时现金收益"), 10000));
    }

    @Test
    public void blockRankingPagesAndSortsBothWays() throws Exception {
        // 沪深A股 (252) has 40 members: two pages of 20
        MarketDetailActivity detail = launch(new Intent(app, MarketDetailActivity.class).putExtra("block", 252));
        ListView names = detail.findViewById(R.id.left_container_listview);
        // The expected order comes from the same Stocks data the screen ranks, biggest risers
        // first.
        List<String> ranked = ranking(252, false);
        // The first page holds 20 rows, and its row 0 must be the top riser; the list items are
        // RightModel objects.
        assertTrue(waitFor(() -> names.getAdapter().getCount() == 20
                && ranked.get(0).equals(((com.talrilia.news.market.RightModel) names.getAdapter().getItem(0)).getName()), 10000));

        ScrollView scroll = detail.findViewById(R.id.scrollView_container);
        // Scrolling to the bottom of the scroll view's content is expected to load the second
        // page: 40 rows, the last being the 40th name of the ranking.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(waitFor(() -> names.getAdapter().getCount() == 40
                && ranked.get(39).equals(((com.talrilia.news.market.RightModel) names.getAdapter().getItem(39)).getName()), 10000));

        // the change column is the sorted one: tapping it again ranks the biggest fallers first
        detail.findViewById(R.id.right_tab1).performClick();
        // Re-sorting starts again from a single page of 20, now with the biggest faller at row 0.
        assertTrue(waitFor(() -> names.getAdapter().getCount() == 20
                && ranking(252, true).get(0).equals(((com.talrilia.news.market.RightModel) names.getAdapter().getItem(0)).getName()), 10000));
    }

    @Test
    public void secondMyStocksScreenListsTheUsersStocksAndCopesWithNone() throws Exception {
        OptionalShareActivity empty = launch(new Intent(app, OptionalShareActivity.class));
        // The condition never holds, so this simply waits the full 500 ms before the count is
        // read; the result is deliberately ignored.
        waitFor(() -> false, 500);
        assertEquals(0, ((ListView) empty.findViewById(R.id.left_container_listview)).getAdapter().getCount());

        // Two inner codes are put in the recent list before launching, so the screen must list two
        // names.
        Utility.shareStockRecent.addAll(Arrays.asList("1001", "1110"));
        OptionalShareActivity screen = launch(new Intent(app, OptionalShareActivity.class));
        ListView names = screen.findViewById(R.id.left_container_listview);
        assertTrue(waitFor(() -> texts(names).containsAll(Arrays.asList("浦发银行", "比亚迪")), 10000));
        names.performItemClick(names.getChildAt(0), 0, 0);
        // Tapping the first row must start a screen whose intent carries an initRequest extra.
        assertTrue(nextStarted().hasExtra("initRequest"));
    }

    @Test
    public void secondMyStocksScreenStillListsTheStocksAfterRotation() throws Exception {
        Utility.shareStockRecent.addAll(Arrays.asList("1001", "1110"));
        ActivityController<OptionalShareActivity> controller =
                Robolectric.buildActivity(OptionalShareActivity.class, new Intent(app, OptionalShareActivity.class)).setup();
        // recreate destroys and rebuilds the activity, as a rotation does; the new instance must
        // list the stocks again from shareStockRecent.
        controller.recreate();
        // controller.get() returns the recreated instance, not the one that setup created.
        ListView names = controller.get().findViewById(R.id.left_container_listview);
        assertTrue(waitFor(() -> texts(names).containsAll(Arrays.asList("浦发银行", "比亚迪")), 10000));
    }

    @Test
    public void switchingSortWhileAPageLoadsKeepsTheNewRanking() throws Exception {
        MarketDetailActivity detail = launch(new Intent(app, MarketDetailActivity.class).putExtra("block", 252));
        ListView names = detail.findViewById(R.id.left_container_listview);
        assertTrue(waitFor(() -> names.getAdapter().getCount() == 20, 10000));

        // the second page is still loading when the change column is tapped again
        ScrollView scroll = detail.findViewById(R.id.scrollView_container);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The sort tap comes straight after the scroll, before the second page can arrive.
        detail.findViewById(R.id.right_tab1).performClick();
        // Computed after the click but independent of it: the biggest faller of block 252.
        String firstFaller = ranking(252, true).get(0);
        assertTrue(waitFor(() -> names.getAdapter().getCount() == 20
                && firstFaller.equals(((com.talrilia.news.market.RightModel) names.getAdapter().getItem(0)).getName()), 10000));
        // Waits a further second so that a late second-page response would have had time to land;
        // the list must still hold only the 20 re-sorted rows.
        waitFor(() -> false, 1000);
        assertEquals(20, names.getAdapter().getCount());
        assertEquals(firstFaller, ((com.talrilia.news.market.RightModel) names.getAdapter().getItem(0)).getName());
    }
}

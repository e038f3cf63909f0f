/*
 * Builds the order the market tab should show from the Stocks table itself and compares it with
 * Ranking.subDataList. ranked sorts block 252 by change percent, and shownNames reads attribute 4
 * of each row. The main test selects 沪深A股, flips the 涨跌幅 column, loads page two with a simulated
 * upward drag and opens a chart. The futures test checks that a change in open interest gets a
 * plus sign only when it is positive.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockScreensSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Stocks;

/** The market tab: the 大盘 list, a category list sorted both ways by a column and paged, a row opening its chart. */
@RunWith(RobolectricTestRunner.class)
public class MarketTabTest extends StockScreensSupport.AfterClose {

    @Before
    public void clearCategoryList() {
        // subDataList is static, so rows left by a previous test could otherwise satisfy the size
        // waits.
        Ranking.subDataList.clear();
    }

    /** The names of the stand-in's 沪深A股 (block 252), largest 涨跌幅 first or last. */
    private static List<String> ranked(boolean largestFirst) {
        List<Stocks.Security> list = Stocks.block(252);
        // Sorts ascending by changePct; the reversed comparator puts the largest first, e.g. 5.2,
        // 1.0, -3.1.
        Comparator<Stocks.Security> c = Comparator.comparingDouble(s -> s.quote().changePct());
        list.sort(largestFirst ? c.reversed() : c);
        List<String> names = new ArrayList<>();
        for (Stocks.Security s : list) {
            names.add(s.name);
        }
        return names;
    }

    private static List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Loops over a copy rather than the live static list; a null row stays null, so an
        // unfilled slot fails the comparisons.
        for (StockDataContext row : new ArrayList<>(Ranking.subDataList)) {
            names.add(row == null ? null : row.getAttributeByID(4));
        }
        return names;
    }

    @Test
    public void categoriesListTheStandInsStocksSortedAndPagedAndOpenCharts() throws Exception {
        Ranking ranking = launch(open(Ranking.class, null));
        // Before any category is chosen, the 大盘 list shows seven rows, including 上证指数.
        assertTrue(waitFor(() -> shownNames().contains("上证指数") && shownNames().size() == 7, 10000));

        ranking.findViewById(R.id.personalstock).performClick();
        ListView menu = ranking.findViewById(R.id.homelist);
        assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 7, 5000));
        // Entry 0 lists block 252: its first page holds 30 rows, largest change first.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertTrue(waitFor(() -> shownNames().size() == 30, 10000));
        assertEquals(ranked(true).subList(0, 30), shownNames());

        // Tapping the 涨跌幅 header reverses the order, so the first row becomes the block's smallest
        // change.
        ranking.subAdapter.zdf.performClick();
        assertTrue(waitFor(() -> shownNames().size() == 30 && shownNames().get(0).equals(ranked(false).get(0)), 10000));
        assertEquals(ranked(false).subList(0, 30), shownNames());

        // scrolled to the end of the first page: the next page is asked for
        Ranking.firstItem = 0;
        Ranking.ItemCount = 30;
        Ranking.totalCount = 30;
        long t = SystemClock.uptimeMillis();
        // A down at y 200 and an up at y 100, 50 ms later, make an upward drag of 100 pixels that
        // asks for the next page.
        ranking.onTouch(ranking.mSubList, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        ranking.onTouch(ranking.mSubList, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
        assertTrue(waitFor(() -> shownNames().size() == 40, 10000));
        // The full list must equal ranked(false), so block 252 holds 40 shares and page two adds
        // the last 10.
        assertEquals(ranked(false), shownNames());

        ListView rows = StockScreensSupport.rows(ranking.mSubList);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals(StockRTImageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 深市A股 lists its block's shares alone
        ranking.findViewById(R.id.personalstock).performClick();
        // Entry 2 is 深市A股: 平安银行 must appear, and 纸黄金, which is outside that block, must not.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 0);
        assertTrue(waitFor(() -> shownNames().contains("平安银行"), 10000));
        assertFalse(shownNames().contains("纸黄金"));
    }

    @Test
    public void futuresShowAFallingOpenInterestWithItsSign() throws Exception {
        Ranking ranking = launch(open(Ranking.class, null));
        ranking.findViewById(R.id.indexfutures).performClick();
        ListView menu = ranking.findViewById(R.id.homelist);
        assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 1, 5000));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertTrue(waitFor(() -> shownNames().size() == 4 && !shownNames().contains("上证指数"), 10000));
        for (int i = 0; i < 4; i++) {
            StockDataContext row = Ranking.subDataList.get(i);
            // Looks up each row's quote by its inner code, attribute 1, to get the expected change
            // in open interest.
            long add = Stocks.byInner(row.getAttributeByID(1)).quote().addPosition();
            android.view.View view = ranking.subAdapter.getView(i, null, null);
            // A positive change gets a leading +, while zero and negative values print as they
            // are: 120 gives "+120" and -35 gives "-35".
            assertEquals(add > 0 ? "+" + add : String.valueOf(add), ((android.widget.TextView) view.findViewById(R.id.cjl)).getText().toString());
        }
    }
}

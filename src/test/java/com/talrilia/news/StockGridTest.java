/*
 * Checks the my-stocks screens of the stock menu, with four saved inner codes loaded before each
 * test. The grid tests build the grid's first request from the saved list and wait on the static
 * data list until four rows are in. They then click column headers and compare the rows'
 * attributes for order, and click buttons whose started screens are read with nextStarted. One
 * test replaces the data list with many equal rows to check that a price sort completes and orders
 * them. The others open the single-tab list and the edit screen, where a confirmed delete shrinks
 * both the saved list and the edit list.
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

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** My stocks on the stock menu: the grid with its column sort, edit and menu, and the single-tab list. */
@RunWith(RobolectricTestRunner.class)
public class StockGridTest {

    @Before
    public void setUp() throws Exception {
        // The shared set-up sets the screen metrics and goes online; the saved list is then
        // replaced so each test starts from the same four codes in the same order.
        StockScreensSupport.setUp();
        Utility.shareStockRecent.clear();
        Utility.shareStockRecent.addAll(Arrays.asList("1001", "1003", "1105", "1110"));
    }

    /**
     * The request lists the saved stocks through Utility.getStockRecent, so the grid asks for
     * exactly the four codes set up above.
     */
    private static ActivityRequestContext myStocks() {
        return SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
                Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
    }

    @Test
    public void gridShowsTheQuotesSortsByChangeAndOpensEditAndTheRanking() throws Exception {
        GridActivity grid = launch(open(GridActivity.class, myStocks()));
        // The data list is static, so the wait also needs one stock name on screen, which shows
        // the rows were drawn and not only fetched.
        assertTrue(waitFor(() -> GridActivity.mystockdatalist.size() == 4 && shown(grid.getWindow().getDecorView()).contains("贵州茅台"), 10000));
        // The first click on the change column must give a falling order and the second a rising
        // one; the two checks depend on this toggle order.
        grid.mystockadapter.zdf.performClick();
        assertTrue(waitFor(() -> sortedByChange(-1), 5000));
        grid.mystockadapter.zdf.performClick();
        assertTrue(waitFor(() -> sortedByChange(1), 5000));
        grid.findViewById(R.id.firstbtn).performClick();
        assertEquals(MyStockEditActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.findViewById(R.id.btnpm).performClick();
        assertEquals(StockRankingHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.findViewById(R.id.btnmore).performClick();
        ViewGroup submenu = grid.findViewById(R.id.submenu);
        ((ViewGroup) submenu.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(ShakingStockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Every pair in the grid's order is in the given direction (1 rising, -1 falling) by 涨跌幅. */
    private static boolean sortedByChange(int direction) {
        // An equal pair compares as 0 and passes in either direction, so ties never fail; with
        // direction -1, a pair of 1.5 then 2.0 compares as -1 and fails.
        for (int i = 1; i < GridActivity.mystockdatalist.size(); i++) {
            StockDataContext a = GridActivity.mystockdatalist.get(i - 1), b = GridActivity.mystockdatalist.get(i);
            if (Float.compare(Float.parseFloat(a.getAttributeByID(7)), Float.parseFloat(b.getAttributeByID(7))) == direction) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void sortingAListWithManyEqualRowsSortsIt() throws Exception {
        ActivityController<GridActivity> screen = Robolectric.buildActivity(GridActivity.class, open(GridActivity.class, myStocks())).setup();
        GridActivity grid = screen.get();
        assertTrue(waitFor(() -> GridActivity.mystockdatalist.size() == 4, 10000));
        screen.pause(); // no more refreshes; the last one may still be on its way
        // The condition is never true, so this just pauses 1.5 seconds to let a late refresh land
        // before the list is replaced.
        waitFor(() -> false, 1500);
        // 40 rows of three prices in a shuffled order: a comparator that never answers 0 breaks TimSort here
        Random random = new Random(1);
        // The first three rows are copied before the list is cleared; all 40 entries then share
        // these three objects, which gives many rows that compare equal.
        List<StockDataContext> three = new ArrayList<>(GridActivity.mystockdatalist.subList(0, 3));
        GridActivity.mystockdatalist.clear();
        for (int i = 0; i < 40; i++) {
            GridActivity.mystockdatalist.add(three.get(random.nextInt(3)));
        }
        grid.mystockadapter.price.performClick();
        // Runs the work the sort click posted to the main thread before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the list shows the 40 rows, dearest first
        assertEquals(40, grid.mystockadapter.getCount());
        for (int i = 1; i < 40; i++) {
            // Each row must be at least as dear as the next, so equal neighbours are allowed.
            assertTrue(price(grid, i - 1) >= price(grid, i));
        }
    }

    private static float price(GridActivity grid, int row) {
        // Absolute values are compared, so a price stored with a sign still orders by size.
        return Math.abs(Float.parseFloat(((StockDataContext) grid.mystockadapter.getItem(row)).getAttributeByID(5)));
    }

    @Test
    public void myStockTabListsTheSavedStocksAndOpensTheChart() throws Exception {
        // Opened with no request; the screen loads the saved stocks itself, and the wait needs all
        // four rows plus one name on screen.
        MyStockTempActivity list = launch(open(MyStockTempActivity.class, null));
        assertTrue(waitFor(() -> MyStockTempActivity.mystockdatalist.size() == 4
                && shown(list.getWindow().getDecorView()).contains("比亚迪"), 10000));
        ListView rows = (ListView) list.listViewHashMap.get("mystocklist");
        // Clicking the first row must start the quote chart screen.
        rows.performItemClick(rows, 0, 0);
        assertEquals(com.talrilia.news.activity.StockRTImageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void editDeletesAStockAfterConfirmingAndGoesBack() throws Exception {
        // The grid is launched first so the static data list holds the four rows that the edit
        // screen lists.
        launch(open(GridActivity.class, myStocks()));
        assertTrue(waitFor(() -> GridActivity.mystockdatalist.size() == 4, 10000));
        MyStockEditActivity edit = launch(open(MyStockEditActivity.class, null));
        ListView rows = edit.findViewById(R.id.mystocklist);
        // The row's edit button is pressed and the main looper is run before that same row's
        // delete button is pressed.
        rows.getChildAt(0).findViewById(R.id.btnmystockedit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.delbtn).performClick();
        // The delete happens only once the confirm dialog's positive button is clicked; the idle
        // after it lets the removal finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1001", "1003", "1105"), new ArrayList<>(Utility.shareStockRecent)); // the newest, listed first, is gone
        // The edit screen's own list drops to three along with the saved list.
        assertEquals(3, edit.editdatalist.size());
        edit.findViewById(R.id.back).performClick();
        // The back button must finish the edit screen.
        assertTrue(edit.isFinishing());
    }
}

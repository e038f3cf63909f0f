/*
 * Exercises the my-stocks screens under Robolectric: the tab and the older list screen load quotes
 * for the phone's saved stock list, the edit screen reorders and deletes rows by touch, and the
 * home screen syncs that list with a signed-in user's cloud copy. setUp resets the static Utility
 * fields and the Stocks clock, and seeds a three-stock saved list, because these statics outlive a
 * single test. Each test then launches a screen and polls with waitFor until the asynchronous load
 * shows up in the view tree. It checks the intents that were started, the static saved list, and
 * the MyStockArea read back from the object that online() returns.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.group.StockAvtivity;
import com.talrilia.news.market.OptionalShareSynchronization;
import com.talrilia.ui.component.EditStockListView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import standin.MyStockArea;
import standin.StandIn;
import standin.Stocks;

/** My stocks: the tab's quotes, sorting and charts, the edit screen, and the cloud list of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp from AppTestSupport.online(); tests read MyStockArea from it per user token to
     * see what the app uploaded.
     */
    private StandIn standIn;

    /** The screen the app started next (dialog buttons act through the main looper). */
    static Intent started() {
        // A one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals; if nothing starts within 3 seconds the slot stays
        // null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null, 3000);
        return next[0];
    }

    @Before
    public void setUp() throws Exception {
        // These Utility fields are static and keep whatever an earlier test left, so each one is
        // set before any screen is built.
        Utility.screenHeight = 800;
        Utility.heightmiddlearea = 500;
        Utility.isSyn = false;
        standIn = AppTestSupport.online();
        // Pins the time Stocks works from so every run sees the same moment; tearDown passes null
        // to undo it.
        Stocks.setNow(LocalDateTime.of(2014, 9, 10, 14, 0));
        Utility.stockNameSubLength = 4;
        // Cleared so a user left by an earlier test does not carry over; tests that need one call
        // signedIn.
        Utility.userinfo = null;
        // Cleared first because the list is static; without this, addAll would append to the
        // previous test's stocks.
        Utility.shareStockRecent.clear();
        // stored oldest first: the tab shows 贵州茅台, 招商银行, 浦发银行
        Utility.shareStockRecent.addAll(Arrays.asList("1001", "1002", "1003"));
    }

    @After
    public void tearDown() {
        Stocks.setNow(null);
    }

    /**
     * Keeps only the three known stock names from all the texts under the view, in view order, so
     * prices and headers do not disturb order checks; a name saved twice is counted twice.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (String t : texts(list)) {
            if (Arrays.asList("浦发银行", "招商银行", "贵州茅台").contains(t)) {
                names.add(t);
            }
        }
        return names;
    }

    /** The rows of the tab's stock list (under its column header). */
    private static ListView sublist(StockAvtivity tab) {
        // Relies on the child order inside R.id.sublist: index 1 is the row list.
        return (ListView) ((ViewGroup) tab.findViewById(R.id.sublist)).getChildAt(1);
    }

    private static GridListAdapter grid(ListView list) {
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so it
        // is unwrapped to reach the GridListAdapter whose zdf and name header views the tests
        // click.
        ListAdapter a = list.getAdapter();
        return (GridListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    private static View row(ListView list, String name) {
        // Scans only the attached child views, so only rows that are laid out are found; returns
        // null when no visible row holds the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String price(String inner) {
        // Formats the quote's price the way Stocks does, so the exact string can be looked for
        // among the list's texts.
        Stocks.Security s = Stocks.byInner(inner);
        return s.format(s.quote().price);
    }

    @Test
    public void tabShowsTheQuotesSortsByChangeBothWaysAndOpensCharts() throws Exception {
        // setup() runs create, start and resume, so the tab begins loading quotes at once.
        ActivityController<StockAvtivity> controller = Robolectric.buildActivity(StockAvtivity.class).setup();
        StockAvtivity tab = controller.get();
        ListView list = sublist(tab);
        assertTrue(waitFor(() -> names(list).size() == 3, 10000));
        // The tab lists the newest saved stock first: stored 1001, 1002, 1003 shows 1003 (贵州茅台) on
        // top.
        assertEquals(Arrays.asList("贵州茅台", "招商银行", "浦发银行"), names(list));
        assertTrue(texts(list).contains(price("1003")));

        List<String> byChange = new ArrayList<>(Arrays.asList("1001", "1002", "1003"));
        // Comparing b against a sorts by change percent in descending order; for example, changes
        // of +2, -1 and +0.5 give +2, +0.5, -1, which is what the first click on zdf should show.
        byChange.sort((a, b) -> Double.compare(Stocks.byInner(b).quote().changePct(), Stocks.byInner(a).quote().changePct()));
        List<String> expected = new ArrayList<>();
        for (String inner : byChange) {
            expected.add(Stocks.byInner(inner).name);
        }
        grid(list).zdf.performClick();
        // The condition is never true, so this only runs the main looper for 100 ms, letting the
        // re-sort finish.
        waitFor(() -> false, 100);
        assertEquals(expected, names(list));
        // A second click on the same header flips to ascending, which is the first order reversed.
        grid(list).zdf.performClick();
        waitFor(() -> false, 100);
        List<String> reversed = new ArrayList<>(expected);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, names(list));
        // back to the user's order with the next quotes
        grid(list).name.performClick();
        // The pause and resume trigger a fresh quote load, after which the rows should be back in
        // the saved order.
        controller.pause().resume();
        assertTrue(waitFor(() -> names(list).equals(Arrays.asList("贵州茅台", "招商银行", "浦发银行")), 10000));

        View maotai = row(list, "贵州茅台");
        // performItemClick needs the row's adapter position, which getPositionForView gives for
        // the found view.
        list.performItemClick(maotai, list.getPositionForView(maotai), 0);
        Intent chart = started();
        assertEquals(StockRTImageActivity.class.getName(), chart.getComponent().getClassName());
        // The chart screen receives the request context under "initRequest", carrying the clicked
        // stock's inner code.
        assertEquals("1003", ((ActivityRequestContext) chart.getSerializableExtra("initRequest")).getInnerCode());

        tab.findViewById(R.id.stock_sz_ll).performClick();
        Intent index = started();
        assertEquals(DPRTImageActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("2185", ((ActivityRequestContext) index.getSerializableExtra("initRequest")).getInnerCode());

        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the tab opens a confirm dialog; its positive button finishes the activity, which
        // is polled because the button acts through the main looper.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(tab::isFinishing, 3000));
    }

    @Test
    public void olderScreenFromTheSearchListsTheQuotesAndOpensCharts() throws Exception {
        // as SearchActivity's 返回自选 opens it
        ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(
                R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
        // Marked the way the search screen marks it before launching.
        request.setNeedRefresh(true);
        MyStockActivity screen = launch(new Intent(app, MyStockActivity.class).putExtra("initRequest", request));
        // The list is looked up by the key "mystocklist" in the screen's listViewHashMap.
        ListView list = (ListView) screen.listViewHashMap.get("mystocklist");
        assertTrue(waitFor(() -> names(list).size() == 3, 10000));
        assertTrue(texts(list).contains(price("1003")));
        View maotai = row(list, "贵州茅台");
        list.performItemClick(maotai, list.getPositionForView(maotai), 0);
        assertEquals("1003", ((ActivityRequestContext) started().getSerializableExtra("initRequest")).getInnerCode());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; coordinates are in the
        // receiving view's own space because the event is dispatched straight to it.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the edit screen from the my-stocks tab once both list the given number of stocks. */
    private MyStockEdit openEdit(int count) throws Exception {
        StockAvtivity tab = launch(new Intent(app, StockAvtivity.class));
        // Waiting on the tab first and on the edit list afterwards means that both screens have
        // loaded the same number of stocks before the test goes on.
        assertTrue(waitFor(() -> names(sublist(tab)).size() == count, 10000));
        tab.findViewById(R.id.edit_btn).performClick();
        MyStockEdit edit = launch(started());
        EditStockListView list = edit.findViewById(R.id.mystocklist);
        assertTrue(waitFor(() -> names(list).size() == count, 5000));
        return edit;
    }

    /** Presses the first row's drag handle; returns the x of the press in the list's coordinates. */
    private static float grabFirstRow(ListView list) {
        // R.id.icon is the row's drag handle; a press elsewhere on the row would not start a drag.
        View handle = list.getChildAt(0).findViewById(R.id.icon);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Window positions are turned into list coordinates by subtraction. For example, a handle
        // at window x 40 that is 30 wide, in a list at window x 0, gives 40 - 0 + 15 = 55.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, at[1] - origin[1] + handle.getHeight() / 2f);
        return x;
    }

    @Test
    public void editReordersByDragDeletesAndUploadsTheUsersList() throws Exception {
        // Signing in with this token makes Done upload to that token's list in MyStockArea.
        AppTestSupport.signedIn("tok-edit");
        MyStockEdit edit = openEdit(3);
        EditStockListView list = edit.findViewById(R.id.mystocklist);

        // drag 贵州茅台's handle down to the last row
        float x = grabFirstRow(list);
        // The drop point is the vertical middle of the third visible row.
        float bottom = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_MOVE, x, bottom);
        touch(list, MotionEvent.ACTION_UP, x, bottom);
        waitFor(() -> false, 100);
        // The joined codes follow the displayed order: 1002 is 招商银行, 1001 is 浦发银行 and 1003 is
        // 贵州茅台, as the next assertion confirms.
        assertEquals("1002,1001,1003", Utility.getStockRecent(Utility.shareStockRecent));
        assertEquals(Arrays.asList("招商银行", "浦发银行", "贵州茅台"), names(list));

        View pufa = row(list, "浦发银行");
        // The row's edit button reveals its delete button; the row is looked up again afterwards,
        // so a row view rebound by the redraw is still found.
        pufa.findViewById(R.id.btnmystockedit).performClick();
        waitFor(() -> false, 100);
        row(list, "浦发银行").findViewById(R.id.delbtn).performClick();
        // The delete waits for confirmation; only the positive button removes the stock.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(list).size() == 2, 3000);
        assertEquals("1002,1003", Utility.getStockRecent(Utility.shareStockRecent));
        assertEquals(Arrays.asList("招商银行", "贵州茅台"), names(list));

        edit.findViewById(R.id.done).performClick();
        MyStockArea area = standIn.area(MyStockArea.class);
        // Done uploads the edited list; the test polls until both remaining codes reach the
        // token's cloud list, then checks that the deleted 1001 is gone.
        assertTrue(waitFor(() -> area.list("tok-edit").containsAll(Arrays.asList("1002", "1003")), 10000));
        assertFalse(area.list("tok-edit").contains("1001"));
    }

    @Test
    public void aRowDroppedOnTheDividerBelowARowTakesThatRow() throws Exception {
        EditStockListView list = openEdit(3).findViewById(R.id.mystocklist);
        float x = grabFirstRow(list);
        // released on the divider between the second and the last row
        float gap = list.getChildAt(1).getBottom() + list.getDividerHeight() / 2f;
        touch(list, MotionEvent.ACTION_UP, x, gap);
        waitFor(() -> false, 100);
        // The grabbed 贵州茅台 takes the place of the row just above the divider, and 招商银行 moves up.
        assertEquals(Arrays.asList("招商银行", "贵州茅台", "浦发银行"), names(list));
    }

    @Test
    public void homeUploadsThePhonesListToAnEmptyCloud() throws Exception {
        // This token's cloud list starts empty, so launching home should upload the three saved
        // stocks.
        AppTestSupport.signedIn("tok-empty");
        launch(new Intent(app, HomeActivityGroup.class));
        MyStockArea area = standIn.area(MyStockArea.class);
        assertTrue(waitFor(() -> area.list("tok-empty").containsAll(Arrays.asList("1001", "1002", "1003")), 10000));
    }

    @Test
    public void homeMergesTheCloudListAndKeepsPendingChangesUntilTheyGoThrough() throws Exception {
        MyStockArea area = standIn.area(MyStockArea.class);
        User user = AppTestSupport.signedIn("tok-home");
        // Adding while signed in uploads 1004 at once; the test waits for it before starting the
        // home sync.
        OptionalShareSynchronization.addStock("1004");
        assertTrue(waitFor(() -> area.list("tok-home").contains("1004"), 10000));

        // the first sync puts the cloud's 中国平安 in front and uploads the phone's own stocks
        HomeActivityGroup home = launch(new Intent(app, HomeActivityGroup.class));
        // After the sync the phone's list holds the cloud's 1004 and the cloud holds all four
        // codes.
        assertTrue(waitFor(() -> Utility.shareStockRecent.contains("1004"), 10000));
        assertTrue(waitFor(() -> area.list("tok-home").containsAll(Arrays.asList("1001", "1002", "1003", "1004")), 10000));
        // The pending-additions string in ADD_ZXG is read with a default of "x", so the check
        // passes only when the key is present and empty.
        assertTrue(waitFor(() -> "".equals(home.getSharedPreferences("ADD_ZXG", Context.MODE_PRIVATE).getString("ADD_ZXG_STR", "x")), 5000));

        // a deletion the server refuses stays pending, and goes with the next one
        user.setUsertoken(null);
        OptionalShareSynchronization.removeStock("1001");
        waitFor(() -> false, 500);
        assertEquals("1001", home.getSharedPreferences("DEl_ZXG", Context.MODE_PRIVATE).getString("DEl_ZXG_STR", ""));
        user.setUsertoken("tok-home");
        // With the token back, this removal also sends the pending 1001, so both leave the cloud
        // list, leaving [1004, 1003].
        OptionalShareSynchronization.removeStock("1002");
        assertTrue(waitFor(() -> !area.list("tok-home").contains("1001") && !area.list("tok-home").contains("1002"), 10000));
        assertEquals(Arrays.asList("1004", "1003"), area.list("tok-home"));
        assertTrue(waitFor(() -> "".equals(home.getSharedPreferences("DEl_ZXG", Context.MODE_PRIVATE).getString("DEl_ZXG_STR", "x")), 5000));
    }

    @Test
    public void editFlagsTheTwinOfADeletedDuplicate() throws Exception {
        // 浦发银行 saved twice: the tab and the edit list show it first and last
        Utility.shareStockRecent.add("1001");
        EditStockListView list = openEdit(4).findViewById(R.id.mystocklist);
        // Deletes the first of the two 浦发银行 rows through its edit and delete buttons.
        list.getChildAt(0).findViewById(R.id.btnmystockedit).performClick();
        waitFor(() -> false, 100);
        list.getChildAt(0).findViewById(R.id.delbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> names(list).size() == 3, 3000));
        // After the deletion, the twin row's edit button must still reveal its delete button.
        row(list, "浦发银行").findViewById(R.id.btnmystockedit).performClick();
        waitFor(() -> false, 100);
        assertEquals(View.VISIBLE, row(list, "浦发银行").findViewById(R.id.delbtn).getVisibility());
    }
}

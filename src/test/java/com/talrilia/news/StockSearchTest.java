package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.market.SearchStockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MyStockArea;
import standin.StandIn;

/** Stock search over the local stock tables: the number-pad search, the pinyin search and the tables' updates. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        Utility.screenHeight = 800;
        Utility.userinfo = null;
        // Cleared so each add below is checked against an empty saved list.
        Utility.shareStockRecent.clear();
        // This handle is used to read the server's my-stocks area in the number-pad test.
        standIn = AppTestSupport.online();
    }

    /**
     * Searches the keyboard's views depth-first for the first button whose text equals the label.
     * It returns null when none matches, so a missing key fails at the caller's click.
     */
    private static Button key(View keyboard, String label) {
        if (keyboard instanceof Button && label.equals(((Button) keyboard).getText().toString())) {
            return (Button) keyboard;
        }
        if (keyboard instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) keyboard).getChildCount(); i++) {
                Button b = key(((ViewGroup) keyboard).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the rows the list has laid out as children, not every adapter item, and
     * returns the first whose texts contain the string, or null.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void numberPadSearchListsCodesAndPlusAddsToMyStocksAndTheCloud() throws Exception {
        AppTestSupport.signedIn("tok-search");
        LocalSearchActivity search = launch(new Intent(app, LocalSearchActivity.class).putExtra("boo", true));
        // The pad can search only once the local stock list has loaded; until then the list is
        // null or empty.
        assertTrue(waitFor(() -> StockBaseInfoTableUtil.stockList != null && StockBaseInfoTableUtil.stockList.size() > 0, 10000));
        View keyboard = search.findViewById(R.id.keyboard);
        // After these two keys, 600519 must be listed and 600000 must not, so the typed digits
        // narrow the list beyond the first key.
        key(keyboard, "600").performClick();
        key(keyboard, "5").performClick();
        ListView list = search.findViewById(R.id.searchListView);
        // Row text is the code and the name joined by seven spaces, the format both row lookups in
        // this class rely on.
        assertTrue(waitFor(() -> texts(list).contains("600519       贵州茅台"), 5000));
        assertFalse(texts(list).contains("600000       浦发银行"));

        row(list, "600519       贵州茅台").findViewById(R.id.search_btnLayout).performClick();
        // Pressing plus saves inner code "1003" at once, before the dialog is answered.
        assertTrue(Utility.shareStockRecent.contains("1003"));
        AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("添加成功", ((android.widget.TextView) added.findViewById(android.R.id.message)).getText().toString());
        // The add is also sent for the signed-in token, so the server's list for that token is
        // polled for the same code.
        assertTrue(waitFor(() -> standIn.area(MyStockArea.class).list("tok-search").contains("1003"), 10000));
        // The dialog's neutral button leads to the home group, which is opened with type 3.
        added.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent home = MyStocksTest.started();
        assertEquals(HomeActivityGroup.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("type", 0));

        // the number pad's delete keys and a code that is no stock
        key(keyboard, "清空").performClick();
        // After clearing, four nines form a code that matches no stock, which brings up the toast.
        key(keyboard, "9").performClick();
        key(keyboard, "9").performClick();
        key(keyboard, "9").performClick();
        key(keyboard, "9").performClick();
        // The condition is never true, so this is a plain 100 ms pause while the toast is posted.
        waitFor(() -> false, 100);
        assertEquals("无此商品代码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpenedAgainKeepsTheTextItWasOpenedWith() {
        // The screen opens with "600" in its extra; the second intent carries no text, yet the box
        // must still show "600".
        ActivityController<LocalSearchActivity> search = Robolectric.buildActivity(LocalSearchActivity.class,
                new Intent(app, LocalSearchActivity.class).putExtra("searchString", "600")).setup();
        search.newIntent(new Intent(app, LocalSearchActivity.class));
        assertEquals("600", ((EditText) search.get().findViewById(R.id.searchTextView)).getText().toString());
    }

    @Test
    public void pinyinSearchGroupsStocksAndFundsAndNoMatchSaysSo() throws Exception {
        SearchStockActivity search = launch(new Intent(app, SearchStockActivity.class));
        ((EditText) search.findViewById(R.id.searchTextView)).setText("jj");
        ListView list = search.findViewById(R.id.search_stock_listView);
        // "jj" must show a fund group header and a fund row.
        assertTrue(waitFor(() -> texts(list).contains("基金") && texts(list).contains("184688       基金开元"), 5000));
        ((EditText) search.findViewById(R.id.searchTextView)).setText("zg");
        // "zg" shows the other group and no fund header, so a group appears only when it has
        // matches.
        assertTrue(waitFor(() -> texts(list).contains("沪深") && texts(list).contains("601318       中国平安"), 5000));
        assertFalse(texts(list).contains("基金"));

        row(list, "601318       中国平安").findViewById(R.id.search_btn).performClick();
        // The row's button adds inner code "1004" to the saved list.
        assertTrue(Utility.shareStockRecent.contains("1004"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(3, MyStocksTest.started().getIntExtra("type", 0));

        ((EditText) search.findViewById(R.id.searchTextView)).setText("XYZQ");
        // A string that matches no stock shows the toast right away and empties the adapter.
        assertEquals("无此商品代码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void homeStoresTheStockListUpdatesAndScreensLoadTheBlockTable() throws Exception {
        SearchStockActivity search = launch(new Intent(app, SearchStockActivity.class));
        EditText box = search.findViewById(R.id.searchTextView);
        ListView list = search.findViewById(R.id.search_stock_listView);
        box.setText("QDHE");
        waitFor(() -> false, 100);
        // Before the home screen has run, "QDHE" finds nothing.
        assertEquals(0, list.getAdapter().getCount());

        // the home screen stores sub.txt.gz's newly listed 青岛海尔 in the stock database
        launch(new Intent(app, HomeActivityGroup.class));
        // Setting the same text again might not rerun the filter, so each poll clears the box
        // first to force a fresh search.
        assertTrue(waitFor(() -> {
            box.setText("");
            box.setText("QDHE");
            return list.getAdapter().getCount() == 1;
        }, 10000));
        // every screen's resume loads the block table, which names a stock's board
        assertTrue(waitFor(() -> "银行;3101".equals(StockBaseInfoTableUtil.getBlockValueByInnercode("1001")), 10000));
        // "2318" returns null, so the block table has no entry for it.
        assertNull(StockBaseInfoTableUtil.getBlockValueByInnercode("2318"));
    }
}

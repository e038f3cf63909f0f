package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.news.R;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.util.TradeUtility;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import standin.Stocks;

/** Brokers: the pinyin-sectioned list with its letter index and search, a branch, the trade database, deleting. */
@RunWith(RobolectricTestRunner.class)
public class TradeBrokersTest {

    @Before
    public void setUp() throws Exception {
        // With no saved broker, the chart's trade button leads to the broker list and not to a
        // login.
        TradeTestSupport.setUp(true, false);
    }

    @After
    public void tearDown() {
        // Resets what Stocks.setNow holds so the next test starts from its own setUp.
        Stocks.setNow(null);
    }

    /**
     * getChildAt counts only the rows laid out on screen, so position equals the adapter position
     * only while the list sits at its top; the same number goes in as position and as id.
     */
    static void pick(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Reads the stored brokers into a fresh list on every call, so each call sees what the screens
     * last wrote.
     */
    static Vector<MyBroker> saved() {
        Vector<MyBroker> list = new Vector<MyBroker>();
        TradeUtility.readMyBroker(RuntimeEnvironment.getApplication(), list);
        return list;
    }

    @Test
    public void addsABrokerBranchFromTheListAndDeletesIt() throws Exception {
        TradeEntryTest.chart().findViewById(R.id.dealLinear).performClick();
        Intent[] open = new Intent[1];
        assertTrue(waitFor(() -> (open[0] = started(TradeBrokerActivity.class)) != null, 10000));
        // The intent the chart fired is only recorded, so it is replayed here into a real screen
        // taken through setup.
        ActivityController<TradeBrokerActivity> screen = Robolectric.buildActivity(TradeBrokerActivity.class, open[0]).setup();
        TradeBrokerActivity brokers = screen.get();
        assertEquals("券商管理", text(brokers, "hexuntrade_toptext"));
        click(brokers, "hexuntrade_add");
        row(brokers, "hexuntrade_broken_list", 3);
        assertShows(brokers, "D, 东岳证券, J, 金桥证券, Q, 青松证券, Y, 远航证券");

        // the letter index: a touch at "Q" scrolls the list to that section
        View letters = view(brokers, "hexuntrade_letter_list");
        long t = SystemClock.uptimeMillis();
        // With the index height split into 26 equal letter rows, 16.5/26 lands in the middle of
        // the seventeenth row, Q, so the list should move to the 青松证券 section.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 16.5f / 26, 0));
        ListView list = (ListView) view(brokers, "hexuntrade_broken_list");
        assertEquals("青松证券", list.getItemAtPosition(list.getSelectedItemPosition()).toString());

        type(brokers, "hexuntrade_search_ed", "yh");
        pick((ListView) view(brokers, "hexuntrade_search_list"), 0);
        // Picking a search hit switches the same screen to the branch list, which the title change
        // shows.
        assertTrue(waitFor(() -> "选择添加营业部".equals(text(brokers, "hexuntrade_toptext")), 10000));
        row(brokers, "hexuntrade_branchlist", 1);
        pick((ListView) view(brokers, "hexuntrade_branchlist"), 1);
        // Choosing a branch finishes the screen; pause runs its lifecycle on before the stored
        // list is read back.
        assertTrue(brokers.isFinishing());
        screen.pause();
        assertEquals("[远航证券-远航证券深圳营业部]", saved().toString());
        // The stored bid is the picked branch's id, not the broker's.
        assertEquals("2002", saved().get(0).getBid());

        // A second screen, built without the chart's intent, lists the saved broker for editing.
        screen = Robolectric.buildActivity(TradeBrokerActivity.class).setup();
        TradeBrokerActivity edit = screen.get();
        View item = row(edit, "hexuntrade_mlist", 0);
        item.findViewById(com.talrilia.trade.R.id.hexuntrade_edit_icon).performClick();
        // The delete button is reached only after the edit icon is tapped, and the confirmation
        // names broker and branch together.
        row(edit, "hexuntrade_mlist", 0).findViewById(com.talrilia.trade.R.id.hexuntrade_delbtn).performClick();
        answer("确认删除 远航证券-远航证券深圳营业部 吗？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> ((ListView) view(edit, "hexuntrade_mlist")).getCount() == 0, 5000));
        screen.pause();
        // Deleting from the list also empties the stored brokers, once the screen has paused.
        assertTrue(saved().isEmpty());
    }
}

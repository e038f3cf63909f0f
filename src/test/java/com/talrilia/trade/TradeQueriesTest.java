/*
 * Walks the query tabs of a logged-in trading home: holdings and their sell button into a
 * prefilled sell screen, the holdings popup, funds in US dollars, and the trades and fund-flow
 * queries over a range starting from a picked date. A second test sets the page size to one order
 * so the order query pages, sends one page to a stopped site so it fails, and shows that the next
 * try brings that page. The query helper sets the start date through the picker before each ranged
 * query.
 */
package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.util.TradeUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Queries: holdings with their sell button, funds per currency, trades and the fund flow over a picked date range. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueriesTest extends TradeTestSupport.WithPhoneAndBroker {

    /** Picks the first of December 2014 as the range's start, then queries. */
    static void query(SystemQueryActivity screen) throws Exception {
        click(screen, "hexuntrade_start_sp");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December and the field then reads 20141201.
        picker.updateDate(2014, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "20141201".equals(text(screen, "hexuntrade_start_sp")), 5000));
        click(screen, "hexuntrade_query_btn");
    }

    @Test
    public void holdingsSellButtonFundsPerCurrencyTradesAndFundFlow() throws Exception {
        TradeMainActivity home = login();
        MyStockQueryActivity holdings = tab(home, "hexuntrade_btn4", MyStockQueryActivity.class);
        assertShows(holdings, "证券代码:, 000002");
        // Row 1 holds 000002; its sell button opens the sell screen prefilled with that code and
        // its stock account.
        button(row(holdings, "hexuntrade_mlist", 1), "卖出").performClick();
        EntrustActivity sell = shown(home, EntrustActivity.class);
        assertEquals("000002", text(sell, "hexuntrade_stockcode_ed"));
        // 1000 is the whole holding of 000002, the most that can be sold.
        assertTrue(waitFor(() -> "1000".equals(text(sell, "hexuntrade_maxentrusqty_ed")), 10000));
        assertEquals("深A-0100086001", text(sell, "hexuntrade_stockaccount_sp"));
        type(sell, "hexuntrade_entrustqty_ed", "100");
        click(sell, "hexuntrade_entrust_btn");
        answer("2.证券代码：000002", DialogInterface.BUTTON_POSITIVE);
        answer("委托已提交", DialogInterface.BUTTON_POSITIVE);
        // "持" lists the holdings to pick the code to sell
        click(sell, "hexuntrade_chi_btn");
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        // Picking entry 0 of the holdings popup puts its code, 600036, into the sell screen.
        sell.pMenu.onItemClick(null, null, 0, 0);
        assertTrue(waitFor(() -> "600036".equals(text(sell, "hexuntrade_stockcode_ed")), 10000));

        AmountQueryActivity funds = tab(home, "hexuntrade_btn5", AmountQueryActivity.class);
        click(funds, "hexuntrade_usa_btn");
        assertShows(funds, "币种:, 美元, 资金余额:, 2000.00");

        BusinessQueryActivity trades = tab(home, "hexuntrade_btn7", BusinessQueryActivity.class);
        query(trades);
        // The trades query over the picked range lists the sell placed above.
        assertShows(trades, "证券代码:, 000002, 证券名称:, 万 科Ａ, 买卖:, 卖出");
        OtherQueryActivity other = tab(home, "hexuntrade_btn8", OtherQueryActivity.class);
        query(other);
        assertShows(other, "证券卖出 000002");
        // The other view on this tab has no rows, so its query ends in the empty-data toast.
        click(other, "hexuntrade_ph_btn");
        click(other, "hexuntrade_query_btn");
        assertTrue(waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aPageOfOrdersThatFailedToLoadComesWithTheNextTry() throws Exception {
        TradeMainActivity home = login();
        // Two buys of 100 then 200 give two orders to page through.
        for (String qty : new String[] { "100", "200" }) {
            EntrustActivity buy = tab(home, "hexuntrade_btn1", EntrustActivity.class);
            type(buy, "hexuntrade_stockcode_ed", "600036");
            assertTrue(waitFor(() -> !text(buy, "hexuntrade_maxentrusqty_ed").isEmpty(), 10000));
            TradeOrdersTest.order(buy, qty, "委托已提交");
        }
        String site = TradeUtility.currentSite.getNet_addr();
        // One record per page makes the second order land on a second page; restored to 20 in
        // finally.
        DataPackage.rs_max_count = 1;
        try {
            EntrustQueryActivity orders = tab(home, "hexuntrade_btn6", EntrustQueryActivity.class);
            click(orders, "hexuntrade_query_btn");
            // The first page shows the later order, of 200.
            assertShows(orders, "委托数量:, 200");
            assertTrue(waitFor(() -> view(orders, "hexuntrade_btnMore").isShown(), 10000));
            // the next page goes to the broker's stopped site and fails
            TradeUtility.currentSite.setNet_addr("qs3.trade.example/");
            click(orders, "hexuntrade_btnMore");
            // After the failed page the button returns to its more label, so it can be pressed
            // again.
            assertTrue(waitFor(() -> "查看更多".equals(text(orders, "hexuntrade_btnMore")), 10000));
            TradeUtility.currentSite.setNet_addr(site);
            click(orders, "hexuntrade_btnMore");
            // Back on the working site, the retried page brings the order of 100.
            assertShows(orders, "委托数量:, 100");
        } finally {
            DataPackage.rs_max_count = 20;
        }
    }
}

package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Stocks;

/** Orders: a buy at the stand-in's price fills into the holdings and takes the funds, an open order cancels, too large a buy is refused. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest extends TradeTestSupport.WithPhoneAndBroker {

    /** Types the code into the buy tab and waits for its quote and the largest quantity. */
    static EntrustActivity quote(TradeMainActivity home, String price) throws Exception {
        EntrustActivity buy = tab(home, "hexuntrade_btn1", EntrustActivity.class);
        type(buy, "hexuntrade_stockcode_ed", "600036");
        // The price field fills from the quote and the largest-quantity field fills after it, so
        // both must be present before an order is typed.
        assertTrue(waitFor(() -> price.equals(text(buy, "hexuntrade_entrustprice_ed"))
                && !text(buy, "hexuntrade_maxentrusqty_ed").isEmpty(), 10000));
        return buy;
    }

    static void order(EntrustActivity buy, String qty, String result) throws Exception {
        // The confirmation is matched by its code line, then the result dialog must show exactly
        // result.
        type(buy, "hexuntrade_entrustqty_ed", qty);
        click(buy, "hexuntrade_entrust_btn");
        answer("2.证券代码：600036", DialogInterface.BUTTON_POSITIVE);
        answer(result, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void buyFillsIntoHoldingsOpenOrderCancelsTooLargeIsRefused() throws Exception {
        Stocks.Security s = Stocks.byCode("sse", "600036");
        Stocks.Quote q = s.quote();
        TradeMainActivity home = login();

        EntrustActivity buy = quote(home, s.format(q.price));
        assertEquals("招商银行", text(buy, "hexuntrade_stockname_ed"));
        assertEquals(s.format(q.asks()[0][0]), text(buy, "hexuntrade_sellprice1_tv"));
        // The largest quantity is whole lots of 100 that 100000 buys: at a price of 39.5, 100000 /
        // 39.5 / 100 is 25.3, truncated to 25, times 100 gives 2500.
        assertEquals(String.valueOf((long) (100000 / q.price / 100) * 100), text(buy, "hexuntrade_maxentrusqty_ed"));
        order(buy, "100", "委托已提交");

        EntrustQueryActivity orders = tab(home, "hexuntrade_btn6", EntrustQueryActivity.class);
        click(orders, "hexuntrade_query_btn");
        assertShows(orders, "状态:, 已成");
        // The filled 100 shows in the holdings count of 600.
        assertShows(tab(home, "hexuntrade_btn4", MyStockQueryActivity.class), "持仓数量:, 600");
        // The funds left are 100000 less the rounded cost of 100 shares, formatted to two decimals
        // to match the tab.
        String left = String.format(java.util.Locale.ROOT, "%.2f", 100000 - s.round(q.price * 100));
        assertShows(tab(home, "hexuntrade_btn5", AmountQueryActivity.class), "可用资金:, " + left);

        // at the fall limit the order stays open until it is cancelled
        buy = quote(home, s.format(q.price));
        // The price is replaced with the fall limit, last close times 0.9 rounded, so the order
        // does not fill and stays open for cancelling.
        type(buy, "hexuntrade_entrustprice_ed", s.format(s.round(q.lastClose * 0.9)));
        order(buy, "100", "委托已提交");
        CancelOrderActivity cancel = tab(home, "hexuntrade_btn3", CancelOrderActivity.class);
        button(row(cancel, "hexuntrade_mlist", 0), "撤单").performClick();
        answer("买入撤单", DialogInterface.BUTTON_POSITIVE);
        answer("撤单成功", DialogInterface.BUTTON_POSITIVE);
        // After the cancel the list has no open order left, which the screen reports by this
        // toast.
        assertTrue(waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000));

        buy = quote(home, s.format(q.price));
        // 100000 shares costs far more than the funds, so the server refuses the order.
        order(buy, "100000", "可用资金不足[4004]");
    }

    @Test
    public void withoutStockAccountsAQuotePriceCanBeTakenOver() throws Exception {
        // Account 10086004 has no stock account for this market, so typing the code brings up a
        // refusal dialog.
        TradeMainActivity home = login(loginScreen(), "10086004", PASSWORD);
        EntrustActivity buy = tab(home, "hexuntrade_btn1", EntrustActivity.class);
        type(buy, "hexuntrade_stockcode_ed", "600036");
        answer("未开通该市场业务权限", DialogInterface.BUTTON_POSITIVE);
        ((View) view(buy, "hexuntrade_sellprice1_tv").getParent().getParent()).performClick();
        assertEquals(text(buy, "hexuntrade_sellprice1_tv"), text(buy, "hexuntrade_entrustprice_ed"));
    }
}

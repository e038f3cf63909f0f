package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.talrilia.trade.data.resolver.impl.BrokerListDataContext;
import com.talrilia.trade.entity.BrokerListFillData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Stocks;
import standin.TradeArea;

/** The rules the trading screens rest on: a lost session, the tab strip, empty quote rows, a multi-bank broker, brokers without pinyin. */
@RunWith(RobolectricTestRunner.class)
public class TradeRulesTest {

    @After
    public void tearDown() {
        // Resets what Stocks.setNow holds so later tests do not inherit it.
        Stocks.setNow(null);
    }

    @Test
    public void lostSessionAsksToLogInAgain() throws Exception {
        TradeArea server = TradeTestSupport.setUp(true, true);
        TradeMainActivity home = login();
        shown(home, AmountQueryActivity.class);
        // Resetting the server drops the login, so the next refresh is refused and the user must
        // log in again.
        server.reset();
        click(home, "hexuntrade_refresh");
        answer("尚未登录或登录连接已失效,请重新登录", DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(home::isFinishing, 5000));
    }

    @Test
    public void tabStripShowsTheChosenTabAndEmptyQuoteRowsDoNotTakeClicks() throws Exception {
        TradeTestSupport.setUp(true, true);
        TradeMainActivity home = login();
        MyStockQueryActivity holdings = tab(home, "hexuntrade_btn4", MyStockQueryActivity.class);
        button(row(holdings, "hexuntrade_mlist", 0), "卖出").performClick();
        int cell = view(home, "hexuntrade_btn1").getWidth();
        View strip = view(home, "hexuntrade_horizontalScrollView");
        // The sell button moves the strip by one tab cell; cell above zero keeps an unmeasured
        // layout, where both values are zero, from passing.
        assertTrue(waitFor(() -> cell > 0 && strip.getScrollX() == cell, 5000));

        EntrustActivity buy = tab(home, "hexuntrade_btn1", EntrustActivity.class);
        for (String row : new String[] { "lastprice", "riselimitprice", "falllimitprice", "sellprice1", "buyprice1" }) {
            // Before any code is typed the quote rows are empty, so their grandparents, the
            // clickable rows, must not take clicks.
            assertFalse(row, ((View) view(buy, "hexuntrade_" + row + "_tv").getParent().getParent()).isClickable());
        }
    }

    @Test
    public void multiBankBrokerLeavesTheBankTab() throws Exception {
        TradeTestSupport.setUp(true, false);
        // Broker 1003 logs in with its own account and password; its bank list starts on 建设银行.
        TradeMainActivity home = login(loginScreen("1003"), "30086003", "778899");
        BankTransferAccountsActivity bank = tab(home, "hexuntrade_btn9", BankTransferAccountsActivity.class);
        assertTrue(waitFor(() -> "建设银行".equals(text(bank, "hexuntrade_bank_sp")), 10000));
        tab(home, "hexuntrade_btn5", AmountQueryActivity.class);
        // Leaving the bank tab for the funds tab leaves the bank balance unfilled.
        assertEquals("", text(bank, "hexuntrade_bank_money_tv"));
    }

    @Test
    public void brokersWithoutPinyinMakeNoSections() {
        BrokerListDataContext list = new BrokerListDataContext();
        // Both brokers have an empty second field, so the fill makes no section and the list stays
        // empty.
        list.parseResponse("{\"2001\":[\"甲证券\",\"\",\"0\"],\"2002\":[\"乙证券\",\"\",\"1\"]}");
        BrokerListFillData.fillData(list);
        assertTrue(BrokerListFillData.getAllData().isEmpty());
    }
}

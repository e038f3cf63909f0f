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

/** Bank transfer: the bank list and its password flags, a refused and a done bank-to-broker transfer, the bank balance, the history. */
@RunWith(RobolectricTestRunner.class)
public class TradeBankTest extends TradeTestSupport.WithPhoneAndBroker {

    /**
     * Each call takes two dialogs in this order: the confirmation, matched by its direction line,
     * then the server's result, so result must be the exact outcome the caller expects.
     */
    static void transfer(BankTransferAccountsActivity bank, String amount, String result) throws Exception {
        type(bank, "hexuntrade_yymm_ed_yhzzq", "888888");
        type(bank, "hexuntrade_transfer_money_ed", amount);
        click(bank, "hexuntrade_transfer_yhzzq_btn");
        answer("1.转账方向：银行转券商", DialogInterface.BUTTON_POSITIVE);
        answer(result, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void bankToBrokerRaisesTheFundsAndShowsInTheHistory() throws Exception {
        TradeMainActivity home = login();
        BankTransferAccountsActivity bank = tab(home, "hexuntrade_btn9", BankTransferAccountsActivity.class);
        assertTrue(waitFor(() -> "工商银行".equals(text(bank, "hexuntrade_bank_sp")), 10000));
        assertEquals("人民币", text(bank, "hexuntrade_currency_tv"));
        // this bank asks for its own password to transfer in, not the fund password
        assertEquals(View.GONE, view(bank, "hexuntrade_layout_zjmm_yhzzq").getVisibility());
        assertEquals(View.VISIBLE, view(bank, "hexuntrade_layout_yhmm_yhzzq").getVisibility());
        // 300000 is more than the bank holds, so the bank refuses it and nothing moves; only the
        // 5000 that follows is accepted.
        transfer(bank, "300000", "银行可用余额不足[6003]");
        transfer(bank, "5000", "银行转证券成功，转账金额：5000.00");

        click(bank, "hexuntrade_yecx_btn");
        assertTrue(waitFor(() -> "工商银行".equals(text(bank, "hexuntrade_bank_sp02")), 10000));
        type(bank, "hexuntrade_yymm_ed_yecx", "888888");
        click(bank, "hexuntrade_transfer_yecx_btn");
        // 195000.00 is the bank balance after the accepted 5000 left it; the refused 300000 took
        // nothing.
        assertTrue(waitFor(() -> "195000.00".equals(text(bank, "hexuntrade_bank_money_tv")), 10000));

        click(bank, "hexuntrade_zzcx_btn");
        click(bank, "hexuntrade_query_btn");
        assertShows(bank, "转账金额:, 5000.00");
        // The funds rise by the same 5000: the 100000 available at login plus 5000 gives
        // 105000.00.
        assertShows(tab(home, "hexuntrade_btn5", AmountQueryActivity.class), "可用资金:, 105000.00");
    }
}

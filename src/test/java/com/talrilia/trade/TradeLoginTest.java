package com.talrilia.trade;

import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talrilia.news.AppTestSupport.waitFor;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.util.TradeUtility;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Login: broker info and key exchange, verify code, a refused password, the site picker, then the trading home on its funds tab. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest extends TradeTestSupport.WithPhoneAndBroker {

    private StandIn server;

    @Before
    public void keepServer() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void wrongPasswordIsRefusedThenLoginShowsTheFunds() throws Exception {
        TradeActivity login = loginScreen();
        assertEquals("青松证券", text(login, "hexuntrade_broken_name"));
        assertEquals("青松主站", text(login, "hexuntrade_site_select_sp"));
        assertEquals("资金账号", text(login, "hexuntrade_account_type_sp"));
        type(login, "hexuntrade_account_ed", ACCOUNT);
        type(login, "hexuntrade_trade_pwd_ed", "999999");
        type(login, "hexuntrade_verify_code_ed", code(login));
        click(login, "hexuntrade_login_btn");
        assertEquals("账号或交易密码错误[1002]", answer("1002", DialogInterface.BUTTON_POSITIVE));
        // the refused login used up its verify code: the screen fetches the next one
        assertTrue(waitFor(() -> !code(login).equals(text(login, "hexuntrade_verify_code_ed")), 10000));

        // another site: a new key exchange and verify code there, and the login goes to it
        click(login, "hexuntrade_site_select_sp");
        ListView sites = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hexuntrade_contentListView);
        type(login, "hexuntrade_verify_code_tv", "");
        sites.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> code(login).length() == 4, 10000));
        assertEquals("青松备用站", text(login, "hexuntrade_site_select_sp"));
        TradeMainActivity home = login(login);
        assertEquals("POST", server.last("qs2.trade.example", "/").method);
        assertShows(shown(home, AmountQueryActivity.class), "可用资金:, 100000.00");
    }

    @Test
    public void saveAccountLeftUncheckedAtTheLastLoginStaysUnchecked() throws Exception {
        Vector<MyBroker> saved = new Vector<MyBroker>();
        TradeUtility.readMyBroker(RuntimeEnvironment.getApplication(), saved);
        saved.get(0).setUserName(""); // as the login stores it when "保存账号" is unchecked
        TradeUtility.writeMyBroker(RuntimeEnvironment.getApplication(), saved);
        TradeActivity login = loginScreen();
        assertFalse(((CheckBox) view(login, "hexuntrade_saveuser_cb")).isChecked());
    }
}

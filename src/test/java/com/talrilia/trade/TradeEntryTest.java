package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.talrilia.news.R;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.entity.MyBroker;
import com.talrilia.trade.network.Network;
import com.talrilia.trade.util.TradeUtility;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Stocks;

/** The way in: the stock chart's trade button opens the login of the one saved broker, offers the saved brokers when there are several, or the broker list when none is saved. */
@RunWith(RobolectricTestRunner.class)
public class TradeEntryTest {

    @After
    public void tearDown() {
        // Resets what Stocks.setNow holds so no test inherits another's state.
        Stocks.setNow(null);
    }

    /**
     * Sets the shared screen sizes before launch, as the chart lays itself out from these static
     * values; an 800 by 480 screen with an 80-pixel bottom menu.
     */
    static StockRTImageActivity chart() throws Exception {
        Utility.screenHeight = Utility.systemHeight = 800;
        Utility.screenWidth = Utility.systemWidth = 480;
        Utility.heightBottomMenuButton = 80;
        Stocks.Security s = Stocks.byInner("1002");
        // The request context for the real-time layout command carries the security's inner id,
        // code, name and mark, and travels in the intent as initRequest.
        ActivityRequestContext rt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT,
                s.inner, s.code, s.name, s.mark);
        return launch(new Intent(RuntimeEnvironment.getApplication(), StockRTImageActivity.class).putExtra("initRequest", rt));
    }

    @Test
    public void tradeButtonOpensTheLoginOfTheSavedBroker() throws Exception {
        TradeTestSupport.setUp(true, true);
        chart().findViewById(R.id.dealLinear).performClick();
        Intent[] login = new Intent[1];
        assertTrue(waitFor(() -> (login[0] = started(TradeActivity.class)) != null, 10000));
        // With one saved broker the button skips any picker and goes straight to that broker's
        // login, carrying its sid and the fetched broker info.
        assertEquals(SID, login[0].getStringExtra("sid"));
        assertEquals("青松证券", ((BrokerInfoDataContext) login[0].getSerializableExtra("bid")).getSname());
        TradeActivity screen = launch(login[0]);
        // A length of 4 means the login screen has fetched its verify code, so it is ready to
        // read.
        assertTrue(waitFor(() -> code(screen).length() == 4, 10000));
        assertEquals("委托交易", text(screen, "hexuntrade_toptext"));
        assertEquals("青松证券", text(screen, "hexuntrade_broken_name"));
    }

    @Test
    public void tradeButtonOffersTheSavedBrokersAndOpensTheLoginOfThePickedOne() throws Exception {
        TradeTestSupport.setUp(true, true);
        // Reads the one saved broker, appends a second with sid 1003 and writes both back, so the
        // button must offer a choice.
        Vector<MyBroker> saved = new Vector<MyBroker>();
        TradeUtility.readMyBroker(RuntimeEnvironment.getApplication(), saved);
        MyBroker second = new MyBroker();
        second.setSid("1003");
        second.setBrokerName("金桥证券");
        saved.add(second);
        TradeUtility.writeMyBroker(RuntimeEnvironment.getApplication(), saved);
        chart().findViewById(R.id.dealLinear).performClick();
        // With two saved brokers the button shows a picker dialog listing them in stored order
        // instead of opening a login.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter offered = picker.getListView().getAdapter();
        assertEquals(2, offered.getCount());
        assertEquals("青松证券", offered.getItem(0).toString());
        assertEquals("金桥证券", offered.getItem(1).toString());
        // Index 1 is the added broker, so the login must carry its sid 1003, not the first
        // broker's.
        shadowOf(picker).clickOnItem(1);
        Intent[] login = new Intent[1];
        assertTrue(waitFor(() -> (login[0] = started(TradeActivity.class)) != null, 10000));
        assertEquals("1003", login[0].getStringExtra("sid"));
        assertEquals("金桥证券", ((BrokerInfoDataContext) login[0].getSerializableExtra("bid")).getSname());
    }

    @Test
    public void tradeButtonOpensTheBrokerListWhenNoneIsSaved() throws Exception {
        // The second setUp flag is false here, unlike the other tests, and with that the button
        // opens the broker list.
        TradeTestSupport.setUp(true, false);
        chart().findViewById(R.id.dealLinear).performClick();
        assertTrue(waitFor(() -> started(TradeBrokerActivity.class) != null, 10000));
    }

    @Test
    public void tradeButtonOpensTheLoginWhenTheBrokerInfoCannotBeFetched() throws Exception {
        TradeTestSupport.setUp(true, true);
        // The gateway is swapped for one that never answers and restored in finally, so a failed
        // wait cannot leave later tests pointing at it.
        String gateway = Network.BROKER_URL;
        Network.BROKER_URL = "down.trade.example"; // a gateway that answers no request
        try {
            chart().findViewById(R.id.dealLinear).performClick();
            Intent[] login = new Intent[1];
            assertTrue(waitFor(() -> (login[0] = started(TradeActivity.class)) != null, 10000));
            // Without the broker info, the login still opens with the saved broker's sid.
            assertEquals(SID, login[0].getStringExtra("sid"));
        } finally {
            Network.BROKER_URL = gateway;
        }
    }
}

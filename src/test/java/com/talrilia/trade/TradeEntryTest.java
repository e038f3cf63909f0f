package com.talrilia.trade;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.trade.TradeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talrilia.news.R;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Stocks;

/** The way in: the stock chart's trade button opens the login of the one saved broker, or the broker list when none is saved. */
@RunWith(RobolectricTestRunner.class)
public class TradeEntryTest {

    @After
    public void tearDown() {
        Stocks.setNow(null);
    }

    static StockRTImageActivity chart() throws Exception {
        Utility.screenHeight = Utility.systemHeight = 800;
        Utility.screenWidth = Utility.systemWidth = 480;
        Utility.heightBottomMenuButton = 80;
        Stocks.Security s = Stocks.byInner("1002");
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
        assertEquals(SID, login[0].getStringExtra("sid"));
        assertEquals("青松证券", ((BrokerInfoDataContext) login[0].getSerializableExtra("bid")).getSname());
        TradeActivity screen = launch(login[0]);
        assertTrue(waitFor(() -> code(screen).length() == 4, 10000));
        assertEquals("委托交易", text(screen, "hexuntrade_toptext"));
        assertEquals("青松证券", text(screen, "hexuntrade_broken_name"));
    }

    @Test
    public void tradeButtonOpensTheBrokerListWhenNoneIsSaved() throws Exception {
        TradeTestSupport.setUp(true, false);
        chart().findViewById(R.id.dealLinear).performClick();
        assertTrue(waitFor(() -> started(TradeBrokerActivity.class) != null, 10000));
    }
}

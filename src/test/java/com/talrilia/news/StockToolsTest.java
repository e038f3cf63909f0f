package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockScreensSupport.open;
import static com.talrilia.news.StockScreensSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.hardware.SensorEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.StandIn;
import standin.StockScreensArea;

/** The shake, recent stocks, F10, the stock blog and the account screen of the stock menu. */
@RunWith(RobolectricTestRunner.class)
public class StockToolsTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        StockScreensSupport.setUp();
        // Kept so the shake test can read which stock the server picked.
        server = StandIn.start();
    }

    /** A tilt 120 ms after the last; strong enough to count as a shake even when the machine is slow. */
    private static SensorEvent tilt(float x) throws InterruptedException {
        // Sleeping before each build means every event is made at least 120 ms after the previous
        // call returned; the tilt is on x only, with y and z at zero.
        Thread.sleep(120);
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { x, 0, 0 }).build();
    }

    @Test
    public void shakingLeftAndRightOpensTheChartOfThePickedStock() throws Exception {
        ShakingStockActivity shake = launch(open(ShakingStockActivity.class, null));
        // Three tilts make the shake: one at rest, then 40 one way and -40 the other.
        shake.onSensorChanged(tilt(0));
        shake.onSensorChanged(tilt(40));
        shake.onSensorChanged(tilt(-40));
        // A lambda cannot assign to a captured local, so a one-slot array lets it keep the intent
        // it polled.
        Intent[] chart = new Intent[1];
        assertTrue(waitFor(() -> (chart[0] = nextStarted()) != null, 10000));
        assertEquals(StockRTImageActivity.class.getName(), chart[0].getComponent().getClassName());
        ActivityRequestContext request = (ActivityRequestContext) chart[0].getSerializableExtra("initRequest");
        // The chart must open on the stock the server answered the shake with, using the shake's
        // own layout command.
        assertEquals(server.area(StockScreensArea.class).lastShake.code, request.getStockCode());
        assertEquals(R.string.COMMAND_LAYOUT_YYG, request.getType());
    }

    @Test
    public void recentStocksShowTheirQuotes() throws Exception {
        // The request lists two inner codes joined by a comma, and both names must appear.
        NewBrowseActivity recent = launch(open(NewBrowseActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJLL, "1105,1002", 0, 1)));
        assertTrue(waitFor(() -> shown(recent.findViewById(R.id.marketlist)).contains("格力电器")
                && shown(recent.findViewById(R.id.marketlist)).contains("招商银行"), 10000));
    }

    @Test
    public void f10TabsOpenTheirPagesAndTheBlogShowsTheStocksPosts() throws Exception {
        F10Activity f10 = launch(open(F10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "1001", "600000", "浦发银行", 0)));
        WebView page = f10.findViewById(R.id.f10WebView);
        // The first tab loads the stock's base page for code 600000, read from the shadow's last
        // loaded address.
        assertEquals("http://info.stockdata.example/mobile/600000/base.xhtml?v=1", shadowOf(page).getLastLoadedUrl());
        ((ViewGroup) f10.findViewById(R.id.f10TitleLayout)).getChildAt(1).performClick();
        // The title layout's second child is the next tab, which loads that code's capital-flow
        // page.
        assertEquals("http://info.stockdata.example/new/600000/stock_capi_flow.xhtml?v=1", shadowOf(page).getLastLoadedUrl());
        BlogActivity blog = launch(open(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(
                R.string.COMMAND_BLOG, "600000", "1001", "浦发银行")));
        // The expected blog address comes from the app's own helper, with "20" and an empty third
        // argument, so the check is that the screen builds it from these same values.
        assertEquals(Utility.getBolgUrl("600000", "20", ""),
                shadowOf((WebView) blog.findViewById(R.id.blogwebview)).getLastLoadedUrl());
    }

    @Test
    public void accountLogsOutAfterConfirmingAndOffersLoginOtherwise() throws Exception {
        Utility.userinfo = new User(R.string.COMMAND_LOGIN);
        // State 1 plus a user name make the signed-in account that the screen shows.
        Utility.userinfo.setState(1);
        Utility.userinfo.setUsername("lilei");
        AccountSetActivity account = launch(open(AccountSetActivity.class, null));
        assertTrue(shown(account.getWindow().getDecorView()).contains("lilei"));
        account.findViewById(R.id.logoutBtn).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE, so this confirms the logout; the idle then runs
        // the posted work before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Utility.userinfo);
        // With no user, the not-logged-in layout shows, and its login text starts the login
        // screen.
        assertEquals(View.VISIBLE, account.findViewById(R.id.noLoginLayout).getVisibility());
        account.findViewById(R.id.loginTv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void f10ShowsTheNextPageAfterANetworkError() throws Exception {
        F10Activity f10 = launch(open(F10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "1001", "600000", "浦发银行", 0)));
        WebView page = f10.findViewById(R.id.f10WebView);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the last loaded address.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED",
                shadowOf(page).getLastLoadedUrl());
        ((ViewGroup) f10.findViewById(R.id.f10TitleLayout)).getChildAt(1).performClick();
        // the web view reports the start of the next page
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // After the error, the start of the next page must leave the web view visible.
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}

package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockChartTest.chart;
import static com.talrilia.news.StockScreensSupport.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talrilia.news.activity.KLImageActivity;
import com.talrilia.news.activity.TargetSetActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.data.entity.TargetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The K-line screen's period buttons, and the indicator settings kept as TargetManager keeps them. */
@RunWith(RobolectricTestRunner.class)
public class KLineScreenTest extends StockScreensSupport.AfterClose {

    @Test
    public void periodButtonDrawsTheNewPeriod() throws Exception {
        ActivityRequestContext day = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE,
                "1001", "600000", "浦发银行");
        KLImageActivity screen = launch(open(KLImageActivity.class, day));
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).imageType() == 5, 10000));
        // the indicator buttons shown are the ones this screen draws
        assertEquals("[VOL, KDJ, MACD, RSI]", AppTestSupport.texts(screen.findViewById(R.id.targetLayout)).toString());
        screen.findViewById(R.id.m30Btn).performClick();
        assertEquals(R.string.COMMAND_KL_THIRTY_MIN, screen.getCurCommand());
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).imageType() == 3 && chart(screen).size() == 240, 10000));
        // the last bar closes the session
        assertEquals("201412171500", chart(screen).elementAt(239).getTimestamp());
    }

    /** A period tapped before the screen's first reply is handled still switches the chart. */
    @Test
    public void periodButtonTappedBeforeTheFirstReplyDrawsThatPeriod() throws Exception {
        ActivityRequestContext day = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE,
                "1001", "600000", "浦发银行");
        KLImageActivity screen = launch(open(KLImageActivity.class, day));
        // the main looper has not run since the start, so no reply has reached the screen yet
        screen.findViewById(R.id.m30Btn).performClick();
        assertEquals(R.string.COMMAND_KL_THIRTY_MIN, screen.getCurCommand());
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).imageType() == 3, 10000));
    }

    @Test
    public void indicatorSettingsOutliveTheScreen() throws Exception {
        TargetManager.TARGET_SET_INDEX = TargetManager.TARGET_MACD;
        ActivityController<TargetSetActivity> set = Robolectric.buildActivity(TargetSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TargetSetActivity.class)).setup();
        ((EditText) set.get().findViewById(R.id.targetEdit1)).setText("10");
        set.pause().stop().destroy();
        // every screen reloads the settings when it is created
        TargetManager.initTargetData();
        TargetManager.readTargetData(RuntimeEnvironment.getApplication());
        assertArrayEquals(new String[] { "10", "26", "9" }, TargetManager.target_value.get(TargetManager.TARGET_MACD));
    }
}

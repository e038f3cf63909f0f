/*
 * Checks the home screen's index ticker and the index chart it leads to. The test waits for the
 * ticker rows to arrive in GlobalStorage.stockDetails and compares the first row with the Stocks
 * quote for inner code 2318. It then opens a DPRTImageActivity for another index and follows its
 * left panel to the 2318 chart. That chart must reach 240 points and show, as its bullish count,
 * the number of rising sse securities with mark 1 or 2. After the day button it must switch to
 * image type 5, still with 240 points.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.nextStarted;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockChartTest.chart;
import static com.talrilia.news.StockScreensSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.group.HomeActivityGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Stocks;

/** The index chart, reached from the home screen's index ticker: breadth figures and K-line periods. */
@RunWith(RobolectricTestRunner.class)
public class IndexChartTest extends StockScreensSupport.AfterClose {

    @Test
    public void tickerShowsTheIndicesAndOpensTheIndexChart() throws Exception {
        GlobalStorage gs = (GlobalStorage) RuntimeEnvironment.getApplication();
        // Cleared first, so the wait below succeeds only once the home screen has filled the
        // ticker rows again.
        gs.stockDetails = null;
        launch(new Intent(gs, HomeActivityGroup.class));
        assertTrue(waitFor(() -> gs.stockDetails != null, 15000));
        Stocks.Security sh = Stocks.byInner("2318");
        List<String> row = gs.stockDetails.get(0);
        // The ticker keeps the price in hundredths as an integer string, so a price of 3123.45 is
        // expected as "312345".
        assertEquals(String.valueOf(Math.round(sh.quote().price * 100)), row.get(3));

        ActivityRequestContext sz = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS,
                "2185", "399001", "深证成指");
        DPRTImageActivity screen = launch(open(DPRTImageActivity.class, sz));
        // Dividing the hundredths back gives the float text the other index screen is expected to
        // show: "312345" becomes "3123.45", which must match markPriceH.
        String shown = Float.parseFloat(row.get(3)) / 100 + "";
        assertTrue(waitFor(() -> shown.equals(((TextView) screen.findViewById(R.id.markPriceH)).getText().toString()), 5000));
        screen.findViewById(R.id.pmdLeftLayout).performClick();
        DPRTImageActivity index = launch(nextStarted());
        assertEquals("2318", index.getInnerCode());

        assertTrue(waitFor(() -> chart(index) != null && chart(index).size() == 240, 10000));
        int up = 0;
        for (Stocks.Security s : Stocks.all()) {
            // Counts by the same rule the bullish view is checked against: only sse listings with
            // mark 1 or 2 whose change is above zero, so unchanged ones are left out.
            if ("sse".equals(s.exchange) && ("1".equals(s.mark) || "2".equals(s.mark)) && s.quote().change() > 0) {
                up++;
            }
        }
        assertEquals(String.valueOf(up), ((TextView) index.findViewById(R.id.bullishView)).getText().toString());
        index.findViewById(R.id.dayButton).performClick();
        assertTrue(waitFor(() -> chart(index) != null && chart(index).imageType() == 5 && chart(index).size() == 240, 10000));
    }
}

package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockScreensSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.DialogBasic;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.image.basic.TimeImageView;

import java.io.File;
import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Stocks;

/** The stock chart: price header, time-share points, order book, K-line periods, MACD, add to my stocks. */
@RunWith(RobolectricTestRunner.class)
public class StockChartTest extends StockScreensSupport.AfterClose {

    /** A Wednesday after the close: the whole session is shown and the refresh stops. */
    static final LocalDateTime CLOSED = LocalDateTime.of(2014, 12, 17, 15, 30);

    /**
     * The saved stock list and the footer index are static, so without this reset one test's adds
     * and footer choice would carry into the next.
     */
    @Before
    public void clearMyStocksAndFooter() {
        Utility.shareStockRecent.clear();
        TargetManager.TARGET_FOOTER_INDEX = 0;
    }

    /**
     * Returns null until the chart view has received data, so every wait below checks for null
     * before it reads the size or the type.
     */
    static IEntityData chart(android.app.Activity screen) {
        return ((TimeImageView) screen.findViewById(R.id.timeImageView)).getImageData();
    }

    /** Confirms the screen's "download_apk" offer; true once the app's file has come down whole. */
    static boolean confirmDownload(android.app.Activity screen, String file, int size) {
        // The empty title and message play no part here; the "download_apk" tag picks the dialog's
        // behaviour, and the positive button is clicked on the dialog Robolectric last recorded.
        new DialogBasic().initDialog(screen, "", "", "下载", "取消", "download_apk");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The check is on exact length, so a partly written file never passes; it polls for up to
        // 20 seconds because the download runs off the test thread.
        File apk = new File(Environment.getExternalStorageDirectory(), file);
        return waitFor(() -> apk.length() == size, 20000);
    }

    @Test
    public void chartShowsTheSessionTheBookAndTheKLinesAndAddsToMyStocks() throws Exception {
        // Inner code "1001" is used by the order book, K-line and add checks, and the last step
        // expects this same code in the saved list.
        Stocks.Security s = Stocks.byInner("1001");
        Stocks.Quote q = s.quote();
        ActivityRequestContext rt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT,
                s.inner, s.code, s.name, s.mark);
        StockRTImageActivity screen = launch(open(StockRTImageActivity.class, rt));
        // The series counts as complete only once all 240 points are in; reading any earlier could
        // see a partly filled chart.
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).size() == 240, 10000));
        assertEquals(s.format(q.price), ((TextView) screen.findViewById(R.id.newPriceView)).getText().toString());
        // Chart closes are stored as integers in hundredths, so a quote of 12.34 must appear as
        // 1234 at the last index, 239.
        assertEquals(Math.round(q.price * 100), chart(screen).elementAt(239).getClose());
        // 卖① is the row above 买①: the cell ids are "100" + row + column
        assertTrue(waitFor(() -> screen.findViewById(10040) != null, 10000));
        // Under the id rule, 10040 is row 4 column 0 and 10050 is row 5 column 0, so the first ask
        // and the first bid sit in adjacent rows of the same column.
        assertEquals(s.format(q.asks()[0][0]), ((TextView) screen.findViewById(10040)).getText().toString());
        assertEquals(s.format(q.bids()[0][0]), ((TextView) screen.findViewById(10050)).getText().toString());
        assertTrue(confirmDownload(screen, "stock.apk", 180000));

        screen.findViewById(R.id.dayButton).performClick();
        // The wait polls the type as well as the size, so it cannot pass on the old intraday
        // series, which also has 240 points.
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).imageType() == 5 && chart(screen).size() == 240, 10000));
        assertEquals(Math.round(s.day(CLOSED.toLocalDate()).close * 100), chart(screen).elementAt(239).getClose());
        screen.findViewById(R.id.weekButton).performClick();
        // Only a range of types is checked, so any value from 6 to 8 produced by the week button
        // passes.
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).imageType() >= 6 && chart(screen).imageType() <= 8, 10000));
        screen.findViewById(R.id.macdBtnLayout).performClick();
        // This is read straight after the click with no wait, so the footer must switch while the
        // click is handled.
        assertEquals(TimeImageView.FOOTER_MACD, ((TimeImageView) screen.findViewById(R.id.timeImageView)).getFooterTarget());

        screen.findViewById(R.id.addStockLayout).performClick();
        // The add button's confirm dialog is the latest one shown; its positive button saves the
        // stock, and the saved list is then polled for up to 5 seconds.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> Utility.isHaveStock("1001", Utility.shareStockRecent), 5000));
    }

    @Test
    public void bondFutureChartShowsItsQuoteAndSession() throws Exception {
        Stocks.Security s = Stocks.byCode("TF1412");
        Stocks.Quote q = s.quote();
        // the request the chart screens build for mark 15 (SystemBasicActivity.setRequestParams(code, mark))
        ActivityRequestContext rt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_FUTURES_BOND_RT,
                s.inner, s.code, s.name, s.mark);
        StockRTImageActivity screen = launch(open(StockRTImageActivity.class, rt));
        TextView price = screen.findViewById(R.id.newPriceView);
        // The point count and the price text are polled together, so neither the close check nor
        // the last-close check runs until both the chart and the header have settled. This series
        // has 270 points, so its last index is 269.
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).size() == 270 && s.format(q.price).equals(price.getText().toString()), 10000));
        assertEquals(Math.round(q.price * 100), chart(screen).elementAt(269).getClose());
        // The previous close is also kept in hundredths.
        assertEquals(Math.round(q.lastClose * 100), chart(screen).lastClosePrice());
    }

    @Test
    public void aPeriodTappedBeforeTheFirstQuoteStillSwitchesToTheKLine() throws Exception {
        // With the network off, no quote ever arrives, and that is the state in which the period
        // button is tapped.
        AppTestSupport.offline();
        Stocks.Security s = Stocks.byInner("1001");
        ActivityRequestContext rt = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT,
                s.inner, s.code, s.name, s.mark);
        StockRTImageActivity screen = launch(open(StockRTImageActivity.class, rt));
        screen.findViewById(R.id.m5BtnLayout).performClick();
        // The current command must already be the five-minute K-line, so the period switch does
        // not wait for a first quote.
        assertEquals(R.string.COMMAND_KL_FIVE_MIN, screen.getCurCommand());
    }
}

package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.waitFor;
import static com.talrilia.news.StockChartTest.chart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.ExchangeRateDetailActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.data.resolver.impl.GoldDataContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Stocks;

/** The forex detail (quote, minute chart, K-line) and the precious-metal lists. */
@RunWith(RobolectricTestRunner.class)
public class ForexGoldTest extends StockScreensSupport.AfterClose {

    @Test
    public void forexDetailShowsTheQuoteTheMinuteChartAndTheDailyKLine() throws Exception {
        Stocks.Security usd = Stocks.byCode("forex", "USDCNY");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeRateDetailActivity.class)
                .putExtra("currency", usd.name).putExtra("code", usd.code).putExtra("pos", 0);
        ExchangeRateDetailActivity screen = launch(intent);
        assertTrue(waitFor(() -> usd.format(usd.quote().price).equals(((TextView) screen.findViewById(R.id.forexPrice)).getText().toString()), 10000));
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).size() == usd.minutes().size(), 10000));
        // The screen's download offer for forex.apk has to be confirmed before the day button is
        // tried.
        assertTrue(StockChartTest.confirmDownload(screen, "forex.apk", 150000));
        screen.findViewById(R.id.dayBtnLayout).performClick();
        // After the day button, the chart must switch to image type 5 and hold 240 entries.
        assertTrue(waitFor(() -> chart(screen) != null && chart(screen).imageType() == 5 && chart(screen).size() == 240, 10000));
    }

    @Test
    public void goldListShowsTheStandInsMetals() throws Exception {
        Ranking ranking = launch(new Intent(RuntimeEnvironment.getApplication(), Ranking.class));
        ranking.findViewById(R.id.huangjin).performClick();
        ListView menu = ranking.findViewById(R.id.homelist);
        // Once loaded, the gold menu has seven entries.
        assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 7, 5000));
        // 国际贵金属现货 asks for pid 7
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        List<String> expected = new ArrayList<>();
        for (Stocks.Security s : Stocks.block(7)) {
            // Each expected row joins name, unit and formatted price in block order; shown builds
            // the same string from goldlistData, using the attribute for sort type 2 in the price
            // position.
            expected.add(s.name + s.unit + s.format(s.quote().price));
        }
        assertTrue(waitFor(() -> shown(ranking).equals(expected), 10000));
    }

    private static List<String> shown(Ranking ranking) {
        List<String> out = new ArrayList<>();
        // Iterating over a copy means the loop works on a snapshot even if the screen changes
        // goldlistData meanwhile.
        for (GoldDataContext g : new ArrayList<>(ranking.goldlistData)) {
            out.add(g.getName() + g.getUnit() + g.getAttributeBySortType(2));
        }
        return out;
    }
}

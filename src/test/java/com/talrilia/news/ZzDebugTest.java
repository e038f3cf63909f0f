package com.talrilia.news;
import static com.talrilia.news.AppTestSupport.*;
import android.view.View;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.event.impl.MarketEventImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
  @Test public void t() throws Exception {
    StockScreensSupport.setUp();
    MarketActivity m = launch(StockScreensSupport.open(MarketActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1)));
    waitFor(() -> m.marketdatalist.size() > 0, 6000);
    View v = m.findViewById(R.id.marketlist);
    System.out.println("DBG list=" + v);
    while (v != null) { System.out.println("DBG  " + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight()); v = v.getParent() instanceof View ? (View) v.getParent() : null; }
    View th = m.findViewById(R.id.tabhost);

    android.widget.TabHost tt=(android.widget.TabHost)th; System.out.println("DBG tc=" + tt.getTabContentView().getChildCount() + " cur=" + tt.getCurrentView() + " tabs=" + tt.getTabWidget().getTabCount() + " curtab=" + tt.getCurrentTab());
    System.out.println("DBG tabhost=" + th + " vis=" + (th == null ? -1 : th.getVisibility()));
  }
}

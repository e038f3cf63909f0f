package com.talrilia.news;
import static com.talrilia.news.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.event.impl.GridEventImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
  @Test public void t() throws Exception {
    StockScreensSupport.setUp();
    Utility.shareStockRecent.clear(); Utility.shareStockRecent.add("1001"); Utility.shareStockRecent.add("1003"); Utility.shareStockRecent.add("1105");
    GridActivity g = launch(StockScreensSupport.open(GridActivity.class, SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, "1001,1003,1105", 0, 1)));
    waitFor(() -> GridActivity.mystockdatalist.size() > 2, 6000);
    print();
    System.out.println("DBG zdf=" + g.mystockadapter.zdf + " has=" + g.mystockadapter.zdf.hasOnClickListeners());
    g.mystockadapter.zdf.performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    System.out.println("DBG sortType=" + GridEventImpl.sortType + " rt=" + GridEventImpl.requestType + " first=" + GridActivity.isFirstRequest);
    print();
    MarketActivity m = launch(StockScreensSupport.open(MarketActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX, com.talrilia.news.event.impl.MarketEventImpl.MARKET_CODES, 0, 1)));
    waitFor(() -> m.marketdatalist.size() > 0, 6000);
    System.out.println("DBG market texts=" + texts(m.getWindow().getDecorView()));
  }
  static void print() { for (com.talrilia.news.data.resolver.impl.StockDataContext s : GridActivity.mystockdatalist) System.out.println("DBG grid " + s.getAttributeByID(4)+" 7="+s.getAttributeByID(7)); }
}

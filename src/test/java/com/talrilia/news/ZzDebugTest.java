package com.talrilia.news;
import static com.talrilia.news.AppTestSupport.*;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.event.impl.MarketEventImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
  @Test public void t() throws Exception {
    StockScreensSupport.setUp();
    Utility.shareStockRecent.clear(); Utility.shareStockRecent.add("1001"); Utility.shareStockRecent.add("1003");
    MarketActivity m = launch(StockScreensSupport.open(MarketActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX, MarketEventImpl.MARKET_CODES, 0, 1)));
    waitFor(() -> m.marketdatalist.size() > 0, 6000);
    System.out.println("DBG market size=" + m.marketdatalist.size() + " texts=" + texts(m.getWindow().getDecorView()));
    MyStockTempActivity t = launch(StockScreensSupport.open(MyStockTempActivity.class, null));
    waitFor(() -> MyStockTempActivity.mystockdatalist.size() > 0, 6000);
    System.out.println("DBG temp size=" + MyStockTempActivity.mystockdatalist.size() + " texts=" + texts(t.getWindow().getDecorView()));
    StockChengFenActivity c = launch(StockScreensSupport.open(StockChengFenActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN, 3101, 15, 1, 0, 30)));
    waitFor(() -> c.chengFenDataList.size() > 0, 6000);
    System.out.println("DBG cf size=" + c.chengFenDataList.size() + " texts=" + texts(c.getWindow().getDecorView()));
    GridActivity g = launch(StockScreensSupport.open(GridActivity.class, SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, "1001,1003", 0, 1)));
    waitFor(() -> GridActivity.mystockdatalist.size() > 1, 6000);
    for (com.talrilia.news.data.resolver.impl.StockDataContext s : GridActivity.mystockdatalist) System.out.println("DBG grid " + s.getAttributeByID(4)+" 5="+s.getAttributeByID(5)+" 7="+s.getAttributeByID(7)+" 6="+s.getAttributeByID(6));
    for (standin.StandIn.Request r : standin.StandIn.start().requests()) System.out.println("DBG req " + r.host + r.path + " " + r.query + " " + new String(r.body));
  }
}

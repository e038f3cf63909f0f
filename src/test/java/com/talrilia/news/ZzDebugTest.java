package com.talrilia.news;
import static com.talrilia.news.AppTestSupport.*;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
  @Test public void t() throws Exception {
    StockScreensSupport.setUp();
    NewBrowseActivity recent = launch(StockScreensSupport.open(NewBrowseActivity.class, SystemRequestCommand
                .getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJLL, "1105,1002", 0, 1)));
    waitFor(() -> recent.newBrowseDataList.size() > 0, 8000);
    System.out.println("DBG size=" + recent.newBrowseDataList.size() + " adapterCount=" + recent.newBrowseAdapter.getCount());
    android.widget.ListView l = StockScreensSupport.rows(recent.findViewById(R.id.marketlist));
    System.out.println("DBG list h=" + l.getHeight() + " children=" + l.getChildCount() + " vis=" + recent.findViewById(R.id.marketlist).getHeight());
    System.out.println("DBG texts=" + texts(recent.getWindow().getDecorView()));
  }
}

package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrilia.news.com.data.request.MultiSnapShotPackage;
import com.talrilia.news.com.data.request.SoftwareUpdate;
import com.talrilia.news.network.HttpClient;
import com.talrilia.news.network.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Stocks;

/** The app's HTTP client: the header ints a package asks for, and a failed reply. */
@RunWith(RobolectricTestRunner.class)
public class CoreNetworkTest {

    @Test
    public void aListReplyGivesTotalAndStateBeforeItsRows() throws Exception {
        AppTestSupport.online();
        // 沪深A (block 252), the first ten by the default sort
        MultiSnapShotPackage list = new MultiSnapShotPackage(R.string.COMMAND_LAYOUT_HSA, 252, 0, 1, 0, 10);
        Network.processPackage(list);
        assertEquals(Stocks.block(252).size(), list.getTotal());
        assertTrue(list.getState() == 0 || list.getState() == 1);
        assertEquals(10, ((String[][]) list.getData()).length);
    }

    @Test
    public void aFailedReplyRaisesAndLeavesThePackageUnanswered() throws Exception {
        AppTestSupport.online();
        SoftwareUpdate update = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
        try {
            new HttpClient().httpGet("http://wiapi.newsportal.example/no-such-page", update);
            fail("a 404 reply is an error");
        } catch (Exception expected) {
        }
        // State -1 and null data mean no reply was parsed into the package.
        assertEquals(-1, update.getState());
        assertEquals(null, update.getData());
    }
}

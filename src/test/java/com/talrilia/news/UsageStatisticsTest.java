package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.pathanalysis.PathAnalysis;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.CoreArea;
import standin.PushStatsArea;
import standin.StandIn;

/** Usage statistics: each screen's resume and pause, with the screen size and the user key; page paths. */
@RunWith(RobolectricTestRunner.class)
public class UsageStatisticsTest {

    /**
     * Returns true on the first log entry whose screen and switch values equal the arguments and
     * whose userkey starts with "U". The null test on userkey runs first, so an entry without a
     * key is skipped rather than failing.
     */
    private static boolean logged(StandIn server, String screen, String switchValue) {
        for (Map<String, String> e : server.area(CoreArea.class).log()) {
            if (screen.equals(e.get("screen")) && switchValue.equals(e.get("switch"))
                    && e.get("userkey") != null && e.get("userkey").startsWith("U")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aScreensResumeAndPauseReachTheLogWithTheScreenSizeAndPathsTheirOwnLog() throws Exception {
        StandIn server = AppTestSupport.online();
        Utility.screenHeight = 800;
        ActivityController<UserRemarkActivity> screen = Robolectric.buildActivity(UserRemarkActivity.class).setup();
        DisplayMetrics dm = screen.get().getResources().getDisplayMetrics();
        // The expected screen value is width*height taken from the activity's own display metrics,
        // so a 480 by 800 display gives "480*800" whatever size Robolectric configures.
        String size = dm.widthPixels + "*" + dm.heightPixels;
        // the first resume asks for a user key, which every entry then carries
        assertTrue(waitFor(() -> logged(server, size, "1"), 10000));
        // Setup's resume produced the switch "1" entry; the pause must add a second entry with
        // switch "0" for the same screen size.
        screen.pause();
        assertTrue(waitFor(() -> logged(server, size, "0"), 10000));

        // The second call must record the first path as the referrer: the test expects one record
        // whose referid and currentid are the two ranking paths' ids, in this order.
        PathAnalysis.setCurrentPath(screen.get(), Utility.systemConnection, PathAnalysis.getRankingPath("自选"));
        PathAnalysis.setCurrentPath(screen.get(), Utility.systemConnection, PathAnalysis.getRankingPath("大盘"));
        assertTrue(waitFor(() -> server.area(PushStatsArea.class).pathStats().stream()
                .anyMatch(p -> "010201".equals(p.get("referid")) && "010202".equals(p.get("currentid"))), 10000));
    }
}

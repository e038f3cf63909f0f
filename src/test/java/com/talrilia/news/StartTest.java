package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talrilia.news.activity.NewbieGuideActivity;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.group.HomeActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.CoreArea;
import standin.StandIn;

/** The start: Splash, the guide on a first run, the home screen; what Splash and the data service fetch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent next() {
        Intent[] next = new Intent[1];
        assertTrue("a next screen", AppTestSupport.waitFor(() -> (next[0] = AppTestSupport.nextStarted()) != null, 20000));
        return next[0];
    }

    private static Activity splash() throws Exception {
        return AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class));
    }

    @Test
    public void firstRunGoesThroughTheGuideToHomeShowingTheFirstColumnsStories() throws Exception {
        AppTestSupport.online();
        splash();
        Intent guideIntent = next();
        assertEquals(NewbieGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = AppTestSupport.launch(guideIntent);
        // the button is on the guide's last page
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppTestSupport.waitFor(() -> guide.findViewById(R.id.tybtn) != null, 2000);
        guide.findViewById(R.id.tybtn).performClick();
        Intent homeIntent = next();
        assertEquals(HomeActivityGroup.class.getName(), homeIntent.getComponent().getClassName());
        Activity home = AppTestSupport.launch(homeIntent);
        // a story of the first column (头条, 100234721) from the stand-in's data file shows
        List<String> titles = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/news/stories.txt"))) {
            String[] f = line.split("\\|", -1);
            if (f.length > 7 && f[1].equals("100234721")) {
                titles.add(f[7]);
            }
        }
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(home.getWindow().getDecorView()).stream()
                .anyMatch(titles::contains), 20000));
    }

    @Test
    public void secondRunSkipsTheGuide() throws Exception {
        AppTestSupport.online();
        SharedPreferencesManager.writePreferencesFirstUse(RuntimeEnvironment.getApplication(), SharedPreferencesManager.versionCode);
        splash();
        assertEquals(HomeActivityGroup.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Starts the app after the update check's record was replaced by the given newer release; the
     * splash offers it and waits.
     */
    private static Activity splashOffering(String version, String code) throws Exception {
        AppTestSupport.online();
        // what the bound data service keeps from its update check, replaced by a newer release's record
        assertTrue(AppTestSupport.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("talrilia_softupdate", 0)
                .getString("softupdate", "").startsWith("4.1.1$|411$|"), 10000));
        Utility.saveSoftUpdateData(RuntimeEnvironment.getApplication(), version + "$|" + code
                + "$|http://wiapi.newsportal.example/download/news_" + version + ".apk$|新版本说明");
        Activity splash = splash();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("新版本说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(null, AppTestSupport.nextStarted());
        return splash;
    }

    @Test
    public void aNewerVersionOnRecordIsOfferedBeforeMovingOn() throws Exception {
        Activity splash = splashOffering("4.2.0", "420");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "later" goes on to the guide
        dialog.findViewById(R.id.dismiss).performClick();
        assertEquals(NewbieGuideActivity.class.getName(), next().getComponent().getClassName());
        // the worker thread finishes the splash just after it starts the guide
        assertTrue(AppTestSupport.waitFor(splash::isFinishing, 2000));
    }

    @Test
    public void splashLoadsTheStockTableAndReportsTheVisit() throws Exception {
        StandIn standIn = AppTestSupport.online();
        StockBaseInfoTableUtil.stockList = new java.util.ArrayList<>();
        Utility.USERKEY = null;
        splash();
        // the update file lists 600690 and delists 600999
        assertTrue(AppTestSupport.waitFor(() -> StockBaseInfoTableUtil.stockList != null
                && StockBaseInfoTableUtil.stockList.contains("1,1017,600690,QDHE,青岛海尔,1"), 20000));
        for (String row : StockBaseInfoTableUtil.stockList) {
            assertFalse(row, row.contains(",600999,"));
        }
        // the visit is logged under the user key the stand-in handed out
        assertTrue(AppTestSupport.waitFor(() -> Utility.USERKEY != null && standIn.area(CoreArea.class).log().stream()
                .anyMatch(e -> "1".equals(e.get("switch")) && Utility.USERKEY.equals(e.get("userkey"))), 10000));
        assertTrue(Utility.USERKEY.matches("U\\d{8}"));
    }

    @Test
    public void aNewerVersionWithFewerPartsIsOffered() throws Exception {
        // 4.2 is newer than the installed 4.1.1
        splashOffering("4.2", "42");
    }
}

/*
 * Runs the offline download of OffLineDownloadWork from a bare Activity host with a
 * ProgressPopupWindow, both built in setUp. The results are read from the popup text, the
 * application's GlobalStorage.isDownloading flag, toasts, and the DialogActivity started on a
 * network change. The columns to fetch are saved with NewsColumnManager.save before work.start is
 * called. The download runs in the background, so tests poll with waitFor. Static state such as
 * More.cancleOffDown and the external storage state is set inside the tests that depend on it.
 */
package com.talrilia.news;

import static com.talrilia.news.AppTestSupport.launch;
import static com.talrilia.news.AppTestSupport.texts;
import static com.talrilia.news.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.talrilia.news.activity.DialogActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.NewsColumnManager;
import com.talrilia.news.offlinedownload.OffLineDownloadWork;
import com.talrilia.news.widget.ProgressPopupWindow;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.NewsArea;
import standin.StandIn;

/** Offline download from the Mine tab: the chosen columns' lists, stories and images, read later with the network off. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    /**
     * The application, also cast to GlobalStorage to read the download flag.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The download work and its popup are given this live Activity rather than the application.
     */
    private Activity home;
    private OffLineDownloadWork work;
    private ProgressPopupWindow popup;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.online();
        // HomeActivityGroup binds the service through OffLineDownloadWork and shows the popup over its tabs
        home = Robolectric.buildActivity(Activity.class).setup().get();
        ToastBasic.initToast(home); // as the home screen's first tab does
        work = new OffLineDownloadWork(home);
        popup = new ProgressPopupWindow(home);
        // Idling the main looper lets the binding that OffLineDownloadWork starts complete before
        // any test calls start or stop.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoColumnsDownloadToTheEndAndTheirStoriesOpenWithTheNetworkOff() throws Exception {
        // Downloads go to external storage, which must report mounted, or the run is refused as in
        // the last test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the second column ends with a picture-only entry, which has no story to fetch
        NewsColumnManager.save(app, Arrays.asList(100228599, 101767368));
        work.start("离线下载开始", popup);
        // Completion is visible only as this popup text; the long limit leaves room for two
        // columns' lists, stories and images.
        assertTrue(waitFor(() -> texts(popup.getContentView()).contains("离线下载已完成！"), 30000));
        // The global flag must be back to false once the run has ended.
        assertFalse(((GlobalStorage) app).isDownloading);

        // With the network off, the story can only come from what was downloaded.
        AppTestSupport.offline();
        Utility.screenHeight = 800;
        // The extras mirror a list row: the story id, its column as pid, a subtype and a type.
        NewsDetail story = launch(new Intent(app, NewsDetail.class).putExtra("id", "2002").putExtra("pid", "100228599")
                .putExtra("subtype", "1").putExtra("type", 1));
        assertTrue(waitFor(() -> texts(story.getWindow().getDecorView()).contains("半导体板块获资金关注"), 5000));
    }

    @Test
    public void losingWiFiAsksBeforeGoingOnOverMobileData() throws Exception {
        // cancleOffDown is static and may still be true from an earlier test; starting it at false
        // lets the final wait show that the dialog's answer set it.
        More.cancleOffDown = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewsColumnManager.save(app, Arrays.asList(100228599));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        StandIn server = StandIn.start();
        // Only requests made after this index count, so older requests recorded by the same server
        // cannot satisfy the wait below.
        int before = server.requests().size();
        // the news stand-in answers under this lock: the list, asked for on Wi-Fi, comes once the network is mobile
        synchronized (server.area(NewsArea.class)) {
            work.start("离线下载开始", popup);
            // The list request reaching the server shows the download is under way before the
            // network changes.
            assertTrue(waitFor(() -> server.requests().stream().skip(before)
                    .anyMatch(r -> r.is("newsapp.example", "Api_newsXml_v4.cc")), 10000));
            // While the list reply is held back, the active network becomes a connected mobile
            // one.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        }
        // A one-slot array lets the lambda keep the Intent it polled.
        Intent[] warning = new Intent[1];
        // Started Intents are polled until one targets DialogActivity.
        assertTrue(waitFor(() -> (warning[0] = AppTestSupport.nextStarted()) != null
                && warning[0].getComponent().getClassName().equals(DialogActivity.class.getName()), 10000));

        launch(warning[0]);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog screen binds the download service
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您正在切换到非WIFI网络，离线下载会消耗较多流量，确定要继续吗?", shadowOf(ask).getMessage().toString());
        // The negative button declines to continue, and More.cancleOffDown is expected to turn
        // true in response, possibly with a delay, hence the wait.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> More.cancleOffDown, 5000));
    }

    @Test
    public void cancellingWithNoDownloadStartedStopsQuietly() {
        // A stop with nothing started must not throw and must leave the flag false.
        work.stop();
        shadowOf(Looper.getMainLooper()).idle(); // the service handles the cancel on the main looper
        assertFalse(((GlobalStorage) app).isDownloading);
    }

    @Test
    public void withoutExternalStorageNothingIsDownloaded() {
        // With no card, start refuses at once, showing a toast and leaving the flag false, so no
        // wait is needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        work.start("离线下载开始", popup);
        assertEquals("离线下载失败，请插入SD卡！", ShadowToast.getTextOfLatestToast());
        assertFalse(((GlobalStorage) app).isDownloading);
    }
}
